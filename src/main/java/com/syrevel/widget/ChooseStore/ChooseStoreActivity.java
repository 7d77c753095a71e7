/*
 * Lets the user pick a store from lists fetched over the network and returns the chosen store to
 * the caller, or lets the user browse domains. initData shows a progress dialog and requests the
 * store list. The store handler saves that list and then requests the domain tree, and the domain
 * handler picks the root domain and fills the list with every store under it. Two tabs switch
 * between a flat, searchable store list for the current domain and a drill-down view of child
 * domains and direct stores, topped by a row of breadcrumb tags built from the domain chain.
 * refreshList, getDataList and getDomainlist share mDomainCurrent, mDomainTree and
 * mResponseObject, so both responses must be loaded before they run.
 */
package com.syrevel.widget.ChooseStore;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.rpsdk.utils.WidgetController;
import com.zenvovio.util.PingYinUtil;
import com.zenvovio.util.PxAndDip;
import com.zenvovio.widget.ClickAlfaTextView;
import com.zenvovio.widget.XListView.XListView;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.GetDomainListResponseObject;
import com.syrevel.bo.entitys.GetStoreListResponseObject;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.enums.SituationType;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;
import com.syrevel.widget.Searchbar;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ChooseStoreActivity extends BaseActivity implements ActivityInterface {
    private View rootView;
    private GetStoreListResponseObject mResponseObject;// 门店信息列表
    private Domain mDomainCurrent;// 当前区域
    private List<Domain> mDomainList;// 当前区域List
    /**
     * Maximum pixel width for the breadcrumb tags, set in initData as the display width minus 74dp
     * and compared against in addDomainTag.
     */
    private int mIntDomainTagTotal;
    /**
     * Store-mode list that search filters; it is only ever assigned store-mode results from
     * getDataList or refreshList, so every element is a StoreDetailInfo, which search relies on
     * when it casts.
     */
    private List<Object> mAllData = new ArrayList<Object>();
    private Boolean mIsFocusComplete = false;
    /**
     * getDataList checks this in both modes and, when true, keeps only stores whose getIsOwn() is
     * 1.
     */
    private Boolean mIsFocusAdm = false; // 是否只显示拥有者的门店数据

    private ClickAlfaTextView mClickTxtCancel;

    private ImageView mImgStoreList;
    private ImageView mImgOrganize;
    private LinearLayout mLlStoreList;
    private LinearLayout mLlOrganize;
    private RelativeLayout mLinlayoutTagBar;
    private RelativeLayout mLinlayoutTag;
    private TextView mTxtTag;

    // 区域
    private LinearLayout mLinlayoutDomain;
    /**
     * Steps back to the parent of the current domain in the organization view.
     */
    private ImageView mImgPrevious;
    /**
     * Container for the breadcrumb tags laid out by addDomainTag.
     */
    private RelativeLayout mRelalayoutDomainTag;
    private XListView mXListView;
    private Searchbar mSearchBar;

    private ChooseStoreAdapter mAdapter;
    private Domain[] mDomainTree; // 区域树
    /**
     * Chooses the branch in mHandlerDomainList: when true, that handler redraws the current view
     * through refreshList and then resets this to false.
     */
    private Boolean mIsRefresh = false; // 是否刷新
    /**
     * Tracks the active tab; the refresh branch of mHandlerDomainList passes it to refreshList as
     * the mode.
     */
    private boolean mIsStoreList = true;// 是否门店列表显示
    private Intent mIntent;
    /**
     * True only when mModel is 2; it is handed to every ChooseStoreAdapter created here.
     */
    private boolean mISChooseDomain = false;
    private int mModel;// 是否可以选区域
    /**
     * Id taken from the objectId extra and passed on to the adapter.
     */
    private String mChooseObjectId = "";// 选中id
    private int rightsType;//员工权限
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = getLayoutInflater().inflate(R.layout.store_choose, null);
        this.setContentView(rootView);

        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        mClickTxtCancel = (ClickAlfaTextView) rootView.findViewById(R.id.store_choose_clicktxt_cancel);
        mImgStoreList = (ImageView) rootView.findViewById(R.id.store_choose_imgview_list);
        mImgOrganize = (ImageView) rootView.findViewById(R.id.store_choose_imgview_organize);
        mLlStoreList = (LinearLayout) rootView.findViewById(R.id.store_choose_ll_list);
        mLlOrganize = (LinearLayout) rootView.findViewById(R.id.store_choose_ll_organize);
        mLinlayoutTagBar = (RelativeLayout) rootView.findViewById(R.id.store_choose_relalayout_tag_bar);
        mLinlayoutTag = (RelativeLayout) rootView.findViewById(R.id.store_choose_relalayout_tag);
        mTxtTag = (TextView) rootView.findViewById(R.id.store_choose_txt_tag);
        mLinlayoutDomain = (LinearLayout) rootView.findViewById(R.id.store_choose_linlayout_domain);
        mImgPrevious = (ImageView) rootView.findViewById(R.id.store_choose_imgview_previous);
        mRelalayoutDomainTag = (RelativeLayout) rootView.findViewById(R.id.store_choose_relalayout_domaintag);
        mXListView = (XListView) rootView.findViewById(R.id.store_choose_xlistview);
        mSearchBar = (Searchbar) rootView.findViewById(R.id.store_choose_searchbar);
    }

    @Override
    public void initData() {
        // The progress dialog is tagged sync_pg so that either network handler can find and
        // dismiss it.
        DialogFragment newFragment = new CancelProgressFragment();
        newFragment.show(getFragmentManager(), "sync_pg");
        mIntent = getIntent();
        // getExtras() is read without a null check, so the caller must supply the model,
        // rightsType and objectId extras.
        mModel = mIntent.getExtras().getInt("model");
        rightsType=mIntent.getExtras().getInt("rightsType");
        mChooseObjectId = mIntent.getExtras().getString("objectId");
        if (mModel == 2) {
            mISChooseDomain = true;
        } else {
            mISChooseDomain = false;
        }
        // domain标签最大宽度
        mIntDomainTagTotal = getWindow().getWindowManager().getDefaultDisplay().getWidth()
                - PxAndDip.dipTopx(ChooseStoreActivity.this, 74F);
        // The domain tree is requested only from mHandlerStoreList after this call succeeds, so
        // mResponseObject is already set when the tree arrives.
        Control.getControl().getStoreService()
                .getStoreListByNet(ChooseStoreActivity.this, mHandlerStoreList, SituationType.Situation_NotAssign);
        mXListView.setPullRefreshEnable(false);
    }

    /**
     * Receives the store-list result: what 1 carries the response and chains the domain-list
     * request, while 2 and 3 show the server message or the error description as a toast.
     */
    private Handler mHandlerStoreList = new Handler() {

        public void handleMessage(Message msg) {

            Bundle bundle = msg.getData();
            if (msg.what == 1) {
                mResponseObject = (GetStoreListResponseObject) msg.getData().get("responseObject");
                // 获取区域树
                Control.getControl().getStoreService().getDomainListByNet(ChooseStoreActivity.this, mHandlerDomainList);
            } else if (msg.what == 2) {
                Tool.showToast(bundle.getString("response", ""));
            } else if (msg.what == 3) {
                Tool.showToast(bundle.getString("errorDesc", ""));
            }

            // The progress dialog is dismissed after any of the three outcomes, including success,
            // before the domain list has come back.
            DialogFragment progressfragment = (DialogFragment) ChooseStoreActivity.this.getFragmentManager()
                    .findFragmentByTag("sync_pg");
            if (progressfragment != null && progressfragment.getDialog() != null) {
                if (progressfragment.getDialog().isShowing()) {
                    progressfragment.dismiss();
                }
            }
        }

    };

    /**
     * Receives the domain tree; a null or empty tree leaves the list untouched.
     */
    private Handler mHandlerDomainList = new Handler() {
        public void handleMessage(Message msg) {

            Bundle bundle = msg.getData();
            if (msg.what == 1) {
                GetDomainListResponseObject responseObject = (GetDomainListResponseObject) msg.getData()
                        .get("responseObject");
                mDomainTree = responseObject.getData();
                if (mDomainTree != null && mDomainTree.length > 0) {
                    // 不是刷新列表
                    if (!mIsRefresh) {
                        // On first load the root domain becomes current, and the list shows every
                        // store under it.
                        mDomainCurrent = getRootDomain(mDomainTree);
                        if (mResponseObject != null) {
                            mAllData = getDataList(true, mResponseObject.getData(), mDomainTree, mDomainCurrent);
                            // 拼音
                            for (int i = 0; i < mAllData.size(); i++) {
                                if (mAllData.get(i).getClass().equals(StoreDetailInfo.class)) {
                                    ((StoreDetailInfo) mAllData.get(i)).setPinyin(
                                            PingYinUtil.converterToFirstSpell(((StoreDetailInfo) mAllData.get(i)).getStoreName()));
                                } else {
                                    ((Domain) mAllData.get(i)).setPinyin(
                                            PingYinUtil.converterToFirstSpell(((Domain) mAllData.get(i)).getDomainName()));
                                }
                            }
                            // setdata creates the adapter and the item click listener; until it
                            // runs, mAdapter is null and flushListview does nothing.
                            setdata(mAllData);
                        }
                    } else {// 刷新列表
                        // If no current domain was set yet, fall back to the root before
                        // refreshing.
                        if (mDomainCurrent == null) {
                            mDomainCurrent = getRootDomain(mDomainTree);
                        }
                        refreshList(mIsStoreList, mDomainCurrent);
                        mIsRefresh = false;
                    }
                }

            } else if (msg.what == 2) {
                Tool.showToast(bundle.getString("response", ""));
            } else if (msg.what == 3) {
                Tool.showToast(bundle.getString("errorDesc", ""));
            }

            DialogFragment progressfragment = (DialogFragment) ChooseStoreActivity.this.getFragmentManager()
                    .findFragmentByTag("sync_pg");
            if (progressfragment != null && progressfragment.getDialog() != null) {
                if (progressfragment.getDialog().isShowing()) {
                    progressfragment.dismiss();
                }
            }
        }

    };

    @Override
    public void addAction() {
        // The search bar reports a search (what 1) and a clear (what 2) through mHandlerSearch.
        mSearchBar.setmHandler(mHandlerSearch);

        mClickTxtCancel.setListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ChooseStoreActivity.this.finish();
            }
        });

        mSearchBar.getmEdttxt().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the text restores the full store list without waiting for a search
                // action.
                if (mSearchBar.getmEdttxt().getText().toString().trim().equals("")) {
                    flushListview(mAllData);
                }
            }
        });

        // 门店列表
        mLlStoreList.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches the toggle artwork to the store-list state, shows the tag bar and hides
                // the breadcrumb row.
                mLlStoreList.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_left_allconers6_orange);
                mLlOrganize.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_right_allconers6_solid_white_boder_orange);
                mImgStoreList.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choosestore_left_white);
                mImgOrganize.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choosestore_right_orange);
                mLinlayoutTagBar.setVisibility(View.VISIBLE);
                mLinlayoutDomain.setVisibility(View.GONE);
                mIsStoreList = true;
                // 数据不为空
                if (mDomainCurrent != null && mDomainTree != null && mResponseObject != null
                        && mResponseObject.getData() != null) {
                    mAllData = getDataList(true, mResponseObject.getData(), mDomainTree, mDomainCurrent);
                    mAdapter.setmData(mAllData);
                    search("");
                    // The tag with the current domain name appears only when that domain has a
                    // non-empty parent id, that is, when it is not the root.
                    if (mDomainCurrent.getParentDomainId() != null &&
                            !mDomainCurrent.getParentDomainId().equals("")) {
                        mTxtTag.setText(mDomainCurrent.getDomainName());
                        mLinlayoutTag.setVisibility(View.VISIBLE);
                    } else {
                        mLinlayoutTag.setVisibility(View.GONE);
                    }
                }
            }
        });

        // 组织结构
        mLlOrganize.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mLlStoreList.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_left_allconers6_solid_white_boder_orange);
                mLlOrganize.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_right_allconers6_orange);
                mImgStoreList.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choosestore_left_orange);
                mImgOrganize.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choosestore_right_white);
                mLinlayoutDomain.setVisibility(View.VISIBLE);
                mLinlayoutTagBar.setVisibility(View.GONE);
                mIsStoreList = false;
                // The adapter is created here if the network data never reached setdata; this
                // branch does not attach it to the list view.
                if (mAdapter == null) {
                    mAdapter = new ChooseStoreAdapter(ChooseStoreActivity.this, null, mISChooseDomain,mChooseObjectId);
                }
                // 数据不为空
                if (mDomainCurrent != null && mDomainTree != null && mResponseObject != null
                        && mResponseObject.getData() != null) {
                    // Shows the child domains and the direct stores of the current domain.
                    refreshList(false, mDomainCurrent);
                }
            }
        });

        // 区域根目录
        mLinlayoutTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDomainList starts at the topmost ancestor, so index 0 brings the flat list back
                // to the whole tree.
                if (mDomainList != null) {
                    mDomainCurrent = mDomainList.get(0);
                    refreshList(true, mDomainCurrent);
                    mTxtTag.setText("");
                    mLinlayoutTagBar.setVisibility(View.GONE);
                }
            }
        });

        // 上一级
        mImgPrevious.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chain ends with the current domain, so the element before the last is its
                // parent; at the root (size 1) nothing happens. Example: the chain [A, B, C] opens
                // B.
                if (mDomainList != null && mDomainList.size() > 1) {
                    refreshList(false, mDomainList.get(mDomainList.size() - 2));
                }
            }
        });
    }

    private Handler mHandlerSearch = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:// 搜索
                // Hides the soft keyboard before filtering so that the results are visible.
                if (getCurrentFocus() != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                }
                Bundle bundle = msg.getData();
                String strContent = bundle.getString("search");
                search(strContent);
                break;

            case 2:
                search("");
                break;
            }
        };
    };

    /**
     * Filters mAllData by a case-insensitive substring match against the brand, store name, city
     * and address joined together; blank text shows the whole list. Example: the keyword "Ab"
     * becomes "ab" and matches a store named "XAB Mall".
     */
    private void search(String text) {
        String searchtxt = text.trim();
        List<Object> lstTemp;
        if (searchtxt != null && !searchtxt.equals("")) {
            lstTemp = new ArrayList<Object>();
            for (Object iobj : mAllData) {
                // The cast holds because mAllData only ever contains StoreDetailInfo entries.
                StoreDetailInfo obj = (StoreDetailInfo) iobj;
                String keyword = searchtxt.toLowerCase();// 全部转换为小写;
                String names = (obj.getBrandName() + obj.getStoreName() +
                        obj.getCity() + obj.getStoreAddress()).toLowerCase();
                if (names.contains(keyword)) {
                    lstTemp.add(iobj);
                }
            }
            flushListview(lstTemp);
        } else {
            flushListview(mAllData);
        }

    }

    /**
     * Builds a fresh adapter over list, attaches it to the list view, and sets the item click that
     * either returns a store or drills into a domain.
     */
    public void setdata(List<Object> list) {
        mAdapter = new ChooseStoreAdapter(ChooseStoreActivity.this, list, mISChooseDomain,mChooseObjectId);
        mXListView.setAdapter(mAdapter);

        mXListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAdapter.getItem(position - 1).getClass() == StoreDetailInfo.class) {// 获取list中的item，headview位置为0，所以position需-1
                    StoreDetailInfo temp = (StoreDetailInfo) mAdapter.getItem(position - 1);
                    // A store is returned to the caller with result code 10 under the "object"
                    // extra, and the screen closes.
                    Intent intent = new Intent();
                    intent.putExtra("object", temp);
                    ChooseStoreActivity.this.setResult(10, intent);
                    finish();
                } else {
                    // Any other item is a Domain; opening it shows that domain's children and
                    // direct stores and switches the back-arrow icon.
                    refreshList(false, (Domain) mAdapter.getItem(position - 1));
                    mImgPrevious.setImageResource(com.syrevel.rpsdk.R.drawable.icon_cont_beforetriangle);
                }

            }

        });
    }

    /**
     * Replaces the adapter's data and redraws; does nothing before an adapter exists.
     */
    private void flushListview(List<Object> list) {
        if (mAdapter != null) {
            mAdapter.setmData(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Inflates one clickable breadcrumb tag per domain, in chain order; tapping a tag opens that
     * domain in the organization view.
     */
    private List<View> makeView(List<Domain> list) {
        List<View> linlayout = new LinkedList<View>();
        for (final Domain domain : list) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View view = getLayoutInflater().inflate(R.layout.domain_tag, null);
            TextView mTxtTagName = (TextView) view.findViewById(R.id.domain_tag_txt_name);
            mTxtTagName.setText(domain.getDomainName());
            // The tag width is the width WidgetController reports for the name text plus 15dp,
            // fixed in the layout params so that addDomainTag can add the widths up.
            params.width = WidgetController.getWidth(mTxtTagName) + PxAndDip.dipTopx(ChooseStoreActivity.this, 15f);
            view.setLayoutParams(params);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshList(false, domain);
                }
            });
            linlayout.add(view);
        }
        return linlayout;
    }

    /**
     * Lays out the breadcrumb tags side by side when their total width is below
     * mIntDomainTagTotal; otherwise it squeezes them, with the first tag pinned left and the rest
     * stacked from the right.
     */
    private void addDomainTag(List<Domain> list) {
        List<View> listviews = makeView(list);
        int intTotalwidth = 0;
        for (View view : listviews) {
            intTotalwidth += view.getLayoutParams().width;
        }
        // Fits: each tag's left margin is the sum of the widths before it. Example: widths 100, 80
        // and 120 give margins 0, 100 and 180.
        if (intTotalwidth < mIntDomainTagTotal) {
            mRelalayoutDomainTag.removeAllViews();
            int marginleft = 0;
            for (View iview : listviews) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iview.getLayoutParams();
                params.setMargins(marginleft, 0, 0, 0);
                iview.setLayoutParams(params);
                mRelalayoutDomainTag.addView(iview);
                marginleft += iview.getLayoutParams().width;
            }
        } else {
            mRelalayoutDomainTag.removeAllViews();
            // 中间标签的间距，只有两个以下标签时用不到
            int mintegermargin = listviews.size() > 2
                    ? (mIntDomainTagTotal - listviews.get(listviews.size() - 1).getLayoutParams().width
                    - listviews.get(0).getLayoutParams().width) / (listviews.size() - 2)
                    : 0;
            int marginright = 0;
            // Tags are placed from the last backwards: the last sits flush right, the one before
            // it is offset by the last tag's width, and each earlier one by a further
            // mintegermargin. Example: total 600 with five tags, first 150 and last 200 wide,
            // gives a step of (600-200-150)/3 = 83, right margins 0, 200, 283 and 366, and the
            // first tag aligned left.
            for (int i = listviews.size() - 1; i >= 0; i--) {
                View iview = listviews.get(i);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iview.getLayoutParams();
                if (i == 0) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.setMargins(0, 0, marginright, 0);
                }
                iview.setLayoutParams(params);
                mRelalayoutDomainTag.addView(iview);
                if (i == listviews.size() - 1) {
                    marginright += iview.getLayoutParams().width;
                } else {
                    marginright += mintegermargin;
                }
            }
        }
    }

    /**
     * 获取区域根目录
     */
    private Domain getRootDomain(Domain[] arrdomain) {
        // Returns the first domain whose parent id is null or empty, or null when there is no such
        // domain.
        Domain currentDomain = null;
        for (Domain idomain : arrdomain) {
            if (idomain.getParentDomainId() == null || idomain.getParentDomainId().equals("")) {
                currentDomain = idomain;
                break;
            }
        }
        return currentDomain;
    }

    /**
     * 获取区域标签
     */
    private List<Domain> getDomainlist(Domain domain, Domain[] alldomain) {
        // Builds the chain from the topmost ancestor down to domain by looking up the parent of
        // the current head and prepending it; the loop stops when the head has no parent id or no
        // domain in alldomain carries that id. Example: the tree A > B > C with domain C gives [A,
        // B, C].
        Domain iDomain = null;
        boolean flag = false;
        LinkedList<Domain> lstdomain = new LinkedList<Domain>();
        lstdomain.addFirst(domain);
        while (!flag) {
            if (lstdomain.get(0).getParentDomainId() != null) {
                for (Domain idomain : alldomain) {
                    if (lstdomain.get(0).getParentDomainId().equals(idomain.getDomainId())) {
                        lstdomain.addFirst(idomain);
                        iDomain = idomain;
                        break;
                    }
                }
            }
            // iDomain is non-null only if a parent was prepended in this pass, and it is cleared
            // so the next pass starts fresh.
            if (iDomain == null) {
                flag = true;
            }
            iDomain = null;
        }
        return lstdomain;
    }

    /**
     * 获取查询门店列表或区域列表
     *
     * @param type
     *            true：门店列表 false:门店组织结构列表
     * @param domain
     *            当前区域
     */
    private List<Object> getDataList(boolean type, StoreDetailInfo[] storelist, Domain[] domainlist, Domain domain) {
        List<Object> iDatalist = new LinkedList<Object>();
        // Stores match by prefix on the domain number; for example, domain number 01 keeps stores
        // numbered 01 or 0103 but not 02, and stores with a null number are skipped.
        if (type == true) {// 获取门店列表
            for (StoreDetailInfo istore : storelist) {
                if (istore.getDomainNo() != null && istore.getDomainNo().startsWith(domain.getDomainNo())) {
                    if (mIsFocusAdm) {
                        if (istore.getIsOwn() == 1) {
                            iDatalist.add(istore);
                        }
                    } else {
                        iDatalist.add(istore);
                    }
                }
            }
        } else {// 获取组织结构列表
                // 区域
            for (Domain iDomain : domainlist) {
                // 筛选出以角色拥有区域和下属区域
                if (iDomain.getParentDomainId() != null) {
                    // A child domain is listed only if the store-mode query for it finds at least
                    // one store, so empty domains are left out; this query reads the fields
                    // mResponseObject and mDomainTree rather than the arguments.
                    if (iDomain.getParentDomainId().equals(domain.getDomainId())) {
                        List<Object> temp = getDataList(true, mResponseObject.getData(), mDomainTree, iDomain);
                        if (temp.size() > 0) {// 判断区域下是否存在门店
                                              // 剔除未分配列表
                            iDatalist.add(iDomain);
                        }
                    }
                }
            }
            // 门店
            for (StoreDetailInfo istore : storelist) {
                // Stores attached directly to domain come next, so child domains always precede
                // stores in the result.
                if (istore.getParentDomainId() != null) {
                    if (istore.getParentDomainId().equals(domain.getDomainId())) {
                        if (mIsFocusAdm) {
                            if (istore.getIsOwn() == 1) {
                                iDatalist.add(istore);
                            }
                        } else {
                            iDatalist.add(istore);
                        }
                    }
                }
            }
        }
        return iDatalist;
    }

    /**
     * 刷新列表内数据
     *
     * @param itype
     *            true：门店列表 false:门店组织结构列表
     * @param idomain
     *            当前区域
     */
    private void refreshList(boolean itype, Domain idomain) {
        // mDomainTree, mResponseObject and mAdapter must be non-null here, since each is
        // dereferenced below or in getDomainlist and getDataList.
        mDomainCurrent = idomain;
        // 获得区域标签
        mDomainList = getDomainlist(mDomainCurrent, mDomainTree);
        addDomainTag(mDomainList);

        // 刷新列表
        List<Object> temp = getDataList(itype, mResponseObject.getData(), mDomainTree, mDomainCurrent);
        // 拼音处理
        for (int i = 0; i < temp.size(); i++) {
            if (temp.get(i).getClass().equals(StoreDetailInfo.class)) {
                ((StoreDetailInfo) temp.get(i)).setPinyin(
                        PingYinUtil.converterToFirstSpell(((StoreDetailInfo) temp.get(i)).getStoreName()));
            } else {
                ((Domain) temp.get(i)).setPinyin(
                        PingYinUtil.converterToFirstSpell(((Domain) temp.get(i)).getDomainName()));
            }
        }
        mAdapter.setmData(temp);
        // Store mode also replaces mAllData so later searches filter this list, and search with an
        // empty string redraws it; organization mode keeps mAllData as it was and only redraws.
        if (itype) {
            mAllData = temp;
            search("");
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

}
