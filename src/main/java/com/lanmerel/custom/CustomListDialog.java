/*
 * Shows a list of DialogBean entries in a dialog that closes when an entry is tapped or when the
 * user touches outside it. A tap first hands the row view and position to an optional
 * OnCustomItemClick callback.
 */
package com.lanmerel.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.syrevel.retailplus.R;
import com.lanmerel.adapter.CustomDialogAdapter;
import com.lanmerel.bean.DialogBean;

import java.util.List;

public class CustomListDialog {
    /**
     * Throws on construction so the class is used only through its static showDialog.
     */
    private CustomListDialog() {
        throw new Error("cannot be instantiated!");
    }

    /**
     * 普通的对话框
     *
     * @param context       ；上下文
     * @param dialogBeans   ：数据
     * @param customItemClick
     */
    public static void showDialog(Context context, List<DialogBean> dialogBeans, final OnCustomItemClick customItemClick) {
        final View inflate = LayoutInflater.from(context).inflate(R.layout.custom_dialog_list_yan_hua, null);
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its list gets an adapter; setting the adapter afterwards
        // still fills the visible list.
        dialog.show();
        ListView dialog_custom_list_view = (ListView) inflate.findViewById(R.id.dialog_custom_list_view);
        CustomDialogAdapter adapter = new CustomDialogAdapter(context, dialogBeans);
        dialog_custom_list_view.setAdapter(adapter);
        dialog_custom_list_view.setOnItemClickListener((parent, view, position, id) -> {
            // A null callback is allowed: the tap then only closes the dialog.
            if (view != null && customItemClick != null) {
                customItemClick.conItemClick(view, position);
            }
            dialog.dismiss();
        });
    }

    public interface OnCustomItemClick {
        void conItemClick(View view, int position);
    }
}
