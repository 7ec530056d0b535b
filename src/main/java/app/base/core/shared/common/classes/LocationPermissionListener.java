package app.base.core.shared.common.classes;

/**
 * Answers a location permission request made through {@link PermissionHelper}. The two names of
 * each answer are one: the default of one hands on to the other.
 */
public interface LocationPermissionListener {
    default void onPermissionGranted(int requestCode) {
        onLocationPermissionGranted(requestCode);
    }

    default void onPermissionDenied(boolean shouldShowRationale, int requestCode) {
        showLocationPermissionRationale(shouldShowRationale, requestCode);
    }

    default void onLocationPermissionGranted(int requestCode) {
    }

    default void showLocationPermissionRationale(boolean shouldShowRationale, int requestCode) {
    }
}
