package app.base.core.shared.common.classes;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Point-in-polygon test for the country polygons (ray casting on latitude/longitude).
 */
public final class GeoPolygonUtils {
    private GeoPolygonUtils() {
    }

    public static boolean containsLocation(LatLng point, List<LatLng> polygon, boolean geodesic) {
        return containsLocation(point.latitude, point.longitude, polygon, geodesic);
    }

    /**
     * A null or empty polygon contains nothing. Edges are treated as straight lines in
     * latitude/longitude whatever geodesic says, which is close enough for country borders.
     */
    public static boolean containsLocation(double latitude, double longitude, List<LatLng> polygon, boolean geodesic) {
        if (polygon == null || polygon.isEmpty()) {
            return false;
        }
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            LatLng a = polygon.get(i);
            LatLng b = polygon.get(j);
            if ((a.latitude > latitude) != (b.latitude > latitude)
                    && longitude < (b.longitude - a.longitude) * (latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }
}
