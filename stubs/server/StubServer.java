package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on this machine
 * (loopback) that speaks the client's protocol as NetWorkUtIl and EncryptionInterceptor send it
 * (form, multipart or JSON fields, agency_id, token, sign = md5 of the sorted fields and the
 * secret) and answers in the envelope HttpResult reads ({"code","msg","data"}). Each endpoint
 * works on the in-memory State seeded from seed.json.
 */
public class StubServer {

    static final String SECRET = "key=SIGN_SECRET";
    static final String AGENCY_ID = "1228";

    /** One API endpoint: returns the envelope's data, or throws ApiError for a failed answer. */
    public interface Endpoint {
        Object handle(Call call) throws ApiError;
    }

    /** A file served as it is (lesson media, web pages, the APK). */
    public static class Raw {
        final String contentType;
        final byte[] body;
        final int status;
        /** further response headers (Content-Range, ...) */
        final Map<String, String> headers = new LinkedHashMap<>();

        Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        Raw header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public interface RawEndpoint {
        Raw handle(String path, Map<String, String> query);
    }

    /** A raw endpoint that reads the request's headers too (Range for media). */
    public interface RawRequestEndpoint {
        Raw handle(String path, Map<String, String> query, Headers headers);
    }

    /** A failed answer: the envelope's code and message. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its fields (sign checked), the uploaded files and the user of its token. */
    public class Call {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, byte[]> files;
        final State.User user;

        Call(String path, Map<String, String> params, Map<String, byte[]> files, State.User user) {
            this.path = path;
            this.params = params;
            this.files = files;
            this.user = user;
        }

        public String param(String name) throws ApiError {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) {
                throw new ApiError(400, "缺少参数" + name);
            }
            return v.trim();
        }

        public String opt(String name, String def) {
            String v = params.get(name);
            return v == null || v.trim().isEmpty() ? def : v.trim();
        }

        public int intParam(String name, int def) throws ApiError {
            String v = opt(name, null);
            if (v == null) {
                return def;
            }
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new ApiError(400, "参数错误" + name);
            }
        }

        /** The logged-in user; a call without a valid token is refused with the token-lost code. */
        public State.User user() throws ApiError {
            if (user == null) {
                throw new ApiError(401, "请先登录");
            }
            return user;
        }

        public State state() {
            return state;
        }
    }

    public State state;
    public final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, RawRequestEndpoint> rawEndpoints = new LinkedHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;

    public StubServer() {
        this.state = new State(loadSeed());
        Endpoints.register(this);
    }

    /** The seed data of each area beside seed.json, where it has its own (seed-answer.json, ...). */
    static final String[] AREAS = {"answer", "bank", "records", "player", "mycourses", "discover", "mine"};

    static JsonObject loadSeed() {
        JsonObject seed = readSeed("seed.json");
        for (String area : AREAS) {
            JsonObject more = readSeed("seed-" + area + ".json");
            if (more != null) {
                for (Map.Entry<String, JsonElement> e : more.entrySet()) {
                    seed.add(e.getKey(), e.getValue());
                }
            }
        }
        return seed;
    }

    private static JsonObject readSeed(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("/server/" + name)) {
            return in == null ? null
                    : new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    /** Back to the seed data: accounts, orders, downloads and the calls made so far are forgotten. */
    public synchronized void reset() {
        state = new State(loadSeed());
        log.clear();
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Serves every path under the prefix as it is. */
    public void onRaw(String prefix, RawEndpoint endpoint) {
        rawEndpoints.put(prefix, (path, query, headers) -> endpoint.handle(path, query));
    }

    /** Serves every path under the prefix as it is, with the request's headers at hand. */
    public void onRaw(String prefix, RawRequestEndpoint endpoint) {
        rawEndpoints.put(prefix, endpoint);
    }

    public synchronized String start() throws IOException {
        if (http == null) {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", this::serve);
            http.start();
        }
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** The paths called so far, oldest first. */
    public List<String> calls() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "").trim();
            log.add(path);
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            for (Map.Entry<String, RawRequestEndpoint> raw : rawEndpoints.entrySet()) {
                if (path.startsWith(raw.getKey())) {
                    Raw r = raw.getValue().handle(path, query, ex.getRequestHeaders());
                    r.headers.forEach(ex.getResponseHeaders()::set);
                    send(ex, r.status, r.contentType, r.body);
                    return;
                }
            }
            Map<String, String> params = new LinkedHashMap<>(query);
            Map<String, byte[]> files = new LinkedHashMap<>();
            readBody(ex, params, files);
            Map<String, Object> envelope = new LinkedHashMap<>();
            try {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                State.User user = checkProtocol(params, type != null && type.startsWith("application/json"));
                Endpoint endpoint = endpoints.get(path);
                if (endpoint == null) {
                    send(ex, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Object data = endpoint.handle(new Call(path, params, files, user));
                envelope.put("code", 200);
                envelope.put("msg", "");
                envelope.put("data", data);
            } catch (ApiError e) {
                envelope.put("code", e.code);
                envelope.put("msg", e.getMessage());
                envelope.put("data", null);
            }
            // addresses in the seed data are relative to this server: "{base}" stands for it
            String json = gson.toJson(envelope).replace("{base}", baseUrl());
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * agency_id and sign must match; a token, when sent, must belong to a logged-in user. A JSON
     * body (the answers TopicUtil.getSubmitJson signs itself) carries no agency_id.
     */
    private State.User checkProtocol(Map<String, String> params, boolean json) throws ApiError {
        if (!(json && !params.containsKey("agency_id")) && !AGENCY_ID.equals(params.get("agency_id"))) {
            throw new ApiError(403, "机构错误");
        }
        String sign = params.get("sign");
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!"sign".equals(e.getKey())) {
                list.add(e.getKey() + "=" + e.getValue().trim());
            }
        }
        Collections.sort(list);
        list.add(SECRET);
        if (sign == null || !sign.equals(md5(String.join("&", list)))) {
            throw new ApiError(403, "签名错误");
        }
        String token = params.get("token");
        if (token == null) {
            return null;
        }
        State.User user = state.userByToken(token);
        if (user == null) {
            throw new ApiError(401, "登录已失效，请重新登录");
        }
        return user;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void readBody(HttpExchange ex, Map<String, String> params, Map<String, byte[]> files) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || type == null) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            Multipart.parse(body, boundary, params, files);
        } else if (type.startsWith("application/json")) {
            JsonElement json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    // the client re-reads its JSON into a map before sending, so 5 arrives as 5.0:
                    // a whole number is read as the client signed it ("5")
                    params.put(e.getKey(), !v.isJsonPrimitive() ? v.toString()
                            : v.getAsJsonPrimitive().isNumber() ? v.getAsBigDecimal().stripTrailingZeros().toPlainString()
                            : v.getAsString());
                }
            }
        }
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
