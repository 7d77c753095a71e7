package com.lanmerel.http;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lanmerel.bean.Login;
import com.lanmerel.bean.LoginBean;
import com.lanmerel.bean.RequestStoreListBean;
import com.lanmerel.bean.StoreListBean;
import com.lanmerel.bean.pfc.YHPFCRBean;
import com.lanmerel.manager.LoginManager;
import com.lanmerel.utils.ParamsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.LanmerelEndpoints;
import stubserver.StubServer;

/** The analytics sub-app's sign-in and data calls, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class YHApiServiceTest {

    private StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        LanmerelEndpoints.register(server);
        server.start();
        YHHttpService.apiBaseUrl = server.url() + "/api/data/";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private YHApiService api() {
        return YHHttpService.getInstance().createServiceFrom(YHApiService.class);
    }

    private LoginBean login(String password) {
        Login login = new Login();
        login.setEmail("demo.user@mail.example");
        login.setPassword(password);
        return api().login(login).blockingFirst();
    }

    @Test
    public void theDemoLoginGivesATokenThatListsTheUsersStoresAndTheirSummedSales() {
        LoginBean loginBean = login("YOUR_PASSWORD");
        assertEquals(1, loginBean.getStatus());
        LoginManager.getInstance().saveLoginInfo(context, loginBean);

        RequestStoreListBean request = new RequestStoreListBean();
        request.setToken(LoginManager.getInstance().getToken(context));
        request.setUser_id(LoginManager.getInstance().getUserId(context));
        StoreListBean stores = api().requestStoreList(request).blockingFirst();
        assertEquals(1, stores.getStatus());
        assertEquals(2, stores.getStores().size());
        assertEquals("hot_area", stores.getStores().get(0).getSensors().get(0).getConsole_name());
        LoginManager.getInstance().saveStoreList(context, stores);

        // Monday 2024-05-06 and Saturday 2024-05-11, sales of both stores summed
        JsonResult<List<YHPFCRBean>> data = api().requestPerformanceData(ParamsUtils.with(context)
                .setDate(Arrays.asList("2024-05-06", "2024-05-11")).setChartType(Collections.singletonList("kpi"))
                .setMergeType("sum").setPreProcessData(Collections.singletonList("sales")).setPreProcessType("pos")
                .build()).blockingFirst();
        assertEquals(1, data.getStatus());
        List<Float> row = data.getRetrived().get(0).getData().get(0).getSales().getRow();
        assertEquals(Arrays.asList(38200f, 57300f), row);
    }

    @Test
    public void aWrongPasswordIsRefusedAndAnUnknownTokenAnswersLogInAgain() {
        LoginBean refused = login("wrong");
        assertEquals(0, refused.getStatus());
        assertEquals("Wrong e-mail or password", refused.getError_message());

        RequestStoreListBean request = new RequestStoreListBean();
        request.setToken(new com.google.gson.Gson().fromJson("{\"token\":\"forged\"}", com.lanmerel.bean.base.TokenBean.class));
        assertEquals(0, api().requestStoreList(request).blockingFirst().getStatus());
    }
}
