package com.weldelin.mystudypark.utils;

import android.content.Context;

public class ConnectionUtils {

    /**
     * True when the active network is connected.
     */
    public static boolean isConnectedToInternet(Context context) {
        return NetworkUtil.isOnline(context);
    }
}
