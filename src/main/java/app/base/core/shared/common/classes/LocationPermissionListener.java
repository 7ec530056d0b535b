package app.base.core.shared.common.classes;

/**
 * Answers a location permission request made through {@link PermissionHelper}.
 */
public interface LocationPermissionListener {
    void onPermissionGranted(int requestCode);

    void onPermissionDenied(boolean shouldShowRationale, int requestCode);
}
