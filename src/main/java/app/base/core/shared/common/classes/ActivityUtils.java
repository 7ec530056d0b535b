package app.base.core.shared.common.classes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    /**
     * True when at least the given number of hours has passed since timeMillis (a time of 0 has
     * always expired).
     */
    public static boolean hasExpired(long timeMillis, long hours) {
        return System.currentTimeMillis() - timeMillis >= hours * 60 * 60 * 1000;
    }

    /**
     * True when the two points lie at most radiusMeters apart.
     */
    public static boolean isWithinRadius(double latitude, double longitude, double otherLatitude, double otherLongitude, double radiusMeters) {
        float[] distance = new float[1];
        Location.distanceBetween(latitude, longitude, otherLatitude, otherLongitude, distance);
        return distance[0] <= radiusMeters;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Country codes compared ignoring case; false when either is null.
     */
    public static boolean isSameCountry(String countryCode, String otherCountryCode) {
        return countryCode != null && countryCode.equalsIgnoreCase(otherCountryCode);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Opens the link in the app that views it; nothing happens when none does.
     */
    public static void openLink(String url, Activity activity) {
        if (url == null || url.isEmpty() || activity == null) return;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            AppLogger.error("ActivityUtils", "No app opens " + url, e);
        }
    }
}
