/*
 * Gson model of a generic reply: status, message and an id, all null when absent.
 */
package com.weldelin.mystudypark.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of add_group.aspx, answer.aspx and registration.aspx.
 */
public class successPojo {
    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * The JSON key is Message with a capital M.
     */
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("id")
    @Expose
    private String id;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }
}
