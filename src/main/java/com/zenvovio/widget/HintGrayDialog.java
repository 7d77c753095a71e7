/*
 * Shows a non-cancelable gray message dialog with an optional spinning loading image, and it can
 * close itself after a delay. The constructor inflates the layout, sets the text and calls show()
 * itself, so callers do not need to show it. show() and dismiss() are overridden to restart and
 * stop the rotation.
 */
package com.zenvovio.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrevel.retailplus.R;

public class HintGrayDialog extends Dialog {

    private Context mContext;
    private Animation rotate;

    private boolean showLoading;
    private String mStrContent;
    /**
     * Milliseconds before the dialog dismisses itself; zero or less keeps it open until dismiss()
     * is called.
     */
    private long duration;

    private ImageView loadingIv;
    private TextView context_tv;

    public HintGrayDialog(Context context, int themeResId, boolean showLoading, String content, long duration) {
        super(context, themeResId);
        this.mContext = context;
        this.showLoading = showLoading;
        this.mStrContent = content;
        this.duration = duration;
        setView(context);
        initData();
    }

    private void setView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.hint_gray_dialog, null);
        this.setContentView(view);
        loadingIv = (ImageView) view.findViewById(R.id.loading_iv);
        context_tv = (TextView) view.findViewById(R.id.context_tv);
    }

    private void initData() {
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        context_tv.setText(mStrContent);

        //判断是否显示加载图片
        if(showLoading){
            loadingIv.setVisibility(View.VISIBLE);
        }else {
            loadingIv.setVisibility(View.GONE);
        }

        // The animation is loaded and started even when the image is hidden, and it must be
        // assigned before show() because the override restarts it.
        rotate = AnimationUtils.loadAnimation(mContext, R.anim.rotate_loading);
        loadingIv.startAnimation(rotate);
        show();

        //duration 大于0时延时关闭
        if(duration > 0){
            // Handler() binds to the Looper of the constructing thread, so the dialog must be
            // built on a thread that has one; the message's what value is not read.
            Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    dismiss();
                }
            };
            handler.sendEmptyMessageDelayed(0, duration);
        }
    }

    public TextView getTextView(){
        return context_tv;
    }

    @Override
    public void show() {
        super.show();
        loadingIv.startAnimation(rotate);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling the rotation stops the loading image; a later show() starts it again.
        rotate.cancel();
    }
}
