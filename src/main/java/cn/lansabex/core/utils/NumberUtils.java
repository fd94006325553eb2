package cn.lansabex.core.utils;

import sybeto.chengyun.utils.CommonUtils;

public class NumberUtils {

    /**
     * A route distance line: a 5-character label, then the distance (callers style the text from
     * index 5 on).
     */
    public static String format(double meters) {
        return "全程距离约" + CommonUtils.formatDistance(meters);
    }
}
