/*
 * Robolectric tests that walk the retail check-list screens end to end against the test server,
 * reusing one CheckListJobsTest instance for sign-in, the hub, the started-activity tracker and
 * the waits for screen text. Each test reaches a screen by tapping views and taking each started
 * activity through app.start.next. It then checks what the server's JSON db now holds or what the
 * screen shows. Tests that need a special case edit that db in place and restore it in a finally
 * block, because the server and its db are static and shared by the whole class. Private helpers
 * chain the common routes: patrol, evaluation and submit, notes, filter choosers and mail
 * generation.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lorvilix.LorvilixActivity;
import com.module.retail.CheckListActivity;
import com.module.retail.CheckListAddLeaveNoteActivity;
import com.module.retail.CheckListLeaveNoteActivity;
import com.module.retail.CheckListQuestionDetailActivity;
import com.module.retail.CheckListQuestionEditorActivity;
import com.module.retail.CheckListSubmitReportActivity;
import com.module.retail.ReportInquireFragment;
import com.module.retail.evaluation.CheckListEvaluationActivity;
import com.module.retail.filter.CheckListFilterActivity;
import com.module.retail.filter.TemplateAndPlanFilterActivity;
import com.module.retail.history.ChickListHistoryActivity;
import com.module.retail.filter.TemplateFilterActivity;
import com.module.retail.report.CheckListReportNewActivity;
import com.module.retail.report.ProblemAnalysisActivity;
import com.module.retail.patrol.CheckListPatrolNewActivity;
import com.syrevel.bo.DBUnFinishReportService;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.bo.entitys.UnFinishReport;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.kpidataentry.KpiSettingListDialog;
import com.syrevel.widget.Searchbar;
import com.zenvovio.retailplus.net.custom.TitleView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * More check-list jobs, reached from the scored template's patrol screen and the hub's tabs, on the
 * server stand-in (the sign-in, hub and screen helpers are CheckListJobsTest's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class CheckListPatrolAndTabsJobsTest {
    /**
     * Instance of the sibling test class, used here as a toolkit: its hub(), shows() and start
     * tracker carry the per-test state. The lifecycle methods below forward to it so both classes
     * set up and tear down the same way.
     */
    private final CheckListJobsTest app = new CheckListJobsTest();

    /**
     * Runs once for the class, so the sibling's static setup starts one shared server whose db
     * lives across every test here; each test must undo its own edits.
     */
    @BeforeClass
    public static void server() throws Exception {
        CheckListJobsTest.server();
    }

    /**
     * Undoes the class-wide server setup through the sibling's static counterpart once all tests
     * of this class have run.
     */
    @AfterClass
    public static void putBack() {
        CheckListJobsTest.putBack();
    }

    /**
     * Forwards the per-test setup, so each test here begins from the same state as the sibling
     * class's tests.
     */
    @Before
    public void answersOnTheMainThread() throws Exception {
        app.answersOnTheMainThread();
    }

    /** The next test's device has no draft of a visit this one left open: the server frees its store task. */
    @After
    public void answersOnOkHttpsThreadsAgain() throws Exception {
        // Forwards the per-test teardown first, then clears the four lock fields of project store
        // PS1.
        app.answersOnOkHttpsThreadsAgain();
        // Opening the patrol writes these fields (the in-progress test sees LockUserId become u1),
        // so clearing them hands the next test the store task unlocked.
        for (String f : new String[]{"LockUserId", "LockUserName", "LockUserRank", "LockTime"}) CheckListJobsTest.projectStore("PS1").remove(f);
    }

    /** The hub, the store task East Mall taken: its patrol screen. */
    private Activity patrol() throws Exception {
        // Signs in afresh through app.hub() and then follows the same route as the overload.
        return patrol(app.hub());
    }

    /**
     * Waits for the store's name before tapping it, so the tap never hits a list still loading.
     * The hint dialog's confirm button starts the patrol, and the wait for an item title returns
     * only once the item list is drawn.
     */
    private Activity patrol(Activity hub) throws Exception {
        app.shows(hub, "East Mall");
        StartLauncher.tapText(hub.getWindow().getDecorView(), "East Mall");
        StartLauncher.scrollTap(ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_txt_sure));
        Activity patrol = app.start.next(CheckListPatrolNewActivity.class);
        app.shows(patrol, "Price tags shown");
        return patrol;
    }

    /** The row of the patrol's item list that shows this item. */
    private static View row(Activity patrol, String item) {
        // Climbs from the view showing the title to the nearest ancestor that holds a yes button,
        // which is the item's row. Tests look the row up again before every tap rather than
        // keeping it, since marking or expanding an item can rebind the list.
        View row = StartLauncher.withText(patrol.getWindow().getDecorView(), item);
        while (row.findViewById(R.id.iv_state_yes) == null) row = (View) row.getParent();
        return row;
    }

    /** Evaluation and submit screens after the patrol: returns the stored report of East Mall. */
    private JsonObject submit(Activity patrol) throws Exception {
        // Each screen's forward action sits in its title bar's right text. Tapping it on patrol,
        // evaluation and submit in turn moves the visit along, and the title typed on evaluation
        // becomes the key for finding the stored report.
        StartLauncher.scrollTap(((TitleView) patrol.findViewById(R.id.title_view)).getRightTextView());
        Activity evaluation = app.start.next(CheckListEvaluationActivity.class);
        ((EditText) evaluation.findViewById(R.id.et_title)).setText("East Mall with issues");
        StartLauncher.scrollTap(((TitleView) evaluation.findViewById(R.id.title_view)).getRightTextView());
        Activity submit = app.start.next(CheckListSubmitReportActivity.class);
        StartLauncher.scrollTap(((TitleView) submit.findViewById(R.id.title_view)).getRightTextView());
        // Polls until the server's reports hold one with the typed title, since the upload
        // completes after the tap returns; the lookup is then repeated to return that report.
        StartLauncher.waitFor(() -> CheckListJobsTest.titled("East Mall with issues") != null);
        return CheckListJobsTest.titled("East Mall with issues");
    }

    @Test
    public void anIssueWithAPhotoIsAddedToAFailedItemEditedAndSubmittedWithTheReport() throws Exception {
        // The first project of the check-list db is the plan edited; the same JsonObject the
        // server reads is changed, so the flag takes effect at once.
        JsonObject plan = CheckListJobsTest.server.db.getAsJsonObject("checklist").getAsJsonArray("projects").get(0).getAsJsonObject();
        plan.addProperty("IsAssigneTask", true); // its reports' issues may become tasks
        try {
            anIssueIsSubmittedAndOfferedForTasks();
        } finally {
            // Removed even when the flow fails, so later tests see the plan without the flag.
            plan.remove("IsAssigneTask");
        }
    }

    /**
     * Marks the first item failed and the second passed, attaches an issue with a photo to the
     * failed item and edits that issue once. It then submits and checks the stored report, the
     * upload and the hub intents that follow.
     */
    private void anIssueIsSubmittedAndOfferedForTasks() throws Exception {
        Activity patrol = patrol();
        // The no button fails the item; idle lets the list rebind before the next lookup.
        StartLauncher.scrollTap(row(patrol, "Window lights on").findViewById(R.id.iv_state_no));
        StartLauncher.idle();
        StartLauncher.scrollTap(row(patrol, "Price tags shown").findViewById(R.id.iv_state_yes));
        StartLauncher.idle();
        // Expanding the failed row reveals its issue entry; the wait covers the time until that
        // entry is actually on screen.
        StartLauncher.scrollTap(row(patrol, "Window lights on").findViewById(R.id.layout_expandable));
        StartLauncher.waitFor(() -> row(patrol, "Window lights on").findViewById(R.id.tv_input_question).isShown());
        StartLauncher.scrollTap(row(patrol, "Window lights on").findViewById(R.id.tv_input_question));
        // The editor opens empty for a new issue; the text set here is what the patrol later shows
        // on the item.
        Activity editor = app.start.next(CheckListQuestionEditorActivity.class);
        ((EditText) editor.findViewById(R.id.et_question_edit)).setText("Two bulbs are out");

        // A photo: the add cell, "choose photo", the picker's answer, then the doodle editor as is.
        StartLauncher.scrollTap(editor.findViewById(R.id.iv_select_image));
        // Row 1 of the choices dialog is rendered from its adapter only to read its label, which
        // is then tapped by text, so the test follows whatever string that choice carries.
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.photo_list_view);
        StartLauncher.tapText(choices, ((TextView) choices.getAdapter().getView(1, null, choices).findViewById(R.id.customer_dialog_item_txt)).getText().toString());
        // The picker screen itself is never used; its start intent is kept so the result can be
        // delivered to the editor under the request it was started with.
        Activity picker = app.start.next(com.luck.picture.lib.PictureSelectorActivity.class);
        // A real 60×60 PNG is written to the app's cache dir, so the editor, the doodle screen and
        // the upload all meet an actual file at the path handed back.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "window.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result mimics the picker's answer: RESULT_OK with one LocalMedia whose path is that
        // file, under the library's selection extra.
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        shadowOf(editor).receiveResult(picker.getIntent(), Activity.RESULT_OK,
                new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        // After a pick the editor opens the doodle screen; confirming it unchanged and waiting for
        // it to finish returns the photo to the editor.
        Activity doodle = app.start.next(LorvilixActivity.class);
        StartLauncher.scrollTap(doodle.findViewById(R.id.iv_doodle_sure));
        StartLauncher.waitFor(doodle::isFinishing);
        StartLauncher.back(doodle, editor);

        // The right text of the editor's title saves the issue and closes the editor.
        StartLauncher.scrollTap(editor.findViewById(R.id.custom_right_text));
        StartLauncher.back(editor, patrol);
        app.shows(patrol, "Two bulbs are out");
        // The issue shown on the item opens the editor again; what it saves replaces the issue.
        StartLauncher.tapText(patrol.getWindow().getDecorView(), "Two bulbs are out");
        Activity again = app.start.next(CheckListQuestionEditorActivity.class);
        EditText text = again.findViewById(R.id.et_question_edit);
        assertEquals("Two bulbs are out", text.getText().toString());
        text.setText("Three bulbs are out");
        StartLauncher.scrollTap(again.findViewById(R.id.custom_right_text));
        StartLauncher.back(again, patrol);
        // The issue count still reads 1 after the edit, so saving replaced the issue instead of
        // adding a second one.
        app.shows(patrol, patrol.getString(com.syrevel.rpsdk.R.string.text_check_list_question_count) + "1");
        app.shows(patrol, "Three bulbs are out");

        JsonObject report = submit(patrol);
        // Item 0 of the stored report is the failed item; status 2 is what the no mark produced,
        // and its issue list must hold only the edited issue.
        JsonObject lights = report.getAsJsonArray("Items").get(0).getAsJsonObject();
        assertEquals(2, lights.get("ResultStatus").getAsInt());
        JsonObject issue = lights.getAsJsonArray("Issues").get(0).getAsJsonObject();
        assertEquals(1, lights.getAsJsonArray("Issues").size());
        assertEquals("Three bulbs are out", StubServer.text(issue, "IssueDesc"));
        // The photo is kept as the download address api/FileUpload answered: <server>/Files/Download/<FileId>/<name>.
        String kept = StubServer.text(issue.getAsJsonArray("IssueImgs").get(0).getAsJsonObject(), "ImgData");
        // The kept address is cut after /Files/Download/ and again at the next slash. A value
        // ending in /Files/Download/F7/window.png gives F7, which must be a FileId the server
        // recorded on upload.
        assertTrue(kept, CheckListJobsTest.server.uploads.containsKey(kept.split("/Files/Download/")[1].split("/")[0]));
        // Once the server has the report, its issues are offered for tasks: "yes" brings the hub the report.
        String yes = patrol.getString(com.syrevel.rpsdk.R.string.yes);
        // The wait needs both a dialog and its yes text, since the latest dialog may not yet be
        // the one offering the tasks.
        StartLauncher.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && StartLauncher.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), yes) != null);
        StartLauncher.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), yes);
        // "yes" brings the hub (singleTask) the report, then the sheet's closing brings it once more, plainly.
        Intent plain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent hub = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CheckListActivity.class.getName(), plain.getComponent().getClassName());
        assertEquals("SummitReport", hub.getStringExtra("From"));
        assertEquals(StubServer.text(report, "BoutiqueVisitId"), hub.getStringExtra("ReportId"));
    }

    /** The editor's own start, on the patrol screen and the request it reads issues under: the issue saved there comes back to its item. */
    @Test
    public void theEditorsStartBringsTheSavedIssueBackToItsItem() throws Exception {
        // Marks and expands the failed item first, then starts the editor through its static start
        // with the patrol's blueprints, the item's index and the patrol's request code. The saved
        // issue therefore returns through the patrol's own result handling.
        Activity patrol = patrol();
        StartLauncher.scrollTap(row(patrol, "Window lights on").findViewById(R.id.iv_state_no));
        StartLauncher.idle();
        StartLauncher.scrollTap(row(patrol, "Window lights on").findViewById(R.id.layout_expandable));
        StartLauncher.idle();
        // Private fields are read by reflection: the visit data supplies the blueprints, and the
        // item list is the very list the patrol displays, so changes made on return show up here.
        BVisitData visit = ReflectionHelpers.getField(patrol, "mBVisitData");
        List<BVisitData.BVisitCategory.BVisitItem> items = ReflectionHelpers.getField(patrol, "patrolItemListBeans");
        // Scans titles for the failed item's index; a title that is not in the list makes the loop
        // run past the end and throw.
        int item = 0;
        while (!"Window lights on".equals(items.get(item).getStrItemTitle())) item++;
        // Using the patrol's own private constant routes the result as if the patrol had started
        // the editor itself.
        int issues = ReflectionHelpers.getStaticField(CheckListPatrolNewActivity.class, "REQUEST_CODE_QUESTION");
        CheckListQuestionEditorActivity.start(patrol, visit.getBlueprints(), item, issues);
        Activity editor = app.start.next(CheckListQuestionEditorActivity.class);
        ((EditText) editor.findViewById(R.id.et_question_edit)).setText("Two bulbs are out");
        StartLauncher.scrollTap(editor.findViewById(R.id.custom_right_text));
        StartLauncher.back(editor, patrol);
        app.shows(patrol, "Two bulbs are out");
        // The issue lands on the patrol's item object, not only on the screen.
        assertEquals("Two bulbs are out", items.get(item).getIssues().get(0).getIssueDesc());
    }

    /** On the note screen: the add screen it opens takes this text and is saved; back to the note screen. */
    private void note(Activity notes, String text) throws Exception {
        // Expects the add screen to have just been started by the caller's tap or by the notes
        // screen. Its save button stores the note and closes it, and back returns control to the
        // notes screen.
        Activity add = app.start.next(CheckListAddLeaveNoteActivity.class);
        ((EditText) add.findViewById(R.id.addissue_edttxt_title)).setText(text);
        StartLauncher.scrollTap(add.findViewById(R.id.addissue_txt_save));
        StartLauncher.back(add, notes);
    }

    /** The draft of the visit of East Mall as the app keeps it on the device. */
    private static String draft() {
        // Reads the device's unfinished-report table for the pendingTask kind and returns the
        // first draft whose JSON holds the quoted id PS1. An empty string when none matches lets
        // the callers' contains checks fail with that empty draft as their message, instead of a
        // null error.
        for (UnFinishReport r : new DBUnFinishReportService(RuntimeEnvironment.getApplication()).queryUnFinishReports("pendingTask")) {
            if (r.getStrJson().contains("\"PS1\"")) return r.getStrJson();
        }
        return "";
    }

    @Test
    public void notesOfAnItemAreAddedEditedAndDeletedAndKeptInTheVisitDraft() throws Exception {
        // Opens the notes of the passed item through its expanded row.
        Activity patrol = patrol();
        StartLauncher.scrollTap(row(patrol, "Price tags shown").findViewById(R.id.layout_expandable));
        StartLauncher.waitFor(() -> row(patrol, "Price tags shown").findViewById(R.id.tv_leave_note_data).isShown());
        StartLauncher.scrollTap(row(patrol, "Price tags shown").findViewById(R.id.tv_leave_note_data));
        Activity notes = app.start.next(CheckListLeaveNoteActivity.class);
        // A freshly opened notes screen starts the add screen by itself, so note() can take it
        // straight away.
        note(notes, "Tags are hand written");
        app.shows(notes, "Tags are hand written");
        // The edit icon of a note reopens the add screen for that note, so the text saved next
        // replaces it.
        StartLauncher.scrollTap(noteRow(notes, "Tags are hand written").findViewById(R.id.edit_iv));
        note(notes, "Tags are printed");
        // This button starts the add screen for one more note.
        StartLauncher.scrollTap(notes.findViewById(R.id.send_leave_note_tv));
        note(notes, "Shelf label torn");
        String shown = app.shows(notes, "Shelf label torn");
        // The edited note shows its new text and the old wording is gone, while the third note is
        // listed as well.
        assertTrue(shown, shown.contains("Tags are printed") && !shown.contains("hand written"));
        // Both notes are already in the draft while the notes screen is still open, so each save
        // writes through to it.
        assertTrue(draft(), draft().contains("Tags are printed") && draft().contains("Shelf label torn"));

        // Deletes the third note and leaves the notes screen. The patrol is then paused by hand
        // before the draft is read again, so any write it makes on pause has also happened; the
        // draft must keep the edited note and lose the deleted one.
        StartLauncher.scrollTap(noteRow(notes, "Shelf label torn").findViewById(R.id.del_iv));
        StartLauncher.idle();
        StartLauncher.scrollTap(notes.findViewById(R.id.iv_back));
        StartLauncher.back(notes, patrol);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(patrol);
        assertTrue(draft(), draft().contains("Tags are printed") && !draft().contains("Shelf label torn"));
    }

    @Test
    public void aDeletedNoteLeavesTheVisitDraftAtOnce() throws Exception {
        // Same route as the notes test, but the draft is checked right after the delete, without
        // leaving the notes screen or pausing the patrol, so the removal must be written
        // immediately.
        Activity patrol = patrol();
        StartLauncher.scrollTap(row(patrol, "Price tags shown").findViewById(R.id.layout_expandable));
        StartLauncher.waitFor(() -> row(patrol, "Price tags shown").findViewById(R.id.tv_leave_note_data).isShown());
        StartLauncher.scrollTap(row(patrol, "Price tags shown").findViewById(R.id.tv_leave_note_data));
        Activity notes = app.start.next(CheckListLeaveNoteActivity.class);
        note(notes, "Shelf label torn");
        app.shows(notes, "Shelf label torn");
        assertTrue(draft(), draft().contains("Shelf label torn"));

        StartLauncher.scrollTap(noteRow(notes, "Shelf label torn").findViewById(R.id.del_iv));
        StartLauncher.idle();
        assertTrue(draft(), !draft().contains("Shelf label torn"));
    }

    /**
     * Like row(), but searches only the notes list and climbs to the ancestor holding a delete
     * icon, which is the note's row.
     */
    private static View noteRow(Activity notes, String text) {
        View row = StartLauncher.withText(notes.findViewById(R.id.recycle_view), text);
        while (row.findViewById(R.id.del_iv) == null) row = (View) row.getParent();
        return row;
    }

    /** On the filter screen: the chooser this label opens (templates, plans or roles) takes these rows. */
    private void choose(Activity filter, int label, String... rows) throws Exception {
        // The label's tap starts the chooser. Each row is awaited before its tap and the list
        // settles after it, so several rows can be ticked in one visit; the title's right text
        // confirms the choice and returns to the filter.
        StartLauncher.scrollTap(filter.findViewById(label));
        Activity chooser = app.start.next(TemplateAndPlanFilterActivity.class);
        for (String row : rows) {
            app.shows(chooser, row);
            StartLauncher.tapText(chooser.findViewById(R.id.recycler_view), row);
            StartLauncher.idle();
        }
        StartLauncher.scrollTap(((TitleView) chooser.findViewById(R.id.title_view)).getRightTextView());
        StartLauncher.back(chooser, filter);
    }

    @Test
    public void theReportTabsFilterOfPlansAndRolesNarrowsItsStoreTasks() throws Exception {
        // Checks that both plans' reports are listed before filtering, so their later absence is
        // caused by the filter.
        Activity hub = app.hub();
        app.shows(hub, "East Mall");
        StartLauncher.tapText(hub.getWindow().getDecorView(), hub.getString(R.string.text_check_plan_report));
        app.shows(hub, "Opening hours audit");
        app.shows(hub, "Winter window check");
        // The filter button is looked up inside the report tab's own view because other tabs reuse
        // its id.
        StartLauncher.scrollTap(reportTab(hub).findViewById(R.id.tv_add_new_check_list));
        Activity filter = app.start.next(CheckListFilterActivity.class);
        // One plan and one role are chosen. After saving, the wait is on the other plan's report
        // disappearing, since the list reloads only after the filter returns.
        choose(filter, R.id.tv_current_plan_name, "Winter window check");
        choose(filter, R.id.tv_layout_post_name, "Sales");
        StartLauncher.scrollTap(filter.findViewById(R.id.tv_save));
        StartLauncher.waitFor(() -> !StartLauncher.texts(hub.getWindow().getDecorView()).contains("Opening hours audit"));
        // The remaining list must still show the report that matches both choices and neither of
        // the entries filtered out.
        String shown = app.shows(hub, "Nia New");
        assertTrue(shown, !shown.contains("Opening hours audit") && !shown.contains("Dana Demo"));
    }

    /** The report tab's all reports, filtered by the template "Opening hours" (the filter screen is left open). */
    private Activity allReportsOfOpeningHours(Activity hub) throws Exception {
        // Switches the report tab to all reports and awaits an entry to confirm that list loaded.
        // It then opens the filter and picks the template, leaving the caller to save or to mail.
        app.shows(hub, "East Mall");
        StartLauncher.tapText(hub.getWindow().getDecorView(), hub.getString(R.string.text_check_plan_report));
        app.shows(hub, "Opening hours audit");
        StartLauncher.scrollTap(reportTab(hub).findViewById(R.id.tv_all_report));
        app.shows(hub, "Nia New");
        StartLauncher.scrollTap(reportTab(hub).findViewById(R.id.tv_add_new_check_list));
        Activity filter = app.start.next(CheckListFilterActivity.class);
        choose(filter, R.id.tv_current_template_name, "Opening hours");
        return filter;
    }

    /** The view of the hub's report tab (its buttons share ids with the other tabs'). */
    static View reportTab(Activity hub) {
        // Searches the hub's support fragment manager by type. The AssertionError makes a missing
        // tab a test failure with a named cause.
        for (Fragment tab : ((FragmentActivity) hub).getSupportFragmentManager().getFragments()) {
            if (tab instanceof ReportInquireFragment) return tab.getView();
        }
        throw new AssertionError("no report tab");
    }

    /** The count of reports waiting for approval, asked for as the user comes back to the hub, answers after the user left it. */
    @Test
    public void theReportTabsApprovalCountAnsweredAfterTheHubClosedIsLetGo() throws Exception {
        // The original element is kept so finally can put it back whatever the test's outcome.
        JsonObject r1 = CheckListJobsTest.reportById("R1");
        JsonElement status = r1.get("VerifyStatus");
        r1.addProperty("VerifyStatus", 0); // a report waits for Dana's approval
        try {
            Activity hub = app.hub();
            app.shows(hub, "East Mall");
            StartLauncher.tapText(hub.getWindow().getDecorView(), hub.getString(R.string.text_check_plan_report));
            // The pending-count label must be on screen before the hub is cycled, so the first
            // count request has already been answered.
            app.shows(hub, hub.getString(com.syrevel.rpsdk.R.string.checklist_to_be_confirmed) + ":");
            // The controller drives the hub's lifecycle by hand: resuming asks for the count
            // again, and that answer is still pending when the hub is destroyed.
            ActivityController<? extends Activity> screen = StartLauncher.controllerOf(hub);
            screen.pause().stop().resume();   // back on the hub: the report tab asks for the count again
            hub.onBackPressed();
            screen.pause().stop().destroy();   // the hub is left and closed before the answer comes
            // Delivers the pending answers after destruction; the test passes only if that
            // delivery throws nothing and the hub remains destroyed.
            StartLauncher.drain();
            assertTrue(hub.isDestroyed());
        } finally {
            r1.add("VerifyStatus", status);
        }
    }

    @Test
    public void theReportTabsFilterOfTemplatesNarrowsAllReports() throws Exception {
        // Uses the all-reports list filtered by one template. The wait is on an entry of another
        // template vanishing before the rest of the list is checked.
        Activity hub = app.hub();
        Activity filter = allReportsOfOpeningHours(hub);
        StartLauncher.scrollTap(filter.findViewById(R.id.tv_save));
        StartLauncher.waitFor(() -> !StartLauncher.texts(hub.getWindow().getDecorView()).contains("Nia New"));
        String shown = app.shows(hub, "Lee Store");
        assertTrue(shown, !shown.contains("Nia New") && !shown.contains("Dana Demo"));
    }

    @Test
    public void theIssueTabsFilterOfTemplatesNarrowsItsStores() throws Exception {
        // The store heading with its bracketed count marks the issue tab as loaded. After
        // filtering by a template without its issues, that heading must vanish.
        Activity hub = app.hub();
        app.shows(hub, "East Mall");
        StartLauncher.tapText(hub.getWindow().getDecorView(), hub.getString(R.string.text_check_plan_issue));
        app.shows(hub, "Harbour Street(1)");
        StartLauncher.scrollTap(hub.findViewById(R.id.tv_question_filter));
        Activity filter = app.start.next(CheckListFilterActivity.class);
        choose(filter, R.id.tv_current_template_name, "Window check");
        StartLauncher.scrollTap(filter.findViewById(R.id.tv_save));
        StartLauncher.waitFor(() -> !StartLauncher.texts(hub.getWindow().getDecorView()).contains("Harbour Street(1)"));
        String shown = StartLauncher.texts(hub.getWindow().getDecorView());
        assertTrue(shown, !shown.contains("Harbour Street(1)"));
    }

    @Test
    public void theIssueTabsBatchModeTakesAllOfAStoresIssuesIntoANewTask() throws Exception {
        // The confirm button must be hidden until batch mode is on, so the later confirm tap is
        // proven to belong to the batch flow.
        Activity hub = issueTab();
        assertTrue(!hub.findViewById(R.id.confirm_tv).isShown());   // Cancel and Confirm come with the batch mode
        StartLauncher.tap(hub.findViewById(R.id.batch_problem_tv));
        android.support.v7.widget.RecyclerView stores = hub.findViewById(R.id.recycler_view_problem);
        View harbour = null;
        // Scans only the rows currently laid out in the store list for the "Harbour Street("
        // heading; a later match overwrites an earlier one.
        for (int i = 0; i < stores.getChildCount(); i++) {
            TextView name = stores.getChildAt(i).findViewById(R.id.tv_store_name);
            if (name != null && name.getText().toString().contains("Harbour Street(")) harbour = stores.getChildAt(i);
        }
        StartLauncher.tap(harbour.findViewById(R.id.select_view)); // all the store's issues are loaded and chosen
        StartLauncher.idle();
        // Expanding the store shows its issues, so the sign issue can be awaited as proof they
        // were loaded.
        StartLauncher.tap(harbour.findViewById(R.id.layout_expand));
        String sign = "The opening hours sign at the door is hard to read";
        app.shows(hub, sign);
        // Confirm starts the task add screen, whose content field must hold the chosen issue's
        // text.
        StartLauncher.tap(hub.findViewById(R.id.confirm_tv));
        Activity add = app.start.next(com.syrevel.retailplus.task.TaskAddActivity.class);
        assertEquals(sign, ((EditText) add.findViewById(R.id.task_add_content)).getText().toString());
    }

    /** The mails the stand-in kept for the check-lists' "generate report" (it sends none out). */
    private static JsonArray mails() {
        // Returns the mail list kept in the check-list db, or a new empty array while none has
        // been kept, so counts start at zero.
        JsonObject checklist = CheckListJobsTest.server.db.getAsJsonObject("checklist");
        return checklist.has("mails") ? checklist.getAsJsonArray("mails") : new JsonArray();
    }

    /** The mail "generate report" on this screen keeps. */
    private static JsonObject generate(Activity screen) throws Exception {
        // The count taken before the tap tells the new mail apart. The wait needs both a grown
        // list and a dialog, and the list must have grown by exactly one. The dialog must show the
        // success string, and the mail at the old count's index, the new one, must go to the
        // signed-in user's work address.
        int kept = mails().size();
        StartLauncher.scrollTap(screen.findViewById(R.id.tv_generate_report));
        StartLauncher.waitFor(() -> mails().size() > kept && ShadowDialog.getLatestDialog() != null);
        assertEquals(kept + 1, mails().size());
        String sent = screen.getString(com.syrevel.rpsdk.R.string.text_check_plan_email_send_success);
        assertTrue(StartLauncher.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(sent));
        JsonObject mail = mails().get(kept).getAsJsonObject();
        assertEquals("dana.work@demo.example", StubServer.text(mail, "To"));
        return mail;
    }

    /** On the filter screen: the brand or store-type row opens its list, where this name is ticked; the list is closed. */
    private static void tick(Activity filter, int row, String name) throws Exception {
        // Waits until the row is shown with a nonzero size so the tap lands on a laid-out view. It
        // then waits for the list dialog under KpiSettingListDialog's tag to show the name. The
        // fragment is dismissed directly after the tick, and idling lets the filter's row take the
        // chosen value.
        View shown = filter.findViewById(row);
        assertTrue(StartLauncher.waitFor(() -> shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0));
        StartLauncher.scrollTap(shown);
        FragmentManager fragments = ((FragmentActivity) filter).getSupportFragmentManager();
        Supplier<DialogFragment> list = () -> (DialogFragment) fragments.findFragmentByTag(KpiSettingListDialog.TAG);
        StartLauncher.waitFor(() -> list.get() != null && list.get().getDialog() != null
                && StartLauncher.withText(list.get().getDialog().getWindow().getDecorView(), name) != null);
        StartLauncher.tapText(list.get().getDialog().getWindow().getDecorView(), name);
        list.get().dismiss();
        StartLauncher.idle();
    }

    /** The issue tab of the hub, its stores listed; returns the hub. */
    private Activity issueTab() throws Exception {
        // Matching the name plus its opening bracket accepts any count, so "East Mall(2)" matches
        // "East Mall(" as well as "East Mall(1)" does.
        Activity hub = app.hub();
        app.shows(hub, "East Mall");
        StartLauncher.tapText(hub.getWindow().getDecorView(), hub.getString(R.string.text_check_plan_issue));
        app.shows(hub, "Harbour Street(");
        app.shows(hub, "East Mall(");
        return hub;
    }

    @Test
    public void theIssueTabsFilterOfBrandAndStoreTypeNarrowsItsStores() throws Exception {
        // u1's work e-mail is removed from the server's user record, and the removed element is
        // put back in finally.
        JsonObject dana = CheckListJobsTest.server.find("users", "UserId", "u1");
        JsonElement workEmail = dana.remove("WorkEmail"); // her profile keeps no work e-mail
        try {
            Activity hub = issueTab();
            StartLauncher.scrollTap(hub.findViewById(R.id.tv_question_filter));
            Activity filter = app.start.next(CheckListFilterActivity.class);
            // Each tick must show on its row as exactly the chosen name.
            tick(filter, R.id.tv_brand, "Demo Home");
            tick(filter, R.id.tv_store_type, "Mall store");
            assertEquals("Demo Home", ((TextView) filter.findViewById(R.id.tv_brand)).getText().toString());
            assertEquals("Mall store", ((TextView) filter.findViewById(R.id.tv_store_type)).getText().toString());
            // A report asked for while no work e-mail is set: the app says so and asks the server nothing.
            int kept = mails().size();
            StartLauncher.scrollTap(filter.findViewById(R.id.tv_generate_report));
            assertEquals(filter.getString(com.syrevel.rpsdk.R.string.no_set_workemail), ShadowToast.getTextOfLatestToast());
            // Comparing the counts taken around the tap is what shows no mail request reached the
            // server.
            assertEquals(kept, mails().size());
            // Saving applies brand and store type; the other store's heading must disappear while
            // the matching store stays listed.
            StartLauncher.scrollTap(filter.findViewById(R.id.tv_save));
            StartLauncher.waitFor(() -> !StartLauncher.texts(hub.getWindow().getDecorView()).contains("Harbour Street("));
            String shown = app.shows(hub, "East Mall(");
            assertTrue(shown, !shown.contains("Harbour Street("));
        } finally {
            dana.add("WorkEmail", workEmail);
        }
    }

    @Test
    public void theIssueTabsFilterMailsTheIssuesOfTheStoresOfTheTypeTicked() throws Exception {
        // Ticking one store type and generating yields a mail whose records must be exactly the
        // issue ids of store S2's reports.
        Activity hub = issueTab();
        StartLauncher.scrollTap(hub.findViewById(R.id.tv_question_filter));
        Activity filter = app.start.next(CheckListFilterActivity.class);
        tick(filter, R.id.tv_store_type, "High street store");
        JsonObject mail = generate(filter);
        JsonArray harbour = new JsonArray();
        // Builds the expected ids from the server's own reports: every IssueGid of every item of
        // every report whose StoreId is S2.
        for (JsonElement r : CheckListJobsTest.reports()) {
            if (!StubServer.text(r.getAsJsonObject(), "StoreId").equals("S2")) continue;
            for (JsonElement item : r.getAsJsonObject().getAsJsonArray("Items")) {
                for (JsonElement issue : item.getAsJsonObject().getAsJsonArray("Issues")) harbour.add(StubServer.text(issue.getAsJsonObject(), "IssueGid"));
            }
        }
        // A non-empty expectation keeps the size and containment checks from passing on two empty
        // lists; equal size plus each id contained means the records hold the same ids.
        assertTrue(harbour.size() > 0);
        assertEquals(harbour.size(), mail.getAsJsonArray("Records").size());
        for (JsonElement id : harbour) assertTrue(mail.getAsJsonArray("Records").contains(id));
        // The body must quote an S2 issue and never name the other store.
        assertTrue(StubServer.text(mail, "Body"), StubServer.text(mail, "Body").contains("The opening hours sign at the door is hard to read")
                && !StubServer.text(mail, "Body").contains("East Mall"));
    }

    @Test
    public void theReportTabsFilterMailsTheReportOfTheReportsItKeeps() throws Exception {
        Activity hub = app.hub();
        Activity filter = allReportsOfOpeningHours(hub);
        JsonObject mail = generate(filter);
        JsonArray hours = new JsonArray();
        // Expected records are the BoutiqueVisitIds of the server's T2 reports in the server's
        // order, since whole arrays are compared.
        for (JsonElement r : CheckListJobsTest.reports()) {
            if (StubServer.text(r.getAsJsonObject(), "TemplateId").equals("T2")) hours.add(StubServer.text(r.getAsJsonObject(), "BoutiqueVisitId"));
        }
        assertEquals(hours, mail.getAsJsonArray("Records"));
        assertTrue(StubServer.text(mail, "Body"), StubServer.text(mail, "Body").contains("Harbour Street opening hours"));
    }

    @Test
    public void theProblemAnalysisIsMailedWithTheReportsItCounts() throws Exception {
        // The analysis opens on its default template. Waiting also for a "Window" text gives the
        // counts time to load before the mail is generated.
        Activity hub = issueTab();
        StartLauncher.scrollTap(hub.findViewById(R.id.tv_problem_analysis));
        Activity analysis = app.start.next(ProblemAnalysisActivity.class);
        app.shows(analysis, "Window check");
        StartLauncher.waitFor(() -> StartLauncher.withText(analysis.getWindow().getDecorView(), "Window") != null);
        JsonObject mail = generate(analysis);
        // Records must equal the T1 reports' ids in server order. The body must begin with that
        // template's name and report count, so three T1 reports would give "Window check: 3
        // check-lists".
        JsonArray window = new JsonArray();
        for (JsonElement r : CheckListJobsTest.reports()) {
            if (StubServer.text(r.getAsJsonObject(), "TemplateId").equals("T1")) window.add(StubServer.text(r.getAsJsonObject(), "BoutiqueVisitId"));
        }
        assertEquals(window, mail.getAsJsonArray("Records"));
        assertEquals("Problem analysis: Window check", StubServer.text(mail, "Subject"));
        assertTrue(StubServer.text(mail, "Body"), StubServer.text(mail, "Body").startsWith("Window check: " + window.size() + " check-lists")
                && StubServer.text(mail, "Body").contains("Window lights on: passed"));
    }

    @Test
    public void anItemsHistoryShowsTheIssuesOfAnEarlierVisitAndOneOpensInDetail() throws Exception {
        // Expands the first item to reach its history link, opens the earlier visit's entry, then
        // opens one of its issues in detail.
        Activity patrol = patrol();
        StartLauncher.scrollTap(row(patrol, "Window lights on").findViewById(R.id.layout_expandable));
        StartLauncher.waitFor(() -> row(patrol, "Window lights on").findViewById(R.id.tv_history_data).isShown());
        StartLauncher.scrollTap(row(patrol, "Window lights on").findViewById(R.id.tv_history_data));
        Activity history = app.start.next(ChickListHistoryActivity.class);
        app.shows(history, "12-10");
        StartLauncher.tapText(history.getWindow().getDecorView(), "12-10");
        app.shows(history, "The left window bulb flickers");
        StartLauncher.tapText(history.getWindow().getDecorView(), "The left window bulb flickers");
        Activity issue = app.start.next(CheckListQuestionDetailActivity.class);
        app.shows(issue, "The left window bulb flickers");
        // the task made of it: who handed it to whom, and that it is not done
        String shown = app.shows(issue, "Winter window check");
        // Waits for the task's template name, then checks the detail texts in order, each followed
        // by a newline: template, from label and assigner, to label and assignee, and the
        // unfinished label. The visible-rect check that follows is true only if part of the issue
        // text lies inside the window.
        assertTrue(shown, shown.contains("Winter window check\n" + issue.getString(R.string.check_list_task_from) + "\nDana\n"
                + issue.getString(R.string.check_list_task_to) + "\nLee\n" + issue.getString(com.syrevel.rpsdk.R.string.text_check_plan_un_finish) + "\n"));
        // the issue's words lie in the window, after the position and task boxes
        assertTrue(issue.findViewById(R.id.tv_question_edit).getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void theProblemAnalysisCountsTheReportsAndIssuesOfTheTemplateChosen() throws Exception {
        // The store heading with its count confirms the issue tab loaded before the analysis
        // opens.
        Activity hub = app.hub();
        app.shows(hub, "East Mall");
        StartLauncher.tapText(hub.getWindow().getDecorView(), hub.getString(R.string.text_check_plan_issue));
        app.shows(hub, "Harbour Street(1)");
        StartLauncher.scrollTap(hub.findViewById(R.id.tv_problem_analysis));
        Activity analysis = app.start.next(ProblemAnalysisActivity.class);
        app.shows(analysis, "Window check");
        // The store-name field opens the template chooser; picking a template and going back
        // reloads the counts for it.
        StartLauncher.scrollTap(analysis.findViewById(R.id.tv_store_name));
        Activity templates = app.start.next(TemplateFilterActivity.class);
        app.shows(templates, "Opening hours");
        StartLauncher.tapText(templates.getWindow().getDecorView(), "Opening hours");
        StartLauncher.back(templates, analysis);
        app.shows(analysis, "Entrance");
        // The chosen template counts one report and one issue.
        assertEquals("1", ((TextView) analysis.findViewById(R.id.tv_check_count)).getText().toString());
        assertEquals("1", ((TextView) analysis.findViewById(R.id.tv_problem_count)).getText().toString());
        // the category opens on its items, each with its failures, pass rate and issues labelled
        StartLauncher.tapText(analysis.getWindow().getDecorView(), "Entrance");
        app.shows(analysis, "Opening hours posted");
        // Climbs from the item title to the ancestor holding the failed count, then compares all
        // its texts at once. 0 failed of 1 check gives a 100.0% pass rate while issues still read
        // 1, so an issue on a passed item is not a failure.
        View item = StartLauncher.withText(analysis.getWindow().getDecorView(), "Opening hours posted");
        while (item.findViewById(R.id.tv_not_pass_count) == null) item = (View) item.getParent();
        assertEquals("Opening hours posted\n" + analysis.getString(R.string.check_list_failed) + "\n0\n" + analysis.getString(R.string.check_list_pass_rate)
                + "\n100.0%\n" + analysis.getString(R.string.check_list_issues) + "\n1\n", StartLauncher.texts(item));
    }

    @Test
    public void aVisitInProgressIsDeletedFromThePendingTabAndTheServerFreesItsStoreTask() throws Exception {
        // Opening the patrol through the hub locks store task PS1 to u1, which the assertion
        // checks before the delete.
        Activity hub = app.hub();
        patrol(hub);
        assertEquals("u1", StubServer.text(CheckListJobsTest.projectStore("PS1"), "LockUserId"));
        String inProgress = hub.getString(com.syrevel.rpsdk.R.string.text_ongoing_patrol_shop);
        app.shows(hub, inProgress + "(1)");
        ((android.support.v7.widget.RecyclerView) hub.findViewById(R.id.recycler_view_all)).scrollToPosition(0); // a finger swipes back up to the visits
        // Settling lets the scroll and rebind finish before the visit list is searched.
        CheckListJobsTest.settle();
        View visits = hub.findViewById(R.id.recycler_view_current);
        // Climbs until the view is a direct child of the in-progress list; that child is the whole
        // visit row, which is then held to open the delete prompt.
        View row = StartLauncher.withText(visits, "East Mall");
        while (row.getParent() != visits) row = (View) row.getParent();
        StartLauncher.hold(row);
        // Confirming must drop the in-progress count to 0 and clear the lock, freeing the store
        // task on the server.
        StartLauncher.scrollTap(ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_txt_sure));
        app.shows(hub, inProgress + "(0)");
        assertEquals("", StubServer.text(CheckListJobsTest.projectStore("PS1"), "LockUserId"));
    }

    @Test
    public void aVisitInProgressIsResumedFromThePendingTabWithItsMarks() throws Exception {
        // The hub is paused here and resumed later by hand, mirroring leaving it for the patrol
        // and coming back.
        Activity hub = app.hub();
        Activity patrol = patrol(hub);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(hub);
        StartLauncher.scrollTap(row(patrol, "Window lights on").findViewById(R.id.iv_state_yes));
        StartLauncher.idle();
        // One of the two items marked gives 1 of 2, shown as 50%.
        app.shows(patrol, "50%");
        // Back to the hub: the patrol is left, the hub comes to the front again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(patrol);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(hub);
        app.shows(hub, hub.getString(com.syrevel.rpsdk.R.string.text_ongoing_patrol_shop) + "(1)");
        ((android.support.v7.widget.RecyclerView) hub.findViewById(R.id.recycler_view_all)).scrollToPosition(0); // a finger swipes back up to the visits
        CheckListJobsTest.settle();
        View visits = hub.findViewById(R.id.recycler_view_current);
        StartLauncher.tapText(visits, "East Mall");
        // Tapping the visit reopens the patrol, and 50% shows the mark was restored from the kept
        // visit.
        app.shows(app.start.next(CheckListPatrolNewActivity.class), "50%");
    }

    /**
     * A template that needs an audit: sent without an auditor it is refused; the colleague chosen
     * and marked auditor gets it, with the e-mail address typed (a wrong one is refused first).
     */
    @Test
    public void aReportIsSentToTheAuditorMarkedAndToTheAddressTyped() throws Exception {
        // The first template is edited in place. finally sets the flag back to false rather than
        // removing it, and deletes the report this test stored.
        JsonObject template = CheckListJobsTest.server.db.getAsJsonObject("checklist").getAsJsonArray("templates").get(0).getAsJsonObject();
        template.addProperty("IsNeedAudit", true);
        try {
            Activity submit = submitScreen("East Mall for Lee");
            TextView send = ((TitleView) submit.findViewById(R.id.title_view)).getRightTextView();
            // Sending before any auditor is chosen is refused with the reviewer toast.
            StartLauncher.scrollTap(send);
            assertEquals(submit.getString(com.syrevel.rpsdk.R.string.Please_assign_a_reviewer), ShadowToast.getTextOfLatestToast());

            // The contacts button opens the person chooser on this screen; its list is awaited
            // until it is filled and holds the colleague's row.
            StartLauncher.scrollTap(submit.findViewById(R.id.tv_contacts));
            StartLauncher.waitFor(() -> StartLauncher.filled(submit.getWindow().getDecorView(), R.id.stickyLV) != null
                    && StartLauncher.rowTexts(StartLauncher.filled(submit.getWindow().getDecorView(), R.id.stickyLV)).contains("Lee"));
            StartLauncher.tapRow(StartLauncher.filled(submit.getWindow().getDecorView(), R.id.stickyLV), "Lee");
            // The chooser's finish button (the list header it adds later repeats its id).
            View finish = ReflectionHelpers.getField(submit.getFragmentManager().findFragmentById(R.id.new_chooseperson_linlayout_fragment), "mClickTxtFinish");
            // Read from the chooser fragment's private field instead of by id; touch sends it a
            // touch event rather than a performed click.
            StartLauncher.touch(finish);
            // The colleague chosen appears in the contacts list, and tapping that entry marks them
            // as auditor.
            View contacts = submit.findViewById(R.id.recycler_view_contacts);
            StartLauncher.waitFor(() -> StartLauncher.withText(contacts, "Lee") != null);
            StartLauncher.tapText(contacts, "Lee");

            // An address without an at sign is refused with the email_format_is_error toast, and
            // the same dialog then takes the corrected address.
            StartLauncher.scrollTap(submit.findViewById(R.id.tv_mail));
            Dialog mail = ShadowDialog.getLatestDialog();
            ((EditText) mail.findViewById(R.id.enter_email_address_edttxt_email)).setText("lee.demo.example");
            StartLauncher.scrollTap(mail.findViewById(R.id.enter_email_address_btn_ok));
            assertEquals(submit.getString(com.syrevel.rpsdk.R.string.email_format_is_error), ShadowToast.getTextOfLatestToast());
            ((EditText) mail.findViewById(R.id.enter_email_address_edttxt_email)).setText("lee@demo.example");
            StartLauncher.scrollTap(mail.findViewById(R.id.enter_email_address_btn_ok));
            StartLauncher.idle();
            StartLauncher.scrollTap(send);
            StartLauncher.waitFor(() -> CheckListJobsTest.titled("East Mall for Lee") != null);
            JsonObject report = CheckListJobsTest.titled("East Mall for Lee");
            assertTrue(ShadowToast.getTextOfLatestToast(), report != null);
            // Stored as waiting for review, with u2 as the reviewer.
            assertEquals(0, report.get("VerifyStatus").getAsInt());
            assertEquals("u2", StubServer.text(report, "VerifyUserId"));
            // The app puts the sender's work e-mail ahead of the addresses typed.
            assertEquals("[\"dana.work@demo.example\",\"lee@demo.example\"]", report.get("EmailList").toString());
        } finally {
            template.addProperty("IsNeedAudit", false);
            // Runs even when an assertion failed, so the report kept for the auditor never reaches
            // other tests.
            CheckListJobsTest.reports().remove(CheckListJobsTest.titled("East Mall for Lee")); // no report waits for Lee in other tests
        }
    }

    /** A new visit with both items marked yes, taken through its evaluation, titled so, to the submit screen. */
    private Activity submitScreen(String title) throws Exception {
        // Marks both items yes so the patrol goes straight on to evaluation, sets the given title
        // there and returns the submit screen without sending.
        Activity patrol = patrol();
        for (String item : new String[]{"Window lights on", "Price tags shown"}) {
            StartLauncher.scrollTap(row(patrol, item).findViewById(R.id.iv_state_yes));
            StartLauncher.idle();
        }
        StartLauncher.scrollTap(((TitleView) patrol.findViewById(R.id.title_view)).getRightTextView());
        Activity evaluation = app.start.next(CheckListEvaluationActivity.class);
        ((EditText) evaluation.findViewById(R.id.et_title)).setText(title);
        StartLauncher.scrollTap(((TitleView) evaluation.findViewById(R.id.title_view)).getRightTextView());
        return app.start.next(CheckListSubmitReportActivity.class);
    }

    @Test
    public void theAddressesTypedOnTheSubmitScreenAreKeptOnTheDevice() throws Exception {
        // Each address goes through the mail dialog in turn, idling after each confirm.
        Activity submit = submitScreen("East Mall mailed");
        for (String address : new String[]{"lee@demo.example", "kim@demo.example"}) {
            StartLauncher.scrollTap(submit.findViewById(R.id.tv_mail));
            Dialog mail = ShadowDialog.getLatestDialog();
            ((EditText) mail.findViewById(R.id.enter_email_address_edttxt_email)).setText(address);
            StartLauncher.scrollTap(mail.findViewById(R.id.enter_email_address_btn_ok));
            StartLauncher.idle();
        }
        // SharedPreferences apply() writes are queued on the platform's QueuedWork; calling its
        // hidden waitToFinish by reflection flushes them, so the file read next is complete.
        ReflectionHelpers.callStaticMethod(Class.forName("android.app.QueuedWork"), "waitToFinish");
        // Reads the email preferences file straight from the data dir, checking what reached disk
        // rather than the in-memory preferences.
        String kept = new String(java.nio.file.Files.readAllBytes(new File(submit.getDataDir(), "shared_prefs/email.xml").toPath()));
        assertTrue(kept, kept.contains("lee@demo.example") && kept.contains("kim@demo.example"));
    }

    /**
     * The patrol's preview (the company's IsBVPreview): the report its marks would make, scored by the
     * server against the template's full score.
     */
    @Test
    public void aPatrolIsPreviewedAsTheReportItWouldMake() throws Exception {
        // The flag is set only while the patrol opens and is removed right after; the preview
        // button still showing later means the patrol takes the flag as it opens.
        JsonObject company = CheckListJobsTest.server.find("owners", "OwnerId", "O1");
        company.addProperty("IsBVPreview", true);
        Activity patrol;
        try {
            patrol = patrol();
        } finally {
            company.remove("IsBVPreview");
        }
        // One failed and one passed mark form the report being previewed.
        StartLauncher.scrollTap(row(patrol, "Window lights on").findViewById(R.id.iv_state_no));
        StartLauncher.idle();
        StartLauncher.scrollTap(row(patrol, "Price tags shown").findViewById(R.id.iv_state_yes));
        StartLauncher.idle();
        assertEquals(View.VISIBLE, patrol.findViewById(R.id.preview_tv).getVisibility());
        StartLauncher.scrollTap(patrol.findViewById(R.id.preview_tv));
        Activity preview = app.start.next(CheckListReportNewActivity.class);
        app.shows(preview, "Price tags shown");
        // The server scores the two marks against the template's full score, and the score line
        // must read 5 out of 10.
        assertEquals(preview.getString(R.string.text_report_store_score) + ":5/10",
                ((TextView) preview.findViewById(R.id.tv_store_score)).getText().toString());
    }

    /** A required item scored on levels: a level below the best needs an issue before the evaluation opens. */
    @Test
    public void aRequiredItemScoredBelowItsBestLevelAsksForAnIssue() throws Exception {
        // Item 1 of the first category is the item whose row is titled "Price tags shown" in the
        // steps below; a deep copy keeps its fields for the restore.
        JsonObject item = CheckListJobsTest.server.db.getAsJsonObject("checklist").getAsJsonArray("templates").get(0).getAsJsonObject()
                .getAsJsonArray("CheckTemplateCategorys").get(0).getAsJsonObject().getAsJsonArray("CheckTemplateItems").get(1).getAsJsonObject();
        JsonObject was = item.deepCopy();
        item.addProperty("ScoreType", 1);
        item.addProperty("IsRequiredQuestion", true);
        // Three levels where only Good (5) is the best; Poor carries ResultStatus 2 and the others
        // 1, so choosing Fair scores 3 while staying below the best.
        item.add("ItemScoreLevels", JsonParser.parseString("[{Id:'L1',Level:1,Name:'Poor',ResultStatus:2,Score:0},"
                + "{Id:'L2',Level:2,Name:'Fair',ResultStatus:1,Score:3},{Id:'L3',Level:3,Name:'Good',ResultStatus:1,Score:5}]"));
        try {
            Activity patrol = patrol();
            StartLauncher.scrollTap(row(patrol, "Window lights on").findViewById(R.id.iv_state_yes));
            StartLauncher.idle();
            StartLauncher.scrollTap(row(patrol, "Price tags shown").findViewById(R.id.tv_score_select));
            StartLauncher.idle();
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // A sheet row's text joins the level name, its score and the score unit string, so
            // "Fair 3" plus that unit picks the Fair level.
            StartLauncher.tapText(sheet, "Fair 3" + patrol.getString(com.syrevel.rpsdk.R.string.check_list_score));
            String points = patrol.getString(com.syrevel.rpsdk.R.string.text_check_plan_score) + "3";
            StartLauncher.waitFor(() -> points.contentEquals(((TextView) row(patrol, "Price tags shown").findViewById(R.id.tv_score_num)).getText()));
            assertEquals(points, ((TextView) row(patrol, "Price tags shown").findViewById(R.id.tv_score_num)).getText().toString());
            // Tapping next must show the edit-question prompt instead of opening the evaluation.
            StartLauncher.scrollTap(((TitleView) patrol.findViewById(R.id.title_view)).getRightTextView());
            app.shows(patrol, patrol.getString(com.syrevel.rpsdk.R.string.checklist_edit_question));
            // Drains every activity start recorded for the patrol and fails if any of them is the
            // evaluation.
            for (Intent i; (i = shadowOf(patrol).getNextStartedActivity()) != null; ) {
                assertTrue(i.toString(), !i.getComponent().getClassName().equals(CheckListEvaluationActivity.class.getName()));
            }
        } finally {
            // Puts the three fields back from the copy. A field the copy lacked comes back as a
            // JSON null, so IsRequiredQuestion is removed when it was absent before.
            for (String f : new String[]{"ScoreType", "IsRequiredQuestion", "ItemScoreLevels"}) item.add(f, was.get(f));
            if (!was.has("IsRequiredQuestion")) item.remove("IsRequiredQuestion");
        }
    }

    /** A one-pass template's required numeric item, at most 9.99 with two decimals, left blank and marked as passed at submit: it gets its full 9.99 and so asks for no issue. */
    @Test
    public void aNumericItemMarkedAsPassedGetsItsFullScore() throws Exception {
        // The one-pass flag goes on the template, and the numeric fields overwrite or add entries
        // of the same names on item 1.
        JsonObject template = CheckListJobsTest.server.db.getAsJsonObject("checklist").getAsJsonArray("templates").get(0).getAsJsonObject();
        JsonObject item = template.getAsJsonArray("CheckTemplateCategorys").get(0).getAsJsonObject().getAsJsonArray("CheckTemplateItems").get(1).getAsJsonObject();
        JsonObject was = item.deepCopy();
        template.addProperty("IsOnePass", true);
        for (java.util.Map.Entry<String, JsonElement> f : JsonParser.parseString("{ScoreType:3,MaxValue:9.99,MinValue:0,PlaceValue:2,"
                + "ResultStatus:1,ResultStatuss:[1,2],IsRequiredQuestion:true}").getAsJsonObject().entrySet()) item.add(f.getKey(), f.getValue());
        try {
            Activity patrol = patrol();
            StartLauncher.scrollTap(row(patrol, "Window lights on").findViewById(R.id.iv_state_yes));
            StartLauncher.idle();
            StartLauncher.scrollTap(((TitleView) patrol.findViewById(R.id.title_view)).getRightTextView());
            StartLauncher.idle();
            // Tapping next with the numeric item still blank shows a dialog whose mark-as-pass
            // choice fills it in.
            StartLauncher.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), patrol.getString(com.syrevel.rpsdk.R.string.Mark_them_as_pass));
            StartLauncher.idle();
            // Marked as passed, the item takes its MaxValue at PlaceValue 2 decimals, 9.99, its
            // full score, so no issue is required.
            assertEquals("9.99", ((EditText) row(patrol, "Price tags shown").findViewById(R.id.et_score)).getText().toString());
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));   // the title button takes no second press within its interval (SingleClick)
            StartLauncher.scrollTap(((TitleView) patrol.findViewById(R.id.title_view)).getRightTextView());
            // The second press must now open the evaluation directly.
            app.start.next(CheckListEvaluationActivity.class);
        } finally {
            template.addProperty("IsOnePass", false);
            // Restores the item wholly. The key set is copied before the loop so removing keys
            // does not change the set being walked; then the snapshot's entries are added back.
            for (String f : new java.util.ArrayList<>(item.keySet())) item.remove(f);
            for (java.util.Map.Entry<String, JsonElement> f : was.entrySet()) item.add(f.getKey(), f.getValue());
        }
    }

    @Test
    public void theSearchOfThePatrolListsTheItemsWhoseTitleHoldsTheWords() throws Exception {
        // The search icon opens the search bar, and an IME search action on its edit text runs the
        // query.
        Activity patrol = patrol();
        StartLauncher.scrollTap(patrol.findViewById(R.id.iv_search));
        StartLauncher.idle();
        Searchbar bar = patrol.findViewById(com.fenvofen.R.id.search_bar);
        bar.getmEdttxt().setText("Price");
        bar.getmEdttxt().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Results are listed in check_view. The wait is on the match appearing, after which the
        // non-matching title must be absent.
        View results = patrol.findViewById(R.id.check_view);
        StartLauncher.waitFor(() -> StartLauncher.rowTexts(results).contains("Price tags shown"));
        String found = StartLauncher.rowTexts(results);
        assertTrue(found, found.contains("Price tags shown") && !found.contains("Window lights on"));
    }
}
