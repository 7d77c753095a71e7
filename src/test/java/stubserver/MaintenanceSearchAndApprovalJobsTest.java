/*
 * Robolectric tests that drive the maintenance screens as a user would, against a stub server
 * shared by the whole class. One test narrows the home request list with a search and then cancels
 * it. The other approves a request on its detail screen and checks that the approvals screen
 * updates. Both tests share the server's data, so the approval test resets what it changes in a
 * finally block.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syrevel.retailplus.R;
import com.zenvovio.retailplus.mnt.activity.MaintainApplyDetailsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Maintenance jobs reached from the maintenance home, as a user does them (seed:
 * stubs/stubserver/maintenance.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class MaintenanceSearchAndApprovalJobsTest {

    /**
     * Runs once for the class before any test; the returned server is not kept here, and tests
     * reach it again through StartLauncher.server().
     */
    @BeforeClass
    public static void server() throws Exception {
        StartLauncher.server();
    }

    /** A search narrows the home's request list; cancelling the search lists every request again. */
    @Test
    public void cancellingASearchListsEveryRequestAgain() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity mnt = MaintenanceJobsTest.openMaintenance(start);
        ListView home = mnt.findViewById(R.id.mnt_act_main_lv_events);
        // Waits for a row the search should later hide, so the narrowing check cannot pass just
        // because the list had not loaded yet.
        assertTrue(StartLauncher.waitFor(() -> home.getAdapter() != null && StartLauncher.rowTexts(home).contains("Fitting room door sticks")));
        StartLauncher.tap(shown(mnt, R.id.mnt_act_main_iv_tosearch));
        ((EditText) shown(mnt, R.id.search_bar_edttxt)).setText("lamp");
        StartLauncher.tap(shown(mnt, R.id.search_bar_imgview_rightsearch));
        // "lamp" does not match "Fitting room door sticks", so that row must drop out of the list.
        assertTrue(StartLauncher.waitFor(() -> !StartLauncher.rowTexts(home).contains("Fitting room door sticks")));
        StartLauncher.tap(shown(mnt, R.id.mnt_act_main_tv_canclesearch));
        assertTrue(StartLauncher.waitFor(() -> StartLauncher.rowTexts(home).contains("Fitting room door sticks")));
        // Checked after the wait, so both the row the search hid and the row it matched are listed
        // again.
        assertTrue(StartLauncher.rowTexts(home).contains("Ceiling lamp flickers"));
    }

    /**
     * A request approved on its detail, opened from the approvals list, leaves the list: back there the waiting count
     * reads 0 and the list's empty note shows.
     */
    @Test
    public void approvingOnTheDetailEmptiesTheApprovals() throws Exception {
        // Fetched before the run so finally can reset it; the later wait reads Status from this
        // same object.
        JsonObject approval = StartLauncher.server().find("approvals", "ApprovalId", "AP1");
        try (MaintenanceFlowJobsTest.Restore restore = new MaintenanceFlowJobsTest.Restore("MI2")) {
            StartLauncher start = new StartLauncher();
            Activity approvals = MaintenanceFlowJobsTest.openApprovals(start);
            start.shows(approvals, "Fitting room door sticks");
            TextView waiting = (TextView) shown(approvals, R.id.wait_approval_count_tv);
            // Before approving, the waiting count label ends in ": 1"; the message shows the
            // actual text on failure.
            assertTrue(waiting.getText().toString(), waiting.getText().toString().endsWith(": 1"));
            StartLauncher.tapText(approvals.getWindow().getDecorView(), "Fitting room door sticks");
            Activity detail = start.next(MaintainApplyDetailsActivity.class);
            assertTrue(StartLauncher.waitFor(() -> detail.findViewById(R.id.approval_status_1).isShown()));
            StartLauncher.tap(detail.findViewById(R.id.approval_status_1));
            // Confirms the approval in the latest dialog that the status button opened.
            StartLauncher.tap(ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_txt_sure));
            assertTrue(StartLauncher.waitFor(() -> "1".equals(StubServer.text(approval, "Status"))));
            StartLauncher.drain();
            detail.onBackPressed();
            StartLauncher.back(detail, approvals);
            // The expected text is built from the SDK label resource rather than a literal, plus
            // ": 0".
            assertEquals(approvals.getString(com.syrevel.rpsdk.R.string.mnt_wait_approval) + ": 0", waiting.getText().toString());
            shown(approvals, R.id.mnt_act_main_tv_no_match_apply);
        } finally {
            // Resets Status to 0 even when an assertion failed, since other tests use the same
            // seeded approval.
            approval.addProperty("Status", 0);
        }
    }

    /** The first shown view with this id on the screen (the home's tabs repeat ids). */
    private static View shown(Activity screen, int id) {
        // Searches the whole window, because the home's tabs repeat ids.
        View v = BaseJobsTest.shown(screen.getWindow().getDecorView(), id);
        // Fails here with a clear assertion instead of a NullPointerException in the caller.
        assertTrue(v != null);
        return v;
    }
}
