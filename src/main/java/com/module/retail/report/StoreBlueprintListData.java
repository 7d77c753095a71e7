package com.module.retail.report;

import java.io.Serializable;

/**
 * One store blueprint (floor plan) of a report, as GetBVInfo returns it; a patrol screen opened to
 * edit the report turns each into a Blueprint of the visit.
 */
public class StoreBlueprintListData implements Serializable {

    private String BlueprintId;
    private String Name;
    private String Url;
    private String StoreId;

    public String getBlueprintId() {
        return BlueprintId;
    }

    public void setBlueprintId(String blueprintId) {
        BlueprintId = blueprintId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }
}
