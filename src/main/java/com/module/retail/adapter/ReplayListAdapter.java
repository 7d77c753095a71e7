/*
 * Lists a store camera's recorded clips, each with a cover thumbnail built by EZUtils and a
 * "yyyy-MM-dd HH:mm-HH:mm" label from its start and end times. The clip whose id equals replayId
 * gets an orange border and the rest get white. replaceData switches the highlighted id and the
 * list together, in one call.
 */
package com.module.retail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.module.retail.longrange.EZUtils;
import com.module.retail.longrange.StoreCameraReplayModel;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReplayListAdapter extends BaseQuickAdapter<StoreCameraReplayModel.DataBean, BaseViewHolder> {

    private String replayId;

    private ReplayListAdapter(int layoutResId, List<StoreCameraReplayModel.DataBean> data) {
        super(layoutResId, data);
    }

    public ReplayListAdapter(List<StoreCameraReplayModel.DataBean> list, String replayId) {
        this(R.layout.item_check_list_replay, list);
        this.replayId = replayId;
    }

    /**
     * The id is stored before the list is replaced, so rows bound by the refresh already compare
     * against the new id; a null list becomes an empty one.
     */
    public void replaceData(List<StoreCameraReplayModel.DataBean> data, String replayId) {
        this.replayId = replayId;
        replaceData(data == null ? new ArrayList<>() : data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreCameraReplayModel.DataBean item) {
        ImageView picIv = helper.getView(R.id.pic_iv);
        TextView nameTv = helper.getView(R.id.name_tv);
        View chooseView = helper.getView(R.id.choose_view);

        String url = EZUtils.getCloudListItemPicUrl(item.getCoverPic(), item.getKeyChecksum(), item.getDeviceSerial());
        Glide.with(mContext).load(url).into(picIv);
        // Start and end are passed to Date, which treats them as epoch milliseconds; the date
        // comes only from the start, so a clip ending after midnight shows only the start day.
        nameTv.setText(DateUtil.DateToString(new Date(item.getStartTime()), "yyyy-MM-dd")
                + " " + DateUtil.DateToString(new Date(item.getStartTime()), "HH:mm")
                + "-" + DateUtil.DateToString(new Date(item.getEndTime()), "HH:mm"));

        // Calls equals on the clip id, so a clip id is needed; a null replayId simply highlights
        // nothing.
        if (item.getId().equals(replayId)) {
            chooseView.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_border_orange);
        } else {
            chooseView.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_border_white);
        }
    }

}
