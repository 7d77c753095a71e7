/*
 * Shows a store's prop catalogue as a three-level category tree. The user browses it by
 * first-level category or through three header tabs: search, commonly used props and new props. A
 * submit button counts bookmarked props that carry an apply count. The first onStart posts to
 * `handler`, whose refreshPropMsg prepares the lists and requests category data for the store held
 * by the hosting CategorySelectActivity. The response is turned into an MTNCategory tree by the
 * recursive categoryList, which also fills the flat `props` cache published through PropStoreInfo;
 * setPropInfo then builds the new-prop list against that tree. Search runs through mHandlerSearch,
 * and the submit label is recomputed on later starts, when the keyboard closes and on the
 * "RefreshSubmitMsg" EventBus event.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNCategory;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNProp;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNVendor;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.mnt.PropBookMarksInfo;
import com.zenvovio.retailplus.mnt.PropBookMarksUtil;
import com.zenvovio.retailplus.mnt.activity.CategorySelectActivity;
import com.zenvovio.retailplus.mnt.adapter.DisplayFirstCatAdapter;
import com.zenvovio.retailplus.mnt.adapter.DisplayOftenPropAdapter;
import com.zenvovio.retailplus.mnt.adapter.DisplaySecondCatAdapter;
import com.zenvovio.retailplus.mnt.bean.PropCategoryInfo;
import com.zenvovio.retailplus.mnt.bean.PropStoreInfo;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.util.SoftKeyBroadManager;
import com.zenvovio.widget.XListView.XListView;
import com.syrevel.bo.Control;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.R;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.Searchbar;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 展示
 */

public class DisplayFragment extends Fragment implements ActivityInterface {
    /**
     * Root of the inflated layout; findView looks up the lists, search bar, submit button and
     * progress bar from it, and addAction attaches the soft-keyboard manager to it.
     */
    private View mViewRoot;
    /**
     * First-level category list. Its click handler and the automatic click after loading both
     * treat positions 0 and 1 as non-category rows, so position 2 holds the first category.
     */
    private XListView mLvFirstCat;
    /**
     * Second-level list; its adapter is rebuilt on each successful response and switched to the
     * subcategories of whichever first-level category is clicked.
     */
    private ListView mLvSecondCat;
    /**
     * One RecyclerView serves the search, common and new tabs: each tab swaps the data in
     * mDisplayOftenCatAdapter instead of using a view of its own. refreshPropMsg gives it a
     * two-column grid.
     */
    private RecyclerView mLvOftenCat;
    /**
     * Visible only on the search tab; its queries reach mHandlerSearch only after setmHandler is
     * called in the response handler.
     */
    private Searchbar mSearchbar;
    /**
     * Empty-state text for the common and new tabs; after loading, its text is set to the
     * no-apply-record string.
     */
    private TextView mTvNoneChoosedMaintain;
    /**
     * Shown only when a non-empty search finds nothing; the common, new and category clicks all
     * hide it.
     */
    private TextView mTvNoneMatchCategory;
    //一级Listview的headView
    private View mViewFirstHead;
    /**
     * The three header rows (search, common, new) act as tabs: the selected one gets a white
     * background, blue text and a blue icon, and the other two get a light grey background, grey
     * text and a grey icon.
     */
    private RelativeLayout mRlFirstLvHeadSearch;
    private RelativeLayout mRlFirstLvHeadOften;
    private TextView mTvFirstLvHeadSearch;
    private TextView mTvFirstLvHeadOften;
    private ImageView mIvFirstLvHeadSearch;
    private ImageView mIvFirstLvHeadOften;
    /**
     * Header row for the new tab; setPropInfo hides it when no new prop survives filtering.
     */
    private RelativeLayout mRlFirstLvHeadNew;
    private TextView mTvFirstLvHeadNew;
    private ImageView mIvFirstLvHeadNew;
    /**
     * Created only on the success path of getPropCategoryInfo; onStart, the keyboard listener and
     * refreshSubmitMsg check it for null before redrawing.
     */
    private DisplayOftenPropAdapter mDisplayOftenCatAdapter;
    /**
     * Commonly used props, kept only when their category id matches a third-level category of the
     * current tree; the common tab shows this list.
     */
    private List<MTNProp> mOftenCategories = new ArrayList<>();
    //新物品
    private List<MTNProp> mNewProps = new ArrayList<>();
    /**
     * Refilled on each search with the matching props and handed to the grid adapter as the
     * result; cleared first even when the query is empty.
     */
    private List mSearchInfos = new ArrayList();
    //提交申领单
    private TextView submit_apply_tv;
    //是否刷新物品基础信息
    private boolean isRefreshPropMsg = false;

    /**
     * Raw category tree from the last response; categoryList converts it into
     * mFirstPropCategories.
     */
    private List<PropCategoryInfo.CategoryListBean> categoryList;
    /**
     * Read by categoryList while it recurses: each leaf category scans the whole list for props
     * whose C3Id equals the leaf's id, so this field must be assigned before categoryList runs.
     */
    private List<PropCategoryInfo.PropInfoListBean> propList;
    /**
     * Raw new props from the response; setPropInfo matches them against the tree.
     */
    private List<PropCategoryInfo.PropInfoListBean> newPropList;
    /**
     * Made visible by the first onStart and hidden once the request succeeds or fails.
     */
    private ProgressBar progress_bar;
    private DisplayFirstCatAdapter mDisplayFirstCatAdapter;
    private DisplaySecondCatAdapter mDisplaySecondCatAdapter;
    // 缓存物品信息
    private List<MTNProp> props = new ArrayList<>();
    /**
     * Roots of the tree built from enabled categories; null until the first successful response.
     * Tab clicks, category clicks and search all iterate it.
     */
    private List<MTNCategory> mFirstPropCategories;


    /**
     * Inflates without attaching to the container, then looks up views, registers for events and
     * sets listeners, in that order; addAction needs the views that findView assigns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mViewRoot = inflater.inflate(R.layout.mnt_frag_prop,container,false);
        findView();
        initData();
        addAction();

        return mViewRoot;
    }

    @Override
    public void findView() {
        // The head view is inflated on its own with no parent. refreshPropMsg adds it to the
        // first-level list as a header, so its tab rows are looked up from it and not from the
        // root.
        mViewFirstHead = LayoutInflater.from(getActivity()).inflate(R.layout.mnt_act_categoryselect_lv_firsthead, null);

        mLvFirstCat = mViewRoot.findViewById(R.id.mnt_frag_categoryselect_lv_first);
        mLvSecondCat = mViewRoot.findViewById(R.id.mnt_frag_categoryselect_lv_second_goods);
        mLvOftenCat = mViewRoot.findViewById(R.id.mnt_frag_categoryselect_lv_second_often);
        mSearchbar = mViewRoot.findViewById(R.id.mnt_frag_categoryselect_sb_search);
        mTvNoneChoosedMaintain = mViewRoot.findViewById(R.id.mnt_frag_categoryselect_tv_none_choosed_maintain);
        mTvNoneMatchCategory = mViewRoot.findViewById(R.id.mnt_frag_categoryselect_tv_none_match_category);

        mRlFirstLvHeadSearch = mViewFirstHead.findViewById(R.id.mnt_act_categoryselect_rl_firsthead_iv_search);
        mRlFirstLvHeadOften = mViewFirstHead.findViewById(R.id.mnt_act_categoryselect_rl_firsthead_iv_often);
        mTvFirstLvHeadSearch = mViewFirstHead.findViewById(R.id.mnt_act_categoryselect_lv_firshead_tv_search);
        mTvFirstLvHeadOften = mViewFirstHead.findViewById(R.id.mnt_act_categoryselect_lv_firstitem_tv_often);
        mIvFirstLvHeadSearch = mViewFirstHead.findViewById(R.id.mnt_act_categoryselect_lv_firsthead_iv_search);
        mIvFirstLvHeadOften = mViewFirstHead.findViewById(R.id.mnt_act_categoryselect_lv_firsthead_iv_often);
        mRlFirstLvHeadNew = mViewFirstHead.findViewById(R.id.mnt_act_categoryselect_rl_firsthead_iv_new);
        mTvFirstLvHeadNew = mViewFirstHead.findViewById(R.id.mnt_act_categoryselect_lv_firstitem_tv_new);
        mIvFirstLvHeadNew = mViewFirstHead.findViewById(R.id.mnt_act_categoryselect_lv_firsthead_iv_new);

        submit_apply_tv = mViewRoot.findViewById(R.id.submit_apply_tv);

        progress_bar = mViewRoot.findViewById(R.id.progress_bar);
    }

    /**
     * Only registers this fragment with EventBus, so refreshSubmitMsg receives events tagged
     * "RefreshSubmitMsg"; onDestroy removes the registration.
     */
    @Override
    public void initData() {
        //注册EventBus事件总线
        EventBus.getDefault().register(this);

    }

    /**
     * The registration is removed in onDestroy, not when the view is destroyed, so events are
     * delivered for the whole life of the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The first start defers loading through `handler`, so refreshPropMsg runs on a later
     * main-thread turn after onStart has returned. Later starts only recompute the submit label
     * and redraw the grid, so bookmark counts changed elsewhere are reflected.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!isRefreshPropMsg) {
            //更新物品基础数据
            submit_apply_tv.setEnabled(false);
            progress_bar.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(0);
            isRefreshPropMsg = true;
        } else {
            setSubmitView();
        }

        if (mDisplayOftenCatAdapter != null) {
            mDisplayOftenCatAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Builds the search result from the cached props. For each third-level category, it takes the
     * props in PropStoreInfo with that category id whose expiry is absent or still ahead. Each
     * gets a label: the lower-cased full category path, "/" and the prop name. Props whose label
     * contains the query, ignoring case, are kept. Example: path "Office/Paper/A4", prop "Sheet
     * Pack" and query "PAPER/a4/sheet" give "office/paper/a4/sheet pack" after lower-casing, which
     * contains "paper/a4/sheet", so the prop matches.
     */
    private void search(String searchContext) {
        // Returns without touching the result when the host activity or its store is missing; the
        // cast assumes the host is a CategorySelectActivity.
        if(getActivity() == null || ((CategorySelectActivity) getActivity()).getmStoreVO() == null)
            return;

        // Cleared up front so both branches start from an empty result.
        mSearchInfos.clear();

        if (!searchContext.equals("")) {

            // Walks exactly three levels (first, second, third), so props attached to a leaf at
            // any other depth are never found by search.
            for (MTNCategory mtnCategory1 : mFirstPropCategories) {
                if (mtnCategory1.getSubCategories() != null) {
                    for (MTNCategory mtnCategory2 : mtnCategory1.getSubCategories()) {
                        if (mtnCategory2.getSubCategories() != null) {
                            for (MTNCategory mtnCategory3 : mtnCategory2.getSubCategories()) {
                                // The prop cache is rescanned once per third-level category, so
                                // the work grows with categories times props.
                                List<MTNProp> oldProps = PropStoreInfo.getProps();
                                List<MTNProp> mtnProps = new ArrayList<>();
                                Date now = new Date();
                                for (MTNProp prop : oldProps) {
                                    if (prop.getCategory().getId().equals(mtnCategory3.getId())) {
                                        // A prop without an expiry date always passes the date
                                        // filter.
                                        if (prop.getExpiredDate() == null) {
                                            mtnProps.add(prop);
                                            continue;
                                        }
                                        // Expiry strings are parsed as yyyy-MM-dd HH:mm:ss.
                                        // categoryList has already turned a midnight time into
                                        // 23:59:59, so a prop that expires on a given day stays
                                        // searchable until the end of that day.
                                        Date date = DateUtil.StringToDate(prop.getExpiredDate(), "yyyy-MM-dd HH:mm:ss");
                                        // Strictly later than now: a prop whose expiry equals the
                                        // current millisecond is dropped.
                                        if ((date.getTime() - now.getTime()) > 0) {
                                            mtnProps.add(prop);
                                        }
                                    }
                                }
                                if (mtnProps != null && mtnProps.size() > 0) {
                                    for (MTNProp mtnProp : mtnProps) {
                                        String itemType = mtnCategory3.getFullName().toLowerCase() + "/" + mtnProp.getName();
                                        // Sets the category on every prop of this category,
                                        // matched or not, so the cached prop objects are changed
                                        // by each search.
                                        mtnProp.setMtnCategory(mtnCategory3);
                                        if (itemType.toLowerCase().contains(searchContext.toLowerCase())) {//不区分大小写
                                            mtnProp.setItemType(itemType);
                                            mSearchInfos.add(mtnProp);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Both the query and the result list go to the adapter; the empty-query branch passes
            // null and an empty list, so the grid is emptied.
            mDisplayOftenCatAdapter.setmOftenCategories(searchContext);
            mDisplayOftenCatAdapter.setNewData(mSearchInfos);

            // An empty result shows the no-match text; any match hides it.
            if (mSearchInfos.size() == 0) {
                mTvNoneMatchCategory.setVisibility(View.VISIBLE);
            } else {
                mTvNoneMatchCategory.setVisibility(View.GONE);
            }
        } else {
            mDisplayOftenCatAdapter.setmOftenCategories(null);
            mDisplayOftenCatAdapter.setNewData(new ArrayList<>());
            mTvNoneMatchCategory.setVisibility(View.GONE);
        }
    }
    /**
     * Receives search requests from the Searchbar once setmHandler has been given this handler. A
     * `what` of 1 carries the query under the "search" key; a `what` of 2 clears the search. Other
     * values are ignored.
     */
    private Handler mHandlerSearch = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if(getActivity()!=null){
                        //隐藏键盘
                        if (getActivity().getCurrentFocus() != null) {
                            // The keyboard is hidden only when some view has focus, because the
                            // window token is taken from that view.
                            InputMethodManager manager = ((InputMethodManager)
                                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
                            manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager
                                    .HIDE_NOT_ALWAYS);
                        }
                        Bundle bundle = msg.getData();
                        String searchContext = bundle.getString("search");
                        search(searchContext);
                    }
                    break;
                case 2:
                    // Clearing does not check for a host here; search itself returns early when
                    // the activity or its store is missing.
                    search("");
                    break;
            }
        }
    };

    /**
     * Wires the three header tabs, the first-level list, the submit button and the keyboard
     * listener. Each tab click clears the selection flag of every first-level category and
     * repaints that list, restyles the header so only the clicked tab is highlighted, and points
     * the shared grid at the tab's own data.
     */
    @Override
    public void addAction() {
        // Search tab: starts from an empty grid and shows the search bar; unlike the other tabs it
        // leaves the bar's text as it was.
        mRlFirstLvHeadSearch.setOnClickListener(view -> {
            mDisplayOftenCatAdapter.setmOftenCategories("");
            mDisplayOftenCatAdapter.setNewData(new ArrayList<>());
            mRlFirstLvHeadSearch.setBackgroundColor(Color.WHITE);
            mTvFirstLvHeadSearch.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
            mIvFirstLvHeadSearch.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_smallbluesearch);

            mRlFirstLvHeadOften.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_95));
            mTvFirstLvHeadOften.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_four));
            mIvFirstLvHeadOften.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_smallgrayclock);

            mRlFirstLvHeadNew.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_95));
            mTvFirstLvHeadNew.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_four));
            mIvFirstLvHeadNew.setImageResource(com.syrevel.rpsdk.R.drawable.button_new_prop_gray);

            // The loop bound comes from the adapter but indexes mFirstPropCategories; the two
            // agree because the adapter is built from that same list.
            for (int i = 0; i < mDisplayFirstCatAdapter.getCount(); i++) {
                mFirstPropCategories.get(i).setIsSelected(false);
            }
            mDisplayFirstCatAdapter.notifyDataSetChanged();

            mLvOftenCat.setVisibility(View.VISIBLE);
            mLvSecondCat.setVisibility(View.GONE);
            mSearchbar.setVisibility(View.VISIBLE);
            mTvNoneChoosedMaintain.setVisibility(View.GONE);

        });
        // Common tab: shows mOftenCategories, clears and hides the search bar, and shows the
        // empty-state text instead of the grid when there are no common props.
        mRlFirstLvHeadOften.setOnClickListener(
                view -> {
                    mDisplayOftenCatAdapter.setmOftenCategories("");
                    mDisplayOftenCatAdapter.setNewData(mOftenCategories);

                    mRlFirstLvHeadOften.setBackgroundColor(Color.WHITE);
                    mTvFirstLvHeadOften.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                    mIvFirstLvHeadOften.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_smallblueclock);

                    mRlFirstLvHeadSearch.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_95));
                    mTvFirstLvHeadSearch.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_four));
                    mIvFirstLvHeadSearch.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_smallgraysearch);

                    mRlFirstLvHeadNew.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_95));
                    mTvFirstLvHeadNew.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_four));
                    mIvFirstLvHeadNew.setImageResource(com.syrevel.rpsdk.R.drawable.button_new_prop_gray);

                    for (int i = 0; i < mDisplayFirstCatAdapter.getCount(); i++) {
                        mFirstPropCategories.get(i).setIsSelected(false);
                    }
                    mDisplayFirstCatAdapter.notifyDataSetChanged();

                    mLvOftenCat.setVisibility(View.VISIBLE);
                    mLvSecondCat.setVisibility(View.GONE);
                    mSearchbar.clearEdttxt();
                    mSearchbar.setVisibility(View.GONE);
                    mTvNoneMatchCategory.setVisibility(View.GONE);
                    if (mOftenCategories.size() == 0) {
                        mTvNoneChoosedMaintain.setVisibility(View.VISIBLE);
                        mLvOftenCat.setVisibility(View.GONE);
                    } else {
                        mTvNoneChoosedMaintain.setVisibility(View.GONE);
                        mLvOftenCat.setVisibility(View.VISIBLE);
                    }
                }
        );
        // New tab: the same pattern as the common tab, but with mNewProps.
        mRlFirstLvHeadNew.setOnClickListener(
                view -> {
                    mDisplayOftenCatAdapter.setmOftenCategories("");
                    mDisplayOftenCatAdapter.setNewData(mNewProps);
                    mRlFirstLvHeadOften.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_95));
                    mTvFirstLvHeadOften.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_four));
                    mIvFirstLvHeadOften.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_smallgrayclock);

                    mRlFirstLvHeadSearch.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_95));
                    mTvFirstLvHeadSearch.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_four));
                    mIvFirstLvHeadSearch.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_smallgraysearch);

                    mRlFirstLvHeadNew.setBackgroundColor(Color.WHITE);
                    mTvFirstLvHeadNew.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                    mIvFirstLvHeadNew.setImageResource(com.syrevel.rpsdk.R.drawable.button_new_prop);

                    for (int i = 0; i < mDisplayFirstCatAdapter.getCount(); i++) {
                        mFirstPropCategories.get(i).setIsSelected(false);
                    }
                    mDisplayFirstCatAdapter.notifyDataSetChanged();

                    mLvOftenCat.setVisibility(View.VISIBLE);
                    mLvSecondCat.setVisibility(View.GONE);
                    mSearchbar.clearEdttxt();
                    mSearchbar.setVisibility(View.GONE);
                    mTvNoneMatchCategory.setVisibility(View.GONE);
                    if (mNewProps.size() == 0) {
                        mTvNoneChoosedMaintain.setVisibility(View.VISIBLE);
                        mLvOftenCat.setVisibility(View.GONE);
                    } else {
                        mTvNoneChoosedMaintain.setVisibility(View.GONE);
                        mLvOftenCat.setVisibility(View.VISIBLE);
                    }
                }
        );
        // A first-level click marks only the clicked category as selected and shows its
        // subcategories in the second-level list. It greys all three header tabs and hides the
        // grid, the search bar and both empty-state texts.
        mLvFirstCat.setOnItemClickListener((adapterView, view, i, l) -> {
            for (int j = 0; j < mDisplayFirstCatAdapter.getCount(); j++) {
                mFirstPropCategories.get(j).setIsSelected(false);
            }
            // Position i counts the two rows ahead of the categories, so i - 2 is the category
            // index: position 2 maps to index 0, position 5 to index 3.
            mFirstPropCategories.get(i - 2).setIsSelected(true);
            mDisplayFirstCatAdapter.notifyDataSetChanged();

            mDisplaySecondCatAdapter.setmSecondCategories(mFirstPropCategories.get(i - 2).getSubCategories());
            mDisplaySecondCatAdapter.notifyDataSetChanged();

            mRlFirstLvHeadSearch.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_95));
            mTvFirstLvHeadSearch.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_four));
            mIvFirstLvHeadSearch.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_smallgraysearch);

            mRlFirstLvHeadOften.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_95));
            mTvFirstLvHeadOften.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_four));
            mIvFirstLvHeadOften.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_smallgrayclock);

            mRlFirstLvHeadNew.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_95));
            mTvFirstLvHeadNew.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_four));
            mIvFirstLvHeadNew.setImageResource(com.syrevel.rpsdk.R.drawable.button_new_prop_gray);

            // The search text is cleared, so a later search starts from an empty bar.
            mSearchbar.clearEdttxt();
            mSearchbar.setVisibility(View.GONE);

            mLvOftenCat.setVisibility(View.GONE);
            mLvSecondCat.setVisibility(View.VISIBLE);

            mTvNoneChoosedMaintain.setVisibility(View.GONE);
            mTvNoneMatchCategory.setVisibility(View.GONE);
        });
        // Submission is handed to PropBookMarksUtil together with the host activity.
        submit_apply_tv.setOnClickListener(view -> {
            PropBookMarksUtil.submitApplyProp(getActivity());
        });
        // Only the close event does anything: redrawing the grid and recomputing the submit label
        // when the keyboard closes keeps both in step with the bookmark data.
        SoftKeyBroadManager.SoftKeyboardStateListener softKeyboardStateListener = new SoftKeyBroadManager.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyBoardHeight) {

            }

            @Override
            public void onSoftKeyboardClosed() {
                if(mDisplayOftenCatAdapter != null) {
                    mDisplayOftenCatAdapter.notifyDataSetChanged();
                }
                setSubmitView();
            }
        };
        //监听软键盘
        new SoftKeyBroadManager(mViewRoot).addSoftKeyboardStateListener(softKeyboardStateListener);
    }

    /**
     * Prepares the lists and starts the category request; it runs through `handler` on the first
     * start. It sets the two-column grid, updates the app language and sizes the common tab label,
     * then turns off pull-to-load and pull-to-refresh on the first-level list. Last, it attaches
     * the header view and requests categories for the host's store.
     */
    public void refreshPropMsg() {
        if(getActivity() == null) {
            return;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mLvOftenCat.setLayoutManager(gridLayoutManager);
        //先更新语言
        Tool.updateLanguage(getActivity());
        // An unset preference yields "" and so falls to the default branch, which goes by the
        // system locale.
        String language = getActivity().getSharedPreferences(SharedPreferencesUtil.sLanguage, Context.MODE_PRIVATE).getString("language", "");
        if (language != null) {
            // Both Chinese variants get 16sp and every other named language gets 12sp. Example:
            // "GERMAN" gives 12sp, and "AUTO" with a system language of "zh" gives 16sp.
            switch (language) {
                case "CHINESE":
                    mTvFirstLvHeadOften.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    break;
                case "TRADITIONAL_CHINESE":
                    mTvFirstLvHeadOften.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    break;
                case "ENGLISH":
                    mTvFirstLvHeadOften.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    break;
                case "GERMAN":
                    mTvFirstLvHeadOften.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    break;
                case "FRENCH":
                    mTvFirstLvHeadOften.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    break;
                case "PORTUGUESE":
                    mTvFirstLvHeadOften.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    break;
                case "SPANISH":
                    mTvFirstLvHeadOften.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    break;
                case "JAPANESE":
                    mTvFirstLvHeadOften.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    break;
                case "KOREA":
                    mTvFirstLvHeadOften.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    break;
                case "AUTO":
                default:
                    if (Tool.getSystemLocale().getLanguage().equals("zh")) {
                        mTvFirstLvHeadOften.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    } else {
                        mTvFirstLvHeadOften.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    }
                    break;
            }
        }
        // The first-level list is a plain list here, with neither pull gesture.
        mLvFirstCat.setPullLoadEnable(false);
        mLvFirstCat.setPullRefreshEnable(false);

        //先移除再添加headView，避免重复添加
        mLvFirstCat.removeHeaderView(mViewFirstHead);
        mLvFirstCat.addHeaderView(mViewFirstHead);

        {
            // When either null check fails the method ends without a request; on the first start
            // this leaves the progress bar showing and submit disabled.
            CategorySelectActivity activity = (CategorySelectActivity) getActivity();
            if(activity != null) {
                StoreVO storeVO = activity.getmStoreVO();
                if(storeVO != null) {
                    String storeId = storeVO.getStoreID();
                    getPropCategoryInfo(storeId);
                }
            }
        }

    }

    //监听提交申领单view显示与否
    public void setSubmitView() {
        // Counts bookmarked details with an apply count above zero; it does not add up the counts.
        // Details with counts 2, 0 and 5 give 2, so the label reads the save-form text plus "(2)"
        // and the button is enabled on the blue background. A null or empty bookmark list, or no
        // positive count, disables the button on the grey background with no number.
        List<MTNPropIssueDetail> booStoPropList = PropBookMarksInfo.getInstance().getPropList();
        int count = 0;
        if (booStoPropList != null && booStoPropList.size() != 0) {
            for (MTNPropIssueDetail detail : booStoPropList) {
                if (detail.getApplyCount() > 0) {
                    count++;
                }
            }
            if (count > 0) {
                submit_apply_tv.setEnabled(true);
                submit_apply_tv.setText(getString(com.syrevel.rpsdk.R.string.mnt_save_apply_form) + "(" + count + ")");
                submit_apply_tv.setBackgroundResource(com.syrevel.rpsdk.R.color.color_437EC7);
            } else {
                submit_apply_tv.setEnabled(false);
                submit_apply_tv.setText(getString(com.syrevel.rpsdk.R.string.mnt_save_apply_form));
                submit_apply_tv.setBackgroundResource(com.syrevel.rpsdk.R.color.color_c9c9c9);
            }
        } else {
            submit_apply_tv.setEnabled(false);
            submit_apply_tv.setText(getString(com.syrevel.rpsdk.R.string.mnt_save_apply_form));
            submit_apply_tv.setBackgroundResource(com.syrevel.rpsdk.R.color.color_c9c9c9);
        }
    }

    //刷新提交数量
    @Subscriber(tag = "RefreshSubmitMsg")
    private void refreshSubmitMsg(int code1) {
        // Called by EventBus for events tagged "RefreshSubmitMsg"; the event triggers a redraw of
        // the grid and of the submit label. The adapter is null until the first successful
        // response.
        if (mDisplayOftenCatAdapter != null) {
            mDisplayOftenCatAdapter.notifyDataSetChanged();
        }
        setSubmitView();
    }


    //获取物品表分类
    private void getPropCategoryInfo(String storeId) {
        // Requests the category tree, props and new props for the store asynchronously through
        // Retrofit; the callback then rebuilds every list view from the answer.
        RPlusHttpUtils.getInstance().createServiceFrom(RPlusApiService.class).getPropCategoryInfo(storeId)
                .enqueue(new RPlusCallBack<PropCategoryInfo>() {

                    @Override
                    public void onResponse(Call<PropCategoryInfo> call, Response<PropCategoryInfo> response) {
                        super.onResponse(call, response);
                        // The answer can arrive after the fragment has left its activity; it is then dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        // The spinner is hidden as soon as an answer arrives, before the status is
                        // checked. A non-200 status or an empty body leaves the lists unchanged
                        // and submit disabled.
                        progress_bar.setVisibility(View.GONE);
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                PropCategoryInfo propCategoryInfo = response.body();
                                categoryList = propCategoryInfo.getCategoryList();
                                propList = propCategoryInfo.getPropInfoList();
                                newPropList = propCategoryInfo.getNewPropInfoList();
                                // A fresh root list is built and `props` is cleared, so a repeated
                                // response replaces the tree and the cache instead of adding to
                                // them. categoryList must run before setPropInfo, which searches
                                // the new tree.
                                mFirstPropCategories = new ArrayList<>();
                                props.clear();
                                //过滤分类和物品
                                categoryList(categoryList, mFirstPropCategories, "");

                                //物品信息赋值
                                setPropInfo();

                                // The first-level adapter is replaced on every successful
                                // response.
                                mDisplayFirstCatAdapter = new DisplayFirstCatAdapter(getActivity(), mFirstPropCategories);

                                mLvFirstCat.setAdapter(mDisplayFirstCatAdapter);

                                //最近使用
                                {
                                    //初始化2级、3级分类
                                    if (mFirstPropCategories != null && mFirstPropCategories.size() > 0) {

                                        // Cleared in place so that common props from an earlier
                                        // answer do not remain; the else-branch below can still
                                        // replace it with a new empty list.
                                        if (mOftenCategories != null) {
                                            mOftenCategories.clear();
                                        } else {
                                            mOftenCategories = new ArrayList<>();
                                        }

                                        mDisplaySecondCatAdapter = new DisplaySecondCatAdapter(getActivity(), mFirstPropCategories.get(0).getSubCategories());
                                        mLvSecondCat.setAdapter(mDisplaySecondCatAdapter);

                                        //常用物品数据设置
                                        {
                                            CategorySelectActivity activity = (CategorySelectActivity) getActivity();
                                            if (activity != null) {
                                                StoreVO storeVO = activity.getmStoreVO();
                                                if (storeVO != null) {
                                                    String storeId = storeVO.getStoreID();

                                                    List<MTNProp> commonProps;
                                                    // Common props come from MaintenanceService with
                                                    // category type 100001, the same type categoryList
                                                    // stamps on every category, together with the
                                                    // owner's out-of-stock flag.
                                                    commonProps = new MaintenanceService().getCommonUsedProp(getActivity(), 100001, storeId, Control.getControl().getOwnerInfo().isOutOfStcokApplyProp());
                                                    if (commonProps != null && commonProps.size() > 0) {
                                                        // The labelled continue moves on to the next common
                                                        // prop after its first matching third-level
                                                        // category, so each common prop is added at most
                                                        // once. Props whose category is not in the enabled
                                                        // tree are dropped.
                                                        nextProp:
                                                        for (MTNProp commonProp : commonProps) {
                                                            String propCategoryId = commonProp.getCategory().getId();
                                                            for (MTNCategory firstPropCategory : mFirstPropCategories) {
                                                                List<MTNCategory> secondCats = firstPropCategory.getSubCategories();
                                                                if (secondCats != null && secondCats.size() > 0) {
                                                                    for (MTNCategory secondCat : secondCats) {
                                                                        List<MTNCategory> thirdCats = secondCat.getSubCategories();
                                                                        if (thirdCats != null && thirdCats.size() > 0) {
                                                                            for (MTNCategory thirdCat : thirdCats) {
                                                                                if (thirdCat.getId().equals(propCategoryId)) {
                                                                                    mOftenCategories.add(commonProp);
                                                                                    continue nextProp;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        mOftenCategories = new ArrayList<>();
                                                    }
                                                }
                                            }
                                        }

                                        // The grid adapter is created only after the common list
                                        // is complete and is given this fragment along with the
                                        // list.
                                        mDisplayOftenCatAdapter = new DisplayOftenPropAdapter(mOftenCategories, DisplayFragment.this);
                                        mLvOftenCat.setAdapter(mDisplayOftenCatAdapter);

                                        //切换按钮数据及样式设置
                                        if (mOftenCategories.size() != 0) {

                                            mRlFirstLvHeadOften.setBackgroundColor(Color.WHITE);
                                            mTvFirstLvHeadOften.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                            mIvFirstLvHeadOften.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_smallblueclock);

                                            mRlFirstLvHeadSearch.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_95));
                                            mTvFirstLvHeadSearch.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_four));
                                            mIvFirstLvHeadSearch.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_smallgraysearch);

                                            mRlFirstLvHeadNew.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_95));
                                            mTvFirstLvHeadNew.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_four));
                                            mIvFirstLvHeadNew.setImageResource(com.syrevel.rpsdk.R.drawable.button_new_prop_gray);
                                        } else {
                                            // Without common props, the first category is opened
                                            // instead. The click on position 2 is posted, so it
                                            // runs on a later main-thread turn after the list has
                                            // laid out its new adapter, and it goes through the
                                            // same listener as a user click.
                                            new android.os.Handler().post(new Runnable() {
                                                public void run() {
                                                    mLvFirstCat.performItemClick(
                                                            mLvFirstCat.getChildAt(2),
                                                            2,
                                                            mLvFirstCat.getAdapter().getItemId(2));
                                                }
                                            });
                                        }
                                        //常用物品界面ui设置
                                        mTvNoneChoosedMaintain.setText(com.syrevel.rpsdk.R.string.mnt_no_apply_recode);
                                        // With no common props the empty-state text is shown here;
                                        // the posted first-category click then hides it and shows
                                        // the second-level list.
                                        if (mOftenCategories.size() == 0) {
                                            mTvNoneChoosedMaintain.setVisibility(View.VISIBLE);
                                            mLvOftenCat.setVisibility(View.GONE);
                                        }
                                        mLvOftenCat.setVisibility(View.VISIBLE);
                                        mLvSecondCat.setVisibility(View.GONE);
                                        mSearchbar.clearEdttxt();
                                        mSearchbar.setVisibility(View.GONE);
                                        // Search queries reach mHandlerSearch only after this
                                        // call, so searching needs a successful response first.
                                        mSearchbar.setmHandler(mHandlerSearch);

                                    } else { //常用界面，无数据时
                                        // With no enabled first-level category the grid still gets
                                        // an adapter over mOftenCategories; the empty-state text
                                        // and the search handler are set only when that list is
                                        // empty.
                                        mDisplayOftenCatAdapter = new DisplayOftenPropAdapter(mOftenCategories, DisplayFragment.this);
                                        mLvOftenCat.setAdapter(mDisplayOftenCatAdapter);
                                        if (mOftenCategories.size() == 0) {
                                            mTvNoneChoosedMaintain.setVisibility(View.VISIBLE);
                                            mLvOftenCat.setVisibility(View.GONE);
                                            mLvOftenCat.setVisibility(View.VISIBLE);
                                            mLvSecondCat.setVisibility(View.GONE);
                                            mSearchbar.clearEdttxt();
                                            mSearchbar.setVisibility(View.GONE);
                                            mSearchbar.setmHandler(mHandlerSearch);
                                        }
                                    }

                                    //刷新提交视图
                                    setSubmitView();
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PropCategoryInfo> call, Throwable t) {
                        // On a network failure only the spinner is hidden: the lists stay empty
                        // and submit stays disabled, and since isRefreshPropMsg is already true,
                        // later starts do not fetch again.
                        super.onFailure(call, t);
                        progress_bar.setVisibility(View.GONE);
                    }
                });
    }

    //过滤分类和物品
    private void categoryList(List<PropCategoryInfo.CategoryListBean> categoryList, List<MTNCategory> list, String parentFullName) {
        // Recursively turns response beans into MTNCategory nodes appended to `list`, skipping a
        // disabled category together with its whole subtree. A node's full name joins its
        // ancestors' names with "/", e.g. "Office", then "Office/Paper", then "Office/Paper/A4". A
        // node with children recurses into a fresh subcategory list. A node without children takes
        // from propList every prop whose C3Id equals its id and that passes the stock rule, and
        // adds it to `props`. A null or empty input adds nothing.
        if (list != null && categoryList != null && categoryList.size() > 0) {
            for (PropCategoryInfo.CategoryListBean categoryListBean : categoryList) {
                if (categoryListBean.isIsEnable()) {
                    MTNCategory mtnCategory = new MTNCategory();
                    // Every node gets category type 100001, the type also passed when the common
                    // props are loaded.
                    mtnCategory.setCategoryType(100001);
                    mtnCategory.setId(categoryListBean.getCategoryId());
                    mtnCategory.setParentId(categoryListBean.getParentId());
                    mtnCategory.setRepairProblemCategoryId("");
                    mtnCategory.setName(categoryListBean.getCategory());
                    // An empty parent name marks a root, so a root's full name is just its own
                    // name.
                    String fullName = parentFullName.equals("") ? categoryListBean.getCategory() : parentFullName + "/" + categoryListBean.getCategory();
                    mtnCategory.setFullName(fullName);
                    mtnCategory.setLevel(categoryListBean.getLevel());
                    mtnCategory.setThumbId(categoryListBean.getThumbfileid());

                    List<MTNCategory> subCategories = new ArrayList<>();
                    List<PropCategoryInfo.CategoryListBean> childrenList = categoryListBean.getChildrenList();
                    if (childrenList != null && childrenList.size() > 0) {
                        categoryList(childrenList, subCategories, mtnCategory.getFullName());
                        // Subcategories are set only when the bean has children, so a leaf node
                        // gets none from here.
                        mtnCategory.setSubCategories(subCategories);
                    } else {
                        if (propList != null && propList.size() > 0) {
                            for (PropCategoryInfo.PropInfoListBean propInfoListBean : propList) {
                                if (propInfoListBean.getC3Id().equals(categoryListBean.getCategoryId())) {
                                    MTNProp mtnProp = new MTNProp();
                                    mtnProp.setId(propInfoListBean.getPropId());
                                    mtnProp.setCode(propInfoListBean.getPropCode());
                                    mtnProp.setName(propInfoListBean.getPropName());
                                    mtnProp.setSpecification(propInfoListBean.getSpecification());
                                    mtnProp.setSize(propInfoListBean.getSize());
                                    mtnProp.setUnit(propInfoListBean.getUnit());
                                    mtnProp.setUnitPrice(propInfoListBean.getUnitPrice());

                                    String expiredDate = propInfoListBean.getExpiredDate();
                                    if (!TextUtils.isEmpty(expiredDate)) {
                                        // A midnight time becomes 23:59:59 on the same day, so the
                                        // expiry covers the whole day; any other time is kept as
                                        // it is.
                                        expiredDate = expiredDate.replace("00:00:00", "23:59:59");
                                        mtnProp.setExpiredDate(expiredDate);
                                    }

                                    mtnProp.setThumb(propInfoListBean.getThumbfileId());
                                    mtnProp.setRemark(propInfoListBean.getRemark());
                                    mtnProp.setLastApplyDate(propInfoListBean.getLastRequestDate());
                                    mtnProp.setCurrentStock(0);

                                    // A missing or non-numeric stock string falls back to 0 after
                                    // the stack trace is printed, which drops the prop when
                                    // out-of-stock applying is off.
                                    int effectiveStock = 0;
                                    try {
                                        effectiveStock = Integer.parseInt(propInfoListBean.getEffectiveStock());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    mtnProp.setEffectiveStock(effectiveStock);
                                    mtnProp.setSafeStock(propInfoListBean.getSafestock());
                                    // Both category fields point at the leaf node itself.
                                    mtnProp.setMtnCategory(mtnCategory);
                                    mtnProp.setCategory(mtnCategory);

                                    String vendorId = propInfoListBean.getDefaultVendorId();
                                    // A vendor object is attached only when a default vendor id is
                                    // present.
                                    if (!TextUtils.isEmpty(vendorId)) {
                                        MTNVendor vendor = new MTNVendor();
                                        vendor.setId(vendorId);
                                        vendor.setVendorName(propInfoListBean.getDefaultVendorName());
                                        mtnProp.setVendor(vendor);
                                    }
                                    // The owner setting picks the stock rule: when it is set every
                                    // matched prop is cached; otherwise only props with positive
                                    // effective stock are, so a stock of 0 or an unparsable value
                                    // drops the prop.
                                    if (Control.getControl().getOwnerInfo().isOutOfStcokApplyProp()) { //允许提交超出库存数量
                                        props.add(mtnProp);
                                    } else { //只能提交库存内数据
                                        if (mtnProp.getEffectiveStock() > 0)
                                            props.add(mtnProp);
                                    }
                                }
                            }
                            // Called after each leaf's scan with the same growing list, so
                            // PropStoreInfo holds every cached prop once the recursion finishes.
                            PropStoreInfo.setProps(props);
                        }
                    }
                    // Enabled nodes are appended after their subtree is built, in the order the
                    // response gives them.
                    list.add(mtnCategory);
                }
            }
        }
    }

    /**
     * Builds mNewProps from newPropList against the tree just built. Each bean is converted like a
     * leaf prop in categoryList, but only when its C3Id matches a third-level category. The
     * labelled continue stops at the first match, so each bean yields at most one prop. Beans
     * outside the enabled tree, or failing the stock rule, are dropped, and the new tab header is
     * shown only when the list is not empty.
     */
    private void setPropInfo() {
        mNewProps.clear();
        if (newPropList != null && mFirstPropCategories != null) {
            nextBean:
            for (PropCategoryInfo.PropInfoListBean propInfoListBean : newPropList) {
                for (MTNCategory firstPropCategory : mFirstPropCategories) {
                    List<MTNCategory> secondCats = firstPropCategory.getSubCategories();
                    if (secondCats != null && secondCats.size() > 0) {
                        for (MTNCategory secondCat : secondCats) {
                            List<MTNCategory> thirdCats = secondCat.getSubCategories();
                            if (thirdCats != null && thirdCats.size() > 0) {
                                for (MTNCategory thirdCat : thirdCats) {
                                    if (propInfoListBean.getC3Id().equals(thirdCat.getId())) {
                                        MTNProp mtnProp = new MTNProp();
                                        mtnProp.setId(propInfoListBean.getPropId());
                                        mtnProp.setCode(propInfoListBean.getPropCode());
                                        mtnProp.setName(propInfoListBean.getPropName());
                                        mtnProp.setSpecification(propInfoListBean.getSpecification());
                                        mtnProp.setSize(propInfoListBean.getSize());
                                        mtnProp.setUnit(propInfoListBean.getUnit());
                                        mtnProp.setUnitPrice(propInfoListBean.getUnitPrice());

                                        String expiredDate = propInfoListBean.getExpiredDate();
                                        if (!TextUtils.isEmpty(expiredDate)) {
                                            // The same end-of-day adjustment as for leaf props, so
                                            // new props expire at 23:59:59 instead of midnight.
                                            expiredDate = expiredDate.replace("00:00:00", "23:59:59");
                                            mtnProp.setExpiredDate(expiredDate);
                                        }

                                        mtnProp.setThumb(propInfoListBean.getThumbfileId());
                                        mtnProp.setRemark(propInfoListBean.getRemark());
                                        mtnProp.setLastApplyDate(propInfoListBean.getLastRequestDate());
                                        mtnProp.setCurrentStock(0);

                                        int effectiveStock = 0;
                                        try {
                                            effectiveStock = Integer.parseInt(propInfoListBean.getEffectiveStock());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        mtnProp.setEffectiveStock(effectiveStock);
                                        mtnProp.setSafeStock(propInfoListBean.getSafestock());
                                        // Both category fields point at the matched third-level
                                        // category, the same node search and the common-prop
                                        // filter compare against.
                                        mtnProp.setMtnCategory(thirdCat);
                                        mtnProp.setCategory(thirdCat);
                                        // The same stock rule as in categoryList: with
                                        // out-of-stock applying off, a stock of 0 or an unparsable
                                        // value keeps the bean out of the new tab.
                                        if (Control.getControl().getOwnerInfo().isOutOfStcokApplyProp()) { //允许提交超出库存数量
                                            mNewProps.add(mtnProp);
                                        } else { //只能提交库存内数据
                                            if (mtnProp.getEffectiveStock() > 0) {
                                                mNewProps.add(mtnProp);
                                            }
                                        }
                                        continue nextBean;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The new tab disappears whenever filtering leaves nothing, so the user can only open it
        // when it has props.
        if (mNewProps.size() > 0) {
            mRlFirstLvHeadNew.setVisibility(View.VISIBLE);
        } else {
            mRlFirstLvHeadNew.setVisibility(View.GONE);
        }
    }

    /**
     * Any message runs refreshPropMsg. onStart sends an empty message on the first start, so
     * loading happens after onStart has returned.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshPropMsg();
        }
    };

}
