/*
 * Request parameters naming one product in one store, both held as strings. GetProductStockParams
 * extends this with a gift flag.
 */
package com.pelrinex.salesreport.model;

public class GetProductParams {

    private String ProductId;
    private String StoreId;

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }
}
