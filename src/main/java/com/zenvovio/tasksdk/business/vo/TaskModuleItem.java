/*
 * Holds one item of a task module, filled field by field by TaskVOUtil. A key that is absent or
 * null in the JSON leaves the field at its Java default: null for strings, 0 for ints and false
 * for booleans.
 */
package com.zenvovio.tasksdk.business.vo;

import java.io.Serializable;

/** 
 * 任务查询任务项
 */
public class TaskModuleItem implements Serializable {

	private String ModuleId;
	private String ModuleItemId;
	private String ItemName;
	/**
	 * Stays 0 when the key is absent, so 0 cannot be told apart from a missing value.
	 */
	private int EnumItemType;
	/**
	 * Kept as the raw string from the response; no parsing is done here.
	 */
	private String ItemOptions;
	/**
	 * Taken as an int from the JSON; nothing in this class sorts items by it.
	 */
	private int SortCode;
	/**
	 * Defaults to false, so an item whose IsShow key is missing reads as not shown.
	 */
	private boolean IsShow;
	private boolean IsRequired;
	private String EnumItemTypeName;
	public String getModuleId() {
		return ModuleId;
	}
	public void setModuleId(String moduleId) {
		ModuleId = moduleId;
	}
	public String getModuleItemId() {
		return ModuleItemId;
	}
	public void setModuleItemId(String moduleItemId) {
		ModuleItemId = moduleItemId;
	}
	public String getItemName() {
		return ItemName;
	}
	public void setItemName(String itemName) {
		ItemName = itemName;
	}
	public int getEnumItemType() {
		return EnumItemType;
	}
	public void setEnumItemType(int enumItemType) {
		EnumItemType = enumItemType;
	}
	public String getItemOptions() {
		return ItemOptions;
	}
	public void setItemOptions(String itemOptions) {
		ItemOptions = itemOptions;
	}
	public int getSortCode() {
		return SortCode;
	}
	public void setSortCode(int sortCode) {
		SortCode = sortCode;
	}
	public boolean isShow() {
		return IsShow;
	}
	public void setIsShow(boolean isShow) {
		IsShow = isShow;
	}
	public String getEnumItemTypeName() {
		return EnumItemTypeName;
	}
	public void setEnumItemTypeName(String enumItemTypeName) {
		EnumItemTypeName = enumItemTypeName;
	}
	public boolean isRequired() {
		return IsRequired;
	}
	public void setIsRequired(boolean isRequired) {
		IsRequired = isRequired;
	}
}
