package stubserver;

import static stubserver.StartLauncher.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.module.retail.CheckListActivity;
import com.module.retail.CheckListSubmitReportActivity;
import com.module.retail.CheckListTemplateActivity;
import com.module.retail.evaluation.CheckListEvaluationActivity;
import com.module.retail.patrol.CheckListPatrolActivity;
import com.module.retail.store.ChooseStoreActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.contacts.StoreCardActivity;
import com.syrevel.retailplus.retail.RetailActivity;
import com.zenvovio.retailplus.net.custom.TitleView;
import com.zenvovio.widget.addissue.PositionView;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

/**
 * The jobs on the legacy store-visit service (BVisitingService), reached as a user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class RetailJobsTest {
    private static StubServer server;
    private static Runnable kept;

    @BeforeClass
    public static void server() throws Exception {
        server = StartLauncher.server();
        kept = StartLauncher.keep();
        // East Mall is Dana's own store, with the store-visit right (store bit 1048576).
        JsonObject store = server.find("stores", "StoreId", "S1");
        store.addProperty("IsOwn", 1);
        store.addProperty("BitMap", 1048576L);
        // The company has the full check-list module (code 32) and Dana its right (bit 16).
        JsonArray modules = server.find("owners", "OwnerId", "O1").getAsJsonArray("ModelList");
        if (!modules.toString().contains("\"32\"")) {
            modules.add(JsonParser.parseString("{\"ModuleCode\":\"32\",\"ModuleName\":\"Check list\",\"SortNo\":6,\"Usable\":true,\"Tips\":\"\"}"));
        }
        JsonObject dana = server.find("users", "UserId", "u1");
        dana.addProperty("Rights", dana.get("Rights").getAsLong() | 16L);
        // Lee's report of Harbour Street was kept yesterday.
        report("Harbour Street standards").addProperty("Date", LocalDate.now().minusDays(1) + " 10:00:00");
    }

    /** The records as they were before this class's tests changed them. */
    @AfterClass
    public static void putBack() {
        kept.run();
    }

    private final CheckListJobsTest app = new CheckListJobsTest();
    private final StartLauncher start = app.start;

    /** Signs in as Dana, opens East Mall's card from the store tab and taps its store-visit icon. */
    private Activity retail() throws Exception {
        Activity main = ContactsJobsTest.openContacts(start);
        StartLauncher.scrollTap(main.findViewById(R.id.contacts_linlayout_kind_bar_relelayout_store));
        StartLauncher.idle();
        ListView list = list(main.getWindow().getDecorView());
        StartLauncher.waitFor(() -> StartLauncher.rowTexts(list).contains("East Mall"));
        StartLauncher.tapText(list, "East Mall");
        Activity card = start.next();
        assertEquals(StoreCardActivity.class, card.getClass());
        String icon = card.getString(R.string.Boutique_Visiting);
        StartLauncher.waitFor(() -> StartLauncher.withText(card.getWindow().getDecorView(), icon) != null);
        start.write(card);
        StartLauncher.scrollTap(StartLauncher.withText(card.getWindow().getDecorView(), icon));
        Activity retail = start.next();
        assertEquals(RetailActivity.class, retail.getClass());
        return retail;
    }

    @Test
    public void aStorePatrolIsFilledAndSubmittedAndTheServerKeepsTheReport() throws Exception {
        Activity retail = retail();
        app.tap(retail, retail.getString(R.string.start_new_visit));
        app.tap(retail, "Store standards");
        // Opening an item passes it; the floor is marked failed, with an issue.
        app.tap(retail, "Shelves are full");
        app.tap(retail, "Staff wear name badges");
        app.tap(retail, "Floor is clean");
        View item = StartLauncher.scrolledTo(retail.getWindow().getDecorView(), "No dust or litter on the floor");
        StartLauncher.scrollTap(item.findViewById(R.id.retail_template_detail_content_swv));
        // The item is shown again as failed, at its lowest score.
        StartLauncher.waitFor(() -> shown(retail.getWindow().getDecorView(), "0.0") != null);
        StartLauncher.scrollTap(StartLauncher.scrolledTo(retail.getWindow().getDecorView(), "No dust or litter on the floor").findViewById(R.id.retail_template_detail_add_new_problem));
        StartLauncher.idle();
        // The new issue's words: the field shows on the page as it opens, a touch gives it the focus, and the words typed go there.
        EditText field = retail.findViewById(R.id.store_maintenance_description_et_context);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // the photo squares are sized just after the page opens
        StartLauncher.idle();
        assertTrue("the description field is not on the page as it opens", field.getGlobalVisibleRect(new Rect()));
        StartLauncher.touch(field);
        ((EditText) focused(retail.getWindow().getDecorView())).setText("Litter by the door");
        // The store's floor plan is picked from the form's plan list, and the issue pinned on it.
        StartLauncher.tapRow(StartLauncher.filled(retail.getWindow().getDecorView(), R.id.retail_new_problem_lv_location), "East Mall floor");
        StartLauncher.waitFor(() -> retail.findViewById(R.id.create_a_position_old_iv) != null
                && ((PositionView) retail.findViewById(R.id.create_a_position_old_iv)).getDrawable() != null);
        PositionView floor = retail.findViewById(R.id.create_a_position_old_iv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pin(floor, 0.25f, 0.75f);
        StartLauncher.touch(retail.findViewById(R.id.create_a_position_rect_iv_to_next));
        // Back on the form, the plan picked is marked.
        StartLauncher.waitFor(() -> retail.findViewById(R.id.create_a_position_old_iv) == null);
        assertEquals("Litter by the door", field.getText().toString());
        View plan = StartLauncher.scrolledTo(StartLauncher.filled(retail.getWindow().getDecorView(), R.id.retail_new_problem_lv_location), "East Mall floor");
        ImageView mark = plan.findViewById(R.id.retail_location_show_iv);
        assertEquals(R.drawable.icon_planview_mark, shadowOf(mark.getDrawable()).getCreatedFromResId());
        StartLauncher.touch(retail.findViewById(R.id.store_maintenance_iv_to_next));
        app.shows(retail, "Floor is clean");
        StartLauncher.scrollTap(retail.findViewById(R.id.retail_template_detail_imgview_next));
        StartLauncher.idle();
        ((EditText) retail.findViewById(R.id.et_retail_two_setup_report_title)).setText("East Mall standards");
        StartLauncher.scrollTap(retail.findViewById(R.id.retail_teo_setup_to_next));
        StartLauncher.idle();
        // The send button of the recipients page itself (its rows repeat the page's ids).
        ViewGroup page = (ViewGroup) ((ViewGroup) retail.findViewById(R.id.function_main_linlayout)).getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getId() == R.id.choose_reports_imgview_submit) StartLauncher.scrollTap(page.getChildAt(i));
        }

        StartLauncher.waitFor(() -> report("East Mall standards") != null);
        JsonObject report = report("East Mall standards");
        assertNotNull(ShadowToast.getTextOfLatestToast(), report);
        assertEquals("S1", StubServer.text(report, "StoreId"));
        assertEquals("u1", StubServer.text(report, "UserId"));
        String issues = report.toString();
        assertTrue(issues, issues.contains("Litter by the door") && issues.contains("Floor is clean"));
        // The issue keeps its plan and the point pinned on its picture (240 x 160).
        JsonObject issue = report.getAsJsonArray("Issues").get(0).getAsJsonObject();
        assertEquals("Litter by the door", StubServer.text(issue, "IssueDesc"));
        assertEquals("SM1", StubServer.text(issue, "BlueprintId"));
        assertEquals(60, issue.get("X").getAsInt(), 1);
        assertEquals(120, issue.get("Y").getAsInt(), 1);
    }

    /** The store's floor plan open for a new issue, the phone turned: the plan made anew shows its picture. */
    @Test
    public void theFloorPlanOfANewIssueStaysWhenThePhoneIsTurned() throws Exception {
        Activity retail = retail();
        app.tap(retail, retail.getString(R.string.start_new_visit));
        app.tap(retail, "Store standards");
        app.tap(retail, "Floor is clean");
        View item = StartLauncher.scrolledTo(retail.getWindow().getDecorView(), "No dust or litter on the floor");
        StartLauncher.scrollTap(item.findViewById(R.id.retail_template_detail_content_swv));
        StartLauncher.waitFor(() -> shown(retail.getWindow().getDecorView(), "0.0") != null);
        StartLauncher.scrollTap(StartLauncher.scrolledTo(retail.getWindow().getDecorView(), "No dust or litter on the floor").findViewById(R.id.retail_template_detail_add_new_problem));
        StartLauncher.idle();
        StartLauncher.tapRow(StartLauncher.filled(retail.getWindow().getDecorView(), R.id.retail_new_problem_lv_location), "East Mall floor");
        assertTrue(StartLauncher.waitFor(() -> retail.findViewById(R.id.create_a_position_old_iv) != null
                && ((PositionView) retail.findViewById(R.id.create_a_position_old_iv)).getDrawable() != null));
        Activity again = WorkJobsTaskGroupTest.turned(retail);
        assertTrue(StartLauncher.waitFor(() -> again.findViewById(R.id.create_a_position_old_iv) != null
                && ((PositionView) again.findViewById(R.id.create_a_position_old_iv)).getDrawable() != null));
    }

    /** The shown view under v that has the focus (the one typed into), or null. */
    private static View focused(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.isFocused()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = focused(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    /** A finger down and up through the window on the plan's picture, this far across and down it. */
    private static void pin(PositionView floor, float across, float down) {
        RectF picture = new RectF(floor.getDrawable().getBounds());
        floor.getImageMatrix().mapRect(picture);
        float x = picture.left + picture.width() * across, y = picture.top + picture.height() * down;
        int[] at = new int[2];
        floor.getLocationInWindow(at);
        long time = SystemClock.uptimeMillis();
        View window = floor.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        window.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        StartLauncher.idle();
    }

    /**
     * The phone turned on the template list: the list made anew loads the store's templates. The visit
     * started again from the store's page, the phone turned on the template's items: they stay.
     */
    @Test
    public void theTemplatesAndTheirItemsStayWhenThePhoneIsTurned() throws Exception {
        Activity retail = retail();
        app.tap(retail, retail.getString(R.string.start_new_visit));
        app.shows(retail, "Store standards");
        Activity again = WorkJobsTaskGroupTest.turned(retail);
        app.shows(again, "Store standards");
        app.tap(again, again.getString(R.string.start_new_visit));
        app.tap(again, "Store standards");
        app.shows(again, "Shelves are full");
        app.shows(WorkJobsTaskGroupTest.turned(again), "Shelves are full");
    }

    /** The store's templates refused by the server: its words are shown and the spinner goes. */
    @Test
    public void aRefusedTemplateListLetsTheSpinnerGo() throws Exception {
        Activity retail = retail();
        StubServer.Endpoint templates = server.endpoint("BoutiqueVisit/GetBVisitTemplate");
        server.on("BoutiqueVisit/GetBVisitTemplate", c -> StubServer.error(1, "No templates today"));
        try {
            app.tap(retail, retail.getString(R.string.start_new_visit));
            assertTrue(StartLauncher.waitFor(() -> "No templates today".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            server.on("BoutiqueVisit/GetBVisitTemplate", templates);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Dana's reports kept at East Mall and at Harbour Street, the phone turned on East Mall's unfinished ones: East Mall's alone stay. */
    @Test
    public void theUnfinishedReportsOfTheStoreStayWhenThePhoneIsTurned() throws Exception {
        JsonArray reports = server.db.getAsJsonObject("bvisit").getAsJsonArray("reports");
        JsonObject here = dana(report("Harbour Street standards"), "BR-E", "S1", "East Mall");
        JsonObject there = dana(report("Harbour Street standards"), "BR-H", "S2", "Harbour Street");
        synchronized (server.db) {
            reports.add(here);
            reports.add(there);
        }
        try {
            Activity retail = retail();
            app.tap(retail, retail.getString(R.string.construction_visiting_goon_visiting));
            StartLauncher.drain();
            Activity again = WorkJobsTaskGroupTest.turned(retail);
            StartLauncher.tap(again.findViewById(R.id.retail_unfinish_report_lly_receive_unfinished));
            String shown = app.shows(again, "East Mall recheck");
            assertFalse(shown, shown.contains("Harbour Street recheck"));
        } finally {
            synchronized (server.db) {
                reports.remove(here);
                reports.remove(there);
            }
        }
    }

    /** A copy of the report, kept by Dana at that store under that id, titled "STORE recheck". */
    private static JsonObject dana(JsonObject report, String id, String storeId, String store) {
        String title = store + " recheck";
        JsonObject copy = report.deepCopy();
        copy.addProperty("ReportId", id);
        copy.addProperty("BoutiqueVisitId", id);
        copy.addProperty("UserId", "u1");
        copy.addProperty("StoreId", storeId);
        copy.addProperty("StoreName", store);
        copy.addProperty("Title", title);
        copy.addProperty("ReportTitle", title);
        return copy;
    }

    @Test
    public void issueTrackingListsTheIssuesOfTheKeptReports() throws Exception {
        Activity retail = retail();
        app.tap(retail, retail.getString(R.string.ISSUE_TRACK));
        StartLauncher.waitFor(() -> StartLauncher.rowTexts(retail).contains("Broken shelf by the till"));
        start.write(retail);
        String rows = StartLauncher.rowTexts(retail);
        assertTrue(rows, rows.contains("Harbour Street\n") && rows.contains("Broken shelf by the till\nLee\n"));
    }

    @Test
    public void theIssuesFoundAsTheAppGetsThemComeBackFromJavaSerialization() throws Exception {
        Activity retail = retail();
        app.tap(retail, retail.getString(R.string.ISSUE_TRACK));
        StartLauncher.waitFor(() -> StartLauncher.rowTexts(retail).contains("Broken shelf by the till"));
        // the issues found for "shelf", asked as issue tracking asks them: the reply as the app hands it on
        com.syrevel.bo.entitys.bvisiting.BVisitSearchModel model = new com.syrevel.bo.entitys.bvisiting.BVisitSearchModel();
        model.setBeginDate("");
        model.setEndDate("");
        model.setKeyWords("shelf");
        android.os.Bundle[] got = new android.os.Bundle[1];
        com.syrevel.bo.Control.getControl().getbVisitingService().searchBVisitNew(retail,
                new android.os.Handler(Looper.getMainLooper(), m -> (got[0] = m.getData()) != null), model);
        assertTrue(StartLauncher.waitFor(() -> got[0] != null));
        com.syrevel.bo.entitys.bvisiting.BVisitSearchData[] back = (com.syrevel.bo.entitys.bvisiting.BVisitSearchData[])
                ((com.syrevel.util.ApiResultResponseObject<?>) StartLauncher.serializedAndBack(got[0])).getData();
        assertEquals("Harbour Street", back[0].getStoreInfo().getStoreName());
        assertEquals("Broken shelf by the till", back[0].getSearchIssues().get(0).getIssueDesc());
    }

    @Test
    public void anIssueOpensInItsDetailAndANewTaskIsMadeFromIt() throws Exception {
        Activity retail = retail();
        app.tap(retail, retail.getString(R.string.ISSUE_TRACK));
        StartLauncher.waitFor(() -> StartLauncher.rowTexts(retail).contains("Broken shelf by the till"));
        StartLauncher.tapText(retail.getWindow().getDecorView(), "Broken shelf by the till");
        StartLauncher.waitFor(() -> retail.findViewById(R.id.issue_track_detail_desription) != null
                && "Broken shelf by the till".equals(((TextView) retail.findViewById(R.id.issue_track_detail_desription)).getText().toString()));
        start.write(retail);
        assertEquals("Broken shelf by the till", ((TextView) retail.findViewById(R.id.issue_track_detail_desription)).getText().toString());
        retail.onBackPressed();
        StartLauncher.idle();
        PopupWindow next = sendFirstIssue(retail);
        StartLauncher.scrollTap(next.getContentView().findViewById(R.id.retail_created_task));
        StartLauncher.idle();
        StartLauncher.scrollTap(retail.findViewById(R.id.issue_new_task_execute));
        StartLauncher.waitFor(() -> StartLauncher.rowTexts(retail).contains("Lee"));
        StartLauncher.tapRow(StartLauncher.filled(retail.getWindow().getDecorView(), R.id.stickyLV), "Lee");
        // The pick only starts the server's check of the choice; the form gets its executor with the answer.
        StartLauncher.waitFor(() -> "Lee".contentEquals(((TextView) retail.findViewById(R.id.issue_new_task_tv_execute)).getText()));
        start.write(retail);
        StartLauncher.scrollTap(retail.findViewById(R.id.issue_new_task_imgview_distribute));

        StartLauncher.waitFor(() -> server.find("tasks", "DataSourceId", "BI1") != null);
        JsonObject task = server.find("tasks", "DataSourceId", "BI1");
        assertNotNull(ShadowToast.getTextOfLatestToast(), task);
        assertEquals("u2", StubServer.text(task, "ManagerId"));
        assertEquals("[Harbour Street]Broken shelf by the till", StubServer.text(task, "TaskTitle"));
        // The issue list counts the task now made for it.
        StartLauncher.waitFor(() -> retail.findViewById(R.id.retail_template_detail_track_epdlv) != null && "0/1".equals(taskCount(retail)));
        assertEquals("0/1", taskCount(retail));
    }

    /**
     * Issue tracking's summary report: the issue ticked is sent, as a summary, to the colleagues the
     * report chooser holds; each gets a store-visit message listing it.
     */
    @Test
    public void aSummaryReportOfTheIssuesTickedReachesTheColleaguesChosen() throws Exception {
        Activity retail = retail();
        app.tap(retail, retail.getString(R.string.ISSUE_TRACK));
        PopupWindow next = sendFirstIssue(retail);
        StartLauncher.scrollTap(next.getContentView().findViewById(R.id.retail_summary_report));
        PopupWindow ok = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        StartLauncher.tapText(ok.getContentView(), retail.getString(R.string.button_ok));
        // Lee is added to the summary's receivers through the colleague chooser.
        StartLauncher.waitFor(() -> retail.findViewById(R.id.choose_reports_epdlt_childitem_btn_addperson) != null);
        StartLauncher.scrollTap(retail.findViewById(R.id.choose_reports_epdlt_childitem_btn_addperson));
        StartLauncher.waitFor(() -> StartLauncher.filled(retail.getWindow().getDecorView(), R.id.stickyLV) != null
                && StartLauncher.rowTexts(StartLauncher.filled(retail.getWindow().getDecorView(), R.id.stickyLV)).contains("Lee"));
        StartLauncher.tapRow(StartLauncher.filled(retail.getWindow().getDecorView(), R.id.stickyLV), "Lee");
        StartLauncher.touch(retail.findViewById(R.id.new_chooseperson_frag_txt_finish));
        StartLauncher.waitFor(() -> retail.findViewById(R.id.new_chooseperson_frag_txt_finish) == null);   // the server checked the choice
        // The send button of the chooser page itself (its rows repeat the page's ids).
        ViewGroup page = (ViewGroup) ((ViewGroup) retail.findViewById(R.id.function_main_linlayout)).getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getId() == R.id.choose_reports_imgview_submit) StartLauncher.scrollTap(page.getChildAt(i));
        }
        StartLauncher.waitFor(() -> server.db.getAsJsonObject("bvisit").has("summaries"));
        JsonObject kept = server.db.getAsJsonObject("bvisit").getAsJsonArray("summaries").get(0).getAsJsonObject();
        assertEquals("[\"BI1\"]", kept.get("IssueId").toString());
        assertTrue(kept.toString(), kept.getAsJsonArray("UserList").toString().contains("\"u2\""));
        JsonObject notice = null;
        for (JsonElement n : server.where("notices", "UserId", "u2")) {
            if (n.getAsJsonObject().get("EnumNoticeSource").getAsInt() == 1) notice = n.getAsJsonObject();
        }
        assertNotNull(notice);
        assertTrue(StubServer.text(notice, "Message"), StubServer.text(notice, "Message").contains("[Harbour Street] Broken shelf by the till"));
    }

    @Test
    public void anUnfinishedPatrolIsContinuedFromItsLocalDraft() throws Exception {
        Activity retail = retail();
        app.tap(retail, retail.getString(R.string.start_new_visit));
        app.tap(retail, "Store standards");
        app.tap(retail, "Shelves are full");
        // Back on the store's start page, the patrol is continued from the unfinished ones.
        while (StartLauncher.withText(retail.getWindow().getDecorView(), retail.getString(R.string.construction_visiting_goon_visiting)) == null) {
            retail.onBackPressed();
            StartLauncher.idle();
        }
        app.tap(retail, retail.getString(R.string.construction_visiting_goon_visiting));
        StartLauncher.waitFor(() -> StartLauncher.filled(retail.getWindow().getDecorView(), R.id.lv_retail_template_unfinished_list_item) != null);
        StartLauncher.tapText(StartLauncher.filled(retail.getWindow().getDecorView(), R.id.lv_retail_template_unfinished_list_item), "East Mall");
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        StartLauncher.scrollTap(StartLauncher.withText(ask.getContentView(), retail.getString(R.string.quit_enterprise_ok)));
        Activity resumed = start.next(RetailActivity.class);
        // The patrol goes on where it was left: one item of three done.
        String shown = app.shows(resumed, "Shelves are full");
        assertTrue(shown, shown.contains("Staff wear name badges") && shown.contains("33%"));
    }

    @Test
    public void anOldTemplateCheckListIsFilledAndSubmittedAndTheServerKeepsTheReport() throws Exception {
        Activity hub = app.hub();
        StartLauncher.scrollTap(hub.findViewById(R.id.tv_add_new_check_list));
        Activity templates = start.next(CheckListTemplateActivity.class);
        // No store chosen yet: the store picker opens; East area is picked in its area view, East Mall in its store view (its row shows the brand before the name).
        Activity stores = start.next(ChooseStoreActivity.class);
        StartLauncher.touch(stores.findViewById(R.id.store_choose_imgview_organize));
        View areas = stores.findViewById(R.id.domain_choose_list_view);   // the areas fill the room below the bars
        assertTrue(areas.isShown());
        assertEquals(((View) areas.getParent()).getHeight(), areas.getHeight());
        app.tap(stores, "East area");
        // the path's step back goes up to the root's areas, where East area is picked again
        StartLauncher.touch(stores.findViewById(R.id.store_choose_imgview_previous));
        assertTrue(StartLauncher.waitFor(() -> StartLauncher.rowTexts(areas).contains("East area")));
        StartLauncher.tapRow(areas, "East area");
        StartLauncher.touch(stores.findViewById(R.id.store_choose_imgview_list));
        assertTrue(stores.findViewById(R.id.store_choose_list_view).isShown() && !areas.isShown());
        app.tap(stores, "Demo Home East Mall");
        Intent picked = shadowOf(stores).getResultIntent();
        shadowOf(templates).receiveResult(shadowOf(templates).getNextStartedActivityForResult().intent,
                shadowOf(stores).getResultCode(), picked);
        app.tap(templates, "Store standards");
        Activity patrol = start.next(CheckListPatrolActivity.class);
        app.shows(patrol, "Staff wear name badges");
        mark(patrol, "Floor is clean", R.id.iv_state_yes);
        mark(patrol, "Shelves are full", R.id.iv_state_no);
        mark(patrol, "Staff wear name badges", R.id.iv_state_na);
        StartLauncher.scrollTap(((TitleView) patrol.findViewById(R.id.title_view)).getRightTextView());
        Activity evaluation = start.next(CheckListEvaluationActivity.class);
        ((EditText) evaluation.findViewById(R.id.et_title)).setText("East Mall standards check");
        StartLauncher.scrollTap(((TitleView) evaluation.findViewById(R.id.title_view)).getRightTextView());
        Activity submit = start.next(CheckListSubmitReportActivity.class);
        StartLauncher.scrollTap(((TitleView) submit.findViewById(R.id.title_view)).getRightTextView());

        StartLauncher.waitFor(() -> report("East Mall standards check") != null);
        JsonObject report = report("East Mall standards check");
        assertNotNull(ShadowToast.getTextOfLatestToast(), report);
        assertEquals("S1", StubServer.text(report, "StoreId"));
        assertEquals("BT1", StubServer.text(report, "TemplateId"));
        // Each item keeps its mark: yes 1, no 0, n/a -1.
        StringBuilder marks = new StringBuilder();
        for (JsonElement item : report.getAsJsonObject("BVisitData").getAsJsonArray("IssuesData")) {
            marks.append(StubServer.text(item.getAsJsonObject(), "ItemTitle")).append('=')
                    .append(StubServer.text(item.getAsJsonObject(), "Score")).append(';');
        }
        assertEquals("Floor is clean=1;Shelves are full=0;Staff wear name badges=-1;", marks.toString());
    }

    /** On issue tracking: ticks the first issue, Broken shelf by the till, and presses send; returns the next-step popup. */
    private static PopupWindow sendFirstIssue(Activity retail) throws Exception {
        StartLauncher.waitFor(() -> StartLauncher.rowTexts(retail).contains("Broken shelf by the till"));
        View issue = StartLauncher.scrolledTo(retail.getWindow().getDecorView(), "Broken shelf by the till");
        StartLauncher.scrollTap(issue.findViewById(R.id.issue_track_section_children_item_chk_select));
        StartLauncher.tap(retail.findViewById(R.id.issue_track_imgview_submit));
        PopupWindow next = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(ShadowToast.getTextOfLatestToast(), next);
        return next;
    }

    /** Done/all tasks of the first issue that issue tracking shows. */
    private static String taskCount(Activity retail) {
        ListView issues = issues(retail);
        View row = issues.getAdapter().getView(0, null, issues);
        return ((TextView) row.findViewById(R.id.issue_track_section_children_item_txt_count)).getText().toString();
    }

    /** The issues of the first store that issue tracking shows (the list in its expanded group). */
    private static ListView issues(Activity retail) {
        ExpandableListView stores = retail.findViewById(R.id.retail_template_detail_track_epdlv);
        return stores.getExpandableListAdapter().getChildView(0, 0, false, null, stores).findViewById(R.id.issue_track_section_item_lvi);
    }

    /** Marks the item of the check-list that shows title (its yes, no or n/a button). */
    private static void mark(Activity patrol, String title, int state) throws Exception {
        StartLauncher.scrollTap(StartLauncher.scrolledTo(patrol.getWindow().getDecorView(), title).findViewById(state));
        StartLauncher.idle();
    }

    /** The kept report of that title, or null. */
    private static JsonObject report(String title) {
        for (JsonElement r : server.db.getAsJsonObject("bvisit").getAsJsonArray("reports")) {
            if (StubServer.text(r.getAsJsonObject(), "Title").equals(title)) return r.getAsJsonObject();
        }
        return null;
    }

    /** The first shown TextView under v whose text, trimmed, is text, or null. */
    private static View shown(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown store list of the contacts tab (the one its pull-to-refresh holds). */
    private static ListView list(View v) {
        if (!v.isShown()) return null;
        if (v.getId() == R.id.contacts_frag_store_xlv_content && v.getParent() instanceof SwipeRefreshLayout) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = list(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
