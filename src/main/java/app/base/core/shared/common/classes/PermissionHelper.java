package app.base.core.shared.common.classes;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.plateform.permissionutil.constants.PermissionConstant;

/**
 * Checks and requests the app's runtime permissions.
 */
public final class PermissionHelper {
    /**
     * The request code the screens use for the location permission.
     */
    public static final int REQUEST_CODE = 100;

    private PermissionHelper() {
    }

    public static String[] getPermissions(PermissionConstant.PermissionType type) {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    /**
     * True when every permission of the type is granted.
     */
    public static boolean hasPermission(Activity activity, PermissionConstant.PermissionType type) {
        if (activity == null) return false;
        for (String permission : getPermissions(type)) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isGranted(Activity activity, PermissionConstant.PermissionType type) {
        return hasPermission(activity, type);
    }

    /**
     * True when the system asks for an explanation before the permission is requested again.
     */
    public static boolean shouldShowRationale(Activity activity, PermissionConstant.PermissionType type) {
        if (activity == null) return false;
        for (String permission : getPermissions(type)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks for the permission; the answer reaches the activity's onRequestPermissionsResult.
     */
    public static void requestPermission(Activity activity, PermissionConstant.PermissionType type, int requestCode) {
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, getPermissions(type), requestCode);
        }
    }

    public static void requestPermissionAgain(Activity activity, PermissionConstant.PermissionType type, int requestCode) {
        requestPermission(activity, type, requestCode);
    }

    /**
     * Tells the listener at once when the permission is already granted; asks for it otherwise.
     */
    public static void requestPermission(Activity activity, PermissionConstant.PermissionType type, int requestCode, LocationPermissionListener listener) {
        if (hasPermission(activity, type)) {
            if (listener != null) {
                listener.onPermissionGranted(requestCode);
            }
        } else {
            requestPermission(activity, type, requestCode);
        }
    }

    public static void checkAndRequestPermission(Activity activity, PermissionConstant.PermissionType type, int requestCode, LocationPermissionListener listener) {
        requestPermission(activity, type, requestCode, listener);
    }

    /**
     * Passes a permission answer on to the listener: granted when every result is granted.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, LocationPermissionListener listener) {
        if (listener == null) return;
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
        }
        if (granted) {
            listener.onPermissionGranted(requestCode);
        } else {
            listener.onPermissionDenied(shouldShowRationale(activity, PermissionConstant.PermissionType.LOCATION), requestCode);
        }
    }

    public static void handlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, LocationPermissionListener listener) {
        onRequestPermissionsResult(activity, requestCode, permissions, grantResults, listener);
    }
}
