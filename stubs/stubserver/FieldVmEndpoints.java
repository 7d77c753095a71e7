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
 * Part of the server stand-in (see StubServer): field sign-in's history and last sign-in (envelope
 * calls to Store/*), and visual merchandising's display records (bo.NewVisualMerchandisingService,
 * envelope calls to VisualDisplay/* and VMProject/*; RPlusApiService's VMProjectNew/GetVMProjectStoreInfo):
 * a display with its records and their photos, adding a display or a record with photos uploaded
 * before (their FileIds), the replies and likes of a photo and its review. It reads and changes the
 * records WorkEndpoints keeps (signIns, visualDisplays, vmMedia, vmProjects); its own records
 * (vmRecords, vmReplies, vmLikes) and seeded pictures are in stubs/stubserver/fieldvm.json (or the
 * file named by stubserver.fieldvm).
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
    }

    private int rank(String userId) {
        JsonObject u = s.find("users", "UserId", userId);
        return u == null ? 0 : u.get("Rank").getAsInt();
    }

    /** The download address of an uploaded file ("" when there is none). */
    private String url(String fileId) {
        Object[] f = s.uploads.get(fileId);
        return f == null ? "" : "${server}/Files/Download/" + fileId + "/"
                + URLEncoder.encode((String) f[0], StandardCharsets.UTF_8).replace("+", "%20");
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
            o.addProperty("StoreName", text(store, "StoreName"));
            o.addProperty("AddDate", text(r, "SignInDate"));
            o.addProperty("FileUrl", url(text(r, "FileId")));
            o.addProperty("FileThumbUrl", url(text(r, "FileId")));
            o.addProperty("GPSAddress", text(r, "Address"));
            o.addProperty("Remark", "");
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

    // ---- visual displays ----

    /** The project that names the display as one of its stores', or null. */
    private JsonObject projectOf(String displayId) {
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
        o.add("ShopMaps", new JsonArray());
        o.addProperty("bitmap", store.has("BitMap") ? store.get("BitMap").getAsLong() : 0);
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
        o.addProperty("ShopMapId", "");
        o.addProperty("X", 0);
        o.addProperty("Y", 0);
        o.addProperty("IsClosed", false);
        o.addProperty("BitMap", store.has("BitMap") ? store.get("BitMap").getAsLong() : 0);
        o.addProperty("IsLimitTopicUploadCount", StubServer.flag(project, "IsLimitTopicUploadCount"));
        o.addProperty("EnumType", 1);
        o.add("ShopMaps", new JsonArray());
        return o;
    }

    /** The project (ProjectId) of the caller's company with its topics. */
    private Object projectInfo(StubServer.Call c) {
        for (JsonElement e : s.table("vmProjects")) {
            JsonObject p = e.getAsJsonObject();
            if (text(p, "ProjectId").equals(c.param("ProjectId")) && text(p, "OwnerId").equals(text(c.user, "OwnerId"))) {
                return StubServer.ok(StubServer.without(p, "OwnerId", "Stores"));
            }
        }
        return StubServer.error(1, "No such project.");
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
        for (String f : new String[]{"X", "Y", "ShopMapId"}) r.addProperty(f, c.param(f));
        r.addProperty("IsRectification", false);
        s.table("vmRecords").add(r);
        JsonElement images = c.data.getAsJsonObject().get("Images");
        if (images != null && images.isJsonArray()) {
            for (JsonElement i : images.getAsJsonArray()) {
                JsonObject m = new JsonObject();
                m.addProperty("MediaId", UUID.randomUUID().toString());
                m.addProperty("StoreId", text(display, "StoreId"));
                m.addProperty("UserId", text(c.user, "UserId"));
                m.addProperty("EnumPassStatus", 0);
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
        for (JsonObject r : rows) {
            JsonObject o = StubServer.without(r, "MediaId");
            o.addProperty("UserName", s.userName(text(r, "UserId")));
            o.addProperty("UserRank", rank(text(r, "UserId")));
            JsonObject to = s.find("vmReplies", "ReplyId", text(r, "OriginalId"));
            if (to != null) {
                o.addProperty("OriginalUserName", s.userName(text(to, "UserId")));
                o.addProperty("OriginalUserRank", rank(text(to, "UserId")));
            }
            replies.add(o);
        }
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
}
