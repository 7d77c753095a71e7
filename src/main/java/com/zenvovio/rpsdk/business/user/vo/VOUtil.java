/*
 * Turns database persistence objects for stores, users, domains and blueprints into view objects.
 * Each static converter copies fields one by one and shares no state, so calls can come in any
 * order. The converters differ on null: getUserVO returns null for a null user, getStoreVO accepts
 * a null domain but not a null store, and getDomainVO and bluePrintVO read their argument at once,
 * so a null argument throws NullPointerException. Along the way, stored date strings become dates,
 * and missing user numbers and flags become zero or false.
 */
package com.zenvovio.rpsdk.business.user.vo;

import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.common.vo.BluePrintVO;
import com.zenvovio.rpsdk.business.domain.vo.DomainVO;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.db.po.BaseStorePO;
import com.zenvovio.rpsdk.db.po.BaseUserPO;
import com.zenvovio.rpsdk.db.po.BlueprintPO;
import com.zenvovio.rpsdk.db.po.DomainPO;
import com.zenvovio.rpsdk.utils.DateUtil;

public class VOUtil {

	/**
	 * Builds the store view from the store row and uses domainPO only for the parent domain ID and
	 * the domain name. The store's own domain ID and domain number always come from baseStorePO.
	 */
	public static  StoreVO getStoreVO(BaseStorePO baseStorePO,DomainPO domainPO) {
		StoreVO storeVO = new StoreVO();
		storeVO.setStoreID(baseStorePO.getStoreID());
		storeVO.setOwnerID(baseStorePO.getOwnerID());
		// With no domain, the parent domain ID is never set and keeps whatever default StoreVO
		// gives it.
		if(domainPO!=null){
			storeVO.setParentDomainID(domainPO.getParentDomainID());
		}
		
		storeVO.setStoreName(baseStorePO.getStoreName());
		storeVO.setStoreNameEN(baseStorePO.getStoreNameEN());
		storeVO.setStoreCode(baseStorePO.getStoreCode());
		storeVO.setThumbFileID(baseStorePO.getThumbFileID());
		storeVO.setStoreTypeCode(baseStorePO.getStoreTypeCode());
		storeVO.setStoreTypeName(baseStorePO.getStoreTypeName());
		storeVO.setDealerID(baseStorePO.getDealerID());
		storeVO.setDealerName(baseStorePO.getDealerName());
		storeVO.setCityCode(baseStorePO.getCityCode());
		storeVO.setCityName(baseStorePO.getCityName());
		storeVO.setBusinessDistrict(baseStorePO.getBusinessDistrict());
		storeVO.setStoreAddress(baseStorePO.getStoreAddress());
		storeVO.setStorePostCode(baseStorePO.getStorePostCode());
		storeVO.setStorePhone(baseStorePO.getStorePhone());
		storeVO.setStoreFax(baseStorePO.getStoreFax());
		storeVO.setStoreEmail(baseStorePO.getStoreEmail());
		storeVO.setContactName(baseStorePO.getContactName());
		storeVO.setContactPhone(baseStorePO.getContactPhone());
		storeVO.setShopTime(baseStorePO.getShopTime());
		storeVO.setSquare(baseStorePO.getSquare());
		// Open and last-decorate dates are held as text in the store row and parsed with the same
		// pattern as Strs.Y_M_D_H_M_S. When SDKUtil.isNull reports the text as null, parsing is
		// skipped and the view's date stays unset.
		if(!SDKUtil.isNull(baseStorePO.getOpenDate())){
			storeVO.setOpenDate(DateUtil.StringToDate(baseStorePO.getOpenDate(),"yyyy-MM-dd HH:mm:ss"));
		}
		if(!SDKUtil.isNull(baseStorePO.getLastDecorateDate())){
			storeVO.setLastDecorateDate(DateUtil.StringToDate(baseStorePO.getLastDecorateDate(),"yyyy-MM-dd HH:mm:ss"));
		}
		storeVO.setDescription(baseStorePO.getDescription());
		storeVO.setMntTime(baseStorePO.getMntTime());
		storeVO.setMntMallCertificate(baseStorePO.getMntMallCertificate());
		storeVO.setDomainID(baseStorePO.getDomainID());
		// Unlike the parent domain ID, the domain name falls back to an empty string rather than
		// staying unset when domainPO is absent.
		storeVO.setDomainName(domainPO != null ? domainPO.getDomainName() : "");
		storeVO.setDomainNo(baseStorePO.getDomainNo());
		storeVO.setIsFrozen(baseStorePO.getIsFrozen());
		storeVO.setIsDeleted(baseStorePO.getIsDeleted());
		storeVO.setAddDate(baseStorePO.getAddDate());
		storeVO.setAddUserID(baseStorePO.getAddUserID());
		storeVO.setUpdateDate(baseStorePO.getUpdateDate());
		storeVO.setUpdateUserID(baseStorePO.getUpdateUserID());
		storeVO.setSyncKey(baseStorePO.getSyncKey());
		storeVO.setExt1(baseStorePO.getExt1());
		storeVO.setExt2(baseStorePO.getExt2());
		storeVO.setExt3(baseStorePO.getExt3());
		storeVO.setExt4(baseStorePO.getExt4());
		storeVO.setExt5(baseStorePO.getExt5());
		storeVO.setExt6(baseStorePO.getExt6());
		storeVO.setExt7(baseStorePO.getExt7());
		storeVO.setExt8(baseStorePO.getExt8());
		storeVO.setExt9(baseStorePO.getExt9());
		storeVO.setExt10(baseStorePO.getExt10());
		storeVO.setThumbFileID(baseStorePO.getThumbFileID());
		
		
		return storeVO;
	}

	/**
	 * Returns null for a null user instead of an empty view, so callers must check the result
	 * before using it.
	 */
	public static UserVO getUserVO(BaseUserPO userPO) {
		if(userPO == null) return null;
		UserVO result = new UserVO();
		result.setOwnerId(userPO.getOwnerId());
		result.setUserId(userPO.getUserId());
		result.setUserAccount(userPO.getUserAccount());
		result.setUserName(userPO.getUserName());
		result.setTitle(userPO.getTitle());
		result.setDisplayPosition(userPO.getDisplayPosition());
		result.setRank(userPO.getRank());
		result.setGender(userPO.getGender());
		result.setMobilePhone(userPO.getMobilePhone());
		result.setContactPhone(userPO.getContactPhone());
		result.setContactAddress(userPO.getContactAddress());
		result.setContactPostCode(userPO.getContactPostcode());
		result.setUserEmail(userPO.getUserEmail());
		result.setWorkEmail(userPO.getWorkEmail());
		result.setReportToUserId(userPO.getReportToUserid());
		result.setReportToUserName(userPO.getReportToUsernNme());
		// A null birth year becomes 0 instead of throwing NullPointerException when the boxed
		// value is unboxed.
		result.setBirthYear(userPO.getBirthYear() == null ? 0 : userPO.getBirthYear());
		// Month and day are stored as text. Null or empty text maps to "0" and so to 0, while
		// other text goes to Integer.parseInt. That gives 7 for "07" and throws
		// NumberFormatException for anything that is not a whole number, such as " 7" with a
		// leading space.
		result.setBirthMonth(Integer.parseInt(userPO.getBirthMonth() == null || userPO.getBirthMonth().isEmpty() ? "0" : userPO.getBirthMonth()));
		result.setBirthDay(Integer.parseInt(userPO.getBirthDay() == null || userPO.getBirthDay().isEmpty() ? "0" : userPO.getBirthDay()));
		result.setDescription(userPO.getDescription());
		// Each of these four flags treats null as false, so the view always gets a definite true
		// or false.
		result.setIsFrozen(userPO.getIsFrozen() == null ? false : userPO.getIsFrozen());
		result.setIsLoginProtection(userPO.getIsLoginProtection() == null ? false : userPO.getIsLoginProtection());
		result.setIsDataMainAdmin(userPO.getIsDatamainadmin() == null ? false : userPO.getIsDatamainadmin());
		result.setIsBackenAdmin(userPO.getIsBackendadmin() == null ? false : userPO.getIsBackendadmin());
		result.setUpdateUserId(userPO.getUpdateUserId());
		result.setThumbfileId(userPO.getThumbfileId());
		return result;
	}
	
	/**
	 * Copies every domain field straight across, including bitmap and reference ID, with no null
	 * handling for po or its values.
	 */
	public static DomainVO getDomainVO(DomainPO po) {
		DomainVO vo = new DomainVO();
		vo.setDomainID(po.getDomainID());
		vo.setOwnerID(po.getOwnerID());
		vo.setParentDomainID(po.getParentDomainID());
		vo.setDomainTag(po.getDomainTag());
		vo.setDomainNO(po.getDomainNO());
		vo.setDomainName(po.getDomainName());
		vo.setDescription(po.getDescription());
		vo.setInchargeUserID(po.getInchargeUserID());
		vo.setInchargeUserName(po.getInchargeUserName());
		vo.setContactUserID(po.getContactUserID());
		vo.setContactUserName(po.getContactUserName());
		vo.setIsDeleted(po.getIsDeleted());
		vo.setSyncKey(po.getSyncKey());
		vo.setExt1(po.getExt1());
		vo.setExt2(po.getExt2());
		vo.setExt3(po.getExt3());
		vo.setExt4(po.getExt4());
		vo.setExt5(po.getExt5());
		vo.setExt6(po.getExt6());
		vo.setExt7(po.getExt7());
		vo.setExt8(po.getExt8());
		vo.setExt9(po.getExt9());
		vo.setExt10(po.getExt10());
		vo.setBitmap(po.getBitmap());
		vo.setRefID(po.getRefID());
		return vo;
	}
	
	/**
	 * Maps the blueprint row onto the view's short names: ID, name, description and file ID.
	 */
	public static BluePrintVO bluePrintVO(BlueprintPO po){
		BluePrintVO vo = new BluePrintVO();
		vo.setId(po.getBlueprintId());
		vo.setName(po.getBlueprintName());
		vo.setDesc(po.getDescription());
		vo.setFileId(po.getBuleprintFileId());
		return vo;
	}
}
