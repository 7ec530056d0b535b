/*
 * A coupon deal that implements Parcelable, so Android can flatten it into a Parcel and rebuild
 * it, for example inside a Bundle or Intent extra. It carries an id, code, type, terms, a float
 * discount amount and an int category id.
 */
package com.sydevan.me.data.model.promotions;

import android.os.Parcel;
import android.os.Parcelable;

public class Deal implements Parcelable {
    private String couponId;
    private String couponCode;
    private String couponType;
    private String temsAndConds;
    private float discountAmount;
    private int categoryId;

    /**
     * A deal known only by the code a user typed.
     */
    public Deal(String couponCode) {
        // Every other field keeps its default: null for the strings, 0f for the discount and 0 for
        // the category.
        this.couponCode = couponCode;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel has no field names, so
     * changing the order on one side shifts every later value.
     */
    protected Deal(Parcel in) {
        couponId = in.readString();
        couponCode = in.readString();
        couponType = in.readString();
        temsAndConds = in.readString();
        discountAmount = in.readFloat();
        categoryId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(couponId);
        dest.writeString(couponCode);
        dest.writeString(couponType);
        dest.writeString(temsAndConds);
        dest.writeFloat(discountAmount);
        dest.writeInt(categoryId);
    }

    @Override
    public int describeContents() {
        // 0 declares that the contents hold no file descriptors.
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild Deal objects, so it must stay
     * public, static and named exactly so.
     */
    public static final Creator<Deal> CREATOR = new Creator<Deal>() {
        @Override
        public Deal createFromParcel(Parcel in) {
            return new Deal(in);
        }

        @Override
        public Deal[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new Deal[size];
        }
    };

    public String getCouponId() {
        return couponId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getTemsAndConds() {
        return temsAndConds;
    }

    public float getDiscountAmount() {
        return discountAmount;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
