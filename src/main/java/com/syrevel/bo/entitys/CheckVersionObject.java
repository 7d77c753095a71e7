/*
 * Serializable holder for version-check data: highest and lowest version, download link,
 * description and a hang-up flag, all kept as strings with plain accessors.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class CheckVersionObject implements Serializable {

	/**
	 * 最高版本号
	 */
	private String High;

	/**
	 * 最低版本号
	 */
	private String Low;

	/**
	 * 下载地址
	 */
	private String Url;

	/**
	 * 描述
	 */
	private String Desc;
	
	/**
	 * 是否挂起
	 */
	private String HangUp;
	
	public String getHigh() {
		return High;
	}

	public void setHigh(String high) {
		High = high;
	}

	public String getLow() {
		return Low;
	}

	public void setLow(String low) {
		Low = low;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getDesc() {
		return Desc;
	}

	public void setDesc(String desc) {
		Desc = desc;
	}

	/**
	 * HangUp is returned as raw text; nothing here turns it into a boolean.
	 */
	public String getHangUp() {
		return HangUp;
	}

	public void setHangUp(String hangUp) {
		HangUp = hangUp;
	}

}
