package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.UUID;

import static stubserver.StubServer.text;

/**
 * Part of the server stand-in (see StubServer): what a user does with a log book and its records
 * (bo.HandoverBookService, envelope calls to HandOverBook/*): pin a log book and mute its
 * reminders, open one record, read, like, keep as a favourite, file under a category and delete a
 * record, remind the members who haven't read it, start a supplement to a shared form, rename a
 * log book and leave a custom one. It reads and changes the records WorkEndpoints keeps
 * (logBooks, logBookContents, logBookReplies, userForms) with its answers; its own records
 * (logBookTags, the company's record categories; logBookReminds; logBookSupplements, who fills a
 * supplement; logBookDeleted) and its seeds are in stubs/stubserver/logbook.json (or the file
 * named by stubserver.logbook).
 */
final class LogBookEndpoints {

    private final StubServer s;
    private final WorkEndpoints w;

    private LogBookEndpoints(StubServer s) {
        this.s = s;
        this.w = new WorkEndpoints(s);
    }

    static void register(StubServer s) throws IOException {
        JsonObject seed = StubServer.seed("logbook");
        for (String table : seed.keySet()) {
            if (!table.startsWith("_")) s.table(table).addAll(seed.getAsJsonArray(table));
        }
        LogBookEndpoints l = new LogBookEndpoints(s);
        s.on("HandOverBook/SetTopLogBook", c -> l.mark(c, "TopBy", "IsTop", true));
        s.on("HandOverBook/SetNotifyLogBook", c -> l.mark(c, "MutedBy", "IsNotify", false));
        s.on("HandOverBook/GetLogBookListById", l::logBookById);
        s.on("HandOverBook/GetLogBookContentDetail", l::record);
        s.on("HandOverBook/PostLogBookContentRead", c -> l.add(c, "ReadBy", false));
        s.on("HandOverBook/PostLogBookContentLike", c -> l.add(c, "LikedBy", true));
        s.on("HandOverBook/FavoriteHandOver", l::favourite);
        s.on("HandOverBook/UpdateLogBookContentTag", l::category);
        s.on("HandOverBook/DeleteLogBookContent", l::delete);
        s.on("HandOverBook/PostLogBookToMsg", l::remind);
        s.on("HandOverBook/CheckSupplement", l::checkSupplement);
        s.on("HandOverBook/StartSupplement", l::startSupplement);
        s.on("HandOverBook/UpdateLogBook", l::update);
        // a supplement is checked and sent as a record is (IsSupplement): it completes the record's form
        StubServer.Endpoint check = s.endpoint("HandOverBook/CheckContent");
        StubServer.Endpoint post = s.endpoint("HandOverBook/PostContent");
        s.on("HandOverBook/CheckContent", c -> l.supplementing(c) ? l.checkSupplementSent(c, check) : check.answer(c));
        s.on("HandOverBook/PostContent", c -> l.supplementing(c) ? l.postSupplement(c) : post.answer(c));
        s.on("HandOverBook/QuitLogBook", l::quit);
    }

    private String me(StubServer.Call c) {
        return text(c.user, "UserId");
    }

    /** The log book (its id in field) if the caller is a member of it, else null. */
    private JsonObject myBook(StubServer.Call c, String field) {
        JsonObject book = s.find("logBooks", "LogBookId", c.param(field));
        return book != null && text(book, "OwnerId").equals(text(c.user, "OwnerId"))
                && WorkEndpoints.hasUser(book, "Members", me(c)) ? book : null;
    }

    private static JsonArray list(JsonObject record, String field) {
        if (!(record.get(field) instanceof JsonArray)) record.add(field, new JsonArray());
        return record.getAsJsonArray(field);
    }

    /**
     * Pins (TopBy) or mutes (MutedBy) a log book of the caller for the caller alone: the flag sent
     * (IsTop, IsNotify) puts the caller in the list when it equals in, takes them out otherwise.
     */
    private Object mark(StubServer.Call c, String field, String flag, boolean in) {
        JsonObject book = myBook(c, "LogBookId");
        if (book == null) return StubServer.error(1, "Not a member of this log book.");
        JsonArray users = list(book, field);
        for (int i = users.size() - 1; i >= 0; i--) {
            if (me(c).equals(text(users.get(i).getAsJsonObject(), "UserId"))) users.remove(i);
        }
        if (Boolean.parseBoolean(c.param(flag)) == in) {
            JsonObject u = new JsonObject();
            u.addProperty("UserId", me(c));
            users.add(u);
        }
        return StubServer.ok(null);
    }

    /** A log book of the caller by its Id, as GetLogBook gives it. */
    private Object logBookById(StubServer.Call c) {
        JsonObject book = myBook(c, "Id");
        if (book == null) return StubServer.error(1, "Not a member of this log book.");
        return StubServer.ok(w.logBook(book, me(c)));
    }

    /** One record (LogBookContentId) of a log book of the caller; a deleted one comes marked deleted. */
    private Object record(StubServer.Call c) {
        String id = c.param("LogBookContentId");
        JsonObject r = w.myLogBookRecord(c, id);
        if (r != null) return StubServer.ok(w.logBookRecord(r, s.find("logBooks", "LogBookId", text(r, "LogBookId")), me(c)));
        JsonObject gone = s.find("logBookDeleted", "ContentId", id);
        if (gone != null && WorkEndpoints.hasUser(s.find("logBooks", "LogBookId", text(gone, "LogBookId")), "Members", me(c))) {
            return StubServer.ok(WorkEndpoints.deletedRecord(gone));
        }
        return StubServer.error(1, "No such record.");
    }

    /**
     * The caller has read (ReadBy) or liked (LikedBy) a record of a log book of theirs, once; the
     * author's own record is read already (byAuthor says whether the author may do it).
     */
    private Object add(StubServer.Call c, String field, boolean byAuthor) {
        JsonObject r = w.myLogBookRecord(c, c.param("LogBookContentId"));
        if (r == null) return StubServer.error(1, "No such record.");
        if (!byAuthor && me(c).equals(text(r, "UserId"))) return StubServer.error(1, "This is your own record.");
        JsonArray users = list(r, field);
        if (!users.toString().contains("\"" + me(c) + "\"")) users.add(me(c));
        return StubServer.ok(null);
    }

    /** The caller keeps a record as a favourite (Fav true) or no longer (false). */
    private Object favourite(StubServer.Call c) {
        JsonObject r = w.myLogBookRecord(c, c.param("LogBookContentId"));
        if (r == null) return StubServer.error(1, "No such record.");
        JsonArray users = list(r, "FavoredBy");
        for (int i = users.size() - 1; i >= 0; i--) {
            if (me(c).equals(users.get(i).getAsString())) users.remove(i);
        }
        if (Boolean.parseBoolean(c.param("Fav"))) users.add(me(c));
        return StubServer.ok(null);
    }

    /** The caller's own record (LogBookContentId) is filed under a category of the company (TagId). */
    private Object category(StubServer.Call c) {
        JsonObject r = w.myLogBookRecord(c, c.param("LogBookContentId"));
        if (r == null || !me(c).equals(text(r, "UserId"))) return StubServer.error(1, "Only its author changes a record's category.");
        JsonObject tag = s.find("logBookTags", "TagId", c.param("TagId"));
        if (tag == null || !text(tag, "OwnerId").equals(text(c.user, "OwnerId"))) return StubServer.error(1, "No such category.");
        r.add("TagId", tag.get("TagId"));
        return StubServer.ok(null);
    }

    /**
     * The caller's own record (LogBookContentId) goes, with its replies, its filled forms, the
     * reminders and supplements of it; it is kept as deleted (logBookDeleted) so that the screens
     * holding it drop it.
     */
    private Object delete(StubServer.Call c) {
        JsonObject r = w.myLogBookRecord(c, c.param("LogBookContentId"));
        if (r == null || !me(c).equals(text(r, "UserId"))) return StubServer.error(1, "Only its author deletes a record.");
        String id = text(r, "ContentId");
        s.table("logBookContents").remove(r);
        for (String[] t : new String[][]{{"logBookReplies", "ContentId"}, {"userForms", "TimeLineId"},
                {"logBookReminds", "ContentId"}, {"logBookSupplements", "TimeLineId"}}) {
            JsonArray rows = s.table(t[0]);
            for (int i = rows.size() - 1; i >= 0; i--) {
                if (id.equals(text(rows.get(i).getAsJsonObject(), t[1]))) rows.remove(i);
            }
        }
        JsonObject gone = new JsonObject();
        gone.addProperty("ContentId", id);
        gone.add("LogBookId", r.get("LogBookId"));
        gone.addProperty("DeleteDate", StubServer.now());
        s.table("logBookDeleted").add(gone);
        return StubServer.ok(null);
    }

    /**
     * The author of a record (LogBookContentId) reminds members of its log book (Member, their
     * ids) to read it: each gets a reminder among their log book messages, and a new message.
     */
    private Object remind(StubServer.Call c) {
        JsonObject r = w.myLogBookRecord(c, c.param("LogBookContentId"));
        if (r == null || !me(c).equals(text(r, "UserId"))) return StubServer.error(1, "Only its author reminds of a record.");
        JsonObject book = s.find("logBooks", "LogBookId", text(r, "LogBookId"));
        JsonArray sent = WorkEndpoints.sentList(c.data.getAsJsonObject().get("Member"));
        if (sent.size() == 0) return StubServer.error(1, "Nobody to remind.");
        for (JsonElement id : sent) {
            if (!WorkEndpoints.hasUser(book, "Members", id.getAsString())) return StubServer.error(1, "Not a member of this log book.");
        }
        for (JsonElement id : sent) {
            JsonObject m = new JsonObject();
            m.addProperty("Id", "LM" + UUID.randomUUID().toString().substring(0, 8));
            m.add("ContentId", r.get("ContentId"));
            m.addProperty("FromUserId", me(c));
            m.addProperty("UserId", id.getAsString());
            m.addProperty("CreateDate", StubServer.now());
            s.table("logBookReminds").add(m);
            JsonObject news = new JsonObject();   // counted as a new log book message (ModuleType 3) by the heartbeat
            news.addProperty("UserId", id.getAsString());
            news.addProperty("ModuleType", 3);
            news.addProperty("Read", false);
            s.table("messages").add(news);
        }
        return StubServer.ok(null);
    }

    /** Who fills a supplement to the form (FormId) of a record (SupplementTimeLineId), or null. */
    private JsonObject lock(StubServer.Call c) {
        for (JsonElement e : s.table("logBookSupplements")) {
            JsonObject lock = e.getAsJsonObject();
            if (text(lock, "TimeLineId").equals(c.param("SupplementTimeLineId")) && text(lock, "FormId").equals(c.param("FormId"))) return lock;
        }
        return null;
    }

    /**
     * Whether the caller may supplement the form (FormId) of a record of their log book
     * (SupplementTimeLineId), CheckSupplementBean's CheckStatus: 4 the record is gone, 3 nothing
     * awaits a supplement (view it), 2 another member fills it now (LockUserId, LockUserName), 1
     * the caller started it, 0 it awaits one (ask).
     */
    private Object checkSupplement(StubServer.Call c) {
        JsonObject o = new JsonObject();
        JsonObject r = w.myLogBookRecord(c, c.param("SupplementTimeLineId"));
        JsonObject lock = lock(c);
        int status = r == null ? 4 : w.supplementsAwaited(r, c.param("FormId")) == 0 ? 3
                : lock == null ? 0 : me(c).equals(text(lock, "LockUserId")) ? 1 : 2;
        o.addProperty("CheckStatus", status);
        if (status == 2) {
            o.add("LockUserId", lock.get("LockUserId"));
            o.addProperty("LockUserName", s.userName(text(lock, "LockUserId")));
        }
        return StubServer.ok(o);
    }

    /**
     * The caller starts filling a supplement to the form (FormId) of a record: no one else may
     * meanwhile, and the record's copies of the form become the caller's draft of the form for the
     * log book (what the form page opens with).
     */
    private Object startSupplement(StubServer.Call c) {
        JsonObject r = w.myLogBookRecord(c, c.param("SupplementTimeLineId"));
        if (r == null) return StubServer.error(1, "The record was deleted.");
        if (w.supplementsAwaited(r, c.param("FormId")) == 0) return StubServer.error(1, "Nothing awaits a supplement.");
        JsonObject lock = lock(c);
        if (lock != null && !me(c).equals(text(lock, "LockUserId"))) {
            return StubServer.error(1, s.userName(text(lock, "LockUserId")) + " is filling it.");
        }
        if (lock == null) {
            lock = new JsonObject();
            lock.addProperty("Id", "LS" + UUID.randomUUID().toString().substring(0, 8));
            lock.add("TimeLineId", r.get("ContentId"));
            lock.addProperty("FormId", c.param("FormId"));
            lock.addProperty("LockUserId", me(c));
            lock.addProperty("LockDate", StubServer.now());
            s.table("logBookSupplements").add(lock);
        }
        JsonObject def = w.dynamicForm(text(c.user, "OwnerId"), c.param("FormId"));
        JsonArray copies = new JsonArray();
        for (JsonElement e : s.where("userForms", "TimeLineId", text(r, "ContentId"))) {
            if (!text(e.getAsJsonObject(), "FormId").equals(c.param("FormId"))) continue;
            JsonObject copy = StubServer.without(WorkEndpoints.filled(e.getAsJsonObject(), def), "Id", "AddUserId");
            for (JsonElement v : copy.getAsJsonArray("UserFormItems")) {
                v.getAsJsonObject().remove("Id");
                v.getAsJsonObject().remove("UserFormId");
            }
            copies.add(copy);
        }
        dropDraft(c, text(r, "LogBookId"), c.param("FormId"));
        JsonObject draft = new JsonObject();
        draft.addProperty("UserId", me(c));
        draft.add("LogicKey", r.get("LogBookId"));
        draft.addProperty("FormId", c.param("FormId"));
        draft.add("UserFormDtos", copies);
        s.table("formDrafts").add(draft);
        return StubServer.ok(null);
    }

    private void dropDraft(StubServer.Call c, String logBookId, String formId) {
        JsonArray drafts = s.table("formDrafts");
        for (int i = drafts.size() - 1; i >= 0; i--) {
            JsonObject d = drafts.get(i).getAsJsonObject();
            if (me(c).equals(text(d, "UserId")) && logBookId.equals(text(d, "LogicKey")) && formId.equals(text(d, "FormId"))) drafts.remove(i);
        }
    }

    private boolean supplementing(StubServer.Call c) {
        return Boolean.parseBoolean(c.param("IsSupplement"));
    }

    /** The record whose form copy a sent form supplements (its SupplementTimeLineFormId), or null. */
    private JsonObject supplemented(StubServer.Call c, JsonElement form) {
        JsonObject copy = s.find("userForms", "TimeLineFormId", text(form.getAsJsonObject(), "SupplementTimeLineFormId"));
        return copy == null ? null : w.myLogBookRecord(c, text(copy, "TimeLineId"));
    }

    /**
     * A supplement checked before it is sent, as a record is (CheckContent), but it needs no text,
     * and it says whether the record it completes was deleted meanwhile.
     */
    private Object checkSupplementSent(StubServer.Call c, StubServer.Endpoint check) throws Exception {
        Object answer = check.answer(c);
        if (!(answer instanceof StubServer.Result) || ((StubServer.Result) answer).code != 0) return answer;
        JsonObject o = (JsonObject) ((StubServer.Result) answer).data;
        o.getAsJsonObject("Title").addProperty("CheckStatus", 0);
        boolean gone = false;
        for (JsonElement f : WorkEndpoints.sentList(c.data.getAsJsonObject().get("Forms"))) gone |= supplemented(c, f) == null;
        o.addProperty("SupplementTimeLineIsDeleted", gone);
        return answer;
    }

    /**
     * A supplement sent (PostContent, IsSupplement): for each form sent, the caller's draft copies
     * of it take the place of the record's copies of the form (the first keeps its TimeLineFormId),
     * and the caller's draft and hold on it go.
     */
    private Object postSupplement(StubServer.Call c) {
        for (JsonElement f : WorkEndpoints.sentList(c.data.getAsJsonObject().get("Forms"))) {
            JsonObject r = supplemented(c, f);
            String formId = text(f.getAsJsonObject(), "FormId");
            JsonObject lock = null;
            for (JsonElement e : s.table("logBookSupplements")) {
                JsonObject l = e.getAsJsonObject();
                if (r != null && text(l, "TimeLineId").equals(text(r, "ContentId")) && text(l, "FormId").equals(formId)) lock = l;
            }
            if (r == null) return StubServer.error(1, "The record was deleted.");
            if (lock == null || !me(c).equals(text(lock, "LockUserId"))) return StubServer.error(1, "Start the supplement first.");
            JsonArray copies = w.draftCopies(c, text(r, "LogBookId"), formId);
            if (copies.size() == 0) return StubServer.error(1, "The form has no entries.");
            JsonArray rows = s.table("userForms");
            String keep = text(f.getAsJsonObject(), "SupplementTimeLineFormId");
            String author = "";
            int id = 9000;
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject u = rows.get(i).getAsJsonObject();
                id = Math.max(id, u.get("Id").getAsInt());
                if (text(u, "TimeLineId").equals(text(r, "ContentId")) && text(u, "FormId").equals(formId)) {
                    if (keep.equals(text(u, "TimeLineFormId"))) author = text(u, "AddUserId");
                    rows.remove(i);
                }
            }
            for (JsonElement copy : copies) {
                JsonObject u = new JsonObject();
                u.addProperty("OwnerId", text(c.user, "OwnerId"));
                u.addProperty("Id", ++id);
                u.addProperty("FormId", Integer.parseInt(formId));
                u.add("TimeLineId", r.get("ContentId"));
                u.addProperty("TimeLineFormId", keep.isEmpty() ? "TLF" + id : keep);
                u.addProperty("AddUserId", author.isEmpty() ? me(c) : author);
                keep = "";
                author = "";
                JsonArray items = new JsonArray();
                for (JsonElement v : WorkEndpoints.sentList(copy.getAsJsonObject().get("UserFormItems"))) {
                    JsonObject i = new JsonObject();
                    i.addProperty("Id", id * 100 + items.size() + 1);
                    i.add("FormItemId", v.getAsJsonObject().get("FormItemId"));
                    i.add("Content", v.getAsJsonObject().get("Content"));
                    items.add(i);
                }
                u.add("Items", items);
                rows.add(u);
            }
            dropDraft(c, text(r, "LogBookId"), formId);
            s.table("logBookSupplements").remove(lock);
        }
        return StubServer.ok(null);
    }

    /**
     * An admin of a log book (LogBookId) renames it (LogBookName), sets its picture (ImgId: an
     * uploaded file; "0" none; anything else keeps it) and its members (Member, [{MemberId, IsAdmin}]
     * of the company's users).
     */
    private Object update(StubServer.Call c) {
        JsonObject book = myBook(c, "LogBookId");
        boolean admin = false;
        for (JsonElement m : book == null ? new JsonArray() : book.getAsJsonArray("Members")) {
            admin |= me(c).equals(text(m.getAsJsonObject(), "MemberId")) && StubServer.flag(m.getAsJsonObject(), "IsAdmin");
        }
        if (!admin) return StubServer.error(1, "Only an admin of the log book changes it.");
        String name = c.param("LogBookName").trim();
        if (name.isEmpty()) return StubServer.error(1, "The log book has no name.");
        JsonArray members = new JsonArray();
        for (JsonElement e : WorkEndpoints.sentList(c.data.getAsJsonObject().get("Member"))) {
            JsonObject u = s.find("users", "UserId", text(e.getAsJsonObject(), "MemberId"));
            if (u == null || !text(u, "OwnerId").equals(text(c.user, "OwnerId"))) return StubServer.error(1, "No such user.");
            JsonObject m = new JsonObject();
            m.add("MemberId", u.get("UserId"));
            m.addProperty("IsAdmin", StubServer.flag(e.getAsJsonObject(), "IsAdmin"));
            members.add(m);
        }
        if (members.size() == 0) return StubServer.error(1, "A log book keeps a member.");
        book.addProperty("Title", name);
        book.add("Members", members);
        String img = c.param("ImgId");
        if ("0".equals(img)) book.addProperty("ThumbImg", "");
        else if (s.uploads.containsKey(img)) book.addProperty("ThumbImg", w.fileUrl(img));
        return StubServer.ok(null);
    }

    /** The caller leaves a custom log book (Id); the last to leave deletes it. A store's log book keeps its members. */
    private Object quit(StubServer.Call c) {
        JsonObject book = myBook(c, "Id");
        if (book == null) return StubServer.error(1, "Not a member of this log book.");
        if (WorkEndpoints.intOf(book, "LogBookType") == 0) return StubServer.error(1, "A store's log book can't be left.");
        JsonArray members = book.getAsJsonArray("Members");
        for (int i = members.size() - 1; i >= 0; i--) {
            if (me(c).equals(text(members.get(i).getAsJsonObject(), "MemberId"))) members.remove(i);
        }
        if (members.size() == 0) s.table("logBooks").remove(book);
        return StubServer.ok(null);
    }
}
