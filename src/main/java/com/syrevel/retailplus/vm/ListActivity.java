/*
 * Shows one store's visual display records as a pull-to-refresh, paged list, opened with the store
 * passed in the intent extra "data". Each load asks the server for the last 30 days of records,
 * filtered by the current search words, and a refresh replaces the list while a load-more adds the
 * next page after the last item's id. A polling thread started in onResume posts to a handler each
 * time heartbeat data is present, and that handler shows or hides the new-message banner on the
 * main thread. EventBus events for upload state and for refresh both reload the list. Clicks open
 * upload, messages, record detail, guide and the background upload manager.
 */
package com.syrevel.retailplus.vm;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvovio.retailplus.net.HandlerHolder;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.util.SingleClick;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayDetail;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayFollowStore;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.upload.BackUploadManagerActivity;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.backupload.DBControl;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.RVDateTime;
import com.syrevel.util.Tool;
import com.syrevel.widget.Searchbar;
import com.syrevel.widget.XListView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Response;

public class ListActivity extends BaseActivity implements ActivityInterface, XListView.IXListViewListener, Handler.Callback {
    private ImageView mImgviewBack;
    private ImageView mImgviewAddVM;
    private TextView mTxtTitle;
    private TextView mTxtNewmessage;
    private RelativeLayout mRelalayoutNewmessage;
    private XListView mXliv;
    private ImageView mImgviewNewmessage;
    private Searchbar mSearchbar;
    private ImageView mImgviewLoad;
    private ImageView mImgviewUpload;
    private AnimationDrawable mAnimationDrawable;
    private TextView tvNoData;
    private ImageView mIvGuide;
    /**
     * Built over mDataList in initData; the response handlers give it the current list again
     * before each notifyDataSetChanged.
     */
    MyAdapter mAdapter;
    /**
     * The rows on screen. A refresh empties or replaces it, and a load-more appends to it.
     */
    private LinkedList<VisualDisplayDetail> mDataList = new LinkedList<>();
    /**
     * The store from the intent extra "data". Its id goes into every request, so initData needs
     * the extra to be present.
     */
    VisualDisplayFollowStore mData;
    /**
     * The current poller. volatile because the poller reads it on its own thread to tell whether
     * it has been replaced.
     */
    private volatile Thread mThreadGetMessage;
    /**
     * Read by the poller on every pass, so it is volatile to make a write from the main thread
     * visible there.
     */
    private volatile boolean mIsRun;

    private RelativeLayout mRelayoutGuide;
    /**
     * Shown or hidden only by the reply to checkRedPoint.
     */
    private Button mRedPoint;

    /**
     * Sent as KeyWords with every page request. A search submit sets it, and closing the search
     * bar resets it.
     */
    private String mStrSearch = "";

    // 网络请求相关
    private Call<List<VisualDisplayDetail>> mGetFollowStoreCall;
    /**
     * Holds only the latest red-point call, because each onResume replaces it. onDestroy can
     * cancel just that one.
     */
    private Call<Boolean> booleanCall;

    // 获取心跳消息
    private HandlerHolder mHandlerNewMessage = new HandlerHolder(this);
    /**
     * Both holders are built with this activity as their callback. handleMessage therefore tells
     * them apart by the message's target.
     */
    private HandlerHolder mHandlerSearch = new HandlerHolder(this);

    @Override
    public boolean handleMessage(Message msg) {
        // getTarget is the Handler the message was sent through, so this comparison routes
        // heartbeat posts and search bar posts to different methods.
        if (msg.getTarget().equals(mHandlerNewMessage)) {
            mHandlerNewMessageMethod(msg);
        }
        else if (msg.getTarget().equals(mHandlerSearch)) {
            mHandlerSearch(msg);
        }
        // Returning false lets the handler's own handleMessage run after this callback.
        return false;
    }

    /**
     * Reads the shared heartbeat model on the main thread. A total above zero shows the banner
     * with the count appended in brackets. A null VM part or a total of zero hides it.
     */
    private void mHandlerNewMessageMethod(Message msg) {
        if (Control.getControl().getHeartBeatModel().getVM() != null && Control.getControl().getHeartBeatModel().getVM().getTotal() > 0) {
            mTxtNewmessage.setText(getString(R.string.readnewdailymessage) + "(" + Control.getControl().getHeartBeatModel().getVM().getTotal() + ")");
            mRelalayoutNewmessage.setVisibility(View.VISIBLE);
        }
        else {
            mRelalayoutNewmessage.setVisibility(View.GONE);
        }
    }

    /**
     * The search bar posts what 1 with the entered text under "search", and what 2 when it closes.
     * Both cases start a fresh first-page load with the new keywords.
     */
    private void mHandlerSearch(Message msg) {
        switch (msg.what) {
            case 1:
                // 收回键盘
                mStrSearch = msg.getData().getString("search");
                // getCurrentFocus can be null when no view holds focus, and its window token is
                // needed to dismiss the keyboard.
                if (getCurrentFocus() != null) {
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                getDataFromNet();
                break;
            case 2:
                mStrSearch = "";
                // 搜索框关闭后，需要自动拉取数据
                getDataFromNet();
                break;
        }
    }

    /**
     * EventBus delivers this for the "uploadVisual" tag. The indicator follows the stored "vm"
     * upload status, not the posted state. The posted state decides only whether the indicator
     * plays its finishing image and whether the list reloads.
     */
    @Subscriber(tag = "uploadVisual")
    private void uploadVisual(int state) {
        switch (DBControl.getControl().queryStatus("vm")) {
            case -1:
                // With no status row left, a state of 3 shows the finished image as the view
                // slides out. Any other state only slides the view out if it is still visible.
                if (state == 3) {
                    mImgviewUpload.setBackgroundResource(R.drawable.button_upload_indictor_finished);
                    mImgviewUpload.startAnimation(AnimationUtils.loadAnimation(this, R.anim.out_fromleft));
                    mImgviewUpload.setVisibility(View.GONE);
                }
                else {
                    if (mImgviewUpload.getVisibility() == View.VISIBLE) {
                        mImgviewUpload.startAnimation(AnimationUtils.loadAnimation(this, R.anim.out_fromleft));
                        mImgviewUpload.setVisibility(View.GONE);
                    }
                }
                break;
            // Status 1 shows the animated upload background and starts it. The cast works only
            // because that drawable is an AnimationDrawable.
            case 1:
                mImgviewUpload.setBackgroundResource(R.drawable.upload);
                mImgviewUpload.setVisibility(View.VISIBLE);
                ((AnimationDrawable) mImgviewUpload.getBackground()).start();
                break;
            // Status 3 shows the static pause image. Any other status leaves the indicator
            // unchanged.
            case 3:
                mImgviewUpload.setVisibility(View.VISIBLE);
                mImgviewUpload.setBackgroundResource(R.drawable.button_upload_indictor_pause);
                break;
        }
        // A state of 3 reloads the first page, so records that just finished uploading appear in
        // the list.
        if (state == 3) {
            getDataFromNet();
        }
    }

    /**
     * A "refreshVisual" post from elsewhere reloads the first page. The int payload is ignored.
     */
    @Subscriber(tag = "refreshVisual")
    private void refresh(int nul) {
        getDataFromNet();
    }

    /**
     * findView must run before initData and addAction, because both of them use the view fields it
     * sets.
     */
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentNoTitlebar(R.layout.vm_list);
        findView();
        initData();
        addAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A poller is started only when none is referenced. After onPause clears the field, the
        // next resume starts a new one.
        if (mThreadGetMessage == null) {
            mIsRun = true;
            // Polls every 10 seconds while mIsRun is true and only posts to the handler, so the
            // views are changed on the main thread. Once mIsRun is cleared, the loop ends after
            // its current sleep, as it does once a newer poller has replaced it. An interrupt is
            // logged and the loop carries on.
            mThreadGetMessage = new Thread(() -> {
                while (mIsRun && Thread.currentThread() == mThreadGetMessage) {
                    try {
                        if (Control.getControl().getHeartBeatModel() != null && Control.getControl().getHeartBeatModel().getLogBook() != null) {
                            mHandlerNewMessage.sendEmptyMessage(0);
                        }
                        Thread.sleep(10 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            mThreadGetMessage.start();
        }
        // The red-point check is repeated on every resume, so the button reflects changes made on
        // other screens.
        checkRedPoint("5");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping the reference lets the next onResume start a new poller. Dropping it and
        // clearing mIsRun below both end the old loop.
        if (mThreadGetMessage != null) {
            mThreadGetMessage = null;
        }
        mIsRun = false;
}


    @Override
    public void findView() {
        mImgviewBack = (ImageView) findViewById(R.id.vm_list_imgview_back);
        mImgviewAddVM = (ImageView) findViewById(R.id.vm_list_imgview_add);
        mTxtTitle = (TextView) findViewById(R.id.vm_list_txt_title);
        mTxtNewmessage = (TextView) findViewById(R.id.vm_list_txt_newmessage);
        mRelalayoutNewmessage = (RelativeLayout) findViewById(R.id.vm_list_relalayout_newmessage);
        mXliv = (XListView) findViewById(R.id.vm_list_lvi);
        mImgviewNewmessage = (ImageView) findViewById(R.id.vm_list_imgview_newmessage);
        mSearchbar = (Searchbar) findViewById(R.id.vm_list_searchbar);
        mImgviewLoad = (ImageView) findViewById(R.id.vm_list_imgview_load);
        mImgviewUpload = (ImageView) findViewById(R.id.vm_list_imgview_upload);
        mIvGuide = (ImageView) findViewById(R.id.vm_list_iv_guide);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        mRelayoutGuide = (RelativeLayout) findViewById(R.id.vm_list_iv_guide_layout);
        mRedPoint = (Button) findViewById(R.id.vm_redpoint);
    }

    /**
     * Registers for EventBus, binds the store title, the search handler and the adapter, restores
     * the upload indicator from the stored status, and then loads the first page.
     */
    @Override
    public void initData() {
        RVDateTime.getInstance(this);
        EventBus.getDefault().register(this);
        // getSerializableExtra returns null when the extra is missing, and the next line would
        // then fail on getBrandName.
        mData = (VisualDisplayFollowStore) getIntent().getSerializableExtra("data");
        mTxtTitle.setText(mData.getBrandName() + " " + mData.getStoreName());
        // Search submits and closes now reach handleMessage through mHandlerSearch.
        mSearchbar.setmHandler(mHandlerSearch);
        mAdapter = new MyAdapter(mDataList);
        mXliv.setAdapter(mAdapter);
        // The load animation is set as the background once and kept in mAnimationDrawable, so
        // getDataFromNet and setRefreshState can start and stop it.
        mImgviewLoad.setBackgroundResource(R.anim.load_anim);
        mAnimationDrawable = (AnimationDrawable) mImgviewLoad.getBackground();

        // 已有的上传动画状态
        switch (DBControl.getControl().queryStatus("vm")) {
            // These are the same two cases uploadVisual handles, so the indicator is correct
            // before any upload event arrives.
            case 1:
                mImgviewUpload.setBackgroundResource(R.drawable.upload);
                mImgviewUpload.setVisibility(View.VISIBLE);
                ((AnimationDrawable) mImgviewUpload.getBackground()).start();
                break;
            case 3:
                mImgviewUpload.setVisibility(View.VISIBLE);
                mImgviewUpload.setBackgroundResource(R.drawable.button_upload_indictor_pause);
                break;
        }

        // The add button is shown only when Tool.haveAuth accepts the store's bitmap together with
        // this fixed value. Otherwise it is hidden.
        if (Tool.haveAuth(mData.getBitmap(), 2147483648L)) {
            mImgviewAddVM.setVisibility(View.VISIBLE);
        }
        else {
            mImgviewAddVM.setVisibility(View.GONE);
        }

        // 获取数据
        getDataFromNet();
    }

    /**
     * 从网络获取数据
     */
    private void getDataFromNet() {
        // The spinner is shown here and hidden by setRefreshState once the refresh request
        // succeeds or fails.
        mImgviewLoad.setVisibility(View.VISIBLE);
        mAnimationDrawable.start();
        // 请求门店
        requestGetFollowStore(true, "", true);
    }

    @Override
    public void addAction() {
        // finish is overridden below, so closing through the back icon also plays the slide-out
        // animation.
        mImgviewBack.setOnClickListener((view) -> {
                    finish();
                }
        );
        mImgviewAddVM.setOnClickListener(new AddVisualClickListener(this));
        // Load-more starts enabled. A short or empty page turns it off, and onRefresh turns it
        // back on.
        mXliv.setPullLoadEnable(true);
        mXliv.setXListViewListener(this);
        mImgviewNewmessage.setOnClickListener(new NewMessageClickListener(this));
        mTxtNewmessage.setOnClickListener(new MessageTextClickListener(this));
        mXliv.setOnItemClickListener(new VisualItemClickListener(this));
        // Opens the manager for background uploads, which is where the upload indicator's state
        // comes from.
        mImgviewUpload.setOnClickListener(view -> {
            Intent intent = new Intent(ListActivity.this, BackUploadManagerActivity.class);
            startActivity(intent);
        });
        mRelayoutGuide.setOnClickListener(new GuideClickListener(this));
    }

    /**
     * Shared by the banner icon and the banner text. It passes the store id under "storeId".
     */
    final void lookMessage() {
        Intent intent = new Intent(ListActivity.this, MessageActivity.class);
        intent.putExtra("storeId", mData.getStoreId());
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }

    @Override
    public void onRefresh() {
        // Posting with no delay still defers the work until the current list callback returns.
        // Load-more is re-enabled first, because the last page may have turned it off.
        new Handler().postDelayed(() -> {
            mXliv.setPullLoadEnable(true);
            getDataFromNet();
        }, 0);
    }

    @Override
    public void onLoadMore() {
        // 获取最后一条数据
        new Handler().postDelayed(() -> {
            // The next page is keyed by the id of the last loaded record. With nothing loaded,
            // lastId stays empty.
            List<VisualDisplayDetail> dataList = mAdapter.getDataList();
            String lastId = "";
            if (dataList != null && dataList.size() > 0) {
                lastId = dataList.get(dataList.size() - 1).getVisualDisplayId();
            }
            // Both flags are false, so the spinner is left alone and the reply is appended rather
            // than replacing the list.
            requestGetFollowStore(false, lastId, false);
        }, 0);
    }

    /**
     * Ends the header refresh and the footer load together, because both response paths share this
     * method.
     */
    private void stop() {
        mXliv.stopRefresh();
        mXliv.stopLoadMore();
        mXliv.setRefreshTime("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Only pending calls are cancelled. Each field holds just the latest call of its kind.
        if (booleanCall != null && !booleanCall.isCanceled()) {
            booleanCall.cancel();
        }
        if (mGetFollowStoreCall != null && !mGetFollowStoreCall.isCanceled()) {
            mGetFollowStoreCall.cancel();
        }
    }

    @Override
    public void finish() {
        // Adding the transition here covers both the back icon and any other caller of finish.
        super.finish();
        overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
    }

    /**
     * 显示红点的检查接口
     */
    private void checkRedPoint(String type) {
        // The type "5" and the store id are sent to the red-reminder endpoint. The button's
        // visibility follows the Boolean reply.
        booleanCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).IsHasRedReminds(type, mData.getStoreId());
        booleanCall.enqueue(new RPlusCallBack<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                super.onResponse(call, response);
                // Only a 200 with a non-null body changes the button. A null body leaves the
                // button as it was.
                if (response.code() == 200) {
                    if (response.body() != null) {
                        if (response.body()) {
                            mRedPoint.setVisibility(View.VISIBLE);
                        } else {
                            mRedPoint.setVisibility(View.GONE);
                        }
                    }
                }
                else {
                    // On any other status the server's error text is shown as a toast. Reading the
                    // error body can throw IOException, which is only printed.
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(ListActivity.this, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    /**
     * The activity reference is kept in a field. onClick itself works through the enclosing
     * instance.
     */
    class AddVisualClickListener implements View.OnClickListener {
        final ListActivity activity;
        AddVisualClickListener(ListActivity activity) {
            this.activity = activity;
        }
        @Override
        @SingleClick
        public void onClick(View view) {
            // The store goes to UploadActivity under "data", the same key this screen reads in
            // initData.
            Intent intent = new Intent(ListActivity.this, UploadActivity.class);
            intent.putExtra("data", mData);
            startActivity(intent);
            overridePendingTransition(R.anim.in_frombottom_200ms, R.anim.remain);
        }
    }

    /**
     * 门店跟进请求
     *
     * @param isRefresh 判断刷新还是加载更多，true为刷新，false为加载更多
     * @param lastId    刷新时为""，加载更多时为列表最后一条数据的id
     * @param isNew     判断是否是刷新，true为刷新，false为加载更多
     */
    private void requestGetFollowStore(boolean isRefresh, String lastId, boolean isNew) {

        // The query window is the last 30 days. The end is now and the start is the same clock
        // time 30 calendar days earlier; Calendar.add rolls across month and year boundaries.
        // Both are sent in the server's time, as the display dates they are compared with.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Calendar.getInstance uses the device's zone. TimeZoneUtil then converts each formatted
        // string.
        Calendar c = Calendar.getInstance();
        String endTime = TimeZoneUtil.timezoneDefaultToGMT8(sdf.format(c.getTime()));
        c.add(Calendar.DATE, -30);
        Date d1 = c.getTime();
        String beginTime = TimeZoneUtil.timezoneDefaultToGMT8(sdf.format(d1));

        // LastDataId and IsNew together choose the page. Refresh sends an empty id with IsNew
        // true, and load-more sends the last record's id with IsNew false. Status is always sent
        // as -1.
        Map<String, Object> params = new HashMap<>();
        params.put("StoreId", mData.getStoreId());
        params.put("LastDataId", lastId);
        params.put("IsNew", isNew);
        params.put("Status", -1);
        params.put("StartDate", beginTime);
        params.put("EndDate", endTime);
        params.put("KeyWords", mStrSearch);
        // Replacing this field before enqueueing means onDestroy cancels only the most recent page
        // request.
        mGetFollowStoreCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getVisualDisplayListByPage(params);
        mGetFollowStoreCall.enqueue(new RPlusCallBack<List<VisualDisplayDetail>>() {
            @Override
            public void onResponse(Call<List<VisualDisplayDetail>> call, Response<List<VisualDisplayDetail>> response) {
                super.onResponse(call, response);
                // A 200 is handed to the refresh or load-more handler, chosen by isRefresh. Any
                // other status shows the server's error text, if there is any.
                if (response.code() == 200) {
                    if (isRefresh) {
                        mVisualDisplayHandleMethod(response.body());
                    }
                    else {
                        mVisualDisplayHandleLoadMoreMethod(response.body());
                    }
                }
                else {
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(ListActivity.this, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // This runs after both success and error responses, so the pull header, footer and
                // spinner always stop.
                setRefreshState(isRefresh);
            }

            @Override
            public void onFailure(Call<List<VisualDisplayDetail>> call, Throwable t) {
                super.onFailure(call, t);
                // A network failure also ends the loading states. The list keeps whatever it
                // already showed.
                setRefreshState(isRefresh);
            }
        });
    }

    /**
     * Only a refresh started the spinner, so only a refresh stops it. Both kinds end the list's
     * pull states.
     */
    private void setRefreshState(boolean isRefresh){
        if (isRefresh) {
            mImgviewLoad.setVisibility(View.GONE);
            mAnimationDrawable.stop();
        }
        stop();
    }

    /**
     * 门店列表的刷新处理方法
     */
    private void mVisualDisplayHandleMethod(List<VisualDisplayDetail> body) {
        // An empty list is swapped for a new LinkedList instead of cleared. That is why
        // setDataList is called in both branches below, so the adapter follows the new object.
        if (mDataList == null || mDataList.size() <= 0) {
            mDataList = new LinkedList<>();
        }
        else {
            mDataList.clear();
        }
        // A page shorter than 10 is treated as the last page. For example, 7 records turn
        // load-more off, while 10 records leave it on so a pull-up asks for the next page after
        // the tenth record's id.
        if (body != null && body.size() > 0) {
            if (body.size() < 10) {
                mXliv.setPullLoadEnable(false);
            }
            mDataList.addAll(body);
            mAdapter.setDataList(mDataList);
            tvNoData.setVisibility(View.GONE);
        }
        else {
            // A null or empty first page shows the no-data text and turns load-more off, since
            // there is no last id to page from.
            mXliv.setPullLoadEnable(false);
            mAdapter.setDataList(mDataList);
            tvNoData.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 门店列表的加载更多处理方法
     */
    private void mVisualDisplayHandleLoadMoreMethod(List<VisualDisplayDetail> body) {
        // Only a non-empty page is appended, and a page shorter than 10 turns load-more off as on
        // refresh. A null or empty page leaves the list and load-more as they were.
        if (body != null && body.size() > 0) {
            if (body.size() < 10) {
                mXliv.setPullLoadEnable(false);
            }
            mDataList.addAll(body);
            mAdapter.setDataList(mDataList);
            mAdapter.notifyDataSetChanged();
        }
        // The no-data text depends on the whole list, not on this page. It stays hidden while
        // earlier pages are still shown.
        if (mDataList != null && mDataList.size() > 0) {
            tvNoData.setVisibility(View.GONE);
        }
        else {
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 消息查看点击事件
     */
    class NewMessageClickListener implements View.OnClickListener {
        /**
         * Same action as MessageTextClickListener, fired from the banner icon instead of its text.
         */
        final ListActivity activity;
        NewMessageClickListener(ListActivity activity) {
            this.activity = activity;
        }
        @Override
        @SingleClick
        public void onClick(View view) {
            lookMessage();
        }
    }

    /**
     * 消息文字查看点击事件
     */
    class MessageTextClickListener implements View.OnClickListener {
        final ListActivity activity;
        MessageTextClickListener(ListActivity activity) {
            this.activity = activity;
        }
        @Override
        @SingleClick
        public void onClick(View view) {
            lookMessage();
        }
    }

    /**
     * 门店的点击事件
     */
    class VisualItemClickListener implements AdapterView.OnItemClickListener {
        final ListActivity activity;
        VisualItemClickListener(ListActivity activity) {
            this.activity = activity;
        }
        @Override
        @SingleClick
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 进入图片管理人员
            if (position > 0) {
                // List positions run one ahead of the adapter's data, so position 0 is ignored and
                // position 1 opens the first record.
                Intent intent = new Intent(ListActivity.this, RecordListActivity.class);
                // The record and the store are both sent, under "displayDetail" and "followStore".
                intent.putExtra("displayDetail", mAdapter.getDataList().get(position - 1));
                intent.putExtra("followStore", mData);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
            }
        }
    }

    /**
     * 引导的点击事件
     */
    class GuideClickListener implements View.OnClickListener {
        /**
         * Opens the guide screen for this store's id.
         */
        final ListActivity activity;
        GuideClickListener(ListActivity activity) {
            this.activity = activity;
        }
        @Override
        @SingleClick
        public void onClick(View view) {
            Intent intent = new Intent(ListActivity.this, GuideActivity.class);
            intent.putExtra("storeId", mData.getStoreId());
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
        }
    }

    /**
     * Caches each row's child views in the row's tag, so findViewById runs only when a row is
     * first inflated.
     */
    class ViewHolder {
        ImageView visual_project_detail_item_iv_picture;
        ImageView visual_project_detail_item_iv_state;
        ImageView visual_project_main_iv_item_store_red;
        TextView visual_project_detail_item_tv_title;
        TextView visual_project_detail_item_tv_username;
        TextView visual_project_detail_item_tv_comment;
        TextView visual_project_detail_item_tv_sum;
        TextView visual_project_detail_item_tv_praise;
        TextView visual_project_detail_item_tv_message_vmp2;
        RelativeLayout visual_project_detail_item_rly_state;
        RelativeLayout relalayoutMediaNum;
        ImageView visual_project_detail_item_iv_praise;
        ImageView visual_project_detail_item_iv_message_vmp2;
        TextView deadline;
    }

    /**
     * 门店列表适配器
     */
    class MyAdapter extends BaseAdapter {
        /**
         * The same list object the activity fills. The activity's handlers change it and then call
         * notifyDataSetChanged.
         */
        private List<VisualDisplayDetail> dataAdapterList;

        private void setDataList(List<VisualDisplayDetail> dataList) {
            this.dataAdapterList = dataList;
        }

        final List<VisualDisplayDetail> getDataList() {
            return dataAdapterList;
        }

        private MyAdapter(List<VisualDisplayDetail> dataList) {
            this.dataAdapterList = dataList;
        }

        @Override
        public int getCount() {
            // The count comes straight from the shared list, so it follows every addAll and clear
            // once notifyDataSetChanged runs.
            return dataAdapterList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataAdapterList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id. VisualItemClickListener uses the position, not this
            // id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row reuses its cached holder. Every field below is set again, so nothing
            // from the previous record remains.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.visual_project_detail_item, null);
                viewHolder = new ViewHolder();
                viewHolder.visual_project_detail_item_iv_picture = (ImageView) convertView.findViewById(R.id.visual_project_detail_item_iv_picture);
                viewHolder.visual_project_detail_item_iv_state = (ImageView) convertView.findViewById(R.id.visual_project_detail_item_iv_state);
                viewHolder.visual_project_main_iv_item_store_red = (ImageView) convertView.findViewById(R.id.visual_project_main_iv_item_store_red);
                viewHolder.visual_project_detail_item_tv_title = (TextView) convertView.findViewById(R.id.visual_project_detail_item_tv_title);
                viewHolder.visual_project_detail_item_tv_username = (TextView) convertView.findViewById(R.id.visual_project_detail_item_tv_username);
                viewHolder.visual_project_detail_item_tv_comment = (TextView) convertView.findViewById(R.id.visual_project_detail_item_tv_comment);
                viewHolder.visual_project_detail_item_tv_sum = (TextView) convertView.findViewById(R.id.visual_project_detail_item_tv_sum);
                viewHolder.visual_project_detail_item_tv_praise = (TextView) convertView.findViewById(R.id.visual_project_detail_item_tv_praise);
                viewHolder.visual_project_detail_item_tv_message_vmp2 = (TextView) convertView.findViewById(R.id.visual_project_detail_item_tv_message_vmp2);
                viewHolder.visual_project_detail_item_rly_state = (RelativeLayout) convertView.findViewById(R.id.visual_project_detail_item_rly_state);
                viewHolder.deadline = (TextView) convertView.findViewById(R.id.visual_project_detail_item_txt_deadline);

                viewHolder.visual_project_detail_item_iv_praise = (ImageView) convertView.findViewById(R.id.visual_project_detail_item_iv_praise);
                viewHolder.visual_project_detail_item_iv_message_vmp2 = (ImageView) convertView.findViewById(R.id.visual_project_detail_item_iv_message_vmp2);
                viewHolder.relalayoutMediaNum = (RelativeLayout) convertView.findViewById(R.id.visual_project_detail_item_relalayout_sum);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The list is read by position, so the count and the list must agree. Both come from
            // the same list object.
            if (dataAdapterList != null && dataAdapterList.size() > 0) {
                VisualDisplayDetail bean = dataAdapterList.get(position);
                if (bean != null) {
                    viewHolder.visual_project_detail_item_tv_title.setText(bean.getComments());
                    viewHolder.visual_project_detail_item_tv_username.setText(bean.getTitle());
                    // The default image is set first, so a recycled row does not keep the previous
                    // record's picture while a load is pending.
                    viewHolder.visual_project_detail_item_iv_picture.setImageResource(R.drawable.image_default_hp_pic);

                    String bitmap = bean.getLastMediaUrl();
                    // A non-empty URL loads through Glide, centre-cropped, with a placeholder and
                    // full disk caching. An empty or null URL shows the unknown-picture image.
                    if (!TextUtils.isEmpty(bitmap)) {
                        RequestOptions options = new RequestOptions()
                                .centerCrop()
                                .placeholder(R.drawable.image_unknowpic_vm)
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                        // The application context ties the image request to the application's
                        // lifecycle rather than to this activity.
                        Glide.with(CCPApplication.getInstance())
                                .load(bitmap)
                                .apply(options)
                                .into(viewHolder.visual_project_detail_item_iv_picture);
                    }
                    else {
                        viewHolder.visual_project_detail_item_iv_picture.setImageResource(R.drawable.image_unknowpic_vm);
                    }

                    // Any non-zero value shows the new-media dot. Zero hides it.
                    if (bean.getHasNewMedia() != 0) {
                        viewHolder.visual_project_main_iv_item_store_red.setVisibility(View.VISIBLE);
                    }
                    else {
                        viewHolder.visual_project_main_iv_item_store_red.setVisibility(View.GONE);
                    }
                    // A media count of zero hides the number. Otherwise it is shown as text, for
                    // example 3 shows "3".
                    if (bean.getMediaCount() == 0) {
                        viewHolder.visual_project_detail_item_tv_sum.setVisibility(View.GONE);
                    }
                    else {
                        viewHolder.visual_project_detail_item_tv_sum.setVisibility(View.VISIBLE);
                        viewHolder.visual_project_detail_item_tv_sum.setText(String.valueOf(bean.getMediaCount()));
                    }

                    // Set on every bind, so every row's count background is drawn at 30% opacity.
                    viewHolder.relalayoutMediaNum.setAlpha(0.3f);

                    viewHolder.visual_project_detail_item_tv_praise.setText(String.valueOf(bean.getLikeCount()));
                    viewHolder.visual_project_detail_item_tv_message_vmp2.setText(String.valueOf(bean.getReplyCount()));

                    // A type of 0 shows no deadline text at all. Other types show either the
                    // no-deadline text or a countdown.
                    if (bean.getEnumType() == 0) {
                        viewHolder.deadline.setText("");
                    }
                    else {
                        // A null or empty deadline shows the no-deadline string in its own colour.
                        if (bean.getDeadLine() == null || "".equals(bean.getDeadLine())) {
                            viewHolder.deadline.setText(getResources().getString(R.string.task_no_deadline));
                            viewHolder.deadline.setTextColor(getResources().getColor(R.color.white_percent_of_eight));
                        }
                        else {
                            // 任务截止时间不为空
                            String deadLine = TimeZoneUtil.timezoneGMT8ToDefault(bean.getDeadLine(), "yyyy-MM-dd HH:mm:ss");
                            // 如果是已结束，不显示剩余时间
                            if (bean.getStatus() == 1) {
                                viewHolder.deadline.setText("");
                            }
                            else {
                                // 未超时显示剩余时间，超时显示还差时间
                                Date now = new Date();
                                // 显示正常的剩余时间或者过期还差
                                try {
                                    // 格式化时间
                                    viewHolder.deadline.setText(RVDateTime.friendlyFormat20190128(RVDateTime.parseDate(deadLine, "yyyy-MM-dd HH:mm:ss"), now));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // 判断是否超时
                                if (now.before(RVDateTime.parseDate(deadLine, "yyyy-MM-dd HH:mm:ss"))) {
                                    viewHolder.deadline.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                                }
                                else {
                                    viewHolder.deadline.setTextColor(getResources().getColor(R.color.red_eb4446));
                                }
                            }
                        }
                    }


                    // A closed record always shows the same state icon. Only the background colour
                    // follows the status.
                    if (bean.isClosed()) {
                        viewHolder.visual_project_detail_item_iv_state.setImageResource(R.drawable.icon_button4_display);

                        // Statuses 0, 1, 2 and 4 each map to one coloured background. Any other
                        // status leaves the recycled row's background as it was.
                        switch (bean.getStatus()) {
                            case 0:
                                viewHolder.visual_project_detail_item_rly_state
                                        .setBackgroundResource(R.drawable.input_selt_top_right_bottom_yellow);
                                break;

                            case 1:
                                viewHolder.visual_project_detail_item_rly_state
                                        .setBackgroundResource(R.drawable.input_selt_top_right_bottom_green);
                                break;
                            case 2:
                                viewHolder.visual_project_detail_item_rly_state
                                        .setBackgroundResource(R.drawable.input_selt_top_right_bottom_orange);
                                break;
                            case 4:
                                viewHolder.visual_project_detail_item_rly_state
                                        .setBackgroundResource(R.drawable.input_selt_top_right_bottom_red);
                                break;
                        }

                    }
                    else {
                        // For an open record, statuses 0, 1, 2 and 4 set both a background and a
                        // state icon. Any other status changes neither.
                        switch (bean.getStatus()) {
                            case 0:
                                viewHolder.visual_project_detail_item_rly_state
                                        .setBackgroundResource(R.drawable.input_selt_top_right_bottom_yellow);
                                viewHolder.visual_project_detail_item_iv_state
                                        .setImageResource(R.drawable.button_status_pending_andrd);
                                break;
                            case 1:
                                viewHolder.visual_project_detail_item_rly_state
                                        .setBackgroundResource(R.drawable.input_selt_top_right_bottom_green);
                                viewHolder.visual_project_detail_item_iv_state
                                        .setImageResource(R.drawable.button_status_pass_andrd);
                                break;
                            case 2:
                                viewHolder.visual_project_detail_item_rly_state
                                        .setBackgroundResource(R.drawable.input_selt_top_right_bottom_orange);
                                viewHolder.visual_project_detail_item_iv_state
                                        .setImageResource(R.drawable.icon_button1_display);
                                break;
                            case 4:
                                viewHolder.visual_project_detail_item_rly_state
                                        .setBackgroundResource(R.drawable.input_selt_top_right_bottom_red);
                                viewHolder.visual_project_detail_item_iv_state
                                        .setImageResource(R.drawable.button_status_wait_change);
                                break;
                        }
                    }
                }
            }
            return convertView;
        }
    }
}
