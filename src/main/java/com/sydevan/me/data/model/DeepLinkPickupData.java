/*
 * Immutable deep-link data for a pickup flow, sent between Android components as a Parcelable.
 */
package com.sydevan.me.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeepLinkPickupData implements Parcelable {
    private final String type;
    private final String countryId;
    private final String storeId;
    private final String autoApplyCoupon;
    private final String extraDetails;
    private final boolean isStoreId;
    private final String subMenuId;
    private final String uxType;

    public DeepLinkPickupData(String type, String countryId, String storeId, String autoApplyCoupon, String extraDetails, boolean isStoreId, String subMenuId, String uxType) {
        this.type = type;
        this.countryId = countryId;
        this.storeId = storeId;
        this.autoApplyCoupon = autoApplyCoupon;
        this.extraDetails = extraDetails;
        this.isStoreId = isStoreId;
        this.subMenuId = subMenuId;
        this.uxType = uxType;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing either order alone
     * would fill fields with the wrong values.
     */
    protected DeepLinkPickupData(Parcel in) {
        type = in.readString();
        countryId = in.readString();
        storeId = in.readString();
        autoApplyCoupon = in.readString();
        extraDetails = in.readString();
        // Booleans travel as ints: 1 for true, 0 for false, and any non-zero value reads back as
        // true.
        isStoreId = in.readInt() != 0;
        subMenuId = in.readString();
        uxType = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild the object from a Parcel, so it must stay
     * public and static.
     */
    public static final Creator<DeepLinkPickupData> CREATOR = new Creator<DeepLinkPickupData>() {
        @Override
        public DeepLinkPickupData createFromParcel(Parcel in) {
            return new DeepLinkPickupData(in);
        }

        @Override
        public DeepLinkPickupData[] newArray(int size) {
            return new DeepLinkPickupData[size];
        }
    };

    public String getType() {
        return type;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getAutoApplyCoupon() {
        return autoApplyCoupon;
    }

    public String getExtraDetails() {
        return extraDetails;
    }

    public boolean isStoreId() {
        return isStoreId;
    }

    public String getSubMenuId() {
        return subMenuId;
    }

    public String getUxType() {
        return uxType;
    }

    /**
     * 0 because the object carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used; each string is written as is, null included.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(countryId);
        dest.writeString(storeId);
        dest.writeString(autoApplyCoupon);
        dest.writeString(extraDetails);
        dest.writeInt(isStoreId ? 1 : 0);
        dest.writeString(subMenuId);
        dest.writeString(uxType);
    }
}
