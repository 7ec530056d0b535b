/*
 * Progress state of the home menu sync: running or not, and an error text.
 */
package com.sydevan.me.data.model;

public class HomeMenuSyncProgressModel {
    private boolean progress;
    private String error;

    /**
     * A null error means no error was reported.
     */
    public HomeMenuSyncProgressModel(boolean progress, String error) {
        this.progress = progress;
        this.error = error;
    }

    public boolean isProgress() {
        return progress;
    }

    public String getError() {
        return error;
    }
}
