/*
 * Entry point for task queries. Each call creates a fresh request id, starts the matching
 * TaskLogic request asynchronously and returns the id at once, so callers can match later Handler
 * messages by their "UUID" map key.
 */
package com.zenvovio.tasksdk.business.service;

import android.content.Context;
import android.os.Handler;

import com.zenvovio.retailplus.net.GuidCreatorUtil;
import com.zenvovio.tasksdk.business.logic.TaskLogic;

public class TaskService {

	public String getUUID(){
		// Each call builds a new GuidCreatorUtil and uses its string form as the request id.
		return new GuidCreatorUtil().toString();
	}
	
	/** 
	 * 任务查询任务列表
	 * @param context 
	 * @param handler
	 * @return 请求的UUID
	 * */
	public String getTaskModules(Context context,Handler handler){
		String uuid = getUUID();
		TaskLogic logic = new TaskLogic();
		logic.getTaskModules(context, uuid, handler);
		return uuid;
	}
	
	/** 
	 * 任务查询任务项
	 * 
	 * @param context 
	 * @param handler
	 * @return 请求的UUID
	 * */
	public String getAllTaskModules(Context context,Handler handler){
		String uuid = getUUID();
		TaskLogic logic = new TaskLogic();
		logic.getAllTaskModules(context, uuid, handler);
		return uuid;
	}
}
