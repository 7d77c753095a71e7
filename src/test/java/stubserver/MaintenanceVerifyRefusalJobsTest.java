package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syrevel.retailplus.R;
import com.zenvovio.retailplus.mnt.activity.ApplyCheckActivity;
import com.zenvovio.retailplus.mnt.activity.OrderPreviewActivity;
import com.zenvovio.retailplus.mnt.fragment.PropApplyCheckFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The verify list of the maintenance home: a request refused there stays out of the order that
 * Next step builds, even when it was marked "send single" before (MaintenanceFlowEndpoints).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class MaintenanceVerifyRefusalJobsTest {

    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartLauncher.server();
    }

    /**
     * Two repair requests marked "send single", one of them then refused: Next step previews the
     * order of the other one only.
     */
    @Test
    public void repairRefusedAfterSendIsLeftOutOfTheOrder() throws Exception {
        Runnable keep = StartLauncher.keep();
        try {
            server.find("users", "UserId", "u1").addProperty("MntRights", (1 << 20) - 1);
            server.find("mntRequests", "IssueID", "MI1").addProperty("MntStatus", 1);
            JsonObject refused = MaintenanceJobsTest.addRequest("Spotlight dead", "S2", "C1", 0);
            StartLauncher start = new StartLauncher();
            Activity check = verifyList(start, 2);
            int supplier = R.id.mnt_act_maintainapplycheck_lv_item_sub_maintain_item_rl_supplier;
            int status = R.id.mnt_act_maintainapplycheck_lv_item_sub_maintain_item_rl_status;
            send(check, "Ceiling lamp flickers", supplier, "Bright Electric", status);
            send(check, "Spotlight dead", supplier, "Bright Electric", status);
            refuse(check, "Spotlight dead", status);
            assertTrue(StartLauncher.waitFor(() -> "5".equals(StubServer.text(refused, "MntStatus"))));
            StartLauncher.tap(check.findViewById(R.id.mnt_act_maintainapplycheck_tv_nextstep));
            Activity preview = start.next(OrderPreviewActivity.class);
            assertTrue(StartLauncher.waitFor(() -> StartLauncher.rowTexts(preview).contains("Ceiling lamp flickers")));
            assertTrue(StartLauncher.rowTexts(preview), !StartLauncher.rowTexts(preview).contains("Spotlight dead"));
        } finally {
            keep.run();
        }
    }

    /**
     * Two prop requests marked "send single", one of them then refused: Next step previews the
     * order of the other one only.
     */
    @Test
    public void propRefusedAfterSendIsLeftOutOfTheOrder() throws Exception {
        Runnable keep = StartLauncher.keep();
        try {
            server.find("users", "UserId", "u1").addProperty("MntRights", (1 << 20) - 1);
            server.table("mntRequests").add(prop("MIV4", "PP2", "PC21", "Display / Stands / Shoe stands", "Shoe stand"));
            JsonObject refused = prop("MIV5", "PP1", "PC1", "Display / Rails", "Hanger rail");
            server.table("mntRequests").add(refused);
            StartLauncher start = new StartLauncher();
            Activity check = verifyList(start, 2);
            StartLauncher.touch(check.findViewById(R.id.right_tv));
            int supplier = R.id.mnt_act_maintainapplycheck_lv_item_sub_prop_item_rl_supplier;
            int status = R.id.mnt_act_maintainapplycheck_lv_item_sub_prop_item_rl_status;
            send(check, "Shoe stand", supplier, "Rail Supply Ltd.", status);
            send(check, "Hanger rail", supplier, "Rail Supply Ltd.", status);
            refuse(check, "Hanger rail", status);
            assertTrue(StartLauncher.waitFor(() -> "5".equals(StubServer.text(refused, "MntStatus"))));
            StartLauncher.touch(check.findViewById(R.id.mnt_act_maintainapplycheck_tv_nextstep));
            Activity preview = start.next(OrderPreviewActivity.class);
            assertTrue(StartLauncher.waitFor(() -> StartLauncher.rowTexts(preview).contains("Shoe stand")));
            assertTrue(StartLauncher.rowTexts(preview), !StartLauncher.rowTexts(preview).contains("Hanger rail"));
        } finally {
            keep.run();
        }
    }

    /**
     * The prop tab by store, swiped down through held prop requests to one waiting to be verified:
     * its status shows nothing chosen, not the "Hold" of the held request its row showed before.
     */
    @Test
    public void propRowShownAgainForAnotherRequestShowsItsOwnStatus() throws Exception {
        Runnable keep = StartLauncher.keep();
        try {
            server.find("users", "UserId", "u1").addProperty("MntRights", (1 << 20) - 1);
            // By store, the rows go by price (counts of the same rail): the waiting one comes between held ones.
            for (int count = 1; count <= 7; count++) {
                JsonObject request = prop("MIV" + count, "PP1", "PC1", "Display / Rails", count == 4 ? "Waiting rail" : "Held rail " + count);
                request.addProperty("ApplyCount", count);
                if (count != 4) request.addProperty("MntStatus", 2);
                server.table("mntRequests").add(request);
            }
            StartLauncher start = new StartLauncher();
            Activity check = verifyList(start, 1);
            StartLauncher.touch(check.findViewById(R.id.right_tv));
            View tab = ((FragmentActivity) check).getSupportFragmentManager().findFragmentByTag(PropApplyCheckFragment.class.getName()).getView();
            StartLauncher.touch(tab.findViewById(R.id.store_type_iv));
            ExpandableListView stores = tab.findViewById(R.id.expandable_list_view);
            StartLauncher.tapRow(stores, "Harbour Street");
            int status = R.id.mnt_act_maintainapplycheck_lv_item_sub_prop_item_tv_status;
            for (int count = 1; count <= 3; count++) {
                assertEquals("Hold", ((TextView) StartLauncher.scrolledTo(stores, count).findViewById(status)).getText().toString());
            }
            assertEquals("", ((TextView) StartLauncher.scrolledTo(stores, "Waiting rail").findViewById(status)).getText().toString());
        } finally {
            keep.run();
        }
    }

    /** A prop request of store S2 waiting to be verified. */
    private static JsonObject prop(String id, String propId, String categoryId, String category, String name) {
        return com.google.gson.JsonParser.parseString("{\"IssueID\":\"" + id + "\",\"RequestID\":\"R" + id + "\",\"RequestType\":0,"
                + "\"StoreID\":\"S2\",\"UserId\":\"u2\",\"CategoryID\":\"" + categoryId + "\",\"Category\":\"" + category + "\",\"PropID\":\"" + propId + "\","
                + "\"ItemName\":\"" + name + "\",\"ApplyCount\":2,\"ApplyReason\":\"Worn\",\"MntStatus\":1,\"Priority\":\"1\",\"AddDate\":\"" + StubServer.now() + "\"}").getAsJsonObject();
    }

    /** Opens the verify list from the maintenance home once it counts at least that many requests to verify. */
    private static Activity verifyList(StartLauncher start, int count) throws Exception {
        Activity mnt = MaintenanceJobsTest.openMaintenance(start);
        TextView verify = mnt.findViewById(R.id.mnt_send_single_tv);
        assertTrue(StartLauncher.waitFor(() -> verify.getText().toString().matches("(?s).*\\((\\d+)\\).*")
                && Integer.parseInt(verify.getText().toString().replaceAll("(?s).*\\((\\d+)\\).*", "$1")) >= count));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        StartLauncher.tap(verify);
        return start.next(ApplyCheckActivity.class);
    }

    /** Picks the vendor of the request's row and marks the row "send single". */
    private static void send(Activity check, String item, int supplier, String vendor, int status) throws Exception {
        assertTrue(StartLauncher.rowTexts(check), StartLauncher.waitFor(() -> StartLauncher.rowTexts(check).contains(item)));
        StartLauncher.scrollTap(control(check, item, supplier));
        assertTrue(StartLauncher.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StartLauncher.rowTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(vendor)));
        StartLauncher.tapRow(MaintenanceJobsTest.dialogList(R.id.customer_dialog_lvi), vendor);
        StartLauncher.scrollTap(control(check, item, status));
        StartLauncher.tapRow(MaintenanceJobsTest.dialogList(R.id.customer_dialog_lvi), "Send single");
    }

    /** Refuses the request's row with a reason. */
    private static void refuse(Activity check, String item, int status) throws Exception {
        StartLauncher.scrollTap(control(check, item, status));
        StartLauncher.tapRow(MaintenanceJobsTest.dialogList(R.id.customer_dialog_lvi), "Refused");
        assertTrue(StartLauncher.waitFor(() -> check.findViewById(R.id.addissue_edttxt_title) != null));
        ((EditText) check.findViewById(R.id.addissue_edttxt_title)).setText("Not ours to repair");
        StartLauncher.idle();
        StartLauncher.tap(check.findViewById(R.id.addissue_txt_save));
        StartLauncher.idle();
    }

    /** The control with this id in the row of the verify list (of store Harbour Street) that shows the item, swiped to. */
    private static View control(Activity check, String item, int id) {
        View requests = StartLauncher.listWith(check.getWindow().getDecorView(), "Harbour Street");
        // the first one that listens to clicks (drafted rows repeat ids)
        return requests == null ? null : MaintenanceFlowJobsTest.view(StartLauncher.scrolledTo(requests, item), id, View::hasOnClickListeners);
    }
}
