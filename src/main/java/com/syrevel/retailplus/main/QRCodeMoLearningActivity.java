/*
 * Full-screen scanner that continuously decodes QR, Code 128, EAN-13, Code 39 and Code 93 from the
 * camera and hands the first text it reads back to the caller. onCreate finds the views, probes
 * the camera, starts the scan-line animation and wires the back button, in that order, because the
 * later steps use the views found first. A decoded result is stored and the activity finishes.
 * Because finish() is overridden, every exit returns result code 1002 with the stored text under
 * the "qrCode" extra, and leaving without scanning returns null there.
 */
package com.syrevel.retailplus.main;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.luck.picture.lib.tools.ToastManage;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.incomplete.zxing.ZxingViewFinderView;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class QRCodeMoLearningActivity extends BaseActivity implements ActivityInterface {

    private DecoratedBarcodeView barcodeView;
    /**
     * Created before barcodeView is assigned but only invoked after findView starts decoding, so
     * barcodeView is set when it runs; null text is ignored and scanning goes on.
     */
    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if (result.getText() == null)
                return;
            barcodeView.setStatusText(result.getText());
            parseQRCode(result.getText(), new Bundle());

        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }
    };
    private View mnt_act_main_iv_back;
    private TextView title_tv;
    private ImageView capture_scan_line;
    private ZxingViewFinderView zxingView;
    /**
     * Stays null until a scan succeeds; finish() sends whatever it holds at that moment.
     */
    private String resultString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_qrcode_molearning);

        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        barcodeView = (DecoratedBarcodeView) findViewById(R.id.barcode_scanner);
        Collection<BarcodeFormat> formats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128, BarcodeFormat.EAN_13, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93);
        barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
        // Decoding keeps delivering results to callback until the view is paused; the camera
        // itself is started by barcodeView.resume() in onResume.
        barcodeView.decodeContinuous(callback);

        mnt_act_main_iv_back = findViewById(R.id.mnt_act_main_iv_back);
        title_tv = findViewById(R.id.title_tv);
        capture_scan_line = findViewById(R.id.capture_scan_line);
        zxingView = findViewById(R.id.zxing_viewfinder_view);
    }

    @Override
    public void initData() {
        // A failed probe only shows a warning; the rest of the setup continues unchanged.
        if (!cameraIsCanUse()) { //摄像头权限
            ToastManage.s(this, getString(R.string.camera_permission_disable_hint));
        }
        title_tv.setVisibility(View.GONE);
        //二维码界面扫描线动画
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        // Moves the line from the top down to 90% of the parent's height over 3000 ms. A repeat
        // count of -1 repeats without end, and RESTART jumps back to the top each time.
        animation.setDuration(3000);
        animation.setRepeatCount(-1);// 动画的重复次数
        animation.setRepeatMode(Animation.RESTART);// 从头重新执行
        capture_scan_line.startAnimation(animation);
        zxingView.setVisibility(View.GONE);
    }

    /**
     * Probes camera access by opening the default camera and writing its own parameters back. Any
     * exception yields false, including the one raised when Camera.open() returns null on a device
     * without a back-facing camera. The camera is released afterwards so the scanner can open it
     * later; a failed release is printed and leaves the result as it was.
     */
    private boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }
        return isCanUse;
    }

    @Override
    public void addAction() {
        mnt_act_main_iv_back.setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
        });
    }

    private void parseQRCode(String resultString, Bundle bundle) {
        this.resultString = resultString;
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view sees each key press first; unhandled keys fall through to the default
        // handling, where Back ends in the overridden finish().
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("qrCode", resultString);
        // Callers must check for 1002 rather than RESULT_OK, and the same code arrives whether or
        // not a code was scanned.
        setResult(1002, intent);
        super.finish();
    }
}
