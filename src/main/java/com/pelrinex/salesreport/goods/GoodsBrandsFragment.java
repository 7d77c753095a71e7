/*
 * Shows one product category's subcategories in a category list and the products of the selected
 * subcategory in a goods list, for the report type (VIE, GIFT or SALES) given in the arguments.
 * The data is a map from SalesReportManager keyed by product category id. The fragment takes the
 * category's subcategories from it, copies the selected subcategory's products into categoryList,
 * and gives that list to the adapter for the type. Clicking a subcategory moves currentPosition
 * and refills the products. Clicking a product opens that type's input screen when editing is
 * allowed. initView, initValues and initListeners depend on each other in that order, and every
 * onResume reads the map again.
 */
package com.pelrinex.salesreport.goods;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.DialogUtils;
import com.zenvovio.retailplus.net.ScreenUtil;
import com.zenvovio.retailplus.net.ToastUtil;
import com.pelrinex.salesreport.R;
import com.pelrinex.salesreport.SalesReportManager;
import com.pelrinex.salesreport.base.BaseFragment;
import com.pelrinex.salesreport.base.SalesConstant;
import com.pelrinex.salesreport.competition.CompetitionInputActivity;
import com.pelrinex.salesreport.gift.GiftInputActivity;
import com.pelrinex.salesreport.model.ProductCategoryModel;
import com.pelrinex.salesreport.model.ProductModel;
import com.pelrinex.salesreport.model.SubCategoriesModel;
import com.pelrinex.salesreport.product.ProductInputActivity;
import com.pelrinex.salesreport.tools.DateFormatTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsBrandsFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private GoodsVieAdapter mGoodsVieAdapter;
    private GoodsGiftAdapter mGoodsGiftAdapter;
    private GoodsSalesAdapter mGoodsSalesAdapter;
    private CategoryAdapter mCategoryAdapter;

    public static final String TAG = GoodsBrandsFragment.class.getSimpleName();
    /**
     * Report type from the arguments, and every switch in this class branches on it. Only the
     * adapter for this type is ever created, so the other two adapter fields stay null.
     */
    private GoodsTypeEnum typeEnum;
    protected List<SubCategoriesModel> subCategoriesModels = null;
    protected Map<String, ProductCategoryModel> categoryModelMap;
    /**
     * One list instance that the product adapter is built on. It is cleared and refilled in place,
     * never replaced.
     */
    private List<ProductModel> categoryList = new ArrayList<>();
    private RecyclerView rvGoods;
    private AppCompatDialog dialog;

    private String productCategoryId;
    private String userId;

    /**
     * Index of the selected subcategory, kept equal to the CategoryAdapter's highlight index. It
     * survives onResume, so the same subcategory stays selected when the data is reloaded.
     */
    private int currentPosition = 0;

    /**
     * Puts the type, the category id and the user id into the arguments under the same keys that
     * initView reads back.
     */
    public static GoodsBrandsFragment newInstance(GoodsTypeEnum typeEnum, String productCategoryId, String userId) {
        Log.e("Text", "newInstance");
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("GoodsTypeEnum", typeEnum);
        mBundle.putString("ProductCategoryID", productCategoryId);
        mBundle.putString("GoodsListUserId", userId);
        GoodsBrandsFragment mReportPagerFragment = new GoodsBrandsFragment();
        mReportPagerFragment.setArguments(mBundle);
        return mReportPagerFragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_goods_brands;
    }

    @Override
    protected void initView(View v) {
        dialog = DialogUtils.loadingDialog(getContext());
        Log.e("Text", "initView");
        Bundle args = getArguments();
        if (args != null) {
            typeEnum = (GoodsTypeEnum) args.getSerializable("GoodsTypeEnum");
            productCategoryId = args.getString("ProductCategoryID");
            userId = args.getString("GoodsListUserId");
        }
        // Picks the report map for the type. refreshData makes the same choice again on every
        // resume.
        switch (typeEnum) {
            case VIE:
                categoryModelMap = SalesReportManager.getInstance().getViewReportData();
                break;
            case GIFT:
                categoryModelMap = SalesReportManager.getInstance().getGiftReportData();
                break;
            case SALES:
                categoryModelMap = SalesReportManager.getInstance().getSalesReportData();
                break;
        }
        // If the id is not in the map, subCategoriesModels stays null. initValues then shows an
        // empty goods list.
        ProductCategoryModel productCategoryModel = categoryModelMap.get(productCategoryId);
        if (productCategoryModel == null) {
            subCategoriesModels = null;
        } else {
            subCategoriesModels = productCategoryModel.getSubCategories();
        }
        RecyclerView recyclerViewBrand = v.findViewById(R.id.recycler_view_brand);
        recyclerViewBrand.setLayoutManager(new LinearLayoutManager(getContext()));

        mCategoryAdapter = new CategoryAdapter(getActivity(), subCategoriesModels);
        // 默认选中第一个
        mCategoryAdapter.setPosition(0);
        recyclerViewBrand.setAdapter(mCategoryAdapter);

        // The goods list gets its adapter in initValues, which therefore has to run after this
        // method.
        rvGoods = v.findViewById(R.id.recycler_view_goods);
        rvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void initValues() {
        // On first creation currentPosition is 0, so the first subcategory's products are shown. A
        // subcategory whose products are null leaves the list empty.
        categoryList.clear();
        if (subCategoriesModels != null && subCategoriesModels.size() > 0) {
            if (subCategoriesModels.get(currentPosition).getProducts() != null) {
                categoryList.addAll(subCategoriesModels.get(currentPosition).getProducts());
            }
        }
        // 根据 存储类型 来选择 Adapter
        switch (typeEnum) {
            case VIE:
                mGoodsVieAdapter =
                        new GoodsVieAdapter(userId, 1, categoryList);
                rvGoods.setAdapter(mGoodsVieAdapter);
                break;
            case GIFT:
                mGoodsGiftAdapter =
                        new GoodsGiftAdapter(userId, 1, categoryList);
                rvGoods.setAdapter(mGoodsGiftAdapter);
                break;
            case SALES:
                mGoodsSalesAdapter =
                        new GoodsSalesAdapter(userId, 1, categoryList);
                rvGoods.setAdapter(mGoodsSalesAdapter);
                break;
        }
    }

    @Override
    protected void initListeners() {
        // Rows are 8dp in from the sides. The first row gets 8dp above and 4dp below, the last 4dp
        // above and 8dp below, and middle rows 4dp on each side. Neighbouring rows therefore sit
        // 8dp apart, the same as the outer edges. A single row takes the position 0 branch: 8dp
        // above and 4dp below.
        rvGoods.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                int dp8 = ScreenUtil.dip2px(8);
                int dp4 = ScreenUtil.dip2px(4);
                if (position == 0) {
                    outRect.set(dp8, dp8, dp8, dp4);
                } else if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.set(dp8, dp4, dp8, dp8);
                } else {
                    outRect.set(dp8, dp4, dp8, dp4);
                }
            }
        });
        // This uses the product adapter created in initValues. One listener serves both lists, and
        // onItemClick tells them apart by the adapter's class.
        mCategoryAdapter.setOnItemClickListener(this);
        switch (typeEnum) {
            case VIE:
                mGoodsVieAdapter.setOnItemClickListener(this);
                break;
            case GIFT:
                mGoodsGiftAdapter.setOnItemClickListener(this);
                break;
            case SALES:
                mGoodsSalesAdapter.setOnItemClickListener(this);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof CategoryAdapter) {
            // Clicking the row that is already selected does nothing, so the product list is not
            // rebuilt.
            if (currentPosition != position) {
                mCategoryAdapter.setPosition(position);
                currentPosition = position;
                // 切换分类后刷新商品列表
                requestProductListData();
            }
        } else if (adapter instanceof GoodsVieAdapter) {
            // 跳转到下个页面填写数量
            String catetoryId = subCategoriesModels.get(currentPosition).getCategoryId();
            // The position is the product's index within the current subcategory's list. It is
            // passed on as-is to the input screen together with both category ids.
            ProductModel productModel = (ProductModel) adapter.getData().get(position);
            // Editing needs three things: a sub status other than 2, a userId equal to one of the
            // two ConstantNet ids, and SalesConstant.SELECT_INPUT_TIME equal to DateFormatTools'
            // current local time string. Otherwise a toast says the item can't be modified.
            // GoodsGiftAdapter uses the same test to show its arrow.
            if (productModel.getEnumSubStatus() != 2 &&
                    (userId.equals(ConstantNet.SERVER_USER_ID) || userId.equals(ConstantNet.SERVER_USER_CONSTANT)) && (SalesConstant.SELECT_INPUT_TIME.equals(DateFormatTools.getCurrentTimeLocal()))) {
                CompetitionInputActivity.StartActivity(getActivity(), SalesConstant.COMPETITION_PRODUCT, productCategoryId, catetoryId, position);
            } else {
                ToastUtil.showShortToast(getActivity(), getString(R.string.unable_to_modify));
            }
        } else if (adapter instanceof GoodsGiftAdapter) {
            // 跳转到下个页面填写数量
            String catetoryId = subCategoriesModels.get(currentPosition).getCategoryId();
            ProductModel productModel = (ProductModel) adapter.getData().get(position);
            if (productModel.getEnumSubStatus() != 2 &&
                    (userId.equals(ConstantNet.SERVER_USER_ID) || userId.equals(ConstantNet.SERVER_USER_CONSTANT)) && (SalesConstant.SELECT_INPUT_TIME.equals(DateFormatTools.getCurrentTimeLocal()))) {
                GiftInputActivity.StartActivity(getActivity(), SalesConstant.GIFTS_PRODUCT, productCategoryId, catetoryId, position);
            } else {
                ToastUtil.showShortToast(getActivity(), getString(R.string.unable_to_modify));
            }

        } else if (adapter instanceof GoodsSalesAdapter) {
            String catetoryId = subCategoriesModels.get(currentPosition).getCategoryId();
            ProductModel productModel = (ProductModel) adapter.getData().get(position);
            // Sales products use the same edit test but open ProductInputActivity, which takes no
            // product-type constant.
            if (productModel.getEnumSubStatus() != 2 &&
                    (userId.equals(ConstantNet.SERVER_USER_ID) || userId.equals(ConstantNet.SERVER_USER_CONSTANT)) && (SalesConstant.SELECT_INPUT_TIME.equals(DateFormatTools.getCurrentTimeLocal()))) {
                ProductInputActivity.StartProductInputActivity(getActivity(), productCategoryId, catetoryId, position);
            } else {
                ToastUtil.showShortToast(getActivity(), getString(R.string.unable_to_modify));
            }
        }
    }

    /**
     * 加载当前分类的商品数据
     */
    private void requestProductListData() {
        categoryList.clear();
        // This runs only after a category row click, so subCategoriesModels is already filled and
        // the index refers to a row that exists.
        SubCategoriesModel subCategoriesModel = subCategoriesModels.get(currentPosition);
        if (subCategoriesModel != null) {
            List<ProductModel> products = subCategoriesModel.getProducts();
            if (products != null) {
                categoryList.addAll(products);
            }
        }
        // The gift and sales adapters were built on categoryList itself, so those branches only
        // refill the list and call notifyDataSetChanged. The VIE branch builds a new adapter
        // instead, so it has to register the click listener again, or VIE product clicks would
        // stop working.
        switch (typeEnum) {
            case VIE:
                mGoodsVieAdapter =
                        new GoodsVieAdapter(userId, 1, categoryList);
                rvGoods.setAdapter(mGoodsVieAdapter);
                mGoodsVieAdapter.setOnItemClickListener(this);
                break;
            case GIFT:
                mGoodsGiftAdapter.notifyDataSetChanged();
                break;
            case SALES:
                mGoodsSalesAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Reads the map for the type again on each resume, then refills both lists through
     * setListData. Any other type value leaves the lists unchanged.
     */
    private void refreshData() {
        switch (typeEnum) {
            case VIE:
                categoryModelMap = SalesReportManager.getInstance().getViewReportData();
                setListData();
                break;
            case GIFT:
                categoryModelMap = SalesReportManager.getInstance().getGiftReportData();
                setListData();
                break;
            case SALES:
                categoryModelMap = SalesReportManager.getInstance().getSalesReportData();
                setListData();
                break;
            default:
                break;
        }
    }

    /**
     * 填充 list 数据
     */
    private void setListData() {
        // If the category or its subcategory list is missing, nothing changes and both lists keep
        // what they showed before.
        if (categoryModelMap.get(productCategoryId) != null) {
            if (categoryModelMap.get(productCategoryId).getSubCategories() != null) {
                this.subCategoriesModels = categoryModelMap.get(productCategoryId).getSubCategories();

                // The stored index is set first, so the list passed to setNewData is drawn with
                // the same row highlighted.
                mCategoryAdapter.setPosition(currentPosition);
                mCategoryAdapter.setNewData(subCategoriesModels);

                categoryList.clear();
                if (subCategoriesModels != null && subCategoriesModels.size() > 0) {
                    if (subCategoriesModels.get(currentPosition).getProducts() != null) {
                        categoryList.addAll(subCategoriesModels.get(currentPosition).getProducts());
                    }
                }
                // 根据 存储类型 来选择 Adapter
                switch (typeEnum) {
                    case VIE:
                        mGoodsVieAdapter =
                                new GoodsVieAdapter(userId, 1, categoryList);
                        rvGoods.setAdapter(mGoodsVieAdapter);
                        mGoodsVieAdapter.setOnItemClickListener(this);
                        break;
                    case GIFT:
                        mGoodsGiftAdapter.notifyDataSetChanged();
                        break;
                    case SALES:
                        mGoodsSalesAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }
}
