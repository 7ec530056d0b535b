/*
 * Static helpers that describe the device: the maker and model, the ANDROID_ID and the id of the
 * default time zone.
 */
package app.base.core.shared.common.classes;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.TimeZone;

public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getDeviceModel() {
        // Joined with one space, so maker M and model N give "M N".
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * The ANDROID_ID, or "" when there is none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getTimeZone() {
        // An IANA zone id such as Europe/London, taken from the JVM default.
        return TimeZone.getDefault().getID();
    }
}
