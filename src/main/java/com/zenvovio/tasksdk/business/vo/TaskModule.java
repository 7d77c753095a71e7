/*
 * Holds one task module as TaskVOUtil builds it from the server JSON: its id, its name and the
 * list of items it contains.
 */
package com.zenvovio.tasksdk.business.vo;

import java.io.Serializable;
import java.util.List;

public class TaskModule implements Serializable {

	private String ModuleId;
	private String ModuleName;
	/**
	 * Left null, not empty, when the response has no ModuleItems key or a null value for it, so
	 * readers must check for null.
	 */
	private List<TaskModuleItem> ModuleItems;
	
	public String getModuleId() {
		return ModuleId;
	}
	public void setModuleId(String moduleId) {
		ModuleId = moduleId;
	}
	public String getModuleName() {
		return ModuleName;
	}
	public void setModuleName(String moduleName) {
		ModuleName = moduleName;
	}
	public List<TaskModuleItem> getModuleItems() {
		return ModuleItems;
	}
	public void setModuleItems(List<TaskModuleItem> moduleItems) {
		ModuleItems = moduleItems;
	}
	
	
}
