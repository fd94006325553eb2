// Stand-in for the app's backend API, which can't be had here: one HTTP answer.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import cn.lansabex.core.utils.CryptUtils;

final class Answer {
    private static final Gson GSON = new Gson();

    final int status;
    /** The envelope's code, 0 when the body is not an envelope. */
    final int code;
    final String contentType;
    final String body;
    final byte[] bytes;

    private Answer(int status, int code, String contentType, String body) {
        this(status, code, contentType, body, body.getBytes(StandardCharsets.UTF_8));
    }

    private Answer(int status, int code, String contentType, String body, byte[] bytes) {
        this.status = status;
        this.code = code;
        this.contentType = contentType;
        this.body = body;
        this.bytes = bytes;
    }

    /** {"code":code,"msg":msg,"data":encrypt(json of data)} with the given HTTP status. */
    static Answer envelope(int status, int code, String msg, Object data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        json.addProperty("data", CryptUtils.encrypt(GSON.toJson(data)));
        return new Answer(status, code, "application/json; charset=utf-8", json.toString());
    }

    static Answer ok(String msg, Object data) {
        return envelope(200, 200, msg, data);
    }

    static Answer error(int code, String msg) {
        return envelope(200, code, msg, new JsonArray());
    }

    /** The caller has no session: ApiCallback sends the user back to login. */
    static Answer noSession() {
        return error(604, "登录已失效，请重新登录");
    }

    static Answer html(String html) {
        return new Answer(200, 0, "text/html; charset=utf-8", html);
    }

    /** A file's bytes as they are (a download). */
    static Answer file(byte[] bytes, String contentType) {
        return new Answer(200, 0, contentType, "", bytes);
    }

    static Answer status(int status, String text) {
        return new Answer(status, 0, "text/plain; charset=utf-8", text);
    }
}
