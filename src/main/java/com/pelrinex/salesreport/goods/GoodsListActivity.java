/*
 * Shows one store's goods for a single report type (SALES, GIFT or VIE), with one tab and one
 * GoodsBrandsFragment per product category. initValues reads the type and user id from the intent
 * and sends the matching list request. Its success callback numbers every product, stores each
 * category in the SalesReportManager singleton under its category id, and builds the tabs. It then
 * runs completedInputData, which counts entered products, marks finished subcategories and
 * categories, and sets the progress bar and bottom bar; setIndicatorShowOrHide then marks each
 * tab. onResume repeats those two steps after the first resume.
 */
package com.pelrinex.salesreport.goods;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.DialogUtils;
import com.zenvovio.retailplus.net.Tool;
import com.zenvovio.retailplus.net.network.HttpProxy;
import com.zenvovio.retailplus.net.network.ICallBack;
import com.pelrinex.salesreport.R;
import com.pelrinex.salesreport.SalesReportManager;
import com.pelrinex.salesreport.base.BaseActivity;
import com.pelrinex.salesreport.base.SalesConstant;
import com.pelrinex.salesreport.competition.CompetitionInputActivity;
import com.pelrinex.salesreport.gift.GiftInputActivity;
import com.pelrinex.salesreport.model.CategoryModel;
import com.pelrinex.salesreport.model.GoodsListCategoryModel;
import com.pelrinex.salesreport.model.ProductCategoryModel;
import com.pelrinex.salesreport.model.ProductModel;
import com.pelrinex.salesreport.model.RequestGoodListModel;
import com.pelrinex.salesreport.model.SaleReportCategoryModel;
import com.pelrinex.salesreport.model.SubCategoriesModel;
import com.pelrinex.salesreport.product.ProductInputActivity;
import com.pelrinex.salesreport.store.SalesPreviewActivity;
import com.pelrinex.salesreport.tools.DateFormatTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述： 货品列表的Activity
 */
public class GoodsListActivity extends BaseActivity {
    private ViewPager viewPagerBrands;
    private TabLayout tabLayout;
    private GoodsListPagerAdapter pagerAdapter;
    /**
     * One fragment per tab, appended in the same order as the tabs, so page i always belongs to
     * tab i.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ImageView imageViewBack;
    private ImageView textSearch;
    private TextView textShopName;
    private TextView textTime;
    /**
     * Bottom bar that either leads to the first unentered product or, once everything is entered,
     * to preview or submission; initValues and completedInputData both set its visibility.
     */
    private RelativeLayout layoutBottomDuration;
    /**
     * Data of the last successful list response; replaced on each success.
     */
    private CategoryModel categoryModel;
    private GoodsTypeEnum goodsTypeEnum;
    private SalesReportManager manager;
    /**
     * Reused by all three list requests: the user id is set once in initValues, and the store id
     * is set again before each post.
     */
    private RequestGoodListModel requestParams;
    private String userId;
    /**
     * Full screen width in pixels; completedInputData scales the progress bar width against it.
     */
    private int widthPix;  //底部导航栏的可用宽度
    /**
     * Loading dialog shown while a list request runs and dismissed in both callbacks unless the
     * activity is finishing.
     */
    AppCompatDialog dialog;
    /**
     * Category id to category model for the current report type, fetched from the manager in
     * completedInputData; setIndicatorShowOrHide reads it too.
     */
    private Map<String, ProductCategoryModel> salesReportMap;
    /**
     * Category ids for the current report type, which setIndicatorShowOrHide matches to tabs by
     * index.
     */
    private List<String> keyList;
    private TextView tvTitle;
    private TextView tvHint;
    private TextView tvProgress;
    private TextView tvBg;
    /**
     * Products whose status is 1 or 2, recounted from zero on each completedInputData pass.
     */
    int intPutCount = 0;
    /**
     * All products across all categories, recounted on each pass; 0 means the list holds no
     * products.
     */
    int needInputCount = 0;
    /**
     * Reset to null at the start of each completedInputData pass, then set to the first product
     * found with status 0 in category, subcategory and product order.
     */
    ProductModel notInputProduct = null;//用户输入的第一个未填写的产品对象
    /**
     * Lets onResume skip its refresh the first time, since completion is first computed when the
     * list response arrives.
     */
    private boolean isFirst = true;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_goods_list;
    }

    /**
     * Binds the views and creates the pager adapter, manager reference, request model, screen
     * width and loading dialog. initValues and the request callbacks use these objects, so they
     * must exist before either runs.
     */
    @Override
    protected void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tb_layout);
        viewPagerBrands = (ViewPager) findViewById(R.id.view_pager);
        imageViewBack = (ImageView) findViewById(R.id.btn_back);
        textShopName = (TextView) findViewById(R.id.tv_store_name);
        textTime = (TextView) findViewById(R.id.tv_date);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvHint = (TextView) findViewById(R.id.tv_hint);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        tvBg = (TextView) findViewById(R.id.tv_bg);
        textSearch = (ImageView) findViewById(R.id.btn_search);
        layoutBottomDuration = (RelativeLayout) findViewById(R.id.layout_bottom_duration);
        pagerAdapter = new GoodsListPagerAdapter(getSupportFragmentManager());
        manager = SalesReportManager.getInstance();
        requestParams = new RequestGoodListModel();
        widthPix = Tool.getScreenWidthPx(this);
        dialog = DialogUtils.loadingDialog(this);
    }

    @Override
    protected void initValues() {
        // Store name and date come from static values in SalesConstant rather than from the
        // intent.
        textShopName.setText(SalesConstant.SELECT_STORE_NAME);
        textTime.setText(SalesConstant.SELECT_INPUT_TIME);
        //初始化页面的加载方式
        goodsTypeEnum = (GoodsTypeEnum) getIntent().getSerializableExtra("GoodsTypeEnum");
        userId = (String) getIntent().getSerializableExtra("GoodsListUserId");
        // An empty id, "-1000" or SERVER_USER_CONSTANT all send an empty user id to the server;
        // any other value is sent as given.
        if (TextUtils.isEmpty(userId) || userId.equals("-1000") || userId.equals(ConstantNet.SERVER_USER_CONSTANT)) {
            requestParams.setUserId("");
        } else {
            requestParams.setUserId(userId);
        }
        requestParams.setDate(SalesConstant.SELECT_INPUT_TIME);
        //判断是否是绩效管理人员   是否是当天
        if (!SalesConstant.IS_LEADER) {
            if (SalesConstant.SELECT_INPUT_TIME.equals(DateFormatTools.getCurrentTimeLocal())) {
                layoutBottomDuration.setVisibility(View.VISIBLE);
            } else {
                layoutBottomDuration.setVisibility(View.GONE);
            }
        } else {
            if (userId.equals(ConstantNet.SERVER_USER_ID) || userId.equals(ConstantNet.SERVER_USER_CONSTANT)) {
                if (SalesConstant.SELECT_INPUT_TIME.equals(DateFormatTools.getCurrentTimeLocal())) {
                    layoutBottomDuration.setVisibility(View.VISIBLE);
                } else {
                    layoutBottomDuration.setVisibility(View.GONE);
                }
            } else {
                layoutBottomDuration.setVisibility(View.GONE);
            }
        }
        //根据Fragment 的类型指定加载哪种类型的界面
        switch (goodsTypeEnum) {
            case SALES:
                requestStoreProductList();
                break;
            case GIFT:
                requestStoreSaleList();
                break;
            case VIE:
                requestContendProductList();
                break;
        }


    }


    @Override
    protected void initListeners() {
        imageViewBack.setOnClickListener(this);
        textSearch.setOnClickListener(this);
        layoutBottomDuration.setOnClickListener(this);
        // Selected tab text turns orange and unselected text grey, and selecting a tab scrolls the
        // pager to the same index.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView textBrand = (TextView) view.findViewById(R.id.tv_brands);
                    textBrand.setTextColor(ContextCompat.getColor(GoodsListActivity.this, R.color.orange_F06919));
                }
                viewPagerBrands.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView textBrand = (TextView) view.findViewById(R.id.tv_brands);
                    textBrand.setTextColor(ContextCompat.getColor(GoodsListActivity.this, R.color.color_66));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Swiping the pager selects the matching tab, so tabs and pages stay in step in both
        // directions.
        viewPagerBrands.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.btn_back) {
            finish();
        } else if (viewId == R.id.btn_search) {
            Intent intent = new Intent();
            // With no search action configured, the tap does nothing.
            if (TextUtils.isEmpty(SalesConstant.START_ACTIVITY_INTENT_FILTER_PRODUCT_SEARCH)) {
                return;
            }
            intent.setAction(SalesConstant.START_ACTIVITY_INTENT_FILTER_PRODUCT_SEARCH);
            // The search type follows the report type, and the raw intent user id, not the
            // adjusted request id, is passed as SearchParams.
            switch (goodsTypeEnum) {
                case SALES:
                    intent.putExtra("SearchType", SalesConstant.PRODUCT_SEARCH);
                    break;
                case GIFT:
                    intent.putExtra("SearchType", SalesConstant.PRODUCT_GIFT);
                    break;
                case VIE:
                    intent.putExtra("SearchType", SalesConstant.COMPETITION_SEARCH);
                    break;
            }
            intent.putExtra("SearchParams", userId);
            startActivity(intent);
        } else if (viewId == R.id.layout_bottom_duration) {
            switch (goodsTypeEnum) {
                case SALES:
                    // Jumps to the first unentered product when there are no products or not all
                    // are entered. Example: 7 of 10 entered opens notInputProduct's input screen.
                    // Statuses other than 0, 1 and 2 count toward needInputCount without being
                    // picked, so the tap can then do nothing.
                    if (needInputCount == 0 || !(intPutCount == needInputCount)) {
                        if (notInputProduct == null) {
                            break;
                        }
                        ProductInputActivity.StartProductInputActivity(this, notInputProduct.getProductCategoryId(), notInputProduct.getSubCategoriesId(), notInputProduct.getProductPosition());
                        // Cleared so a second tap before onResume recomputes does nothing; the
                        // input screen receives the category id, subcategory id and index set by
                        // initCountAndData.
                        notInputProduct = null;
                    } else {
                        // All entered: SALES opens the preview with 1, GIFT with 2, and VIE shows
                        // a confirmation dialog instead.
                        SalesPreviewActivity.Start(this, 1);
                    }
                    break;
                case GIFT:
                    if (needInputCount == 0 || !(intPutCount == needInputCount)) {
                        if (notInputProduct == null) {
                            break;
                        }
                        GiftInputActivity.StartActivity(this, SalesConstant.GIFTS_PRODUCT, notInputProduct.getProductCategoryId(), notInputProduct.getSubCategoriesId(), notInputProduct.getProductPosition());
                        notInputProduct = null;
                    } else {
                        SalesPreviewActivity.Start(this, 2);
                    }
                    break;
                case VIE:
                    if (needInputCount == 0 || !(intPutCount == needInputCount)) {
                        if (notInputProduct == null) {
                            break;
                        }
                        CompetitionInputActivity.StartActivity(this, SalesConstant.COMPETITION_PRODUCT, notInputProduct.getProductCategoryId(), notInputProduct.getSubCategoriesId(), notInputProduct.getProductPosition());
                        notInputProduct = null;
                    } else {
                        showDialog();
                    }
                    break;
            }
        }

    }


    /**
     * 打开Activity
     *
     * @param context       Context
     * @param goodsTypeEnum GoodsTypeEnum 启动GoodsBrandsFragment类型,
     * @param useId         用户id
     */
    public static void start(Context context, GoodsTypeEnum goodsTypeEnum, String useId) {
        // These extra keys must match the ones initValues reads back.
        Intent intent = new Intent(context, GoodsListActivity.class);
        intent.putExtra("GoodsTypeEnum", goodsTypeEnum);
        intent.putExtra("GoodsListUserId", useId);
        context.startActivity(intent);
    }

    /**
     * 请求商品列表
     */
    private void requestStoreProductList() {
        // The loading dialog appears before the post and is dismissed in both callbacks.
        dialog.show();
        requestParams.setStoreId(SalesConstant.SELECT_STORE_ID);
        Map<String, Object> map = new HashMap<>();
        map.put("Data", requestParams);
        // Request body is a map whose "Data" key holds requestParams.
        HttpProxy.getInstance().post(this, ConstantNet.SERVER_PORT_OWNER, 6, map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A parse error or a failing code leaves the page without tabs and shows no
                    // message; the dialog is still dismissed below.
                    GoodsListCategoryModel goodsListCategoryModel = new Gson().fromJson(result, GoodsListCategoryModel.class);
                    if (ConstantNet.checkCode(goodsListCategoryModel.getCode())) {
                        categoryModel = goodsListCategoryModel.getData();
                        setStoreProductList(categoryModel);
                    }
                } catch (Exception e) {
                }
                // Dismissal is skipped once the activity is finishing.
                if (!GoodsListActivity.this.isFinishing()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // The failure text from HttpProxy is shown as given.
                Toast.makeText(GoodsListActivity.this, error, Toast.LENGTH_SHORT).show();
                if (!GoodsListActivity.this.isFinishing()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }


    /**
     * 向manager 设置商品列表
     *
     * @param categoryModel CategoryModel 产品数据
     */
    private void setStoreProductList(CategoryModel categoryModel) {
        // Null data or an empty category list returns early, leaving no tabs or fragments and
        // leaving the manager and counters untouched.
        if (categoryModel == null) {
            return;
        }
        List<ProductCategoryModel> productCategoryList = categoryModel.getProductCategoryList();
        if (productCategoryList == null || productCategoryList.size() == 0) {
            return;
        }
        // Numbering runs first so the products stored in the manager already carry their positions
        // and ids.
        initCountAndData(productCategoryList);
        // The sales key list is cleared before this loop adds one key per category.
        manager.clearSalesReportKeyData();
        for (ProductCategoryModel productCategory : productCategoryList) {
            // Only a null id is skipped here, so a category whose id is an empty string still gets
            // a tab, a fragment and a manager entry.
            if (productCategory.getCategoryId() != null) {
                setManagerData(productCategory);
                TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.tab_goods_brands);
                View view = tab.getCustomView();
                if (view != null) {
                    TextView textBrand = (TextView) view.findViewById(R.id.tv_brands);
                    textBrand.setText(productCategory.getCategoryName());
                }
                tabLayout.addTab(tab);
                fragments.add(GoodsBrandsFragment.newInstance(goodsTypeEnum, productCategory.getCategoryId(), userId));
            }
        }
        // The adapter is attached only after every fragment is added, so the pager shows one page
        // per added tab.
        pagerAdapter.setFragments(fragments);
        viewPagerBrands.setAdapter(pagerAdapter);
        //初始化状态更新
        completedInputData();
        //设置指示条的显示与隐藏
        setIndicatorShowOrHide();
    }
    /**
     * 请求所有赠送的列表
     */
    private void requestStoreSaleList() {
        dialog.show();
        requestParams.setStoreId(SalesConstant.SELECT_STORE_ID);
        Map<String, Object> map = new HashMap<>();
        map.put("Data", requestParams);
        // Same flow as the sales list, with 7 as the request code and the gift callbacks.
        HttpProxy.getInstance().post(this, ConstantNet.SERVER_PORT_OWNER, 7, map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    GoodsListCategoryModel goodsListCategoryModel = new Gson().fromJson(result, GoodsListCategoryModel.class);
                    if (ConstantNet.checkCode(goodsListCategoryModel.getCode())) {
                        categoryModel = goodsListCategoryModel.getData();
                        setStoreSaleList(categoryModel);
                    }
                } catch (Exception e) {
                }
                if (!GoodsListActivity.this.isFinishing()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (!GoodsListActivity.this.isFinishing()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                Toast.makeText(GoodsListActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 向manager 设置所有赠品列表
     *
     * @param categoryModel CategoryModel 产品数据
     */
    private void setStoreSaleList(CategoryModel categoryModel) {
        if (categoryModel == null) {
            return;
        }
        // Gift categories come from getSaleCategoryList, not getProductCategoryList.
        List<ProductCategoryModel> productCategoryList = categoryModel.getSaleCategoryList();
        if (productCategoryList == null || productCategoryList.size() == 0) {
            return;
        }
        initCountAndData(productCategoryList);
        // Clears the gift key list rather than the sales one, so the sales data stays in place.
        manager.clearGiftReportKeyData();
        for (ProductCategoryModel productCategory : productCategoryList) {
            // Both null and empty category ids are skipped here.
            if (!TextUtils.isEmpty(productCategory.getCategoryId())) {
                setManagerData(productCategory);
                TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.tab_goods_brands);
                View view = tab.getCustomView();
                if (view != null) {
                    TextView textBrand = (TextView) view.findViewById(R.id.tv_brands);
                    textBrand.setText(productCategory.getCategoryName());
                }
                tabLayout.addTab(tab);
                fragments.add(GoodsBrandsFragment.newInstance(goodsTypeEnum, productCategory.getCategoryId(), userId));
            }
        }
        pagerAdapter.setFragments(fragments);
        viewPagerBrands.setAdapter(pagerAdapter);
        //初始化状态更新
        completedInputData();
        //设置指示条的显示与隐藏
        setIndicatorShowOrHide();
    }

    /**
     * 请求所有竞品的列表
     */
    private void requestContendProductList() {
        dialog.show();
        requestParams.setStoreId(SalesConstant.SELECT_STORE_ID);
        Map<String, Object> map = new HashMap<>();
        map.put("Data", requestParams);
        // Same flow as the other lists, with 8 as the request code.
        HttpProxy.getInstance().post(this, ConstantNet.SERVER_PORT_OWNER, 8, map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    GoodsListCategoryModel goodsListCategoryModel = new Gson().fromJson(result, GoodsListCategoryModel.class);
                    if (ConstantNet.checkCode(goodsListCategoryModel.getCode())) {
                        categoryModel = goodsListCategoryModel.getData();
                        setContendProductList(categoryModel);
                    } else {
                        // Only this request shows the server's desc text for a failing code; its
                        // onFailure shows no message.
                        Toast.makeText(GoodsListActivity.this, goodsListCategoryModel.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
                if (!GoodsListActivity.this.isFinishing()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (!GoodsListActivity.this.isFinishing()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

            }
        });
    }

    /**
     * 向manager 设置所有竞品列表
     *
     * @param categoryModel CategoryModel 产品数据
     */
    private void setContendProductList(CategoryModel categoryModel) {
        if (categoryModel == null) {
            return;
        }
        // Reads the same getSaleCategoryList as the gift list, but stores the result under the VIE
        // maps.
        List<ProductCategoryModel> productCategoryList = categoryModel.getSaleCategoryList();
        if (productCategoryList == null || productCategoryList.size() == 0) {
            return;
        }
        initCountAndData(productCategoryList);
        // Clears the VIE key list, keeping the sales and gift data.
        manager.clearViewReportKeyData();
        for (ProductCategoryModel productCategory : productCategoryList) {
            if (!TextUtils.isEmpty(productCategory.getCategoryId())) {
                setManagerData(productCategory);
                TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.tab_goods_brands);
                View view = tab.getCustomView();
                if (view != null) {
                    TextView textBrand = (TextView) view.findViewById(R.id.tv_brands);
                    textBrand.setText(productCategory.getCategoryName());
                }
                tabLayout.addTab(tab);
                fragments.add(GoodsBrandsFragment.newInstance(goodsTypeEnum, productCategory.getCategoryId(), userId));
            }
        }
        pagerAdapter.setFragments(fragments);
        viewPagerBrands.setAdapter(pagerAdapter);
        //初始化状态更新
        completedInputData();
        //设置指示条的显示与隐藏
        setIndicatorShowOrHide();
    }


    /**
     * 根据 GoodsTypeEnum 存入value值
     *
     * @param productCategoryModel ProductCategoryModel
     */
    private void setManagerData(ProductCategoryModel productCategoryModel) {
        // Each report type writes to its own map and key list, keyed by category id, so the three
        // types never overwrite one another.
        switch (goodsTypeEnum) {
            case SALES:
                manager.setSalesReportData(productCategoryModel.getCategoryId(), productCategoryModel);
                manager.setSalesReportKeyData(productCategoryModel.getCategoryId());
                break;
            case GIFT:
                manager.setGiftReportData(productCategoryModel.getCategoryId(), productCategoryModel);
                manager.setGiftReportKeyData(productCategoryModel.getCategoryId());
                break;
            case VIE:
                manager.setViewReportData(productCategoryModel.getCategoryId(), productCategoryModel);
                manager.setViewReportKeyData(productCategoryModel.getCategoryId());
                break;
        }
    }

    /***
     * 编辑请求参数
     */
    public Map<String, Object> setRequestParams() {
        // Builds a fresh model with a null user id, unlike requestParams, which may carry the
        // intent user id.
        RequestGoodListModel model = new RequestGoodListModel();
        model.setUserId(null);
        model.setStoreId(SalesConstant.SELECT_STORE_ID);
        model.setDate(SalesConstant.SELECT_INPUT_TIME);
        Map<String, Object> map = new HashMap<>();
        map.put("Data", model);
        return map;
    }

    /**
     * 竞品数据--提交
     */
    public void requestViewReportData() {

        // Runs from the VIE confirmation dialog with request code 14; no loading dialog is shown
        // while it runs.
        HttpProxy.getInstance().post(this, ConstantNet.SERVER_PORT_OWNER, 14, setRequestParams(), new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    SaleReportCategoryModel m = new Gson().fromJson(result, SaleReportCategoryModel.class);
                    if (ConstantNet.checkCode(m.getCode())) {
                        // The page closes only on a success code. A failing code, a parse error or
                        // a failed request shows getString(R.string.submit_failed).
                        GoodsListActivity.this.finish();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.submit_failed), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.submit_failed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(getApplicationContext(), getString(R.string.submit_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Holds the latest confirmation dialog so its button handlers can dismiss it.
     */
    private AlertDialog mAlertDialog;

    /**
     * dialog弹窗提示
     */
    private void showDialog() {
        // Neither an outside touch nor the back key closes the dialog, so the user must choose a
        // button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.please_confirm));
        builder.setMessage(getString(R.string.rivals_submit_message));
        builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Submission starts before the dialog closes; on success the submit callback
                // finishes the activity.
                requestViewReportData();
                mAlertDialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.call_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mAlertDialog.dismiss();
            }
        });

        mAlertDialog = builder.create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();
    }


    /**
     * 设置指示条的显示与隐藏
     */
    private void setIndicatorShowOrHide() {
        // Tab i is matched to keyList entry i. That holds because tabs and keys are added in the
        // same loop for the same categories, and completedInputData must have set keyList and
        // salesReportMap first.
        TabLayout.Tab tabAt;
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            tabAt = tabLayout.getTabAt(i);
            if (tabAt == null) {
                // A missing tab stops the whole pass, so later tabs keep their previous marker
                // state.
                return;
            }
            View view = tabAt.getCustomView();
            if (view != null) {
                View tvDone = view.findViewById(R.id.tv_done);
                ProductCategoryModel model = salesReportMap.get(keyList.get(i));
                // The tv_done marker is hidden for finished categories and shown for unfinished
                // ones.
                if (model.isFinish()) {
                    tvDone.setVisibility(View.GONE);
                } else {
                    tvDone.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * 判断数据是否都已经填写完整
     */
    private void completedInputData() {
        // Reading from the manager rather than from the response lets onResume pick up statuses
        // changed by the input screens.
        notInputProduct = null;
        switch (goodsTypeEnum) {
            case SALES:
                keyList = SalesReportManager.getInstance().getSalesReportKeyData();
                salesReportMap = SalesReportManager.getInstance().getSalesReportData();
                break;
            case GIFT:
                keyList = SalesReportManager.getInstance().getGiftReportKeyData();
                salesReportMap = SalesReportManager.getInstance().getGiftReportData();
                break;
            case VIE:
                keyList = SalesReportManager.getInstance().getViewReportKeyData();
                salesReportMap = SalesReportManager.getInstance().getViewReportData();
                break;
        }
        ProductCategoryModel categoryModel;   //总类别
        List<SubCategoriesModel> subCategories;  //子类型
        List<ProductModel> products;
        intPutCount = 0;
        needInputCount = 0;
        int submitCount = 0;
        int finishCount;
        // One pass counts products, picks the first unentered one, and marks finished
        // subcategories and categories.
        for (String key : keyList) {
            categoryModel = salesReportMap.get(key);
            subCategories = categoryModel.getSubCategories();
            finishCount = 0;
            for (SubCategoriesModel s : subCategories) {
                products = s.getProducts();
                int finishChild = 0;
                for (ProductModel p : products) {
                    if (notInputProduct == null) {
                        // Status 0 marks a product not yet entered; only the first one found is
                        // kept.
                        if (p.getEnumSubStatus() == 0) {
                            notInputProduct = p;
                        }
                    }
                    // Statuses 1 and 2 count as entered, and 2 also counts as submitted. Example:
                    // statuses 0, 1 and 2 give intPutCount +2, submitCount +1 and needInputCount
                    // +3; finishChild 2 of 3 leaves the subcategory unfinished.
                    if (p.getEnumSubStatus() == 1 || p.getEnumSubStatus() == 2) {
                        intPutCount++;
                        finishChild++;
                        if (p.getEnumSubStatus() == 2) {
                            submitCount++;
                        }
                    }
                    needInputCount++;
                }
                // A subcategory with no products has finishChild 0 equal to size 0, so it counts
                // as finished; likewise a category with no subcategories.
                if (finishChild == products.size()) {
                    s.setFinish(true);
                    finishCount++;
                }
            }
            if (finishCount == subCategories.size()) {
                categoryModel.setFinish(true);
            }
        }

        // The progress bar is 5dp high and its width is the entered share of widthPix.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvProgress.getLayoutParams();
        layoutParams.height = Tool.dip2px(this, 5);
        // A zero count gives zero width instead of dividing by zero.
        if (needInputCount == 0) {
            layoutParams.width = 0;
        } else {
            // Multiplies before dividing so integer division loses little. Example: 1080 px, 7 of
            // 10 entered gives 7560 / 10 = 756 px.
            layoutParams.width = widthPix * intPutCount / needInputCount;
        }
        tvProgress.setLayoutParams(layoutParams);
        // Counts finished categories; equality with the key count means everything is entered.
        int mCount = 0;
        for (String key : keyList) {
            ProductCategoryModel m = salesReportMap.get(key);
            if (m.isFinish()) {
                mCount++;
            }
        }
        if (mCount == keyList.size()) {
            // The green submit bar appears only when some product is not yet at status 2, the user
            // id is SERVER_USER_ID or SERVER_USER_CONSTANT, and the date is today. Example: 10
            // products with 4 at status 2 shows it; all 10 at status 2 hides the bar.
            if (needInputCount != submitCount && (userId.equals(ConstantNet.SERVER_USER_ID) || userId.equals(ConstantNet.SERVER_USER_CONSTANT)) && SalesConstant.SELECT_INPUT_TIME.equals(DateFormatTools.getCurrentTimeLocal())) {
                layoutBottomDuration.setBackgroundResource(R.color.green);
                tvTitle.setText(getResources().getString(R.string.submit_data_day));
                tvHint.setVisibility(View.GONE);
                tvProgress.setVisibility(View.GONE);
                tvBg.setVisibility(View.GONE);
                layoutBottomDuration.setVisibility(View.VISIBLE);
            } else {
                layoutBottomDuration.setVisibility(View.GONE);
            }
        } else {
            // Unfinished state: orange bar with hint and progress. Visibility is not set here, so
            // the value chosen in initValues stays.
            layoutBottomDuration.setBackgroundResource(R.color.orange);
            tvTitle.setText(getResources().getString(R.string.input_date_data));
            tvHint.setVisibility(View.VISIBLE);
            tvProgress.setVisibility(View.VISIBLE);
            tvBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // First resume is skipped; later resumes, such as returning from an input screen, refresh
        // the counts and tab markers.
        if (isFirst) {
            isFirst = false;
        } else {
            completedInputData();
            setIndicatorShowOrHide();
        }
    }

    /**
     * 重新整理position
     *
     * @param allPro 所有类别
     */
    private void initCountAndData(List<ProductCategoryModel> allPro) {
        // Gives every product a 1-based running position across all categories, plus its category
        // id and name, subcategory id and name, and index within its subcategory. The bottom bar
        // passes these fields to the input screens.
        if (allPro == null || allPro.size() == 0) {
            return;
        }
        int current = 0;
        for (ProductCategoryModel a : allPro) {
            List<SubCategoriesModel> subCategories = a.getSubCategories();
            if (subCategories == null || subCategories.size() == 0) {
                // A category with no subcategories has nothing to number; later categories are
                // still numbered.
                continue;
            }
            for (SubCategoriesModel s : subCategories) {
                List<ProductModel> products = s.getProducts();
                if (products == null || products.size() == 0) {
                    // A subcategory with no products is skipped; the rest of this category's
                    // subcategories are still numbered.
                    continue;
                }
                int len = products.size();
                for (int i = 0; i < len; i++) {
                    ProductModel p = products.get(i);
                    // Incremented before use so positions start at 1. Example: category A with
                    // subcategories of 2 and 3 products, then B with 1, gives positions 1 to 6 and
                    // product indexes 0, 1, 0, 1, 2, 0.
                    current++;
                    p.setCurrentPosition(current);
                    p.setProductCategoryId(a.getCategoryId());
                    p.setSubCategoriesId(s.getCategoryId());
                    p.setProductPosition(i);
                    p.setSubCategoriesName(s.getCategoryName());
                    p.setProductCategoryName(a.getCategoryName());
                }
            }
        }
    }
}
