/*
 * Describes the time span of a KPI query as a dimension code, a date string, an index and a year,
 * all set and read through plain accessors.
 */
package com.syrevel.bo.entitys.kpi;

import java.io.Serializable;

//KPI统计时间范围
public class KPIDateRange implements Serializable  {
	
	//数据统计维度
	//0 按年；1按季;2.按月;3.按周;4按日；
	private   int  KPIDateRangeType;
	//统计时间范围
	private   String  Date;
	//起始年份数
	private   int Index ;
	//统计第一年的年份
	private   int Year ;
	/**
	 * Uses the same codes as KPIDATERANGETYPE.getnInt; the setter takes any int, and nothing here
	 * limits it to 0 to 4.
	 */
	public  int getKPIDateRangeType() {
		return KPIDateRangeType;
	}
	public  void setKPIDateRangeType(int kPIDateRangeType) {
		KPIDateRangeType = kPIDateRangeType;
	}
	public  String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public  int getIndex() {
		return Index;
	}
	public  void setIndex(int index) {
		Index = index;
	}
	public  int getYear() {
		return Year;
	}
	public  void setYear(int year) {
		Year = year;
	}
	
}
