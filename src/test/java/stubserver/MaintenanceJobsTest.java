package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.syrevel.retailplus.R;
import com.syrevel.retailplus.main.MainActivity;
import com.zenvovio.retailplus.mnt.activity.ApplyListActivity;
import com.zenvovio.retailplus.mnt.activity.ApprovalActivity;
import com.zenvovio.retailplus.mnt.activity.CategorySelectActivity;
import com.zenvovio.retailplus.mnt.activity.EditBasicInfoActivity;
import com.zenvovio.retailplus.mnt.activity.MaintainApplyActivity;
import com.zenvovio.retailplus.mnt.activity.MaintainProrityActivity;
import com.zenvovio.retailplus.mnt.activity.MaintainProblemNewActivity;
import com.zenvovio.retailplus.mnt.activity.MntPreciseFilterActivity;
import com.zenvovio.retailplus.mnt.activity.OrderDetailActivity;
import com.zenvovio.retailplus.mnt.activity.RelatedPersonActivity;
import com.zenvovio.widget.ChooseStore.ChooseStoreActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
    }

    /**
     * Home tile "store maintenance": the list shows the requests of the company's stores, not
     * another company's; opening it clears the user's maintenance notice (a message on their request).
     */
    @Test
    public void maintenanceHomeListsTheStoresRepairRequests() throws Exception {
        StartLauncher start = new StartLauncher();
        JsonObject noticed = StartLauncher.server().find("mntRequests", "IssueID", "MI2");
        noticed.addProperty("hasMessage", true);
        Activity mnt = openMaintenance(start);
        assertTrue(StartLauncher.waitFor(() -> !noticed.get("hasMessage").getAsBoolean()));
        ListView list = mnt.findViewById(R.id.mnt_act_main_lv_events);
        StartLauncher.waitFor(() -> list.getAdapter() != null && rows(list).contains("Ceiling lamp flickers"));
        start.write(mnt);
        String rows = rows(list);
        assertTrue(rows, rows.contains("Fitting room door sticks") && rows.contains("Ceiling lamp flickers"));
        assertTrue(rows, !rows.contains("Window spotlight out"));
    }

    /** The state label asks the server for the counts of each state; the state pop-up shows them. */
    @Test
    public void statePopupShowsTheCounts() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity mnt = openMaintenance(start);
        ListView home = mnt.findViewById(R.id.mnt_act_main_lv_events);
        StartLauncher.waitFor(() -> home.getAdapter() != null && home.getAdapter().getCount() >= 2);
        int finished = 0;
        for (com.google.gson.JsonElement e : StartLauncher.server().table("mntRequests")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("StoreID").getAsString().matches("S[12]") && r.get("MntStatus").getAsString().matches("10|11")) finished++;
        }
        StartLauncher.tap(mnt.findViewById(R.id.mnt_act_main_tv_eventfilter));
        assertTrue(StartLauncher.waitFor(() -> shadowOf(mnt.getApplication()).getLatestPopupWindow() != null));
        View popup = shadowOf(mnt.getApplication()).getLatestPopupWindow().getContentView();
        String shown = StartLauncher.rowTexts(popup);
        assertTrue(shown, shown.contains(mnt.getString(com.syrevel.rpsdk.R.string.finished_applies) + "(" + finished + ")"));
    }

    /** The extra filter screen (its entry shown when no filter is set): a priority picked from the synced priorities narrows the home list. */
    @Test
    public void extraFilterNarrowsTheListByPriority() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity mnt = openMaintenance(start);
        ListView home = mnt.findViewById(R.id.mnt_act_main_lv_events);
        StartLauncher.waitFor(() -> home.getAdapter() != null && rows(home).contains("Fitting room door sticks"));
        StartLauncher.tap(mnt.findViewById(R.id.text_filter_hint));
        Activity filter = start.next(MntPreciseFilterActivity.class);
        StartLauncher.tap(filter.findViewById(R.id.text_setting_priority));
        StartLauncher.tapRow(dialogList(R.id.dialog_custom_list_view), "Urgent");
        StartLauncher.tap(filter.findViewById(R.id.text_filter_save));
        back(filter, mnt);
        assertTrue(StartLauncher.waitFor(() -> !rows(home).contains("Fitting room door sticks")));
        assertTrue(rows(home), rows(home).contains("Ceiling lamp flickers"));
        resetFilter(start, mnt);
    }

    /**
     * A new repair request from its category (synced from the server): store, category, problem,
     * contact and description on the form, saved to the apply list and sent; the home lists it.
     */
    @Test
    public void repairRequestFromCategoryIsSentAndListed() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity mnt = openMaintenance(start);
        ListView home = mnt.findViewById(R.id.mnt_act_main_lv_events);
        StartLauncher.waitFor(() -> home.getAdapter() != null && home.getAdapter().getCount() >= 2);
        StartLauncher.tap(mnt.findViewById(R.id.mnt_act_main_tv_apply));
        // The empty apply list opens the category screen by itself.
        start.next(ApplyListActivity.class);
        Activity category = start.next(CategorySelectActivity.class);
        pickStore(category, "S1");
        // The store row's change word opens the chooser again: the store picked there replaces the first.
        StartLauncher.tap(category.findViewById(R.id.mnt_act_categoryselect_tv_change));
        pickStore(category, "S2");
        assertEquals("Harbour Street", ((TextView) category.findViewById(R.id.mnt_act_categoryselect_tv_title_store)).getText().toString());
        StartLauncher.tapRow(StartLauncher.filled(category.getWindow().getDecorView(), R.id.mnt_frag_categoryselect_lv_first), "Fittings");
        // Each second-level category's name heads its cells.
        View categories = category.getWindow().getDecorView();
        assertTrue(MaintenanceFlowJobsTest.bottom(StartLauncher.withText(categories, "Doors")) <= MaintenanceFlowJobsTest.top(StartLauncher.withText(categories, "Fitting room door")));
        StartLauncher.tapText(category.getWindow().getDecorView(), "Shelf");
        Activity form = start.next(MaintainApplyActivity.class);
        // Saving before the problem is chosen is refused with the must-fill message.
        StartLauncher.tap(form.findViewById(R.id.mnt_act_repairapply_tv_save));
        assertEquals(form.getString(com.syrevel.rpsdk.R.string.checklist_error_page_toast), ShadowToast.getTextOfLatestToast());
        StartLauncher.scrollTap(form.findViewById(R.id.mnt_act_repairapply_rl_choosemntproblem));
        Activity problems = start.next(MaintainProblemNewActivity.class);
        start.shows(problems, "Shelf bracket bent");
        // The problem group's name heads its problems.
        assertTrue(MaintenanceFlowJobsTest.bottom(StartLauncher.withText(problems.getWindow().getDecorView(), "Fitting faults"))
                <= MaintenanceFlowJobsTest.top(StartLauncher.withText(problems.getWindow().getDecorView(), "Door sticks")));
        StartLauncher.tapText(problems.getWindow().getDecorView(), "Shelf bracket bent");
        StartLauncher.tap(problems.findViewById(R.id.mnt_act_maintainproblem_tv_sure));
        back(problems, form);
        StartLauncher.scrollTap(form.findViewById(R.id.mnt_act_repairapply_rl_contact));
        Activity contact = start.next(EditBasicInfoActivity.class);
        ViewGroup fields = (ViewGroup) contact.findViewById(R.id.mnt_act_editbasicinfo_btn_save).getParent();
        ((TextView) fields.getChildAt(0)).setText("Lee Store");
        ((TextView) fields.getChildAt(1)).setText("555 0100");
        ((TextView) fields.getChildAt(3)).setText("8 Harbour Street");
        StartLauncher.scrollTap(contact.findViewById(R.id.mnt_act_editbasicinfo_btn_save));
        back(contact, form);
        ((TextView) form.findViewById(R.id.mnt_act_repairapply_et_problem_description)).setText("Aisle 3, left bay");
        StartLauncher.tap(form.findViewById(R.id.mnt_act_repairapply_tv_save));
        start.write(form);
        Activity list = start.next(ApplyListActivity.class);
        ListView stores = list.findViewById(R.id.mnt_act_applylist_lv_applies);
        submitCart(stores);
        Activity back = start.next(com.zenvovio.retailplus.mnt.activity.MainActivity.class);
        ListView events = back.findViewById(R.id.mnt_act_main_lv_events);
        StartLauncher.waitFor(() -> events.getAdapter() != null && rows(events).contains("Shelf bracket bent"));
        assertTrue(rows(events), rows(events).contains("Shelf bracket bent"));
        JsonObject sent = StartLauncher.server().find("mntRequests", "MntContent", "Aisle 3, left bay");
        assertEquals("C3", sent.get("CategoryID").getAsString());
    }

    /**
     * A new repair request for a category the store asked for lately: the sync holds the store and
     * category of every stored request (here Harbour Street's shelves, which the seed never paired),
     * so the form shows the store's newest request of that category of the last 30 days.
     */
    @Test
    public void repeatedRepairCategoryShowsTheStoresRecentRequest() throws Exception {
        Runnable restore = StartLauncher.keep();
        try {
            addRequest("Shelf edge split", "S2", "C3", 2);
            StartLauncher start = new StartLauncher();
            Activity mnt = openMaintenance(start);
            StartLauncher.tap(mnt.findViewById(R.id.mnt_act_main_tv_apply));
            start.next(ApplyListActivity.class);
            Activity category = start.next(CategorySelectActivity.class);
            pickStore(category, "S2");
            StartLauncher.tapRow(StartLauncher.filled(category.getWindow().getDecorView(), R.id.mnt_frag_categoryselect_lv_first), "Fittings");
            StartLauncher.tapText(category.getWindow().getDecorView(), "Shelf");
            Activity form = start.next(MaintainApplyActivity.class);
            start.shows(form, "Shelf edge split");
            start.shows(form, "Fittings/Shelves/Shelf");
        } finally {
            restore.run();
        }
    }

    /** The new repair form's priority row: the priority picked in its picker shows on the form (it was let go). */
    @Test
    public void repairRequestPriorityPickedShowsOnTheForm() throws Exception {
        JsonObject dana = StartLauncher.server().find("users", "UserId", "u1");
        long rights = dana.get("MntRights").getAsLong();
        dana.addProperty("MntRights", rights | 8);   // the vendor and priority right (MNT0004)
        try {
            StartLauncher start = new StartLauncher();
            Activity mnt = openMaintenance(start);
            StartLauncher.tap(mnt.findViewById(R.id.mnt_act_main_tv_apply));
            start.next(ApplyListActivity.class);
            Activity category = start.next(CategorySelectActivity.class);
            pickStore(category, "S2");
            StartLauncher.tapRow(StartLauncher.filled(category.getWindow().getDecorView(), R.id.mnt_frag_categoryselect_lv_first), "Fittings");
            StartLauncher.tapText(category.getWindow().getDecorView(), "Shelf");
            Activity form = start.next(MaintainApplyActivity.class);
            TextView priority = form.findViewById(R.id.mnt_act_repairapply_tv_priority);
            assertEquals("Normal", priority.getText().toString());
            StartLauncher.scrollTap(form.findViewById(R.id.mnt_act_repairapply_rl_priority));
            Activity picker = start.next(MaintainProrityActivity.class);
            StartLauncher.tapRow(((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0), "Urgent");
            back(picker, form);
            assertEquals("Urgent", priority.getText().toString());
        } finally {
            dana.addProperty("MntRights", rights);
        }
    }

    /** The extra filter, type "store maintenance": a batch of the company's plans narrows the list to its requests. */
    @Test
    public void extraFilterNarrowsTheListByPlanBatch() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity mnt = openMaintenance(start);
        ListView home = mnt.findViewById(R.id.mnt_act_main_lv_events);
        StartLauncher.waitFor(() -> home.getAdapter() != null && rows(home).contains("Fitting room door sticks"));
        StartLauncher.tap(mnt.findViewById(R.id.text_filter_hint));
        Activity filter = start.next(MntPreciseFilterActivity.class);
        StartLauncher.tap(filter.findViewById(R.id.select_type_tv));
        StartLauncher.tapRow(dialogList(R.id.dialog_custom_list_view), filter.getString(com.syrevel.rpsdk.R.string.store_maintain));
        Activity precise = filter;
        assertTrue(StartLauncher.waitFor(() -> precise.findViewById(R.id.batch_view).isShown()));
        StartLauncher.scrollTap(filter.findViewById(R.id.text_setting_batch));
        Activity batches = start.next(com.module.retail.filter.TemplateAndPlanFilterActivity.class);
        start.shows(batches, "Winter round 1");
        assertTrue(batches.findViewById(R.id.iv_select_image).getWidth() > 0);   // the batch's mark beside its name
        StartLauncher.tapText(batches.getWindow().getDecorView(), "Winter round 1");
        StartLauncher.touch(((com.zenvovio.retailplus.net.custom.TitleView) batches.findViewById(R.id.title_view)).getRightTextView());
        back(batches, filter);
        StartLauncher.tap(filter.findViewById(R.id.text_filter_save));
        back(filter, mnt);
        assertTrue(StartLauncher.waitFor(() -> !rows(home).contains("Fitting room door sticks")));
        assertTrue(rows(home), rows(home).contains("Ceiling lamp flickers"));
        resetFilter(start, mnt);
    }

    /**
     * A work order's e-mail contact typed with a space after the address, as a keyboard adds one
     * after a word, is kept without the space.
     */
    @Test
    public void orderEmailContactIsKeptWithoutTheSpace() throws Exception {
        StubServer server = StartLauncher.server();
        Runnable restore = StartLauncher.keep();
        try {
            server.find("users", "UserId", "u1").addProperty("MntRights", (1 << 20) - 1);
            StartLauncher start = new StartLauncher();
            Activity mnt = openMaintenance(start);
            StartLauncher.tap(mnt.findViewById(R.id.right_tv));
            StartLauncher.tapText(mnt.getWindow().getDecorView(), "WO-0001");
            Activity order = start.next(OrderDetailActivity.class);
            assertTrue(StartLauncher.waitFor(() -> order.findViewById(R.id.related_personnel_iv).isShown()));
            StartLauncher.tap(order.findViewById(R.id.related_personnel_iv));
            Activity related = start.next(RelatedPersonActivity.class);
            StartLauncher.tap(related.findViewById(R.id.mnt_act_relatedpersonnel_tv_add));
            android.app.Dialog contact = ShadowDialog.getLatestDialog();
            ((TextView) contact.findViewById(R.id.emailcontacts_dialog_et_contactsnames)).setText("Lee");
            ((TextView) contact.findViewById(R.id.emailcontacts_dialog_et_email)).setText("lee@demo.example ");
            StartLauncher.tap(contact.findViewById(R.id.emailcontacts_dialog_tv_save));
            assertTrue(StartLauncher.waitFor(() -> server.find("mntRequestUsers", "UserName", "Lee") != null));
            assertEquals("lee@demo.example", StubServer.text(server.find("mntRequestUsers", "UserName", "Lee"), "UserEmail"));
        } finally {
            restore.run();
        }
    }

    /** The app keeps the extra filter for the next visits: its bar (shown while a filter is set) opens it, and Reset clears it. */
    private static void resetFilter(StartLauncher start, Activity mnt) throws Exception {
        StartLauncher.tap(mnt.findViewById(R.id.layout_filter_select));
        Activity filter = start.next(MntPreciseFilterActivity.class);
        StartLauncher.tap(filter.findViewById(R.id.text_filter_reset));
        StartLauncher.tap(filter.findViewById(R.id.text_filter_save));
        back(filter, mnt);
        assertTrue(StartLauncher.waitFor(() -> mnt.findViewById(R.id.text_filter_hint).isShown()));
    }

    /** Me tab: the approvals row counts the waiting approvals and opens them, a repair request among them. */
    @Test
    public void meApprovalsOpenTheWaitingRepairApproval() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity main = signIn(start);
        StartLauncher.tap(main.findViewById(R.id.main_relalayout_me));
        assertTrue(StartLauncher.waitFor(() -> main.findViewById(R.id.me_relayout_approval) != null
                && main.findViewById(R.id.me_relayout_approval).isShown()));
        StartLauncher.scrollTap(main.findViewById(R.id.me_relayout_approval));
        Activity approvals = start.next();
        assertEquals(ApprovalActivity.class, approvals.getClass());
        android.support.v7.widget.RecyclerView list = approvals.findViewById(R.id.recycler_view);
        StartLauncher.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        start.write(approvals);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * Picks a store of the seed's East area (by id) in the store chooser that the screen started,
     * as a user does, and hands the choice back to the screen.
     */
    static void pickStore(Activity screen, String storeId) throws Exception {
        Activity chooser = new StartLauncher().next(ChooseStoreActivity.class);
        ListView list = chooser.findViewById(R.id.choose_store_listview);
        StartLauncher.tapRow(list, "East area");
        StartLauncher.tapRow(list, StartLauncher.server().find("stores", "StoreId", storeId).get("StoreName").getAsString());
        back(chooser, screen);
    }

    /**
     * Hands the result of from to the screen that started it for a result, as a copy through a
     * Parcel, as Android hands it from one activity to another.
     */
    static void back(Activity from, Activity to) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        shadowOf(from).getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
                shadowOf(from).getResultCode(), Intent.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        StartLauncher.idle();
    }

    /** Presses Submit on the cart's first store row as the list shows it, as a finger does. */
    static void submitCart(ListView stores) throws InterruptedException {
        assertTrue(StartLauncher.waitFor(() -> stores.getChildCount() > 0));
        StartLauncher.tap(stores.getChildAt(0).findViewById(R.id.mtn_act_applylist_lv_item_submit));
    }

    /** Signs in and opens the maintenance home from its home tile. */
    static Activity openMaintenance(StartLauncher start) throws Exception {
        Activity main = signIn(start);
        // The company names the module itself (seed.json's "maintenance_mnt_title": "Store repairs").
        String tile = "Store repairs";
        assertTrue(StartLauncher.waitFor(() -> StartLauncher.containing(main.getWindow().getDecorView(), tile) != null));
        // The tiles take no second click within their interval (SingleClick); the clock of an
        // earlier test's click may still be inside it, so a click that started nothing is repeated.
        StartLauncher.touch(StartLauncher.containing(main.getWindow().getDecorView(), tile));
        if (org.robolectric.Shadows.shadowOf(main.getApplication()).peekNextStartedActivity() == null) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            StartLauncher.touch(StartLauncher.containing(main.getWindow().getDecorView(), tile));
        }
        Activity mnt = start.next();
        assertEquals(com.zenvovio.retailplus.mnt.activity.MainActivity.class, mnt.getClass());
        return mnt;
    }

    private static Activity signIn(StartLauncher start) throws Exception {
        start.launch();
        Activity login = start.next();
        start.signIn(login, "Demo Retail Co.", "demo", "Retail2024");
        Activity main = start.next();
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    /** The list (id) of the dialog shown last. */
    static ListView dialogList(int id) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog.findViewById(id);
    }

    /** Keeps a repair request of the user at a store and category, made days ago, as the stand-in keeps a sent one. */
    static JsonObject addRequest(String problem, String storeId, String categoryId, int daysAgo) throws java.io.IOException {
        StubServer server = StartLauncher.server();
        JsonObject r = new JsonObject();
        int n = server.table("mntRequests").size() + 1;
        r.addProperty("IssueID", "MI" + n);
        r.addProperty("RequestID", "MR" + n);
        r.addProperty("RequestType", 1);
        r.addProperty("StoreID", storeId);
        r.addProperty("UserId", "u1");
        r.addProperty("CategoryID", categoryId);
        r.addProperty("Category", StubServer.text(server.find("mntCategories", "mcid", categoryId), "categorymemo"));
        r.addProperty("ItemName", problem);
        r.addProperty("MntContent", "");
        r.addProperty("MntStatus", 1);
        r.addProperty("Priority", "1");
        String date = StubServer.format("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(new java.util.Date().getTime() - daysAgo * 86400000L));
        r.addProperty("AddDate", date);
        r.addProperty("UpdateDate", date);
        server.table("mntRequests").add(r);
        return r;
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
