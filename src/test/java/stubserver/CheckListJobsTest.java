/*
 * Robolectric tests that reach the check-list screens as a user does: sign in, tap the home tile,
 * drive the hub and the screens it opens, then read the shared server's JSON tables to see what
 * the app sent. The module and the user's right are added once for the class, and the restorer
 * from StartLauncher.keep puts the records back after the last test. Before each test, the
 * executor of RPlusHttpUtils' OkHttp dispatcher is swapped by reflection for one that posts calls
 * to the main looper; after each test the saved executor is put back. The scored-report test
 * removes the template, the plan and any report it added in a finally block.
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
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.module.retail.CheckListActivity;
import com.module.retail.CheckListApprovalActivity;
import com.module.retail.CheckListSubmitReportActivity;
import com.module.retail.evaluation.CheckListEvaluationActivity;
import com.module.retail.report.CheckListReportNewActivity;
import com.module.retail.patrol.CheckListPatrolNewActivity;
import com.syrevel.module.http.RPlusHttpUtils;
import com.zenvovio.retailplus.net.custom.TitleView;
import com.syrevel.retailplus.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * The check-list jobs against the server stand-in, reached as a user reaches them: signed in as
 * Dana (u1), the home tile "check list" opens the hub (CheckListActivity) on its pending store
 * tasks; from there a store task is taken and filled, reports are looked up and approved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class CheckListJobsTest {
    /**
     * Used by the static lookup helpers below; set once for the class.
     */
    static StubServer server;
    /**
     * The restorer returned by StartLauncher.keep, run once after all the tests.
     */
    private static Runnable kept;

    /** The company has the check-list module and Dana its right; the records are put back as the class ends. */
    @BeforeClass
    public static void server() throws Exception {
        server = StartLauncher.server();
        // keep is taken before the owner and user records change, so its restorer runs over the
        // state as it was at the class start.
        kept = StartLauncher.keep();
        // The company has the full check-list module (code 32) and Dana its right (bit 16).
        JsonArray modules = server.find("owners", "OwnerId", "O1").getAsJsonArray("ModelList");
        // The string check keeps module 32 from being added a second time when the record already
        // holds it.
        if (!modules.toString().contains("\"32\"")) {
            modules.add(JsonParser.parseString("{\"ModuleCode\":\"32\",\"ModuleName\":\"Check list\",\"SortNo\":6,\"Usable\":true,\"Tips\":\"\"}"));
        }
        JsonObject dana = server.find("users", "UserId", "u1");
        // OR-ing adds bit 16 and keeps the user's other rights bits.
        dana.addProperty("Rights", dana.get("Rights").getAsLong() | 16L);
    }

    @AfterClass
    public static void putBack() {
        kept.run();
    }

    /**
     * On Android, Retrofit hands its answers to the main thread; on this JVM it answers on OkHttp's
     * threads, where the screens' list updates race the main thread's layout. The app's client runs
     * its calls on the main looper here instead, so answers come where Android brings them.
     */
    @Before
    public void answersOnTheMainThread() throws Exception {
        // The client is read through the declared field "client" of the RPlusHttpUtils instance,
        // and its dispatcher's executorService field is then replaced.
        OkHttpClient client = (OkHttpClient) field(RPlusHttpUtils.class, "client").get(RPlusHttpUtils.getInstance());
        // The current executor is saved first, so that the @After method can put it back.
        okHttpThreads = field(Dispatcher.class, "executorService").get(client.dispatcher());
        field(Dispatcher.class, "executorService").set(client.dispatcher(), new AbstractExecutorService() {
            @Override
            public void execute(Runnable call) {
                // Each call is posted to the main looper, so it runs only when the test idles that
                // looper, and never on a thread of its own.
                new Handler(Looper.getMainLooper()).post(call);
            }

            @Override
            public void shutdown() {
            }

            @Override
            public List<Runnable> shutdownNow() {
                return new ArrayList<>();
            }

            @Override
            public boolean isShutdown() {
                return false;
            }

            @Override
            public boolean isTerminated() {
                return false;
            }

            @Override
            public boolean awaitTermination(long timeout, TimeUnit unit) {
                return true;
            }
        });
    }

    /** The other tests of this sandbox get the client as it was. */
    @After
    public void answersOnOkHttpsThreadsAgain() throws Exception {
        // Puts back the executor saved before the test, on the same client's dispatcher.
        OkHttpClient client = (OkHttpClient) field(RPlusHttpUtils.class, "client").get(RPlusHttpUtils.getInstance());
        field(Dispatcher.class, "executorService").set(client.dispatcher(), okHttpThreads);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // getDeclaredField finds only the fields declared on that exact class, not inherited ones;
        // setAccessible lets non-public ones be read and written.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * The dispatcher's own executor, kept while the swapped one is in place.
     */
    private Object okHttpThreads;
    final StartLauncher start = new StartLauncher();

    /** Signs in as Dana and taps the home tile "check list"; returns the hub. */
    Activity hub() throws Exception {
        start.launch();
        Activity login = start.next();
        start.signIn(login, "Demo Retail Co.", "demo", "Retail2024");
        Activity main = start.next();
        // The tile is found by its label text, and the test waits for it because the main screen
        // fills in its tiles after sign-in.
        String tile = main.getString(R.string.check_list_gap);
        assertTrue(StartLauncher.waitFor(() -> withText(main.getWindow().getDecorView(), tile) != null));
        StartLauncher.tapText(main.getWindow().getDecorView(), tile);
        return start.next(CheckListActivity.class);
    }

    @Test
    public void theTileOpensTheHubOnThePendingStoreTasksOfTheServer() throws Exception {
        Activity hub = hub();
        String shown = shows(hub, "East Mall");
        assertTrue(shown, shown.contains("Winter window check"));
        assertTrue(shown, shown.contains("Harbour Street"));
        StartLauncher.touch(hub.findViewById(com.syrevel.rpsdk.R.id.ib_back));   // the title bar's back
        // After the title bar's back, the hub must be finishing.
        assertTrue(hub.isFinishing());
    }

    /** The data-backlog tile (module 34) opens the partner's day-flow page, which the stand-in serves. */
    @Test
    public void theDataBacklogTileShowsTheDayFlowPage() throws Exception {
        Activity backlog = start.open(start.tileIntent("34", 0, 0, R.string.data_backlog));
        String url = shadowOf((WebView) backlog.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The page must come from the local server. It is then fetched directly, because the
        // Robolectric WebView shadow records the URL without loading it.
        assertTrue(url, url.startsWith(server.url()));
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(StubServer.readAll(page.getInputStream()), StandardCharsets.UTF_8).contains("Store 1"));
    }

    @Test
    public void aStoreTaskIsTakenFilledAndSubmittedAndTheServerKeepsTheReport() throws Exception {
        Activity hub = hub();
        shows(hub, "East Mall");
        StartLauncher.tapText(hub.getWindow().getDecorView(), "East Mall");
        // Tapping the store task shows a dialog, and its confirm text is tapped to take the task.
        Dialog accept = ShadowDialog.getLatestDialog();
        StartLauncher.scrollTap(accept.findViewById(R.id.hint_dialog_txt_sure));
        Activity patrol = start.next(CheckListPatrolNewActivity.class);
        // Taking the task must lock the project store PS1 for u1 on the server.
        assertEquals("u1", StubServer.text(projectStore("PS1"), "LockUserId"));
        shows(patrol, "Price tags shown");
        for (String item : new String[]{"Window lights on", "Price tags shown"}) {
            View row = withText(patrol.getWindow().getDecorView(), item);
            while (row.findViewById(R.id.iv_state_yes) == null) row = (View) row.getParent();
            StartLauncher.scrollTap(row.findViewById(R.id.iv_state_yes));
            StartLauncher.idle();
        }
        // The title's right text moves on a step each time: patrol, then evaluation, then submit.
        StartLauncher.scrollTap(((TitleView) patrol.findViewById(R.id.title_view)).getRightTextView());
        Activity evaluation = start.next(CheckListEvaluationActivity.class);
        ((EditText) evaluation.findViewById(R.id.et_title)).setText("East Mall before the sale");
        StartLauncher.scrollTap(((TitleView) evaluation.findViewById(R.id.title_view)).getRightTextView());
        Activity submit = start.next(CheckListSubmitReportActivity.class);
        StartLauncher.scrollTap(((TitleView) submit.findViewById(R.id.title_view)).getRightTextView());

        // The wait's result is not asserted; if no report came, the assertNotNull below reports
        // the latest toast's text.
        StartLauncher.waitFor(() -> titled("East Mall before the sale") != null);
        JsonObject report = titled("East Mall before the sale");
        assertNotNull(ShadowToast.getTextOfLatestToast(), report);
        assertEquals("East Mall before the sale", StubServer.text(report, "Title"));
        assertEquals("u1", StubServer.text(report, "UserId"));
        // Both items were marked yes, so there must be two items, each with ResultStatus 1.
        assertEquals(2, report.getAsJsonArray("Items").size());
        for (JsonElement item : report.getAsJsonArray("Items")) {
            assertEquals(1, item.getAsJsonObject().get("ResultStatus").getAsInt());
        }
        // After submitting, the project store's lock must be cleared to an empty id.
        assertEquals("", StubServer.text(projectStore("PS1"), "LockUserId"));
    }

    /**
     * A template made after the start, whose reports list their score as "points/full (percent)" (ScoreDisplay 2), on a
     * plan of Harbour Street: its store task is taken (the patrol asks the stand-in for the new template), one item
     * passed and one failed, and "All reports" lists the report's 5/10(50%).
     */
    @Test
    public void aScoredReportIsListedUnderAllReportsWithItsScoreAsItsTemplateSays() throws Exception {
        JsonObject checklist = server.db.getAsJsonObject("checklist");
        // The copy is made on the JSON text: each T1 in the first template becomes T9, giving a
        // template with a new id.
        JsonObject template = JsonParser.parseString(checklist.getAsJsonArray("templates").get(0).toString().replace("T1", "T9")).getAsJsonObject();
        template.addProperty("Name", "Fitting room round");
        template.addProperty("ScoreDisplay", 2);
        // Gson's JsonParser is lenient, so the single quotes and unquoted keys parse. The plan
        // ties template T9 to store S2 as project store PS9.
        JsonObject plan = JsonParser.parseString("{ProjectId:'P9',OwnerId:'O1',ProjectName:'Fitting room plan',BVTemplateId:'T9',"
                + "StartDate:'2026-12-01 00:00:00',EndDate:'2027-01-31 23:59:59',MinTimes:1,IsOnSpot:false,Stores:[{ProjectStoreId:'PS9',StoreId:'S2'}]}").getAsJsonObject();
        checklist.getAsJsonArray("templates").add(template);
        checklist.getAsJsonArray("projects").add(plan);
        try {
            Activity hub = hub();
            tap(hub, "Fitting room round");
            StartLauncher.scrollTap(ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_txt_sure));
            Activity patrol = start.next(CheckListPatrolNewActivity.class);
            shows(patrol, "Price tags shown");
            // One item failed and one passed; with a full score of 10 that gives the 5 checked
            // below, that is 5/10 and 50%.
            for (String[] item : new String[][]{{"Window lights on", "no"}, {"Price tags shown", "yes"}}) {
                View row = withText(patrol.getWindow().getDecorView(), item[0]);
                while (row.findViewById(R.id.iv_state_yes) == null) row = (View) row.getParent();
                StartLauncher.scrollTap(row.findViewById(item[1].equals("yes") ? R.id.iv_state_yes : R.id.iv_state_no));
                StartLauncher.idle();
            }
            StartLauncher.scrollTap(((TitleView) patrol.findViewById(R.id.title_view)).getRightTextView());
            Activity evaluation = start.next(CheckListEvaluationActivity.class);
            ((EditText) evaluation.findViewById(R.id.et_title)).setText("Fitting rooms at noon");
            StartLauncher.scrollTap(((TitleView) evaluation.findViewById(R.id.title_view)).getRightTextView());
            Activity submit = start.next(CheckListSubmitReportActivity.class);
            StartLauncher.scrollTap(((TitleView) submit.findViewById(R.id.title_view)).getRightTextView());
            StartLauncher.waitFor(() -> titled("Fitting rooms at noon") != null);
            // The stored score must be exactly 5.0, with a delta of 0.
            assertEquals(5.0, titled("Fitting rooms at noon").get("Score").getAsDouble(), 0);

            tap(hub, hub.getString(R.string.text_check_plan_report));
            StartLauncher.touch(hub.findViewById(R.id.tv_all_report));
            View row = StartLauncher.scrolledTo(hub.findViewById(R.id.recycler_view_all_report), "Fitting room round");
            while (row.findViewById(R.id.tv_score_num) == null) row = (View) row.getParent();
            assertEquals("5/10(50%)", ((TextView) row.findViewById(R.id.tv_score_num)).getText().toString());
            assertTrue(row.findViewById(R.id.tv_score_num).isShown());
        } finally {
            checklist.getAsJsonArray("templates").remove(template);
            checklist.getAsJsonArray("projects").remove(plan);
            // The report is looked up again, so nothing is removed if the test failed before the
            // report was stored.
            if (titled("Fitting rooms at noon") != null) reports().remove(titled("Fitting rooms at noon"));
        }
    }

    @Test
    public void theReportTabListsTheReportsOfTheStoreTasksAndOpensOne() throws Exception {
        Activity hub = hub();
        shows(hub, "East Mall");
        StartLauncher.tapText(hub.getWindow().getDecorView(), hub.getString(R.string.text_check_plan_report));
        String shown = shows(hub, "Opening hours audit");
        assertTrue(shown, shown.contains("Lee Store"));
        StartLauncher.tapText(hub.getWindow().getDecorView(), "Lee Store");
        Activity report = start.next(CheckListReportNewActivity.class);
        shows(report, "Opening hours posted");
        // Lee's 5 of the template's full 5 (its one item's best score)
        assertEquals(report.getString(R.string.text_report_store_score) + ":5/5", ((TextView) report.findViewById(R.id.tv_store_score)).getText().toString());
        // the head's bar of the category with the most issues is full, beside its name and count
        android.widget.ProgressBar bar = report.findViewById(R.id.pb_task);
        assertEquals(100, bar.getProgress());
        assertTrue(bar.isShown() && bar.getWidth() > 0);
        // The bar's parent holds the category name and its issue count, which are read out here as
        // one string.
        assertEquals("Entrance\n1\n", texts((View) bar.getParent()));
    }

    @Test
    public void theIssueTabListsTheStoresWithTheIssuesOfTheirReports() throws Exception {
        Activity hub = hub();
        shows(hub, "East Mall");
        StartLauncher.tapText(hub.getWindow().getDecorView(), hub.getString(R.string.text_check_plan_issue));
        // The store's name is followed by its issue count in brackets.
        shows(hub, "Harbour Street(1)");
    }

    /** A store task's earlier visits fold under "All task": each names its sender, its state and which visit of the task it was. */
    @Test
    public void aStoreTasksEarlierVisitsFoldUnderAllTask() throws Exception {
        Activity hub = hub();
        shows(hub, "East Mall");
        StartLauncher.tapText(hub.getWindow().getDecorView(), hub.getString(com.syrevel.rpsdk.R.string.text_check_plan_all_task));
        StartLauncher.idle();
        StartLauncher.scrolledTo(hub.findViewById(R.id.recycler_view_all), "Nia New");   // the store's row, its visits under it
        View visit = withText(hub.getWindow().getDecorView(), "Nia New");
        assertTrue(visit.isShown());
        while (visit.findViewById(R.id.tv_title) == null) visit = (View) visit.getParent();
        // The row's texts in order: store, template, sender, the finished state, the visit label,
        // and then 1 / 5 as the visit's position.
        assertEquals("East Mall\nWindow check\nNia New\n" + hub.getString(com.syrevel.rpsdk.R.string.text_check_plan_finish_plan) + "\n"
                + hub.getString(R.string.check_list_visit_of) + "\n1\n/\n5\n", texts(visit));
    }

    @Test
    public void theAuditorConfirmsAReportWaitingForHerApproval() throws Exception {
        Activity hub = hub();
        shows(hub, "East Mall");
        StartLauncher.tapText(hub.getWindow().getDecorView(), hub.getString(R.string.text_check_plan_report));
        StartLauncher.idle();
        // The approval count opens the screen of reports waiting for this user's approval.
        StartLauncher.scrollTap(hub.findViewById(R.id.approval_num_tv));
        Activity approval = start.next(CheckListApprovalActivity.class);
        shows(approval, "Opening hours");
        StartLauncher.scrollTap(approval.findViewById(R.id.key_tv));
        StartLauncher.tapText(approval.getWindow().getDecorView(), "Opening hours");
        StartLauncher.idle();
        assertTrue(approval.findViewById(R.id.check_iv).isShown()); // the row's tick beside it
        StartLauncher.scrollTap(approval.findViewById(R.id.confirm_tv));
        // Confirming shows a dialog, and its confirm text sends the approval.
        StartLauncher.scrollTap(ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_txt_sure));
        // r1 is looked up once, and the wait below keeps re-reading its VerifyStatus until it is
        // 1.
        JsonObject r1 = reportById("R1");
        StartLauncher.waitFor(() -> r1.get("VerifyStatus").getAsInt() == 1);
        assertEquals(1, r1.get("VerifyStatus").getAsInt());
    }

    static JsonArray reports() {
        // The live reports array of the server's check-list table, so changes made through it
        // reach the server's data.
        return server.db.getAsJsonObject("checklist").getAsJsonArray("reports");
    }

    static JsonObject titled(String title) {
        // A linear scan that returns the first report whose Title matches, or null when none does.
        for (JsonElement r : reports()) {
            if (StubServer.text(r.getAsJsonObject(), "Title").equals(title)) return r.getAsJsonObject();
        }
        return null;
    }

    static JsonObject reportById(String id) {
        // The same scan as titled, this time matching BoutiqueVisitId.
        for (JsonElement r : reports()) {
            if (StubServer.text(r.getAsJsonObject(), "BoutiqueVisitId").equals(id)) return r.getAsJsonObject();
        }
        return null;
    }
    /** Waits until the screen shows text (its lists' rows below the fold too); writes its view tree and returns all it shows. */
    String shows(Activity screen, String text) throws Exception {
        // The wait's result is not asserted here; the assert below reports everything that was
        // shown if the text never came.
        StartLauncher.waitFor(() -> rowTexts(screen).contains(text));
        settle();
        start.write(screen);
        String shown = rowTexts(screen);
        assertTrue(text + " not in:\n" + shown, shown.contains(text));
        return shown;
    }

    /** Waits until the screen shows text (see shows), then taps it as a finger does (StartLauncher.tapText). */
    void tap(Activity screen, String text) throws Exception {
        shows(screen, text);
        StartLauncher.tapText(screen.getWindow().getDecorView(), text);
    }

    static JsonObject projectStore(String id) {
        // Searches the Stores of every project for the given ProjectStoreId, and returns null if
        // there is none.
        for (JsonElement p : server.db.getAsJsonObject("checklist").getAsJsonArray("projects")) {
            for (JsonElement ps : p.getAsJsonObject().getAsJsonArray("Stores")) {
                if (StubServer.text(ps.getAsJsonObject(), "ProjectStoreId").equals(id)) return ps.getAsJsonObject();
            }
        }
        return null;
    }

    /** Lets the screen lay out what its last answer brought (a few frames of the display). */
    static void settle() throws InterruptedException {
        // Ten rounds of a 10 ms sleep followed by 20 ms of looper time, so work posted from other
        // threads can arrive between the idles.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(10);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        StartLauncher.idle();
    }
}
