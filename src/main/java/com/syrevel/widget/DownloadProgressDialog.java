/*
 * Shows a download dialog with a bar, percentage, total size in MB, file name and a cancel icon.
 * The bar is a TextView whose width is set to a fraction of a fixed track length, and an arrow
 * image is shifted by the same amount. The caller attaches the HttpHandler of the running
 * download, which the cancel icon stops. Only the constructor taking a theme builds the views and
 * sizes the window, so setProgress and setName depend on that one.
 */
package com.syrevel.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrevel.retailplus.R;
import com.syrevel.util.PxAndDip;

import net.tsz.afinal.http.HttpHandler;

/**
 * 下载进度自定义对话框
 */
public class DownloadProgressDialog extends Dialog {

    private ViewGroup.LayoutParams mLayoutParams;
    private RelativeLayout.LayoutParams mRelalayoutParamsArrow;
    /**
     * Track length in pixels, taken from 196 via PxAndDip.dipTopx; the bar is this wide at 100%.
     */
    private long mLongProgressLength;
    /**
     * Arrow's left margin at 0%, added to the bar's width in setProgress.
     */
    private int mIntMarginLeft;
    private TextView mTxtProgress;
    private TextView mTxtPercentage;
    private TextView mTxtTotal;
    private TextView mTxtName;
    private HttpHandler mHandler;
    private ImageView mImgVieArrow;

    public DownloadProgressDialog(Context context) {
        super(context);
    }

    public DownloadProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        initContent(context);
    }

    protected DownloadProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initContent(Context context) {
        //设置点击dialog外部，不让dialog消失
        this.setCancelable(false);
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.progress_bar, null);
        setContentView(view);
        mLongProgressLength = PxAndDip.dipTopx(context, 196f);
        mIntMarginLeft = PxAndDip.dipTopx(context, 17f);
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.width = PxAndDip.dipTopx(context, 235f);
        attr.height = PxAndDip.dipTopx(context, 194f);
        getWindow().setAttributes(attr);
        ImageView imageView = (ImageView) view.findViewById(R.id.progress_bar_imgview_cancel);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no handler attached the cancel icon does nothing, and since
                // setCancelable(false) blocks back and outside taps the dialog stays open.
                if (mHandler != null) {
                    mHandler.cancel(false);
                    DownloadProgressDialog.this.dismiss();
                }
            }
        });

        mTxtProgress = (TextView) view.findViewById(R.id.progress_bar_txt);
        // The TextView's own params object is kept and changed by setProgress, then re-applied so
        // the new width takes effect.
        mLayoutParams = mTxtProgress.getLayoutParams();

        mTxtPercentage = (TextView) view.findViewById(R.id.progress_bar_txt_percentage);
        mTxtTotal = (TextView) view.findViewById(R.id.progress_bar_txt_total);
        mTxtName = (TextView) view.findViewById(R.id.progress_bar_txt_name);
        mImgVieArrow = (ImageView) view.findViewById(R.id.progress_bar_imgview_arrow);
        mRelalayoutParamsArrow = (RelativeLayout.LayoutParams) mImgVieArrow.getLayoutParams();
    }


    public void setProgress(long current, long total) {
        // Example: current 5 MiB of total 10 MiB gives p = 0.5; with a 392 px track the bar is 196
        // px wide, the text reads 50% and 10.00MB, and the arrow sits at the start margin plus
        // 196. A total of 0 gives NaN or Infinity here rather than an exception.
        float p = (float) current / (float) total;
        mLayoutParams.width = (int) (mLongProgressLength * p);
        mTxtProgress.setLayoutParams(mLayoutParams);
        // The percentage is truncated, so p = 0.999 shows 99%.
        mTxtPercentage.setText((int) (p * 100) + "%");
        // Formatted with the default locale, so the decimal separator follows the device locale.
        mTxtTotal.setText(String.format("%.2f", total / (1024f * 1024f)) + "MB");
        // The arrow moves by the same pixel offset as the bar's width, keeping it at the bar's
        // end.
        mRelalayoutParamsArrow.leftMargin = mIntMarginLeft + (int) (mLongProgressLength * p);
        mImgVieArrow.setLayoutParams(mRelalayoutParamsArrow);
    }

    public HttpHandler getmHandler() {
        return mHandler;
    }

    public void setmHandler(HttpHandler mHandler) {
        this.mHandler = mHandler;
    }

    public void setName(String name) {
        mTxtName.setText(name);
    }
}
