/*
 * Holds one store's sales KPI for a period: the store's identity, end time and date strings, a
 * mode code, and int counts of traffic, products and amount.
 */
package com.syrevel.bo.entitys.kpi;

import java.io.Serializable;

/**
 * Serves as the element type of the Data array in GetKPISaleDataListResponseObject.
 */
public class KPISaleData implements Serializable{
	//商铺ID
	private  String StoreId;
	
	//店铺名称
	private  String StoreName;
	
	//统计时间，yyyy-MM-dd HH:mm
	private   String  EndTime;
	
	//日期,yyyy-MM-dd
	private   String  Date;
	
	//统计数据模式：0.小时数据  1. 天数据 
	private   int  KPIMode;
	
	//周期客流数 
	private   int  TraQty;
	
	//周期产品数 
	private  int  ProQty;
	
	//周期金额 
	private  int  Amount;

	public String getStoreId() {
		return StoreId;
	}
	
	public void setStoreId(String storeId) {
		StoreId = storeId;
	}

	public String getStoreName() {
		return StoreName;
	}

	public void setStoreName(String storeName) {
		StoreName = storeName;
	}
	public  String getEndTime() {
		return EndTime;
	}

	public  void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	/**
	 * Returns the raw code; compare it with KPIMODE.getnInt, which gives 0 for hourly and 1 for
	 * daily.
	 */
	public  int getKPIMode() {
		return KPIMode;
	}

	public  void setKPIMode(int kPIMode) {
		KPIMode = kPIMode;
	}

	public  int getTraQty() {
		return TraQty;
	}

	public  void setTraQty(int traQty) {
		TraQty = traQty;
	}

	public  int getProQty() {
		return ProQty;
	}

	public  void setProQty(int proQty) {
		ProQty = proQty;
	}

	/**
	 * Amount is an int here but a long in KPIDomainData, so copying a value from there into this
	 * field needs a narrowing cast.
	 */
	public  int getAmount() {
		return Amount;
	}

	public  void setAmount(int amount) {
		Amount = amount;
	}
	

}
