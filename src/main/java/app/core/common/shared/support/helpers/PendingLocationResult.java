/*
 * Passes the outcome of a location request to the home fragment, together with how many saved
 * addresses there are. A received fix is passed on as it is, and an unavailable location is passed
 * on as null. Both callbacks do nothing once the fragment's view is gone, so a result that arrives
 * after the screen is torn down is dropped.
 */
package app.core.common.shared.support.helpers;

import android.location.Location;

import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.ui.home.HomeFragment;

import java.util.List;

import app.base.core.shared.common.classes.LocationResultListener;

/**
 * Hands a location fix, with the number of saved addresses, to the home screen.
 */
public class PendingLocationResult implements LocationResultListener {
    private final HomeFragment fragment;
    private final List<Address> addresses;

    public PendingLocationResult(HomeFragment fragment, List<Address> addresses) {
        this.fragment = fragment;
        this.addresses = addresses;
    }

    @Override
    public void onLocationReceived(Location location) {
        // A null address list counts as zero saved addresses, so the fragment always receives a
        // count.
        if (fragment.getView() != null) {
            fragment.fetchLocationAndUpdate(addresses != null ? addresses.size() : 0, location);
        }
    }

    @Override
    public void onLocationUnavailable() {
        if (fragment.getView() != null) {
            fragment.fetchLocationAndUpdate(addresses != null ? addresses.size() : 0, null);
        }
    }
}
