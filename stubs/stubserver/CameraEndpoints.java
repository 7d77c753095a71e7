package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import static stubserver.StubServer.flag;
import static stubserver.StubServer.text;

/**
 * Part of the server stand-in (see StubServer): the store cameras and the check-list's reference
 * files. Its records are in stubs/stubserver/camera.json (or the file named by stubserver.camera),
 * kept as the server's record "camera": the cameras of the company's stores (a store's CameraCount
 * is the number of its cameras), the pictures they took, the hours of each day a camera records to
 * the cloud (the recordings of a day are those hours, once they are over), the attachments of the
 * store-visit projects and the stores' merchandising guides. Their files are served by FileId at
 * /download/FileId/Name. The camera cloud itself (live video, playback) can't be had: a camera's
 * access token is a fresh one per list. Errors are HTTP 400 with a plain message.
 */
final class CameraEndpoints {

    private final StubServer s;
    private final JsonObject db;

    private CameraEndpoints(StubServer s, JsonObject db) {
        this.s = s;
        this.db = db;
    }

    static void register(StubServer s) throws IOException {
        CameraEndpoints e = new CameraEndpoints(s, StubServer.seed("camera"));
        s.db.add("camera", e.db);
        for (JsonElement f : e.table("files")) {
            JsonObject o = f.getAsJsonObject();
            byte[] bytes = o.has("Base64") ? Base64.getDecoder().decode(text(o, "Base64"))
                    : text(o, "Text").getBytes(StandardCharsets.UTF_8);
            s.uploads.put(text(o, "FileId"), new Object[]{text(o, "Name"), bytes});
        }
        for (JsonElement st : s.table("stores")) {
            st.getAsJsonObject().addProperty("CameraCount", e.where("cameras", "StoreId", text(st.getAsJsonObject(), "StoreId")).size());
        }
        s.on("StoreNew/getcameraListbystoreId", e::cameras);
        s.on("StoreNew/GetYsDeviceList", e::status);
        s.on("StoreNew/GetCaptureUrlList", e::captures);
        s.on("StoreNew/GetYsVideoList", e::recordings);
        s.on("BoutiqueVisitNew/GetAttachmentList", e::attachments);
        s.on("VisualDisplay/GetVMGiudeList", e::guides);
        s.on("BoutiqueVisitNew/GetStoreOverviewList", e::storeOverview);
        s.on("BoutiqueVisitNew/GetBVReportAVGMsg", e::averages);
        s.on("BoutiqueVisitNew/GetStoreRanking", e::storeRanking);
    }

    private JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    private JsonArray where(String table, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table(table)) {
            if (text(e.getAsJsonObject(), field).equalsIgnoreCase(value)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static StubServer.Plain refuse(String message) {
        return new StubServer.Plain(400, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
    }

    /** The address a stored file is downloaded from (its name last, so a download keeps it). */
    private String fileUrl(String fileId) {
        for (JsonElement f : table("files")) {
            if (text(f.getAsJsonObject(), "FileId").equals(fileId)) return "${server}/download/" + fileId + "/" + text(f.getAsJsonObject(), "Name");
        }
        return "";
    }

    private long fileSize(String fileId) {
        Object[] f = s.uploads.get(fileId);
        return f == null ? 0 : ((byte[]) f[1]).length;
    }

    /** The cameras of a store of the signed-in user's company. */
    private JsonArray storeCameras(StubServer.Call c, String storeId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : where("cameras", "StoreId", storeId)) {
            if (text(e.getAsJsonObject(), "OwnerId").equals(text(c.user, "OwnerId"))) out.add(e);
        }
        return out;
    }

    /** The store's cameras (LongRangeModel), each with an access token to its cloud. */
    private Object cameras(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : storeCameras(c, c.param("storeId"))) {
            JsonObject m = StubServer.without(e.getAsJsonObject(), "Online");
            m.addProperty("AccessToken", UUID.randomUUID().toString().replace("-", ""));
            m.addProperty("Status", flag(e.getAsJsonObject(), "Online") ? 1 : 0);
            out.add(m);
        }
        return out;
    }

    /** Online (1) or not (0), per camera of the store (CameraStatus). */
    private Object status(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : storeCameras(c, c.param("storeId"))) {
            JsonObject m = new JsonObject();
            m.addProperty("CameraId", text(e.getAsJsonObject(), "Id"));
            m.addProperty("Status", flag(e.getAsJsonObject(), "Online") ? 1 : 0);
            out.add(m);
        }
        return out;
    }

    /** The newest picture of each camera of the store that took one (CameraPicModel). */
    private JsonObject latestCapture(String cameraId) {
        JsonObject latest = null;
        for (JsonElement p : where("captures", "CameraId", cameraId)) {
            if (latest == null || text(p.getAsJsonObject(), "Time").compareTo(text(latest, "Time")) > 0) latest = p.getAsJsonObject();
        }
        return latest;
    }

    private Object captures(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : storeCameras(c, c.param("storeId"))) {
            JsonObject latest = latestCapture(text(e.getAsJsonObject(), "Id"));
            if (latest == null) continue;
            JsonObject m = new JsonObject();
            m.addProperty("CameraId", text(e.getAsJsonObject(), "Id"));
            m.addProperty("CaptureUrl", fileUrl(text(latest, "FileId")));
            out.add(m);
        }
        return out;
    }

    /**
     * The cloud recordings of a camera between startTime and endTime (ms): its record hours of each
     * day in that span that are over by now (StoreCameraReplayModel).
     */
    private Object recordings(StubServer.Call c) throws ParseException {
        JsonObject camera = null;
        for (JsonElement e : where("cameras", "Id", c.param("cameraId"))) {
            if (text(e.getAsJsonObject(), "OwnerId").equals(text(c.user, "OwnerId"))) camera = e.getAsJsonObject();
        }
        if (camera == null) return refuse("No such camera.");
        long from, to;
        try {
            from = Long.parseLong(c.param("startTime"));
            to = Math.min(Long.parseLong(c.param("endTime")), new Date().getTime());
        } catch (NumberFormatException e) {
            return refuse("startTime and endTime are times in ms.");
        }
        JsonArray data = new JsonArray();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar d = Calendar.getInstance();
        d.setTimeInMillis(from);
        JsonObject cover = latestCapture(text(camera, "Id"));
        for (; d.getTimeInMillis() <= to; d.add(Calendar.DAY_OF_YEAR, 1)) {
            String date = day.format(d.getTime());
            for (JsonElement h : where("recordHours", "CameraId", text(camera, "Id"))) {
                long start = minute.parse(date + " " + text(h.getAsJsonObject(), "From")).getTime();
                long end = minute.parse(date + " " + text(h.getAsJsonObject(), "To")).getTime();
                if (start < from || end > to) continue;
                JsonObject r = new JsonObject();
                r.addProperty("id", text(camera, "Id") + "-" + start);
                r.addProperty("startTime", start);
                r.addProperty("endTime", end);
                r.addProperty("videoLong", end - start);
                r.addProperty("coverPic", cover == null ? "" : fileUrl(text(cover, "FileId")));
                r.addProperty("deviceSerial", text(camera, "DeviceSerial"));
                r.addProperty("channelNo", Integer.parseInt(text(camera, "ChannelNo")));
                r.addProperty("fileId", text(camera, "Id") + "-" + start);
                r.addProperty("ownerId", text(camera, "OwnerId"));
                r.addProperty("recType", 1);
                data.add(r);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "200");
        m.put("msg", "");
        m.put("data", data);
        return m;
    }

    /** One reference file as the lists show it (ChecklistAnnex, GuideManual). */
    private JsonObject fileRow(JsonObject record) {
        JsonObject row = StubServer.without(record, "FileId", "ProjectId", "StoreId", "OwnerId");
        String url = fileUrl(text(record, "FileId"));
        row.addProperty("FileUrl", url);
        row.addProperty("FileType", url.contains(".") ? url.substring(url.lastIndexOf('.') + 1) : "");
        row.addProperty("FileSize", fileSize(text(record, "FileId")));
        return row;
    }

    /** The attachments of a store-visit project of the signed-in user's company. */
    private Object attachments(StubServer.Call c) {
        JsonArray out = new JsonArray();
        JsonObject project = null;
        for (JsonElement p : s.db.getAsJsonObject("checklist").getAsJsonArray("projects")) {
            if (text(p.getAsJsonObject(), "ProjectId").equalsIgnoreCase(c.param("projectId"))) project = p.getAsJsonObject();
        }
        if (project == null || !text(project, "OwnerId").equals(text(c.user, "OwnerId"))) return out;
        for (JsonElement a : where("attachments", "ProjectId", text(project, "ProjectId"))) out.add(fileRow(a.getAsJsonObject()));
        return out;
    }

    /** The merchandising guides of a store, grouped by their type (GuideManualList). */
    private Object guides(StubServer.Call c) {
        Map<String, JsonArray> byType = new LinkedHashMap<>();
        for (JsonElement g : where("guides", "StoreId", c.param("StoreId"))) {
            if (!text(g.getAsJsonObject(), "OwnerId").equals(text(c.user, "OwnerId"))) continue;
            byType.computeIfAbsent(text(g.getAsJsonObject(), "TypeName"), t -> new JsonArray()).add(fileRow(g.getAsJsonObject()));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> t : byType.entrySet()) {
            JsonObject list = new JsonObject();
            list.addProperty("TypeName", t.getKey());
            list.add("vMGiudeModels", t.getValue());
            out.add(list);
        }
        return StubServer.ok(out);
    }

    /** The sum of the best scores of a check-list template's items. */
    private static double fullScore(JsonObject template) {
        double sum = 0;
        for (JsonElement cat : template.getAsJsonArray("CheckTemplateCategorys")) {
            for (JsonElement item : cat.getAsJsonObject().getAsJsonArray("CheckTemplateItems")) sum += item.getAsJsonObject().get("Score").getAsDouble();
        }
        return sum;
    }

    private static double score(JsonObject o) {
        String v = text(o, "Score");
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    /**
     * The store dashboard (DashBoardBean): for each store-visit project holding the store (the
     * signed-in user's first store by code when none is asked), the check-lists submitted in the
     * date span with their scores, the items that lost points and the reports still waiting for
     * approval.
     */
    private Object storeOverview(StubServer.Call c) {
        JsonObject checklist = s.db.getAsJsonObject("checklist");
        JsonObject store = null;
        for (JsonElement st : s.where("stores", "OwnerId", text(c.user, "OwnerId"))) {
            JsonObject o = st.getAsJsonObject();
            boolean mine = c.param("StoreId").isEmpty() ? text(o, "DomainNo").startsWith(text(c.user, "DomainNo"))
                    : text(o, "StoreId").equalsIgnoreCase(c.param("StoreId"));
            if (mine && (store == null || text(o, "StoreCode").compareTo(text(store, "StoreCode")) < 0)) store = o;
        }
        if (store == null) return refuse("No such store.");
        String from = c.param("StartDate"), to = c.param("EndDate").isEmpty() ? "9999" : c.param("EndDate");
        JsonArray overviews = new JsonArray();
        for (JsonElement pe : checklist.getAsJsonArray("projects")) {
            JsonObject p = pe.getAsJsonObject();
            String projectStore = null;
            for (JsonElement ps : p.getAsJsonArray("Stores")) {
                if (text(ps.getAsJsonObject(), "StoreId").equals(text(store, "StoreId"))) projectStore = text(ps.getAsJsonObject(), "ProjectStoreId");
            }
            if (projectStore == null || !text(p, "OwnerId").equals(text(c.user, "OwnerId"))) continue;
            JsonObject template = null;
            for (JsonElement t : checklist.getAsJsonArray("templates")) {
                if (text(t.getAsJsonObject(), "Id").equals(text(p, "BVTemplateId"))) template = t.getAsJsonObject();
            }
            double full = template == null ? 0 : fullScore(template);
            JsonArray visits = new JsonArray();
            Map<String, JsonObject> lost = new LinkedHashMap<>();
            double points = 0;
            int waiting = 0;
            for (JsonElement re : checklist.getAsJsonArray("reports")) {
                JsonObject r = re.getAsJsonObject();
                String date = text(r, "AddDate");
                if (!text(r, "ProjectStoreId").equals(projectStore) || date.compareTo(from) < 0 || date.compareTo(to) > 0) continue;
                if (r.get("VerifyStatus").getAsInt() == 0) waiting++;
                points += score(r);
                JsonObject v = new JsonObject();
                v.addProperty("BoutiqueVisitDate", date);
                v.addProperty("Point", score(r));
                v.addProperty("SumPoint", full);
                v.addProperty("Percent", full == 0 ? "0%" : Math.round(score(r) * 100 / full) + "%");
                visits.add(v);
                for (JsonElement ie : r.getAsJsonArray("Items")) {
                    JsonObject it = ie.getAsJsonObject();
                    double best = 0;
                    String cate = "";
                    for (JsonElement cat : template == null ? new JsonArray() : template.getAsJsonArray("CheckTemplateCategorys")) {
                        for (JsonElement ti : cat.getAsJsonObject().getAsJsonArray("CheckTemplateItems")) {
                            if (text(ti.getAsJsonObject(), "Id").equals(text(it, "CheckTemplateItemId"))) {
                                best = ti.getAsJsonObject().get("Score").getAsDouble();
                                cate = text(cat.getAsJsonObject(), "Name");
                            }
                        }
                    }
                    int issues = it.getAsJsonArray("Issues").size();
                    if (score(it) >= best && issues == 0) continue;
                    JsonObject d = lost.computeIfAbsent(text(it, "CheckTemplateItemId"), k -> new JsonObject());
                    d.addProperty("QuestionnaireId", text(it, "CheckTemplateItemId"));
                    d.addProperty("QuestionnaireTitle", text(it, "Title"));
                    d.addProperty("CateName", cate);
                    d.addProperty("DedcutCount", (d.has("DedcutCount") ? d.get("DedcutCount").getAsInt() : 0) + (int) Math.round(best - score(it)));
                    d.addProperty("IssueCount", (d.has("IssueCount") ? d.get("IssueCount").getAsInt() : 0) + issues);
                    d.addProperty("TaskProcess", "0/0");
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("ProjectId", text(p, "ProjectId"));
            o.addProperty("ProjectName", text(p, "ProjectName"));
            o.addProperty("StartDate", text(p, "StartDate"));
            o.addProperty("EndDate", text(p, "EndDate"));
            o.addProperty("StoreName", text(store, "StoreName"));
            o.addProperty("StoreAddress", text(store, "Address"));
            o.addProperty("MinTimes", p.get("MinTimes").getAsInt());
            o.addProperty("BVCount", visits.size());
            o.addProperty("SumPoint", full);
            o.addProperty("AVGPoint", visits.size() == 0 ? 0 : points / visits.size());
            o.addProperty("AVGPercent", visits.size() == 0 || full == 0 ? "0%" : Math.round(points * 100 / visits.size() / full) + "%");
            o.addProperty("ScoreDisplay", 0);
            o.addProperty("WaitAuditCount", waiting);
            o.add("BoutiqueVisits", visits);
            JsonArray deducted = new JsonArray();
            for (JsonObject d : lost.values()) deducted.add(d);
            o.add("DedcutList", deducted);
            overviews.add(o);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("StoreId", text(store, "StoreId"));
        m.put("StoreName", text(store, "StoreName"));
        m.put("OverviewList", overviews);
        return m;
    }

    /**
     * The span [from, to) a dashboard request asks (DashboardRequest): DateType 2 is the month
     * DateCount of Year, 5 the days StartDate to EndDate; back moves it that many months (a month
     * span) or spans back. Null for the other date types.
     */
    private static String[] span(JsonObject q, int back) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar a = Calendar.getInstance(), b = Calendar.getInstance();
        try {
            if (q.get("DateType").getAsInt() == 2) {
                a.clear();
                a.set(q.get("Year").getAsInt(), q.get("DateCount").getAsInt() - 1, 1);
                a.add(Calendar.MONTH, -back);
                b.setTime(a.getTime());
                b.add(Calendar.MONTH, 1);
            } else if (q.get("DateType").getAsInt() == 5) {
                a.setTime(day.parse(text(q, "StartDate")));
                b.setTime(day.parse(text(q, "EndDate")));
                b.add(Calendar.DAY_OF_YEAR, 1);
                int days = (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / 86400000d);
                a.add(Calendar.DAY_OF_YEAR, -days * back);
                b.add(Calendar.DAY_OF_YEAR, -days * back);
            } else {
                return null;
            }
        } catch (ParseException | RuntimeException e) {
            return null;
        }
        return new String[]{day.format(a.getTime()), day.format(b.getTime())};
    }

    /** The company's reports in a span, on stores of the areas and templates asked (none asked: all). */
    private JsonArray reportsIn(StubServer.Call c, JsonObject q, String[] span) {
        JsonArray out = new JsonArray();
        for (JsonElement re : s.db.getAsJsonObject("checklist").getAsJsonArray("reports")) {
            JsonObject r = re.getAsJsonObject();
            JsonObject store = s.find("stores", "StoreId", text(r, "StoreId"));
            if (!text(r, "OwnerId").equals(text(c.user, "OwnerId")) || text(r, "AddDate").compareTo(span[0]) < 0
                    || text(r, "AddDate").compareTo(span[1]) >= 0) continue;
            if (!asked(q, "DomianNos", d -> text(store, "DomainNo").startsWith(d))) continue;
            if (!asked(q, "TemplateIds", t -> t.equalsIgnoreCase(text(r, "TemplateId")))) continue;
            out.add(r);
        }
        return out;
    }

    /** True when the request names no values in field, or one of them matches. */
    private static boolean asked(JsonObject q, String field, java.util.function.Predicate<String> matches) {
        if (!q.has(field) || !q.get(field).isJsonArray() || q.getAsJsonArray(field).size() == 0) return true;
        for (JsonElement v : q.getAsJsonArray(field)) if (matches.test(v.getAsString())) return true;
        return false;
    }

    /**
     * The dashboard's average score and issue count of the check-lists in the span asked, beside
     * those of the span before and of the same span a year before (BVReportAVGMsg).
     */
    private Object averages(StubServer.Call c) {
        JsonObject q = c.data != null && c.data.isJsonObject() ? c.data.getAsJsonObject() : new JsonObject();
        boolean month = q.has("DateType") && q.get("DateType").getAsInt() == 2;
        int[] backs = {0, 1, month ? 12 : 0};
        double[] avg = new double[3];
        int[] issues = new int[3];
        for (int i = 0; i < 3; i++) {
            String[] span = span(q, backs[i]);
            if (span == null) return refuse("Unknown date type.");
            if (i == 2 && !month) {
                Calendar a = Calendar.getInstance(), b = Calendar.getInstance();
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    a.setTime(day.parse(span[0]));
                    b.setTime(day.parse(span[1]));
                } catch (ParseException e) {
                    return refuse("Unknown date.");
                }
                a.add(Calendar.YEAR, -1);
                b.add(Calendar.YEAR, -1);
                span = new String[]{day.format(a.getTime()), day.format(b.getTime())};
            }
            JsonArray reports = reportsIn(c, q, span);
            double sum = 0;
            for (JsonElement r : reports) {
                sum += score(r.getAsJsonObject());
                issues[i] += text(r.getAsJsonObject(), "IssueCount").isEmpty() ? 0 : r.getAsJsonObject().get("IssueCount").getAsInt();
            }
            avg[i] = reports.size() == 0 ? 0 : sum / reports.size();
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("PointAVG", avg[0]);
        m.put("IssueCount", issues[0]);
        m.put("LastPointAVG", avg[1]);
        m.put("LastIssueCount", issues[1]);
        m.put("LastYearPointAvg", avg[2]);
        m.put("LastYearIssueCount", issues[2]);
        return m;
    }

    /**
     * The stores with check-lists in the span asked (StoreRank): their average score, how many check-lists (of
     * store-visit projects and others), their issues and the tasks made from those issues.
     */
    private Object storeRanking(StubServer.Call c) {
        JsonObject q = c.data != null && c.data.isJsonObject() ? c.data.getAsJsonObject() : new JsonObject();
        String[] span = span(q, 0);
        if (span == null) return refuse("Unknown date type.");
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonElement re : reportsIn(c, q, span)) {
            JsonObject r = re.getAsJsonObject();
            JsonObject row = rows.get(text(r, "StoreId"));
            if (row == null) {
                JsonObject store = s.find("stores", "StoreId", text(r, "StoreId"));
                row = new JsonObject();
                row.addProperty("StoreId", text(r, "StoreId"));
                row.addProperty("StoreName", text(store, "StoreName"));
                row.addProperty("DomainNo", text(store, "DomainNo"));
                for (String f : new String[]{"ALLBVCount", "ProjectBVCount", "OtherBVCount", "SumSubmitCount", "BVIssueCount", "TaskCount"}) row.addProperty(f, 0);
                row.addProperty("Sum", 0.0);
                rows.put(text(r, "StoreId"), row);
            }
            row.addProperty("Sum", row.get("Sum").getAsDouble() + score(r));
            for (String f : new String[]{"ALLBVCount", "SumSubmitCount", text(r, "ProjectId").isEmpty() ? "OtherBVCount" : "ProjectBVCount"}) {
                row.addProperty(f, row.get(f).getAsInt() + 1);
            }
            for (JsonElement item : r.getAsJsonArray("Items")) {
                for (JsonElement issue : item.getAsJsonObject().getAsJsonArray("Issues")) {
                    row.addProperty("BVIssueCount", row.get("BVIssueCount").getAsInt() + 1);
                    for (JsonElement t : s.table("tasks")) {
                        if (text(t.getAsJsonObject(), "DataSourceId").equals(text(issue.getAsJsonObject(), "IssueGid"))) row.addProperty("TaskCount", row.get("TaskCount").getAsInt() + 1);
                    }
                }
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject row : rows.values()) {
            row.addProperty("AVGPoint", Math.round(row.remove("Sum").getAsDouble() * 100 / row.get("ALLBVCount").getAsInt()) / 100.0);
            out.add(row);
        }
        return out;
    }
}
