/*
 * Bundles storeId, address type and subtype, areaId and a deliveryType string, all set once in the
 * constructor; there are no getters. deliveryType is a String here, whereas SavedAddress keeps its
 * deliveryType as an int.
 */
package com.sydevan.me.data.model;

public class StoreRegisterRequest {
    private int storeId;
    private String addressType;
    private String addressSubType;
    private int areaId;
    private String deliveryType;

    public StoreRegisterRequest(int storeId, String addressType, String addressSubType, int areaId, String deliveryType) {
        this.storeId = storeId;
        this.addressType = addressType;
        this.addressSubType = addressSubType;
        this.areaId = areaId;
        this.deliveryType = deliveryType;
    }
}
