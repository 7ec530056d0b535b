/*
 * Request body for registering an address, filled by one of two constructors that set overlapping
 * fields. Any field a constructor skips stays null.
 */
package com.sydevan.me.data.requestmodel;

public class RegisterAddressRequest {
    private double lat;
    private double lng;
    private String address;
    private String house;
    private String flat;
    private String landmark;
    private String addressType;
    private String addressSubType;
    private String tag;
    private String label;
    private String floor;
    private String comment;
    private String name;
    private String building;
    /**
     * Boxed Boolean, so it stays null when built through the second constructor. The first
     * constructor autoboxes its boolean argument.
     */
    private Boolean isDefault;

    /**
     * Sets name and isDefault but never label. Here landmark is the sixth parameter and building
     * the last string.
     */
    public RegisterAddressRequest(double lat, double lng, String address, String house, String flat, String landmark,
                                  String addressType, String addressSubType, String tag, String floor, String comment,
                                  String name, String building, boolean isDefault) {
        this.lat = lat;
        this.lng = lng;
        this.address = address;
        this.house = house;
        this.flat = flat;
        this.landmark = landmark;
        this.addressType = addressType;
        this.addressSubType = addressSubType;
        this.tag = tag;
        this.floor = floor;
        this.comment = comment;
        this.name = name;
        this.building = building;
        this.isDefault = isDefault;
    }

    /**
     * Sets label but never name or isDefault. Here building is sixth and landmark twelfth. The
     * overloads differ only by the trailing boolean, so a call with the strings out of order still
     * compiles.
     */
    public RegisterAddressRequest(double lat, double lng, String address, String house, String flat, String building,
                                  String addressType, String addressSubType, String tag, String label, String floor,
                                  String landmark, String comment) {
        this.lat = lat;
        this.lng = lng;
        this.address = address;
        this.house = house;
        this.flat = flat;
        this.building = building;
        this.addressType = addressType;
        this.addressSubType = addressSubType;
        this.tag = tag;
        this.label = label;
        this.floor = floor;
        this.landmark = landmark;
        this.comment = comment;
    }
}
