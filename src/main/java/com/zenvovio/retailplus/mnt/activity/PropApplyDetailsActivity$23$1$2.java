/*
 * Receives the result of the comment commit that the save callback starts, matched through
 * UUID_commitIssueComment. When what is 0 it shows a save-success toast, calls initInterface(1)
 * and resets the remind selection and views. When what is 0 or -1 it dismisses the progress
 * fragment tagged commitIssueComment, which save showed.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.DialogFragment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrevel.rpsdk.R;

import java.util.HashMap;
import java.util.Iterator;

class PropApplyDetailsActivity$23$1$2 extends Handler {
    final PropApplyDetailsActivity$23$1 callback;

    PropApplyDetailsActivity$23$1$2(PropApplyDetailsActivity$23$1 callback) {
        this.callback = callback;
    }

    public void handleMessage(Message message) {
        HashMap result = (HashMap) message.obj;
        /*仅处理本次提交评论请求的结果*/
        if (result.containsKey("UUID") && result.get("UUID").equals(callback.parent.activity.UUID_commitIssueComment)) {
            switch (message.what) {
                default:
                    return;
                case 0:
                    // After the toast, both remind lists are cleared, the count and bracket views
                    // are hidden, the plain remind label is shown again and each special portrait
                    // image is hidden.
                    Toast.makeText(callback.parent.activity, callback.parent.activity.getString(R.string.save_success), android.widget.Toast.LENGTH_SHORT).show();
                    callback.parent.activity.initInterface(1);
                    callback.parent.activity.mRemindRelatedUsers.clear();
                    callback.parent.activity.mRemindEmailUsers.clear();
                    callback.parent.activity.mTvRemindAmount.setVisibility(android.view.View.GONE);
                    callback.parent.activity.mTvLeftBracket.setVisibility(android.view.View.GONE);
                    callback.parent.activity.mTvRightBracket.setVisibility(android.view.View.GONE);
                    callback.parent.activity.mTvRemind.setVisibility(android.view.View.VISIBLE);
                    Object specialProtraitIter = callback.parent.activity.mSpecialProtraits.iterator();
                    while (((Iterator) specialProtraitIter).hasNext()) {
                        ((ImageView) ((Iterator) specialProtraitIter).next()).setVisibility(android.view.View.GONE);
                    }
                    // The iterator variable is reused to hold the fragment, which is dismissed
                    // only when its dialog exists and is still showing.
                    specialProtraitIter = callback.parent.activity.getFragmentManager().findFragmentByTag("commitIssueComment");
                    if (specialProtraitIter != null) {
                        if ((((DialogFragment) specialProtraitIter).getDialog() != null) && (((DialogFragment) specialProtraitIter).getDialog().isShowing()))
                            ((DialogFragment) specialProtraitIter).dismiss();
                    }
                    return;
                // -1 skips the toast and reset and only dismisses the progress fragment below; any
                // other what value returns without dismissing it.
                case -1:
            }
            Object commitIssueCommentFragment = callback.parent.activity.getFragmentManager().findFragmentByTag("commitIssueComment");
            if (commitIssueCommentFragment != null)
                if ((((DialogFragment) commitIssueCommentFragment).getDialog() != null) && (((DialogFragment) commitIssueCommentFragment).getDialog().isShowing()))
                    ((DialogFragment) commitIssueCommentFragment).dismiss();
        }
    }
}
