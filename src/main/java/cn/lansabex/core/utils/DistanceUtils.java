package cn.lansabex.core.utils;

import sybeto.chengyun.utils.CommonUtils;

public class DistanceUtils {

    /** Metres as text, in 公里 from 1000 m up, else in 米. */
    public static String formatDistance(double meters) {
        return CommonUtils.formatDistance(meters);
    }
}
