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

/**
 * Callback from AddIssueFragment. cancle resets all remind state, and save sends the add-person
 * and comment requests.
 */
class PropApplyDetailsActivity$23$1 implements AddIssueFragment.Callback {
    final PropApplyDetailsActivity$23 parent;

    PropApplyDetailsActivity$23$1(PropApplyDetailsActivity$23 parent) {
        this.parent = parent;
    }

    /**
     * Hides all portraits, unmarks related persons and empties the three remind lists, so
     * reopening starts with no one selected.
     */
    public void cancle() {
        Iterator iterator = parent.this$0.mSpecialProtraits.iterator();
        while (iterator.hasNext())
            ((ImageView) iterator.next()).setVisibility(android.view.View.GONE);
        iterator = parent.this$0.mMTNUserRelatedPersons.iterator();
        while (iterator.hasNext())
            ((MTNUser) iterator.next()).setSelectChanged(false);
        parent.this$0.mRemindAllUsers.clear();
        parent.this$0.mRemindRelatedUsers.clear();
        parent.this$0.mRemindEmailUsers.clear();
        parent.this$0.mTvRemindAmount.setVisibility(android.view.View.GONE);
        parent.this$0.mTvLeftBracket.setVisibility(android.view.View.GONE);
        parent.this$0.mTvRightBracket.setVisibility(android.view.View.GONE);
        parent.this$0.mTvRemind.setVisibility(android.view.View.VISIBLE);
    }

    public void save(IssueModel model) {
        // When offline, save shows a toast and returns before any request or progress fragment.
        if (!SDKUtil.isNetworkAvailable(parent.this$0)) {
            Toast.makeText(parent.this$0, parent.this$0.getResources().getString(R.string.network_error_no_internet), android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        // Only users marked selected in each remind list are sent.
        ArrayList relatedUsers = new ArrayList();
        ArrayList emailUsers = new ArrayList();
        Iterator iterator = parent.this$0.mRemindRelatedUsers.iterator();
        while (iterator.hasNext()) {
            MTNUser user = (MTNUser) iterator.next();
            if (user.isSelected())
                relatedUsers.add(user);
        }
        iterator = parent.this$0.mRemindEmailUsers.iterator();
        while (iterator.hasNext()) {
            MTNUser user = (MTNUser) iterator.next();
            if (user.isSelected())
                emailUsers.add(user);
        }
        /*只把尚未是相关人员的用户加为相关人员*/
        ArrayList newRelatedUsers = new ArrayList();
        // Membership uses contains on mMTNUserRelatedPersons, so it depends on MTNUser equality.
        iterator = relatedUsers.iterator();
        while (iterator.hasNext()) {
            MTNUser user = (MTNUser) iterator.next();
            if (!parent.this$0.mMTNUserRelatedPersons.contains(user))
                newRelatedUsers.add(user);
        }
        MaintenanceService addPersonService = new MaintenanceService();
        // The returned UUID is what the handler matches against. A second save overwrites it, so
        // only the latest reply is handled.
        parent.this$0.UUID_addPerson = addPersonService.addIssuePerson(parent.this$0, parent.this$0.mMTNIssueDetail.getId(), 0, newRelatedUsers, emailUsers, new PropApplyDetailsActivity$23$1$1(this));

        // The comment handler finds this progress fragment by the commitIssueComment tag, so the
        // two tags must stay equal.
        RPProgressFragment progressFragment = new RPProgressFragment();
        progressFragment.show(parent.this$0.getFragmentManager(), "commitIssueComment");
        MaintenanceService maintenanceService = new MaintenanceService();
        // Both requests start without waiting for each other. The comment carries all selected
        // related users, not only the newly added ones.
        parent.this$0.UUID_commitIssueComment = maintenanceService.commitIssueComment(parent.this$0, HttpUtil.getOwnerId(parent.this$0), parent.this$0.mMTNIssueId, 0, model.getMediaList(), relatedUsers, emailUsers, model.getComment().getComment(), new PropApplyDetailsActivity$23$1$2(this));
    }
}
