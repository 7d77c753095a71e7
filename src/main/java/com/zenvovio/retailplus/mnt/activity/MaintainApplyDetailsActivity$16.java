package com.zenvovio.retailplus.mnt.activity;

import android.app.FragmentTransaction;
import android.view.View;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNUser;
import com.zenvovio.retailplus.mnt.fragment.SpecialRemindFragment;
import com.zenvovio.util.SingleClick;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.List;

class MaintainApplyDetailsActivity$16 implements View.OnClickListener {
    final MaintainApplyDetailsActivity activity;

    MaintainApplyDetailsActivity$16(MaintainApplyDetailsActivity activity) {
        this.activity = activity;
    }

    @SingleClick
    public void onClick(View v) {
        // Empty remind lists are filled from the related and email persons, so the picker
        // opens with those defaults.
        if (this.activity.mRemindRelatedUsers.size() == 0) {
            this.activity.mRemindRelatedUsers.addAll(this.activity.mMTNUserRelatedPersons);
        }
        if (this.activity.mRemindEmailUsers.size() == 0) {
            this.activity.mRemindEmailUsers.addAll(this.activity.mMTNUserEmailPersons);
        }
        FragmentTransaction fragmentTransaction = this.activity.getFragmentManager().beginTransaction();
        // The picker's result replaces both remind lists.
        fragmentTransaction.add(R.id.mnt_act_repairapplydetails_rl_totoal, new SpecialRemindFragment((relatedUsers, emailUsers) -> onRemindUsersSelected(relatedUsers, emailUsers), 1));
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    // Takes over the users picked in the remind dialog and shows the selected ones.
    private void onRemindUsersSelected(List<MTNUser> relatedUsers, List<MTNUser> emailUsers) {
        // The picked lists are stored as they come. mRemindAllUsers is rebuilt as related users
        // followed by email users, and only users still marked selected get portraits.
        this.activity.mRemindRelatedUsers = relatedUsers;
        this.activity.mRemindEmailUsers = emailUsers;
        this.activity.mRemindAllUsers.clear();
        this.activity.mRemindAllUsers.addAll(this.activity.mRemindRelatedUsers);
        this.activity.mRemindAllUsers.addAll(this.activity.mRemindEmailUsers);
        List<MTNUser> selectList = new ArrayList();
        for (MTNUser user : this.activity.mRemindAllUsers) {
            if (user.isSelected()) {
                selectList.add(user);
            }
        }
        this.activity.showPortraits(selectList);
    }
}
