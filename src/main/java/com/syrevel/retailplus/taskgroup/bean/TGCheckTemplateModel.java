/*
 * Holds a latest start time, an earliest end time and a list of template items; TGTemplateSave
 * keeps one of these as its checkTemplateModel.
 */
package com.syrevel.retailplus.taskgroup.bean;

import java.util.List;

public class TGCheckTemplateModel {
    private String MaxStartTime;
    private String MinEndTime;
    /**
     * The list starts null and is stored and returned by reference, so readers must handle null
     * before iterating.
     */
    private List<TGInventoryModel> TemplateItemList;

    public String getMaxStartTime() {
        return MaxStartTime;
    }

    public void setMaxStartTime(String maxStartTime) {
        MaxStartTime = maxStartTime;
    }

    public String getMinEndTime() {
        return MinEndTime;
    }

    public void setMinEndTime(String minEndTime) {
        MinEndTime = minEndTime;
    }

    public List<TGInventoryModel> getTemplateItemList() {
        return TemplateItemList;
    }

    public void setTemplateItemList(List<TGInventoryModel> templateItemList) {
        TemplateItemList = templateItemList;
    }
}
