/*
 * Gson model of a points reply: status, message, points, an expiry date and a day count, all as
 * raw text except status.
 */
package com.weldelin.mystudypark.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of redeem_point.aspx and claimed_point.aspx.
 */
public class PointValidation {
    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Keys Message and Point are capitalised in the JSON and must stay so.
     */
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("Point")
    @Expose
    private String point;
    @SerializedName("expirydate")
    @Expose
    private String expiryDate;
    /**
     * The JSON key days fills totalDays.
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

    public String getPoint() {
        return point;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getTotalDays() {
        return totalDays;
    }
}
