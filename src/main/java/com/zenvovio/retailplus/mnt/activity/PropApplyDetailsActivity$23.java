/*
 * Handles the click that opens the message-input form over this activity's details layout. It
 * first detaches the activity's shared mViewAtSpecialRemind view from any parent, then, if the
 * loaded issue has at least one user, rebuilds the reminder lists from the related and email
 * persons, marks them selected and shows their portraits. Finally it adds an AddIssueFragment to
 * the back stack, passing that view, a callback built from this listener and two localized
 * strings.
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

class PropApplyDetailsActivity$23 implements View.OnClickListener {
    final PropApplyDetailsActivity activity;

    PropApplyDetailsActivity$23(PropApplyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // Detaching the view first leaves it without a parent when it is handed to the fragment
        // below.
        if (this.activity.mViewAtSpecialRemind.getParent() != null) {
            ((ViewGroup) this.activity.mViewAtSpecialRemind.getParent()).removeView(this.activity.mViewAtSpecialRemind);
        }
        // With no issue detail, or with a null or empty user list, the reminder lists are left as
        // they were and only the fragment is opened.
        if (!(this.activity.mMTNIssueDetail == null || this.activity.mMTNIssueDetail.getUsers() == null || this.activity.mMTNIssueDetail.getUsers().size() <= 0)) {
            // The new lists copy the references, so the users in mMTNUserRelatedPersons and
            // mMTNUserEmailPersons are the same objects that get marked selected below.
            this.activity.mRemindRelatedUsers = new ArrayList();
            if (this.activity.mMTNUserRelatedPersons != null) {
                this.activity.mRemindRelatedUsers.addAll(this.activity.mMTNUserRelatedPersons);
            }
            this.activity.mRemindEmailUsers = new ArrayList();
            if (this.activity.mMTNUserEmailPersons != null) {
                this.activity.mRemindEmailUsers.addAll(this.activity.mMTNUserEmailPersons);
            }
            for (MTNUser user : this.activity.mRemindRelatedUsers) {
                user.setSelected(true);
            }
            for (MTNUser user2 : this.activity.mRemindEmailUsers) {
                user2.setSelected(true);
            }
            // mRemindAllUsers is cleared before refilling, so clicking again does not duplicate
            // entries; related users come first, then email users.
            this.activity.mRemindAllUsers.clear();
            this.activity.mRemindAllUsers.addAll(this.activity.mRemindRelatedUsers);
            this.activity.mRemindAllUsers.addAll(this.activity.mRemindEmailUsers);
            List<MTNUser> selectedList = new ArrayList();
            for (MTNUser user3 : this.activity.mRemindAllUsers) {
                if (user3.isSelected()) {
                    selectedList.add(user3);
                }
            }
            // Only users whose isSelected() is true get portraits; after the loops above that is
            // every entry in mRemindAllUsers.
            this.activity.showPortraits(selectedList);
        }
        FragmentTransaction ft = this.activity.getFragmentManager().beginTransaction();
        ft.add(com.syrevel.retailplus.R.id.mnt_act_repairapplydetails_rl_totoal, new AddIssueFragment(1, true, true, true, true, true, 9, false, this.activity.getString(R.string.call_done), 1, new PropApplyDetailsActivity$23$1(this), this.activity.mViewAtSpecialRemind, this.activity.getString(R.string.input_message_content))).addToBackStack(null);
        // commitAllowingStateLoss lets the transaction go through even after the activity has
        // saved its state, at the cost of losing it on restore; addToBackStack(null) lets Back
        // remove the fragment.
        ft.commitAllowingStateLoss();
    }
}
