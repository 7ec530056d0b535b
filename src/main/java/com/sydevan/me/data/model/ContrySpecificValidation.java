package com.sydevan.me.data.model;

import java.util.List;

public class ContrySpecificValidation {
    private String country;
    private String countryAr;
    private String fullCountryName;
    private String shortCountryName;
    private String currency;
    private String defaultLanguage;
    /** Where the map opens when the device's position is not in the country. */
    private double defaultLatitude, defaultLongitude;
    private List<List<Double>> countryGeoFenceCoords;
    private LtoDealItemQtyExceed ltoDealItemQtyExceed;
    private LtoDealCartItemsLimitExceed ltoDealCartItemsLimitExceed;

    public String getCountry() {
        return country;
    }

    public String getCountryAr() {
        return countryAr;
    }

    public String getFullCountryName() {
        return fullCountryName;
    }

    public String getShortCountryName() {
        return shortCountryName;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public double getDefaultLatitude() {
        return defaultLatitude;
    }

    public double getDefaultLongitude() {
        return defaultLongitude;
    }

    /**
     * The country's geofence polygon as [latitude, longitude] pairs.
     */
    public List<List<Double>> getCountryGeoFenceCoords() {
        return countryGeoFenceCoords;
    }

    public LtoDealItemQtyExceed getLtoDealItemQtyExceed() {
        return ltoDealItemQtyExceed;
    }

    public LtoDealCartItemsLimitExceed getLtoDealCartItemsLimitExceed() {
        return ltoDealCartItemsLimitExceed;
    }

    /**
     * Most of one limited-time-offer item allowed per cart line, with the messages shown when it
     * is exceeded; they contain the placeholder "${ltoItemLimit}".
     */
    public static class LtoDealItemQtyExceed {
        private int ltoItemLimit;
        private String en;
        private String ar;

        public int getLtoItemLimit() {
            return ltoItemLimit;
        }

        public String getEn() {
            return en;
        }

        public String getAr() {
            return ar;
        }
    }

    /**
     * Most limited-time-offer items allowed in the cart, with the messages shown when it is
     * exceeded; they contain the placeholder "${ltoCartLimit}".
     */
    public static class LtoDealCartItemsLimitExceed {
        private int ltoCartLimit;
        private String en;
        private String ar;

        public int getLtoCartLimit() {
            return ltoCartLimit;
        }

        public String getEn() {
            return en;
        }

        public String getAr() {
            return ar;
        }
    }
}
