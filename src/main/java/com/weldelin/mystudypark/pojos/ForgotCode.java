/*
 * Gson-mapped holder for a reply carrying a code, a point value, a status flag, a message, an
 * expiry date and a day count. @SerializedName binds the JSON keys to fields whose names differ,
 * such as Message to message, expirydate to expiryDate and days to totalDays. All values except
 * status are kept as strings, so callers parse any numbers or dates themselves.
 */
package com.weldelin.mystudypark.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgotCode {
    @SerializedName("Code")
    @Expose
    private String Code;
    @SerializedName("Point")
    @Expose
    private String Point;
    /**
     * Boxed Boolean, so it stays null rather than false when the status key is absent from the
     * JSON.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("expirydate")
    @Expose
    private String expiryDate;
    /**
     * The day count arrives as a string under the key days and is not converted to a number here.
     */
    @SerializedName("days")
    @Expose
    private String totalDays;
    private String userid;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        this.Code = code;
    }

    public String getPoint() {
        return Point;
    }

    public void setPoint(String point) {
        this.Point = point;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(String totalDays) {
        this.totalDays = totalDays;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
