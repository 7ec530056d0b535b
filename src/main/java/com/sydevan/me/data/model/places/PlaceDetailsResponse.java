/*
 * Mirrors the nested JSON of a place details reply. result holds the id, name and formatted
 * address, and result.geometry.location holds the coordinates.
 */
package com.sydevan.me.data.model.places;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the maps place details lookup: one place's name, address and position.
 */
public class PlaceDetailsResponse {
    /**
     * Null when the reply has no result object. Check it before reading any place field.
     */
    @SerializedName("result")
    private PlaceResult result;

    public PlaceResult getResult() {
        return result;
    }

    public static class PlaceResult {
        @SerializedName("place_id")
        private String placeId;
        @SerializedName("name")
        private String name;
        @SerializedName("formatted_address")
        private String formattedAddress;
        /**
         * Coordinates are reached through getResult().getGeometry().getLocation(). Each step
         * returns null if its JSON object was absent.
         */
        @SerializedName("geometry")
        private Geometry geometry;

        public String getPlaceId() {
            return placeId;
        }

        public String getName() {
            return name;
        }

        public String getFormattedAddress() {
            return formattedAddress;
        }

        public Geometry getGeometry() {
            return geometry;
        }
    }

    public static class Geometry {
        @SerializedName("location")
        private LatLngLiteral location;

        public LatLngLiteral getLocation() {
            return location;
        }
    }

    /**
     * lat and lng are primitives, so a missing key leaves 0.0 and not null. A real position near
     * 0,0 looks the same as a missing one.
     */
    public static class LatLngLiteral {
        @SerializedName("lat")
        private double lat;
        @SerializedName("lng")
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
