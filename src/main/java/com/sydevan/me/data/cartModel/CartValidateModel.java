/*
 * Request body for cart validation: the cart's items and any chosen free items, the menu and store
 * they were priced against, the delivery point, and the coupon with its source. All eighteen
 * fields come in through one constructor, and only addressType can change afterwards.
 */
package com.sydevan.me.data.cartModel;

import com.sydevan.me.data.db.entity.ProductDbDto;

import java.util.List;

public class CartValidateModel {
    private String addressType;
    private String cartId;
    private int menuId;
    private long menuUpdatedAt;
    private double lat;
    private double lng;
    private String storeId;
    private String couponCode;
    private List<ProductDbDto> items;
    private FreeItems freeItems;
    private boolean isCheckout;
    private String orderType;
    private String subType;
    private int menuTempId;
    private String menuVersion;
    private String storeNo;
    private String couponSource;
    private String orderMode;

    /**
     * items and freeItems are stored by reference, not copied, so changes the caller makes to them
     * before the request is serialized show up in it.
     */
    public CartValidateModel(String addressType, String cartId, int menuId, long menuUpdatedAt, double lat, double lng,
                             String storeId, String couponCode, List<ProductDbDto> items, FreeItems freeItems,
                             boolean isCheckout, String orderType, String subType, int menuTempId, String menuVersion,
                             String storeNo, String couponSource, String orderMode) {
        this.addressType = addressType;
        this.cartId = cartId;
        this.menuId = menuId;
        this.menuUpdatedAt = menuUpdatedAt;
        this.lat = lat;
        this.lng = lng;
        this.storeId = storeId;
        this.couponCode = couponCode;
        this.items = items;
        this.freeItems = freeItems;
        this.isCheckout = isCheckout;
        this.orderType = orderType;
        this.subType = subType;
        this.menuTempId = menuTempId;
        this.menuVersion = menuVersion;
        this.storeNo = storeNo;
        this.couponSource = couponSource;
        this.orderMode = orderMode;
    }

    /**
     * The only setter; every other field keeps the value the constructor gave it.
     */
    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }
}
