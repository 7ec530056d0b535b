package app.core.shared.common.support.util;

import com.sydevan.me.data.model.SavedAddress;

/**
 * The order type the server expects for the chosen address or store.
 */
public final class AddressTypeResolver {
    private AddressTypeResolver() {
    }

    /**
     * Without a saved address the default order mode is used, STORE and CARHOP as PICKUP. With
     * one, delivery types 2 and 3 are DELIVERY, 1 PICKUP, 4 DINEIN and 5 DRIVETHRU.
     */
    public static String resolve(SavedAddress savedAddress, String defaultAddressType) {
        if (savedAddress == null) {
            if (defaultAddressType == null) {
                return "DELIVERY";
            }
            return defaultAddressType.equalsIgnoreCase("STORE") || defaultAddressType.equalsIgnoreCase("CARHOP")
                    ? "PICKUP" : defaultAddressType;
        }
        switch (savedAddress.getDeliveryType()) {
            case 1:
                return "PICKUP";
            case 4:
                return "DINEIN";
            case 5:
                return "DRIVETHRU";
            default:
                return "DELIVERY";
        }
    }
}
