/*
 * Static helpers for screens: time-based expiry, distance checks, showing and hiding the soft
 * keyboard, country-code comparison, screen width, opening links and the dialer, dp-to-pixel
 * conversion, and styling one substring of a text.
 */
package app.base.core.shared.common.classes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

public final class ActivityUtils {
    /**
     * Only static helpers; no instance is ever made.
     */
    private ActivityUtils() {
    }

    /**
     * True when at least the given number of hours has passed since timeMillis (a time of 0 has
     * always expired).
     */
    public static boolean hasExpired(long timeMillis, long hours) {
        // With hours = 1 the limit is 3,600,000 ms, and a time exactly one hour old counts as
        // expired because the test is >=.
        return System.currentTimeMillis() - timeMillis >= hours * 60 * 60 * 1000;
    }

    /**
     * True when the two points lie at most radiusMeters apart.
     */
    public static boolean isWithinRadius(double latitude, double longitude, double otherLatitude, double otherLongitude, double radiusMeters) {
        float[] distance = new float[1];
        // distanceBetween writes the distance in metres into distance[0]; a distance equal to the
        // radius counts as within it.
        Location.distanceBetween(latitude, longitude, otherLatitude, otherLongitude, distance);
        return distance[0] <= radiusMeters;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // The keyboard belongs to the focused view's window, so nothing is hidden when no view has
        // focus.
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
        // Uses the system Resources, so no Context is needed; the value is in pixels.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Opens the link in the app that views it; nothing happens when none does.
     */
    public static void openLink(String url, Activity activity) {
        // Null or empty URLs and a missing activity are ignored without logging.
        if (url == null || url.isEmpty() || activity == null) return;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            AppLogger.error("ActivityUtils", "No app opens " + url, e);
        }
    }

    public static int dpToPx(int dp, Context context) {
        // The dp value is scaled by the display density and rounded, e.g. 16dp at density 2.0
        // gives 32 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * The text with its first occurrence of highlight in the given colour and relative size.
     */
    public static SpannableString getHighlightedText(String text, String highlight, int colorRes, float relativeSize, Context context) {
        SpannableString spannable = new SpannableString(text);
        // Only the first occurrence is styled; a null highlight or one not found returns the plain
        // text.
        int start = highlight == null ? -1 : text.indexOf(highlight);
        if (start >= 0) {
            int end = start + highlight.length();
            // With SPAN_EXCLUSIVE_EXCLUSIVE, text later inserted at either edge of the highlight
            // is not styled.
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(relativeSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Opens the dialer with the number filled in; nothing happens when no app dials.
     */
    public static void openDialer(String phoneNumber, Context context) {
        if (phoneNumber == null || context == null) return;
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLogger.error("ActivityUtils", "No app dials " + phoneNumber, e);
        }
    }

    public static void showKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && manager != null) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it, and like hideKeyboard this
            // acts only when a view has focus.
            manager.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
