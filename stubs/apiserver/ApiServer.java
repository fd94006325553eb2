// Stand-in for the app's backend API, which can't be had here: a small HTTP server on 127.0.0.1 that answers the app's endpoints from the in-memory State.
package apiserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import cn.lansabex.core.utils.CryptUtils;

/**
 * Routes on the last path segment of the URL, whatever the host and prefix. An api route takes the
 * ApiCallback form (one field "data", the encrypted JSON of all params, with "sign" inside); a plain
 * route reads the query or form as it comes.
 */
public class ApiServer {
    private final State state = new State();
    private final Map<String, Handler> apiRoutes = new HashMap<>();
    private final Map<String, Handler> plainRoutes = new HashMap<>();
    private HttpServer server;

    private ApiServer() {
        AccessApi.register(this);
        OrderApi.register(this);
        ProfileApi.register(this);
        WalletApi.register(this);
        SettingApi.register(this);
        FleetApi.register(this);
    }

    public static ApiServer start(int port) {
        ApiServer api = new ApiServer();
        try {
            api.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        api.state.baseUrl = api.baseUrl();
        api.server.createContext("/", api::serve);
        api.server.start();
        return api;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public State state() {
        return state;
    }

    void api(String name, Handler handler) {
        apiRoutes.put(name, handler);
    }

    void plain(String name, Handler handler) {
        plainRoutes.put(name, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (Uploads.handle(exchange, state)) {
            return;
        }
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Answer answer;
        try {
            Map<String, String> fields = new HashMap<>();
            readForm(exchange.getRequestURI().getRawQuery(), fields);
            readForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), fields);
            synchronized (state) {
                answer = route(name, fields);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = Answer.status(500, "Server error");
        }
        System.out.println("[api] " + exchange.getRequestMethod() + " " + path + " -> "
                + answer.status + (answer.code != 0 ? " code " + answer.code : ""));
        byte[] bytes = answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        exchange.sendResponseHeaders(answer.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Answer route(String name, Map<String, String> fields) {
        Handler plain = plainRoutes.get(name);
        if (plain != null) {
            return plain.handle(new Call(fields, new JsonObject(), ""), state);
        }
        Handler handler = apiRoutes.get(name);
        if (handler == null) {
            return Answer.status(404, "Not Found");
        }
        JsonObject params;
        String deviceId;
        try {
            params = new JsonParser().parse(CryptUtils.decrypt(fields.get("data"))).getAsJsonObject();
            // sign = "<epochMillis>@<6 chars>@<deviceId>@<version>"
            String[] sign = CryptUtils.decrypt(params.get("sign").getAsString()).split("@", -1);
            if (sign.length != 4) {
                return Answer.error(601, "参数错误");
            }
            deviceId = sign[2];
        } catch (Exception e) {
            return Answer.error(601, "参数错误");
        }
        return handler.handle(new Call(fields, params, deviceId), state);
    }

    private static void readForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) {
        ApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        api.state.printCodes = true;
        System.out.println("API stand-in at " + api.baseUrl());
    }
}
