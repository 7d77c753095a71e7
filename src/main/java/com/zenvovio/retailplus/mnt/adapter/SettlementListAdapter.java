/*
 * Binds settlement rows that show a thumbnail, category, problem, store name and an editable
 * price. Thumbnails load from a full URL when the value starts with "http"; otherwise the value is
 * treated as a file id and placed into the Urls.fileDownload format. A shared price label, set
 * through setPrice, appears only beside rows that have a price, and onlyLook locks every price
 * field.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.retailplus.mnt.bean.ApplyModel;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.utils.FileType;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.syrevel.retailplus.R;

import java.util.List;

public class SettlementListAdapter extends BaseQuickAdapter<ApplyModel, BaseViewHolder> {
    /**
     * False for the one-argument constructor, which leaves prices editable.
     */
    private boolean onlyLook;
    /**
     * Label shown next to a non-empty price; it stays null until setPrice is called.
     */
    private String priceStr;

    private SettlementListAdapter(int layoutResId, List<ApplyModel> data) {
        super(layoutResId, data);
    }

    public SettlementListAdapter(List<ApplyModel> data) {
        this(R.layout.item_settlement, data);
    }

    public SettlementListAdapter(List<ApplyModel> data, boolean onlyLook) {

        this(R.layout.item_settlement, data);
        this.onlyLook = onlyLook;
    }

    public void setPrice(String priceStr) {
        this.priceStr = priceStr;
        // Rebinds every row so each one picks up the new label.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplyModel item) {
        ImageView picIv = helper.getView(R.id.pic_iv);
        TextView typeTv = helper.getView(R.id.type_tv);
        TextView problemTv = helper.getView(R.id.problem_tv);
        TextView storeNameTv = helper.getView(R.id.store_name_tv);
        EditText priceEt = helper.getView(R.id.price_et);
        TextView priceTypeTv = helper.getView(R.id.price_type_tv);

        String picUrl = item.getThumbFileID();

        // An empty or null id skips Glide and shows the unknown-picture drawable directly.
        if (!TextUtils.isEmpty(picUrl)) {
            RequestOptions options = new RequestOptions()
                    .placeholder(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            // A prefix check alone, so https URLs also load as given; anything else is formatted
            // with the id, FileType.thumb, "3" and the owner code for this context.
            if (picUrl.startsWith("http")) {
                Glide.with(mContext).load(picUrl).apply(options).into(picIv);
            } else {

                String url = String.format(Urls.fileDownload, picUrl, FileType.thumb.toString(), "3", HttpUtil.getOwnerCode(mContext));
                Glide.with(mContext).load(url).apply(options).into(picIv);
            }
        } else {
            picIv.setImageResource(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm);
        }

        typeTv.setText(item.getMntCategory());
        problemTv.setText(item.getProblemData());
        storeNameTv.setText(item.getStoreName());
        priceEt.setText(item.getPrice());

        // Tests the text just set from the item, so a price of "50" gets priceStr as its label
        // while an empty price clears the label.
        if (TextUtils.isEmpty(priceEt.getText().toString())) {
            priceTypeTv.setText(null);
        } else {
            priceTypeTv.setText(priceStr);
        }

        // Set in both branches so recycled rows do not keep the previous row's enabled state.
        if (onlyLook) {
            priceEt.setEnabled(false);
        } else {
            priceEt.setEnabled(true);
        }
    }
}
