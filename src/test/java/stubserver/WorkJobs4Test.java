package stubserver;

import static stubserver.StartLauncher.rowTexts;
import static stubserver.StartLauncher.withText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.elearning.ELearningActivity;
import com.syrevel.retailplus.incomplete.activity.IncompleteActivity;
import com.syrevel.retailplus.incomplete.activity.IncompleteApplyActivity;
import com.syrevel.retailplus.incomplete.activity.FittlingActivity;
import com.syrevel.retailplus.incomplete.activity.IncompleteDetailActivity;
import com.syrevel.retailplus.incomplete.activity.ProductCodeActivity;
import com.syrevel.retailplus.incomplete.activity.ProductMessageActivity;
import com.syrevel.retailplus.incomplete.activity.QRCodeActivity;
import com.syrevel.retailplus.incomplete.activity.RepairProductActivity;
import com.syrevel.retailplus.incomplete.activity.SelectAccessoriseActivity;
import com.syrevel.retailplus.vm.activity.VMProjectInfoActivity;
import com.syrevel.retailplus.vm.activity.VMProjectStoreListActivity;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;


/**
 * Work features' jobs past their first screens (a defect request applied for and its detail,
 * an e-learning course and exam, VM projects), opened as the program opens them, on the server
 * stand-in (WorkEndpoints, work.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class WorkJobs4Test {

    private static StubServer server;
    private static Runnable kept;

    @BeforeClass
    public static void server() throws Exception {
        server = StartLauncher.server();
        kept = StartLauncher.keep();
    }

    /** The records as they were before this class's tests changed them. */
    @AfterClass
    public static void putBack() {
        kept.run();
    }

    private final StartLauncher start = new StartLauncher();

    /** Signs in as demo (Dana Demo, u1) and returns the main screen. */
    private Activity main() throws Exception {
        start.launch();
        Activity login = start.next();
        start.signIn(login, "Demo Retail Co.", "demo", "Retail2024");
        return start.next();
    }

    /** The main screen, signed in with the defect rights (incomplete, apply) that the seeded user lacks. */
    private Activity mainWithDefectRights() throws Exception {
        JsonObject user = server.find("users", "UserId", "u1");
        long rights = user.get("MntRights").getAsLong();
        user.addProperty("MntRights", rights | 2097152L | 4194304L);   // incomplete, apply
        try {
            return main();
        } finally {
            user.addProperty("MntRights", rights);
        }
    }

    @Test
    public void repairRequestTypedByCodeIsSubmittedAndItsDetailShown() throws Exception {
        Activity main = mainWithDefectRights();
        Activity list = start.open(new Intent(main, IncompleteActivity.class));
        press(list, list.findViewById(R.id.mnt_act_main_tv_apply));
        Activity apply = start.next();
        assertEquals(IncompleteApplyActivity.class, apply.getClass());
        Activity scan = start.next();   // no drafts yet: the scanner opens
        assertEquals(QRCodeActivity.class, scan.getClass());
        StartLauncher.tap(scan.findViewById(R.id.no_qrcode_tv));
        Activity byHand = start.next();
        assertEquals(ProductCodeActivity.class, byHand.getClass());
        ((EditText) byHand.findViewById(R.id.product_code_et)).setText("6901234567892");
        StartLauncher.tap(byHand.findViewById(R.id.next_tv));
        Activity product = start.next();
        assertEquals(ProductMessageActivity.class, product.getClass());
        assertTrue(rowTexts(product), rowTexts(product).contains("Wool coat"));
        StartLauncher.tap(product.findViewById(R.id.tv1));   // repair
        RepairProductActivity repair = (RepairProductActivity) start.next();
        assertTrue(StartLauncher.waitFor(() -> rowTexts(repair).contains("Coat defects")));   // by the product's level
        ShadowActivity form = shadowOf(repair);
        StartLauncher.tap(repair.findViewById(R.id.store_view));
        StoreVO store = new StoreVO();
        store.setStoreID("S1");
        store.setStoreName("East Mall");
        form.receiveResult(form.getNextStartedActivityForResult().intent, 10, new Intent().putExtra("object", store));
        StartLauncher.tap(repair.findViewById(R.id.found_date_view));
        StartLauncher.idle();
        repair.getWindow().getDecorView().findViewById(R.id.date_txt_confirm).performClick();
        StartLauncher.tap(repair.findViewById(R.id.problem_view));
        form.receiveResult(form.getNextStartedActivityForResult().intent, 111, new Intent().putExtra("select", "0"));
        StartLauncher.tap(repair.findViewById(R.id.part_view));
        form.receiveResult(form.getNextStartedActivityForResult().intent, 112, new Intent().putExtra("select", "1"));
        StartLauncher.tap(repair.findViewById(R.id.incomplete_category_view));
        StartLauncher.idle();
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        types.measure(0, 0);
        types.layout(0, 0, 1000, 1000);
        types.findViewHolderForAdapterPosition(1).itemView.performClick();   // sample
        ((EditText) repair.findViewById(R.id.problem_description_et)).setText("Seam open at the left sleeve");
        for (int iv : new int[]{R.id.iv1, R.id.iv2}) photo(repair, iv);
        StartLauncher.tap(repair.findViewById(R.id.next_tv));
        Activity drafts = start.next();
        assertEquals(IncompleteApplyActivity.class, drafts.getClass());
        RecyclerView rows = drafts.findViewById(R.id.recycle_view);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(rows).contains("East Mall")));
        String draft = rowTexts(rows);
        assertTrue(draft, draft.contains("Wool coat") && draft.contains("Coat defects"));
        // the store's submit: the pictures go up, then the request with their addresses
        StartLauncher.tap(rows.getChildAt(0).findViewById(R.id.mtn_act_applylist_lv_item_submit));
        assertTrue(StartLauncher.waitFor(drafts::isFinishing));
        JsonObject kept = null, detail = null;
        for (com.google.gson.JsonElement e : server.table("defectRequests")) {
            JsonObject d = e.getAsJsonObject().getAsJsonArray("DetailList").get(0).getAsJsonObject();
            if ("Seam open at the left sleeve".equals(d.get("ProblemDes").getAsString())) {
                kept = e.getAsJsonObject();
                detail = d;
            }
        }
        assertEquals("S1", kept.get("StoreId").getAsString());
        assertEquals(2, detail.getAsJsonArray("Imgs").size());
        for (com.google.gson.JsonElement i : detail.getAsJsonArray("Imgs")) {
            assertTrue(i.toString(), i.getAsJsonObject().get("FileUrl").getAsString().startsWith(server.url() + "/Files/Download/"));
        }
        // the list's repair tab shows it; its row opens the detail (IncompleteUpAdapter)
        Activity again = start.open(new Intent(main, IncompleteActivity.class));
        again.findViewById(R.id.right_tv).performClick();
        String code = kept.get("DPRCode").getAsString();
        assertTrue(StartLauncher.waitFor(() -> rowTexts(again).contains(code)));
        Activity shown = start.open(new Intent(main, IncompleteDetailActivity.class).putExtra("ID", detail.get("DPRDId").getAsString()));
        assertTrue(StartLauncher.waitFor(() -> rowTexts(shown).contains("Seam open at the left sleeve")));
    }

    /** The price-difference form: an accessory picked is listed with its count, which its marks raise and lower; below one it goes. */
    @Test
    public void priceDifferenceAccessoryCountIsRaisedAndLowered() throws Exception {
        Activity main = mainWithDefectRights();
        Activity list = start.open(new Intent(main, IncompleteActivity.class));
        press(list, list.findViewById(R.id.mnt_act_main_tv_apply));
        assertEquals(IncompleteApplyActivity.class, start.next().getClass());
        Activity scan = start.next();
        StartLauncher.tap(scan.findViewById(R.id.no_qrcode_tv));
        Activity byHand = start.next();
        ((EditText) byHand.findViewById(R.id.product_code_et)).setText("6901234567892");
        StartLauncher.tap(byHand.findViewById(R.id.next_tv));
        Activity product = start.next();
        assertTrue(rowTexts(product), rowTexts(product).contains("Wool coat"));
        StartLauncher.tap(product.findViewById(R.id.tv2));   // price difference
        Activity form = start.next(FittlingActivity.class);
        // the accessories of the product's defect category are loaded behind a spinner
        assertTrue(StartLauncher.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing()));
        StartLauncher.tap(form.findViewById(R.id.add_accessorise));
        Activity pick = start.next(SelectAccessoriseActivity.class);
        RecyclerView offered = pick.findViewById(R.id.recycle_view);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(offered).contains("Spare button")));
        StartLauncher.tap(offered.getChildAt(0));
        StartLauncher.tap(pick.findViewById(R.id.next_tv));
        shadowOf(form).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        RecyclerView chosen = form.findViewById(R.id.recycle_view);
        assertTrue(StartLauncher.waitFor(() -> chosen.getChildCount() == 1 && rowTexts(chosen).contains("Spare button")));
        StartLauncher.tap(chosen.getChildAt(0).findViewById(R.id.add_iv));
        assertTrue(StartLauncher.waitFor(() -> count(chosen).equals("2")));
        StartLauncher.tap(chosen.getChildAt(0).findViewById(R.id.remove_iv));
        assertTrue(StartLauncher.waitFor(() -> count(chosen).equals("1")));
        StartLauncher.tap(chosen.getChildAt(0).findViewById(R.id.remove_iv));
        assertTrue(StartLauncher.waitFor(() -> chosen.getChildCount() == 0));
    }

    @Test
    public void repairRequestOfTheListShowsItsDetail() throws Exception {
        Activity main = main();
        // as a row of the list opens it (IncompleteUpAdapter): a repair request (type 2) by its detail id
        Activity shown = start.open(new Intent(main, IncompleteDetailActivity.class).putExtra("ID", "DPRD3"));
        assertTrue(StartLauncher.waitFor(() -> rowTexts(shown).contains("Watch strap")));
        start.write(shown);
        String text = rowTexts(shown);
        assertTrue(text, text.contains("East Mall"));
        assertTrue(text, text.contains("Needs a new pin"));
        assertTrue(text, text.contains(shown.getString(R.string.find_time) + "：2026-12-10"));
    }

    @Test
    public void courseOfTheListShowsItsCoursewares() throws Exception {
        Activity learning = start.open(new Intent(main(), ELearningActivity.class));
        pressText(learning, R.string.TRAINING_COURSE);
        ExpandableListView courses = learning.findViewById(R.id.course_list_epdlt);
        StartLauncher.waitFor(() -> courses.getExpandableListAdapter() != null);
        courses.expandGroup(0);   // the "Service" tag
        assertTrue(StartLauncher.waitFor(() -> rowTexts(learning).contains("Greeting customers")));
        start.write(learning);
        assertTrue(rowTexts(learning).contains("1/2"));   // one of its two coursewares read
        assertFalse(rowTexts(learning).contains("North stock rules"));   // another company's
        courses.getExpandableListAdapter().getChildView(0, 0, true, null, courses).performClick();
        assertTrue(StartLauncher.waitFor(() -> rowTexts(learning).contains("Reading the customer")));
        start.write(learning);
        assertTrue(rowTexts(learning).contains("Welcome words"));
        // the courseware's row body, which opens it, lies in the window with room for a finger
        View body = withText(learning.getWindow().getDecorView(), "Welcome words");
        while (body != null && body.getId() != R.id.content_view) body = body.getParent() instanceof View ? (View) body.getParent() : null;
        assertTrue(body != null && body.getHeight() > 0 && body.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    @Test
    public void examIsAnsweredSubmittedScoredAndListed() throws Exception {
        Activity learning = start.open(new Intent(main(), ELearningActivity.class));
        pressText(learning, R.string.ONLINE_EXAM);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(learning).contains("Service basics")));
        assertFalse(rowTexts(learning).contains("North stock quiz"));   // another company's
        ExpandableListView papers = learning.findViewById(R.id.elearning_on_line_expllv);
        ListView tag = papers.getExpandableListAdapter().getChildView(0, 0, true, null, papers)
                .findViewById(R.id.elearning_on_line_show_ll_exam);
        tag.performItemClick(null, 0, 0);
        assertTrue(StartLauncher.waitFor(() -> learning.findViewById(R.id.mViewPager) != null
                && rowTexts(learning.findViewById(R.id.mViewPager)).contains("Good first words")));
        ViewPager pages = learning.findViewById(R.id.mViewPager);
        answer(pages, "Greet a customer within", 0);        // A: right
        answer(pages, "Good first words", 0, 1);            // A and B: wrong (the key is A and C)
        learning.findViewById(R.id.elearning_on_line_check_and_submit).performClick();
        StartLauncher.idle();
        learning.findViewById(R.id.elearning_on_line_check_and_submit_ll).performClick();
        assertTrue(StartLauncher.waitFor(() -> learning.getString(R.string.submit_success).equals(ShadowToast.getTextOfLatestToast())));
        JsonObject kept = server.find("examRecords", "PaperId", "EP1");
        assertEquals("u1", kept.get("UserId").getAsString());
        assertEquals(50.0, kept.get("Score").getAsDouble(), 0.001);   // of FullWeight 100
        learning.onBackPressed();
        StartLauncher.idle();
        pressText(learning, R.string.MY_RECORD);
        ExpandableListView records = learning.findViewById(R.id.record_list_epdlt);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(records).contains("Welcome words")));   // the learning tab first
        learning.findViewById(R.id.record_list_relayout_top_right).performClick();
        assertTrue(StartLauncher.waitFor(() -> rowTexts(records).contains("Service basics")));
        start.write(learning);
        String shown = rowTexts(records);
        assertTrue(shown, shown.contains("5/10"));
        assertTrue(shown, shown.contains(new java.text.SimpleDateFormat("MM yyyy").format(new java.util.Date())));   // the month's group
        start.write(learning);
    }

    @Test
    public void vmProjectOpensItsStoresAndItsDetail() throws Exception {
        Activity vm = start.open(new Intent(main(), com.syrevel.retailplus.vm.MainActivity.class));
        vm.findViewById(R.id.right_tv).performClick();   // the projects tab
        assertTrue(StartLauncher.waitFor(() -> rowTexts(vm).contains("Winter windows 2026")));
        start.write(vm);
        String shown = rowTexts(vm);
        assertTrue(shown, shown.contains("Autumn shelves"));
        assertFalse(shown, shown.contains("North plan"));   // another company's
        RecyclerView projects = vm.findViewById(R.id.recycler_view);
        projects.measure(0, 0);
        projects.layout(0, 0, 1000, 2000);
        projects.getChildAt(0).performClick();   // newest first
        Activity stores = start.next();
        assertEquals(VMProjectStoreListActivity.class, stores.getClass());
        assertTrue(StartLauncher.waitFor(() -> rowTexts(stores).contains("Harbour Street")));
        start.write(stores);
        assertTrue(rowTexts(stores).contains(stores.getString(R.string.all_store) + "(2)"));
        // a store's row opens its display of the project with its records
        RecyclerView rows = stores.findViewById(R.id.recycler_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        View row = withText(rows, "East Mall");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        press(stores, row);
        Activity store = start.next();
        assertTrue(StartLauncher.waitFor(() -> rowTexts(store).contains("Snow scene done")));
        start.write(store);
        assertTrue(rowTexts(store), rowTexts(store).contains("Winter window") && rowTexts(store).contains("Lee Store"));
        stores.findViewById(R.id.project_detail_iv).performClick();
        Activity detail = start.next();
        assertEquals(VMProjectInfoActivity.class, detail.getClass());
        assertTrue(StartLauncher.waitFor(() -> rowTexts(detail).contains("Snow scene in every front window.")));
        start.write(detail);
        assertEquals("2", ((TextView) detail.findViewById(R.id.all_store_num_tv)).getText().toString());
        assertEquals("1", ((TextView) detail.findViewById(R.id.success_num_tv)).getText().toString());   // East Mall passed
        assertTrue(rowTexts(detail).contains("Front window"));
    }

    /** Signs in, opens VM and the displays of the followed store named. */
    private Activity storeDisplays(String store) throws Exception {
        Activity vm = start.open(new Intent(main(), com.syrevel.retailplus.vm.MainActivity.class));
        ListView stores = vm.findViewById(R.id.vm_main_fragment_lvi);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(stores).contains(store)));
        StartLauncher.pick(stores, store);
        return start.next();
    }

    @Test
    public void displaysPhotoOpensWithItsRepliesIsReviewedAndTakesANewReply() throws Exception {
        JsonObject user = server.find("users", "UserId", "u1");
        long rights = user.get("Rights").getAsLong();
        user.addProperty("Rights", rights | 0x200000000000L);   // reviews displays' photos
        Activity displays;
        try {
            displays = storeDisplays("Harbour Street");
        } finally {
            user.addProperty("Rights", rights);
        }
        ListView list = displays.findViewById(R.id.vm_list_lvi);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(list).contains("Harbour shelf")));
        StartLauncher.pick(list, "Harbour shelf");
        Activity records = start.next();
        ListView content = records.findViewById(R.id.visual_project_detail_content);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(content).contains("Shelf set for the weekend")));
        start.write(records);
        View row = withText(content, "Shelf set for the weekend");
        while (row.getParent() != content) row = (View) row.getParent();
        android.widget.GridView photos = row.findViewById(R.id.visual_project_details_content_gridview);
        assertEquals(1, photos.getAdapter().getCount());
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        Activity look = start.next();
        assertTrue(StartLauncher.waitFor(() -> rowTexts(look).contains("Top row needs the new labels")));
        start.write(look);
        look.findViewById(R.id.fragment_visual_project_detail_item_details_pic_relalayout_check).performClick();   // passed
        assertTrue(StartLauncher.waitFor(() -> server.find("vmMedia", "MediaId", "M4").get("EnumPassStatus").getAsInt() == 2));
        look.findViewById(R.id.fragment_visual_project_item_deails_pic_txt_commmnet).performClick();
        Activity comment = start.next();
        ((EditText) comment.findViewById(R.id.et_comment)).setText("Labels are on order");
        comment.findViewById(R.id.btn_send).performClick();
        assertTrue(StartLauncher.waitFor(comment::isFinishing));
        JsonObject kept = server.find("vmReplies", "ReplyString", "Labels are on order");
        assertEquals("M4", kept.get("MediaId").getAsString());
        assertEquals("u1", kept.get("UserId").getAsString());
        // back on the photo, its replies show the new one
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(look);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(look);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(look).contains("Labels are on order")));
    }

    @Test
    public void photoUploadedForANewDisplayIsKeptAndShownInItsRecords() throws Exception {
        Activity displays = storeDisplays("Harbour Street");
        ListView list = displays.findViewById(R.id.vm_list_lvi);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(list).contains("Harbour shelf")));
        press(displays, displays.findViewById(R.id.vm_list_imgview_add));
        Activity upload = start.next();
        ((EditText) upload.findViewById(R.id.visual_project_et_item_detail_title)).setText("Spring shelf, second try");
        ((EditText) upload.findViewById(R.id.visual_project_et_item_detail_edit_comment)).setText("Bags moved to eye level");
        upload.findViewById(R.id.btn_send).performClick();   // no photo yet: nothing is sent
        StartLauncher.idle();
        assertEquals(null, server.find("visualDisplays", "Title", "Spring shelf, second try"));
        android.widget.GridView photos = upload.findViewById(R.id.visual_project_gv_upload);
        photos.performItemClick(null, 0, 0);   // the add cell
        StartLauncher.idle();
        File f = FieldVmJobsTest.photo(upload);
        upload.findViewById(R.id.btn_send).performClick();
        // the photo goes up in the background, then the display; the store's list shows it
        assertTrue(StartLauncher.waitFor(() -> rowTexts(list).contains("Spring shelf, second try")));
        JsonObject kept = server.find("visualDisplays", "Title", "Spring shelf, second try");
        assertEquals("S2", kept.get("StoreId").getAsString());
        JsonObject photo = server.find("vmMedia", "VisualDisplayId", kept.get("VisualDisplayId").getAsString());
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(f.toPath()), (byte[]) server.uploads.get(photo.get("FileId").getAsString())[1]));
        StartLauncher.pick(list, "Spring shelf, second try");
        Activity records = start.next();
        ListView content = records.findViewById(R.id.visual_project_detail_content);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(content).contains("Bags moved to eye level")));
        View row = withText(content, "Bags moved to eye level");
        while (row.getParent() != content) row = (View) row.getParent();
        assertEquals(1, ((android.widget.GridView) row.findViewById(R.id.visual_project_details_content_gridview)).getAdapter().getCount());
    }

    /** On the question page titled so, picks the options at the given positions. */
    private static void answer(ViewPager pages, String title, int... options) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (!rowTexts(page).contains(title)) continue;
            ListView list = page.findViewById(R.id.elearning_on_line_show_ll_option);
            for (int o : options) list.performItemClick(null, o, o);
            return;
        }
        throw new AssertionError("no page " + title);
    }

    /** Presses the menu entry showing the string. */
    private static void pressText(Activity a, int name) {
        View v = withText(a.getWindow().getDecorView(), a.getString(name));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        StartLauncher.idle();
    }

    /**
     * Presses until the app starts a screen: the SingleClick check drops a press within a second
     * of the last accepted one (the clock starts again with each test).
     */
    private static void press(Activity a, View v) throws InterruptedException {
        assertTrue(StartLauncher.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            v.performClick();
            return shadowOf(a.getApplication()).peekNextStartedActivity() != null;
        }));
    }

    /** The count of the only row of an accessory list, once its change is drawn. */
    private static String count(RecyclerView list) {
        return list.getChildCount() == 1 ? ((TextView) list.getChildAt(0).findViewById(R.id.num_tv)).getText().toString() : "";
    }

    /** Presses a photo slot, picks "album" and returns one picture. */
    private static void photo(Activity a, int slot) throws Exception {
        a.findViewById(slot).performClick();
        StartLauncher.idle();
        FieldVmJobsTest.photo(a);
    }
}
