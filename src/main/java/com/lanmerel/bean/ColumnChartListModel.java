/*
 * Plain holder of an int item type and a list of ColumnChartModel columns. Both are filled through
 * setters, and the list stays null until set.
 */
package com.lanmerel.bean;

import com.lanmerel.widget.ColumnChartModel;
import java.util.List;

/**
 * One chart of the custom-query report: its kind and its columns.
 */
public class ColumnChartListModel {

    private int itemType;
    private List<ColumnChartModel> chartModels;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<ColumnChartModel> getChartModels() {
        return chartModels;
    }

    public void setChartModels(List<ColumnChartModel> chartModels) {
        this.chartModels = chartModels;
    }
}
