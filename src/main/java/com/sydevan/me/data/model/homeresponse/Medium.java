/*
 * One media entry of a home widget: title, media URL, background color code, theme and the
 * CtaAction it carries. Entries compare by their int sequence number.
 */
package com.sydevan.me.data.model.homeresponse;

public class Medium implements Comparable<Medium> {
    private int sequence;
    private String title;
    private String mediaUrl;
    private String bgColorCode;
    private String theme;
    private CtaAction action;

    public int getSequence() {
        return sequence;
    }

    public String getTitle() {
        return title;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getBgColorCode() {
        return bgColorCode;
    }

    public String getTheme() {
        return theme;
    }

    public CtaAction getAction() {
        return action;
    }

    /**
     * Orders by sequence, ascending.
     */
    @Override
    public int compareTo(Medium other) {
        // Integer.compare avoids the overflow a subtraction could hit with extreme values. For
        // example, sequences 2 and 5 give a negative result, and equal sequences give 0.
        return Integer.compare(sequence, other.sequence);
    }
}
