/*
 * Gson model with a status flag and the appdetails text, taken as one string and not parsed here.
 */
package com.weldelin.mystudypark.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of app_details.aspx: the app description as HTML.
 */
public class AppDetails {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("appdetails")
    @Expose
    private String appdetails;

    public Boolean getStatus() {
        return status;
    }

    public String getAppdetails() {
        return appdetails;
    }
}
