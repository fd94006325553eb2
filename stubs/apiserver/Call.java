// Stand-in for the app's backend API, which can't be had here: one request as a handler sees it.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class Call {
    /** The raw query and form fields (what a plain route reads). */
    final Map<String, String> fields;
    /** The decrypted JSON of all params (api routes). */
    final JsonObject params;
    /** The device id inside "sign": how the server knows the caller, as the token is never sent. */
    final String deviceId;

    Call(Map<String, String> fields, JsonObject params, String deviceId) {
        this.fields = fields;
        this.params = params;
        this.deviceId = deviceId;
    }

    /** A param from the decrypted JSON, "" when absent. */
    String param(String key) {
        JsonElement value = params.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
