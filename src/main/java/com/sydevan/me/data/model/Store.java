/*
 * Describes a store with ids, names, addresses, city and area ids, menu ids, two Services sets, a
 * Location, opening data and delivery instructions. Most fields are read-only. Only id, the
 * address type and subtype, delivery instructions, dineInTableNo and selected have setters.
 */
package com.sydevan.me.data.model;

/**
 * A store as sent by the server. name and address come in the request language; nameEn and
 * addressEn are always English.
 */
public class Store {
    private String id;
    private int storeId;
    private String name;
    private String nameEn;
    private String address;
    private String addressEn;
    private int cityId;
    private int areaId;
    private String addressType;
    private String addressSubType;
    private int menuId;
    private int menuTempId;
    private Services services;
    private Services advanceOrder;
    private Location location;
    private boolean online;
    /**
     * active is an int while online is a boolean; the class does not combine them into one state.
     */
    private int active;
    /**
     * startTime and endTime are kept as unparsed strings.
     */
    private String startTime;
    private String endTime;
    private String deliveryInstructions;
    /**
     * dineInTableNo and selected can be set but have no getters in this class.
     */
    private int dineInTableNo;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStoreId() {
        return storeId;
    }

    /**
     * Returns the name field as it is; there is no language switch in this method.
     */
    public String getLocalizedName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Returns the same address field as getAddress; getAddressEn returns the separate English
     * field.
     */
    public String getLocalizedAddress() {
        return address;
    }

    public String getAddressEn() {
        return addressEn;
    }

    public int getCityId() {
        return cityId;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getAddressSubType() {
        return addressSubType;
    }

    public void setAddressSubType(String addressSubType) {
        this.addressSubType = addressSubType;
    }

    public int getMenuId() {
        return menuId;
    }

    public int getMenuTempId() {
        return menuTempId;
    }

    public Services getServices() {
        return services;
    }

    public Services getAdvanceOrder() {
        return advanceOrder;
    }

    public Location getLocation() {
        return location;
    }

    public boolean isOnline() {
        return online;
    }

    public int getActive() {
        return active;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDeliveryInstructions() {
        return deliveryInstructions;
    }

    public void setDeliveryInstructions(String deliveryInstructions) {
        this.deliveryInstructions = deliveryInstructions;
    }

    public void setDineInTableNo(int dineInTableNo) {
        this.dineInTableNo = dineInTableNo;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Read-only coordinates stored as doubles; both are 0.0 until set.
     */
    public static class Location {
        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
