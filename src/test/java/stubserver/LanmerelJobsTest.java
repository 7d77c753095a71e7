/*
 * Drives the app's analytics screens and its LAN player control through Robolectric, opening each
 * from the launcher entry declared in the manifest, as a user would. The StartLauncher helpers tap
 * or touch views, poll with waitFor until asynchronous answers show up, and move between screens:
 * next returns the screen a touch opened and back returns to an earlier one. Checks read either
 * the bound rows' texts or the adapters' data lists. The player tests run an ImmPlayer on local
 * ports and point discovery at a port through the system property "lanmerel.player.discovery".
 * They clear that property in finally, so later tests do not inherit it.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.lanmerel.activity.LanmeRelMainActivity;
import com.lanmerel.activity.LanmeRelReportOneWeekAnalysisActivity;
import com.lanmerel.activity.LanmeRelStoreActivity;
import com.lanmerel.adapter.LanmeRelCrossInterAnalysisAdapter;
import com.lanmerel.bean.LanmeRelPerformanceListBean;
import com.lanmerel.bean.StoreListBean;
import com.lanmerel.bean.pfc.YHPFCRBean;
import com.lanmerel.fragment.LanmeRelBranchShopFragment;
import com.lanmerel.fragment.LanmeRelCrossAnalysisFragment;
import com.lanmerel.fragment.LanmeRelPerformanceFragment;
import com.lanmerel.http.JsonResult;
import com.lanmerel.manager.LoginManager;
import com.lanmerel.manager.RequestManage;
import com.lanmerel.manager.StoreDataManager;
import com.lanmerel.manager.StoreEnum;
import com.lanmerel.standin.ImmPlayer;
import com.lanmerel.ui.InputPasswordDialog;
import com.lanmerel.ui.LanmeRelPlayerListActivity;
import com.lanmerel.utils.Tools;
import com.lanmerel.widget.ColumnChartModel;
import com.lanmerel.widget.ReportModel;
import com.syrevel.retailplus.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.DatagramSocket;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

/**
 * The YanHua analytics sub-app (lanmerel) against the server stand-in, from its own launcher entry:
 * demo sign-in, its store dashboard with its performance and branch tabs, its composite report's
 * four reports, and the heat map; and the LAN player control from its launcher entry "Players".
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class LanmerelJobsTest {

    /**
     * Runs StartLauncher.server() once, before any test of this class, so every test shares what
     * it sets up.
     */
    @BeforeClass
    public static void server() throws Exception {
        StartLauncher.server();
    }

    /** Opens the manifest's launcher entry of cls, as the home screen does. */
    private static Activity openEntry(StartLauncher start, Class<?> cls) throws Exception {
        // The query is limited to the app's own package, and the copied intent names the matched
        // component exactly. NEW_TASK is set because the launch does not come from an activity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            if (entry.activityInfo.name.equals(cls.getName())) {
                return start.open(new Intent(main).setClassName(entry.activityInfo.packageName, entry.activityInfo.name)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
        // Reached only when cls has no launcher entry; the test then fails here rather than
        // opening the activity another way.
        throw new AssertionError("no launcher entry " + cls.getName());
    }

    /** Row i of the list as its adapter binds it (rows below the screen's end too); null while the list holds fewer. */
    private static View row(RecyclerView list, int i) {
        // A fresh view holder is created and bound on each call instead of reading the
        // RecyclerView's children, so rows that are not laid out can be read too. With three
        // items, i = 3 gives null.
        RecyclerView.Adapter a = list.getAdapter();
        if (a == null || a.getItemCount() <= i) return null;
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    private static String text(View row, int id) {
        // A missing row or view gives "", so the conditions passed to waitFor are simply false
        // until the data arrives, instead of throwing.
        TextView v = row == null ? null : row.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    @Test
    public void theAnalyticsEntrySignsInWithTheDemoAccountAndShowsItsStoresFiguresOnTheDashboard() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity yanHua = openEntry(start, LanmeRelMainActivity.class);
        TextView log = yanHua.findViewById(com.fenvofen.R.id.text);

        // The first button signs in. The wait holds until the log view shows the localised
        // login_success text.
        StartLauncher.tap(yanHua.findViewById(R.id.login));
        String success = yanHua.getString(com.syrevel.rpsdk.R.string.login_success);
        assertTrue(StartLauncher.waitFor(() -> log.getText().toString().contains(success)));
        // The second button loads the account's data. The log must name both storeList and
        // accountManager before the store count is checked.
        StartLauncher.tap(yanHua.findViewById(R.id.login_other));
        assertTrue(StartLauncher.waitFor(() -> log.getText().toString().contains("storeList")
                && log.getText().toString().contains("accountManager")));
        assertEquals(2, LoginManager.getInstance().getStoreList(yanHua).getStores().size());

        // the store dashboard: eight performance rows, each today's figure against yesterday's,
        // the ratios (bag rate: transactions per visitor) from the answer's analytic part
        StartLauncher.tap(yanHua.findViewById(R.id.button_ke_liu));
        // The tap on button_ke_liu opens the dashboard, which next() hands back.
        LanmeRelStoreActivity dashboard = (LanmeRelStoreActivity) start.next();
        RecyclerView rows = dashboard.findViewById(R.id.recycler_view);
        // The wait holds until the rows are formatted: row 2 as money with "$", and rows 3 and 7
        // as percentages. This shows the figures have been filled in, not just the placeholders.
        // Rows 3 and 7 may be below the screen; row() binds them anyway.
        assertTrue(StartLauncher.waitFor(() -> text(row(rows, 2), R.id.pre_item_today_num).startsWith("$")
                && text(row(rows, 3), R.id.pre_item_today_num).endsWith("%")
                && text(row(rows, 7), R.id.pre_item_today_num).endsWith("%")));
        start.write(dashboard);
        String bagRate = text(row(rows, 3), R.id.pre_item_today_num);
        // The regex accepts only 10.x% or 11.x%: "10.85%" passes, "9.5%" and "12.0%" fail. The
        // text itself is the failure message, so a mismatch shows the value.
        assertTrue(bagRate, bagRate.matches("1[01]\\.\\d+%"));

        // the branch analysis tab: one row per store
        RadioGroup tabs = dashboard.findViewById(R.id.yan_hua_bottom_layout).findViewById(com.fenvofen.R.id.radio);
        // Child 1 of the bottom radio group is the branch tab. Its fragment is found by its class
        // name, the tag the dashboard gives it.
        StartLauncher.tap(tabs.getChildAt(1));
        StartLauncher.idle();
        RecyclerView branches = dashboard.getSupportFragmentManager().findFragmentByTag(LanmeRelBranchShopFragment.class.getName())
                .getView().findViewById(R.id.recycler_view);
        assertTrue(StartLauncher.waitFor(() -> branches.getAdapter().getItemCount() == 2
                && "Harbour Mall".equals(text(row(branches, 1), R.id.text_view_2))));
    }

    /** From the analytics entry: signs in, loads the stores, opens the store dashboard and its bottom tab. */
    private Activity dashboardTab(StartLauncher start, int tab) throws Exception {
        Activity yanHua = openEntry(start, LanmeRelMainActivity.class);
        TextView log = yanHua.findViewById(com.fenvofen.R.id.text);
        StartLauncher.tap(yanHua.findViewById(R.id.login));
        // Here any log text counts as signed in; the exact login message is checked only in the
        // first test.
        assertTrue(StartLauncher.waitFor(() -> log.getText().length() > 0));
        StartLauncher.tap(yanHua.findViewById(R.id.login_other));
        assertTrue(StartLauncher.waitFor(() -> log.getText().toString().contains("storeList")));
        StartLauncher.tap(yanHua.findViewById(R.id.button_ke_liu));
        Activity dashboard = start.next();
        RadioGroup tabs = dashboard.findViewById(R.id.yan_hua_bottom_layout).findViewById(com.fenvofen.R.id.radio);
        // Without this pause, switching at once could pass over the first tab's request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the first tab asks for its figures
        // The tab index is the child position in the bottom radio group. The tests use 0 for
        // performance, 2 for the cross analysis and 3 for the composite report menu.
        StartLauncher.tap(tabs.getChildAt(tab));
        StartLauncher.idle();
        return dashboard;
    }

    /** From the analytics entry: the dashboard's composite report tab and there the report named by menuItem. */
    private Activity report(StartLauncher start, int menuItem) throws Exception {
        // scrollTap is used because the report's menu item may lie below the visible part of tab
        // 3. The report screen it opens is returned.
        StartLauncher.scrollTap(dashboardTab(start, 3).findViewById(menuItem));
        return start.next();
    }

    @Test
    public void theCrossAnalysisSettingsChooseTheStoresOfTheIntertemporalComparison() throws Exception {
        StartLauncher start = new StartLauncher();
        // custom_right_button on the cross-analysis tab opens that tab's settings.
        StartLauncher.touch(dashboardTab(start, 2).findViewById(R.id.custom_right_button));
        Activity settings = start.next();
        TextView stores = settings.findViewById(R.id.tv_control_time);
        // The stores field stays hidden until the intertemporal comparison is chosen. The check
        // after the tap shows that the choice reveals both it and the store selector.
        assertTrue(!stores.isShown());
        StartLauncher.tapText(settings.getWindow().getDecorView(), settings.getString(R.string.intertemporal_comparation));
        assertTrue(stores.isShown() && settings.findViewById(R.id.store_select).isShown());
        StartLauncher.touch(stores);
        Activity choice = start.next();
        // Confirming the store choice without changing it keeps the default selection. The
        // settings field must then read the same as the choice screen's all-stores text.
        StartLauncher.touch(choice.findViewById(R.id.custom_right_text));
        StartLauncher.back(choice, settings);
        assertEquals(((TextView) choice.findViewById(R.id.text_all_store)).getText().toString(), stores.getText().toString());
    }

    @Test
    public void theCrossAnalysisSettingsSwitchedToTheIntertemporalTabHandTheDashboardThatAnalysisAndItsStores() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity dashboard = dashboardTab(start, 2);
        StartLauncher.touch(dashboard.findViewById(R.id.custom_right_button));
        Activity settings = start.next();
        StartLauncher.tapText(settings.getWindow().getDecorView(), settings.getString(R.string.intertemporal_comparation));
        StartLauncher.touch(settings.findViewById(R.id.tv_control_time));
        Activity choice = start.next();
        StartLauncher.touch(choice.findViewById(R.id.custom_right_text));
        StartLauncher.back(choice, settings);
        StartLauncher.touch(settings.findViewById(R.id.text_view_sure));
        // The settings screen returns its choice as a result intent. The -1 default makes a
        // missing CrossSelectPosition fail. String.valueOf turns a missing store extra into
        // "null", so contains fails instead of throwing.
        Intent result = shadowOf(settings).getResultIntent();
        assertEquals(2, result.getIntExtra("CrossSelectPosition", -1));
        assertTrue(String.valueOf(result.getStringExtra("SelectStore4InterTemporal")).contains("Harbour Mall"));
        StartLauncher.back(settings, dashboard);
        // Back on the dashboard, the title must name the intertemporal comparison, showing the
        // result was applied.
        assertTrue(StartLauncher.texts(dashboard.findViewById(R.id.title_view)).contains(dashboard.getString(R.string.intertemporal_comparation)));
    }

    @Test
    public void theCompositeReportMenuOpensTheWeeksAnalysisWithItsFigures() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity week = report(start, R.id.text_view_one_week_analysis);
        assertEquals(LanmeRelReportOneWeekAnalysisActivity.class, week.getClass());
        RecyclerView grid = week.findViewById(R.id.recycler_view_top);
        // The wait needs the first cell's figure to be neither empty nor the "--" placeholder. Its
        // outcome is kept so write runs before the assertion, even when the wait fails.
        boolean shown = StartLauncher.waitFor(() -> {
            String traffic = text(row(grid, 0), R.id.tv_title_num);
            return traffic.length() > 0 && !"--".equals(traffic);
        });
        start.write(week);
        assertTrue(shown);
    }

    @Test
    public void theWeeksAnalysisOfACustomSundayAsksForTheWeekThatSundayEnds() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity week = report(start, R.id.text_view_one_week_analysis);
        StartLauncher.touch(week.findViewById(R.id.custom_right_button));
        Activity settings = start.next();
        StartLauncher.touch(settings.findViewById(R.id.tv_time_select));
        // The latest dialog is the time-range choice, and its custom dates entry enables the date
        // field.
        StartLauncher.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.custom_dates));
        // the picker's year turned back one, then its day to a Sunday of that month
        Calendar sunday = Calendar.getInstance();
        sunday.add(Calendar.YEAR, -1);
        // back counts the days since the last Sunday, since Calendar numbers Sunday as 1. When the
        // day of the month is larger than back, it moves back to that Sunday; otherwise it moves
        // forward 7 - back days. Either way it stays in the same month. A Wednesday the 10th gives
        // back 3 and the 7th; a Friday the 2nd gives back 5 and 2 days ahead, the 4th. A Sunday
        // gives 0 and no turn.
        int back = sunday.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = sunday.get(Calendar.DAY_OF_MONTH) > back ? -back : 7 - back;
        sunday.add(Calendar.DATE, days);
        StartLauncher.touch(settings.findViewById(R.id.tv_custom_date));
        // Wheels are collected in view order. The code takes index 0 for the year and index 2 for
        // the day, and turns the day wheel only when it must move.
        List<WheelView> wheels = wheels(settings.getWindow().getDecorView(), new ArrayList<>());
        turn(wheels.get(0), -1);
        if (days != 0) turn(wheels.get(2), days);
        StartLauncher.tapText(settings.getWindow().getDecorView(), "Confirm");
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
        // The date field shows the picked date as yyyy/MM/dd, so it is compared in that format.
        assertEquals(day.format(sunday.getTime()), ((TextView) settings.findViewById(R.id.tv_custom_date)).getText().toString());
        StartLauncher.touch(settings.findViewById(R.id.text_confirm));
        StartLauncher.back(settings, week);
        // the week from its Monday, six days before the Sunday, against the week before
        Calendar monday = (Calendar) sunday.clone();
        monday.add(Calendar.DATE, -6);
        sunday.add(Calendar.DATE, -7);
        String asked = day.format(sunday.getTime()) + " " + day.format(monday.getTime()) + " ";
        List<LanmeRelPerformanceListBean> figures = ((BaseQuickAdapter<LanmeRelPerformanceListBean, ?>)
                ((RecyclerView) week.findViewById(R.id.recycler_view_top)).getAdapter()).getData();
        // Only the first performance row is checked. The wait covers the request made after
        // returning from the settings.
        assertTrue(StartLauncher.waitFor(() -> asked.equals(periods(figures.get(0)))));
    }

    /** The picker wheels shown under v. */
    private static List<WheelView> wheels(View v, List<WheelView> into) {
        // The search is depth-first in child order and adds only wheels that are shown, so hidden
        // pickers elsewhere in the window are left out. It returns the same list it was given.
        if (v instanceof WheelView && v.isShown()) into.add((WheelView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), into);
        }
        return into;
    }

    /** Drags a picker wheel up by rows of its height as a finger does, slowly, and lets it come to rest. */
    private static void turn(View wheel, int rows) {
        Rect seen = new Rect();
        // The assertion fails if the wheel is not on screen, since touches at its centre would
        // then miss it.
        assertTrue(wheel.getGlobalVisibleRect(seen));
        float x = seen.exactCenterX(), y = seen.exactCenterY();
        // Dragging by one row's height moves the wheel by one item. A 350 px wheel gives 50 px
        // rows, so rows = -1 moves the finger 50 px down.
        float row = wheel.getHeight() / 7f;   // the wheel shows seven rows
        View window = wheel.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 40 ms apart, each cover a further tenth of the distance, so the drag takes
        // 400 ms.
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, MotionEvent.ACTION_MOVE, x, y - rows * row * i / 10, 0));
        }
        // The finger stays on the end point until 900 ms and lifts at 910 ms. The drag ends at
        // rest, with half a second between the last step and the release.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, x, y - rows * row, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 910, MotionEvent.ACTION_UP, x, y - rows * row, 0));
        // Running the main looper for a second lets the wheel settle on its row before the next
        // step reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        StartLauncher.idle();
    }

    @Test
    public void theOneDayReportShowsTodaysHoursAndNamesTheBusiestOne() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity day = report(start, R.id.text_view_one_day_analysis);
        TextView busiest = day.findViewById(R.id.tv_tv_highest_passenger_time_rate);
        assertTrue(StartLauncher.waitFor(() -> busiest.getText().length() > 0));
        start.write(day);
        // Once the busiest hour's text has appeared, it must read 18:00.
        assertEquals("18:00", busiest.getText().toString());
        List<ColumnChartModel> hours = ((BaseQuickAdapter<ColumnChartModel, ?>)
                ((RecyclerView) day.findViewById(R.id.recycler_view)).getAdapter()).getData();
        // There is one chart entry per hour, so index 18 is the 18:00 entry named above.
        assertEquals(24, hours.size());
        assertTrue(hours.get(18).getConversion() > 0); // yesterday's visitors at that hour, the default comparison
    }

    @Test
    public void theWeeklyTrendShowsTheWeekdayOfEachOfThirteenWeeks() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity trend = report(start, R.id.text_view_weekly_trend_analysis);
        List<ColumnChartModel> weeks = ((BaseQuickAdapter<ColumnChartModel, ?>)
                ((RecyclerView) trend.findViewById(R.id.recycler_view)).getAdapter()).getData();
        // There are thirteen weekly entries. A first week with traffic above zero marks the data
        // as filled in.
        assertTrue(StartLauncher.waitFor(() -> weeks.size() == 13 && weeks.get(0).getTraffic() > 0));
        start.write(trend);
        // the stores grow from week to week
        assertTrue(weeks.get(12).getTraffic() > weeks.get(11).getTraffic() && weeks.get(1).getTraffic() > weeks.get(0).getTraffic());
    }

    @Test
    public void theCustomQueryFillsEachDayWithItsFigures() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity query = report(start, R.id.text_view_custom_data_query);
        List<ReportModel> days = ((BaseQuickAdapter<ReportModel, ?>)
                ((RecyclerView) query.findViewById(R.id.recycler_view)).getAdapter()).getData();
        // There are 28 daily rows, and index 27 is the last day. A non-null fourth item marks the
        // rows as filled in, since the list can reach 28 before its figures arrive.
        assertTrue(StartLauncher.waitFor(() -> days.size() == 28 && days.get(27).getItem4() != null));
        start.write(query);
        // traffic, entry rate, sales and bag rate (transactions per visitor) of the last day
        assertTrue(Float.parseFloat(days.get(27).getItem1()) > 2000);
        float bagRate = Float.parseFloat(days.get(27).getItem4());
        assertTrue(bagRate > 0.1f && bagRate < 0.12f);
        assertTrue(Float.parseFloat(days.get(0).getItem3()) > 0);
        // the entry rate of both stores merged: their mean (0.42 and 0.35), not their sum
        assertEquals(0.385f, Float.parseFloat(days.get(27).getItem2()), 0.0005f);
    }

    @Test
    public void theCustomQuerySetToTransactionsShowsThemInTheFirstColumnAndKeepsTheOtherThree() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity query = report(start, R.id.text_view_custom_data_query);
        List<ReportModel> days = ((BaseQuickAdapter<ReportModel, ?>)
                ((RecyclerView) query.findViewById(R.id.recycler_view)).getAdapter()).getData();
        assertTrue(StartLauncher.waitFor(() -> days.size() == 28 && days.get(27).getItem4() != null));
        // The traffic shown before the change is kept. The later wait needs the first column to
        // differ from it, so it knows the new query has answered.
        String traffic = days.get(27).getItem1();
        // the settings' first item becomes the transactions
        StartLauncher.touch(query.findViewById(R.id.custom_right_button));
        Activity settings = start.next();
        StartLauncher.touch(settings.findViewById(R.id.text_view_type_select));
        // The type list is a dialog, and the row with the localised transactions label is tapped
        // in it.
        StartLauncher.tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_list_view), settings.getString(R.string.num_transactions));
        StartLauncher.touch(settings.findViewById(R.id.text_view_sure));
        StartLauncher.back(settings, query);
        assertTrue(StartLauncher.waitFor(() -> days.size() == 28 && days.get(27).getItem4() != null && !traffic.equals(days.get(27).getItem1())));
        start.write(query);
        // transactions, then still the entry rate (both stores' mean), sales and bag rate of the last day
        assertTrue(Float.parseFloat(days.get(27).getItem1()) > 0 && Float.parseFloat(days.get(27).getItem1()) < Float.parseFloat(traffic));
        assertEquals(0.385f, Float.parseFloat(days.get(27).getItem2()), 0.0005f);
        float bagRate = Float.parseFloat(days.get(27).getItem4());
        assertTrue(bagRate > 0.1f && bagRate < 0.12f);
    }

    @Test
    public void theHeatMapOpenedAfterAReportListsTheStoresWithAHotAreaSensorAndTheirAreasVisitors() throws Exception {
        StartLauncher start = new StartLauncher();
        // a report first: its requests must leave the signed-in user's stores their sensors
        Activity query = report(start, R.id.text_view_custom_data_query);
        List<ReportModel> days = ((BaseQuickAdapter<ReportModel, ?>)
                ((RecyclerView) query.findViewById(R.id.recycler_view)).getAdapter()).getData();
        assertTrue(StartLauncher.waitFor(() -> days.size() == 28 && days.get(27).getItem4() != null));
        // The report is closed and the main looper idled before the main entry is opened again, so
        // the heat map starts from the main screen.
        query.finish();
        StartLauncher.idle();
        StartLauncher.tap(openEntry(start, LanmeRelMainActivity.class).findViewById(R.id.button_hot));
        Activity hot = start.next();
        RecyclerView stores = hot.findViewById(R.id.recycler_view_store_hot);
        // Only one of the two stores is listed, and its row shows the store name, then a number
        // that may contain commas.
        assertTrue(StartLauncher.waitFor(() -> stores.getAdapter().getItemCount() == 1));
        assertTrue(StartLauncher.rowTexts(stores).matches("North Street\n[\\d,]+\n"));
        // The adapter can report its item before the row is laid out, so this waits for the child
        // view before tapping it.
        assertTrue(StartLauncher.waitFor(() -> stores.getChildCount() == 1));
        StartLauncher.tap(stores.getChildAt(0));
        Activity details = start.next();
        // the week's visitors in each area of the store's sensor
        assertTrue(StartLauncher.rowTexts(details.findViewById(R.id.recycler_view_store_hot)).matches("Entrance\n[\\d,]+\n\nCounter\n[\\d,]+\n\nFitting room\n[\\d,]+\n\n"));
    }

    /** Types into the player's password dialog and presses its OK. */
    private static void password(AppCompatActivity list, String password) throws Exception {
        // The password dialog is shown asynchronously, so its fragment is awaited by tag before
        // its dialog window is searched for the fields.
        assertTrue(StartLauncher.waitFor(() -> list.getSupportFragmentManager().findFragmentByTag(InputPasswordDialog.TAG) != null));
        View dialog = ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag(InputPasswordDialog.TAG)).getDialog()
                .getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_password)).setText(password);
        StartLauncher.touch(dialog.findViewById(R.id.confirm));
    }

    @Test
    public void playersFoundOrGivenByAddressAreAddedAndOnlyThePlayingProgrammeShowsStop() throws Exception {
        // The player is named Foyer and takes 8142 as its key; the same key is used for the
        // password and for the program.xml queries below.
        ImmPlayer player = new ImmPlayer("Foyer", "8142");
        int udp;
        // Binding port 0 makes the system pick a free port. The socket is closed so the player can
        // take that port for its UDP side, while its HTTP side uses 8085.
        try (DatagramSocket free = new DatagramSocket(0)) {
            udp = free.getLocalPort();
        }
        player.start(8085, udp);
        // The app's discovery is pointed at the player's UDP port, so Foyer shows up in the found
        // list.
        System.setProperty("lanmerel.player.discovery", "127.0.0.1:" + udp);
        try {
            StartLauncher start = new StartLauncher();
            AppCompatActivity list = (AppCompatActivity) openEntry(start, LanmeRelPlayerListActivity.class);
            assertTrue(StartLauncher.texts(list.getWindow().getDecorView()).contains("Default group"));
            StartLauncher.touch(list.findViewById(R.id.btn_add_player));
            Activity find = start.next();
            TextView add = find.findViewById(R.id.custom_right_text);
            assertEquals("Add", add.getText().toString());
            // Add stays disabled until a player is chosen from the found list.
            assertTrue(!add.isEnabled());
            StartLauncher.tapRow(find.findViewById(R.id.rv_player_list), "Foyer(127.0.0.1)");
            assertTrue(add.isEnabled());
            // and one more by its address
            StartLauncher.touch(find.findViewById(R.id.btn_manual_add));
            Activity address = start.next();
            ((EditText) address.findViewById(R.id.et_text)).setText("10.0.0.7");
            StartLauncher.touch(address.findViewById(R.id.tv_blue));
            StartLauncher.back(address, find);
            StartLauncher.touch(add);
            StartLauncher.back(find, list);
            RecyclerView players = list.findViewById(R.id.rv_player_list);
            // The player added by address, with no name of its own, is listed as Player followed
            // by its address.
            assertEquals("Foyer(127.0.0.1)\nPlayer(10.0.0.7)\n", StartLauncher.rowTexts(players));

            // a wrong password is refused and asked for again, the right one opens the programmes
            StartLauncher.tapRow(players, "Foyer(127.0.0.1)");
            password(list, "1111");
            // The wrong key gives a toast, and password then waits for the dialog to be shown
            // again before the right key is typed.
            assertTrue(StartLauncher.waitFor(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast())));
            password(list, "8142");
            Activity programmes = start.next();
            assertTrue(StartLauncher.texts(programmes.getWindow().getDecorView()).contains("Programmes"));
            RecyclerView rows = programmes.findViewById(R.id.recycler_view);
            // The wait holds until both programme rows are laid out; scrolledTo then finds each by
            // its name.
            assertTrue(StartLauncher.waitFor(() -> rows.getChildCount() == 2));
            start.write(programmes);
            View lobby = StartLauncher.scrolledTo(rows, "Lobby");
            View window = StartLauncher.scrolledTo(rows, "Window");
            // Only the programme that is playing shows both the playing label and Stop.
            assertTrue(lobby.findViewById(R.id.tv_playing).isShown() && lobby.findViewById(R.id.btn_stop).isShown());
            assertTrue(!window.findViewById(R.id.tv_playing).isShown() && !window.findViewById(R.id.btn_stop).isShown());
            // After Stop, the row's button disappears. The player's own program.xml must then
            // report nothing playing, showing the command reached the player.
            StartLauncher.touch(lobby.findViewById(R.id.btn_stop));
            assertTrue(StartLauncher.waitFor(() -> !rows.getChildAt(0).findViewById(R.id.btn_stop).isShown()));
            try (InputStream playing = new URL("http://127.0.0.1:8085/interaction/program.xml?interaction_key=8142").openStream()) {
                assertTrue(new String(playing.readAllBytes()).contains("nothing playing"));
            }
            StartLauncher.touch(programmes.findViewById(R.id.ib_back));
            assertTrue(programmes.isFinishing());

            // opened again after Stop (the password kept): the programmes, none playing; one is started again
            StartLauncher.back(list);
            StartLauncher.tapRow(players, "Foyer(127.0.0.1)");
            RecyclerView again = start.next().findViewById(R.id.recycler_view);
            assertTrue(StartLauncher.waitFor(() -> again.getChildCount() == 2));
            assertTrue(!StartLauncher.scrolledTo(again, "Lobby").findViewById(R.id.tv_playing).isShown());
            StartLauncher.tapRow(again, "Window");
            // Tapping a programme that is not playing asks for confirmation. The positive button
            // starts it, and the player then reports Window as its programme.
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(StartLauncher.texts(ask.getWindow().getDecorView()).contains("Switch what plays"));
            StartLauncher.touch(ask.getButton(DialogInterface.BUTTON_POSITIVE));
            assertTrue(StartLauncher.waitFor(() -> StartLauncher.scrolledTo(again, "Window").findViewById(R.id.btn_stop).isShown()));
            try (InputStream playing = new URL("http://127.0.0.1:8085/interaction/program.xml?interaction_key=8142").openStream()) {
                assertTrue(new String(playing.readAllBytes()).contains("name=\"Window\""));
            }
        } finally {
            // Runs whether or not the test passed, so the discovery setting and the player's ports
            // do not carry over into other tests.
            System.clearProperty("lanmerel.player.discovery");
            player.stop();
        }
    }

    /** The player list's title: its group's name, the number of its players and their rows. */
    private static String shows(Activity list) {
        // Produces the group name, the player count and the row texts joined by " / ", so one
        // assertEquals covers the whole list screen.
        return ((TextView) list.findViewById(R.id.tv_title)).getText() + " / "
                + ((TextView) list.findViewById(R.id.tv_player_count)).getText() + " / "
                + StartLauncher.rowTexts(list.findViewById(R.id.rv_player_list));
    }

    /** From the player list, the title's "Groups"; there, does what is asked and goes back with the title's back. */
    private static void inGroups(StartLauncher start, Activity list, Consumer<Activity> work) throws Exception {
        TextView open = list.findViewById(R.id.custom_right_text);
        // The title's right text must read Groups before it is touched, so a different title fails
        // here.
        assertEquals("Groups", open.getText().toString());
        StartLauncher.touch(open);
        Activity groups = start.next();
        work.accept(groups);
        // The title's back button closes the group screen; StartLauncher.back then expects the
        // list again.
        StartLauncher.touch(groups.findViewById(R.id.ib_back));
        StartLauncher.back(groups, list);
    }

    /** In the group list, a row or the title's "New group" opens the edit screen; press its button with the id. */
    private static void edit(StartLauncher start, Activity groups, View open, String name, int button) {
        // Checked exceptions are wrapped in AssertionError because edit is called inside Consumer
        // lambdas, which cannot throw them. A null name leaves the text field as it is. The tests
        // pass tv_blue to save and tv_red to delete.
        try {
            StartLauncher.touch(open);
            Activity edit = start.next();
            if (name != null) ((EditText) edit.findViewById(R.id.et_text)).setText(name);
            StartLauncher.touch(edit.findViewById(button));
            StartLauncher.back(edit, groups);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The player list's "Add a player", its manual add with the address, Save, then the title's "Add". */
    private static void addByAddress(StartLauncher start, Activity list, String ip) throws Exception {
        StartLauncher.touch(list.findViewById(R.id.btn_add_player));
        Activity find = start.next();
        StartLauncher.touch(find.findViewById(R.id.btn_manual_add));
        Activity address = start.next();
        ((EditText) address.findViewById(R.id.et_text)).setText(ip);
        StartLauncher.touch(address.findViewById(R.id.tv_blue));
        StartLauncher.back(address, find);
        // custom_right_text on the find screen is its Add, checked in the first player test.
        StartLauncher.touch(find.findViewById(R.id.custom_right_text));
        StartLauncher.back(find, list);
    }

    @Test
    public void aGroupIsMadeAPlayerPutInItAndTheListSwitchesGroups() throws Exception {
        try (DatagramSocket nobody = new DatagramSocket(0)) {   // discovery asks a port where no player answers
            System.setProperty("lanmerel.player.discovery", "127.0.0.1:" + nobody.getLocalPort());
        }
        try {
            StartLauncher start = new StartLauncher();
            Activity list = openEntry(start, LanmeRelPlayerListActivity.class);
            assertEquals("Default group / Players:0 / ", shows(list));
            // a new group "Window" is shown; the default one is deleted
            inGroups(start, list, groups -> {
                edit(start, groups, groups.findViewById(R.id.custom_right_text), "Window", R.id.tv_blue);
                // The new group joins the default one, so the count is 2.
                assertEquals("Player groups:2", ((TextView) groups.findViewById(R.id.tv_player_group_count)).getText().toString());
                edit(start, groups, StartLauncher.scrolledTo(groups.findViewById(R.id.rv_player_list), "Default group"), null, R.id.tv_red);
                assertEquals("Window\n", StartLauncher.rowTexts(groups.findViewById(R.id.rv_player_list)));
            });
            // After the default group is deleted, the list shows Window, the group left.
            assertEquals("Window / Players:0 / ", shows(list));
            // a player put in it by its address
            addByAddress(start, list, "10.0.0.9");
            // The player added by address goes into the group the list shows.
            assertEquals("Window / Players:1 / Player(10.0.0.9)\n", shows(list));
            // a second group is shown as it is made, and gets its own player; a third, Till, is shown empty
            inGroups(start, list, groups -> edit(start, groups, groups.findViewById(R.id.custom_right_text), "Back room", R.id.tv_blue));
            assertEquals("Back room / Players:0 / ", shows(list));
            addByAddress(start, list, "10.0.0.12");
            assertEquals("Back room / Players:1 / Player(10.0.0.12)\n", shows(list));
            inGroups(start, list, groups -> edit(start, groups, groups.findViewById(R.id.custom_right_text), "Till", R.id.tv_blue));
            assertEquals("Till / Players:0 / ", shows(list));
            // Window, tapped in the group list and saved, is shown again with its player
            inGroups(start, list, groups -> edit(start, groups,
                    StartLauncher.scrolledTo(groups.findViewById(R.id.rv_player_list), "Window"), null, R.id.tv_blue));
            assertEquals("Window / Players:1 / Player(10.0.0.9)\n", shows(list));
            // the group below it, renamed, is the one shown: Window is no longer selected (the first selected would show)
            inGroups(start, list, groups -> edit(start, groups,
                    StartLauncher.scrolledTo(groups.findViewById(R.id.rv_player_list), "Back room"), "Stock room", R.id.tv_blue));
            assertEquals("Stock room / Players:1 / Player(10.0.0.12)\n", shows(list));
            // once it is deleted, the first left, Window, with its player: Till stayed deselected since Window was saved
            inGroups(start, list, groups -> edit(start, groups,
                    StartLauncher.scrolledTo(groups.findViewById(R.id.rv_player_list), "Stock room"), null, R.id.tv_red));
            assertEquals("Window / Players:1 / Player(10.0.0.9)\n", shows(list));
        } finally {
            System.clearProperty("lanmerel.player.discovery");
        }
    }

    @Test
    public void theLastGroupDeletedLeavesThePlayerListOnTheDefaultGroup() throws Exception {
        try (DatagramSocket nobody = new DatagramSocket(0)) {   // discovery asks a port where no player answers
            System.setProperty("lanmerel.player.discovery", "127.0.0.1:" + nobody.getLocalPort());
        }
        try {
            StartLauncher start = new StartLauncher();
            Activity list = openEntry(start, LanmeRelPlayerListActivity.class);
            assertEquals("Default group / Players:0 / ", shows(list));
            // the only group is deleted: the list shows the default group again, and takes a player in it
            inGroups(start, list, groups -> {
                edit(start, groups, StartLauncher.scrolledTo(groups.findViewById(R.id.rv_player_list), "Default group"), null, R.id.tv_red);
                // The group screen counts no groups left, yet the list below still shows the
                // default group and takes a player into it.
                assertEquals("Player groups:0", ((TextView) groups.findViewById(R.id.tv_player_group_count)).getText().toString());
            });
            assertEquals("Default group / Players:0 / ", shows(list));
            addByAddress(start, list, "10.0.0.5");
            assertEquals("Default group / Players:1 / Player(10.0.0.5)\n", shows(list));
        } finally {
            System.clearProperty("lanmerel.player.discovery");
        }
    }

    /** The date each of the row's two answers (history, then current) was asked for; "" while it has none. */
    private static String periods(LanmeRelPerformanceListBean row) {
        // Takes the date of the first data item of the first retrieved entry of each answer, each
        // followed by a space; two answers for A and B give "A B ". A null list gives "" so
        // waitFor keeps polling.
        StringBuilder sb = new StringBuilder();
        for (JsonResult<List<YHPFCRBean>> r : row.getList() == null ? List.<JsonResult<List<YHPFCRBean>>>of() : row.getList()) {
            sb.append(r.getRetrived().get(0).getData().get(0).getDate()).append(' ');
        }
        return sb.toString();
    }

    @Test
    public void theDashboardsWeekComparesThisWeekWithTheWeekBefore() throws Exception {
        StartLauncher start = new StartLauncher();
        AppCompatActivity dashboard = (AppCompatActivity) dashboardTab(start, 0);
        // The expected dates: the one Tools.getWeekData gives for the history answer, then today's
        // for the current one, in the format that periods produces.
        String weekBefore = Tools.getWeekData() + " " + Tools.getToDayData() + " ";
        RadioGroup times = dashboard.findViewById(R.id.yan_hua_top_layout).findViewById(com.fenvofen.R.id.radio);
        // Child 1 of the top radio group selects the week as the period.
        StartLauncher.tap(times.getChildAt(1));
        // the performance rows, then the branch rows: this week against the week before, not against yesterday
        for (Class<?> tab : new Class<?>[]{LanmeRelPerformanceFragment.class, LanmeRelBranchShopFragment.class}) {
            // The branch rows belong to the second bottom tab, so it is selected before its
            // fragment is looked up.
            if (tab == LanmeRelBranchShopFragment.class) {
                RadioGroup tabs = dashboard.findViewById(R.id.yan_hua_bottom_layout).findViewById(com.fenvofen.R.id.radio);
                StartLauncher.tap(tabs.getChildAt(1));
                StartLauncher.idle();
            }
            Fragment shown = dashboard.getSupportFragmentManager().findFragmentByTag(tab.getName());
            List<LanmeRelPerformanceListBean> rows = ((BaseQuickAdapter<LanmeRelPerformanceListBean, ?>)
                    ((RecyclerView) shown.getView().findViewById(R.id.recycler_view)).getAdapter()).getData();
            // The emptiness check is needed because allMatch is true for an empty list. The tab's
            // name is the failure message, so a failure shows which tab fell short.
            assertTrue(tab.getSimpleName(), StartLauncher.waitFor(() -> !rows.isEmpty() && rows.stream().allMatch(r -> weekBefore.equals(periods(r)))));
        }
    }

    @Test
    public void theIntertemporalChartDrawsItsThreeSeriesEachInAColourOfItsOwn() throws Exception {
        StartLauncher start = new StartLauncher();
        AppCompatActivity dashboard = (AppCompatActivity) dashboardTab(start, 2);
        StartLauncher.touch(dashboard.findViewById(R.id.custom_right_button));
        Activity settings = start.next();
        StartLauncher.tapText(settings.getWindow().getDecorView(), settings.getString(R.string.intertemporal_comparation));
        StartLauncher.touch(settings.findViewById(R.id.text_view_sure));
        StartLauncher.back(settings, dashboard);
        View cross = dashboard.getSupportFragmentManager().findFragmentByTag(LanmeRelCrossAnalysisFragment.class.getName()).getView();
        RecyclerView rows = cross.findViewById(R.id.recycler_view);
        // The wait holds until the tab has switched to the intertemporal adapter and that adapter
        // holds more than one item.
        assertTrue(StartLauncher.waitFor(() -> rows.getAdapter() instanceof LanmeRelCrossInterAnalysisAdapter
                && rows.getAdapter().getItemCount() > 1));
        // the dots of the three polylines, as the chart draws them
        Set<Integer> colours = new LinkedHashSet<>();
        // The chart is drawn onto a Canvas that only records the paint colour of each drawCircle.
        // The set keeps each colour once, so three distinct colours mean the three series' dots
        // differ.
        cross.findViewById(R.id.custom_chart_view).draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                colours.add(paint.getColor());
            }
        });
        assertEquals(3, colours.size());
    }

    @Test
    public void aRequestForTheStoresSavedForPerformanceAsksForThoseStoresOnly() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity yanHua = openEntry(start, LanmeRelMainActivity.class);
        TextView log = yanHua.findViewById(com.fenvofen.R.id.text);
        StartLauncher.tap(yanHua.findViewById(R.id.login));
        assertTrue(StartLauncher.waitFor(() -> log.getText().length() > 0));
        StartLauncher.tap(yanHua.findViewById(R.id.login_other));
        assertTrue(StartLauncher.waitFor(() -> log.getText().toString().contains("storeList")));
        // of the user's two stores, only Harbour Mall is kept for the performance figures
        StoreListBean all = LoginManager.getInstance().getStoreList(yanHua);
        // Round-tripping through Gson gives a separate copy, so removing stores from it leaves the
        // list that LoginManager returned unchanged.
        StoreListBean harbour = new Gson().fromJson(new Gson().toJson(all), StoreListBean.class);
        harbour.getStores().removeIf(s -> !"Harbour Mall".equals(s.getStore_name()));
        assertEquals(1, harbour.getStores().size());
        // Only the copy holding one store is saved for StoreEnum.Performance. The first request
        // below is given no stores, so it must use that saved list.
        StoreDataManager.getInstance().saveStoreList(yanHua, StoreEnum.Performance, harbour);
        List<String> today = Collections.singletonList(Tools.getToDayData());
        // blockingFirst waits for each request's first answer. The request that uses the saved
        // list and the one given the same store directly must retrieve the same JSON.
        JsonResult<List<YHPFCRBean>> saved = new RequestManage().getRequestObservable(0, yanHua, today, "dd", "dd",
                false, false, StoreEnum.Performance, null).blockingFirst();
        JsonResult<List<YHPFCRBean>> given = new RequestManage().getRequestObservable(0, yanHua, today, "dd", "dd",
                false, false, StoreEnum.All, harbour.getStores()).blockingFirst();
        assertEquals(new Gson().toJson(given.getRetrived()), new Gson().toJson(saved.getRetrived()));
    }
}
