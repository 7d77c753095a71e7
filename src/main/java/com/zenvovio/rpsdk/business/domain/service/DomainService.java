package com.zenvovio.rpsdk.business.domain.service;

import android.content.Context;

import com.zenvovio.rpsdk.business.domain.logic.DomainLogic;
import com.zenvovio.rpsdk.business.domain.vo.StoreTypeVO;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.business.user.vo.VOUtil;
import com.zenvovio.rpsdk.db.po.BaseStorePO;
import com.zenvovio.rpsdk.db.po.DatadictPO;
import com.zenvovio.rpsdk.db.po.DomainPO;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless facade: every method builds a fresh DomainLogic and delegates to it, so nothing
 * carries over between calls.
 */
public class DomainService {

	/**
	 * 根据当前域id获取该所有子域和门店列表
	 * @param context
	 * @param domainId
	 * @param notContainStore  是否不包含门店
	 * @param bBingyin
	 * @param level  取此域下有几层子域
	 * @return
	 */
	public List<Object> getDomainAndStore(Context context, String domainId,
                                          boolean notContainStore, boolean bBingyin, int level) {
		DomainLogic logic = new DomainLogic();
		return logic.getDomainAndStore(context, domainId, notContainStore, bBingyin, level);
	}

	/**
	 * 根据desc_domain_id获取公司域
	 * @param context
	 * @param desc_domain_id
	 * @return
	 */
	public DomainPO getCompany(Context context, String desc_domain_id) {
		DomainLogic logic = new DomainLogic();
		return logic.getCompany(context,desc_domain_id);
	}
	
	/**
	 * 根据desc_domain_id获取顶级域
	 * @param context
	 * @param desc_domain_id
	 * @return
	 */

	public DomainPO getTopCompany(Context context, String desc_domain_id) {
		DomainLogic logic = new DomainLogic();
		return logic.getTopCompany(context,desc_domain_id);
	}

	/**功能描述：根据DomainId查询对应的DomainPO
	 * @param context
	 * @param domainId
	 * @return
	 */
	public DomainPO findDomainByID(Context context,String domainId)
	{
		DomainLogic logic = new DomainLogic();
		return logic.findDomainByID(context,domainId);
	}

	/**
	 * 获取子门店
	 * @param context
	 * @param domainId
	 * @return
	 */
	@Deprecated
	public List<StoreVO> getOnlyStores(Context context, String domainId) {
		// Takes no level argument. The overload below passes level through to limit how many
		// layers of sub-domains are searched.
		DomainLogic logic = new DomainLogic();
		return logic.getRecursiveStroeList(context, domainId);
	}

	/**
	 * 获取子门店
	 * @param context
	 * @param domainId
	 * @param level 取此域下有几层子域
	 * @return
	 */
	public List<StoreVO> getOnlyStores(Context context, String domainId, int level) {
		DomainLogic logic = new DomainLogic();
		return logic.getRecursiveStroeList(context, domainId, level);
	}
	
	/**
	 * 根据domainId获取domain对象
	 * @param context
	 * @param domainId
	 * @return
	 */
	public DomainPO getDoaminById(Context context, String domainId) {
		DomainLogic logic = new DomainLogic();
		return logic.getDomainById(context, domainId);
	}
	
	/**
	 * 根据storeId获取DomainPO对象
	 * @param context
	 * @param storeID
	 * @return
	 */
	public DomainPO getDomainByStoreID(Context context, String storeID) {
		DomainLogic logic = new DomainLogic();
		return logic.getDomainByStoreId(context, storeID);
	}
	
	/**
	 * 获取门店类型
	 * @param context
	 * @param paretentID
	 * @return
	 */
	public List<StoreTypeVO> getStoreType(Context context, String paretentID) {
		DomainLogic logic = new DomainLogic();
		List<DatadictPO> list = logic.getStoreType(context, paretentID);
		// Copies only the data code and the two names from each dictionary entry. An empty result
		// gives an empty list, and the loop needs a non-null list from DomainLogic.
		List<StoreTypeVO> voList = new ArrayList<StoreTypeVO>();
		for(DatadictPO po : list) {
			StoreTypeVO vo = new StoreTypeVO();
			vo.setDataCode(po.getDataCode());
			vo.setDataName(po.getDataName());
			vo.setDataNameEn(po.getDataNameEn());
			voList.add(vo);
		}
		return voList;
	}
	
	/**
	 * 根据storeId获取门店
	 * @param context
	 * @param storeId
	 * @return
	 */
	public StoreVO getStoreById(Context context, String storeId) {
		// A null storeId returns null before any lookup, and so does a store that DomainLogic
		// cannot find, so callers get null in both cases rather than an empty StoreVO.
		StoreVO storeVO = null;
		if(storeId == null)
			return null;
		
		DomainLogic logic = new DomainLogic();
		BaseStorePO po = logic.getStoreById(context, storeId);
		if(po == null)
			return null;
		storeVO = VOUtil.getStoreVO(po, null);
		return storeVO;
	}

	/**
	 * 获取Domain根域
	 * @param context
	 * @param storeID
	 * @return
	 */
	public DomainPO getRootDomain(Context context, String storeID) {
		// Takes a store ID, not a domain ID, unlike getCompany and getTopCompany.
		DomainLogic logic = new DomainLogic();
		DomainPO poDomain=logic.getRootDomain(context,storeID);
		return  poDomain;
	}

}
