/*
 * Reply of cart validation and cart sync. It carries the priced items, amounts and VAT, the hash
 * and update time, and flags for price change, invalid menu and unavailable items. It also holds
 * the coupon result, deals, free item offers and the category text. It has only getters, so its
 * values come from the converter that builds it from the reply.
 */
package com.sydevan.me.data.cartModel;

import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.model.Amount;
import com.sydevan.me.data.model.promotions.Deal;

import java.util.List;

public class CartValidationResModel {
    private long updatedAt;
    private List<ProductDbDto> items;
    private List<Amount> amounts;
    private Amount vat;
    private String hash;
    private boolean firestoreEnable;
    private int isPriceChanged;
    private int invalidMenu;
    private List<Integer> notAvailable;
    private int couponApplied;
    private String couponErrRsn;
    private String usedCouponCode;
    private Deal deal;
    private Deal discountDeal;
    private int discounItemFailure;
    private FreeItems freeItems;
    private FreeItems selFreeItem;
    private int makeMealStatus;
    private String categoryText;

    public long getUpdatedAt() {
        return updatedAt;
    }

    public List<ProductDbDto> getItems() {
        return items;
    }

    public List<Amount> getAmounts() {
        return amounts;
    }

    public Amount getVat() {
        return vat;
    }

    public String getHash() {
        return hash;
    }

    public boolean isFirestoreEnable() {
        return firestoreEnable;
    }

    /**
     * An int flag, not a boolean; a field missing from the reply reads as 0, as do invalidMenu,
     * couponApplied, discounItemFailure and makeMealStatus.
     */
    public int getIsPriceChanged() {
        return isPriceChanged;
    }

    public int getInvalidMenu() {
        return invalidMenu;
    }

    /**
     * null, not empty, when the reply omits the field, like items and amounts, so callers must
     * check before iterating.
     */
    public List<Integer> getNotAvailable() {
        return notAvailable;
    }

    public int getCouponApplied() {
        return couponApplied;
    }

    public String getCouponErrRsn() {
        return couponErrRsn;
    }

    public String getUsedCouponCode() {
        return usedCouponCode;
    }

    public Deal getDeal() {
        return deal;
    }

    public Deal getDiscountDeal() {
        return discountDeal;
    }

    public int getDiscounItemFailure() {
        return discounItemFailure;
    }

    public FreeItems getFreeItems() {
        return freeItems;
    }

    public FreeItems getSelFreeItem() {
        return selFreeItem;
    }

    public int getMakeMealStatus() {
        return makeMealStatus;
    }

    public String getCategoryText() {
        return categoryText;
    }
}
