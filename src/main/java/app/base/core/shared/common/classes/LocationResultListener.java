package app.base.core.shared.common.classes;

import android.location.Location;

/**
 * Receives the device position from {@link LocationClientProvider}. The provider calls
 * onLocationReceived, which hands the fix to onLocationChanged unless it is overridden.
 */
public interface LocationResultListener {

    default void onLocationReceived(Location location) {
        onLocationChanged(location);
    }

    default void onLocationChanged(Location location) {
    }

    /**
     * No provider is enabled, or the location permission is missing.
     */
    default void onLocationUnavailable() {
    }
}
