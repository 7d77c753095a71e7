/*
 * Shows a per-category summary of the report the user has entered, and uploads it. The preview
 * type arrives as an intent extra via Start. In initView, initValues and onClick it selects which
 * title, which SalesReportManager data set and which upload request is used. The three set...Data
 * methods flatten each category's subcategory and product tree into salesPreviewModelList, which
 * the adapter was built with, so the list is cleared and refilled in place. Saving posts the
 * selected store id and input date from SalesConstant and shows a loading dialog until the
 * callback. On an accepted code it opens SalesReportActivity and closes this screen.
 */
package com.pelrinex.salesreport.store;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.DialogUtils;
import com.zenvovio.retailplus.net.network.HttpProxy;
import com.zenvovio.retailplus.net.network.ICallBack;
import com.pelrinex.salesreport.R;
import com.pelrinex.salesreport.SalesReportManager;
import com.pelrinex.salesreport.base.BaseActivity;
import com.pelrinex.salesreport.base.SalesConstant;
import com.pelrinex.salesreport.model.CommodityModel;
import com.pelrinex.salesreport.model.ProductCategoryModel;
import com.pelrinex.salesreport.model.ProductModel;
import com.pelrinex.salesreport.model.RequestGoodListModel;
import com.pelrinex.salesreport.model.SaleReportCategoryModel;
import com.pelrinex.salesreport.model.SalesPreviewModel;
import com.pelrinex.salesreport.model.SubCategoriesModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class SalesPreviewActivity extends BaseActivity{
    /**
     * Intent extra key shared by Start, which writes it, and initView, which reads it.
     */
    private final static String STRING_PREVIEW_TYPE = "PreviewType";
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, never replaced, so
     * the adapter keeps seeing the same instance.
     */
    private List<SalesPreviewModel> salesPreviewModelList;
    private TextView title_text_cancel,title_text_save;
    private RecyclerView recycler_view;
    private SalePreviewAdapter adapter;
    private TextView text_view_store_name,text_view_name_time,title_text_title_name;
    /**
     * Read once in initView, then used by initValues, the adapter and onClick to pick the matching
     * branch.
     */
    private int previewType;
    /**
     * Loading dialog shown when an upload starts and dismissed in every callback path.
     */
    private AppCompatDialog dialog;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_sales_preview;
    }

    @Override
    protected void initView() {
        // Must exist before the adapter is constructed below, because the adapter receives this
        // exact list.
        salesPreviewModelList = new ArrayList<>();
        // 1 = sales, 2 = gift, 3 = inventory
        previewType = getIntent().getIntExtra(STRING_PREVIEW_TYPE, 1);
        // Created here once and reused for all later uploads.
        dialog = DialogUtils.loadingDialog(this);
        title_text_cancel = (TextView) findViewById(R.id.title_text_cancel);
        title_text_save = (TextView) findViewById(R.id.title_text_save);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        text_view_store_name = (TextView) findViewById(R.id.text_view_store_name);
        text_view_store_name.setText(SalesConstant.SELECT_STORE_NAME);
        text_view_name_time = (TextView) findViewById(R.id.text_view_name_time);
        text_view_name_time.setText(String.valueOf(ConstantNet.SERVER_USER_NAME+" "+SalesConstant.SELECT_INPUT_TIME));
        title_text_title_name = (TextView) findViewById(R.id.title_text_title_name);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // The adapter also gets previewType, so it can show different columns for each kind of
        // row.
        adapter = new SalePreviewAdapter(salesPreviewModelList,previewType);
        recycler_view.setAdapter(adapter);
        // Type 3 sets no title here, so the layout's own text stays.
        switch (previewType){
            case 1:
                title_text_title_name.setText(getString(R.string.title_sales_summary_preview));
                break;
            case 2:
                title_text_title_name.setText(getString(R.string.title_gift_summary_preview));
                break;
            case 3:
                break;
            default:
                break;
        }
    }

    @Override
    protected void initValues() {
        // Relies on previewType and adapter from initView; an unknown type leaves the list empty,
        // and the notify below then shows no rows.
        switch (previewType){
            case 1:
                setSaleReportData();
                break;
            case 2:
                setGiftReportData();
                break;
            case 3:
                setViewReportData();
                break;
            default:
                break;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initListeners() {
        // The activity itself is the listener, so both title buttons are handled in onClick.
        title_text_cancel.setOnClickListener(this);
        title_text_save.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // BaseActivity gets the click first; the branches below only handle the two title buttons.
        super.onClick(v);
        if (v.getId() == R.id.title_text_cancel) {
            finish();
        }else  if (v.getId() == R.id.title_text_save) {
            switch (previewType){
                case 1:
                    requestSaleReportData();
                    break;
                case 2:
                    requestGiftReportData();
                    break;
                case 3:
                    requestViewReportData();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Static launcher; an unknown type opens the screen with an empty list and no upload on save.
     */
    public static void Start(Context context, int type) {
        Intent intent = new Intent(context, SalesPreviewActivity.class);
        intent.putExtra(STRING_PREVIEW_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Rows follow the order of getSalesReportKeyData, not the map's order. For two commodities
     * with quantities 2 and 1 at unit prices 3.5 and 10, the row shows count "3" and price "17.0".
     */
    public void setSaleReportData() {
        // Clearing first keeps repeated calls from appending duplicate rows.
        if (salesPreviewModelList.size() > 0) {
            salesPreviewModelList.clear();
        }
        Map<String, ProductCategoryModel> someHashMap = SalesReportManager.getInstance().getSalesReportData();
        List<String> keyList = SalesReportManager.getInstance().getSalesReportKeyData();
        for (String key : keyList) {
            ProductCategoryModel productCategoryModel = someHashMap.get(key);
            int count = 0; float price = 0;
            SalesPreviewModel model = new SalesPreviewModel();
            model.setCategoryName(productCategoryModel.getCategoryName());
            List<SubCategoriesModel> subCategoriesModelList = productCategoryModel.getSubCategories();
            // A category with no subcategories is skipped with continue before add, so it gets no
            // row at all. One with subcategories but no commodities still gets a row with count 0.
            if(subCategoriesModelList ==null || subCategoriesModelList.size()==0)
                continue;
            for (SubCategoriesModel subC : subCategoriesModelList) {
                List<ProductModel> productModels = subC.getProducts();
                if(productModels==null || productModels.size()==0)
                    continue;
                for (ProductModel icm : productModels) {
                    List<CommodityModel> commodities = icm.getCommodities();
                    if(commodities==null || commodities.size()==0)
                        continue;
                    for (CommodityModel product : commodities) {
                        count += product.getSaleQuantity();
                        // Amount is unit price times quantity, summed as a float; String.valueOf
                        // on the float always adds a decimal part, so 17 shows as "17.0".
                        price += product.getUnitPrice()* product.getSaleQuantity();
                    }
                }
            }
                model.setCategoryCount(String.valueOf(count));
                model.setCategoryPrice(String.valueOf(price));
                salesPreviewModelList.add(model);
        }

    }
    /**
     * Sums day stock and give quantity per category over products directly, without going down to
     * commodities. Each value is parsed from text.
     */
    public void setGiftReportData() {
        if (salesPreviewModelList.size() > 0) {
            salesPreviewModelList.clear();
        }
        Map<String, ProductCategoryModel> someHashMap = SalesReportManager.getInstance().getGiftReportData();
        List<String> keyList = SalesReportManager.getInstance().getGiftReportKeyData();
        for (String key : keyList) {
            ProductCategoryModel productCategoryModel = someHashMap.get(key);
            // Running totals for one category, reset for each key.
            int webGet = 0,giveCount=0;
            SalesPreviewModel model = new SalesPreviewModel();
            model.setCategoryName(productCategoryModel.getCategoryName());
            List<SubCategoriesModel> subCategoriesModelList = productCategoryModel.getSubCategories();
            if(subCategoriesModelList ==null || subCategoriesModelList.size()==0)
                continue;
            for (SubCategoriesModel subC : subCategoriesModelList) {
                List<ProductModel> productModels = subC.getProducts();
                if(productModels==null || productModels.size()==0)
                    continue;
                for (ProductModel product : productModels) {

                        // Empty or null text is skipped, and text that is not a whole number is
                        // caught and counts as 0. Stocks "5" and "abc" sum to 5.
                        if (!TextUtils.isEmpty(product.getDayStock())) {
                            int c = 0;
                            try {
                                c = Integer.parseInt(product.getDayStock());
                            } catch (Exception ex) {
                            }
                            webGet += c;
                        }
                        // Same parse-or-zero rule as day stock above.
                        if (!TextUtils.isEmpty(product.getGiveQuantity())) {
                            int c = 0;
                            try {
                                c = Integer.parseInt(product.getGiveQuantity());
                            } catch (Exception ex) {
                            }
                            giveCount += c;
                        }
                }
            }
            model.setDayStockCount(String.valueOf(webGet));
            model.setGiveQuantity(String.valueOf(giveCount));
            salesPreviewModelList.add(model);
        }

    }
    /**
     * Adds up each product's day price per category as a float. Prices "1.5" and "2" give "3.5".
     */
    public void setViewReportData() {
        if (salesPreviewModelList.size() > 0) {
            salesPreviewModelList.clear();
        }
        Map<String, ProductCategoryModel> someHashMap = SalesReportManager.getInstance().getViewReportData();
        List<String> keyList = SalesReportManager.getInstance().getViewReportKeyData();
        for (String key : keyList) {
            ProductCategoryModel productCategoryModel = someHashMap.get(key);
            float price=0;
            SalesPreviewModel model = new SalesPreviewModel();
            model.setCategoryName(productCategoryModel.getCategoryName());
            List<SubCategoriesModel> subCategoriesModelList = productCategoryModel.getSubCategories();
            if(subCategoriesModelList ==null || subCategoriesModelList.size()==0)
                continue;
            for (SubCategoriesModel subC : subCategoriesModelList) {
                List<ProductModel> productModels = subC.getProducts();
                if(productModels==null || productModels.size()==0)
                    continue;
                for (ProductModel product : productModels) {

                        // Text that Float.parseFloat rejects counts as 0 and does not stop the
                        // total.
                        if (!product.getDayPrice().isEmpty()) {
                            float c = 0;
                            try {
                                c = Float.parseFloat(product.getDayPrice());
                            } catch (Exception ex) {
                            }
                            price += c;
                        }
                }
            }
            model.setDayPrice(String.valueOf(price));
            salesPreviewModelList.add(model);
        }

    }

    /**
     * Uploads the sales report. The dialog stays up until a callback fires; this request differs
     * from the gift and view uploads only in the integer passed to post and in how failures are
     * reported.
     */
    public void requestSaleReportData() {
        dialog.show();
        HttpProxy.getInstance().post(this, ConstantNet.SERVER_PORT_OWNER, 12, setRequestParams(),new ICallBack() {
            @Override
            public void onSuccess(String msg) {
                try {
                    // A malformed body, or a null model whose getCode then throws, ends in the
                    // catch with the submit-failed toast.
                    SaleReportCategoryModel saleReportCategoryModel = new Gson().fromJson(msg, SaleReportCategoryModel.class);
                    if (ConstantNet.checkCode((saleReportCategoryModel.getCode()))) {
                        // Only an accepted code leaves the screen; otherwise the dialog is
                        // dismissed and the user stays on the preview.
                        SalesReportActivity.start(SalesPreviewActivity.this);
                        SalesPreviewActivity.this.finish();
                    }
                } catch (Exception ex) {
                    Toast.makeText(SalesPreviewActivity.this, getString(R.string.submit_failed), Toast.LENGTH_SHORT).show();
                }
                // Placed after the try so it runs on every success path, including after finish.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                // Network failure shows the fixed submit-failed text, not the message passed in.
                Toast.makeText(SalesPreviewActivity.this, getString(R.string.submit_failed), Toast.LENGTH_SHORT).show();
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }
    /**
     * Uploads the gift report with the same params and success handling as the sales upload.
     */
    public void requestGiftReportData() {
        dialog.show();
        HttpProxy.getInstance().post(this, ConstantNet.SERVER_PORT_OWNER, 13, setRequestParams(),new ICallBack() {
            @Override
            public void onSuccess(String msg) {
                try {
                    SaleReportCategoryModel saleReportCategoryModel = new Gson().fromJson(msg, SaleReportCategoryModel.class);
                    if (ConstantNet.checkCode(saleReportCategoryModel.getCode())) {
                        SalesReportActivity.start(SalesPreviewActivity.this);
                        SalesPreviewActivity.this.finish();
                    }
                } catch (Exception ex) {
                    Toast.makeText(SalesPreviewActivity.this, getString(R.string.submit_failed), Toast.LENGTH_SHORT).show();
                }
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                // Unlike the sales upload, the failure message from the callback is shown as is.
                Toast.makeText(SalesPreviewActivity.this, msg, Toast.LENGTH_SHORT).show();
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }
    /**
     * Uploads the view report; it alone also toasts submit-failed when the code is not accepted.
     */
    public void requestViewReportData() {
        dialog.show();
        HttpProxy.getInstance().post(this, ConstantNet.SERVER_PORT_OWNER, 14, setRequestParams(),new ICallBack() {
            @Override
            public void onSuccess(String msg) {
                try {
                    SaleReportCategoryModel saleReportCategoryModel = new Gson().fromJson(msg, SaleReportCategoryModel.class);
                    if (ConstantNet.checkCode(saleReportCategoryModel.getCode())) {
                        SalesReportActivity.start(SalesPreviewActivity.this);
                        SalesPreviewActivity.this.finish();
                    }else{
                        Toast.makeText(SalesPreviewActivity.this, getString(R.string.submit_failed), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(SalesPreviewActivity.this, getString(R.string.submit_failed), Toast.LENGTH_SHORT).show();
                }
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                // Shows the failure message from the callback, as the gift upload does.
                Toast.makeText(SalesPreviewActivity.this, msg, Toast.LENGTH_SHORT).show();
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }

    /**
     * Builds the body shared by all three uploads: a map with one "Data" entry holding the store
     * and date chosen earlier, read from SalesConstant at call time.
     */
    public Map<String, Object> setRequestParams() {
        RequestGoodListModel m = new RequestGoodListModel();
        m.setUserId(null);
        m.setStoreId(SalesConstant.SELECT_STORE_ID);
        m.setDate(SalesConstant.SELECT_INPUT_TIME);
        Map<String, Object> map = new HashMap<>();
        map.put("Data", m);
        return map;
    }

}
