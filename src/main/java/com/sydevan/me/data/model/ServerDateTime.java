/*
 * Holds the server time as a read-only string; it is not parsed here.
 */
package com.sydevan.me.data.model;

public class ServerDateTime {
    private String serverTime;

    public String getServerTime() {
        return serverTime;
    }
}
