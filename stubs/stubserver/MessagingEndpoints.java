package stubserver;

import static stubserver.StubServer.error;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;
import static stubserver.StubServer.without;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the server stand-in (see StubServer): the endpoints of messaging and contacts cards (message centre, chat, store and customer cards).
 * The message centre's notices are StartEndpoints' (User/GetNoticeInfoList, GetNoticeDetailList, ReadNotice).
 * Records: seed.json's stores, plus the tables of stubs/stubserver/messaging.json (or the file named by
 * the system property stubserver.messaging): storeDetails, fieldSettings (added to seed.json's), storePlans, careers, customers, purchases.
 */
final class MessagingEndpoints {

    private MessagingEndpoints() {
    }

    static void register(StubServer s) throws IOException {
        JsonObject seed = StubServer.seed("messaging");
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) s.table(e.getKey()).addAll(e.getValue().getAsJsonArray());
        }

        // Store card (StoreService.getStoreDetailInfo): a store of the user's company with its card details.
        s.on("Store/GetStoreInfo", c -> {
            JsonObject store = ownStore(s, c, c.param("storeID"));
            if (store == null) return error(1, "No such store");
            JsonObject d = without(store, "OwnerId", "Address");
            d.addProperty("StoreAddress", text(store, "Address"));
            JsonObject extra = s.find("storeDetails", "StoreId", text(store, "StoreId"));
            if (extra != null) {
                for (Map.Entry<String, JsonElement> e : extra.entrySet()) d.add(e.getKey(), e.getValue());
            }
            return ok(d);
        });

        // Store card badge (Retrofit): the store's maintenance plans still waiting (MntStatus 0).
        s.on("StoreMntNew/GetPlanCount", c -> {
            int count = 0;
            if (ownStore(s, c, c.param("storeId")) != null) {
                for (JsonElement e : s.where("storePlans", "StoreId", c.param("storeId"))) {
                    if (e.getAsJsonObject().get("MntStatus").getAsInt() == 0) count++;
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("PlanCount", count);
            return d;
        });

        // Store calendar (Retrofit, JSON body StoreCalendarBean): plans of the listed stores from
        // StartDate to EndDate (yyyy-MM-dd, both days included).
        s.on("StoreMntNew/GetMaintainerPlans", c -> {
            JsonArray out = new JsonArray();
            String from = c.param("StartDate");
            String to = c.param("EndDate");
            JsonElement ids = c.data != null && c.data.isJsonObject() ? c.data.getAsJsonObject().get("StoreIdList") : null;
            if (ids == null || !ids.isJsonArray()) return out;
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject store = ownStore(s, c, id.getAsString());
                if (store == null) continue;
                for (JsonElement e : s.where("storePlans", "StoreId", id.getAsString())) {
                    JsonObject p = e.getAsJsonObject();
                    String day = text(p, "PlanDate").substring(0, 10);
                    if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                        p.addProperty("StoreName", text(store, "StoreName"));
                        out.add(p);
                    }
                }
            }
            return out;
        });

        // Customer card: the company's careers, to name the customer's one.
        s.on("Customer/GetCareerList", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.where("careers", "OwnerId", text(c.user, "OwnerId"))) {
                out.add(without(e.getAsJsonObject(), "OwnerId"));
            }
            return ok(out);
        });

        // Purchase record: the purchases of a customer of the user's company.
        s.on("Customer/GetPurchaseList", c -> {
            JsonObject customer = s.find("customers", "CustomerId", c.param("CustomerId"));
            if (customer == null || !text(customer, "OwnerId").equals(text(c.user, "OwnerId"))) {
                return error(1, "No such customer");
            }
            return ok(s.where("purchases", "CustomerId", text(customer, "CustomerId")));
        });
    }

    /** The store of that id if it belongs to the signed-in user's company, else null. */
    private static JsonObject ownStore(StubServer s, StubServer.Call c, String storeId) {
        JsonObject store = s.find("stores", "StoreId", storeId);
        return store != null && text(store, "OwnerId").equals(text(c.user, "OwnerId")) ? store : null;
    }
}
