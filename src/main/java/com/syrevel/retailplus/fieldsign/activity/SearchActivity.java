/*
 * Lets the user search points of interest by keyword with the AMap PoiSearch service and returns
 * the chosen one to the caller. The Searchbar posts keyword messages to mHandlerSearch, which
 * calls search to start page 0 of a new query in the city passed as the cityCode extra. Results
 * arrive in onPoiSearched, are appended to mListPoiItem and are shown through SearchAdapter in the
 * XListView. Scrolling to the bottom calls onLoadMore for the next page, and mIsLoadMore guards
 * against repeat calls. Tapping a row returns RESULT_OK with that point's coordinates, title and
 * snippet, then finishes.
 */
package com.syrevel.retailplus.fieldsign.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.fieldsign.adapter.SearchAdapter;
import com.syrevel.widget.Searchbar;
import com.syrevel.widget.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends BaseActivity implements
        PoiSearch.OnPoiSearchListener, ActivityInterface,
        XListView.IXListViewListener {

    private SearchAdapter mAdapter;

    private Searchbar mSearchbar;

    private TextView mTvCancel, mTvNone;

    private XListView mXLv;

    private PoiSearch mPoiSearch;

    /**
     * Holds the latest query. onPoiSearched drops results whose query differs from it, and
     * onLoadMore advances its page number.
     */
    private PoiSearch.Query mQuery;

    /**
     * 当前页数
     */
    private int mIntCurrentPage;

    /**
     * 当前城市代码
     */
    private String mStrCityCode = "上海";

    /**
     * 存储查询得到的点数据
     */
    private List<PoiItem> mListPoiItem = new ArrayList<PoiItem>();

    /**
     * 是否正在加载更多
     */
    private boolean mIsLoadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes after super.onCreate but still before setContentView, which is where the feature
        // must be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fs_act_search);
        findView();
        initData();
        addAction();

        // Slides the screen in from the bottom. The overridden finish plays the matching exit
        // animation.
        overridePendingTransition(R.anim.in_frombottom_200ms, R.anim.remain);
    }

    @Override
    public void findView() {
        mTvCancel = (TextView) findViewById(R.id.fs_act_search_tv_cancel);
        mSearchbar = (Searchbar) findViewById(R.id.fs_act_search_searchbar);
        mXLv = (XListView) findViewById(R.id.fs_act_search_xlv);
        mTvNone = (TextView) findViewById(R.id.fs_act_search_tv_none);
    }

    @Override
    public void initData() {
        // Replaces the default city. getStringExtra yields null when the caller sends no cityCode.
        mStrCityCode = getIntent().getStringExtra("cityCode");

        // The search bar sends its keyword (what 1) and clear (what 2) messages to this handler.
        mSearchbar.setmHandler(mHandlerSearch);
        // Only load-more paging is used, so pull-to-refresh stays off and onRefresh is left empty.
        mXLv.setPullRefreshEnable(false);

        mSearchbar.getmEdttxt().setFocusable(true);
        mSearchbar.getmEdttxt().setFocusableInTouchMode(true);
        mSearchbar.getmEdttxt().requestFocus();
        // 主动弹出软键盘
        final Timer timer = new Timer();
        // Opens the keyboard once after 200 ms. The task cancels its own timer so the timer thread
        // does not keep running.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) mSearchbar
                        .getmEdttxt().getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mSearchbar.getmEdttxt(), 0);
            }
        }, 200);

    }

    @Override
    public void addAction() {
        // 返回按钮按下事件
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.this.finish();
            }
        });

        mXLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is not a result row, so row n maps to list index n-1. For example,
                // position 1 returns mListPoiItem.get(0). Positions past the end of the list are
                // ignored.
                if (position > 0 && position <= mListPoiItem.size()) {
                    Intent intent = new Intent();
                    intent.putExtra("latitude", mListPoiItem.get(position - 1)
                            .getLatLonPoint().getLatitude());
                    intent.putExtra("longitude", mListPoiItem.get(position - 1)
                            .getLatLonPoint().getLongitude());
                    intent.putExtra("title", mListPoiItem.get(position - 1)
                            .getTitle());
                    // The snippet goes under the key "spinet", and callers must read it under that
                    // exact name.
                    intent.putExtra("spinet", mListPoiItem.get(position - 1)
                            .getSnippet());
                    setResult(RESULT_OK, intent);
                    SearchActivity.this.finish();
                }

            }
        });

        // 滑动监听事件
        mXLv.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Loads more when the last visible position equals the adapter count. For example,
                // with a count of 20, first visible 5 and 16 visible, 5+16-1 = 20. mIsLoadMore
                // blocks further triggers until the page arrives.
                if (mAdapter != null) {
                    // 判断是否滚动到底部
                    if (firstVisibleItem + visibleItemCount - 1 == mAdapter.getCount() && !mIsLoadMore) {
                        // 加载更多数据
                        onLoadMore();
                    }
                }
            }
        });
    }


    /**
     * 搜索框关键字监听器
     */
    private Handler mHandlerSearch = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 1 hides the keyboard and then searches the keyword stored under "search".
            // Message 2 clears the results.
            switch (msg.what) {
                case 1:
                    if (getCurrentFocus() != null) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(getCurrentFocus()
                                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // 获得搜索关键字
                    String strSearch = msg.getData().getString("search");
                    search(strSearch);
                    break;

                case 2:
                    search("");
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish so the exit animation applies: the screen slides out to the
        // bottom while the one beneath stays still.
        overridePendingTransition(R.anim.remain, R.anim.out_from_bottom_200ms);
    }

    /**
     * 开始进行poi搜索
     */
    private void search(String keyWord) {
        // An empty keyword sends no request. It only clears the list and refreshes the adapter, if
        // one exists yet.
        if (keyWord.equals("")) {
            mListPoiItem.clear();
            // 尚未有搜索结果时没有适配器
            if (mAdapter != null) {
                mAdapter.setmListPoiItem(mListPoiItem);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mListPoiItem.clear();
            // Each new keyword restarts at page 0 with 20 items per page, and a fresh PoiSearch
            // replaces the previous one.
            mIntCurrentPage = 0;
            mQuery = new PoiSearch.Query(keyWord, "", mStrCityCode);
            mQuery.setPageSize(20);
            mQuery.setPageNum(mIntCurrentPage);
            mPoiSearch = new PoiSearch(this, mQuery);
            mPoiSearch.setOnPoiSearchListener(this);
            // Results arrive asynchronously in onPoiSearched.
            mPoiSearch.searchPOIAsyn();
        }
    }


    @Override
    public void onPoiItemSearched(PoiItem detail, int rcode) {
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rcode) {
        // Only rcode 0 is handled as success. Any other code leaves the list unchanged.
        if (rcode == 0) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                // Drops replies for a query other than the current one, so results from an earlier
                // keyword do not mix into the list.
                if (mQuery.equals(poiResult.getQuery())) {// 是否是同一条
                    // An empty first page shows the no-result text, while an empty later page
                    // simply adds nothing.
                    if (poiResult.getQuery().getPageNum() == 0
                            && (poiResult.getPois() == null || poiResult
                            .getPois().size() == 0)) {
                        mXLv.setVisibility(View.GONE);
                        mTvNone.setVisibility(View.VISIBLE);
                    } else {
                        if (mXLv.getVisibility() == View.GONE) {
                            mXLv.setVisibility(View.VISIBLE);
                            mTvNone.setVisibility(View.GONE);
                        }

                        for (PoiItem poiItem : poiResult.getPois()) {
                            mListPoiItem.add(poiItem);
                        }
                        // The adapter is created on the first non-empty result and reused for
                        // later pages and searches.
                        if (mAdapter == null) {
                            mAdapter = new SearchAdapter(this, mListPoiItem);
                            mXLv.setAdapter(mAdapter);
                        } else {
                            mAdapter.setmListPoiItem(mListPoiItem);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
        // Reset for every reply, including failures and dropped ones, so scrolling can request the
        // next page again.
        mIsLoadMore = false;

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // 将加载更多标志设为真
        mIsLoadMore = true;
        // Relies on an earlier non-empty search having set mQuery and mPoiSearch. The page moves
        // on, for example from 0 to 1, and the same query object is reused so the reply passes the
        // check in onPoiSearched.
        mIntCurrentPage++;
        mQuery.setPageNum(mIntCurrentPage);
        mPoiSearch.searchPOIAsyn();// 发送请求
    }

}
