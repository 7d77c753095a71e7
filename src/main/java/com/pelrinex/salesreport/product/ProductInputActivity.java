/*
 * Lets a user enter one product's day stock and one or more sale rows (unit price × quantity) for
 * the selected store and date, then saves them and optionally moves on to the next product not yet
 * entered. The category tree comes from SalesReportManager and is walked by three indices:
 * first-level key, subcategory and product. inputProductStock holds the stock before sales, and
 * the stock field shows that value minus the summed row quantities. The two calculatePrice
 * overloads keep these in step in either direction. A successful save sets the product's status to
 * 1, updates the finished flags on its subcategory and category, and then either closes the screen
 * or rebuilds the form for the next unentered product.
 */
package com.pelrinex.salesreport.product;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.DialogUtils;
import com.zenvovio.retailplus.net.custom.CustomEditText;
import com.zenvovio.retailplus.net.imageload.PictureLoadUtils;
import com.zenvovio.retailplus.net.network.HttpProxy;
import com.zenvovio.retailplus.net.network.ICallBack;
import com.pelrinex.salesreport.R;
import com.pelrinex.salesreport.SalesReportManager;
import com.pelrinex.salesreport.base.BaseActivity;
import com.pelrinex.salesreport.base.SalesConstant;
import com.pelrinex.salesreport.model.CommodityModel;
import com.pelrinex.salesreport.model.ProductCategoryModel;
import com.pelrinex.salesreport.model.ProductModel;
import com.pelrinex.salesreport.model.SaleReportCategoryModel;
import com.pelrinex.salesreport.model.StoreProductModel;
import com.pelrinex.salesreport.model.SubCategoriesModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form state is mutable and shared by the navigation, calculation and save methods. The indices,
 * current lists and productModel must stay consistent with each other, because completedInputData
 * and saveAndNextData read them as a set.
 */
public class ProductInputActivity extends BaseActivity {
    String productCategoryId; // 商品品类ID
    String subCategoriesId; // 商品子品类ID
    /**
     * Index into productModels; it starts from the intent extra and is moved by saveAndNextData.
     */
    int productPosition; // 商品位置
    /**
     * Index into subCategories for the subcategory that owns productModels.
     */
    int secondParentIdPosition; // 保存二级目录位置
    /**
     * Index into keyLists for the category held in mProductCategoryModel.
     */
    int firstParentIdPosition; // 保存一级目录位置
    /**
     * Total products across every category, counted once in initValues and used as the denominator
     * of the progress label.
     */
    int productCount; // 商品总个数

    /**
     * Objects taken from the shared map, not copies, so the status, quantity and finished flags
     * set here change the data SalesReportManager holds.
     */
    ProductCategoryModel mProductCategoryModel; // 选中的大分类
    ProductModel productModel; // 当前录入的商品
    List<SubCategoriesModel> subCategories; // 子品类
    List<ProductModel> productModels; // 商品数据
    List<String> keyLists; // 全部大分类key
    /**
     * Categories keyed by category ID. keyLists gives their order, which the next-product search
     * follows and wraps around.
     */
    Map<String, ProductCategoryModel> modelTreeMap; // 全部大分类集合
    AppCompatDialog dialog;

    private ImageView competition_product_image; // 商品图片
    private TextView competition_product_type; // 商品类别
    private TextView competition_product_name; // 商品名称
    private TextView competition_product_remark; // 商品备注
    private Button btn_add_input_view;
    private LinearLayout addInputView;
    private CustomEditText custom_product_number;
    private TextView tv_sale_amount;
    private TextView title_text_cancel;
    private TextView title_text_save;
    private TextView text_view_shop_name;
    private TextView text_view_shop_time;
    private TextView product_position;
    private TextView title_text_save_and_next;
    private RelativeLayout layout_number;
    /**
     * Stock before this product's sales, stored as text. It is only ever null or String.valueOf of
     * an int, so the parse in calculatePrice() always succeeds; null means the stock is unknown
     * and the stock field shows an error.
     */
    private String inputProductStock = null;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_product_input;
    }

    @Override
    protected void initView() {
        addInputView = (LinearLayout) findViewById(R.id.input_layout);
        btn_add_input_view = (Button) findViewById(R.id.btn_add_input_view);
        tv_sale_amount = (TextView) findViewById(R.id.tv_sale_amount);
        layout_number = (RelativeLayout) findViewById(R.id.layout_number);
        title_text_cancel = (TextView) findViewById(R.id.title_text_cancel);
        title_text_save = (TextView) findViewById(R.id.title_text_save);
        title_text_save_and_next = (TextView) findViewById(R.id.title_text_save_and_next);
        text_view_shop_name = (TextView) findViewById(R.id.text_view_shop_name);
        text_view_shop_time = (TextView) findViewById(R.id.text_view_shop_time);
        custom_product_number = (CustomEditText) findViewById(R.id.custom_product_number);
        // The loading dialog is created once here, shown just before the network post and
        // dismissed in every callback branch.
        dialog = DialogUtils.loadingDialog(this);

        competition_product_image = (ImageView) findViewById(R.id.competition_product_image);
        competition_product_type = (TextView) findViewById(R.id.competition_product_type);
        competition_product_name = (TextView) findViewById(R.id.competition_product_name);
        competition_product_remark = (TextView) findViewById(R.id.competition_product_remark);
        product_position = (TextView) findViewById(R.id.product_position);
    }

    @Override
    protected void initValues() {
        // Extra keys must match those written by StartProductInputActivity.
        productCategoryId = getIntent().getStringExtra("ProductCategoryID");
        subCategoriesId = getIntent().getStringExtra("SubCategoriesId");
        productPosition = getIntent().getIntExtra("ProductPosition", 0);

        modelTreeMap = SalesReportManager.getInstance().getSalesReportData();
        keyLists = SalesReportManager.getInstance().getSalesReportKeyData();
        // Linear scan for the category's position in keyLists. If the ID is not found,
        // firstParentIdPosition keeps its default of 0.
        int size = keyLists.size();
        for (int i = 0; i < size; i++) {
            if (keyLists.get(i).equals(productCategoryId)) {
                firstParentIdPosition = i;
                break;
            }
        }
        mProductCategoryModel = modelTreeMap.get(productCategoryId);
        subCategories = mProductCategoryModel.getSubCategories();
        // Finds the subcategory by ID, which sets both its index and the product list the form
        // works on.
        if (subCategories != null && subCategories.size() > 0) {
            for (int i = 0, sizeSubCategories = subCategories.size(); i < sizeSubCategories; i++) {
                SubCategoriesModel subCategoriesModel2 = subCategories.get(i);
                if (subCategoriesModel2.getCategoryId().equals(subCategoriesId)) {
                    this.secondParentIdPosition = i;
                    productModels = subCategories.get(i).getProducts();
                    break;
                }
            }
        }
        // productPosition indexes directly into the list with no bounds check, so the caller must
        // pass a valid position.
        productModel = productModels.get(productPosition);
        text_view_shop_name.setText(SalesConstant.SELECT_STORE_NAME);
        text_view_shop_time.setText(SalesConstant.SELECT_INPUT_TIME);
        // Counted once; the total is not recounted when navigating because products are only
        // relabelled, not added.
        productCount = getProductCount();
        setProductData();
    }

    /**
     * Rebuilds every display field and the sale rows for productModel. The caller must first clear
     * addInputView, because this method only appends rows.
     */
    private void setProductData() {
        // Reset first so that calculatePrice, triggered indirectly by setting texts below, sees no
        // stock left over from the previous product.
        inputProductStock = null;
        // Label shows category name / subcategory name, using the current indices.
        competition_product_type.setText(mProductCategoryModel.getCategoryName() + "/" + subCategories.get(secondParentIdPosition).getCategoryName());
        competition_product_name.setText(productModel.getProductName());
        competition_product_remark.setText(productModel.getProductRemark());
        custom_product_number.setText(productModel.getDayQuantity());
        // 库存
        if (TextUtils.isEmpty(productModel.getDayQuantity())) {
            custom_product_number.setText(null);
        } else {
            custom_product_number.setText(productModel.getDayQuantity());
        }
        // Progress label: products with status 1 across all categories over the total. For
        // example, "3/10" means three of ten products have been saved.
        product_position.setText(getUnInputCount() + "/" + productCount);
        // The save-and-next button is hidden when at most one product is still at status 0. That
        // case is entered == total − 1 (for example 9 of 10) or entered == total, so it stays
        // visible only when at least two products remain. After saving this one, at least one
        // remains for saveAndNextData to find.
        if (getUnInputCount() == productCount - 1 || getUnInputCount() == productCount) {
            title_text_save_and_next.setVisibility(View.GONE);
        } else {
            title_text_save_and_next.setVisibility(View.VISIBLE);
        }
        PictureLoadUtils.loadImage(this, productModel.getImagePath(), competition_product_image);

        // 商品
        List<CommodityModel> commodities = productModel.getCommodities();
        // Sum of quantities already recorded in the saved sale rows.
        int saleQuantity = 0;
        // 默认有转进数据
        if (commodities != null && commodities.size() > 0) {
            for (CommodityModel item : commodities) {
                saleQuantity += item.getSaleQuantity();
                addViewItem(item, null);
            }
            try {
                inputProductStock = String.valueOf(Integer.parseInt(productModel.getDayQuantity()) + saleQuantity);
            } catch (Exception e) {
                inputProductStock = String.valueOf(saleQuantity);
            }
            // Recomputes the displayed remaining stock from inputProductStock and the rows. With
            // the numbers above, 13 − 5 shows 8 again, and the sale amount label is filled.
            calculatePrice();
        } else {
            // A product with no rows gets a single blank row, and its stock is the day quantity or
            // null when that does not parse.
            addViewItem(null, null);
            try {
                inputProductStock = String.valueOf(Integer.parseInt(productModel.getDayQuantity()));
            } catch (Exception e) {
                inputProductStock = null;
            }
        }
    }

    @Override
    protected void initListeners() {
        // Click handling goes through onClick below, since the activity itself is the listener.
        btn_add_input_view.setOnClickListener(this);
        title_text_cancel.setOnClickListener(this);
        title_text_save.setOnClickListener(this);
        title_text_save_and_next.setOnClickListener(this);
        // Typing in the stock field treats the value as remaining stock and derives the stock
        // before sales from it, the reverse of calculatePrice().
        custom_product_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input clears the stock and marks the field as an error; it does not treat
                // the empty value as zero.
                if (!TextUtils.isEmpty(s.toString())) {
                    try {
                        // Negative values are kept but the field is marked as an error.
                        // Non-numeric text is caught below and only marks the border.
                        int inputProductNumber = Integer.parseInt(s.toString());
                        if (inputProductNumber < 0) {
                            layout_number.setBackgroundResource(R.drawable.shape_title_text_border_error);
                        } else {
                            layout_number.setBackgroundResource(R.drawable.shape_title_text_border);
                        }
                        // Does not write back to the stock field, so the setText inside
                        // calculatePrice() does not start a watcher loop.
                        calculatePrice(inputProductNumber);
                    } catch (Exception e) {
                        layout_number.setBackgroundResource(R.drawable.shape_title_text_border_error);
                    }
                } else {
                    // With the stock unknown, calculatePrice() will clear the field and show the
                    // error border until a number is typed.
                    inputProductStock = null;
                    layout_number.setBackgroundResource(R.drawable.shape_title_text_border_error);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; only the four view IDs below are handled here.
        super.onClick(v);
        if (v.getId() == R.id.btn_add_input_view) {
            addViewItem(null, null);
        } else if (v.getId() == R.id.title_text_cancel) {
            finish();
        } else if (v.getId() == R.id.title_text_save) {
            // 保存单个商品
            requestSaveStoreProduct(true);
        } else if (v.getId() == R.id.title_text_save_and_next) {
            // 保存并下一个商品
            requestSaveStoreProduct(false);
        }
    }

    /**
     * Moves productModel and the three indices to the next product with status 0 and rebuilds the
     * form. It runs after the current product has been marked 1.
     */
    private void saveAndNextData() {
        // 下一个商品是否填写过
        productPosition++;
        // Only the immediately following product in the same subcategory is tried. If it is past
        // the end, null, or already entered, the search moves on to later subcategories, then
        // later categories.
        if (productModels.size() - 1 < productPosition || productModels.get(productPosition) == null || productModels.get(productPosition).getEnumSubStatus() != 0) {
            productPosition = 0;
            // 商品位置是否是最后
            secondParentIdPosition++;
            // Scans the remaining subcategories of the current category in order for the first
            // product with status 0. productModels is replaced as it goes.
            while (subCategories.size() - 1 >= secondParentIdPosition) {
                productModels = subCategories.get(secondParentIdPosition).getProducts();
                boolean isNextProduct = false;
                for (int i = 0; i < productModels.size(); i++) {
                    if (productModels.get(i).getEnumSubStatus() == 0) {
                        productPosition = i;
                        productModel = productModels.get(productPosition);
                        isNextProduct = true;
                        break;
                    }
                }
                // No unentered product in this subcategory, so the next one is tried. Running past
                // the end falls through to the category search below.
                if (!isNextProduct) {
                    secondParentIdPosition++;
                } else {
                    break;
                }
            }
            // 是否是第二层目录下的子目录最后一项
            if (subCategories.size() - 1 < secondParentIdPosition) {
                secondParentIdPosition = 0;
                firstParentIdPosition++;
                if (keyLists.size() - 1 < firstParentIdPosition) {
                    firstParentIdPosition = 0;
                }
                boolean isNextProduct = false;
                // 从下一个大分类开始循环查找未录入的商品
                while (keyLists.size() - 1 >= firstParentIdPosition) {
                    mProductCategoryModel = modelTreeMap.get(keyLists.get(firstParentIdPosition));
                    subCategories = mProductCategoryModel.getSubCategories();
                    for (int j = 0; j < subCategories.size(); j++) {
                        SubCategoriesModel subCategoriesModel = subCategories.get(j);
                        productModels = subCategoriesModel.getProducts();
                        for (int z = 0; z < productModels.size(); z++) {
                            if (productModels.get(z).getEnumSubStatus() == 0) {
                                productPosition = z;
                                secondParentIdPosition = j;
                                productModel = productModels.get(productPosition);
                                isNextProduct = true;
                                break;
                            }
                        }
                        if (isNextProduct) {
                            break;
                        }
                    }
                    if (isNextProduct) {
                        break;
                    }
                    // Advances to the next category key with wrap-around. The loop stops only when
                    // an unentered product is found, which the save-and-next button's visibility
                    // rule leaves at least one of.
                    firstParentIdPosition++;
                    if (keyLists.size() - 1 < firstParentIdPosition) {
                        firstParentIdPosition = 0;
                    }
                }
            }
        } else {
            // The next product in the same subcategory is unentered, so only productModel changes.
            productModel = productModels.get(productPosition);
        }
        // Old sale rows are removed before setProductData appends the new product's rows.
        if (addInputView.getChildCount() > 0) {
            addInputView.removeAllViews();
            addInputView.removeAllViewsInLayout();
        }
        setProductData();
    }

    /**
     * Updates the finished flags after a save. It must run before saveAndNextData changes
     * productModels, secondParentIdPosition and mProductCategoryModel, because it reads them as
     * the just-saved product's location.
     */
    private void completedInputData() {
        // 子级别商品是否完成
        int N = 0;
        // Any product still at status 0 marks the subcategory unfinished and stops. The category
        // flag is then left unchanged.
        for (ProductModel productModel : productModels) {
            if (productModel.getEnumSubStatus() == 0) {
                subCategories.get(secondParentIdPosition).setFinish(false);
                return;
            }
            N++;
        }
        // Reached only when every product is entered, so the subcategory is marked finished.
        if (N == productModels.size()) {
            subCategories.get(secondParentIdPosition).setFinish(true);
        }
        // 父级别目录是否完成
        subCategories = mProductCategoryModel.getSubCategories();
        int P = 0;
        for (SubCategoriesModel subCategoriesModel : subCategories) {
            if (subCategoriesModel.isFinish()) {
                P++;
            } else {
                mProductCategoryModel.setFinish(false);
                return;
            }
        }
        if (P == subCategories.size()) {
            mProductCategoryModel.setFinish(true);
        }

    }

    /**
     * @param context
     * @param productCategoryId 商品品类ID
     * @param categoriesId      子品类ID
     * @param position          商品数据位置
     */
    public static void StartProductInputActivity(Context context, String productCategoryId, String categoriesId, int position) {
        // Extra keys are the ones initValues reads. The position must be a valid index into that
        // subcategory's products.
        Intent intent = new Intent(context, ProductInputActivity.class);
        intent.putExtra("ProductCategoryID", productCategoryId);
        intent.putExtra("SubCategoriesId", categoriesId);
        intent.putExtra("ProductPosition", position);
        context.startActivity(intent);
    }

    /**
     * 添加Item
     *
     * @param item
     */
    private void addViewItem(CommodityModel item, String inputPrice) {
        // Appends one sale row with price and quantity fields to addInputView.
        View view = LayoutInflater.from(this).inflate(R.layout.item_input_shop_information, null);
        // The delete icon is shown only on rows added after the first, so the first row can never
        // be removed.
        if (addInputView.getChildCount() != 0) {
            ImageView tvDelete = (ImageView) view.findViewById(R.id.tv_delete);
            tvDelete.setVisibility(View.VISIBLE);
        }
        CustomEditText customEditText_price = (CustomEditText) view.findViewById(R.id.custom_editText_price);
        CustomEditText customEditText_number = (CustomEditText) view.findViewById(R.id.custom_editText_number);
        // Prefill order: a saved commodity fills both fields, a given price fills only the price,
        // and otherwise the row is blank.
        if (item != null) {
            customEditText_price.setText(String.valueOf(item.getUnitPrice()));
            customEditText_number.setText(String.valueOf(item.getSaleQuantity()));
        } else if (!TextUtils.isEmpty(inputPrice)) {
            customEditText_price.setText(inputPrice);
            customEditText_number.setText(null);
        } else {
            customEditText_price.setText(null);
            customEditText_number.setText(null);
        }
        addInputView.addView(view);

        // Listeners are bound after adding so that the new row also updates the totals.
        sortHotelViewItem();
    }

    /**
     * 为每个录入行设置删除和输入监听
     */
    private void sortHotelViewItem() {
        // Walks every current row, not only the new one, attaching delete and text listeners. Each
        // handler calls calculatePrice(), which rebuilds totals from all rows, so the totals come
        // out the same however many times a handler runs.
        int childCount = addInputView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childAt = addInputView.getChildAt(i);
            ImageView tvDelete = (ImageView) childAt.findViewById(R.id.tv_delete);
            CustomEditText customEditText_number = (CustomEditText) childAt.findViewById(R.id.custom_editText_number);
            final CustomEditText customEditText_price = (CustomEditText) childAt.findViewById(R.id.custom_editText_price);
            final RelativeLayout layout_price = (RelativeLayout) childAt.findViewById(R.id.layout_price);
            final RelativeLayout layout_number = (RelativeLayout) childAt.findViewById(R.id.layout_number);
            // Deleting a row removes it from addInputView and recomputes, so its quantity returns
            // to the displayed remaining stock.
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addInputView.removeView(childAt);
                    calculatePrice();
                }
            });

            customEditText_price.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Non-empty text clears the error border set by setCommoditiesList. Clearing a
                    // field does not set the error again here.
                    if (!TextUtils.isEmpty(s.toString().trim())) {
                        layout_price.setBackgroundResource(R.drawable.shape_title_text_border);
                    }
                    calculatePrice();
                }
            });

            customEditText_number.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!TextUtils.isEmpty(s.toString().trim())) {
                        layout_number.setBackgroundResource(R.drawable.shape_title_text_border);
                    }
                    calculatePrice();
                }
            });
        }
    }

    /**
     * Used when the stock field is edited. It sums the row quantities into productNumber and
     * stores typed value + sold as the stock before sales. For example, typing 5 with rows of 3
     * and 2 stores 10.
     */
    private void calculatePrice(int inputProductNumber) {
        productNumber = 0;
        int childCount = addInputView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childAt = addInputView.getChildAt(i);
            CustomEditText customEditText_number = (CustomEditText) childAt.findViewById(R.id.custom_editText_number);
            final CustomEditText customEditText_price = (CustomEditText) childAt.findViewById(R.id.custom_editText_price);
            if (!TextUtils.isEmpty(customEditText_price.toString().trim()) && !TextUtils.isEmpty(customEditText_number.getText().toString().trim())) {
                try {
                    Double.parseDouble(customEditText_price.getText().toString().trim());
                    Integer.parseInt(customEditText_number.getText().toString().trim());
                } catch (Exception e) {

                }
            }
            if (!TextUtils.isEmpty(customEditText_number.getText().toString().trim())) {
                int number = 0;
                try {
                    number = Integer.parseInt(customEditText_number.getText().toString().trim());
                } catch (Exception e) {

                }
                // Non-numeric quantities count as 0 in the sum.
                productNumber += number;
            }
        }
        // The displayed field is not changed here; only the stored stock before sales is.
        inputProductStock = String.valueOf(inputProductNumber + productNumber);
    }

    /**
     * Recomputes the sale amount as the sum of price × quantity over rows where both parse. It
     * also shows stock before sales minus total quantity as the remaining stock. For example,
     * stock 10 with rows 2.5 × 3 and 4 × 2 shows 15.5 and a remaining stock of 5.
     */
    private void calculatePrice() {
        double salePrice = 0;
        productNumber = 0;
        int childCount = addInputView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childAt = addInputView.getChildAt(i);
            CustomEditText customEditText_number = (CustomEditText) childAt.findViewById(R.id.custom_editText_number);
            final CustomEditText customEditText_price = (CustomEditText) childAt.findViewById(R.id.custom_editText_price);
            // Rows with a non-numeric price or quantity add nothing to the amount. Their quantity
            // is still counted below if it parses on its own.
            if (!TextUtils.isEmpty(customEditText_price.toString().trim()) && !TextUtils.isEmpty(customEditText_number.getText().toString().trim())) {
                try {
                    double price = Double.parseDouble(customEditText_price.getText().toString().trim());
                    int number = Integer.parseInt(customEditText_number.getText().toString().trim());
                    salePrice += price * number;
                } catch (Exception e) {

                }
            }
            if (!TextUtils.isEmpty(customEditText_number.getText().toString().trim())) {
                int number = 0;
                try {
                    number = Integer.parseInt(customEditText_number.getText().toString().trim());
                } catch (Exception e) {
                }
                productNumber += number;
            }
        }
        // Remaining stock is derived only when the stock before sales is known; otherwise the
        // field is blanked and marked as an error.
        if (!TextUtils.isEmpty(inputProductStock)) {
            int inputProductNumber = Integer.parseInt(inputProductStock);
            // A negative result means more was sold than was in stock. It is still displayed, with
            // the error border, and the save step then rejects it.
            int number = inputProductNumber - productNumber;
            if (number >= 0) {
                layout_number.setBackgroundResource(R.drawable.shape_title_text_border);
            } else {
                layout_number.setBackgroundResource(R.drawable.shape_title_text_border_error);
            }
            // Setting the text fires the stock field's watcher. That watcher recomputes
            // inputProductStock as this value + productNumber, which gives back the same stock.
            custom_product_number.setText(String.valueOf(number));
        } else {
            custom_product_number.setText(null);
            layout_number.setBackgroundResource(R.drawable.shape_title_text_border_error);
        }
        // The amount is printed as Double.toString output, and the save step sends this text as
        // the product's sales.
        tv_sale_amount.setText(String.valueOf(salePrice));
    }

    /**
     * Scratch total of row quantities, reset and refilled by both calculatePrice overloads.
     */
    int productNumber = 0;

    /**
     * Validates the rows and stock, builds the request for the selected store and date, and posts
     * it. isFinish picks whether a successful save closes the screen or moves to the next
     * unentered product.
     */
    private void requestSaveStoreProduct(final boolean isFinish) {
        StoreProductModel storeProductModel = new StoreProductModel();
        storeProductModel.setProductId(productModel.getProductId());
        storeProductModel.setStoreId(SalesConstant.SELECT_STORE_ID);
        storeProductModel.setDate(SalesConstant.SELECT_INPUT_TIME);
        // 商品
        List<CommodityModel> commodities = setCommoditiesList();
        if (commodities == null || commodities.size() == 0) {
            storeProductModel.setCommodities(null);
        }
        // 库存
        String productNumber = custom_product_number.getText().toString().trim();
        // Empty stock shows a hint and marks the field, then falls through to the check below,
        // which returns without posting.
        if (TextUtils.isEmpty(productNumber)) {
            Toast.makeText(ProductInputActivity.this, getString(R.string.sr_stock_hint), Toast.LENGTH_SHORT).show();
            custom_product_number.requestFocus();
            layout_number.setBackgroundResource(R.drawable.shape_title_text_border_error);
        } else {
            try {
                int number = Integer.parseInt(productNumber);
                // A negative or non-numeric stock stops the save before any request is made.
                if (number < 0) {
                    custom_product_number.requestFocus();
                    Toast.makeText(ProductInputActivity.this, getString(R.string.stock_not_negative), Toast.LENGTH_SHORT).show();
                    return;
                }
                storeProductModel.setDayStock(number);
                // The model's day quantity is updated before the server answers, so it keeps the
                // new value even if the post later fails.
                productModel.setDayQuantity(productNumber);
            } catch (Exception e) {
                custom_product_number.requestFocus();
                Toast.makeText(ProductInputActivity.this, getString(R.string.stock_not_negative), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Invalid or missing rows, or empty stock, end the save here with no request; only a
        // dialog that is still showing is dismissed.
        if (commodities == null || commodities.size() == 0 || TextUtils.isEmpty(productNumber)) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            return;
        }
        // From here on the commodities list is known to be non-empty. The rows are also written to
        // the local model, so reopening the product refills them.
        dialog.show();
        storeProductModel.setCommodities(commodities);
        productModel.setCommodities(commodities);
        productModel.setSales(tv_sale_amount.getText().toString().trim());
        // The request body wraps the store product under the "Data" key.
        Map<String, Object> maps = new HashMap<>();
        maps.put("Data", storeProductModel);
        HttpProxy.getInstance().post(this, ConstantNet.SERVER_PORT_OWNER, 9, maps, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    SaleReportCategoryModel saleReportCategoryModel = new Gson().fromJson(result, SaleReportCategoryModel.class);
                    // Only a response code accepted by ConstantNet.checkCode counts as saved;
                    // otherwise a submit-failed message is shown and the form stays as it is.
                    if (ConstantNet.checkCode(saleReportCategoryModel.getCode())) {
                        productModel.setEnumSubStatus(1);
                        // The status is set to 1 before updating the flags, because
                        // completedInputData looks for products still at status 0.
                        completedInputData();
                        // Save-and-next rebuilds the form for the next product, while plain save
                        // closes the activity.
                        if (isFinish) {
                            finish();
                        } else {
                            saveAndNextData();
                        }
                    } else {
                        Toast.makeText(ProductInputActivity.this, getString(R.string.submit_failed), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(ProductInputActivity.this, getString(R.string.submit_failed), Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed whatever the outcome, including after finish() or a JSON
                // parse failure.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // Transport failures show the error text as given and leave the product's status
                // unchanged.
                Toast.makeText(ProductInputActivity.this, error, Toast.LENGTH_SHORT).show();
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }


    /**
     * Turns every sale row into a CommodityModel. It returns null as soon as a row has an empty
     * price, a zero or non-numeric price, or an empty quantity; that row gets the error border and
     * focus.
     */
    private List<CommodityModel> setCommoditiesList() {
        List<CommodityModel> models = new ArrayList<>();
        int childCount = addInputView.getChildCount();
        // Once set, isEmpty is never cleared, so the first invalid row ends the loop through the
        // return below.
        boolean isEmpty = false;
        for (int i = 0; i < childCount; i++) {
            CommodityModel model = new CommodityModel();
            final View childAt = addInputView.getChildAt(i);
            CustomEditText customEditText_number = (CustomEditText) childAt.findViewById(R.id.custom_editText_number);
            final CustomEditText customEditText_price = (CustomEditText) childAt.findViewById(R.id.custom_editText_price);

            RelativeLayout layout_price = (RelativeLayout) childAt.findViewById(R.id.layout_price);
            RelativeLayout layout_number = (RelativeLayout) childAt.findViewById(R.id.layout_number);

            if (TextUtils.isEmpty(customEditText_price.getText().toString().trim())) {
                isEmpty = true;
                layout_price.setBackgroundResource(R.drawable.shape_title_text_border_error);
                customEditText_price.requestFocus();
            } else {
                // An unparseable price is treated as 0, so it gets the same not-zero message. For
                // example, "0.00" and "abc" are both rejected.
                double v;
                try {
                    v = Double.parseDouble(customEditText_price.getText().toString().trim());
                } catch (NumberFormatException e) {
                    v = 0;
                }
                if (v == 0) {
                    isEmpty = true;
                    layout_price.setBackgroundResource(R.drawable.shape_title_text_border_error);
                    customEditText_price.requestFocus();
                    Toast.makeText(ProductInputActivity.this, getString(R.string.price_not_zero), Toast.LENGTH_SHORT).show();
                }
            }

            // The quantity is only checked for being empty here. A negative quantity is accepted.
            if (TextUtils.isEmpty(customEditText_number.getText().toString().trim())) {
                isEmpty = true;
                layout_number.setBackgroundResource(R.drawable.shape_title_text_border_error);
                customEditText_number.requestFocus();
            }

            if (isEmpty) {
                return null;
            }
            // A row whose price or quantity still fails to parse as float or int is dropped
            // silently rather than rejecting the save.
            try {
                model.setUnitPrice(Float.parseFloat(customEditText_price.getText().toString().trim()));
                model.setSaleQuantity(Integer.parseInt(customEditText_number.getText().toString().trim()));
                models.add(model);
            } catch (Exception e) {

            }
        }
        // An empty list comes back only when there are no rows.
        return models;
    }

    /**
     * Counts products in every subcategory of every category in the shared data. Null or empty
     * product lists add nothing.
     */
    private int getProductCount() {
        int N = 0;
        Map<String, ProductCategoryModel> salesReportData = SalesReportManager.getInstance().getSalesReportData();
        List<String> salesReportKeyData = SalesReportManager.getInstance().getSalesReportKeyData();
        for (String key : salesReportKeyData) {
            ProductCategoryModel productCategoryModel = salesReportData.get(key);
            for (SubCategoriesModel subCategoriesModel : productCategoryModel.getSubCategories()) {
                List<ProductModel> productModels = subCategoriesModel.getProducts();
                if (productModels != null && productModels.size() > 0) {
                    N += productModels.size();
                }
            }
        }
        return N;
    }

    /**
     * Counts products with status 1 across all categories, which is the number already entered. It
     * is recomputed on each call because statuses change after saves.
     */
    private int getUnInputCount() {
        int N = 0;
        Map<String, ProductCategoryModel> salesReportData = SalesReportManager.getInstance().getSalesReportData();
        List<String> salesReportKeyData = SalesReportManager.getInstance().getSalesReportKeyData();
        for (String key : salesReportKeyData) {
            ProductCategoryModel productCategoryModel = salesReportData.get(key);
            for (SubCategoriesModel subCategoriesModel : productCategoryModel.getSubCategories()) {
                List<ProductModel> productModels = subCategoriesModel.getProducts();
                if (productModels != null && productModels.size() > 0) {
                    for (ProductModel productModel : productModels) {
                        if (productModel.getEnumSubStatus() == 1) {
                            N++;
                        }
                    }
                }
            }
        }
        return N;
    }

}
