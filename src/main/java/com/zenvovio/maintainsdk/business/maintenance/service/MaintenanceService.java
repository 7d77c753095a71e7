/*
 * Forwards maintenance requests from callers to MaintenanceLogic, and also regroups lists of issue
 * maps. Each delegating method creates a new MaintenanceLogic, so this class keeps no state
 * between calls. A method that returns a String makes an id with getUUID, passes that same id and
 * the Handler to the logic call, and returns it, so the caller holds the id that the logic layer
 * was given. A method that returns a list, boolean or object returns the logic layer's result
 * directly. sortStoreVendorIssuenew and sortStoreVendorIssue rework lists of maps keyed
 * "storeIssueDetail" and "issueList". The first merges them by request id; the second merges them
 * by store and then splits each store into one entry per vendor.
 */
package com.zenvovio.maintainsdk.business.maintenance.service;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenvovio.maintainsdk.business.maintenance.logic.MaintenanceLogic;
import com.zenvovio.maintainsdk.business.maintenance.logic.SearchFilter;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNCategory;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssue;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssuePriority;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNProp;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropReason;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairProblemCategory;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNStoreIssue;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNUser;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNVendor;
import com.zenvovio.maintainsdk.constance.MTNInts;
import com.zenvovio.retailplus.net.GuidCreatorUtil;
import com.zenvovio.retailplus.net.bean.MntAcceptSaveModel;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.utils.GsonUtil;
import com.zenvovio.rpsdk.widgetvo.Media;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * MaintenanceService类，读取维修相关数据业务逻辑
 * <p>
 */
public class MaintenanceService {

	/**
	 * 返回UUID
	 * 
	 * @return
	 */
	public String getUUID() {
		// The id is the string form of a newly built GuidCreatorUtil. Each request-id method below
		// calls getUUID once per invocation, so every call builds its own generator object.
		GuidCreatorUtil guid = new GuidCreatorUtil();
		return guid.toString();
	}

	public String getStateList(Context context, String countryId, String state,
			SearchFilter filter, Handler handler) {
		// The id generated here goes into the logic call and is also returned to the caller. The
		// filter, country id and state are passed through unchanged.
		String id = getUUID();
		MaintenanceLogic logic = new MaintenanceLogic();
		logic.getStateList(context, countryId, state, filter, id, handler);
		return id;
	}

	/**
	 * 获取分类列表
	 * 
	 * @param context
	 * @param categoryId
	 * @param handler
	 * @param level
	 * @return
	 */
	public List<MTNCategory> getMTNCategoryList(Context context,
			int categoryId, Handler handler, int level) {
		MaintenanceLogic logic = new MaintenanceLogic();
		// The category list is the return value of the logic call, not a handler message, even
		// though a handler is passed along with categoryId and level.
		return logic.getMTNCategories(context, categoryId, handler, level);
	}

	/**
	 * 返回维修分类
	 * 
	 * @param context
	 * @param repairCategoryId
	 *            分类Id
	 * @param level
	 * @param handler
	 * @return
	 */
	public MTNCategory getMTNCategoryById(Context context,
			String repairCategoryId, int level, Handler handler) {
		MaintenanceLogic logic = new MaintenanceLogic();
		return logic.getMTNCategoryById(context, repairCategoryId, level,
				handler);
	}

	/**
	 * 根据分类categoryId 获取 与问题的分类 信息
	 * 
	 * @param context
	 * @param categoryId
	 * @return
	 */
	public MTNRepairProblemCategory getRepairProblemCategoryById(
			Context context, String categoryId) {
		MaintenanceLogic logic = new MaintenanceLogic();
		return logic.getRepairProblemCategoryById(context, categoryId);
	}

	/**
	 * 获取供货商
	 * 
	 * @param context
	 * @return
	 */
	public List<MTNVendor> getMTNVendorList(Context context) {
		MaintenanceLogic logic = new MaintenanceLogic();
		// Restricts the vendor query to MTNInts.RELATION_TYPE__ISSUE. getMTNVendorListAll is
		// identical except that it passes null in this argument.
		return logic.getMTNVendorList(context,
				MTNInts.RELATION_TYPE__ISSUE);
	}

	/**
	 * 获取全部供货商
	 * 
	 * @param context
	 * @return
	 */
	public List<MTNVendor> getMTNVendorListAll(Context context) {
		MaintenanceLogic logic = new MaintenanceLogic();
		return logic.getMTNVendorList(context, null);
	}

	/**
	 * 获取有效保修单列表
	 * 
	 * @param context
	 * @param storeId
	 * @param status
	 * @param minDate
	 * @param maxDate
	 * @param handler
	 * @return
	 */
	public String getIssueList(Context context, String storeId, String status,
			String minDate, String maxDate, Handler handler) {
		String id = getUUID();
		MaintenanceLogic logic = new MaintenanceLogic();
		// The logic method takes the handler before the request id, which is the reverse of most
		// calls in this class. Keep that argument order when editing this call.
		logic.getIssueList(context, storeId, status, minDate, maxDate, handler,
				id);
		return id;
	}

	/**
	 * 获取有效保修单列表
	 *
	 * @param context
	 * @param storeId
	 * @param status
	 * @param minDate
	 * @param maxDate
	 * @param filter
	 * @param handler
	 * @return
	 */
	public String getIssueList(Context context, String storeId, String status,
							   String minDate, String maxDate, SearchFilter filter,
							   Handler handler) {
		String id = getUUID();
		MaintenanceLogic logic = new MaintenanceLogic();
		// Same call as the overload above, with the search filter added after the id. Everything
		// else is forwarded in the same order.
		logic.getIssueList(context, storeId, status, minDate, maxDate, handler,
				id,filter);
		return id;
	}

	/**
	 * 获取保修单提醒列表
	 * 
	 * @param context
	 * @param handler
	 * @return
	 */
	public String getRemindIssueList(Context context, Handler handler) {
		String id = getUUID();
		MaintenanceLogic paLogic = new MaintenanceLogic();
		// Takes no filter arguments; only the context, the new id and the handler reach the logic
		// layer.
		paLogic.getRemindIssueList(context, id, handler);
		return id;
	}

	/**
	 * @param context
	 * @param storeId
	 * @param propReasonID
	 * @param handler
	 * @return
	 */
	public String getPropRepeatPropList(Context context, String storeId,
			String propReasonID, Handler handler) {
		String id = getUUID();
		MaintenanceLogic logic = new MaintenanceLogic();
		// storeId and propReasonID are forwarded ahead of the new id, which is returned so the
		// caller can keep it.
		logic.getPropRepeatPropList(context, storeId, propReasonID, id, handler);
		return id;
	}

	/**
	 * 检查产品是否重复
	 * 
	 * @param context
	 * @param storeId
	 * @param propName
	 * @return
	 */
	public boolean isDuplicateProp(Context context, String storeId,
			String propName) {
		MaintenanceLogic logic = new MaintenanceLogic();
		// The duplicate check is answered directly by the logic layer for this store and product
		// name. No request id or handler is involved.
		return logic.isDuplicateProp(context, storeId, propName);
	}

	/**
	 * 仅生成并返回请求ID
	 * 
	 * @param context
	 * @param storeUsers
	 * @param ccUsers
	 * @param handler
	 * @return
	 */
	public String addIssueUsers(Context context, List<MTNUser> storeUsers,
			List<MTNUser> ccUsers, Handler handler) {
		String id = getUUID();

		return id;
	}

	public boolean saveIssue(Context context, MTNIssueDetail issueDetail,
			int notifyStore, Handler handler) {
		MaintenanceLogic logic = new MaintenanceLogic();
		// notifyStore is forwarded as a plain int, and the boolean result comes straight from the
		// logic layer.
		return logic.saveIssue(context, issueDetail, notifyStore, handler);
	}

	/**
	 * 删除本地数据
	 * 
	 * @param context
	 * @param requestId
	 * @param handler
	 * @return
	 */
	public boolean deleteStoreIssue(Context context, String requestId,
			Handler handler) {
		MaintenanceLogic logic = new MaintenanceLogic();
		// requestId selects the locally stored entry to remove. Both deleteIssue overloads at the
		// end of the class also end up here.
		return logic.deleteStoreIssue(context, requestId, handler);
	}

	/**
	 * 获取本地数据列表
	 * 
	 * @param context
	 * @return
	 */
	public List<MTNStoreIssue> getMTNStoreIssues(Context context) {
		MaintenanceLogic logic = new MaintenanceLogic();
		// Returns whatever list the logic layer reads from local storage; no id or handler is
		// involved.
		return logic.getMTNStoreIssue(context);
	}

	/**
	 * 检查是否已经通过发布检查
	 * 
	 * @param context
	 * @param requestId
	 * @param handler
	 * @return
	 */
	public String checkCommitRequest(Context context, String requestId,
			Handler handler) {
		String id = getUUID();
		MaintenanceLogic logic = new MaintenanceLogic();
		// Two ids pass through here. requestId names the stored request being checked, and id is
		// the new tracking id returned to the caller. Swapping them would check the wrong request.
		logic.checkCommitRequest(context, requestId, id, handler);
		return id;
	}

	/**
	 * 发布故障单
	 * 
	 * @param context
	 * @param requestId
	 * @param handler
	 * @return
	 */
	public String commitRequest(Context context, String requestId,
			Handler handler) {
		String id = getUUID();
		MaintenanceLogic logic = new MaintenanceLogic();
		// Uses the same pairing as checkCommitRequest: the stored requestId first, then the
		// freshly generated id that is handed back.
		logic.commitRequest(context, requestId, id, handler);
		return id;

	}

	/**
	 * 获取更多的productReasons
	 * 
	 * @param context
	 * @param categoryId
	 * @param keyword
	 * @param handler
	 * @return
	 */
	public List<MTNPropReason> getPropReason(Context context, String categoryId,
			String keyword, Handler handler) {
		MaintenanceLogic logic = new MaintenanceLogic();
		// The categoryId and keyword narrow the reason lookup. The list is returned directly, not
		// delivered only through the handler.
		return logic.getPropReason(context, categoryId, keyword, handler);
	}

	/**
	 * 获取更多产品
	 * 
	 * @param context
	 * @param mntCategory
	 * @param keyword
	 * @param handler
	 * @param isForShow
	 * @return
	 */
	public List<MTNProp> getMTNProp(Context context, MTNCategory mntCategory,
			String keyword, Handler handler, boolean isForShow) {
		MaintenanceLogic logic = new MaintenanceLogic();
		// Takes a whole MTNCategory object rather than an id, and forwards isForShow untouched to
		// the SQL-based logic method.
		return logic.getMTNPropBySql(context, mntCategory, keyword, handler,
				isForShow);
	}

	/**
	 * 维修分类不能重复
	 * 
	 * @param context
	 * @param id
	 *            storeId
	 * @param name
	 *            categoryName
	 * @return
	 */
	public boolean isDuplicateCategory(Context context, String id, String name) {
		MaintenanceLogic logic = new MaintenanceLogic();
		// Delegates to the repair-category duplicate check, forwarding the store id and name in
		// that order.
		return logic.isDuplicateRepairCategory(context, id, name);
	}

	/**
	 * 重复的维修分类，Dialog显示
	 * 
	 * @param context
	 * @param id
	 *            storeID
	 * @param name
	 *            categoryName
	 * @param handler
	 * @return
	 */
	public String getCategoryrepeatList(Context context, String id,
			String name, Handler handler) {
		String maxId = getUUID();
		MaintenanceLogic logic = new MaintenanceLogic();
		// The generated id is passed after the store id and category name, and the same value is
		// returned.
		logic.getCategoryrepeatList(context, id, name, maxId, handler);
		return maxId;
	}

	/**
	 * 重复的产品，Dialog显示
	 * 
	 * @param context
	 * @param id
	 *            storeID
	 * @param name
	 *            propName
	 * @param propReasonID
	 * @param handler
	 * @return
	 */
	public String getRepairRevertIssueList(Context context, String id,
			String name, String propReasonID, Handler handler) {
		String maxId = getUUID();
		MaintenanceLogic logic = new MaintenanceLogic();
		// The product reason id is forwarded between the name and the new id. The order of the
		// arguments must match the logic method.
		logic.getRepairRevertIssueList(context, id, name, propReasonID, maxId,
				handler);
		return maxId;
	}

	/**
	 * 维修单详情
	 * 
	 * @param context
	 * @param storeId
	 * @param orderId
	 * @param handler
	 * @return
	 */
	public String getRepairIssueDetail(Context context, String storeId,
			String orderId, Handler handler) {
		String maxId = getUUID();
		MaintenanceLogic logic = new MaintenanceLogic();
		// storeId and orderId identify the issue whose detail is requested; the returned id is the
		// one the logic layer received.
		logic.getRepairIssueDetail(context, storeId, orderId, maxId, handler);
		return maxId;
	}

	/**
	 * 发布了密码
	 * 
	 * @param context
	 * @param password
	 * @param isPublish
	 * @param uuidList
	 * @param handler
	 * @return
	 */
	public String sendJobDetail(Context context, String password,
			boolean isPublish, List<String> uuidList, Handler handler) {
		String maxId = getUUID();
		MaintenanceLogic logic = new MaintenanceLogic();
		// This overload forwards a boolean publish flag together with the password and the list of
		// uuids.
		logic.sendJobDetail(context, password, isPublish, uuidList, maxId,
				handler);
		return maxId;
	}

	/**
	 * 发布了密码
	 * 
	 * @param context
	 * @param password
	 * @param categoryName
	 * @param quantity
	 * @param propPrice
	 * @param uuidList
	 * @param handler
	 * @return
	 */
	public String sendJobDetail(Context context, String password,
			String categoryName, String quantity, String propPrice,
			List<String> uuidList, Handler handler) {
		String maxId = getUUID();
		MaintenanceLogic logic = new MaintenanceLogic();
		// This overload sends category name, quantity and price as strings exactly as given;
		// nothing is parsed or checked here.
		logic.sendJobDetail(context, password, categoryName, quantity,
				propPrice, uuidList, maxId, handler);
		return maxId;
	}

	/**
	 * 维修单（未核实）
	 * 
	 * @param context
	 * @param storeId
	 * @param orderid
	 * @param handler
	 * @return
	 */
	public String getPendVerifyIssueList(Context context, String storeId,
			String orderid, Handler handler) {
		String maxId = getUUID();
		MaintenanceLogic logic = new MaintenanceLogic();
		// Forwards the store and order ids for the unverified issue lookup, then returns the new
		// id.
		logic.getPendVerifyIssueList(context, storeId, orderid, maxId, handler);
		return maxId;
	}

	/**
	 * 维修产品（未核实）
	 * 
	 * @param context
	 * @param storeId
	 * @param categoryId
	 * @param handler
	 * @return
	 */
	public String getPendVierfyPropList(Context context, String storeId,
			String categoryId, Handler handler) {
		String maxId = getUUID();
		MaintenanceLogic logic = new MaintenanceLogic();
		// The category id is forwarded in place of an order id; otherwise the call follows the
		// same pattern as getPendVerifyIssueList.
		logic.getPendVierfyPropList(context, storeId, categoryId, maxId,
				handler);
		return maxId;
	}

	/**
	 * 获取FSE公司
	 * 
	 * @param context
	 * @param storeId
	 * @param handler
	 * @return
	 */
	public String getPropVendorList(Context context, String storeId,
			Handler handler) {
		String maxId = getUUID();
		MaintenanceLogic logic = new MaintenanceLogic();
		// Only the store id scopes this vendor lookup.
		logic.getPropVendorList(context, storeId, maxId, handler);
		return maxId;
	}

	/**
	 * 添加辅助用户
	 * 
	 * @param context
	 * @param requesId
	 * @param type
	 * @param userList
	 * @param users
	 * @param handler
	 * @return
	 */
	public String addIssuePerson(Context context, String requesId, int type,
			List<MTNUser> userList, List<MTNUser> users,
			Handler handler) {
		String maxId = getUUID();
		MaintenanceLogic logic = new MaintenanceLogic();
		// The int type and both user lists reach the logic layer in the order received. The new id
		// comes after them and the handler comes last.
		logic.addIssuePerson(context, requesId, type, userList, users, maxId,
				handler);
		return maxId;
	}

	/**
	 * 删除辅助用户
	 * 
	 * @param context
	 * @param requesId
	 * @param notifyType
	 * @param sourceUserList
	 * @param sourceccList
	 * @param handler
	 * @return
	 */
	public String deleteIssuePerson(Context context, String requesId,
			int notifyType, List<MTNUser> sourceUserList,
			List<MTNUser> sourceccList, Handler handler) {
		String maxId = getUUID();
		MaintenanceLogic logic = new MaintenanceLogic();
		// notifyType plays the same role here that type plays in addIssuePerson. The source lists
		// are forwarded as given, without being copied.
		logic.deleteIssuePerson(context, requesId, notifyType, sourceUserList,
				sourceccList, maxId, handler);
		return maxId;
	}

	/**
	 * 保修单没有核实提交
	 * 
	 * @param context
	 * @param issueId
	 * @param note
	 * @param status
	 * @param mediaList
	 * @param users
	 * @param ccGroups
	 * @param reasonReferenceId
	 * @param handler
	 * @return
	 */
	public String commitIssueComment(Context context, String issueId,
			String note, int status, List<Media> mediaList, List<MTNUser> users,
			List<MTNUser> ccGroups, String reasonReferenceId, Handler handler) {
		String maxId = getUUID();
		MaintenanceLogic logic = new MaintenanceLogic();
		// All eight issue values are forwarded in order, followed by the new id and the handler.
		// Adding a parameter means updating the logic signature in the same position.
		logic.commitIssueComment(context, issueId, note, status, mediaList,
				users, ccGroups, reasonReferenceId, maxId, handler);
		return maxId;
	}

	/**
	 * 提交维修单
	 * 
	 * @param context
	 * @param hasOrder
	 * @param issueList
	 * @param status
	 * @param handler
	 * @return
	 */
	public String postOrderAndIssue(Context context, boolean hasOrder,
			List<MTNIssueDetail> issueList, int status, Handler handler) {
		String maxId = getUUID();
		MaintenanceLogic logic = new MaintenanceLogic();
		// status is forwarded as given, along with hasOrder and the issue list.
		logic.postOrderAndIssue(context, hasOrder, issueList, status, maxId,
				handler);
		return maxId;
	}
	public String postOrderAndIssueCheck(Context context,boolean hasOrder,
										 List<MTNIssueDetail> issueList,int check,Handler handler){
		String maxId = getUUID();
		MaintenanceLogic logic = new MaintenanceLogic();
		// Differs from postOrderAndIssue only in passing the check value where status would go,
		// and in calling the Check variant of the logic method.
		logic.postOrderAndIssueCheck(context, hasOrder, issueList, check, maxId,
				handler);
		return maxId;
	}

	/**
	 * 过滤未提交保修单
	 * 
	 * @param context
	 * @param list
	 * @return
	 */
	public List<HashMap<String, Object>> sortStoreVendorIssuenew(
			Context context, List<HashMap<String, Object>> list) {

		// The result is a new list, but the maps in it are the caller's own map objects, kept in
		// the order in which their request id first appears.
		List<HashMap<String, Object>> retList = new ArrayList<HashMap<String, Object>>();

		List<HashMap<String, Object>> tempList = new ArrayList<HashMap<String, Object>>();
		// Each map must hold an MTNIssueDetail with a non-null request id under "storeIssueDetail"
		// and a List under "issueList". Otherwise a ClassCastException or NullPointerException
		// ends the merge.
		for (HashMap<String, Object> map : list) {
			MTNIssueDetail detail = (MTNIssueDetail) map.get("storeIssueDetail");
			boolean isexit = false;
			// Every input map is compared with every group kept so far, so the work grows with the
			// square of the list size.
			for (HashMap<String, Object> temp : tempList) {
				MTNIssueDetail tempDetail = (MTNIssueDetail) temp.get("storeIssueDetail");
				// Request ids match ignoring case. For example, maps A with id "r1", B with "R1"
				// and C with "r2" give [A holding A's and B's issues, C].
				if (detail.getRequestID().equalsIgnoreCase(
						tempDetail.getRequestID())) {
					List<MTNIssueDetail> sameStoreIssues = (List<MTNIssueDetail>) temp
							.get("issueList");
					List<MTNIssueDetail> tmpIssues = (List<MTNIssueDetail>) map
							.get("issueList");
					// Appends into the list held by the earlier map, so that input map is changed
					// in place. The later map is left out of the result.
					sameStoreIssues.addAll(tmpIssues);
					isexit = true;
					break;
				}
			}
			if (!isexit) {
				// The first map seen for a request id becomes the group, and later matches are
				// merged into it.
				tempList.add(map);
			}
		}

		retList.addAll(tempList);
		return retList;
	}

	/**
	 * 测试
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		String json = "[{\"storeIssueDetail\":{\"addDate\":\"2016-01-11 10:06:58\",\"issueDetailCode\":\"MR20160111001\",\"requestID\":\"c086dba7-e566-47cf-b0e0-6af88633c5b0\",\"user\":{\"id\":\"368a9947-b71d-4447-85fa-456e3fda07da\",\"name\":\"测试用户\",\"selected\":false,\"rank\":0},\"store\":{\"storeID\":\"3768ed6b-d19e-480d-b6c8-cb405718e55a\",\"storeName\":\"示例门店\"},\"status\":0,\"priority\":0,\"isRepeat\":false,\"verified\":false},\"issueList\":[{\"problemString\":\"磨损\",\"problems\":[{\"name\":\"磨损\",\"isSelected\":false}],\"refID\":\"\",\"addDate\":\"2016-01-11 10:06\",\"category\":{\"fullName\":\"维修分类1/维修分类1.1/磨损\",\"id\":\"7c34a07f-371c-489d-bc87-e93aba2a2c11\",\"level\":0,\"isSelected\":false,\"categoryType\":0},\"contactInfo\":{\"ContactName\":\"\",\"ContactPhone\":\"\",\"StoreAddress\":\"\",\"StorePostCode\":\"\"},\"content\":\"玉壶个\",\"id\":\"124BC2D4-A94B-4A5A-B20A-D29D70843D3D\",\"vendor\":{\"id\":\"189dfb02-b468-11e5-9e87-b8ca3aba77b9\",\"vendorName\":\"示例企业甲\",\"isSelected\":false},\"issueDetailCode\":\"MI20160111001\",\"medias\":[{\"fileId\":\"5DD34B7F-01D8-4528-8E5C-636A47C5D866\",\"UploadMediaType\":0}],\"requestDate\":\"2016-01-18T00:00:00\",\"user\":{\"thumb\":\"\",\"selected\":false,\"rank\":1},\"store\":{},\"status\":1,\"priority\":0,\"isRepeat\":true,\"verified\":true}]},{\"storeIssueDetail\":{\"addDate\":\"2016-01-08 16:52:34\",\"issueDetailCode\":\"MR20160108015\",\"requestID\":\"c090a823-6b97-4da9-a81a-e2517d6e2409\",\"user\":{\"id\":\"368a9947-b71d-4447-85fa-456e3fda07da\",\"name\":\"测试用户\",\"selected\":false,\"rank\":0},\"store\":{\"storeID\":\"3768ed6b-d19e-480d-b6c8-cb405718e55a\",\"storeName\":\"示例门店\"},\"status\":0,\"priority\":0,\"isRepeat\":false,\"verified\":false},\"issueList\":[{\"problemString\":\"磨损, 损坏\",\"problems\":[{\"name\":\"磨损, 损坏\",\"isSelected\":false}],\"refID\":\"\",\"addDate\":\"2016-01-08 16:52\",\"category\":{\"fullName\":\"维修分类1/维修分类1.1/磨损\",\"id\":\"7c34a07f-371c-489d-bc87-e93aba2a2c11\",\"level\":0,\"isSelected\":false,\"categoryType\":0},\"contactInfo\":{\"ContactName\":\"\",\"ContactPhone\":\"\",\"StoreAddress\":\"\",\"StorePostCode\":\"\"},\"content\":\"规划计划\",\"id\":\"8D53D85F-CC8A-41C3-9FB7-C71EAA206294\",\"vendor\":{\"id\":\"5F13BB89-0F29-45C8-9C0F-3AA6022908AF\",\"vendorName\":\"示例企业丙\",\"isSelected\":false},\"issueDetailCode\":\"MI20160108017\",\"medias\":[{\"fileId\":\"3112B8FE-001D-4F7C-AB6C-41EDF77047D2\",\"UploadMediaType\":0}],\"requestDate\":\"2016-01-15T00:00:00\",\"user\":{\"thumb\":\"\",\"selected\":false,\"rank\":1},\"store\":{},\"status\":1,\"priority\":0,\"isRepeat\":true,\"verified\":true}]},{\"storeIssueDetail\":{\"addDate\":\"2016-01-08 14:23:42\",\"issueDetailCode\":\"MR20160108012\",\"requestID\":\"829c267e-5422-4ed4-a367-5c6c00642fdd\",\"user\":{\"id\":\"368a9947-b71d-4447-85fa-456e3fda07da\",\"name\":\"测试用户\",\"selected\":false,\"rank\":0},\"store\":{\"storeID\":\"3768ed6b-d19e-480d-b6c8-cb405718e55a\",\"storeName\":\"示例门店\"},\"status\":0,\"priority\":0,\"isRepeat\":false,\"verified\":false},\"issueList\":[{\"problemString\":\"磨损, 损坏\",\"problems\":[{\"name\":\"磨损, 损坏\",\"isSelected\":false}],\"refID\":\"\",\"addDate\":\"2016-01-08 14:23\",\"category\":{\"fullName\":\"维修分类1/维修分类1.1/磨损\",\"id\":\"7c34a07f-371c-489d-bc87-e93aba2a2c11\",\"level\":0,\"isSelected\":false,\"categoryType\":0},\"contactInfo\":{\"ContactName\":\"\",\"ContactPhone\":\"\",\"StoreAddress\":\"\",\"StorePostCode\":\"\"},\"content\":\"jj\",\"id\":\"83E43B13-1DE6-4338-97B8-4DBD418DE749\",\"vendor\":{\"id\":\"189dfb02-b468-11e5-9e87-b8ca3aba77b9\",\"vendorName\":\"示例企业甲\",\"isSelected\":false},\"issueDetailCode\":\"MI20160108014\",\"medias\":[{\"fileId\":\"58B939D9-19BB-429C-8B32-A13CCA5EF1DE\",\"UploadMediaType\":0}],\"requestDate\":\"2016-01-11T00:00:00\",\"user\":{\"thumb\":\"\",\"selected\":false,\"rank\":1},\"store\":{},\"status\":1,\"priority\":3,\"isRepeat\":true,\"verified\":true}]},{\"storeIssueDetail\":{\"addDate\":\"2016-01-08 11:55:14\",\"issueDetailCode\":\"MR20160108010\",\"requestID\":\"bbf43948-dbb9-4e5b-8d26-46333189e223\",\"user\":{\"id\":\"045ecad1-8a5c-480e-a124-0706e06f0cfc\",\"name\":\"9998\",\"selected\":false,\"rank\":0},\"store\":{\"storeID\":\"431033a0-27c6-4de9-a24b-67ef8537b471\",\"storeName\":\"店铺大家合作竞争喜欢比你想\"},\"status\":0,\"priority\":0,\"isRepeat\":false,\"verified\":false},\"issueList\":[{\"problemString\":\"磨损\",\"problems\":[{\"name\":\"磨损\",\"isSelected\":false}],\"refID\":\"\",\"addDate\":\"2016-01-08 11:55\",\"category\":{\"fullName\":\"维修分类1/维修分类1.1/磨损\",\"id\":\"7c34a07f-371c-489d-bc87-e93aba2a2c11\",\"level\":0,\"isSelected\":false,\"categoryType\":0},\"contactInfo\":{\"ContactName\":\"\",\"ContactPhone\":\"\",\"StoreAddress\":\"\",\"StorePostCode\":\"\"},\"content\":\"vgv\",\"id\":\"053034F9-EB7B-488C-A3DC-6B8DA2E83611\",\"vendor\":{\"id\":\"F1A41A7B-2219-4B0A-9BBE-98B354421D45\",\"vendorName\":\"示例企业乙\",\"isSelected\":false},\"issueDetailCode\":\"MI20160108012\",\"medias\":[{\"fileId\":\"90A85536-7373-4B41-9027-674516C18E04\",\"UploadMediaType\":0}],\"requestDate\":\"2016-01-15T00:00:00\",\"user\":{\"thumb\":\"\",\"selected\":false,\"rank\":1},\"store\":{},\"status\":1,\"priority\":0,\"isRepeat\":true,\"verified\":true}]},{\"storeIssueDetail\":{\"addDate\":\"2016-01-08 11:31:13\",\"issueDetailCode\":\"MR20160108007\",\"requestID\":\"df4e4732-43b5-4b1d-bdea-b9ad51cbdb2c\",\"user\":{\"id\":\"045ecad1-8a5c-480e-a124-0706e06f0cfc\",\"name\":\"9998\",\"selected\":false,\"rank\":0},\"store\":{\"storeID\":\"431033a0-27c6-4de9-a24b-67ef8537b471\",\"storeName\":\"店铺大家合作竞争喜欢比你想\"},\"status\":0,\"priority\":0,\"isRepeat\":false,\"verified\":false},\"issueList\":[{\"problemString\":\"磨损\",\"problems\":[{\"name\":\"磨损\",\"isSelected\":false}],\"refID\":\"\",\"addDate\":\"2016-01-08 11:31\",\"category\":{\"fullName\":\"维修分类1/维修分类1.1/磨损\",\"id\":\"7c34a07f-371c-489d-bc87-e93aba2a2c11\",\"level\":0,\"isSelected\":false,\"categoryType\":0},\"contactInfo\":{\"ContactName\":\"\",\"ContactPhone\":\"\",\"StoreAddress\":\"\",\"StorePostCode\":\"\"},\"content\":\"cv\",\"id\":\"297E32DB-3F15-4769-AB0E-30DC914ED502\",\"vendor\":{\"id\":\"F1A41A7B-2219-4B0A-9BBE-98B354421D45\",\"vendorName\":\"示例企业乙\",\"isSelected\":false},\"issueDetailCode\":\"MI20160108008\",\"medias\":[{\"fileId\":\"A401ACE1-F6BA-4484-9AEA-BFE5EEB29D58\",\"UploadMediaType\":0}],\"requestDate\":\"2016-01-15T00:00:00\",\"user\":{\"thumb\":\"\",\"selected\":false,\"rank\":1},\"store\":{},\"status\":1,\"priority\":0,\"isRepeat\":true,\"verified\":true}]}]";
		Gson gson = new Gson();
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// Each array element is expected to be an object with "storeIssueDetail" and "issueList"
		// members, which is the shape both sort helpers read.
		JsonArray jsonArray = gson.fromJson(json, JsonArray.class);
		for (JsonElement jsonElement : jsonArray) {
			JsonObject data = jsonElement.getAsJsonObject();
			// GsonUtil first turns the whole object into a HashMap. The two keys are then
			// overwritten with typed objects so that the casts in the sort helpers succeed.
			HashMap<String, Object> map = GsonUtil.JsonToObject(
					data.toString(), HashMap.class);

			MTNIssueDetail issueDetail = gson.fromJson(
					data.get("storeIssueDetail"), MTNIssueDetail.class);
			// A TypeToken is needed because a plain List.class would lose the element type to
			// erasure, and Gson would not build MTNIssueDetail elements.
			List<MTNIssueDetail> detailList = gson.fromJson(
					data.get("issueList"),
					new TypeToken<List<MTNIssueDetail>>() {
					}.getType());

			map.put("storeIssueDetail", issueDetail);
			map.put("issueList", detailList);
			list.add(map);
		}
	}

	/**
	 * map 转 ConcurrentHashMap
	 *
	 * @param map
	 * @return
	 */
	private static ConcurrentHashMap mapToConcurrentHashMap(HashMap map) {
		// ConcurrentHashMap rejects null keys and values, so an input map holding any null entry
		// makes put throw a NullPointerException.
		ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
		// Only references are copied. Values such as the "issueList" list are the same objects in
		// both maps.
		Iterator iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			Object key = iterator.next();
			Object valueObject = map.get(key);
			concurrentHashMap.put(key, valueObject);
		}
		return concurrentHashMap;
	}

	/**
	 * 获取所有供货商
	 * 
	 * @param context
	 * @param list
	 * @return
	 */
	public static List<HashMap<String, Object>> sortStoreVendorIssue(
			Context context, List<HashMap<String, Object>> list) {

		// A null or empty input returns this empty list.
		List<HashMap<String, Object>> retList = new ArrayList<HashMap<String, Object>>();
		if (list != null && list.size() > 0) {
			// Holds one copied map per distinct store, in order of first appearance.
			List<ConcurrentHashMap> tempList = new ArrayList<ConcurrentHashMap>();
			for (HashMap<String, Object> map : list) {
				// The copy is made for every input map, but only the copy of the first map for
				// each store is kept.
				ConcurrentHashMap tempmap = mapToConcurrentHashMap(map);
				MTNIssueDetail detail = (MTNIssueDetail) map.get("storeIssueDetail");
				boolean isexit = false;
				if (tempList.size() > 0) {
					for (ConcurrentHashMap map1 : tempList) {
						MTNIssueDetail detail1 = (MTNIssueDetail) map1.get("storeIssueDetail");
						// Store ids match ignoring case; a null store or storeID on either detail
						// throws here. For example, stores "s1", "S1" and "s2" form two groups.
						if (detail.getStore().getStoreID().equalsIgnoreCase(detail1.getStore().getStoreID())) {
							List<MTNIssueDetail> detail2s = (List<MTNIssueDetail>) map1.get("issueList");
							List<MTNIssueDetail> tmpIs = (List<MTNIssueDetail>) map.get("issueList");
							// Because the copy is shallow, this list is also the one held by the
							// first input map for the store, so that caller's map grows as well.
							detail2s.addAll(tmpIs);
							isexit = true;
							break;
						}
					}
					if (!isexit) {
						tempList.add(tempmap);
					}
				} else {
					tempList.add(tempmap);
				}

			}

			// Second phase: for each store group, collect the distinct vendors among its issues,
			// then emit one row per vendor.
			for (ConcurrentHashMap map : tempList) {
				MTNIssueDetail detail = (MTNIssueDetail) map.get("storeIssueDetail");
				List<MTNVendor> vendorList = new ArrayList<MTNVendor>();
				List<MTNIssueDetail> issues = (List<MTNIssueDetail>) map.get("issueList");
				// Every issue must have a non-null vendor, or the calls to getVendor().getId()
				// below throw.
				for (MTNIssueDetail mtnIssueDetail : issues) {
					if (vendorList.size() > 0) {
						int size = vendorList.size();
						for (int i = 0; i < size; i++) {
							// The bound is fixed at the size before this issue is handled, and the
							// inner scan repeats the check after any add. Together these add a
							// vendor at most once even when several existing entries differ from
							// it.
							if (vendorList.get(i).getId() == null || !vendorList.get(i).getId().equalsIgnoreCase(mtnIssueDetail.getVendor().getId())) {

								boolean isexit = false;
								for (MTNVendor mtnVendor : vendorList) {
									// Null-aware equality that ignores case: two null ids count as
									// equal, and a non-null stored id never equals a null issue
									// vendor id.
									if (mtnVendor.getId() == null ? mtnIssueDetail.getVendor().getId() == null : mtnVendor.getId().equalsIgnoreCase(mtnIssueDetail.getVendor().getId())) {
										isexit = true;
										break;
									}
								}
								if (!isexit) {
									vendorList.add(mtnIssueDetail.getVendor());
								}
							}
						}
					} else {
						// The first issue's vendor is taken without any check, since there is
						// nothing to compare it against yet.
						vendorList.add(mtnIssueDetail.getVendor());
					}
				}
				// For a group whose issues have vendor ids "v1", "V1" and "v2", the vendor list is
				// [v1, v2], giving two rows with two issues and one issue.
				for (MTNVendor mtnVendor : vendorList) {
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					// Each row for the same store shares the detail from the first input map of
					// that store.
					hashMap.put("detail", detail);
					hashMap.put("vendor", mtnVendor);
					List<MTNIssueDetail> subListIssueDetails = new ArrayList<MTNIssueDetail>();
					for (MTNIssueDetail mtnIssueDetail : issues) {
						// Issues with a null or empty vendor id never match, so a vendor whose id
						// is null or empty gets a row with an empty issueList.
						if (!TextUtils.isEmpty(mtnIssueDetail.getVendor().getId()) && mtnIssueDetail.getVendor().getId().equalsIgnoreCase(mtnVendor.getId())) {
							subListIssueDetails.add(mtnIssueDetail);
						}
					}
					hashMap.put("issueList", subListIssueDetails);
					retList.add(hashMap);
				}
			}
		}
		return retList;
	}

	/**
	 * 获取保修详情
	 * 
	 * @param context
	 * @param requestID
	 * @param propId
	 * @param handler
	 * @return
	 */
	public String getPropIssueDetail(Context context, String requestID,
			String propId, Handler handler) {
		String maxId = getUUID();
		MaintenanceLogic logic = new MaintenanceLogic();
		// The logic method is named getPropRequestDetail. The requestID and propId are forwarded
		// before the new id.
		logic.getPropRequestDetail(context, requestID, propId, maxId, handler);
		return maxId;
	}

	/**
	 * 设置保修单 处理中，关闭。。。
	 * 
	 * @param context
	 * @param requestID
	 * @param category
	 * @param note
	 * @param refID
	 * @param mediaList
	 * @param remindDate
	 * @param isRepeat
	 * @param priority
	 * @param verified
	 * @param handler
	 * @return
	 */
	public String setIssueStatus(Context context, String requestID,
			int category, String note, String refID,
			List<Media> mediaList, String remindDate, int isRepeat,
			int priority, int verified, Handler handler) {
		String maxId = getUUID();
		MaintenanceLogic logic = new MaintenanceLogic();
		// accept is fixed at 0 and the final string argument at "". The caller's refID goes to the
		// fourth position.
		logic.setIssueStatus(context, requestID, category, note, refID,
				mediaList, remindDate, isRepeat, priority, verified, 0, maxId,
				handler, "");
		return maxId;
	}

	/**
	 * 设置保修单 处理中，关闭。。。
	 * 
	 * @param context
	 * @param requestID
	 * @param category
	 * @param note
	 * @param refID
	 * @param mediaList
	 * @param remindDate
	 * @param isRepeat
	 * @param priority
	 * @param verified
	 * @param accept
	 * @param handler
	 * @return
	 */
	public String setIssueStatus(Context context, String requestID,
			int category, String note, String refID,
			List<Media> mediaList, String remindDate, int isRepeat,
			int priority, int verified, int accept, Handler handler) {
		String maxId = getUUID();
		MaintenanceLogic logic = new MaintenanceLogic();
		// Same as the overload above, except that the caller's accept value is forwarded instead
		// of 0.
		logic.setIssueStatus(context, requestID, category, note, refID,
				mediaList, remindDate, isRepeat, priority, verified, accept,
				maxId, handler, "");
		return maxId;
	}

	/**
	 * 设置保修单 处理中，关闭。。。
	 * 
	 * @param context
	 * @param requestID
	 * @param category
	 * @param note
	 * @param refID
	 *            作为最后一个参数传给逻辑层
	 * @param handler
	 * @return
	 */
	public String setIssueStatus(Context context, String requestID,
			int category, String note, String refID,
			Handler handler) {
		String maxId = getUUID();
		MaintenanceLogic logic = new MaintenanceLogic();
		// The caller's refID is moved to the last argument, while the fourth argument gets "". The
		// media list is null, remindDate is "", and the isRepeat, priority and verified slots each
		// receive -1.
		logic.setIssueStatus(context, requestID, category, note, "", null,
				"", -1, -1, -1, 0, maxId, handler, refID);
		return maxId;
	}

	/**
	 * 拒绝副用户
	 * 
	 * @param context
	 * @param list
	 * @param category
	 * @param note
	 * @param refID
	 * @param remindDate
	 * @param isRepeat
	 * @param priority
	 * @param verified
	 * @param handler
	 * @return
	 */
	public String setIssueStatus(Context context,
			List<MntAcceptSaveModel> list, int category, String note,
			String refID,  String remindDate, int isRepeat,
			int priority, int verified, Handler handler) {
		String maxId = getUUID();
		MaintenanceLogic logic = new MaintenanceLogic();
		// Goes to a separate logic overload that takes the accept models in place of a request id,
		// and has no media list or accept argument.
		logic.setIssueStatus(context, list, category, note, refID,
				remindDate, isRepeat, priority, verified, maxId, handler);
		return maxId;
	}

	/**
	 * 提醒供货商
	 * 
	 * @param context
	 * @param issueIds
	 * @param handler
	 * @return
	 */
	public String remindIssues(Context context, List<MTNIssue> issueIds,
			Handler handler) {
		String maxId = getUUID();
		MaintenanceLogic logic = new MaintenanceLogic();
		// The MTNIssue list is forwarded as given.
		logic.remindIssues(context, issueIds, maxId, handler);
		return maxId;
	}

	/**
	 * 获取管理员常用分类
	 * 
	 * @return
	 */
	public List<MTNCategory> getCommonUsedCategory(Context context, int limit) {
		MaintenanceLogic logic = new MaintenanceLogic();
		// limit is forwarded unchanged; how it caps the result is up to the logic layer.
		return logic.getCommonUsedCategory(context, limit);
	}

	/**
	 * 获取管理员常用产品
	 * 
	 * @param context
	 * @param limit
	 * @param storeId
	 * @param isForShow
	 * @return
	 */
	public List<MTNProp> getCommonUsedProp(Context context, int limit,
			String storeId, boolean isForShow) {
		MaintenanceLogic logic = new MaintenanceLogic();
		// The store id and isForShow narrow the product list along with limit.
		return logic.getCommonUsedProp(context, limit, storeId, isForShow);
	}

	/**
	 * 保存当前店铺
	 * 
	 * @param context
	 * @param store
	 */
	public void saveSelectedStore(Context context, StoreVO store) {
		MaintenanceLogic logic = new MaintenanceLogic();
		// Pairs with getSelectedStore: whatever the logic layer stores here is what that method
		// reads back.
		logic.saveSelectedStore(context, store);
	}

	public StoreVO getSelectedStore(Context context) {
		MaintenanceLogic logic = new MaintenanceLogic();
		// Returns whatever the logic layer last stored through saveSelectedStore.
		return logic.getSelectedStore(context);
	}

	/**
	 * 获取店铺下问题优先级状态
	 * 
	 * @param context
	 * @param storeId
	 * @param category
	 * @param handler
	 */
	public List<MTNIssuePriority> getIssuePriority(Context context,
			String storeId, String category, Handler handler) {
		MaintenanceLogic logic = new MaintenanceLogic();
		// Returns the priorities directly, even though a handler is also forwarded with the store
		// and category.
		return logic.getIssuePriority(context, storeId, category, handler);

	}

	/**
	 * 获取默认需要高亮的优先级
	 * 
	 * @param context
	 * @param storeId
	 * @return
	 */
	public List<MTNIssuePriority> getHeightLightIssuePriority(Context context,
			String storeId) {
		MaintenanceLogic logic = new MaintenanceLogic();
		// Takes no handler; the list is the logic layer's direct result for the store.
		return logic.getHeightLightIssuePriority(context, storeId);
	}

	/**
	 * 清除消息Title
	 * 
	 * @param context
	 * @param handler
	 * @return
	 */
	public String celarMessageTitle(Context context, Handler handler) {
		String maxId = getUUID();
		MaintenanceLogic logic = new MaintenanceLogic();
		// The public name is spelled celarMessageTitle, but it calls clearMessageTitle. Callers
		// must use the public spelling.
		logic.clearMessageTitle(context, maxId, handler);
		return maxId;
	}

	public MTNCategory searchMTNCategory(Context context, String searchKeyWord,
			int level) {
		return null;
	}

	/**
	 * The repair category with this id (used for the parent of a chosen category).
	 */
	public MTNCategory getRepairCategory(Context context, String categoryId) {
		// Uses the fixed level 100002 and a null handler, so only the returned category is
		// available to the caller.
		return getMTNCategoryById(context, categoryId, 100002, null);
	}

	/**
	 * Removes an issue from the local cart; the cart row has the issue's id.
	 */
	public boolean deleteIssue(Context context, String issueId, Handler handler) {
		// The cart entry is deleted by using the issue id as the requestId argument of
		// deleteStoreIssue.
		return deleteStoreIssue(context, issueId, handler);
	}

	public boolean deleteIssue(Context context, MTNIssueDetail issue, Handler handler) {
		// A null issue throws a NullPointerException here before anything is deleted.
		return deleteStoreIssue(context, issue.getId(), handler);
	}
}
