/*
 * Gson model of a reply carrying status, message, userid and a day count, all left as they arrive.
 */
package com.weldelin.mystudypark.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of claim_coupon.aspx.
 */
public class CodeValidation {
    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * JSON keys are case-sensitive, so the capital M in Message must match the server's spelling.
     */
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("userid")
    @Expose
    private String userid;
    /**
     * The JSON key days is read into totalDays.
     */
    @SerializedName("days")
    @Expose
    private String totalDays;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUserid() {
        return userid;
    }

    public String getTotalDays() {
        return totalDays;
    }
}
