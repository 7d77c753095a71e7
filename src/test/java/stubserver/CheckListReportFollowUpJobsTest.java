/*
 * Runs the check-list screens that follow a submitted report inside Robolectric: approving a
 * report and turning its issue into a task, confirming, deleting and editing reports, pinning an
 * issue on a floor plan, and the hub's store ranking. The server, the hub launcher and the thread
 * hooks come from CheckListJobsTest, reached through the static server and an instance of that
 * class. Each test seeds or flips records in the server's shared JSON tables, drives the screens
 * with StartLauncher taps, waits until the server record changes, and then asserts on both the
 * record and the views. Records a test adds or changes are put back in a finally block, because
 * the tables are static and every later test and class reads them.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.module.retail.CheckListActivity;
import com.module.retail.CheckListApprovalActivity;
import com.module.retail.CheckListQuestionEditorActivity;
import com.module.retail.CheckSubmitUtil;
import com.module.retail.CreatePositionActivity;
import com.module.retail.QuestionSelectActivity;
import com.module.retail.ReportQuestionSelectActivity;
import com.module.retail.evaluation.CheckListEvaluationActivity;
import com.module.retail.patrol.CheckListPatrolNewActivity;
import com.module.retail.report.CheckListReportNewActivity;
import com.syrevel.rutils.DashboardViewActivity;
import com.syrevel.bo.entitys.Point;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.form.TaskTableSingle2Activity;
import com.syrevel.retailplus.task.TaskAddActivity;
import com.zenvovio.retailplus.net.custom.TitleView;
import com.zenvovio.widget.addissue.PositionView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Check-list jobs past the report: issues turned into tasks, a report deleted or edited, a pin on
 * the store's blueprint. Reached as Dana (u1) reaches them, with CheckListJobsTest's helpers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class CheckListReportFollowUpJobsTest {
    /**
     * Supplies hub(), shows() and its StartLauncher start, whose next() builds the activity that
     * the last tap started; the server itself is static, so this instance holds no server state.
     */
    private final CheckListJobsTest app = new CheckListJobsTest();

    @BeforeClass
    public static void server() throws Exception {
        // Starts the shared server once for the class; every test then reads
        // CheckListJobsTest.server directly.
        CheckListJobsTest.server();
    }

    @AfterClass
    public static void putBack() {
        // Restores the seed records when the class ends, so the classes that run later start from
        // the same data.
        CheckListJobsTest.putBack();
    }

    @Before
    public void answersOnTheMainThread() throws Exception {
        // Network answers are delivered on the main looper before each test, so StartLauncher.idle
        // and waitFor can run them; the After hook moves them back to OkHttp's threads.
        app.answersOnTheMainThread();
    }

    @After
    public void answersOnOkHttpsThreadsAgain() throws Exception {
        app.answersOnOkHttpsThreadsAgain();
    }

    /** The tasks kept by the server that were made from this issue (by index: the server may be adding one). */
    private static int tasksOf(String issueId) {
        int n = 0;
        // The table is read each time it is called, so a waitFor that polls this method sees a
        // task as soon as the server appends it.
        com.google.gson.JsonArray tasks = CheckListJobsTest.server.table("tasks");
        for (int i = 0; i < tasks.size(); i++) {
            // A task made from an issue carries that issue's IssueGid in DataSourceId; each match
            // adds one, so a duplicate task would push the count to 2 and fail the exact check.
            if (StubServer.text(tasks.get(i).getAsJsonObject(), "DataSourceId").equals(issueId)) n++;
        }
        return n;
    }

    @Test
    public void anApprovedReportsIssueBecomesATask() throws Exception {
        JsonObject r1 = CheckListJobsTest.reportById("R1");
        JsonElement status = r1.get("VerifyStatus");
        // Only a report whose VerifyStatus is 0 is listed for approval, so R1 is forced back to
        // waiting before the flow begins.
        r1.addProperty("VerifyStatus", 0); // whether or not CheckListJobsTest approved it already
        try {
            approveAndMakeATask();
        } finally {
            // Puts back whatever element R1 held before, even when the flow throws, so the other
            // tests in this class and in CheckListJobsTest see R1 unchanged.
            r1.add("VerifyStatus", status);
        }
    }

    private void approveAndMakeATask() throws Exception {
        Activity hub = app.hub();
        app.shows(hub, "East Mall");
        // The check-plan report tab must be selected before approval_num_tv exists in the hub's
        // layout.
        StartLauncher.tapText(hub.getWindow().getDecorView(), hub.getString(R.string.text_check_plan_report));
        StartLauncher.idle();
        // The approval count opens the list of reports that wait for this user's audit.
        StartLauncher.scrollTap(hub.findViewById(R.id.approval_num_tv));
        Activity approval = app.start.next(CheckListApprovalActivity.class);
        app.shows(approval, "Opening hours");
        // Taps key_tv first and then the row with the report's title; without the row tap,
        // confirm_tv has no report to act on.
        StartLauncher.scrollTap(approval.findViewById(R.id.key_tv));
        StartLauncher.tapText(approval.getWindow().getDecorView(), "Opening hours");
        StartLauncher.idle();
        StartLauncher.scrollTap(approval.findViewById(R.id.confirm_tv));
        // The confirm asks again in a hint dialog; its sure button sends the approval.
        StartLauncher.scrollTap(ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_txt_sure));
        // Waits on the server record rather than on the screen, because the follow-up sheet only
        // appears after the approval answer arrives.
        StartLauncher.waitFor(() -> CheckListJobsTest.reportById("R1").get("VerifyStatus").getAsInt() == 1);
        StartLauncher.idle();
        // the sheet's question stands above its choices
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView question = sheet.findViewById(R.id.tv_title);
        assertEquals(approval.getString(R.string.text_check_plan_problem_create_tasks_right_now), question.getText().toString());
        int[] at = new int[2], yes = new int[2];
        question.getLocationOnScreen(at);
        StartLauncher.withText(sheet, approval.getString(com.syrevel.rpsdk.R.string.yes)).getLocationOnScreen(yes);
        // Screen y coordinates grow downward, so a smaller y for the question than for the yes
        // choice means the question is drawn above its choices.
        assertTrue(question.isShown() && at[1] < yes[1]);
        StartLauncher.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), approval.getString(com.syrevel.rpsdk.R.string.yes));
        // Yes on the sheet opens the picker of the report's issues.
        Activity select = app.start.next(ReportQuestionSelectActivity.class);
        String sign = "The opening hours sign at the door is hard to read";
        app.shows(select, sign);
        // The issue id comes from R1's first item and its first issue, which is the sign issue the
        // picker lists, so tasksOf can find the task made from it.
        String issueId = StubServer.text(CheckListJobsTest.reportById("R1").getAsJsonArray("Items").get(0).getAsJsonObject()
                .getAsJsonArray("Issues").get(0).getAsJsonObject(), "IssueGid");
        ExpandableListView list = select.findViewById(R.id.expandable_listview);
        StartLauncher.tapText(list, sign);
        // The picker has no separate button; the right text of its title bar carries the selection
        // on to task creation.
        StartLauncher.scrollTap(((TitleView) select.findViewById(R.id.title_view)).getRightTextView());
        Activity add = app.start.next(TaskAddActivity.class);
        ((EditText) add.findViewById(R.id.task_add_content)).setText("Put the new hours up.");
        StartLauncher.scrollTap(add.findViewById(R.id.task_add_txt_save));
        // Saving sends the task to the server, and the wait ends once exactly one task refers to
        // the issue.
        StartLauncher.waitFor(() -> tasksOf(issueId) == 1);
        assertEquals(1, tasksOf(issueId));
        // Drops the last task in the table, which is the one just appended, so the tasks table
        // keeps its seed size for later tests.
        CheckListJobsTest.server.table("tasks").remove(CheckListJobsTest.server.table("tasks").size() - 1);
    }

    /** The auditor confirms one report from its screen; its issues are then offered for tasks. */
    @Test
    public void theAuditorConfirmsAReportFromItsScreen() throws Exception {
        JsonObject r1 = CheckListJobsTest.reportById("R1");
        JsonElement status = r1.get("VerifyStatus");
        // R1 must be waiting for its audit, or the report screen does not show
        // approval_confirm_tv.
        r1.addProperty("VerifyStatus", 0);
        try {
            Activity hub = app.hub();
            // Opens the report screen straight from its id, skipping the hub's lists.
            CheckListReportNewActivity.start(hub, "R1");
            Activity report = app.start.next(CheckListReportNewActivity.class);
            app.shows(report, "Opening hours posted");
            StartLauncher.scrollTap(report.findViewById(R.id.approval_confirm_tv));
            StartLauncher.scrollTap(ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_txt_sure));
            // The record is only set to 1 once the server has taken the confirm, so the assertion
            // after the wait checks the request itself.
            StartLauncher.waitFor(() -> r1.get("VerifyStatus").getAsInt() == 1);
            assertEquals(1, r1.get("VerifyStatus").getAsInt());
            String yes = report.getString(com.syrevel.rpsdk.R.string.yes);
            // After the confirm, a dialog with a yes choice offers the report's issues for tasks;
            // the wait polls the newest dialog until that text appears.
            StartLauncher.waitFor(() -> StartLauncher.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), yes) != null);
            assertTrue(StartLauncher.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), yes) != null);
        } finally {
            r1.add("VerifyStatus", status);
        }
    }

    /** The report reloaded after the auditor's confirm lists each category's issue row once. */
    @Test
    public void theReportReloadedAfterTheConfirmListsEachIssueRowOnce() throws Exception {
        JsonObject r1 = CheckListJobsTest.reportById("R1");
        JsonElement status = r1.get("VerifyStatus");
        r1.addProperty("VerifyStatus", 0);
        try {
            CheckListReportNewActivity.start(app.hub(), "R1");
            Activity report = app.start.next(CheckListReportNewActivity.class);
            app.shows(report, "Opening hours posted");
            // The issue rows sit as direct children of this container, so its child count equals
            // the number of rows shown.
            android.view.ViewGroup rows = report.findViewById(R.id.layout_issue_content);
            int before = rows.getChildCount();
            assertTrue(before > 0);
            StartLauncher.scrollTap(report.findViewById(R.id.approval_confirm_tv));
            StartLauncher.scrollTap(ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_txt_sure));
            StartLauncher.waitFor(() -> r1.get("VerifyStatus").getAsInt() == 1);
            // drain runs every pending main-looper task, so the reload the confirm starts has
            // finished before the rows are counted again.
            StartLauncher.drain();
            // An equal count after the reload means the rows were replaced; appending them would
            // double the count, for example 2 before and 4 after.
            assertEquals(before, rows.getChildCount());
        } finally {
            r1.add("VerifyStatus", status);
        }
    }

    /** After a submit with issues, "yes" brings the hub (singleTask) the report, and the picker lists its issues. */
    @Test
    public void aSubmittedReportsIssuesAreOfferedForTasks() throws Exception {
        Activity hub = app.hub();
        // Calls the submit helper directly for R1 with the given flags, which puts up the same
        // offer to make tasks that a submit does.
        CheckSubmitUtil.createTask(hub, "R1", true, true, 0);
        StartLauncher.idle();
        StartLauncher.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), hub.getString(com.syrevel.rpsdk.R.string.yes));
        // The sheet's "yes" brings the hub the report; its closing brings the hub once more, plainly.
        Intent again;
        // Pulls started intents one at a time and skips those without a From extra; the plain
        // restart of the hub that comes when the sheet closes is passed over, and the loop stops
        // at the intent that carries the report.
        do again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); while (again != null && again.getStringExtra("From") == null);
        assertEquals(CheckListActivity.class.getName(), again.getComponent().getClassName());
        // The hub is singleTask, so Android would hand it this intent through onNewIntent instead
        // of building a new hub; the test calls that method by reflection on the existing hub.
        ReflectionHelpers.callInstanceMethod(hub, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, again));
        Activity select = app.start.next(QuestionSelectActivity.class);
        app.shows(select, "The opening hours sign at the door is hard to read");
    }

    /** A copy of Nia's report R3 as Dana's own, added this many days ago; returns its record. */
    private static JsonObject danasReport(String id, int daysAgo) {
        // Works on a deep copy so the seed R3 stays as it was; only the id, owner and date are
        // changed.
        JsonObject r = CheckListJobsTest.reportById("R3").deepCopy();
        r.addProperty("BoutiqueVisitId", id);
        r.addProperty("UserId", "u1");
        r.addProperty("UserName", "Dana Demo");
        // Subtracts daysAgo whole days in milliseconds (86400000 per day) from now and formats the
        // result in local time; for example daysAgo 10 gives the date ten days back. The long
        // literal keeps the product from overflowing int.
        r.addProperty("AddDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(new Date().getTime() - daysAgo * 86400000L)));
        // The copy is appended to the shared reports table, so each caller has to remove it in its
        // own finally.
        CheckListJobsTest.reports().add(r);
        return r;
    }

    @Test
    public void theSubmitterDeletesHerReportWithinTheCompanysDays() throws Exception {
        // Ten days old, older than the seven days the company allows for a delete in this data.
        JsonObject r = danasReport("R-del", 10);
        try {
            Activity hub = app.hub();
            CheckListReportNewActivity.start(hub, "R-del");
            Activity report = app.start.next(CheckListReportNewActivity.class);
            app.shows(report, "Window lights on");
            StartLauncher.scrollTap(report.findViewById(R.id.del_report_tv));
            StartLauncher.scrollTap(ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_txt_sure));
            StartLauncher.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // The refusal toast fills {0} with the allowed number of days, 7 here, and the record
            // must still be on the server.
            assertEquals(hub.getString(com.syrevel.rpsdk.R.string.mine_report_delete_toast).replace("{0}", "7"), ShadowToast.getTextOfLatestToast());
            assertTrue(CheckListJobsTest.reports().contains(r));

            // Moving AddDate to now puts the report inside the allowed days, so the same tap
            // sequence now deletes it.
            r.addProperty("AddDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            StartLauncher.scrollTap(report.findViewById(R.id.del_report_tv));
            StartLauncher.scrollTap(ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_txt_sure));
            // A successful delete closes the report screen, and reportById then finds no record
            // with this id.
            StartLauncher.waitFor(report::isFinishing);
            assertTrue(report.isFinishing());
            assertEquals(null, CheckListJobsTest.reportById("R-del"));
        } finally {
            // Gson's JsonArray.remove returns false when the element is absent, so this also runs
            // cleanly after the delete succeeded.
            CheckListJobsTest.reports().remove(r);
        }
    }

    @Test
    public void theSubmitterCorrectsHerReportWhileItWaitsForItsAudit() throws Exception {
        // Copies R1 as a report of u1 that is still waiting for its audit, which is the state in
        // which approval_edit_tv is offered to its submitter.
        JsonObject r = CheckListJobsTest.reportById("R1").deepCopy();
        r.addProperty("BoutiqueVisitId", "R-edit");
        r.addProperty("UserId", "u1");
        r.addProperty("VerifyStatus", 0);
        CheckListJobsTest.reports().add(r);
        // The count taken after adding is the one the edit must keep: a correction rewrites the
        // record rather than adding another.
        int reports = CheckListJobsTest.reports().size();
        try {
            Activity hub = app.hub();
            CheckListReportNewActivity.start(hub, "R-edit");
            Activity report = app.start.next(CheckListReportNewActivity.class);
            app.shows(report, "Opening hours posted");
            StartLauncher.scrollTap(report.findViewById(R.id.approval_edit_tv));
            Activity patrol = app.start.next(CheckListPatrolNewActivity.class);
            app.shows(patrol, "Opening hours posted");
            // Each title bar's right text moves on one step: from the patrol to the evaluation,
            // and from the evaluation to sending the report.
            StartLauncher.scrollTap(((TitleView) patrol.findViewById(R.id.title_view)).getRightTextView());
            Activity evaluation = app.start.next(CheckListEvaluationActivity.class);
            ((EditText) evaluation.findViewById(R.id.et_title)).setText("Harbour Street hours, corrected");
            StartLauncher.scrollTap(((TitleView) evaluation.findViewById(R.id.title_view)).getRightTextView());
            // Polls the server's record until its Title reads the new text, which means the edited
            // report was saved.
            StartLauncher.waitFor(() -> "Harbour Street hours, corrected".equals(StubServer.text(CheckListJobsTest.reportById("R-edit"), "Title")));
            JsonObject kept = CheckListJobsTest.reportById("R-edit");
            assertEquals("Harbour Street hours, corrected", StubServer.text(kept, "Title"));
            assertEquals(reports, CheckListJobsTest.reports().size());
            // The edited report keeps R1's store-project id and its first item's result status.
            assertEquals("PS3", StubServer.text(kept, "ProjectStoreId"));
            assertEquals(1, kept.getAsJsonArray("Items").get(0).getAsJsonObject().get("ResultStatus").getAsInt());
        } finally {
            // Removes whatever record now holds R-edit, found by id, which need not be the same
            // object that was added.
            CheckListJobsTest.reports().remove(CheckListJobsTest.reportById("R-edit"));
        }
    }

    /**
     * Dana's report waiting for Lee's audit (seed R4) holds an item with a form filled: the report shows the item's form
     * row, and while she corrects the report the item's form opens with what was filled.
     */
    @Test
    public void anItemsFilledFormOpensWhileHerReportIsCorrected() throws Exception {
        Activity hub = app.hub();
        app.shows(hub, "East Mall");
        // Opens the seed report listed in All reports under Closing routine, one that waits for
        // another user's audit.
        Activity report = allReportsRow(hub, "Closing routine");
        app.shows(report, "Closing check filled in");
        // Tapping the form row in the report's list opens the form screen filled with the item's
        // saved values.
        StartLauncher.tapText(report.findViewById(R.id.recycler_view), "Closing check"); // the report's form row opens the form as it was filled
        Activity filled = app.start.next(TaskTableSingle2Activity.class);
        // The values arrive from the server after the form screen has started, so the test waits
        // for the filled amount before reading the text.
        StartLauncher.waitFor(() -> StartLauncher.texts(filled.findViewById(R.id.table_recycle_view)).contains("1830.40"));
        assertTrue(StartLauncher.texts(filled.findViewById(R.id.table_recycle_view)).contains("1830.40"));
        // Goes back to the report screen, which is still open under the form, and starts the
        // correction from there.
        StartLauncher.scrollTap(report.findViewById(R.id.approval_edit_tv));
        Activity patrol = app.start.next(CheckListPatrolNewActivity.class);
        app.shows(patrol, "Closing check filled in");
        // The item's edit-table link appears only once the item is expanded, so the expander is
        // tapped when the link is hidden.
        if (!patrol.findViewById(R.id.tv_edit_table).isShown()) StartLauncher.scrollTap(patrol.findViewById(R.id.layout_expandable));
        StartLauncher.waitFor(() -> patrol.findViewById(R.id.tv_edit_table).isShown());
        StartLauncher.scrollTap(patrol.findViewById(R.id.tv_edit_table));
        Activity form = app.start.next(TaskTableSingle2Activity.class);
        View values = form.findViewById(R.id.table_recycle_view);
        // The rows the window shows (the list's laid-out rows), each item once with its value.
        StartLauncher.waitFor(() -> StartLauncher.texts(values).contains("1830.40"));
        app.start.write(form);
        String shown = StartLauncher.texts(values);
        // Each label must show exactly once: equal first and last positions of Alarm set by mean
        // no row was laid out twice.
        assertTrue(shown, shown.contains("Alarm set by") && shown.contains("Dana") && shown.contains("Cash in till") && shown.contains("1830.40")
                && shown.indexOf("Alarm set by") == shown.lastIndexOf("Alarm set by"));
    }

    @Test
    public void anIssueIsPinnedOnTheStoresFloorPlanAndKeepsThePin() throws Exception {
        JsonObject r = CheckListJobsTest.reportById("R1").deepCopy();
        r.addProperty("BoutiqueVisitId", "R-pin");
        r.addProperty("UserId", "u1");
        r.addProperty("VerifyStatus", 0);
        // Being the newest report puts R-pin at the top of All reports, so allReportsRow taps it
        // rather than R1 under the same title.
        r.addProperty("AddDate", StubServer.now());   // the newest of the reports, at the top of "All reports"
        CheckListJobsTest.reports().add(r);
        try {
            Activity hub = app.hub();
            // pinIssue returns the patrol and the issue editor, so the flow can later go back to
            // each one in order.
            Activity[] screens = pinIssue(hub);
            Activity patrol = screens[0], editor = screens[1];
            Activity plan = app.start.next(CreatePositionActivity.class);
            PositionView floor = plan.findViewById(R.id.create_a_position_old_iv);
            // The floor plan's picture loads asynchronously; taps before it is set have no picture
            // to map onto.
            StartLauncher.waitFor(() -> floor.getDrawable() != null);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // A finger down and up through the window, a quarter across the plan's picture and three quarters down.
            RectF picture = new RectF(floor.getDrawable().getBounds());
            floor.getImageMatrix().mapRect(picture);
            // Takes the point a quarter of the way across the drawn picture and three quarters of
            // the way down it.
            float x = picture.left + picture.width() / 4, y = picture.top + picture.height() * 3 / 4;
            int[] at = new int[2];
            // Adds the view's offset in the window, because the events go to the root view and
            // need window coordinates.
            floor.getLocationInWindow(at);
            long down = SystemClock.uptimeMillis();
            View window = floor.getRootView();
            window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(60));
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
            StartLauncher.idle();
            // the pin is drawn where the finger lifted
            floor.draw(new Canvas(Bitmap.createBitmap(floor.getWidth(), floor.getHeight(), Bitmap.Config.ARGB_8888)));
            assertEquals(x, floor.getmFltLeftX(), 1);
            assertEquals(y, floor.getmFltLeftY(), 1);
            StartLauncher.scrollTap(plan.findViewById(R.id.create_a_position_rect_iv_to_next));
            // Next returns that point of the picture (120 x 80)
            Point point = (Point) shadowOf(plan).getResultIntent().getSerializableExtra(CreatePositionActivity.CurrentPoint);
            // With a 120 by 80 picture, a quarter across gives 120 / 4 = 30 and three quarters
            // down gives 80 * 3 / 4 = 60.
            assertEquals(30, point.getPictureX(), 1);
            assertEquals(60, point.getPictureY(), 1);
            // Returns from the plan to the editor and hands the plan's result to it.
            StartLauncher.back(plan, editor);
            // The editor's right title text saves the issue together with its pin.
            StartLauncher.scrollTap(editor.findViewById(com.syrevel.rpsdk.R.id.custom_right_text));
            StartLauncher.back(editor, patrol);
            StartLauncher.scrollTap(((TitleView) patrol.findViewById(R.id.title_view)).getRightTextView());
            Activity evaluation = app.start.next(CheckListEvaluationActivity.class);
            StartLauncher.scrollTap(((TitleView) evaluation.findViewById(R.id.title_view)).getRightTextView());
            JsonObject[] issue = new JsonObject[1];
            // A one-element array carries the issue out of the lambda, which can only capture
            // effectively final locals; the wait ends once the server's first issue has a
            // BlueprintId.
            StartLauncher.waitFor(() -> (issue[0] = CheckListJobsTest.reportById("R-pin").getAsJsonArray("Items").get(0).getAsJsonObject()
                    .getAsJsonArray("Issues").get(0).getAsJsonObject()).has("BlueprintId"));
            assertEquals("BP1", StubServer.text(issue[0], "BlueprintId"));
            // The pin's picture coordinates, 30 and 60, are stored on the issue as X and Y.
            assertEquals(30, issue[0].get("X").getAsInt(), 1);
            assertEquals(60, issue[0].get("Y").getAsInt(), 1);
            // the kept pin is shown again when the report is corrected once more
            StartLauncher.waitFor(evaluation::isFinishing);
            // Once the report is sent, the evaluation closes and the hub opens again, so the same
            // flow can run a second time from there.
            Activity again = app.start.next(CheckListActivity.class);
            pinIssue(again);
            PositionView shown = app.start.next(CreatePositionActivity.class).findViewById(R.id.create_a_position_old_iv);
            StartLauncher.waitFor(() -> shown.getDrawable() != null && shown.getmFltRatioX() != 0);
            // The reopened plan shows the kept pin as fractions of the picture: 30 / 120 = 0.25
            // and 60 / 80 = 0.75.
            assertEquals(0.25f, shown.getmFltRatioX(), 0.01f);
            assertEquals(0.75f, shown.getmFltRatioY(), 0.01f);
        } finally {
            // Looks R-pin up by id for removal, because the edits may have left a different object
            // under that id than the copy that was added.
            CheckListJobsTest.reports().remove(CheckListJobsTest.reportById("R-pin"));
        }
    }

    /**
     * From the hub: "All reports" > the newest "Opening hours" report (R-pin) > Edit > its item "No" > its issue >
     * the plan "Harbour Street floor" pressed; returns the patrol and the issue's editor.
     */
    /** From the hub: "Check-plan reports" > "All reports" > the first row reading row; returns the report. */
    private Activity allReportsRow(Activity hub, String row) throws Exception {
        StartLauncher.tapText(hub.getWindow().getDecorView(), hub.getString(R.string.text_check_plan_report));
        // Waits for a row of the report tab, so the tab's views exist before tv_all_report is
        // looked up.
        app.shows(hub, "Opening hours audit");
        // The report tab's view comes from a helper in another test class that also walks these
        // tabs.
        StartLauncher.scrollTap(CheckListPatrolAndTabsJobsTest.reportTab(hub).findViewById(R.id.tv_all_report));
        app.shows(hub, row);
        StartLauncher.tapText(hub.getWindow().getDecorView(), row);
        // The tapped row opens the report screen, which is returned built and shown.
        return app.start.next(CheckListReportNewActivity.class);
    }

    private Activity[] pinIssue(Activity hub) throws Exception {
        // Opens the first row titled Opening hours, which is R-pin when the pin test has made it
        // the newest.
        Activity report = allReportsRow(hub, "Opening hours");
        app.shows(report, "Opening hours posted");
        StartLauncher.scrollTap(report.findViewById(R.id.approval_edit_tv));
        Activity patrol = app.start.next(CheckListPatrolNewActivity.class);
        String sign = "The opening hours sign at the door is hard to read";
        app.shows(patrol, "Opening hours posted");
        // Marking the item No makes its issues part of the report, so the issue row can be opened.
        StartLauncher.scrollTap(patrol.findViewById(R.id.iv_state_no)); // a failed item's issues go with the report
        StartLauncher.idle();
        // The issue row is visible only in the expanded item, so the item is expanded when the
        // sign text is not found.
        if (StartLauncher.withText(patrol.getWindow().getDecorView(), sign) == null) StartLauncher.scrollTap(patrol.findViewById(R.id.layout_expandable));
        app.shows(patrol, sign);
        StartLauncher.tapText(patrol.getWindow().getDecorView(), sign);
        Activity editor = app.start.next(CheckListQuestionEditorActivity.class);
        app.shows(editor, "Harbour Street floor");
        // Tapping the plan's name opens the floor-plan screen, which the caller takes with
        // start.next.
        StartLauncher.tapText(editor.getWindow().getDecorView(), "Harbour Street floor");
        return new Activity[] {patrol, editor};
    }

    @Test
    public void theHubsDashboardRanksTheStoresByTheirMonthsAverage() throws Exception {
        JsonObject dana = CheckListJobsTest.server.find("users", "UserId", "u1");
        long rights = dana.get("Rights").getAsLong();
        // Bit 2 of Rights gives the hub's dashboard icon; it is set only while the hub is built
        // and cleared in finally, so other tests keep the seed rights.
        dana.addProperty("Rights", rights | 2L);
        Activity hub;
        try {
            hub = app.hub();
        } finally {
            dana.addProperty("Rights", rights);
        }
        // The right button in the hub's title bar starts the dashboard; its intent is taken from
        // the application and built directly.
        StartLauncher.scrollTap(hub.findViewById(R.id.title_view).findViewById(com.syrevel.rpsdk.R.id.custom_right_button));
        Activity dashboard = Robolectric.buildActivity(DashboardViewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        double sum = 0;
        int count = 0;
        for (JsonElement r : CheckListJobsTest.reports()) {
            JsonObject o = r.getAsJsonObject();
            // The expected value covers only store S2's reports added in the current month,
            // matched by the yyyy-MM prefix of AddDate.
            if (StubServer.text(o, "StoreId").equals("S2") && StubServer.text(o, "AddDate").startsWith(month)) {
                sum += o.get("Score").getAsDouble();
                count++;
            }
        }
        View ranks = dashboard.findViewById(R.id.store_rank_recycle);
        StartLauncher.waitFor(() -> StartLauncher.rowTexts(ranks).contains("Harbour Street"));
        app.start.write(dashboard);
        String shown = StartLauncher.rowTexts(ranks);
        // Rounds the mean to two decimals: scores 8, 9 and 9 give 2600 / 3 = 866.67, rounded to
        // 867, then 8.67, so the row must read Harbour Street followed by a newline and 8.67.
        assertTrue(shown, shown.contains("Harbour Street\n" + Math.round(sum * 100 / count) / 100.0));
    }
}
