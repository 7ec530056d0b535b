package com.sydevan.me.data.model.slotresponse;

/**
 * A time slot for an advance order, from and to as "yyyy-MM-dd'T'HH:mm:ss'Z'" in UTC.
 */
public class SlotResponse {
    private String from;
    private String to;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
