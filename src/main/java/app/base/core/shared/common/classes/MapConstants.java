/*
 * Zoom levels for the app's maps: default 16, minimum 5.
 */
package app.base.core.shared.common.classes;

public final class MapConstants {
    public static final float DEFAULT_ZOOM = 16f;
    public static final float MIN_ZOOM = 5f;

    private MapConstants() {
    }
}
