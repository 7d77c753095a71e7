/*
 * Drives the task group screens under Robolectric against one StubServer started once for the
 * class, tapping and typing through StartLauncher helpers and checking both what each screen shows
 * and what the server's tables hold afterwards. Every test starts from the group list that
 * groups() opens, and the Winter windows tests go on through winterWindows() as well. The private
 * helpers find views by type or id in the live view tree, advance the main looper frame by frame
 * so slides and wheels finish moving, and drag picker wheels with synthetic touches. Robolectric
 * does not pass a started screen's result back by itself, so the tests hand each chooser's result
 * to the screen that asked for it with receiveResult. Tests that change server rows put them back,
 * since later tests read the same tables.
 */
package stubserver;

import static stubserver.StartLauncher.rowTexts;
import static stubserver.StartLauncher.withText;
import static stubserver.WorkJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.task.TaskInformationActivity;
import com.syrevel.retailplus.taskgroup.view.TGHeadersActivity;
import com.syrevel.retailplus.taskgroup.view.TGStoreInfoActivity;
import com.syrevel.retailplus.taskgroup.view.TGTaskInfoActivity;
import com.syrevel.retailplus.taskgroup.view.TGTemplateTaskActivity;
import com.syrevel.retailplus.taskgroup.view.TGTemplatesActivity;
import com.syrevel.retailplus.taskgroup.view.TGTimeOutTaskActivity;
import com.syrevel.retailplus.taskgroup.view.TaskGroupAddActivity;
import com.syrevel.retailplus.taskgroup.view.TaskGroupDetailActivity;
import com.syrevel.retailplus.taskgroup.view.TaskGroupInfoActivity;
import com.syrevel.retailplus.taskgroup.view.TaskGroupListActivity;
import com.syrevel.rutils.DashboardChooseStoreActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Task groups (the Function task tile) on the server stand-in (WorkEndpoints, work.json: TG1
 * published with an overdue task at Harbour Street, TG2 a draft with one checklist task,
 * checklist templates TGT1 and TGT2): a group made and kept as a draft, a draft opened and sent,
 * a template's tasks looked at, the overdue tasks and a store's tasks of a published group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class WorkJobsTaskGroupTest {

    /**
     * Static, so every test method in the class sees the same tables; a test that adds or edits a
     * row must undo it or later tests see the change.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before the first test; the data it serves is the starting point that the
        // assertions on names, ids and counts rely on.
        server = StartLauncher.server();
    }

    /**
     * JUnit makes a new instance of the class for each test method, so each test gets its own
     * launcher while sharing the static server.
     */
    private final StartLauncher start = new StartLauncher();

    /** Signs in as demo, presses the Function task tile and returns the list once it shows the groups. */
    private Activity groups() throws Exception {
        // The tile is pressed from a fresh sign-in, so each test begins on a newly made group list
        // rather than one left over from an earlier test.
        Activity groups = start.open(start.tileIntent(null, 0, 0, R.string.function_task));
        assertEquals(TaskGroupListActivity.class, groups.getClass());
        // Waiting for the draft's row means the list has loaded from the server, so callers can
        // tap rows or buttons at once.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(groups).contains("Spring plan (draft)")));
        return groups;
    }

    /** Every view of the type under v, in drawing order. */
    private static <T extends View> List<T> all(View v, Class<T> type, List<T> into) {
        // Only shown views are collected; a view hidden directly or through a hidden parent is
        // skipped, yet its children are still walked and fail isShown for the same reason.
        if (type.isInstance(v) && v.isShown()) into.add(type.cast(v));
        if (v instanceof ViewGroup) {
            // Children are visited in index order after their parent, so index 0 of the result is
            // the first shown match met going down the tree.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, into);
        }
        return into;
    }

    /** The last shown view with this id under v (a picker closed before stays in the tree until it goes). */
    private static View shown(View v, int id) {
        // A match here is kept only until a later match in the walk replaces it.
        View found = v.getId() == id && v.isShown() ? v : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View in = shown(((ViewGroup) v).getChildAt(i), id);
                // Each later shown match overwrites the earlier one, so of two pickers that both
                // hold this id, the one added to the tree last wins; with no shown match the
                // result is null.
                if (in != null) found = in;
            }
        }
        return found;
    }

    /**
     * Lets the screen settle for ms as time passes and its frames are drawn, as on a device (a
     * pager slides to its page, a picker's wheel comes to rest).
     */
    private static void settle(View screen, long ms) {
        // Bitmap.createBitmap rejects a zero width or height, so a screen not yet laid out still
        // gets a 1 by 1 canvas to draw into.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
        // Each pass moves the clock on by one 16 ms frame; settling for 600 ms runs 38 passes at t
        // = 0, 16, ..., 592, so 608 ms pass in all.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Drawing the whole window each frame calls computeScroll on the views, which is where
            // scrollers such as a pager's slide or a wheel's glide take their next step.
            screen.getRootView().draw(canvas);
        }
        // Runs whatever the last frame left queued, so callers read a screen that has stopped
        // changing.
        StartLauncher.idle();
    }

    /** Drags a picker wheel up by rows of its height as a finger does, slowly, and lets it come to rest. */
    private static void turn(View wheel, int rows) {
        android.graphics.Rect seen = new android.graphics.Rect();
        // Fails at once if the wheel is off screen, since touches at its centre would land on
        // something else.
        assertTrue(wheel.getGlobalVisibleRect(seen));
        float x = seen.exactCenterX(), y = seen.exactCenterY();
        // Example: a wheel 700 px tall gives rows of 100 px, so turning six rows drags the finger
        // 600 px up.
        float row = wheel.getHeight() / 7f;   // the wheel shows seven rows
        View window = wheel.getRootView();
        long t = SystemClock.uptimeMillis();
        // The events go to the root view, as a real touch would, so the wheel gets them through
        // the usual dispatch from its parents.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 40 ms apart carry the finger a tenth of the way each time; with six rows
            // of 100 px each step is 60 px, ending at 600 px up at t + 400.
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, MotionEvent.ACTION_MOVE, x, y - rows * row * i / 10, 0));
        }
        // The finger then rests where it stopped until t + 900, so the last samples show no motion
        // and the wheel is left to settle where the drag put it rather than fling on.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, x, y - rows * row, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 910, MotionEvent.ACTION_UP, x, y - rows * row, 0));
        // A second is given for the wheel to snap to the nearest row before its value is read.
        settle(wheel, 1000);
    }

    @Test
    public void aNewGroupWithImportedChecklistIsKeptAsADraft() throws Exception {
        Activity groups = groups();
        StartLauncher.scrollTap(groups.findViewById(R.id.custom_right_button));   // "+"
        Activity add = start.next(TaskGroupAddActivity.class);
        type(add.findViewById(R.id.group_name_et), "Spring windows");
        type(add.findViewById(R.id.group_content_et), "New windows at both stores.");
        // the start: now, as the picker opens; the end: the picker's day wheel turned on six days
        StartLauncher.scrollTap(add.findViewById(R.id.start_time_tv));
        // Confirming at once keeps the time the picker shows when it opens; shown() picks the
        // confirm button of the picker now on screen.
        StartLauncher.scrollTap(shown(add.getWindow().getDecorView(), R.id.date_txt_confirm));
        String startTime = ((TextView) add.findViewById(R.id.start_time_tv)).getText().toString();
        assertFalse(startTime.isEmpty());
        StartLauncher.scrollTap(add.findViewById(R.id.end_time_tv));
        // The end picker's wheels are gathered from the whole window in tree order; index 2 is the
        // third shown wheel, the day wheel.
        List<com.contrarywind.view.WheelView> wheels = all(add.getWindow().getDecorView(), com.contrarywind.view.WheelView.class, new ArrayList<>());
        turn(wheels.get(2), 6);
        StartLauncher.scrollTap(shown(add.getWindow().getDecorView(), R.id.date_txt_confirm));
        String endTime = ((TextView) add.findViewById(R.id.end_time_tv)).getText().toString();
        // Plain string order matches time order for the picker's year-month-day hour:minute form,
        // e.g. 2027-03-01 00:00 sorts before 2027-03-07 00:00; both strings are the failure
        // message.
        assertTrue(startTime + " / " + endTime, endTime.compareTo(startTime) > 0);
        // the stores: East Mall picked in the store chooser
        StartLauncher.scrollTap(add.findViewById(R.id.tg_store_title_tv));
        Activity stores = start.next(DashboardChooseStoreActivity.class);
        ListView list = stores.findViewById(R.id.store_choose_list_view);
        assertTrue(StartLauncher.waitFor(() -> list.getAdapter() != null && rowTexts(list).contains("East Mall")));
        StartLauncher.tapRow(list, "East Mall");
        StartLauncher.touch(shown(stores.getWindow().getDecorView(), R.id.store_choose_clicktxt__key));
        // Hands the chooser's result to the add screen by hand, with the intent the add screen
        // started and the chooser's own result code and data.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent,
                shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());
        assertEquals("East Mall", ((TextView) add.findViewById(R.id.store_list_name_tv)).getText().toString());
        // the managers: Dana and Lee in the person chooser
        StartLauncher.scrollTap(add.findViewById(R.id.tg_header_ll));
        View chooser = add.findViewById(R.id.new_chooseperson_linlayout_fragment);
        assertTrue(StartLauncher.waitFor(() -> StartLauncher.filled(chooser, R.id.stickyLV) != null
                && rowTexts(StartLauncher.filled(chooser, R.id.stickyLV)).contains("Lee")));
        // The chooser can still be filling its list after the wait sees the wanted name, so the
        // queue is drained before tapping, or the row could be rebuilt under the tap.
        StartLauncher.drain();   // the chooser's colleagues have all come in
        StartLauncher.tapRow(StartLauncher.filled(chooser, R.id.stickyLV), "Lee");
        StartLauncher.touch(chooser.findViewById(R.id.new_chooseperson_frag_txt_finish));
        // The title's "(1)" count shows exactly one manager was picked before the checklist page
        // is opened.
        assertTrue(StartLauncher.waitFor(() -> ((TextView) add.findViewById(R.id.tg_header_title_view)).getText().toString().endsWith("(1)")));
        // the checklist: template "Window change" imported
        StartLauncher.tapText(add.getWindow().getDecorView(), add.getString(R.string.tg_inventory));
        // The checklist button is on the next page of a pager, so it must have slid in before it
        // can be tapped.
        settle(add.getWindow().getDecorView(), 600);   // the page slides in
        StartLauncher.scrollTap(add.findViewById(R.id.import_tv));
        Activity templates = start.next(TGTemplatesActivity.class);
        RecyclerView rows = templates.findViewById(R.id.recycler_view);
        assertTrue(StartLauncher.waitFor(() -> rows.getChildCount() > 0 && rowTexts(rows).contains("Window change")));
        assertFalse(rowTexts(rows).contains("North audit"));   // another company's
        // The select icon marks the template for import; tapping the row's template_view instead
        // opens its tasks, as the template test does.
        StartLauncher.scrollTap(StartLauncher.scrolledTo(rows, "Window change").findViewById(R.id.select_iv));
        StartLauncher.scrollTap(templates.findViewById(R.id.custom_right_button));
        // The templates screen finishes once the confirm button has sent its choice, and only then
        // is its result ready to hand back.
        assertTrue(StartLauncher.waitFor(templates::isFinishing));
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent,
                shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
        RecyclerView items = add.findViewById(R.id.recycler_view);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(items).contains("Dress the new window")));
        StartLauncher.scrollTap(add.findViewById(R.id.save_tv));
        assertTrue(StartLauncher.waitFor(add::isFinishing));
        // Looks the new group up by the name typed earlier; the checks below tie each form choice
        // to what was stored.
        JsonObject kept = server.find("taskGroups", "Name", "Spring windows");
        assertNotNull(kept);
        // Status 0 is the draft state here; the sending test moves a draft to 1.
        assertEquals(0, kept.get("Status").getAsInt());
        // East Mall is stored as S1 and the one picked manager as u2, each as a one-element JSON
        // array.
        assertEquals("[\"S1\"]", kept.get("StoreIds").toString());
        assertEquals("[\"u2\"]", kept.get("ManagerIds").toString());
        // Two items, one for each task of the imported template.
        assertEquals(2, kept.getAsJsonArray("Items").size());
        // The screen shows minutes only, while the stored start time carries seconds as well,
        // hence the appended ":00".
        assertEquals(startTime + ":00", kept.get("StartTime").getAsString());
        // The new row is taken out so later tests and reruns find the table as it was.
        server.table("taskGroups").remove(kept);
    }

    /**
     * Turns the phone: Android saves the screen, makes it anew from what it saved (the screen
     * declares no configuration changes of its own) and returns the new one.
     */
    static Activity turned(Activity screen) {
        // An array holds the new screen because the anonymous callback below can only write into a
        // final reference.
        Activity[] made = new Activity[1];
        Application.ActivityLifecycleCallbacks seen = new Application.ActivityLifecycleCallbacks() {
            // Only a screen of the same class is caught, so any other screen made during the turn
            // is ignored.
            @Override public void onActivityCreated(Activity a, Bundle saved) { if (a.getClass() == screen.getClass()) made[0] = a; }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle out) { }
            @Override public void onActivityDestroyed(Activity a) { }
        };
        // Registered before recreate() so the creation of the new instance is seen.
        screen.getApplication().registerActivityLifecycleCallbacks(seen);
        try {
            screen.recreate();
            // Runs the queued teardown and re-creation so the new screen exists before the
            // callback is taken off.
            StartLauncher.idle();
        } finally {
            // Unregistered in finally so screens made later in the test, or after a failed
            // recreate, never change the result.
            screen.getApplication().unregisterActivityLifecycleCallbacks(seen);
        }
        // Fails if no screen of that class was made again.
        assertNotNull(made[0]);
        return made[0];
    }

    @Test
    public void aNewGroupsWordsStayWhenThePhoneIsTurned() throws Exception {
        Activity groups = groups();
        StartLauncher.scrollTap(groups.findViewById(R.id.custom_right_button));
        Activity add = start.next(TaskGroupAddActivity.class);
        type(add.findViewById(R.id.group_name_et), "Spring windows");
        Activity again = turned(add);
        // The name typed before the turn must come back from the saved state into the new screen.
        assertEquals("Spring windows", ((TextView) again.findViewById(R.id.group_name_et)).getText().toString());
        // Typing into the new screen checks that its fields still take input after being made
        // again.
        type(again.findViewById(R.id.group_content_et), "New windows at both stores.");
        assertEquals("New windows at both stores.", ((TextView) again.findViewById(R.id.group_content_et)).getText().toString());
    }

    @Test
    public void importingAChecklistBeforeTheTimesAsksForThemFirst() throws Exception {
        Activity groups = groups();
        StartLauncher.scrollTap(groups.findViewById(R.id.custom_right_button));
        Activity add = start.next(TaskGroupAddActivity.class);
        StartLauncher.tapText(add.getWindow().getDecorView(), add.getString(R.string.tg_inventory));
        settle(add.getWindow().getDecorView(), 600);
        StartLauncher.scrollTap(add.findViewById(R.id.import_tv));
        // With no start and end times chosen yet, the import button brings up a dialog whose text
        // includes the ask-for-dates string.
        assertTrue(rowTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(add.getString(R.string.tg_edit_date)));
        // No screen was started, so the template list cannot be reached without times.
        assertEquals(null, shadowOf(add).getNextStartedActivity());   // no template screen
    }

    @Test
    public void aDraftOpensWithItsPropertiesAndChecklistAndKeepsAChange() throws Exception {
        Activity groups = groups();
        StartLauncher.tapRow(groups.findViewById(R.id.recycler_view), "Spring plan (draft)");
        Activity add = start.next(TaskGroupAddActivity.class);
        TextView name = add.findViewById(R.id.group_name_et);
        // The form fills in from the server after opening, so the name is waited for before the
        // other fields are read.
        assertTrue(StartLauncher.waitFor(() -> "Spring plan (draft)".contentEquals(name.getText())));
        assertEquals("Spring windows in every store.", ((TextView) add.findViewById(R.id.group_content_et)).getText().toString());
        // The draft's start time as the form shows it; the sending test derives the task deadline
        // from this time.
        assertEquals("2027-03-01 00:00", ((TextView) add.findViewById(R.id.start_time_tv)).getText().toString());
        assertEquals("East Mall", ((TextView) add.findViewById(R.id.store_list_name_tv)).getText().toString());
        assertTrue(rowTexts(add.findViewById(R.id.recycler_view)).contains("Take down the winter window"));
        JsonObject draft = server.find("taskGroups", "Id", "TG2");
        // A deep copy, so the saved values stay as they were while the screen's save changes the
        // live row.
        JsonObject before = draft.deepCopy();
        try {
            type((android.widget.EditText) name, "Spring plan, all windows");
            StartLauncher.scrollTap(add.findViewById(R.id.save_tv));
            assertTrue(StartLauncher.waitFor(add::isFinishing));
            assertEquals("Spring plan, all windows", draft.get("Name").getAsString());
            assertEquals(0, draft.get("Status").getAsInt());
            // The first item keeps its id, so saving updated the existing checklist task instead
            // of making a new one.
            assertEquals("TGI1", draft.getAsJsonArray("Items").get(0).getAsJsonObject().get("ItemId").getAsString());   // the same task kept
        } finally {
            // Puts back every top-level field from the copy, even if an assertion above failed, so
            // TG2 is a draft named as before for the other tests.
            for (String k : before.keySet()) draft.add(k, before.get(k));
        }
    }

    @Test
    public void aDraftIsSentAndItsTasksAreMadeForItsStores() throws Exception {
        Activity groups = groups();
        JsonObject draft = server.find("taskGroups", "Id", "TG2");
        RecyclerView list = groups.findViewById(R.id.recycler_view);
        try {
            // The send button on the draft's own row; scrolledTo brings the row on screen so the
            // tap lands.
            StartLauncher.scrollTap(StartLauncher.scrolledTo(list, "Spring plan (draft)").findViewById(R.id.sent_tv));
            // After sending, the row is read again, as the list may have rebuilt it, and must show
            // the not-started state.
            assertTrue(StartLauncher.waitFor(() -> rowTexts(StartLauncher.scrolledTo(list, "Spring plan (draft)")).contains(groups.getString(R.string.no_start))));
            // A sent group shows no send button any more.
            assertFalse(StartLauncher.scrolledTo(list, "Spring plan (draft)").findViewById(R.id.sent_tv).isShown());
            assertEquals(1, draft.get("Status").getAsInt());
            JsonObject task = server.find("tasks", "TaskGroupId", "TG2");
            assertEquals("Take down the winter window", task.get("TaskTitle").getAsString());
            assertEquals("S1", task.get("StoreId").getAsString());
            // Example: the draft starts at 2027-03-01 00:00, and the task made for its store is
            // due two days later at 2027-03-03 00:00:00.
            assertEquals("2027-03-03 00:00:00", task.get("Deadline").getAsString());   // two days after the start
        } finally {
            // The group goes back to draft and its new task is removed, so the draft row and the
            // tasks table are as they were for other tests.
            draft.addProperty("Status", 0);
            server.table("tasks").remove(server.find("tasks", "TaskGroupId", "TG2"));
        }
    }

    @Test
    public void aChecklistTemplateShowsItsTasks() throws Exception {
        Activity groups = groups();
        StartLauncher.scrollTap(groups.findViewById(R.id.custom_right_button));
        Activity add = start.next(TaskGroupAddActivity.class);
        StartLauncher.scrollTap(add.findViewById(R.id.start_time_tv));
        // Both times are confirmed as the pickers open, only to pass the check that blocks import
        // without dates.
        StartLauncher.scrollTap(shown(add.getWindow().getDecorView(), R.id.date_txt_confirm));
        StartLauncher.scrollTap(add.findViewById(R.id.end_time_tv));
        StartLauncher.scrollTap(shown(add.getWindow().getDecorView(), R.id.date_txt_confirm));
        StartLauncher.tapText(add.getWindow().getDecorView(), add.getString(R.string.tg_inventory));
        settle(add.getWindow().getDecorView(), 600);
        StartLauncher.scrollTap(add.findViewById(R.id.import_tv));
        Activity templates = start.next(TGTemplatesActivity.class);
        RecyclerView rows = templates.findViewById(R.id.recycler_view);
        // Opening checks is the other template; waiting for it shows both templates have loaded.
        assertTrue(StartLauncher.waitFor(() -> rows.getChildCount() > 0 && rowTexts(rows).contains("Opening checks")));
        // Tapping the row's template_view opens its task list rather than selecting it for import.
        StartLauncher.scrollTap(StartLauncher.scrolledTo(rows, "Window change").findViewById(R.id.template_view));
        Activity tasks = start.next(TGTemplateTaskActivity.class);
        RecyclerView items = tasks.findViewById(R.id.recycler_view);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(items).contains("Dress the new window")));
        assertTrue(rowTexts(items).contains("Take down the winter window"));
        assertFalse(rowTexts(items).contains("Check the fire exits"));   // the other template's
    }

    /** Signs in, opens the Function task tile and the published group Winter windows. */
    private Activity winterWindows() throws Exception {
        Activity groups = groups();
        StartLauncher.tapRow(groups.findViewById(R.id.recycler_view), "Winter windows");
        Activity group = start.next(TaskGroupInfoActivity.class);
        TextView late = group.findViewById(R.id.task_outtime_tv);
        // The overdue count of 1 shows the group's data has loaded before callers act on it.
        assertTrue(StartLauncher.waitFor(() -> "1".contentEquals(late.getText())));
        return group;
    }

    @Test
    public void theOverdueBarListsTheGroupsLateTasksByStore() throws Exception {
        Activity group = winterWindows();
        StartLauncher.scrollTap(group.findViewById(R.id.time_out_task_view));
        Activity late = start.next(TGTimeOutTaskActivity.class);
        RecyclerView list = late.findViewById(R.id.recycler_view);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(list).contains("Window stickers Harbour Street")));
        // The late tasks are grouped under a store header carrying its count of late tasks.
        assertTrue(rowTexts(list).contains("Harbour Street(1)"));
        assertFalse(rowTexts(list).contains("Winter window check"));   // not late
        StartLauncher.tapRow(list, "Window stickers Harbour Street");
        Activity detail = start.next(TaskInformationActivity.class);
        TextView title = detail.findViewById(R.id.task_information_txt_title);
        // Opening a late task leads to the common task detail screen with that task's title.
        assertTrue(StartLauncher.waitFor(() -> "Window stickers Harbour Street".contentEquals(title.getText())));
    }

    @Test
    public void aGroupTaskShowsItsDescriptionAndStoresAndOpensAStoresTask() throws Exception {
        Activity group = winterWindows();
        // The first shown RecyclerView inside the pager is the tasks page, the page shown when the
        // group opens.
        RecyclerView tasks = (RecyclerView) all(group.findViewById(R.id.viewPager), RecyclerView.class, new ArrayList<>()).get(0);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(tasks).contains("Winter window check")));
        StartLauncher.tapRow(tasks, "Winter window check");
        Activity info = start.next(TGTaskInfoActivity.class);
        TextView description = info.findViewById(R.id.info_tv);
        assertTrue(StartLauncher.waitFor(() -> "Check the winter window at East Mall against the guide.".contentEquals(description.getText())));
        assertEquals("Visual display", ((TextView) info.findViewById(R.id.task_type_tv)).getText().toString());
        RecyclerView stores = info.findViewById(R.id.recycle_view);
        // The store's row must read the store's name with the ongoing status on the next line; the
        // list itself is the failure message.
        assertTrue(rowTexts(stores), rowTexts(stores).contains("East Mall\n" + info.getString(R.string.onging)));
        assertFalse(rowTexts(stores).contains("Harbour Street"));   // its item was not given there
        // A store's row opens that store's own task in the common task detail screen.
        StartLauncher.tapRow(stores, "East Mall");
        Activity detail = start.next(TaskInformationActivity.class);
        TextView title = detail.findViewById(R.id.task_information_txt_title);
        assertTrue(StartLauncher.waitFor(() -> "Winter window check".contentEquals(title.getText())));
    }

    @Test
    public void aStoreOfTheGroupListsItsTasksWithTheirCount() throws Exception {
        Activity group = winterWindows();
        // The store tab's label carries the group's store count, 2 here, so the tap also checks
        // that count.
        StartLauncher.tapText(group.getWindow().getDecorView(), group.getString(R.string.vm_look_store) + "(2)");
        settle(group.getWindow().getDecorView(), 600);
        // After the slide, the second shown RecyclerView in the pager is the stores page.
        RecyclerView stores = (RecyclerView) all(group.findViewById(R.id.viewPager), RecyclerView.class, new ArrayList<>()).get(1);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(stores).contains("East Mall")));
        StartLauncher.tapRow(stores, "East Mall");
        Activity store = start.next(TGStoreInfoActivity.class);
        RecyclerView tasks = store.findViewById(R.id.recycler_view);
        TextView filter = store.findViewById(R.id.mnt_act_main_tv_eventfilter);
        // The filter label shows the store's total task count, and the wait also needs a task row
        // to have loaded.
        assertTrue(StartLauncher.waitFor(() -> (store.getString(R.string.task_all_Tasks) + "(2)").contentEquals(filter.getText())
                && rowTexts(tasks).contains("Price tags East Mall")));
        assertTrue(rowTexts(tasks).contains("Winter window check"));
        assertFalse(rowTexts(tasks).contains("Window stickers Harbour Street"));   // another store's
        // each task's status strip stands beside it: going orange, done green
        View going = StartLauncher.scrolledTo(tasks, "Winter window check").findViewById(R.id.view_state);
        // A non-zero height and a visible rectangle show the strip is laid out and on screen, not
        // only present.
        assertTrue(going.getHeight() > 0 && going.getGlobalVisibleRect(new android.graphics.Rect()));
        // The strip's background must be a ColorDrawable, or the cast throws; its ARGB value is
        // compared directly.
        assertEquals(0xFFF06918, ((android.graphics.drawable.ColorDrawable) going.getBackground()).getColor());
        assertEquals(0xFF96AA14, ((android.graphics.drawable.ColorDrawable) StartLauncher.scrolledTo(tasks, "Price tags East Mall").findViewById(R.id.view_state).getBackground()).getColor());
    }

    @Test
    public void theGroupsDetailShowsItsManagersAndListsThem() throws Exception {
        Activity group = winterWindows();
        StartLauncher.scrollTap(group.findViewById(R.id.iv_info));
        Activity detail = start.next(TaskGroupDetailActivity.class);
        TextView name = detail.findViewById(R.id.task_group_name_tv);
        // A visible rectangle means the name was laid out on screen, not pushed out of view.
        assertTrue(name.getGlobalVisibleRect(new android.graphics.Rect()));   // on the screen, not below it
        assertEquals("Winter windows", name.getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.end_time_tv)).getText().toString().startsWith("2026-12-31"));
        // The group has one manager, so the row of pictures holds a single child.
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.header_ll)).getChildCount());   // u1's picture
        StartLauncher.scrollTap(detail.findViewById(R.id.header_view));
        Activity managers = start.next(TGHeadersActivity.class);
        RecyclerView list = managers.findViewById(R.id.recycle_view);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(list).contains("Dana")));
        assertTrue(list.getGlobalVisibleRect(new android.graphics.Rect()));
        // Each back button must finish its own screen, first the managers list and then the detail
        // screen.
        StartLauncher.scrollTap(managers.findViewById(R.id.iv_back));
        assertTrue(managers.isFinishing());
        StartLauncher.scrollTap(detail.findViewById(R.id.iv_back));
        assertTrue(detail.isFinishing());
    }
}
