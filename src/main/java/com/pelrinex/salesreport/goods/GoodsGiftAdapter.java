/*
 * Fills one gift-report row per product: an arrow shown only when the product can be edited, the
 * product name, an optional "category/subcategory" label, and the given quantity and day stock
 * through formatted string resources. type controls the label: 0 shows it, and any other value
 * hides it. GoodsBrandsFragment passes 1. userId is compared with equals, so it must not be null.
 */
package com.pelrinex.salesreport.goods;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.retailplus.net.ConstantNet;
import com.pelrinex.salesreport.R;
import com.pelrinex.salesreport.base.SalesConstant;
import com.pelrinex.salesreport.model.ProductModel;
import com.pelrinex.salesreport.tools.DateFormatTools;

import java.util.List;

public class GoodsGiftAdapter extends BaseQuickAdapter<ProductModel, BaseViewHolder> {

    private int type;
    private String userId;

    private GoodsGiftAdapter(int layoutResId, List<ProductModel> data) {
        super(layoutResId, data);
    }

    public GoodsGiftAdapter(String userId, int type, List<ProductModel> data) {
        this(R.layout.item_goods_gift, data);
        this.userId = userId;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductModel item) {
        ImageView ivDone = helper.getView(R.id.btn_done);
        // Same three conditions that GoodsBrandsFragment checks before opening GiftInputActivity.
        // A row shows the arrow exactly when clicking it opens the input screen.
        if (item.getEnumSubStatus() != 2
                && (userId.equals(ConstantNet.SERVER_USER_ID) || userId.equals(ConstantNet.SERVER_USER_CONSTANT))
                && (DateFormatTools.getCurrentTimeLocal().equals(SalesConstant.SELECT_INPUT_TIME))) {
            ivDone.setImageResource(R.drawable.twe_icon_next);
            ivDone.setVisibility(View.VISIBLE);
        } else {
            ivDone.setVisibility(View.GONE);
            // The image is cleared as well as hidden, so a recycled row never keeps the arrow from
            // an editable product.
            ivDone.setImageResource(0);
        }
        TextView tvTypeName = helper.getView(R.id.tv_type_name);
        if (type == 0) {
            tvTypeName.setVisibility(View.VISIBLE);
            // With category name "A" and subcategory name "B" the label reads "A/B".
            tvTypeName.setText(String.valueOf(item.getProductCategoryName() + "/" + item.getSubCategoriesName()));
            helper.setText(R.id.tv_name, item.getProductName());
        } else {
            tvTypeName.setVisibility(View.GONE);
            helper.setText(R.id.tv_name, item.getProductName());
        }
        // TextUtils.isEmpty is true for both null and "". Either one puts the placeholder "-- --"
        // into the format, and day stock below is handled the same way.
        if (TextUtils.isEmpty(item.getGiveQuantity())) {
            helper.setText(R.id.tv_give_count, mContext.getString(R.string.goods_given, "-- --"));
        } else {
            helper.setText(R.id.tv_give_count, mContext.getString(R.string.goods_given, item.getGiveQuantity()));
        }
        if (TextUtils.isEmpty(item.getDayStock())) {
            helper.setText(R.id.tv_inventory, mContext.getString(R.string.goods_day_stock, "-- --"));
        } else {
            helper.setText(R.id.tv_inventory, mContext.getString(R.string.goods_day_stock, item.getDayStock()));
        }
    }
}
