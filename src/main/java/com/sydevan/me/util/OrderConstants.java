package com.sydevan.me.util;

public final class OrderConstants {

    private OrderConstants() {
    }

    /**
     * Whose order a tracking screen follows: the user's own or one shared with them.
     */
    public enum TrackOrderFor {
        SELF,
        OTHER
    }
}
