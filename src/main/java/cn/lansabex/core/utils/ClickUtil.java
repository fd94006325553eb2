package cn.lansabex.core.utils;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Debouncing: a call for a key that came within the interval of the last accepted call for that
 * key is "fast" (true) and should be ignored. Keys are held weakly.
 */
public class ClickUtil {
    private static final long DEFAULT_INTERVAL = 500L;
    private static final Map<Object, Long> LAST = new WeakHashMap<>();

    public static boolean isFastClick(Object key) {
        return isFastClick(key, DEFAULT_INTERVAL);
    }

    public static synchronized boolean isFastClick(Object key, long intervalMs) {
        long now = System.currentTimeMillis();
        Long last = LAST.get(key);
        if (last != null && now - last >= 0 && now - last < intervalMs) {
            return true;
        }
        LAST.put(key, now);
        return false;
    }

    public static boolean isFastClickWithin(Object key, int intervalMs) {
        return isFastClick(key, intervalMs);
    }

    public static boolean isFastDoubleClick(Object key) {
        return isFastClick(key, DEFAULT_INTERVAL);
    }
}
