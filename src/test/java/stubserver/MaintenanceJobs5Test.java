package stubserver;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.syrevel.retailplus.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Maintenance jobs reached from the maintenance home, as a user does them (seed:
 * stubs/stubserver/maintenance.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class MaintenanceJobs5Test {

    @BeforeClass
    public static void server() throws Exception {
        StartLauncher.server();
    }

    /** A search narrows the home's request list; cancelling the search lists every request again. */
    @Test
    public void cancellingASearchListsEveryRequestAgain() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity mnt = MaintenanceJobsTest.openMaintenance(start);
        ListView home = mnt.findViewById(R.id.mnt_act_main_lv_events);
        assertTrue(StartLauncher.waitFor(() -> home.getAdapter() != null && StartLauncher.rowTexts(home).contains("Fitting room door sticks")));
        StartLauncher.tap(shown(mnt, R.id.mnt_act_main_iv_tosearch));
        ((EditText) shown(mnt, R.id.search_bar_edttxt)).setText("lamp");
        StartLauncher.tap(shown(mnt, R.id.search_bar_imgview_rightsearch));
        assertTrue(StartLauncher.waitFor(() -> !StartLauncher.rowTexts(home).contains("Fitting room door sticks")));
        StartLauncher.tap(shown(mnt, R.id.mnt_act_main_tv_canclesearch));
        assertTrue(StartLauncher.waitFor(() -> StartLauncher.rowTexts(home).contains("Fitting room door sticks")));
        assertTrue(StartLauncher.rowTexts(home).contains("Ceiling lamp flickers"));
    }

    /** The first shown view with this id on the screen (the home's tabs repeat ids). */
    private static View shown(Activity screen, int id) {
        View v = shown(screen.getWindow().getDecorView(), id);
        assertTrue(v != null);
        return v;
    }

    private static View shown(View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }
}
