package com.weldelin.mystudypark.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item of GroupSearchPojo's "userdetails" list: a member of the group.
 */
public class UserDetail {
    @SerializedName("userid")
    @Expose
    private String userId;
    @SerializedName("studentname")
    @Expose
    private String studentname;

    public String getUserId() {
        return userId;
    }

    public String getStudentname() {
        return studentname;
    }
}
