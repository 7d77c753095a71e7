/*
 * Holds a response envelope whose payload pairs an array of KPIDomainData rows with a single
 * integer, both wrapped in the nested static Data class.
 */
package com.syrevel.bo.entitys.kpi;

import java.io.Serializable;

//区域多时间取值统计对象
public class GetTilestoreKPIDataResponseObject implements Serializable{
	//响应码
	private int  Code ;
	//响应描述
	private  String  Desc ;
	//响应签名
	private  String  Sign ;
	
	private Data  Data ;
	
	/**
	 * Static nested, so it can be created without an enclosing response object; Item1 and Item2
	 * are reached only through their accessors.
	 */
	public static class Data implements Serializable{
		public KPIDomainData[] getItem1() {
			return Item1;
		}
		public void setItem1(KPIDomainData[] item1) {
			Item1 = item1;
		}
		public int getItem2() {
			return Item2;
		}
		public void setItem2(int item2) {
			Item2 = item2;
		}
		private KPIDomainData[]  Item1;
		private int              Item2;
	}

	//取数据对象
	public Data getData() {
		// Inside this class the simple name Data in an expression resolves to the field rather
		// than the nested type, so this returns the payload object.
		return Data;
	}
	//设置数据对象
	public void setData(Data data) {
		Data = data;
	}
	
}
