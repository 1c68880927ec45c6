package com.weldelin.mystudypark.utils;

import android.util.Patterns;

public class StringUtils {

    /**
     * True when the text is an e-mail address, e.g. name@example.com.
     */
    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
