/*
 * Shows the visit reports awaiting approval, loaded from the server and filtered by a search bar,
 * and lets the user switch into a selection mode to approve several entries at once.
 * requestApproval stores the full server list in data, and both the network callback and the
 * search handler go through search() to decide what the adapter shows. In selection mode
 * (isConfirm) a row tap toggles its check flag instead of opening the report. The confirm button
 * asks for confirmation, then confirmApproval sends every checked row, leaves selection mode and
 * reloads. If any approved row has issues and its assign flag set, it also offers to open the
 * task-creation screen. The list is reloaded on creation and on every onRestart.
 */
package com.module.retail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.BottomSheetDialogUtils;
import com.module.retail.adapter.CheckApprovalAdapter;
import com.module.retail.bean.BVInfoListBean;
import com.module.retail.bean.CheckApproval;
import com.module.retail.bean.ConfirmApproval;
import com.module.retail.bean.GetBVIssue;
import com.module.retail.report.CheckListReportNewActivity;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.widget.HintDialog;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.InputMethodUtil;
import com.syrevel.widget.Searchbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class CheckListApprovalActivity extends BaseActivity implements ActivityInterface {
    private ImageView iv_back;
    private TextView cancel_tv, key_tv, confirm_tv;
    /**
     * True while in selection mode; read by the row click listener and changeStatus, and passed on
     * to the adapter.
     */
    private boolean isConfirm;
    private RecyclerView recycle_view;
    private Searchbar search_bar;
    private CheckApprovalAdapter adapter;
    /**
     * Last list received from the server; search() reads it each time it rebuilds what the adapter
     * displays.
     */
    private List<BVInfoListBean> data;
    /**
     * Current filter text; null means no filter, and it survives reloads so a refreshed list is
     * filtered again.
     */
    private String search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list_approval);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        cancel_tv = (TextView) findViewById(R.id.cancel_tv);
        key_tv = (TextView) findViewById(R.id.key_tv);
        confirm_tv = (TextView) findViewById(R.id.confirm_tv);
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        search_bar = (Searchbar) findViewById(com.fenvofen.R.id.search_bar);
    }

    @Override
    public void initData() {
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recycle_view.setLayoutManager(mLayoutManager);
        recycle_view.setNestedScrollingEnabled(false);
        adapter = new CheckApprovalAdapter(new ArrayList<BVInfoListBean>());
        recycle_view.setAdapter(adapter);
        // The row is looked up in the adapter's current list, which may be a filtered subset, so
        // the position matches what is on screen rather than an index into data.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            BVInfoListBean bean = this.adapter.getData().get(position);
            if (bean != null) {
                if (isConfirm) {
                    bean.setCheck(!bean.isCheck());
                    this.adapter.notifyItemChanged(position);
                } else {
                    CheckListReportNewActivity.start(this, bean.getBoutiqueVisitId());
                }
            }
        });


        // Receives messages from the search bar. what 1 carries the query under the "search"
        // bundle key, hides the keyboard and filters. what 2 clears the filter. Other codes are
        // ignored.
        search_bar.setmHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.e("--main--", "搜索事件");
                switch (msg.what) {
                    case 1:
                        // With a focused view its window token is used to hide the keyboard;
                        // otherwise hiding is forced through the search bar's edit text.
                        if (getCurrentFocus() != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        } else {
                            InputMethodUtil.forceHideInputMethod(CheckListApprovalActivity.this, search_bar.getmEdttxt());
                        }
                        search = msg.getData().getString("search");
                        search();
                        break;
                    case 2:
                        search = null;
                        search();
                        break;
                }

            }
        });

        // Initial load; the result arrives asynchronously and is shown through search().
        requestApproval();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads whenever the activity returns to the foreground so the list follows the server
        // state; the current search text is reapplied to the new data.
        requestApproval();
    }

    @Override
    public void addAction() {
        iv_back.setOnClickListener(v -> finish());

        key_tv.setOnClickListener(v -> {
            isConfirm = true;
            changeStatus();
        });
        cancel_tv.setOnClickListener(v -> {
            isConfirm = false;
            changeStatus();
        });
        // The dialog appears only if at least one row is checked, and the return after show() ends
        // the loop, so one dialog is shown however many rows are checked; with none checked the
        // tap does nothing.
        confirm_tv.setOnClickListener(v -> {
            if (adapter != null && adapter.getData().size() > 0) {
                for (BVInfoListBean bean : adapter.getData()) {
                    if (bean.isCheck()) {
                        new HintDialog(this, R.style.customer_dialog, null,
                                getString(com.syrevel.rpsdk.R.string.checklist_confirm_report), false, false, new HintDialog.CallBackClickListener() {
                            @Override
                            public void setSureClickListener(String input) {
                                confirmApproval();
                            }

                            @Override
                            public void setCancelClickListener() {

                            }
                        }).show();
                        return;
                    }
                }
            }
        });
    }

    /**
     * Swaps the header between the normal buttons (back, key) and the selection buttons (cancel,
     * confirm), then tells the adapter the mode; check flags already set on the beans are left as
     * they are.
     */
    private void changeStatus() {
        if (isConfirm) {
            iv_back.setVisibility(View.GONE);
            key_tv.setVisibility(View.GONE);
            cancel_tv.setVisibility(View.VISIBLE);
            confirm_tv.setVisibility(View.VISIBLE);
        } else {
            iv_back.setVisibility(View.VISIBLE);
            key_tv.setVisibility(View.VISIBLE);
            cancel_tv.setVisibility(View.GONE);
            confirm_tv.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.setIsConfirm(isConfirm);
        }
    }

    /**
     * On HTTP 200 with a non-null body it replaces data and reapplies the filter. A null body
     * keeps the previous list. Any other code shows the error body text as a toast, and transport
     * failures are left to RPlusCallBack.
     */
    private void requestApproval() {
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getApprovalList()
                .enqueue(new RPlusCallBack<CheckApproval>() {
                    @Override
                    public void onResponse(Call<CheckApproval> call, Response<CheckApproval> response) {
                        super.onResponse(call, response);
                        if (response.code() == 200) {
                            CheckApproval body = response.body();
                            if (body != null) {
                                data = body.getData();
                                search();
                            }
                        } else {
                            if (response.errorBody() != null) {
                                try {
                                    ToastUtil.showShortToast(CheckListApprovalActivity.this, response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CheckApproval> call, Throwable t) {
                        super.onFailure(call, t);
                    }
                });
    }

    /**
     * Works only on adapter.getData(), i.e. the rows currently displayed. Each checked row becomes
     * a report entry with verify status 1. Checked rows with issueCount > 0 and isAssigneTask also
     * add their id to bvIds. Example: three checked rows with issue counts 2, 0, 1 and assign
     * flags true, true, false give 3 report entries and 1 id.
     */
    final void confirmApproval() {
        ConfirmApproval confirmApproval = new ConfirmApproval();
        List<ConfirmApproval.BVReportDataBean> approvalList = new ArrayList<>();
        List<BVInfoListBean> data = adapter.getData();

        final GetBVIssue getBVIssue = new GetBVIssue();
        List<String> bvIds = new ArrayList<>();

        for (BVInfoListBean bean : data) {
            if (bean.isCheck()) {
                if (bean.getIssueCount() > 0 && bean.isAssigneTask()) {
                    bvIds.add(bean.getBoutiqueVisitId());
                }
                ConfirmApproval.BVReportDataBean reportDataBean = new ConfirmApproval.BVReportDataBean();
                reportDataBean.setVerifyStatus(1);
                reportDataBean.setBoutiqueVisitId(bean.getBoutiqueVisitId());
                approvalList.add(reportDataBean);
            }
        }

        // The same bvIds list is also read by the success callback below to decide whether to
        // prompt.
        getBVIssue.setBvIds(bvIds);

        confirmApproval.setBVReportData(approvalList);
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).confirmApproval(confirmApproval)
                .enqueue(new RPlusCallBack<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        super.onResponse(call, response);
                        // On success selection mode ends, the filter is cleared and the list is
                        // reloaded before any prompt is shown.
                        if (response.code() == 200) {
                            isConfirm = false;
                            changeStatus();
                            search = null;
                            requestApproval();

                            // Prompts only when at least one approved row had issues with its
                            // assign flag set. Item 0 (yes) opens ReportQuestionSelectActivity
                            // with the GetBVIssue under "SelectReport"; item 1 does nothing.
                            if (bvIds.size() > 0) {
                                final String title = getString(com.syrevel.rpsdk.R.string.text_check_plan_problem_create_tasks_right_now);
                                final List<String> mItems = new ArrayList<>();
                                mItems.add(0, getString(com.syrevel.rpsdk.R.string.yes));
                                mItems.add(1, getString(com.syrevel.rpsdk.R.string.no));

                                BottomSheetDialogUtils.show(CheckListApprovalActivity.this,
                                        title, mItems,
                                        (dialog, position) -> {
                                            if (position == 0) {
                                                Intent intent = new Intent(CheckListApprovalActivity.this, ReportQuestionSelectActivity.class);
                                                intent.putExtra("SelectReport", getBVIssue);
                                                startActivity(intent);
                                            }
                                        }, null);
                            }
                        } else {
                            if (response.errorBody() != null) {
                                try {
                                    ToastUtil.showShortToast(CheckListApprovalActivity.this, response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        super.onFailure(call, t);
                    }
                });
    }

    /**
     * A null data gives an empty list, and a null search shows data as is. Otherwise it keeps rows
     * whose store, template or user name contains the text as a case-sensitive substring. For
     * example, "Mall" matches "City Mall" but not "city mall".
     */
    private void search() {
        if (search == null) {
            if (data == null) {
                adapter.replaceData(new ArrayList<BVInfoListBean>());
            } else {
                adapter.replaceData(data);
            }
        } else {
            if (data == null) {
                adapter.replaceData(new ArrayList<BVInfoListBean>());
            } else {
                List<BVInfoListBean> searchResult = new ArrayList<>();
                for (BVInfoListBean bean : data) {
                    if (bean.getStoreName().contains(search) || bean.getTemplateName().contains(search) || bean.getUserName().contains(search)) {
                        searchResult.add(bean);
                    }
                }
                adapter.replaceData(searchResult);
            }
        }
    }
}
