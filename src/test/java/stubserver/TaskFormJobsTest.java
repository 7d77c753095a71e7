package stubserver;

import static stubserver.StartLauncher.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import com.google.gson.JsonObject;
import com.syrevel.bo.entitys.newtask.TaskCacheService;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.form.SubmitTableListActivity;
import com.syrevel.retailplus.form.TaskTableSingle2Activity;
import com.syrevel.retailplus.task.TaskAddActivity;
import com.syrevel.retailplus.task.TaskChatSendActivity;
import com.syrevel.retailplus.task.TaskCommentInforActivity;
import com.syrevel.retailplus.task.TaskInformationActivity;
import com.syrevel.retailplus.task.TaskLoadImageActivity;
import com.syrevel.retailplus.task.TaskReviewFailedActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The forms of tasks, reached as the program reaches them: task tab, a task's row, its detail's
 * form link; on the server stand-in (WorkEndpoints, work.json: T4 carries a single-copy form, T5 a
 * form of many copies, both managed by demo).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class TaskFormJobsTest {

    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartLauncher.server();
    }

    private final StartLauncher start = new StartLauncher();

    /** Signs in as demo, opens the task tab, presses the task's row and returns its detail once its form link shows. */
    private Activity taskDetail(String title, String form) throws Exception {
        Activity detail = taskDetail(title);
        TextView link = detail.findViewById(R.id.task_information_txt_form);
        assertTrue(StartLauncher.waitFor(() -> link.isShown() && form.contentEquals(link.getText())));
        return detail;
    }

    /** Signs in as demo, opens the task tab, presses the task's row and returns its detail once it shows the task. */
    private Activity taskDetail(String title) throws Exception {
        start.launch();
        Activity login = start.next();
        start.signIn(login, "Demo Retail Co.", "demo", "Retail2024");
        Activity main = start.next();
        main.findViewById(R.id.main_relalayout_task).performClick();
        assertTrue(StartLauncher.waitFor(() -> rowTexts(main).contains(title)));
        ListView tasks = main.findViewById(R.id.task_main_listview);
        int row = 0;
        while (!rowTexts(tasks.getAdapter().getView(row, null, tasks)).contains(title)) row++;
        tasks.getAdapter().getView(row, null, tasks).performClick();
        Activity detail = start.next();
        assertEquals(TaskInformationActivity.class, detail.getClass());
        TextView shown = detail.findViewById(R.id.task_information_txt_title);
        assertTrue(StartLauncher.waitFor(() -> title.contentEquals(shown.getText())));
        return detail;
    }

    @Test
    public void taskFormIsFilledSentAndEditedAgainstTheTask() throws Exception {
        Activity detail = taskDetail("Evening close East Mall", "Closing check");
        detail.findViewById(R.id.task_information_txt_form).performClick();
        Activity form = start.next();
        assertEquals(TaskTableSingle2Activity.class, form.getClass());
        RecyclerView items = form.findViewById(R.id.table_recycle_view);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(items).contains("Cash in till")));
        field(items, "Alarm set by").setText("Ann");
        field(items, "Cash in till").setText("310.40");
        form.findViewById(R.id.btn_complete).performClick();
        assertTrue(StartLauncher.waitFor(form::isFinishing));
        JsonObject kept = server.find("userForms", "TaskId", "T4");
        assertTrue(kept.toString(), kept.toString().contains("\"Content\":\"Ann\"") && kept.toString().contains("310.40"));
        assertEquals("u1", kept.get("AddUserId").getAsString());
        // the detail, told of the save, loads the task again: its form now opens with the copy kept
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
                shadowOf(form).getResultCode(), null);
        TaskCacheService cache = TaskCacheService.getInstance(detail);
        assertTrue(StartLauncher.waitFor(() -> cache.getTaskDetailCache("u1", "T4").getSubmitTab() == 1));
        StartLauncher.idle();
        detail.findViewById(R.id.task_information_txt_form).performClick();
        Activity again = start.next();
        RecyclerView edit = again.findViewById(R.id.table_recycle_view);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(edit).contains("310.40")));
        assertEquals("Ann", field(edit, "Alarm set by").getText().toString());
        field(edit, "Alarm set by").setText("Bo");
        again.findViewById(R.id.btn_complete).performClick();
        assertTrue(StartLauncher.waitFor(again::isFinishing));
        assertTrue(StartLauncher.waitFor(() -> kept.toString().contains("\"Content\":\"Bo\"")));
        assertEquals(1, server.where("userForms", "TaskId", "T4").size());   // the same copy, changed
    }

    @Test
    public void taskFormCopiesAreListedOneDeletedAndTheListSubmitted() throws Exception {
        Activity detail = taskDetail("Shelf count East Mall", "Shelf stock");
        detail.findViewById(R.id.task_information_txt_form).performClick();
        Activity list = start.next();
        assertEquals(SubmitTableListActivity.class, list.getClass());
        RecyclerView copies = list.findViewById(R.id.recycle_view);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(copies).contains("B2")));
        assertTrue(rowTexts(copies).contains("B1"));
        // demo's own copy (the second row) opens on a touch, and is deleted
        RecyclerView.ViewHolder row = copies.getAdapter().createViewHolder(copies, copies.getAdapter().getItemViewType(1));
        copies.getAdapter().bindViewHolder(row, 1);
        RecyclerView second = row.itemView.findViewById(R.id.recycle_view);
        long now = SystemClock.uptimeMillis();
        second.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        Activity copy = start.next();
        assertEquals(TaskTableSingle2Activity.class, copy.getClass());
        RecyclerView items = copy.findViewById(R.id.table_recycle_view);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(items).contains("B2")));
        copy.findViewById(R.id.del_tv).performClick();
        StartLauncher.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_txt_sure).performClick();
        assertTrue(StartLauncher.waitFor(copy::isFinishing));
        assertNull(server.find("userForms", "Id", "9005"));
        // the list, with u2's copy left, is submitted
        list.findViewById(R.id.submit_tv).performClick();
        assertTrue(StartLauncher.waitFor(list::isFinishing));
        assertEquals(2221, shadowOf(list).getResultCode());
        assertEquals(1, server.find("tasks", "TaskId", "T5").get("SubmitTab").getAsInt());
        assertEquals(1, server.where("userForms", "TaskId", "T5").size());
    }

    @Test
    public void aCommentIsAnsweredAndItsThreadReplied() throws Exception {
        Activity detail = taskDetail("Winter window check");
        assertTrue(StartLauncher.waitFor(() -> rowTexts(detail).contains("Which guide do we follow?")));
        // Lee's comment answered with one of demo's own
        View lees = rowOf(detail.findViewById(R.id.task_information_linlayout_comments), "Which guide do we follow?");
        lees.findViewById(R.id.task_comment_head_linlayout_reply).performClick();
        Activity send = start.next();
        assertEquals(TaskChatSendActivity.class, send.getClass());
        ((EditText) send.findViewById(R.id.task_chat_send_edttxt_content)).setText("The December guide.");
        send.findViewById(R.id.task_chat_send_txt_send).performClick();
        assertTrue(StartLauncher.waitFor(() -> rowTexts(detail).contains("The December guide.")));
        assertTrue(rowTexts(detail).contains("Dana Demo " + detail.getString(R.string.Reply) + " Lee Store"));
        JsonObject kept = server.find("taskComments", "Comment", "The December guide.");
        assertEquals("TC1", kept.get("ReplyCommentId").getAsString());
        // Lee's comment's thread: a reply kept and listed
        rowOf(detail.findViewById(R.id.task_information_linlayout_comments), "Which guide do we follow?").performClick();
        Activity thread = start.next();
        assertEquals(TaskCommentInforActivity.class, thread.getClass());
        thread.findViewById(R.id.message_send_btn).performClick();   // nothing typed: not sent
        assertEquals(thread.getString(R.string.reply_can_not_be_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) thread.findViewById(R.id.message_send_et_text)).setText("Thanks!");
        thread.findViewById(R.id.message_send_btn).performClick();
        // the typed text stays in the field a moment: wait for the kept reply, then its row
        assertTrue(StartLauncher.waitFor(() -> server.find("taskCommentDetails", "Comment", "Thanks!") != null));
        assertEquals("u1", server.find("taskCommentDetails", "Comment", "Thanks!").get("UserId").getAsString());
        assertTrue(StartLauncher.waitFor(() -> ((EditText) thread.findViewById(R.id.message_send_et_text)).getText().length() == 0
                && rowTexts(thread).contains("Thanks!")));
    }

    @Test
    public void aFinishedTaskWaitsForReviewAndIsRefusedWithItsReason() throws Exception {
        Activity detail = taskDetail("Window photos East Mall");
        TextView status = detail.findViewById(R.id.task_information_txt_status);
        assertTrue(StartLauncher.waitFor(() -> detail.getString(R.string.onging).contentEquals(status.getText())));
        detail.findViewById(R.id.task_information_txt_finish).performClick();
        // demo manages it and created it: it waits for demo's review
        assertTrue(StartLauncher.waitFor(() -> detail.getString(R.string.Approving).contentEquals(status.getText())));
        assertEquals(2, server.find("tasks", "TaskId", "T6").get("Status").getAsInt());
        detail.findViewById(R.id.task_information_txt_refuse).performClick();
        Activity reason = start.next();
        assertEquals(TaskReviewFailedActivity.class, reason.getClass());
        ((EditText) reason.findViewById(R.id.task_chat_send_content)).setText("The side window is missing.");
        reason.findViewById(R.id.task_chat_send_txt_send).performClick();
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
                shadowOf(reason).getResultCode(), shadowOf(reason).getResultIntent());
        assertTrue(StartLauncher.waitFor(() -> rowTexts(detail).contains("The side window is missing.")));
        assertEquals(detail.getString(R.string.onging), status.getText().toString());
        assertEquals(0, server.find("tasks", "TaskId", "T6").get("Status").getAsInt());
    }

    @Test
    public void resultPicturesAreSentForTheTask() throws Exception {
        Activity detail = taskDetail("Window photos East Mall");
        TextView pictures = detail.findViewById(R.id.task_information_txt_pictures);
        assertTrue(StartLauncher.waitFor(() -> pictures.getText().toString().endsWith("(0/3)")));
        pictures.performClick();
        Activity load = start.next();
        assertEquals(TaskLoadImageActivity.class, load.getClass());
        assertTrue(rowTexts(load).contains("One photo of each window."));
        GridView grid = load.findViewById(R.id.task_chat_send_gridview);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);   // the add cell
        StartLauncher.idle();
        ListView entries = ShadowDialog.getLatestDialog().findViewById(R.id.photo_list_view);
        entries.performItemClick(entries.getAdapter().getView(1, null, entries), 1, 1);   // the album
        StartLauncher.idle();
        File photo = File.createTempFile("window", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 4, 5, 6});
        shadowOf(load).receiveResult(shadowOf(load).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(Collections.singletonList(
                        new LocalMedia(photo.getPath(), 0, PictureMimeType.ofImage(), "image/jpeg", 0, 0)))));
        load.findViewById(R.id.task_chat_send_txt_send).performClick();
        // the upload queue sends the photo, then the task's pictures; the detail loads the task again
        assertTrue(StartLauncher.waitFor(() -> pictures.getText().toString().endsWith("(1/3)")));
        String url = server.find("tasks", "TaskId", "T6").getAsJsonArray("TaskImgs").get(0).getAsJsonObject().get("OriginalUrl").getAsString();
        assertTrue(url, url.startsWith(server.url() + "/Files/Download/") && url.endsWith(photo.getName()));
    }

    @Test
    public void aTaskIsAcceptedEditedAndGetsASubTaskWithAPicture() throws Exception {
        Activity detail = taskDetail("Count the gift cards");
        TextView status = detail.findViewById(R.id.task_information_txt_status);
        assertTrue(StartLauncher.waitFor(() -> detail.getString(R.string.wait_get).contentEquals(status.getText())));
        detail.findViewById(R.id.task_information_txt_accept).performClick();
        StartLauncher.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_txt_sure).performClick();
        assertTrue(StartLauncher.waitFor(() -> detail.getString(R.string.onging).contentEquals(status.getText())));
        assertEquals(View.GONE, detail.findViewById(R.id.task_information_txt_accept).getVisibility());
        // edited by its manager
        detail.findViewById(R.id.task_information_txt_edit).performClick();
        Activity edit = start.next();
        assertEquals(TaskAddActivity.class, edit.getClass());
        WorkJobsTest.type(edit.findViewById(R.id.task_add_tips_edttxt_content), "Count the gift cards twice");
        WorkJobsTest.tap(edit.findViewById(R.id.task_add_txt_save));
        TextView title = detail.findViewById(R.id.task_information_txt_title);
        assertTrue(StartLauncher.waitFor(() -> "Count the gift cards twice".contentEquals(title.getText())));
        // a sub-task with a photo, without a deadline
        detail.findViewById(R.id.task_information_txt_subtask).performClick();
        Activity sub = start.next();
        WorkJobsTest.type(sub.findViewById(R.id.task_add_tips_edttxt_content), "Log the card numbers");
        WorkJobsTest.type(sub.findViewById(R.id.task_add_content), "One line a card.");
        WorkJobsTest.tap(sub.findViewById(R.id.mSliderBtn));
        GridView photos = sub.findViewById(R.id.task_pic_gridview);
        WorkJobsTest.tap(photos.getChildAt(0));   // the add cell
        ListView entries = ShadowDialog.getLatestDialog().findViewById(R.id.photo_list_view);
        entries.performItemClick(entries.getAdapter().getView(1, null, entries), 1, 1);   // the album
        StartLauncher.idle();
        File photo = File.createTempFile("cards", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 7, 8, 9});
        shadowOf(sub).receiveResult(shadowOf(sub).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(Collections.singletonList(
                        new LocalMedia(photo.getPath(), 0, PictureMimeType.ofImage(), "image/jpeg", 0, 0)))));
        WorkJobsTest.tap(sub.findViewById(R.id.task_add_txt_save));
        assertTrue(StartLauncher.waitFor(() -> rowTexts(detail.findViewById(R.id.task_information_linlayout_children)).contains("Log the card numbers")));
        assertEquals("T7", server.find("tasks", "TaskTitle", "Log the card numbers").get("ParentTaskId").getAsString());
        // the sub-task's detail shows its photo
        rowOf(detail.findViewById(R.id.task_information_linlayout_children), "Log the card numbers").performClick();
        Activity child = start.next();
        LinearLayout pictures = child.findViewById(R.id.task_information_linlayout_images);
        assertTrue(StartLauncher.waitFor(() -> pictures.getChildCount() == 1));
    }

    /** The row of the list (a child of list) that shows text. */
    private static View rowOf(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (rowTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + rowTexts(list));
    }

    /** The input of the form item whose title holds title, scrolled into view. */
    private static EditText field(RecyclerView items, String title) {
        return item(items, title).findViewById(R.id.content_et);
    }

    /** The shown row of the form's item titled title. */
    private static View item(RecyclerView items, String title) {
        for (int pos = 0; pos < items.getAdapter().getItemCount(); pos++) {
            items.scrollToPosition(pos);
            StartLauncher.idle();
            for (int i = 0; i < items.getChildCount(); i++) {
                TextView shown = items.getChildAt(i).findViewById(R.id.title_tv);
                if (shown != null && shown.getText().toString().contains(title)) return items.getChildAt(i);
            }
        }
        throw new AssertionError("no item " + title);
    }

    @Test
    public void aSalesDayPickedInAFormShowsTheStoresSalesOfThatDay() throws Exception {
        Activity detail = taskDetail("Sales recap Harbour Street", "Daily sales recap");
        detail.findViewById(R.id.task_information_txt_form).performClick();
        Activity form = start.next();
        RecyclerView items = form.findViewById(R.id.table_recycle_view);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(items).contains("Comment on the day")));
        form.findViewById(R.id.btn_complete).performClick();   // the comment is required: nothing sent
        assertEquals("Comment on the day is mandatory", ShadowToast.getTextOfLatestToast());
        assertNull(server.find("userForms", "TaskId", "T12"));
        // the sales day: the picker opens on today, confirmed
        item(items, "Sales day").findViewById(R.id.deadline_date_tv).performClick();
        StartLauncher.idle();
        form.findViewById(R.id.date_txt_confirm).performClick();
        // Harbour Street's sales: 700 today, 400 the day before (kpiSales)
        assertTrue(StartLauncher.waitFor(() -> "700".contentEquals(((TextView) item(items, "Sales day").findViewById(R.id.reference_tv1)).getText())));
        View day = item(items, "Sales day");
        assertEquals("400", ((TextView) day.findViewById(R.id.reference_tv3)).getText().toString());
        assertTrue(day.findViewById(R.id.reference_view).isShown());
        start.write(form);
        field(items, "Comment on the day").setText("Rain after four.");
        form.findViewById(R.id.btn_complete).performClick();
        assertTrue(StartLauncher.waitFor(form::isFinishing));
        String kept = server.find("userForms", "TaskId", "T12").toString();
        String today = StubServer.format("yyyy-MM-dd").format(new java.util.Date());
        assertTrue(kept, kept.contains("\"Content\":\"" + today + "\"") && kept.contains("Rain after four."));
    }
}
