/*
 * Handles a click that opens an AddIssueFragment over the details layout of the owning
 * MaintainApplyDetailsActivity, after first resetting that activity's remind-user state. When the
 * issue detail has users, the related and email persons are copied into fresh remind lists, all
 * marked selected, merged into mRemindAllUsers and shown as portraits. The fragment reports back
 * through two callbacks: rightRemind opens hint dialog 3, and passIssueImage hands the entered
 * text and files to doAgree.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNUser;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.addissue.AddIssueFragment;
import com.syrevel.rpsdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class MaintainApplyDetailsActivity$15 implements View.OnClickListener {
    final MaintainApplyDetailsActivity activity;

    MaintainApplyDetailsActivity$15(MaintainApplyDetailsActivity activity) {
        this.activity = activity;
    }

    @SingleClick
    public void onClick(View v) {
        // A view can have only one parent, so mViewAtSpecialRemind is detached from wherever it
        // sits before it is passed to the new fragment below.
        if (this.activity.mViewAtSpecialRemind.getParent() != null) {
            ((ViewGroup) this.activity.mViewAtSpecialRemind.getParent()).removeView(this.activity.mViewAtSpecialRemind);
        }
        // Runs only when the detail exists and has at least one user; otherwise the remind lists
        // keep their earlier contents and no portraits are redrawn.
        if (this.activity.mMTNIssueDetail != null && this.activity.mMTNIssueDetail.getUsers() != null && this.activity.mMTNIssueDetail.getUsers().size() > 0) {
            this.activity.mRemindRelatedUsers = new ArrayList();
            if (this.activity.mMTNUserRelatedPersons != null) {
                this.activity.mRemindRelatedUsers.addAll(this.activity.mMTNUserRelatedPersons);
            }
            this.activity.mRemindEmailUsers = new ArrayList();
            if (this.activity.mMTNUserEmailPersons != null) {
                this.activity.mRemindEmailUsers.addAll(this.activity.mMTNUserEmailPersons);
            }
            // setSelected changes the shared MTNUser objects, so the users in
            // mMTNUserRelatedPersons and mMTNUserEmailPersons are marked too, because addAll
            // copies references.
            for (MTNUser mtnUser : this.activity.mRemindRelatedUsers) {
                mtnUser.setSelected(true);
            }
            for (MTNUser emailUser : this.activity.mRemindEmailUsers) {
                emailUser.setSelected(true);
            }
            this.activity.mRemindAllUsers.clear();
            this.activity.mRemindAllUsers.addAll(this.activity.mRemindRelatedUsers);
            this.activity.mRemindAllUsers.addAll(this.activity.mRemindEmailUsers);
            // Every user was just marked selected, so this list holds all of mRemindAllUsers: with
            // 2 related and 1 email user, three portraits are shown, and a user in both lists
            // appears twice.
            List<MTNUser> selectList = new ArrayList();
            for (MTNUser user : this.activity.mRemindAllUsers) {
                if (user.isSelected()) {
                    selectList.add(user);
                }
            }
            this.activity.showPortraits(selectList);
        }
        FragmentTransaction fragmentTransaction = this.activity.getFragmentManager().beginTransaction();
        // The layout id comes from the retailplus R class and the strings from the rpsdk R class.
        // The back-stack entry lets Back remove the fragment.
        fragmentTransaction.add(com.syrevel.retailplus.R.id.mnt_act_repairapplydetails_rl_totoal, new AddIssueFragment(1, true, true, true, true, true, 9, false, this.activity.getString(R.string.call_done), 0, new AddIssueFragmentListenerAdapter() {
            public void rightRemind(int type) {
                // Any type of 1 or more opens hint dialog 3. A type of 0 or below is ignored.
                if (type >= 1) {
                    MaintainApplyDetailsActivity$15.this.activity.hintDialog(3);
                }
            }

            public void passIssueImage(List<File> picFiles, List<File> voiceFiles, String str) {
                // The text is joined with the string AddIssueFragment.getVoice builds from the
                // voice files, and doAgree receives both file lists unchanged.
                MaintainApplyDetailsActivity$15.this.activity.doAgree(str + AddIssueFragment.getVoice(voiceFiles), picFiles, voiceFiles);
            }
        }, this.activity.mViewAtSpecialRemind, this.activity.getString(R.string.input_message_content))).addToBackStack(null);
        // Commits even if the activity has already saved its state, so a late click still shows
        // the fragment, though the transaction can be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
