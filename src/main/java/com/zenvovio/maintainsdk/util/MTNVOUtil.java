/*
 * Converts maintenance data between forms: local database rows (problems, vendors, datadict
 * entries, props, queued store issues) become view objects, users move between MTNUser and the
 * SDK's UserVO, and server JSON becomes issues, prop and repair details, messages, actions and
 * conditions. On the JSON path, getIssueDetail and getPropIssueDetail load priority entries from
 * the local datadict table and call tranIssueDetail for each array element. tranIssueDetail fills
 * the fields both detail kinds share and hands messages to getMtnIssueMessage, available state
 * codes to getMtnActionByCode and getCompleteActionGroups, and post-conditions to getCondition.
 * Message memos are rewritten into small JSON strings whose data_ keys hold localized labels from
 * Android resources, so a Context is needed wherever messages, actions or groups are built. The
 * only state is a static logger; a main method and several test helpers just print sample values.
 */
package com.zenvovio.maintainsdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.zenvovio.maintainsdk.business.maintenance.logic.MaintenanceLogic;
import com.zenvovio.maintainsdk.business.maintenance.vo.Doc;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNAction;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNActionGroup;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNCategory;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNCondition;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNContactInfo;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssue;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueMessage;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssuePriority;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNMessageMemo;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNProp;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropReason;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairProblem;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairProblemCategory;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNStoreIssue;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNUser;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNVendor;
import com.zenvovio.maintainsdk.db.dao.MTNDatadictPODao;
import com.zenvovio.maintainsdk.db.po.MTNCategoryPO;
import com.zenvovio.maintainsdk.db.po.MTNDatadictPO;
import com.zenvovio.maintainsdk.db.po.MTNProblemCategoryPO;
import com.zenvovio.maintainsdk.db.po.MTNProblemPO;
import com.zenvovio.maintainsdk.db.po.MTNStoreIssuePO;
import com.zenvovio.maintainsdk.db.po.MTNSysRelationPO;
import com.zenvovio.maintainsdk.db.po.PropInfoPO;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.common.vo.BluePrintVO;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.business.user.vo.UserVO;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.utils.FileType;
import com.zenvovio.rpsdk.utils.GsonUtil;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.rpsdk.widgetvo.Point;
import com.zenvovio.rpsdk.widgetvo.Rect;
import com.syrevel.maintainsdk.R;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Holds only the shared logger. The three converters near the top are instance methods and need an
 * object; every other member is static.
 */
public class MTNVOUtil {
	/**
	 * Written only by tranIssueDetail, when the priority lookup throws. Other failures in this
	 * class are printed with printStackTrace or propagate to the caller.
	 */
	private static Logger _log = SDKUtil.getLogger(MTNVOUtil.class);
	/**
	 * Wraps one category row together with the problem rows the caller already selected for it.
	 * The rows are not filtered here, so whatever list is passed becomes the category's problems,
	 * converted by problemVOs in the same order. The category name comes from
	 * problemcategory_mldes.
	 */
	public MTNRepairProblemCategory problemCategoryVO(MTNProblemCategoryPO _po,List<MTNProblemPO> _list){
		MTNRepairProblemCategory _result = new MTNRepairProblemCategory(); 
		_result.setId(_po.getPcId());
		_result.setName(_po.getProblemcategory_mldes());
		_result.setProblems(problemVOs(_list));
		return _result;
	}
	/**
	 * Produces one MTNRepairProblem per row, in input order, copying the id, the name held in
	 * problemmemo_mldes and the default priority. An empty list gives an empty result; a null list
	 * throws when the loop starts.
	 */
	public List<MTNRepairProblem> problemVOs(List<MTNProblemPO> _list){
		List<MTNRepairProblem> _result = new ArrayList<MTNRepairProblem>();
		for(MTNProblemPO _obj:_list){
			MTNRepairProblem _data = new MTNRepairProblem();
			_data.setId(_obj.getMpId());
			_data.setName(_obj.getProblemmemo_mldes());
			_data.setDefaultPriority(_obj.getDefaultpriority());
			_result.add(_data);
		}
		return _result;
	}
	/**
	 * Maps relation rows to vendors: the relation id becomes the vendor id and the vendor alias
	 * becomes the vendor name. No count is set, unlike the vendor that tranIssueDetail builds from
	 * the Stock key.
	 */
	public List<MTNVendor> mtnVendorVOs(List<MTNSysRelationPO> _list){
		List<MTNVendor> _result = new ArrayList<MTNVendor>();
		for(MTNSysRelationPO _obj:_list){
			MTNVendor _data = new MTNVendor();
			_data.setId(_obj.getRelationId());
			_data.setVendorName(_obj.getVendorAlias());
			_result.add(_data);
		}
		return _result;
	}
	/**
	 * Returns null for a null user instead of an empty object, so callers must check the result.
	 * The VO title is stored as position, while MTNUserToUserVO writes position back into
	 * defaultpositionid, so converting there and back does not restore the title field.
	 */
	public static MTNUser getNTNUser(UserVO _vo){
		if(_vo == null){
			return null;
		}else{
			MTNUser _result = new MTNUser();
			_result.setId(_vo.getUserId());
			_result.setName(_vo.getUserName());
			_result.setEmail(_vo.getUserEmail());
			_result.setThumb(_vo.getThumbfileId());
			_result.setPosition(_vo.getTitle());
			_result.setRank(_vo.getRank());
			_result.setSelected(_vo.isSelected());
			return _result;
		}
	} 
	/**
	 * server json to mtnIssue
	 */
	public static MTNIssue getMtnIssue(JsonObject _json){
		// Copies each issue field only when GsonUtil.isJsonNotNull accepts the key, so absent keys
		// leave the MTNIssue defaults in place rather than writing nulls. RequestType and
		// MntStatus are read as ints and throw on non-numeric text; only Priority and the three
		// score keys are guarded against that.
		MTNIssue _result = new MTNIssue();
		if (GsonUtil.isJsonNotNull("IssueID", _json)) {
			_result.setId(_json.get("IssueID").getAsString());
		}
		if (GsonUtil.isJsonNotNull("RequestID",_json)) {
			_result.setRequestID(_json.get("RequestID").getAsString());
		}
		if (GsonUtil.isJsonNotNull("ReferenceID",_json)) {
			_result.setRefID(_json.get("ReferenceID").getAsString());
		}
		if(GsonUtil.isJsonNotNull("PropReferenceID", _json)){
			_result.setPropReferenceID(_json.get("PropReferenceID").getAsString());
		}

		if (GsonUtil.isJsonNotNull("HeadImage",_json)) {
			_result.setHead(_json.get("HeadImage").getAsString());
		}
		if (GsonUtil.isJsonNotNull("ItemID",_json)) {
			_result.setItemID(_json.get("ItemID").getAsString());
		}
		if (GsonUtil.isJsonNotNull("ItemName",_json)) {
			_result.setItemName((_json.get("ItemName").getAsString()));
		}
		if (GsonUtil.isJsonNotNull("RequestType",_json)) {
			_result.setType(_json.get("RequestType").getAsInt());
		}
		if (GsonUtil.isJsonNotNull("MntStatus",_json)) {
			_result.setStatus(_json.get("MntStatus").getAsInt());
		}
		// getAsString throws when Priority holds an object or an array, and that case falls back
		// to "0". Numbers and strings are both accepted, so 2 and "2" both give "2".
		if (GsonUtil.isJsonNotNull("Priority",_json)) {
			try {
				_result.setPriority(_json.get("Priority").getAsString());
			}catch (Exception e){
				_result.setPriority("0");
			}
		}
		// A score sent as text that is not an integer, for example "n/a", makes getAsInt throw
		// NumberFormatException and the score becomes 0. Score1 and Score2 below use the same
		// fallback.
		if (GsonUtil.isJsonNotNull("Score",_json)) {
			try {
				_result.setScore(_json.get("Score").getAsInt());
			}catch (Exception e){
				_result.setScore(0);
			}
		}
		if(GsonUtil.isJsonNotNull("Score1", _json)){
			try {
				_result.setScore1((_json.get("Score1").getAsInt()));
			}catch (Exception e){
				_result.setScore1(0);
			}
		}
		if(GsonUtil.isJsonNotNull("Score2", _json)){
			try {
				_result.setScore2((_json.get("Score2").getAsInt()));
			}catch (Exception e){
				_result.setScore2(0);
			}
		}
		if (GsonUtil.isJsonNotNull("AddDate",_json)) {
			_result.setAddDate(_json.get("AddDate").getAsString());
		}
		if (GsonUtil.isJsonNotNull("UpdateDate",_json)) {
			_result.setUpdateDate(_json.get("UpdateDate").getAsString());
		}

		// These four keys pass a has() check before the null check; each is copied only when it is
		// present with a non-null value.
		if(_json.has("isCheck") && GsonUtil.isJsonNotNull("isCheck", _json)){
			_result.setIsSelected(_json.get("isCheck").getAsBoolean());
		}
		if(_json.has("UnitPrice") && GsonUtil.isJsonNotNull("UnitPrice", _json)){
			_result.setUnitPrice((_json.get("UnitPrice").getAsString()));
		}
		if(_json.has("PropCount") && GsonUtil.isJsonNotNull("PropCount", _json)){
			_result.setPropCount(_json.get("PropCount").getAsInt());
		}
		if(_json.has("hasMessage") && GsonUtil.isJsonNotNull("hasMessage", _json)){
			_result.setHasMessage((_json.get("hasMessage").getAsBoolean()));
		}

		// MrpBatch, IsMrp and PageKey are optional. IsMrp must hold a boolean-like value for
		// getAsBoolean to succeed.
		if (GsonUtil.isJsonNotNull("MrpBatch",_json)) {
			_result.setMrpBatch(_json.get("MrpBatch").getAsString());
		}

		if (GsonUtil.isJsonNotNull("IsMrp",_json)) {
			_result.setMrp(_json.get("IsMrp").getAsBoolean());
		}

		if (GsonUtil.isJsonNotNull("PageKey",_json)) {
			_result.setPageKey(_json.get("PageKey").getAsString());
		}
		return _result;
	}
	/**
	 * Groups queued store-issue rows by store id into one MTNStoreIssue per store. The first row
	 * seen for a store supplies the group's storeIssueId and store name; later rows for that store
	 * only add their detail and their own row id. The stored IssueDetail text is parsed as JSON
	 * into a repair detail when the issue type is 1 and into a prop detail when it is 0. Rows with
	 * any other type still create the group but add nothing to it. The issue type is unboxed, so a
	 * row with a null type throws.
	 */
	public static List<MTNStoreIssue>MTNStoreIssuePosToMTNStoreIssues(List<MTNStoreIssuePO> _list){
		List<MTNStoreIssue>MTNStoreIssues = new ArrayList<MTNStoreIssue>();
		Map<String, MTNStoreIssue> _map = new HashMap<String, MTNStoreIssue>();
		for(MTNStoreIssuePO _obj:_list){
			MTNStoreIssue _mtnStoreIssue;
			// Example: rows (S1, type 1), (S2, type 0), (S1, type 0) give two groups. S1 holds two
			// details whose ids follow row order, and S1's storeIssueId is the id of the first
			// row.
			if(!_map.containsKey(_obj.getStoreId())){
				_mtnStoreIssue = new MTNStoreIssue();
				_mtnStoreIssue.setStoreIssueId(_obj.getId());
				_mtnStoreIssue.setStoreId(_obj.getStoreId());
				_mtnStoreIssue.setStoreName(_obj.getStoreName());
				_mtnStoreIssue.setMtnIssueDetails(new ArrayList<MTNIssueDetail>());
				_mtnStoreIssue.setStoreIssueIds(new ArrayList<String>());
				_map.put(_obj.getStoreId(), _mtnStoreIssue);
			}else{
				_mtnStoreIssue = _map.get(_obj.getStoreId());
			}
			if(_obj.getIssueType().intValue() == 1){
				MTNRepairIssueDetail _repairDetail = GsonUtil.JsonToObject(_obj.getIssueDetail(), MTNRepairIssueDetail.class);
				_mtnStoreIssue.getMtnIssueDetails().add(_repairDetail);
				_mtnStoreIssue.getStoreIssueIds().add(_obj.getId());
			}if(_obj.getIssueType().intValue() == 0){
				MTNPropIssueDetail _propDetail = GsonUtil.JsonToObject(_obj.getIssueDetail(), MTNPropIssueDetail.class);
				_mtnStoreIssue.getMtnIssueDetails().add(_propDetail);
				_mtnStoreIssue.getStoreIssueIds().add(_obj.getId());
			}
		}
		// Results follow HashMap key iteration, so the order of the stores is unspecified and need
		// not match the order of the input rows.
		for(String _key:_map.keySet()){
			MTNStoreIssues.add(_map.get(_key));
		}
		return MTNStoreIssues;
	}

	/**
	 * MTNUser 转换成UserVO数据类型
	 */
	public static UserVO MTNUserToUserVO(MTNUser mtnUser){
		// mtnUser must be non-null. Position is written to defaultpositionid, not to the title
		// that getNTNUser reads, and the selection flag is carried across.
		UserVO _userVO = new UserVO();
		_userVO.setUserId(mtnUser.getId());
		_userVO.setUserName(mtnUser.getName());
		_userVO.setUserEmail(mtnUser.getEmail());
		_userVO.setThumbfileId(mtnUser.getThumb());
		_userVO.setDefaultpositionid(mtnUser.getPosition());
		_userVO.setRank(mtnUser.getRank());
		_userVO.setIsSelected(mtnUser.isSelected());
		return _userVO;
	}

	/**
	 * MTNIssueDetail 转换成MTNIssue数据类型
	 */
	public static MTNIssue MTNIssueDetailToMTNIssue(MTNIssueDetail mtnIssueDetail){
		// Only a repair detail is copied. Any other MTNIssueDetail, including a prop detail, comes
		// back as an empty MTNIssue with default fields.
		MTNIssue mtnIssue = new MTNIssue();
		if(mtnIssueDetail instanceof MTNPropIssueDetail){

		}
		if(mtnIssueDetail instanceof MTNRepairIssueDetail){
			// The request type is fixed to 100002 for every repair detail, whatever its content.
			// Priority is read through getPriority().getDataCode(), so the repair detail must
			// already have a priority set, which tranIssueDetail does only when it found a
			// matching code.
			MTNRepairIssueDetail mtnRepairIssueDetail = (MTNRepairIssueDetail)mtnIssueDetail;
			mtnIssue.setId(mtnRepairIssueDetail.getId());
			mtnIssue.setRequestID(mtnRepairIssueDetail.getRequestID());
			mtnIssue.setCategory(mtnRepairIssueDetail.getCategory());
			mtnIssue.setVendor(mtnRepairIssueDetail.getVendor());
			mtnIssue.setStore(mtnRepairIssueDetail.getStore());
			mtnIssue.setUser(mtnRepairIssueDetail.getUser());
			mtnIssue.setRefID(mtnRepairIssueDetail.getRefID());
			mtnIssue.setType(100002);
			mtnIssue.setStatus(mtnRepairIssueDetail.getStatus());
			mtnIssue.setPriority(mtnRepairIssueDetail.getPriority().getDataCode());
			mtnIssue.setAddDate(mtnRepairIssueDetail.getAddDate());
			mtnIssue.setUpdateDate(mtnRepairIssueDetail.getUpdateDate());
		}
		return mtnIssue;
	}

	/**
	 * DatadictPo to IssuePriority
	 */
	public static MTNIssuePriority issuePriorityPO_VO(MTNDatadictPO _mtnDatadictPO){
		// Copies one datadict row into a priority. The data code is what tranIssueDetail compares,
		// case-insensitively, with the server's Priority value. The same dataname_mldes text fills
		// both the name and the EN name, and the row's highlight value goes into height.
		MTNIssuePriority _issuePriority = new MTNIssuePriority();
		_issuePriority.setId(_mtnDatadictPO.getDatadictId());
		_issuePriority.setOwnerId(_mtnDatadictPO.getOwnerId());
		_issuePriority.setDataCode(_mtnDatadictPO.getDataCode());
		_issuePriority.setDataValue(_mtnDatadictPO.getDataValue());
		_issuePriority.setDataName(_mtnDatadictPO.getDataname_mldes());
		_issuePriority.setDataNameEN(_mtnDatadictPO.getDataname_mldes());
		_issuePriority.setDataNameEN(_mtnDatadictPO.getDataname_mldes());
		_issuePriority.setHeight(_mtnDatadictPO.getHighlight());
		return _issuePriority;
	}

	/**
	 * Datadict To PropReson
	 */
	public static MTNPropReason PropReasonPO_VO(MTNDatadictPO _mtnDatadictPO){
		// The reason and its EN variant receive the same dataname_mldes text; the data code
		// becomes the reason code.
		MTNPropReason _propReason = new MTNPropReason();
		_propReason.setId(_mtnDatadictPO.getDatadictId());
		_propReason.setReason(_mtnDatadictPO.getDataname_mldes());
		_propReason.setReasonEN(_mtnDatadictPO.getDataname_mldes());
		_propReason.setCode(_mtnDatadictPO.getDataCode());
		return _propReason;
	}

	/**
	 * Builds a prop view object from a stored prop row and a category that the caller resolves
	 * separately. Fields the row does not hold get fixed starting values: an empty last-apply date
	 * and a current stock of 0.
	 */
	public static MTNProp PropInfoPO_MTNProp(PropInfoPO _prop,MTNCategory category){
		MTNProp _mtnProp = new MTNProp();
		_mtnProp.setId(_prop.getPropId());
		_mtnProp.setCode(_prop.getPropCode());
		_mtnProp.setName(_prop.getPropName());
		_mtnProp.setCategory(category);
		_mtnProp.setSpecification(_prop.getSpecification());
		_mtnProp.setSize(_prop.getSize());
		_mtnProp.setUnit(_prop.getUnit());
		_mtnProp.setUnitPrice(_prop.getUnitPrice());
		String _expiredDate = _prop.getExpiredDate();
		// 有效期延至当天结束：“00:00:00”替换成“23:59:59”
		if (!TextUtils.isEmpty(_expiredDate)){
			// Only the midnight time text is rewritten: a value shaped like "yyyy-MM-dd 00:00:00"
			// becomes "yyyy-MM-dd 23:59:59". A value with any other time is kept as is, and a null
			// or empty value leaves the expired date unset.
			_expiredDate = _expiredDate.replace("00:00:00","23:59:59");
			_mtnProp.setExpiredDate(_expiredDate);
		}
		_mtnProp.setThumb(_prop.getThumbfileId());
		_mtnProp.setRemark(_prop.getRemark());
		_mtnProp.setLastApplyDate("");
		_mtnProp.setCurrentStock(0);
		// Effective stock arrives as text. "12" gives 12; null, empty or non-numeric text makes
		// parseInt throw, which is caught and printed, leaving 0.
		int _effectivestock = 0;
		String _effectivestockStr = _prop.getEffectivestock();
		try {
			_effectivestock = Integer.parseInt(_effectivestockStr);
		}catch (Exception e){
			e.printStackTrace();
		}
		_mtnProp.setEffectiveStock(_effectivestock);
		// Safe stock is unboxed with intValue, so the row must carry a non-null value or this line
		// throws.
		_mtnProp.setSafeStock(_prop.getSafeStock().intValue());
		return _mtnProp;
	}
	/**
	 * Rebuilds prop requests from a server array; a null or empty array gives an empty list.
	 * CategoryID and Category are optional and checked only for presence. Every other key read
	 * here (ItemID, ItemName, ApplyCount, ApprovalCount, UserID, UserName, RequestDate, AddDate,
	 * Status, PRDID, PRDCode) is read directly, so each element must carry them with non-null
	 * values. Otherwise getAs throws and the whole call fails.
	 */
	public static List<MTNPropIssueDetail> getDuplicatePropList(JsonArray _jsonArray) {

		List<MTNPropIssueDetail> _list = new ArrayList<MTNPropIssueDetail>();
		if (_jsonArray != null && _jsonArray.size()>0 ) {
			int size = _jsonArray.size();
			for (int i = 0; i < size; i++) {

				MTNPropIssueDetail propIssue = new MTNPropIssueDetail();
				JsonObject _jsObj = _jsonArray.get(i).getAsJsonObject();

				MTNCategory _category = new MTNCategory();
				// A key present with a JSON null value passes this presence check and then throws
				// in getAsString.
				if(_jsObj.get("CategoryID")!=null)
					_category.setId(_jsObj.get("CategoryID").getAsString());
				if(_jsObj.get("Category")!=null)
					_category.setName(_jsObj.get("Category").getAsString());
				propIssue.setCategory(_category);

				MTNProp _prop = new MTNProp();
				_prop.setId(_jsObj.get("ItemID").getAsString());
				_prop.setName(_jsObj.get("ItemName").getAsString());
				propIssue.setMtnProp(_prop);

				propIssue.setApplyCount(_jsObj.get("ApplyCount").getAsInt());
				propIssue.setApprovalCount(_jsObj.get("ApprovalCount").getAsInt());

				MTNUser _user = new MTNUser();

				_user.setId(_jsObj.get("UserID").getAsString());
				_user.setName(_jsObj.get("UserName").getAsString());
				propIssue.setUser(_user);

				propIssue.setRequestDate(_jsObj.get("RequestDate").getAsString());
				propIssue.setAddDate(_jsObj.get("AddDate").getAsString());
				propIssue.setStatus(_jsObj.get("Status").getAsInt());

				propIssue.setId(_jsObj.get("PRDID").getAsString());
				propIssue.setIssueDetailCode(_jsObj.get("PRDCode").getAsString());

				_list.add(propIssue);
			}
		}
		return _list;
	}
	/**
	 * Rebuilds repair requests from a server array, with the same empty-input rule. StoreName and
	 * UserName are required; the status, problem text, id and code keys are optional.
	 */
	public static List<MTNRepairIssueDetail> getDuplicateRepairList(JsonArray _jsonArray) {

		List<MTNRepairIssueDetail> _list = new ArrayList<MTNRepairIssueDetail>();
		if (_jsonArray != null && _jsonArray.size()>0 ) {
			int size = _jsonArray.size();
			for (int i = 0; i < size; i++) {
				MTNRepairIssueDetail RepairDetail = new MTNRepairIssueDetail();
				JsonObject _jsObj = _jsonArray.get(i).getAsJsonObject();

				StoreVO store = new StoreVO();

				store.setStoreName(_jsObj.get("StoreName").getAsString());
				RepairDetail.setStore(store);

				// Each category level is taken from the element's JSON text with every double
				// quote removed, so a missing level is "" and a JSON null level becomes the text
				// null. Example: Category1 "A", Category2 absent and Category3 "C" give the full
				// name "A//C".
				String _category1 = "", _category2 = "", _category3 = "";
				if(_jsObj.get("Category1")!=null)
					_category1= _jsObj.get("Category1").toString().replace("\"", "");
				if(_jsObj.get("Category2")!=null)
					_category2 = _jsObj.get("Category2").toString().replace("\"", "");
				if(_jsObj.get("Category3")!=null)
					_category3 = _jsObj.get("Category3").toString().replace("\"", "");

				MTNCategory _category = new MTNCategory();
				_category.setFullName(_category1+"/"+_category2+"/"+_category3);
				RepairDetail.setCategory(_category);

				MTNUser _user = new MTNUser();
				_user.setName(_jsObj.get("UserName").getAsString());
				RepairDetail.setUser(_user);

				if(GsonUtil.isJsonNotNull("AddDate",_jsObj)){
					RepairDetail.setAddDate(_jsObj.get("AddDate").getAsString());
				}
				if(GsonUtil.isJsonNotNull("MntStatus",_jsObj)){
					RepairDetail.setStatus(_jsObj.get("MntStatus").getAsInt());
				}
				if(GsonUtil.isJsonNotNull("ItemName",_jsObj)){
					// ItemName becomes the problem string. No MTNRepairProblem list is built here,
					// unlike in tranIssueDetail.
					RepairDetail.setProblemString((_jsObj.get("ItemName").getAsString()));
				}
				if(GsonUtil.isJsonNotNull("MRDID",_jsObj)){
					RepairDetail.setId(_jsObj.get("MRDID").getAsString());
				}
				if(GsonUtil.isJsonNotNull("MRDCode",_jsObj)){
					RepairDetail.setIssueDetailCode(_jsObj.get("MRDCode").getAsString());
				}
				_list.add(RepairDetail);
			}
		}
		return _list;
	}

	public static List<MTNPropIssueDetail> getPropIssueDetail(Context _context, JsonArray _jsonArray) {

		List<MTNPropIssueDetail> _list = new ArrayList<MTNPropIssueDetail>();
		if (_jsonArray != null && _jsonArray.size()>0 ) {
			int size = _jsonArray.size();
			for (int i = 0; i < size; i++) {
				MTNPropIssueDetail _mtnPropIssueDetail = new MTNPropIssueDetail();
				JsonObject _jsObj = _jsonArray.get(i).getAsJsonObject();

			}
		}
		return _list;
	}
	/**
	 * _type: 0 物品申请, 1 维修
	 */
	private static MTNIssueDetail tranIssueDetail(Context _context, List<MTNIssuePriority> _priorityList,
														 JsonObject _jsObj, int _type) {
		// Builds the part shared by prop and repair details from one server element. _type 0
		// creates a prop detail and any other value a repair detail, but every repair-only block
		// below tests for exactly 1. The priority list comes from the caller's datadict lookup and
		// is only searched, never changed. Order matters where later steps overwrite earlier ones:
		// MntStatus replaces Status for repairs, and both public callers replace the category set
		// here.
		MTNIssueDetail _mtnIssueDetail = null;


		if (_type == 0) {
			_mtnIssueDetail = new MTNPropIssueDetail();
		}else{
			_mtnIssueDetail = new MTNRepairIssueDetail();
		}

		// ProblemData and ProblemIds are parallel comma-separated lists, and ids are attached only
		// when both lists have the same count. "Leak,Noise" with "p1,p2" gives two problems with
		// ids p1 and p2; "Leak,Noise" with "p1" gives two problems without ids. An empty
		// ProblemData gives an empty problem list and an empty problem string.
		if (_type == 1) {
			String _problemIdString = "", _problemDataString = "";
			List<MTNRepairProblem> _problemList = new ArrayList<MTNRepairProblem>();
			if (GsonUtil.isJsonNotNull("ProblemData",_jsObj)) {
				_problemDataString = _jsObj.get("ProblemData").getAsString();
			}
			if (GsonUtil.isJsonNotNull("ProblemIds",_jsObj)) {
				_problemIdString = _jsObj.get("ProblemIds").getAsString();
			}
			if (!TextUtils.isEmpty(_problemDataString)) {
				String[] _problemsaArray = _problemDataString.split(",");
				String[] _problems2aArray = new String[]{};
				if (!TextUtils.isEmpty(_problemIdString)) {
					_problems2aArray = _problemIdString.split(",");
				}
				for (int j = 0; j < _problemsaArray.length; j++) {
					String _s = _problemsaArray[j];
					MTNRepairProblem _problem = new MTNRepairProblem();
					_problem.setName(_s);
					if (_problemsaArray.length == _problems2aArray.length) {
						_problem.setId(_problems2aArray[j]);
					}
					_problemList.add(_problem);
				}
			}
			((MTNRepairIssueDetail)_mtnIssueDetail).setProblemString(_problemDataString);
			((MTNRepairIssueDetail)_mtnIssueDetail).setProblems(_problemList);
		}
		if (_type == 1) {
			// Repair elements must carry MRDCode. Prop elements may omit PRDCode and then get an
			// empty code.
			_mtnIssueDetail.setIssueDetailCode(_jsObj.get("MRDCode").getAsString());
		}else{
			_mtnIssueDetail.setIssueDetailCode(GsonUtil.isJsonNotNull("PRDCode",_jsObj) ? _jsObj.get("PRDCode").getAsString() : "");
		}
		if(GsonUtil.isJsonNotNull("Status",_jsObj)){
			_mtnIssueDetail.setStatus(_jsObj.get("Status").getAsInt());
		}

		// A vendor and a store object are always attached, even when none of their keys are
		// present, so callers can read them without a null check. Stock becomes the vendor count.
		MTNVendor _mtnVendor = new MTNVendor();
		if(GsonUtil.isJsonNotNull("VendorID",_jsObj)){
			_mtnVendor.setId(_jsObj.get("VendorID").getAsString());
		}
		if(GsonUtil.isJsonNotNull("VendorName",_jsObj)){
			_mtnVendor.setVendorName(_jsObj.get("VendorName").getAsString());
		}
		if(GsonUtil.isJsonNotNull("Stock",_jsObj)){
			_mtnVendor.setCount(_jsObj.get("Stock").getAsInt());
		}
		_mtnIssueDetail.setVendor(_mtnVendor);

		StoreVO _storeVO = new StoreVO();
		if(GsonUtil.isJsonNotNull("StoreID",_jsObj)){
			_storeVO.setStoreID(_jsObj.get("StoreID").getAsString());
		}
		if(GsonUtil.isJsonNotNull("StoreName",_jsObj)){
			_storeVO.setStoreName(_jsObj.get("StoreName").getAsString());
		}
		_mtnIssueDetail.setStore(_storeVO);
		try {
			// The server's Priority code is compared case-insensitively with each datadict code,
			// so "ab" matches "AB", and when several entries match, the last one in the list wins.
			// A missing Priority key, a JSON null value or a null data code throws inside the try
			// and is only logged, leaving the priority unset.
			String _priorityCode = _jsObj.get("Priority").getAsString();
			for (MTNIssuePriority _mtnIssuePriority : _priorityList) {
				if (_mtnIssuePriority.getDataCode().equalsIgnoreCase(_priorityCode)) {
					_mtnIssueDetail.setPriority(_mtnIssuePriority);
				}
			}
		} catch (Exception e) {
			_log.error(e,e);
		}

		// UserId and UserName are optional, but ApplyUserRank is read directly and must be
		// present. The element's ReferenceID is also stored as the user's thumb.
		MTNUser _user = new MTNUser();
		if(GsonUtil.isJsonNotNull("UserId",_jsObj)){
			_user.setId(_jsObj.get("UserId").getAsString());
		}
		if (_jsObj.get("UserName") != null && !(_jsObj.get("UserName") instanceof JsonNull)) {
			_user.setName((_jsObj.get("UserName").getAsString()));
		}
		_user.setRank(_jsObj.get("ApplyUserRank").getAsInt());
		if (_jsObj.get("ReferenceID") != null && !(_jsObj.get("ReferenceID") instanceof JsonNull)) {
			_user.setThumb(_jsObj.get("ReferenceID").getAsString());
		}


		_mtnIssueDetail.setUser(_user);

		// For repairs the same ReferenceID also becomes the detail's reference id. MrpBatch, IsMrp
		// and PlanName below are likewise copied only for _type 1.
		if (_jsObj.get("ReferenceID") != null && !(_jsObj.get("ReferenceID") instanceof JsonNull) &&
		_type == 1) {
			((MTNRepairIssueDetail) (_mtnIssueDetail)).setRefID(_jsObj.get("ReferenceID").getAsString());
		}

		if (GsonUtil.isJsonNotNull("MrpBatch",_jsObj) && _type == 1) {
			((MTNRepairIssueDetail) (_mtnIssueDetail)).setMrpBatch(_jsObj.get("MrpBatch").getAsString());
		}

		if (GsonUtil.isJsonNotNull("IsMrp",_jsObj) && _type == 1) {
			((MTNRepairIssueDetail) (_mtnIssueDetail)).setMrp(_jsObj.get("IsMrp").getAsBoolean());
		}

		if (GsonUtil.isJsonNotNull("PlanName",_jsObj) && _type == 1) {
			((MTNRepairIssueDetail) (_mtnIssueDetail)).setPlanName(_jsObj.get("PlanName").getAsString());
		}

		// AFApplyStatus applies to both detail kinds and is read only when present and non-null.
		if (GsonUtil.isJsonNotNull("AFApplyStatus",_jsObj)) {
			_mtnIssueDetail.setAFApplyStatus(_jsObj.get("AFApplyStatus").getAsInt());
		}

		// ContactInfo holds a JSON document inside a string, so it is parsed a second time into
		// MTNContactInfo rather than read as a nested object.
		if (_jsObj.get("ContactInfo") != null && !(_jsObj.get("ContactInfo") instanceof JsonNull)) {
			_mtnIssueDetail.setContactInfo(GsonUtil.JsonToObject(_jsObj.get("ContactInfo").getAsString(), MTNContactInfo.class));
		}

		// For repairs this replaces the Status read earlier, and MntStatus must be present; prop
		// details keep Status.
		if (_type == 1) {
			_mtnIssueDetail.setStatus(_jsObj.get("MntStatus").getAsInt());
		}

		if(GsonUtil.isJsonNotNull("AddDate",_jsObj)){
			_mtnIssueDetail.setAddDate(_jsObj.get("AddDate").getAsString());
		}
		// The server's ValidDate is what the detail exposes as its request date. IsRepeat on the
		// next line is required and must be boolean.
		if (_jsObj.get("ValidDate") != null && !(_jsObj.get("ValidDate") instanceof JsonNull)) {
			_mtnIssueDetail.setRequestDate(_jsObj.get("ValidDate").getAsString());
		}
		_mtnIssueDetail.setIsRepeat(_jsObj.get("IsRepeat").getAsBoolean());


		// Watchers are split by whether they carry a non-null UserId:
		// [{UserId:"u1"},{UserEmail:"x"}] puts the first into users and the second into email
		// users. Both lists are set whenever UserList is present, even when empty.
		if (_jsObj.get("UserList") != null && !(_jsObj.get("UserList") instanceof JsonNull)) {
			JsonArray _jsonArray = _jsObj.get("UserList").getAsJsonArray();
			List<MTNUser> _userList = new ArrayList<MTNUser>();
			List<MTNUser> _emailList = new ArrayList<MTNUser>();
			for (JsonElement _jsE : _jsonArray) {
				MTNUser user = getMtnUser(_jsE.getAsJsonObject());
				if (GsonUtil.isJsonNotNull("UserId", _jsE.getAsJsonObject())) {
					_userList.add(user);
				}else {
					_emailList.add(user);
				}
			}
			_mtnIssueDetail.setUsers(_userList);
			_mtnIssueDetail.setEmailUsers(_emailList);

		}

		// Messages are converted by getMtnIssueMessage with the same _type, which selects several
		// of the message labels.
		if (_jsObj.get("Messages") != null && !(_jsObj.get("Messages") instanceof JsonNull)) {
			JsonArray _jsonArray = _jsObj.get("Messages").getAsJsonArray();
			_mtnIssueDetail.setMessages(getMtnIssueMessage(_jsonArray,_type,_context));
		}
		// Each entry's StateCode becomes an action through getMtnActionByCode. Codes it does not
		// know yield null and are dropped here, so only known codes reach getCompleteActionGroups
		// for grouping.
		if (GsonUtil.isJsonNotNull("CanHandleStatus",_jsObj)) {
			JsonArray _jsonArray = _jsObj.get("CanHandleStatus").getAsJsonArray();
			List<MTNAction> _actionList = new ArrayList<MTNAction>();
			for (JsonElement _jsE : _jsonArray) {
				String _code = _jsE.getAsJsonObject().get("StateCode").getAsString();
				MTNAction _action = getMtnActionByCode(_context, _code,_type);
				if (_action != null) {
					_actionList.add(_action);
				}
			}
			_mtnIssueDetail.setActionGroups(getCompleteActionGroups(_actionList,_type,_context));
		}
		// Both public callers replace the full category name set here: getPropIssueDetail builds
		// its own category, and getIssueDetail loads one from the local database.
		if (_jsObj.get("CategoryName") != null && !(_jsObj.get("CategoryName") instanceof JsonNull)) {
			String _categoryName = _jsObj.get("CategoryName").getAsString();
			MTNCategory _mtnCategory = new MTNCategory();
			_mtnCategory.setFullName(_categoryName);
			_mtnIssueDetail.setCategory(_mtnCategory);
		}

		if (_jsObj.get("StoreAddress") != null && !(_jsObj.get("StoreAddress") instanceof JsonNull)) {

		}
		if (_jsObj.get("StoreContact") != null && !(_jsObj.get("StoreContact") instanceof JsonNull)) {

		}
		if (_jsObj.get("StoreContactPhone") != null && !(_jsObj.get("StoreContactPhone") instanceof JsonNull)) {

		}
		// The conditions list is always reset, so it is empty when no PostCondition key is
		// present. Present keys are added in order 1 to 4 and absent ones are skipped. With only
		// PostCondition1 and PostCondition3, the list has two entries and the position-3 entry
		// sits at index 1; the position itself is passed to getCondition.
		_mtnIssueDetail.setConditions(new ArrayList<MTNCondition>());
		if (_jsObj.get("PostCondition1") != null && !(_jsObj.get("PostCondition1") instanceof JsonNull)) {
			_mtnIssueDetail.getConditions().add(getCondition(_jsObj.get("PostCondition1").getAsString(),_type,1));
		}

		if (_jsObj.get("PostCondition2") != null && !(_jsObj.get("PostCondition2") instanceof JsonNull)) {
			_mtnIssueDetail.getConditions().add(getCondition(_jsObj.get("PostCondition2").getAsString(),_type,2));
		}
		if (_jsObj.get("PostCondition3") != null && !(_jsObj.get("PostCondition3") instanceof JsonNull)) {
			_mtnIssueDetail.getConditions().add(getCondition(_jsObj.get("PostCondition3").getAsString(),_type,3));
		}
		if (_jsObj.get("PostCondition4") != null && !(_jsObj.get("PostCondition4") instanceof JsonNull)) {
			_mtnIssueDetail.getConditions().add(getCondition(_jsObj.get("PostCondition4").getAsString(),_type,4));
		}
		if (GsonUtil.isJsonNotNull("MntContent",_jsObj)) {
			_mtnIssueDetail.setContent(_jsObj.get("MntContent").getAsString());
		}
		if (_jsObj.get("ProblemCoordinate") != null && !(_jsObj.get("ProblemCoordinate") instanceof JsonNull)) {
		}
		// IssueImage is an array serialized as a string. Blank text, or the literal text null in
		// any case, is skipped and leaves medias unset. Otherwise every entry must carry
		// ThumbFileId, FileType defaults to png, and each entry becomes one media in array order.
		if (GsonUtil.isJsonNotNull("IssueImage", _jsObj)) {
			String _imageStr = _jsObj.get("IssueImage").getAsString();
			if (_imageStr != null && _imageStr.trim().length() > 0 && !_imageStr.equalsIgnoreCase("null")) {
				JsonArray _jsonArray = GsonUtil.JsonToObject(_imageStr, JsonArray.class);
				List<Media> _mediaList = new ArrayList<Media>();
				int size = _jsonArray.size();
				for (int i = 0; i < size; i++) {
					Media media = new Media();
					JsonObject _js = _jsonArray.get(i).getAsJsonObject();
					media.setFileId(_js.get("ThumbFileId").getAsString());
					if (GsonUtil.isJsonNotNull("FileType",_js)) {
						media.setFileType(_js.get("FileType").getAsString());
					}else{
						media.setFileType("png");
					}
					_mediaList.add(media);

					// Only the first coordinate in CoordinateList becomes the media's rectangle,
					// and that coordinate must have X, Y, W and H; any further coordinates are
					// ignored.
					if (_js.getAsJsonObject().has("CoordinateList") && _js.getAsJsonObject().get("CoordinateList") != null
							&& !(_js.getAsJsonObject().get("CoordinateList") instanceof JsonNull) &&
							GsonUtil.isJsonNotNull(_js.getAsJsonObject().get("CoordinateList").getAsJsonArray())) {
						JsonArray _coordinateArray = _js.getAsJsonObject().get("CoordinateList").getAsJsonArray();
						JsonObject _coordinateJs = _coordinateArray.get(0).getAsJsonObject();
						Rect _rect = new Rect();
						_rect.setRegY(_coordinateJs.get("Y").getAsFloat());
						_rect.setRegHeight(_coordinateJs.get("H").getAsFloat());
						_rect.setRegX(_coordinateJs.get("X").getAsFloat());
						_rect.setRegWidth(_coordinateJs.get("W").getAsFloat());
						media.setRect(_rect);
					}
				}
				_mtnIssueDetail.setMedias(_mediaList);
			}
		}
		if (_jsObj.get("MntFullCategory") != null && !(_jsObj.get("MntFullCategory") instanceof JsonNull)) {

		}
		if (_jsObj.get("ThumbFileID") != null && !(_jsObj.get("ThumbFileID") instanceof JsonNull)) {

		}
		// These three counts are cast to the prop subtype, so they are valid only on elements with
		// _type 0. On a repair detail a present key makes the cast throw ClassCastException.
		if (_jsObj.get("ApplyCount") != null && !(_jsObj.get("ApplyCount") instanceof JsonNull)) {
			((MTNPropIssueDetail)(_mtnIssueDetail)).setApplyCount(_jsObj.get("ApplyCount").getAsInt());
		}
		if (_jsObj.get("ApprovalCount") != null && !(_jsObj.get("ApprovalCount") instanceof JsonNull)) {
			((MTNPropIssueDetail)(_mtnIssueDetail)).setApprovalCount(_jsObj.get("ApprovalCount").getAsInt());
		}
		if (_jsObj.get("DeliveryCount") != null && !(_jsObj.get("DeliveryCount") instanceof JsonNull)) {
			((MTNPropIssueDetail)(_mtnIssueDetail)).setDeliveryCount(_jsObj.get("DeliveryCount").getAsInt());
		}

		//获取蓝图和坐标
		if (_jsObj.get("ProblemCoordinate") != null && !(_jsObj.get("ProblemCoordinate") instanceof JsonNull)) {

			// ProblemCoordinate is a string holding an array of blueprint objects. For each
			// blueprint, every X and Y in CoordinateList is collected in order into mapsX and
			// mapsY, while mapX and mapY keep only the last values seen. [{X:1,Y:2},{X:3,Y:4}]
			// gives mapX 3, mapY 4, mapsX [1,3] and mapsY [2,4].
			Gson gson = new Gson();
			JsonObject[] jsonObjects = gson.fromJson(_jsObj.get("ProblemCoordinate").getAsString(), JsonObject[].class);
			List<BluePrintVO> bluePrintVOs = new ArrayList<>();
			if (jsonObjects != null && jsonObjects.length > 0) {
				for (JsonObject json : jsonObjects) {
					BluePrintVO bluePrintVO = new BluePrintVO();
					//图纸名称
					if (json.get("ThumbFileName") != null && !(json.get("ThumbFileName") instanceof JsonNull)) {
						bluePrintVO.setName(json.get("ThumbFileName").getAsString());
					}
					// 标注点
					Point point = new Point();
					if (GsonUtil.isJsonNotNull("CoordinateList", json)) {
						JsonArray coordinateList = json.get("CoordinateList").getAsJsonArray();
						List<Integer> xs = new ArrayList<>();
						List<Integer> ys = new ArrayList<>();
						for (JsonElement element : coordinateList) {
							JsonObject asJsonObject = element.getAsJsonObject();
							if (asJsonObject != null) {
								JsonElement x = asJsonObject.get("X");
								JsonElement y = asJsonObject.get("Y");
								if (x != null && !x.isJsonNull()) {
									int x1 = x.getAsInt();
									point.setMapX(x1);
									xs.add(x1);
								}
								if (y != null && !y.isJsonNull()) {
									int y1 = y.getAsInt();
									point.setMapY(y1);
									ys.add(y1);
								}
							}
						}
						point.setMapsX(xs);
						point.setMapsY(ys);
					}
					bluePrintVO.setPoint(point);
					//图纸fileId
					if (json.get("ThumbFileId") != null && !(json.get("ThumbFileId") instanceof JsonNull)) {
						// Only blueprints with a ThumbFileId are kept. The same growing list is
						// set on the detail each time, so it ends up holding every kept blueprint.
						// If none is kept, the detail's blueprints stay unset rather than becoming
						// an empty list.
						bluePrintVO.setFileId(json.get("ThumbFileId").getAsString());
						bluePrintVOs.add(bluePrintVO);
						_mtnIssueDetail.setBluePrints(bluePrintVOs);
					}
				}
			}

		}

		return _mtnIssueDetail;
	}
	/**
	 * Converts a server array of prop requests; null or empty input gives an empty list. Each
	 * element goes through tranIssueDetail and then gets its prop-specific fields, so _type must
	 * be 0 for the cast to MTNPropIssueDetail to succeed. PRDID, CategoryID and PropID are
	 * required; all other prop fields are optional.
	 */
	public static List<MTNPropIssueDetail> getPropIssueDetail(Context _context,
			String _userId,  JsonArray _jsonArray, int _type) {

		List<MTNPropIssueDetail> _list = new ArrayList<MTNPropIssueDetail>();
		if (_jsonArray != null && _jsonArray.size()>0 ) {
			int size = _jsonArray.size();
			for (int i = 0; i < size; i++) {
				JsonObject _jsObj = _jsonArray.get(i).getAsJsonObject();
				// Loads the priority entries owned by _userId with DataType "Priority", ordered by
				// SortNO. The query runs again for every array element, although its result does
				// not depend on the element.
				List<MTNDatadictPO> _mtnIssuePriorities = MTNDBUtil.instance(_context).getDaoSession().
						getMTNDatadictPODao().queryBuilder().where(MTNDatadictPODao.Properties.OwnerId.eq(_userId),
						MTNDatadictPODao.Properties.DataType.eq("Priority")).orderAsc(MTNDatadictPODao.Properties.SortNO).list();
				List<MTNIssuePriority> _priorityList = new ArrayList<MTNIssuePriority>();
				for (MTNDatadictPO _datadictPO : _mtnIssuePriorities) {
					MTNIssuePriority _issuePriority = issuePriorityPO_VO(_datadictPO);
					_priorityList.add(_issuePriority);
				}

				MTNPropIssueDetail _mtnIssueDetail = (MTNPropIssueDetail) tranIssueDetail(_context, _priorityList, _jsObj, _type);
				_mtnIssueDetail.setId(_jsObj.get("PRDID").getAsString());
				MTNCategory _category = new MTNCategory();
				_category.setId(_jsObj.get("CategoryID").getAsString());

				// When both keys are present, Category is applied second and wins over
				// CategoryName, so {"CategoryName":"a","Category":"b"} gives the full name "b".
				if (_jsObj.get("CategoryName") != null && !(_jsObj.get("CategoryName") instanceof JsonNull)) {
					_category.setFullName(_jsObj.get("CategoryName").getAsString());
				}
				if (GsonUtil.isJsonNotNull("Category",_jsObj)) {
					_category.setFullName(_jsObj.get("Category").getAsString());
				}
				_mtnIssueDetail.setCategory(_category);

				MTNProp mtnProp = new MTNProp();
				mtnProp.setId(_jsObj.get("PropID").getAsString());
				if (GsonUtil.isJsonNotNull("PropCode",_jsObj)) {
					mtnProp.setCode(_jsObj.get("PropCode").getAsString());
				}
				if (GsonUtil.isJsonNotNull("PropName",_jsObj)) {
					mtnProp.setName(_jsObj.get("PropName").getAsString());
				}
				if (GsonUtil.isJsonNotNull("PropImage",_jsObj)) {
					mtnProp.setThumb(_jsObj.get("PropImage").getAsString());
				}
				if (GsonUtil.isJsonNotNull("ReferenceID",_jsObj)) {
					mtnProp.setReferenceId(_jsObj.get("ReferenceID").getAsString());
				}
				if (GsonUtil.isJsonNotNull("IsReference",_jsObj)) {
					mtnProp.setReference(_jsObj.get("IsReference").getAsBoolean());
				}
				if (GsonUtil.isJsonNotNull("IsCanReference",_jsObj)) {
					mtnProp.setCanReference(_jsObj.get("IsCanReference").getAsBoolean());
				}

				if (GsonUtil.isJsonNotNull("AcceptanceDate",_jsObj)) {
					mtnProp.setAcceptanceDate(_jsObj.get("AcceptanceDate").getAsString());
				}
				if (GsonUtil.isJsonNotNull("AppealDayProp",_jsObj)) {
					mtnProp.setAppealDayProp((_jsObj.get("AppealDayProp").getAsInt()));
				}
				if (GsonUtil.isJsonNotNull("IsAlreadyReference",_jsObj)) {
					mtnProp.setAlreadyReference(_jsObj.get("IsAlreadyReference").getAsBoolean());
				}
				if (GsonUtil.isJsonNotNull("CompleteDate",_jsObj)) {
					mtnProp.setCompleteDate(_jsObj.get("CompleteDate").getAsString());
				}
				if (GsonUtil.isJsonNotNull("AcceptanceCount",_jsObj)) {
					mtnProp.setAcceptanceCount( (_jsObj.get("AcceptanceCount").getAsInt()));
				}

				if (GsonUtil.isJsonNotNull("Unit",_jsObj)) {
					mtnProp.setUnit(_jsObj.get("Unit").getAsString());
				}
				if (GsonUtil.isJsonNotNull("UnitPrice",_jsObj)) {
					mtnProp.setUnitPrice(_jsObj.get("UnitPrice").getAsString());
				}

				if (GsonUtil.isJsonNotNull("Specification",_jsObj)) {
					mtnProp.setSpecification(_jsObj.get("Specification").getAsString());
				}
				if (GsonUtil.isJsonNotNull("Remark",_jsObj)) {
					mtnProp.setRemark(_jsObj.get("Remark").getAsString());
				}
				if (GsonUtil.isJsonNotNull("IssueRole",_jsObj)) {
					mtnProp.setIssueRole(_jsObj.get("IssueRole").getAsString());
				}
				if (GsonUtil.isJsonNotNull("SyncPropId",_jsObj)) {
					mtnProp.setSyncPropId(_jsObj.get("SyncPropId").getAsString());
				}

				// The prop and the detail share the same category object, so a later change to it
				// shows in both.
				mtnProp.setCategory(_category);

				_mtnIssueDetail.setMtnProp(mtnProp);
				if (GsonUtil.isJsonNotNull("ExpiredDate",_jsObj)) {
					_mtnIssueDetail.setExpireDate(_jsObj.get("ExpiredDate").getAsString());
				}
				// The reason always gets an empty id, because only the reason text, ApplyReason,
				// comes from the server.
				MTNPropReason _mtnPropReason = new MTNPropReason();
				_mtnPropReason.setId("");
				if (GsonUtil.isJsonNotNull("ApplyReason",_jsObj)) {
					_mtnPropReason.setReason(_jsObj.get("ApplyReason").getAsString());
				}
				_mtnIssueDetail.setPropReason(_mtnPropReason);
				_list.add(_mtnIssueDetail);
			}
		}
		return _list;
	}
	/**
	 * Converts a server array of repair requests. Priority entries owned by _userId with the given
	 * DataType are loaded once, ordered by SortNO, and reused for every element. Everything runs
	 * inside one try. The first element that throws, for example by lacking MRDID, MCID or
	 * IsWarrantyPeriod, ends the loop; the exception is printed and the list returns the elements
	 * converted before it.
	 */
	public static List<MTNRepairIssueDetail> getIssueDetail(Context _context,
															String _userId, String _PriorityType, JsonArray _jsonArray,int Type) {

		List<MTNRepairIssueDetail> _list = new ArrayList<MTNRepairIssueDetail>();
		List<MTNIssuePriority> _priorityList = new ArrayList<MTNIssuePriority>();
		QueryBuilder<MTNDatadictPO> _queryBuilder = MTNDBUtil.instance(_context).getDaoSession().getMTNDatadictPODao().
				queryBuilder();
		try {
			List<MTNDatadictPO> mtnIssuePriorities = _queryBuilder.where(MTNDatadictPODao.Properties.OwnerId.eq(_userId),
					MTNDatadictPODao.Properties.DataType.eq(_PriorityType)).orderAsc(MTNDatadictPODao.Properties.SortNO).list();
			for (MTNDatadictPO _datadictPO : mtnIssuePriorities) {
				MTNIssuePriority _issuePriority = issuePriorityPO_VO(_datadictPO);
				_priorityList.add(_issuePriority);
			}
			if (_jsonArray != null && _jsonArray.size() > 0) {
				int size = _jsonArray.size();
				for (int i = 0; i < size; i++) {
					JsonObject _jsObj = _jsonArray.get(i).getAsJsonObject();

					// Type is passed on to tranIssueDetail and must not be 0, since a prop detail
					// cannot be cast to MTNRepairIssueDetail; that cast failure would end the loop
					// as described above.
					MTNRepairIssueDetail repairDetail = (MTNRepairIssueDetail) tranIssueDetail(_context, _priorityList, _jsObj, Type);
					repairDetail.setId(_jsObj.get("MRDID").getAsString());

					repairDetail.setMCID(_jsObj.get("MCID").getAsString());
					repairDetail.setIsWarrantyPeriod(_jsObj.get("IsWarrantyPeriod").getAsInt());
					if (GsonUtil.isJsonNotNull("RelationMRDID", _jsObj)) {
						repairDetail.setRelationMRDID(_jsObj.get("RelationMRDID").getAsString());
					} else {
						repairDetail.setRelationMRDID("");
					}
					// The category is looked up by MCID in the local category table and converted
					// through MaintenanceLogic. When no row exists the category becomes null,
					// replacing the CategoryName value that tranIssueDetail had set.
					MTNCategoryPO MTNCategoryPO = MTNDBUtil.instance(_context).getDaoSession().getMTNCategoryPODao().load(_jsObj.get("MCID").getAsString());
					MTNCategory mtnCategory = null;
					if (MTNCategoryPO != null) {
						MaintenanceLogic maintenanceLogic = new MaintenanceLogic();
						mtnCategory = maintenanceLogic.MTNCategoryPOToMTNCategory(_context, MTNCategoryPO);
					}

					repairDetail.setCategory(mtnCategory);

					_list.add(repairDetail);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return _list;
	}
	/**
	 * Keeps only attachments whose FileType loosely matches the fileEndingImage or fileEndingVideo
	 * resource lists, using checkFileType. FileType and ThumbFileId are required on every element.
	 * An id starting with "http" is used as the URL itself. Any other id is kept as the file id,
	 * and a thumbnail URL is formatted from Urls.fileDownload with the id, the thumb file type,
	 * "3" and the owner code. Only the first coordinate is used for the rectangle.
	 */
	private static List<Media> getMessageMedias(JsonArray _images, Context _context) {
		List<Media> _imageList = new ArrayList<Media>();
		for (JsonElement _jsimg : _images) {
			String filetype = _jsimg.getAsJsonObject().get("FileType").getAsString();
			if(checkFileType(filetype,_context.getResources().getStringArray(R.array.fileEndingImage))
					||checkFileType(filetype,_context.getResources().getStringArray(R.array.fileEndingVideo))){
				Media _media = new Media();
				String _imgId = _jsimg.getAsJsonObject().get("ThumbFileId").getAsString();
				if (GsonUtil.isJsonNotNull("FileType", _jsimg.getAsJsonObject())) {
					_media.setFileType(_jsimg.getAsJsonObject().get("FileType").getAsString());
				}
				if (_imgId.startsWith("http")) {
					_media.setUrl(_imgId);
				} else {
					_media.setFileId(_imgId);
					_media.setUrl(String.format(Urls.fileDownload, _media.getFileId(), FileType.thumb.toString(),
							"3", HttpUtil.getOwnerCode(_context)));
				}
				if (_jsimg.getAsJsonObject().has("CoordinateList") && _jsimg.getAsJsonObject().get("CoordinateList") != null
						&& !(_jsimg.getAsJsonObject().get("CoordinateList") instanceof JsonNull) &&
						GsonUtil.isJsonNotNull(_jsimg.getAsJsonObject().get("CoordinateList").getAsJsonArray())) {
					JsonArray _coordinateArray = _jsimg.getAsJsonObject().get("CoordinateList").getAsJsonArray();
					JsonObject _coordinateJs = _coordinateArray.get(0).getAsJsonObject();
					Rect _rect = new Rect();
					_rect.setRegY(_coordinateJs.get("Y").getAsFloat());
					_rect.setRegHeight(_coordinateJs.get("H").getAsFloat());
					_rect.setRegX(_coordinateJs.get("X").getAsFloat());
					_rect.setRegWidth(_coordinateJs.get("W").getAsFloat());
					_media.setRect(_rect);
				}
				_imageList.add(_media);
			}
		}
		return _imageList;
	}

	/**
	 * Keeps document attachments only. Ids that do not start with "http" are skipped entirely, and
	 * the rest are kept only when their type matches the fileEndingPdf, fileEndingWord,
	 * fileEndingPPT or fileEndingExcel resource lists. Callers pass the same Files array to
	 * getMessageMedias, which keeps image and video types instead.
	 */
	private static List<Doc> getMessageDoc(JsonArray _docs, Context _context) {
		List<Doc> _docList = new ArrayList<Doc>();
		for (JsonElement _jsdoc : _docs) {
			String _docId = _jsdoc.getAsJsonObject().get("ThumbFileId").getAsString();
			// 附件类型，如jpg,pdf等，首先尝试获取FileType节点，不存在则使用文件地址后缀
			if (_docId.startsWith("http")) {
				String tmpFileType = "";
				if (_jsdoc.getAsJsonObject().has("FileType") && _jsdoc.getAsJsonObject().get("FileType") != null
						&& !(_jsdoc.getAsJsonObject().get("FileType") instanceof JsonNull)) {
					tmpFileType = _jsdoc.getAsJsonObject().get("FileType").getAsString();
				} else {
					// Without FileType, the extension is cut from the last dot, keeping the dot:
					// "x/report.pdf" gives ".pdf", which still matches "pdf" through containment
					// in checkFileType. A URL with no dot makes lastIndexOf return -1 and
					// substring throw.
					tmpFileType = _docId.substring(_docId.lastIndexOf("."));
				}

				if(!checkFileType(tmpFileType,_context.getResources().getStringArray(R.array.fileEndingPdf))
						&& !checkFileType(tmpFileType,_context.getResources().getStringArray(R.array.fileEndingWord))
						&& !checkFileType(tmpFileType,_context.getResources().getStringArray(R.array.fileEndingPPT))
						&& !checkFileType(tmpFileType,_context.getResources().getStringArray(R.array.fileEndingExcel))){
					continue;
				}

				Doc _doc = new Doc();
				_doc.setFilePath(_docId);
				_doc.setFileExt(tmpFileType);

				if (_jsdoc.getAsJsonObject().has("FileName") && _jsdoc.getAsJsonObject().get("FileName") != null
						&& !(_jsdoc.getAsJsonObject().get("FileName") instanceof JsonNull)) {
					_doc.setFileName(_jsdoc.getAsJsonObject().get("FileName").getAsString());
				} else {
					String tmpFileName = "";
					// 获取文件名，如果/没有找到则使用base64编码的路径作名字
					int i = _docId.lastIndexOf("/");
					// Example: "x/a/report.pdf" yields the file name "report.pdf". The Base64
					// branch runs only when the path has no slash at all.
					if (i != -1) {
						tmpFileName = _docId.substring(i + 1);
					} else {
						tmpFileName = Base64.encodeToString(_doc.getFilePath().getBytes(), Base64.DEFAULT);
					}
					_doc.setFileName(tmpFileName);
				}
				_docList.add(_doc);
			}
		}
		return _docList;
	}

	/**
	 * Matches when either string contains the other, after lowercasing only the given ending, not
	 * the list entries. "JPG" becomes "jpg" and matches an entry "jpg"; ".pdf" contains "pdf" and
	 * matches as well. A null ending gives false, and so does an empty list.
	 */
	public static boolean checkFileType(String fileEnding,String[] supportedFileTypes) {
		if(fileEnding == null){
			return false;
		}
		for(String str : supportedFileTypes) {
			fileEnding = fileEnding.toLowerCase();
			if(fileEnding.contains(str) ||str.contains(fileEnding)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Converts each message element into an MTNIssueMessage with a memo. Memo is a JSON document
	 * inside a string and is parsed into memoJsonObj. An empty object stands in when Memo is
	 * absent or the parse yields null, so later get calls on it return null instead of failing.
	 */
	private static List<MTNIssueMessage> getMtnIssueMessage(
			JsonArray _messageArray, int _type, Context _context) {
		List<MTNIssueMessage> _list = new ArrayList<MTNIssueMessage>();
		if (_messageArray != null && _messageArray.size()>0 ) {
			int size = _messageArray.size();
			for (int i = 0; i < size; i++) {
				JsonObject _jsObj = _messageArray.get(i).getAsJsonObject();
				MTNIssueMessage _mtnIssueMessage = new MTNIssueMessage();
				// MTID, AddDate and MessageType are checked only for presence; a key present with
				// a JSON null value throws in getAs.
				JsonElement _mtid = _jsObj.get("MTID");
				if (_mtid != null) {
					_mtnIssueMessage.setId(_mtid.getAsString());
				}
				JsonElement _addDate = _jsObj.get("AddDate");
				if (_addDate != null) {
					_mtnIssueMessage.setAddDate(_addDate.getAsString());
				}
				JsonElement _messageType = _jsObj.get("MessageType");
				if (_messageType != null) {
					_mtnIssueMessage.setMessageType(_messageType.getAsInt());
				}
				// UserInfo becomes the message's author through getMtnUser, but only when present
				// and not JSON null.
				if (_jsObj.get("UserInfo") != null && !(_jsObj.get("UserInfo") instanceof JsonNull)) {
					_mtnIssueMessage.setUser(getMtnUser(_jsObj.get("UserInfo").getAsJsonObject()));
				}
				MTNMessageMemo _mtnMessageMemo = new MTNMessageMemo();

				JsonElement _memo = _jsObj.get("Memo");
				String memo1 = _memo != null ? _memo.getAsString() : null;
				JsonObject memoJsonObj = memo1 != null ? GsonUtil.JsonToObject(memo1, JsonObject.class) : null;
				if (memoJsonObj == null) {
					memoJsonObj = new JsonObject();
				}
				// Each case reads the memo fields for one message type and writes a fresh JSON
				// object whose data_action, data_remark, data_time, data_person and data_phone
				// keys hold localized labels joined with memo values; its text becomes the memo
				// remark shown to the user. Keys that a case reads without a null check must be
				// present in the memo, or the whole conversion throws.
				switch ( _mtnIssueMessage.getMessageType()) {
					case 1:
					{
						// A missing Remark becomes an empty data_remark rather than being left
						// out. Attachments are split into medias and docs. When UserList is
						// present but not an array, an empty user list is set.
						JsonObject _memoJsonObj = new JsonObject();
						JsonElement _remark = memoJsonObj.get("Remark");
						String _remarkStr = _remark != null ? _remark.getAsString() : "";
						_memoJsonObj.addProperty("data_remark", _remarkStr);

						if (memoJsonObj.has("Files") && GsonUtil.isJsonNotNull("Files",memoJsonObj)) {
							JsonArray _files = memoJsonObj.get("Files").getAsJsonArray();
							List<Media> _medias = getMessageMedias(_files,_context);
							List<Doc> _docList = getMessageDoc(_files,_context);
							_mtnMessageMemo.setImages(_medias);
							_mtnMessageMemo.setDocs(_docList);
						}
						_mtnMessageMemo.setRemark(_memoJsonObj.toString());

						if (memoJsonObj.has("UserList")) {
							JsonElement _userList = memoJsonObj.get("UserList");
							List<MTNUser> _users = new ArrayList<MTNUser>();
							if (_userList.isJsonArray()) {
								JsonArray _jsonArray = _userList.getAsJsonArray();
								_users = getMtnUsers(_jsonArray);
							}
							_mtnMessageMemo.setUsers(_users);
						}
					}
					break;
					case 2:
						// 删除监控人员
					{
						// UserList is required here and in the next case, and only the action
						// label is shown; no remark is added.
						JsonObject _memoJsonObj = new JsonObject();
						_memoJsonObj.addProperty("data_action",
								_context.getResources().getString(R.string.mtn_sdk_delete_person));
						_mtnMessageMemo.setRemark(_memoJsonObj.toString());
						_mtnMessageMemo.setUsers(getMtnUsers(memoJsonObj.get("UserList").getAsJsonArray()));
					}
					break;
					case 3:
						// 添加监控人员
					{
						JsonObject _memoJsonObj = new JsonObject();
						_memoJsonObj.addProperty("data_action",
								_context.getResources().getString(R.string.mtn_sdk_message_action_add_person));
						_mtnMessageMemo.setRemark(_memoJsonObj.toString());
						_mtnMessageMemo.setUsers(getMtnUsers(memoJsonObj.get("UserList").getAsJsonArray()));
					}
					break;
					case 4:
						// 案件重修
					{
						JsonObject _memoJsonObj = new JsonObject();
						_memoJsonObj.addProperty("data_action",
								_context.getResources().getString(R.string.mtn_sdk_message_action_rework));
						_mtnMessageMemo.setRemark(_memoJsonObj.toString());
					}
					break;
					case 5:
						// 案件取消
					{
						// The action label depends on _type, and a _type other than 0 or 1 adds no
						// action; Remark is required.
						JsonObject _memoJsonObj = new JsonObject();
						if (_type == 1)
							_memoJsonObj.addProperty("data_action",
									_context.getResources().getString(R.string.mtn_sdk_message_action_cancel));
						if (_type == 0)
							_memoJsonObj.addProperty("data_action",
								_context.getResources().getString(R.string.mtn_sdk_message_action_cancel_prop));
						_memoJsonObj.addProperty("data_remark", memoJsonObj.get("Remark").getAsString());

						if (memoJsonObj.has("Files") && GsonUtil.isJsonNotNull("Files",memoJsonObj)) {
							JsonArray _files = memoJsonObj.get("Files").getAsJsonArray();
							List<Media> _medias = getMessageMedias(_files,_context);
							List<Doc> _docList = getMessageDoc(_files,_context);
							_mtnMessageMemo.setImages(_medias);
							_mtnMessageMemo.setDocs(_docList);
						}
						_mtnMessageMemo.setRemark(_memoJsonObj.toString());
					}
					break;
					case 6:
						// 案件完工
					{
						// The completion label is written under data_remark rather than
						// data_action.
						JsonObject _memoJsonObj = new JsonObject();
						if (_type == 1)
							_memoJsonObj.addProperty("data_remark",
								_context.getResources().getString(R.string.mtn_sdk_message_action_done));
						if (_type == 0)
							_memoJsonObj.addProperty("data_remark",
							_context.getResources().getString(R.string.mtn_sdk_message_action_done_prop));
						_mtnMessageMemo.setRemark(_memoJsonObj.toString());
					}
					break;
					case 7:
					{
						// 重新派工 / 物品重新发货
						JsonObject _memoJsonObj = new JsonObject();
						if(_type == 1)
							_memoJsonObj.addProperty("data_action",
									_context.getResources().getString(R.string.mtn_sdk_message_action_redispatching));
						if(_type == 0)
							_memoJsonObj.addProperty("data_action",
									_context.getResources().getString(R.string.mtn_sdk_message_action_done_redelivery));

						// Unlike in cases 5 and 8, Remark is optional here.
						if (GsonUtil.isJsonNotNull("Remark",memoJsonObj)) {

							_memoJsonObj.addProperty("data_remark", memoJsonObj.get("Remark").getAsString());
						}

						if (memoJsonObj.has("Files") && GsonUtil.isJsonNotNull("Files",memoJsonObj)) {
							JsonArray _files = memoJsonObj.get("Files").getAsJsonArray();
							List<Media> _medias = getMessageMedias(_files,_context);
							List<Doc> _docList = getMessageDoc(_files,_context);
							_mtnMessageMemo.setImages(_medias);
							_mtnMessageMemo.setDocs(_docList);
						}
						_mtnMessageMemo.setRemark(_memoJsonObj.toString());
					}
					break;
					case 8:
						// 验收不通过
					{
						JsonObject _memoJsonObj = new JsonObject();
						_memoJsonObj.addProperty("data_action",
								_context.getResources().getString(R.string.mtn_sdk_message_action_accepted_no));
						_memoJsonObj.addProperty("data_remark", memoJsonObj.get("Remark").getAsString());
						if (memoJsonObj.has("Files") && GsonUtil.isJsonNotNull("Files",memoJsonObj)) {
							JsonArray _files = memoJsonObj.get("Files").getAsJsonArray();
							List<Media> _medias = getMessageMedias(_files,_context);
							List<Doc> _docList = getMessageDoc(_files,_context);
							_mtnMessageMemo.setImages(_medias);
							_mtnMessageMemo.setDocs(_docList);
						}
						_mtnMessageMemo.setRemark(_memoJsonObj.toString());
					}
					break;
					case 9:
						// 验收通过
					{
						// Acceptance must be an object with Score, Score1, Score2 and MntDate. The
						// scores are both copied onto the memo and written into the display JSON.
						// data_files carries the raw Files JSON text, or "" when absent, alongside
						// the parsed medias and docs set at the end.
						JsonObject accptObj = memoJsonObj.get("Acceptance").getAsJsonObject();
						String _passAmount = "";
						int _score = accptObj.get("Score").getAsInt();
						int _score1 = accptObj.get("Score1").getAsInt();
						int _score2 = accptObj.get("Score2").getAsInt();

						String _acceptDate = accptObj.get("MntDate").getAsString();
						String _remark = "";
						if(GsonUtil.isJsonNotNull("Remark",memoJsonObj)){
							_remark = memoJsonObj.get("Remark").getAsString();
						}

						// The accepted amount is taken only for prop messages; repair messages
						// keep "".
						if(GsonUtil.isJsonNotNull("AcceptanceCount",accptObj) && _type == 0){
							_passAmount = accptObj.get("AcceptanceCount").getAsString();
						}

						String _installationDate = "";
						if (GsonUtil.isJsonNotNull("InstallationDate",accptObj)) {
							_installationDate = accptObj.get("InstallationDate").getAsString();
						}

						JsonArray _files = null;
						if(GsonUtil.isJsonNotNull("Files",memoJsonObj)) {
							_files = memoJsonObj.get("Files").getAsJsonArray();
						}
						JsonObject _memoJsonObj = new JsonObject();
						_memoJsonObj.addProperty("data_score", _score);
						_memoJsonObj.addProperty("data_score1", _score1);
						_memoJsonObj.addProperty("data_score2", _score2);
						_memoJsonObj.addProperty("data_remark", _remark);
						_memoJsonObj.addProperty("data_files", _files == null ? "" : _files.toString());

						_memoJsonObj.addProperty("data_action",
								_context.getResources().getString(R.string.mtn_sdk_message_action_accepted_ok));

						// MntDate is converted by TimeZoneUtil from the yyyy-MM-dd HH:mm:ss
						// pattern into yyyy-MM-dd HH:mm. Repair messages always get a data_time
						// line, even when the result is empty. Prop messages get one, with a
						// different label, only when the result is non-empty.
						_acceptDate = TimeZoneUtil.timezoneGMT8ToDefault(_acceptDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm");
						if (_type == 1) {
							_memoJsonObj.addProperty("data_time",
									_context.getResources().getString(R.string.mtn_sdk_message_action_accepted_date) + _acceptDate);
						}else if(!TextUtils.isEmpty(_acceptDate)){
							_memoJsonObj.addProperty("data_time",
									_context.getResources().getString(R.string.mtn_sdk_message_action_accepted_arrive_date) + _acceptDate);

						}
						// The installation date line is added only for prop messages that carry
						// InstallationDate.
						if (_type == 0) {
							if(!TextUtils.isEmpty(_installationDate))
							_memoJsonObj.addProperty("installation_time", _context.getResources().getString(R.string.mnt_installation_date)+":"+ _installationDate);
						}

						_mtnMessageMemo.setRemark(_memoJsonObj.toString());
						_mtnMessageMemo.setPassAmount(_passAmount);
						_mtnMessageMemo.setScore(_score);
						_mtnMessageMemo.setScore1(_score1);
						_mtnMessageMemo.setScore2(_score2);

						if (memoJsonObj.has("Files") && GsonUtil.isJsonNotNull("Files",memoJsonObj)) {
							JsonArray _files1 = memoJsonObj.get("Files").getAsJsonArray();
							List<Media> _medias = getMessageMedias(_files1,_context);
							List<Doc> _docList = getMessageDoc(_files1,_context);
							_mtnMessageMemo.setImages(_medias);
							_mtnMessageMemo.setDocs(_docList);
						}
					}
					break;
					case 10:
					break;
					case 11:
						// 维修派工 / 物品发货
					{
						// Builds the dispatch lines for repairs from MntDispatching and the
						// delivery lines for props from PropDelivery. A remark line is added only
						// when Remark is non-empty.
						String _remark = "";
						String _expectTime = "";
						String _contactName = "";
						String _contactPhone = "";

						if (GsonUtil.isJsonNotNull("Remark",memoJsonObj)) {
							_remark = memoJsonObj.get("Remark").getAsString();
						}
						JsonObject _memoJsonObj = new JsonObject();
						if (_type == 1) {
							if (GsonUtil.isJsonNotNull("MntDispatching",memoJsonObj)) {
								JsonObject _dispatching = memoJsonObj.get("MntDispatching").getAsJsonObject();
								if (GsonUtil.isJsonNotNull("ExpectDate",_dispatching)) {
									_expectTime = _dispatching.get("ExpectDate").getAsString();
								}
								if (GsonUtil.isJsonNotNull("Worker",_dispatching)) {
									_contactName = _dispatching.get("Worker").getAsString();
								}
								if (GsonUtil.isJsonNotNull("Phone",_dispatching)) {
									_contactPhone = _dispatching.get("Phone").getAsString();
								}
							}
							// An expect date that is empty or contains the checked marker text
							// leaves only the label. The contact and phone lines are always
							// written for repairs, with just the label when the value is empty.
							if(!TextUtils.isEmpty(_expectTime) && !_expectTime.contains("0001-01-01")) {
								_memoJsonObj.addProperty("data_time",
										_context.getResources().getString(R.string.mtn_sdk_message_go_service) + _expectTime);
							}else{
								_memoJsonObj.addProperty("data_time",
										_context.getResources().getString(R.string.mtn_sdk_message_go_service));
							}
							if (!TextUtils.isEmpty(_contactName)){
								_memoJsonObj.addProperty("data_person",
										_context.getResources().getString(R.string.mtn_sdk_message_contact) + ":" + _contactName);
							}else {
								_memoJsonObj.addProperty("data_person",
										_context.getResources().getString(R.string.mtn_sdk_message_contact) + ":");
							}
							if (!TextUtils.isEmpty(_contactPhone)) {
								_memoJsonObj.addProperty("data_phone",
										_context.getResources().getString(R.string.mtn_sdk_message_contact_phone) + _contactPhone);
							}else {
								_memoJsonObj.addProperty("data_phone",
								_context.getResources().getString(R.string.mtn_sdk_message_contact_phone));
							}
							_memoJsonObj.addProperty("data_action",
									_context.getResources().getString(R.string.mtn_sdk_message_action_dispatching));
						}

						// For props, PropDelivery selects one of three layouts. With Reservation
						// present or DeliveryType "0", the shipping time, company and number are
						// shown. Otherwise, with no ExpectDate and a DeliveryType other than "1",
						// only the labels are shown. Anything else uses the pickup layout with
						// ExpectDate, Contrator and ContactPhone. DeliveryType "1" without
						// Reservation always takes the pickup layout, even without ExpectDate;
						// DeliveryType "2" with neither key takes the labels-only layout.
						if (_type == 0
								&& GsonUtil.isJsonNotNull("PropDelivery",memoJsonObj)) {
							JsonObject _dispatching = memoJsonObj.get("PropDelivery").getAsJsonObject();
							
							String _deliveryType = "";
							if (GsonUtil.isJsonNotNull("DeliveryType",_dispatching )) {
								_deliveryType = _dispatching.get("DeliveryType").getAsString();
							}

							if (GsonUtil.isJsonNotNull("Reservation",_dispatching) || _deliveryType.equals("0")) {
								String _expectedDate = "";
								String _deliveryName = "";
								String _deliveryNo = "";

								if (GsonUtil.isJsonNotNull("Reservation",_dispatching)) {
									_expectedDate = _dispatching.get("Reservation").getAsString();
								}
								if(GsonUtil.isJsonNotNull("Express",_dispatching)){
									_deliveryName = _dispatching.get("Express").getAsString();
								}
								if (GsonUtil.isJsonNotNull("ExpressNo",_dispatching)) {
									_deliveryNo = _dispatching.get("ExpressNo").getAsString();
								}
								// DeliveryCount adds its own labelled line in both the shipping
								// and the pickup layouts.
								if (GsonUtil.isJsonNotNull("DeliveryCount", _dispatching)) {
									//物品配送数量
									String _deliveryCount = _dispatching.get("DeliveryCount").getAsString();
									_memoJsonObj.addProperty("data_deliveryCount", _context.getResources().getString(R.string.mnt_delivery_count_message) + ":" + _deliveryCount);
								}
								_memoJsonObj.addProperty("data_time",
										_context.getResources().getString(R.string.mtn_sdk_message_fahuo_time) + ":" + _expectedDate);
								_memoJsonObj.addProperty("data_person",
										_context.getResources().getString(R.string.mtn_sdk_message_express_company) + ":" + _deliveryName);
								_memoJsonObj.addProperty("data_phone",
										_context.getResources().getString(R.string.mtn_sdk_message_delivery_no) + ":" + _deliveryNo);
								// The raw number and company are stored again without labels, as
								// data_deliveryNo and data_deliveryName, so they can be used apart
								// from the labelled text.
								_memoJsonObj.addProperty("data_deliveryNo",_deliveryNo);
								_memoJsonObj.addProperty("data_deliveryName",_deliveryName);
								_memoJsonObj.addProperty("data_action",
										_context.getResources().getString(R.string.mtn_sdk_message_action_delivery));

							} else if (!GsonUtil.isJsonNotNull("ExpectDate",_dispatching) && !_deliveryType.equals("1")) {
								// 无发货信息，只显示标题
								_memoJsonObj.addProperty("data_time",
										_context.getResources().getString(R.string.mtn_sdk_message_fahuo_time) + ":");
								_memoJsonObj.addProperty("data_person",
										_context.getResources().getString(R.string.mtn_sdk_message_express_company) + ":");
								_memoJsonObj.addProperty("data_phone",
										_context.getResources().getString(R.string.mtn_sdk_message_delivery_no) + ":");
								_memoJsonObj.addProperty("data_action",
										_context.getResources().getString(R.string.mtn_sdk_message_action_delivery));
							} else {
									String _pickDate = "";
								    String _pickPerson = "";
								    String _pickPhone = "";
									if (GsonUtil.isJsonNotNull("ExpectDate",_dispatching)) {
										_pickDate =  _dispatching.get("ExpectDate").getAsString();
									}
									if (GsonUtil.isJsonNotNull("Contrator",_dispatching)) {
										_pickPerson = _dispatching.get("Contrator").getAsString();
									}
									if (GsonUtil.isJsonNotNull("ContactPhone",_dispatching)) {
										_pickPhone = _dispatching.get("ContactPhone").getAsString();
									}
									if (GsonUtil.isJsonNotNull("DeliveryCount", _dispatching)) {
										// 物品配送数量
										String _deliveryCount = _dispatching.get("DeliveryCount").getAsString();
										_memoJsonObj.addProperty("data_deliveryCount", _context.getResources().getString(R.string.mnt_delivery_count_message) + ":" + _deliveryCount);
									}
									_memoJsonObj.addProperty("data_time",
											_context.getResources().getString(R.string.mtn_sdk_message_go_service) + _pickDate);
									_memoJsonObj.addProperty("data_person",
											_context.getResources().getString(R.string.mtn_sdk_message_contact) + ":" + _pickPerson);
									_memoJsonObj.addProperty("data_phone",
											_context.getResources().getString(R.string.mtn_sdk_message_contact_phone) + _pickPhone);
									_memoJsonObj.addProperty("data_action",
											_context.getResources().getString(R.string.mtn_sdk_message_action_delivery));
							}
						}
						//备注为空时不显示
						if (!TextUtils.isEmpty(_remark)) {
							_memoJsonObj.addProperty("data_remark",
									_context.getResources().getString(R.string.mtn_sdk_message_remark) + _remark);
						}
						_mtnMessageMemo.setRemark(_memoJsonObj.toString());
					}
					break;
					case 12:
				   {
					   // Remark is required. Attachments and the UserList array are added only
					   // when present and not JSON null.
					   JsonObject _memoJsonObj = new JsonObject();
					   _memoJsonObj.addProperty("data_action",
							   _context.getResources().getString(R.string.mtn_sdk_message_action_return));
					   _memoJsonObj.addProperty("data_remark", memoJsonObj.get("Remark").getAsString());
					   _mtnMessageMemo.setRemark(_memoJsonObj.toString());
					   if (memoJsonObj.has("Files") && !(memoJsonObj.get("Files") instanceof JsonNull) &&
							   GsonUtil.isJsonNotNull("Files",memoJsonObj)) {
						   JsonArray _files = memoJsonObj.get("Files").getAsJsonArray();
						   List<Media> _medias = getMessageMedias(_files,_context);
						   List<Doc> _docList = getMessageDoc(_files,_context);
						   _mtnMessageMemo.setImages(_medias);
						   _mtnMessageMemo.setDocs(_docList);
					   }
					   if (memoJsonObj.has("UserList") && !(memoJsonObj.get("UserList") instanceof JsonNull)) {
						   _mtnMessageMemo.setUsers(getMtnUsers(memoJsonObj.get("UserList").getAsJsonArray()));
					   }
				   }
					break;
					case 13:
					case 26:
						// 通过申请：供应商与订单号
					{
						JsonObject _memoJsonObj = new JsonObject();
						// The vendor name defaults to a single space and is replaced only when
						// VendorName is present and not JSON null. POCode, when present, overrides
						// OrderCode.
						String _vendorName = " ";
						if (memoJsonObj.has("VendorName") && !memoJsonObj.get("VendorName").toString().equals("null")) {
							_vendorName = memoJsonObj.get("VendorName").getAsString();
						}
						String _orderCode = "";
						if (GsonUtil.isJsonNotNull("OrderCode",memoJsonObj)) {
							_orderCode = memoJsonObj.get("OrderCode").getAsString();
						}
						if (GsonUtil.isJsonNotNull("POCode",memoJsonObj)) {
							_orderCode = memoJsonObj.get("POCode").getAsString();
						}
						String _orderId = null;
						if (GsonUtil.isJsonNotNull("OrderId",memoJsonObj)) {
							_orderId = memoJsonObj.get("OrderId").getAsString();
						}
						// 维修单有订单ID时单号使用另一种颜色
						String _color = _orderId != null && _type == 1 ? "#F06918" : "#3269AF";
						// The action is one comma-joined text: the approval label, the vendor
						// label with the name, and the order label with the code wrapped in a font
						// tag of the color picked above, followed by one fixed trailing character.
						// data_order_id carries the order id separately and is null when OrderId
						// is absent.
						_memoJsonObj.addProperty("data_action",
								_context.getResources().getString(R.string.mtn_sdk_message_action_passrequest) + ","
								+ _context.getResources().getString(R.string.mtn_sdk_message_vendor) + _vendorName + ","
								+ _context.getResources().getString(R.string.mtn_sdk_message_ordercode)
								+ "<font color = " + _color + " >" + _orderCode + "</font>\ufe65");
						_memoJsonObj.addProperty("data_order_id", _orderId);
						_mtnMessageMemo.setRemark(_memoJsonObj.toString());
						if (memoJsonObj.has("Files") && GsonUtil.isJsonNotNull("Files",memoJsonObj)) {
							JsonArray _files = memoJsonObj.get("Files").getAsJsonArray();
							List<Media> _medias = getMessageMedias(_files,_context);
							List<Doc> _docList = getMessageDoc(_files,_context);
							_mtnMessageMemo.setImages(_medias);
							_mtnMessageMemo.setDocs(_docList);
						}
					}
						break;
					case 14:   {
						// Remark is required and files are optional; the same holds for message
						// type 15 below.
						JsonObject _memoJsonObj = new JsonObject();
						_memoJsonObj.addProperty("data_action",
								_context.getResources().getString(R.string.mtn_sdk_message_acction_refused));
						_memoJsonObj.addProperty("data_remark", memoJsonObj.get("Remark").getAsString());
						_mtnMessageMemo.setRemark(_memoJsonObj.toString());
						if (GsonUtil.isJsonNotNull("Files",memoJsonObj) && memoJsonObj.has("Files")) {
							JsonArray _files = memoJsonObj.get("Files").getAsJsonArray();
							List<Media> _medias = getMessageMedias(_files,_context);
							List<Doc> _docList = getMessageDoc(_files,_context);
							_mtnMessageMemo.setImages(_medias);
							_mtnMessageMemo.setDocs(_docList);
						}
					}
						break;
					case 15:   {
						// Same shape as type 14, with the hold label as the action.
						JsonObject _memoJsonObj = new JsonObject();
						_memoJsonObj.addProperty("data_action",
								_context.getResources().getString(R.string.mtn_sdk_message_action_hold));
						_memoJsonObj.addProperty("data_remark", memoJsonObj.get("Remark").getAsString());
						_mtnMessageMemo.setRemark(_memoJsonObj.toString());
						if (GsonUtil.isJsonNotNull("Files",memoJsonObj) && memoJsonObj.has("Files")) {
							JsonArray _files = memoJsonObj.get("Files").getAsJsonArray();
							List<Media> _medias = getMessageMedias(_files,_context);
							List<Doc> _docList = getMessageDoc(_files,_context);
							_mtnMessageMemo.setImages(_medias);
							_mtnMessageMemo.setDocs(_docList);
						}
					}
						break;
					case 16:
					{
						// For repairs, the submit label stands alone when Problems is empty or
						// absent; otherwise it is followed by a comma, the problem label, a space
						// and the Problems text. For props, ApplyCount must be numeric and is
						// stored as a number under data_remark.
						if(_type == 1) {
							// 创建工单时存在问题描述，则显示提交和问题
							JsonObject _memoJsonObj = new JsonObject();
							String _problems = null;
							if(GsonUtil.isJsonNotNull("Problems",memoJsonObj)) {
								_problems = memoJsonObj.get("Problems").getAsString();
							}
							_memoJsonObj.addProperty("data_action",
									TextUtils.isEmpty(_problems) ?
									_context.getResources().getString(R.string.mtn_sdk_message_submit)
									:_context.getResources().getString(R.string.mtn_sdk_message_submit)+","
									+ _context.getResources().getString(R.string.mtn_sdk_message_problem) + " "+ _problems );

							_mtnMessageMemo.setRemark(_memoJsonObj.toString());
						}else{
							JsonObject _memoJsonObj = new JsonObject();
							memoJsonObj.get("PropName").getAsString();
							int _applyCount = memoJsonObj.get("ApplyCount").getAsInt();
							_memoJsonObj.addProperty("data_action",
									_context.getResources().getString(R.string.mtn_sdk_message_submit));
							_memoJsonObj.addProperty("data_remark", _applyCount);
							_mtnMessageMemo.setRemark(_memoJsonObj.toString());
						}
					}
					break;
					case 17:
						// 订单收货
					{
						// For repairs only the receive-order label is shown. For props this case
						// writes the same submit label and ApplyCount as message type 16.
						if(_type == 1){
							JsonObject _memoJsonObj = new JsonObject();
							JsonElement _remark = memoJsonObj.get("Remark");
							if (_remark != null) {
								_remark.getAsString();
							}

							_memoJsonObj.addProperty("data_action",
									_context.getResources().getString(R.string.mtn_sdk_message_reciver_order));
							_mtnMessageMemo.setRemark(_memoJsonObj.toString());
						}else{
							JsonObject _memoJsonObj = new JsonObject();
							memoJsonObj.get("PropName").getAsString();
							int _applyCount = memoJsonObj.get("ApplyCount").getAsInt();
							_memoJsonObj.addProperty("data_action",
									_context.getResources().getString(R.string.mtn_sdk_message_submit));
							_memoJsonObj.addProperty("data_remark", _applyCount);
							_mtnMessageMemo.setRemark(_memoJsonObj.toString());
						}
					}
					break;
					case 18:
						// 申请单完成
					{
						// data_remark holds null when Remark is absent. Props show the finish
						// label with the numeric ApplyCount instead.
						if(_type == 1){
							JsonObject _memoJsonObj = new JsonObject();
							String _remark = null;
							if(GsonUtil.isJsonNotNull("Remark",memoJsonObj)){
								_remark = memoJsonObj.get("Remark").getAsString();
							}


							_memoJsonObj.addProperty("data_action",
									_context.getResources().getString(R.string.mtn_sdk_message_finish));
							_memoJsonObj.addProperty("data_remark", _remark);
							_mtnMessageMemo.setRemark(_memoJsonObj.toString());
						}else{
							JsonObject _memoJsonObj = new JsonObject();
							memoJsonObj.get("PropName").getAsString();
							int _applyCount = memoJsonObj.get("ApplyCount").getAsInt();
							_memoJsonObj.addProperty("data_action",
									_context.getResources().getString( R.string.mtn_sdk_message_finish));
							_memoJsonObj.addProperty("data_remark", _applyCount);
							_mtnMessageMemo.setRemark(_memoJsonObj.toString());
						}
					}
					break;
					case 19:
					{
						String _remark = "";
						if(GsonUtil.isJsonNotNull("Remark",memoJsonObj)){
							_remark = memoJsonObj.get("Remark").getAsString();
						}
						JsonObject _memoJsonObj = new JsonObject();
						// The repair branch uses the app labels and also stores MntUserId without
						// a label; its data_action is the app remark label followed by MDID. The
						// prop branch picks among the same three delivery layouts as type 11, but
						// its pickup layout writes data_action only when MDID is present.
						if (_type == 1) {
							String _expectTime = "";
							String _contactName = "";
							String _contactPhone = "";
							String _mntuserId = "";
							String _mntremark = "";
							if (GsonUtil.isJsonNotNull("MntDispatching",memoJsonObj)) {
								JsonObject _dispatching = memoJsonObj.get("MntDispatching").getAsJsonObject();
								if (GsonUtil.isJsonNotNull("ExpectDate",_dispatching)) {
									_expectTime = _dispatching.get("ExpectDate").getAsString();
								}
								if (GsonUtil.isJsonNotNull("Worker",_dispatching)) {
									_contactName = _dispatching.get("Worker").getAsString();
								}
								if (GsonUtil.isJsonNotNull("Phone",_dispatching)) {
									_contactPhone = _dispatching.get("Phone").getAsString();
								}
								if (GsonUtil.isJsonNotNull("MntUserId",_dispatching)) {
									_mntuserId = _dispatching.get("MntUserId").getAsString();
								}
								if (GsonUtil.isJsonNotNull("MDID",_dispatching)) {
									_mntremark = _dispatching.get("MDID").getAsString();
								}
							}
							_memoJsonObj.addProperty("data_time",
									_context.getResources().getString(R.string.mtn_sdk_message_go_service) + _expectTime);
							_memoJsonObj.addProperty("data_person",
									_context.getResources().getString(R.string.mtn_sdk_message_contact_app) + _contactName);
							_memoJsonObj.addProperty("data_phone",
									_context.getResources().getString(R.string.mtn_sdk_message_contact_phone_app) + _contactPhone);
							_memoJsonObj.addProperty("MntUserId", _mntuserId);
							_memoJsonObj.addProperty("data_action",
									_context.getResources().getString(R.string.mtn_sdk_message_remark_app) + _mntremark);
						}

						if (_type == 0 && GsonUtil.isJsonNotNull("PropDelivery",memoJsonObj)) {
							JsonObject _dispatching = memoJsonObj.get("PropDelivery").getAsJsonObject();

							String _deliveryType = "";
							if (GsonUtil.isJsonNotNull("DeliveryType",_dispatching)) {
								_deliveryType = _dispatching.get("DeliveryType").getAsString();
							}
							if (GsonUtil.isJsonNotNull("Reservation",_dispatching) || _deliveryType.equals("0")) {
								String _expectedDate = "";
								String _deliveryName = "";
								String _deliveryNo = "";

								if (GsonUtil.isJsonNotNull("Reservation",_dispatching)) {
									_expectedDate = _dispatching.get("Reservation").getAsString();
								}
								if(GsonUtil.isJsonNotNull("Express",_dispatching)){
									_deliveryName = _dispatching.get("Express").getAsString();
								}
								if (GsonUtil.isJsonNotNull("ExpressNo",_dispatching)) {
									_deliveryNo = _dispatching.get("ExpressNo").getAsString();
								}

								_memoJsonObj.addProperty("data_time",
										_context.getResources().getString(R.string.mtn_sdk_message_fahuo_time) + ":" + _expectedDate);
								_memoJsonObj.addProperty("data_person",
										_context.getResources().getString(R.string.mtn_sdk_message_express_company) + ":" + _deliveryName);
								_memoJsonObj.addProperty("data_phone",
										_context.getResources().getString(R.string.mtn_sdk_message_delivery_no) + ":" + _deliveryNo);
								_memoJsonObj.addProperty("data_deliveryNo",_deliveryNo);
								_memoJsonObj.addProperty("data_deliveryName",_deliveryName);
								_memoJsonObj.addProperty("data_action",
										_context.getResources().getString(R.string.mtn_sdk_message_action_delivery));

							} else if (!GsonUtil.isJsonNotNull("ExpectDate",_dispatching) && !_deliveryType.equals("1")) {
								// 无发货信息，只显示标题
								_memoJsonObj.addProperty("data_time",
										_context.getResources().getString(R.string.mtn_sdk_message_fahuo_time) + ":");
								_memoJsonObj.addProperty("data_person",
										_context.getResources().getString(R.string.mtn_sdk_message_express_company) + ":");
								_memoJsonObj.addProperty("data_phone",
										_context.getResources().getString(R.string.mtn_sdk_message_delivery_no) + ":");
								_memoJsonObj.addProperty("data_action",
										_context.getResources().getString(R.string.mtn_sdk_message_action_delivery));
							} else {
								String _pickDate = "";
								String _pickPerson = "";
								String _pickPhone = "";
								String _mntuserId = "";

								if (GsonUtil.isJsonNotNull("ExpectDate",_dispatching)) {
									_pickDate =  _dispatching.get("ExpectDate").getAsString();
								}
								if (GsonUtil.isJsonNotNull("Contrator",_dispatching)) {
									_pickPerson = _dispatching.get("Contrator").getAsString();
								}
								if (GsonUtil.isJsonNotNull("ContactPhone",_dispatching)) {
									_pickPhone = _dispatching.get("ContactPhone").getAsString();
								}
								if (GsonUtil.isJsonNotNull("MDID",_dispatching)) {
									_mntuserId = _dispatching.get("MDID").getAsString();
								}

								_memoJsonObj.addProperty("data_time",
										_context.getResources().getString(R.string.mtn_sdk_message_go_service) + _pickDate);
								_memoJsonObj.addProperty("data_person",
										_context.getResources().getString(R.string.mtn_sdk_message_contact_app) + _pickPerson);
								_memoJsonObj.addProperty("data_phone",
										_context.getResources().getString(R.string.mtn_sdk_message_contact_phone_app) + _pickPhone);
								if (!TextUtils.isEmpty(_mntuserId)){
									_memoJsonObj.addProperty("data_action",
											_context.getResources().getString(R.string.mtn_sdk_message_remark_app) + _mntuserId);
								}


							}
						}
						if (!TextUtils.isEmpty(_remark)){
							_memoJsonObj.addProperty("data_remark",
									_context.getResources().getString(R.string.mtn_sdk_message_remark) + _remark);
						}
						_mtnMessageMemo.setRemark(_memoJsonObj.toString());
					}
					break;
					case 21:
					{
						// Like type 11, but with no marker check on the expect date, and
						// data_remark is always written, so an absent Remark gives the bare remark
						// label.
						String _remark = "";
						if (GsonUtil.isJsonNotNull("Remark",memoJsonObj)) {
							_remark = memoJsonObj.get("Remark").getAsString();
						}
						JsonObject _memoJsonObj = new JsonObject();
						if (_type == 1) {
							String _expectTime = "";
							String _contactName = "";
							String _contactPhone = "";
							if (GsonUtil.isJsonNotNull("MntDispatching",memoJsonObj)) {
								JsonObject _dispatching = memoJsonObj.get("MntDispatching").getAsJsonObject();
								if (GsonUtil.isJsonNotNull("ExpectDate",_dispatching)) {
									_expectTime = _dispatching.get("ExpectDate").getAsString();
								}
								if (GsonUtil.isJsonNotNull("Worker",_dispatching)) {
									_contactName = _dispatching.get("Worker").getAsString();
								}
								if (GsonUtil.isJsonNotNull("Phone",_dispatching)) {
									_contactPhone = _dispatching.get("Phone").getAsString();
								}
							}
							_memoJsonObj.addProperty("data_time",
									_context.getResources().getString(R.string.mtn_sdk_message_go_service) + _expectTime);
							_memoJsonObj.addProperty("data_person",
									_context.getResources().getString(R.string.mtn_sdk_message_contact) + ":" + _contactName);
							_memoJsonObj.addProperty("data_phone",
									_context.getResources().getString(R.string.mtn_sdk_message_contact_phone) + _contactPhone);
							_memoJsonObj.addProperty("data_action",
									_context.getResources().getString(R.string.mtn_sdk_message_action_dispatching));
						}

						if (_type == 0 && GsonUtil.isJsonNotNull("PropDelivery",memoJsonObj)) {
							JsonObject _dispatching = memoJsonObj.get("PropDelivery").getAsJsonObject();

							String _deliveryType = "";
							if (GsonUtil.isJsonNotNull("DeliveryType",_dispatching)) {
								_deliveryType = _dispatching.get("DeliveryType").getAsString();
							}
							if (GsonUtil.isJsonNotNull("Reservation",_dispatching) || _deliveryType.equals("0")) {
								String _expectedDate = "";
								String _deliveryName = "";
								String _deliveryNo = "";

								if (GsonUtil.isJsonNotNull("Reservation",_dispatching)) {
									_expectedDate = _dispatching.get("Reservation").getAsString();
								}
								if(GsonUtil.isJsonNotNull("Express",_dispatching)){
									_deliveryName = _dispatching.get("Express").getAsString();
								}
								if (GsonUtil.isJsonNotNull("ExpressNo",_dispatching)) {
									_deliveryNo = _dispatching.get("ExpressNo").getAsString();
								}

								_memoJsonObj.addProperty("data_time",
										_context.getResources().getString(R.string.mtn_sdk_message_fahuo_time) + ":" + _expectedDate);
								_memoJsonObj.addProperty("data_person",
										_context.getResources().getString(R.string.mtn_sdk_message_express_company) + ":" + _deliveryName);
								_memoJsonObj.addProperty("data_phone",
										_context.getResources().getString(R.string.mtn_sdk_message_delivery_no) + ":" + _deliveryNo);
								_memoJsonObj.addProperty("data_deliveryNo",_deliveryNo);
								_memoJsonObj.addProperty("data_deliveryName",_deliveryName);
								_memoJsonObj.addProperty("data_action",
										_context.getResources().getString(R.string.mtn_sdk_message_action_delivery));

							} else if (!GsonUtil.isJsonNotNull("ExpectDate",_dispatching) && !_deliveryType.equals("1")) {
								// 无发货信息，只显示标题
								_memoJsonObj.addProperty("data_time",
										_context.getResources().getString(R.string.mtn_sdk_message_fahuo_time) + ":");
								_memoJsonObj.addProperty("data_person",
										_context.getResources().getString(R.string.mtn_sdk_message_express_company) + ":");
								_memoJsonObj.addProperty("data_phone",
										_context.getResources().getString(R.string.mtn_sdk_message_delivery_no) + ":");
								_memoJsonObj.addProperty("data_action",
										_context.getResources().getString(R.string.mtn_sdk_message_action_delivery));
							} else {
								String _pickDate = "";
								String _pickPerson = "";
								String _pickPhone = "";

								if (GsonUtil.isJsonNotNull("ExpectDate",_dispatching)) {
									_pickDate =  _dispatching.get("ExpectDate").getAsString();
								}
								if (GsonUtil.isJsonNotNull("Contrator",_dispatching)) {
									_pickPerson = _dispatching.get("Contrator").getAsString();
								}
								if (GsonUtil.isJsonNotNull("ContactPhone",_dispatching)) {
									_pickPhone = _dispatching.get("ContactPhone").getAsString();
								}

								_memoJsonObj.addProperty("data_time",
										_context.getResources().getString(R.string.mtn_sdk_message_go_service) + _pickDate);
								_memoJsonObj.addProperty("data_person",
										_context.getResources().getString(R.string.mtn_sdk_message_contact) + ":" + _pickPerson);
								_memoJsonObj.addProperty("data_phone",
										_context.getResources().getString(R.string.mtn_sdk_message_contact_phone) + _pickPhone);
								_memoJsonObj.addProperty("data_action",
										_context.getResources().getString(R.string.mtn_sdk_message_action_delivery));
							}
						}
						_memoJsonObj.addProperty("data_remark",
								_context.getResources().getString(R.string.mtn_sdk_message_remark) + _remark);

						_mtnMessageMemo.setRemark(_memoJsonObj.toString());
					}
					break;
					case 60:
					case 62:
						// 审核数量变更
						if(GsonUtil.isJsonNotNull("OldApprovalCount", memoJsonObj)){
							// Types 60 and 62 only copy the old and new approval counts as text
							// and leave the remark unset. Type 65 fills the same two fields from
							// OldCount and NewCount.
							_mtnMessageMemo.setOldApprovalCount(memoJsonObj.get("OldApprovalCount").getAsString());
						}
						if(GsonUtil.isJsonNotNull("NewApprovalCount", memoJsonObj)){
							_mtnMessageMemo.setNewApprovalCount(memoJsonObj.get("NewApprovalCount").getAsString());
						}
					break;
					case 61:
					{
						// Remark is optional here and in type 63; attachments are parsed the same
						// way as in the other cases.
						JsonObject _memoJsonObj = new JsonObject();
						if(memoJsonObj != null){
							if(GsonUtil.isJsonNotNull("Remark",memoJsonObj)) {
								String _Remark = memoJsonObj.get("Remark").getAsString();
								_memoJsonObj.addProperty("data_remark", _Remark);
							}
						}
						_mtnMessageMemo.setRemark(_memoJsonObj.toString());
						if (memoJsonObj.has("Files") && GsonUtil.isJsonNotNull("Files",memoJsonObj)) {
							JsonArray _files = memoJsonObj.get("Files").getAsJsonArray();
							List<Media> _medias = getMessageMedias(_files,_context);
							List<Doc> _docList = getMessageDoc(_files,_context);
							_mtnMessageMemo.setImages(_medias);
							_mtnMessageMemo.setDocs(_docList);
						}
					}
					break;
					case 64:
						//替换单
						if(GsonUtil.isJsonNotNull("PRDCode", memoJsonObj)){
							// Type 64 records the replacement request's PRDCode and PRDID, with no
							// display text.
							_mtnMessageMemo.setReplaceCode(memoJsonObj.get("PRDCode").getAsString());
						}
						if(GsonUtil.isJsonNotNull("PRDID", memoJsonObj)){
							_mtnMessageMemo.setApplyId(memoJsonObj.get("PRDID").getAsString());
						}
						break;
					case 65:
						if(GsonUtil.isJsonNotNull("OldCount", memoJsonObj)){
							_mtnMessageMemo.setOldApprovalCount(memoJsonObj.get("OldCount").getAsString());
						}
						if(GsonUtil.isJsonNotNull("NewCount", memoJsonObj)){
							_mtnMessageMemo.setNewApprovalCount(memoJsonObj.get("NewCount").getAsString());
						}
						break;
					case 63:
					{
						JsonObject _memoJsonObj = new JsonObject();
						if(memoJsonObj != null){
							if(GsonUtil.isJsonNotNull("Remark",memoJsonObj)) {
								String _Remark = memoJsonObj.get("Remark").getAsString();
								_memoJsonObj.addProperty("data_remark", _Remark);
							}

						}
						_mtnMessageMemo.setRemark(_memoJsonObj.toString());
						if (memoJsonObj.has("Files") && GsonUtil.isJsonNotNull("Files",memoJsonObj)) {
							JsonArray _files = memoJsonObj.get("Files").getAsJsonArray();
							List<Media> _medias = getMessageMedias(_files,_context);
							List<Doc> _docList = getMessageDoc(_files,_context);
							_mtnMessageMemo.setImages(_medias);
							_mtnMessageMemo.setDocs(_docList);
						}

					}
					break;
					case 67:
						// 安装完成日期
					{
						// Type 67 keeps only InstallCompleteDate from the nested InstallComplete
						// object.
						if (GsonUtil.isJsonNotNull("InstallComplete", memoJsonObj)) {
							JsonObject installComplete = memoJsonObj.get("InstallComplete").getAsJsonObject();
							if (GsonUtil.isJsonNotNull("InstallCompleteDate",installComplete)){
								_mtnMessageMemo.setInstallCompleteDate(installComplete.get("InstallCompleteDate").getAsString());
							}
						}
					}
					break;
					case 22:
					//申请新增关联单
					{
						JsonObject _memoJsonObj = new JsonObject();
						// Types 22 and 23 require MRDCode and join it to the localized labels with
						// no separator.
						String _RepairCode = memoJsonObj.get("MRDCode").getAsString();
						_memoJsonObj.addProperty("data_action",
								_context.getString(R.string.apply_create_associated)+_RepairCode);
						_mtnMessageMemo.setRemark(_memoJsonObj.toString());
					}
					break;
					case 23:
						// 添加关联单
						{
							JsonObject _memoJsonObj = new JsonObject();
							String _repairCode = memoJsonObj.get("MRDCode").getAsString();
							_memoJsonObj.addProperty("data_action",
									_context.getString(R.string.apply_form)+_repairCode + _context.getString(R.string.create_associated));
							_mtnMessageMemo.setRemark(_memoJsonObj.toString());
						}
						break;
					case 24:
						// 维修分类修改
						{
							JsonObject _memoJsonObj = new JsonObject();
							// Old and new values are required, and each is wrapped in double
							// quotes: old "A" and new "B" give the form label, "A", the replace
							// label, "B". Type 25 builds the same shape from OldProblem and
							// NewProblem.
							String _oldString = memoJsonObj.get("OldMntCategory").getAsString();
							String _newString = memoJsonObj.get("NewMntCategory").getAsString();
							_memoJsonObj.addProperty("data_action",
									_context.getString(R.string.amintenance_form) + "\"" +_oldString + "\"" +
											_context.getString(R.string.instead_of) + "\"" +_newString + "\"");
							_mtnMessageMemo.setRemark(_memoJsonObj.toString());
						}
						break;
					case 25:
						// 问题修改
					{
						JsonObject _memoJsonObj = new JsonObject();
						String _oldString = memoJsonObj.get("OldProblem").getAsString();
						String _newString = memoJsonObj.get("NewProblem").getAsString();
						_memoJsonObj.addProperty("data_action",
								_context.getString(R.string.problem_from) + "\"" +_oldString + "\"" +
										_context.getString(R.string.instead_of) + "\"" + _newString + "\"");
						_mtnMessageMemo.setRemark(_memoJsonObj.toString());
					}
					break;
					default: {
					}
						break;
				}
				// The memo is attached even for types that set nothing, such as 10 or any unlisted
				// type, so callers always get a non-null memo object.
				_mtnIssueMessage.setMessageMemo(_mtnMessageMemo);
				_list.add(_mtnIssueMessage);
			}
		}
		return _list;
	}

	/**
	 * Null or empty input gives an empty list. getMtnUsersByJsonArray below does the same job but
	 * needs a non-null array.
	 */
	private static List<MTNUser> getMtnUsers(JsonArray _jsonArray) {
		List<MTNUser> _mtnUserList = new ArrayList<MTNUser>();
		if (_jsonArray != null && _jsonArray.size()>0 ) {
			int size = _jsonArray.size();
			for (int i = 0; i < size; i++) {
				_mtnUserList.add(getMtnUser(_jsonArray.get(i).getAsJsonObject()));
			}
		}
		return _mtnUserList;
	}

	/**
	 * Each element must be a JSON object; unlike getMtnUsers, a null array throws here.
	 */
	public static List<MTNUser> getMtnUsersByJsonArray(JsonArray _jsonArray) {
		List<MTNUser> _mtnUserList = new ArrayList<MTNUser>();
		for (JsonElement element : _jsonArray) {
			_mtnUserList.add(getMtnUser(element.getAsJsonObject()));
		}
		return _mtnUserList;
	}

	/**
	 * Every field is optional, and absent keys leave the MTNUser defaults. IsDefault is stored as
	 * the auto-in flag, and MUID is kept separately from UserId.
	 */
	private static MTNUser getMtnUser(JsonObject _jsObj) {
		MTNUser _mtnUser = new MTNUser();
		if (GsonUtil.isJsonNotNull("MUID",_jsObj)) {
			_mtnUser.setMuid(_jsObj.get("MUID").getAsString());
		}
		if (GsonUtil.isJsonNotNull("UserId",_jsObj)) {
			_mtnUser.setId(_jsObj.get("UserId").getAsString());
		}
		if (GsonUtil.isJsonNotNull("UserName",_jsObj)) {
			_mtnUser.setName(_jsObj.get("UserName").getAsString());
		}
		if (GsonUtil.isJsonNotNull("UserEmail",_jsObj)) {
			_mtnUser.setEmail(_jsObj.get("UserEmail").getAsString());
		}
		if (GsonUtil.isJsonNotNull("Rank",_jsObj)) {
			_mtnUser.setRank(_jsObj.get("Rank").getAsInt());
		}
		if (GsonUtil.isJsonNotNull("ThumbFileId",_jsObj)) {
			_mtnUser.setThumb(_jsObj.get("ThumbFileId").getAsString());
		}
		if (GsonUtil.isJsonNotNull("PositionName",_jsObj)) {
			_mtnUser.setPosition(_jsObj.get("PositionName").getAsString());
		}
		if(GsonUtil.isJsonNotNull("IsDefault",_jsObj)){
			_mtnUser.setAutoIn(_jsObj.get("IsDefault").getAsBoolean());
		}

		return _mtnUser;
	}

	/**
	 * Maps a state code, ignoring case, to an action with a localized name, an empty English name
	 * and an icon name. RD, RW and DD pick their label by type. Codes outside the listed set
	 * return null, which tranIssueDetail uses to drop them; so codes such as RA or DR, which
	 * getActionGroupTypeByActionCode can group, never reach grouping on that path.
	 */
	private static MTNAction getMtnActionByCode(Context _context, String _code, int type) {
		MTNAction _mtnAction = new MTNAction();
		_mtnAction.setCode(_code);
		if (_code.equalsIgnoreCase("RP")) {
			_mtnAction.setNameChs(_context.getResources().getString(R.string.mtn_sdk_pending));
			_mtnAction.setNameEn("");
			_mtnAction.setImageName("icon_bm_blueremind");
		} else if (_code.equalsIgnoreCase("RR")) {
			_mtnAction.setNameChs(_context.getResources().getString(R.string.mtn_sdk_refuse));
			_mtnAction.setNameEn("");
			_mtnAction.setImageName("icon_bm_greencross");
		} else if (_code.equalsIgnoreCase("CQ")) {
			_mtnAction.setNameChs(_context.getResources().getString(R.string.mtn_sdk_Accepted));
			_mtnAction.setNameEn("");
			_mtnAction.setImageName("icon_bm_greentick");
		} else if (_code.equalsIgnoreCase("CU")) {
			_mtnAction.setNameChs(_context.getResources().getString(R.string.mtn_sdk_notAccepted));
			_mtnAction.setNameEn("");
			_mtnAction.setImageName("icon_bm_greencross");
		} else if (_code.equalsIgnoreCase("RD")) {
			if(type == 1) {
				_mtnAction.setNameChs(_context.getResources().getString(R.string.mtn_sdk_reDispatching));
				_mtnAction.setNameEn("");
			}else{
				_mtnAction.setNameChs(_context.getResources().getString(R.string.mtn_sdk_redeliver));
				_mtnAction.setNameEn("");
			}
			_mtnAction.setImageName("icon_bm_grayrepairr");
		} else if (_code.equalsIgnoreCase("AV")) {
			_mtnAction.setNameChs(_context.getResources().getString(R.string.mtn_sdk_completed));
			_mtnAction.setNameEn("");
			_mtnAction.setImageName("icon_bm_greentick");
		}else if (_code.equalsIgnoreCase("CL")) {
			_mtnAction.setNameChs(_context.getResources().getString(R.string.mtn_sdk_Cancelled));
			_mtnAction.setNameEn("");
			_mtnAction.setImageName("icon_bm_greencross");
		} else if (_code.equalsIgnoreCase("RW")) {
			if(type == 1) {
				_mtnAction.setNameChs(_context.getResources().getString(R.string.mtn_sdk_reApply));
				_mtnAction.setNameEn("");
			}else{
				_mtnAction.setNameChs(_context.getResources().getString(R.string.mtn_sdk_reRepair));
				_mtnAction.setNameEn("");
			}
			_mtnAction.setImageName("");
		} else if (_code.equalsIgnoreCase("RC")) {
			_mtnAction.setNameChs(_context.getResources().getString(R.string.mtn_sdk_reworked));
			_mtnAction.setNameEn("");
			_mtnAction.setImageName("");
		} else if (_code.equalsIgnoreCase("DD")) {
			if(type == 1) {
				_mtnAction.setNameChs(_context.getResources().getString(R.string.mtn_sdk_Dispatching));
				_mtnAction.setNameEn("");
			}else{
				_mtnAction.setNameChs(_context.getResources().getString(R.string.mtn_sdk_Delivery));
				_mtnAction.setNameEn("");
			}

			_mtnAction.setImageName("");
		}else if(_code.equalsIgnoreCase("RECALL")){
			// 撤回
			_mtnAction.setNameChs(_context.getResources().getString(R.string.incomplete_recall));
			_mtnAction.setNameEn("");
			_mtnAction.setImageName("");
		} else if (_code.equalsIgnoreCase("IC")) {
			// 已安装
			_mtnAction.setNameChs(_context.getResources().getString(R.string.mnt_install_success));
			_mtnAction.setNameEn("");
			_mtnAction.setImageName("");
		} else {
			_mtnAction = null;
		}
		return _mtnAction;
	}

	/**
	 * Turns one post-condition code into a condition whose NameChs holds a key such as waitVerify;
	 * NameEn is set to empty in every branch. postCondition picks one of four code tables. Unknown
	 * codes fall to each table's last branch, and a position outside 1 to 4 returns a condition
	 * with neither name set. _code must be non-null.
	 */
	private static MTNCondition getCondition(String _code,int type,int postCondition) {
		MTNCondition _mtnCondition = new MTNCondition();
		switch(postCondition){
			case 1:
				if(_code.equalsIgnoreCase("W")){
					_mtnCondition.setNameChs("waitVerify");
					_mtnCondition.setNameEn("");
				}else if(_code.equalsIgnoreCase("A")) {
					_mtnCondition.setNameChs("verifyPassed");
					_mtnCondition.setNameEn("");
				}else if(_code.equalsIgnoreCase("P")) {
					_mtnCondition.setNameChs("pending");
					_mtnCondition.setNameEn("");
				}else if(_code.equalsIgnoreCase("R")) {
					_mtnCondition.setNameChs("refuse");
					_mtnCondition.setNameEn("");
				}else {
					_mtnCondition.setNameChs("verifyPassed");
					_mtnCondition.setNameEn("");
				}
				break;
			case 2:
				// At position 2, "W" gives waitDelivery for type 0 and waitDispatching otherwise.
				// For type 0 the codes R, P, A and F all give rejected, and for repairs PI and IC
				// give an empty key.
				if(_code.equalsIgnoreCase("N")){
					if (type == 0) {
						_mtnCondition.setNameChs("send");
						_mtnCondition.setNameEn("");
					} else {
						_mtnCondition.setNameChs("service");
						_mtnCondition.setNameEn("");
					}
				}else if(_code.equalsIgnoreCase("W")) {
					if (type == 0) {
						_mtnCondition.setNameChs("waitDelivery");
						_mtnCondition.setNameEn("");
					} else {
						_mtnCondition.setNameChs("waitDispatching");
						_mtnCondition.setNameEn("");
					}
				}else if(_code.equalsIgnoreCase("D")) {
					if (type == 0) {
						_mtnCondition.setNameChs("alreadyDelivery");
						_mtnCondition.setNameEn("");
					} else {
						_mtnCondition.setNameChs("alreadyDispatching");
						_mtnCondition.setNameEn("");
					}
				}else if(_code.equalsIgnoreCase("R")) {
					if (type == 0) {
						_mtnCondition.setNameChs("rejected");
						_mtnCondition.setNameEn("");
					} else {
						_mtnCondition.setNameChs("rejected");
						_mtnCondition.setNameEn("");
					}
				}else if(_code.equalsIgnoreCase("P")) {
					if (type == 0) {
						_mtnCondition.setNameChs("rejected");
						_mtnCondition.setNameEn("");
					} else {
						_mtnCondition.setNameChs("PendingOrder");
						_mtnCondition.setNameEn("");
					}
				}else if(_code.equalsIgnoreCase("A")) {
					if (type == 0) {
						_mtnCondition.setNameChs("rejected");
						_mtnCondition.setNameEn("");
					} else {
						_mtnCondition.setNameChs("ToBeRepaired");
						_mtnCondition.setNameEn("");
					}
				}else if(_code.equalsIgnoreCase("F")){
					if (type == 0) {
						_mtnCondition.setNameChs("rejected");
						_mtnCondition.setNameEn("");
					} else {
						_mtnCondition.setNameChs("HaveBeenRepaired");
						_mtnCondition.setNameEn("");
					}
				}else if(_code.equalsIgnoreCase("PI")){
					if (type == 0) {
						_mtnCondition.setNameChs("waitInstall");
						_mtnCondition.setNameEn("");
					} else {
						_mtnCondition.setNameChs("");
						_mtnCondition.setNameEn("");
					}
				}else if(_code.equalsIgnoreCase("IC")){
					if (type == 0) {
						_mtnCondition.setNameChs("install");
						_mtnCondition.setNameEn("");
					} else {
						_mtnCondition.setNameChs("");
						_mtnCondition.setNameEn("");
					}
				}else {
					if (type == 0) {
						_mtnCondition.setNameChs("send");
						_mtnCondition.setNameEn("");
					} else {
						_mtnCondition.setNameChs("service");
						_mtnCondition.setNameEn("");
					}
				}
				break;
			case 3:
				// At position 3 only R depends on type; unknown codes fall back to acceptance, the
				// same key as N.
				if(_code.equalsIgnoreCase("N")){
					_mtnCondition.setNameChs("acceptance");
					_mtnCondition.setNameEn("");
				}else if(_code.equalsIgnoreCase("W")){
					_mtnCondition.setNameChs("waitAcceptance");
					_mtnCondition.setNameEn("");
				}else if(_code.equalsIgnoreCase("Q")) {
					_mtnCondition.setNameChs("Accepted");
					_mtnCondition.setNameEn("");
				}else if(_code.equalsIgnoreCase("U")) {
					_mtnCondition.setNameChs("notAccepted");
					_mtnCondition.setNameEn("");
				}else if(_code.equalsIgnoreCase("R")){
					if(type == 0){
						_mtnCondition.setNameChs("Redeliver");
						_mtnCondition.setNameEn("");
					}else{
						_mtnCondition.setNameChs("reDispatching");
						_mtnCondition.setNameEn("");
					}
				}else{
					_mtnCondition.setNameChs("acceptance");
					_mtnCondition.setNameEn("");
				}
				break;
			case 4:
				// At position 4, unknown codes give close, the same key as N.
				if(_code.equalsIgnoreCase("N")){
					_mtnCondition.setNameChs("close");
					_mtnCondition.setNameEn("");
				}else if(_code.equalsIgnoreCase("C")) {
					_mtnCondition.setNameChs("Cancelled");
					_mtnCondition.setNameEn("");
				}else if(_code.equalsIgnoreCase("A")) {
					_mtnCondition.setNameChs("completed");
					_mtnCondition.setNameEn("");
				}else if(_code.equalsIgnoreCase("R")) {
					_mtnCondition.setNameChs("reworked");
					_mtnCondition.setNameEn("");
				}else{
					_mtnCondition.setNameChs("close");
					_mtnCondition.setNameEn("");
				}
				break;
			default:
				break;
		}
		return _mtnCondition;
	}

	// 返回动作所属的分组类型，-1 表示不归入任何分组
	private static int getActionGroupTypeByActionCode(int type,String _code){
		// Group types: RA, RP and RR give 0; DD gives 7 for props and 1 otherwise; DR, OR, CP and
		// MD give 1; CQ and CU give 2; AV and CL give 3; RW 4; RC 5; RD 6; RECALL 8; IC 9;
		// anything else gives -1. Matching ignores case.
		int _actionGroupType = -1;
		if (_code.equalsIgnoreCase("RA") ||_code.equalsIgnoreCase("RP") || _code.equalsIgnoreCase("RR")) {
			_actionGroupType = 0;
		} else if (_code.equalsIgnoreCase("DD")) {
			if(type == 0){
				_actionGroupType = 7;
			}else{
				_actionGroupType = 1;
			}

		}else if (_code.equalsIgnoreCase("DR")) {
			_actionGroupType = 1;

		} else if (_code.equalsIgnoreCase("CQ") || _code.equalsIgnoreCase("CU")) {
			_actionGroupType = 2;
		} else if (_code.equalsIgnoreCase("RD")) {
			_actionGroupType = 6;
		}else if (_code.equalsIgnoreCase("AV") || _code.equalsIgnoreCase("CL")) {
			_actionGroupType = 3;
		} else if (_code.equalsIgnoreCase("RW")) {
			_actionGroupType = 4;
		} else if (_code.equalsIgnoreCase("RC")) {
			_actionGroupType = 5;
		} else if (_code.equalsIgnoreCase("RECALL")) {
			// 撤回
			_actionGroupType = 8;
		} else if (_code.equalsIgnoreCase("OR")
				|| _code.equalsIgnoreCase("CP")
				|| _code.equalsIgnoreCase("MD")) {
			_actionGroupType = 1;
		} else if (_code.equalsIgnoreCase("IC")) {
			// 安装成功
			_actionGroupType = 9;

		}

		return _actionGroupType;
	}
	/**
	 * Builds an empty group for the action's group type and returns null when that type is -1. The
	 * action itself is not added here; getCompleteActionGroups fills in the actions later.
	 * HaveSubMenu is always true. The name follows the group type, and for types 4 and 6 also
	 * _Type, so a _Type other than 0 or 1 leaves those two names unset.
	 */
	public static MTNActionGroup getGroupWidthAction(MTNAction _action,int _Type, Context _context) {
		int _actionGroupType = getActionGroupTypeByActionCode(_Type,_action.getCode());
		if (_actionGroupType == -1) {
			return null;
		}
		MTNActionGroup _actionGroup = new MTNActionGroup();
		_actionGroup.setActions(new ArrayList<MTNAction>());
		_actionGroup.setActionGroupType(_actionGroupType);
		_actionGroup.setType(_Type);
		_actionGroup.setHaveSubMenu(true);

		switch (_actionGroup.getActionGroupType()) {
			case 0:
				_actionGroup.setNameChs(_context.getResources().getString(R.string.mnt_send_single));
				_actionGroup.setNameEn("");
				break;
			case 2:
				_actionGroup.setNameChs(_context.getResources().getString(R.string.mtn_sdk_waitAcceptance));
				_actionGroup.setNameEn("");
				break;
			case 1:
				_actionGroup.setNameChs(_context.getResources().getString(R.string.mtn_sdk_Dispatching));
				_actionGroup.setNameEn("");
				break;
			case 7:
				_actionGroup.setNameChs(_context.getResources().getString(R.string.mtn_sdk_Delivery));
				_actionGroup.setNameEn("");
				break;
			case 4:
				// For group type 4, a repair group gets the reRepair label and a prop group the
				// reApply label.
				if(_Type == 1){
					_actionGroup.setNameChs(_context.getResources().getString(R.string.mtn_sdk_reRepair));
					_actionGroup.setNameEn("");
				}if(_Type == 0){
					_actionGroup.setNameChs(_context.getResources().getString(R.string.mtn_sdk_reApply));
					_actionGroup.setNameEn("");
				}
				break;
			case 6:
				if (_Type == 1) {
					_actionGroup.setNameChs(_context.getResources().getString(R.string.mtn_sdk_reDispatching));
					_actionGroup.setNameEn("");
				}
				if (_Type == 0) {
					_actionGroup.setNameChs(_context.getResources().getString(R.string.mtn_sdk_redeliver));
					_actionGroup.setNameEn("");
				}

				break;
			case 5:
				_actionGroup.setNameChs(_context.getResources().getString(R.string.mtn_sdk_reworked));
				_actionGroup.setNameEn("");
				break;
			case 3:
				_actionGroup.setNameChs(_context.getResources().getString(R.string.mtn_sdk_closed));
				_actionGroup.setNameEn("");
				break;
			case 8:
				// 撤回
				_actionGroup.setNameChs("RECALL");
				_actionGroup.setNameEn("");
				break;
			case 9:
				// 安装成功
				_actionGroup.setNameChs(_context.getResources().getString(R.string.mnt_install_success));
				_actionGroup.setNameEn("");
				break;
			default:
				break;
		}

		return _actionGroup;
	}

	/**
	 * Works in two passes. The first creates one group per distinct NameChs, compared
	 * case-insensitively and keeping the first group seen, so groups follow the first appearance
	 * of each name. The second attaches every action whose group type equals a group's type.
	 * Example: CQ, CU, AV give two groups; CQ and CU share group 2 and its name, so one group
	 * holds both, while the type-3 group holds AV.
	 */
	public static List<MTNActionGroup> getCompleteActionGroups(List<MTNAction> _actionList,int _type,Context _context) {
		List<MTNActionGroup> _actionGroupList = new ArrayList<MTNActionGroup>();
		for (MTNAction _mtnAction : _actionList) {
			MTNActionGroup _groupWidthAction = getGroupWidthAction(_mtnAction,_type,_context);
			if (_actionGroupList.size() > 0) {
				boolean isNeedNew = true;
				for (MTNActionGroup _mActionGroup : _actionGroupList) {
					// 同名分组已存在，只保留一个
					if (_mActionGroup.getNameChs().equalsIgnoreCase(_groupWidthAction.getNameChs())) {
						isNeedNew = false;
					}
				}
				if(isNeedNew) {
					_actionGroupList.add(_groupWidthAction);
				}
			} else {
				_actionGroupList.add(_groupWidthAction);
			}
		}

		for (MTNActionGroup _mtnActionGroup : _actionGroupList) {
			for (MTNAction _mtnAction : _actionList) {
				// The group type is recomputed from each action's code with the same _type, so
				// each action is attached to every kept group of its type.
				if (_mtnActionGroup.getActionGroupType() == getActionGroupTypeByActionCode(_type,_mtnAction.getCode())) {
					_mtnActionGroup.getActions().add(_mtnAction);
				}
			}
		}

		return _actionGroupList;
	}

	/**
	 * Turns check-commit error codes into messages in input order. Codes 5 to 11 map to resource
	 * strings; any other code is shown as its decimal text, so 42 becomes "42". Duplicate codes
	 * give duplicate messages, and the array must be non-null.
	 */
	public static List<String> getCheckCommitErrorStrings(Integer[] _errorCode,Context _context){
		List<Integer> _errorList = new ArrayList<Integer>();
		Collections.addAll(_errorList,_errorCode);
		// remove(Integer.valueOf(8)) removes only the first 8, so [8, 9, 8] becomes [9, 8].
		if(_errorList.contains(8) && _errorList.contains(9)){
			// 同时出现8和9时只提示9
				_errorList.remove(Integer.valueOf(8));
		}

		List<String> _errorStringsList = new ArrayList<String>();
		for(int _error : _errorList){
			switch (_error){
				case 5:
					_errorStringsList.add(_context.getString(R.string.mtn_sdk_errorStrs_submit_apply_list_again));
					break;
				case 6:
					_errorStringsList.add(_context.getString(R.string.mtn_sdk_errorStrs_submit_apply_list_no_apply_kind));
					break;
				case 7:
					_errorStringsList.add(_context.getString(R.string.mtn_sdk_errorStrs_submit_apply_list_not_));
					break;
				case 8:
					_errorStringsList.add(_context.getString(R.string.mtn_sdk_errorStrs_submit_apply_list_no_prop_kind));
					break;
				case 9:
					_errorStringsList.add(_context.getString(R.string.mtn_sdk_errorStrs_submit_apply_list_no));
					break;
				case 10:
					_errorStringsList.add(_context.getString(R.string.mtn_sdk_errorStrs_submit_apply_list_no_store));
					break;
				case 11:
					_errorStringsList.add(_context.getString(R.string.mtn_sdk_errorStrs_submit_apply_list_invalid));
					break;
				default:
					_errorStringsList.add(_error+"");
					break;
			}
		}
		return _errorStringsList;
	}

	/**
	 * Runs testList only; no other test helper is called from here.
	 */
	public static void main(String[] args) {

		testList();
	}

	/**
	 * The size is read once before the loop, so elements added inside it do not extend it: the
	 * loop runs once and prints [0, 1].
	 */
	public static void testList(){
		List<Integer> _list = new ArrayList<Integer>();
		_list.add(0);
		int _length = _list.size();
		for(int i=0;i<_length;i++){
			_list.add(i+1);
		}
		System.out.println(_list);
	}

	/**
	 * Copies a two-entry HashMap into a ConcurrentHashMap and prints it; the printed order follows
	 * the map's own iteration.
	 */
	public static void testHashMap(){
		HashMap<String,Integer> hashMap = new HashMap<String, Integer>();
		hashMap.put("a",1);
		hashMap.put("b",2);
		ConcurrentHashMap<String,Integer> concurrentHashMap = new ConcurrentHashMap<String, Integer>();
		for(String key:hashMap.keySet()){
			concurrentHashMap.put(key,hashMap.get(key));
		}
		System.out.println(concurrentHashMap);
	}

	public static void testlogic(){
		System.out.println(0);
	}

	public static void testIf(){
		System.out.println("start");

		System.out.println("step3");
	}

	private static void testReturn(){
		System.out.println("start");
	}

	/**
	 * The int 2 is widened to long before the bitwise AND with the long constant, and the result
	 * is printed.
	 */
	private static void testBitmap(){

		System.out.println(2 & 0x1fff7f2a61dL);

	}

	/**
	 * remove(_pick) resolves to remove(Object) because _pick is an Integer, so the value 2 is
	 * removed rather than the element at index 2; the loop prints 1, 3 and 4.
	 */
	private static void testArray(){
		Integer[] integers = new Integer[4];
		integers[0] = 1;
		Integer _pick = 2;
		integers[1] = _pick;
		integers[2]	= 3;
		integers[3] = 4;
		List<Integer> _list = new ArrayList<Integer>();
		Collections.addAll(_list,integers);
		if(_list.contains(_pick) && _list.contains(3)){
			_list.remove(_pick);
		}
		for(Integer _it : _list){
			System.out.println(_it);
		}
	}

	/**
	 * Parses a sample array shaped like the ProblemCoordinate value that tranIssueDetail reads and
	 * prints the size of the first CoordinateList, here 1, followed by dashes; it then parses a
	 * plain int array.
	 */
	private static void testJsonToArray(){
		Gson gson = new Gson();
		String _str = "[{\"CoordinateList\":[{\"X\":0,\"Y\":0}],\"ThumbFileId\":\"http:\\/\\/192.168.1.246:8200\\/\\/Files\\/CT00000179\\/StoreDoc\\/201601\\/635894927671476728.jpg\",\"ThumbFileName\":\"店铺平面图\"}]";
		JsonObject[] jsons = gson.fromJson(_str, JsonObject[].class);
		JsonObject json = jsons[0];
		JsonArray coordinateList = json.get("CoordinateList").getAsJsonArray();
		System.out.println(coordinateList.size()+"-------");

		int[] ints = gson.fromJson("[1,2,3,4]", int[].class);
		System.out.println(ints);
	}

	private static void getStrings(){
		String source = "阿里斯顿就分手了；款到即发 @脑残玩家  sal;dfkjsaldkjf @就是小学生 a;lsdkjfsdlkjf @B键已扣|不死不休 ";
		Pattern pattern = Pattern.compile(" @(.*?) ");
		Matcher matcher = pattern.matcher(source);

		ArrayList<String> mMaskIdArray = new ArrayList<String>();
		while (matcher.find()) {
			mMaskIdArray.add(matcher.group(1));
		}

		for (String u : mMaskIdArray) {
			System.out.println(u);
		}

	}

	private static void testTime(){
	}
}
