/*
 * Lets the user browse stores under an organizational domain tree, open one store's detail list,
 * and toggle the "focus" mark on every store shown at once. Startup shows a progress dialog and
 * requests the store list. When FiledSetting.hasRight() is false, StoreFiledHandler first loads
 * which columns to show and then makes that request. The store callback keeps the stores that pass
 * an authority check, marks those already in the intent's follow list, and requests the domain
 * tree. The domain callback picks the root domain and fills the list. The tabs, path tags, search
 * and "all" button all rebuild the list from the shared fields mStoreDetailInfos, mDomainTree,
 * mDomainCurrent, mDomainList and mAllData.
 */
package com.syrevel.retailplus.vm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.rpsdk.utils.WidgetController;
import com.zenvovio.util.PingYinUtil;
import com.zenvovio.util.PxAndDip;
import com.zenvovio.widget.ClickAlfaTextView;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.GetDomainListResponseObject;
import com.syrevel.bo.entitys.GetStoreListResponseObject;
import com.syrevel.bo.entitys.NewVisual.ShopMap;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayFollowStore;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.enums.SituationType;
import com.syrevel.module.enums.VMSelectEnum;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.retailplus.FiledSetting;
import com.syrevel.retailplus.FiledSettingModel;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.vm.ListActivity;
import com.syrevel.retailplus.vm.adapter.VMChooseStoreAdapter;
import com.syrevel.util.InputMethodUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.CustomToast;
import com.syrevel.widget.Searchbar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as Handler.Callback so that messages addressed to the three HandlerHolder fields are
 * handled by handleMessage, which tells them apart by target.
 */
public class VMChooseStoreActivity extends BaseActivity implements ActivityInterface, Handler.Callback {
    // 上面tag栏，切换列表结构的状态栏
    // Top tag column, switch the list structure status bar
    private RelativeLayout mLinlayoutTagBar;
    private ImageView mImgPrevious;

    private TextView mClickTextAll;
    // 关闭此界面的文本
    // Close this interface of the text
    private ClickAlfaTextView mClickTxtCancel;

    // 切换列表显示形式的linearlayout：组织结构展示、门店列表展示
    // Switch list display form of linearlayout: organizational structure display, store list display
    private LinearLayout mLlStoreList;
    // 门店列表展示的图片
    // Store list icon
    private ImageView mImgStoreList;
    // 切换列表显示形式物件：门店组织结构点击事件的linearlayout
    // Switch list display form objects: store organizational structure click events linearlayout
    private LinearLayout mLlOrganize;
    private ImageView mImgOrganize;

    // 搜索框
    // Search edittext
    private Searchbar mSearchBar;
    // 上面有tag的布局
    // Layout has tag above
    private RelativeLayout mLinlayoutTag;
    /**
     * tag显示的文本
     * Tag display text
     */
    private TextView mTxtTag;
    // 点击后有过渡动画的布局
    // Layout shown with a transition animation after the click
    private LinearLayout mLinlayoutDomain;

    // 组织结构路径tag的容器
    // Container for the domain path tags
    private RelativeLayout mRelalayoutDomainTag;
    // 展示数据
    // Show data
    private ListView mXListView;
    private VMChooseStoreAdapter mAdapter;
    private View rootView;

    // 为true时只显示本人拥有的门店
    // When true, only stores owned by the user are listed
    private Boolean mIsFocusAdm = false;

    /**
     * Stores kept from the last successful store-list response after the authority filter. It
     * stays null until that response arrives, and every list-building branch checks it before use.
     */
    private StoreDetailInfo[] mStoreDetailInfos;
    /**
     * Flat array of every domain; parentDomainId links each domain to its parent, and domainNo is
     * matched by prefix to find the stores beneath a domain.
     */
    private Domain[] mDomainTree;

    // Whether the domain list response refreshes the current list
    private Boolean mIsRefresh = false;

    /**
     * Screen width minus 74dp, set once in initData; addDomainTag compares the summed tag widths
     * against it to choose between a left-to-right layout and an overlapping one.
     */
    private int mIntDomainTagTotal;// Domains tag to the total length
    /**
     * Domain whose contents the list shows; every drill-down, tag tap and "previous" step changes
     * it through refreshList.
     */
    private Domain mDomainCurrent;
    /**
     * Path from the topmost ancestor down to mDomainCurrent, rebuilt by each refreshList. The tag
     * bar jumps to element 0 and "previous" goes to the second-to-last element.
     */
    private List<Domain> mDomainList;
    /**
     * Unfiltered store-mode content that search filters and restores. It is replaced only by the
     * initial load, the store tab and refreshList(true, ...), so every entry it is given is a
     * StoreDetailInfo.
     */
    private List<Object> mAllData = new ArrayList<>();
    /**
     * True while the flat store list tab is active; the refresh branch of the domain callback
     * rebuilds the list in this mode.
     */
    private boolean mIsStoreList = true;
    private FragmentManager fragmentManager;

    /**
     * Follow list passed in under the intent extra "data"; stores whose id matches an entry here
     * are marked focused when the store list arrives.
     */
    private List<VisualDisplayFollowStore> mDataList = new ArrayList<>();

    /**
     * Three separate holders let handleMessage route each reply by its target: store list, domain
     * tree and search-bar events.
     */
    private HandlerHolder mHandlerStoreList = new HandlerHolder(this);
    private HandlerHolder mHandlerDomainList = new HandlerHolder(this);
    private HandlerHolder mHandlerSearch = new HandlerHolder(this);

    // 选择的店铺(已选中)的数量
    // Choice of stores (selected) the number
    private int countSelect;
    // 未选择店铺(未选中)的数量
    // Unchecked stores (unchecked) the number
    private int countCancel;

    /**
     * Mode of the "all" button: true means its next action selects every shown store, and false
     * means it clears them. The button label is kept opposite to it.
     */
    private boolean isSelectAll = true;
    // 当前所有店铺
    // Current of all stores
    private int countStore = 0;
    /**
     * Largest number of stores a single select-all or cancel-all may change; above it a notice
     * dialog appears instead of the confirmation.
     */
    private static final int MaxSelectCount = 100;

    /**
     * Passed into each new VMChooseStoreAdapter. StoreFiledHandler may turn this field and
     * isShowAddress off before the store list is requested.
     */
    private boolean isShowCity = true;
    private boolean isShowAddress = true;
    HintDialog mDialog = null;
    private AlertDialog mAlertDialog;

    /**
     * Always returns true, so a message whose target matches none of the three holders is consumed
     * silently.
     */
    @Override
    public boolean handleMessage(Message message) {
        if (message.getTarget().equals(mHandlerStoreList)) {
            handlerStoreList(message);
        } else if (message.getTarget().equals(mHandlerDomainList)) {
            handlerDomainList(message);
        } else if (message.getTarget().equals(mHandlerSearch)) {
            handlerSearch(message);
        }
        return true;
    }

    //Get store list callback
    private void handlerStoreList(Message message) {
        Bundle b = message.getData();
        switch (message.what) {
            case 1:
                GetStoreListResponseObject responseObjectnew = (GetStoreListResponseObject) message.getData()
                        .get("responseObject");
                if (responseObjectnew != null && responseObjectnew.getData() != null && responseObjectnew.getData().length > 0) {

                    List<StoreDetailInfo> storeList = new ArrayList<>();
                    for (StoreDetailInfo storeDetailInfo : responseObjectnew.getData()) {
                        // Only stores whose bitmap passes Tool.haveAuth with this fixed mask are
                        // kept; the rest never reach any list.
                        if (Tool.haveAuth(storeDetailInfo.getBitMap(), 1073741824L)) {
                            storeList.add(storeDetailInfo);
                        }
                    }

                    mStoreDetailInfos = storeList.toArray(new StoreDetailInfo[storeList.size()]);
                    // Nested scan: for each followed store, the first stored entry with the same
                    // id is marked focused. Example: follow ids [A, C] over stores [A, B, C] marks
                    // A and C, and B stays unfocused.
                    if (mDataList != null && mStoreDetailInfos.length > 0) {
                        for (VisualDisplayFollowStore follow : mDataList) {
                            for (StoreDetailInfo store : mStoreDetailInfos) {
                                if (follow.getStoreId().equals(store.getStoreId())) {
                                    store.setFocus(true);
                                    break;
                                }
                            }
                        }
                    }
                    // The domain tree is requested only after the stores are ready, because the
                    // domain callback builds the list from mStoreDetailInfos. An empty or null
                    // store response therefore never triggers this request.
                    Control.getControl().getStoreService().getDomainListByNet(getApplicationContext(), mHandlerDomainList);
                }
                break;
            case 2:
                Tool.showToast(b.getString("response", ""));
                break;
            case 3:
                Tool.showToast(b.getString("errorDesc", ""));
                break;
            default:
                break;
        }
        if (fragmentManager != null) {
            DialogFragment mWaitingDialogFragment = (DialogFragment) fragmentManager.findFragmentByTag("sync_pg");
            if (mWaitingDialogFragment != null && mWaitingDialogFragment.getDialog() != null && mWaitingDialogFragment.getDialog().isShowing()) {
                mWaitingDialogFragment.dismiss();
            }
        }

    }

    //Get organizational structure list callback
    private void handlerDomainList(Message message) {
        Bundle b = message.getData();
        switch (message.what) {
            case 1:
                GetDomainListResponseObject domainResponseObject = (GetDomainListResponseObject) message.getData()
                        .get("responseObject");
                if (domainResponseObject != null) {
                    // A null response keeps whatever tree was loaded before, so the length check
                    // below decides whether anything is rebuilt.
                    mDomainTree = domainResponseObject.getData();
                }
                if (mDomainTree != null && mDomainTree.length > 0) {
                    // On a first load the list starts at the root domain in flat store mode; on a
                    // refresh the current domain and tab are kept and only redrawn.
                    if (mIsRefresh == false) {
                        mDomainCurrent = getRootDomain(mDomainTree);
                        if (mStoreDetailInfos != null) {
                            mAllData = getDataList(true, mStoreDetailInfos, mDomainTree, mDomainCurrent);

                            // Each entry gets a first-letter spelling of its store or domain name;
                            // the exact class check sends everything that is not a StoreDetailInfo
                            // down the Domain cast.
                            for (Object obj : mAllData) {
                                if (obj.getClass().equals(StoreDetailInfo.class)) {
                                    StoreDetailInfo sdi = (StoreDetailInfo) obj;
                                    sdi.setPinyin(PingYinUtil.converterToFirstSpell(sdi.getStoreName()));
                                } else {
                                    Domain domain = (Domain) obj;
                                    domain.setPinyin(PingYinUtil.converterToFirstSpell(domain.getDomainName()));
                                }
                            }

                            // setData creates the adapter attached to the ListView and its click
                            // and selection listeners; the earlier branches only reuse that
                            // adapter.
                            setData(mAllData);
                        }
                    } else {
                        if (mDomainCurrent == null) {
                            mDomainCurrent = getRootDomain(mDomainTree);
                        }
                        refreshList(mIsStoreList, mDomainCurrent);
                        mIsRefresh = false;
                    }
                }
                break;
            case 2:
                Tool.showToast(b.getString("response", ""));
                break;
            case 3:
                Tool.showToast(b.getString("errorDesc", ""));
                break;
            default:
                break;
        }
        DialogFragment mWaitingDialogFragment = (DialogFragment) fragmentManager.findFragmentByTag("sync_pg");
        // Besides being shown, the dialog must belong to an activity that is not finishing before
        // it is dismissed.
        if (mWaitingDialogFragment != null && mWaitingDialogFragment.getDialog() != null && mWaitingDialogFragment.getDialog().isShowing() && !this.isFinishing()) {
            mWaitingDialogFragment.dismiss();
        }
    }

    //Get the search results callback
    private void handlerSearch(Message message) {
        switch (message.what) {
            case 1:
                // With no focused view there is no window token to pass, so the keyboard is closed
                // through the search bar's edit text instead.
                if (getCurrentFocus() != null) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    InputMethodUtil.forceHideInputMethod(this, mSearchBar.getmEdttxt());
                }
                String text = message.getData().getString("search");
                // A null or empty string becomes search(""), since search calls trim on its
                // argument right away.
                if (!TextUtils.isEmpty(text)) {
                    search(text);
                } else {
                    search("");
                }
                break;
            case 2:
                search("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is set, so this comes ahead
        // of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        rootView = this.getLayoutInflater().inflate(R.layout.vm_store_choose, null);
        setContentView(rootView);

        // Views are looked up first because addAction and the network callbacks started in
        // initData read these fields.
        findView();

        initData();
        addAction();


    }


    @Override
    public void findView() {
        mClickTxtCancel = (ClickAlfaTextView) rootView.findViewById(R.id.vm_store_choose_clicktxt_cancel);
        mImgStoreList = (ImageView) rootView.findViewById(R.id.vm_store_choose_imgview_list);
        mImgOrganize = (ImageView) rootView.findViewById(R.id.vm_store_choose_imgview_organize);

        mLlStoreList = (LinearLayout) rootView.findViewById(R.id.vm_store_choose_ll_list);
        mLlOrganize = (LinearLayout) rootView.findViewById(R.id.vm_store_choose_ll_organize);
        mLinlayoutTagBar = (RelativeLayout) rootView.findViewById(R.id.vm_store_choose_relalayout_tag_bar);
        mLinlayoutTag = (RelativeLayout) rootView.findViewById(R.id.vm_store_choose_relalayout_tag);
        mTxtTag = (TextView) rootView.findViewById(R.id.vm_store_choose_txt_tag);
        mLinlayoutDomain = (LinearLayout) rootView.findViewById(R.id.vm_store_choose_linlayout_domain);
        mImgPrevious = (ImageView) rootView.findViewById(R.id.vm_store_choose_imgview_previous);
        mRelalayoutDomainTag = (RelativeLayout) rootView.findViewById(R.id.vm_store_choose_relalayout_domaintag);
        mXListView = (ListView) rootView.findViewById(R.id.vm_store_choose_xlistview);
        mSearchBar = (Searchbar) rootView.findViewById(R.id.vm_store_choose_searchbar);
        mClickTextAll = (TextView) rootView.findViewById(R.id.vm_store_choose_all);

    }

    @Override
    public void initData() {
        fragmentManager = getFragmentManager();
        // The dialog tag "sync_pg" is how both network callbacks find this dialog again to dismiss
        // it.
        DialogFragment mWaitingDialogFragment = new CancelProgressFragment();
        mWaitingDialogFragment.show(fragmentManager, "sync_pg");
        // The launching intent must carry a list under "data"; mDataList is dereferenced below and
        // again when focus marks are applied.
        mDataList = (List<VisualDisplayFollowStore>) getIntent().getExtras().get("data");
        mIntDomainTagTotal = getWindow().getWindowManager().getDefaultDisplay().getWidth() - PxAndDip.dipTopx(getApplicationContext(), 74.0F);
        // With the right already granted, stores are fetched at once; otherwise StoreFiledHandler
        // loads the column settings and issues the same request itself.
        if (FiledSetting.hasRight()) {
            Control.getControl().getStoreService().getStoreListByNet(getApplicationContext(), mHandlerStoreList,
                    SituationType.Situation_NotAssign);
        } else {
            FiledSetting.getFieldSetting(new StoreFiledHandler(this));
        }
        if (mDataList.isEmpty()) {
            CustomToast.showToast(this, true);
        }
    }

    @Override
    public void addAction() {
        // Search-bar messages reach handlerSearch through this holder.
        mSearchBar.setmHandler(mHandlerSearch);
        mClickTxtCancel.setListener(view -> VMChooseStoreActivity.this.onBackPressed());
        mSearchBar.getmEdttxt().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box restores the whole current store list immediately, without
                // waiting for a search message.
                if (mSearchBar.getmEdttxt().getText().toString().trim().equals("")) {
                    if (mAdapter == null) {
                        mAdapter = new VMChooseStoreAdapter(getApplicationContext(), null, isShowCity
                                , isShowAddress);
                    }

                    mAdapter.setmData(mAllData);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // Switches to the flat store tab: it shows the tag bar, hides the domain path panel, and
        // reloads every store under the current domain, including those of its sub-domains.
        mLlStoreList.setOnClickListener(view -> {
            mLlStoreList.setBackgroundResource(R.drawable.bg_left_allconers6_green);
            mLlOrganize.setBackgroundResource(R.drawable.bg_right_allconers6_solid_white_boder_green);
            mImgStoreList.setImageResource(R.drawable.icon_choosestore_left_white);
            mImgOrganize.setImageResource(R.drawable.icon_choosestore_right_green);
            mLinlayoutTagBar.setVisibility(View.VISIBLE);
            mLinlayoutTagBar
                    .startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in_fromtop));
            mLinlayoutDomain.setVisibility(View.GONE);
            mLinlayoutDomain.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.out_frombottom));
            mIsStoreList = true;
            if (mDomainCurrent != null && mDomainTree != null && mStoreDetailInfos != null) {
                mAllData = getDataList(true, mStoreDetailInfos, mDomainTree, mDomainCurrent);
                if (mAdapter == null) {
                    mAdapter = new VMChooseStoreAdapter(getApplicationContext(), null, isShowCity
                            , isShowAddress);
                }
                canSelect(mAllData);
                mAdapter.setmData(mAllData);
                // The empty search pushes the new mAllData into the adapter and refreshes the
                // view.
                search("");
                // The tag bar appears only when the current domain has a parent, and it shows that
                // domain's name; at the root there is nothing to go back to.
                if (mDomainCurrent.getParentDomainId() == null || mDomainCurrent.getParentDomainId().equals("")) {
                    mLinlayoutTag.setVisibility(View.GONE);
                } else {
                    mTxtTag.setText(mDomainCurrent.getDomainName());
                    mLinlayoutTag.setVisibility(View.VISIBLE);
                }
            }
        });
        // Switches to the organization tab: the list shows child domains that contain stores, then
        // stores directly under the current domain, and the path tags are redrawn.
        mLlOrganize.setOnClickListener(view -> {
            mLlStoreList.setBackgroundResource(R.drawable.bg_left_allconers6_solid_white_boder_green);
            mLlOrganize.setBackgroundResource(R.drawable.bg_right_allconers6_green);
            mImgStoreList.setImageResource(R.drawable.icon_choosestore_left_green);
            mImgOrganize.setImageResource(R.drawable.icon_choosestore_right_white);
            mLinlayoutDomain.setVisibility(View.VISIBLE);
            mLinlayoutDomain
                    .startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in_frombottom));
            mLinlayoutTagBar.setVisibility(View.GONE);

            mLinlayoutTagBar.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.out_fromtop));
            mIsStoreList = false;
            if (mAdapter == null) {
                mAdapter = new VMChooseStoreAdapter(getApplicationContext(), null, isShowCity
                        , isShowAddress);
            }
            if (mDomainCurrent != null && mDomainTree != null && mStoreDetailInfos != null) {
                refreshList(false, mDomainCurrent);
            }
            initPreviousLevelStatus();
        });
        mLinlayoutTag.setOnClickListener(view -> {
            if (mDomainList != null) {
                // Tapping the tag jumps to the first domain of the path, the topmost ancestor, and
                // shows its full flat store list.
                mDomainCurrent = mDomainList.get(0);
                refreshList(true, mDomainCurrent);
                mTxtTag.setText("");
                mLinlayoutTag.setVisibility(View.GONE);
            }
        });
        // Steps up one level. Example: with the path [Root, East, City] the list moves to East;
        // with a single-element path nothing is refreshed and the button is greyed out.
        mImgPrevious.setOnClickListener(view -> {
            if (mDomainList != null && mDomainList.size() > 1) {
                refreshList(false, mDomainList.get(mDomainList.size() - 2));
            }
            initPreviousLevelStatus();
        });
        mClickTextAll.setOnClickListener(view -> {
            if (mAdapter == null || mAdapter.getmData() == null) {
                return;
            }
            // Counts are taken over the adapter's current data, which may be a search result
            // rather than the whole list.
            calculationCount(mAdapter.getmData());
            // Example: 150 shown stores of which 20 are focused, in select mode, give countCancel
            // = 130, which is over 100, so only the notice appears.
            if (isSelectAll && countCancel > MaxSelectCount) {
                showDialog(getString(R.string.vm_not_selet_all), false);
            } else if (!isSelectAll && countSelect > MaxSelectCount) {
                showDialog(getString(R.string.vm_not_cancel_all), false);
            } else {
                if (isSelectAll) {
                    showDialog(getString(R.string.vm_choose_select_all_store), true);


                } else {
                    showDialog(getString(R.string.vm_choose_cancel_all_store), true);
                }
            }
        });
    }

    /**
     * Confirmation dialogs flip the button label and apply isSelectAll to every adapter row on
     * "sure". isSelectAll itself is not changed here; the adapter's select callbacks update it.
     * Notice dialogs only close themselves.
     */
    private void showDialog(String message, final boolean isConfirm) {
        if (isConfirm) {
            mDialog = new HintDialog(this, R.style.customer_dialog, null, message, false, false, new HintDialog.CallBackClickListener() {
                @Override
                public void setSureClickListener(String txt) {
                    if (isSelectAll) {
                        mClickTextAll.setText(R.string.choose_cancel_all_store);
                    } else {
                        mClickTextAll.setText(R.string.choose_select_all_store);
                    }
                    mAdapter.setSelect(isSelectAll);
                }

                @Override
                public void setCancelClickListener() {
                }
            });
        } else {
            mDialog = new HintDialog(this, R.style.customer_dialog, null, message, false, true, new HintDialog.CallBackClickListener() {
                @Override
                public void setSureClickListener(String txt) {
                    mDialog.dismiss();
                }

                @Override
                public void setCancelClickListener() {
                }
            });
        }
        mDialog.show();
    }

    /**
     * A non-empty query matches case-insensitively against the brand, store name, city and address
     * joined without separators, so one query can span two fields. Example: brand "Ab" and store
     * "Cd" give "AbCd…", which "bC" matches.
     */
    private void search(String text) {
        text = text.trim();
        if (mAllData == null) {
            mAllData = new ArrayList<>();
        }
        if (!text.equals("")) {
            // 搜索为当前列表中的店铺
            // Search the stores of the current list
            List<Object> newLst = new ArrayList<Object>();
            for (Object obj : mAllData) {
                // The cast is valid because mAllData only ever holds stores, as assigned in store
                // mode.
                StoreDetailInfo branch = (StoreDetailInfo) obj;
                //搜索范围(品牌名、店铺名、城市、地址)
                // Search scope (brand name, store name, city, address)
                String content = branch.getBrandName() + branch.getStoreName() + branch.getCity() + branch.getStoreAddress();
                if (content.toLowerCase().contains(text.toLowerCase())) {
                    newLst.add(obj);
                }
            }
            // A query with no matches leaves the adapter showing whatever it showed before.
            if (newLst.size() > 0) {
                mAdapter.setmData(newLst);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            flushListView(mAllData);
        }
    }

    /**
     * Recounts focus first so the "all" button starts in the right state, then creates a fresh
     * adapter with this activity as its context and wires the row and selection listeners.
     */
    public void setData(List<Object> objectList) {
        canSelect(objectList);
        mAdapter = new VMChooseStoreAdapter(VMChooseStoreActivity.this, objectList, isShowCity
                , isShowAddress);
        mXListView.setAdapter(mAdapter);
        mXListView.setOnItemClickListener((parent, v, position, id) -> {
            Object obj = mAdapter.getItem(position);
            // A store row opens ListActivity with a follow record copied from the store, including
            // every blueprint as a ShopMap. A domain row drills into that domain in organization
            // mode and re-enables the previous button.
            if (obj.getClass() == StoreDetailInfo.class) {
                StoreDetailInfo store = (StoreDetailInfo) mAdapter.getItem(position);
                VisualDisplayFollowStore follow = new VisualDisplayFollowStore();
                follow.setStoreId(store.getStoreId());
                follow.setBrandName(store.getBrandName());
                follow.setStoreName(store.getStoreName());
                follow.setBitmap(store.getBitMap());
                if (store.getBlueprints() != null && store.getBlueprints().length > 0) {
                    ShopMap[] shopMaps = new ShopMap[store.getBlueprints().length];
                    for (int i = 0; i < store.getBlueprints().length; i++) {
                        ShopMap shopMap = new ShopMap();
                        shopMap.setStoreId(store.getBlueprints()[i].getStoreId());
                        shopMap.setId(store.getBlueprints()[i].getId());
                        shopMap.setName(store.getBlueprints()[i].getName());
                        shopMap.setUrl(store.getBlueprints()[i].getUrl());
                        shopMaps[i] = shopMap;
                    }
                    follow.setShopMaps(shopMaps);
                }

                Intent intent = new Intent(VMChooseStoreActivity.this, ListActivity.class);
                intent.putExtra("data", follow);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right_200ms,R.anim.remain);
            } else {
                Domain domain = (Domain) mAdapter.getItem(position);
                refreshList(false, domain);
                mImgPrevious.setClickable(true);
                mImgPrevious.setImageResource(R.drawable.icon_cont_beforetriangle);
            }
        });
        mAdapter.setOnSelectChangeListener(new VMChooseStoreAdapter.OnSelectChangeListener() {
            @Override
            public void onSelectListener(boolean select) {
                // A true value flips the mode. A false value only rewrites the label from the
                // current mode: "select all" while isSelectAll is true, "cancel all" otherwise.
                if (select) {
                    isSelectAll = !isSelectAll;
                } else {
                    if (isSelectAll) {
                        mClickTextAll.setText(R.string.choose_select_all_store);
                    } else {
                        mClickTextAll.setText(R.string.choose_cancel_all_store);
                    }
                }
            }

            @Override
            public void canSelect(VMSelectEnum select) {
                // SELECT_ALL means every row is selected, so the next action cancels; CANCEL_ALL
                // and any other value both reset to select mode.
                if (select == VMSelectEnum.SELECT_ALL) {
                    mClickTextAll.setText(R.string.choose_cancel_all_store);
                    isSelectAll = false;
                } else if (select == VMSelectEnum.CANCEL_ALL) {
                    mClickTextAll.setText(R.string.choose_select_all_store);
                    isSelectAll = true;
                } else {
                    mClickTextAll.setText(R.string.choose_select_all_store);
                    isSelectAll = true;
                }
            }
        });
    }

    /**
     * Does nothing until an adapter exists.
     */
    private void flushListView(List<Object> objectList) {
        if (mAdapter != null) {
            mAdapter.setmData(objectList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each tag is as wide as its measured name plus 15dp, and tapping it moves the list to that
     * domain in organization mode.
     */
    private List<View> makeView(List<Domain> domainList) {
        List<View> viewList = new LinkedList<View>();
        for (final Domain domain : domainList) {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            View view = getLayoutInflater().inflate(R.layout.domain_tag, null);
            TextView txt = (TextView) view.findViewById(R.id.domain_tag_txt_name);
            txt.setText(domain.getDomainName());
            param.width = WidgetController.getWidth(txt) + PxAndDip.dipTopx(this, 15.0F);
            view.setLayoutParams(param);
            view.setOnClickListener(v -> refreshList(false, domain));
            viewList.add(view);
        }
        return viewList;
    }

    /**
     * Tags that fit inside mIntDomainTagTotal are placed left to right. Example: widths 100, 80
     * and 120 with a 400px budget give left margins 0, 100 and 180.
     */
    private void addDomainTag(List<Domain> domainList) {
        List<View> viewList = makeView(domainList);
        int total = 0;
        for (View view : viewList) {
            total += view.getLayoutParams().width;
        }
        int width = 0;
        if (total < mIntDomainTagTotal) {// all tags fit: lay them out from left to right
            mRelalayoutDomainTag.removeAllViews();
            for (View view : viewList) {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams();
                param.setMargins(width, 0, 0, 0);
                view.setLayoutParams(param);
                mRelalayoutDomainTag.addView(view);
                width += view.getLayoutParams().width;
            }
        } else {
            // too wide: first tag on the left, the others overlap from the right
            mRelalayoutDomainTag.removeAllViews();
            // In the overflow case the space left between the first and last tags is shared out in
            // equal steps over the middle tags, so those tags overlap.
            int temp1 = mIntDomainTagTotal - viewList.get(viewList.size() - 1).getLayoutParams().width - viewList.get(0).getLayoutParams().width;
            int temp2 = viewList.size() > 2 ? temp1 / (viewList.size() - 2) : 0;
            width = 0;
            // The loop runs last to first. The last tag is pinned right with margin 0, each middle
            // tag is pushed left by one more step, and the first is pinned left. Example: a 300px
            // budget and widths 100, 150, 150, 100 give a step of 50 and right margins 0, 100 and
            // 150.
            for (int i = viewList.size() - 1; i >= 0; i--) {
                View view = viewList.get(i);
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams();
                if (i == (0)) {
                    param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    param.setMargins(0, 0, width, 0);
                }
                view.setLayoutParams(param);
                mRelalayoutDomainTag.addView(view);
                if (i == (viewList.size() - 1)) {
                    width += view.getLayoutParams().width;
                } else {
                    width += temp2;
                }
            }
        }
        // Greys out the previous button when the path is a single domain.
        initPreviousLevelStatus();
    }

    /**
     * Get the top of the organizational structure, located in the top
     *
     * @param domainTree parameter for getting from the server
     */
    private Domain getRootDomain(Domain[] domainTree) {
        // Returns the first domain with a null or empty parent id, or null when none has one.
        Domain domain = null;
        for (Domain d : domainTree) {
            if (d.getParentDomainId() == null || d.getParentDomainId().equals("")) {
                domain = d;
                break;
            }
        }
        return domain;
    }

    /**
     * Builds the path of domains from the topmost ancestor down to the current domain.
     *
     * @param currentDomain current location sensors organizational structure object.
     */
    private List<Domain> getDomainList(Domain currentDomain, Domain[] domainTree) {
        // Walks up from the current domain, prepending each parent found in the tree. It stops at
        // a null parent id or when no domain has the wanted id. Example: City→East→Root(null)
        // gives [Root, East, City].
        boolean found;
        LinkedList<Domain> domainList = new LinkedList<Domain>();
        domainList.addFirst(currentDomain);
        do {
            found = false;
            if (domainList.get(0).getParentDomainId() == null) {
                break;
            }
            for (Domain domain : domainTree) {
                if (domainList.get(0).getParentDomainId().equals(domain.getDomainId())) {
                    domainList.addFirst(domain);
                    found = true;
                    break;
                }
            }
        } while (found);
        return domainList;
    }

    private List<Object> getDataList(boolean isStoreList, StoreDetailInfo[] storeTree, Domain[] domainTree,
                                     Domain domain) {
        LinkedList<Object> objectList = new LinkedList<Object>();
        // Store mode includes every store whose domainNo starts with the domain's domainNo, so
        // stores in all descendant domains are included.
        if (isStoreList) {
            for (StoreDetailInfo branch : storeTree) {
                if (branch.getDomainNo() != null && branch.getDomainNo().startsWith(domain.getDomainNo())) {
                    if (mIsFocusAdm) {
                        if (branch.getIsOwn() == 1) {
                            objectList.add(branch);
                        }
                    } else {
                        objectList.add(branch);
                    }
                }
            }
        } else {
            // Organization mode lists child domains first, keeping one only when the recursive
            // store-mode call finds at least one store under it. Stores whose parentDomainId is
            // this domain follow.
            for (Domain domainModel : domainTree) {
                if (domainModel.getParentDomainId() != null
                        && domainModel.getParentDomainId().equals(domain.getDomainId())) {
                    List<Object> objectList2 = getDataList(true, mStoreDetailInfos, mDomainTree, domainModel);
                    if (objectList2.size() > 0) {
                        objectList.add(domainModel);
                    }
                }
            }
            for (StoreDetailInfo store : storeTree) {
                if (store.getParentDomainId() != null && store.getParentDomainId().equals(domain.getDomainId())) {
                    // When mIsFocusAdm is true, only stores with getIsOwn() equal to 1 are added,
                    // in both modes.
                    if (mIsFocusAdm) {
                        if (store.getIsOwn() == 1) {
                            objectList.add(store);
                        }
                    } else {
                        objectList.add(store);
                    }
                }
            }
        }
        return objectList;
    }

    /**
     * Sets the current domain, rebuilds the path and its tags, then replaces the adapter data.
     * Only store mode also replaces mAllData, so a later search keeps filtering the last flat
     * list.
     */
    private void refreshList(boolean isBranchList, Domain domain) {
        mDomainCurrent = domain;
        // refresh tag position
        mDomainList = getDomainList(mDomainCurrent, mDomainTree);
        addDomainTag(mDomainList);
        // Refresh the listView
        List<Object> objectList = getDataList(isBranchList, mStoreDetailInfos, mDomainTree, mDomainCurrent);

        for (Object obj : objectList) {
            if (obj.getClass().equals(StoreDetailInfo.class)) {
                StoreDetailInfo sdi = (StoreDetailInfo) obj;
                sdi.setPinyin(PingYinUtil.converterToFirstSpell(sdi.getStoreName()));
            } else {
                Domain dm = (Domain) obj;
                dm.setPinyin(PingYinUtil.converterToFirstSpell(dm.getDomainName()));
            }
        }
        if (mAdapter == null) {
            mAdapter = new VMChooseStoreAdapter(getApplicationContext(), null, isShowCity
                    , isShowAddress);
        }
        canSelect(objectList);
        mAdapter.setmData(objectList);
        if (isBranchList) {
            mAllData = objectList;
            search("");
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The button switches to "cancel all" only when every shown store is focused and there is at
     * least one. Example: 3 stores with all 3 focused make isSelectAll false. With no stores the
     * button is disabled and grey.
     */
    private void canSelect(List<Object> objectList) {
        calculationCount(objectList);
        //Judgment Select all/cancel all
        if (countSelect == countStore && countSelect != 0) {
            isSelectAll = false;
            mClickTextAll.setText(getString(R.string.choose_cancel_all_store));
        } else {
            isSelectAll = true;
            mClickTextAll.setText(getString(R.string.choose_select_all_store));
        }
        //All stores are Cancel All/Select all
        if (countStore == 0) {
            mClickTextAll.setEnabled(false);
            mClickTextAll.setTextColor(ContextCompat.getColor(this, R.color.gray_afa));
        } else {
            mClickTextAll.setEnabled(true);
            mClickTextAll.setTextColor(ContextCompat.getColor(this, R.color.green_96AA14));
        }
    }

    /**
     * Only entries of exactly the StoreDetailInfo class are counted; domain rows do not affect any
     * of the three totals.
     */
    private void calculationCount(List<Object> objectList) {
        countStore = 0;
        countSelect = 0;
        countCancel = 0;
        for (Object obj : objectList) {
            if (obj.getClass().equals(StoreDetailInfo.class)) {
                StoreDetailInfo store = (StoreDetailInfo) obj;
                if (store.isFocus()) {
                    countSelect++;
                } else {
                    countCancel++;
                }
                countStore++;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the exit transition right after the default back handling finishes the activity.
        overridePendingTransition(R.anim.enter_from_0_during_200, R.anim.exit_from_100_during_200);
    }

    /**
     * This only disables the button; drilling into a domain row is what enables it again.
     */
    private void initPreviousLevelStatus() {
        // 当上一级没有的时候，置灰不可点击
        // When the top level without touch
        if (mDomainList != null && mDomainList.size() <= 1) {
            mImgPrevious.setImageResource(R.drawable.icon_cont_aftertriangle);
            mImgPrevious.setClickable(false);
        }
    }

    /**
     * Receives the field display settings. For "DistrictName" and "StoreAddress", status 0 shows
     * the column, status 1 hides it, and other values keep the current flag. The store list is
     * requested only after a code 0 message whose JSON parses to a non-null list.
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
            if (activity == null) {
                return;
            }
            if (msg.what == 0) {
                String jsonString = (String) msg.getData().get("Data");
                models = new Gson().fromJson(jsonString, new TypeToken<List<FiledSettingModel>>() {
                }.getType());
                if (models != null) {
                    for (FiledSettingModel filedSettingModel : models) {
                        String fieldName = filedSettingModel.getFieldName();
                        if ("DistrictName".equals(fieldName)) {
                            if (filedSettingModel.getShowStatus() == 0) {
                                isShowCity = true;
                            } else if (filedSettingModel.getShowStatus() == 1) {
                                isShowCity = false;
                            }
                        } else if ("StoreAddress".equals(fieldName)) {
                            if (filedSettingModel.getShowStatus() == 0) {
                                isShowAddress = true;
                            } else if (filedSettingModel.getShowStatus() == 1) {
                                isShowAddress = false;
                            }
                        }
                    }
                    Control.getControl().getStoreService().getStoreListByNet(getApplicationContext(), mHandlerStoreList,
                            SituationType.Situation_NotAssign);
                }
            }
        }
    }
}
