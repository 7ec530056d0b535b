/*
 * Holds the time of the last location refresh as observable LiveData; refreshCurrentLocation
 * stamps it with the current wall-clock millis.
 */
package com.sydevan.me.hardees.ui.home.profile.myaddresses;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The saved-addresses screen's state: when the device location was last refreshed.
 */
public class MyAddressesViewModel extends ViewModel {
    private final MutableLiveData<Long> locationRefreshedAt = new MutableLiveData<>();

    public LiveData<Long> getLocationRefreshedAt() {
        return locationRefreshedAt;
    }

    public void refreshCurrentLocation() {
        // setValue has to run on the main thread, since LiveData throws when it is called from
        // another thread.
        locationRefreshedAt.setValue(System.currentTimeMillis());
    }
}
