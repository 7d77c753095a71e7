/*
 * Search panel placed over a checklist patrol activity. It shows saved terms as tags and, on a
 * query, lists the host's checklist items whose titles contain it. The search bar is given
 * mHandler. Messages carrying a "search" string reach handleMessage, which hides the keyboard and
 * calls searchContent. History is kept newest first, capped at ten, and saved as JSON under the
 * SearchHistory key from the arguments. The adapter from the last search is kept so the public
 * searchContent overload can later update a shown row's score.
 */
package com.module.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.module.retail.bean.TemplateNewDetailBean;
import com.module.retail.patrol.CheckListPatrolActivity;
import com.module.retail.patrol.CheckListPatrolIListAdapter;
import com.module.retail.patrol.CheckListPatrolIListNewAdapter;
import com.module.retail.patrol.CheckListPatrolNewActivity;
import com.module.view.FlowLayout;
import com.zenvovio.retailplus.net.HandlerHolder;
import com.pelrinex.salesreport.base.BaseFragment;
import com.syrevel.bo.entitys.bvisiting.BVISITMARK;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.retailplus.R;
import com.syrevel.util.InputMethodUtil;
import com.syrevel.util.SearchHistory;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.widget.Searchbar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchHistoryFragment extends BaseFragment implements Handler.Callback, FlowAdapter.ItemClickListener {

    private List<String> mHistoryList;
    private RecyclerView recyclerView;
    private View close_search_view;
    private FlowLayout flow_view;
    /**
     * Built with this fragment, which implements Handler.Callback; it is handed to the search bar
     * in initListeners.
     */
    private HandlerHolder mHandler = new HandlerHolder(this);
    private Searchbar search_bar;
    private View history_ll;
    private ImageView clear_history_iv;
    /**
     * Last query received; every message overwrites it, even with null.
     */
    private String search;

    /**
     * Stays null until a search runs inside a recognised host activity. A new adapter replaces it
     * on each such search.
     */
    private BaseQuickAdapter adapter = null;
    private SearchHistory searchHistory;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_search_history;
    }

    @Override
    protected void initView(View viewById) {
        flow_view = (FlowLayout) viewById.findViewById(R.id.flow_view);
        close_search_view = viewById.findViewById(R.id.close_search_view);
        recyclerView = (RecyclerView) viewById.findViewById(R.id.recycler_view);
        search_bar = (Searchbar) viewById.findViewById(com.fenvofen.R.id.search_bar);
        history_ll = viewById.findViewById(R.id.history_ll);
        clear_history_iv = (ImageView) viewById.findViewById(R.id.clear_history_iv);
    }

    @Override
    protected void initValues() {
        // Requires arguments holding a SearchHistory under "search_history"; it selects which
        // saved list is loaded and written.
        SearchHistory searchHistory = (SearchHistory)
                getArguments().getSerializable("search_history");
        this.searchHistory = searchHistory;
        String search_history_list = SharedPreferencesUtil.getSearchHistory(searchHistory);
        if (search_history_list != null && !search_history_list.isEmpty()) {
            history_ll.setVisibility(View.VISIBLE);
            // Gson with a raw List reads the saved JSON array of strings back as a list of
            // Strings.
            mHistoryList = new Gson().fromJson(search_history_list, List.class);
            flow_view.setAdapter(new FlowAdapter(getActivity(), mHistoryList, this));
        } else
            history_ll.setVisibility(View.GONE);
        // Results stay hidden until a search finds a host with data.
        recyclerView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);//去除item更新动画
    }

    @Override
    protected void initListeners() {
        // Only the two patrol activities are asked to close the panel; under any other host this
        // button does nothing.
        close_search_view.setOnClickListener(view -> {
            //关闭搜索界面
            if (getActivity() instanceof CheckListPatrolActivity) {
                ((CheckListPatrolActivity) getActivity()).searchFragment(null);
            } else if (getActivity() instanceof CheckListPatrolNewActivity) {
                ((CheckListPatrolNewActivity) getActivity()).searchFragment(null);
            }
        });
        clear_history_iv.setOnClickListener(view -> {
            //清理历史数据，重置新的数据
            SharedPreferencesUtil.clearSearchHistory(searchHistory);
            // A fresh empty list replaces the old one, so later searches start a new history
            // instead of re-saving cleared terms.
            mHistoryList = new ArrayList<>();
            flow_view.setAdapter(new FlowAdapter(getActivity(), mHistoryList, SearchHistoryFragment.this));
        });

        search_bar.setmHandler(mHandler);

        //edittext监听内容，判断如果为空，恢复原界面
        search_bar.getmEdttxt().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the text hides the results and shows the history tags again.
                if (editable == null || editable.toString().length() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    flow_view.setAdapter(new FlowAdapter(getActivity(), mHistoryList, SearchHistoryFragment.this));
                    history_ll.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A detached fragment ignores the message.
        if (getActivity() == null)
            return false;
        Bundle bundle = msg.getData();
        search = bundle.getString("search");
        if (search != null) {
            // Hides the keyboard through the focused view's window, or force-hides it through the
            // search field when nothing has focus.
            if (getActivity().getCurrentFocus() != null) {
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).
                        hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                InputMethodUtil.forceHideInputMethod(getActivity(), search_bar.getmEdttxt());
            }
            searchContent(search);
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    //搜索显示文本数据
    private void searchContent(String search) {
        // Results are hidden first and shown again only when a host supplies items.
        recyclerView.setVisibility(View.GONE);
        List source = new ArrayList<>();
        // An empty query saves nothing and just shows the history again, if any exists.
        if (search == null || search.equals("")) {
            if (mHistoryList != null && mHistoryList.size() > 0) {
                flow_view.setAdapter(new FlowAdapter(getActivity(), mHistoryList, SearchHistoryFragment.this));
                history_ll.setVisibility(View.VISIBLE);
            }
        } else {
            if (mHistoryList == null) {
                mHistoryList = new ArrayList<>();
            }

            // Removes earlier copies so a repeated term moves to the front instead of appearing
            // twice. Example: ["b","a"] with query "a" becomes ["a","b"].
            for (Iterator<String> iterator = mHistoryList.iterator();
                 iterator.hasNext(); ) {
                if (iterator.next().equals(search)) {
                    iterator.remove();
                }
            }
            mHistoryList.add(0, search);
            // Each call adds one term after removing its duplicates, so one removal keeps a list
            // of ten at ten. The eleventh entry, at index 10 (the oldest), is dropped.
            if (mHistoryList.size() > 10) {
                mHistoryList.remove(10);
            }
            SharedPreferencesUtil.saveSearchHistory(searchHistory, new Gson().toJson(mHistoryList));
            // The host activity type decides both the adapter and where the items come from.
            List<BVisitData.BVisitCategory.BVisitItem> listData = null;
            if (getActivity() instanceof CheckListPatrolActivity) {
                adapter = new CheckListPatrolIListAdapter(new ArrayList<>());
                listData = ((CheckListPatrolActivity) getActivity()).getListData();
            } else if (getActivity() instanceof CheckListPatrolNewActivity) {
                adapter = new CheckListPatrolIListNewAdapter(new ArrayList<>(),
                        (CheckListPatrolNewActivity) getActivity());
                listData = ((CheckListPatrolNewActivity) getActivity()).getListData();
            }
            // Under any other host the query is still saved, and the history tags are shown
            // instead of results.
            if (listData != null && adapter != null) {
                //数据源
                for (BVisitData.BVisitCategory.BVisitItem mProductList : listData) {
                    // Matching is a case-sensitive substring test on the item title: "Door"
                    // matches "Front Door", but "door" does not.
                    if (mProductList.getStrItemTitle().contains(search)) {
                        source.add(mProductList);
                    }
                }
                history_ll.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(adapter);
                // The adapter is attached before its data is replaced, so the list shows the
                // filtered items at once.
                adapter.replaceData(source);
            } else {
                flow_view.setAdapter(new FlowAdapter(getActivity(), mHistoryList, SearchHistoryFragment.this));
                history_ll.setVisibility(View.VISIBLE);
            }
        }
    }

    //点击标签云获取文本信息
    @Override
    public void setItemClick(String text) {
        // Tapping a history tag puts its text into the search bar.
        search_bar.setEditTextSearch(text);
    }

    /**
     * Applies the score level at selectPosition to the result row at position. It sets the
     * selected level, the score, the maximum score and the pass mark, then redraws that row.
     */
    public void searchContent(int position, int selectPosition, List<TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean> list) {
        // Before any search inside a recognised host there are no results to update.
        if (adapter == null) {
            return;
        }
        List data = adapter.getData();

        for (int i = 0; i < list.size(); i++) {
            TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean
                    scoreLevelBean = list.get(selectPosition);
            ((BVisitData.BVisitCategory.BVisitItem) data.get(position))
                    .setNewSelectIndex(scoreLevelBean.getLevel() + "");
            // A minimum level clears the row's score, while maxScore still takes that level's
            // score.
            if (scoreLevelBean.isIsMinimum()) {
                ((BVisitData.BVisitCategory.BVisitItem) data.get(position)).setNewScore(null);
            } else {
                ((BVisitData.BVisitCategory.BVisitItem) data.get(position))
                        .setNewScore(scoreLevelBean.getScore() + "");
            }
            ((BVisitData.BVisitCategory.BVisitItem) data.get(position)).setMaxScore((float) scoreLevelBean.getScore());
            // A resultStatus of 1 marks the row YES and 2 marks it NO; any other value leaves it
            // EMPTY.
            if (scoreLevelBean.getResultStatus() == 1) {
                ((BVisitData.BVisitCategory.BVisitItem) data.get(position))
                        .setBvisitmark(BVISITMARK.BVISITMARK_YES);
            } else if (scoreLevelBean.getResultStatus() == 2) {
                ((BVisitData.BVisitCategory.BVisitItem) data.get(position))
                        .setBvisitmark(BVISITMARK.BVISITMARK_NO);
            } else {
                ((BVisitData.BVisitCategory.BVisitItem) data.get(position))
                        .setBvisitmark(BVISITMARK.BVISITMARK_EMPTY);
            }
            // Redraws only the changed row. Change animations were turned off in initValues, so
            // the update does not flash.
            adapter.notifyItemChanged(position);
        }
    }
}
