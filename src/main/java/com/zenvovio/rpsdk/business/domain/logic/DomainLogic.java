/*
 * Reads the local greenDAO tables of domains, stores and data-dictionary entries and turns them
 * into lists or single rows for callers. The two getDomainAndStore overloads and the two
 * getRecursiveStroeList overloads follow one shape. They pick a starting set of domains: either
 * the children of a given ID, or the top-level rows whose owner ID equals their parent ID. They
 * then expand that set, convert rows with VOUtil, and, in the overloads taking a right code,
 * filter the result through UserService.hasRight. Each method fetches its DAOs from
 * DBUtil.instance(context) on every call. Apart from the logger, the only state kept between calls
 * is the two instance fields overwritten inside the store loops.
 */
package com.zenvovio.rpsdk.business.domain.logic;

import android.content.Context;
import android.database.Cursor;

import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.domain.service.DomainService;
import com.zenvovio.rpsdk.business.domain.vo.DomainVO;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.business.user.service.UserService;
import com.zenvovio.rpsdk.business.user.vo.VOUtil;
import com.zenvovio.rpsdk.db.dao.BaseStorePODao;
import com.zenvovio.rpsdk.db.dao.DatadictPODao;
import com.zenvovio.rpsdk.db.dao.DomainPODao;
import com.zenvovio.rpsdk.db.po.BaseStorePO;
import com.zenvovio.rpsdk.db.po.DatadictPO;
import com.zenvovio.rpsdk.db.po.DomainPO;
import com.zenvovio.rpsdk.utils.DBUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DomainLogic
{
    /**
     * The store loops below overwrite this field on every store lookup. Its value therefore
     * carries over from one call to the next on the same instance.
     */
    DomainPO domainPO;

    /**
     * Recreated at the start of each getDomainAndStore call and used only to find the domain of
     * each store while building StoreVOs.
     */
    DomainService mStoreService;
    
    private Logger _log = SDKUtil.getLogger(DomainLogic.class);
    
    /**
     * Returns DomainVO and StoreVO objects mixed in one list, domains ahead of stores, keeping
     * only entries the current account may reach under IRight. Its child query differs from the
     * four-argument overload: it matches on the parent's DomainNO instead of expanding through
     * getAllDomainChilds. An IRight outside 0..6 yields an empty list, because getMTNRightDomains
     * then returns no domains.
     */
    public List<Object> getDomainAndStore(Context context, String parentDomainID, boolean containChild, boolean containStore, int IRight)
    {
        DomainPODao domainPODao = DBUtil.instance(context).getDaoSession().getDomainPODao();
        BaseStorePODao baseStorePODao = DBUtil.instance(context).getDaoSession().getBaseStorePODao();
        
        List<Object> combineList = new ArrayList<Object>();
        // One builder serves whichever branch runs, and each branch adds exactly one where clause,
        // so conditions never pile up within a call.
        QueryBuilder<BaseStorePO> qb2 = baseStorePODao.queryBuilder();
        
        mStoreService = new DomainService();
        
        if (!SDKUtil.isNull(parentDomainID))
        {
            // With containChild, the query takes direct children of parentDomainID whose DomainNO
            // contains the parent's number, excluding STORE-tagged rows. parentDomainID must exist
            // in the domain table, since its DomainNO is read from the loaded row. When no child
            // is found, stores are skipped as well.
            if (containChild)
            {
                // 查询子域
                List<DomainPO> domainList = domainPODao
                    .queryBuilder()
                    .where(DomainPODao.Properties.ParentDomainID.eq(parentDomainID),
                           DomainPODao.Properties.DomainNO.like("%" + getDomainById(context, parentDomainID).getDomainNO() + "%"),
                           DomainPODao.Properties.DomainTag.notEq("STORE"))
                    .list();
                
                for (DomainPO domain: domainList)
                {
                    combineList.add(VOUtil.getDomainVO(domain));
                }
                // Stores are chosen by the owner ID of the first returned child, so every store
                // sharing that owner is fetched; the rights filter at the end is what narrows
                // them.
                if (containStore && !domainList.isEmpty())
                {
                    // 查询当前域及子域下的所有门店
                    List<BaseStorePO> baseStoreList = qb2.where(BaseStorePODao.Properties.OwnerID.eq(domainList.get(0).getOwnerID()))
                        .list();
                    
                    List<StoreVO> storeVOList = new ArrayList<StoreVO>();
                    for (BaseStorePO storePO: baseStoreList)
                    {
                        // The store's domain comes from DomainService and is written to the shared
                        // domainPO field before being handed to VOUtil together with the store
                        // row.
                        domainPO = mStoreService.getDomainByStoreID(context, storePO.getStoreID());
                        StoreVO storeVO = VOUtil.getStoreVO(storePO, domainPO);
                        
                        storeVOList.add(storeVO);
                    }
                    
                    combineList.addAll(storeVOList);
                }
            }
            else
            {
                // With both containChild and containStore false, nothing is added on this path and
                // the result is empty.
                if (containStore)
                {
                    // 查询当前域下的子域
                    List<DomainPO> domainList = domainPODao.queryBuilder()
                        .where(DomainPODao.Properties.ParentDomainID.eq(parentDomainID))
                        .list();
                    // 查询当前域下的门店
                    List<BaseStorePO> baseStoreList = qb2.where(BaseStorePODao.Properties.StoreID.in(getStoreIDs(domainList)))
                        .list();
                    
                    List<DomainVO> domainVOList = new ArrayList<DomainVO>();
                    List<StoreVO> storeVOList = new ArrayList<StoreVO>();
                    
                    // 将子域PO转换成VO对象
                    for (DomainPO domain: domainList)
                    {
                        // equalsIgnoreCase makes this exclusion case-insensitive, while the SQL
                        // notEq("STORE") filters elsewhere compare the text exactly.
                        if (!domain.getDomainTag().equalsIgnoreCase("STORE"))
                        {
                            domainVOList.add(VOUtil.getDomainVO(domain));
                        }
                    }
                    // 将门店PO转换成VO对象
                    for (BaseStorePO storePO: baseStoreList)
                    {
                        domainPO = mStoreService.getDomainByStoreID(context, storePO.getStoreID());
                        StoreVO storeVO = VOUtil.getStoreVO(storePO, domainPO);
                        
                        storeVOList.add(storeVO);
                    }
                    
                    combineList.addAll(domainVOList);
                    combineList.addAll(storeVOList);
                }
            }
        }
        else
        {
            // 查询集团下的顶层公司
            List<DomainPO> domainPOList = domainPODao.queryRawCreate("where ownerid = parentdomainid").list();
            
            if (domainPOList != null)
            {
                DomainVO domainVO = VOUtil.getDomainVO(domainPOList.get(0));
                combineList.add(domainVO);
            }
        }
        // Each collected VO is kept when some domain the account has rights on matches it. The
        // contains check keeps a VO at most once even when several right domains match.
        List<Object> iRightList = new ArrayList<Object>();
        
        List<DomainPO> iRightDomainPO = getMTNRightDomains(context, IRight);

        for (Object vo: combineList)
        {
            if (vo instanceof DomainVO)
            {
                for (DomainPO domainPO: iRightDomainPO)
                {
                    // A DomainVO passes when a right domain's DomainNO contains the VO's number as
                    // a substring. Example: a right on number 010203 keeps the VOs numbered 0102
                    // and 01 but not 0104. The loop variable shadows the domainPO field.
                    if (domainPO.getDomainNO().contains(((DomainVO)vo).getDomainNO())
                    		&&!iRightList.contains(vo))
                    {
                        iRightList.add(vo);
                    }
                    
                }
            }
            if (vo instanceof StoreVO)
            {
                for (DomainPO domainPO: iRightDomainPO)
                {
                    // A StoreVO passes only when a right domain's RefID equals its store ID,
                    // ignoring case; right domains without a RefID never match a store.
                    if (domainPO.getRefID() != null && domainPO.getRefID().equalsIgnoreCase(((StoreVO)vo).getStoreID())
                    		&&!iRightList.contains(vo))
                    {
                        iRightList.add(vo);
                    }
                    
                }
            }
        }
        
        return iRightList;
	}

    
    /**
     * Returns the domain and store VOs for parentDomainID with no rights check. On the
     * containChild path, every direct non-store child is expanded through getAllDomainChilds
     * rather than by matching on the parent's DomainNO.
     */
    public List<Object> getDomainAndStore(Context context, String parentDomainID, boolean containChild, boolean containStore)
    {
        DomainPODao domainPODao = DBUtil.instance(context).getDaoSession().getDomainPODao();
        BaseStorePODao baseStorePODao = DBUtil.instance(context).getDaoSession().getBaseStorePODao();
        
        List<Object> combineList = new ArrayList<Object>();
        QueryBuilder<BaseStorePO> qb2 = baseStorePODao.queryBuilder();
        
        mStoreService = new DomainService();
        
        if (!SDKUtil.isNull(parentDomainID))
        {

            // Direct non-store children of parentDomainID; only the containChild branch reads this
            // list.
            List<DomainPO> domainList = domainPODao
                .queryBuilder()
                .where(DomainPODao.Properties.ParentDomainID.eq(parentDomainID),
                       DomainPODao.Properties.DomainTag.notEq("STORE"))
                .list();
            if (containChild)
            {
                // 查询子域
                List<DomainPO> childDomainList = getAllDomainChilds(domainList,domainPODao);
                
                List<DomainVO> childDomainVOList = new ArrayList<DomainVO>();
                // 将子域PO转换成VO对象
                for (DomainPO domain: childDomainList)
                {
                    childDomainVOList.add(VOUtil.getDomainVO(domain));
                    
                } 
                
                // Stores are fetched only when requested and at least one domain was found. They
                // are chosen by the owner ID of the first expanded domain, so all stores of that
                // owner are included.
                if (containStore && !childDomainList.isEmpty())
                {
                    // 查询当前域及子域下的所有门店
                    List<BaseStorePO> baseStoreList = qb2.where(BaseStorePODao.Properties.OwnerID.eq(childDomainList.get(0).getOwnerID()))
                        .list();
                    
                    List<StoreVO> storeVOList = new ArrayList<StoreVO>();
                    for (BaseStorePO storePO: baseStoreList)
                    {
                        domainPO = mStoreService.getDomainByStoreID(context, storePO.getStoreID());
                        StoreVO storeVO = VOUtil.getStoreVO(storePO, domainPO);
                        
                        storeVOList.add(storeVO);
                    }
 
                    combineList.addAll(childDomainVOList);
                    combineList.addAll(storeVOList);
                }
                else
                {
                    combineList.addAll(childDomainVOList);
                }
            }
            else
            {
                if (containStore)
                {
                    // 查询当前域下的子域
                    List<DomainPO> domainList2 = domainPODao.queryBuilder()
                        .where(DomainPODao.Properties.ParentDomainID.eq(parentDomainID))
                        .list();
                    // 查询当前域下的门店
                    List<BaseStorePO> baseStoreList = qb2.where(BaseStorePODao.Properties.StoreID.in(getStoreIDs(domainList2)))
                        .list();
                    
                    List<DomainVO> domainVOList = new ArrayList<DomainVO>();
                    List<StoreVO> storeVOList = new ArrayList<StoreVO>();
                    
                    // 将子域PO转换成VO对象
                    for (DomainPO domain: domainList2)
                    {
                        if (!domain.getDomainTag().equalsIgnoreCase("STORE"))
                        {
                            domainVOList.add(VOUtil.getDomainVO(domain));
                        }
                    }
                    // 将门店PO转换成VO对象
                    for (BaseStorePO storePO: baseStoreList)
                    {
                        domainPO = mStoreService.getDomainByStoreID(context, storePO.getStoreID());
                        StoreVO storeVO = VOUtil.getStoreVO(storePO, domainPO);
                        
                        storeVOList.add(storeVO);
                    }
                    
                    combineList.addAll(domainVOList);
                    combineList.addAll(storeVOList);
                }
            }
        }
        else
        {
            // 查询集团下的顶层公司
            List<DomainPO> domainPOList = domainPODao.queryRawCreate("where ownerid = parentdomainid").list();
            
            // Requires at least one top-level row, since get(0) on an empty result throws
            // IndexOutOfBoundsException; only the first row is returned.
            DomainVO domainVO = VOUtil.getDomainVO(domainPOList.get(0));
            combineList.add(domainVO);
        }
        
        return combineList;
    }
    
    /*
     * 查询当前账号下面按 rightType 指定的权限可访问的所有domain
     */
    private List<DomainPO> getMTNRightDomains(Context context, int rightType)
    {
        // Loads every domain and keeps those for which the right checks pass, building a new
        // UserService for each check. In each pair, both checks run before the || is applied. Code
        // 2 returns every domain unchecked, and an unrecognised rightType falls through every
        // branch to an empty list.
        List<DomainPO> mtnRightDomains = new ArrayList<DomainPO>();
        DomainPODao domainPODao2 = DBUtil
            .instance(context)
            .getDaoSession()
            .getDomainPODao();

        // 获得所有的domain
        List<DomainPO> domainPOs = domainPODao2.loadAll();
        //权限为2,512
        if (rightType == 1)
        {
            for (DomainPO domainpo: domainPOs)// 遍历所有的domain，获得mtn的权限
            {
                // Codes 1, 0, 5 and 6 each test a pair of right bits with first argument 0 and
                // accept the domain if either passes: 1 uses 2 and 512, 0 uses 1 and 256, 5 uses 8
                // and 4096, and 6 uses 4 and 1024.
                boolean iRightMTN = new UserService().hasRight(context,
                		0,
                                                               domainpo.getDomainID(),
                                                               2L);
                boolean hasDPRight = new UserService().hasRight(context,
                		0,
                                                                domainpo.getDomainID(),
                                                                512L);
                if (iRightMTN || hasDPRight)
                {
                    mtnRightDomains.add(domainpo);
                }
            }            
        }
        //权限为1,256
        else if (rightType == 0)
        {
            for (DomainPO domainpo: domainPOs)// 遍历所有的domain，获得mtn的权限
            {
                boolean iRightDM = new UserService().hasRight(context,
                		0,
                		domainpo.getDomainID(),
                             1L);
                
                boolean hasDPRight = new UserService().hasRight(context,
                		0,
                                                                domainpo.getDomainID(),
                                                                256L);
                if (iRightDM || hasDPRight)
                {
                    mtnRightDomains.add(domainpo);
                }
            }
        }  
        else if (rightType == 2)
        {
            mtnRightDomains.addAll(domainPOs);
        }
        //权限为4194304
        else if (rightType == 3)
        {
            for (DomainPO domainpo: domainPOs)// 遍历所有的domain，获得有权限的domain
            {
                // Codes 3 and 4 each test a single bit with first argument 3: 4194304 for code 3
                // and 2097152 for code 4.
                boolean iRightMTN = new UserService().hasRight(context,
                		3,
                		domainpo.getDomainID(),
                             4194304L);
                if (iRightMTN)
                {
                    mtnRightDomains.add(domainpo);
                }
            }
        }
        //权限为2097152
        else if (rightType == 4)
        {
            for (DomainPO domainpo: domainPOs)// 遍历所有的domain，获得有权限的domain
            {
                boolean iRightPoliceReport = new UserService().hasRight(context,
                		3,
                		domainpo.getDomainID(),
                		2097152L);
                if (iRightPoliceReport)
                {
                    mtnRightDomains.add(domainpo);
                }
            }
        }

        else if (rightType == 5)
        {
            for (DomainPO domainpo: domainPOs)// 遍历所有的domain，获得mtn的权限
            {
                boolean iRightDM = new UserService().hasRight(context,
                		0,
                		domainpo.getDomainID(),
                             8L);
                
                boolean hasDPRight = new UserService().hasRight(context,
                		0,
                                                                domainpo.getDomainID(),
                                                                4096L);
                if (iRightDM || hasDPRight)
                {
                    mtnRightDomains.add(domainpo);
                }
            }
        }
        else if (rightType == 6)
        {
            for (DomainPO domainpo: domainPOs)// 遍历所有的domain，获得mtn的权限
            {
                boolean iRightDM = new UserService().hasRight(context,
                		0,
                		domainpo.getDomainID(),
                             4L);
                
                boolean hasDPRight = new UserService().hasRight(context,
                		0,
                                                                domainpo.getDomainID(),
                                                                1024L);
                if (iRightDM || hasDPRight)
                {
                    mtnRightDomains.add(domainpo);
                }
            }
        }

        return mtnRightDomains;
    }
    
    /**
     * Collects every store at or below the start domains, then filters by IRight. The start
     * domains are the children of the domain whose ID is userId, or all top-level domains when
     * SDKUtil.isNull(userId) holds. The right codes test the same bits as getMTNRightDomains, but
     * against each store's own domain ID instead of through DomainNO or RefID matching. Unlike
     * getDomainAndStore, an IRight outside 0..6 returns the unfiltered list rather than an empty
     * one.
     */
    public List<StoreVO> getRecursiveStroeList(Context context, String userId, int IRight)
    {
        DomainPODao domainPODao = DBUtil.instance(context).getDaoSession().getDomainPODao();
        DBUtil.instance(context).getDaoSession().getBaseStorePODao();
        List<DomainPO> childDomainList;
        if (!SDKUtil.isNull(userId))
        {
            // userId is matched against ParentDomainID, so the start set is that domain's direct
            // children, and the domain's own stores are not collected.
            childDomainList = domainPODao.queryBuilder().where(DomainPODao.Properties.ParentDomainID.eq(userId)).list();
        }
        else
        {
            // 查询集团下的顶层公司
            childDomainList = domainPODao.queryRawCreate("where ownerid = parentdomainid").list();
        }
        
        List<BaseStorePO> baseStorePOList = new ArrayList<BaseStorePO>();
        List<StoreVO> storeVOList = new ArrayList<StoreVO>();
        // Fills storeVOList depth-first from the start set, each store paired with the domain it
        // was found under.
        getRecursiveStores(storeVOList, baseStorePOList, childDomainList, context);
        
        if (IRight == 1)
        {
            List<StoreVO> iRightList = new ArrayList<StoreVO>();
            for (StoreVO storeVO: storeVOList)
            {
                boolean iRightMTN = new UserService().hasRight(context,
                		0,
                		storeVO.getDomainID(),
                                                               2L);
                boolean hasDPRight = new UserService().hasRight(context,
                		0,
                		storeVO.getDomainID(),
                                                                512L);
                if (iRightMTN || hasDPRight)
                {
                    iRightList.add(storeVO);
                }
            }
            
            return iRightList;
        }
        else if (IRight == 0)
        {
            List<StoreVO> iRightList = new ArrayList<StoreVO>();
            for (StoreVO storeVO: storeVOList)
            {
                boolean iRightDM = new UserService().hasRight(context,
                		0,
                		storeVO.getDomainID(),
                                                              1L);
                
                boolean hasDPRight = new UserService().hasRight(context,
                		0,
                                                                storeVO.getDomainID(),
                                                                256L);
                if (iRightDM || hasDPRight)
                {
                    iRightList.add(storeVO);
                }
            }

            return iRightList;
        }
        else if (IRight == 2)
        {
            // Code 2 skips every rights check and returns a copy of the collected list.
            return new ArrayList<StoreVO>(storeVOList);
        }
        else if (IRight == 3)
        {
            List<StoreVO> iRightList = new ArrayList<StoreVO>();
            for (StoreVO storeVO: storeVOList)
            {
                boolean iRightMTN = new UserService().hasRight(context,
                		3,
                		storeVO.getDomainID(),
                             4194304L);
                if (iRightMTN)
                {
                    iRightList.add(storeVO);
                }
            }
            
            return iRightList;
        }
        else if (IRight == 4)
        {
            List<StoreVO> iRightList = new ArrayList<StoreVO>();
            for (StoreVO storeVO: storeVOList)
            {
                boolean iRightMTN = new UserService().hasRight(context,
                		3,
                		storeVO.getDomainID(),
                		2097152L);
                if (iRightMTN)
                {
                    iRightList.add(storeVO);
                }
            }
            
            return iRightList;
        }
        else if (IRight == 5)
        {
            List<StoreVO> iRightList = new ArrayList<StoreVO>();
            for (StoreVO storeVO: storeVOList)
            {
                boolean iRightDM = new UserService().hasRight(context,
                		0,
                		storeVO.getDomainID(),
                                                              8L);
                
                boolean hasDPRight = new UserService().hasRight(context,
                		0,
                                                                storeVO.getDomainID(),
                                                                4096L);
                if (iRightDM || hasDPRight)
                {
                    iRightList.add(storeVO);
                }
            }

            return iRightList;
        }

        else if (IRight == 6)
        {
            List<StoreVO> iRightList = new ArrayList<StoreVO>();
            for (StoreVO storeVO: storeVOList)
            {
                boolean iRightDM = new UserService().hasRight(context,
                		0,
                		storeVO.getDomainID(),
                                                              4L);
                
                boolean hasDPRight = new UserService().hasRight(context,
                		0,
                                                                storeVO.getDomainID(),
                                                                1024L);
                if (iRightDM || hasDPRight)
                {
                    iRightList.add(storeVO);
                }
            }

            return iRightList;
        }

        return storeVOList;
    }
    
    /**
     * Same collection as the three-argument overload, with no rights filter.
     */
    public List<StoreVO> getRecursiveStroeList(Context context, String userId)
    {
        DomainPODao domainPODao = DBUtil.instance(context).getDaoSession().getDomainPODao();
        DBUtil.instance(context).getDaoSession().getBaseStorePODao();
        List<DomainPO> childDomainList;
        if (!SDKUtil.isNull(userId))
        {
            childDomainList = domainPODao.queryBuilder().where(DomainPODao.Properties.ParentDomainID.eq(userId)).list();
        }
        else
        {
            childDomainList = domainPODao.queryRawCreate("where ownerid = parentdomainid").list();
        }
        
        List<BaseStorePO> baseStorePOList = new ArrayList<BaseStorePO>();
        List<StoreVO> storeVOList = new ArrayList<StoreVO>();
        getRecursiveStores(storeVOList, baseStorePOList, childDomainList, context);
        
        return storeVOList;
    }
    
    private List<StoreVO> getVOS(List<BaseStorePO> locationPOList)
    {
        ArrayList<StoreVO> storeVOList = new ArrayList<StoreVO>();
        return storeVOList;
    }
    
    /**
     * Returns the ROOT-tagged domain of ownerID. The caller must know one exists, because an empty
     * result makes get(0) throw IndexOutOfBoundsException; with several matches, the first
     * returned is used.
     */
    public DomainPO getCompany(Context context, String ownerID)
    {
        DomainPODao domainPODao = DBUtil.instance(context).getDaoSession().getDomainPODao();
        List<DomainPO> domainPOList = domainPODao.queryBuilder()
            .where(DomainPODao.Properties.OwnerID.eq(ownerID), DomainPODao.Properties.DomainTag.eq("ROOT"))
            .list();
        return domainPOList.get(0);
    }
    
    /**
     * Returns a domain of ownerID whose parent ID equals ownerID, the same top-level rule the raw
     * queries use but limited to one owner. The same empty-result precondition as getCompany
     * applies.
     */
    public DomainPO getTopCompany(Context context, String ownerID)
    {
        DomainPODao domainPODao = DBUtil.instance(context).getDaoSession().getDomainPODao();
        List<DomainPO> domainPOList = domainPODao.queryBuilder()
            .where(DomainPODao.Properties.OwnerID.eq(ownerID), DomainPODao.Properties.ParentDomainID.eq(ownerID))
            .list(); // 如果当前公司没有顶层公司，则不能查出来
        return domainPOList.get(0);
    }
    
    /**
     * A query on DomainID that throws on no match, whereas getDomainById loads by the DAO key and
     * returns null when the key is absent.
     */
    public DomainPO findDomainByID(Context context, String domainID)
    {
        DomainPODao domainPODao = DBUtil.instance(context).getDaoSession().getDomainPODao();
        List<DomainPO> domainPOList = domainPODao.queryBuilder().where(DomainPODao.Properties.DomainID.eq(domainID)).list();
        
        return domainPOList.get(0);
    }
    
    // 获取某一个域下所有的门店
    private void getRecursiveStores(List<StoreVO> storeVOList, List<BaseStorePO> baseStorePOList, List<DomainPO> domainPOList, Context context)
    {
        // For each domain, its own stores are added first, paired with that domain in the VO, and
        // then the walk recurses into its children, so a parent's stores precede its descendants'.
        // Both lists are shared by every recursive call and only appended to. The walk stops at
        // domains with no children and assumes parent links contain no cycle.
        DomainPODao domainPODao = DBUtil.instance(context).getDaoSession().getDomainPODao();
        BaseStorePODao baseStorePODao = DBUtil.instance(context).getDaoSession().getBaseStorePODao();
        
        for (DomainPO domainPO: domainPOList)
        {
            List<BaseStorePO> baseStorePOs = baseStorePODao.queryBuilder()
                .where(BaseStorePODao.Properties.DomainID.eq(domainPO.getDomainID()))
                .list();
            
            baseStorePOList.addAll(baseStorePOs);
            for (BaseStorePO storePO: baseStorePOs)
            {
                //生成storeVO
            	StoreVO storeVO = VOUtil.getStoreVO(storePO,domainPO);
                storeVOList.add(storeVO);
            }
            
            List<DomainPO> childDomainList = domainPODao.queryBuilder()
                .where(DomainPODao.Properties.ParentDomainID.eq(domainPO.getDomainID()))
                .list();
            if ((childDomainList != null) && (childDomainList.size() > 0))
            {
                getRecursiveStores(storeVOList,
                                   baseStorePOList,
                                   childDomainList,
                                   context);
            }
        }
    }
    
    /**
     * Collects the non-null RefIDs of the given domains in order, keeping duplicates; the result
     * serves as the store-ID set for the StoreID in() queries.
     */
    public List<String> getStoreIDs(List<DomainPO> domainList)
    {
        List<String> storeIDList = new ArrayList<String>();
        for (DomainPO domainPO: domainList)
        {
            if (domainPO.getRefID() != null)
            {
                storeIDList.add(domainPO.getRefID());
            }
        }
        return storeIDList;
    }
    /**
     * Matches DomainNO by substring. Example: a domain numbered 01 pulls in 0101 and 010203, but
     * also any other number containing 01, such as 1001. Results are concatenated per input domain
     * without removing duplicates.
     */
    public List<DomainPO> getAllDomainChilds(List<DomainPO> domainList,DomainPODao mDomainPODao)
    {
        
        List<DomainPO> ret = new ArrayList<DomainPO>();
        for (DomainPO domainPO: domainList)
        {
            List<DomainPO> temp = mDomainPODao.queryBuilder()
                .where(DomainPODao.Properties.DomainNO.like("%" + domainPO.getDomainNO() + "%"),
                       DomainPODao.Properties.DomainTag.notEq("STORE"))
                .list();
            ret.addAll(temp);
        }
        return ret;
    }
    
    /**
     * Returns null when no row has this key.
     */
    public DomainPO getDomainById(Context context, String domainId)
    {
        DomainPODao domainDao = DBUtil.instance(context).getDaoSession().getDomainPODao();
        
        return domainDao.load(domainId);
    }

    /**
     * An exact RefID match, case-sensitive unlike getStoreById; it throws
     * IndexOutOfBoundsException when no domain refers to the store.
     */
    public DomainPO getDomainByStoreId(Context context, String storeId)
    {
        DomainPODao domainDao = DBUtil.instance(context).getDaoSession().getDomainPODao();
        
        return domainDao.queryBuilder().where(DomainPODao.Properties.RefID.eq(storeId)).list().get(0);
    }
    
    /**
     * Data-dictionary rows of type StoreType owned by storeId; the list is empty when there are
     * none.
     */
    public List<DatadictPO> getStoreType(Context context,String storeId)
    {
    	DatadictPODao dataDictPODao = DBUtil.instance(context).getDaoSession().getDatadictPODao();
    	return dataDictPODao.queryBuilder().where(DatadictPODao.Properties.OwnerId.eq(storeId),DatadictPODao.Properties.DataType.eq("StoreType")).list();
    	
    } 
    
    /**
     * Never returns null: a null storeId, or a key not found in any casing, yields a new empty
     * BaseStorePO, so callers must test its fields rather than test for null.
     */
    public BaseStorePO getStoreById(Context context, String storeId)
    {
        BaseStorePODao baseStoreDao = DBUtil.instance(context).getDaoSession().getBaseStorePODao();
        
        BaseStorePO storePO = null;
        
        if (storeId != null)
        {
            // Tries the key as given, then lowercased, then uppercased. Example: Ab12 is looked up
            // as Ab12, ab12 and AB12, while a stored key aB12 is found only by the first lookup.
            storePO = baseStoreDao.load(storeId);
            if (storePO == null)
            {
                storePO = baseStoreDao.load(storeId.toLowerCase());
            }
            if (storePO == null)
            {
                storePO = baseStoreDao.load(storeId.toUpperCase());
            }
        }
        
        return storePO == null ? new BaseStorePO() : storePO;
    }
    
    /**
     * Returns the top-level domain owned by userID, meaning the row whose owner ID equals its
     * parent ID, using a raw SQL query. It returns null when there is none or when any exception
     * occurs, and such exceptions are logged.
     */
    public DomainPO getRootDomain(Context context , String userID){
        try
        {
            DomainPODao domainPODao2 = DBUtil.instance(context).getDaoSession().getDomainPODao();
            
            String sql = " select * from UserService_Sys_Domain usd where usd.ownerid = usd.parentdomainid and usd.ownerid = ?";
            // String.valueOf turns a null userID into the text "null", which is then bound as the
            // owner ID.
            Cursor c = domainPODao2.getDatabase().rawQuery(sql, new String[] {String.valueOf(userID)});
            
            List<DomainPO> domainPOs = new ArrayList<DomainPO>();
            if(c != null && c.moveToFirst())
            {
                try
                {
                    do
                    {
                        // readEntity with offset 0 maps columns by position, so select * must
                        // return the table's columns in the order the DAO expects.
                        domainPOs.add( domainPODao2.readEntity(c, 0));
                    } while (c.moveToNext());
                }
                finally
                {
                    // A failure while closing is printed rather than rethrown, so rows already
                    // read are still returned.
                    try
                    {
                        c.close();
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            else if (c != null)
            {
                // A cursor with no rows is closed here, because the finally block covers only the
                // non-empty path.
                c.close();
            }
            
            if(domainPOs.size() == 0)
            {
                return null;
            }
            
            return domainPOs.get(0);
        }
        catch (Exception ex)
        {
            _log.error(SDKUtil.getStackTrace(ex));
        }
        
        return null;
    }
}
