/*
 * Describes one performance list entry: an id, a name, an icon id, two integer type codes and a
 * list of JSON results, each wrapping a list of YHPFCRBean captioned data sets.
 */
package com.lanmerel.bean;

import com.lanmerel.bean.pfc.YHPFCRBean;
import com.lanmerel.http.JsonResult;

import java.util.List;

public class LanmeRelPerformanceListBean {

	/**
	 * Each element is one JsonResult whose payload is a whole list of YHPFCRBean, so a reader
	 * walks two levels of lists to reach a single data set.
	 */
	private List<JsonResult<List<YHPFCRBean>>> list;

	private int _id;
	private String itemName;
	private int itemIconId;
	private int itemType;
	private int itemType2;

	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public int getItemIconId() {
		return itemIconId;
	}
	public void setItemIconId(int itemIconId) {
		this.itemIconId = itemIconId;
	}
	public List<JsonResult<List<YHPFCRBean>>> getList() {
		return list;
	}
	public void setList(List<JsonResult<List<YHPFCRBean>>> list) {
		this.list = list;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getItemType2() {
		return itemType2;
	}

	public void setItemType2(int itemType2) {
		this.itemType2 = itemType2;
	}
}
