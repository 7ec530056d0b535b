package app.base.core.shared.common.classes;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.sydevan.me.App;
import com.ksa.hardeesburger.fastfood.R;

import java.util.Locale;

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
        return formatAmount(amount != null ? amount : 0f);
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

    /**
     * Two decimals with Western digits, e.g. 12.5 gives "12.50".
     */
    public static String formatAmount(float amount) {
        return String.format(Locale.ENGLISH, "%.2f", amount);
    }

    /**
     * The cart's minimum-order notice: the minimum and what is still missing, with the missing
     * amount in the given colour. Only the subtotal after discount counts toward the minimum;
     * tax and delivery fee do not, and neither does whether a coupon is applied.
     */
    public static CharSequence buildMinAmountText(boolean isCouponEmpty, float subtotalAfterDiscount, float exclusiveTax,
                                                  float minimum, float shippingAmount, int colorRes) {
        Context context = App.getAppContext();
        String currency = AppComponent.getInstance().getCartManager().getCurrency();
        String missing = formatAmount(Math.max(0f, minimum - subtotalAfterDiscount)) + " " + currency;
        String text = context.getString(R.string.cart_min_order, formatAmount(minimum) + " " + currency, missing);
        SpannableString spannable = new SpannableString(text);
        int start = text.lastIndexOf(missing);
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, start + missing.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * The label of the scheduled-order choice for a delivery type: delivery (2 or 3) or collection.
     */
    public static String getOrderTimeLabel(int deliveryType) {
        return App.getAppContext().getString(deliveryType == 2 || deliveryType == 3
                ? R.string.select_delivery_time : R.string.select_pickup_time);
    }
}
