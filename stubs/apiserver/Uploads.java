// Stand-in for the app's backend API and its file storage, which can't be had here: the Qiniu form upload (token, key, file) and the files served back.
package apiserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * POST /qiniu/upload takes the multipart form the Qiniu stand-in sends (its system property
 * qiniu.upload.url points here) with a token that getStsToken gave; GET /files/KEY serves the file
 * stored under KEY, which is the URL the app then sends with its order.
 */
final class Uploads {
    static final String UPLOAD_PATH = "/qiniu/upload";
    private static final String FILES_PATH = "/files/";

    private Uploads() {
    }

    /** True when the exchange was an upload or a file, answered here. */
    static boolean handle(HttpExchange exchange, State state) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals(UPLOAD_PATH) && exchange.getRequestMethod().equals("POST")) {
            upload(exchange, state);
            return true;
        }
        if (path.startsWith(FILES_PATH)) {
            byte[] file = state.file(path.substring(FILES_PATH.length()));
            if (file == null) {
                send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            } else {
                // Every stored file is served as image/jpeg, whatever its bytes are.
                send(exchange, 200, "image/jpeg", file);
            }
            return true;
        }
        return false;
    }

    private static void upload(HttpExchange exchange, State state) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = type == null || !type.contains("boundary=") ? new HashMap<>()
                : parts(readAll(exchange.getRequestBody()), type.substring(type.indexOf("boundary=") + 9));
        String token = text(parts.get("token"));
        String key = text(parts.get("key"));
        byte[] file = parts.get("file");
        if (!state.uploadTokenKnown(token)) {
            send(exchange, 401, "application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
        } else if (key.isEmpty() || key.contains("/") || file == null || file.length == 0) {
            send(exchange, 400, "application/json", "{\"error\":\"no file\"}".getBytes(StandardCharsets.UTF_8));
        } else {
            state.putFile(key, file);
            System.out.println("[api] upload " + key + " (" + file.length + " bytes)");
            // Only the key comes back, while Qiniu's default answer also carries the file's hash.
            send(exchange, 200, "application/json", ("{\"key\":\"" + key + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String text(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart/form-data body by their field names. */
    private static Map<String, byte[]> parts(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headerStart);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                byte[] value = new byte[next - 2 - (headerEnd + 4)];
                System.arraycopy(body, headerEnd + 4, value, 0, value.length);
                parts.put(name, value);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
