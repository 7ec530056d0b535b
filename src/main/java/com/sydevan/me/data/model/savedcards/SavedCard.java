/*
 * A stored payment card: token, card number string, issuer name, type, brand and expiry. It also
 * holds two int flags and an optional Subscription.
 */
package com.sydevan.me.data.model.savedcards;

public class SavedCard {
    private String token;
    private String cardNo;
    private String issuerName;
    private String type;
    private String brand;
    /**
     * Expiry year and month are strings as parsed, so any date comparison needs them parsed to
     * numbers first.
     */
    private String expiryYear;
    private String expiryMonth;
    /**
     * An int flag, not a boolean. It is the only flag with a setter, so it can be changed locally
     * after parsing.
     */
    private int isLightningBlocked;
    /**
     * Has a getter only, so it always holds the parsed value.
     */
    private int enableLightningPayInNextPay;
    private Subscription subscription;

    public String getToken() {
        return token;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public String getType() {
        return type;
    }

    public String getBrand() {
        return brand;
    }

    public String getExpiryYear() {
        return expiryYear;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public int getIsLightningBlocked() {
        return isLightningBlocked;
    }

    public void setIsLightningBlocked(int isLightningBlocked) {
        this.isLightningBlocked = isLightningBlocked;
    }

    public int getEnableLightningPayInNextPay() {
        return enableLightningPayInNextPay;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    /**
     * Accepts null or a replacement. getSubscription returns whatever was stored last.
     */
    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    /**
     * Holds only the subscription's identifier string.
     */
    public static class Subscription {
        private String identifier;

        public String getIdentifier() {
            return identifier;
        }
    }
}
