/*
 * Shows one category of notices as a paged list and marks notices read. startBillDetailActivity
 * puts a NoticeModel into the intent. onCreate then finds views, reads that model, picks one of
 * three adapters by its source number and requests page 1, and addAction wires pull-to-refresh and
 * scroll-to-bottom paging. Each page response is appended to messageList, the one list every
 * adapter shares, while page, isLoading, isComplete and isRefresh coordinate refreshes against
 * further pages. iMessage and rPlusProclamation mark a row read, calling the single-notice read
 * service first when the row is still unread.
 */
package com.syrevel.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvovio.retailplus.net.DialogUtils;
import com.zenvovio.retailplus.net.network.HttpProxy;
import com.zenvovio.retailplus.net.network.ICallBack;
import com.syrevel.bo.Common;
import com.syrevel.im.fragment.NoticeModel;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseFragmentActivity;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class IMessageActivity extends BaseFragmentActivity implements ActivityInterface, View.OnClickListener {

    /**
     * Inflated layout root, kept so it can be handed to IMessageAdapter for sources other than 0
     * and 9.
     */
    private View mRootView;
    // 消息列表
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    /**
     * initData creates only one of the three adapters, picked by source: 0 uses
     * iMessageAdapterRPlus, 9 uses mProclamationRPlus, and any other uses iMessageAdapter. The
     * other two stay null, so code that touches an adapter must match the current source.
     */
    private IMessageAdapter iMessageAdapter;

    private RPlusAssistantAdapter iMessageAdapterRPlus;
    private RPlusProclamationAdapter mProclamationRPlus;

    /**
     * Single backing list handed to whichever adapter is built; each page is appended here, and a
     * refresh clears it before the first page goes back in.
     */
    private List<NoticeDetail> messageList = new ArrayList<>();

    // 返回
    private TextView tvMessageBack;
    private TextView titleText;

    private NoticeModel model;

    /**
     * Number of the last page requested, starting at 1; paging increments it and a failed page
     * request can step it back.
     */
    private int page = 1;

    /**
     * Set by pull-to-refresh so the next successful response clears messageList before appending.
     */
    private boolean isRefresh = false;

    /**
     * Loading dialog shared by the list, bulk-read and single-read requests; each shows it only
     * when hidden and dismisses it only when showing.
     */
    private AppCompatDialog dialog;

    /**
     * isLoading blocks a second page request while one is in flight; isComplete stops paging once
     * a page returns fewer than 10 rows or none.
     */
    boolean isLoading = false;
    boolean isComplete = false;
    /**
     * findView must run before initData, which sets the title and adapter on the found views, and
     * initData must run before addAction, whose listeners read the model it loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = getLayoutInflater().inflate(R.layout.im_activity_message, null);
        setContentView(mRootView);
        dialog = DialogUtils.loadingDialog(this);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        recyclerView = findViewById(R.id.im_message_recycler_view_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        tvMessageBack = findViewById(R.id.tv_message_back);
        titleText = findViewById(R.id.title_text);
    }

    @Override
    public void initData() {
        // Model sent by startBillDetailActivity under the same key; its source number drives the
        // request, the title and the adapter choice.
        model = getIntent().getParcelableExtra("NoticeModel");
        if (!dialog.isShowing()) {
            dialog.show();
        }
        requestMessageData(model.getEnumNoticeSource(), page);
        if (model != null) {
            titleText.setText(selectTitle(model.getEnumNoticeSource()));
        }
        swipeRefreshLayout.setColorSchemeResources(com.syrevel.rpsdk.R.color.blue, com.syrevel.rpsdk.R.color.red_eb4446,
                com.syrevel.rpsdk.R.color.orange, com.syrevel.rpsdk.R.color.green);
        // Sources 0 and 9 get dedicated adapters; every other source, including numbers
        // selectTitle has no title for, falls to IMessageAdapter with the source passed along.
        if (model.getEnumNoticeSource() == 0) {
            iMessageAdapterRPlus = new RPlusAssistantAdapter(this, messageList);
            recyclerView.setAdapter(iMessageAdapterRPlus);
        } else if (model.getEnumNoticeSource() == 9) {
            mProclamationRPlus = new RPlusProclamationAdapter(this, messageList);
            recyclerView.setAdapter(mProclamationRPlus);
        } else {
            iMessageAdapter = new IMessageAdapter(this, messageList, mRootView, model.getEnumNoticeSource());
            recyclerView.setAdapter(iMessageAdapter);
        }
    }

    /**
     * Maps source numbers 0 to 12 to their string resources; any other number matches no case and
     * returns the empty starting value.
     */
    private String selectTitle(int title) {
        String msg = "";
        switch (title) {
            case 0:
                msg = getString(com.syrevel.rpsdk.R.string.RPEnumNoticeSource_System);
                break;
            case 1:
                msg = getString(com.syrevel.rpsdk.R.string.RPEnumNoticeSource_BoutiqueVisit);
                break;
            case 2:
                msg = getString(com.syrevel.rpsdk.R.string.RPEnumNoticeSource_PAssessment);
                break;
            case 3:
                msg = getString(com.syrevel.rpsdk.R.string.other_notifications);
                break;
            case 4:
                msg = getString(com.syrevel.rpsdk.R.string.RPEnumNoticeSource_HandoverBook);
                break;
            case 5:
                msg = getString(com.syrevel.rpsdk.R.string.RPEnumNoticeSource_Task);
                break;
            case 6:
                msg = getString(com.syrevel.rpsdk.R.string.RPEnumNoticeSource_VisualDisplay);
                break;
            case 7:
                msg = getString(com.syrevel.rpsdk.R.string.RPEnumNoticeSource_JobShop);
                break;
            case 8:
                msg = getString(com.syrevel.rpsdk.R.string.RPEnumNoticeSource_StoreRepairs);
                break;
            case 9:
                msg = getString(com.syrevel.rpsdk.R.string.RPEnumNoticeSource_Proclamation);
                break;
            case 10:
                msg = getString(com.syrevel.rpsdk.R.string.RPEnumNoticeSource_Incomplete);
                break;
            case 11:
                msg = getString(com.syrevel.rpsdk.R.string.mtn_approval);
                break;
            case 12:
                msg = getString(com.syrevel.rpsdk.R.string.RPEnumNoticeSource_ELearning);
                break;
        }
        return msg;
    }

    @Override
    public void addAction() {
        tvMessageBack.setOnClickListener(this);
        // A refresh restarts at page 1 and clears isComplete so paging works again even after the
        // previous list ran out; isRefresh makes the response replace the list instead of
        // extending it.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            isComplete = false;
            isRefresh = true;
            requestMessageData(model.getEnumNoticeSource(), page);
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false only when the list cannot move further down, so
                // reaching the bottom requests the next page; isLoading then keeps later state
                // changes from requesting another page until a reply clears it.
                if (!isLoading && !isComplete) {
                    if (!recyclerView.canScrollVertically(1)) {
                        isLoading = true;
                        page++;
                        requestMessageData(model.getEnumNoticeSource(), page);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Back button: for source 0 the bulk read request runs and finishes the activity when it
        // returns; other sources close at once.
        switch (view.getId()) {
            case R.id.tv_message_back:
                //关闭时，调用已读接口
                if (model.getEnumNoticeSource() == 0) {
                    requestReadNoticeData(model.getEnumNoticeSource());
                } else {
                    finish();
                }
                break;
        }
    }


    /**
     * 请求消息数据
     *
     * @param type 类型
     */
    private void requestMessageData(int type, int page) {
        // Each request asks for 10 rows, the same count onSuccess compares against to detect the
        // last page; the params go into the body under the key Data.
        MessageRequestParams requestParams = new MessageRequestParams();
        requestParams.setEnumNoticeSource(type);
        requestParams.setPageSize(10);
        requestParams.setPageNo(page);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("Data", requestParams);

        HttpProxy.getInstance().post(this, Common.SERVER_PORT_OWNER, 3, map, new ICallBack() {
            @Override
            public void onSuccess(String message) {
                try {
                    // Parsing goes through NoticeDetailData's data object to its row list; a body
                    // that fails to parse throws into the catch below, which leaves the list
                    // untouched but still clears the spinner, isLoading and the dialog.
                    List<NoticeDetail> rowData = new Gson().fromJson(message, NoticeDetailData.class).getData().getRowData();
                    if (isRefresh) {
                        isRefresh = false;
                        messageList.clear();
                    }
                    // A short page ends paging: with 25 notices, pages 1 and 2 return 10 rows each
                    // and page 3 returns 5, so isComplete turns true and page 4 is never asked
                    // for.
                    if (rowData == null || rowData.size() < 10) {
                        isComplete = true;
                    }
                    if (rowData != null ) {
                        messageList.addAll(rowData);
                    }
                    // The whole list is passed again to the same adapter that initData chose for
                    // this source.
                    if (model.getEnumNoticeSource() == 0) {
                        iMessageAdapterRPlus.setNewData(messageList);
                    } else if (model.getEnumNoticeSource() == 9) {
                        mProclamationRPlus.setNewData(messageList);
                    } else {
                        iMessageAdapter.setNewData(messageList);
                    }

                } catch (Exception e) {
                }
                //加载完成后将刷新UI置否
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(String error) {
                // The page parameter shadows the field. The field steps back only when this failed
                // request was a later page and nothing has moved the field since, so the next
                // bottom scroll retries it. For example, page 3 fails with the field still at 3,
                // the field becomes 2 and the next scroll asks for 3 again; if a refresh has reset
                // it to 1, it stays 1.
                if (page > 1 && IMessageActivity.this.page == page) {
                    IMessageActivity.this.page--;
                }
                //加载完成后将刷新UI置否
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Sends a read request for the whole source, then closes the activity whether the request
     * succeeds or fails.
     */
    private void requestReadNoticeData(int type) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        MessageRequestParams requestParams = new MessageRequestParams();
        requestParams.setEnumNoticeSource(type);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("Data", requestParams);
        HttpProxy.getInstance().post(this, Common.SERVER_PORT_OWNER, 1, map, new ICallBack() {
            @Override
            public void onSuccess(String message) {
                // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so the dismissal is
                // skipped on older devices and after destruction; finish runs in every case.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !isDestroyed()) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                finish();
            }

            @Override
            public void onFailure(String error) {
               if (dialog.isShowing()) {
                   dialog.dismiss();
               }
               finish();
            }
        });
    }

    /**
     * Builds the intent this activity's initData expects, storing the model under the key
     * NoticeModel.
     */
    public static void startBillDetailActivity(Context context, NoticeModel params) {
        Intent detailActivity = new Intent(context, IMessageActivity.class);
        detailActivity.putExtra("NoticeModel", params);
        context.startActivity(detailActivity);
    }

    /**
     * Mirrors the back button: for source 0 it sends the bulk read request, which finishes the
     * activity, instead of the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (model.getEnumNoticeSource() == 0) {
            requestReadNoticeData(model.getEnumNoticeSource());
        } else {
            super.onBackPressed();
        }
    }

    /**
     * True when visible height plus scroll offset reaches the total content height, meaning the
     * list is at its bottom; a null view gives false.
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView != null) {
            if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                    >= recyclerView.computeVerticalScrollRange()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works on IMessageAdapter rows, so it assumes a source other than 0 and 9. A row already read
     * is updated and its link handed to the adapter at once; an unread row goes through setRead
     * with index 1, which does the same only after the server answers 200.
     */
    public void iMessage(boolean isRead, String noticeId, LinkInfoVo finalJsonResult, int position) {
        if (isRead) {
            iMessageAdapter.getData().get(position).setRead(true);
            iMessageAdapter.notifyItemChanged(position);
            iMessageAdapter.setOnClickListener(finalJsonResult);
        } else {
            setRead(noticeId, finalJsonResult, position, 1,null,null,null,null);

        }

    }

    /**
     * Proclamation counterpart of iMessage: a read row is refreshed and its detail page opened
     * directly, while an unread one goes through setRead with index 2 and the four text values, so
     * the page opens after the read call.
     */
    public void rPlusProclamation(boolean isRead, String noticeId, int position, String msgTitle, String msgContent, String msgSign, String sendDate) {
        if (isRead) {
            mProclamationRPlus.getData().get(position).setRead(true);
            mProclamationRPlus.notifyItemChanged(position);
            IMessageProclamationActivity.start(this, msgTitle, msgContent, msgSign, sendDate);
        } else {
            setRead(noticeId, null, position, 2, msgTitle, msgContent, msgSign, sendDate);
        }
    }

    /**
     * 根据 noticeId 标示为已读
     */
    private void setRead(String noticeId, LinkInfoVo finalJsonResult, int position, int index, String msgTitle, String msgContent, String msgSign, String sendDate) {
        // index selects the follow-up: 1 updates IMessageAdapter and hands it finalJsonResult, and
        // any other value updates mProclamationRPlus and opens the detail page with the text
        // arguments. The row changes only on HTTP 200; other codes and failures just dismiss the
        // dialog.
        Call<ResponseBody> call = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).readNoticeSingle(noticeId);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        call.enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.code() == 200) {
                    if (index == 1) {
                        iMessageAdapter.getData().get(position).setRead(true);
                        iMessageAdapter.notifyItemChanged(position);
                        iMessageAdapter.setOnClickListener(finalJsonResult);
                    } else {
                        mProclamationRPlus.getData().get(position).setRead(true);
                        mProclamationRPlus.notifyItemChanged(position);
                        IMessageProclamationActivity.start(IMessageActivity.this, msgTitle, msgContent, msgSign, sendDate);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
