/*
 * Holds a response envelope carrying an array of per-domain KPIDomainData rows, exposed only
 * through one getter and setter.
 */
package com.syrevel.bo.entitys.kpi;

import java.io.Serializable;

//区域多时间取值统计对象
public class GetSubDomainKPIDataResponseObject implements Serializable{
	//响应码
	private  int  Code ;
	//响应描述
	private  String  Desc ;
	
	//响应签名
	private  String  Sign ;
	
	private  KPIDomainData[]  Data ;

	//取数据对象
	public KPIDomainData[] getData() {
		return Data;
	}
	//设置数据对象
	public void setData(KPIDomainData[] data) {
		Data = data;
	}
	
}
