package com.sydevan.me.ui.user_feedback.model;

/**
 * The feedback form's question, asked under the rating.
 */
public class FeedBackConfigResponse {
    private String question;

    public String getQuestion() {
        return question;
    }
}
