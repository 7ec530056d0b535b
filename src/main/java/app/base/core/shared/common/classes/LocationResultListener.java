package app.base.core.shared.common.classes;

import android.location.Location;

/**
 * Receives the device location from {@link LocationClientProvider}.
 */
public interface LocationResultListener {
    void onLocationReceived(Location location);

    /**
     * Called instead of onLocationReceived when no location can be had (no permission, no
     * provider, no fix).
     */
    default void onLocationUnavailable() {
    }
}
