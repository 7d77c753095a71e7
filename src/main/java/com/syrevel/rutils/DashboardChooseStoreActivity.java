/*
 * Lets the user pick stores, and whole branches of a domain tree, then hands the choice back
 * through the static StoreIntentMessage holder. After the optional field-visibility settings load,
 * refreshData requests the store list, and a successful store reply chains a domain-tree request;
 * both replies arrive through handleMessage, which routes each message by the HandlerHolder that
 * sent it. Selection state lives on the shared StoreDetailInfo and Domain objects as a level: a
 * click toggles between 0 and 2, and 1 marks a domain whose direct children differ. checkDomain
 * and checkStore spread a change down and up the tree. The list switches between a flat store mode
 * (refreshStore) and a drill-down domain mode (refreshDomain, refreshList) with a tag bar showing
 * the current path.
 */
package com.syrevel.rutils;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.module.retail.store.OnChooseStoreCallBack;
import com.zenvovio.rpsdk.utils.WidgetController;
import com.zenvovio.util.PingYinUtil;
import com.zenvovio.util.PinyinComparatorDomain;
import com.zenvovio.util.PinyinComparatorStore;
import com.zenvovio.util.PxAndDip;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.ClickAlfaTextView;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.GetDomainListResponseObject;
import com.syrevel.bo.entitys.GetStoreListResponseObject;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.enums.SituationType;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.retailplus.BaseStoreActivity;
import com.syrevel.retailplus.FiledSetting;
import com.syrevel.retailplus.FiledSettingModel;
import com.syrevel.retailplus.R;
import com.syrevel.rutils.twe.TWEStorePinyinComparator;
import com.syrevel.util.InputMethodUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.Searchbar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * Implements Handler.Callback because all four HandlerHolder fields are built with this activity,
 * and handleMessage tells their messages apart by target.
 */
public class DashboardChooseStoreActivity extends BaseStoreActivity implements Handler.Callback {
    /**
     * 全部数据列表
     */
    private List<Object> mAllData = new ArrayList<>();

    private ClickAlfaTextView mClickTxtCancel;
    private ClickAlfaTextView mClickTxtSuccess;
    private ImageView mImgStoreList;
    private ImageView mImgOrganize;
    private RelativeLayout mLinearLayoutTagBar;
    private RelativeLayout mLinearLayoutTag;
    private TextView mTxtTag;
    private LinearLayout mLinearLayoutDomain;
    ImageView mImgPrevious;
    private RelativeLayout mRelativeLayoutDomainTag;
    private ListView mListView;
    private Searchbar mSearchBar;

    /**
     * Adapter shared by both modes; its rows mix Domain and StoreDetailInfo objects.
     */
    DashboardStoreChooseAdapter mAdapter;
    /**
     * Shown by the two mode buttons and dismissed at the end of refreshStore or refreshDomain, on
     * every path through them.
     */
    private RPProgressFragment progress;//加载进度条
    /**
     * Covers the whole chained store-then-domain load started by refreshData; a new fragment is
     * created on each call.
     */
    private CancelProgressFragment syncProgress;

    /**
     * 当前domain
     */
    private Domain mDomainCurrent;
    /**
     * Domain from the latest chooseDomain message, handed to checkDomain in mCheckDomainHandler.
     */
    private Domain mDomainChoose;
    /**
     * Root-first path from the top domain down to mDomainCurrent, built by getDomainList in
     * refreshList; the previous button steps back to its second-last entry.
     */
    private List<Domain> mDomainList;
    /**
     * Stores from an earlier save, read from StoreIntentMessage; when a store list arrives, their
     * levels are copied onto the fresh objects with the same store id.
     */
    private StoreDetailInfo[] storeDetailInfos;

    /**
     * 需要初始化的领域树
     */
    private Domain[] domains;

    private boolean isShowStore = false;//是否在显示"专营店" 为了限定用户重复点击改按键之间执行太多次refreshStore()
    private boolean isShowOrg = false;//是否在显示"行政组织" 为了限定用户重复点击改按键之间执行太多次refreshDomain()
    /**
     * When this is false, setStoreData reopens the domain view, so a data reload keeps the mode
     * the user picked.
     */
    private boolean currentShowStore = true;//是,显示"专营店";否,显示"行政组织";

    /**
     * 领域标签可用的总宽度
     */
    private int mIntDomainTagTotal;

    /**
     * 领域树
     */
    private Domain[] mDomainTree;

    /**
     * 门店数据
     */
    private StoreDetailInfo[] storeDetailList;

    /**
     * 进入此界面的类型
     */
    private int from;

    /**
     * 是否单选or多选
     */
    boolean isSingle;

    /**
     * 当前选择好的门店
     */
    StoreDetailInfo mChooseStoreVO;

    /**
     * 门店数据Handler
     */
    private HandlerHolder mHandlerStoreList = new HandlerHolder(this);

    /**
     * 领域树 Handler
     */
    private HandlerHolder mHandlerDomainList = new HandlerHolder(this);

    /**
     * 选择领域树 Handler
     */
    private HandlerHolder mHandlerCheckDomain = new HandlerHolder(this);

    /**
     * 搜索模块Handler
     */
    private HandlerHolder mSearchHandler = new HandlerHolder(this);
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Read from the intent extra of the same name, default true; within this class it only chooses
     * between the orange and green styling of the buttons.
     */
    public boolean isCanChooseDomain = true;

    /**
     * Column flags passed to every adapter setData call; StoreFiledHandler can switch each one off
     * from the field settings, and otherwise they stay true.
     */
    private boolean isShowCity = true;
    private boolean isShowAddress = true;
    private boolean isShowBrand = true;

    /**
     * The same what value means different things per holder: for example, 1 is a loaded reply for
     * the store list but a submitted query for the search bar. Messages whose target matches none
     * of the four holders are ignored.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (mHandlerStoreList.equals(msg.getTarget())) {
            mStoreListHandler(msg);
        } else if (mHandlerDomainList.equals(msg.getTarget())) {
            mDomainListHandler(msg);
        } else if (mSearchHandler.equals(msg.getTarget())) {
            mSearchHandler(msg);
        } else if (mHandlerCheckDomain.equals(msg.getTarget())) {
            mCheckDomainHandler(msg);
        }

        return false;
    }

    @Override
    protected void initView() {
        mClickTxtCancel = findViewById(R.id.store_choose_click_text_cancel);
        mClickTxtSuccess = findViewById(R.id.store_choose_clicktxt__key);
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
        progress = new RPProgressFragment();

    }

    @Override
    protected void initValues() {
        Intent intent = getIntent();
        // "from" picks the SituationType sent with the store request. isSingle makes every click
        // save and finish at once, which is why the confirm button is hidden in that mode.
        from = intent.getIntExtra("from", 0);
        isSingle = intent.getBooleanExtra("isSingle", false);
        try {
            // Levels from an earlier saveChooseData; these arrays are used only to copy selected
            // levels onto freshly loaded data.
            domains = StoreIntentMessage.getmDomainTree();
            storeDetailInfos = StoreIntentMessage.getStoreDetailList();
            isCanChooseDomain = intent.getBooleanExtra("isCanChooseDomain", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isSingle) {
            mClickTxtSuccess.setVisibility(View.GONE);

        } else {
            mClickTxtSuccess.setVisibility(View.VISIBLE);

        }

        if (isCanChooseDomain) {
            mClickTxtSuccess.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06919));
            mClickTxtCancel.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06919));
            mImgStoreList.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_left_allconers6_orange);
            mImgOrganize.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_right_allconers6_solid_white_boder_orange);
            mImgOrganize.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choosestore_right_orange);
        } else {
            mClickTxtSuccess.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.green_96AA14));
            mClickTxtCancel.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.green_96AA14));
            mImgStoreList.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_left_allconers6_green);
            mImgOrganize.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_right_allconers6_solid_white_boder_green);
            mImgOrganize.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choosestore_right_green);
        }
        mImgStoreList.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choosestore_left_white);
        // Store mode is the starting mode, so its own button is disabled and only the organization
        // button can be pressed.
        mImgStoreList.setEnabled(false);//加载数据时，无法对门店地址/行政组织进行点击

        mSwipeRefreshLayout.setEnabled(false);//初始化不可下拉
        mSwipeRefreshLayout.setColorSchemeResources(com.syrevel.rpsdk.R.color.blue,
                com.syrevel.rpsdk.R.color.red_eb4446, com.syrevel.rpsdk.R.color.orange,
                com.syrevel.rpsdk.R.color.green);
        // Space available to the domain tag bar, the screen width minus 74dp; addDomainTag
        // compares the summed tag widths against it.
        mIntDomainTagTotal = getWindow().getWindowManager().getDefaultDisplay()
                .getWidth()
                - PxAndDip.dipTopx(this, 74);
        // Creates the adapter around the still-empty mAllData before any request, so mAdapter
        // exists when initListeners registers its callback and when replies arrive.
        setStoreData(mAllData);
        // Without the field-settings right already present, the settings are fetched first, and
        // StoreFiledHandler calls refreshData once they parse; otherwise loading starts
        // immediately.
        if (FiledSetting.hasRight()) {
            refreshData();
        } else {
            FiledSetting.getFieldSetting(new StoreFiledHandler(this));
        }

    }

    @Override
    protected void initListeners() {
        // Cancel leaves StoreIntentMessage unchanged, so whatever was saved before stays there.
        mClickTxtCancel.setListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        //保存数据
        mClickTxtSuccess.setListener(v -> {
            saveChooseData();
        });

        // Rows are told apart by exact class. A store row toggles its level through checkStore,
        // and in single mode it also saves at once; any other row is treated as a domain and
        // drilled into.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SingleClick
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                if (mAdapter.getItem(position).getClass().equals(StoreDetailInfo.class)) {
                    mChooseStoreVO = (StoreDetailInfo) mAdapter.getData().get(position);
                    checkStore(mChooseStoreVO);
                    mAdapter.notifyDataSetChanged();
                    if (isSingle) {
                        saveChooseData();
                    }
                } else {
                    // Lists the clicked domain's child domains that contain stores, then its
                    // direct stores, and rebuilds the path tags.
                    refreshList(false, (Domain) mAdapter.getItem(position));
                    mImgPrevious.setImageResource(com.syrevel.rpsdk.R.drawable.icon_cont_beforetriangle);

                }


            }
        });
        mSearchBar.getmEdttxt().addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {


                // Clearing the box by hand restores the full store list at once. Non-empty edits
                // do nothing here, because filtering runs only from mSearchHandler.
                if (mSearchBar.getmEdttxt().getText().toString().trim().equals("")
                        && (mAllData != null && mAllData.size() > 0)) {
                    mAdapter.setData(mAllData, isShowCity, isShowAddress, isShowBrand);
                }
            }
        });
        // Search bar events come back through mSearchHandler, which treats what 1 as a query under
        // "search" and what 2 as a reset.
        mSearchBar.setmHandler(mSearchHandler);

        // Each mode button disables itself and enables the other, so only the inactive mode can be
        // chosen; the guard flags are set around the refresh call, which runs synchronously.
        mImgStoreList.setOnClickListener(v -> {

            if (!isShowStore && !isShowOrg) {
                progress.show(getFragmentManager(), "TWE_Choose_Store");
                isShowStore = true;
                currentShowStore = true;
                mImgStoreList.setEnabled(false);
                mImgOrganize.setEnabled(true);
                // refreshStore dismisses the progress shown just above on all its paths, including
                // the early return when no stores are loaded.
                refreshStore();
                isShowStore = false;
            }
        });

        mImgOrganize.setOnClickListener(v -> {
            if (!isShowOrg && !isShowStore) {
                progress.show(getFragmentManager(), "TWE_Choose_Store");
                isShowOrg = true;
                currentShowStore = false;
                mImgOrganize.setEnabled(false);
                mImgStoreList.setEnabled(true);
                refreshDomain();
                isShowOrg = false;
            }
        });

        // With two or more domains on the path, this goes up to the parent, the second-last entry.
        // With only a root on the path, it clears mDomainCurrent and shows the top level of the
        // tree with an empty tag bar.
        mImgPrevious.setOnClickListener(v -> {
            if (mDomainList != null) {
                if (mDomainList.size() > 1) {
                    refreshList(false, mDomainList.get(mDomainList.size() - 2));
                } else if (mDomainList.size() == 1) {
                    mDomainCurrent = null;
                    addDomainTag(null);
                    List<Object> list = getDataList(false, storeDetailList, mDomainTree, mDomainCurrent);
                    mAdapter.setData(list, isShowCity, isShowAddress, isShowBrand);

                }
            }
        });
        // Pull-to-refresh repeats the full store-then-domain load.
        mSwipeRefreshLayout.setOnRefreshListener(this::refreshData);

        //adapter
        mAdapter.setChooseStoreCallBack(new OnChooseStoreCallBack() {
            @Override
            public void chooseStore(StoreDetailInfo storeDetailVO, int position) {


            }

            @Override
            public void chooseDomain(Domain domain) {
                Message msg = mHandlerCheckDomain.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putSerializable("object", domain);
                msg.what = 1;
                msg.setData(bundle);
                mHandlerCheckDomain.sendMessage(msg);
            }
        });

        // Tapping the current-domain tag in store mode drops the domain filter and lists every
        // store.
        mLinearLayoutTag.setOnClickListener(view -> {
            mDomainCurrent = null;
            refreshStore();
        });
    }

    /**
     * Publishes the current store array and domain tree, with their levels, through
     * StoreIntentMessage, then finishes with result code 10 and an empty intent. The next opening
     * of this screen reads them back in initValues to restore the levels.
     */
    final void saveChooseData() {
        StoreIntentMessage.setmDomainTree(mDomainTree);
        StoreIntentMessage.setStoreDetailList(storeDetailList);
        Intent intent = new Intent();
        setResult(10, intent);
        finish();
    }

    /**
     * 搜索模块
     *
     * @param key 关键字
     */
    private void search(String key) {
        // A null or empty key restores mAllData. Any other key filters mAllData, not what the
        // adapter currently shows, so each search starts from the full list, matching store name,
        // city and address joined together and ignoring case.
        if (key == null || key.equals("")) {
            flushListView(mAllData);
        } else {
            List<Object> listData = new ArrayList<>();
            for (Object obj : mAllData) {
                // Every element is cast, so mAllData must hold only StoreDetailInfo objects; each
                // assignment in this class keeps that. The fields are joined with no separator, so
                // a store named "North" in city "Lyon" also matches the key "thly".
                StoreDetailInfo storeDetailVO = (StoreDetailInfo) obj;
                String storeName = storeDetailVO.getStoreName() + storeDetailVO.getCityName()
                        + storeDetailVO.getStoreAddress();
                if (storeName.toLowerCase().contains(key.toLowerCase())) {
                    listData.add(obj);
                }


            }
            mAdapter.setData(listData, isShowCity, isShowAddress, isShowBrand);
        }
    }

    /**
     * 初始化ListView & 根据领域树和门店列表数据结构计算出 当前列表需要展示的数据
     *
     * @param listData
     */
    public void setStoreData(List<Object> listData) {
        // Later calls only swap the adapter's data. In domain mode the domain view is then rebuilt
        // over what was just set, and mAllData is finally reset to the store objects of listData.
        if (mAdapter == null) {//首次进来
            mAdapter = new DashboardStoreChooseAdapter(this, listData, isShowCity, isShowAddress, isShowBrand);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(listData, isShowCity, isShowAddress, isShowBrand);
        }
        if (!currentShowStore) {//当前不是门店列表模式时，显示行政组织
            refreshDomain();
        }
        initAndSetFilerData(listData);
    }

    /**
     * Rebuilds mAllData as a new list holding only the exact-class StoreDetailInfo elements of
     * listData, so search keeps working even when listData also holds domains.
     */
    private void initAndSetFilerData(List<Object> listData) {
        mAllData = new ArrayList<>();
        List<StoreDetailInfo> storeList = new ArrayList<>();
        for (Object object : listData) {
            if (object.getClass().equals(StoreDetailInfo.class)) {
                mAllData.add(object);
                storeList.add((StoreDetailInfo) object);
            }
        }
    }

    /**
     * 刷新listview数据
     *
     * @param listData
     */
    private void flushListView(List<Object> listData) {
        // Before the adapter exists, this does nothing.
        if (mAdapter != null) {
            mAdapter.setData(listData, isShowCity, isShowAddress, isShowBrand);
        }
    }

    /**
     * 点击专营店调用方法
     */
    private void refreshStore() {
        // Styles the buttons for store mode, shows the single-tag bar and hides the domain path
        // bar.
        if (isCanChooseDomain) {
            mImgStoreList.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_left_allconers6_orange);
            mImgOrganize.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_right_allconers6_solid_white_boder_orange);
            mImgOrganize.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choosestore_right_orange);
        } else {
            mImgStoreList.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_left_allconers6_green);
            mImgOrganize.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_right_allconers6_solid_white_boder_green);
            mImgOrganize.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choosestore_right_green);
        }
        mImgStoreList.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choosestore_left_white);
        mLinearLayoutTagBar.setVisibility(View.VISIBLE);
        mLinearLayoutDomain.setVisibility(View.GONE);// 不可见
        // Before the store reply arrives there is nothing to list, but the progress is still
        // dismissed so the dialog opened by the button does not stay up.
        if (storeDetailList == null) {
            if (progress != null) {
                progress.dismissAllowingStateLoss();
            }
            return;
        }
        List<StoreDetailInfo> storeList = new ArrayList<>();
        // With no current domain, every store is listed. Otherwise only stores whose domainNo
        // starts with the current domain's are listed; for example, domain "01" keeps "0102" but
        // not "0201".
        if (mDomainCurrent == null) {
            storeList = Arrays.asList(storeDetailList);
        } else {
            List<Object> objs = getDataList(true, storeDetailList, mDomainTree, mDomainCurrent);
            for (Object obj : objs) {
                if (obj instanceof StoreDetailInfo) {
                    storeList.add((StoreDetailInfo) obj);
                }
            }
        }

        // The filter tag is shown only for a non-root domain. After the first load mDomainCurrent
        // is the root, so the tag stays hidden until a deeper domain becomes current.
        if (mDomainCurrent != null && mDomainCurrent.getParentDomainId() != null
                && !mDomainCurrent.getParentDomainId().equals("")) {
            mTxtTag.setText(mDomainCurrent.getDomainName());
            mLinearLayoutTag.setVisibility(View.VISIBLE);
        } else {
            mLinearLayoutTag.setVisibility(View.GONE);
        }
        // mAllData is refilled in place with exactly the listed stores, so a search filters only
        // these.
        mAllData.clear();
        mAllData.addAll(storeList);

        mAdapter.setData(mAllData, isShowCity, isShowAddress, isShowBrand);

        search(null);

        if (progress != null) {
            progress.dismissAllowingStateLoss();
        }
    }

    private void refreshDomain() {
        // Mirror of refreshStore's styling, here for domain mode.
        if (isCanChooseDomain) {
            mImgStoreList.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_left_allconers6_solid_white_boder_orange);
            mImgOrganize.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_right_allconers6_orange);
            mImgStoreList.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choosestore_left_orange);
        } else {
            mImgStoreList.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_left_allconers6_solid_white_boder_green);
            mImgOrganize.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_right_allconers6_green);
            mImgStoreList.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choosestore_left_green);

        }
        mImgOrganize.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choosestore_right_white);
        mLinearLayoutDomain.setVisibility(View.VISIBLE);
        mLinearLayoutTagBar.setVisibility(View.GONE);// 不可见

        // With a current domain, this reopens that level with its path tags. Otherwise it shows
        // the top level, meaning root domains that contain stores plus stores with a null parent
        // id, and clears the tags.
        if (mDomainCurrent != null) {
            refreshList(false, mDomainCurrent);
        } else {
            addDomainTag(null);
            List<Object> list = getDataList(false, storeDetailList, mDomainTree, mDomainCurrent);
            mAdapter.setData(list, isShowCity, isShowAddress, isShowBrand);

        }
        if (progress != null) {
            progress.dismissAllowingStateLoss();
        }
    }

    /**
     * 请求网络数据
     */
    private void refreshData() {
        // On failure the store handler dismisses this dialog; on success it stays up until the
        // domain-list reply, which ends the chain. "from" values that match none of the four types
        // keep Situation_NotAssign.
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "sync_pg");
        SituationType type = SituationType.Situation_NotAssign;
        if (from == SituationType.SituationType_Dashboard.getnInt()) {
            type = SituationType.SituationType_Dashboard;
        } else if (from == SituationType.SituationType_VM.getnInt()) {
            type = SituationType.SituationType_VM;
        } else if (from == SituationType.SituationType_BVisit.getnInt()) {
            type = SituationType.SituationType_BVisit;
        } else if (from == SituationType.SituationType_Dashboard_KPI.getnInt()) {
            type = SituationType.SituationType_Dashboard_KPI;
        }
        Control.getControl().getStoreService().getStoreList(this, mHandlerStoreList, type);
    }

    /**
     * 转换排序
     *
     * @param storeVOList
     * @return
     */
    private List<StoreDetailInfo> conversionSort(List<StoreDetailInfo> storeVOList) {
        for (StoreDetailInfo storeDetailVO : storeVOList) {
            StringBuilder buf = new StringBuilder();
            if (storeDetailVO.getStoreType() != null) {
                buf.append(storeDetailVO.getStoreType().trim());
            }
            if (storeDetailVO.getStoreName() != null) {
                buf.append(storeDetailVO.getStoreName().trim());
            }
            if (!TextUtils.isEmpty(buf.toString())) {
                storeDetailVO.setPinyin(PingYinUtil
                        .converterToFirstSpell(buf.toString()));
            } else {
                storeDetailVO.setPinyin(null);
            }
        }
        Collections.sort(storeVOList, new TWEStorePinyinComparator());
        return storeVOList;
    }

    /**
     * 获取STORE数据回复
     *
     * @param msg 回复消息
     */
    private void mStoreListHandler(Message msg) {
        // Stops any pull-to-refresh spinner for every store reply, success or failure.
        mSwipeRefreshLayout.setRefreshing(false);
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 1:
                // 门店列表
                GetStoreListResponseObject response = (GetStoreListResponseObject) bundle
                        .get("responseObject");
                // 门店数据
                storeDetailList = response.getData();
                // Copies levels from the saved store array onto fresh stores with the same
                // non-null id; other stores keep the level the response gave them.
                if (storeDetailInfos != null && storeDetailInfos.length > 0) {
                    for (StoreDetailInfo s : storeDetailList) {
                        for (StoreDetailInfo sdetial : storeDetailInfos) {
                            if (sdetial.getStoreId() != null && sdetial.getStoreId().equals(s.getStoreId())) {
                                s.setSelectedLevel(sdetial.getSelectedLevel());
                            }
                        }
                    }
                }

                // 调用获取门店领域树数据接口
                Control.getControl()
                        .getStoreService()
                        .getDomainList(this, mHandlerDomainList);
                break;
            case 2:
                Tool.showToast(bundle.getString("response", ""));
                if (syncProgress != null && syncProgress.getDialog() != null
                        && syncProgress.getDialog().isShowing()) {
                    syncProgress.dismiss();
                }
                break;
            case 3:
                Tool.showToast(bundle
                        .getString("errorDesc", ""));
                if (syncProgress != null && syncProgress.getDialog() != null
                        && syncProgress.getDialog().isShowing()) {
                    syncProgress.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取DomainList数据回复
     *
     * @param msg 消息
     */
    private void mDomainListHandler(Message msg) {

        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 1:
                // 门店领域信息
                GetDomainListResponseObject domainresponse = (GetDomainListResponseObject) bundle
                        .get("responseObject");
                // 门店领域树
                mDomainTree = domainresponse.getData();
                // Saved domain levels are matched onto the fresh tree by domainNo, not by domain
                // id.
                if (domains != null && domains.length > 0) {
                    for (Domain d : mDomainTree) {
                        for (Domain domain : domains) {
                            if (domain.getDomainNo().equals(d.getDomainNo())) {
                                d.setSelectedLevel(domain.getSelectedLevel());
                            }
                        }
                    }
                }
                mAllData.clear();
                if (mDomainTree != null && mDomainTree.length > 0) {
                    // The first parentless domain becomes current, and the list shows every store
                    // under it; if no domain is parentless, getRootDomain gives null and all
                    // stores are listed.
                    mDomainCurrent = getRootDomain(mDomainTree);
                    if (storeDetailList != null) {
                        mAllData = getDataList(true, storeDetailList, mDomainTree, mDomainCurrent);
                        setStoreData(mAllData);
                    }
                }
                if (syncProgress != null) {
                    syncProgress.dismiss();
                }
                break;
            case 2:
                Tool.showToast(bundle.getString("response", ""));
                if (syncProgress != null) {
                    syncProgress.dismiss();
                }
                break;
            case 3:
                Tool.showToast(bundle
                        .getString("errorDesc", ""));
                if (syncProgress != null) {
                    syncProgress.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择领域树回复
     *
     * @param msg 消息
     */
    private void mCheckDomainHandler(Message msg) {

        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 1:
                // The domain comes from the adapter's chooseDomain callback; in single mode the
                // toggle is saved and the screen finishes right away.
                mDomainChoose = (Domain) msg.getData().get("object");
                checkDomain(mDomainChoose);
                mAdapter.notifyDataSetChanged();
                if (isSingle) {
                    saveChooseData();
                }
                break;
            case 2:
                Tool.showToast(bundle.getString("response", ""));
                break;
            case 3:
                Tool.showToast(bundle
                        .getString("errorDesc", ""));
                break;
            default:
                break;
        }
    }

    /**
     * 搜索handler
     *
     * @param msg
     */
    public void mSearchHandler(Message msg) {
        int nType = msg.what;
        switch (nType) {
            case 1:

                Bundle bundle = msg.getData();
                String key = bundle.getString("search");
                // Hides the soft keyboard before filtering, using the focused view's token when a
                // view has focus and the search box otherwise.
                if (getCurrentFocus() != null) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    InputMethodUtil.forceHideInputMethod(this, mSearchBar.getmEdttxt());
                }
                search(key);

                break;
            case 2:
                search("");
                break;
            default:
                break;
        }
    }

    /**
     * @param hasOnlyStores 是否只保留门店, true 表示只保留门店
     * @param strs          准备待转换的门店列表
     * @param doms          准备待转换的领域列表
     * @param dom           领域
     * @return 根据领域树和门店列表数据结构计算出 当前列表需要展示的数据
     */
    private List<Object> getDataList(boolean hasOnlyStores,
                                     StoreDetailInfo[] strs, Domain[] doms, Domain dom) {
        LinkedList<Object> listData = new LinkedList<>();
        // Store mode ignores doms and lists the stores under dom by domainNo prefix, or all stores
        // when dom is null.
        if (hasOnlyStores) {
            for (StoreDetailInfo gs : strs) {
                if (dom == null || (gs.getDomainNo() != null
                        && gs.getDomainNo().startsWith(dom.getDomainNo()))) {
                    listData.add(gs);
                }
            }
        } else {
            // Tree mode lists the children of dom that hold at least one store by prefix, then
            // stores whose parent id equals dom's id. With dom null, it uses domains whose parent
            // id is null or empty, but only stores whose parent id is null; a store with an empty
            // parent id is not listed there.
            if (doms == null || strs == null) {
                return listData;
            }
            for (Domain d : doms) {
                if ((TextUtils.isEmpty(d.getParentDomainId()) && dom == null)
                        || (d.getParentDomainId() != null && dom != null && d
                        .getParentDomainId().equals(dom.getDomainId()))) {

                    // The store check reads the fields storeDetailList and mDomainTree, not the
                    // arguments; each caller in this class passes those same fields.
                    List<Object> tempData = getDataList(true, this.storeDetailList,
                            mDomainTree, d);
                    if (tempData.size() > 0) {
                        listData.add(d);
                    }
                }
            }
            for (StoreDetailInfo gs : strs) {
                if ((gs.getParentDomainId() == null && dom == null)
                        || (gs.getParentDomainId() != null && dom != null && gs
                        .getParentDomainId().equals(dom.getDomainId()))) {
                    listData.add(gs);
                }
            }
        }

        return comparator(listData);
    }

    /**
     * 按照拼音比较
     *
     * @param storeVOList 门店列表
     * @return 转换之后的数据
     */
    private List<Object> comparator(List<Object> storeVOList) {
        // Sets each item's pinyin key through converterToFirstSpel2: stores use brand name
        // followed by store name, and domains use the domain name.
        for (Object objectVO : storeVOList) {
            if (objectVO instanceof StoreDetailInfo) {
                StoreDetailInfo storeDetailVO = (StoreDetailInfo) objectVO;
                storeDetailVO.setPinyin(PingYinUtil.converterToFirstSpel2(storeDetailVO.getBrandName()
                        + storeDetailVO.getStoreName()));
            } else if (objectVO instanceof Domain) {
                Domain domain = (Domain) objectVO;
                domain.setPinyin(PingYinUtil.converterToFirstSpel2(domain.getDomainName()));
            }
        }
        List<StoreDetailInfo> storeList = new ArrayList<>();
        List<Domain> domainList = new ArrayList<>();
        // Anything that is not exactly StoreDetailInfo is cast to Domain.
        for (Object obj : storeVOList) {
            if (obj.getClass().equals(StoreDetailInfo.class)) {
                storeList.add((StoreDetailInfo) obj);
            } else {
                domainList.add((Domain) obj);
            }
        }
        if (storeList.size() != 0) {
            Collections.sort(storeList, new PinyinComparatorStore());
        }
        if (domainList.size() != 0) {
            Collections.sort(domainList, new PinyinComparatorDomain());
        }
        // Returns a new list with all domains before all stores, each group sorted by its own
        // pinyin comparator; the input list keeps its order.
        List<Object> objectList = new ArrayList<>();
        objectList.addAll(domainList);
        objectList.addAll(storeList);
        return objectList;
    }

    /**
     * 获取领域的根
     *
     * @param strs 领域数组
     * @return 领域数组的根 null表示获取根失败
     */
    private Domain getRootDomain(Domain[] strs) {
        // Returns the first domain in array order whose parent id is null or empty, or null if
        // there is none; with several roots only the first counts.
        for (Domain s : strs) {
            if (s.getParentDomainId() == null
                    || s.getParentDomainId().equals("")) {
                return s;
            }
        }
        return null;
    }

    /**
     * 刷新列表
     *
     * @param hasOnlyStores 是否只保留门店, true 表示只保留门店
     * @param domain        领域
     */
    final void refreshList(boolean hasOnlyStores, Domain domain) {
        // The current domain, its tag path and the listed rows are replaced together; with
        // hasOnlyStores, the new list also becomes mAllData so search filters it.
        this.mDomainCurrent = domain;
        mDomainList = getDomainList(this.mDomainCurrent, mDomainTree);
        addDomainTag(mDomainList);
        List<Object> list = getDataList(hasOnlyStores, storeDetailList, mDomainTree, mDomainCurrent);
        mAdapter.setData(list, isShowCity, isShowAddress, isShowBrand);

        if (hasOnlyStores) {
            mAllData = list;
            search(null);
        }
    }

    /**
     * 获取领域列表
     *
     * @param strs 当前领域
     * @return 返回领域路径列表, 列表中依次包含了当前领域及其父领域, 顶级父领域可以根据父领域id判断
     */
    private List<Domain> getDomainList(Domain strs, Domain[] rootDomains) {
        // Starting from the given domain, this keeps prepending the domain whose id equals the
        // first entry's parent id, and stops when that parent id is null or matches nothing. For a
        // chain A above B above C, passing C yields [A, B, C]. strs must not be null.
        boolean finded = false;
        LinkedList<Domain> listData = new LinkedList<>();
        listData.addFirst(strs);

        while (!finded) {
            // 找不到父领域时结束
            finded = true;
            if (listData.get(0).getParentDomainId() != null) {
                for (Domain d : rootDomains) {
                    if (listData.get(0).getParentDomainId()
                            .equals(d.getDomainId())) {
                        listData.addFirst(d);
                        finded = false;
                        break;
                    }
                }
            }
        }
        return listData;
    }

    /**
     * 创建标签
     *
     * @param domain 领域路径列表, 列表中依次包含了当前领域及其父领域, 顶级父领域可以根据父领域id判断
     * @return 构建好的标签
     */
    @SuppressLint("InflateParams")
    private List<View> makeView(List<Domain> domain) {

        // A null path yields no views. Each tag's width is WidgetController.getWidth of its label
        // plus 15dp, and tapping a tag reopens that domain's level through refreshList.
        List<View> listData = new LinkedList<>();
        if (domain != null) {
            for (final Domain d : domain) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                View layout = LayoutInflater.from(this).inflate(R.layout.domain_tag, null);
                TextView txtTag = layout.findViewById(R.id.domain_tag_txt_name);
                txtTag.setText(d.getDomainName());
                lp.width = WidgetController.getWidth(txtTag)
                        + PxAndDip.dipTopx(this, 15);
                layout.setLayoutParams(lp);
                layout.setOnClickListener(view -> refreshList(false, d));
                listData.add(layout);
            }
        }
        return listData;
    }

    /**
     * 根据领域路径列表添加标签
     *
     * @param lstDomain 领域路径列表
     */
    private void addDomainTag(List<Domain> lstDomain) {
        // A null or empty path gives no views and a zero total, so the bar is just cleared.
        List<View> views = makeView(lstDomain);
        int totalWidth = 0;
        for (View view : views) {
            totalWidth += view.getLayoutParams().width;
        }
        // When the tags fit, they are placed left to right, each with a left margin equal to the
        // summed widths of the tags before it.
        if (totalWidth < mIntDomainTagTotal) {
            mRelativeLayoutDomainTag.removeAllViews();
            int left = 0;
            for (View rl : views) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl
                        .getLayoutParams();
                lp.setMargins(left, 0, 0, 0);
                rl.setLayoutParams(lp);
                mRelativeLayoutDomainTag.addView(rl);
                left = left + rl.getLayoutParams().width;
            }
        } else {
            // When the tags don't fit, the first tag is pinned left, the last is pinned right, and
            // the middle tags are stepped in from the right at an even spacing, so they overlap.
            mRelativeLayoutDomainTag.removeAllViews();

            int index;
            // The spacing is (available width minus last width minus first width) divided by (tag
            // count minus 2), and 0 with two or fewer tags. For example, with 600 available and
            // five tags, first 100 wide and last 140 wide, the spacing is 120, giving right
            // margins of 0, 140, 260 and 380 from the last tag to the second.
            int right = views.size() > 2 ? (mIntDomainTagTotal
                    - views.get(views.size() - 1).getLayoutParams().width
                    - views.get(0).getLayoutParams().width)
                    / (views.size() - 2) : 0; // 每隔的右边距
            int dis = 0;
            for (index = views.size() - 1; index >= 0; index--) {
                View rl = views.get(index);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl
                        .getLayoutParams();
                if (index == 0) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp.setMargins(0, 0, dis, 0);
                }
                rl.setLayoutParams(lp);
                mRelativeLayoutDomainTag.addView(rl);
                // After the last tag, dis grows by that tag's full width; after each earlier tag
                // it grows only by the spacing.
                if (index == views.size() - 1) {
                    dis += rl.getLayoutParams().width;
                } else {
                    dis += right;
                }
            }
        }
    }

    /**
     * 选择领域
     *
     * @param obj 所选领域
     */
    void checkDomain(Domain obj) {
        List<Domain> rootDomains = new ArrayList<>(Arrays.asList(mDomainTree));
        // Level 0 becomes 2, and 1 or 2 becomes 0. In single mode only the clicked domain changes.
        int level = (obj.getSelectedLevel() == 0) ? 2 : 0;
        obj.setSelectedLevel(level);

        if (isSingle) {
            return;
        }
        // Depth-first walk over all descendants by parent id; every descendant domain gets the new
        // level.
        Stack<Domain> staDomainVO = new Stack<>();
        staDomainVO.push(obj);
        while (!staDomainVO.isEmpty()) {
            Domain newDomain = staDomainVO.pop();
            for (Domain d : rootDomains) {
                if (newDomain.getDomainId().equals(d.getParentDomainId())) {
                    staDomainVO.push(d);
                    d.setSelectedLevel(level);
                }
            }
        }
        // Stores are matched by domainNo prefix instead, so every store under the domain at any
        // depth follows; for example, "01" covers "0103".
        String domainNo = obj.getDomainNo();
        for (int i = 0; i < storeDetailList.length; i++) {
            if (storeDetailList[i].getDomainNo() != null && storeDetailList[i].getDomainNo().startsWith(domainNo)) {
                if (level == 0) {
                    storeDetailList[i].setSelectedLevel(0);
                } else if (level == 2) {
                    storeDetailList[i].setSelectedLevel(2);
                }
            }
        }
        // Each ancestor is then re-evaluated from its direct children only: if any child domain or
        // store differs from the new level, the ancestor gets 1, otherwise the new level. For
        // example, clicking B from 0 gives B level 2; its sibling C is still 0, so parent P
        // becomes 1, and the grandparent then sees P at 1 and also becomes 1.
        String parentDomain = obj.getParentDomainId();
        while (parentDomain != null && !parentDomain.isEmpty()) {   // a root's parent is null or ""
            boolean isPartHalf = false;
            for (Domain d : rootDomains) {
                if (parentDomain.equals(d.getParentDomainId())) {
                    if (level == 0) {
                        if (d.getSelectedLevel() != 0) {
                            isPartHalf = true;
                            break;
                        }
                    } else if (d.getSelectedLevel() != 2) {
                        isPartHalf = true;
                        break;
                    }
                }
            }
            for (StoreDetailInfo gs : storeDetailList) {
                if (parentDomain.equals(gs.getParentDomainId())) {
                    if (level == 0) {
                        if (gs.getSelectedLevel() != 0) {
                            isPartHalf = true;
                            break;
                        }
                    } else if (gs.getSelectedLevel() != 2) {
                        isPartHalf = true;
                        break;
                    }
                }
            }
            String searchId = parentDomain;
            parentDomain = null;
            for (Domain d : rootDomains) {
                if (d.getDomainId().equals(searchId)) {
                    // The next pass checks this ancestor's parent. The walk stops once a domain
                    // with a null or empty parent id is reached, or a parent id no loaded domain
                    // has.
                    int nextLevel = isPartHalf ? 1 : level;
                    d.setSelectedLevel(nextLevel);
                    parentDomain = d.getParentDomainId();
                    break;
                }
            }
        }
    }

    /**
     * Toggles one store's level the same way (0 to 2, and 1 or 2 to 0). Outside single mode, it
     * re-evaluates each ancestor from its direct children by the rule in checkDomain. A store has
     * no descendants, so nothing is pushed downward.
     */
    void checkStore(StoreDetailInfo obj) {
        List<Domain> rootDomains = new ArrayList<>(Arrays.asList(mDomainTree));
        int level = (obj.getSelectedLevel() == 0) ? 2 : 0;
        obj.setSelectedLevel(level);

        if (!isSingle) {
            String parentDomain = obj.getParentDomainId();
            while (parentDomain != null && !parentDomain.isEmpty()) {
                boolean isPartHalf = false;
                for (Domain d : rootDomains) {
                    if (parentDomain.equals(d.getParentDomainId())) {
                        if (level == 0) {
                            if (d.getSelectedLevel() != 0) {
                                isPartHalf = true;
                                break;
                            }
                        } else if (d.getSelectedLevel() != 2) {
                            isPartHalf = true;
                            break;
                        }
                    }
                }
                for (StoreDetailInfo gs : storeDetailList) {
                    if (parentDomain.equals(gs.getParentDomainId())) {
                        if (level == 0) {
                            if (gs.getSelectedLevel() != 0) {
                                isPartHalf = true;
                                break;
                            }
                        } else if (gs.getSelectedLevel() != 2) {
                            isPartHalf = true;
                            break;
                        }
                    }
                }
                String searchId = parentDomain;
                parentDomain = null;
                for (Domain d : rootDomains) {
                    if (d.getDomainId().equals(searchId)) {
                        int nextLevel = isPartHalf ? 1 : level;
                        d.setSelectedLevel(nextLevel);
                        parentDomain = d.getParentDomainId();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Static holder for the store array and domain tree, with their levels. saveChooseData writes
     * both and initValues reads them; the array references are stored as given, without copying.
     */
    public static class StoreIntentMessage {
        private static StoreDetailInfo[] storeDetailList;
        private static Domain[] mDomainTree;

        public static void setStoreDetailList(StoreDetailInfo[] storeDetailList) {
            StoreIntentMessage.storeDetailList = storeDetailList;
        }

        public static void setmDomainTree(Domain[] mDomainTree) {
            StoreIntentMessage.mDomainTree = mDomainTree;
        }

        public static StoreDetailInfo[] getStoreDetailList() {
            return storeDetailList;
        }

        public static Domain[] getmDomainTree() {
            return mDomainTree;
        }
    }

    /**
     * Receives the field-settings reply and holds the activity weakly, ignoring messages once the
     * activity is gone or finishing. As an inner class, it sets the outer visibility flags
     * directly; what 0 carries a JSON array under "Data".
     */
    public class StoreFiledHandler extends Handler {
        private final WeakReference<Activity> mStoreInfoActivity;
        public List<FiledSettingModel> models;

        StoreFiledHandler(Activity activity) {
            mStoreInfoActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = mStoreInfoActivity.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    String melList = (String) msg.getData().get("Data");
                    models = new Gson().fromJson(melList, new
                            TypeToken<List<FiledSettingModel>>() {
                            }.getType());
                    if (models != null) {
                        for (FiledSettingModel model : models) {
                            // Status 0 shows the matching column and 1 hides it; other values and
                            // unlisted field names leave the flag as it was.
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
                        // Loading starts only after the flags are set, so the first list already
                        // honors them; if the JSON parses to null, nothing is loaded.
                        refreshData();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dashboard_choose_store;
    }


}
