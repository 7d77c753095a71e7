package com.pelrinex.salesreport.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.pelrinex.salesreport.model.CommodityModel;
import com.pelrinex.salesreport.model.RequestGoodListModel;
import com.pelrinex.salesreport.model.SaleReportCategoryModel;
import com.pelrinex.salesreport.model.StoreProductModel;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.network.HttpProxy;
import com.zenvovio.retailplus.net.network.ICallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** The daily sales report's calls (HttpProxy codes) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SalesReportServerTest {

    private StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = SalesServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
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
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    private static CommodityModel sold(int quantity, float price) {
        CommodityModel c = new CommodityModel();
        c.setSaleQuantity(quantity);
        c.setUnitPrice(price);
        return c;
    }

    @Test
    public void savedSalesMakeTheStoresDayTotalAndASubmittedDayCannotBeChanged() throws Exception {
        StoreProductModel product = new StoreProductModel();
        product.setProductId("p-1");
        product.setStoreId("S1");
        product.setDate("2024/05/06");
        product.setCommodities(Arrays.asList(sold(2, 320f), sold(1, 300f)));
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
