/*
 * Shows a titled bottom sheet that lists strings and reports which row was tapped. The
 * four-argument show passes no dismiss callback. A tap calls the selection callback and then
 * closes the sheet. Any close, including one after a tap, runs the dismiss callback if one was
 * given.
 */
package com.module;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syrevel.retailplus.R;

import java.util.List;

public class BottomSheetDialogUtils {

    public static void show(Context context, String title, List<String> source, OnSelectPhotoCallBack selectPhotoCallBack) {
        show(context, title, source, selectPhotoCallBack, null);
    }

    public static void show(Context context, String title, List<String> source, OnSelectPhotoCallBack selectPhotoCallBack,
                            OnDismissCallBack dismissCallBack) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.app_select_bottom_sheet_dialog);
        // Makes the design library's sheet container transparent so only the inflated layout is
        // drawn.
        dialog.getDelegate().findViewById(com.syrevel.rpsdk.R.id.design_bottom_sheet)
                .setBackgroundColor(ContextCompat.getColor(context, com.syrevel.rpsdk.R.color.transparent));
        TextView tv_title = (TextView) dialog.findViewById(com.syrevel.rpsdk.R.id.tv_title);
        // A layout without the title or list view is tolerated; that view is simply not set up.
        if (tv_title != null)
            tv_title.setText(title);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        BottomSheetDialogAdapter adapter = new BottomSheetDialogAdapter(source);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
        }
        // Runs on every dismissal, whether it comes from a selection or from the user closing the
        // sheet.
        dialog.setOnDismissListener(dialogInterface -> {
            if (dismissCallBack != null)
                dismissCallBack.onDismissListener();
        });

        // Without a selection callback, a tap neither reports anything nor closes the sheet.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (selectPhotoCallBack != null) {
                selectPhotoCallBack.callBack(view, position);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
