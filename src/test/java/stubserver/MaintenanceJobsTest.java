package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.syrevel.retailplus.R;
import com.syrevel.retailplus.main.MainActivity;
import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNCategory;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNContactInfo;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairProblem;
import com.zenvovio.retailplus.mnt.activity.ApplyListActivity;
import com.zenvovio.retailplus.mnt.activity.ApprovalActivity;
import com.zenvovio.retailplus.mnt.activity.CategorySelectActivity;
import com.zenvovio.retailplus.mnt.activity.EditBasicInfoActivity;
import com.zenvovio.retailplus.mnt.activity.MaintainApplyActivity;
import com.zenvovio.retailplus.mnt.activity.MaintainProblemNewActivity;
import com.zenvovio.retailplus.mnt.activity.MntPreciseFilterActivity;
import com.zenvovio.widget.ChooseStore.ChooseStoreActivity;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;

import java.util.ArrayList;
import java.util.Collections;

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

    /**
     * A repair request saved in the apply list (as the request form saves it) is sent from the list
     * and is then in the maintenance home's list.
     */
    @Test
    public void appliedRepairRequestAppearsInTheList() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity mnt = openMaintenance(start);
        ListView home = mnt.findViewById(R.id.mnt_act_main_lv_events);
        StartLauncher.waitFor(() -> home.getAdapter() != null && home.getAdapter().getCount() >= 2);
        int before = home.getAdapter().getCount();
        MTNRepairIssueDetail issue = new MTNRepairIssueDetail();
        StoreVO store = new StoreVO();
        store.setStoreID("S2");
        store.setStoreName("Harbour Street");
        issue.setStore(store);
        MTNCategory category = new MTNCategory();
        category.setId("C3");
        category.setFullName("Shelving / Shelf");
        issue.setCategory(category);
        MTNRepairProblem problem = new MTNRepairProblem();
        problem.setId("P1");
        problem.setName("Shelf board loose");
        issue.setProblems(new ArrayList<>(Collections.singletonList(problem)));
        issue.setProblemString("Shelf board loose");
        issue.setContent("Aisle 2");
        issue.setMedias(new ArrayList<>());
        issue.setUsers(new ArrayList<>());
        issue.setEmailUsers(new ArrayList<>());
        MTNContactInfo contact = new MTNContactInfo();
        contact.setContactName("Dana Demo");
        issue.setContactInfo(contact);
        assertTrue(new MaintenanceService().saveIssue(mnt, issue, 0, null));

        StartLauncher.tap(mnt.findViewById(R.id.mnt_act_main_tv_apply));
        Activity cart = start.next();
        assertEquals(ApplyListActivity.class, cart.getClass());
        ListView stores = cart.findViewById(R.id.mnt_act_applylist_lv_applies);
        assertEquals(1, stores.getAdapter().getCount());
        submitCart(stores);
        Activity back = start.next();
        assertEquals(com.zenvovio.retailplus.mnt.activity.MainActivity.class, back.getClass());
        ListView list = back.findViewById(R.id.mnt_act_main_lv_events);
        StartLauncher.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == before + 1);
        assertEquals(before + 1, list.getAdapter().getCount());
        assertTrue(rows(list), rows(list).contains("Shelf board loose"));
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

    /** The extra filter screen: a priority picked from the synced priorities narrows the home list. */
    @Test
    public void extraFilterNarrowsTheListByPriority() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity mnt = openMaintenance(start);
        ListView home = mnt.findViewById(R.id.mnt_act_main_lv_events);
        StartLauncher.waitFor(() -> home.getAdapter() != null && rows(home).contains("Fitting room door sticks"));
        mnt.findViewById(R.id.text_filter_hint).performClick();
        Activity filter = start.next(MntPreciseFilterActivity.class);
        filter.findViewById(R.id.text_setting_priority).performClick();
        StartLauncher.pick((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_list_view), "Urgent");
        filter.findViewById(R.id.text_filter_save).performClick();
        back(filter, mnt);
        assertTrue(StartLauncher.waitFor(() -> !rows(home).contains("Fitting room door sticks")));
        assertTrue(rows(home), rows(home).contains("Ceiling lamp flickers"));
        // The app keeps the filter for the next visits: reset it.
        mnt.findViewById(R.id.text_filter_hint).performClick();
        filter = start.next(MntPreciseFilterActivity.class);
        filter.findViewById(R.id.text_filter_reset).performClick();
        filter.findViewById(R.id.text_filter_save).performClick();
        back(filter, mnt);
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
        // The store row opens the chooser again: the store picked there replaces the first.
        category.findViewById(R.id.mnt_act_categoryselect_tv_change).performClick();
        pickStore(category, "S2");
        assertEquals("Harbour Street", ((TextView) category.findViewById(R.id.mnt_act_categoryselect_tv_title_store)).getText().toString());
        StartLauncher.pick(StartLauncher.filled(category.getWindow().getDecorView(), R.id.mnt_frag_categoryselect_lv_first), "Fittings");
        ListView second = StartLauncher.filled(category.getWindow().getDecorView(), R.id.mnt_frag_categoryselect_lv_second_goods);
        gridItem(second, "Shelf").performClick();
        Activity form = start.next(MaintainApplyActivity.class);
        // Saving before the problem is chosen is refused with the must-fill message.
        StartLauncher.tap(form.findViewById(R.id.mnt_act_repairapply_tv_save));
        assertEquals(form.getString(com.syrevel.rpsdk.R.string.checklist_error_page_toast), ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.mnt_act_repairapply_rl_choosemntproblem).performClick();
        Activity problems = start.next(MaintainProblemNewActivity.class);
        start.shows(problems, "Shelf bracket bent");
        click(StartLauncher.withText(problems.getWindow().getDecorView(), "Shelf bracket bent"));
        problems.findViewById(R.id.mnt_act_maintainproblem_tv_sure).performClick();
        back(problems, form);
        form.findViewById(R.id.mnt_act_repairapply_rl_contact).performClick();
        Activity contact = start.next(EditBasicInfoActivity.class);
        ViewGroup fields = (ViewGroup) contact.findViewById(R.id.mnt_act_editbasicinfo_btn_save).getParent();
        ((TextView) fields.getChildAt(0)).setText("Lee Store");
        ((TextView) fields.getChildAt(1)).setText("555 0100");
        ((TextView) fields.getChildAt(3)).setText("8 Harbour Street");
        contact.findViewById(R.id.mnt_act_editbasicinfo_btn_save).performClick();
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
     * A new repair request for a category the store asked for within 30 days: the form shows the
     * store's recent request of that category.
     */
    @Test
    public void repeatedRepairCategoryShowsTheStoresRecentRequest() throws Exception {
        JsonObject recent = StartLauncher.server().find("mntRequests", "IssueID", "MI1");
        String added = recent.get("AddDate").getAsString();
        recent.addProperty("AddDate", StubServer.now());
        try {
            StartLauncher start = new StartLauncher();
            Activity mnt = openMaintenance(start);
            StartLauncher.tap(mnt.findViewById(R.id.mnt_act_main_tv_apply));
            start.next(ApplyListActivity.class);
            Activity category = start.next(CategorySelectActivity.class);
            pickStore(category, "S2");
            StartLauncher.pick(StartLauncher.filled(category.getWindow().getDecorView(), R.id.mnt_frag_categoryselect_lv_first), "Lighting");
            gridItem(StartLauncher.filled(category.getWindow().getDecorView(), R.id.mnt_frag_categoryselect_lv_second_goods), "Ceiling lamp").performClick();
            Activity form = start.next(MaintainApplyActivity.class);
            start.shows(form, "Ceiling lamp flickers");
            start.shows(form, "Lighting/Lamps/Ceiling lamp");
            start.shows(form, "Lee Store");
        } finally {
            recent.addProperty("AddDate", added);
        }
    }

    /** The extra filter, type "store maintenance": a batch of the company's plans narrows the list to its requests. */
    @Test
    public void extraFilterNarrowsTheListByPlanBatch() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity mnt = openMaintenance(start);
        ListView home = mnt.findViewById(R.id.mnt_act_main_lv_events);
        StartLauncher.waitFor(() -> home.getAdapter() != null && rows(home).contains("Fitting room door sticks"));
        mnt.findViewById(R.id.text_filter_hint).performClick();
        Activity filter = start.next(MntPreciseFilterActivity.class);
        filter.findViewById(R.id.select_type_tv).performClick();
        StartLauncher.pick((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_list_view),
                filter.getString(com.syrevel.rpsdk.R.string.store_maintain));
        Activity precise = filter;
        assertTrue(StartLauncher.waitFor(() -> precise.findViewById(R.id.batch_view).isShown()));
        filter.findViewById(R.id.text_setting_batch).performClick();
        Activity batches = start.next(com.module.retail.filter.TemplateAndPlanFilterActivity.class);
        start.shows(batches, "Winter round 1");
        CheckListJobsTest.clickable(CheckListJobsTest.view(batches.findViewById(R.id.recycler_view), "Winter round 1")).performClick();
        StartLauncher.idle();
        ((com.zenvovio.retailplus.net.custom.TitleView) batches.findViewById(R.id.title_view)).getRightTextView().performClick();
        back(batches, filter);
        filter.findViewById(R.id.text_filter_save).performClick();
        back(filter, mnt);
        assertTrue(StartLauncher.waitFor(() -> !rows(home).contains("Fitting room door sticks")));
        assertTrue(rows(home), rows(home).contains("Ceiling lamp flickers"));
        // The app keeps the filter for the next visits: reset it.
        mnt.findViewById(R.id.text_filter_hint).performClick();
        filter = start.next(MntPreciseFilterActivity.class);
        filter.findViewById(R.id.text_filter_reset).performClick();
        filter.findViewById(R.id.text_filter_save).performClick();
        back(filter, mnt);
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

    /** Contacts tab: opens on the colleagues; its store tab shows the company's stores list. */
    @Test
    public void contactsTabOpensColleaguesAndStores() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity main = signIn(start);
        main.findViewById(R.id.main_relalayout_book).performClick();
        StartLauncher.idle();
        assertTrue(StartLauncher.waitFor(() -> main.findViewById(R.id.stickyLV) != null && main.findViewById(R.id.stickyLV).isShown()));
        main.findViewById(R.id.contacts_linlayout_kind_bar_relelayout_store).performClick();
        assertTrue(StartLauncher.waitFor(() -> main.findViewById(R.id.contacts_frag_store_xlv_content) != null
                && main.findViewById(R.id.contacts_frag_store_xlv_content).isShown()));
        start.write(main);
        assertTrue(!main.findViewById(R.id.stickyLV).isShown());
    }

    /**
     * Picks a store of the seed's East area (by id) in the store chooser that the screen started,
     * as a user does, and hands the choice back to the screen.
     */
    static void pickStore(Activity screen, String storeId) throws Exception {
        Activity chooser = new StartLauncher().next(ChooseStoreActivity.class);
        ListView list = chooser.findViewById(R.id.choose_store_listview);
        StartLauncher.pick(list, "East area");
        StartLauncher.pick(list, StartLauncher.server().find("stores", "StoreId", storeId).get("StoreName").getAsString());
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

    /** The view of the grid item showing text in a row of list (a category or prop grid). */
    static View gridItem(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            GridView grid = row instanceof ViewGroup ? findGrid((ViewGroup) row) : null;
            for (int j = 0; grid != null && j < grid.getAdapter().getCount(); j++) {
                View item = grid.getAdapter().getView(j, null, grid);
                if (StartLauncher.rowTexts(item).contains(text + "\n")) return item;
            }
        }
        throw new AssertionError(text + " not in " + StartLauncher.rowTexts(list));
    }

    private static GridView findGrid(ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof GridView) return (GridView) v.getChildAt(i);
            if (v.getChildAt(i) instanceof ViewGroup && findGrid((ViewGroup) v.getChildAt(i)) != null) return findGrid((ViewGroup) v.getChildAt(i));
        }
        return null;
    }

    /** Signs in and opens the maintenance home from its home tile. */
    static Activity openMaintenance(StartLauncher start) throws Exception {
        Activity main = signIn(start);
        // The company names the module itself (seed.json's "maintenance_mnt_title": "Store repairs").
        String tile = "Store repairs";
        assertTrue(StartLauncher.waitFor(() -> find(main.getWindow().getDecorView(), tile) != null));
        // The tiles take no second click within their interval (SingleClick); the clock of an
        // earlier test's click may still be inside it, so a click that started nothing is repeated.
        click(find(main.getWindow().getDecorView(), tile));
        if (org.robolectric.Shadows.shadowOf(main.getApplication()).peekNextStartedActivity() == null) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            click(find(main.getWindow().getDecorView(), tile));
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

    /** Clicks v, or the first of its parents that listens, or its row in a list. */
    static void click(View v) {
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
