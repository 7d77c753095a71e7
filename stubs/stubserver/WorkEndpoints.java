package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import static stubserver.StubServer.text;

/**
 * Part of the server stand-in (see StubServer): the endpoints of the work features (tasks, daily
 * log, visual display ...). Their records are in stubs/stubserver/work.json (or the file named by
 * the system property stubserver.work), added to the server's records: task types, tasks, log books and their records, kept per
 * company (OwnerId). Lists are what the signed-in user may see (a task they created, manage, take
 * part in or are reminded of; a log book they are a member of); adds store a new record.
 */
final class WorkEndpoints {

    private final StubServer s;

    WorkEndpoints(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) throws IOException {
        JsonObject seed = StubServer.seed("work");
        for (String table : seed.keySet()) {
            if (!table.startsWith("_")) s.table(table).addAll(seed.getAsJsonArray(table));
        }
        WorkEndpoints w = new WorkEndpoints(s);
        s.on("TKProject/GetTaskTypeList", w::taskTypes);
        s.on("TaskNew/GetGoingTask", w::goingTasks);
        s.on("TaskNew/GetUrgeTask", w::urgedTasks);
        s.on("Task/AddTaskInfo", w::addTask);
        s.on("Task/GetFinishedTask", w::finishedTasks);
        s.on("Task/GetTaskDetail", w::taskDetail);
        s.on("DynamicForms/DetailWithApp", w::formDetail);
        s.on("TaskNew/GetUserFormListByTaskId", w::taskForms);
        s.on("TaskNew/SubmitTabCondition", c -> w.saveTaskForm(c, false));
        s.on("TaskNew/UpdateTabCondition", c -> w.saveTaskForm(c, true));
        s.on("TaskNew/DeleteUserForm", w::deleteTaskForm);
        s.on("TaskNew/UpdateTabConditionStatus", w::submitTaskForms);
        s.on("HandOverBook/GetLogBookList", w::logBooks);
        s.on("HandOverBook/AddLogBook", w::addLogBook);
        s.on("HandOverBook/GetLogBookContentListNew", w::logBookRecords);
        s.on("HandOverBook/CheckTimeLine", w::timeLineDeleted);
        s.on("HandOverBook/GetUserFormByTimeLineId", w::userFormOfTimeLine);
        s.on("HandOverBook/GetLogBookTemplateList", w::logBookTemplates);
        s.on("HandOverBook/GetLogBookTemplateFormList", w::logBookTemplate);
        s.on("dynamicuserforms/GetDraft", w::formDraft);
        s.on("dynamicuserforms/AddDraft", w::addFormDraft);
        s.on("HandOverBook/DeleteDraft", w::deleteFormDrafts);
        s.on("HandOverBook/GetLogBookTag", c -> StubServer.ok(w.mine("logBookTags", c)));
        s.on("TaskGroup/SearchTaskGroups", w::taskGroups);
        s.on("TaskGroup/SearchTaskGroupsStatus", w::taskGroupCounts);
        s.on("VisualDisplayNew/GetFollowStore", w::followedStores);
        s.on("VisualDisplayNew/GetVisualDisplayListByPage", w::storeDisplays);
        s.on("DataReport/QuerySubForms", w::subForms);
        s.on("DataReport/QuerySubFormContent", w::subFormContent);
        s.on("DataReport/QuerySubFormData", w::subFormData);
        s.on("DataReport/CreateSubFormData", w::createSubFormData);
        s.on("DataReport/QueryDomainLists", w::domainLists);
        s.on("Store/GetStoreListByCoordinate", w::storesByCoordinate);
        s.on("Store/StoreSignIn", w::storeSignIn);
        s.on("api/flow/has/changeGps", w::gpsChangeNeedsApproval);
        s.on("api/store/edit/gps", w::editStoreGps);
        s.on("Currency/IsHasRedReminds", w::hasRedReminds);
        s.on("Currency/DeleteRedRemind", w::deleteRedRemind);
        s.on("KPIReport/GetKPISalesDataList", w::kpiSales);
        s.on("DefectProp/PageAPPDefectPropRequestList", w::defectRequests);
        // ---- defect requests: apply and detail; e-learning; VM projects ----
        s.on("Code", c -> w.goods(c, "SkuCode", c.param("skuCode")));
        s.on("detail", c -> w.goods(c, "Id", c.param("Id")));
        s.on("DefectProp/GetDefectPropSyncData", w::defectPropData);
        s.on("DefectProp/BuildDPRequest", w::buildDefectRequest);
        s.on("DefectProp/GetDefectPropDetail", w::defectDetail);
        s.on("DefectProp/CommitDefectRequestTrack", w::defectNote);
        s.on("DefectProp/DPRequestStatusChange", w::defectStatusChange);
        s.on("DefectProp/GetDPResultsType", c -> w.mine("defectResultsTypes", c).stream().map(t -> StubServer.without(t, "OwnerId")).collect(java.util.stream.Collectors.toList()));
        s.on("DefectProp/DPResultsTypeChange", w::defectResultsTypeChange);
        s.on("Elearning/GetCourseList", w::courses);
        s.on("Elearning/GetCourse", w::course);
        s.on("Elearning/UploadLearnRecord", w::learnRecord);
        s.on("Elearning/GetLearnRecordList", w::learnRecords);
        s.on("Elearning/GetPaperList", w::papers);
        s.on("Elearning/GetQuestionList", w::questions);
        s.on("Elearning/UploadExam", w::uploadExam);
        s.on("Elearning/GetExamRecordList", w::examRecords);
        s.on("VMProjectNew/GetVMProjectList", w::vmProjects);
        s.on("VMProjectNew/GetVMProjectTypes", w::vmProjectTypes);
        s.on("VMProjectNew/GetVMStoreList", w::vmProjectStores);
        s.on("VMProjectNew/GetVMProjectDetail", w::vmProjectDetail);
        // ---- task detail: comments and their threads, finish, review, accept, edit, result pictures ----
        s.on("Task/AddTaskComment", w::addTaskComment);
        s.on("Task/GetTaskCommentDetail", w::taskCommentThread);
        s.on("Task/AddTaskCommentDetail", w::addTaskCommentReply);
        s.on("Task/DelTaskCommentDetail", w::deleteTaskCommentReply);
        s.on("Task/UpdateTaskStatus", w::finishTask);
        s.on("Task/ActorFinishedTask", w::actorFinishTask);
        s.on("TaskNew/UpdateTaskStatus", w::reviewTask);
        s.on("TKProject/ReceiveTask", w::receiveTask);
        s.on("Task/EditTask", w::editTask);
        s.on("TaskNew/AddTaskIMG", w::taskResultPictures);
        // ---- task list: finished search, reminders ----
        s.on("Task/SearchFinishedTask", w::searchFinishedTasks);
        s.on("Task/TaskReminders", w::taskReminders);
        // ---- task group dashboard: detail, items, stores ----
        s.on("TaskGroup/GetTaskGroupDetail", w::taskGroupDetail);
        s.on("TaskGroup/GetTaskGroupItemList", w::taskGroupItems);
        s.on("TaskGroup/GetTaskGroupStoreList", w::taskGroupStores);
        // ---- task groups: add and edit a draft, release it, checklist templates, overdue and a store's tasks ----
        s.on("TaskGroup/GetTaskGroupTemplates", w::groupTemplates);
        s.on("TaskGroupTemplate/GetTaskGroupTemplateItems", w::groupTemplateItems);
        s.on("TaskGroupTemplate/CheckedTemplates", w::checkedGroupTemplates);
        s.on("TaskGroup/SaveTaskGroupWithAPP", w::saveTaskGroup);
        s.on("TaskGroup/GetTaskGroupWithApp", w::taskGroupDraft);
        s.on("TaskGroup/ReleaseTaskGroupWithAPP", w::releaseTaskGroups);
        s.on("TaskGroup/GetExceedTaskList", w::groupOverdueTasks);
        s.on("TaskGroup/GetStoreTaskList", w::groupStoreTasks);
        s.on("TaskGroup/GetStoreTasksStatus", w::groupStoreTaskCounts);
        // ---- log book: all of the user's, a store's, comments on a record ----
        s.on("HandOverBook/GetAllLogBookList", w::allLogBooks);
        s.on("HandOverBook/GetLogBook", w::storeLogBook);
        s.on("HandOverBook/PostLogBookComment", w::commentLogBookRecord);
        s.on("HandOverBook/GetTimeLine", w::oneLogBookRecord);
        s.on("DynamicUserForms/GetSceneList", c -> w.lastEntries(c, false));
        s.on("DynamicUserForms/CopyDraft", c -> w.lastEntries(c, true));
        // ---- task templates (modules): a task made from one is copied ----
        s.on("Task/GetTaskModulesAll", w::taskModules);
        // ---- log book: send a record, search, messages ----
        s.on("HandOverBook/CheckContent", w::checkLogBookRecord);
        s.on("HandOverBook/PostContent", w::postLogBookRecord);
        s.on("HandOverBook/SearchLogBook", w::searchLogBooks);
        s.on("HandOverBook/SearchLogBookContent", w::searchLogBookRecords);
        s.on("HandOverBook/GetLogBookMsg", w::logBookMessages);
        s.on("HandOverBook/PostMsg", w::readLogBookMessages);
        // ---- KPI entry ----
        s.on("KPIReport/SetKPISalesData", w::setKpiSales);
        // ---- KPI charts ----
        s.on("KPIReport/GetSubDomainKPIData", w::subDomainKpi);
        // The KPI area picker's tree: the user's area, its top without a parent (the picker looks
        // for a null ParentDomainId), and the areas below it.
        s.on("KPIReport/GetMinDomainTreeByReport", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject d : w.mine("domains", c)) {
                if (!text(d, "DomainNo").startsWith(text(c.user, "DomainNo"))) continue;
                JsonObject o = StubServer.without(d, "OwnerId");
                if (text(d, "DomainId").equals(text(c.user, "DomainId"))) o.remove("ParentDomainId");
                out.add(o);
            }
            return StubServer.ok(out);
        });
        // ---- KPI traffic entry, deletes by day, the chart's filter and store list, a form's sales day ----
        s.on("KPIReport/GetKPITrafficDataList", w::kpiTraffic);
        s.on("KPIReport/SetKPITrafficData", w::setKpiTraffic);
        s.on("KPIReport/DeleteKPITrafficData", c -> w.deleteKpiDay(c, "kpiTraffic"));
        s.on("KPIReport/DeleteKPISalesData", c -> w.deleteKpiDay(c, "kpiSales"));
        s.on("KPIReport/GetStoreTypeList", c -> w.storeFacets(c, "StoreTypeId", "StoreTypeName"));
        s.on("KPIReport/GetBrandList", c -> w.storeFacets(c, "BrandId", "BrandName"));
        s.on("KPIReport/GetSubDomainKPIDataByStore", w::storesKpi);
        s.on("DynamicForms/GetSealsData", w::salesOfDay);
        // ---- data report: change and delete a record ----
        s.on("DataReport/UpdateSubFormData", w::updateSubFormData);
        s.on("DataReport/DeleteSubFormData", w::deleteSubFormData);
        // ---- a task's manager and issue link, a group task, a form's KPI sales, the KPI dashboard (on BI_URL) ----
        s.on("Task/ModifyTaskManager", w::changeTaskManager);
        s.on("Task/GetIssueTask", w::issueOfTask);
        s.on("TaskGroup/GetTaskGroupItemDetail", w::groupItemDetail);
        s.on("kpi/GetData", w::kpiSalesOfDay);
        s.on("v1/api/kpi/report/sales/summary", w::kpiSummary);
        s.on("v1/api/kpi/report/sales/details", w::kpiDetails);
        s.on("v1/api/kpi/report/sales/rankings", w::kpiRankings);
        s.on("v1/api/kpi/report/sales/trend", w::kpiTrend);
    }

    private JsonArray table(String name) {
        return s.table(name);
    }

    /** The records of a table that belong to the caller's company. */
    List<JsonObject> mine(String name, StubServer.Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(name)) {
            if (text(e.getAsJsonObject(), "OwnerId").equals(text(c.user, "OwnerId"))) out.add(e.getAsJsonObject());
        }
        return out;
    }


    /** A user reference {UserId, UserName, UserRank} as the task and log book screens read it. */
    JsonObject userRef(String userId) {
        JsonObject o = new JsonObject();
        JsonObject u = s.find("users", "UserId", userId);
        o.addProperty("UserId", userId);
        o.addProperty("UserName", s.userName(userId));
        o.addProperty("UserRank", u == null ? 0 : u.get("Rank").getAsInt());
        return o;
    }

    /** userRef with the rank under "Rank", as the message and member beans read it. */
    JsonObject rankedUserRef(String userId) {
        JsonObject u = userRef(userId);
        u.addProperty("Rank", u.remove("UserRank").getAsInt());
        return u;
    }

    static boolean hasUser(JsonObject record, String field, String userId) {
        JsonElement list = record.get(field);
        if (list == null || !list.isJsonArray()) return false;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject u = e.getAsJsonObject();
            if (userId.equals(text(u, "UserId")) || userId.equals(text(u, "MemberId"))) return true;
        }
        return false;
    }

    // ---- tasks ----

    private Object taskTypes(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject t : mine("taskTypes", c)) out.add(StubServer.without(t, "OwnerId"));
        return StubServer.ok(out);
    }

    /**
     * Whether the task is on the caller's list of request type TKRequestType: 1 created by me, 2 I
     * manage, 3 I take part in, 5 I'm reminded of (cc), 6 waiting for my approval; 0 and 4 all of
     * these.
     */
    private static boolean onList(JsonObject t, String me, int type) {
        boolean created = me.equals(text(t, "CreatorId"));
        boolean manages = me.equals(text(t, "ManagerId"));
        boolean actor = hasUser(t, "Actors", me);
        boolean cc = hasUser(t, "SpecialReminds", me);
        switch (type) {
            case 1: return created;
            case 2: return manages;
            case 3: return actor;
            case 5: return cc;
            case 6: return created && StubServer.flag(t, "IsNeedAudit");
            default: return created || manages || actor || cc;
        }
    }

    /**
     * A stored task as the app's Task: names of creator, manager and actors filled in; a task with a
     * form (FormId) gives its id, name, how it is filled (SubmitType) and whether it was (SubmitTab);
     * a task made from an issue (DataSourceId) links to it (TaskLink).
     */
    private JsonObject task(JsonObject t, String me) {
        JsonObject o = StubServer.without(t, "OwnerId", "Actors", "SpecialReminds", "FormId");
        JsonObject form = dynamicForm(text(t, "OwnerId"), text(t, "FormId"));
        if (form != null) {
            o.addProperty("TABLEConditionID", text(form, "Id"));
            o.add("ConditionTabName", form.get("Name"));
            o.add("SubmitType", form.get("SubmitType"));
            o.addProperty("SubmitTab", t.has("SubmitTab") ? t.get("SubmitTab").getAsInt() : 0);
        }
        o.addProperty("Creator", s.userName(text(t, "CreatorId")));
        o.addProperty("Manager", s.userName(text(t, "ManagerId")));
        JsonArray actors = new JsonArray();
        for (JsonElement a : t.getAsJsonArray("Actors")) actors.add(userRef(text(a.getAsJsonObject(), "UserId")));
        o.add("Actors", actors);
        o.add("TaskUser", actors.deepCopy());
        JsonArray cc = new JsonArray();
        for (JsonElement a : t.getAsJsonArray("SpecialReminds")) cc.add(userRef(text(a.getAsJsonObject(), "UserId")));
        o.add("SpecialReminds", cc);
        JsonObject type = null;
        for (JsonElement e : table("taskTypes")) {
            if (text(e.getAsJsonObject(), "TaskTypeId").equals(text(t, "TaskTypeId"))) type = e.getAsJsonObject();
        }
        o.addProperty("TaskTypeName", text(type, "Name"));
        o.addProperty("IsUnLock", true);
        o.addProperty("IsReceive", t.get("Status").getAsInt() != -1);
        o.addProperty("IsAudit", me.equals(text(t, "CreatorId")) && StubServer.flag(t, "IsNeedAudit"));
        o.add("TitleImgUrls", o.remove("ImagesUrls"));
        JsonArray finished = new JsonArray();
        for (JsonElement a : actors) {
            JsonObject u = a.getAsJsonObject();
            for (JsonElement f : t.getAsJsonArray("Actors")) {
                if (text(f.getAsJsonObject(), "UserId").equals(text(u, "UserId")) && StubServer.flag(f.getAsJsonObject(), "IsFinish")) {
                    u.addProperty("IsFinish", 1);
                    finished.add(u);
                }
            }
        }
        o.add("TaskUser", actors.deepCopy());
        o.add("TaskFinishUser", finished);
        JsonArray children = new JsonArray();
        for (JsonElement e : table("tasks")) {
            JsonObject child = e.getAsJsonObject();
            if (text(child, "ParentTaskId").equals(text(t, "TaskId")) && !text(t, "TaskId").isEmpty()) {
                children.add(StubServer.without(child, "OwnerId", "Actors", "SpecialReminds", "FormId", "ImagesUrls", "TaskImgs"));
            }
        }
        o.add("ChildTasks", children);
        o.add("TaskComments", taskComments(text(t, "TaskId")));
        o.add("TaskLink", taskLink(t));
        return o;
    }

    /** Ongoing tasks (status -1 to accept, 0 going) on the asked list, newest first, by page; SearchVal filters titles. */
    private Object goingTasks(StubServer.Call c) {
        String me = text(c.user, "UserId");
        int type = intParam(c, "TKRequestType", 0);
        String search = c.param("SearchVal").toLowerCase();
        JsonArray typeIds = c.data != null && c.data.isJsonObject() && c.data.getAsJsonObject().get("TaskTypeIds") instanceof JsonArray
                ? c.data.getAsJsonObject().getAsJsonArray("TaskTypeIds") : new JsonArray();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : mine("tasks", c)) {
            int status = t.get("Status").getAsInt();
            if ((status == -1 || status == 0) && onList(t, me, type)
                    && text(t, "TaskTitle").toLowerCase().contains(search)
                    && (typeIds.size() == 0 || typeIds.toString().contains("\"" + text(t, "TaskTypeId") + "\""))) {
                rows.add(t);
            }
        }
        rows.sort((a, b) -> text(b, "CreateDate").compareTo(text(a, "CreateDate")));
        int size = Math.max(1, intParam(c, "PageSize", 10));
        int page = Math.max(1, intParam(c, "PageIndex", 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) out.add(task(rows.get(i), me));
        JsonObject o = new JsonObject();
        o.addProperty("Total", rows.size());
        o.add("Rows", out);
        return o;
    }

    /** Ongoing tasks on the asked list past their deadline: the ones to urge. */
    private Object urgedTasks(StubServer.Call c) {
        String me = text(c.user, "UserId");
        int type = intParam(c, "TKRequestType", 0);
        JsonArray out = new JsonArray();
        for (JsonObject t : mine("tasks", c)) {
            if (t.get("Status").getAsInt() == 0 && onList(t, me, type)
                    && !text(t, "Deadline").isEmpty() && text(t, "Deadline").compareTo(StubServer.now()) < 0) {
                out.add(task(t, me));
            }
        }
        return out;
    }

    /**
     * The caller's finished tasks (status 1), latest finished first, ten at a time: the newest
     * (IsNew) or those finished before LastDateTime.
     */
    private Object finishedTasks(StubServer.Call c) {
        String me = text(c.user, "UserId");
        String before = "true".equalsIgnoreCase(c.param("IsNew")) || c.param("LastDateTime").isEmpty() ? "9999" : c.param("LastDateTime");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : mine("tasks", c)) {
            if (t.get("Status").getAsInt() == 1 && onList(t, me, 0) && text(t, "FinishedDate").compareTo(before) < 0) rows.add(t);
        }
        rows.sort((a, b) -> text(b, "FinishedDate").compareTo(text(a, "FinishedDate")));
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(10, rows.size()); i++) out.add(task(rows.get(i), me));
        return StubServer.ok(out);
    }

    /** The caller's task TaskId (one on their lists), or null. */
    private JsonObject myTask(StubServer.Call c, String taskId) {
        for (JsonObject t : mine("tasks", c)) {
            if (text(t, "TaskId").equals(taskId) && onList(t, text(c.user, "UserId"), 0)) return t;
        }
        return null;
    }

    private Object taskDetail(StubServer.Call c) {
        JsonObject t = myTask(c, c.param("TaskId"));
        return t == null ? StubServer.error(1, "No such task.") : StubServer.ok(task(t, text(c.user, "UserId")));
    }

    private static StubServer.Plain plain(int status, String text) {
        return new StubServer.Plain(status, "text/plain", text.getBytes(StandardCharsets.UTF_8));
    }

    /** A form of the company (ID) as the app's TableDetail. */
    private Object formDetail(StubServer.Call c) {
        JsonObject def = dynamicForm(text(c.user, "OwnerId"), c.param("ID"));
        return def == null ? plain(404, "No such form.") : tableModel(def);
    }

    /** The form of a task (TaskId) and the copies filled for it, oldest first. */
    private Object taskForms(StubServer.Call c) {
        JsonObject t = myTask(c, c.param("TaskId"));
        JsonObject def = t == null ? null : dynamicForm(text(t, "OwnerId"), text(t, "FormId"));
        if (def == null) return plain(404, "No such form.");
        JsonArray list = new JsonArray();
        for (JsonElement e : table("userForms")) {
            if (text(e.getAsJsonObject(), "TaskId").equals(text(t, "TaskId"))) list.add(filled(e.getAsJsonObject(), def));
        }
        JsonObject o = new JsonObject();
        o.add("TableModel", tableModel(def));
        o.add("UserFromList", list);
        return o;
    }

    /** The copy userformId of a going task of the caller, if the caller added it or manages the task, else null. */
    private JsonObject myTaskCopy(StubServer.Call c, String id) {
        JsonObject copy = s.find("userForms", "Id", id);
        JsonObject t = copy == null ? null : myTask(c, text(copy, "TaskId"));
        String me = text(c.user, "UserId");
        return t != null && t.get("Status").getAsInt() == 0
                && (me.equals(text(copy, "AddUserId")) || me.equals(text(t, "ManagerId"))) ? copy : null;
    }

    /**
     * A copy of a going task's form filled by the caller (TaskID, TableId, UserFormItems) is kept: a
     * new one, or (update) the values of the copy Id replaced; values of items the form doesn't have
     * are refused. A single-copy form (SubmitType 0) is filled (SubmitTab 1) once kept.
     */
    private Object saveTaskForm(StubServer.Call c, boolean update) {
        JsonObject d = c.data.getAsJsonObject();
        JsonObject t = myTask(c, text(d, "TaskID"));
        JsonObject def = t == null ? null : dynamicForm(text(t, "OwnerId"), text(t, "FormId"));
        if (def == null || !text(def, "Id").equals(text(d, "TableId"))) return plain(404, "No such form.");
        JsonObject copy = update ? myTaskCopy(c, text(d, "Id")) : new JsonObject();
        if (copy == null || t.get("Status").getAsInt() != 0) return plain(403, "The form can't be changed.");
        JsonArray items = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("UserFormItems")) {
            JsonObject v = e.getAsJsonObject();
            if (!def.getAsJsonArray("Items").toString().contains("\"Id\":" + text(v, "FormItemId") + ",")) {
                return plain(400, "Unknown form item.");
            }
            JsonObject i = new JsonObject();
            i.addProperty("FormItemId", Integer.parseInt(text(v, "FormItemId")));
            i.add("Content", v.get("Content"));
            items.add(i);
        }
        if (!update) {
            int id = 9000;
            for (JsonElement e : table("userForms")) id = Math.max(id, e.getAsJsonObject().get("Id").getAsInt());
            copy.addProperty("OwnerId", text(t, "OwnerId"));
            copy.addProperty("Id", id + 1);
            copy.add("FormId", def.get("Id"));
            copy.addProperty("TaskId", text(t, "TaskId"));
            copy.addProperty("AddUserId", text(c.user, "UserId"));
            table("userForms").add(copy);
        }
        for (int n = 0; n < items.size(); n++) items.get(n).getAsJsonObject().addProperty("Id", copy.get("Id").getAsInt() * 100 + n + 1);
        copy.add("Items", items);
        if (def.get("SubmitType").getAsInt() == 0) t.addProperty("SubmitTab", 1);
        return StubServer.ok(copy.get("Id"));
    }

    private Object deleteTaskForm(StubServer.Call c) {
        JsonObject copy = myTaskCopy(c, c.param("userformId"));
        if (copy == null) return plain(403, "The form can't be deleted.");
        table("userForms").remove(copy);
        return StubServer.ok(null);
    }

    /** The copies filled for a going task the caller manages are submitted (SubmitTab 1); there must be one. */
    private Object submitTaskForms(StubServer.Call c) {
        JsonObject t = myTask(c, c.param("TaskId"));
        if (t == null || t.get("Status").getAsInt() != 0 || !text(t, "ManagerId").equals(text(c.user, "UserId"))) {
            return plain(403, "The form can't be submitted.");
        }
        if (s.find("userForms", "TaskId", text(t, "TaskId")) == null) return plain(400, "No form filled.");
        t.addProperty("SubmitTab", 1);
        return StubServer.ok(true);
    }

    /** A new task of the caller: the manager chosen (else the caller), actors and cc users as sent. */
    private Object addTask(StubServer.Call c) {
        String title = c.param("TaskTitle").trim();
        if (title.isEmpty()) return StubServer.error(1, "The task has no title.");
        JsonObject d = c.data.getAsJsonObject();
        JsonObject t = new JsonObject();
        t.addProperty("OwnerId", text(c.user, "OwnerId"));
        t.addProperty("TaskId", "T" + UUID.randomUUID().toString().substring(0, 8));
        t.addProperty("TaskTitle", title);
        t.addProperty("TaskDesc", c.param("TaskDesc"));
        t.addProperty("CreatorId", text(c.user, "UserId"));
        t.addProperty("ManagerId", c.param("Manager").isEmpty() ? text(c.user, "UserId") : c.param("Manager"));
        t.add("Actors", users(d.get("Actors")));
        t.add("SpecialReminds", users(d.get("SpecialReminds")));
        t.addProperty("Status", 0);
        t.addProperty("TaskImportance", intParam(c, "Importance", 0));
        t.addProperty("TaskTypeId", c.param("TaskTypeId"));
        t.addProperty("ParentTaskId", c.param("ParentTaskId"));
        t.addProperty("CreateDate", StubServer.now());
        if (!c.param("Deadline").isEmpty()) t.addProperty("Deadline", c.param("Deadline"));   // none: no deadline (null)
        if (d.get("ImagesUrls") instanceof JsonArray) t.add("ImagesUrls", d.get("ImagesUrls"));
        if (intParam(c, "EnumTaskType", 1000) == 2000) {   // made from a task template: its items in the title
            if (s.find("taskModules", "ModuleId", c.param("ModuleId")) == null) return StubServer.error(1, "No such task template.");
            t.addProperty("EnumTaskType", 2000);
            t.addProperty("ModuleId", c.param("ModuleId"));
        }
        table("tasks").add(t);
        return StubServer.ok(t.get("TaskId").getAsString());
    }

    /** [{UserId}] of a sent user list (TaskUser[] or null). */
    private static JsonArray users(JsonElement list) {
        JsonArray out = new JsonArray();
        if (list == null || !list.isJsonArray()) return out;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject u = new JsonObject();
            u.addProperty("UserId", text(e.getAsJsonObject(), "UserId"));
            out.add(u);
        }
        return out;
    }

    private static int intParam(StubServer.Call c, String name, int dflt) {
        try {
            return Integer.parseInt(c.param(name));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    // ---- daily log (log books) ----

    /** A stored log book as the app's LogBook: members with names, its newest record. */
    JsonObject logBook(JsonObject b, String me) {
        JsonObject o = StubServer.without(b, "OwnerId", "Members", "TopBy", "MutedBy");
        JsonArray users = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("Members")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject u = rankedUserRef(text(m, "MemberId"));
            u.addProperty("IsAdmin", StubServer.flag(m, "IsAdmin"));
            users.add(u);
        }
        o.add("LogBookUser", users);
        JsonObject newest = null;
        for (JsonElement e : table("logBookContents")) {
            JsonObject r = e.getAsJsonObject();
            if (text(r, "LogBookId").equals(text(b, "LogBookId"))
                    && (newest == null || text(r, "CreateDate").compareTo(text(newest, "CreateDate")) > 0)) newest = r;
        }
        if (newest != null) {
            o.addProperty("LogBookNewRecord", s.userName(text(newest, "UserId")) + ": " + text(newest, "Content"));
            o.addProperty("LogBookNewRecordTime", text(newest, "CreateDate"));
        }
        o.addProperty("IsTop", hasUser(b, "TopBy", me));
        o.addProperty("IsNotify", !hasUser(b, "MutedBy", me));
        return o;
    }

    /** The log books the caller is a member of. */
    private Object logBooks(StubServer.Call c) {
        String me = text(c.user, "UserId");
        JsonArray out = new JsonArray();
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject b : mine("logBooks", c)) {
            if (hasUser(b, "Members", me)) books.add(logBook(b, me));
        }
        books.sort((a, b) -> Boolean.compare(StubServer.flag(b, "IsTop"), StubServer.flag(a, "IsTop")));   // pinned first
        books.forEach(out::add);
        return StubServer.ok(out);
    }

    /** A new (custom, type 1) log book named LogBookName with the sent members; the caller is its admin. */
    private Object addLogBook(StubServer.Call c) {
        String name = c.param("LogBookName").trim();
        if (name.isEmpty()) return StubServer.error(1, "The log book has no name.");
        String me = text(c.user, "UserId");
        JsonArray members = new JsonArray();
        JsonObject self = new JsonObject();
        self.addProperty("MemberId", me);
        self.addProperty("IsAdmin", true);
        members.add(self);
        JsonElement sent = c.data.getAsJsonObject().get("Member");
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement e : sent.getAsJsonArray()) {
                if (!me.equals(text(e.getAsJsonObject(), "MemberId"))) members.add(e.deepCopy());
            }
        }
        JsonObject b = new JsonObject();
        b.addProperty("OwnerId", text(c.user, "OwnerId"));
        b.addProperty("LogBookId", "LB" + UUID.randomUUID().toString().substring(0, 8));
        b.addProperty("Title", name);
        b.addProperty("StoreId", "");
        b.addProperty("LogBookType", 1);
        b.addProperty("ThumbImg", "0".equals(c.param("ImgId")) ? "" : c.param("ImgId"));
        b.add("Members", members);
        table("logBooks").add(b);
        return StubServer.ok(null);
    }

    /** The records of the log book LogBookId, newest first, for a member of it (an error for others). */
    private Object logBookRecords(StubServer.Call c) {
        String me = text(c.user, "UserId");
        JsonObject book = s.find("logBooks", "LogBookId", c.param("LogBookId"));
        if (book == null || !hasUser(book, "Members", me)) return StubServer.error(1, "Not a member of this log book.");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table("logBookContents")) {
            if (text(e.getAsJsonObject(), "LogBookId").equals(text(book, "LogBookId"))) rows.add(e.getAsJsonObject());
        }
        rows.sort((a, b) -> text(b, "CreateDate").compareTo(text(a, "CreateDate")));
        JsonArray list = new JsonArray();
        for (JsonObject r : rows) list.add(logBookRecord(r, book, me));
        // records the caller still holds (LogBookIds) that were deleted since: gone from its list too
        for (JsonElement id : sentList(c.data.getAsJsonObject().get("LogBookIds"))) {
            JsonObject gone = s.find("logBookDeleted", "ContentId", id.getAsString());
            if (gone != null && text(gone, "LogBookId").equals(text(book, "LogBookId"))) list.add(deletedRecord(gone));
        }
        JsonObject data = new JsonObject();
        data.addProperty("NewTime", rows.isEmpty() ? "" : text(rows.get(0), "CreateDate"));
        data.add("ContentList", list);
        return StubServer.ok(data);
    }

    /** A deleted record (logBookDeleted) as the app's LogBookRecord: its id, marked deleted. */
    static JsonObject deletedRecord(JsonObject gone) {
        JsonObject o = new JsonObject();
        o.add("TimeLineId", gone.get("ContentId"));
        o.addProperty("IsDeleted", true);
        return o;
    }

    /** The users of a list of user ids (a record's ReadBy, LikedBy, AtUserIds) as LogBookUser. */
    private JsonArray logBookUsers(JsonElement ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : sentList(ids)) {
            JsonObject u = rankedUserRef(id.getAsString());
            out.add(u);
        }
        return out;
    }

    /**
     * A log book record (LogBookRecord) of book as the caller (me) sees it: its author, text,
     * category (TagId, named by the company's logBookTags), template, forms, the members it names,
     * who read and liked it (ReadBy, LikedBy), whether the caller keeps it (FavoredBy), and the
     * replies to it.
     */
    JsonObject logBookRecord(JsonObject r, JsonObject book, String me) {
        JsonObject o = new JsonObject();
        o.addProperty("TimeLineId", text(r, "ContentId"));
        o.addProperty("OwnerId", text(book, "OwnerId"));
        o.addProperty("StoreId", text(book, "StoreId"));
        o.addProperty("UserId", text(r, "UserId"));
        o.addProperty("UserName", s.userName(text(r, "UserId")));
        JsonObject u = rankedUserRef(text(r, "UserId"));
        o.add("UserDetail", u);
        o.addProperty("Subject", text(r, "Content"));
        o.addProperty("AddDate", text(r, "CreateDate"));
        // The timeline reads UpdateDate as yyyy/MM/dd HH:mm:ss (DailyLogStoreRecordActivity).
        o.addProperty("UpdateDate", text(r, "CreateDate").replace('-', '/'));
        o.add("Forms", recordForms(r));
        o.addProperty("TemplateId", text(r, "TemplateId"));
        o.addProperty("TagId", text(r, "TagId"));
        o.addProperty("TagDesc", text(s.find("logBookTags", "TagId", text(r, "TagId")), "TagDesc"));
        o.add("LogBookReadUserList", logBookUsers(r.get("ReadBy")));
        o.addProperty("ReadCount", sentList(r.get("ReadBy")).size());
        o.add("LogBookLikeUserList", logBookUsers(r.get("LikedBy")));
        o.addProperty("LikeCount", sentList(r.get("LikedBy")).size());
        o.add("LogBookToUserList", logBookUsers(r.get("AtUserIds")));
        o.addProperty("Favorite", sentList(r.get("FavoredBy")).toString().contains("\"" + me + "\""));
        for (String empty : new String[]{"Images", "Docs"}) {
            o.add(empty, new JsonArray());
        }
        o.add("LogBookReplyList", logBookReplies(r));
        return o;
    }

    /** A dynamic form (definition) of the company by its numeric Id, or null. */
    JsonObject dynamicForm(String ownerId, String id) {
        for (JsonElement e : table("dynamicForms")) {
            JsonObject f = e.getAsJsonObject();
            if (text(f, "OwnerId").equals(ownerId) && text(f, "Id").equals(id)) return f;
        }
        return null;
    }

    /**
     * How many filled copies of a form (formId) in a record await a supplement: the record's
     * template shares the form (its CooperationStatus for the form is not 0) and a required item
     * of the copy is still empty.
     */
    int supplementsAwaited(JsonObject record, String formId) {
        JsonObject t = s.find("logBookTemplates", "Id", text(record, "TemplateId"));
        if (t == null || !(t.get("CooperationStatus") instanceof JsonObject) || intOf(t.getAsJsonObject("CooperationStatus"), formId) == 0) return 0;
        int n = 0;
        for (JsonElement e : s.where("userForms", "TimeLineId", text(record, "ContentId"))) {
            JsonObject copy = e.getAsJsonObject();
            JsonObject def = text(copy, "FormId").equals(formId) ? dynamicForm(text(copy, "OwnerId"), formId) : null;
            for (JsonElement item : def == null ? new JsonArray() : def.getAsJsonArray("Items")) {
                boolean filled = !StubServer.flag(item.getAsJsonObject(), "IsRequired");
                for (JsonElement v : copy.getAsJsonArray("Items")) {
                    filled |= text(v.getAsJsonObject(), "FormItemId").equals(text(item.getAsJsonObject(), "Id"))
                            && !text(v.getAsJsonObject(), "Content").trim().isEmpty();
                }
                if (!filled) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    /**
     * The forms filled in a log book record (its TimeLineId): one entry per form with its name and how
     * many copies were filled (CommitCount), how many of them await a supplement and whether the
     * record's template shares the form (CooperationStatus); single-copy forms (SubmitType 0) give
     * their copy's TimeLineFormId.
     */
    private JsonArray recordForms(JsonObject record) {
        JsonObject template = s.find("logBookTemplates", "Id", text(record, "TemplateId"));
        java.util.Map<String, JsonObject> byForm = new java.util.LinkedHashMap<>();
        for (JsonElement e : table("userForms")) {
            JsonObject u = e.getAsJsonObject();
            if (!text(u, "TimeLineId").equals(text(record, "ContentId"))) continue;
            JsonObject def = dynamicForm(text(u, "OwnerId"), text(u, "FormId"));
            JsonObject f = byForm.computeIfAbsent(text(u, "FormId"), k -> new JsonObject());
            f.addProperty("FormId", u.get("FormId").getAsInt());
            f.addProperty("FormName", text(def, "Name"));
            f.addProperty("SubmitType", def == null ? 0 : def.get("SubmitType").getAsInt());
            f.addProperty("CommitCount", (f.has("CommitCount") ? f.get("CommitCount").getAsInt() : 0) + 1);
            f.addProperty("SupplementCount", supplementsAwaited(record, text(u, "FormId")));
            f.addProperty("CooperationStatus", template != null && template.get("CooperationStatus") instanceof JsonObject
                    ? intOf(template.getAsJsonObject("CooperationStatus"), text(u, "FormId")) : 0);
            if (template != null) f.addProperty("TemplateFormId", text(template, "Id") + "-" + text(u, "FormId"));
            f.addProperty("TimeLineId", text(u, "TimeLineId"));
            f.addProperty("TimeLineFormId", text(u, "TimeLineFormId"));
        }
        JsonArray out = new JsonArray();
        byForm.values().forEach(out::add);
        return out;
    }

    /** Whether the log book record TimeLineId is gone (a bare true/false in Data). */
    private Object timeLineDeleted(StubServer.Call c) {
        return StubServer.ok(s.find("logBookContents", "ContentId", c.param("TimeLineId")) == null);
    }

    /** A definition as the app's TableDetail: Id, Name and its items (FormItems) in order. */
    private static JsonObject tableModel(JsonObject def) {
        JsonObject o = StubServer.without(def, "OwnerId", "Items", "SubmitType");
        JsonArray items = new JsonArray();
        for (JsonElement e : def.getAsJsonArray("Items")) {
            JsonObject i = e.getAsJsonObject().deepCopy();
            List<JsonObject> each = new ArrayList<>(java.util.Collections.singletonList(i));
            if (i.get("FormItemEntitys") instanceof JsonArray) {   // a binding item's values (of the store or product picked)
                for (JsonElement v : i.getAsJsonArray("FormItemEntitys")) each.add(v.getAsJsonObject());
            }
            for (JsonObject x : each) {
                x.addProperty("FormId", def.get("Id").getAsInt());
                x.addProperty("IsShow", true);
            }
            items.add(i);
        }
        o.add("FormItems", items);
        return o;
    }

    /** A kept copy of a form (def) as the app's UserFromList entry: the values with their item types. */
    static JsonObject filled(JsonObject copy, JsonObject def) {
        JsonObject filled = new JsonObject();
        for (String k : new String[]{"Id", "FormId", "AddUserId"}) filled.add(k, copy.get(k));
        JsonArray values = new JsonArray();
        for (JsonElement e : copy.getAsJsonArray("Items")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            v.addProperty("UserFormId", copy.get("Id").getAsInt());
            for (JsonElement item : def.getAsJsonArray("Items")) {
                if (text(item.getAsJsonObject(), "Id").equals(text(v, "FormItemId"))) {
                    v.add("FormItemType", item.getAsJsonObject().get("FormItemType"));
                }
            }
            values.add(v);
        }
        filled.add("UserFormItems", values);
        return filled;
    }

    /**
     * The filled copy TimeLineFormId of a log book form, for a member of the log book: the form's
     * definition (TableModel) and the copy's values (UserFromList).
     */
    private Object userFormOfTimeLine(StubServer.Call c) {
        JsonObject copy = s.find("userForms", "TimeLineFormId", c.param("TimeLineFormId"));
        JsonObject record = copy == null ? null : s.find("logBookContents", "ContentId", text(copy, "TimeLineId"));
        JsonObject book = record == null ? null : s.find("logBooks", "LogBookId", text(record, "LogBookId"));
        if (book == null || !hasUser(book, "Members", text(c.user, "UserId"))) return StubServer.error(1, "No such form.");
        JsonObject def = dynamicForm(text(c.user, "OwnerId"), text(copy, "FormId"));
        JsonArray list = new JsonArray();
        list.add(filled(copy, def));
        JsonObject o = new JsonObject();
        o.add("TableModel", tableModel(def));
        o.add("UserFromList", list);
        return StubServer.ok(o);
    }

    /** The record templates (Id, Name) of the company that the log book LogBookId uses. */
    private Object logBookTemplates(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject t : mine("logBookTemplates", c)) {
            if (!t.getAsJsonArray("LogBookIds").toString().contains("\"" + c.param("LogBookId") + "\"")) continue;
            JsonObject o = new JsonObject();
            o.add("Id", t.get("Id"));
            o.add("Name", t.get("Name"));
            out.add(o);
        }
        return StubServer.ok(out);
    }

    /** A record template with its forms (each form's name and how it is filled, from its definition). */
    private Object logBookTemplate(StubServer.Call c) {
        JsonObject t = null;
        for (JsonObject e : mine("logBookTemplates", c)) {
            if (text(e, "Id").equals(c.param("TemplateId"))) t = e;
        }
        if (t == null) return StubServer.error(1, "No such template.");
        JsonObject o = new JsonObject();
        o.add("id", t.get("Id"));
        o.add("name", t.get("Name"));
        o.addProperty("isAllowText", true);
        o.addProperty("isAllowImg", true);
        o.addProperty("isAllowForm", true);
        JsonArray forms = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("FormIds")) {
            JsonObject def = dynamicForm(text(c.user, "OwnerId"), e.getAsString());
            if (def == null) continue;
            JsonObject f = new JsonObject();
            f.addProperty("id", text(t, "Id") + "-" + e.getAsString());
            f.add("formId", def.get("Id"));
            f.add("formName", def.get("Name"));
            f.add("submitType", def.get("SubmitType"));
            f.addProperty("copyStatus", t.get("CopyStatus") instanceof JsonObject ? intOf(t.getAsJsonObject("CopyStatus"), e.getAsString()) : 0);
            f.addProperty("cooperationStatus", t.get("CooperationStatus") instanceof JsonObject ? intOf(t.getAsJsonObject("CooperationStatus"), e.getAsString()) : 0);
            forms.add(f);
        }
        o.add("LogBookTemplateFormList", forms);
        return StubServer.ok(o);
    }

    /** The caller's draft of a form (formId) for a log book (logicKey): the form and the filled copies kept, if any. */
    private Object formDraft(StubServer.Call c) {
        JsonObject def = dynamicForm(text(c.user, "OwnerId"), c.param("formId"));
        if (def == null) return new StubServer.Plain(404, "text/plain", "No such form.".getBytes(StandardCharsets.UTF_8));
        JsonObject o = new JsonObject();
        o.addProperty("LogicKey", c.param("logicKey"));
        o.add("FormId", def.get("Id"));
        o.add("Form", tableModel(def));
        for (JsonElement e : table("formDrafts")) {
            JsonObject d = e.getAsJsonObject();
            if (text(d, "UserId").equals(text(c.user, "UserId")) && text(d, "LogicKey").equals(c.param("logicKey"))
                    && text(d, "FormId").equals(c.param("formId"))) o.add("UserFormDtos", d.get("UserFormDtos"));
        }
        return o;
    }

    /**
     * Keeps the caller's filled copies of a form (UserFormDtos) as the draft of the log book
     * (LogicKey), in place of any earlier one; values of items the form doesn't have are refused.
     */
    private Object addFormDraft(StubServer.Call c) {
        JsonObject d = c.data.getAsJsonObject();
        JsonObject def = dynamicForm(text(c.user, "OwnerId"), text(d, "FormId"));
        if (def == null) return new StubServer.Plain(404, "text/plain", "No such form.".getBytes(StandardCharsets.UTF_8));
        JsonArray copies = d.get("UserFormDtos") instanceof JsonArray ? d.getAsJsonArray("UserFormDtos") : new JsonArray();
        for (JsonElement copy : copies) {
            for (JsonElement v : copy.getAsJsonObject().getAsJsonArray("UserFormItems")) {
                if (!def.getAsJsonArray("Items").toString().contains("\"Id\":" + text(v.getAsJsonObject(), "FormItemId") + ",")) {
                    return new StubServer.Plain(400, "text/plain", "Unknown form item.".getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        JsonArray drafts = table("formDrafts");
        for (int i = drafts.size() - 1; i >= 0; i--) {
            JsonObject old = drafts.get(i).getAsJsonObject();
            if (text(old, "UserId").equals(text(c.user, "UserId")) && text(old, "LogicKey").equals(text(d, "LogicKey"))
                    && text(old, "FormId").equals(text(d, "FormId"))) drafts.remove(i);
        }
        JsonObject draft = new JsonObject();
        draft.addProperty("UserId", text(c.user, "UserId"));
        draft.addProperty("LogicKey", text(d, "LogicKey"));
        draft.addProperty("FormId", text(d, "FormId"));
        draft.add("UserFormDtos", copies);
        drafts.add(draft);
        JsonObject o = new JsonObject();
        o.addProperty("Code", 0);
        return o;
    }

    /** The caller's form drafts of a log book (LogBookId) for the forms of a record template (TemplateId) go. */
    private Object deleteFormDrafts(StubServer.Call c) {
        JsonObject t = null;
        for (JsonObject e : mine("logBookTemplates", c)) {
            if (text(e, "Id").equals(c.param("TemplateId"))) t = e;
        }
        if (t == null) return StubServer.error(1, "No such template.");
        JsonArray drafts = table("formDrafts");
        for (int i = drafts.size() - 1; i >= 0; i--) {
            JsonObject d = drafts.get(i).getAsJsonObject();
            if (text(d, "UserId").equals(text(c.user, "UserId")) && text(d, "LogicKey").equals(c.param("LogBookId"))
                    && t.getAsJsonArray("FormIds").toString().contains(text(d, "FormId"))) drafts.remove(i);
        }
        return StubServer.ok(null);
    }

    // ---- task groups ----

    /** The caller's task groups (created or managed) whose name holds Search, with status Status (-1 any). */
    private List<JsonObject> groups(StubServer.Call c, int status) {
        String me = text(c.user, "UserId");
        String search = c.param("Search").toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : mine("taskGroups", c)) {
            if ((me.equals(text(g, "CreatorId")) || g.getAsJsonArray("ManagerIds").toString().contains("\"" + me + "\""))
                    && text(g, "Name").toLowerCase().contains(search)
                    && (status == -1 || groupStatus(g) == status)) out.add(g);
        }
        return out;
    }

    /** A task group's status: a draft (0) until released, then not started (1), going (2) or over (3) by its times. */
    private static int groupStatus(JsonObject g) {
        if (g.get("Status").getAsInt() == 0) return 0;
        String now = StubServer.now();
        return now.compareTo(text(g, "StartTime")) < 0 ? 1 : now.compareTo(text(g, "EndTime")) <= 0 ? 2 : 3;
    }

    /** A page of task groups with their store and task counts (done = status 1 tasks of the group). */
    private Object taskGroups(StubServer.Call c) {
        int size = Math.max(1, intParam(c, "PageSize", 10));
        int page = Math.max(1, intParam(c, "PageIndex", 1));
        List<JsonObject> all = groups(c, intParam(c, "Status", -1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) out.add(groupRow(all.get(i)));
        return out;
    }

    /** A task group as a row of the list (TaskGroupBean): its store and task counts (done = status 1 tasks of the group). */
    private JsonObject groupRow(JsonObject g) {
        JsonObject o = StubServer.without(g, "OwnerId", "CreatorId", "ManagerIds", "StoreIds", "Items", "TemplateIds", "Description");
        o.addProperty("Status", groupStatus(g));
        int tasks = 0;
        int done = 0;
        for (JsonElement e : table("tasks")) {
            if (text(e.getAsJsonObject(), "TaskGroupId").equals(text(g, "Id"))) {
                tasks++;
                if (e.getAsJsonObject().get("Status").getAsInt() == 1) done++;
            }
        }
        o.addProperty("StoreCount", g.getAsJsonArray("StoreIds").size());
        o.addProperty("TaskCount", tasks);
        o.addProperty("CompTaskCount", done);
        o.addProperty("TaskCompRate", tasks == 0 ? "0%" : (100 * done / tasks) + "%");
        o.addProperty("CreateUserName", s.userName(text(g, "CreatorId")));
        JsonArray managers = new JsonArray();
        for (JsonElement m : g.getAsJsonArray("ManagerIds")) managers.add(userRef(m.getAsString()));
        o.add("ManagerInfos", managers);
        return o;
    }

    /** How many of the caller's task groups (matching Search) there are in all (-1) and per status. */
    private Object taskGroupCounts(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (int status = -1; status <= 3; status++) {
            JsonObject o = new JsonObject();
            o.addProperty("Status", status);
            o.addProperty("StatusName", String.valueOf(status));
            o.addProperty("TaskGroupCount", groups(c, status).size());
            out.add(o);
        }
        return out;
    }

    // ---- visual display ----

    /**
     * The stores the caller follows, with the counts of their photos taken between StartDate and
     * EndDate: waiting for review (EnumPassStatus 0 or 1) and passed (2), and the caller's rights there (bitmap).
     */
    private Object followedStores(StubServer.Call c) {
        String me = text(c.user, "UserId");
        String from = c.param("StartDate");
        String to = c.param("EndDate");
        JsonArray out = new JsonArray();
        for (JsonElement f : table("vmFollows")) {
            if (!me.equals(text(f.getAsJsonObject(), "UserId"))) continue;
            JsonObject store = s.find("stores", "StoreId", text(f.getAsJsonObject(), "StoreId"));
            if (store == null || !text(store, "OwnerId").equals(text(c.user, "OwnerId"))) continue;
            int pending = 0;
            int passed = 0;
            for (JsonElement e : table("vmMedia")) {
                JsonObject m = e.getAsJsonObject();
                String date = text(m, "CreateDate");
                if (!text(m, "StoreId").equals(text(store, "StoreId")) || date.compareTo(from) < 0 || date.compareTo(to) > 0) continue;
                int status = m.get("EnumPassStatus").getAsInt();
                if (status == 2) passed++;
                else if (status <= 1) pending++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("StoreId", text(store, "StoreId"));
            o.addProperty("StoreName", text(store, "StoreName"));
            o.addProperty("PendingCount", pending);
            o.addProperty("PassCount", passed);
            o.addProperty("UserId", me);
            o.addProperty("bitmap", FieldVmEndpoints.bitmap(c.user, store));
            o.add("ShopMaps", FieldVmEndpoints.shopMaps(s, text(store, "StoreId")));   // the store's plans a record is placed on
            out.add(o);
        }
        return out;
    }

    /**
     * AddDate of a seeded record given as DaysAgo (days before now, by the wall clock: in a test
     * sandbox System.currentTimeMillis is Robolectric's clock), else its own AddDate.
     */
    private static String addDate(JsonObject r) {
        if (!r.has("DaysAgo")) return text(r, "AddDate");
        return StubServer.format("yyyy-MM-dd HH:mm:ss").format(new Date(new Date().getTime() - r.get("DaysAgo").getAsLong() * 86400000L));
    }

    /**
     * A store's visual displays added between StartDate and EndDate whose title holds KeyWords,
     * newest first, ten after LastDataId (from the newest when IsNew or no id); Status -1 is any.
     * A display a project names is of EnumType 1, with its ProjectId.
     */
    private Object storeDisplays(StubServer.Call c) {
        String from = c.param("StartDate");
        String to = c.param("EndDate");
        String words = c.param("KeyWords").toLowerCase();
        int status = intParam(c, "Status", -1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table("visualDisplays")) {
            JsonObject d = e.getAsJsonObject();
            String date = addDate(d);
            if (text(d, "StoreId").equals(c.param("StoreId")) && date.compareTo(from) >= 0 && date.compareTo(to) <= 0
                    && text(d, "Title").toLowerCase().contains(words) && (status == -1 || d.get("Status").getAsInt() == status)) rows.add(d);
        }
        rows.sort((a, b) -> addDate(b).compareTo(addDate(a)));
        int first = 0;
        if (!"true".equalsIgnoreCase(c.param("IsNew"))) {
            for (int i = 0; i < rows.size(); i++) {
                if (text(rows.get(i), "VisualDisplayId").equals(c.param("LastDataId"))) first = i + 1;
            }
        }
        JsonArray out = new JsonArray();
        for (int i = first; i < Math.min(rows.size(), first + 10); i++) {
            JsonObject o = StubServer.without(rows.get(i), "DaysAgo");
            o.addProperty("AddDate", addDate(rows.get(i)));
            o.addProperty("UpdateDate", addDate(rows.get(i)));
            o.addProperty("UserName", s.userName(text(rows.get(i), "UserId")));
            JsonObject project = FieldVmEndpoints.projectOf(s, text(rows.get(i), "VisualDisplayId"));
            o.addProperty("EnumType", project == null ? 0 : 1);
            o.addProperty("ProjectId", text(project, "ProjectId"));
            o.addProperty("IsLimitTopicUploadCount", StubServer.flag(project, "IsLimitTopicUploadCount"));
            out.add(o);
        }
        return out;
    }

    /** The data report forms of the caller's company (FormID, FormName, Owner, LastModifyTime). */
    private Object subForms(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject f : mine("subForms", c)) out.add(StubServer.without(f, "OwnerId"));
        return StubServer.ok(out);
    }

    /** A data report form of the caller's company by FormID, or null. */
    private JsonObject subForm(StubServer.Call c) {
        for (JsonObject f : mine("subForms", c)) {
            if (text(f, "FormID").equals(c.param("FormID"))) return f;
        }
        return null;
    }

    /** A form's structure: its fields (FormDefinition) as the JSON text the app parses a second time. */
    private Object subFormContent(StubServer.Call c) {
        JsonObject f = subForm(c);
        if (f == null) return StubServer.error(1, "No such form.");
        JsonObject o = new JsonObject();
        o.addProperty("FormID", text(f, "FormID"));
        o.addProperty("FormName", text(f, "FormName"));
        o.addProperty("FormDefinition", f.has("Fields") ? f.get("Fields").toString() : "[]");
        return StubServer.ok(o);
    }

    /**
     * A form's records, oldest first, PageSize after the record Stamp (from the first when none);
     * FuzzyComment keeps the records one of whose values holds it. Data is the JSON text of the rows
     * (each field's value under its ControlName, with the record's user, organisation and dates).
     */
    private Object subFormData(StubServer.Call c) {
        JsonObject f = subForm(c);
        if (f == null) return StubServer.error(1, "No such form.");
        String words = c.param("FuzzyComment").toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table("subFormData")) {
            JsonObject r = e.getAsJsonObject();
            if (!text(r, "FormID").equals(text(f, "FormID"))) continue;
            boolean found = words.isEmpty();
            for (java.util.Map.Entry<String, JsonElement> v : r.getAsJsonObject("Values").entrySet()) {
                found |= v.getValue().getAsString().toLowerCase().contains(words);
            }
            if (found) rows.add(r);
        }
        rows.sort((a, b) -> text(a, "AddDate").compareTo(text(b, "AddDate")));
        int first = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (text(rows.get(i), "DataID").equals(c.param("Stamp"))) first = i + 1;
        }
        JsonArray out = new JsonArray();
        for (int i = first; i < Math.min(rows.size(), first + Math.max(1, intParam(c, "PageSize", 20))); i++) {
            JsonObject r = rows.get(i);
            JsonObject o = r.getAsJsonObject("Values").deepCopy();
            for (String k : new String[]{"DataID", "UserID", "DomainId", "DomainName", "AddDate", "ModifyDate"}) o.addProperty(k, text(r, k));
            o.addProperty("UserName", s.userName(text(r, "UserID")));
            out.add(o);
        }
        return StubServer.ok(out.toString());
    }

    /**
     * A new record of a form: FormData is the app's {'Name':'value',...} text, kept as the
     * values of the form's fields; the organisation is the one sent.
     */
    private Object createSubFormData(StubServer.Call c) {
        JsonObject f = subForm(c);
        if (f == null) return StubServer.error(1, "No such form.");
        if (c.param("DomainId").isEmpty()) return StubServer.error(1, "No organisation chosen.");
        JsonObject sent = JsonParser.parseString(c.param("FormData")).getAsJsonObject();
        JsonObject values = new JsonObject();
        for (JsonElement field : f.getAsJsonArray("Fields")) {
            String name = text(field.getAsJsonObject(), "ControlName");
            if (sent.has(name)) values.addProperty(name, sent.get(name).getAsString());
        }
        JsonObject r = new JsonObject();
        r.addProperty("FormID", text(f, "FormID"));
        r.addProperty("DataID", "DR" + UUID.randomUUID().toString().substring(0, 8));
        r.addProperty("UserID", text(c.user, "UserId"));
        r.addProperty("DomainId", c.param("DomainId"));
        r.addProperty("DomainName", c.param("DomainName"));
        r.addProperty("AddDate", StubServer.now());
        r.addProperty("ModifyDate", StubServer.now());
        r.add("Values", values);
        table("subFormData").add(r);
        return StubServer.ok(null);
    }

    /**
     * The company's organisation for the data report: its domains and stores, the top domain first,
     * each under its parent; one is the caller's (Permission) when it lies in the caller's domain.
     */
    private Object domainLists(StubServer.Call c) {
        String mine = text(c.user, "DomainNo");
        List<JsonObject> domains = mine("domains", c);
        domains.sort((a, b) -> text(a, "DomainNo").compareTo(text(b, "DomainNo")));
        JsonArray out = new JsonArray();
        for (String table : new String[]{"domains", "stores"}) {
            for (JsonObject d : table.equals("domains") ? domains : mine("stores", c)) {
                boolean store = table.equals("stores");
                JsonObject o = new JsonObject();
                o.addProperty("OrgId", text(d, store ? "StoreId" : "DomainId"));
                o.addProperty("ParentId", text(d, "ParentDomainId"));
                o.addProperty("OrgName", text(d, store ? "StoreName" : "DomainName"));
                o.addProperty("DomainNo", text(d, "DomainNo"));
                o.addProperty("DomainCode", text(d, store ? "StoreCode" : "DomainNo"));
                o.addProperty("IsStore", store);
                o.addProperty("Permission", text(d, "DomainNo").startsWith(mine));
                out.add(o);
            }
        }
        return StubServer.ok(out);
    }

    // ---- field sign-in ----

    /** Metres between two points (latitude, longitude in degrees) on the earth's sphere. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static double number(StubServer.Call c, String name) {
        try {
            return Double.parseDouble(c.param(name));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /**
     * The company's stores that have a recorded position (storePositions), nearest to the sent
     * Latitude/Longitude first, each with its position (Coordinates, GPSAddress) and the caller's
     * last sign-in there.
     */
    private Object storesByCoordinate(StubServer.Call c) {
        double lat = number(c, "Latitude"), lng = number(c, "Longitude");
        if (Double.isNaN(lat) || Double.isNaN(lng)) return StubServer.error(1, "No position sent.");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table("storePositions")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject store = s.find("stores", "StoreId", text(p, "StoreId"));
            if (store == null || !text(store, "OwnerId").equals(text(c.user, "OwnerId"))) continue;
            JsonObject o = StubServer.without(store, "OwnerId", "Latitude", "Longitude");
            o.addProperty("StoreAddress", text(store, "Address"));
            o.addProperty("GPSAddress", text(p, "GPSAddress"));
            JsonArray coordinates = new JsonArray();
            coordinates.add(StubServer.without(p, "GPSAddress"));
            o.add("Coordinates", coordinates);
            String last = "";
            for (JsonElement si : table("signIns")) {
                JsonObject r = si.getAsJsonObject();
                if (text(r, "StoreId").equals(text(store, "StoreId")) && text(r, "UserId").equals(text(c.user, "UserId"))
                        && text(r, "SignInDate").compareTo(last) > 0) last = text(r, "SignInDate");
            }
            o.addProperty("LastSignInDate", last);
            o.addProperty("_m", metres(lat, lng, p.get("Latitude").getAsDouble(), p.get("Longitude").getAsDouble()));
            rows.add(o);
        }
        rows.sort((a, b) -> Double.compare(a.get("_m").getAsDouble(), b.get("_m").getAsDouble()));
        JsonArray out = new JsonArray();
        for (JsonObject o : rows) out.add(StubServer.without(o, "_m"));
        return StubServer.ok(out);
    }

    /** The caller signs in at a store of the company, with the selfie uploaded before (FileId) and the position sent. */
    private Object storeSignIn(StubServer.Call c) {
        JsonObject store = s.find("stores", "StoreId", c.param("StoreId"));
        if (store == null || !text(store, "OwnerId").equals(text(c.user, "OwnerId"))) return StubServer.error(1, "No such store.");
        if (!s.uploads.containsKey(c.param("FileId"))) return StubServer.error(1, "The photo has not been uploaded.");
        JsonObject r = new JsonObject();
        r.addProperty("SignInId", UUID.randomUUID().toString());
        r.addProperty("UserId", text(c.user, "UserId"));
        r.addProperty("StoreId", text(store, "StoreId"));
        r.addProperty("FileId", c.param("FileId"));
        r.addProperty("Latitude", number(c, "Latitude"));
        r.addProperty("Longitude", number(c, "Longitude"));
        r.addProperty("Address", c.param("StoreAddress"));
        r.addProperty("SignInDate", StubServer.now());
        table("signIns").add(r);
        return StubServer.ok(null);
    }

    // ---- store GPS correction ----

    /** Whether the caller's company sends a store's GPS correction to approval (Data true/false). */
    private boolean needsApproval(StubServer.Call c) {
        for (JsonObject f : mine("gpsChangeFlows", c)) {
            if (StubServer.flag(f, "NeedApproval")) return true;
        }
        return false;
    }

    private Object gpsChangeNeedsApproval(StubServer.Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("Data", needsApproval(c));
        return o;
    }

    /**
     * A store's new position with the reason and photos (a CorrectionBean). It is kept as a
     * correction; without an approval flow the store's position changes at once, with one it waits
     * and Data is the approval's id.
     */
    private Object editStoreGps(StubServer.Call c) {
        JsonObject d = c.data == null || !c.data.isJsonObject() ? new JsonObject() : c.data.getAsJsonObject();
        JsonObject store = s.find("stores", "StoreId", text(d, "StoreId"));
        JsonObject gps = d.get("GPSInfo") instanceof JsonObject ? d.getAsJsonObject("GPSInfo") : null;
        if (store == null || !text(store, "OwnerId").equals(text(c.user, "OwnerId")) || gps == null) {
            return new StubServer.Plain(400, "text/plain", "No such store or no position.".getBytes(StandardCharsets.UTF_8));
        }
        boolean approval = needsApproval(c);
        JsonObject r = d.deepCopy();
        r.addProperty("CorrectionId", "GC" + UUID.randomUUID().toString().substring(0, 8));
        r.addProperty("UserId", text(c.user, "UserId"));
        r.addProperty("Status", approval ? "waiting" : "done");
        r.addProperty("AddDate", StubServer.now());
        table("gpsCorrections").add(r);
        if (!approval) {
            JsonObject p = s.find("storePositions", "StoreId", text(store, "StoreId"));
            if (p == null) {
                p = new JsonObject();
                p.addProperty("StoreId", text(store, "StoreId"));
                table("storePositions").add(p);
            }
            for (String k : new String[]{"GPSSorce", "Latitude", "Longitude", "GPSAddress"}) p.add(k, gps.get(k));
        }
        JsonObject o = new JsonObject();
        o.addProperty("Data", approval ? text(r, "CorrectionId") : null);
        return o;
    }

    /**
     * A page of the company's defect/fittings requests of the sent RequestType, of the sent Status
     * (-1: all) and under the sent DomainNo (none: all), newest first, with each store's name and
     * the requester; SourceCountList counts them by status (-1: all). The answer has no envelope.
     */
    private Object defectRequests(StubServer.Call c) {
        int type = Integer.parseInt(c.param("RequestType").isEmpty() ? "0" : c.param("RequestType"));
        int status = Integer.parseInt(c.param("Status").isEmpty() ? "-1" : c.param("Status"));
        int page = Math.max(1, Integer.parseInt(c.param("PageIndex").isEmpty() ? "1" : c.param("PageIndex")));
        int size = Integer.parseInt(c.param("PageSize").isEmpty() ? "20" : c.param("PageSize"));
        String domainNo = c.param("DomainNo");
        List<JsonObject> found = new ArrayList<>();
        java.util.Map<Integer, Integer> counts = new java.util.TreeMap<>();
        for (JsonObject r : mine("defectRequests", c)) {
            JsonObject store = s.find("stores", "StoreId", text(r, "StoreId"));
            if (r.get("RequestType").getAsInt() != type || store == null
                    || !text(store, "DomainNo").startsWith(domainNo)) continue;
            int st = r.get("Status").getAsInt();
            counts.merge(-1, 1, Integer::sum);
            counts.merge(st, 1, Integer::sum);
            if (status != -1 && st != status) continue;
            JsonObject row = StubServer.without(r, "OwnerId");
            row.addProperty("StoreName", text(store, "StoreName"));
            row.addProperty("UserName", s.userName(text(r, "UserId")));
            JsonObject u = s.find("users", "UserId", text(r, "UserId"));
            row.addProperty("UserRank", u == null ? 0 : u.get("Rank").getAsInt());
            found.add(row);
        }
        found.sort((a, b) -> text(b, "UpdateDate").compareTo(text(a, "UpdateDate")));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) data.add(found.get(i));
        JsonArray sourceCounts = new JsonArray();
        for (java.util.Map.Entry<Integer, Integer> e : counts.entrySet()) {
            JsonObject n = new JsonObject();
            n.addProperty("Status", e.getKey());
            n.addProperty("SourceCount", e.getValue());
            sourceCounts.add(n);
        }
        JsonObject out = new JsonObject();
        out.add("SourceCountList", sourceCounts);
        out.add("Data", data);
        return out;
    }

    /** The daily sales entered for the sent store of the caller's company, newest first; Date is DaysAgo/YearsAgo before today, at Hour. */
    private Object kpiSales(StubServer.Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject k : mine("kpiSales", c)) {
            if (!text(k, "StoreId").equals(c.param("StoreId"))) continue;
            JsonObject row = StubServer.without(k, "OwnerId", "DaysAgo", "YearsAgo", "Hour");
            // Rows are "yyyy-MM-dd HH:00:00": the screen splits the hour off an hourly (KPIMode 0) row.
            if (!k.has("Date")) row.addProperty("Date", kpiDay(k) + String.format(" %02d:00:00", k.has("Hour") ? k.get("Hour").getAsInt() : 0));
            JsonObject store = s.find("stores", "StoreId", text(k, "StoreId"));
            row.addProperty("StoreName", store == null ? "" : text(store, "StoreName"));
            out.add(row);
        }
        return StubServer.ok(newestFirst(out));
    }

    /** Whether the caller has an unread reminder (red point) of the asked Type at the asked store: a bare true/false. */
    private Object hasRedReminds(StubServer.Call c) {
        for (JsonObject r : mine("redReminds", c)) {
            if (text(r, "UserId").equals(text(c.user, "UserId")) && text(r, "Type").equals(c.param("Type"))
                    && text(r, "StoreId").equals(c.param("StoreId"))) return true;
        }
        return false;
    }

    /** The caller has read the reminders of SourceId: they go. */
    private Object deleteRedRemind(StubServer.Call c) {
        for (JsonObject r : mine("redReminds", c)) {
            if (text(r, "UserId").equals(text(c.user, "UserId")) && text(r, "SourceId").equals(c.param("SourceId"))) {
                table("redReminds").remove(r);
            }
        }
        return StubServer.ok(null);
    }

    // ---- defect requests: apply and detail ----

    /** The company's product of the given field (SKU code or id), bare; 404 when there is none. */
    private Object goods(StubServer.Call c, String field, String value) {
        for (JsonObject g : mine("incompleteGoods", c)) {
            if (text(g, field).equalsIgnoreCase(value)) return StubServer.without(g, "OwnerId");
        }
        return plain(404, "no product " + value);
    }

    /** The company's problem categories, problems, parts, return-date ranges and accessories, bare. */
    private Object defectPropData(StubServer.Call c) {
        List<JsonObject> d = mine("defectPropData", c);
        return d.isEmpty() ? new JsonObject() : StubServer.without(d.get(0), "OwnerId");
    }

    /** The entries of the company's sync-data list whose idField is one of ids. */
    private JsonArray named(StubServer.Call c, String list, String idField, JsonElement ids) {
        JsonArray out = new JsonArray();
        List<JsonObject> d = mine("defectPropData", c);
        if (d.isEmpty() || ids == null || !ids.isJsonArray()) return out;
        for (JsonElement e : d.get(0).getAsJsonArray(list)) {
            if (ids.getAsJsonArray().contains(e.getAsJsonObject().get(idField))) out.add(e);
        }
        return out;
    }

    /**
     * One request of the sent store, by the caller, holding one detail per sent entry, each with
     * its problem categories, problems and parts named from the sync data; answers the new id.
     */
    private Object buildDefectRequest(StubServer.Call c) {
        JsonObject in = c.data.getAsJsonObject();
        if (s.find("stores", "StoreId", text(in, "StoreId")) == null) return plain(400, "unknown store");
        JsonArray details = in.getAsJsonArray("RequestDetails");
        if (details == null || details.size() == 0) return plain(400, "no details");
        int n = 1;
        for (JsonObject r : mine("defectRequests", c)) n++;
        JsonObject r = new JsonObject();
        r.addProperty("OwnerId", text(c.user, "OwnerId"));
        r.addProperty("DPRId", UUID.randomUUID().toString());
        r.addProperty("DPRCode", String.format("A-%04d", n));
        r.addProperty("StoreId", text(in, "StoreId"));
        r.addProperty("UserId", text(c.user, "UserId"));
        r.addProperty("RequestType", details.get(0).getAsJsonObject().get("RequestType").getAsInt());
        r.addProperty("Status", 0);
        r.addProperty("AddDate", StubServer.now());
        r.addProperty("UpdateDate", StubServer.now());
        JsonArray list = new JsonArray();
        for (int i = 0; i < details.size(); i++) {
            JsonObject d = details.get(i).getAsJsonObject().deepCopy();
            d.addProperty("DPRDId", UUID.randomUUID().toString());
            d.addProperty("DPRDCode", text(r, "DPRCode") + "-" + (i + 1));
            d.addProperty("DPRId", text(r, "DPRId"));
            d.addProperty("Status", 0);
            d.add("DPPCList", named(c, "ProblemCategoryList", "DPPCId", d.get("DPPCIds")));
            d.add("DPPList", named(c, "ProblemList", "DPPId", d.get("DPPIds")));
            d.add("DPPartList", named(c, "PartList", "DPPartId", d.get("DPPartIds")));
            d.add("Processes", new JsonArray());
            JsonObject applied = new JsonObject();
            applied.addProperty("ProblemDes", text(d, "ProblemDes"));
            defectMessage(c, d, 30, applied);
            list.add(d);
        }
        r.add("DetailList", list);
        table("defectRequests").add(r);
        return plain(200, text(r, "DPRId"));
    }

    /** One detail of the company's requests (by DPRDId) with its store, return range and images, bare. */
    private Object defectDetail(StubServer.Call c) {
        for (JsonObject r : mine("defectRequests", c)) {
            for (JsonElement e : r.getAsJsonArray("DetailList")) {
                JsonObject d = e.getAsJsonObject();
                if (!text(d, "DPRDId").equals(c.param("Id"))) continue;
                JsonObject out = StubServer.without(d, "Imgs", "DPPCIds", "DPPIds", "DPPartIds", "Messages");
                out.addProperty("StoreId", text(r, "StoreId"));
                JsonObject store = s.find("stores", "StoreId", text(r, "StoreId"));
                out.addProperty("StoreName", store == null ? "" : text(store, "StoreName"));
                out.addProperty("AddUserId", text(r, "UserId"));
                if (!out.has("PerceiveDate")) out.addProperty("PerceiveDate", text(r, "AddDate"));
                for (JsonElement g : named(c, "GuestReturnDateList", "GRDTId", arrayOf(d.get("GRDTId")))) {
                    out.addProperty("RangeDes", text(g.getAsJsonObject(), "RangeDes"));
                }
                JsonArray imgs = new JsonArray();
                if (d.get("Imgs") != null) {
                    for (JsonElement i : d.getAsJsonArray("Imgs")) {
                        JsonObject img = new JsonObject();
                        String url = text(i.getAsJsonObject(), "FileUrl");
                        img.addProperty("ImgType", i.getAsJsonObject().get("DPImgType").getAsInt());
                        img.addProperty("OriginalUrl", url);
                        img.addProperty("MidUrl", url);
                        img.addProperty("SmallUrl", url);
                        imgs.add(img);
                    }
                }
                out.add("ImgList", imgs);
                JsonArray next = new JsonArray();
                for (JsonObject step : defectSteps(c, r, d)) next.add(StubServer.without(step, "OwnerId", "FromStatus"));
                out.add("NextStatusList", next);
                JsonArray messages = new JsonArray();
                if (d.get("Messages") != null) {
                    for (JsonElement m : d.getAsJsonArray("Messages")) {
                        JsonObject o = m.getAsJsonObject().deepCopy();
                        JsonObject user = rankedUserRef(text(o, "UserID"));
                        o.add("UserInfo", user);
                        messages.add(o);
                    }
                }
                out.add("MessageList", messages);
                return out;
            }
        }
        return plain(404, "no request detail " + c.param("Id"));
    }

    /** The caller's company's request holding the detail DPRDId, and that detail; null when none. */
    private JsonObject[] defectOf(StubServer.Call c, String dprdId) {
        for (JsonObject r : mine("defectRequests", c)) {
            for (JsonElement e : r.getAsJsonArray("DetailList")) {
                if (text(e.getAsJsonObject(), "DPRDId").equals(dprdId)) return new JsonObject[]{r, e.getAsJsonObject()};
            }
        }
        return null;
    }

    /**
     * The steps the caller may take on a request's detail now: the company's defect flow
     * (defectSteps) from the detail's status, of its request type or of all (0), whose Permissions
     * share a bit with the caller's maintenance rights; recalling (1002) is the applicant's alone.
     */
    private List<JsonObject> defectSteps(StubServer.Call c, JsonObject request, JsonObject detail) {
        long rights = c.user.get("MntRights").getAsLong();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject step : mine("defectSteps", c)) {
            int type = step.get("RequestType").getAsInt();
            if (step.get("FromStatus").getAsInt() == detail.get("Status").getAsInt()
                    && (type == 0 || type == detail.get("RequestType").getAsInt())
                    && (rights & step.get("Permissions").getAsLong()) != 0
                    && (step.get("Oper").getAsInt() != 1002 || text(request, "UserId").equals(text(c.user, "UserId")))) out.add(step);
        }
        return out;
    }

    /** Adds to a detail's messages one of the caller of the type, its memo (remark, files...) as the JSON text the detail reads. */
    private void defectMessage(StubServer.Call c, JsonObject detail, int type, JsonObject memo) {
        if (detail.get("Messages") == null) detail.add("Messages", new JsonArray());
        JsonObject m = new JsonObject();
        m.addProperty("DPTId", UUID.randomUUID().toString());
        m.addProperty("SourceID", text(detail, "DPRDId"));
        m.addProperty("MessageType", type);
        m.addProperty("Memo", memo.toString());
        m.addProperty("UserID", text(c.user, "UserId"));
        m.addProperty("AddDate", StubServer.now());
        detail.getAsJsonArray("Messages").add(m);
    }

    /** A note (MessageType 40: its remark and uploaded files) on a detail of the caller's company. */
    private Object defectNote(StubServer.Call c) {
        JsonObject[] found = defectOf(c, c.param("DPRDID"));
        JsonElement model = c.data.getAsJsonObject().get("MessageModel");
        if (found == null || model == null || !model.isJsonObject()) return plain(404, "No such request.");
        JsonObject memo = model.getAsJsonObject();
        JsonElement files = memo.get("Files");
        if (text(memo, "Remark").isEmpty() && (files == null || !files.isJsonArray() || files.getAsJsonArray().size() == 0)) return plain(400, "An empty note.");
        defectMessage(c, found[1], 40, memo);
        return plain(200, text(found[1], "DPRDId"));
    }

    /**
     * Moves a detail of the caller's company by the sent step (Process.Oper), when it is one the
     * caller may take now: the detail and its request get the step's AfterStatus, the step is kept
     * in the detail's Processes, and its message (with the sent Remark and Files) in its messages.
     */
    private Object defectStatusChange(StubServer.Call c) {
        JsonObject[] found = defectOf(c, c.param("DPRDId"));
        if (found == null) return plain(404, "No such request.");
        JsonElement process = c.data.getAsJsonObject().get("Process");
        String oper = process == null || !process.isJsonObject() ? "" : text(process.getAsJsonObject(), "Oper");
        JsonObject step = null;
        for (JsonObject st : defectSteps(c, found[0], found[1])) if (text(st, "Oper").equals(oper)) step = st;
        if (step == null) return plain(403, "This step is not open to you.");
        found[1].add("Status", step.get("AfterStatus"));
        found[0].add("Status", step.get("AfterStatus"));
        found[0].addProperty("UpdateDate", StubServer.now());
        JsonObject kept = new JsonObject();
        kept.add("Oper", step.get("Oper"));
        kept.add("AfterStatus", step.get("AfterStatus"));
        kept.addProperty("UserId", text(c.user, "UserId"));
        kept.addProperty("AddDate", StubServer.now());
        found[1].getAsJsonArray("Processes").add(kept);
        JsonObject memo = new JsonObject();
        memo.addProperty("Remark", c.param("Remark"));
        JsonElement files = c.data.getAsJsonObject().get("Files");
        memo.add("Files", files != null && files.isJsonArray() ? files : new JsonArray());
        defectMessage(c, found[1], step.get("MessageType").getAsInt(), memo);
        return plain(200, text(found[1], "DPRDId"));
    }

    /** The handling (ResultsType, one of the company's) of an accessory detail whose flow now offers it (Oper 1001) to the caller. */
    private Object defectResultsTypeChange(StubServer.Call c) {
        JsonObject[] found = defectOf(c, c.param("DPRDId"));
        if (found == null) return plain(404, "No such request.");
        boolean open = false;
        for (JsonObject st : defectSteps(c, found[0], found[1])) open |= st.get("Oper").getAsInt() == 1001;
        if (!open) return plain(403, "This step is not open to you.");
        for (JsonObject t : mine("defectResultsTypes", c)) {
            if (text(t, "ResultsType").equals(c.param("ResultsType"))) {
                found[1].addProperty("ResultsType", text(t, "ResultsType"));
                found[1].add("ResultsTypeDes", t.get("ResultsTypeDes"));
                return plain(200, text(found[1], "DPRDId"));
            }
        }
        return plain(400, "No such handling.");
    }

    private static JsonArray arrayOf(JsonElement e) {
        JsonArray a = new JsonArray();
        if (e != null && !e.isJsonNull()) a.add(e);
        return a;
    }

    // ---- e-learning: courses, exams ----

    /** A course of the company with IsRead set on each courseware the caller has a learn record of. */
    private JsonObject course(JsonObject c, String me) {
        JsonObject out = StubServer.without(c, "OwnerId");
        for (JsonElement w : out.getAsJsonArray("CourseWares")) {
            JsonObject ware = w.getAsJsonObject();
            boolean read = false;
            for (JsonElement r : table("learnRecords")) {
                read |= text(r.getAsJsonObject(), "UserId").equals(me)
                        && text(r.getAsJsonObject(), "CoursewareId").equals(text(ware, "CoursewareId"));
            }
            ware.addProperty("IsRead", read);
        }
        return out;
    }

    private Object courses(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject k : mine("courses", c)) out.add(course(k, text(c.user, "UserId")));
        return StubServer.ok(out);
    }

    private Object course(StubServer.Call c) {
        for (JsonObject k : mine("courses", c)) {
            if (text(k, "CourseId").equals(c.param("CourseId"))) return StubServer.ok(course(k, text(c.user, "UserId")));
        }
        return StubServer.error(1, "No such course.");
    }

    /** The caller has opened a courseware: kept once (its date the last opening), it then counts as read. */
    private Object learnRecord(StubServer.Call c) {
        for (JsonObject r : mine("learnRecords", c)) {
            if (text(r, "UserId").equals(text(c.user, "UserId")) && text(r, "CoursewareId").equals(c.param("CoursewareId"))) {
                r.addProperty("LearnDate", StubServer.now());
                return StubServer.ok(null);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("OwnerId", text(c.user, "OwnerId"));
        r.addProperty("UserId", text(c.user, "UserId"));
        for (String f : new String[]{"CourseId", "CoursewareId", "CoursewareCode", "CoursewareName", "CourseName"}) {
            r.addProperty(f, c.param(f));
        }
        r.addProperty("LearnDate", StubServer.now());
        table("learnRecords").add(r);
        return StubServer.ok(null);
    }

    /** The caller's learn records, newest first, with their courses' names. */
    private Object learnRecords(StubServer.Call c) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : mine("learnRecords", c)) {
            if (!text(r, "UserId").equals(text(c.user, "UserId"))) continue;
            JsonObject row = StubServer.without(r, "OwnerId", "UserId");
            for (JsonObject k : mine("courses", c)) {
                if (!text(k, "CourseId").equals(text(r, "CourseId"))) continue;
                row.addProperty("CourseName", text(k, "CourseName"));
                for (JsonElement w : k.getAsJsonArray("CourseWares")) {
                    if (!text(w.getAsJsonObject(), "CoursewareId").equals(text(r, "CoursewareId"))) continue;
                    row.addProperty("CoursewareCode", text(w.getAsJsonObject(), "CoursewareCode"));
                    row.addProperty("CoursewareName", text(w.getAsJsonObject(), "CoursewareName"));
                }
            }
            found.add(row);
        }
        found.sort((a, b) -> text(b, "LearnDate").compareTo(text(a, "LearnDate")));
        JsonArray out = new JsonArray();
        found.forEach(out::add);
        return StubServer.ok(out);
    }

    /** The company's papers grouped by PaperTag, each with the caller's latest score. */
    private Object papers(StubServer.Call c) {
        java.util.Map<String, JsonArray> tags = new java.util.LinkedHashMap<>();
        for (JsonObject p : mine("examPapers", c)) {
            JsonObject paper = StubServer.without(p, "OwnerId", "Questions");
            paper.addProperty("LatestScore", -1);   // none yet
            for (JsonObject r : mine("examRecords", c)) {
                if (text(r, "UserId").equals(text(c.user, "UserId")) && text(r, "PaperId").equals(text(p, "PaperId"))) {
                    paper.add("LatestScore", r.get("Score"));
                }
            }
            tags.computeIfAbsent(text(p, "PaperTag"), t -> new JsonArray()).add(paper);
        }
        JsonArray out = new JsonArray();
        for (java.util.Map.Entry<String, JsonArray> e : tags.entrySet()) {
            JsonObject tag = new JsonObject();
            tag.addProperty("PaperTag", e.getKey());
            tag.add("Papers", e.getValue());
            out.add(tag);
        }
        return StubServer.ok(out);
    }

    private JsonObject paper(StubServer.Call c, String id) {
        for (JsonObject p : mine("examPapers", c)) {
            if (text(p, "PaperId").equals(id)) return p;
        }
        return null;
    }

    /** The paper's questions without their keys and marks. */
    private Object questions(StubServer.Call c) {
        JsonObject p = paper(c, c.param("PaperId"));
        if (p == null) return StubServer.error(1, "No such paper.");
        JsonArray out = new JsonArray();
        for (JsonElement q : p.getAsJsonArray("Questions")) out.add(StubServer.without(q.getAsJsonObject(), "Key", "Marks"));
        return StubServer.ok(out);
    }

    private static String letters(String answer) {
        char[] a = answer.toUpperCase().toCharArray();
        java.util.Arrays.sort(a);
        return new String(a);
    }

    /**
     * Each sent exam becomes a record of the caller, scored by the paper's keys: the marks of the
     * questions answered right, on the paper's FullWeight scale (the screens show Score / FullWeight * FullMarks).
     */
    private Object uploadExam(StubServer.Call c) {
        if (c.data == null || !c.data.isJsonArray()) return StubServer.error(1, "No exam.");
        for (JsonElement e : c.data.getAsJsonArray()) {
            JsonObject exam = e.getAsJsonObject();
            JsonObject p = paper(c, text(exam, "PaperId"));
            if (p == null) return StubServer.error(1, "No such paper.");
            double score = 0;
            for (JsonElement q : p.getAsJsonArray("Questions")) {
                for (JsonElement a : exam.getAsJsonArray("Answers")) {
                    JsonObject ans = a.getAsJsonObject();
                    if (text(ans, "questionId").equals(text(q.getAsJsonObject(), "QuestionId"))
                            && letters(text(ans, "answer")).equals(letters(text(q.getAsJsonObject(), "Key")))) {
                        score += q.getAsJsonObject().get("Marks").getAsDouble();
                    }
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("OwnerId", text(c.user, "OwnerId"));
            r.addProperty("UserId", text(c.user, "UserId"));
            r.addProperty("PaperId", text(p, "PaperId"));
            r.addProperty("Score", score / p.get("FullMarks").getAsDouble() * p.get("FullWeight").getAsDouble());
            r.addProperty("ExamDate", StubServer.now());
            r.addProperty("Duration", text(exam, "ELDuration"));
            r.add("Answers", exam.get("Answers"));
            table("examRecords").add(r);
        }
        return StubServer.ok(null);
    }

    /** The caller's exam records with their papers' names, marks and publishing rules. */
    private Object examRecords(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject r : mine("examRecords", c)) {
            if (!text(r, "UserId").equals(text(c.user, "UserId"))) continue;
            JsonObject p = paper(c, text(r, "PaperId"));
            JsonObject row = new JsonObject();
            row.add("Score", r.get("Score"));
            row.addProperty("ExamDate", text(r, "ExamDate"));
            for (String f : new String[]{"PaperCode", "PaperName", "FullMarks", "FullWeight", "ScoreDisplay", "EndDate", "HideDays", "IsHide"}) {
                row.add(f, p.get(f));
            }
            out.add(row);
        }
        return StubServer.ok(out);
    }

    // ---- VM projects ----

    /** 0 while the project's DeadLine is ahead, 1 once it has passed. */
    private static int projectStatus(JsonObject p) {
        return text(p, "DeadLine").compareTo(StubServer.now()) > 0 ? 0 : 1;
    }

    private static String rate(int part, int whole) {
        return whole == 0 ? "0%" : Math.round(100.0 * part / whole) + "%";
    }

    /** Counts of the project's stores: all, passed (1), collecting (2, nothing sent yet), and sent (the rest). */
    private static int[] storeCounts(JsonObject p) {
        int[] n = new int[4];
        for (JsonElement e : p.getAsJsonArray("Stores")) {
            int st = e.getAsJsonObject().get("Status").getAsInt();
            n[0]++;
            if (st == 1) n[1]++;
            if (st == 2) n[2]++; else n[3]++;
        }
        return n;
    }

    private JsonObject vmProject(StubServer.Call c, String id) {
        for (JsonObject p : mine("vmProjects", c)) {
            if (text(p, "ProjectId").equals(id)) return p;
        }
        return null;
    }

    private static JsonArray statusCounts(java.util.Map<Integer, Integer> counts) {
        JsonArray out = new JsonArray();
        for (java.util.Map.Entry<Integer, Integer> e : counts.entrySet()) {
            JsonObject n = new JsonObject();
            n.addProperty("Status", e.getKey());
            n.addProperty("Count", e.getValue());
            out.add(n);
        }
        return out;
    }

    /**
     * A page of the company's VM projects whose name holds SearchVal, of the sent Status (0
     * ongoing, 1 closed, -1 all), newest first, with their stores' completion and submission
     * rates; StatusList counts them by status. No envelope.
     */
    private Object vmProjects(StubServer.Call c) {
        int status = c.param("Status").isEmpty() ? -1 : Integer.parseInt(c.param("Status"));
        int page = Math.max(1, c.param("PageIndex").isEmpty() ? 1 : Integer.parseInt(c.param("PageIndex")));
        int size = c.param("PageSize").isEmpty() ? 20 : Integer.parseInt(c.param("PageSize"));
        java.util.Map<Integer, Integer> counts = new java.util.TreeMap<>();
        counts.put(-1, 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : mine("vmProjects", c)) {
            if (!text(p, "ProjectName").toLowerCase().contains(c.param("SearchVal").toLowerCase())) continue;
            int st = projectStatus(p);
            counts.merge(-1, 1, Integer::sum);
            counts.merge(st, 1, Integer::sum);
            if (status != -1 && st != status) continue;
            int[] n = storeCounts(p);
            JsonObject row = StubServer.without(p, "OwnerId", "Stores", "Topics", "ProjectDescImgs");
            row.addProperty("Status", st);
            row.addProperty("AddUserName", s.userName(text(p, "AddUserId")));
            row.addProperty("VMCount", n[0]);
            row.addProperty("CompletedCount", n[1]);
            row.addProperty("WaitSubmitCount", n[2]);
            row.addProperty("SubmitCount", n[3]);
            row.addProperty("CompletionRate", rate(n[1], n[0]));
            row.addProperty("SubmissionRate", rate(n[3], n[0]));
            found.add(row);
        }
        found.sort((a, b) -> text(b, "AddDate").compareTo(text(a, "AddDate")));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) data.add(found.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("Count", found.size());
        out.add("StatusList", statusCounts(counts));
        out.add("Data", data);
        return out;
    }

    /** The project types the company's projects have, once each. No envelope. */
    private Object vmProjectTypes(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject p : mine("vmProjects", c)) {
            if (p.has("ProjectType") && !out.contains(p.get("ProjectType"))) out.add(p.get("ProjectType"));
        }
        return out;
    }

    /** A page of the project's stores whose name holds SearchVal, of the sent Status (-1: all); StatusList counts them. No envelope. */
    private Object vmProjectStores(StubServer.Call c) {
        JsonObject p = vmProject(c, c.param("ProjectId"));
        if (p == null) return plain(404, "no project " + c.param("ProjectId"));
        int status = c.param("Status").isEmpty() ? -1 : Integer.parseInt(c.param("Status"));
        int page = Math.max(1, c.param("PageIndex").isEmpty() ? 1 : Integer.parseInt(c.param("PageIndex")));
        int size = c.param("PageSize").isEmpty() ? 20 : Integer.parseInt(c.param("PageSize"));
        java.util.Map<Integer, Integer> counts = new java.util.TreeMap<>();
        counts.put(-1, 0);
        JsonArray rows = new JsonArray();
        int n = 0;
        for (JsonElement e : p.getAsJsonArray("Stores")) {
            JsonObject st = e.getAsJsonObject();
            JsonObject store = s.find("stores", "StoreId", text(st, "StoreId"));
            String name = store == null ? "" : text(store, "StoreName");
            if (!name.toLowerCase().contains(c.param("SearchVal").toLowerCase())) continue;
            counts.merge(-1, 1, Integer::sum);
            counts.merge(st.get("Status").getAsInt(), 1, Integer::sum);
            if (status != -1 && st.get("Status").getAsInt() != status) continue;
            if (n++ < (page - 1) * size || rows.size() >= size) continue;
            JsonObject row = StubServer.without(st, "PicCount", "PassPicCount", "NotQualifiedPicCount");
            row.addProperty("StoreName", name);
            rows.add(row);
        }
        JsonObject out = new JsonObject();
        out.addProperty("ProjectId", text(p, "ProjectId"));
        out.addProperty("ProjectName", text(p, "ProjectName"));
        out.addProperty("Count", n);
        out.add("StatusList", statusCounts(counts));
        out.add("StoreList", rows);
        return out;
    }

    /** The project with its topics and images, its stores' completion and its pictures' review. No envelope. */
    private Object vmProjectDetail(StubServer.Call c) {
        JsonObject p = vmProject(c, c.param("ProjectId"));
        if (p == null) return plain(404, "no project " + c.param("ProjectId"));
        int[] n = storeCounts(p);
        int pics = 0, passed = 0, failed = 0;
        for (JsonElement e : p.getAsJsonArray("Stores")) {
            JsonObject st = e.getAsJsonObject();
            pics += st.has("PicCount") ? st.get("PicCount").getAsInt() : 0;
            passed += st.has("PassPicCount") ? st.get("PassPicCount").getAsInt() : 0;
            failed += st.has("NotQualifiedPicCount") ? st.get("NotQualifiedPicCount").getAsInt() : 0;
        }
        JsonObject out = StubServer.without(p, "OwnerId", "Stores");
        JsonObject stores = new JsonObject();
        stores.addProperty("StoreCount", n[0]);
        stores.addProperty("ComptStoreCount", n[1]);
        stores.addProperty("WaitSubmitStoreCount", n[2]);
        stores.addProperty("SubmitStoreCount", n[3]);
        stores.addProperty("CompletionRate", rate(n[1], n[0]));
        stores.addProperty("SubmissionRate", rate(n[3], n[0]));
        JsonObject audit = new JsonObject();
        audit.addProperty("PicCount", pics);
        audit.addProperty("PassPicCount", passed);
        audit.addProperty("NotQualifiedPicCount", failed);
        audit.addProperty("HandlePicCount", pics - passed - failed);
        audit.addProperty("AuditPassRate", rate(passed, pics));
        for (String f : new String[]{"StoreCount", "ComptStoreCount", "WaitSubmitStoreCount", "SubmitStoreCount"}) out.add(f, stores.get(f));
        out.addProperty("PassPicCount", passed);
        out.addProperty("NotQualifiedPicCount", failed);
        out.addProperty("HandlePicCount", pics - passed - failed);
        out.add("StoreCompletionInfo", stores);
        out.add("PicAuditInfo", audit);
        out.add("PJStoreCompletionInfo", stores);
        out.add("PJPicAuditInfo", audit);
        return out;
    }

    // ---- task detail: comments and their threads, finish, review, accept, edit, result pictures ----

    /** The elements of a sent list (none if it isn't one). */
    static JsonArray sentList(JsonElement e) {
        return e instanceof JsonArray ? e.getAsJsonArray() : new JsonArray();
    }

    /** The download address of an uploaded file by its FileId; anything else (an address) as it is. */
    String fileUrl(String idOrUrl) {
        Object[] f = s.uploads.get(idOrUrl);
        return f == null ? idOrUrl : s.url() + "/Files/Download/" + idOrUrl + "/"
                + java.net.URLEncoder.encode((String) f[0], StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** A task's comments as the app's TaskComment, oldest first: author, reply target, pictures, how many replies. */
    private JsonArray taskComments(String taskId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.where("taskComments", "TaskId", taskId)) {
            JsonObject r = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            for (String f : new String[]{"TaskCommentId", "Comment", "CommentDate", "VoiceLen", "ActionStatus"}) o.add(f, r.get(f));
            JsonObject u = userRef(text(r, "UserId"));
            o.add("UserCommentId", u.get("UserId"));
            o.add("UserComment", u.get("UserName"));
            o.add("Rank", u.get("UserRank"));
            JsonObject replied = s.find("taskComments", "TaskCommentId", text(r, "ReplyCommentId"));
            if (replied != null) {
                o.addProperty("ReplyToId", text(replied, "UserId"));
                o.addProperty("UserReplyTo", s.userName(text(replied, "UserId")));
            }
            JsonArray media = new JsonArray();
            for (JsonElement id : sentList(r.get("MediaIds"))) {
                JsonObject m = new JsonObject();
                m.add("TaskMediaId", id);
                m.addProperty("MediaType", 0);
                m.addProperty("MediaUrl", fileUrl(id.getAsString()));
                m.addProperty("ThumbUrl", fileUrl(id.getAsString()));
                media.add(m);
            }
            o.add("TaskMedias", media);
            if (!text(r, "VoiceId").isEmpty()) o.addProperty("VoiceUrl", fileUrl(text(r, "VoiceId")));
            o.addProperty("CommentTotal", s.where("taskCommentDetails", "TaskCommentId", text(r, "TaskCommentId")).size());
            out.add(o);
        }
        return out;
    }

    /** A comment on one of the caller's tasks (text, voice or pictures; ReplyCommentId: the comment it answers); answers the task. */
    private Object addTaskComment(StubServer.Call c) {
        JsonObject t = myTask(c, c.param("TaskId"));
        if (t == null) return StubServer.error(1, "No such task.");
        JsonArray media = new JsonArray();
        for (JsonElement m : sentList(c.data.getAsJsonObject().get("TaskMedias"))) media.add(text(m.getAsJsonObject(), "TaskMediaId"));
        if (c.param("Text").trim().isEmpty() && c.param("VoiceId").isEmpty() && media.size() == 0) return StubServer.error(1, "The comment is empty.");
        JsonObject r = new JsonObject();
        r.addProperty("TaskId", text(t, "TaskId"));
        r.addProperty("TaskCommentId", "TC" + UUID.randomUUID().toString().substring(0, 8));
        r.addProperty("UserId", text(c.user, "UserId"));
        r.addProperty("ReplyCommentId", c.param("ReplyCommentId"));
        r.addProperty("Comment", c.param("Text").trim());
        r.addProperty("VoiceId", c.param("VoiceId"));
        r.addProperty("VoiceLen", c.param("VoiceLen"));
        r.addProperty("ActionStatus", intParam(c, "ActionStatus", 0));
        r.add("MediaIds", media);
        r.addProperty("CommentDate", StubServer.now());
        table("taskComments").add(r);
        return StubServer.ok(task(t, text(c.user, "UserId")));
    }

    /** The comment CommentId of one of the caller's tasks, or null. */
    private JsonObject myTaskComment(StubServer.Call c, String commentId) {
        JsonObject r = s.find("taskComments", "TaskCommentId", commentId);
        return r == null || myTask(c, text(r, "TaskId")) == null ? null : r;
    }

    /** The replies to a comment (CommentId), oldest first, as the app's TaskCommentDetailObject. */
    private Object taskCommentThread(StubServer.Call c) {
        JsonObject r = myTaskComment(c, c.param("CommentId"));
        if (r == null) return StubServer.error(1, "No such comment.");
        JsonArray out = new JsonArray();
        for (JsonElement e : s.where("taskCommentDetails", "TaskCommentId", text(r, "TaskCommentId"))) {
            JsonObject d = e.getAsJsonObject();
            JsonObject o = StubServer.without(d, "UserId");
            JsonObject u = userRef(text(d, "UserId"));
            o.add("CommentUser", u.get("UserId"));
            o.add("CommentUserName", u.get("UserName"));
            o.add("CommentUserRank", u.get("UserRank"));
            if (!text(d, "ReplyToUser").isEmpty()) o.addProperty("ReplyToUserName", s.userName(text(d, "ReplyToUser")));
            out.add(o);
        }
        return StubServer.ok(out);
    }

    /** A reply in a comment's thread (TaskCommentId, ReplyToUser, Comment). */
    private Object addTaskCommentReply(StubServer.Call c) {
        JsonObject r = myTaskComment(c, c.param("TaskCommentId"));
        if (r == null) return StubServer.error(1, "No such comment.");
        if (c.param("Comment").trim().isEmpty()) return StubServer.error(1, "The reply is empty.");
        JsonObject d = new JsonObject();
        d.addProperty("TaskCommentDetailId", "TD" + UUID.randomUUID().toString().substring(0, 8));
        d.add("TaskCommentId", r.get("TaskCommentId"));
        d.addProperty("UserId", text(c.user, "UserId"));
        d.addProperty("ReplyToUser", c.param("ReplyToUser"));
        d.addProperty("Comment", c.param("Comment").trim());
        d.addProperty("AddDate", StubServer.now());
        table("taskCommentDetails").add(d);
        return StubServer.ok(null);
    }

    /** The caller's own reply (CommentId) is deleted. */
    private Object deleteTaskCommentReply(StubServer.Call c) {
        JsonObject d = s.find("taskCommentDetails", "TaskCommentDetailId", c.param("CommentId"));
        if (d == null || !text(d, "UserId").equals(text(c.user, "UserId"))) return StubServer.error(1, "Not your reply.");
        table("taskCommentDetails").remove(d);
        return StubServer.ok(null);
    }

    /**
     * The manager finishes a going task (TaskStatus 1; one that needs a review waits for its creator's, 2)
     * or takes a finished one up again (0); answers the task.
     */
    private Object finishTask(StubServer.Call c) {
        JsonObject t = myTask(c, c.param("TaskId"));
        if (t == null || !text(t, "ManagerId").equals(text(c.user, "UserId"))) return StubServer.error(1, "Only the manager finishes the task.");
        int to = intParam(c, "TaskStatus", -9);
        int from = t.get("Status").getAsInt();
        if (to == 1 && from == 0) {
            t.addProperty("Status", StubServer.flag(t, "IsNeedAudit") ? 2 : 1);
            t.addProperty("FinishedDate", StubServer.now());
        } else if (to == 0 && from == 1) {
            t.addProperty("Status", 0);
        } else {
            return StubServer.error(1, "The task can't change so.");
        }
        return StubServer.ok(task(t, text(c.user, "UserId")));
    }

    /** An actor marks their part of a going task finished (TaskStatus 1) or not (0); answers the task. */
    private Object actorFinishTask(StubServer.Call c) {
        JsonObject t = myTask(c, c.param("TaskId"));
        JsonObject mine = null;
        for (JsonElement a : t == null ? new JsonArray() : t.getAsJsonArray("Actors")) {
            if (text(a.getAsJsonObject(), "UserId").equals(text(c.user, "UserId"))) mine = a.getAsJsonObject();
        }
        if (mine == null || t.get("Status").getAsInt() != 0) return StubServer.error(1, "You have no part in this task.");
        mine.addProperty("IsFinish", intParam(c, "TaskStatus", 0) == 1);
        return StubServer.ok(task(t, text(c.user, "UserId")));
    }

    /**
     * The creator reviews a task waiting for it (status 2): Status 1 passes it, 0 sends it back to
     * its manager with the reason (Comment), kept as the creator's comment on the task.
     */
    private Object reviewTask(StubServer.Call c) {
        JsonObject t = myTask(c, c.param("TaskId"));
        if (t == null || t.get("Status").getAsInt() != 2 || !text(t, "CreatorId").equals(text(c.user, "UserId"))) {
            return plain(403, "Not yours to review.");
        }
        int to = intParam(c, "Status", -9);
        if (to != 0 && to != 1) return plain(400, "Pass (1) or refuse (0).");
        if (to == 0 && c.param("Comment").trim().isEmpty()) return plain(400, "A refusal needs its reason.");
        t.addProperty("Status", to);
        if (to == 0) {
            JsonObject r = new JsonObject();
            r.addProperty("TaskId", text(t, "TaskId"));
            r.addProperty("TaskCommentId", "TC" + UUID.randomUUID().toString().substring(0, 8));
            r.addProperty("UserId", text(c.user, "UserId"));
            r.addProperty("Comment", c.param("Comment").trim());
            r.addProperty("ActionStatus", 3);
            r.addProperty("CommentDate", StubServer.now());
            table("taskComments").add(r);
        }
        return StubServer.ok(true);
    }

    /** The manager accepts a task waiting for it (status -1): it is going. */
    private Object receiveTask(StubServer.Call c) {
        JsonObject t = myTask(c, c.param("taskId"));
        if (t == null || t.get("Status").getAsInt() != -1 || !text(t, "ManagerId").equals(text(c.user, "UserId"))) {
            return plain(403, "Not yours to accept.");
        }
        t.addProperty("Status", 0);
        return StubServer.ok(true);
    }

    /** The creator or manager changes a task's title, description, deadline, importance, type and pictures; answers the task. */
    private Object editTask(StubServer.Call c) {
        JsonObject t = myTask(c, c.param("TaskId"));
        String me = text(c.user, "UserId");
        if (t == null || !(me.equals(text(t, "CreatorId")) || me.equals(text(t, "ManagerId")))) return StubServer.error(1, "Not yours to edit.");
        if (c.param("TaskTitle").trim().isEmpty()) return StubServer.error(1, "The task has no title.");
        t.addProperty("TaskTitle", c.param("TaskTitle").trim());
        t.addProperty("TaskDesc", c.param("TaskDesc"));
        if (c.param("Deadline").isEmpty()) t.remove("Deadline");
        else t.addProperty("Deadline", c.param("Deadline"));
        t.addProperty("TaskImportance", intParam(c, "Importance", 0));
        if (!c.param("TaskTypeId").isEmpty()) t.addProperty("TaskTypeId", c.param("TaskTypeId"));
        JsonElement images = c.data.getAsJsonObject().get("ImagesUrls");
        if (images instanceof JsonArray) t.add("ImagesUrls", images);
        return StubServer.ok(task(t, me));
    }

    /**
     * The result pictures of a going task that asks for them (SubmitImg), sent by its manager or an
     * actor: the kept ones (IMGID) and new ones (a FileId or address), at most ImgCount.
     */
    private Object taskResultPictures(StubServer.Call c) {
        JsonObject d = c.data.getAsJsonObject();
        JsonObject t = myTask(c, text(d, "TaskId"));
        String me = text(c.user, "UserId");
        if (t == null || t.get("Status").getAsInt() != 0 || !t.has("ImgCount")
                || !(me.equals(text(t, "ManagerId")) || hasUser(t, "Actors", me))) return plain(403, "No pictures asked of you.");
        JsonArray urls = sentList(d.get("ImgUrls"));
        if (urls.size() > t.get("ImgCount").getAsInt()) return plain(400, "Too many pictures.");
        JsonArray kept = new JsonArray();
        for (JsonElement e : urls) {
            JsonObject u = e.getAsJsonObject();
            JsonObject img = new JsonObject();
            String id = text(u, "IMGID").isEmpty() ? "IMG" + UUID.randomUUID().toString().substring(0, 8) : text(u, "IMGID");
            String url = fileUrl(text(u, "ImgUrl"));
            if (url.isEmpty()) return plain(400, "A picture has no file.");
            img.addProperty("IMGID", id);
            img.add("TaskId", t.get("TaskId"));
            img.addProperty("SmallUrl", url);
            img.addProperty("MidUrl", url);
            img.addProperty("OriginalUrl", url);
            kept.add(img);
        }
        t.add("TaskImgs", kept);
        return StubServer.ok(true);
    }

    // ---- task list: finished search, reminders ----

    /** The caller's finished tasks (status 1) whose title or description holds KeyWords, latest finished first. */
    private Object searchFinishedTasks(StubServer.Call c) {
        String me = text(c.user, "UserId");
        String key = c.param("KeyWords").trim().toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : mine("tasks", c)) {
            if (t.get("Status").getAsInt() == 1 && onList(t, me, 0)
                    && (text(t, "TaskTitle").toLowerCase().contains(key) || text(t, "TaskDesc").toLowerCase().contains(key))) rows.add(t);
        }
        rows.sort((a, b) -> text(b, "FinishedDate").compareTo(text(a, "FinishedDate")));
        JsonArray out = new JsonArray();
        for (JsonObject t : rows) out.add(task(t, me));
        return StubServer.ok(out);
    }

    /**
     * A reminder of going tasks (TaskId: [{TaskId}]) to their manager, and to their actors too
     * (IsRemindActor), by text message as well (IsSendSms): kept in taskReminders, the task stamped
     * with its RemindDate. The task list reminds of the caller's own tasks; the check-list dashboard
     * of the company's tasks made from issues (DataSourceId).
     */
    private Object taskReminders(StubServer.Call c) {
        JsonArray ids = sentList(c.data.getAsJsonObject().get("TaskId"));
        if (ids.size() == 0) return StubServer.error(1, "No task to remind of.");
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonElement e : ids) {
            String id = text(e.getAsJsonObject(), "TaskId");
            JsonObject t = myTask(c, id);
            if (t == null) {
                t = s.find("tasks", "TaskId", id);
                if (t != null && (!text(t, "OwnerId").equals(text(c.user, "OwnerId")) || text(t, "DataSourceId").isEmpty())) t = null;
            }
            if (t == null || t.get("Status").getAsInt() != 0) return StubServer.error(1, "Not one of your going tasks.");
            tasks.add(t);
        }
        for (JsonObject t : tasks) s.find("tasks", "TaskId", text(t, "TaskId")).addProperty("RemindDate", StubServer.now());
        for (JsonElement e : ids) {
            JsonObject r = new JsonObject();
            r.add("TaskId", e.getAsJsonObject().get("TaskId"));
            r.addProperty("UserId", text(c.user, "UserId"));
            r.addProperty("IsSendSms", "true".equalsIgnoreCase(c.param("IsSendSms")));
            r.addProperty("IsRemindActor", "true".equalsIgnoreCase(c.param("IsRemindActor")));
            r.addProperty("RemindDate", StubServer.now());
            table("taskReminders").add(r);
        }
        return StubServer.ok(null);
    }

    // ---- task group dashboard: detail, items, stores ----

    /** The caller's task group Id (created or managed), or null. */
    private JsonObject myGroup(StubServer.Call c) {
        for (JsonObject g : groups(c, -1)) {
            if (text(g, "Id").equals(c.param("Id"))) return g;
        }
        return null;
    }

    /** The tasks of a group. */
    private List<JsonObject> groupTasks(JsonObject g) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.where("tasks", "TaskGroupId", text(g, "Id"))) out.add(e.getAsJsonObject());
        return out;
    }

    private static boolean overdue(JsonObject t) {
        return t.get("Status").getAsInt() == 0 && !text(t, "Deadline").isEmpty() && text(t, "Deadline").compareTo(StubServer.now()) < 0;
    }

    /**
     * A task group's dashboard: its stores and tasks, how many are done (a store is done when all its
     * tasks are), the rates, items (tasks of one title across the stores) and overdue tasks.
     */
    private Object taskGroupDetail(StubServer.Call c) {
        JsonObject g = myGroup(c);
        if (g == null) return plain(404, "No such task group.");
        List<JsonObject> tasks = groupTasks(g);
        int done = 0;
        int late = 0;
        List<String> titles = new ArrayList<>();
        for (JsonObject t : tasks) {
            if (t.get("Status").getAsInt() == 1) done++;
            if (overdue(t)) late++;
            if (!titles.contains(text(t, "TaskTitle"))) titles.add(text(t, "TaskTitle"));
        }
        int stores = g.getAsJsonArray("StoreIds").size();
        int storesDone = 0;
        for (JsonElement id : g.getAsJsonArray("StoreIds")) {
            int all = 0;
            int finished = 0;
            for (JsonObject t : tasks) {
                if (text(t, "StoreId").equals(id.getAsString())) {
                    all++;
                    if (t.get("Status").getAsInt() == 1) finished++;
                }
            }
            if (all > 0 && all == finished) storesDone++;
        }
        JsonObject o = StubServer.without(g, "OwnerId", "CreatorId", "ManagerIds", "StoreIds", "Description", "Items", "TemplateIds");
        o.addProperty("Status", groupStatus(g));
        o.add("GroupDesc", g.get("Description"));
        o.addProperty("CreateUserName", s.userName(text(g, "CreatorId")));
        JsonArray managers = new JsonArray();
        for (JsonElement m : g.getAsJsonArray("ManagerIds")) managers.add(userRef(m.getAsString()));
        o.add("ManagerInfos", managers);
        for (String all : new String[]{"", "ALL"}) {
            o.addProperty(all + "StoreCount", stores);
            o.addProperty(all + "CompStoreCount", storesDone);
            o.addProperty(all + "CompRate", stores == 0 ? "0%" : (100 * storesDone / stores) + "%");
            o.addProperty(all + "TaskCount", tasks.size());
            o.addProperty(all + "CompTaskCount", done);
            o.addProperty(all + "TaskCompRate", tasks.isEmpty() ? "0%" : (100 * done / tasks.size()) + "%");
            o.addProperty(all + "TimeOutTaskCount", late);
        }
        o.addProperty("AuthStoreCount", stores);
        o.addProperty("TaskItemCount", titles.size());
        return o;
    }

    /** A page (page, pageSize) of the items of a group: the tasks of one title, with how many of their stores are done. */
    private Object taskGroupItems(StubServer.Call c) {
        JsonObject g = myGroup(c);
        if (g == null) return plain(404, "No such task group.");
        List<String> titles = new ArrayList<>();
        for (JsonObject t : groupTasks(g)) if (!titles.contains(text(t, "TaskTitle"))) titles.add(text(t, "TaskTitle"));
        JsonArray out = new JsonArray();
        int size = Math.max(1, intParam(c, "pageSize", 10));
        int page = Math.max(1, intParam(c, "page", 1));
        for (int i = (page - 1) * size; i < Math.min(titles.size(), page * size); i++) {
            int all = 0;
            int done = 0;
            JsonObject first = null;
            for (JsonObject t : groupTasks(g)) {
                if (!text(t, "TaskTitle").equals(titles.get(i))) continue;
                if (first == null) first = t;
                all++;
                if (t.get("Status").getAsInt() == 1) done++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("Id", text(first, "TaskId"));
            o.addProperty("TaskDesc", titles.get(i));
            o.addProperty("BeginTime", text(first, "CreateDate"));
            o.addProperty("EndTime", text(first, "Deadline"));
            o.addProperty("StoreCount", all);
            o.addProperty("CompStoreCount", done);
            o.addProperty("CompRate", (100 * done / all) + "%");
            out.add(o);
        }
        return out;
    }

    /** A page (page, pageSize) of a group's stores with their tasks going, done and overdue. */
    private Object taskGroupStores(StubServer.Call c) {
        JsonObject g = myGroup(c);
        if (g == null) return plain(404, "No such task group.");
        JsonArray ids = g.getAsJsonArray("StoreIds");
        JsonArray out = new JsonArray();
        int size = Math.max(1, intParam(c, "pageSize", 10));
        int page = Math.max(1, intParam(c, "page", 1));
        for (int i = (page - 1) * size; i < Math.min(ids.size(), page * size); i++) {
            String id = ids.get(i).getAsString();
            int all = 0;
            int going = 0;
            int done = 0;
            int late = 0;
            for (JsonObject t : groupTasks(g)) {
                if (!text(t, "StoreId").equals(id)) continue;
                all++;
                if (t.get("Status").getAsInt() == 0) going++;
                if (t.get("Status").getAsInt() == 1) done++;
                if (overdue(t)) late++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("Id", text(g, "Id") + ":" + id);   // the group's store (GetStoreTaskList)
            o.addProperty("StoreName", text(s.find("stores", "StoreId", id), "StoreName"));
            o.addProperty("TaskCount", all);
            o.addProperty("ProceeTaskCount", going);
            o.addProperty("CompTaskCount", done);
            o.addProperty("TaskCompRate", all == 0 ? "0%" : (100 * done / all) + "%");
            o.addProperty("TimeOutTaskCount", late);
            out.add(o);
        }
        return out;
    }

    // ---- task groups: add and edit a draft, release it, checklist templates, overdue and a store's tasks ----

    private static final java.text.SimpleDateFormat GROUP_TIME = StubServer.format("yyyy-MM-dd HH:mm");

    /** A time the app sends or the seed holds (yyyy-MM-dd HH:mm[:ss]) in ms, or -1. */
    private static long groupTime(String time) {
        try {
            return time.length() < 16 ? -1 : GROUP_TIME.parse(time.substring(0, 16)).getTime();
        } catch (java.text.ParseException e) {
            return -1;
        }
    }

    private static String groupTime(long ms) {
        return GROUP_TIME.format(new Date(ms));
    }

    /** The company's checklist template Id, or null. */
    private JsonObject groupTemplate(StubServer.Call c, String id) {
        for (JsonObject t : mine("taskGroupTemplates", c)) {
            if (text(t, "Id").equals(id)) return t;
        }
        return null;
    }

    /** The company's checklist templates (TGTemplate): name and how many tasks (items) each holds. */
    private Object groupTemplates(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject t : mine("taskGroupTemplates", c)) {
            JsonObject o = new JsonObject();
            o.add("Id", t.get("Id"));
            o.add("TemplateName", t.get("TemplateName"));
            o.addProperty("ItemCount", t.getAsJsonArray("Items").size());
            out.add(o);
        }
        return out;
    }

    /** A template item as the app's TGInventoryModel: its template's id on it. */
    private static JsonObject templateItem(JsonObject template, JsonElement item) {
        JsonObject o = item.getAsJsonObject().deepCopy();
        o.add("TaskGroupTemplateId", template.get("Id"));
        return o;
    }

    /** A page (page, pageSize) of a template's (templateId) items (TGTemplateTask). */
    private Object groupTemplateItems(StubServer.Call c) {
        JsonObject t = groupTemplate(c, c.param("templateId"));
        if (t == null) return plain(404, "No such template.");
        JsonArray items = t.getAsJsonArray("Items");
        int size = Math.max(1, intParam(c, "pageSize", 10));
        int page = Math.max(1, intParam(c, "page", 1));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) data.add(templateItem(t, items.get(i)));
        JsonObject o = new JsonObject();
        o.add("TemplateId", t.get("Id"));
        o.add("TemplateName", t.get("TemplateName"));
        o.addProperty("Count", items.size());
        o.add("Data", data);
        return o;
    }

    /**
     * When an item's task starts and ends within a group running from start to end (ms): it starts
     * on the first day at SpecialHour:SpecialMinute (BeginDateType 0) or BeginDay days and BeginHour
     * hours after the start (1); it ends AfterEndDateDay days and AfterEndDateHour hours after its
     * start (EndDateType 0) or before the group's end (1).
     */
    private static long[] itemTimes(JsonObject item, long start, long end) {
        long hour = 3600000L;
        long from;
        if (intOf(item, "BeginDateType") == 0) {
            java.util.Calendar day = java.util.Calendar.getInstance(StubServer.ZONE);
            day.setTimeInMillis(start);
            day.set(java.util.Calendar.HOUR_OF_DAY, intOf(item, "SpecialHour"));
            day.set(java.util.Calendar.MINUTE, intOf(item, "SpecialMinute"));
            from = Math.max(start, day.getTimeInMillis());
        } else {
            from = start + (intOf(item, "BeginDay") * 24L + intOf(item, "BeginHour")) * hour;
        }
        long span = (intOf(item, "AfterEndDateDay") * 24L + intOf(item, "AfterEndDateHour")) * hour;
        return new long[]{from, intOf(item, "EndDateType") == 1 ? end - span : from + span};
    }

    static int intOf(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
    }

    /**
     * The items of the picked templates (TemplateIds) for a group from StartDate to EndDate
     * (TGCheckTemplateModel): each item's task must start and end within the group's time, so the
     * group may start no later than MaxStartTime and end no earlier than MinEndTime; templates
     * whose tasks don't fit are refused.
     */
    private Object checkedGroupTemplates(StubServer.Call c) {
        JsonObject d = c.data.getAsJsonObject();
        long start = groupTime(text(d, "StartDate"));
        long end = groupTime(text(d, "EndDate"));
        if (start < 0 || end <= start) return plain(400, "The task group needs its start and end.");
        JsonArray items = new JsonArray();
        long before = 0;   // the longest time an item's task needs after the group's start
        long after = 0;    // the longest time it needs before the group's end
        for (JsonElement id : sentList(d.get("TemplateIds"))) {
            JsonObject t = groupTemplate(c, id.getAsString());
            if (t == null) return plain(404, "No such template.");
            for (JsonElement e : t.getAsJsonArray("Items")) {
                JsonObject item = templateItem(t, e);
                long[] times = itemTimes(item, start, end);
                if (times[0] < start || times[1] > end || times[1] < times[0]) {
                    return plain(400, "The tasks of " + text(t, "TemplateName") + " don't fit between the start and the end.");
                }
                before = Math.max(before, (intOf(item, "EndDateType") == 1 ? times[0] : times[1]) - start);
                after = Math.max(after, end - times[0]);
                items.add(item);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("MaxStartTime", groupTime(end - after));
        o.addProperty("MinEndTime", groupTime(start + before));
        o.add("TemplateItemList", items);
        return o;
    }

    /**
     * A task group draft kept (TGSaveBean): a new one (Status 0, the caller its creator) or the
     * caller's draft TaskGroupId changed; its stores and managers must be the company's, its items
     * are kept with an ItemId each and RemoveGroupItemIds go. Answers the group's id.
     */
    private Object saveTaskGroup(StubServer.Call c) {
        JsonObject d = c.data.getAsJsonObject();
        String name = text(d, "Name").trim();
        if (name.isEmpty()) return plain(400, "The task group has no name.");
        if (groupTime(text(d, "StartTime")) < 0 || groupTime(text(d, "EndTime")) <= groupTime(text(d, "StartTime"))) {
            return plain(400, "The task group needs its start and end.");
        }
        JsonArray stores = new JsonArray();
        for (JsonElement e : sentList(d.get("StoreList"))) {
            JsonObject store = s.find("stores", "StoreId", text(e.getAsJsonObject(), "StoreId"));
            if (store == null || !text(store, "OwnerId").equals(text(c.user, "OwnerId"))) return plain(400, "No such store.");
            stores.add(text(store, "StoreId"));
        }
        JsonArray managers = new JsonArray();
        for (JsonElement e : sentList(d.get("ManagerList"))) {
            JsonObject u = s.find("users", "UserId", text(e.getAsJsonObject(), "UserId"));
            if (u == null || !text(u, "OwnerId").equals(text(c.user, "OwnerId"))) return plain(400, "No such user.");
            managers.add(text(u, "UserId"));
        }
        if (stores.size() == 0 || managers.size() == 0) return plain(400, "The task group needs its stores and managers.");
        JsonObject g;
        if (text(d, "TaskGroupId").isEmpty()) {
            g = new JsonObject();
            g.addProperty("OwnerId", text(c.user, "OwnerId"));
            g.addProperty("Id", "TG" + UUID.randomUUID().toString().substring(0, 8));
            g.addProperty("Status", 0);
            g.addProperty("CreatorId", text(c.user, "UserId"));
            g.add("Items", new JsonArray());
            table("taskGroups").add(g);
        } else {
            g = null;
            for (JsonObject mine : groups(c, 0)) {
                if (text(mine, "Id").equals(text(d, "TaskGroupId"))) g = mine;
            }
            if (g == null) return plain(403, "Only a draft of yours can be changed.");
        }
        g.addProperty("Name", name);
        g.addProperty("Description", text(d, "GroupDesc").trim());
        g.addProperty("StartTime", text(d, "StartTime").substring(0, 16) + ":00");
        g.addProperty("EndTime", text(d, "EndTime").substring(0, 16) + ":00");
        g.addProperty("TemplateIds", text(d, "TaskTemplateId"));
        g.add("StoreIds", stores);
        g.add("ManagerIds", managers);
        JsonArray removed = sentList(d.get("RemoveGroupItemIds"));
        JsonArray items = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("Items")) {
            if (!removed.contains(e.getAsJsonObject().get("ItemId"))) items.add(e);
        }
        for (JsonElement e : sentList(d.get("GroupItemList"))) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            if (text(item, "ItemId").isEmpty()) {
                item.addProperty("ItemId", "TGI" + UUID.randomUUID().toString().substring(0, 8));
            } else {
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (text(items.get(i).getAsJsonObject(), "ItemId").equals(text(item, "ItemId"))) items.remove(i);
                }
            }
            items.add(item);
        }
        g.add("Items", items);
        return StubServer.ok(text(g, "Id"));
    }

    /** The caller's task group draft TaskGroupId as the app edits it (TGSaveBean), its items with the time they allow. */
    private Object taskGroupDraft(StubServer.Call c) {
        JsonObject g = null;
        for (JsonObject mine : groups(c, 0)) {
            if (text(mine, "Id").equals(c.param("TaskGroupId"))) g = mine;
        }
        if (g == null) return plain(404, "No such task group draft.");
        JsonObject o = new JsonObject();
        o.add("TaskGroupId", g.get("Id"));
        o.add("Name", g.get("Name"));
        o.addProperty("GroupDesc", text(g, "Description"));
        o.addProperty("TaskTemplateId", text(g, "TemplateIds"));
        o.add("StartTime", g.get("StartTime"));
        o.add("EndTime", g.get("EndTime"));
        JsonArray stores = new JsonArray();
        for (JsonElement id : g.getAsJsonArray("StoreIds")) {
            JsonObject store = new JsonObject();
            store.add("StoreId", id);
            store.addProperty("StoreName", text(s.find("stores", "StoreId", id.getAsString()), "StoreName"));
            stores.add(store);
        }
        o.add("StoreList", stores);
        JsonArray managers = new JsonArray();
        for (JsonElement id : g.getAsJsonArray("ManagerIds")) {
            JsonObject u = rankedUserRef(id.getAsString());
            u.addProperty("HeardImg", "");
            managers.add(u);
        }
        o.add("ManagerList", managers);
        JsonArray items = sentList(g.get("Items"));
        o.add("GroupItemList", items);
        long start = groupTime(text(g, "StartTime"));
        long end = groupTime(text(g, "EndTime"));
        long before = 0;
        long after = 0;
        for (JsonElement e : items) {
            long[] times = itemTimes(e.getAsJsonObject(), start, end);
            before = Math.max(before, (intOf(e.getAsJsonObject(), "EndDateType") == 1 ? times[0] : times[1]) - start);
            after = Math.max(after, end - times[0]);
        }
        o.addProperty("MaxStartTime", groupTime(end - after));
        o.addProperty("MinEndTime", groupTime(start + before));
        return o;
    }

    /**
     * The caller's drafts (a list of ids) are released: each must have stores and items; a task is
     * made for each item at each store (the group's first manager its manager) at the times the
     * item gives. Answers the groups as list rows.
     */
    private Object releaseTaskGroups(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement id : sentList(c.data)) {
            JsonObject g = null;
            for (JsonObject mine : groups(c, 0)) {
                if (text(mine, "Id").equals(id.getAsString())) g = mine;
            }
            if (g == null) return plain(403, "Only a draft of yours can be released.");
            if (sentList(g.get("Items")).size() == 0 || g.getAsJsonArray("StoreIds").size() == 0) {
                return plain(400, text(g, "Name") + " has no tasks or stores.");
            }
            long start = groupTime(text(g, "StartTime"));
            long end = groupTime(text(g, "EndTime"));
            java.text.SimpleDateFormat f = StubServer.format("yyyy-MM-dd HH:mm:ss");
            for (JsonElement store : g.getAsJsonArray("StoreIds")) {
                for (JsonElement e : g.getAsJsonArray("Items")) {
                    JsonObject item = e.getAsJsonObject();
                    long[] times = itemTimes(item, start, end);
                    JsonObject t = new JsonObject();
                    t.add("OwnerId", g.get("OwnerId"));
                    t.addProperty("TaskId", "T" + UUID.randomUUID().toString().substring(0, 8));
                    t.addProperty("TaskTitle", text(item, "TaskTitle"));
                    t.addProperty("TaskDesc", text(item, "TaskDesc"));
                    t.addProperty("CreatorId", text(c.user, "UserId"));
                    t.add("ManagerId", g.getAsJsonArray("ManagerIds").get(0));
                    t.add("Actors", new JsonArray());
                    t.add("SpecialReminds", new JsonArray());
                    t.addProperty("Status", 0);
                    t.addProperty("TaskImportance", intOf(item, "Importance"));
                    t.addProperty("TaskTypeId", text(item, "TaskTypeId"));
                    t.add("StoreId", store);
                    t.add("TaskGroupId", g.get("Id"));
                    t.addProperty("CreateDate", f.format(new Date(times[0])));
                    t.addProperty("Deadline", f.format(new Date(times[1])));
                    table("tasks").add(t);
                }
            }
            g.addProperty("Status", 1);   // released: groupStatus tells it by its times
            out.add(groupRow(g));
        }
        return out;
    }

    /** The caller's task group and one of its stores, from a group store's id (group:store), or null. */
    private JsonObject[] groupStore(StubServer.Call c) {
        String[] ids = c.param("Id").split(":", 2);
        for (JsonObject g : groups(c, -1)) {
            if (ids.length == 2 && text(g, "Id").equals(ids[0]) && g.getAsJsonArray("StoreIds").contains(new com.google.gson.JsonPrimitive(ids[1]))) {
                return new JsonObject[]{g, s.find("stores", "StoreId", ids[1])};
            }
        }
        return null;
    }

    /** A group task as the app's TGStoreTask / ExceedTaskInfosBean: its manager, status and actors. */
    private JsonObject groupTask(JsonObject t, String me) {
        JsonObject o = new JsonObject();
        o.add("TaskId", t.get("TaskId"));
        o.add("TaskTitle", t.get("TaskTitle"));
        o.add("StartTime", t.get("CreateDate"));
        o.add("Deadline", t.get("Deadline"));
        o.add("FinishedDate", t.get("FinishedDate"));
        o.addProperty("UserName", s.userName(text(t, "ManagerId")));
        o.addProperty("HeardImg", "");
        JsonObject u = s.find("users", "UserId", text(t, "ManagerId"));
        o.addProperty("Rank", u == null ? 0 : u.get("Rank").getAsInt());
        o.add("TaskStatus", t.get("Status"));
        o.addProperty("TaskStatusName", String.valueOf(t.get("Status").getAsInt()));
        int finished = 0;
        for (JsonElement a : t.getAsJsonArray("Actors")) if (StubServer.flag(a.getAsJsonObject(), "IsFinish")) finished++;
        o.addProperty("ActorsCount", t.getAsJsonArray("Actors").size());
        o.addProperty("FinishedCount", finished);
        o.addProperty("IsActors", hasUser(t, "Actors", me));
        o.addProperty("IsUnLock", true);
        o.addProperty("TaskGroupStoreId", text(t, "TaskGroupId") + ":" + text(t, "StoreId"));
        return o;
    }

    /** A page (page, pageSize) of a group's stores that have overdue tasks, each with them (TimeOutTask). */
    private Object groupOverdueTasks(StubServer.Call c) {
        JsonObject g = myGroup(c);
        if (g == null) return plain(404, "No such task group.");
        JsonArray stores = new JsonArray();
        for (JsonElement id : g.getAsJsonArray("StoreIds")) {
            JsonArray late = new JsonArray();
            for (JsonObject t : groupTasks(g)) {
                if (text(t, "StoreId").equals(id.getAsString()) && overdue(t)) late.add(groupTask(t, text(c.user, "UserId")));
            }
            if (late.size() == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("TaskGroupStoreId", text(g, "Id") + ":" + id.getAsString());
            o.add("StoreId", id);
            o.addProperty("StoreName", text(s.find("stores", "StoreId", id.getAsString()), "StoreName"));
            o.add("ExceedTaskInfos", late);
            stores.add(o);
        }
        int size = Math.max(1, intParam(c, "pageSize", 10));
        int page = Math.max(1, intParam(c, "page", 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(stores.size(), page * size); i++) out.add(stores.get(i));
        return out;
    }

    /** A page (page, pageSize) of a group store's tasks of status (-2 all; -1 to accept, 0 going, 1 done, 2 in review, 3 cancelled). */
    private Object groupStoreTasks(StubServer.Call c) {
        JsonObject[] gs = groupStore(c);
        if (gs == null) return plain(404, "No such store of a task group.");
        int status = intParam(c, "status", -2);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : groupTasks(gs[0])) {
            if (text(t, "StoreId").equals(text(gs[1], "StoreId")) && (status == -2 || t.get("Status").getAsInt() == status)) rows.add(t);
        }
        rows.sort((a, b) -> text(a, "Deadline").compareTo(text(b, "Deadline")));
        int size = Math.max(1, intParam(c, "pageSize", 10));
        int page = Math.max(1, intParam(c, "page", 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) out.add(groupTask(rows.get(i), text(c.user, "UserId")));
        return out;
    }

    /** How many tasks a group store has in all (-2) and per status (StoreTaskStatus). */
    private Object groupStoreTaskCounts(StubServer.Call c) {
        JsonObject[] gs = groupStore(c);
        if (gs == null) return plain(404, "No such store of a task group.");
        JsonArray out = new JsonArray();
        for (int status = -2; status <= 3; status++) {
            int n = 0;
            for (JsonObject t : groupTasks(gs[0])) {
                if (text(t, "StoreId").equals(text(gs[1], "StoreId")) && (status == -2 || t.get("Status").getAsInt() == status)) n++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("Status", status);
            o.addProperty("StatusName", String.valueOf(status));
            o.addProperty("TaskCount", n);
            out.add(o);
        }
        return out;
    }

    // ---- log book: all of the user's, a store's, comments on a record ----

    /**
     * A page (PageIndex, ten a page) of the caller's log books of a Type (0 a store's, 1 custom)
     * as LogBookSimple: members, records, whether pinned (IsTop) and followed (IsAttention).
     */
    private Object allLogBooks(StubServer.Call c) {
        String me = text(c.user, "UserId");
        int type = intParam(c, "Type", 0);
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject b : mine("logBooks", c)) {
            if (hasUser(b, "Members", me) && intOf(b, "LogBookType") == type) books.add(b);
        }
        books.sort((a, b) -> Boolean.compare(hasUser(b, "TopBy", me), hasUser(a, "TopBy", me)));   // pinned first
        int page = Math.max(1, intParam(c, "PageIndex", 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(books.size(), page * 10); i++) {
            JsonObject b = books.get(i);
            JsonObject o = new JsonObject();
            o.add("LogBookId", b.get("LogBookId"));
            o.add("Title", b.get("Title"));
            o.add("ThumbImg", b.get("ThumbImg"));
            o.addProperty("UserCount", b.getAsJsonArray("Members").size());
            o.addProperty("TimelineCount", s.where("logBookContents", "LogBookId", text(b, "LogBookId")).size());
            o.addProperty("IsTop", hasUser(b, "TopBy", me));
            o.addProperty("IsAttention", !hasUser(b, "MutedBy", me));
            out.add(o);
        }
        return StubServer.ok(out);
    }

    /** A log book of the caller (LogBook) by its id, or a store's by the store's id (the store card sends that). */
    private Object storeLogBook(StubServer.Call c) {
        String id = c.param("LogBookId");
        JsonObject book = null;
        for (JsonObject b : mine("logBooks", c)) {
            if (text(b, "LogBookId").equals(id) || intOf(b, "LogBookType") == 0 && text(b, "StoreId").equals(id)) book = b;
        }
        if (book == null || !hasUser(book, "Members", text(c.user, "UserId"))) return StubServer.error(1, "Not a member of this log book.");
        return StubServer.ok(logBook(book, text(c.user, "UserId")));
    }

    /** The replies to a record, oldest first (LogBookReply): author, the user replied to if any, text. */
    private JsonArray logBookReplies(JsonObject record) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.where("logBookReplies", "ContentId", text(record, "ContentId"))) {
            JsonObject r = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("Id", r.get("Id"));
            o.add("Content", r.get("Content"));
            JsonObject author = rankedUserRef(text(r, "UserId"));
            o.add("LogBookUser", author);
            if (!text(r, "ToUserId").isEmpty()) {
                JsonObject to = rankedUserRef(text(r, "ToUserId"));
                o.add("ReplyUser", to);
            }
            out.add(o);
        }
        return out;
    }

    /** The log book record LogBookContentId of a log book of the caller, or null. */
    JsonObject myLogBookRecord(StubServer.Call c, String contentId) {
        JsonObject r = s.find("logBookContents", "ContentId", contentId);
        JsonObject book = r == null ? null : s.find("logBooks", "LogBookId", text(r, "LogBookId"));
        return book != null && hasUser(book, "Members", text(c.user, "UserId")) ? r : null;
    }

    /** A member's comment (ReplyContent) on a record (LogBookContentId), to a user of the book (UserId) or to all (""). */
    private Object commentLogBookRecord(StubServer.Call c) {
        JsonObject r = myLogBookRecord(c, c.param("LogBookContentId"));
        if (r == null) return StubServer.error(1, "No such record.");
        String content = c.param("ReplyContent").trim();
        if (content.isEmpty()) return StubServer.error(1, "The reply is empty.");
        JsonObject reply = new JsonObject();
        reply.addProperty("Id", "LR" + UUID.randomUUID().toString().substring(0, 8));
        reply.add("ContentId", r.get("ContentId"));
        reply.addProperty("UserId", text(c.user, "UserId"));
        reply.addProperty("ToUserId", c.param("UserId"));
        reply.addProperty("Content", content);
        reply.addProperty("CreateDate", StubServer.now());
        table("logBookReplies").add(reply);
        return StubServer.ok(null);
    }

    /** One record (its TimeLineId, the Data itself) of a log book of the caller, as the timeline shows it. */
    private Object oneLogBookRecord(StubServer.Call c) {
        JsonObject r = c.data != null && c.data.isJsonPrimitive() ? myLogBookRecord(c, c.data.getAsString()) : null;
        JsonObject gone = c.data != null && c.data.isJsonPrimitive() ? s.find("logBookDeleted", "ContentId", c.data.getAsString()) : null;
        JsonObject goneFrom = gone == null ? null : s.find("logBooks", "LogBookId", text(gone, "LogBookId"));
        if (r == null && goneFrom != null && hasUser(goneFrom, "Members", text(c.user, "UserId"))) return StubServer.ok(deletedRecord(gone));
        if (r == null) return StubServer.error(1, "No such record.");
        return StubServer.ok(logBookRecord(r, s.find("logBooks", "LogBookId", text(r, "LogBookId")), text(c.user, "UserId")));
    }

    /**
     * A template form whose copying is on (the template's CopyStatus for the form, not 0): the
     * entries of the form in the log book's newest record that has them (GetSceneList), or (copy)
     * those entries kept as the caller's draft of the form for the log book, in place of any
     * earlier one (CopyDraft). Scene parameters TemplateId and LogBookId; FormDraftInfo's data.
     */
    private Object lastEntries(StubServer.Call c, boolean copy) {
        JsonObject d = c.data.getAsJsonObject();
        String templateId = "";
        String bookId = "";
        for (JsonElement p : sentList(d.get("sceneParemeterDtos"))) {
            if ("TemplateId".equals(text(p.getAsJsonObject(), "key"))) templateId = text(p.getAsJsonObject(), "value");
            if ("LogBookId".equals(text(p.getAsJsonObject(), "key"))) bookId = text(p.getAsJsonObject(), "value");
        }
        JsonObject book = s.find("logBooks", "LogBookId", bookId);
        JsonObject template = null;
        for (JsonObject t : mine("logBookTemplates", c)) if (text(t, "Id").equals(templateId)) template = t;
        JsonObject def = dynamicForm(text(c.user, "OwnerId"), text(d, "formId"));
        if (book == null || !hasUser(book, "Members", text(c.user, "UserId")) || template == null || def == null) {
            return plain(404, "No such form of the log book.");
        }
        boolean on = template.get("CopyStatus") instanceof JsonObject && intOf(template.getAsJsonObject("CopyStatus"), text(def, "Id")) != 0;
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : s.where("logBookContents", "LogBookId", bookId)) records.add(e.getAsJsonObject());
        records.sort((a, b) -> text(b, "CreateDate").compareTo(text(a, "CreateDate")));
        JsonArray entries = new JsonArray();
        for (JsonObject r : records) {
            for (JsonElement e : s.where("userForms", "TimeLineId", text(r, "ContentId"))) {
                if (on && text(e.getAsJsonObject(), "FormId").equals(text(def, "Id"))) entries.add(filled(e.getAsJsonObject(), def));
            }
            if (entries.size() > 0) break;
        }
        if (copy) {
            if (entries.size() == 0) return plain(400, "There is nothing to copy.");
            JsonArray copies = new JsonArray();
            for (JsonElement e : entries) {
                JsonObject entry = StubServer.without(e.getAsJsonObject(), "Id", "AddUserId");
                for (JsonElement v : entry.getAsJsonArray("UserFormItems")) {
                    v.getAsJsonObject().remove("Id");
                    v.getAsJsonObject().remove("UserFormId");
                }
                copies.add(entry);
            }
            JsonArray drafts = table("formDrafts");
            for (int i = drafts.size() - 1; i >= 0; i--) {
                JsonObject old = drafts.get(i).getAsJsonObject();
                if (text(old, "UserId").equals(text(c.user, "UserId")) && text(old, "LogicKey").equals(bookId)
                        && text(old, "FormId").equals(text(def, "Id"))) drafts.remove(i);
            }
            JsonObject draft = new JsonObject();
            draft.addProperty("UserId", text(c.user, "UserId"));
            draft.addProperty("LogicKey", bookId);
            draft.addProperty("FormId", text(def, "Id"));
            draft.add("UserFormDtos", copies);
            drafts.add(draft);
            entries = copies;
        }
        JsonObject o = new JsonObject();
        o.addProperty("LogicKey", bookId);
        o.add("FormId", def.get("Id"));
        o.add("Form", tableModel(def));
        o.add("UserFormDtos", entries);
        return o;
    }

    // ---- task templates (modules): a task made from one is copied ----

    /** The company's task templates (TaskModule) with their items in order. */
    private Object taskModules(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject m : mine("taskModules", c)) out.add(StubServer.without(m, "OwnerId"));
        return StubServer.ok(out);
    }

    // ---- log book: send a record, search, messages ----

    /** The log book LogBookId if the caller is a member of it, else null. */
    private JsonObject myLogBook(StubServer.Call c) {
        JsonObject book = s.find("logBooks", "LogBookId", c.param("LogBookId"));
        return book != null && hasUser(book, "Members", text(c.user, "UserId")) ? book : null;
    }

    /** The caller's draft copies of a form for a log book. */
    JsonArray draftCopies(StubServer.Call c, String logBookId, String formId) {
        for (JsonElement e : table("formDrafts")) {
            JsonObject d = e.getAsJsonObject();
            if (text(d, "UserId").equals(text(c.user, "UserId")) && text(d, "LogicKey").equals(logBookId)
                    && text(d, "FormId").equals(formId)) return sentList(d.get("UserFormDtos"));
        }
        return new JsonArray();
    }

    /**
     * Whether a record may be sent to a log book of the caller (DailyLogCheckBean): its text is
     * there (Title CheckStatus 1 when not), its pictures within the template's (TemplateId) counts
     * (Images 1 too many, 2 too few), and per form of the template how many copies the caller's
     * draft holds.
     */
    private Object checkLogBookRecord(StubServer.Call c) {
        JsonObject book = myLogBook(c);
        if (book == null) return StubServer.error(1, "Not a member of this log book.");
        JsonObject d = c.data.getAsJsonObject();
        JsonObject template = s.find("logBookTemplates", "Id", c.param("TemplateId"));
        JsonObject o = new JsonObject();
        o.add("LogBookId", book.get("LogBookId"));
        o.addProperty("TemplateId", c.param("TemplateId"));
        o.addProperty("SupplementTimeLineIsDeleted", false);
        JsonObject title = new JsonObject();
        String content = d.get("Title") instanceof JsonObject ? text(d.getAsJsonObject("Title"), "Content") : "";
        title.addProperty("Content", content);
        title.addProperty("CheckStatus", content.trim().isEmpty() ? 1 : 0);
        o.add("Title", title);
        int pictures = d.get("Images") instanceof JsonObject ? sentList(d.getAsJsonObject("Images").get("Images")).size() : 0;
        int most = template != null && template.has("ImgCount") ? template.get("ImgCount").getAsInt() : Integer.MAX_VALUE;
        int least = template != null && template.has("MinImgCount") ? template.get("MinImgCount").getAsInt() : 0;
        JsonObject images = new JsonObject();
        images.addProperty("CheckStatus", pictures > most ? 1 : pictures < least ? 2 : 0);
        o.add("Images", images);
        JsonArray forms = new JsonArray();
        for (JsonElement e : template == null ? new JsonArray() : template.getAsJsonArray("FormIds")) {
            JsonObject def = dynamicForm(text(book, "OwnerId"), e.getAsString());
            if (def == null) continue;
            JsonObject r = new JsonObject();
            r.addProperty("TemplateFormId", text(template, "Id") + "-" + e.getAsString());
            r.add("FormId", def.get("Id"));
            r.add("FormName", def.get("Name"));
            r.addProperty("SubmitCount", draftCopies(c, text(book, "LogBookId"), text(def, "Id")).size());
            r.addProperty("ErrorCount", 0);
            forms.add(r);
        }
        o.add("Forms", forms);
        return StubServer.ok(o);
    }

    /**
     * A record sent to a log book of the caller: its text (Title.Content), pictures (uploaded
     * files), the members it names (Member) and, per form sent, the caller's draft copies, kept as
     * the record's filled forms (the drafts go).
     */
    private Object postLogBookRecord(StubServer.Call c) {
        JsonObject book = myLogBook(c);
        if (book == null) return StubServer.error(1, "Not a member of this log book.");
        JsonObject d = c.data.getAsJsonObject();
        String content = d.get("Title") instanceof JsonObject ? text(d.getAsJsonObject("Title"), "Content").trim() : "";
        if (content.isEmpty()) return StubServer.error(1, "The record has no text.");
        JsonObject r = new JsonObject();
        r.add("LogBookId", book.get("LogBookId"));
        r.addProperty("ContentId", "LC" + UUID.randomUUID().toString().substring(0, 8));
        r.addProperty("UserId", text(c.user, "UserId"));
        r.addProperty("Content", content);
        r.addProperty("TemplateId", c.param("TemplateId"));
        r.addProperty("CreateDate", StubServer.now());
        JsonArray images = new JsonArray();
        if (d.get("Images") instanceof JsonObject) {
            for (JsonElement id : sentList(d.getAsJsonObject("Images").get("Images"))) images.add(fileUrl(id.getAsString()));
        }
        r.add("Images", images);
        JsonArray at = new JsonArray();
        for (JsonElement m : sentList(d.get("Member"))) at.add(text(m.getAsJsonObject(), "UserId"));
        r.add("AtUserIds", at);
        int id = 9000;
        for (JsonElement e : table("userForms")) id = Math.max(id, e.getAsJsonObject().get("Id").getAsInt());
        for (JsonElement e : sentList(d.get("Forms"))) {
            String formId = text(e.getAsJsonObject(), "FormId");
            JsonArray drafts = table("formDrafts");
            for (JsonElement copy : draftCopies(c, text(book, "LogBookId"), formId)) {
                JsonObject u = new JsonObject();
                u.add("OwnerId", book.get("OwnerId"));
                u.addProperty("Id", ++id);
                u.addProperty("FormId", Integer.parseInt(formId));
                u.add("TimeLineId", r.get("ContentId"));
                u.addProperty("TimeLineFormId", "TLF" + id);
                u.addProperty("AddUserId", text(c.user, "UserId"));
                JsonArray items = new JsonArray();
                for (JsonElement v : sentList(copy.getAsJsonObject().get("UserFormItems"))) {
                    JsonObject i = new JsonObject();
                    i.addProperty("Id", id * 100 + items.size() + 1);
                    i.add("FormItemId", v.getAsJsonObject().get("FormItemId"));
                    i.add("Content", v.getAsJsonObject().get("Content"));
                    items.add(i);
                }
                u.add("Items", items);
                table("userForms").add(u);
            }
            for (int i = drafts.size() - 1; i >= 0; i--) {
                JsonObject old = drafts.get(i).getAsJsonObject();
                if (text(old, "UserId").equals(text(c.user, "UserId")) && text(old, "LogicKey").equals(text(book, "LogBookId"))
                        && text(old, "FormId").equals(formId)) drafts.remove(i);
            }
        }
        table("logBookContents").add(r);
        return StubServer.ok(null);
    }

    /** The caller's log books whose title holds SearchStr. */
    private Object searchLogBooks(StubServer.Call c) {
        String key = c.param("SearchStr").trim().toLowerCase();
        JsonArray out = new JsonArray();
        for (JsonObject b : mine("logBooks", c)) {
            if (hasUser(b, "Members", text(c.user, "UserId")) && !key.isEmpty() && text(b, "Title").toLowerCase().contains(key)) {
                JsonObject o = new JsonObject();
                o.add("LogBookId", b.get("LogBookId"));
                o.add("Title", b.get("Title"));
                o.add("ThumbImg", b.get("ThumbImg"));
                out.add(o);
            }
        }
        return StubServer.ok(out);
    }

    /**
     * The records of the caller's log books whose text holds Search, from the last
     * LatestSearchMonthCount months, newest first.
     */
    private Object searchLogBookRecords(StubServer.Call c) {
        String key = c.param("Search").trim().toLowerCase();
        int months = Math.max(1, intParam(c, "LatestSearchMonthCount", 1));
        String since = StubServer.format("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - months * 31L * 86400000L));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table("logBookContents")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject book = s.find("logBooks", "LogBookId", text(r, "LogBookId"));
            if (book != null && hasUser(book, "Members", text(c.user, "UserId")) && !key.isEmpty()
                    && text(r, "Content").toLowerCase().contains(key) && text(r, "CreateDate").compareTo(since) >= 0) rows.add(r);
        }
        rows.sort((a, b) -> text(b, "CreateDate").compareTo(text(a, "CreateDate")));
        JsonArray out = new JsonArray();
        for (JsonObject r : rows) {
            JsonObject o = new JsonObject();
            o.add("LogBookId", r.get("LogBookId"));
            o.addProperty("LogBookTitle", text(s.find("logBooks", "LogBookId", text(r, "LogBookId")), "Title"));
            o.add("TimeLineId", r.get("ContentId"));
            o.add("UserId", r.get("UserId"));
            o.addProperty("UserName", s.userName(text(r, "UserId")));
            JsonObject u = rankedUserRef(text(r, "UserId"));
            o.add("UserInfo", u);
            o.add("Subject", r.get("Content"));
            o.add("DetailRet", r.get("Content"));
            o.add("AddDate", r.get("CreateDate"));
            out.add(o);
        }
        return StubServer.ok(out);
    }

    /**
     * The caller's log book messages, newest first: the records of others that name the caller
     * (MsgType 1), and the reminders of a record's author to read it (logBookReminds, MsgType 2).
     */
    private Object logBookMessages(StubServer.Call c) {
        String me = text(c.user, "UserId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table("logBookContents")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject book = s.find("logBooks", "LogBookId", text(r, "LogBookId"));
            if (book == null || !hasUser(book, "Members", me) || me.equals(text(r, "UserId"))
                    || !sentList(r.get("AtUserIds")).toString().contains("\"" + me + "\"")) continue;
            JsonObject o = new JsonObject();
            o.addProperty("LogBookMsgId", "MSG-" + text(r, "ContentId"));
            o.addProperty("MsgType", 1);
            o.addProperty("MsgContent", "");
            o.add("LogBookId", r.get("LogBookId"));
            o.add("TimeLineId", r.get("ContentId"));
            o.add("FromUserId", r.get("UserId"));
            JsonObject u = rankedUserRef(text(r, "UserId"));
            o.add("FromUserInfo", u);
            o.add("LogBookTitle", book.get("Title"));
            o.add("Subject", book.get("Title"));
            o.add("LogBookContentSubject", r.get("Content"));
            o.add("AddDate", r.get("CreateDate"));
            out.add(o);
        }
        for (JsonElement e : s.where("logBookReminds", "UserId", me)) {
            JsonObject m = e.getAsJsonObject();
            JsonObject r = myLogBookRecord(c, text(m, "ContentId"));
            if (r == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("LogBookMsgId", "MSG-" + text(m, "Id"));
            o.addProperty("MsgType", 2);
            o.addProperty("MsgContent", "Please read my record.");
            o.add("LogBookId", r.get("LogBookId"));
            o.add("TimeLineId", r.get("ContentId"));
            o.add("FromUserId", m.get("FromUserId"));
            JsonObject u = rankedUserRef(text(m, "FromUserId"));
            o.add("FromUserInfo", u);
            o.addProperty("LogBookTitle", text(s.find("logBooks", "LogBookId", text(r, "LogBookId")), "Title"));
            o.add("LogBookContentSubject", r.get("Content"));
            o.add("AddDate", m.get("CreateDate"));
            out.add(o);
        }
        out.sort((a, b) -> text(b, "AddDate").compareTo(text(a, "AddDate")));
        JsonArray sorted = new JsonArray();
        out.forEach(sorted::add);
        return StubServer.ok(sorted);
    }

    /** The caller has read their log book messages up to LatestMsgId. */
    private Object readLogBookMessages(StubServer.Call c) {
        JsonObject read = s.find("logBookMsgRead", "UserId", text(c.user, "UserId"));
        if (read == null) {
            read = new JsonObject();
            read.addProperty("UserId", text(c.user, "UserId"));
            table("logBookMsgRead").add(read);
        }
        read.addProperty("LatestMsgId", c.param("LatestMsgId"));
        return StubServer.ok(null);
    }

    // ---- KPI entry ----

    /** The day (yyyy-MM-dd) of a stored sales row. */
    private static String kpiDay(JsonObject k) {
        if (k.has("Date")) return text(k, "Date").substring(0, 10);
        java.util.Calendar day = java.util.Calendar.getInstance(StubServer.ZONE);
        day.add(java.util.Calendar.DAY_OF_MONTH, -k.get("DaysAgo").getAsInt());
        day.add(java.util.Calendar.YEAR, -k.get("YearsAgo").getAsInt());
        return StubServer.format("yyyy-MM-dd").format(day.getTime());
    }

    /**
     * A day's sales of a store of the caller's company (KPISalesData: whole-day rows, KPIMode 1,
     * dated yyyy-MM-dd, or hourly ones, 0, dated "yyyy-MM-dd H:00"): they replace what the store
     * had for that day, kept as "yyyy-MM-dd HH:00:00", if the company still lets that day change.
     */
    private Object setKpiSales(StubServer.Call c) throws java.text.ParseException {
        JsonObject store = s.find("stores", "StoreId", c.param("StoreId"));
        if (store == null || !text(store, "OwnerId").equals(text(c.user, "OwnerId"))) return StubServer.error(1, "No such store.");
        JsonArray rows = sentList(c.data.getAsJsonObject().get("KPISalesData"));
        if (rows.size() == 0) return StubServer.error(1, "No sales sent.");
        List<JsonObject> kept = new ArrayList<>();
        for (JsonElement e : rows) {
            JsonObject r = e.getAsJsonObject();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{4}-\\d{2}-\\d{2})(?: (\\d{1,2}):\\d{2}(?::\\d{2})?)?").matcher(text(r, "Date"));
            if (!m.matches()) return StubServer.error(1, "Bad date " + text(r, "Date"));
            if (!kpiEditable(c, m.group(1))) return StubServer.error(1, m.group(1) + " can no longer be changed.");
            JsonObject k = new JsonObject();
            k.addProperty("OwnerId", text(store, "OwnerId"));
            k.addProperty("StoreId", text(store, "StoreId"));
            k.addProperty("Date", m.group(1) + String.format(" %02d:00:00", m.group(2) == null ? 0 : Integer.parseInt(m.group(2))));
            k.addProperty("KPIMode", r.get("KPIMode").getAsInt());
            for (String f : new String[]{"TraQty", "ProQty", "Amount"}) k.addProperty(f, r.has(f) ? r.get(f).getAsInt() : 0);
            kept.add(k);
        }
        JsonArray table = table("kpiSales");
        for (int i = table.size() - 1; i >= 0; i--) {
            JsonObject k = table.get(i).getAsJsonObject();
            for (JsonObject n : kept) {
                if (text(k, "StoreId").equals(text(n, "StoreId")) && kpiDay(k).equals(text(n, "Date").substring(0, 10))) {
                    table.remove(i);
                    break;
                }
            }
        }
        kept.forEach(table::add);
        return StubServer.ok(null);
    }

    // ---- KPI charts ----

    /**
     * The first and last day (yyyy-MM-dd) of a KPIDateRange: type 0 its year, 1 the quarter
     * (Index 1-4, else the date's), 2 its month, 3 its week (Monday to Sunday), 4 its day; the
     * date is yyyy/MM/dd or yyyy-MM-dd (missing parts: the first).
     */
    private static String[] kpiRange(JsonObject range) throws java.text.ParseException {
        String[] part = (text(range, "Date") + "/1/1").replace('-', '/').split("/");
        java.util.Calendar from = java.util.Calendar.getInstance(StubServer.ZONE);
        from.clear();
        from.set(Integer.parseInt(part[0].trim()), Integer.parseInt(part[1].trim()) - 1, Integer.parseInt(part[2].trim()));
        java.util.Calendar to = (java.util.Calendar) from.clone();
        int type = range.has("KPIDateRangeType") ? range.get("KPIDateRangeType").getAsInt() : 4;
        int index = range.has("Index") ? range.get("Index").getAsInt() : 0;
        if (type == 0) {
            from.set(java.util.Calendar.DAY_OF_YEAR, 1);
            to = (java.util.Calendar) from.clone();
            to.add(java.util.Calendar.YEAR, 1);
        } else if (type == 1) {
            int quarter = index >= 1 && index <= 4 ? index - 1 : from.get(java.util.Calendar.MONTH) / 3;
            from.set(from.get(java.util.Calendar.YEAR), quarter * 3, 1);
            to = (java.util.Calendar) from.clone();
            to.add(java.util.Calendar.MONTH, 3);
        } else if (type == 2) {
            from.set(java.util.Calendar.DAY_OF_MONTH, 1);
            to = (java.util.Calendar) from.clone();
            to.add(java.util.Calendar.MONTH, 1);
        } else if (type == 3) {
            from.add(java.util.Calendar.DAY_OF_MONTH, -((from.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7));
            to = (java.util.Calendar) from.clone();
            to.add(java.util.Calendar.DAY_OF_MONTH, 7);
        } else {
            to.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        to.add(java.util.Calendar.DAY_OF_MONTH, -1);
        java.text.SimpleDateFormat f = StubServer.format("yyyy-MM-dd");
        return new String[]{f.format(from.getTime()), f.format(to.getTime())};
    }

    /**
     * The KPI figures under a domain of the caller's company (ParentDomainId; none: the caller's own
     * domain) in a date range (KPIDateRange): one entry per sub-domain and per store directly under
     * it, with the sales and traffic of the stores below it in the range (kpiSums); only stores of
     * the sent brand and store types count (kpiFilter).
     */
    private Object subDomainKpi(StubServer.Call c) throws java.text.ParseException {
        JsonObject range = c.data.getAsJsonObject().get("KPIDateRange") instanceof JsonObject
                ? c.data.getAsJsonObject().getAsJsonObject("KPIDateRange") : new JsonObject();
        String[] days = kpiRange(range);
        List<JsonObject> nodes = new ArrayList<>();
        if (c.param("ParentDomainId").isEmpty()) {
            JsonObject own = s.find("domains", "DomainId", text(c.user, "DomainId"));
            if (own == null) return StubServer.ok(new JsonArray());
            nodes.add(own);
        } else {
            JsonObject parent = s.find("domains", "DomainId", c.param("ParentDomainId"));
            if (parent == null || !text(parent, "OwnerId").equals(text(c.user, "OwnerId"))
                    || !text(parent, "DomainNo").startsWith(text(c.user, "DomainNo"))) return StubServer.error(1, "No such domain.");
            for (JsonObject d : mine("domains", c)) if (text(d, "ParentDomainId").equals(text(parent, "DomainId"))) nodes.add(d);
            for (JsonObject st : mine("stores", c)) if (text(st, "DomainId").equals(text(parent, "DomainId"))) nodes.add(st);
        }
        JsonArray out = new JsonArray();
        for (JsonObject n : nodes) {
            boolean store = n.has("StoreId");
            if (store && !kpiFilter(c, n)) continue;
            List<JsonObject> under = new ArrayList<>();
            for (JsonObject st : mine("stores", c)) {
                if ((store ? text(st, "StoreId").equals(text(n, "StoreId")) : text(st, "DomainNo").startsWith(text(n, "DomainNo")))
                        && kpiFilter(c, st)) under.add(st);
            }
            boolean children = false;
            if (!store) {
                for (JsonObject d : mine("domains", c)) children |= text(d, "ParentDomainId").equals(text(n, "DomainId"));
                for (JsonObject st : mine("stores", c)) children |= text(st, "DomainId").equals(text(n, "DomainId"));
            }
            JsonObject o = kpiSums(c, under, days);
            o.addProperty("DomainID", store ? text(n, "StoreId") : text(n, "DomainId"));
            o.addProperty("DomainName", store ? text(n, "StoreName") : text(n, "DomainName"));
            o.addProperty("HasChild", children);
            out.add(o);
        }
        return StubServer.ok(out);
    }

    // ---- KPI traffic entry, deletes by day, the chart's filter and store list, a form's sales day ----

    /** A store of the caller's company, or null. */
    private JsonObject myStore(StubServer.Call c, String storeId) {
        JsonObject store = s.find("stores", "StoreId", storeId);
        return store != null && text(store, "OwnerId").equals(text(c.user, "OwnerId")) ? store : null;
    }

    /** A sent KPI date (yyyy-M-d, '-' or '/', maybe with " H:mm[:ss]") as {yyyy-MM-dd, hour}, or null. */
    private static String[] kpiDate(String sent) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{4})[-/](\\d{1,2})[-/](\\d{1,2})(?:[ T](\\d{1,2}):\\d{2}(?::\\d{2})?)?")
                .matcher(sent.trim());
        if (!m.matches()) return null;
        return new String[]{String.format("%s-%02d-%02d", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))),
                m.group(4) == null ? "0" : m.group(4)};
    }

    /** day (yyyy-MM-dd) moved by n of a Calendar field. */
    private static String shift(String day, int field, int n) throws java.text.ParseException {
        java.text.SimpleDateFormat f = StubServer.format("yyyy-MM-dd");
        java.util.Calendar cal = java.util.Calendar.getInstance(StubServer.ZONE);
        cal.setTime(f.parse(day));
        cal.add(field, n);
        return f.format(cal.getTime());
    }

    /**
     * Whether the caller's company still lets KPI entries of day change: today or fewer than its
     * MaxDate days back (the sign-in's MaxDate, read by the app's Tool.isCanEdit the same way).
     */
    private boolean kpiEditable(StubServer.Call c, String day) throws java.text.ParseException {
        JsonObject owner = c.owner();
        double max = owner != null && owner.has("MaxDate") ? owner.get("MaxDate").getAsDouble() : 0;
        java.text.SimpleDateFormat f = StubServer.format("yyyy-MM-dd");
        long back = (f.parse(f.format(new Date())).getTime() - f.parse(day).getTime()) / 86400000L;
        return back >= 0 && back < max;
    }

    /** Removes a store's rows of the given days from a KPI table; returns how many went. */
    private int removeKpiDays(String name, String storeId, java.util.Set<String> days) {
        int n = 0;
        JsonArray rows = table(name);
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject k = rows.get(i).getAsJsonObject();
            if (text(k, "StoreId").equals(storeId) && days.contains(kpiDay(k))) {
                rows.remove(i);
                n++;
            }
        }
        return n;
    }

    /** A kept traffic row as the app's KPITrafficData: hourly (KPIMode 0) "yyyy-MM-dd HH:00:00", whole day (1) "yyyy-MM-dd". */
    private static JsonObject trafficRow(JsonObject k) {
        JsonObject o = new JsonObject();
        boolean hourly = k.get("KPIMode").getAsInt() == 0;
        String date = k.has("Date") ? text(k, "Date") : kpiDay(k) + (hourly ? String.format(" %02d:00:00", k.get("Hour").getAsInt()) : "");
        o.addProperty("Date", date);
        o.add("KPIMode", k.get("KPIMode"));
        o.add("Traffic", k.get("Traffic"));
        return o;
    }

    /** The traffic (visitor counts) entered for a store of the caller's company, newest first. */
    private Object kpiTraffic(StubServer.Call c) {
        if (myStore(c, c.param("StoreId")) == null) return StubServer.error(1, "No such store.");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject k : mine("kpiTraffic", c)) if (text(k, "StoreId").equals(c.param("StoreId"))) rows.add(trafficRow(k));
        return StubServer.ok(newestFirst(rows));
    }

    /** A store's sales or traffic rows newest first by Date: the entry's "Last day with no entry" steps back through them in one pass. */
    private static JsonArray newestFirst(List<JsonObject> rows) {
        rows.sort((a, b) -> text(b, "Date").compareTo(text(a, "Date")));
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    /**
     * A day's traffic of a store of the caller's company (KPITrafficData: one whole-day row, KPIMode
     * 1, or hourly ones, 0, dated "yyyy-M-d H:00"): it replaces what the store had for that day, if
     * the company still lets that day change.
     */
    private Object setKpiTraffic(StubServer.Call c) throws java.text.ParseException {
        JsonObject store = myStore(c, c.param("StoreId"));
        if (store == null) return StubServer.error(1, "No such store.");
        JsonArray rows = sentList(c.data.getAsJsonObject().get("KPITrafficData"));
        if (rows.size() == 0) return StubServer.error(1, "No traffic sent.");
        List<JsonObject> kept = new ArrayList<>();
        java.util.Set<String> days = new java.util.HashSet<>();
        for (JsonElement e : rows) {
            JsonObject r = e.getAsJsonObject();
            String[] at = kpiDate(text(r, "Date"));
            if (at == null) return StubServer.error(1, "Bad date " + text(r, "Date"));
            if (!kpiEditable(c, at[0])) return StubServer.error(1, at[0] + " can no longer be changed.");
            int mode = r.get("KPIMode").getAsInt();
            JsonObject k = new JsonObject();
            k.addProperty("OwnerId", text(store, "OwnerId"));
            k.addProperty("StoreId", text(store, "StoreId"));
            k.addProperty("Date", mode == 1 ? at[0] : at[0] + String.format(" %02d:00:00", Integer.parseInt(at[1])));
            k.addProperty("KPIMode", mode);
            k.addProperty("Traffic", r.has("Traffic") ? r.get("Traffic").getAsInt() : 0);
            kept.add(k);
            days.add(at[0]);
        }
        removeKpiDays("kpiTraffic", text(store, "StoreId"), days);
        kept.forEach(table("kpiTraffic")::add);
        return StubServer.ok(null);
    }

    /** A store's rows (sales or traffic) of the sent Date's day go, if the caller's company still lets that day change. */
    private Object deleteKpiDay(StubServer.Call c, String name) throws java.text.ParseException {
        JsonObject store = myStore(c, c.param("StoreId"));
        String[] at = kpiDate(c.param("Date"));
        if (store == null || at == null) return StubServer.error(1, "No such store or day.");
        if (!kpiEditable(c, at[0])) return StubServer.error(1, at[0] + " can no longer be changed.");
        return removeKpiDays(name, text(store, "StoreId"), java.util.Collections.singleton(at[0])) == 0
                ? StubServer.error(1, "Nothing was entered on " + at[0] + ".") : StubServer.ok(null);
    }

    /** The distinct (id, name) pairs the company's stores carry in two fields: its brands, its store types. */
    private Object storeFacets(StubServer.Call c, String id, String name) {
        JsonArray out = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonObject st : mine("stores", c)) {
            if (text(st, id).isEmpty() || !seen.add(text(st, id))) continue;
            JsonObject o = new JsonObject();
            o.addProperty(id, text(st, id));
            o.addProperty(name, text(st, name));
            out.add(o);
        }
        return StubServer.ok(out);
    }

    /** Whether a store passes the chart's filter: the sent BrandId and one of the sent StoreTypeId (comma-separated), each when sent. */
    private static boolean kpiFilter(StubServer.Call c, JsonObject store) {
        String brand = c.param("BrandId");
        String types = c.param("StoreTypeId");
        return (brand.isEmpty() || brand.equals(text(store, "BrandId")))
                && (types.isEmpty() || java.util.Arrays.asList(types.split(",")).contains(text(store, "StoreTypeId")));
    }

    /**
     * The KPI sums of stores over days {from, to}: sales (Amount, TraQty transactions, ProQty
     * pieces) and traffic (visitors); SalesVolumeSum and ProductQuantitySum repeat the sales, and
     * TrafficTransQuantitySum is the traffic of the store days that have sales entered too.
     */
    private JsonObject kpiSums(StubServer.Call c, List<JsonObject> stores, String[] days) {
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (JsonObject st : stores) ids.add(text(st, "StoreId"));
        long amount = 0;
        long txn = 0;
        long pieces = 0;
        long traffic = 0;
        long trafficWithSales = 0;
        java.util.Set<String> salesDays = new java.util.HashSet<>();
        for (JsonObject k : mine("kpiSales", c)) {
            String day = kpiDay(k);
            if (!ids.contains(text(k, "StoreId")) || day.compareTo(days[0]) < 0 || day.compareTo(days[1]) > 0) continue;
            amount += k.get("Amount").getAsLong();
            txn += k.get("TraQty").getAsLong();
            pieces += k.get("ProQty").getAsLong();
            salesDays.add(text(k, "StoreId") + " " + day);
        }
        for (JsonObject k : mine("kpiTraffic", c)) {
            String day = kpiDay(k);
            if (!ids.contains(text(k, "StoreId")) || day.compareTo(days[0]) < 0 || day.compareTo(days[1]) > 0) continue;
            traffic += k.get("Traffic").getAsLong();
            if (salesDays.contains(text(k, "StoreId") + " " + day)) trafficWithSales += k.get("Traffic").getAsLong();
        }
        JsonObject o = new JsonObject();
        o.addProperty("Amount", amount);
        o.addProperty("TraQty", txn);
        o.addProperty("ProQty", pieces);
        o.addProperty("Traffic", traffic);
        o.addProperty("SalesVolumeSum", amount);
        o.addProperty("ProductQuantitySum", pieces);
        o.addProperty("TrafficTransQuantitySum", trafficWithSales);
        return o;
    }

    private static double ratio(double part, double whole) {
        return whole == 0 ? 0 : part / whole;
    }

    /** A KPI row's figure named by the chart's sort column (SortCode), worked out as the chart shows it. */
    private static double kpiFigure(JsonObject o, String column) {
        double amount = o.get("Amount").getAsDouble();
        double txn = o.get("TraQty").getAsDouble();
        double pieces = o.get("ProQty").getAsDouble();
        double traffic = o.get("Traffic").getAsDouble();
        switch (column) {
            case "Rate": return ratio(txn, traffic);
            case "TraQty": return txn;
            case "Traffic": return traffic;
            case "Amount": return amount;
            case "ProQty": return pieces;
            case "AmountRate": return ratio(amount, o.get("SalesVolumeSum").getAsDouble());
            case "TraQtyRate": return ratio(txn, o.get("TrafficTransQuantitySum").getAsDouble());
            case "ProQtyRate": return ratio(pieces, o.get("ProductQuantitySum").getAsDouble());
            case "AvgProQty": return ratio(pieces, txn);
            case "AvgPrice": return ratio(amount, txn);
            case "Operation": return ratio(pieces, traffic);
            default: return 0;
        }
    }

    /**
     * The KPI chart store by store: the stores under the caller's domain (and under one of the sent
     * DomainNo, when sent) that pass the filter, each with its sums over the KPIDateRange, sorted by
     * SortCode (DataSort 0 ascending, else descending) and paged (PageNo from 1, PageSize): Item1 the
     * page, Item2 how many stores in all.
     */
    private Object storesKpi(StubServer.Call c) throws java.text.ParseException {
        JsonObject d = c.data.getAsJsonObject();
        String[] days = kpiRange(d.get("KPIDateRange") instanceof JsonObject ? d.getAsJsonObject("KPIDateRange") : new JsonObject());
        List<String> picked = new ArrayList<>();
        for (JsonElement e : sentList(d.get("DomainNo"))) picked.add(e.getAsString());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject st : mine("stores", c)) {
            String no = text(st, "DomainNo");
            if (!no.startsWith(text(c.user, "DomainNo")) || !kpiFilter(c, st)) continue;
            if (!picked.isEmpty() && picked.stream().noneMatch(no::startsWith)) continue;
            JsonObject o = kpiSums(c, java.util.Collections.singletonList(st), days);
            o.addProperty("DomainID", text(st, "StoreId"));
            o.addProperty("DomainName", text(st, "StoreName"));
            o.addProperty("HasChild", false);
            rows.add(o);
        }
        String column = c.param("SortCode");
        java.util.Comparator<JsonObject> by = java.util.Comparator.comparingDouble(o -> kpiFigure(o, column));
        rows.sort("0".equals(c.param("DataSort")) ? by : by.reversed());
        int size = Math.max(1, intParam(c, "PageSize", 20));
        int page = Math.max(1, intParam(c, "PageNo", 1));
        JsonArray item1 = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) item1.add(rows.get(i));
        JsonObject out = new JsonObject();
        out.add("Item1", item1);
        out.addProperty("Item2", rows.size());
        return StubServer.ok(out);
    }

    /** A store's sales from day to last (yyyy-MM-dd, both in): {Amount, TraQty, ProQty}. */
    private long[] salesBetween(JsonObject store, String day, String last) {
        long[] sum = new long[3];
        for (JsonElement e : table("kpiSales")) {
            JsonObject k = e.getAsJsonObject();
            String at = kpiDay(k);
            if (!text(k, "StoreId").equals(text(store, "StoreId")) || at.compareTo(day) < 0 || at.compareTo(last) > 0) continue;
            sum[0] += k.get("Amount").getAsLong();
            sum[1] += k.get("TraQty").getAsLong();
            sum[2] += k.get("ProQty").getAsLong();
        }
        return sum;
    }

    /** part / whole with two decimals, "0.00" for no whole. */
    private static String per(long part, long whole) {
        return String.format(java.util.Locale.ROOT, "%.2f", ratio(part, whole));
    }

    /** The change from before to now as "+12.50%" / "-3.00%"; "-" when there was nothing before. */
    private static String change(long now, long before) {
        return before == 0 ? "-" : String.format(java.util.Locale.ROOT, "%+.2f%%", 100.0 * (now - before) / before);
    }

    /**
     * A store's sales around a day (storeId, date yyyy-MM-dd), from its KPI sales rows, as a form's
     * sales-day item reads them (ReferenceSaleBean, no envelope): the day's and the day before's
     * amounts; the month to the day (amount, pieces, transactions, price a piece, a transaction,
     * pieces a transaction) against last year's same span; the year to the day against last
     * year's and against the year to the day before. No sales targets are kept, so their figures
     * are left out.
     */
    private Object salesOfDay(StubServer.Call c) throws java.text.ParseException {
        JsonObject store = myStore(c, c.param("storeId"));
        String[] at = kpiDate(c.param("date"));
        if (store == null || at == null) return plain(404, "No such store or day.");
        String day = at[0];
        String dayBefore = shift(day, java.util.Calendar.DAY_OF_MONTH, -1);
        String lastYear = shift(day, java.util.Calendar.YEAR, -1);
        long[] today = salesBetween(store, day, day);
        long[] month = salesBetween(store, day.substring(0, 8) + "01", day);
        long[] lastYearsMonth = salesBetween(store, lastYear.substring(0, 8) + "01", lastYear);
        long[] year = salesBetween(store, day.substring(0, 5) + "01-01", day);
        long[] lastYears = salesBetween(store, lastYear.substring(0, 5) + "01-01", lastYear);
        JsonObject m = new JsonObject();
        m.addProperty("salAmt", String.valueOf(month[0]));
        m.addProperty("salQty", String.valueOf(month[2]));
        m.addProperty("billCount", String.valueOf(month[1]));
        m.addProperty("avgPrice", per(month[0], month[2]));
        m.addProperty("avt", per(month[0], month[1]));
        m.addProperty("upt", per(month[2], month[1]));
        m.addProperty("lymSalAmt", String.valueOf(lastYearsMonth[0]));
        m.addProperty("compared", change(month[0], lastYearsMonth[0]));
        JsonObject y = new JsonObject();
        y.addProperty("salAmt", String.valueOf(year[0]));
        y.addProperty("lySalAmt", String.valueOf(lastYears[0]));
        long yearBefore = salesBetween(store, day.substring(0, 5) + "01-01", dayBefore)[0];
        y.addProperty("lastDaySalAmt", String.valueOf(yearBefore));
        y.addProperty("lastUp", change(year[0], yearBefore));
        y.addProperty("lySalQty", String.valueOf(lastYears[2]));
        y.addProperty("lyBillCount", String.valueOf(lastYears[1]));
        y.addProperty("lyUpt", per(lastYears[2], lastYears[1]));
        y.addProperty("compared", change(year[0], lastYears[0]));
        JsonObject o = new JsonObject();
        o.addProperty("day", day);
        o.addProperty("daySalAmt", String.valueOf(today[0]));
        o.addProperty("lastDaySalAmt", String.valueOf(salesBetween(store, dayBefore, dayBefore)[0]));
        o.add("monthSalesData", m);
        o.add("yearSalesData", y);
        return o;
    }

    // ---- data report: change and delete a record ----

    /**
     * The record DataID of a form of the caller's company (FormID) that the caller may change: one
     * they added, or one of an organisation (domain or store) in their domain; else null.
     */
    private JsonObject myRecord(StubServer.Call c) {
        JsonObject f = subForm(c);
        if (f == null) return null;
        for (JsonElement e : table("subFormData")) {
            JsonObject r = e.getAsJsonObject();
            if (!text(r, "FormID").equals(text(f, "FormID")) || !text(r, "DataID").equals(c.param("DataID"))) continue;
            JsonObject org = s.find("domains", "DomainId", text(r, "DomainId"));
            if (org == null) org = s.find("stores", "StoreId", text(r, "DomainId"));
            boolean mine = text(r, "UserID").equals(text(c.user, "UserId"))
                    || org != null && text(org, "DomainNo").startsWith(text(c.user, "DomainNo"));
            return mine ? r : null;
        }
        return null;
    }

    /** A record's values replaced by FormData (the form's fields only). */
    private Object updateSubFormData(StubServer.Call c) {
        JsonObject r = myRecord(c);
        if (r == null) return StubServer.error(1, "Not a record you may change.");
        JsonObject sent = JsonParser.parseString(c.param("FormData")).getAsJsonObject();
        JsonObject values = new JsonObject();
        for (JsonElement field : subForm(c).getAsJsonArray("Fields")) {
            String name = text(field.getAsJsonObject(), "ControlName");
            if (sent.has(name)) values.addProperty(name, sent.get(name).getAsString());
        }
        r.add("Values", values);
        r.addProperty("ModifyDate", StubServer.now());
        return StubServer.ok(null);
    }

    private Object deleteSubFormData(StubServer.Call c) {
        JsonObject r = myRecord(c);
        if (r == null) return StubServer.error(1, "Not a record you may delete.");
        table("subFormData").remove(r);
        return StubServer.ok(null);
    }

    // ---- a task's manager and issue link, a group task, a form's KPI sales, the KPI dashboard (on BI_URL) ----

    /** The creator or manager hands a task to another user of the company (ManagerId); answers the task. */
    private Object changeTaskManager(StubServer.Call c) {
        JsonObject t = myTask(c, c.param("TaskId"));
        String me = text(c.user, "UserId");
        if (t == null || !(me.equals(text(t, "CreatorId")) || me.equals(text(t, "ManagerId")))) return StubServer.error(1, "Not yours to hand over.");
        JsonObject manager = s.find("users", "UserId", c.param("ManagerId"));
        if (manager == null || !text(manager, "OwnerId").equals(text(c.user, "OwnerId"))) return StubServer.error(1, "No such user.");
        t.addProperty("ManagerId", text(manager, "UserId"));
        return StubServer.ok(task(t, me));
    }

    /**
     * The issue of a kept report (a check-list report's item issue, IssueGid, or a store visit's,
     * IssueId) of the company, with its report, item, category and reporter: {report, item title,
     * category, issue}; null if none.
     */
    private JsonObject[] keptIssue(String ownerId, String issueId) {
        if (issueId.isEmpty()) return null;
        JsonObject checklist = s.db.getAsJsonObject("checklist");
        for (JsonElement re : checklist == null ? new JsonArray() : checklist.getAsJsonArray("reports")) {
            JsonObject r = re.getAsJsonObject();
            if (!text(r, "OwnerId").equals(ownerId)) continue;
            for (JsonElement ie : r.getAsJsonArray("Items")) {
                JsonObject item = ie.getAsJsonObject();
                for (JsonElement is : item.has("Issues") ? item.getAsJsonArray("Issues") : new JsonArray()) {
                    if (!text(is.getAsJsonObject(), "IssueGid").equals(issueId)) continue;
                    JsonObject category = new JsonObject();
                    JsonObject template = new JsonObject();
                    for (JsonElement te : checklist.getAsJsonArray("templates")) {
                        if (!text(te.getAsJsonObject(), "Id").equals(text(r, "TemplateId"))) continue;
                        template = te.getAsJsonObject();
                        for (JsonElement ce : template.getAsJsonArray("CheckTemplateCategorys")) {
                            if (text(ce.getAsJsonObject(), "Id").equals(text(item, "CheckTemplateCategoryId"))) category = ce.getAsJsonObject();
                        }
                    }
                    JsonObject about = new JsonObject();
                    about.addProperty("Item", text(item, "Title"));
                    about.addProperty("Category", text(category, "Name"));
                    about.addProperty("Type", text(template, "TypeName"));
                    return new JsonObject[]{r, about, is.getAsJsonObject()};
                }
            }
        }
        JsonObject bvisit = s.db.getAsJsonObject("bvisit");
        for (JsonElement re : bvisit == null || !bvisit.has("reports") ? new JsonArray() : bvisit.getAsJsonArray("reports")) {
            JsonObject r = re.getAsJsonObject();
            if (!text(r, "OwnerId").equals(ownerId) || !r.has("Issues")) continue;
            for (JsonElement is : r.getAsJsonArray("Issues")) {
                if (!text(is.getAsJsonObject(), "IssueId").equals(issueId)) continue;
                JsonObject about = new JsonObject();
                about.addProperty("Item", text(is.getAsJsonObject(), "ItemTitle"));
                about.addProperty("Category", text(is.getAsJsonObject(), "Category"));
                about.addProperty("Type", text(r, "TemplateName"));
                return new JsonObject[]{r, about, is.getAsJsonObject()};
            }
        }
        return null;
    }

    /** The link of a task made from an issue (its DataSourceId) as the app's TaskLink, or null. */
    private JsonObject taskLink(JsonObject t) {
        JsonObject[] issue = keptIssue(text(t, "OwnerId"), text(t, "DataSourceId"));
        if (issue == null) return null;
        JsonObject link = new JsonObject();
        link.addProperty("TaskLinkId", text(t, "DataSourceId"));
        link.addProperty("LinkData", text(t, "DataSourceId"));
        link.addProperty("LinkDesc", text(issue[2], "IssueDesc"));
        link.addProperty("IsInline", true);
        link.addProperty("InlineLinkType", 1);
        link.addProperty("ImageUrl", "");
        return link;
    }

    /** The issue (IssueId) a task of the caller's company was made from, from the kept reports (IssueTaskObject). */
    private Object issueOfTask(StubServer.Call c) {
        JsonObject[] found = keptIssue(text(c.user, "OwnerId"), c.param("IssueId"));
        if (found == null) return StubServer.error(1, "No such issue.");
        JsonObject r = found[0];
        JsonObject issue = found[2];
        JsonObject o = new JsonObject();
        o.addProperty("IssueNo", c.param("IssueId"));
        o.addProperty("IssueTitle", text(issue, "Title"));
        o.addProperty("IssueRemark", text(issue, "IssueDesc"));
        o.addProperty("IssueTag", text(found[1], "Category"));
        o.addProperty("IssueItem", text(found[1], "Item"));
        o.add("X", issue.has("X") ? issue.get("X") : new com.google.gson.JsonPrimitive(0));
        o.add("Y", issue.has("Y") ? issue.get("Y") : new com.google.gson.JsonPrimitive(0));
        JsonArray images = new JsonArray();
        for (JsonElement e : issue.has("IssueImgs") ? issue.getAsJsonArray("IssueImgs") : new JsonArray()) {
            images.add(e.isJsonPrimitive() ? e.getAsString() : fileUrl(text(e.getAsJsonObject(), "ImgUrl")));
        }
        o.add("IssueImgs", images);
        o.addProperty("TypeName", text(found[1], "Type"));
        o.addProperty("ReportCode", text(r, "BoutiqueVisitId").isEmpty() ? text(r, "ReportId") : text(r, "BoutiqueVisitId"));
        o.addProperty("ReportName", text(r, "Title") + "^" + text(r, "StoreName"));
        o.addProperty("UserName", s.userName(text(r, "UserId")));
        JsonObject reporter = s.find("users", "UserId", text(r, "UserId"));
        o.addProperty("Rank", reporter == null ? 0 : reporter.get("Rank").getAsInt());
        o.addProperty("AddDate", text(r, "AddDate").isEmpty() ? text(r, "Date") : text(r, "AddDate"));
        return StubServer.ok(o);
    }

    /**
     * A task of one of the caller's groups (Id, as the group's item list gives it) as TGTaskInfo:
     * its description, type and times, and the tasks of the group made from the same item (its
     * title) at each store, with their status.
     */
    private Object groupItemDetail(StubServer.Call c) {
        JsonObject task = null;
        JsonObject group = null;
        for (JsonObject g : groups(c, -1)) {
            for (JsonObject t : groupTasks(g)) {
                if (text(t, "TaskId").equals(c.param("Id"))) {
                    task = t;
                    group = g;
                }
            }
        }
        if (task == null) return plain(404, "No such task of a task group.");
        JsonObject o = new JsonObject();
        o.add("Id", task.get("TaskId"));
        o.add("TaskGroupId", group.get("Id"));
        o.addProperty("TaskDesc", text(task, "TaskDesc"));
        o.addProperty("TaskTypeId", text(task, "TaskTypeId"));
        JsonObject type = s.find("taskTypes", "TaskTypeId", text(task, "TaskTypeId"));
        o.addProperty("TaskTypeName", text(type, "Name"));
        o.addProperty("BeginTime", text(task, "CreateDate"));
        o.addProperty("EndTime", text(task, "Deadline"));
        JsonArray stores = new JsonArray();
        for (JsonObject t : groupTasks(group)) {
            if (!text(t, "TaskTitle").equals(text(task, "TaskTitle"))) continue;
            JsonObject row = new JsonObject();
            row.add("TaskId", t.get("TaskId"));
            row.addProperty("StoreName", text(s.find("stores", "StoreId", text(t, "StoreId")), "StoreName"));
            row.add("TaskStatus", t.get("Status"));
            row.addProperty("IsUnLock", true);
            stores.add(row);
        }
        o.add("StoreTasks", stores);
        return o;
    }

    /**
     * The KPI sales of a store of the caller's company on a day (storeid, timeRange yyyy-MM-dd)
     * as a form's KPI items read them (KpiSaleBean, no envelope): the day's takings, transactions
     * and pieces sold from its sales rows and its visitors from its traffic rows; the store's
     * targets of that day's month (kpiTargets), whole.
     */
    private Object kpiSalesOfDay(StubServer.Call c) {
        JsonObject store = myStore(c, c.param("storeid"));
        String[] at = kpiDate(c.param("timeRange"));
        if (store == null || at == null) return plain(404, "No such store or day.");
        JsonObject sums = kpiSums(c, java.util.Collections.singletonList(store), new String[]{at[0], at[0]});
        JsonObject o = new JsonObject();
        o.addProperty("StoreId", text(store, "StoreId"));
        o.addProperty("UserId", text(c.user, "UserId"));
        o.addProperty("OwnerId", text(c.user, "OwnerId"));
        o.addProperty("TimeRange", at[0]);
        o.addProperty("SalesVolumeData", text(sums, "Amount"));
        o.addProperty("TransQuantity", text(sums, "TraQty"));
        o.addProperty("TransSummary", text(sums, "ProQty"));
        o.addProperty("TrafficData", text(sums, "Traffic"));
        String[] month = dashboardPeriod(2, Integer.parseInt(at[0].substring(0, 4)), Integer.parseInt(at[0].substring(5, 7)), "", "");
        String[] fields = {"SalesVolume", "ProductQuantity", "TrafficTransQuantity"};
        for (String f : fields) {
            Double target = kpiTarget(c, java.util.Collections.singletonList(store), month, f);
            if (target != null) o.addProperty("Target" + f, amount(target));
        }
        return o;
    }

    /** A target's month (yyyy-MM): its Month, or MonthsAgo months before the current one. */
    private static String targetMonth(JsonObject t) {
        if (t.has("Month")) return text(t, "Month");
        java.util.Calendar m = java.util.Calendar.getInstance(StubServer.ZONE);
        m.add(java.util.Calendar.MONTH, -t.get("MonthsAgo").getAsInt());
        return StubServer.format("yyyy-MM").format(m.getTime());
    }

    /**
     * The target (the field of kpiTargets: SalesVolume, ProductQuantity or TrafficTransQuantity) of
     * stores over days {from, to}, as a server spreads monthly targets: each store's target of a month
     * counts by the share of that month's days the span covers (a month: its target; a quarter or a
     * year: the sum of its months'; a week or a range of dates: its days' share of each month it
     * touches). Null when no target of these stores falls in the span.
     */
    private Double kpiTarget(StubServer.Call c, List<JsonObject> stores, String[] days, String field) {
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (JsonObject st : stores) ids.add(text(st, "StoreId"));
        Double sum = null;
        for (JsonObject t : mine("kpiTargets", c)) {
            if (!ids.contains(text(t, "StoreId")) || !t.has(field)) continue;
            String month = targetMonth(t);
            String[] whole = dashboardPeriod(2, Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(5, 7)), "", "");
            String from = days[0].compareTo(whole[0]) > 0 ? days[0] : whole[0];
            String to = days[1].compareTo(whole[1]) < 0 ? days[1] : whole[1];
            if (from.compareTo(to) > 0) continue;
            int length = Integer.parseInt(whole[1].substring(8));
            int covered = Integer.parseInt(to.substring(8)) - Integer.parseInt(from.substring(8)) + 1;
            sum = (sum == null ? 0 : sum) + t.get(field).getAsDouble() * covered / length;
        }
        return sum;
    }

    /** An amount as a server sends it: at most two decimals, none when whole. */
    private static String amount(double v) {
        return java.math.BigDecimal.valueOf(v).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * A KPI dashboard period {first day, last day} (yyyy-MM-dd): dateType 1 the week dateCount of
     * year as the app's calendar counts it (weeks from Sunday, week 1 holding 1 January), 2 the
     * month, 3 the quarter, 4 the year, 5 startDate to endDate.
     */
    private static String[] dashboardPeriod(int type, int year, int count, String start, String end) {
        java.util.Calendar from = java.util.Calendar.getInstance(StubServer.ZONE);
        from.clear();
        from.setFirstDayOfWeek(java.util.Calendar.SUNDAY);
        from.setMinimalDaysInFirstWeek(1);
        java.text.SimpleDateFormat f = StubServer.format("yyyy-MM-dd");
        if (type == 5) {
            String[] a = kpiDate(start);
            String[] b = kpiDate(end);
            return a == null || b == null ? null : new String[]{a[0], b[0]};
        }
        int field;
        if (type == 1) {
            from.setWeekDate(year, count, java.util.Calendar.SUNDAY);
            field = java.util.Calendar.WEEK_OF_YEAR;
        } else if (type == 3) {
            from.set(year, (count - 1) * 3, 1);
            field = -3;
        } else if (type == 4) {
            from.set(year, 0, 1);
            field = java.util.Calendar.YEAR;
        } else {
            from.set(year, count - 1, 1);
            field = java.util.Calendar.MONTH;
        }
        java.util.Calendar to = (java.util.Calendar) from.clone();
        if (field == -3) to.add(java.util.Calendar.MONTH, 3);
        else to.add(field, 1);
        to.add(java.util.Calendar.DAY_OF_MONTH, -1);
        return new String[]{f.format(from.getTime()), f.format(to.getTime())};
    }

    /** The period before a dashboard period, or the same period a year before, as {year, dateCount}. */
    private static int[] dashboardBefore(int type, int year, int count, boolean lastYear) {
        if (lastYear || type == 4) return new int[]{year - 1, count};
        java.util.Calendar dec25 = new java.util.GregorianCalendar(year - 1, 11, 25);   // in the week before the one holding 1 January
        dec25.setFirstDayOfWeek(java.util.Calendar.SUNDAY);
        dec25.setMinimalDaysInFirstWeek(1);
        int per = type == 1 ? dec25.get(java.util.Calendar.WEEK_OF_YEAR) : type == 3 ? 4 : 12;
        return count > 1 ? new int[]{year, count - 1} : new int[]{year - 1, per};
    }

    /** days {first, last} moved by a year (back) or back by their own length. */
    private static String[] shiftDays(String[] days, boolean lastYear) throws java.text.ParseException {
        if (lastYear) return new String[]{shift(days[0], java.util.Calendar.YEAR, -1), shift(days[1], java.util.Calendar.YEAR, -1)};
        java.text.SimpleDateFormat f = StubServer.format("yyyy-MM-dd");
        int length = (int) ((f.parse(days[1]).getTime() - f.parse(days[0]).getTime()) / 86400000L) + 1;
        return new String[]{shift(days[0], java.util.Calendar.DAY_OF_MONTH, -length), shift(days[0], java.util.Calendar.DAY_OF_MONTH, -1)};
    }

    /** The stores of the caller's company under DomainNo no that pass the sent brandIds and storeTypeIds (comma lists). */
    private List<JsonObject> dashboardStores(StubServer.Call c, String no) {
        List<String> brands = java.util.Arrays.asList(c.param("brandIds").split(","));
        List<String> types = java.util.Arrays.asList(c.param("storeTypeIds").split(","));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : mine("stores", c)) {
            if (text(st, "DomainNo").startsWith(no)
                    && (c.param("brandIds").isEmpty() || brands.contains(text(st, "BrandId")))
                    && (c.param("storeTypeIds").isEmpty() || types.contains(text(st, "StoreTypeId")))) out.add(st);
        }
        return out;
    }

    /** The asked domain (domainNos; none: the caller's own) if the caller's domain holds it, else null. */
    private JsonObject dashboardDomain(StubServer.Call c) {
        String no = c.param("domainNos").isEmpty() ? text(c.user, "DomainNo") : c.param("domainNos");
        if (!no.startsWith(text(c.user, "DomainNo"))) return null;
        for (JsonObject d : mine("domains", c)) if (text(d, "DomainNo").equals(no)) return d;
        for (JsonObject st : mine("stores", c)) {
            if (text(st, "DomainNo").equals(no)) {
                JsonObject d = new JsonObject();
                d.addProperty("DomainNo", no);
                d.addProperty("DomainName", text(st, "StoreName"));
                d.addProperty("StoreId", text(st, "StoreId"));
                return d;
            }
        }
        return null;
    }

    /** value / whole with two decimals (times 100 for a percentage), or null when there is no whole. */
    private static String share(double value, double whole, int times) {
        return whole == 0 ? null : String.format(java.util.Locale.ROOT, "%.2f", times * value / whole);
    }

    /** The change from before to now in percent with two decimals, or null when there was nothing before. */
    private static String percentChange(double now, double before) {
        return before == 0 ? null : String.format(java.util.Locale.ROOT, "%.2f", 100 * (now - before) / before);
    }

    /**
     * The KPI figures of stores over a dashboard period (DashboardKpiModel): sales, transactions,
     * pieces and visitors summed from the kept KPI rows; the average sale (adpt), pieces a sale
     * (upt), conversion (sales per visitor, %) and the operational index (pieces per visitor, %);
     * each against the period before (last...) and the same period a year before (lastYear...);
     * the sales target of the period (kpiTarget) and the share of it sold (%), where targets are kept.
     */
    private JsonObject dashboardFigures(StubServer.Call c, List<JsonObject> stores, String[] days) throws java.text.ParseException {
        JsonObject now = kpiSums(c, stores, days);
        JsonObject before = kpiSums(c, stores, shiftDays(days, false));
        JsonObject lastYear = kpiSums(c, stores, shiftDays(days, true));
        JsonObject o = new JsonObject();
        String[] names = {"Amount", "BillCount", "SalQty", "TrafficQty", "ADPT", "UPT", "CONV", "OPI"};
        String[] current = {"saleAmount", "billCount", "salQty", "trafficQty", "adpt", "upt", "conv", "opi"};
        JsonObject[] spans = {now, before, lastYear};
        String[][] values = new String[3][];
        for (int i = 0; i < 3; i++) {
            double amount = spans[i].get("Amount").getAsDouble();
            double bills = spans[i].get("TraQty").getAsDouble();
            double pieces = spans[i].get("ProQty").getAsDouble();
            double visitors = spans[i].get("Traffic").getAsDouble();
            values[i] = new String[]{text(spans[i], "Amount"), text(spans[i], "TraQty"), text(spans[i], "ProQty"), text(spans[i], "Traffic"),
                    share(amount, bills, 1), share(pieces, bills, 1), share(bills, visitors, 100), share(pieces, visitors, 100)};
        }
        for (int n = 0; n < names.length; n++) {
            o.addProperty(current[n], values[0][n]);
            for (int i = 1; i < 3; i++) {
                String prefix = i == 1 ? "last" : "lastYear";
                if (values[i][n] != null) {
                    double v = Double.parseDouble(values[i][n]);
                    if (n >= 5) o.addProperty(prefix + names[n], v);
                    else o.addProperty(prefix + names[n], Math.round(v));
                }
                o.addProperty(prefix + names[n] + "Percentage", values[0][n] == null || values[i][n] == null ? null
                        : percentChange(Double.parseDouble(values[0][n]), Double.parseDouble(values[i][n])));
            }
        }
        Double target = kpiTarget(c, stores, days, "SalesVolume");
        if (target != null) {
            o.addProperty("targetAmount", amount(target));
            o.addProperty("targetCompletionPercentage", share(now.get("Amount").getAsDouble(), target, 100));
        }
        return o;
    }

    /** The dashboard period the request asks for, or null. */
    private static String[] dashboardPeriod(StubServer.Call c) {
        try {
            return dashboardPeriod(Integer.parseInt(c.param("dateType")), Integer.parseInt(c.param("year")),
                    Integer.parseInt(c.param("dateCount")), c.param("startDate"), c.param("endDate"));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The KPI summary of the asked domain (or the caller's) over the asked period. No envelope. */
    private Object kpiSummary(StubServer.Call c) throws java.text.ParseException {
        JsonObject d = dashboardDomain(c);
        String[] days = dashboardPeriod(c);
        if (d == null || days == null) return plain(400, "No such domain or period.");
        JsonObject o = dashboardFigures(c, dashboardStores(c, text(d, "DomainNo")), days);
        o.addProperty("domainNo", text(d, "DomainNo"));
        o.addProperty("domainName", text(d, "DomainName"));
        o.addProperty("hasChild", !d.has("StoreId"));
        return o;
    }

    /** The KPI figures of each area and store directly under the asked domain over the period, for the drill-down. No envelope. */
    private Object kpiDetails(StubServer.Call c) throws java.text.ParseException {
        JsonObject d = dashboardDomain(c);
        String[] days = dashboardPeriod(c);
        if (d == null || days == null) return plain(400, "No such domain or period.");
        JsonArray out = new JsonArray();
        for (JsonObject sub : mine("domains", c)) {
            if (!text(sub, "ParentDomainId").equals(text(d, "DomainId")) || text(d, "DomainId").isEmpty()) continue;
            JsonObject o = dashboardFigures(c, dashboardStores(c, text(sub, "DomainNo")), days);
            o.addProperty("domainNo", text(sub, "DomainNo"));
            o.addProperty("domainName", text(sub, "DomainName"));
            boolean children = false;
            for (JsonObject x : mine("domains", c)) children |= text(x, "ParentDomainId").equals(text(sub, "DomainId"));
            for (JsonObject x : mine("stores", c)) children |= text(x, "DomainId").equals(text(sub, "DomainId"));
            o.addProperty("hasChild", children);
            out.add(o);
        }
        for (JsonObject st : dashboardStores(c, text(d, "DomainNo"))) {
            if (!text(st, "DomainId").equals(text(d, "DomainId")) || text(d, "DomainId").isEmpty()) continue;
            JsonObject o = dashboardFigures(c, java.util.Collections.singletonList(st), days);
            o.addProperty("domainNo", text(st, "DomainNo"));
            o.addProperty("domainName", text(st, "StoreName"));
            o.addProperty("hasChild", false);
            out.add(o);
        }
        return out;
    }

    /**
     * The stores under the asked domain ranked by the figure dataType names (0 sales, 1 target
     * completion, 2 pieces, 3 transactions, 4 average sale), highest first (DashboardKpiStoreRankModel):
     * the full list, and, of more than ten stores, the first and last five.
     */
    private Object kpiRankings(StubServer.Call c) throws java.text.ParseException {
        JsonObject d = dashboardDomain(c);
        String[] days = dashboardPeriod(c);
        if (d == null || days == null) return plain(400, "No such domain or period.");
        String figure = new String[]{"saleAmount", "targetCompletionPercentage", "salQty", "billCount", "adpt"}[Math.max(0, Math.min(4, intParam(c, "dataType", 0)))];
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject st : dashboardStores(c, text(d, "DomainNo"))) {
            JsonObject o = dashboardFigures(c, java.util.Collections.singletonList(st), days);
            o.addProperty("domainNo", text(st, "DomainNo"));
            o.addProperty("domainName", text(st, "StoreName"));
            rows.add(o);
        }
        rows.sort(java.util.Comparator.comparingDouble((JsonObject o) -> text(o, figure).isEmpty() ? 0 : Double.parseDouble(text(o, figure))).reversed());
        JsonArray full = new JsonArray();
        JsonArray top = new JsonArray();
        JsonArray bottom = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            full.add(rows.get(i));
            if (rows.size() <= 10 || i < 5) top.add(rows.get(i));
            else if (i >= rows.size() - 5) bottom.add(rows.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("fullList", full);
        o.add("topList", top);
        o.add("bottomList", bottom);
        o.addProperty("dataCount", rows.size());
        return o;
    }

    /** The asked period and the five before it, newest first (PerformanceTrendBean), for the asked domain. No envelope. */
    private Object kpiTrend(StubServer.Call c) throws java.text.ParseException {
        JsonObject d = dashboardDomain(c);
        String[] days = dashboardPeriod(c);
        if (d == null || days == null) return plain(400, "No such domain or period.");
        int type = intParam(c, "dateType", 2);
        int[] at = {intParam(c, "year", 0), intParam(c, "dateCount", 0)};
        List<JsonObject> stores = dashboardStores(c, text(d, "DomainNo"));
        JsonArray out = new JsonArray();
        for (int n = 0; n < (type == 5 ? 1 : 6); n++) {
            String[] span = type == 5 ? days : dashboardPeriod(type, at[0], at[1], "", "");
            JsonObject f = dashboardFigures(c, stores, span);
            JsonObject o = new JsonObject();
            o.addProperty("year", at[0]);
            o.addProperty("dateCount", at[1]);
            o.addProperty("dateType", type);
            o.addProperty("beginDate", span[0]);
            o.addProperty("endDate", span[1]);
            for (String k : new String[]{"saleAmount", "targetAmount", "targetCompletionPercentage", "billCount", "salQty", "adpt"}) o.add(k, f.get(k));
            out.add(o);
            at = dashboardBefore(type, at[0], at[1], false);
        }
        return out;
    }
}
