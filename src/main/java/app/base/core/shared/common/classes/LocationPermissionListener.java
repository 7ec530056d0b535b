package app.base.core.shared.common.classes;

/**
 * Receives the outcome of a location permission request made through PermissionHelper.
 */
public interface LocationPermissionListener {
    void onPermissionGranted(int requestCode);

    default void onPermissionDenied(boolean shouldShowRationale, int requestCode) {
    }
}
