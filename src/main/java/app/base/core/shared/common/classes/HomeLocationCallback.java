/*
 * Receives the outcome of a location lookup and forwards it to the home screen with the number of
 * saved addresses, counting a null list as zero. An unavailable location is passed on as a null
 * location. Nothing is delivered once the fragment no longer has a view, for example after it was
 * closed.
 */
package app.base.core.shared.common.classes;

import android.location.Location;

import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.hardees.ui.home.HardeesHomeFragment;

import java.util.List;

/**
 * Hands a location fix, with the number of saved addresses, to the brand variant's home screen.
 */
public class HomeLocationCallback implements LocationResultListener {
    private final HardeesHomeFragment fragment;
    private final List<Address> addresses;

    public HomeLocationCallback(HardeesHomeFragment fragment, List<Address> addresses) {
        this.fragment = fragment;
        this.addresses = addresses;
    }

    @Override
    public void onLocationReceived(Location location) {
        if (fragment.getView() != null) {
            fragment.setLocationResult(addresses != null ? addresses.size() : 0, location);
        }
    }

    @Override
    public void onLocationUnavailable() {
        if (fragment.getView() != null) {
            fragment.setLocationResult(addresses != null ? addresses.size() : 0, null);
        }
    }
}
