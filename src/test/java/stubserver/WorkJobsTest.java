/*
 * Drives the app's task, log book, visual display, task group, e-learning and store visit screens
 * under Robolectric against a local test server started once for the class. The tests then read
 * the server's tables through StartLauncher.server().table to check what each save sent. Every
 * test signs in through main(), which launches the app, signs in and waits for the task tile. From
 * there a test moves between screens with StartLauncher's tap, scroll and wait helpers and takes
 * each newly started activity with start.next. The helpers at the end locate nested fragments and
 * server records, press until a screen starts, drag, type and bring a screen back to the front.
 */
package stubserver;

import static stubserver.StartLauncher.rowTexts;
import static stubserver.StartLauncher.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.syrevel.bo.Common;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.dailyLog.DailyLogActivity;
import com.syrevel.retailplus.dailyLog.DailyLogAddActivity;
import com.syrevel.retailplus.dailyLog.DailyLogStoreRecordActivity;
import com.syrevel.widget.XListView;
import com.syrevel.retailplus.task.TaskAddActivity;
import com.syrevel.retailplus.kpidataentry.KpiSettingListDialog;
import com.syrevel.retailplus.task.fragment.TaskFinishFragment;
import com.syrevel.retailplus.task.fragment.TaskUnFinishFragment;
import com.syrevel.widget.Searchbar;
import com.syrevel.retailplus.taskgroup.view.TaskGroupListActivity;
import com.syrevel.retailplus.elearning.ELearningActivity;
import com.syrevel.retailplus.retail.RetailActivity;

import androidx.test.platform.app.InstrumentationRegistry;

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
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The work features' jobs, reached as a signed-in user reaches them (task tab, home tiles) on the
 * server stand-in (WorkEndpoints, work.json): each first screen opens and shows what the server
 * holds for the user; adds send the new record, the server keeps it and the list shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class WorkJobsTest {

    /**
     * Set once in server() and run once in seeds(), after every test of the class has finished. It
     * is static because JUnit's class-level hooks are static.
     */
    private static Runnable seeds;

    @BeforeClass
    public static void server() throws Exception {
        StartLauncher.server();
        seeds = StartLauncher.keep();   // the tasks and log books added here go as the class ends
    }

    @AfterClass
    public static void seeds() {
        seeds.run();
    }

    /**
     * A new launcher for each test, because JUnit builds a new instance of the class for every
     * test method.
     */
    private final StartLauncher start = new StartLauncher();

    /** Signs in as demo (Dana Demo, u1) and returns the main screen once its tiles are shown. */
    private Activity main() throws Exception {
        start.launch();
        Activity login = start.next();
        start.signIn(login, "Demo Retail Co.", "demo", "Retail2024");
        Activity main = start.next();
        // Waits for the task tile's label rather than for the activity alone, since the tiles
        // appear only after the sign-in succeeds.
        StartLauncher.waitFor(() -> rowTexts(main).contains(main.getString(R.string.function_task)));
        return main;
    }

    /** Presses the home tile named by the string, as a user does, and opens what it starts. */
    private Activity tile(Activity main, int name) throws Exception {
        // Finds the tile's label by the text it shows. The assertion message is that label, so a
        // missing tile names itself.
        View v = withText(main.getWindow().getDecorView(), main.getString(name));
        assertNotNull(main.getString(name), v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // Copied into an effectively final local so the lambda below can use it.
        View tile = v;
        pressUntilStarted(main, () -> StartLauncher.scrollTap(tile));
        return start.next();
    }

    @Test
    public void taskTabListsTheUsersOngoingTasks() throws Exception {
        Activity main = main();
        StartLauncher.tap(main.findViewById(R.id.main_relalayout_task));
        // The ongoing list needs the server's answer, so the check polls until the task shows up.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(main).contains("Winter window check")));
        String shown = rowTexts(main);
        assertFalse(shown, shown.contains("Stock count Harbour Street"));   // u2's own task
        assertFalse(shown, shown.contains("Price tags East Mall"));         // finished
    }

    @Test
    public void finishedTabListsTheUsersFinishedTasks() throws Exception {
        Activity main = main();
        StartLauncher.tap(main.findViewById(R.id.main_relalayout_task));
        StartLauncher.waitFor(() -> rowTexts(main).contains("Winter window check"));
        // The right half of the tab mask switches the screen to the finished list. scrollTap
        // brings the view into sight before tapping it.
        StartLauncher.scrollTap(main.findViewById(R.id.mask_main_relativelayout_right));
        assertTrue(StartLauncher.waitFor(() -> rowTexts(main).contains("Price tags East Mall")));
        assertFalse(rowTexts(main).contains("Winter window check"));   // ongoing: the other tab
    }

    /** Signs in as demo, opens the task tab, presses its "+" and returns the add screen once its types are in. */
    private Activity addTask() throws Exception {
        Activity main = main();
        StartLauncher.tap(main.findViewById(R.id.main_relalayout_task));
        StartLauncher.waitFor(() -> rowTexts(main).contains("Winter window check"));
        // The "+" belongs to the ongoing-tasks fragment's own view, so it is looked up there
        // through fragment() and not in the activity.
        View plus = fragment(main, TaskUnFinishFragment.class).getView().findViewById(R.id.task_main_img_add);
        // the "+" starts the add screen once the list has its answer
        pressUntilStarted(main, () -> StartLauncher.touch(plus));
        // The screen started by the "+" is taken and checked to be TaskAddActivity.
        Activity add = start.next(TaskAddActivity.class);
        TextView type = add.findViewById(R.id.task_type_tv2);
        assertTrue(StartLauncher.waitFor(() -> "Store routine".contentEquals(type.getText())));   // the first type
        return add;
    }

    @Test
    public void addedTaskIsSentAndKept() throws Exception {
        Activity add = addTask();
        type(add.findViewById(R.id.task_add_tips_edttxt_content), "Clean the fitting rooms");
        type(add.findViewById(R.id.task_add_content), "Before Saturday opening.");
        // the deadline: today at first; a drag on the picker's day wheel moves it a day on
        View days = ((ViewGroup) add.findViewById(R.id.task_add_datepicker)).getChildAt(2);
        // A fifth of the wheel's height, negative so the finger moves up, moves the wheel on by
        // one day. With integer division, a wheel 250 px high gives a drag of -50 px.
        drag(days, -days.getHeight() / 5);
        // Tomorrow is the current time plus 86400000 ms (24 hours), written in the same yyyy-MM-dd
        // form that the date field shows.
        String tomorrow = StubServer.format("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
        assertEquals(tomorrow, ((TextView) add.findViewById(R.id.task_add_txt_date)).getText().toString());
        StartLauncher.scrollTap(add.findViewById(R.id.task_add_txt_save));
        // The save reaches the server asynchronously, so the test polls until the add screen
        // starts to close.
        assertTrue(StartLauncher.waitFor(add::isFinishing));
        JsonObject task = record("tasks", "TaskTitle", "Clean the fitting rooms");
        // Creator and manager are both the signed-in user, u1, when no other manager has been
        // picked.
        assertEquals("u1", task.get("CreatorId").getAsString());
        assertEquals("Before Saturday opening.", task.get("TaskDesc").getAsString());
        assertEquals("u1", task.get("ManagerId").getAsString());
        // startsWith lets the stored deadline carry a time part after the date.
        assertTrue(task.get("Deadline").getAsString(), task.get("Deadline").getAsString().startsWith(tomorrow));
    }

    @Test
    public void addedTaskKeepsTheChosenTypeAndAssistant() throws Exception {
        Activity add = addTask();
        TextView type = add.findViewById(R.id.task_type_tv2);
        StartLauncher.scrollTap(add.findViewById(R.id.task_type));
        // The type chooser is a DialogFragment found by its tag in the add screen's support
        // fragment manager, not a new activity.
        DialogFragment types = (DialogFragment) ((FragmentActivity) add).getSupportFragmentManager().findFragmentByTag(KpiSettingListDialog.TAG);
        StartLauncher.tapText(types.getView(), "Visual display");
        // Checked right after the tap with no wait, since the label is expected to change as the
        // choice is made.
        assertEquals("Visual display", type.getText().toString());
        // the assistants row: Lee picked in the person chooser of the member screen
        StartLauncher.scrollTap(add.findViewById(R.id.task_add_realalayout_member));
        // Pressing the members row starts a separate member screen, taken here.
        Activity members = start.next();
        StartLauncher.waitFor(() -> rowTexts(members).contains("Lee"));
        StartLauncher.drain();   // the chooser's colleagues have all come in
        // The person list is the stickyLV under the member screen's window, and the pick is made
        // by the row's shown name.
        StartLauncher.tapRow(StartLauncher.filled(members.getWindow().getDecorView(), R.id.stickyLV), "Lee");
        StartLauncher.touch(members.findViewById(R.id.new_chooseperson_frag_txt_finish));
        // The picked colleague must appear in the member screen's own grid before that screen is
        // saved.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(members.findViewById(R.id.task_add_gridview_addmember)).contains("Lee")));
        StartLauncher.scrollTap(members.findViewById(R.id.task_add_txt_save));
        // Robolectric does not carry an activity result back by itself. The member screen's result
        // code and intent are therefore handed to the add screen against the intent it started for
        // a result.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent,
                shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        // The members label counts the single assistant that was picked, as the label text
        // followed by "(1)".
        assertEquals(add.getString(R.string.task_members) + "(1)", ((TextView) add.findViewById(R.id.task_add_txt_member)).getText().toString());
        type(add.findViewById(R.id.task_add_tips_edttxt_content), "Dress the spring window");
        type(add.findViewById(R.id.task_add_content), "Use the new props.");
        StartLauncher.scrollTap(add.findViewById(R.id.mSliderBtn));   // no deadline
        StartLauncher.scrollTap(add.findViewById(R.id.task_add_txt_save));
        assertTrue(StartLauncher.waitFor(add::isFinishing));
        JsonObject task = record("tasks", "TaskTitle", "Dress the spring window");
        // TT2 is the server's id for the type picked in the dialog.
        assertEquals("TT2", task.get("TaskTypeId").getAsString());
        // Actors holds only the picked colleague, u2, and not the creator.
        assertEquals("[{\"UserId\":\"u2\"}]", task.get("Actors").toString());
        // With the deadline slider turned off, the request leaves out Deadline altogether.
        assertFalse(task.has("Deadline"));
    }

    @Test
    public void aTaskWithoutATitleIsNotSent() throws Exception {
        Activity add = addTask();
        // The count is taken after the add screen is ready, so only this save could change it.
        int before = StartLauncher.server().table("tasks").size();
        type(add.findViewById(R.id.task_add_content), "Nobody named this one.");
        // The deadline is switched off so that the missing title is the only thing that can stop
        // the save.
        StartLauncher.scrollTap(add.findViewById(R.id.mSliderBtn));
        StartLauncher.scrollTap(add.findViewById(R.id.task_add_txt_save));
        // The screen stays open, and the title row shows the must-edit message instead of sending.
        assertFalse(add.isFinishing());
        assertTrue(rowTexts(add.findViewById(R.id.task_title_view)).contains(add.getString(R.string.checklist_must_edit)));
        // The server's tasks table has the same size as before, so nothing was sent.
        assertEquals(before, StartLauncher.server().table("tasks").size());
    }

    @Test
    public void aTaskMadeFromATemplateIsCopiedWithItsItems() throws Exception {
        Activity main = main();
        StartLauncher.tap(main.findViewById(R.id.main_relalayout_task));
        // A task made from a template shows its items as its row text, here the till item with its
        // value.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(main).contains("Till: Till 2")));
        StartLauncher.tapRow(main.findViewById(R.id.task_main_listview), "Till: Till 2");
        Activity detail = start.next(com.syrevel.retailplus.task.TaskInformationActivity.class);
        TextView title = detail.findViewById(R.id.task_information_txt_title);
        // The detail title lists the template's items one per line, each as "label: value".
        assertTrue(StartLauncher.waitFor(() -> "Till: Till 2\nCounted by: Dana".contentEquals(title.getText())));
        StartLauncher.scrollTap(detail.findViewById(R.id.task_information_txt_copy));
        // the task's template (GetTaskModulesAll), then the copy screen with the template's items and the task's values
        Activity copy = start.next(TaskAddActivity.class);
        ListView items = copy.findViewById(R.id.task_add_tips_listview_modules);
        // The template's item list takes the place of the plain title field, which the next check
        // finds hidden.
        assertTrue(StartLauncher.waitFor(() -> items.isShown() && rowTexts(items).contains("Till 2") && rowTexts(items).contains("Counted by")));
        assertFalse(copy.findViewById(R.id.task_add_tips_edttxt_content).isShown());
        // a text item's value opens its editor over the screen; its word closes it with the new text
        StartLauncher.tapText(items, "Till 2");
        EditText editor = copy.findViewById(R.id.task_fragment_edittxt_edit_content);
        // The null check keeps the wait from throwing if the editor view was not found when it was
        // looked up.
        assertTrue(StartLauncher.waitFor(() -> editor != null && editor.isShown()));
        type(editor, "Till 3");
        TextView done = copy.findViewById(R.id.task_fragment_edittxt_txt_back);
        assertEquals(copy.getString(R.string.Done), done.getText().toString());
        StartLauncher.touch(done);   // a ClickAlfa view acts on the lift
        assertTrue(StartLauncher.waitFor(() -> rowTexts(items).contains("Till 3")));
        int before = StartLauncher.server().table("tasks").size();
        StartLauncher.scrollTap(copy.findViewById(R.id.task_add_txt_save));
        assertTrue(StartLauncher.waitFor(copy::isFinishing));
        // The new record is taken by position: the size counted before the save is its index, so
        // this relies on the server adding records at the end.
        JsonObject kept = (JsonObject) StartLauncher.server().table("tasks").get(before);
        // The copy is removed whether or not the checks pass, so later tests reading the tasks
        // table do not see it.
        try {
            assertEquals("MOD1", kept.get("ModuleId").getAsString());
            assertEquals(2000, kept.get("EnumTaskType").getAsInt());
            // The title holds the template's items as JSON text, so the edited value is looked for
            // as an itemvalue pair.
            assertTrue(kept.get("TaskTitle").getAsString(), kept.get("TaskTitle").getAsString().contains("\"itemvalue\":\"Till 3\""));
        } finally {
            StartLauncher.server().table("tasks").remove(kept);
        }
    }

    @Test
    public void finishedTasksAreSearchedByKeyword() throws Exception {
        Activity main = main();
        StartLauncher.tap(main.findViewById(R.id.main_relalayout_task));
        StartLauncher.waitFor(() -> rowTexts(main).contains("Winter window check"));
        StartLauncher.scrollTap(main.findViewById(R.id.mask_main_relativelayout_right));
        assertTrue(StartLauncher.waitFor(() -> rowTexts(main).contains("Fitting room mirrors")));
        View finished = fragment(main, TaskFinishFragment.class).getView();
        // Touching the search icon shows the finished fragment's search bar. Its EditText is then
        // taken from the Searchbar widget.
        StartLauncher.touch(finished.findViewById(R.id.task_main_img_search));
        EditText search = ((Searchbar) finished.findViewById(R.id.task_search_searchbar)).getmEdttxt();
        type(search, "mirror");
        // Calling onEditorAction with IME_ACTION_SEARCH runs what the keyboard's search key would,
        // which starts the keyword query.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Both conditions must hold together: the finished task that does not match is gone and
        // the matching one is still there.
        assertTrue(StartLauncher.waitFor(() -> !rowTexts(finished).contains("Price tags East Mall")
                && rowTexts(finished).contains("Fitting room mirrors")));
    }

    @Test
    public void anOverdueTaskIsRemindedToItsManager() throws Exception {
        Activity main = main();
        StartLauncher.tap(main.findViewById(R.id.main_relalayout_task));
        StartLauncher.waitFor(() -> rowTexts(main).contains("Winter window check"));
        View going = fragment(main, TaskUnFinishFragment.class).getView();
        // The to-remind button switches the ongoing list to the overdue tasks only.
        StartLauncher.scrollTap(going.findViewById(R.id.task_main_relativelayout_to_remind));
        assertTrue(StartLauncher.waitFor(() -> rowTexts(going).contains("Repaint door frame")
                && !rowTexts(going).contains("Winter window check")));   // not overdue
        ListView urged = going.findViewById(R.id.task_main_listview);
        StartLauncher.scrollTap(going.findViewById(R.id.task_main_relativelayout_remind));   // nothing ticked: nothing sent
        assertEquals(main.getString(R.string.task_no_task_select), ShadowToast.getTextOfLatestToast());
        int row = 0;
        while (!rowTexts(urged.getAdapter().getView(row, null, urged)).contains("Repaint door frame")) row++;
        // Scrolls the list so the row has a child view. getChildAt then needs the offset from the
        // first visible position; for example, row 7 with row 5 first visible is child 2.
        urged.setSelection(row);
        // Lets the list lay out its rows after the scroll before a child is read.
        StartLauncher.idle();
        StartLauncher.scrollTap(urged.getChildAt(row - urged.getFirstVisiblePosition()).findViewById(R.id.task_main_fragment_item_relativelayout_choose));
        StartLauncher.scrollTap(going.findViewById(R.id.task_main_relativelayout_remind));
        // The choice of whom to remind is a PopupWindow, reached through the application's shadow.
        PopupWindow ask = shadowOf(main.getApplication()).getLatestPopupWindow();
        StartLauncher.tapText(ask.getContentView(), main.getString(R.string.task_push_owner_only));
        assertTrue(StartLauncher.waitFor(() -> main.getString(R.string.have_remind).equals(ShadowToast.getTextOfLatestToast())));
        // The reminder record must point at T8, the overdue task that was ticked.
        JsonObject kept = record("taskReminders", "TaskId", "T8");
        assertEquals("u1", kept.get("UserId").getAsString());
        // IsRemindActor is false because only the owner was chosen, not the assistants.
        assertFalse(kept.get("IsRemindActor").getAsBoolean());
    }

    /** The fragment of this type the screen shows. */
    private static Fragment fragment(Activity a, Class<? extends Fragment> type) {
        // Looks at each top-level fragment, then at that fragment's direct children. Fragments
        // nested any deeper are not found.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
            for (Fragment g : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(g)) return g;
            }
        }
        // Fails the test with the type's name when no fragment of that type is shown.
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void logBookTileListsTheUsersLogBooks() throws Exception {
        Activity main = main();
        // The log book tile opens the list of log books the user belongs to.
        Activity log = tile(main, R.string.handover_log_book);
        assertEquals(DailyLogActivity.class, log.getClass());
        assertTrue(StartLauncher.waitFor(() -> rowTexts(log).contains("East Mall")));
        start.write(log);
        assertTrue(rowTexts(log).contains("Window lights replaced."));
        assertFalse(rowTexts(log).contains("Harbour Street"));   // not a member
    }

    @Test
    public void logBookRowOpensItsRecords() throws Exception {
        Activity log = tile(main(), R.string.handover_log_book);
        StartLauncher.waitFor(() -> rowTexts(log).contains("East Mall"));
        // The tap is made on the row whose text shows the store's name.
        StartLauncher.tapRow(log.findViewById(R.id.daily_main_lvi_store), "East Mall");
        Activity records = start.next();
        assertEquals(DailyLogStoreRecordActivity.class, records.getClass());
        StartLauncher.waitFor(() -> rowTexts(records).contains("Window lights replaced."));
        start.write(records);
        assertTrue(rowTexts(records).contains("Window lights replaced."));
    }

    @Test
    public void addedLogBookIsSentAndListed() throws Exception {
        // adding a log book takes its right (1099511627776), which demo is given here
        Activity log = start.open(start.tileIntent(null, 1099511627776L, 0, R.string.handover_log_book));
        StartLauncher.waitFor(() -> rowTexts(log).contains("East Mall"));
        StartLauncher.scrollTap(log.findViewById(R.id.dailylog_main_img_add));
        Activity add = start.next();
        assertEquals(DailyLogAddActivity.class, add.getClass());
        type(add.findViewById(R.id.dailylog_add_edit_name), "Window team");
        StartLauncher.scrollTap(add.findViewById(R.id.dailylog_add_txt_save));
        assertTrue(StartLauncher.waitFor(add::isFinishing));
        JsonObject book = record("logBooks", "Title", "Window team");
        assertTrue(book.get("Members").toString().contains("\"u1\""));
        // The list shows the new book only after the user returns to it, so the return is
        // simulated before waiting for the new row.
        back(log);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(log).contains("Window team")));
    }

    /** A colleague picked for a new log book brings the delete toggle after the add cell at once; the book is kept with him. */
    @Test
    public void aMemberPickedForANewLogBookBringsTheDeleteToggle() throws Exception {
        Activity log = start.open(start.tileIntent(null, 1099511627776L, 0, R.string.handover_log_book));
        StartLauncher.waitFor(() -> rowTexts(log).contains("East Mall"));
        StartLauncher.scrollTap(log.findViewById(R.id.dailylog_main_img_add));
        Activity add = start.next(DailyLogAddActivity.class);
        type(add.findViewById(R.id.dailylog_add_edit_name), "Stock team");
        android.widget.GridView members = add.findViewById(R.id.dailylog_add_gridview_addmember);
        StartLauncher.tap(members.getChildAt(1).findViewById(R.id.dailylog_add_addmember_item_img_photo));   // the add cell
        ListView[] people = new ListView[1];
        // The person chooser opens inside the add screen's window. people is a one-element array
        // so the lambda can keep the list it found.
        assertTrue(StartLauncher.waitFor(() -> (people[0] = StartLauncher.filled(add.getWindow().getDecorView(), R.id.stickyLV)) != null
                && rowTexts(people[0]).contains("Lee")));
        StartLauncher.tapRow(people[0], "Lee");
        StartLauncher.touch(add.findViewById(R.id.new_chooseperson_frag_txt_finish));
        assertTrue(StartLauncher.waitFor(() -> rowTexts(members).contains("Lee")));
        assertEquals(4, members.getChildCount());   // Dana and Lee, then add and the delete toggle
        // Pressing the fourth cell, the delete toggle, shows the delete badge. The second cell,
        // the picked colleague's, is the one checked.
        StartLauncher.tap(members.getChildAt(3).findViewById(R.id.dailylog_add_addmember_item_img_photo));
        assertTrue(StartLauncher.waitFor(() -> members.getChildAt(1).findViewById(R.id.img_delete).isShown()));   // Lee's badge
        StartLauncher.scrollTap(add.findViewById(R.id.dailylog_add_txt_save));
        assertTrue(StartLauncher.waitFor(add::isFinishing));
        // The stored Members list holds u2, the colleague picked.
        assertTrue(record("logBooks", "Title", "Stock team").get("Members").toString().contains("\"u2\""));
    }

    /**
     * A new log book whose picture the file server refuses ("-1") is not sent: the failure shows and
     * the screen stays; saved again once the server takes the picture, it is kept with it.
     */
    @Test
    public void aLogBookWhosePictureIsRefusedIsNotSent() throws Exception {
        // The upload address is saved so that it can be put back whatever happens.
        String upload = Common.UPLOAD_URL;
        // refusingUploads points Common.UPLOAD_URL at the returned HttpServer, as the later
        // restore that makes the upload succeed shows. stop(0) in finally closes that server
        // without waiting for open exchanges.
        com.sun.net.httpserver.HttpServer files = StartLauncher.refusingUploads();
        try {
            Activity log = start.open(start.tileIntent(null, 1099511627776L, 0, R.string.handover_log_book));
            StartLauncher.waitFor(() -> rowTexts(log).contains("East Mall"));
            StartLauncher.scrollTap(log.findViewById(R.id.dailylog_main_img_add));
            Activity add = start.next(DailyLogAddActivity.class);
            type(add.findViewById(R.id.dailylog_add_edit_name), "Till team");
            StartLauncher.scrollTap(add.findViewById(R.id.dailylog_add_imgview_photo));
            // Row 1 of the photo dialog's list is the album choice. The picker it starts is not
            // run; its answer is handed back below instead.
            StartLauncher.tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.photo_list_view), 1);   // the album
            File photo = File.createTempFile("team", ".jpg");
            // A temp file holding a few bytes gives the chosen photo a real path to upload.
            Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
            // The picker's answer is one LocalMedia holding the file's path, put under the
            // PictureConfig selection extra as an ArrayList so it can go into the Intent.
            shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(Collections.singletonList(
                            new LocalMedia(photo.getPath(), 0, PictureMimeType.ofImage(), "image/jpeg", 0, 0)))));
            StartLauncher.scrollTap(add.findViewById(R.id.dailylog_add_txt_save));
            // The upload failure shows as a toast while the add screen stays open.
            assertTrue(StartLauncher.waitFor(() -> add.getString(R.string.upload_image_failed).equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(add.isFinishing());
            // The whole table's text is searched, since no record should exist to look up by
            // title.
            assertFalse(StartLauncher.server().table("logBooks").toString().contains("Till team"));
            // With the original address back in place, the same save is tried again.
            Common.UPLOAD_URL = upload;   // saved again once the file server takes it
            StartLauncher.scrollTap(add.findViewById(R.id.dailylog_add_txt_save));
            assertTrue(StartLauncher.waitFor(add::isFinishing));
            // The book's ThumbImg is the key of a stored upload, which shows the kept record is
            // linked to the uploaded picture.
            assertTrue(StartLauncher.server().uploads.containsKey(StubServer.text(record("logBooks", "Title", "Till team"), "ThumbImg")));
        } finally {
            // Restores the upload address even when an assertion failed earlier, so later tests
            // upload normally.
            Common.UPLOAD_URL = upload;
            files.stop(0);
        }
    }

    @Test
    public void visualDisplayTileListsTheFollowedStores() throws Exception {
        Activity vm = tile(main(), R.string.Visual_Merchandising);
        assertEquals(com.syrevel.retailplus.vm.MainActivity.class, vm.getClass());
        StartLauncher.waitFor(() -> rowTexts(vm).contains("East Mall") && rowTexts(vm).contains("Harbour Street"));
        start.write(vm);
        assertTrue(rowTexts(vm).contains("East Mall") && rowTexts(vm).contains("Harbour Street"));
    }

    @Test
    public void taskGroupTileListsTheUsersGroups() throws Exception {
        // The task tile on the home screen opens the task group list, not the task tab.
        Activity groups = tile(main(), R.string.function_task);
        assertEquals(TaskGroupListActivity.class, groups.getClass());
        StartLauncher.waitFor(() -> rowTexts(groups).contains("Winter windows"));
        start.write(groups);
        assertTrue(rowTexts(groups).contains("Winter windows"));
        assertTrue(rowTexts(groups).contains("Spring plan (draft)"));
        assertFalse(rowTexts(groups).contains("Harbour refit"));   // u2's
    }

    @Test
    public void taskGroupOpensItsTasksAndStores() throws Exception {
        Activity groups = tile(main(), R.string.function_task);
        StartLauncher.waitFor(() -> rowTexts(groups).contains("Winter windows"));
        RecyclerView list = groups.findViewById(R.id.recycler_view);
        View winter = null;
        // The last row that matches wins. Requiring a line break after the name means the row must
        // show more after the group's name, so a row whose text merely ends with that name does
        // not match.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (rowTexts(list.getChildAt(i)).contains("Winter windows\n")) winter = list.getChildAt(i);
        }
        StartLauncher.scrollTap(winter);
        Activity group = start.next();
        assertTrue(StartLauncher.waitFor(() -> rowTexts(group).contains("Price tags East Mall") && rowTexts(group).contains("Harbour Street")));
        start.write(group);
        String shown = rowTexts(group);
        assertTrue(shown, shown.contains("Winter windows") && shown.contains("Winter window check"));
        assertFalse(shown, shown.contains("Stock count Harbour Street"));   // of no group
    }

    @Test
    public void eLearningAndStoreVisitTilesOpenTheirMenus() throws Exception {
        Activity main = main();
        Activity learning = tile(main, R.string.ELearning);
        assertEquals(ELearningActivity.class, learning.getClass());
        // Checked at once without waiting, since these menu entries do not wait on a server
        // answer.
        assertTrue(rowTexts(learning).contains(main.getString(R.string.TRAINING_COURSE)));
        assertTrue(rowTexts(learning).contains(main.getString(R.string.ONLINE_EXAM)));
        // The same signed-in main screen is reused to press a second tile.
        Activity visit = tile(main, R.string.Boutique_Visiting);
        assertEquals(RetailActivity.class, visit.getClass());
        assertTrue(rowTexts(visit).contains(main.getString(R.string.start_new_visit)));
    }

    @Test
    public void followedStoreOpensItsRecentDisplays() throws Exception {
        Activity vm = tile(main(), R.string.Visual_Merchandising);
        StartLauncher.waitFor(() -> rowTexts(vm).contains("East Mall"));
        // The tap is made on the followed store's row in the visual display list.
        StartLauncher.tapRow(vm.findViewById(R.id.vm_main_fragment_lvi), "East Mall");
        Activity displays = start.next();
        assertEquals(com.syrevel.retailplus.vm.ListActivity.class, displays.getClass());
        StartLauncher.waitFor(() -> rowTexts(displays).contains("Winter window"));
        start.write(displays);
        assertTrue(rowTexts(displays), rowTexts(displays).contains("Winter window"));
        String shown = rowTexts(displays);
        assertTrue(shown, shown.contains("Entrance table"));
        assertFalse(shown, shown.contains("Autumn window"));   // older than the 30 days asked
        assertFalse(shown, shown.contains("Harbour shelf"));   // another store
    }

    /** The server's record of table whose field is value (fails if none). */
    private static JsonObject record(String table, String field, String value) throws Exception {
        // Returns the first record whose field text equals value. Records are compared through
        // StubServer.text.
        for (JsonElement e : StartLauncher.server().table(table)) {
            if (value.equals(StubServer.text(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        throw new AssertionError("no " + table + " record with " + field + " " + value);
    }

    /**
     * Presses until the app starts a screen: a press is dropped while the screen still waits for
     * the server, and the SingleClick check drops one within a second of the last accepted click
     * on a view of the same id (the clock starts again with each test).
     */
    private static void pressUntilStarted(Activity a, Runnable press) throws InterruptedException {
        assertTrue(StartLauncher.waitFor(() -> {
            press.run();
            // Each try presses, then moves the main looper's clock on by 1100 ms, just past the
            // one-second SingleClick window, so the next press is not dropped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            // peekNextStartedActivity leaves the started intent in place, so start.next can still
            // take it afterwards.
            return shadowOf(a.getApplication()).peekNextStartedActivity() != null;
        }));
    }

    /** Drags v vertically by dy from its centre as a finger does, in small moves. */
    static void drag(View v, int dy) {
        Rect seen = new Rect();
        // The view must be shown and have a non-empty visible area, or the touch would land on
        // nothing.
        assertTrue(v + " has no room in its window", v.isShown() && v.getGlobalVisibleRect(seen) && !seen.isEmpty());
        // Events go to the root view so the window passes them down to whatever view lies under
        // the point, as a real touch does.
        View window = v.getRootView();
        long now = SystemClock.uptimeMillis();
        float x = seen.exactCenterX(), y = seen.exactCenterY();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of dy/10 each, 10 ms apart. With dy -50 the finger goes to -5, -10, and so on
        // to -50 px, then lifts 200 ms after it went down.
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / (float) steps, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Runs the queued main-thread work so the picker settles and updates its value.
        StartLauncher.idle();
    }

    /** Taps the field as a finger does (scrolled to it) and types text into it. */
    static void type(EditText field, String text) {
        StartLauncher.scrollTap(field);
        // The text is set after the tap, so the field is already focused, as it would be when a
        // user types.
        field.setText(text);
    }

    /** The user comes back to a screen that was left open under another one. */
    private static void back(Activity a) {
        // Pausing and then resuming the activity, with no stop in between, runs its onResume again
        // as returning to it does.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
    }
}
