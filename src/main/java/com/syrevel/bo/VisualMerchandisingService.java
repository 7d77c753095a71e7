/*
 * Wraps the visual-display endpoints of the server as one-call methods. Each method builds the URL
 * from Common.SERVER_PORT_OWNER, Common.VISUALDISPLAY_URL and an action name. It puts the request
 * parameters under Data and the current token from Control under Token. It then passes the map to
 * the shared CustomerAsyncHttpClient with the caller's handler and a tag equal to the action name.
 * The class holds no state, so the token is read again on every call and nothing is returned.
 */
package com.syrevel.bo;

import android.content.Context;
import android.os.Handler;

import com.syrevel.bo.entitys.visual.AddReply;
import com.syrevel.bo.entitys.visual.AddVisualDisplay;
import com.syrevel.bo.entitys.visual.StoreId;
import com.syrevel.net.CustomerAsyncHttpClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisualMerchandisingService {

	/**
	 * 获取附件列表
	 */
	public void queryAttachments(Context ctx, Handler mHandler) {
		// The action name is appended with no separator, so any separator must already be part of
		// VISUALDISPLAY_URL.
		String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL
				+ "GetAttachmentList";
		Map<String, Object> requestMap = new HashMap<String, Object>();
		// Data is an empty map rather than absent, so the request keeps the same two-key shape
		// even with no parameters.
		requestMap.put("Data", new HashMap<String, String>());
		requestMap.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(ctx, url, requestMap,
				false, "GetAttachmentList", mHandler);
	}

	/**
	 * 获取已关注店铺列表
	 */
	public void getFollowStore(Context ctx, Handler mHandler) {
		String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL
				+ "GetFollowStore";
		Map<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("Data", new HashMap<String, String>());
		requestMap.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(ctx, url, requestMap,
				false, "GetFollowStore", mHandler);
	}

	/**
	 * 添加关注店铺
	 */
	public void addFollowStore(Context ctx, Handler mHandler,
			List<StoreId> storeIds) {
		String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL
				+ "AddFollowStore";
		Map<String, Object> requestMap = new HashMap<String, Object>();
		// The caller's list itself becomes Data, so Data holds the StoreId list directly instead
		// of a map wrapping it.
		requestMap.put("Data", storeIds);
		requestMap.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(ctx, url, requestMap,
				false, "AddFollowStore", mHandler);
	}

	/**
	 * 删除关注店铺
	 */
	public void deleteFollowStore(Context ctx, Handler mHandler,
			List<StoreId> storeIds) {
		String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL
				+ "DelFollowStore";
		Map<String, Object> requestMap = new HashMap<String, Object>();
		// Same payload shape as addFollowStore; only the action name and tag differ.
		requestMap.put("Data", storeIds);
		requestMap.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(ctx, url, requestMap,
				false, "DelFollowStore", mHandler);
	}

	/**
	 * 添加视觉陈列信息
	 */
	public void addVisualDisplay(Context ctx, Handler mHandler,
			AddVisualDisplay visualDisplay) {
		String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL
				+ "AddVisualDisplay";
		Map<String, Object> requestMap = new HashMap<String, Object>();
		// The AddVisualDisplay object is passed as Data unchanged; this method reads none of its
		// fields.
		requestMap.put("Data", visualDisplay);
		requestMap.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(ctx, url, requestMap,
				false, "AddVisualDisplay", mHandler);
	}

	/**
	 * 获取某个店铺下的视觉陈列列表
	 */
	public void getVisualDisplayList(Context ctx, Handler mHandler,
			String storeId) {
		String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL
				+ "GetVisualDisplayList";
		Map<String, Object> requestMap = new HashMap<String, Object>();
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// Example: storeId "S1" gives Data = {StoreId: "S1"} under the GetVisualDisplayList action
		// and tag.
		dataMap.put("StoreId", storeId);
		requestMap.put("Data", dataMap);
		requestMap.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(ctx, url, requestMap,
				false, "GetVisualDisplayList", mHandler);
	}

	/**
	 * 获取某个店铺下的视觉陈列列表,分页
	 */
	public void getVisualDisplayListByPage(Context ctx, Handler mHandler,
			String storeId, String lastDataId, boolean isNew) {
		String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL
				+ "GetVisualDisplayListByPage";
		Map<String, Object> requestMap = new HashMap<String, Object>();
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("StoreId", storeId);
		// LastDataId and IsNew are forwarded as given; this method keeps no paging state, so the
		// caller must track the last id it received.
		dataMap.put("LastDataId", lastDataId);
		dataMap.put("IsNew", isNew);
		requestMap.put("Data", dataMap);
		requestMap.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(ctx, url, requestMap,
				false, "GetVisualDisplayListByPage", mHandler);
	}
	
	/**
	 * 获取视觉陈列回复信息
	 */
	public void getReplyList(Context ctx, Handler mHandler,
			String visualDisplayId) {
		String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL
				+ "GetReplyList";
		Map<String, Object> requestMap = new HashMap<String, Object>();
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// The display id goes in under the key VisualDisplayId, the same key
		// UpdateVisualDisplayStatus uses.
		dataMap.put("VisualDisplayId", visualDisplayId);
		requestMap.put("Data", dataMap);
		requestMap.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(ctx, url, requestMap,
				false, "GetReplyList", mHandler);
	}
	
	/**
	 * 添加视觉陈列回复
	 */
	public void addReply(Context ctx, Handler mHandler,
			AddReply reply) {
		String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL
				+ "AddReply";
		Map<String, Object> requestMap = new HashMap<String, Object>();
		// The AddReply object is sent as Data unchanged.
		requestMap.put("Data", reply);
		requestMap.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(ctx, url, requestMap,
				false, "AddReply", mHandler);
	}
	
	/**
	 * 更新视觉陈列状态
	 */
	public void updateVisualDisplayStatus(Context ctx, Handler mHandler,
			String visualDisplayId, int status) {
		String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL
				+ "UpdateVisualDisplayStatus";
		Map<String, Object> requestMap = new HashMap<String, Object>();
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("VisualDisplayId", visualDisplayId);
		// The int status is boxed into the map as is; no range check happens here.
		dataMap.put("Status", status);
		requestMap.put("Data", dataMap);
		requestMap.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(ctx, url, requestMap,
				false, "UpdateVisualDisplayStatus", mHandler);
	}
	
	/**
	 * 删除视觉陈列回复
	 */
	public void delReply(Context ctx, Handler mHandler,
			String visualDisplayDetailId) {
		String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL
				+ "DelReply";
		Map<String, Object> requestMap = new HashMap<String, Object>();
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// Deletion is keyed by VisualDisplayDetailId, a different key from the VisualDisplayId
		// used when listing replies.
		dataMap.put("VisualDisplayDetailId", visualDisplayDetailId);
		requestMap.put("Data", dataMap);
		requestMap.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(ctx, url, requestMap,
				false, "DelReply", mHandler);
	}
}
