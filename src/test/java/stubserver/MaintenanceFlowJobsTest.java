package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.syrevel.module.mnt.PictureDoodleActivity;
import com.syrevel.retailplus.R;
import com.zenvovio.retailplus.mnt.activity.ApplyAcceptActivity;
import com.zenvovio.retailplus.mnt.activity.ApplyCheckActivity;
import com.zenvovio.retailplus.mnt.activity.ApplyOrderActivity;
import com.zenvovio.retailplus.mnt.activity.ApprovalActivity;
import com.zenvovio.retailplus.mnt.activity.AuditQuotationActivity;
import com.zenvovio.retailplus.mnt.activity.CostRecordActivity;
import com.zenvovio.retailplus.mnt.activity.DeliveryActivity;
import com.zenvovio.retailplus.mnt.activity.PropDetailOutsideActivity;
import com.zenvovio.retailplus.mnt.activity.ReportCloseActivity;
import com.zenvovio.retailplus.mnt.activity.ReportLookActivity;
import com.zenvovio.retailplus.mnt.activity.MaintainApplyDetailsActivity;
import com.zenvovio.retailplus.mnt.activity.MntAcceptActivity;
import com.zenvovio.retailplus.mnt.activity.OrderCloseActivity;
import com.zenvovio.retailplus.mnt.activity.OrderDetailActivity;
import com.zenvovio.retailplus.mnt.activity.OrderMoreScreenActivity;
import com.zenvovio.retailplus.mnt.activity.OrderPreviewActivity;
import com.zenvovio.retailplus.mnt.activity.ReviewPictureActivity;
import com.zenvovio.retailplus.mnt.fragment.OrderListFragment;
import com.zenvovio.retailplus.mnt.fragment.PropApplyCheckFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * What a maintenance request goes through once sent, reached from the maintenance home: the
 * request detail and its actions, approvals, verifying and work orders (MaintenanceFlowEndpoints).
 * Each test gives the demo user the maintenance rights it needs and puts back the records it
 * changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class MaintenanceFlowJobsTest {

    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartLauncher.server();
    }

    /** A repair request to be repaired opens its detail; its cancel action asks a reason and cancels it. */
    @Test
    public void repairDetailCancelsTheRequest() throws Exception {
        try (Restore restore = new Restore("MI1")) {
            StartLauncher start = new StartLauncher();
            Activity detail = openRequest(start, "Ceiling lamp flickers");
            assertEquals(MaintainApplyDetailsActivity.class, detail.getClass());
            lists(detail, "Harbour Street");
            start.shows(detail, "Closed");
            StartLauncher.tap(detail.findViewById(R.id.mnt_act_repairapplydetails_rl_action_one));
            StartLauncher.tapRow(dialogList(), "Cancelled");
            reason(detail, "Lamp replaced by the landlord");
            assertTrue(StartLauncher.waitFor(() -> "11".equals(StubServer.text(restore.request, "MntStatus"))));
            lists(detail, "Lamp replaced by the landlord");
        }
    }

    /**
     * An approved request waiting to be dispatched: its detail reads its first two stages apart. A cancel
     * with no reason is not sent: the form stays and the request keeps its status.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the stage labels measured as drawn
    public void repairDetailCancelNeedsAReason() throws Exception {
        try (Restore restore = new Restore("MI1")) {
            restore.request.addProperty("MntStatus", 4);
            StartLauncher start = new StartLauncher();
            Activity detail = openRequest(start, "Ceiling lamp flickers");
            start.shows(detail, "Closed");
            stagesApart(detail, "Approved", "To dispatch");
            StartLauncher.tap(detail.findViewById(R.id.mnt_act_repairapplydetails_rl_action_two));   // button one, dispatch, is hidden
            StartLauncher.tapRow(dialogList(), "Cancelled");
            reason(detail, "  ");
            assertTrue(detail.findViewById(R.id.addissue_edttxt_title).isShown());
            assertEquals("4", StubServer.text(restore.request, "MntStatus"));
        }
    }

    /**
     * A repaired request: its acceptance action (button two) takes the three scores, the finish
     * time and an evaluation, and finishes the request with them.
     */
    @Test
    public void repairDetailEvaluationFinishesTheRequest() throws Exception {
        try (Restore restore = new Restore("MI1")) {
            restore.request.addProperty("MntStatus", 15);
            StartLauncher start = new StartLauncher();
            Activity detail = openRequest(start, "Ceiling lamp flickers");
            start.shows(detail, "Wait Acceptance");
            StartLauncher.tap(detail.findViewById(R.id.mnt_act_repairapplydetails_rl_action_two));
            StartLauncher.tapRow(dialogList(), "Accepted");
            ((RatingBar) detail.findViewById(R.id.mnt_act_maintainapplydetails_rb__maintain_quality)).setRating(4);
            ((RatingBar) detail.findViewById(R.id.mnt_act_maintainapplydetails_rb_maintain_speed)).setRating(3);
            ((RatingBar) detail.findViewById(R.id.mnt_act_maintainapplydetails_rb_service_attitude)).setRating(5);
            ((TextView) detail.findViewById(R.id.mnt_act_maintainapplydetails_tv_update_date)).setText("2026-12-14");
            reason(detail, "Lamp works again");
            assertTrue(StartLauncher.waitFor(() -> "10".equals(StubServer.text(restore.request, "MntStatus"))));
            com.google.gson.JsonArray tracks = server.where("mntTracks", "IssueID", "MI1");
            String memo = StubServer.text(tracks.get(tracks.size() - 1).getAsJsonObject(), "Memo");
            assertTrue(memo, memo.contains("\"Score\":4") && memo.contains("\"Score2\":5") && memo.contains("2026-12-14 00:00:00"));
            lists(detail, "Lamp works again");
        }
    }

    /** A request's picture opens in the viewer; the phone turned there, the viewer's page made anew shows the picture again. */
    @Test
    public void repairDetailPictureStaysWhenThePhoneIsTurned() throws Exception {
        try (Restore restore = new Restore("MI1")) {
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            server.uploads.put("lamp-photo", new Object[]{"lamp.png", png.toByteArray()});
            restore.request.addProperty("IssueImage", "[{\"ThumbFileId\":\"lamp-photo\",\"FileType\":\"png\"}]");
            try {
                StartLauncher start = new StartLauncher();
                Activity detail = openRequest(start, "Ceiling lamp flickers");
                assertTrue(StartLauncher.waitFor(() -> detail.findViewById(R.id.mnt_act_repairapplydetails_lv_head_iv_picture1).isShown()));
                StartLauncher.tap(detail.findViewById(R.id.mnt_act_repairapplydetails_lv_head_iv_picture1));
                Activity look = start.next(com.zenvovio.widget.lookpicture.LookPictureActivity.class);
                Activity again = WorkJobsTaskGroupTest.turned(look);
                assertTrue(again.findViewById(R.id.visual_project_item_detail_message_item_pic).isShown());
            } finally {
                restore.request.remove("IssueImage");
                server.uploads.remove("lamp-photo");
            }
        }
    }

    /** A request to be verified: its send action opens the quotation audit, whose hold needs a reason and holds it. */
    @Test
    public void quotationAuditHoldsTheRequest() throws Exception {
        try (Restore restore = new Restore("MI1")) {
            restore.request.addProperty("MntStatus", 1);
            StartLauncher start = new StartLauncher();
            Activity detail = openRequest(start, "Ceiling lamp flickers");
            start.shows(detail, "Send single");
            StartLauncher.tap(detail.findViewById(R.id.mnt_act_repairapplydetails_rl_action_one));
            Activity audit = start.next();
            assertEquals(AuditQuotationActivity.class, audit.getClass());
            assertTrue(StartLauncher.waitFor(() -> audit.findViewById(R.id.tv_approval).hasOnClickListeners()));
            StartLauncher.scrollTap(audit.findViewById(R.id.tv_approval));
            StartLauncher.tapRow(dialogList(), "Hold");
            reason(audit, "Waiting for the landlord's quote");
            assertTrue(StartLauncher.waitFor(() -> "2".equals(StubServer.text(restore.request, "MntStatus"))));
            assertTrue(StartLauncher.waitFor(audit::isFinishing));
        }
    }

    /** A request whose repair waits to be checked: the check opens the picture review, whose accept finishes it. */
    @Test
    public void pictureReviewAcceptsTheRepair() throws Exception {
        try (Restore restore = new Restore("MI1")) {
            restore.request.addProperty("MntStatus", 6);
            StartLauncher start = new StartLauncher();
            Activity detail = openRequest(start, "Ceiling lamp flickers");
            start.shows(detail, "Wait Acceptance");
            StartLauncher.tap(detail.findViewById(R.id.mnt_act_repairapplydetails_rl_action_one));
            Activity review = start.next();
            assertEquals(ReviewPictureActivity.class, review.getClass());
            StartLauncher.tapText(review.getWindow().getDecorView(), "Accepted");
            assertTrue(StartLauncher.waitFor(() -> "10".equals(StubServer.text(restore.request, "MntStatus"))));
            assertTrue(StartLauncher.waitFor(review::isFinishing));
        }
    }

    /**
     * A prop request to be delivered: its detail reads its first two stages apart, and its delivery
     * action takes the courier picked from the courier list and the tracking number, and ships the request.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the stage labels measured as drawn
    public void propDeliveryShipsTheRequest() throws Exception {
        try (Restore restore = new Restore("MI4")) {
            StartLauncher start = new StartLauncher();
            Activity detail = openRequest(start, "Hanger rail");
            start.shows(detail, "Delivery");
            stagesApart(detail, "Approved", "To ship");
            StartLauncher.tap(detail.findViewById(R.id.mnt_act_repairapplydetails_rl_action_one));
            Activity delivery = start.next();
            assertEquals(DeliveryActivity.class, delivery.getClass());
            StartLauncher.tap(delivery.findViewById(R.id.select_express_tv));
            Activity couriers = start.next();
            lists(couriers, "Swift Parcel");
            StartLauncher.tapText(couriers.getWindow().getDecorView(), "Swift Parcel");
            shadowOf(delivery).receiveResult(couriers.getIntent(), Activity.RESULT_OK, shadowOf(couriers).getResultIntent());
            ((EditText) delivery.findViewById(R.id.et_view2)).setText("SP-20261215");
            StartLauncher.tap(delivery.findViewById(R.id.save_tv));
            assertTrue(StartLauncher.waitFor(() -> "15".equals(StubServer.text(restore.request, "MntStatus"))));
            String memo = StubServer.text(server.find("mntTracks", "IssueID", "MI4"), "Memo");
            assertTrue(memo, memo.contains("Swift Parcel") && memo.contains("SP-20261215"));
            // The request's delivery entry links to the courier and number.
            Activity shipped = openRequest(start, "Hanger rail");
            ListView messages = shipped.findViewById(R.id.mnt_act_repairapplydetails_lv_message);
            assertTrue(StartLauncher.waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() > 1));
            StartLauncher.tap(link(messages, R.id.delivery_view));
            Activity tracking = start.next(com.zenvovio.retailplus.mnt.activity.DeliveryInfoActivity.class);
            start.shows(tracking, "SP-20261215");
        }
    }

    /** A prop request not yet decided (stand-in status 4): its detail's first stage reads "Undetermined", whole. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the stage labels measured as drawn
    public void propDetailFirstStageReadsWhole() throws Exception {
        try (Restore restore = new Restore("MI4")) {
            restore.request.addProperty("MntStatus", 4);
            StartLauncher start = new StartLauncher();
            Activity detail = openRequest(start, "Hanger rail");
            start.shows(detail, "Undetermined");
            stagesApart(detail, "Undetermined", "Delivery");
        }
    }

    /** A prop request's prop picture opens the prop's own detail, as the prop is for any store. */
    @Test
    public void propPictureOpensThePropDetail() throws Exception {
        try (Restore restore = new Restore("MI4")) {
            StartLauncher start = new StartLauncher();
            Activity detail = openRequest(start, "Hanger rail");
            start.shows(detail, "Delivery");
            ListView messages = detail.findViewById(R.id.mnt_act_repairapplydetails_lv_message);
            messages.setSelection(0);
            StartLauncher.tap(messages.getChildAt(0).findViewById(R.id.mnt_act_repairapplydetails_lv_head_iv_prop));
            Activity prop = start.next();
            assertEquals(PropDetailOutsideActivity.class, prop.getClass());
            lists(prop, "Hanger rail");
        }
    }

    /**
     * The home's approvals open the approvals waiting for the user; approving the repair request's
     * one passes its approval and sends the request on to be verified.
     */
    @Test
    public void approvalPassesTheRequest() throws Exception {
        JsonObject approval = server.find("approvals", "ApprovalId", "AP1");
        try (Restore restore = new Restore("MI2")) {
            StartLauncher start = new StartLauncher();
            Activity approvals = openApprovals(start);
            // The one waiting approval comes chosen.
            start.shows(approvals, "Fitting room door sticks");
            StartLauncher.tap(approvals.findViewById(R.id.approval_status_1));
            StartLauncher.tap(ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_txt_sure));
            // the stand-in marks the approval, then moves the request on
            assertTrue(StartLauncher.waitFor(() -> "1".equals(StubServer.text(approval, "Status"))
                    && "1".equals(StubServer.text(restore.request, "MntStatus"))));
        } finally {
            approval.addProperty("Status", 0);
        }
    }

    /**
     * A request waiting for its approval: the detail's "View all" opens its approval flow, each level with its agreed
     * count and how its approvers decide, each approver's name with the mark and time of a decision (Lee agreed at the
     * first level, Dana waits; Nia waits at the second).
     */
    @Test
    public void approvalFlowListsEachLevelsApprovers() throws Exception {
        JsonObject lee = com.google.gson.JsonParser.parseString("{\"ApprovalId\":\"AP1\",\"ApproverId\":\"u2\",\"Status\":1,\"UpdatedTime\":\"2026-12-12 09:30:00\"}").getAsJsonObject();
        JsonObject nia = com.google.gson.JsonParser.parseString("{\"ApprovalId\":\"AP1\",\"ApproverId\":\"u4\",\"Status\":0,\"Level\":2}").getAsJsonObject();
        server.table("approvals").add(lee);
        server.table("approvals").add(nia);
        try (Restore restore = new Restore("MI2")) {
            StartLauncher start = new StartLauncher();
            Activity detail = openRequest(start, "Fitting room door sticks");
            assertTrue(StartLauncher.waitFor(() -> detail.findViewById(R.id.check_all_approval_view) != null && detail.findViewById(R.id.check_all_approval_view).isShown()));
            StartLauncher.touch(detail.findViewById(R.id.check_all_approval_view));
            Activity flow = start.next(com.zenvovio.retailplus.mnt.activity.AllApprovalUserActivity.class);
            View levels = flow.findViewById(R.id.expandable_listview);
            assertTrue(StartLauncher.waitFor(() -> StartLauncher.rowTexts(levels).contains("Nia New")));
            assertEquals("First-level approver(1/2)\nEvery approver\nDana Demo\n\nLee Store\n12-12 09:30\nSecond-level approver(0/1)\nEvery approver\nNia New\n\n",
                    StartLauncher.rowTexts(levels));
            // Lee's portrait carries the agreed mark; Dana, still to decide, none.
            android.widget.ImageView agreed = StartLauncher.scrolledTo(levels, "Lee Store").findViewById(R.id.status_iv);
            assertEquals(R.drawable.approval_status1, shadowOf(agreed.getDrawable()).getCreatedFromResId());
            assertEquals(null, ((android.widget.ImageView) StartLauncher.scrolledTo(levels, "Dana Demo").findViewById(R.id.status_iv)).getDrawable());
        } finally {
            server.table("approvals").remove(lee);
            server.table("approvals").remove(nia);
        }
    }

    /** The orders tab lists the work order in progress; its detail finishes it, and its request then waits for acceptance. */
    @Test
    public void workOrderFinishes() throws Exception {
        JsonObject order = server.find("mntOrders", "MOID", "MO1");
        try (Restore restore = new Restore("MI1")) {
            StartLauncher start = new StartLauncher();
            Activity detail = openOrder(start, "WO-0001");
            start.shows(detail, "Rail Supply Ltd.");
            assertTrue(StartLauncher.waitFor(() -> detail.findViewById(R.id.complete_view).isShown()));
            StartLauncher.tap(detail.findViewById(R.id.complete_view));
            StartLauncher.tap(ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_txt_sure));
            assertTrue(StartLauncher.waitFor(() -> "8".equals(StubServer.text(order, "Status"))));
            assertEquals("15", StubServer.text(restore.request, "MntStatus"));
        } finally {
            order.addProperty("Status", 11);
        }
    }

    /**
     * The close form of a work order: a picture picked from the album and then deleted in the
     * doodle screen, with no reason typed, leaves Send off; the order stays ongoing.
     */
    @Test
    public void workOrderCloseWithItsOnlyPictureDeletedSendsNothing() throws Exception {
        JsonObject order = server.find("mntOrders", "MOID", "MO1");
        try (Restore restore = new Restore("MI1")) {
            StartLauncher start = new StartLauncher();
            Activity detail = openOrder(start, "WO-0001");
            assertTrue(StartLauncher.waitFor(() -> detail.findViewById(R.id.cancel_view).isShown()));
            StartLauncher.tap(detail.findViewById(R.id.cancel_view));
            Activity close = start.next(OrderCloseActivity.class);
            // The add cell, "album", the picker's answer; the doodle screen opens on the picture.
            StartLauncher.tapRow(close.findViewById(R.id.task_chat_send_gridview), 0);
            ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.photo_list_view);
            StartLauncher.tapText(choices, ((TextView) choices.getAdapter().getView(1, null, choices).findViewById(R.id.customer_dialog_item_txt)).getText().toString());
            Activity picker = start.next(PictureSelectorActivity.class);
            File photo = new File(close.getCacheDir(), "door.png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            LocalMedia media = new LocalMedia();
            media.setPath(photo.getPath());
            ArrayList<LocalMedia> picked = new ArrayList<>();
            picked.add(media);
            shadowOf(close).receiveResult(picker.getIntent(), Activity.RESULT_OK,
                    new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
            Activity doodle = start.next(PictureDoodleActivity.class);
            StartLauncher.tap(doodle.findViewById(R.id.picture_doodle_delete));
            StartLauncher.back(doodle, close);
            StartLauncher.tap(close.findViewById(R.id.addissue_txt_save));
            StartLauncher.drain();
            assertEquals("11", StubServer.text(order, "Status"));
        } finally {
            order.addProperty("Status", 11);
        }
    }

    /** The orders tab's more filter: the order number typed narrows the work orders to that order. */
    @Test
    public void workOrderFilterNarrowsTheList() throws Exception {
        try (Restore restore = new Restore("MI1")) {
            StartLauncher start = new StartLauncher();
            Activity mnt = MaintenanceJobsTest.openMaintenance(start);
            StartLauncher.tap(mnt.findViewById(R.id.right_tv));
            start.shows(mnt, "WO-0002");
            // the tab's first loads all answered (a late one replaces the filtered list)
            StartLauncher.drain();
            View orders = ((FragmentActivity) mnt).getSupportFragmentManager().findFragmentByTag(OrderListFragment.class.getName()).getView();
            assertTrue(StartLauncher.rowTexts(orders).contains("WO-0001"));
            StartLauncher.tap(orders.findViewById(R.id.text_filter_hint));
            Activity filter = start.next(OrderMoreScreenActivity.class);
            ((EditText) filter.findViewById(R.id.order_num_tv)).setText("0002");
            StartLauncher.scrollTap(filter.findViewById(R.id.tv_save));
            MaintenanceJobsTest.back(filter, mnt);
            assertTrue(StartLauncher.waitFor(() -> !StartLauncher.rowTexts(orders).contains("WO-0001")
                    && StartLauncher.rowTexts(orders).contains("WO-0002")));
            // The order's vendor shows beside its label.
            assertEquals(top(StartLauncher.withText(orders, mnt.getString(com.syrevel.rpsdk.R.string.supplier))), top(StartLauncher.withText(orders, "Shopfit Partners")));
        }
    }

    /** The order detail's leave-message form keeps the comment with the work order; its messages show it. */
    @Test
    public void workOrderCommentIsKept() throws Exception {
        try (Restore restore = new Restore("MI1")) {
            StartLauncher start = new StartLauncher();
            Activity order = openOrder(start, "WO-0001");
            assertTrue(StartLauncher.waitFor(() -> order.findViewById(R.id.leave_msg_view).isShown()));
            StartLauncher.tap(order.findViewById(R.id.leave_msg_view));
            reason(order, "Vendor comes on Thursday morning");
            assertTrue(StartLauncher.waitFor(() -> server.where("mntTracks", "IssueID", "MO1").toString().contains("Vendor comes on Thursday morning")));
            lists(order, "Vendor comes on Thursday morning");
        }
    }

    /** An order's requests open the cost record of a request, which keeps the cost and finish time typed. */
    @Test
    public void workOrderCostRecordIsKept() throws Exception {
        try (Restore restore = new Restore("MI1")) {
            Activity cost = costRecord(new StartLauncher());
            ((TextView) cost.findViewById(R.id.maintenance_finish_date_tv)).setText("2026-12-14 10:00");
            ((EditText) cost.findViewById(R.id.cost_of_et)).setText("350");
            StartLauncher.idle();
            StartLauncher.tap(cost.findViewById(R.id.tv_commit));
            assertTrue(StartLauncher.waitFor(() -> server.find("mntCostRecords", "MRDID", "MI1") != null));
            assertEquals("350", StubServer.text(server.find("mntCostRecords", "MRDID", "MI1"), "Cost"));
        } finally {
            server.table("mntCostRecords").remove(server.find("mntCostRecords", "MRDID", "MI1"));
        }
    }

    /**
     * The cost record's details switched on: a detail begun with its decimal point (".", then ".5")
     * counts in the cost once it is a number (the lone point stopped the app).
     */
    @Test
    public void costRecordDetailBegunWithItsPointAddsUp() throws Exception {
        try (Restore restore = new Restore("MI1")) {
            Activity cost = costRecord(new StartLauncher());
            StartLauncher.scrollTap(cost.findViewById(R.id.complete_sv));
            EditText detail = cost.findViewById(R.id.detail1_et);
            assertTrue(detail.isShown());
            assertEquals("0", detail.getText().toString());
            detail.setText("");
            detail.append(".");
            detail.append("5");
            assertEquals("0.5", ((EditText) cost.findViewById(R.id.cost_of_et)).getText().toString());
        }
    }

    /**
     * A new cost record on a slow network: the currency row tapped before the lists are in opens the
     * currency picker, and the business category still gets its default (it opened a picker too).
     */
    @Test
    public void costRecordCurrencyTappedBeforeTheListsCome() throws Exception {
        StubServer.Endpoint categories = server.endpoint("StoreMntNew/GetBusinessCategorys");
        CountDownLatch slow = new CountDownLatch(1);
        server.on("StoreMntNew/GetBusinessCategorys", c -> {
            slow.await(20, TimeUnit.SECONDS);
            return categories.answer(c);
        });
        try (Restore restore = new Restore("MI1")) {
            Activity cost;
            try {
                cost = costRecord(new StartLauncher());
                StartLauncher.tap(cost.findViewById(R.id.choose_price_type_tv));
            } finally {
                slow.countDown();
                server.on("StoreMntNew/GetBusinessCategorys", categories);
            }
            StartLauncher.drain();
            assertEquals("Lighting", ((TextView) cost.findViewById(R.id.repair_business_tv)).getText().toString());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(StartLauncher.rowTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("CNY"));
        }
    }

    /** Work order WO-0001 › its requests › the cost record of its request. */
    private static Activity costRecord(StartLauncher start) throws Exception {
        Activity order = openOrder(start, "WO-0001");
        start.shows(order, "Rail Supply Ltd.");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        StartLauncher.tap(order.findViewById(R.id.apply_order_view));
        Activity requests = start.next(ApplyOrderActivity.class);
        start.shows(requests, "Ceiling lamp flickers");
        StartLauncher.tap(requests.findViewById(R.id.cost_recode_tv));
        return start.next(CostRecordActivity.class);
    }

    /** Opens work order WO-0001's quotation from the order's messages. */
    private Activity openQuotation(StartLauncher start) throws Exception {
        Activity order = openOrder(start, "WO-0001");
        assertTrue(StartLauncher.waitFor(() -> order.findViewById(R.id.submit_view) != null && order.findViewById(R.id.submit_view).isShown()));
        StartLauncher.tap(order.findViewById(R.id.submit_view));
        Activity report = start.next(ReportLookActivity.class);
        start.shows(report, "Replace the lamp driver and both tubes");
        return report;
    }

    /** The vendor's quotation on a work order opens from the order's messages; agreeing to it is kept with it. */
    @Test
    public void workOrderQuotationIsAgreed() throws Exception {
        JsonObject quotation = server.find("mntTracks", "MTID", "MTQ1");
        String memo = StubServer.text(quotation, "Memo");
        try (Restore restore = new Restore("MI1")) {
            StartLauncher start = new StartLauncher();
            Activity report = openQuotation(start);
            StartLauncher.tap(report.findViewById(R.id.complete_view));
            assertTrue(StartLauncher.waitFor(() -> StubServer.text(quotation, "Memo").contains("\"UserId\":\"u1\"")));
            assertTrue(StubServer.text(quotation, "Memo").contains("\"IsAgree\":true"));
            // The user who agreed shows among its people, the agreement mark on the portrait.
            assertTrue(StartLauncher.waitFor(() -> report.findViewById(R.id.sure_iv) != null && report.findViewById(R.id.sure_iv).getWidth() > 0));
        } finally {
            quotation.addProperty("Memo", memo);
        }
    }

    /** The vendor's quotation on a work order, not agreed: the reason form's picture grid offers the picture sources on its add cell. */
    @Test
    public void workOrderQuotationNotAgreedOffersPictures() throws Exception {
        try (Restore restore = new Restore("MI1")) {
            StartLauncher start = new StartLauncher();
            Activity report = openQuotation(start);
            StartLauncher.tap(report.findViewById(R.id.cancel_view));
            Activity reason = start.next(ReportCloseActivity.class);
            StartLauncher.tapRow(reason.findViewById(R.id.task_chat_send_gridview), 0);
            assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.photo_list_view) != null);
        }
    }

    /**
     * The home's remind icon lists the user's own requests in progress; urging the one chosen
     * stamps it with the time and a count, and the home goes back to the whole list.
     */
    @Test
    public void remindUrgesTheChosenRequest() throws Exception {
        try (Restore restore = new Restore("MI2")) {
            StartLauncher start = new StartLauncher();
            Activity mnt = MaintenanceJobsTest.openMaintenance(start);
            View home = mnt.getWindow().getDecorView();
            assertTrue(StartLauncher.waitFor(() -> list(home, "Ceiling lamp flickers") != null));
            assertTrue(StartLauncher.waitFor(() -> mnt.findViewById(R.id.mnt_act_main_iv_toremind).isShown()));
            StartLauncher.tap(mnt.findViewById(R.id.mnt_act_main_iv_toremind));
            // Another user's request is not the user's to urge.
            assertTrue(StartLauncher.waitFor(() -> list(home, "Ceiling lamp flickers") == null));
            StartLauncher.tap(StartLauncher.scrolledTo(list(home, "Fitting room door sticks"), "Fitting room door sticks").findViewById(R.id.mnt_act_main_lv_item_iv_urge));
            StartLauncher.tap(mnt.findViewById(R.id.mnt_act_main_rl_remind));
            StartLauncher.tap(ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_txt_sure));
            assertTrue(StartLauncher.waitFor(() -> "1".equals(StubServer.text(restore.request, "RemindCount"))));
            assertTrue(StubServer.text(restore.request, "RemindDate").startsWith(StubServer.now().substring(0, 10)));
            assertTrue(StartLauncher.waitFor(() -> list(home, "Ceiling lamp flickers") != null));
            assertEquals("", StubServer.text(server.find("mntRequests", "IssueID", "MI4"), "RemindCount"));
        } finally {
            server.find("mntRequests", "IssueID", "MI2").remove("RemindCount");
            server.find("mntRequests", "IssueID", "MI2").remove("RemindDate");
        }
    }

    /**
     * The acceptance form sends the check of the props marked passed, with its scores and finish
     * time: the prop request is done and leaves the acceptance list.
     */
    @Test
    public void acceptanceFormFinishesTheRequest() throws Exception {
        try (Restore restore = new Restore("MA1")) {
            // Acceptance is right 21 (1 << 27).
            restore.user.addProperty("MntRights", (1 << 20) - 1 | 1 << 27);
            StartLauncher start = new StartLauncher();
            Activity mnt = MaintenanceJobsTest.openMaintenance(start);
            TextView accept = mnt.findViewById(R.id.mnt_accept_tv);
            assertTrue(StartLauncher.waitFor(() -> accept.getText().toString().endsWith("(1)")));
            StartLauncher.tap(accept);
            Activity acceptance = start.next(ApplyAcceptActivity.class);
            start.shows(acceptance, "Shoe stand");
            StartLauncher.tap(acceptance.findViewById(R.id.all_pass_tv));
            start.shows(acceptance, ": 1");
            StartLauncher.tap(acceptance.findViewById(R.id.mnt_act_maintainapplycheck_tv_nextstep));
            Activity form = start.next(MntAcceptActivity.class);
            ((TextView) form.findViewById(R.id.mnt_act_maintainapplydetails_tv_update_date)).setText("2026-12-14 10:00");
            ((RatingBar) form.findViewById(R.id.mnt_act_maintainapplydetails_rb__maintain_quality)).setRating(4);
            ((RatingBar) form.findViewById(R.id.mnt_act_maintainapplydetails_rb_maintain_speed)).setRating(5);
            StartLauncher.tap(form.findViewById(R.id.save_tv));
            assertTrue(StartLauncher.waitFor(() -> "10".equals(StubServer.text(restore.request, "MntStatus"))));
            String memo = StubServer.text(server.find("mntTracks", "IssueID", "MA1"), "Memo");
            assertTrue(memo, memo.contains("\"Score\":4") && memo.contains("\"Score1\":5"));
            assertTrue(StartLauncher.waitFor(form::isFinishing));
            MaintenanceJobsTest.back(form, acceptance);
            assertTrue(StartLauncher.waitFor(() -> !StartLauncher.rowTexts(acceptance).contains("Shoe stand")));
        }
    }

    /** Long press on my own comment on a repair request offers Delete: the comment is gone from the request and its detail. */
    @Test
    public void myCommentOnARepairRequestIsDeleted() throws Exception {
        deletesMyComment("MI1", "Ceiling lamp flickers");
    }

    /** The same on a prop request's detail. */
    @Test
    public void myCommentOnAPropRequestIsDeleted() throws Exception {
        deletesMyComment("MI4", "Hanger rail");
    }

    /** A colleague's comment is not mine to delete: its long press offers only Copy. */
    @Test
    public void aColleaguesCommentOffersNoDelete() throws Exception {
        try (Restore restore = new Restore("MI1")) {
            server.table("mntTracks").add(comment("MI1", "u2", "Lamp ordered from the vendor"));
            StartLauncher start = new StartLauncher();
            Activity detail = openRequest(start, "Ceiling lamp flickers");
            lists(detail, "Lamp ordered from the vendor");
            StartLauncher.hold(message(detail, "Lamp ordered from the vendor"));
            String offered = StartLauncher.rowTexts(dialogList());
            assertTrue(offered, offered.contains("Copy") && !offered.contains("Delete"));
        }
    }

    /** The worker link of the "worker sent" entry of a repair request opens the worker's card. */
    @Test
    public void workerLinkOpensTheWorkersCard() throws Exception {
        try (Restore restore = new Restore("MI1")) {
            StartLauncher start = new StartLauncher();
            Activity detail = openRequest(start, "Ceiling lamp flickers");
            lists(detail, "Sam Fixer");
            ListView messages = detail.findViewById(R.id.mnt_act_repairapplydetails_lv_message);
            StartLauncher.tap(link(messages, R.id.work_view));
            Activity worker = start.next(com.syrevel.retailplus.WorksMessageActivity.class);
            start.shows(worker, "Sam Fixer");
            start.shows(worker, "555 0170");
            start.shows(worker, "Lighting crew");
        }
    }

    /**
     * The home's verify entry counts the requests to verify and lists them by store. A request's
     * vendor row offers the company's vendors of its category (and of the categories above it); the
     * one picked and the status "send single" make the store's work order with that vendor. The
     * request's detail then reads its stages and its order line in words, each label clear of the next.
     */
    @Test
    public void verifyVendorPickedGetsTheWorkOrder() throws Exception {
        int orders = server.table("mntOrders").size();
        try (Restore restore = new Restore("MI1")) {
            restore.request.addProperty("MntStatus", 1);
            StartLauncher start = new StartLauncher();
            Activity check = verifyList(start, MaintenanceJobsTest.openMaintenance(start));
            lists(check, "Harbour Street");
            lists(check, "Ceiling lamp flickers");
            StartLauncher.scrollTap(control(check, R.id.mnt_act_maintainapplycheck_lv_item_sub_maintain_item_rl_supplier));
            assertTrue(StartLauncher.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && StartLauncher.rowTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Bright Electric")));
            assertTrue(!StartLauncher.rowTexts(dialogList()).contains("Rail Supply Ltd."));
            StartLauncher.tapRow(dialogList(), "Bright Electric");
            StartLauncher.scrollTap(control(check, R.id.mnt_act_maintainapplycheck_lv_item_sub_maintain_item_rl_status));
            StartLauncher.tapRow(dialogList(), "Send single");
            StartLauncher.tap(check.findViewById(R.id.mnt_act_maintainapplycheck_tv_nextstep));
            Activity preview = start.next(OrderPreviewActivity.class);
            TextView submit = preview.findViewById(R.id.mnt_act_orderpreview_tv_submit);
            assertEquals(0xFFFFFFFF, submit.getCurrentTextColor());
            // The order block and its request show above Submit, the priority beside its label.
            for (String text : new String[] {"Order 1", "Harbour Street", "Bright Electric", "Ceiling lamp flickers", "Urgent"}) {
                assertTrue(text, bottom(StartLauncher.withText(preview.getWindow().getDecorView(), text)) <= top(submit));
            }
            TextView priority = StartLauncher.containing(preview.getWindow().getDecorView(), "Priority");
            assertEquals(top(priority), top(StartLauncher.withText(preview.getWindow().getDecorView(), "Urgent")));
            StartLauncher.tap(submit);
            assertTrue(StartLauncher.waitFor(() -> "13".equals(StubServer.text(restore.request, "MntStatus"))));
            JsonObject order = server.find("mntOrders", "MOID", StubServer.text(restore.request, "MOID"));
            assertEquals("V3", StubServer.text(order, "VendorID"));
            assertEquals("S2", StubServer.text(order, "StoreID"));
            // Back on the home (the app's own return), the request's detail reads its stages and its order in words.
            Activity home = start.next(com.zenvovio.retailplus.mnt.activity.MainActivity.class);
            assertTrue(StartLauncher.waitFor(() -> list(home.getWindow().getDecorView(), "Ceiling lamp flickers") != null));
            StartLauncher.tapRow(list(home.getWindow().getDecorView(), "Ceiling lamp flickers"), "Ceiling lamp flickers");
            Activity detail = start.next(MaintainApplyDetailsActivity.class);
            String line = "approved the request, vendor: Bright Electric, order code: " + StubServer.text(order, "MOCode");
            lists(detail, line);
            stagesApart(detail, "Approved", "To receive");
        } finally {
            JsonObject r = server.find("mntRequests", "IssueID", "MI1");
            r.addProperty("MOID", "MO1");
            r.remove("VendorID");
            r.remove("VendorName");
            while (server.table("mntOrders").size() > orders) server.table("mntOrders").remove(orders);
        }
    }

    /**
     * The verify list's prop tab: a prop request's vendor row offers the prop's vendors with their stock, the one
     * picked and "send single" show Next step; by store the request counts at the prop's unit price (80 x 2), and
     * the preview totals the order so; Submit makes the store's prop order with that vendor.
     */
    @Test
    public void verifyPropVendorPickedGetsThePropOrder() throws Exception {
        int orders = server.table("mntOrders").size();
        JsonObject request = com.google.gson.JsonParser.parseString("{\"IssueID\":\"MIV1\",\"RequestID\":\"MRV1\",\"RequestType\":0,"
                + "\"StoreID\":\"S2\",\"UserId\":\"u2\",\"CategoryID\":\"PC21\",\"Category\":\"Display / Stands / Shoe stands\",\"PropID\":\"PP2\","
                + "\"ItemName\":\"Shoe stand\",\"ApplyCount\":2,\"ApplyReason\":\"Worn\",\"MntStatus\":1,\"Priority\":\"1\",\"AddDate\":\"" + StubServer.now() + "\"}").getAsJsonObject();
        server.table("mntRequests").add(request);
        try (Restore restore = new Restore("MIV1")) {
            restore.user.addProperty("MntRights", (1 << 20) - 1 | 1 << 28); // and the prices' right (28)
            StartLauncher start = new StartLauncher();
            Activity mnt = MaintenanceJobsTest.openMaintenance(start);
            TextView verify = mnt.findViewById(R.id.mnt_send_single_tv);
            assertTrue(StartLauncher.waitFor(() -> verify.getText().toString().contains("(1)")));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            StartLauncher.tap(verify);
            Activity check = start.next(ApplyCheckActivity.class);
            StartLauncher.touch(check.findViewById(R.id.right_tv));
            View tab = ((FragmentActivity) check).getSupportFragmentManager().findFragmentByTag(PropApplyCheckFragment.class.getName()).getView();
            lists(check, "Shoe stand");
            StartLauncher.touch(control(check, R.id.mnt_act_maintainapplycheck_lv_item_sub_prop_item_rl_supplier));
            // the vendors' dialog, not the progress box shown while the vendors are fetched
            assertTrue(StartLauncher.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.customer_dialog_lvi) != null));
            assertTrue(StartLauncher.rowTexts(dialogList()).contains("Rail Supply Ltd.\n(3)"));
            StartLauncher.tapRow(dialogList(), "Rail Supply Ltd.");
            StartLauncher.touch(control(check, R.id.mnt_act_maintainapplycheck_lv_item_sub_prop_item_rl_status));
            StartLauncher.tapRow(dialogList(), "Send single");
            StartLauncher.touch(tab.findViewById(R.id.store_type_iv));
            assertTrue(StartLauncher.waitFor(() -> StartLauncher.rowTexts(tab.findViewById(R.id.expandable_list_view)).contains("Harbour Street")));
            assertEquals("160.0", ((TextView) tab.findViewById(R.id.approval_price_tv)).getText().toString());
            StartLauncher.touch(check.findViewById(R.id.mnt_act_maintainapplycheck_tv_nextstep));
            Activity preview = start.next(OrderPreviewActivity.class);
            TextView total = ((View) StartLauncher.containing(preview.getWindow().getDecorView(), "Total price").getParent()).findViewById(R.id.total_price_tv);
            TextView submit = preview.findViewById(R.id.mnt_act_orderpreview_tv_submit);
            assertTrue(total.isShown());
            assertEquals("160", total.getText().toString());
            StartLauncher.touch(submit);
            assertTrue(StartLauncher.waitFor(() -> "13".equals(StubServer.text(request, "MntStatus"))));
            JsonObject order = server.find("mntOrders", "MOID", StubServer.text(request, "MOID"));
            assertEquals("V1 S2 false", StubServer.text(order, "VendorID") + " " + StubServer.text(order, "StoreID") + " " + StubServer.text(order, "IsMnt"));
        } finally {
            server.table("mntRequests").remove(request);
            while (server.table("mntOrders").size() > orders) server.table("mntOrders").remove(orders);
        }
    }

    /** The warranty switch of a request to verify is kept with the request and shows so when the list opens again. */
    @Test
    public void verifyWarrantySwitchIsKept() throws Exception {
        try (Restore restore = new Restore("MI1")) {
            restore.request.addProperty("MntStatus", 1);
            StartLauncher start = new StartLauncher();
            Activity mnt = MaintenanceJobsTest.openMaintenance(start);
            Activity check = verifyList(start, mnt);
            assertEquals(com.syrevel.rpsdk.R.drawable.icon_no_choose_me, icon(check));
            StartLauncher.scrollTap(control(check, R.id.layout_warranty_period));
            assertTrue(StartLauncher.waitFor(() -> "1".equals(StubServer.text(restore.request, "IsWarrantyPeriod"))));
            check.finish();
            Activity again = verifyList(start, mnt);
            assertEquals(com.syrevel.rpsdk.R.drawable.icon_choose_me, icon(again));
        } finally {
            server.find("mntRequests", "IssueID", "MI1").remove("IsWarrantyPeriod");
        }
    }

    /**
     * The verify list's repeat mark of a request whose store asked for its category lately (East
     * Mall's shelves, a pair only the stored requests make) lists the store's requests of that
     * category of the last 30 days, not an older one.
     */
    @Test
    public void verifyRepeatMarkListsTheRecentRequests() throws Exception {
        Runnable keep = StartLauncher.keep();
        try (Restore restore = new Restore("MI1")) {
            MaintenanceJobsTest.addRequest("Shelf bracket bent", "S1", "C3", 1);
            MaintenanceJobsTest.addRequest("Shelf edge split", "S1", "C3", 5).addProperty("MntStatus", 10);
            MaintenanceJobsTest.addRequest("Shelf pin missing", "S1", "C3", 40).addProperty("MntStatus", 10);
            StartLauncher start = new StartLauncher();
            Activity check = verifyList(start, MaintenanceJobsTest.openMaintenance(start));
            StartLauncher.scrollTap(control(check, R.id.mnt_act_maintainapplycheck_lv_item_sub_maintain_item_tv_duplicate));
            assertTrue(StartLauncher.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && StartLauncher.rowTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Shelf edge split")));
            String listed = StartLauncher.rowTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            assertTrue(listed, listed.contains("Fittings/Shelves/Shelf") && listed.contains("Shelf bracket bent"));
            assertTrue(listed, !listed.contains("Shelf pin missing"));
        } finally {
            keep.run();
        }
    }

    /**
     * The orders tab's fittings (props) order opens its detail: its vendor, store and the count of
     * its prop requests, which list the requests with their props.
     */
    @Test
    public void propOrderDetailListsItsRequests() throws Exception {
        try (Restore restore = new Restore("MI5")) {
            StartLauncher start = new StartLauncher();
            Activity order = openOrder(start, "WO-0002");
            start.shows(order, "Shopfit Partners");
            start.shows(order, "East Mall");
            assertEquals("1", ((TextView) order.findViewById(R.id.apply_order_tv)).getText().toString());
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            StartLauncher.tap(order.findViewById(R.id.apply_order_view));
            Activity requests = start.next(ApplyOrderActivity.class);
            lists(requests, "Hanger rail");
            lists(requests, "Display / Rails");
        }
    }

    /** The approvals' prop tab shows each prop request with its prop's unit price and the subtotal of the count to approve. */
    @Test
    public void approvalsListShowsThePropsPrice() throws Exception {
        JsonObject request = com.google.gson.JsonParser.parseString("{\"IssueID\":\"MIP1\",\"RequestID\":\"MRP1\",\"RequestType\":0,"
                + "\"StoreID\":\"S1\",\"UserId\":\"u2\",\"CategoryID\":\"PC21\",\"Category\":\"Display / Stands / Shoe stands\",\"PropID\":\"PP2\","
                + "\"ItemName\":\"Shoe stand\",\"ApplyCount\":3,\"ApplyReason\":\"Worn\",\"MntStatus\":16,\"Priority\":\"1\",\"AddDate\":\"" + StubServer.now() + "\"}").getAsJsonObject();
        JsonObject link = com.google.gson.JsonParser.parseString("{\"ApprovalId\":\"APP1\",\"Code\":\"prop_request\",\"SourceId\":\"MIP1\"}").getAsJsonObject();
        JsonObject approval = com.google.gson.JsonParser.parseString("{\"ApprovalId\":\"APP1\",\"ApproverId\":\"u1\",\"Status\":0}").getAsJsonObject();
        server.table("mntRequests").add(request);
        server.table("approvalLinks").add(link);
        server.table("approvals").add(approval);
        try (Restore restore = new Restore("MI2")) {
            StartLauncher start = new StartLauncher();
            Activity approvals = openApprovals(start);
            StartLauncher.tap(approvals.findViewById(R.id.right_tv));
            lists(approvals, "Shoe stand");
            // Unit price 80 (the prop's), subtotal 80 x 3.
            String shown = StartLauncher.rowTexts(approvals);
            assertTrue(shown, shown.contains("\n80\n") && shown.contains("\n240\n"));
        } finally {
            server.table("mntRequests").remove(request);
            server.table("approvalLinks").remove(link);
            server.table("approvals").remove(approval);
        }
    }

    /**
     * Long press on my own comment (a track the user left) on the request's detail, then Delete:
     * the comment is gone from the request and its detail.
     */
    private static void deletesMyComment(String issueId, String item) throws Exception {
        try (Restore restore = new Restore(issueId)) {
            JsonObject mine = comment(issueId, "u1", "Bring a spare cover");
            server.table("mntTracks").add(mine);
            StartLauncher start = new StartLauncher();
            Activity detail = openRequest(start, item);
            lists(detail, "Bring a spare cover");
            StartLauncher.hold(message(detail, "Bring a spare cover"));
            StartLauncher.tapRow(dialogList(), "Delete");
            assertTrue(StartLauncher.waitFor(() -> server.find("mntTracks", "MTID", StubServer.text(mine, "MTID")) == null));
            assertTrue(StartLauncher.waitFor(() -> !StartLauncher.rowTexts(detail).contains("Bring a spare cover")));
        }
    }

    /** A comment (track of type 1) of a user on a request, as the comment form keeps it. */
    private static JsonObject comment(String issueId, String userId, String text) {
        JsonObject memo = new JsonObject();
        memo.addProperty("Remark", text);
        memo.add("UserList", new com.google.gson.JsonArray());
        memo.add("Files", new com.google.gson.JsonArray());
        JsonObject t = new JsonObject();
        t.addProperty("MTID", "MTC" + server.table("mntTracks").size());
        t.addProperty("IssueID", issueId);
        t.addProperty("UserId", userId);
        t.addProperty("AddDate", StubServer.now());
        t.addProperty("MessageType", 1);
        t.addProperty("Memo", memo.toString());
        return t;
    }

    /** The shown link (id) of the first message that has one, the list scrolled to it as a user does. */
    private static View link(ListView messages, int id) {
        int at = -1;
        for (int i = 0; i < messages.getAdapter().getCount() && at < 0; i++) {
            View link = messages.getAdapter().getView(i, null, messages).findViewById(id);
            if (link != null && link.getVisibility() == View.VISIBLE) at = i;
        }
        assertTrue(at >= 0);
        messages.setSelection(at);
        StartLauncher.idle();
        return messages.getChildAt(at - messages.getFirstVisiblePosition()).findViewById(id);
    }

    /** The shown message of the detail that shows text, the list scrolled to it as a finger swipes. */
    private static View message(Activity detail, String text) {
        return StartLauncher.withText(StartLauncher.scrolledTo(detail.findViewById(R.id.mnt_act_repairapplydetails_lv_message), text), text);
    }

    /** Opens the verify list from the maintenance home once it counts a request to verify. */
    private static Activity verifyList(StartLauncher start, Activity mnt) throws Exception {
        TextView verify = mnt.findViewById(R.id.mnt_send_single_tv);
        assertTrue(StartLauncher.waitFor(() -> verify.getText().toString().contains("(1)")));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        StartLauncher.tap(verify);
        Activity check = start.next(ApplyCheckActivity.class);
        assertTrue(StartLauncher.waitFor(() -> view(check.getWindow().getDecorView(), R.id.layout_warranty_period, View::hasOnClickListeners) != null));
        return check;
    }

    /** The drawable the verify list's warranty mark shows. */
    private static int icon(Activity check) {
        View mark = view(check.getWindow().getDecorView(), R.id.tv_image, v -> ((android.widget.ImageView) v).getDrawable() != null);
        return shadowOf(((android.widget.ImageView) mark).getDrawable()).getCreatedFromResId();
    }

    /** The first view under v with this id that the test holds for the real one (drafted rows repeat ids). */
    static View view(View v, int id, java.util.function.Predicate<View> real) {
        if (v.getId() == id && real.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = view(((ViewGroup) v).getChildAt(i), id, real);
            if (found != null) return found;
        }
        return null;
    }

    /** The control with this id of the verify list's request row (the one that listens). */
    private static View control(Activity check, int id) {
        View v = view(check.getWindow().getDecorView(), id, View::hasOnClickListeners);
        assertTrue(v != null);
        return v;
    }

    /** Signs in with every maintenance right, opens the maintenance home and taps the request's row. */
    private static Activity openRequest(StartLauncher start, String item) throws Exception {
        Activity mnt = MaintenanceJobsTest.openMaintenance(start);
        assertTrue(StartLauncher.waitFor(() -> list(mnt.getWindow().getDecorView(), item) != null));
        StartLauncher.tapRow(list(mnt.getWindow().getDecorView(), item), item);
        return start.next();
    }

    /** Opens the maintenance home and there its approvals. */
    static Activity openApprovals(StartLauncher start) throws Exception {
        Activity mnt = MaintenanceJobsTest.openMaintenance(start);
        assertTrue(StartLauncher.waitFor(() -> mnt.findViewById(R.id.mnt_approval_tv).isShown()));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        StartLauncher.tap(mnt.findViewById(R.id.mnt_approval_tv));
        return start.next(ApprovalActivity.class);
    }

    /** Opens the maintenance home's orders tab and there the work order code. */
    private static Activity openOrder(StartLauncher start, String code) throws Exception {
        Activity mnt = MaintenanceJobsTest.openMaintenance(start);
        StartLauncher.tap(mnt.findViewById(R.id.right_tv));
        start.shows(mnt, code);
        StartLauncher.tapRow(list(mnt.getWindow().getDecorView(), code), code);
        return start.next(OrderDetailActivity.class);
    }

    /** The shown list of the home's tabs (requests, and work orders with their right) whose rows show text. */
    static ListView list(View v, String text) {
        if (v.getId() == R.id.mnt_act_main_lv_events && v.isShown() && ((ListView) v).getAdapter() != null
                && StartLauncher.rowTexts(v).contains(text)) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = list(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits until the screen, its lists' rows included, shows text. */
    private static void lists(Activity screen, String text) throws Exception {
        StartLauncher.waitFor(() -> StartLauncher.rowTexts(screen).contains(text));
        assertTrue(text + " not in:\n" + StartLauncher.rowTexts(screen), StartLauncher.rowTexts(screen).contains(text));
    }

    /**
     * The detail's first two stage labels read first and second, the first ending left of where the second begins,
     * and each of the four stage labels lies within the screen (the widths are the drawn ones under NATIVE graphics only).
     */
    private static void stagesApart(Activity detail, String first, String second) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // the labels go under their circles
        TextView one = detail.findViewById(R.id.mnt_act_repairapplydetails_lv_head_tv_circle1);
        TextView two = detail.findViewById(R.id.mnt_act_repairapplydetails_lv_head_tv_circle2);
        assertEquals(first, one.getText().toString());
        assertEquals(second, two.getText().toString());
        int[] at1 = new int[2], at2 = new int[2];
        one.getLocationOnScreen(at1);
        two.getLocationOnScreen(at2);
        assertTrue(at1[0] + one.getWidth() + " ran into " + at2[0], at1[0] + one.getWidth() < at2[0]);
        int width = detail.getWindow().getDecorView().getWidth();
        for (int id : new int[]{R.id.mnt_act_repairapplydetails_lv_head_tv_circle1, R.id.mnt_act_repairapplydetails_lv_head_tv_circle2,
                R.id.mnt_act_repairapplydetails_lv_head_tv_circle3, R.id.mnt_act_repairapplydetails_lv_head_tv_circle4}) {
            TextView label = detail.findViewById(id);
            int[] at = new int[2];
            label.getLocationOnScreen(at);
            assertTrue(label.getText() + " at " + at[0] + ".." + (at[0] + label.getWidth()) + " of " + width,
                    at[0] >= 0 && at[0] + label.getWidth() <= width);
        }
    }

    /** Where v's top lies in its window. */
    static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    /** Where v's bottom lies in its window; v must have a size. */
    static int bottom(View v) {
        assertTrue(v.getHeight() > 0);
        return top(v) + v.getHeight();
    }

    /** The rows of the action dialog shown last. */
    private static ListView dialogList() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog.findViewById(R.id.customer_dialog_lvi);
    }

    /** Types text into the reason form the screen shows and saves it. */
    private static void reason(Activity screen, String text) throws Exception {
        assertTrue(StartLauncher.waitFor(() -> screen.findViewById(R.id.addissue_edttxt_title) != null));
        ((EditText) screen.findViewById(R.id.addissue_edttxt_title)).setText(text);
        StartLauncher.idle();
        StartLauncher.tap(screen.findViewById(R.id.addissue_txt_save));
        StartLauncher.idle();
    }

    /**
     * Gives the demo user every maintenance right and, when closed, puts back the user's rights and
     * the request's status and drops the tracks added to it.
     */
    static final class Restore implements AutoCloseable {
        private final StubServer server = StartLauncher.server();
        final JsonObject request;
        private final JsonObject user = server.find("users", "UserId", "u1");
        private final String rights = StubServer.text(user, "MntRights");
        private final String status;
        private final int tracks = server.table("mntTracks").size();

        Restore(String issueId) throws java.io.IOException {
            request = server.find("mntRequests", "IssueID", issueId);
            status = StubServer.text(request, "MntStatus");
            user.addProperty("MntRights", (1 << 20) - 1);
        }

        @Override
        public void close() {
            user.addProperty("MntRights", Long.parseLong(rights));
            request.addProperty("MntStatus", Integer.parseInt(status));
            while (server.table("mntTracks").size() > tracks) server.table("mntTracks").remove(tracks);
        }
    }
}

