package com.sydevan.me.googlepayment;

/**
 * The parts of a Google Pay result the order is placed with.
 */
public class PaymentDataModel {
    private String token;
    private String description;
    private String cardNetwork;
    private String cardDetails;

    public PaymentDataModel(String token, String description, String cardNetwork, String cardDetails) {
        this.token = token;
        this.description = description;
        this.cardNetwork = cardNetwork;
        this.cardDetails = cardDetails;
    }

    public String getToken() {
        return token;
    }
}
