/*
 * Drives the maintenance module's prop request screens end to end under Robolectric and checks
 * both what the screens show and what the shared StubServer's tables hold afterwards. Each test
 * signs in, opens the maintenance home through openMaintenance, then walks from screen to screen
 * with StartLauncher's tap and next helpers, handing activity results back with
 * MaintenanceJobsTest.back. Server rows are shared by every test: the Runnable from
 * StartLauncher.keep() is taken once before the class and run once after it, and tests that change
 * a row put it back in a finally block. Tests that add props to a cell also clear the
 * PropBookMarksInfo singleton's list, which outlives the activities.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.main.MainActivity;
import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNCategory;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNContactInfo;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNProp;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropReason;
import com.zenvovio.retailplus.mnt.activity.ApplyAcceptActivity;
import com.zenvovio.retailplus.mnt.activity.ApplyListActivity;
import com.zenvovio.retailplus.mnt.activity.MntAcceptActivity;
import com.zenvovio.retailplus.mnt.activity.CategorySelectActivity;
import com.zenvovio.retailplus.mnt.activity.PropApplyActivity;
import com.zenvovio.retailplus.mnt.activity.PropApplyDetailsActivity;
import com.zenvovio.retailplus.mnt.activity.PropDetailsActivity;
import com.zenvovio.retailplus.mnt.activity.RelatedPersonActivity;
import com.zenvovio.widget.ChoosePerson.ChoosePersonActivity;
import com.zenvovio.retailplus.mnt.fragment.DisplayFragment;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The prop request jobs of the maintenance module and the Me tab's own profile against the server stand-in (seed: maintenance.json). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class MaintenancePropJobsTest {

    /**
     * Set once in server() and run once in putBack(), so it holds one restore action for the whole
     * class rather than one per test.
     */
    private static Runnable kept;

    /** The requests the tests send are taken back as the class ends. */
    @BeforeClass
    public static void server() throws Exception {
        // The server is started before keep is called, so keep runs against the same server the
        // tests then use.
        StartLauncher.server();
        kept = StartLauncher.keep();
    }

    @AfterClass
    public static void putBack() {
        kept.run();
    }

    /** A prop request's row in the maintenance home opens its detail with the prop the server holds. */
    @Test
    public void propRequestRowOpensItsDetail() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity mnt = openMaintenance(start);
        ListView list = mnt.findViewById(R.id.mnt_act_main_lv_events);
        // The home list fills after the server answers, so its row texts are polled until the
        // prop's name appears instead of being read once.
        assertTrue(StartLauncher.waitFor(() -> StartLauncher.rowTexts(list).contains("Hanger rail")));
        StartLauncher.tapRow(list, "Hanger rail");
        Activity detail = start.next();
        // The untyped next() is followed by a class check, so a wrong screen fails here with both
        // class names.
        assertEquals(PropApplyDetailsActivity.class, detail.getClass());
        // The loaded request becomes the header of the message list.
        ListView messages = detail.findViewById(R.id.mnt_act_repairapplydetails_lv_message);
        // Once the request has loaded it is added as a list header, so adapter position 0 is that
        // header view and not a message; getView(0) therefore yields the prop name.
        assertTrue(StartLauncher.waitFor(() -> messages.getHeaderViewsCount() > 0));
        TextView name = messages.getAdapter().getView(0, null, messages).findViewById(R.id.mnt_act_repairapplydetails_lv_head_tv_propname);
        assertEquals("Hanger rail", name.getText().toString());
        start.write(detail);
    }

    /**
     * A prop request in the apply list opens the prop request form, which picks the vendor with the
     * most stock and says how many photos the company asks.
     */
    @Test
    public void propInApplyListOpensTheRequestForm() throws Exception {
        StartLauncher start = new StartLauncher();
        // The photo count is put on the owner only while signing in and opening the home, and
        // removed in finally; the form still shows 2 later, so the value is taken during that
        // sign-in and sync, not when the form opens.
        JsonObject owner = StartLauncher.server().find("owners", "OwnerId", "O1");
        owner.addProperty("PropRequestImgCount", 2);
        Activity mnt;
        try {
            mnt = openMaintenance(start);
        } finally {
            owner.remove("PropRequestImgCount");
        }
        // The prop request is built by hand and saved through MaintenanceService.saveIssue, so the
        // apply list holds it without walking the category screens: store S1, prop PP1 with its
        // category, a count of 3 and a reason.
        MTNPropIssueDetail issue = new MTNPropIssueDetail();
        StoreVO store = new StoreVO();
        store.setStoreID("S1");
        store.setStoreName("East Mall");
        issue.setStore(store);
        MTNCategory category = new MTNCategory();
        category.setId("PC1");
        category.setFullName("Display / Rails");
        issue.setCategory(category);
        MTNProp prop = new MTNProp();
        prop.setId("PP1");
        prop.setName("Hanger rail");
        prop.setCategory(category);
        issue.setMtnProp(prop);
        issue.setPropId("PP1");
        issue.setApplyCount(3);
        MTNPropReason reason = new MTNPropReason();
        reason.setId("");
        reason.setReason("Broken");
        issue.setPropReason(reason);
        issue.setMedias(new ArrayList<>());
        issue.setUsers(new ArrayList<>());
        issue.setEmailUsers(new ArrayList<>());
        MTNContactInfo contact = new MTNContactInfo();
        contact.setContactName("Dana Demo");
        issue.setContactInfo(contact);
        // saveIssue reports success as a boolean; asserting it stops the test before the UI steps
        // if nothing was saved.
        assertTrue(new MaintenanceService().saveIssue(mnt, issue, 0, null));

        StartLauncher.tap(mnt.findViewById(R.id.mnt_act_main_tv_apply));
        Activity cart = start.next();
        assertEquals(ApplyListActivity.class, cart.getClass());
        StartLauncher.tapText(cart.getWindow().getDecorView(), "Hanger rail");
        Activity form = start.next();
        assertEquals(PropApplyActivity.class, form.getClass());
        TextView vendor = form.findViewById(R.id.mnt_act_propapply_tv_vendor);
        // The vendor text is filled in after the form opens, so it is polled until it names the
        // vendor expected to hold the most stock.
        assertTrue(StartLauncher.waitFor(() -> "Rail Supply Ltd.".equals(vendor.getText().toString())));
        assertTrue(StartLauncher.containing(form.getWindow().getDecorView(), "Photos needed: at least 2") != null);
        // The store's open request of the same prop (MI4) is shown as a repeat.
        TextView repeated = form.findViewById(R.id.repeated_mnt_dialog_tv_prop_name);
        // Both conditions are polled together because the repeat notice is shown only after the
        // store's open requests have been looked up.
        assertTrue(StartLauncher.waitFor(() -> repeated.isShown() && "Hanger rail".contentEquals(repeated.getText())));
        start.write(form);
    }

    /**
     * A prop request from the prop tab: the store's props come from the server, a prop is added
     * to the cart with the synced default reason and sent from the apply list. Asked for beyond
     * its stock (9 shoe stands of 3) it is refused with the stock message and nothing is kept;
     * within the stock it is sent, and the home lists it. The prop tab then shows it under the
     * store's often-used props, whose cell adds it again.
     */
    @Test
    public void propRequestFromPropTabIsSentAndListed() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity mnt = openMaintenance(start);
        ListView home = mnt.findViewById(R.id.mnt_act_main_lv_events);
        // Waiting for at least two home rows lets the home's first load finish before the apply
        // button is tapped.
        StartLauncher.waitFor(() -> home.getAdapter() != null && home.getAdapter().getCount() >= 2);
        StartLauncher.tap(mnt.findViewById(R.id.mnt_act_main_tv_apply));
        start.next(ApplyListActivity.class);
        Activity category = start.next(CategorySelectActivity.class);
        // pickStore expects the store chooser that the category screen starts by itself as its
        // next activity, so it must follow start.next(CategorySelectActivity) with no other screen
        // opened in between.
        MaintenanceJobsTest.pickStore(category, "S2");
        StartLauncher.tap(category.findViewById(R.id.mnt_act_categoryselect_tv_repalce));
        // Idling lets pending main-thread work run, so the DisplayFragment is attached before the
        // loop below looks for it.
        StartLauncher.idle();
        View tab = null;
        // The loop keeps the last DisplayFragment found; if none is attached, tab stays null and
        // the wait below fails.
        for (Fragment f : ((CategorySelectActivity) category).getSupportFragmentManager().getFragments()) {
            if (f instanceof DisplayFragment) tab = f.getView();
        }
        // A local copy that is never reassigned lets the lambda capture the view, since tab itself
        // is assigned again later for the second visit.
        View display = tab;
        // The trailing newline makes the text match only where a row's text ends, so a longer name
        // that merely begins with it does not count.
        assertTrue(StartLauncher.waitFor(() -> StartLauncher.rowTexts(display).contains("Shoe stands\n")));
        StartLauncher.tapText(display, "Shoe stands");
        Activity props = start.next(PropDetailsActivity.class);
        GridView grid = props.findViewById(R.id.mnt_act_prop_details_gv_details);
        assertTrue(StartLauncher.waitFor(() -> grid.getChildCount() > 0));
        // Adds the grid's first prop to the selection; the submit button then moves that selection
        // into the apply list.
        StartLauncher.tap(grid.getChildAt(0).findViewById(R.id.add_apply_tv));
        StartLauncher.tap(props.findViewById(R.id.submit_apply_tv));
        Activity cart = start.next(ApplyListActivity.class);
        // The company wants a description of each prop request: it is written on the request form.
        StartLauncher.tapText(cart.getWindow().getDecorView(), "Shoe stand");
        Activity form = start.next(PropApplyActivity.class);
        ((TextView) form.findViewById(R.id.mnt_act_propapply_et_problem_description)).setText("Stand for the new shoe wall");
        ((TextView) form.findViewById(R.id.mnt_act_propapply_et_apply_amount)).setText("9");
        StartLauncher.tap(form.findViewById(R.id.mnt_act_propapply_tv_save));
        cart = start.next(ApplyListActivity.class);
        // The table size is read just before submitting so the equality below proves the refused
        // submit added no row.
        int requests = StartLauncher.server().table("mntRequests").size();
        MaintenanceJobsTest.submitCart(cart.findViewById(R.id.mnt_act_applylist_lv_applies));
        assertTrue(StartLauncher.waitFor(() -> "The quantity may not be greater than the stock".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(requests, StartLauncher.server().table("mntRequests").size());
        // The refused prop stays in the apply list, and its row reopens the form with the
        // description already saved; only the amount is changed, yet the sent row still carries
        // that description.
        StartLauncher.tapText(cart.getWindow().getDecorView(), "Shoe stand");
        form = start.next(PropApplyActivity.class);
        ((TextView) form.findViewById(R.id.mnt_act_propapply_et_apply_amount)).setText("3");
        StartLauncher.tap(form.findViewById(R.id.mnt_act_propapply_tv_save));
        cart = start.next(ApplyListActivity.class);
        ListView stores = cart.findViewById(R.id.mnt_act_applylist_lv_applies);
        MaintenanceJobsTest.submitCart(stores);
        // A successful submit ends on the maintenance home, the module's own MainActivity, not the
        // app's main screen imported at the top.
        Activity back = start.next(com.zenvovio.retailplus.mnt.activity.MainActivity.class);
        ListView events = back.findViewById(R.id.mnt_act_main_lv_events);
        assertTrue(StartLauncher.waitFor(() -> events.getAdapter() != null && StartLauncher.rowTexts(events).contains("Shoe stand")));
        JsonObject sent = StartLauncher.server().find("mntRequests", "MntContent", "Stand for the new shoe wall");
        // The sent row carries the prop's id and the lowered count of 3, not the refused 9.
        assertEquals("PP2", sent.get("PropID").getAsString());
        assertEquals(3, sent.get("ApplyCount").getAsInt());
        // A second visit to the same store's prop tab, where the sent prop now appears under the
        // often-used props.
        StartLauncher.tap(back.findViewById(R.id.mnt_act_main_tv_apply));
        start.next(ApplyListActivity.class);
        category = start.next(CategorySelectActivity.class);
        MaintenanceJobsTest.pickStore(category, "S2");
        StartLauncher.tap(category.findViewById(R.id.mnt_act_categoryselect_tv_repalce));
        StartLauncher.idle();
        // The category screen is a new activity, so its DisplayFragment is looked up again and tab
        // is reassigned.
        for (Fragment f : ((CategorySelectActivity) category).getSupportFragmentManager().getFragments()) {
            if (f instanceof DisplayFragment) tab = f.getView();
        }
        View often = tab.findViewById(R.id.mnt_frag_categoryselect_lv_second_often);
        assertTrue(StartLauncher.waitFor(() -> ((ViewGroup) often).getChildCount() > 0));
        StartLauncher.tap(tab.findViewById(R.id.mnt_act_categoryselect_rl_firsthead_iv_often));
        View cell = ((ViewGroup) often).getChildAt(0);
        // The cell's texts are the assertion message, so a failure shows what the cell held.
        assertTrue(StartLauncher.texts(cell), StartLauncher.texts(cell).contains("Shoe stand\n"));
        TextView submit = tab.findViewById(R.id.submit_apply_tv);
        // The prop added here would otherwise stay in the PropBookMarksInfo singleton and show as
        // already chosen in later tests.
        try {
            StartLauncher.tap(cell.findViewById(R.id.add_apply_tv));
            // The submit label ends with the number of props added, so one tap on the often-used
            // cell gives "(1)".
            assertTrue(submit.getText().toString(), submit.isEnabled() && submit.getText().toString().endsWith("(1)"));
        } finally {
            com.zenvovio.retailplus.mnt.PropBookMarksInfo.getInstance().getPropList().clear();
        }
    }

    /** The prop tab left with Back before the store's catalogue answers: the answer is let go. */
    @Test
    public void propCatalogueAnsweredAfterTheScreenClosedIsLetGo() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity mnt = openMaintenance(start);
        StartLauncher.tap(mnt.findViewById(R.id.mnt_act_main_tv_apply));
        start.next(ApplyListActivity.class);
        Activity category = start.next(CategorySelectActivity.class);
        MaintenanceJobsTest.pickStore(category, "S2");
        StubServer server = StartLauncher.server();
        // Holding the lock on server.db keeps the catalogue request from being answered, so the
        // screen is closed and destroyed before any answer can reach it.
        synchronized (server.db) {   // the stand-in answers nothing until the screen is closed
            StartLauncher.tap(category.findViewById(R.id.mnt_act_categoryselect_tv_repalce));
            StartLauncher.idle();
            // onBackPressed only marks the activity finishing; Robolectric does not run its
            // lifecycle by itself, so the controller drives pause, stop and destroy.
            category.onBackPressed();
            assertTrue(category.isFinishing());
            StartLauncher.controllerOf(category).pause().stop().destroy();
        }
        // With the lock released, drain lets the held answer and its callbacks run; the test
        // passes when they run without an exception against the destroyed screen.
        StartLauncher.drain();
        assertTrue(category.isDestroyed());
    }

    /** A prop's cell: added to the request list, its count raised and lowered, its details open the form with that count. */
    @Test
    public void propCellCountGoesToTheForm() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity mnt = openMaintenance(start);
        // Walks apply, category screen, store S2, prop tab and the "Shoe stands" category to reach
        // the props grid.
        Activity props = props(start, mnt, "S2", "Shoe stands");
        GridView grid = props.findViewById(R.id.mnt_act_prop_details_gv_details);
        assertTrue(StartLauncher.waitFor(() -> grid.getChildCount() > 0));
        View cell = grid.getChildAt(0);
        try {
            // Adding sets the cell's count to 1; two raises and one lowering give 1 + 1 + 1 - 1 =
            // 2, which the count text must show.
            StartLauncher.tap(cell.findViewById(R.id.add_apply_tv));
            StartLauncher.tap(cell.findViewById(R.id.add_num_iv));
            StartLauncher.tap(cell.findViewById(R.id.add_num_iv));
            StartLauncher.tap(cell.findViewById(R.id.remove_num_iv));
            assertEquals("2", ((TextView) cell.findViewById(R.id.num_tv)).getText().toString());
            // The count is filled into the form after it opens, so the amount field is polled
            // rather than read once.
            StartLauncher.tap(cell.findViewById(R.id.fill_detail_tv));
            Activity form = start.next(PropApplyActivity.class);
            TextView amount = form.findViewById(R.id.mnt_act_propapply_et_apply_amount);
            assertTrue(StartLauncher.waitFor(() -> "2".equals(amount.getText().toString())));
        } finally {
            // The list is checked for null before clearing, so the cleanup itself cannot throw
            // when the prop list was never created.
            if (com.zenvovio.retailplus.mnt.PropBookMarksInfo.getInstance().getPropList() != null) {
                com.zenvovio.retailplus.mnt.PropBookMarksInfo.getInstance().getPropList().clear();
            }
        }
    }

    /**
     * Prop acceptance: the home counts the props waiting for acceptance; its button lists them, the
     * prop passed with one fewer accepted goes so to the acceptance form; a store picked narrows the list.
     */
    @Test
    public void acceptanceListsThePropsWaitingAndMarksThemPassed() throws Exception {
        StartLauncher start = new StartLauncher();
        // Its store chooser lists the stores of maintenance right 4 or 1024 (rework, transfer): given for the test.
        JsonObject dana = StartLauncher.server().find("users", "UserId", "u1");
        long rights = dana.get("MntRights").getAsLong();
        // OR-ing in 4 adds that right and keeps every other bit; finally writes back the original
        // value whatever the test does.
        dana.addProperty("MntRights", rights | 4);
        try {
            Activity mnt = openMaintenance(start);
            TextView accept = mnt.findViewById(R.id.mnt_accept_tv);
            // The acceptance label ends with the number of props waiting in parentheses, polled
            // because the count arrives after the home loads.
            assertTrue(StartLauncher.waitFor(() -> accept.getText().toString().endsWith("(1)")));
            StartLauncher.tap(accept);
            Activity acceptance = start.next(ApplyAcceptActivity.class);
            start.shows(acceptance, "Shoe stand");
            // The prop's own Pass shows its accepted quantity (all 3 to approve); fewer makes it 2.
            StartLauncher.touch(StartLauncher.withText(acceptance.getWindow().getDecorView(), acceptance.getString(R.string.layouts_pass)));
            TextView count = acceptance.findViewById(R.id.num_tv);
            // Pass opens the count with the full quantity of 3, so the count view is polled until
            // it is shown with that value.
            assertTrue(StartLauncher.waitFor(() -> count.isShown() && "3".equals(count.getText().toString())));
            // One lowering takes the accepted quantity from 3 to 2.
            StartLauncher.touch(acceptance.findViewById(R.id.remove_num_iv));
            assertEquals("2", count.getText().toString());
            start.shows(acceptance, ": 1");
            StartLauncher.tap(acceptance.findViewById(R.id.mnt_act_maintainapplycheck_tv_nextstep));
            // Next step opens the acceptance form, whose pass count must carry the lowered 2 from
            // the list.
            Activity preview = start.next(MntAcceptActivity.class);
            assertTrue(StartLauncher.waitFor(() -> preview.findViewById(R.id.pass_count_tv) != null));
            assertEquals("2", ((TextView) preview.findViewById(R.id.pass_count_tv)).getText().toString());
            // The store filter narrows the list: East Mall has no prop waiting, Harbour Street has.
            StartLauncher.tap(acceptance.findViewById(R.id.mnt_act_store));
            // pickStore takes the chooser this tap starts as the next activity and returns the
            // chosen store to the acceptance screen.
            MaintenanceJobsTest.pickStore(acceptance, "S1");
            assertTrue(StartLauncher.waitFor(() -> !StartLauncher.texts(acceptance.getWindow().getDecorView()).contains("Shoe stand")));
            // The label takes no second click within its interval (SingleClick).
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            // The two seconds of looper time idled just before move Robolectric's clock past the
            // label's interval, so this tap opens the chooser again.
            StartLauncher.tap(acceptance.findViewById(R.id.mnt_act_store));
            MaintenanceJobsTest.pickStore(acceptance, "S2");
            start.shows(acceptance, "Shoe stand");
        } finally {
            // Restores the user's rights even when an assertion above failed.
            dana.addProperty("MntRights", rights);
        }
    }

    /** A colleague picked as related person on the prop form comes back to it and is sent with the request. */
    @Test
    public void relatedPersonPickedIsKeptWithTheRequest() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity mnt = openMaintenance(start);
        ListView home = mnt.findViewById(R.id.mnt_act_main_lv_events);
        StartLauncher.waitFor(() -> home.getAdapter() != null && home.getAdapter().getCount() >= 2);
        // Uses store S1 and its "Hanger rails" category to reach the props grid.
        Activity props = props(start, mnt, "S1", "Hanger rails");
        GridView grid = props.findViewById(R.id.mnt_act_prop_details_gv_details);
        assertTrue(StartLauncher.waitFor(() -> grid.getChildCount() > 0));
        StartLauncher.tap(grid.getChildAt(0).findViewById(R.id.add_apply_tv));
        StartLauncher.tap(props.findViewById(R.id.submit_apply_tv));
        Activity cart = start.next(ApplyListActivity.class);
        StartLauncher.tapText(cart.getWindow().getDecorView(), "Hanger rail");
        Activity form = start.next(PropApplyActivity.class);
        StartLauncher.scrollTap(form.findViewById(R.id.mnt_act_propapply_rl_relatedperson));
        Activity related = start.next(RelatedPersonActivity.class);
        GridView persons = related.findViewById(R.id.mnt_act_relatedpersonnel_mgv_portrait);
        // The cell after the persons adds one.
        int add = ((java.util.List<?>) related.getIntent().getSerializableExtra("related_person")).size();
        // Polled until the grid has a child at that index, which is the add cell.
        assertTrue(StartLauncher.waitFor(() -> persons.getChildCount() > add));
        StartLauncher.tap(persons.getChildAt(add).findViewById(R.id.mnt_act_relatedpersonnel_addpersonitem_iv_protrait));
        Activity chooser = start.next(ChoosePersonActivity.class);
        ListView colleagues = StartLauncher.filled(chooser.getWindow().getDecorView(), R.id.chooseperson_activity_liv);
        StartLauncher.waitFor(() -> StartLauncher.rowTexts(colleagues).contains("Store manager\n"));
        StartLauncher.tapRow(colleagues, "Store manager");
        StartLauncher.tap(chooser.findViewById(R.id.chooseperson_activity_txt_finish));
        // The chooser sets its result when finishing, so the wait makes sure a result exists
        // before back copies it to the related person screen.
        StartLauncher.waitFor(() -> chooser.isFinishing());
        MaintenanceJobsTest.back(chooser, related);
        StartLauncher.tap(related.findViewById(R.id.mnt_act_relatedpersonnel_iv_back));
        // Going back from the related person screen hands the chosen persons to the form, which
        // then saves them with the request.
        MaintenanceJobsTest.back(related, form);
        ((TextView) form.findViewById(R.id.mnt_act_propapply_et_problem_description)).setText("Rails for the sale corner");
        StartLauncher.tap(form.findViewById(R.id.mnt_act_propapply_tv_save));
        cart = start.next(ApplyListActivity.class);
        ListView stores = cart.findViewById(R.id.mnt_act_applylist_lv_applies);
        MaintenanceJobsTest.submitCart(stores);
        start.next(com.zenvovio.retailplus.mnt.activity.MainActivity.class);
        JsonObject sent = StartLauncher.server().find("mntRequests", "MntContent", "Rails for the sale corner");
        // The quotes make the match hit the exact user id string inside the IssueUsers JSON, not a
        // longer id that contains it.
        assertTrue(String.valueOf(sent), sent.get("IssueUsers").toString().contains("\"u2\""));
    }

    /**
     * A delivered prop request (status 15) not accepted: the action opens the reason form, and the
     * reason sent returns the request for redelivery (status 8).
     */
    @Test
    public void propNotAcceptedAsksAReasonAndReturnsTheRequest() throws Exception {
        JsonObject request = StartLauncher.server().find("mntRequests", "IssueID", "MI4");
        // The try-with-resources Restore is closed before finally runs, so the item name is put
        // back after the rest of the request is restored.
        try (MaintenanceFlowJobsTest.Restore restore = new MaintenanceFlowJobsTest.Restore("MI4")) {
            request.addProperty("MntStatus", 15);
            request.addProperty("ItemName", "Window hanger rail");   // apart from the requests other tests add
            StartLauncher start = new StartLauncher();
            Activity mnt = openMaintenance(start);
            // A one-element array lets the lambda store the list it finds, since a lambda cannot
            // assign a local variable.
            ListView[] list = new ListView[1];
            // Polls until some ListView in the home's view tree holds the renamed request, then
            // keeps that list for the tap below.
            assertTrue(StartLauncher.waitFor(() -> (list[0] = MaintenanceFlowJobsTest.list(mnt.getWindow().getDecorView(), "Window hanger rail")) != null));
            StartLauncher.tapRow(list[0], "Window hanger rail");
            Activity detail = start.next(PropApplyDetailsActivity.class);
            View action = detail.findViewById(R.id.mnt_act_repairapplydetails_rl_action_one);
            // The action row is shown only once the detail has loaded the request's status.
            assertTrue(StartLauncher.waitFor(action::isShown));
            StartLauncher.tap(action);
            // The action opens a dialog list; the row matching the SDK's not-accepted text opens
            // the reason form.
            StartLauncher.tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.customer_dialog_lvi),
                    detail.getString(com.syrevel.maintainsdk.R.string.mtn_sdk_notAccepted));
            // The reason form is shown inside the detail screen, so its title field is looked up
            // there and polled until it exists.
            assertTrue(StartLauncher.waitFor(() -> detail.findViewById(R.id.addissue_edttxt_title) != null));
            ((EditText) detail.findViewById(R.id.addissue_edttxt_title)).setText("Two rails arrived bent");
            StartLauncher.idle();
            StartLauncher.tap(detail.findViewById(R.id.addissue_txt_save));
            // The status is read from the same JsonObject the server holds, so the change shows
            // without another lookup.
            assertTrue(StartLauncher.waitFor(() -> "8".equals(StubServer.text(request, "MntStatus"))));
        } finally {
            request.addProperty("ItemName", "Hanger rail");
        }
    }

    /**
     * Launches the app, signs in on the first screen with the seed account and returns the main
     * screen; the class check stops the test here if sign-in did not reach it.
     */
    private static Activity signIn(StartLauncher start) throws Exception {
        start.launch();
        start.signIn(start.next(), "Demo Retail Co.", "demo", "Retail2024");
        Activity main = start.next();
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    /** Signs in and opens the maintenance home from its home tile ("Store repairs" in seed.json). */
    private static Activity openMaintenance(StartLauncher start) throws Exception {
        Activity main = signIn(start);
        assertTrue(StartLauncher.waitFor(() -> StartLauncher.containing(main.getWindow().getDecorView(), "Store repairs") != null));
        // A click within the tiles' SingleClick interval of an earlier test's click starts nothing: repeat it.
        StartLauncher.touch(StartLauncher.containing(main.getWindow().getDecorView(), "Store repairs"));
        // No started activity means the touch fell inside the interval; two seconds of looper time
        // move the clock past it, and only one retry is made.
        if (org.robolectric.Shadows.shadowOf(main.getApplication()).peekNextStartedActivity() == null) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            StartLauncher.touch(StartLauncher.containing(main.getWindow().getDecorView(), "Store repairs"));
        }
        // The untyped next() is checked to be the module's own MainActivity, not the app's main
        // screen.
        Activity mnt = start.next();
        assertEquals(com.zenvovio.retailplus.mnt.activity.MainActivity.class, mnt.getClass());
        return mnt;
    }

    /** From the maintenance home's apply: the request list, its prop tab at the store, the category's props. */
    private static Activity props(StartLauncher start, Activity mnt, String store, String name) throws Exception {
        StartLauncher.tap(mnt.findViewById(R.id.mnt_act_main_tv_apply));
        start.next(ApplyListActivity.class);
        Activity category = start.next(CategorySelectActivity.class);
        MaintenanceJobsTest.pickStore(category, store);
        StartLauncher.tap(category.findViewById(R.id.mnt_act_categoryselect_tv_repalce));
        StartLauncher.idle();
        // The loop keeps the last DisplayFragment attached after the tab switch; if none is found
        // the wait below fails on a null view.
        View display = null;
        for (Fragment f : ((CategorySelectActivity) category).getSupportFragmentManager().getFragments()) {
            if (f instanceof DisplayFragment) display = f.getView();
        }
        // A local copy that is never reassigned lets the lambda capture the tab view.
        View tab = display;
        // The trailing newline limits the match to a row ending with the category's name.
        assertTrue(StartLauncher.waitFor(() -> StartLauncher.rowTexts(tab).contains(name + "\n")));
        StartLauncher.tapText(tab, name);
        // Returns the props grid screen that tapping the category starts.
        return start.next(PropDetailsActivity.class);
    }
}
