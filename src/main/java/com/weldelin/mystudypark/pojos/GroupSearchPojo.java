/*
 * Gson model of a found group: status, id, name, syllabus, student class and the member list as
 * UserDetail entries. Every field stays null when its key is absent, so a reply without
 * userdetails gives a null list, not an empty one.
 */
package com.weldelin.mystudypark.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of group_search.aspx: the user's quiz group.
 */
public class GroupSearchPojo {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("groupname")
    @Expose
    private String groupname;
    @SerializedName("syllabus")
    @Expose
    private String syllabus;
    @SerializedName("studentclass")
    @Expose
    private String studentclass;
    /**
     * The JSON key userdetails maps to the camel-cased field userDetails.
     */
    @SerializedName("userdetails")
    @Expose
    private List<UserDetail> userDetails;

    public Boolean getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getSyllabus() {
        return syllabus;
    }

    public String getStudentclass() {
        return studentclass;
    }

    public List<UserDetail> getUserDetails() {
        return userDetails;
    }
}
