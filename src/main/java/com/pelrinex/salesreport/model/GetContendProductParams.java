/*
 * Request parameters for one competitor product in one store. Both ids are strings and stay null
 * until set.
 */
package com.pelrinex.salesreport.model;

public class GetContendProductParams {
    private String ContendProductId;
    private String StoreId;

    public String getContendProductId() {
        return ContendProductId;
    }

    public void setContendProductId(String contendProductId) {
        ContendProductId = contendProductId;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }
}
