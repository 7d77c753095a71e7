/*
 * Holds one traffic count for a date, tagged with the hour-or-day mode code that KPIMODE defines,
 * and serves as the element type of GetKPITrafficDataListResponseObject's array.
 */
package com.syrevel.bo.entitys.kpi;

import java.io.Serializable;

//客流多时间维度统计信息对象
public class KPITrafficData implements Serializable {
	
	//统计时间
	//日期,yyyy-MM-dd
	private   String  Date;
	
	//统计数据模式：0.小时数据  1. 天数据 
	private   int  KPIMode;
	
	//客流量
	private   int  Traffic;

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public   int getKPIMode() {
		return KPIMode;
	}

	public   void setKPIMode(int kPIMode) {
		KPIMode = kPIMode;
	}

	/**
	 * An int count, unlike the long Traffic field in KPIDomainData.
	 */
	public  int getTraffic() {
		return Traffic;
	}

	public  void setTraffic(int traffic) {
		Traffic = traffic;
	}

}
