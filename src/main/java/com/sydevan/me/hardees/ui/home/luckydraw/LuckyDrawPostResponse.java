package com.sydevan.me.hardees.ui.home.luckydraw;

/**
 * The entry's code and the message to show.
 */
public class LuckyDrawPostResponse {
    private String entryCode;
    private String message;

    public String getEntryCode() {
        return entryCode;
    }

    public String getMessage() {
        return message;
    }
}
