/*
 * Gson model of one duration offer: id, duration and price, each kept as text, so any arithmetic
 * on price needs parsing first; Serializable so Durationmain can be serialized whole.
 */
package com.weldelin.mystudypark.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One item of Durationmain's "data" list.
 */
public class Durationsub implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("price")
    @Expose
    private String price;

    public String getId() {
        return id;
    }

    public String getDuration() {
        return duration;
    }

    public String getPrice() {
        return price;
    }
}
