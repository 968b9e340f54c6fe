// Stand-in for the app's servers, written for this project: a small in-memory HTTP server on loopback.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in server. Routing, in this order:
 * <ol>
 * <li>GET /uploads/N/NAME: a file kept by {@link #storeFile}, with its content type;</li>
 * <li>any path ending in /mobile: the {@link #task} named by the "task" parameter (404 JSON when unknown);</li>
 * <li>otherwise the first {@link #route} whose regex find()s in the path; else 404.</li>
 * </ol>
 * Handlers run on a small pool, one at a time under the store's lock, so they can read and change
 * {@link #store} freely. An exception answers 500 with its message and is printed.
 * Each part registers its tasks in its own XxxTasks.register(StubServer).
 * Set system property "cytatro.log" to "true" to print each request.
 */
public final class StubServer {
    private static StubServer instance;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Store store = new Store();
    private final Map<String, Task> tasks = new LinkedHashMap<>();
    private final List<Map.Entry<Pattern, Task>> routes = new ArrayList<>();
    private final List<Upload> uploads = new ArrayList<>();
    private final JsonObject seed;
    private HttpServer http;
    private String url;

    private StubServer(JsonObject seed) {
        this.seed = seed;
        store.load(seed);
        registerTasks();
    }

    // Each part's tasks; reset() registers them anew, so a task that a test replaced ends with that test.
    private void registerTasks() {
        AppTasks.register(this);
        AuthTasks.register(this);
        PostTasks.register(this);
        CreatePostTasks.register(this);
        ProfileTasks.register(this);
        ShopTasks.register(this);
        MapRoomTasks.register(this);
        QuizTasks.register(this);
    }

    /**
     * Starts the server once per class loader: binds 127.0.0.1 on the port of system property
     * "cytatro.port" (or a free one), loads the seed and sets system property "cytatro.server".
     */
    public static synchronized StubServer start() {
        if (instance != null) return instance;
        try {
            StubServer s = new StubServer(loadSeed());
            s.listen(Integer.getInteger("cytatro.port", 0));
            instance = s;
            System.setProperty("cytatro.server", s.url);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start: " + e, e);
        }
    }

    /** The started server (starting it if none). */
    public static StubServer get() {
        return start();
    }

    /** "http://127.0.0.1:PORT". */
    public String url() {
        return url;
    }

    /** Puts the store back to the seed and the tasks to each part's, and forgets the uploaded files. */
    public synchronized void reset() {
        synchronized (store) {
            store.load(seed);
            synchronized (tasks) {
                tasks.clear();
            }
            synchronized (routes) {
                routes.clear();
            }
            registerTasks();
            synchronized (uploads) {
                uploads.clear();
            }
        }
    }

    /** Answers .../mobile?task=NAME (GET or POST). */
    public void task(String name, Task handler) {
        synchronized (tasks) {
            tasks.put(name, handler);
        }
    }

    /** Answers other paths: the first route whose regex find()s in the request path. */
    public void route(String pathRegex, Task handler) {
        synchronized (routes) {
            routes.add(Map.entry(Pattern.compile(pathRegex), handler));
        }
    }

    /** Keeps the bytes; returns the absolute URL that serves them back (GET /uploads/N/NAME). */
    public String storeFile(Upload file) {
        String name = file.fileName == null || file.fileName.isEmpty() ? "file" : file.fileName;
        int n;
        synchronized (uploads) {
            uploads.add(file);
            n = uploads.size() - 1;
        }
        return url + "/uploads/" + n + "/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** Standalone: start, print the URL and keep running. Seed from -Dcytatro.seed=FILE if given. */
    public static void main(String[] args) throws InterruptedException {
        StubServer s = start();
        System.out.println(s.url());
        new CountDownLatch(1).await();
    }

    // The seed: file named by system property "cytatro.seed", else classpath "/seed.json",
    // else stubs/server/seed.json under the working directory, else empty.
    private static JsonObject loadSeed() throws IOException {
        String file = System.getProperty("cytatro.seed");
        if (file != null && !file.isEmpty()) {
            return parse(Files.readString(Paths.get(file)));
        }
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            if (in != null) return parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        Path local = Paths.get("stubs", "server", "seed.json");
        if (Files.exists(local)) return parse(Files.readString(local));
        System.err.println("stubserver: no seed.json found, starting empty");
        return new JsonObject();
    }

    private static JsonObject parse(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        http.createContext("/", this::exchange);
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        // The dispatcher thread takes its daemon flag from the thread that starts it: start it from
        // a daemon thread so the server never keeps a JVM (a test run, the app start) alive.
        Thread starter = new Thread(http::start, "stubserver-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        url = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void exchange(HttpExchange ex) {
        int code = 500;
        try {
            Req req = new Req(ex);
            Object result;
            try {
                result = dispatch(req);
            } catch (Exception e) {
                e.printStackTrace();
                result = Reply.status(500, String.valueOf(e.getMessage() != null ? e.getMessage() : e));
            }
            code = send(ex, result);
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, Reply.status(500, String.valueOf(t)));
            } catch (Throwable ignored) {
                // the client has gone
            }
        } finally {
            if (Boolean.getBoolean("cytatro.log")) {
                System.out.println("stubserver: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
            }
            ex.close();
        }
    }

    private static final Pattern UPLOAD = Pattern.compile("^/uploads/(\\d+)/");

    private Object dispatch(Req req) throws Exception {
        String path = req.path();
        Matcher up = UPLOAD.matcher(path);
        if (up.find()) {
            synchronized (uploads) {
                int n = Integer.parseInt(up.group(1));
                if (n >= uploads.size()) return Reply.status(404, message("No such file"));
                Upload f = uploads.get(n);
                return Reply.bytes(f.contentType == null ? "application/octet-stream" : f.contentType, f.bytes);
            }
        }
        Task handler = null;
        if (path.endsWith("/mobile") || path.endsWith("/mobile/")) {
            String name = req.task();
            synchronized (tasks) {
                handler = name == null ? null : tasks.get(name);
            }
            if (handler == null) return Reply.status(404, message("Unknown task: " + name));
        } else {
            synchronized (routes) {
                for (Map.Entry<Pattern, Task> r : routes) {
                    if (r.getKey().matcher(path).find()) {
                        handler = r.getValue();
                        break;
                    }
                }
            }
            if (handler == null) return Reply.status(404, message("No route for " + path));
        }
        synchronized (store) {
            return handler.handle(req);
        }
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.addProperty("error", true);
        o.addProperty("message", text);
        return o;
    }

    // Writes a handler result; returns the status code sent.
    private static int send(HttpExchange ex, Object result) throws IOException {
        int code = 200;
        String type = null;
        Object body = result;
        if (result == Reply.DROP) {
            return 0; // closed unanswered by the caller's ex.close()
        }
        if (result instanceof Reply) {
            Reply r = (Reply) result;
            code = r.code;
            type = r.contentType;
            body = r.body;
        }
        byte[] bytes;
        if (body instanceof byte[]) {
            bytes = (byte[]) body;
        } else {
            String text = body instanceof String ? (String) body : GSON.toJson(body);
            bytes = text.getBytes(StandardCharsets.UTF_8);
            if (type == null) {
                String t = text.trim();
                type = t.startsWith("{") || t.startsWith("[") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8";
            }
        }
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        return code;
    }
}
