package app.base.core.shared.common.classes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;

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
