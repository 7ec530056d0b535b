/*
 * Holds the state of an instruction-entry screen: the offered instructions, those the user added,
 * whether it is the first showing, the save-for-later choice and the input's placeholder and note
 * texts.
 */
package com.sydevan.me.data.model;

import java.util.List;

public class AddInstructionModel {
    /**
     * Set only by the constructor; only the user's list and saveForFuture can change afterwards.
     */
    private List<Instructions> preFetchedInstructions;
    private List<Instructions> userAddedInstructions;
    private boolean initialView;
    private boolean saveForFuture;
    private String instructionPlaceholder;
    private String instructionNote;

    /**
     * Both lists are stored as passed, not copied, so later changes to them show here and null
     * stays null.
     */
    public AddInstructionModel(List<Instructions> preFetchedInstructions, List<Instructions> userAddedInstructions, boolean initialView, boolean saveForFuture, String instructionPlaceholder, String instructionNote) {
        this.preFetchedInstructions = preFetchedInstructions;
        this.userAddedInstructions = userAddedInstructions;
        this.initialView = initialView;
        this.saveForFuture = saveForFuture;
        this.instructionPlaceholder = instructionPlaceholder;
        this.instructionNote = instructionNote;
    }

    public List<Instructions> getPreFetchedInstructions() {
        return preFetchedInstructions;
    }

    public List<Instructions> getUserAddedInstructions() {
        return userAddedInstructions;
    }

    /**
     * Replaces the whole list rather than adding to it.
     */
    public void setUserAddedInstructions(List<Instructions> userAddedInstructions) {
        this.userAddedInstructions = userAddedInstructions;
    }

    public boolean isInitialView() {
        return initialView;
    }

    public boolean isSaveForFuture() {
        return saveForFuture;
    }

    public void setSaveForFuture(boolean saveForFuture) {
        this.saveForFuture = saveForFuture;
    }

    public String getInstructionPlaceholder() {
        return instructionPlaceholder;
    }

    public String getInstructionNote() {
        return instructionNote;
    }
}
