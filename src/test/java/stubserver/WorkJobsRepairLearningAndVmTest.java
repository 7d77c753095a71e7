/*
 * Robolectric tests that drive the app's work screens (defect requests, e-learning courses and
 * exams, visual merchandising) against a local StubServer, pressing views as a user would and then
 * checking both what the screens show and what the server's tables hold. One server and one
 * snapshot-restoring action are shared by the whole class, while each test gets its own
 * StartLauncher, whose open() starts a screen and whose next() returns the screens started after
 * it, in order. Tests that alter seeded records put them back in finally blocks so later tests see
 * the seeded state. The private helpers (press, pickFirst, answer, count, photo, examOpen,
 * storeDisplays) wrap the repeated steps: retrying a guarded press, picking from a choice screen,
 * answering a question page and reading an accessory count.
 */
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

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.incomplete.activity.IncompleteApplyActivity;
import com.syrevel.retailplus.incomplete.activity.FittlingActivity;
import com.syrevel.retailplus.incomplete.activity.ProductCodeActivity;
import com.syrevel.retailplus.incomplete.activity.ProductMessageActivity;
import com.syrevel.retailplus.incomplete.activity.QRCodeActivity;
import com.syrevel.retailplus.incomplete.activity.RepairProductActivity;
import com.syrevel.retailplus.incomplete.activity.SelectAccessoriseActivity;
import com.syrevel.retailplus.vm.activity.VMProjectInfoActivity;
import com.syrevel.retailplus.vm.activity.VMProjectStoreListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Work features' jobs past their first screens (a defect request applied for and its detail,
 * an e-learning course and exam, VM projects), opened as the program opens them, on the server
 * stand-in (WorkEndpoints, work.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class WorkJobsRepairLearningAndVmTest {

    /**
     * Shared by every test here; tests read and change its tables directly through table, find and
     * where, so a change one test makes stays visible to later tests unless it is undone.
     */
    private static StubServer server;
    /**
     * Taken once, right after the server starts, so the records it restores are the seeded ones
     * from before any test ran.
     */
    private static Runnable kept;

    /**
     * The server is started before keep() is called, so the records it captures are the server's
     * own.
     */
    @BeforeClass
    public static void server() throws Exception {
        server = StartLauncher.server();
        kept = StartLauncher.keep();
    }

    /** The records as they were before this class's tests changed them. */
    @AfterClass
    public static void putBack() {
        // Runs only once, after the last test, so tests that change records still undo them
        // themselves to keep the tests that follow independent.
        kept.run();
    }

    /**
     * JUnit builds a new instance for each test method, so each test gets its own launcher and the
     * screens it has started do not carry over.
     */
    private final StartLauncher start = new StartLauncher();

    /** The incomplete tile (module 36) of a user with the defect rights (incomplete, apply) that the seeded user lacks. */
    private Activity defectList() throws Exception {
        // The rights value is the OR of two single-bit flags, bits 21 and 22, which gives 6291456.
        return start.open(start.tileIntent("36", 0, 2097152L | 4194304L, R.string.incomplete));
    }

    /**
     * Follows one request end to end: list, apply, scanner, entry by hand, product, repair form,
     * drafts, submit. It then checks the stored request and opens its detail from the list's
     * repair tab.
     */
    @Test
    public void repairRequestTypedByCodeIsSubmittedAndItsDetailShown() throws Exception {
        Activity list = defectList();
        // Uses press rather than tap because this button drops presses that come within a second
        // of the last one, and press retries until a screen starts.
        press(list, list.findViewById(R.id.mnt_act_main_tv_apply));
        // The apply screen and then the scanner are both started by this one press, so next() is
        // called twice, in order.
        Activity apply = start.next();
        assertEquals(IncompleteApplyActivity.class, apply.getClass());
        Activity scan = start.next();   // no drafts yet: the scanner opens
        assertEquals(QRCodeActivity.class, scan.getClass());
        // Skips scanning and goes to typing the product code by hand.
        StartLauncher.tap(scan.findViewById(R.id.no_qrcode_tv));
        Activity byHand = start.next();
        assertEquals(ProductCodeActivity.class, byHand.getClass());
        ((EditText) byHand.findViewById(R.id.product_code_et)).setText("6901234567892");
        // Next with the typed code looks the product up and starts the product screen.
        StartLauncher.tap(byHand.findViewById(R.id.next_tv));
        Activity product = start.next();
        assertEquals(ProductMessageActivity.class, product.getClass());
        // rowTexts is passed as the failure message too, so a failed check prints everything the
        // screen showed.
        assertTrue(rowTexts(product), rowTexts(product).contains("Wool coat"));
        StartLauncher.tap(product.findViewById(R.id.tv1));   // repair
        // The cast also asserts the screen's type, since a wrong screen here throws
        // ClassCastException.
        RepairProductActivity repair = (RepairProductActivity) start.next();
        assertTrue(StartLauncher.waitFor(() -> rowTexts(repair).contains("Coat defects")));   // by the product's level
        // the store, from the store chooser
        StartLauncher.scrollTap(repair.findViewById(R.id.store_view));
        // The store chooser is a separate screen started by the store field.
        Activity stores = start.next();
        ListView storeRows = stores.findViewById(R.id.choose_store_listview);
        // Waits until the adapter is set before reading rows, then until the area rows have
        // arrived from the server.
        assertTrue(StartLauncher.waitFor(() -> storeRows.getAdapter() != null && rowTexts(storeRows).contains("East area")));
        StartLauncher.tapRow(storeRows, "East area");   // the area's stores
        // The same ListView is refilled: tapping an area replaces its rows with that area's stores
        // instead of starting a new screen.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(storeRows).contains("East Mall")));
        StartLauncher.tapRow(storeRows, "East Mall");
        // Returns from the chooser to the repair form, which now holds the picked store.
        StartLauncher.back(stores, repair);
        StartLauncher.scrollTap(repair.findViewById(R.id.found_date_view));
        // The date picker's confirm button is searched from the window's decor view because it is
        // not inside the activity's content layout.
        StartLauncher.tap(repair.getWindow().getDecorView().findViewById(R.id.date_txt_confirm));
        // The problem is picked at position 0 and the part at position 1, and each field opens its
        // own choice screen.
        pickFirst(repair, R.id.problem_view, 0);
        pickFirst(repair, R.id.part_view, 1);
        // The category field opens a dialog rather than a screen, so its list is found through
        // ShadowDialog.
        StartLauncher.scrollTap(repair.findViewById(R.id.incomplete_category_view));
        // A one-element array lets the waiting lambda hand back the list it found, because a
        // lambda may only capture effectively final locals.
        RecyclerView[] dialogList = new RecyclerView[1];
        // Requires more than one child so that adapter position 1, tapped below, already has a
        // view holder.
        assertTrue(StartLauncher.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && (dialogList[0] = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view)) != null && dialogList[0].getChildCount() > 1));
        RecyclerView types = dialogList[0];
        StartLauncher.tap(types.findViewHolderForAdapterPosition(1).itemView);   // sample
        ((EditText) repair.findViewById(R.id.problem_description_et)).setText("Seam open at the left sleeve");
        // Fills the two photo slots; the stored request is later required to carry exactly two
        // images.
        for (int iv : new int[]{R.id.iv1, R.id.iv2}) photo(repair, iv);
        // Next saves the form as a draft and goes back to the apply screen, which lists the
        // drafts.
        StartLauncher.tap(repair.findViewById(R.id.next_tv));
        Activity drafts = start.next();
        assertEquals(IncompleteApplyActivity.class, drafts.getClass());
        RecyclerView rows = drafts.findViewById(R.id.recycle_view);
        // Waits for the draft's row by its store name, and then checks the product and category
        // texts in the same row.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(rows).contains("East Mall")));
        String draft = rowTexts(rows);
        assertTrue(draft, draft.contains("Wool coat") && draft.contains("Coat defects"));
        // the store's submit: the pictures go up, then the request with their addresses
        StartLauncher.tap(rows.getChildAt(0).findViewById(R.id.mtn_act_applylist_lv_item_submit));
        // The drafts screen finishing marks that the submit completed.
        assertTrue(StartLauncher.waitFor(drafts::isFinishing));
        // This local kept hides the static field. The loop keeps the last request whose first
        // detail has the typed description, and if none matches, kept stays null and the next line
        // throws NullPointerException.
        JsonObject kept = null, detail = null;
        for (com.google.gson.JsonElement e : server.table("defectRequests")) {
            JsonObject d = e.getAsJsonObject().getAsJsonArray("DetailList").get(0).getAsJsonObject();
            if ("Seam open at the left sleeve".equals(d.get("ProblemDes").getAsString())) {
                kept = e.getAsJsonObject();
                detail = d;
            }
        }
        // "S1" is the stored id of the store picked in the chooser.
        assertEquals("S1", kept.get("StoreId").getAsString());
        assertEquals(2, detail.getAsJsonArray("Imgs").size());
        for (com.google.gson.JsonElement i : detail.getAsJsonArray("Imgs")) {
            // Each image address must start with the server's download path, which shows the
            // pictures were uploaded before the request was sent.
            assertTrue(i.toString(), i.getAsJsonObject().get("FileUrl").getAsString().startsWith(server.url() + "/Files/Download/"));
        }
        // the list's repair tab shows it; its row opens the detail (IncompleteUpAdapter)
        StartLauncher.tap(list.findViewById(R.id.right_tv));
        String code = kept.get("DPRCode").getAsString();
        assertTrue(StartLauncher.waitFor(() -> withText(list.getWindow().getDecorView(), "Seam open at the left sleeve") != null));
        View row = withText(list.getWindow().getDecorView(), "Seam open at the left sleeve");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        press(list, row);
        Activity shown = start.next();
        assertTrue(StartLauncher.waitFor(() -> rowTexts(shown).contains("Seam open at the left sleeve")));
        // The list row also shows the request's code, read from the stored record.
        assertTrue(rowTexts(list).contains(code));
    }

    /** A pending repair request whose flow lists the applicant's recall first: its check button still offers the approver's steps, and the one picked is taken. */
    @Test
    public void aRepairRequestsCheckOffersItsStepsWhenTheRecallIsListedFirst() throws Exception {
        // steps is the live table. seeded holds the same element objects in their seeded order, so
        // that order can be rebuilt afterwards.
        com.google.gson.JsonArray steps = server.table("defectSteps"), seeded = new com.google.gson.JsonArray();
        seeded.addAll(steps);
        JsonObject dana = server.find("users", "UserId", "u1");
        // The rights value is the OR of three single-bit flags, bits 21, 22 and 23 (14680064). mnt
        // keeps the user's stored value so it can be put back.
        long mnt = dana.get("MntRights").getAsLong(), rights = 2097152L | 4194304L | 8388608L;   // incomplete, apply, approve
        while (steps.size() > 0) steps.remove(0);
        // Rebuilds the table so that every step with Oper 1002 comes first and the others follow
        // in their seeded order, the arrangement this test's doc comment describes.
        for (com.google.gson.JsonElement s : seeded) if (s.getAsJsonObject().get("Oper").getAsInt() == 1002) steps.add(s);
        for (com.google.gson.JsonElement s : seeded) if (s.getAsJsonObject().get("Oper").getAsInt() != 1002) steps.add(s);
        // The user's stored rights are raised as well as the rights in the tile intent.
        dana.addProperty("MntRights", rights);
        // The finally block restores the step order and the rights even when an assertion fails.
        try {
            Activity list = start.open(start.tileIntent("36", 0, rights, R.string.incomplete));
            StartLauncher.tap(list.findViewById(R.id.right_tv));   // the repair tab
            assertTrue(StartLauncher.waitFor(() -> withText(list.getWindow().getDecorView(), "Needs a new pin") != null));
            View row = withText(list.getWindow().getDecorView(), "Needs a new pin");
            while (!row.hasOnClickListeners()) row = (View) row.getParent();
            press(list, row);
            Activity detail = start.next();
            View check = detail.findViewById(R.id.mnt_act_repairapplydetails_rl_action_one);
            assertTrue(StartLauncher.waitFor(check::isShown));
            StartLauncher.tap(check);
            // The choice dialog that the check button just opened; its texts must offer both pass
            // and refuse.
            View offered = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            String shown = rowTexts(offered);
            assertTrue(shown, shown.contains(detail.getString(R.string.task_state_review_pass)) && shown.contains(detail.getString(R.string.refused)));
            StartLauncher.tapText(offered, detail.getString(R.string.task_state_review_pass));
            // Picking pass updates request DPR3, and the test waits for its Status to become 1.
            assertTrue(StartLauncher.waitFor(() -> server.find("defectRequests", "DPRId", "DPR3").get("Status").getAsInt() == 1));
        } finally {
            while (steps.size() > 0) steps.remove(0);
            // Puts the same element objects back in their seeded order.
            steps.addAll(seeded);
            dana.addProperty("MntRights", mnt);
        }
    }

    /** Opens a choice list of the repair form and picks its row at the position (then Next). */
    private void pickFirst(Activity repair, int field, int position) throws Exception {
        // Opens the field's choice screen, scrolling the form first so that the field can be
        // tapped.
        StartLauncher.scrollTap(repair.findViewById(field));
        Activity choices = start.next();
        RecyclerView rows = choices.findViewById(R.id.recycle_view);
        // Waits until at least position+1 rows are laid out, so
        // findViewHolderForAdapterPosition(position) does not return null.
        assertTrue(StartLauncher.waitFor(() -> rows.getChildCount() > position));
        StartLauncher.tap(rows.findViewHolderForAdapterPosition(position).itemView);
        // Next confirms the choice on the choice screen.
        StartLauncher.tap(choices.findViewById(R.id.next_tv));
        // Goes back to the form so that the next field can open its own choice screen through
        // start.next().
        StartLauncher.back(choices, repair);
    }

    /** The price-difference form: an accessory picked is listed with its count, which its marks raise and lower; below one it goes. */
    @Test
    public void priceDifferenceAccessoryCountIsRaisedAndLowered() throws Exception {
        Activity list = defectList();
        press(list, list.findViewById(R.id.mnt_act_main_tv_apply));
        // This press starts the apply screen and then the scanner, which is read on the next line.
        assertEquals(IncompleteApplyActivity.class, start.next().getClass());
        Activity scan = start.next();
        StartLauncher.tap(scan.findViewById(R.id.no_qrcode_tv));
        Activity byHand = start.next();
        ((EditText) byHand.findViewById(R.id.product_code_et)).setText("6901234567892");
        StartLauncher.tap(byHand.findViewById(R.id.next_tv));
        Activity product = start.next();
        assertTrue(rowTexts(product), rowTexts(product).contains("Wool coat"));
        // tv2 picks the price-difference form instead of the repair form.
        StartLauncher.tap(product.findViewById(R.id.tv2));   // price difference
        Activity form = start.next(FittlingActivity.class);
        // the accessories of the product's defect category are loaded behind a spinner
        assertTrue(StartLauncher.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing()));
        StartLauncher.tap(form.findViewById(R.id.add_accessorise));
        Activity pick = start.next(SelectAccessoriseActivity.class);
        RecyclerView offered = pick.findViewById(R.id.recycle_view);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(offered).contains("Spare button")));
        // Picks the first offered accessory.
        StartLauncher.tap(offered.getChildAt(0));
        StartLauncher.tap(pick.findViewById(R.id.next_tv));
        // Robolectric does not pass the picker's result back on its own, so receiveResult gives
        // the form the picker's result code and intent.
        shadowOf(form).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        RecyclerView chosen = form.findViewById(R.id.recycle_view);
        assertTrue(StartLauncher.waitFor(() -> chosen.getChildCount() == 1 && rowTexts(chosen).contains("Spare button")));
        // Counts for one row: add raises it from 1 to 2, remove lowers it to 1, and a second
        // remove drops the row altogether.
        StartLauncher.tap(chosen.getChildAt(0).findViewById(R.id.add_iv));
        assertTrue(StartLauncher.waitFor(() -> count(chosen).equals("2")));
        StartLauncher.tap(chosen.getChildAt(0).findViewById(R.id.remove_iv));
        assertTrue(StartLauncher.waitFor(() -> count(chosen).equals("1")));
        StartLauncher.tap(chosen.getChildAt(0).findViewById(R.id.remove_iv));
        assertTrue(StartLauncher.waitFor(() -> chosen.getChildCount() == 0));
    }

    @Test
    public void coursewareOpensAsItsPdfOnceDownloadedAndItsLearningIsKept() throws Exception {
        // Opens the e-learning tile with no module and zero for both rights values.
        Activity learning = start.open(start.tileIntent(null, 0, 0, R.string.ELearning));
        StartLauncher.tapText(learning.getWindow().getDecorView(), learning.getString(R.string.TRAINING_COURSE));
        ExpandableListView courses = learning.findViewById(R.id.course_list_epdlt);
        assertTrue(StartLauncher.waitFor(() -> courses.getExpandableListAdapter() != null && rowTexts(courses).contains("Service")));
        StartLauncher.tapRow(courses, "Service");   // the tag opens its courses
        assertTrue(StartLauncher.waitFor(() -> rowTexts(courses).contains("Greeting customers")));
        start.write(learning);
        assertTrue(rowTexts(courses).contains("1/2"));   // one of its two coursewares read
        assertFalse(rowTexts(courses).contains("North stock rules"));   // another company's
        // scrolledTo returns the course's row, and tapping it shows the course's coursewares in a
        // list inside the same activity.
        StartLauncher.tap(StartLauncher.scrolledTo(courses, "Greeting customers"));
        RecyclerView[] list = new RecyclerView[1];
        // The list is looked up again on each poll because it only appears after the tap, and the
        // array gives it back out of the lambda.
        assertTrue(StartLauncher.waitFor(() -> (list[0] = learning.findViewById(R.id.recycle_view)) != null && rowTexts(list[0]).contains("Reading the customer")));
        RecyclerView wares = list[0];
        start.write(learning);
        View body = withText(wares, "Reading the customer");
        while (body.getId() != R.id.content_view) body = (View) body.getParent();
        // The tap goes to the row's content_view, found by climbing from the name's text view.
        StartLauncher.tap(body);   // not kept yet: it is downloaded
        assertTrue(StartLauncher.waitFor(() -> learning.getString(R.string.download_success).equals(ShadowToast.getTextOfLatestToast())));
        // The local copy is expected under external storage at course/CW2/index.pdf.
        File kept = new File(android.os.Environment.getExternalStorageDirectory(), "syrevel/course/CW2/index.pdf");
        // The saved bytes must equal the second element of the server's upload entry F-CW2.
        assertTrue(java.util.Arrays.equals((byte[]) server.uploads.get("F-CW2")[1], java.nio.file.Files.readAllBytes(kept.toPath())));
        // Waits past the one-second press guard so that the second tap on the same view is not
        // dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        StartLauncher.tap(body);   // kept: it opens in the phone's PDF viewer
        // The next started activity is the viewer intent, checked for ACTION_VIEW and the PDF
        // type.
        Intent viewer = shadowOf(learning).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // Opening the courseware records the learning, and the test waits for exactly one record
        // for CW2.
        assertTrue(StartLauncher.waitFor(() -> server.where("learnRecords", "CoursewareId", "CW2").size() == 1));
        assertEquals("u1", server.find("learnRecords", "CoursewareId", "CW2").get("UserId").getAsString());
    }

    /** A courseware whose address the server gives with escapes ("%20" for a space) is downloaded by its download button. */
    @Test
    public void coursewareWithAnEscapedAddressIsDownloaded() throws Exception {
        // deepCopy leaves the seeded course C1 untouched while the copy becomes course C5.
        JsonObject course = server.find("courses", "CourseId", "C1").deepCopy();
        course.addProperty("CourseId", "C5");
        course.addProperty("CourseTag", "Display");
        course.addProperty("CourseName", "Window walk");
        // Uses C1's second courseware as a template, so C1 must have at least two.
        JsonObject ware = course.getAsJsonArray("CourseWares").get(1).getAsJsonObject();
        ware.addProperty("CoursewareId", "CW9");
        ware.addProperty("CourseId", "C5");
        ware.addProperty("CoursewareName", "Stepping back");
        // The address holds "%20" while the file key added below holds a real space, so the two
        // match only once the escape is read as a space.
        ware.addProperty("AttachPath", "${server}/Courses/CW9/stepping%20back.pdf");
        JsonArray wares = new JsonArray();
        wares.add(ware);
        course.add("CourseWares", wares);
        server.table("courses").add(course);
        // The served body is a short PDF text containing "Stepping back", which the last check
        // looks for in the saved file.
        server.db.getAsJsonObject("files").addProperty("/Courses/CW9/stepping back.pdf", "%PDF-1.4\n% Stepping back\n%%EOF\n");
        try {
            Activity learning = start.open(start.tileIntent(null, 0, 0, R.string.ELearning));
            StartLauncher.tapText(learning.getWindow().getDecorView(), learning.getString(R.string.TRAINING_COURSE));
            ExpandableListView courses = learning.findViewById(R.id.course_list_epdlt);
            assertTrue(StartLauncher.waitFor(() -> courses.getExpandableListAdapter() != null && rowTexts(courses).contains("Display")));
            StartLauncher.tapRow(courses, "Display");
            assertTrue(StartLauncher.waitFor(() -> rowTexts(courses).contains("Window walk")));
            StartLauncher.tap(StartLauncher.scrolledTo(courses, "Window walk"));
            RecyclerView[] list = new RecyclerView[1];
            assertTrue(StartLauncher.waitFor(() -> (list[0] = learning.findViewById(R.id.recycle_view)) != null && rowTexts(list[0]).contains("Stepping back")));
            View row = withText(list[0], "Stepping back");
            while (row.getParent() != list[0]) row = (View) row.getParent();
            // down_iv is the row's own download button, pressed instead of tapping the row body.
            StartLauncher.tap(row.findViewById(R.id.down_iv));
            assertTrue("last toast: " + ShadowToast.getTextOfLatestToast(), StartLauncher.waitFor(() -> learning.getString(R.string.download_success).equals(ShadowToast.getTextOfLatestToast())));
            File kept = new File(android.os.Environment.getExternalStorageDirectory(), "syrevel/course/CW9/index.pdf");
            // The saved file is read as UTF-8 and must contain the served text.
            assertTrue(new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8).contains("Stepping back"));
        } finally {
            // Removes the added course and file so later tests do not see the "Display" tag.
            server.table("courses").remove(course);
            server.db.getAsJsonObject("files").remove("/Courses/CW9/stepping back.pdf");
        }
    }

    @Test
    public void examIsAnsweredSubmittedScoredAndListed() throws Exception {
        Activity learning = start.open(start.tileIntent(null, 0, 0, R.string.ELearning));
        StartLauncher.tapText(learning.getWindow().getDecorView(), learning.getString(R.string.ONLINE_EXAM));
        assertTrue(StartLauncher.waitFor(() -> rowTexts(learning).contains("Service basics")));
        assertFalse(rowTexts(learning).contains("North stock quiz"));   // another company's
        ExpandableListView papers = learning.findViewById(R.id.elearning_on_line_expllv);
        // The paper list is a ListView inside the tag's expanded row.
        ListView tag = StartLauncher.scrolledTo(papers, "Service basics").findViewById(R.id.elearning_on_line_show_ll_exam);
        StartLauncher.tapRow(tag, "Service basics");
        assertTrue(StartLauncher.waitFor(() -> learning.findViewById(R.id.mViewPager) != null
                && rowTexts(learning.findViewById(R.id.mViewPager)).contains("Good first words")));
        ViewPager pages = learning.findViewById(R.id.mViewPager);
        answer(pages, "Greet a customer within", 0);        // A: right
        answer(pages, "Good first words", 0, 1);            // A and B: wrong (the key is A and C)
        // The first button opens the check-and-submit step, and after idling, the second one
        // confirms the submit.
        StartLauncher.tap(learning.findViewById(R.id.elearning_on_line_check_and_submit));
        StartLauncher.idle();
        StartLauncher.tap(learning.findViewById(R.id.elearning_on_line_check_and_submit_ll));
        assertTrue(StartLauncher.waitFor(() -> learning.getString(R.string.submit_success).equals(ShadowToast.getTextOfLatestToast())));
        // The stored record is found by its paper id, EP1.
        JsonObject kept = server.find("examRecords", "PaperId", "EP1");
        assertEquals("u1", kept.get("UserId").getAsString());
        // One right answer out of the two questions gives 50 of the paper's full weight of 100.
        assertEquals(50.0, kept.get("Score").getAsDouble(), 0.001);   // of FullWeight 100
        // Back leaves the paper for the exam list, and the records tab is then opened from it.
        learning.onBackPressed();
        StartLauncher.idle();
        StartLauncher.tapText(learning.getWindow().getDecorView(), learning.getString(R.string.MY_RECORD));
        ExpandableListView records = learning.findViewById(R.id.record_list_epdlt);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(records).contains("Welcome words")));   // the learning tab first
        // The top-right tab switches the records list from learning to exams.
        StartLauncher.tap(learning.findViewById(R.id.record_list_relayout_top_right));
        assertTrue(StartLauncher.waitFor(() -> rowTexts(records).contains("Service basics")));
        start.write(learning);
        String shown = rowTexts(records);
        assertTrue(shown, shown.contains("5/10"));
        // Groups are headed by month and year ("MM yyyy"), and the record just made falls under
        // the current month.
        assertTrue(shown, shown.contains(new java.text.SimpleDateFormat("MM yyyy").format(new java.util.Date())));   // the month's group
    }

    /** A search for a paper keeps it under its group's tag: "basics" shows Service basics under Service. */
    @Test
    public void examSearchKeepsTheGroupsTag() throws Exception {
        Activity learning = start.open(start.tileIntent(null, 0, 0, R.string.ELearning));
        StartLauncher.tapText(learning.getWindow().getDecorView(), learning.getString(R.string.ONLINE_EXAM));
        assertTrue(StartLauncher.waitFor(() -> rowTexts(learning).contains("Service basics")));
        ExpandableListView papers = learning.findViewById(R.id.elearning_on_line_expllv);
        // Climbs from the exam list to the first ancestor that holds the search bar.
        View exams = papers;
        while (exams.findViewById(R.id.search_bar_edttxt_search) == null) exams = (View) exams.getParent();
        ((EditText) exams.findViewById(R.id.search_bar_edttxt_search)).setText("basics");
        StartLauncher.tap(exams.findViewById(R.id.search_bar_imgview_search));
        String shown = rowTexts(papers);
        // Splits the shown text into lines and needs one line that is exactly "Service", so the
        // tag must show as its own row, not only inside "Service basics".
        assertTrue(shown, shown.contains("Service basics") && java.util.Arrays.asList(shown.split("\n")).contains("Service"));
    }

    /** Signs in, opens e-learning's online exams and the paper "Service basics", and waits for its questions. */
    private Activity examOpen() throws Exception {
        Activity learning = start.open(start.tileIntent(null, 0, 0, R.string.ELearning));
        StartLauncher.tapText(learning.getWindow().getDecorView(), learning.getString(R.string.ONLINE_EXAM));
        assertTrue(StartLauncher.waitFor(() -> rowTexts(learning).contains("Service basics")));
        ExpandableListView papers = learning.findViewById(R.id.elearning_on_line_expllv);
        // Taps the paper in the list inside its tag's row, which opens the question pager.
        StartLauncher.tapRow(StartLauncher.scrolledTo(papers, "Service basics").findViewById(R.id.elearning_on_line_show_ll_exam), "Service basics");
        assertTrue(StartLauncher.waitFor(() -> learning.findViewById(R.id.mViewPager) != null
                && rowTexts(learning.findViewById(R.id.mViewPager)).contains("Good first words")));
        return learning;
    }

    /** The phone turned during an exam: the paper's page made anew shows the paper, and the screen then stops as the user leaves. */
    @Test
    public void examPaperStaysAndStopsWhenThePhoneIsTurned() throws Exception {
        // turned returns the activity made again after the turn, and the title must survive it.
        Activity again = WorkJobsTaskGroupTest.turned(examOpen());
        assertEquals("Service basics", ((TextView) again.findViewById(R.id.elearning_online_detail_title)).getText().toString());
        // Pause and then stop, the order a screen goes through when the user leaves; the test
        // passes if neither call throws.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(again);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnStop(again);   // home pressed
    }

    /** The phone turned during an exam: the question pages made anew still show their questions and options. */
    @Test
    public void examQuestionsStayWhenThePhoneIsTurned() throws Exception {
        Activity again = WorkJobsTaskGroupTest.turned(examOpen());
        ViewPager pages = again.findViewById(R.id.mViewPager);
        // Two pages, one for each question of the paper.
        assertTrue(StartLauncher.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2));
        // Idles so that the recreated pages are built before their texts are read.
        StartLauncher.idle();
        String shown = rowTexts(pages);
        assertTrue(shown, shown.contains("Greet a customer within") && shown.contains("A.10 seconds"));
    }

    /** A paper opened and left with the back key before its questions came: the answer is let go and the exam list stays. */
    @Test
    public void examLeftBeforeItsQuestionsCameIsLetGo() throws Exception {
        Activity learning = start.open(start.tileIntent(null, 0, 0, R.string.ELearning));
        StartLauncher.tapText(learning.getWindow().getDecorView(), learning.getString(R.string.ONLINE_EXAM));
        assertTrue(StartLauncher.waitFor(() -> rowTexts(learning).contains("Service basics")));
        ExpandableListView papers = learning.findViewById(R.id.elearning_on_line_expllv);
        // While this thread holds the server's db lock, the server cannot answer, so nothing
        // inside this block may wait for a reply.
        synchronized (server.db) {   // the stand-in answers nothing until the paper is left
            StartLauncher.tapRow(StartLauncher.scrolledTo(papers, "Service basics").findViewById(R.id.elearning_on_line_show_ll_exam), "Service basics");
            // The pager is created at once, before any questions have come.
            assertTrue(learning.findViewById(R.id.mViewPager) != null);
            learning.onBackPressed();
            StartLauncher.idle();
            // Back removes the pager while the reply is still held.
            assertTrue(learning.findViewById(R.id.mViewPager) == null);
        }
        // Once the lock is released, drain lets the held reply arrive after the paper has been
        // left, and the exam list must still show.
        StartLauncher.drain();
        assertTrue(rowTexts(learning).contains("Service basics"));
    }

    @Test
    public void vmProjectOpensItsStoresAndItsDetail() throws Exception {
        // Opened with the rights value that the trailing comment names as VM projects.
        Activity vm = start.open(start.tileIntent(null, 8796093022208L, 0, R.string.Visual_Merchandising));   // VM projects
        StartLauncher.tap(vm.findViewById(R.id.right_tv));   // the projects tab
        assertTrue(StartLauncher.waitFor(() -> rowTexts(vm).contains("Winter windows 2026")));
        start.write(vm);
        String shown = rowTexts(vm);
        assertTrue(shown, shown.contains("Autumn shelves"));
        assertFalse(shown, shown.contains("North plan"));   // another company's
        RecyclerView projects = vm.findViewById(R.id.recycler_view);
        assertTrue(StartLauncher.waitFor(() -> projects.getChildCount() > 0));
        press(vm, projects.getChildAt(0));   // newest first
        Activity stores = start.next();
        assertEquals(VMProjectStoreListActivity.class, stores.getClass());
        assertTrue(StartLauncher.waitFor(() -> rowTexts(stores).contains("Harbour Street")));
        start.write(stores);
        // The store screen's all-stores label carries the project's store count, here 2.
        assertTrue(rowTexts(stores).contains(stores.getString(R.string.all_store) + "(2)"));
        // a store's row (one above the other on the screen) opens its display of the project with its records
        RecyclerView rows = stores.findViewById(R.id.recycler_view);
        assertTrue(StartLauncher.waitFor(() -> rows.getChildCount() == 2));
        // The second row must be at least partly visible on the screen.
        assertTrue(rows.getChildAt(1).getGlobalVisibleRect(new android.graphics.Rect()));
        View row = withText(rows, "East Mall");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        press(stores, row);
        Activity store = start.next();
        assertTrue(StartLauncher.waitFor(() -> rowTexts(store).contains("Snow scene done")));
        start.write(store);
        assertTrue(rowTexts(store), rowTexts(store).contains("Winter window") && rowTexts(store).contains("Lee Store"));
        // The detail button is on the stores screen, which stays alive under the store's screen.
        StartLauncher.tap(stores.findViewById(R.id.project_detail_iv));
        Activity detail = start.next();
        assertEquals(VMProjectInfoActivity.class, detail.getClass());
        assertTrue(StartLauncher.waitFor(() -> rowTexts(detail).contains("Snow scene in every front window.")));
        start.write(detail);
        assertEquals("2", ((TextView) detail.findViewById(R.id.all_store_num_tv)).getText().toString());
        // Two stores in the project, one of which passed.
        assertEquals("1", ((TextView) detail.findViewById(R.id.success_num_tv)).getText().toString());   // East Mall passed
        assertTrue(rowTexts(detail).contains("Front window"));
    }

    /** Signs in, opens VM and the displays of the followed store named. */
    private Activity storeDisplays(String store) throws Exception {
        // Opens the VM tile with zero for both rights values and waits for the followed store to
        // be listed.
        Activity vm = start.open(start.tileIntent(null, 0, 0, R.string.Visual_Merchandising));
        ListView stores = vm.findViewById(R.id.vm_main_fragment_lvi);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(stores).contains(store)));
        StartLauncher.tapRow(stores, store);
        // Tapping the store starts its displays screen, which is returned.
        return start.next();
    }

    @Test
    public void projectDisplaysPhotoIsPassedByAReviewerAndTakesANewReply() throws Exception {
        JsonObject user = server.find("users", "UserId", "u1");
        long rights = user.get("Rights").getAsLong();
        // Two extra single-bit flags are ORed into the stored rights and put back as soon as the
        // displays screen is open, so the later steps rely on what that screen already took.
        user.addProperty("Rights", rights | 0x200000000000L | 0x200000000L);   // reviews displays' photos, at the store
        Activity displays;
        try {
            displays = storeDisplays("Harbour Street");
        } finally {
            user.addProperty("Rights", rights);
        }
        ListView list = displays.findViewById(R.id.vm_list_lvi);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(list).contains("Winter windows 2026")));
        StartLauncher.tapRow(list, "Winter windows 2026");   // project VP1's display
        Activity records = start.next();
        ListView content = records.findViewById(R.id.visual_project_detail_content);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(content).contains("Entrance table set")));
        start.write(records);
        android.widget.GridView photos = StartLauncher.scrolledTo(content, "Entrance table set").findViewById(R.id.visual_project_details_content_gridview);
        // The display's record has exactly one photo.
        assertEquals(1, photos.getAdapter().getCount());
        StartLauncher.tapRow(photos, 0);
        Activity look = start.next();
        View check = look.findViewById(R.id.fragment_visual_project_detail_item_details_pic_relalayout_check);
        assertTrue(StartLauncher.waitFor(check::isShown));   // waiting for review
        start.write(look);
        StartLauncher.tap(check);   // passed
        // Tapping check passes photo M6, and the test waits for its EnumPassStatus to become 2.
        assertTrue(StartLauncher.waitFor(() -> server.find("vmMedia", "MediaId", "M6").get("EnumPassStatus").getAsInt() == 2));
        StartLauncher.tap(look.findViewById(R.id.fragment_visual_project_item_deails_pic_txt_commmnet));
        Activity comment = start.next();
        ((EditText) comment.findViewById(R.id.et_comment)).setText("Table looks right now");
        StartLauncher.tap(comment.findViewById(R.id.btn_send));
        assertTrue(StartLauncher.waitFor(comment::isFinishing));
        // The new reply is found by its text and must point at M6 and at the user.
        JsonObject kept = server.find("vmReplies", "ReplyString", "Table looks right now");
        assertEquals("M6", kept.get("MediaId").getAsString());
        assertEquals("u1", kept.get("UserId").getAsString());
        // back on the photo, its replies show the new one
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(look);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(look);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(look).contains("Table looks right now")));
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
        // With no photo picked, send must store nothing; the next lines check that no display has
        // that title.
        StartLauncher.tap(upload.findViewById(R.id.btn_send));   // no photo yet: nothing is sent
        StartLauncher.idle();
        assertEquals(null, server.find("visualDisplays", "Title", "Spring shelf, second try"));
        android.widget.GridView photos = upload.findViewById(R.id.visual_project_gv_upload);
        StartLauncher.tapRow(photos, 0);   // the add cell
        // FieldVmJobsTest.photo supplies the picked picture and returns its file.
        File f = FieldVmJobsTest.photo(upload);
        // Waits past the one-second press guard before tapping send again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        StartLauncher.tap(upload.findViewById(R.id.btn_send));
        // the photo goes up in the background, then the display; the store's list shows it
        assertTrue(StartLauncher.waitFor(() -> rowTexts(list).contains("Spring shelf, second try")));
        JsonObject kept = server.find("visualDisplays", "Title", "Spring shelf, second try");
        // The new display belongs to the store opened, whose id is "S2".
        assertEquals("S2", kept.get("StoreId").getAsString());
        JsonObject photo = server.find("vmMedia", "VisualDisplayId", kept.get("VisualDisplayId").getAsString());
        // The uploaded bytes must equal the picked file's bytes.
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(f.toPath()), (byte[]) server.uploads.get(photo.get("FileId").getAsString())[1]));
        StartLauncher.tapRow(list, "Spring shelf, second try");
        Activity records = start.next();
        ListView content = records.findViewById(R.id.visual_project_detail_content);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(content).contains("Bags moved to eye level")));
        View row = StartLauncher.scrolledTo(content, "Bags moved to eye level");
        // The new record shows exactly one photo.
        assertEquals(1, ((android.widget.GridView) row.findViewById(R.id.visual_project_details_content_gridview)).getAdapter().getCount());
    }

    /** On the question page titled so, picks the options at the given positions. */
    private static void answer(ViewPager pages, String title, int... options) {
        // Goes page by page, because the page holding the title is only known once it is shown.
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            // Jumps to the page without the smooth scroll.
            pages.setCurrentItem(i, false);   // swiped to
            // Idles so that the page is laid out before it is searched.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View page = null;
            for (int c = 0; c < pages.getChildCount(); c++) {
                // The ViewPager keeps pages next to the current one as children too, so a page
                // must be visible on screen and hold the title to match.
                if (pages.getChildAt(c).getGlobalVisibleRect(new android.graphics.Rect()) && rowTexts(pages.getChildAt(c)).contains(title)) page = pages.getChildAt(c);
            }
            if (page == null) continue;
            ListView list = page.findViewById(R.id.elearning_on_line_show_ll_option);
            // Taps each option row by position; for example, (0, 1) picks options A and B.
            for (int o : options) StartLauncher.tapRow(list, o);
            return;
        }
        // Reached only when no page shows the title.
        throw new AssertionError("no page " + title);
    }

    /**
     * Presses until the app starts a screen: the SingleClick check drops a press within a second
     * of the last accepted one (the clock starts again with each test).
     */
    private static void press(Activity a, View v) throws InterruptedException {
        // Each try idles 1100 ms, more than the one-second window, and then taps, so a retry is
        // not dropped by the guard.
        assertTrue(StartLauncher.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            StartLauncher.tap(v);
            // peekNextStartedActivity checks for a started screen without taking it off
            // Robolectric's list.
            return shadowOf(a.getApplication()).peekNextStartedActivity() != null;
        }));
    }

    /** The count of the only row of an accessory list, once its change is drawn. */
    private static String count(RecyclerView list) {
        // Gives "" while the list does not have exactly one row, so a check for "2" keeps waiting
        // through a redraw.
        return list.getChildCount() == 1 ? ((TextView) list.getChildAt(0).findViewById(R.id.num_tv)).getText().toString() : "";
    }

    /** Presses a photo slot, picks "album" and returns one picture. */
    private static void photo(Activity a, int slot) throws Exception {
        // Scrolls to the slot and taps it before the picture is supplied.
        StartLauncher.scrollTap(a.findViewById(slot));
        FieldVmJobsTest.photo(a);
    }
}
