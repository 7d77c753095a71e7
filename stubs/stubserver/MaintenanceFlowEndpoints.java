package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;

/**
 * Part of the server stand-in (see StubServer): what a store maintenance request goes through after
 * it is sent, on the requests MaintenanceEndpoints keeps ("mntRequests"): the repair request detail
 * with the actions its status allows, the status actions of repair and prop requests, their tracks
 * (messages) and related persons, the approval of a request (ApproveFlow) and prop delivery with its
 * courier list. Its own records come from stubs/stubserver/maintenanceflow.json (or the file named by
 * stubserver.maintenanceflow): the couriers, whom each prop is for (propRoles), the companies'
 * delivery settings (ownerSettings), the work orders (mntOrders, each marking the requests it
 * holds with its MOID) and what a repair cost is recorded with (mntClassifications,
 * businessCategorys, currencies), the vendors' reports on the orders (tracks of types 3, 5 and 14),
 * the workers they send (tracks of type 19), the company's repair vendors (mntVendors) and their workers (mntMaintainers);
 * the cost records ("mntCostRecords"), tracks ("mntTracks") and related persons
 * ("mntRequestUsers") are kept as they are added.
 */
final class MaintenanceFlowEndpoints {

    /**
     * The action codes a request's status allows (repair, then prop), in the order the detail shows
     * them: RP hold, RR refuse, CL cancel, DD dispatch or deliver, CQ accept, CU not accept, RD
     * redispatch or redeliver, AV finish, RW rework.
     */
    private static final Map<Integer, String[]> REPAIR_ACTIONS = Map.of(1, new String[]{"RP", "RR", "CL"},
            2, new String[]{"RP", "RR", "CL"}, 4, new String[]{"DD", "CL"}, 13, new String[]{"CL"},
            14, new String[]{"CL"}, 6, new String[]{"CQ", "CU", "CL"}, 15, new String[]{"CL", "CQ", "CU"},
            8, new String[]{"RD", "AV", "CL"}, 7, new String[]{"AV"}, 5, new String[]{"CL", "RW"});
    private static final Map<Integer, String[]> PROP_ACTIONS = Map.of(1, new String[]{"RP", "RR", "CL"},
            2, new String[]{"RP", "RR", "CL"}, 13, new String[]{"DD", "CL"}, 15, new String[]{"CQ", "CU"},
            8, new String[]{"RD", "CL"}, 5, new String[]{"RW"});

    /** The status an action leads to, and the track message type it leaves. */
    private static final Map<String, int[]> STEPS = Map.of("RP", new int[]{2, 15}, "RR", new int[]{5, 14},
            "CL", new int[]{11, 5}, "RECALL", new int[]{11, 5}, "CQ", new int[]{10, 9}, "CU", new int[]{8, 8},
            "RD", new int[]{14, 7}, "AV", new int[]{10, 6}, "IC", new int[]{10, 6});

    private MaintenanceFlowEndpoints() {
    }

    static void register(StubServer s) throws IOException {
        JsonObject seed = StubServer.seed("maintenanceflow");
        s.table("couriers").addAll(seed.getAsJsonArray("couriers"));
        s.table("propRoles").addAll(seed.getAsJsonArray("propRoles"));
        for (String table : new String[]{"mntClassifications", "businessCategorys", "currencies", "mntTracks", "mntVendors", "mntMaintainers"}) {
            s.table(table).addAll(seed.getAsJsonArray(table));
        }
        for (JsonElement e : seed.getAsJsonArray("mntOrders")) {
            JsonObject order = StubServer.without(e.getAsJsonObject(), "IssueIDs");
            s.table("mntOrders").add(order);
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("IssueIDs")) {
                JsonObject r = s.find("mntRequests", "IssueID", id.getAsString());
                if (r != null) r.addProperty("MOID", text(order, "MOID"));
            }
        }
        // The companies' delivery settings (IsStoreTaskingProp: the company delivers props itself).
        for (JsonElement e : seed.getAsJsonArray("ownerSettings")) {
            JsonObject owner = s.find("owners", "OwnerId", text(e.getAsJsonObject(), "OwnerId"));
            if (owner != null) e.getAsJsonObject().entrySet().forEach(f -> owner.add(f.getKey(), f.getValue()));
        }

        registerOrders(s);
        registerCosts(s);

        // A repair request of one of the company's stores (KeyID) with its stages, tracks, related
        // persons and the actions its status allows.
        s.on("StoreMnt/GetMntRequestDetail", c -> {
            JsonObject r = request(s, c, c.param("KeyID"));
            if (r == null || "0".equals(text(r, "RequestType"))) return StubServer.error(1, "No such repair request");
            return ok(repairDetail(s, r));
        });

        // The requests waiting to be verified (statuses 1 and 2) of the stores under DomainNo, by
        // request: repair ones with their details as the repair detail gives them, prop ones with
        // the fields the prop check list reads.
        s.on("StoreMnt/QueryPendVerifyMntRequest", c -> ok(pending(s, c, "1")));
        s.on("PropMnt/QueryPendVerifyPropRequest", c -> ok(pending(s, c, "0")));

        // Retrofit: how many requests wait to be verified, repair and prop.
        s.on("StoreMntNew/GetWaitOrderCount", c -> {
            int mnt = 0, prop = 0;
            for (JsonElement e : pending(s, c, "1")) mnt += e.getAsJsonObject().getAsJsonArray("MntDetailList").size();
            for (JsonElement e : pending(s, c, "0")) prop += e.getAsJsonObject().getAsJsonArray("PropRequestDetail").size();
            JsonObject out = new JsonObject();
            out.addProperty("Count", mnt + prop);
            out.addProperty("CountMnt", mnt);
            out.addProperty("CountProp", prop);
            return out;
        });

        // A status action on requests (a list of {IssueID, StateCode, Message}): each request moves
        // to the action's status and keeps the message as a track.
        StubServer.Endpoint setStatus = c -> {
            for (JsonElement e : c.data.getAsJsonArray()) {
                JsonObject step = e.getAsJsonObject();
                JsonObject r = request(s, c, text(step, "IssueID"));
                String code = text(step, "StateCode").toUpperCase();
                if (r == null || !STEPS.containsKey(code)
                        || !java.util.Arrays.asList(allowed(r)).contains(code) && !"RECALL".equals(code)) {
                    return StubServer.error(1, "The request's status does not allow " + code);
                }
            }
            for (JsonElement e : c.data.getAsJsonArray()) {
                JsonObject step = e.getAsJsonObject();
                JsonObject r = request(s, c, text(step, "IssueID"));
                int[] to = STEPS.get(text(step, "StateCode").toUpperCase());
                JsonObject memo = step.has("Message") ? step.getAsJsonObject("Message").deepCopy() : new JsonObject();
                if (!memo.has("Remark") || memo.get("Remark").isJsonNull()) memo.addProperty("Remark", "");
                if (to[1] == 9) {
                    // Acceptance scores not given count as 0.
                    JsonObject acceptance = memo.has("Acceptance") ? memo.getAsJsonObject("Acceptance") : new JsonObject();
                    for (String f : new String[]{"Score", "Score1", "Score2", "MntDate"}) {
                        if (!acceptance.has(f)) acceptance.addProperty(f, f.equals("MntDate") ? StubServer.now() : "0");
                    }
                    memo.add("Acceptance", acceptance);
                }
                move(s, c, r, to[0], to[1], memo);
            }
            return ok(null);
        };
        s.on("StoreMnt/BatchMntStatusSetting", setStatus);
        s.on("PropMnt/BatchPropStatusSetting", setStatus);

        // A comment on a request or a work order (Message: IssueID, the request's or the order's,
        // Remark, Files, UserList), kept as a track of type 1.
        StubServer.Endpoint track = c -> {
            JsonObject memo = c.data.getAsJsonObject().getAsJsonObject("Message").deepCopy();
            JsonObject r = request(s, c, text(memo, "IssueID"));
            if (r == null) r = order(s, c, text(memo, "IssueID"));
            if (r == null) return StubServer.error(1, "No such request");
            addTrack(s, c, r, 1, memo);
            return ok(null);
        };
        s.on("StoreMnt/CommitMntRequestTrack", track);
        s.on("PropMnt/CommitPropRequestTrack", track);

        // Related persons of a request (IssueID) or an order (OrderId): users by UserId, others by name and e-mail; the answer is
        // the request's persons after the change. Removing goes by MUID.
        StubServer.Endpoint addUsers = c -> {
            JsonObject r = c.param("IssueID").isEmpty() ? order(s, c, c.param("OrderId")) : request(s, c, c.param("IssueID"));
            if (r == null) return StubServer.error(1, "No such request");
            JsonArray added = new JsonArray();
            for (JsonElement e : c.data.getAsJsonObject().getAsJsonArray("UserList")) {
                JsonObject in = e.getAsJsonObject();
                JsonObject u = new JsonObject();
                u.addProperty("MUID", "MU" + (s.table("mntRequestUsers").size() + 1));
                u.addProperty("IssueID", id(r));
                JsonObject user = s.find("users", "UserId", text(in, "UserId"));
                if (user != null) {
                    if (!s.where("mntRequestUsers", "IssueID", id(r)).toString().contains("\"" + text(user, "UserId") + "\"")) {
                        u.addProperty("UserId", text(user, "UserId"));
                        u.addProperty("UserName", name(user));
                        u.addProperty("Rank", user.get("Rank").getAsInt());
                        u.addProperty("PositionName", text(user, "Title"));
                        u.addProperty("UserEmail", text(user, "UserEmail"));
                    } else {
                        continue;
                    }
                } else {
                    u.addProperty("UserName", text(in, "UserName"));
                    u.addProperty("UserEmail", text(in, "UserEmail"));
                }
                s.table("mntRequestUsers").add(u);
                added.add(StubServer.without(u, "IssueID"));
            }
            if (added.size() > 0) addTrack(s, c, r, 3, memo("UserList", added));
            return ok(users(s, r));
        };
        s.on("StoreMnt/AddMntRequestDetailUser", addUsers);
        s.on("PropMnt/AddPropRequestUser", addUsers);
        StubServer.Endpoint removeUsers = c -> {
            JsonObject r = c.param("IssueID").isEmpty() ? order(s, c, c.param("OrderId")) : request(s, c, c.param("IssueID"));
            if (r == null) return StubServer.error(1, "No such request");
            JsonArray removed = new JsonArray();
            for (JsonElement e : c.data.getAsJsonObject().getAsJsonArray("UserList")) {
                JsonObject u = s.find("mntRequestUsers", "MUID", text(e.getAsJsonObject(), "MUID"));
                if (u == null || !text(u, "IssueID").equals(id(r))) continue;
                s.table("mntRequestUsers").remove(u);
                removed.add(StubServer.without(u, "IssueID"));
            }
            if (removed.size() > 0) addTrack(s, c, r, 2, memo("UserList", removed));
            return ok(users(s, r));
        };
        s.on("StoreMnt/DeleteMntRequestDetailUser", removeUsers);
        s.on("PropMnt/RemovePropRequestUser", removeUsers);
        s.on("StoreMnt/AddOrderUser", addUsers);
        s.on("PropMnt/AddOrderUser", addUsers);
        s.on("StoreMnt/DeleteOrderUser", removeUsers);
        s.on("PropMnt/DeleteOrderUser", removeUsers);

        // Retrofit: the signed-in user deletes a comment of their own (a track of type 1, MTID or
        // PTID) on one of the company's requests or orders; the detail then lists it no more.
        StubServer.Endpoint deleteTrack = c -> {
            JsonObject t = s.find("mntTracks", "MTID", c.param("MTID").isEmpty() ? c.param("PTID") : c.param("MTID"));
            if (t == null || !"1".equals(text(t, "MessageType")) || !text(t, "UserId").equals(text(c.user, "UserId"))
                    || request(s, c, text(t, "IssueID")) == null && order(s, c, text(t, "IssueID")) == null) {
                return new StubServer.Plain(400, "text/plain", "Only your own comments can be deleted".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            s.table("mntTracks").remove(t);
            return new StubServer.Plain(200, "application/json", new byte[0]);
        };
        s.on("StoreMntNew/DeleteMntRequestTrack", deleteTrack);
        s.on("PropMntNew/DeletePropRequestTrack", deleteTrack);

        // Retrofit: a worker a vendor sent to a repair (Id, records mntMaintainers), when the vendor
        // works for the signed-in company.
        s.on("StoreMntNew/GetMaintainer", c -> {
            JsonObject w = s.find("mntMaintainers", "MaintainerId", c.param("Id"));
            JsonObject vendor = w == null ? null : s.find("mntVendors", "VendorId", text(w, "VendorId"));
            if (vendor == null || !text(vendor, "OwnerId").equals(text(c.user, "OwnerId"))) {
                return new StubServer.Plain(404, "text/plain", "No such worker".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            return StubServer.without(w, "VendorId");
        });

        // Retrofit: the company's vendors (records mntVendors) that repair a category (MCID, or a
        // category above it) at one of its stores (StoreId).
        s.on("PropMntNew/GetVendors", c -> {
            JsonArray out = new JsonArray();
            if (!MaintenanceEndpoints.stores(s, c, "").contains(c.param("StoreId"))) return out;
            List<String> categories = new java.util.ArrayList<>();
            for (JsonObject mc = s.find("mntCategories", "mcid", c.param("MCID")); mc != null && !categories.contains(text(mc, "mcid"));
                 mc = s.find("mntCategories", "mcid", text(mc, "parentid"))) {
                categories.add(text(mc, "mcid"));
            }
            for (JsonElement e : s.where("mntVendors", "OwnerId", text(c.user, "OwnerId"))) {
                JsonObject v = e.getAsJsonObject();
                for (JsonElement mcid : v.getAsJsonArray("MCIDs")) {
                    if (categories.contains(mcid.getAsString())) {
                        JsonObject m = new JsonObject();
                        m.addProperty("VendorId", text(v, "VendorId"));
                        m.addProperty("VendorName", text(v, "VendorName"));
                        out.add(m);
                        break;
                    }
                }
            }
            return out;
        });

        // Retrofit: marks a repair request (MRDID) as under warranty (Type 1) or not (0); the
        // verify list and the detail send the mark back.
        s.on("StoreMntNew/UpdateWarrantyPeriod", c -> {
            JsonObject r = request(s, c, c.param("MRDID"));
            if (r == null || "0".equals(text(r, "RequestType")) || !c.param("Type").matches("[01]")) {
                return new StubServer.Plain(400, "text/plain", "No such repair request".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            r.addProperty("IsWarrantyPeriod", Integer.parseInt(c.param("Type")));
            return new StubServer.Plain(200, "application/json", new byte[0]);
        });

        // Retrofit: the approval of a request (sourceId) with its flows of approvers, one per level
        // (an approval record's Level, 1 when it has none), the current one the first not yet
        // agreed; null when the request needs none. Status and each approver's Status: 0 waiting,
        // 1 agreed, 2 refused.
        s.on("ApproveFlow/GetApplyBySourceId", c -> {
            JsonObject link = s.find("approvalLinks", "SourceId", c.param("sourceId"));
            JsonObject r = link == null ? null : request(s, c, text(link, "SourceId"));
            if (r == null) return null;
            String id = text(link, "ApprovalId");
            java.util.TreeMap<Integer, JsonArray> levels = new java.util.TreeMap<>();
            for (JsonElement e : s.where("approvals", "ApprovalId", id)) {
                JsonObject a = e.getAsJsonObject();
                JsonObject approver = s.find("users", "UserId", text(a, "ApproverId"));
                JsonObject u = new JsonObject();
                u.addProperty("Id", id + "-" + text(a, "ApproverId"));
                u.addProperty("UserId", text(a, "ApproverId"));
                u.addProperty("Status", a.get("Status").getAsInt());
                u.addProperty("Remark", text(a, "Remark"));
                u.addProperty("UserName", name(approver));
                u.addProperty("Rank", text(approver, "Rank"));
                u.addProperty("UpdatedTime", text(a, "UpdatedTime"));
                levels.computeIfAbsent(a.has("Level") ? a.get("Level").getAsInt() : 1, l -> new JsonArray()).add(u);
            }
            JsonArray flows = new JsonArray();
            JsonObject current = null;
            for (Map.Entry<Integer, JsonArray> level : levels.entrySet()) {
                List<Integer> states = new java.util.ArrayList<>();
                level.getValue().forEach(u -> states.add(u.getAsJsonObject().get("Status").getAsInt()));
                JsonObject flow = new JsonObject();
                flow.addProperty("Id", id + "-F" + level.getKey());
                flow.addProperty("ApplyId", id);
                flow.addProperty("Level", level.getKey());
                flow.addProperty("Status", states.contains(2) ? 2 : states.stream().allMatch(st -> st == 1) ? 1 : 0);
                flow.addProperty("FlowType", 1);
                flow.add("FlowUsers", level.getValue());
                flows.add(flow);
                if (current == null && flow.get("Status").getAsInt() != 1) current = flow;
            }
            if (current == null && flows.size() > 0) current = flows.get(flows.size() - 1).getAsJsonObject();
            JsonObject d = new JsonObject();
            d.addProperty("Id", id);
            d.addProperty("SourceId", text(r, "IssueID"));
            d.addProperty("CurrentFlowId", text(current, "Id"));
            d.add("Level", current == null ? null : current.get("Level"));
            d.addProperty("Status", approval(s, id));
            d.addProperty("OwnerId", text(c.user, "OwnerId"));
            d.addProperty("CreatedUserId", text(r, "UserId"));
            d.add("FlowApps", flows);
            return d;
        });

        // Retrofit: of the approvals to be decided (UpdateModels), the ones no longer waiting for
        // the signed-in user; the app asks again before it decides them.
        s.on("ApproveFlow/ValidFlowsStatus", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : c.data.getAsJsonObject().getAsJsonArray("UpdateModels")) {
                JsonObject a = approverRecord(s, c, e.getAsJsonObject());
                if (a == null || a.get("Status").getAsInt() != 0) out.add(text(e.getAsJsonObject(), "FlowUserAppId"));
            }
            return out;
        });

        // Retrofit: the signed-in user agrees (Status 1) or refuses (2). Once every approver agreed
        // the request goes on to be verified (status 1); one refusal refuses it (status 5).
        s.on("ApproveFlow/UpdateFlowUserStatus", c -> {
            for (JsonElement e : c.data.getAsJsonObject().getAsJsonArray("UpdateModels")) {
                JsonObject m = e.getAsJsonObject();
                JsonObject a = approverRecord(s, c, m);
                if (a == null || a.get("Status").getAsInt() != 0) continue;
                a.addProperty("Status", m.get("Status").getAsInt());
                a.addProperty("UpdatedTime", StubServer.now());
                JsonObject link = s.find("approvalLinks", "ApprovalId", text(a, "ApprovalId"));
                JsonObject r = link == null ? null : request(s, c, text(link, "SourceId"));
                int status = approval(s, text(a, "ApprovalId"));
                if (r != null && status != 0) move(s, c, r, status == 1 ? 1 : 5, status == 1 ? 6 : 14, memo("Remark", ""));
            }
            return new StubServer.Plain(200, "application/json", new byte[0]);
        });

        // Retrofit envelope: the delivery of prop requests (Message.PropDelivery, its PRDList): each
        // request to be delivered is delivered (status 15) and keeps the delivery as a track.
        s.on("PropMnt/CreatePropDelivery", c -> {
            JsonObject message = c.data.getAsJsonObject().getAsJsonObject("Message");
            JsonObject delivery = message.getAsJsonObject("PropDelivery");
            for (JsonElement e : delivery.getAsJsonArray("PRDList")) {
                JsonObject r = request(s, c, text(e.getAsJsonObject(), "KeyID"));
                if (r == null || !"0".equals(text(r, "RequestType")) || r.get("MntStatus").getAsInt() != 13) {
                    return StubServer.error(1, "The request is not waiting for delivery");
                }
                JsonObject memo = message.deepCopy();
                memo.getAsJsonObject("PropDelivery").remove("PRDList");
                memo.getAsJsonObject("PropDelivery").addProperty("DeliveryCount", text(r, "ApplyCount"));
                move(s, c, r, 15, 11, memo);
            }
            return ok(null);
        });

        // Retrofit: the couriers whose name holds name, a page of pageSize.
        s.on("kuaidi/api/basicdata/coms", c -> {
            String name = c.param("name").toLowerCase();
            int size = Math.max(1, Integer.parseInt(c.param("pageSize").isEmpty() ? "20" : c.param("pageSize")));
            int page = Math.max(1, Integer.parseInt(c.param("pageIndex").isEmpty() ? "1" : c.param("pageIndex")));
            JsonArray matching = new JsonArray();
            for (JsonElement e : s.table("couriers")) {
                if (text(e.getAsJsonObject(), "name").toLowerCase().contains(name)) matching.add(e.deepCopy());
            }
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) data.add(matching.get(i));
            JsonObject out = new JsonObject();
            out.add("data", data);
            return out;
        });
    }

    /**
     * The work orders: a verified batch of requests becomes one order per store and vendor
     * ("mntOrders", Status 11 ongoing, 8 finished, 10 closed); the order's requests go on to be
     * received (status 13) and come back with it.
     */
    private static void registerOrders(StubServer s) {
        // Checks a batch before it is sent: State 1 when every request waits to be verified, else
        // State 4 with the ones that do not.
        StubServer.Endpoint check = c -> {
            JsonArray errors = new JsonArray();
            for (JsonElement e : c.data.getAsJsonArray()) {
                JsonObject r = request(s, c, text(e.getAsJsonObject(), "KeyID"));
                int status = r == null ? 0 : r.get("MntStatus").getAsInt();
                if (status != 1 && status != 2) errors.add(text(e.getAsJsonObject(), "KeyID"));
            }
            JsonObject d = new JsonObject();
            d.addProperty("State", errors.size() == 0 ? 1 : 4);
            d.add("ErrorIdList", errors);
            return ok(d);
        };
        s.on("StoreMnt/IsValidIssue", check);
        s.on("PropMnt/IsValidIssue", check);

        // Sends a verified batch ({KeyID, Priority, VendorID, VendorName, ApprovalCount}): one order
        // per store and vendor, its requests to be received.
        StubServer.Endpoint build = c -> {
            for (JsonElement e : c.data.getAsJsonArray()) {
                JsonObject r = request(s, c, text(e.getAsJsonObject(), "KeyID"));
                int status = r == null ? 0 : r.get("MntStatus").getAsInt();
                if (status != 1 && status != 2) return StubServer.error(1, "The request is not waiting to be verified");
            }
            Map<String, JsonObject> batch = new LinkedHashMap<>();
            for (JsonElement e : c.data.getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject();
                JsonObject r = request(s, c, text(in, "KeyID"));
                JsonObject order = batch.get(text(r, "StoreID") + "|" + text(in, "VendorID"));
                if (order == null) {
                    int n = s.table("mntOrders").size() + 1;
                    order = new JsonObject();
                    order.addProperty("MOID", "MO" + n);
                    order.addProperty("MOCode", String.format("WO-%04d", n));
                    order.addProperty("IsMnt", !"0".equals(text(r, "RequestType")));
                    order.addProperty("StoreID", text(r, "StoreID"));
                    order.addProperty("VendorID", text(in, "VendorID"));
                    order.addProperty("VendorName", text(in, "VendorName"));
                    order.addProperty("Status", 11);
                    order.addProperty("AddDate", StubServer.now());
                    order.addProperty("UpdateTime", StubServer.now());
                    order.addProperty("AddUserId", text(c.user, "UserId"));
                    s.table("mntOrders").add(order);
                    batch.put(text(r, "StoreID") + "|" + text(in, "VendorID"), order);
                }
                for (String f : new String[]{"Priority", "VendorID", "VendorName", "ApprovalCount"}) {
                    if (in.has(f) && !in.get(f).isJsonNull()) r.add(f, in.get(f));
                }
                r.addProperty("MOID", text(order, "MOID"));
                JsonObject memo = new JsonObject();
                memo.addProperty("VendorName", text(in, "VendorName"));
                memo.addProperty("OrderCode", text(order, "MOCode"));
                memo.addProperty("OrderId", text(order, "MOID"));
                move(s, c, r, 13, 13, memo);
            }
            return ok(null);
        };
        s.on("StoreMnt/BuildMntOrder", build);
        s.on("PropMnt/BuildPropOrder", build);

        // Retrofit: the company's orders under DomainNos, of the Status asked (-1 all), matching
        // Search and the more filter, newest first, a page of PageSize.
        s.on("MntOrder/GetMntOrderList", c -> {
            List<JsonObject> list = orders(s, c, true);
            JsonObject in = c.data.getAsJsonObject();
            int size = in.has("PageSize") ? Math.max(1, in.get("PageSize").getAsInt()) : 20;
            int page = in.has("PageIndex") ? Math.max(1, in.get("PageIndex").getAsInt()) : 1;
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
                JsonObject o = list.get(i);
                JsonObject store = s.find("stores", "StoreId", text(o, "StoreID"));
                JsonObject m = new JsonObject();
                m.addProperty("OrderId", text(o, "MOID"));
                m.addProperty("OrderCode", text(o, "MOCode"));
                m.add("IsMnt", o.get("IsMnt"));
                m.addProperty("StoreId", text(o, "StoreID"));
                m.addProperty("StoreName", text(store, "StoreName"));
                m.addProperty("VendorId", text(o, "VendorID"));
                m.addProperty("VendorName", text(o, "VendorName"));
                m.add("Status", o.get("Status"));
                m.addProperty("AddDate", text(o, "AddDate"));
                m.addProperty("UpdateTime", text(o, "UpdateTime"));
                m.addProperty("AddUserName", name(s.find("users", "UserId", text(o, "AddUserId"))));
                m.addProperty("IssueCount", s.where("mntRequests", "MOID", text(o, "MOID")).size());
                m.addProperty("Warning", 0);
                m.addProperty("hasMessage", 0);
                out.add(m);
            }
            return out;
        });

        // Retrofit: how many of the filtered orders each status has (-1 all).
        s.on("MntOrder/GetMntOrderStatusList", c -> {
            List<JsonObject> all = orders(s, c, false);
            JsonArray out = new JsonArray();
            for (int status : new int[]{-1, 11, 8, 10}) {
                JsonObject m = new JsonObject();
                m.addProperty("Status", status);
                m.addProperty("SourceCount", all.stream().filter(o -> status == -1 || o.get("Status").getAsInt() == status).count());
                out.add(m);
            }
            return out;
        });

        // Retrofit: an order with its store, vendor, request count and tracks.
        s.on("MntOrder/GetMntOrderDetail", c -> {
            JsonObject o = order(s, c, c.param("MOID"));
            if (o == null) return new StubServer.Plain(404, "text/plain", "No such order".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            JsonObject store = s.find("stores", "StoreId", text(o, "StoreID"));
            JsonObject d = new JsonObject();
            d.addProperty("MoId", text(o, "MOID"));
            d.addProperty("MOCode", text(o, "MOCode"));
            d.add("Status", o.get("Status"));
            d.addProperty("VendorId", text(o, "VendorID"));
            d.addProperty("VendorName", text(o, "VendorName"));
            d.addProperty("AddDate", text(o, "AddDate"));
            d.addProperty("LastDecorateDate", text(o, "UpdateTime"));
            d.addProperty("IssueCount", s.where("mntRequests", "MOID", text(o, "MOID")).size());
            d.addProperty("StoreId", text(store, "StoreId"));
            d.addProperty("StoreName", text(store, "StoreName"));
            d.addProperty("OwnerId", text(c.user, "OwnerId"));
            d.addProperty("OwnerName", text(c.owner(), "OwnerName"));
            d.add("UserList", users(s, o));
            JsonArray messages = new JsonArray();
            for (JsonElement e : messages(s, o)) {
                JsonObject m = e.getAsJsonObject();
                m.addProperty("SourceID", text(o, "MOID"));
                m.addProperty("UserID", text(m.getAsJsonObject("UserInfo"), "UserId"));
                messages.add(m);
            }
            d.add("MessageList", messages);
            return d;
        });

        // Retrofit: a fittings (props) order (POID) with its store, vendor, the prop requests it
        // holds (IssuesList), related persons and tracks (matched by PTID).
        s.on("PropMntNew/GetPropOrderDetail", c -> {
            JsonObject o = order(s, c, c.param("POID"));
            if (o == null) return new StubServer.Plain(404, "text/plain", "No such order".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            JsonObject store = s.find("stores", "StoreId", text(o, "StoreID"));
            JsonObject d = new JsonObject();
            d.addProperty("POID", text(o, "MOID"));
            d.addProperty("POCode", text(o, "MOCode"));
            d.add("Status", o.get("Status"));
            d.addProperty("VendorId", text(o, "VendorID"));
            d.addProperty("VendorName", text(o, "VendorName"));
            d.addProperty("AddDate", text(o, "AddDate"));
            d.addProperty("UpdateDate", text(o, "UpdateTime"));
            d.addProperty("LastDecorateDate", text(o, "UpdateTime"));
            d.addProperty("StoreId", text(store, "StoreId"));
            d.addProperty("StoreName", text(store, "StoreName"));
            d.addProperty("OwnerId", text(c.user, "OwnerId"));
            d.addProperty("OwnerName", text(c.owner(), "OwnerName"));
            JsonArray issues = new JsonArray();
            for (JsonElement e : s.where("mntRequests", "MOID", text(o, "MOID"))) {
                JsonObject r = e.getAsJsonObject();
                JsonObject m = new JsonObject();
                m.addProperty("PRDID", text(r, "IssueID"));
                m.addProperty("PRID", text(r, "RequestID"));
                m.addProperty("Category", text(r, "Category"));
                m.addProperty("CategoryId", text(r, "CategoryID"));
                m.addProperty("PropId", text(r, "PropID"));
                m.addProperty("PropName", text(r, "ItemName"));
                m.addProperty("ApplyReason", text(r, "ApplyReason"));
                m.addProperty("ApplyCount", r.has("ApplyCount") ? r.get("ApplyCount").getAsInt() : 0);
                m.addProperty("StoreId", text(r, "StoreID"));
                m.addProperty("StoreName", text(store, "StoreName"));
                m.add("Status", r.get("MntStatus"));
                m.addProperty("AddDate", text(r, "AddDate"));
                m.addProperty("UpdateDate", text(r, "UpdateDate"));
                issues.add(m);
            }
            d.add("IssuesList", issues);
            d.add("UserList", users(s, o));
            JsonArray messages = new JsonArray();
            for (JsonElement e : messages(s, o)) {
                JsonObject m = e.getAsJsonObject();
                m.addProperty("PTID", text(m, "MTID"));
                m.addProperty("SourceID", text(o, "MOID"));
                m.addProperty("UserID", text(m.getAsJsonObject("UserInfo"), "UserId"));
                messages.add(m);
            }
            d.add("MessageList", messages);
            return d;
        });

        // Retrofit: the requests of an order.
        s.on("MntOrder/GetOrderRequestList", c -> {
            JsonObject o = order(s, c, c.param("MOID"));
            JsonArray out = new JsonArray();
            for (JsonElement e : o == null ? new JsonArray() : s.where("mntRequests", "MOID", text(o, "MOID"))) {
                JsonObject r = e.getAsJsonObject();
                JsonObject store = s.find("stores", "StoreId", text(r, "StoreID"));
                JsonObject m = new JsonObject();
                m.addProperty("MOID", text(o, "MOID"));
                m.addProperty("MRDID", text(r, "IssueID"));
                m.addProperty("MRDCode", text(r, "RequestID"));
                m.addProperty("OwnerId", text(c.user, "OwnerId"));
                m.addProperty("MntCategory", text(r, "Category"));
                m.addProperty("StoreName", text(store, "StoreName"));
                m.add("MntStatus", r.get("MntStatus"));
                m.addProperty("ProblemData", text(r, "ItemName"));
                m.addProperty("OrderAddDate", text(o, "AddDate"));
                m.addProperty("UpdateDate", text(r, "UpdateDate"));
                out.add(m);
            }
            return out;
        });

        // Envelope: finishing an ongoing order (KeyId, or POID for props) finishes it (8) and its
        // requests wait for acceptance (15); closing one (IssueID, Message) closes it (10) and
        // cancels its requests (11) with the message.
        StubServer.Endpoint finish = c -> {
            JsonObject o = order(s, c, c.param("KeyId").isEmpty() ? c.param("POID") : c.param("KeyId"));
            if (o == null || o.get("Status").getAsInt() != 11) return StubServer.error(1, "The order is not ongoing");
            return close(s, c, o, 8, 15, 6, memo("Remark", ""));
        };
        s.on("StoreMnt/FinishOrder", finish);
        s.on("PropMnt/FinishOrder", finish);
        StubServer.Endpoint closeOrder = c -> {
            JsonObject o = order(s, c, c.param("IssueID"));
            if (o == null || o.get("Status").getAsInt() != 11) return StubServer.error(1, "The order is not ongoing");
            JsonObject memo = c.data.getAsJsonObject().has("Message") ? c.data.getAsJsonObject().getAsJsonObject("Message").deepCopy() : new JsonObject();
            if (!memo.has("Remark") || memo.get("Remark").isJsonNull()) memo.addProperty("Remark", "");
            return close(s, c, o, 10, 11, 5, memo);
        };
        s.on("StoreMnt/CloseOrder", closeOrder);
        s.on("PropMnt/CloseOrder", closeOrder);

        // The signed-in user agrees to (IsAgree) a vendor's report on an order, a track (MTID):
        // its quotation, completion report (envelope) or completion settlement (Retrofit body).
        StubServer.Endpoint agree = c -> {
            JsonObject t = s.find("mntTracks", "MTID", c.param("MTID"));
            if (t == null || order(s, c, text(t, "IssueID")) == null) return StubServer.error(1, "No such report");
            JsonObject memo = com.google.gson.JsonParser.parseString(text(t, "Memo")).getAsJsonObject();
            if (!memo.has("UserList")) memo.add("UserList", new JsonArray());
            JsonObject u = new JsonObject();
            u.addProperty("UserId", text(c.user, "UserId"));
            u.addProperty("UserName", name(c.user));
            u.addProperty("Rank", c.user.get("Rank").getAsInt());
            u.addProperty("IsAgree", "true".equals(c.param("IsAgree")));
            memo.getAsJsonArray("UserList").add(u);
            t.addProperty("Memo", memo.toString());
            return ok(null);
        };
        s.on("StoreMnt/UpdateMntPrecept", agree);
        s.on("StoreMnt/UpdateCompletePrecept", agree);
        s.on("StoreMntNew/UpdateCompleteSettlement", agree);
    }

    /**
     * The repair costs the vendor records for the requests of an order: its maintenance types,
     * business categories and currencies (seeded), and one cost record per request.
     */
    private static void registerCosts(StubServer s) {
        // Retrofit: a page (Page, PageSize) of an order's requests with their cost records.
        s.on("StoreMntNew/GetMntRequestListByMoId", c -> {
            JsonObject o = order(s, c, c.param("MoId"));
            JsonArray all = o == null ? new JsonArray() : s.where("mntRequests", "MOID", text(o, "MOID"));
            int size = Math.max(1, Integer.parseInt(c.param("PageSize").isEmpty() ? "20" : c.param("PageSize")));
            int page = Math.max(1, Integer.parseInt(c.param("Page").isEmpty() ? "1" : c.param("Page")));
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                JsonObject r = all.get(i).getAsJsonObject();
                JsonObject m = new JsonObject();
                m.addProperty("MRDID", text(r, "IssueID"));
                m.addProperty("MRID", text(r, "RequestID"));
                m.addProperty("MCID", text(r, "CategoryID"));
                MaintenanceEndpoints.categoryLevels(s, r, m);
                m.addProperty("ProblemData", text(r, "ItemName"));
                m.addProperty("StoreID", text(r, "StoreID"));
                m.addProperty("StoreName", text(s.find("stores", "StoreId", text(r, "StoreID")), "StoreName"));
                m.add("MntStatus", r.get("MntStatus"));
                m.addProperty("AddDate", text(r, "AddDate"));
                m.addProperty("UpdateDate", text(r, "UpdateDate"));
                JsonObject cost = s.find("mntCostRecords", "MRDID", text(r, "IssueID"));
                if (cost != null) m.addProperty("CostRecordId", text(cost, "Id"));
                m.addProperty("IsViewMntCost", true);
                m.addProperty("OpenEnquiry", false);
                data.add(m);
            }
            JsonObject out = new JsonObject();
            out.addProperty("SourceCount", all.size());
            out.add("Data", data);
            return out;
        });

        s.on("StoreMntNew/GetMntClassification", c -> s.table("mntClassifications"));
        s.on("StoreMntNew/GetBusinessCategorys", c -> s.table("businessCategorys"));
        // Retrofit: the currencies the company uses (storeId: one of its stores).
        s.on("ExRates/GetEnabledCurrencys", c -> s.where("currencies", "OwnerId", text(c.user, "OwnerId")));

        // Retrofit: a cost record (id).
        s.on("StoreMntNew/GetCostRecord", c -> {
            JsonObject cost = s.find("mntCostRecords", "Id", c.param("id"));
            return cost == null || order(s, c, text(cost, "OrderId")) == null ? null : cost;
        });

        // Retrofit: records the cost of a request of an order (OrderId, MRDID, Cost, FinishedTime,
        // ...), or changes a recorded one (id).
        StubServer.Endpoint save = c -> {
            JsonObject in = c.data.getAsJsonObject().deepCopy();
            JsonObject r = request(s, c, text(in, "MRDID"));
            if (r == null || order(s, c, text(in, "OrderId")) == null || !text(in, "OrderId").equals(text(r, "MOID"))) {
                return new StubServer.Plain(400, "text/plain", "No such request of the order".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            JsonObject cost = s.find("mntCostRecords", "MRDID", text(r, "IssueID"));
            if (cost == null) {
                cost = new JsonObject();
                cost.addProperty("Id", "CR" + (s.table("mntCostRecords").size() + 1));
                s.table("mntCostRecords").add(cost);
            }
            in.remove("id");
            for (Map.Entry<String, JsonElement> f : in.entrySet()) cost.add(f.getKey(), f.getValue());
            return new StubServer.Plain(200, "application/json", new byte[0]);
        };
        s.on("StoreMntNew/CreateCostRecord", save);
        s.on("StoreMntNew/UpdateCostRecord", save);
    }

    /** Ends an order with status, its requests moving to requestStatus with a track of messageType. */
    private static StubServer.Result close(StubServer s, StubServer.Call c, JsonObject order, int status, int requestStatus,
                                           int messageType, JsonObject memo) {
        order.addProperty("Status", status);
        order.addProperty("UpdateTime", StubServer.now());
        addTrack(s, c, order, messageType, memo.deepCopy());
        for (JsonElement e : s.where("mntRequests", "MOID", text(order, "MOID"))) {
            JsonObject r = s.find("mntRequests", "IssueID", text(e.getAsJsonObject(), "IssueID"));
            move(s, c, r, requestStatus, messageType, memo.deepCopy());
        }
        return ok(null);
    }

    /** An order of the signed-in company, or null. */
    private static JsonObject order(StubServer s, StubServer.Call c, String moId) {
        JsonObject o = s.find("mntOrders", "MOID", moId);
        JsonObject store = o == null ? null : s.find("stores", "StoreId", text(o, "StoreID"));
        return store != null && text(store, "OwnerId").equals(text(c.user, "OwnerId")) ? o : null;
    }

    /** The company's orders under the request's DomainNos matching Search (and, when byStatus, Status), newest first. */
    private static List<JsonObject> orders(StubServer s, StubServer.Call c, boolean byStatus) {
        JsonObject in = c.data.getAsJsonObject();
        List<String> stores = new java.util.ArrayList<>();
        JsonArray domains = in.has("DomainNos") && in.get("DomainNos").isJsonArray() ? in.getAsJsonArray("DomainNos") : new JsonArray();
        if (domains.size() == 0) stores.addAll(MaintenanceEndpoints.stores(s, c, ""));
        for (JsonElement d : domains) stores.addAll(MaintenanceEndpoints.stores(s, c, d.getAsString()));
        List<Integer> statuses = new java.util.ArrayList<>();
        if (in.has("Status") && in.get("Status").isJsonArray()) in.getAsJsonArray("Status").forEach(e -> statuses.add(e.getAsInt()));
        String search = c.param("Search").toLowerCase();
        // The more filter: vendors, order number, request count, creator's name, AddDate from StartDate to EndDate.
        List<String> vendors = new java.util.ArrayList<>();
        if (in.has("VendorIds") && in.get("VendorIds").isJsonArray()) in.getAsJsonArray("VendorIds").forEach(e -> vendors.add(e.getAsString()));
        String code = c.param("MOCode").toLowerCase(), count = c.param("IssueCount").trim(), creator = c.param("CreateUser").toLowerCase();
        String from = c.param("StartDate"), to = c.param("EndDate");
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : s.table("mntOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (!stores.contains(text(o, "StoreID"))) continue;
            if (!vendors.isEmpty() && !vendors.contains(text(o, "VendorID"))) continue;
            if (!text(o, "MOCode").toLowerCase().contains(code)
                    || !name(s.find("users", "UserId", text(o, "AddUserId"))).toLowerCase().contains(creator)) continue;
            if (!count.isEmpty() && !count.equals(String.valueOf(s.where("mntRequests", "MOID", text(o, "MOID")).size()))) continue;
            if (!from.isEmpty() && text(o, "AddDate").compareTo(from) < 0 || !to.isEmpty() && text(o, "AddDate").compareTo(to) > 0) continue;
            if (byStatus && !statuses.isEmpty() && !statuses.contains(-1) && !statuses.contains(o.get("Status").getAsInt())) continue;
            String store = text(s.find("stores", "StoreId", text(o, "StoreID")), "StoreName");
            if (!search.isEmpty() && !(text(o, "MOCode") + " " + text(o, "VendorName") + " " + store).toLowerCase().contains(search)) continue;
            out.add(o);
        }
        out.sort((a, b) -> text(b, "AddDate").compareTo(text(a, "AddDate")));
        return out;
    }

    /** A repair request with its stages, tracks, related persons and the actions its status allows. */
    static JsonObject repairDetail(StubServer s, JsonObject r) {
        JsonObject store = s.find("stores", "StoreId", text(r, "StoreID"));
        JsonObject applicant = s.find("users", "UserId", text(r, "UserId"));
        int status = r.get("MntStatus").getAsInt();
        JsonObject d = new JsonObject();
        d.addProperty("MRDID", text(r, "IssueID"));
        d.addProperty("MRDCode", text(r, "RequestID"));
        d.addProperty("MCID", text(r, "CategoryID"));
        d.addProperty("CategoryName", text(r, "Category"));
        d.addProperty("IsWarrantyPeriod", r.has("IsWarrantyPeriod") ? r.get("IsWarrantyPeriod").getAsInt() : 0);
        d.addProperty("MntStatus", status);
        d.addProperty("StoreID", text(store, "StoreId"));
        d.addProperty("StoreName", text(store, "StoreName"));
        d.addProperty("UserId", text(applicant, "UserId"));
        d.addProperty("UserName", name(applicant));
        d.addProperty("ApplyUserRank", applicant == null ? 0 : applicant.get("Rank").getAsInt());
        d.addProperty("ProblemData", text(r, "ItemName"));
        for (String f : new String[]{"Priority", "AddDate", "MntContent", "IssueImage"}) {
            if (r.has(f)) d.add(f, r.get(f));
        }
        d.addProperty("IsRepeat", false);
        // Stages: verify (W waiting, P held, R refused, A passed), dispatch (W to dispatch,
        // P to receive, A to repair, F repaired), acceptance (W waiting, Q passed, U not
        // passed), close (A done, C cancelled).
        d.addProperty("PostCondition1", status == 1 || status == 16 ? "W" : status == 2 ? "P" : status == 5 ? "R" : "A");
        d.addProperty("PostCondition2", status == 4 ? "W" : status == 13 ? "P" : status == 14 ? "A"
                : status == 6 || status == 7 || status == 8 || status == 10 || status == 15 ? "F" : "N");
        d.addProperty("PostCondition3", status == 6 || status == 15 ? "W" : status == 7 || status == 10 ? "Q" : status == 8 ? "U" : "N");
        d.addProperty("PostCondition4", status == 10 ? "A" : status == 11 ? "C" : "N");
        d.add("UserList", users(s, r));
        d.add("Messages", messages(s, r));
        d.add("CanHandleStatus", actions(r));
        return d;
    }

    /**
     * The company's requests of type (1 repair, 0 prop) under DomainNo waiting to be verified,
     * grouped by request (RequestID), each with its store and applicant.
     */
    private static JsonArray pending(StubServer s, StubServer.Call c, String type) {
        List<String> stores = MaintenanceEndpoints.stores(s, c, c.param("DomainNo"));
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement e : s.table("mntRequests")) {
            JsonObject r = e.getAsJsonObject();
            int status = r.get("MntStatus").getAsInt();
            if (!type.equals(text(r, "RequestType")) || !stores.contains(text(r, "StoreID")) || status != 1 && status != 2) continue;
            JsonObject store = s.find("stores", "StoreId", text(r, "StoreID"));
            JsonObject applicant = s.find("users", "UserId", text(r, "UserId"));
            boolean repair = "1".equals(type);
            JsonObject g = groups.get(text(r, "RequestID"));
            if (g == null) {
                g = new JsonObject();
                g.addProperty(repair ? "MRID" : "PRID", text(r, "RequestID"));
                g.addProperty(repair ? "MRCode" : "PRCode", text(r, "RequestID"));
                g.addProperty("AddDate", text(r, "AddDate"));
                g.addProperty("StoreID", text(store, "StoreId"));
                g.addProperty("StoreName", text(store, "StoreName"));
                g.addProperty("UserID", text(applicant, "UserId"));
                g.addProperty("UserName", name(applicant));
                g.addProperty(repair ? "UserRank" : "Rank", applicant == null ? 0 : applicant.get("Rank").getAsInt());
                g.add(repair ? "MntDetailList" : "PropRequestDetail", new JsonArray());
                groups.put(text(r, "RequestID"), g);
            }
            JsonObject d;
            if (repair) {
                d = repairDetail(s, r);
            } else {
                d = new JsonObject();
                d.addProperty("PRDID", text(r, "IssueID"));
                d.addProperty("PRDCode", text(r, "RequestID"));
                d.addProperty("Status", status);
                d.addProperty("StoreID", text(store, "StoreId"));
                d.addProperty("StoreName", text(store, "StoreName"));
                d.addProperty("UserId", text(applicant, "UserId"));
                d.addProperty("UserName", name(applicant));
                d.addProperty("ApplyUserRank", applicant == null ? 0 : applicant.get("Rank").getAsInt());
                for (String f : new String[]{"Priority", "AddDate", "CategoryID", "Category", "PropID", "ApplyCount", "ApplyReason", "MntContent"}) {
                    if (r.has(f)) d.add(f, r.get(f));
                }
                d.addProperty("PropName", text(r, "ItemName"));
                d.addProperty("IsRepeat", false);
                // The prop's code, specification, unit and unit price (the subtotals'); the count to
                // approve is the one asked until it is approved.
                JsonObject prop = s.find("props", "propid", text(r, "PropID"));
                if (prop != null) {
                    for (String[] f : new String[][]{{"PropCode", "propcode"}, {"Specification", "specification"}, {"Unit", "unit"}, {"UnitPrice", "unitprice"}}) {
                        d.addProperty(f[0], text(prop, f[1]));
                    }
                }
                d.add("ApprovalCount", r.has("ApprovalCount") ? r.get("ApprovalCount") : r.get("ApplyCount"));
            }
            for (String f : new String[]{"VendorID", "VendorName"}) {
                if (r.has(f)) d.add(f, r.get(f));
            }
            g.getAsJsonArray(repair ? "MntDetailList" : "PropRequestDetail").add(d);
        }
        JsonArray out = new JsonArray();
        groups.values().forEach(out::add);
        return out;
    }

    /** The IssueRole (who the prop is for) and SyncPropId of a prop request's prop, when its role is kept. */
    static void addRole(StubServer s, JsonObject r, JsonObject detail) {
        JsonObject role = s.find("propRoles", "PropID", text(r, "PropID"));
        if (role != null) {
            detail.addProperty("IssueRole", text(role, "IssueRole"));
            detail.addProperty("SyncPropId", text(role, "PropID"));
        }
    }

    /** The CanHandleStatus of a request: its status's action codes as {StateCode}. */
    static JsonArray actions(JsonObject r) {
        JsonArray out = new JsonArray();
        for (String code : allowed(r)) {
            JsonObject a = new JsonObject();
            a.addProperty("StateCode", code);
            out.add(a);
        }
        return out;
    }

    private static String[] allowed(JsonObject r) {
        Map<Integer, String[]> table = "0".equals(text(r, "RequestType")) ? PROP_ACTIONS : REPAIR_ACTIONS;
        return table.getOrDefault(r.get("MntStatus").getAsInt(), new String[0]);
    }

    /** The tracks of a request, oldest first, as the detail's Messages. */
    static JsonArray messages(StubServer s, JsonObject r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.where("mntTracks", "IssueID", id(r))) {
            JsonObject m = StubServer.without(e.getAsJsonObject(), "IssueID", "UserId");
            JsonObject user = s.find("users", "UserId", text(e.getAsJsonObject(), "UserId"));
            JsonObject info = new JsonObject();
            info.addProperty("UserId", text(user, "UserId"));
            info.addProperty("UserName", name(user));
            info.addProperty("Rank", user == null ? 0 : user.get("Rank").getAsInt());
            m.add("UserInfo", info);
            out.add(m);
        }
        return out;
    }

    /** The related persons of a request, as the detail's UserList. */
    static JsonArray users(StubServer s, JsonObject r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.where("mntRequestUsers", "IssueID", id(r))) out.add(StubServer.without(e.getAsJsonObject(), "IssueID"));
        return out;
    }

    /** A request of one of the signed-in company's stores, or null. */
    private static JsonObject request(StubServer s, StubServer.Call c, String issueId) {
        JsonObject r = s.find("mntRequests", "IssueID", issueId);
        JsonObject store = r == null ? null : s.find("stores", "StoreId", text(r, "StoreID"));
        return store != null && text(store, "OwnerId").equals(text(c.user, "OwnerId")) ? r : null;
    }

    /** Moves a request to status and keeps memo as a track of messageType. */
    private static void move(StubServer s, StubServer.Call c, JsonObject r, int status, int messageType, JsonObject memo) {
        r.addProperty("MntStatus", status);
        r.addProperty("UpdateDate", StubServer.now());
        if (status == 10) r.addProperty("CompleteDate", StubServer.now());
        addTrack(s, c, r, messageType, memo);
    }

    private static void addTrack(StubServer s, StubServer.Call c, JsonObject r, int messageType, JsonObject memo) {
        memo.remove("IssueID");
        JsonObject t = new JsonObject();
        int n = s.table("mntTracks").size() + 1;
        while (s.find("mntTracks", "MTID", "MT" + n) != null) n++; // ids stay unique after deletes
        t.addProperty("MTID", "MT" + n);
        t.addProperty("IssueID", id(r));
        t.addProperty("UserId", text(c.user, "UserId"));
        t.addProperty("AddDate", StubServer.now());
        t.addProperty("MessageType", messageType);
        t.addProperty("Memo", memo.toString());
        s.table("mntTracks").add(t);
    }

    private static JsonObject memo(String field, JsonElement value) {
        JsonObject m = new JsonObject();
        m.add(field, value);
        return m;
    }

    private static JsonObject memo(String field, String value) {
        JsonObject m = new JsonObject();
        m.addProperty(field, value);
        return m;
    }

    /** The approval record of the signed-in user named by an update's FlowUserAppId (ApprovalId-UserId). */
    private static JsonObject approverRecord(StubServer s, StubServer.Call c, JsonObject update) {
        String flowUser = text(update, "FlowUserAppId");
        int dash = flowUser.lastIndexOf('-');
        if (dash < 0 || !flowUser.substring(dash + 1).equals(text(c.user, "UserId"))) return null;
        for (JsonElement e : s.table("approvals")) {
            JsonObject a = e.getAsJsonObject();
            if (text(a, "ApprovalId").equals(flowUser.substring(0, dash)) && text(a, "ApproverId").equals(text(c.user, "UserId"))) return a;
        }
        return null;
    }

    /** An approval's state: 2 once anyone refused, 1 once everyone agreed, else 0. */
    private static int approval(StubServer s, String approvalId) {
        List<JsonElement> all = new java.util.ArrayList<>();
        s.where("approvals", "ApprovalId", approvalId).forEach(all::add);
        if (all.stream().anyMatch(e -> e.getAsJsonObject().get("Status").getAsInt() == 2)) return 2;
        return all.stream().allMatch(e -> e.getAsJsonObject().get("Status").getAsInt() == 1) ? 1 : 0;
    }

    /** The id tracks and persons are kept under: a request's IssueID, an order's MOID. */
    private static String id(JsonObject requestOrOrder) {
        return requestOrOrder.has("IssueID") ? text(requestOrOrder, "IssueID") : text(requestOrOrder, "MOID");
    }

    private static String name(JsonObject user) {
        return user == null ? "" : text(user, "FirstName") + " " + text(user, "SurName");
    }
}
