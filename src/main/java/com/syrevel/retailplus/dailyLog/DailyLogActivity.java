package com.syrevel.retailplus.dailyLog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewHandoverbook.GetLogBookListResponseObject;
import com.syrevel.bo.entitys.NewHandoverbook.GetLogBookResponseObject;
import com.syrevel.bo.entitys.NewHandoverbook.LogBook;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.backupload.BackUploadActivity;
import com.syrevel.retailplus.backupload.DBControl;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.RVDateTime;
import com.syrevel.util.Tool;
import com.syrevel.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class DailyLogActivity extends BaseActivity implements ActivityInterface, XListView.IXListViewListener {
    private ImageView mImgLoad;
    private XListView mLiv;
    private Thread mThreadGetMessage;
    private StoreLogBookAdapter mAdapter;
    private TextView mTxtTitle;
    private TextView mTxtTopRedLine;
    private TextView mTxtTips, mTxtTipsAdd;
    private ImageView mImgViewBack;
    private ImageView mImgViewSearch;
    private ImageView mImgViewTips;
    private ImageView mImgViewAdd;
    private RelativeLayout mReleLyoutTips;
    private RelativeLayout mRelativeLookAll;

    private ImageView mImgviewUploadManager;

    private AnimationDrawable animationDrawable;
    private ProgressDialog mProgress;

    private volatile boolean mIsRun;
    private StoreDetailInfo storeDetailInfo;
    private List<LogBook> mAllData = new ArrayList<LogBook>();
    private int mIntMessageNumber;

    private boolean mIsFromStoreCard = false;

    @Subscriber(tag = "uploadPostLogBookContent")
    private void uploadPostLogBookContent(int flag) {
        int status = DBControl.getControl().queryStatus("dailylog");
        switch (status) {
            case 1:
                // upload running: show the animated indicator
                mImgviewUploadManager.setBackgroundResource(R.drawable.upload);
                mImgviewUploadManager.setVisibility(View.VISIBLE);
                ((AnimationDrawable) mImgviewUploadManager.getBackground()).start();
                break;
            case 3:
                // upload paused
                mImgviewUploadManager.setVisibility(View.VISIBLE);
                mImgviewUploadManager.setBackgroundResource(R.drawable.button_upload_indictor_pause);
                break;
            case -1:
                if (flag==3) {
                    mImgviewUploadManager.setBackgroundResource(R.drawable.button_upload_indictor_finished);
                    mImgviewUploadManager.startAnimation(AnimationUtils.loadAnimation(CCPApplication.getInstance(), R.anim.out_fromleft));
                    mImgviewUploadManager.setVisibility(View.GONE);
                }else if(mImgviewUploadManager.getVisibility() == View.VISIBLE){
                    mImgviewUploadManager.startAnimation(AnimationUtils.loadAnimation(CCPApplication.getInstance(), R.anim.out_fromleft));
                    mImgviewUploadManager.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        if (flag==3) {
            onRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mThreadGetMessage == null) {
            mIsRun = true;
            mThreadGetMessage = new Thread(new Runnable() {

                @Override
                public void run() {
                    while (mIsRun) {
                        try {
                            if (Control.getControl().getHeartBeatModel() != null) {
                                if (Control.getControl().getHeartBeatModel().getLogBook() != null) {
                                    mHandlerRefresh.sendEmptyMessage(0);
                                }
                            }
                            Thread.sleep(10 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            });
            mThreadGetMessage.start();
        }
        onRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailylog_main);

        findView();
        initData();
        addAction();
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mThreadGetMessage != null) {
            mThreadGetMessage.interrupt();
            mThreadGetMessage = null;
        }
        mIsRun = false;
    }

    @Override
    public void findView() {
        mImgLoad = (ImageView) findViewById(R.id.img_load);
        mImgViewBack = (ImageView) findViewById(R.id.dailylog_main_imgview_back);
        mImgViewSearch = (ImageView) findViewById(R.id.dailylog_main_imgview_search);
        mImgViewTips = (ImageView) findViewById(R.id.dailylog_main_imgview_tips);
        mImgViewAdd = (ImageView) findViewById(R.id.dailylog_main_img_add);
        mTxtTitle = (TextView) findViewById(R.id.dailylog_main_txt_title);
        mTxtTopRedLine = (TextView) findViewById(R.id.dailylog_main_txt_topredline);
        mTxtTips = (TextView) findViewById(R.id.dailylog_main_txt_tips);
        mTxtTipsAdd = (TextView) findViewById(R.id.dailylog_main_txt_add);
        mLiv = (XListView) findViewById(R.id.daily_main_lvi_store);
        mReleLyoutTips = (RelativeLayout) findViewById(R.id.dailylog_main_realalayout_tips);

        mImgviewUploadManager = (ImageView) findViewById(R.id.dailylog_main_imgview_upload);

        mRelativeLookAll = (RelativeLayout) findViewById(R.id.dailylog_main_realalayout_look_all);
    }

    @Override
    public void initData() {
        mLiv.setmIsHaveLoadingprogress(false);
        EventBus.getDefault().register(this);
        if (Tool.haveAuth(Control.getControl().getRights(), 1099511627776L)) {
            mReleLyoutTips.setVisibility(View.VISIBLE);
            mTxtTipsAdd.setVisibility(View.VISIBLE);
            mImgViewAdd.setVisibility(View.VISIBLE);
        } else {
            mReleLyoutTips.setVisibility(View.GONE);
            mTxtTipsAdd.setVisibility(View.GONE);
            mImgViewAdd.setVisibility(View.GONE);
        }
        mImgLoad.setBackgroundResource(R.anim.load_anim);
        animationDrawable = (AnimationDrawable) mImgLoad.getBackground();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mImgLoad.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }
        });
        RVDateTime.getInstance(this);
        storeDetailInfo = (StoreDetailInfo) getIntent().getSerializableExtra("stroeDetailInfo");
        if (storeDetailInfo != null) {
            mIsFromStoreCard = true;
            Control.getControl().getHandoverBookService().getLogBook(this, mHandlerGetBook, storeDetailInfo.getStoreId());
        }
        Control.getControl().getHandoverBookService().getLogBookList(this, mHandlerGetBooklist, false);


        switch (DBControl.getControl().queryStatus("dailylog")) {
            case 1:
                // upload running: show the animated indicator
                mImgviewUploadManager.setBackgroundResource(R.drawable.upload);
                mImgviewUploadManager.setVisibility(View.VISIBLE);
                ((AnimationDrawable) mImgviewUploadManager.getBackground()).start();
                break;
            case 3:
                // upload paused
                mImgviewUploadManager.setVisibility(View.VISIBLE);
                mImgviewUploadManager.setBackgroundResource(R.drawable.button_upload_indictor_pause);
                break;
            default:
                break;
        }
    }

    @Override
    public void addAction() {
        mImgViewBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mImgViewSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(DailyLogActivity.this, DailylogSearchActivity.class);
                startActivity(intent);
            }
        });
        mLiv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    showDialog(mAdapter.getmData()[position - 1]);
                }
                return true;
            }
        });
        mLiv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    Intent intent = new Intent();
                    intent.setClass(DailyLogActivity.this, DailyLogStoreRecordActivity.class);
                    intent.putExtra("logbook", mAdapter.getmData()[position - 1]); // put logbook
                    startActivity(intent);
                }
            }
        });
        mLiv.setXListViewListener(this);
        mTxtTips.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(DailyLogActivity.this, DailyLogMessageActivity.class);
                startActivity(intent);
            }
        });
        mImgViewTips.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(DailyLogActivity.this, DailyLogMessageActivity.class);
                startActivity(intent);
            }
        });
        mTxtTipsAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(DailyLogActivity.this, DailyLogAddActivity.class);
                startActivity(intent);
            }
        });
        mImgViewAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(DailyLogActivity.this, DailyLogAddActivity.class);
                startActivity(intent);
            }
        });
        mImgviewUploadManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DailyLogActivity.this, BackUploadActivity.class);
                startActivity(intent);
            }
        });
        mRelativeLookAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DailyLogActivity.this, DailyLogAllActivity.class);
                startActivity(intent);
            }
        });
    }

    private Dialog dialog;
    private RelativeLayout mReleLyoutTop;
    private RelativeLayout mReleLyoutOpen;
    private TextView mTxtRemind;
    private TextView mTextUp;
    private ImageView mImgViewTop;
    private ImageView mImgViewRemind;

    private void showDialog(final LogBook logbook) {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_dailylog, null);
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        mReleLyoutTop = (RelativeLayout) v.findViewById(R.id.dialog_dailylog_relalayout_top);
        mReleLyoutOpen = (RelativeLayout) v.findViewById(R.id.dialog_dailylog_relalayout_open);
        mTxtRemind = (TextView) v.findViewById(R.id.dialog_dailylog_txt_remind);
        mTextUp = (TextView) v.findViewById(R.id.dialog_dailylog_txt_top);
        mImgViewTop = (ImageView) v.findViewById(R.id.dialog_dailylog_img_top);
        mImgViewRemind = (ImageView) v.findViewById(R.id.dialog_dailylog_img_remind);
        if (logbook.isTop()) {
            mTextUp.setText(getString(R.string.dailymessagetop_cancel));
            mImgViewTop.setImageResource(R.drawable.daily_book_cancel_top);
        } else {
            mTextUp.setText(getString(R.string.dailymessagetop));
            mImgViewTop.setImageResource(R.drawable.daily_book_top);
        }
        if (logbook.isNotify()) {
            mTxtRemind.setText(getString(R.string.closeremind));
            mImgViewRemind.setImageResource(R.drawable.daily_book_cancel_attention);
        } else {
            mTxtRemind.setText(getString(R.string.openremind));
            mImgViewRemind.setImageResource(R.drawable.daily_book_attention);
        }
        mReleLyoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (logbook.isTop()) {
                    Control.getControl().getHandoverBookService().setTopLogBook(DailyLogActivity.this, mNowHandler, logbook.getLogBookId(), false);
                    onRefresh();
                } else {
                    Control.getControl().getHandoverBookService().setTopLogBook(DailyLogActivity.this, mNowHandler, logbook.getLogBookId(), true);
                    onRefresh();
                }
                dialog.dismiss();
            }
        });
        mReleLyoutOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (logbook.isNotify()) {
                    Control.getControl().getHandoverBookService().setNotifyLogBook(DailyLogActivity.this, mNowHandler, logbook.getLogBookId(), false);
                    onRefresh();
                } else {
                    Control.getControl().getHandoverBookService().setNotifyLogBook(DailyLogActivity.this, mNowHandler, logbook.getLogBookId(), true);
                    onRefresh();
                }
                dialog.dismiss();
            }
        });
    }

    class StoreLogBookAdapter extends BaseAdapter {
        private static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";
        private AbImageDownloader mAbImageDownloader = null;

        class Holder {
            public ImageView mImgViewRedPoint;
            public ImageView mImgViewStore;
            public ImageView mImgViewForbiden;
            public TextView mTxtStoreName;
            public TextView mTxtStoreContent;
            public TextView mTxtDate;
            public RelativeLayout mReleLyoutStore;
        }

        private LayoutInflater mLayoutInflater;
        private LogBook[] mData;

        public StoreLogBookAdapter(LogBook[] data) {
            mAbImageDownloader = new AbImageDownloader(CCPApplication.getInstance());
            mAbImageDownloader.setWidth(100);
            mAbImageDownloader.setHeight(100);
            mAbImageDownloader.setType(1);
            mAbImageDownloader.setErrorImage(R.drawable.image_store_dlb1);
            mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            this.mData = data;
        }

        @Override
        public int getCount() {
            return mData.length;
        }

        @Override
        public Object getItem(int index) {
            return mData[index];
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = mLayoutInflater.inflate(R.layout.dailylog_store_item, null);
                holder.mImgViewRedPoint = (ImageView) convertView.findViewById(R.id.dailylog_store_item_imgview_redpoint);
                holder.mImgViewStore = (ImageView) convertView.findViewById(R.id.dailylog_store_item_imgview_store);
                holder.mTxtStoreName = (TextView) convertView.findViewById(R.id.dailylog_store_item_txt_storename);
                holder.mTxtStoreContent = (TextView) convertView.findViewById(R.id.dailylog_store_item_txt_storecontent);
                holder.mTxtDate = (TextView) convertView.findViewById(R.id.dailylog_store_item_txt_date);
                holder.mReleLyoutStore = (RelativeLayout) convertView.findViewById(R.id.dailylog_store_item_relelayout_store);
                holder.mImgViewForbiden = (ImageView) convertView.findViewById(R.id.dailylog_store_item_imgview_ban);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            LogBook tmp = mData[index];
            if (mData[index].isNotify()) {
                holder.mImgViewForbiden.setVisibility(View.GONE);
                holder.mTxtStoreContent.setVisibility(View.VISIBLE);
                holder.mTxtDate.setVisibility(View.VISIBLE);
            } else {
                holder.mImgViewForbiden.setVisibility(View.VISIBLE);
                holder.mTxtStoreContent.setVisibility(View.GONE);
                holder.mTxtDate.setVisibility(View.GONE);
            }
            if (mData[index].isTop()) {
                holder.mReleLyoutStore.setBackgroundResource(R.drawable.selt_whitenormal_graypress_istop);
            } else {
                holder.mReleLyoutStore.setBackgroundResource(R.drawable.selt_whitenormal_graypress);
            }
            holder.mImgViewStore.setImageResource(R.drawable.image_storebook_b1);
            if (tmp.getThumbImg() != null) {
                mAbImageDownloader.display(holder.mImgViewStore, tmp.getThumbImg());
                if (mAbImageDownloader.getType() == 0)
                    holder.mImgViewStore.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            String headHand = "";
            int type = tmp.getLogBookType();
            switch (type) {
                case 1:
                    if (tmp.getTitle() != null && tmp.getTitle().length() > 0) {
                        headHand = tmp.getTitle() + " ";
                    } else {
                        if (tmp.getLogBookUser().length > 1) {
                            for (int i = 0; i < tmp.getLogBookUser().length; i++) {
                                if (i == tmp.getLogBookUser().length - 1) {
                                    headHand += tmp.getLogBookUser()[i].getUserName();
                                } else {
                                    headHand += tmp.getLogBookUser()[i].getUserName() + ",";
                                }
                            }
                        } else
                            headHand = tmp.getLogBookUser()[0].getUserName();

                    }
                    break;
                default:
                    if (tmp.getTitle() != null)
                        headHand = tmp.getTitle() + " ";

                    break;
            }
            holder.mTxtStoreName.setText(headHand);
            String content = "";
            if (tmp.getLogBookNewRecord() != null) {
                content += tmp.getLogBookNewRecord();
            }
            holder.mTxtStoreContent.setText(content);
            String txt_date = "";
            if (tmp.getLogBookNewRecordTime() != null) {
                txt_date = TimeZoneUtil.timezoneGMT8ToDefault(tmp.getLogBookNewRecordTime());
                try {
                    txt_date = RVDateTime.RVfriendlyFormat(RVDateTime.parseDate(txt_date, FORMAT_LONG));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            holder.mTxtDate.setText(txt_date);
            if (tmp.isNew() == true && tmp.isNotify() == true) {
                holder.mImgViewRedPoint.setVisibility(View.VISIBLE);
            } else {
                holder.mImgViewRedPoint.setVisibility(View.GONE);
            }
            return convertView;
        }

        public LogBook[] getmData() {
            return mData;
        }

        public void setmData(LogBook[] mData) {
            this.mData = mData;
        }
    }

    @Override
    public void onRefresh() {
        mImgLoad.setVisibility(View.VISIBLE);
        animationDrawable.start();
        stopRefresh();
        Control.getControl().getHandoverBookService().getLogBookList(this, mHandlerGetBooklistRefresh, true);
    }

    @Override
    public void onLoadMore() {
    }

    private void stopRefresh() {
        mLiv.stopRefresh();
        mLiv.setRefreshTime("");
    }

    private Handler mHandlerGetBooklist = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 0:
                    if (data.getBoolean("isSuccess")) {
                        GetLogBookListResponseObject responseObject = (GetLogBookListResponseObject) msg.getData().get("responseObject");
                        if (responseObject.getData() != null) {
                            mAdapter = new StoreLogBookAdapter(responseObject.getData());
                            mLiv.setAdapter(mAdapter);
                            //从店铺详情进入
                            if (mAdapter != null && mAdapter.getmData() != null && mIsFromStoreCard) {
                                LogBook[] aData = mAdapter.getmData();
                                for (LogBook book : aData) {
                                    if (book.getLogBookId().equals(storeDetailInfo.getStoreId()) == true) {
                                        Intent intent = new Intent();
                                        intent.setClass(DailyLogActivity.this, DailyLogStoreRecordActivity.class);
                                        intent.putExtra("logbook", book); // put logbook
                                        mIsFromStoreCard = false;
                                        startActivity(intent);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                case 1:
                    if (data.getBoolean("isSuccess")) {
                        GetLogBookListResponseObject responseObject = (GetLogBookListResponseObject) msg.getData().get("responseObject");
                        if (responseObject.getData() != null) {
                            mAdapter = new StoreLogBookAdapter(responseObject.getData());
                            mLiv.setAdapter(mAdapter);
                            //从店铺详情进入
                            if (mAdapter != null && mAdapter.getmData() != null && mIsFromStoreCard) {
                                LogBook[] aData = mAdapter.getmData();
                                for (LogBook book : aData) {
                                    if (book.getLogBookId().equals(storeDetailInfo.getStoreId()) == true) {
                                        Intent intent = new Intent();
                                        intent.setClass(DailyLogActivity.this, DailyLogStoreRecordActivity.class);
                                        intent.putExtra("logbook", book); // put logbook
                                        mIsFromStoreCard = false;
                                        startActivity(intent);
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        Tool.showToast(data.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(data.getString("response", ""));
                    closeLoadingAnima();
                    break;
                case 3:
                    Tool.showToast(data.getString("errorDesc", ""));
                    closeLoadingAnima();
                    break;
                default:
                    break;
            }
        }
    };
    private Handler mHandlerGetBook = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    if (data.getBoolean("isSuccess")) {
                        GetLogBookResponseObject responseObject = (GetLogBookResponseObject) msg.getData().get("responseObject");
                        if (responseObject.getData() != null && mIsFromStoreCard) {
                            LogBook book = responseObject.getData();
                            mIsFromStoreCard = false;
                            Intent intent = new Intent();
                            intent.setClass(DailyLogActivity.this, DailyLogStoreRecordActivity.class);
                            intent.putExtra("logbook", book); // put logbook
                            startActivity(intent);
                        }
                    } else {
                        Tool.showToast(data.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(data.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(data.getString("errorDesc", ""));
                    break;
                default:
                    break;
            }
        }
    };
    private Handler mHandlerGetBooklistRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    if (data.getBoolean("isSuccess")) {
                        GetLogBookListResponseObject responseObject = (GetLogBookListResponseObject) msg.getData().get("responseObject");
                        if (responseObject.getData() != null) {
                            mAdapter = new StoreLogBookAdapter(responseObject.getData());
                            mLiv.setAdapter(mAdapter);
                        }
                    } else {
                        Tool.showToast(data.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(data.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(data.getString("errorDesc", ""));
                    break;
                default:
                    break;
            }
            closeLoadingAnima();
        }
    };

    void closeLoadingAnima() {
        mImgLoad.setVisibility(View.GONE);
        animationDrawable.stop();
    }

    private Handler mHandlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (Control.getControl().getHeartBeatModel().getLogBook().getMsgTotal() > 0) {
                mReleLyoutTips.setVisibility(View.VISIBLE);
                mTxtTips.setText(getString(R.string.readnewdailymessage) + "(" + Control.getControl().getHeartBeatModel().getLogBook().getMsgTotal() + ")");
                mTxtTips.setVisibility(View.VISIBLE);
                mImgViewTips.setVisibility(View.VISIBLE);
            } else {
                if (!Tool.haveAuth(Control.getControl().getRights(), 1099511627776L)) {
                    mReleLyoutTips.setVisibility(View.GONE);
                }
                mTxtTips.setVisibility(View.GONE);
                mImgViewTips.setVisibility(View.GONE);
            }
        }
    };
    private Handler mNowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    if (!data.getBoolean("isSuccess")) {
                        Tool.showToast(data.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(data.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(data.getString("errorDesc", ""));
                    break;
                default:
                    break;
            }
            mImgLoad.setVisibility(View.GONE);
            animationDrawable.stop();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
    }
}
