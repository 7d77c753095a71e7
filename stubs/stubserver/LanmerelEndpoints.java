package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stubserver.StubServer.text;

/**
 * Part of the server stand-in (see StubServer): the YanHua analytics server of the lanmerel module
 * (com.lanmerel.http.YHApiService). Its data are in stubs/stubserver/lanmerel.json: users (e-mail
 * and password), accounts, tags and stores with their sensors and a typical day's figures. Every
 * reply carries status 1 (done) or 0 with error_message; requests name their session in the body
 * ("token"). /api/widget/data answers each source of the request with the asked metrics
 * (preprocess_data) per store, or merged over the stores when merge_type is "sum" (counts summed,
 * rates averaged): each asked date stands for a day, or the week or month starting on it
 * (data_range), and the row holds one value per date, per day of it (data_unit "dd") or per hour (data_unit "hh", the seed's hourly profile);
 * with time_compare "on" each date gets a data entry of its own. A day's value is the store's
 * typical day scaled by its weekday (weekends busier) and its weekly growth. Each asked analytic
 * is the ratio of its two metrics; a hot_area source gives the named sensor's areas and visitors.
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

    /** Metrics that are rates or properties: a period's value is their mean, not their sum. */
    private static final Set<String> RATES = Set.of("conditions", "turn_in", "area");
    /** Rates whose counts are not kept: merged stores give their mean; counts and areas add up. */
    private static final Set<String> MEANS = Set.of("conditions", "turn_in");

    /**
     * A store's value of metric on date: its typical day scaled by the weekday (weekends busier) and
     * by its weekly growth since the seed's typical week; rates and properties stay as they are.
     */
    private double value(JsonObject store, String metric, LocalDate date) {
        JsonObject daily = store.getAsJsonObject("daily");
        if (daily == null || !daily.has(metric)) return 0;
        double v = daily.get(metric).getAsDouble();
        if (RATES.contains(metric)) return v;
        DayOfWeek d = date.getDayOfWeek();
        v *= d == DayOfWeek.SATURDAY || d == DayOfWeek.SUNDAY ? 1.5 : 1.0;
        if (!store.has("weekly_growth")) return v;
        long weeks = Math.floorDiv(ChronoUnit.DAYS.between(LocalDate.parse(text(db, "typical_week")), date), 7);
        return v * (1 + store.get("weekly_growth").getAsDouble() * weeks);
    }

    /** The days an asked date stands for (data_range): the day, or the week or month that starts on it. The app
     *  pads a day but not always a month ("2024/3/01"). */
    private static List<LocalDate> days(String date, String range) {
        List<LocalDate> days = new ArrayList<>();
        LocalDate start;
        try {
            start = LocalDate.parse(date.replace('/', '-'), DateTimeFormatter.ofPattern("yyyy-M-d"));
        } catch (RuntimeException e) {
            return days;
        }
        LocalDate end = "ww".equals(range) ? start.plusWeeks(1) : "mm".equals(range) ? start.plusMonths(1) : start.plusDays(1);
        for (LocalDate d = start; d.isBefore(end); d = d.plusDays(1)) days.add(d);
        return days;
    }

    /** A store's value of metric over days: the sum, or the mean of a rate. */
    private double period(JsonObject store, String metric, List<LocalDate> days) {
        double total = 0;
        for (LocalDate d : days) total += value(store, metric, d);
        return RATES.contains(metric) && !days.isEmpty() ? total / days.size() : total;
    }

    /** The share of a day's figures that falls in hour h (the seed's hourly profile). */
    private double share(int h) {
        return db.has("hourly_share") ? db.getAsJsonArray("hourly_share").get(h).getAsDouble() : 1.0 / 24;
    }

    /** The answer's labels: the hours of the dates (unit "hh"), the days of each date's period (unit "dd"), else the dates. */
    private static JsonArray labels(List<String> dates, String range, String unit) {
        JsonArray label = new JsonArray();
        if ("hh".equals(unit)) {
            for (int h = 0; !dates.isEmpty() && h < 24; h++) label.add(String.format("%02d:00", h));
        } else {
            for (String date : dates) {
                if (!"dd".equals(unit) || !("ww".equals(range) || "mm".equals(range))) label.add(date);
                else for (LocalDate d : days(date, range)) label.add(d.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));
            }
        }
        return label;
    }

    private Map<String, Object> widget(JsonObject user, StubServer.Call c) {
        JsonObject ds = body(c).has("data_source") ? body(c).getAsJsonObject("data_source") : new JsonObject();
        List<String> dates = new ArrayList<>();
        if (ds.has("date") && ds.get("date").isJsonArray()) {
            for (JsonElement d : ds.getAsJsonArray("date")) dates.add(d.isJsonNull() ? "" : d.getAsString());
        }
        String range = text(ds, "data_range");
        String unit = text(ds, "data_unit");
        boolean perDate = "on".equals(text(ds, "time_compare"));
        JsonArray label = labels(dates, range, unit);
        JsonArray retrived = new JsonArray();
        JsonArray sources = ds.has("source") && ds.get("source").isJsonArray() ? ds.getAsJsonArray("source") : new JsonArray();
        for (JsonElement se : sources) {
            JsonObject source = se.getAsJsonObject();
            JsonArray metrics = source.has("preprocess_data") && source.get("preprocess_data").isJsonArray()
                    ? source.getAsJsonArray("preprocess_data") : new JsonArray();
            boolean sum = "sum".equals(text(source, "merge_type"));
            JsonArray rows = new JsonArray();
            List<JsonObject> merged = null;
            int stores = 0;
            boolean hot = "hot_area".equals(text(source, "preprocess_type"));
            if (hot) {
                label = new JsonArray();
                rows = hot(user, text(source, "caption"), dates, range, label);
            }
            for (JsonElement st : !hot && source.has("sources") ? source.getAsJsonArray("sources") : new JsonArray()) {
                JsonObject store = find("stores", "store_id", text(st.getAsJsonObject(), "store_id"));
                if (store == null || !contains(store, "users", text(user, "user_id"))) continue;
                List<JsonObject> storeRows = new ArrayList<>();
                if (perDate) {
                    for (String date : dates) storeRows.add(row(store, metrics, List.of(date), range, unit));
                } else {
                    storeRows.add(row(store, metrics, dates, range, unit));
                }
                if (!sum) {
                    storeRows.forEach(rows::add);
                } else if (merged == null) {
                    merged = storeRows;
                    merged.forEach(r -> r.addProperty("store_id", "all"));
                } else {
                    for (int i = 0; i < merged.size(); i++) add(merged.get(i), storeRows.get(i), metrics, stores);
                }
                stores++;
            }
            if (merged != null) merged.forEach(rows::add);
            JsonObject out = new JsonObject();
            out.addProperty("caption", text(source, "caption"));
            out.add("data", rows);
            retrived.add(out);
        }
        Map<String, Object> m = status(1, null);
        m.put("retrived", retrived);
        m.put("analytic", analytic(ds, sources, retrived));
        m.put("label", label);
        return m;
    }

    private JsonObject row(JsonObject store, JsonArray metrics, List<String> dates, String range, String unit) {
        JsonObject row = new JsonObject();
        row.addProperty("store_id", text(store, "store_id"));
        row.addProperty("date", dates.isEmpty() ? "" : dates.get(0));
        for (JsonElement me : metrics) {
            String metric = me.getAsString();
            JsonArray values = new JsonArray();
            double total = 0;
            for (String date : dates) {
                double v = period(store, metric, days(date, range));
                total += v;
                if ("dd".equals(unit)) {
                    for (LocalDate d : days(date, range)) values.add((float) value(store, metric, d));
                } else if (!"hh".equals(unit)) {
                    values.add((float) v);
                }
            }
            for (int h = 0; "hh".equals(unit) && !dates.isEmpty() && h < 24; h++) {
                double v = 0;
                for (String date : dates) {
                    double day = period(store, metric, days(date, range));
                    v += RATES.contains(metric) ? day : day * share(h);
                }
                values.add((float) (v / dates.size()));
            }
            JsonObject m = new JsonObject();
            m.addProperty("avg", dates.isEmpty() ? 0f : (float) (total / dates.size()));
            m.add("row", values);
            row.add(metric, m);
        }
        return row;
    }

    /**
     * The hot-area figures of the sensor named: per area of its store, the visitors of the asked
     * period (the area's share of the store's traffic); label gets the areas' names.
     */
    private JsonArray hot(JsonObject user, String sensorName, List<String> dates, String range, JsonArray label) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("stores")) {
            JsonObject store = e.getAsJsonObject();
            if (!contains(store, "users", text(user, "user_id"))) continue;
            for (JsonElement se : store.getAsJsonArray("sensors")) {
                JsonObject sensor = se.getAsJsonObject();
                if (!text(sensor, "sensor_name").equals(sensorName) || !sensor.has("areas")) continue;
                double traffic = 0;
                for (String date : dates) traffic += period(store, "pin", days(date, range));
                JsonArray values = new JsonArray();
                for (JsonElement ae : sensor.getAsJsonArray("areas")) {
                    label.add(text(ae.getAsJsonObject(), "name"));
                    values.add((float) Math.round(traffic * ae.getAsJsonObject().get("share").getAsDouble()));
                }
                JsonObject m = new JsonObject();
                m.addProperty("avg", (float) (traffic / Math.max(1, dates.size())));
                m.add("row", values);
                JsonObject row = new JsonObject();
                row.addProperty("store_id", text(store, "store_id"));
                row.addProperty("date", dates.isEmpty() ? "" : dates.get(0));
                row.add("background", m);
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The asked analytics: for each, the first of its two metrics divided by the second, row by row
     * and value by value, from the sources that carry them; kept under the first metric's name.
     */
    private static JsonArray analytic(JsonObject ds, JsonArray sources, JsonArray retrived) {
        JsonArray analytic = new JsonArray();
        for (JsonElement ae : ds.has("analytic") && ds.get("analytic").isJsonArray() ? ds.getAsJsonArray("analytic") : new JsonArray()) {
            JsonArray pd = ae.getAsJsonObject().has("preprocess_data") ? ae.getAsJsonObject().getAsJsonArray("preprocess_data") : null;
            if (pd == null || pd.size() < 2 || pd.get(0).isJsonNull() || pd.get(1).isJsonNull()) continue;
            String a = pd.get(0).getAsString();
            String b = pd.get(1).getAsString();
            JsonArray rowsA = rowsOf(sources, retrived, a);
            JsonArray rowsB = rowsOf(sources, retrived, b);
            JsonArray data = new JsonArray();
            for (int i = 0; i < Math.min(rowsA.size(), rowsB.size()); i++) {
                JsonObject ra = rowsA.get(i).getAsJsonObject().getAsJsonObject(a);
                JsonObject rb = rowsB.get(i).getAsJsonObject().getAsJsonObject(b);
                JsonArray ratio = new JsonArray();
                for (int j = 0; j < ra.getAsJsonArray("row").size(); j++) {
                    ratio.add(divide(ra.getAsJsonArray("row").get(j).getAsFloat(), rb.getAsJsonArray("row").get(j).getAsFloat()));
                }
                JsonObject m = new JsonObject();
                m.addProperty("avg", divide(ra.get("avg").getAsFloat(), rb.get("avg").getAsFloat()));
                m.add("row", ratio);
                JsonObject row = new JsonObject();
                row.addProperty("store_id", text(rowsA.get(i).getAsJsonObject(), "store_id"));
                row.addProperty("date", text(rowsA.get(i).getAsJsonObject(), "date"));
                row.add(a, m);
                data.add(row);
            }
            JsonObject out = new JsonObject();
            out.addProperty("caption", text(ae.getAsJsonObject(), "caption"));
            out.add("data", data);
            analytic.add(out);
        }
        return analytic;
    }

    private static float divide(float a, float b) {
        return b == 0 ? 0f : a / b;
    }

    /** The answered rows of the first source that asked for metric. */
    private static JsonArray rowsOf(JsonArray sources, JsonArray retrived, String metric) {
        for (int i = 0; i < sources.size(); i++) {
            JsonObject source = sources.get(i).getAsJsonObject();
            if (source.has("preprocess_data") && source.get("preprocess_data").isJsonArray()
                    && source.getAsJsonArray("preprocess_data").contains(new JsonPrimitive(metric))) {
                return retrived.get(i).getAsJsonObject().getAsJsonArray("data");
            }
        }
        return new JsonArray();
    }

    /** Merges a store's row into the merged row of the n stores before it: counts add up, MEANS average. */
    private static void add(JsonObject into, JsonObject row, JsonArray metrics, int n) {
        for (JsonElement me : metrics) {
            String metric = me.getAsString();
            JsonObject a = into.getAsJsonObject(metric);
            JsonObject b = row.getAsJsonObject(metric);
            float w = MEANS.contains(metric) ? n / (n + 1f) : 1, v = MEANS.contains(metric) ? 1 / (n + 1f) : 1;
            JsonArray sum = new JsonArray();
            for (int i = 0; i < a.getAsJsonArray("row").size(); i++) {
                sum.add(w * a.getAsJsonArray("row").get(i).getAsFloat() + v * b.getAsJsonArray("row").get(i).getAsFloat());
            }
            a.add("row", sum);
            a.addProperty("avg", w * a.get("avg").getAsFloat() + v * b.get("avg").getAsFloat());
        }
    }
}
