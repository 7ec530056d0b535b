/*
 * Read-only pair of a redirection URL string and a boolean lightningPayEnable, which defaults to
 * false.
 */
package com.sydevan.me.data.model.ato_bsp;

public class NoonpayRetryData {
    private String noonpayRedirectionUrl;
    private boolean lightningPayEnable;

    public String getNoonpayRedirectionUrl() {
        return noonpayRedirectionUrl;
    }

    public boolean isLightningPayEnable() {
        return lightningPayEnable;
    }
}
