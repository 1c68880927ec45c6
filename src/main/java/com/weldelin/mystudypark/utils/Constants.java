/*
 * Holds one API key as a compile-time constant, which Java copies into each class that uses it.
 */
package com.weldelin.mystudypark.utils;

public class Constants {

    public static final String API_KEY = "your_api_key";
}
