/*
 * A dialog that cannot be cancelled, with a title, content and up to three buttons whose texts and
 * click handlers the caller sets one by one after construction. The title and the extra option
 * start hidden and become visible only when their text setters run. No handler dismisses the
 * dialog by itself, so each listener must call dismiss if it should close the dialog.
 */
package com.zenvovio.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syrevel.retailplus.R;

/**
 * 自定义dialog可设置多选项
 */
public class MultipleOptionsDialog extends Dialog {
    private TextView titleTv, contentTv,sureTv,otherTv,cancelTv;

    public MultipleOptionsDialog(Context context) {
        super(context);
        setView(context);
        // The back key and outside taps are both ignored, so only a button handler or code can
        // close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
    private void setView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_multiple_options, null);
        setContentView(view);

        titleTv =  view.findViewById(R.id.hint_dialog_txt_title);
        contentTv = view.findViewById(R.id.hint_dialog_txt_context);
        sureTv = view.findViewById(R.id.hint_dialog_txt_sure);
        otherTv = view.findViewById(R.id.hint_dialog_txt_other);
        cancelTv = view.findViewById(R.id.hint_dialog_txt_cancel);
        // Both views start hidden, so a dialog built without their setters shows only content,
        // confirm and cancel.
        otherTv.setVisibility(View.GONE);
        titleTv.setVisibility(View.GONE);
    }

    public void setTitleTxt(String title){
        titleTv.setText(title);
        titleTv.setVisibility(View.VISIBLE);
    }
    public void setContentTxt(String content){
        contentTv.setText(content);
    }
    public void setSureTxt(String sure){sureTv.setText(sure);}
    /**
     * Setting the text is what reveals the extra option; setting only its click handler leaves it
     * hidden.
     */
    public void setOtherTv(String other){
        otherTv.setText(other);
        otherTv.setVisibility(View.VISIBLE);
    }
    public void setCancelTxt(String cancel){
        cancelTv.setText(cancel);
    }

    /**
     * 确定按钮
     * @param sureListener
     */
    public void setSureClick(View.OnClickListener sureListener){
        // The listener replaces any earlier one and receives the tapped view; the dialog stays
        // open unless the listener dismisses it.
        sureTv.setOnClickListener(sureListener);
    };

    /**
     * 其它选项按钮点击事件
     * @param otherListener
     */
    public void setOtherClick(View.OnClickListener otherListener){
        otherTv.setOnClickListener(otherListener);
    };

    /**
     * 取消按钮点击事件
     * @param cancelListener
     */
    public void setCancelClick(View.OnClickListener cancelListener){
        cancelTv.setOnClickListener(cancelListener);
    };
}
