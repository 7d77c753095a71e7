/*
 * Shows one store on an AMap map, gets a single location fix for the user, and uses the
 * straight-line distance to the store to decide whether the action button offers sign-in or only a
 * route. Signing in is a chain: the camera is opened, the chosen photo is uploaded on an io
 * thread, and a successful upload sends the sign-in request with the same file id and the fix's
 * coordinates and address. A successful sign-in then asks again for the last sign-in date. Replies
 * from the store service arrive as Messages on two HandlerHolders, and handleMessage tells them
 * apart by which handler they target. The shared loading dialog is shown when an upload starts and
 * is dismissed by whichever reply or failure path ends the chain.
 */
package com.syrevel.retailplus.fieldsign.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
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
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapException;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.RoutePara;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.jaltetor.upload.FileType;
import com.jaltetor.upload.HttpManager;
import com.jaltetor.upload.HttpParameters;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastManage;
import com.zenvovio.retailplus.net.DialogUtils;
import com.zenvovio.retailplus.net.ToastUtil;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Coordinate;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.module.utlis.SelectDialog;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.fieldsign.pojo.GetSignDateResponseObject;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.RVDateTime;
import com.syrevel.util.Tool;
import com.syrevel.widget.HintDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Acts as its own map location source, location listener, route search listener and Handler
 * callback, so every asynchronous result of the screen comes back into this one instance.
 */
public class StorePositionActivity extends BaseActivity implements ActivityInterface, AMapLocationListener, LocationSource, RouteSearch.OnRouteSearchListener, Handler.Callback {
    private ImageView mIvBack;
    private MapView mMapView;
    private AMap mMap;
    private ImageView mIvMyself;
    private OnLocationChangedListener mListener;
    public AMapLocationClient mLocationClient = null;
    private TextView mTvName;
    private TextView mTvAddress;
    private StoreDetailInfo mStoreDetailInfo;
    private TextView mTvSignTime;
    private ImageView mIvSign;
    private TextView mTvSign;
    /**
     * Set only in onLocationChanged; MyClickListener reads it to choose between the photo sign-in
     * branch and the route branch.
     */
    private boolean mIsCanSign;
    private String mStrFilePath;
    /**
     * Replaced by a new value for each picked photo in onActivityResult; the same value is sent as
     * FileId in the upload and as the file id in storeSignIn, which ties the sign-in to the
     * picture.
     */
    private String mStrFileId = "1";
    private ProgressDialog mProgress;
    private String mStrMyAddress;
    /**
     * Latitude and longitude are narrowed to float from the fix and are the coordinates sent with
     * the sign-in request.
     */
    private float longitude;
    private float latitude;
    /**
     * Read from the intent; when true the button never offers sign-in and the last sign-in time
     * text is cleared.
     */
    private boolean onlyRoute;
    private AppCompatDialog dialog;
    private HandlerHolder mGetSignDateHandler;
    private HintDialog mHintDialog;
    private HintDialog mUploadFailDialog;
    /**
     * Stays null until the first successful fix, so the recenter button does nothing before then.
     */
    private LatLng mLatLngMyself;
    /**
     * Set in onLocationChanged from the last store coordinate with a non-empty GPS source; the
     * route branches use it as the destination.
     */
    private LatLng mLatLngStore;
    private RouteSearch mRouteSearch;
    private HandlerHolder mHandlerUploadPicture;

    /**
     * Both holders get this activity as their callback, so their messages reach handleMessage,
     * where the target handler identifies which request replied.
     */
    public StorePositionActivity() {
        this.mGetSignDateHandler = new HandlerHolder(this);
        this.mHandlerUploadPicture = new HandlerHolder(this);
    }

    /**
     * Messages for any other target are ignored, and true is returned in every case, so no other
     * handling runs after this.
     */
    public boolean handleMessage(Message msg) {
        if (msg.getTarget().equals(this.mGetSignDateHandler)) {
            this.getSignDateHandler(msg);
        } else if (msg.getTarget().equals(this.mHandlerUploadPicture)) {
            this.handlerUploadPicture(msg);
        }
        return true;
    }

    /**
     * Handles what 1 by reading isSuccess, what 2 by showing the submit failure text, and what 3
     * by showing errorDesc; any other what value shows nothing but still reaches the dismiss at
     * the end.
     */
    private void getSignDateHandler(Message msg) {
        Bundle bundle = msg.getData();
        String response = bundle.getString("response", "");
        switch (msg.what) {
            case 1:
                Boolean isSuccess = Boolean.valueOf(bundle.getBoolean("isSuccess", false));
                if (isSuccess.booleanValue()) {
                    GetSignDateResponseObject date = (GetSignDateResponseObject) msg.getData().get("responseObject");
                    if (date != null && date.getData() != null) {
                        try {
                            // A null or empty date shows No_Record; otherwise the string is parsed
                            // with the pattern "yyyy-MM-dd HH:mm:ss" and shown in friendly form
                            // after the Last_Signing_in text.
                            if (date.getData().getDate() != null && !date.getData().getDate().equals("")) {
                                this.mTvSignTime.setText(this.getString(R.string.Last_Signing_in) + " " + RVDateTime.RVfriendlyFormat(RVDateTime.parseDate(date.getData().getDate(), "yyyy-MM-dd HH:mm:ss")));
                            } else {
                                this.mTvSignTime.setText(R.string.No_Record);
                            }
                        } catch (ParseException parseException) {
                            parseException.printStackTrace();
                        }
                    } else {
                        this.mTvSignTime.setText(R.string.No_Record);
                    }

                    // Runs after either branch above, so in route-only mode no sign-in time is
                    // ever left on screen.
                    if (this.onlyRoute) {
                        this.mTvSignTime.setText("");
                    }
                } else {
                    Tool.showToast(response);
                }
                break;
            case 2:
                Tool.showToast(R.string.submit_failure);
                break;
            case 3:
                Tool.showToast(bundle.getString("errorDesc", ""));
        }

        // Runs for every message; after a successful sign-in the upload handler does not dismiss
        // the dialog itself, and this reply to the follow-up date request closes it.
        this.dialog.dismiss();
    }

    /**
     * On what 1 with success, the last-date request is sent through mGetSignDateHandler and the
     * dialog stays open until that reply arrives; on what 1 without success, uploadFail closes the
     * dialog and offers a retry.
     */
    private void handlerUploadPicture(Message msg) {
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 1:
                if (bundle.getBoolean("isSuccess")) {
                    Toast.makeText(this, this.getString(R.string.Succeeded_in_signing_in), Toast.LENGTH_SHORT).show();
                    Control.getControl().getStoreService().getSignInLastDate(this, this.mGetSignDateHandler, this.mStoreDetailInfo.getStoreId());
                } else {
                    this.uploadFail();
                    Tool.showToast(bundle.getString("response", ""));
                }
                break;
            case 2:
                this.dialog.dismiss();
                Tool.showToast(bundle.getString("response", ""));
                break;
            // what 3 shows errorDesc and also closes the screen, unlike what 2, which only reports
            // the response.
            case 3:
                this.dialog.dismiss();
                Tool.showToast(bundle.getString("errorDesc", ""));
                this.finish();
        }

    }

    /**
     * Order matters: views are found before the MapView gets onCreate, and the MapView must have
     * onCreate before initData calls getMap on it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.fs_act_store_position);
        this.findView();
        this.mMapView.onCreate(savedInstanceState);
        this.initData();
        this.addAction();
        // The loading dialog is assigned only here, after initData has already started the
        // last-date request.
        this.dialog = DialogUtils.loadingDialog(this);
    }

    public void findView() {
        this.mIvBack = (ImageView) this.findViewById(R.id.fs_act_store_position_iv_back);
        this.mMapView = (MapView) this.findViewById(R.id.fs_act_store_position_map);
        this.mIvMyself = (ImageView) this.findViewById(R.id.fs_act_store_position_iv_myself);
        this.mTvName = (TextView) this.findViewById(R.id.fs_act_store_position_tv_title);
        this.mTvAddress = (TextView) this.findViewById(R.id.fs_act_store_position_tv_address);
        this.mTvSignTime = (TextView) this.findViewById(R.id.fs_act_store_position_tv_signtime);
        this.mIvSign = (ImageView) this.findViewById(R.id.fs_act_store_position_iv_sign);
        this.mTvSign = (TextView) this.findViewById(R.id.fs_act_store_position_tv_sign);
    }

    /**
     * Registers with EventBus; onDestroy unregisters it.
     */
    public void initData() {
        EventBus.getDefault().register(this);
        // With no store detail extra, the name, address and last-date request are skipped, and no
        // marker or sign-in state is set later.
        this.mStoreDetailInfo = (StoreDetailInfo) this.getIntent().getSerializableExtra("storeDetail");
        this.onlyRoute = this.getIntent().getBooleanExtra("onlyRoute", false);
        if (this.mStoreDetailInfo != null) {
            this.mTvName.setText(this.mStoreDetailInfo.getStoreName());
            this.mTvAddress.setText(this.mStoreDetailInfo.getStoreAddress());
            Control.getControl().getStoreService().getSignInLastDate(this, this.mGetSignDateHandler, this.mStoreDetailInfo.getStoreId());
        }

        this.mRouteSearch = new RouteSearch(this);
        this.mRouteSearch.setRouteSearchListener(this);
        // The map is set up only once; setUpMap enables my-location with this activity as the
        // source, which leads the map to call activate and start the fix.
        if (this.mMap == null) {
            this.mMap = this.mMapView.getMap();
            this.mMap.moveCamera(CameraUpdateFactory.zoomTo(15.0F));
            this.mMap.getUiSettings().setZoomControlsEnabled(false);
            this.setUpMap();
            this.addMarkersToMap();
        }

    }

    /**
     * Recentering uses the same zoom level of 15 that initData sets, and only after a fix exists.
     */
    public void addAction() {
        this.mIvBack.setOnClickListener((view) -> {
            this.finish();
        });
        this.mIvMyself.setOnClickListener((view) -> {
            if (this.mMap != null && this.mLatLngMyself != null) {
                this.mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(this.mLatLngMyself, 15.0F));
            }

        });
        StorePositionActivity.MyClickListener listenter = new StorePositionActivity.MyClickListener();
        this.mIvSign.setOnClickListener(listenter);
        this.mTvSign.setOnClickListener(listenter);
    }

    protected void onResume() {
        super.onResume();
        this.mMapView.onResume();
    }

    protected void onPause() {
        super.onPause();
        this.mMapView.onPause();
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.mMapView.onSaveInstanceState(outState);
    }

    /**
     * The location client is destroyed and nulled before the map so no late callback arrives for
     * it, and EventBus is unregistered to match initData.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (this.mLocationClient != null) {
            this.mLocationClient.onDestroy();
            this.mLocationClient = null;
        }
        this.mMapView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The progress dialog is closed first so it disappears even when the fix fails or the source
     * has been deactivated; the rest runs only with a listener, a non-null fix and error code 0.
     */
    public void onLocationChanged(AMapLocation aMapLocation) {
        BaseHelper.closeProgress(this.mProgress);
        if (this.mListener != null && aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            // Address and coordinates are kept for the sign-in request and for the external
            // route's start name.
            this.mStrMyAddress = aMapLocation.getAddress();
            this.latitude = (float) aMapLocation.getLatitude();
            this.longitude = (float) aMapLocation.getLongitude();
            this.mListener.onLocationChanged(aMapLocation);
            this.mLatLngMyself = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            // Every coordinate with a non-empty GPS source overwrites mLatLngStore and the button
            // state, so the last such coordinate decides the result; if none qualifies, mIsCanSign
            // keeps its previous value and mLatLngStore stays null.
            if (this.mStoreDetailInfo != null && this.mStoreDetailInfo.getCoordinates() != null && this.mStoreDetailInfo.getCoordinates().length > 0) {
                Coordinate[] coordinates = this.mStoreDetailInfo.getCoordinates();
                int count = coordinates.length;

                for (int index = 0; index < count; ++index) {
                    Coordinate coordinate = coordinates[index];
                    if (!coordinate.getGPSSorce().equals("")) {
                        this.mLatLngStore = new LatLng(coordinate.getLatitude(), coordinate.getLongitude());
                        // calculateLineDistance returns metres, and the value is compared directly
                        // with getSignInKm; for example with a limit of 200, a distance of 180
                        // gives Sign in and 250 gives View Route.
                        float distance = AMapUtils.calculateLineDistance(this.mLatLngMyself, this.mLatLngStore);
                        this.mTvSign.setVisibility(View.VISIBLE);
                        this.mIvSign.setVisibility(View.VISIBLE);
                        if (!this.onlyRoute && distance <= Control.getControl().getSignInKm()) {
                            this.mTvSign.setText(this.getString(R.string.Sign_in));
                            this.mIvSign.setImageResource(R.drawable.icon_storelocation_signin);
                            this.mIsCanSign = true;
                        } else {
                            this.mTvSign.setText(this.getString(R.string.View_Route));
                            this.mIvSign.setImageResource(R.drawable.icon_storelocation_viewroute);
                            this.mIsCanSign = false;
                        }
                    }
                }
            }
        }

    }

    /**
     * Keeps the map's listener and creates the client only once; the options ask for one
     * high-accuracy fix, taking the latest result, so onLocationChanged runs a single time per
     * activation.
     */
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        this.mListener = onLocationChangedListener;
        if (this.mLocationClient == null) {
            this.mLocationClient = new AMapLocationClient(this.getApplicationContext());
            this.mLocationClient.setLocationListener(this);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setOnceLocation(true);
            mLocationOption.setOnceLocationLatest(true);
            this.mLocationClient.setLocationOption(mLocationOption);
            // The progress dialog is shown before startLocation, and onLocationChanged closes it.
            this.mProgress = BaseHelper.showProgress(this, (String) null, this.getString(R.string.Locationing), false, true);
            this.mLocationClient.startLocation();
        }

    }

    /**
     * Clearing the listener makes a late fix skip all processing in onLocationChanged; the client
     * is destroyed and nulled so a later activate builds a new one.
     */
    public void deactivate() {
        this.mListener = null;
        if (this.mLocationClient != null) {
            this.mLocationClient.onDestroy();
        }

        this.mLocationClient = null;
    }

    /**
     * The source is set before my-location is enabled so the map calls activate on this activity;
     * the built-in location button is hidden because mIvMyself does the recentering.
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(-16777216);
        // Fill colour of the accuracy circle is a translucent blue, alpha 100 of 255.
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(1.0F);
        this.mMap.setMyLocationStyle(myLocationStyle);
        this.mMap.setLocationSource(this);
        this.mMap.setMyLocationEnabled(true);
        this.mMap.getUiSettings().setMyLocationButtonEnabled(false);
    }

    /**
     * Puts one default marker at the first coordinate with a non-empty GPS source and stops there,
     * while onLocationChanged takes the last such coordinate for the distance and the route.
     */
    private void addMarkersToMap() {
        if (this.mStoreDetailInfo != null && this.mStoreDetailInfo.getCoordinates() != null && this.mStoreDetailInfo.getCoordinates().length > 0) {
            Coordinate[] coordinates = this.mStoreDetailInfo.getCoordinates();
            int count = coordinates.length;

            for (int index = 0; index < count; ++index) {
                Coordinate coordinate = coordinates[index];
                if (!coordinate.getGPSSorce().equals("")) {
                    this.mMap.addMarker((new MarkerOptions()).position(new LatLng(coordinate.getLatitude(), coordinate.getLongitude())).icon(BitmapDescriptorFactory.defaultMarker(0.0F)));
                    break;
                }
            }
        }

    }

    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }

    /**
     * Draws only the first returned path; removeFromMap runs on the new overlay before addToMap,
     * and zoomToSpan fits the camera to the route.
     */
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        if (errorCode == 0) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this, this.mMap, drivePath, driveRouteResult.getStartPos(), driveRouteResult.getTargetPos());
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                } else {
                    Tool.showToast(R.string.no_result);
                }
            } else {
                Tool.showToast(R.string.no_result);
            }
        } else if (errorCode == 27) {
            Tool.showToast(R.string.error_network);
        } else if (errorCode == 32) {
            Tool.showToast(R.string.error_key);
        } else {
            Tool.showToast(this.getString(R.string.error_other) + errorCode);
        }

    }

    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
    }

    /**
     * Request codes 188 and 909 are handled the same way and any other code is ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 188:
            case 909:
                List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
                String imagePath = null;

                // Only the last media item's path survives the loop; for each item a compressed
                // path is preferred, then a cropped path, then the original.
                for (LocalMedia media : mediaList) {
                    if (media.isCompressed()) {
                        imagePath = media.getCompressPath();
                    } else if (media.isCut()) {
                        imagePath = media.getCutPath();
                    } else {
                        imagePath = media.getPath();
                    }
                }

                // An empty result list leaves imagePath null and shows picture_not_exist instead
                // of uploading.
                if (imagePath != null) {
                    this.mStrFilePath = imagePath;
                    // A fresh file id is taken for each picked photo, so a retry through
                    // uploadFail reuses the same id while a new photo gets a new one.
                    this.mStrFileId = (new GuidCreatorUtil()).toString();
                    this.uploadPicture();
                } else {
                    ToastUtil.showShortToast(this, this.getString(R.string.picture_not_exist));
                }
        }

    }

    //上传图片，成功后提交签到
    private void uploadPicture() {
        // The dialog is shown on the calling thread before the work moves to an io thread; it is
        // closed by a handler reply or by uploadFail.
        this.dialog.show();
        // The emitter is never used; subscribing with no observer just runs this lambda on an io
        // scheduler thread.
        Observable.create((ObservableEmitter<Object> emitter) -> {
            if (this.mStrFilePath != null) {
                File file = new File(this.mStrFilePath);
                // Only an existing file is uploaded, along with the upload parameters built below.
                if (file.exists()) {
                    HttpParameters parameters = new HttpParameters();
                    parameters.add("FileId", this.mStrFileId);
                    parameters.add("FileName", file.getName());
                    parameters.add("FileType", FileType.StoreImage.toString());
                    // Media is the file extension including the dot, for example "shop.jpg"
                    // becomes ".jpg". A name without a dot gives an empty Media.
                    parameters.add("Media", file.getName().contains(".") ? file.getName().substring(file.getName().lastIndexOf(".")) : "");
                    parameters.add("FileSource", "Android");
                    // User id and owner code come from the Control singleton, so both must be
                    // loaded before this screen signs in.
                    parameters.add("UserId", Control.getControl().getmUserDeatilInfo().getUserId());
                    parameters.add("OwnerCode", Control.getControl().getOwnerInfo().getOwnerCode());

                    try {
                        String result = HttpManager.uploadFile(Common.UPLOAD_URL, parameters, file);
                        // A null result or the string "-1" counts as a failed upload; any other
                        // string counts as success and starts the sign-in, whose reply goes to
                        // mHandlerUploadPicture.
                        if (result != null && !result.equals("-1")) {
                            Control.getControl().getStoreService().storeSignIn(this, this.mHandlerUploadPicture, this.mStoreDetailInfo.getStoreId(), this.mStrFileId, this.latitude, this.longitude, this.mStrMyAddress);
                        } else {
                            // A dialog has to be made and shown on the main thread.
                            this.runOnUiThread(this::uploadFail);
                        }
                    } catch (IOException ioException) {
                        // An IOException and any other exception end the same way as a failed
                        // result: uploadFail runs on the main thread.
                        ioException.printStackTrace();
                        this.runOnUiThread(this::uploadFail);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        this.runOnUiThread(this::uploadFail);
                    }
                }
            } else {
                Tool.showToast(this.getString(R.string.picture_not_exist));
            }

        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Closes the loading dialog and offers the retry. The retry dialog is built once and shown again
     * on later failures. "Try again" here runs uploadPicture again with the same file path and file
     * id.
     */
    private void uploadFail() {
        this.dialog.dismiss();
        if (this.mUploadFailDialog == null) {
            this.mUploadFailDialog = new HintDialog(this, R.style.customer_dialog, this.getString(R.string.Uploading_failed_Try_again), this.getString(R.string.Try_Again), this.getString(R.string.field_sign_Cancel), false, false, new HintDialog.CallBackClickListener() {
                public void setSureClickListener(String txt) {
                    StorePositionActivity.this.uploadPicture();
                }

                public void setCancelClickListener() {
                }
            });
            this.mUploadFailDialog.getmTxtTitile().setVisibility(View.GONE);
            this.mUploadFailDialog.getmTxtNumber().setVisibility(View.GONE);
            this.mUploadFailDialog.show();
        } else {
            this.mUploadFailDialog.show();
        }

    }

    /**
     * Serves both the sign icon and the sign text, so both views act the same, and the branch is
     * chosen by mIsCanSign at click time.
     */
    public class MyClickListener implements View.OnClickListener {

        public void onClick(View v) {
            if (StorePositionActivity.this.mIsCanSign) {
                // The photo prompt is built once and reused; confirming opens the camera, whose
                // result arrives in onActivityResult and starts the upload.
                if (StorePositionActivity.this.mHintDialog == null) {
                    StorePositionActivity.this.mHintDialog = new HintDialog(StorePositionActivity.this, R.style.customer_dialog, StorePositionActivity.this.getString(R.string.Please_take_a_photo_of_yourself_in_the_place), StorePositionActivity.this.getString(R.string.Take_a_Photo), StorePositionActivity.this.getString(R.string.dailyrecord_send_cancel), false, false, new HintDialog.CallBackClickListener() {
                        public void setSureClickListener(String txt) {
                            PhotoSelectorUtils.camera(StorePositionActivity.this);
                        }

                        public void setCancelClickListener() {
                        }
                    });
                    StorePositionActivity.this.mHintDialog.getmTxtTitile().setVisibility(View.GONE);
                    StorePositionActivity.this.mHintDialog.getmTxtNumber().setVisibility(View.GONE);
                    StorePositionActivity.this.mHintDialog.show();
                } else {
                    StorePositionActivity.this.mHintDialog.show();
                }
            } else {
                // The list order fixes the positions: 0 is View_Route and 1 is Go_to_Amap.
                List<Integer> list = new ArrayList();
                list.add(R.string.View_Route);
                list.add(R.string.Go_to_Amap);
                SelectDialog.with(StorePositionActivity.this).setTextRes(list).setImageRes((List) null).show((position) -> {
                    LatLonPoint slatLonPoint;
                    LatLonPoint dlatLonPoint;
                    if (position == 0) {
                        // Both points come from onLocationChanged, so this branch relies on a
                        // successful fix having set mLatLngMyself and mLatLngStore.
                        slatLonPoint = new LatLonPoint(StorePositionActivity.this.mLatLngMyself.latitude, StorePositionActivity.this.mLatLngMyself.longitude);
                        dlatLonPoint = new LatLonPoint(StorePositionActivity.this.mLatLngStore.latitude, StorePositionActivity.this.mLatLngStore.longitude);
                        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(slatLonPoint, dlatLonPoint);
                        // The query passes no pass-through points or avoid areas and an empty
                        // avoid road; the answer arrives in onDriveRouteSearched.
                        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, (List) null, (List) null, "");
                        StorePositionActivity.this.mRouteSearch.calculateDriveRouteAsyn(query);
                    } else if (position == 1) {
                        // Hands the route to the installed AMap app, with the fix's address as the
                        // start name and the store's GPS address as the end name.
                        RoutePara routePara = new RoutePara();
                        routePara.setStartName(StorePositionActivity.this.mStrMyAddress);
                        routePara.setEndName(StorePositionActivity.this.mStoreDetailInfo.getGPSAddress());
                        routePara.setStartPoint(StorePositionActivity.this.mLatLngMyself);
                        routePara.setEndPoint(StorePositionActivity.this.mLatLngStore);

                        try {
                            AMapUtils.openAMapDrivingRoute(routePara, StorePositionActivity.this);
                        } catch (AMapException aMapException) {
                            // The exception message is compared with a fixed text; a match shows
                            // gaode_no_apk, and any other message shows connection_timeout.
                            if (aMapException.getErrorMessage().equals("移动设备上未安装高德地图或高德地图版本较旧")) {
                                ToastManage.s(StorePositionActivity.this, StorePositionActivity.this.getString(R.string.gaode_no_apk));
                            } else {
                                ToastManage.s(StorePositionActivity.this, StorePositionActivity.this.getString(R.string.connection_timeout));
                            }

                            aMapException.printStackTrace();
                        }
                    }

                });
            }

        }
    }
}
