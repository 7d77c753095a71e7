/*
 * Lets the user choose how to start a new daily log entry: a default blank entry or one of the log
 * book's message templates. start() stores the template list in the static mData field and
 * launches this screen with request code 6, passing the LogBook as an extra. initData shows the
 * default entry at the top of the list, followed by the templates. Tapping the default entry opens
 * DailyLogSendActivity at once. Tapping a template shows a progress dialog and requests its
 * detail; the reply comes through a HandlerHolder into handleMessage and then opens
 * DailyLogSendActivity with that detail. Results with request code 6 close this screen, and result
 * 1 is passed on to the caller.
 */
package com.syrevel.retailplus.dailyLog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.zenvovio.retailplus.net.network.JsonValueResult;
import com.zenvovio.widget.ClickAlfaTextView;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewHandoverbook.LogBook;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class DailyLogMessageTemplateActivity extends BaseActivity implements ActivityInterface, Handler.Callback {

    private ClickAlfaTextView mTvCancel;
    private RecyclerView mRecyclerView;
    private DailyLogMessageTemplateAdapter adapter;
    private ProgressDialog mProgress;
    /**
     * The list is handed over through a static field rather than the intent. start() must set it
     * before the activity is created, and every instance reads the same list.
     */
    private static List<DailyLogTemplateBean> mData;
    private LogBook mLogBook;

    public static void start(Activity activity, LogBook logBook, List<DailyLogTemplateBean> dailyLogTemplateBeans) {
        mData = dailyLogTemplateBeans;
        Intent intent = new Intent();
        intent.setClass(activity, DailyLogMessageTemplateActivity.class);
        intent.putExtra("logBook", logBook);
        // The caller receives result 1 when onActivityResult passes it on.
        activity.startActivityForResult(intent, 6);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_log_message_template);

        findView();
        initData();
        addAction();

        overridePendingTransition(R.anim.in_frombottom_200ms, R.anim.remain);
    }

    @Override
    public void findView() {
        mTvCancel = (ClickAlfaTextView) findViewById(R.id.cancel_tv);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    public void initData() {
        // The LogBook comes back as a Serializable extra and is later passed to
        // DailyLogSendActivity on both paths.
        mLogBook = (LogBook) getIntent().getSerializableExtra("logBook");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts empty and must exist before addAction, which registers the click
        // listener on it; getDailyLogMessageTemplate then fills it.
        adapter = new DailyLogMessageTemplateAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(adapter);
        getDailyLogMessageTemplate();
    }

    @Override
    public void addAction() {
        mTvCancel.setListener(v -> finish());
        // The lambda's adapter parameter hides the field of the same name. An empty or null id
        // marks the default entry made by createDefaultMessage.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            DailyLogTemplateBean dailyLogTemplateBean = (DailyLogTemplateBean) adapter.getData().get(position);
            switch (view.getId()) {
                case R.id.template_cl: {
                    if (!TextUtils.isEmpty(dailyLogTemplateBean.getId())) {
                        // This dialog is closed by mHandlerTemplateDetail for every reply it
                        // receives.
                        mProgress = BaseHelper.showProgress(this, null, "", false, true);
                        Control.getControl().getHandoverBookService().getLogBookTemplateDetail(this, mHandlerLogBookTemplateDetail, dailyLogTemplateBean.getId());
                    } else {
                        DailyLogSendActivity.start(this, mLogBook);
                    }
                    break;
                }
            }
        });
    }

    /**
     * The holder is built with this activity as its callback, so its messages reach handleMessage.
     */
    private HandlerHolder mHandlerLogBookTemplateDetail = new HandlerHolder(this);

    @Override
    public boolean handleMessage(Message msg) {
        // Only replies whose target is the template detail handler are processed, yet every
        // message returns true and is counted as handled.
        if (msg.getTarget().equals(mHandlerLogBookTemplateDetail)) {
            mHandlerTemplateDetail(msg);
        }
        return true;
    }

    private void mHandlerTemplateDetail(Message msg) {
        Bundle bundle = msg.getData();
        // The progress dialog is closed before the switch, so it is dismissed for success, failure
        // and every unknown what code.
        BaseHelper.closeProgress(mProgress);
        switch (msg.what) {
            // On what 1 with success, responseObject is a JsonValueResult wrapping a
            // DailyLogTemplateDetail. A failure shows the "response" text. What 2 also shows
            // "response", and what 3 shows "errorDesc".
            case 1:
                if (bundle.getBoolean("isSuccess")) {
                    DailyLogTemplateDetail detail = (DailyLogTemplateDetail) ((JsonValueResult) msg.getData().get("responseObject")).getData();
                    DailyLogSendActivity.start(this, mLogBook, detail);
                } else {
                    Tool.showToast(bundle.getString("response", ""));
                }
                break;
            case 2:
                Tool.showToast(bundle.getString("response", ""));
                break;
            case 3:
                Tool.showToast(bundle.getString("errorDesc", ""));
            default:
                break;

        }
    }

    // Prepends the default (empty) template entry to the list
    private void getDailyLogMessageTemplate() {
        // The default entry goes at index 0 of a copy, so the list passed to start() stays as it
        // was when the screen is made again. With no templates, a new one-element list is shown.
        if (mData != null && mData.size() > 0) {
            // With templates A and B the adapter receives [default, A, B], and the adapter's row 0
            // rules then treat the default entry as the first row.
            List<DailyLogTemplateBean> list = new ArrayList<>(mData);
            list.add(0, createDefaultMessage());
            adapter.replaceData(list);
        } else {
            List<DailyLogTemplateBean> list = new ArrayList<>();
            list.add(createDefaultMessage());
            adapter.replaceData(list);
        }
    }

    /**
     * The empty id sends a tap on this entry down the direct DailyLogSendActivity path instead of
     * the detail request.
     */
    private DailyLogTemplateBean createDefaultMessage() {
        DailyLogTemplateBean dailyLogTemplateBean = new DailyLogTemplateBean();
        dailyLogTemplateBean.setId("");
        dailyLogTemplateBean.setName(getString(R.string.daily_default_message));
        return dailyLogTemplateBean;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK closes this screen as well, and result 1 is forwarded to the caller before
        // closing. Any other result keeps the picker open.
        if (requestCode == 6) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            } else if (resultCode == 1) {
                setResult(1);
                finish();
            }
        }
    }

    @Override
    public void finish() {
        // Slides the screen out at the bottom, matching the slide-in from the bottom in onCreate.
        super.finish();
        overridePendingTransition(R.anim.remain, R.anim.out_from_bottom_200ms);
    }

}
