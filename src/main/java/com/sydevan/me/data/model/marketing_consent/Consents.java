/*
 * Consent settings that hold only the marketing consent entry.
 */
package com.sydevan.me.data.model.marketing_consent;

public class Consents {
    private Marketing marketing;

    public Marketing getMarketing() {
        return marketing;
    }
}
