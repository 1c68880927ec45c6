/*
 * Gson model pairing a status flag with a list of Durationsub entries. It is Serializable so it
 * can travel in an Intent or Bundle, which works only because Durationsub is Serializable too.
 */
package com.weldelin.mystudypark.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of GetDuration.aspx: the durations offered for one class.
 */
public class Durationmain implements Serializable {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private List<Durationsub> data;

    public Boolean getStatus() {
        return status;
    }

    public List<Durationsub> getData() {
        return data;
    }
}
