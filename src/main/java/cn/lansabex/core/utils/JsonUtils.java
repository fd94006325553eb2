/*
 * Puts a string value under the key in the given JSONObject, replacing any earlier value.
 */
package cn.lansabex.core.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static void put(String key, String value, JSONObject target) throws JSONException {
        target.put(key, value);
    }
}
