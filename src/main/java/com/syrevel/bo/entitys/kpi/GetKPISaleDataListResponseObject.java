/*
 * Holds a sales KPI response as a response code, description and signature beside an array of
 * KPISaleData rows, of which only the array has a getter and setter.
 */
package com.syrevel.bo.entitys.kpi;

import java.io.Serializable;

//销售分析数据对象
public class GetKPISaleDataListResponseObject implements Serializable{
	//响应码
	private  int  Code ;
	//响应描述
	private  String  Desc ;
	//响应签名
	private  String  Sign ;
	//响应数据信息
	private  KPISaleData[]  Data ;


	//取数据信息
	public KPISaleData[] getData() {
		return Data;
	}

	//设置数据信息
	public void setData(KPISaleData[] data) {
		Data = data;
	}
	
}
