/*
 * Shows a paged list of log book summaries, fetched through the handover book service, with each
 * reply handled by a Handler. onCreateView runs findView, initData and addAction in that order, so
 * the list and the empty-state views are found before any reply can reach them. A first-page reply
 * replaces both lists and binds a new adapter over mData; each later page is added to
 * mDataLoadMore, which then backs a new adapter. A tap fetches the full log book and opens the
 * record screen. A long press opens a dialog whose pin or follow choice mNowHandler writes into
 * that same item object once the server reports success.
 */
package com.syrevel.retailplus.dailyLog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewHandoverbook.GetLogBookResponseObject;
import com.syrevel.bo.entitys.NewHandoverbook.GetLogBookSimpleListResponseObject;
import com.syrevel.bo.entitys.NewHandoverbook.LogBook;
import com.syrevel.bo.entitys.NewHandoverbook.LogBookSimple;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;
import com.syrevel.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志
 */
public class ShopDailyLogFragment extends Fragment implements XListView.IXListViewListener, ActivityInterface{

    /**
     * Empty-state text: shown when a first-page reply has no logs or fails, and hidden once rows
     * are bound.
     */
    private TextView tvShopDailyLog;
    /**
     * Optional host callback set through setOnLoadFinishListener; every call is null-checked, so
     * it may stay unset.
     */
    private OnLoadFinishListener onLoadFinishListener;
    private XListView xListView;
    /**
     * A new adapter replaces this one on each page that arrives with rows; it stays null until the
     * first such reply, which is why the empty branches check it before notifying.
     */
    private StoreLogBookSimpleAdapter mAdapter;
    private View rootView;

    /**
     * Pin/follow dialog last shown; its two click listeners dismiss it after sending their
     * request.
     */
    private Dialog dialog;
    private RelativeLayout mReleLyoutTop;
    private RelativeLayout mReleLyoutOpen;
    private TextView mTextUp;
    private ImageView mImgViewTop;
    private ImageView mImgViewRemind;
    private TextView mTxtRemind;
    private TextView mTxtTitle;//标题
    private TextView mTxtTopRedLine;
    /**
     * Position in mDataLoadMore of the item whose dialog was last opened.
     */
    private int index;
    /**
     * Item targeted by the last pin/follow request. mNowHandler applies the reply to it.
     */
    private LogBookSimple pendingLogBook;

    /**
     * First page only: each first-page reply clears and refills it, and later pages never touch
     * it.
     */
    private List<LogBookSimple> mData = new ArrayList<LogBookSimple>();
    /**
     * All loaded pages in order. For the first page it holds the same item objects as mData, so a
     * change made to an item through either list shows in whichever list the adapter draws.
     */
    private List<LogBookSimple> mDataLoadMore = new ArrayList<LogBookSimple>();
    /**
     * isTop and isAttention hold the value last sent to the server; mNowHandler copies one of them
     * onto pendingLogBook when the reply succeeds.
     */
    private boolean isTop = false;
    private boolean isAttention = false;
    /**
     * Tells mNowHandler which flag to apply: true after a pin request, false after a follow
     * request.
     */
    private boolean isHandleTop = false;
    /**
     * Page number starting at 1. onRefresh resets it, onLoadMore raises it, and a load-more reply
     * that reports failure lowers it again, so the next pull asks for the same page.
     */
    private int pageCount = 1;  //日志分页

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_shop_daily_log, container ,false);
        findView();
        initData();
        addAction();
        return rootView;
    }


    @Override
    public void findView() {
        tvShopDailyLog = rootView.findViewById(R.id.tv_shop_daily_log);
        xListView = rootView.findViewById(R.id.shop_daily_log_liv);
    }

    /**
     * Asks for page pageCount, which is 1 here, through the first-page handler, so the reply
     * replaces the lists rather than adding to them.
     */
    @Override
    public void initData() {
        //拉取日志
        Control.getControl().getHandoverBookService().getAllLogBookList(getActivity(), mHandlerGetBooklist, 0, pageCount);
    }

    @Override
    public void addAction() {
        xListView.setHeaderDividersEnabled(false);
        xListView.setFooterDividersEnabled(false);
        // Both pull gestures are turned on; the listener set at the end of this method sends them
        // to onRefresh and onLoadMore.
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setOnItemLongClickListener((parent, view, position, id) -> {
            // List positions run one ahead of the data index, so position 1 maps to mData.get(0).
            // The size check covers every loaded page; the header row gives -1.
            index = position - 1;
            if (index >= 0 && mDataLoadMore != null && mDataLoadMore.size() > index) {
                showDialog(mDataLoadMore.get(index));
            }
            // Returning true consumes the long press, so the item click listener does not also
            // fire and open the record screen.
            return true;
        });
        xListView.setOnItemClickListener((parent, view, position, id) -> {
            // position - 1 skips the header row. A tap on the header gives -1, the lookup throws,
            // and the empty catch makes that tap do nothing. The reply goes to mHandlerGetBook.
            try {
                LogBookSimple logBookSimple = mDataLoadMore.get(position - 1);
                Control.getControl().getHandoverBookService().getLogBook(getActivity(), mHandlerGetBook,
                        logBookSimple.getLogBookId());
            } catch (Exception e) {
            }
        });
        xListView.setXListViewListener(this);
    }

    /**
     * The pull indicators stop at once instead of waiting for the reply. Resetting pageCount to 1
     * and using mHandlerGetBooklist makes the reply replace every page loaded so far.
     */
    @Override
    public void onRefresh() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("");
        pageCount = 1;
        Control.getControl().getHandoverBookService().getAllLogBookList(getActivity(), mHandlerGetBooklist, 0, pageCount);
    }

    /**
     * pageCount is raised before the request is sent. With pages 1 and 2 loaded, this asks for
     * page 3, and mHandlerGetBooklistLoadMore lowers it back to 2 if that reply reports failure.
     */
    @Override
    public void onLoadMore() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("");
        pageCount++;
        Control.getControl().getHandoverBookService().getAllLogBookList(getActivity(), mHandlerGetBooklistLoadMore, 0, pageCount);
    }



    /**
     * Tells the host that a list reply was handled. The first-page handler calls it on every
     * reply. The load-more handler calls it when a page with rows arrives or when isSuccess is
     * false.
     */
    interface OnLoadFinishListener {
        void onLoadFinishListener();
    }

    /**
     * Handles the full log book reply. what 1 carries an isSuccess flag and the response object,
     * what 2 a response message, what 3 an errorDesc. A failed what 1 and both other codes only
     * show a toast.
     */
    private Handler mHandlerGetBook = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    if (bundle.getBoolean("isSuccess")) {
                        GetLogBookResponseObject response = (GetLogBookResponseObject) msg.getData().get("responseObject");
                        // A success that carries no data does nothing, so the user stays on the
                        // list.
                        if (response.getData() != null) {
                            LogBook logBook = response.getData();
                            Intent intent = new Intent();
                            intent.putExtra("logbook", logBook);
                            // The intent is built first, but a reply that comes when the host
                            // activity is gone or finishing is dropped before startActivity.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                intent.setClass(getActivity(), DailyLogStoreRecordActivity.class);
                                startActivity(intent);
                            }
                        }
                    } else {
                        Tool.showToast(bundle.getString("response", ""));
                    }
                    break;

                case 2:
                    Tool.showToast(bundle.getString("response", ""));

                    break;
                case 3:
                    Tool.showToast(bundle.getString("errorDesc", ""));
                    break;
            }
        }

        ;
    };


    /**
     * 获取全部日志
     */
    private Handler mHandlerGetBooklist = new Handler() {
        public void handleMessage(Message msg) {

            // Replies that arrive after the fragment has lost its context or host are dropped
            // before any view is touched.
            if (getContext() == null || getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    boolean isSuccess = bundle.getBoolean("isSuccess");
                    if (isSuccess) {
                        GetLogBookSimpleListResponseObject response = (GetLogBookSimpleListResponseObject) msg.getData().get("responseObject");
                        // An empty data array counts as no logs: the lists are cleared and the
                        // empty-state text is shown.
                        if (response != null && response.getData().length > 0) {
                            if (onLoadFinishListener != null) {
                                onLoadFinishListener.onLoadFinishListener();
                            }

                            // Both lists are cleared before the refill, so a refresh replaces
                            // earlier pages instead of adding to them.
                            mData.clear();
                            mDataLoadMore.clear();

                            for (LogBookSimple logBookSimple : response.getData()) {
                                mData.add(logBookSimple);
                                mDataLoadMore.add(logBookSimple);
                            }

                            tvShopDailyLog.setVisibility(View.GONE);

                            // This adapter is bound over mData, not mDataLoadMore; right after
                            // this reply the two lists hold the same items.
                            mAdapter = new StoreLogBookSimpleAdapter(getContext(), mData) ;
                            xListView.setAdapter(mAdapter);

                        } else {
                            if (onLoadFinishListener != null) {
                                onLoadFinishListener.onLoadFinishListener();
                            }
                            tvShopDailyLog.setVisibility(View.VISIBLE);
                            mData.clear();
                            mDataLoadMore.clear();
                            // mAdapter is null if no page with rows has ever arrived. Otherwise
                            // its list, either mData or mDataLoadMore, is now empty, so notifying
                            // clears the rows on screen.
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        if (onLoadFinishListener != null) {
                            onLoadFinishListener.onLoadFinishListener();
                        }
                        tvShopDailyLog.setVisibility(View.VISIBLE);
                        mData.clear();
                        mDataLoadMore.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }

                        Tool.showToast(bundle.getString("response", ""));
                    }

                    xListView.stopRefresh();
                    xListView.stopLoadMore();

                    break;
                case 2:
                    if (onLoadFinishListener != null) {
                        onLoadFinishListener.onLoadFinishListener();
                    }
                    Tool.showToast(bundle.getString("response", ""));
                    break;
                case 3:
                    if (onLoadFinishListener != null) {
                        onLoadFinishListener.onLoadFinishListener();
                    }
                    Tool.showToast(bundle.getString("errorDesc", ""));
                    break;
            }
        }
    };

    /**
     * Adds a later page to the list. It uses the same guard as the first-page handler. mData stays
     * as it is, so from here on the adapter draws mDataLoadMore.
     */
    private Handler mHandlerGetBooklistLoadMore = new Handler() {
        public void handleMessage(Message msg) {

            if (getContext() == null || getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    boolean isSuccess = bundle.getBoolean("isSuccess");
                    if (isSuccess) {
                        GetLogBookSimpleListResponseObject response = (GetLogBookSimpleListResponseObject) msg.getData().get("responseObject");
                        if (response != null && response.getData().length > 0) {
                            if (onLoadFinishListener != null) {
                                onLoadFinishListener.onLoadFinishListener();
                            }

                            // size is read before the new rows are added and is used below to keep
                            // the reader near the old end of the list.
                            int size = mDataLoadMore.size();

                            for (LogBookSimple logBookSimple : response.getData()) {
                                mDataLoadMore.add(logBookSimple);
                            }

                            tvShopDailyLog.setVisibility(View.GONE);

                            // Setting a new adapter scrolls the list back to the top. setSelection
                            // then moves down again: with 20 rows loaded before, it jumps to list
                            // position 15, near the last rows of the earlier pages.
                            mAdapter = new StoreLogBookSimpleAdapter(getContext(), mDataLoadMore) ;
                            xListView.setAdapter(mAdapter);
                            xListView.setSelection(size - 5);
                        }
                    } else {
                        // The failed page number is taken back, so the next pull asks for that
                        // page again.
                        pageCount--;
                        if (onLoadFinishListener != null) {
                            onLoadFinishListener.onLoadFinishListener();
                        }
                        // Earlier pages stay on screen, so the empty-state text shows only when
                        // nothing was loaded before.
                        tvShopDailyLog.setVisibility(mDataLoadMore.isEmpty() ? View.VISIBLE : View.GONE);

                        Tool.showToast(bundle.getString("response", ""));
                    }

                    xListView.stopRefresh();
                    xListView.stopLoadMore();

                    break;
                case 2:
                    pageCount--;
                    Tool.showToast(bundle.getString("response", ""));
                    break;
                case 3:
                    pageCount--;
                    Tool.showToast(bundle.getString("errorDesc", ""));
                    break;
            }
        }
    };


    // 处理消息
    private Handler mNowHandler = new Handler() {
        // Applies the reply to a pin or follow request. pendingLogBook is the item object held in
        // the list, so setting its flag and notifying the adapter redraws that row without a
        // reload.
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    boolean isSuccess=bundle.getBoolean("isSuccess");
                    if (isSuccess) {
                        LogBookSimple logBookSimple = pendingLogBook;
                        // isHandleTop, set by the dialog click, tells which of the two requests
                        // this reply answers.
                        if (isHandleTop) {
                            logBookSimple.setTop(isTop);
                        } else {
                            logBookSimple.setAttention(isAttention);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Tool.showToast(bundle.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(bundle.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(bundle.getString("errorDesc", ""));
                    break;
            }
        }
    };

    // 设置置顶及关注
    private void showDialog(final LogBookSimple logBookSimple) {
        View popview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_dailylog, null);
        dialog = new Dialog(getContext(), R.style.dialog);
        dialog.setContentView(popview);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        //置顶
        mReleLyoutTop = popview.findViewById(R.id.dialog_dailylog_relalayout_top);
        //关注
        mReleLyoutOpen = popview.findViewById(R.id.dialog_dailylog_relalayout_open);
        //文本
        mTxtRemind = popview.findViewById(R.id.dialog_dailylog_txt_remind);
        mTextUp = popview.findViewById(R.id.dialog_dailylog_txt_top);
        mImgViewTop = popview.findViewById(R.id.dialog_dailylog_img_top);
        mImgViewRemind = popview.findViewById(R.id.dialog_dailylog_img_remind);

        // Labels and icons follow the item's current state, so each dialog row works as a toggle:
        // a pinned item offers unpin, and a followed item offers turning the reminder off.
        if (logBookSimple.isTop()) {
            mTextUp.setText(getString(R.string.dailymessagetop_cancel));
            mImgViewTop.setImageResource(R.drawable.daily_book_cancel_top);
        } else {
            mTextUp.setText(getString(R.string.dailymessagetop));
            mImgViewTop.setImageResource(R.drawable.daily_book_top);
        }
        if (logBookSimple.isAttention()) {
            mTxtRemind.setText(getString(R.string.closeremind));
            mImgViewRemind.setImageResource(R.drawable.daily_book_cancel_attention);
        } else {
            mTxtRemind.setText(getString(R.string.openremind));
            mImgViewRemind.setImageResource(R.drawable.daily_book_attention);
        }

        mReleLyoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request state goes into fields before sending, because mNowHandler reads
                // isHandleTop, isTop and pendingLogBook when the reply arrives. The value sent is
                // the opposite of the current pin state.
                isHandleTop = true;
                pendingLogBook = logBookSimple;
                if (logBookSimple.isTop()) {
                    isTop = false;
                    Control.getControl().getHandoverBookService().setTopLogBook(getActivity(), mNowHandler, logBookSimple.getLogBookId(),isTop);
                } else {
                    isTop = true;
                    Control.getControl().getHandoverBookService().setTopLogBook(getActivity(), mNowHandler, logBookSimple.getLogBookId(),isTop);
                }
                dialog.dismiss();
            }
        });

        mReleLyoutOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the pin row. isHandleTop false makes mNowHandler apply
                // isAttention, which is the opposite of the current follow state.
                isHandleTop = false;
                pendingLogBook = logBookSimple;
                if (logBookSimple.isAttention()) {
                    isAttention = false;
                    Control.getControl().getHandoverBookService().setNotifyLogBook(getActivity(), mNowHandler, logBookSimple.getLogBookId(), isAttention);
                } else {
                    isAttention = true;
                    Control.getControl().getHandoverBookService().setNotifyLogBook(getActivity(), mNowHandler, logBookSimple.getLogBookId(), isAttention);
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * May be set at any time before a list reply arrives; passing null stops the callbacks.
     */
    public void setOnLoadFinishListener(OnLoadFinishListener onLoadFinishListener) {
        this.onLoadFinishListener = onLoadFinishListener;
    }
}
