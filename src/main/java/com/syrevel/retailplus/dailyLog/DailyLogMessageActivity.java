/*
 * Shows the current user's log book messages in a list. onCreate calls findView, initData and
 * addAction in that order. initData starts a loading animation and asks the handover book service
 * for new messages, which reply through mHandlerGetMessage. On a successful, non-empty reply the
 * handler clears the heartbeat message total, fills the XListView with a MessageAdapter over the
 * returned array and reports the first message as read. Each row shows the sender's photo, a name
 * coloured by rank, the content or a like icon, a friendly date, a subject and a thumbnail;
 * tapping a row opens DailyLogOneMessage for that entry.
 */
package com.syrevel.retailplus.dailyLog;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewHandoverbook.GetLogBookMessageResponseObject;
import com.syrevel.bo.entitys.NewHandoverbook.LogBookMessage;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.RVDateTime;
import com.syrevel.widget.XListView;

import java.text.ParseException;

public class DailyLogMessageActivity extends BaseActivity implements ActivityInterface {

    private ImageView mImgViewBack;
    private XListView mLiv;
    private ImageView mImgviewLoad;
    private AnimationDrawable mAnimationDrawable;

    /**
     * The handler is built while the activity object is created, which happens on the main thread,
     * so its callbacks can touch views directly.
     */
    private Handler mHandlerGetMessage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // The loader is hidden and stopped before the switch, so it goes away for every reply,
            // including failures and unknown what codes.
            mImgviewLoad.setVisibility(View.GONE);
            mAnimationDrawable.stop();
            switch (msg.what) {
                case 1:
                    // Only what 1 with isSuccess true changes anything; any other reply leaves the
                    // list without an adapter.
                    if (bundle.getBoolean("isSuccess")) {
                        //读完后要对数据清零
                        Control.getControl().getHeartBeatModel().getLogBook().setMsgTotal(0);

                        GetLogBookMessageResponseObject getLogBookMessageResponse = (GetLogBookMessageResponseObject) msg.getData()
                                .get("responseObject");
                        // A null or empty array sets no adapter and marks nothing read, so the
                        // list stays blank.
                        if (getLogBookMessageResponse.getData() != null
                                && getLogBookMessageResponse.getData().length > 0) {

                            // The adapter wraps the returned array as is. Only the id of element 0
                            // is then passed to readLogBookMsg, with a fresh Handler that nothing
                            // reads from.
                            MessageAdapter adapter = new MessageAdapter(getLogBookMessageResponse.getData());
                            mLiv.setAdapter(adapter);

                            //读取后置0
                            Control.getControl().getHandoverBookService().readLogBookMsg(DailyLogMessageActivity.this, new Handler(), getLogBookMessageResponse.getData()[0].getLogBookMsgId());
                        }
                    }

                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is set, so this must stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dailylog_message);
        // The views must be found first, because initData and addAction dereference them.
        findView();
        initData();
        addAction();

        // Slides this screen in from the right; finish() plays the matching slide-out.
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);

    }

    @Override
    public void findView() {
        mImgViewBack = (ImageView) findViewById(R.id.dailylog_message_imgview_back);
        mLiv = (XListView) findViewById(R.id.dailylog_message_lvi_message);
        mImgviewLoad = (ImageView) findViewById(R.id.dailylog_message_imgview_load);
    }

    @Override
    public void initData() {
        // The cast below only works if load_anim is an animation list, which makes the background
        // an AnimationDrawable.
        mImgviewLoad.setBackgroundResource(R.anim.load_anim);
        mAnimationDrawable = (AnimationDrawable) mImgviewLoad.getBackground();
        mImgviewLoad.setVisibility(View.VISIBLE);
        mAnimationDrawable.start();

        // The reply arrives in mHandlerGetMessage, which stops this animation.
        Control.getControl().getHandoverBookService().getLogBookNewMsg(this, mHandlerGetMessage, "");
    }

    @Override
    public void addAction() {
        mImgViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With pull-to-refresh off, the list is loaded only once, from initData.
        mLiv.setPullRefreshEnable(false);
    }

    @Override
    public void finish() {
        // Overriding finish gives the slide-out animation to the back button and to every other
        // path that closes the screen.
        super.finish();

        overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);

    }

    /**
     * The adapter is an inner class because it uses the activity's getSystemService, getResources,
     * getString and startActivity.
     */
    class MessageAdapter extends BaseAdapter {


        /**
         * This is the pattern used to parse each message's add date before it is turned into
         * friendly text.
         */
        private static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";

        private LayoutInflater mLayoutInflater;
        private LogBookMessage[] mData;
        private AbImageDownloader mAbImageDownloader = null;

        public MessageAdapter(LogBookMessage[] data) {
            // One downloader, made at 100 by 100 with type 1, serves both the sender photos and
            // the message thumbnails.
            mAbImageDownloader = new AbImageDownloader(CCPApplication.getInstance());
            mAbImageDownloader.setWidth(100);
            mAbImageDownloader.setHeight(100);
            mAbImageDownloader.setType(1);

            mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mData = data;
        }

        @Override
        public int getCount() {
            // The activity builds the adapter only for a non-empty array, so the count is at least
            // 1.
            return mData.length;
        }

        @Override
        public Object getItem(int position) {
            return mData[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Rows are recycled, so every branch below that sets visibility or colour affects
            // later messages shown in the same view.
            if (convertView == null) {
                holder = new Holder();
                convertView = mLayoutInflater.inflate(R.layout.dailylog_message_item, null);
                holder.mImgViewPhoto = (ImageView) convertView.findViewById(R.id.dailylog_search_dailylog_item__imgview_photo);
                holder.mImgViewGood = (ImageView) convertView.findViewById(R.id.dailylog_message_item_imgview_good);
                holder.mImgViewMessage = (ImageView) convertView.findViewById(R.id.dailylog_message_item_imgview_message);

                holder.mTxtName = (TextView) convertView.findViewById(R.id.dailylog_message_item_txt_name);
                // The layout's name colours are saved from a freshly inflated view, before any
                // rank colour is applied, so the default rank branch can restore them on reused
                // rows.
                holder.defaultNameColors = holder.mTxtName.getTextColors();
                holder.mTxtContent = (TextView) convertView.findViewById(R.id.dailylog_message_item_txt_content);
                holder.mTxtMeaasge = (TextView) convertView.findViewById(R.id.dailylog_message_item_txt_message);
                holder.mTxtDate = (TextView) convertView.findViewById(R.id.dailylog_message_item_txt_date);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            LogBookMessage logBookMessage = mData[position];

            // With a null thumb URL the photo is not touched, and a recycled row keeps whatever
            // image it showed before.
            if (logBookMessage.getFromUserInfo().getThumbUrl() != null) {
                mAbImageDownloader.display(holder.mImgViewPhoto, logBookMessage.getFromUserInfo().getThumbUrl());
                if (mAbImageDownloader.getType() == 0) {
                    holder.mImgViewPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }

            holder.mTxtName.setText(logBookMessage.getFromUserInfo().getUserName());

            // Ranks 1 to 4 choose the name colour. Any other rank restores the name's layout
            // colour.
            switch (logBookMessage.getFromUserInfo().getRank()) {
                case 1:
                    holder.mTxtName.setTextColor(getResources().getColor(R.color.purple));
                    break;
                case 2:
                    holder.mTxtName.setTextColor(getResources().getColor(R.color.orange));
                    break;
                case 3:
                    holder.mTxtName.setTextColor(getResources().getColor(R.color.blue));
                    break;
                case 4:
                    holder.mTxtName.setTextColor(getResources().getColor(R.color.green));
                    break;
                default:
                    holder.mTxtName.setTextColor(holder.defaultNameColors);
                    break;
            }

            // Non-empty content with type 1 shows the red "@me" label, and with any other type it
            // shows the content. Empty content with type 0 shows the like icon and hides the text.
            // Empty content with type 1 shows the label. Empty content with any other type leaves
            // the row as it was.
            if (logBookMessage.getMsgContent() != null
                    && logBookMessage.getMsgContent().length() > 0) {
                if (logBookMessage.getMsgType() == 1) {
                    holder.mImgViewGood.setVisibility(View.GONE);
                    holder.mTxtContent.setVisibility(View.VISIBLE);
                    holder.mTxtContent.setText("@" + getString(R.string.dailyrecord_atme));
                    holder.mTxtContent.setTextColor(getResources().getColor(R.color.red_eb4446));
                } else {
                    holder.mImgViewGood.setVisibility(View.GONE);
                    holder.mTxtContent.setVisibility(View.VISIBLE);
                    holder.mTxtContent.setText(logBookMessage.getMsgContent());
                    holder.mTxtContent.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                }

            } else {
                if (logBookMessage.getMsgType() == 0) {
                    holder.mTxtContent.setVisibility(View.GONE);
                    holder.mImgViewGood.setVisibility(View.VISIBLE);
                } else if (logBookMessage.getMsgType() == 1) {
                    holder.mImgViewGood.setVisibility(View.GONE);
                    holder.mTxtContent.setVisibility(View.VISIBLE);
                    holder.mTxtContent.setText("@" + getString(R.string.dailyrecord_atme));
                    holder.mTxtContent.setTextColor(getResources().getColor(R.color.red_eb4446));
                }
            }

            // If the date cannot be parsed, the trace is printed and the date text keeps its
            // previous value.
            try {
                holder.mTxtDate.setText(RVDateTime.RVfriendlyFormat(RVDateTime.parseDate(logBookMessage.getAddDate(), FORMAT_LONG)));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The subject line is shown only when it is non-empty and is otherwise removed from
            // the layout.
            if (logBookMessage.getLogBookContentSubject() != null
                    && logBookMessage.getLogBookContentSubject().length() > 0) {
                holder.mTxtMeaasge.setVisibility(View.VISIBLE);
                holder.mTxtMeaasge.setText(logBookMessage.getLogBookContentSubject());
            } else {
                holder.mTxtMeaasge.setVisibility(View.GONE);
            }

            // A video URL "a/b.mp4" loads "a/b_3.jpg", and an image URL "a/b.jpg" loads
            // "a/b_thumb.jpg". replace() changes every occurrence, and a URL with neither suffix
            // is loaded unchanged.
            if (logBookMessage.getImagesUrl() != null && logBookMessage.getImagesUrl().length() > 0) {
                if (logBookMessage.getImagesUrl().endsWith(".mp4")) {
                    mAbImageDownloader.display(holder.mImgViewMessage, logBookMessage.getImagesUrl().replace(".mp4", "_3.jpg"));
                } else {
                    mAbImageDownloader.display(holder.mImgViewMessage, logBookMessage.getImagesUrl().replace(".jpg", "_thumb.jpg"));
                }
                holder.mImgViewMessage.setVisibility(View.VISIBLE);
            } else {
                holder.mImgViewMessage.setVisibility(View.GONE);
            }

            // The listener is set again on each bind, so the final position it captures always
            // matches the message this row currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(DailyLogMessageActivity.this, DailyLogOneMessage.class);
                    // The log book id and the timeline id are the two extras that
                    // DailyLogOneMessage receives.
                    intent.putExtra("logbookID", mData[position].getLogBookId());
                    intent.putExtra("logRecordID", mData[position].getTimeLineId());
                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * The holder is stored as the row's tag so recycled views skip the findViewById lookups.
         */
        class Holder {

            public ImageView mImgViewPhoto;
            public ImageView mImgViewGood;
            public ImageView mImgViewMessage;

            public TextView mTxtName;
            public ColorStateList defaultNameColors;
            public TextView mTxtContent;
            public TextView mTxtMeaasge;
            public TextView mTxtDate;
        }
    }
}
