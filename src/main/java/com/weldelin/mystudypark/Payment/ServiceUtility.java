package com.weldelin.mystudypark.Payment;

public class ServiceUtility {

    /**
     * Returns the object itself, or "" for null.
     */
    public static Object chkNull(Object pData) {
        return (pData == null) ? "" : pData;
    }
}
