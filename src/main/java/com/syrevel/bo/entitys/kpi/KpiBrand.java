/*
 * Holds a brand's ID and name for brand statistics.
 */
package com.syrevel.bo.entitys.kpi;

import java.io.Serializable;

//品牌统计单个品牌
public class KpiBrand implements Serializable{
	//品牌ID
	private String BrandId;
	//品牌名称
	private String BrandName;
	//取品牌ID
	public String getBrandId() {
		return BrandId;
	}
	//设置品牌ID
	public void setBrandId(String brandId) {
		BrandId = brandId;
	}
	//取品牌名称，为空时返回空字符串
	public String getBrandName() {
		// Writes the empty string back into the field, so after the first call the stored name is
		// no longer null.
		if(BrandName==null)
			BrandName="";
		return BrandName;
	}
	//设置品牌名称
	public void setBrandName(String brandName) {
		BrandName = brandName;
	}
	
}
