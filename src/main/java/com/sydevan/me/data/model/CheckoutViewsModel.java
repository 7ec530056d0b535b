/*
 * Mutable holder for the checkout view: the address, amount lines, VAT line, cart hash and a
 * Firestore flag.
 */
package com.sydevan.me.data.model;

import java.util.List;

/**
 * There is no constructor, so each field starts null or false until its setter runs.
 */
public class CheckoutViewsModel {
    private SavedAddress addressRequest;
    private List<Amount> amountDistributions;
    private Amount vat;
    private String cartHash;
    private boolean firestoreEnable;

    public SavedAddress getAddressRequest() {
        return addressRequest;
    }

    /**
     * Stored as passed, so later changes to the object show here.
     */
    public void setAddressRequest(SavedAddress addressRequest) {
        this.addressRequest = addressRequest;
    }

    public List<Amount> getAmountDistributions() {
        return amountDistributions;
    }

    public void setAmountDistributions(List<Amount> amountDistributions) {
        this.amountDistributions = amountDistributions;
    }

    public Amount getVat() {
        return vat;
    }

    public void setVat(Amount vat) {
        this.vat = vat;
    }

    public String getCartHash() {
        return cartHash;
    }

    /**
     * Kept beside the amounts so they can be checked against the cart they came from.
     */
    public void setCartHash(String cartHash) {
        this.cartHash = cartHash;
    }

    /**
     * Named get rather than is, though it returns a boolean.
     */
    public boolean getFirestoreEnable() {
        return firestoreEnable;
    }

    public void setFirestoreEnable(boolean firestoreEnable) {
        this.firestoreEnable = firestoreEnable;
    }
}
