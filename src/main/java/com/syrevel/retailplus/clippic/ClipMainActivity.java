/*
 * Shows a local photo, named by the "photo" extra, in a cropping layout and works in one of two
 * modes chosen by the "comefrom" extra. In plain mode the confirm button crops, saves and shrinks
 * the image and returns its path to the caller with result code 9. In sign-in mode (comefrom 1) a
 * single AMap location fix decides whether the user is close enough to the store. The use button
 * then crops and saves the photo on a worker thread, uploads it and calls storeSignIn, whose reply
 * arrives in mHandler. The retake button opens the camera, and onActivityResult swaps the new
 * photo in. Upload state lives in mStrFilePath and mStrFileId, which the retry dialog reuses.
 */
package com.syrevel.retailplus.clippic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.jaltetor.upload.FileType;
import com.jaltetor.upload.HttpManager;
import com.jaltetor.upload.HttpParameters;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Coordinate;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.permision.PhotoSelectListener;
import com.syrevel.permision.PhotoSelectUtils;
import com.syrevel.permision.PhotoUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.ImageHelpUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.HintDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.simple.eventbus.EventBus;

/**
 * Sign-in mode reads mLatLng, mIsCanSign and mStrGpsAddress, which only the location listener
 * sets, so signing depends on a fix having arrived first.
 */
@Deprecated
public class ClipMainActivity extends BaseActivity implements ActivityInterface {
    private ClipImageLayout mClipImageLayout;
    private TextView mTxtBack;
    private TextView mTxtSure;
    /**
     * Static, so the last saved crop path stays visible to other classes after this activity
     * finishes.
     */
    public static String path;
    private RelativeLayout mRelaLayoutBottom;
    private TextView mTxtUse;
    private TextView mTxtReTake;
    /**
     * Static holder for the bitmap currently shown; it is null when the photo file could not be
     * opened.
     */
    public static Bitmap mbitmap;
    private String mPhotoInfo;
    private Intent intent;
    /**
     * The initial value is replaced in initData by the "photoid" extra, which may be null, and
     * again by a fresh GUID before any upload.
     */
    private String mStrFileId = "1";
    /**
     * Path of the saved file that is uploaded, or the one that is deleted when a retake or a kept
     * sign-in replaces it.
     */
    private String mStrFilePath;
    //是否上传
    private boolean mIsUpload;
    private ProgressDialog mProgress;
    //提示
    private HintDialog mHintDialog;
    //store
    private StoreDetailInfo mCurrentStore;
    //GPS位置
    private LatLng mLatLng;
    //定位地址-模糊地址
    private String mStrGpsAddress;
    //是否可以签到
    private boolean mIsCanSign;

    /**
     * Camera output URI; onActivityResult resets it to a file URI so that getPath() gives a
     * filesystem path for reading EXIF data.
     */
    private Uri imageUri;
    private Bitmap bitmap;
    /**
     * A single fixed file that every camera capture writes to, so each retake overwrites the
     * previous raw capture.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath()
            + "/image.jpg");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before any content is set, or Android throws, so
        // this comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clippic_activity_main);
        // The views must be found first, because initData and addAction use them.
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        mTxtSure = (TextView) findViewById(R.id.clippic_sure);
        mTxtBack = (TextView) findViewById(R.id.clippic_cancel);
        mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
        mRelaLayoutBottom = (RelativeLayout) findViewById(R.id.clippic_relalayout_bottom);
        mTxtUse = (TextView) findViewById(R.id.clippic_use);
        mTxtReTake = (TextView) findViewById(R.id.clippic_retake);
    }

    @Override
    public void initData() {
        // Registered here and unregistered in the finish override, so each activity instance is
        // registered once.
        EventBus.getDefault().register(this);
        int mComeFrom;

        intent = getIntent();
        mPhotoInfo = (String) intent.getSerializableExtra("photo");
        mComeFrom = intent.getIntExtra("comefrom", 0);
        mStrFileId = intent.getStringExtra("photoid");
        mCurrentStore = (StoreDetailInfo) intent.getSerializableExtra("Store");

        // Sign-in mode swaps the confirm and cancel buttons for the use and retake bar, and blocks
        // with a non-cancelable progress dialog until the location listener closes it.
        if (mComeFrom == 1) {
            mRelaLayoutBottom.setVisibility(View.VISIBLE);
            mTxtSure.setVisibility(View.GONE);
            mTxtBack.setVisibility(View.GONE);
            mProgress = BaseHelper.showProgress(ClipMainActivity.this, null,
                    "", false, false);

            mLocationClient = new AMapLocationClient(getApplicationContext());
            getGps();
        } else {
            mRelaLayoutBottom.setVisibility(View.GONE);
            mTxtSure.setVisibility(View.VISIBLE);
            mTxtBack.setVisibility(View.VISIBLE);
        }
        // The same bitmap is used in both modes; a missing file yields null and an empty view.
        mbitmap = getLoacalBitmap(mPhotoInfo);
        ClipImageLayout.mZoomImageView.setImageBitmap(mbitmap);
    }

    @Override
    public void addAction() {

        mTxtBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Plain mode: cropping and saving run on a worker thread, so the progress dialog stays up
        // until finish().
        mTxtSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mProgress = BaseHelper.showProgress(ClipMainActivity.this, null,
                        "", false, true);
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // The crop is written to /DCIM/Camera twice. Only the second path is read
                        // back through readBitmapAutoSize with a 480 by 480 bound, and that copy
                        // is saved again with the two-argument saveByGUID.
                        Bitmap bitmap = mClipImageLayout.clip();
                        ImageHelpUtil.saveByGUID(bitmap, ClipMainActivity.this, "/DCIM/Camera");

                        bitmap = ImageHelpUtil.readBitmapAutoSize(
                                ImageHelpUtil.saveByGUID(bitmap, ClipMainActivity.this, "/DCIM/Camera"), 480, 480);

                        path = ImageHelpUtil.saveByGUID(bitmap, ClipMainActivity.this);
                        // If the final save returns null, no result is set and the activity stays
                        // open with the progress dialog showing.
                        if (null != path) {
                            intent.putExtra("photo", path);
                            setResult(9, intent);
                            finish();
                        }


                    }
                }).start();
            }
        });

        mTxtUse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mIsCanSign starts false and only the location listener sets it, so a tap before
                // the fix arrives also shows the too-far toast.
                if (mIsCanSign == false) {
                    Toast.makeText(ClipMainActivity.this, getString(R.string.Too_far_to_sign_in), Toast.LENGTH_SHORT).show();
                } else {
                    mProgress = BaseHelper.showProgress(ClipMainActivity.this, null,
                            "", false, true);
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            Bitmap bitmap = mClipImageLayout.clip();
                            //保存原图
                            ImageHelpUtil.saveByGUID(bitmap, ClipMainActivity.this, "/DCIM/Camera");

                            // saveByGUID5 gives the copy that is uploaded. A new GUID is made for
                            // each tap, so every attempt registers a separate file id.
                            mStrFilePath = ImageHelpUtil.saveByGUID5(bitmap, ClipMainActivity.this);
                            mStrFileId = new GuidCreatorUtil().toString();
                            uploadPicture();

                        }
                    }).start();

                }
            }
        });

        mTxtReTake.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // CheckPhoto picks one of the two callbacks. Both start the camera with request
                // code 1 and an output file at external storage /image.jpg.
                PhotoSelectUtils.CheckPhoto(ClipMainActivity.this, new PhotoSelectListener() {
                    @Override
                    public void onAndroid7xPhotoSelect() {
                        imageUri = Uri.fromFile(fileUri);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(ClipMainActivity.this, "com.syrevel.retailplus.fileprovider", fileUri);
                        }

                        Intent intent = new Intent();
                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, 1);
                    }

                    @Override
                    public void onOldPhotoSelect() {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(Environment
                                        .getExternalStorageDirectory() + "/image.jpg")));
                        startActivityForResult(intent, 1);
                    }
                });
            }
        });
    }

    /**
     * The dialog is built once and reused. Try Again re-runs uploadPicture on a new thread with
     * the same mStrFilePath and mStrFileId, and Cancel only dismisses it.
     */
    private void uploadFail() {
        if (mHintDialog == null) {
            mHintDialog = new HintDialog(ClipMainActivity.this, R.style.customer_dialog,
                    getString(R.string.Uploading_failed_Try_again), getString(R.string.Try_Again),
                    getString(R.string.field_sign_Cancel), false, false, new HintDialog.CallBackClickListener() {

                @Override
                public void setSureClickListener(String content) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            uploadPicture();
                        }
                    }).start();
                }

                @Override
                public void setCancelClickListener() {
                }
            });
            // The title and number views are hidden, so only the message and the two buttons show.
            mHintDialog.getmTxtTitile().setVisibility(View.GONE);
            mHintDialog.getmTxtNumber().setVisibility(View.GONE);
            mHintDialog.show();
        } else {
            mHintDialog.show();
        }
    }


    /**
     * 上传图片
     */
    private void uploadPicture() {
        // Runs on a worker thread. A null path shows a toast and returns, and a path whose file is
        // gone returns silently; the finally block still closes the progress dialog either way.
        mIsUpload = false;
        if (mStrFilePath == null) {
            Tool.showToast(getString(R.string.picture_not_exist));
            return;
        }
        File file = new File(mStrFilePath);
        if (file.exists() == false) {
            return;
        }

        HttpParameters parameters = new HttpParameters();
        parameters.add("FileId", mStrFileId);
        parameters.add("FileName", file.getName());
        parameters.add("FileType", FileType.StoreImage.toString());
        // Media is the extension including its dot, for example "a1b2.jpg" gives ".jpg". A name
        // without a dot makes substring(-1) throw, which the generic catch below absorbs.
        parameters.add("Media", file.getName().substring(file.getName().lastIndexOf(".")));
        parameters.add("FileSource", "Android");

        parameters.add("UserId", Control.getControl().getmUserDeatilInfo().getUserId());
        parameters.add("OwnerCode", Control.getControl().getOwnerInfo().getOwnerCode());


        String response = null;
        try {
            // A null body or "-1" counts as failure. Any other response counts as success and
            // moves on to the sign-in request.
            response = HttpManager.uploadFile(Common.UPLOAD_URL, parameters, file);
            if (response == null || response.equals("-1")) {
                BaseHelper.closeProgress(mProgress);

                // This runs on a worker thread; the dialog has to be made and shown on the main one.
                runOnUiThread(this::uploadFail);
            } else {
                // The local copy stays until the sign-in is kept, so Try Again after a refused
                // sign-in can send it again. The GUID sent as FileId also goes to storeSignIn,
                // which links the photo to the sign-in, and the result arrives at mHandler.
                Control.getControl().getStoreService().storeSignIn(ClipMainActivity.this, mHandler, mCurrentStore.getStoreId(),
                        mStrFileId, mLatLng.latitude, mLatLng.longitude, mStrGpsAddress);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Runs on every path, including after storeSignIn is started; mHandler closes the
            // dialog again when the reply arrives.
            BaseHelper.closeProgress(mProgress);
        }
    }

    /**
     * Decodes the file at the given path and returns null when it cannot be opened. The stream is
     * handed straight to BitmapFactory.decodeStream.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.outHeight = 650;
            opt.outWidth = 650;
            return BitmapFactory.decodeStream(fis, null, opt);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed captures leave the current photo and its upload state untouched.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1:
                Bitmap bitmap;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // EXIF orientation and decoding both need a plain file path, not the
                    // FileProvider URI used to start the camera.
                    imageUri = Uri.fromFile(fileUri);
                    bitmap = PhotoUtils.getBitmapFromUri(imageUri, this);
                } else {
                    bitmap = ImageHelpUtil.readBitmapAutoSize(Environment
                            .getExternalStorageDirectory() + "/image.jpg", 640, 640);
                }

                if (bitmap != null) {
                    // The camera may store the picture unrotated with an EXIF angle, so the bitmap
                    // is turned by that angle before it is saved and shown.
                    int mExifRotation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ? com.zenvovio.widget.lookpicture.ImageHelpUtil.readPictureDegree(imageUri.getPath())
                            : com.zenvovio.widget.lookpicture.ImageHelpUtil.readPictureDegree(Environment.getExternalStorageDirectory() + "/image.jpg");
                    bitmap = ImageHelpUtil.rotaingImageView(mExifRotation, bitmap);
                    // The previously saved photo and its MediaStore row are removed, so retakes
                    // don't leave orphaned copies behind.
                    if (mStrFilePath != null) {
                        File file = new File(mStrFilePath);
                        if (file.exists()) {
                            file.delete();
                            getContentResolver().delete(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?",
                                    new String[]{mStrFilePath});
                        }
                    }
                    // The retaken photo gets a new path and a new GUID, so later uploads refer to
                    // it and not to the one before.
                    mStrFilePath = ImageHelpUtil.saveByGUID(bitmap, this);
                    mStrFileId = new GuidCreatorUtil().toString();
                    mPhotoInfo = mStrFilePath;
                    mbitmap = getLoacalBitmap(mPhotoInfo);
                    ClipImageLayout.mZoomImageView.setImageBitmap(mbitmap);
                }
                break;
        }
    }


    /**
     * Created on the main thread during field initialization, so handleMessage runs there even
     * when storeSignIn replies from elsewhere.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseHelper.closeProgress(mProgress);

            Bundle bundle = msg.getData();

            // what 1 is the sign-in result, 2 shows the "response" text only, and 3 shows
            // "errorDesc" and closes the screen.
            switch (msg.what) {
                case 1:
                    if (bundle.getBoolean("isSuccess")) {
                        // Once the sign-in is kept, the uploaded local copy and its MediaStore row
                        // are removed.
                        new File(mStrFilePath).delete();
                        getContentResolver().delete(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?",
                                new String[]{mStrFilePath});
                        Toast.makeText(ClipMainActivity.this, getString(R.string.Succeeded_in_signing_in), Toast.LENGTH_SHORT).show();

                        // Other screens subscribed to the "FieldSignRefresh" tag are told, with
                        // "1", that a sign-in was recorded.
                        EventBus.getDefault().post("1", "FieldSignRefresh");
                        finish();
                    } else {
                        // A refused sign-in offers the retry dialog, which sends the same file and
                        // id again, and shows the server's message.
                        uploadFail();
                        Tool.showToast(bundle.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(bundle.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(bundle.getString("errorDesc", ""));
                    finish();
                    break;
            }
        }
    };

    /**
     * Unregistering here instead of in onDestroy covers every exit path that calls finish(),
     * including the worker thread in plain mode.
     */
    @Override
    public void finish() {
        super.finish();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Uses only the first store coordinate whose GPS source is not empty and ignores the rest. If
     * all of them are empty, nothing changes and the progress dialog stays open.
     */
    AMapLocationListener aMapLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            mLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            Coordinate[] coordinates = mCurrentStore.getCoordinates();
            for (Coordinate coordinate : coordinates) {
                if (coordinate.getGPSSorce().equals("")) {
                    continue;
                } else {

                    // Both sides are truncated to int before comparing. For example, a distance of
                    // 120.7 gives 120 and a limit of 100.9 gives 100; since 120 > 100, signing is
                    // refused.
                    if ((int) AMapUtils.
                            calculateLineDistance(mLatLng,
                                    new LatLng(coordinate
                                            .getLatitude(),
                                            coordinate
                                                    .getLongitude())) > (int) Control
                            .getControl().getSignInKm()) {
                        mIsCanSign = false;
                    } else {

                        mIsCanSign = true;
                        // The address is stored only when in range, so storeSignIn always receives
                        // the address of the fix that allowed signing.
                        mStrGpsAddress = aMapLocation.getAddress();
                    }
                    // Closing the dialog here is what unblocks the sign-in screen once a
                    // coordinate has been checked.
                    BaseHelper.closeProgress(mProgress);
                    break;

                }
            }
        }
    };

    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;

    /**
     * mLocationClient has to be created before this call, which initData does only in sign-in
     * mode. The once-only option means the listener fires a single time and the in-range result is
     * never refreshed.
     */
    private void getGps() {
        mLocationClient.setLocationListener(aMapLocationListener);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //只定位一次
        locationOption.setOnceLocation(true);
        //替换一策略
        locationOption.setOnceLocationLatest(true);
        mLocationClient.setLocationOption(locationOption);
        mLocationClient.startLocation();
    }
}
