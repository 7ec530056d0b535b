/*
 * Response wrapper whose consents field leads to the marketing entry.
 */
package com.sydevan.me.data.model.marketing_consent;

public class MarketingConsentResponse {
    private Consents consents;

    public Consents getConsents() {
        return consents;
    }
}
