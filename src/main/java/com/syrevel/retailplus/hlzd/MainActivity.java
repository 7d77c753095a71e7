/*
 * Hosts a web module in a WebView, showing a decoded background image and a cancellable progress
 * fragment until the page reports that it is ready. onCreate calls findView, initData and
 * addAction in that order. initData starts a HandlerThread whose ThreadHandler decodes a mipmap on
 * a shared single-thread executor, then hands the bitmap to mainHandler on the main thread for
 * display. The page reaches the app through the JavaScript object "hlzd": camera and local start
 * pickers with request codes 1 and 0, and onActivityResult uploads the picture on a new thread,
 * then reports a file id, '-1' or '' back through the page's getImg function. onStop quits the
 * thread and drops pending handler messages.
 */
package com.syrevel.retailplus.hlzd;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.jaltetor.upload.FileType;
import com.jaltetor.upload.HttpManager;
import com.jaltetor.upload.HttpParameters;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.zenvovio.widget.dialogFragment.RPProgressWithCancelFragment;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.BitmapUtil;
import com.syrevel.util.GetPathFromUri4kitkat;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.ImageHelpUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.HintDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends BaseActivity implements ActivityInterface {
    private static final String TAG = "MainActivity";
    private View mView;
    private WebView mWebView;
    private ImageView container;
    private HandlerThread handlerThread;
    private Handler threadHandler;
    private CancelProgressFragment mCancelProgressFragment;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity. It receives message 0 from ThreadHandler, and quits the handler thread because
     * only one decode is ever requested.
     */
    private Handler mainHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            handlerThread.quit();
            Bitmap bitmap = (Bitmap) msg.obj;
            setImageView(bitmap);
            recycleBitmap();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes super.onCreate
        // and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mView = getLayoutInflater().inflate(R.layout.activity_hlzd, null);
        setContentView(mView);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        mWebView = (WebView) findViewById(R.id.hlzd_webView);
        container = (ImageView) findViewById(R.id.container);
    }

    @Override
    public void initData() {
        // The thread is started before getLooper is called, so the looper exists when
        // ThreadHandler binds to it; the single empty message 0 starts the one background decode.
        handlerThread = new HandlerThread("");
        handlerThread.start();
        threadHandler = new ThreadHandler(this,handlerThread.getLooper());
        threadHandler.sendEmptyMessage(0);

        Resources resources = getResources();
        String taskStr = String.format(resources.getString(R.string.loading_module),resources.getString(R.string.hlzd));
        // The fragment is shown under the tag "sync_pg", which showContent later looks up to
        // dismiss it; cancelling it also finishes the activity.
        final RPProgressWithCancelFragment fragment = new RPProgressWithCancelFragment(taskStr);
        fragment.setListener(new RPProgressWithCancelFragment.CancelListener() {
            @Override
            public void cancel() {
                fragment.dismissAllowingStateLoss();
                MainActivity.this.finish();
            }
        });
        fragment.show(getFragmentManager(),"sync_pg");

        String type = getIntent().getStringExtra("ActionType");
        String id = getIntent().getStringExtra("HlzdId");
        String Id = getIntent().getStringExtra("HlzdItemId");
        // The WebView stays hidden behind the container image until the page calls showContent.
        mWebView.setVisibility(View.GONE);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Exposes the JavaScriptInterface methods to the page as a global object named hlzd.
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "hlzd");
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        if (mWebView != null) {
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url,
                                          Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // A new chrome client is installed at each page start, replacing the previous
                    // one. It turns JavaScript alert and confirm calls into native dialogs that
                    // cannot be dismissed by back, so the page's call stays pending until confirm
                    // or cancel is called on its JsResult.
                    view.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public boolean onJsAlert(WebView view, String url,
                                                 String message, final JsResult result) {
                            Log.e(TAG, "**************onJsAlert:**************");
                            AlertDialog.Builder b = new AlertDialog.Builder(
                                    MainActivity.this);
                            b.setTitle("Alert");
                            b.setMessage(message);
                            b.setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            result.confirm();
                                        }
                                    });
                            b.setCancelable(false);
                            b.create().show();
                            return true;
                        }

                        @Override
                        public boolean onJsConfirm(WebView view, String url,
                                                   String message, final JsResult result) {
                            Log.e(TAG, "**************onJsConfirm:**************");
                            AlertDialog.Builder b = new AlertDialog.Builder(
                                    MainActivity.this);
                            b.setMessage(message);
                            b.setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            result.confirm();
                                        }
                                    });
                            b.setNegativeButton(android.R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            result.cancel();
                                        }
                                    });
                            b.setCancelable(false);
                            b.create().show();
                            return true;
                        }

                        @Override
                        public void onShowCustomView(final View view,
                                                     final CustomViewCallback callback) {
                        }
                    });
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                }
            });
            // Example: type "Project" with id "7" lowercases to "project" and loads
            // ...&ProjectId=7#/projectDetail. Any other type, such as "item", sends id as
            // ItemProjectId and the HlzdItemId extra as ProjetItemId to the #/projectItemDetail
            // route.
            if (type != null && id != null) {
                if (!type.toLowerCase().equals("project"))
                    loadUrl(Common.HLZD_DOMAIN + "?token=" + Control.getControl().getToken() + "&ownercode=" + Control.getControl().getOwnerInfo().getOwnerCode()
                            + "&ItemProjectId=" + id + "&ProjetItemId=" + Id + "#/projectItemDetail");
                else
                    loadUrl(Common.HLZD_DOMAIN + "?token=" + Control.getControl().getToken() + "&ownercode=" + Control.getControl().getOwnerInfo().getOwnerCode()
                            + "&ProjectId=" + id + "#/projectDetail");
            } else {
                // Without both extras the module home page loads, but only when owner info and its
                // code exist; otherwise no URL is loaded at all.
                if (Control.getControl().getOwnerInfo() != null && Control.getControl().getOwnerInfo().getOwnerCode() != null)
                    loadUrl(Common.HLZD_DOMAIN + "?token=" + Control.getControl().getToken() + "&ownercode=" + Control.getControl().getOwnerInfo().getOwnerCode());
            }
        }
    }

    public void loadUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The upload progress fragment is tagged "hlzd_upd". executePendingTransactions adds
            // it right away so that the worker thread's findFragmentByTag can find it.
            RPProgressFragment fragment = new RPProgressFragment();
            fragment.show(getFragmentManager(),"hlzd_upd");
            getFragmentManager().executePendingTransactions();
            switch (requestCode) {
                // Request code 1 comes from camera(), which told the camera app to write to this
                // fixed external path. A new GUID becomes the server file id and is the value
                // handed to getImg.
                case 1: {
                    final String strFilePath = Environment.getExternalStorageDirectory() + "/image.jpg";
                    final String strFileId = new GuidCreatorUtil().toString();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (uploadPicture(strFilePath, strFileId)) {
                                // Uploading runs off the main thread, and WebView calls must run
                                // on its own thread, so each result is posted back through the
                                // view.
                                mWebView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mWebView.loadUrl("javascript:getImg('" + strFileId + "')");
                                    }
                                });
                            }else{
                                mWebView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mWebView.loadUrl("javascript:getImg('-1')");
                                    }
                                });
                            }
                            DialogFragment fragment = (DialogFragment) getFragmentManager().findFragmentByTag("hlzd_upd");
                            if(fragment!=null){
                                fragment.dismissAllowingStateLoss();
                            }
                        }
                    }).start();
                    break;
                }
                // Request code 0 comes from local(); the picked content URI is resolved to a file
                // path before uploading.
                case 0: {
                    if (data != null) {
                        Uri fullPhotoUri = data.getData();
                        final String strFilePath = GetPathFromUri4kitkat.getPath(this, fullPhotoUri);
                        final String strFileId = new GuidCreatorUtil().toString();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (uploadPicture(strFilePath, strFileId)) {
                                    mWebView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mWebView.loadUrl("javascript:getImg('" + strFileId + "')");
                                        }
                                    });
                                }else{
                                    mWebView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mWebView.loadUrl("javascript:getImg('-1')");
                                        }
                                    });
                                }
                                DialogFragment fragment = (DialogFragment) getFragmentManager().findFragmentByTag("hlzd_upd");
                                if(fragment!=null){
                                    fragment.dismissAllowingStateLoss();
                                }
                            }
                        }).start();
                    }
                    break;
                }
                default:
                    break;
            }
        } else if(resultCode == RESULT_CANCELED){
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:getImg('')");
                }
            });
        }
    }

    /**
     * When img is a non-empty path, the bitmap is read from that path with ImageHelpUtil,
     * replacing the bitmap argument; otherwise the argument is encoded. The result is quality-50
     * JPEG in Base64 DEFAULT form, which includes line breaks. Any exception during compression is
     * swallowed and null is returned.
     */
    public static String imgToBase64(String img, Bitmap bitmap, String flag) {
        String base64String = null;
        if (null != img && img.length() > 0) {
            bitmap = ImageHelpUtil.readBitmapAutoSize(img, 640, 640);
        }
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            out.flush();
            out.close();
            byte[] imgBytes = out.toByteArray();
            base64String = Base64.encodeToString(imgBytes, Base64.DEFAULT);
        } catch (Exception e) {
        } finally {
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return base64String;
    }

    /**
     * The first pass uses quality 100; while the output exceeds size kilobytes it retries at 50,
     * 40, 30, 20, 10 and 0, then stops. Sizes are compared in whole kilobytes by integer division,
     * so 100.9 KB passes a size of 100. The last attempt is decoded and returned even if it is
     * still too large.
     */
    public static Bitmap compressImage(Bitmap image, int size) {
        int bitmapQuality = 100;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, bitmapQuality, baos);
        bitmapQuality = 50;
        while (baos.toByteArray().length / 1024 > size) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, bitmapQuality, baos);

            bitmapQuality -= 10;
            if (bitmapQuality < 0) {
                break;
            }
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());
        Bitmap output = BitmapFactory.decodeStream(isBm, null, null);
        return output;
    }

    /**
     * The WebView calls these methods on its own background thread, not the main thread, so any
     * view work must be posted.
     */
    final class JavaScriptInterface {
        @JavascriptInterface
        public void close() {
            MainActivity.this.finish();
        }

        @JavascriptInterface
        public void camera() {
            // The photo goes to the same fixed path that onActivityResult case 1 uploads; request
            // code 1 selects that branch.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/image.jpg")));
            startActivityForResult(intent, 1);
        }

        @JavascriptInterface
        public void local() {
            // Opens the image picker; request code 0 selects the gallery branch of
            // onActivityResult.
            Intent i = new Intent(Intent.ACTION_PICK);
            i.setType("image/*");
            startActivityForResult(i, 0);
        }

        @JavascriptInterface
        public void showContent() {
            Log.e(TAG,"showContent: h5页面初始化结束");
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // When the page signals it has finished loading, the placeholder background is
                    // recycled, the WebView is revealed and the loading fragment "sync_pg" is
                    // dismissed.
                    recycleBitmap();
                    mWebView.setVisibility(View.VISIBLE);
                    DialogFragment fragment = (DialogFragment) getFragmentManager().findFragmentByTag("sync_pg");
                    if(fragment!=null){
                        fragment.dismissAllowingStateLoss();
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and shows a confirmation dialog; the activity finishes only on confirm,
        // and cancel leaves the page as it is. Other keys get default handling.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            new HintDialog(this, R.style.customer_dialog, getString(R.string.confirm_to_exit), null, null, false, false, new HintDialog.CallBackClickListener() {
                @Override
                public void setSureClickListener(String content) {
                    MainActivity.this.finish();
                }

                @Override
                public void setCancelClickListener() {

                }
            }).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The second parameter is the server file id, not a path. The image is first rescaled into a
     * new file by newPicPath, then uploaded with owner and user metadata. On a response that is
     * non-null and not "-1", the scaled copy and its MediaStore row are deleted by their _data
     * path. Every other outcome, including an IOException, returns false.
     */
    private boolean uploadPicture(String filePath, String strFilePath) {
        if (filePath != null && filePath.length() > 0) {

            String newPath = newPicPath(filePath);
            if (newPath == null) {
                return false;
            }

            File fileUpload = new File(newPath);
            if (fileUpload.exists()) {

                HttpParameters params = new HttpParameters();
                params.add("FileId", strFilePath);
                params.add("FileName", fileUpload.getName());
                params.add("FileType", FileType.PropInfoImage.toString());
                // Media is the extension including its dot, e.g. "photo.jpg" gives ".jpg".
                params.add("Media", fileUpload.getName().substring(fileUpload.getName().lastIndexOf(".")));
                params.add("FileSource", "Android");
                params.add("UserId", Control.getControl().getmUserDeatilInfo().getUserId());
                params.add("OwnerCode", Control.getControl().getOwnerInfo().getOwnerCode());

                try {
                    String strUrl = HttpManager.uploadFile(Common.NewUPLOAD_URL, params, fileUpload);
                    if (strUrl != null && !strUrl.equals("-1")) {
                        fileUpload.delete();
                        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{newPath});
                        return true;
                    } else {
                        Tool.showToast(R.string.upload_failed);
                        return false;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Scales so the shorter side becomes 640, enlarging or shrinking as needed. Example: 1280x960
     * is wider than tall, so the factor is 640/960 ≈ 0.667 and the result is 853x640; 480x640
     * gives 640/480 ≈ 1.333 and 640x853. The return value is the path from
     * ImageHelpUtil.saveByGUID, or null when decoding fails.
     */
    private String newPicPath(String path) {

        Bitmap bitmap = ImageHelpUtil.readBitmapAutoSize(path, 640, 640);
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float scaleWidth = 0;
            float scaleHeight = 0;

            if (width > height) {
                scaleWidth = scaleHeight = ((float) 640) / height;
            } else {
                scaleWidth = scaleHeight = ((float) 640) / width;
            }
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);

            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            return ImageHelpUtil.saveByGUID(resizedBitmap, this);
        }
        return null;
    }

    public void setImageView(Bitmap value) {
        container.setImageBitmap(value);
    }

    @Override
    public void addAction() {
    }

    /**
     * Static, so every instance of this activity shares one worker and decodes run one at a time.
     */
    static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * A static nested class holds no implicit reference to the activity. Only the weak reference
     * keeps a link, so a finished activity can be collected while a decode is still pending.
     * Display size and Resources are captured at construction, so the decode never touches the
     * activity.
     */
    private static class ThreadHandler extends Handler {
        private WeakReference<MainActivity> activityRef;
        private Resources resources;
        private int height;
        private int width;

        public ThreadHandler(MainActivity activity, Looper looper) {
            super(looper);

            activityRef = new WeakReference<>(activity);
            Display display = activity.getWindowManager().getDefaultDisplay();
            height = display.getHeight();
            width = display.getWidth();
            resources = activity.getResources();
        }

        @Override
        public void handleMessage(Message msg) {
            // handleMessage runs on the handler thread but moves the decode onto EXECUTOR. The
            // result is delivered only if the activity is still reachable, as message 0 carrying
            // the bitmap.
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = loadBitmap();
                    if(null == activityRef.get()){
                        return;
                    }
                    activityRef.get().mainHandler.obtainMessage(0,bitmap).sendToTarget();
                }
            });
        }

        private Bitmap loadBitmap(){
            // Decodes the work_store mipmap, targeting the screen dimensions captured in the
            // constructor.
            return BitmapUtil.decodeBitmapFromResource(resources, R.mipmap.work_store, width, height);
        }
    }

    /**
     * Acts only on the container's background drawable, which it casts to BitmapDrawable, and
     * recycles that bitmap once; the isRecycled check makes repeat calls harmless.
     */
    private void recycleBitmap(){
        if(null != container){
            if(null != container.getBackground()){
                BitmapDrawable drawable = (BitmapDrawable) container.getBackground();
                Bitmap bitmap = drawable.getBitmap();
                if(null != bitmap && !bitmap.isRecycled()){
                    bitmap.recycle();
                    System.gc();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        // Removing message 0 from both handlers drops only queued messages; a decode already
        // running on EXECUTOR can still post its result afterwards.
        handlerThread.quit();
        recycleBitmap();
        if(null != threadHandler){
            threadHandler.removeMessages(0);
        }
        if(null != mainHandler){
            mainHandler.removeMessages(0);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
