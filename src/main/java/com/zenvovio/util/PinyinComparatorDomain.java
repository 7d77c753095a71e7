package com.zenvovio.util;

import com.syrevel.bo.entitys.Domain;

import java.util.Comparator;

/**
 * Orders domains by their pinyin (set by PingYinUtil.converterToFirstSpel2); a missing pinyin
 * sorts first.
 */
public class PinyinComparatorDomain implements Comparator<Domain> {
    @Override
    public int compare(Domain o1, Domain o2) {
        String key1 = o1.getPinyin() == null ? "" : o1.getPinyin();
        String key2 = o2.getPinyin() == null ? "" : o2.getPinyin();
        return key1.compareTo(key2);
    }
}
