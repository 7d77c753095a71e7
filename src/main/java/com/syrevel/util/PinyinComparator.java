/*
 * Orders UserDetailInfo objects by their getFirstPing strings, treating a null argument as a newly
 * constructed UserDetailInfo.
 */
package com.syrevel.util;

import com.syrevel.bo.entitys.UserDetailInfo;

import java.util.Comparator;

public class PinyinComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        if (o1 == null) {
            o1 = new UserDetailInfo();
        }
        if (o2 == null) {
            o2 = new UserDetailInfo();
        }
        return ((UserDetailInfo) o1).getFirstPing().compareTo(
                ((UserDetailInfo) o2).getFirstPing());
    }
}
