package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanmerel.activity.LanmeRelMainActivity;
import com.lanmerel.activity.LanmeRelReportOneWeekAnalysisActivity;
import com.lanmerel.activity.LanmeRelStoreActivity;
import com.lanmerel.bean.Login;
import com.lanmerel.bean.LoginBean;
import com.lanmerel.bean.RequestStoreListBean;
import com.lanmerel.bean.StoreListBean;
import com.lanmerel.bean.base.TokenBean;
import com.lanmerel.bean.pfc.YHPFCRBean;
import com.lanmerel.fragment.LanmeRelBranchShopFragment;
import com.lanmerel.http.JsonResult;
import com.lanmerel.http.YHApiService;
import com.lanmerel.http.YHHttpService;
import com.lanmerel.manager.LoginManager;
import com.lanmerel.utils.ParamsUtils;
import com.syrevel.retailplus.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The YanHua analytics sub-app (lanmerel) against the server stand-in: its own launcher entry
 * (demo sign-in, then its store dashboard with its performance and branch tabs), its composite report, and its calls (sign-in, store
 * list, summed figures).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class LanmerelJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        StartLauncher.server();
    }

    /** Opens the manifest's launcher entry of cls, as the home screen does. */
    private static Activity openEntry(StartLauncher start, Class<?> cls) throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            if (entry.activityInfo.name.equals(cls.getName())) {
                return start.open(new Intent(main).setClassName(entry.activityInfo.packageName, entry.activityInfo.name)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
        throw new AssertionError("no launcher entry " + cls.getName());
    }

    @Test
    public void theAnalyticsEntrySignsInWithTheDemoAccountAndShowsItsStoresFiguresOnTheDashboard() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity yanHua = openEntry(start, LanmeRelMainActivity.class);
        TextView log = yanHua.findViewById(com.fenvofen.R.id.text);

        yanHua.findViewById(R.id.login).performClick();
        String success = yanHua.getString(com.syrevel.rpsdk.R.string.login_success);
        assertTrue(StartLauncher.waitFor(() -> log.getText().toString().contains(success)));
        yanHua.findViewById(R.id.login_other).performClick();
        assertTrue(StartLauncher.waitFor(() -> log.getText().toString().contains("storeList")
                && log.getText().toString().contains("accountManager")));
        assertEquals(2, LoginManager.getInstance().getStoreList(yanHua).getStores().size());

        // the store dashboard: eight performance rows, each today's figure against yesterday's
        yanHua.findViewById(R.id.button_ke_liu).performClick();
        LanmeRelStoreActivity dashboard = (LanmeRelStoreActivity) start.next();
        RecyclerView rows = dashboard.findViewById(R.id.recycler_view);
        assertTrue(StartLauncher.waitFor(() -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1000, 4000);
            View sales = rows.getChildCount() > 2 ? rows.getChildAt(2) : null;
            return sales != null && ((TextView) sales.findViewById(R.id.pre_item_today_num)).getText().toString().startsWith("$");
        }));
        start.write(dashboard);

        // the branch analysis tab: one row per store
        RadioGroup tabs = dashboard.findViewById(R.id.yan_hua_bottom_layout).findViewById(com.fenvofen.R.id.radio);
        tabs.getChildAt(1).performClick();
        StartLauncher.idle();
        RecyclerView branches = dashboard.getSupportFragmentManager().findFragmentByTag(LanmeRelBranchShopFragment.class.getName())
                .getView().findViewById(R.id.recycler_view);
        assertTrue(StartLauncher.waitFor(() -> {
            branches.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            branches.layout(0, 0, 1000, 4000);
            return branches.getChildCount() == 2 && "Harbour Mall".contentEquals(
                    ((TextView) branches.getChildAt(1).findViewById(R.id.text_view_2)).getText());
        }));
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

    /** Signs in with the demo account and keeps the session and the user's stores, as LanmeRelMainActivity does. */
    private StoreListBean signedIn() {
        LoginBean loginBean = login("YOUR_PASSWORD");
        assertEquals(1, loginBean.getStatus());
        LoginManager.getInstance().saveLoginInfo(context, loginBean);
        RequestStoreListBean request = new RequestStoreListBean();
        request.setToken(LoginManager.getInstance().getToken(context));
        request.setUser_id(LoginManager.getInstance().getUserId(context));
        StoreListBean stores = api().requestStoreList(request).blockingFirst();
        LoginManager.getInstance().saveStoreList(context, stores);
        return stores;
    }

    @Test
    public void theDemoLoginGivesATokenThatListsTheUsersStoresAndTheirSummedSales() {
        StoreListBean stores = signedIn();
        assertEquals(1, stores.getStatus());
        assertEquals("hot_area", stores.getStores().get(0).getSensors().get(0).getConsole_name());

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
        request.setToken(new Gson().fromJson("{\"token\":\"forged\"}", TokenBean.class));
        assertEquals(0, api().requestStoreList(request).blockingFirst().getStatus());
    }

    @Test
    public void theCompositeReportMenuOpensTheWeeksAnalysisWithItsFigures() throws Exception {
        signedIn();
        StartLauncher start = new StartLauncher();
        Activity dashboard = start.open(new Intent(context, LanmeRelStoreActivity.class));
        RadioGroup tabs = dashboard.findViewById(R.id.yan_hua_bottom_layout).findViewById(com.fenvofen.R.id.radio);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the first tab asks for its figures
        tabs.getChildAt(3).performClick();
        StartLauncher.idle();
        dashboard.findViewById(R.id.text_view_one_week_analysis).performClick();

        Activity week = start.next();
        assertEquals(LanmeRelReportOneWeekAnalysisActivity.class, week.getClass());
        RecyclerView grid = week.findViewById(R.id.recycler_view_top);
        boolean shown = (StartLauncher.waitFor(() -> {
            grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1000, 2000);
            TextView traffic = grid.getChildCount() > 0 ? grid.getChildAt(0).findViewById(R.id.tv_title_num) : null;
            return traffic != null && traffic.getText().length() > 0 && !"--".contentEquals(traffic.getText());
        }));
        start.write(week);
        assertTrue(shown);
    }
}
