/*
 * Gson model of one question: id, question text, answer, video, answerstatus and attendedanswer,
 * all kept as strings exactly as the server sends them.
 */
package com.weldelin.mystudypark.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item of Quiz's "quiz" list.
 */
public class QuizDetails {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("answer")
    @Expose
    private String answer;
    @SerializedName("video")
    @Expose
    private String video;
    /**
     * JSON key answerstatus fills answerStatus; the value is not interpreted here.
     */
    @SerializedName("answerstatus")
    @Expose
    private String answerStatus;
    /**
     * JSON key attendedanswer fills attendedAnswer; it stays null when the key is absent.
     */
    @SerializedName("attendedanswer")
    @Expose
    private String attendedAnswer;

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getVideo() {
        return video;
    }

    public String getAnswerStatus() {
        return answerStatus;
    }

    public String getAttendedAnswer() {
        return attendedAnswer;
    }
}
