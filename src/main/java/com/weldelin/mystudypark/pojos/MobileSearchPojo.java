/*
 * Gson model with a status flag and the id, studentname and mobile of the user found; each stays
 * null when the reply lacks its key.
 */
package com.weldelin.mystudypark.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of mobile_search.aspx: the user found for an id.
 */
public class MobileSearchPojo {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("studentname")
    @Expose
    private String studentname;
    @SerializedName("mobile")
    @Expose
    private String mobile;

    /**
     * A Boolean wrapper, so callers must allow for null as well as true and false.
     */
    public Boolean getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    public String getStudentname() {
        return studentname;
    }

    public String getMobile() {
        return mobile;
    }
}
