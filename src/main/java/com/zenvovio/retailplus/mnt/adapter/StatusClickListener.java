/*
 * Opens the status menu (send, hold, refuse) for rows of either ApplyCheckSubMaintainAdapter or
 * MaintainApplyCheckStoreAdapter. The store constructor wraps a nested Store listener, and onClick
 * hands off to it first. "Send" marks the issue verified and adds its id to the host's pass list.
 * "Hold" and "refuse" finish immediately when the status is already 2 or 11. Otherwise they open
 * an AddIssueFragment reason form whose callback sends the request and whose handler updates the
 * row. Store repeats the same flow with its own private callback and handler classes bound to the
 * store adapter's fields.
 */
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
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.widget.addissue.IssueModel;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import java.util.HashMap;

class StatusClickListener implements View.OnClickListener {
    final ApplyCheckSubMaintainAdapter adapter;
    final ApplyCheckSubMaintainAdapter.Holder holder;
    final MTNRepairIssueDetail detail;

    /** The row of MaintainApplyCheckStoreAdapter, handled by Store; null for the sub-adapter's rows. */
    private final View.OnClickListener store;

    /**
     * Sub-adapter constructor. The store field stays null, so onClick uses adapter and holder
     * directly.
     */
    StatusClickListener(ApplyCheckSubMaintainAdapter adapter, ApplyCheckSubMaintainAdapter.Holder holder, MTNRepairIssueDetail detail) {
        this.adapter = adapter;
        this.holder = holder;
        this.detail = detail;
        this.store = null;
    }

    /**
     * Store-adapter constructor. adapter and holder are null, so onClick must hand off to Store
     * before it touches them.
     */
    StatusClickListener(MaintainApplyCheckStoreAdapter adapter, MaintainApplyCheckStoreAdapter.LevelHolder2 holder, MTNRepairIssueDetail mtnRepairIssueDetail) {
        this.adapter = null;
        this.holder = null;
        this.detail = mtnRepairIssueDetail;
        this.store = new Store(adapter, holder, mtnRepairIssueDetail);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // This hand-off has to come first; past this point, holder and adapter are dereferenced.
        if (store != null) {
            store.onClick(view);
            return;
        }

        // A row whose trimmed status text equals the refused string opens no menu.
        if (holder.tvStatus.getText().toString().trim().equals(adapter.mContext.getString(R.string.refused))) {
            return;
        }
        List<String> mStringList = new ArrayList<>();
        // Labels are added only when the user has right RIGHTS_MNT0004. The three actions and
        // three icons are added regardless.
        boolean rightState = (new UserService()).hasRight(adapter.mContext, 0, null, MTNInts.RIGHTS_MNT0004);
        if (rightState) {
            // Index 0, 1 and 2 must stay aligned across the label, action and icon lists: send,
            // hold, refuse.
            mStringList.add(0, adapter.mContext.getString(R.string.mnt_send_single));
            mStringList.add(1, adapter.mContext.getString(R.string.hold));
            mStringList.add(2, adapter.mContext.getString(R.string.refused));
        }


        List<View.OnClickListener> mListenerList = new ArrayList<>();
        // Send: the row turns green, the issue is marked verified and its id is added to the
        // host's pass list. showNextStep then shows or hides the next-step view.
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
        // Hold with status already 2: the row goes straight to orange "hold", the menu is
        // dismissed, the issue becomes unverified and its id leaves the pass list. No request is
        // sent. Any other status opens the hold reason form instead.
        mListenerList.add(1, (v) -> {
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
                // The form is added into the host's container mnt_act_repairapplycheck_ll_total,
                // so that view must exist in the host layout. It goes onto the back stack, so Back
                // removes it, and commitAllowingStateLoss lets the commit go through even after
                // the activity state is saved.
                FragmentTransaction ft = ((FragmentActivity) adapter.mContext).getFragmentManager().beginTransaction();
                AddIssueFragment fragment;
                // Outside Store, IndefiniteReasonCallback names the package class, which takes
                // this listener and reaches the sub-adapter through it.
                fragment = new AddIssueFragment(1, true, true, true, true, false, 9, false, "", 0,
                        new IndefiniteReasonCallback(this, detail, holder), null, adapter.mContext.getString(R.string.input_indefinite_reason));
                ft.add(com.syrevel.retailplus.R.id.mnt_act_repairapplycheck_ll_total, fragment);
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
            }
        });
        // Refuse with status already 11 only closes the menu. Any other status opens the refuse
        // reason form, whose RefuseReasonCallback posts the "RR" request.
        mListenerList.add(2, (v) -> {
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

        // The icons follow the same index order as the labels and actions: tick, undetermined,
        // cross.
        List<Integer> mImageList = new ArrayList<>();
        mImageList.add(0, R.drawable.icon_bm_greentick);
        mImageList.add(1, R.drawable.icon_bm_undetermined);
        mImageList.add(2, R.drawable.icon_bm_redcross);


        // The new dialog is stored on the adapter so the hold and refuse actions can dismiss it.
        adapter.mDialogStatus = new CustomerDialog(adapter.mContext, com.syrevel.retailplus.R.style.customer_dialog, mStringList, mListenerList, mImageList, null);
        adapter.mDialogStatus.show();


    }

    /**
     * Status menu for rows of MaintainApplyCheckStoreAdapter, using its LevelHolder2 views and
     * that adapter's mContext, mDialogStatus, request-id fields and showNextStep. Its private
     * nested callback and handler classes shadow the package classes of the same names inside
     * Store.
     */
    static class Store implements View.OnClickListener {
        final MTNRepairIssueDetail mtnRepairIssueDetail;
        final MaintainApplyCheckStoreAdapter.LevelHolder2 holder;
        final MaintainApplyCheckStoreAdapter adapter;

            @SingleClick
            @Override
            public void onClick(View v) {
                // The same refused-text guard as the sub-adapter path: a refused row opens no
                // menu.
                if(!holder.tvStatus.getText().toString().trim().equals(adapter.mContext.getString(com.syrevel.rpsdk.R.string.refused))) {

                    List<String> dataList = new ArrayList<String>();

                    // Labels are added only with right RIGHTS_MNT0004, while the three listeners
                    // and icons below are always added.
                    if (new UserService().hasRight(adapter.mContext, 0,
                            null, MTNInts.RIGHTS_MNT0004)) {
                        dataList.add(0, adapter.mContext.getString(com.syrevel.rpsdk.R.string.mnt_send_single));
                        dataList.add(1, adapter.mContext.getString(com.syrevel.rpsdk.R.string.hold));
                        dataList.add(2, adapter.mContext.getString(com.syrevel.rpsdk.R.string.refused));
                    }

                    List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();

                    // The anonymous listeners only pass this row's holder and issue to the private
                    // helpers, in the same send, hold, refuse order.
                    listeners.add(0, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            setVerifiedStatus(holder, mtnRepairIssueDetail, v);

                        }
                    });
                    listeners.add(1,new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            setHoldStatus(mtnRepairIssueDetail,holder,v);

                        }
                    });
                    listeners.add(2, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {


                            setRefusedStatus(mtnRepairIssueDetail,holder,v);

                        }
                    });


                    List<Integer> mIntStatus = new ArrayList<Integer>();
                    mIntStatus.add(0, R.drawable.icon_bm_greentick);
                    mIntStatus.add(1, R.drawable.icon_bm_undetermined);
                    mIntStatus.add(2, R.drawable.icon_bm_redcross);

                    // The dialog is stored on the store adapter, where setHoldStatus and
                    // setRefusedStatus dismiss it.
                    adapter.mDialogStatus = new CustomerDialog(
                            adapter.mContext, com.syrevel.retailplus.R.style.customer_dialog,
                            dataList, listeners, mIntStatus, null);
                    adapter.mDialogStatus.show();
                }
            }
        /**
         * Keeps the store adapter, row holder and issue that every helper and nested callback
         * reads.
         */
        Store(MaintainApplyCheckStoreAdapter adapter, MaintainApplyCheckStoreAdapter.LevelHolder2 holder, MTNRepairIssueDetail mtnRepairIssueDetail) {
            super();
            this.adapter = adapter;
            this.mtnRepairIssueDetail = mtnRepairIssueDetail;
            this.holder = holder;
        }
        /**
         * Marks the row green and the issue verified, adds its id to the host's pass list, then
         * updates the next-step view.
         */
        private void setVerifiedStatus(MaintainApplyCheckStoreAdapter.LevelHolder2 holder, MTNRepairIssueDetail mtnRepairIssueDetail, View v) {
            holder.tvStatus.setText(adapter.mContext.getString(com.syrevel.rpsdk.R.string.mnt_send_single));
            holder.ivStatus.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_whitedown);
            holder.rlStatus.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_green);
            mtnRepairIssueDetail.setVerified(true);
            if (adapter.mContext instanceof MaintainApplyCheckActivity) {
                ((MaintainApplyCheckActivity) adapter.mContext).getmPassIds().add(mtnRepairIssueDetail.getId());
            } else if (adapter.mContext instanceof ApplyCheckActivity) {
                ((ApplyCheckActivity) adapter.mContext).getMntPassIds().add(mtnRepairIssueDetail.getId());
            }

            adapter.showNextStep();
        }

        /**
         * Any status other than 2 opens the hold reason form. Status 2 applies the hold look
         * directly, closes the menu, unverifies the issue and removes its id from the pass list.
         */
        private void setHoldStatus(MTNRepairIssueDetail mtnRepairIssueDetail, MaintainApplyCheckStoreAdapter.LevelHolder2 holder, View v) {
            if (mtnRepairIssueDetail.getStatus() != 2) {
                FragmentTransaction ft = ((FragmentActivity)adapter.mContext).getFragmentManager().beginTransaction();
                // Inside Store, this name resolves to the private nested IndefiniteReasonCallback,
                // not the package class, because the member class shadows it.
                AddIssueFragment addIssueFragment = new AddIssueFragment(
                        1, true, true, true, true, false,
                        9, false, "", 0, new IndefiniteReasonCallback(
                        mtnRepairIssueDetail, holder),null,adapter.mContext.getString(com.syrevel.rpsdk.R.string.input_indefinite_reason));
                ft.add(com.syrevel.retailplus.R.id.mnt_act_repairapplycheck_ll_total, addIssueFragment);
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
            } else {
                holder.tvStatus.setText(adapter.mContext.getString(com.syrevel.rpsdk.R.string.hold));
                holder.ivStatus.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_whitedown);
                holder.rlStatus.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_orange);
                adapter.mDialogStatus.dismiss();
                mtnRepairIssueDetail.setVerified(false);
                if (adapter.mContext instanceof MaintainApplyCheckActivity) {
                    ((MaintainApplyCheckActivity) adapter.mContext).getmPassIds().remove(mtnRepairIssueDetail.getId());
                } else if (adapter.mContext instanceof ApplyCheckActivity) {
                    ((ApplyCheckActivity) adapter.mContext).getMntPassIds().remove(mtnRepairIssueDetail.getId());
                }

                adapter.showNextStep();
            }
        }


        /**
         * Any status other than 11 opens the refuse reason form. Status 11 only closes the menu.
         */
        private void setRefusedStatus(MTNRepairIssueDetail mtnRepairIssueDetail, MaintainApplyCheckStoreAdapter.LevelHolder2 holder, View v) {
            if (mtnRepairIssueDetail.getStatus() != 11) {
                FragmentTransaction ft2 = ((FragmentActivity) adapter.mContext)
                        .getFragmentManager().beginTransaction();

                AddIssueFragment addIssueFragment2 = new AddIssueFragment(
                        1, true, true, true, true, false,
                        9, false, "", 0, new RefuseReasonCallback(
                        mtnRepairIssueDetail, holder), null, adapter.mContext.getString(com.syrevel.rpsdk.R.string.input_refuse_reason));
                ft2.add(
                        com.syrevel.retailplus.R.id.mnt_act_repairapplycheck_ll_total, addIssueFragment2);
                ft2.addToBackStack(null);
                ft2.commitAllowingStateLoss();
            } else {
                adapter.mDialogStatus.dismiss();
            }
        }

        /**
         * Store's version of the refusal callback. It sends type "RR" with the form's comment and
         * media, and records the id in the store adapter's UUID_setIssueStatus.
         */
        private class RefuseReasonCallback implements AddIssueFragment.Callback {
            // 拒绝原因
            final MTNRepairIssueDetail mtnRepairIssueDetail;

            final MaintainApplyCheckStoreAdapter.LevelHolder2 holder;

            @Override
            public void save(IssueModel issueModel) {
                // The fragment manager is taken before the network check, so the context must be
                // an Activity.
                FragmentManager fragmentManager = ((Activity) adapter.mContext).getFragmentManager();
                if (!SDKUtil.isNetworkAvailable(adapter.mContext)) {
                    Toast.makeText(
                            adapter.mContext,
                            adapter.mContext.getResources().getString(
                                    R.string.network_error_no_internet),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                new RPProgressFragment().show(
                        fragmentManager,
                        "setIssueStatus_refuse");
                // The handler built here is Store's nested RefuseStatusHandler, which reads the
                // holder and issue through this callback.
                adapter.UUID_setIssueStatus = new MaintenanceService().setIssueStatus(
                        adapter.mContext,
                        mtnRepairIssueDetail.getId(),
                        1,
                        "RR",
                        issueModel.getComment().getComment(), issueModel.getMediaList(),
                        "",
                        -1,
                        -1,
                        -1,
                        new RefuseStatusHandler(this,
                                fragmentManager));
            }

            @Override
            public void cancle() {
            }

            RefuseReasonCallback(MTNRepairIssueDetail mtnRepairIssueDetail, MaintainApplyCheckStoreAdapter.LevelHolder2 holder) {
                this.mtnRepairIssueDetail = mtnRepairIssueDetail;
                this.holder = holder;
            }
        }
        /**
         * Store's version of the hold callback. It sends type "RP" and records the id in the store
         * adapter's UUID_setIssueStatus_indefinite.
         */
        private class IndefiniteReasonCallback implements  AddIssueFragment.Callback {
            // 延期原因
            final MTNRepairIssueDetail mtnRepairIssueDetail;

            final MaintainApplyCheckStoreAdapter.LevelHolder2 holder;

            @Override
            public void save(IssueModel issueModel) {
                // 延期原因评论
                List mImageModels;
                // An empty list stands in when the form returns no media, so the service always
                // gets a list.
                if(issueModel.getMediaList()!=null){
                    mImageModels=issueModel.getMediaList();
                }else {
                    mImageModels=new ArrayList<>();
                }


                // With no network, the method toasts and returns before the progress fragment or
                // the request.
                if (!SDKUtil.isNetworkAvailable(adapter.mContext)) {
                    Toast.makeText(
                            adapter.mContext,
                            adapter.mContext.getResources().getString(
                                    R.string.network_error_no_internet),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                FragmentManager fragmentManager = ((Activity) adapter.mContext).getFragmentManager();

                new RPProgressFragment().show(
                        fragmentManager,
                        "setIssueStatus_indefinite");
                // The nested handler takes only the fragment manager. As an inner class, it
                // reaches this callback's issue and holder through its enclosing instance.
                adapter.UUID_setIssueStatus_indefinite = new MaintenanceService().setIssueStatus(
                        adapter.mContext,
                        mtnRepairIssueDetail.getId(),
                        1,
                        "RP",
                        issueModel.getComment().getComment(),
                        mImageModels,
                        "",
                        -1,
                        -1,
                        -1,
                        new IndefiniteStatusHandler(fragmentManager));
            }

            @Override
            public void cancle() {

            }

            IndefiniteReasonCallback(MTNRepairIssueDetail mtnRepairIssueDetail, MaintainApplyCheckStoreAdapter.LevelHolder2 holder) {
                this.mtnRepairIssueDetail = mtnRepairIssueDetail;

                this.holder = holder;
            }
            /**
             * Handles the hold reply for a store row. It acts only when the map's "UUID" matches
             * the store adapter's latest hold id, and ignores msg.what values other than 0 and -1.
             */
            private class IndefiniteStatusHandler extends Handler {

                final FragmentManager manager;

                @Override
                public void handleMessage(Message msg) {
                    DialogFragment dialog;
                    HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;

                    if (map.get("UUID").equals(adapter.UUID_setIssueStatus_indefinite)) {
                        switch (msg.what) {
                            // On failure, it shows a toast and dismisses the
                            // "setIssueStatus_indefinite" progress fragment if its dialog is
                            // showing.
                            case -1: // 操作失败
                                Toast.makeText(adapter.mContext,
                                        adapter.mContext.getString(com.syrevel.rpsdk.R.string.submit_failure),
                                        Toast.LENGTH_SHORT).show();
                                dialog = (DialogFragment) (manager
                                        .findFragmentByTag("setIssueStatus_indefinite"));
                                if (dialog != null && dialog.getDialog() != null
                                        && dialog.getDialog().isShowing()) {
                                    dialog.dismiss();
                                }
                                break;
                            case 0: // 操作成功
                                Toast.makeText(adapter.mContext,
                                        adapter.mContext.getString(com.syrevel.rpsdk.R.string.submit_success),
                                        Toast.LENGTH_SHORT).show();
                                dialog = (DialogFragment) (manager
                                        .findFragmentByTag("setIssueStatus_indefinite"));
                                if (dialog != null && dialog.getDialog() != null
                                        && dialog.getDialog().isShowing()) {
                                    dialog.dismiss();
                                }

                                // On success, the row turns orange "hold" and the issue gets
                                // status 2. It is then unverified and removed from the pass list
                                // before showNextStep.
                                holder.tvStatus.setText(adapter.mContext.getString(com.syrevel.rpsdk.R.string.hold));
                                holder.ivStatus.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_whitedown);
                                holder.rlStatus.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_orange);
                                mtnRepairIssueDetail.setStatus(2);
                                mtnRepairIssueDetail.setVerified(false);
                                if (adapter.mContext instanceof MaintainApplyCheckActivity) {
                                    ((MaintainApplyCheckActivity) adapter.mContext).getmPassIds().remove(mtnRepairIssueDetail.getId());
                                } else if (adapter.mContext instanceof ApplyCheckActivity) {
                                    ((ApplyCheckActivity) adapter.mContext).getMntPassIds().remove(mtnRepairIssueDetail.getId());
                                }
                                adapter.showNextStep();

                                break;
                            default:
                                break;
                        }
                    }
                }

                IndefiniteStatusHandler(FragmentManager fragmentmanager) {
                    super();
                    manager = fragmentmanager;
                }
            }
        }
        /**
         * Handles the refusal reply for a store row. It reads the issue and holder through the
         * callback that created it, and acts only on a "UUID" matching the store adapter's
         * UUID_setIssueStatus.
         */
        private class RefuseStatusHandler extends Handler {
            final RefuseReasonCallback callback;

            final FragmentManager manager;
            @Override
            public void handleMessage(Message msg) {
                DialogFragment dialog;
                HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
            if (map.get("UUID").equals(adapter.UUID_setIssueStatus)) {
                switch (msg.what) {
                    // On failure, it shows a toast and dismisses the "setIssueStatus_refuse"
                    // progress fragment if its dialog is showing.
                    case -1: // 操作失败
                        Toast.makeText(
                                adapter.mContext,
                                adapter.mContext.getResources().getString(
                                        com.syrevel.rpsdk.R.string.submit_failure),
                                Toast.LENGTH_SHORT).show();
                        dialog = (DialogFragment) (manager
                                .findFragmentByTag("setIssueStatus_refuse"));
                        if (dialog != null && dialog.getDialog() != null
                                && dialog.getDialog().isShowing()) {
                            dialog.dismiss();
                        }
                        break;
                    case 0: // 操作成功
                        Toast.makeText(
                                adapter.mContext,
                                adapter.mContext.getResources().getString(
                                        com.syrevel.rpsdk.R.string.submit_success),
                                Toast.LENGTH_SHORT).show();
                        dialog = (DialogFragment) (manager
                                .findFragmentByTag("setIssueStatus_refuse"));
                        if (dialog != null && dialog.getDialog() != null
                                && dialog.getDialog().isShowing()) {
                            dialog.dismiss();
                        }
                        // On success, the row shows red "refused", which makes the guard in
                        // Store.onClick skip the menu from then on.
                        callback.holder.tvStatus.setText(adapter.mContext.getString(com.syrevel.rpsdk.R.string.refused));
                        callback.holder.ivStatus.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_whitedown);
                        callback.holder.rlStatus.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_red);
                        // Status 11 is the value setRefusedStatus checks, so a second refusal only
                        // closes the menu.
                        callback.mtnRepairIssueDetail.setStatus(11);
                        callback.mtnRepairIssueDetail.setVerified(false);
                        if (adapter.mContext instanceof MaintainApplyCheckActivity) {
                            ((MaintainApplyCheckActivity) adapter.mContext).getmPassIds().remove(callback.mtnRepairIssueDetail.getId());
                        } else if (adapter.mContext instanceof ApplyCheckActivity) {
                            ((ApplyCheckActivity) adapter.mContext).getMntPassIds().remove(callback.mtnRepairIssueDetail.getId());
                        }
                        adapter.showNextStep();
                        break;
                    default:
                        break;
                }
            }
            }

            RefuseStatusHandler(RefuseReasonCallback refusereasoncallback, FragmentManager fragmentmanager) {
                super();
                callback = refusereasoncallback;
                manager = fragmentmanager;
            }
        }
    }
}
