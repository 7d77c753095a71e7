package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Date;
import java.util.UUID;

import static stubserver.StubServer.text;

/**
 * Part of the server stand-in (see StubServer): the staff appraisal service (bo.PerformanceEvaluationService,
 * envelope calls to PerformanceEvaluation/*): the company's appraisal templates, one template's categories with
 * their items (both in the store-visit templates' format), and submitting an appraisal, which is kept with the
 * appraiser, the store and the person appraised. Its records are in stubs/stubserver/evaluation.json (or the file
 * named by stubserver.evaluation), kept as the server's record "evaluation". It also checks the users that the
 * person choosers pick (User/CheckUser), unless another part answers that.
 */
final class EvaluationEndpoints {

    private final StubServer s;
    private final JsonObject db;

    private EvaluationEndpoints(StubServer s, JsonObject db) {
        this.s = s;
        this.db = db;
    }

    static void register(StubServer s) throws IOException {
        EvaluationEndpoints e = new EvaluationEndpoints(s, StubServer.seed("evaluation"));
        s.db.add("evaluation", e.db);
        s.on("PerformanceEvaluation/GetPAssessmentTemplate", e::templates);
        s.on("PerformanceEvaluation/GetPAssessmentTemplateDetail", e::templateDetail);
        s.on("PerformanceEvaluation/SubmitPAssessment", e::submit);
        // The person choosers (appraised person, task receiver) check the chosen users before they hand them on.
        if (s.endpoint("User/CheckUser") == null) s.on("User/CheckUser", e::checkUsers);
    }

    private JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** 0 when every chosen user (UserData, ids) is a user of the caller's company, else 1. */
    private Object checkUsers(StubServer.Call c) {
        JsonElement ids = c.data.getAsJsonObject().get("UserData");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject u = s.find("users", "UserId", id.getAsString());
                if (u == null || !text(u, "OwnerId").equals(text(c.user, "OwnerId"))) return StubServer.ok(1);
            }
        }
        return StubServer.ok(0);
    }

    /** The templates of the signed-in user's company. */
    private Object templates(StubServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement t : table("templates")) {
            if (text(t.getAsJsonObject(), "OwnerId").equals(text(c.user, "OwnerId"))) out.add(t);
        }
        return StubServer.ok(out);
    }

    /** The categories of one of the company's templates with their items, in their order. */
    private Object templateDetail(StubServer.Call c) {
        JsonObject t = template(c, c.param("TemplateId"));
        if (t == null) return StubServer.error(1, "No such template");
        JsonArray out = new JsonArray();
        for (JsonElement cat : table("categories")) {
            if (text(cat.getAsJsonObject(), "TemplateId").equals(text(t, "TemplateId"))) out.add(cat);
        }
        return StubServer.ok(out);
    }

    private JsonObject template(StubServer.Call c, String id) {
        for (JsonElement t : table("templates")) {
            JsonObject o = t.getAsJsonObject();
            if (text(o, "TemplateId").equalsIgnoreCase(id) && text(o, "OwnerId").equals(text(c.user, "OwnerId"))) return o;
        }
        return null;
    }

    /**
     * An appraisal (SubmitData) on one of the company's templates, of a user of the company (PAUserId) or of a
     * person named as typed (PAUserName, at a store of the company): kept with the appraiser, the names of the
     * store and the person and the time. Answers its id.
     */
    private Object submit(StubServer.Call c) {
        JsonObject in = c.data.getAsJsonObject();
        String owner = text(c.user, "OwnerId");
        JsonObject store = s.find("stores", "StoreId", c.param("StoreId"));
        if (!c.param("StoreId").isEmpty() && (store == null || !text(store, "OwnerId").equals(owner))) return StubServer.error(1, "No such store");
        JsonObject person = s.find("users", "UserId", c.param("PAUserId"));
        if (!c.param("PAUserId").isEmpty() && (person == null || !text(person, "OwnerId").equals(owner))) return StubServer.error(1, "No such user");
        if (person == null && (c.param("PAUserName").isEmpty() || store == null)) return StubServer.error(1, "Whom is the appraisal of?");
        if (template(c, c.param("TemplateId")) == null) return StubServer.error(1, "No such template");
        JsonObject kept = in.deepCopy();
        String id = UUID.randomUUID().toString();
        kept.addProperty("AssessmentId", id);
        kept.addProperty("OwnerId", owner);
        kept.addProperty("UserId", text(c.user, "UserId"));
        if (store != null) kept.addProperty("StoreName", text(store, "StoreName"));
        if (person != null) kept.addProperty("PAUserName", text(person, "FirstName"));
        kept.addProperty("Date", StubServer.now());
        table("assessments").add(kept);
        return StubServer.ok(id);
    }
}
