/*
 * Orders stores by their pinyin strings using String.compareTo, so a sorted list runs
 * lexicographically, e.g. "anshan" before "beijing".
 */
package com.syrevel.rutils.twe;

import com.syrevel.bo.entitys.StoreDetailInfo;

import java.util.Comparator;

public class TWEStorePinyinComparator implements Comparator<StoreDetailInfo>{

	@Override
	public int compare(StoreDetailInfo o1, StoreDetailInfo o2) {
		String py1 = o1.getPinyin();
		String py2 = o2.getPinyin();
		int flag = py1.compareTo(py2);
		return flag;
	}
}
