/*
 * Holds a message-list response whose payload is an array of ICDetailInfo entries; its code,
 * description and signature have no accessors.
 */
package com.syrevel.bo.entitys.messagecenter;

import java.io.Serializable;

//消息中心，获取信息简介，不包括具体信息
public class GetICListResponseObject implements Serializable{
	private int Code;
	private String Desc;
	private String Sign;
	private ICDetailInfo[] Data;
	//取消息
	public ICDetailInfo[] getData() {
		return Data;
	}
	//设置消息
	public void setData(ICDetailInfo[] data) {
		Data = data;
	}
	
	
}
