package app.base.core.shared.common.classes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Device location through the platform LocationManager: one fix (fetchLocation) or updates until
 * stopLocationUpdates. Without permission or an enabled provider the listener hears
 * onLocationUnavailable.
 */
public class LocationClientProvider {
    public static final Companion Companion = new Companion();

    private static volatile LocationClientProvider instance;

    private final LocationManager locationManager;
    private final List<LocationListener> activeListeners = new ArrayList<>();

    private LocationClientProvider(Context context) {
        this.locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * A last known fix is delivered at once; otherwise the first new fix is delivered and the
     * request ends.
     */
    @SuppressLint("MissingPermission")
    public void fetchLocation(LocationResultListener listener) {
        String provider = findProvider();
        if (provider == null) {
            listener.onLocationUnavailable();
            return;
        }
        try {
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                listener.onLocationReceived(last);
                return;
            }
            LocationListener single = new ForwardingListener(listener, true);
            activeListeners.add(single);
            locationManager.requestLocationUpdates(provider, 0L, 0f, single, Looper.getMainLooper());
        } catch (SecurityException e) {
            listener.onLocationUnavailable();
        }
    }

    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(LocationResultListener listener) {
        String provider = findProvider();
        if (provider == null) {
            listener.onLocationUnavailable();
            return;
        }
        try {
            LocationListener updates = new ForwardingListener(listener, false);
            activeListeners.add(updates);
            locationManager.requestLocationUpdates(provider, 0L, 0f, updates, Looper.getMainLooper());
        } catch (SecurityException e) {
            listener.onLocationUnavailable();
        }
    }

    public void stopLocationUpdates() {
        for (LocationListener listener : new ArrayList<>(activeListeners)) {
            locationManager.removeUpdates(listener);
        }
        activeListeners.clear();
    }

    private String findProvider() {
        if (locationManager == null) {
            return null;
        }
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        return null;
    }

    private final class ForwardingListener implements LocationListener {
        private final LocationResultListener listener;
        private final boolean once;

        ForwardingListener(LocationResultListener listener, boolean once) {
            this.listener = listener;
            this.once = once;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (once) {
                locationManager.removeUpdates(this);
                activeListeners.remove(this);
            }
            listener.onLocationReceived(location);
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
    }

    public static final class Companion {
        private Companion() {
        }

        public LocationClientProvider getInstance(Context context) {
            if (instance == null) {
                synchronized (LocationClientProvider.class) {
                    if (instance == null) {
                        instance = new LocationClientProvider(context);
                    }
                }
            }
            return instance;
        }
    }
}
