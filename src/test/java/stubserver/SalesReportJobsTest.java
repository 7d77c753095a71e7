package stubserver;

import static stubserver.StartLauncher.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrinex.salesreport.SaleReportChooseStore;
import com.pelrinex.salesreport.base.SalesConstant;
import com.pelrinex.salesreport.model.CommodityModel;
import com.pelrinex.salesreport.model.RequestGoodListModel;
import com.pelrinex.salesreport.model.SaleReportCategoryModel;
import com.pelrinex.salesreport.model.StoreProductModel;
import com.pelrinex.salesreport.store.SalesPreviewActivity;
import com.pelrinex.salesreport.store.SalesReportActivity;
import com.pelrinex.salesreport.tools.DateFormatTools;
import com.syrevel.retailplus.R;
import com.syrevel.rutils.twe.TWEChooseStoreActivity;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.network.HttpProxy;
import com.zenvovio.retailplus.net.network.ICallBack;
import com.zenvovio.retailplus.net.network.RetrofitFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The daily sales report (pelrinex) against the server stand-in: opened from its home tile, the
 * store asked for and the user's sales of the day shown, and its HttpProxy calls (saves, day
 * totals, submit).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class SalesReportJobsTest {

    private static StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        server = StartLauncher.server();
    }

    /** The company server's address and the session of the seeded user u1, as after sign-in. */
    private static void signedIn() throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(server.url() + "/User/Login").openConnection();
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/json");
        JsonObject envelope = new JsonObject();
        envelope.addProperty("Sid", "");
        envelope.addProperty("IsEncrypt", 0);
        envelope.addProperty("Value", "{\"Data\":{\"OwnerId\":\"O1\",\"UserName\":\"demo\","
                + "\"PassWord\":\"094726adaad172e2842bcae473aa9e71\"}}");
        con.getOutputStream().write(envelope.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject reply = JsonParser.parseString(new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject();
        String token = JsonParser.parseString(reply.get("Value").getAsString()).getAsJsonObject()
                .getAsJsonObject("Data").get("AuthToken").getAsString();
        ConstantNet.SERVER_TOKEN = token;
        RetrofitFactory.TOKEN = token;
        ConstantNet.SERVER_PORT_OWNER = server.url() + "/RetailPlusAPI/";
    }

    private String post(int code, Object data) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        Map<String, Object> map = new HashMap<>();
        map.put("Data", data);
        HttpProxy.getInstance().post(context, ConstantNet.SERVER_PORT_OWNER, code, map, new ICallBack() {
            @Override
            public void onSuccess(String value) {
                result.set(value);
            }

            @Override
            public void onFailure(String errMsg) {
                result.set("failed: " + errMsg);
            }
        });
        StartLauncher.waitFor(() -> result.get() != null);
        return result.get();
    }

    private static CommodityModel sold(int quantity, float price) {
        CommodityModel c = new CommodityModel();
        c.setSaleQuantity(quantity);
        c.setUnitPrice(price);
        return c;
    }

    private static StoreProductModel product(String id, String date, CommodityModel... sold) {
        StoreProductModel product = new StoreProductModel();
        product.setProductId(id);
        product.setStoreId("S1");
        product.setDate(date);
        product.setCommodities(Arrays.asList(sold));
        return product;
    }

    @Test
    public void asksForTheStoreAndThenShowsTheUsersSalesOfTheDay() throws Exception {
        signedIn();
        SalesConstant.SELECT_STORE_ID = "";
        // the user's rights allow the report without the field setting
        context.getSharedPreferences("SalesReport", Context.MODE_PRIVATE).edit().putLong("Right", 0x4000L).commit();
        post(9, product("p-2", DateFormatTools.getCurrentTimeLocal(), sold(3, 360f)));
        SalesReportActivity activity = Robolectric.buildActivity(SalesReportActivity.class,
                new Intent(context, SalesReportActivity.class)).setup().get();

        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals("com.syrevel.retailplus.twe.TWEChooseStoreActivity", chooser.intent.getAction());
        assertEquals(113, chooser.requestCode);

        SaleReportChooseStore store = new SaleReportChooseStore();
        store.setStoreId("S1");
        store.setStoreName("East Mall");
        store.setStoreAddress("1 Mall Road");
        shadow.receiveResult(chooser.intent, 10, new Intent().putExtra("object", store));

        TextView name = activity.findViewById(com.pelrinex.salesreport.R.id.tv_store_name);
        assertEquals("East Mall", name.getText().toString());
        StartLauncher.waitFor(() -> {
            TextView sales = activity.findViewById(com.pelrinex.salesreport.R.id.tv_sales_left);
            TextView count = activity.findViewById(com.pelrinex.salesreport.R.id.tv_sales_right);
            return sales != null && "1080".equals(sales.getText().toString())
                    && count != null && "3".equals(count.getText().toString());
        });
        assertEquals("1080", ((TextView) activity.findViewById(com.pelrinex.salesreport.R.id.tv_sales_left)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(com.pelrinex.salesreport.R.id.tv_sales_right)).getText().toString());
    }

    @Test
    public void savedSalesMakeTheStoresDayTotalAndASubmittedDayCannotBeChanged() throws Exception {
        signedIn();
        StoreProductModel product = product("p-1", "2024/05/06", sold(2, 320f), sold(1, 300f));
        assertEquals(0, new Gson().fromJson(post(9, product), SaleReportCategoryModel.class).getCode());

        RequestGoodListModel day = new RequestGoodListModel();
        day.setStoreId("S1");
        day.setDate("2024/05/06");
        SaleReportCategoryModel report = new Gson().fromJson(post(15, day), SaleReportCategoryModel.class);
        assertEquals("940.0", report.getData().getAll().getCommodityRecord().getAmount());
        assertEquals("3", report.getData().getAll().getCommodityRecord().getQuantity());
        assertEquals("Dana Demo", report.getData().getUsers().get(0).getUserName());

        post(12, day);
        assertTrue(new Gson().fromJson(post(15, day), SaleReportCategoryModel.class)
                .getData().getAll().getCommodityRecord().isSubmit());
        assertEquals(1, new Gson().fromJson(post(9, product), SaleReportCategoryModel.class).getCode());
    }

    /** Opens the report from its home tile and picks the store in the store chooser it asks for. */
    private static Activity report(StartLauncher start, String store) throws Exception {
        SalesConstant.SELECT_STORE_ID = ""; // as the app starts
        Activity report = start.open(start.tileIntent("27", 1L << 60, 0, R.string.Sales_Report));
        pickStore(start, report, store);
        assertTrue(StartLauncher.waitFor(() -> report.findViewById(com.pelrinex.salesreport.R.id.cl_gift) != null));
        return report;
    }

    /** Picks the store in the store chooser the report asks for, and hands it back. */
    private static void pickStore(StartLauncher start, Activity report, String store) throws Exception {
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        assertTrue(StartLauncher.waitFor(() -> (asked[0] = shadowOf(report).getNextStartedActivityForResult()) != null));
        shadowOf(report.getApplication()).getNextStartedActivity(); // the same start, as the app sees it
        ResolveInfo target = report.getPackageManager().resolveActivity(asked[0].intent, PackageManager.MATCH_DEFAULT_ONLY);
        Activity chooser = start.open(new Intent(asked[0].intent).setClassName(target.activityInfo.packageName, target.activityInfo.name));
        ListView stores = chooser.findViewById(R.id.store_choose_list_view);
        assertTrue(StartLauncher.waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getCount() > 0));
        StartLauncher.pick(stores, store);
        shadowOf(report).receiveResult(asked[0].intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** Waits until a row of the screen's lists shows text. */
    private static void listed(Activity screen, String text) throws Exception {
        assertTrue(text, StartLauncher.waitFor(() -> StartLauncher.rowTexts(screen).contains(text)));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void giftsEnteredAndSubmittedShowOnTheReport() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity report = report(start, "Harbour Street");
        StartLauncher.tap(report.findViewById(com.pelrinex.salesreport.R.id.cl_gift));
        Activity gifts = start.next();
        listed(gifts, "Travel kit");
        StartLauncher.tap(gifts.findViewById(com.pelrinex.salesreport.R.id.layout_bottom_duration));
        Activity input = start.next();
        start.shows(input, "Travel kit");
        StartLauncher.tap(input.findViewById(com.pelrinex.salesreport.R.id.title_text_save)); // nothing typed: nothing saved
        StartLauncher.idle();
        assertTrue(!input.isFinishing());
        type(input, com.pelrinex.salesreport.R.id.custom_editText_price, "3");
        type(input, com.pelrinex.salesreport.R.id.custom_editText_number, "37");
        StartLauncher.tap(input.findViewById(com.pelrinex.salesreport.R.id.title_text_save_and_next));
        start.shows(input, "Tote bag");
        type(input, com.pelrinex.salesreport.R.id.custom_editText_price, "2");
        type(input, com.pelrinex.salesreport.R.id.custom_editText_number, "23");
        StartLauncher.tap(input.findViewById(com.pelrinex.salesreport.R.id.title_text_save));
        assertTrue(StartLauncher.waitFor(input::isFinishing));

        StartLauncher.tap(report.findViewById(com.pelrinex.salesreport.R.id.cl_gift));
        gifts = start.next();
        listed(gifts, "Tote bag");
        StartLauncher.tap(gifts.findViewById(com.pelrinex.salesreport.R.id.layout_bottom_duration));
        Activity preview = start.next();
        listed(preview, "60");
        StartLauncher.tap(preview.findViewById(com.pelrinex.salesreport.R.id.title_text_save));
        Activity submitted = start.next(SalesReportActivity.class);
        start.shows(submitted, "60"); // the day's stock
        assertEquals("5", ((TextView) submitted.findViewById(com.pelrinex.salesreport.R.id.tv_gift_left)).getText().toString());
    }

    /** Types price and quantity into the input screen's sales row i. */
    private static void sold(Activity input, int i, String price, String quantity) {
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
        assertEquals("请输入剩余库存", ShadowToast.getTextOfLatestToast());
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
        listed(products, "Night cream");
        StartLauncher.tap(products.findViewById(com.pelrinex.salesreport.R.id.layout_bottom_duration));
        Activity preview = start.next(SalesPreviewActivity.class);
        listed(preview, "230.0"); // 4 x 12.5 + 3 x 20 + 30 + 2 x 45
        StartLauncher.tap(preview.findViewById(com.pelrinex.salesreport.R.id.title_text_save));
        Activity submitted = start.next(SalesReportActivity.class);
        assertTrue(StartLauncher.waitFor(() -> { // the report's figures are built once its answer is in
            TextView left = submitted.findViewById(com.pelrinex.salesreport.R.id.tv_sales_left);
            return left != null && "230".contentEquals(left.getText());
        }));
        assertEquals("10", ((TextView) submitted.findViewById(com.pelrinex.salesreport.R.id.tv_sales_right)).getText().toString());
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
        StartLauncher.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(StartLauncher.waitFor(entered::isFinishing));
        // back on the report, the store picked again reloads it
        StartLauncher.tap(report.findViewById(com.pelrinex.salesreport.R.id.text_view_select_shop));
        pickStore(start, report, "Harbour Street");
        assertTrue(StartLauncher.waitFor(() -> "2".contentEquals(
                ((TextView) report.findViewById(com.pelrinex.salesreport.R.id.tv_vie_center)).getText())));
    }
}
