/*
 * Shows a maintenance category picker: a header row with a common-categories button and a search
 * button, a list of first-level categories below it, and a right-hand area that shows either
 * second-level categories or the common/search list. initData loads the category tree from
 * MaintenanceService and builds the three adapters. It keeps only those common categories whose
 * ids appear two levels below a first-level entry. Clicking a header button or a first-level row
 * decides which right-hand list is visible and restyles the two header buttons as selected or
 * unselected. Search text reaches search() through mHandlerSearch, and search() scans the same
 * depth of the tree.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNCategory;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.mnt.adapter.MaintainFirstCatAdapter;
import com.zenvovio.retailplus.mnt.adapter.MaintainOftenCatAdapter;
import com.zenvovio.retailplus.mnt.adapter.MaintainSecondCatAdapter;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.XListView.XListView;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;
import com.syrevel.widget.Searchbar;

import java.util.ArrayList;
import java.util.List;

public class MaintainFragment extends Fragment implements ActivityInterface {
    //Fragment实体
    private View mViewRoot;
    //第一级分类列表Head
    private View mViewFirstCatHead;
    //控件声明
    private XListView mLvFirstCat;//分类
    /**
     * Shows the subcategories of whichever first-level row is selected; it stays hidden while the
     * common or search view is active.
     */
    ListView mLvSecondCat;//二级分类
    /**
     * One list serves two modes through a single adapter: the filtered common categories, or the
     * results of search().
     */
    ListView mLvOftenCat;//常用分类
    Searchbar mSearchbar;//搜索框
    TextView mTvNoneChosenMaintain;//没有可维护分类提示
    TextView mTvNoneMatchCategory;//无匹配分类提示
    RelativeLayout mRlFirstLvHeadSearch;
    RelativeLayout mRlFirstLvHeadOften;
    TextView mTvFirstLvHeadOften;
    TextView mTvFirstLvHeadSearch;
    ImageView mIvFirstLvHeadOften;
    ImageView mIvFirstLvHeadSearch;
    //适配器声明
    private MaintainSecondCatAdapter mMaintainSecondCatAdapter;//二级分类列表适配器
    /**
     * Built from mFirstMTNCategorys, and the selection loops take their bound from its count while
     * indexing into that list, so the adapter and the list must keep the same length.
     */
    MaintainFirstCatAdapter mMaintainFirstCatAdapter;//第一级分类列表适配器
    MaintainOftenCatAdapter mMaintainOftenCatAdapter;//常用分类列表适配器

    //第一级维护分类数据对象
    List<MTNCategory> mFirstMTNCategorys = new ArrayList<>();
    //常用分类数据
    List<MTNCategory> mOftenCategories = new ArrayList<>();
    //搜索数据
    private List<MTNCategory> mSearchInfos = new ArrayList<>();

    /**
     * Read once in initData, only for the language preference that sets the header text size.
     */
    private SharedPreferences sharedPreferences;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; findView then looks up the list, search and
        // hint views inside this root.
        mViewRoot = inflater.inflate(R.layout.mnt_frag_maintain, container, false);

        // The order matters: initData needs the views found here, and addAction's listeners use
        // the adapters that initData creates.
        findView();
        initData();
        addAction();

        return mViewRoot;
    }

    @Override
    public void findView() {
        // The header is inflated with no parent so it can be added to the first-level list as a
        // header view; its buttons, labels and icons are looked up on the header, not on the root.
        mViewFirstCatHead = LayoutInflater.from(getActivity()).inflate(R.layout.mnt_act_categoryselect_lv_firsthead, null);

        mLvFirstCat = mViewRoot.findViewById(R.id.mnt_frag_categoryselect_lv_first);
        mLvSecondCat = mViewRoot.findViewById(R.id.mnt_frag_categoryselect_lv_second_goods);
        mLvOftenCat = mViewRoot.findViewById(R.id.mnt_frag_categoryselect_lv_second_often);

        mSearchbar = mViewRoot.findViewById(R.id.mnt_frag_categoryselect_sb_search);
        mTvNoneChosenMaintain = mViewRoot.findViewById(R.id.mnt_frag_categoryselect_tv_none_choosed_maintain);
        mTvNoneMatchCategory = mViewRoot.findViewById(R.id.mnt_frag_categoryselect_tv_none_match_category);
        mRlFirstLvHeadSearch = mViewFirstCatHead.findViewById(R.id.mnt_act_categoryselect_rl_firsthead_iv_search);
        mRlFirstLvHeadOften = mViewFirstCatHead.findViewById(R.id.mnt_act_categoryselect_rl_firsthead_iv_often);
        mTvFirstLvHeadSearch = mViewFirstCatHead.findViewById(R.id.mnt_act_categoryselect_lv_firshead_tv_search);
        mTvFirstLvHeadOften = mViewFirstCatHead.findViewById(R.id.mnt_act_categoryselect_lv_firstitem_tv_often);
        mIvFirstLvHeadSearch = mViewFirstCatHead.findViewById(R.id.mnt_act_categoryselect_lv_firsthead_iv_search);
        mIvFirstLvHeadOften = mViewFirstCatHead.findViewById(R.id.mnt_act_categoryselect_lv_firsthead_iv_often);
    }

    @Override
    public void initData() {
        sharedPreferences = Tool.getSharedPreferences(getActivity());
        //根据语言设置字体大小
        String language = sharedPreferences.getString("language", "");
        // AUTO and any unrecognised or missing value fall back to the system locale: a "zh"
        // language gets 16f and anything else gets 12f. The explicit Chinese settings force 16f,
        // and each listed non-Chinese language forces 12f.
        switch (language) {
            case "AUTO":
                if (Tool.getSystemLocale().getLanguage().equals("zh")) {
                    //中文系统字体大小设置成16f
                    mTvFirstLvHeadOften.setTextSize(16f);
                } else {
                    //其他语言字体大小设置成12f
                    mTvFirstLvHeadOften.setTextSize(12f);
                }
                break;
            case "TRADITIONAL_CHINESE":
            case "CHINESE":
                mTvFirstLvHeadOften.setTextSize(16f);
                break;
            case "ENGLISH":
            case "JAPANESE":
            case "KOREA":
            case "GERMAN":
            case "FRENCH":
            case "SPANISH":
            case "PORTUGUESE":
                mTvFirstLvHeadOften.setTextSize(12f);
                break;
            default:
                if (Tool.getSystemLocale().getLanguage().equals("zh")) {
                    //中文系统字体大小设置成16f
                    mTvFirstLvHeadOften.setTextSize(16f);
                } else {
                    //其他语言字体大小设置成12f
                    mTvFirstLvHeadOften.setTextSize(12f);
                }
                break;
        }
        //取出服务执行
        MaintenanceService service = new MaintenanceService();
        // The same numeric argument is passed to getCommonUsedCategory below. The result goes
        // straight into the first-level adapter, and the null and empty cases are only told apart
        // at the check further down.
        mFirstMTNCategorys = service.getMTNCategoryList(getActivity(), 100002, null, 1);

        //初始化ListView内容--添加headerView
        mLvFirstCat.addHeaderView(mViewFirstCatHead);
        //ListView无上拉下拉
        mLvFirstCat.setPullLoadEnable(false);
        // Both pull gestures are turned off, so the list only ever shows the loaded tree.
        mLvFirstCat.setPullRefreshEnable(false);
        mMaintainFirstCatAdapter = new MaintainFirstCatAdapter(getActivity(), mFirstMTNCategorys);
        mLvFirstCat.setAdapter(mMaintainFirstCatAdapter);

        // With a non-empty tree, the second-level adapter starts with the first entry's
        // subcategories, but that list stays hidden until a first-level row is selected.
        if (mFirstMTNCategorys != null && mFirstMTNCategorys.size() > 0) {
            mMaintainSecondCatAdapter = new MaintainSecondCatAdapter(getActivity(), mFirstMTNCategorys.get(0).getSubCategories());
            mLvSecondCat.setAdapter(mMaintainSecondCatAdapter);
            List<MTNCategory> commonUsedCategory = new MaintenanceService().getCommonUsedCategory(getActivity(), 100002);
            if (commonUsedCategory != null && commonUsedCategory.size() > 0) {
                //只保留在第三级分类中存在的常用分类
                mOftenCategories.clear();
                // Each common category is compared against every third-level node. The labelled
                // continue stops at the first match, so each common entry is added at most once
                // and the service's order is kept. Example: if the common ids are [A, B], A sits
                // under the second first-level entry's first child and B is nowhere in the tree,
                // then mOftenCategories ends up as [A].
                nextCommon:
                for (MTNCategory mCommonUsedCategory : commonUsedCategory) {
                    String id = mCommonUsedCategory.getId();
                    for (MTNCategory mmMTNCategory : mFirstMTNCategorys) {
                        List<MTNCategory> secondCategories = mmMTNCategory.getSubCategories();
                        if (secondCategories != null && secondCategories.size() > 0) {
                            for (MTNCategory thirdSecondCategory : secondCategories) {
                                List<MTNCategory> thirdCategories = thirdSecondCategory.getSubCategories();
                                if (thirdCategories != null && thirdCategories.size() > 0) {
                                    for (MTNCategory mmMTNCategories : thirdCategories) {
                                        if (mmMTNCategories.getId().equals(id)) {
                                            mOftenCategories.add(mCommonUsedCategory);
                                            continue nextCommon;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {//常用分类数据为空
                // A fresh empty list is assigned here, and the adapter built just below holds this
                // one.
                mOftenCategories = new ArrayList<>();
            }
            mMaintainOftenCatAdapter = new MaintainOftenCatAdapter(getActivity(), mOftenCategories);
            mLvOftenCat.setAdapter(mMaintainOftenCatAdapter);
            mLvSecondCat.setVisibility(View.GONE);
            mSearchbar.clearEdttxt();
            mSearchbar.setVisibility(View.GONE);
            mSearchbar.setmHandler(mHandlerSearch);
            // When nothing common survives the filter, the empty hint is shown and the first real
            // row is selected: setFirstCatChange(2) maps position 2 to index 0. Otherwise the
            // common button is highlighted and the common list is shown.
            if (mOftenCategories.size() == 0) {
                mTvNoneChosenMaintain.setVisibility(View.VISIBLE);
                mLvOftenCat.setVisibility(View.GONE);
                //FirstCat默认选定第一行
                setFirstCatChange(2);
            } else {
                //第一级分类点击选中效果改变
                mRlFirstLvHeadOften.setBackgroundColor(Color.WHITE);
                mTvFirstLvHeadOften.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06919));
                mIvFirstLvHeadOften.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_smallorangeclock);
                mLvOftenCat.setVisibility(View.VISIBLE);
            }
        } else {
            // No second-level adapter exists in this branch. setFirstCatChange returns early on an
            // empty tree, so it never reaches that adapter.
            mMaintainOftenCatAdapter = new MaintainOftenCatAdapter(getActivity(), mOftenCategories);
            mLvOftenCat.setAdapter(mMaintainOftenCatAdapter);
            if (mOftenCategories.size() == 0) {
                mTvNoneChosenMaintain.setVisibility(View.VISIBLE);
                mLvOftenCat.setVisibility(View.GONE);
            }
            mLvOftenCat.setVisibility(View.VISIBLE);
            mLvSecondCat.setVisibility(View.GONE);
            mSearchbar.clearEdttxt();
            mSearchbar.setVisibility(View.GONE);
            mSearchbar.setmHandler(mHandlerSearch);
        }
    }

    @Override
    public void addAction() {
        //第一级分类--”搜索“按钮监听
        mRlFirstLvHeadSearch.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                // The adapter is emptied with an empty key, so the common entries are not shown in
                // search mode before any text is searched.
                mMaintainOftenCatAdapter.setmOftenCategories(new ArrayList<>(), "");
                //第一级分类点击选中效果改变
                mRlFirstLvHeadSearch.setBackgroundColor(Color.WHITE);
                mTvFirstLvHeadSearch.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06919));
                mIvFirstLvHeadSearch.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_smallorangesearch);
                //第一级分类点击未选中效果改变
                mRlFirstLvHeadOften.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_95));
                mTvFirstLvHeadOften.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_four));
                mIvFirstLvHeadOften.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_smallgrayclock);
                // Clears every first-level selection so that no row looks active while the search
                // view is showing.
                for (int i = 0; i < mMaintainFirstCatAdapter.getCount(); i++) {
                    mFirstMTNCategorys.get(i).setIsSelected(false);
                }
                mMaintainFirstCatAdapter.notifyDataSetChanged();
                //ListView更换
                mLvOftenCat.setVisibility(View.VISIBLE);
                mLvSecondCat.setVisibility(View.GONE);
                // The common list view is reused here to show search results once search() fills
                // it.
                mSearchbar.setVisibility(View.VISIBLE);
                //没有可维护产品提示TextView消失
                mTvNoneChosenMaintain.setVisibility(View.GONE);
            }
        });

        //第一级分类--”常用“按钮监听
        mRlFirstLvHeadOften.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                // Hands the filtered common list back to the shared adapter with an empty key,
                // which replaces any search results left from search mode.
                mMaintainOftenCatAdapter.setmOftenCategories(mOftenCategories, "");
                //第一级分类点击选中效果改变
                mRlFirstLvHeadOften.setBackgroundColor(Color.WHITE);
                mTvFirstLvHeadOften.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06919));
                mIvFirstLvHeadOften.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_smallorangeclock);
                //第一级分类点击未选中效果改变
                mRlFirstLvHeadSearch.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_95));
                mTvFirstLvHeadSearch.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_four));
                mIvFirstLvHeadSearch.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_smallgraysearch);
                for (int i = 0; i < mMaintainFirstCatAdapter.getCount(); i++)
                    mFirstMTNCategorys.get(i).setIsSelected(false);
                mMaintainFirstCatAdapter.notifyDataSetChanged();
                //ListView更换
                mLvOftenCat.setVisibility(View.VISIBLE);
                mLvSecondCat.setVisibility(View.GONE);
                //搜索框清空并隐藏
                mSearchbar.clearEdttxt();
                mSearchbar.setVisibility(View.GONE);
                //常用分类
                mTvNoneMatchCategory.setVisibility(View.GONE);
                mMaintainOftenCatAdapter.notifyDataSetChanged();
                // The empty hint and the list are mutually exclusive, and which one shows depends
                // on whether the filter kept any common categories.
                if (mOftenCategories.size() == 0) {
                    mTvNoneChosenMaintain.setVisibility(View.VISIBLE);
                    mLvOftenCat.setVisibility(View.GONE);
                } else {
                    mTvNoneChosenMaintain.setVisibility(View.GONE);
                    mLvOftenCat.setVisibility(View.VISIBLE);
                }
            }
        });
        //第一级分类列表项监听
        mLvFirstCat.setOnItemClickListener((parent, view, position, id) -> {
            // The raw list position is passed on; setFirstCatChange subtracts the two leading
            // positions to get an index.
            setFirstCatChange(position);
        });

    }

    //搜索相关
    @SuppressLint("HandlerLeak")
    private Handler mHandlerSearch = new Handler() {
        // This handler is given to the search bar in initData. Message 1 runs a search with the
        // text stored under "search", and message 2 clears the results.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //执行搜索
                case 1:
                    // The keyboard is hidden only when the fragment is attached and some view has
                    // focus, because the window token is taken from the focused view.
                    if (MaintainFragment.this.getActivity() != null && MaintainFragment.this.getActivity().getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) MaintainFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(MaintainFragment.this.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    Bundle data = msg.getData();
                    String string = data.getString("search");
                    search(string);
                    break;
                //清空搜索
                case 2:
                    // Clearing is the same as searching with an empty key: the results are emptied
                    // and the no-match hint is hidden.
                    search("");
                    break;

            }
        }
    };

    /**
     * 模糊查询
     *
     * @param key
     */
    private void search(String key) {
//          初始化准备
        mSearchInfos.clear();
        // Only categories two levels below a first-level entry are matched, the same depth used by
        // the common-category filter. The match is a case-insensitive substring test: the key
        // "Belt" becomes "belt" and matches a full name of "Drive Belt", which becomes "drive
        // belt".
        if (!key.equals("")) {
            for (MTNCategory mFirstMTNCategory : mFirstMTNCategorys) {
                List<MTNCategory> secondCategories = mFirstMTNCategory.getSubCategories();
                if (secondCategories != null) {
                    for (MTNCategory thirdSecondCategory : secondCategories) {
                        List<MTNCategory> thirdCategories = thirdSecondCategory.getSubCategories();
                        if (thirdCategories != null) {
                            for (MTNCategory fourthCategory : thirdCategories) {
                                if (fourthCategory.getFullName().toLowerCase().contains(key.toLowerCase())) {
                                    mSearchInfos.add(fourthCategory);
                                }
                            }
                        }
                    }
                }
            }
            // The key goes to the adapter along with the results. The no-match hint shows only
            // when a non-empty key found nothing.
            mMaintainOftenCatAdapter.setmOftenCategories(mSearchInfos, key);
            if (mSearchInfos.size() == 0) {
                mTvNoneMatchCategory.setVisibility(View.VISIBLE);
            } else {
                mTvNoneMatchCategory.setVisibility(View.GONE);
            }
        } else {//搜索框为空
            // An empty search passes null as the key, whereas the header clicks pass an empty
            // string.
            mMaintainOftenCatAdapter.setmOftenCategories(new ArrayList<>(), null);
            mTvNoneMatchCategory.setVisibility(View.GONE);
        }
        // A single refresh covers both branches, since each one has already replaced the adapter's
        // list.
        mMaintainOftenCatAdapter.notifyDataSetChanged();
    }

    /**
     * 功能：第一级分类点击复用逻辑
     *
     * @param position
     */
    private void setFirstCatChange(int position) {
        // This guard also protects the second-level adapter, which initData creates only when the
        // tree is non-empty.
        if (mFirstMTNCategorys != null && mFirstMTNCategorys.size() != 0) {
            //第一级分类变更
            for (int i = 0; i < mMaintainFirstCatAdapter.getCount(); i++) {
                mFirstMTNCategorys.get(i).setIsSelected(false);
            }
            // The position is reduced by 2 to index mFirstMTNCategorys: position 2 selects index
            // 0, and position 5 selects index 3.
            mFirstMTNCategorys.get(position - 2).setIsSelected(true);
            mMaintainFirstCatAdapter.notifyDataSetChanged();
            //第二级分类列表变更
            //position减去headView
            mMaintainSecondCatAdapter.setmSecondMTNCategory(mFirstMTNCategorys.get(position - 2).getSubCategories());
            mMaintainSecondCatAdapter.notifyDataSetChanged();
            //第一级分类点击未选中效果改变
            mRlFirstLvHeadSearch.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_95));
            mTvFirstLvHeadSearch.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_four));
            mIvFirstLvHeadSearch.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_smallgraysearch);
            mRlFirstLvHeadOften.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_95));
            mTvFirstLvHeadOften.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_four));
            mIvFirstLvHeadOften.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_smallgrayclock);
            //搜索框隐藏，清空搜索
            mSearchbar.clearEdttxt();
            mSearchbar.setVisibility(View.GONE);
            //常用维护分类列表隐藏
            mLvOftenCat.setVisibility(View.GONE);
            //二级分类对象列表可见
            mLvSecondCat.setVisibility(View.VISIBLE);
            //没有可维护产品提示TextView消失
            mTvNoneChosenMaintain.setVisibility(View.GONE);
            //无匹配分类TextView隐藏
            mTvNoneMatchCategory.setVisibility(View.GONE);
        }
    }
}
