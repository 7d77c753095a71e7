/*
 * Lets the user pick a store, or an organisation domain, from lists loaded through the store
 * service, and hands the pick back with setResult code 10 and an "object" extra. Loading starts in
 * initValues: field-visibility settings are loaded first if needed, then refreshData requests the
 * store list, and the store reply requests the domain tree. The domain reply finds the root,
 * builds the breadcrumb path and fills both adapters. Four HandlerHolder fields route every
 * service reply into handleMessage by target. The current domain, breadcrumb path, store and
 * domain arrays and derived lists are shared state that navigation, the remote switch and search
 * rebuild together. When started with "from" 1, a one-shot AMap location fix feeds setLatLng,
 * which fills a separate near-store list.
 */
package com.module.retail.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvovio.rpsdk.utils.WidgetController;
import com.zenvovio.util.PingYinUtil;
import com.zenvovio.util.PinyinComparatorDomain;
import com.zenvovio.util.PinyinComparatorStore;
import com.zenvovio.util.PxAndDip;
import com.zenvovio.widget.ClickAlfaTextView;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.SwitchView;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.DBCacheService;
import com.syrevel.bo.entitys.CheckUserResponseObject;
import com.syrevel.bo.entitys.Coordinate;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.GetDomainListResponseObject;
import com.syrevel.bo.entitys.GetStoreListResponseObject;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.enums.CheckDomainEnum;
import com.syrevel.bo.enums.SituationType;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.retailplus.BaseStoreActivity;
import com.syrevel.retailplus.FiledSetting;
import com.syrevel.retailplus.FiledSettingModel;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.fieldsign.pojo.DistanceComparator;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.Tool;
import com.syrevel.util.WindowUtils;
import com.syrevel.widget.Searchbar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves as the callback for each HandlerHolder field, so every service reply arrives in
 * handleMessage on this instance, and as the listener for AMap location fixes.
 */
public class ChooseStoreActivity extends BaseStoreActivity implements Handler.Callback, AMapLocationListener {


    private ClickAlfaTextView mClickTxtCancel;
    private Searchbar mSearchBar;
    private ImageView mImgStoreList, mImgOrganize, mImgPrevious;
    private RelativeLayout mLinearLayoutTagBar, mRelativeLayoutDomainTag;
    private LinearLayout mLinearLayoutDomain;
    private RelativeLayout mLinearLayoutTag;
    private TextView mTxtTag;


    /**
     * Pixel width available to the breadcrumb tags: window width minus 74dp. addDomainTag compares
     * the summed tag widths against it.
     */
    private int mIntDomainTagTotal;
    /**
     * Last store picked from any list. mCheckDomainHandler falls back to it as the result when no
     * domain is pending.
     */
    private StoreDetailInfo mChooseStoreVO;
    /**
     * Domain waiting for the rights check. mCheckDomainHandler fills it from the message data and
     * resets it to null after every decision, so the next check starts empty.
     */
    private Domain mDomainChoose;
    //当前节点
    private Domain mDomainCurrent;


    /**
     * mListView shows stores in list mode, mListView2 shows child domains plus direct stores in
     * domain mode, and store_near_list_view shows stores near the location fix.
     */
    private ListView mListView, mListView2, store_near_list_view;
    private StoreChooseAdapter mAdapter;
    private StoreChooseAdapter mAdapter2;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set when the intent's "model" is 2, and passed to both adapters.
     */
    private boolean mISChooseDomain = false;                                //是否选择组织架构
    /**
     * True while store-list mode is shown. setLatLng builds the near list only in this mode.
     */
    private boolean isShowType = true;                          //选择店铺或上级
    /**
     * Each holder is a separate message target, which is how handleMessage tells the replies
     * apart.
     */
    private HandlerHolder mHandlerStoreList = new HandlerHolder(this);   //门店列表
    private HandlerHolder mHandlerDomainList = new HandlerHolder(this);  //上级列表
    private HandlerHolder mHandlerCheckDomain = new HandlerHolder(this); //用户权限验证
    private HandlerHolder mSearchHandler = new HandlerHolder(this);
    /**
     * Field-visibility flags default to true. StoreFiledHandler may turn them off, and every
     * setData call passes them on.
     */
    private boolean isShowCity = true;
    private boolean isShowAddress = true;
    private boolean isShowBrand = true;
    /**
     * Breadcrumb path from the top ancestor at index 0 down to mDomainCurrent as the last element.
     */
    private List<Domain> mDomainList;
    /**
     * Every store under the root, ignoring the remote switch and camera count. The breadcrumb home
     * tag restores it, and the first near-store pass reads it.
     */
    private List<Object> storeTypeAllList = new ArrayList<>();              //所有门店节点数据集合
    /**
     * Stores shown in list mode for the current domain, filtered by the switch. search filters
     * from this list.
     */
    private List<Object> storeTypeList = new ArrayList<>();                 //门店节点数据集合
    private List<Object> domainTypeList = new ArrayList<>();                //组织结构数据集合
    private LatLng mLatLng;//经纬度
    private String mChooseObjectId = null;
    /**
     * Empty arrays let the loops in getDataList run zero times before any reply has arrived.
     */
    private StoreDetailInfo storeDetailList[] = new StoreDetailInfo[0];                     //查询到的门店
    private Domain mDomainTree[] = new Domain[0];                      //查询到的组织机构
    /**
     * From the intent's "rightsType" extra, default 0. A value of 2 makes mCheckDomainHandler
     * return the pick whenever a response object is present.
     */
    private int rightsType;


    @Override
    public boolean handleMessage(Message msg) {
        // msg.getTarget() is the handler the message was sent to, so each branch handles replies
        // from one request kind only.
        if (mHandlerStoreList.equals(msg.getTarget())) {                    //查询所有门店列表
            mStoreListHandler(msg);
        } else if (mHandlerDomainList.equals(msg.getTarget())) {            //查询所有节点数据
            mDomainListHandler(msg);
        } else if (mSearchHandler.equals(msg.getTarget())) {
            mSearchHandler(msg);
        } else if (mHandlerCheckDomain.equals(msg.getTarget())) {
            mCheckDomainHandler(msg);
        }
        // Returning false lets the target handler's own handleMessage run afterwards, per the
        // Handler.Callback contract.
        return false;
    }

    @Override
    protected void initView() {
        mClickTxtCancel = findViewById(R.id.store_choose_click_text_cancel);
        mImgStoreList = findViewById(R.id.store_choose_imgview_list);
        mImgOrganize = findViewById(R.id.store_choose_imgview_organize);
        mLinearLayoutTagBar = findViewById(R.id.store_choose_relalayout_tag_bar);
        mLinearLayoutTag = findViewById(R.id.store_choose_relalayout_tag);
        mTxtTag = findViewById(R.id.store_choose_txt_tag);
        mLinearLayoutDomain = findViewById(R.id.store_choose_linlayout_domain);
        mImgPrevious = findViewById(R.id.store_choose_imgview_previous);
        mRelativeLayoutDomainTag = findViewById(R.id.store_choose_relalayout_domaintag);
        mListView = findViewById(R.id.store_choose_list_view);
        mSearchBar = findViewById(R.id.store_choose_searchbar);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Shown on mode switches. refreshStore and refreshDomain dismiss it.
        progress = new RPProgressFragment();

        //定位
        store_near_list_view = findViewById(R.id.store_near_list_view);
        // These near-store views are fields declared further down. initValues sets their
        // visibility according to "from".
        store_near_view = findViewById(R.id.store_near_view);
        remote_view = findViewById(R.id.remote_view);
        remote_sv = findViewById(R.id.remote_sv);

        mListView2 = findViewById(R.id.domain_choose_list_view);
    }

    @Override
    protected void initValues() {
        Intent i = getIntent();
        // Missing extras give model 1, rightsType 0 and from 0.
        int intModel = i.getIntExtra("model", 1);
        rightsType = i.getIntExtra("rightsType", 0);
        mChooseObjectId = i.getStringExtra("objectId");
        from = i.getIntExtra("from", 0);
        // Location is started only here. onLocationChanged later sets mLatLng and rebuilds the
        // near list.
        if (from == 1) {//开启定位状态
            startLocal();
            store_near_view.setVisibility(View.VISIBLE);
            remote_view.setVisibility(View.VISIBLE);
        } else {
            store_near_view.setVisibility(View.GONE);
        }

        mISChooseDomain = (intModel == 2) ? true : false;   //是否为组织机构选择

        mSwipeRefreshLayout.setColorSchemeResources(com.syrevel.rpsdk.R.color.blue, com.syrevel.rpsdk.R.color.red_eb4446,
                com.syrevel.rpsdk.R.color.orange, com.syrevel.rpsdk.R.color.green);

        // Example: on a 1080px-wide screen at density 3, 74dp is 222px, leaving 858px for the
        // tags.
        mIntDomainTagTotal = WindowUtils.getWindowWidth() - PxAndDip.dipTopx(this, 74);

        // Both adapters start empty and are filled through setData once the replies arrive.
        mAdapter = new StoreChooseAdapter(this, new ArrayList<Object>(), mISChooseDomain, mChooseObjectId, from);
        mAdapter2 = new StoreChooseAdapter(this, new ArrayList<Object>(), mISChooseDomain, mChooseObjectId, from);
        mListView.setAdapter(mAdapter);
        mListView2.setAdapter(mAdapter2);
        // When field settings are not yet available, StoreFiledHandler applies them and then calls
        // refreshData. This way the visibility flags are set before any list is filled.
        if (!FiledSetting.hasRight()) {
            FiledSetting.getFieldSetting(new StoreFiledHandler(this));
        } else {
            refreshData();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_twe_choose_store;
    }

    @Override
    protected void initListeners() {
        // The search bar posts what 1 with a "search" string, or what 2 to clear, which
        // mSearchHandler turns into search calls.
        mSearchBar.setmHandler(mSearchHandler);
        /*取消按钮*/
        mClickTxtCancel.setListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        // Items are either StoreDetailInfo or Domain, told apart by exact class. A store ends the
        // screen with result 10, and anything else is cast to Domain and opened as the new current
        // node.
        AdapterView.OnItemClickListener itemListener = (parent, view, position, id) -> {
            if (mAdapter.getItem(position).getClass().equals(StoreDetailInfo.class)) {
                mChooseStoreVO = (StoreDetailInfo) mAdapter.getData().get(position);
                Intent intent = new Intent();
                intent.putExtra("object", mChooseStoreVO);
                setResult(10, intent);
                mDomainChoose = null;
                finish();
            } else {
                refreshList((Domain) mAdapter.getItem(position));
                // Switches the previous-level arrow icon once the user has gone down a level.
                mImgPrevious.setImageResource(com.syrevel.rpsdk.R.drawable.icon_cont_beforetriangle);
            }
        };

        // Same behaviour as itemListener, for the domain-mode list and its adapter.
        AdapterView.OnItemClickListener itemListener2 = (parent, view, position, id) -> {
            if (mAdapter2.getItem(position).getClass().equals(StoreDetailInfo.class)) {
                mChooseStoreVO = (StoreDetailInfo) mAdapter2.getData().get(position);
                Intent intent = new Intent();
                intent.putExtra("object", mChooseStoreVO);
                setResult(10, intent);
                mDomainChoose = null;
                finish();
            } else {
                refreshList((Domain) mAdapter2.getItem(position));
                mImgPrevious.setImageResource(com.syrevel.rpsdk.R.drawable.icon_cont_beforetriangle);
            }
        };

        mListView.setOnItemClickListener(itemListener);
        mListView2.setOnItemClickListener(itemListener2);
        // The near list holds stores only, so only a store tap returns a result.
        store_near_list_view.setOnItemClickListener((parent, view, position, id) -> {
            if (adapter.getItem(position).getClass().equals(StoreDetailInfo.class)) {
                mChooseStoreVO = (StoreDetailInfo) adapter.getData().get(position);
                Intent intent = new Intent();
                intent.putExtra("object", mChooseStoreVO);
                setResult(10, intent);
                mDomainChoose = null;
                finish();
            }
        });

        mSearchBar.getmEdttxt().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text restores the unfiltered lists directly, without waiting for
                // the search bar's own message.
                if (mSearchBar.getmEdttxt().getText().toString().trim().equals("")) {
                    mAdapter.setData(storeTypeList, isShowCity, isShowAddress, isShowBrand);
                    if (nearStoreList != null && adapter != null) {
                        adapter.setData(nearStoreList, isShowCity, isShowAddress, isShowBrand);
                    }
                }
            }
        });

        /*门店列表模式*/
        mImgStoreList.setOnClickListener(v -> {
            // Does nothing when already in store mode. refreshStore dismisses the progress dialog
            // shown here.
            if (!isShowType) {
                isShowType = true;
                progress.show(getFragmentManager(), "TWE_Choose_Store");
                if (from == 1) {
                    store_near_view.setVisibility(View.VISIBLE);
                }
                refreshStore();
            }
        });

        /*组织架构模式*/
        mImgOrganize.setOnClickListener(v -> {
            // Does nothing when already in domain mode. The near-store panel is hidden because
            // only store mode uses it.
            if (isShowType) {
                isShowType = false;
                progress.show(getFragmentManager(), "TWE_Choose_Store");
                store_near_view.setVisibility(View.GONE);
                refreshDomain();
            }
        });

        /*返回上一级*/
        mImgPrevious.setOnClickListener(v -> {
            // The second-to-last path element is the parent of the current domain. For path [R, A,
            // B] this opens A. At the top, with a path of size 1, nothing happens.
            if (mDomainList != null && mDomainList.size() > 1) {
                refreshList(mDomainList.get(mDomainList.size() - 2));
            }
        });

        /*刷新*/
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Deletes the cached records keyed by this user's id and the GetDomainList and
            // GetStoreList URLs before reloading.
            DBCacheService.getInstance(CCPApplication.getInstance()).deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(), Common.STORE_URL + "GetDomainList");
            DBCacheService.getInstance(CCPApplication.getInstance()).deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(), Common.STORE_URL + "GetStoreList");
            // With adapter null, the next setLatLng recomputes each store's distance from its
            // coordinates and builds a new near-store adapter.
            adapter = null;
            refreshData();
        });

        /*置灰状态组织架构选择*/
        mAdapter2.setChooseStoreCallBack(new OnChooseStoreCallBack() {
            @Override
            public void chooseStore(StoreDetailInfo Store, int position) {

            }

            @Override
            public void chooseDomain(Domain onClickStore) {
                // Grey domain items are not returned directly. They go through the domain check
                // handler as message 1, with the domain under "object", and the server's check of
                // the user's rights there answers the same handler.
                Message msg = mHandlerCheckDomain.obtainMessage();
                Bundle b = new Bundle();
                b.putSerializable("object", onClickStore);
                msg.what = 1;
                msg.setData(b);
                mHandlerCheckDomain.sendMessage(msg);
                Control.getControl().getStoreService().checkMntDomain(ChooseStoreActivity.this, mHandlerCheckDomain,
                        onClickStore.getDomainId(), CheckDomainEnum.UseMntOrProp.getnInt());
            }
        });

        /*返回主路径*/
        mLinearLayoutTag.setOnClickListener(v -> {
            // The home tag jumps to the path's first element and rebuilds the path, tags and both
            // lists from there.
            if (mDomainList != null) {
                mDomainCurrent = mDomainList.get(0);
                mDomainList = getDomainList(mDomainCurrent, mDomainTree);
                addDomainTag(mDomainList);
                domainTypeList = getDataList(false, mDomainCurrent);
                // Assigns the same list object as storeTypeAllList, so list mode then shows every
                // store under that domain whatever the switch state.
                storeTypeList = storeTypeAllList;
                mAdapter.setData(storeTypeList, isShowCity, isShowAddress, isShowBrand);
                mAdapter2.setData(domainTypeList, isShowCity, isShowAddress, isShowBrand);
                refreshStore();
                mTxtTag.setText("");
            }
        });

        /*远程开关*/
        remote_sv.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                remote_sv.setState(true);
                storeTypeList = getDataList(true, mDomainCurrent);
                mAdapter.setData(storeTypeList, isShowCity, isShowAddress, isShowBrand);
                mAdapter2.setData(getDataList(false, mDomainCurrent), isShowCity, isShowAddress, isShowBrand);
                // adapter is not reset here, so setLatLng reuses the distances already stored on
                // the stores in mAdapter's new data.
                setLatLng();
                String search = mSearchBar.getmEdttxt().getText().toString();
                if (!TextUtils.isEmpty(search)) {
                    search(search);
                }
            }

            @Override
            public void toggleToOff(View view) {
                remote_sv.setState(false);
                storeTypeList = getDataList(true, mDomainCurrent);
                mAdapter.setData(storeTypeList, isShowCity, isShowAddress, isShowBrand);
                mAdapter2.setData(getDataList(false, mDomainCurrent), isShowCity, isShowAddress, isShowBrand);
                setLatLng();
                String search = mSearchBar.getmEdttxt().getText().toString();
                if (!TextUtils.isEmpty(search)) {
                    search(search);
                }
            }
        });
        // One listener for all three lists: Glide image requests pause while a list scrolls and
        // resume when it goes idle.
        AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    Glide.with(ChooseStoreActivity.this).resumeRequests();
                } else {
                    Glide.with(ChooseStoreActivity.this).pauseRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totleItemCount) {
            }
        };
        mListView.setOnScrollListener(scrollListener);
        mListView2.setOnScrollListener(scrollListener);
        store_near_list_view.setOnScrollListener(scrollListener);

    }

    /**
     * Matches a case-insensitive substring of store name, city and address joined with no
     * separator. For name "Central" and city "Oslo", the text is "centraloslo", so the query
     * "alos" matches across the join.
     */
    private void search(String str) {
        if (str == null || str.equals("")) {
            mAdapter.setData(storeTypeList, isShowCity, isShowAddress, isShowBrand);
            if (nearStoreList != null && adapter != null) {
                adapter.setData(nearStoreList, isShowCity, isShowAddress, isShowBrand);
            }
        } else {//搜索
            // 搜索匹配
            List<Object> sList = new ArrayList<>();
            for (Object obj : storeTypeList) {
                // The cast holds because storeTypeList only ever comes from getDataList with
                // isStore true, or from storeTypeAllList.
                StoreDetailInfo info = (StoreDetailInfo) obj;
                String value = info.getStoreName() + info.getCityName() + info.getStoreAddress();
                value = value.toLowerCase();
                if (value.contains(str.toLowerCase())) {
                    sList.add(obj);
                }
            }
            mAdapter.setData(sList, isShowCity, isShowAddress, isShowBrand);
            if (adapter != null && nearStoreList != null) {
                List<Object> sNearList = new ArrayList<>();
                // The near list is filtered from the full near-store list.
                for (Object obj : nearStoreList) {
                    StoreDetailInfo info = (StoreDetailInfo) obj;
                    String value = info.getStoreName() + info.getCityName() + info.getStoreAddress();
                    value = value.toLowerCase();
                    if (value.contains(str.toLowerCase())) {
                        sNearList.add(obj);
                    }
                }
                adapter.setData(sNearList, isShowCity, isShowAddress, isShowBrand);
            }
        }
    }

    /**
     * Puts the toolbar into store mode, shows the tag for a non-root current domain, and rebuilds
     * the near list.
     */
    private void refreshStore() {
        mImgStoreList.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_left_allconers6_orange);
        mImgStoreList.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choosestore_left_white);
        mImgOrganize.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_right_allconers6_solid_white_boder_orange);
        mImgOrganize.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choosestore_right_orange);
        mLinearLayoutTagBar.setVisibility(View.VISIBLE);
        mLinearLayoutDomain.setVisibility(View.GONE);

        // A domain with a non-empty parent id is not the root, so its name is shown as a tag that
        // returns to the path's top.
        if (mDomainCurrent != null && mDomainCurrent.getParentDomainId() != null && !mDomainCurrent.getParentDomainId().equals("")) {
            mTxtTag.setText(mDomainCurrent.getDomainName());
            mLinearLayoutTag.setVisibility(View.VISIBLE);
        } else {
            mLinearLayoutTag.setVisibility(View.GONE);
        }
        mListView.setVisibility(View.VISIBLE);
        mListView2.setVisibility(View.GONE);
        // Runs after the visibility changes, with isShowType already true, so the near list is
        // computed.
        setLatLng();
        if (progress != null) {
            progress.dismissAllowingStateLoss();
        }
    }

    /**
     * Puts the toolbar into domain mode with the breadcrumb bar and mListView2 visible. The near
     * list is left as it was.
     */
    private void refreshDomain() {
        mImgStoreList.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_left_allconers6_solid_white_boder_orange);
        mImgOrganize.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_right_allconers6_orange);
        mImgStoreList.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choosestore_left_orange);
        mImgOrganize.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choosestore_right_white);
        mLinearLayoutDomain.setVisibility(View.VISIBLE);
        mLinearLayoutTagBar.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        mListView2.setVisibility(View.VISIBLE);
        if (progress != null) {
            progress.dismissAllowingStateLoss();
        }
    }

    /**
     * Covers the two-step load started by refreshData. It is dismissed after the domain reply or
     * after an error reply in either step.
     */
    private CancelProgressFragment syncProgress;
    private RPProgressFragment progress;

    /**
     * Only the store request starts here. The domain request is chained from mStoreListHandler,
     * because getDataList needs storeDetailList before it can build any list.
     */
    private void refreshData() {
        /*滚动条*/
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "sync_pg");
        /*查询门店*/
        Control.getControl().getStoreService().getStoreList(this, mHandlerStoreList, SituationType.SituationType_BVisit);
    }

    private void mStoreListHandler(Message msg) {
        // Stops the pull-to-refresh spinner whatever the reply.
        mSwipeRefreshLayout.setRefreshing(false);
        GetStoreListResponseObject res;
        Bundle b = msg.getData();
        switch (msg.what) {
            case 1://正确返回
                res = (GetStoreListResponseObject) b.get("responseObject");
                if (res != null) {
                    // If res.getData() returns null, storeDetailList becomes null, and
                    // mDomainListHandler then skips building the lists.
                    storeDetailList = res.getData();
                } else {
                    storeDetailList = new StoreDetailInfo[0];                               //新建一个容量为0的存储门店信息的数组
                }
                // syncProgress stays open across this second request and closes in
                // mDomainListHandler.
                Control.getControl().getStoreService().getDomainList(this, mHandlerDomainList);          //获取组织机构 Domain 数
                break;
            case 2://服务器返回错误信息
                String error = b.getString("response", "");
                Tool.showToast(error);
                // Dismisses only a dialog that is actually showing, and only while the activity is
                // not finishing.
                if (!isFinishing() && syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                    syncProgress.dismiss();
                }
                break;
            case 3://客户端发生错误
                String cerror = b.getString("errorDesc", "");
                Tool.showToast(cerror);
                if (!isFinishing() && syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                    syncProgress.dismiss();
                }
                break;
        }
    }

    private void mDomainListHandler(Message msg) {
        GetDomainListResponseObject res;
        Bundle b = msg.getData();
        switch (msg.what) {
            case 1://正确返回
                res = (GetDomainListResponseObject) b.get("responseObject");
                if (res != null) {
                    mDomainTree = res.getData();
                } else {
                    mDomainTree = new Domain[0];
                }
                // The assignment inside the condition makes the first root domain current. With no
                // root, the lists and path keep their previous contents.
                if (mDomainTree != null && (mDomainCurrent = getRootDomain(mDomainTree)) != null) {
                    mDomainList = getDomainList(mDomainCurrent, mDomainTree);
                    addDomainTag(mDomainList);
                    if (storeDetailList != null) {
                        // Passing the extra flag returns every store under the root, regardless of
                        // the switch and camera count.
                        storeTypeAllList = getDataList(true, mDomainCurrent, true);
                        storeTypeList = getDataList(true, mDomainCurrent);
                        domainTypeList = getDataList(false, mDomainCurrent);
                        mAdapter.setData(storeTypeList, isShowCity, isShowAddress, isShowBrand);
                        mAdapter2.setData(domainTypeList, isShowCity, isShowAddress, isShowBrand);
                    }
                }
                // Runs even without a root. If storeTypeAllList is empty, the near list gets an
                // empty adapter.
                setLatLng();
                if (!isFinishing() && syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                    syncProgress.dismiss();
                }
                break;
            case 2://服务器返回错误信息
                String error = b.getString("response", "");
                Tool.showToast(error);
                if (!isFinishing() && syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                    syncProgress.dismiss();
                }
                break;
            case 3://客户端发生错误
                String cerror = b.getString("errorDesc", "");
                Tool.showToast(cerror);
                if (!isFinishing() && syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                    syncProgress.dismiss();
                }
                break;
        }
    }


    /**
     * Two kinds of what-1 message arrive here. The local one from chooseDomain carries only
     * "object", so res is null and it only records mDomainChoose. The service reply carries
     * "responseObject" and decides the outcome.
     */
    private void mCheckDomainHandler(Message msg) {
        CheckUserResponseObject res;
        Bundle b = msg.getData();
        switch (msg.what) {
            case 1://正确返回
                if (mDomainChoose == null) mDomainChoose = (Domain) msg.getData().get("object");
                res = (CheckUserResponseObject) msg.getData().get("responseObject");
                if (res != null) {
                    // With rightsType 2, any non-null response returns the pending domain, or the
                    // last store if none is pending, without reading res.getData().
                    if (rightsType == 2) { //只有沿组织机构才能操作
                        Intent intent = new Intent();
                        if (mDomainChoose != null) {
                            intent.putExtra("object", mDomainChoose);
                        } else {
                            intent.putExtra("object", mChooseStoreVO);
                        }
                        setResult(10, intent);
                        mDomainChoose = null;
                        finish();
                    } else { //可以操作全部
                        // Otherwise a data value of 0 returns the pick. Any other value offers a
                        // reload through refreshData and drops the pending domain.
                        if (res.getData() == 0) {
                            Intent intent = new Intent();
                            if (mDomainChoose != null) {
                                intent.putExtra("object", mDomainChoose);
                            } else {
                                intent.putExtra("object", mChooseStoreVO);
                            }
                            setResult(10, intent);
                            mDomainChoose = null;
                            finish();
                        } else {
                            new HintDialog(ChooseStoreActivity.this, R.style.customer_dialog
                                    , getString(com.syrevel.rpsdk.R.string.refresh_main_data), null, getString(com.syrevel.rpsdk.R.string.UPDATE), false, true, new HintDialog.CallBackClickListener() {
                                @Override
                                public void setSureClickListener(String password) {
                                    refreshData();
                                }

                                @Override
                                public void setCancelClickListener() {
                                }
                            }).show();
                            mDomainChoose = null;
                        }
                    }
                }
                break;
            case 2://服务器返回错误信息
                String error = b.getString("response", "");
                Tool.showToast(error);
                break;
            case 3://客户端发生错误
                String cerror = b.getString("errorDesc", "");
                Tool.showToast(cerror);
                break;
        }
    }


    /**
     * Handles messages posted by the search bar: what 1 searches the "search" text, and what 2
     * restores the full lists.
     */
    public void mSearchHandler(Message msg) {
        switch (msg.what) {
            case 1:
                String searchStr = msg.getData().getString("search");
                search(searchStr);
                break;
            case 2:
                search("");
                break;
        }
    }


    /**
     * Called without the trailing argument, flag is an empty array rather than null, so
     * flag.length alone selects the unfiltered case. mDomain must not be null.
     */
    private List<Object> getDataList(boolean isStore, Domain mDomain, boolean... flag) {//传入 flag 时返回全部门店，不按开关和摄像头数过滤
        List<Object> mList = new LinkedList<>();
        if (isStore) {
            for (StoreDetailInfo store : storeDetailList) {
                // Prefix match on domain numbers covers the current domain and all its
                // descendants. For domain number "0102", stores numbered "0102" and "010203" both
                // qualify.
                if (store.getDomainNo() != null && store.getDomainNo().startsWith(mDomain.getDomainNo())) {
                    if (flag != null && flag.length > 0) {
                        mList.add(store);
                    } else if (remote_sv.getState() == 1) {//开关 打开状态
                        mList.add(store);
                    } else {
                        if (store.getCameraCount() > 0) {
                            mList.add(store);
                        }
                    }
                }
            }
        } else {
            // Domain mode lists direct child domains first, then stores whose parent is the
            // current domain.
            for (Domain domain : mDomainTree) {
                if (domain.getParentDomainId() != null && domain.getParentDomainId().equals(mDomain.getDomainId())) {
                    // The recursive call applies the switch, so a child domain is listed only if
                    // at least one store under it would be visible. A child whose only stores have
                    // no cameras is hidden while the switch is off.
                    if (getDataList(true, domain).size() > 0) {
                        mList.add(domain);
                    }
                }
            }
            for (StoreDetailInfo store : storeDetailList) {
                if (store.getParentDomainId() != null && store.getParentDomainId().equals(mDomain.getDomainId())) {
                    if (flag != null && flag.length > 0) {
                        mList.add(store);
                    } else if (remote_sv.getState() == 1) {
                        mList.add(store);
                    } else {
                        if (store.getCameraCount() > 0) {
                            mList.add(store);
                        }
                    }
                }
            }
        }
        // The result is a new list with domains first and stores after, each sorted by pinyin key.
        return comparator(mList);
    }

    /**
     * Returns the first domain with a null or empty parent id, or null when there is none or the
     * array is empty.
     */
    private Domain getRootDomain(Domain[] domainList) {
        for (Domain domain : domainList) {
            if (domain.getParentDomainId() == null || domain.getParentDomainId().equals("")) {
                return domain;
            }
        }
        return null;
    }

    /**
     * Central navigation step: makes domain current, then rebuilds the path, the breadcrumb tags
     * and both lists from it.
     */
    private void refreshList(Domain domain) {
        mDomainCurrent = domain;
        mDomainList = getDomainList(mDomainCurrent, mDomainTree);
        addDomainTag(mDomainList);
        storeTypeList = getDataList(true, mDomainCurrent);
        domainTypeList = getDataList(false, mDomainCurrent);
        mAdapter.setData(storeTypeList, isShowCity, isShowAddress, isShowBrand);
        mAdapter2.setData(domainTypeList, isShowCity, isShowAddress, isShowBrand);
    }

    /**
     * Walks upward by parent id, prepending each parent found in domainTree. It stops when the
     * head's parent id is null or matches no domain. Example: B (parent A), A (parent R), R
     * (parent null) gives [R, A, B].
     */
    private List<Domain> getDomainList(Domain mDomain, Domain[] domainTree) {
        LinkedList<Domain> mList = new LinkedList<>();
        mList.addFirst(mDomain);
        boolean isOver = false;

        while (!isOver) {
            isOver = true;
            if (mList.get(0).getParentDomainId() != null) {
                for (Domain d : domainTree) {
                    if (mList.get(0).getParentDomainId().equals(d.getDomainId())) {
                        mList.addFirst(d);
                        isOver = false;
                        break;
                    }
                }
            }
        }
        return mList;
    }

    /**
     * One tag per domain. Each width is the measured text width plus 15dp, and tapping a tag opens
     * that domain through refreshList.
     */
    private List<View> makeView(List<Domain> domainList) {
        List<View> viewList = new LinkedList<>();
        for (Domain domain : domainList) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            View v = LayoutInflater.from(this).inflate(R.layout.domain_tag, null);
            TextView txtName = v.findViewById(R.id.domain_tag_txt_name);
            txtName.setText(domain.getDomainName());
            int textViewWidth = WidgetController.getWidth(txtName);
            params.width = textViewWidth + PxAndDip.dipTopx(this, 15);
            v.setLayoutParams(params);
            v.setOnClickListener(v1 -> refreshList(domain));
            viewList.add(v);
        }
        return viewList;
    }

    /**
     * If the tags fit, they are laid left to right with growing left margins. Otherwise the first
     * is pinned left, the last right, and the middle tags overlap.
     */
    private void addDomainTag(List<Domain> domiainList) {
        List<View> viewList = makeView(domiainList);
        int leng = 0, mleng = 0, mx = 0;
        for (View v : viewList) {
            leng += v.getLayoutParams().width;
        }
        if (leng < mIntDomainTagTotal) {
            // Fitting case: each tag's left margin is the summed width of the tags before it.
            // Widths 100, 150 and 120 give margins 0, 100 and 250.
            mRelativeLayoutDomainTag.removeAllViews();
            for (View v : viewList) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
                params.setMargins(mleng, 0, 0, 0);
                v.setLayoutParams(params);
                mRelativeLayoutDomainTag.addView(v);
                mleng += v.getLayoutParams().width;
            }
        } else {
            mRelativeLayoutDomainTag.removeAllViews();
            // 首尾标签完整显示，中间标签平分剩余宽度并相互重叠
            if (viewList.size() > 2) {
                // Middle tags share what is left after the first and last tags. With 858px, a
                // first tag of 200, a last of 300 and four tags, mx is (858-300-200)/2 = 179. With
                // two or fewer tags, mx stays 0.
                mx = (mIntDomainTagTotal - viewList.get(viewList.size() - 1).getLayoutParams().width - viewList.get(0).getLayoutParams().width) / (viewList.size() - 2);
            }
            // Iterating from the last tag builds right margins of 0, 300, 479 and so on. Tags
            // added later are drawn on top, so the left-hand ones cover their right-hand
            // neighbours.
            for (int i = viewList.size() - 1; i >= 0; i--) {
                View v = viewList.get(i);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();

                if (i == 0) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.setMargins(0, 0, mleng, 0);
                }
                v.setLayoutParams(params);
                mRelativeLayoutDomainTag.addView(v);

                if (i == viewList.size() - 1) {
                    mleng = mleng + v.getLayoutParams().width;
                } else {
                    mleng = mleng + mx;
                }
            }
        }
    }

    //定位
    private AMapLocationClient mLocationClient;

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // An error code of 0 means the fix is valid. Any other code shows a no-position toast
            // and leaves mLatLng unchanged.
            if (amapLocation.getErrorCode() == 0) {
                //获取经纬度
                amapLocation.getAccuracy();
                double lat = amapLocation.getLatitude();
                double lon = amapLocation.getLongitude();
                mLatLng = new LatLng(lat, lon);
                setLatLng();
                // Redraws both lists after the new fix.
                mAdapter.notifyDataSetChanged();
                mAdapter2.notifyDataSetChanged();
            } else {
                Tool.showToast(com.syrevel.rpsdk.R.string.not_have_position);
            }
        }
    }

    /*重写拼音排序回调*/
    private List<Object> comparator(List<Object> mList) {
        /*添加拼音*/
        for (Object object : mList) {
            // Sets each item's pinyin key, brand plus store name for stores and the domain name
            // for domains, which the comparators then sort on.
            if (object instanceof StoreDetailInfo) {
                StoreDetailInfo storeDetailInfo = (StoreDetailInfo) object;
                storeDetailInfo.setPinyin(PingYinUtil.converterToFirstSpel2(storeDetailInfo.getBrandName() + storeDetailInfo.getStoreName()));
            } else if (object instanceof Domain) {
                Domain domain = (Domain) object;
                domain.setPinyin(PingYinUtil.converterToFirstSpel2(domain.getDomainName()));
            }
        }
        /*排序*/
        List<StoreDetailInfo> strList = new ArrayList<>();
        List<Domain> domList = new ArrayList<>();
        for (Object o : mList) {     //  将门店与节点区分开来
            // Uses exact class comparison, so every item that is not exactly StoreDetailInfo goes
            // into the domain list.
            if (o.getClass().equals(StoreDetailInfo.class)) {
                strList.add((StoreDetailInfo) o);
            } else {
                domList.add((Domain) o);
            }
        }
        if (strList.size() != 0) {
            Collections.sort(strList, new PinyinComparatorStore());      //将对象1 - z
        }
        if (domList.size() != 0) {
            Collections.sort(domList, new PinyinComparatorDomain());     //将对象1 - z
        }
        List<Object> comparatorList = new ArrayList<>();
        comparatorList.addAll(domList);      //先将节点放入，再将门店放入
        comparatorList.addAll(strList);
        return comparatorList;
    }

    // 就近门店列表
    private View store_near_view;
    /**
     * Stores within 500 of the current fix, sorted by distance and filtered by the switch. search
     * filters it, and the text watcher restores it.
     */
    private ArrayList<Object> nearStoreList;
    /**
     * getState() equal to 1 means on, which keeps stores without cameras in every list.
     */
    private SwitchView remote_sv;
    private View remote_view;

    /**
     * 开启定位
     */
    private void startLocal() {
        //初始化定位
        if (mLocationClient == null) {
            // Created once and reused. Later calls only start a new one-shot fix. onDestroy stops
            // and destroys it.
            mLocationClient = new AMapLocationClient(getApplicationContext());
            //设置定位回调监听
            mLocationClient.setLocationListener(this);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //获取一次定位结果：
            mLocationOption.setOnceLocation(true); //true表示单次定位，false表示多次定位
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
        }
        mLocationClient.startLocation();
    }

    /**
     * Adapter for the near list. Null means the next setLatLng recomputes distances and creates a
     * new adapter. Otherwise the stored distances are reused.
     */
    private StoreChooseAdapter adapter;

    public void setLatLng() {
        // Repeats refreshStore's tag logic so the tag stays right when this runs from a location
        // fix or the switch.
        if (mDomainCurrent != null && mDomainCurrent.getParentDomainId() != null &&
                !mDomainCurrent.getParentDomainId().equals("")) {
            mTxtTag.setText(mDomainCurrent.getDomainName());
            mLinearLayoutTag.setVisibility(View.VISIBLE);
        } else {
            mLinearLayoutTag.setVisibility(View.GONE);
        }
        // The near list is built only in store mode, with a fix and loaded stores. Otherwise the
        // near list view gets a new empty adapter and the adapter field is left as it was.
        if (isShowType && mLatLng != null && storeTypeAllList.size() != 0) {
            if (nearStoreList == null) {
                nearStoreList = new ArrayList<>();
            } else {
                nearStoreList.clear();
            }
            if (adapter == null) {
                for (Object object : storeTypeAllList) {
                    if (!(object instanceof StoreDetailInfo)) {
                        continue;
                    }
                    StoreDetailInfo info = (StoreDetailInfo) object;
                    // A store without a GPS address or coordinates gets distance -1, which the
                    // reuse path below excludes.
                    if (info.getGPSAddress() == null || info.getGPSAddress().equals("") ||
                            info.getCoordinates() == null || info.getCoordinates().length <= 0) {
                        info.setDisTance(-1);
                        continue;
                    }
                    Coordinate[] infoCoordinates = info.getCoordinates();
                    // Only the first coordinate with non-zero latitude and longitude is used. If
                    // all are zero, the store keeps whatever distance it already had.
                    for (Coordinate coordinate : infoCoordinates) {
                        if (coordinate.getLatitude() == 0 || coordinate.getLongitude() == 0) {
                            continue;
                        }
                        LatLng latLng = new LatLng(coordinate.getLatitude(), coordinate.getLongitude());
                        float distance = AMapUtils.calculateLineDistance(mLatLng, latLng);
                        info.setDisTance((int) distance);
                        // A distance of 432.7 is stored as 432 and included. A distance of 612 is
                        // stored but not included.
                        if (distance <= 500) {
                            nearStoreList.add(info);
                        }
                        break;
                    }
                }
                Collections.sort(nearStoreList, new DistanceComparator());
                ArrayList<Object> list = new ArrayList<>();
                // With the switch on, the list is kept whole. With it off, only stores with
                // cameras remain.
                if (remote_sv.getState() == 1) {
                    list = nearStoreList;
                } else {
                    for (Object object : nearStoreList) {

                        if (object instanceof StoreDetailInfo) {
                            StoreDetailInfo info = (StoreDetailInfo) object;
                            if (info.getCameraCount() > 0) {
                                list.add(info);
                            }
                        }
                    }
                }
                nearStoreList = list;
                adapter = new StoreChooseAdapter(this, list, mISChooseDomain, mChooseObjectId, isShowCity, isShowAddress, isShowBrand, from);
                store_near_list_view.setAdapter(adapter);
            } else {
                // Reuse path: reads mAdapter's current data, the domain-filtered store list, and
                // keeps stores whose stored distance is between 0 and 500.
                for (Object object : mAdapter.getData()) {
                    if (object instanceof StoreDetailInfo) {
                        StoreDetailInfo info = (StoreDetailInfo) object;
                        if (info.getDisTance() >= 0 && info.getDisTance() <= 500) {
                            if (remote_sv.getState() == 1) {
                                nearStoreList.add(info);
                            } else {
                                if (info.getCameraCount() > 0) {
                                    nearStoreList.add(info);
                                }
                            }
                        }
                    }
                }
                Collections.sort(nearStoreList, new DistanceComparator());
                adapter.setData(nearStoreList, isShowCity, isShowAddress, isShowBrand);
            }
        } else {
            StoreChooseAdapter emptyAdapter = new StoreChooseAdapter(this, new ArrayList<Object>(), mISChooseDomain, mChooseObjectId, isShowCity, isShowAddress, isShowBrand, from);
            store_near_list_view.setAdapter(emptyAdapter);
        }
    }

    /**
     * 区分距离(近）
     */
    private int from;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mLocationClient) {
            // Stops and destroys the location client so it cannot call back after the screen is gone.
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    /**
     * Inner class so it can set the visibility flags and call refreshData. The weak reference lets
     * it skip work once the activity is gone or finishing.
     */
    public class StoreFiledHandler extends Handler {
        private final WeakReference<Activity> mStoreInfoActivity;
        public List<FiledSettingModel> models;

        StoreFiledHandler(Activity activity) {
            mStoreInfoActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity mActivity = mStoreInfoActivity.get();
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            // Message 0 carries a JSON array under "Data", parsed by Gson into field-setting
            // models.
            if (msg.what == 0) {
                Bundle data = msg.getData();
                String str = (String) data.get("Data");
                Gson gson = new Gson();
                models = gson.fromJson(str, new TypeToken<List<FiledSettingModel>>() {
                }.getType());
                if (models != null) {
                    for (FiledSettingModel model : models) {
                        // For each known field name, status 0 shows the field and status 1 hides
                        // it. Any other status leaves the flag unchanged.
                        if ("DistrictName".equals(model.getFieldName())) {
                            if (model.getShowStatus() == 0) {
                                isShowCity = true;
                            } else if (model.getShowStatus() == 1) {
                                isShowCity = false;
                            }
                        } else if ("StoreAddress".equals(model.getFieldName())) {
                            if (model.getShowStatus() == 0) {
                                isShowAddress = true;
                            } else if (model.getShowStatus() == 1) {
                                isShowAddress = false;
                            }
                        } else if ("BrandInfoId".equals(model.getFieldName())) {
                            if (model.getShowStatus() == 0) {
                                isShowBrand = true;
                            } else if (model.getShowStatus() == 1) {
                                isShowBrand = false;
                            }
                        }
                    }
                    // The load starts only when parsing produced a list. A null result leaves the
                    // screen without a store request from here.
                    refreshData();
                }
            }
        }

    }

}
