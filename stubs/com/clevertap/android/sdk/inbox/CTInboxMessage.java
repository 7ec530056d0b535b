// Stand-in for a CleverTap inbox message: its type, pages, date, background and read flag.
package com.clevertap.android.sdk.inbox;

import java.util.List;

public class CTInboxMessage {
    public final CTInboxMessageType type;
    public final List<CTInboxMessageContent> contents;
    public final long date;
    public final String bgColor;
    public boolean read;

    public CTInboxMessage(CTInboxMessageType type, List<CTInboxMessageContent> contents, long date, String bgColor) {
        this.type = type;
        this.contents = contents;
        this.date = date;
        this.bgColor = bgColor;
    }

    /** The background colour. */
    public String a() {
        return bgColor;
    }

    /** The date, in seconds. */
    public long c() {
        return date;
    }

    /** The pages. */
    public List<CTInboxMessageContent> d() {
        return contents;
    }

    /** The type. */
    public CTInboxMessageType i() {
        return type;
    }

    /** Whether it has been read. */
    public boolean k() {
        return read;
    }
}
