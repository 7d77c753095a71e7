/*
 * Sorts StoreDetailInfo objects by their distance, nearest first. A distance of -1 means unknown;
 * it is replaced by one billion before comparing, so such stores sort after every real distance
 * below that value.
 */
package com.syrevel.retailplus.fieldsign.pojo;

import com.syrevel.bo.entitys.StoreDetailInfo;

import java.util.Comparator;

/**
 * 门店排序规则（按距离由近到远，距离未知的排在最后）
 */
public class DistanceComparator implements Comparator {

    public int compare(Object o1, Object o2) {

        // A null argument is swapped for a new StoreDetailInfo, so it sorts by whatever distance a
        // default instance reports instead of throwing.
        StoreDetailInfo store1 = (StoreDetailInfo) ((o1 == null) ? new StoreDetailInfo() : o1);
        StoreDetailInfo store2 = (StoreDetailInfo) ((o2 == null) ? new StoreDetailInfo() : o2);
        int d1 = store1.getDisTance();
        int d2 = store2.getDisTance();
        // For example, distances 500 and -1 become 500 and 1000000000, so the known store comes
        // first.
        if (d1 == -1)
            d1 = 1000000000;
        if (d2 == -1)
            d2 = 1000000000;

        if (d1 > d2)
            return 1;
        else if (d1 == d2)
            return 0;
        else
            return -1;
    }
}
