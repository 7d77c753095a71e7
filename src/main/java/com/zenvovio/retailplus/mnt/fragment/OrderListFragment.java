/*
 * Shows a paged, pull-to-refresh list of orders for one domain, filtered by order status, a
 * free-text search and extra filters chosen on a separate screen. Every filter value lives in
 * fragment fields, and getRequestBean copies them into each request. requestOrderList also writes
 * these fields to per-user shared preferences, and initValues restores them on the next start.
 * Store choice and extra filters come back through onActivityResult, and each change resets
 * PageIndex to 1 before a new request. The status popup first fetches per-status counts; picking a
 * row triggers a page-1 reload behind a progress dialog tagged getIssueList, which the list
 * callbacks dismiss.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.zenvovio.retailplus.mnt.activity.OrderMoreScreenActivity;
import com.zenvovio.retailplus.mnt.adapter.MainOrderAdapter;
import com.zenvovio.retailplus.mnt.bean.OrderListBean;
import com.zenvovio.retailplus.mnt.bean.OrderModel;
import com.zenvovio.retailplus.mnt.bean.OrderStatus;
import com.zenvovio.rpsdk.business.domain.service.DomainService;
import com.zenvovio.rpsdk.business.domain.vo.DomainVO;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.business.user.service.UserService;
import com.zenvovio.rpsdk.business.user.vo.Company;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.db.po.DomainPO;
import com.zenvovio.util.SPUtil;
import com.zenvovio.widget.ChooseStore.ChooseStoreActivity;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.dialogFragment.UnCancelProgressFragment;
import com.zenvovio.widget.popwindow.DataObject;
import com.zenvovio.widget.popwindow.EventsPopupWindow;
import com.pelrinex.salesreport.base.BaseFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.R;
import com.syrevel.util.RequestDateUtil;
import com.syrevel.widget.Searchbar;

import java.util.ArrayList;
import java.util.List;

import plug.refreshlayout.BGANormalRefreshViewHolder;
import plug.refreshlayout.BGARefreshLayout;
import plug.refreshlayout.BGARefreshViewHolder;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the refresh layout's delegate. A pull-down reloads page 1 through the cancel-search
 * path, and a pull-up loads the next page.
 */
public class OrderListFragment extends BaseFragment implements
    BGARefreshLayout.BGARefreshLayoutDelegate {

  // 筛选提示
  TextView textFilterHint;

  /**
   * Shown instead of textFilterHint whenever at least one extra filter is set; showMoreScreen
   * switches between the two.
   */
  RelativeLayout layoutFilterSelect;

  private ImageView ivFilterDelete;

  /**
   * Id of the chosen store or domain, sent back to the store picker as objectId. initValues can
   * replace the empty default with null from preferences.
   */
  private String mObjectId = "";
  private ImageView mIvChooseStore;
  private TextView mTvChooseStore;
  private RelativeLayout mRlEventFilter;
  private ImageView mIvToSearch;
  private TextView mTvEventFilter;
  private ImageView mIvEventFilter;
  private RelativeLayout mRlEventSearch;
  private TextView mTvCancleSearch;
  private Searchbar mSearchbar;
  private BGARefreshLayout mRefreshLayout;
  private ListView mLvEvents;
  private TextView mTvNoMatchApply;
  private ProgressBar status_num_pb;
  /**
   * The only domain number sent as domainNos. When it is null, the request carries an empty domain
   * list.
   */
  private String mDomainNO;
  /**
   * Row index, 0 to 3, of the selected status in the popup. It is persisted together with status
   * so the popup reopens on the same row.
   */
  private int mIntPosition;
  private MainOrderAdapter adapter;
  /**
   * -1 means all orders, 8 completed, 10 cancelled and 11 in progress, matching the popup rows and
   * the server counts.
   */
  private int status = -1;
  /**
   * Page number starting at 1. It is raised before a load-more request and lowered again if that
   * request fails, so the next pull retries the same page.
   */
  int PageIndex = 1;
  private int PageSize = 10;
  /**
   * List shown for page 1. The code-4 result in onActivityResult edits it by position to update
   * one order's status.
   */
  private List<OrderModel> allList = new ArrayList<>();
  private String search;
  /**
   * Plain status labels without counts, rebuilt by setStatusNum. The popup row listeners copy them
   * into the filter text.
   */
  private StringBuilder all_order, finish_order, cancel_order, going_order;

  /**
   * 保存上次选择筛选条件界面选择的内容
   */
  ArrayList<String> vendorNameList, vendorIdList;
  /**
   * Extra filter values from the more-filters screen. When all of them are null or empty, the
   * plain hint is shown instead of the filter bar.
   */
  String moCode, issueCount, createUser, startData, endData;

  /**
   * Per-status counts from the last status request that returned 200; null until then.
   */
  private List<OrderStatus> data;

  // 消息处理handler
  private Handler mHandlerSearch = new Handler() {

    // what 1 is the keyboard search action, with the text under the key search. what 2 is the
    // delete cross, which only empties the list.
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:// 点击键盘上搜索按钮处理
          InputMethodManager imm =
              (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
          // Hides the keyboard only when a focused view with a window token exists, because
          // hideSoftInputFromWindow needs that token.
          if (imm != null
              && getActivity().getCurrentFocus() != null
              && getActivity().getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(
                getActivity().getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
          }
          // 取出搜索内容并重新请求第一页
          search = msg.getData().getString("search");
          // A new search always starts from page 1, so the result replaces the list instead of
          // being appended to it.
          PageIndex = 1;
          requestOrderList();
          break;
        case 2:// 点击删除小叉处理
          // Clearing empties the adapter but leaves search at its old text; only the cancel button
          // resets it to null.
          adapter.setData(new ArrayList<>());
          mTvNoMatchApply.setVisibility(View.GONE);
          adapter.notifyDataSetChanged();
          break;
      }
    }
  };

  @Override protected int getContentViewId() {
    return R.layout.mnt_fragment_order;
  }

  @Override protected void initView(View view) {

    mIvChooseStore = (ImageView) view.findViewById(R.id.mnt_act_main_iv_choose_store_down);
    mTvChooseStore = (TextView) view.findViewById(R.id.mnt_act_main_tv_choose_store);
    textFilterHint = (TextView) view.findViewById(R.id.text_filter_hint);
    layoutFilterSelect = (RelativeLayout) view.findViewById(R.id.layout_filter_select);
    ivFilterDelete = (ImageView) view.findViewById(R.id.iv_filter_delete);
    mRlEventFilter = (RelativeLayout) view.findViewById(R.id.mnt_act_main_rl_eventfilter);
    mIvToSearch = (ImageView) view.findViewById(R.id.mnt_act_main_iv_tosearch);
    mTvEventFilter = (TextView) view.findViewById(R.id.mnt_act_main_tv_eventfilter);
    mIvEventFilter = (ImageView) view.findViewById(R.id.mnt_act_main_iv_eventfilter);
    mRlEventSearch = (RelativeLayout) view.findViewById(R.id.mnt_act_main_rl_eventsearch);
    mTvCancleSearch = (TextView) view.findViewById(R.id.mnt_act_main_tv_canclesearch);
    mSearchbar = (Searchbar) view.findViewById(R.id.mnt_act_main_sb_search);
    mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.mnt_act_main_refresh_layout);
    mLvEvents = (ListView) view.findViewById(R.id.mnt_act_main_lv_events);
    mTvNoMatchApply = (TextView) view.findViewById(R.id.mnt_act_main_tv_no_match_apply);
    status_num_pb = (ProgressBar) view.findViewById(R.id.status_num_pb);
  }

  /**
   * Restores the current user's saved filters, picks a domain when none was saved, sets up the
   * refresh header and then loads page 1.
   */
  @Override protected void initValues() {
    adapter = new MainOrderAdapter(getActivity(), this);
    mLvEvents.setAdapter(adapter);
    SharedPreferences sp = SPUtil.getSP(getActivity(), null);
    String user = Control.getControl().getmUserDeatilInfo().getUserId();
    // Every key ends with the user id, so each user on the device keeps separate filters;
    // saveMoreScreen writes the same keys.
    String VendorNames = sp.getString("order_VendorName" + user, null);
    // Vendor lists are stored as JSON arrays. saveMoreScreen stores null for empty lists, so a
    // restored list is either null or has entries.
    if (VendorNames != null) vendorNameList = (ArrayList<String>) JSONArray.parseArray(VendorNames, String.class);

    String VendorIds = sp.getString("order_VendorId" + user, null);
    if (VendorIds != null) vendorIdList = (ArrayList<String>) JSONArray.parseArray(VendorIds, String.class);

    moCode = sp.getString("order_moCode" + user, null);

    issueCount = sp.getString("order_issueCount" + user, null);
    createUser = sp.getString("order_createUser" + user, null);
    startData = sp.getString("order_startData" + user, null);
    endData = sp.getString("order_endData" + user, null);
    mDomainNO = sp.getString("order_Domain" + user, null);
    mObjectId = sp.getString("order_storeId" + user, null);
    String chooseStore = sp.getString("order_chooseStore" + user, null);
    // The -1 default means all statuses, matching the popup's first row, and the position default
    // 0 points at that row.
    status = sp.getInt("order_status" + user, -1);
    mIntPosition = sp.getInt("order_position" + user, 0);

    // Sets the filter label from the restored status before any counts have arrived.
    setStatusNum();

    // With no saved domain, a store passed in the activity intent under stroeDetailInfo wins,
    // otherwise the company's root domain is used. If neither exists, mDomainNO stays null.
    if (mDomainNO == null) {
      Company company = new UserService().getCurrentCompany(getActivity());
      DomainPO domain = new DomainService().getRootDomain(getActivity(), company.getId());

      // 从门店详情进入时使用该门店
      StoreDetailInfo storeInfo = (StoreDetailInfo) getActivity().getIntent().getSerializableExtra("stroeDetailInfo");
      if (storeInfo != null) {
        mDomainNO = storeInfo.getDomainNo();
        mTvChooseStore.setText(storeInfo.getStoreName());
        mObjectId = storeInfo.getStoreId();
      }
      else if (domain != null) {
        mDomainNO = domain.getDomainNO();
        mTvChooseStore.setText(company.getName());
      }
    }
    else {
      // A saved domain comes with the label saved in the same call, so that stored store or domain
      // name is shown.
      mTvChooseStore.setText(chooseStore);
    }

    showMoreScreen();

    mRefreshLayout.setDelegate(this);
    BGARefreshViewHolder holder = new BGANormalRefreshViewHolder(getActivity(), true);
    mRefreshLayout.setRefreshViewHolder(holder);
    mRefreshLayout.setIsShowLoadingMoreView(true);
    holder.setLoadingMoreText(getString(com.syrevel.rpsdk.R.string.loading));

    // The first load requests page 1 with the restored filters and status.
    requestOrderList();
  }

  private void showMoreScreen() {

    // Counts as unfiltered only when every extra filter is empty. vendorIdList is tested for null
    // alone, and vendorNameList is not tested at all.
    if (TextUtils.isEmpty(moCode)&&TextUtils.isEmpty(issueCount)&&vendorIdList==null&&TextUtils.isEmpty(startData)&&TextUtils.isEmpty(endData)&&TextUtils.isEmpty(createUser)) {

      textFilterHint.setVisibility(View.VISIBLE);
      layoutFilterSelect.setVisibility(View.GONE);
    }
    else {
      layoutFilterSelect.setVisibility(View.VISIBLE);
      textFilterHint.setVisibility(View.GONE);
    }
  }

  @Override protected void initListeners() {
    mIvChooseStore.setOnClickListener(new ChooseStoreIconClickListener(this));
    mTvChooseStore.setOnClickListener(new ChooseStoreTextClickListener(this));

    // 业务一览筛选
    mTvEventFilter.setOnClickListener(view -> {
      // Fetches fresh status counts and opens the popup once they arrive. Clicks are ignored while
      // a count request is in flight, which the visible progress bar marks.
      if (status_num_pb.getVisibility() == View.GONE) {
        requestStateList(true);
      }
    });
    mIvEventFilter.setOnClickListener(view -> {
      if (status_num_pb.getVisibility() == View.GONE) requestStateList(true);
    });
    // 点击搜索按钮
    mIvToSearch.setOnClickListener(view -> {
      // 打开搜索框
      mRlEventSearch.setVisibility(View.VISIBLE);
      mRlEventSearch.startAnimation(
          AnimationUtils.loadAnimation(getActivity(), R.anim.in_frombottom));
      // 隐藏筛选栏
      mRlEventFilter.setVisibility(View.GONE);
      mRlEventFilter.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_fromtop));
      // 隐藏列表数据
      adapter.setData(new ArrayList<>());
      // The list is emptied so only search results appear. The earlier rows come back only through
      // a new request, such as the one cancel sends.
      adapter.notifyDataSetChanged();
      // 打开键盘
      mSearchbar.getmEdttxt().setFocusable(true);
      // The edit text must hold focus before showSoftInput, or the keyboard may not open.
      mSearchbar.getmEdttxt().requestFocus();
      InputMethodManager imm = (InputMethodManager) mSearchbar.getmEdttxt().getContext()
          .getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.showSoftInput(mSearchbar.getmEdttxt(), 0);
      }
    });
    // 取消索索按钮
    mTvCancleSearch.setOnClickListener(view -> {
      // 显示筛选栏
      mRlEventFilter.setVisibility(View.VISIBLE);
      mRlEventFilter.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_fromtop));
      // 关闭搜索框
      mRlEventSearch.setVisibility(View.GONE);
      mRlEventSearch.startAnimation(
          AnimationUtils.loadAnimation(getActivity(), R.anim.out_frombottom));
      // 隐藏无结果提示
      mTvNoMatchApply.setVisibility(View.GONE);
      // 再将暂存数据置空
      search = null;
      // Leaving search clears both the query field and the text, then reloads page 1 with only the
      // filters and status.
      mSearchbar.getmEdttxt().setText("");
      PageIndex = 1;
      requestOrderList();
    });
    // 搜索
    mSearchbar.setmHandler(mHandlerSearch);

    textFilterHint.setOnClickListener(new FilterHintClickListener(this));

    layoutFilterSelect.setOnClickListener(new FilterLayoutClickListener(this));

    // Read once here so the dialog callback below can capture it.
    String sureHint = getString(com.syrevel.rpsdk.R.string.mtn_confirm_clear_setting);
    ivFilterDelete.setOnClickListener(v -> {
      // Confirming clears every extra filter, persists the cleared state and reloads page 1. Store
      // and status are kept.
      HintDialog hintDialog = new HintDialog(getActivity(), R.style.customer_dialog, null, sureHint,
          false, false, new HintDialog.CallBackClickListener() {
        @Override public void setSureClickListener(String text) {
          textFilterHint.setVisibility(View.VISIBLE);
          layoutFilterSelect.setVisibility(View.GONE);

          vendorIdList = null;
          vendorNameList = null;
          moCode = null;
          issueCount = null;
          createUser = null;
          startData = null;
          endData = null;

          saveMoreScreen();
          PageIndex = 1;
          requestOrderList();
        }

        @Override public void setCancelClickListener() {
        }
      });
      hintDialog.show();
    });
  }

  /**
   * 更多筛选界面
   */
  final void moreScreen() {
    // Passes the current filters so the screen opens prefilled. Its result comes back with request
    // code 3 and RESULT_OK.
    Intent intent = new Intent(getActivity(), OrderMoreScreenActivity.class);
    intent.putExtra("VendorName", vendorNameList);
    intent.putExtra("VendorId", vendorIdList);
    intent.putExtra("moCode", moCode);
    intent.putExtra("issueCount", issueCount);
    intent.putExtra("createUser", createUser);
    intent.putExtra("startData", startData);
    intent.putExtra("endData", endData);
    startActivityForResult(intent, 3);
  }

  /**
   * 选择门店
   */
  final void chooseStore() {
    Intent intent = new Intent(getActivity(), ChooseStoreActivity.class);
    // The picker receives model 2 and the current objectId. Its result is handled with request
    // code 2 and result code 10.
    intent.putExtra("model", 2);
    // 上个界面选的选择店铺id
    intent.putExtra("objectId", mObjectId);
    startActivityForResult(intent, 2);
  }

  /**
   * Builds the same request as the list, so the counts reflect the current domain, filters, status
   * and search. b decides whether the popup opens after the reply.
   */
  private void requestStateList(boolean b) {
    OrderListBean bean = getRequestBean();
    Call<List<OrderStatus>> call = RPlusHttpUtils.getInstance()
        .createPortFromIncomplete(RPlusApiService.class, Urls.mntHead)
        .getMntOrderStatus(bean);
    status_num_pb.setVisibility(View.VISIBLE);
    call.enqueue(new RPlusCallBack<List<OrderStatus>>() {
      @Override public void onResponse(Call<List<OrderStatus>> call,
          Response<List<OrderStatus>> response) {
        super.onResponse(call, response);
        // Only a 200 reply replaces data. On other codes the popup still opens, with the previous
        // counts or with none.
        if (response.code() == 200) {
          data = response.body();
          setStatusNum();
        }
        status_num_pb.setVisibility(View.GONE);
        if (b) showPopApplyStateList();
      }

      // On failure the progress bar hides and the popup is not shown.
      @Override public void onFailure(Call<List<OrderStatus>> call, Throwable t) {
        super.onFailure(call, t);
        status_num_pb.setVisibility(View.GONE);
      }
    });
  }

  /**
   * 订单列表
   */
  final void requestOrderList() {
    // Every list request also persists the filters and refreshes the hint bar, so the saved
    // filters match the last request sent.
    OrderListBean bean = getRequestBean();
    saveMoreScreen();
    showMoreScreen();

    RPlusCallBack<List<OrderModel>> callBack = new RPlusCallBack<List<OrderModel>>() {
      @Override public void onResponse(Call<List<OrderModel>> call,
          Response<List<OrderModel>> response) {
        super.onResponse(call, response);
        if (response.code() == 200) {
          List<OrderModel> list = response.body();
          // A null body is treated as an empty page.
          if (list == null) list = new ArrayList<>();

          // PageIndex is read when the reply arrives. Page 1 replaces allList and rebinds it;
          // later pages are appended to the adapter's current data.
          if (PageIndex == 1) {
            allList.clear();
            allList.addAll(list);
            adapter.setData(allList);
          }
          else {
            adapter.getData().addAll(list);
          }
          adapter.notifyDataSetChanged();
        }
        // Ends the indicator that matches the page just requested, even on non-200 replies.
        if (PageIndex == 1) {
          mRefreshLayout.endRefreshing();
        }
        else {
          mRefreshLayout.endLoadingMore();
        }
        // A rejected load-more page is undone so the next pull asks for the same page again; page
        // 1 is never lowered.
        if (response.code() != 200 && PageIndex > 1) {
          PageIndex--;
        }

        // Dismisses the progress dialog that requestPop shows under this tag. getActivity is
        // checked because the reply may arrive after the fragment is detached.
        if (getActivity() != null) {
          DialogFragment newFragment = (DialogFragment) getActivity().getFragmentManager()
              .findFragmentByTag("getIssueList");
          if (newFragment != null) {
            Dialog dialog = newFragment.getDialog();

            if (dialog != null && dialog.isShowing()) {
              newFragment.dismissAllowingStateLoss();
            }
          }
        }
      }

      @Override public void onFailure(Call<List<OrderModel>> call, Throwable t) {
        super.onFailure(call, t);
        // Same rollback and dialog handling as a non-200 reply, since no data arrived.
        if (PageIndex == 1) {
          mRefreshLayout.endRefreshing();
        }
        else {
          mRefreshLayout.endLoadingMore();
        }
        if (PageIndex > 1) {
          PageIndex--;
        }

        if (getActivity() != null) {
          DialogFragment newFragment = (DialogFragment) getActivity().getFragmentManager()
              .findFragmentByTag("getIssueList");
          if (newFragment != null) {
            Dialog dialog = newFragment.getDialog();
            if (dialog != null && dialog.isShowing()) {
              newFragment.dismissAllowingStateLoss();
            }
          }
        }
      }
    };
    RPlusApiService api = RPlusHttpUtils.getInstance()
        .createPortFromIncomplete(RPlusApiService.class, Urls.mntHead);
    Call<List<OrderModel>> call = api.getMntOrderList(bean);
    call.enqueue(callBack);
  }

  /**
   * Takes a snapshot of the current fields. status is always sent as a one-element list, including
   * -1 for all orders.
   */
  private OrderListBean getRequestBean() {
    OrderListBean bean = new OrderListBean();
    List<String> domains = new ArrayList<>();
    // A null domain produces an empty list, not a list holding null.
    if (mDomainNO != null) domains.add(mDomainNO);
    bean.setDomainNos(domains);
    bean.setIssueCount(issueCount);
    bean.setMOCode(moCode);

    bean.setVendorIds(vendorIdList);

    List<Integer> status1 = new ArrayList<>();
    status1.add(status);
    bean.setStatus(status1);

    bean.setStartDate(RequestDateUtil.dateDefault(0, startData));
    bean.setEndDate(RequestDateUtil.dateDefault(1, endData));
    bean.setCreateUser(createUser);
    bean.setSearch(search);
    // Reads PageIndex as it is at call time, so callers set or change it before calling.
    bean.setPageIndex(PageIndex);
    bean.setPageSize(PageSize);
    return bean;
  }

  /**
   * 下拉刷新
   */
  @Override public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    // performClick on cancel runs the same reset as the cancel button: it hides search, clears the
    // query, sets page 1 and sends a request.
    PageIndex = 1;

    // 关闭搜索框
    mTvCancleSearch.performClick();
  }

  /**
   * 上接加载
   */
  @Override public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
    // Returning true lets the layout show its loading-more view. The list callback ends that view
    // and lowers PageIndex again if the page fails.
    PageIndex++;
    requestOrderList();
    return true;
  }

  /**
   * 业务一览状态下弹出PopupWindow
   */
  private void showPopApplyStateList() {
    // Resets the plain label fields. The popup rows get counts appended, but the labels copied
    // into the filter text do not.
    setStatusNum();
    StringBuilder allText = new StringBuilder(getString(com.syrevel.rpsdk.R.string.mnt_all_order));
    StringBuilder finishText =
        new StringBuilder(getResources().getString(com.syrevel.rpsdk.R.string.has_complete));
    StringBuilder cancelText = new StringBuilder(getResources().getString(com.syrevel.rpsdk.R.string.cancle));
    StringBuilder goingText = new StringBuilder(getResources().getString(com.syrevel.rpsdk.R.string.onging));

    if (data != null) {
      for (OrderStatus s : data) {
        // Matches each count to a row by status code and ignores codes other than -1, 8, 10 and
        // 11. For example, status 8 with sourceCount 5 shows as the completed label followed by
        // (5).
        if (s.getStatus() == -1) {
          allText.append("(").append(s.getSourceCount()).append(")");
        }
        else if (s.getStatus() == 8) {
          finishText.append("(").append(s.getSourceCount()).append(")");
        }
        else if (s.getStatus() == 10) {
          cancelText.append("(").append(s.getSourceCount()).append(")");
        }
        else if (s.getStatus() == 11) {
          goingText.append("(").append(s.getSourceCount()).append(")");
        }
      }
    }
    // 准备listview数据源
    List<DataObject> mList = new ArrayList<>();
    // Row order must match the listener order and the position passed to requestPop, because
    // mIntPosition indexes both.
    mList.add(0, new DataObject(allText.toString(),
        com.syrevel.rpsdk.R.drawable.icon_choice_personal_information, false));// 所有
    mList.add(1, new DataObject(finishText.toString(),
        com.syrevel.rpsdk.R.drawable.icon_choice_personal_information, false));// 已完成
    mList.add(2, new DataObject(cancelText.toString(),
        com.syrevel.rpsdk.R.drawable.icon_choice_personal_information, false));// 撤回/取消
    mList.add(3, new DataObject(goingText.toString(),
        com.syrevel.rpsdk.R.drawable.icon_choice_personal_information, false));// 进行中

    List<View.OnClickListener> listenerList = new ArrayList<>(); // 监听器
    listenerList.add(0, view -> {
      mTvEventFilter.setText(all_order);
      // 所有：-1
      requestPop(0, -1);
    });
    listenerList.add(1, view -> {
      mTvEventFilter.setText(finish_order);
      // 已完成：8
      requestPop(1, 8);
    });
    listenerList.add(2, view -> {
      mTvEventFilter.setText(cancel_order);
      // 撤回/取消:10
      requestPop(2, 10);
    });
    listenerList.add(3, view -> {
      mTvEventFilter.setText(going_order);
      // 进行中：11
      requestPop(3, 11);
    });

    View contentView = getLayoutInflater().inflate(R.layout.mnt_act_main_eventtype, null);
    // mIntPosition marks the row of the currently selected status.
    EventsPopupWindow mPopWindow = new EventsPopupWindow(getActivity(), mList, listenerList,
        mIntPosition, contentView, WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.WRAP_CONTENT, true);
    // 透明背景
    mPopWindow.setBackgroundDrawable(new PaintDrawable(android.graphics.Color.TRANSPARENT));
    mPopWindow.showAsDropDown(mRlEventFilter);
    // The arrow points up while the popup is open; the dismiss listener turns it back down.
    mIvEventFilter.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_grayup);// 变为向上的箭头

    // 添加pop窗口关闭事件，主要是实现关闭时改变箭头方向
    mPopWindow.setOnDismissListener(() -> mIvEventFilter.setImageResource(
        com.syrevel.rpsdk.R.drawable.icon_bm_graydown));
    mPopWindow.setmIntPosition(mIntPosition);
  }

  /**
   * Records the chosen row and status, shows a progress dialog tagged getIssueList that the list
   * callbacks dismiss, and reloads page 1. For example, tapping the third row calls requestPop(2,
   * 10).
   */
  private void requestPop(int position, int status) {
    mIntPosition = position;
    this.status = status;
    if (getActivity() != null) {
      UnCancelProgressFragment newFragment = new UnCancelProgressFragment();
      newFragment.show(getActivity().getFragmentManager(), "getIssueList");
    }
    PageIndex = 1;
    requestOrderList();
  }

  /**
   * Rebuilds the four plain labels and sets the filter text for the current status. Any status
   * outside -1, 8, 10 and 11 leaves the text unchanged.
   */
  private void setStatusNum() {
    all_order = new StringBuilder(getString(com.syrevel.rpsdk.R.string.mnt_all_order));
    finish_order =
        new StringBuilder(getResources().getString(com.syrevel.rpsdk.R.string.has_complete));
    cancel_order = new StringBuilder(getResources().getString(com.syrevel.rpsdk.R.string.cancle));
    going_order = new StringBuilder(getResources().getString(com.syrevel.rpsdk.R.string.onging));
    if (status == -1) {
      mTvEventFilter.setText(all_order);
    }
    else if (status == 8) {
      mTvEventFilter.setText(finish_order);
    }
    else if (status == 10) {
      mTvEventFilter.setText(cancel_order);
    }
    else if (status == 11) {
      mTvEventFilter.setText(going_order);
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 选择门店返回数据
    if (resultCode == 10 && requestCode == 2) {
      if (data.getSerializableExtra("object") instanceof StoreVO) {
        // 如果点的是店铺
        StoreVO responseStoreVO = ((StoreVO) data.getSerializableExtra("object"));
        mObjectId = responseStoreVO.getStoreID();
        mTvChooseStore.setText(responseStoreVO.getStoreName());
        mDomainNO = responseStoreVO.getDomainNo();
      }
      else if (data.getSerializableExtra("object") instanceof DomainVO) {
        // 如果点的是组织
        DomainVO domainVO = (DomainVO) data.getSerializableExtra("object");
        mObjectId = domainVO.getDomainID();
        mDomainNO = domainVO.getDomainNO();
        mTvChooseStore.setText(domainVO.getDomainName());
      }
      // 第一页，重新请求
      PageIndex = 1;
      requestOrderList();
    }
    else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
      if (data != null) {
        vendorNameList = data.getStringArrayListExtra("VendorName");
        vendorIdList = data.getStringArrayListExtra("VendorId");
        moCode = data.getStringExtra("moCode");
        issueCount = data.getStringExtra("issueCount");
        createUser = data.getStringExtra("createUser");
        startData = data.getStringExtra("startData");
        endData = data.getStringExtra("endData");
        PageIndex = 1;
        requestOrderList();
      }
    }
    else if (resultCode == Activity.RESULT_OK && requestCode == 4) {
      if (data != null) {
        // -2 and -1 are the defaults used when STATUS or POSITION is missing. Both must be present
        // for a row to be updated.
        int adtStatus = data.getIntExtra("STATUS", -2);
        int position = data.getIntExtra("POSITION", -1);
        if (adtStatus != -2 && position != -1) {
          if (allList != null) {
            OrderModel model = allList.get(position);
            model.setStatus(adtStatus);
            // When a specific status is filtered and the order moved to another status, the order
            // leaves the list. Under all (-1) it stays with its new status. For example, filtering
            // 11 and getting 8 back removes the row.
            if (status != -1 && adtStatus != status) {
              allList.remove(model);
            }
            adapter.setData(allList);
            adapter.notifyDataSetChanged();
          }
        }
      }
    }
  }

  /**
   * Empty vendor lists are saved as null, so initValues restores them as null and showMoreScreen
   * reads that as no vendor filter. apply writes in the background without blocking.
   */
  final void saveMoreScreen() {
    SharedPreferences.Editor edit = SPUtil.getSP(getActivity(), null).edit();
    String user = Control.getControl().getmUserDeatilInfo().getUserId();
    String VendorNames =
        (vendorNameList != null && vendorNameList.size() > 0) ? JSONArray.toJSONString(
            vendorNameList) : null;
    edit.putString("order_VendorName" + user, VendorNames);

    String VendorIds = (vendorIdList != null && vendorIdList.size() > 0) ? JSONArray.toJSONString(
        vendorIdList) : null;
    edit.putString("order_VendorId" + user, VendorIds);
    edit.putString("order_moCode" + user, moCode);
    edit.putString("order_issueCount" + user, issueCount);
    edit.putString("order_createUser" + user, createUser);
    edit.putString("order_startData" + user, startData);
    edit.putString("order_endData" + user, endData);
    edit.putString("order_Domain" + user, mDomainNO);
    edit.putString("order_storeId" + user, mObjectId);
    // The label text is saved so initValues can show it without looking the store up again.
    edit.putString("order_chooseStore" + user, mTvChooseStore.getText().toString());
    edit.putInt("order_status" + user, status);
    edit.putInt("order_position" + user, mIntPosition);
    edit.apply();
  }

  /**
   * On becoming visible, resolves a domain the same way as initValues when none is set, then
   * resets search and reloads page 1.
   */
  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      if (mDomainNO == null) {
        Company company = new UserService().getCurrentCompany(getActivity());
        DomainPO domain = new DomainService().getRootDomain(getActivity(), company.getId());

        // 从门店详情进入时使用该门店
        StoreDetailInfo storeInfo = (StoreDetailInfo) getActivity().getIntent().getSerializableExtra("stroeDetailInfo");
        if (storeInfo != null) {
          mDomainNO = storeInfo.getDomainNo();
          mTvChooseStore.setText(storeInfo.getStoreName());
          mObjectId = storeInfo.getStoreId();
        }
        else if (domain != null) {
          mDomainNO = domain.getDomainNO();
          mTvChooseStore.setText(company.getName());
        }
      }

      PageIndex = 1;
      // 关闭搜索框
      mTvCancleSearch.performClick();
      requestOrderList();
    }
  }
}
