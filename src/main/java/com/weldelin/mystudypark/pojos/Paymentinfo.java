/*
 * Gson model listing Paymentsub entries under data. It is Serializable so it can go into an
 * Intent, which holds only because Paymentsub and its ClassDetail items are Serializable as well.
 */
package com.weldelin.mystudypark.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of getsubscriptioncharges.aspx: one item per syllabus.
 */
public class Paymentinfo implements Serializable {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private List<Paymentsub> data;

    public Boolean getStatus() {
        return status;
    }

    public List<Paymentsub> getData() {
        return data;
    }
}
