package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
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
 * access token is a fresh one per list. It also answers the check-list dashboard's analytics,
 * computed from the stored check-lists (record "checklist"), stores, areas and tasks of the span,
 * areas, templates, score range, kind (plan or not) and roles asked. Errors are HTTP 400 with a
 * plain message.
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
        s.on("BoutiqueVisitNew/GetBVTemplateAnalysis", e::templateAnalysis);
        s.on("BoutiqueVisitNew/GetTypicalQuestionnaireList", e::typicalItems);
        s.on("BoutiqueVisitNew/GetBVCompletion", e::completion);
        s.on("BoutiqueVisitNew/GetTaskCompletion", e::taskCompletion);
        s.on("BoutiqueVisitNew/GetDomainCompare", e::domainCompare);
        s.on("BoutiqueVisitNew/GetPersonnelRanking", e::personnelRanking);
        s.on("BoutiqueVisitNew/GetBVInfoTrend", e::trend);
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

    /** The address a stored or uploaded file is downloaded from (its name last, so a download keeps it). */
    private String fileUrl(String fileId) {
        Object[] f = s.uploads.get(fileId);
        return f == null ? "" : "${server}/download/" + fileId + "/" + f[0];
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
            JsonObject row = fileRow(g.getAsJsonObject());
            // The guide list reads megabytes. It prints a size under 1000 K (1,024,000 bytes) in whole K, so that one is sent exact,
            // and a larger one as the MB sent, so that one is rounded to two places.
            long bytes = fileSize(text(g.getAsJsonObject(), "FileId"));
            row.addProperty("FileSize", bytes < 1024000 ? bytes / 1048576f : Math.round(bytes / 10485.76) / 100f);
            byType.computeIfAbsent(text(g.getAsJsonObject(), "TypeName"), t -> new JsonArray()).add(row);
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
                    int[] tasks = {0, 0}; // done, all: the tasks made from the item's issues, over the visits so far
                    if (d.has("TaskProcess")) {
                        String[] was = text(d, "TaskProcess").split("/");
                        tasks[0] = Integer.parseInt(was[0]);
                        tasks[1] = Integer.parseInt(was[1]);
                    }
                    for (JsonElement issue : it.getAsJsonArray("Issues")) {
                        for (JsonElement t : s.where("tasks", "DataSourceId", text(issue.getAsJsonObject(), "IssueGid"))) {
                            tasks[1]++;
                            tasks[0] += t.getAsJsonObject().get("Status").getAsInt() == 1 ? 1 : 0;
                        }
                    }
                    d.addProperty("TaskProcess", tasks[0] + "/" + tasks[1]);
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
     * The span [from, to) a dashboard request asks (DashboardRequest): DateType 1 to 4 are the
     * week, month, quarter or year DateCount of Year, 5 the days StartDate to EndDate; back moves
     * it that many spans back. Null for the other date types.
     */
    private static String[] span(JsonObject q, int back) {
        SimpleDateFormat day = StubServer.format("yyyy-MM-dd");
        Calendar a = Calendar.getInstance(StubServer.ZONE), b = Calendar.getInstance(StubServer.ZONE);
        try {
            int type = q.get("DateType").getAsInt();
            if (type >= 1 && type <= 4) {
                int unit = type == 1 ? Calendar.WEEK_OF_YEAR : type == 4 ? Calendar.YEAR : Calendar.MONTH;
                int size = type == 3 ? 3 : 1;
                a.clear();
                if (type == 1) {
                    a.set(Calendar.YEAR, q.get("Year").getAsInt());
                    a.set(Calendar.WEEK_OF_YEAR, q.get("DateCount").getAsInt());
                    a.set(Calendar.DAY_OF_WEEK, a.getFirstDayOfWeek());
                } else {
                    a.set(q.get("Year").getAsInt(), type == 4 ? 0 : (q.get("DateCount").getAsInt() - 1) * size, 1);
                }
                a.add(unit, -back * size);
                b.setTime(a.getTime());
                b.add(unit, size);
            } else if (type == 5) {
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

    /**
     * The company's reports in a span, on stores of the areas and templates asked (none asked: all),
     * scored within PointMin..PointMax (each when given), of the kind BVType asks ("0" those of
     * store-visit plans, "1" the others, "-1" or none all) and sent by users of the roles asked
     * (RoleIds: role names, as BoutiqueVisitNew/GetScrRoleList gives them).
     */
    private JsonArray reportsIn(StubServer.Call c, JsonObject q, String[] span) {
        JsonArray out = new JsonArray();
        for (JsonElement re : s.db.getAsJsonObject("checklist").getAsJsonArray("reports")) {
            JsonObject r = re.getAsJsonObject();
            JsonObject store = s.find("stores", "StoreId", text(r, "StoreId"));
            if (!text(r, "OwnerId").equals(text(c.user, "OwnerId")) || text(r, "AddDate").compareTo(span[0]) < 0
                    || text(r, "AddDate").compareTo(span[1]) >= 0) continue;
            if (!asked(q, "DomianNos", d -> text(store, "DomainNo").startsWith(d))) continue;
            if (!asked(q, "TemplateIds", t -> t.equalsIgnoreCase(text(r, "TemplateId")))) continue;
            if (!text(q, "PointMin").isEmpty() && score(r) < Double.parseDouble(text(q, "PointMin"))
                    || !text(q, "PointMax").isEmpty() && score(r) > Double.parseDouble(text(q, "PointMax"))) continue;
            boolean plan = !text(r, "ProjectId").isEmpty();
            if ("0".equals(text(q, "BVType")) && !plan || "1".equals(text(q, "BVType")) && plan) continue;
            if (!asked(q, "RoleIds", role -> role.equals(text(s.find("users", "UserId", text(r, "UserId")), "RoleName")))) continue;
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
                Calendar a = Calendar.getInstance(StubServer.ZONE), b = Calendar.getInstance(StubServer.ZONE);
                SimpleDateFormat day = StubServer.format("yyyy-MM-dd");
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
                issues[i] += issueCount(r.getAsJsonObject());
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
     * store-visit projects and others), the visits their plans ask, their issues and the tasks made from those issues.
     */
    private Object storeRanking(StubServer.Call c) {
        JsonObject q = query(c);
        String[] span = span(q, 0);
        if (span == null) return refuse("Unknown date type.");
        Map<String, JsonArray> byStore = new LinkedHashMap<>();
        for (JsonElement r : reportsIn(c, q, span)) byStore.computeIfAbsent(text(r.getAsJsonObject(), "StoreId"), k -> new JsonArray()).add(r);
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byStore.entrySet()) {
            JsonObject store = s.find("stores", "StoreId", e.getKey());
            JsonObject row = counts(c, q, span, e.getValue(), st -> st == store);
            row.addProperty("StoreId", e.getKey());
            row.addProperty("StoreName", text(store, "StoreName"));
            row.addProperty("DomainNo", text(store, "DomainNo"));
            out.add(row);
        }
        return out;
    }

    private static JsonObject query(StubServer.Call c) {
        return c.data != null && c.data.isJsonObject() ? c.data.getAsJsonObject() : new JsonObject();
    }

    private static int issueCount(JsonObject report) {
        int n = 0;
        for (JsonElement item : report.getAsJsonArray("Items")) n += item.getAsJsonObject().getAsJsonArray("Issues").size();
        return n;
    }

    /** The tasks made from the issues of these reports (their DataSourceId is the issue's id). */
    private JsonArray tasksOf(Iterable<JsonElement> reports) {
        JsonArray out = new JsonArray();
        for (JsonElement r : reports) {
            for (JsonElement item : r.getAsJsonObject().getAsJsonArray("Items")) {
                for (JsonElement issue : item.getAsJsonObject().getAsJsonArray("Issues")) {
                    out.addAll(s.where("tasks", "DataSourceId", text(issue.getAsJsonObject(), "IssueGid")));
                }
            }
        }
        return out;
    }

    /** A task not finished (Status 1) whose deadline is past. */
    private static boolean overdue(JsonObject task) {
        return task.get("Status").getAsInt() != 1 && !text(task, "Deadline").isEmpty() && text(task, "Deadline").compareTo(StubServer.now()) < 0;
    }

    /**
     * The counts of these reports (all, of store-visit plans, others), their issues, the tasks
     * made from them (done, overdue), the average score, and the visits the plans of the span ask
     * of the stores that pass inStore (SumSubmitCount: the sum of their MinTimes).
     */
    private JsonObject counts(StubServer.Call c, JsonObject q, String[] span, JsonArray reports, java.util.function.Predicate<JsonObject> inStore) {
        JsonObject o = new JsonObject();
        int plan = 0, issues = 0, done = 0, late = 0, planned = 0;
        double sum = 0;
        for (JsonElement r : reports) {
            plan += text(r.getAsJsonObject(), "ProjectId").isEmpty() ? 0 : 1;
            issues += issueCount(r.getAsJsonObject());
            sum += score(r.getAsJsonObject());
        }
        JsonArray tasks = tasksOf(reports);
        for (JsonElement t : tasks) {
            done += t.getAsJsonObject().get("Status").getAsInt() == 1 ? 1 : 0;
            late += overdue(t.getAsJsonObject()) ? 1 : 0;
        }
        for (JsonElement pe : s.db.getAsJsonObject("checklist").getAsJsonArray("projects")) {
            JsonObject p = pe.getAsJsonObject();
            if (!text(p, "OwnerId").equals(text(c.user, "OwnerId")) || text(p, "StartDate").compareTo(span[1]) >= 0
                    || text(p, "EndDate").compareTo(span[0]) < 0 || !asked(q, "TemplateIds", t -> t.equalsIgnoreCase(text(p, "BVTemplateId")))) continue;
            for (JsonElement ps : p.getAsJsonArray("Stores")) {
                JsonObject store = s.find("stores", "StoreId", text(ps.getAsJsonObject(), "StoreId"));
                if (store != null && asked(q, "DomianNos", d -> text(store, "DomainNo").startsWith(d)) && inStore.test(store)) planned += p.get("MinTimes").getAsInt();
            }
        }
        o.addProperty("ALLBVCount", reports.size());
        o.addProperty("ProjectBVCount", plan);
        o.addProperty("OtherBVCount", reports.size() - plan);
        o.addProperty("SumSubmitCount", planned);
        o.addProperty("BVIssueCount", issues);
        o.addProperty("TaskCount", tasks.size());
        o.addProperty("CompleteTaskCount", done);
        o.addProperty("OverdueTaskCount", late);
        o.addProperty("AVGPoint", reports.size() == 0 ? 0 : Math.round(sum * 100 / reports.size()) / 100.0);
        return o;
    }

    /** The check-list counts of the span asked (ShopComplete). */
    private Object completion(StubServer.Call c) {
        JsonObject q = query(c);
        String[] span = span(q, 0);
        if (span == null) return refuse("Unknown date type.");
        JsonObject o = counts(c, q, span, reportsIn(c, q, span), store -> true);
        o.add("OtherBvCount", o.remove("OtherBVCount"));
        return o;
    }

    /** The tasks made from the issues of the span's check-lists (TaskComplete), with the ids of those not finished. */
    private Object taskCompletion(StubServer.Call c) {
        JsonObject q = query(c);
        String[] span = span(q, 0);
        if (span == null) return refuse("Unknown date type.");
        JsonArray open = new JsonArray();
        int all = 0, late = 0;
        for (JsonElement t : tasksOf(reportsIn(c, q, span))) {
            all++;
            late += overdue(t.getAsJsonObject()) ? 1 : 0;
            if (t.getAsJsonObject().get("Status").getAsInt() != 1) open.add(text(t.getAsJsonObject(), "TaskId"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("TaskAllCount", all);
        o.addProperty("CompleteTaskCount", all - open.size());
        o.addProperty("NotCompleteTaskCount", open.size());
        o.addProperty("OverdueTaskCount", late);
        o.add("NotComTaskIdList", open);
        return o;
    }

    /**
     * The organisation comparison (TissueContrast): each area asked (none: the user's own) split
     * into what lies right under it, its areas and its stores (a store's number is its own node
     * under its area, ParentDomainId); one without any is shown itself. Each with the counts of
     * the check-lists of its stores in the span.
     */
    private Object domainCompare(StubServer.Call c) {
        JsonObject q = query(c);
        String[] span = span(q, 0);
        if (span == null) return refuse("Unknown date type.");
        JsonArray areas = q.has("DomianNos") && q.get("DomianNos").isJsonArray() && q.getAsJsonArray("DomianNos").size() > 0
                ? q.getAsJsonArray("DomianNos") : new JsonArray();
        if (areas.size() == 0) areas.add(text(c.user, "DomainNo"));
        JsonArray nodes = new JsonArray();
        for (JsonElement no : areas) {
            JsonObject self = null;
            JsonArray under = new JsonArray();
            for (JsonElement d : s.where("domains", "OwnerId", text(c.user, "OwnerId"))) {
                if (text(d.getAsJsonObject(), "DomainNo").equals(no.getAsString())) self = d.getAsJsonObject();
            }
            for (JsonElement st : s.where("stores", "OwnerId", text(c.user, "OwnerId"))) {
                JsonObject store = st.getAsJsonObject();
                if (text(store, "DomainNo").equals(no.getAsString())) self = node(text(store, "StoreId"), store, "StoreName");
                else if (self != null && !self.has("StoreId") && text(store, "ParentDomainId").equals(text(self, "DomainId"))) under.add(node(text(store, "StoreId"), store, "StoreName"));
            }
            for (JsonElement d : s.where("domains", "OwnerId", text(c.user, "OwnerId"))) {
                if (self != null && text(d.getAsJsonObject(), "ParentDomainId").equals(text(self, "DomainId"))) under.add(node(text(d.getAsJsonObject(), "DomainId"), d.getAsJsonObject(), "DomainName"));
            }
            if (under.size() == 0 && self != null) under.add(self.has("StoreId") ? self : node(text(self, "DomainId"), self, "DomainName"));
            nodes.addAll(under);
        }
        JsonArray out = new JsonArray();
        JsonArray reports = reportsIn(c, q, span);
        for (JsonElement n : nodes) {
            String no = text(n.getAsJsonObject(), "DomainNo");
            JsonArray mine = new JsonArray();
            for (JsonElement r : reports) {
                if (text(s.find("stores", "StoreId", text(r.getAsJsonObject(), "StoreId")), "DomainNo").startsWith(no)) mine.add(r);
            }
            JsonObject row = counts(c, q, span, mine, store -> text(store, "DomainNo").startsWith(no));
            for (String f : new String[]{"DomainId", "DomainNo", "DomainName"}) row.add(f, n.getAsJsonObject().get(f));
            row.addProperty("IsHideScore", false);
            out.add(row);
        }
        return out;
    }

    /** A node of the area tree: its id, number and the name held in nameField. */
    private static JsonObject node(String id, JsonObject record, String nameField) {
        JsonObject o = new JsonObject();
        o.addProperty("DomainId", id);
        o.addProperty("DomainNo", text(record, "DomainNo"));
        o.addProperty("DomainName", text(record, nameField));
        if (record.has("StoreId")) o.addProperty("StoreId", text(record, "StoreId"));
        return o;
    }

    /** The submitters of the span's check-lists (StaffRank): their check-lists, stores, issues and the tasks made from them. */
    private Object personnelRanking(StubServer.Call c) {
        JsonObject q = query(c);
        String[] span = span(q, 0);
        if (span == null) return refuse("Unknown date type.");
        Map<String, JsonArray> byUser = new LinkedHashMap<>();
        for (JsonElement r : reportsIn(c, q, span)) byUser.computeIfAbsent(text(r.getAsJsonObject(), "UserId"), u -> new JsonArray()).add(r);
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byUser.entrySet()) {
            JsonObject user = s.find("users", "UserId", e.getKey());
            java.util.Set<String> stores = new java.util.HashSet<>();
            for (JsonElement r : e.getValue()) stores.add(text(r.getAsJsonObject(), "StoreId"));
            JsonObject n = counts(c, q, span, e.getValue(), store -> false);
            JsonObject row = new JsonObject();
            row.addProperty("UserId", e.getKey());
            row.addProperty("UserName", user == null ? "" : (text(user, "FirstName") + " " + text(user, "SurName")).trim());
            row.addProperty("Rank", user == null ? 0 : user.get("Rank").getAsInt());
            row.addProperty("BVInfoCount", e.getValue().size());
            row.addProperty("BVStoreCount", stores.size());
            row.addProperty("BVIssueCount", n.get("BVIssueCount").getAsInt());
            row.add("BVTaskCount", n.get("TaskCount"));
            row.add("BVCompleteTaskCount", n.get("CompleteTaskCount"));
            row.add("BVOverdueTaskCount", n.get("OverdueTaskCount"));
            out.add(row);
        }
        return out;
    }

    /**
     * The store insight (BVTemplateAnalysis): per template of the span's check-lists, their
     * average score against the template's full score (Point "average/full", Proportion in
     * percent), and the same per category of the template (ModelList).
     */
    private Object templateAnalysis(StubServer.Call c) {
        JsonObject q = query(c);
        String[] span = span(q, 0);
        if (span == null) return refuse("Unknown date type.");
        Map<String, List<JsonObject>> byTemplate = new LinkedHashMap<>();
        for (JsonElement r : reportsIn(c, q, span)) byTemplate.computeIfAbsent(text(r.getAsJsonObject(), "TemplateId"), t -> new ArrayList<>()).add(r.getAsJsonObject());
        JsonArray out = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : byTemplate.entrySet()) {
            JsonObject t = null;
            for (JsonElement te : s.db.getAsJsonObject("checklist").getAsJsonArray("templates")) {
                if (text(te.getAsJsonObject(), "Id").equals(e.getKey())) t = te.getAsJsonObject();
            }
            if (t == null) continue;
            double sum = 0;
            for (JsonObject r : e.getValue()) sum += score(r);
            JsonObject row = rate(new JsonObject(), sum / e.getValue().size(), fullScore(t));
            row.addProperty("BVTemplateId", text(t, "Id"));
            row.addProperty("TemplateName", text(t, "Name"));
            JsonArray cates = new JsonArray();
            for (JsonElement ce : t.getAsJsonArray("CheckTemplateCategorys")) {
                JsonObject cat = ce.getAsJsonObject();
                double full = 0, got = 0;
                for (JsonElement ti : cat.getAsJsonArray("CheckTemplateItems")) {
                    full += ti.getAsJsonObject().get("Score").getAsDouble();
                    for (JsonObject r : e.getValue()) {
                        for (JsonElement it : r.getAsJsonArray("Items")) {
                            if (text(it.getAsJsonObject(), "CheckTemplateItemId").equals(text(ti.getAsJsonObject(), "Id"))) got += score(it.getAsJsonObject());
                        }
                    }
                }
                JsonObject m = rate(new JsonObject(), got / e.getValue().size(), full);
                m.addProperty("QuestCateId", text(cat, "Id"));
                m.addProperty("QuestCateName", text(cat, "Name"));
                m.addProperty("TemplateId", text(t, "Id"));
                m.addProperty("TemplateName", text(t, "Name"));
                cates.add(m);
            }
            row.add("ModelList", cates);
            out.add(row);
        }
        return out;
    }

    private static JsonObject rate(JsonObject o, double average, double full) {
        double avg = Math.round(average * 100) / 100.0;
        o.addProperty("Score", avg);
        o.addProperty("Point", avg + "/" + full);
        o.addProperty("Proportion", full == 0 ? 0 : Math.round(average * 1000 / full) / 10.0);
        return o;
    }

    /**
     * The items with the most issues in the span's check-lists (TypicalQuestionnaire): their
     * issues, those settled (each task made from them finished) and that share in percent.
     */
    private Object typicalItems(StubServer.Call c) {
        JsonObject q = query(c);
        String[] span = span(q, 0);
        if (span == null) return refuse("Unknown date type.");
        Map<String, JsonObject> byItem = new LinkedHashMap<>();
        for (JsonElement re : reportsIn(c, q, span)) {
            JsonObject r = re.getAsJsonObject();
            for (JsonElement ie : r.getAsJsonArray("Items")) {
                JsonObject it = ie.getAsJsonObject();
                for (JsonElement issue : it.getAsJsonArray("Issues")) {
                    JsonObject row = byItem.computeIfAbsent(text(it, "CheckTemplateItemId"), k -> new JsonObject());
                    row.addProperty("QuestionnaireId", text(it, "CheckTemplateItemId"));
                    row.addProperty("QuestionnaireTitle", text(it, "Title"));
                    row.addProperty("TemplateId", text(r, "TemplateId"));
                    row.addProperty("TemplateName", text(r, "TemplateName"));
                    JsonArray tasks = s.where("tasks", "DataSourceId", text(issue.getAsJsonObject(), "IssueGid"));
                    boolean settled = tasks.size() > 0;
                    for (JsonElement t : tasks) settled &= t.getAsJsonObject().get("Status").getAsInt() == 1;
                    row.addProperty("IssueSumCount", (row.has("IssueSumCount") ? row.get("IssueSumCount").getAsInt() : 0) + 1);
                    row.addProperty("IssueOKCount", (row.has("IssueOKCount") ? row.get("IssueOKCount").getAsInt() : 0) + (settled ? 1 : 0));
                }
            }
        }
        List<JsonObject> rows = new ArrayList<>(byItem.values());
        rows.sort((a, b) -> b.get("IssueSumCount").getAsInt() - a.get("IssueSumCount").getAsInt());
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            row.addProperty("Proportion", Math.round(row.get("IssueOKCount").getAsInt() * 1000.0 / row.get("IssueSumCount").getAsInt()) / 10.0);
            out.add(row);
        }
        return out;
    }

    /** The trend (Trend): the span asked and the five before it, newest first, with their check-lists' average score and issues. */
    private Object trend(StubServer.Call c) throws ParseException {
        JsonObject q = query(c);
        JsonArray out = new JsonArray();
        for (int back = 0; back < 6; back++) {
            String[] span = span(q, back);
            if (span == null) return refuse("Unknown date type.");
            JsonArray reports = reportsIn(c, q, span);
            int type = q.get("DateType").getAsInt();
            Calendar from = Calendar.getInstance(StubServer.ZONE), to = Calendar.getInstance(StubServer.ZONE);
            from.setTime(StubServer.format("yyyy-MM-dd").parse(span[0]));
            to.setTime(StubServer.format("yyyy-MM-dd").parse(span[1]));
            to.add(Calendar.DAY_OF_YEAR, -1);
            JsonObject row = new JsonObject();
            row.addProperty("DateType", type);
            row.addProperty("Year", from.get(Calendar.YEAR));
            row.addProperty("DateCount", type == 1 ? from.get(Calendar.WEEK_OF_YEAR) : type == 3 ? from.get(Calendar.MONTH) / 3 + 1
                    : type == 4 ? from.get(Calendar.YEAR) : from.get(Calendar.MONTH) + 1);
            row.addProperty("BeginDate", span[0]);
            row.addProperty("EndDate", StubServer.format("yyyy-MM-dd").format(to.getTime()));
            JsonObject n = counts(c, q, span, reports, store -> false);
            row.add("BVAVGPoint", n.get("AVGPoint"));
            row.addProperty("BVInfoCount", reports.size());
            row.add("BvIssueCount", n.get("BVIssueCount"));
            out.add(row);
        }
        return out;
    }
}
