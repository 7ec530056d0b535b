/*
 * Publishes the device's default network state as Boolean LiveData and listens to the connectivity
 * service only while the data has active observers. The callback is registered when the first
 * observer becomes active and removed when the last one goes away.
 */
package app.base.core.shared.common.classes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

/**
 * The device's network state while observed: true when a default network becomes available,
 * false when it is lost.
 */
public class NetworkStateLiveData extends LiveData<Boolean> {
    private final ConnectivityManager connectivityManager;
    private final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(@NonNull Network network) {
            // postValue is needed because network callbacks run off the main thread; true is
            // posted for each network that becomes available.
            postValue(Boolean.TRUE);
        }

        @Override
        public void onLost(@NonNull Network network) {
            postValue(Boolean.FALSE);
        }
    };

    public NetworkStateLiveData(Context context) {
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    protected void onActive() {
        if (connectivityManager != null) {
            connectivityManager.registerDefaultNetworkCallback(callback);
        }
    }

    @Override
    protected void onInactive() {
        if (connectivityManager != null) {
            connectivityManager.unregisterNetworkCallback(callback);
        }
    }
}
