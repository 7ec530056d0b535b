package app.base.core.shared.common.classes;

import android.text.TextUtils;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.App;

import java.util.Locale;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * The leading part "language#menuId" of the product keys, which the product queries match as a
     * prefix.
     */
    public static String buildKey(String language, String menuId) {
        return language + "#" + menuId;
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * The amount with two decimals ("12.50"); null gives "0.00".
     */
    public static String formatPrice(Float amount) {
        return String.format(Locale.ENGLISH, "%.2f", amount != null ? amount : 0f);
    }

    /**
     * Title of the notice that a service (e.g. "Drive-through") is not available.
     */
    public static String formatTitle(String serviceName) {
        return App.getContext().getString(R.string.service_not_available_title, serviceName);
    }

    /**
     * Message of the notice that a service (e.g. "Drive-through") is not available.
     */
    public static String formatMessage(String serviceName) {
        return App.getContext().getString(R.string.service_not_available_message, serviceName);
    }
}
