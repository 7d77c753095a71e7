/*
 * Shows a list of doodle shape icons in a popup as soon as it is constructed. When a row is
 * tapped, it reports the row's view and position to an OnItemListener and then dismisses. The
 * popup is placed near the top right of the screen, and the caller's dismiss listener runs
 * whenever it closes.
 */
package com.syrevel.retailplus.retail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lorvilix.DoodleShapeModel;
import com.pelrinex.weixinrecorded.DisplayUtil;
import com.syrevel.retailplus.R;

import java.util.List;

/**
 * @Description: 选择操作
 */

public class DoodlePaintDialog {
    private OnItemListener mListener;
    private Context context;
    private List<DoodleShapeModel> doodleShapeModels;
    private DoodlePaintAdapter adapter;
    private PopupWindow popupWindow;
    private PopupWindow.OnDismissListener dismissListener;
    /**
     * Builds and shows the popup straight away, so setOnItemListener has to be called before the
     * user can tap a row.
     */
    public DoodlePaintDialog(Context context,View anchor, List<DoodleShapeModel> doodleShapeModels,PopupWindow.OnDismissListener listener) {
        this.context = context;
        this.doodleShapeModels = doodleShapeModels;
        this.dismissListener = listener;
        initView(anchor);
    }

    public void initView(View anchor) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_doodle_dialog, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DoodlePaintAdapter(doodleShapeModels);
        recyclerView.setAdapter(adapter);
        // Passing true makes the popup focusable, so it takes input before the screen below it.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable, even an empty one, is set together with outside-touchable so that
        // a tap outside closes the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上使用
            // Places the popup 50dp from the right edge of the screen and 90dp below the status
            // bar; both API branches use the same point.
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, DisplayUtil.getScreenWidthPx(context)-DisplayUtil.dip2px(context, 50), DisplayUtil.dip2px(context, 90) + DisplayUtil.getStatusBarHeight(context));
        } else {//7.0以下使用
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, DisplayUtil.getScreenWidthPx(context)-DisplayUtil.dip2px(context, 50), DisplayUtil.dip2px(context, 90) + DisplayUtil.getStatusBarHeight(context));
        }
        // Calls the listener with the tapped row's view and position, then closes the popup, which
        // also triggers the dismiss listener.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            mListener.selected(view,position);
            popupWindow.dismiss();
        });
        popupWindow.setOnDismissListener(dismissListener);
    }

    public void setOnItemListener(OnItemListener listener) {
        this.mListener = listener;
    }

    public interface OnItemListener {
        void selected(View view,int position);
    }
}
