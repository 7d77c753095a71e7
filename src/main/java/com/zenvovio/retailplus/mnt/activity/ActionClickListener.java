/*
 * Routes a tap on the issue detail screen's action button by the activity's current issue detail.
 * The first action group's first action code, or the group's type, picks the branch. A branch
 * either adds a redispatch form in place, starts the apply, approval or dispatch screen, or falls
 * back to the activity's action dialog. The redispatch form reports to RedeliverCallback, which
 * posts the status change. Every branch reads and writes the activity's fields directly, so the
 * issue detail must be loaded before a tap arrives.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueMessage;
import com.zenvovio.rpsdk.business.domain.logic.DomainLogic;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.db.po.BaseStorePO;
import com.zenvovio.rpsdk.utils.GsonUtil;
import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.addissue.AddIssueFragment;
import com.syrevel.rpsdk.R;

import java.util.ArrayList;
import java.util.List;

class ActionClickListener implements View.OnClickListener {
    /** MaintainApplyDetailsActivity */
    final MaintainApplyDetailsActivity activity;
    /**
     * 重新派单按钮
     */
    final View.OnClickListener redeliverListener;
    /**
     * These four, like the one above, are only forwarded to activity.setDialog in the fallback
     * branches and are never invoked here.
     */
    final View.OnClickListener acceptanceListener;
    final View.OnClickListener unAcceptanceListener;
    final View.OnClickListener finishListener;
    final View.OnClickListener cancleListener;

    ActionClickListener(MaintainApplyDetailsActivity activity, View.OnClickListener redeliverListener, View.OnClickListener acceptanceListener, View.OnClickListener unAcceptanceListener, View.OnClickListener finishListener, View.OnClickListener cancleListener) {
        this.activity = activity;
        this.redeliverListener = redeliverListener;
        this.acceptanceListener = acceptanceListener;
        this.unAcceptanceListener = unAcceptanceListener;
        this.finishListener = finishListener;
        this.cancleListener = cancleListener;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // Branches are tested in order and only the first match runs. An issue with no action
        // groups does nothing. Every later test reads the first group, and the code tests also
        // read its first action, so that group must hold at least one action.
        if (activity.mMTNIssueDetail.getActionGroups() == null || activity.mMTNIssueDetail.getActionGroups().size() <= 0) {

        } else if (activity.mMTNIssueDetail.getActionGroups().get(0).getActions().get(0).getCode().equalsIgnoreCase("RD")) {

            // Empties the layout holding the evaluation view before the form is added; when the
            // view is detached it has no parent and this step is skipped.
            ViewGroup evalute = (ViewGroup) activity.mViewEvalute.getParent();
            if (evalute != null) {
                evalute.removeAllViewsInLayout();
            }

            FragmentManager fragmentManager = activity.getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // Prefill with the first type 8 message, or with the first type 7 message once a type 9 one comes first
            List<MTNIssueMessage> messages = activity.mMTNIssueDetail.getMessages();
            // dataRemark stays null if no type 8 or 9 message is found, and becomes "" when the
            // chosen remark JSON lacks data_remark. For example, with message types [3, 9, 7] the
            // 9 triggers an inner scan that takes the 7's remark and images; with [8, 9] the 8
            // wins because it comes first.
            String dataRemark = null;
            List<Media> dataList = new ArrayList<>();
            for (MTNIssueMessage m : messages) {
                if (m.getMessageType() == 9) {
                    for (MTNIssueMessage m2 : messages) {
                        if (m2.getMessageType() != 7) {
                            continue;
                        }
                        JsonObject jsonObject = new Gson().fromJson(m2.getMessageMemo().getRemark(), JsonObject.class);
                        dataRemark = GsonUtil.isJsonNotNull("data_remark", jsonObject) ? jsonObject.get("data_remark").getAsString() : "";
                        List<Media> m2Images = m2.getMessageMemo().getImages();
                        if (m2Images != null && m2Images.size() > 0) {
                            dataList.addAll(m2Images);
                        }
                        break;
                    }
                    // This break ends the outer scan even when no type 7 message exists, so a
                    // later type 8 message is never used.
                    break;
                } else if (m.getMessageType() == 8) {
                    JsonObject jsonObject = new Gson().fromJson(m.getMessageMemo().getRemark(), JsonObject.class);
                    dataRemark = GsonUtil.isJsonNotNull("data_remark", jsonObject) ? jsonObject.get("data_remark").getAsString() : "";
                    List<Media> images = m.getMessageMemo().getImages();
                    if (images != null && images.size() > 0) {
                        dataList.addAll(images);
                    }
                    break;
                } else {
                    continue;
                }
            }


            // The form starts with the redispatch prompt and the chosen remark and images; its
            // save goes to RedeliverCallback.
            AddIssueFragment fragmentAddIssue = new AddIssueFragment(1, true, true, true, true, false, 9, false, "", 0, new RedeliverCallback(ActionClickListener.this), null, activity.getString(R.string.input_redispatch_reason), dataRemark, dataList);
            transaction.add(com.syrevel.retailplus.R.id.mnt_act_repairapplydetails_rl_totoal, fragmentAddIssue);
            // The back stack entry lets Back remove the form; commitAllowingStateLoss commits even
            // after the activity's state has been saved.
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();


        } else if (activity.mMTNIssueDetail.getActionGroups().get(0).getActions().get(0).getCode().equalsIgnoreCase("RC")) {
            Intent intent = new Intent(activity, MaintainApplyActivity.class);
            DomainLogic domainLogic = new DomainLogic();
            // The owner id of the locally stored store is set on the issue's store before the
            // issue is passed on; the lookup must find the store, since its result is
            // dereferenced.
            BaseStorePO store = domainLogic.getStoreById(activity, activity.mMTNIssueDetail.getStore().getStoreID());
            StoreVO issueStore = activity.mMTNIssueDetail.getStore();
            issueStore.setOwnerID(store.getOwnerID());
            activity.mMTNIssueDetail.setStore(issueStore);
            if (activity.mMTNIssueDetail != null) {
                // The issue's own id is written into its reference id; the RW branch leaves the
                // reference id as it is.
                activity.mMTNIssueDetail.setRefID(activity.mMTNIssueDetail.getId());
            }
            intent.putExtra("MTNIssueDetail", activity.mMTNIssueDetail);
            // These extras tell the apply screen which branch started it: 1 and 2 here, 2 and 3
            // for RW.
            intent.putExtra("saveType", 1);
            intent.putExtra("sourceType", 2);
            activity.startActivity(intent);
        } else if (activity.mMTNIssueDetail.getActionGroups().get(0).getActions().get(0).getCode().equalsIgnoreCase("RW")) {
            Intent intent = new Intent(activity, MaintainApplyActivity.class);

            DomainLogic domainLogic = new DomainLogic();
            BaseStorePO store = domainLogic.getStoreById(activity, activity.mMTNIssueDetail.getStore().getStoreID());
            StoreVO issueStore = activity.mMTNIssueDetail.getStore();
            issueStore.setOwnerID(store.getOwnerID());
            activity.mMTNIssueDetail.setStore(issueStore);

            intent.putExtra("MTNIssueDetail", activity.mMTNIssueDetail);
            intent.putExtra("saveType", 2);
            intent.putExtra("sourceType", 3);
            activity.startActivity(intent);
        } else if (activity.mMTNIssueDetail.getActionGroups().get(0).getActionGroupType() == 0) {
            // Reached only when the first action code is none of RD, RC or RW; this screen and the
            // dispatch screen share request code 5806.
            Intent intent = new Intent(activity, MaintainApprovalActivity.class);
            intent.putExtra("MTNIssueDetail", activity.mMTNIssueDetail);
            intent.putExtra("Status", activity.approvalStatus);
            activity.startActivityForResult(intent, 5806);
        } else if (activity.mMTNIssueDetail.getActionGroups() == null || activity.mMTNIssueDetail.getActionGroups().size() <= 0) {

        } else if (activity.mMTNIssueDetail.getActionGroups().get(0).getActions().size() == 1) {
            if (activity.mMTNIssueDetail.getActionGroups().get(0).getActions().get(0).getCode().equalsIgnoreCase("DD")) {
                Intent intent = new Intent(activity, DispatchActivity.class);
                intent.putExtra("MRDID", activity.mMTNIssueId);
                activity.startActivityForResult(intent, 5806);
            } else {
                activity.setDialog(redeliverListener, acceptanceListener, unAcceptanceListener, finishListener, cancleListener);
            }
        } else {
            activity.setDialog(redeliverListener, acceptanceListener, unAcceptanceListener, finishListener, cancleListener);
        }

    }
}
