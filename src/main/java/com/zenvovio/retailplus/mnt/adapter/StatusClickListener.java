package com.zenvovio.retailplus.mnt.adapter;

import android.app.FragmentTransaction;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.maintainsdk.constance.MTNInts;
import com.zenvovio.retailplus.mnt.activity.ApplyCheckActivity;
import com.zenvovio.retailplus.mnt.activity.MaintainApplyCheckActivity;
import com.zenvovio.rpsdk.business.user.service.UserService;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.CustomerDialog;
import com.zenvovio.widget.addissue.AddIssueFragment;
import com.syrevel.rpsdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the status picker. Index 0 is send, 1 is hold and 2 is refuse. Labels, listeners and icons
 * are parallel lists that use these indexes.
 */
class StatusClickListener implements View.OnClickListener {
    final ApplyCheckSubMaintainAdapter adapter;
    final ApplyCheckSubMaintainAdapter.Holder holder;
    final MTNRepairIssueDetail detail;

    StatusClickListener(ApplyCheckSubMaintainAdapter adapter, ApplyCheckSubMaintainAdapter.Holder holder, MTNRepairIssueDetail detail) {
        this.adapter = adapter;
        this.holder = holder;
        this.detail = detail;
    }

    @Override
    @SingleClick
    public void onClick(View view) {

        // A row that shows the refused label ignores taps.
        if (holder.tvStatus.getText().toString().trim().equals(adapter.mContext.getString(R.string.refused))) {
            return;
        }
        List<String> mStringList = new ArrayList<>();
        // Labels are added only with right RIGHTS_MNT0004. Listeners and icons are added either
        // way.
        boolean rightState = (new UserService()).hasRight(adapter.mContext, 0, null, MTNInts.RIGHTS_MNT0004);
        if (rightState) {
            mStringList.add(0, adapter.mContext.getString(R.string.mnt_send_single));
            mStringList.add(1, adapter.mContext.getString(R.string.hold));
            mStringList.add(2, adapter.mContext.getString(R.string.refused));
        }


        List<View.OnClickListener> mListenerList = new ArrayList<>();
        // Send marks the row verified and adds its id to the host's pass list. That list controls
        // the next-step button.
        mListenerList.add(0, (v) -> {
            holder.tvStatus.setText(adapter.mContext.getString(R.string.mnt_send_single));
            holder.ivStatus.setImageResource(R.drawable.icon_bm_whitedown);
            holder.rlStatus.setBackgroundResource(R.drawable.bg_allconers5_green);

            detail.setVerified(true);
            if (adapter.mContext instanceof MaintainApplyCheckActivity) {
                ((MaintainApplyCheckActivity) adapter.mContext).getmPassIds().add(detail.getId());

            } else if (adapter.mContext instanceof ApplyCheckActivity) {
                ((ApplyCheckActivity) adapter.mContext).getMntPassIds().add(detail.getId());

            }
            adapter.showNextStep();
        });
        mListenerList.add(1, (v) -> {
            // Hold on an issue already in status 2 only updates the row locally. Otherwise a
            // reason form opens, and IndefiniteReasonCallback submits it.
            if (detail.getStatus() == 2) {
                holder.tvStatus.setText(adapter.mContext.getString(R.string.hold));
                holder.ivStatus.setImageResource(R.drawable.icon_bm_whitedown);
                holder.rlStatus.setBackgroundResource(R.drawable.bg_allconers5_orange);

                adapter.mDialogStatus.dismiss();

                detail.setVerified(false);
                if (adapter.mContext instanceof MaintainApplyCheckActivity) {
                    ((MaintainApplyCheckActivity) adapter.mContext).getmPassIds().remove(detail.getId());

                } else if (adapter.mContext instanceof ApplyCheckActivity) {
                    ((ApplyCheckActivity) adapter.mContext).getMntPassIds().remove(detail.getId());

                }
                adapter.showNextStep();
            } else {
                FragmentTransaction ft = ((FragmentActivity) adapter.mContext).getFragmentManager().beginTransaction();
                AddIssueFragment fragment;
                fragment = new AddIssueFragment(1, true, true, true, true, false, 9, false, "", 0,
                        new IndefiniteReasonCallback(this, detail, holder), null, adapter.mContext.getString(R.string.input_indefinite_reason));
                // The host layout must contain mnt_act_repairapplycheck_ll_total. addToBackStack
                // lets Back close the reason form.
                ft.add(com.syrevel.retailplus.R.id.mnt_act_repairapplycheck_ll_total, fragment);
                ft.addToBackStack(null);
                // commitAllowingStateLoss does not throw after the state is saved, but the
                // transaction can be lost on restore.
                ft.commitAllowingStateLoss();
            }
        });
        mListenerList.add(2, (v) -> {
            // Refuse on an issue already in status 11 only closes the dialog. Otherwise a reason
            // form opens, and RefuseReasonCallback submits it.
            if (detail.getStatus() == 11) {

                adapter.mDialogStatus.dismiss();
            } else {
                FragmentTransaction transaction = ((FragmentActivity) adapter.mContext).getFragmentManager().beginTransaction();
                transaction.add(com.syrevel.retailplus.R.id.mnt_act_repairapplycheck_ll_total, new AddIssueFragment(1, true, true, true, true, false, 9,
                        false, "", 0, new RefuseReasonCallback(this, detail, holder), null, adapter.mContext.getString(R.string.input_refuse_reason)));
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();

            }
        });

        List<Integer> mImageList = new ArrayList<>();
        mImageList.add(0, R.drawable.icon_bm_greentick);
        mImageList.add(1, R.drawable.icon_bm_undetermined);
        mImageList.add(2, R.drawable.icon_bm_redcross);


        adapter.mDialogStatus = new CustomerDialog(adapter.mContext, com.syrevel.retailplus.R.style.customer_dialog, mStringList, mListenerList, mImageList, null);
        adapter.mDialogStatus.show();


    }
}
