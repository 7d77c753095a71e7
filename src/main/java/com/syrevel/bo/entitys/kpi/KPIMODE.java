/*
 * Maps the two data granularities, hour and day, to codes 0 and 1, the values kept in the KPIMode
 * fields of KPISaleData and KPITrafficData.
 */
package com.syrevel.bo.entitys.kpi;

//KPI统计数据模式枚举：按小时、按天
public enum  KPIMODE {
	KPIMODE_HOUR(0),
    KPIMODE_DAY(1);
	private int  nCode ;
	
	KPIMODE(int nCode){
		 this.nCode= nCode ;
		 
	 }
	public int getnInt()
	{
		 return nCode ;
	 }
	public String toString() {
		  return String.valueOf(nCode);
	 }
}
