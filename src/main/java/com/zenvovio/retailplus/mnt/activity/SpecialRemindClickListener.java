/*
 * Opens SpecialRemindFragment over the detail layout, on the back stack, to choose which persons
 * to remind. Its callback replaces the activity's remind lists with the returned ones, rebuilds
 * mRemindAllUsers and redraws the remind row from the selected users.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.FragmentTransaction;
import android.view.View;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNUser;
import com.zenvovio.retailplus.mnt.fragment.SpecialRemindFragment;
import com.zenvovio.util.SingleClick;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.List;

class SpecialRemindClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    @Override
    @SingleClick
    public void onClick(View v) {
        // Empty remind lists, such as after cancle or a successful comment, are seeded from the
        // order's persons; unlike LeaveMessageClickListener, this does not change their selected
        // flags.
        if (activity.mRemindRelatedUsers.size() == 0) {
            activity.mRemindRelatedUsers.addAll(activity.mMTNUserRelatedPersons);
        }
        if (activity.mRemindEmailUsers.size() == 0) {
            activity.mRemindEmailUsers.addAll(activity.mMTNUserEmailPersons);
        }
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        // The fragment's last argument is 3 when isMnt is true and 2 otherwise, as in the other
        // requests for this order.
        transaction.add(R.id.mnt_act_repairapplydetails_rl_totoal, new SpecialRemindFragment((userList, emailList) -> {
            activity.mRemindRelatedUsers = userList;
            activity.mRemindEmailUsers = emailList;
            activity.mRemindAllUsers.clear();
            activity.mRemindAllUsers.addAll(activity.mRemindRelatedUsers);
            activity.mRemindAllUsers.addAll(activity.mRemindEmailUsers);
            List<MTNUser> selectedUserList = new ArrayList<>();
            for (MTNUser mtnUser : activity.mRemindAllUsers) {
                if (mtnUser.isSelected()) {
                    selectedUserList.add(mtnUser);
                }
            }
            // The count shown covers selected users only; for example, 5 returned users with 2
            // selected show "2".
            activity.showPortraits(selectedUserList);
        }, activity.isMnt ? 3 : 2));
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    SpecialRemindClickListener(OrderDetailActivity orderDetailActivity) {
        activity = orderDetailActivity;
    }
}
