/*
 * Gson model of one activity entry: an image and a date, both kept as the raw strings from the
 * JSON and null when a key is absent.
 */
package com.weldelin.mystudypark.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item of ActivityPojo's "activity" list.
 */
public class ActivityDetail {
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("date")
    @Expose
    private String date;

    public String getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }
}
