// Stand-in for the app's server, which can't be had: an in-memory replacement for tests and the start command.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;


/**
 * The app's server, in memory, on 127.0.0.1 at a free port. One per JVM: use {@link #start()}.
 * Endpoints come from {@link Api} groups; each route answers {"code":"0","msg":"成功","result":{...}}.
 */
public class StubServer {

    private static StubServer instance;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final List<Api> apis = new ArrayList<>();
    private final List<String> log = new ArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final JsonObject data;
    private Map<String, String> version;

    /** Starts the server on first call; later calls return the same one. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException("stub server could not start", e);
            }
        }
        return instance;
    }

    private StubServer() throws IOException {
        data = loadData();
        version = defaultVersion();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        install(new CommonApi());
        install(new UserApi());
        install(new ContactApi());
        install(new SecondHandApi());
        install(new LibraryApi());
        install(new AuthApi());
        install(new RoadApi());
        install(new MineApi());
        // The dispatcher thread inherits daemon-ness from its creator, so start it from a daemon thread.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        log("started at " + baseUrl());
    }

    /** Rows a page of a list holds. */
    public static final int PAGE_SIZE = 10;

    /** One page (from 0) of a list. */
    public static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), page * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    // ---- public API ----

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The value for the app's AppConstants.HOST_NAME. */
    public String hostName() {
        return baseUrl() + "/v1x";
    }

    /** Adds an endpoint group and its routes. */
    public synchronized void install(Api api) {
        apis.add(api);
        api.register(this);
    }

    /** The installed endpoint group of that class, or null. */
    public synchronized <T extends Api> T api(Class<T> type) {
        for (Api a : apis) {
            if (type.isInstance(a)) return type.cast(a);
        }
        return null;
    }

    /** Registers a route for a full path, e.g. "/v1x/common/upgrade" (any method). */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Forgets all stored data, the log and the files; restores the default version record. */
    public void reset() {
        List<Api> all;
        synchronized (this) {
            version = defaultVersion();
            all = new ArrayList<>(apis);
        }
        synchronized (log) {
            log.clear();
        }
        files.clear();
        for (Api a : all) a.reset();
    }

    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public void log(String line) {
        synchronized (log) {
            log.add(line);
        }
        System.out.println("[stub-server] " + line);
    }

    /** Stores bytes served by GET /files/&lt;name&gt;. */
    public void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    public String fileUrl(String name) {
        return baseUrl() + "/files/" + name;
    }

    /** Keeps an uploaded file under a fresh name (uuid + original extension) and returns its URL. */
    public String storeUpload(Request.Upload upload) {
        String original = upload.fileName == null ? "" : upload.fileName;
        int dot = original.lastIndexOf('.');
        String name = newId() + (dot >= 0 ? original.substring(dot) : "");
        putFile(name, upload.data);
        return fileUrl(name);
    }

    /** A fresh id: a uuid without its dashes. */
    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The current time in the form the records keep dates in. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The item of that uuid in a list of the reference data; throws ApiError(missing) when there is none. */
    public static JsonObject find(JsonArray items, String uuid, String missing) throws ApiError {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("uuid").getAsString().equals(uuid)) return item.getAsJsonObject();
        }
        throw new ApiError(missing);
    }

    /** The reference data file (data.json), parsed. Read-only by convention. */
    public JsonObject data() {
        return data;
    }

    /** The version record answered by /common/upgrade. */
    public synchronized Map<String, String> version() {
        return new LinkedHashMap<>(version);
    }

    public synchronized void setVersion(String isTips, String isForce, String versionContent, String url) {
        Map<String, String> v = new LinkedHashMap<>();
        v.put("isTips", isTips);
        v.put("isForce", isForce);
        v.put("versionContent", versionContent);
        v.put("url", url);
        version = v;
    }

    // ---- the frame ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = Request.readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                byte[] bytes = files.get(path.substring("/files/".length()));
                if (bytes == null) {
                    send(ex, 404, "application/json; charset=utf-8", envelope("1", "文件不存在", null));
                } else {
                    send(ex, 200, "application/octet-stream", bytes);
                }
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(ex, 404, "application/json; charset=utf-8", envelope("1", "接口不存在: " + path, null));
                return;
            }
            Request req = new Request(ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), body);
            Object result;
            try {
                result = route.handle(req);
            } catch (ApiError e) {
                send(ex, 200, "application/json; charset=utf-8", envelope("1", e.getMessage(), null));
                return;
            }
            if (result instanceof String) {
                send(ex, 200, "text/html; charset=utf-8", ((String) result).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", envelope("0", "成功", result));
            }
        } catch (Throwable t) {
            StringWriter trace = new StringWriter();
            t.printStackTrace(new PrintWriter(trace));
            log("error on " + ex.getRequestURI() + ": " + trace);
            try {
                send(ex, 500, "application/json; charset=utf-8", envelope("1", "服务器错误: " + t, null));
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            ex.close();
        }
    }

    private static byte[] envelope(String code, String msg, Object result) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("code", code);
        env.put("msg", msg);
        env.put("result", result == null ? Collections.emptyMap() : result);
        return GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject loadData() throws IOException {
        try (InputStreamReader r = new InputStreamReader(StubServer.class.getResourceAsStream("data.json"),
                StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private Map<String, String> defaultVersion() {
        Map<String, String> v = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("version").entrySet()) {
            v.put(e.getKey(), e.getValue().getAsString());
        }
        return v;
    }
}
