package com.weldelin.mystudypark.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One item of Paymentsub's "details" list: a class.
 */
public class ClassDetail implements Serializable {
    @SerializedName("class")
    @Expose
    private String class_;

    public String getClass_() {
        return class_;
    }
}
