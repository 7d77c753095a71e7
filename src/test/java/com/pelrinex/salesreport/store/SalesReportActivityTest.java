package com.pelrinex.salesreport.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelrinex.salesreport.R;
import com.pelrinex.salesreport.SaleReportChooseStore;
import com.pelrinex.salesreport.base.SalesConstant;
import com.pelrinex.salesreport.tools.DateFormatTools;
import com.syrevel.retailplus.BuildConfig;
import com.zenvovio.retailplus.net.ConstantNet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import com.pelrinex.salesreport.model.CommodityModel;
import com.pelrinex.salesreport.model.StoreProductModel;
import com.zenvovio.retailplus.net.network.HttpProxy;
import com.zenvovio.retailplus.net.network.ICallBack;

import stubserver.StubServer;

/** The daily sales report, opened from its home tile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SalesReportActivityTest {

    private StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = SalesServer.start();
        // what CCPApplication.setConstantParams gives the module
        SalesConstant.START_ACTIVITY_INTENT_FILTER_CHOOSE_STORE = BuildConfig.APP_TWE_UTIL;
        SalesConstant.SELECT_STORE_ID = "";
        // the user's rights allow the report without the field setting
        context.getSharedPreferences("SalesReport", Context.MODE_PRIVATE).edit().putLong("Right", 0x4000L).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void saveTodaysSale() throws InterruptedException {
        StoreProductModel product = new StoreProductModel();
        product.setProductId("p-2");
        product.setStoreId("S1");
        product.setDate(DateFormatTools.getCurrentTimeLocal());
        CommodityModel sold = new CommodityModel();
        sold.setSaleQuantity(3);
        sold.setUnitPrice(360f);
        product.setCommodities(java.util.Collections.singletonList(sold));
        Map<String, Object> map = new HashMap<>();
        map.put("Data", product);
        AtomicBoolean done = new AtomicBoolean();
        HttpProxy.getInstance().post(context, ConstantNet.SERVER_PORT_OWNER, 9, map, new ICallBack() {
            @Override
            public void onSuccess(String data) {
                done.set(true);
            }

            @Override
            public void onFailure(String errMsg) {
                done.set(true);
            }
        });
        for (int i = 0; i < 100 && !done.get(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void asksForTheStoreAndThenShowsTheUsersSalesOfTheDay() throws Exception {
        saveTodaysSale();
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

        TextView name = activity.findViewById(R.id.tv_store_name);
        assertEquals("East Mall", name.getText().toString());
        TextView sales = null;
        for (int i = 0; i < 100; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
            sales = activity.findViewById(R.id.tv_sales_left);
            TextView count = activity.findViewById(R.id.tv_sales_right);
            if (sales != null && "1080".equals(sales.getText().toString())
                    && count != null && "3".equals(count.getText().toString())) break;
        }
        assertEquals("1080", sales.getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_sales_right)).getText().toString());
    }
}
