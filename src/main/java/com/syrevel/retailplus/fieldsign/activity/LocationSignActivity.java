/*
 * Shows a location for quick field sign-in and, when the user taps save, submits it with the typed
 * remark. Address, remark, add date and coordinates come in as intent extras read in initData. A
 * non-empty add date switches the screen to a read-only view with the save button hidden. The save
 * click shows a loading dialog and a frame animation, then calls the store service's
 * addQuickSignIn on a worker thread, passing mHandlerQuickSign. The reply comes back as a Message
 * that handleMessage routes to the private handler method, which shows a toast, stops the
 * animation and dismisses the dialog.
 */
package com.syrevel.retailplus.fieldsign.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovio.retailplus.net.DialogUtils;
import com.syrevel.bo.Control;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.fieldsign.adapter.StoreSignAdapter;
import com.syrevel.retailplus.fieldsign.pojo.GetStoreSignInResponseObject;
import com.syrevel.util.Tool;

/**
 * Implements Handler.Callback and passes itself into the HandlerHolder that backs
 * mHandlerQuickSign.
 */
public class LocationSignActivity extends BaseActivity implements ActivityInterface, Handler.Callback {
    private View mRootView;


    private ImageView mImgBack, mImgLoading;

    private TextView mTxtSave, mTxtAddress, mTxtRemark, mTxtTime;

    private EditText mEditRemark;

    private RelativeLayout mRemarkContentRelayout;


    // 网络访问返回的数据
    private GetStoreSignInResponseObject mResponseObject;

    private StoreSignAdapter mStoreSignAdapter;

    private String mStrAddress, mStrRemark, mStrAddDate;
    private double mLatitude, mLongitude;

    // 动画
    private AnimationDrawable animationDrawable;

    // 加载框
    private AppCompatDialog loadingDialog;

    // 网络访问监听器
    private Handler mHandlerQuickSign = new HandlerHolder(this);

    @Override
    public boolean handleMessage(Message msg) {
        // Only messages whose target is mHandlerQuickSign are processed, but true is returned for
        // every message, so all are treated as consumed.
        if (msg.getTarget().equals(mHandlerQuickSign)) {
            mHandlerQuickSign(msg);
        }
        return true;
    }

    /**
     * 网络访问监听器
     *
     * @param msg
     */
    private void mHandlerQuickSign(Message msg) {
        // 停止刷新
        stopRefresh();
        Bundle data = msg.getData();
        // The service reports results through what codes: 1 is success, 2 carries text under
        // "response", and 3 carries text under "errorDesc". A missing key gives an empty toast
        // string.
        switch (msg.what) {
            // 请求成功
            case 1:
                // Success shows a toast and closes the screen.
                Tool.showToast(getString(R.string.Succeeded_in_signing_in));
                stopRefresh();
                finish();
                break;
            // 请求失败
            case 2:
                // 停止刷新
                stopRefresh();
                String mStrResponse = data.getString("response", "");
                Tool.showToast(mStrResponse);
                break;
            case 3:
                // 停止刷新
                stopRefresh();
                String errorDesc = data.getString("errorDesc", "");
                Tool.showToast(errorDesc);
                break;

        }
        // Runs after every code, including unknown ones, so the spinner is hidden and the dialog
        // dismissed whatever the outcome. The null check covers a dialog that was never created.
        animationDrawable.stop();
        mImgLoading.setVisibility(View.GONE);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = this.getLayoutInflater();
        mRootView = layoutInflater.inflate(R.layout.locationsign_activity, null);
        setContentView(mRootView);
        findView();
        initData();
        addAction();
        // Created only after addAction. The save listener creates the dialog itself if it is still
        // null when tapped.
        loadingDialog = DialogUtils.loadingDialog(LocationSignActivity.this);
    }



    @Override
    public void findView() {
        mImgBack = (ImageView) mRootView.findViewById(R.id.locationsign_imgview_back);
        mImgLoading = (ImageView) mRootView.findViewById(R.id.img_loading);
        mTxtAddress = (TextView) mRootView.findViewById(R.id.locationsign_txt_address);
        mTxtSave = (TextView) mRootView.findViewById(R.id.locationsign_txt_save);
        mEditRemark = (EditText) mRootView.findViewById(R.id.locationsign_edit_remark);
        mRemarkContentRelayout = (RelativeLayout) mRootView.findViewById(R.id.locationsign_relayout_content);
        mTxtRemark = (TextView) mRootView.findViewById(R.id.locationsign_txt_remark);
        mTxtTime = (TextView) mRootView.findViewById(R.id.locationsign_txt_time);
    }

    @Override
    public void initData() {
        // Requires the intent to carry extras. A missing Latitude or Longitude reads as 0.0.
        mStrAddress = (String) this.getIntent().getExtras().get("Address");
        mStrRemark = (String) this.getIntent().getExtras().get("Remark");
        mStrAddDate = (String) this.getIntent().getExtras().get("AddDate");

        mLatitude = this.getIntent().getExtras().getDouble("Latitude");
        mLongitude = this.getIntent().getExtras().getDouble("Longitude");

        mTxtAddress.setText(mStrAddress);

        // A non-empty AddDate means an existing sign-in is being shown: save is hidden, and the
        // remark and time are displayed.
        if (mStrAddDate != null && mStrAddDate.length() > 0) {
            mTxtSave.setVisibility(View.GONE);
            mRemarkContentRelayout.setVisibility(View.VISIBLE);
            mTxtRemark.setText(mStrRemark);
            // Keeps the text up to the second colon. For example, "08:45:10" splits into "08",
            // "45" and "10" and shows as "08:45". The value needs at least one colon.
            String[] times = mStrAddDate.split(":");
            mTxtTime.setText(times[0] + ":" + times[1]);
        }
    }

    @Override
    public void addAction() {
        /**
         * 返回按钮
         */
        mImgBack.setOnClickListener(v -> finish());

        /**
         * 保存按钮
         */
        mTxtSave.setOnClickListener(v -> {
                    if (loadingDialog == null) {
                        loadingDialog = DialogUtils.loadingDialog(LocationSignActivity.this);
                    }
                    loadingDialog.show();
                    // The drawable is read back from the background after it is set, and is stored
                    // so that stopRefresh and the handler can stop it.
                    mImgLoading.setBackgroundResource(R.anim.load_anim);
                    mImgLoading.setVisibility(View.VISIBLE);
                    animationDrawable = (AnimationDrawable) mImgLoading
                            .getBackground();
                    animationDrawable.start();

                // The request runs off the UI thread, and its outcome is reported only through
                // mHandlerQuickSign.
                new Thread(() -> {
                    String content = "";
                    // Sends an empty remark when the field has no text.
                    if (mEditRemark.getText() != null) {
                        content = mEditRemark.getText().toString();
                    }
                    //调用签到
                    Control.getControl().getStoreService().addQuickSignIn(
                            LocationSignActivity.this, mHandlerQuickSign, mLatitude,
                            mLongitude, mStrAddress, content);

                }).start();
            }
        );

    }

    /**
     * 停止刷新动画
     *
     */
    private void stopRefresh() {
        // Relies on animationDrawable having been assigned by the save click.
        animationDrawable.stop();
        mImgLoading.setVisibility(View.GONE);
    }


}
