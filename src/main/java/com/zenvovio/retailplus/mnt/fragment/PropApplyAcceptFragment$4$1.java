package com.zenvovio.retailplus.mnt.fragment;

import android.os.Handler;
import android.os.Message;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvovio.retailplus.mnt.bean.PropAcceptListModel;

/**
 * 延时弹出不通过原因界面，并将该项恢复为未检查状态
 */
class PropApplyAcceptFragment$4$1 extends Handler {
    final PropApplyAcceptFragment$4 this$1;
    final int val$position;
    final PropAcceptListModel.PrdListBean val$item;
    final BaseQuickAdapter val$adapter;

    PropApplyAcceptFragment$4$1(PropApplyAcceptFragment$4 listener, int position, PropAcceptListModel.PrdListBean item, BaseQuickAdapter adapter) {
        this.this$1 = listener;
        this.val$position = position;
        this.val$item = item;
        this.val$adapter = adapter;
    }

    /**
     * Opens the reason form, then resets the row to unchecked (index 0). It turns not passed
     * (index 2) again only when the form is saved.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.this$1.this$0.unAcceptProp(val$position, val$item);
        if (val$item.getIndex()!=0) {
            val$item.setIndex(0);
            this.this$1.this$0.activity.getPropAcceptList();
            val$adapter.notifyItemChanged(val$position);
            this.this$1.this$0.setAllPassedStatus();
        }
    }
}
