package com.sydevan.me.data.model;

/**
 * One help entry: its topic, question and answer.
 */
public class Datum {
    private String category;
    private String question;
    private String answer;

    public String getCategory() {
        return category;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
