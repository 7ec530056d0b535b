// Stand-in for the app's second analytics wrapper (the class is missing and the SDK behind it can't
// be told from its callers): keeps each tracked call, by method name and arguments, in memory.
package app.base.core.shared.common.classes;

import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.model.SavedAddress;
import com.sydevan.me.data.model.Store;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AnalyticsTracker {

    /**
     * Every tracked call, oldest first.
     */
    public static final List<TrackedCall> calls = new ArrayList<>();

    private AnalyticsTracker() {
    }

    public static void trackAddToCart(String name, int id, int catId, float price, String currency) {
        record("trackAddToCart", name, id, catId, price, currency);
    }

    public static void trackProductAdd(String name, int id, int catId, float price, String currency) {
        record("trackProductAdd", name, id, catId, price, currency);
    }

    public static void trackProductAdded(String name, int id, int catId, float price, String currency) {
        record("trackProductAdded", name, id, catId, price, currency);
    }

    public static void trackRemoveFromCart(String name, int id, int catId, float price, String currency) {
        record("trackRemoveFromCart", name, id, catId, price, currency);
    }

    public static void trackCartItemView(String name, int id, int catId, float price, String currency) {
        record("trackCartItemView", name, id, catId, price, currency);
    }

    public static void trackCustomization(ProductDbDto product, String action) {
        record("trackCustomization", product, action);
    }

    public static void trackImpression(ProductDbDto product) {
        record("trackImpression", product);
    }

    public static void trackSearch(String searchTerm) {
        record("trackSearch", searchTerm);
    }

    public static void trackClick(int id, String action) {
        record("trackClick", id, action);
    }

    public static void trackOrder(OrderInfo orderInfo, String currency) {
        record("trackOrder", orderInfo, currency);
    }

    public static void trackScreen(String screenName) {
        record("trackScreen", screenName);
    }

    public static void trackLanguageChange() {
        record("trackLanguageChange");
    }

    public static void trackCouponStatus(String couponCode, String status) {
        record("trackCouponStatus", couponCode, status);
    }

    public static void trackAddress(SavedAddress address, String country, String deliveryType) {
        record("trackAddress", address, country, deliveryType);
    }

    public static void trackAddressSelection(Address address, Store store, String country, String from) {
        record("trackAddressSelection", address, store, country, from);
    }

    public static void trackStoreSelected(Address address, Store store, String country, String from) {
        record("trackStoreSelected", address, store, country, from);
    }

    public static void trackLocation(double latitude, double longitude) {
        record("trackLocation", latitude, longitude);
    }

    public static void trackLocationChange(SavedAddress address, String country, String type, String language) {
        record("trackLocationChange", address, country, type, language);
    }

    public static void trackLocationShare(SavedAddress address, String country, String sharedAddress, String language) {
        record("trackLocationShare", address, country, sharedAddress, language);
    }

    private static synchronized void record(String name, Object... args) {
        calls.add(new TrackedCall(name, Arrays.asList(args)));
    }

    public static final class TrackedCall {
        public final String name;
        public final List<Object> args;

        public TrackedCall(String name, List<Object> args) {
            this.name = name;
            this.args = args;
        }
    }
}
