/*
 * Lists pending incomplete-goods applications grouped by store. A store header appears only on the
 * first row of each run of equal store ids. Each row shows a photo loaded from the network or
 * decoded from a local path, and a per-store submit button. The button calls the owning activity's
 * uploadImage with the row's store id when the activity's canSubmit flag is true; otherwise it
 * shows a wait toast. Grouping depends on the caller ordering the list so that one store's entries
 * sit next to each other.
 */
package com.syrevel.retailplus.incomplete.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.tools.ToastManage;
import com.zenvovio.widget.SelectableRoundedImageView;
import com.zenvovio.widget.addissue.ImageHelpUtil;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.incomplete.activity.IncompleteApplyActivity;
import com.syrevel.retailplus.incomplete.model.ApplyBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class IncompleteApplyAdapter extends BaseQuickAdapter<ApplyBean, BaseViewHolder> {
    private IncompleteApplyActivity activity;
    /**
     * The same list reference given to the base adapter. It is kept so convert can read the
     * previous row's store id.
     */
    private List<ApplyBean> data;

    private IncompleteApplyAdapter(int layoutResId, List<ApplyBean> data, IncompleteApplyActivity activity) {
        super(layoutResId, data);
        this.data = data;
        this.activity = activity;
    }

    public IncompleteApplyAdapter(List<ApplyBean> list, IncompleteApplyActivity activity) {
        this(R.layout.item_apply_incomplete, list, activity);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplyBean item) {
        View view = helper.getView(R.id.store_view);
        int layoutPosition = helper.getLayoutPosition();
        // Compares with the previous entry. Store ids S1, S1, S2 show the header at positions 0
        // and 2 and hide it at 1. Position 0 has no previous row, so it always shows the header.
        if (layoutPosition > 0 && data.get(layoutPosition - 1).getStoreId().equals(item.getStoreId())) {
            // 同一个专卖店
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        View bt_submit = helper.getView(R.id.mtn_act_applylist_lv_item_submit);
        helper.setText(R.id.mnt_act_applylist_lv_item_tv_storename, item.getStoreName());

        SelectableRoundedImageView photo = helper.getView(R.id.mnt_act_applylist_lv_item_iv_photo);
        String image1 = item.getImage1();
        // Cancelled before every branch, so an earlier network load for this recycled view can't
        // land over a local bitmap or the fallback image.
        Picasso.get().cancelRequest(photo);
        if (image1 == null) {
            photo.setImageResource(R.drawable.image_unknowpic_vm);
        } else if (image1.startsWith("http")) {
            // 网络图片
            Picasso.get().load(image1)
                    .placeholder(R.drawable.image_unknowpic_vm)
                    .error(R.drawable.image_unknowpic_vm)
                    .into(photo);
        } else {
            // Any value not starting with "http" is taken as a local file path and decoded within
            // a 640 by 640 bound during binding.
            Bitmap bitmap = ImageHelpUtil.readBitmapAutoSize(image1, 640, 640);
            photo.setImageBitmap(bitmap);
        }
        helper.setText(R.id.mnt_act_applylist_lv_item_tv_category, item.getDPPCString());
        helper.setText(R.id.mnt_act_applylist_lv_item_tv_issuename, item.getGoodsName());

        // 提交该门店的申请
        bt_submit.setOnClickListener(v -> {
            // canSubmit is read when the button is clicked, not at bind time. A change to the flag
            // in the activity therefore applies without rebinding the row.
            if (activity.canSubmit) {
                activity.uploadImage(item.getStoreId());
            } else {
                ToastManage.s(activity, mContext.getString(R.string.uploading_wait));
            }
        });
    }
}
