package app.base.core.shared.common.classes;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.google.android.gms.maps.model.LatLng;
import com.sydevan.me.data.model.Amount;
import com.sydevan.me.data.model.ConfigModel;
import com.sydevan.me.data.model.ContrySpecificValidation;
import com.sydevan.me.data.model.MethodsData;
import com.sydevan.me.data.model.PaymentOption;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.data.model.geocoder.AddressComponent;
import com.sydevan.me.data.model.geocoder.Result;
import com.sydevan.me.data.db.entity.ProductDbDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The app's static helpers: error logging, country lookups in the config, price, date and address
 * formatting, and launcher shortcuts.
 */
public final class ErrorLogger {

    private static final String TAG = "ErrorLogger";
    private static final String TRACK_ORDER_SHORTCUT_ID = "track_order";
    private static final List<String> PREFERRED_GEOCODE_TYPES = Arrays.asList("street_address", "premise",
            "subpremise", "route", "establishment", "point_of_interest");
    private static final List<String> ADDRESS_SUFFIX_TYPES = Arrays.asList("locality", "country");

    private ErrorLogger() {
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    /**
     * The config loaded from the server, or null before it is loaded.
     */
    public static ConfigModel getAppConfig() {
        return AppComponent.getInstance().getConfigManager().getConfig();
    }

    /**
     * The country validation whose country equals the code, ignoring case, or null. The list
     * comes from the loaded config, else from the one stored in AppPreferences.
     */
    public static ContrySpecificValidation findCountryByCode(String countryCode) {
        if (countryCode == null) {
            return null;
        }
        for (ContrySpecificValidation country : countryValidations()) {
            if (country != null && countryCode.equalsIgnoreCase(country.getCountry())) {
                return country;
            }
        }
        return null;
    }

    /**
     * The first country whose geofence contains the point, or null.
     */
    public static ContrySpecificValidation findCountryByLatLng(LatLng point) {
        for (ContrySpecificValidation country : countryValidations()) {
            List<LatLng> polygon = getCountryPolygon(country);
            if (polygon != null && containsPoint(polygon, point.latitude, point.longitude)) {
                return country;
            }
        }
        return null;
    }

    /**
     * The country's geofence, each coordinate pair read as [latitude, longitude]; null for a null
     * country or one without a geofence.
     */
    public static List<LatLng> getCountryPolygon(ContrySpecificValidation country) {
        if (country == null || country.getCountryGeoFenceCoords() == null || country.getCountryGeoFenceCoords().isEmpty()) {
            return null;
        }
        List<LatLng> polygon = new ArrayList<>();
        for (List<Double> pair : country.getCountryGeoFenceCoords()) {
            if (pair != null && pair.size() >= 2) {
                polygon.add(new LatLng(pair.get(0), pair.get(1)));
            }
        }
        return polygon;
    }

    /**
     * The flag image URL of a country: the flag base URL followed by the lower-case country code
     * and ".png".
     */
    public static String getFlagUrl(String flagBaseUrl, String countryCode) {
        return flagBaseUrl + (countryCode == null ? "" : countryCode.toLowerCase(Locale.ENGLISH)) + ".png";
    }

    /**
     * Formats an amount with its currency; the format takes the amount, then the currency.
     */
    public static String formatPrice(String format, String currency, String amount) {
        return String.format(format, amount, currency);
    }

    /**
     * Formats an amount with its currency; the format takes the prefix (such as a label or "- "),
     * the amount, then the currency.
     */
    public static String formatPrice(String format, String prefix, String currency, String amount) {
        return String.format(format, prefix, amount, currency);
    }

    /**
     * As {@link #formatPrice(String, String, String, String)}, in the given locale.
     */
    public static String formatPrice(Locale locale, String format, String prefix, String currency, String amount) {
        return String.format(locale, format, prefix, amount, currency);
    }

    /**
     * Formats a time in milliseconds with the pattern in the given time zone.
     */
    public static String formatDate(long timeMillis, String pattern, String timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone(timeZone));
        return format.format(new Date(timeMillis));
    }

    /**
     * True when the update time lies before validFrom or after validTo; a bound of 0 is open.
     */
    public static boolean isCartOutdated(long updatedAt, long validFrom, long validTo) {
        return (validFrom > 0 && updatedAt < validFrom) || (validTo > 0 && updatedAt > validTo);
    }

    public static boolean hasDaysElapsed(long sinceMillis, long days) {
        return System.currentTimeMillis() - sinceMillis >= TimeUnit.DAYS.toMillis(days);
    }

    /**
     * True when the order's item with this product id is a discount item, which a reorder leaves
     * out.
     */
    public static boolean isReorderItemSkipped(OrderInfo orderInfo, int productId) {
        if (orderInfo == null || orderInfo.getItems() == null) {
            return false;
        }
        for (ProductDbDto item : orderInfo.getItems()) {
            if (item.getId() == productId) {
                return item.getIsDiscountItem() == 1;
            }
        }
        return false;
    }

    /**
     * The amount of the SHIPPING entry, or 0.
     */
    public static float getShippingAmount(List<com.sydevan.me.data.model.checkoutApi.Amount> amounts) {
        for (com.sydevan.me.data.model.checkoutApi.Amount amount : amounts) {
            if ("SHIPPING".equalsIgnoreCase(amount.getType())) {
                return amount.getAmount();
            }
        }
        return 0;
    }

    /**
     * The amount of the TOTAL entry, or 0.
     */
    public static float getTotalAmount(List<Amount> amounts) {
        if (amounts != null) {
            for (Amount amount : amounts) {
                if ("TOTAL".equalsIgnoreCase(amount.getType())) {
                    return amount.getAmount();
                }
            }
        }
        return 0;
    }

    /**
     * Marks the available method with this id as the default and every other one as not default.
     */
    public static void setDefaultPaymentMethod(PaymentOption paymentOption, int methodId) {
        if (paymentOption == null || paymentOption.getAvailableMethods() == null) {
            return;
        }
        for (MethodsData method : paymentOption.getAvailableMethods()) {
            method.setDefaultValue(method.getId() != null && method.getId() == methodId ? 1 : 0);
        }
    }

    /**
     * A payment method name as shown: "SAMSUNG_PAY" gives "Samsung Pay". Null stays null.
     */
    public static String getLocalizedMethodName(String name) {
        if (name == null) {
            return null;
        }
        StringBuilder shown = new StringBuilder();
        for (String word : name.trim().split("[_\\s]+")) {
            if (word.isEmpty()) {
                continue;
            }
            if (shown.length() > 0) {
                shown.append(' ');
            }
            shown.append(word.substring(0, 1).toUpperCase(Locale.ENGLISH)).append(word.substring(1).toLowerCase(Locale.ENGLISH));
        }
        return shown.toString();
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The table number typed by the user; 0 when it is not a number.
     */
    public static int parseTableNumber(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The point as "latitude, longitude".
     */
    public static String getAddressText(double latitude, double longitude) {
        return String.format(Locale.ENGLISH, "%.6f, %.6f", latitude, longitude);
    }

    /**
     * True when the geocoder result types include a street-level or place type.
     */
    public static boolean hasValidType(List<String> types) {
        if (types != null) {
            for (String type : types) {
                if (PREFERRED_GEOCODE_TYPES.contains(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The most specific address part (first component's long name) of each result, without
     * repeats, joined with ", ".
     */
    public static StringBuilder joinAddressParts(List<Result> results) {
        List<String> parts = new ArrayList<>();
        for (Result result : results) {
            if (result != null && result.getAddressComponents() != null && !result.getAddressComponents().isEmpty()) {
                String name = result.getAddressComponents().get(0).getLongName();
                if (name != null && !name.isEmpty() && !parts.contains(name)) {
                    parts.add(name);
                }
            }
        }
        return new StringBuilder(TextUtils.join(", ", parts));
    }

    /**
     * The joined parts followed by the result's locality and country where they are not already
     * in it.
     */
    public static StringBuilder formatAddress(String parts, Result result) {
        StringBuilder address = new StringBuilder(parts == null ? "" : parts);
        if (result != null && result.getAddressComponents() != null) {
            for (String suffixType : ADDRESS_SUFFIX_TYPES) {
                for (AddressComponent component : result.getAddressComponents()) {
                    String name = component.getLongName();
                    if (component.getTypes() != null && component.getTypes().contains(suffixType)
                            && name != null && !name.isEmpty() && address.indexOf(name) < 0) {
                        address.append(address.length() > 0 ? ", " : "").append(name);
                        break;
                    }
                }
            }
        }
        return address;
    }

    /**
     * The file name at the end of a URL or path, without any query.
     */
    public static String getFilePath(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null) {
            path = url;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Removes the app's dynamic launcher shortcuts, such as the track-order one. API 25 and up.
     */
    @RequiresApi(Build.VERSION_CODES.N_MR1)
    public static void refreshShortcuts(Activity activity) {
        ShortcutManager shortcutManager = activity.getSystemService(ShortcutManager.class);
        if (shortcutManager != null) {
            shortcutManager.removeAllDynamicShortcuts();
        }
    }

    /**
     * Adds a dynamic launcher shortcut that opens this activity with the order id in the
     * "orderId" extra. API 25 and up.
     */
    @RequiresApi(Build.VERSION_CODES.N_MR1)
    public static void setWebViewUrl(Activity activity, String orderId) {
        ShortcutManager shortcutManager = activity.getSystemService(ShortcutManager.class);
        if (shortcutManager == null) {
            return;
        }
        Intent intent = new Intent(activity, activity.getClass())
                .setAction(Intent.ACTION_VIEW)
                .putExtra("orderId", orderId);
        ShortcutInfo shortcut = new ShortcutInfo.Builder(activity, TRACK_ORDER_SHORTCUT_ID)
                .setShortLabel(orderId)
                .setIntent(intent)
                .build();
        shortcutManager.addDynamicShortcuts(Collections.singletonList(shortcut));
    }

    private static List<ContrySpecificValidation> countryValidations() {
        ConfigModel config = getAppConfig();
        List<ContrySpecificValidation> countries = config != null ? config.getContrySpecificValidation() : null;
        if (countries == null) {
            countries = AppPreferences.getInstance().getCountrySpecificValidation();
        }
        return countries != null ? countries : Collections.<ContrySpecificValidation>emptyList();
    }

    private static boolean containsPoint(List<LatLng> polygon, double latitude, double longitude) {
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            LatLng a = polygon.get(i);
            LatLng b = polygon.get(j);
            if ((a.latitude > latitude) != (b.latitude > latitude)
                    && longitude < (b.longitude - a.longitude) * (latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }
}
