/*
 * Gson model with a type name and its ClassDetail list, which PaymentclassAdapter shows.
 */
package com.weldelin.mystudypark.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One item of Paymentinfo's "data" list: a syllabus and its classes.
 */
public class Paymentsub implements Serializable {
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Starts empty, and Gson keeps this list when details is absent from the JSON, so
     * getDetails().size() gives 0 instead of failing.
     */
    @SerializedName("details")
    @Expose
    private List<ClassDetail> details = new ArrayList<>();

    public String getType() {
        return type;
    }

    public List<ClassDetail> getDetails() {
        return details;
    }
}
