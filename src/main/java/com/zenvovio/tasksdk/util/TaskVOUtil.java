/*
 * Builds TaskModule and TaskModuleItem objects from Gson JSON objects by hand. Each field is set
 * only when GsonUtil.isJsonNotNull accepts its key, so absent or null keys leave the object's
 * defaults in place. getTaskModuleByJsonObject walks the ModuleItems array and calls
 * getTaskModuleItemByJsonObject once per element. The context parameter is passed down but is not
 * read in either method.
 */
package com.zenvovio.tasksdk.util;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvovio.rpsdk.utils.GsonUtil;
import com.zenvovio.tasksdk.business.vo.TaskModule;
import com.zenvovio.tasksdk.business.vo.TaskModuleItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TaskVOUtil {
	private static Logger _log = org.apache.log4j.Logger.getLogger(TaskVOUtil.class);
	/**
	 * <pre>
	 * Description:任务查询任务列表
	 * </pre>
	 * @param context
	 * @param jsonObject
	 * @return
	 */
	public static TaskModule getTaskModuleByJsonObject(Context context,JsonObject jsonObject) {
		TaskModule taskModule = new TaskModule();
		
		if(GsonUtil.isJsonNotNull("ModuleId", jsonObject))
			taskModule.setModuleId(jsonObject.get("ModuleId").getAsString());
		if(GsonUtil.isJsonNotNull("ModuleName", jsonObject))
			taskModule.setModuleName(jsonObject.get("ModuleName").getAsString());
		// The item list is created only inside this branch, so a module without ModuleItems keeps
		// a null list rather than an empty one.
		if(GsonUtil.isJsonNotNull("ModuleItems", jsonObject)){
			List<TaskModuleItem> taskModuleItems = new ArrayList<TaskModuleItem>();
			// Gson's getAsJsonArray throws if ModuleItems holds anything other than an array, and
			// that exception stops the whole conversion.
			for (JsonElement element : jsonObject.get("ModuleItems").getAsJsonArray()) {
				// Each array element must be a JSON object; a bare string or number element makes
				// getAsJsonObject throw.
				TaskModuleItem module = getTaskModuleItemByJsonObject(context,element.getAsJsonObject());
				taskModuleItems.add(module);
			}
			taskModule.setModuleItems(taskModuleItems);
		}
		
		return taskModule;
	}
	
	/**
	 * <pre>
	 * Description:任务查询任务项
	 * </pre>
	 * @param context
	 * @param jsonObject
	 * @return
	 */
	public static TaskModuleItem getTaskModuleItemByJsonObject(Context context,JsonObject jsonObject) {
		TaskModuleItem moduleItem = new TaskModuleItem();
		if(GsonUtil.isJsonNotNull("ModuleId", jsonObject))
			moduleItem.setModuleId(jsonObject.get("ModuleId").getAsString());
		if(GsonUtil.isJsonNotNull("ModuleItemId", jsonObject))
			moduleItem.setModuleItemId(jsonObject.get("ModuleItemId").getAsString());
		if(GsonUtil.isJsonNotNull("ItemName", jsonObject))
			moduleItem.setItemName(jsonObject.get("ItemName").getAsString());
		// Gson's getAsInt also accepts a numeric string, so "EnumItemType":"3" sets 3, while a
		// non-numeric string throws NumberFormatException.
		if(GsonUtil.isJsonNotNull("EnumItemType", jsonObject))
			moduleItem.setEnumItemType(jsonObject.get("EnumItemType").getAsInt());
		if(GsonUtil.isJsonNotNull("ItemOptions", jsonObject))
			moduleItem.setItemOptions(jsonObject.get("ItemOptions").getAsString());
		if(GsonUtil.isJsonNotNull("SortCode", jsonObject))
			moduleItem.setSortCode(jsonObject.get("SortCode").getAsInt());
		// For a string value, Gson's getAsBoolean uses Boolean.parseBoolean, so "true" gives true
		// and any other text, such as "1", gives false.
		if(GsonUtil.isJsonNotNull("IsRequired", jsonObject))
			moduleItem.setIsRequired(jsonObject.get("IsRequired").getAsBoolean());
		if(GsonUtil.isJsonNotNull("IsShow", jsonObject))
			moduleItem.setIsShow(jsonObject.get("IsShow").getAsBoolean());
		if(GsonUtil.isJsonNotNull("EnumItemTypeName", jsonObject))
			moduleItem.setEnumItemTypeName(jsonObject.get("EnumItemTypeName").getAsString());
		
		return moduleItem;
	}
}
