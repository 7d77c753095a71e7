package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.StubServer.text;

/**
 * Part of the server stand-in (see StubServer): the legacy store-visit service (bo.BVisitingService,
 * envelope calls to BoutiqueVisit/*): a template's categories and items, submitting a visit report,
 * the user's reports, the searches of their issues and one issue by id (else the check-list's own, as
 * CheckListEndpoints answers it); the tasks made from issues are CheckListEndpoints' Task/OldAddTaskInfo,
 * each with the issue it comes from as DataSourceId. Its records are in stubs/stubserver/bvisit.json
 * (or the file named by stubserver.bvisit), kept as the server's record "bvisit"; its old-format
 * templates join the check-list record's "oldTemplates", which CheckListEndpoints' GetBVisitTemplate lists.
 */
final class BVisitEndpoints {

    private final StubServer s;
    private final JsonObject db;
    /** The check-list part's issue detail, which answers for the issues of its own reports. */
    private StubServer.Endpoint checkListIssueDetail;

    private BVisitEndpoints(StubServer s, JsonObject db) {
        this.s = s;
        this.db = db;
    }

    static void register(StubServer s) throws IOException {
        BVisitEndpoints e = new BVisitEndpoints(s, StubServer.seed("bvisit"));
        s.db.add("bvisit", e.db);
        JsonObject checklist = s.db.getAsJsonObject("checklist");
        if (!checklist.has("oldTemplates")) checklist.add("oldTemplates", new JsonArray());
        JsonArray old = checklist.getAsJsonArray("oldTemplates");
        for (JsonElement t : e.table("oldTemplates")) {
            if (e.template(old, text(t.getAsJsonObject(), "TemplateId")) == null) old.add(t);
        }
        s.on("BoutiqueVisit/GetBVisitTemplateDetail", e::templateDetail);
        s.on("BoutiqueVisit/SubmitBVisit", e::submit);
        s.on("boutiquevisitNew/GetBVPreviewOldTemp", e::preview);
        s.on("BoutiqueVisit/GetBVisitList", e::list);
        s.on("BoutiqueVisit/SearchBVisit", e::search);
        s.on("BoutiqueVisit/SearchBVisitNew", e::search);
        e.checkListIssueDetail = s.endpoint("BoutiqueVisit/SearchBVisitDetail");
        s.on("BoutiqueVisit/SearchBVisitDetail", e::issueDetail);
        s.on("BoutiqueVisit/SubmitBVisitIssue", e::summary);
    }

    /**
     * Issue tracking's summary report (BVisitSubmitIssueData: IssueId list, UserList and EmailList with
     * their DataId): the company's issues named, visit reports' or check-lists', are kept with the
     * recipients as a "summaries" record, and each colleague chosen gets a store-visit notice
     * (EnumNoticeSource 1) listing them by store. Answers the summary's id.
     */
    private Object summary(StubServer.Call c) {
        JsonObject in = c.data.getAsJsonObject();
        JsonArray ids = in.has("IssueId") && in.get("IssueId").isJsonArray() ? in.getAsJsonArray("IssueId") : new JsonArray();
        List<JsonObject> reports = new ArrayList<>();
        for (JsonElement r : table("reports")) reports.add(r.getAsJsonObject());
        for (JsonElement r : s.db.getAsJsonObject("checklist").getAsJsonArray("reports")) reports.add(asVisit(r.getAsJsonObject()));
        StringBuilder list = new StringBuilder();
        for (JsonElement id : ids) {
            JsonObject found = null;
            for (JsonObject report : reports) {
                if (!text(report, "OwnerId").equals(text(c.user, "OwnerId"))) continue;
                for (JsonElement is : issues(report)) {
                    if (text(is.getAsJsonObject(), "IssueId").equals(id.getAsString())) found = searchIssue(s, report, is.getAsJsonObject());
                }
            }
            if (found == null) return StubServer.error(1, "No such issue");
            list.append("\n[").append(text(found, "StoreName")).append("] ").append(text(found, "IssueDesc"));
        }
        if (ids.size() == 0) return StubServer.error(1, "No issue chosen");
        JsonArray users = in.has("UserList") && in.get("UserList").isJsonArray() ? in.getAsJsonArray("UserList") : new JsonArray();
        for (JsonElement u : users) {
            JsonObject to = s.find("users", "UserId", text(u.getAsJsonObject(), "UserId"));
            if (to == null || !text(to, "OwnerId").equals(text(c.user, "OwnerId"))) return StubServer.error(1, "No such colleague");
        }
        JsonObject kept = new JsonObject();
        String id = UUID.randomUUID().toString();
        kept.addProperty("SummaryId", id);
        kept.addProperty("OwnerId", text(c.user, "OwnerId"));
        kept.addProperty("UserId", text(c.user, "UserId"));
        kept.addProperty("AddDate", StubServer.now());
        kept.add("IssueId", ids.deepCopy());
        kept.add("UserList", users.deepCopy());
        kept.add("EmailList", in.has("EmailList") && in.get("EmailList").isJsonArray() ? in.getAsJsonArray("EmailList").deepCopy() : new JsonArray());
        table("summaries").add(kept);
        String sender = (text(c.user, "FirstName") + " " + text(c.user, "SurName")).trim();
        for (JsonElement u : users) {
            JsonObject n = new JsonObject();
            n.addProperty("NoticeId", UUID.randomUUID().toString());
            n.addProperty("UserId", text(u.getAsJsonObject(), "UserId"));
            n.addProperty("EnumNoticeSource", 1);
            n.addProperty("Message", "Issue summary from " + sender + ": " + ids.size() + " issues" + list);
            n.addProperty("AddDate", StubServer.format("yyyy/MM/dd HH:mm:ss").format(new Date()));
            n.addProperty("IsRead", false);
            n.addProperty("LinkInfo", "");
            n.addProperty("SendUserId", text(c.user, "UserId"));
            n.addProperty("SendUserName", sender);
            s.table("notices").add(n);
        }
        JsonObject out = new JsonObject();
        out.addProperty("SummaryId", id);
        return StubServer.ok(out);
    }


    /** The report's issues, each with the item, category and report it belongs to (SearchIssues). */
    private static JsonArray issues(JsonObject report) {
        return report.has("Issues") ? report.getAsJsonArray("Issues") : new JsonArray();
    }

    /**
     * A visit report (BVisitingRequestData): kept with the store's name, the signed-in user and the
     * time; each issue of its items gets an id. A report with a SourceReportId replaces that one.
     * Answers {ReportId}.
     */
    private Object submit(StubServer.Call c) {
        JsonObject in = c.data.getAsJsonObject();
        JsonObject store = s.find("stores", "StoreId", c.param("StoreId"));
        if (store == null || !text(store, "OwnerId").equals(text(c.user, "OwnerId"))) return StubServer.error(1, "No such store");
        JsonObject report = in.deepCopy();
        String id = UUID.randomUUID().toString();
        report.addProperty("ReportId", id);
        report.addProperty("BoutiqueVisitId", id);
        report.addProperty("OwnerId", text(c.user, "OwnerId"));
        report.addProperty("UserId", text(c.user, "UserId"));
        report.addProperty("UserName", text(c.user, "FirstName"));
        report.addProperty("StoreName", text(store, "StoreName"));
        report.addProperty("DomainId", text(store, "DomainId"));
        report.addProperty("Date", StubServer.now());
        report.addProperty("ReportTitle", c.param("Title"));
        JsonArray issues = new JsonArray();
        JsonObject data = in.has("BVisitData") && in.get("BVisitData").isJsonObject() ? in.getAsJsonObject("BVisitData") : new JsonObject();
        if (data.has("IssuesData")) {
            for (JsonElement item : data.getAsJsonArray("IssuesData")) {
                JsonObject it = item.getAsJsonObject();
                if (!it.has("Issues") || !it.get("Issues").isJsonArray()) continue;
                for (JsonElement is : it.getAsJsonArray("Issues")) {
                    JsonObject issue = is.getAsJsonObject().deepCopy();
                    issue.addProperty("IssueId", UUID.randomUUID().toString());
                    issue.addProperty("ItemId", text(it, "ItemId"));
                    issue.addProperty("ItemTitle", text(it, "ItemTitle"));
                    issue.addProperty("Category", text(it, "CategoryName"));
                    issues.add(issue);
                }
            }
        }
        report.add("Issues", issues);
        JsonArray reports = table("reports");
        for (int i = 0; i < reports.size(); i++) {
            if (!c.param("SourceReportId").isEmpty() && text(reports.get(i).getAsJsonObject(), "ReportId").equals(c.param("SourceReportId"))) {
                reports.remove(i);
                break;
            }
        }
        reports.add(report);
        JsonObject out = new JsonObject();
        out.addProperty("ReportId", id);
        return StubServer.ok(out);
    }

    /**
     * The preview of an old-format visit not sent yet (BVisitingRequestData) as the report screen shows
     * a report (CheckListReportBean): its items by category, each marked yes (Score 1: its points, Weight,
     * are the weight sent, the item's best), no (0: the weight sent, its least) or N/A (-1: left out), beside
     * the best scores of the template's items that count.
     */
    private Object preview(StubServer.Call c) {
        JsonObject in = c.data != null && c.data.isJsonObject() ? c.data.getAsJsonObject() : new JsonObject();
        JsonObject store = s.find("stores", "StoreId", text(in, "StoreId"));
        if (store == null || template(c, text(in, "TemplateId")) == null || !text(store, "OwnerId").equals(text(c.user, "OwnerId"))) {
            return new StubServer.Plain(400, "text/plain; charset=utf-8", "No such store or template.".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        Map<String, JsonObject> cates = new LinkedHashMap<>();
        double score = 0, full = 0;
        JsonObject data = in.has("BVisitData") && in.get("BVisitData").isJsonObject() ? in.getAsJsonObject("BVisitData") : new JsonObject();
        for (JsonElement ie : data.has("IssuesData") ? data.getAsJsonArray("IssuesData") : new JsonArray()) {
            JsonObject it = ie.getAsJsonObject();
            int mark = (int) Double.parseDouble(text(it, "Score").isEmpty() ? "-2" : text(it, "Score"));
            double best = 0;
            for (JsonElement cat : table("categories")) {
                for (JsonElement ti : cat.getAsJsonObject().getAsJsonArray("TemplateItems")) {
                    if (text(ti.getAsJsonObject(), "ItemId").equals(text(it, "ItemId"))) best = ti.getAsJsonObject().get("MaxScore").getAsDouble();
                }
            }
            double points = mark == 1 || mark == 0 ? it.get("Weight").getAsDouble() : 0;
            JsonObject cate = cates.computeIfAbsent(text(it, "CategoryId"), id -> {
                JsonObject q = new JsonObject();
                q.addProperty("QuestCateId", id);
                q.addProperty("CateName", text(it, "CategoryName"));
                q.addProperty("Score", 0.0);
                q.addProperty("CateScore", 0.0);
                q.addProperty("IsShowScore", true);
                q.add("BVDetailList", new JsonArray());
                return q;
            });
            JsonObject d = new JsonObject();
            d.addProperty("QuestionnaireId", text(it, "ItemId"));
            d.addProperty("QuestCateId", text(it, "CategoryId"));
            d.addProperty("QuestionnaireTitle", text(it, "ItemTitle"));
            d.addProperty("ResultStatus", mark == 1 ? 1 : mark == 0 ? 2 : 4);
            d.addProperty("Score", mark);                   // the mark, as the report's old-template rows read it
            d.addProperty("Weight", java.math.BigDecimal.valueOf(points).stripTrailingZeros().toPlainString());   // and its points ("+10")
            d.addProperty("IsShowScore", true);
            d.add("BVIssueList", new JsonArray());
            cate.getAsJsonArray("BVDetailList").add(d);
            cate.addProperty("Score", cate.get("Score").getAsDouble() + points);
            if (mark == 1 || mark == 0) cate.addProperty("CateScore", cate.get("CateScore").getAsDouble() + best);
            score += points;
            full += mark == 1 || mark == 0 ? best : 0;
        }
        JsonObject out = new JsonObject();
        for (String f : new String[]{"TemplateId", "TemplateName", "StoreId", "ProjectId", "Title"}) out.addProperty(f, text(in, f));
        out.addProperty("StoreName", text(store, "StoreName"));
        out.addProperty("StoreAddress", text(store, "Address"));
        out.addProperty("UserId", text(c.user, "UserId"));
        out.addProperty("UserName", (text(c.user, "FirstName") + " " + text(c.user, "SurName")).trim());
        out.addProperty("AddDate", StubServer.now());
        out.addProperty("IsNewTemplate", false);
        out.addProperty("IsShowScore", true);
        out.addProperty("Score", String.valueOf(score));
        out.addProperty("CateScoreSum", String.valueOf(full));
        out.addProperty("Percent", (full == 0 ? 0 : Math.round(score * 1000 / full) / 10.0) + "%");
        JsonArray list = new JsonArray();
        for (JsonObject q : cates.values()) {
            double best = q.get("CateScore").getAsDouble();
            q.addProperty("Percent", String.valueOf(best == 0 ? 0 : Math.round(q.get("Score").getAsDouble() * 1000 / best) / 10.0));
            list.add(q);
        }
        out.add("BVQCateList", list);
        return out;
    }

    /** The signed-in user's reports, newest first (BVisitListModel). */
    private Object list(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement r : table("reports")) {
            JsonObject report = r.getAsJsonObject();
            if (text(report, "UserId").equals(text(c.user, "UserId"))) out.add(StubServer.without(report, "BVisitData", "Issues"));
        }
        JsonArray sorted = new JsonArray();
        for (int i = out.size() - 1; i >= 0; i--) sorted.add(out.get(i));
        return StubServer.ok(sorted);
    }

    /**
     * The issues of the company's reports (BVisitSearchModel: ReportId, DomainId, BeginDate and EndDate as
     * yyyy/MM/dd HH:mm:ss, both days included, KeyWords in the issue, item, title or store), grouped by
     * store (BVisitSearchData).
     */
    private Object search(StubServer.Call c) {
        String from = day(c.param("BeginDate"));
        String to = day(c.param("EndDate"));
        String words = c.param("KeyWords").toLowerCase();
        Map<String, JsonObject> byStore = new LinkedHashMap<>();
        List<JsonObject> reports = new ArrayList<>();
        for (JsonElement r : table("reports")) reports.add(r.getAsJsonObject());
        // One report asked for by id (the task prompt after a check-list is submitted) may be a check-list report.
        JsonArray checkLists = s.db.getAsJsonObject("checklist").getAsJsonArray("reports");
        if (!c.param("ReportId").isEmpty() && checkLists != null) {
            for (JsonElement r : checkLists) reports.add(asVisit(r.getAsJsonObject()));
        }
        for (JsonObject report : reports) {
            if (!text(report, "OwnerId").equals(text(c.user, "OwnerId"))) continue;
            if (!c.param("ReportId").isEmpty() && !text(report, "ReportId").equals(c.param("ReportId"))) continue;
            if (!c.param("DomainId").isEmpty() && !text(report, "DomainId").equals(c.param("DomainId"))) continue;
            String date = day(text(report, "Date"));
            if (!from.isEmpty() && date.compareTo(from) < 0 || !to.isEmpty() && date.compareTo(to) > 0) continue;
            for (JsonElement is : issues(report)) {
                JsonObject issue = is.getAsJsonObject();
                String all = (text(issue, "IssueDesc") + " " + text(issue, "ItemTitle") + " " + text(report, "Title") + " "
                        + text(report, "StoreName")).toLowerCase();
                if (!words.isEmpty() && !all.contains(words)) continue;
                JsonObject group = byStore.get(text(report, "StoreId"));
                if (group == null) {
                    group = new JsonObject();
                    JsonObject store = s.find("stores", "StoreId", text(report, "StoreId"));
                    group.add("StoreInfo", store == null ? new JsonObject() : store.deepCopy());
                    group.add("SearchIssues", new JsonArray());
                    byStore.put(text(report, "StoreId"), group);
                }
                group.getAsJsonArray("SearchIssues").add(searchIssue(s, report, issue));
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : byStore.values()) out.add(g);
        return StubServer.ok(out);
    }

    /** A check-list report (CheckListEndpoints' record) as a visit report: its items' issues with their ids and item titles. */
    private static JsonObject asVisit(JsonObject r) {
        JsonObject v = r.deepCopy();
        v.addProperty("ReportId", text(r, "BoutiqueVisitId"));
        v.addProperty("Date", text(r, "AddDate"));
        JsonArray issues = new JsonArray();
        for (JsonElement ie : r.has("Items") ? r.getAsJsonArray("Items") : new JsonArray()) {
            JsonObject item = ie.getAsJsonObject();
            for (JsonElement is : item.has("Issues") ? item.getAsJsonArray("Issues") : new JsonArray()) {
                JsonObject issue = is.getAsJsonObject().deepCopy();
                if (text(issue, "IssueId").isEmpty()) issue.addProperty("IssueId", text(issue, "IssueGid"));
                issue.addProperty("ItemTitle", text(item, "Title"));
                issues.add(issue);
            }
        }
        v.add("Issues", issues);
        return v;
    }

    /** The day of a date (yyyy-MM-dd), from yyyy/MM/dd or yyyy-MM-dd with or without the time. */
    private static String day(String date) {
        return date.length() < 10 ? date : date.substring(0, 10).replace('/', '-');
    }

    /** A task made of an issue, as an issue's TaskList shows it (Task): title, state, deadline, who handed it to whom. */
    static JsonObject issueTask(StubServer s, JsonObject task) {
        JsonObject o = new JsonObject();
        o.addProperty("TaskInfoId", text(task, "TaskId"));
        o.addProperty("Title", text(task, "TaskTitle"));
        o.addProperty("Desc", text(task, "TaskDesc"));
        o.addProperty("Deadline", text(task, "Deadline"));
        o.addProperty("Color", text(task, "Color"));
        o.addProperty("TaskStatus", "1".equals(text(task, "Status")) ? 1 : 0);
        o.addProperty("DeliveryUser", text(s.find("users", "UserId", text(task, "CreatorId")), "FirstName"));
        o.addProperty("ReceiveUser", text(s.find("users", "UserId", text(task, "ManagerId")), "FirstName"));
        return o;
    }

    /** One issue as the searches show it (BVisitSearchIssue), with the rank of the user who reported it. */
    private static JsonObject searchIssue(StubServer s, JsonObject report, JsonObject issue) {
        JsonObject o = new JsonObject();
        o.addProperty("Rank", text(s.find("users", "UserId", text(report, "UserId")), "Rank"));
        for (String f : new String[]{"BoutiqueVisitId", "StoreId", "DomainId", "UserId", "UserName", "TemplateName", "CategoryTag", "StoreName"}) {
            o.addProperty(f, text(report, f));
        }
        o.addProperty("IssueId", text(issue, "IssueId"));
        o.addProperty("IssueDesc", text(issue, "IssueDesc"));
        o.addProperty("QuestionnaireTitle", text(report, "Title"));
        o.addProperty("BoutiqueVisitDate", text(report, "Date"));
        JsonArray tasks = new JsonArray();
        int done = 0;
        for (JsonElement t : s.where("tasks", "DataSourceId", text(issue, "IssueId"))) {
            JsonObject o2 = issueTask(s, t.getAsJsonObject());
            if (o2.get("TaskStatus").getAsInt() == 1) done++;
            tasks.add(o2);
        }
        o.addProperty("TotalTask", tasks.size());
        o.addProperty("CompletedTask", done);
        JsonObject detail = issue.deepCopy();
        detail.add("TaskList", tasks);
        detail.addProperty("QuestionnaireTitle", text(report, "Title"));
        detail.addProperty("StoreName", text(report, "StoreName"));
        detail.addProperty("Template", text(report, "TemplateName"));
        o.add("Issue", detail);
        return o;
    }

    /** One issue of the company's reports by its IssueId (as the searches show it). */
    private Object issueDetail(StubServer.Call c) throws Exception {
        for (JsonElement r : table("reports")) {
            JsonObject report = r.getAsJsonObject();
            if (!text(report, "OwnerId").equals(text(c.user, "OwnerId"))) continue;
            for (JsonElement is : issues(report)) {
                if (text(is.getAsJsonObject(), "IssueId").equals(c.param("IssueId"))) return StubServer.ok(searchIssue(s, report, is.getAsJsonObject()));
            }
        }
        return checkListIssueDetail != null ? checkListIssueDetail.answer(c) : StubServer.error(1, "No such issue");
    }

    private JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    private JsonObject template(JsonArray templates, String id) {
        for (JsonElement t : templates) {
            if (text(t.getAsJsonObject(), "TemplateId").equalsIgnoreCase(id)) return t.getAsJsonObject();
        }
        return null;
    }

    /** The old-format template of the signed-in user's company with this id, or null. */
    private JsonObject template(StubServer.Call c, String id) {
        JsonObject t = template(s.db.getAsJsonObject("checklist").getAsJsonArray("oldTemplates"), id);
        return t != null && text(t, "OwnerId").equals(text(c.user, "OwnerId")) ? t : null;
    }

    /** The categories of a template with their items, in their order. */
    private Object templateDetail(StubServer.Call c) {
        JsonObject t = template(c, c.param("TemplateId"));
        if (t == null) return StubServer.error(1, "No such template");
        JsonArray out = new JsonArray();
        for (JsonElement cat : table("categories")) {
            if (text(cat.getAsJsonObject(), "TemplateId").equals(text(t, "TemplateId"))) out.add(cat);
        }
        return StubServer.ok(out);
    }
}
