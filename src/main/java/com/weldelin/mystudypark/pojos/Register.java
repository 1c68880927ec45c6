/*
 * Gson model of a reply carrying status, message, userid, refcode and points.
 */
package com.weldelin.mystudypark.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of add_demo_users_new.aspx.
 */
public class Register {
    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Message and Point are capitalised in the JSON; since keys are case-sensitive, those
     * spellings must stay.
     */
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("userid")
    @Expose
    private String userid;
    /**
     * JSON key refcode fills refCode.
     */
    @SerializedName("refcode")
    @Expose
    private String refCode;
    @SerializedName("Point")
    @Expose
    private String point;

    /**
     * Null rather than false when status is missing.
     */
    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUserid() {
        return userid;
    }

    public String getRefCode() {
        return refCode;
    }

    public String getPoint() {
        return point;
    }
}
