package stubserver;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.syrevel.bo.Control;
import com.syrevel.module.upload.BackUploadManagerActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.backupload.DBControl;
import com.syrevel.rutils.DashboardViewActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The shared base's screens, signed in as the seeded user U1 against the server stand-in, each
 * started with the Intent its caller builds: the upload manager (upload icon of the Home and VM
 * tiles) and the dashboard (Home tile, "Index" 1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class BaseJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartLauncher.server();
    }

    private final StartLauncher start = new StartLauncher();

    @Before
    public void signedIn() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.syrevel.retailplus.com.squareup.picasso");
        start.launch();
        start.signIn(start.next(), "Demo Retail Co.", "demo", "Retail2024");
        start.next();
    }

    @Test
    public void uploadManagerListsTheUsersPendingUploads() throws Exception {
        String me = Control.getControl().getmUserDeatilInfo().getUserId();
        DBControl.getControl().insertJson("up-1", "VisualDisplay/AddVisualDisplay", "{}", "2026-12-15 09:00:00",
                "1.2M", 2, "Window display East Mall", 0, me);
        DBControl.getControl().insertJson("up-2", "VisualDisplay/AddVisualDisplay", "{}", "2026-12-15 09:05:00",
                "0.4M", 1, "Someone else's display", 0, "U2");
        Activity manager = start.open(new Intent().setClassName("com.syrevel.retailplus",
                BackUploadManagerActivity.class.getName()));
        ListAdapter rows = ((ListView) manager.findViewById(R.id.upload_manager_liv)).getAdapter();
        assertEquals(1, rows.getCount());
        TextView title = rows.getView(0, null, null).findViewById(R.id.upload_manager_liv_item_txt_title);
        assertEquals("Window display East Mall", title.getText().toString());
    }

    @Test
    public void dashboardShowsTheStoreAndRevenuePagesTheRightsAllow() throws Exception {
        Control.getControl().setRights(Control.getControl().getRights() | 2L);
        Activity dashboard = start.open(new Intent().setClassName("com.syrevel.retailplus",
                DashboardViewActivity.class.getName()).putExtra("Index", 1));
        ViewPager pages = dashboard.findViewById(R.id.view_pager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(dashboard.getString(com.syrevel.rpsdk.R.string.store_summary),
                ((TextView) dashboard.findViewById(R.id.title_tv)).getText().toString());
        dashboard.findViewById(R.id.title_right_iv).performClick();
        assertEquals(1, pages.getCurrentItem());
        assertEquals(dashboard.getString(com.syrevel.rpsdk.R.string.checklist_revenue_summary),
                ((TextView) dashboard.findViewById(R.id.title_tv)).getText().toString());
    }
}
