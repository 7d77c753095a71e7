/*
 * Shows one gift product at a time for entering its give quantity and day stock, saves it to the
 * server, and can move on to the next unfilled product. Products come from a three-level tree held
 * by SalesReportManager: category keys, each mapping to a category with subcategories, each
 * holding products. Three indices form a cursor into that tree, and mProductCategoryModel,
 * subCategories, productModels and productModel cache the nodes along it, so they must change
 * together. initValues places the cursor from the intent extras and setProductData fills the
 * screen. A successful save marks the product done and either closes the page or slides in the
 * next product.
 */
package com.pelrinex.salesreport.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.DialogUtils;
import com.zenvovio.retailplus.net.Tool;
import com.zenvovio.retailplus.net.custom.CustomEditText;
import com.zenvovio.retailplus.net.imageload.PictureLoadUtils;
import com.zenvovio.retailplus.net.network.HttpProxy;
import com.zenvovio.retailplus.net.network.ICallBack;
import com.pelrinex.salesreport.R;
import com.pelrinex.salesreport.SalesReportManager;
import com.pelrinex.salesreport.base.BaseActivity;
import com.pelrinex.salesreport.base.SalesConstant;
import com.pelrinex.salesreport.model.GetContendProductStockModel;
import com.pelrinex.salesreport.model.GetProductStockParams;
import com.pelrinex.salesreport.model.GiftSaveModel;
import com.pelrinex.salesreport.model.ProductCategoryModel;
import com.pelrinex.salesreport.model.ProductModel;
import com.pelrinex.salesreport.model.SaleReportCategoryModel;
import com.pelrinex.salesreport.model.SubCategoriesModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 赠品进销存
 */
public class GiftInputActivity extends BaseActivity {

    private TextView title_text_cancel;
    private TextView title_text_save;
    private TextView title_text_save_and_next;
    private TextView tv_competition_count;
    private ImageView competition_product_image;
    private TextView competition_product_type;
    private TextView competition_product_name;
    private TextView competition_product_remark;
    /**
     * Holds the give quantity, which is sent as GiveQuantity, and accepts unsigned digits only.
     */
    private CustomEditText editTextPrice;
    /**
     * Holds the day stock; signed input is allowed because calculatePrice sets it to baseline
     * minus give quantity, which can go below zero.
     */
    private CustomEditText editTextNumber;
    private RelativeLayout layout_price;
    private RelativeLayout layout_number;

    private AppCompatDialog dialog;

    /**
     * Rebuilt on every save attempt, so no values carry over from an earlier product.
     */
    private GiftSaveModel requestGiftParams;//提交对象

    /**
     * 当前计算商品的品相
     */
    private int productType = SalesConstant.GIFTS_PRODUCT;

    /**
     * 一级标记id(当前操作的产品种类)
     */
    private String productCategoryId;

    /**
     *  二级标记Id(当前操作的产品品类)
     */
    private String subCategoriesId;

    /**
     *  三级标记(所选择的产品位置，默认为0)
     */
    private int productPosition;

    private RelativeLayout root_view;

    /**
     * Category node at firstParentIdPosition; completedInputData updates its finish flag.
     */
    private ProductCategoryModel mProductCategoryModel;
    private List<SubCategoriesModel> subCategories;
    /**
     * Products of the subcategory at secondParentIdPosition; productPosition indexes this list.
     */
    private List<ProductModel> productModels;
    private ProductModel productModel;

    /**
     * 存放商品种类数据结果集(一级)
     */
    private Map<String, ProductCategoryModel> modelTreeMap;
    /**
     * Category keys in the order that saveAndNextData walks and wraps around.
     */
    private List<String> keyLists;
    /**
     * Baseline of day stock plus give quantity for the current product, kept as text, or null when
     * the stock field is empty. calculatePrice subtracts the give quantity from it, so the two
     * fields keep a constant sum.
     */
    private String inputProductStock = null;

    /**
     * Give quantity parsed by the last calculatePrice call; unparseable text counts as 0.
     */
    private int productNumber = 0;


    /**
     * Index of the current category in keyLists; with secondParentIdPosition and productPosition
     * it forms the cursor.
     */
    private int firstParentIdPosition;
    private int secondParentIdPosition;

    /**
     * Total number of products in the whole tree, computed once in initValues.
     */
    private int productCount;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gift_input;
    }

    @Override
    protected void initView() {
        title_text_cancel = (TextView) findViewById(R.id.title_text_cancel);
        title_text_save = (TextView) findViewById(R.id.title_text_save);
        title_text_save_and_next = (TextView) findViewById(R.id.title_text_save_and_next);

        tv_competition_count = (TextView) findViewById(R.id.tv_competition_count);

        TextView text_view_shop_name = (TextView) findViewById(R.id.text_view_shop_name);
        TextView text_view_shop_time = (TextView) findViewById(R.id.text_view_shop_time);
        text_view_shop_name.setText(SalesConstant.SELECT_STORE_NAME);
        text_view_shop_time.setText(SalesConstant.SELECT_INPUT_TIME);

        competition_product_image = (ImageView) findViewById(R.id.competition_product_image);
        competition_product_type = (TextView) findViewById(R.id.competition_product_type);
        competition_product_name = (TextView) findViewById(R.id.competition_product_name);
        competition_product_remark = (TextView) findViewById(R.id.competition_product_remark);

        editTextNumber = (CustomEditText) findViewById(R.id.custom_editText_number);
        editTextNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);

        editTextPrice = (CustomEditText) findViewById(R.id.custom_editText_price);
        editTextPrice.setInputType(InputType.TYPE_CLASS_NUMBER);

        layout_price = (RelativeLayout) findViewById(R.id.layout_price);
        layout_number = (RelativeLayout) findViewById(R.id.layout_number);

        //父节点
        root_view = (RelativeLayout) findViewById(R.id.root_view);
        dialog = DialogUtils.loadingDialog(this);
    }

    @Override
    protected void initValues() {
        // Missing extras fall back to the gift product type and to position 0.
        productType = getIntent().getIntExtra(ProductType, SalesConstant.GIFTS_PRODUCT);
        productCategoryId = getIntent().getStringExtra(ProductCategoryId);
        subCategoriesId = getIntent().getStringExtra(SubCategoriesId);
        productPosition = getIntent().getIntExtra(ProductPosition,0);

        modelTreeMap = SalesReportManager.getInstance().getGiftReportData();
        keyLists = SalesReportManager.getInstance().getGiftReportKeyData();

        // If no key matches productCategoryId, firstParentIdPosition keeps its default of 0.
        int count = keyLists.size();
        for (int i = 0;i < count;i++) {
            if (keyLists.get(i).equals(productCategoryId)) {
                firstParentIdPosition = i;
                break;
            }
        }

        // The category is looked up by id directly, not through the index found above.
        mProductCategoryModel = modelTreeMap.get(productCategoryId);
        subCategories = mProductCategoryModel.getSubCategories();
        // productModels is only assigned when a subcategory with a matching id is found.
        if (subCategories != null && subCategories.size() > 0) {
            int subCount = subCategories.size();
            for (int j = 0;j < subCount;j++) {
                if (subCategories.get(j).getCategoryId().equals(subCategoriesId)) {
                    secondParentIdPosition = j;
                    productModels = subCategories.get(j).getProducts();
                    break;
                }
            }
        }
        productModel = productModels.get(productPosition);

        // Total is fixed for the page; only the completed count in the counter changes as products
        // are saved.
        productCount = getProductCount();
        setProductData(false);
    }

    private void setProductData(boolean isSlideAnimation) {
        // Cleared first, so a calculatePrice run caused by setting the give-quantity text below
        // cannot subtract from the previous product's baseline.
        inputProductStock = null;
        // Counter shows completed products over the total, e.g. "3/10".
        tv_competition_count.setText(String.valueOf(getUnInputCount() + ("/" + productCount)));
        // With at most one product left (the current one), no next product exists, so
        // save-and-next is hidden. With 10 products, it is hidden once 9 or 10 are completed.
        if (getUnInputCount() == (productCount - 1)
                || (getUnInputCount() == productCount)) {
            title_text_save_and_next.setVisibility(View.GONE);
        }else {
            title_text_save_and_next.setVisibility(View.VISIBLE);
        }
        PictureLoadUtils.loadImage(this,productModel.getImagePath(),competition_product_image);
        competition_product_type.setText(String.valueOf(mProductCategoryModel.getCategoryName() + "/" + subCategories.get(secondParentIdPosition).getCategoryName()));
        competition_product_name.setText(productModel.getProductName());
        competition_product_remark.setText(productModel.getProductRemark());
        // Loads the stored give quantity into the give field.
        editTextPrice.setText(productModel.getGiveQuantity());
        if (!TextUtils.isEmpty(productModel.getDayStock())) {
            try {
                // Example: day stock "20" and give quantity "5" give a baseline of "25". If either
                // value is not a number, the baseline is the day stock text alone.
                inputProductStock = String.valueOf(Integer.parseInt(productModel.getDayStock()) + Integer.parseInt(productModel.getGiveQuantity()));
            } catch (Exception e) {
                inputProductStock = productModel.getDayStock();
            }
            // The stock field is set after the baseline exists, so its watcher recomputes the same
            // sum.
            editTextNumber.setText(productModel.getDayStock());
        }else {
            inputProductStock = null;
            editTextNumber.setText(null);
        }
    }


    /**
     * 设置监听器
     */
    @Override
    protected void initListeners() {
        // All three title buttons go to onClick in this class.
        title_text_cancel.setOnClickListener(this);
        title_text_save.setOnClickListener(this);
        title_text_save_and_next.setOnClickListener(this);
        editTextPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty give field gets the error border, but the stock is still recalculated.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    layout_price.setBackgroundResource(R.drawable.shape_title_text_border);
                }else {
                    layout_price.setBackgroundResource(R.drawable.shape_title_text_border_error);
                }
                // Each give-quantity edit re-derives the stock field from the baseline.
                calculatePrice();
            }
        });


        editTextNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An edit to the stock field moves the baseline, so later give-quantity edits
                // subtract from the new sum.
                if (!TextUtils.isEmpty(s.toString())) {
                    try {
                        int freeStock = Integer.parseInt(s.toString());
                        int reportStock = Integer.parseInt(editTextPrice.getText().toString().trim());
                        // Example: stock "17" and give "8" give baseline "25". If calculatePrice
                        // set the stock text, this gives back the same baseline.
                        inputProductStock = String.valueOf(freeStock + reportStock);
                    }catch(Exception e) {
                        // An unparseable give field, such as an empty one, leaves the baseline as
                        // the stock text alone; e.g. "17" gives "17".
                        inputProductStock = s.toString();
                    }
                    layout_number.setBackgroundResource(R.drawable.shape_title_text_border);
                }else {
                    // A cleared stock field drops the baseline, and calculatePrice then keeps the
                    // stock field empty.
                    inputProductStock = null;
                    layout_number.setBackgroundResource(R.drawable.shape_title_text_border_error);
                }
            }
        });
    }


    /**
     * 计算库存
     */
    private void calculatePrice() {
        // Reset on every call so the give quantity is not added twice.
        productNumber = 0;
        if (!TextUtils.isEmpty(editTextPrice.getText().toString().trim())) {
            int price = 0;
            try {
                // Non-numeric give text leaves price at 0, so the stock field then shows the full
                // baseline.
                price = Integer.parseInt(editTextPrice.getText().toString().trim());
            }catch(Exception e) {

            }
            productNumber += price;
        }
        if (!TextUtils.isEmpty(inputProductStock)) {
            int stock;
            try {
                stock = Integer.parseInt(inputProductStock);
            }catch(NumberFormatException e) {
                // A baseline that cannot be parsed, such as a lone "-" typed into the signed stock
                // field, leaves the stock field unchanged.
                return;
            }
            // Example: baseline 25 and give quantity 8 set the stock field to "17"; a give
            // quantity of 30 sets it to "-5".
            editTextNumber.setText(String.valueOf(stock - productNumber));
        }else {
            editTextNumber.setText(null);
        }
    }


    /**
     * Intent extra keys shared by StartActivity and initValues.
     */
    private static final String ProductType = "ProductType";
    private static final String ProductCategoryId = "ProductCategoryId";
    private static final String SubCategoriesId = "SubCategoriesId";
    private static final String ProductPosition = "ProductPosition";


    /**
     * 产品类型填写页面
     * @param context 上下文
     * @param productType 产品类型ID
     * @param productCategoryId 产品品类ID
     * @param subCategoriesId 产品种类ID
     * @param productPosition 所选产品位置
     */
    public static void StartActivity(Context context, int productType, String productCategoryId, String subCategoriesId, int productPosition) {
        // Packs the cursor into extras; initValues expects the category and subcategory ids to
        // exist in SalesReportManager's gift data.
        Intent intent = new Intent(context,GiftInputActivity.class);
        intent.putExtra(ProductType,productType);
        intent.putExtra(ProductCategoryId,productCategoryId);
        intent.putExtra(SubCategoriesId,subCategoriesId);
        intent.putExtra(ProductPosition,productPosition);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        // Lets the base class handle its own clicks before the title buttons are checked.
        super.onClick(v);
        if (v.getId() == R.id.title_text_cancel) {
          finish();
        }else if (v.getId() == R.id.title_text_save) {
            // Plain save closes the page after success; save-and-next slides in the next product
            // instead.
            requestSaveStoreGift(true);
        }else if (v.getId() == R.id.title_text_save_and_next) {
            requestSaveStoreGift(false);
        }
    }

    /**
     * 提交数据操作
     * @param isFinish 提交成功后是否关闭页面
     */
    private void requestSaveStoreGift(final boolean isFinish) {
        requestGiftParams = new GiftSaveModel();
        // Validation marks empty fields with an error border and focus; nothing is sent when
        // either field is empty.
        if (!requestParamsItem()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            return;
        }
        // Product, store and date are added only after both fields pass.
        requestGiftParams.setProductId(productModel.getProductId());
        requestGiftParams.setStoreId(SalesConstant.SELECT_STORE_ID);
        requestGiftParams.setDate(SalesConstant.SELECT_INPUT_TIME);
        Map<String, Object> map = new HashMap<>();
        // The request body wraps the model under the "Data" key.
        map.put("Data",requestGiftParams);
        HttpProxy.getInstance().post(this, ConstantNet.SERVER_PORT_OWNER, 10, map, new ICallBack() {
            @Override
            public void onSuccess(String responseStr) {
                // Parse errors show the same failure message; the dialog below is dismissed in every case.
                try {
                    Gson gson = new Gson();
                    SaleReportCategoryModel saleReportCategoryModel = gson.fromJson(responseStr, SaleReportCategoryModel.class);
                    // Only an accepted code marks the product done; other codes just show the
                    // failure toast.
                    if (ConstantNet.checkCode(saleReportCategoryModel.getCode())) {
                        // Status 1 is what getUnInputCount counts and what saveAndNextData skips.
                        productModel.setEnumSubStatus(1);
                        // Finish flags are updated before leaving, while the cursor still points
                        // at the saved product.
                        completedInputData();
                        if (isFinish) {
                            finish();
                        }else {
                            slideRightLayout();
                        }
                    }else {
                        Toast.makeText(GiftInputActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                }catch(Exception e) {
                    Toast.makeText(GiftInputActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(String msg) {
                // A network failure shows no message and only closes the dialog.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * 定位到下一条尚未填写的数据
     */
    private void saveAndNextData() {
        //定位下一个没有操作的下标,优先同级别,次优其他级别
        productPosition ++ ;
        // Only the directly following product in the same list is tried first. It is used if it
        // exists, is not null and still has status 0.
        if ((productModels.size() - 1) < productPosition || productModels.get(productPosition) == null || productModels.get(productPosition).getEnumSubStatus() != 0) {
            // Otherwise the search moves on to the later subcategories of the current category,
            // starting at each one's first product.
            productPosition = 0;
            secondParentIdPosition ++;
            // Takes the first status-0 product in the first later subcategory that has one;
            // subcategories with none are skipped.
            Label_SubProduct:
            while ((subCategories.size() - 1) >= secondParentIdPosition) {
                productModels = subCategories.get(secondParentIdPosition).getProducts();
                boolean isCanNext = false;
                int productCount = productModels.size();
                for (int i = 0;i < productCount;i++) {
                    if (productModels.get(i).getEnumSubStatus() == 0) {   //判断是否完成填写
                        productPosition = i;
                        productModel = productModels.get(productPosition);
                        isCanNext = true;
                        break;
                    }
                }
                if (!isCanNext) {
                    secondParentIdPosition ++;
                }else {
                    break Label_SubProduct;
                }
            }

            // No later subcategory had an unfilled product, so the search moves to the next
            // category, wrapping to the first key after the last.
            if ((subCategories.size() - 1) < secondParentIdPosition) {
                secondParentIdPosition = 0;
                firstParentIdPosition ++;
                if ((keyLists.size() - 1) < firstParentIdPosition) {
                    firstParentIdPosition = 0;
                }
                // The index wraps instead of running past the end, so this loop ends only when an
                // unfilled product is found. Save-and-next is shown only while at least two
                // products are unfilled, so one remains after the current save.
                while ((keyLists.size() - 1) >= firstParentIdPosition) {
                    // The category and its subcategory list are replaced as the scan advances,
                    // keeping the cached nodes in step with firstParentIdPosition.
                    mProductCategoryModel = modelTreeMap.get(keyLists.get(firstParentIdPosition));
                    subCategories = mProductCategoryModel.getSubCategories();
                    int count = subCategories.size();
                    boolean isFind = false;
                    for (int i = 0;i < count;i++) {
                        productModels = subCategories.get(i).getProducts();
                        int productCount = productModels.size();
                        for (int j = 0;j < productCount;j ++) {
                            // Each subcategory of this category is scanned from its first product.
                            if (productModels.get(j).getEnumSubStatus() !=0) { //已完成填写,跳过
                                continue;
                            }else {
                                secondParentIdPosition = i;
                                productPosition = j;
                                productModel = productModels.get(productPosition);
                                isFind = true;
                                break;
                            }
                        }
                        if (isFind) {  //破坏SubList的循环
                            break;
                        }
                    }
                    if (isFind) {   //破坏一级品类的循环
                        break;
                    }
                    // Nothing unfilled in this category; try the next key, wrapping to 0.
                    firstParentIdPosition ++;
                    if ((keyLists.size() - 1) < firstParentIdPosition) {
                        firstParentIdPosition = 0;
                    }
                }
            }
        }else {
            // The directly following product was unfilled, so only productModel changes.
            productModel = productModels.get(productPosition);
        }
        // Shows the product the cursor now points at.
        setProductData(true);
    }


    /**
     * 检测所有提交字段是否合规
     */
    private boolean requestParamsItem() {
        // Both fields are checked every time so each empty one gets its own error border.
        boolean isPass = true;
        if (TextUtils.isEmpty(editTextPrice.getText().toString().trim())) {
            layout_price.setBackgroundResource(R.drawable.shape_title_text_border_error);
            editTextPrice.requestFocus();
            isPass = false;
        }else {
            requestGiftParams.setGiveQuantity(editTextPrice.getText().toString().trim());
            // Valid values are written into the product model as well, so they show again if it is
            // revisited. This can happen even when the other field fails.
            productModel.setGiveQuantity(editTextPrice.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(editTextNumber.getText().toString().trim())) {
            requestGiftParams.setDayStock(editTextNumber.getText().toString().trim());
            productModel.setDayStock(editTextNumber.getText().toString().trim());
        }else {
            layout_number.setBackgroundResource(R.drawable.shape_title_text_border_error);
            editTextNumber.requestFocus();
            isPass = false;
        }
        // Focus ends on the stock field when both fields are empty, because it is requested last.
        return isPass;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts the cursor in the give-quantity field whenever the page returns to the foreground.
        editTextPrice.requestFocus();
    }


    /**
     * 在当前页面完成所有品相的补录,则改状态为已完成
     */
    private void completedInputData() {
        // Marks the current subcategory finished only when every product in it has a nonzero
        // status.
        int count = 0;
        for (ProductModel productModel : productModels) {
            // One unfilled product marks the subcategory unfinished and returns early, leaving the
            // category flag unchanged.
            if (productModel.getEnumSubStatus() == 0) {
                subCategories.get(secondParentIdPosition).setFinish(false);
                return;
            }
            count ++;
        }
        // Reached only when no product returned early, so the count always equals the list size
        // here.
        if (count == productModels.size()) {
            subCategories.get(secondParentIdPosition).setFinish(true);
        }
        // The category is finished only if all its subcategories are, including the one just
        // updated.
        subCategories = mProductCategoryModel.getSubCategories();
        int isFinishCount = 0;
        for (SubCategoriesModel subCategoriesModel : subCategories) {
            if (!subCategoriesModel.isFinish()) {
                mProductCategoryModel.setFinish(false);
                return;
            }
            isFinishCount ++;
        }
        // An empty subcategory list also marks the category finished, since the count is then 0 of
        // 0.
        if (isFinishCount == subCategories.size()) {
            mProductCategoryModel.setFinish(true);
        }
    }


    /**
     * 获取当前确定品相卖场的产品总数
     */
    private int getProductCount() {
        // Reads the tree fresh from SalesReportManager rather than the cached fields, so it counts
        // every category.
        int productCount = 0;
        Map<String, ProductCategoryModel> masterDatas = SalesReportManager.getInstance().getGiftReportData();
        List<String> masterKeys = SalesReportManager.getInstance().getGiftReportKeyData();
        for (String key : masterKeys) {
            ProductCategoryModel productCategoryModel = masterDatas.get(key);
            List<SubCategoriesModel> subCategories = productCategoryModel.getSubCategories();
            for (SubCategoriesModel subCategoriesModel : subCategories) {
                List<ProductModel> productModels = subCategoriesModel.getProducts();
                // Null or empty product lists add nothing.
                if (productModels != null && productModels.size() > 0) {
                    productCount += productModels.size();
                }
            }
        }
        return productCount;
    }

    /**
     * 获取并计算已完成补录的产品数
     */
    private int getUnInputCount() {
        // Counts completed products despite the method name: only status 1 is counted, so other
        // nonzero statuses are left out.
        int count = 0;
        Map<String, ProductCategoryModel> masterDatas = SalesReportManager.getInstance().getGiftReportData();
        List<String> masterKeys = SalesReportManager.getInstance().getGiftReportKeyData();
        for (String key : masterKeys) {
            ProductCategoryModel productCategoryModel = masterDatas.get(key);
            List<SubCategoriesModel> subCategories = productCategoryModel.getSubCategories();
            for (SubCategoriesModel subCategoriesModel : subCategories) {
                List<ProductModel> productModels = subCategoriesModel.getProducts();
                if (productModels != null && productModels.size() > 0) {
                    for (ProductModel productModel : productModels) {
                        // Status 1 is set by a successful save in requestSaveStoreGift.
                        if (productModel.getEnumSubStatus() == 1) {   //判断是否完成填写
                            count ++;
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * 启动页面动画
     */
    private void slideRightLayout() {
        // Slides the whole page in from the right edge, screen width to 0, over 300 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(root_view,"translationX",Tool.getScreenWidthPx(this),0);
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Clears both fields as the slide starts so the saved product's values are not
                // seen moving in.
                editTextNumber.setText(null);
                editTextPrice.setText(null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The next product is found and loaded only when the slide ends.
                saveAndNextData();
            }
        });
        objectAnimator.start();
    }




    /**
     * 调用接口获取前日CS库存数量
     */
    private void requestYesterdayStock() {
        // Asks the server for a product's earlier stock, with the gift flag set.
        GetProductStockParams getProductStockParams  = new GetProductStockParams();
        getProductStockParams.setProductId(productModel.getProductId());
        getProductStockParams.setStoreId(SalesConstant.SELECT_STORE_ID);
        getProductStockParams.setGift(true);
        Map<String, Object> map = new HashMap<>();
        map.put("Data",getProductStockParams);
        // Posted with request code 19 to the same server port as the save request.
        HttpProxy.getInstance().post(this, ConstantNet.SERVER_PORT_OWNER, 19, map, new ICallBack() {
            @Override
            public void onSuccess(String responseStr) {
                try {
                    Gson gson = new Gson();
                    GetContendProductStockModel getContendProductStockModel = gson.fromJson(responseStr, GetContendProductStockModel.class);
                    if (getContendProductStockModel != null) {
                        if (!TextUtils.isEmpty(getContendProductStockModel.getData())) {
                        }
                    }
                }catch(Exception e) {
                }
                // Whatever the response, the stock field is re-derived from the current baseline
                // and give quantity.
                calculatePrice();
            }

            @Override
            public void onFailure(String msg) {
                calculatePrice();
            }
        });
    }
}
