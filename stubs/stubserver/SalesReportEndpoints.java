package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.StubServer.error;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;

/**
 * Part of the server stand-in (see StubServer): the daily sales report of the pelrinex module
 * ("SubSale/..." of RPlusApi, reached through HttpProxy). The catalogue (sales products, gifts,
 * competitor products) is in stubs/stubserver/sales.json; what users enter is kept per store, day
 * and user. The lists carry each item's entry of the day and its status (EnumSubStatus 0 not
 * entered, 1 saved, 2 submitted); GetStoreSaleData sums the day's entries per user and for the
 * whole store (a caller without the leader's right gets his own entry only, as the app asks with no
 * user and shows the first one); the Submit calls mark the day's entries of the store submitted, after which a save
 * is refused.
 */
public final class SalesReportEndpoints {

    /** The sales report leader's right (SalesConstant.IS_LEADER in the app): he sees every colleague's entry. */
    private static final long LEADER = 1L << 61;

    private final StubServer s;
    private final JsonObject catalogue;
    /** store|date|user -> {"products":{id:entry}, "gifts":{...}, "contends":{...}}. */
    private final Map<String, JsonObject> entries = new LinkedHashMap<>();

    private SalesReportEndpoints(StubServer s, JsonObject catalogue) {
        this.s = s;
        this.catalogue = catalogue;
    }

    public static void register(StubServer s) throws IOException {
        SalesReportEndpoints e = new SalesReportEndpoints(s, StubServer.seed("sales"));
        s.on("SubSale/GetStoreProductList", c -> e.list(c, "products", "ProductId", "ProductCategoryList"));
        s.on("SubSale/GetStoreSaleList", c -> e.list(c, "gifts", "ProductId", "SaleCategoryList"));
        s.on("SubSale/GetStoreContendList", c -> e.list(c, "contends", "ContendProductId", "SaleCategoryList"));
        s.on("SubSale/SaveStoreProduct", c -> e.save(c, "products", "ProductId"));
        s.on("SubSale/SaveStoreGift", c -> e.save(c, "gifts", "ProductId"));
        s.on("SubSale/SaveContendProduct", c -> e.save(c, "contends", "ContendProductId"));
        s.on("SubSale/SubmitStoreProduct", c -> e.submit(c, "products"));
        s.on("SubSale/SubmitStoreGift", c -> e.submit(c, "gifts"));
        s.on("SubSale/SubmitContendProduct", c -> e.submit(c, "contends"));
        s.on("SubSale/GetStoreSaleData", e::saleData);
        s.on("SubSale/GetLastContendProduct", e::lastContend);
        s.on("SubSale/GetYesterdayStock", e::yesterdayStock);
    }

    private static String key(String store, String date, String user) {
        return store + "|" + date + "|" + user;
    }

    private JsonObject day(String store, String date, String user) {
        return entries.computeIfAbsent(key(store, date, user), k -> {
            JsonObject o = new JsonObject();
            o.add("products", new JsonObject());
            o.add("gifts", new JsonObject());
            o.add("contends", new JsonObject());
            return o;
        });
    }

    private static JsonObject data(StubServer.Call c) {
        return c.data != null && c.data.isJsonObject() ? c.data.getAsJsonObject() : new JsonObject();
    }

    /** The user the list is for: the one asked for, else the caller. */
    private static String userOf(StubServer.Call c) {
        String user = c.param("UserId");
        return user.isEmpty() ? text(c.user, "UserId") : user;
    }

    private Object list(StubServer.Call c, String kind, String idField, String listName) {
        JsonObject day = day(c.param("StoreId"), c.param("Date"), userOf(c)).getAsJsonObject(kind);
        JsonArray categories = catalogue.getAsJsonArray(kind).deepCopy();
        for (JsonElement ce : categories) {
            for (JsonElement se : ce.getAsJsonObject().getAsJsonArray("SubCategories")) {
                JsonObject sub = se.getAsJsonObject();
                sub.addProperty("ParentId", text(ce.getAsJsonObject(), "CategoryId"));
                for (JsonElement pe : sub.getAsJsonArray("Products")) {
                    JsonObject p = pe.getAsJsonObject();
                    p.addProperty("CategoryId", text(sub, "CategoryId"));
                    p.addProperty("ParentId", text(ce.getAsJsonObject(), "CategoryId"));
                    JsonObject entry = day.getAsJsonObject(text(p, idField));
                    p.addProperty("EnumSubStatus", entry == null ? 0 : entry.get("Submitted").getAsBoolean() ? 2 : 1);
                    if (entry != null) {
                        for (Map.Entry<String, JsonElement> f : entry.entrySet()) {
                            if (!"Submitted".equals(f.getKey())) p.add(f.getKey(), f.getValue());
                        }
                    }
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add(listName, categories);
        return ok(out);
    }

    private Object save(StubServer.Call c, String kind, String idField) {
        JsonObject d = data(c);
        String id = text(d, idField);
        JsonObject day = day(text(d, "StoreId"), text(d, "Date"), text(c.user, "UserId")).getAsJsonObject(kind);
        JsonObject old = day.getAsJsonObject(id);
        if (old != null && old.get("Submitted").getAsBoolean()) return error(1, "This day's report was submitted.");
        JsonObject entry = d.deepCopy();
        entry.remove("StoreId");
        entry.remove("Date");
        if ("products".equals(kind)) {
            int quantity = 0;
            double sales = 0;
            for (JsonElement ce : entry.has("Commodities") ? entry.getAsJsonArray("Commodities") : new JsonArray()) {
                int q = ce.getAsJsonObject().get("SaleQuantity").getAsInt();
                quantity += q;
                sales += q * ce.getAsJsonObject().get("UnitPrice").getAsDouble();
            }
            entry.addProperty("SaleQuantity", String.valueOf(quantity));
            entry.addProperty("Sales", String.valueOf(sales));
            entry.addProperty("DayQuantity", text(entry, "DayStock")); // the stock left, as the lists give it
        }
        if ("contends".equals(kind) && entry.has("PicturePaths")) entry.add("Pics", entry.remove("PicturePaths"));
        entry.addProperty("Submitted", false);
        day.add(id, entry);
        return ok(null);
    }

    private Object submit(StubServer.Call c, String kind) {
        String prefix = c.param("StoreId") + "|" + c.param("Date") + "|";
        for (Map.Entry<String, JsonObject> e : entries.entrySet()) {
            if (!e.getKey().startsWith(prefix)) continue;
            for (Map.Entry<String, JsonElement> item : e.getValue().getAsJsonObject(kind).entrySet()) {
                item.getValue().getAsJsonObject().addProperty("Submitted", true);
            }
        }
        return ok(null);
    }

    private Object saleData(StubServer.Call c) {
        String prefix = c.param("StoreId") + "|" + c.param("Date") + "|";
        String only = (c.user.get("Rights").getAsLong() & LEADER) != 0 ? null : text(c.user, "UserId");
        JsonArray users = new JsonArray();
        double amount = 0;
        int quantity = 0;
        int given = 0;
        int stock = 0;
        int contends = 0;
        boolean anyUser = false;
        for (Map.Entry<String, JsonObject> e : entries.entrySet()) {
            if (!e.getKey().startsWith(prefix)) continue;
            String userId = e.getKey().substring(prefix.length());
            if (only != null && !only.equals(userId)) continue;
            JsonObject day = e.getValue();
            double a = 0;
            int q = 0;
            for (Map.Entry<String, JsonElement> p : day.getAsJsonObject("products").entrySet()) {
                a += Double.parseDouble(text(p.getValue().getAsJsonObject(), "Sales"));
                q += Integer.parseInt(text(p.getValue().getAsJsonObject(), "SaleQuantity"));
            }
            int g = 0;
            int st = 0;
            for (Map.Entry<String, JsonElement> p : day.getAsJsonObject("gifts").entrySet()) {
                g += number(text(p.getValue().getAsJsonObject(), "GiveQuantity"));
                st += number(text(p.getValue().getAsJsonObject(), "DayStock"));
            }
            int n = day.getAsJsonObject("contends").size();
            JsonObject user = s.find("users", "UserId", userId);
            users.add(record(userId, user == null ? userId : text(user, "FirstName") + " " + text(user, "SurName"),
                    a, q, g, st, n, submitted(day, "products"), submitted(day, "gifts"), submitted(day, "contends")));
            amount += a;
            quantity += q;
            given += g;
            stock += st;
            contends += n;
            anyUser = true;
        }
        JsonObject out = new JsonObject();
        out.add("All", record("", "", amount, quantity, given, stock, contends, anyUser && allSubmitted(prefix, "products"),
                anyUser && allSubmitted(prefix, "gifts"), anyUser && allSubmitted(prefix, "contends")));
        out.add("Users", users);
        return ok(out);
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean submitted(JsonObject day, String kind) {
        JsonObject items = day.getAsJsonObject(kind);
        if (items.size() == 0) return false;
        for (Map.Entry<String, JsonElement> i : items.entrySet()) {
            if (!i.getValue().getAsJsonObject().get("Submitted").getAsBoolean()) return false;
        }
        return true;
    }

    private boolean allSubmitted(String prefix, String kind) {
        boolean any = false;
        for (Map.Entry<String, JsonObject> e : entries.entrySet()) {
            if (!e.getKey().startsWith(prefix) || e.getValue().getAsJsonObject(kind).size() == 0) continue;
            if (!submitted(e.getValue(), kind)) return false;
            any = true;
        }
        return any;
    }

    private static JsonObject record(String userId, String name, double amount, int quantity, int given, int stock,
                                     int contends, boolean productsDone, boolean giftsDone, boolean contendsDone) {
        JsonObject commodity = new JsonObject();
        commodity.addProperty("Amount", String.valueOf(amount));
        commodity.addProperty("Quantity", String.valueOf(quantity));
        commodity.addProperty("IsSubmit", productsDone);
        JsonObject gift = new JsonObject();
        gift.addProperty("ConsumptionCount", String.valueOf(given));
        gift.addProperty("DayStock", String.valueOf(stock));
        gift.addProperty("IsSubmit", giftsDone);
        JsonObject competitive = new JsonObject();
        competitive.addProperty("Quantity", String.valueOf(contends));
        competitive.addProperty("IsSubmit", contendsDone);
        JsonObject r = new JsonObject();
        r.addProperty("UserId", userId);
        r.addProperty("UserName", name);
        r.add("CommodityRecord", commodity);
        r.add("GiftRecord", gift);
        r.add("CompetitiveRecord", competitive);
        return r;
    }

    /** The latest price and sales figure entered for a competitor product in the store. */
    private Object lastContend(StubServer.Call c) {
        String store = c.param("StoreId") + "|";
        String id = c.param("ContendProductId");
        JsonObject latest = null;
        String latestDate = "";
        for (Map.Entry<String, JsonObject> e : entries.entrySet()) {
            if (!e.getKey().startsWith(store)) continue;
            String date = e.getKey().split("\\|")[1];
            JsonObject entry = e.getValue().getAsJsonObject("contends").getAsJsonObject(id);
            if (entry != null && date.compareTo(latestDate) >= 0) {
                latest = entry;
                latestDate = date;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("DayPrice", latest == null ? "" : text(latest, "DayPrice"));
        out.addProperty("SalesPresent", latest == null ? "" : text(latest, "SalesPresent"));
        out.addProperty("UnitPrice", latest == null ? "" : text(latest, "DayPrice"));
        return ok(out);
    }

    /** The gift stock the store reported on the latest day before today's entries. */
    private Object yesterdayStock(StubServer.Call c) {
        String store = c.param("StoreId") + "|";
        String id = c.param("ProductId");
        String stock = "";
        String latestDate = "";
        for (Map.Entry<String, JsonObject> e : entries.entrySet()) {
            if (!e.getKey().startsWith(store)) continue;
            String date = e.getKey().split("\\|")[1];
            JsonObject entry = e.getValue().getAsJsonObject("gifts").getAsJsonObject(id);
            if (entry != null && date.compareTo(latestDate) > 0 && entry.get("Submitted").getAsBoolean()) {
                stock = text(entry, "DayStock");
                latestDate = date;
            }
        }
        return ok(stock);
    }
}
