/*
 * Describes one payment method: gateway and merchant identifiers, an image, a display name, offer
 * and terms texts in Arabic and English, an order category and the PaymentModes it offers. Every
 * field has a getter and a setter except type, which can only be read.
 */
package com.sydevan.me.data.model;

import java.util.List;

public class MethodsData {
    /**
     * active and defaultValue are plain ints; the class gives no meaning to any value.
     */
    private int active;
    private int defaultValue;
    /**
     * Unlike the int fields, id is an Integer, so it can be null when unset; unboxing a null id
     * into an int throws NullPointerException.
     */
    private Integer id;
    private String gateway;
    private String gatewayMerchantId;
    private String image;
    private String merchantId;
    private String merchantOrigin;
    private String name;
    private String offerAr;
    /**
     * Each offer and terms text comes as a separate Ar and En field; nothing in this class chooses
     * between them.
     */
    private String offerEn;
    private String termsAr;
    private String termsEn;
    /**
     * termsOpen starts false and is the only boolean here. Its setter lets callers change it after
     * the object is built.
     */
    private boolean termsOpen;
    private String orderCategory;
    /**
     * getPaymentModes returns the stored list itself, so changing that list changes this object.
     * It is null until set.
     */
    private List<PaymentModes> paymentModes;
    private String type;

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getGatewayMerchantId() {
        return gatewayMerchantId;
    }

    public void setGatewayMerchantId(String gatewayMerchantId) {
        this.gatewayMerchantId = gatewayMerchantId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantOrigin() {
        return merchantOrigin;
    }

    public void setMerchantOrigin(String merchantOrigin) {
        this.merchantOrigin = merchantOrigin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOfferAr() {
        return offerAr;
    }

    public void setOfferAr(String offerAr) {
        this.offerAr = offerAr;
    }

    public String getOfferEn() {
        return offerEn;
    }

    public void setOfferEn(String offerEn) {
        this.offerEn = offerEn;
    }

    public String getTermsAr() {
        return termsAr;
    }

    public void setTermsAr(String termsAr) {
        this.termsAr = termsAr;
    }

    public String getTermsEn() {
        return termsEn;
    }

    public void setTermsEn(String termsEn) {
        this.termsEn = termsEn;
    }

    public boolean isTermsOpen() {
        return termsOpen;
    }

    public void setTermsOpen(boolean termsOpen) {
        this.termsOpen = termsOpen;
    }

    public String getOrderCategory() {
        return orderCategory;
    }

    public void setOrderCategory(String orderCategory) {
        this.orderCategory = orderCategory;
    }

    public List<PaymentModes> getPaymentModes() {
        return paymentModes;
    }

    public void setPaymentModes(List<PaymentModes> paymentModes) {
        this.paymentModes = paymentModes;
    }

    public String getType() {
        return type;
    }
}
