/*
 * Opens the leave-message form. It preselects every person of the loaded order as a remind target
 * and shows their portraits in the shared remind row. It then adds an AddIssueFragment, with a
 * LeaveMessageCallback, over the detail layout and puts it on the back stack.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNUser;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.addissue.AddIssueFragment;
import com.syrevel.rpsdk.R;

import java.util.ArrayList;
import java.util.List;

class LeaveMessageClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    @Override
    @SingleClick
    public void onClick(View v) {
        // The remind row is reused each time the form opens; it must be detached from its earlier
        // parent before the new fragment gets it, since an Android view can have only one parent.
        if (activity.mViewAtSpecialRemind.getParent() != null) {
            ((ViewGroup) activity.mViewAtSpecialRemind.getParent()).removeView(activity.mViewAtSpecialRemind);
        }

        // When the order has no users, the previous remind lists and portraits stay as they are.
        if (activity.userList != null && activity.userList.size() > 0) {
            // Fresh lists mean that later clear() calls leave the order's lists intact, but they
            // hold the same MTNUser objects, so setSelected(true) below also marks those in
            // mMTNUserRelatedPersons and mMTNUserEmailPersons.
            activity.mRemindRelatedUsers = new ArrayList<>();
            if (activity.mMTNUserRelatedPersons != null) {
                activity.mRemindRelatedUsers.addAll(activity.mMTNUserRelatedPersons);
            }

            activity.mRemindEmailUsers = new ArrayList<>();
            if (activity.mMTNUserEmailPersons != null) {
                activity.mRemindEmailUsers.addAll(activity.mMTNUserEmailPersons);
            }

            for (MTNUser mtnUser : activity.mRemindRelatedUsers) {
                mtnUser.setSelected(true);
            }

            for (MTNUser mtnUser : activity.mRemindEmailUsers) {
                mtnUser.setSelected(true);
            }

            activity.mRemindAllUsers.clear();
            activity.mRemindAllUsers.addAll(activity.mRemindRelatedUsers);
            activity.mRemindAllUsers.addAll(activity.mRemindEmailUsers);

            // All users were just selected, so this filter keeps every one; for example, 3 related
            // plus 2 email users show the count 5 and four portraits.
            List<MTNUser> userList = new ArrayList<>();
            for (MTNUser mtnUser : activity.mRemindAllUsers) {
                if (mtnUser.isSelected()) {
                    userList.add(mtnUser);
                }
            }
            activity.showPortraits(userList);
        }
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        AddIssueFragment fragment = null;
        fragment = new AddIssueFragment(1, true, true, true, true, true, 9, false, activity.getString(R.string.call_done), 0, new LeaveMessageCallback(this), activity.mViewAtSpecialRemind, activity.getString(R.string.input_message_content));
        // The form goes into the same container SpecialRemindFragment uses;
        // commitAllowingStateLoss lets the commit run even after the activity state was saved.
        transaction.add(com.syrevel.retailplus.R.id.mnt_act_repairapplydetails_rl_totoal, fragment).addToBackStack(null);
        transaction.commitAllowingStateLoss();

    }

    LeaveMessageClickListener(OrderDetailActivity orderDetailActivity) {
        activity = orderDetailActivity;
    }
}
