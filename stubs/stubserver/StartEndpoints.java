package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.StubServer.error;
import static stubserver.StubServer.flag;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;
import static stubserver.StubServer.without;

/**
 * Part of the server stand-in (see StubServer): the endpoints of the program's start path, from the
 * version file and the company list to the main screen's first calls, the sign-in screen's and the
 * Me page's account jobs (positions, login devices, feedback), training files, documents, banner reads, plus file
 * upload and download. Error codes are the ones LoginActivity reads: 10003 wrong account or password, 10006
 * first sign-in (new password needed).
 */
final class StartEndpoints {

    /** User fields that stay on the server. */
    static final String[] PRIVATE = {"PassWord", "MustResetPassword", "SignedAgreementId", "DeviceToken",
            "Rights", "StoreRights", "ModuleRights", "MntRights", "Authorities", "IsVoip", "IsOpenTrack", "AppStudyType"};

    private StartEndpoints() {
    }

    /**
     * A user as the app is given it: without the private fields, with their positions
     * (UserPositionList: the person choosers filter by it): the one in their own domain, which holds
     * their rights, and those added to it ("Positions"); the default one (DefaultPositionId, the own
     * one unless another was chosen) gives the role, area and rank shown.
     */
    static JsonObject publicUser(JsonObject user) {
        JsonObject o = without(user, PRIVATE);
        o.remove("Positions");
        JsonArray positions = positions(user);
        o.add("UserPositionList", positions);
        o.addProperty("DefaultPositionId", defaultPosition(user));
        for (JsonElement e : positions) {
            JsonObject p = e.getAsJsonObject();
            if (text(p, "PostionId").equals(defaultPosition(user))) {
                o.addProperty("RoleName", text(p, "RoleName"));
                o.addProperty("DomainName", text(p, "PostionName"));
                o.add("Rank", p.get("Rank"));
            }
        }
        return o;
    }

    /** The user's positions: the one of their own domain (PostionName the domain's name), then the added ones. */
    static JsonArray positions(JsonObject user) {
        JsonObject position = new JsonObject();
        position.addProperty("PostionId", "p" + text(user, "UserId"));
        position.addProperty("PostionName", text(user, "DomainName"));
        position.addProperty("RoleName", text(user, "RoleName"));
        position.add("Rank", user.get("Rank"));
        position.addProperty("DomainId", text(user, "DomainId"));
        position.addProperty("DomainNo", text(user, "DomainNo"));
        position.add("BitMap", user.get("Rights"));
        position.add("BitMapMnt", user.get("MntRights"));
        JsonArray positions = new JsonArray();
        positions.add(position);
        if (user.has("Positions")) positions.addAll(user.getAsJsonArray("Positions").deepCopy());
        return positions;
    }

    private static String defaultPosition(JsonObject user) {
        return user.has("DefaultPositionId") ? text(user, "DefaultPositionId") : "p" + text(user, "UserId");
    }

    static void register(StubServer s) {
        // Platform server: the companies an account belongs to.
        s.onOpen("Owner/QueryOwnerList", c -> {
            String account = c.param("UserAccount");
            JsonArray owners = new JsonArray();
            for (JsonElement e : s.table("owners")) {
                JsonObject owner = e.getAsJsonObject();
                if (account(s, text(owner, "OwnerId"), account) != null) owners.add(owner);
            }
            return owners.size() == 0 ? error(10002, "No company has this account.") : ok(owners);
        });

        s.onOpen("User/Login", c -> {
            JsonObject owner = s.find("owners", "OwnerId", c.param("OwnerId"));
            JsonObject user = owner == null ? null : account(s, text(owner, "OwnerId"), c.param("UserName"));
            if (user == null || !text(user, "PassWord").equalsIgnoreCase(c.param("PassWord"))) {
                return error(10003, "Wrong account or password.");
            }
            if (flag(user, "MustResetPassword")) {
                return error(10006, "First sign-in: please set a new password.");
            }
            String token = s.newSession(user);
            loginDevice(s, user, c);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("AuthToken", token);
            d.put("JwtToken", token);
            d.put("UserId", text(user, "UserId"));
            for (String f : new String[]{"Rights", "ModuleRights", "MntRights", "Authorities", "IsVoip",
                    "IsOpenTrack", "AppStudyType"}) {
                d.put(f, user.get(f));
            }
            d.put("OpenWatermark", flag(owner, "OpenWatermark"));
            d.put("OpenOwnerConfig", flag(owner, "OpenOwnerConfig"));
            d.put("IsBVPreview", flag(owner, "IsBVPreview"));
            if (owner.has("SignInKm")) d.put("SignInKm", owner.get("SignInKm"));
            if (owner.has("MaxDate")) d.put("MaxDate", owner.get("MaxDate"));   // days back the company lets KPI entries change
            for (String f : new String[]{"PropRequestImgCount", "MntRequestImgCount", "MntAcceptanceImgCount"}) {
                if (owner.has(f)) d.put(f, owner.get(f).getAsInt());   // photos the company asks of a request or an acceptance
            }
            d.put("LogoUrl", text(owner, "LogoUrl"));
            d.put("LogoThumbUrl", text(owner, "LogoThumbUrl"));
            JsonObject agreement = s.find("agreements", "OwnerId", text(owner, "OwnerId"));
            d.put("IsSign", agreement == null
                    || text(agreement, "AgreementId").equals(text(user, "SignedAgreementId")));
            return ok(d);
        });

        // Also before sign-in (after 10006): the account and old password are the proof.
        s.onOpen("User/UpdateUserPassword", c -> {
            String code = text(c.inner, "OwnerCode");
            JsonObject owner = code.isEmpty() ? c.owner() : s.find("owners", "OwnerCode", code);
            JsonObject user = owner == null ? null : account(s, text(owner, "OwnerId"), c.param("UserAccount"));
            if (user == null || !text(user, "PassWord").equalsIgnoreCase(c.param("OldPwd"))) {
                return error(10003, "Wrong account or password.");
            }
            user.addProperty("PassWord", c.param("NewPwd"));
            user.remove("MustResetPassword");
            return ok(true);
        });

        // UserID "" is the signed-in user; another id is a colleague of the same company.
        s.on("User/GetUserDetailInfo", c -> {
            String id = c.param("UserID");
            JsonObject user = id.isEmpty() ? c.user : s.find("users", "UserId", id);
            if (user == null || !text(user, "OwnerId").equals(text(c.user, "OwnerId"))) {
                return error(10002, "No such user.");
            }
            return ok(MessagingEndpoints.permissions(publicUser(user), c.user, user));
        });

        s.on("User/GetUserInfoList", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.where("users", "OwnerId", text(c.user, "OwnerId"))) {
                list.add(MessagingEndpoints.permissions(publicUser(e.getAsJsonObject()), c.user, e.getAsJsonObject()));
            }
            return ok(list);
        });

        s.on("Store/GetStoreList", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : ownerRecords(s, "stores", c)) {
                JsonObject store = e.getAsJsonObject();
                store.addProperty("StoreAddress", text(store, "Address"));
                store.addProperty("IsEdit", MessagingEndpoints.canEditStores(c.user));
                // The user's own stores are those of their area (IsOwn); the store's BitMap is the user's rights there.
                store.addProperty("IsOwn", text(store, "DomainNo").startsWith(text(c.user, "DomainNo")) ? 1 : 0);
                store.addProperty("BitMap", storeRights(c.user, store));
                store.add("Blueprints", FieldVmEndpoints.shopMaps(s, text(store, "StoreId")));   // the store's plans (VM's store picker)
                // The store's recorded position, as the coordinate-based list sends it (the store picker's route mark).
                JsonObject position = s.find("storePositions", "StoreId", text(store, "StoreId"));
                if (position != null) {
                    store.addProperty("GPSAddress", text(position, "GPSAddress"));
                    JsonObject at = without(position, "GPSAddress");
                    // A correction of the position waiting for approval (api/store/edit/gps) marks it with its approval.
                    for (JsonElement g : s.where("gpsCorrections", "StoreId", text(store, "StoreId"))) {
                        if (!text(g.getAsJsonObject(), "Status").equals("waiting")) continue;
                        at.addProperty("IsChangeGPS", true);
                        at.addProperty("ApprovalId", text(g.getAsJsonObject(), "CorrectionId"));
                        store.addProperty("IsChangeGps", true);
                    }
                    JsonArray coordinates = new JsonArray();
                    coordinates.add(at);
                    store.add("Coordinates", coordinates);
                }
                list.add(store);
            }
            return ok(list);
        });

        s.on("Store/GetDomainList", c -> ok(ownerRecords(s, "domains", c)));

        // The signed-in user's domain and every domain below it; the user's own is the tree's top
        // (no ParentDomainId), as the Contacts list looks for it.
        s.on("Store/GetMinDomainTree", c -> {
            JsonArray all = ownerRecords(s, "domains", c);
            JsonArray out = new JsonArray();
            List<String> ids = new ArrayList<>();
            ids.add(text(c.user, "DomainId"));
            for (int i = 0; i < ids.size(); i++) {
                for (JsonElement e : all) {
                    JsonObject d = e.getAsJsonObject();
                    if (i == 0 && text(d, "DomainId").equals(ids.get(0))) d.addProperty("ParentDomainId", "");
                    if (text(d, "DomainId").equals(ids.get(i)) && !out.contains(d)) out.add(d);
                    if (text(d, "ParentDomainId").equals(ids.get(i)) && !ids.contains(text(d, "DomainId"))) {
                        ids.add(text(d, "DomainId"));
                    }
                }
            }
            return ok(out);
        });

        s.on("User/UpdateClientId", c -> {
            c.user.addProperty("DeviceToken", c.param("DeviceToken"));
            return ok(true);
        });

        s.on("User/GetIsOpenTrackByUser", c -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("IsOpenTrack", flag(c.user, "IsOpenTrack"));
            return ok(d);
        });

        s.on("User/GetLogoImage", c -> {
            JsonObject owner = c.owner();
            if (text(owner, "LogoImageUrl").isEmpty()) return ok(null);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("ImageUrl", text(owner, "LogoImageUrl"));
            d.put("LogoWidth", owner.get("LogoWidth"));
            d.put("LogoHeight", owner.get("LogoHeight"));
            return ok(d);
        });

        s.on("User/NewHeartBeat", c -> {
            int[] unread = unread(s, c.user);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("VM", one("Total", unread[1]));
            d.put("LogBook", one("MsgTotal", unread[3]));
            d.put("Document", one("HaveNew", unread[4] > 0));
            Map<String, Object> task = new LinkedHashMap<>();
            task.put("NewUnderway", unread[5] > 0);
            task.put("NewFinished", unread[6] > 0);
            d.put("Task", task);
            d.put("Message", new ArrayList<>());
            return ok(d);
        });

        // Message tab (HttpProxy, RequestType 1-3): the user's notices, one summary per source.
        s.on("User/GetNoticeInfoList", c -> {
            Map<Integer, Map<String, Object>> bySource = new LinkedHashMap<>();
            for (JsonElement e : notices(s, c.user, -1)) {
                JsonObject n = e.getAsJsonObject();
                int source = n.get("EnumNoticeSource").getAsInt();
                Map<String, Object> m = bySource.get(source);
                if (m == null) {
                    m = new LinkedHashMap<>();
                    m.put("NoticeId", text(n, "NoticeId"));
                    m.put("Message", text(n, "Message"));
                    m.put("EnumNoticeSource", source);
                    m.put("AddDate", text(n, "AddDate"));
                    m.put("LinkInfo", text(n, "LinkInfo"));
                    m.put("UnReadCount", 0);
                    bySource.put(source, m);
                }
                if (!flag(n, "IsRead")) m.put("UnReadCount", (Integer) m.get("UnReadCount") + 1);
                m.put("IsNewMsg", (Integer) m.get("UnReadCount") > 0);
            }
            return ok(one("NoticeModelList", new ArrayList<>(bySource.values())));
        });

        s.on("User/GetNoticeDetailList", c -> {
            JsonArray all = notices(s, c.user, Integer.parseInt(c.param("EnumNoticeSource")));
            int size = c.param("PageSize").isEmpty() ? 10 : Integer.parseInt(c.param("PageSize"));
            int page = c.param("PageNo").isEmpty() ? 1 : Math.max(1, Integer.parseInt(c.param("PageNo")));
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                JsonObject n = all.get(i).getAsJsonObject();
                n.addProperty("NoticeUserId", text(n, "NoticeId"));
                rows.add(without(n, "UserId", "EnumNoticeSource"));
            }
            Map<String, Object> d = one("RowData", rows);
            d.put("TotalCount", all.size());
            return ok(d);
        });

        s.on("User/ReadNotice", c -> {
            int source = Integer.parseInt(c.param("EnumNoticeSource"));
            for (JsonElement e : s.table("notices")) {
                JsonObject n = e.getAsJsonObject();
                if (text(n, "UserId").equals(text(c.user, "UserId")) && n.get("EnumNoticeSource").getAsInt() == source) {
                    n.addProperty("IsRead", true);
                }
            }
            return ok(true);
        });

        // rpsdk sync of the main screen (scene "UserService"): the company's users, domains and
        // stores as full tables of the SDK's database; the sync key is the number of records.
        s.on("RPAPI_UserService/syncdata", c -> {
            String owner = text(c.user, "OwnerId");
            JsonArray users = s.where("users", "OwnerId", owner);
            for (JsonElement u : users) {
                JsonObject o = u.getAsJsonObject();
                o.addProperty("UserName", text(o, "FirstName") + " " + text(o, "SurName"));
            }
            JsonArray domains = s.where("domains", "OwnerId", owner);
            JsonArray stores = s.where("stores", "OwnerId", owner);
            long key = users.size() + domains.size() + stores.size();
            JsonArray tables = new JsonArray();
            tables.add(syncTable("Sys_User", "userid", users, "UserId", "userid", "OwnerId", "ownerid",
                    "UserCode", "usercode", "UserAccount", "useraccount", "UserName", "username", "Title", "title", "UserEmail", "useremail",
                    "JoinDate", "joindate", "Rank", "rank", "Sex", "gender",
                    // The other columns the app's user table reads (its queries name every column).
                    "ThumbFileId", "thumbfileid", "DefaultPositionId", "defaultpositionid", "MobilePhone", "mobilephone",
                    "ContactPhone", "contactphone", "ContactAddress", "contactaddress", "ContactPostCode", "contactpostcode",
                    "WorkEmail", "workemail", "ReportToUserId", "reporttouserid", "ReportToUserName", "reporttousername",
                    "BirthYear", "birthyear", "BirthMonth", "birthmonth", "Birthday", "birthday", "Description", "description",
                    "IsFrozen", "isfrozen", "IsLoginProtection", "isloginprotection", "IsDataMainAdmin", "isdatamainadmin",
                    "IsBackendAdmin", "isbackendadmin", "UpdateUserId", "updateuserid", "SyncKey", "synckey", "Ext1", "ext1",
                    "Ext2", "ext2", "Ext3", "ext3", "Ext4", "ext4", "Ext5", "ext5", "Ext6", "ext6", "Ext7", "ext7", "Ext8", "ext8",
                    "Ext9", "ext9", "Ext10", "ext10"));
            // The domain table as the SDK reads it: the company's top domain is its root (tag ROOT,
            // its parent the owner), the others areas; each store stands in it as a domain of tag
            // STORE (id and RefID the store's, its number and parent area the store's). Bitmap and
            // BitmapMnt are the user's rights and maintenance rights on the domains of the user's
            // own area and below, 0 elsewhere (the SDK's rights filter, IRight, reads them).
            JsonArray domainRows = new JsonArray();
            for (JsonElement e : domains) {
                JsonObject d = e.getAsJsonObject();
                boolean root = text(d, "ParentDomainId").isEmpty();
                if (root) d.addProperty("ParentDomainId", owner);
                domainRows.add(domainRow(c.user, d, root ? "ROOT" : "AREA", text(d, "DomainId")));
            }
            for (JsonElement e : stores) {
                JsonObject st = e.getAsJsonObject();
                JsonObject d = new JsonObject();
                for (String f : new String[]{"OwnerId", "ParentDomainId", "DomainNo"}) d.add(f, st.get(f));
                d.addProperty("DomainId", text(st, "StoreId"));
                d.addProperty("DomainName", text(st, "StoreName"));
                domainRows.add(domainRow(c.user, d, "STORE", text(st, "StoreId")));
                JsonObject extra = s.find("storeDetails", "StoreId", text(st, "StoreId"));
                for (String f : new String[]{"PostCode", "Phone", "Fax", "Email"}) if (extra != null) st.add(f, extra.get(f));
            }
            tables.add(syncTable("Sys_Domain", "domainid", domainRows, "DomainId", "domainid", "OwnerId", "ownerid",
                    "ParentDomainId", "parentdomainid", "DomainTag", "domaintag", "RefId", "refid", "DomainNo", "domainno",
                    "DomainName", "domainname", "Description", "description", "InchargeUserId", "inchargeuserid",
                    "InchargeUserName", "inchargeusername", "ContactUserId", "contactuserid", "ContactUserName", "contactusername",
                    "SyncKey", "synckey", "Bitmap", "bitmap", "Ext1", "ext1", "Ext2", "ext2", "Ext3", "ext3", "Ext4", "ext4",
                    "Ext5", "ext5", "Ext6", "ext6", "Ext7", "ext7", "Ext8", "ext8", "Ext9", "ext9", "Ext10", "ext10",
                    "BitmapMnt", "bitmapmnt"));
            tables.add(syncTable("Base_Store", "storeid", stores, "StoreId", "storeid", "OwnerId", "ownerid",
                    "StoreName", "storename", "StoreNameEn", "storenameen", "StoreCode", "storecode", "ThumbFileId", "thumbfileid",
                    "StoreTypeCode", "storetypecode", "StoreTypeName", "storetypename", "DealerId", "dealerid",
                    "DealerName", "dealername", "CityCode", "citycode", "CityName", "cityname", "BusinessDistrict", "businessdistrict",
                    "Address", "storeaddress", "PostCode", "storepostcode", "Phone", "storephone", "Fax", "storefax",
                    "Email", "storeemail", "ContactName", "contactname", "ContactPhone", "contactphone", "ShopTime", "shoptime",
                    "Square", "square", "OpenDate", "opendate", "LastDecorateDate", "lastdecoratedate", "Description", "description",
                    "MntTime", "mnttime", "MntMallCertificate", "mntmallcertificate", "DomainId", "domainid", "DomainNo", "domainno",
                    "IsFrozen", "isfrozen", "AddDate", "adddate", "AddUserId", "adduserid", "UpdateDate", "updatedate",
                    "UpdateUserId", "updateuserid", "SyncKey", "synckey", "Ext1", "ext1", "Ext2", "ext2", "Ext3", "ext3",
                    "Ext4", "ext4", "Ext5", "ext5", "Ext6", "ext6", "Ext7", "ext7", "Ext8", "ext8", "Ext9", "ext9", "Ext10", "ext10"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("synckey", key);
            d.put("increment", false);
            d.put("Changes", !String.valueOf(key).equals(c.param("synckey")));
            d.put("tables", tables);
            return ok(d);
        });

        // The store chooser's tick on a domain (CheckType 1, use of maintenance or props): 1 when the
        // user holds maintenance right 2 or prop right 512 there (the user's own area and below).
        s.on("Store/CheckDomainByUserMntBitMap", c -> {
            JsonObject d = s.find("domains", "DomainId", c.param("DomainId"));
            boolean mine = d != null && text(d, "OwnerId").equals(text(c.user, "OwnerId"))
                    && text(d, "DomainNo").startsWith(text(c.user, "DomainNo"));
            return ok(mine && (c.user.get("MntRights").getAsLong() & (2 | 512)) != 0 ? 1 : 0);
        });

        // Retrofit (RPlusApiService): bare JSON bodies.
        s.on("NewMsg/getNewMsg", c -> {
            int[] unread = unread(s, c.user);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int type = 1; type <= 6; type++) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("ModuleType", type);
                m.put("Value", unread[type]);
                m.put("IsShowNumber", true);
                list.add(m);
            }
            return list;
        });

        s.on("userNew/GetModuleCustomList", c -> ownerRecords(s, "moduleCustoms", c));
        s.on("Banners/GetPublishTemplates", c -> ownerRecords(s, "banners", c));
        s.on("UserNew/GetFieldSetting", c -> ownerRecords(s, "fieldSettings", c));

        // StoreProfileInfo at the main screen's start (INFO_URL_VERSION): the company's store
        // profile, and per extension type the check boxes (allowEdit, editReasonRequired) that rule it.
        s.on("profile/getstoreprofile", c -> {
            JsonArray profile = ownerRecords(s, "storeProfiles", c);
            return profile.size() == 0 ? new JsonObject() : profile.get(0);
        });
        s.on("profile/getstoreextensionprofile",
                c -> one("storeExtensionProfile", one("storeExtensions", ownerRecords(s, "storeExtensions", c))));

        s.on("UserNew/GetUserAgreement", c -> {
            JsonObject agreement = s.find("agreements", "OwnerId", text(c.user, "OwnerId"));
            return agreement == null ? new StubServer.Plain(404, "text/plain", "No agreement".getBytes(StandardCharsets.UTF_8))
                    : without(agreement, "OwnerId");
        });

        s.on("UserNew/UserAgreementSign", c -> {
            JsonObject agreement = s.find("agreements", "OwnerId", text(c.user, "OwnerId"));
            if (agreement == null || !text(agreement, "AgreementId").equals(c.param("AgreementId"))) {
                return new StubServer.Plain(400, "text/plain", "Unknown agreement".getBytes(StandardCharsets.UTF_8));
            }
            c.user.addProperty("SignedAgreementId", c.param("AgreementId"));
            return true;
        });

        // Approvals waiting for the signed-in user (Status 0).
        s.on("ApproveFlow/GetWaitApproveCount", c -> {
            int n = 0;
            for (JsonElement e : s.where("approvals", "ApproverId", text(c.user, "UserId"))) {
                if ("0".equals(text(e.getAsJsonObject(), "Status"))) n++;
            }
            return n;
        });

        // Forgot password: a code for the account of the company (sent by SMS or e-mail on the real
        // server; here kept in "idCerts", where a test reads it, and printed), checked by
        // VerifyIdCert under the AuthToken it answers; ChangePWD then takes it as proof.
        s.onOpen("User/RequestIdCert", c -> {
            JsonObject user = account(s, c.param("OwnerID"), c.param("IdcertNo"));
            if (user == null) return error(10002, "No such account.");
            JsonObject cert = new JsonObject();
            cert.addProperty("Token", UUID.randomUUID().toString().replace("-", ""));
            cert.addProperty("UserId", text(user, "UserId"));
            cert.addProperty("Code", String.valueOf(100000 + RANDOM.nextInt(900000)));
            cert.addProperty("Device", c.param("IdcertDevice"));
            s.table("idCerts").add(cert);
            System.out.println("stubserver: verification code for " + text(user, "UserAccount") + ": " + text(cert, "Code"));
            return ok(one("AuthToken", text(cert, "Token")));
        });

        s.onOpen("User/VerifyIdCert", c -> {
            JsonObject cert = s.find("idCerts", "Token", text(c.inner, "Token"));
            if (cert == null || !text(cert, "Code").equals(c.param("VerifyCode"))) {
                return error(10005, "Wrong verification code.");
            }
            cert.addProperty("Verified", true);
            return ok(true);
        });

        // The signed-in user with the old password, or the holder of a verified code (OldPWD "").
        s.onOpen("User/ChangePWD", c -> {
            JsonObject cert = s.find("idCerts", "Token", text(c.inner, "Token"));
            boolean proof = flag(cert, "Verified");
            JsonObject user = proof ? s.find("users", "UserId", text(cert, "UserId")) : c.user;
            if (user == null || !proof && !text(user, "PassWord").equalsIgnoreCase(c.param("OldPWD"))) {
                return error(10003, "Wrong account or password.");
            }
            user.addProperty("PassWord", c.param("NewPWD"));
            s.table("idCerts").remove(cert);
            return ok(true);
        });

        s.on("User/BoundEmail", c -> {
            c.user.addProperty("UserEmail", c.param("NewEmail"));
            return ok(true);
        });

        // The states the company offers; the user's choice is kept on the user (StateValue, StateDes).
        s.on("UserNew/GetUserStates", c -> ownerRecords(s, "userStates", c));
        s.on("UserNew/SetUserState", c -> {
            for (JsonElement e : ownerRecords(s, "userStates", c)) {
                if (text(e.getAsJsonObject(), "StateValue").equals(c.param("StateValue"))) {
                    c.user.addProperty("StateValue", e.getAsJsonObject().get("StateValue").getAsInt());
                    c.user.addProperty("StateDes", text(e.getAsJsonObject(), "Description"));
                    return true;
                }
            }
            return new StubServer.Plain(400, "text/plain", "Unknown state".getBytes(StandardCharsets.UTF_8));
        });

        // Training courseware: the company's file tree; the root's FileTreeId is the company's id.
        s.on("PublicFile/SearchPublicFile", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : ownerRecords(s, "publicFiles", c)) {
                if (text(e.getAsJsonObject(), "ParentId").equals(c.param("FileTreeId"))) out.add(without(e.getAsJsonObject(), "ParentId"));
            }
            return out;
        });
        s.on("PublicFile/FileForward", c -> {
            JsonObject file = s.find("publicFiles", "FileInfoId", c.param("FileInfoId"));
            if (file == null) return new StubServer.Plain(404, "text/plain", "No such file".getBytes(StandardCharsets.UTF_8));
            JsonObject forward = new JsonObject();
            forward.addProperty("FileInfoId", c.param("FileInfoId"));
            forward.addProperty("ForwardEmail", c.param("ForwardEmail"));
            forward.addProperty("UserId", text(c.user, "UserId"));
            s.table("fileForwards").add(forward);
            return true;
        });

        // MoLearning: the address of the user's learning page (a plain page of the stand-in's files).
        s.on("moxueyuan/GetRedirectUri", c -> s.url() + "/moxueyuan/index.html?redirectType=" + c.param("redirectType")
                + "&account=" + text(c.user, "UserAccount"));

        // The partners' pages of the hlzd and yazhen tiles (a WebView; the session's token in the address):
        // plain pages naming the token's user and company.
        for (String[] page : new String[][]{{"ProManMobile/", "Store projects"}, {"YZAPI/index.html", "Products"}}) {
            s.onOpen(page[0], c -> {
                JsonObject user = s.find("users", "UserId", s.sessions.get(c.param("token")));
                if (user == null) return html(401, "<p>Your session has ended. Please sign in again.</p>");
                JsonObject owner = s.find("owners", "OwnerId", text(user, "OwnerId"));
                return html(200, "<h1>" + page[1] + "</h1><p>" + escape(s.userName(text(user, "UserId")) + ", " + text(owner, "OwnerName")) + "</p>");
            });
        }

        // Sign-up (the sign-in screen's "Create account" page, web/index.html of the seed's files): the
        // form's phone becomes an account of the company whose code it names, with the password typed;
        // the answer hands the phone back to the app (ShowHtmlActivity's android.ToApp). The form is sent by
        // GET: the page's script reaches the app only after a navigation the screen's shouldOverrideUrlLoading sees.
        s.onOpen("web/SignUp", c -> {
            JsonObject owner = s.find("owners", "OwnerCode", c.param("company").trim());
            String phone = c.param("phone").trim();
            String password = c.param("password");
            String back = "</p><p><a href=\"index.html?source=APP\">Back</a></p>";
            if (owner == null) return html(400, "<p>No company has this code." + back);
            if (phone.isEmpty()) return html(400, "<p>Please enter your mobile phone." + back);
            if (account(s, text(owner, "OwnerId"), phone) != null) return html(400, "<p>This phone already has an account." + back);
            int length = text(owner, "PassWordLenght").isEmpty() ? 1 : Integer.parseInt(text(owner, "PassWordLenght"));
            if (password.length() < length) return html(400, "<p>The password needs at least " + length + " characters." + back);
            JsonObject top = null;
            for (JsonElement e : s.where("domains", "OwnerId", text(owner, "OwnerId"))) {
                if (text(e.getAsJsonObject(), "ParentDomainId").isEmpty()) top = e.getAsJsonObject();
            }
            // A new account: the company's top organisation, the lowest rank, no rights (the company gives them).
            JsonObject u = new JsonObject();
            u.addProperty("UserId", "u" + UUID.randomUUID().toString().substring(0, 8));
            u.addProperty("OwnerId", text(owner, "OwnerId"));
            u.addProperty("UserAccount", phone);
            u.addProperty("PassWord", MessagingEndpoints.md5(password));
            u.addProperty("FirstName", phone);
            u.addProperty("SurName", "");
            for (String f : new String[]{"DomainId", "DomainNo", "DomainName"}) u.addProperty(f, text(top, f));
            for (String f : new String[]{"UserCode", "UserEmail", "Title", "RoleName"}) u.addProperty(f, "");
            u.addProperty("Rank", 4);
            for (String f : new String[]{"Rights", "ModuleRights", "MntRights", "AppStudyType"}) u.addProperty(f, 0);
            u.add("Authorities", new JsonArray());
            for (String f : new String[]{"IsVoip", "IsOpenTrack"}) u.addProperty(f, false);
            u.addProperty("JoinDate", StubServer.format("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            u.addProperty("Status", 1);
            s.table("users").add(u);
            return html(200, "<p>Account " + escape(phone) + " created in " + escape(text(owner, "OwnerName"))
                    + ".</p><script>window.android.ToApp(" + new com.google.gson.Gson().toJson(phone) + ");</script>");
        });

        // Documents ("My report", a document-approval notice): the user's own, received, or to be
        // verified by the user, newest first, ten a page after LastDataId.
        s.on("Document/GetDocumentListByPage", c -> {
            List<JsonObject> list = new ArrayList<>();
            String start = c.param("StartTime"), end = c.param("EndTime");
            for (JsonElement e : ownerRecords(s, "documents", c)) {
                JsonObject d = e.getAsJsonObject();
                String date = text(d, "CreateDate");
                if (document(d, c.user) && (c.param("DomainId").isEmpty() || c.param("DomainId").equals(text(d, "DomainId")))
                        && (start.isEmpty() || date.compareTo(start) >= 0) && (end.isEmpty() || date.substring(0, 10).compareTo(end) <= 0)) {
                    list.add(d);
                }
            }
            list.sort((a, b) -> text(b, "CreateDate").compareTo(text(a, "CreateDate")));
            JsonArray page = new JsonArray();
            boolean after = c.param("LastDataId").isEmpty();
            for (JsonObject d : list) {
                if (after && page.size() < 10) {
                    d.addProperty("IsSendBySelf", text(d, "UserId").equals(text(c.user, "UserId")));
                    d.addProperty("CanVerify", canVerify(d, c.user));
                    page.add(without(d, "Receivers", "VerifierId"));
                }
                after |= text(d, "DocId").equals(c.param("LastDataId"));
            }
            return ok(page);
        });

        s.on("Document/GetDocumentVerifyStatus", c -> {
            JsonObject d = s.find("documents", "DocId", c.param("DocId"));
            return d == null || !document(d, c.user) ? error(10002, "No such document.") : ok(one("CanVerify", canVerify(d, c.user)));
        });

        s.on("Document/VerifyDocument", c -> {
            JsonObject d = s.find("documents", "DocId", c.param("DocId"));
            if (d == null || !canVerify(d, c.user)) return error(10002, "This document is not yours to verify.");
            d.addProperty("VerifyStatus", Integer.parseInt(c.param("IsPass")));
            d.addProperty("VerifyRemark", c.param("VerifyRemark"));
            d.addProperty("VerifyDate", StubServer.now());
            return ok(one("Url", text(d, "DocUrl")));
        });

        s.on("Document/UpdateDocStatus", c -> {
            JsonObject d = s.find("documents", "DocId", c.param("DocId"));
            if (d == null || !document(d, c.user)) return error(10002, "No such document.");
            d.addProperty("IsRead", true);
            return ok(true);
        });

        // Me › Position management: a position added (an area or store of the company, a company role for it),
        // made the default, removed (not the default one, nor the one of the user's own domain). For oneself, or
        // for a colleague one may edit (MessagingEndpoints.permissions).
        s.on("User/SetUserPosition", c -> {
            JsonObject user = positionsOf(s, c);
            JsonObject role = s.find("roles", "RoleId", c.param("RoleId"));
            JsonObject domain = s.find("domains", "DomainId", c.param("DomainId"));
            JsonObject store = s.find("stores", "StoreId", c.param("DomainId"));
            JsonObject where = domain != null ? domain : store;
            String owner = text(c.user, "OwnerId");
            if (user == null || role == null || where == null || !text(role, "OwnerId").equals(owner) || !text(where, "OwnerId").equals(owner)) {
                return error(1, "No such user, role or organisation");
            }
            JsonObject p = new JsonObject();
            p.addProperty("PostionId", "p" + UUID.randomUUID().toString().substring(0, 8));
            p.addProperty("PostionName", domain != null ? text(domain, "DomainName") : text(store, "StoreName"));
            p.addProperty("RoleName", text(role, "RoleName"));
            p.add("Rank", role.get("Rank"));
            p.addProperty("DomainId", c.param("DomainId"));
            p.addProperty("DomainNo", text(where, "DomainNo"));
            p.add("BitMap", role.get("Rights"));
            p.addProperty("BitMapMnt", 0);
            if (!user.has("Positions")) user.add("Positions", new JsonArray());
            user.getAsJsonArray("Positions").add(p);
            return ok(true);
        });

        s.on("User/SetUserDefaultPosition", c -> {
            JsonObject user = positionsOf(s, c);
            boolean held = false;
            for (JsonElement e : user == null ? new JsonArray() : positions(user)) held |= text(e.getAsJsonObject(), "PostionId").equals(c.param("PositionId"));
            if (!held) return error(1, "No such position");
            user.addProperty("DefaultPositionId", c.param("PositionId"));
            return ok(true);
        });

        s.on("User/RemoveUserPosition", c -> {
            JsonObject user = positionsOf(s, c);
            JsonObject p = null;
            for (JsonElement e : user == null || !user.has("Positions") ? new JsonArray() : user.getAsJsonArray("Positions")) {
                if (text(e.getAsJsonObject(), "PostionId").equals(c.param("PositionId"))) p = e.getAsJsonObject();
            }
            if (p == null || c.param("PositionId").equals(defaultPosition(user))) return error(1, "This position cannot be removed.");
            user.getAsJsonArray("Positions").remove(p);
            return ok(true);
        });

        // Me › Account management › Login protection: the devices the user signed in from (kept at sign-in),
        // the protection switch (IsLoginProtection on the user), a device renamed.
        s.on("User/GetLoginDeviceList", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.where("loginDevices", "UserId", text(c.user, "UserId"))) out.add(without(e.getAsJsonObject(), "UserId"));
            return ok(out);
        });

        s.on("User/SetLoginProtectionStatus", c -> {
            c.user.addProperty("IsLoginProtection", Boolean.parseBoolean(c.param("IsLoginProtection")));
            return ok(true);
        });

        s.on("User/UpdateDeviceName", c -> {
            JsonObject device = s.find("loginDevices", "LoginDeviceId", c.param("DeviceID"));
            if (device == null || !text(device, "UserId").equals(text(c.user, "UserId"))) return error(1, "No such device");
            device.addProperty("DeviceName", c.param("DeviceName"));
            return ok(true);
        });

        // Me › About › Feedback: kept with its user and time.
        s.on("Common/Feedback", c -> {
            JsonObject f = new JsonObject();
            f.addProperty("UserId", text(c.user, "UserId"));
            f.addProperty("OwnerId", text(c.user, "OwnerId"));
            f.addProperty("Content", c.param("Content"));
            f.addProperty("AddDate", StubServer.now());
            s.table("feedback").add(f);
            return ok(true);
        });

        // A home banner opened (types 1 and 2): one more read of the company's banner.
        s.on("Banners/ClickLink", c -> {
            JsonObject banner = s.find("banners", "Id", c.param("id"));
            if (banner == null || !text(banner, "OwnerId").equals(text(c.user, "OwnerId"))) {
                return new StubServer.Plain(404, "text/plain", "No such banner".getBytes(StandardCharsets.UTF_8));
            }
            banner.addProperty("ReadCount", banner.has("ReadCount") ? banner.get("ReadCount").getAsInt() + 1 : 1);
            return true;
        });

        // A type-2 home banner's page (testDetail.html?id=…&token=…): the banner's title and text, for a
        // session of the banner's company.
        s.onOpen("testDetail.html", c -> {
            JsonObject user = s.find("users", "UserId", s.sessions.get(c.param("token")));
            if (user == null) return html(401, "<p>Your session has ended. Please sign in again.</p>");
            JsonObject banner = s.find("banners", "Id", c.param("id"));
            if (banner == null || !text(banner, "OwnerId").equals(text(user, "OwnerId"))) return html(404, "<p>No such banner.</p>");
            return html(200, "<h1>" + escape(text(banner, "Title")) + "</h1><p>" + escape(text(banner, "Content")) + "</p>");
        });

        // Forgot password › "bound email" (before sign-in): whether the company's account has an e-mail.
        s.onOpen("UserNew/CheckBindEmail", c -> {
            JsonObject user = account(s, c.param("ownerId"), c.param("useraccount"));
            return one("IsBind", user != null && !text(user, "UserEmail").isEmpty());
        });
    }

    /** The user whose positions a position request names: oneself, or a colleague the signed-in user may edit; else null. */
    private static JsonObject positionsOf(StubServer s, StubServer.Call c) {
        JsonObject user = s.find("users", "UserId", c.param("UserId"));
        return user != null && MessagingEndpoints.permissions(new JsonObject(), c.user, user).get("EditPermission").getAsBoolean()
                || user == c.user ? user : null;
    }

    /** A sign-in's device (its id, else its model) kept for the user, with the time of its last sign-in. */
    private static void loginDevice(StubServer s, JsonObject user, StubServer.Call c) {
        String uuid = c.param("DeviceID").isEmpty() ? c.param("MobileModel") : c.param("DeviceID");
        JsonObject device = null;
        for (JsonElement e : s.table("loginDevices")) {
            JsonObject d = e.getAsJsonObject();
            if (text(d, "UserId").equals(text(user, "UserId")) && text(d, "DeviceUUID").equals(uuid)) device = d;
        }
        if (device == null) {
            device = new JsonObject();
            device.addProperty("LoginDeviceId", "d" + UUID.randomUUID().toString().substring(0, 8));
            device.addProperty("UserId", text(user, "UserId"));
            device.addProperty("DeviceUUID", uuid);
            device.addProperty("DeviceName", c.param("DeviceName").isEmpty() ? c.param("MobileModel") : c.param("DeviceName"));
            device.addProperty("DeviceType", c.param("DeviceType"));
            s.table("loginDevices").add(device);
        }
        device.addProperty("LastLoginDate", StubServer.now());
    }

    private static final java.util.Random RANDOM = new java.util.Random();

    /** A plain HTML page of that status around body. */
    private static StubServer.Plain html(int status, String body) {
        return new StubServer.Plain(status, "text/html; charset=utf-8",
                ("<!DOCTYPE html><html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Whether user may see document d: its author, a receiver or its verifier. */
    private static boolean document(JsonObject d, JsonObject user) {
        String id = text(user, "UserId");
        return id.equals(text(d, "UserId")) || id.equals(text(d, "VerifierId"))
                || d.has("Receivers") && d.getAsJsonArray("Receivers").toString().contains("\"" + id + "\"");
    }

    /** Whether user is to verify document d and has not yet (VerifyStatus 0). */
    private static boolean canVerify(JsonObject d, JsonObject user) {
        return text(user, "UserId").equals(text(d, "VerifierId")) && "0".equals(text(d, "VerifyStatus"));
    }

    /** The user of company ownerId with that account, or null. */
    private static JsonObject account(StubServer s, String ownerId, String account) {
        for (JsonElement e : s.table("users")) {
            JsonObject u = e.getAsJsonObject();
            if (text(u, "OwnerId").equals(ownerId) && text(u, "UserAccount").equalsIgnoreCase(account)) return u;
        }
        return null;
    }

    /** The signed-in company's records of a table, without their OwnerId. */
    private static JsonArray ownerRecords(StubServer s, String table, StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.where(table, "OwnerId", text(c.user, "OwnerId"))) {
            out.add(without(e.getAsJsonObject(), "OwnerId"));
        }
        return out;
    }

    /** The user's notices of one source (all if source < 0), newest first. */
    private static JsonArray notices(StubServer s, JsonObject user, int source) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.where("notices", "UserId", text(user, "UserId"))) {
            JsonObject n = e.getAsJsonObject();
            if (source < 0 || n.get("EnumNoticeSource").getAsInt() == source) list.add(n);
        }
        list.sort((a, b) -> text(b, "AddDate").compareTo(text(a, "AddDate")));
        JsonArray out = new JsonArray();
        for (JsonObject n : list) out.add(n);
        return out;
    }

    /**
     * Unread items of user by module type 1..6 (home, messages, daily log, reports, tasks under way,
     * finished): the "messages" records, and for type 2 the unread notices.
     */
    private static int[] unread(StubServer s, JsonObject user) {
        int[] n = new int[7];
        for (JsonElement e : s.where("messages", "UserId", text(user, "UserId"))) {
            JsonObject m = e.getAsJsonObject();
            int type = m.get("ModuleType").getAsInt();
            if (!flag(m, "Read") && type >= 1 && type <= 6) n[type]++;
        }
        for (JsonElement e : notices(s, user, -1)) {
            if (!flag(e.getAsJsonObject(), "IsRead")) n[2]++;
        }
        return n;
    }

    /**
     * The user's rights at a store (its BitMap as the store list and card give it): the user's
     * StoreRights there when the user holds rights of that store's own, else the store record's own
     * BitMap, else the user's rights at a store of their area (or below) and none elsewhere.
     */
    static long storeRights(JsonObject user, JsonObject store) {
        JsonObject own = user.getAsJsonObject("StoreRights");
        String id = text(store, "StoreId");
        if (own != null && own.has(id)) return own.get(id).getAsLong();
        if (store.has("BitMap")) return store.get("BitMap").getAsLong();
        return text(store, "DomainNo").startsWith(text(user, "DomainNo")) ? user.get("Rights").getAsLong() : 0;
    }

    /** Domain d of the sync's domain table with its tag, RefID and the user's rights on it. */
    private static JsonObject domainRow(JsonObject user, JsonObject d, String tag, String refId) {
        boolean mine = text(d, "DomainNo").startsWith(text(user, "DomainNo"));
        d.addProperty("DomainTag", tag);
        d.addProperty("RefId", refId);
        d.addProperty("Bitmap", mine ? user.get("Rights").getAsLong() : 0);
        d.addProperty("BitmapMnt", mine ? user.get("MntRights").getAsLong() : 0);
        return d;
    }

    /** A table of the rpsdk sync: records mapped field to column (pairs), all columns text. */
    private static JsonObject syncTable(String name, String key, JsonArray records, String... pairs) {
        JsonArray schema = new JsonArray();
        for (int i = 1; i < pairs.length; i += 2) {
            JsonObject col = new JsonObject();
            col.addProperty("Name", pairs[i]);
            col.addProperty("DataType", "string");
            schema.add(col);
        }
        JsonObject deleted = new JsonObject();
        deleted.addProperty("Name", "isdeleted");
        deleted.addProperty("DataType", "INTEGER");
        schema.add(deleted);
        JsonArray rows = new JsonArray();
        for (JsonElement e : records) {
            JsonObject row = new JsonObject();
            // A field the record lacks is sent as null (no value), as the app's readers expect.
            for (int i = 0; i < pairs.length; i += 2) {
                row.add(pairs[i + 1], e.getAsJsonObject().has(pairs[i]) ? new JsonPrimitive(text(e.getAsJsonObject(), pairs[i])) : JsonNull.INSTANCE);
            }
            row.addProperty("isdeleted", false);
            rows.add(row);
        }
        JsonObject table = new JsonObject();
        table.addProperty("table", name);
        table.addProperty("primarykey", key);
        table.add("schema", schema);
        table.add("rows", rows);
        return table;
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    /**
     * Multipart upload: keeps each file under a FileId and answers the ids; the company's
     * DownloadFilePath serves them back. HttpManager.uploadFile (one "file", its FileId among the
     * request headers) gets the id as plain text; "api/FileUpload" of PictureUpLoadUtils (any
     * number of "files") gets a JSON list of their download addresses, each ending in the file name.
     */
    static Object upload(StubServer s, StubServer.Call c, String contentType) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) return new StubServer.Plain(400, "text/plain", "-1".getBytes(StandardCharsets.UTF_8));
        String boundary = "--" + c.contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
        String body = new String(c.body, StandardCharsets.ISO_8859_1);
        List<Object[]> files = new ArrayList<>();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            String name = attr(headers, "name");
            String fn = attr(headers, "filename");
            if (fn != null) {
                files.add(new Object[]{fn, value.getBytes(StandardCharsets.ISO_8859_1)});
            } else if (name != null) {
                c.form.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        if (files.isEmpty()) return new StubServer.Plain(400, "text/plain", "-1".getBytes(StandardCharsets.UTF_8));
        String given = c.param("FileId");
        if (given.isEmpty() && c.headers.containsKey("fileid")) given = c.headers.get("fileid");
        List<String> ids = new ArrayList<>();
        List<String> addresses = new ArrayList<>();
        for (Object[] f : files) {
            String id = files.size() == 1 && !given.isEmpty() ? given : UUID.randomUUID().toString();
            s.uploads.put(id, f);
            ids.add(id);
            addresses.add(s.url() + "/Files/Download/" + id + "/" + java.net.URLEncoder.encode((String) f[0], StandardCharsets.UTF_8).replace("+", "%20"));
        }
        if (c.path.toLowerCase().endsWith("api/fileupload")) return addresses;
        return new StubServer.Plain(200, "text/plain", ids.get(0).getBytes(StandardCharsets.UTF_8));
    }

    private static String attr(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /**
     * Plain GET: a stored file of the seed ("files", e.g. the version file) by its path, or an
     * uploaded one by the FileId that follows "Download/" (DownloadFilePath + id/size/type/owner).
     */
    static StubServer.Plain download(StubServer s, String path) {
        JsonObject files = s.db.has("files") ? s.db.getAsJsonObject("files") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : files.entrySet()) {
            if (e.getKey().equalsIgnoreCase(path)) {
                JsonElement v = e.getValue();
                String content = v.isJsonPrimitive() ? v.getAsString() : v.toString();
                return new StubServer.Plain(200, (path.toLowerCase().endsWith(".html") ? "text/html" : "text/plain") + "; charset=utf-8",
                        content.replace("${server}", s.url()).getBytes(StandardCharsets.UTF_8));
            }
        }
        int d = path.toLowerCase().indexOf("/download/");
        if (d >= 0) {
            String id = path.substring(d + 10).split("/")[0];
            Object[] f = s.uploads.get(id);
            if (f != null) return new StubServer.Plain(200, "application/octet-stream", (byte[]) f[1]);
        }
        return new StubServer.Plain(404, "text/plain", ("not found " + path).getBytes(StandardCharsets.UTF_8));
    }
}
