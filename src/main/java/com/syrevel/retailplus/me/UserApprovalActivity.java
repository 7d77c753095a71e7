/*
 * Lists approval rows a page at a time in a pull-to-refresh RecyclerView and keeps every loaded
 * row in allList, which the adapter displays. The rows' selection flags drive the two action
 * buttons. Pressing a button opens a confirmation. Confirming asks the server to validate the
 * selected flows, then either sends the status update directly or, if messages come back, opens a
 * second confirmation that sends it. A successful update reloads page one. PageIndex is shared
 * state read by the response handlers, and failures step it back.
 */
package com.syrevel.retailplus.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.retailplus.mnt.ApprovalUtil;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class UserApprovalActivity extends BaseActivity implements ActivityInterface {

    private View iv_back;
    private TextView tv1;
    private TextView tv2;
    private RecyclerView recycler_view;
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based number of the latest requested page; the list handler reads this field, not the page
     * it was called with, to decide whether to replace or append.
     */
    private int PageIndex = 1;
    private int PageSize = 10;
    private UserApprovalAdapter adapter;
    /**
     * Every row loaded so far; the adapter is built from this list, and setButtonView and
     * getChooseData scan it for selected rows.
     */
    private List<ApprovalListModel.PageDataBean> allList = new ArrayList<>();
    private CancelProgressFragment syncProgress;
    /**
     * Shows the progress dialog on the next list request only; requestList clears it, so
     * pull-to-refresh and load-more run without it while the first load and a cancelled
     * confirmation show it.
     */
    private boolean isShow = true;

    private TextView tv_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_approval);
        // findView must run first because initData and addAction both use the views it looks up.
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        iv_back = findViewById(R.id.iv_back);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        recycler_view = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refreshLayout);
        tv_no_data = findViewById(R.id.tv_no_data);
    }

    @Override
    public void initData() {
        setButtonView();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(manager);
        adapter = new UserApprovalAdapter(allList);
        recycler_view.setAdapter(adapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Load-more stays off until a response shows fewer rows loaded than DataCount.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refresh -> {
            PageIndex = 1;
            requestList(PageIndex, PageSize);
        });
        // Advances the page before requesting; if that request fails, the handlers step PageIndex
        // back so the next pull asks for the same page.
        refreshLayout.setOnLoadMoreListener(loadMore -> {
                    PageIndex++;
                    requestList(PageIndex, PageSize);
                }
        );
        isShow = true;
        PageIndex = 1;
        requestList(PageIndex, PageSize);
    }

    @Override
    public void addAction() {
        iv_back.setOnClickListener(v -> finish());
        tv1.setOnClickListener(v -> hintDialog(0));
        tv2.setOnClickListener(v -> hintDialog(1));
    }

    /**
     * Types 0 and 1 come from the two buttons and lead to validation; types 2 and 3 come from
     * validFlowApproval and lead to the update. Case 2 sets status 0 and falls through into case
     * 3. Type 2 therefore sends updateApproval(0), which gives Status 1, and type 3 sends
     * updateApproval(1), which gives Status 2. So the second dialog keeps the Status of the button
     * that started the flow.
     */
    private void hintDialog(int type) {
        ApprovalUtil.hintDialog(this, type, new HintDialog.CallBackClickListener() {
            @Override
            public void setSureClickListener(String source) {
                int status = 1;
                switch (type) {
                    case 0:
                    case 1:
                        validFlowApproval(type);
                        break;
                    case 2:
                        status = 0;
                    case 3:
                    default:
                        updateApproval(status);
                        break;
                }

            }

            @Override
            public void setCancelClickListener() {
                // Cancelling reloads from page one with the progress dialog shown.
                isShow = true;
                PageIndex = 1;
                requestList(PageIndex, PageSize);
            }
        });
    }


    /**
     * The callback uses the PageIndex field rather than pageIndex, so a page change made before
     * the response arrives decides whether the list is cleared.
     */
    private void requestList(int pageIndex, int pageSize) {
        final Call<ApprovalListModel> approvalList = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .approvalList(pageIndex, pageSize);
        if (isShow) {
            isShow = false;
            showDialog();
        }
        approvalList.enqueue(new RPlusCallBack<ApprovalListModel>() {
            @Override
            public void onResponse(Call<ApprovalListModel> call, Response<ApprovalListModel> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    ApprovalListModel model = response.body();
                    if (model != null) {
                        List<ApprovalListModel.PageDataBean> pageData = model.getPageData();
                        // Only a page-one response replaces the list; later pages append.
                        if (PageIndex == 1 && allList.size() > 0) {
                            allList.clear();
                        }
                        if (pageData != null && pageData.size() > 0) {
                            allList.addAll(pageData);
                        }
                        adapter.replaceData(allList);
                        setButtonView();
                        int dataCount = model.getDataCount();
                        // With DataCount 25 and page size 10 the list holds 10 and then 20 rows,
                        // so load-more stays on, and 25 after the third page, which turns it off.
                        // The test is equality, so any other total keeps load-more on.
                        if (allList.size() == dataCount) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }

                    }
                } else {
                    // A non-200 reply steps the page back so the same page is requested again.
                    if (PageIndex > 1) {
                        PageIndex--;
                    }
                }
                // Runs after every response, error codes included, so an empty list shows the
                // no-data text instead of the list.
                if (allList.size() == 0) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.GONE);
                } else {
                    tv_no_data.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.VISIBLE);
                }
                dismissDialog();
                // Called on every outcome so the refresh header or footer stops spinning.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(Call<ApprovalListModel> call, Throwable t) {
                super.onFailure(call, t);
                if (PageIndex > 1) {
                    PageIndex--;
                }
                dismissDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });

    }

    /**
     * Creates and shows a new progress fragment unless the current one's dialog is already
     * showing, so overlapping requests share one dialog.
     */
    private void showDialog() {
        if (syncProgress == null || syncProgress == null || syncProgress.getDialog() == null || !syncProgress
                .getDialog().isShowing()) {
            syncProgress = new CancelProgressFragment();
            syncProgress.show(getFragmentManager(), "");
        }

    }

    private void dismissDialog() {
        if (syncProgress != null && syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog()
                .isShowing()) {
            syncProgress.dismiss();
        }

    }

    /**
     * Public because the adapter calls it after each selection toggle. Buttons are hidden when the
     * list is empty. Otherwise they are visible but grey and disabled, and the first selected row
     * found gives both their colours and enables them.
     */
    public void setButtonView() {
        tv1.setBackgroundResource(R.drawable.bg_allconers5_gray);
        tv2.setBackgroundResource(R.drawable.bg_allconers5_gray);
        tv1.setEnabled(false);
        tv2.setEnabled(false);
        if (allList.size() > 0) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            for (ApprovalListModel.PageDataBean bean : allList) {
                if (bean.isChoose()) {
                    tv1.setBackgroundResource(R.drawable.bg_allconers5_green);
                    tv2.setBackgroundResource(R.drawable.bg_allconers5_red_ec4348);
                    tv1.setEnabled(true);
                    tv2.setEnabled(true);
                    break;
                }

            }
        } else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.GONE);
        }
    }

    /**
     * Validates the current selection before any update is sent; type is 0 or 1 from the buttons.
     */
    private void validFlowApproval(int type) {
        UpdateApproval updateApproval = getChooseData(type);
        final Call<List<String>> validFlowStatus = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .validFlowStatus(updateApproval);
        showDialog();
        validFlowStatus.enqueue(new RPlusCallBack<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                super.onResponse(call, response);
                dismissDialog();
                if (response.code() == 200) {
                    List<String> data = response.body();
                    // A non-empty list opens the second confirmation, type 2 after 0 or type 3
                    // after 1. An empty or missing body goes straight to the update with the same
                    // type. Other codes show the error body as a toast.
                    if (data != null && data.size() > 0) {
                        hintDialog(type == 0 ? 2 : 3);
                    } else {
                        updateApproval(type);
                    }

                } else {
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(UserApprovalActivity.this, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                super.onFailure(call, t);
                dismissDialog();
            }
        });
    }

    /**
     * A 200 reloads page one without the progress dialog because isShow stays false. Other codes
     * show the error body as a toast and keep the list as it is.
     */
    private void updateApproval(int type) {
        UpdateApproval updateApproval = getChooseData(type);
        final Call<ResponseBody> bodyCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .updateFlowStatus(updateApproval);
        showDialog();
        bodyCall.enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                dismissDialog();
                if (response.code() == 200) {
                    PageIndex = 1;
                    requestList(PageIndex, PageSize);
                } else {
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(UserApprovalActivity.this, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                dismissDialog();
            }
        });
    }

    /**
     * Takes rows whose isChoose is true, in list order; type 0 maps to Status 1 and any other type
     * to 2. Selection is read at call time, so validation and update each rebuild it from allList.
     */
    private UpdateApproval getChooseData(int type) {
        UpdateApproval model = new UpdateApproval();
        List<UpdateApproval.UpdateModelsBean> list = new ArrayList<>();
        for (ApprovalListModel.PageDataBean bean : allList) {
            if (bean.isChoose()) {
                UpdateApproval.UpdateModelsBean query = new UpdateApproval.UpdateModelsBean();
                query.setApplyId(bean.getApplyId());
                query.setFlowAppId(bean.getFlowAppId());
                query.setFlowUserAppId(bean.getFlowUserAppId());
                query.setStatus(type == 0 ? 1 : 2);
                list.add(query);
            }
        }
        model.setUpdateModels(list);
        return model;
    }
}
