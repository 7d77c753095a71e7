/*
 * Draws one row per LogBookSimple from a list it shares with its caller, because the constructor
 * keeps the given reference. getView sets the pin background, the thumbnail, the title, the two
 * counts and a follow star, and reuses row views through a ViewHolder kept in the view tag. A tap
 * on the star saves the row position and the requested state, then sends setNotifyLogBook with a
 * HandlerHolder that wraps this adapter. handleMessage later writes the new follow flag into that
 * row and redraws.
 */
package com.syrevel.retailplus.dailyLog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewHandoverbook.LogBookSimple;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.Tool;

import java.util.List;

public class StoreLogBookSimpleAdapter extends BaseAdapter implements Handler.Callback {

    private LayoutInflater inflater;
    private List<LogBookSimple> list;
    private AbImageDownloader mAbImageDownloader;
    private Context mContext;
    /**
     * isAttention and mPosition record the last star tap: the state requested and the row it was
     * for. handleMessage reads both when the reply arrives.
     */
    private boolean isAttention;
    /**
     * Follow replies come back through this holder to handleMessage below.
     */
    private HandlerHolder mNowHandler = new HandlerHolder(this);
    private int mPosition;

    /**
     * list stays null here, so getCount reports 0 and no rows are drawn.
     */
    public StoreLogBookSimpleAdapter(Context context){
        mContext = context;
        mAbImageDownloader = new AbImageDownloader(CCPApplication.getInstance());
        mAbImageDownloader.setWidth(100);
        mAbImageDownloader.setHeight(100);
        mAbImageDownloader.setType(1);
        mAbImageDownloader.setErrorImage(R.drawable.image_store_dlb1);
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list itself, not a copy, so items the caller changes or adds appear after
     * notifyDataSetChanged.
     */
    public StoreLogBookSimpleAdapter(Context context, List<LogBookSimple> list){
        this.mContext = context;
        this.list = list;
        mAbImageDownloader = new AbImageDownloader(CCPApplication.getInstance());
        mAbImageDownloader.setWidth(100);
        mAbImageDownloader.setHeight(100);
        mAbImageDownloader.setType(1);
        mAbImageDownloader.setErrorImage(R.drawable.image_store_dlb1);
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * A what 1 reply with isSuccess writes the requested follow flag into the row saved by the
     * star tap and redraws; the other replies only show a toast. Returning true marks each message
     * as handled.
     */
    public boolean handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 1:
                if (bundle.getBoolean("isSuccess")) {
                    if (isAttention) {
                        list.get(mPosition).setAttention(true);
                    } else {
                        list.get(mPosition).setAttention(false);
                    }
                    notifyDataSetChanged();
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

        return true;
    }

    private void setData(List<LogBookSimple> data){
        list = data;
    }

    private List<LogBookSimple> getData(){
        return list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which covers the constructor that takes no list.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply their positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder vHolder =null;
            // A row view is inflated only when no recycled view is given; otherwise the holder
            // stored in the tag supplies the child views without looking them up again.
            if(null==convertView){
                vHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.dailylog_store_simple_item, null);
                vHolder.imageStore = (ImageView) convertView.findViewById(R.id.dailylog_store_item_imgview_store);//实体店头像
                vHolder.imagePoint = (ImageView) convertView.findViewById(R.id.dailylog_store_item_imgview_redpoint);
                vHolder.tvName = (TextView) convertView.findViewById(R.id.dailylog_store_item_txt_store_name);//实体店名称
                vHolder.tvUserCount = (TextView) convertView.findViewById(R.id.dailylog_store_item_txt_user_count);//用户计数
                vHolder.tvTimeLineCount = (TextView) convertView.findViewById(R.id.dailylog_store_item_txt_time_line_Count);//时间线数
                vHolder.imageStar = (ImageView) convertView.findViewById(R.id.dailylog_store_item_imgview_star);//关注提醒
                vHolder.mReleLyoutStore = (RelativeLayout) convertView.findViewById(R.id.dailylog_store_item_relelayout_store);//条目背景
                convertView.setTag(vHolder);
            }else {
                vHolder = (ViewHolder) convertView.getTag();
            }

            final LogBookSimple logBookSimple = list.get(position);

            // Both branches set a background because a recycled row may still carry the other one;
            // pinned items get their own selector.
            if (logBookSimple.isTop())
            {
                vHolder.mReleLyoutStore.setBackgroundResource(R.drawable.selt_whitenormal_graypress_istop);
            }else
            {
                vHolder.mReleLyoutStore.setBackgroundResource(R.drawable.selt_whitenormal_graypress);
            }

            // Rows without a thumbnail URL get a placeholder image, which also replaces any image
            // left on a recycled row.
            if (!TextUtils.isEmpty(logBookSimple.getThumbImg())) {
                mAbImageDownloader.display(vHolder.imageStore, logBookSimple.getThumbImg());
                if (mAbImageDownloader.getType() == 0) {
                    vHolder.imageStore.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            } else {
                vHolder.imageStore.setImageResource(R.drawable.image_storebook_b1);
            }

            vHolder.tvName.setText(logBookSimple.getTitle());
            //用户计数及时间线数设置
            vHolder.tvUserCount.setText(mContext.getResources().getText(R.string.person_number)+"："+logBookSimple.getUserCount());
            vHolder.tvTimeLineCount.setText(mContext.getResources().getText(R.string.posts)+"："+logBookSimple.getTimelineCount());
            //关注提醒设置
            if (logBookSimple.isAttention()) {
                vHolder.imageStar.setImageResource(R.drawable.daily_book_star_focusred);
            } else {
                vHolder.imageStar.setImageResource(R.drawable.daily_book_star_unfocusred);
            }


            // The listener is set again on every bind so that it captures this row's position and
            // item, not those of the row the view was recycled from. It requests the opposite of
            // the current follow state.
            vHolder.imageStar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPosition = position;
                    if (logBookSimple.isAttention()) {
                        isAttention = false;
                        Control.getControl().getHandoverBookService().setNotifyLogBook(mContext, mNowHandler, logBookSimple.getLogBookId(), isAttention);
                    } else {
                        isAttention = true;
                        Control.getControl().getHandoverBookService().setNotifyLogBook(mContext, mNowHandler, logBookSimple.getLogBookId(), isAttention);
                    }
                }
            });
        } catch (Exception e) {
            // A binding error is printed, and the view is returned as it stands.
            e.printStackTrace();
        }

        return convertView;
    }

    class ViewHolder {
        private ImageView imageStore;
        private ImageView imagePoint;
        private TextView tvName;
        private TextView tvUserCount;//用户计数
        private TextView tvTimeLineCount;//总时间线数
        private ImageView imageStar;
        public RelativeLayout mReleLyoutStore;
    }

}
