/*
 * Pairs an order status code with a count, such as Status 10 and SourceCount 1 in the sample; both
 * default to 0 when unset.
 */
package com.zenvovio.retailplus.mnt.bean;

public class OrderStatus {

    /**
     * Status : 10
     * SourceCount : 1
     */

    private int Status;
    private int SourceCount;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getSourceCount() {
        return SourceCount;
    }

    public void setSourceCount(int sourceCount) {
        SourceCount = sourceCount;
    }
}
