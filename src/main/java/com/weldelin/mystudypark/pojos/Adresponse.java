/*
 * Gson model whose advertisement list holds plain strings, one per ad, in the order the JSON gives
 * them.
 */
package com.weldelin.mystudypark.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of adcode.aspx (and userstatus.aspx): the ad image URLs.
 */
public class Adresponse {
    /**
     * A Boolean wrapper, so it is null rather than false when status is missing.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("advertisement")
    @Expose
    private List<String> advertisement;

    public Boolean getStatus() {
        return status;
    }

    public List<String> getAdvertisement() {
        return advertisement;
    }
}
