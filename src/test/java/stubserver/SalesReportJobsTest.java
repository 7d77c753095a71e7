package stubserver;

import static stubserver.StartLauncher.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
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

    /** The company server's address and the session of the seeded user U1, as after sign-in. */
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
    public void theHomeTileOpensTheReportWhichAsksForTheStoreByTheManifestsChooser() throws Exception {
        // The company has the sales-report module and the user the staff right (bit 60).
        JsonObject owner = server.find("owners", "OwnerId", "O1");
        JsonObject user = server.find("users", "UserId", "U1");
        long rights = user.get("Rights").getAsLong();
        owner.getAsJsonArray("ModelList").add(JsonParser.parseString(
                "{\"ModuleCode\":\"27\",\"ModuleName\":\"Sales report\",\"SortNo\":6,\"Usable\":true,\"Tips\":\"\"}"));
        user.addProperty("Rights", rights | 1L << 60);
        try {
            StartLauncher start = new StartLauncher();
            start.launch();
            Activity login = start.next();
            start.signIn(login, "Demo Retail Co.", "demo", "Retail2024");
            Activity main = start.next();
            String name = main.getString(R.string.Sales_Report);
            View[] tile = new View[1];
            assertTrue(StartLauncher.waitFor(() -> (tile[0] = withText(main.getWindow().getDecorView(), name)) != null));
            View pressed = tile[0];
            while (!pressed.hasOnClickListeners()) pressed = (View) pressed.getParent();
            // the tap drop of fast repeats (SingleClick) remembers taps of earlier tests in this sandbox
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            pressed.performClick();

            Activity report = start.next();
            assertEquals(SalesReportActivity.class, report.getClass());
            ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
            assertTrue(StartLauncher.waitFor(() -> (asked[0] = shadowOf(report).getNextStartedActivityForResult()) != null));
            Intent chooser = asked[0].intent;
            ResolveInfo target = report.getPackageManager().resolveActivity(chooser, PackageManager.MATCH_DEFAULT_ONLY);
            assertEquals(TWEChooseStoreActivity.class.getName(), target.activityInfo.name);
        } finally {
            user.addProperty("Rights", rights);
            owner.getAsJsonArray("ModelList").remove(owner.getAsJsonArray("ModelList").size() - 1);
        }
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
}
