package app.base.core.shared.common.classes;

/**
 * Whether the app's screens are in the foreground.
 */
public final class ScreenVisibility {
    private static volatile boolean visible;

    private ScreenVisibility() {
    }

    public static void onAppResumed() {
        visible = true;
    }

    public static void onAppPaused() {
        visible = false;
    }

    public static boolean isVisible() {
        return visible;
    }
}
