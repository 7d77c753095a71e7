/*
 * Robolectric tests that sign in through StartLauncher before each test, then open screens by
 * class name with the extras their callers put in, and read what those screens show from their
 * views. StartLauncher.server is started once for the class. Tests seed its tables, the app's
 * local database or its shared preferences, and the test that adds a row to the shared careers
 * table removes it again in a finally block. Waiting is done by StartLauncher.waitFor, which polls
 * a condition. The private helpers at the end turn picker wheels, find shown views and collect the
 * texts that list rows display.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.GetUserInfoListResponseObject;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.module.upload.BackUploadManagerActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.backupload.DBControl;
import com.syrevel.retailplus.contacts.ClientProfileActivity;
import com.syrevel.retailplus.task.TaskAddActivity;
import com.syrevel.bo.enums.SituationType;
import com.syrevel.rutils.DashboardChooseStoreActivity;
import com.syrevel.rutils.DashboardViewActivity;
import com.syrevel.widget.ChooseStore.ChooseStoreActivity;
import com.syrevel.widget.Searchbar;
import com.syrevel.widget.date.DatePicker;
import com.syrevel.rutils.twe.TWEChooseStoreActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The shared base's screens, signed in as the seeded user u1 against the server stand-in, each
 * started with the Intent its caller builds: the upload manager (upload icon of the Home and VM
 * tiles), the dashboard (Home tile, "Index" 1), the sales report's store chooser (by its action), the store pickers; and the colleague list's week-long cache.
 * The shared widgets where screens use them: the date picker (a task's deadline), the pick-list popup (a customer's career).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class BaseJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once before any test of the class, so that each test's sign-in has a server to
        // reach.
        StartLauncher.server();
    }

    /**
     * JUnit builds a new instance for each test, so each test gets a launcher of its own.
     */
    private final StartLauncher start = new StartLauncher();
    /**
     * The screen that starts after sign-in; the deadline test drives the task tab from it.
     */
    private Activity main;

    @Before
    public void signedIn() throws Exception {
        // Sign-in is done on the first screen that launch starts, and main is the screen that
        // starts after it.
        start.launch();
        start.signIn(start.next(), "Demo Retail Co.", "demo", "Retail2024");
        main = start.next();
    }

    @Test
    public void uploadManagerListsTheUsersPendingUploads() throws Exception {
        // Only the signed-in user's rows should be listed. One row is stored for this user and one
        // for another user, u2, so exactly one row must show.
        String me = Control.getControl().getmUserDeatilInfo().getUserId();
        DBControl.getControl().insertJson("up-1", "VisualDisplay/AddVisualDisplay", "{}", "2026-12-15 09:00:00",
                "1.2M", 2, "Window display East Mall", 0, me);
        DBControl.getControl().insertJson("up-2", "VisualDisplay/AddVisualDisplay", "{}", "2026-12-15 09:05:00",
                "0.4M", 1, "Someone else's display", 0, "u2");
        Activity manager = start.open(new Intent().setClassName("com.syrevel.retailplus",
                BackUploadManagerActivity.class.getName()));
        ListAdapter rows = ((ListView) manager.findViewById(R.id.upload_manager_liv)).getAdapter();
        assertEquals(1, rows.getCount());
        TextView title = rows.getView(0, null, null).findViewById(R.id.upload_manager_liv_item_txt_title);
        assertEquals("Window display East Mall", title.getText().toString());
    }

    @Test
    public void dashboardShowsTheStoreAndRevenuePagesTheRightsAllow() throws Exception {
        // With bit 2 added to the user's rights, the dashboard is expected to offer two pages.
        Control.getControl().setRights(Control.getControl().getRights() | 2L);
        Activity dashboard = start.open(new Intent().setClassName("com.syrevel.retailplus",
                DashboardViewActivity.class.getName()).putExtra("Index", 1));
        ViewPager pages = dashboard.findViewById(R.id.view_pager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(dashboard.getString(com.syrevel.rpsdk.R.string.store_summary),
                ((TextView) dashboard.findViewById(R.id.title_tv)).getText().toString());
        // Tapping the title's right icon moves the pager to the second page, and the title must
        // change to that page's name.
        StartLauncher.tap(dashboard.findViewById(R.id.title_right_iv));
        assertEquals(1, pages.getCurrentItem());
        assertEquals(dashboard.getString(com.syrevel.rpsdk.R.string.checklist_revenue_summary),
                ((TextView) dashboard.findViewById(R.id.title_tv)).getText().toString());
        // the pages' requests are answered here, not in the next test of the sandbox
        long end = System.currentTimeMillis() + 3000;
        // The condition turns true only after three seconds of wall time have passed, so waitFor
        // here simply waits.
        StartLauncher.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void colleagueListComesFromTheWeeksCacheThenFromTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences cache = context.getSharedPreferences(
                Control.getControl().getmUserDeatilInfo().getUserId(), Context.MODE_PRIVATE);
        String cached = "{\"Code\":0,\"Data\":[{\"UserId\":\"X9\",\"UserName\":\"Cached Colleague\"}]}";
        // One day in milliseconds. A stamp 6 days old lies inside a week; one 8 days old lies past
        // it.
        long day = 24L * 60 * 60 * 1000;
        // commit writes synchronously, so the cache holds these values before the service reads
        // them.
        cache.edit().putString("UserListJson", cached).putLong("GetUserListDate", System.currentTimeMillis() - 6 * day).commit();
        // The 6-day-old stamp is still within the week, so the cached colleague X9 comes back
        // without the server being asked.
        assertEquals("X9", colleagues(context)[0].getUserId());

        // The same cached list, now stamped 8 days back and so past the week. The list must come
        // from the server: more than one user, no X9, and the stored JSON replaced.
        cache.edit().putString("UserListJson", cached).putLong("GetUserListDate", System.currentTimeMillis() - 8 * day).commit();
        UserDetailInfo[] fetched = colleagues(context);
        assertTrue(fetched.length > 1);
        for (UserDetailInfo u : fetched) assertFalse("X9".equals(u.getUserId()));
        assertFalse(cache.getString("UserListJson", "").contains("X9"));
    }

    @Test
    public void salesReportStoreChooserListsTheCompanysStores() throws Exception {
        // The action the sales report sends to ask for this chooser. The class name is set on a
        // copy, so the intent keeps both the action and its extras.
        Intent asked = new Intent("com.syrevel.retailplus.twe.TWEChooseStoreActivity")
                .putExtra("model", 1).putExtra("objectId", "").putExtra("rightsType", 2);
        Activity chooser = start.open(new Intent(asked).setClassName("com.syrevel.retailplus",
                TWEChooseStoreActivity.class.getName()));
        ListView list = chooser.findViewById(R.id.store_choose_list_view);
        // The stores arrive asynchronously, so the test waits until the adapter exists and has
        // rows.
        assertTrue(StartLauncher.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        StringBuilder shown = new StringBuilder();
        // Each row is built through getView without a view to reuse, and every TextView in it is
        // added to one string.
        for (int i = 0; i < list.getAdapter().getCount(); i++) texts(list.getAdapter().getView(i, null, list), shown);
        // The joined text is used as the failure message, so a failure shows everything the list
        // displayed.
        assertTrue(shown.toString(), shown.toString().contains("East Mall") && shown.toString().contains("Harbour Street"));
        assertFalse(shown.toString(), shown.toString().contains("North Square"));
        // The search box is the search bar's own EditText. It must be visible and carry the
        // search_stores hint.
        TextView search = chooser.findViewById(R.id.store_choose_searchbar).findViewById(R.id.search_bar_edttxt);
        assertTrue(search.isShown());
        assertEquals(chooser.getString(R.string.search_stores), search.getHint().toString());
    }

    /** The sales report's chooser by organisation: the tick on an area asks the server and hands the area back. */
    @Test
    public void salesReportStoreChoosersDomainTickReturnsTheDomain() throws Exception {
        // The same chooser with model 2, from which the test reaches the list by organisation
        // through the organise icon.
        Intent asked = new Intent("com.syrevel.retailplus.twe.TWEChooseStoreActivity")
                .putExtra("model", 2).putExtra("objectId", "").putExtra("rightsType", 2);
        Activity chooser = start.open(new Intent(asked).setClassName("com.syrevel.retailplus",
                TWEChooseStoreActivity.class.getName()));
        ListView list = chooser.findViewById(R.id.store_choose_list_view);
        assertTrue(StartLauncher.waitFor(() -> StartLauncher.rowTexts(list).contains("East Mall")));
        StartLauncher.touch(chooser.findViewById(R.id.store_choose_imgview_organize));
        assertTrue(StartLauncher.waitFor(() -> StartLauncher.rowTexts(list).contains("East area")));
        // scrolledTo returns the row that holds East area, and the tick inside that row is
        // touched.
        StartLauncher.touch(StartLauncher.scrolledTo(list, "East area").findViewById(R.id.item_choose_storedomain_img_choose));
        assertTrue(StartLauncher.waitFor(chooser::isFinishing));
        // Ticking an area finishes the chooser with result code 10 and a Domain under "object"; D1
        // is the id the test expects for the ticked area.
        assertEquals(10, shadowOf(chooser).getResultCode());
        assertEquals("D1", ((com.syrevel.bo.entitys.Domain) shadowOf(chooser).getResultIntent().getSerializableExtra("object")).getDomainId());
    }

    @Test
    public void storePickersListTheCompanysStores() throws Exception {
        Activity dashboardPicker = start.open(new Intent().setClassName("com.syrevel.retailplus",
                DashboardChooseStoreActivity.class.getName()).putExtra("from", SituationType.SituationType_Dashboard.getnInt()));
        assertListShowsOwnStores(dashboardPicker.findViewById(R.id.store_choose_list_view));
        // The form's picker, with model 1 and rights type 2, shows its stores in a list with a
        // different id.
        Activity formPicker = start.open(new Intent().setClassName("com.syrevel.retailplus",
                ChooseStoreActivity.class.getName()).putExtra("model", 1).putExtra("rightsType", 2));
        assertListShowsOwnStores(formPicker.findViewById(R.id.store_choose_xlistview));
    }

    /**
     * The sales report's store chooser searched twice: the second words are looked for among all
     * the stores, not among what the first search found.
     */
    @Test
    public void salesReportStoreChoosersSecondSearchLooksThroughAllTheStores() throws Exception {
        Intent asked = new Intent("com.syrevel.retailplus.twe.TWEChooseStoreActivity")
                .putExtra("model", 1).putExtra("objectId", "").putExtra("rightsType", 2);
        Activity chooser = start.open(new Intent(asked).setClassName("com.syrevel.retailplus",
                TWEChooseStoreActivity.class.getName()));
        ListView list = chooser.findViewById(R.id.store_choose_list_view);
        assertTrue(StartLauncher.waitFor(() -> StartLauncher.rowTexts(list).contains("Harbour Street")));
        Searchbar bar = chooser.findViewById(R.id.store_choose_searchbar);
        // The search is started by the keyboard's search action, which is sent after the text is
        // set; idle then lets the list update.
        bar.getmEdttxt().setText("East");
        bar.getmEdttxt().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartLauncher.idle();
        String found = StartLauncher.rowTexts(list);
        assertTrue(found, found.contains("East Mall") && !found.contains("Harbour Street"));
        // No row of the first result contains Harbour Street, so seeing it now proves the second
        // search ran over the full store list.
        bar.getmEdttxt().setText("Harbour");
        bar.getmEdttxt().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartLauncher.idle();
        found = StartLauncher.rowTexts(list);
        assertTrue(found, found.contains("Harbour Street") && !found.contains("East Mall"));
    }

    /**
     * The dashboard's store picker by organisation: the top domain's areas, and one level up the
     * top domain itself (the server marks it with an empty parent id).
     */
    @Test
    public void dashboardStorePickerByOrganisationListsTheTopDomainOneLevelUp() throws Exception {
        Activity picker = start.open(new Intent().setClassName("com.syrevel.retailplus",
                DashboardChooseStoreActivity.class.getName()).putExtra("from", SituationType.SituationType_Dashboard.getnInt()));
        ListView list = picker.findViewById(R.id.store_choose_list_view);
        // The picker must list the stores first; only after that is the organise icon touched.
        assertListShowsOwnStores(list);
        StartLauncher.touch(picker.findViewById(R.id.store_choose_imgview_organize));
        assertTrue(StartLauncher.rowTexts(list), StartLauncher.rowTexts(list).contains("East area"));
        // One level up from the areas, the top domain's own row must show All stores.
        StartLauncher.touch(picker.findViewById(R.id.store_choose_imgview_previous));
        String top = StartLauncher.rowTexts(list);
        assertTrue(top, top.contains("All stores"));
    }

    /**
     * The dashboard's performance trend: its y-axis ticks rise from 0, also when the month's
     * figures are all below ten.
     */
    @Test
    public void dashboardsTrendAxisRisesFromZero() throws Exception {
        // Bit 2 again, so the dashboard has the page that holds the trend chart.
        Control.getControl().setRights(Control.getControl().getRights() | 2L);
        Activity dashboard = start.open(new Intent().setClassName("com.syrevel.retailplus",
                DashboardViewActivity.class.getName()).putExtra("Index", 1));
        View chart = dashboard.findViewById(R.id.line_chart);
        StringBuilder ticks = new StringBuilder();
        // the chart draws its four y-axis ticks first, once the trend's answer is in
        assertTrue(StartLauncher.waitFor(() -> {
            // The bitmap is at least 1×1, because createBitmap rejects zero sizes and the chart
            // may not be laid out yet.
            android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                    Math.max(1, chart.getWidth()), Math.max(1, chart.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
            chart.draw(canvas);
            // Robolectric's legacy canvas shadow records every drawText call; the first four
            // records are read as the y-axis ticks.
            org.robolectric.shadows.ShadowLegacyCanvas drawn = org.robolectric.shadow.api.Shadow.extract(canvas);
            ticks.setLength(0);
            for (int i = 0; i < 4 && i < drawn.getTextHistoryCount(); i++) ticks.append(drawn.getDrawnTextEvent(i).text).append(' ');
            // True only when the chart is visible and at least four texts were drawn. Until then,
            // each round redraws onto a fresh canvas and clears the collected ticks.
            return chart.isShown() && drawn.getTextHistoryCount() >= 4;
        }));
        // The ticks are split on spaces, so each tick has to be a single word.
        String[] tick = ticks.toString().trim().split(" ");
        assertEquals(ticks.toString(), "0", tick[0]);
        // Each tick must be a larger integer than the one before it. For example, 0 3 6 9 passes,
        // while 0 0 1 1 fails at the second tick, and a decimal tick makes parseInt throw.
        for (int i = 1; i < 4; i++) {
            assertTrue(ticks.toString(), Integer.parseInt(tick[i]) > Integer.parseInt(tick[i - 1]));
        }
        // the pages' requests are answered here, not in the next test of the sandbox
        StartLauncher.drain();
    }

    /**
     * The form's store chooser while its list is still on the way (a slow network): the user closes
     * the loading spinner with back, types a name into the search box and clears it again; the
     * stores that come in after are listed.
     */
    @Test
    public void clearingTheStoreSearchBeforeTheStoresCameKeepsTheChooser() throws Exception {
        // The same shared server that the class start returned.
        StubServer server = StartLauncher.server();
        Activity chooser;
        // Everything in this block happens while the store request is still unanswered, so the
        // spinner is up and the list is empty.
        synchronized (server.db) {   // the stand-in answers nothing until the search is cleared
            chooser = start.open(new Intent().setClassName("com.syrevel.retailplus",
                    ChooseStoreActivity.class.getName()).putExtra("model", 1).putExtra("rightsType", 2));
            // The loading spinner is a DialogFragment tagged sync_pg in the framework fragment
            // manager; its dialog is what receives the keys.
            android.app.Dialog spinner = ((android.app.DialogFragment) chooser.getFragmentManager().findFragmentByTag("sync_pg")).getDialog();
            assertTrue(spinner.isShowing());
            // Back is sent as a key down followed by a key up, as a hardware key does; a dialog
            // handles back when the key comes up.
            spinner.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            spinner.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            StartLauncher.idle();
            assertFalse(spinner.isShowing());
            EditText search = chooser.findViewById(R.id.store_choose_searchbar).findViewById(R.id.search_bar_edttxt);
            WorkJobsTest.type(search, "East");
            WorkJobsTest.type(search, "");
        }
        // Once the block ends the answer comes in, and the cleared search must leave the full
        // store list showing.
        assertListShowsOwnStores(chooser.findViewById(R.id.store_choose_xlistview));
    }

    /**
     * The task's deadline on the add screen's date picker (Task tab › "+"): next year's 31 March, then
     * the month wheel one on, is 30 April, not 1 May.
     */
    @Test
    public void deadlinePastTheEndOfTheNewMonthStaysInThatMonth() throws Exception {
        // The task tab opens first. The "+" can be found only after the task list has answered, so
        // it is looked for inside the wait.
        StartLauncher.tap(main.findViewById(R.id.main_relalayout_task));
        assertTrue(StartLauncher.waitFor(() -> {   // the "+" starts the add screen once the list has its answer
            // The task tab's layouts repeat ids, so only a shown "+" counts.
            View plus = shown(main.getWindow().getDecorView(), R.id.task_main_img_add);
            if (plus != null) StartLauncher.touch(plus);
            // Each round lets 1100 ms of main-looper time pass, then checks whether the add screen
            // has been asked to start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            return shadowOf(main.getApplication()).peekNextStartedActivity() != null;
        }));
        Activity add = start.next(TaskAddActivity.class);
        DatePicker picker = add.findViewById(R.id.task_add_datepicker);
        TextView deadline = add.findViewById(R.id.task_add_txt_date);
        // The year wheel is turned one row on. The month and day wheels are turned by the
        // difference between the target and their current value; for example, from month 7, 3 - 7
        // gives four rows back.
        int year = picker.getYear() + 1;
        turn(picker.getChildAt(0), 1);
        turn(picker.getChildAt(1), 3 - picker.getMonth());
        turn(picker.getChildAt(2), 31 - picker.getDay());
        assertEquals(year + "-03-31", deadline.getText().toString());
        // Month 3, day 31, moved one row on the month wheel: month 4 has 30 days, so the day must
        // fall to 30 and not roll over into month 5.
        turn(picker.getChildAt(1), 1);
        assertEquals(year + "-04-30", deadline.getText().toString());
    }

    /**
     * A customer's career named with brackets and no space, picked by finger from the profile's
     * career popup (Contacts › Customers › Mia › Edit), fills the field whole.
     */
    @Test
    public void aCareerNamedWithBracketsButNoSpaceIsPicked() throws Exception {
        // The career is added to the server's shared careers table, and the finally block removes
        // it again so later tests see the table as it was.
        JsonArray careers = StartLauncher.server().table("careers");
        careers.add(JsonParser.parseString("{\"OwnerId\":\"O1\",\"CareerId\":\"K9\",\"CareerDesc\":\"Buyer(Menswear)\"}"));
        try {
            // The customer card is reached through ContactsJobsTest's helper with this test's
            // launcher.
            Activity card = ContactsJobsTest.customerCard(start);
            GridView tools = card.findViewById(R.id.new_customer_card_gv);
            assertTrue(StartLauncher.waitFor(() -> StartLauncher.withText(tools, card.getString(R.string.edit)) != null));
            StartLauncher.touch(StartLauncher.withText(tools, card.getString(R.string.edit)));
            Activity profile = start.next(ClientProfileActivity.class);
            StartLauncher.touch(profile.findViewById(R.id.client_profile_btn_career_information));
            TextView career = profile.findViewById(R.id.et_client_career_information);
            StartLauncher.touch(career);
            PopupWindow[] popup = new PopupWindow[1];
            // The assignment inside the condition keeps the latest popup, so the tap below uses
            // the one that was waited for.
            assertTrue(StartLauncher.waitFor(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && popup[0].isShowing()));
            StartLauncher.tapRow(popup[0].getContentView().findViewById(R.id.all_dialog_ll), "Buyer(Menswear)");
            assertEquals("Buyer(Menswear)", career.getText().toString());
        } finally {
            // Removes the career added above, which was appended last.
            careers.remove(careers.size() - 1);
        }
    }

    /** Turns a picker wheel by rows as a finger drags it, a row at a time (positive: on). */
    private static void turn(View wheel, int rows) {
        // Each step drags a fifth of the wheel's height, with the opposite sign to rows. For rows
        // = -2 on a 200 px wheel: -signum(-2) * 200 / 5 = 40, so two drags of +40 px; rows = 1
        // gives one drag of -40 px.
        for (int i = 0; i < Math.abs(rows); i++) WorkJobsTest.drag(wheel, -Integer.signum(rows) * wheel.getHeight() / 5);
    }

    /** The first shown view of this id under v (the tabs' layouts repeat ids). */
    static View shown(View v, int id) {
        // A depth-first search. A view whose id matches but is not shown is skipped, and its
        // children are still searched.
        if (v.getId() == id && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Rebuilds the joined row texts on every round, so rows from an earlier round do not linger,
     * until Harbour Street appears. The wait's result is not asserted; the checks after it report
     * the collected text if it failed. Both of the company's stores must be present and North
     * Square absent.
     */
    private static void assertListShowsOwnStores(ListView list) throws Exception {
        StringBuilder shown = new StringBuilder();
        StartLauncher.waitFor(() -> {
            shown.setLength(0);
            // The adapter is read again on every round, because it may be set only once the stores
            // arrive.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                texts(list.getAdapter().getView(i, null, list), shown);
            }
            return shown.indexOf("Harbour Street") >= 0;
        });
        assertTrue(shown.toString(), shown.indexOf("East Mall") >= 0 && shown.indexOf("Harbour Street") >= 0);
        assertFalse(shown.toString(), shown.indexOf("North Square") >= 0);
    }

    private static void texts(View v, StringBuilder sb) {
        // Adds every TextView's text in depth-first order, each followed by a bar, so the checks
        // can search a single string.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /**
     * Asks the user service for the colleague list and blocks in waitFor until the main-looper
     * handler gets a message with what 1. The users are read from that message's responseObject
     * bundle entry.
     */
    private static UserDetailInfo[] colleagues(Context context) throws Exception {
        // Carries the users from the handler, running on the main looper, back to the waiting
        // code.
        AtomicReference<UserDetailInfo[]> got = new AtomicReference<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    got.set(((GetUserInfoListResponseObject) msg.getData().get("responseObject")).getData());
                }
            }
        };
        Control.getControl().getUserService().getUserInfoList(context, handler, 0);
        assertTrue(StartLauncher.waitFor(() -> got.get() != null));
        return got.get();
    }
}
