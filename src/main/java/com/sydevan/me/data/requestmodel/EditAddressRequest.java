/*
 * Request body for editing an address: the address id, coordinates, address text and building
 * details. All are set once through the constructor.
 */
package com.sydevan.me.data.requestmodel;

public class EditAddressRequest {
    private String addressId;
    private double lat;
    private double lng;
    private String address;
    private String house;
    private String name;
    private String building;
    private String flat;
    private String floor;
    private String landmark;
    private String comment;

    /**
     * There are no setters, so changing a value means building a new request. Seven String
     * parameters sit side by side, so swapping two of them still compiles.
     */
    public EditAddressRequest(String addressId, double lat, double lng, String address, String house, String name,
                              String building, String flat, String floor, String landmark, String comment) {
        this.addressId = addressId;
        this.lat = lat;
        this.lng = lng;
        this.address = address;
        this.house = house;
        this.name = name;
        this.building = building;
        this.flat = flat;
        this.floor = floor;
        this.landmark = landmark;
        this.comment = comment;
    }
}
