/*
 * Fetches task modules from two server endpoints and reports the outcome to an Android Handler.
 * Each public method posts an empty JSON body through TaskHttpUtil.doRequest with an HttpHandler
 * callback. In doSuccess the response is decoded twice: the outer object's "Value" string holds a
 * second JSON document carrying Code, Data and Desc. When ConstantNet.checkCode accepts the code,
 * each element of the Data array becomes a TaskModule through TaskVOUtil and is sent with what=0.
 * Otherwise the Desc text is sent with what=-1. In both cases the message object is a map whose
 * "UUID" key lets the caller match the reply to its request.
 */
package com.zenvovio.tasksdk.business.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.rpsdk.handler.HttpHandler;
import com.zenvovio.tasksdk.business.vo.TaskModule;
import com.zenvovio.tasksdk.constance.TaskUrls;
import com.zenvovio.tasksdk.util.TaskHttpUtil;
import com.zenvovio.tasksdk.util.TaskVOUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

public class TaskLogic {

	/**
	 * Returns at once; the result comes later as a Handler message carrying this uuid.
	 */
	public void getTaskModules(final Context context, final String uuid, final Handler handler){
		// The empty object is still sent, because TaskHttpUtil places it under the inner "Data"
		// key.
		JsonObject jsonObjectPost = new JsonObject();
		TaskHttpUtil.doRequest(TaskUrls.head+TaskUrls.getTaskModules, jsonObjectPost, new HttpHandler(context, handler, uuid) {
			
			@Override
			public void doSuccess(int statusCode, Header[] headers,
					byte[] responseBody,String uuid) {
				String responseString = new String(responseBody);
				// The server wraps its real payload as a JSON string in "Value", so that string is
				// parsed again below.
				responseString = new Gson().fromJson(responseString,JsonObject.class).get("Value").getAsString();
				
				// If the unwrapped string is null, no message is sent, and the caller waiting on
				// this uuid hears nothing from this path.
				if(responseString!=null){
					JsonObject jsonObject = new Gson().fromJson(responseString,JsonObject.class);
					int code = jsonObject.get("Code").getAsInt();
					// obtainMessage takes a message from the pool that is already addressed to
					// this handler, so sendToTarget needs no further setup.
					Message msg = handler.obtainMessage();
					Map<String, Object> map=new HashMap<String, Object>();
					map.put("UUID", uuid);
					if(ConstantNet.checkCode(code)){//请求成功
						List<TaskModule> list = new ArrayList<TaskModule>();
						// Data entries are converted in array order, so a Data array of three
						// objects gives a three-element list in the same order.
						for (JsonElement element : jsonObject.get("Data").getAsJsonArray()) {
							TaskModule taskModule = TaskVOUtil.getTaskModuleByJsonObject(context, element.getAsJsonObject());
							list.add(taskModule);
						}
						
						map.put("DATA", list);
						// what=0 tells the handler that DATA holds a List of TaskModule; what=-1
						// below tells it that DATA holds the server's Desc string.
						msg.what=0;
						msg.obj=map;
						msg.sendToTarget();
					}else{
						map.put("DATA", jsonObject.get("Desc").getAsString());
						msg.what=-1;
						msg.obj=map;
						msg.sendToTarget();
					}
				}
			}
		});
	}
	/**
	 * Same request and parsing as getTaskModules; only the endpoint path differs.
	 */
	public void getAllTaskModules(final Context context, final String uuid, final Handler handler){
		JsonObject jsonObjectPost = new JsonObject();
		TaskHttpUtil.doRequest(TaskUrls.head+TaskUrls.getAllTaskModules, jsonObjectPost, new HttpHandler(context, handler, uuid) {
			
			@Override
			public void doSuccess(int statusCode, Header[] headers,
					byte[] responseBody,String uuid) {
				String responseString = new String(responseBody);
				responseString = new Gson().fromJson(responseString,JsonObject.class).get("Value").getAsString();
				
				if(responseString!=null){
					JsonObject jsonObject = new Gson().fromJson(responseString,JsonObject.class);
					int code = jsonObject.get("Code").getAsInt();
					Message msg = handler.obtainMessage();
					Map<String, Object> map=new HashMap<String, Object>();
					map.put("UUID", uuid);
					if(ConstantNet.checkCode(code)){//请求成功
						List<TaskModule> list = new ArrayList<TaskModule>();
						for (JsonElement element : jsonObject.get("Data").getAsJsonArray()) {
							TaskModule taskModule = TaskVOUtil.getTaskModuleByJsonObject(context, element.getAsJsonObject());
							list.add(taskModule);
						}
						
						map.put("DATA", list);
						msg.what=0;
						msg.obj=map;
						msg.sendToTarget();
					}else{
						map.put("DATA", jsonObject.get("Desc").getAsString());
						msg.what=-1;
						msg.obj=map;
						msg.sendToTarget();
					}
				}
			}
		});
		
	}
}
