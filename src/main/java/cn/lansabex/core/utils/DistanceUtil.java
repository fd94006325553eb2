package cn.lansabex.core.utils;

/**
 * Great-circle distance between two points on the earth.
 */
public class DistanceUtil {
    private static final double EARTH_RADIUS_M = 6371008.8;
    private static final DistanceUtil INSTANCE = new DistanceUtil();

    public static DistanceUtil getInstance() {
        return INSTANCE;
    }

    /** Distance in metres between (lng1, lat1) and (lng2, lat2), in degrees. */
    public double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dPhi = phi2 - phi1;
        double dLambda = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
