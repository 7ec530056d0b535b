package com.sydevan.me.data.model;

import java.util.HashMap;
import java.util.List;

public class ConfigModel {
    private LiveTrackLottie liveTrackLottie;
    private List<ContrySpecificValidation> contrySpecificValidation;
    private BlobBaseUrl blobBaseUrl;
    private ErrorMessages errorMessages;
    private Settings settings;
    private HashMap<String, String> cartAmountHashmap;
    private List<AddressTypeConfig> addressTypes;

    /**
     * The order modes the country offers, each with its sub types (tabs on home).
     */
    public List<AddressTypeConfig> getAddressTypes() {
        return addressTypes;
    }

    public LiveTrackLottie getLiveTrackLottie() {
        return liveTrackLottie;
    }

    public List<ContrySpecificValidation> getContrySpecificValidation() {
        return contrySpecificValidation;
    }

    public BlobBaseUrl getBlobBaseUrl() {
        return blobBaseUrl;
    }

    public ErrorMessages getErrorMessages() {
        return errorMessages;
    }

    public Settings getSettings() {
        return settings;
    }

    /**
     * Display labels keyed by amount type (e.g. "TOTAL", "SHIPPING").
     */
    public HashMap<String, String> getCartAmountHashmap() {
        return cartAmountHashmap;
    }

    public static class LiveTrackLottie {
        private String tickMarkLottie;

        public String getTickMarkLottie() {
            return tickMarkLottie;
        }
    }

    public static class BlobBaseUrl {
        private String sasToken;

        public String getSasToken() {
            return sasToken;
        }
    }

    public static class ErrorMessages {
        private Validation VALIDATION;

        public Validation getVALIDATION() {
            return VALIDATION;
        }
    }

    public static class Validation {
        private String emptyFlatName;
        private String emptyMapLocation;
        private String emptyBayCarNo;
        private String emptyBuildName;

        public String getEmptyFlatName() {
            return emptyFlatName;
        }

        public String getEmptyMapLocation() {
            return emptyMapLocation;
        }

        public String getEmptyBayCarNo() {
            return emptyBayCarNo;
        }

        public String getEmptyBuildName() {
            return emptyBuildName;
        }
    }

    public static class Settings {
        private int imgEtagThreshold;
        /** Minimum order values by order type: delivery, pickup, car-hop, dine-in, drive-thru. */
        public float minOrderAmount, minOrderPickup, minCarhopAmount, minDineValue, minOrderDriveThru;
        /** Hours a chosen delivery address or store stays selected before it is asked for again. */
        public int addressShownTime;
        /** Order instructions: shown or not, the chips offered, the input's placeholder and note. */
        public boolean showDeliveryInstructions;
        public List<Instructions> instructionList;
        public String instructionPlaceholder, instructionNote;
        /** Advance orders: offered in the country, bookable now, and per order type with its payment methods. */
        public boolean advanceOrderEnabled, advanceOrderAvailable;
        public List<AdvanceOrderServiceStatus> advanceOrderStatuses;
        /** The payment method id under which saved cards are paid. */
        public int cardPaymentMethodId;
        /** Home shows the order-type tabs; the map checks points against the country's geofence; more than one country is served. */
        public boolean addressModeVisibleHome, geoFenceEnabled, multiCountryEnabled;
        /** 1 when VAT is shown. */
        public int isVatEnabled;
        /** Metres around the device within which a saved address is taken as the current one. */
        public int locationVicinity;
        /** The order type a store's QR code opens when home has no tab for it. */
        public String defaultPickupScreenType;
        /** The dialog asking to empty the cart when the location changes. */
        public String cartDropTitle, cartDropMessage, cartDropYesButtonText, cartDropNoButtonText;
        /** 1 when home offers the last order again: the reorder card, and quick reorder from a reorder link. */
        public int reorderEnabled, quickReorderEnabled;

        public int getImgEtagThreshold() {
            return imgEtagThreshold;
        }
    }
}
