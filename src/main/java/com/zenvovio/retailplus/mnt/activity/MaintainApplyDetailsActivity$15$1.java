/*
 * Callback of the add-issue fragment that either saves a comment on the current issue or resets
 * the remind selection when the user cancels. When the network is available, save collects the
 * selected related and email users. It sends an add-person request for related users not yet among
 * mMTNUserRelatedPersons, shows a progress fragment tagged "commitIssueComment", and commits the
 * comment. The activity keeps each request's UUID so that MaintainApplyDetailsActivity$15$1$1 and
 * $15$1$2 can recognise their replies.
 */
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

class MaintainApplyDetailsActivity$15$1 implements AddIssueFragment.Callback {
    final MaintainApplyDetailsActivity$15 listener;

    MaintainApplyDetailsActivity$15$1(MaintainApplyDetailsActivity$15 listener) {
        this.listener = listener;
    }

    @Override
    public void save(IssueModel bean) {
        // Without a network nothing is sent, and only a no-internet toast appears.
        if (SDKUtil.isNetworkAvailable(this.listener.activity)) {
            List<MTNUser> remindRelatedUsers = new ArrayList<>();
            List<MTNUser> remindEmailUsers = new ArrayList<>();
            // Only users with the selected flag set are sent. The activity's remind lists are not
            // changed here.
            for (MTNUser mtnUser : this.listener.activity.mRemindRelatedUsers) {
                if (mtnUser.isSelected()) {
                    remindRelatedUsers.add(mtnUser);
                }
            }
            for (MTNUser mtnUser2 : this.listener.activity.mRemindEmailUsers) {
                if (mtnUser2.isSelected()) {
                    remindEmailUsers.add(mtnUser2);
                }
            }
            // Keeps the selected related users that mMTNUserRelatedPersons does not contain. For
            // example, with A and B selected and A already present, only B goes to addIssuePerson.
            // Email users are sent there in full.
            List<MTNUser> remindDiffUsers = new ArrayList<>();
            for (MTNUser mtnUser3 : remindRelatedUsers) {
                if (!this.listener.activity.mMTNUserRelatedPersons.contains(mtnUser3)) {
                    remindDiffUsers.add(mtnUser3);
                }
            }
            // The add-person request goes out first with its own handler and UUID. Its handler
            // does not touch the progress fragment shown below.
            this.listener.activity.UUID_addPerson = new MaintenanceService().addIssuePerson(this.listener.activity, this.listener.activity.mMTNIssueDetail.getId(), 1, remindDiffUsers, remindEmailUsers, new MaintainApplyDetailsActivity$15$1$1(this));
            RPProgressFragment progressFragment = new RPProgressFragment();
            // The tag must match the one MaintainApplyDetailsActivity$15$1$2 looks up to dismiss
            // this fragment when the comment reply arrives.
            progressFragment.show(this.listener.activity.getFragmentManager(), "commitIssueComment");
            // The comment gets every selected related user, not only the new ones, plus media and
            // text from bean. It uses the owner ID from HttpUtil and the issue ID mMTNIssueId
            // rather than the detail's getId().
            this.listener.activity.UUID_commitIssueComment = new MaintenanceService().commitIssueComment(this.listener.activity, HttpUtil.getOwnerId(this.listener.activity), this.listener.activity.mMTNIssueId, 1, bean.getMediaList(), remindRelatedUsers, remindEmailUsers, bean.getComment().getComment(), new MaintainApplyDetailsActivity$15$1$2(this));
            return;
        }
        Toast.makeText(this.listener.activity, this.listener.activity.getResources().getString(R.string.network_error_no_internet), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cancle() {
        // Undoes the remind selection so the next comment starts with none chosen. It hides every
        // special portrait, clears each related person's select-changed flag, empties all three
        // remind lists, and restores the plain remind label.
        Iterator iterator = this.listener.activity.mSpecialProtraits.iterator();
        while (iterator.hasNext()) {
            ((ImageView) iterator.next()).setVisibility(android.view.View.GONE);
        }
        for (Iterator iterator1 = this.listener.activity.mMTNUserRelatedPersons.iterator(); iterator1.hasNext();) {
            MTNUser commentRelatedPerson = (MTNUser) iterator1.next();
            commentRelatedPerson.setSelectChanged(false);
        }
        this.listener.activity.mRemindAllUsers.clear();
        this.listener.activity.mRemindRelatedUsers.clear();
        this.listener.activity.mRemindEmailUsers.clear();
        this.listener.activity.mTvRemindAmount.setVisibility(android.view.View.GONE);
        this.listener.activity.mTvLeftBracket.setVisibility(android.view.View.GONE);
        this.listener.activity.mTvRightBracket.setVisibility(android.view.View.GONE);
        this.listener.activity.mTvRemind.setVisibility(android.view.View.VISIBLE);
    }
}
