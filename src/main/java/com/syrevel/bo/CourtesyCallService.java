/*
 * Sends courtesy-call and VoIP call requests to the owner server. Each method builds one request
 * and hands it to the shared CustomerAsyncHttpClient, and the reply goes to the Handler the caller
 * passes in. Every method follows the same pattern: the URL is Common.SERVER_PORT_OWNER plus a
 * path plus the action name, and the body is a map holding the parameters under data and the
 * session token under Token. The class keeps no state, so the base URL and the token are read
 * afresh on each call, from the static field and the Control singleton.
 */
package com.syrevel.bo;

import android.content.Context;
import android.os.Handler;

import com.syrevel.net.CustomerAsyncHttpClient;

import java.util.HashMap;
import java.util.Map;

public class CourtesyCallService {

	/**
	 * data is mapped to null here, while getCCPSubAccount maps it to an empty map.
	 */
	public void getCourtesyCallTypeSuccess(Context context, Handler queryHandler) {
		String action = "GetCourtesyCallType";
		String url = Common.SERVER_PORT_OWNER + Common.COURTESYCALL_URL + action;
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("data", null);
		dataMap.put("Token", Control.getControl().getToken());
		// The action name goes into the URL and is also passed to submit; every method in this
		// class passes the same false flag.
		CustomerAsyncHttpClient.getInstance().submit(context, url, dataMap, false, action, queryHandler);
	}

	/**
	 * For example, userId "u1" and isCompleted true give data = {UserId: "u1", IsCompleted: true}
	 * plus Token, submitted to the base URL + COURTESYCALL_URL + "GetCourtesyCallInfo".
	 */
	public void getCourtesyCallInfoList(Context context, Handler queryHandler, String userId, boolean isCompleted) {
		String action = "GetCourtesyCallInfo";
		String url = Common.SERVER_PORT_OWNER + Common.COURTESYCALL_URL + action;
		Map<String, Object> dataMap = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("UserId", userId);
		data.put("IsCompleted", isCompleted);
		dataMap.put("data", data);
		dataMap.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, dataMap, false, action, queryHandler);
	}

	/**
	 * The date string goes under Date exactly as the caller gives it, with no parsing or
	 * formatting.
	 */
	public void getCourtesyCallByStoreId(Context context, Handler queryHandler, String storeId, String Date) {
		String action = "GetCcInfoByStoreId";
		String url = Common.SERVER_PORT_OWNER + Common.COURTESYCALL_URL + action;
		Map<String, Object> dataMap = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("StoreId", storeId);
		data.put("Date", Date);
		dataMap.put("data", data);
		dataMap.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, dataMap, false, action, queryHandler);
	}

	/**
	 * The three booleans arrive in the order IsSatisfied, IsCompleted, IsReminder, which is not
	 * the order they are put into data, so callers must follow the signature. The three dates are
	 * forwarded as strings unchanged.
	 */
	public void addCourtesyCallInfo(Context context, Handler postHandler, String customerId,
			String courtesyCallTypeId, String cCComments, String telephoneNo,boolean IsSatisfied, boolean IsCompleted, boolean IsReminder,
									String ccDate, String planDate, String reminderDate) {
		String action = "AddCourtesyCallInfo";
		String url = Common.SERVER_PORT_OWNER + Common.COURTESYCALL_URL + action;
		Map<String, Object> dataMap = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("CustomerId", customerId);
		data.put("CourtesyCallTypeId", courtesyCallTypeId);
		data.put("CCComments", cCComments);
		data.put("TelephoneNo", telephoneNo);
		data.put("CCDate", ccDate);
		data.put("PlanDate", planDate);
		data.put("ReminderDate", reminderDate);
		data.put("IsCompleted", IsCompleted);
		data.put("IsSatisfied", IsSatisfied);
		data.put("IsReminder", IsReminder);
		dataMap.put("data", data);
		dataMap.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, dataMap, false, action, postHandler);
	}

	/**
	 * Takes the same fields as addCourtesyCallInfo plus the id of the record to change, sent as
	 * CourtesyCallInfoId.
	 */
	public void editCourtesyCallInfo(Context context, Handler putHandler, String courtesyCallInfoId, String customerId,
			String courtesyCallTypeId, String cCComments, String telephoneNo,boolean IsSatisfied, boolean IsCompleted, boolean IsReminder,
									 String ccDate, String planDate, String reminderDate) {
		String action = "EditCourtesyCallInfo";
		String url = Common.SERVER_PORT_OWNER + Common.COURTESYCALL_URL + action;
		Map<String, Object> dataMap = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("CourtesyCallInfoId", courtesyCallInfoId);
		data.put("CustomerId", customerId);
		data.put("CourtesyCallTypeId", courtesyCallTypeId);
		data.put("CCComments", cCComments);
		data.put("TelephoneNo", telephoneNo);
		data.put("CCDate", ccDate);
		data.put("PlanDate", planDate);
		data.put("ReminderDate", reminderDate);
		data.put("IsCompleted", IsCompleted);
		data.put("IsSatisfied", IsSatisfied);
		data.put("IsReminder", IsReminder);

		dataMap.put("data", data);
		dataMap.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, dataMap, false, action, putHandler);
	}

	/**
	 * Only the record id is sent inside data.
	 */
	public void deleteCourtesyCallInfo(Context context, Handler deleteHandler, String courtesyCallInfoId) {
		String action = "DeleteCourtesyCallInfo";
		String url = Common.SERVER_PORT_OWNER + Common.COURTESYCALL_URL + action;
		Map<String, Object> dataMap = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("CourtesyCallInfoId", courtesyCallInfoId);
		dataMap.put("data", data);
		dataMap.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, dataMap, false, action, deleteHandler);
	}

	/**
	 * Uses the Voip/ path instead of COURTESYCALL_URL, and data is an empty map.
	 */
	public void getCCPSubAccount(Context context, Handler postHandler) {
		String action = "GetCCPSubAccount";
		String url = Common.SERVER_PORT_OWNER+"Voip/" + action;
		Map<String, Object> dataMap = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		dataMap.put("data", data);
		dataMap.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, dataMap, false, action, postHandler);
	}
	/**
	 * Each argument goes under its own key, with the three ints sent as numbers. Keys, including
	 * Duratiion, are sent exactly as written, so renaming one changes the body the server
	 * receives.
	 */
	public void completeVoipCall(Context context, Handler postHandler,String voipToken,String cCallId,String cCallTypeID,String customerID,String phoneNo,String remark,int duratiion,int callType,int isSuccess) {
		String action = "CompleteVoipCall";
		String url = Common.SERVER_PORT_OWNER+"Voip/" + action;
		Map<String, Object> dataMap = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("VoipToken", voipToken);
		data.put("CCallId", cCallId);
		data.put("CCallTypeID", cCallTypeID);
		data.put("CustomerID", customerID);
		data.put("PhoneNo", phoneNo);
		data.put("Remark", remark);
		data.put("Duratiion", duratiion);
		data.put("CallType", callType);
		data.put("IsSuccess", isSuccess);
		dataMap.put("data", data);
		dataMap.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, dataMap, false, action, postHandler);
	}
}
