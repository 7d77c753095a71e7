/*
 * Renders each detail entry of an incomplete-goods list as a card: a coloured type bar, a
 * thumbnail, the store name, a status label, a relative update time, a slash-joined category path
 * and the problem description. The store name and request type are fixed when the adapter is
 * built, so one instance serves a single store and one request type for all rows. The image and
 * time branches set a value even for missing input, so a recycled row does not keep the previous
 * item's picture or time.
 */
package com.syrevel.retailplus.incomplete.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.incomplete.model.IncompleteListBean;
import com.syrevel.util.RVDateTime;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.List;

public class IncompleteAdapter extends BaseQuickAdapter<IncompleteListBean.DataBean.DetailListBean, BaseViewHolder> {
    /**
     * Shown unchanged on every row. It comes from the caller, not from the items.
     */
    private String storeName;
    private int requestType;    // 1-配件

    private IncompleteAdapter(int layoutResId, List<IncompleteListBean.DataBean.DetailListBean> data, String
            storeName, int requestType) {
        super(layoutResId, data);
        this.storeName = storeName;
        this.requestType = requestType;
    }

    public IncompleteAdapter(List<IncompleteListBean.DataBean.DetailListBean> detailListBeans, String storeName, int requestType) {
        this(R.layout.item_incomplete_apply, detailListBeans, storeName, requestType);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncompleteListBean.DataBean.DetailListBean item) {
        View view = helper.getView(R.id.mnt_act_main_lv_item_tv_typebar);
        // Request type 1 gets the orange bar. Any other value, including 0, falls through to the
        // blue one.
        if (requestType == 1) {
            view.setBackgroundResource(R.color.orange);
        } else {
            view.setBackgroundResource(R.color.blue_3c85d9);
        }
        // 商品图片
        String thumbFileId = item.getThumbImgUrl();
        ImageView photo = helper.getView(R.id.mnt_act_main_lv_item_iv_photo);
        // Null and empty ids are handled the same way. Cancelling a pending Picasso load before
        // setting the fallback stops an earlier request for this recycled view from overwriting it
        // later.
        if (thumbFileId == null || thumbFileId.equals("")) {
            Picasso.get().cancelRequest(photo);
            photo.setImageResource(R.drawable.image_unknowpic_vm);
        } else {
            // The placeholder shows while loading, and the same drawable replaces the image if the
            // load fails.
            Picasso.get().load(thumbFileId)
                    .placeholder(R.drawable.image_unknowpic_vm)
                    .error(R.drawable.image_unknowpic_vm)
                    .into(photo);
        }
        // 门店名称
        helper.setText(R.id.mnt_act_main_lv_item_tv_store, storeName);

        // 申请单状态、待办事项
        TextView state = helper.getView(R.id.mnt_act_main_lv_item_tv_state);
        int status = item.getStatus();
        // Statuses 0 to 2 share orange_F06918. 4, 5 and 7 share green_96AA14. 6 and 8 share
        // color_DA514D. Only 3 uses second_gray. Each case sets both the text and the colour.
        switch (status) {
            case 0:
                state.setText(mContext.getString(R.string.new_apply));
                state.setTextColor(mContext.getResources().getColor(R.color.orange_F06918));
                break;
            case 1:
                state.setText(mContext.getString(R.string.wait));
                state.setTextColor(mContext.getResources().getColor(R.color.orange_F06918));
                break;
            case 2:
                state.setText(mContext.getString(R.string.held));
                state.setTextColor(mContext.getResources().getColor(R.color.orange_F06918));
                break;
            case 3:
                state.setText(mContext.getString(R.string.cancle));
                state.setTextColor(mContext.getResources().getColor(R.color.second_gray));
                break;
            case 4:
                state.setText(mContext.getString(R.string.call_done));
                state.setTextColor(mContext.getResources().getColor(R.color.green_96AA14));
                break;
            case 5:
                state.setText(mContext.getString(R.string.return_success));
                state.setTextColor(mContext.getResources().getColor(R.color.green_96AA14));
                break;
            case 6:
                /**Accessories return fail */
                state.setText(mContext.getString(R.string.return_fail));
                state.setTextColor(mContext.getResources().getColor(R.color.color_DA514D));
                break;
            case 7:
                state.setText(mContext.getString(R.string.sendto_success));
                state.setTextColor(mContext.getResources().getColor(R.color.green_96AA14));
                break;
            case 8:
                state.setText(mContext.getString(R.string.sendto_fail));
                state.setTextColor(mContext.getResources().getColor(R.color.color_DA514D));
                break;
        }

        // 更新日期
        TextView time = helper.getView(R.id.mnt_act_main_lv_item_tv_time);
        // The raw string is passed through timezoneGMT8ToDefault. It is then parsed with the
        // yyyy-MM-dd HH:mm:ss pattern and turned into a friendly relative form by
        // RVfriendlyFormat.
        if (!SDKUtil.isNull(item.getUpdateDate())) {
            String GMT8Time = item.getUpdateDate();
            String time_zone = TimeZoneUtil.timezoneGMT8ToDefault(GMT8Time);
            try {
                String friendFormat = RVDateTime.RVfriendlyFormat(RVDateTime.parseDate(time_zone, "yyyy-MM-dd HH:mm:ss"));
                time.setText(friendFormat);
            } catch (ParseException e) {
                e.printStackTrace();
                time.setText(null);
            }
        } else {
            time.setText(null);
        }

        // 商品分类
        List<IncompleteListBean.DataBean.DetailListBean.DPPCListBean> dppcListBeans = item.getDPPCList();
        // Null means no name has been added yet. The first name starts the builder, and each later
        // name is prefixed with a slash, so names A, B and C give "A/B/C".
        StringBuilder dppcNameStr = null;
        if (dppcListBeans != null && dppcListBeans.size() > 0) {
            for (IncompleteListBean.DataBean.DetailListBean.DPPCListBean dppc : dppcListBeans) {
                if (dppcNameStr != null) {
                    dppcNameStr.append("/").append(dppc.getDPPCName());
                } else {
                    dppcNameStr = new StringBuilder(dppc.getDPPCName());
                }
            }
        } else {
            // A null or empty list gives an empty builder, so the toString call below always has
            // an object to work on.
            dppcNameStr = new StringBuilder();
        }
        helper.setText(R.id.mnt_act_main_lv_item_tv_category, dppcNameStr.toString());

        // 异常详情
        helper.setText(R.id.mnt_act_main_lv_item_tv_type, item.getProblemDes());
    }
}
