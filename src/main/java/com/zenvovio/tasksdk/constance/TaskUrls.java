package com.zenvovio.tasksdk.constance;

public class TaskUrls {

	/**
	 * Evaluated once when the class loads; the relative paths below are appended to it to form
	 * each request address.
	 */
	public static String head = com.syrevel.bo.Common.serverAddress("http://api.example/RetailPlusAPI/");
	//任务查询任务列表
	public static final String getTaskModules="Task/GetTaskModules";
	//任务查询任务项
	public static final String getAllTaskModules="Task/GetTaskModulesAll";
}
