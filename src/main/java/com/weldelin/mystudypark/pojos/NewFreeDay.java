/*
 * Gson model with a status flag and freedays, the latter kept as text, so a caller needs to parse
 * it before doing arithmetic.
 */
package com.weldelin.mystudypark.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of free_user_days.aspx.
 */
public class NewFreeDay {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("freedays")
    @Expose
    private String freedays;

    public Boolean getStatus() {
        return status;
    }

    public String getFreedays() {
        return freedays;
    }
}
