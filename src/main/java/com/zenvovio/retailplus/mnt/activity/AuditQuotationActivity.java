package com.zenvovio.retailplus.mnt.activity;

import android.app.DialogFragment;
import android.os.Message;
import android.widget.Toast;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.retailplus.net.HandlerHolder;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.syrevel.retailplus.R;

import java.util.HashMap;

/**
 * The quotation review of a repair request ("MTNIssueId"), whose first action group is the send
 * group (RA/RP/RR): the single-issue approval screen, filled once the request's detail is loaded.
 * Hold and refuse end with RESULT_OK, which makes the detail page reload.
 */
public class AuditQuotationActivity extends MaintainApprovalActivity {

    private String UUID_getRepairIssueDetail;
    private final HandlerHolder repairIssueDetailHandler = new HandlerHolder(this);

    @Override
    public void initData() {
        super.initData();
        if (mtnIssueDetail == null) {
            new RPProgressFragment().show(getFragmentManager(), "getRepairIssueDetail_pg");
            UUID_getRepairIssueDetail = new MaintenanceService().getRepairIssueDetail(this,
                    getIntent().getStringExtra("MTNIssueId"), HttpUtil.getOwnerId(this), repairIssueDetailHandler);
        }
    }

    /**
     * The buttons work on the loaded issue, so they are wired only once it is there.
     */
    @Override
    public void addAction() {
        if (mtnIssueDetail != null) {
            super.addAction();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (!msg.getTarget().equals(repairIssueDetailHandler)) {
            return super.handleMessage(msg);
        }
        // A reply that could not be parsed comes with no obj.
        HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
        if (map == null || UUID_getRepairIssueDetail.equals(map.get("UUID"))) {
            DialogFragment progress = (DialogFragment) getFragmentManager().findFragmentByTag("getRepairIssueDetail_pg");
            if (progress != null && progress.getDialog() != null && progress.getDialog().isShowing()) {
                progress.dismissAllowingStateLoss();
            }
            if (msg.what == 0 && map != null) {
                getIntent().putExtra("MTNIssueDetail", (MTNRepairIssueDetail) map.get("DATA"));
                super.initData();
                super.addAction();
            } else {
                Toast.makeText(this, map != null ? String.valueOf(map.get("DATA"))
                        : getString(R.string.submit_failure), Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }
}
