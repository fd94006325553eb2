/*
 * Stores and reads settings in private SharedPreferences files: get and put use "config", and the
 * overloads taking a file name use that file. write picks the typed putter from the value's
 * runtime class, stores any other object as its toString and removes the key for null. read
 * converts whatever is stored to the type of the caller's default, so a number once stored as a
 * String can still be read as an int.
 */
package cn.lansabex.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored settings. get/put use the one file "config"; getValue/putValue/putString with a file
 * name use that file. A value comes back in the type of the default given for it.
 */
public class SpUtils {
    private static final String FILE = "config";

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * The result is an Object; callers cast it to the default's type, as in (Integer) get(context,
     * "n", 0).
     */
    public static Object get(Context context, String key, Object defaultValue) {
        return read(prefs(context, FILE), key, defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        write(prefs(context, FILE), key, value);
    }

    public static Object getValue(Context context, String key, Object defaultValue) {
        return get(context, key, defaultValue);
    }

    public static Object getValue(Context context, String file, String key, Object defaultValue) {
        return read(prefs(context, file), key, defaultValue);
    }

    public static void putValue(Context context, String file, String key, String value) {
        write(prefs(context, file), key, value);
    }

    public static void putString(Context context, String file, String key, String value) {
        write(prefs(context, file), key, value);
    }

    private static void write(SharedPreferences sp, String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        // apply writes to disk in the background and reports no failure; reads straight after
        // still see the new value.
        editor.apply();
    }

    /** The stored value converted to the default's type; the default when absent or unreadable. */
    private static Object read(SharedPreferences sp, String key, Object def) {
        // getAll gives the raw stored object whatever putter wrote it, avoiding the
        // ClassCastException a typed getter such as getInt throws for a stored String.
        Object v = sp.getAll().get(key);
        // With a null default there is no type to convert to, so the raw value, or null, comes
        // back.
        if (v == null || def == null) {
            return v == null ? def : v;
        }
        try {
            if (def instanceof String) {
                return v.toString();
            } else if (def instanceof Integer) {
                // A stored "42" with default 0 reads as 42; a stored "abc" throws
                // NumberFormatException and the default is returned.
                return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(v.toString().trim());
            } else if (def instanceof Boolean) {
                // parseBoolean never throws: any text but "true" in any case reads as false.
                return v instanceof Boolean ? v : Boolean.parseBoolean(v.toString().trim());
            } else if (def instanceof Float) {
                return v instanceof Number ? ((Number) v).floatValue() : Float.parseFloat(v.toString().trim());
            } else if (def instanceof Long) {
                return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(v.toString().trim());
            }
        } catch (NumberFormatException e) {
            return def;
        }
        // A default of any other type, such as a Double, gets the stored value unconverted.
        return v;
    }
}
