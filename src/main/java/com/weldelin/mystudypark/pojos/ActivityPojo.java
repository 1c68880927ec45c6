/*
 * Gson model holding status, a count and the entries of one activity page; every field is null
 * when its JSON key is absent.
 */
package com.weldelin.mystudypark.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of activity.aspx: one page of the group activity list.
 */
public class ActivityPojo {
    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * The count arrives as text and is not parsed here.
     */
    @SerializedName("count")
    @Expose
    private String count;
    @SerializedName("activity")
    @Expose
    private List<ActivityDetail> activity;

    public Boolean getStatus() {
        return status;
    }

    public String getCount() {
        return count;
    }

    public List<ActivityDetail> getActivity() {
        return activity;
    }
}
