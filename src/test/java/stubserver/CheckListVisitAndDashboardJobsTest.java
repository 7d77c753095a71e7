/*
 * Exercises in Robolectric the check-list flows that begin from the hub: a new visit through the
 * store picker and template list, store cameras and replays, reference attachments, a visit away
 * from the store that corrects the store's position, and the store dashboards and their settings.
 * All tests share CheckListJobsTest's server, hub launcher and main-thread hooks; the static field
 * here holds the same server object once the class setup has run. Screens started for a result are
 * opened with start.open, and their results are handed back with receiveResult, because in these
 * tests a finished child does not return its result to its parent by itself. Any test that changes
 * server records, user rights or company flags restores them in finally, since the tables are
 * shared with the other test classes.
 */
package stubserver;

import static stubserver.StartLauncher.rowTexts;
import static stubserver.StartLauncher.texts;
import static stubserver.StartLauncher.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.module.retail.CheckListActivity;
import com.module.retail.CheckListTemplateActivity;
import com.module.retail.annex.ChecklistAnnexActivity;
import com.module.retail.bean.LongRangeModel;
import com.module.retail.longrange.CheckListLongRangeFragment;
import com.module.retail.longrange.StoreCameraListActivity;
import com.module.retail.longrange.StoreReplayListActivity;
import com.module.retail.patrol.CheckListPatrolActivity;
import com.module.retail.patrol.CheckListPatrolNewActivity;
import com.module.retail.report.CheckListReportNewActivity;
import com.module.retail.store.ChooseStoreActivity;
import com.syrevel.bo.DBUnFinishReportService;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.UnFinishReport;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.R;
import com.syrevel.rutils.DashboardFragment;
import com.syrevel.rutils.DashboardViewActivity;
import com.syrevel.rutils.DashboardViewFragment;
import com.syrevel.rutils.TypicalQuestionnaireActivity;
import com.syrevel.rutils.bean.RadarViewBean;

import org.junit.After;
import org.junit.Before;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * More check-list jobs against the server stand-in, reached from the hub as Dana (u1) reaches
 * them: a new visit through the store picker, the store's cameras, the reference attachments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class CheckListVisitAndDashboardJobsTest {
    /**
     * Set in the class setup, after CheckListJobsTest.server() has built the server, so it is null
     * until then.
     */
    private static StubServer server;
    private final CheckListJobsTest app = new CheckListJobsTest();
    /**
     * The helper's own launcher, so hub() and the tests here take screens from the same place.
     */
    private final StartLauncher start = app.start;

    /** The company has the check-list module and Dana its right (CheckListJobsTest); the records are put back as the class ends. */
    @BeforeClass
    public static void server() throws Exception {
        CheckListJobsTest.server();
        server = CheckListJobsTest.server;
    }

    @AfterClass
    public static void putBack() {
        CheckListJobsTest.putBack();
    }

    /** Retrofit's answers come on the main looper, as on Android (see CheckListJobsTest). */
    @Before
    public void answersOnTheMainThread() throws Exception {
        app.answersOnTheMainThread();
    }

    @After
    public void answersOnOkHttpsThreadsAgain() throws Exception {
        app.answersOnOkHttpsThreadsAgain();
    }

    @Test
    public void aNewVisitPicksItsStoreAndATemplateStartsADraft() throws Exception {
        Activity patrol = newVisit("harbour", "Harbour Street", "Opening hours");
        // The patrol saves its visit as a local draft under the pendingTask key; the test reads
        // the first one and expects it to name the chosen store and template.
        UnFinishReport draft = new DBUnFinishReportService(patrol).queryUnFinishReports("pendingTask").get(0);
        JsonObject visit = JsonParser.parseString(draft.getStrJson()).getAsJsonObject();
        assertEquals("S2", StubServer.text(visit, "storeId"));
        assertEquals("T2", StubServer.text(visit, "templateId"));
    }

    /** On an old-format visit, tapping an item's yes mark counts it in the progress shown. */
    @Test
    public void anOldTemplateVisitsYesMarkCountsInItsProgress() throws Exception {
        Activity patrol = newVisit("harbour", "Harbour Street", "Store standards", CheckListPatrolActivity.class);
        app.shows(patrol, "Floor is clean");
        View row = withText(patrol.getWindow().getDecorView(), "Floor is clean");
        while (row.findViewById(R.id.iv_state_yes) == null) row = (View) row.getParent();
        StartLauncher.scrollTap(row.findViewById(R.id.iv_state_yes));
        StartLauncher.idle();
        // The Store standards template has three items, so one item marked yes gives 1 of 3, shown
        // as 33%.
        assertEquals("33%", ((TextView) patrol.findViewById(R.id.tv_progress)).getText().toString());
    }

    /**
     * The store picker in its organisation mode (model 2) for a domain along the organisation
     * (rightsType 2): a domain's grey tick is checked with the server and the domain comes back.
     */
    @Test
    public void theStorePickersDomainTickReturnsTheDomain() throws Exception {
        Activity hub = app.hub();
        app.shows(hub, "East Mall");
        // Request code 113 with model 2 and rightsType 2 opens the picker in its organisation mode
        // for a domain choice.
        hub.startActivityForResult(new Intent(hub, ChooseStoreActivity.class).putExtra("model", 2).putExtra("rightsType", 2), 113);
        Activity picker = start.next(ChooseStoreActivity.class);
        app.shows(picker, "East Mall");
        // Switches the picker from its store list to the organisation tree, where domain rows
        // exist.
        StartLauncher.scrollTap(picker.findViewById(R.id.store_choose_imgview_organize));
        View east = StartLauncher.scrolledTo(picker.findViewById(R.id.domain_choose_list_view), "East area");
        // The tick is touched rather than tapped; the picker checks the domain with the server and
        // then finishes.
        StartLauncher.touch(east.findViewById(R.id.item_choose_storedomain_img_choose));
        assertTrue(StartLauncher.waitFor(picker::isFinishing));
        // The picker returns code 10 on a choice, the same code a store choice returns in
        // newVisit.
        assertEquals(10, shadowOf(picker).getResultCode());
        assertEquals("D1", ((Domain) shadowOf(picker).getResultIntent().getSerializableExtra("object")).getDomainId());
    }

    /** An old-format patrol screen opened by its one-argument start, which carries no visit, closes at once. */
    @Test
    public void anOldTemplatePatrolOpenedWithoutAVisitCloses() throws Exception {
        Activity hub = app.hub();
        app.shows(hub, "East Mall");
        CheckListPatrolActivity.start(hub);
        Activity patrol = start.next(CheckListPatrolActivity.class);
        assertTrue(patrol.isFinishing());
    }

    /** The preview of an old-format visit (the company's IsBVPreview): yes scores an item's best, no its least, N/A is left out. */
    @Test
    public void anOldTemplateVisitIsPreviewedAsTheReportItWouldMake() throws Exception {
        JsonObject company = server.find("owners", "OwnerId", "O1");
        // The preview flag is set on company O1 only while the visit starts and is removed in
        // finally; the rest of the test relies on the patrol having read it already.
        company.addProperty("IsBVPreview", true);
        Activity patrol;
        try {
            patrol = newVisit("harbour", "Harbour Street", "Store standards", CheckListPatrolActivity.class);
        } finally {
            company.remove("IsBVPreview");
        }
        app.shows(patrol, "Staff wear name badges");
        String[][] marks = {{"Floor is clean", "yes"}, {"Shelves are full", "no"}, {"Staff wear name badges", "na"}};
        for (String[] m : marks) {
            View row = withText(patrol.getWindow().getDecorView(), m[0]);
            // Picks the id of the yes, no or N/A mark for each item; the ancestor climb then finds
            // that mark in the item's row.
            int state = m[1].equals("yes") ? R.id.iv_state_yes : m[1].equals("no") ? R.id.iv_state_no : R.id.iv_state_na;
            while (row.findViewById(state) == null) row = (View) row.getParent();
            StartLauncher.scrollTap(row.findViewById(state));
            StartLauncher.idle();
        }
        StartLauncher.scrollTap(patrol.findViewById(R.id.preview_tv));
        Activity preview = start.next(CheckListReportNewActivity.class);
        String shown = app.shows(preview, "Shelves are full");
        // Yes scores the item's best, 10, and No its least, 0, while N/A drops out of the total,
        // so the store score is 10 of 10 + 10 = 20.
        assertTrue(shown, shown.contains(preview.getString(R.string.text_report_store_score) + ":10/20\n"));
        // each item with the points its mark brought, N/A left out
        assertTrue(shown, shown.contains("Floor is clean\n+10\n") && shown.contains("Shelves are full\n+0\n") && shown.contains("Staff wear name badges\nN/A\n"));
    }

    @Test
    public void theCamerasOfTheVisitedStoreListWithTheirPicturesAndRecordings() throws Exception {
        Activity patrol = newVisit("harbour", "Harbour Street", "Opening hours");
        View icon = patrol.findViewById(R.id.camera_iv);
        assertEquals(View.VISIBLE, icon.getVisibility());
        StartLauncher.scrollTap(icon);
        StartLauncher.idle();
        // The camera panel is a fragment added under its class name as tag, so it is found by that
        // tag.
        Fragment cameras = ((FragmentActivity) patrol).getSupportFragmentManager().findFragmentByTag(CheckListLongRangeFragment.class.getName());
        RecyclerView list = cameras.getView().findViewById(R.id.recycler_view);
        StartLauncher.waitFor(() -> rowTexts(list).contains("Harbour window"));
        // rowTexts ends each row with a newline, so exactly two cameras must be listed, in this
        // order.
        assertEquals("Harbour till\nHarbour window\n", rowTexts(list));
        // Captures load after the list is shown; the wait ends when the first camera's capture URL
        // is set.
        StartLauncher.waitFor(() -> ((LongRangeModel) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getCaptureUrl() != null);
        List<?> models = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertTrue(((LongRangeModel) models.get(0)).getCaptureUrl().endsWith("/download/CAP-C2-2/c2b.png"));
        // The second camera has no capture, so its model keeps a null URL.
        assertEquals(null, ((LongRangeModel) models.get(1)).getCaptureUrl());

        // The list icon can only be tapped once it is laid out, which a width above 0 shows.
        StartLauncher.waitFor(() -> cameras.getView().findViewById(R.id.look_list_iv).getWidth() > 0);
        StartLauncher.scrollTap(cameras.getView().findViewById(R.id.look_list_iv));
        app.shows(start.next(StoreCameraListActivity.class), "Harbour window");
        StartLauncher.scrollTap(cameras.getView().findViewById(R.id.change_view));   // the live/replay menu
        assertTrue(cameras.getView().findViewById(R.id.replay_tv).isShown());
        StartLauncher.scrollTap(cameras.getView().findViewById(R.id.replay_tv));
        Activity replays = start.next(StoreReplayListActivity.class);
        StartLauncher.scrollTap(replays.findViewById(R.id.before_day_tv));
        // The day before's replays must list both recordings; the wait is for the first and the
        // assertion checks the second.
        String shown = app.shows(replays, "10:00-10:45");
        assertTrue(shown, shown.contains("18:00-18:20"));
    }

    /**
     * A check-list on an on-the-spot template started 1.2 km from the store: the app offers to
     * correct the store's position; the new position (the map's answer) and its reason are sent for
     * the company's approval, the patrol opens there, and the report goes out once the server says
     * the approval is under way (api/flow/{id}). The kept report names that approval.
     */
    @Test
    public void aCheckListAwayFromTheStoreCorrectsItsPositionAndIsSentWhileTheCorrectionWaits() throws Exception {
        // The first template is made on-the-spot, which makes the app check the phone's distance
        // from the store.
        JsonObject template = server.db.getAsJsonObject("checklist").getAsJsonArray("templates").get(0).getAsJsonObject();
        JsonObject dana = server.find("users", "UserId", "u1");
        JsonObject baseInfo = server.find("storeExtensions", "extensionType", "0");
        // A deep copy of the extension's rules keeps the checkBox array as it was, so finally can
        // put it back after the flag is changed.
        JsonObject rules = baseInfo.deepCopy();
        long rights = dana.get("Rights").getAsLong();
        template.addProperty("IsOnSpot", true);
        dana.addProperty("Rights", rights | 17592186044416L); // the company's store rules apply to her
        // The first checkBox value is set to 1, which allows a store's position to be corrected.
        baseInfo.getAsJsonArray("checkBox").get(0).getAsJsonObject().addProperty("value", 1); // a store's position may be corrected
        // The phone stands 1.2 km north of East Mall's recorded position (stand).
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        // These coordinates are where the phone is placed; the same point becomes the store's new
        // position later.
        here.setLatitude(31.2400);
        here.setLongitude(121.4755);
        here.setTime(System.currentTimeMillis());
        try {
            Activity hub = app.hub();
            StartLauncher.scrollTap(hub.findViewById(R.id.tv_add_new_check_list));
            Activity templates = start.next(CheckListTemplateActivity.class);
            // Gives the template screen's location service this last known position with GPS on.
            stand(templates, here);
            // Without a store yet, the template screen asks for the store picker; the intent is
            // taken and the picker opened by hand.
            Intent asked = shadowOf(templates).getNextStartedActivityForResult().intent;
            Activity picker = start.open(asked);
            app.shows(picker, "East Mall");
            StartLauncher.tapText(picker.findViewById(R.id.store_choose_list_view), "East Mall");
            // Hands the picker's result back to the template screen, which would not receive it by
            // itself here.
            shadowOf(templates).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            app.shows(templates, "Window check");
            StartLauncher.tapText(templates.getWindow().getDecorView(), "Window check");
            // The plan's store task of East Mall is offered first; a check-list of her own is started instead.
            StartLauncher.tap(ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_txt_cancel));
            // The next dialog offers to correct the store's position, because the phone is away
            // from the store; sure accepts it.
            StartLauncher.tap(ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_txt_sure)); // correct the position
            Activity correction = start.next(com.syrevel.retailplus.store.CorrectionStoreActivity.class);
            // The correction screen has its own location service, so the position is set again
            // there.
            stand(correction, here);
            // The map (its place search needs the map service) answers the point the user set: where she stands.
            Intent map = shadowOf(correction).getNextStartedActivityForResult().intent;
            com.syrevel.bo.entitys.StoreDetailInfo moved = (com.syrevel.bo.entitys.StoreDetailInfo) map.getSerializableExtra("storeDetail");
            moved.setGPSAddress("2 Mall Road, north gate");
            // Moves the store's first coordinate to where the phone stands and gives it a new
            // address, as the map would answer.
            moved.getCoordinates()[0].setLatitude(here.getLatitude());
            moved.getCoordinates()[0].setLongitude(here.getLongitude());
            // Returns the changed details with RESULT_OK under the same storeDetail key the
            // request carried.
            shadowOf(correction).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("storeDetail", moved));
            StartLauncher.tap(((com.zenvovio.retailplus.net.custom.TitleView) correction.findViewById(R.id.title_view)).getRightTextView());
            Activity reason = start.next(com.syrevel.retailplus.store.ReasonChangeActivity.class);
            ((EditText) reason.findViewById(R.id.addissue_edttxt_title)).setText("The entrance moved to the north gate.");
            StartLauncher.tap(((com.zenvovio.retailplus.net.custom.TitleView) reason.findViewById(R.id.title_view)).getRightTextView());
            // The reason screen sends the correction with its reason and then finishes; its result
            // is handed back to the correction screen, which then opens the patrol.
            StartLauncher.waitFor(reason::isFinishing);
            shadowOf(correction).receiveResult(reason.getIntent(), shadowOf(reason).getResultCode(), shadowOf(reason).getResultIntent());
            Activity patrol = start.next(CheckListPatrolNewActivity.class);
            app.shows(patrol, "Price tags shown");
            for (String item : new String[]{"Window lights on", "Price tags shown"}) {
                // Each item is scrolled into view and marked yes, so the report has results to
                // send.
                StartLauncher.scrollTap(StartLauncher.scrolledTo(patrol.getWindow().getDecorView(), item).findViewById(R.id.iv_state_yes));
            }
            StartLauncher.tap(((com.zenvovio.retailplus.net.custom.TitleView) patrol.findViewById(R.id.title_view)).getRightTextView());
            Activity evaluation = start.next(com.module.retail.evaluation.CheckListEvaluationActivity.class);
            ((EditText) evaluation.findViewById(R.id.et_title)).setText("East Mall windows from the north gate");
            StartLauncher.tap(((com.zenvovio.retailplus.net.custom.TitleView) evaluation.findViewById(R.id.title_view)).getRightTextView());
            Activity submit = start.next(com.module.retail.CheckListSubmitReportActivity.class);
            // The submit screen's right title text sends the report to the server.
            StartLauncher.tap(((com.zenvovio.retailplus.net.custom.TitleView) submit.findViewById(R.id.title_view)).getRightTextView());

            StartLauncher.waitFor(() -> titled() != null);
            JsonObject report = titled();
            JsonObject fix = server.find("gpsCorrections", "Reason", "The entrance moved to the north gate.");
            // The correction is still waiting for approval when the report is kept, so the report
            // did not wait for the approval to end.
            assertEquals("waiting", StubServer.text(fix, "Status"));
            assertNotNull(report);
            // The kept report's FlowDetailId must equal the correction's id.
            assertEquals(StubServer.text(fix, "CorrectionId"), StubServer.text(report, "FlowDetailId"));
        } finally {
            // Puts back the template flag, the user's rights and the rules array, and deletes the
            // report and the correction record made by this test.
            template.remove("IsOnSpot");
            dana.addProperty("Rights", rights);
            baseInfo.add("checkBox", rules.get("checkBox"));
            server.db.getAsJsonObject("checklist").getAsJsonArray("reports").remove(titled());
            server.table("gpsCorrections").remove(server.find("gpsCorrections", "Reason", "The entrance moved to the north gate."));
        }
    }

    /** The phone's last known position, as the screen's location service gives it (GPS on). */
    private static void stand(Activity screen, android.location.Location here) {
        // Robolectric's shadow of the screen's location manager holds the provider state and the
        // last known position that the screen reads.
        org.robolectric.shadows.ShadowLocationManager gps = shadowOf((android.location.LocationManager) screen.getSystemService(android.content.Context.LOCATION_SERVICE));
        gps.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        gps.setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
    }

    /** The kept check-list report made from the north gate (its title), or null. */
    private static JsonObject titled() {
        // Scans the check-list reports for the title the test typed; it returns null until the
        // server has kept the report.
        for (JsonElement r : server.db.getAsJsonObject("checklist").getAsJsonArray("reports")) {
            if (StubServer.text(r.getAsJsonObject(), "Title").equals("East Mall windows from the north gate")) return r.getAsJsonObject();
        }
        return null;
    }

    /** The hub's pending store task of this store is taken; returns the patrol screen that opens. */
    private Activity pendingVisit(String store) throws Exception {
        Activity hub = app.hub();
        app.shows(hub, store);
        // Tapping the store on the hub asks in a dialog whether to take its pending store task;
        // sure opens the patrol.
        StartLauncher.tapText(hub.getWindow().getDecorView(), store);
        StartLauncher.scrollTap(ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_txt_sure));
        return start.next(CheckListPatrolNewActivity.class);
    }

    @Test
    public void theCamerasOfAPendingStoreTasksStoreShowFromItsPatrol() throws Exception {
        View icon = pendingVisit("East Mall").findViewById(R.id.camera_iv);
        assertEquals(View.VISIBLE, icon.getVisibility());
        StartLauncher.scrollTap(icon);
        StartLauncher.idle();
        // The icon's context is the patrol activity, whose fragment manager holds the camera
        // panel.
        Fragment cameras = ((FragmentActivity) icon.getContext()).getSupportFragmentManager().findFragmentByTag(CheckListLongRangeFragment.class.getName());
        RecyclerView list = cameras.getView().findViewById(R.id.recycler_view);
        StartLauncher.waitFor(() -> rowTexts(list).contains("East Mall door"));
        // Exactly one camera is listed for East Mall.
        assertEquals("East Mall door\n", rowTexts(list));
    }

    @Test
    public void theReferenceFilesOfAStoreTaskListAndOneOpensDownloaded() throws Exception {
        JsonObject project = server.db.getAsJsonObject("checklist").getAsJsonArray("projects").get(0).getAsJsonObject();
        // The project's attachment flag makes the patrol show its attachment icon.
        project.addProperty("IsOpenVMAttachment", true);
        // One more attachment, a file the company uploaded (api/FileUpload keeps it by its id).
        JsonObject planogram = JsonParser.parseString("{Id:'A9',ProjectId:'P1',Name:'Bar planogram',TypeName:'Guide',FileId:'F-up9',OrderNo:'3'}").getAsJsonObject();
        server.db.getAsJsonObject("camera").getAsJsonArray("attachments").add(planogram);
        server.uploads.put("F-up9", new Object[]{"Bar planogram.pdf", "%PDF-1.4 bar".getBytes(StandardCharsets.UTF_8)});
        try {
            Activity patrol = pendingVisit("Harbour Street");
            View icon = patrol.findViewById(R.id.annex_iv);
            // The icon turns visible only after the project is loaded, so the test waits for it
            // before tapping.
            StartLauncher.waitFor(() -> icon.getVisibility() == View.VISIBLE);
            StartLauncher.scrollTap(icon);
            Activity annex = start.next(ChecklistAnnexActivity.class);
            String shown = app.shows(annex, "Window guide");
            assertTrue(shown, shown.contains("Price tag rules"));
            // External storage must read as mounted, or the attachment has nowhere to be saved
            // before it opens.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage
            StartLauncher.tapText(annex.getWindow().getDecorView(), "Bar planogram");
            // The downloaded file is expected under this folder of external storage, named after
            // the upload.
            File file = new File(Environment.getExternalStorageDirectory(), "syrevel/visual/Bar planogram.pdf");
            Intent[] opened = new Intent[1];
            // Takes started intents until a view intent appears and keeps it; other starts are
            // skipped.
            StartLauncher.waitFor(() -> {
                Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return i != null && Intent.ACTION_VIEW.equals(i.getAction()) && (opened[0] = i) != null;
            });
            assertNotNull(opened[0]);
            // The saved file begins with the uploaded bytes, which shows the download was written
            // before it was opened.
            assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("%PDF"));

            // Switches to the merchandising manual tab, which lists its own attachments.
            StartLauncher.scrollTap(withText(annex.getWindow().getDecorView(), annex.getString(com.syrevel.rpsdk.R.string.vm_Merchandising_Manual)));
            app.shows(annex, "Winter window layout");
        } finally {
            project.remove("IsOpenVMAttachment");
            server.db.getAsJsonObject("camera").getAsJsonArray("attachments").remove(planogram);
        }
    }

    @Test
    public void theHubsDashboardShowsTheStoresVisitsByProject() throws Exception {
        JsonObject checklist = server.db.getAsJsonObject("checklist");
        String month = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
        double sum = 0;
        int count = 0;
        for (JsonElement r : checklist.getAsJsonArray("reports")) {
            // The expected score averages every report added this month, across all stores.
            if (StubServer.text(r.getAsJsonObject(), "AddDate").startsWith(month)) {
                sum += Double.parseDouble(StubServer.text(r.getAsJsonObject(), "Score"));
                count++;
            }
        }
        // With no report this month the average is 0.0; otherwise it is rounded to two decimals,
        // for example scores 7 and 8.5 give 1550 / 2 = 775, so 7.75.
        String average = String.valueOf(count == 0 ? 0.0 : Math.round(sum * 100 / count) / 100.0);
        ActivityController<DashboardViewActivity> dashboard = dashboard();
        TextView score = dashboard.get().findViewById(R.id.score_tv);
        StartLauncher.waitFor(() -> average.contentEquals(score.getText()));
        assertEquals(average, score.getText().toString());
        // The title's right icon switches to the page of the store's visits by project.
        StartLauncher.scrollTap(dashboard.get().findViewById(R.id.title_right_iv));
        String shown = app.shows(dashboard.get(), "Winter window check");
        int visits = 0;
        for (JsonElement r : checklist.getAsJsonArray("reports")) {
            // Counts every report of store-project PS1, whatever its month.
            if (StubServer.text(r.getAsJsonObject(), "ProjectStoreId").equals("PS1")) visits++;
        }
        String asked = StubServer.text(checklist.getAsJsonArray("projects").get(0).getAsJsonObject(), "MinTimes");
        // the store, its plan and the plan's visits against those it asks of the store
        String plan = dashboard.get().getString(com.syrevel.rpsdk.R.string.text_check_plan_project) + "Winter window check\n";
        assertTrue(shown, shown.contains("East Mall\n") && shown.contains(plan));
        // Searches only after the plan's name, so the visits against asked, for example 2/4, must
        // be in that plan's block.
        assertTrue(shown, shown.substring(shown.indexOf(plan)).contains("\n" + visits + "/" + asked + "\n"));
    }

    /**
     * The dashboard's panels from the month's check-lists: Nia's report of today on a template of
     * three parts (full, half, no marks) whose failed item has an issue, made a task that is late.
     */
    @Test
    public void theDashboardsPanelsCountTheMonthsCheckListsIssuesAndTasks() throws Exception {
        // A template of three parts, each with one item worth 10, added only for this test.
        JsonObject template = JsonParser.parseString("{Id:'T9',OwnerId:'O1',Name:'Fitting rooms',CheckTemplateCategorys:[]}").getAsJsonObject();
        JsonObject report = JsonParser.parseString("{BoutiqueVisitId:'R9',OwnerId:'O1',ProjectId:'',StoreId:'S2',StoreName:'Harbour Street',"
                + "TemplateId:'T9',TemplateName:'Fitting rooms',UserId:'u4',UserName:'Nia New',Rank:4,VerifyStatus:1,Score:15,Items:[]}").getAsJsonObject();
        report.addProperty("AddDate", StubServer.now());
        String[] parts = {"Doors", "Mirrors", "Lights"};
        for (int i = 0; i < 3; i++) {
            template.getAsJsonArray("CheckTemplateCategorys").add(JsonParser.parseString("{Id:'C" + i + "',Name:'" + parts[i]
                    + "',CheckTemplateItems:[{Id:'I" + i + "',Name:'" + parts[i] + " clean',Score:10}]}"));
            // Item i scores 10 - 5 * i, so the parts score 10, 5 and 0, that is 100, 50 and 0
            // percent on the radar.
            report.getAsJsonArray("Items").add(JsonParser.parseString("{CheckTemplateItemId:'I" + i + "',CheckTemplateCategoryId:'C" + i
                    + "',Title:'" + parts[i] + " clean',ResultStatus:1,Score:'" + (10 - 5 * i) + "',Issues:[]}"));
        }
        // Only the third item, the one scoring 0, has an issue, and the task below is made from
        // it.
        report.getAsJsonArray("Items").get(2).getAsJsonObject().add("Issues", JsonParser.parseString("[{IssueGid:'I9',Title:'Spotlight out'}]"));
        // Status 0 and a deadline in the past make this task open and late.
        JsonObject task = JsonParser.parseString("{TaskId:'T-I9',OwnerId:'O1',Status:0,Deadline:'2020-01-01 18:00:00',DataSourceId:'I9'}").getAsJsonObject();
        JsonObject checklist = server.db.getAsJsonObject("checklist");
        checklist.getAsJsonArray("templates").add(template);
        checklist.getAsJsonArray("reports").add(report);
        server.table("tasks").add(task);
        try {
            String month = StubServer.format("yyyy-MM").format(new java.util.Date());
            // The month's check-lists, and the tasks made from their issues still open (those past their deadline: late)
            int reports = 0, open = 0, late = 0;
            for (JsonElement r : checklist.getAsJsonArray("reports")) {
                // Only reports added this month count, matched by the prefix of AddDate.
                if (!StubServer.text(r.getAsJsonObject(), "AddDate").startsWith(month)) continue;
                reports++;
                for (JsonElement item : r.getAsJsonObject().getAsJsonArray("Items")) {
                    for (JsonElement issue : item.getAsJsonObject().getAsJsonArray("Issues")) {
                        for (JsonElement t : server.where("tasks", "DataSourceId", StubServer.text(issue.getAsJsonObject(), "IssueGid"))) {
                            // A task with Status 1 is done and left out; any other status counts
                            // as open.
                            if (t.getAsJsonObject().get("Status").getAsInt() == 1) continue;
                            open++;
                            // Compares the deadline with now as strings; this orders them by time
                            // only while both use the same zero-padded year-first pattern.
                            late += StubServer.text(t.getAsJsonObject(), "Deadline").compareTo(StubServer.now()) < 0 ? 1 : 0;
                        }
                    }
                }
            }
            Activity dashboard = dashboard().get();
            TextView all = dashboard.findViewById(R.id.shop_complete_all_tv), unfinished = dashboard.findViewById(R.id.task_complete_unfinish_tv);
            View problems = dashboard.findViewById(R.id.problem_insight_recycle_view), staff = dashboard.findViewById(R.id.staff_rank_recycle),
                    areas = dashboard.findViewById(R.id.dashboard_tissue_contrast_view1), trend = dashboard.findViewById(R.id.line_chart);
            List<?> radars = ((BaseQuickAdapter<?, ?>) ((RecyclerView) dashboard.findViewById(R.id.shop_insight_recycle)).getAdapter()).getData();
            // Each panel fills from its own request, so the test waits until all of them show data
            // before it reads any.
            StartLauncher.waitFor(() -> all.length() > 0 && unfinished.length() > 0 && rowTexts(problems).contains("Lights clean") && rowTexts(staff).contains("Nia")
                    && rowTexts(areas).contains("Harbour Street") && trend.getVisibility() == View.VISIBLE && !radars.isEmpty());
            start.write(dashboard);
            assertEquals(String.valueOf(reports), all.getText().toString());
            // Open tasks with the late ones in brackets: one open task that is also late reads
            // 1(1).
            assertEquals(open + "(" + late + ")", unfinished.getText().toString());
            assertTrue(rowTexts(problems), rowTexts(problems).contains("Lights clean\nFitting rooms"));
            assertTrue(rowTexts(staff), rowTexts(staff).contains("Nia New"));
            assertTrue(rowTexts(areas), rowTexts(areas).contains("East Mall") && rowTexts(areas).contains("Harbour Street"));
            // The radar for the added template comes last in the panel's list.
            RadarViewBean fittingRooms = (RadarViewBean) radars.get(radars.size() - 1);
            assertEquals(java.util.Arrays.asList(parts), fittingRooms.getTextList());
            // The three parts' scores as percentages of their best: 10, 5 and 0 of 10 give 100, 50
            // and 0.
            assertEquals(java.util.Arrays.asList("100", "50", "0"), fittingRooms.getProgressTvList());
            StartLauncher.scrollTap(dashboard.findViewById(R.id.hasten_work_tv));
            // Hastening sends a reminder, and the server marks the open task with a RemindDate.
            StartLauncher.waitFor(() -> task.has("RemindDate"));
            assertTrue(task.has("RemindDate"));
            StartLauncher.scrollTap(dashboard.findViewById(R.id.problem_analysis_tv));
            app.shows(start.next(TypicalQuestionnaireActivity.class), "Lights clean");
        } finally {
            // Removes the template, the report and the task added here, so the other dashboard
            // tests count the seed data again.
            checklist.getAsJsonArray("templates").remove(template);
            checklist.getAsJsonArray("reports").remove(report);
            server.table("tasks").remove(task);
        }
    }

    /**
     * The store summary's settings: "Custom dates" switched on and Done; the page then shows the
     * range (the last 90 days) and counts its check-lists, one of two months ago among them.
     */
    @Test
    public void theDashboardsSettingsTakeTheLast90Days() throws Exception {
        java.text.SimpleDateFormat day = StubServer.format("yyyy-MM-dd");
        java.util.Calendar c = java.util.Calendar.getInstance(StubServer.ZONE);
        String to = day.format(c.getTime());
        // The copied report is dated 60 days back, then the calendar moves 30 days further so the
        // range starts 90 days before today.
        c.add(java.util.Calendar.DAY_OF_MONTH, -60);
        JsonArray reports = server.db.getAsJsonObject("checklist").getAsJsonArray("reports");
        // Copies the fourth seed report with a new id and the older date, so exactly one report
        // falls two months back.
        JsonObject old = reports.get(3).getAsJsonObject().deepCopy();
        old.addProperty("BoutiqueVisitId", "R60");
        old.addProperty("AddDate", day.format(c.getTime()) + " 10:00:00");
        c.add(java.util.Calendar.DAY_OF_MONTH, -30);
        String from = day.format(c.getTime());
        reports.add(old);
        try {
            int inRange = 0;
            for (JsonElement r : reports) {
                // Compares the yyyy-MM-dd prefix as text; with that fixed-width pattern, text
                // order matches date order, and both ends of the range are inclusive.
                String added = StubServer.text(r.getAsJsonObject(), "AddDate").substring(0, 10);
                inRange += added.compareTo(from) >= 0 && added.compareTo(to) <= 0 ? 1 : 0;
            }
            FragmentActivity dashboard = dashboard().get();
            View page = page(dashboard, DashboardViewFragment.class);
            StartLauncher.tap(page.findViewById(R.id.setting_rl));
            Intent asked = shadowOf(dashboard).getNextStartedActivityForResult().intent;
            Activity settings = start.open(asked);
            // Switching on custom dates and Done makes the settings screen return the last 90
            // days.
            StartLauncher.tap(settings.findViewById(R.id.switch_time));
            StartLauncher.tap(settings.findViewById(R.id.btn_complete));
            // Hands the settings result back to the dashboard, which reloads the page for the new
            // range.
            shadowOf(dashboard).receiveResult(asked, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
            TextView shown = page.findViewById(R.id.month_tv), all = page.findViewById(R.id.shop_complete_all_tv);
            String count = String.valueOf(inRange);
            StartLauncher.waitFor(() -> count.contentEquals(all.getText()));
            start.write(dashboard);
            // The period row shows the range as from, the to string, and to, separated by spaces.
            assertEquals(from + " " + dashboard.getString(R.string.to) + " " + to, shown.getText().toString());
            assertEquals(count, all.getText().toString());
        } finally {
            reports.remove(old);
        }
    }

    /**
     * The store summary's settings: a score range typed and Done; the page then counts and averages
     * only the month's check-lists scored within it.
     */
    @Test
    public void theDashboardsSettingsKeepTheCheckListsOfTheScoreRange() throws Exception {
        String month = StubServer.format("yyyy-MM").format(new java.util.Date());
        int within = 0;
        double sum = 0;
        for (JsonElement r : server.db.getAsJsonObject("checklist").getAsJsonArray("reports")) {
            double score = r.getAsJsonObject().get("Score").getAsDouble();
            // Keeps this month's reports scored from 6 to 10, both ends included.
            if (StubServer.text(r.getAsJsonObject(), "AddDate").startsWith(month) && score >= 6 && score <= 10) {
                within++;
                sum += score;
            }
        }
        FragmentActivity dashboard = dashboard().get();
        View page = page(dashboard, DashboardViewFragment.class);
        StartLauncher.tap(page.findViewById(R.id.setting_rl));
        Intent asked = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        Activity settings = start.open(asked);
        StartLauncher.scrollTap(settings.findViewById(R.id.tv_score_start));
        ((EditText) settings.findViewById(R.id.tv_score_start)).setText("6");
        StartLauncher.scrollTap(settings.findViewById(R.id.tv_score_end));
        ((EditText) settings.findViewById(R.id.tv_score_end)).setText("10");
        StartLauncher.tap(settings.findViewById(R.id.btn_complete));
        shadowOf(dashboard).receiveResult(asked, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        TextView all = page.findViewById(R.id.shop_complete_all_tv), score = page.findViewById(R.id.score_tv);
        // The expected average is rounded to two decimals, for example scores 6 and 9.5 give 1550
        // / 2 = 775, so 7.75.
        String count = String.valueOf(within), average = String.valueOf(Math.round(sum * 100 / within) / 100.0);
        StartLauncher.waitFor(() -> count.contentEquals(all.getText()) && average.contentEquals(score.getText()));
        assertEquals(count, all.getText().toString());
        assertEquals(average, score.getText().toString());
    }

    /**
     * The dashboard's "Performance trend" card names its point's period as the period row does: this
     * month's ("2026/12") at first, and the month of the point a finger picks in the chart's middle.
     */
    @Test
    public void theDashboardsTrendNamesThePickedPointsMonthAsThePeriodRowDoes() throws Exception {
        FragmentActivity dashboard = dashboard().get();
        View page = page(dashboard, DashboardViewFragment.class);
        View chart = page.findViewById(R.id.line_chart);
        TextView shown = page.findViewById(R.id.trend_date), period = page.findViewById(R.id.month_tv);
        // The chart shows once its data arrives; before any touch, its date must equal the period
        // row's text.
        StartLauncher.waitFor(() -> chart.getVisibility() == View.VISIBLE && shown.length() > 0);
        assertEquals(period.getText().toString(), shown.getText().toString());
        List<String> months = new ArrayList<>();
        java.util.Calendar c = java.util.Calendar.getInstance(StubServer.ZONE);
        // Builds this month and the five before it as year/month without padding; Calendar months
        // start at 0, hence the + 1, for example 2025/3.
        for (int i = 0; i < 6; i++, c.add(java.util.Calendar.MONTH, -1)) months.add(c.get(java.util.Calendar.YEAR) + "/" + (c.get(java.util.Calendar.MONTH) + 1));
        StartLauncher.touch(chart);
        // The middle of the chart must pick one of the four months between the newest and the
        // oldest, entries 1 to 4 of the list.
        assertTrue(shown.getText().toString(), months.subList(1, 5).contains(shown.getText().toString()));
    }

    /**
     * The revenue summary's settings: another store chosen and Done; the page then shows that
     * store's visits by project.
     */
    @Test
    public void theRevenueSummarysSettingsChooseAnotherStore() throws Exception {
        FragmentActivity dashboard = dashboard().get();
        // The title's right icon scrolls the dashboard's pager to the revenue summary's page.
        StartLauncher.tap(dashboard.findViewById(R.id.title_right_iv));
        // The pager's scroll finishes only as frames are drawn, so the frames are drawn before the
        // page is looked up.
        frames(dashboard);
        View page = page(dashboard, DashboardFragment.class);
        TextView store = page.findViewById(R.id.store_tv);
        View gear = page.findViewById(R.id.setting_rl);
        StartLauncher.waitFor(() -> "East Mall".contentEquals(store.getText()));
        StartLauncher.tap(gear);
        Intent asked = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        Activity settings = start.open(asked);
        StartLauncher.tap(settings.findViewById(R.id.group_tv));
        // The settings screen asks for the store picker for a result; its intent is opened as a
        // screen and its choice handed back.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        Activity picker = start.open(pick);
        app.shows(picker, "Harbour Street");
        StartLauncher.tapText(picker.findViewById(R.id.store_choose_list_view), "Harbour Street");
        shadowOf(settings).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        StartLauncher.tap(settings.findViewById(R.id.btn_complete));
        // Done returns the settings to the dashboard, which reloads the page for the chosen store.
        shadowOf(dashboard).receiveResult(asked, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        int visits = 0;
        for (JsonElement r : server.db.getAsJsonObject("checklist").getAsJsonArray("reports")) {
            if (StubServer.text(r.getAsJsonObject(), "ProjectStoreId").equals("PS2")) visits++;
        }
        String asks = StubServer.text(server.db.getAsJsonObject("checklist").getAsJsonArray("projects").get(0).getAsJsonObject(), "MinTimes");
        String plan = dashboard.getString(com.syrevel.rpsdk.R.string.text_check_plan_project) + "Winter window check\n";
        String shown = app.shows(dashboard, plan);
        assertTrue(shown, shown.substring(shown.indexOf(plan)).contains("\n" + visits + "/" + asks + "\n"));
        assertEquals("Harbour Street", store.getText().toString());
    }

    /** Draws the screen's frames for a second, as the display does: a pager's scroll to its page ends in them. */
    private static void frames(Activity screen) {
        // A 1 by 1 bitmap is enough, because only the drawing calls matter, not the pixels.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms each advance the main looper by about 960 ms, close to one second,
        // drawing after each step.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            screen.getWindow().getDecorView().draw(canvas);
        }
    }

    /** The view of the dashboard's page of this type. */
    private static View page(FragmentActivity dashboard, Class<? extends Fragment> type) {
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            // Returns the view of the first fragment of the given type; if none is present, the
            // AssertionError names the type.
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getName() + " not shown");
    }

    /** The hub's title icon (right 2: store dashboards) opens the dashboard; returns its controller. */
    private ActivityController<DashboardViewActivity> dashboard() throws Exception {
        JsonObject dana = server.find("users", "UserId", "u1");
        long rights = dana.get("Rights").getAsLong();
        // Bit 2 of Rights gives the hub its dashboard icon; the bit is set only while the hub is
        // built and cleared at once.
        dana.addProperty("Rights", rights | 2L);
        Activity hub;
        try {
            hub = app.hub();
        } finally {
            dana.addProperty("Rights", rights);
        }
        StartLauncher.scrollTap(hub.findViewById(R.id.title_view).findViewById(com.syrevel.rpsdk.R.id.custom_right_button));
        // The icon starts the dashboard through the application; the intent is checked to name
        // DashboardViewActivity and then built and set up.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DashboardViewActivity.class.getName(), asked.getComponent().getClassName());
        return Robolectric.buildActivity(DashboardViewActivity.class, asked).setup();
    }

    /**
     * From the hub, "start new visit": the template screen has no store yet and asks the store
     * picker; the store found by search is picked, its templates show and one is tapped.
     * Returns the patrol screen that opens.
     */
    private Activity newVisit(String search, String store, String template) throws Exception {
        // New-format templates open CheckListPatrolNewActivity, which is the default patrol screen
        // here.
        return newVisit(search, store, template, CheckListPatrolNewActivity.class);
    }

    /** As newVisit, on a template whose patrol screen is of this type (old-format templates: CheckListPatrolActivity). */
    private Activity newVisit(String search, String store, String template, Class<? extends Activity> patrol) throws Exception {
        Activity hub = app.hub();
        app.shows(hub, "East Mall");
        StartLauncher.scrollTap(hub.findViewById(R.id.tv_add_new_check_list));
        Activity templates = start.next(CheckListTemplateActivity.class);
        // Without a store, the template screen starts the store picker for a result at once; that
        // intent is checked and opened as a screen.
        Intent asked = shadowOf(templates).getNextStartedActivityForResult().intent;
        assertEquals(ChooseStoreActivity.class.getName(), asked.getComponent().getClassName());
        Activity picker = start.open(asked);
        app.shows(picker, "East Mall");
        EditText bar = picker.findViewById(R.id.search_bar_edttxt);
        bar.setText(search);
        // The search runs on the keyboard's search action, as if the user pressed the search key.
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartLauncher.idle();
        String found = rowTexts(picker.findViewById(R.id.store_choose_list_view));
        // The search must list the wanted store and leave out East Mall, which shows that the list
        // was filtered.
        assertTrue(found, found.contains(store) && !found.contains("East Mall"));
        StartLauncher.tapText(picker.findViewById(R.id.store_choose_list_view), store);
        ShadowActivity p = shadowOf(picker);
        // A store choice returns code 10, which is handed back with the result intent to the
        // template screen.
        assertEquals(10, p.getResultCode());
        shadowOf(templates).receiveResult(asked, p.getResultCode(), p.getResultIntent());
        app.shows(templates, template);
        StartLauncher.tapText(templates.getWindow().getDecorView(), template);
        // Tapping the template opens the patrol screen of the given type, which is built and
        // returned.
        return start.next(patrol);
    }

}
