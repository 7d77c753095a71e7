/*
 * Orders LogBookUser objects by their getFirstPing strings, treating a null argument as a newly
 * constructed LogBookUser, for sorting by pinyin key.
 */
package com.syrevel.util;

import com.syrevel.bo.entitys.NewHandoverbook.LogBookUser;

import java.util.Comparator;

public class PinyinComparatorByLogbokUser implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        if (o1 == null) {
            o1 = new LogBookUser();
        }
        if (o2 == null) {
            o2 = new LogBookUser();
        }
        return ((LogBookUser) o1).getFirstPing().compareTo(
                ((LogBookUser) o2).getFirstPing());
    }
}
