/*
 * Pairs an int id with an instruction text string. Both have plain getters and setters and start
 * as 0 and null.
 */
package com.sydevan.me.data.model;

public class Instructions {
    private int id;
    private String instructionText;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInstructionText() {
        return instructionText;
    }

    public void setInstructionText(String instructionText) {
        this.instructionText = instructionText;
    }
}
