/*
 * Lets the user enter a day price and a sales figure for one product picked from a category tree
 * held by SalesReportManager and, for competition products, attach up to three pictures.
 * initValues reads the category, subcategory and product position from the launch intent and
 * resolves them into index fields, which setProductData then uses to fill the screen. Save or
 * save-and-next runs uploadImagePathAndInputData, which uploads new pictures on a worker thread
 * and reports back through UploadImageHandle, which in turn calls requestSaveContendProduct. On a
 * successful save the product gets status 1 and the finished flags are pushed up to its
 * subcategory and category. The screen then either closes, or slides and calls saveAndNextData to
 * move the shared position fields to the next product with status 0.
 */
package com.pelrinex.salesreport.competition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.DialogUtils;
import com.zenvovio.retailplus.net.GuidCreatorUtil;
import com.zenvovio.retailplus.net.Tool;
import com.zenvovio.retailplus.net.custom.CustomEditText;
import com.zenvovio.retailplus.net.imageload.PictureLoadUtils;
import com.zenvovio.retailplus.net.network.HttpProxy;
import com.zenvovio.retailplus.net.network.ICallBack;
import com.zenvovio.retailplus.net.picselecter.FullyGridLayoutManager;
import com.pelrinex.salesreport.R;
import com.pelrinex.salesreport.SalesReportManager;
import com.pelrinex.salesreport.base.BaseImmActivity;
import com.pelrinex.salesreport.base.SalesConstant;
import com.pelrinex.salesreport.model.CompetitionSaveModel;
import com.pelrinex.salesreport.model.GetContendProductModel;
import com.pelrinex.salesreport.model.GetContendProductParams;
import com.pelrinex.salesreport.model.GiftSaveModel;
import com.pelrinex.salesreport.model.ProductCategoryModel;
import com.pelrinex.salesreport.model.ProductModel;
import com.pelrinex.salesreport.model.SaleReportCategoryModel;
import com.pelrinex.salesreport.model.SubCategoriesModel;
import com.pelrinex.salesreport.tools.PicUpLoadUtils;
import com.pelrinex.salesreport.tools.TewMedia;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CompetitionInputActivity extends BaseImmActivity {
    private LinearLayout layoutInput;
    private CustomEditText editTextPrice;
    private EditText editTextNumber;
    private TextView tv_competition_count,competition_product_type,competition_product_name,competition_product_remark;

    /**
     * Built again on every save attempt; requestParamsItem writes the validated field values into
     * it, so it has to exist before that check runs.
     */
    private CompetitionSaveModel requestParams;
    private GiftSaveModel requestGiftParams;

    private RelativeLayout root_view;

    /**
     * Ordered ids of the top-level categories; firstParentIdPosition indexes this list, and each
     * id is used as a key into modelTreeMap.
     */
    private List<String> keyLists;
    private Map<String, ProductCategoryModel> modelTreeMap;

    private TextView title_text_cancel;
    private TextView title_text_save;
    private TextView title_text_save_and_next;

    private ImageView competition_product_image;
    private RelativeLayout layout_price, layout_number;
    private AppCompatDialog dialog;

    private List<SubCategoriesModel> subCategories;

    private UploadImageHandle uploadImageHandle;

    private ProductModel productModel;

    private List<ProductModel> productModels;

    private ProductCategoryModel mProductCategoryModel;
    private String productCategoryId, subCategoriesId;
    /**
     * Together these point at the current product: firstParentIdPosition indexes keyLists,
     * secondParentIdPosition indexes subCategories and productPosition indexes productModels.
     * productCount is the total product count, computed once in initValues.
     */
    private int firstParentIdPosition, secondParentIdPosition, productPosition, productCount;

    /**
     * Pictures shown in the grid; entries built from the product's saved pictures carry mime type
     * -1, and picker results replace the whole list.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int themeId;
    private GridImageAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Caps both the grid and the gallery picker, and matches the three-picture cut applied to
     * saved pictures in setProductData.
     */
    private int maxSelectNum = 3;

    /**
     * Chooses which report tree is loaded and whether the picture grid is built; only
     * COMPETITION_PRODUCT gets an adapter and working save buttons.
     */
    private int productType = SalesConstant.GIFTS_PRODUCT;
    /**
     * Index-aligned with mListFileIds: entry i is the local file to upload and entry i of the
     * other list is its upload id. Both are cleared and rebuilt at the start of every upload.
     */
    private List<String> mListLocalPath = new ArrayList<>();
    private List<String> mListFileIds = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_competition_input;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        title_text_cancel = (TextView) findViewById(R.id.title_text_cancel);
        title_text_save = (TextView) findViewById(R.id.title_text_save);
        title_text_save_and_next = (TextView) findViewById(R.id.title_text_save_and_next);
        layoutInput = (LinearLayout) findViewById(R.id.layout_input);

        tv_competition_count = (TextView) findViewById(R.id.tv_competition_count);
        TextView text_view_shop_name = (TextView) findViewById(R.id.text_view_shop_name);
        TextView text_view_shop_time = (TextView) findViewById(R.id.text_view_shop_time);
        text_view_shop_name.setText(SalesConstant.SELECT_STORE_NAME);
        text_view_shop_time.setText(SalesConstant.SELECT_INPUT_TIME);
        competition_product_image = (ImageView) findViewById(R.id.competition_product_image);
        competition_product_type = (TextView) findViewById(R.id.competition_product_type);
        competition_product_name = (TextView) findViewById(R.id.competition_product_name);
        competition_product_remark = (TextView) findViewById(R.id.competition_product_remark);
        editTextNumber = (EditText) findViewById(R.id.custom_editText_number);
        editTextPrice = (CustomEditText) findViewById(R.id.custom_editText_price);
        // Lets the price field take decimal input such as 12.5.
        editTextPrice.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        layout_price = (RelativeLayout) findViewById(R.id.layout_price);
        layout_number = (RelativeLayout) findViewById(R.id.layout_number);
        root_view = (RelativeLayout) findViewById(R.id.root_view);
        // One loading dialog for the whole activity; uploads and saves show it, and every
        // completion or failure path dismisses it.
        dialog = DialogUtils.loadingDialog(this);
    }

    @Override
    protected void initValues() {
        // These keys and defaults must match the ones StartActivity writes; a missing position
        // falls back to the first product.
        productType = getIntent().getIntExtra("ProductType", SalesConstant.GIFTS_PRODUCT);
        productCategoryId = getIntent().getStringExtra("ProductCategoryId");
        subCategoriesId = getIntent().getStringExtra("SubCategoriesId");
        productPosition = getIntent().getIntExtra("ProductPosition", 0);
        // The handler binds to the looper of the thread that creates it, so messages sent from the
        // upload thread are handled on that thread.
        uploadImageHandle = new UploadImageHandle(CompetitionInputActivity.this);

        if (productType == SalesConstant.GIFTS_PRODUCT) {
            modelTreeMap = SalesReportManager.getInstance().getGiftReportData();
            keyLists = SalesReportManager.getInstance().getGiftReportKeyData();
        } else {
            modelTreeMap = SalesReportManager.getInstance().getViewReportData();
            keyLists = SalesReportManager.getInstance().getViewReportKeyData();
        }

        // Linear search for the launch category; if the id is absent, firstParentIdPosition keeps
        // its default of 0.
        for (int i = 0, pLength = keyLists.size(); i < pLength; i++) {
            if (keyLists.get(i).equals(productCategoryId)) {
                firstParentIdPosition = i;
                break;
            }
        }

        // Requires productCategoryId to be a key of the map; a null category would fail on the
        // very next call.
        mProductCategoryModel = modelTreeMap.get(productCategoryId);
        subCategories = mProductCategoryModel.getSubCategories();


        // productModels is assigned only when a subcategory id matches, so the lookup below
        // requires a match and a productPosition inside that product list.
        if (subCategories != null && subCategories.size() > 0) {
            for (int i = 0, sLength = subCategories.size(); i < sLength; i++) {
                if (subCategories.get(i).getCategoryId().equals(subCategoriesId)) {
                    secondParentIdPosition = i;
                    productModels = subCategories.get(i).getProducts();
                    break;
                }
            }
        }
        productModel = productModels.get(productPosition);
        if (productType == SalesConstant.COMPETITION_PRODUCT) {
            themeId = R.style.picture_default_style;

            // Four-column grid for the picture thumbnails.
            FullyGridLayoutManager manager = new FullyGridLayoutManager(CompetitionInputActivity.this, 4, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(manager);
            adapter = new GridImageAdapter(CompetitionInputActivity.this, onAddPicClickListener);
            adapter.setList(selectList);
            adapter.setSelectMax(maxSelectNum);
            recyclerView.setAdapter(adapter);
        }

        // Counted once here; setProductData compares the live entered count against this fixed
        // total after every save.
        productCount = getProductCount();
        setProductData();
    }

    private void setProductData() {
        // Shows entered over total, for example "3/10" when three of ten products have status 1.
        tv_competition_count.setText(String.valueOf(getUnInputCount() + "/" + productCount));

        // With productCount 10, save-and-next hides once 9 or 10 products are entered. It is
        // visible only while at least two lack status 1, so after the current one is saved at
        // least one other product is left to move to.
        if (getUnInputCount() == productCount - 1 || getUnInputCount() == productCount) {
            title_text_save_and_next.setVisibility(View.GONE);
        } else {
            title_text_save_and_next.setVisibility(View.VISIBLE);
        }

        PictureLoadUtils.loadImage(this, productModel.getImagePath(), competition_product_image);
        competition_product_type.setText(String.valueOf(mProductCategoryModel.getCategoryName() + "/" + subCategories.get(secondParentIdPosition).getCategoryName()));
        competition_product_name.setText(productModel.getContendProductName());
        competition_product_remark.setText(productModel.getContendProductRemark());

        if (productModel.getDayPrice() == null && productModel.getSalesPresent() == null) {
            // Stored values, which may be null, prefill the two fields; a null value leaves a
            // field empty.
            addViewItem(productModel.getDayPrice(), productModel.getSalesPresent());
        } else {
            addViewItem(productModel.getDayPrice(), productModel.getSalesPresent());
        }

        if (productType == SalesConstant.COMPETITION_PRODUCT) {
            List<String> lists = productModel.getPics();
            if (lists != null && lists.size() > 0) {
                // Every saved picture path is added here, but uploadImagePathAndInputData clears
                // this list before it uses it.
                mListLocalPath.addAll(productModel.getPics());
                // Only the first three saved pictures are shown, keeping the grid within
                // maxSelectNum; subList is a view over the product's list.
                if (lists.size() > 3) {
                    lists = lists.subList(0, 3);
                }
            }

            if (lists != null && lists.size() > 0) {
                for (int i = 0, pLength = lists.size(); i < pLength; i++) {
                    LocalMedia media = new LocalMedia();
                    // -1 marks pictures that were already saved on the server
                    media.setMimeType(-1);
                    media.setCut(false);
                    media.setCompressed(false);
                    // The position is the index within the shown pictures, 0 to 2.
                    media.setPosition(i);
                    media.setPath(lists.get(i));
                    selectList.add(media);
                }
                adapter.setList(selectList);
                adapter.setSelectMax(maxSelectNum);
            } else {
                adapter.setList(selectList);
                adapter.setSelectMax(maxSelectNum);
            }
            // Redraws the grid after the list is rebuilt, for example after saveAndNextData
            // changes the product.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initListeners() {
        title_text_cancel.setOnClickListener(this);
        title_text_save.setOnClickListener(this);
        title_text_save_and_next.setOnClickListener(this);

        // Gift products have no adapter, so the preview listener is only set up for competition
        // products.
        if (adapter != null) {
            adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    // Guards against clicks while the list is empty; pictureToVideo maps the
                    // picture type to the 1, 2 or 3 cases below.
                    if (selectList.size() > 0) {
                        LocalMedia media = selectList.get(position);
                        String pictureType = media.getPictureType();
                        int mediaType = PictureMimeType.pictureToVideo(pictureType);
                        switch (mediaType) {
                            case 1:
                                // 预览图片
                                PictureSelector.create(CompetitionInputActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                                break;
                            case 2:
                                // 预览视频
                                PictureSelector.create(CompetitionInputActivity.this).externalPictureVideo(media.getPath());
                                break;
                            case 3:
                                // 预览音频
                                PictureSelector.create(CompetitionInputActivity.this).externalPictureAudio(media.getPath());
                                break;
                        }
                    }
                }
            });
        }

        editTextPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the field is non-empty again it gets the normal border back, undoing the
                // error border that requestParamsItem sets.
                String input_price = s.toString().trim();
                if (!TextUtils.isEmpty(input_price)) {
                    layout_price.setBackgroundResource(R.drawable.shape_title_text_border);
                }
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
                // Same reset as for price: any non-empty input clears the error border on the
                // number row.
                String input_number = s.toString().trim();
                if (!TextUtils.isEmpty(input_number)) {
                    layout_number.setBackgroundResource(R.drawable.shape_title_text_border);
                }
            }
        });
    }

    /**
     * Builds the launch intent with the four extras that initValues reads back under the same
     * keys.
     */
    public static void StartActivity(Context context, int productType, String productCategoryId, String subCategoriesId, int position) {
        Intent intent = new Intent(context, CompetitionInputActivity.class);
        intent.putExtra("ProductType", productType);
        intent.putExtra("ProductCategoryId", productCategoryId);
        intent.putExtra("SubCategoriesId", subCategoriesId);
        intent.putExtra("ProductPosition", position);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.title_text_cancel) {
            finish();
        } else if (v.getId() == R.id.title_text_save) {
            // Only competition products are saved from this screen; for other types both save
            // buttons do nothing here.
            if(productType == SalesConstant.COMPETITION_PRODUCT) {
                // true closes the screen after a successful save; false in the next branch moves
                // on to the next product instead.
                uploadImagePathAndInputData(true);
            }

        } else if (v.getId() == R.id.title_text_save_and_next) {
            if(productType == SalesConstant.COMPETITION_PRODUCT) {
                uploadImagePathAndInputData(false);
            }
        }
    }

    /**
     * Setting the text fires the two TextWatchers, so a non-empty value also resets that row's
     * border.
     */
    private void addViewItem(String dayPrice, String salesPresent) {
        editTextPrice.setText(dayPrice);
        editTextNumber.setText(salesPresent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        editTextPrice.requestFocus();
    }

    /**
     * lists holds the picture paths to send: uploaded and kept server paths from
     * UploadImageHandle, or null when the grid is empty. isFinish decides between closing and
     * moving on after success.
     */
    private void requestSaveContendProduct(final boolean isFinish, List<String> lists) {
        requestParams = new CompetitionSaveModel();

        // A validation failure dismisses the dialog that the upload step showed, and no request is
        // sent; any pictures uploaded before this point are not sent.
        if (!requestParamsItem()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            return;
        }

        requestParams.setContendProductId(productModel.getContendProductId());
        requestParams.setDate(SalesConstant.SELECT_INPUT_TIME);
        requestParams.setStoreId(SalesConstant.SELECT_STORE_ID);
        List<String> imageUrlLists = new ArrayList<>();
        // The request carries the server paths in lists, while the product model keeps the grid's
        // own paths so that they show again on redisplay. With no pictures, both get the same
        // empty list.
        if (lists != null && lists.size() != 0) {
            List<String> localPathList = new ArrayList<>();
            for (LocalMedia localMedia : selectList) {
                if (localMedia.getMimeType() == -1) {
                    localPathList.add(localMedia.getPath());
                } else {
                    localPathList.add(localMedia.getPath());
                }
            }
            requestParams.setPicturePaths(lists);
            productModel.setPics(localPathList);

        } else {
            requestParams.setPicturePaths(imageUrlLists);
            productModel.setPics(imageUrlLists);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("Data", requestParams);
        HttpProxy.getInstance().post(this, ConstantNet.SERVER_PORT_OWNER, 11, params, new ICallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    Gson gson = new Gson();
                    SaleReportCategoryModel resBeans = gson.fromJson(response, SaleReportCategoryModel.class);
                    if (ConstantNet.checkCode(resBeans.getCode())) {
                        // Status 1 marks the product as entered: getUnInputCount counts it, and
                        // saveAndNextData skips it because it looks for status 0.
                        productModel.setEnumSubStatus(1);
                        // Has to run before slideRightLayout, because it works on productModels
                        // and secondParentIdPosition, which saveAndNextData later moves to another
                        // product.
                        completedInputData();
                        if (isFinish) {
                            finish();
                        } else {
                            if(selectList != null && selectList.size() > 0) {
                                // Empties the grid so the next product starts clean;
                                // setProductData then adds back that product's own saved pictures.
                                selectList.clear();
                            }
                            slideRightLayout();
                        }
                    } else {
                        Toast.makeText(CompetitionInputActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(CompetitionInputActivity.this, "提交失败", Toast.LENGTH_SHORT).show();

                }
                // Runs after both the accepted and the rejected branches, so the dialog always
                // closes once a response arrives.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(String error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Asks the server for the last stored values of the current product and fills the fields. If
     * parsing fails or the request fails, it falls back to the values held in the local product
     * model.
     */
    private void requestLastContendProduct() {
        GetContendProductParams requestParams = new GetContendProductParams();
        requestParams.setContendProductId(productModel.getContendProductId());
        requestParams.setStoreId(SalesConstant.SELECT_STORE_ID);


        Map<String, Object> params = new HashMap<>();
        params.put("Data", requestParams);
        HttpProxy.getInstance().post(this, ConstantNet.SERVER_PORT_OWNER, 17, params, new ICallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    Gson gson = new Gson();
                    GetContendProductModel resBeans = gson.fromJson(response, GetContendProductModel.class);
                    addViewItem(resBeans.getData().getDayPrice(), resBeans.getData().getSalesPresent());
                } catch (Exception e) {
                    addViewItem(productModel.getDayPrice(), productModel.getSalesPresent());
                }
            }

            @Override
            public void onFailure(String error) {
                addViewItem(productModel.getDayPrice(), productModel.getSalesPresent());
            }
        });
    }

    private void saveAndNextData() {
        // First tries the next product in the same subcategory. With three products and position
        // 2, the position becomes 3, which is past size - 1 = 2, so the search below starts.
        productPosition++;
        // 需判断当前小分类总是是最后一个产品
        if (productModels.size() - 1 < productPosition || productModels.get(productPosition) == null || productModels.get(productPosition).getEnumSubStatus() != 0) {
            productPosition = 0;
            secondParentIdPosition++;
            boolean secondFinish = false;
            // Scans the remaining subcategories of the current category in order and stops at the
            // first product with status 0, updating productPosition and productModel.
            while (true) {
                if (subCategories.size() - 1 >= secondParentIdPosition) {
                    productModels = subCategories.get(secondParentIdPosition).getProducts();
                    for (int i = 0, length = productModels.size(); i < length; i++) {
                        if (productModels.get(i).getEnumSubStatus() == 0) {
                            productPosition = i;
                            secondFinish = true;
                            productModel = productModels.get(productPosition);
                            break;
                        }
                    }
                    // No status 0 product in this subcategory, so the scan moves on; running past
                    // the last subcategory ends the loop.
                    if (!secondFinish) {
                        secondParentIdPosition++;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }

            // The current category has nothing left, so the search moves to the next category and
            // wraps to index 0 after the last one.
            if (subCategories.size() - 1 < secondParentIdPosition) {
                secondParentIdPosition = 0;
                firstParentIdPosition++;
                if (keyLists.size() - 1 < firstParentIdPosition) {
                    firstParentIdPosition = 0;
                }
                boolean firstFinish = false;
                // Walks the categories cyclically, scanning each from its first subcategory and
                // first product, and exits once a status 0 product sets firstFinish.
                // secondParentIdPosition is set from the loop index i.
                while (true) {
                    if (keyLists.size() - 1 >= firstParentIdPosition) {
                        mProductCategoryModel = modelTreeMap.get(keyLists.get(firstParentIdPosition));
                        subCategories = mProductCategoryModel.getSubCategories();
                        for (int i = 0, length = subCategories.size(); i < length; i++) {
                            productModels = subCategories.get(i).getProducts();
                            boolean productFinish = false;
                            for (int j = 0, pLength = productModels.size(); j < pLength; j++) {
                                if (productModels.get(j).getEnumSubStatus() == 0) {
                                    productPosition = j;
                                    secondParentIdPosition = i;
                                    productFinish = true;
                                    firstFinish = true;
                                    productModel = productModels.get(productPosition);
                                    break;
                                }
                            }
                            if (productFinish) {
                                break;
                            }
                        }
                    } else {
                        break;
                    }
                    if (!firstFinish) {
                        firstParentIdPosition++;
                        if (keyLists.size() - 1 < firstParentIdPosition) {
                            firstParentIdPosition = 0;
                        }
                    } else {
                        break;
                    }
                }
            }
        } else {
            // The next product in the same subcategory is still open, so it becomes current
            // without any search.
            productModel = productModels.get(productPosition);
        }

        if(layoutInput.getChildCount() > 0){
            layoutInput.removeAllViews();
            layoutInput.removeAllViewsInLayout();
        }
        // Redraws counter, texts, fields and pictures for the newly selected product.
        setProductData();
    }

    /**
     * Both fields are always checked, so both error borders can show at once; if both fail, focus
     * ends on the number field because it is requested last. Each valid value is copied into
     * requestParams and productModel even when the other field fails.
     */
    private boolean requestParamsItem() {
        boolean quantityFlat = false, priceFlat = false;
        // Price must parse as a non-zero number: "12.5" passes, while "0", "0.00" and "abc" all
        // fail.
        if (!TextUtils.isEmpty(editTextPrice.getText().toString().trim()) && isNonZeroNumber(editTextPrice.getText().toString().trim())) {
            requestParams.setDayPrice(editTextPrice.getText().toString().trim());
            productModel.setDayPrice(editTextPrice.getText().toString().trim());
            priceFlat = true;
        } else {
            layout_price.setBackgroundResource(R.drawable.shape_title_text_border_error);
            editTextPrice.requestFocus();
            priceFlat = false;
        }
        // The sales figure only has to be non-empty; its content is not parsed.
        if (!TextUtils.isEmpty(editTextNumber.getText().toString().trim())) {
            requestParams.setSalesPresent(editTextNumber.getText().toString().trim());
            productModel.setSalesPresent(editTextNumber.getText().toString().trim());
            quantityFlat = true;
        } else {
            layout_number.setBackgroundResource(R.drawable.shape_title_text_border_error);
            editTextNumber.requestFocus();
            quantityFlat = false;
        }
        return quantityFlat && priceFlat;
    }

    /**
     * Uses Double.parseDouble, so "-3" and "1e2" count as valid, and any text that cannot be
     * parsed returns false.
     */
    private boolean isNonZeroNumber(String text) {
        try {
            return Double.parseDouble(text) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Marks the current subcategory finished only when every product has a non-zero status, then
     * marks the category finished only when all its subcategories are finished. Example: products
     * with statuses [1, 0] set the subcategory unfinished and return before the category is
     * checked.
     */
    private void completedInputData() {
        int count = 0;
        for (ProductModel item : productModels) {
            if (item.getEnumSubStatus() == 0) {
                subCategories.get(secondParentIdPosition).setFinish(false);
                return;
            } else {
                count++;
            }
        }
        if (count == productModels.size()) {
            subCategories.get(secondParentIdPosition).setFinish(true);
        }

        count = 0;
        // Re-reads the list from the category model, which the category-level check below relies
        // on.
        subCategories = mProductCategoryModel.getSubCategories();
        for (SubCategoriesModel subItem : subCategories) {
            if (subItem.isFinish()) {
                count++;
            } else {
                mProductCategoryModel.setFinish(false);
                return;
            }
        }
        if (count == subCategories.size()) {
            mProductCategoryModel.setFinish(true);
        }
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Opens the gallery for images only, with multiple selection up to maxSelectNum and
            // compression on. Passing selectList pre-marks the current picks; the compressed
            // output is what gets uploaded later.
            PictureSelector.create(CompetitionInputActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(3)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .previewVideo(false)
                    .enablePreviewAudio(false)
                    .isCamera(false)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(true)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .hideBottomControls(false)
                    .isGif(false)
                    .freeStyleCropEnabled(true)
                    .circleDimmedLayer(false)
                    .showCropFrame(false)
                    .showCropGrid(false)
                    .openClickSound(false)

                    .selectionMedia(selectList)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick changes the grid; a cancelled picker leaves selectList as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    if (selectList.size() > 0) {
                        // The picker result replaces the whole list rather than being appended to
                        // it.
                        selectList.clear();
                    }
                    selectList.addAll(PictureSelector.obtainMultipleResult(data));

                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadImagePathAndInputData(final boolean isFinish) {
        // Rebuilds the two index-aligned upload lists from scratch, so nothing from an earlier
        // save attempt leaks in.
        if(mListLocalPath != null && mListLocalPath.size() > 0) {
            mListLocalPath.clear();
        }
        if(mListFileIds != null && mListFileIds.size() > 0) {
            mListFileIds.clear();
        }

        if(selectList != null && selectList.size() > 0){
            for (LocalMedia localMedia : selectList) {
                // Picker entries upload their compressed file. Saved entries (mime -1) are
                // uploaded again only if their path contains "storage"; the rest are skipped here
                // and added back as server paths in UploadImageHandle.
                if(localMedia.getMimeType() != -1) {
                    mListLocalPath.add(localMedia.getCompressPath());
                    // Each file gets a new id from GuidCreatorUtil's toString, stored at the same
                    // index as its path.
                    mListFileIds.add(new GuidCreatorUtil().toString());
                }else{
                    if(localMedia.getMimeType() == -1 && localMedia.getPath().contains("storage")) {
                        mListLocalPath.add(localMedia.getPath());
                        mListFileIds.add(new GuidCreatorUtil().toString());
                    }
                }
            }
        }

        // Copies let the worker thread read stable lists, even if a later call clears the fields
        // while it runs.
        final List<String> localPaths = new ArrayList<>(mListLocalPath);
        final List<String> fileIds = new ArrayList<>(mListFileIds);
        if(selectList != null && selectList.size() > 0) {
            if (dialog != null) {
                dialog.show();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LinkedList<TewMedia> medias = new LinkedList<>();
                    for (int i = 0; i < localPaths.size(); i++) {
                        TewMedia media = new TewMedia();
                        media.setHd(2);
                        media.setLocalPath(localPaths.get(i));
                        media.setUploadId(fileIds.get(i));
                        media.setDelete(true);
                        medias.add(media);
                    }
                    // No file needs uploading, for example when every picture is an existing
                    // server path, so the save is triggered at once with a null result list.
                    if (medias.size() == 0) {
                        Message message = new Message();
                        message.what = 1;
                        // arg1 carries isFinish across the thread hop: 1 means close after saving,
                        // 2 means move to the next product.
                        if (isFinish) {
                            message.arg1 = 1;
                        } else {
                            message.arg1 = 2;
                        }
                        message.obj = null;
                        uploadImageHandle.sendMessage(message);
                    } else {
                        // Upload events are turned into handler messages: 2 on start shows the
                        // dialog, 1 on success carries the uploaded paths, 3 on failure dismisses
                        // the dialog.
                        new PicUpLoadUtils().upLoadPicture(medias, new PicUpLoadUtils.onUpLoadResults() {
                            @Override
                            public void onUpLoadStart() {
                                uploadImageHandle.sendEmptyMessage(2);
                            }

                            @Override
                            public void onUpLoadSuccessful(List<String> lists) {
                                Message msg = new Message();
                                msg.what = 1;
                                if (isFinish) {
                                    msg.arg1 = 1;
                                } else {
                                    msg.arg1 = 2;
                                }
                                msg.obj = lists;
                                uploadImageHandle.sendMessage(msg);
                            }

                            @Override
                            public void onUpLoadFailure(String message) {
                                uploadImageHandle.sendEmptyMessage(3);
                            }
                        });
                    }
                }
            }).start();
        }else{
            // With an empty grid there is nothing to upload, so the save runs directly on the
            // calling thread with a null picture list.
            if (dialog != null) {
                dialog.show();
            }
            if (isFinish) {
                requestSaveContendProduct(true, null);
            } else {
                requestSaveContendProduct(false, null);
            }
        }
    }

    /**
     * Static, holding only a weak reference, so queued upload messages do not keep a finished
     * activity alive; messages are ignored once it is gone.
     */
    public static class UploadImageHandle extends Handler {

        private final WeakReference<CompetitionInputActivity> mInputActivity;

        UploadImageHandle(CompetitionInputActivity mActivity) {
            mInputActivity = new WeakReference<CompetitionInputActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            CompetitionInputActivity inputActivity = mInputActivity.get();
            if (inputActivity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // obj is null when nothing was uploaded, so the copy starts empty in that
                    // case.
                    List<String> list = (List<String>) msg.obj;
                    List<String> lists = new ArrayList<>();

                    if (list != null) {
                        lists.addAll(list);
                    }
                    // Appends kept server pictures (mime -1 without "storage") after the uploaded
                    // ones, cutting each path to start at "ct00" when present. For example,
                    // "a/ct00/x.jpg" becomes "ct00/x.jpg".
                    for (LocalMedia localMedia : inputActivity.selectList) {
                        String path = localMedia.getPath();
                        if (path != null && localMedia.getMimeType() == -1 && !localMedia.getPath().contains("storage")) {
                            String p[] = path.split("ct00");
                            if (p.length > 1) {
                                path = "ct00" + p[1];
                            }
                            lists.add(path);
                        }
                    }
                    // arg1 1 saves and closes; any other value saves and moves to the next
                    // product.
                    if (msg.arg1 == 1) {
                        inputActivity.requestSaveContendProduct(true, lists);
                    } else {
                        inputActivity.requestSaveContendProduct(false, lists);
                    }
                    break;
                case 2:
                    if (inputActivity.dialog != null) {
                        inputActivity.dialog.show();
                    }

                    break;
                // Upload failure only hides the dialog; nothing is saved and the user's input
                // stays in place.
                case 3:
                    if (inputActivity.dialog != null && inputActivity.dialog.isShowing()) {
                        inputActivity.dialog.dismiss();
                    }
                    break;
            }
        }
    }

    /**
     * Sums every product across all categories and subcategories of the active tree, skipping null
     * or empty product lists. Example: subcategories holding 3, 4 and 5 products give 12.
     */
    private int getProductCount() {
        Map<String, ProductCategoryModel> tempMap;
        List<String> tempKeyLists;
        if (productType == SalesConstant.GIFTS_PRODUCT) {
            tempMap = SalesReportManager.getInstance().getGiftReportData();
            tempKeyLists = SalesReportManager.getInstance().getGiftReportKeyData();
        } else {
            tempMap = SalesReportManager.getInstance().getViewReportData();
            tempKeyLists = SalesReportManager.getInstance().getViewReportKeyData();
        }

        int count = 0;

        for (String mTempKeyList : tempKeyLists) {
            ProductCategoryModel categoryModel = tempMap.get(mTempKeyList);
            List<SubCategoriesModel> subCategoriesModels = categoryModel.getSubCategories();
            for (SubCategoriesModel subModel : subCategoriesModels) {
                List<ProductModel> MModels = subModel.getProducts();
                if (MModels != null && MModels.size() > 0) {
                    count = count + MModels.size();
                }
            }
        }
        return count;
    }

    /**
     * Counts products with status 1, which requestSaveContendProduct sets on success;
     * setProductData shows this count as the numerator of the counter.
     */
    private int getUnInputCount() {
        Map<String, ProductCategoryModel> tempMap;
        List<String> tempKeyLists;
        if (productType == SalesConstant.GIFTS_PRODUCT) {
            tempMap = SalesReportManager.getInstance().getGiftReportData();
            tempKeyLists = SalesReportManager.getInstance().getGiftReportKeyData();
        } else {
            tempMap = SalesReportManager.getInstance().getViewReportData();
            tempKeyLists = SalesReportManager.getInstance().getViewReportKeyData();
        }
        int count = 0;
        for (String mTempKeyList : tempKeyLists) {
            ProductCategoryModel categoryModel = tempMap.get(mTempKeyList);
            List<SubCategoriesModel> subCategoriesModels = categoryModel.getSubCategories();
            for (SubCategoriesModel subModel : subCategoriesModels) {
                List<ProductModel> MModels = subModel.getProducts();
                if (MModels != null && MModels.size() > 0) {
                    for (ProductModel mModel : MModels) {
                        if (mModel.getEnumSubStatus() == 1) {
                            count = count + 1;
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * Slides root_view in from the screen's right edge to 0 over 300 ms. The fields are cleared
     * when the slide starts, and saveAndNextData fills them with the next product's values only
     * when it ends.
     */
    private void slideRightLayout(){
        ObjectAnimator slide = ObjectAnimator.ofFloat(root_view,
                "translationX", Tool.getScreenWidthPx(CompetitionInputActivity.this), 0);
        slide.setDuration(300);
        slide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                editTextNumber.setText(null);
                editTextPrice.setText(null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                saveAndNextData();
            }
        });
        slide.start();
    }
}
