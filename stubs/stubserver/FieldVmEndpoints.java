package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import static stubserver.StubServer.text;

/**
 * Part of the server stand-in (see StubServer): field sign-in's history, last sign-in, quick sign-in
 * and track (envelope calls to Store/*), and visual merchandising's display records
 * (bo.NewVisualMerchandisingService, envelope calls to VisualDisplay/* and VMProject/*;
 * RPlusApiService's VMProjectNew/*): a display with its records and their photos, adding a display
 * or a record with photos uploaded before (their FileIds), the replies and likes of a photo and its
 * review, who is reminded of a display, a project's topics, and the project photo wall. It reads and
 * changes the records WorkEndpoints keeps (signIns, visualDisplays, vmMedia, vmProjects); its own
 * records (vmRecords, vmReplies, vmLikes, vmReminds, signLocus, the stores' plans shopMaps) and seeded pictures are in
 * stubs/stubserver/fieldvm.json (or the file named by stubserver.fieldvm).
 */
final class FieldVmEndpoints {

    private final StubServer s;

    private FieldVmEndpoints(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) throws IOException {
        JsonObject seed = StubServer.seed("fieldvm");
        for (String table : seed.keySet()) {
            if (!table.startsWith("_") && !table.equals("files")) s.table(table).addAll(seed.getAsJsonArray(table));
        }
        for (JsonElement e : seed.getAsJsonArray("files")) {
            JsonObject f = e.getAsJsonObject();
            s.uploads.put(text(f, "FileId"), new Object[]{text(f, "Name"), Base64.getDecoder().decode(text(f, "Base64"))});
        }
        FieldVmEndpoints f = new FieldVmEndpoints(s);
        s.on("Store/GetStoreSignInByPage", f::signIns);
        s.on("Store/GetSignInLastDate", f::lastSignIn);
        s.on("VisualDisplay/GetVisualDisplayRecord", f::records);
        s.on("VisualDisplay/GetVisualDisplayAndStoreById", f::display);
        s.on("VMProjectNew/GetVMProjectStoreInfo", f::projectStoreInfo);
        s.on("VMProject/GetProjectInfo", f::projectInfo);
        s.on("VisualDisplay/PreAddVisualDisplay", c -> f.check(c, f.store(c) != null));
        s.on("VisualDisplay/AddVisualDisplay", f::addDisplay);
        s.on("VisualDisplay/PreAddVisualDisplayRecord", c -> f.check(c, f.myDisplay(c) != null));
        s.on("VisualDisplay/AddVisualDisplayRecord", f::addRecord);
        s.on("VisualDisplay/GetReplyList", f::replies);
        s.on("VisualDisplay/AddReply", f::addReply);
        s.on("VisualDisplay/LikeVisualDisplay", f::like);
        s.on("VMProject/VerifyImg", f::verify);
        s.on("Store/AddQuickSignIn", f::quickSignIn);
        s.on("Store/AddSignLocusInfo", f::track);
        s.on("VMProjectNew/SearchVMImgs", f::wall);
        s.on("VMProjectNew/SearchVMImgsStatus", f::wallCounts);
        s.on("VMProjectNew/GetVMTopicList", f::topicNames);
        s.on("VMProject/GetTopicList", f::topics);
        s.on("VisualDisplay/GetVMSpecialRemind", f::reminded);
        s.on("VisualDisplay/UpdateVMSpecialRemind", f::remind);
        // followed stores, a store's new replies and guide mails, a display's and a photo's changes
        s.on("VisualDisplay/AddFollowStore", c -> f.follow(c, true));
        s.on("VisualDisplay/DelFollowStore", c -> f.follow(c, false));
        s.on("VisualDisplay/GetNewVisualDisplayReply", f::newReplies);
        s.on("VisualDisplay/VMGiudeForward", f::forwardGuide);
        s.on("VisualDisplay/UpdateVisualDisplay", f::renameDisplay);
        s.on("VMProject/DeleteVisualDisplay", f::deleteDisplay);
        s.on("VisualDisplay/UpdateVisualDisplayStatus", f::displayStatus);
        s.on("VisualDisplay/DelVisualDisplayRecord", f::deleteRecord);
        s.on("VisualDisplay/DelVisualDisplayReply", f::deleteReply);
        s.on("VisualDisplay/AddVisualDisplayRectRecord", f::replacePhoto);
    }

    /**
     * The caller's rights at a store (the Bitmap the store lists send): the user's rights where the
     * store lies in the user's own area or below, else none.
     */
    static long bitmap(JsonObject user, JsonObject store) {
        return store == null ? 0 : StartEndpoints.storeRights(user, store);
    }

    private int rank(String userId) {
        JsonObject u = s.find("users", "UserId", userId);
        return u == null ? 0 : u.get("Rank").getAsInt();
    }

    /** The download address of an uploaded file ("" when there is none). */
    private String url(String fileId) {
        return url(s, fileId);
    }

    private static String url(StubServer s, String fileId) {
        Object[] f = s.uploads.get(fileId);
        return f == null ? "" : "${server}/Files/Download/" + fileId + "/"
                + URLEncoder.encode((String) f[0], StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** The store's plans (shopMaps), as the app's ShopMap: Id, Name, StoreId and the picture's address. */
    static JsonArray shopMaps(StubServer s, String storeId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.where("shopMaps", "StoreId", storeId)) {
            JsonObject o = StubServer.without(e.getAsJsonObject(), "FileId");
            o.addProperty("Url", url(s, text(e.getAsJsonObject(), "FileId")));
            out.add(o);
        }
        return out;
    }

    /** The sent store (StoreId) when it is one of the caller's company, else null. */
    private JsonObject store(StubServer.Call c) {
        JsonObject store = s.find("stores", "StoreId", c.param("StoreId"));
        return store != null && text(store, "OwnerId").equals(text(c.user, "OwnerId")) ? store : null;
    }

    /** The sent display (VisualDisplayId) when its store is one of the caller's company, else null. */
    private JsonObject myDisplay(StubServer.Call c) {
        JsonObject d = s.find("visualDisplays", "VisualDisplayId", c.param("VisualDisplayId"));
        JsonObject store = d == null ? null : s.find("stores", "StoreId", text(d, "StoreId"));
        return store != null && text(store, "OwnerId").equals(text(c.user, "OwnerId")) ? d : null;
    }

    private Object check(StubServer.Call c, boolean ok) {
        return ok ? StubServer.ok(null) : StubServer.error(1, "No such store or display.");
    }

    // ---- field sign-in ----

    /** The caller's sign-ins, newest first, ten after LastDataId (a SignInId), with the store and the photo. */
    private Object signIns(StubServer.Call c) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : s.table("signIns")) {
            if (text(e.getAsJsonObject(), "UserId").equals(text(c.user, "UserId"))) mine.add(e.getAsJsonObject());
        }
        mine.sort((a, b) -> text(b, "SignInDate").compareTo(text(a, "SignInDate")));
        int first = 0;
        for (int i = 0; i < mine.size(); i++) {
            if (text(mine.get(i), "SignInId").equals(c.param("LastDataId"))) first = i + 1;
        }
        JsonArray out = new JsonArray();
        for (int i = first; i < Math.min(mine.size(), first + 10); i++) {
            JsonObject r = mine.get(i);
            JsonObject store = s.find("stores", "StoreId", text(r, "StoreId"));
            JsonObject o = new JsonObject();
            for (String f : new String[]{"SignInId", "UserId", "StoreId"}) o.addProperty(f, text(r, f));
            // a quick sign-in has no store: the row names the place
            o.addProperty("StoreName", store == null ? text(r, "Address") : text(store, "StoreName"));
            o.addProperty("AddDate", text(r, "SignInDate"));
            o.addProperty("FileUrl", url(text(r, "FileId")));
            o.addProperty("FileThumbUrl", url(text(r, "FileId")));
            o.addProperty("GPSAddress", text(r, "Address"));
            o.addProperty("Remark", text(r, "Remark"));
            out.add(o);
        }
        return StubServer.ok(out);
    }

    /** The time of the caller's last sign-in at the sent store ("" when none). */
    private Object lastSignIn(StubServer.Call c) {
        String last = "";
        for (JsonElement e : s.table("signIns")) {
            JsonObject r = e.getAsJsonObject();
            if (text(r, "StoreId").equals(c.param("StoreId")) && text(r, "UserId").equals(text(c.user, "UserId"))
                    && text(r, "SignInDate").compareTo(last) > 0) last = text(r, "SignInDate");
        }
        JsonObject o = new JsonObject();
        o.addProperty("StoreId", c.param("StoreId"));
        o.addProperty("Date", last);
        return StubServer.ok(o);
    }

    /** A sign-in of the caller where they stand, with no store: its place (Latitude, Longitude, GPSAddress) and remark. */
    private Object quickSignIn(StubServer.Call c) {
        double lat, lng;
        try {
            lat = Double.parseDouble(c.param("Latitude"));
            lng = Double.parseDouble(c.param("Longitude"));
        } catch (NumberFormatException e) {
            return StubServer.error(1, "No position.");
        }
        JsonObject r = new JsonObject();
        r.addProperty("SignInId", UUID.randomUUID().toString());
        r.addProperty("UserId", text(c.user, "UserId"));
        r.addProperty("StoreId", "00000000-0000-0000-0000-000000000000");
        r.addProperty("Latitude", lat);
        r.addProperty("Longitude", lng);
        r.addProperty("Address", c.param("GPSAddress"));
        r.addProperty("Remark", c.param("Remark"));
        r.addProperty("SignInDate", StubServer.now());
        s.table("signIns").add(r);
        return StubServer.ok(null);
    }

    /** The points of the caller's track (Latitude, Longitude, TimeStamp in s), kept per user in signLocus. */
    private Object track(StubServer.Call c) {
        if (c.data == null || !c.data.isJsonArray()) return StubServer.error(1, "No points.");
        for (JsonElement e : c.data.getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            JsonObject r = new JsonObject();
            r.addProperty("UserId", text(c.user, "UserId"));
            for (String f : new String[]{"Latitude", "Longitude", "TimeStamp"}) r.add(f, p.get(f));
            s.table("signLocus").add(r);
        }
        return StubServer.ok(null);
    }

    // ---- visual displays ----

    private JsonObject projectOf(String displayId) {
        return projectOf(s, displayId);
    }

    /** The project that names the display as one of its stores', or null. */
    static JsonObject projectOf(StubServer s, String displayId) {
        for (JsonElement e : s.table("vmProjects")) {
            for (JsonElement st : e.getAsJsonObject().getAsJsonArray("Stores")) {
                if (!displayId.isEmpty() && displayId.equals(text(st.getAsJsonObject(), "VisualDisplayId"))) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A photo as the app's Media: its addresses, counts of replies and likes, and whether the caller likes it. */
    private JsonObject media(JsonObject m, String me) {
        JsonObject o = new JsonObject();
        String url = url(text(m, "FileId"));
        o.addProperty("MediaId", text(m, "MediaId"));
        o.addProperty("DisplayDetailId", text(m, "DisplayDetailId"));
        String name = url.substring(url.lastIndexOf('/') + 1);
        o.addProperty("Extension", name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        for (String f : new String[]{"SmallUrl", "MidUrl", "OriginalUrl", "ImgUrl"}) o.addProperty(f, url);
        o.addProperty("ReplyCount", s.where("vmReplies", "MediaId", text(m, "MediaId")).size());
        JsonArray likes = s.where("vmLikes", "MediaId", text(m, "MediaId"));
        o.addProperty("LikeCount", likes.size());
        boolean mine = false;
        for (JsonElement l : likes) mine |= text(l.getAsJsonObject(), "UserId").equals(me);
        o.addProperty("IsMyLike", mine);
        o.addProperty("AddDate", text(m, "CreateDate"));
        o.add("EnumPassStatus", m.get("EnumPassStatus"));
        o.addProperty("IsRectImg", StubServer.flag(m, "IsRectImg"));
        return o;
    }

    /** The display's records, newest first, each with its author, topic and photos. */
    private Object records(StubServer.Call c) {
        JsonObject d = myDisplay(c);
        if (d == null) return StubServer.error(1, "No such display.");
        JsonObject project = projectOf(text(d, "VisualDisplayId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.where("vmRecords", "VisualDisplayId", text(d, "VisualDisplayId"))) rows.add(e.getAsJsonObject());
        rows.sort((a, b) -> text(b, "AddDate").compareTo(text(a, "AddDate")));
        JsonArray out = new JsonArray();
        for (JsonObject r : rows) {
            JsonObject o = r.deepCopy();
            o.addProperty("UserName", s.userName(text(r, "UserId")));
            o.addProperty("UserRank", rank(text(r, "UserId")));
            o.addProperty("UserThumb", "");
            if (project != null) {
                for (JsonElement t : project.getAsJsonArray("Topics")) {
                    if (text(t.getAsJsonObject(), "TopicId").equals(text(r, "TopicId"))) o.add("TopicName", t.getAsJsonObject().get("TopicName"));
                }
            }
            JsonArray medias = new JsonArray();
            JsonObject replaced = s.find("vmMedia", "MediaId", text(r, "RefId"));   // a replacement shows the photo it replaces first
            if (replaced != null) medias.add(media(replaced, text(c.user, "UserId")));
            for (JsonElement m : s.where("vmMedia", "DisplayDetailId", text(r, "VisualDisplayDetailId"))) {
                medias.add(media(m.getAsJsonObject(), text(c.user, "UserId")));
            }
            o.add("Medias", medias);
            out.add(o);
        }
        return StubServer.ok(out);
    }

    /** The display with its store, its project's (if a project names it) and the caller's rights at the store. */
    private Object display(StubServer.Call c) {
        JsonObject d = myDisplay(c);
        if (d == null) return StubServer.ok(null);
        JsonObject store = s.find("stores", "StoreId", text(d, "StoreId"));
        JsonObject project = projectOf(text(d, "VisualDisplayId"));
        JsonObject o = StubServer.without(d, "DaysAgo");
        if (!o.has("AddDate")) o.addProperty("AddDate", StubServer.now());
        o.addProperty("UserName", s.userName(text(d, "UserId")));
        o.addProperty("Rank", rank(text(d, "UserId")));
        o.addProperty("StoreName", text(store, "StoreName"));
        o.addProperty("EnumType", project == null ? 0 : 1);
        o.addProperty("ProjectId", project == null ? "" : text(project, "ProjectId"));
        o.addProperty("IsLimitTopicUploadCount", StubServer.flag(project, "IsLimitTopicUploadCount"));
        o.addProperty("IsClosed", false);
        o.add("ShopMaps", shopMaps(s, text(store, "StoreId")));
        o.addProperty("bitmap", bitmap(c.user, store));
        return StubServer.ok(o);
    }

    /** A project store's display (visualDisplayId): its title, status, author and the caller's rights at the store. No envelope. */
    private Object projectStoreInfo(StubServer.Call c) {
        JsonObject d = myDisplay(c);
        JsonObject project = d == null ? null : projectOf(text(d, "VisualDisplayId"));
        if (project == null) return new StubServer.Plain(404, "text/plain", "No such project display.".getBytes(StandardCharsets.UTF_8));
        JsonObject store = s.find("stores", "StoreId", text(d, "StoreId"));
        JsonObject o = new JsonObject();
        o.addProperty("CreateUserId", text(d, "UserId"));
        o.addProperty("Title", text(d, "Title"));
        o.add("Status", d.get("Status"));
        o.addProperty("ShopMapId", text(d, "ShopMapId"));
        o.addProperty("X", number(text(d, "X")));
        o.addProperty("Y", number(text(d, "Y")));
        o.addProperty("IsClosed", false);
        o.addProperty("BitMap", bitmap(c.user, store));
        o.addProperty("IsLimitTopicUploadCount", StubServer.flag(project, "IsLimitTopicUploadCount"));
        o.addProperty("EnumType", 1);
        o.add("ShopMaps", shopMaps(s, text(d, "StoreId")));
        return o;
    }

    /**
     * The project (ProjectId) of the caller's company: its name, description, deadline (DeadLineString,
     * "0001-01-01 00:00:00" when it has none), pictures, and its topics with their photo counts at the
     * sent store's display, as topics() gives them.
     */
    private Object projectInfo(StubServer.Call c) {
        JsonObject p = myProject(c);
        if (p == null) return StubServer.error(1, "No such project.");
        JsonObject o = StubServer.without(p, "OwnerId", "Stores", "Topics");
        o.addProperty("DeadLineString", text(p, "DeadLine").isEmpty() ? "0001-01-01 00:00:00" : text(p, "DeadLine"));
        o.add("Topics", topicCounts(p, c.param("StoreId")));
        return StubServer.ok(o);
    }

    /** The sent project (ProjectId) when it is one of the caller's company, else null. */
    private JsonObject myProject(StubServer.Call c) {
        for (JsonElement e : s.table("vmProjects")) {
            JsonObject p = e.getAsJsonObject();
            if (text(p, "ProjectId").equals(c.param("ProjectId")) && text(p, "OwnerId").equals(text(c.user, "OwnerId"))) return p;
        }
        return null;
    }

    // ---- project photo wall, topics, reminders ----

    /** The texts of a JSON array field of the request (none: an empty list). */
    private static List<String> texts(StubServer.Call c, String field) {
        List<String> out = new ArrayList<>();
        JsonElement a = c.data != null && c.data.isJsonObject() ? c.data.getAsJsonObject().get(field) : null;
        if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) out.add(e.getAsString());
        return out;
    }

    /** The topic of a project by its id, or null. */
    private static JsonObject topic(JsonObject project, String topicId) {
        for (JsonElement t : project.getAsJsonArray("Topics")) {
            if (text(t.getAsJsonObject(), "TopicId").equals(topicId)) return t.getAsJsonObject();
        }
        return null;
    }

    /**
     * The photos of the caller's company's project displays (ShowType 2: of ProjectId only) that
     * pass the sent filters: stores, uploader, upload dates, topic names, project types and, with
     * byStatus, EnumPassStatus (0: any); newest first, as the wall's rows.
     */
    private List<JsonObject> wallPhotos(StubServer.Call c, boolean byStatus) {
        List<String> stores = texts(c, "StoreIds"), topics = texts(c, "TopicNames"), types = texts(c, "ProjectTypes");
        String from = c.param("UploadStartDate"), to = c.param("UploadEndDate"), uploader = c.param("UploaderId");
        int status = byStatus && !c.param("EnumPassStatus").isEmpty() ? Integer.parseInt(c.param("EnumPassStatus")) : 0;
        String me = text(c.user, "UserId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("vmProjects")) {
            JsonObject p = e.getAsJsonObject();
            if (!text(p, "OwnerId").equals(text(c.user, "OwnerId")) || ("2".equals(c.param("ShowType")) && !text(p, "ProjectId").equals(c.param("ProjectId")))
                    || (!types.isEmpty() && !types.contains(text(p, "ProjectType")))) continue;
            for (JsonElement st : p.getAsJsonArray("Stores")) {
                String display = text(st.getAsJsonObject(), "VisualDisplayId");
                if (display.isEmpty()) continue;   // no display yet: no photos
                for (JsonElement shot : s.where("vmMedia", "VisualDisplayId", display)) {
                    JsonObject m = shot.getAsJsonObject();
                    JsonObject record = s.find("vmRecords", "VisualDisplayDetailId", text(m, "DisplayDetailId"));
                    JsonObject t = record == null ? null : topic(p, text(record, "TopicId"));
                    String date = text(m, "CreateDate");
                    if ((!stores.isEmpty() && !stores.contains(text(m, "StoreId"))) || (!uploader.isEmpty() && !uploader.equals(text(m, "UserId")))
                            || (!from.isEmpty() && date.compareTo(from) < 0) || (!to.isEmpty() && date.compareTo(to) > 0)
                            || (!topics.isEmpty() && (t == null || !topics.contains(text(t, "TopicName"))))
                            || (status != 0 && m.get("EnumPassStatus").getAsInt() != status)) continue;
                    JsonObject o = media(m, me);
                    o.addProperty("ImgId", text(m, "MediaId"));
                    o.addProperty("ProjectId", text(p, "ProjectId"));
                    o.addProperty("VisualDisplayId", display);
                    o.addProperty("StoreId", text(m, "StoreId"));
                    o.addProperty("StoreName", text(s.find("stores", "StoreId", text(m, "StoreId")), "StoreName"));
                    o.addProperty("AddUserId", text(m, "UserId"));
                    o.addProperty("UploaderName", s.userName(text(m, "UserId")));
                    o.addProperty("Rank", rank(text(m, "UserId")));
                    o.addProperty("TopicId", text(t, "TopicId"));
                    o.addProperty("TopicName", text(t, "TopicName"));
                    o.addProperty("PhotoTime", date);
                    o.addProperty("IsClosed", false);
                    out.add(o);
                }
            }
        }
        out.sort((a, b) -> text(b, "AddDate").compareTo(text(a, "AddDate")));
        return out;
    }

    /** A page (PageIndex from 1, PageSize) of the wall's photos of the sent status. No envelope. */
    private Object wall(StubServer.Call c) {
        List<JsonObject> photos = wallPhotos(c, true);
        int size = Math.max(1, c.param("PageSize").isEmpty() ? 30 : Integer.parseInt(c.param("PageSize")));
        int first = (Math.max(1, c.param("PageIndex").isEmpty() ? 1 : Integer.parseInt(c.param("PageIndex"))) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = first; i < Math.min(photos.size(), first + size); i++) out.add(photos.get(i));
        return out;
    }

    /** How many of the wall's photos there are (EnumPassStatus 0) and of each pass status 1..3. No envelope. */
    private Object wallCounts(StubServer.Call c) {
        int[] n = new int[4];
        for (JsonObject p : wallPhotos(c, false)) {
            n[0]++;
            int st = p.get("EnumPassStatus").getAsInt();
            if (st >= 1 && st <= 3) n[st]++;
        }
        JsonArray out = new JsonArray();
        for (int i = 0; i < n.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("EnumPassStatus", i);
            o.addProperty("ImgCount", n[i]);
            out.add(o);
        }
        return out;
    }

    /** The topics (Id, Name) of the sent project of the caller's company, or of all its projects when none is sent. No envelope. */
    private Object topicNames(StubServer.Call c) {
        JsonArray out = new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonElement e : s.table("vmProjects")) {
            JsonObject p = e.getAsJsonObject();
            if (!text(p, "OwnerId").equals(text(c.user, "OwnerId")) || (!c.param("projectId").isEmpty() && !text(p, "ProjectId").equals(c.param("projectId")))) continue;
            for (JsonElement t : p.getAsJsonArray("Topics")) {
                String name = text(t.getAsJsonObject(), "TopicName");
                if (names.contains(name)) continue;   // the wall filters by name
                names.add(name);
                JsonObject o = new JsonObject();
                o.addProperty("Id", text(t.getAsJsonObject(), "TopicId"));
                o.addProperty("Name", name);
                out.add(o);
            }
        }
        return out;
    }

    /** The topics of the sent project (ProjectId) of the caller's company with their photo counts at the sent store (topicCounts). */
    private Object topics(StubServer.Call c) {
        JsonObject p = myProject(c);
        return p == null ? StubServer.error(1, "No such project.") : StubServer.ok(topicCounts(p, c.param("StoreId")));
    }

    /**
     * The project's topics with, at the store's display of it, the photos asked (PicCount), waiting
     * (PendingCount), passed and not passed, and, where the project limits the photos, those still
     * to send (WaitSubmitCount: asked less waiting and passed, at least 0).
     */
    private JsonArray topicCounts(JsonObject p, String storeId) {
        String display = "";
        for (JsonElement st : p.getAsJsonArray("Stores")) {
            if (text(st.getAsJsonObject(), "StoreId").equals(storeId)) display = text(st.getAsJsonObject(), "VisualDisplayId");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("Topics")) {
            JsonObject t = e.getAsJsonObject();
            int[] n = new int[4];
            for (JsonElement m : display.isEmpty() ? new JsonArray() : s.where("vmMedia", "VisualDisplayId", display)) {
                JsonObject record = s.find("vmRecords", "VisualDisplayDetailId", text(m.getAsJsonObject(), "DisplayDetailId"));
                int st = m.getAsJsonObject().get("EnumPassStatus").getAsInt();
                if (record != null && text(record, "TopicId").equals(text(t, "TopicId")) && st >= 1 && st <= 3) n[st]++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("TopicId", text(t, "TopicId"));
            o.addProperty("TopicName", text(t, "TopicName"));
            o.add("PicCount", t.get("NeedPicCount"));
            o.addProperty("PendingCount", n[1]);
            o.addProperty("PassCount", n[2]);
            o.addProperty("NotQualifiedCount", n[3]);
            boolean limit = StubServer.flag(p, "IsLimitTopicUploadCount");
            o.addProperty("WaitSubmitCount", limit ? Math.max(0, t.get("NeedPicCount").getAsInt() - n[1] - n[2]) : 0);
            o.addProperty("IsLimitTopicUploadCount", limit);
            out.add(o);
        }
        return out;
    }

    /** The users reminded of the sent display (Data is its id), with their names and ranks. */
    private Object reminded(StubServer.Call c) {
        String id = c.data != null && c.data.isJsonPrimitive() ? c.data.getAsString() : c.param("VisualDisplayId");
        JsonObject d = s.find("visualDisplays", "VisualDisplayId", id);
        JsonObject store = d == null ? null : s.find("stores", "StoreId", text(d, "StoreId"));
        if (store == null || !text(store, "OwnerId").equals(text(c.user, "OwnerId"))) return StubServer.error(1, "No such display.");
        JsonArray out = new JsonArray();
        for (JsonElement r : s.where("vmReminds", "VisualDisplayId", id)) {
            String user = text(r.getAsJsonObject(), "UserId");
            JsonObject o = new JsonObject();
            o.addProperty("UserId", user);
            o.addProperty("UserName", s.userName(user));
            o.addProperty("UserRank", rank(user));
            o.addProperty("UserImg", "");
            out.add(o);
        }
        return StubServer.ok(out);
    }

    /** Who is reminded of the sent display is now the sent UserList (users of the caller's company). */
    private Object remind(StubServer.Call c) {
        if (myDisplay(c) == null) return StubServer.error(1, "No such display.");
        List<String> users = texts(c, "UserList");
        for (String u : users) {
            JsonObject user = s.find("users", "UserId", u);
            if (user == null || !text(user, "OwnerId").equals(text(c.user, "OwnerId"))) return StubServer.error(1, "No such user.");
        }
        String id = c.param("VisualDisplayId");
        removeWhere("vmReminds", "VisualDisplayId", id);
        for (String u : users) {
            JsonObject r = new JsonObject();
            r.addProperty("VisualDisplayId", id);
            r.addProperty("UserId", u);
            s.table("vmReminds").add(r);
        }
        return StubServer.ok(null);
    }

    /** A sent number ("" is 0). */
    private static float number(String value) {
        return value.isEmpty() ? 0 : Float.parseFloat(value);
    }

    /** A record of the display by the caller, holding the sent Images (uploaded FileIds) as its photos. */
    private JsonObject keepRecord(StubServer.Call c, JsonObject display) {
        JsonObject r = new JsonObject();
        r.addProperty("VisualDisplayDetailId", UUID.randomUUID().toString());
        r.addProperty("VisualDisplayId", text(display, "VisualDisplayId"));
        r.addProperty("UserId", text(c.user, "UserId"));
        r.addProperty("AddDate", StubServer.now());
        r.addProperty("Comments", c.param("Comments"));
        r.addProperty("TopicId", c.param("TopicId"));
        r.addProperty("ShopMapId", c.param("ShopMapId"));   // its position on that plan of the store
        r.addProperty("X", number(c.param("X")));
        r.addProperty("Y", number(c.param("Y")));
        r.addProperty("IsRectification", false);
        s.table("vmRecords").add(r);
        JsonElement images = c.data.getAsJsonObject().get("Images");
        if (images != null && images.isJsonArray()) {
            for (JsonElement i : images.getAsJsonArray()) {
                JsonObject m = new JsonObject();
                m.addProperty("MediaId", UUID.randomUUID().toString());
                m.addProperty("StoreId", text(display, "StoreId"));
                m.addProperty("UserId", text(c.user, "UserId"));
                m.addProperty("EnumPassStatus", projectOf(text(display, "VisualDisplayId")) == null ? 0 : 1);   // a project's photo waits for review
                m.addProperty("CreateDate", StubServer.now());
                m.addProperty("VisualDisplayId", text(display, "VisualDisplayId"));
                m.addProperty("DisplayDetailId", text(r, "VisualDisplayDetailId"));
                m.addProperty("FileId", text(i.getAsJsonObject(), "ImgData"));
                s.table("vmMedia").add(m);
            }
        }
        return r;
    }

    /** A new display of the sent store by the caller (waiting for review), with its first record of the sent photos. */
    private Object addDisplay(StubServer.Call c) {
        JsonObject store = store(c);
        if (store == null) return StubServer.error(1, "No such store.");
        for (JsonElement i : c.data.getAsJsonObject().getAsJsonArray("Images")) {
            if (!s.uploads.containsKey(text(i.getAsJsonObject(), "ImgData"))) return StubServer.error(1, "A photo has not been uploaded.");
        }
        JsonObject d = new JsonObject();
        d.addProperty("VisualDisplayId", UUID.randomUUID().toString());
        d.addProperty("StoreId", text(store, "StoreId"));
        d.addProperty("Title", c.param("Title"));
        d.addProperty("Comments", c.param("Comments"));
        d.addProperty("UserId", text(c.user, "UserId"));
        d.addProperty("Status", 0);
        d.addProperty("AddDate", StubServer.now());
        s.table("visualDisplays").add(d);
        keepRecord(c, d);
        return StubServer.ok(null);
    }

    /** A new record of the sent display, with the sent photos. */
    private Object addRecord(StubServer.Call c) {
        JsonObject d = myDisplay(c);
        if (d == null) return StubServer.error(1, "No such display.");
        keepRecord(c, d);
        return StubServer.ok(null);
    }

    /** A photo's replies (oldest first, with the reply answered) and who likes it. */
    private Object replies(StubServer.Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.where("vmReplies", "MediaId", c.param("MediaId"))) rows.add(e.getAsJsonObject());
        rows.sort((a, b) -> text(a, "ReplyDate").compareTo(text(b, "ReplyDate")));
        JsonArray replies = new JsonArray();
        for (JsonObject r : rows) replies.add(replyRow(r));
        JsonArray likes = new JsonArray();
        for (JsonElement l : s.where("vmLikes", "MediaId", c.param("MediaId"))) {
            JsonObject o = new JsonObject();
            String id = text(l.getAsJsonObject(), "UserId");
            o.addProperty("UserId", id);
            o.addProperty("UserName", s.userName(id));
            o.addProperty("UserRank", rank(id));
            likes.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("Replys", replies);
        out.add("LikeMedias", likes);
        return StubServer.ok(out);
    }

    /** A reply as the app reads it: its author's name and rank, and those of the reply it answers. */
    private JsonObject replyRow(JsonObject r) {
        JsonObject o = StubServer.without(r, "MediaId");
        o.addProperty("UserName", s.userName(text(r, "UserId")));
        o.addProperty("UserRank", rank(text(r, "UserId")));
        JsonObject to = s.find("vmReplies", "ReplyId", text(r, "OriginalId"));
        if (to != null) {
            o.addProperty("OriginalUserName", s.userName(text(to, "UserId")));
            o.addProperty("OriginalUserRank", rank(text(to, "UserId")));
        }
        return o;
    }

    /** The caller's reply to a photo (text, or voice by its uploaded FileId), to another reply when ReplyId is sent. */
    private Object addReply(StubServer.Call c) {
        JsonObject m = s.find("vmMedia", "MediaId", c.param("MediaId"));
        if (m == null) return StubServer.error(1, "No such photo.");
        JsonObject d = c.data.getAsJsonObject();
        JsonObject r = new JsonObject();
        r.addProperty("ReplyId", UUID.randomUUID().toString());
        r.addProperty("MediaId", text(m, "MediaId"));
        r.addProperty("UserId", text(c.user, "UserId"));
        r.addProperty("ReplyType", c.param("ReplyType").isEmpty() ? 0 : Integer.parseInt(c.param("ReplyType")));
        r.addProperty("ReplyString", c.param("Comments"));
        r.addProperty("SoundUrl", url(c.param("ImgData")));
        r.addProperty("SoundLen", c.param("SoundLen"));
        r.addProperty("OriginalId", c.param("ReplyId"));
        r.addProperty("HasReg", "true".equals(c.param("HasReg")));
        if (d.get("LabelBox") != null && d.get("LabelBox").isJsonArray()) r.add("LabelBoxList", d.get("LabelBox"));
        r.add("ReplyImgList", d.get("CommentImages") != null && d.get("CommentImages").isJsonArray() ? d.get("CommentImages") : new JsonArray());
        r.addProperty("ReplyDate", StubServer.now());
        s.table("vmReplies").add(r);
        return StubServer.ok(null);
    }

    /** The caller likes a photo, or no longer does (iscancel). */
    private Object like(StubServer.Call c) {
        String me = text(c.user, "UserId");
        JsonObject mine = mineLike(c.param("MediaId"), me);
        if (mine != null) s.table("vmLikes").remove(mine);
        if (!"true".equals(c.param("iscancel"))) {
            JsonObject l = new JsonObject();
            l.addProperty("MediaId", c.param("MediaId"));
            l.addProperty("UserId", me);
            s.table("vmLikes").add(l);
        }
        return StubServer.ok(null);
    }

    private JsonObject mineLike(String mediaId, String me) {
        for (JsonElement e : s.table("vmLikes")) {
            JsonObject l = e.getAsJsonObject();
            if (text(l, "MediaId").equals(mediaId) && text(l, "UserId").equals(me)) return l;
        }
        return null;
    }

    /** The review of a photo: EnumPassStatus 2 passed, 3 not passed. */
    private Object verify(StubServer.Call c) {
        JsonObject m = s.find("vmMedia", "MediaId", c.param("MediaId"));
        if (m == null) return StubServer.error(1, "No such photo.");
        m.addProperty("EnumPassStatus", Integer.parseInt(c.param("EnumPassStatus")));
        return StubServer.ok(null);
    }

    // ---- followed stores, new replies, guide mails, a display's and a photo's changes ----

    /** The StoreIds of the request's Data (a list of {StoreId}). */
    private static List<String> storeIds(StubServer.Call c) {
        List<String> out = new ArrayList<>();
        if (c.data != null && c.data.isJsonArray()) {
            for (JsonElement e : c.data.getAsJsonArray()) out.add(text(e.getAsJsonObject(), "StoreId"));
        }
        return out;
    }

    /**
     * The caller follows (or no longer follows) the sent stores: stores of the caller's company
     * where the caller holds the VM stores right (1 << 30, the right the store picker lists by).
     */
    private Object follow(StubServer.Call c, boolean add) {
        String me = text(c.user, "UserId");
        for (String id : storeIds(c)) {
            JsonObject store = s.find("stores", "StoreId", id);
            if (store == null || !text(store, "OwnerId").equals(text(c.user, "OwnerId")) || (bitmap(c.user, store) & 1073741824L) == 0) {
                return StubServer.error(1, "No such store.");
            }
        }
        JsonArray follows = s.table("vmFollows");
        for (String id : storeIds(c)) {
            JsonObject mine = null;
            for (JsonElement f : follows) {
                if (text(f.getAsJsonObject(), "UserId").equals(me) && text(f.getAsJsonObject(), "StoreId").equals(id)) mine = f.getAsJsonObject();
            }
            if (!add && mine != null) follows.remove(mine);
            if (add && mine == null) {
                JsonObject f = new JsonObject();
                f.addProperty("UserId", me);
                f.addProperty("StoreId", id);
                follows.add(f);
            }
        }
        return StubServer.ok(null);
    }

    /**
     * The replies by others that the caller has not seen yet at the sent store (since the caller
     * last asked, kept in vmReads): on a photo the caller took, on a display the caller added, or
     * answering a reply of the caller's. Grouped by display, newest first, each photo with its new
     * replies, its record's author and date. Asking marks them seen (and the caller's VM messages read).
     */
    private Object newReplies(StubServer.Call c) {
        JsonObject store = store(c);
        if (store == null) return StubServer.error(1, "No such store.");
        String me = text(c.user, "UserId"), storeId = text(store, "StoreId"), seen = "";
        JsonObject read = null;
        for (JsonElement e : s.table("vmReads")) {
            JsonObject r = e.getAsJsonObject();
            if (text(r, "UserId").equals(me) && text(r, "StoreId").equals(storeId)) read = r;
        }
        if (read != null) seen = text(read, "ReadDate");
        List<JsonObject> groups = new ArrayList<>();
        for (JsonElement e : s.where("visualDisplays", "StoreId", storeId)) {
            JsonObject d = e.getAsJsonObject();
            JsonArray medias = new JsonArray();
            String latest = "";
            for (JsonElement me2 : s.where("vmMedia", "VisualDisplayId", text(d, "VisualDisplayId"))) {
                JsonObject m = me2.getAsJsonObject();
                JsonArray replies = new JsonArray();
                for (JsonElement re : s.where("vmReplies", "MediaId", text(m, "MediaId"))) {
                    JsonObject r = re.getAsJsonObject();
                    JsonObject to = s.find("vmReplies", "ReplyId", text(r, "OriginalId"));
                    boolean mine = text(m, "UserId").equals(me) || text(d, "UserId").equals(me) || (to != null && text(to, "UserId").equals(me));
                    if (text(r, "UserId").equals(me) || !mine || text(r, "ReplyDate").compareTo(seen) <= 0) continue;
                    replies.add(replyRow(r));
                    if (text(r, "ReplyDate").compareTo(latest) > 0) latest = text(r, "ReplyDate");
                }
                if (replies.size() == 0) continue;
                JsonObject o = media(m, me);
                JsonObject record = s.find("vmRecords", "VisualDisplayDetailId", text(m, "DisplayDetailId"));
                o.add("Replys", replies);
                o.addProperty("RecordUser", s.userName(text(record, "UserId")));
                o.addProperty("RecordDate", text(record, "AddDate"));
                medias.add(o);
            }
            if (medias.size() == 0) continue;
            JsonObject g = new JsonObject();
            g.addProperty("Title", text(d, "Title"));
            g.addProperty("VisualDisplayId", text(d, "VisualDisplayId"));
            g.add("Status", d.get("Status"));
            g.addProperty("UserId", text(d, "UserId"));
            g.addProperty("EnumType", projectOf(text(d, "VisualDisplayId")) == null ? 0 : 1);
            g.addProperty("IsClosed", false);
            g.add("Medias", medias);
            g.addProperty("_latest", latest);
            groups.add(g);
        }
        groups.sort((a, b) -> text(b, "_latest").compareTo(text(a, "_latest")));
        JsonArray out = new JsonArray();
        for (JsonObject g : groups) out.add(StubServer.without(g, "_latest"));
        if (read == null) {
            read = new JsonObject();
            read.addProperty("UserId", me);
            read.addProperty("StoreId", storeId);
            s.table("vmReads").add(read);
        }
        read.addProperty("ReadDate", StubServer.now());
        for (JsonElement e : s.table("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (text(m, "UserId").equals(me) && m.get("ModuleType").getAsInt() == 1) m.addProperty("Read", true);
        }
        return StubServer.ok(out);
    }

    /**
     * A store guide (VMGiudeId, of the caller's company) mailed: to the caller's work e-mail
     * (ForwardType 0) or to the sent Email (1); the mail is kept in vmGuideMails.
     */
    private Object forwardGuide(StubServer.Call c) {
        JsonObject guide = null;
        JsonObject camera = s.db.getAsJsonObject("camera");
        for (JsonElement g : camera == null || !camera.has("guides") ? new JsonArray() : camera.getAsJsonArray("guides")) {
            JsonObject o = g.getAsJsonObject();
            if (text(o, "VMGiudeId").equals(c.param("VMGiudeId")) && text(o, "OwnerId").equals(text(c.user, "OwnerId"))) guide = o;
        }
        if (guide == null) return StubServer.error(1, "No such guide.");
        String to = "1".equals(c.param("ForwardType")) ? c.param("Email")
                : text(c.user, "WorkEmail").isEmpty() ? text(c.user, "UserEmail") : text(c.user, "WorkEmail");
        if (!to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return StubServer.error(1, "No e-mail address to send to.");
        JsonObject mail = new JsonObject();
        mail.addProperty("VMGiudeId", text(guide, "VMGiudeId"));
        mail.addProperty("FileId", text(guide, "FileId"));
        mail.addProperty("Name", text(guide, "Name"));
        mail.addProperty("UserId", text(c.user, "UserId"));
        mail.addProperty("To", to);
        mail.addProperty("SendDate", StubServer.now());
        s.table("vmGuideMails").add(mail);
        return StubServer.ok(null);
    }

    /** The sent display when the caller added it, else null. */
    private JsonObject ownDisplay(StubServer.Call c) {
        JsonObject d = myDisplay(c);
        return d != null && text(d, "UserId").equals(text(c.user, "UserId")) ? d : null;
    }

    /** The caller's display gets the sent title (1 to 50 characters) and place on the store map. */
    private Object renameDisplay(StubServer.Call c) {
        JsonObject d = ownDisplay(c);
        if (d == null) return StubServer.error(1, "Only its author can change a display.");
        String title = c.param("Title").trim();
        if (title.isEmpty() || title.length() > 50) return StubServer.error(1, "A title has 1 to 50 characters.");
        d.addProperty("Title", title);
        for (String f : new String[]{"X", "Y", "ShopMapId"}) d.addProperty(f, c.param(f));
        return StubServer.ok(null);
    }

    private void removeWhere(String table, String field, String value) {
        for (java.util.Iterator<JsonElement> i = s.table(table).iterator(); i.hasNext(); ) {
            if (text(i.next().getAsJsonObject(), field).equals(value)) i.remove();
        }
    }

    /** Removes a record with its photos and their replies and likes. */
    private void removeRecord(JsonObject r) {
        s.table("vmRecords").remove(r);
        List<JsonObject> shots = new ArrayList<>();
        for (JsonElement m : s.table("vmMedia")) {
            if (text(m.getAsJsonObject(), "DisplayDetailId").equals(text(r, "VisualDisplayDetailId"))) shots.add(m.getAsJsonObject());
        }
        for (JsonObject m : shots) {
            s.table("vmMedia").remove(m);
            for (String t : new String[]{"vmReplies", "vmLikes"}) removeWhere(t, "MediaId", text(m, "MediaId"));
        }
    }

    /** The caller's display that no project names goes, with its records, photos and reminders. */
    private Object deleteDisplay(StubServer.Call c) {
        JsonObject d = ownDisplay(c);
        if (d == null || projectOf(text(d, "VisualDisplayId")) != null) return StubServer.error(1, "Only its author can delete a display, and not a project's.");
        for (JsonElement r : s.where("vmRecords", "VisualDisplayId", text(d, "VisualDisplayId"))) {
            removeRecord(s.find("vmRecords", "VisualDisplayDetailId", text(r.getAsJsonObject(), "VisualDisplayDetailId")));
        }
        removeWhere("vmReminds", "VisualDisplayId", text(d, "VisualDisplayId"));
        s.table("visualDisplays").remove(d);
        return StubServer.ok(null);
    }

    /**
     * A display's review status (0 approving, 1 passed), set by a user holding the store's review
     * right (1 << 33); a project's display is reviewed photo by photo instead.
     */
    private Object displayStatus(StubServer.Call c) {
        JsonObject d = myDisplay(c);
        if (d == null) return StubServer.error(1, "No such display.");
        if ((bitmap(c.user, s.find("stores", "StoreId", text(d, "StoreId"))) & 8589934592L) == 0 || projectOf(text(d, "VisualDisplayId")) != null) {
            return StubServer.error(1, "You may not review this display.");
        }
        String status = c.param("Status");
        if (!status.equals("0") && !status.equals("1")) return StubServer.error(1, "No such status.");
        d.addProperty("Status", Integer.parseInt(status));
        return StubServer.ok(null);
    }

    /** A record of the caller's goes with its photos; a display left with no record goes too. */
    private Object deleteRecord(StubServer.Call c) {
        JsonObject r = s.find("vmRecords", "VisualDisplayDetailId", c.param("VisualDisplayDetailId"));
        JsonObject d = myDisplay(c);
        if (r == null || d == null || !text(r, "VisualDisplayId").equals(text(d, "VisualDisplayId")) || !text(r, "UserId").equals(text(c.user, "UserId"))) {
            return StubServer.error(1, "Only its author can delete a record.");
        }
        removeRecord(r);
        if (s.find("vmRecords", "VisualDisplayId", text(d, "VisualDisplayId")) == null && projectOf(text(d, "VisualDisplayId")) == null) {
            s.table("visualDisplays").remove(d);
        }
        return StubServer.ok(null);
    }

    /** A reply of the caller's goes. */
    private Object deleteReply(StubServer.Call c) {
        JsonObject r = s.find("vmReplies", "ReplyId", c.param("ReplyId"));
        if (r == null || !text(r, "UserId").equals(text(c.user, "UserId"))) return StubServer.error(1, "Only its author can delete a reply.");
        s.table("vmReplies").remove(r);
        return StubServer.ok(null);
    }

    /**
     * A project photo that failed review (RefId, EnumPassStatus 3) is replaced: a record
     * (IsRectification) of the display by the caller holds the sent Images (their uploaded files,
     * by FileUrl), waiting for review; the failed photo is marked replaced (4).
     */
    private Object replacePhoto(StubServer.Call c) {
        JsonObject d = myDisplay(c);
        JsonObject failed = s.find("vmMedia", "MediaId", c.param("RefId"));
        if (d == null || projectOf(text(d, "VisualDisplayId")) == null || failed == null
                || !text(failed, "VisualDisplayId").equals(text(d, "VisualDisplayId")) || failed.get("EnumPassStatus").getAsInt() != 3) {
            return StubServer.error(1, "Only a project photo that failed review is replaced.");
        }
        List<String> files = new ArrayList<>();
        JsonElement images = c.data.getAsJsonObject().get("Images");
        for (JsonElement i : images != null && images.isJsonArray() ? images.getAsJsonArray() : new JsonArray()) {
            String url = text(i.getAsJsonObject(), "FileUrl");
            int at = url.indexOf("/Files/Download/");
            String id = at < 0 ? "" : url.substring(at + 16).split("/")[0];
            if (!s.uploads.containsKey(id)) return StubServer.error(1, "A photo has not been uploaded.");
            files.add(id);
        }
        if (files.isEmpty()) return StubServer.error(1, "No photo.");
        JsonObject before = s.find("vmRecords", "VisualDisplayDetailId", text(failed, "DisplayDetailId"));
        JsonObject r = new JsonObject();
        r.addProperty("VisualDisplayDetailId", UUID.randomUUID().toString());
        r.addProperty("VisualDisplayId", text(d, "VisualDisplayId"));
        r.addProperty("UserId", text(c.user, "UserId"));
        r.addProperty("AddDate", StubServer.now());
        r.addProperty("Comments", "");
        r.addProperty("TopicId", text(before, "TopicId"));
        r.addProperty("IsRectification", true);
        r.addProperty("RefId", text(failed, "MediaId"));
        s.table("vmRecords").add(r);
        for (String id : files) {
            JsonObject m = new JsonObject();
            m.addProperty("MediaId", UUID.randomUUID().toString());
            m.addProperty("StoreId", text(d, "StoreId"));
            m.addProperty("UserId", text(c.user, "UserId"));
            m.addProperty("EnumPassStatus", 1);
            m.addProperty("IsRectImg", true);
            m.addProperty("CreateDate", StubServer.now());
            m.addProperty("VisualDisplayId", text(d, "VisualDisplayId"));
            m.addProperty("DisplayDetailId", text(r, "VisualDisplayDetailId"));
            m.addProperty("FileId", id);
            s.table("vmMedia").add(m);
        }
        failed.addProperty("EnumPassStatus", 4);
        return StubServer.ok(null);
    }
}
