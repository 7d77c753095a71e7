/*
 * Mutable item for a dialog list: an integer id, display text, a type code, an account id, a
 * WeeklyEnum value and a selected flag, each read and written through its own getter and setter.
 */
package com.lanmerel.bean;

import com.lanmerel.manager.WeeklyEnum;

public class DialogBean {
	private int customId;
	private String itemStr;
	private int itemType;
	private String accId;
	private WeeklyEnum weeklyEnum;
	private boolean isSelect;

	public String getAccId() {
		return accId;
	}
	public void setAccId(String accId) {
		this.accId = accId;
	}
	
	public WeeklyEnum getWeeklyEnum() {
		return weeklyEnum;
	}
	public void setWeeklyEnum(WeeklyEnum weeklyEnum) {
		this.weeklyEnum = weeklyEnum;
	}

	public DialogBean() {
		super();
	}

	/**
	 * Sets only id, text and selection, so itemType stays 0 and accId and weeklyEnum stay null
	 * until their setters run.
	 */
	public DialogBean(int customId,String itemStr,boolean isSelect) {
		super();
		this.customId = customId;
		this.itemStr = itemStr;
		this.isSelect = isSelect;
	}

	public int getCustomId() {
		return customId;
	}

	public void setCustomId(int customId) {
		this.customId = customId;
	}

	public String getItemStr() {
		return itemStr;
	}

	public void setItemStr(String itemStr) {
		this.itemStr = itemStr;
	}

	/**
	 * The getter takes the boolean field's name as is, so it reads isSelect() rather than
	 * isIsSelect().
	 */
	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
}
