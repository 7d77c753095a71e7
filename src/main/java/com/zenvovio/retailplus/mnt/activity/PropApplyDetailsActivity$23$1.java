/*
 * Callback of the add-issue fragment for the comment flow on the activity. cancle undoes a pending
 * remind selection. save, when the network is up, keeps only selected users and sends an
 * add-person request for selected related users who are not already related, plus the selected
 * email users. It then shows a progress fragment and sends the comment commit. Each request's UUID
 * is stored on the activity so the two handlers act only on their own result.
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

class PropApplyDetailsActivity$23$1 implements AddIssueFragment.Callback {
    final PropApplyDetailsActivity$23 parent;

    PropApplyDetailsActivity$23$1(PropApplyDetailsActivity$23 parent) {
        this.parent = parent;
    }

    /**
     * Hides every special portrait image, sets selectChanged to false on each related person,
     * empties all three remind lists and restores the plain remind label.
     */
    public void cancle() {
        Iterator iterator = parent.activity.mSpecialProtraits.iterator();
        while (iterator.hasNext())
            ((ImageView) iterator.next()).setVisibility(android.view.View.GONE);
        iterator = parent.activity.mMTNUserRelatedPersons.iterator();
        while (iterator.hasNext())
            ((MTNUser) iterator.next()).setSelectChanged(false);
        parent.activity.mRemindAllUsers.clear();
        parent.activity.mRemindRelatedUsers.clear();
        parent.activity.mRemindEmailUsers.clear();
        parent.activity.mTvRemindAmount.setVisibility(android.view.View.GONE);
        parent.activity.mTvLeftBracket.setVisibility(android.view.View.GONE);
        parent.activity.mTvRightBracket.setVisibility(android.view.View.GONE);
        parent.activity.mTvRemind.setVisibility(android.view.View.VISIBLE);
    }

    public void save(IssueModel model) {
        // With no network only a toast is shown and no request is sent.
        if (!SDKUtil.isNetworkAvailable(parent.activity)) {
            Toast.makeText(parent.activity, parent.activity.getResources().getString(R.string.network_error_no_internet), android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: a related remind list of [A selected, B not selected] and an email list of [C
        // selected] give relatedUsers [A] and emailUsers [C].
        ArrayList relatedUsers = new ArrayList();
        ArrayList emailUsers = new ArrayList();
        Iterator iterator = parent.activity.mRemindRelatedUsers.iterator();
        while (iterator.hasNext()) {
            MTNUser user = (MTNUser) iterator.next();
            if (user.isSelected())
                relatedUsers.add(user);
        }
        iterator = parent.activity.mRemindEmailUsers.iterator();
        while (iterator.hasNext()) {
            MTNUser user = (MTNUser) iterator.next();
            if (user.isSelected())
                emailUsers.add(user);
        }
        /*只把尚未是相关人员的用户加为相关人员*/
        ArrayList newRelatedUsers = new ArrayList();
        // Whether a user counts as already related depends on contains, and so on MTNUser
        // equality. If A is already related, newRelatedUsers is empty while the comment below
        // still carries A.
        iterator = relatedUsers.iterator();
        while (iterator.hasNext()) {
            MTNUser user = (MTNUser) iterator.next();
            if (!parent.activity.mMTNUserRelatedPersons.contains(user))
                newRelatedUsers.add(user);
        }
        MaintenanceService addPersonService = new MaintenanceService();
        // The returned UUID is the value PropApplyDetailsActivity$23$1$1 compares against to pick
        // out this request's result.
        parent.activity.UUID_addPerson = addPersonService.addIssuePerson(parent.activity, parent.activity.mMTNIssueDetail.getId(), 0, newRelatedUsers, emailUsers, new PropApplyDetailsActivity$23$1$1(this));

        RPProgressFragment progressFragment = new RPProgressFragment();
        // The tag commitIssueComment is the one the commit handler looks up to dismiss this
        // progress fragment.
        progressFragment.show(parent.activity.getFragmentManager(), "commitIssueComment");
        MaintenanceService maintenanceService = new MaintenanceService();
        // The commit sends the full list of selected related users, not only the new ones,
        // together with the email users, the model's media list and its comment text.
        parent.activity.UUID_commitIssueComment = maintenanceService.commitIssueComment(parent.activity, HttpUtil.getOwnerId(parent.activity), parent.activity.mMTNIssueId, 0, model.getMediaList(), relatedUsers, emailUsers, model.getComment().getComment(), new PropApplyDetailsActivity$23$1$2(this));
    }
}
