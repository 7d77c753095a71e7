/*
 * Lets the user pick a store's location on a map and either return it to the caller or upload it.
 * Enabling the my-location layer makes the map call activate, which takes one location fix;
 * onLocationChanged records it and starts a reverse-geocode query around it. onRegeocodeSearched
 * rebuilds mListPlace (an address or search hit first, then nearby POIs), and the list adapter
 * shows it. Later camera stops re-query the map centre only while mIsRefresh is true, so tapping a
 * list entry can move the map without replacing the list. Submitting writes the chosen point into
 * the store's coordinates, then returns them when index is 1 or sends them through the store
 * service and mUpdateStoreHandler.
 */
package com.syrevel.retailplus.fieldsign.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Coordinate;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.permision.PermissionUtils;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.fieldsign.adapter.PlaceAdapter;
import com.syrevel.retailplus.fieldsign.pojo.Place;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.ResizeAnimation;
import com.syrevel.util.Tool;
import com.syrevel.widget.HintDialog;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 设置门店位置的活动
 */
public class SetStorePositionActivity extends BaseActivity implements LocationSource,
        AMapLocationListener, View.OnClickListener, AdapterView.OnItemClickListener,
        AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener{

    private MapView mMapView;//地图
    private AMap mMap;//地图
    private ImageView mIvMyself;//回到当前位置图标
    private ImageView mIvBack;//返回
    private TextView mTvSubmit;//提交
    private ListView mLv;//地址列表
    /**
     * Both heights are set in initData from 250 dp and 350 dp; the drag handler only animates the
     * list between exactly these two values.
     */
    private int mIntSmall;//listview的高度
    private int mIntLarge;//listview的高度
    /**
     * Blocks a second resize animation from starting while one is still running; the animation
     * listener clears it.
     */
    private boolean mIsChanging;//是否正在改变高度
    /**
     * -1 means no start point yet; the touch handler records the next raw Y before measuring a
     * drag. It is reset to -1 on up, cancel and animation end.
     */
    private float mFlLastY;//上一个时刻的Y坐标

    private OnLocationChangedListener mListener;
    public AMapLocationClient mLocationClient = null;
    /**
     * Last device fix, used by the return-to-myself button.
     */
    private LatLng mLatLng;
    private ProgressDialog mProgress;//加载条
    /**
     * Point that doSearchQuery reverse-geocodes: the device fix at first, then the camera centre
     * after each refreshing camera stop.
     */
    private LatLng mLatlngCurrent;
    /**
     * When false, the next camera stop does not re-query. Map touch-up, the myself button and a
     * search result set it back to true.
     */
    private boolean mIsRefresh = true;//是否需要移动

    private ImageView mIvLoading;//加载条(地址列表)
    private AnimationDrawable mAnimationDrawable;

    private PoiSearch.Query query;// Poi查询条件类
    private GeocodeSearch mGeocoderSearch;//地址查询类
    private PoiSearch mPoiSearch;//poi搜索

    private String mStrCityCode;//城市编码
    /**
     * Set by onActivityResult and used once by the next onRegeocodeSearched as the first list
     * entry, then cleared.
     */
    private Place mPlaceSearch;//搜索返回的地址对象
    private PlaceAdapter mAdapter;

    private List<Place> mListPlace = new ArrayList<>();//地址

    private StoreDetailInfo mStoreDetail;//门店详情
    private int index;//进入这个页面的来源,为1时直接返回结果
    /**
     * If no entry is selected at submit time, this keeps whatever value it held before.
     */
    private Place selectPlace = new Place();//当前选中的对象

    /**
     * Ensures the stored store coordinate is shown only on the first fix.
     */
    private boolean mIsFirstLocation = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.fs_act_set_store_position);
        findview();
        // MapView needs its lifecycle onCreate, with the saved state, before getMap is used in
        // initData.
        mMapView.onCreate(savedInstanceState);

        // initData has to run before addAction, because addAction registers a touch listener on
        // mMap, which initData creates.
        initData();
        addAction();

        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
        PermissionUtils.onCheckLocationPermission(this, null);
    }

    private void findview() {
        mMapView = (MapView) findViewById(R.id.fs_act_set_store_position_map);
        mIvMyself = (ImageView) findViewById(R.id.fs_act_set_store_position_iv_myself);
        mLv = (ListView) findViewById(R.id.fs_act_set_store_position_lv);
        mIvBack = (ImageView) findViewById(R.id.fs_act_set_store_position_iv_back);
        mTvSubmit = (TextView) findViewById(R.id.fs_act_set_store_position_tv_submit);
        mIvLoading = (ImageView) findViewById(R.id.fs_act_set_store_position_iv_loading);
    }

    private void initData() {
        mIvLoading.setBackgroundResource(R.anim.load_anim);
        mStoreDetail = (StoreDetailInfo) getIntent().getSerializableExtra("storeDetail");
        index = getIntent().getIntExtra("index", 0);

        // A store that already has a GPS address shows a different submit label than a new one.
        if(mStoreDetail != null && mStoreDetail.getGPSAddress() != null ){
            mTvSubmit.setText(getString(R.string.location_set));
        }else {
            mTvSubmit.setText(getString(R.string.save));
        }
        mGeocoderSearch = new GeocodeSearch(this);
        mGeocoderSearch.setOnGeocodeSearchListener(this);

        // 初始化地图
        if (mMap == null) {
            query = new PoiSearch.Query("", "", "");
            query.setPageSize(10);// 设置每页最多返回多少条poiitem
            query.setPageNum(0);// 设置查第一页

            // setUpMap turns on the my-location layer, and the map then calls activate to start
            // locating.
            mMap = mMapView.getMap();
            mMap.moveCamera(CameraUpdateFactory.zoomTo(15f));//默认缩放级别
            mMap.setOnCameraChangeListener(this);// 对amap添加移动地图事件监听器
            mMap.getUiSettings().setZoomControlsEnabled(false);//是否显示放大缩小按钮
            setUpMap();
        }
        // The list's starting height in the layout has to equal one of these values, or the drag
        // resize never triggers.
        mIntSmall = PxAndDip.dipTopx(this, 250);
        mIntLarge = PxAndDip.dipTopx(this, 350);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the already selected entry does nothing. Otherwise exactly one entry ends up
        // selected.
        if(!mListPlace.get(position).isSelected()){
            for(int i = 0; i < mListPlace.size(); i++){
                if(i == position){
                    mListPlace.get(i).setIsSelected(true);
                }else {
                    mListPlace.get(i).setIsSelected(false);
                }
            }
            mAdapter.notifyDataSetChanged();
            LatLng position1;
            // The address entry stores its own latitude and longitude; POI entries take them from
            // their PoiItem.
            if(mListPlace.get(position).isFrist()){
                position1 =new LatLng(mListPlace.get(position).getLatitude(), mListPlace.get(position).getLongitude());
            }else {
                position1 = new LatLng(mListPlace.get(position).getPoiItem().getLatLonPoint().getLatitude(), mListPlace.get(position).getPoiItem().getLatLonPoint().getLongitude());
            }
            // Keeps onCameraChangeFinish from reverse-geocoding the new centre and rebuilding the
            // list the user just picked from.
            mIsRefresh = false;
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position1, 15f));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fs_act_set_store_position_iv_back:
                finish();
                break;
            case R.id.fs_act_set_store_position_iv_myself:
                // Does nothing until a first fix has set mLatLng. mIsRefresh is set so the list is
                // refreshed for the device position.
                if(mMap != null && mLatLng != null){
                    mIsRefresh = true;
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 15f));
                }
                break;
            case R.id.fs_act_set_store_position_tv_submit:
                // Without a store detail or any places there is nothing to save.
                if(mStoreDetail == null || mListPlace .size() <= 0){
                    return ;
                }
                // Takes the first selected place. onItemClick and onRegeocodeSearched keep at most
                // one selected.
                for (Place place:
                        mListPlace) {
                    if(place.isSelected()){
                        selectPlace = place;
                        break;
                    }
                }
                String  strHint;
                // The confirmation text uses the formatted address for the address entry and the
                // POI snippet otherwise.
                if(selectPlace.isFrist()){
                    strHint = selectPlace.getAddress();
                }else {
                    strHint = selectPlace.getPoiItem().getSnippet();
                }
                HintDialog dialog = new HintDialog(SetStorePositionActivity.this, R.style.customer_dialog, getString(R.string.location_store_is) + strHint + "?", getString(R.string.Confirm), getString(R.string.task_cancel), false, false, new HintDialog.CallBackClickListener() {
                    @Override
                    public void setSureClickListener(String changedResource) {
                        // The new coordinate is tagged with the source "gaodemap" and the store's
                        // id.
                        Coordinate coordinate = new Coordinate();
                        coordinate.setGPSSorce("gaodemap");
                        coordinate.setStoreId(mStoreDetail.getStoreId());
                        if(selectPlace.isFrist()){
                            mStoreDetail.setGPSAddress(selectPlace.getAddress());
                            coordinate.setLatitude(selectPlace.getLatitude());
                            coordinate.setLongitude(selectPlace.getLongitude());
                        }else {
                            mStoreDetail.setGPSAddress(selectPlace.getPoiItem().getSnippet());
                            coordinate.setLatitude( selectPlace.getPoiItem().getLatLonPoint().getLatitude());
                            coordinate.setLongitude( selectPlace.getPoiItem().getLatLonPoint().getLongitude());
                        }
                        List<Coordinate> listTemp = new ArrayList<>();
                        boolean hasExit = false;
                        // The GPS address was set just above, so in practice this checks that the
                        // store already has coordinates and the new address is not empty.
                        if(mStoreDetail.getCoordinates() != null && mStoreDetail.getGPSAddress() != null && mStoreDetail.getGPSAddress().length() > 0){
                            Coordinate[] coordinateArray = mStoreDetail.getCoordinates();//更新原来的高德信息
                            for (Coordinate coordinate1 :
                                    coordinateArray) {
                                // Every existing coordinate with a non-empty source is replaced by
                                // the new one, and those with an empty source are kept. For
                                // example, [A(""), B("gaodemap")] becomes [A, new].
                                if(!coordinate1.getGPSSorce().equals("")){
                                    listTemp.add(coordinate);
                                    hasExit = true;
                                }else {
                                    listTemp.add(coordinate1);
                                }
                            }
                        }
                        // If no coordinate was replaced, the new one is appended instead.
                        if(!hasExit){
                            listTemp.add(coordinate);
                        }
                        mStoreDetail.setCoordinates(listTemp.toArray(new Coordinate[listTemp.size()]));
                        // index 1 hands the edited detail back to the caller without a network
                        // call. Otherwise the store is uploaded and the handler finishes the
                        // screen.
                        if (index == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("storeDetail", mStoreDetail);
                            setResult(RESULT_OK, intent);
                            finish();
                        }else {
                            mProgress = BaseHelper.showProgress(SetStorePositionActivity.this, null, "", false, false);
                            Control.getControl().getStoreService().updateStore(SetStorePositionActivity.this, mUpdateStoreHandler, mStoreDetail);
                        }
                    }

                    @Override
                    public void setCancelClickListener() {

                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Receives the updateStore reply on the main thread, so toasts and finish can run here.
     */
    private Handler mUpdateStoreHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The progress dialog shown before updateStore is closed whatever the outcome.
            BaseHelper.closeProgress(mProgress);

            Bundle bundle = msg.getData();
            String describe = bundle.getString("response", "");
            // what 1 is a reply whose isSuccess flag decides the result; 2 shows a generic
            // failure; 3 shows the errorDesc text from the bundle.
            switch (msg.what) {
                case 1:
                    Boolean isSuccess = bundle.getBoolean("isSuccess", false);
                    if (isSuccess) {
                        Tool.showToast(R.string.submit_success);

                        // Posts to subscribers registered under the "storeRefresh" tag so other
                        // screens reload the store, then returns the updated detail.
                        EventBus.getDefault().post(1, "storeRefresh");
                        Intent intent = new Intent();
                        intent.putExtra("storeDetail", mStoreDetail);
                        setResult(RESULT_OK, intent);

                        finish();
                    } else {
                        Tool.showToast(describe);
                    }
                    break;
                case 2:
                    Tool.showToast(R.string.submit_failure);
                    break;
                case 3:
                    String errorDesc = bundle.getString("errorDesc", "");

                    Tool.showToast(errorDesc);
                    break;
            }
        }

    };

    private void addAction() {
        mIvMyself.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        mLv.setOnItemClickListener(this);
        // Lifting a finger off the map re-enables refresh, so a user drag re-queries the place
        // list where the map stops.
        mMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    mIsRefresh = true;
                }
            }
        });
        /** 设置拉动的效果 */
        mLv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View view, MotionEvent motionEvent) {
                // After a reset, the first event of any kind becomes the reference point for the
                // drag distance.
                if (mFlLastY == -1) {
                    mFlLastY = motionEvent.getRawY();
                }
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mFlLastY = motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Positive when the finger moved up. For example, last Y 800 and current Y
                        // 780 gives 20.
                        final float flDifference = mFlLastY - motionEvent.getRawY();
                        // An upward drag on the small list grows it to the large height over 200
                        // ms.
                        if (!mIsChanging && flDifference > 0&& mLv.getLayoutParams().height == mIntSmall) {//上个时刻的y坐标,大于当前时刻的y坐标
                            mIsChanging = true;
                            ViewGroup.LayoutParams para = mLv.getLayoutParams();
                            ResizeAnimation animation = new ResizeAnimation(mLv);
                            animation.setDuration(200);
                            animation.setParams(para.height, mIntLarge);//设置动画
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    mIsChanging = false;
                                    mFlLastY = -1;
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }

                                @Override
                                public void onAnimationStart(Animation animation) {


                                }
                            });
                            mLv.startAnimation(animation);
                            // The original event is turned into a cancel, so the ListView stops
                            // its own scroll for this gesture. Re-running a copy through this
                            // listener takes the cancel branch, resets mFlLastY and returns false.
                            motionEvent.setAction(MotionEvent.ACTION_CANCEL);
                            return onTouch(view, MotionEvent.obtain(motionEvent));
                        } else if (flDifference < 0) {
                            View child = mLv.getChildAt(0);//listview的第一个子控件
                            if (!mIsChanging
                                    && child != null
                                    && child.getTop() == 0
                                    && mLv.getLayoutParams().height == mIntLarge) {//如果第一个子控件的顶部==0,则可以拉
                                mIsChanging = true;
                                ViewGroup.LayoutParams para = mLv.getLayoutParams();
                                ResizeAnimation animation = new ResizeAnimation(mLv);
                                animation.setDuration(200);
                                animation.setParams(para.height, mIntSmall);//动态设置底部布局高度的动画
                                animation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        mIsChanging = false;
                                        mFlLastY = -1;
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationStart(Animation animation) {


                                    }
                                });
                                mLv.startAnimation(animation);
                                motionEvent.setAction(MotionEvent.ACTION_CANCEL);
                                return onTouch(view, MotionEvent.obtain(motionEvent));
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mFlLastY = -1;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mFlLastY = -1;
                        break;
                }
                // Returning false lets the ListView still handle the event and scroll normally.
                return false;
            }
        });
    }

    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.BLACK);
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(1.0f);
        mMap.setMyLocationStyle(myLocationStyle);
        // Makes this activity the map's location provider; setMyLocationEnabled then makes the map
        // call activate.
        mMap.setLocationSource(this);
        mMap.setMyLocationEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
    }


    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs these lifecycle calls forwarded, or the map does not pause, resume or
        // restore its state.
        mMapView.onResume();// 需要调用mapview的resume
    }


    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }


    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        mMapView.onSaveInstanceState(bundle);// 需要调用mapview的saveInstance
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client is released before the map view is destroyed.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        mMapView.onDestroy();
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

        mListener = onLocationChangedListener;
        // The client is created only once while active. It takes a single, most recent
        // high-accuracy fix and delivers it to onLocationChanged, which closes this progress
        // dialog.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationClient.setLocationListener(this);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setOnceLocation(true);//单次定位
            mLocationOption.setOnceLocationLatest(true);
            // 设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            mProgress = BaseHelper.showProgress(SetStorePositionActivity.this, null, getString(R.string.Locationing), false, true);
            mLocationClient.startLocation();

        }
    }

    @Override
    public void deactivate() {
        // Called by the map when the location layer turns off. It drops the callback and destroys
        // the client, so a later activate builds a new one.
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    /**
     * Shows mListPlace in the list, setting up its adapter the first time.
     */
    private void showPlaces() {
        if(mAdapter == null){
            mAdapter = new PlaceAdapter(SetStorePositionActivity.this, mListPlace);
            mLv.setAdapter(mAdapter);
        }else {
            mAdapter.setmListAddress(mListPlace);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // The locating dialog is closed even when the fix failed. A failed fix leaves the list and
        // search untouched.
        BaseHelper.closeProgress(mProgress);
        if (mListener != null && amapLocation != null && amapLocation.getErrorCode() == 0) {
            // On the first fix only, a store that already has an address and coordinates moves the
            // camera to its first coordinate with a non-empty source. Because mIsRefresh is true,
            // that camera stop starts its own query, and the list shows whichever reverse-geocode
            // result arrives last.
            if(mStoreDetail != null && mStoreDetail.getGPSAddress() != null && !mStoreDetail.getGPSAddress().equals("") && mStoreDetail.getCoordinates() != null && mStoreDetail.getCoordinates().length > 0 && mIsFirstLocation){//如果已经设置过位置,则进入设置页面时当前位置定位已存的门店坐标
                Coordinate[] coordinateArray = mStoreDetail.getCoordinates();
                for (Coordinate coordinate :
                        coordinateArray) {
                    if(!coordinate.getGPSSorce().equals("")){
                        LatLng latlng = new LatLng(coordinate.getLatitude() , coordinate.getLongitude());
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15f));
                        break;//只取第一个有来源的坐标
                    }
                }
                mIsFirstLocation = false;
            }
            // Passes the fix to the map so it draws the my-location marker.
            mListener.onLocationChanged(amapLocation);
            mLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            mLatlngCurrent = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            // The city code is what toSearch hands to the search screen.
            mStrCityCode = amapLocation.getCityCode();
            // Shows the current list, which is empty on the first call, and creates the adapter.
            showPlaces();

            doSearchQuery();//根据经纬度获取周边的位置
        }
    }

    /**
     * 根据当前经纬度查找周边的地址
     */
    private void doSearchQuery() {
        if (mLatlngCurrent != null) {
            mIvLoading.setVisibility(View.VISIBLE);
            // The drawable comes from the background set in initData and is started here;
            // onRegeocodeSearched stops it and hides the view.
            if (null == mAnimationDrawable)
                mAnimationDrawable = (AnimationDrawable) mIvLoading.getBackground();
            mAnimationDrawable.start();//加载条
            // Asks for the address and POIs within 2000 m of mLatlngCurrent in AMAP coordinates.
            // The answer arrives asynchronously in onRegeocodeSearched.
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(mLatlngCurrent.latitude, mLatlngCurrent.longitude),
                    2000, GeocodeSearch.AMAP);//范围2000米,
            mGeocoderSearch.getFromLocationAsyn(query);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Only a refreshing camera stop takes the new centre as the query point; a stop after a
        // list tap leaves the list as it is.
        if (mIsRefresh) {
            mLatlngCurrent = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
            doSearchQuery();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    /**
     * 根据经纬度得到对应的位置
     * @param result
     * @param rCode
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        mAnimationDrawable.stop();
        mIvLoading.setVisibility(View.GONE);

        // 0 is success; other codes only show a toast and leave the list unchanged.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                mListPlace.clear();
                Place place = new Place();
                // A pending search result becomes the selected first entry, and it is used only
                // once. Otherwise the formatted address at the queried point becomes the selected
                // first entry, marked with isFrist.
                if(mPlaceSearch != null){//如果是搜索得到地址
                    place.setPoiItem(mPlaceSearch.getPoiItem());
                    place.setIsSelected(mPlaceSearch.isSelected());
                    mPlaceSearch = null;
                }else {
                    place.setAddress(result.getRegeocodeAddress().getFormatAddress());
                    place.setLatitude(mLatlngCurrent.latitude);
                    place.setLongitude(mLatlngCurrent.longitude);
                    place.setIsSelected(true);
                    place.setIsFrist(true);
                }
                mListPlace.add(place);
                // Stops once the list holds 10 entries, so it keeps at most 9 POIs. For example,
                // 15 POIs give 1 address plus 9 POIs.
                for(int i = 0; i < result.getRegeocodeAddress().getPois().size()&&mListPlace.size() < 10; i++){//最多取十个
                    Place placeTemp = new Place();
                    placeTemp.setPoiItem(result.getRegeocodeAddress().getPois().get(i));
                    mListPlace.add(placeTemp);//此时经纬度可能回和上边的有偏差
                }
                showPlaces();
            } else {
                Tool.showToast(R.string.no_result);
            }
        } else if (rCode == 27) {
            Tool.showToast(R.string.error_network);
        } else if (rCode == 32) {
            Tool.showToast(R.string.error_key);
        } else {
            Tool.showToast(R.string.error_other);
        }
    }

    /**
     * Opens the search screen with request code 1. The city code is null until the first fix.
     */
    public void toSearch(View view) {
        Intent intent = new Intent(SetStorePositionActivity.this, SearchActivity.class);
        intent.putExtra("cityCode", mStrCityCode);
        startActivityForResult(intent, 1);
    }

    @Override
    public void finish() {
        // Every exit path, including the handler and submit branches, gets the slide-out
        // animation.
        super.finish();
        overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code with RESULT_OK is treated as a search pick. Missing latitude or
        // longitude extras default to 0.
        if(resultCode == RESULT_OK){
            mPlaceSearch = new Place();
            mPlaceSearch.setIsSelected(true);
            double latitude = data.getDoubleExtra("latitude", 0d);
            double longitude = data.getDoubleExtra("longitude", 0d);
            String title = data.getStringExtra("title");
            String spinet = data.getStringExtra("spinet");
            LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
            // Builds a PoiItem with a null id from the returned title and snippet, so
            // onRegeocodeSearched can treat it like a POI entry.
            PoiItem poiItem = new PoiItem(null, latLonPoint, title, spinet);
            mPlaceSearch.setPoiItem(poiItem);
            // Ensures the camera stop at the picked point reverse-geocodes there, and
            // onRegeocodeSearched then puts this pick first in the list.
            mIsRefresh = true;
            LatLng position1 = new LatLng(mPlaceSearch.getPoiItem().getLatLonPoint().getLatitude(), mPlaceSearch.getPoiItem().getLatLonPoint().getLongitude());
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position1, 15f));
        }
    }
}
