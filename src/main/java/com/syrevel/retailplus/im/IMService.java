/*
 * Sends the server's IM group requests. Each method builds a request map with a Data map of its
 * arguments plus the current login token. It posts the map through CustomerAsyncHttpClient to a
 * URL made of the server base, the IM path and the operation name. Nothing is returned: the
 * caller's Handler is passed to submit together with the operation name, and the methods share no
 * state.
 */
package com.syrevel.retailplus.im;

import android.content.Context;
import android.os.Handler;

import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.net.CustomerAsyncHttpClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMService {
	
	/**
	 * 创建群组
	 * @param mContext
	 * @param mHandler  获取服务器消息的句柄
	 */
	public void createGroup(Context mContext,Handler mHandler,String groupName) {
		// For example, the base plus IM_URL plus "CreateGroup"; the same name goes to submit as
		// its tag.
		String url = Common.SERVER_PORT_OWNER+ Common.IM_URL+"CreateGroup";
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> mData = new HashMap<String, Object>();
		mData.put("GroupName", groupName);
		map.put("Data", mData);
		// The token is read from Control on each call, not stored here.
		map.put("Token", Control.getControl().getToken());		
		CustomerAsyncHttpClient.getInstance().submit(mContext, url, map, false, "CreateGroup", mHandler);
	}
	
	/**
	 * 添加群成员
	 * @param mContext
	 * @param mHandler
	 * @param grouo_id 群id
	 * @param list 群成员
	 */
	public void addGroupMember(Context mContext,Handler mHandler,String grouo_id,List<String> list) {
		String url = Common.SERVER_PORT_OWNER+ Common.IM_URL+"AddGroupMember";
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> mData = new HashMap<String, Object>();
		// This request names the group GroupId, while getGroupMember and delGroupMember send
		// group_id.
		mData.put("GroupId", grouo_id);
		// The list is put in as given, so an empty list is sent as an empty UserList.
		mData.put("UserList", list);
		map.put("Data", mData);
		map.put("Token", Control.getControl().getToken());		
		CustomerAsyncHttpClient.getInstance().submit(mContext, url, map, false, "AddGroupMember", mHandler);
	}
	
	public void getGroupMember(Context mContext,Handler mHandler,String grouo_id) {
		String url = Common.SERVER_PORT_OWNER+ Common.IM_URL+"GetGroupMember";
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> mData = new HashMap<String, Object>();
		mData.put("group_id", grouo_id);
		map.put("Data", mData);
		map.put("Token", Control.getControl().getToken());		
		CustomerAsyncHttpClient.getInstance().submit(mContext, url, map, false, "GetGroupMember", mHandler);
	}
	
	/**
	 * 删除群成员
	 * @param mContext
	 * @param mHandler
	 * @param grouo_id 群id
	 * @param list 群成员
	 */
	public void delGroupMember(Context mContext,Handler mHandler,String grouo_id,List<String> list) {
		String url = Common.SERVER_PORT_OWNER+ Common.IM_URL+"DelGroupMember";
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> mData = new HashMap<String, Object>();
		mData.put("group_id", grouo_id);
		mData.put("UserList", list);
		map.put("Data", mData);
		map.put("Token", Control.getControl().getToken());		
		CustomerAsyncHttpClient.getInstance().submit(mContext, url, map, false, "DelGroupMember", mHandler);
	}
	
	/**
	 * Sends the group name and its members in one request, instead of createGroup followed by
	 * addGroupMember.
	 */
	public void createGroupList(Context mContext,Handler mHandler,String group_name,List<String> list) {
		String url = Common.SERVER_PORT_OWNER+ Common.IM_URL+"CreateGroupList";
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> mData = new HashMap<String, Object>();
		mData.put("GroupName", group_name);
		mData.put("UserList", list);
		map.put("Data", mData);
		map.put("Token", Control.getControl().getToken());		
		CustomerAsyncHttpClient.getInstance().submit(mContext, url, map, false, "CreateGroupList", mHandler);
	}
}
