/*
 * Holds one message-center entry: its ID, a category code, creation and add times, the poster both
 * as a string and as a UserDetailInfo, a subject, a payload string, a payload format code, a file
 * size and a clicked flag. Every field is set and read through a plain accessor with no checks.
 */
package com.syrevel.bo.entitys.messagecenter;

import com.syrevel.bo.entitys.UserDetailInfo;

import java.io.Serializable;

//信息详细内容
public class ICDetailInfo implements Serializable{
	//消息ID
	private String Id;
	//消息类型
	private int ICType;
	//信息时间
	private String CreateTime;
	//发布人
	private String PostUserDetail;
	//加入时间
	private String AddTime;
	//发布人，具体信息
	private UserDetailInfo UserDetail;
	//信息摘要
	private String Subject;
	//文本信息，或网络资源地址
	private String DataParam;
	//消息类型
	//0.文本；
	//1.语音；
	//2.图片
	
	private int MsgType;
	//资源文件大小
	private String FileSize;
	/**
	 * A primitive, so it reads false until setClick is called.
	 */
	private boolean isClick;

    /**
     * The is prefix makes the bean property click, which pairs it with setClick.
     */
    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    //取消息唯一标识
    public String getId() {
		return Id;
	}
	//设置消息唯一标识
	public void setId(String id) {
		Id = id;
	}
	//消息类型，使用消息类型枚举定义信息类型
	public int getICType() {
		return ICType;
	}
	//设置消息类型，使用消息类型枚举定义
	public void setICType(int iCType) {
		ICType = iCType;
	}
	//取信息创建时间
	public String getCreateTime() {
		return CreateTime;
	}
	//设置信息创建时间
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	//取发布人
	public String getPostUserDetail() {
		return PostUserDetail;
	}
	//设置发布人
	public void setPostUserDetail(String postUserDetail) {
		PostUserDetail = postUserDetail;
	}
	//取信息加入时间
	public String getAddTime() {
		return AddTime;
	}
	//设置信息加入时间
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	//取发布人信息
	public UserDetailInfo getUserDetail() {
		return UserDetail;
	}
	//设置发布人信息
	public void setUserDetail(UserDetailInfo userDetail) {
		UserDetail = userDetail;
	}
	
	public String getSubject() {
		return Subject;
	}
	public void setSubject(String subject) {
		
		Subject = subject;
	}
	/**
	 * Per the field comment, it holds either message text or a network resource address, so read
	 * MsgType before using it.
	 */
	public String getDataParam() {
		return DataParam;
	}
	public void setDataParam(String dataParam) {
		DataParam = dataParam;
	}
	/**
	 * Codes match MsgFormat: 0 text, 1 voice, 2 picture.
	 */
	public int getMsgType() {
		return MsgType;
	}
	public void setMsgType(int msgType) {
		MsgType = msgType;
	}
	/**
	 * The size is kept as a string, so it has to be parsed before doing arithmetic on it.
	 */
	public String getFileSize() {
		return FileSize;
	}
	public void setFileSize(String fileSize) {
		FileSize = fileSize;
	}
	
}
