/*
 * Adds a gift flag to the product and store ids. The flag is false unless set.
 */
package com.pelrinex.salesreport.model;

public class GetProductStockParams extends GetProductParams{

    private boolean IsGift;

    public boolean isGift() {
        return IsGift;
    }

    public void setGift(boolean gift) {
        IsGift = gift;
    }
}
