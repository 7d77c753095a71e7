/*
 * Compares with String.compareTo, so ordering is case-sensitive code-unit order; a null pinyin
 * name on either store throws.
 */
package com.syrevel.util;

import com.zenvovio.rpsdk.business.domain.vo.StoreVO;

import java.util.Comparator;

/** 
 * Orders stores by their pinyin name.
 */
public class StorePinyinComparator implements Comparator<StoreVO> {

	@Override
	public int compare(StoreVO o1, StoreVO o2) {
		String key1 = o1.getStorePinyinName();
		String key2 = o2.getStorePinyinName();
		return key1.compareTo(key2);
	}

}
