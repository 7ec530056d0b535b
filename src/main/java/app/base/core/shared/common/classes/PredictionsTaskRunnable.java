package app.base.core.shared.common.classes;

import android.location.Location;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * After a country switch, hands the device position and the number of saved addresses to the
 * host of the location screen.
 */
public class PredictionsTaskRunnable implements LocationResultListener {
    private final Fragment fragment;
    private final List<?> stores;

    public PredictionsTaskRunnable(Fragment fragment, List<?> stores) {
        this.fragment = fragment;
        this.stores = stores;
    }

    @Override
    public void onLocationReceived(Location location) {
        if (fragment.getActivity() instanceof LocationBaseListener) {
            ((LocationBaseListener) fragment.getActivity()).onLocationResolved(stores != null ? stores.size() : 0, location);
        }
    }

    @Override
    public void onLocationUnavailable() {
        onLocationReceived(null);
    }
}
