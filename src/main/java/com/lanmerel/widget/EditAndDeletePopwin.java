/*
 * Shows a small popup with edit and delete buttons for one list item. Each button reports the
 * position captured at construction to the listener, then closes the popup. show first drops the
 * popup below the anchor, then after layout moves it so it sits centered on the given offset and
 * above it.
 */
package com.lanmerel.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syrevel.retailplus.R;

public class EditAndDeletePopwin extends PopupWindow {

    public interface OnEditAndDeleteListener {
        void edit(int position);
        void delete(int position);
    }

    private OnEditAndDeleteListener onEditAndDeleteListener;

    public EditAndDeletePopwin(Context context, final int position, OnEditAndDeleteListener listener) {
        this.onEditAndDeleteListener = listener;

        // Inflated without a parent, so the size comes from the explicit WRAP_CONTENT calls below
        // rather than layout params.
        View popupContentView = LayoutInflater.from(context).inflate(R.layout.pop_edit_and_delete, null, false);
        popupContentView.findViewById(R.id.btn_edit).setOnClickListener(v->{
            onEditAndDeleteListener.edit(position);
            this.dismiss();
        });
        popupContentView.findViewById(R.id.btn_delete).setOnClickListener(v->{
            onEditAndDeleteListener.delete(position);
            this.dismiss();
        });
        setContentView(popupContentView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable so that a tap outside the
        // popup closes it.
        setBackgroundDrawable(new ColorDrawable());
    }

    public void show(View anchor, int xOffset, int yOffset) {
        showAsDropDown(anchor, xOffset, yOffset);
        // Once laid out, center the popup horizontally on the offset and lift it above the touch point
        getContentView().post(()->{
            // Example: with xOffset 500, yOffset 300 and a 200 by 80 content view, the popup moves
            // to x 400 and y 180, which is 1.5 heights above the point.
            update(xOffset - getContentView().getWidth()/2, yOffset - getContentView().getHeight()*3/2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        });
    }
}
