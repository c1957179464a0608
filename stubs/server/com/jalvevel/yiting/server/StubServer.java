package com.jalvevel.yiting.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's backend. Every answer is the envelope
 * {@code {"statusCode":0,"errorMsg":null,"data":...}} with HTTP 200; an unregistered path gets HTTP 404.
 * State is the seed file ({@code stubs/server/seed.json}, or the file named by {@code -Dyiting.seed})
 * held as Gson trees, reloaded by {@link #reset()}; uploaded files are served by GET at the URL
 * {@link #upload} answers.
 */
public class StubServer {
    public static final int SUCCESS = 0;
    public static final int TOKEN_EXPIRED = 401;
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static StubServer shared;

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private JsonObject state;
    private HttpServer http;

    public StubServer() {
        reset();
        // Endpoint groups register here, one line each.
        EdaEndpoints.register(this);
        RegisterEndpoints.register(this);
        LiveEndpoints.register(this);
        ProfileEndpoints.register(this);
        SettingEndpoints.register(this);
        MyEndpoints.register(this);
        CourseEndpoints.register(this);
        PrivacyEndpoints.register(this);
        InformationEndpoints.register(this);
        FeedEndpoints.register(this);
        CertificationEndpoints.register(this);
    }

    /** POST endpoint that needs a valid {@code token} header; without one it answers {@link #TOKEN_EXPIRED}. */
    public void post(String path, Endpoint endpoint) {
        route("POST", path, true, endpoint);
    }

    /** POST endpoint open without login ({@link Request#user} may still be set). */
    public void postOpen(String path, Endpoint endpoint) {
        route("POST", path, false, endpoint);
    }

    public void route(String method, String path, boolean login, Endpoint endpoint) {
        routes.put(method + " " + (path.startsWith("/") ? path : "/" + path), new Route(login, endpoint));
    }

    public synchronized void reset() {
        String file = System.getProperty("yiting.seed", "stubs/server/seed.json");
        try {
            state = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(file)), UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("seed not found: run from the project root or set -Dyiting.seed", e);
        }
        codes.clear();
        files.clear();
    }

    /** A top-level collection of the state (created empty when the seed lacks it); mutate it freely. */
    public synchronized JsonArray seed(String name) {
        if (!state.has(name)) state.add(name, new JsonArray());
        return state.getAsJsonArray(name);
    }

    /** First object of the collection whose {@code field} equals {@code value} (numbers compare by value), or null. */
    public synchronized JsonObject find(String collection, String field, Object value) {
        JsonElement wanted = GSON.toJsonTree(value);
        for (JsonElement e : seed(collection)) {
            if (wanted.equals(e.getAsJsonObject().get(field))) return e.getAsJsonObject();
        }
        return null;
    }

    /** One more than the largest {@code id} in the collection. */
    public synchronized long nextId(String collection) {
        long max = 0;
        for (JsonElement e : seed(collection)) {
            JsonElement id = e.getAsJsonObject().get("id");
            if (id != null && !id.isJsonNull()) max = Math.max(max, id.getAsLong());
        }
        return max + 1;
    }

    /**
     * One page of a list sorted newest first by {@code timeField}: the {@code size} items older than
     * {@code lastTime} (all items when it is absent).
     */
    public static JsonArray page(JsonArray items, String timeField, JsonElement lastTime, int size) {
        java.util.List<JsonObject> sorted = new java.util.ArrayList<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (lastTime == null || lastTime.isJsonNull() || item.get(timeField).getAsLong() < lastTime.getAsLong()) {
                sorted.add(item);
            }
        }
        sorted.sort((a, b) -> Long.compare(b.get(timeField).getAsLong(), a.get(timeField).getAsLong()));
        JsonArray page = new JsonArray();
        sorted.stream().limit(size).forEach(page::add);
        return page;
    }

    public JsonObject user(long id) {
        return find("users", "id", id);
    }

    public JsonObject userByPhone(String phone) {
        return find("users", "phone", phone);
    }

    public JsonObject userByToken(String token) {
        return token == null ? null : find("users", "token", token);
    }

    /** Gives the user a fresh token (its old one stops working) and returns it. */
    public synchronized String newToken(JsonObject user) {
        String token = "token-" + UUID.randomUUID();
        user.addProperty("token", token);
        return token;
    }

    public static String hash(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps the uploaded file part and answers the URL it is served at; null when the part is absent. */
    public synchronized String upload(Request req, String part) {
        byte[] bytes = req.parts.get(part);
        if (bytes == null) return null;
        String path = "/files/" + (files.size() + 1) + "/" + req.fileNames.get(part);
        files.put(path, bytes);
        return "http://" + req.headers.getFirst("Host") + path;
    }

    /** "Sends" an SMS code: a random 6-digit code, stored for the phone and printed. */
    public synchronized String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[stub-server] SMS code for " + phone + ": " + code);
        return code;
    }

    public synchronized boolean checkCode(String phone, String code) {
        return code != null && code.equals(codes.get(phone));
    }

    /** The last code sent to the phone, or null (for tests). */
    public synchronized String code(String phone) {
        return codes.get(phone);
    }

    /** Listens on 127.0.0.1; port 0 picks a free port. Returns the bound port. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return port();
    }

    public synchronized int port() {
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    /**
     * Starts the one shared instance of this JVM on a free port (first call only) and points the app's
     * {@code yiting.api} setting at it (every call). Call {@link #reset()} between tests.
     */
    public static synchronized StubServer startForTests() {
        if (shared == null) {
            StubServer server = new StubServer();
            try {
                server.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            shared = server;
        }
        System.setProperty("yiting.api", "http://127.0.0.1:" + shared.port() + "/");
        return shared;
    }

    public static void main(String[] args) throws Exception {
        int port = new StubServer().start(8080);
        System.out.println("[stub-server] listening on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] file = files.get(path);
            if (file != null && ex.getRequestMethod().equals("GET")) {
                send(ex, 200, file);
                return;
            }
            Route route = routes.get(ex.getRequestMethod() + " " + path);
            if (route == null) {
                System.err.println("[stub-server] no endpoint for " + ex.getRequestMethod() + " " + path);
                send(ex, 404, envelope(404, "no endpoint " + path, JsonNull.INSTANCE));
                return;
            }
            JsonObject answer;
            synchronized (this) {
                String token = ex.getRequestHeaders().getFirst("token");
                JsonObject user = userByToken(token);
                if (route.login && user == null) {
                    answer = envelope(TOKEN_EXPIRED, "登录已失效，请重新登录", JsonNull.INSTANCE);
                } else {
                    try {
                        Object data = route.endpoint.handle(new Request(ex, user));
                        answer = envelope(SUCCESS, null, data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
                    } catch (ApiError e) {
                        answer = envelope(e.code, e.getMessage(), JsonNull.INSTANCE);
                    }
                }
            }
            send(ex, 200, answer);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, envelope(500, String.valueOf(e), JsonNull.INSTANCE));
        } finally {
            ex.close();
        }
    }

    private static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", code);
        o.addProperty("errorMsg", message);
        o.add("data", data);
        return o;
    }

    private static void send(HttpExchange ex, int status, JsonObject answer) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, status, GSON.toJson(answer).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static final class Route {
        final boolean login;
        final Endpoint endpoint;

        Route(boolean login, Endpoint endpoint) {
            this.login = login;
            this.endpoint = endpoint;
        }
    }
}
