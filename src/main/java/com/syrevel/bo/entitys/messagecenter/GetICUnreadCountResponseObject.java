/*
 * Holds unread-message counts as an array of Data entries, each pairing a message type code with
 * its count.
 */
package com.syrevel.bo.entitys.messagecenter;

import java.io.Serializable;

//获取各消息未读数量
public class GetICUnreadCountResponseObject implements Serializable {
	private int Code;
	private String Desc;
	private String Sign;
	private Data[] Data;
	//返回消息数组
	public Data[] getData() {
		return Data;
	}
	//设置消息数组
	public void setData(Data[] data) {
		Data = data;
	}
	//消息结构体，ICType 0： 普通消息；1：报告；2：任务
	//Count： 消息数量
	public class Data implements Serializable{
		private int ICType;
		private int Count;
		//取消息类型
		public int getICType() {
			return ICType;
		}
		//设置消息类型
		public void setICType(int iCType) {
			ICType = iCType;
		}
		//取消息数量
		public int getCount() {
			return Count;
		}
		//设置消息数量
		public void setCount(int count) {
			Count = count;
		}
		
	}

}
