package stubserver;

import static stubserver.StartLauncher.texts;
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
    static StubServer server;
    private static Runnable kept;

    /** The company has the check-list module and Dana its right; the records are put back as the class ends. */
    @BeforeClass
    public static void server() throws Exception {
        server = StartLauncher.server();
        kept = StartLauncher.keep();
        // The company has the full check-list module (code 32) and Dana its right (bit 16).
        JsonArray modules = server.find("owners", "OwnerId", "O1").getAsJsonArray("ModelList");
        if (!modules.toString().contains("\"32\"")) {
            modules.add(JsonParser.parseString("{\"ModuleCode\":\"32\",\"ModuleName\":\"Check list\",\"SortNo\":6,\"Usable\":true,\"Tips\":\"\"}"));
        }
        JsonObject dana = server.find("users", "UserId", "u1");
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
        OkHttpClient client = (OkHttpClient) field(RPlusHttpUtils.class, "client").get(RPlusHttpUtils.getInstance());
        okHttpThreads = field(Dispatcher.class, "executorService").get(client.dispatcher());
        field(Dispatcher.class, "executorService").set(client.dispatcher(), new AbstractExecutorService() {
            @Override
            public void execute(Runnable call) {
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
        OkHttpClient client = (OkHttpClient) field(RPlusHttpUtils.class, "client").get(RPlusHttpUtils.getInstance());
        field(Dispatcher.class, "executorService").set(client.dispatcher(), okHttpThreads);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private Object okHttpThreads;
    final StartLauncher start = new StartLauncher();

    /** Signs in as Dana and taps the home tile "check list"; returns the hub. */
    Activity hub() throws Exception {
        start.launch();
        Activity login = start.next();
        start.signIn(login, "Demo Retail Co.", "demo", "Retail2024");
        Activity main = start.next();
        String tile = main.getString(R.string.check_list_gap);
        assertTrue(StartLauncher.waitFor(() -> view(main.getWindow().getDecorView(), tile) != null));
        pressText(main.getWindow().getDecorView(), tile);
        return start.next(CheckListActivity.class);
    }

    @Test
    public void theTileOpensTheHubOnThePendingStoreTasksOfTheServer() throws Exception {
        Activity hub = hub();
        String shown = shows(hub, "East Mall");
        assertTrue(shown, shown.contains("Winter window check"));
        assertTrue(shown, shown.contains("Harbour Street"));
    }

    /** The data-backlog tile (module 34) opens the partner's day-flow page, which the stand-in serves. */
    @Test
    public void theDataBacklogTileShowsTheDayFlowPage() throws Exception {
        Activity backlog = start.open(start.tileIntent("34", 0, 0, R.string.data_backlog));
        String url = shadowOf((WebView) backlog.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url()));
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(StubServer.readAll(page.getInputStream()), StandardCharsets.UTF_8).contains("Store 1"));
    }

    @Test
    public void aStoreTaskIsTakenFilledAndSubmittedAndTheServerKeepsTheReport() throws Exception {
        Activity hub = hub();
        shows(hub, "East Mall");
        pressText(hub.getWindow().getDecorView(), "East Mall");
        Dialog accept = ShadowDialog.getLatestDialog();
        StartLauncher.scrollTap(accept.findViewById(R.id.hint_dialog_txt_sure));
        Activity patrol = start.next(CheckListPatrolNewActivity.class);
        assertEquals("u1", StubServer.text(projectStore("PS1"), "LockUserId"));
        shows(patrol, "Price tags shown");
        for (String item : new String[]{"Window lights on", "Price tags shown"}) {
            View row = view(patrol.getWindow().getDecorView(), item);
            while (row.findViewById(R.id.iv_state_yes) == null) row = (View) row.getParent();
            StartLauncher.scrollTap(row.findViewById(R.id.iv_state_yes));
            StartLauncher.idle();
        }
        StartLauncher.scrollTap(((TitleView) patrol.findViewById(R.id.title_view)).getRightTextView());
        Activity evaluation = start.next(CheckListEvaluationActivity.class);
        ((EditText) evaluation.findViewById(R.id.et_title)).setText("East Mall before the sale");
        StartLauncher.scrollTap(((TitleView) evaluation.findViewById(R.id.title_view)).getRightTextView());
        Activity submit = start.next(CheckListSubmitReportActivity.class);
        StartLauncher.scrollTap(((TitleView) submit.findViewById(R.id.title_view)).getRightTextView());

        StartLauncher.waitFor(() -> titled("East Mall before the sale") != null);
        JsonObject report = titled("East Mall before the sale");
        assertNotNull(ShadowToast.getTextOfLatestToast(), report);
        assertEquals("East Mall before the sale", StubServer.text(report, "Title"));
        assertEquals("u1", StubServer.text(report, "UserId"));
        assertEquals(2, report.getAsJsonArray("Items").size());
        for (JsonElement item : report.getAsJsonArray("Items")) {
            assertEquals(1, item.getAsJsonObject().get("ResultStatus").getAsInt());
        }
        assertEquals("", StubServer.text(projectStore("PS1"), "LockUserId"));
    }

    @Test
    public void theReportTabListsTheReportsOfTheStoreTasksAndOpensOne() throws Exception {
        Activity hub = hub();
        shows(hub, "East Mall");
        pressText(hub.getWindow().getDecorView(), hub.getString(R.string.text_check_plan_report));
        String shown = shows(hub, "Opening hours audit");
        assertTrue(shown, shown.contains("Lee Store"));
        pressText(hub.getWindow().getDecorView(), "Lee Store");
        Activity report = start.next(CheckListReportNewActivity.class);
        shows(report, "Opening hours posted");
        // Lee's 5 of the template's full 5 (its one item's best score)
        assertEquals(report.getString(R.string.text_report_store_score) + ":5/5", ((TextView) report.findViewById(R.id.tv_store_score)).getText().toString());
    }

    @Test
    public void theIssueTabListsTheStoresWithTheIssuesOfTheirReports() throws Exception {
        Activity hub = hub();
        shows(hub, "East Mall");
        pressText(hub.getWindow().getDecorView(), hub.getString(R.string.text_check_plan_issue));
        shows(hub, "Harbour Street(1)");
    }

    @Test
    public void theAuditorConfirmsAReportWaitingForHerApproval() throws Exception {
        Activity hub = hub();
        shows(hub, "East Mall");
        pressText(hub.getWindow().getDecorView(), hub.getString(R.string.text_check_plan_report));
        StartLauncher.idle();
        StartLauncher.scrollTap(hub.findViewById(R.id.approval_num_tv));
        Activity approval = start.next(CheckListApprovalActivity.class);
        shows(approval, "Opening hours");
        StartLauncher.scrollTap(approval.findViewById(R.id.key_tv));
        pressText(approval.getWindow().getDecorView(), "Opening hours");
        StartLauncher.idle();
        StartLauncher.scrollTap(approval.findViewById(R.id.confirm_tv));
        StartLauncher.scrollTap(ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_txt_sure));
        JsonObject r1 = reportById("R1");
        StartLauncher.waitFor(() -> r1.get("VerifyStatus").getAsInt() == 1);
        assertEquals(1, r1.get("VerifyStatus").getAsInt());
    }

    static JsonArray reports() {
        return server.db.getAsJsonObject("checklist").getAsJsonArray("reports");
    }

    static JsonObject titled(String title) {
        for (JsonElement r : reports()) {
            if (StubServer.text(r.getAsJsonObject(), "Title").equals(title)) return r.getAsJsonObject();
        }
        return null;
    }

    static JsonObject reportById(String id) {
        for (JsonElement r : reports()) {
            if (StubServer.text(r.getAsJsonObject(), "BoutiqueVisitId").equals(id)) return r.getAsJsonObject();
        }
        return null;
    }
    /** Waits until the screen shows text (its lists' rows below the fold too); writes its view tree and returns all it shows. */
    String shows(Activity screen, String text) throws Exception {
        StartLauncher.waitFor(() -> rows(screen).contains(text));
        settle();
        start.write(screen);
        String shown = rows(screen);
        assertTrue(text + " not in:\n" + shown, shown.contains(text));
        return shown;
    }

    static JsonObject projectStore(String id) {
        for (JsonElement p : server.db.getAsJsonObject("checklist").getAsJsonArray("projects")) {
            for (JsonElement ps : p.getAsJsonObject().getAsJsonArray("Stores")) {
                if (StubServer.text(ps.getAsJsonObject(), "ProjectStoreId").equals(id)) return ps.getAsJsonObject();
            }
        }
        return null;
    }

    /** The first shown TextView under v whose text is text, or null. */
    static TextView view(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = view(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Presses the shown view as a finger does: its nearest ancestor that takes clicks, or the list row
     * holding it; the page or list is scrolled to it first.
     */
    static void press(View shown) {
        View v = shown;
        while (!takesClicks(v) && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) v = (View) v.getParent();
        if (takesClicks(v) || !(v.getParent() instanceof AdapterView)) {
            StartLauncher.scrollTap(v);
        } else {
            StartLauncher.idle();
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            assertTrue(v + " is not on screen", v.isShown() && v.getGlobalVisibleRect(new Rect()));
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        }
        StartLauncher.idle();
    }

    /**
     * The text of every shown TextView under v, a list's with all the rows its adapter holds (those
     * below the fold too). Unlike StartLauncher.rowTexts it leaves a list's laid-out rows and its
     * header in place (the quick adapter hands its one header view to each holder it makes).
     */
    static String rows(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            Adapter a = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; i < a.getCount(); i++) sb.append(rows(a.getView(i, null, (ViewGroup) v)));
        } else if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            RecyclerView list = (RecyclerView) v;
            RecyclerView.Adapter a = list.getAdapter();
            for (int i = 0; i < a.getItemCount(); i++) sb.append(row(list, i));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(rows(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The texts of the list's row at this position, laid out or not (see rows). */
    private static String row(RecyclerView list, int i) {
        RecyclerView.Adapter a = list.getAdapter();
        RecyclerView.ViewHolder shown = list.findViewHolderForAdapterPosition(i);
        int type = a.getItemViewType(i);
        if (shown != null) return rows(shown.itemView);
        if (a instanceof BaseQuickAdapter && (type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.FOOTER_VIEW)) {
            return rows((View) ReflectionHelpers.getField(a, type == BaseQuickAdapter.HEADER_VIEW ? "mHeaderLayout" : "mFooterLayout"));
        }
        if (a instanceof BaseQuickAdapter && (type == BaseQuickAdapter.LOADING_VIEW || type == BaseQuickAdapter.EMPTY_VIEW)) return "";
        RecyclerView.ViewHolder h = a.createViewHolder(list, type);
        a.bindViewHolder(h, i);
        return rows(h.itemView);
    }

    static String rows(Activity a) {
        return rows(a.getWindow().getDecorView());
    }

    /** Lets the screen lay out what its last answer brought (a few frames of the display). */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(10);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        StartLauncher.idle();
    }

    /** Whether a tap on v does something of its own: it has a click listener, or it is a switch, tab or box. */
    private static boolean takesClicks(View v) {
        return v.hasOnClickListeners() || v instanceof android.widget.CompoundButton;
    }

    /** Long-presses v as a finger does: the page or list is scrolled to it, and it must be shown in the window. */
    static void longPress(View v) {
        StartLauncher.idle();
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        assertTrue(v + " is not on screen", v.isShown() && v.getGlobalVisibleRect(new Rect()));
        v.performLongClick();
        StartLauncher.idle();
    }

    /** Swipes the list to its row that shows text (a row whose words hold it), as a finger does, and presses it. */
    static void pressRow(View list, String text) throws Exception {
        int at = -1;
        if (list instanceof AdapterView) {
            Adapter a = ((AdapterView<?>) list).getAdapter();
            for (int i = 0; at < 0 && i < a.getCount(); i++) if (rows(a.getView(i, null, (ViewGroup) list)).contains(text)) at = i;
            assertTrue(text + " not in " + rows(list), at >= 0);
            ((AdapterView<?>) list).setSelection(at);
        } else {
            for (int i = 0; at < 0 && i < ((RecyclerView) list).getAdapter().getItemCount(); i++) if (row((RecyclerView) list, i).contains(text)) at = i;
            assertTrue(text + " not in " + rows(list), at >= 0);
            ((RecyclerView) list).scrollToPosition(at);
        }
        StartLauncher.waitFor(() -> containing(list, text) != null);
        press(view(list, text) != null ? view(list, text) : containing(list, text));
    }

    /** The first shown TextView under v whose text holds text, or null. */
    static TextView containing(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = containing(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Swipes the list under root that holds text to that row, as a finger does, and returns the row. */
    static View rowShowing(View root, String text) throws Exception {
        StartLauncher.waitFor(() -> listWith(root, text) != null);
        View list = listWith(root, text);
        assertNotNull(text + " not in:\n" + rows(root), list);
        int at = -1;
        if (list instanceof AdapterView) {
            Adapter a = ((AdapterView<?>) list).getAdapter();
            for (int i = 0; at < 0 && i < a.getCount(); i++) if (rows(a.getView(i, null, (ViewGroup) list)).contains(text)) at = i;
            ((AdapterView<?>) list).setSelection(at);
        } else {
            for (int i = 0; at < 0 && i < ((RecyclerView) list).getAdapter().getItemCount(); i++) if (row((RecyclerView) list, i).contains(text)) at = i;
            ((RecyclerView) list).scrollToPosition(at);
        }
        StartLauncher.waitFor(() -> containing(list, text) != null);
        View v = containing(list, text);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    /** Presses the text the screen shows, as a finger does: a list that holds it is swiped to its row first. */
    static void pressText(View root, String text) throws Exception {
        StartLauncher.waitFor(() -> listWith(root, text) != null || view(root, text) != null);
        View list = listWith(root, text);
        if (list != null) {
            pressRow(list, text);
        } else {
            assertNotNull(text + " not in:\n" + rows(root), view(root, text));
            press(view(root, text));
        }
    }

    /** The innermost shown list under v whose rows (laid out or not) show text, or null. */
    static View listWith(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = listWith(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        boolean list = v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null
                || v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null;
        return list && rows(v).contains(text + "\n") ? v : null;
    }

    /** v or its nearest ancestor that takes clicks. */
    static View clickable(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }
}
