package stubserver;

import static stubserver.StartLauncher.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.fieldsign.activity.FieldSignActivity;
import com.syrevel.retailplus.incomplete.activity.IncompleteActivity;
import com.syrevel.retailplus.kpidataentry.KpiActivity;
import com.syrevel.retailplus.kpidataentry.KpiDataActivity;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.widget.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/**
 * More work features' jobs (KPI entry, data report, field sign-in, performance evaluation,
 * incomplete stores), each opened from its home tile as a signed-in user whose company has the
 * module and who has the right, on the server stand-in (WorkEndpoints, work.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class WorkJobs2Test {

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
    public void kpiSalesEntryAsksForTheStoreAndRefusesOneWithoutTheRight() throws Exception {
        Activity kpi = tile("3", 8388608L, 0, R.string.kpi_management);
        assertEquals(KpiDataActivity.class, kpi.getClass());
        String shown = rowTexts(kpi);
        assertTrue(shown, shown.contains(kpi.getString(R.string.sales_data_entry)));
        assertTrue(shown, shown.contains(kpi.getString(R.string.traffic_data_entry)));
        kpi.findViewById(R.id.store_detailinfo_linlayout_btn).findViewById(R.id.btn_sales_data_entry).performClick();
        assertTrue(StartLauncher.waitFor(() -> rowTexts(kpi).contains("Harbour Street")));
        XListView stores = kpi.findViewById(R.id.choose_store_lvi);
        int row = 1;
        while (!"East Mall".equals(((StoreDetailInfo) stores.getItemAtPosition(row)).getStoreName())) row++;
        stores.performItemClick(null, row, row);
        StartLauncher.idle();
        // the user's rights at East Mall (its BitMap) hold no sales-entry bit
        assertEquals(kpi.getString(R.string.authority_not_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void kpiSalesEntryOfAStoreTotalsItsSalesOfTheMonthAndYear() throws Exception {
        JsonObject store = server.find("stores", "StoreId", "S1");
        store.addProperty("BitMap", 16777216L);   // the user may enter sales at East Mall
        try {
            Activity kpi = tile("3", 8388608L, 0, R.string.kpi_management);
            kpi.findViewById(R.id.store_detailinfo_linlayout_btn).findViewById(R.id.btn_sales_data_entry).performClick();
            assertTrue(StartLauncher.waitFor(() -> rowTexts(kpi).contains("Harbour Street")));
            XListView stores = kpi.findViewById(R.id.choose_store_lvi);
            int row = 1;
            while (!"East Mall".equals(((StoreDetailInfo) stores.getItemAtPosition(row)).getStoreName())) row++;
            stores.performItemClick(null, row, row);
            // the list's pager: month-to-date page, then year-to-date page
            assertTrue(StartLauncher.waitFor(() -> kpi.findViewById(R.id.kpi_data_list_vpg) instanceof ViewPager
                    && ((ViewPager) kpi.findViewById(R.id.kpi_data_list_vpg)).getChildCount() == 2
                    && "1,200".contentEquals(pageText(kpi, 0, R.id.mtd_sales_txt))));
            start.write(kpi);
            // last year's 5,000 and Harbour Street's 700 are not in this store's year
            assertEquals("1,200", pageText(kpi, 1, R.id.ytd_sales_txt).toString());
        } finally {
            store.remove("BitMap");
        }
    }

    @Test
    public void kpiSalesEnteredForAnHourAreKeptAndTotalled() throws Exception {
        JsonArray sales = server.table("kpiSales").deepCopy();
        JsonObject store = server.find("stores", "StoreId", "S1");
        store.addProperty("BitMap", 16777216L);   // the user may enter sales at East Mall
        try {
            Activity kpi = tile("3", 8388608L, 0, R.string.kpi_management);
            kpi.findViewById(R.id.store_detailinfo_linlayout_btn).findViewById(R.id.btn_sales_data_entry).performClick();
            assertTrue(StartLauncher.waitFor(() -> rowTexts(kpi).contains("Harbour Street")));
            XListView stores = kpi.findViewById(R.id.choose_store_lvi);
            int row = 1;
            while (!"East Mall".equals(((StoreDetailInfo) stores.getItemAtPosition(row)).getStoreName())) row++;
            stores.performItemClick(null, row, row);
            assertTrue(StartLauncher.waitFor(() -> kpi.findViewById(R.id.kpi_data_list_vpg) instanceof ViewPager
                    && ((ViewPager) kpi.findViewById(R.id.kpi_data_list_vpg)).getChildCount() == 2
                    && "1,200".contentEquals(pageText(kpi, 0, R.id.mtd_sales_txt))));
            kpi.findViewById(R.id.sales_kpi_data_list_imgview_add).performClick();
            // today's entry, by the hour: 10:00 holds the 1,200 kept
            assertTrue(StartLauncher.waitFor(() -> kpi.findViewById(R.id.sales_sales_amount_ten) != null
                    && ((TextView) kpi.findViewById(R.id.sales_sales_amount_ten)).getText().toString().replace(",", "").equals("1200")));
            kpi.findViewById(R.id.kpi_sales_daily_traffic_save_data).performClick();   // nothing changed: not sent
            assertEquals(kpi.getString(R.string.there_is_no_modifications_can_be_saved), ShadowToast.getTextOfLatestToast());
            ((EditText) kpi.findViewById(R.id.sales_sales_amount_fiveteen)).setText("950");
            kpi.findViewById(R.id.kpi_sales_daily_traffic_save_data).performClick();
            assertTrue(StartLauncher.waitFor(() -> server.where("kpiSales", "StoreId", "S1").toString().contains("\"Amount\":950")));
            assertTrue(server.where("kpiSales", "StoreId", "S1").toString().contains(" 15:00:00\",\"KPIMode\":0,\"TraQty\":0,\"ProQty\":0,\"Amount\":950"));
            kpi.onBackPressed();
            assertTrue(StartLauncher.waitFor(() -> kpi.findViewById(R.id.kpi_data_list_vpg) instanceof ViewPager
                    && ((ViewPager) kpi.findViewById(R.id.kpi_data_list_vpg)).getChildCount() == 2
                    && "2,150".contentEquals(pageText(kpi, 0, R.id.mtd_sales_txt))));
            assertEquals("2,150", pageText(kpi, 1, R.id.ytd_sales_txt).toString());
        } finally {
            store.remove("BitMap");
            while (server.table("kpiSales").size() > 0) server.table("kpiSales").remove(0);   // the other tests' sales
            server.table("kpiSales").addAll(sales);
        }
    }

    @Test
    public void kpiChartTileShowsTodaysSalesOfTheUsersAreaAndItsStores() throws Exception {
        Activity chart = tile("16", 268435456L, 0, R.string.kpi_chart);
        assertEquals(KpiActivity.class, chart.getClass());
        // today's transactions (the chart's second figure) of East Mall (40) and Harbour Street (10) under East area
        ListView areas = chart.findViewById(R.id.kpi_live_liv);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(areas).contains("East area\n0\n\n50\n")));
        areas.getOnItemLongClickListener().onItemLongClick(areas, null, 1, 1);   // a long press opens the area
        assertTrue(StartLauncher.waitFor(() -> rowTexts(areas).contains("Harbour Street")));
        start.write(chart);
        String shown = rowTexts(areas);
        assertTrue(shown, shown.contains("East Mall\n0\n\n40\n") && shown.contains("Harbour Street\n0\n\n10\n"));   // last year's 50 not in it
    }

    @Test
    public void aStoresDisplaysShowTheRedPointOnlyForThatStoresReminders() throws Exception {
        Activity vm = tile(null, 0, 0, R.string.Visual_Merchandising);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(vm).contains("East Mall")));
        XListView stores = vm.findViewById(R.id.vm_main_fragment_lvi);
        int row = 1;
        while (!rowTexts(stores.getAdapter().getView(row, null, stores)).contains("East Mall")) row++;
        stores.performItemClick(null, row, row);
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

    private static CharSequence pageText(Activity a, int page, int id) {
        return ((TextView) ((ViewPager) a.findViewById(R.id.kpi_data_list_vpg)).getChildAt(page).findViewById(id)).getText();
    }
}
