/*
 * Gson model of one quiz page: a status flag, the count as text and the QuizDetails entries of
 * that page.
 */
package com.weldelin.mystudypark.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of quiz.aspx: one page of the group quiz.
 */
public class Quiz {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("count")
    @Expose
    private String count;
    /**
     * Null, not empty, when the reply has no quiz key.
     */
    @SerializedName("quiz")
    @Expose
    private List<QuizDetails> quiz;

    public Boolean getStatus() {
        return status;
    }

    public String getCount() {
        return count;
    }

    public List<QuizDetails> getQuiz() {
        return quiz;
    }
}
