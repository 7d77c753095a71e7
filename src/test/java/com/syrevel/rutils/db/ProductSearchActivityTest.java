/*
 * Loads a one-category sales report into the SalesReportManager singleton, then starts
 * ProductSearchActivity with the SearchType and SearchParams extras. The test types "coat", clicks
 * the search icon, and expects the results list to hold the two matching products. The report data
 * and its key must be set before the activity is built, because setup() runs its creation right
 * away.
 */
package com.syrevel.rutils.db;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.pelrinex.salesreport.SalesReportManager;
import com.pelrinex.salesreport.model.ProductCategoryModel;
import com.pelrinex.salesreport.model.ProductModel;
import com.pelrinex.salesreport.model.SubCategoriesModel;
import com.syrevel.retailplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The sales report's product search, started by its action as GoodsListActivity starts it (sales
 * products, SearchType 1): a keyword finds the products of the day's report whose names hold it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductSearchActivityTest {

    /**
     * The id and the name are both set to the given text, and only the name is checked against the
     * keyword.
     */
    private static ProductModel product(String name) {
        ProductModel p = new ProductModel();
        p.setProductId(name);
        p.setProductName(name);
        return p;
    }

    @Test
    public void keywordFindsTheReportsProductsWhoseNamesHoldIt() {
        SubCategoriesModel sub = new SubCategoriesModel();
        sub.setProducts(Arrays.asList(product("Wool coat"), product("Rain coat"), product("Scarf")));
        ProductCategoryModel category = new ProductCategoryModel();
        category.setSubCategories(Arrays.asList(sub));
        // The manager lives for the whole process, so key data from an earlier test is cleared
        // before "C1" is stored and set as the key.
        SalesReportManager.getInstance().clearSalesReportKeyData();
        SalesReportManager.getInstance().setSalesReportData("C1", category);
        SalesReportManager.getInstance().setSalesReportKeyData("C1");

        // setClassName makes the intent explicit, so Robolectric builds this activity class while
        // the action string is still carried.
        Intent intent = new Intent("com.syrevel.retailplus.db.ProductSearchActivity")
                .setClassName("com.syrevel.retailplus", ProductSearchActivity.class.getName())
                .putExtra("SearchType", 1).putExtra("SearchParams", "u1");
        ProductSearchActivity search = Robolectric.buildActivity(ProductSearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.search_bar_edttxt)).setText("coat");
        search.findViewById(R.id.search_bar_imgview_rightsearch).performClick();

        RecyclerView results = search.findViewById(R.id.search_recycler_view);
        assertEquals(2, results.getAdapter().getItemCount());
    }
}
