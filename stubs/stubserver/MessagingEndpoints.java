package stubserver;

import static stubserver.StubServer.error;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;
import static stubserver.StubServer.without;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the server stand-in (see StubServer): the endpoints of messaging and contacts cards (message centre, chat, store,
 * customer and colleague cards; the colleague card's EditPermission/DeletePermission, see permissions).
 * The message centre's notices are StartEndpoints' (User/GetNoticeInfoList, GetNoticeDetailList, ReadNotice).
 * Records: seed.json's stores, the store calendar's plans from the maintenance requests (see plans), plus the tables of stubs/stubserver/messaging.json (or the file named by
 * the system property stubserver.messaging): storeDetails, fieldSettings (added to seed.json's), careers, customers, purchases, deletedUsers
 * (accounts deleted from their company, User/Quit; restored by usernew/RecoverUser).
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
            d.addProperty("IsEdit", canEditStores(c.user));
            d.addProperty("BitMap", StartEndpoints.storeRights(c.user, store));
            JsonObject extra = s.find("storeDetails", "StoreId", text(store, "StoreId"));
            if (extra != null) {
                for (Map.Entry<String, JsonElement> e : extra.entrySet()) d.add(e.getKey(), e.getValue());
            }
            return ok(d);
        });

        // Store card badge (Retrofit): the store's maintenance plans still waiting (MntStatus 0).
        s.on("StoreMntNew/GetPlanCount", c -> {
            int count = 0;
            JsonObject store = ownStore(s, c, c.param("storeId"));
            for (JsonObject p : store == null ? new java.util.ArrayList<JsonObject>() : plans(s, store)) {
                if (p.get("MntStatus").getAsInt() == 0) count++;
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
                for (JsonObject p : plans(s, store)) {
                    String day = text(p, "PlanDate").substring(0, 10);
                    if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) out.add(p);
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

        // Contacts tab, customers: the company's customers.
        s.on("Customer/GetCustomerList", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.where("customers", "OwnerId", text(c.user, "OwnerId"))) {
                out.add(without(e.getAsJsonObject(), "OwnerId"));
            }
            return ok(out);
        });

        // Client profile save: the sent customer (lower-case "data") replaces the fields of the company's one; its link
        // to a user (which the form sends blank) changes only by AddCustomer and UnBindCustomer.
        s.on("Customer/UpdateCustomerInfo", c -> {
            JsonObject customer = s.find("customers", "CustomerId", c.param("CustomerId"));
            if (customer == null || !text(customer, "OwnerId").equals(text(c.user, "OwnerId"))) {
                return error(1, "No such customer");
            }
            for (Map.Entry<String, JsonElement> e : c.data.getAsJsonObject().entrySet()) {
                // The form sends UserId "" (ClientProfileFragment.saveData): the customer's link to a user stays.
                if (!java.util.Arrays.asList("CustomerId", "OwnerId", "UserId", "LinkUserName", "LinkUserRank").contains(e.getKey())) {
                    customer.add(e.getKey(), e.getValue());
                }
            }
            return ok(true);
        });

        // New customer (Contacts › Customers › "+"): kept in the company with the picked company store, linked
        // to the user who adds it (the form sends no link). Customers' right 1024, as the app asks for the form.
        s.on("Customer/AddCustomer", c -> {
            JsonObject store = ownStore(s, c, c.param("StoreId"));
            if (!customers(c.user) || store == null) return error(1, "No such store, or no right to add customers.");
            JsonObject customer = c.data.getAsJsonObject().deepCopy();
            customer.addProperty("CustomerId", "c" + UUID.randomUUID().toString().substring(0, 8));
            customer.addProperty("OwnerId", text(c.user, "OwnerId"));
            customer.addProperty("UserId", text(c.user, "UserId"));
            customer.addProperty("LinkUserName", s.userName(text(c.user, "UserId")));
            customer.add("LinkUserRank", c.user.get("Rank"));
            customer.addProperty("StoreDesc", text(store, "StoreName"));
            s.table("customers").add(customer);
            return ok(true);
        });

        // Customer card › "Unlink": the user's own customer is no longer linked to anyone.
        s.on("Customer/UnBindCustomer", c -> {
            JsonObject customer = ownCustomer(s, c, c.param("CustomerId"));
            if (customer == null || !text(customer, "UserId").equalsIgnoreCase(text(c.user, "UserId"))) {
                return error(1, "This customer is not linked to you.");
            }
            customer.addProperty("UserId", "");
            customer.addProperty("LinkUserName", "");
            customer.remove("LinkUserRank");
            return ok(true);
        });

        // Purchase record: purchases of a company customer, added, changed (by PurchaseId) and removed.
        s.on("Customer/AddPurchase", c -> {
            if (ownCustomer(s, c, c.param("CustomerId")) == null) return error(1, "No such customer");
            JsonObject p = new JsonObject();
            p.addProperty("PurchaseId", "p" + UUID.randomUUID().toString().substring(0, 8));
            p.addProperty("CustomerId", c.param("CustomerId"));
            s.table("purchases").add(purchase(c, p));
            return ok(true);
        });

        s.on("Customer/UpdatePurchase", c -> {
            JsonObject p = s.find("purchases", "PurchaseId", c.param("PurchaseId"));
            if (p == null || ownCustomer(s, c, text(p, "CustomerId")) == null) return error(1, "No such purchase");
            purchase(c, p);
            return ok(true);
        });

        s.on("Customer/RemovePurchase", c -> {
            JsonObject p = s.find("purchases", "PurchaseId", c.param("PurchaseId"));
            if (p == null || !text(p, "CustomerId").equals(c.param("CustomerId")) || ownCustomer(s, c, c.param("CustomerId")) == null) {
                return error(1, "No such purchase");
            }
            s.table("purchases").remove(p);
            return ok(true);
        });

        // Store card: IsEdit from the user's store-edit right; Store/UpdateStore keeps the edited fields.
        s.on("Store/UpdateStore", c -> {
            JsonObject store = ownStore(s, c, c.param("StoreId"));
            if (store == null) return error(1, "No such store");
            if (!canEditStores(c.user)) return error(1, "You have no right to edit this store.");
            store.addProperty("StoreName", c.param("StoreName"));
            store.addProperty("Address", c.param("StoreAddress"));
            JsonObject extra = s.find("storeDetails", "StoreId", text(store, "StoreId"));
            if (extra == null) {
                extra = new JsonObject();
                extra.addProperty("StoreId", text(store, "StoreId"));
                s.table("storeDetails").add(extra);
            }
            for (String f : new String[]{"PostCode", "Phone", "Fax", "Email", "StartTime", "EndTime", "AreaSquare", "StoreThumb"}) {
                extra.addProperty(f, c.param(f));
            }
            return ok(true);
        });

        // Message centre, "mark all read" (Retrofit, body SourceList): the user's notices of those sources.
        s.on("UserNew/ReadNotice", c -> {
            JsonArray sources = c.data.getAsJsonObject().getAsJsonArray("SourceList");
            for (JsonElement e : s.table("notices")) {
                JsonObject n = e.getAsJsonObject();
                if (text(n, "UserId").equals(text(c.user, "UserId")) && sources.contains(n.get("EnumNoticeSource"))) {
                    n.addProperty("IsRead", true);
                }
            }
            return true;
        });

        // Opening an unread notice: the user's notice of that id (its NoticeUserId) is read.
        s.on("UserNew/ReadNoticeSingle", c -> {
            for (JsonElement e : s.table("notices")) {
                JsonObject n = e.getAsJsonObject();
                if (text(n, "UserId").equals(text(c.user, "UserId")) && text(n, "NoticeId").equals(c.param("noticeUserId"))) {
                    n.addProperty("IsRead", true);
                    return true;
                }
            }
            return new StubServer.Plain(404, "text/plain", "No such notice".getBytes(StandardCharsets.UTF_8));
        });

        // Chat groups (IM): kept in "imGroups" with their company, owner and members; ids are numbers (the
        // IM library takes them as long).
        s.on("IM/CreateGroup", c -> {
            JsonObject g = new JsonObject();
            g.addProperty("GroupId", String.valueOf(1000 + s.table("imGroups").size()));
            g.addProperty("OwnerId", text(c.user, "OwnerId"));
            g.addProperty("GroupName", c.param("GroupName"));
            g.addProperty("Owner", text(c.user, "UserId"));
            JsonArray members = new JsonArray();
            members.add(text(c.user, "UserId"));
            g.add("Members", members);
            s.table("imGroups").add(g);
            return ok(one("GroupId", text(g, "GroupId")));
        });

        s.on("IM/AddGroupMember", c -> {
            JsonObject g = memberGroup(s, c, c.param("GroupId"));
            if (g == null) return error(1, "No such group");
            JsonArray members = g.getAsJsonArray("Members");
            for (JsonElement id : c.data.getAsJsonObject().getAsJsonArray("UserList")) {
                JsonObject u = s.find("users", "UserId", id.getAsString());
                if (u != null && text(u, "OwnerId").equals(text(c.user, "OwnerId")) && !members.contains(id)) members.add(id);
            }
            return ok(true);
        });

        s.on("IM/GetGroupMember", c -> {
            JsonObject g = memberGroup(s, c, c.param("group_id"));
            if (g == null) return error(1, "No such group");
            JsonArray list = new JsonArray();
            for (JsonElement id : g.getAsJsonArray("Members")) {
                JsonObject u = s.find("users", "UserId", id.getAsString());
                JsonObject m = new JsonObject();
                m.addProperty("SenderID", text(u, "UserId"));
                m.addProperty("SenderName", text(u, "FirstName"));
                m.addProperty("SenderThumb", text(u, "Portrait"));
                m.addProperty("SenderRank", text(u, "Rank"));
                m.addProperty("SenderUserValid", true);
                list.add(m);
            }
            return ok(one("user_list", list));
        });

        // The IM service's side (the Gotye stand-in asks it, without the app's session): a group's name, as made.
        s.onOpen("GotyeIM/GroupName", c -> {
            JsonObject g = s.find("imGroups", "GroupId", c.param("GroupId"));
            return g == null ? new StubServer.Plain(404, "text/plain", "No such group".getBytes(StandardCharsets.UTF_8))
                    : new StubServer.Plain(200, "text/plain; charset=utf-8", text(g, "GroupName").getBytes(StandardCharsets.UTF_8));
        });

        // Colleagues: a user's Status is 1 (active) unless locked (0).
        for (JsonElement e : s.table("users")) {
            if (!e.getAsJsonObject().has("Status")) e.getAsJsonObject().addProperty("Status", 1);
        }

        // Locked accounts of the company (Retrofit), and unlocking or locking one.
        s.on("userNew/GetLockUserList", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.where("users", "OwnerId", text(c.user, "OwnerId"))) {
                if (e.getAsJsonObject().get("Status").getAsInt() == 0) out.add(without(e.getAsJsonObject(), StartEndpoints.PRIVATE));
            }
            return out;
        });

        s.on("User/SetUserStatus", c -> {
            JsonObject u = s.find("users", "UserId", c.param("UserId"));
            if (u == null || !text(u, "OwnerId").equals(text(c.user, "OwnerId")) || u == c.user) return error(1, "No such colleague");
            u.addProperty("Status", Integer.parseInt(c.param("Status")));
            return ok(true);
        });

        // My profile: the sent fields of the user's own record.
        s.on("User/UpdateUserProfile", c -> {
            if (!c.param("UserId").equalsIgnoreCase(text(c.user, "UserId"))) return error(1, "Only your own profile can be changed.");
            for (String f : new String[]{"FirstName", "Portrait", "WorkEmail", "AlternatePhone", "Gender", "Interest",
                    "BirthYear", "BirthDate", "OfficeAddress"}) {
                JsonElement v = c.data.getAsJsonObject().get(f);
                if (v != null) c.user.add(f, v);
            }
            return ok(true);
        });

        // Inviting a colleague: the company's roles for a domain (Retrofit), the account check, the invitation.
        s.on("usernew/GetRoleListByDomainId", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.where("roles", "OwnerId", text(c.user, "OwnerId"))) {
                JsonObject r = without(e.getAsJsonObject(), "OwnerId", "Domains", "Rights", "ModuleRights");
                r.addProperty("CorrelationDomain", e.getAsJsonObject().getAsJsonArray("Domains").contains(new JsonPrimitive(c.param("domainid"))));
                out.add(r);
            }
            return out;
        });

        // Code 1: the account is a colleague already; 10501: it was deleted from the company (the app offers
        // to restore it, usernew/RecoverUser); 0: it may be invited.
        s.on("usernew/CheckInviteUser", c -> {
            Map<String, Object> r = new LinkedHashMap<>();
            boolean taken = false;
            for (JsonElement e : s.where("users", "UserAccount", c.param("userAccount"))) {
                taken |= text(e.getAsJsonObject(), "OwnerId").equals(text(c.user, "OwnerId"));
            }
            boolean deleted = deletedUser(s, c, c.param("userAccount")) != null;
            r.put("Code", taken ? 1 : deleted ? 10501 : 0);
            r.put("Desc", taken ? "This account is already a colleague." : deleted ? "This account was deleted from the company." : "");
            return r;
        });

        // A deleted account of the company back among its users, with its positions (those named in UDPIds
        // when they are sent, besides the one of its own area), for one who may invite it (right 131072 over
        // its area, as User/Quit); answered by status only, as the app reads it.
        s.on("usernew/RecoverUser", c -> {
            JsonObject u = deletedUser(s, c, c.param("UserAccount"));
            if (u == null || !manages(c.user, u)) {
                return new StubServer.Plain(403, "text/plain", "This account can't be restored.".getBytes(StandardCharsets.UTF_8));
            }
            JsonElement kept = c.data.getAsJsonObject().get("UDPIds");
            if (kept != null && kept.isJsonArray() && u.has("Positions")) {
                JsonArray positions = new JsonArray();
                for (JsonElement p : u.getAsJsonArray("Positions")) {
                    if (kept.getAsJsonArray().contains(p.getAsJsonObject().get("PostionId"))) positions.add(p);
                }
                u.add("Positions", positions);
            }
            s.table("deletedUsers").remove(u);
            s.table("users").add(u);
            return ok(true);
        });

        // The invited user gets an account (the phone) in the role and domain, with a first password that the
        // server sends by text message (kept in "textMessages"); the first sign-in asks for a new one.
        s.on("User/InviteUser", c -> {
            JsonObject role = s.find("roles", "RoleId", c.param("RoleId"));
            JsonObject domain = s.find("domains", "DomainId", c.param("DomainId"));
            String owner = text(c.user, "OwnerId");
            if (role == null || domain == null || !text(role, "OwnerId").equals(owner) || !text(domain, "OwnerId").equals(owner)) {
                return error(1, "No such role or organisation");
            }
            String password = UUID.randomUUID().toString().substring(0, 8);
            JsonObject u = new JsonObject();
            u.addProperty("UserId", "u" + UUID.randomUUID().toString().substring(0, 8));
            u.addProperty("OwnerId", owner);
            u.addProperty("UserAccount", c.param("Phone"));
            u.addProperty("PassWord", md5(password));
            u.addProperty("MustResetPassword", true);
            u.addProperty("FirstName", c.param("UserName"));
            u.addProperty("SurName", "");
            for (String f : new String[]{"DomainId", "DomainNo", "DomainName"}) u.addProperty(f, text(domain, f));
            u.addProperty("RoleName", text(role, "RoleName"));
            u.addProperty("Title", text(role, "RoleName"));
            u.addProperty("UserCode", "");
            u.addProperty("UserEmail", "");
            u.add("Rank", role.get("Rank"));
            u.add("Rights", role.get("Rights"));
            u.add("ModuleRights", role.get("ModuleRights"));
            u.addProperty("MntRights", 0);
            u.add("Authorities", new JsonArray());
            u.addProperty("IsVoip", false);
            u.addProperty("IsOpenTrack", false);
            u.addProperty("AppStudyType", 0);
            u.addProperty("JoinDate", StubServer.format("yyyy-MM-dd HH:mm:ss").format(new Date()));
            u.addProperty("Status", 1);
            s.table("users").add(u);
            JsonObject sms = new JsonObject();
            sms.addProperty("Phone", c.param("Phone"));
            sms.addProperty("Text", text(c.owner(), "OwnerName") + " invites you. Account " + c.param("Phone") + ", password " + password);
            s.table("textMessages").add(sms);
            return ok(true);
        });

        // Colleague card › "Reset password" (EditPermission): a new first password, texted to the colleague's
        // account as an invitation's is; the next sign-in asks for a new one.
        s.on("User/ResetUserPassword", c -> {
            JsonObject u = s.find("users", "UserId", c.param("UserId"));
            if (u == null || u == c.user || !manages(c.user, u)) return error(1, "You have no right to reset this password.");
            String password = UUID.randomUUID().toString().substring(0, 8);
            u.addProperty("PassWord", md5(password));
            u.addProperty("MustResetPassword", true);
            JsonObject sms = new JsonObject();
            sms.addProperty("Phone", text(u, "UserAccount"));
            sms.addProperty("Text", text(c.owner(), "OwnerName") + ": your password was reset. Account " + text(u, "UserAccount") + ", password " + password);
            s.table("textMessages").add(sms);
            return ok(true);
        });

        // Colleague card › "User manage" › "Delete user" (DeletePermission): the colleague leaves the company's users;
        // the account is kept among the deleted ones ("deletedUsers"), with its positions, to be restored.
        s.on("User/Quit", c -> {
            JsonObject u = s.find("users", "UserId", c.param("UserId"));
            if (u == null || !permissions(new JsonObject(), c.user, u).get("DeletePermission").getAsBoolean()) {
                return error(1, "You have no right to delete this user.");
            }
            s.table("users").remove(u);
            s.table("deletedUsers").add(u);
            return ok(true);
        });
    }

    /**
     * Colleague u as viewer may handle it: EditPermission when the viewer holds the user-management right
     * (131072, with which colleagues are invited) over u's area (u's area is the viewer's own or below it, in the
     * viewer's company); DeletePermission the same for another user. Set on o (a user as the app is given it).
     */
    static JsonObject permissions(JsonObject o, JsonObject viewer, JsonObject u) {
        o.addProperty("EditPermission", manages(viewer, u));
        o.addProperty("DeletePermission", manages(viewer, u) && !text(u, "UserId").equals(text(viewer, "UserId")));
        return o;
    }

    private static boolean manages(JsonObject viewer, JsonObject u) {
        return text(u, "OwnerId").equals(text(viewer, "OwnerId")) && text(u, "DomainNo").startsWith(text(viewer, "DomainNo"))
                && (viewer.get("Rights").getAsLong() & 131072L) != 0;
    }

    /** The deleted account of the signed-in user's company with that account name, or null. */
    private static JsonObject deletedUser(StubServer s, StubServer.Call c, String account) {
        for (JsonElement e : s.table("deletedUsers")) {
            JsonObject u = e.getAsJsonObject();
            if (text(u, "UserAccount").equalsIgnoreCase(account) && text(u, "OwnerId").equals(text(c.user, "OwnerId"))) return u;
        }
        return null;
    }

    /** The customer of that id if it belongs to the signed-in user's company and the user holds the customers' right 1024, else null. */
    private static JsonObject ownCustomer(StubServer s, StubServer.Call c, String customerId) {
        JsonObject customer = s.find("customers", "CustomerId", customerId);
        return customer != null && customers(c.user) && text(customer, "OwnerId").equals(text(c.user, "OwnerId")) ? customer : null;
    }

    /** Whether the user holds the customers' right (1024), with which the app offers the customer jobs. */
    private static boolean customers(JsonObject user) {
        return (user.get("Rights").getAsLong() & 1024L) != 0;
    }

    /** Purchase p with the sent fields (the form's date, product, price, quantity; the amount price × quantity if none is sent). */
    private static JsonObject purchase(StubServer.Call c, JsonObject p) {
        JsonObject sent = c.data.getAsJsonObject();
        for (String f : new String[]{"StoreId", "PurchaseDate", "ProductName", "ProductPrice", "ProductQty", "ProductAmount"}) {
            if (sent.has(f)) p.add(f, sent.get(f));
        }
        if (!sent.has("ProductAmount")) p.addProperty("ProductAmount", sent.get("ProductPrice").getAsDouble() * sent.get("ProductQty").getAsLong());
        return p;
    }

    /** Whether the user holds the store-edit right (the one the app reads for store info, 2^44). */
    static boolean canEditStores(JsonObject user) {
        return (user.get("Rights").getAsLong() & 17592186044416L) != 0;
    }

    /** The chat group of that id if the signed-in user is one of its members, else null. */
    private static JsonObject memberGroup(StubServer s, StubServer.Call c, String groupId) {
        JsonObject g = s.find("imGroups", "GroupId", groupId);
        return g != null && g.getAsJsonArray("Members").contains(new JsonPrimitive(text(c.user, "UserId"))) ? g : null;
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /**
     * The maintenance plans of a store: its repair requests (mntRequests) that a vendor has sent a
     * worker to (their last track of MessageType 19), planned for the day the worker is expected
     * (ExpectDate). MRDID is the request, which the calendar opens; the vendor is the one of the
     * work order holding it; a plan waits (MntStatus 0) while its request is still to be received
     * or repaired (13, 14), else it is done (1).
     */
    static java.util.List<JsonObject> plans(StubServer s, JsonObject store) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : s.where("mntRequests", "StoreID", text(store, "StoreId"))) {
            JsonObject r = e.getAsJsonObject();
            if (!"1".equals(text(r, "RequestType"))) continue;
            JsonObject sent = null;
            for (JsonElement t : s.where("mntTracks", "IssueID", text(r, "IssueID"))) {
                if ("19".equals(text(t.getAsJsonObject(), "MessageType"))) sent = t.getAsJsonObject();
            }
            if (sent == null) continue;
            JsonObject worker = com.google.gson.JsonParser.parseString(text(sent, "Memo")).getAsJsonObject().getAsJsonObject("MntDispatching");
            String expected = text(worker, "ExpectDate");
            JsonObject order = s.find("mntOrders", "MOID", text(r, "MOID"));
            int status = r.get("MntStatus").getAsInt();
            JsonObject p = new JsonObject();
            p.addProperty("MRDID", text(r, "IssueID"));
            p.addProperty("PlanDate", expected.length() == 16 ? expected + ":00" : expected);
            p.addProperty("VendorName", order != null ? text(order, "VendorName") : text(r, "VendorName"));
            p.addProperty("MCID", text(r, "CategoryID"));
            p.addProperty("MntCategory", text(r, "Category"));
            p.addProperty("StoreId", text(store, "StoreId"));
            p.addProperty("StoreName", text(store, "StoreName"));
            p.addProperty("UserName", text(worker, "Worker"));
            p.addProperty("MntStatus", status == 13 || status == 14 ? 0 : 1);
            out.add(p);
        }
        return out;
    }

    /** The store of that id if it belongs to the signed-in user's company, else null. */
    private static JsonObject ownStore(StubServer s, StubServer.Call c, String storeId) {
        JsonObject store = s.find("stores", "StoreId", storeId);
        return store != null && text(store, "OwnerId").equals(text(c.user, "OwnerId")) ? store : null;
    }
}
