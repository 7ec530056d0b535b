/*
 * Sends analytics events through App.getAnalytics() from one shared instance, packing the
 * category, action and any non-empty details into a Bundle.
 */
package app.base.core.shared.common.classes;

import android.os.Bundle;

import com.sydevan.me.App;

public final class FirebaseLogger {

    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    public static final FirebaseLogger instance = new FirebaseLogger();

    private FirebaseLogger() {
    }

    /**
     * Logs an event named after the category. Empty label, order type and screen name are left
     * out.
     */
    public void logEvent(String category, String action, String label, String orderType, String screenName, boolean isAddedToCart) {
        Bundle bundle = new Bundle();
        bundle.putString("EventCategory", category);
        bundle.putString("EventAction", action);
        if (!StringUtils.isEmpty(label)) {
            bundle.putString("EventLabel", label);
        }
        if (!StringUtils.isEmpty(orderType)) {
            bundle.putString("order_type", orderType);
        }
        if (!StringUtils.isEmpty(screenName)) {
            bundle.putString("screen_name", screenName);
        }
        // Unlike the optional strings, this flag is sent with every event, false included.
        bundle.putBoolean("is_added_to_cart", isAddedToCart);
        // The category serves as the event name and is also carried in the bundle as
        // EventCategory.
        App.getAnalytics().logEvent(category, bundle);
    }
}
