/*
 * Handles the result of the comment submission started in LeaveMessageCallback.save, ignoring
 * messages whose "UUID" is missing or differs from UUID_commitIssueComment. On success (what 0) it
 * shows a toast, clears the remind selection and resets the remind row to its empty state. It then
 * closes the "commitIssueComment" progress dialog and reloads the order. On failure (what -1) it
 * only closes the progress dialog.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.DialogFragment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrevel.rpsdk.R;

import java.util.HashMap;

class CommitCommentHandler extends Handler {
    final LeaveMessageCallback callback;

    @Override
    public void handleMessage(Message msg) {
        HashMap map = (HashMap) msg.obj;
        // A result map without a "UUID" entry is dropped here, before the comparison.
        if (!map.containsKey("UUID")) return;
        Object uuid = map.get("UUID");
        if(uuid.equals(callback.leaveMessageListener.activity.UUID_commitIssueComment)){
            switch (msg.what){
                case 0:
                    Toast.makeText(callback.leaveMessageListener.activity,callback.leaveMessageListener.activity.getString(R.string.save_success),Toast.LENGTH_SHORT).show();
                    // Only the remind lists are cleared; mMTNUserRelatedPersons and
                    // mMTNUserEmailPersons stay as loaded until the reload below replaces them.
                    callback.leaveMessageListener.activity.mRemindRelatedUsers.clear();
                    callback.leaveMessageListener.activity.mRemindEmailUsers.clear();
                    callback.leaveMessageListener.activity.mTvRemindAmount.setVisibility(View.GONE);
                    callback.leaveMessageListener.activity.mTvLeftBracket.setVisibility(View.GONE);
                    callback.leaveMessageListener.activity.mTvRightBracket.setVisibility(View.GONE);
                    callback.leaveMessageListener.activity.mTvRemind.setVisibility(View.VISIBLE);
                    for (ImageView iv : callback.leaveMessageListener.activity.mSpecialProtraits) {
                        iv.setVisibility(View.GONE);
                    }
                    DialogFragment fragment = (DialogFragment) callback.leaveMessageListener.activity.getFragmentManager().findFragmentByTag("commitIssueComment");
                    if(fragment!=null&&fragment.getDialog()!=null&&fragment.getDialog().isShowing()){
                        fragment.dismissAllowingStateLoss();
                    }
                    // Setting isShow to true makes the reload below show its own progress dialog.
                    callback.leaveMessageListener.activity.isShow = true;
                    callback.leaveMessageListener.activity.requestOrderMsg();//刷新
                    break;
                // On failure the remind lists and portraits are left untouched, so the user's
                // choices remain for another try.
                case -1:
                    DialogFragment fragment2 = (DialogFragment) callback.leaveMessageListener.activity.getFragmentManager().findFragmentByTag("commitIssueComment");
                    if(fragment2!=null&&fragment2.getDialog()!=null&&fragment2.getDialog().isShowing()){
                        fragment2.dismissAllowingStateLoss();
                    }
                    break;
            }
        }
    }

    CommitCommentHandler(LeaveMessageCallback leaveMessageCallback) {
        callback = leaveMessageCallback;
    }
}
