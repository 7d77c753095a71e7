/*
 * Receives the result of the add-person request sent from LeaveMessageCallback.save and closes the
 * dialog fragment tagged "addEmailPerson" if it is showing. A message counts only if its "UUID"
 * entry equals the activity's UUID_addPerson. save sets that field from the request's return
 * value, so results of earlier requests are dropped.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.DialogFragment;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class AddPersonHandler extends Handler {
    final LeaveMessageCallback callback;

    @Override
    public void handleMessage(Message msg) {
        HashMap map = (HashMap) msg.obj;
        Object uuid = map.get("UUID");
        if(uuid.equals(callback.leaveMessageListener.activity.UUID_addPerson)){
            // The 0 and -1 outcomes close the dialog the same way; any other what value does
            // nothing.
            switch (msg.what){
                case 0:
                    DialogFragment fragment = (DialogFragment)callback.leaveMessageListener.activity.getFragmentManager().findFragmentByTag("addEmailPerson");
                    if(fragment!=null&&fragment.getDialog()!=null&&fragment.getDialog().isShowing()){
                        fragment.dismissAllowingStateLoss();
                    }
                    break;
                case -1:
                    DialogFragment fragment2 = (DialogFragment)callback.leaveMessageListener.activity.getFragmentManager().findFragmentByTag("addEmailPerson");
                    if(fragment2!=null&&fragment2.getDialog()!=null&&fragment2.getDialog().isShowing()){
                        fragment2.dismissAllowingStateLoss();
                    }
                    break;
            }
        }
    }

    AddPersonHandler(LeaveMessageCallback leaveMessageCallback) {
        callback = leaveMessageCallback;
    }
}
