/*
 * Holds a traffic KPI response envelope whose code, description and signature have no accessors,
 * so callers reach only the KPITrafficData array.
 */
package com.syrevel.bo.entitys.kpi;

import java.io.Serializable;

//客流多时间维度统计信息对象
public class GetKPITrafficDataListResponseObject implements Serializable {
	//响应码
	private  int  Code;
	//响应描述
	private  String  Desc ;

	
	//响应签名
	private  String  Sign ;
	
	/**
	 * Stays null until setData is called, and the getter hands back this same array object.
	 */
	private  KPITrafficData[]  Data ;

	//取数据信息
	public KPITrafficData[] getData() {
		return Data;
	}

	//设置数据信息
	public void setData(KPITrafficData[] data) {
		Data = data;
	}
	
}
