package com.weldelin.mystudypark.pojos;

/**
 * Answer of free_app_days.aspx. No caller reads it, so it declares no members.
 */
public class Date {
}
