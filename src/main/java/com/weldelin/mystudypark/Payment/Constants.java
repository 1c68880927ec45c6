/*
 * Holds the payment transaction endpoint and separators for building key=value parameter strings.
 */
package com.weldelin.mystudypark.Payment;

public class Constants {
    public static final String TRANS_URL = "https://secure.ccavenue.com/transaction/initTrans";
    public static final String PARAMETER_SEP = "&";
    public static final String PARAMETER_EQUALS = "=";
}
