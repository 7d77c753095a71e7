/*
 * Field sign-in screen: it locates the user, lists nearby stores with their distances, and signs
 * the user in at a chosen store with a photo. initData asks for one location fix. The first good
 * fix of a refresh cycle requests the store list, directly or after field settings load through
 * StoreFiledHandler. That list arrives in handlerGetStoreList, which fills the adapter and starts
 * a five-second timer. The timer asks for new fixes that only update distances. Choosing sign-in
 * opens the camera, then onActivityResult uploads the photo on an IO thread and calls storeSignIn.
 * handlerUploadPicture reports the result and reloads the list on success.
 */
package com.syrevel.retailplus.fieldsign.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltetor.upload.FileType;
import com.jaltetor.upload.HttpManager;
import com.jaltetor.upload.HttpParameters;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenvovio.retailplus.net.DialogUtils;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.GetStoreListResponseObject;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.enums.SituationType;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.module.utlis.SelectDialog;
import com.syrevel.permision.PermissionUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.FiledSetting;
import com.syrevel.retailplus.FiledSettingModel;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.fieldsign.adapter.FieldSignMainAdapter;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.HintDialog;
import com.syrevel.widget.XListView;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

/**
 * Acts as the Handler.Callback for both HandlerHolders below, so replies from both server calls
 * reach handleMessage on the main thread.
 */
public class FieldSignActivity extends BaseActivity implements ActivityInterface, XListView.IXListViewListener, AMapLocationListener, Handler.Callback {
    private ImageView mImgBack;
    private TextView mTxtSignRecord;
    private ImageView mImgLoading;
    private TextView mTxtPosition;
    private XListView mXLV;
    private FieldSignMainAdapter mFieldSignMainAdapter;
    private View mHeadView;
    /**
     * True means the next successful fix should request the store list. False means the fix only
     * updates distances in the adapter.
     */
    private boolean mIsRefreash;
    private String mStrFilePath;
    /**
     * Identifies the uploaded photo, and the same value is sent to storeSignIn; onActivityResult
     * replaces it with a new GUID for each picture.
     */
    private String mStrFileId = "1";
    private String mStrGpsAddress;
    /**
     * Set by tapping the header row; the next fix then opens LocationSignActivity and clears it.
     */
    private boolean mIsQuickSign;
    private StoreDetailInfo mCurrentStore;
    private AnimationDrawable animationDrawable;
    private HintDialog mHintDialog;
    private HintDialog mUploadFailDialog;
    private AppCompatDialog dialog;
    private View mRootView;
    public AMapLocationClient mLocationClient = null;
    /**
     * Stay 0 until the first successful fix; they are narrowed to float when passed to the store
     * query.
     */
    private double latitude = 0, longitude = 0;
    /**
     * Marks that the store list was already requested in this refresh cycle, so further fixes do
     * not send it again; onRefresh resets it.
     */
    private boolean flag = false;
    /**
     * Filled from field settings (ShowStatus 0 shows, 1 hides) and passed to the adapter only when
     * it is first created.
     */
    private boolean isShowBrand,isShowAddress;
    private HandlerHolder mHandlerGetStoreList = new HandlerHolder(this);
    private HandlerHolder mHandlerUploadPicture = new HandlerHolder(this);
    /**
     * Drives the periodic relocation; it is null until the first store list arrives and is set
     * back to null by onRefresh.
     */
    private Timer mTimer;
    private LatLng mLatlng;

    @Override
    public boolean handleMessage(Message msg) {
        // Routes a message by the handler it was sent to, because both server calls share this one
        // callback.
        if (msg.getTarget().equals(mHandlerGetStoreList)) {
            handlerGetStoreList(msg);
        } else if (msg.getTarget().equals(mHandlerUploadPicture)) {
            handlerUploadPicture(msg);
        }
        return true;
    }

    /**
     * what 1 carries a GetStoreListResponseObject under "responseObject"; what 2 and 3 carry text
     * under "response" and "errorDesc". The loading dialog is dismissed in every case at the end.
     */
    private void handlerGetStoreList(Message msg) {
        Bundle bundle;
        GetStoreListResponseObject listResponseObject;
        String str = "";

        bundle = msg.getData();
        //取消上拉和下拉
        stopRefresh();
        switch (msg.what) {
            case 1:
                listResponseObject = ((GetStoreListResponseObject) msg.getData().get("responseObject"));
                // A null response only hides the loading animation and leaves the current list
                // shown.
                if (listResponseObject == null) {
                    animationDrawable.stop();
                    mImgLoading.setVisibility(View.GONE);
                    break;
                }

                //鉴定是否为第一次请求数据
                if (mFieldSignMainAdapter == null) {
                    // The first response creates the adapter with the current position and display
                    // flags. Later responses replace its store array and position in place.
                    mFieldSignMainAdapter = new FieldSignMainAdapter(this, Arrays.asList(listResponseObject.getData()), mLatlng, isShowBrand, isShowAddress);
                    mXLV.setAdapter(mFieldSignMainAdapter);
                } else {
                    mFieldSignMainAdapter.setmStoreDetailInfos(Arrays.asList(listResponseObject.getData()));
                    mFieldSignMainAdapter.setmLatlng(mLatlng);
                    mFieldSignMainAdapter.notifyDataSetChanged();
                }

                // Starts the timer only once per refresh cycle: the first task runs at once, then
                // every 5000 ms, and each run sets mIsRefreash false so that fix only moves
                // distances. The task runs on the Timer's own thread.
                if (mTimer == null) {
                    mTimer = new Timer();
                    //每五秒钟重新定位一次，更新距离
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mIsRefreash = false;
                            mLocationClient.startLocation();
                        }
                    }, 0, 5 * 1000);
                }

                animationDrawable.stop();
                mImgLoading.setVisibility(View.GONE);
                break;
            case 2:
                stopRefresh();
                str = bundle.getString("response", "");
                Tool.showToast(str);
                animationDrawable.stop();
                mImgLoading.setVisibility(View.GONE);
                break;
            case 3:
                stopRefresh();
                str = bundle.getString("errorDesc", "");
                Tool.showToast(str);
                animationDrawable.stop();
                mImgLoading.setVisibility(View.GONE);
                break;
        }
        // Runs for any what value, including unknown ones, which also closes the dialog opened by
        // uploadPicture.
        dialog.dismiss();
    }

    /**
     * what 1 means the sign-in call answered: on isSuccess it reloads the store list, and the
     * dialog is closed later by handlerGetStoreList; otherwise uploadFail closes it and offers a
     * retry. what 2 shows the response text. what 3 shows the error and closes the screen.
     */
    private void handlerUploadPicture(Message msg) {
        Bundle bundle;
        String str = "";
        bundle = msg.getData();
        switch (msg.what) {
            case 1:
                if (bundle.getBoolean("isSuccess")) {

                    Toast.makeText(this, getString(R.string.Succeeded_in_signing_in), Toast.LENGTH_SHORT).show();

                    Control.getControl().getStoreService().getStoreFromServer(this, mHandlerGetStoreList, SituationType.Situation_NotAssign, (float) latitude, (float) longitude);
                } else {
                    uploadFail();
                    str = bundle.getString("response", "");
                    Tool.showToast(str);
                }
                break;
            case 2:
                dialog.dismiss();
                str = bundle.getString("response", "");
                Tool.showToast(str);
                break;
            case 3:
                dialog.dismiss();
                str = bundle.getString("errorDesc", "");
                Tool.showToast(str);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before any content view is set, otherwise the window feature request is
        // rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mRootView = getLayoutInflater().inflate(R.layout.fieldsign_activity, null);
        setContentView(mRootView);
        findView();
        initData();
        addAction();
        setStatusBar();
        // The first fix has already been requested in initData, so this permission check runs
        // alongside it.
        PermissionUtils.onCheckLocationPermission(this, null);
    }

    @Override
    public void findView() {
        mImgBack = (ImageView) mRootView.findViewById(R.id.fieldsign_activity_imgview_back);
        mImgLoading = (ImageView) mRootView.findViewById(R.id.img_loading);
        mTxtSignRecord = (TextView) mRootView.findViewById(R.id.fieldsign_activity_img_set);
        mTxtPosition = (TextView) mRootView.findViewById(R.id.fieldsign_activity_txt_position);
        mXLV = (XListView) mRootView.findViewById(R.id.fieldsign_activity_xlv);
        // Quick sign-in row placed above the store list. It is not bound to any store.
        mHeadView = getLayoutInflater().inflate(R.layout.quicksign_item, null);
    }

    @Override
    public void initData() {
        //加载图像
        mImgLoading.setBackgroundResource(R.anim.load_anim);
        mImgLoading.setVisibility(View.VISIBLE);
        animationDrawable = (AnimationDrawable) mImgLoading.getBackground();
        animationDrawable.start();

        EventBus.getDefault().register(this);

        mXLV.setXListViewListener(this);

        // Each startLocation call yields a single fix because of the once-location option. The
        // timer, pull refresh, a header tap and a sign-in choice therefore each call it again.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位监听
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次,默认为false
        option.setOnceLocation(true);
        //设置是否等待设备wifi刷新，如果设置为true,会自动变为单次定位，持续定位时不要使用
        option.setOnceLocationLatest(true);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(option);

        //启动定位
        mLocationClient.startLocation();
        // Set after startLocation; the fix is delivered later through onLocationChanged, so the
        // first result still loads the list.
        mIsRefreash = true;

        // The header is added before any adapter is set, which happens later in
        // handlerGetStoreList; older ListView versions refuse headers added after setAdapter.
        mXLV.addHeaderView(mHeadView);
        //初始化对话框
        dialog = DialogUtils.loadingDialog(this);
    }

    @Override
    public void addAction() {
        // The tap only requests a fix; onLocationChanged sees mIsQuickSign and does the
        // navigation.
        mHeadView.setOnClickListener(v -> {
            //重新开始定位
            mLocationClient.startLocation();
            mIsQuickSign = true;
        });


        mImgBack.setOnClickListener(v -> finish());

        mTxtSignRecord.setOnClickListener(v -> startActivity(new Intent(FieldSignActivity.this, SignRecordActivity.class)));

        mXLV.setOnItemClickListener((parent, itemView, position, id) -> {
            //itemView为点击的item

            List<Integer> list = new ArrayList<>();
            list.add(0, R.string.Sign_in);
            list.add(1, R.string.Read_the_Map);

            SelectDialog.with(this)
                    .setImageRes(null)
                    .setTextRes(list)
                    .show(which -> {
                        // List position 2 maps to store 0 because the rows above the stores,
                        // including mHeadView, count in position.
                        mCurrentStore = (StoreDetailInfo) mFieldSignMainAdapter.getItem(position - 2);

                        //权限设置
                        if (mCurrentStore != null && mCurrentStore.isCanSign() == true) {
                            if (which == 0) {
                                // Refreshes latitude, longitude and address so the later
                                // storeSignIn call sends a recent position.
                                mLocationClient.startLocation();
                                // The dialog is built once and reused; Take a Photo opens the
                                // camera, whose result comes back in onActivityResult.
                                if (mHintDialog == null) {
                                    mHintDialog = new HintDialog(this, R.style.customer_dialog, getString(R.string.Please_take_a_photo_of_yourself_in_the_place), getString(R.string.Take_a_Photo),
                                            getString(R.string.dailyrecord_send_cancel), false, false, new HintDialog.CallBackClickListener() {
                                        @Override
                                        public void setSureClickListener(String str) {
                                            PhotoSelectorUtils.camera(FieldSignActivity.this);
                                        }

                                        @Override
                                        public void setCancelClickListener() {

                                        }
                                    });
                                }
                                mHintDialog.getmTxtTitile().setVisibility(View.GONE);
                                mHintDialog.getmTxtNumber().setVisibility(View.GONE);
                                mHintDialog.show();
                            } else if (which == 1) {
                                Intent intent = new Intent(FieldSignActivity.this, StorePositionActivity.class);
                                intent.putExtra("storeDetail", mCurrentStore);
                                startActivity(intent);
                            } else {
                                Toast.makeText(FieldSignActivity.this, getString(R.string.Too_far_to_sign_in), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (which == 0) {
                                Toast.makeText(FieldSignActivity.this, getString(R.string.Too_far_to_sign_in), Toast.LENGTH_SHORT).show();
                            } else if (which == 1) {
                                Intent intent = new Intent(FieldSignActivity.this, StorePositionActivity.class);
                                intent.putExtra("storeDetail", mCurrentStore);
                                startActivity(intent);
                            } else {
                                Toast.makeText(FieldSignActivity.this, getString(R.string.Too_far_to_sign_in), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        });
    }

    //实现下拉刷新
    @Override
    public void onRefresh() {
        // Closes the pull header at once; the loading animation shows progress until
        // handlerGetStoreList stops it.
        mXLV.stopRefresh();
        mXLV.setRefreshTime("");

        //显示loading框和动画
        animationDrawable.stop();
        mImgLoading.setVisibility(View.VISIBLE);
        animationDrawable.start();

        //对定时器赋值，根据条件判断是否重启
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mIsRefreash = true;
        flag = false;
        mLocationClient.startLocation();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Shared by the server reply handlers to end both the animation and the pull-refresh state.
     */
    private void stopRefresh() {
        animationDrawable.stop();
        mImgLoading.setVisibility(View.GONE);
        mXLV.stopRefresh();
        mXLV.setRefreshTime("");
    }

    private void uploadPicture() {
        // The dialog is shown on the main thread before the work moves to an IO thread through
        // subscribeOn.
        dialog.show();

        Observable.create(e -> {
            if (mStrFilePath != null) {
                File file1 = new File(mStrFilePath);
                if (file1.exists()) {
                    HttpParameters para1 = new HttpParameters();
                    para1.add("FileId", mStrFileId);
                    para1.add("FileName", file1.getName());
                    para1.add("FileType", FileType.StoreImage.toString());
                    // Sends the extension including its dot, e.g. "a.b.jpg" gives ".jpg"; a name
                    // without a dot sends "".
                    para1.add("Media", file1.getName().contains(".") ? file1.getName().substring(file1.getName().lastIndexOf(".")) : "");
                    para1.add("FileSource", "Android");
                    para1.add("UserId", Control.getControl().getmUserDeatilInfo().getUserId());
                    para1.add("OwnerCode", Control.getControl().getOwnerInfo().getOwnerCode());

                    try {
                        String result1 = HttpManager.uploadFile(Common.UPLOAD_URL, para1, file1);
                        // A null result or "-1" counts as a failed upload. Any other result goes
                        // on to sign-in, whose reply reaches handlerUploadPicture.
                        if (result1 != null && !result1.equals("-1")) {
                            Control.getControl().getStoreService().storeSignIn(this, mHandlerUploadPicture, mCurrentStore.getStoreId(), mStrFileId, latitude, longitude, mStrGpsAddress);
                        } else {
                            // 对话框须在主线程中创建
                            runOnUiThread(this::uploadFail);
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        runOnUiThread(this::uploadFail);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        runOnUiThread(this::uploadFail);
                    }
                }
            } else {
                Tool.showToast(getString(R.string.picture_not_exist));
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Closes the progress dialog and shows the retry dialog, built once. Try Again reruns
     * uploadPicture with the same file path and file id.
     */
    private void uploadFail() {
        dialog.dismiss();
        if (mUploadFailDialog == null) {
            mUploadFailDialog = new HintDialog(this, R.style.customer_dialog, getString(R.string.Uploading_failed_Try_again), getString(R.string.Try_Again),
                    getString(R.string.field_sign_Cancel), false, false, new HintDialog.CallBackClickListener() {
                @Override
                public void setSureClickListener(String str) {
                    uploadPicture();
                }

                @Override
                public void setCancelClickListener() {

                }
            });
            mUploadFailDialog.getmTxtTitile().setVisibility(View.GONE);
            mUploadFailDialog.getmTxtNumber().setVisibility(View.GONE);
            mUploadFailDialog.show();
        } else {
            mUploadFailDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with either request code are read as picture-selector results; any other code is
        // ignored.
        if (requestCode == 909 || requestCode == 188) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            String path = null;
            // With several media the last one wins; each item's path prefers the compressed copy,
            // then the cropped one, then the original.
            for (LocalMedia media : selectList) {
                if (media.isCompressed()) {// 压缩过,此时isCompressed()返回为true
                    path = media.getCompressPath();
                } else if (media.isCut()) {// 裁剪过,此时isCut()返回为true
                    path = media.getCutPath();
                } else {// 原图,此时isCut()、isCompressed()返回都为false
                    path = media.getPath();
                }
            }
            if (path != null) {
                mStrFilePath = path;
                // A new picture gets a new id, while a retry from uploadFail keeps the old one.
                mStrFileId = new GuidCreatorUtil().toString();
                uploadPicture();
            }
        }
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation) {

            //errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
            if (aMapLocation.getErrorCode() == 0) {
                aMapLocation.getAccuracy();
                // Accuracy is truncated to whole meters, e.g. 12.7 shows as "12m".
                mTxtPosition.setText(getString(R.string.local_accuracy) + "\n" + (int) aMapLocation.getAccuracy() + "m");
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                mStrGpsAddress = aMapLocation.getAddress();
                mLatlng = new LatLng(latitude, longitude);

                //更新距离数据
                if (mIsRefreash) {
                    // A list request needs non-zero coordinates and no request yet in this cycle.
                    // Without FiledSetting.hasRight the field settings are loaded first, and
                    // StoreFiledHandler then requests the list.
                    if (aMapLocation.getLatitude() != 0 && aMapLocation.getLongitude() != 0 && !flag) {


                        if (FiledSetting.hasRight()) {
                            Control.getControl().getStoreService().getStoreFromServer(this, mHandlerGetStoreList, SituationType.Situation_NotAssign, (float) latitude, (float) longitude);
                        } else {
                            FiledSetting.getFieldSetting(new StoreFiledHandler(this));
                        }
                        flag = true;
                    }
                } else {
                    // Reached from timer fixes, which only start after handlerGetStoreList has
                    // created the adapter; the stores stay the same and only their distances
                    // change.
                    mFieldSignMainAdapter.setmLatlng(mLatlng);
                    mFieldSignMainAdapter.notifyDataSetChanged();
                }

                //如果点击的是快速签到
                if (mIsQuickSign) {
                    // Passes the fix's address and coordinates to LocationSignActivity, then
                    // clears the flag so later fixes do not open it again.
                    Intent intent = new Intent(this, LocationSignActivity.class);
                    intent.putExtra("Address", aMapLocation.getAddress());
                    intent.putExtra("Latitude", aMapLocation.getLatitude());
                    intent.putExtra("Longitude", aMapLocation.getLongitude());
                    startActivity(intent);
                    mIsQuickSign = false;
                }

            } else {
                //定位失败
                if (mFieldSignMainAdapter != null) {
                    // A failed fix empties the list, because distances to the stores can no longer
                    // be worked out.
                    List<StoreDetailInfo> storeDetailInfos = new ArrayList<>();
                    mFieldSignMainAdapter.setmStoreDetailInfos(storeDetailInfos);
                    mFieldSignMainAdapter.setmLatlng(mLatlng);
                    mFieldSignMainAdapter.notifyDataSetChanged();
                }
                mTxtPosition.setText(getString(R.string.local_accuracy) + "\n" + getString(R.string.Time_unknow));
                Tool.showToast(R.string.not_have_position);

                if (mIsQuickSign) {
                    Tool.showToast(R.string.no_position_msg);
                    mIsQuickSign = false;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the loading image if the animation is still running when the screen leaves the
        // foreground.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            mImgLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Inner handler that reads field settings; it holds the activity only weakly and ignores
     * messages once the activity is gone.
     */
    public class StoreFiledHandler extends Handler {
        private final WeakReference<Activity> mStoreInfoActivity;
        public List<FiledSettingModel> models;

        StoreFiledHandler(Activity activity) {
            mStoreInfoActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = mStoreInfoActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // what 0 carries a JSON list of FiledSettingModel under "Data". ShowStatus 0
                    // or 1 sets the brand or address flag, and any other status leaves it
                    // unchanged.
                    String data = (String) msg.getData().get("Data");
                    Type type = new TypeToken<List<FiledSettingModel>>() {
                    }.getType();
                    models = new Gson().fromJson(data, type);
                    if (models != null) {
                        for (FiledSettingModel model : models) {
                            if ("BrandInfoId".equals(model.getFieldName())) {
                                if (model.getShowStatus() == 0) {
                                    isShowBrand = true;
                                } else if (model.getShowStatus() == 1) {
                                    isShowBrand = false;
                                }
                            } else if ("StoreAddress".equals(model.getFieldName())) {
                                if (model.getShowStatus() == 0) {
                                    isShowAddress = true;
                                } else if (model.getShowStatus() == 1) {
                                    isShowAddress = false;
                                }
                            }
                        }
                        // Requested only when parsing gave a list, so a null or empty "Data"
                        // string leaves the screen without a store request.
                        Control.getControl().getStoreService().getStoreFromServer(activity, mHandlerGetStoreList, SituationType.Situation_NotAssign, (float) latitude, (float) longitude);
                    }
                    break;
                case 1:
                    // what 1 ends the loading state without requesting stores.
                    stopRefresh();
                    animationDrawable.stop();
                    mImgLoading.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops its thread from calling startLocation on a client that is
        // about to be destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
        //销毁定位客户端
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }
}
