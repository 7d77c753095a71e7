package com.zenvovio.retailplus.mnt.activity;

import android.widget.ImageView;
import android.widget.Toast;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNUser;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.widget.addissue.AddIssueFragment;
import com.zenvovio.widget.addissue.IssueModel;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.syrevel.rpsdk.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Callback of the add-issue fragment. Saving sends the selected reminder users and the comment,
 * and cancelling resets the reminder selection.
 */
class MaintainApplyDetailsActivity$15$1 implements AddIssueFragment.Callback {
    final MaintainApplyDetailsActivity$15 this$1;

    MaintainApplyDetailsActivity$15$1(MaintainApplyDetailsActivity$15 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void save(IssueModel bean) {
        // With no network nothing is sent, and only a short toast is shown.
        if (SDKUtil.isNetworkAvailable(this.this$1.this$0)) {
            List<MTNUser> remindRelatedUsers = new ArrayList<>();
            List<MTNUser> remindEmailUsers = new ArrayList<>();
            for (MTNUser mtnUser : this.this$1.this$0.mRemindRelatedUsers) {
                if (mtnUser.isSelected()) {
                    remindRelatedUsers.add(mtnUser);
                }
            }
            for (MTNUser mtnUser2 : this.this$1.this$0.mRemindEmailUsers) {
                if (mtnUser2.isSelected()) {
                    remindEmailUsers.add(mtnUser2);
                }
            }
            List<MTNUser> remindDiffUsers = new ArrayList<>();
            // Only selected related users who are not already related persons are added, so each
            // person is added once. contains relies on MTNUser equality.
            for (MTNUser mtnUser3 : remindRelatedUsers) {
                if (!this.this$1.this$0.mMTNUserRelatedPersons.contains(mtnUser3)) {
                    remindDiffUsers.add(mtnUser3);
                }
            }
            // The returned id is kept so $15$1$1 can tell this request's responses from others.
            this.this$1.this$0.UUID_addPerson = new MaintenanceService().addIssuePerson(this.this$1.this$0, this.this$1.this$0.mMTNIssueDetail.getId(), 1, remindDiffUsers, remindEmailUsers, new MaintainApplyDetailsActivity$15$1$1(this));
            RPProgressFragment progressFragment = new RPProgressFragment();
            // The tag must match the one $15$1$2 looks up, otherwise the progress dialog is never
            // closed.
            progressFragment.show(this.this$1.this$0.getFragmentManager(), "commitIssueComment");
            // The comment still goes to all selected related users, not just the new ones,
            // together with the selected email users.
            this.this$1.this$0.UUID_commitIssueComment = new MaintenanceService().commitIssueComment(this.this$1.this$0, HttpUtil.getOwnerId(this.this$1.this$0), this.this$1.this$0.mMTNIssueId, 1, bean.getMediaList(), remindRelatedUsers, remindEmailUsers, bean.getComment().getComment(), new MaintainApplyDetailsActivity$15$1$2(this));
            return;
        }
        Toast.makeText(this.this$1.this$0, this.this$1.this$0.getResources().getString(R.string.network_error_no_internet), 0).show();
    }

    @Override
    public void cancle() {
        // Cancelling hides every portrait (8 is GONE) and clears the selection-changed flag on all
        // related persons.
        Iterator iterator = this.this$1.this$0.mSpecialProtraits.iterator();
        while (iterator.hasNext()) {
            ((ImageView) iterator.next()).setVisibility(8);
        }
        for (Iterator iterator1 = this.this$1.this$0.mMTNUserRelatedPersons.iterator(); iterator1.hasNext();) {
            MTNUser commentRelatedPerson = (MTNUser) iterator1.next();
            commentRelatedPerson.setSelectChanged(false);
        }
        // All three reminder lists are cleared and the plain remind label is restored, matching
        // the state after a successful commit.
        this.this$1.this$0.mRemindAllUsers.clear();
        this.this$1.this$0.mRemindRelatedUsers.clear();
        this.this$1.this$0.mRemindEmailUsers.clear();
        this.this$1.this$0.mTvRemindAmount.setVisibility(8);
        this.this$1.this$0.mTvLeftBracket.setVisibility(8);
        this.this$1.this$0.mTvRightBracket.setVisibility(8);
        this.this$1.this$0.mTvRemind.setVisibility(0);
    }
}
