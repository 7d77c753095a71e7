package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;

/**
 * Part of the server stand-in (see StubServer): the endpoints of store maintenance (repair and prop requests, approvals, work orders) and the Contacts tab.
 * Its records come from stubs/stubserver/maintenance.json (or the file named by stubserver.maintenance):
 * the maintenance module and rights it adds to seed.json's companies and users, the requests of the
 * seeded stores ("mntRequests"), and which of seed.json's approvals concern a request.
 */
final class MaintenanceEndpoints {

    private MaintenanceEndpoints() {
    }

    static void register(StubServer s) throws IOException {
        JsonObject seed = StubServer.seed("maintenance");
        for (JsonElement e : seed.getAsJsonArray("modules")) {
            JsonObject owner = s.find("owners", "OwnerId", text(e.getAsJsonObject(), "OwnerId"));
            if (owner != null) owner.getAsJsonArray("ModelList").add(StubServer.without(e.getAsJsonObject(), "OwnerId"));
        }
        for (JsonElement e : seed.getAsJsonArray("mntRights")) {
            JsonObject user = s.find("users", "UserId", text(e.getAsJsonObject(), "UserId"));
            if (user != null) user.add("MntRights", e.getAsJsonObject().get("MntRights"));
        }
        JsonObject groups = seed.getAsJsonObject("statusGroups");
        for (String table : new String[]{"mntRequests", "approvalLinks", "propVendors", "mntPlans"}) {
            s.table(table).addAll(seed.getAsJsonArray(table));
        }

        // rpsdk sync of scene "Maintenance": the company's repair categories, problems, data
        // dictionary (priorities, prop reasons), prop categories, props and the stores' props and
        // categories, as full tables of the SDK's database (table "Maintenance_" + name). Each entry
        // of syncTables names its record table and its columns in the order of the app's DAO (raw
        // queries read the prop table by position); a store's last request of a prop or category
        // comes from mntRequests. The key counts the records.
        for (JsonElement e : seed.getAsJsonArray("syncTables")) {
            s.table(text(e.getAsJsonObject(), "records")).addAll(seed.getAsJsonArray(text(e.getAsJsonObject(), "records")));
        }
        s.on("MntSync/syncdata", c -> {
            List<String> stores = stores(s, c, "");
            JsonArray tables = new JsonArray();
            long key = s.table("mntRequests").size();
            for (JsonElement e : seed.getAsJsonArray("syncTables")) {
                JsonObject t = e.getAsJsonObject();
                JsonArray schema = new JsonArray();
                for (JsonElement col : t.getAsJsonArray("columns")) {
                    JsonObject column = new JsonObject();
                    column.add("Name", col);
                    column.addProperty("DataType", "string");
                    schema.add(column);
                }
                JsonArray rows = new JsonArray();
                List<JsonObject> records = new ArrayList<>();
                for (JsonElement r : s.table(text(t, "records"))) records.add(r.getAsJsonObject());
                if ("storeCategories".equals(text(t, "records"))) records.addAll(requestedCategories(s, c, stores));
                for (JsonObject record : records) {
                    if (record.has("ownerid") ? !text(record, "ownerid").equals(text(c.user, "OwnerId")) : !stores.contains(text(record, "storeid"))) continue;
                    JsonObject row = new JsonObject();
                    for (JsonElement col : t.getAsJsonArray("columns")) row.add(col.getAsString(), record.get(col.getAsString()));
                    row.addProperty("isdeleted", false);
                    if (record.has("storeid")) row.addProperty("lastrequestdate", lastRequest(s, record));
                    rows.add(row);
                }
                key += rows.size();
                JsonObject table = new JsonObject();
                table.add("table", t.get("table"));
                table.add("primarykey", t.get("key"));
                table.add("schema", schema);
                table.add("rows", rows);
                tables.add(table);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("synckey", key);
            d.put("increment", false);
            d.put("Changes", !String.valueOf(key).equals(c.param("synckey")));
            d.put("tables", tables);
            return ok(d);
        });

        // Retrofit: the prop catalogue of a store (the prop tab): the enabled category tree, and
        // the store's props with their three categories, default vendor (the one with the most
        // stock) and last request; props added in the last 30 days are also "new".
        s.on("PropMntNew/GetStorePropMapping", c -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("CategoryList", propCategories(s, c, ""));
            List<Map<String, Object>> props = new ArrayList<>();
            List<Map<String, Object>> fresh = new ArrayList<>();
            for (JsonElement e : s.where("storeProps", "storeid", c.param("storeid"))) {
                JsonObject p = s.find("props", "propid", text(e.getAsJsonObject(), "propid"));
                if (p == null || !text(p, "ownerid").equals(text(c.user, "OwnerId"))) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("PropId", text(p, "propid"));
                m.put("PropCode", text(p, "propcode"));
                m.put("PropName", text(p, "propname"));
                m.put("CategoryId", text(p, "categoryid"));
                m.put("Specification", text(p, "specification"));
                m.put("Size", text(p, "size"));
                m.put("Unit", text(p, "unit"));
                m.put("UnitPrice", text(p, "unitprice"));
                m.put("Safestock", p.get("safestock").getAsInt());
                m.put("EffectiveStock", text(p, "effectivestock"));
                m.put("LastRequestDate", lastRequest(s, e.getAsJsonObject()));
                JsonObject c3 = s.find("propCategories", "categoryid", text(p, "categoryid"));
                JsonObject c2 = s.find("propCategories", "categoryid", text(c3, "parentid"));
                JsonObject c1 = s.find("propCategories", "categoryid", text(c2, "parentid"));
                JsonObject[] levels = {c1, c2, c3};
                for (int i = 0; i < 3; i++) {
                    m.put("C" + (i + 1) + "Id", text(levels[i], "categoryid"));
                    m.put("C" + (i + 1) + "Name", text(levels[i], "category"));
                }
                JsonObject vendor = null;
                for (JsonElement v : s.where("propVendors", "PropID", text(p, "propid"))) {
                    if (vendor == null || v.getAsJsonObject().get("Stock").getAsInt() > vendor.get("Stock").getAsInt()) vendor = v.getAsJsonObject();
                }
                m.put("DefaultVendorId", text(vendor, "VendorId"));
                m.put("DefaultVendorName", text(vendor, "VendorName"));
                props.add(m);
                if (p.has("adddate") && text(p, "adddate").compareTo(StubServer.format("yyyy-MM-dd HH:mm:ss")
                        .format(new java.util.Date(new java.util.Date().getTime() - 30L * 86400000))) > 0) fresh.add(m);
            }
            d.put("PropInfoList", props);
            d.put("NewPropInfoList", fresh);
            return d;
        });

        // The requests of the stores under DomainNo (all the company's stores when empty), newest
        // first, matching Content and State (a status, or a summary state 100-105), paged after Stamp.
        s.on("StoreMnt/QueryIssueRequestOrder", c -> {
            List<JsonObject> list = requests(s, c, groups, c.param("State"));
            int from = 0;
            for (int i = 0; i < list.size(); i++) {
                if (text(list.get(i), "IssueID").equals(c.param("Stamp"))) from = i + 1;
            }
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(list.size(), from + 20); i++) page.add(list.get(i));
            return ok(page);
        });

        // Checks a store's batch of new requests before it is sent: the store must be the company's
        // (State 1), the user must hold a maintenance right (State 2) and a prop may not be asked
        // for beyond its stock (State 17). Data lists the refused issues.
        s.on("StoreMnt/IsValidRequest", c -> ok(refused(s, c)));

        // Sends a store's batch: each issue becomes a request of the store, to be sent (status 1).
        s.on("StoreMnt/BuildMntRequestOrder", c -> {
            JsonArray refused = refused(s, c);
            if (refused.size() > 0) return ok(refused);
            for (JsonObject batch : batches(c)) {
                JsonObject store = s.find("stores", "StoreId", text(batch, "StoreID"));
                for (JsonElement e : batch.getAsJsonArray("IssueList")) {
                    JsonObject issue = e.getAsJsonObject();
                    JsonObject r = new JsonObject();
                    int n = s.table("mntRequests").size() + 1;
                    r.addProperty("IssueID", "MI" + n);
                    r.addProperty("RequestID", "MR" + n);
                    r.addProperty("RequestType", issue.get("IssueType").getAsInt());
                    r.addProperty("StoreID", text(store, "StoreId"));
                    r.addProperty("UserId", text(c.user, "UserId"));
                    r.addProperty("CategoryID", text(issue, "CategoryID"));
                    r.addProperty("Category", text(issue, "Category"));
                    r.addProperty("ItemName", text(issue, "ItemName"));
                    r.addProperty("MntContent", text(issue, "MntContent"));
                    r.addProperty("MntStatus", 1);
                    r.addProperty("Priority", text(issue, "Priority"));
                    // A prop request keeps its prop, count and reason; any request its related persons.
                    if (issue.has("ItemID")) {
                        r.addProperty("PropID", text(issue, "ItemID"));
                        r.add("ApplyCount", issue.get("ApplyCount"));
                        r.addProperty("ApplyReason", text(issue, "ApplyReason"));
                    }
                    if (issue.has("IssueUsers")) r.add("IssueUsers", issue.get("IssueUsers"));
                    String now = StubServer.now();
                    r.addProperty("AddDate", now);
                    r.addProperty("UpdateDate", now);
                    s.table("mntRequests").add(r);
                }
            }
            return ok(null);
        });

        // How many requests each status and summary state has.
        s.on("StoreMnt/QueryIssueState", c -> {
            JsonArray out = new JsonArray();
            List<String> states = new ArrayList<>(groups.keySet());
            states.add(0, "100");
            for (int status = 1; status <= 17; status++) states.add(String.valueOf(status));
            for (String state : states) {
                JsonObject bean = new JsonObject();
                bean.addProperty("State", Integer.parseInt(state));
                bean.addProperty("IssueCount", requests(s, c, groups, state).size());
                out.add(bean);
            }
            return ok(out);
        });

        // A prop request of one of the company's stores (KeyID), with its four stages drawn from its status.
        s.on("PropMnt/GetPropRequestDetail", c -> {
            JsonObject r = s.find("mntRequests", "IssueID", c.param("KeyID"));
            JsonObject store = r == null ? null : s.find("stores", "StoreId", text(r, "StoreID"));
            if (r == null || !"0".equals(text(r, "RequestType")) || !text(store, "OwnerId").equals(text(c.user, "OwnerId"))) {
                return StubServer.error(1, "No such prop request");
            }
            JsonObject applicant = s.find("users", "UserId", text(r, "UserId"));
            int status = r.get("MntStatus").getAsInt();
            JsonObject d = new JsonObject();
            d.addProperty("PRDID", text(r, "IssueID"));
            d.addProperty("PRDCode", text(r, "RequestID"));
            d.addProperty("Status", status);
            d.addProperty("StoreID", text(store, "StoreId"));
            d.addProperty("StoreName", text(store, "StoreName"));
            d.addProperty("UserId", text(applicant, "UserId"));
            d.addProperty("UserName", text(applicant, "FirstName") + " " + text(applicant, "SurName"));
            d.addProperty("ApplyUserRank", applicant == null ? 0 : applicant.get("Rank").getAsInt());
            for (String f : new String[]{"Priority", "AddDate", "CategoryID", "Category", "PropID", "ApplyCount", "ApplyReason", "MntContent", "CompleteDate"}) {
                if (r.has(f)) d.add(f, r.get(f));
            }
            d.addProperty("PropName", text(r, "ItemName"));
            d.addProperty("IsRepeat", false);
            // Stages: verify (W waiting, P held, R refused, A passed), delivery, acceptance, close.
            d.addProperty("PostCondition1", status == 1 || status == 2 || status == 16 ? "W" : status == 4 ? "P" : status == 5 ? "R" : "A");
            d.addProperty("PostCondition2", status == 13 || status == 17 ? "W" : status == 6 || status == 10 || status == 15 ? "D" : "N");
            d.addProperty("PostCondition3", status == 15 ? "W" : status == 10 ? "Q" : "N");
            d.addProperty("PostCondition4", status == 10 ? "A" : status == 11 ? "C" : "N");
            d.add("UserList", MaintenanceFlowEndpoints.users(s, r));
            d.add("Messages", MaintenanceFlowEndpoints.messages(s, r));
            d.add("CanHandleStatus", MaintenanceFlowEndpoints.actions(r));
            MaintenanceFlowEndpoints.addRole(s, r, d);
            return ok(d);
        });

        // The open requests (not finished) of the same prop (PropID) in the store (StoreID).
        s.on("PropMnt/QueryPropRepeatRequestData", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.where("mntRequests", "StoreID", c.param("StoreID"))) {
                JsonObject r = e.getAsJsonObject();
                if (!text(r, "PropID").equalsIgnoreCase(c.param("PropID")) || groups.getAsJsonArray("102").contains(r.get("MntStatus"))) continue;
                JsonObject applicant = s.find("users", "UserId", text(r, "UserId"));
                JsonObject d = new JsonObject();
                d.addProperty("PRDID", text(r, "IssueID"));
                d.addProperty("PRDCode", text(r, "RequestID"));
                d.addProperty("CategoryID", text(r, "CategoryID"));
                d.addProperty("Category", text(r, "Category"));
                d.addProperty("ItemID", text(r, "PropID"));
                d.addProperty("ItemName", text(r, "ItemName"));
                d.addProperty("ApplyCount", r.has("ApplyCount") ? r.get("ApplyCount").getAsInt() : 0);
                d.addProperty("ApprovalCount", r.has("ApprovalCount") ? r.get("ApprovalCount").getAsInt() : 0);
                d.addProperty("UserID", text(applicant, "UserId"));
                d.addProperty("UserName", text(applicant, "FirstName") + " " + text(applicant, "SurName"));
                d.addProperty("RequestDate", text(r, "AddDate"));
                d.addProperty("AddDate", text(r, "AddDate"));
                d.add("Status", r.get("MntStatus"));
                out.add(d);
            }
            return ok(out);
        });

        // The store's (StoreID) repair requests of a category (MCID) of the last 30 days, newest
        // first: the repair form opens with them when the store asked for the category lately, and
        // the verify list's repeat mark shows them.
        s.on("StoreMnt/QueryMntRepeatRequestData", c -> {
            if (!stores(s, c, "").contains(c.param("StoreID"))) return StubServer.error(1, "No such store");
            String since = StubServer.format("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(new java.util.Date().getTime() - 30L * 86400000));
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.where("mntRequests", "StoreID", c.param("StoreID"))) {
                JsonObject r = e.getAsJsonObject();
                if ("1".equals(text(r, "RequestType")) && text(r, "CategoryID").equalsIgnoreCase(c.param("MCID"))
                        && text(r, "AddDate").compareTo(since) > 0) list.add(r);
            }
            list.sort((a, b) -> text(b, "AddDate").compareTo(text(a, "AddDate")));
            JsonArray out = new JsonArray();
            for (JsonObject r : list) {
                JsonObject d = new JsonObject();
                d.addProperty("MRDID", text(r, "IssueID"));
                d.addProperty("MRDCode", text(r, "RequestID"));
                d.addProperty("StoreName", text(s.find("stores", "StoreId", text(r, "StoreID")), "StoreName"));
                categoryLevels(s, r, d);
                d.addProperty("UserName", s.userName(text(r, "UserId")));
                d.addProperty("AddDate", text(r, "AddDate"));
                d.add("MntStatus", r.get("MntStatus"));
                d.addProperty("ItemName", text(r, "ItemName"));
                out.add(d);
            }
            return ok(out);
        });

        // The store's (StoreID) finished repair requests of a category (MCID), which a new request
        // may rework; the repair form asks for them when it opens.
        s.on("StoreMnt/QueryRepairProjectList", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.where("mntRequests", "StoreID", c.param("StoreID"))) {
                JsonObject r = e.getAsJsonObject();
                if (!text(r, "CategoryID").equalsIgnoreCase(c.param("MCID")) || !"10".equals(text(r, "MntStatus"))) continue;
                JsonObject d = new JsonObject();
                d.addProperty("MRDID", text(r, "IssueID"));
                d.addProperty("MRDCode", text(r, "RequestID"));
                d.addProperty("MCID", text(r, "CategoryID"));
                d.addProperty("CategoryName", text(r, "Category"));
                d.addProperty("Problems", text(r, "ItemName"));
                d.addProperty("StoreID", text(r, "StoreID"));
                d.add("Status", r.get("MntStatus"));
                d.addProperty("AddDate", text(r, "AddDate"));
                d.addProperty("CompleteDate", text(r, "CompleteDate"));
                d.addProperty("IsWarrantyPeriod", r.has("IsWarrantyPeriod") ? r.get("IsWarrantyPeriod").getAsInt() : 0);
                out.add(d);
            }
            return ok(out);
        });

        // Retrofit: the company's maintenance plans (records mntPlans: OwnerId, Id, Value) the extra
        // filter offers; with none, the filter shows no plan or batch row.
        s.on("StoreMntNew/GetMntRequestPlanList", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.where("mntPlans", "OwnerId", text(c.user, "OwnerId"))) out.add(StubServer.without(e.getAsJsonObject(), "OwnerId"));
            return out;
        });

        // Retrofit: the batches (PlanBatch) of the plan requests (PlanId) of the company's stores, each once.
        s.on("StoreMntNew/GetPlanBatchList", c -> {
            List<String> stores = stores(s, c, "");
            java.util.TreeSet<String> out = new java.util.TreeSet<>();
            for (JsonElement e : s.table("mntRequests")) {
                JsonObject r = e.getAsJsonObject();
                if (stores.contains(text(r, "StoreID")) && !text(r, "PlanId").isEmpty() && !text(r, "PlanBatch").isEmpty()) out.add(text(r, "PlanBatch"));
            }
            return out;
        });

        // Retrofit: prop acceptance. Prop requests of the company's stores (under domainNo) waiting
        // for acceptance (status 15): their count, and the list grouped by request.
        s.on("PropMntNew/GetPrdCheckCount", c -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("WaitCheckCount", awaitingAcceptance(s, c).size());
            return d;
        });
        s.on("PropMntNew/GetPropMntRequestCheckList", c -> {
            Map<String, Map<String, Object>> heads = new LinkedHashMap<>();
            for (JsonObject r : awaitingAcceptance(s, c)) {
                JsonObject store = s.find("stores", "StoreId", text(r, "StoreID"));
                JsonObject applicant = s.find("users", "UserId", text(r, "UserId"));
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("UserId", text(applicant, "UserId"));
                user.put("UserName", text(applicant, "FirstName") + " " + text(applicant, "SurName"));
                user.put("Rank", applicant == null ? 0 : applicant.get("Rank").getAsInt());
                Map<String, Object> head = heads.computeIfAbsent(text(r, "RequestID"), k -> new LinkedHashMap<>());
                head.put("PRID", text(r, "RequestID"));
                head.put("PRCode", text(r, "RequestID"));
                head.put("UserId", text(applicant, "UserId"));
                head.put("AddUser", user);
                head.put("StoreId", text(store, "StoreId"));
                head.put("StoreName", text(store, "StoreName"));
                head.put("AddDate", text(r, "AddDate"));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("PRDID", text(r, "IssueID"));
                item.put("PRDCode", text(r, "IssueID"));
                item.put("CategoryId", text(r, "CategoryID"));
                item.put("Category", text(r, "Category"));
                item.put("PropId", text(r, "PropID"));
                item.put("PropName", text(r, "ItemName"));
                item.put("ApplyCount", r.has("ApplyCount") ? r.get("ApplyCount").getAsInt() : 0);
                item.put("ApprovalCount", r.has("ApprovalCount") ? r.get("ApprovalCount").getAsInt() : 0);
                item.put("Priority", text(r, "Priority"));
                ((List<Object>) head.computeIfAbsent("PrdList", k -> new ArrayList<>())).add(item);
            }
            return new ArrayList<>(heads.values());
        });

        // Urging: the signed-in user's own requests in progress (summary state 101) may be urged;
        // urging (a list of KeyID) stamps each of the company's requests with the time and a count.
        s.on("StoreMnt/QueryRemindList", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject r : requests(s, c, groups, "101")) {
                if (text(r, "UserId").equals(text(c.user, "UserId"))) out.add(r);
            }
            return ok(out);
        });
        s.on("StoreMnt/RemindIssues", c -> {
            List<String> stores = stores(s, c, "");
            for (JsonElement e : c.data.getAsJsonArray()) {
                JsonObject r = s.find("mntRequests", "IssueID", text(e.getAsJsonObject(), "KeyID"));
                if (r == null || !stores.contains(text(r, "StoreID"))) return StubServer.error(1, "No such request");
                r.addProperty("RemindDate", StubServer.now());
                r.addProperty("RemindCount", r.has("RemindCount") ? r.get("RemindCount").getAsInt() + 1 : 1);
            }
            return ok(null);
        });

        // Opening the module clears the signed-in user's maintenance notice: the message marks of
        // the user's own requests.
        s.on("StoreMnt/ClearMessageTile", c -> {
            for (JsonElement e : s.table("mntRequests")) {
                JsonObject r = e.getAsJsonObject();
                if (text(r, "UserId").equals(text(c.user, "UserId"))) r.addProperty("hasMessage", false);
            }
            return ok(null);
        });

        // The vendors of a prop with their stock.
        s.on("StoreMnt/GetPropVendorList", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.where("propVendors", "PropID", c.param("PropID"))) out.add(StubServer.without(e.getAsJsonObject(), "PropID"));
            return ok(out);
        });

        // Retrofit: the finished requests of the same prop in the store, which a new request may replace.
        s.on("PropMntNew/GetRepairProjectList", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonElement e : s.where("mntRequests", "StoreID", c.param("StoreId"))) {
                JsonObject r = e.getAsJsonObject();
                if (!text(r, "PropID").equalsIgnoreCase(c.param("PropId")) || !"10".equals(text(r, "MntStatus"))) continue;
                JsonObject store = s.find("stores", "StoreId", text(r, "StoreID"));
                JsonObject applicant = s.find("users", "UserId", text(r, "UserId"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("PRDID", text(r, "IssueID"));
                m.put("PropID", text(r, "PropID"));
                m.put("PropName", text(r, "ItemName"));
                m.put("CategoryId", text(r, "CategoryID"));
                m.put("FullCategory", text(r, "Category"));
                m.put("StoreId", text(store, "StoreId"));
                m.put("StoreName", text(store, "StoreName"));
                m.put("Status", r.get("MntStatus").getAsInt());
                m.put("ApplyUserName", text(applicant, "FirstName") + " " + text(applicant, "SurName"));
                m.put("ApplyUserRank", applicant == null ? 0 : applicant.get("Rank").getAsInt());
                m.put("AcceptanceCount", r.has("ApplyCount") ? r.get("ApplyCount").getAsInt() : 0);
                m.put("CompleteDate", text(r, "CompleteDate"));
                out.add(m);
            }
            return out;
        });

        // Retrofit: the approvals waiting for the signed-in user, by kind of request.
        s.on("ApproveFlow/GetWaitApproveCountDetail", c -> {
            Map<String, Object> d = new LinkedHashMap<>();
            List<Map<String, Object>> detail = new ArrayList<>();
            int total = 0;
            for (String code : new String[]{"mnt_request", "prop_request"}) {
                int n = waiting(s, c, code, "").size();
                total += n;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Code", code);
                m.put("IsOpen", n > 0);
                m.put("Count", n);
                detail.add(m);
            }
            d.put("Count", total);
            d.put("Detail", detail);
            return d;
        });

        s.on("ApproveFlow/GetWaitApproveList", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject[] w : waiting(s, c, c.param("obj"), c.param("domainNo"))) {
                JsonObject link = w[0];
                JsonObject request = w[1];
                JsonObject store = s.find("stores", "StoreId", text(request, "StoreID"));
                JsonObject applicant = s.find("users", "UserId", text(request, "UserId"));
                JsonObject content = new JsonObject();
                content.addProperty("MRDId", text(request, "IssueID"));
                content.addProperty("MRDCode", text(request, "RequestID"));
                content.addProperty("StoreId", text(store, "StoreId"));
                content.addProperty("StoreName", text(store, "StoreName"));
                content.addProperty("UserId", text(applicant, "UserId"));
                content.addProperty("UserName", text(applicant, "FirstName") + " " + text(applicant, "SurName"));
                content.addProperty("Category", text(request, "Category"));
                content.addProperty("Problems", text(request, "ItemName"));
                content.addProperty("AddDate", text(request, "AddDate").replace(' ', 'T'));
                // A prop request: its prop, counts, priority and the prop's unit price (the subtotal's).
                JsonObject prop = s.find("props", "propid", text(request, "PropID"));
                content.addProperty("UnitPrice", prop == null ? "0" : text(prop, "unitprice"));
                if (prop != null) {
                    content.addProperty("PRDId", text(request, "IssueID"));
                    content.addProperty("PRDCode", text(request, "RequestID"));
                    content.addProperty("PropName", text(request, "ItemName"));
                    content.addProperty("ApplyCount", request.get("ApplyCount").getAsInt());
                    content.addProperty("ApprovalCount", request.has("ApprovalCount") ? request.get("ApprovalCount").getAsInt() : 0);
                    for (JsonElement d : s.where("mntDatadict", "datatype", "Priority")) {
                        JsonObject dd = d.getAsJsonObject();
                        if (text(dd, "ownerid").equals(text(c.user, "OwnerId")) && text(dd, "datacode").equals(text(request, "Priority"))) {
                            content.addProperty("PriorityContent", text(dd, "dataname"));
                        }
                    }
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("ApplyId", text(link, "ApprovalId"));
                m.put("FlowAppId", text(link, "ApprovalId"));
                m.put("FlowUserAppId", text(link, "ApprovalId") + "-" + text(c.user, "UserId"));
                m.put("SourceId", text(request, "IssueID"));
                m.put("StoreId", text(store, "StoreId"));
                m.put("UserStatus", 0);
                m.put("Code", text(link, "Code"));
                m.put("DataContent", content.toString());
                out.add(m);
            }
            return out;
        });
    }

    /** The enabled prop categories of the company under parent, each with its children. */
    private static List<Map<String, Object>> propCategories(StubServer s, StubServer.Call c, String parent) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : s.where("propCategories", "ownerid", text(c.user, "OwnerId"))) {
            JsonObject pc = e.getAsJsonObject();
            if (!text(pc, "parentid").equals(parent) || !"1".equals(text(pc, "isenable"))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("CategoryId", text(pc, "categoryid"));
            m.put("Category", text(pc, "category"));
            m.put("Level", pc.get("level").getAsInt());
            m.put("ParentId", parent);
            m.put("IsEnable", true);
            m.put("ChildrenList", propCategories(s, c, text(pc, "categoryid")));
            out.add(m);
        }
        return out;
    }

    /** The latest AddDate of the requests of a store (storeid) for its prop (propid) or category (mcid), or "". */
    /**
     * The store and category pairs of the user's stores' repair requests that the seed's
     * storeCategories lack, as rows of that table: the app asks for a store's repeat requests of a
     * category only where the sync holds such a row.
     */
    private static List<JsonObject> requestedCategories(StubServer s, StubServer.Call c, List<String> stores) {
        Map<String, JsonObject> pairs = new LinkedHashMap<>();
        for (JsonElement e : s.table("mntRequests")) {
            JsonObject r = e.getAsJsonObject();
            String store = text(r, "StoreID"), category = text(r, "CategoryID");
            if (!"1".equals(text(r, "RequestType")) || !stores.contains(store)) continue;
            boolean seeded = false;
            for (JsonElement sc : s.where("storeCategories", "storeid", store)) {
                seeded |= text(sc.getAsJsonObject(), "mcid").equalsIgnoreCase(category);
            }
            if (seeded || pairs.containsKey(store + "|" + category)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("smcid", "SC-" + store + "-" + category);
            row.addProperty("storeid", store);
            row.addProperty("mcid", category);
            row.addProperty("ownerid", text(c.user, "OwnerId"));
            pairs.put(store + "|" + category, row);
        }
        return new ArrayList<>(pairs.values());
    }

    /** Category1..3 of a repair request: its category's levels, top first. */
    static void categoryLevels(StubServer s, JsonObject r, JsonObject d) {
        List<String> levels = new ArrayList<>();
        for (JsonObject mc = s.find("mntCategories", "mcid", text(r, "CategoryID")); mc != null && levels.size() < 3;
             mc = text(mc, "parentid").isEmpty() ? null : s.find("mntCategories", "mcid", text(mc, "parentid"))) {
            levels.add(0, text(mc, "categorymemo"));
        }
        for (int i = 0; i < levels.size(); i++) d.addProperty("Category" + (i + 1), levels.get(i));
    }

    private static String lastRequest(StubServer s, JsonObject record) {
        String last = "";
        for (JsonElement e : s.where("mntRequests", "StoreID", text(record, "storeid"))) {
            JsonObject r = e.getAsJsonObject();
            boolean same = record.has("propid") ? text(r, "PropID").equalsIgnoreCase(text(record, "propid"))
                    : text(r, "CategoryID").equalsIgnoreCase(text(record, "mcid"));
            if (same && text(r, "AddDate").compareTo(last) > 0) last = text(r, "AddDate");
        }
        return last;
    }

    /** The prop requests of the stores under domainNo (all the company's when empty) waiting for acceptance (status 15). */
    private static List<JsonObject> awaitingAcceptance(StubServer s, StubServer.Call c) {
        List<String> stores = stores(s, c, c.param("domainNo"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("mntRequests")) {
            JsonObject r = e.getAsJsonObject();
            if ("0".equals(text(r, "RequestType")) && "15".equals(text(r, "MntStatus")) && stores.contains(text(r, "StoreID"))) out.add(r);
        }
        return out;
    }

    /** The store batches of a request (Data is one batch or a list of them). */
    private static List<JsonObject> batches(StubServer.Call c) {
        List<JsonObject> out = new ArrayList<>();
        if (c.data != null && c.data.isJsonObject()) out.add(c.data.getAsJsonObject());
        if (c.data != null && c.data.isJsonArray()) {
            for (JsonElement e : c.data.getAsJsonArray()) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The issues of the store batches that may not be sent, each with its refusal codes. */
    private static JsonArray refused(StubServer s, StubServer.Call c) {
        JsonArray out = new JsonArray();
        boolean right = c.user.has("MntRights") && c.user.get("MntRights").getAsLong() != 0;
        for (JsonObject batch : batches(c)) {
            JsonObject store = s.find("stores", "StoreId", text(batch, "StoreID"));
            boolean ownStore = store != null && text(store, "OwnerId").equals(text(c.user, "OwnerId"));
            JsonArray issues = batch.has("IssueList") ? batch.getAsJsonArray("IssueList") : new JsonArray();
            for (JsonElement e : issues) {
                // A prop asked for in a greater quantity than its stock (17).
                JsonObject prop = s.find("props", "propid", text(e.getAsJsonObject(), "ItemID"));
                boolean overStock = "0".equals(text(e.getAsJsonObject(), "IssueType")) && prop != null
                        && e.getAsJsonObject().get("ApplyCount").getAsInt() > Integer.parseInt(text(prop, "effectivestock"));
                if (ownStore && right && !overStock) continue;
                JsonObject refusal = new JsonObject();
                refusal.addProperty("IssueId", text(e.getAsJsonObject(), "IssueID"));
                JsonArray state = new JsonArray();
                state.add(!ownStore ? 1 : !right ? 2 : 17);
                refusal.add("State", state);
                out.add(refusal);
            }
        }
        return out;
    }

    /** The signed-in company's requests of the stores under DomainNo matching Content and state, newest first. */
    private static List<JsonObject> requests(StubServer s, StubServer.Call c, JsonObject groups, String state) {
        List<String> stores = stores(s, c, c.param("DomainNo"));
        String content = c.param("Content").toLowerCase();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("mntRequests")) {
            JsonObject r = e.getAsJsonObject();
            if (!stores.contains(text(r, "StoreID"))) continue;
            JsonObject store = s.find("stores", "StoreId", text(r, "StoreID"));
            if (!content.isEmpty() && !(text(r, "ItemName") + " " + text(r, "Category") + " " + text(store, "StoreName"))
                    .toLowerCase().contains(content)) continue;
            if (!inState(r, groups, state) || !searched(r, c)) continue;
            JsonObject row = r.deepCopy();
            row.addProperty("StoreName", text(store, "StoreName"));
            row.addProperty("Warning", StubServer.flag(r, "Warning"));
            list.add(row);
        }
        list.sort((a, b) -> text(b, "AddDate").compareTo(text(a, "AddDate")));
        return list;
    }

    /**
     * The extra filter (SearchList) of the list: priority code, request type (0 prop, 1 repair,
     * -1 or none any), the days of AddDate from BeginTime to EndTime (yyyy-MM-dd), and the plans
     * (PlanNames: plan ids) and batches (PlanBatchs) of plan requests.
     */
    private static boolean searched(JsonObject r, StubServer.Call c) {
        JsonObject search = c.data != null && c.data.isJsonObject() && c.data.getAsJsonObject().has("SearchList")
                ? c.data.getAsJsonObject().getAsJsonObject("SearchList") : new JsonObject();
        String priority = text(search, "MianPriority"), type = text(search, "RequestType");
        String day = text(r, "AddDate").length() >= 10 ? text(r, "AddDate").substring(0, 10) : "";
        return (priority.isEmpty() || priority.equals(text(r, "Priority")))
                && (type.isEmpty() || "-1".equals(type) || type.equals(text(r, "RequestType")))
                && (text(search, "BeginTime").isEmpty() || day.compareTo(text(search, "BeginTime").substring(0, 10)) >= 0)
                && (text(search, "EndTime").isEmpty() || day.compareTo(text(search, "EndTime").substring(0, 10)) <= 0)
                && (!search.has("PlanNames") || search.getAsJsonArray("PlanNames").contains(r.get("PlanId")))
                && (!search.has("PlanBatchs") || search.getAsJsonArray("PlanBatchs").contains(r.get("PlanBatch")));
    }

    /** State "", "0", "-1" or 100: any; a summary state (101-105): its statuses; else the status itself. */
    private static boolean inState(JsonObject r, JsonObject groups, String state) {
        if (state.isEmpty() || "0".equals(state) || "-1".equals(state) || "100".equals(state)) return true;
        if (groups.has(state)) return groups.getAsJsonArray(state).contains(r.get("MntStatus"));
        return state.equals(text(r, "MntStatus"));
    }

    /** The ids of the signed-in company's stores in domain domainNo or below it, or the store of that number (all when empty). */
    static List<String> stores(StubServer s, StubServer.Call c, String domainNo) {
        String owner = text(c.user, "OwnerId");
        List<String> domains = new ArrayList<>();
        for (JsonElement e : s.where("domains", "OwnerId", owner)) {
            JsonObject d = e.getAsJsonObject();
            if (domainNo.isEmpty() || text(d, "DomainNo").equalsIgnoreCase(domainNo)) domains.add(text(d, "DomainId"));
        }
        for (int i = 0; i < domains.size(); i++) {
            for (JsonElement e : s.where("domains", "ParentDomainId", domains.get(i))) {
                String id = text(e.getAsJsonObject(), "DomainId");
                if (!domains.contains(id)) domains.add(id);
            }
        }
        List<String> out = new ArrayList<>();
        for (JsonElement e : s.where("stores", "OwnerId", owner)) {
            JsonObject st = e.getAsJsonObject();
            // A store stands for its own domain number too (a store picked as the filter).
            if (domainNo.isEmpty() || domains.contains(text(st, "DomainId")) || text(st, "DomainNo").equalsIgnoreCase(domainNo)) out.add(text(st, "StoreId"));
        }
        return out;
    }

    /** Approvals waiting for the signed-in user (Status 0) on requests of kind code, with their request. */
    private static List<JsonObject[]> waiting(StubServer s, StubServer.Call c, String code, String domainNo) {
        List<String> stores = stores(s, c, domainNo == null ? "" : domainNo);
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonElement e : s.where("approvals", "ApproverId", text(c.user, "UserId"))) {
            JsonObject approval = e.getAsJsonObject();
            JsonObject link = s.find("approvalLinks", "ApprovalId", text(approval, "ApprovalId"));
            if (!"0".equals(text(approval, "Status")) || link == null || !code.equalsIgnoreCase(text(link, "Code"))) continue;
            JsonObject request = s.find("mntRequests", "IssueID", text(link, "SourceId"));
            if (request != null && stores.contains(text(request, "StoreID"))) out.add(new JsonObject[]{link, request});
        }
        return out;
    }
}
