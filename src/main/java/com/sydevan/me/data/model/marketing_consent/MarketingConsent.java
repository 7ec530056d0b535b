/*
 * Marketing consent setting: an enabled flag plus a dialog whose title and message are each
 * wrapped in a Text object.
 */
package com.sydevan.me.data.model.marketing_consent;

public class MarketingConsent {
    private boolean enabled;
    private DialogBox dialogBox;

    /**
     * Uses a get prefix for a boolean and returns false when the key was absent.
     */
    public boolean getEnabled() {
        return enabled;
    }

    public DialogBox getDialogBox() {
        return dialogBox;
    }

    public static class DialogBox {
        private Text title;
        private Text message;

        public Text getTitle() {
            return title;
        }

        public Text getMessage() {
            return message;
        }
    }

    /**
     * Wraps the displayed string in its msg field. It is shared by the dialog's title and its
     * message.
     */
    public static class Text {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
