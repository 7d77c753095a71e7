/*
 * Builds a widget data request through ParamsUtils for a saved login and a saved two-store list,
 * then checks the token, the row type and the one source it carries. ParamsUtils.with gets only
 * the context, so the token and the stores in the request can come only from what LoginManager
 * saved before build().
 */
package com.lanmerel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.lanmerel.bean.LoginBean;
import com.lanmerel.bean.StoreListBean;
import com.lanmerel.bean.base.BaseRequestBean;
import com.lanmerel.bean.base.RequestSourceBean;
import com.lanmerel.bean.pfc.PFCSourceBean;
import com.lanmerel.manager.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** The body of a /api/widget/data request, built for the logged-in user's stores. */
@RunWith(RobolectricTestRunner.class)
public class ParamsUtilsTest {

    @Test
    public void aHeatMapRequestCarriesTheSavedTokenAndEveryStoreSelectedWithoutSensors() {
        Context context = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        // The request should carry the token nested under "token" ("tk"), not the top-level
        // user_id.
        LoginManager.getInstance().saveLoginInfo(context, gson.fromJson(
                "{\"status\":1,\"user_id\":\"u1\",\"token\":{\"token\":\"tk\",\"user_id\":\"u1\"}}", LoginBean.class));
        // Store s1 has one sensor and s2 has none, yet the test expects both stores in the source
        // and no sensors on either.
        LoginManager.getInstance().saveStoreList(context, gson.fromJson(
                "{\"status\":1,\"stores\":[{\"store_id\":\"s1\",\"store_name\":\"North\",\"register_key\":\"k1\","
                        + "\"tag_ids\":[\"t\"],\"sensors\":[{\"sensor_name\":\"cam\",\"console_name\":\"hot_area\",\"activated\":true}]},"
                        + "{\"store_id\":\"s2\",\"store_name\":\"South\"}]}", StoreListBean.class));

        // Each setter returns the builder, so the chain ends in build(); the date, chart type and
        // pre-process data are each a one-element list.
        BaseRequestBean request = ParamsUtils.with(context).setDataRange("ww").setDataUnit("ww")
                .setDate(Collections.singletonList("2024-05-01")).setDateDisplay("today").setRowType("picture")
                .setCaption("cam").setChartType(Collections.singletonList("picture")).setMergeType("sum")
                .setPreProcessData(Collections.singletonList("background")).setPreProcessType("hot_area").build();

        assertEquals("tk", request.getToken().getToken());
        assertEquals("picture", request.getData().getRow_type());
        RequestSourceBean source = request.getData().getSource().get(0);
        assertEquals("hot_area", source.getPreprocess_type());
        assertEquals("sum", source.getMerge_type());
        List<?> stores = source.getSources();
        assertEquals(2, stores.size());
        // Stores stay in their saved order, so index 0 is s1, and the cast shows each is held as a
        // PFCSourceBean.
        PFCSourceBean north = (PFCSourceBean) stores.get(0);
        assertEquals("s1", north.getStore_id());
        assertTrue(north.isSelected());
        // Sensors are null rather than taken from the saved store, and Gson leaves null fields out
        // of its JSON.
        assertEquals(null, north.getSensors());
        // The second store is checked through Gson output, so its name has to survive
        // serialization.
        assertTrue(gson.toJson(request).contains("\"store_name\":\"South\""));
    }
}
