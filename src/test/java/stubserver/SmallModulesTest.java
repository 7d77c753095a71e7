package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanmerel.activity.LanmeRelMainActivity;
import com.lanmerel.activity.LanmeRelStoreActivity;
import com.lanmerel.manager.LoginManager;
import com.pelrinex.salesreport.store.SalesReportActivity;
import com.syrevel.retailplus.R;
import com.syrevel.rutils.twe.TWEChooseStoreActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The small modules' entry screens against the server stand-in, started as the program or the
 * manifest starts them: the sales report from its home tile, and the YanHua analytics sub-app from
 * its own launcher entry (demo sign-in, then its store dashboard).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class SmallModulesTest {

    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartLauncher.server();
    }

    /** The first shown view under v whose text is text, or null. */
    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theSalesReportTileOpensTheReportWhichAsksForTheStoreByTheManifestsChooser() throws Exception {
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
            pressed.performClick();

            Activity report = start.next();
            assertEquals(SalesReportActivity.class, report.getClass());
            ShadowActivity.IntentForResult chooser = shadowOf(report).getNextStartedActivityForResult();
            assertEquals(113, chooser.requestCode);
            ResolveInfo target = report.getPackageManager().resolveActivity(chooser.intent, PackageManager.MATCH_DEFAULT_ONLY);
            assertEquals(TWEChooseStoreActivity.class.getName(), target.activityInfo.name);
        } finally {
            user.addProperty("Rights", rights);
            owner.getAsJsonArray("ModelList").remove(owner.getAsJsonArray("ModelList").size() - 1);
        }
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
        Activity dashboard = start.next();
        assertEquals(LanmeRelStoreActivity.class, dashboard.getClass());
        RecyclerView rows = dashboard.findViewById(R.id.recycler_view);
        assertTrue(StartLauncher.waitFor(() -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1000, 4000);
            View sales = rows.getChildCount() > 2 ? rows.getChildAt(2) : null;
            return sales != null && ((TextView) sales.findViewById(R.id.pre_item_today_num)).getText().toString().startsWith("$");
        }));
        start.write(dashboard);
    }
}
