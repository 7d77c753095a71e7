/*
 * Shows a paged, pull-to-refresh list of records fetched from a remote service, filtered by a
 * store or domain number, a status code and search text. onCreateView wires up the views, picks
 * the starting domain number and installs the refresh, load-more and click listeners. Every
 * trigger (resume, refresh, load-more, search message, store choice, status pick) adjusts the
 * shared PageIndex, Status, mDomainNO and searchContent fields and calls requestList. The response
 * callback rebuilds the status labels with their counts, sets the filter text, and replaces or
 * extends allList, which the adapter displays. The status popup needs those labels, so it cannot
 * open until at least one response has arrived.
 */
package com.syrevel.retailplus.incomplete.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovio.maintainsdk.constance.MTNInts;
import com.zenvovio.rpsdk.business.domain.service.DomainService;
import com.zenvovio.rpsdk.business.domain.vo.DomainVO;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.business.user.service.UserService;
import com.zenvovio.rpsdk.business.user.vo.Company;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.db.po.DomainPO;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.ChooseStore.ChooseStoreActivity;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.zenvovio.widget.popwindow.DataObject;
import com.zenvovio.widget.popwindow.EventsPopupWindow;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.incomplete.activity.IncompleteApplyActivity;
import com.syrevel.retailplus.incomplete.adapter.IncompleteUpAdapter;
import com.syrevel.retailplus.incomplete.model.IncompleteList;
import com.syrevel.retailplus.incomplete.model.IncompleteListBean;
import com.syrevel.retailplus.incomplete.view.IncompleteStateDialog;
import com.syrevel.widget.Searchbar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements ActivityInterface, whose findView, initData and addAction onCreateView calls in that
 * order, and acts as the click listener for the header views, dispatching on the view id.
 */
public class ExchangeListFragment extends Fragment implements ActivityInterface, View.OnClickListener {

    /**
     * 界面组件
     **/
    private ImageView mnt_act_main_iv_choose_store_down;
    /**
     * Shows the current selection's name: the store from the launch intent, the company name, or
     * the store or domain chosen in ChooseStoreActivity.
     */
    private TextView mnt_act_main_tv_choose_store;
    private RecyclerView recycler_view;
    /**
     * Placeholder shown in place of the RecyclerView whenever allList is empty; only one of the
     * two is visible at a time.
     */
    private View mnt_act_main_tv_no_match_apply;
    private SmartRefreshLayout refreshLayout;
    /**
     * Built over the allList instance itself, so every change to allList is followed by
     * adapter.replaceData with that same list.
     */
    private IncompleteUpAdapter adapter;
    /**
     * After a chooser result, only one of mStoreVO and mDomainVO is set, because each branch of
     * onActivityResult clears the other.
     */
    private StoreVO mStoreVO;


    /**
     * Filter bar, swapped with the search bar (mnt_act_main_rl_eventsearch) by the search and
     * cancel clicks so that one of the two is shown.
     */
    private View mnt_act_main_rl_eventfilter;
    private ImageView mnt_act_main_iv_tosearch;
    private TextView mTvEventFilter;
    private ImageView mIvEventFilter;
    private View mnt_act_main_rl_eventsearch;
    private TextView mnt_act_main_tv_canclesearch;
    /**
     * Given mHandlerSearch in initData; the search bar reports input to the fragment by posting
     * messages to that handler.
     */
    private Searchbar mSearchbar;
    private InputMethodManager inputManager;
    private View store_ll;

    private View mView;
    /**
     * Sent as StoreNo on every request; it comes from the intent's store info, the root domain, or
     * the chosen StoreVO or DomainVO.
     */
    private String mDomainNO;
    /**
     * Passed as objectId when opening the chooser; after a DomainVO choice it holds the domain id
     * rather than a store id.
     */
    private String mStoreId;
    private Company mCurrentCompany;
    private DomainVO mDomainVO;


    /**
     * One-based page number: any new query resets it to 1, load-more increments it, and a failed
     * or non-200 answer for a page above 1 decrements it again so the next load-more asks for the
     * same page.
     */
    private int PageIndex = 1;
    private int PageSize = 10;// 每页加载多少条
    /**
     * Also handed to EventsPopupWindow when it opens, and overwritten by the popup and dialog
     * listeners, which set it to 0, 1, 2, 3, 5, 6, 7 or 8 as well.
     */
    private int Status = -1;   // -1 全部, 100 正在处理, 101 处理结束
    /**
     * An empty string means no search filter; handler message 1 sets it and the cancel-search
     * click clears it.
     */
    private String searchContent = "";
    /**
     * Read from the "type" argument: 1 selects the orange theme, anything else the blue one; 2
     * selects setStatusClick2, anything else setStatusClick1; it is also sent with each request
     * and given to the adapter.
     */
    private int requestType;
    /**
     * These label builders stay null until the first successful response, which rebuilds all
     * twelve from string resources with "(count)" appended; showPopApplyStateList checks
     * all_applies for null to know whether they exist yet.
     */
    private StringBuilder all_applies;
    private StringBuilder dealing_applies;
    private StringBuilder finished_applies;
    private StringBuilder new_apply;
    private StringBuilder wait;
    private StringBuilder undetermined;
    private StringBuilder cancelled;
    private StringBuilder done;
    private StringBuilder success;
    private StringBuilder fail;
    private StringBuilder successSend;
    private StringBuilder failSend;
    /**
     * Per-status counts from the latest response body; only read inside the callback to fill the
     * label builders.
     */
    private List<IncompleteListBean.SourceCountListBean> sourceCountList;
    /**
     * One list instance for the fragment's life: it is cleared and refilled, never reassigned, so
     * the adapter keeps showing this same object.
     */
    private List<IncompleteListBean.DataBean> allList = new ArrayList<>();
    /**
     * Holds the latest progress dialog so dismissDialog can close it.
     */
    private CancelProgressFragment syncProgress;
    /**
     * Stores the string resource id of the last status choice, or -1 before any;
     * showPopApplyStateList switches on it to restore the filter text.
     */
    private int mPositionString = -1;
    /**
     * Row highlighted in the popup: 0 to 2 for the three main choices, 3 for any choice made in
     * the extra status dialog, -1 before any choice.
     */
    private int mIntPosition = -1;
    // 下次请求时是否显示加载框
    private boolean isShow = true;


    /**
     * Receives messages posted by mSearchbar: what 1 carries a Bundle with key "search" holding
     * the new text, what 2 re-requests with the text already stored; both restart at page 1.
     */
    private Handler mHandlerSearch = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Set before the switch, so even a message with an unhandled what value leaves the
            // fragment on page 1.
            PageIndex = 1;
            switch (msg.what) {
                case 1:
                    // Hides the keyboard only when the activity has a focused view with a window
                    // token; without that check the getWindowToken call could be reached with no
                    // focused view.
                    InputMethodManager systemService = (InputMethodManager) getActivity().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (systemService != null && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                        systemService.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    Bundle data = msg.getData();
                    searchContent = data.getString("search");
                    requestList(PageIndex, PageSize, Status, mDomainNO, searchContent);
                    break;
                case 2:
                    // Reuses searchContent as stored, so it repeats the current query from page 1
                    // without changing its text.
                    requestList(PageIndex, PageSize, Status, mDomainNO, searchContent);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching (false) because the fragment manager adds the returned view;
        // kept in mView so findView can look up children.
        mView = inflater.inflate(R.layout.fragment_exchangelist, container, false);
        // Order matters: findView fills the view fields that initData and addAction then use.
        findView();
        initData();
        addAction();
        return mView;
    }

    @Override
    public void findView() {
        /** 界面组件 **/
        mnt_act_main_iv_choose_store_down = (ImageView) mView.findViewById(R.id.mnt_act_main_iv_choose_store_down);
        mnt_act_main_tv_choose_store = (TextView) mView.findViewById(R.id.mnt_act_main_tv_choose_store);
        recycler_view = (RecyclerView) mView.findViewById(R.id.recycler_view);
        mnt_act_main_tv_no_match_apply = mView.findViewById(R.id.mnt_act_main_tv_no_match_apply);
        refreshLayout = mView.findViewById(R.id.refreshLayout);
        mnt_act_main_rl_eventfilter = mView.findViewById(R.id.mnt_act_main_rl_eventfilter);
        mnt_act_main_iv_tosearch = mView.findViewById(R.id.mnt_act_main_iv_tosearch);
        mTvEventFilter = mView.findViewById(R.id.mnt_act_main_tv_eventfilter);
        mIvEventFilter = mView.findViewById(R.id.mnt_act_main_iv_eventfilter);
        mnt_act_main_rl_eventsearch = mView.findViewById(R.id.mnt_act_main_rl_eventsearch);
        mnt_act_main_tv_canclesearch = mView.findViewById(R.id.mnt_act_main_tv_canclesearch);
        mSearchbar = mView.findViewById(R.id.mnt_act_main_sb_search);
        store_ll = mView.findViewById(R.id.store_ll);
    }

    @Override
    public void initData() {
        // Taken from the search field's context and used by the search and cancel clicks to show
        // and hide the keyboard.
        inputManager = (InputMethodManager) mSearchbar.getmEdttxt().getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Bundle.getInt returns 0 when "type" is absent, which gives the blue theme and the
        // setStatusClick1 list.
        requestType = getArguments().getInt("type");
        if (requestType == 1) {
            store_ll.setBackgroundResource(R.color.orange);
            mnt_act_main_iv_tosearch.setImageResource(R.drawable.icon_bm_search);
            mnt_act_main_tv_canclesearch.setTextColor(getResources().getColor(R.color.orange));
        } else {
            store_ll.setBackgroundResource(R.color.blue_3c85d9);
            mnt_act_main_iv_tosearch.setImageResource(R.drawable.icon_bm_search_blue);
            mnt_act_main_tv_canclesearch.setTextColor(getResources().getColor(R.color.blue_3c85d9));
        }

        // 获取当前登录的公司
        mCurrentCompany = new UserService().getCurrentCompany(getActivity());
        DomainService serDomain = new DomainService();
        // If the company has no root domain, neither branch below runs, so mDomainNO and the store
        // label stay unset until the user picks a store.
        DomainPO domainPO = serDomain.getRootDomain(getActivity(), mCurrentCompany.getId());
        if (domainPO != null) {
            // 启动 Intent 中带有门店信息时优先使用
            StoreDetailInfo stroeDetailInfo = (StoreDetailInfo) getActivity().getIntent()
                    .getSerializableExtra("stroeDetailInfo");
            // Store info in the launching intent wins over the root domain; only this branch sets
            // mStoreId, so the chooser opens with that store as objectId.
            if (stroeDetailInfo != null) {
                mDomainNO = stroeDetailInfo.getDomainNo();
                mnt_act_main_tv_choose_store.setText(stroeDetailInfo.getStoreName());
                mStoreId = stroeDetailInfo.getStoreId();
            } else {
                // Falls back to the company's root domain number and shows the company name;
                // mStoreId stays null here.
                mDomainNO = domainPO.getDomainNO();
                mnt_act_main_tv_choose_store.setText(mCurrentCompany.getName());
            }
        }
        /**设置列表布局**/
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(manager);
        adapter = new IncompleteUpAdapter(allList, requestType);
        recycler_view.setAdapter(adapter);
        // allList outlives the view, so when the view is recreated it may already hold rows; this
        // picks the matching view state before any request answers.
        if (allList.size() == 0) {
            mnt_act_main_tv_no_match_apply.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
        } else {
            mnt_act_main_tv_no_match_apply.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
        }
        mSearchbar.setmHandler(mHandlerSearch);
        /**设置刷新控件风格与监听器**/
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Pull-to-refresh restarts at page 1 but leaves isShow untouched, so normally no progress
        // dialog appears while the refresh header shows progress.
        refreshLayout.setOnRefreshListener(
                refreshlayout -> {
                    PageIndex = 1;
                    requestList(PageIndex, PageSize, Status, mDomainNO, searchContent);
                });
        // Load-more asks for the next page; the callback appends its rows, or rolls PageIndex back
        // by one if the request fails.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            PageIndex = PageIndex + 1;
            requestList(PageIndex, PageSize, Status, mDomainNO, searchContent);
        });
    }

    @Override
    public void addAction() {
        // Both the arrow and the store name open the chooser; the filter text and its arrow both
        // open the status popup.
        mnt_act_main_iv_choose_store_down.setOnClickListener(this);
        mnt_act_main_tv_choose_store.setOnClickListener(this);
        mTvEventFilter.setOnClickListener(this);
        mIvEventFilter.setOnClickListener(this);
        mnt_act_main_iv_tosearch.setOnClickListener(this);
        mnt_act_main_tv_canclesearch.setOnClickListener(this);
    }

    /**
     * Dispatches on the view id; paired ids share a branch by falling through from the first case
     * label to the second.
     */
    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**选择商店**/
            case R.id.mnt_act_main_iv_choose_store_down:  //向下的三角形代替 店铺名称选择 单击事件
            case R.id.mnt_act_main_tv_choose_store:
                // Opens the store chooser with request code 1; the choice comes back through
                // onActivityResult.
                Intent intent1 = new Intent(getActivity(), ChooseStoreActivity.class);
                intent1.putExtra("model", 2);
                intent1.putExtra("rightsType", 4);
                intent1.putExtra("objectId", mStoreId);
                startActivityForResult(intent1, 1);
                break;
            case R.id.mnt_act_main_iv_eventfilter:
            case R.id.mnt_act_main_tv_eventfilter:
                showPopApplyStateList();
                break;
            case R.id.mnt_act_main_iv_tosearch:
                // Entering search mode swaps the bars with animations, focuses the field and opens
                // the keyboard.
                mnt_act_main_rl_eventsearch.setVisibility(View.VISIBLE);
                mnt_act_main_rl_eventsearch.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_frombottom));
                mnt_act_main_rl_eventfilter.setVisibility(View.GONE);
                mnt_act_main_rl_eventfilter.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_fromtop));
                mSearchbar.getmEdttxt().setFocusable(true);
                mSearchbar.getmEdttxt().requestFocus();
                if (inputManager != null) {
                    inputManager.showSoftInput(mSearchbar.getmEdttxt(), 0);
                }
                // Empties the list and resets the page without sending a request, so the list
                // stays empty until the search bar posts a message to mHandlerSearch.
                allList.clear();
                PageIndex = 1;
                adapter.replaceData(allList);
                break;
            case R.id.mnt_act_main_tv_canclesearch:
                // Leaving search mode restores the filter bar, clears the field, hides the
                // keyboard, drops searchContent and reloads page 1 unfiltered.
                mnt_act_main_rl_eventfilter.setVisibility(View.VISIBLE);
                mnt_act_main_rl_eventfilter.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_fromtop));
                mnt_act_main_rl_eventsearch.setVisibility(View.GONE);
                mnt_act_main_rl_eventsearch.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_frombottom));
                mSearchbar.getmEdttxt().setText("");
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(mSearchbar.getWindowToken(), 0);
                }
                allList.clear();
                adapter.replaceData(allList);
                PageIndex = 1;
                searchContent = "";
                // isShow is not set here, so a progress dialog appears only if an earlier trigger
                // left it true.
                requestList(PageIndex, PageSize, Status, mDomainNO, searchContent);
                break;
            case R.id.mnt_act_main_tv_apply:  //申请
                Intent intentApply = new Intent(getActivity(), IncompleteApplyActivity.class);
                startActivity(intentApply);
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on result code 10 for request 1; the "object" extra is either a StoreVO or a
        // DomainVO, and each branch sets the label, mStoreId and mDomainNO.
        if (resultCode == 10 && requestCode == 1) {
            if (data.getSerializableExtra("object") instanceof StoreVO) {
                mStoreVO = (StoreVO) data.getSerializableExtra("object");
                mStoreId = mStoreVO.getStoreID();
                mnt_act_main_tv_choose_store.setText(mStoreVO.getStoreName());
                mDomainNO = mStoreVO.getDomainNo();
                mDomainVO = null;
            } else if (data.getSerializableExtra("object") instanceof DomainVO) {
                mDomainVO = (DomainVO) data.getSerializableExtra("object");
                mStoreId = mDomainVO.getDomainID();
                mDomainNO = mDomainVO.getDomainNO();
                mnt_act_main_tv_choose_store.setText(mDomainVO.getDomainName());
                mStoreVO = null;
            }
            // Reloads from page 1 for the new store or domain, keeping the current Status and
            // searchContent.
            PageIndex = 1;
            requestList(PageIndex, PageSize, Status, mDomainNO, searchContent);
        }
    }

    /**
     * Builds an IncompleteList from the arguments plus requestType, makes the call through
     * RPlusHttpUtils and enqueues it asynchronously. Inside the callback, Status is this method's
     * parameter captured at call time, while PageIndex is the field as it stands when the answer
     * arrives.
     */
    private void requestList(int pageIndex, int pageSize, int Status, String StoreNo, String SearchText) {
        // 缺陷 列表信息
        IncompleteList incompleteList = new IncompleteList(pageIndex, pageSize, Status, StoreNo, SearchText, requestType);
        Call<IncompleteListBean> call = RPlusHttpUtils.getInstance()
                .createPortFromIncomplete(RPlusApiService.class, Urls.mntHead)
                .defectPropList(incompleteList);
        // isShow is consumed by one request: the next request after a trigger that sets it shows
        // the dialog, and later refreshes and load-mores do not.
        if (isShow) {
            isShow = false;
            showDialog();
        }
        call.enqueue(new RPlusCallBack<IncompleteListBean>() {
            @Override
            public void onResponse(Call<IncompleteListBean> call, Response<IncompleteListBean> response) {
                super.onResponse(call, response);
                // The answer can arrive after the fragment has left its activity; it is then dropped.
                if (getActivity() == null) {
                    return;
                }
                // Only HTTP 200 is processed; any other code leaves the list unchanged apart from
                // rolling back a load-more page.
                if (response.code() == 200) {
                    IncompleteListBean incompleteListBean = response.body();
                    if (incompleteListBean != null) {
                        sourceCountList = incompleteListBean.getSourceCountList();
                        // 重新生成各状态的名称，后面追加对应数量
                        all_applies = new StringBuilder(getResources().getString(R.string.all_applies));
                        dealing_applies = new StringBuilder(getResources().getString(R.string.dealing_applies));
                        finished_applies = new StringBuilder(getResources().getString(R.string.finished_applies));
                        new_apply = new StringBuilder(getResources().getString(R.string.new_apply));
                        wait = new StringBuilder(getResources().getString(R.string.wait));
                        undetermined = new StringBuilder(getResources().getString(R.string.undetermined));
                        cancelled = new StringBuilder(getResources().getString(R.string.cancelled));
                        done = new StringBuilder(getResources().getString(R.string.Done));
                        success = new StringBuilder(getResources().getString(R.string.return_success));
                        fail = new StringBuilder(getResources().getString(R.string.return_fail));
                        successSend = new StringBuilder(getResources().getString(R.string.sendto_success));
                        failSend = new StringBuilder(getResources().getString(R.string.sendto_fail));
                        if (sourceCountList != null) {
                            // Each entry is matched against the MTNInts constants; an entry
                            // matching none is ignored, and two entries with the same status would
                            // both append their counts.
                            for (IncompleteListBean.SourceCountListBean bean : sourceCountList) {
                                if (bean.getStatus() == MTNInts.INCOMPLETE_ALL) {
                                    all_applies.append("(").append(bean.getSourceCount()).append(")");
                                } else if (bean.getStatus() == MTNInts.INCOMPLETE_ING) {
                                    dealing_applies.append("(").append(bean.getSourceCount()).append(")");
                                } else if (bean.getStatus() == MTNInts.INCOMPLETE_ED) {
                                    finished_applies.append("(").append(bean.getSourceCount()).append(")");
                                } else if (bean.getStatus() == MTNInts.INCOMPLETE_NEW) {
                                    new_apply.append("(").append(bean.getSourceCount()).append(")");
                                } else if (bean.getStatus() == MTNInts.INCOMPLETE_WAIT) {
                                    wait.append("(").append(bean.getSourceCount()).append(")");
                                } else if (bean.getStatus() == MTNInts.INCOMPLETE_PENDING) {
                                    undetermined.append("(").append(bean.getSourceCount()).append(")");
                                } else if (bean.getStatus() == MTNInts.INCOMPLETE_CANCEL) {
                                    cancelled.append("(").append(bean.getSourceCount()).append(")");
                                } else if (bean.getStatus() == MTNInts.INCOMPLETE_FINISH) {
                                    done.append("(").append(bean.getSourceCount()).append(")");
                                }else if (bean.getStatus() == MTNInts.INCOMPLETE_SUCCESS) {
                                    success.append("(").append(bean.getSourceCount()).append(")");
                                }else if (bean.getStatus() == MTNInts.INCOMPLETE_FAIL) {
                                    fail.append("(").append(bean.getSourceCount()).append(")");
                                }else if (bean.getStatus() == MTNInts.INCOMPLETE_SUCCESS_SEND) {
                                    successSend.append("(").append(bean.getSourceCount()).append(")");
                                }else if (bean.getStatus() == MTNInts.INCOMPLETE_FAIL_SEND) {
                                    failSend.append("(").append(bean.getSourceCount()).append(")");
                                }
                            }
                        }

                        // Shows the label for the status this request was made with; if that value
                        // matches none of the constants, the filter text stays as it was.
                        if (Status == MTNInts.INCOMPLETE_ALL) {
                            mTvEventFilter.setText(all_applies);
                        } else if (Status == MTNInts.INCOMPLETE_ING) {
                            mTvEventFilter.setText(dealing_applies);
                        } else if (Status == MTNInts.INCOMPLETE_ED) {
                            mTvEventFilter.setText(finished_applies);
                        } else if (Status == MTNInts.INCOMPLETE_NEW) {
                            mTvEventFilter.setText(new_apply);
                        } else if (Status == MTNInts.INCOMPLETE_WAIT) {
                            mTvEventFilter.setText(wait);
                        } else if (Status == MTNInts.INCOMPLETE_PENDING) {
                            mTvEventFilter.setText(undetermined);
                        } else if (Status == MTNInts.INCOMPLETE_CANCEL) {
                            mTvEventFilter.setText(cancelled);
                        } else if (Status == MTNInts.INCOMPLETE_FINISH) {
                            mTvEventFilter.setText(done);
                        } else if (Status == MTNInts.INCOMPLETE_SUCCESS) {
                            mTvEventFilter.setText(success);
                        } else if (Status == MTNInts.INCOMPLETE_FAIL) {
                            mTvEventFilter.setText(fail);
                        }else if (Status == MTNInts.INCOMPLETE_SUCCESS_SEND) {
                            mTvEventFilter.setText(successSend);
                        } else if (Status == MTNInts.INCOMPLETE_FAIL_SEND) {
                            mTvEventFilter.setText(failSend);
                        }
                        List<IncompleteListBean.DataBean> list = incompleteListBean.getData();
                        // Page 1 replaces the rows and later pages append: page 1 with 10 rows,
                        // then page 2 with 4 rows, leaves allList with 14.
                        if (PageIndex == 1) {
                            if (allList.size() > 0) {
                                allList.clear();
                            }
                        }
                        // A null or empty page adds nothing; on page 1 that leaves the cleared
                        // list, so the placeholder is shown below.
                        if (list != null && list.size() > 0) {
                            allList.addAll(list);
                        }
                        adapter.replaceData(allList);
                    }
                } else {
                    // Steps back the load-more increment so the next load-more requests the same
                    // page again; page 1 is never decremented.
                    if (PageIndex > 1) {
                        PageIndex = PageIndex - 1;
                    }
                }
                // Runs on every response that reaches this point, including non-200 ones, so the
                // placeholder always matches allList.
                if (allList.size() == 0) {
                    mnt_act_main_tv_no_match_apply.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.GONE);
                } else {
                    mnt_act_main_tv_no_match_apply.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.VISIBLE);
                }
                dismissDialog();
                //刷新状态
                refreshLayout.finishRefresh();
                // Both are finished because this one callback serves refresh, load-more and every
                // other trigger.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(Call<IncompleteListBean> call, Throwable t) {
                super.onFailure(call, t);
                // Same rollback as a non-200 answer; the list and placeholder are left as they
                // were.
                if (PageIndex > 1) {
                    PageIndex = PageIndex - 1;
                }
                dismissDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Without labels from a response there is nothing to list, so it requests page 1 with the
     * progress dialog and returns; the popup opens only on a later tap.
     */
    private void showPopApplyStateList() {
        if (all_applies == null) {
            isShow = true;
            PageIndex = 1;
            requestList(PageIndex, PageSize, Status, mDomainNO, searchContent);
            return;
        }
        // 弹出分类列表
        String stringState;

        // The fourth entry is the plain text for checking by state, flagged true, unlike the three
        // count labels; its listener (index 3) opens the extra status dialog.
        stringState = getResources().getString(R.string.check_by_state);


        List<DataObject> stateObject = new ArrayList<>();

        List<View.OnClickListener> stateListeners = new ArrayList<>();

        // Indices 0 to 3 here line up with the listeners at indices 0 to 3 of stateListeners.
        stateObject.add(0, new DataObject(all_applies.toString(), R.drawable.icon_choice_personal_information, false));
        stateObject.add(1, new DataObject(dealing_applies.toString(), R.drawable.icon_choice_personal_information, false));
        stateObject.add(2, new DataObject(finished_applies.toString(), R.drawable.icon_choice_personal_information, false));

        stateObject.add(3, new DataObject(stringState, R.drawable.icon_choice_personal_information, true));

        // Restores the filter text from the last main choice; the resource ids set by the extra
        // dialog's listeners match none of these cases, so for those the text is left as it is.
        switch (mPositionString) {
            case R.string.all_applies: {
                mTvEventFilter.setText(all_applies.toString());
                break;
            }
            case R.string.dealing_applies: {
                mTvEventFilter.setText(dealing_applies.toString());
                break;
            }
            case R.string.finished_applies: {
                mTvEventFilter.setText(finished_applies.toString());
                break;
            }
        }

        // Each main choice sets the status code, remembers its label and highlight row, resets to
        // page 1 and sets isShow so the reload shows the progress dialog.
        View.OnClickListener listener1 = (v) -> {
            mPositionString = R.string.all_applies;  //标记为全部申请
            mTvEventFilter.setText(all_applies.toString());
            mIntPosition = 0;
            Status = -1;
            PageIndex = 1;
            isShow = true;
            requestList(PageIndex, PageSize, Status, mDomainNO, searchContent);
        };
        stateListeners.add(0, listener1);
        View.OnClickListener listener2 = (v) -> {
            mPositionString = R.string.dealing_applies;  // 标记为正在处理的申请
            mTvEventFilter.setText(dealing_applies.toString());
            mIntPosition = 1;
            Status = 100;
            PageIndex = 1;
            isShow = true;
            requestList(PageIndex, PageSize, Status, mDomainNO, searchContent);
        };
        stateListeners.add(1, listener2);
        View.OnClickListener listener3 = (v) -> {
            mPositionString = R.string.finished_applies;  //标记为已处理完成
            mTvEventFilter.setText(finished_applies.toString());
            mIntPosition = 2;
            Status = 101;
            PageIndex = 1;
            isShow = true;
            requestList(PageIndex, PageSize, Status, mDomainNO, searchContent);
        };
        stateListeners.add(2, listener3);

        // requestType 2 gets setStatusClick2 and every other value gets setStatusClick1; either
        // one adds the fourth listener at index 3.
        if (requestType == 2) {
            setStatusClick2(stateListeners);
        } else {
            setStatusClick1(stateListeners);
        }

        View
                customView = getLayoutInflater().inflate(R.layout.mnt_act_main_eventtype, null);
        // Receives the current Status and full-width layout parameters; the highlighted row is set
        // after showDropDown.
        EventsPopupWindow popup = new EventsPopupWindow(getActivity(), stateObject, stateListeners, Status, customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new PaintDrawable(android.graphics.Color.TRANSPARENT));

        popup.showAsDropDown(mTvEventFilter);
        popup.setmIntPosition(mIntPosition);
        // The arrow points up while the popup is open and goes back down when it is dismissed.
        mIvEventFilter.setImageResource(R.drawable.icon_bm_grayup);
        popup.setOnDismissListener(() -> {
            mIvEventFilter.setImageResource(R.drawable.icon_bm_graydown);
        });

    }

    /**
     * Adds, at index 3, a listener that opens IncompleteStateDialog with six labels and six
     * matching listeners. Each listener pins the highlight at row 3 of the popup, sets its status
     * code, resets to page 1 and reloads with the progress dialog.
     */
    private void setStatusClick2(List<View.OnClickListener> stateListeners) {
        View.OnClickListener moreStatesListener = (v) -> {
            // The labels are read when the listener runs, so they carry the counts from the most
            // recent response.
            List<String> mData = new ArrayList<>();
            mData.add(0, new_apply.toString());
            mData.add(1, wait.toString());
            mData.add(2, undetermined.toString());
            mData.add(3, cancelled.toString());
            mData.add(4, success.toString());
            mData.add(5, fail.toString());
            List<View.OnClickListener> listeners = new ArrayList<>();
            View.OnClickListener listener1 = (item0) -> {
                mIntPosition = 3;
                // Codes here by row: 0 new, 1 wait, 2 undetermined, 3 cancelled, 5 success, 6
                // fail.
                Status = 0;
                mPositionString = R.string.new_apply;
                mTvEventFilter.setText(new_apply.toString());
                PageIndex = 1;
                isShow = true;
                requestList(PageIndex, PageSize, Status, mDomainNO, searchContent);
            };
            listeners.add(0, listener1);
            View.OnClickListener listener2 = (item0) -> {
                mIntPosition = 3;
                Status = 1;
                mPositionString = R.string.undetermined;
                mTvEventFilter.setText(wait.toString());
                PageIndex = 1;
                isShow = true;
                requestList(PageIndex, PageSize, Status, mDomainNO, searchContent);
            };
            listeners.add(1, listener2);
            View.OnClickListener listener3 = (item0) -> {
                mIntPosition = 3;
                Status = 2;
                mPositionString = R.string.unprocessed;
                mTvEventFilter.setText(undetermined.toString());
                PageIndex = 1;
                isShow = true;
                requestList(PageIndex, PageSize, Status, mDomainNO, searchContent);
            };
            listeners.add(2, listener3);
            View.OnClickListener listener4 = (item0) -> {
                mIntPosition = 3;
                Status = 3;
                mPositionString = R.string.withdrawal;
                mTvEventFilter.setText(cancelled.toString());
                PageIndex = 1;
                isShow = true;
                requestList(PageIndex, PageSize, Status, mDomainNO, searchContent);
            };
            listeners.add(3, listener4);
            View.OnClickListener listener5 = (item0) -> {
                mIntPosition = 3;
                Status = 5;
                mPositionString = R.string.accept_past;
                mTvEventFilter.setText(success.toString());
                PageIndex = 1;
                isShow = true;
                requestList(PageIndex, PageSize, Status, mDomainNO, searchContent);
            };
            listeners.add(4, listener5);
            View.OnClickListener listener6 = (item0) -> {
                mIntPosition = 3;
                Status = 6;
                mPositionString = R.string.accept_un_past;
                mTvEventFilter.setText(fail.toString());
                PageIndex = 1;
                isShow = true;
                requestList(PageIndex, PageSize, Status, mDomainNO, searchContent);
            };
            listeners.add(5, listener6);
            IncompleteStateDialog dialog = new IncompleteStateDialog(getActivity(), R.style.customer_dialog, mData, listeners, R.drawable.icon_all_orange);
            int i = 0;
            // Converts the status code to the dialog's row: 5 gives row 4 and 6 gives row 5, while
            // any other code is used as is, so status 2 gives row 2 and the main choices' -1, 100
            // or 101 pass through unchanged.
            if (Status == 5) {
                i = 4;
            } else if (Status == 6) {
                i = 5;
            } else {
                i = Status;
            }
            dialog.setmIntPosition(i);
            dialog.show();
        };
        stateListeners.add(3, moreStatesListener);
    }

    /**
     * Built like setStatusClick2 except in the last two rows: their labels come from successSend
     * and failSend, and their listeners set status codes 7 and 8.
     */
    private void setStatusClick1(List<View.OnClickListener> stateListeners) {
        View.OnClickListener moreStatesListener = (v) -> {
            List<String> mData = new ArrayList<>();
            mData.add(0, new_apply.toString());
            mData.add(1, wait.toString());
            mData.add(2, undetermined.toString());
            mData.add(3, cancelled.toString());
            mData.add(4, successSend.toString());
            mData.add(5, failSend.toString());
            List<View.OnClickListener> listeners = new ArrayList<>();
            View.OnClickListener listener1 = (item0) -> {
                mIntPosition = 3;
                Status = 0;
                mPositionString = R.string.new_apply;
                mTvEventFilter.setText(new_apply.toString());
                PageIndex = 1;
                isShow = true;
                requestList(PageIndex, PageSize, Status, mDomainNO, searchContent);
            };
            listeners.add(0, listener1);
            View.OnClickListener listener2 = (item0) -> {
                mIntPosition = 3;
                Status = 1;
                mPositionString = R.string.undetermined;
                mTvEventFilter.setText(wait.toString());
                PageIndex = 1;
                isShow = true;
                requestList(PageIndex, PageSize, Status, mDomainNO, searchContent);
            };
            listeners.add(1, listener2);
            View.OnClickListener listener3 = (item0) -> {
                mIntPosition = 3;
                Status = 2;
                mPositionString = R.string.unprocessed;
                mTvEventFilter.setText(undetermined.toString());
                PageIndex = 1;
                isShow = true;
                requestList(PageIndex, PageSize, Status, mDomainNO, searchContent);
            };
            listeners.add(2, listener3);
            View.OnClickListener listener4 = (item0) -> {
                mIntPosition = 3;
                Status = 3;
                mPositionString = R.string.withdrawal;
                mTvEventFilter.setText(cancelled.toString());
                PageIndex = 1;
                isShow = true;
                requestList(PageIndex, PageSize, Status, mDomainNO, searchContent);
            };
            listeners.add(3, listener4);
            View.OnClickListener listener5 = (item0) -> {
                mIntPosition = 3;
                Status = 7;
                mPositionString = R.string.accept_past;
                mTvEventFilter.setText(success.toString());
                PageIndex = 1;
                isShow = true;
                requestList(PageIndex, PageSize, Status, mDomainNO, searchContent);
            };
            listeners.add(4, listener5);
            View.OnClickListener listener6 = (item0) -> {
                mIntPosition = 3;
                Status = 8;
                mPositionString = R.string.accept_un_past;
                mTvEventFilter.setText(fail.toString());
                PageIndex = 1;
                isShow = true;
                requestList(PageIndex, PageSize, Status, mDomainNO, searchContent);
            };
            listeners.add(5, listener6);
            IncompleteStateDialog dialog = new IncompleteStateDialog(getActivity(), R.style.customer_dialog, mData, listeners, R.drawable.icon_all_orange);
            int i = 0;
            // Same code-to-row mapping as in setStatusClick2.
            if (Status == 5) {
                i = 4;
            } else if (Status == 6) {
                i = 5;
            } else {
                i = Status;
            }
            dialog.setmIntPosition(i);
            dialog.show();
        };
        stateListeners.add(3, moreStatesListener);
    }

    /**
     * Reloads page 1 with the progress dialog on every resume, including the first display and the
     * return from the chooser or the apply screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        isShow = true;
        PageIndex = 1;
        requestList(PageIndex, PageSize, Status, mDomainNO, searchContent);
    }

    /**
     * A new CancelProgressFragment is made for each request that shows one, through the activity's
     * framework fragment manager with an empty tag.
     */
    private void showDialog() {
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getActivity().getFragmentManager(), "");
    }

    /**
     * Does nothing when no dialog was created or it is no longer showing; the reference is kept
     * and replaced by the next showDialog.
     */
    private void dismissDialog() {
        if (syncProgress != null) {
            if (syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                syncProgress.dismiss();
            }
        }
    }
}
