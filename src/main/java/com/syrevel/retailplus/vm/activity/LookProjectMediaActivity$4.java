/*
 * Opens a pass/no-pass review dialog for the media item currently shown in
 * LookProjectMediaActivity. The dialog appears only when the project is open and the user may
 * review. Each dialog choice records the decision in mIsPass and sends the matching verify code
 * for the item's media id. mSetVerifyImgHandler receives the result.
 */
package com.syrevel.retailplus.vm.activity;

import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.CustomerDialog;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.List;

class LookProjectMediaActivity$4 implements View.OnClickListener {
    final LookProjectMediaActivity activity;

    LookProjectMediaActivity$4(LookProjectMediaActivity activity) {
        this.activity = activity;
    }

    @SingleClick
    public void onClick(View v) {
        // All of these must hold: project status 1, not closed, activity enumPassStatus not 4, and
        // either the current user created the project or hasRight is set. The null check keeps
        // equals from running on a missing creator id.
        if (this.activity.mIntProjectStatus == 1 && !this.activity.mIsClosed && this.activity.enumPassStatus != 4 && ((this.activity.mStrCreateVisualId != null && this.activity.mStrCreateVisualId.equals(Control.getControl().getmUserDeatilInfo().getUserId())) || this.activity.hasRight)) {
            // hasRight2 is a second gate, so a creator without it sees no dialog.
            if (this.activity.hasRight2) {
                // The label, listener and icon lists are matched by index: entry 0 is the pass
                // choice and entry 1 is the no-pass choice.
                List<String> strings = new ArrayList();
                strings.add(0, this.activity.getString(R.string.vm_check_passed));
                strings.add(1, this.activity.getString(R.string.vm_check_nopass));
                List<View.OnClickListener> onclicklisteners = new ArrayList();
                onclicklisteners.add(0, new View.OnClickListener() {
                    public void onClick(View v) {
                        // mIsPass is set before the request so the result handler can tell which
                        // decision was sent.
                        LookProjectMediaActivity$4.this.activity.mIsPass = true;
                        // Code 2 is sent for the pass choice; the icon check below reads status 2
                        // as the state marked on this choice.
                        Control.getControl().getNewVisualMerchandisingService().setVerifyImg(LookProjectMediaActivity$4.this.activity, LookProjectMediaActivity$4.this.activity.mSetVerifyImgHandler, LookProjectMediaActivity$4.this.activity.dataVisualDisplayLog.getMedias()[LookProjectMediaActivity.currentPostion].getMediaId(), 2);
                    }
                });
                onclicklisteners.add(1, new View.OnClickListener() {
                    public void onClick(View v) {
                        LookProjectMediaActivity$4.this.activity.mIsPass = false;
                        // Code 3 is sent for the no-pass choice, matching status 3 in the icon
                        // check.
                        Control.getControl().getNewVisualMerchandisingService().setVerifyImg(LookProjectMediaActivity$4.this.activity, LookProjectMediaActivity$4.this.activity.mSetVerifyImgHandler, LookProjectMediaActivity$4.this.activity.dataVisualDisplayLog.getMedias()[LookProjectMediaActivity.currentPostion].getMediaId(), 3);
                    }
                });
                List<Integer> integers = new ArrayList();
                // The item's current status marks one choice. For example, status 2 puts the green
                // icon on the pass entry, and status 3 puts the red icon on the no-pass entry. Any
                // other status leaves both entries transparent.
                if (this.activity.dataVisualDisplayLog.getMedias()[LookProjectMediaActivity.currentPostion].getEnumPassStatus() == 2) {
                    integers.add(0, Integer.valueOf(R.drawable.icon_bm_greenright));
                    integers.add(1, Integer.valueOf(R.color.transparent));
                } else if (this.activity.dataVisualDisplayLog.getMedias()[LookProjectMediaActivity.currentPostion].getEnumPassStatus() == 3) {
                    integers.add(0, Integer.valueOf(R.color.transparent));
                    integers.add(1, Integer.valueOf(R.drawable.icon_bm_red));
                } else {
                    integers.add(0, Integer.valueOf(R.color.transparent));
                    integers.add(1, Integer.valueOf(R.color.transparent));
                }
                new CustomerDialog(this.activity, R.style.customer_dialog, strings, onclicklisteners, integers, null).show();
            }
        }
    }
}
