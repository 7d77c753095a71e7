/*
 * Searches the report data held by SalesReportManager for products whose name contains a typed
 * keyword, and keeps a per-module keyword history in SQLite. The intent's search type chooses
 * which of three product adapters is built, which report maps are scanned and which input screen a
 * tapped result opens. The active adapter shares one list, listMode, which each search refills in
 * place, and mHistoryList plays the same role for the history adapter. The search bar switches
 * between the two lists: focus or an empty query shows history, and a submitted query records the
 * keyword and shows results.
 */
package com.syrevel.rutils.db;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.ScreenUtil;
import com.zenvovio.retailplus.net.custom.SearchBarView;
import com.pelrinex.salesreport.R;
import com.pelrinex.salesreport.SalesReportManager;
import com.pelrinex.salesreport.base.BaseActivity;
import com.pelrinex.salesreport.base.SalesConstant;
import com.pelrinex.salesreport.competition.CompetitionInputActivity;
import com.pelrinex.salesreport.gift.GiftInputActivity;
import com.pelrinex.salesreport.goods.GoodsGiftAdapter;
import com.pelrinex.salesreport.goods.GoodsSalesAdapter;
import com.pelrinex.salesreport.goods.GoodsVieAdapter;
import com.pelrinex.salesreport.model.ProductCategoryModel;
import com.pelrinex.salesreport.model.ProductModel;
import com.pelrinex.salesreport.model.SubCategoriesModel;
import com.pelrinex.salesreport.product.ProductInputActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 商品搜索入口，商品销售/陈列/赠品
 */
public class ProductSearchActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {


    /**
     * Backs the result adapter for the current search type; each search clears and refills this
     * same instance, so reassigning it would leave the adapter showing the old list.
     */
    private List<ProductModel> listMode = new ArrayList<>();
    private GoodsSalesAdapter productSearchAdapter;
    private GoodsVieAdapter competitionSearchAdapter;
    private SearchBarView searchBarView;
    /**
     * 1 selects the sales adapter and data, 2 the competition adapter and view report data, 3 the
     * gift adapter and data; read from the SearchType extra with default 1.
     */
    private int searchType = 1;
    private RecyclerView searchRecyclerView;
    private RecyclerView historyRecyclerView;
    private ImageView imageViewBack;
    private GoodsGiftAdapter goodsGiftAdapter;
    /**
     * Taken from the SearchParams extra; passed to every result adapter and compared with two
     * ConstantNet values to decide whether tapping a result opens an input page.
     */
    private String userId;
    private ProductSearchHistoryAdapter mProductSearchHistoryAdapter;

    private List<SearchHistoryModel> mHistoryList;
    /**
     * Created in getHistoryList, which initValues calls before any search can run, so insertDb
     * depends on that call having happened first.
     */
    SearchHistoryDao searchHistoryDao;
    /**
     * String form of searchType, used as the module filter when history is loaded.
     */
    public String ModuleType = "1";
    TextView textViewShopName;
    TextView texViewSearchTime;
    /**
     * Last keyword written to history, so submitting the same query twice in a row stores it only
     * once.
     */
    String oldKeyWorld = null;
    /**
     * Category map and ordered category keys for the current search type, fetched again from
     * SalesReportManager on each search.
     */
    Map<String, ProductCategoryModel> salesReportData;
    List<String> salesReportKeyData;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_product_search;
    }

    @Override
    protected void initView() {
        // The extras must be read before initRecycler, because it picks and builds the adapter
        // from searchType and userId.
        searchType = getIntent().getIntExtra("SearchType", 1);
        userId = getIntent().getStringExtra("SearchParams");
        ModuleType = String.valueOf(searchType);
        initRecycler();
        searchBarView = findViewById(R.id.search_bar_view);
        searchBarView.changeToInput();
        textViewShopName = findViewById(com.syrevel.retailplus.R.id.text_view_shop_name);
        texViewSearchTime = findViewById(R.id.text_view_search_time);
        textViewShopName.setText(SalesConstant.SELECT_STORE_NAME);
        texViewSearchTime.setText(SalesConstant.SELECT_INPUT_TIME);
        imageViewBack = findViewById(com.syrevel.retailplus.R.id.image_view_back);
    }

    @Override
    protected void initValues() {
        // Loads stored keywords into the history list and creates searchHistoryDao.
        getHistoryList();
        if (searchType == 1) {
            productSearchAdapter.notifyDataSetChanged();
        } else if (searchType == 2) {
            competitionSearchAdapter.notifyDataSetChanged();
        } else if (searchType == 3)
            goodsGiftAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListeners() {
        if (searchType == 1) {
            productSearchAdapter.setOnItemClickListener(this);
        } else if (searchType == 2) {
            competitionSearchAdapter.setOnItemClickListener(this);
        } else if (searchType == 3)
            goodsGiftAdapter.setOnItemClickListener(this);
        // History rows also go to onItemClick, which tells them apart from product rows by the
        // adapter's type.
        mProductSearchHistoryAdapter.setOnItemClickListener(this);
        imageViewBack.setOnClickListener(this);
        searchBarView.setOnSearchListener(new SearchBarView.OnSearchListener() {
            @Override
            public void onSearchListener(String key) {
                // An empty query returns to the history list instead of searching.
                if (TextUtils.isEmpty(key)) {
                    searchBarView.changeToInput();
                    searchRecyclerView.setVisibility(View.GONE);
                    historyRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    // oldKeyWorld starts as null, so the first non-empty key is always recorded.
                    if (!key.equals(oldKeyWorld)) {
                        insertDb(key);
                        oldKeyWorld = key;
                    }
                    searchProductAllData(key);
                    searchRecyclerView.setVisibility(View.VISIBLE);
                    historyRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFocusChangeListener(boolean hasFocus) {
                // Gaining focus reloads history so that keywords stored by earlier searches
                // appear.
                if (hasFocus) {
                    searchRecyclerView.setVisibility(View.GONE);
                    historyRecyclerView.setVisibility(View.VISIBLE);
                    getHistoryList();
                } else {
                    searchRecyclerView.setVisibility(View.VISIBLE);
                    historyRecyclerView.setVisibility(View.GONE);
                }
            }
        });
    }


    private void initRecycler() {
        searchRecyclerView = findViewById(R.id.search_recycler_view);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (searchType == 1) {
            productSearchAdapter = new GoodsSalesAdapter(userId, 0, listMode);
            searchRecyclerView.setAdapter(productSearchAdapter);
        } else if (searchType == 2) {
            competitionSearchAdapter = new GoodsVieAdapter(userId, 0, listMode);
            searchRecyclerView.setAdapter(competitionSearchAdapter);
        } else if (searchType == 3) {
            goodsGiftAdapter = new GoodsGiftAdapter(userId, 0, listMode);
            searchRecyclerView.setAdapter(goodsGiftAdapter);
        }
        // Gives 8dp at the sides and at the list's outer top and bottom, and 4dp on each inner
        // edge, so neighbouring items end up 8dp apart. With a single item, position 0 matches
        // first, which gives 8dp on top and 4dp below.
        searchRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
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

        historyRecyclerView = findViewById(R.id.search_recycler_view_history);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The history adapter keeps this list reference, which is why getHistoryList refills it
        // rather than replacing it.
        mHistoryList = new ArrayList<>();
        mProductSearchHistoryAdapter = new ProductSearchHistoryAdapter(mHistoryList);
        historyRecyclerView.setAdapter(mProductSearchHistoryAdapter);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == com.syrevel.retailplus.R.id.image_view_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from an input page, and puts the search bar
        // back into input mode.
        searchBarView.changeToInput();
    }

    /**
     * 点击商品打开对应录入页；点击历史记录按该关键字搜索
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The three product branches differ only in the page they open. Each reads the tapped
        // model from listMode and opens nothing when enumSubStatus is 2 or when userId matches
        // neither ConstantNet value.
        if (adapter instanceof GoodsSalesAdapter) {
            ProductModel model = listMode.get(position);
            String categoryId = model.getProductCategoryId();
            String productId = model.getSubCategoriesId();
            int modePosition = model.getProductPosition();
            if (model.getEnumSubStatus() != 2) {
                if (userId.equals(ConstantNet.SERVER_USER_ID) || userId.equals(ConstantNet.SERVER_USER_CONSTANT)) {
                    ProductInputActivity.StartProductInputActivity(this, categoryId, productId, modePosition);
                }
            }
        } else if (adapter instanceof GoodsVieAdapter) {
            ProductModel model = listMode.get(position);
            String categoryId = model.getProductCategoryId();
            String productId = model.getSubCategoriesId();
            int modePosition = model.getProductPosition();
            if (model.getEnumSubStatus() != 2) {
                if (userId.equals(ConstantNet.SERVER_USER_ID) || userId.equals(ConstantNet.SERVER_USER_CONSTANT)) {
                    // The competition and gift pages take an extra leading int, 3 and 2
                    // respectively, ahead of the same category, product and position arguments.
                    CompetitionInputActivity.StartActivity(this, 3, categoryId, productId, modePosition);
                }
            }
        } else if (adapter instanceof GoodsGiftAdapter) {
            ProductModel model = listMode.get(position);
            String categoryId = model.getProductCategoryId();
            String productId = model.getSubCategoriesId();
            int modePosition = model.getProductPosition();
            if (model.getEnumSubStatus() != 2) {
                if (userId.equals(ConstantNet.SERVER_USER_ID) || userId.equals(ConstantNet.SERVER_USER_CONSTANT)) {
                    GiftInputActivity.StartActivity(this, 2, categoryId, productId, modePosition);
                }
            }
        } else if (adapter instanceof ProductSearchHistoryAdapter) {
            // A history tap fills the search bar and runs the search, but it neither calls
            // insertDb nor updates oldKeyWorld.
            SearchHistoryModel model = mHistoryList.get(position);
            searchBarView.searchKeyWord(model.keyword);
            searchProductAllData(model.keyword);
            searchRecyclerView.setVisibility(View.VISIBLE);
            historyRecyclerView.setVisibility(View.GONE);
        }
    }

    private void getHistoryList() {
        // The user key comes from the History preferences file and falls back to the literal
        // HistoryUserId when nothing is stored.
        String userID = getSharedPreferences("History", MODE_PRIVATE).getString("HistoryUserId", "HistoryUserId");
        searchHistoryDao = new SearchHistoryDao();
        if (mHistoryList == null) {
            mHistoryList = new ArrayList<>();
        } else {
            // Cleared in place because the history adapter holds this list instance.
            mHistoryList.clear();
        }
        // The DAO returns at most ten rows, newest first.
        mHistoryList.addAll(searchHistoryDao.getHistoryList(userID, ModuleType));
        if (mHistoryList != null && mHistoryList.size() > 0) {
            mProductSearchHistoryAdapter.notifyDataSetChanged();
        }
    }

    private void insertDb(String key) {
        // Nothing is stored until a server user id has been set.
        if (ConstantNet.SERVER_USER_ID == null) {
            return;
        }
        SearchHistoryModel model = new SearchHistoryModel();
        model.keyword = key;
        model.userID = ConstantNet.SERVER_USER_ID;
        model.time = getCurrentTime();
        // Stored as an int; getHistoryList later filters on its string form, ModuleType.
        model.moduleType = searchType;
        searchHistoryDao.insertRecord(model);
    }

    private String getCurrentTime() {
        // Zero-padded fields ordered from year down to second make string order match time order,
        // and the DAO's order by time desc relies on that.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = dateFormat.format(new Date());
        return dateString;
    }

    /**
     * 查询商品总数据
     */
    private void searchProductAllData(String key) {
        // Cleared rather than replaced, since the active adapter renders this list.
        if (listMode != null && listMode.size() > 0) {
            listMode.clear();
        }
        if (searchType == 1) {
            salesReportData = SalesReportManager.getInstance().getSalesReportData();
            salesReportKeyData = SalesReportManager.getInstance().getSalesReportKeyData();
        } else if (searchType == 2) {
            salesReportData = SalesReportManager.getInstance().getViewReportData();
            salesReportKeyData = SalesReportManager.getInstance().getViewReportKeyData();
        } else if (searchType == 3) {
            salesReportData = SalesReportManager.getInstance().getGiftReportData();
            salesReportKeyData = SalesReportManager.getInstance().getGiftReportKeyData();
        }
        // Walks categories in the key list's order, then subcategories, then products, so the
        // results keep that order; missing categories and empty lists are skipped.
        for (String keyCategory : salesReportKeyData) {
            ProductCategoryModel productCategoryModel = salesReportData.get(keyCategory);
            if (productCategoryModel == null) continue;
            List<SubCategoriesModel> subCategoriesModels = productCategoryModel.getSubCategories();
            if (subCategoriesModels == null || subCategoriesModels.size() == 0)
                continue;
            for (SubCategoriesModel subCategoriesModel : subCategoriesModels) {
                List<ProductModel> products2 = subCategoriesModel.getProducts();
                if (products2 == null || products2.size() == 0)
                    continue;
                for (ProductModel model : products2) {
                    if (searchType == 1) {
                        // Case-sensitive substring match: key milk matches Fresh milk but not Milk
                        // tea.
                        if (model.getProductName().contains(key)) {
                            listMode.add(model);
                        }
                    } else if (searchType == 2) {
                        // Competition search matches on the contend product name instead of the
                        // product name.
                        if (model.getContendProductName().contains(key)) {
                            listMode.add(model);
                        }
                    } else if (searchType == 3) {
                        if (model.getProductName().contains(key)) {
                            listMode.add(model);
                        }
                    }
                }
            }
        }
        if (searchType == 1) {
            productSearchAdapter.notifyDataSetChanged();
        } else if (searchType == 2) {
            competitionSearchAdapter.notifyDataSetChanged();
        } else if (searchType == 3) {
            goodsGiftAdapter.notifyDataSetChanged();
        }
    }
}
