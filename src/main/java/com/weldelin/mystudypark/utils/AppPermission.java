/*
 * Holds the Activity given at construction and offers no further behaviour.
 */
package com.weldelin.mystudypark.utils;

import android.app.Activity;

public class AppPermission {

    private final Activity activity;

    public AppPermission(Activity activity) {
        this.activity = activity;
    }
}
