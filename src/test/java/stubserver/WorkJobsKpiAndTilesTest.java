package stubserver;

import static stubserver.StartLauncher.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.fieldsign.activity.FieldSignActivity;
import com.syrevel.retailplus.incomplete.activity.IncompleteActivity;
import com.syrevel.retailplus.kpidataentry.KpiActivity;
import com.syrevel.retailplus.kpidataentry.KpiDataActivity;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.retailplus.kpidataentry.KpiSettingFilterActivity;
import com.syrevel.retailplus.main.KpiSelectDomainActivity;
import com.syrevel.rutils.DashboardKpiDetailActivity;
import com.syrevel.rutils.DashboardKpiSettingActivity;
import com.syrevel.rutils.DashboardViewActivity;
import com.syrevel.widget.XListView;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * More work features' jobs (KPI entry, data report, field sign-in, performance evaluation,
 * incomplete stores), each opened from its home tile as a signed-in user whose company has the
 * module and who has the right (the KPI ones as seeded), on the server stand-in (WorkEndpoints, work.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class WorkJobsKpiAndTilesTest {

    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartLauncher.server();
    }

    private final StartLauncher start = new StartLauncher();

    /**
     * Gives company O1 the module (code) and u1 the right bits (rights, mnt rights), signs in as
     * demo, presses the home tile named by the string and returns what it starts; the records are
     * restored after.
     */
    private Activity tile(String code, long rights, long mntRights, int name) throws Exception {
        return start.open(start.tileIntent(code, rights, mntRights, name));
    }

    @Test
    public void kpiEntryAsksForTheStoreAndRefusesOneWithoutTheRight() throws Exception {
        Activity kpi = tile(null, 0, 0, R.string.kpi_management);
        assertEquals(KpiDataActivity.class, kpi.getClass());
        String shown = rowTexts(kpi);
        assertTrue(shown, shown.contains(kpi.getString(R.string.sales_data_entry)));
        assertTrue(shown, shown.contains(kpi.getString(R.string.traffic_data_entry)));
        StartLauncher.scrollTap(kpi.findViewById(R.id.store_detailinfo_linlayout_btn).findViewById(R.id.btn_traffic_data_entry));
        assertTrue(StartLauncher.waitFor(() -> rowTexts(kpi).contains("Harbour Street")));
        StartLauncher.tapRow(kpi.findViewById(R.id.choose_store_lvi), "East Mall");
        // the user's rights at East Mall (its BitMap: the seed's StoreRights) hold sales entry, not traffic
        assertEquals(kpi.getString(R.string.authority_not_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void kpiSalesEntryOfAStoreTotalsItsSalesOfTheMonthAndYear() throws Exception {
        Activity kpi = kpiStore(R.id.btn_sales_data_entry, "East Mall");
        // the list's pager: month-to-date page, then year-to-date page
        assertTrue(StartLauncher.waitFor(() -> kpi.findViewById(R.id.kpi_data_list_vpg) instanceof ViewPager
                && ((ViewPager) kpi.findViewById(R.id.kpi_data_list_vpg)).getChildCount() == 2
                && "1,200".contentEquals(pageText(kpi, 0, R.id.mtd_sales_txt))));
        start.write(kpi);
        // last year's 5,000 and Harbour Street's 700 are not in this store's year
        assertEquals("1,200", pageText(kpi, 1, R.id.ytd_sales_txt).toString());
    }

    /** The phone turned on a store's sales list: the list made anew shows the store and its totals. */
    @Test
    public void kpiSalesListStaysWhenThePhoneIsTurned() throws Exception {
        Activity kpi = kpiStore(R.id.btn_sales_data_entry, "East Mall");
        assertTrue(StartLauncher.waitFor(() -> kpi.findViewById(R.id.kpi_data_list_vpg) instanceof ViewPager
                && ((ViewPager) kpi.findViewById(R.id.kpi_data_list_vpg)).getChildCount() == 2));
        Activity again = WorkJobsTaskGroupTest.turned(kpi);
        assertTrue(StartLauncher.waitFor(() -> again.findViewById(R.id.kpi_data_list_vpg) instanceof ViewPager
                && ((ViewPager) again.findViewById(R.id.kpi_data_list_vpg)).getChildCount() == 2
                && "1,200".contentEquals(pageText(again, 0, R.id.mtd_sales_txt))));
        assertEquals("East Mall", ((TextView) again.findViewById(R.id.sales_kpi_data_list_txt_name)).getText().toString());
    }

    @Test
    public void kpiSalesEnteredForAnHourAreKeptAndTotalled() throws Exception {
        JsonArray sales = server.table("kpiSales").deepCopy();
        try {
            Activity kpi = kpiStore(R.id.btn_sales_data_entry, "East Mall");
            assertTrue(StartLauncher.waitFor(() -> kpi.findViewById(R.id.kpi_data_list_vpg) instanceof ViewPager
                    && ((ViewPager) kpi.findViewById(R.id.kpi_data_list_vpg)).getChildCount() == 2
                    && "1,200".contentEquals(pageText(kpi, 0, R.id.mtd_sales_txt))));
            StartLauncher.tap(kpi.findViewById(R.id.sales_kpi_data_list_imgview_add));
            // today's entry, by the hour: 10:00 holds the 1,200 kept
            assertTrue(StartLauncher.waitFor(() -> kpi.findViewById(R.id.sales_sales_amount_ten) != null
                    && ((TextView) kpi.findViewById(R.id.sales_sales_amount_ten)).getText().toString().replace(",", "").equals("1200")));
            StartLauncher.tap(kpi.findViewById(R.id.kpi_sales_daily_traffic_save_data));   // nothing changed: not sent
            assertEquals(kpi.getString(R.string.there_is_no_modifications_can_be_saved), ShadowToast.getTextOfLatestToast());
            EditText amount = kpi.findViewById(R.id.sales_sales_amount_fiveteen);
            assertEquals("15:00", ((TextView) ((ViewGroup) amount.getParent()).getChildAt(0)).getText().toString());   // the hour's row
            WorkJobsTest.type(amount, "950");
            StartLauncher.tap(kpi.findViewById(R.id.kpi_sales_daily_traffic_save_data));
            assertTrue(StartLauncher.waitFor(() -> server.where("kpiSales", "StoreId", "S1").toString().contains("\"Amount\":950")));
            assertTrue(server.where("kpiSales", "StoreId", "S1").toString().contains(" 15:00:00\",\"KPIMode\":0,\"TraQty\":0,\"ProQty\":0,\"Amount\":950"));
            kpi.onBackPressed();
            assertTrue(StartLauncher.waitFor(() -> kpi.findViewById(R.id.kpi_data_list_vpg) instanceof ViewPager
                    && ((ViewPager) kpi.findViewById(R.id.kpi_data_list_vpg)).getChildCount() == 2
                    && "2,150".contentEquals(pageText(kpi, 0, R.id.mtd_sales_txt))));
            assertEquals("2,150", pageText(kpi, 1, R.id.ytd_sales_txt).toString());
        } finally {
            while (server.table("kpiSales").size() > 0) server.table("kpiSales").remove(0);   // the other tests' sales
            server.table("kpiSales").addAll(sales);
        }
    }

    /** KPI management > Sales > East Mall (its month so far 1,200) > "+": the day's entry. */
    private Activity eastMallsNewSalesEntry() throws Exception {
        Activity kpi = eastMallsSalesList();
        StartLauncher.tap(kpi.findViewById(R.id.sales_kpi_data_list_imgview_add));
        return kpi;
    }

    /** KPI management > Sales > East Mall: its list of days, once its month so far (1,200) shows. */
    private Activity eastMallsSalesList() throws Exception {
        Activity kpi = kpiStore(R.id.btn_sales_data_entry, "East Mall");
        assertTrue(StartLauncher.waitFor(() -> kpi.findViewById(R.id.kpi_data_list_vpg) instanceof ViewPager
                && "1,200".contentEquals(pageText(kpi, 0, R.id.mtd_sales_txt))));
        return kpi;
    }

    @Test
    public void kpiSalesTotalsSoFarOfTheDayFillTheCurrentHour() throws Exception {
        Activity kpi = eastMallsNewSalesEntry();
        assertTrue(StartLauncher.waitFor(() -> kpi.findViewById(R.id.sales_sales_amount_ten) != null
                && ((TextView) kpi.findViewById(R.id.sales_sales_amount_ten)).getText().length() > 0));
        StartLauncher.scrollTap(kpi.findViewById(R.id.kpi_sales_daily_traffic_record_tv_ibd));
        Activity totals = start.next();
        // the hour of the device's clock (9:00 before, 22:00 after the hours), less what the hours before it hold (10:00's 1,200 of 40 sales)
        String[] names = {"nine", "ten", "eleven", "twelve", "thirteen", "fourthteen", "fiveteen", "sixteen", "seventeen",
                "eighteen", "nineteen", "twenty", "twenty_one", "twenty_two"};
        int slot = Math.max(9, Math.min(22, Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
        int amountBefore = slot > 10 ? 1200 : 0, salesBefore = slot > 10 ? 40 : 0;
        WorkJobsTest.type(totals.findViewById(R.id.kpi_act_inputbyday_et_txnQty), String.valueOf(salesBefore + 5));
        WorkJobsTest.type(totals.findViewById(R.id.kpi_act_inputbyday_et_salesQty), "20");
        WorkJobsTest.type(totals.findViewById(R.id.kpi_act_inputbyday_et_salesAmount), String.valueOf(amountBefore + 300));
        StartLauncher.scrollTap(totals.findViewById(R.id.kpi_act_inputbyday_tv_submit));
        shadowOf(kpi).receiveResult(shadowOf(kpi).getNextStartedActivityForResult().intent,
                shadowOf(totals).getResultCode(), shadowOf(totals).getResultIntent());
        StartLauncher.idle();
        int id = kpi.getResources().getIdentifier("sales_sales_amount_" + names[slot - 9], "id", kpi.getPackageName());
        assertEquals("300", ((TextView) kpi.findViewById(id)).getText().toString());
        id = kpi.getResources().getIdentifier("sales_txn_qty_" + names[slot - 9], "id", kpi.getPackageName());
        assertEquals("5", ((TextView) kpi.findViewById(id)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the strip's placeholder is read as its pixels
    public void kpiSalesEntrysLastEmptyDayStripReadsAndOpensThatDay() throws Exception {
        Activity kpi = eastMallsSalesList();
        // the list's column heads at 320dp: "Transactions" on one line, each head at the left of its column in today's row
        ViewGroup row = (ViewGroup) StartLauncher.scrolledTo(kpi.findViewById(R.id.sales_kpi_data_list_xlvi), day(0, 0));
        TextView heading = StartLauncher.withText(kpi.getWindow().getDecorView(), kpi.getString(R.string.Transaction_short));
        assertEquals(1, heading.getLayout().getLineCount());
        int[] head = new int[2], cell = new int[2];
        for (int i = 0; i < row.getChildCount(); i++) {
            ((ViewGroup) heading.getParent()).getChildAt(i).getLocationInWindow(head);
            row.getChildAt(i).getLocationInWindow(cell);
            assertEquals("column " + i, cell[0], head[0]);
        }
        StartLauncher.tap(kpi.findViewById(R.id.sales_kpi_data_list_imgview_add));
        assertTrue(StartLauncher.waitFor(() -> kpi.findViewById(R.id.kpi_sales_previous_empty_day) != null
                && day(0, 0).equals(entryDay(kpi))));
        TextView strip = kpi.findViewById(R.id.kpi_sales_previous_empty_day);
        assertEquals(kpi.getString(R.string.kpi_previous_empty_day), strip.getText().toString());
        // its words on its placeholder's colour (input_selt_top_right_star_green), the words' alpha laid over it
        int ground = ((android.graphics.drawable.BitmapDrawable) strip.getBackground()).getBitmap().getPixel(0, 0);
        double contrast = contrast(strip.getCurrentTextColor(), ground);
        assertTrue("contrast " + contrast, contrast >= 4.5);
        // the column header over the transactions reads whole at 320dp, on one line (not "Transactio" / "ns")
        TextView transactions = StartLauncher.withText((View) strip.getParent(), kpi.getString(R.string.Transaction_short));
        assertEquals(1, transactions.getLayout().getLineCount());
        // pressed: today holds East Mall's 1,200, so the day before, with no entry, opens empty
        StartLauncher.tap(strip);
        assertEquals(day(1, 0), entryDay(kpi));
        assertEquals("", ((TextView) kpi.findViewById(R.id.sales_sales_amount_ten)).getText().toString());
    }

    /** The contrast ratio (WCAG) of a text colour, its alpha laid over the opaque ground, against the ground. */
    static double contrast(int text, int ground) {
        float a = android.graphics.Color.alpha(text) / 255f;
        int shown = android.graphics.Color.rgb(Math.round(android.graphics.Color.red(text) * a + android.graphics.Color.red(ground) * (1 - a)),
                Math.round(android.graphics.Color.green(text) * a + android.graphics.Color.green(ground) * (1 - a)),
                Math.round(android.graphics.Color.blue(text) * a + android.graphics.Color.blue(ground) * (1 - a)));
        double l1 = android.graphics.Color.luminance(shown), l2 = android.graphics.Color.luminance(ground);
        return (Math.max(l1, l2) + 0.05) / (Math.min(l1, l2) + 0.05);
    }

    @Test
    public void kpiSalesEntrysLastEmptyDayStripPassesDaysSavedOutOfDateOrder() throws Exception {
        Runnable restore = StartLauncher.keep();
        try {
            // two days back is saved first, then yesterday: the stand-in keeps yesterday's rows after the older day's
            Activity kpi = eastMallsNewSalesEntry();
            saveDayByStrip(kpi, 2, "300");
            saveDayByStrip(kpi, 1, "200");
            // today (1,200), yesterday and two days back hold entries: the strip opens three days back, empty
            assertTrue(StartLauncher.waitFor(() -> day(0, 0).equals(entryDay(kpi))));
            StartLauncher.tap(kpi.findViewById(R.id.kpi_sales_previous_empty_day));
            assertEquals(day(3, 0), entryDay(kpi));
            assertEquals("", ((TextView) kpi.findViewById(R.id.sales_sales_amount_ten)).getText().toString());
        } finally {
            restore.run();
        }
    }

    /** Harbour Street's sales of yesterday (400 at 15:00), then today picked: today's 700 at 14:00, and nothing left of yesterday at 15:00. */
    @Test
    public void kpiSalesEntryOfAnotherDayKeepsNothingOfTheDayShownBefore() throws Exception {
        Activity kpi = kpiStore(R.id.btn_sales_data_entry, "Harbour Street");
        assertTrue(StartLauncher.waitFor(() -> kpi.findViewById(R.id.sales_kpi_data_list_xlvi) != null
                && rowTexts(kpi.findViewById(R.id.sales_kpi_data_list_xlvi)).contains(day(1, 0))));
        StartLauncher.tapRow(kpi.findViewById(R.id.sales_kpi_data_list_xlvi), day(1, 0));
        assertTrue(StartLauncher.waitFor(() -> day(1, 0).equals(entryDay(kpi))));
        assertEquals("400", ((TextView) kpi.findViewById(R.id.sales_sales_amount_fiveteen)).getText().toString());
        StartLauncher.tap(kpi.findViewById(R.id.tv_kpi_sales_record_date));   // the picker opens on today
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        StartLauncher.tap(picker.getContentView().findViewById(R.id.date_txt_confirm));
        assertEquals(day(0, 0), entryDay(kpi));
        assertEquals("700", ((TextView) kpi.findViewById(R.id.sales_sales_amount_fourthteen)).getText().toString());
        assertEquals("", ((TextView) kpi.findViewById(R.id.sales_sales_amount_fiveteen)).getText().toString());
    }

    /** The day the sales entry shows, or null before its page is there. */
    private static String entryDay(Activity kpi) {
        TextView date = kpi.findViewById(R.id.tv_kpi_sales_record_date);
        return date == null ? null : date.getText().toString();
    }

    /**
     * On East Mall's entry opened on today by "+": presses the strip daysBack times (each opens the
     * next day back with no entry), types the amount at 10:00, saves, goes back to the list (which
     * asks the stand-in again) and presses "+".
     */
    private static void saveDayByStrip(Activity kpi, int daysBack, String amount) throws Exception {
        assertTrue(StartLauncher.waitFor(() -> day(0, 0).equals(entryDay(kpi))));
        for (int i = 0; i < daysBack; i++) StartLauncher.tap(kpi.findViewById(R.id.kpi_sales_previous_empty_day));
        assertEquals(day(daysBack, 0), entryDay(kpi));
        WorkJobsTest.type(kpi.findViewById(R.id.sales_sales_amount_ten), amount);
        StartLauncher.tap(kpi.findViewById(R.id.kpi_sales_daily_traffic_save_data));
        assertTrue(StartLauncher.waitFor(() -> server.where("kpiSales", "StoreId", "S1").toString()
                .contains(day(daysBack, 0) + " 10:00:00\",\"KPIMode\":0,\"TraQty\":0,\"ProQty\":0,\"Amount\":" + amount)));
        StartLauncher.touch(kpi.findViewById(R.id.main_titlebar_imgview_back));
        assertTrue(StartLauncher.waitFor(() -> kpi.findViewById(R.id.sales_kpi_data_list_xlvi) != null
                && rowTexts(kpi.findViewById(R.id.sales_kpi_data_list_xlvi)).contains(day(daysBack, 0))));
        StartLauncher.tap(kpi.findViewById(R.id.sales_kpi_data_list_imgview_add));
    }

    @Test
    public void kpiChartTileShowsTodaysSalesOfTheUsersAreaAndItsStores() throws Exception {
        Activity chart = tile(null, 0, 0, R.string.kpi_chart);
        assertEquals(KpiActivity.class, chart.getClass());
        // today's transactions (the chart's second figure) of East Mall (40) and Harbour Street (10) under East area
        ListView areas = chart.findViewById(R.id.kpi_live_liv);
        // first figure: today's visitors entered (East Mall 30 + 25 by the hour; Harbour Street's are yesterday's)
        assertTrue(StartLauncher.waitFor(() -> rowTexts(areas).contains("East area\n55\n\n50\n")));
        StartLauncher.holdRow(areas, "East area");   // a long press opens the area
        assertTrue(StartLauncher.waitFor(() -> rowTexts(areas).contains("Harbour Street")));
        start.write(chart);
        String shown = rowTexts(areas);
        assertTrue(shown, shown.contains("East Mall\n55\n\n40\n") && shown.contains("Harbour Street\n0\n\n10\n"));   // last year's 50 not in it
    }

    @Test
    public void kpiChartFilterOffersTheCompanysBrandsAndShowsTheStoresSorted() throws Exception {
        Activity chart = tile(null, 0, 0, R.string.kpi_chart);
        ListView rows = chart.findViewById(R.id.kpi_live_liv);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(rows).contains("East area")));
        StartLauncher.tap(chart.findViewById(R.id.main_titlebar_imgview_btn));
        Activity filter = start.next();
        assertEquals(KpiSettingFilterActivity.class, filter.getClass());
        TextView brand = filter.findViewById(R.id.tv_brand);
        assertTrue(StartLauncher.waitFor(() -> filter.getString(R.string.kpi_all_brand).contentEquals(brand.getText())));
        StartLauncher.tap(filter.findViewById(R.id.cl_brand));
        StartLauncher.idle();
        String brands = rowTexts(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view));
        assertTrue(brands, brands.contains("Demo Home") && brands.contains("Demo Outlet") && !brands.contains("North Living"));
        ShadowDialog.getLatestDialog().dismiss();   // closed without a pick
        StartLauncher.idle();
        // shown store by store: the list of both stores, most visitors first
        showStores(chart, filter);
        start.write(chart);
        String shown = rowTexts(rows);
        assertTrue(shown, shown.indexOf("East Mall\n55\n") < shown.indexOf("Harbour Street\n0\n"));
        assertTrue(rowTexts(chart).contains("Selected stores: 2\n"));
        // sorted by the second figure (transactions), fewest first: the stand-in sorts the stores again
        StartLauncher.tap(chart.findViewById(R.id.kpi_live_rlly_select_two));
        assertTrue(StartLauncher.waitFor(() -> rowTexts(rows).indexOf("Harbour Street") >= 0
                && rowTexts(rows).indexOf("Harbour Street") < rowTexts(rows).indexOf("East Mall")));
    }

    /** In the chart's filter, "show" stores, then done: the chart lists the stores. */
    private void showStores(Activity chart, Activity filter) throws Exception {
        StartLauncher.tap(filter.findViewById(R.id.cl_type));
        StartLauncher.idle();
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        StartLauncher.tapRow(types, filter.getString(R.string.vm_look_store));
        StartLauncher.idle();
        StartLauncher.tap(filter.findViewById(R.id.btn_complete));
        shadowOf(chart).receiveResult(shadowOf(chart).getNextStartedActivityForResult().intent,
                shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        ListView rows = chart.findViewById(R.id.kpi_live_liv);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(rows).contains("Harbour Street") && !rowTexts(rows).contains("East area")));
    }

    @Test
    public void kpiChartAreaPickerTicksAnAreaAndKeepsIt() throws Exception {
        Activity chart = tile(null, 0, 0, R.string.kpi_chart);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(chart.findViewById(R.id.kpi_live_liv)).contains("East area")));
        StartLauncher.tap(chart.findViewById(R.id.main_titlebar_imgview_btn));
        showStores(chart, start.next());
        StartLauncher.tap(chart.findViewById(R.id.kpi_live_rrly_uplevel));   // in the stores list: the area picker
        Activity areas = start.next();
        assertEquals(KpiSelectDomainActivity.class, areas.getClass());
        RecyclerView list = areas.findViewById(R.id.recycler_view);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(list).contains("East area")));
        assertEquals(0, tick(StartLauncher.scrolledTo(list, "East area")));
        StartLauncher.tapRow(list, "East area");   // opens the areas below the user's own
        StartLauncher.idle();
        StartLauncher.tap(StartLauncher.scrolledTo(list, "East malls").findViewById(R.id.check_box));
        StartLauncher.idle();
        start.write(areas);
        StartLauncher.tap(areas.findViewById(R.id.btn_complete));
        shadowOf(chart).receiveResult(shadowOf(chart).getNextStartedActivityForResult().intent,
                shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        assertTrue(StartLauncher.waitFor(() -> rowTexts(chart).contains("Selected stores: 2\n")));
        // the chart keeps the pick: East malls is East area's only area, so the whole of East area is ticked
        StartLauncher.tap(chart.findViewById(R.id.kpi_live_rrly_uplevel));
        Activity again = start.next();
        RecyclerView list2 = again.findViewById(R.id.recycler_view);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(list2).contains("East area")));
        assertEquals(2, tick(StartLauncher.scrolledTo(list2, "East area")));
    }

    /**
     * KPI chart › the bar chart, then the chart turned wide: its label names the compare chart it shows,
     * and after its own switch (back to tendency and on to compare again) it still does once the screen comes back.
     */
    @Test
    public void kpiChartTurnedWideNamesTheChartItShows() throws Exception {
        Activity chart = tile(null, 0, 0, R.string.kpi_chart);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(chart.findViewById(R.id.kpi_live_liv)).contains("East area")));
        StartLauncher.tap(chart.findViewById(R.id.kpi_live_iv_gototrend));   // the bar chart
        StartLauncher.tap(chart.findViewById(R.id.iv_landspace));
        Activity wide = start.next(com.syrevel.retailplus.main.KipLiveLandSpaceActivity.class);
        TextView label = wide.findViewById(R.id.kpi_live_to_landspace_to_chart);
        assertEquals(wide.getString(R.string.compare_chart), label.getText().toString());
        StartLauncher.tap(wide.findViewById(R.id.kpi_liv_to_landspace_relalayout_tendyency));
        assertEquals(wide.getString(R.string.tendency_chart), label.getText().toString());
        StartLauncher.tap(wide.findViewById(R.id.kpi_liv_to_landspace_relalayout_tendyency));
        StartLauncher.back(wide);   // the phone's screen off and on again
        assertEquals(wide.getString(R.string.compare_chart), label.getText().toString());
    }

    /** The level of a picker row's tick (0 not ticked, 1 partly, 2 ticked). */
    private static int tick(View row) {
        return ((android.widget.ImageView) row.findViewById(R.id.check_box)).getDrawable().getLevel();
    }

    /** KPI management as demo, its sales or traffic entry button, then the store named. */
    private Activity kpiStore(int button, String name) throws Exception {
        Activity kpi = tile(null, 0, 0, R.string.kpi_management);
        StartLauncher.scrollTap(kpi.findViewById(R.id.store_detailinfo_linlayout_btn).findViewById(button));
        assertTrue(StartLauncher.waitFor(() -> rowTexts(kpi).contains("Harbour Street")));
        StartLauncher.tapRow(kpi.findViewById(R.id.choose_store_lvi), name);
        return kpi;
    }

    private static String day(int daysBack, int yearsBack) {
        Calendar c = Calendar.getInstance(StubServer.ZONE);
        c.add(Calendar.DAY_OF_MONTH, -daysBack);
        c.add(Calendar.YEAR, -yearsBack);
        return StubServer.format("yyyy-MM-dd").format(c.getTime());
    }

    @Test
    public void kpiTrafficOfTheDayIsEnteredByDayKeptAndListed() throws Exception {
        JsonArray traffic = server.table("kpiTraffic").deepCopy();
        try {
            Activity kpi = kpiStore(R.id.btn_traffic_data_entry, "Harbour Street");
            assertTrue(StartLauncher.waitFor(() -> rowTexts(kpi).contains(day(1, 0) + "\n60\n")));
            StartLauncher.tap(kpi.findViewById(R.id.kpi_data_list_imgview_add));   // no entry today: a new day
            StartLauncher.idle();
            StartLauncher.scrollTap(kpi.findViewById(R.id.et_kpi_daily_traffic_record_mode));
            StartLauncher.idle();
            ListView modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.all_dialog_ll);
            StartLauncher.tapRow(modes, kpi.getString(R.string.record_by_day));
            start.write(kpi);
            EditText whole = kpi.findViewById(R.id.kpi_daily_traffic_et_whole_day);
            assertTrue(whole.isEnabled());
            StartLauncher.tap(kpi.findViewById(R.id.kpi_iv_save_data));   // no count typed: nothing sent
            assertEquals(kpi.getString(R.string.there_is_no_modifications_can_be_saved), ShadowToast.getTextOfLatestToast());
            WorkJobsTest.type(whole, "123");
            StartLauncher.tap(kpi.findViewById(R.id.kpi_iv_save_data));
            String kept = "{\"OwnerId\":\"O1\",\"StoreId\":\"S2\",\"Date\":\"" + day(0, 0) + "\",\"KPIMode\":1,\"Traffic\":123}";
            // kept by the stand-in, then its answer reaches the screen
            assertTrue(StartLauncher.waitFor(() -> server.where("kpiTraffic", "StoreId", "S2").toString().contains(kept)
                    && kpi.getString(R.string.submit_success).equals(ShadowToast.getTextOfLatestToast())));
            kpi.onBackPressed();
            String month = day(1, 0).substring(0, 7).equals(day(0, 0).substring(0, 7)) ? "183" : "123";
            assertTrue(StartLauncher.waitFor(() -> rowTexts(kpi).contains(day(0, 0) + "\n123\n")
                    && month.contentEquals(((TextView) ((ViewPager) kpi.findViewById(R.id.kpi_data_list_vpg)).getChildAt(0)
                    .findViewById(R.id.mtd_traffic_txt)).getText())));
            start.write(kpi);
        } finally {
            while (server.table("kpiTraffic").size() > 0) server.table("kpiTraffic").remove(0);
            server.table("kpiTraffic").addAll(traffic);
        }
    }

    @Test
    public void kpiTrafficOfADayIsDeletedByALongPressButNotOneTooFarBack() throws Exception {
        JsonArray traffic = server.table("kpiTraffic").deepCopy();
        try {
            Activity kpi = kpiStore(R.id.btn_traffic_data_entry, "Harbour Street");
            assertTrue(StartLauncher.waitFor(() -> rowTexts(kpi).contains(day(1, 0) + "\n60\n")));
            ListView days = kpi.findViewById(R.id.kpi_data_list_lvi_traffic);
            // last year's day lies beyond the company's 7 days: a long press offers nothing
            PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            StartLauncher.holdRow(days, day(0, 1) + "\n80\n");
            assertTrue(before == shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
            StartLauncher.holdRow(days, day(1, 0) + "\n60\n");
            PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            StartLauncher.tap(StartLauncher.withText(ask.getContentView(), kpi.getString(R.string.quit_enterprise_ok)));
            assertTrue(StartLauncher.waitFor(() -> !server.where("kpiTraffic", "StoreId", "S2").toString().contains("\"Traffic\":60")));
            assertTrue(StartLauncher.waitFor(() -> !rowTexts(days).contains(day(1, 0))));
            assertEquals(kpi.getString(R.string.delete_successfully), ShadowToast.getTextOfLatestToast());
            assertTrue(rowTexts(days).contains(day(0, 1) + "\n80\n"));
        } finally {
            while (server.table("kpiTraffic").size() > 0) server.table("kpiTraffic").remove(0);
            server.table("kpiTraffic").addAll(traffic);
        }
    }

    @Test
    public void kpiSalesOfADayAreDeletedByALongPress() throws Exception {
        JsonArray sales = server.table("kpiSales").deepCopy();
        try {
            Activity kpi = kpiStore(R.id.btn_sales_data_entry, "Harbour Street");
            assertTrue(StartLauncher.waitFor(() -> rowTexts(kpi).contains(day(1, 0))));
            ListView days = kpi.findViewById(R.id.sales_kpi_data_list_xlvi);
            StartLauncher.holdRow(days, day(1, 0));
            PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            StartLauncher.tap(StartLauncher.withText(ask.getContentView(), kpi.getString(R.string.quit_enterprise_ok)));
            assertTrue(StartLauncher.waitFor(() -> !server.where("kpiSales", "StoreId", "S2").toString().contains("\"Amount\":400")));
            assertTrue(StartLauncher.waitFor(() -> !rowTexts(days).contains(day(1, 0))));
            assertTrue(server.where("kpiSales", "StoreId", "S2").toString().contains("\"Amount\":700"));   // today's stays
        } finally {
            while (server.table("kpiSales").size() > 0) server.table("kpiSales").remove(0);
            server.table("kpiSales").addAll(sales);
        }
    }

    @Test
    public void aStoresDisplaysShowTheRedPointOnlyForThatStoresReminders() throws Exception {
        Activity vm = tile(null, 0, 0, R.string.Visual_Merchandising);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(vm).contains("East Mall")));
        XListView stores = vm.findViewById(R.id.vm_main_fragment_lvi);
        StartLauncher.tapRow(stores, "East Mall");
        Activity displays = start.next();
        assertEquals(com.syrevel.retailplus.vm.ListActivity.class, displays.getClass());
        assertTrue(StartLauncher.waitFor(() -> rowTexts(displays).contains("Winter window")));
        // the screen's red point; the user's one reminder is of Harbour Street
        View shown = displays.findViewById(R.id.vm_redpoint);
        assertTrue(StartLauncher.waitFor(() -> shown.getVisibility() == View.GONE));
    }

    @Test
    public void dataReportTileListsTheCompanysForms() throws Exception {
        Activity report = tile("18", 281474976710656L, 0, R.string.Data_Report);
        assertEquals(com.syrevel.retailplus.datareport.MainActivity.class, report.getClass());
        assertTrue(StartLauncher.waitFor(() -> rowTexts(report).contains("Daily footfall")));
        start.write(report);
        assertTrue(rowTexts(report).contains("Window stock"));
        assertFalse(rowTexts(report).contains("North returns"));   // another company's
    }

    @Test
    public void fieldSignTileWithoutAPositionSaysSo() throws Exception {
        Activity sign = tile("19", 137438953472L, 0, R.string.Field_Sign_in);
        assertEquals(FieldSignActivity.class, sign.getClass());
        // no location service here: the location answers with an error code
        String unknown = sign.getString(R.string.local_accuracy) + "\n" + sign.getString(R.string.Time_unknow);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(sign).contains(unknown)));
        assertEquals(sign.getString(R.string.not_have_position), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void performanceTileStartsOrContinuesAnEvaluationForTheStore() throws Exception {
        Activity pa = tile("15", 274877906944L, 0, R.string.performance_evaluation);
        assertEquals(com.syrevel.retailplus.performanceevaluation.MainActivity.class, pa.getClass());
        assertTrue(StartLauncher.waitFor(() -> rowTexts(pa).contains("East Mall")));
        String shown = rowTexts(pa);
        assertTrue(shown, shown.contains(pa.getString(R.string.START_AN_EVALUATION)));
        assertTrue(shown, shown.contains(pa.getString(R.string.Continue_with_unfinished_work)));
    }

    @Test
    public void incompleteTileOpensTheRequestList() throws Exception {
        Activity list = tile("36", 0, 2097152L, R.string.incomplete);
        assertEquals(IncompleteActivity.class, list.getClass());
        assertTrue(StartLauncher.waitFor(() -> rowTexts(list).contains("R-0001")));
        start.write(list);
        String shown = rowTexts(list);
        assertTrue(shown, shown.contains("R-0002"));
        assertTrue(shown, shown.contains(list.getString(R.string.all_applies) + "(2)"));
        assertFalse(shown, shown.contains("F-0001"));   // a fittings request (type 2): the other tab
        assertFalse(shown, shown.contains("N-0001"));   // another company's
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the by-organisation bars' colours are read as drawn
    public void kpiDashboardShowsTheAreasSalesOfTheMonthAndEachStoreByOrganisation() throws Exception {
        Activity dashboard = dashboard();
        // East area's sales of the month so far (kpiSales): 1,200 at East Mall and 700 at Harbour
        // Street today, Harbour Street's 400 of yesterday if yesterday is in this month
        long sales = 1900 + (day(1, 0).substring(0, 7).equals(day(0, 0).substring(0, 7)) ? 400 : 0);
        String shown = new java.text.DecimalFormat(",###").format(sales);
        View card = dashboard.findViewById(R.id.sales_completion_status_view);
        assertTrue(StartLauncher.waitFor(() -> shown.contentEquals(((TextView) card.findViewById(R.id.sales_tv)).getText())));
        assertEquals("East area", ((TextView) dashboard.findViewById(R.id.area_tv)).getText().toString());
        // the ring of the month's target shows its whole arc: the view draws it about (width / 2, height * 2 / 3) out to
        // height * 2 / 3 with its stroke, so 4/3 of its height wide; it is drawn just inside that edge at the left and right
        View ring = card.findViewById(R.id.sales_completion_chart_view);
        assertTrue(StartLauncher.waitFor(ring::isShown));
        int high = ring.getHeight(), edge = high * 2 / 3 - Math.round(2 * ring.getResources().getDisplayMetrics().density);
        assertTrue(ring.getWidth() + " x " + high, ring.getWidth() >= high * 4 / 3);
        android.graphics.Bitmap arc = android.graphics.Bitmap.createBitmap(ring.getWidth(), high, android.graphics.Bitmap.Config.ARGB_8888);
        ring.draw(new android.graphics.Canvas(arc));
        assertTrue(android.graphics.Color.alpha(arc.getPixel(ring.getWidth() / 2 - edge, high * 2 / 3)) > 0
                && android.graphics.Color.alpha(arc.getPixel(ring.getWidth() / 2 + edge, high * 2 / 3)) > 0);
        // the month's transactions, 40 + 10 (+ 6), and the store ranking, East Mall first
        View statistics = dashboard.findViewById(R.id.sales_statistics_view);
        assertEquals(sales > 1900 ? "56" : "50", ((TextView) ((ViewGroup) statistics.findViewById(R.id.yty_mtm_view)).getChildAt(0)
                .findViewById(R.id.sales_tv)).getText().toString());
        com.syrevel.rutils.adapter.StoreRankAdapter ranked = (com.syrevel.rutils.adapter.StoreRankAdapter)
                ((RecyclerView) dashboard.findViewById(R.id.store_rank_view).findViewById(R.id.recycler_view)).getAdapter();
        assertTrue(StartLauncher.waitFor(() -> ranked.getData().size() == 2));   // its bars draw the names
        assertEquals("East Mall", ranked.getData().get(0).getDomainName());
        // the statistics card by organisation: East area's areas and stores with their transactions
        StartLauncher.touch(StartLauncher.withText(statistics, dashboard.getString(com.syrevel.rpsdk.R.string.dashboard_kpi_view_organization)));
        Activity detail = start.next(DashboardKpiDetailActivity.class);
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(rows).contains("Harbour Street")));
        String listed = rowTexts(rows);
        assertTrue(listed, listed.contains("East area") && listed.contains("East Mall") && listed.contains("East malls"));
        assertTrue(listed, listed.indexOf("East Mall") < listed.indexOf("Harbour Street"));   // most transactions first
        // its white figures on the legend's colours: transactions pink, pieces blue
        View eastMall = StartLauncher.scrolledTo(rows, "East Mall");
        assertEquals(detail.getResources().getColor(R.color.color_E9598B), fill(eastMall.findViewById(R.id.up_progress_text_view)));
        assertEquals(detail.getResources().getColor(R.color.color_4990E1), fill(eastMall.findViewById(R.id.down_progress_text_view)));
        StartLauncher.tap(detail.findViewById(R.id.ib_back));
        StartLauncher.back(dashboard);
        // the period chosen on the filter reads as a date, and the page's close control shows and closes it
        StartLauncher.touch(dashboard.findViewById(R.id.setting_rl));
        Activity filter = start.next(DashboardKpiSettingActivity.class);
        assertEquals(day(0, 0).substring(0, 4) + "/" + Integer.parseInt(day(0, 0).substring(5, 7)),
                ((TextView) filter.findViewById(R.id.select_time1)).getText().toString());
        StartLauncher.tap(filter.findViewById(com.pelrinex.salesreport.R.id.btn_cancel));
        StartLauncher.back(dashboard);
        StartLauncher.tap(dashboard.findViewById(R.id.close_dashboard));
        assertTrue(dashboard.isFinishing());
    }

    /** Signs in as lee, who holds the dashboard's rights (seed.json): the Dashboard tile opens on its KPI page. */
    private Activity dashboard() throws Exception {
        start.launch();
        start.signIn(start.next(), "Demo Retail Co.", "lee", "Store2024");
        Activity main = start.next();
        String name = main.getString(R.string.function_dashboard);
        assertTrue(StartLauncher.waitFor(() -> StartLauncher.withText(main.getWindow().getDecorView(), name) != null));
        View tile = StartLauncher.withText(main.getWindow().getDecorView(), name);
        while (!tile.hasOnClickListeners()) tile = (View) tile.getParent();
        View pressed = tile;
        assertTrue(StartLauncher.waitFor(() -> {   // a tile takes no second press within its interval
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
            StartLauncher.scrollTap(pressed);
            return shadowOf(main.getApplication()).peekNextStartedActivity() != null;
        }));
        Activity dashboard = start.next(DashboardViewActivity.class);
        TextView title = dashboard.findViewById(R.id.title_tv);
        assertEquals(dashboard.getString(com.syrevel.rpsdk.R.string.dashboard_kpi_title), title.getText().toString());
        return dashboard;
    }

    @Test
    public void kpiDashboardShowsSalesAgainstTargetsByMonthQuarterAndWeek() throws Exception {
        // the test's own sales of today and targets of this month, in place of the stand-in's
        String[] names = {"kpiSales", "kpiTraffic", "kpiTargets"};
        JsonArray[] kept = new JsonArray[names.length];
        for (int i = 0; i < names.length; i++) {
            kept[i] = server.table(names[i]).deepCopy();
            while (server.table(names[i]).size() > 0) server.table(names[i]).remove(0);
        }
        server.table("kpiSales").add(JsonParser.parseString("{\"OwnerId\":\"O1\",\"StoreId\":\"S1\",\"DaysAgo\":0,\"YearsAgo\":0,\"Hour\":10,\"KPIMode\":0,\"TraQty\":8,\"ProQty\":9,\"Amount\":800}"));
        server.table("kpiSales").add(JsonParser.parseString("{\"OwnerId\":\"O1\",\"StoreId\":\"S2\",\"DaysAgo\":0,\"YearsAgo\":0,\"Hour\":11,\"KPIMode\":0,\"TraQty\":9,\"ProQty\":9,\"Amount\":900}"));
        server.table("kpiTargets").add(JsonParser.parseString("{\"OwnerId\":\"O1\",\"StoreId\":\"S1\",\"MonthsAgo\":0,\"SalesVolume\":1000}"));
        server.table("kpiTargets").add(JsonParser.parseString("{\"OwnerId\":\"O1\",\"StoreId\":\"S2\",\"MonthsAgo\":0,\"SalesVolume\":3000}"));
        try {
            Activity dashboard = dashboard();
            // the month: 1,700 sold of the 4,000 aimed at
            TextView sold = dashboard.findViewById(R.id.sales_completion_status_view).findViewById(R.id.sales_tv);
            assertTrue(StartLauncher.waitFor(() -> "1,700".contentEquals(sold.getText())));
            assertEquals("42.50%", completion(dashboard));
            // the stores ranked by their share of the target: East Mall 80%, Harbour Street 30%
            View rank = dashboard.findViewById(R.id.store_rank_view);
            StartLauncher.tapText(rank, dashboard.getString(com.syrevel.rpsdk.R.string.Progress));
            RecyclerView ranked = rank.findViewById(R.id.recycler_view);
            assertTrue(StartLauncher.waitFor(() -> ranked.getChildCount() == 2
                    && drawn(ranked.getChildAt(0).findViewById(R.id.progress_view)).equals("East Mall\n80.00%\n")));
            assertEquals("Harbour Street\n30.00%\n", drawn(ranked.getChildAt(1).findViewById(R.id.progress_view)));
            // by organisation: each store's sales over its target (the legend's Sales index)
            View card = dashboard.findViewById(R.id.sales_completion_status_view);
            StartLauncher.touch(StartLauncher.withText(card, dashboard.getString(com.syrevel.rpsdk.R.string.dashboard_kpi_view_organization)));
            Activity detail = start.next(DashboardKpiDetailActivity.class);
            RecyclerView rows = detail.findViewById(R.id.recycler_view);
            assertTrue(StartLauncher.waitFor(() -> rowTexts(rows).contains("Harbour Street")));
            View eastMall = StartLauncher.scrolledTo(rows, "East Mall");
            assertEquals("800", drawn(eastMall.findViewById(R.id.up_progress_text_view)).trim());
            assertEquals("1,000", drawn(eastMall.findViewById(R.id.down_progress_text_view)).trim());
            View harbour = StartLauncher.scrolledTo(rows, "Harbour Street");
            assertEquals("900", drawn(harbour.findViewById(R.id.up_progress_text_view)).trim());
            assertEquals("3,000", drawn(harbour.findViewById(R.id.down_progress_text_view)).trim());
            StartLauncher.tap(detail.findViewById(R.id.ib_back));
            StartLauncher.back(dashboard);
            // the quarter: its label reads as a period, and the wheels opened on it keep it
            Calendar now = Calendar.getInstance();
            period(dashboard, com.syrevel.rpsdk.R.string.ab_quarter, now.get(Calendar.YEAR) + " Q" + (now.get(Calendar.MONTH) / 3 + 1));
            assertTrue(StartLauncher.waitFor(() -> "1,700".contentEquals(sold.getText())));
            assertEquals("42.50%", completion(dashboard));   // its one month of targets
            // the week as the app's calendar counts it (Robolectric's locale: weeks from Sunday, week 1 holding 1 January),
            // with the test's own 600 of the Sunday that starts this week, which an ISO week puts in the week before; the
            // week's target is this month's spread over its days in the month
            int week = now.get(Calendar.WEEK_OF_YEAR), sundayAgo = now.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            server.table("kpiSales").add(JsonParser.parseString("{\"OwnerId\":\"O1\",\"StoreId\":\"S1\",\"DaysAgo\":" + sundayAgo
                    + ",\"YearsAgo\":0,\"Hour\":9,\"KPIMode\":0,\"TraQty\":6,\"ProQty\":6,\"Amount\":600}"));
            period(dashboard, com.syrevel.rpsdk.R.string.kpi_week, now.get(Calendar.YEAR) + " W" + week);
            Calendar day = Calendar.getInstance(StubServer.ZONE);
            day.clear();
            day.setFirstDayOfWeek(Calendar.SUNDAY);
            day.setMinimalDaysInFirstWeek(1);
            day.setWeekDate(now.get(Calendar.YEAR), week, Calendar.SUNDAY);
            Calendar first = (Calendar) day.clone();
            int inMonth = 0, weekSales = 0;
            for (int d = 0; d < 7; d++, day.add(Calendar.DAY_OF_MONTH, 1)) {
                String at = StubServer.format("yyyy-MM-dd").format(day.getTime());
                inMonth += at.startsWith(day(0, 0).substring(0, 7)) ? 1 : 0;
                weekSales += (at.equals(day(0, 0)) ? 1700 : 0) + (at.equals(day(sundayAgo, 0)) ? 600 : 0);
            }
            int length = Calendar.getInstance(StubServer.ZONE).getActualMaximum(Calendar.DAY_OF_MONTH);
            double target = 1000.0 * inMonth / length + 3000.0 * inMonth / length;
            String weekSold = new java.text.DecimalFormat(",###").format(weekSales);
            assertTrue(StartLauncher.waitFor(() -> weekSold.contentEquals(sold.getText())));
            assertEquals(inMonth == 0 ? null : String.format(java.util.Locale.ROOT, "%.2f%%", weekSales * 100 / target), completion(dashboard));
            // the trend's point picked by finger in the chart's middle (the chart tells its period when drawn) reads as a
            // week of the period row: one of the weeks before this one
            View trend = dashboard.findViewById(R.id.trend_chart_view), chart = trend.findViewById(R.id.trend_view);
            StartLauncher.drain();   // the trend asks the stand-in apart from the figures: its points are in before the finger
            StartLauncher.touch(chart);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
            drawn(chart);
            List<String> weeks = new ArrayList<>();
            for (int k = 1; k < 5; k++) {
                first.add(Calendar.WEEK_OF_YEAR, -1);
                weeks.add(dashboard.getString(R.string.dashboard_period_week, first.getWeekYear(), first.get(Calendar.WEEK_OF_YEAR)));
            }
            String picked = ((TextView) trend.findViewById(R.id.trend_date)).getText().toString();
            assertTrue(picked + " of " + weeks, weeks.contains(picked));
        } finally {
            for (int i = 0; i < names.length; i++) {
                while (server.table(names[i]).size() > 0) server.table(names[i]).remove(0);
                server.table(names[i]).addAll(kept[i]);
            }
        }
    }

    /** The words a view draws (a bar's figure, a ranked store's name and figure). */
    private static String drawn(View v) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
        v.draw(canvas);
        org.robolectric.shadows.ShadowLegacyCanvas drawn = org.robolectric.shadow.api.Shadow.extract(canvas);
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) words.append(drawn.getDrawnTextEvent(i).text).append('\n');
        return words.toString();
    }

    /** The share of the target sold that the dashboard's sales card shows, or null when it shows none. */
    private static String completion(Activity dashboard) {
        View shown = dashboard.findViewById(R.id.sales_completion_rl);
        return shown.isShown() ? ((TextView) dashboard.findViewById(R.id.sales_completion_tv)).getText().toString() : null;
    }

    /**
     * Picks the period type on the dashboard's filter and reads its label, opens the period's wheels
     * (they read the label back) and confirms them, and applies the filter: the page shows the label.
     */
    private void period(Activity dashboard, int type, String label) throws Exception {
        StartLauncher.touch(dashboard.findViewById(R.id.setting_rl));
        Activity filter = start.next(DashboardKpiSettingActivity.class);
        StartLauncher.touch(filter.findViewById(R.id.select_time_view));
        StartLauncher.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), filter.getString(type));
        TextView shown = filter.findViewById(R.id.select_time1);
        assertEquals(label, shown.getText().toString());
        StartLauncher.touch(shown);
        StartLauncher.touch(ShadowDialog.getLatestDialog().findViewById(R.id.date_setting_lly_now));
        assertEquals(label, shown.getText().toString());
        StartLauncher.touch(filter.findViewById(R.id.btn_complete));
        StartLauncher.back(filter, dashboard);
        StartLauncher.back(dashboard);
        assertEquals(label, ((TextView) dashboard.findViewById(R.id.month_tv)).getText().toString());
    }

    /** The colour a bar is filled with, as drawn. */
    private static int fill(View bar) {
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        bar.draw(new android.graphics.Canvas(drawn));
        return drawn.getPixel(1, bar.getHeight() / 2);
    }

    private static CharSequence pageText(Activity a, int page, int id) {
        return ((TextView) ((ViewPager) a.findViewById(R.id.kpi_data_list_vpg)).getChildAt(page).findViewById(id)).getText();
    }
}
