/*
 * Gson model of a device lookup reply carrying status and the stored profile: userid, name,
 * mobile, district, refcode and points, all as text.
 */
package com.weldelin.mystudypark.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of chk_macid.aspx: the profile of a known device.
 */
public class MacIdcheck {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("userid")
    @Expose
    private String userid;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("district")
    @Expose
    private String district;
    /**
     * JSON key refcode fills refCode.
     */
    @SerializedName("refcode")
    @Expose
    private String refCode;
    /**
     * The key is Point with a capital P; keys are case-sensitive, so point would not match.
     */
    @SerializedName("Point")
    @Expose
    private String point;

    /**
     * Null rather than false when the reply has no status key.
     */
    public Boolean getStatus() {
        return status;
    }

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDistrict() {
        return district;
    }

    public String getRefCode() {
        return refCode;
    }

    public String getPoint() {
        return point;
    }
}
