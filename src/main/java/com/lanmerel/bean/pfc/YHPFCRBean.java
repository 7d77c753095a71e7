/*
 * One captioned data set: a caption string and a list of YHPFCRDataBean rows, each holding a store
 * id and a date.
 */
package com.lanmerel.bean.pfc;

import java.util.List;

public class YHPFCRBean {
	private String caption;

	private List<YHPFCRDataBean> data;

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public List<YHPFCRDataBean> getData() {
		return data;
	}

	public void setData(List<YHPFCRDataBean> data) {
		this.data = data;
	}
}
