/*
 * Request body for placing an order, sent by ApiClient.callOrderAPI. It has no accessors, so its
 * seventeen fields are set only through the full constructor.
 */
package com.sydevan.me.data.cartModel;

import com.sydevan.me.googlepayment.PaymentDataModel;

/**
 * The order request: the validated cart (by id), where it goes, how it is paid and the notes.
 */
public class CartValidateForCheckoutModel {
    private String cartId;
    private String addressId;
    private String storeId;
    private String couponCode;
    private int paymentMethodId;
    private String orderType;
    private String deliveryInstructions;
    private String foodInstr;
    private boolean contactless;
    private String cardToken;
    private boolean isDefaultCard;
    private PaymentDataModel paymentData;
    private String slotTime;
    private String cartHash;
    private int paymentAttempt;
    private String lightningPayStatus;
    private String subscriptionId;

    /**
     * Leaves every reference field null, paymentMethodId and paymentAttempt at 0, and contactless
     * and isDefaultCard false.
     */
    public CartValidateForCheckoutModel() {
    }

    /**
     * Arguments map one to one onto fields in declaration order. Many neighbours share the String
     * type, such as addressId and storeId or slotTime and cartHash, so swapping two of them still
     * compiles and callers must keep the order exactly.
     */
    public CartValidateForCheckoutModel(String cartId, String addressId, String storeId, String couponCode, int paymentMethodId,
                                        String orderType, String deliveryInstructions, String foodInstr, boolean contactless,
                                        String cardToken, boolean isDefaultCard, PaymentDataModel paymentData, String slotTime,
                                        String cartHash, int paymentAttempt, String lightningPayStatus, String subscriptionId) {
        this.cartId = cartId;
        this.addressId = addressId;
        this.storeId = storeId;
        this.couponCode = couponCode;
        this.paymentMethodId = paymentMethodId;
        this.orderType = orderType;
        this.deliveryInstructions = deliveryInstructions;
        this.foodInstr = foodInstr;
        this.contactless = contactless;
        this.cardToken = cardToken;
        this.isDefaultCard = isDefaultCard;
        this.paymentData = paymentData;
        this.slotTime = slotTime;
        this.cartHash = cartHash;
        this.paymentAttempt = paymentAttempt;
        this.lightningPayStatus = lightningPayStatus;
        this.subscriptionId = subscriptionId;
    }
}
