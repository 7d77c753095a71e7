/*
 * Runs when the message posted after a no-pass tap arrives. It opens the fragment's reason form
 * for the row through unAcceptProp. If the row's index is not 0, it resets the index to 0, calls
 * the activity's getPropAcceptList, redraws that row and updates the selected and all-pass labels.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.os.Handler;
import android.os.Message;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvovio.retailplus.mnt.bean.PropAcceptListModel;

/**
 * 延时弹出不通过原因界面，并将该项恢复为未检查状态
 */
class PropApplyAcceptFragment$4$1 extends Handler {
    final PropApplyAcceptFragment$4 listener;
    final int position;
    final PropAcceptListModel.PrdListBean item;
    final BaseQuickAdapter adapter;

    PropApplyAcceptFragment$4$1(PropApplyAcceptFragment$4 listener, int position, PropAcceptListModel.PrdListBean item, BaseQuickAdapter adapter) {
        this.listener = listener;
        this.position = position;
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.listener.fragment.unAcceptProp(position, item);
        // While the form is open the row shows as unchecked; the form's save callback sets it back
        // to 2 on its own.
        if (item.getIndex()!=0) {
            item.setIndex(0);
            this.listener.fragment.activity.getPropAcceptList();
            adapter.notifyItemChanged(position);
            this.listener.fragment.setAllPassedStatus();
        }
    }
}
