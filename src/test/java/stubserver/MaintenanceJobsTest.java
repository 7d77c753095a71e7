package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syrevel.retailplus.R;
import com.syrevel.retailplus.main.MainActivity;
import com.zenvovio.retailplus.mnt.activity.ApprovalActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The maintenance and Contacts jobs of a signed-in user against the server stand-in, reached the
 * way the user reaches them from the main screen (seed: stubs/stubserver/maintenance.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class MaintenanceJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartLauncher.server();
        // Retrofit picks its platform by the VM's name; on Android (Dalvik) its answers come on the
        // main thread, as the app's callbacks expect.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Home tile "store maintenance": the list shows the requests of the company's stores, not another company's. */
    @Test
    public void maintenanceHomeListsTheStoresRepairRequests() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity main = signIn(start);
        String tile = main.getString(R.string.boutique_maintenance);
        assertTrue(StartLauncher.waitFor(() -> find(main.getWindow().getDecorView(), tile) != null));
        // Android creates the manifest's providers with the app; Picasso.get() takes its context from its own.
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        click(find(main.getWindow().getDecorView(), tile));
        Activity mnt = start.next();
        assertEquals(com.zenvovio.retailplus.mnt.activity.MainActivity.class, mnt.getClass());
        ListView list = mnt.findViewById(R.id.mnt_act_main_lv_events);
        StartLauncher.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        start.write(mnt);
        assertEquals(2, list.getAdapter().getCount());
        String rows = rows(list);
        assertTrue(rows, rows.contains("Fitting room door sticks") && rows.contains("Ceiling lamp flickers"));
        assertTrue(rows, !rows.contains("Window spotlight out"));
    }

    /** Me tab: the approvals row counts the waiting approvals and opens them, a repair request among them. */
    @Test
    public void meApprovalsOpenTheWaitingRepairApproval() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity main = signIn(start);
        main.findViewById(R.id.main_relalayout_me).performClick();
        assertTrue(StartLauncher.waitFor(() -> main.findViewById(R.id.me_relayout_approval) != null
                && main.findViewById(R.id.me_relayout_approval).isShown()));
        View row = main.findViewById(R.id.me_relayout_approval);
        row.performClick();
        Activity approvals = start.next();
        assertEquals(ApprovalActivity.class, approvals.getClass());
        android.support.v7.widget.RecyclerView list = approvals.findViewById(R.id.recycler_view);
        StartLauncher.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        start.write(approvals);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Contacts tab: colleagues of the company, then its stores; a store opens its card. */
    @Test
    public void contactsTabListsColleaguesAndStores() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity main = signIn(start);
        main.findViewById(R.id.main_relalayout_book).performClick();
        StartLauncher.idle();
        ListView colleagues = main.findViewById(R.id.stickyLV);
        StartLauncher.waitFor(() -> colleagues.getAdapter() != null && rows(colleagues).contains("Lee"));
        start.write(main);
        assertTrue(rows(colleagues), rows(colleagues).contains("Lee"));
        main.findViewById(R.id.contacts_linlayout_kind_bar_relelayout_store).performClick();
        StartLauncher.idle();
        ListView stores = main.findViewById(R.id.contacts_frag_store_xlv_content);
        StartLauncher.waitFor(() -> stores.getAdapter() != null && rows(stores).contains("Harbour Street"));
        start.write(main);
        String shown = rows(stores);
        assertTrue(shown, shown.contains("Harbour Street") && shown.contains("East Mall") && !shown.contains("North Square"));
        for (int i = 0; i < stores.getAdapter().getCount(); i++) {
            if (text(stores.getAdapter().getView(i, null, stores)).contains("Harbour Street")) {
                stores.performItemClick(stores.getAdapter().getView(i, null, stores), i, stores.getItemIdAtPosition(i));
            }
        }
        Activity card = start.next();
        assertEquals(com.syrevel.retailplus.contacts.StoreCardActivity.class, card.getClass());
    }

    private static Activity signIn(StartLauncher start) throws Exception {
        start.launch();
        Activity login = start.next();
        start.signIn(login, "Demo Retail Co.", "demo", "Retail2024");
        Activity main = start.next();
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    /** Clicks v, or the first of its parents that listens, or its row in a list. */
    private static void click(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getParent() instanceof ListView) {
                ListView list = (ListView) p.getParent();
                int i = list.getPositionForView(p);
                list.performItemClick(p, i, list.getItemIdAtPosition(i));
                break;
            }
            if (p.hasOnClickListeners()) {
                p.performClick();
                break;
            }
        }
        StartLauncher.idle();
    }

    /** The first shown TextView under v whose text contains s. */
    private static TextView find(View v, String s) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) sb.append(text(list.getAdapter().getView(i, null, list))).append('\n');
        return sb.toString();
    }

    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
