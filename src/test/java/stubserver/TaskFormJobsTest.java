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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syrevel.bo.entitys.newtask.TaskCacheService;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.form.SubmitTableListActivity;
import com.syrevel.retailplus.form.TaskTableSingle2Activity;
import com.syrevel.retailplus.task.TaskInformationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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
        TextView link = detail.findViewById(R.id.task_information_txt_form);
        assertTrue(StartLauncher.waitFor(() -> link.isShown() && form.contentEquals(link.getText())));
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
        assertEquals("U1", kept.get("AddUserId").getAsString());
        // the detail, told of the save, loads the task again: its form now opens with the copy kept
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
                shadowOf(form).getResultCode(), null);
        TaskCacheService cache = TaskCacheService.getInstance(detail);
        assertTrue(StartLauncher.waitFor(() -> cache.getTaskDetailCache("U1", "T4").getSubmitTab() == 1));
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
        // the list, with U2's copy left, is submitted
        list.findViewById(R.id.submit_tv).performClick();
        assertTrue(StartLauncher.waitFor(list::isFinishing));
        assertEquals(2221, shadowOf(list).getResultCode());
        assertEquals(1, server.find("tasks", "TaskId", "T5").get("SubmitTab").getAsInt());
        assertEquals(1, server.where("userForms", "TaskId", "T5").size());
    }

    /** The input of the form item whose title holds title, scrolled into view. */
    private static EditText field(RecyclerView items, String title) {
        for (int pos = 0; pos < items.getAdapter().getItemCount(); pos++) {
            items.scrollToPosition(pos);
            StartLauncher.idle();
            for (int i = 0; i < items.getChildCount(); i++) {
                TextView shown = items.getChildAt(i).findViewById(R.id.title_tv);
                if (shown != null && shown.getText().toString().contains(title)) return items.getChildAt(i).findViewById(R.id.content_et);
            }
        }
        throw new AssertionError("no item " + title);
    }
}
