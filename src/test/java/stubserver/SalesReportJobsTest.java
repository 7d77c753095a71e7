/*
 * Drives the store sales report through its screens under Robolectric, with the app talking to the
 * stub server that the class fetches once into a static field. Every test first goes through
 * report and pickStore: these reset the static store id, open the report from its home tile with
 * the given rights, answer the store chooser's result request by opening the chooser itself, and
 * deliver its result back to the report. Each test then taps a card, lets the list screen's bottom
 * bar open an input screen, and saves items one by one with save-and-next. It finishes on save and
 * then checks the preview or the report's figures. One test fills the SalesReportManager singleton
 * directly, and the last edits a server user record, restoring it in a finally block.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import com.google.gson.JsonObject;

import com.pelrinex.salesreport.SalesReportManager;
import com.pelrinex.salesreport.base.SalesConstant;
import com.pelrinex.salesreport.model.CommodityModel;
import com.pelrinex.salesreport.model.ProductCategoryModel;
import com.pelrinex.salesreport.model.ProductModel;
import com.pelrinex.salesreport.model.SubCategoriesModel;
import com.pelrinex.salesreport.store.SalesPreviewActivity;
import com.pelrinex.salesreport.store.SalesReportActivity;
import com.syrevel.retailplus.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The daily sales report (pelrinex) against the server stand-in, opened from its home tile with the
 * store picked in the chooser it asks for: gifts, product sales and competitors' prices entered,
 * previewed, submitted and shown on the report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class SalesReportJobsTest {

    /**
     * Held so the last test can edit a user record on the server directly; set once for the whole
     * class.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test, so all tests in the class share one server and its data,
        // including changes made by earlier tests.
        server = StartLauncher.server();
    }

    /** Opens the report from its home tile and picks the store in the store chooser it asks for. */
    private static Activity report(StartLauncher start, String store) throws Exception {
        // Opens with the staff right, then waits for the gift card, so callers can tap it straight
        // away.
        Activity report = report(start, store, 1L << 60);
        assertTrue(StartLauncher.waitFor(() -> report.findViewById(com.pelrinex.salesreport.R.id.cl_gift) != null));
        return report;
    }

    /** The report opened with these rights (1 << 60 a store's staff, 1 << 61 its leader), on the store picked. */
    private static Activity report(StartLauncher start, String store, long rights) throws Exception {
        // The static outlives each test in the JVM; resetting it gives every open the empty store
        // id a fresh app start has.
        SalesConstant.SELECT_STORE_ID = ""; // as the app starts
        // start.open returns the report activity built from the tile's intent.
        Activity report = start.open(start.tileIntent("27", rights, 0, R.string.Sales_Report));
        pickStore(start, report, store);
        return report;
    }

    /** Picks the store in the store chooser the report asks for, and hands it back. */
    private static void pickStore(StartLauncher start, Activity report, String store) throws Exception {
        // A one-element array lets the lambda below store the request it finds.
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        // Polls because the report asks for the chooser only after it has started; each read takes
        // the request off the queue.
        assertTrue(StartLauncher.waitFor(() -> (asked[0] = shadowOf(report).getNextStartedActivityForResult()) != null));
        // Robolectric also records the start on the application; taking it off there keeps a later
        // read of the application's started activities from returning this chooser start.
        shadowOf(report.getApplication()).getNextStartedActivity(); // the same start, as the app sees it
        // The request is resolved through the package manager and pinned to the class found, so
        // start.open builds the activity the system would pick.
        ResolveInfo target = report.getPackageManager().resolveActivity(asked[0].intent, PackageManager.MATCH_DEFAULT_ONLY);
        Activity chooser = start.open(new Intent(asked[0].intent).setClassName(target.activityInfo.packageName, target.activityInfo.name));
        ListView stores = chooser.findViewById(R.id.store_choose_list_view);
        // The store rows arrive from the server, so the check waits until the adapter holds at
        // least one.
        assertTrue(StartLauncher.waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getCount() > 0));
        // the store list fills the room down to the stores near by, the area list not shown
        int[] list = new int[2], near = new int[2];
        // Layout check: the list's top plus its height must equal the near-stores view's top, e.g.
        // list top 200 and height 600 puts that view at 800.
        stores.getLocationInWindow(list);
        chooser.findViewById(R.id.store_near_view).getLocationInWindow(near);
        assertEquals("the store list's bottom", near[1], list[1] + stores.getHeight());
        assertFalse(chooser.findViewById(R.id.domain_choose_list_view).isShown());
        assertFalse(chooser.findViewById(R.id.store_choose_imgview_previous).isShown());   // the area view's path row
        // tapRow finds the row by its shown text and taps it as a finger would.
        StartLauncher.tapRow(stores, store);
        // Robolectric does not pass a finished activity's result to its caller on its own, so the
        // chooser's code and intent are handed to the report against the original request.
        shadowOf(report).receiveResult(asked[0].intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** Waits until a row of the screen's lists shows text. */
    private static void listed(Activity screen, String text) throws Exception {
        // The text doubles as the failure message, naming the row that never appeared.
        assertTrue(text, StartLauncher.waitFor(() -> StartLauncher.rowTexts(screen).contains(text)));
    }

    /**
     * Sets the text at once, without key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void giftsEnteredAndSubmittedShowOnTheReport() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity report = report(start, "Harbour Street");
        StartLauncher.tap(report.findViewById(com.pelrinex.salesreport.R.id.cl_gift));
        // start.next returns the next activity the app started, here the gift list.
        Activity gifts = start.next();
        listed(gifts, "Travel kit");
        // With nothing entered yet, the bottom bar opens the input screen at the first gift.
        StartLauncher.tap(gifts.findViewById(com.pelrinex.salesreport.R.id.layout_bottom_duration));
        Activity input = start.next();
        start.shows(input, "Travel kit");
        StartLauncher.tap(input.findViewById(com.pelrinex.salesreport.R.id.title_text_save)); // nothing typed: nothing saved
        StartLauncher.idle();
        // The save press with empty fields must leave the input screen open.
        assertTrue(!input.isFinishing());
        type(input, com.pelrinex.salesreport.R.id.custom_editText_price, "3");
        type(input, com.pelrinex.salesreport.R.id.custom_editText_number, "37");
        // Save-and-next keeps the same input screen and moves it to the next gift.
        StartLauncher.tap(input.findViewById(com.pelrinex.salesreport.R.id.title_text_save_and_next));
        start.shows(input, "Tote bag");
        type(input, com.pelrinex.salesreport.R.id.custom_editText_price, "2");
        type(input, com.pelrinex.salesreport.R.id.custom_editText_number, "23");
        StartLauncher.tap(input.findViewById(com.pelrinex.salesreport.R.id.title_text_save));
        // Plain save ends entry and finishes the input screen.
        assertTrue(StartLauncher.waitFor(input::isFinishing));

        StartLauncher.tap(report.findViewById(com.pelrinex.salesreport.R.id.cl_gift));
        gifts = start.next();
        listed(gifts, "Tote bag");
        StartLauncher.tap(gifts.findViewById(com.pelrinex.salesreport.R.id.layout_bottom_duration));
        // With every gift entered, the same bar now opens the preview.
        Activity preview = start.next();
        // 60 is the stock typed for the two gifts: 37 + 23.
        listed(preview, "60");
        // Submitting from the preview starts the report screen again with the sent figures.
        StartLauncher.tap(preview.findViewById(com.pelrinex.salesreport.R.id.title_text_save));
        Activity submitted = start.next(SalesReportActivity.class);
        start.shows(submitted, "60"); // the day's stock
        // 5 is the given-out count typed into the price fields: 3 + 2.
        assertEquals("5", ((TextView) submitted.findViewById(com.pelrinex.salesreport.R.id.tv_gift_left)).getText().toString());
    }

    /** Types price and quantity into the input screen's sales row i. */
    private static void sold(Activity input, int i, String price, String quantity) {
        // Row i is the i-th child of input_layout, each with its own price and quantity fields;
        // row 1 exists only after btn_add_input_view has been tapped.
        View row = ((ViewGroup) input.findViewById(com.pelrinex.salesreport.R.id.input_layout)).getChildAt(i);
        ((EditText) row.findViewById(com.pelrinex.salesreport.R.id.custom_editText_price)).setText(price);
        ((EditText) row.findViewById(com.pelrinex.salesreport.R.id.custom_editText_number)).setText(quantity);
    }

    @Test
    public void productSalesEnteredRowByRowAndSubmittedShowOnTheReport() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity report = report(start, "Harbour Street");
        StartLauncher.tap(report.findViewById(com.pelrinex.salesreport.R.id.cl_sales));
        Activity products = start.next();
        listed(products, "Night cream");
        StartLauncher.tap(products.findViewById(com.pelrinex.salesreport.R.id.layout_bottom_duration));
        Activity input = start.next();
        start.shows(input, "Day cream");
        StartLauncher.tap(input.findViewById(com.pelrinex.salesreport.R.id.title_text_save_and_next)); // nothing typed
        // Save-and-next with nothing typed is refused with this toast, and the screen stays on Day
        // cream.
        assertEquals("Enter the stock left", ShadowToast.getTextOfLatestToast());
        // Day cream gets two sales rows, 4 at 12.5 and 3 at 20, and 9 left in stock.
        sold(input, 0, "12.5", "4");
        StartLauncher.tap(input.findViewById(com.pelrinex.salesreport.R.id.btn_add_input_view));
        sold(input, 1, "20", "3");
        type(input, com.pelrinex.salesreport.R.id.custom_product_number, "9");
        StartLauncher.tap(input.findViewById(com.pelrinex.salesreport.R.id.title_text_save_and_next));
        start.shows(input, "Night cream");
        sold(input, 0, "30", "1");
        type(input, com.pelrinex.salesreport.R.id.custom_product_number, "5");
        StartLauncher.tap(input.findViewById(com.pelrinex.salesreport.R.id.title_text_save_and_next));
        start.shows(input, "Vitamin serum");
        sold(input, 0, "45", "2");
        type(input, com.pelrinex.salesreport.R.id.custom_product_number, "4");
        StartLauncher.tap(input.findViewById(com.pelrinex.salesreport.R.id.title_text_save));
        assertTrue(StartLauncher.waitFor(input::isFinishing));

        StartLauncher.tap(report.findViewById(com.pelrinex.salesreport.R.id.cl_sales));
        products = start.next();
        // A product list row shows its entered sales and stock.
        listed(products, "Sold: 4"); // each sale of a product with its label: 4 at 12.5, 3 at 20
        listed(products, "Stock: 9"); // the stock left that was entered
        // Once all three products are entered, the list's title reads this.
        assertEquals("Submit the day's data", ((TextView) products.findViewById(com.pelrinex.salesreport.R.id.tv_title)).getText().toString());
        StartLauncher.tap(products.findViewById(com.pelrinex.salesreport.R.id.layout_bottom_duration));
        Activity preview = start.next(SalesPreviewActivity.class);
        // 50 + 60 + 30 + 90 = 230, shown as a float.
        listed(preview, "230.0"); // 4 x 12.5 + 3 x 20 + 30 + 2 x 45
        StartLauncher.tap(preview.findViewById(com.pelrinex.salesreport.R.id.title_text_save));
        Activity submitted = start.next(SalesReportActivity.class);
        assertTrue(StartLauncher.waitFor(() -> { // the report's figures are built once its answer is in
            TextView left = submitted.findViewById(com.pelrinex.salesreport.R.id.tv_sales_left);
            // contentEquals compares against the CharSequence without converting it to a String
            // first.
            return left != null && "230".contentEquals(left.getText());
        }));
        // 10 is the total quantity sold: 4 + 3 + 1 + 2.
        assertEquals("10", ((TextView) submitted.findViewById(com.pelrinex.salesreport.R.id.tv_sales_right)).getText().toString());
    }

    @Test
    public void thePreviewCountsWhatFollowsACategorySubcategoryOrProductWithNothingInIt() throws Exception {
        StartLauncher start = new StartLauncher();
        // Builds the preview's data by hand: a single sale of 3 at 1.5, placed after an empty
        // category, an empty subcategory and a product without sales.
        CommodityModel sale = new CommodityModel();
        sale.setSaleQuantity(3);
        sale.setUnitPrice(1.5f);
        ProductModel sold = new ProductModel();
        sold.setCommodities(Arrays.asList(sale));
        SubCategoriesModel creams = new SubCategoriesModel();
        creams.setProducts(Arrays.asList(new ProductModel(), sold));   // a product with no sales first
        ProductCategoryModel skin = new ProductCategoryModel();
        skin.setCategoryName("Skin care");
        skin.setSubCategories(Arrays.asList(new SubCategoriesModel(), creams));   // a subcategory with no products first
        ProductCategoryModel hair = new ProductCategoryModel();
        hair.setCategoryName("Hair care");   // a category with no subcategories first
        // The manager is a singleton, so the data set here would reach later tests unless it is
        // cleared.
        SalesReportManager reports = SalesReportManager.getInstance();
        // Cleared before filling, so keys left by an earlier test do not add categories, and
        // cleared again in finally.
        reports.clearSalesReportKeyData();
        try {
            // Each model is stored under a key and the key is then registered; hair goes first so
            // the empty category comes before skin.
            reports.setSalesReportData("t-hair", hair);
            reports.setSalesReportKeyData("t-hair");
            reports.setSalesReportData("t-skin", skin);
            reports.setSalesReportKeyData("t-skin");
            // Opened directly with an explicit intent, with no report or store pick.
            Activity preview = start.open(new Intent(RuntimeEnvironment.getApplication(), SalesPreviewActivity.class).putExtra("PreviewType", 1));
            listed(preview, "Skin care");
            // 3 × 1.5 = 4.5. This shows only if the preview steps past the empty entries before
            // the sale instead of stopping at them.
            listed(preview, "Sales: 4.5");
            listed(preview, "Sold: 3");
        } finally {
            reports.clearSalesReportKeyData();
        }
    }

    @Test
    public void aCompetitorPriceOfJustAPointIsRefusedAndTheScreenStays() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity report = report(start, "East Mall");   // a store whose competitor prices no other case enters
        StartLauncher.tap(report.findViewById(com.pelrinex.salesreport.R.id.cl_vie));
        Activity rivals = start.next();
        listed(rivals, "Rival serum");
        StartLauncher.tap(rivals.findViewById(com.pelrinex.salesreport.R.id.layout_bottom_duration));
        Activity input = start.next();
        start.shows(input, "Rival day cream");
        type(input, com.pelrinex.salesreport.R.id.custom_editText_price, ".");
        type(input, com.pelrinex.salesreport.R.id.custom_editText_number, "12");
        StartLauncher.tap(input.findViewById(com.pelrinex.salesreport.R.id.title_text_save_and_next));
        // Runs pending main-thread work, so a screen change would have happened before the check
        // below.
        StartLauncher.idle();
        start.shows(input, "Rival day cream");
        assertFalse(input.isFinishing());
    }

    @Test
    public void competitorPricesEnteredAndSubmittedCountOnTheReport() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity report = report(start, "Harbour Street");
        StartLauncher.tap(report.findViewById(com.pelrinex.salesreport.R.id.cl_vie));
        Activity rivals = start.next();
        listed(rivals, "Rival serum");
        StartLauncher.tap(rivals.findViewById(com.pelrinex.salesreport.R.id.layout_bottom_duration));
        Activity input = start.next();
        start.shows(input, "Rival day cream");
        type(input, com.pelrinex.salesreport.R.id.custom_editText_price, "0"); // a price of 0 is refused
        type(input, com.pelrinex.salesreport.R.id.custom_editText_number, "12");
        StartLauncher.tap(input.findViewById(com.pelrinex.salesreport.R.id.title_text_save_and_next));
        StartLauncher.idle();
        start.shows(input, "Rival day cream");
        // Only the price is typed again; the quantity of 12 is still in its field.
        type(input, com.pelrinex.salesreport.R.id.custom_editText_price, "289");
        StartLauncher.tap(input.findViewById(com.pelrinex.salesreport.R.id.title_text_save_and_next));
        start.shows(input, "Rival serum");
        type(input, com.pelrinex.salesreport.R.id.custom_editText_price, "405");
        type(input, com.pelrinex.salesreport.R.id.custom_editText_number, "7");
        StartLauncher.tap(input.findViewById(com.pelrinex.salesreport.R.id.title_text_save));
        assertTrue(StartLauncher.waitFor(input::isFinishing));

        StartLauncher.tap(report.findViewById(com.pelrinex.salesreport.R.id.cl_vie));
        Activity entered = start.next();
        listed(entered, "405");
        StartLauncher.tap(entered.findViewById(com.pelrinex.salesreport.R.id.layout_bottom_duration));
        // Submitting the competitor prices asks for confirmation; the positive button sends them
        // and the screen then finishes.
        StartLauncher.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(StartLauncher.waitFor(entered::isFinishing));
        // back on the report, the store picked again reloads it
        StartLauncher.tap(report.findViewById(com.pelrinex.salesreport.R.id.text_view_select_shop));
        pickStore(start, report, "Harbour Street");
        // 2 matches the two competitor products saved, Rival day cream and Rival serum.
        assertTrue(StartLauncher.waitFor(() -> "2".contentEquals(
                ((TextView) report.findViewById(com.pelrinex.salesreport.R.id.tv_vie_center)).getText())));
    }

    /** Enters the first gift (given out, stock) from the report's gift card and comes back to the report. */
    private static void firstGift(StartLauncher start, Activity report, String given, String stock) throws Exception {
        StartLauncher.tap(report.findViewById(com.pelrinex.salesreport.R.id.cl_gift));
        Activity gifts = start.next();
        StartLauncher.drain();   // the bar opens the first gift not entered, known once the gift list is in
        StartLauncher.tap(gifts.findViewById(com.pelrinex.salesreport.R.id.layout_bottom_duration));
        Activity input = start.next();
        type(input, com.pelrinex.salesreport.R.id.custom_editText_price, given);
        type(input, com.pelrinex.salesreport.R.id.custom_editText_number, stock);
        StartLauncher.tap(input.findViewById(com.pelrinex.salesreport.R.id.title_text_save));
        assertTrue(StartLauncher.waitFor(input::isFinishing));
        // The back button is pressed with a touch rather than a tap.
        StartLauncher.touch(gifts.findViewById(com.pelrinex.salesreport.R.id.btn_back));
        StartLauncher.back(report);
    }

    /**
     * Reads the given-out figure under any view: a pager page or a whole window.
     */
    private static String given(View page) {
        return ((TextView) page.findViewById(com.pelrinex.salesreport.R.id.tv_gift_left)).getText().toString();
    }

    /** Whether a page of the pager shows this many given out. */
    private static boolean aPageGives(ViewPager pages, String count) {
        // The pager keeps pages next to the selected one attached, so a match may come from a page
        // off screen; the tab checks below therefore also test the selected position.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (count.equals(given(pages.getChildAt(i)))) return true;
        }
        return false;
    }

    @Test
    public void staffSeeTheirOwnFiguresAndALeaderEachColleaguesInTabs() throws Exception {
        StartLauncher start = new StartLauncher();
        // Dana, the default user, gives 4 with stock 16 at East Mall.
        firstGift(start, report(start, "East Mall"), "4", "16"); // Dana, staff
        // Lee, staff at the same store: his own report, with no figures ("-- --") until he enters his gift
        SalesConstant.SELECT_STORE_ID = "";
        // This tileIntent form also names the user, so Lee opens his own report.
        Activity lee = start.open(start.tileIntent("u2", "lee", "Store2024", "27", 1L << 60, 0, R.string.Sales_Report));
        pickStore(start, lee, "East Mall");
        StartLauncher.drain();
        // Before Lee enters a gift his report shows no figure.
        assertEquals("-- --", given(lee.getWindow().getDecorView()));
        firstGift(start, lee, "7", "9");
        assertTrue(StartLauncher.waitFor(() -> "7".equals(given(lee.getWindow().getDecorView()))));

        // Dana with the leader's right: the store total and a tab per colleague
        Runnable restore = StartLauncher.keep();
        JsonObject dana = server.find("users", "UserId", "u1");
        // OR keeps the staff bit 60 and adds the leader bit 61.
        dana.addProperty("Rights", dana.get("Rights").getAsLong() | 1L << 61);
        try {
            Activity report = report(start, "East Mall", 1L << 61);
            assertTrue(StartLauncher.waitFor(() -> report.findViewById(com.pelrinex.salesreport.R.id.tl_name) != null
                    && ((TabLayout) report.findViewById(com.pelrinex.salesreport.R.id.tl_name)).getTabCount() == 3));
            TabLayout tabs = report.findViewById(com.pelrinex.salesreport.R.id.tl_name);
            assertEquals("Store total", tabs.getTabAt(0).getText().toString());
            ViewPager pages = report.findViewById(com.pelrinex.salesreport.R.id.view_pager);
            // 11 is the store total given out: Dana's 4 + Lee's 7.
            assertTrue(StartLauncher.waitFor(() -> aPageGives(pages, "11")));
            StartLauncher.tapText(tabs, "Lee Store");
            // Lee's tab sits at index 2 and must be selected before his 7 counts.
            assertTrue(StartLauncher.waitFor(() -> tabs.getSelectedTabPosition() == 2 && aPageGives(pages, "7")));
            StartLauncher.tapText(tabs, "Dana Demo");
            assertTrue(StartLauncher.waitFor(() -> tabs.getSelectedTabPosition() == 1 && aPageGives(pages, "4")));
        } finally {
            // Runs even when an assertion fails, so Dana's leader right does not reach other
            // tests.
            restore.run();
        }
    }
}
