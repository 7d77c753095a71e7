/*
 * Holds a store type's ID and name for store-type statistics; unlike in KpiBrand, the name getter
 * returns null when no name was set.
 */
package com.syrevel.bo.entitys.kpi;

import java.io.Serializable;

//店铺类型统计单个店铺类型
public class KpiStoreType implements Serializable{
	//店铺类型ID
	private String StoreTypeId;
	//店铺类型名称
	private String StoreTypeName;
	//取店铺类型ID
	public String getStoreTypeId() {
		return StoreTypeId;
	}
	//设置店铺类型ID
	public void setStoreTypeId(String storeTypeId) {
		StoreTypeId = storeTypeId;
	}
	//取店铺类型名称
	public String getStoreTypeName() {
		return StoreTypeName;
	}
	//设置店铺类型名称
	public void setStoreTypeName(String storeTypeName) {
		StoreTypeName = storeTypeName;
	}
	
}
