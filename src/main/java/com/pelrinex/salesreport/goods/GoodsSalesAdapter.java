/*
 * Binds one ProductModel to each row of a sales list. Every bind sets three things in turn:
 * whether the next-step button shows, whether the category path label shows, and which of two
 * layouts is used. The first layout is a summary block for user "-1000" with type 1. The second is
 * a nested list of CommodityModel rows drawn by GridLayoutAdapter, with sales and day-quantity
 * totals under it. Blank or placeholder values show as "-- --". Every view's visibility is set on
 * both paths, so a recycled row never keeps the previous row's state.
 */
package com.pelrinex.salesreport.goods;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.Tool;
import com.pelrinex.salesreport.R;
import com.pelrinex.salesreport.base.SalesConstant;
import com.pelrinex.salesreport.model.CommodityModel;
import com.pelrinex.salesreport.model.ProductModel;
import com.pelrinex.salesreport.tools.DateFormatTools;

import java.util.ArrayList;
import java.util.List;

public class GoodsSalesAdapter extends BaseQuickAdapter<ProductModel, BaseViewHolder> {

    /**
     * Replaced on every bind and used only within that bind. It holds either the item's
     * commodities or a one-element placeholder list, so it is never empty when it is read.
     */
    private List<CommodityModel> dataList;
    private String userId;
    /**
     * Type 0 shows the "category/subcategory" label. Type 1, together with userId "-1000", selects
     * the summary layout.
     */
    private int type = 0;

    public GoodsSalesAdapter(int layoutResId, List<ProductModel> data) {
        super(layoutResId, data);
    }

    /**
     * userId is compared on every bind; a null userId matches none of the ids.
     */
    public GoodsSalesAdapter(String userId, int type, List<ProductModel> data) {
        // Every row is inflated from item_goods_sales; only userId and type differ between
        // instances.
        this(R.layout.item_goods_sales, data);
        this.userId = userId;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductModel item) {
        ImageView btnDone = helper.getView(R.id.btn_done);
        // All three tests must hold for the button to show: the sub status is not 2, the userId
        // equals one of the two server ids, and the current local time string equals
        // SELECT_INPUT_TIME exactly. Because the last test is a plain string equality, both values
        // must use the same format.
        if (item.getEnumSubStatus() != 2 && (TextUtils.equals(userId, ConstantNet.SERVER_USER_ID) || TextUtils.equals(userId, ConstantNet.SERVER_USER_CONSTANT)) && DateFormatTools.getCurrentTimeLocal().equals(SalesConstant.SELECT_INPUT_TIME)) {
            btnDone.setImageResource(R.drawable.twe_icon_next);
            btnDone.setVisibility(View.VISIBLE);
        } else {
            btnDone.setVisibility(View.GONE);
            // The image is cleared as well as hidden, so a recycled view does not keep the icon
            // from an earlier row.
            btnDone.setImageResource(0);
        }
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        LinearLayout llCount = helper.getView(R.id.ll_count);
        TextView tvType = helper.getView(R.id.tv_type);
        TextView tvAmount = helper.getView(R.id.tv_amount);
        LinearLayout llCountTop = helper.getView(R.id.ll_count_top);
        TextView tvPriceCount = helper.getView(R.id.tv_price_count);
        TextView tvAveragePrice = helper.getView(R.id.tv_average_price);
        TextView tvTypeName = helper.getView(R.id.tv_type_name);
        if (type == 0) {
            tvTypeName.setVisibility(View.VISIBLE);
            // Plain string concatenation turns a null name into the text "null", for example
            // "Drinks/null".
            tvTypeName.setText(String.valueOf(item.getProductCategoryName() + "/" + item.getSubCategoriesName()));
            helper.setText(R.id.tv_name, item.getProductName());
        } else {
            tvTypeName.setVisibility(View.GONE);
            helper.setText(R.id.tv_name, item.getProductName());
        }
        // Calling equals on the literal means a null userId simply falls through to the commodity
        // layout.
        if ("-1000".equals(userId) && type == 1) {
            llCountTop.setVisibility(View.VISIBLE);
            llCount.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            tvPriceCount.setText(mContext.getString(R.string.goods_sold, String.valueOf(item.getSaleQuantity())));
            tvAveragePrice.setText(mContext.getString(R.string.goods_average_price, Tool.formatPrice(item.getAveragePrice())));
            tvType.setText(mContext.getString(R.string.goods_sales, Tool.formatPrice(item.getSales())));
            // Day quantity is shown as returned, without price formatting.
            tvAmount.setText(mContext.getString(R.string.goods_day_stock, item.getDayQuantity()));
        } else {
            // With no commodities, a placeholder with quantity and price of -1 is used instead.
            // GridLayoutAdapter shows -1 as "-- --", and the placeholder keeps dataList.get(0)
            // below from failing.
            if (item.getCommodities() != null&& item.getCommodities().size() >0){
                dataList = item.getCommodities();
            }else {
                dataList = new ArrayList<>();
                CommodityModel commodityModel = new CommodityModel();
                commodityModel.setSaleQuantity(-1);
                commodityModel.setUnitPrice(-1);
                dataList.add(commodityModel);
            }
            // A new adapter and layout manager are attached on every bind, so the nested list
            // always matches the current item.
            GridLayoutAdapter adapter = new GridLayoutAdapter(dataList);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
            // dataList holds at least one element here, so size <= 1 means exactly one. A unit
            // price of -1 marks the placeholder: with no commodities, both totals become "-- --"
            // and the item's own sales and day quantity are ignored.
            if (dataList.size()<=1){
                if (dataList.get(0).getUnitPrice()==-1){
                    tvType.setText(mContext.getString(R.string.goods_sales, "-- --"));
                    tvAmount.setText(mContext.getString(R.string.goods_day_stock, "-- --"));
                }else {
                    if (TextUtils.isEmpty(item.getSales())) {
                        tvType.setText(mContext.getString(R.string.goods_sales, "-- --"));
                    } else {
                        tvType.setText(mContext.getString(R.string.goods_sales, Tool.formatPrice(item.getSales())));
                    }
                    if (TextUtils.isEmpty(item.getDayQuantity())) {
                        tvAmount.setText(mContext.getString(R.string.goods_day_stock, "-- --"));
                    } else {
                        tvAmount.setText(mContext.getString(R.string.goods_day_stock, item.getDayQuantity()));
                    }
                }


            }else {
                if (TextUtils.isEmpty(item.getSales())) {
                    tvType.setText(mContext.getString(R.string.goods_sales, "-- --"));
                } else {
                    tvType.setText(mContext.getString(R.string.goods_sales, Tool.formatPrice(item.getSales())));
                }
                if (TextUtils.isEmpty(item.getDayQuantity())) {
                    tvAmount.setText(mContext.getString(R.string.goods_day_stock, "-- --"));
                } else {
                    tvAmount.setText(mContext.getString(R.string.goods_day_stock, item.getDayQuantity()));
                }
            }

            // These restore the visibility that the summary branch switches, because row views are
            // recycled between both layouts.
            llCount.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            llCountTop.setVisibility(View.GONE);
        }

    }
}
