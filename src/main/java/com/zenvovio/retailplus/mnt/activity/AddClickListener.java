/*
 * Handles taps on the apply list's add button. It first shows a toast when the device has no
 * network. It then checks whether the user holds either of two maintenance rights: with neither it
 * shows a toast, and with either it opens CategorySelectActivity and passes it a store.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.maintainsdk.constance.MTNInts;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.user.service.UserService;
import com.zenvovio.util.SingleClick;
import com.syrevel.rpsdk.R;

import java.util.List;

class AddClickListener implements View.OnClickListener {
    final ApplyListActivity activity ;
    AddClickListener(ApplyListActivity activity){
        this.activity =activity;
    }
    @SingleClick
    @Override
    public void onClick(View view) {
        if (!SDKUtil.isNetworkAvailable(activity)){
            Toast.makeText(activity, activity.getResources().getString(R.string.network_error_no_internet), Toast.LENGTH_SHORT).show();
        }
        // Both rights are read separately because holding just one of them is enough to allow
        // adding.
        boolean hasRightMnt0002 = new UserService().hasRight(activity,0, null, MTNInts.RIGHTS_MNT0002);
        boolean hasRightMnt0010 = new UserService().hasRight(activity,0, null, MTNInts.RIGHTS_MNT0010);
        if (!hasRightMnt0002&&!hasRightMnt0010
                ){
            Toast.makeText(activity, activity.getResources().getString(R.string.no_RIGHTS_MNT0010), Toast.LENGTH_SHORT).show();
        }else{
            // 弹出类别选择界面
            Intent it =new Intent();
            it.setClass(activity, CategorySelectActivity.class);
            // When the list has items, the store of the first detail of the first store issue
            // replaces the activity's mStoreVO. The activity's field changes too, so its later
            // adapters use the same store. With an empty list, the store chosen earlier, or null,
            // is passed on.
            if(activity.mData!=null&&activity.mData .size()>0){
                List<MTNIssueDetail> list1= activity.mData.get(0).getMtnIssueDetails();
                activity.mStoreVO=list1.get(0).getStore();
            }
            it.putExtra("store",activity.mStoreVO);
            activity.startActivity(it);

        }
    }
}
