/*
 * Checks, through the app-wide context, whether the active network is connected; the answer is
 * false when there is no connectivity service or no active network.
 */
package app.base.core.shared.common.classes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sydevan.me.App;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Same check as isConnected under another name.
     */
    public static boolean isNetworkAvailable() {
        return isConnected();
    }
}
