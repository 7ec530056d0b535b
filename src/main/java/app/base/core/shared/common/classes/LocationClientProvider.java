/*
 * Gets the device position from the platform location service and passes it to a
 * LocationResultListener, saving the country the fix falls in on the way. Callers share one
 * provider from Companion.getInstance and either fetch one fix or subscribe to updates. Both paths
 * go through request, which first delivers the newest last known fix from the enabled GPS and
 * network providers. If more fixes are wanted, it then registers one platform listener on each of
 * those providers. Registered listeners are kept in activeListeners so that stopLocationUpdates
 * can remove them.
 */
package app.base.core.shared.common.classes;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.sydevan.me.data.model.ContrySpecificValidation;

import java.util.ArrayList;
import java.util.List;

/**
 * Device position from the platform LocationManager (GPS and network providers). Every call needs
 * the location permission; without it, or with no provider enabled, the listener gets
 * onLocationUnavailable.
 */
public class LocationClientProvider {
    /**
     * All three names point to the same Companion object, so each one reaches the one shared
     * provider.
     */
    public static final Companion Companion = new Companion();
    public static final Companion Instance = Companion;
    public static final Companion instance = Companion;

    /**
     * The shared provider that getInstance hands out; it is replaced when asked for from a
     * different application context.
     */
    private static LocationClientProvider provider;

    private final LocationManager locationManager;
    private final List<LocationListener> activeListeners = new ArrayList<>();

    private final Context application;

    /**
     * Keeps only the application context, so the shared provider does not hold on to the activity
     * it was created from.
     */
    public LocationClientProvider(Context context) {
        application = context.getApplicationContext();
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Takes the device position in a single callback, as for a functional listener.
     */
    public interface OnLocationListener {
        void onLocation(Location location);
    }

    public static final class Companion {
        public LocationClientProvider getInstance(Activity activity) {
            // One per application: a new one (a new process, or a test's) gets its own.
            if (provider == null || provider.application != activity.getApplicationContext()) {
                provider = new LocationClientProvider(activity);
            }
            return provider;
        }

        public LocationClientProvider get(Activity activity) {
            return getInstance(activity);
        }
    }

    /**
     * One fix: the last known position when there is one, else the next update.
     */
    public void fetchLocation(LocationResultListener listener) {
        request(listener, true);
    }

    public void fetchLocation(OnLocationListener listener) {
        fetchLocation(toResultListener(listener));
    }

    /**
     * Every fix until stopLocationUpdates, starting with the last known position.
     */
    public void requestLocationUpdates(LocationResultListener listener) {
        request(listener, false);
    }

    public void requestLocationUpdates(OnLocationListener listener) {
        requestLocationUpdates(toResultListener(listener));
    }

    public void requestLocation(LocationResultListener listener) {
        fetchLocation(listener);
    }

    public void requestLocation(OnLocationListener listener) {
        fetchLocation(listener);
    }

    /**
     * Unregisters every listener that is still active, including a one-fix listener still waiting
     * for its first fix, so a pending fetchLocation never answers after this.
     */
    public void stopLocationUpdates() {
        for (LocationListener listener : new ArrayList<>(activeListeners)) {
            locationManager.removeUpdates(listener);
        }
        activeListeners.clear();
    }

    public void stopLocation() {
        stopLocationUpdates();
    }

    public void stopUpdates() {
        stopLocationUpdates();
    }

    /**
     * Onto the LocationResultListener path; onLocationUnavailable keeps its empty default, so
     * these callers hear nothing when no position can be had.
     */
    private LocationResultListener toResultListener(OnLocationListener listener) {
        return new LocationResultListener() {
            @Override
            public void onLocationReceived(Location location) {
                listener.onLocation(location);
            }
        };
    }

    private void request(LocationResultListener listener, boolean once) {
        List<String> providers = enabledProviders();
        if (locationManager == null || providers.isEmpty()) {
            listener.onLocationUnavailable();
            return;
        }
        try {
            // With once true, a last known fix ends the request here; otherwise the listener gets
            // that fix first and then every update.
            Location lastKnown = lastKnownLocation(providers);
            if (lastKnown != null) {
                deliver(listener, lastKnown);
                if (once) {
                    return;
                }
            }
            // One listener object serves every provider, so for a single fix the first provider to
            // report removes it from all of them with one removeUpdates call.
            LocationListener updates = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (once) {
                        locationManager.removeUpdates(this);
                        activeListeners.remove(this);
                    }
                    deliver(listener, location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            activeListeners.add(updates);
            for (String name : providers) {
                // minTime 0 and minDistance 0 ask for every update the provider gives; callbacks
                // arrive on the main thread whatever thread called request.
                locationManager.requestLocationUpdates(name, 0L, 0f, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            listener.onLocationUnavailable();
        }
    }

    /**
     * Keeps the country the position lies in (by the config's country geofences, null outside
     * them) as the detected country, then hands the position on.
     */
    private void deliver(LocationResultListener listener, Location location) {
        ContrySpecificValidation country = ErrorLogger.findCountryByLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
        // Written on every fix before the listener runs, so the listener already finds this fix's
        // country in AppPreferences.
        AppPreferences.getInstance().setDetectedCountryCode(country != null ? country.getCountry() : null);
        listener.onLocationReceived(location);
    }

    private List<String> enabledProviders() {
        List<String> providers = new ArrayList<>();
        if (locationManager == null) {
            return providers;
        }
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    private Location lastKnownLocation(List<String> providers) {
        Location best = null;
        for (String name : providers) {
            Location location = locationManager.getLastKnownLocation(name);
            // Keeps the newest fix by time: a GPS fix at 1000 ms and a network fix at 2000 ms give
            // the network fix, a tie keeps GPS because it is checked first, and null comes back
            // when no provider has a fix.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
