package cn.lansabex.core.utils;

import java.text.DecimalFormat;

public class DistanceUtils {

    /** Metres as kilometres with one decimal and "km", as the exclusive list sets its spans. */
    public static String formatDistance(double meters) {
        return new DecimalFormat("0.0").format(meters / 1000) + "km";
    }
}
