package com.zenvovio.util;

import com.syrevel.rutils.twe.TWEStorePinyinComparator;

/** Orders stores by pinyin: the store pickers' comparator, under the name their lists call. */
public class PinyinComparatorStore extends TWEStorePinyinComparator {
}
