/*
 * Shows a strip of camera choices holding either live cameras (LongRangeModel) or recorded clips
 * (StoreCameraReplayModel.DataBean), each with a thumbnail and a label. The row whose id equals
 * chooseIndex gets an orange label and border, and live rows also show an online or offline
 * status. replaceData swaps the list, and in one form also the selection, in one call. playType
 * and chooseCameraIndex are only stored for callers to read back.
 */
package com.module.retail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.module.retail.bean.LongRangeModel;
import com.module.retail.longrange.EZUtils;
import com.module.retail.longrange.StoreCameraReplayModel;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.widget.CircleImageView;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 选择回看或者实时摄像头
 */

public class ChooseCameraAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    /**
     * This is the id of the highlighted item. Null or an unmatched id highlights nothing, since
     * equals never matches null.
     */
    private String chooseIndex;
    private int chooseCameraIndex;
    private int playType = 0;

    private ChooseCameraAdapter(int layoutResID, List<Object> data) {
        super(layoutResID, data);
    }

    /**
     * The list is raw, so it can mix live and replay items.
     */
    public ChooseCameraAdapter(List data, int playType) {
        this(R.layout.item_choose_camera2, data);
        this.playType = playType;
    }

    public void setChooseIndex(String chooseIndex) {
        this.chooseIndex = chooseIndex;
        notifyDataSetChanged();
    }

    /**
     * A null list is replaced by an empty one before it goes to the base-class replaceData, so
     * callers may pass null to clear the strip.
     */
    public void replaceData(List data, String chooseIndex, int playType) {
        this.chooseIndex = chooseIndex;
        this.playType = playType;
        List newList;
        if (data == null) {
            newList = new ArrayList<>();
        } else {
            newList = data;
        }
        replaceData(newList);
    }

    public void replaceData(List data, int playType) {
        this.playType = playType;
        List newList;
        if (data == null) {
            newList = new ArrayList<>();
        } else {
            newList = data;
        }
        replaceData(newList);
    }

    public void setChooseCameraIndex(int chooseCameraIndex) {
        this.chooseCameraIndex = chooseCameraIndex;
    }

    public int getChooseCameraIndex() {
        return chooseCameraIndex;
    }

    public int getPlayType() {
        return playType;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        ImageView pic_iv = helper.getView(R.id.pic_iv);
        CircleImageView status_iv = helper.getView(R.id.status_iv);
        TextView status_tv = helper.getView(R.id.status_tv);

        TextView tv_camera_name = helper.getView(R.id.name_tv);

        // These are built per bind, and the camera background drawable shows while loading and on
        // failure.
        RequestOptions options = new RequestOptions().centerCrop()
                .placeholder(com.syrevel.rpsdk.R.drawable.bg_checklist_camera)
                .error(com.syrevel.rpsdk.R.drawable.bg_checklist_camera)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // Any item that is not a LongRangeModel is cast to the replay bean, so the list must hold
        // only these two types or the cast throws.
        if (item instanceof LongRangeModel) {
            LongRangeModel bean = (LongRangeModel) item;
            // Status views and text size are set in both branches because a reused row may last
            // have shown the other type.
            status_iv.setVisibility(View.VISIBLE);
            status_tv.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(bean.getCaptureUrl()).apply(options).into(pic_iv);
            tv_camera_name.setText(bean.getCameraName());

            tv_camera_name.setTextSize(14);
            // Status 0 shows offline in red, and any other value shows online in green. The colour
            // resource is set as the circle's image, giving a filled dot.
            if (bean.getStatus() == 0) {
                status_iv.setImageResource(com.syrevel.rpsdk.R.color.red_eb4446);
                status_tv.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.red_eb4446));
                status_tv.setText(com.syrevel.rpsdk.R.string.checklist_offline);
            } else {
                status_iv.setImageResource(com.syrevel.rpsdk.R.color.green_96AA14);
                status_tv.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.green_96AA14));
                status_tv.setText(com.syrevel.rpsdk.R.string.checklist_online);
            }
            if (bean.getId().equals(chooseIndex)) {
                tv_camera_name.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06918));
                pic_iv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_border_orange);
            } else {
                tv_camera_name.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.white));
                // A background of 0 removes the orange border left by a previously selected row.
                pic_iv.setBackgroundResource(0);
            }
        } else {
            StoreCameraReplayModel.DataBean bean = (StoreCameraReplayModel.DataBean) item;
            status_iv.setVisibility(View.GONE);
            status_tv.setVisibility(View.GONE);
            // EZUtils builds the thumbnail URL from the clip's cover picture, key checksum and
            // device serial.
            String urlBefore = EZUtils.getCloudListItemPicUrl(bean.getCoverPic(), bean.getKeyChecksum(), bean.getDeviceSerial());
            Glide.with(mContext).load(urlBefore).apply(options).into(pic_iv);
            StringBuilder time = new StringBuilder();
            // Start and end are taken as epoch milliseconds. A clip from 09:15 to 09:40 reads as
            // its start date, a space, then 09:15-09:40, so the end's date is never shown.
            time.append(DateUtil.DateToString(new Date(bean.getStartTime()), "yyyy-MM-dd"))
                    .append(" ")
                    .append(DateUtil.DateToString(new Date(bean.getStartTime()), "HH:mm"))
                    .append("-")
                    .append(DateUtil.DateToString(new Date(bean.getEndTime()), "HH:mm"));
            tv_camera_name.setText(time.toString());

            tv_camera_name.setTextSize(12);
            if (bean.getId().equals(chooseIndex)) {
                tv_camera_name.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06918));
                pic_iv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_border_orange);
            } else {
                tv_camera_name.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.white));
                pic_iv.setBackgroundResource(0);
            }
        }

    }
}
