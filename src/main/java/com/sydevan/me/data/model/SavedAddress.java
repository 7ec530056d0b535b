/*
 * Ties an Address to a Store, an int deliveryType, a long time and a confirmed geocoder Location.
 * Every field has a getter and a setter.
 */
package com.sydevan.me.data.model;

import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.data.model.geocoder.Location;

public class SavedAddress {
    private Address address;
    private Store store;
    private int deliveryType;
    /**
     * time is a plain long; the class fixes no unit and holds 0 until set.
     */
    private long time;
    /**
     * This Location comes from the geocoder package and is a different class from Store.Location.
     */
    private Location confirmedLocation;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Location getConfirmedLocation() {
        return confirmedLocation;
    }

    public void setConfirmedLocation(Location confirmedLocation) {
        this.confirmedLocation = confirmedLocation;
    }
}
