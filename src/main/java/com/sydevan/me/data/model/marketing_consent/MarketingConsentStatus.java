/*
 * Write-only payload that carries a single accepted flag to send.
 */
package com.sydevan.me.data.model.marketing_consent;

public class MarketingConsentStatus {
    private boolean accepted;

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }
}
