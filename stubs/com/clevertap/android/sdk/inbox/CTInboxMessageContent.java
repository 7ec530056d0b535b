// Stand-in for one page of a CleverTap inbox message: title and text with their colours.
package com.clevertap.android.sdk.inbox;

public class CTInboxMessageContent {
    public final String title;
    public final String titleColor;
    public final String message;
    public final String messageColor;

    public CTInboxMessageContent(String title, String titleColor, String message, String messageColor) {
        this.title = title;
        this.titleColor = titleColor;
        this.message = message;
        this.messageColor = messageColor;
    }

    /** The text. */
    public String m() {
        return message;
    }

    /** The text colour. */
    public String n() {
        return messageColor;
    }

    /** The title. */
    public String p() {
        return title;
    }

    /** The title colour. */
    public String q() {
        return titleColor;
    }
}
