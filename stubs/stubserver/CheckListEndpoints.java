package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.StubServer.flag;
import static stubserver.StubServer.text;

/**
 * Part of the server stand-in (see StubServer): the endpoints of the check-lists (store tasks, templates, filling, approving, reports).
 * Its records are in stubs/stubserver/checklist.json (or the file named by stubserver.checklist), kept as the
 * server's record "checklist": store-visit projects of a
 * company with their project stores (each with its store's CameraCount, its cameras in record
 * "camera"), the scored templates (the Retrofit RPlusApiService answers, bare JSON), the
 * submitted reports (an item with a form keeps the copies filled with it, UserForms) and the mails that "generate
 * report" keeps (record "mails": to the user's work e-mail, naming its records; nothing is sent out). A store of a project is taken by one user at a time (VisitStart locks it, VisitClear or a submit
 * frees it); a submitted report waits for its auditor (VerifyStatus 0, as the lists show it "approving") when the
 * template needs an audit and one is named, else it is done (1); the auditor confirms it (1) through VerifyReport.
 * Errors are HTTP 400 with a plain message.
 */
final class CheckListEndpoints {

    private final StubServer s;
    private final JsonObject db;
    /** The last id given to a filled copy of an item's form (the seed's are below 7000). */
    private int formIds = 7000;

    private CheckListEndpoints(StubServer s, JsonObject db) {
        this.s = s;
        this.db = db;
    }

    static void register(StubServer s) throws IOException {
        CheckListEndpoints e = new CheckListEndpoints(s, StubServer.seed("checklist"));
        s.db.add("checklist", e.db);
        for (JsonElement f : e.table("files")) {
            JsonObject o = f.getAsJsonObject();
            s.uploads.put(text(o, "FileId"), new Object[]{text(o, "Name"), java.util.Base64.getDecoder().decode(text(o, "Base64"))});
        }
        // The data-backlog tile's page (Common.MILLSTONE_DOMAIN, a WebView with no session): the partner's
        // passenger-flow charts can't be had, so a plain page names the store and the day asked.
        s.onOpen("bi/passengerflowcharts/dayflow", c -> new StubServer.Plain(200, "text/html; charset=utf-8",
                ("<html><body><h1>Day flow</h1><p>Store " + c.param("storeId").replace("&", "&amp;").replace("<", "&lt;") + ", "
                        + StubServer.format("yyyy-MM-dd").format(new Date()) + "</p></body></html>").getBytes(StandardCharsets.UTF_8)));
        s.on("BoutiqueVisitNew/GetBVProjectStore", e::projectStores);
        s.on("BoutiqueVisitNew/VisitStart", e::visitStart);
        s.on("BoutiqueVisitNew/VisitClear", e::visitClear);
        s.on("BoutiqueVisitNew/ReportValid", e::reportValid);
        // The old-format templates (legacy envelope) of the company; the new scored ones follow through GetTemplates.
        s.on("BoutiqueVisit/GetBVisitTemplate", c -> {
            JsonArray old = new JsonArray();
            for (JsonElement t : e.table("oldTemplates")) if (e.sameCompany(c, t.getAsJsonObject())) old.add(t);
            return StubServer.ok(old);
        });
        s.on("CheckTemplates/GetTemplates", c -> e.templates(c));
        s.on("CheckTemplates/Get", c -> e.template(c, c.param("id")));
        // Any template kept, one made after the start too (the id is the path's last part).
        s.on("CheckTemplates/Get/*", c -> e.template(c, c.path.substring(c.path.lastIndexOf('/') + 1)));
        s.on("StoreChecks/Submit", c -> e.submit(c, true));
        s.on("api/flow/*", e::correctionFlow);
        // The preview of a scored check-list not sent yet (BVisitingRequestData): the report screen's view of it.
        s.on("boutiquevisitNew/GetBVPreviewNewTemp", c -> {
            Object r = e.submit(c, false);
            return r instanceof JsonObject ? e.reportBean(c, (JsonObject) r) : r;
        });
        s.on("BoutiqueVisitNew/CheckBVInfo", c -> e.report(c, c.param("id")) != null);
        s.on("BoutiqueVisitNew/SetBVInfoRemind", c -> true);
        s.on("BoutiqueVisitNew/GetBVInfo", e::reportDetail);
        s.on("BoutiqueVisitNew/SearchBVInfo", e::searchReports);
        s.on("BoutiqueVisitNew/SearchProjectBVInfo", e::searchProjectReports);
        s.on("BoutiqueVisitNew/GetWaitVerifyCount", c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Code", 0);
            m.put("Data", e.waiting(c).size());
            return m;
        });
        s.on("BoutiqueVisitNew/GetWaitVerifyList", c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Data", e.waiting(c));
            return m;
        });
        s.on("BoutiqueVisitNew/VerifyReport", e::verify);
        s.on("BoutiqueVisitNew/SearchBVStoreIssuesPage", e::storeIssues);
        s.on("BoutiqueVisitNew/SearchBVStoreIssuesDetail", c -> e.issues(c, c.param("StoreId")));
        s.on("BoutiqueVisitNew/GetTemplateList", e::templateList);
        s.on("BoutiqueVisitNew/GetProjectListByDomainNo", e::projectList);
        s.on("BoutiqueVisitNew/GetScrRoleList", e::roleList);
        s.on("BoutiqueVisitNew/GetHistoryQuestion", e::history);
        s.on("BoutiqueVisitNew/GetBVDetailIssues", c -> {
            for (JsonElement r : e.table("reports")) {
                if (!e.sameCompany(c, r.getAsJsonObject())) continue;
                for (JsonElement item : r.getAsJsonObject().getAsJsonArray("Items")) {
                    String id = text(r.getAsJsonObject(), "BoutiqueVisitId") + "-" + text(item.getAsJsonObject(), "CheckTemplateItemId");
                    if (id.equals(c.param("boutiqueVisitDetailId"))) return e.issuesOf(r.getAsJsonObject(), item.getAsJsonObject());
                }
            }
            return new JsonArray();
        });
        s.on("BoutiqueVisit/SearchBVisitDetail", e::issueDetail);
        s.on("BoutiqueVisitNew/AnalyzeBVIssue", e::analysis);
        // The filter's brand and store-type lists: those of the company's stores (their store cards, "storeDetails"); a name is its id.
        s.on("StoreNew/GetStoreBrand", c -> e.storeKinds(c, "BrandName", "BrandInfoId", "BrandNameCn", "BrandNameEn"));
        s.on("StoreNew/GetStoreType", c -> e.storeKinds(c, "StoreType", "StoreTypeId", "TypeName", "TypeCode"));
        s.on("BoutiqueVisitNew/SendBVInfoEmail", e::mailReports);
        s.on("BoutiqueVisitNew/SendBVIssueEmail", e::mailIssues);
        s.on("BoutiqueVisitNew/ExportAnalyzeBVIssue", e::mailAnalysis);
        s.on("BoutiqueVisitNew/GetUserFormByBvdId", e::itemForms);
        s.on("BoutiqueVisitNew/GetBVIssueListById", e::reportIssues);
        s.on("Task/OldAddTaskInfo", e::addIssueTasks);
        s.on("BoutiqueVisitNew/RemoveBoutiqueVisit", e::removeReport);
        // A report may be corrected while it waits for its audit (Code 0); 1: it was deleted, 2: it was audited meanwhile.
        s.on("BoutiqueVisitNew/ModifyReportValid", c -> {
            JsonObject r = e.report(c, c.param("bvInfoId"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Code", r == null ? 1 : r.get("VerifyStatus").getAsInt() == 0 ? 0 : 2);
            return m;
        });
    }


    private static StubServer.Plain refuse(String message) {
        return new StubServer.Plain(400, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
    }

    private JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    private JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            if (text(e.getAsJsonObject(), field).equalsIgnoreCase(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private boolean sameCompany(StubServer.Call c, JsonObject record) {
        return record != null && text(record, "OwnerId").equals(text(c.user, "OwnerId"));
    }

    /** The project store of the signed-in user's company with this id, and its project, or null. */
    private JsonObject[] projectStore(StubServer.Call c, String projectStoreId) {
        for (JsonElement p : table("projects")) {
            if (!sameCompany(c, p.getAsJsonObject())) continue;
            for (JsonElement ps : p.getAsJsonObject().getAsJsonArray("Stores")) {
                if (text(ps.getAsJsonObject(), "ProjectStoreId").equalsIgnoreCase(projectStoreId)) {
                    return new JsonObject[]{p.getAsJsonObject(), ps.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /**
     * A report as the lists show it (BVInfoListBean): its score (Point) beside its template's full score and the percent
     * of it, shown as the template says (IsPDFShowScore: shown at all; IsBothShowScore or ScoreDisplay 0 points, 1 percent,
     * 2 both).
     */
    private JsonObject reportRow(JsonObject r) {
        JsonObject row = StubServer.without(r, "Items", "EmailList", "UserList");
        row.addProperty("IsLook", true);
        JsonObject p = find("projects", "ProjectId", text(r, "ProjectId"));
        row.addProperty("IsAssigneTask", p != null && flag(p, "IsAssigneTask"));
        JsonObject t = find("templates", "Id", text(r, "TemplateId"));
        row.addProperty("IsPDFShowScore", flag(t, "IsPDFShowScore"));
        row.addProperty("IsBothShowScore", flag(t, "IsBothShowScore"));
        row.addProperty("ScoreDisplay", t != null && t.has("ScoreDisplay") ? t.get("ScoreDisplay").getAsInt() : 0);
        double full = 0, point = text(r, "Score").isEmpty() ? 0 : Double.parseDouble(text(r, "Score"));
        for (JsonElement cat : t == null ? new JsonArray() : t.getAsJsonArray("CheckTemplateCategorys")) {
            for (JsonElement ti : cat.getAsJsonObject().getAsJsonArray("CheckTemplateItems")) full += ti.getAsJsonObject().get("Score").getAsDouble();
        }
        row.addProperty("Point", point);
        row.addProperty("TotalPoint", full);
        row.addProperty("Percentage", percent(point, full));
        return row;
    }

    private JsonArray reportsOf(String projectStoreId) {
        JsonArray out = new JsonArray();
        for (JsonElement r : table("reports")) {
            if (text(r.getAsJsonObject(), "ProjectStoreId").equalsIgnoreCase(projectStoreId)) out.add(reportRow(r.getAsJsonObject()));
        }
        return out;
    }

    /** The company's projects, each with its stores, their locks and the reports submitted for them. */
    private Object projectStores(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement pe : table("projects")) {
            JsonObject p = pe.getAsJsonObject();
            if (!sameCompany(c, p)) continue;
            JsonObject t = find("templates", "Id", text(p, "BVTemplateId"));
            JsonObject bean = StubServer.without(p, "Stores");
            bean.addProperty("BVTemplateName", text(t, "Name"));
            bean.addProperty("BVTemplateDesc", text(t, "TypeName"));
            bean.addProperty("TemplateVersionId", text(t, "VersionId"));
            bean.addProperty("IsNewTemplate", true);
            bean.addProperty("IsVerify", flag(t, "IsNeedAudit"));
            bean.addProperty("BVProjectType", 1);
            bean.addProperty("ProjectTypeDes", text(t, "TypeName"));
            JsonArray stores = new JsonArray();
            int done = 0;
            for (JsonElement pse : p.getAsJsonArray("Stores")) {
                JsonObject ps = pse.getAsJsonObject();
                JsonObject store = s.find("stores", "StoreId", text(ps, "StoreId"));
                JsonObject row = ps.deepCopy();
                row.addProperty("ProjectId", text(p, "ProjectId"));
                row.addProperty("StoreName", text(store, "StoreName"));
                int cameras = 0;
                for (JsonElement cam : s.db.getAsJsonObject("camera").getAsJsonArray("cameras")) cameras += text(cam.getAsJsonObject(), "StoreId").equals(text(ps, "StoreId")) ? 1 : 0;
                row.addProperty("CameraCount", cameras);
                row.addProperty("MinTimes", p.get("MinTimes").getAsInt());
                JsonArray reports = reportsOf(text(ps, "ProjectStoreId"));
                row.addProperty("SubmitTimes", reports.size());
                row.add("BVInfoList", reports);
                row.addProperty("StoreCanSubmit", text(ps, "LockUserId").isEmpty() ? "1" : "0");
                if (reports.size() >= p.get("MinTimes").getAsInt()) done++;
                stores.add(row);
            }
            bean.add("BVProjectStoreList", stores);
            bean.addProperty("CompletionRate", stores.size() == 0 ? 0f : (float) done / stores.size());
            out.add(bean);
        }
        return out;
    }

    private Object visitStart(StubServer.Call c) {
        JsonObject[] found = projectStore(c, c.param("ProjectStoreId"));
        if (found == null) return refuse("This store task no longer exists.");
        JsonObject ps = found[1];
        String me = text(c.user, "UserId");
        if (!text(ps, "LockUserId").isEmpty() && !text(ps, "LockUserId").equals(me)) {
            return refuse(text(ps, "LockUserName") + " is visiting this store already.");
        }
        ps.addProperty("LockUserId", me);
        ps.addProperty("LockUserName", text(c.user, "FirstName"));
        ps.addProperty("LockUserRank", c.user.get("Rank").getAsInt());
        ps.addProperty("LockTime", StubServer.now());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("LockTime", text(ps, "LockTime"));
        return m;
    }

    private Object visitClear(StubServer.Call c) {
        JsonObject[] found = projectStore(c, c.param("ProjectStoreId"));
        if (found == null) return refuse("This store task no longer exists.");
        if (text(found[1], "LockUserId").equals(text(c.user, "UserId"))) {
            for (String f : new String[]{"LockUserId", "LockUserName", "LockUserRank", "LockTime"}) found[1].remove(f);
        }
        return true;
    }

    /** Code 0: the visit may go on; 1: no such store task (any more). */
    private Object reportValid(StubServer.Call c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Code", projectStore(c, c.param("ProjectStoreId")) == null ? 1 : 0);
        m.put("Msg", "");
        return m;
    }

    /** The templates of the company's projects that hold the store (NewTemplate). */
    private Object templates(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement pe : table("projects")) {
            JsonObject p = pe.getAsJsonObject();
            if (!sameCompany(c, p)) continue;
            boolean holds = false;
            for (JsonElement ps : p.getAsJsonArray("Stores")) holds |= text(ps.getAsJsonObject(), "StoreId").equalsIgnoreCase(c.param("storeId"));
            JsonObject t = find("templates", "Id", text(p, "BVTemplateId"));
            if (!holds || t == null) continue;
            JsonObject row = StubServer.without(t, "CheckTemplateCategorys");
            int items = 0;
            for (JsonElement cat : t.getAsJsonArray("CheckTemplateCategorys")) items += cat.getAsJsonObject().getAsJsonArray("CheckTemplateItems").size();
            row.addProperty("CategoryCount", t.getAsJsonArray("CheckTemplateCategorys").size());
            row.addProperty("ItemCount", items);
            if (!out.contains(row)) out.add(row);
        }
        return out;
    }

    /** A template with its items; IsAssigneTask when a plan of the company on it lets its reports' issues become tasks. */
    private Object template(StubServer.Call c, String id) {
        JsonObject t = find("templates", "Id", id);
        if (!sameCompany(c, t)) return refuse("No such template.");
        JsonObject out = t.deepCopy();
        boolean assign = false;
        for (JsonElement p : table("projects")) {
            assign |= sameCompany(c, p.getAsJsonObject()) && text(p.getAsJsonObject(), "BVTemplateId").equals(id) && flag(p.getAsJsonObject(), "IsAssigneTask");
        }
        out.addProperty("IsAssigneTask", assign);
        return out;
    }

    private JsonObject report(StubServer.Call c, String id) {
        JsonObject r = find("reports", "BoutiqueVisitId", id);
        return sameCompany(c, r) ? r : null;
    }

    /**
     * A filled check-list (BVisitingRequestNewData): kept as a report with each item's result and score; the store
     * task is freed and counts one visit more. Not kept (keep false, a preview): the report it would make.
     */
    private Object submit(StubServer.Call c, boolean keep) {
        JsonObject b = c.data == null || !c.data.isJsonObject() ? new JsonObject() : c.data.getAsJsonObject();
        JsonObject t = find("templates", "Id", text(b, "CheckTemplateId"));
        if (!sameCompany(c, t)) return refuse("No such template.");
        JsonObject store = s.find("stores", "StoreId", text(b, "StoreId"));
        if (store == null || !text(store, "OwnerId").equals(text(c.user, "OwnerId"))) return refuse("No such store.");
        JsonObject[] task = text(b, "ProjectStoreId").isEmpty() ? null : projectStore(c, text(b, "ProjectStoreId"));
        String me = text(c.user, "UserId");
        if (task != null && !text(task[1], "LockUserId").isEmpty() && !text(task[1], "LockUserId").equals(me)) {
            return refuse(text(task[1], "LockUserName") + " is visiting this store.");
        }
        // A correction (BoutiqueVisitId of a report waiting for its audit) replaces that report's results and keeps its task.
        JsonObject old = text(b, "BoutiqueVisitId").isEmpty() ? null : report(c, text(b, "BoutiqueVisitId"));
        if (!text(b, "BoutiqueVisitId").isEmpty() && (old == null || old.get("VerifyStatus").getAsInt() != 0)) return refuse("This report can no longer be corrected.");
        JsonObject r = new JsonObject();
        r.addProperty("BoutiqueVisitId", old != null ? text(old, "BoutiqueVisitId") : UUID.randomUUID().toString());
        r.addProperty("OwnerId", text(c.user, "OwnerId"));
        r.addProperty("ProjectId", task == null ? "" : text(task[0], "ProjectId"));
        r.addProperty("ProjectName", task == null ? "" : text(task[0], "ProjectName"));
        r.addProperty("ProjectStoreId", task == null ? "" : text(task[1], "ProjectStoreId"));
        r.addProperty("StoreId", text(store, "StoreId"));
        r.addProperty("StoreName", text(store, "StoreName"));
        r.addProperty("TemplateId", text(t, "Id"));
        r.addProperty("TemplateName", text(t, "Name"));
        r.addProperty("TemplateVersionId", text(t, "VersionId"));
        r.addProperty("Title", text(b, "ReportTitle"));
        r.addProperty("Remark", text(b, "Overall"));
        r.addProperty("UserId", me);
        r.addProperty("UserName", s.userName(me));
        r.addProperty("Rank", c.user.get("Rank").getAsInt());
        r.addProperty("AddDate", StubServer.now());
        boolean audit = flag(t, "IsNeedAudit") && !text(b, "VerifyUserId").isEmpty();
        r.addProperty("VerifyStatus", audit ? 0 : 1);
        r.addProperty("VerifyUserId", audit ? text(b, "VerifyUserId") : "");
        r.addProperty("VerifyUserName", audit ? s.userName(text(b, "VerifyUserId")) : "");
        JsonArray items = new JsonArray();
        double score = 0;
        int issues = 0;
        if (b.has("IssueItems") && b.get("IssueItems").isJsonArray()) {
            for (JsonElement ie : b.getAsJsonArray("IssueItems")) {
                JsonObject in = ie.getAsJsonObject();
                JsonObject item = templateItem(t, text(in, "CheckTemplateItemId"));
                if (item == null) return refuse("The template has no item " + text(in, "CheckTemplateItemId") + ".");
                JsonObject kept = new JsonObject();
                kept.addProperty("CheckTemplateItemId", text(item, "Id"));
                kept.addProperty("CheckTemplateCategoryId", text(item, "CheckTemplateCategoryId"));
                kept.addProperty("Title", text(item, "Name"));
                kept.addProperty("ResultStatus", in.has("ResultStatus") ? in.get("ResultStatus").getAsInt() : 0);
                kept.addProperty("Score", text(in, "Score"));
                kept.add("Issues", in.has("Issues") ? in.get("Issues") : new JsonArray());
                for (JsonElement issue : kept.getAsJsonArray("Issues")) {
                    if (text(issue.getAsJsonObject(), "IssueGid").isEmpty()) issue.getAsJsonObject().addProperty("IssueGid", UUID.randomUUID().toString());
                }
                try {
                    score += text(in, "Score").isEmpty() ? 0 : Double.parseDouble(text(in, "Score"));
                } catch (NumberFormatException notANumber) {
                    return refuse("Score " + text(in, "Score") + " is not a number.");
                }
                issues += kept.getAsJsonArray("Issues").size();
                // The copies of the item's form filled with it (UserForms: TableId and its values).
                JsonArray forms = new JsonArray();
                for (JsonElement fe : in.has("UserForms") && in.get("UserForms").isJsonArray() ? in.getAsJsonArray("UserForms") : new JsonArray()) {
                    JsonObject f = fe.getAsJsonObject();
                    if (!text(f, "TableId").equals(text(item, "TABLEConditionID"))) return refuse("The item " + text(item, "Name") + " has no form " + text(f, "TableId") + ".");
                    int id = ++formIds;
                    JsonObject copy = new JsonObject();
                    copy.addProperty("Id", id);
                    copy.addProperty("FormId", Integer.parseInt(text(f, "TableId")));
                    copy.addProperty("AddUserId", me);
                    JsonArray values = new JsonArray();
                    for (JsonElement ve : f.has("UserFormItems") ? f.getAsJsonArray("UserFormItems") : new JsonArray()) {
                        JsonObject v = new JsonObject();
                        v.addProperty("Id", id * 100 + values.size() + 1);
                        v.addProperty("UserFormId", id);
                        v.add("FormItemId", ve.getAsJsonObject().get("FormItemId"));
                        v.addProperty("Content", text(ve.getAsJsonObject(), "Content"));
                        values.add(v);
                    }
                    copy.add("UserFormItems", values);
                    forms.add(copy);
                }
                // A correction that does not send an item's form again keeps the copies filled before.
                for (JsonElement oe : forms.size() == 0 && old != null ? old.getAsJsonArray("Items") : new JsonArray()) {
                    if (text(oe.getAsJsonObject(), "CheckTemplateItemId").equals(text(item, "Id")) && oe.getAsJsonObject().has("UserForms")) {
                        forms = oe.getAsJsonObject().getAsJsonArray("UserForms");
                    }
                }
                kept.add("UserForms", forms);
                items.add(kept);
            }
        }
        r.addProperty("Score", score);
        r.addProperty("IssueCount", issues);
        r.add("Items", items);
        r.add("EmailList", b.has("EmailList") ? b.get("EmailList") : new JsonArray());
        r.add("UserList", b.has("UserList") ? b.get("UserList") : new JsonArray());
        // Made while the sender's correction of the store's position waits for approval: the report names that flow.
        for (JsonElement g : s.where("gpsCorrections", "StoreId", text(store, "StoreId"))) {
            JsonObject fix = g.getAsJsonObject();
            if (text(fix, "UserId").equals(me) && text(fix, "Status").equals("waiting")) {
                r.addProperty("FlowDetailId", text(fix, "CorrectionId"));
                r.addProperty("IsChangeGps", true);
            }
        }
        if (!keep) return r;
        if (old != null) {
            for (String f : new String[]{"ProjectId", "ProjectName", "ProjectStoreId", "UserId", "UserName", "Rank", "AddDate"}) r.add(f, old.get(f));
            if (text(r, "Title").isEmpty()) r.addProperty("Title", text(old, "Title"));
            r.addProperty("IsModifyReport", true);
            table("reports").set(indexOf(table("reports"), old), r);
        } else table("reports").add(r);
        if (task != null) {
            for (String f : new String[]{"LockUserId", "LockUserName", "LockUserRank", "LockTime"}) task[1].remove(f);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", text(r, "BoutiqueVisitId"));
        return m;
    }

    /**
     * The approval flow of a correction of a store's position (api/flow/{id}, ChecklistCorrectionApprovalBean under
     * Data): the company's correction of that id, its state IN_REVIEW while it waits, END once done, REJECT when
     * refused. HTTP 404 for another id.
     */
    private Object correctionFlow(StubServer.Call c) {
        String id = c.path.substring(c.path.lastIndexOf('/') + 1);
        JsonObject fix = s.find("gpsCorrections", "CorrectionId", id);
        JsonObject store = fix == null ? null : s.find("stores", "StoreId", text(fix, "StoreId"));
        if (store == null || !text(store, "OwnerId").equals(text(c.user, "OwnerId"))) {
            return new StubServer.Plain(404, "text/plain; charset=utf-8", "No such approval.".getBytes(StandardCharsets.UTF_8));
        }
        String state = text(fix, "Status");
        JsonObject gps = fix.get("GPSInfo") instanceof JsonObject ? fix.getAsJsonObject("GPSInfo") : new JsonObject();
        JsonObject flow = new JsonObject();
        flow.addProperty("id", id);
        flow.addProperty("flowInstanceId", id);
        flow.addProperty("sourceId", text(store, "StoreId"));
        flow.addProperty("flowEventScene", "changeGps");
        flow.addProperty("flowSummaryType", "store");
        flow.addProperty("flowInstanceStatus", state.equals("waiting") ? "IN_REVIEW" : state.equals("done") ? "END" : "REJECT");
        flow.addProperty("subject", "Position of " + text(store, "StoreName"));
        flow.addProperty("content", text(fix, "Reason"));
        flow.addProperty("changeDetails", text(gps, "GPSAddress"));
        flow.addProperty("submitUserId", text(fix, "UserId"));
        flow.addProperty("updateUserId", text(fix, "UserId"));
        flow.addProperty("ownerId", text(store, "OwnerId"));
        flow.addProperty("domainId", text(store, "DomainId"));
        flow.addProperty("isDeleted", false);
        flow.addProperty("addDate", text(fix, "AddDate"));
        flow.addProperty("updateDate", text(fix, "AddDate"));
        JsonObject out = new JsonObject();
        out.add("Data", flow);
        return out;
    }

    /**
     * A report as the report screen shows it (CheckListReportBean): its items grouped by the template's categories,
     * each category's and the report's score beside the full score of the template's items.
     */
    private Object reportDetail(StubServer.Call c) {
        JsonObject r = report(c, c.param("bvInfoId"));
        return r == null ? refuse("No such report.") : reportBean(c, r);
    }

    private JsonObject reportBean(StubServer.Call c, JsonObject r) {
        JsonObject out = StubServer.without(r, "Items", "EmailList", "UserList");
        JsonObject store = s.find("stores", "StoreId", text(r, "StoreId"));
        out.addProperty("StoreCode", text(store, "StoreCode"));
        out.addProperty("StoreAddress", text(store, "Address"));
        out.addProperty("IsNewTemplate", true);
        out.addProperty("IsShowScore", true);
        out.addProperty("IsAllowDel", text(r, "UserId").equals(text(c.user, "UserId")));
        out.add("IsAssigneTask", reportRow(r).get("IsAssigneTask"));
        out.addProperty("ReceiveList", "");
        JsonArray plans = new JsonArray();
        for (JsonElement be : table("blueprints")) {
            JsonObject bp = be.getAsJsonObject();
            if (!sameCompany(c, bp) || !text(bp, "StoreId").equals(text(r, "StoreId"))) continue;
            JsonObject plan = StubServer.without(bp, "OwnerId", "FileId", "FileName");
            plan.addProperty("Url", "${server}/download/" + text(bp, "FileId") + "/" + text(bp, "FileName"));
            plans.add(plan);
        }
        out.add("StoreBlueprintList", plans);
        JsonObject t = find("templates", "Id", text(r, "TemplateId"));
        JsonArray cates = new JsonArray();
        double full = 0;
        for (JsonElement ce : t.getAsJsonArray("CheckTemplateCategorys")) {
            JsonObject cat = ce.getAsJsonObject();
            JsonArray details = new JsonArray();
            double sum = 0, best = 0;
            int issues = 0;
            for (JsonElement ti : cat.getAsJsonArray("CheckTemplateItems")) best += ti.getAsJsonObject().get("Score").getAsDouble();
            full += best;
            for (JsonElement ie : r.getAsJsonArray("Items")) {
                JsonObject it = ie.getAsJsonObject();
                if (!text(it, "CheckTemplateCategoryId").equals(text(cat, "Id"))) continue;
                JsonObject d = new JsonObject();
                d.addProperty("BoutiqueVisitDetailId", text(r, "BoutiqueVisitId") + "-" + text(it, "CheckTemplateItemId"));
                d.addProperty("BoutiqueVisitId", text(r, "BoutiqueVisitId"));
                d.addProperty("QuestionnaireId", text(it, "CheckTemplateItemId"));
                d.addProperty("QuestCateId", text(cat, "Id"));
                d.addProperty("QuestionnaireTitle", text(it, "Title"));
                d.addProperty("ResultStatus", it.get("ResultStatus").getAsInt());
                d.addProperty("Score", text(it, "Score").isEmpty() ? 0 : Double.parseDouble(text(it, "Score")));
                d.addProperty("IsShowScore", true);
                // An item with a form (its template item's TABLEConditionID) names it; its row shows the form once a copy was filled.
                JsonObject ti = templateItem(t, text(it, "CheckTemplateItemId"));
                if (!text(ti, "TABLEConditionID").isEmpty()) {
                    d.addProperty("TABLEConditionId", text(ti, "TABLEConditionID"));
                    d.addProperty("TABLEName", text(ti, "TABLEName"));
                    d.addProperty("SubmitType", ti.has("SubmitType") ? ti.get("SubmitType").getAsInt() : 0);
                }
                d.addProperty("IsHasTable", it.has("UserForms") && it.getAsJsonArray("UserForms").size() > 0);
                d.add("BVIssueList", issuesOf(r, it));
                issues += d.getAsJsonArray("BVIssueList").size();
                sum += d.get("Score").getAsDouble();
                details.add(d);
            }
            JsonObject q = new JsonObject();
            q.addProperty("QuestCateId", text(cat, "Id"));
            q.addProperty("CateName", text(cat, "Name"));
            q.addProperty("Score", sum);
            q.addProperty("CateScore", best);
            q.addProperty("IssueCount", issues);
            q.addProperty("Percent", String.valueOf(percent(sum, best)));
            q.addProperty("IsShowScore", true);
            q.add("BVDetailList", details);
            cates.add(q);
        }
        out.add("BVQCateList", cates);
        // The header's "score/total (percent)": the total is the template's full score.
        out.addProperty("CateScoreSum", String.valueOf(full));
        out.addProperty("Percent", percent(text(r, "Score").isEmpty() ? 0 : Double.parseDouble(text(r, "Score")), full) + "%");
        return out;
    }

    /** A score's share of the full score, in percent to one decimal (0 when there is no full score). */
    private static double percent(double score, double full) {
        return full == 0 ? 0 : Math.round(score * 1000 / full) / 10.0;
    }

    private JsonArray companyReports(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement r : table("reports")) {
            if (sameCompany(c, r.getAsJsonObject())) out.add(reportRow(r.getAsJsonObject()));
        }
        return out;
    }

    private int intParam(StubServer.Call c, String name, int otherwise) {
        try {
            return Integer.parseInt(c.param(name));
        } catch (NumberFormatException none) {
            return otherwise;
        }
    }

    /** One page (PageIndex from 1) of rows, newest first. */
    private Map<String, Object> page(StubServer.Call c, JsonArray rows) {
        int index = Math.max(1, intParam(c, "PageIndex", 1));
        int size = Math.max(1, intParam(c, "PageSize", 10));
        JsonArray data = new JsonArray();
        for (int i = rows.size() - 1 - (index - 1) * size; i >= 0 && data.size() < size; i--) data.add(rows.get(i));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("PageIndex", index);
        m.put("PageSize", size);
        m.put("DataCount", rows.size());
        m.put("PageData", data);
        return m;
    }

    /** All the values of a form field sent as a list (Name[]=a&Name[]=b). */
    private static List<String> list(StubServer.Call c, String name) throws UnsupportedEncodingException {
        List<String> out = new ArrayList<>();
        if (c.contentType == null || !c.contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")) return out;
        for (String pair : new String(c.body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) out.add(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    /**
     * Whether a report passes the filter of the request: its templates (BVTemplateId, ids joined by commas), plans,
     * the roles of the submitters (a role's id is its name), the submitters, and the brands and types of the stores (as
     * their store cards name them; a name is its id); an empty one passes all.
     */
    private boolean passes(StubServer.Call c, JsonObject r) throws UnsupportedEncodingException {
        String templates = c.param("BVTemplateId");
        if (!templates.isEmpty() && !Arrays.asList(templates.split(",")).contains(text(r, "TemplateId"))) return false;
        List<String> plans = list(c, "ProjectIdList[]");
        if (!plans.isEmpty() && !plans.contains(text(r, "ProjectId"))) return false;
        List<String> roles = list(c, "RoleIdList[]");
        if (!roles.isEmpty() && !roles.contains(text(s.find("users", "UserId", text(r, "UserId")), "RoleName"))) return false;
        List<String> users = list(c, "SubmitUserIdList[]");
        if (!users.isEmpty() && !users.contains(text(r, "UserId"))) return false;
        List<String> brands = list(c, "StoreBrandIdList[]");
        if (!brands.isEmpty() && !brands.contains(storeCard(r, "BrandName"))) return false;
        List<String> types = list(c, "StoreTypeIdList[]");
        return types.isEmpty() || types.contains(storeCard(r, "StoreType"));
    }

    /** A field of the store card (record "storeDetails") of a record's store. */
    private String storeCard(JsonObject record, String field) {
        return text(s.find("storeDetails", "StoreId", text(record, "StoreId")), field);
    }

    /** The company's reports that pass the filter of the request. */
    private List<JsonObject> filtered(StubServer.Call c) throws UnsupportedEncodingException {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement r : table("reports")) {
            if (sameCompany(c, r.getAsJsonObject()) && passes(c, r.getAsJsonObject())) out.add(r.getAsJsonObject());
        }
        return out;
    }

    /** The item itemId of template t, or null. */
    private static JsonObject templateItem(JsonObject t, String itemId) {
        for (JsonElement cat : t == null ? new JsonArray() : t.getAsJsonArray("CheckTemplateCategorys")) {
            for (JsonElement ti : cat.getAsJsonObject().getAsJsonArray("CheckTemplateItems")) {
                if (text(ti.getAsJsonObject(), "Id").equals(itemId)) return ti.getAsJsonObject();
            }
        }
        return null;
    }

    /** The distinct values of a field of the company's store cards, each as a row whose fields (keys) all hold it. */
    private Object storeKinds(StubServer.Call c, String field, String... keys) {
        JsonArray out = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonElement st : s.where("stores", "OwnerId", text(c.user, "OwnerId"))) {
            String value = storeCard(st.getAsJsonObject(), field);
            if (value.isEmpty() || seen.contains(value)) continue;
            seen.add(value);
            JsonObject row = new JsonObject();
            for (String k : keys) row.addProperty(k, value);
            out.add(row);
        }
        return out;
    }

    /**
     * A mail to the signed-in user's work e-mail, kept (record "mails") with the ids of the records it names and a
     * line for each; the stand-in sends nothing out.
     */
    private Object mail(StubServer.Call c, String subject, JsonArray records, List<String> lines) {
        if (text(c.user, "WorkEmail").isEmpty()) return refuse("No work e-mail is set.");
        JsonObject m = new JsonObject();
        m.addProperty("OwnerId", text(c.user, "OwnerId"));
        m.addProperty("UserId", text(c.user, "UserId"));
        m.addProperty("To", text(c.user, "WorkEmail"));
        m.addProperty("Subject", subject);
        m.add("Records", records);
        m.addProperty("Body", String.join("\n", lines));
        m.addProperty("AddDate", StubServer.now());
        table("mails").add(m);
        return true;
    }

    /** The report of the reports the filter passes (ShowType 1, plan mode: those of store tasks), mailed. */
    private Object mailReports(StubServer.Call c) throws UnsupportedEncodingException {
        JsonArray ids = new JsonArray();
        List<String> lines = new ArrayList<>();
        for (JsonObject r : filtered(c)) {
            if ("1".equals(c.param("ShowType")) && text(r, "ProjectStoreId").isEmpty()) continue;
            ids.add(text(r, "BoutiqueVisitId"));
            lines.add(text(r, "AddDate") + "  " + text(r, "StoreName") + "  " + text(r, "TemplateName") + "  \"" + text(r, "Title") + "\"  "
                    + text(r, "UserName") + "  score " + text(r, "Score") + ", issues " + text(r, "IssueCount"));
        }
        return mail(c, "Check-list report: " + ids.size() + " check-lists", ids, lines);
    }

    /** The report of the issues of the reports the filter passes, by store, mailed. */
    private Object mailIssues(StubServer.Call c) throws UnsupportedEncodingException {
        JsonArray ids = new JsonArray();
        List<String> lines = new ArrayList<>();
        for (JsonElement st : s.where("stores", "OwnerId", text(c.user, "OwnerId"))) {
            JsonArray list = issues(c, text(st.getAsJsonObject(), "StoreId"));
            if (list.size() > 0) lines.add(text(st.getAsJsonObject(), "StoreName") + " (" + list.size() + ")");
            for (JsonElement ie : list) {
                JsonObject i = ie.getAsJsonObject();
                ids.add(text(i, "IssueId"));
                lines.add("  " + text(i, "AddDate") + "  " + text(i, "TemplateName") + " / " + text(i, "CateName") + ": "
                        + text(i, "IssueRemark") + " (" + text(i, "UserName") + ")");
            }
        }
        return mail(c, "Check-list issues: " + ids.size() + " issues", ids, lines);
    }

    /** The problem analysis of one template (as AnalyzeBVIssue computes it for the same filter), mailed with the reports it counts. */
    private Object mailAnalysis(StubServer.Call c) throws UnsupportedEncodingException {
        Object answer = analysis(c);
        if (!(answer instanceof JsonObject)) return answer;
        JsonObject a = (JsonObject) answer;
        JsonArray ids = new JsonArray();
        for (JsonObject r : filtered(c)) ids.add(text(r, "BoutiqueVisitId"));
        String template = text(find("templates", "Id", c.param("BVTemplateId")), "Name");
        List<String> lines = new ArrayList<>();
        lines.add(template + ": " + text(a, "BVInfoCount") + " check-lists, " + text(a, "IssueCount") + " issues");
        for (JsonElement qe : a.getAsJsonArray("BVCateList")) {
            JsonObject q = qe.getAsJsonObject();
            lines.add(text(q, "CateName") + ": " + text(q, "IssueCount") + " issues (" + Math.round(q.get("IssueRate").getAsDouble()) + "% of all)");
            for (JsonElement de : q.getAsJsonArray("BVDetailList")) {
                JsonObject d = de.getAsJsonObject();
                lines.add("  " + text(d, "QuestionnaireTitle") + ": passed " + Math.round(d.get("PassRate").getAsDouble()) + "%, failed "
                        + text(d, "NotPassCount") + ", issues " + text(d, "IssueCount"));
            }
        }
        return mail(c, "Problem analysis: " + template, ids, lines);
    }

    /**
     * The form of a report's item (bvdId, the detail id GetBVInfo gives): its definition, as DynamicForms/DetailWithApp
     * gives it, and the copies filled with the report (TableUserDetail).
     */
    private Object itemForms(StubServer.Call c) throws Exception {
        for (JsonElement re : table("reports")) {
            JsonObject r = re.getAsJsonObject();
            if (!sameCompany(c, r)) continue;
            for (JsonElement ie : r.getAsJsonArray("Items")) {
                JsonObject it = ie.getAsJsonObject();
                if (!(text(r, "BoutiqueVisitId") + "-" + text(it, "CheckTemplateItemId")).equals(c.param("bvdId"))) continue;
                JsonObject ti = templateItem(find("templates", "Id", text(r, "TemplateId")), text(it, "CheckTemplateItemId"));
                if (text(ti, "TABLEConditionID").isEmpty()) return refuse("This item has no form.");
                StubServer.Call definition = s.new Call("GET", "DynamicForms/DetailWithApp");
                definition.query.put("ID", text(ti, "TABLEConditionID"));
                definition.user = c.user;
                Object model = s.endpoint("DynamicForms/DetailWithApp").answer(definition);
                if (!(model instanceof JsonObject)) return model;
                JsonObject out = new JsonObject();
                out.add("TableModel", (JsonObject) model);
                out.add("UserFromList", it.has("UserForms") ? it.get("UserForms").deepCopy() : new JsonArray());
                return out;
            }
        }
        return refuse("No such check item.");
    }

    /** All the company's reports (ReportInqueireBean) that pass the filter. */
    private Object searchReports(StubServer.Call c) throws UnsupportedEncodingException {
        JsonArray rows = new JsonArray();
        for (JsonElement r : companyReports(c)) {
            if (passes(c, r.getAsJsonObject())) rows.add(r);
        }
        return page(c, rows);
    }

    /** The company's templates as the filter lists them (Template). */
    private Object templateList(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement te : table("templates")) {
            JsonObject t = te.getAsJsonObject();
            if (!sameCompany(c, t)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("TemplateId", text(t, "Id"));
            row.addProperty("TemplateName", text(t, "Name"));
            row.addProperty("TemplateDesc", text(t, "TypeName"));
            row.addProperty("VersionId", text(t, "VersionId"));
            row.addProperty("CategoryCount", t.getAsJsonArray("CheckTemplateCategorys").size());
            row.addProperty("IsVerify", flag(t, "IsNeedAudit"));
            row.addProperty("IsNewTemplate", 1);
            out.add(row);
        }
        return out;
    }

    /** The company's plans (ProjectListFilterBean) with a store in one of the areas asked (domainNo, joined by commas), or all. */
    private Object projectList(StubServer.Call c) {
        List<String> areas = c.param("domainNo").isEmpty() ? new ArrayList<>() : Arrays.asList(c.param("domainNo").split(","));
        JsonArray out = new JsonArray();
        for (JsonElement pe : table("projects")) {
            JsonObject p = pe.getAsJsonObject();
            if (!sameCompany(c, p)) continue;
            List<String> names = new ArrayList<>();
            for (JsonElement ps : p.getAsJsonArray("Stores")) {
                JsonObject store = s.find("stores", "StoreId", text(ps.getAsJsonObject(), "StoreId"));
                boolean inArea = areas.isEmpty();
                for (String a : areas) inArea |= text(store, "DomainNo").startsWith(a);
                if (inArea) names.add(text(store, "StoreName"));
            }
            if (names.isEmpty()) continue;
            JsonObject row = new JsonObject();
            row.addProperty("ProjectId", text(p, "ProjectId"));
            row.addProperty("ProjectName", text(p, "ProjectName"));
            row.addProperty("StoreName", String.join(", ", names));
            out.add(row);
        }
        return out;
    }

    /** The roles held in the company (RoleFilterBean), one a role name. */
    private Object roleList(StubServer.Call c) {
        JsonArray out = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonElement ue : s.where("users", "OwnerId", text(c.user, "OwnerId"))) {
            JsonObject u = ue.getAsJsonObject();
            if (text(u, "RoleName").isEmpty() || seen.contains(text(u, "RoleName"))) continue;
            seen.add(text(u, "RoleName"));
            JsonObject row = new JsonObject();
            row.addProperty("RoleId", text(u, "RoleName"));
            row.addProperty("RoleName", text(u, "RoleName"));
            row.addProperty("OwnerId", text(u, "OwnerId"));
            row.addProperty("Rank", u.get("Rank").getAsInt());
            row.addProperty("Status", 1);
            out.add(row);
        }
        return out;
    }

    /** The company's project stores with reports that pass the filter (ReportInqueireTaskBean), each with those reports. */
    private Object searchProjectReports(StubServer.Call c) throws UnsupportedEncodingException {
        JsonArray rows = new JsonArray();
        for (JsonElement pe : table("projects")) {
            JsonObject p = pe.getAsJsonObject();
            if (!sameCompany(c, p)) continue;
            for (JsonElement pse : p.getAsJsonArray("Stores")) {
                JsonObject ps = pse.getAsJsonObject();
                JsonArray reports = new JsonArray();
                for (JsonElement r : reportsOf(text(ps, "ProjectStoreId"))) if (passes(c, r.getAsJsonObject())) reports.add(r);
                if (reports.size() == 0) continue;
                JsonObject store = s.find("stores", "StoreId", text(ps, "StoreId"));
                JsonObject row = new JsonObject();
                row.addProperty("StoreId", text(ps, "StoreId"));
                row.addProperty("StoreName", text(store, "StoreName"));
                row.addProperty("ProjectId", text(p, "ProjectId"));
                row.addProperty("ProjectName", text(p, "ProjectName"));
                row.addProperty("ProjectStoreId", text(ps, "ProjectStoreId"));
                row.addProperty("MinTimes", p.get("MinTimes").getAsInt());
                row.addProperty("SubmitTimes", reports.size());
                row.add("BVInfoList", reports);
                rows.add(row);
            }
        }
        return page(c, rows);
    }

    /** The reports that wait for the signed-in user's audit. */
    private JsonArray waiting(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement r : companyReports(c)) {
            JsonObject o = r.getAsJsonObject();
            if (o.get("VerifyStatus").getAsInt() == 0 && text(o, "VerifyUserId").equals(text(c.user, "UserId"))) out.add(o);
        }
        return out;
    }

    /** ConfirmApproval: each report waiting for the user's audit is confirmed (1). */
    private Object verify(StubServer.Call c) {
        JsonObject b = c.data == null || !c.data.isJsonObject() ? new JsonObject() : c.data.getAsJsonObject();
        int changed = 0;
        if (b.has("BVReportData")) {
            for (JsonElement e : b.getAsJsonArray("BVReportData")) {
                JsonObject r = report(c, text(e.getAsJsonObject(), "BoutiqueVisitId"));
                int status = e.getAsJsonObject().get("VerifyStatus").getAsInt();
                if (r == null || r.get("VerifyStatus").getAsInt() != 0 || !text(r, "VerifyUserId").equals(text(c.user, "UserId"))) {
                    return refuse("This report is not waiting for your approval.");
                }
                if (status != 1) return refuse("Unknown approval " + status + ".");
                r.addProperty("VerifyStatus", status);
                changed++;
            }
        }
        return changed;
    }

    /** The issues noted on one item of a report (BVIssueListBean): its category and item, and the tasks made of it (all, done, overdue). */
    private JsonArray issuesOf(JsonObject r, JsonObject item) {
        JsonArray out = new JsonArray();
        String category = "";
        JsonObject template = find("templates", "Id", text(r, "TemplateId"));
        for (JsonElement cat : template == null ? new JsonArray() : template.getAsJsonArray("CheckTemplateCategorys")) {
            if (text(cat.getAsJsonObject(), "Id").equals(text(item, "CheckTemplateCategoryId"))) category = text(cat.getAsJsonObject(), "Name");
        }
        for (JsonElement ie : item.getAsJsonArray("Issues")) {
            JsonObject in = ie.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("IssueId", text(in, "IssueGid"));
            o.addProperty("OwnerId", text(r, "OwnerId"));
            o.addProperty("StoreId", text(r, "StoreId"));
            o.addProperty("StoreName", text(r, "StoreName"));
            o.addProperty("Title", text(in, "Title"));
            o.addProperty("IssueRemark", text(in, "IssueDesc"));
            o.addProperty("QuestionnaireId", text(item, "CheckTemplateItemId"));
            o.addProperty("CateName", category);
            o.addProperty("QuestionnaireTag", text(item, "Title"));
            o.addProperty("TemplateName", text(r, "TemplateName"));
            o.addProperty("BoutiqueVisitDetailId", text(r, "BoutiqueVisitId") + "-" + text(item, "CheckTemplateItemId"));
            o.addProperty("UserName", text(r, "UserName"));
            o.addProperty("Rank", r.get("Rank").getAsInt());
            o.addProperty("AddDate", text(r, "AddDate"));
            o.add("BVIssueImgList", new JsonArray());
            for (String f : new String[]{"BlueprintId", "X", "Y"}) if (in.has(f)) o.add(f, in.get(f));
            int tasks = 0, done = 0, late = 0;
            for (JsonElement te : s.where("tasks", "DataSourceId", text(in, "IssueGid"))) {
                JsonObject t = te.getAsJsonObject();
                tasks++;
                done += "1".equals(text(t, "Status")) ? 1 : 0;
                late += !"1".equals(text(t, "Status")) && !text(t, "Deadline").isEmpty() && text(t, "Deadline").compareTo(StubServer.now()) < 0 ? 1 : 0;
            }
            o.addProperty("TaskCount", tasks);
            o.addProperty("CompleteTaskCount", done);
            o.addProperty("TimeoutTaskCount", late);
            out.add(o);
        }
        return out;
    }

    /** The issues of the company's reports on one store that pass the filter, newest report first. */
    private JsonArray issues(StubServer.Call c, String storeId) throws UnsupportedEncodingException {
        JsonArray out = new JsonArray();
        JsonArray reports = table("reports");
        for (int i = reports.size() - 1; i >= 0; i--) {
            JsonObject r = reports.get(i).getAsJsonObject();
            if (!sameCompany(c, r) || !text(r, "StoreId").equalsIgnoreCase(storeId) || !passes(c, r)) continue;
            for (JsonElement item : r.getAsJsonArray("Items")) out.addAll(issuesOf(r, item.getAsJsonObject()));
        }
        return out;
    }

    /**
     * The results of one item of a template on a store (HistoryTimeBean), newest first: those of the visits of the plan
     * asked (CurrentQuestionList) and those of other visits (BeforeQuestionList).
     */
    private Object history(StubServer.Call c) {
        JsonArray current = new JsonArray();
        JsonArray before = new JsonArray();
        JsonArray reports = table("reports");
        for (int i = reports.size() - 1; i >= 0; i--) {
            JsonObject r = reports.get(i).getAsJsonObject();
            if (!sameCompany(c, r) || !text(r, "StoreId").equalsIgnoreCase(c.param("StoreId"))) continue;
            for (JsonElement ie : r.getAsJsonArray("Items")) {
                JsonObject item = ie.getAsJsonObject();
                if (!text(item, "CheckTemplateItemId").equals(c.param("QuestionnaireId"))) continue;
                JsonObject row = new JsonObject();
                row.addProperty("ProjectId", text(r, "ProjectId"));
                row.addProperty("BoutiqueVisitId", text(r, "BoutiqueVisitId"));
                row.addProperty("BoutiqueVisitDetailId", text(r, "BoutiqueVisitId") + "-" + text(item, "CheckTemplateItemId"));
                row.addProperty("QuestionnaireId", text(item, "CheckTemplateItemId"));
                row.addProperty("ResultStatus", item.get("ResultStatus").getAsInt());
                row.addProperty("Score", text(item, "Score").isEmpty() ? 0 : (int) Double.parseDouble(text(item, "Score")));
                row.addProperty("AddDate", text(r, "AddDate"));
                (text(r, "ProjectId").equals(c.param("ProjectId")) ? current : before).add(row);
            }
        }
        JsonObject out = new JsonObject();
        out.add("CurrentQuestionList", current);
        out.add("BeforeQuestionList", before);
        return out;
    }

    /** One issue of the company's reports (legacy envelope, IssuesData.Issue) with its report's store, item and template, and the tasks made of it. */
    private Object issueDetail(StubServer.Call c) {
        for (JsonElement re : table("reports")) {
            JsonObject r = re.getAsJsonObject();
            if (!sameCompany(c, r)) continue;
            for (JsonElement ie : r.getAsJsonArray("Items")) {
                for (JsonElement in : ie.getAsJsonObject().getAsJsonArray("Issues")) {
                    if (!text(in.getAsJsonObject(), "IssueGid").equals(c.param("IssueId"))) continue;
                    JsonObject issue = in.getAsJsonObject().deepCopy();
                    issue.addProperty("StoreName", text(r, "StoreName"));
                    issue.addProperty("QuestionnaireTitle", text(ie.getAsJsonObject(), "Title"));
                    issue.addProperty("Template", text(r, "TemplateName"));
                    JsonArray tasks = new JsonArray();
                    for (JsonElement t : s.where("tasks", "DataSourceId", text(issue, "IssueGid"))) {
                        JsonObject task = BVisitEndpoints.issueTask(s, t.getAsJsonObject());
                        task.addProperty("Deadline", text(task, "Deadline").replace('-', '/'));   // as IssueTaskAdapter parses it
                        tasks.add(task);
                    }
                    issue.add("TaskList", tasks);
                    return StubServer.ok(issue);
                }
            }
        }
        return StubServer.error(1, "No such issue.");
    }

    /**
     * The issues of one template's reports that pass the filter (ProblemAnalysisBean): how many reports and issues; for
     * each category its issues and their share of all (percent); for each item the reports that failed it, its issues and
     * its pass rate (percent of the reports that passed it), the lowest rate marked.
     */
    private Object analysis(StubServer.Call c) throws UnsupportedEncodingException {
        JsonObject t = find("templates", "Id", c.param("BVTemplateId"));
        if (!sameCompany(c, t)) return refuse("No such template.");
        List<JsonObject> reports = filtered(c);
        int allIssues = 0;
        JsonArray cates = new JsonArray();
        JsonObject lowest = null;
        for (JsonElement ce : t.getAsJsonArray("CheckTemplateCategorys")) {
            JsonObject cat = ce.getAsJsonObject();
            JsonArray details = new JsonArray();
            int cateIssues = 0;
            double passSum = 0;
            for (JsonElement te : cat.getAsJsonArray("CheckTemplateItems")) {
                int failed = 0, passed = 0, issues = 0;
                for (JsonObject r : reports) {
                    for (JsonElement ie : r.getAsJsonArray("Items")) {
                        JsonObject it = ie.getAsJsonObject();
                        if (!text(it, "CheckTemplateItemId").equals(text(te.getAsJsonObject(), "Id"))) continue;
                        if (it.get("ResultStatus").getAsInt() == 1) passed++;
                        if (it.get("ResultStatus").getAsInt() == 2) failed++;
                        issues += it.getAsJsonArray("Issues").size();
                    }
                }
                JsonObject d = new JsonObject();
                d.addProperty("QuestionnaireId", text(te.getAsJsonObject(), "Id"));
                d.addProperty("QuestionnaireTitle", text(te.getAsJsonObject(), "Name"));
                d.addProperty("OwnerId", text(t, "OwnerId"));
                d.addProperty("HasBVIssue", issues > 0);
                d.addProperty("NotPassCount", failed);
                d.addProperty("IssueCount", issues);
                d.addProperty("PassRate", reports.isEmpty() ? 0 : 100.0 * passed / reports.size());
                if (lowest == null || d.get("PassRate").getAsDouble() < lowest.get("PassRate").getAsDouble()) lowest = d;
                passSum += d.get("PassRate").getAsDouble();
                cateIssues += issues;
                details.add(d);
            }
            JsonObject q = new JsonObject();
            q.addProperty("QuestCateId", text(cat, "Id"));
            q.addProperty("CateName", text(cat, "Name"));
            q.addProperty("IssueCount", cateIssues);
            q.addProperty("PassRateAvg", details.size() == 0 ? 0 : passSum / details.size());
            q.add("BVDetailList", details);
            allIssues += cateIssues;
            cates.add(q);
        }
        if (lowest != null) lowest.addProperty("IsTheLowest", true);
        for (JsonElement q : cates) {
            int issues = q.getAsJsonObject().get("IssueCount").getAsInt();
            q.getAsJsonObject().addProperty("IssueRate", allIssues == 0 ? 0 : 100.0 * issues / allIssues);
        }
        JsonObject out = new JsonObject();
        out.addProperty("BVInfoCount", reports.size());
        out.addProperty("IssueCount", allIssues);
        out.add("BVCateList", cates);
        return out;
    }

    /** The stores with issues (QuestionBean), each with its issues. */
    private Object storeIssues(StubServer.Call c) throws UnsupportedEncodingException {
        JsonArray rows = new JsonArray();
        for (JsonElement se : s.where("stores", "OwnerId", text(c.user, "OwnerId"))) {
            JsonObject store = se.getAsJsonObject();
            JsonArray list = issues(c, text(store, "StoreId"));
            if (list.size() == 0) continue;
            JsonObject row = new JsonObject();
            row.addProperty("StoreId", text(store, "StoreId"));
            row.addProperty("StoreName", text(store, "StoreName"));
            row.addProperty("IssueCount", list.size());
            row.addProperty("FinishIssueCount", 0);
            row.add("BVIssueList", list);
            rows.add(row);
        }
        return page(c, rows);
    }

    /** The reports asked (BvIds), each with its issues (ReportSelectIssue) and how many tasks were made from each. */
    private Object reportIssues(StubServer.Call c) {
        JsonObject b = c.data == null || !c.data.isJsonObject() ? new JsonObject() : c.data.getAsJsonObject();
        JsonArray out = new JsonArray();
        for (JsonElement id : b.has("BvIds") ? b.getAsJsonArray("BvIds") : new JsonArray()) {
            JsonObject r = report(c, id.getAsString());
            if (r == null) continue;
            JsonArray list = new JsonArray();
            for (JsonElement ie : r.getAsJsonArray("Items")) {
                for (JsonElement ee : issuesOf(r, ie.getAsJsonObject())) {
                    JsonObject issue = ee.getAsJsonObject();
                    issue.addProperty("BoutiqueVisitId", text(r, "BoutiqueVisitId"));
                    issue.addProperty("ProjectId", text(r, "ProjectId"));
                    list.add(issue);
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("BoutiqueVisitId", text(r, "BoutiqueVisitId"));
            row.addProperty("StoreName", text(r, "StoreName"));
            row.addProperty("TemplateName", text(r, "TemplateName"));
            row.addProperty("BrandName", storeCard(r, "BrandName"));
            row.add("BVIssueList", list);
            out.add(row);
        }
        return out;
    }

    /** Tasks made from issues (legacy envelope, Data: [TaskInfoData]): kept in the tasks table with the issue as their source. */
    private Object addIssueTasks(StubServer.Call c) {
        JsonArray ids = new JsonArray();
        JsonArray in = c.data != null && c.data.isJsonArray() ? c.data.getAsJsonArray() : new JsonArray();
        for (JsonElement e : in) {
            JsonObject d = e.getAsJsonObject();
            if (text(d, "Title").trim().isEmpty()) return StubServer.error(1, "The task has no title.");
            if (!text(d, "ReceiveId").isEmpty() && s.find("users", "UserId", text(d, "ReceiveId")) == null) return StubServer.error(1, "No such user");
        }
        for (JsonElement e : in) {
            JsonObject d = e.getAsJsonObject();
            JsonObject t = new JsonObject();
            t.addProperty("OwnerId", text(c.user, "OwnerId"));
            t.addProperty("TaskId", "T" + UUID.randomUUID().toString().substring(0, 8));
            t.addProperty("TaskTitle", text(d, "Title").trim());
            t.addProperty("TaskDesc", text(d, "TaskDesc").isEmpty() ? text(d, "Desc") : text(d, "TaskDesc"));
            t.addProperty("CreatorId", text(c.user, "UserId"));
            t.addProperty("ManagerId", text(d, "ReceiveId").isEmpty() ? text(c.user, "UserId") : text(d, "ReceiveId"));
            JsonArray actors = new JsonArray();
            if (d.has("Actors") && d.get("Actors").isJsonArray()) actors = d.getAsJsonArray("Actors");
            else {
                JsonObject actor = new JsonObject();
                actor.addProperty("UserId", text(t, "ManagerId"));
                actors.add(actor);
            }
            t.add("Actors", actors);
            t.add("SpecialReminds", d.has("SpecialReminds") && d.get("SpecialReminds").isJsonArray() ? d.get("SpecialReminds") : new JsonArray());
            t.addProperty("Status", 0);
            t.addProperty("Color", text(d, "Color"));
            t.addProperty("TaskImportance", d.has("Importance") ? d.get("Importance").getAsInt() : 0);
            t.addProperty("TaskTypeId", text(d, "TaskTypeId"));
            t.addProperty("ParentTaskId", "");
            t.addProperty("CreateDate", StubServer.now());
            t.addProperty("Deadline", text(d, "Deadline"));
            t.addProperty("DataSourceId", text(d, "DataSourceId"));
            t.addProperty("TaskType", d.has("TaskType") ? d.get("TaskType").getAsInt() : 0);
            s.table("tasks").add(t);
            ids.add(text(t, "TaskId"));
        }
        return StubServer.ok(ids);
    }

    /**
     * Deletes a report (BVReportDeleteBean): -1 no such report, 1 not the user's own, 3 older than the company's
     * ReportDeleteDays (Day), 0 deleted.
     */
    private Object removeReport(StubServer.Call c) throws java.text.ParseException {
        JsonObject r = report(c, c.param("bvId"));
        Map<String, Object> m = new LinkedHashMap<>();
        int days = db.has("ReportDeleteDays") ? db.get("ReportDeleteDays").getAsInt() : 7;
        long age = new Date().getTime() - (r == null ? 0 : StubServer.format("yyyy-MM-dd HH:mm:ss").parse(text(r, "AddDate")).getTime());
        if (r == null) m.put("Code", -1);
        else if (!text(r, "UserId").equals(text(c.user, "UserId"))) m.put("Code", 1);
        else if (age > days * 86400000L) m.put("Code", 3);
        else {
            table("reports").remove(r);
            m.put("Code", 0);
        }
        m.put("Day", days);
        return m;
    }

    private static int indexOf(JsonArray a, JsonElement e) {
        for (int i = 0; i < a.size(); i++) if (a.get(i) == e) return i;
        return -1;
    }
}
