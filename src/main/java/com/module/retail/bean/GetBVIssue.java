/*
 * Holds one list of string ids under BvIds, stored and returned by reference without copying.
 */
package com.module.retail.bean;

import java.io.Serializable;
import java.util.List;

public class GetBVIssue implements Serializable {

    private List<String> BvIds;

    public List<String> getBvIds() {
        return BvIds;
    }

    public void setBvIds(List<String> bvIds) {
        BvIds = bvIds;
    }
}
