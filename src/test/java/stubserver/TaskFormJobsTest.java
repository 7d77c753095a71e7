/*
 * Drives the app under Robolectric through task detail screens against one StubServer shared by
 * every test: task forms, comments, review, pictures, sub-tasks, managers, linked issues and form
 * items filled from sales figures. The server is started once before all tests, and the Runnable
 * from StartLauncher.keep() taken then is run once after the last. Each test signs in as demo and
 * opens a task's detail through taskDetail, then checks both the screens and the JSON records the
 * server holds. Tests that change shared server records or endpoints put them back in finally
 * blocks, so later tests find the seeded state. The item, binding and rowOf helpers find rows by
 * text, scrolling a RecyclerView position by position.
 */
package stubserver;

import static stubserver.StartLauncher.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import com.syrevel.retailplus.backupload.DBControl;
import com.syrevel.retailplus.form.SubmitTableListActivity;
import com.syrevel.retailplus.form.TaskTableSingle2Activity;
import com.syrevel.retailplus.task.TaskAddActivity;
import com.syrevel.retailplus.task.TaskChatSendActivity;
import com.syrevel.retailplus.task.TaskCommentInforActivity;
import com.syrevel.retailplus.task.TaskInformationActivity;
import com.syrevel.retailplus.task.TaskLinkInforActivity;
import com.syrevel.retailplus.task.TaskLoadImageActivity;
import com.syrevel.retailplus.task.TaskReviewFailedActivity;

import org.junit.AfterClass;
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
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The forms of tasks, reached as the program reaches them: task tab, a task's row, its detail's
 * form link; on the server stand-in (WorkEndpoints, work.json: T4 carries a single-copy form, T5 a
 * form of many copies, both managed by demo).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class TaskFormJobsTest {

    /**
     * Shared by all tests; they read stored records with find and where, and swap endpoints with
     * on, so a test that changes it must restore it.
     */
    private static StubServer server;
    /**
     * The Runnable from keep() taken right after the server starts; running it after the last test
     * undoes what the tests left behind.
     */
    private static Runnable seeds;

    /**
     * Runs once before any test; the server is started before keep() is called, so the kept state
     * is the started server's.
     */
    @BeforeClass
    public static void server() throws Exception {
        server = StartLauncher.server();
        seeds = StartLauncher.keep();
    }

    /**
     * Runs once after every test in the class.
     */
    @AfterClass
    public static void seeds() {
        seeds.run();
    }

    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh launcher whose
     * next() yields the activities that test starts.
     */
    private final StartLauncher start = new StartLauncher();

    /** Signs in as demo, opens the task tab, presses the task's row and returns its detail once its form link shows. */
    private Activity taskDetail(String title, String form) throws Exception {
        // Reuses the one-argument overload, then also waits for the form link, which must be both
        // shown and reading exactly form.
        Activity detail = taskDetail(title);
        TextView link = detail.findViewById(R.id.task_information_txt_form);
        // waitFor returns false if the condition never holds, so the assert fails when the task
        // carries no such form.
        assertTrue(StartLauncher.waitFor(() -> link.isShown() && form.contentEquals(link.getText())));
        return detail;
    }

    /** Signs in as demo, opens the task tab, presses the task's row and returns its detail once it shows the task. */
    private Activity taskDetail(String title) throws Exception {
        // Every test starts from a cold launch and the sign-in screen; nothing is carried over
        // from a previous test's activities.
        start.launch();
        Activity login = start.next();
        // Signs in with company, user name and password; demo's records on the server carry user
        // id u1 in the checks below.
        start.signIn(login, "Demo Retail Co.", "demo", "Retail2024");
        Activity main = start.next();
        // Opens the task tab; its list fills asynchronously, hence the wait for the title's row
        // before tapping it.
        StartLauncher.tap(main.findViewById(R.id.main_relalayout_task));
        assertTrue(StartLauncher.waitFor(() -> rowTexts(main).contains(title)));
        StartLauncher.tapRow(main.findViewById(R.id.task_main_listview), title);
        Activity detail = start.next();
        // A task row must open TaskInformationActivity; any other screen fails here rather than
        // later at a missing view.
        assertEquals(TaskInformationActivity.class, detail.getClass());
        TextView shown = detail.findViewById(R.id.task_information_txt_title);
        // The detail loads its task after opening, so the title is polled until it matches.
        assertTrue(StartLauncher.waitFor(() -> title.contentEquals(shown.getText())));
        return detail;
    }

    @Test
    public void taskFormIsFilledSentAndEditedAgainstTheTask() throws Exception {
        // T4's single-copy form: a value with too many decimals is rejected, then the copy is
        // saved, reopened and edited in place.
        Activity detail = taskDetail("Evening close East Mall", "Closing check");
        StartLauncher.scrollTap(detail.findViewById(R.id.task_information_txt_form));
        Activity form = start.next();
        assertEquals(TaskTableSingle2Activity.class, form.getClass());
        RecyclerView items = form.findViewById(R.id.table_recycle_view);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(items).contains("Cash in till")));
        WorkJobsTest.type(field(items, "Alarm set by"), "Ann");
        // 310.405 has three decimals, so completing must be refused with the toast checked below.
        WorkJobsTest.type(field(items, "Cash in till"), "310.405");   // the item takes two decimals
        StartLauncher.tap(form.findViewById(R.id.btn_complete));
        StartLauncher.idle();
        assertEquals("Cash in till: at most 2 decimal places", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the form open; only a valid save finishes it.
        assertFalse(form.isFinishing());
        WorkJobsTest.type(field(items, "Cash in till"), "310.40");
        StartLauncher.tap(form.findViewById(R.id.btn_complete));
        assertTrue(StartLauncher.waitFor(form::isFinishing));
        // The server's stored copy for T4; the same JsonObject is checked again after the edit.
        JsonObject kept = server.find("userForms", "TaskId", "T4");
        // The record text is the failure message, so a failed check shows what was stored.
        assertTrue(kept.toString(), kept.toString().contains("\"Content\":\"Ann\"") && kept.toString().contains("310.40"));
        // AddUserId is demo's id, u1, as the copy was saved by demo.
        assertEquals("u1", kept.get("AddUserId").getAsString());
        // the detail, told of the save, loads the task again: its form now opens with the copy kept
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
                shadowOf(form).getResultCode(), null);
        // The app's task cache; the detail is known to have reloaded once T4's cached SubmitTab
        // for u1 turns to 1.
        TaskCacheService cache = TaskCacheService.getInstance(detail);
        assertTrue(StartLauncher.waitFor(() -> cache.getTaskDetailCache("u1", "T4").getSubmitTab() == 1));
        StartLauncher.scrollTap(detail.findViewById(R.id.task_information_txt_form));
        Activity again = start.next();
        RecyclerView edit = again.findViewById(R.id.table_recycle_view);
        // The reopened form shows the kept copy: the value saved before, 310.40.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(edit).contains("310.40")));
        assertEquals("Ann", field(edit, "Alarm set by").getText().toString());
        WorkJobsTest.type(field(edit, "Alarm set by"), "Bo");
        StartLauncher.tap(again.findViewById(R.id.btn_complete));
        assertTrue(StartLauncher.waitFor(again::isFinishing));
        // kept is the object found before the edit, so this only passes if the server changes that
        // record in place rather than adding another.
        assertTrue(StartLauncher.waitFor(() -> kept.toString().contains("\"Content\":\"Bo\"")));
        // Still one record for T4 after the edit: the edit changed the copy rather than adding a
        // second.
        assertEquals(1, server.where("userForms", "TaskId", "T4").size());   // the same copy, changed
    }

    /** A number below one typed in a number item keeps its leading zero, as shown and as sent. */
    @Test
    public void aNumberBelowOneKeepsItsLeadingZero() throws Exception {
        // Snapshot taken before this case saves a copy of T4's form, so the finally block removes
        // it for the other cases.
        Runnable restore = StartLauncher.keep();
        try {
            Activity detail = taskDetail("Evening close East Mall", "Closing check");
            StartLauncher.scrollTap(detail.findViewById(R.id.task_information_txt_form));
            // This next() overload takes the expected activity class.
            Activity form = start.next(TaskTableSingle2Activity.class);
            RecyclerView items = form.findViewById(R.id.table_recycle_view);
            assertTrue(StartLauncher.waitFor(() -> rowTexts(items).contains("Cash in till")));
            WorkJobsTest.type(field(items, "Alarm set by"), "Ann");
            WorkJobsTest.type(field(items, "Cash in till"), "0.5");
            // The field still reads 0.5 after typing, so the leading zero is not dropped on
            // screen.
            assertEquals("0.5", field(items, "Cash in till").getText().toString());
            StartLauncher.tap(form.findViewById(R.id.btn_complete));
            assertTrue(StartLauncher.waitFor(form::isFinishing));
            // And the stored Content is 0.5, so the zero is not dropped when sent either.
            assertTrue(server.find("userForms", "TaskId", "T4").toString().contains("\"Content\":\"0.5\""));
        } finally {
            restore.run();
        }
    }

    @Test
    public void taskFormCopiesAreListedOneDeletedAndTheListSubmitted() throws Exception {
        // T5's form takes many copies, so its link opens the list of copies instead of a single
        // form.
        Activity detail = taskDetail("Shelf count East Mall", "Shelf stock");
        StartLauncher.scrollTap(detail.findViewById(R.id.task_information_txt_form));
        Activity list = start.next();
        assertEquals(SubmitTableListActivity.class, list.getClass());
        RecyclerView copies = list.findViewById(R.id.recycle_view);
        // B2's row is waited for, as the list fills after opening; B1 is then checked without
        // waiting.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(copies).contains("B2")));
        assertTrue(rowTexts(copies).contains("B1"));
        // demo's own copy (the second row) opens on a touch of its values, and is deleted
        copies.scrollToPosition(1);
        StartLauncher.idle();
        // The row's inner list of values, which opens the copy on touch rather than on a plain
        // click.
        View second = copies.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recycle_view);
        StartLauncher.touch(second);   // its values' list opens the copy as the finger lifts
        Activity copy = start.next();
        assertEquals(TaskTableSingle2Activity.class, copy.getClass());
        RecyclerView items = copy.findViewById(R.id.table_recycle_view);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(items).contains("B2")));
        // Deleting asks for confirmation; the dialog's sure button is pressed next.
        StartLauncher.tap(copy.findViewById(R.id.del_tv));
        StartLauncher.idle();
        StartLauncher.tap(ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_txt_sure));
        assertTrue(StartLauncher.waitFor(copy::isFinishing));
        // The deleted copy, record Id 9005, is gone from the server.
        assertNull(server.find("userForms", "Id", "9005"));
        // the list, with u2's copy left, is submitted
        StartLauncher.tap(list.findViewById(R.id.submit_tv));
        assertTrue(StartLauncher.waitFor(list::isFinishing));
        // Submitting the list finishes it with result code 2221.
        assertEquals(2221, shadowOf(list).getResultCode());
        // The task's SubmitTab becomes 1, and only u2's copy remains stored for T5.
        assertEquals(1, server.find("tasks", "TaskId", "T5").get("SubmitTab").getAsInt());
        assertEquals(1, server.where("userForms", "TaskId", "T5").size());
    }

    @Test
    public void aCommentIsAnsweredAndItsThreadReplied() throws Exception {
        // The task's comments fill in after the detail opens, so Lee's question is waited for
        // first.
        Activity detail = taskDetail("Winter window check");
        assertTrue(StartLauncher.waitFor(() -> rowTexts(detail).contains("Which guide do we follow?")));
        // Lee's comment answered with one of demo's own
        View lees = rowOf(detail.findViewById(R.id.task_information_linlayout_comments), "Which guide do we follow?");
        // The reply control of Lee's comment opens the send screen for an answer.
        StartLauncher.scrollTap(lees.findViewById(R.id.task_comment_head_linlayout_reply));
        Activity send = start.next();
        assertEquals(TaskChatSendActivity.class, send.getClass());
        WorkJobsTest.type(send.findViewById(R.id.task_chat_send_edttxt_content), "The December guide.");
        StartLauncher.tap(send.findViewById(R.id.task_chat_send_txt_send));
        assertTrue(StartLauncher.waitFor(() -> rowTexts(detail).contains("The December guide.")));
        // The answer's header names demo, the Reply word, and the person answered.
        assertTrue(rowTexts(detail).contains("Dana Demo " + detail.getString(R.string.Reply) + " Lee Store"));
        JsonObject kept = server.find("taskComments", "Comment", "The December guide.");
        // The stored comment points at Lee's comment, TC1, as the one it answers.
        assertEquals("TC1", kept.get("ReplyCommentId").getAsString());
        // Lee's comment's thread: a reply kept and listed (the detail, back on the screen, reloads its comments first)
        StartLauncher.drain();
        StartLauncher.scrollTap(rowOf(detail.findViewById(R.id.task_information_linlayout_comments), "Which guide do we follow?"));
        Activity thread = start.next();
        assertEquals(TaskCommentInforActivity.class, thread.getClass());
        // Sending with an empty field only shows the toast checked next; nothing reaches the
        // server.
        StartLauncher.tap(thread.findViewById(R.id.message_send_btn));   // nothing typed: not sent
        StartLauncher.idle();
        assertEquals(thread.getString(R.string.reply_can_not_be_empty), ShadowToast.getTextOfLatestToast());
        WorkJobsTest.type(thread.findViewById(R.id.message_send_et_text), "Thanks!");
        StartLauncher.tap(thread.findViewById(R.id.message_send_btn));
        // the typed text stays in the field a moment: wait for the kept reply, then its row
        assertTrue(StartLauncher.waitFor(() -> server.find("taskCommentDetails", "Comment", "Thanks!") != null));
        assertEquals("u1", server.find("taskCommentDetails", "Comment", "Thanks!").get("UserId").getAsString());
        // Both the cleared input and the listed reply must hold together.
        assertTrue(StartLauncher.waitFor(() -> ((EditText) thread.findViewById(R.id.message_send_et_text)).getText().length() == 0
                && rowTexts(thread).contains("Thanks!")));
    }

    /** A comment the server answers without a result is sent once: the upload queue marks it failed. */
    @Test
    public void aCommentAnsweredWithoutAResultIsSentOnceAndMarkedFailed() throws Exception {
        Activity detail = taskDetail("Winter window check");
        // Keeps the endpoint in place so the finally block can put it back.
        StubServer.Endpoint comments = server.endpoint("Task/AddTaskComment");
        AtomicInteger sent = new AtomicInteger();
        // Counts each call and answers with a Code but no Value.
        server.on("Task/AddTaskComment", c -> {
            sent.incrementAndGet();
            return Collections.singletonMap("Code", 0);   // no Value: the app reads no success
        });
        try {
            StartLauncher.scrollTap(detail.findViewById(R.id.task_information_txt_comment));
            Activity send = start.next(TaskChatSendActivity.class);
            WorkJobsTest.type(send.findViewById(R.id.task_chat_send_edttxt_content), "Are the windows done?");
            StartLauncher.tap(send.findViewById(R.id.task_chat_send_txt_send));
            // Waits until the upload queue holds this comment's record with status 3.
            assertTrue(StartLauncher.waitFor(() -> DBControl.getControl().queryUploadRecord().stream()
                    .anyMatch(r -> "Are the windows done?".equals(r.getTitle()) && r.getStatus() == 3)));
            // drain lets any pending work finish; a second send during it would push the count
            // past one.
            StartLauncher.drain();
            assertEquals(1, sent.get());
        } finally {
            // Restores the original endpoint whether or not the checks passed.
            server.on("Task/AddTaskComment", comments);
            // Deletes this comment's upload records.
            DBControl.getControl().queryUploadRecord().stream().filter(r -> "Are the windows done?".equals(r.getTitle()))
                    .forEach(r -> DBControl.getControl().deleteJsonRecord(r.getId()));   // the queue of the next tests holds no failed record
        }
    }

    @Test
    public void aFinishedTaskWaitsForReviewAndIsRefusedWithItsReason() throws Exception {
        // T6 starts as ongoing; finishing it sends it for review because demo both manages and
        // created it.
        Activity detail = taskDetail("Window photos East Mall");
        TextView status = detail.findViewById(R.id.task_information_txt_status);
        assertTrue(StartLauncher.waitFor(() -> detail.getString(R.string.onging).contentEquals(status.getText())));
        StartLauncher.scrollTap(detail.findViewById(R.id.task_information_txt_finish));
        // demo manages it and created it: it waits for demo's review
        assertTrue(StartLauncher.waitFor(() -> detail.getString(R.string.Approving).contentEquals(status.getText())));
        // The server's Status for T6 becomes 2 once finished.
        assertEquals(2, server.find("tasks", "TaskId", "T6").get("Status").getAsInt());
        StartLauncher.scrollTap(detail.findViewById(R.id.task_information_txt_refuse));
        Activity reason = start.next();
        assertEquals(TaskReviewFailedActivity.class, reason.getClass());
        WorkJobsTest.type(reason.findViewById(R.id.task_chat_send_content), "The side window is missing.");
        StartLauncher.tap(reason.findViewById(R.id.task_chat_send_txt_send));
        // The reason screen's result is handed back to the detail by hand, with the reason
        // screen's result code and intent.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
                shadowOf(reason).getResultCode(), shadowOf(reason).getResultIntent());
        // After the refusal the reason is listed on the detail, the status reads ongoing again,
        // and the server's Status is 0.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(detail).contains("The side window is missing.")));
        assertEquals(detail.getString(R.string.onging), status.getText().toString());
        assertEquals(0, server.find("tasks", "TaskId", "T6").get("Status").getAsInt());
    }

    /** A refusal whose reason is only spaces is not sent: its Send stays off and the task still waits for review. */
    @Test
    public void aRefusalOfOnlySpacesIsNotSent() throws Exception {
        // The server's live T6 record; changes to it are seen by the app on its next load.
        JsonObject t6 = server.find("tasks", "TaskId", "T6");   // demo made it, manages it and reviews it
        // Copy of the record as found, used in finally to put ManagerId and Status back.
        JsonObject was = t6.deepCopy();
        // aTasksManagerHandsItToAColleague sets ManagerId to u2; demo must manage T6 again for the
        // finish and refuse controls used here.
        t6.addProperty("ManagerId", "u1");   // as seeded (another case here hands it on)
        try {
            Activity detail = taskDetail("Window photos East Mall");
            TextView status = detail.findViewById(R.id.task_information_txt_status);
            assertTrue(StartLauncher.waitFor(() -> detail.getString(R.string.onging).contentEquals(status.getText())));
            StartLauncher.drain();   // the server's task, not the one kept from the last case, is shown
            StartLauncher.scrollTap(detail.findViewById(R.id.task_information_txt_finish));
            assertTrue(StartLauncher.waitFor(() -> detail.getString(R.string.Approving).contentEquals(status.getText())));
            StartLauncher.scrollTap(detail.findViewById(R.id.task_information_txt_refuse));
            Activity reason = start.next(TaskReviewFailedActivity.class);
            // Three spaces: non-empty text that holds nothing but blanks.
            WorkJobsTest.type(reason.findViewById(R.id.task_chat_send_content), "   ");
            // Touched rather than tapped; the screen must stay open and T6 must still wait for
            // review with Status 2.
            StartLauncher.touch(reason.findViewById(R.id.task_chat_send_txt_send));
            assertFalse(reason.isFinishing());
            assertEquals(2, t6.get("Status").getAsInt());
        } finally {
            // Restored in finally, so a failed check does not leave T6 managed by demo or waiting
            // for review.
            t6.add("ManagerId", was.get("ManagerId"));   // the other cases find it as they left it
            t6.add("Status", was.get("Status"));
        }
    }

    /**
     * A comment's talk button pressed while the phone has no storage mounted (the host's own state): the app says
     * so, and its recording overlay goes with the tip back to "hold to talk".
     */
    @Test
    public void theTalkButtonWithoutStorageSaysSoAndLeavesNoOverlay() throws Exception {
        Activity detail = taskDetail("Winter window check");
        StartLauncher.scrollTap(detail.findViewById(R.id.task_information_txt_comment));
        Activity send = start.next(TaskChatSendActivity.class);
        // The microphone permission is granted so the press gets past the permission check to the
        // storage check.
        shadowOf(send.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);   // the microphone allowed
        // Switches the send screen to voice input, where the talk button lives.
        StartLauncher.touch(send.findViewById(R.id.task_chat_send_imgview_modelchange));   // voice mode
        StartLauncher.touch(send.findViewById(R.id.task_chat_send_bottom_vocie_relelayout_start));
        // The storage state comes from the host, not this test; with none mounted the app shows
        // its no-storage message.
        assertEquals(send.getString(R.string.sdk_no_found), ShadowToast.getTextOfLatestToast());
        // The recording overlay is hidden and the tip reads hold to talk again.
        assertEquals(View.GONE, send.findViewById(R.id.relative_voice_view).getVisibility());
        assertEquals(send.getString(R.string.task_hold_to_talk),
                ((TextView) send.findViewById(R.id.task_chat_send_bottom_voice_txt_tip)).getText().toString());
    }

    @Test
    public void resultPicturesAreSentForTheTask() throws Exception {
        Activity detail = taskDetail("Window photos East Mall");
        TextView pictures = detail.findViewById(R.id.task_information_txt_pictures);
        // Before any upload the pictures link ends in (0/3); after the send it must end in (1/3).
        assertTrue(StartLauncher.waitFor(() -> pictures.getText().toString().endsWith("(0/3)")));
        StartLauncher.scrollTap(pictures);
        Activity load = start.next();
        assertEquals(TaskLoadImageActivity.class, load.getClass());
        assertTrue(rowTexts(load).contains("One photo of each window."));
        // Position 0 of the grid is the add cell; it opens a dialog of photo sources.
        StartLauncher.tapRow((GridView) load.findViewById(R.id.task_chat_send_gridview), 0);   // the add cell
        // Row 1 of the dialog's list is the album.
        StartLauncher.tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.photo_list_view), 1);   // the album
        File photo = File.createTempFile("window", ".jpg");
        // A few bytes are written so the chosen file is not empty.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 4, 5, 6});
        // Stands in for the album's answer: RESULT_OK with one image LocalMedia pointing at the
        // temp file.
        shadowOf(load).receiveResult(shadowOf(load).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(Collections.singletonList(
                        new LocalMedia(photo.getPath(), 0, PictureMimeType.ofImage(), "image/jpeg", 0, 0)))));
        // Sending queues the photo; the queue uploads it, then the task's pictures.
        StartLauncher.tap(load.findViewById(R.id.task_chat_send_txt_send));
        // the upload queue sends the photo, then the task's pictures; the detail loads the task again
        assertTrue(StartLauncher.waitFor(() -> pictures.getText().toString().endsWith("(1/3)")));
        String url = server.find("tasks", "TaskId", "T6").getAsJsonArray("TaskImgs").get(0).getAsJsonObject().get("OriginalUrl").getAsString();
        // The stored picture is served from the server's download path and keeps the temp file's
        // name at its end.
        assertTrue(url, url.startsWith(server.url() + "/Files/Download/") && url.endsWith(photo.getName()));
    }

    @Test
    public void aTaskIsAcceptedEditedAndGetsASubTaskWithAPicture() throws Exception {
        // T7 waits to be taken; accepting asks for confirmation in a dialog.
        Activity detail = taskDetail("Count the gift cards");
        TextView status = detail.findViewById(R.id.task_information_txt_status);
        assertTrue(StartLauncher.waitFor(() -> detail.getString(R.string.wait_get).contentEquals(status.getText())));
        StartLauncher.scrollTap(detail.findViewById(R.id.task_information_txt_accept));
        StartLauncher.idle();
        StartLauncher.tap(ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_txt_sure));
        assertTrue(StartLauncher.waitFor(() -> detail.getString(R.string.onging).contentEquals(status.getText())));
        // Once accepted, the accept control is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.task_information_txt_accept).getVisibility());
        // edited by its manager
        StartLauncher.scrollTap(detail.findViewById(R.id.task_information_txt_edit));
        Activity edit = start.next();
        assertEquals(TaskAddActivity.class, edit.getClass());
        WorkJobsTest.type(edit.findViewById(R.id.task_add_tips_edttxt_content), "Count the gift cards twice");
        // Saving the edited title makes the detail reload; the new title is polled for.
        StartLauncher.tap(edit.findViewById(R.id.task_add_txt_save));
        TextView title = detail.findViewById(R.id.task_information_txt_title);
        assertTrue(StartLauncher.waitFor(() -> "Count the gift cards twice".contentEquals(title.getText())));
        // a sub-task with a photo, without a deadline
        StartLauncher.scrollTap(detail.findViewById(R.id.task_information_txt_subtask));
        Activity sub = start.next();
        WorkJobsTest.type(sub.findViewById(R.id.task_add_tips_edttxt_content), "Log the card numbers");
        WorkJobsTest.type(sub.findViewById(R.id.task_add_content), "One line a card.");
        StartLauncher.scrollTap(sub.findViewById(R.id.mSliderBtn));
        // As in the pictures case, the grid's add cell then the album row.
        StartLauncher.tapRow((GridView) sub.findViewById(R.id.task_pic_gridview), 0);   // the add cell
        StartLauncher.tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.photo_list_view), 1);   // the album
        File photo = File.createTempFile("cards", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 7, 8, 9});
        shadowOf(sub).receiveResult(shadowOf(sub).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(Collections.singletonList(
                        new LocalMedia(photo.getPath(), 0, PictureMimeType.ofImage(), "image/jpeg", 0, 0)))));
        StartLauncher.tap(sub.findViewById(R.id.task_add_txt_save));
        // The new sub-task is listed among the detail's children once the save is done.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(detail.findViewById(R.id.task_information_linlayout_children)).contains("Log the card numbers")));
        // The stored sub-task's ParentTaskId is T7.
        assertEquals("T7", server.find("tasks", "TaskTitle", "Log the card numbers").get("ParentTaskId").getAsString());
        // the sub-task's detail shows its photo
        StartLauncher.scrollTap(rowOf(detail.findViewById(R.id.task_information_linlayout_children), "Log the card numbers"));
        Activity child = start.next();
        LinearLayout pictures = child.findViewById(R.id.task_information_linlayout_images);
        // The sub-task's detail holds exactly one image view, for the one photo sent.
        assertTrue(StartLauncher.waitFor(() -> pictures.getChildCount() == 1));
    }

    @Test
    public void aTasksManagerHandsItToAColleague() throws Exception {
        // Leaves T6's ManagerId set to u2 on the server; aRefusalOfOnlySpacesIsNotSent sets it
        // back to u1 before using it.
        Activity detail = taskDetail("Window photos East Mall");   // demo made it and manages it
        TextView manager = detail.findViewById(R.id.task_information_txt_manager);
        assertEquals("Dana Demo", manager.getText().toString());
        // creator and manager are the same name: each row shows its label before it
        assertEquals(detail.getString(R.string.task_info_created_by), label(detail.findViewById(R.id.task_information_txt_creator)));
        assertEquals(detail.getString(R.string.task_add_manager_label), label(manager));
        // Pressing the manager's name opens a person chooser inside the detail.
        StartLauncher.scrollTap(manager);
        View chooser = detail.findViewById(R.id.new_chooseperson_linlayout_fragment);
        // filled yields the chooser's list once it is there, null before that, hence the null
        // check ahead of reading its rows.
        assertTrue(StartLauncher.waitFor(() -> StartLauncher.filled(chooser, R.id.stickyLV) != null
                && rowTexts(StartLauncher.filled(chooser, R.id.stickyLV)).contains("Lee")));
        StartLauncher.drain();   // the chooser's colleagues have all come in
        StartLauncher.tapRow(StartLauncher.filled(chooser, R.id.stickyLV), "Lee");   // one manager: the pick ends the choice
        assertTrue(StartLauncher.waitFor(() -> "Lee Store".contentEquals(manager.getText())));
        // The server records the new manager by id, u2.
        assertEquals("u2", server.find("tasks", "TaskId", "T6").get("ManagerId").getAsString());
        StartLauncher.tap(detail.findViewById(R.id.task_information_imgview_back));   // the title bar's back
        // The title bar's back finishes the detail at once, with no wait.
        assertTrue(detail.isFinishing());
    }

    /** The label shown before a detail's value in its row. */
    private static CharSequence label(View value) {
        // Takes the first child of the value's parent as its label; the value's parent must be a
        // ViewGroup whose first child is a TextView.
        return ((TextView) ((ViewGroup) value.getParent()).getChildAt(0)).getText().toString();
    }

    @Test
    public void aTaskMadeFromAnIssueOpensItsIssueFromItsCopy() throws Exception {
        // Copying the task carries over its link to the issue it was made from.
        Activity detail = taskDetail("Winter window check");   // made from East Mall's flickering bulb (I2)
        StartLauncher.scrollTap(detail.findViewById(R.id.task_information_txt_copy));
        Activity copy = start.next(TaskAddActivity.class);
        View link = copy.findViewById(R.id.task_add_relalayout_tasklink);
        // The link row is shown only after the copy screen loads the task's link.
        assertTrue(StartLauncher.waitFor(link::isShown));
        assertEquals("The left window bulb flickers", ((TextView) copy.findViewById(R.id.task_add_link_content)).getText().toString());
        StartLauncher.scrollTap(link);
        Activity issue = start.next(TaskLinkInforActivity.class);
        TextView remark = issue.findViewById(R.id.task_link_infor_txt_content);
        assertTrue(StartLauncher.waitFor(() -> "The left window bulb flickers".contentEquals(remark.getText())));
        // All texts of the issue screen as one string; the failure message prints it.
        String shown = rowTexts(issue);
        assertTrue(shown, shown.contains("Window > Window lights on") && shown.contains("East Mall first visit")
                && shown.contains("(R3)") && shown.contains("Nia New"));
        StartLauncher.tap(issue.findViewById(R.id.task_link_infor_imgview_back));
        assertTrue(issue.isFinishing());
    }

    @Test
    public void aFormsKpiDayFillsItsSalesItemsWithTheStoresSalesOfThatDay() throws Exception {
        // The form's KPI day item fills its number items from the store's figures for the chosen
        // day.
        Activity detail = taskDetail("Takings check East Mall", "Takings check");
        StartLauncher.scrollTap(detail.findViewById(R.id.task_information_txt_form));
        Activity form = start.next(TaskTableSingle2Activity.class);
        RecyclerView items = form.findViewById(R.id.table_recycle_view);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(items).contains("Visitors")));
        // the day: the picker opens on today, confirmed; East Mall's rows of today (kpiSales, kpiTraffic)
        StartLauncher.scrollTap(item(items, "Day checked").findViewById(R.id.entity_view));
        StartLauncher.idle();
        StartLauncher.tap(form.findViewById(R.id.date_txt_confirm));
        // Takings are polled, as the figures come from the server after the day is confirmed; the
        // others are then read directly.
        assertTrue(StartLauncher.waitFor(() -> "1200".contentEquals(shownValue(items, "Takings"))));
        assertEquals("40", shownValue(items, "Transactions"));
        assertEquals("55", shownValue(items, "Visitors"));
        assertEquals("3000", shownValue(items, "Month's sales target"));   // East Mall's of this month (kpiTargets)
        // a KPI-filled number is read only: a white box with a deeper grey border (bg_allconers2_white_boder_deep),
        // its number and an empty box's hint readable on it
        View takings = item(items, "Takings");
        EditText box = takings.findViewById(R.id.content_et);
        assertTrue(box.getBackground() instanceof GradientDrawable);
        // The box's fill colour; the background must be a GradientDrawable for the cast.
        int ground = ((GradientDrawable) box.getBackground()).getColor().getDefaultColor();
        // Luminance above 0.9 means the fill is near white.
        assertTrue(Color.luminance(ground) > 0.9f);
        // Both the number's colour and the hint's colour must reach a contrast of at least 4.5
        // against the fill.
        assertTrue(WorkJobsKpiAndTilesTest.contrast(box.getCurrentTextColor(), ground) >= 4.5);
        assertTrue(WorkJobsKpiAndTilesTest.contrast(box.getCurrentHintTextColor(), ground) >= 4.5);
        // its title and hint inset as a binding item's title (the row's title2_tv, hidden here)
        int inset = ((View) takings.findViewById(R.id.title2_tv).getParent()).getPaddingLeft();
        // Title and hint must sit that same distance right of the row's own left edge.
        assertEquals(inset, left(takings.findViewById(R.id.title_tv)) - left(takings));
        assertEquals(inset, left(takings.findViewById(R.id.title_hint_tv)) - left(takings));
    }

    private static int left(View v) {
        // getLocationOnScreen fills x at index 0 and y at index 1; only x is returned.
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[0];
    }

    @Test
    public void aStorePickedInAFormIsChangedOrRemovedAndTheFormKeepsWhatIsLeft() throws Exception {
        // T14's form has two store items; one store is changed, the other removed before saving.
        Activity detail = taskDetail("Compare two stores", "Store comparison");
        StartLauncher.scrollTap(detail.findViewById(R.id.task_information_txt_form));
        Activity form = start.next(TaskTableSingle2Activity.class);
        RecyclerView items = form.findViewById(R.id.table_recycle_view);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(items).contains("Compared with")));
        // the store visited: East Mall picked, its values beside their titles; then changed to Harbour Street
        pickStore(form, binding(items, "Store visited").findViewById(R.id.add_msg_view), "East Mall");
        // The item lists each value's title, then the value, one per line.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(binding(items, "Store visited")).contains("Visited store\nEast Mall\nIts address\n1 Mall Road")));
        // The change control opens the chooser again; the new pick replaces the old one.
        pickStore(form, binding(items, "Store visited").findViewById(R.id.change_msg_tv), "Harbour Street");
        assertTrue(StartLauncher.waitFor(() -> rowTexts(binding(items, "Store visited")).contains("Visited store\nHarbour Street\nIts address\n8 Harbour Street")));
        // the store compared with: East Mall picked, then removed; the item offers the choice again
        pickStore(form, binding(items, "Compared with").findViewById(R.id.add_msg_view), "East Mall");
        assertTrue(StartLauncher.waitFor(() -> rowTexts(binding(items, "Compared with")).contains("Compared store\nEast Mall")));
        // Touched rather than tapped; removing clears the store and brings the chooser prompt
        // back.
        StartLauncher.touch(binding(items, "Compared with").findViewById(R.id.delete_msg_tv));
        View compared = binding(items, "Compared with");
        // With the store gone the row shows only its numbered title and the prompt; 2. is its
        // place number.
        assertEquals("2.Compared with\n" + form.getString(R.string.choose_a_store) + "\n", rowTexts(compared));
        StartLauncher.tap(form.findViewById(R.id.btn_complete));
        assertTrue(StartLauncher.waitFor(form::isFinishing));
        String kept = server.find("userForms", "TaskId", "T14").getAsJsonArray("Items").toString();
        // The visited store's two items are stored with Harbour Street's values, under FormItemIds
        // 50511 and 50512.
        assertTrue(kept, kept.contains("\"FormItemId\":50511,\"Content\":\"Harbour Street\"")
                && kept.contains("\"FormItemId\":50512,\"Content\":\"8 Harbour Street\""));
        // The removed store leaves no item 50521 and no East Mall anywhere in the stored items.
        assertFalse(kept, kept.contains("50521") || kept.contains("East Mall"));
    }

    /** Presses a binding item's control, and picks the store from the chooser it opens. */
    private void pickStore(Activity form, View control, String store) throws Exception {
        // The control is touched; the chooser is then expected to be ChooseStoreActivity.
        StartLauncher.touch(control);
        Activity chooser = start.next(com.syrevel.widget.ChooseStore.ChooseStoreActivity.class);
        StartLauncher.tapRow(chooser.findViewById(R.id.store_choose_xlistview), store);
        // Goes back from the chooser to the form, so the pick reaches the form.
        StartLauncher.back(chooser, form);
    }

    /** The shown row of the form's binding item (a store or product to pick) titled title. */
    private static View binding(RecyclerView items, String title) {
        // Scrolls to each adapter position in turn and idles so rows are laid out, then scans the
        // rows on screen; the first match wins.
        for (int pos = 0; pos < items.getAdapter().getItemCount(); pos++) {
            items.scrollToPosition(pos);
            StartLauncher.idle();
            for (int i = 0; i < items.getChildCount(); i++) {
                TextView shown = items.getChildAt(i).findViewById(R.id.title2_tv);
                // endsWith, because the shown title carries its number first: 2.Compared with ends
                // with Compared with.
                if (shown != null && shown.isShown() && shown.getText().toString().endsWith(title)) return items.getChildAt(i);
            }
        }
        // No shown binding item with that title at any position fails the test.
        throw new AssertionError("no item " + title);
    }

    /** The value a form's item shows (its input or text). */
    private static String shownValue(RecyclerView items, String title) {
        View row = item(items, title);
        // Prefers the input when the row has one and it is shown; otherwise reads the row's text
        // view.
        TextView value = row.findViewById(R.id.content_et) != null && row.findViewById(R.id.content_et).isShown()
                ? row.findViewById(R.id.content_et) : row.findViewById(R.id.content_tv);
        return value.getText().toString();
    }

    /** The row of the list (a child of list) that shows text. */
    private static View rowOf(ViewGroup list, String text) {
        // Checks only direct children of list; the first child whose texts hold text is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (rowTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + rowTexts(list));
    }

    /** The input of the form item whose title holds title, scrolled into view. */
    private static EditText field(RecyclerView items, String title) {
        // Null if the matched row has no content_et.
        return item(items, title).findViewById(R.id.content_et);
    }

    /** The shown row of the form's item titled title. */
    private static View item(RecyclerView items, String title) {
        // Same scroll-and-scan as binding, but on title_tv, with contains and no check that the
        // title is shown.
        for (int pos = 0; pos < items.getAdapter().getItemCount(); pos++) {
            items.scrollToPosition(pos);
            StartLauncher.idle();
            for (int i = 0; i < items.getChildCount(); i++) {
                TextView shown = items.getChildAt(i).findViewById(R.id.title_tv);
                // contains matches part of a title, so the first row in scan order whose title
                // holds title is returned.
                if (shown != null && shown.getText().toString().contains(title)) return items.getChildAt(i);
            }
        }
        throw new AssertionError("no item " + title);
    }

    @Test
    public void aSalesDayPickedInAFormShowsTheStoresSalesOfThatDay() throws Exception {
        // T12's form: a required comment is checked, then a sales day shows the store's sales for
        // that day and the day before.
        Activity detail = taskDetail("Sales recap Harbour Street", "Daily sales recap");
        StartLauncher.scrollTap(detail.findViewById(R.id.task_information_txt_form));
        Activity form = start.next();
        RecyclerView items = form.findViewById(R.id.table_recycle_view);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(items).contains("Comment on the day")));
        // With the comment empty, completing only shows the toast, and no copy is stored for T12.
        StartLauncher.tap(form.findViewById(R.id.btn_complete));   // the comment is required: nothing sent
        StartLauncher.idle();
        assertEquals("Comment on the day is mandatory", ShadowToast.getTextOfLatestToast());
        assertNull(server.find("userForms", "TaskId", "T12"));
        // the sales day: the picker opens on today, confirmed
        StartLauncher.scrollTap(item(items, "Sales day").findViewById(R.id.deadline_date_tv));
        StartLauncher.idle();
        StartLauncher.tap(form.findViewById(R.id.date_txt_confirm));
        // Harbour Street's sales: 700 today, 400 the day before (kpiSales)
        assertTrue(StartLauncher.waitFor(() -> "700".contentEquals(((TextView) item(items, "Sales day").findViewById(R.id.reference_tv1)).getText())));
        View day = item(items, "Sales day");
        assertEquals("400", ((TextView) day.findViewById(R.id.reference_tv3)).getText().toString());
        // The reference view holding these figures is shown.
        assertTrue(day.findViewById(R.id.reference_view).isShown());
        start.write(form);
        WorkJobsTest.type(field(items, "Comment on the day"), "Rain after four.");
        StartLauncher.tap(form.findViewById(R.id.btn_complete));
        assertTrue(StartLauncher.waitFor(form::isFinishing));
        String kept = server.find("userForms", "TaskId", "T12").toString();
        // Today formatted as yyyy-MM-dd, the form in which the picked day is stored.
        String today = StubServer.format("yyyy-MM-dd").format(new java.util.Date());
        // The stored copy holds the picked day and the typed comment.
        assertTrue(kept, kept.contains("\"Content\":\"" + today + "\"") && kept.contains("Rain after four."));
    }
}
