/*
 * Runs the camera preview for code scanning and acts on the decoded text. onResume builds a
 * CameraManager and opens the camera either at once or from surfaceCreated, then creates a
 * CaptureHandler and maps the on-screen crop box to camera coordinates. A decoded result arrives
 * in handleDecode as JSON: a "sign" type queues message 3 on resultHandler, which starts
 * SignScanTask to post a sign-in request; other types return a business URL to the caller with
 * result code 16. onPause undoes onResume's work, so the two must stay paired.
 */
package com.fenvofen.plugins.zxing.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.address.Address;
import app.address.Code;
import app.core.net.HttpClient2;
import app.preview.CameraManager;
import app.core.scanner.capture.control.BeepManager;
import app.core.scanner.capture.control.CaptureHandler;
import app.core.scanner.capture.control.InactivityTimer;

import com.fenvofen.R;
import com.fenvofen.plugins.x5webview.X5WebView;
import com.google.zxing.Result;

import java.io.IOException;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码界面：打开相机识别二维码，按扫描结果返回业务地址或发起签到。
 */
public final class CaptureActivity extends Activity implements SurfaceHolder.Callback {
    /**
     * Log tag for this class's camera and surface messages.
     */
    public static final String TAG = CaptureActivity.class.getSimpleName();

    public CameraManager cameraManager;
    public CaptureHandler captureHandler;

    public SurfaceView previewView = null;
    public RelativeLayout containerView;
    public RelativeLayout cropView;
    public ImageView scanLine;

    public Address urlBuilder;

    public String resultJson;

    public Rect framingRect = null;
    /**
     * Tracks whether the preview surface exists now; onResume, onPause and surfaceCreated all
     * branch on it to avoid opening the camera twice or waiting for a callback that won't come.
     */
    public boolean hasSurface = false;
    public InactivityTimer inactivityTimer;

    public BeepManager beepManager;
    public ImageButton backButton;
    public FrameLayout overlayLayout;

    public X5WebView webView;
    public Code apiConfig;
    public String authorization;
    public String username;
    public String password;
    public String companyCode;
    public String siteCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //禁止手机熄屏和亮度调暗
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_capture);

        previewView = (SurfaceView) findViewById(R.id.capture_preview);
        containerView = (RelativeLayout) findViewById(R.id.capture_container);
        cropView = (RelativeLayout) findViewById(R.id.capture_crop_view);

        //补充：扫描线
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        backButton = (ImageButton) findViewById(R.id.back_to_home);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);

        // handle Intent
        Intent intent = getIntent();
        if (intent != null) {
            intent.getStringExtra("accountId");
            authorization = intent.getStringExtra("authorization");
            companyCode = intent.getStringExtra("companyCode");
            siteCode = intent.getStringExtra("siteCode");
            intent.getStringExtra("orgId");
            // apiConfig and urlBuilder exist only when an intent is present; handleResultJson and
            // SignScanTask call urlBuilder without a null check.
            apiConfig = new Code(companyCode, siteCode);
            urlBuilder = new Address(apiConfig);
        }

        // 补充：初始化扫描线动画
        TranslateAnimation mAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        // The line moves from the top of its parent to 0.9 of the parent's height over 3000 ms; a
        // repeat count of -1 is Animation.INFINITE, and RESTART jumps it back to the top each
        // cycle.
        mAnimation.setDuration(3000);
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(mAnimation);
    }

    /**
     * The OK button and cancelling the dialog (for example with back) both call finish, so the
     * user can't stay on a screen without a camera.
     */
    public final void showCameraError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CaptureActivity.this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("相机打开出错，请稍后重试");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh CameraManager is made on each resume because onPause closes the driver.
        cameraManager = new CameraManager(getApplication());

        // Cleared so that initCamera2 creates a new CaptureHandler for the reopened camera.
        captureHandler = null;

        if (hasSurface) {
            // surface 仍然存在，不会再回调 surfaceCreated()，直接初始化相机
            initCamera2(previewView.getHolder());
        } else {
            // 等待 surfaceCreated() 回调后再初始化相机
            previewView.getHolder().addCallback(this);
        }

        // The timer is resumed here and paused in onPause, keeping the two calls balanced.
        inactivityTimer.onResume();
    }

    @Override
    public void onDestroy() {
        //补充：销毁计时器
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The handler is quit and cleared before the camera driver closes, so no decode work uses
        // a closed camera.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();

        //关闭相机
        cameraManager.closeDriver();

        // If the surface never appeared, the callback registered in onResume is removed so it
        // can't open the camera after pause; if it exists, the callback stays for
        // surfaceDestroyed.
        if (!hasSurface) {
            previewView.getHolder().removeCallback(this);
        }
        super.onPause();
    }


    /**
     * 实现SurfaceHolder.Callback接口的第一个方法
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; initCamera2 then throws IllegalStateException for it.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Guards against a second open when surfaceCreated fires after onResume has already
        // started the camera.
        if (!hasSurface) {
            hasSurface = true;
            initCamera2(holder);
        }
    }

    /**
     * 实现SurfaceHolder.Callback接口的第二个方法
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * 实现SurfaceHolder.Callback接口的第三个方法
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for surfaceCreated before opening the
        // camera.
        hasSurface = false;
    }



    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * 获取计算后的二维码扫描区域
     *
     * @return
     */
    public Rect getFramingRect() {
        // Null until calculateFramingRect runs after the camera opens.
        return framingRect;
    }

    public Handler getCaptureHandler() {
        return captureHandler;
    }

    /**
     * 补充：获取通知栏高度
     *
     * @return
     */
    public final int getStatusBarHeight() {
        // Reads the platform's internal status_bar_height dimen by reflection. On any failure it
        // prints the stack trace and returns 0, so the crop top then stays at its raw window
        // position.
        try {
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object obj = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 按扫描框在容器中的位置和大小，换算出相机分辨率下的扫描区域
     */
    public final void calculateFramingRect() {
        // Scales the crop box from container pixels to camera pixels, crossing the axes:
        // horizontal values use the resolution's y and vertical values its x. For example, with
        // resolution 1920x1080, container 720x1280, and crop left 160, top 400, size 400x400, x =
        // 160*1080/720 = 240, y = 400*1920/1280 = 600 and both sides are 600, giving Rect(240,
        // 600, 840, 1200).
        int x, y, m, n;
        int sh = cameraManager.getResolution().y;
        int sw = cameraManager.getResolution().x;
        int[] location = new int[2];
        cropView.getLocationInWindow(location);
        int cropLeft = location[0];
        // The window position includes the status bar, so it is subtracted to get the top relative
        // to the content area.
        int cropTop = location[1] - getStatusBarHeight();
        int cropWidth = cropView.getWidth();
        int cropHeight = cropView.getHeight();
        int containerWidth = containerView.getWidth();
        int containerHeight = containerView.getHeight();

        // Integer division truncates, and a container that isn't laid out yet (width or height 0)
        // would throw ArithmeticException.
        x = cropLeft * sh / containerWidth;
        y = cropTop * sw / containerHeight;

        m = cropWidth * sh / containerWidth;
        n = cropHeight * sw / containerHeight;
        framingRect = new Rect(x, y, x + m, y + n);
    }

    /**
     * 处理扫描结果
     *
     * @param result
     * @param bundle
     */
    public void handleDecode(Result result, Bundle bundle) {
        // Records activity so the inactivity timer restarts, plays the beep, then keeps the raw
        // text in resultJson, which SignScanTask and loadResultUrl read later.
        inactivityTimer.onActivity();
        beepManager.playBeep();
        resultJson = result.getText();
        handleResultJson(resultJson);
    }

    /**
     * 解析扫描结果：签到类型发起签到请求，其他类型把业务地址作为结果返回
     *
     * @param resultJson
     */
    public final void handleResultJson(String resultJson) {
        // Matching is exact and case-sensitive, so "Album" needs the capital A. For example,
        // {"type":"course","id":"42"} gives getCourseUrl() + "42". A missing "type" or "id", or
        // text that isn't JSON, throws JSONException, which shows the raw text in a long toast.
        try {
            if (resultJson != null) {
                String type = new JSONObject(resultJson).getString("type");
                Log.i("TAG-Type", type);
                // Only message 3 is queued here; the sign-in request runs later in SignScanTask,
                // even though finish() below is still called.
                if (type.equals("sign")) {
                    Message msg = resultHandler.obtainMessage();
                    msg.what = 3;
                    resultHandler.sendMessage(msg);
                } else {
                    //获取扫描结果中的记录id
                    String id = new JSONObject(resultJson).getString("id");
                    Log.i("TAG-ID", id);
                    String url = "";
                    //选择试卷
                    if (type.equals("exam")) {
                        url = urlBuilder.getExamUrl() + id;
                    } else if (type.equals("course")) {
                        //选择课程
                        url = urlBuilder.getCourseUrl() + id;
                    } else if (type.equals("project")) {
                        //选择培训项目
                        url = urlBuilder.getProjectUrl() + id;
                    } else if (type.equals("research")) {
                        //选择调研
                        url = urlBuilder.getResearchUrl() + id;
                    } else if (type.equals("train")) {
                        //选择培训
                        url = urlBuilder.getTrainingUrl() + id;
                    } else if (type.equals("vote")) {
                        //选择投票
                        url = urlBuilder.getVoteUrl() + id;
                    } else if (type.equals("lecturer")) {
                        //选讲师
                        url = urlBuilder.getLecturerUrl() + id;
                    } else if (type.equals("Album")) {
                        //选择相册
                        url = urlBuilder.getAlbumUrl() + id;
                    } else {
                        // An unknown type leaves url empty, so no result is set and the caller
                        // gets the default result.
                        Toast.makeText(CaptureActivity.this, "错误的请求路径", Toast.LENGTH_SHORT).show();
                    }
                    Log.i("TAG-URL", url);

                    if (!url.isEmpty()) {
                        Intent intent = new Intent();
                        intent.putExtra("BUSINESS_URL", url);
                        // Result code 16 with extra BUSINESS_URL is how the caller receives the
                        // address.
                        setResult(16, intent);
                    }
                    Log.i("TAG-OVER", "over");
                }
            } else {
                Toast.makeText(CaptureActivity.this, "未获取到结果", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(CaptureActivity.this, "扫描结果解析错误：" + resultJson, Toast.LENGTH_LONG).show();
            Log.i("TAG", e.getMessage());
            e.printStackTrace();
        }
        // Runs on every path, including JSON errors and the sign branch, so this screen always
        // closes after one decode.
        finish();
    }

    /**
     * Builds a full page address from the same type/id rules as handleResultJson, adds username
     * and password as query parameters and loads it in webView instead of returning it. A "sign"
     * type queues message 3 instead.
     */
    public final void loadResultUrl() {
        try {
            if (resultJson != null) {
                String type = new JSONObject(resultJson).getString("type");
                if (type.equals("sign")) {
                    Message msg = resultHandler.obtainMessage();
                    msg.what = 3;
                    resultHandler.sendMessage(msg);
                } else {
                    //获取扫描结果中的记录id
                    String id = new JSONObject(resultJson).getString("id");
                    String url = "";
                    //选择试卷
                    if (type.equals("exam")) {
                        // Unknown types leave url empty; the credential parameters are still
                        // appended before loading.
                        url = "https://portal.example/#/samplecorp/home/loginsamplecorp/home/exam/examdetail?id=" + id;
                    } else if (type.equals("course")) {
                        //选择课程
                        url = "https://portal.example/#/samplecorp/home/loginsamplecorp/home/course/courseplay?id=" + id;
                    } else if (type.equals("project")) {
                        //选择培训项目
                        url = "https://portal.example/#/samplecorp/home/loginsamplecorp/home/train/trainingsteps?id=" + id;
                    } else if (type.equals("research")) {
                        //选择调研
                        url = "https://portal.example/#/samplecorp/home/loginsamplecorp/home/SurveyDetails?id=" + id;
                    } else if (type.equals("train")) {
                        //选择培训
                        url = "https://portal.example/#/samplecorp/home/loginsamplecorp/home/train/trainingdetail?id=" + id;
                    } else if (type.equals("vote")) {
                        //选择投票
                        url = "https://portal.example/#/samplecorp/home/loginsamplecorp/home/vote?id=" + id;
                    } else {
                        Toast.makeText(CaptureActivity.this, "错误的请求路径", Toast.LENGTH_SHORT).show();
                    }
                    //补充扫码登录逻辑
                    url = url + "&username=" + username + "&password=" + password;
                    webView.loadUrl(url);
                }
            } else {
                Toast.makeText(CaptureActivity.this, "未获取到结果", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(CaptureActivity.this, "扫描结果解析错误：" + resultJson, Toast.LENGTH_LONG).show();
            Log.i("TAG", e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Created on the main thread as a field, so every case runs there and may touch views;
     * SignScanTask sends 1 with the sign-in name in obj, or 2 on failure. Case 3 starts the task,
     * and case 4 takes scan JSON in obj.
     */
    public Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: //显示签到结果并返回
                    Toast.makeText(CaptureActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    // After a successful sign-in the name is toasted, then the screen closes
                    // through the normal back behaviour.
                    onBackPressed();
                    break;
                case 2: //请求服务器失败
                    Toast.makeText(CaptureActivity.this, "请求失败!", Toast.LENGTH_SHORT).show();
                    break;
                case 3://请求扫码接口
                    SignScanTask task = new SignScanTask();
                    task.execute();
                    break;
                case 4://URL解析成功，开始加载
                    try {
                        // Case 4 replaces resultJson with the text in obj before loadResultUrl
                        // reads it. Non-sign types hide the scanning overlay and container and
                        // show the web view.
                        resultJson = msg.obj.toString();
                        String job = new JSONObject(resultJson).getString("type");
                        if (!job.equals("sign")) {
                            overlayLayout.setVisibility(View.GONE);
                            containerView.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);                        }
                        loadResultUrl();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 gets a reaction, a short toast; other results are ignored.
        if (requestCode == 1000) {
            Toast.makeText(CaptureActivity.this, "SCANNER_RESULT_CODE:1000", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Opens the camera on the given surface, creates the decode handler once, then computes the
     * framing rectangle; this order matters because calculateFramingRect reads the camera
     * resolution. An IOException or RuntimeException from opening the camera falls through to the
     * error dialog, and the early return keeps a late surface callback from opening the camera
     * twice.
     */
    public final void initCamera2(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (captureHandler == null) {
                // 768 为解码模式
                captureHandler = new CaptureHandler(this, cameraManager, 768);
            }
            calculateFramingRect();
            return;
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
        }
        showCameraError();
    }

    /**
     * 补充：内部类SignScanTask，提交签到扫码请求
     */
    public class SignScanTask extends AsyncTask<String, Void, Object> {
        @Override
        public Object doInBackground(String... strings) {
            try {
                // Both ids come from the stored scan JSON; a missing key throws and is reported as
                // message 2.
                String trainingProjectId = new JSONObject(resultJson).getString("trainingProjectId");
                String signTimeId = new JSONObject(resultJson).getString("signTimeId");
                JSONObject params = new JSONObject();
                params.put("trainingProjectId", trainingProjectId);
                params.put("signTimeId", signTimeId);
                Log.i("TAG-trainingProjectId", trainingProjectId);
                Log.i("TAG-signTimeId", signTimeId);
                // Posts the two ids as a JSON body to the sign URL with the authorization value
                // from the launching intent.
                String response = HttpClient2.post(params.toString(), urlBuilder.getSignUrl(), true, authorization);
                if (response != null) {
                    response = new String(response);
                    JSONObject obj = new JSONObject(response);
                    // The response's "data" field must itself hold a JSON object; its "name"
                    // becomes the text of the success toast.
                    String json = obj.getString("data");
                    JSONObject jsonObject = new JSONObject(json);

                    String data = jsonObject.get("name").toString();
                    Message msg = resultHandler.obtainMessage();
                    msg.obj = data;
                    msg.what = 1;
                    resultHandler.sendMessage(msg);
                } else {
                    Message msg = resultHandler.obtainMessage();
                    msg.what = 2;
                    resultHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = resultHandler.obtainMessage();
                msg.what = 2;
                resultHandler.sendMessage(msg);
            }
            // The result is never used; all output goes through resultHandler.
            return null;
        }

    }
}
