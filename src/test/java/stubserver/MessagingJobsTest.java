package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvovio.retailplus.net.ConstantNet;
import com.syrevel.bo.entitys.Customer;
import com.syrevel.bo.entitys.Purchase;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.im.activity.IMessageActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.contacts.ClientProfileActivity;
import com.syrevel.retailplus.contacts.NewCustomerCardActivity;
import com.syrevel.retailplus.contacts.PurchaseRecordActivity;
import com.syrevel.retailplus.contacts.StoreCalendarActivity;
import com.syrevel.retailplus.contacts.StoreCardActivity;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

/**
 * The Chat tab's message centre and the contacts cards, signed in as the seeded user U1 against the
 * server stand-in (notices from seed.json, cards' records from messaging.json); each screen is
 * opened as the program opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class MessagingJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartLauncher.server();
    }

    private final StartLauncher start = new StartLauncher();

    /** Signs in as U1 and returns the main screen. */
    private Activity signedIn() throws Exception {
        start.launch();
        start.signIn(start.next(), "Demo Retail Co.", "demo", "Retail2024");
        return start.next();
    }

    /** The Chat tab of the signed-in user, once its notices are shown. */
    private Activity chatTab() throws Exception {
        Activity main = signedIn();
        main.findViewById(R.id.main_relalayout_chat).performClick();
        StartLauncher.waitFor(() -> main.findViewById(R.id.im_message_recycler_view) != null);
        assertShows(main.findViewById(R.id.im_message_recycler_view), "New task: winter window check");
        return main;
    }

    @Test
    public void chatTabShowsTheLatestNoticeOfEachSource() throws Exception {
        Activity main = chatTab();
        String shown = rows(main.findViewById(R.id.im_message_recycler_view));
        assertTrue(shown, shown.contains(main.getString(com.syrevel.rpsdk.R.string.RPEnumNoticeSource_Task)));
        assertTrue(shown, shown.contains("Stores close at 18:00 on 31 December"));
        assertFalse(shown, shown.contains("Task finished: price tags East Mall"));
    }

    /** A push makes the main screen broadcast ACTION_PUSH_RECEIVER: the Chat tab asks the server again. */
    @Test
    public void aPushedNoticeShowsInTheChatTab() throws Exception {
        Activity main = chatTab();
        JsonObject notice = new JsonObject();
        notice.addProperty("NoticeId", "N-push");
        notice.addProperty("UserId", "U1");
        notice.addProperty("EnumNoticeSource", 4);
        notice.addProperty("Message", "Lee commented on your log book");
        notice.addProperty("AddDate", "2026/12/13 12:00:00");
        notice.addProperty("IsRead", false);
        StartLauncher.server().table("notices").add(notice);
        main.sendBroadcast(new Intent(ConstantNet.ACTION_PUSH_RECEIVER));
        assertShows(main.findViewById(R.id.im_message_recycler_view), "Lee commented on your log book");
    }

    @Test
    public void openingANoticeSourceListsItsNotices() throws Exception {
        Activity main = chatTab();
        RecyclerView list = main.findViewById(R.id.im_message_recycler_view);
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i)).contains("New task: winter window check")) list.getChildAt(i).performClick();
        }
        Activity notices = start.next();
        assertEquals(IMessageActivity.class, notices.getClass());
        RecyclerView rows = notices.findViewById(R.id.im_message_recycler_view_list);
        assertShows(rows, "Task finished: price tags East Mall");
        String shown = rows(rows);
        assertTrue(shown, shown.contains("New task: winter window check"));
        assertFalse(shown, shown.contains("Stores close at 18:00"));
    }

    @Test
    public void storeCardShowsTheStoresDetailsTheCompanyShows() throws Exception {
        signedIn();
        Activity card = start.open(new Intent(RuntimeEnvironment.getApplication(), StoreCardActivity.class)
                .putExtra("storeDetailInfo", store("S1", "East Mall")));
        // The card's own list (the tool grid's cells hold ids of the other cards' layouts too).
        ViewGroup root = (ViewGroup) ((ViewGroup) card.findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView list = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.recycler_view) list = (RecyclerView) root.getChildAt(i);
        }
        assertShows(list, "021-5550101");
        String shown = rows(list);
        assertTrue(shown, shown.contains("1 Mall Road"));
        assertTrue(shown, shown.contains("10:00-22:00"));
        assertFalse("the company hides the post code: " + shown, shown.contains("200001"));
    }

    @Test
    public void storeCalendarShowsTodaysPlans() throws Exception {
        JsonObject plan = new JsonObject();
        plan.addProperty("MRDID", "M-today");
        plan.addProperty("StoreId", "S1");
        plan.addProperty("PlanDate", LocalDate.now() + " 10:00:00");
        plan.addProperty("MntCategory", "Window cleaning");
        plan.addProperty("VendorName", "Clear View Ltd.");
        plan.addProperty("MntStatus", 0);
        StartLauncher.server().table("storePlans").add(plan);
        signedIn();
        Activity calendar = start.open(new Intent(RuntimeEnvironment.getApplication(), StoreCalendarActivity.class)
                .putExtra("storeDetail", store("S1", "East Mall")));
        assertShows(calendar.findViewById(R.id.recycler_view), "Window cleaning");
        assertTrue(rows(calendar.findViewById(R.id.recycler_view)).contains("Clear View Ltd."));
    }

    @Test
    public void customerCardNamesTheCustomersCareer() throws Exception {
        signedIn();
        Activity card = start.open(new Intent(RuntimeEnvironment.getApplication(), NewCustomerCardActivity.class)
                .putExtra("customerDetailInfo", customer()));
        assertShows(card, "Engineer");
        assertTrue(shown(card).contains("Mia"));
    }

    /** The customer card's "edit" opens the profile form filled with the customer (a known customer: name and phone). */
    @Test
    public void customerProfileOpensFilledForEditing() throws Exception {
        signedIn();
        Activity profile = start.open(new Intent(RuntimeEnvironment.getApplication(), ClientProfileActivity.class)
                .putExtra("customer", customer()));
        assertShows(profile, "13800000001");
        assertTrue(shown(profile), shown(profile).contains("Mia"));
    }

    @Test
    public void purchaseRecordTotalsTheCustomersPurchases() throws Exception {
        signedIn();
        Activity record = start.open(new Intent(RuntimeEnvironment.getApplication(), PurchaseRecordActivity.class)
                .putExtra("customer", customer()));
        assertShows(record, "150");
        assertTrue(shown(record), shown(record).contains(String.format("%.2f", 30f)));
        ListAdapter rows = ((ListView) record.findViewById(R.id.purchase_record_list_lvi)).getAdapter();
        int purchases = 0;
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof Purchase) purchases++;
        }
        assertEquals(2, purchases);
    }

    /** A store as the Contacts tab's store list hands it to the card. */
    private static StoreDetailInfo store(String id, String name) {
        StoreDetailInfo s = new StoreDetailInfo();
        s.setStoreId(id);
        s.setStoreName(name);
        s.setIsOwn(1);
        return s;
    }

    /** The customer C1 as the Contacts tab's customer list hands it to the card. */
    private static Customer customer() {
        Customer c = new Customer();
        c.setCustomerId("C1");
        c.setFirstName("Mia");
        c.setPhone1("13800000001");
        c.setUserId("U1");
        c.setCareerId("K2");
        c.setStoreDesc("East Mall");
        c.setLinkUserName("Dana Demo");
        return c;
    }

    /** Waits for the activity (or list) to show text; fails with what it shows if it never does. */
    private static void assertShows(Object o, String text) throws InterruptedException {
        StartLauncher.waitFor(() -> text(o).contains(text));
        assertTrue(text(o), text(o).contains(text));
    }

    private static String text(Object o) {
        return o instanceof RecyclerView ? rows((RecyclerView) o) : shown(o);
    }

    /** The text of all rows of a list, laid out at full length (as scrolling through it shows them). */
    private static String rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return shown(list);
    }

    /** The text of every shown TextView under v (an activity: its window). */
    private static String shown(Object o) {
        View v = o instanceof Activity ? ((Activity) o).getWindow().getDecorView() : (View) o;
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(shown(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
