/*
 * Receives the outcome of the leave-message form opened by LeaveMessageClickListener. save splits
 * out the selected remind users and sends two requests through MaintenanceService: one adds new
 * related persons, the other commits the comment with its media. It stores each request's UUID on
 * the activity so AddPersonHandler and CommitCommentHandler can match their results. cancle undoes
 * the remind selection and resets the remind row; both methods work on lists and views owned by
 * OrderDetailActivity.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.view.View;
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
import java.util.List;

class LeaveMessageCallback implements AddIssueFragment.Callback {
    final LeaveMessageClickListener leaveMessageListener;

    @Override
    public void save(IssueModel issueModel) {
        // Without a network only a toast is shown; no request is sent and the selection is kept.
        if(!SDKUtil.isNetworkAvailable(leaveMessageListener.activity)){
            Toast.makeText(leaveMessageListener.activity,leaveMessageListener.activity.getResources().getString(R.string.network_error_no_internet),Toast.LENGTH_SHORT).show();
            return ;
        }
        List<MTNUser> userlist = new ArrayList<>();
        List<MTNUser> emailUserList = new ArrayList<>();

        // Only users whose selected flag is set are sent; for example, two related users with one
        // deselected give a one-element userlist.
        for(MTNUser mtnUser : leaveMessageListener.activity.mRemindRelatedUsers){
            if(mtnUser.isSelected()){
                userlist.add(mtnUser);
            }
        }
        for(MTNUser mtnUser : leaveMessageListener.activity.mRemindEmailUsers){
            if(mtnUser.isSelected()){
                emailUserList.add(mtnUser);
            }
        }
        List<MTNUser> addUserlist = new ArrayList<>();
        // Related users already on the order (by MTNUser.equals) are not added again, so the add
        // request gets only the rest, while the comment still gets every selected related user.
        for(MTNUser mtnUser : userlist){
            if(!leaveMessageListener.activity.mMTNUserRelatedPersons.contains(mtnUser)){
                addUserlist.add(mtnUser);
            }
        }
        MaintenanceService maintenanceService = new MaintenanceService();
        // The type argument is 3 when isMnt is true and 2 otherwise; commitIssueComment gets the
        // same value.
        leaveMessageListener.activity.UUID_addPerson = maintenanceService.addIssuePerson(leaveMessageListener.activity, leaveMessageListener.activity.moId, leaveMessageListener.activity.isMnt ? 3: 2, addUserlist, emailUserList, new AddPersonHandler(this));

        // The progress dialog uses the tag "commitIssueComment", which CommitCommentHandler looks
        // up to close it.
        RPProgressFragment syncProgress2 =new RPProgressFragment();
        syncProgress2.show(leaveMessageListener.activity.getFragmentManager(), "commitIssueComment");

        MaintenanceService service = new MaintenanceService();
        leaveMessageListener.activity.UUID_commitIssueComment =  service.commitIssueComment(leaveMessageListener.activity, HttpUtil.getOwnerId(leaveMessageListener.activity),  leaveMessageListener.activity.moId,  leaveMessageListener.activity.isMnt ? 3 : 2,  issueModel.getMediaList(), userlist, emailUserList, issueModel.getComment().getComment(), new CommitCommentHandler(this));
    }
    LeaveMessageCallback(LeaveMessageClickListener leaveMessageClickListener) {
        leaveMessageListener = leaveMessageClickListener;
    }

    @Override
    public void cancle() {
        // Resets the remind row to the same state showPortraits gives for zero users.
        for (ImageView iv : leaveMessageListener.activity.mSpecialProtraits) {
            iv.setVisibility(View.GONE);
        }
        // setSelectChanged(false) is reset only on the order's related persons, not on the email
        // persons.
        for(MTNUser mtnUser : leaveMessageListener.activity.mMTNUserRelatedPersons){
            mtnUser.setSelectChanged(false);
        }
        // clear() empties the current remind lists; after LeaveMessageClickListener these are
        // fresh copies, so the order's own person lists are not emptied.
        leaveMessageListener.activity.mRemindAllUsers.clear();
        leaveMessageListener.activity.mRemindRelatedUsers.clear();
        leaveMessageListener.activity.mRemindEmailUsers.clear();
        leaveMessageListener.activity.mTvRemindAmount.setVisibility(View.GONE);
        leaveMessageListener.activity.mTvLeftBracket.setVisibility(View.GONE);
        leaveMessageListener.activity.mTvRightBracket.setVisibility(View.GONE);
        leaveMessageListener.activity.mTvRemind.setVisibility(View.VISIBLE);
    }
}
