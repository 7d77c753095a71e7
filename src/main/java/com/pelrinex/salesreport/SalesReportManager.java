/*
 * Process-wide singleton holding three parallel report stores for sales, gifts and views. Each
 * store is a key-to-ProductCategoryModel map plus a separate list of keys. Setters put into the
 * map or append to the list, and getters hand out the live collections, so callers share and can
 * change this state directly. The clear methods empty only the key lists, and nothing here
 * synchronizes access.
 */
package com.pelrinex.salesreport;

import com.pelrinex.salesreport.model.ProductCategoryModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 描述:销售数据的管理类
 * **/

public class SalesReportManager {
    /**
     * TreeMap keeps entries sorted by the natural String order of their keys; putting an existing
     * key replaces its model.
     */
    private TreeMap<String, ProductCategoryModel> salesReport = new TreeMap<>();
    /**
     * Keeps insertion order and allows duplicates, so adding "A" twice gives two entries; nothing
     * here keeps it in step with the map.
     */
    private List<String> salesReportKey = new ArrayList<>();

    private TreeMap<String, ProductCategoryModel> giftReport = new TreeMap<>();
    private List<String> giftReportKey = new ArrayList<>();

    private TreeMap<String, ProductCategoryModel> viewReport = new TreeMap<>();
    private List<String> viewReportKey = new ArrayList<>();

    private SalesReportManager() {

    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches LazyHolder, and JVM class
     * initialization makes that happen once even across threads.
     */
    private static class LazyHolder {
        private static final SalesReportManager INSTANCE = new SalesReportManager();
    }

    public static SalesReportManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void setSalesReportData(String key, ProductCategoryModel data) {
        salesReport.put(key, data);
    }

    public Map<String, ProductCategoryModel> getSalesReportData() {
        // The map itself is returned, not a copy, so edits by the caller change the singleton's
        // data.
        return salesReport;
    }

    public void setSalesReportKeyData(String key) {
        salesReportKey.add(key);
    }

    public List<String> getSalesReportKeyData() {
        return salesReportKey;
    }

    public void clearSalesReportKeyData(){
        // Only the key list is emptied; salesReport keeps all its entries.
        if ( salesReportKey != null && salesReportKey.size() > 0 )
            salesReportKey.clear();
    }

    public void setGiftReportData(String key, ProductCategoryModel data) {
        giftReport.put(key, data);
    }

    public Map<String, ProductCategoryModel> getGiftReportData() {
        return giftReport;
    }

    public void setGiftReportKeyData(String key) {
        giftReportKey.add(key);
    }

    public List<String> getGiftReportKeyData() {
        return giftReportKey;
    }

    public void clearGiftReportKeyData(){
        if ( giftReportKey != null && giftReportKey.size() > 0 )
            giftReportKey.clear();
    }

    public void setViewReportData(String key, ProductCategoryModel data) {
        viewReport.put(key, data);
    }

    public Map<String, ProductCategoryModel> getViewReportData() {
        return viewReport;
    }

    public void setViewReportKeyData(String key) {
        viewReportKey.add(key);
    }

    public List<String> getViewReportKeyData() {
        return viewReportKey;
    }

    public void clearViewReportKeyData(){
        if ( viewReportKey != null && viewReportKey.size() > 0 )
            viewReportKey.clear();
    }
}
