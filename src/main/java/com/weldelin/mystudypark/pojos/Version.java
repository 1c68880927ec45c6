/*
 * Gson model with a status flag and versioncode as text, so comparing it with an installed version
 * number means parsing it first.
 */
package com.weldelin.mystudypark.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of app_version.aspx: the newest version code.
 */
public class Version {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("versioncode")
    @Expose
    private String versioncode;

    public Boolean getStatus() {
        return status;
    }

    public String getVersioncode() {
        return versioncode;
    }
}
