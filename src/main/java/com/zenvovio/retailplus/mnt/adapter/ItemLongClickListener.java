package com.zenvovio.retailplus.mnt.adapter;

import android.view.View;

import com.zenvovio.widget.CustomerDialog;
import com.syrevel.rpsdk.R;

import java.util.ArrayList;

/**
 * Opens a one-entry dialog whose only action is delete, handled by DeleteClickListener, which
 * reads the adapter and position back from this listener.
 */
class ItemLongClickListener implements View.OnLongClickListener {
    final ApplyListSubAdapter adapter;
    final int position;

    ItemLongClickListener(ApplyListSubAdapter applyListSubAdapter, int i) {
        this.adapter = applyListSubAdapter;
        this.position = i;
    }

    @Override
    public boolean onLongClick(View view) {
        ArrayList<String> deleteList = new ArrayList<>();
        deleteList.add(adapter.mContext.getString(R.string.delete));
        ArrayList<View.OnClickListener> list = new ArrayList<>();
        list.add(new DeleteClickListener(this));
        CustomerDialog deleteDialog = new CustomerDialog(adapter.mContext, com.syrevel.retailplus.R.style.customer_dialog, deleteList, list, null,null);
        deleteDialog.show();
        // Returning true consumes the long press, so the row's normal click does not also fire.
        return true;
    }
}
