/*
 * Lets the user pick a store, either from a flat list sorted by a spelling key or by browsing a
 * domain tree, and returns the choice to the caller with result code 10. Loading runs as a chain:
 * initValues calls refreshData directly or after field settings arrive, StoreListHandler keeps the
 * store array and asks for the domain list, and DomainListHandler picks the root domain and fills
 * the list through setStoreData. The two toggle buttons switch between refreshStore and
 * refreshDomain. In the domain view, refreshList, getDomainList and addDomainTag redraw the list
 * and a breadcrumb bar. All of these share mAllData, storeDetailList, mDomainTree and
 * mDomainCurrent, and each handler reaches the activity through a weak reference.
 */
package com.syrevel.rutils.twe;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvovio.rpsdk.utils.WidgetController;
import com.zenvovio.util.PingYinUtil;
import com.zenvovio.util.PxAndDip;
import com.zenvovio.widget.ClickAlfaTextView;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.pelrinex.salesreport.SaleReportChooseStore;
import com.pelrinex.salesreport.base.BaseActivity;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.CheckUserResponseObject;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.GetDomainListResponseObject;
import com.syrevel.bo.entitys.GetStoreListResponseObject;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.enums.SituationType;
import com.syrevel.retailplus.FiledSetting;
import com.syrevel.retailplus.FiledSettingModel;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;
import com.syrevel.widget.Searchbar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class TWEChooseStoreActivity extends BaseActivity {
    /**
     * @return the mHandlerCheckDomain
     */
    public Handler getHandlerCheckDomain() {
        // Hands out the handler that reads check results: what 1 is success, and 2 and 3 carry an
        // error text to toast.
        return mHandlerCheckDomain;
    }

    private ClickAlfaTextView mClickTxtCancel;

    private ImageView mImgStoreList;
    private ImageView mImgOrganize;

    private RelativeLayout mLinearLayoutTagBar;
    private RelativeLayout mLinearLayoutTag;
    private TextView mTxtTag;

    private LinearLayout mLinearLayoutDomain;
    private ImageView mImgPrevious;
    private RelativeLayout mRelativeLayoutDomainTag;

    /**
     * The domain whose contents the domain view shows. DomainListHandler sets it to the root, and
     * refreshList sets it to any domain the user clicks.
     */
    private Domain mDomainCurrent;
    /**
     * Path from the root down to mDomainCurrent, built by getDomainList. The previous button jumps
     * to its second-to-last entry.
     */
    private List<Domain> mDomainList;

    /**
     * Flat array of every domain from the server. The tree shape exists only through each entry's
     * parent domain id.
     */
    private Domain[] mDomainTree;
    /**
     * Raw store array, null until the store list request succeeds. refreshStore sorts it in place
     * through an Arrays.asList view.
     */
    private StoreDetailInfo[] storeDetailList;

    private Searchbar mSearchBar;
    private ListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Store-only list that search filters from. Several methods replace it with a new list rather
     * than clearing it, so a reference held elsewhere can go stale.
     */
    private List<Object> mAllData = new ArrayList<>();

    private CancelProgressFragment syncProgress;

    private RPProgressFragment progress;

    /**
     * True when the "model" extra is 2. It is only passed on to the adapter.
     */
    private boolean mISChooseDomain = false;
    private StoreDetailInfo mChooseStoreVO;
    private Domain mDomainChoose;
    /**
     * Together with isShowOrg, this makes a toggle click return early while the other toggle's
     * work is flagged as running.
     */
    private boolean isShowStore = false;
    private boolean isShowOrg = false;
    private boolean currentShowStore = true;//true:显示门店；false:显示组织

    /**
     * Each handler holds the activity weakly, so a late reply after the activity is gone is
     * dropped.
     */
    private StoreListHandler mHandlerStoreList = new StoreListHandler(this);
    private DomainListHandler mHandlerDomainList = new DomainListHandler(this);
    private CheckDomainHandler mHandlerCheckDomain = new CheckDomainHandler(this);
    private SearchHandler mSearchHandler = new SearchHandler(this);

    private List<StoreDetailInfo> mStoreVOs;
    private TWEChooseStoreAdapter mAdapter;
    /**
     * Pixel width left for breadcrumb tags, set once in initValues. addDomainTag compares the
     * summed tag widths against it.
     */
    private int mIntDomainTagTotal;

    /**
     * Defaults to 1 when the "model" extra is absent. A value of 2 turns on domain-choose mode.
     */
    private int mModel = 1;
    private String mChooseObjectId = null;
    private int rightsType;
    /**
     * Both flags start true and are only changed by StoreFiledHandler. They are passed to the
     * adapter on every setData call.
     */
    private boolean isShowCity = true;
    private boolean isShowAddress = true;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_twe_choose_store;
    }

    @Override
    protected void initView() {
        // 取消
        mClickTxtCancel = (ClickAlfaTextView) findViewById(R.id.store_choose_click_text_cancel);
        // 表格显示
        mImgStoreList = (ImageView) findViewById(R.id.store_choose_imgview_list);
        // 组织显示
        mImgOrganize = (ImageView) findViewById(R.id.store_choose_imgview_organize);
        // 标签栏容器
        mLinearLayoutTagBar = (RelativeLayout) findViewById(R.id.store_choose_relalayout_tag_bar);
        // 标签
        mLinearLayoutTag = (RelativeLayout) findViewById(R.id.store_choose_relalayout_tag);
        // 标签名字
        mTxtTag = (TextView) findViewById(R.id.store_choose_txt_tag);
        // 组织结构选择栏
        mLinearLayoutDomain = (LinearLayout) findViewById(R.id.store_choose_linlayout_domain);
        // 返回上一级组织
        mImgPrevious = (ImageView) findViewById(R.id.store_choose_imgview_previous);
        // 组织结构条
        mRelativeLayoutDomainTag = (RelativeLayout) findViewById(R.id.store_choose_relalayout_domaintag);
        // 主要展示数据的地方
        mListView = (ListView) findViewById(R.id.store_choose_list_view);

        // 搜索框
        mSearchBar = (Searchbar) findViewById(R.id.store_choose_searchbar);

        // 下拉数据重新刷新
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        // Loading dialog shown by both toggle buttons. refreshStore and refreshDomain dismiss it.
        progress = new RPProgressFragment();
    }

    @Override
    protected void initValues() {
        Intent intent = getIntent();
        // Reads the launch extras. rightsType defaults to 0 and objectId may be null; both are
        // used later by the adapter and CheckDomainHandler.
        mModel = intent.getIntExtra("model", 1);
        rightsType = intent.getIntExtra("rightsType", 0);
        mChooseObjectId = intent.getStringExtra("objectId");
        mISChooseDomain = mModel == 2;
        // The store view is shown first (currentShowStore starts true), so its own button starts
        // disabled.
        mImgStoreList.setEnabled(false);
        mSwipeRefreshLayout.setColorSchemeResources(com.syrevel.rpsdk.R.color.blue,
                com.syrevel.rpsdk.R.color.red_eb4446, com.syrevel.rpsdk.R.color.orange, com.syrevel.rpsdk.R.color.green);

        // Screen width minus 74 dp converted to pixels. For example, if the conversion gives 222
        // px on a 1080 px wide display, the tags get 858 px.
        this.mIntDomainTagTotal = getWindow().getWindowManager().getDefaultDisplay().getWidth()
                - PxAndDip.dipTopx(this, 74);// 控制组织结构的宽度

        // 先用空数据设置门店列表
        this.setStoreData(mAllData);

        // When field settings already exist, data loads at once. Otherwise StoreFiledHandler
        // applies the city and address flags first and then calls refreshData, so rows are built
        // with those flags.
        if (FiledSetting.hasRight()) {
            refreshData();
        } else {
            FiledSetting.getFieldSetting(new StoreFiledHandler(this));
        }
    }

    @Override
    protected void initListeners() {
        // 设置搜索框输入监听。
        this.mSearchBar.setmHandler(mSearchHandler);

        // Cancel finishes without setResult, so the caller gets no chosen object.
        this.mClickTxtCancel.setListener(view -> finish());

        // 设置LstView的点击事件操作
        this.mListView.setOnItemClickListener((parent, view, position, id) -> {
            // Store rows end the activity with a result. Any other row is treated as a Domain and
            // opened in place.
            if (mAdapter.getItem(position).getClass().equals(StoreDetailInfo.class)) {
                mChooseStoreVO = (StoreDetailInfo) mAdapter.getData().get(position);
                Intent intent = new Intent();
                if (mChooseStoreVO != null) {
                    SaleReportChooseStore storeVO = new SaleReportChooseStore();
                    storeVO.setStoreId(mChooseStoreVO.getStoreId());
                    storeVO.setStoreThumb(mChooseStoreVO.getStoreThumb());
                    storeVO.setStoreThumbBig(mChooseStoreVO.getStoreThumbBig());
                    storeVO.setStoreName(mChooseStoreVO.getStoreName());
                    storeVO.setStoreAddress(mChooseStoreVO.getStoreAddress());
                    storeVO.setStoreCode(mChooseStoreVO.getStoreCode());
                    storeVO.setStoreType(mChooseStoreVO.getStoreType());
                    intent.putExtra("object", storeVO);
                    // The caller reads extra "object" as a SaleReportChooseStore copied from seven
                    // store fields. Result code 10 marks a successful pick.
                    setResult(10, intent);
                    mDomainChoose = null;
                    finish();
                }
            } else {
                // Shows the direct child domains and stores of the clicked domain and rebuilds the
                // breadcrumb. mAllData is left unchanged.
                TWEChooseStoreActivity.this.refreshList(false, (Domain) mAdapter.getItem(position));
                //点击组织
                mImgPrevious.setImageResource(com.syrevel.rpsdk.R.drawable.icon_cont_beforetriangle);
            }
        });

        // 搜索框的返回事件
        this.mSearchBar.getmEdttxt().addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                // Clearing the search box restores the full list, but only if mAllData holds rows.
                // An empty list leaves the last filtered result on screen.
                if (mSearchBar.getmEdttxt().getText().toString().trim().equals("")
                        && mAllData != null
                        && mAllData.size() > 0) {
                    mAdapter.setData(mAllData, isShowCity, isShowAddress);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // 列表
        this.mImgStoreList.setOnClickListener(view -> {
            // Either flag set means a switch is in progress, so the click is ignored.
            if (isShowStore || isShowOrg) {
                return;
            }
            // refreshStore dismisses this dialog on both of its exit paths, including when stores
            // are not yet loaded.
            progress.show(getFragmentManager(), "TWE_Choose_Store");
            isShowStore = true;
            currentShowStore = true;
            mImgStoreList.setEnabled(false);
            mImgOrganize.setEnabled(true);
            refreshStore();
            // refreshStore runs synchronously on this thread, so the flag is already cleared again
            // when the click returns.
            isShowStore = false;
        });

        // 组织结构
        this.mImgOrganize.setOnClickListener(view -> {
            if (isShowOrg || isShowStore) {
                return;
            }

            // refreshDomain always dismisses this dialog, even when no current domain is set.
            progress.show(getFragmentManager(), "TWE_Choose_Store");
            isShowOrg = true;
            currentShowStore = false;
            mImgOrganize.setEnabled(false);
            mImgStoreList.setEnabled(true);
            refreshDomain();
            isShowOrg = false;
        });

        // 向上级
        this.mImgPrevious.setOnClickListener(v -> {
            // Needs at least two path entries. For example, path [root, A, B] goes back to A,
            // while at the root (size 1) nothing happens.
            if (mDomainList != null && mDomainList.size() > 1) {
                TWEChooseStoreActivity.this.refreshList(false, mDomainList.get(mDomainList.size() - 2));
            }
        });

        //刷新下拉
        this.mSwipeRefreshLayout.setOnRefreshListener(() -> refreshData());
    }

    /**
     * 搜索事件，从mAllData全部门店中搜索门店，更新UI
     */
    private void search(String key) {
        // A null or empty key shows the whole mAllData again. SearchHandler sends "" for its clear
        // message.
        if (key == null || key.equals("")) {
            this.flushListView(mAllData);
        } else {
            List<Object> searchList = new ArrayList<>();
            // Filters mAllData, not the list currently shown, so each search starts from the full
            // list. Domain items are always dropped from the results.
            for (Object object : mAllData) {
                // 只在门店中搜索，组织不参与匹配
                if (object instanceof StoreDetailInfo) {
                    StoreDetailInfo store = (StoreDetailInfo) object;
                    // 拼接成全称来搜索
                    StringBuilder fullStoreName = new StringBuilder()
                            .append(store.getStoreName())
                            .append(store.getCityName())
                            .append(store.getStoreAddress());
                    // Case-insensitive substring match on name, city and address joined with no
                    // separator. For example, key "ROAD" matches a store whose address contains
                    // "road".
                    if (fullStoreName.toString().toLowerCase().contains(key.toLowerCase())) {
                        searchList.add(object);
                    }
                }
            }
            // Results go to the adapter only and are not stored back into mAllData, so the next
            // search still starts from every store.
            mAdapter.setData(searchList, isShowCity, isShowAddress);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置门店列表，已有adapter时更新数据源并刷新UI，同时更新mAllData
     */
    public void setStoreData(List<Object> newData) {

        // The first call comes from initValues with an empty list and creates the adapter. Later
        // calls reuse it, and the row flags are re-sent each time.
        if (mAdapter == null) {
            mAdapter = new TWEChooseStoreAdapter(this, newData, mISChooseDomain, mChooseObjectId, isShowCity, isShowAddress);
            mAdapter.setData(newData, isShowCity, isShowAddress);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(newData, isShowCity, isShowAddress);
            mAdapter.notifyDataSetChanged();
        }

        // In the domain view, the current domain's children are re-rendered on top of the data
        // just set.
        if (!this.currentShowStore) {
            this.refreshDomain();
        }

        // Must run last: it replaces mAllData with the store rows of newData.
        initAndSetFilerData(newData);
    }

    private void initAndSetFilerData(List<Object> newData) {
        // A new list is assigned before the loop reads newData. A caller passing mAllData itself,
        // as DomainListHandler does, still iterates the old contents through the parameter.
        mAllData = new ArrayList<>();
        List<Object> filterData = new ArrayList<>();
        for (Object object : newData) {
            // Exact class match, so Domain rows never enter mAllData and search cannot match them.
            if (object.getClass().equals(StoreDetailInfo.class)) {
                mAllData.add(object);
                filterData.add(object);
            }
        }
    }

    /**
     * 根据数据源刷新listview
     */
    private void flushListView(List<Object> newData) {
        // Does nothing until setStoreData has created the adapter.
        if (mAdapter != null) {
            mAdapter.setData(newData, isShowCity, isShowAddress);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新表格
     */
    private void refreshStore() {
        // Marks the list button as active and the domain button as inactive.
        this.mImgStoreList.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_left_allconers6_orange);
        this.mImgStoreList.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choosestore_left_white);

        this.mImgOrganize.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_right_allconers6_solid_white_boder_orange);
        this.mImgOrganize.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choosestore_right_orange);

        // Shows the single-tag bar and hides the domain breadcrumb.
        this.mLinearLayoutTagBar.setVisibility(View.VISIBLE);
        this.mLinearLayoutDomain.setVisibility(View.GONE);
        // 门店数据尚未加载时不处理
        if (storeDetailList == null) {
            if (progress != null) {
                progress.dismissAllowingStateLoss();
            }
            return;
        }
        // Arrays.asList is backed by the array, so the sort in conversionSort also reorders
        // storeDetailList, which getDataList later walks.
        mStoreVOs = Arrays.asList(storeDetailList);
        mStoreVOs = conversionSort(mStoreVOs); // 生成拼音并排序，用于字母控制显示。

        // The tag bar shows the current domain's name only when it is not the root, i.e. its
        // parent id is non-empty. While no current domain is set, the tag is hidden.
        if (mDomainCurrent == null || mDomainCurrent.getParentDomainId() == null || mDomainCurrent.getParentDomainId().equals("")) {
            this.mLinearLayoutTag.setVisibility(View.GONE);
        } else {
            this.mTxtTag.setText(mDomainCurrent.getDomainName());

            this.mLinearLayoutTag.setVisibility(View.VISIBLE);
        }

        // The store view lists every loaded store, not only those under mDomainCurrent.
        this.mAllData.clear();
        this.mAllData.addAll(mStoreVOs);
        this.mAdapter.setData(mAllData, isShowCity, isShowAddress);
        this.mAdapter.notifyDataSetChanged();
        // Routes the same mAllData through flushListView, which resets any filtered result on
        // screen.
        this.search(null);

        // 关闭切换时显示的loading
        if (progress != null) {
            progress.dismissAllowingStateLoss();
        }
    }

    /**
     * 刷新组织结构
     */
    private void refreshDomain() {
        // Marks the domain button as active, the reverse of refreshStore.
        this.mImgStoreList.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_left_allconers6_solid_white_boder_orange);
        this.mImgOrganize.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_right_allconers6_orange);
        this.mImgStoreList.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choosestore_left_orange);
        this.mImgOrganize.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choosestore_right_white);

        this.mLinearLayoutDomain.setVisibility(View.VISIBLE);
        this.mLinearLayoutTagBar.setVisibility(View.GONE);

        // Until the domain tree has loaded, mDomainCurrent is null and the list keeps its previous
        // rows.
        if (mDomainCurrent != null) {
            this.refreshList(false, mDomainCurrent);
        }

        // 关闭切换时显示的loading
        if (progress != null) {
            progress.dismissAllowingStateLoss();
        }
    }

    /**
     * 重新加载门店和组织数据
     */
    private void refreshData() {
        // A new cancelable dialog is made for each load. Only the store and domain handlers
        // dismiss it.
        this.syncProgress = new CancelProgressFragment();
        syncProgress.show(this.getFragmentManager(), "sync_pg");
        // Only the store list is requested here. On success, StoreListHandler requests the domain
        // list, so the two calls run one after the other.
        Control.getControl().getStoreService().getStoreList(this, this.mHandlerStoreList, SituationType.SituationType_TWE);
    }

    /**
     * 给门店按字母大小排序
     */
    private List<StoreDetailInfo> conversionSort(List<StoreDetailInfo> loadDataStore) {
        // Sorts the given list in place and returns that same list; no copy is made.
        List<StoreDetailInfo> storeList = loadDataStore;
        StringBuilder nameStoreBuilder = null;
        for (StoreDetailInfo store : storeList) {
            nameStoreBuilder = new StringBuilder();
            // The key is the trimmed type followed by the trimmed name. For example, type "A" and
            // name " Mall " give "AMall", which then goes to converterToFirstSpell.
            if (store.getStoreType() != null) {
                nameStoreBuilder.append(store.getStoreType().trim());
            }
            if (store.getStoreName() != null) {
                nameStoreBuilder.append(store.getStoreName().trim());
            }

            if (!TextUtils.isEmpty(nameStoreBuilder.toString())) {
                store.setPinyin(PingYinUtil.converterToFirstSpell(nameStoreBuilder.toString()));
            } else {
                // A store with neither type nor name gets a null spelling key before sorting.
                store.setPinyin(null);
            }
        }

        // 根据a-z进行排序源数据
        Collections.sort(storeList, new TWEStorePinyinComparator());
        return storeList;
    }

    /**
     * With type true, returns every store whose domainNo starts with parentDomain's domainNo. With
     * type false, returns the direct child domains that have stores somewhere below them, followed
     * by the stores directly under parentDomain.
     */
    private List<Object> getDataList(boolean type, StoreDetailInfo[] storeVOs, Domain[] domainVOs, Domain parentDomain) {
        List<Object> dataList = new LinkedList<Object>();
        if (type) {
            // 没有组织编号的门店跳过
            for (StoreDetailInfo store : storeVOs) {
                if (store.getDomainNo() == null) {
                    continue;
                }
                // 1.根据结构编号搜索门店，取结构编号下所有门店
                if (store.getDomainNo().startsWith(parentDomain.getDomainNo())) {
                    dataList.add(store);
                }
            }
            return dataList;
        }

        // 2.根据结构Id搜索子组织、门店，子组织下没有门店则跳过
        for (Domain domain : domainVOs) {
            if (domain.getParentDomainId() == null) {
                continue;
            }
            //判断是否是这个组织的子组织
            if (domain.getParentDomainId().equals(parentDomain.getDomainId())) {
                //是的话，判断这个组织及其子组织下是否有门店，getDataList有就不为空
                List<Object> data = getDataList(true, storeDetailList, this.mDomainTree, domain);
                if (data.size() > 0) {
                    dataList.add(domain);
                }
            }
        }
        // Direct stores are added after all child domains, so domain rows come first in the list.
        for (StoreDetailInfo store : storeVOs) {
            if (store.getParentDomainId() == null) {
                continue;
            }
            if (store.getParentDomainId().equals(parentDomain.getDomainId())) {
                dataList.add(store);
            }
        }
        return dataList;
    }

    /**
     * Returns the first domain whose parent id is null or empty, or null if there is none. In that
     * case refreshList is never called with a root.
     */
    private Domain getRootDomain(Domain[] mDomainVOs) {
        Domain rootDomain = null;
        for (Domain domain : mDomainVOs) {
            if (domain.getParentDomainId() == null || domain.getParentDomainId().equals("")) {
                rootDomain = domain;
                break;
            }
        }
        return rootDomain;
    }

    /**
     * 根据组织点击来刷新列表
     */
    private void refreshList(boolean type, Domain dom) {
        this.mDomainCurrent = dom;
        this.mDomainList = this.getDomainList(mDomainCurrent, mDomainTree);
        this.addDomainTag(mDomainList);

        List<Object> dataList = this.getDataList(type, storeDetailList, mDomainTree, mDomainCurrent);

        this.mAdapter.setData(dataList, isShowCity, isShowAddress);
        if (type) {
            this.mAllData = dataList;
            this.search(null);
        } else {
            this.mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取从根组织到当前组织的路径
     */
    private List<Domain> getDomainList(Domain objVO, Domain[] objList) {
        // Walks upward from the given domain, putting each parent at the front. It stops at a null
        // parent id or at a parent id not found in the array. For example, C (parent B), B (parent
        // A), A (parent null) gives [A, B, C].
        LinkedList<Domain> domainList = new LinkedList<>();
        domainList.addFirst(objVO);
        boolean flag = false;
        while (!flag) {
            // A root whose parent id is "" matches no domain id in the lookup below, so the walk
            // also ends there.
            if (domainList.get(0).getParentDomainId() == null) {
                flag = true;
                continue;
            }
            boolean cflag = false;
            for (Domain domain : objList) {
                if (domainList.get(0).getParentDomainId().equals(domain.getDomainId())) {
                    cflag = true;
                    domainList.addFirst(domain);
                    break;
                }
            }
            flag = !cflag;
        }
        return domainList;
    }

    /**
     * Inflates one breadcrumb tag per domain in path order. Clicking a tag opens that domain
     * through refreshList.
     */
    private List<View> makeView(List<Domain> list) {
        List<View> viewList = new LinkedList<View>();
        for (Domain domain : list) {
            // New params are made for each tag on every call, so the alignment rules added in
            // addDomainTag never pile up across redraws.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            View tagView = LayoutInflater.from(this).inflate(R.layout.domain_tag, null);
            TextView txt_name = (TextView) tagView.findViewById(R.id.domain_tag_txt_name);
            txt_name.setText(domain.getDomainName());
            // Tag width is the measured text width plus 15 dp of padding. addDomainTag relies on
            // this stored width.
            layoutParams.width = WidgetController.getWidth(txt_name) + PxAndDip.dipTopx(this, 15);
            tagView.setLayoutParams(layoutParams);
            // 设置组织的点击事件
            tagView.setOnClickListener(v -> TWEChooseStoreActivity.this.refreshList(false, domain));
            viewList.add(tagView);
        }
        return viewList;
    }

    private void addDomainTag(List<Domain> objList) {
        List<View> viewList = makeView(objList);
        int viewContentTotal = 0;// 总宽度
        for (View v : viewList) {
            viewContentTotal += v.getLayoutParams().width;
        }

        // If all tags fit, they are laid left to right, each with a left margin equal to the
        // widths before it. For example, widths 100, 150 and 120 give margins 0, 100 and 250.
        if (viewContentTotal < mIntDomainTagTotal) {
            int margin = 0;
            mRelativeLayoutDomainTag.removeAllViews();
            for (View v : viewList) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                layoutParams.setMargins(margin, 0, 0, 0);
                v.setLayoutParams(layoutParams);
                mRelativeLayoutDomainTag.addView(v);
                margin += v.getLayoutParams().width;
            }
        } else {
            mRelativeLayoutDomainTag.removeAllViews();
            // 首尾之外的标签平分剩余宽度
            int padding = viewList.size() > 2
                    ? (mIntDomainTagTotal - viewList.get(viewList.size() - 1).getLayoutParams().width
                    - viewList.get(0).getLayoutParams().width) / (viewList.size() - 2)
                    : 0;
            int margin = 0;
            // Walks backwards from the last tag. With the 179 example, tag 3 gets right margin 0,
            // tag 2 gets 300, tag 1 gets 479, and tag 0 is left-aligned, so the tags may overlap.
            for (int i = viewList.size() - 1; i >= 0; i--) {
                View v = viewList.get(i);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                if (i == 0) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.setMargins(0, 0, margin, 0);
                }
                v.setLayoutParams(layoutParams);
                mRelativeLayoutDomainTag.addView(v);
                if (i == viewList.size() - 1) {
                    margin += v.getLayoutParams().width;
                } else {
                    margin += padding;
                }
            }
        }
    }

    /**
     * Handles the store list reply: what 3 and 2 toast an error text, and 1 keeps the stores and
     * starts the domain request.
     */
    public static class StoreListHandler extends Handler {
        private final WeakReference<TWEChooseStoreActivity> mChooseStoreActivity;

        StoreListHandler(TWEChooseStoreActivity activity) {
            mChooseStoreActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TWEChooseStoreActivity activity = mChooseStoreActivity.get();
            if (activity == null) {
                return;
            }
            // The pull-to-refresh spinner stops for every reply, whether it succeeded or failed.
            activity.mSwipeRefreshLayout.setRefreshing(false);
            Bundle data = msg.getData();
            switch (msg.what) {
                case 3: // 同步错误
                    Tool.showToast(data.getString("errorDesc", ""));
                    // Dismisses only a dialog that is still showing. On success the dialog is left
                    // open for DomainListHandler to close.
                    if (activity.syncProgress != null && activity.syncProgress.getDialog() != null
                            && activity.syncProgress.getDialog().isShowing()) {
                        activity.syncProgress.dismiss();
                    }
                    break;
                case 2:
                    Tool.showToast(data.getString("response", ""));
                    if (activity.syncProgress != null && activity.syncProgress.getDialog() != null
                            && activity.syncProgress.getDialog().isShowing()) {
                        activity.syncProgress.dismiss();
                    }
                    break;
                case 1:
                    GetStoreListResponseObject storeResponseObject = (GetStoreListResponseObject) data
                            .get("responseObject");
                    // The store array is kept before the domain request starts, because
                    // DomainListHandler needs it to build the first list.
                    activity.storeDetailList = storeResponseObject.getData();
                    Control.getControl().getStoreService().getDomainList(activity, activity.mHandlerDomainList);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles the domain list reply and ends the load chain that refreshData started.
     */
    public static class DomainListHandler extends Handler {
        private final WeakReference<TWEChooseStoreActivity> mChooseStoreActivity;

        DomainListHandler(TWEChooseStoreActivity activity) {
            mChooseStoreActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TWEChooseStoreActivity activity = mChooseStoreActivity.get();
            if (activity == null) {
                return;
            }
            Bundle data = msg.getData();
            switch (msg.what) {
                case 3: // 同步错误
                {
                    Tool.showToast(data.getString("errorDesc", ""));
                    if (activity.syncProgress != null) {
                        activity.syncProgress.dismiss();
                    }
                    break;
                }
                case 2:
                    Tool.showToast(data.getString("response", ""));
                    if (activity.syncProgress != null) {
                        activity.syncProgress.dismiss();
                    }
                    break;
                case 1:
                    GetDomainListResponseObject result = (GetDomainListResponseObject) data.get("responseObject");
                    activity.mDomainTree = result.getData();
                    // Cleared before the rebuild. If the tree is empty or stores are missing,
                    // mAllData stays empty and the adapter is not updated.
                    activity.mAllData.clear();
                    if (activity.mDomainTree != null && activity.mDomainTree.length > 0) {
                        // 获取根组织信息，显示展开的组织
                        activity.mDomainCurrent = activity.getRootDomain(activity.mDomainTree);
                        if (activity.storeDetailList != null) {
                            // Collects every store under the root by domainNo prefix. setStoreData
                            // then shows it and, in the domain view, switches to the root's
                            // children.
                            activity.mAllData = activity.getDataList(true, activity.storeDetailList, activity.mDomainTree, activity.mDomainCurrent);
                            activity.setStoreData(activity.mAllData);
                        }
                    }
                    // Dismissed on every success path, including when the tree came back empty.
                    if (activity.syncProgress != null) {
                        activity.syncProgress.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Finishes the activity with the checked domain or store, or offers a data refresh when the
     * check fails.
     */
    public static class CheckDomainHandler extends Handler {
        private final WeakReference<TWEChooseStoreActivity> mChooseStoreActivity;

        CheckDomainHandler(TWEChooseStoreActivity activity) {
            mChooseStoreActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TWEChooseStoreActivity activity = mChooseStoreActivity.get();
            if (activity == null) {
                return;
            }
            Bundle data = msg.getData();
            switch (msg.what) {
                case 3: // 同步错误
                {
                    Tool.showToast(data.getString("errorDesc", ""));
                    break;
                }
                case 2:
                    Tool.showToast(data.getString("response", ""));
                    break;
                case 1:
                    // A choice already made wins over the object carried in the message.
                    if (activity.mDomainChoose == null) {
                        activity.mDomainChoose = (Domain) msg.getData().get("object");
                    }
                    CheckUserResponseObject checkUserResponseObject = (CheckUserResponseObject) msg.getData()
                            .get("responseObject");
                    // With no response object, nothing is returned and the selection stays set.
                    if (checkUserResponseObject == null) {
                        return;
                    }
                    // rightsType为2时返回报表用的门店对象
                    if (activity.rightsType == 2) {
                        Intent intent = new Intent();
                        if (activity.mDomainChoose != null) {
                            intent.putExtra("object", activity.mDomainChoose);
                        } else {
                            SaleReportChooseStore chooseStoreVO = new SaleReportChooseStore();
                            chooseStoreVO.setStoreId(activity.mChooseStoreVO.getStoreId());
                            chooseStoreVO.setStoreThumb(activity.mChooseStoreVO.getStoreThumb());
                            chooseStoreVO.setStoreThumbBig(activity.mChooseStoreVO.getStoreThumbBig());
                            chooseStoreVO.setStoreName(activity.mChooseStoreVO.getStoreName());
                            chooseStoreVO.setStoreAddress(activity.mChooseStoreVO.getStoreAddress());
                            chooseStoreVO.setStoreCode(activity.mChooseStoreVO.getStoreCode());
                            chooseStoreVO.setStoreType(activity.mChooseStoreVO.getStoreType());
                            intent.putExtra("object", chooseStoreVO);
                        }
                        activity.setResult(10, intent);
                        activity.mDomainChoose = null;
                        activity.finish();
                        return;
                    }
                    // A check value of 0 returns the raw Domain or StoreDetailInfo. Any other
                    // value shows a dialog that can start a full reload.
                    if (checkUserResponseObject.getData() == 0) {
                        Intent intent = new Intent();
                        if (activity.mDomainChoose != null) {
                            intent.putExtra("object", activity.mDomainChoose);
                        } else {
                            intent.putExtra("object", activity.mChooseStoreVO);
                        }
                        activity.setResult(10, intent);
                        activity.mDomainChoose = null;
                        activity.finish();
                    } else {
                        // 提示刷新主数据，确认后联网刷新。
                        new HintDialog(activity, R.style.customer_dialog,
                                activity.getString(com.syrevel.rpsdk.R.string.refresh_main_data), null,
                                activity.getString(com.syrevel.rpsdk.R.string.UPDATE), false, true,
                                new HintDialog.CallBackClickListener() {

                                    @Override
                                    public void setSureClickListener(String collectType) {
                                        // Confirming reloads stores and domains through the same
                                        // chain as pull-to-refresh.
                                        activity.refreshData();
                                    }

                                    @Override
                                    public void setCancelClickListener() {
                                    }
                                }).show();
                        // 如果不需要刷新需要把，选择的清空，用户可以继续点击继续服务。
                        activity.mDomainChoose = null;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * what 1 searches with the "search" string, what 2 clears the search, and other codes are
     * ignored.
     */
    public static class SearchHandler extends Handler {
        private final WeakReference<TWEChooseStoreActivity> mChooseStoreActivity;

        SearchHandler(TWEChooseStoreActivity chooseStoreActivity) {
            mChooseStoreActivity = new WeakReference<>(chooseStoreActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            TWEChooseStoreActivity activity = mChooseStoreActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    activity.search(msg.getData().getString("search"));
                    break;
                case 2:
                    activity.search("");
                    break;

            }
        }
    }

    /**
     * An inner class rather than static, because it sets the activity's row flags and calls its
     * refreshData.
     */
    public class StoreFiledHandler extends Handler {
        public List<FiledSettingModel> models;
        private final WeakReference<Activity> mStoreInfoActivity;

        StoreFiledHandler(Activity activity) {
            mStoreInfoActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = mStoreInfoActivity.get();
            // Replies arriving while the activity is finishing are ignored, so no load starts.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // The field settings arrive as a JSON array under key "Data" and are parsed
                    // into a model list with Gson.
                    String data = (String) msg.getData().get("Data");
                    //json串转换为字段配置列表
                    models = new Gson().fromJson(data, new TypeToken<List<FiledSettingModel>>() {
                    }.getType());
                    if (models != null) {
                        for (FiledSettingModel newModel : models) {
                            if ("DistrictName".equals(newModel.getFieldName())) {
                                // showStatus 0 shows a field and 1 hides it. Any other value
                                // leaves the current flag unchanged.
                                if (newModel.getShowStatus() == 0) {
                                    //显示城市和商圈
                                    isShowCity = true;
                                } else if (newModel.getShowStatus() == 1) {
                                    //不显示城市和商圈
                                    isShowCity = false;
                                }
                            } else if ("StoreAddress".equals(newModel.getFieldName())) {
                                if (newModel.getShowStatus() == 0) {
                                    //显示地址
                                    isShowAddress = true;
                                } else if (newModel.getShowStatus() == 1) {
                                    //隐藏地址
                                    isShowAddress = false;
                                }

                            }
                        }
                        // Loading starts only after a non-null parse, so rows are built with the
                        // flags just set. A null result leaves the list empty.
                        refreshData();
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
