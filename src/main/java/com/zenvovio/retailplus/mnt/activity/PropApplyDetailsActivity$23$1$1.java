/*
 * Receives the result of the add-person request that the save callback starts, matched by the UUID
 * the service returned and the activity stored in UUID_addPerson. For what values -1 and 0 it
 * dismisses the fragment tagged addEmailPerson when that fragment's dialog is showing; any other
 * value is ignored.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.DialogFragment;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class PropApplyDetailsActivity$23$1$1 extends Handler {
    final PropApplyDetailsActivity$23$1 callback;

    PropApplyDetailsActivity$23$1$1(PropApplyDetailsActivity$23$1 callback) {
        this.callback = callback;
    }

    public void handleMessage(Message message) {
        /*仅处理本次添加人员请求的结果，成功或失败都关闭对话框*/
        if (((HashMap) message.obj).get("UUID").equals(callback.parent.activity.UUID_addPerson)) {
            // Cases -1 and 0 end in the same dismissal: -1 returns from its own block, while 0
            // falls out of the switch into the copy below.
            switch (message.what) {
                default:
                    return;
                case -1: {
                    Object addEmailPerson = callback.parent.activity.getFragmentManager().findFragmentByTag("addEmailPerson");
                    if (addEmailPerson != null) {
                        if ((((DialogFragment) addEmailPerson).getDialog() != null) && (((DialogFragment) addEmailPerson).getDialog().isShowing()))
                            ((DialogFragment) addEmailPerson).dismiss();
                    }
                    return;
                }
                case 0:
            }
            Object addEmailPersonFragment = callback.parent.activity.getFragmentManager().findFragmentByTag("addEmailPerson");
            if (addEmailPersonFragment != null) {
                if ((((DialogFragment) addEmailPersonFragment).getDialog() != null) && (((DialogFragment) addEmailPersonFragment).getDialog().isShowing()))
                    ((DialogFragment) addEmailPersonFragment).dismiss();
            }
            return;
        }
    }
}
