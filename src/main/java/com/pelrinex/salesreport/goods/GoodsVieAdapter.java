/*
 * Binds one competitor-product row. The next-step button follows the same three-part rule as the
 * sales list. The row shows the competitor name, with a category path when type is 0. Day price
 * and sales present fall back to "-- --" when blank. The item's pictures fill a three-column grid
 * through ComPetitionAdapter. Tapping a picture opens an external preview built from LocalMedia
 * objects made from the same path list, so grid positions and preview positions line up.
 */
package com.pelrinex.salesreport.goods;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.Tool;
import com.pelrinex.salesreport.R;
import com.pelrinex.salesreport.base.SalesConstant;
import com.pelrinex.salesreport.model.ProductModel;
import com.pelrinex.salesreport.tools.DateFormatTools;

import java.util.ArrayList;
import java.util.List;

public class GoodsVieAdapter extends BaseQuickAdapter<ProductModel, BaseViewHolder> {
    private String userId;
    private int type;

    /**
     * Private so that every instance uses the item_goods_vie layout through the public
     * constructor.
     */
    private GoodsVieAdapter(int layoutResId, List<ProductModel> data) {
        super(layoutResId, data);
    }

    public GoodsVieAdapter(String userId, int type,List<ProductModel> data) {
        this(R.layout.item_goods_vie, data);
        this.userId = userId;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductModel item) {
        ImageView btnDone = helper.getView(R.id.btn_done);
        // userId must be non-null here, because equals is called on it directly.
        if (item.getEnumSubStatus() != 2 && (userId.equals(ConstantNet.SERVER_USER_ID)
                || userId.equals(ConstantNet.SERVER_USER_CONSTANT)) &&
                DateFormatTools.getCurrentTimeLocal().equals(SalesConstant.SELECT_INPUT_TIME)) {
            btnDone.setImageResource(R.drawable.twe_icon_next);
            btnDone.setVisibility(View.VISIBLE);
        } else {
            btnDone.setVisibility(View.GONE);
            // The icon is cleared along with hiding, so a recycled row does not show a stale
            // image.
            btnDone.setImageResource(0);
        }
        TextView tvTypeName = helper.getView(R.id.tv_type_name);
        if (type == 0) {
            tvTypeName.setVisibility(View.VISIBLE);
            // Concatenation turns a null category or subcategory name into the text "null".
            tvTypeName.setText(String.valueOf(item.getProductCategoryName() + "/" + item.getSubCategoriesName()));
            helper.setText(R.id.tv_name, item.getContendProductName());
        } else {
            tvTypeName.setVisibility(View.GONE);
            helper.setText(R.id.tv_name, item.getContendProductName());
        }


        if (TextUtils.isEmpty(item.getDayPrice())) {
            helper.setText(R.id.tv_price, "-- --");
        } else {
            // A non-blank day price goes through Tool.formatPrice before it is shown.
            helper.setText(R.id.tv_price, String.valueOf(Tool.formatPrice(item.getDayPrice())));
        }
        if (TextUtils.isEmpty(item.getSalesPresent())) {
            helper.setText(R.id.tv_give_desc, "-- --");
        } else {
            helper.setText(R.id.tv_give_desc, String.valueOf(item.getSalesPresent()));
        }
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        // A new manager and adapter are created on every bind. The adapter receives the item's
        // picture list as is, which may be null; in that case the grid is hidden below.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        ComPetitionAdapter adapter = new ComPetitionAdapter(item.getPics());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Built fresh on every bind and captured by the click listener, so each row previews only
        // its own pictures.
        List<LocalMedia> selectList = new ArrayList<>();
        if (item.getPics() != null && item.getPics().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            for (int i = 0; i < item.getPics().size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setMimeType(-1);
                localMedia.setCut(false);
                localMedia.setCompressed(false);
                // The position is set to the loop index, so the third thumbnail (index 2) maps to
                // position 2 in the preview list.
                localMedia.setPosition(i);
                localMedia.setPath(item.getPics().get(i));
                selectList.add(localMedia);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // mContext is cast to Activity, so the adapter must be created with an Activity
                // context. The clicked position indexes into selectList.
                PictureSelector.create((Activity) mContext)
                        .themeStyle(R.style.picture_default_style)
                        .openExternalPreview(position, selectList);
            }
        });
    }
}
