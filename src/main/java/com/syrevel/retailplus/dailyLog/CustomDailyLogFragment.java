/*
 * Shows a paged list of log book rows in an XListView, fed by requests to the handover book
 * service whose replies come back as Messages on Handlers. The first page arrives through
 * mHandlerGetBooklist, from initData or a pull-to-refresh, and replaces both row lists. A
 * load-more request goes to mHandlerGetBooklistLoadMore, which appends to mDataLoadMore. Tapping a
 * row fetches the full LogBook and opens the detail screen. A long press opens a dialog that
 * toggles the row's top or reminder flag on the server, and mNowHandler copies the new flag onto
 * the row on success. pageCount, the two lists and the pending-toggle fields are shared between
 * the list callbacks and these handlers.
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
import android.widget.AdapterView;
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

public class CustomDailyLogFragment extends Fragment implements XListView.IXListViewListener, ActivityInterface {
    /**
     * Callback the list reply handlers use to tell a host that a list reply has arrived.
     */
    interface OnLoadFinishListener {
        void onLoadFinishListener();
    }

    /**
     * Stays null until setOnLoadFinishListener is called, so every call site checks it first.
     */
    private OnLoadFinishListener onLoadFinishListener;
    private View rootView;
    private TextView tvCustomDailyLog;

    private XListView xListView;
    /**
     * mData holds only the rows of the latest first-page reply, while mDataLoadMore holds those
     * rows plus every page appended since. Row clicks and long presses always index into
     * mDataLoadMore.
     */
    private List<LogBookSimple> mData = new ArrayList<>();
    private List<LogBookSimple> mDataLoadMore = new ArrayList<>();
    /**
     * Replaced with a new adapter on each list reply that rebuilds the list, and mNowHandler calls
     * notifyDataSetChanged on it after a flag change.
     */
    private StoreLogBookSimpleAdapter mAdapter;
    /**
     * These three fields hold only the last toggle request's values. They are written just before
     * the request goes out and read back in mNowHandler when the reply arrives.
     */
    private boolean isTop = false;//是否置顶
    private boolean isAttention = false;//是否提醒
    private boolean isHandleTop = false;//true为置顶操作,false为提醒操作
    /**
     * Index in mDataLoadMore of the last long-pressed row.
     */
    private int index;
    /**
     * Row whose flag mNowHandler writes when the server replies.
     */
    private LogBookSimple mHandledLogBook;
    /**
     * Looked up again from each new dialog view in showDialog.
     */
    private RelativeLayout mReleLyoutTop, mReleLyoutOpen;
    private TextView mTxtRemind;
    private TextView mTxtTitle;
    private TextView mTextUp;
    private ImageView mImgViewRemind;
    private ImageView mImgViewTop;
    private TextView mTxtTopRedLine;
    private Dialog dialog;
    /**
     * One-based number of the last page requested: onRefresh resets it to 1, onLoadMore increments
     * it, and a failed load-more decrements it.
     */
    private int pageCount = 1;

    /**
     * findView must run before initData and addAction because both use the views it looks up, and
     * rootView must exist before findView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_custom_daily_log, container, false);

        findView();
        initData();
        addAction();

        return rootView;
    }

    @Override
    public void findView() {
        tvCustomDailyLog = (TextView) rootView.findViewById(R.id.tv_custom_daily_log);
        xListView = (XListView) rootView.findViewById(R.id.custom_daily_log_liv);
    }

    /**
     * Requests page 1, which matches pageCount's starting value, and the reply goes to
     * mHandlerGetBooklist.
     */
    @Override
    public void initData() {
        //获取消息列表
        Control.getControl().getHandoverBookService().getAllLogBookList(getActivity(), mHandlerGetBooklist, 1, 1);
    }

    @Override
    public void addAction() {
        xListView.setHeaderDividersEnabled(false);
        xListView.setFooterDividersEnabled(false);
        //启动上拉加载功能
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        //长按监听. (置顶/不提醒)
        xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of mDataLoadMore indices, so position 1 maps to
                // index 0. The row at position 0 and any position past the last data row fall
                // outside the range and are ignored.
                CustomDailyLogFragment.this.index = position - 1;
                if (index < 0 || index >= mDataLoadMore.size()) {
                    return true;
                }
                showDialog(CustomDailyLogFragment.this.mDataLoadMore.get(CustomDailyLogFragment.this.index));
                return true;
            }
        });
        //点击跳转到详情页
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For a tap on a row outside the data, position - 1 is out of range for get, and
                // the exception is swallowed so the tap does nothing.
                try {
                    //根据消息id获取完整消息内容
                    Control.getControl().getHandoverBookService()
                            .getLogBook(getActivity(), mHandlerGetBook, mDataLoadMore.get(position - 1).getLogBookId());
                } catch (Exception e) {
                }
            }
        });
        // Routes pull-to-refresh to onRefresh and pull-up to onLoadMore on this fragment.
        xListView.setXListViewListener(this);
    }


    /**
     * 操作提醒 置顶 或取消提醒
     *
     * @param logBookSimple 消息对象
     */
    private void showDialog(final LogBookSimple logBookSimple) {
        // Each long press builds a new Dialog and overwrites the dialog field and the view fields
        // with its own views.
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_dailylog, null);
        dialog = new Dialog(getContext(), R.style.dialog);
        dialog.setContentView(mView);
        dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
        dialog.show();
        mReleLyoutTop = (RelativeLayout) mView.findViewById(R.id.dialog_dailylog_relalayout_top);
        mReleLyoutOpen = (RelativeLayout) mView.findViewById(R.id.dialog_dailylog_relalayout_open);
        mTxtRemind = (TextView) mView.findViewById(R.id.dialog_dailylog_txt_remind);
        mTextUp = (TextView) mView.findViewById(R.id.dialog_dailylog_txt_top);
        mImgViewTop = (ImageView) mView.findViewById(R.id.dialog_dailylog_img_top);
        mImgViewRemind = (ImageView) mView.findViewById(R.id.dialog_dailylog_img_remind);
        //置顶
        if (logBookSimple.isTop()) {
            mTextUp.setText(getString(R.string.dailymessagetop_cancel));
            mImgViewTop.setImageResource(R.drawable.daily_book_cancel_top);
        } else {
            mTextUp.setText(getString(R.string.dailymessagetop));
            mImgViewTop.setImageResource(R.drawable.daily_book_top);
        }
        //提醒
        if (logBookSimple.isAttention()) {
            mTxtRemind.setText(getString(R.string.closeremind));
            mImgViewRemind.setImageResource(R.drawable.daily_book_cancel_attention);
        } else {
            mTxtRemind.setText(getString(R.string.openremind));
            mImgViewRemind.setImageResource(R.drawable.daily_book_attention);
        }

        mReleLyoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The operation kind and the target row are stored before the request goes out, so
                // mNowHandler knows which flag to set and on which row.
                isHandleTop = true;
                mHandledLogBook = logBookSimple;
                // Sends the negation of the current top flag. The row itself keeps its old value
                // until the server confirms.
                if (logBookSimple.isTop()) {
                    isTop = false;
                    //通知服务器置顶状态（取消置顶）
                    Control.getControl().getHandoverBookService()
                            .setTopLogBook(getActivity(), mNowHandler, logBookSimple.getLogBookId(), isTop);
                } else {
                    isTop = true;
                    //通知服务器置顶状态（置顶）
                    Control.getControl().getHandoverBookService()
                            .setTopLogBook(getActivity(), mNowHandler, logBookSimple.getLogBookId(), isTop);
                }
                // The dialog closes at once, without waiting for the server reply.
                dialog.dismiss();
            }
        });

        mReleLyoutOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the top option, but for the reminder flag, with isHandleTop
                // false so mNowHandler updates attention.
                isHandleTop = false;
                mHandledLogBook = logBookSimple;
                if (logBookSimple.isAttention()) {
                    isAttention = false;
                    //通知服务器提醒状态（取消通知）
                    Control.getControl().getHandoverBookService()
                            .setNotifyLogBook(getActivity(), mNowHandler, logBookSimple.getLogBookId(), isAttention);
                } else {
                    isAttention = true;
                    //通知服务器提醒状态（提醒）
                    Control.getControl().getHandoverBookService()
                            .setNotifyLogBook(getActivity(), mNowHandler, logBookSimple.getLogBookId(), isAttention);
                }
                dialog.dismiss();
            }
        });

    }


    /**
     * 根据消息id获取完整消息内容的Handler
     */
    private Handler mHandlerGetBook = new Handler() {
        // Handles replies to getLogBook. On success it opens the detail screen with the full
        // LogBook; what 2 and what 3 only show a toast.
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    if (bundle.getBoolean("isSuccess")) {
                        GetLogBookResponseObject object = (GetLogBookResponseObject) msg.getData().get("responseObject");
                        if (object.getData() != null) {
                            LogBook logBook = object.getData();
                            // The reply can arrive after the fragment has left its activity or the
                            // activity has started finishing, so the detail screen is opened only
                            // while the activity is still live.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), DailyLogStoreRecordActivity.class);
                                //传消息对象到详情页--下一界面
                                intent.putExtra("logbook", logBook);
                                startActivity(intent);
                            }
                        }
                    } else {
                        Tool.showToast(bundle.getString("response", ""));
                    }
                    // Any pull-to-refresh or load-more indicators are also stopped whenever a what
                    // 1 reply arrives here.
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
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

    /**
     * Receives the replies to setTopLogBook and setNotifyLogBook sent from the dialog.
     */
    private Handler mNowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    if (bundle.getBoolean("isSuccess")) {
                        // Uses the row chosen in the dialog, and applies isTop or
                        // isAttention as chosen by isHandleTop.
                        LogBookSimple logBookSimple = mHandledLogBook;
                        if (isHandleTop) {
                            //置顶
                            logBookSimple.setTop(isTop);
                        } else {
                            //提醒
                            logBookSimple.setAttention(isAttention);
                        }
                        // mHandledLogBook is the same object held in the adapter's backing list,
                        // because both row lists share the instances, so a redraw is enough to
                        // show the new flag.
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // On failure the row's flags stay as they were, so the list still matches
                        // the server's last confirmed state.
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

    /**
     * 下拉刷新
     */
    private Handler mHandlerGetBooklist = new Handler() {
        // Handles first-page replies from both initData and onRefresh.
        @Override
        public void handleMessage(Message msg) {
            final Bundle bundle = msg.getData();
            // Returns before touching any view once the fragment is detached or its activity is
            // finishing. In that case the load-finish listener is not called either.
            if (getContext() == null
                    || getActivity() == null
                    || getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (bundle.getBoolean("isSuccess")) {
                        GetLogBookSimpleListResponseObject object = (GetLogBookSimpleListResponseObject) msg.getData().get("responseObject");
                        if (object != null && object.getData().length > 0) {
                            //接口返回成功，则加载圈消失
                            if (onLoadFinishListener != null) {
                                onLoadFinishListener.onLoadFinishListener();
                            }
                            // A refresh drops any pages loaded with load-more, which matches
                            // onRefresh resetting pageCount to 1.
                            mData.clear();
                            mDataLoadMore.clear();
                            for (LogBookSimple logBookSimple : object.getData()) {
                                mData.add(logBookSimple);
                                mDataLoadMore.add(logBookSimple);
                            }
                            tvCustomDailyLog.setVisibility(View.GONE);
                            // After this step mData and mDataLoadMore hold the same rows in the
                            // same order, so indexing clicks into mDataLoadMore lines up with the
                            // rows shown from mData.
                            mAdapter = new StoreLogBookSimpleAdapter(getContext(), mData);
                            xListView.setAdapter(mAdapter);
                        } else {
                            //接口返回成功，如果数据为空，则加载圈消失，并且显示没有任何自定义内容
                            if (onLoadFinishListener != null) {
                                onLoadFinishListener.onLoadFinishListener();
                            }
                            tvCustomDailyLog.setVisibility(View.VISIBLE);
                            // On an empty result, mData and mDataLoadMore are cleared. The
                            // adapter is rebuilt over mData and the empty label is
                            // shown.
                            mData.clear();
                            mDataLoadMore.clear();
                            mAdapter = new StoreLogBookSimpleAdapter(getContext(), mData);
                            xListView.setAdapter(mAdapter);
                        }
                    } else {
                        //接口返回失败，则加载圈消失，并显示没有任何自定义内容
                        if (onLoadFinishListener != null) {
                            onLoadFinishListener.onLoadFinishListener();
                        }
                        // A failed reply clears the list the same way an empty result does, and
                        // also shows the server message as a toast.
                        tvCustomDailyLog.setVisibility(View.VISIBLE);
                        mData.clear();
                        mDataLoadMore.clear();
                        mAdapter = new StoreLogBookSimpleAdapter(getContext(), mData);
                        xListView.setAdapter(mAdapter);
                        Tool.showToast(bundle.getString("response", ""));
                    }
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                // what 2 and what 3 leave the current rows and adapter untouched, and only notify
                // the listener and show a toast.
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
                default:
                    break;
            }
        }
    };

    /**
     * 上拉加载Handler
     */
    private Handler mHandlerGetBooklistLoadMore = new Handler() {
        // Handles replies to onLoadMore and appends the returned page to the rows already shown.
        @Override
        public void handleMessage(Message msg) {
            final Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    if (bundle.getBoolean("isSuccess")) {
                        GetLogBookSimpleListResponseObject object = (GetLogBookSimpleListResponseObject) msg.getData().get("responseObject");
                        // For a successful but empty page, nothing is appended, the listener is
                        // not called and pageCount stays at the page just requested.
                        if (object != null && object.getData().length > 0) {
                            if (onLoadFinishListener != null) {
                                onLoadFinishListener.onLoadFinishListener();
                            }
                            // The row count before the append, used below to scroll back near the
                            // old end of the list.
                            int predataSize = mDataLoadMore.size();
                            for (LogBookSimple logBookSimple : object.getData()) {
                                mDataLoadMore.add(logBookSimple);
                            }
                            tvCustomDailyLog.setVisibility(View.GONE);
                            // From here on the adapter shows mDataLoadMore, and mData still holds
                            // only the first page.
                            mAdapter = new StoreLogBookSimpleAdapter(getContext(), mDataLoadMore);
                            xListView.setAdapter(mAdapter);
                            // Setting a new adapter sends the list back to the top. With 20 rows
                            // before the append, this selects position 15, near where the user was
                            // scrolling.
                            xListView.setSelection(predataSize - 5);
                        }
                    } else {
                        if (onLoadFinishListener != null) {
                            onLoadFinishListener.onLoadFinishListener();
                        }
                        // Rolling the counter back makes the next load-more ask for the same page
                        // again. For example, after a failed request for page 2, pageCount returns
                        // to 1 and the next pull asks for page 2.
                        pageCount--;
                        // The empty label appears only when no rows have been loaded at all.
                        tvCustomDailyLog.setVisibility(mDataLoadMore.isEmpty() ? View.VISIBLE : View.GONE);
                        Tool.showToast(bundle.getString("response", ""));
                    }
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    break;
                case 2:
                    // Same rollback for a what 2 or what 3 reply, which also leaves the pull
                    // indicators as they are.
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

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Both indicators are stopped right away instead of when the reply arrives. Load-more is
        // enabled again, and page 1 is requested from the same handler that initData uses.
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("");
        xListView.setPullLoadEnable(true);
        // Restarting at page 1 keeps later load-more requests in step with the reset lists in
        // mHandlerGetBooklist.
        pageCount = 1;

        //获取消息列表
        Control.getControl().getHandoverBookService().getAllLogBookList(getActivity(), mHandlerGetBooklist, 1, pageCount);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Same early indicator stop as onRefresh. The reply goes to mHandlerGetBooklistLoadMore,
        // which appends rather than replaces.
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("");
        // The counter is advanced before the request and rolled back by the load-more handler if the request fails.
        pageCount++;

        //获取消息列表
        Control.getControl().getHandoverBookService().getAllLogBookList(getActivity(), mHandlerGetBooklistLoadMore, 1, pageCount);
    }

    /**
     * Can be set or replaced at any time, and the handlers read the field when each reply arrives.
     */
    public void setOnLoadFinishListener(OnLoadFinishListener onLoadFinishListener) {
        this.onLoadFinishListener = onLoadFinishListener;
    }
}
