package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in for the app's back end (platform server, company servers, file server), which can't be
 * had. A plain JDK HTTP server on 127.0.0.1 at a free port that speaks the app's own formats:
 * <ul>
 * <li>the legacy envelope of com.syrevel.net.CustomerAsyncHttpClient and of HttpProxy/RPlusApi:
 * POST {"Sid","IsEncrypt":0,"Value":"<json with Data, Token, ...>"}, answered with
 * {"Code":0,"Sid","Value":"<json {Code,Desc,Data}>"};</li>
 * <li>the Retrofit services' bare JSON (RPlusApiService: GET with query, form or JSON POST);</li>
 * <li>plain GET of stored files (the version file, uploaded files) and multipart upload.</li>
 * </ul>
 * Answers are computed from the request and the server's own records, seeded from
 * stubs/stubserver/seed.json (or the file named by the system property stubserver.seed).
 * Endpoints are matched on the end of the path ("User/Login" matches any base address), without
 * regard to case; one ending in "/*" takes any last segment (an id in the path). Each part's endpoints are a class of their own with a static register(StubServer),
 * called from the constructor (see StartEndpoints); their records go into the same seed file.
 * "${server}" in stored strings stands for this server's own address.
 */
public class StubServer {

    /** Inner result {Code,Desc,Data} of an envelope endpoint. */
    public static final class Result {
        final int code;
        final String desc;
        final Object data;

        Result(int code, String desc, Object data) {
            this.code = code;
            this.desc = desc;
            this.data = data;
        }
    }

    /** A plain HTTP answer (an error status, or a body that isn't JSON). */
    public static final class Plain {
        final int status;
        final String type;
        final byte[] body;

        Plain(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** One endpoint: answers a call with a Result (envelope), a Plain, or any object written as JSON. */
    public interface Endpoint {
        Object answer(Call call) throws Exception;
    }

    /** One request, as the endpoints see it. */
    public final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> form = new HashMap<>();
        /** Request headers (first value of each, names in lower case). */
        public final Map<String, String> headers = new HashMap<>();
        /** Inner document of an envelope, or null. */
        public JsonObject inner;
        /** The Data of an envelope ("Data" or "data"), or a JSON body. */
        public JsonElement data;
        public byte[] body;
        public String contentType;
        /** The signed-in user, found by any token the request carries. */
        public JsonObject user;

        Call(String method, String path) {
            this.method = method;
            this.path = path;
        }

        /** A field of Data, the query or the form, as text ("" if absent). */
        public String param(String name) {
            if (data != null && data.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet()) {
                    if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isJsonNull()) {
                        return e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
                    }
                }
            }
            for (Map<String, String> m : new Map[]{query, form}) {
                for (Map.Entry<String, String> e : m.entrySet()) {
                    if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
                }
            }
            return "";
        }

        /** The company of the signed-in user. */
        public JsonObject owner() {
            return user == null ? null : find("owners", "OwnerId", text(user, "OwnerId"));
        }
    }

    /** The zone the app reads the server's times in (China time): every time the stand-in writes or reads is in it. */
    public static final TimeZone ZONE = TimeZone.getTimeZone("GMT+8");

    /** A date format of pattern in the app's zone. */
    public static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(ZONE);
        return f;
    }

    /** Now, as yyyy-MM-dd HH:mm:ss in the app's zone. */
    public static String now() {
        return format("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private final Gson gson = new Gson();
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();
    /** Session tokens (AuthToken, JwtToken) to user id. */
    final Map<String, String> sessions = new HashMap<>();
    /** Uploaded files by FileId: name and bytes. */
    final Map<String, Object[]> uploads = new HashMap<>();
    /** Each request this server could not serve ("METHOD path"), in order; the tests read and clear it. */
    public final List<String> unserved = Collections.synchronizedList(new ArrayList<>());
    /** The requests being answered now. */
    public final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();
    final JsonObject db;
    private HttpServer server;

    public StubServer() throws IOException {
        db = seed("seed");
        StartEndpoints.register(this);
        WorkEndpoints.register(this);
        MessagingEndpoints.register(this);
        MaintenanceEndpoints.register(this);
        MaintenanceFlowEndpoints.register(this);
        CheckListEndpoints.register(this);
        CameraEndpoints.register(this);
        LanmerelEndpoints.register(this);
        SalesReportEndpoints.register(this);
        BVisitEndpoints.register(this);
        EvaluationEndpoints.register(this);
        FieldVmEndpoints.register(this);
        LogBookEndpoints.register(this);
    }

    /** Registers an endpoint that needs a signed-in user. */
    public void on(String pathEnd, Endpoint endpoint) {
        endpoints.put(pathEnd.toLowerCase(), endpoint);
    }

    /** The records of stubs/stubserver/NAME.json, or of the file the system property stubserver.NAME names. */
    static JsonObject seed(String name) throws IOException {
        String file = System.getProperty("stubserver." + name, "stubs/stubserver/" + name + ".json");
        return JsonParser.parseString(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    /** The endpoint registered for this path, or null. */
    Endpoint endpoint(String pathEnd) {
        return endpoints.get(pathEnd.toLowerCase());
    }

    /** Registers an endpoint that answers without a session (sign-in, company list). */
    public void onOpen(String pathEnd, Endpoint endpoint) {
        on(pathEnd, endpoint);
        open.put(pathEnd.toLowerCase(), true);
    }

    /** Starts on 127.0.0.1 at a free port; returns this. */
    public synchronized StubServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** This server's address, e.g. http://127.0.0.1:41234 (no trailing slash). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // ---- records ----

    public JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** The first record of table whose field equals value (ignoring case), or null. */
    public JsonObject find(String table, String field, String value) {
        synchronized (db) {
            for (JsonElement e : table(table)) {
                if (value != null && value.equalsIgnoreCase(text(e.getAsJsonObject(), field))) return e.getAsJsonObject();
            }
            return null;
        }
    }

    /** The records of table whose field equals value (ignoring case). */
    public JsonArray where(String table, String field, String value) {
        JsonArray out = new JsonArray();
        synchronized (db) {
            for (JsonElement e : table(table)) {
                if (value != null && value.equalsIgnoreCase(text(e.getAsJsonObject(), field))) out.add(e.deepCopy());
            }
        }
        return out;
    }

    /** A user's full name as the lists show it ("" for no such user). */
    public String userName(String userId) {
        JsonObject u = find("users", "UserId", userId);
        return u == null ? "" : (text(u, "FirstName") + " " + text(u, "SurName")).trim();
    }

    public static String text(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static boolean flag(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    /** A copy of record without the named fields. */
    public static JsonObject without(JsonObject record, String... fields) {
        JsonObject copy = record.deepCopy();
        for (String f : fields) copy.remove(f);
        return copy;
    }

    public static Result ok(Object data) {
        return new Result(0, "", data);
    }

    public static Result error(int code, String desc) {
        return new Result(code, desc, null);
    }

    /** A new session for user: returns its token. */
    String newSession(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, text(user, "UserId"));
        return token;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath();
            Call call = new Call(ex.getRequestMethod(), path);
            parseQuery(ex.getRequestURI().getRawQuery(), call.query);
            call.body = readAll(ex.getRequestBody());
            call.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            for (String h : ex.getRequestHeaders().keySet()) {
                call.headers.put(h.toLowerCase(), ex.getRequestHeaders().getFirst(h));
            }
            String ct = call.contentType == null ? "" : call.contentType.toLowerCase();
            if (ct.startsWith("multipart/form-data")) {
                reply(ex, StartEndpoints.upload(this, call, ct));
                return;
            }
            if (ct.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(call.body, StandardCharsets.UTF_8), call.form);
            } else if (call.body.length > 0) {
                try {
                    JsonElement json = JsonParser.parseString(new String(call.body, StandardCharsets.UTF_8));
                    if (json.isJsonObject() && json.getAsJsonObject().has("Value")
                            && (json.getAsJsonObject().has("IsEncrypt") || json.getAsJsonObject().has("isEncrypt"))) {
                        call.inner = JsonParser.parseString(json.getAsJsonObject().get("Value").getAsString())
                                .getAsJsonObject();
                        call.data = call.inner.has("Data") ? call.inner.get("Data") : call.inner.get("data");
                    } else {
                        call.data = json;
                    }
                } catch (RuntimeException notJson) {
                    call.data = null;
                }
            }
            String key = match(path);
            if (key == null) {
                Plain miss = "GET".equals(call.method) ? StartEndpoints.download(this, path)
                        : new Plain(404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                if (miss.status == 404) {
                    System.err.println("stubserver: no endpoint for " + call.method + " " + path);
                    unserved.add(call.method + " " + path);
                }
                reply(ex, miss);
                return;
            }
            String token = call.inner != null ? text(call.inner, "Token") : "";
            String header = ex.getRequestHeaders().getFirst("token");
            String userId = sessions.get(token);
            if (userId == null && header != null) userId = sessions.get(header);
            call.user = userId == null ? null : find("users", "UserId", userId);
            Object answer;
            if (call.user == null && !open.containsKey(key)) {
                answer = call.inner != null ? error(10254, "Your session has ended. Please sign in again.")
                        : new Plain(401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8));
            } else {
                // Tests read the records (find, where) on their own thread while a request changes them.
                synchronized (db) {
                    answer = endpoints.get(key).answer(call);
                }
            }
            if (answer instanceof Result && call.inner != null) {
                Result r = (Result) answer;
                Map<String, Object> in = new LinkedHashMap<>();
                in.put("Code", r.code);
                in.put("Desc", r.desc);
                in.put("Sign", "");
                in.put("Data", r.data);
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("Code", 0);
                out.put("Sid", "");
                out.put("Value", gson.toJson(in));
                answer = out;
            } else if (answer instanceof Result) {
                answer = ((Result) answer).data;
            }
            reply(ex, answer);
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, new Plain(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        } finally {
            busy.decrementAndGet();
        }
    }

    /** The registered key that ends the path (longest first), or null. */
    private String match(String path) {
        String p = path.toLowerCase();
        String any = p.substring(0, p.lastIndexOf('/') + 1) + "*"; // "X/*" answers X/<any id>
        String best = null;
        for (String key : endpoints.keySet()) {
            if ((p.endsWith("/" + key) || p.equals(key) || any.endsWith("/" + key)) && (best == null || key.length() > best.length())) best = key;
        }
        return best;
    }

    private void reply(HttpExchange ex, Object answer) throws IOException {
        Plain plain = answer instanceof Plain ? (Plain) answer
                : new Plain(200, "application/json; charset=utf-8",
                gson.toJson(answer).replace("${server}", url()).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", plain.type);
        ex.sendResponseHeaders(plain.status, plain.body.length == 0 ? -1 : plain.body.length);
        if (plain.body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(plain.body);
            }
        }
        ex.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseQuery(String q, Map<String, String> into) throws IOException {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) into.put(URLDecoder.decode(pair, "UTF-8"), "");
            else into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Runs the stand-in until it is stopped: java stubserver.StubServer. Prints its address. */
    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer().start();
        System.out.println("stub server at " + s.url() + "  (run the app with -D" + "retailplus.server=" + s.url() + ")");
        Thread.currentThread().join();
    }
}
