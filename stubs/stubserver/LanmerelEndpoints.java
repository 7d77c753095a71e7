package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import static stubserver.StubServer.text;

/**
 * Part of the server stand-in (see StubServer): the YanHua analytics server of the lanmerel module
 * (com.lanmerel.http.YHApiService). Its data are in stubs/stubserver/lanmerel.json: users (e-mail
 * and password), accounts, tags and stores with their sensors and a typical day's figures. Every
 * reply carries status 1 (done) or 0 with error_message; requests name their session in the body
 * ("token"). /api/widget/data answers each source of the request with one row of values per asked
 * date for each asked metric (preprocess_data), per store, or summed over the stores when
 * merge_type is "sum"; a day's value is the store's figure scaled by its weekday (weekends busier).
 */
public final class LanmerelEndpoints {

    private final JsonObject db;
    private final Map<String, String> sessions = new HashMap<>();

    private LanmerelEndpoints(JsonObject db) {
        this.db = db;
    }

    public static void register(StubServer s) throws IOException {
        LanmerelEndpoints e = new LanmerelEndpoints(StubServer.seed("lanmerel"));
        s.onOpen("api/login", e::login);
        s.onOpen("api/user/accountlist", c -> e.signedIn(c, u -> e.accounts(u)));
        s.onOpen("api/account/info", c -> e.signedIn(c, u -> e.account(u, c)));
        s.onOpen("api/tag/list", c -> e.signedIn(c, u -> e.tags(c)));
        s.onOpen("api/user/info", c -> e.signedIn(c, u -> e.user(u)));
        s.onOpen("api/store/list", c -> e.signedIn(c, u -> e.stores(u)));
        s.onOpen("api/widget/data", c -> e.signedIn(c, u -> e.widget(u, c)));
    }

    private interface Answer {
        Map<String, Object> of(JsonObject user);
    }

    private static Map<String, Object> status(int status, String error) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        if (error != null) m.put("error_message", error);
        return m;
    }

    private JsonObject body(StubServer.Call c) {
        return c.data != null && c.data.isJsonObject() ? c.data.getAsJsonObject() : new JsonObject();
    }

    private Object login(StubServer.Call c) {
        JsonObject b = body(c);
        for (JsonElement e : db.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (text(u, "email").equalsIgnoreCase(text(b, "email")) && text(u, "password").equals(text(b, "password"))) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, text(u, "user_id"));
                Map<String, Object> m = status(1, null);
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("token", token);
                t.put("user_id", text(u, "user_id"));
                m.put("token", t);
                m.put("user_id", text(u, "user_id"));
                return m;
            }
        }
        return status(0, "Wrong e-mail or password");
    }

    private Object signedIn(StubServer.Call c, Answer answer) {
        JsonObject b = body(c);
        JsonObject t = b.has("token") && b.get("token").isJsonObject() ? b.getAsJsonObject("token") : null;
        String userId = t == null ? null : sessions.get(text(t, "token"));
        JsonObject user = userId == null ? null : find("users", "user_id", userId);
        return user == null ? status(0, "Please log in again") : answer.of(user);
    }

    private JsonObject find(String table, String field, String value) {
        for (JsonElement e : db.getAsJsonArray(table)) {
            if (text(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean contains(JsonObject o, String field, String value) {
        if (!o.has(field)) return false;
        for (JsonElement e : o.getAsJsonArray(field)) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private Map<String, Object> accounts(JsonObject user) {
        JsonArray accs = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("accounts")) accs.add(find("accounts", "id", id.getAsString()));
        Map<String, Object> m = status(1, null);
        m.put("accs", accs);
        return m;
    }

    private Map<String, Object> account(JsonObject user, StubServer.Call c) {
        String id = text(body(c), "account_id");
        if (!contains(user, "accounts", id)) return status(0, "No such account");
        Map<String, Object> m = status(1, null);
        m.put("account", find("accounts", "id", id));
        return m;
    }

    private Map<String, Object> tags(StubServer.Call c) {
        String owner = text(body(c), "owner_id");
        JsonArray tags = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("tags")) {
            if (text(e.getAsJsonObject(), "owner_id").equals(owner)) tags.add(e);
        }
        Map<String, Object> m = status(1, null);
        m.put("tags", tags);
        return m;
    }

    private Map<String, Object> user(JsonObject user) {
        Map<String, Object> m = status(1, null);
        m.put("user_id", text(user, "user_id"));
        m.put("email", text(user, "email"));
        m.put("name", text(user, "name"));
        return m;
    }

    private Map<String, Object> stores(JsonObject user) {
        JsonArray stores = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            if (contains(s, "users", text(user, "user_id"))) {
                JsonObject copy = s.deepCopy();
                copy.remove("users");
                copy.remove("daily");
                stores.add(copy);
            }
        }
        Map<String, Object> m = status(1, null);
        m.put("stores", stores);
        return m;
    }

    /** A store's value of metric on date: its typical day scaled by the weekday. */
    static double value(JsonObject store, String metric, LocalDate date) {
        JsonObject daily = store.getAsJsonObject("daily");
        if (daily == null || !daily.has(metric)) return 0;
        double v = daily.get(metric).getAsDouble();
        if ("conditions".equals(metric) || "turn_in".equals(metric)) return v;
        DayOfWeek d = date.getDayOfWeek();
        return v * (d == DayOfWeek.SATURDAY || d == DayOfWeek.SUNDAY ? 1.5 : 1.0);
    }

    private Map<String, Object> widget(JsonObject user, StubServer.Call c) {
        JsonObject ds = body(c).has("data_source") ? body(c).getAsJsonObject("data_source") : new JsonObject();
        JsonArray dates = ds.has("date") && ds.get("date").isJsonArray() ? ds.getAsJsonArray("date") : new JsonArray();
        JsonArray retrived = new JsonArray();
        JsonArray sources = ds.has("source") && ds.get("source").isJsonArray() ? ds.getAsJsonArray("source") : new JsonArray();
        for (JsonElement se : sources) {
            JsonObject source = se.getAsJsonObject();
            JsonArray metrics = source.has("preprocess_data") && source.get("preprocess_data").isJsonArray()
                    ? source.getAsJsonArray("preprocess_data") : new JsonArray();
            boolean sum = "sum".equals(text(source, "merge_type"));
            JsonArray rows = new JsonArray();
            JsonObject merged = null;
            for (JsonElement st : source.has("sources") ? source.getAsJsonArray("sources") : new JsonArray()) {
                JsonObject store = find("stores", "store_id", text(st.getAsJsonObject(), "store_id"));
                if (store == null || !contains(store, "users", text(user, "user_id"))) continue;
                JsonObject row = row(store, metrics, dates);
                if (!sum) {
                    rows.add(row);
                } else if (merged == null) {
                    merged = row;
                    merged.addProperty("store_id", "all");
                } else {
                    add(merged, row, metrics);
                }
            }
            if (merged != null) rows.add(merged);
            JsonObject out = new JsonObject();
            out.addProperty("caption", text(source, "caption"));
            out.add("data", rows);
            retrived.add(out);
        }
        Map<String, Object> m = status(1, null);
        m.put("retrived", retrived);
        m.put("analytic", new JsonArray());
        m.put("label", dates);
        return m;
    }

    private static JsonObject row(JsonObject store, JsonArray metrics, JsonArray dates) {
        JsonObject row = new JsonObject();
        row.addProperty("store_id", text(store, "store_id"));
        row.addProperty("date", dates.size() > 0 ? dates.get(0).getAsString() : "");
        for (JsonElement me : metrics) {
            String metric = me.getAsString();
            JsonArray values = new JsonArray();
            double total = 0;
            for (JsonElement de : dates) {
                double v;
                try {
                    v = value(store, metric, LocalDate.parse(de.getAsString().replace('/', '-')));
                } catch (DateTimeParseException e) {
                    v = 0;
                }
                values.add((float) v);
                total += v;
            }
            JsonObject m = new JsonObject();
            m.addProperty("avg", dates.size() == 0 ? 0f : (float) (total / dates.size()));
            m.add("row", values);
            row.add(metric, m);
        }
        return row;
    }

    private static void add(JsonObject into, JsonObject row, JsonArray metrics) {
        for (JsonElement me : metrics) {
            String metric = me.getAsString();
            JsonObject a = into.getAsJsonObject(metric);
            JsonObject b = row.getAsJsonObject(metric);
            JsonArray sum = new JsonArray();
            for (int i = 0; i < a.getAsJsonArray("row").size(); i++) {
                sum.add(a.getAsJsonArray("row").get(i).getAsFloat() + b.getAsJsonArray("row").get(i).getAsFloat());
            }
            a.add("row", sum);
            a.addProperty("avg", a.get("avg").getAsFloat() + b.get("avg").getAsFloat());
        }
    }
}
