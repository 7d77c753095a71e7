package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syrevel.retailplus.R;
import com.syrevel.retailplus.contacts.StoreCardActivity;
import com.syrevel.retailplus.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The main screen's Contacts tab against the server stand-in, as a signed-in user reaches it: its
 * colleague and store lists, built from the company's users, stores and area tree (seed.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class ContactsJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartLauncher.server();
    }

    /** The tab opens on the colleagues of the signed-in company (not the other company's), in a list drawn on screen. */
    @Test
    public void contactsTabListsTheCompanysColleagues() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity main = openContacts(start);
        ListView list = list(main.getWindow().getDecorView(), R.id.stickyLV);
        assertTrue(StartLauncher.waitFor(() -> rows(list).contains("Lee")));
        start.write(main);
        String rows = rows(list);
        assertTrue(rows, rows.contains("Dana") && rows.contains("Lee") && rows.contains("Nia"));
        assertFalse(rows, rows.contains("North"));
        assertTrue(list.getHeight() > 0 && list.getChildCount() > 0);
    }

    /** The store tab lists the company's stores; tapping one opens its store card. */
    @Test
    public void storeTabListsTheStoresAndOpensTheStoreCard() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity main = openContacts(start);
        main.findViewById(R.id.contacts_linlayout_kind_bar_relelayout_store).performClick();
        StartLauncher.idle();
        ListView list = list(main.getWindow().getDecorView(), R.id.contacts_frag_store_xlv_content);
        assertTrue(StartLauncher.waitFor(() -> drawn(list).contains("Harbour Street")));
        start.write(main);
        String rows = drawn(list);
        assertTrue(rows, rows.contains("East Mall") && rows.contains("Harbour Street"));
        assertFalse(rows, rows.contains("North Square"));

        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains("Harbour Street")) row = list.getChildAt(i);
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Activity card = start.next();
        assertEquals(StoreCardActivity.class, card.getClass());
        TextView name = card.findViewById(R.id.new_store_card_txt_name);
        assertTrue(StartLauncher.waitFor(() -> name.getText().length() > 0));
        start.write(card);
        assertEquals("Harbour Street", name.getText().toString());
    }

    static Activity openContacts(StartLauncher start) throws Exception {
        start.launch();
        Activity login = start.next();
        start.signIn(login, "Demo Retail Co.", "demo", "Retail2024");
        Activity main = start.next();
        assertEquals(MainActivity.class, main.getClass());
        main.findViewById(R.id.main_relalayout_book).performClick();
        StartLauncher.idle();
        return main;
    }

    /** The shown list of that id that the tab's pull-to-refresh holds (the tab's placeholder rows repeat list ids). */
    static ListView list(View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id && v.getParent() instanceof SwipeRefreshLayout) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = list(((ViewGroup) v).getChildAt(i), id);
                if (l != null) return l;
            }
        }
        return null;
    }

    /** The text of the list's data rows (headers and footers left out), one line each. */
    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        if (list.getAdapter() == null) return "";
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            sb.append(text(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return sb.toString();
    }

    /** The text of the rows the list draws, one line each. */
    private static String drawn(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) sb.append(text(list.getChildAt(i))).append('\n');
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
