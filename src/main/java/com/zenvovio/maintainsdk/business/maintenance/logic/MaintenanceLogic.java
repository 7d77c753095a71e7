/*
 * Manages the maintenance module's data: draft repair and equipment (prop) requests kept in the
 * local greenDAO store, lookups of categories, props, priorities, reasons and vendors from synced
 * local tables, and calls to the maintenance web service. Local reads return their results
 * directly. Each network call builds a Gson body, sends it with MTNHttpUtil.doRequest and answers
 * through an HttpHandler whose doSuccess posts a Message to the caller's Handler: what=0 with a
 * map holding "UUID" and usually "DATA" on success, what=-1 with the server's Desc on failure, and
 * what=2 for picture-upload progress. Server replies are double-encoded: the outer JSON has a
 * "Value" string that is itself JSON with Code, Desc and Data, and ConstantNet.checkCode decides
 * success. Drafts written by saveIssue are read back per store by checkCommitRequest and
 * commitRequest, and a clean commit records common-used entries and deletes those drafts.
 */
package com.zenvovio.maintainsdk.business.maintenance.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.zenvovio.maintainsdk.business.maintenance.db.MTNCommonUsedPropPO;
import com.zenvovio.maintainsdk.business.maintenance.db.SQLiteHelper;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNCategory;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNContactInfo;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssue;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssuePriority;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNProp;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropReason;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairProblem;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairProblemCategory;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNStoreIssue;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNUser;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNVendor;
import com.zenvovio.maintainsdk.constance.MTNUrls;
import com.zenvovio.maintainsdk.db.dao.DaoSession;
import com.zenvovio.maintainsdk.db.dao.MTNCategoryPODao;
import com.zenvovio.maintainsdk.db.dao.MTNCommonUsedCategoryPODao;
import com.zenvovio.maintainsdk.db.dao.MTNDatadictPODao;
import com.zenvovio.maintainsdk.db.dao.MTNProblemCategoryPODao;
import com.zenvovio.maintainsdk.db.dao.MTNProblemPODao;
import com.zenvovio.maintainsdk.db.dao.MTNStoreIssuePODao;
import com.zenvovio.maintainsdk.db.dao.MTNSysRelationPODao;
import com.zenvovio.maintainsdk.db.dao.PropCategoryPODao;
import com.zenvovio.maintainsdk.db.dao.PropInfoPODao;
import com.zenvovio.maintainsdk.db.dao.StoreMTNCategoryPODao;
import com.zenvovio.maintainsdk.db.dao.StorePropMappingPODao;
import com.zenvovio.maintainsdk.db.po.MTNCategoryPO;
import com.zenvovio.maintainsdk.db.po.MTNCommonUsedCategoryPO;
import com.zenvovio.maintainsdk.db.po.MTNDatadictPO;
import com.zenvovio.maintainsdk.db.po.MTNProblemCategoryPO;
import com.zenvovio.maintainsdk.db.po.MTNProblemPO;
import com.zenvovio.maintainsdk.db.po.MTNStoreIssuePO;
import com.zenvovio.maintainsdk.db.po.MTNSysRelationPO;
import com.zenvovio.maintainsdk.db.po.PropCategoryPO;
import com.zenvovio.maintainsdk.db.po.PropInfoPO;
import com.zenvovio.maintainsdk.db.po.StoreMTNCategoryPO;
import com.zenvovio.maintainsdk.db.po.StorePropMappingPO;
import com.zenvovio.maintainsdk.util.MTNDBUtil;
import com.zenvovio.maintainsdk.util.MTNHttpUtil;
import com.zenvovio.maintainsdk.util.MTNVOUtil;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.GuidCreatorUtil;
import com.zenvovio.retailplus.net.bean.MntAcceptSaveModel;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.common.service.CommonService;
import com.zenvovio.rpsdk.business.common.vo.BluePrintVO;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.handler.HttpHandler;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.rpsdk.utils.FileType;
import com.zenvovio.rpsdk.utils.GsonUtil;
import com.zenvovio.rpsdk.utils.HttpManager;
import com.zenvovio.rpsdk.utils.HttpParameters;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.rpsdk.widgetvo.Point;
import com.syrevel.maintainsdk.R;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import org.apache.log4j.Logger;

public class MaintenanceLogic {

    /**
     * A static logger shared by all instances; saveIssue, the delete methods, checkCommitRequest
     * and the JSON-parse catches in the list callbacks write to it, while other catch blocks only
     * print the stack trace.
     */
    private static org.apache.log4j.Logger _log = SDKUtil.getLogger(MaintenanceLogic.class);

    /**
     * The file type sent with a picture, taken from its URL's last dot: "/sdcard/a/b.png" gives
     * ".png". No dot, a dot only at index 0, or none in the file name, falls back to ".jpg".
     */
    private static String fileType(String url) {
        // Both tests compare against the last slash, so "/sdcard/v1.2/photo" keeps ".jpg" because
        // its only dot sits in a folder name. A null URL also falls through to ".jpg" instead of
        // throwing.
        if (url != null && url.lastIndexOf(".") > 0 && url.lastIndexOf(".") > url.lastIndexOf("/")) {
            return url.substring(url.lastIndexOf("."));
        }
        return ".jpg";
    }

    /**
     * The file name's extension with its dot, as the "Media" upload parameter: "a.png" gives
     * ".png", a name without a dot gives "".
     */
    private static String extension(File file) {
        // A leading dot counts here, unlike in fileType: ".nomedia" returns the whole name
        // ".nomedia". With several dots only the last one counts, so "a.tar.gz" gives ".gz".
        int dot = file.getName().lastIndexOf(".");
        return dot < 0 ? "" : file.getName().substring(dot);
    }

    /**
     * 获取维修状态
     *
     * @param context  上下文对象
     * @param domainNo 域ID
     * @param uid      查询内容
     * @param filter   搜索条件
     * @param uuid     请求编号
     * @param handler  异步消息句柄
     */
    public void getStateList(Context context, String domainNo, String uid, SearchFilter filter,
                             final String uuid, final Handler handler) {

        // The body is a single JSON object with fixed DomainNo, Content and State "0", plus a
        // SearchList object built from the filter; the callback turns the reply into one
        // IssueStateBean per state.
        String requestUrl = MTNUrls.mntHead + "StoreMnt/QueryIssueState";

        JsonObject params = new JsonObject();
        params.addProperty("DomainNo", domainNo);
        params.addProperty("Content", uid);
        params.addProperty("State", "0");

        // 筛选条件
        JsonObject search = new JsonObject();
        // Each text filter that TextUtils.isEmpty reports as null or empty is sent as "" rather
        // than JSON null, so the server receives every key. The filter object itself must be
        // non-null, because its getters are called without a check.
        search.addProperty("MianPriority", !TextUtils.isEmpty(filter.getMianPriority()) ? filter.getMianPriority() : "");
        search.addProperty("BeginTime", !TextUtils.isEmpty(filter.getBenginTime()) ? filter.getBenginTime() : "");
        search.addProperty("EndTime", !TextUtils.isEmpty(filter.getEndTime()) ? filter.getEndTime() : "");
        search.addProperty("Category1", !TextUtils.isEmpty(filter.getCategory1()) ? filter.getCategory1() : "");
        search.addProperty("Category2", !TextUtils.isEmpty(filter.getCategory2()) ? filter.getCategory2() : "");
        search.addProperty("Category3", !TextUtils.isEmpty(filter.getCategory3()) ? filter.getCategory3() : "");

        search.addProperty("PropCategory1", !TextUtils.isEmpty(filter.getPropCategory1()) ? filter.getPropCategory1() : "");
        search.addProperty("PropCategory2", !TextUtils.isEmpty(filter.getPropCategory2()) ? filter.getPropCategory2() : "");
        search.addProperty("PropCategory3", !TextUtils.isEmpty(filter.getPropCategory3()) ? filter.getPropCategory3() : "");
        // RequestType is copied as the filter returns it, with no empty check and no "" fallback,
        // unlike the text fields above.
        search.addProperty("RequestType", filter.getRequestType());
        // Plan IDs go under the key "PlanNames". When the list is null or empty the key is left
        // out entirely, while the text filters above are always present.
        List<String> planIdList = filter.getPlanIds();
        if (planIdList != null && planIdList.size() > 0) {
            JsonArray planIds = new JsonArray();
            for (String planId : planIdList) {
                planIds.add(planId);
            }
            search.add("PlanNames", planIds);
        }
        List<String> planBatchesList = filter.getPlanBatchs();
        if (planBatchesList != null && planBatchesList.size() > 0) {
            JsonArray planBatches = new JsonArray();
            for (String planBatch : planBatchesList) {
                planBatches.add(planBatch);
            }
            search.add("PlanBatchs", planBatches);
        }
        params.add("SearchList", search);

        // The HttpHandler carries the caller's handler and uuid; only doSuccess is overridden
        // here, so reporting of transport failures is left to HttpHandler itself.
        HttpHandler doHandler = new HttpHandler(context, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] bytes, String uuid) {
                // The body is decoded with the platform default charset and parsed; its "Value"
                // member is read as a string, and that string is parsed again to reach Code, Desc
                // and Data.
                String response = new String(bytes);
                String json = new Gson().fromJson(response, JsonObject.class).get("Value").getAsString();
                JsonObject obj = new Gson().fromJson(json, JsonObject.class);
                int code = obj.get("Code").getAsInt();
                Message msg = handler.obtainMessage();
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("UUID", uuid);
                // On success DATA is a list with one IssueStateBean per Data element, empty when
                // Data is empty. On failure DATA is the server's Desc text and what is -1.
                if (ConstantNet.checkCode(code)) {
                    JsonArray jarray = obj.get("Data").getAsJsonArray();
                    List<IssueStateBean> state = new ArrayList<IssueStateBean>();
                    if (jarray != null && jarray.size() > 0) {
                        for (JsonElement je : jarray) {
                            IssueStateBean bean = new IssueStateBean();
                            JsonObject issueState = je.getAsJsonObject();
                            // State and IssueCount are read as ints without checks, so every Data
                            // element must carry both as numbers.
                            int iState = issueState.get("State").getAsInt();
                            bean.setState(iState);
                            int iCount = issueState.get("IssueCount").getAsInt();
                            bean.setIssueCount(iCount);
                            state.add(bean);
                        }
                    }
                    data.put("DATA", state);
                    msg.what = 0;
                    msg.obj = data;
                    msg.sendToTarget();
                } else {
                    data.put("DATA", obj.get("Desc").getAsString());
                    msg.what = -1;
                    msg.obj = data;
                    msg.sendToTarget();
                }
            }
        };
        MTNHttpUtil.doRequest(context, requestUrl, params, doHandler);

    }

    /**
     * 根据分类类型和ID获取分类
     *
     * @param id
     * @param categoryType 100002：维修分类 100001：设备分类
     * @param handler
     * @return
     */
    public MTNCategory getMTNCategoryById(Context context, String id, int categoryType, Handler handler) {
        // Type 100002 reads the repair category table and 100001 the prop category table, both by
        // primary key; any other type returns null. The ID must exist, because greenDAO's load
        // gives null for an unknown key and both converters read fields of the row directly.
        DaoSession daoSession = MTNDBUtil.instance(context).getDaoSession();
        if (categoryType == 100002) {
            MTNCategoryPODao dao = daoSession.getMTNCategoryPODao();
            MTNCategoryPO mtnCategoryPO = dao.load(id);
            MTNCategory mtnCategory = MTNCategoryPOToMTNCategory(context, mtnCategoryPO);
            return mtnCategory;
        } else if (categoryType == 100001) {
            PropCategoryPODao dao = daoSession.getPropCategoryPODao();
            PropCategoryPO propCategoryPO = dao.load(id);
            MTNCategory mtnCategory = PropCategoryPOToMTNCategory(propCategoryPO);
            return mtnCategory;
        }
        return null;
    }


    /**
     * 页面选择报修类型
     *
     * @param context
     * @param categoryType 100002：维修分类 100001：设备分类
     * @param handler
     * @param type         0取所有数据 1只取有效数据
     * @return
     */
    public List<MTNCategory> getMTNCategories(Context context, int categoryType, Handler handler, int type) {
        // Reads the whole table sorted by CategoryCode and passes it to toMTNCategory, which
        // returns only the level-1 roots with their children attached. A query or conversion
        // exception is printed and the method falls through to null, as it also does for an
        // unknown categoryType.
        if (categoryType == 100002) {
            // 取maintenance category原始数据
            MTNCategoryPODao dao = MTNDBUtil.instance(context).getDaoSession().getMTNCategoryPODao();
            QueryBuilder<MTNCategoryPO> qb = dao.queryBuilder();
            List<MTNCategoryPO> mtnLevelPOs = null;
            try {
                mtnLevelPOs = qb.orderAsc(MTNCategoryPODao.Properties.CategoryCode).list();
                // The double cast through Object lets both PO list types share toMTNCategory's
                // List<Object> parameter. toMTNCategory casts back according to categoryType, so
                // the type passed must match the list.
                return toMTNCategory(context, categoryType, (List<Object>) (Object) mtnLevelPOs, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (categoryType == 100001) {
            // 取prop category原始数据
            PropCategoryPODao dao = MTNDBUtil.instance(context).getDaoSession().getPropCategoryPODao();
            QueryBuilder<PropCategoryPO> qb = dao.queryBuilder();
            List<PropCategoryPO> propLevelPOs = null;
            try {
                propLevelPOs = qb.orderAsc(PropCategoryPODao.Properties.CategoryCode).list();
                return toMTNCategory(context, categoryType, (List<Object>) (Object) propLevelPOs, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Converts the flat rows into MTNCategory objects, then builds the tree: every level-1 item
     * becomes a root and recursionCategory hangs its descendants under it. Items whose parent was
     * filtered out never reach the result. Repair rows follow the type argument (1 keeps enabled
     * rows, anything else keeps all), while prop rows are limited to enabled ones whatever type
     * is.
     */
    private List<MTNCategory> toMTNCategory(Context context, int categoryType, List<Object> list, int type) {
        List<MTNCategory> mtnCategories = new ArrayList<MTNCategory>();
        if (categoryType == 100002) {
            // 维修分类
            for (MTNCategoryPO po : (List<MTNCategoryPO>) (Object) list) {
                if (type == 1) {
                    if (po.getIsenable()) {
                        MTNCategory model = MTNCategoryPOToMTNCategory(context, po);
                        mtnCategories.add(model);
                    }
                } else {
                    MTNCategory model = MTNCategoryPOToMTNCategory(context, po);
                    mtnCategories.add(model);
                }
            }
        } else if (categoryType == 100001) {
            // 设备分类
            for (PropCategoryPO po : (List<PropCategoryPO>) (Object) list) {
                if (po.getIsenable()) {
                    MTNCategory model = PropCategoryPOToMTNCategory(po);
                    mtnCategories.add(model);
                }
            }
        }

        List<MTNCategory> rsCategories = new ArrayList<MTNCategory>();
        // Roots keep the CategoryCode order of the query, and each parent's children are appended
        // in that same order because the scan walks the flat list from the start.
        for (MTNCategory mtnCategory : mtnCategories) {
            if (mtnCategory.getLevel() == 1) {
                // 第一层
                recursionCategory(mtnCategory, mtnCategories);
                rsCategories.add(mtnCategory);
            }
        }


        return rsCategories;
    }

    // 递归获取所有子分类
    private void recursionCategory(MTNCategory parent, List<MTNCategory> mtnCategories) {
        // Each parent scans the whole flat list, so building the tree costs about n squared
        // comparisons per level. IDs match case-insensitively, a null ParentId never matches, and
        // the parent's own ID must be non-null. Parent links must not form a cycle, or this
        // recursion would not end.
        for (MTNCategory mtnCategory : mtnCategories) {
            if (parent.getId().equalsIgnoreCase(mtnCategory.getParentId())) {
                // FullName is rebuilt top-down from display names. When the root has no full name,
                // root "Electrical" with child "Lighting" and grandchild "Bulb" gives
                // "Electrical/Lighting" and then "Electrical/Lighting/Bulb". This overwrites any
                // FullName the converter had set.
                if (SDKUtil.isNull(parent.getFullName())) {
                    mtnCategory.setFullName(parent.getName() + "/" + mtnCategory.getName());
                } else {
                    mtnCategory.setFullName(parent.getFullName() + "/" + mtnCategory.getName());
                }
                // Sub-category lists are created on the first child, so a leaf keeps a null list
                // rather than an empty one; callers walking the tree must handle null.
                if (parent.getSubCategories() == null) {
                    List<MTNCategory> subCategories = new ArrayList<MTNCategory>();
                    parent.setSubCategories(subCategories);
                }
                parent.getSubCategories().add(mtnCategory);
                recursionCategory(mtnCategory, mtnCategories);
            }
        }
    }

    /**
     * A single-pass variant of the tree build: for each item it searches the list for its direct
     * parent, sets the item's full name from that parent and appends it there, and collects the
     * level-1 items. A child's path uses the parent's FullName as it stands at that moment, so it
     * is complete only when the parent appears earlier in the list. Every item's ParentId must be
     * non-null, as equalsIgnoreCase is called on it.
     */
    private List<MTNCategory> orderByMTNCategory(List<MTNCategory> mtnCategories) {
        List<MTNCategory> rsCategories = new ArrayList<MTNCategory>();
        for (MTNCategory category : mtnCategories) {
            for (MTNCategory mtnCategory : mtnCategories) {
                if (category.getParentId().equalsIgnoreCase(mtnCategory.getId())) {
                    if (SDKUtil.isNull(mtnCategory.getFullName())) {
                        category.setFullName(mtnCategory.getName() + "/" + category.getName());
                    } else {
                        category.setFullName(mtnCategory.getFullName() + "/" + category.getName());
                    }

                    if (mtnCategory.getSubCategories() == null) {
                        List<MTNCategory> subCategories = new ArrayList<MTNCategory>();
                        mtnCategory.setSubCategories(subCategories);
                    }
                    mtnCategory.getSubCategories().add(category);
                }
            }
            if (category.getLevel() == 1) {
                // 第一层
                rsCategories.add(category);
            }
        }
        return rsCategories;
    }

    /**
     * Copies a repair-category row into a view object tagged 100002. For levels 2 and 3 it loads
     * up to two ancestors, one query each, to build FullName. Name comes from the
     * categorymemo_mldes field, whereas the path is built from the CategoryMemo field.
     */
    public MTNCategory MTNCategoryPOToMTNCategory(Context context, MTNCategoryPO mtnCategoryPO) {
        MTNCategory mtnCategory = new MTNCategory();
        mtnCategory.setCategoryType(100002);
        mtnCategory.setId(mtnCategoryPO.getMcId());
        mtnCategory.setParentId(mtnCategoryPO.getParentId());
        mtnCategory.setRepairProblemCategoryId(mtnCategoryPO.getPcId());
        mtnCategory.setName(mtnCategoryPO.getCategorymemo_mldes());
        mtnCategory.setLevel(mtnCategoryPO.getLevel());
        // ThumbId receives the same PcId that RepairProblemCategoryId holds.
        mtnCategory.setThumbId(mtnCategoryPO.getPcId());
        mtnCategory.setDefaultVendor(mtnCategoryPO.getDefaultVendor());
        mtnCategory.setVendorName(mtnCategoryPO.getVendorName());
        mtnCategory.setAutoApproval(mtnCategoryPO.isAutoApproval());
        mtnCategory.setDefaultpriority(mtnCategoryPO.getDefaultpriority());
        // 拼接完整分类名
        MTNCategoryPODao dao = MTNDBUtil.instance(context).getDaoSession().getMTNCategoryPODao();
        // Example: a level-3 row "Bulb" whose parent "Lighting" has the parent "Electrical" gets
        // "Electrical/Lighting/Bulb". If an ancestor cannot be loaded, or the level is 1 or any
        // other number, FullName is left unset.
        if (mtnCategoryPO.getLevel() == 3) {
            MTNCategoryPO parentLevel2 = dao.load(mtnCategoryPO.getParentId());
            if (parentLevel2 != null) {
                MTNCategoryPO parentLevel1 = dao.load(parentLevel2.getParentId());
                if (parentLevel1 != null && parentLevel2 != null) {
                    mtnCategory.setFullName(parentLevel1.getCategoryMemo() + "/" + parentLevel2.getCategoryMemo() + "/" + mtnCategoryPO.getCategoryMemo());
                }
            }
        } else if (mtnCategoryPO.getLevel() == 2) {
            MTNCategoryPO parentLevel1 = dao.load(mtnCategoryPO.getParentId());
            if (parentLevel1 != null) {
                mtnCategory.setFullName(parentLevel1.getCategoryMemo() + "/" + mtnCategoryPO.getCategoryMemo());
            }
        }
        return mtnCategory;
    }

    /**
     * Prop categories carry no problem category and start with an empty FullName; toMTNCategory's
     * recursion fills in the path for descendants. ThumbId comes from the row's thumbnail file ID.
     */
    private MTNCategory PropCategoryPOToMTNCategory(PropCategoryPO propCategoryPO) {
        MTNCategory mtnCategory = new MTNCategory();
        mtnCategory.setCategoryType(100001);
        mtnCategory.setId(propCategoryPO.getCategoryId());
        mtnCategory.setParentId(propCategoryPO.getParentId());
        mtnCategory.setRepairProblemCategoryId("");
        mtnCategory.setName(propCategoryPO.getCategory());
        mtnCategory.setFullName("");
        mtnCategory.setLevel(propCategoryPO.getLevel());
        mtnCategory.setThumbId(propCategoryPO.getThumbfileId());
        return mtnCategory;
    }


    /**
     * 根据id查询问题分类
     *
     * @param context
     * @param id
     * @return
     */
    public MTNRepairProblemCategory getRepairProblemCategoryById(Context context, String id) {
        // A null ID returns null before any query, and an unknown ID returns null too. Otherwise
        // the problems sharing the category's PcId are fetched and both are handed to MTNVOUtil to
        // build one view object.
        if (id == null)
            return null;
        DaoSession session = MTNDBUtil.instance(context).getDaoSession();
        MTNProblemCategoryPODao categoryDao = session.getMTNProblemCategoryPODao();
        MTNProblemPODao problemDao = session.getMTNProblemPODao();
        MTNProblemCategoryPO po = categoryDao.load(id);
        if (po != null) {
            List<MTNProblemPO> problemPOs = problemDao.queryBuilder().where(MTNProblemPODao.Properties.PcId.eq(po.getPcId())).list();
            return new MTNVOUtil().problemCategoryVO(po, problemPOs);
        }
        return null;
    }


    /**
     * 获取映射供应商
     *
     * @param context
     * @param servicetype 服务类型
     * @return
     */
    public List<MTNVendor> getMTNVendorList(Context context, Integer servicetype) {
        // Converts the relation rows that getRelationList returns into vendor objects through
        // MTNVOUtil; the servicetype argument is passed through unchanged.
        List<MTNSysRelationPO> mtnRelationPOList = getRelationList(context, servicetype);
        List<MTNVendor> vendorList = new MTNVOUtil().mtnVendorVOs(mtnRelationPOList);
        return vendorList;
    }

    /**
     * 根据服务类型获取状态为2的供应商
     *
     * @param context
     * @param servicetype 服务类型，为null时不按服务类型过滤
     * @return
     */
    public List<MTNSysRelationPO> getRelationList(Context context, Integer servicetype) {
        DaoSession session = MTNDBUtil.instance(context).getDaoSession();
        MTNSysRelationPODao relationPODao = session.getMTNSysRelationPODao();
        List<MTNSysRelationPO> relationPOList = null;
        QueryBuilder<MTNSysRelationPO> queryBuilder = relationPODao.queryBuilder();
        // Both branches keep the Status filter; conditions given in one where call are combined
        // with AND by greenDAO.
        Integer type = 2;
        if (servicetype != null)
            queryBuilder.where(MTNSysRelationPODao.Properties.Servicetype.eq(servicetype), MTNSysRelationPODao.Properties.Status.eq(type));
        else
            queryBuilder.where(MTNSysRelationPODao.Properties.Status.eq(type));
        relationPOList = queryBuilder.list();
        return relationPOList;
    }

    /**
     * 根据分类id常用数据
     *
     * @param context
     * @param categoryId
     * @return
     */
    public List<MTNCommonUsedCategoryPO> findCommonUsedCategoryById(Context context, String categoryId, int type) {
        // Matches on CategoryId and Type together, so the same ID under the repair and the prop
        // type counts as two separate entries. When nothing matches the result is an empty list.
        DaoSession daoSession = MTNDBUtil.instance(context).getDaoSession();
        MTNCommonUsedCategoryPODao dao = daoSession.getMTNCommonUsedCategoryPODao();
        List<MTNCommonUsedCategoryPO> categoryPOs = dao.queryBuilder().where(MTNCommonUsedCategoryPODao.Properties.CategoryId.eq(categoryId), MTNCommonUsedCategoryPODao.Properties.Type.eq(type)).list();
        return categoryPOs;
    }


    /**
     * 保存数据
     *
     * @param context
     * @param mtnIssuedetail
     * @param type           为1、2、3时重新生成ID保存
     */
    public boolean saveIssue(Context context, MTNIssueDetail mtnIssuedetail, int type, Handler handler) {
        // Stores one draft as one row keyed by the detail's ID, with the whole detail serialized
        // to JSON by GsonUtil; insertOrReplace overwrites a row that has the same ID. Any
        // exception, for example from a detail without a store, is logged and reported as false.
        try {
            MTNStoreIssuePO mtnStoreIssuePO = new MTNStoreIssuePO();
            // Types 1, 2 and 3 clear the ID so the detail is saved under a fresh GUID as a new
            // draft; other types keep an existing ID and therefore update that draft in place.
            if (type == 1 || type == 2 || type == 3) {
                mtnIssuedetail.setId("");
            }
            // The new ID is written back into the detail as well, so the stored JSON and the
            // caller's object carry the same key that later lookups by ID, deletes and the
            // server's IssueID field all use.
            if (SDKUtil.isNull(mtnIssuedetail.getId())) {
                GuidCreatorUtil creator = new GuidCreatorUtil();
                String newId = creator.toString();
                mtnStoreIssuePO.setId(newId);
                mtnIssuedetail.setId(newId);
            } else {
                mtnStoreIssuePO.setId(mtnIssuedetail.getId());
            }
            mtnStoreIssuePO.setStoreId(mtnIssuedetail.getStore().getStoreID());
            mtnStoreIssuePO.setStoreName(mtnIssuedetail.getStore().getStoreName());
            // 1：维修问题 0：设备问题
            if (mtnIssuedetail instanceof MTNRepairIssueDetail) {
                mtnStoreIssuePO.setIssueType(1);
            } else {
                mtnStoreIssuePO.setIssueType(0);
            }
            // Serialization happens after the ID is settled, so the JSON inside the row always
            // matches the row's key.
            mtnStoreIssuePO.setIssueDetail(GsonUtil.ObjectToJson(mtnIssuedetail));
            DaoSession daoSession = MTNDBUtil.instance(context).getDaoSession();
            MTNStoreIssuePODao mtnStoreIssuePODao = daoSession.getMTNStoreIssuePODao();
            mtnStoreIssuePODao.insertOrReplace(mtnStoreIssuePO);
            return true;
        } catch (Exception e) {
            _log.error(SDKUtil.getStackTrace(e));
        }
        return false;
    }

    /**
     * Deletes the draft row whose key is id. It returns false only when an exception is thrown,
     * after logging its stack trace.
     */
    public boolean deleteStoreIssue(Context context, String id, Handler handler) {
        try {
            DaoSession session = MTNDBUtil.instance(context).getDaoSession();
            MTNStoreIssuePODao dao = session.getMTNStoreIssuePODao();
            dao.deleteByKey(id);
            return true;
        } catch (Exception e) {
            _log.error(SDKUtil.getStackTrace(e));
        }
        return false;
    }

    /**
     * 添加到常用表
     *
     * @param context
     * @param detail
     */
    public void addMTNCommonUsed(Context context, MTNIssueDetail detail, String storeId) {
        // Repair details count their category in the common-used category table; every other
        // detail is cast to MTNPropIssueDetail and counts its prop per store, so a plain
        // MTNIssueDetail passed here would throw ClassCastException.
        if (detail instanceof MTNRepairIssueDetail) {
            MTNCategory mtnCategory = detail.getCategory();
            addMTNCommonUsedCategoryPO(context, mtnCategory);
        } else {
            MTNProp mtnProp = ((MTNPropIssueDetail) detail).getMtnProp();
            addMTNCommonUsedPropPO(context, mtnProp, storeId);
        }
    }

    /**
     * 将维修常用分类存进DB，新增前只保留9条已有记录
     *
     * @param context
     * @param category
     */
    public void addMTNCommonUsedCategoryPO(Context context, MTNCategory category) {
        // The lookup is by this category's ID and type. When a row exists its Count rises by one
        // and UpdateTime is refreshed, which moves it up in the order the trim below uses to
        // decide which rows survive.
        List<MTNCommonUsedCategoryPO> commonUsedCategoryPOs = findCommonUsedCategoryById(context, category.getId(), category.getCategoryType());
        if (commonUsedCategoryPOs != null && commonUsedCategoryPOs.size() > 0) {
            //update
            MTNCommonUsedCategoryPO categoryPO = commonUsedCategoryPOs.get(0);
            // If several rows match, only the first one returned is bumped.
            categoryPO.setCount(categoryPO.getCount() + 1);
            categoryPO.setUpdateTime(System.currentTimeMillis());
            DaoSession daoSession = MTNDBUtil.instance(context).getDaoSession();
            MTNCommonUsedCategoryPODao dao = daoSession.getMTNCommonUsedCategoryPODao();
            dao.insertOrReplace(categoryPO);
        } else {
            // insert

            // 保留9条记录，剩下的删除
            String deleteSql = "delete from Common_Used_Category where " +
                    MTNCommonUsedCategoryPODao.Properties.Id.columnName + " not in (select " +
                    MTNCommonUsedCategoryPODao.Properties.Id.columnName + " from Common_Used_Category " +
                    "order by " + MTNCommonUsedCategoryPODao.Properties.Count.columnName + " desc," +
                    MTNCommonUsedCategoryPODao.Properties.UpdateTime.columnName +
                    " desc limit 9)";
            // The trim runs before the insert and keeps 9 rows, so the table holds at most 10 rows
            // afterwards. It has no Type filter, so repair and prop categories compete for the
            // same 9 places. The rows kept are the first 9 when sorted by Count descending, then by
            // UpdateTime descending.
            DaoSession session = MTNDBUtil.instance(context).getDaoSession();
            session.getDatabase().execSQL(deleteSql);

            // A new row starts at Count 1 and stores a JSON snapshot of the category;
            // getCommonUsedCategory later returns this snapshot, not the current category row.
            MTNCommonUsedCategoryPO categoryPO = new MTNCommonUsedCategoryPO();
            GuidCreatorUtil creatorUtil = new GuidCreatorUtil();
            categoryPO.setId(creatorUtil.toString());
            categoryPO.setCategoryId(category.getId());
            categoryPO.setContent(GsonUtil.ObjectToJson(category));
            categoryPO.setType(category.getCategoryType());
            categoryPO.setUpdateTime(System.currentTimeMillis());
            categoryPO.setCount(1);
            DaoSession daoSession = MTNDBUtil.instance(context).getDaoSession();
            MTNCommonUsedCategoryPODao dao = daoSession.getMTNCommonUsedCategoryPODao();
            dao.insert(categoryPO);
        }
    }

    /**
     * 保存设备常用报修数据
     *
     * @param context
     * @param prop
     * @param storeId
     */
    public void addMTNCommonUsedPropPO(Context context, MTNProp prop, String storeId) {
        // Uses SQLiteHelper directly instead of greenDAO. The lookup passes the prop ID and the
        // store ID, so counts are kept per store: a matching row is bumped, and with none a new
        // row with Count 1 and type 100001 is inserted. The helper is closed at the end.
        SQLiteHelper sqLiteHelper = new SQLiteHelper(context);
        List<MTNCommonUsedPropPO> usedPropPOs = new ArrayList<MTNCommonUsedPropPO>();
        String id, propid, content, sid;
        int type, count;
        long updateTime;
        // Every returned row is read into an object and the cursor is closed before any write;
        // only the first row is used below.
        Cursor cursor = sqLiteHelper.query(new String[]{prop.getId(), storeId});
        //查询返回0-n条数据
        while (cursor.moveToNext()) {
            id = cursor.getString(cursor.getColumnIndex("id"));
            propid = cursor.getString(cursor.getColumnIndex("PropID"));
            type = cursor.getInt(cursor.getColumnIndex("Type"));
            count = cursor.getInt(cursor.getColumnIndex("Count"));
            updateTime = cursor.getLong(cursor.getColumnIndex("UpdateTime"));
            content = cursor.getString(cursor.getColumnIndex("Content"));
            sid = cursor.getString(cursor.getColumnIndex("StoreId"));
            MTNCommonUsedPropPO propPO = new MTNCommonUsedPropPO(id, propid, type, count, updateTime, content, sid);
            usedPropPOs.add(propPO);
        }
        cursor.close();
        if (usedPropPOs.size() > 0) {
            //update
            MTNCommonUsedPropPO propPO = usedPropPOs.get(0);
            propPO.setCount(propPO.getCount() + 1);
            propPO.setUpdateTime(System.currentTimeMillis());
            sqLiteHelper.update(propPO.getId(), propPO);
        } else {
            // insert
            sqLiteHelper.queryOther();
            MTNCommonUsedPropPO propPO = new MTNCommonUsedPropPO();
            propPO.setId(new GuidCreatorUtil().toString());
            propPO.setPropId(prop.getId());
            propPO.setContent(GsonUtil.ObjectToJson(prop));
            propPO.setType(100001);
            propPO.setUpdateTime(System.currentTimeMillis());
            propPO.setStoreId(storeId);
            propPO.setCount(1);
            sqLiteHelper.insert(propPO);
        }
        sqLiteHelper.close();
    }

    /**
     * 获取常用分类
     */
    public List<MTNCategory> getCommonUsedCategory(Context context, int type) {
        // Returns the category snapshots stored as JSON in common-used rows of the given type, in
        // whatever order the database returns them; no count or time ordering is applied. No rows
        // yield an empty list.
        List<MTNCategory> categorys = new ArrayList<MTNCategory>();
        DaoSession session = MTNDBUtil.instance(context).getDaoSession();
        MTNCommonUsedCategoryPODao categoryPODao = session.getMTNCommonUsedCategoryPODao();
        List<MTNCommonUsedCategoryPO> categoryPOs = categoryPODao.queryBuilder().where(MTNCommonUsedCategoryPODao.Properties.Type.eq(type)).list();
        if (categoryPOs != null && categoryPOs.size() > 0) {
            for (MTNCommonUsedCategoryPO po : categoryPOs) {
                MTNCategory category = GsonUtil.JsonToObject(po.getContent(), MTNCategory.class);
                categorys.add(category);
            }
        }
        return categorys;
    }

    /**
     * 设备常用报修，按最近申请时间降序
     *
     * @param context
     * @param type
     * @param storeId
     * @param canTakeProp true取全部设备，false只取有库存的设备
     * @return
     */
    public List<MTNProp> getCommonUsedProp(Context context, int type, String storeId, boolean canTakeProp) {
        // Works in three stages: read every common-used prop row through SQLiteHelper, keep those
        // of this store that have not expired, then reload each kept prop from the prop info table
        // so its stock and details are current, and sort by last apply date. Any exception is
        // printed and whatever propList holds at that point is returned.
        List<MTNProp> propList = new ArrayList<MTNProp>();
        List<MTNProp> list = new ArrayList<MTNProp>();
        try {
            SQLiteHelper sqLiteHelper = new SQLiteHelper(context);
            String content, sid;
            long updateTime;
            Cursor cursor = sqLiteHelper.select();
            while (cursor.moveToNext()) {
                updateTime = cursor.getLong(cursor.getColumnIndex("UpdateTime"));
                content = cursor.getString(cursor.getColumnIndex("Content"));
                sid = cursor.getString(cursor.getColumnIndex("StoreId"));
                MTNProp mtnProp = GsonUtil.JsonToObject(content, MTNProp.class);
                // LastApplyDate is the row's UpdateTime formatted by DateUtil with a null pattern;
                // it is set on every row read, before the store filter.
                mtnProp.setLastApplyDate(DateUtil.DateToString(new Date(updateTime), null));
                // A null storeId never matches, so it yields an empty result.
                if (storeId != null && storeId.equals(sid)) {
                    Date now = new Date();
                    //有效日期为null视为一直有效，否则过期不加入列表
                    if (mtnProp.getExpiredDate() == null) {
                        list.add(mtnProp);
                    } else {
                        // An expiry one minute ahead gives datetime of about 60000 ms and keeps
                        // the prop; an expiry equal to now gives 0 and drops it. The string must
                        // parse with the yyyy-MM-dd HH:mm:ss pattern.
                        Date expire = DateUtil.StringToDate(mtnProp.getExpiredDate(), "yyyy-MM-dd HH:mm:ss");
                        long datetime = expire.getTime() - now.getTime();
                        if (datetime > 0) {
                            list.add(mtnProp);
                        }
                    }
                }
            }
            cursor.close();
            if (list.size() > 0) {

                // One raw query per kept prop: a prop no longer present in Maintenance_VM_PropInfo
                // disappears from the result, and each matching prop info row adds one entry.
                for (MTNProp mtnProp : list) {
                    PropInfoPODao propInfoPODao = MTNDBUtil.instance(context).getDaoSession().getPropInfoPODao();
                    String sql = " SELECT table_prop.* from Maintenance_VM_PropInfo table_prop WHERE table_prop.propid = ?  ;";
                    Cursor cursor2 = propInfoPODao.getDatabase().rawQuery(sql, new String[]{mtnProp.getId()});
                    if (null != cursor2 && (cursor2.moveToFirst())) {
                        try {
                            do {
                                // Reading the entity from offset 0 works because the query selects
                                // only the table_prop.* columns.
                                PropInfoPO propInfoPO = propInfoPODao.readEntity(cursor2, 0);
                                if (propInfoPO != null) {
                                    String effectiveStockString = propInfoPO.getEffectivestock();
                                    int effectiveStock = 0;
                                    try {
                                        // A stock string that does not parse as an int counts as
                                        // 0, so with canTakeProp false such a prop is left out.
                                        effectiveStock = Integer.parseInt(effectiveStockString);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    if (!canTakeProp) {
                                        // 只取有库存的设备
                                        if (effectiveStock > 0) {
                                            // The refreshed prop keeps the category and the last
                                            // apply date from the stored snapshot, while other
                                            // fields come from the current prop info row.
                                            MTNProp prop = MTNVOUtil.PropInfoPO_MTNProp(propInfoPO, mtnProp.getCategory());
                                            prop.setLastApplyDate(mtnProp.getLastApplyDate());
                                            propList.add(prop);
                                        }
                                    } else {
                                        MTNProp prop = MTNVOUtil.PropInfoPO_MTNProp(propInfoPO, mtnProp.getCategory());
                                        prop.setLastApplyDate(mtnProp.getLastApplyDate());
                                        propList.add(prop);
                                    }
                                }
                            } while (cursor2.moveToNext());
                        } finally {
                            try {
                                cursor2.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (null != cursor2) {
                        cursor2.close();
                    }

                }
                //根据最近申请时间排序
                Collections.sort(propList, new Comparator<MTNProp>() {
                    @Override
                    public int compare(MTNProp o1, MTNProp o2) {
                        // Newest first, by comparing the date strings; this follows time order
                        // only when DateUtil's default format sorts lexically, with the year first
                        // and fixed-width fields.
                        return o2.getLastApplyDate().compareTo(o1.getLastApplyDate());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return propList;
    }

    /**
     * 获取所有已填写问题列表
     *
     * @param context
     * @return
     */
    public List<MTNStoreIssue> getMTNStoreIssue(Context context) {
        // Loads every draft row of every store and lets MTNVOUtil group them into MTNStoreIssue
        // objects.
        DaoSession daoSession = MTNDBUtil.instance(context).getDaoSession();
        MTNStoreIssuePODao dao = daoSession.getMTNStoreIssuePODao();
        List<MTNStoreIssuePO> mtnStoreIssuePOs = dao.loadAll();
        List<MTNStoreIssue> mtnStoreIssues = new MTNVOUtil().MTNStoreIssuePosToMTNStoreIssues(mtnStoreIssuePOs);
        return mtnStoreIssues;
    }


    /**
     * @param context
     * @param storeId
     * @return
     */
    public MTNStoreIssue getMTNIssueDetailByStoreId(Context context, String storeId) {
        //根据门店编号获取当前已填写的问题(一对多)
        List<MTNStoreIssuePO> posJson = MTNDBUtil.instance(context).getDaoSession().getMTNStoreIssuePODao().queryBuilder().where(MTNStoreIssuePODao.Properties.StoreId.eq(storeId)).list();
        // Every draft row of the store is converted, and when there is at least one MTNStoreIssue
        // only the first is returned; null when the store has no drafts. checkCommitRequest and
        // commitRequest take their whole issue list from this result.
        MTNVOUtil mtnvoUtil = new MTNVOUtil();
        List<MTNStoreIssue> mtnStoreIssues = mtnvoUtil.MTNStoreIssuePosToMTNStoreIssues(posJson);
        boolean flag = mtnStoreIssues != null & mtnStoreIssues.size() > 0 ? true : false;
        if (flag) {
            //只取第一条,因为只有一个门店
            return mtnStoreIssues.get(0);
        } else {
            return null;
        }
    }


    /**
     * 通过ID获取门店
     *
     * @param context
     * @param id      编辑时打开对应门店
     * @return
     */
    public MTNStoreIssue getMTNStoreIssueDetailById(Context context, String id) {
        //根据ID获取门店
        List<MTNStoreIssuePO> posJson = MTNDBUtil.instance(context).getDaoSession().getMTNStoreIssuePODao().queryBuilder().where(MTNStoreIssuePODao.Properties.Id.eq(id)).list();
        // Since saveIssue keys each row by its detail's ID, this finds at most one row, and the
        // returned MTNStoreIssue holds that single draft; the commit callbacks read its first
        // detail to show which draft the server rejected.
        MTNVOUtil mtnvoUtil = new MTNVOUtil();
        List<MTNStoreIssue> mtnStoreIssues = mtnvoUtil.MTNStoreIssuePosToMTNStoreIssues(posJson);
        boolean flag = mtnStoreIssues != null & mtnStoreIssues.size() > 0 ? true : false;
        if (flag) {
            //只取第一条,因为只有一个门店
            return mtnStoreIssues.get(0);
        } else {
            return null;
        }
    }


    /**
     * The same delete as deleteStoreIssue, but the exception object itself is logged.
     * commitRequest calls it for each draft after a commit that returned no errors.
     */
    public boolean deleteCommittedIssue(Context context, String issueID) {
        try {
            DaoSession session = MTNDBUtil.instance(context).getDaoSession();
            MTNStoreIssuePODao dao = session.getMTNStoreIssuePODao();
            dao.deleteByKey(issueID);
            return true;
        } catch (Exception e) {
            _log.error(e, e);
        }
        return false;
    }

    /**
     * Deletes in list order and stops at the first exception, returning false; rows deleted before
     * that point stay deleted. A null list ends in the catch as well.
     */
    public boolean deleteCommittedIssues(Context context, List<MTNIssueDetail> issues) {
        try {
            DaoSession session = MTNDBUtil.instance(context).getDaoSession();
            MTNStoreIssuePODao dao = session.getMTNStoreIssuePODao();
            for (MTNIssueDetail i : issues) {
                dao.deleteByKey(i.getId());
            }
            return true;
        } catch (Exception e) {
            _log.error(e, e);
        }
        return false;
    }

    /**
     * 格式
     *
     * @param issueList
     * @return
     */
    public String formatIssueList(List<MTNIssueDetail> issueList) {
        //单个门店的提交格式
        JsonArray issueListArray = new JsonArray();
        // Only repair details produce entries; prop details and plain details are skipped, so a
        // list holding only prop details gives "[]". A null list gives null instead of a string.
        if (issueList != null) {
            for (MTNIssueDetail mtnIssueDetail : issueList) {
                JsonObject issueObj = new JsonObject();
                if (mtnIssueDetail instanceof MTNRepairIssueDetail) {
                    MTNRepairIssueDetail repairIssueDetail = (MTNRepairIssueDetail) mtnIssueDetail;
                    MTNContactInfo contactInfo = repairIssueDetail.getContactInfo();
                    // ContactInfo is embedded as a JSON string inside the object rather than as a
                    // nested object, so the receiver has to parse it a second time.
                    issueObj.addProperty("ContactInfo", GsonUtil.ObjectToJson(contactInfo));
                    if (repairIssueDetail.getVendor() != null) {
                        issueObj.addProperty("VendorID", repairIssueDetail.getVendor().getId());
                    }
                    if (repairIssueDetail.getPriority() != null) {
                        issueObj.addProperty("Priority", repairIssueDetail.getPriority().getDataCode());
                    }
                    // The category must be non-null because its ID is read directly; vendor and
                    // priority are optional and their keys are left out when absent.
                    issueObj.addProperty("CategoryID", repairIssueDetail.getCategory().getId());
                    issueListArray.add(issueObj);
                }
            }
            return issueListArray.toString();
        } else {
            return null;
        }
    }


    /**
     * 报修分类30天内不能重复提交
     *
     * @param context
     * @param categoryId
     * @param storeId
     * @return
     */
    public boolean isDuplicateRepairCategory(Context context, String categoryId, String storeId) {
        // Reads the local store-category row for this category and store; no row, or a row without
        // a last request date, means not a duplicate.
        DaoSession daoSession = MTNDBUtil.instance(context).getDaoSession();
        StoreMTNCategoryPODao dao = daoSession.getStoreMTNCategoryPODao();
        List<StoreMTNCategoryPO> repairCategoryPOs = dao.queryBuilder().where(StoreMTNCategoryPODao.Properties.McId.eq(categoryId), StoreMTNCategoryPODao.Properties.StoreId.eq(storeId)).list();
        if (repairCategoryPOs != null && repairCategoryPOs.size() > 0) {
            //只取第一条,当前时间与最后一次申请时间相隔不足30天视为重复
            StoreMTNCategoryPO categoryPO = repairCategoryPOs.get(0);
            if (!SDKUtil.isNull(categoryPO.getLastRequestDate())) {
                Date updateDate = DateUtil.StringToDate(categoryPO.getLastRequestDate(), "yyyy-MM-dd HH:mm:ss");
                long currentTime = System.currentTimeMillis();
                // Elapsed days are truncated to whole days: 29 days and 23 hours gives 29 and
                // counts as a duplicate, exactly 30 days gives 30 and does not. A last request
                // date in the future gives a negative value and also counts as a duplicate.
                long videoRangSeconds = currentTime - updateDate.getTime();
                Long videoDateDifference = videoRangSeconds / 24 / 60 / 60 / 1000;
                if (videoDateDifference.intValue() < 30) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据维修类型获取维修优先级
     *
     * @param context
     * @param domainNo
     * @param dataType
     * @return
     */
    public List<MTNIssuePriority> getIssuePriority(Context context, String domainNo, String dataType, Handler handler) {
        // Reads the data-dictionary rows of the given type sorted by SortNO and converts each
        // through MTNVOUtil; no matching rows give an empty list.
        List<MTNIssuePriority> issuePriorities = new ArrayList<MTNIssuePriority>();
        DaoSession daoSession = MTNDBUtil.instance(context).getDaoSession();
        MTNDatadictPODao dao = daoSession.getMTNDatadictPODao();

        List<MTNDatadictPO> list = dao.queryBuilder().where(MTNDatadictPODao.Properties.DataType.eq(dataType)).orderAsc(MTNDatadictPODao.Properties.SortNO).list();
        for (MTNDatadictPO po : list) {
            MTNIssuePriority issuePriority = MTNVOUtil.issuePriorityPO_VO(po);
            issuePriorities.add(issuePriority);
        }
        return issuePriorities;

    }

    /**
     * 获取置顶优先级
     *
     * @param context
     * @param dataType
     * @return
     */
    public List<MTNIssuePriority> getHeightLightIssuePriority(Context context, String dataType) {
        // The same query as getIssuePriority, keeping only rows flagged as highlight. A query
        // failure is printed and whatever was collected is returned, an empty list if it failed
        // before the loop.
        List<MTNIssuePriority> highPriorities = new ArrayList<MTNIssuePriority>();
        try {
            DaoSession daoSession = MTNDBUtil.instance(context).getDaoSession();
            MTNDatadictPODao dao = daoSession.getMTNDatadictPODao();
            List<MTNDatadictPO> list = dao.queryBuilder().where(MTNDatadictPODao.Properties.DataType.eq(dataType)).orderAsc(MTNDatadictPODao.Properties.SortNO).list();
            for (MTNDatadictPO po : list) {
                if (po.getHighlight()) {
                    MTNIssuePriority issuePriority = MTNVOUtil.issuePriorityPO_VO(po);
                    highPriorities.add(issuePriority);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return highPriorities;
    }

    /**
     * 设备报修原因
     *
     * @param context
     * @param domainNo 域ID
     * @param dataType 原因数据类型
     * @param handler
     * @return
     */
    public List<MTNPropReason> getPropReason(Context context, String domainNo, String dataType, Handler handler) {
        // Prop repair reasons come from the same data-dictionary table, selected by dataType and
        // sorted by SortNO, one MTNPropReason per row.
        List<MTNDatadictPO> list = MTNDBUtil.instance(context).getDaoSession().getMTNDatadictPODao().queryBuilder().where(MTNDatadictPODao.Properties.DataType.eq(dataType)).orderAsc(MTNDatadictPODao.Properties.SortNO).list();
        List<MTNPropReason> propReasons = new ArrayList<MTNPropReason>();
        for (MTNDatadictPO po : list) {
            MTNPropReason propReason = MTNVOUtil.PropReasonPO_VO(po);
            propReasons.add(propReason);
        }
        return propReasons;
    }

    /**
     * 获取对应门店设备
     *
     * @param context
     * @param category
     * @param storeId
     * @param handler
     * @return
     */
    public List<MTNProp> getMTNPropBySql(Context context, MTNCategory category, String storeId, Handler handler, boolean showAll) {
        // Joins prop info with the store-prop mapping in one raw query, so only props mapped to
        // this store, in the given category and not marked deleted come back, ordered by propCode.
        // The mapping's lastrequestdate, when that column is present, becomes LastApplyDate.
        List<MTNProp> mtnProps = new ArrayList<MTNProp>();
        PropInfoPODao propInfoPODao = MTNDBUtil.instance(context).getDaoSession().getPropInfoPODao();
        DaoSession session = MTNDBUtil.instance(context).getDaoSession();

        // isdeleted is bound as the string "false", so the column must store that text form for a
        // row to match.
        String sql = " SELECT table_prop.* ,table_prop_mapping.* from Maintenance_VM_PropInfo table_prop, Maintenance_VM_StorePropMapping table_prop_mapping " +
                " WHERE table_prop.propid = table_prop_mapping.propid " +
                " AND table_prop_mapping.storeid = ? " +
                " AND table_prop.categoryid = ? " +
                " AND table_prop_mapping.isdeleted = ? " +
                " order by propCode asc ;";
        Cursor cursor = session.getDatabase().rawQuery(sql, new String[]{storeId, category.getId(), "false"});
        if (null != cursor && (cursor.moveToFirst())) {
            try {
                do {
                    // Entity columns are read from offset 0 because table_prop.* comes first in
                    // the select list; the mapping columns follow and are looked up by name.
                    PropInfoPO propInfo = propInfoPODao.readEntity(cursor, 0);
                    MTNProp mtnProp = MTNVOUtil.PropInfoPO_MTNProp(propInfo, category);
                    // getColumnIndex gives -1 when the column is absent, and then LastApplyDate
                    // keeps whatever PropInfoPO_MTNProp set. An empty date is stored as null.
                    int columnIndex = cursor.getColumnIndex("lastrequestdate");
                    if (columnIndex != -1) {
                        String lastRequestDate = cursor.getString(columnIndex);
                        if (!SDKUtil.isNull(lastRequestDate)) {
                            mtnProp.setLastApplyDate(lastRequestDate);
                        } else {
                            mtnProp.setLastApplyDate(null);
                        }
                    }
                    // With showAll false, a prop whose EffectiveStock is 0 or less is skipped.
                    if (showAll) {
                        mtnProps.add(mtnProp);
                    } else {
                        // 只取有库存的设备
                        if (mtnProp.getEffectiveStock() > 0) {
                            mtnProps.add(mtnProp);
                        }
                    }
                } while (cursor.moveToNext());
            } finally {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (null != cursor) {
            cursor.close();
        }
        return mtnProps;
    }

    public List<MTNProp> getMTNPropList(String threeCatCode) {
        return null;
    }


    /**
     * 根据分类id获取设备
     *
     * @param context
     * @param category
     * @param storeId
     * @param handler
     * @return
     */
    public List<MTNProp> getMTNProp(Context context, MTNCategory category, String storeId, Handler handler) {
        // Unlike getMTNPropBySql, every prop of the category is returned whether or not it is
        // mapped to the store; the mapping only supplies LastApplyDate. This costs one mapping
        // query per prop.
        List<MTNProp> mtnProps = new ArrayList<MTNProp>();
        DaoSession daoSession = MTNDBUtil.instance(context).getDaoSession();
        PropInfoPODao propInfoPODao = daoSession.getPropInfoPODao();
        List<PropInfoPO> propInfoPOs = propInfoPODao.queryBuilder().where(PropInfoPODao.Properties.CategoryId.eq(category.getId())).list();
        for (PropInfoPO propInfoPO : propInfoPOs) {
            StorePropMappingPODao storePropMappingPODao = daoSession.getStorePropMappingPODao();
            List<StorePropMappingPO> storePropMappingPOs = storePropMappingPODao.queryBuilder().where(StorePropMappingPODao.Properties.StoreId.eq(storeId), StorePropMappingPODao.Properties.PropId.eq(propInfoPO.getPropId())).list();
            MTNProp mtnProp = MTNVOUtil.PropInfoPO_MTNProp(propInfoPO, category);
            if (storePropMappingPOs != null && storePropMappingPOs.size() > 0) {
                String lastRequestDate = storePropMappingPOs.get(0).getLastRequestDate();
                if (!SDKUtil.isNull(lastRequestDate)) {
                    mtnProp.setLastApplyDate(lastRequestDate);
                } else {
                    mtnProp.setLastApplyDate(null);
                }
            }
            mtnProps.add(mtnProp);
        }
        return mtnProps;
    }


    /**
     * The same 30-day rule as isDuplicateRepairCategory, read from the store-prop mapping row of
     * this prop and store: 29 whole days since the last request is a duplicate, 30 is not, and no
     * row or no date is not.
     */
    public boolean isDuplicateProp(Context context, String propId, String storeId) {
        DaoSession daoSession = MTNDBUtil.instance(context).getDaoSession();
        StorePropMappingPODao dao = daoSession.getStorePropMappingPODao();
        List<StorePropMappingPO> storePropMappingPOs = dao.queryBuilder().where(StorePropMappingPODao.Properties.PropId.eq(propId), StorePropMappingPODao.Properties.StoreId.eq(storeId)).list();
        if (storePropMappingPOs != null && storePropMappingPOs.size() > 0) {
            //只取第一条,当前时间与最后一次申请时间相隔不足30天视为重复
            StorePropMappingPO propMappingPO = storePropMappingPOs.get(0);
            if (!SDKUtil.isNull(propMappingPO.getLastRequestDate())) {
                Date updateDate = DateUtil.StringToDate(propMappingPO.getLastRequestDate(), "yyyy-MM-dd HH:mm:ss");
                long currentTime = System.currentTimeMillis();
                long videoRangSeconds = currentTime - updateDate.getTime();
                Long videoDateDifference = videoRangSeconds / 24 / 60 / 60 / 1000;
                if (videoDateDifference.intValue() < 30) {
                    return true;
                }
            }
        }
        return false;
    }

    public void saveSelectedStore(Context context, StoreVO store) {
        // Preferences are kept per user: the file name appends the current user ID, so each user
        // sees only their own selection. commit writes synchronously, and a null store removes the
        // saved entry.
        SharedPreferences.Editor sp = context.getSharedPreferences("MTN_SHAREPREFERENCE"
                + HttpUtil.getUSERID(context), Context.MODE_PRIVATE).edit();
        if (store != null) {
            sp.putString("SELECTED_STORE", GsonUtil.ObjectToJson(store));
        } else {
            sp.remove("SELECTED_STORE");
        }

        sp.commit();
    }

    /**
     * Reads the store that saveSelectedStore wrote for the current user; no saved entry gives
     * null.
     */
    public StoreVO getSelectedStore(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MTN_SHAREPREFERENCE" + HttpUtil.getUSERID(context),
                Context.MODE_PRIVATE);
        String storeJson = sp.getString("SELECTED_STORE", null);
        if (!SDKUtil.isNull(storeJson)) {
            return (StoreVO) GsonUtil.JsonToObject(storeJson, StoreVO.class);
        }
        return null;
    }

    /**
     * 获得问题列表
     *
     * @param context
     * @param ownerId   域ID
     * @param content   查询内容
     * @param state     问题状态
     * @param lastStamp 当前tag
     * @param handler
     * @param uid
     */
    public void getIssueList(final Context context, final String ownerId, final String content, final String state, final String lastStamp,
                             final Handler handler, String uid) {
        // The body holds DomainNo, Content and State; Stamp is added only when lastStamp is
        // non-empty, otherwise the key is absent.
        String requestUrl = MTNUrls.mntHead + "StoreMnt/QueryIssueRequestOrder";
        JsonObject params = new JsonObject();
        params.addProperty("DomainNo", ownerId);
        params.addProperty("Content", content);
        params.addProperty("State", state);
        if (!SDKUtil.isNull(lastStamp)) {
            params.addProperty("Stamp", lastStamp);
        }

        HttpHandler doHandler = new HttpHandler(context, handler, uid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] bytes, String uuid) {
                Message msg = handler.obtainMessage();
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("UUID", uuid);
                try {
                    String response = new String(bytes);
                    // Only JsonSyntaxException is caught, and then it is logged and the handler
                    // receives no message. Other exceptions, such as from a missing StoreID, are
                    // not caught here.
                    JsonObject body = new Gson().fromJson(response, JsonObject.class);
                    String json = body.get("Value").getAsString();

                    JsonObject obj = new Gson().fromJson(json, JsonObject.class);
                    int code = obj.get("Code").getAsInt();
                    String desc = obj.get("Desc").getAsString();
                    if (ConstantNet.checkCode(code)) {
                        List<MTNIssue> issueList = new ArrayList<MTNIssue>();
                        JsonArray issueArray = obj.get("Data").getAsJsonArray();
                        if (issueArray != null && issueArray.size() > 0) {
                            int size = issueArray.size();
                            for (int i = 0; i < size; i++) {
                                JsonObject issueObj = issueArray.get(i).getAsJsonObject();
                                // MTNVOUtil fills the common issue fields; vendor, category and
                                // store are added here from the raw object.
                                MTNIssue issue = MTNVOUtil.getMtnIssue(issueObj);
                                MTNVendor vendor = new MTNVendor();
                                // The vendor is attached only when VendorID holds a value; a
                                // VendorName without an ID is written to a vendor object that the
                                // issue never receives.
                                if (issueObj.has("VendorID")) {
                                    if (issueObj.get("VendorID") != null && !(issueObj.get("VendorID") instanceof JsonNull)) {
                                        vendor.setId(issueObj.get("VendorID").getAsString());
                                        issue.setVendor(vendor);
                                    }

                                }

                                if (issueObj.has("VendorName")) {
                                    if (issueObj.get("VendorName") != null && !(issueObj.get("VendorName") instanceof JsonNull)) {
                                        vendor.setVendorName(issueObj.get("VendorName").getAsString());
                                    }
                                }
                                MTNCategory category = new MTNCategory();
                                // The category carries only its ID and its full path text here;
                                // either key may be absent or null.
                                if (GsonUtil.isJsonNotNull("CategoryID", issueObj)) {
                                    category.setId(issueObj.get("CategoryID").getAsString());
                                }
                                if (GsonUtil.isJsonNotNull("Category", issueObj)) {
                                    category.setFullName(issueObj.get("Category").getAsString());
                                }
                                issue.setCategory(category);
                                StoreVO store = new StoreVO();
                                // StoreID and StoreName are read without checks, so every element
                                // must carry both as non-null values.
                                store.setStoreID(issueObj.get("StoreID").getAsString());
                                store.setStoreName(issueObj.get("StoreName").getAsString());
                                issue.setStore(store);

                                issueList.add(issue);
                            }
                        }

                        data.put("DATA", issueList);
                        msg.what = 0;
                        msg.obj = data;
                        msg.sendToTarget();

                    } else {
                        data.put("DATA", desc);
                        msg.what = -1;
                        msg.obj = data;
                        msg.sendToTarget();
                    }

                } catch (JsonSyntaxException e) {
                    _log.error(SDKUtil.getStackTrace(e));
                }
            }
        };
        MTNHttpUtil.doRequest(context, requestUrl, params, doHandler);
    }

    /**
     * 获得问题列表
     *
     * @param context
     * @param ownerId   域ID
     * @param content   查询内容
     * @param state     问题状态
     * @param lastStamp 当前tag
     * @param handler
     * @param uid
     * @param filter    搜索条件
     */
    public void getIssueList(final Context context, final String ownerId, final String content, final String state, final String lastStamp,
                             final Handler handler, String uid, SearchFilter filter) {
        // The same request and parsing as the overload without a filter, plus a SearchList built
        // from the filter and each issue's Warning flag.
        String requestUrl = MTNUrls.mntHead + "StoreMnt/QueryIssueRequestOrder";
        JsonObject params = new JsonObject();
        params.addProperty("DomainNo", ownerId);
        params.addProperty("Content", content);
        params.addProperty("State", state);
        if (!SDKUtil.isNull(lastStamp)) {
            params.addProperty("Stamp", lastStamp);
        }
        // 筛选条件
        JsonObject search = new JsonObject();
        // These six values are sent as returned; Gson's addProperty writes a null String as JSON
        // null, whereas the prop categories below fall back to "". getStateList sends "" for all
        // of them.
        search.addProperty("MianPriority", filter.getMianPriority());
        search.addProperty("BeginTime", filter.getBenginTime());
        search.addProperty("EndTime", filter.getEndTime());
        search.addProperty("Category1", filter.getCategory1());
        search.addProperty("Category2", filter.getCategory2());
        search.addProperty("Category3", filter.getCategory3());
        search.addProperty("PropCategory1", !TextUtils.isEmpty(filter.getPropCategory1()) ? filter.getPropCategory1() : "");
        search.addProperty("PropCategory2", !TextUtils.isEmpty(filter.getPropCategory2()) ? filter.getPropCategory2() : "");
        search.addProperty("PropCategory3", !TextUtils.isEmpty(filter.getPropCategory3()) ? filter.getPropCategory3() : "");
        search.addProperty("RequestType", filter.getRequestType());
        // Plan IDs again go under "PlanNames", and either array is left out when its list is null
        // or empty.
        List<String> planIdList = filter.getPlanIds();
        if (planIdList != null && planIdList.size() > 0) {
            JsonArray planIds = new JsonArray();
            for (String planId : planIdList) {
                planIds.add(planId);
            }
            search.add("PlanNames", planIds);
        }
        List<String> planBatchesList = filter.getPlanBatchs();
        if (planBatchesList != null && planBatchesList.size() > 0) {
            JsonArray planBatches = new JsonArray();
            for (String planBatch : planBatchesList) {
                planBatches.add(planBatch);
            }
            search.add("PlanBatchs", planBatches);
        }
        params.add("SearchList", search);
        HttpHandler doHandler = new HttpHandler(context, handler, uid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] bytes, String uuid) {
                Message msg = handler.obtainMessage();
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("UUID", uuid);
                try {
                    String response = new String(bytes);
                    JsonObject body = new Gson().fromJson(response, JsonObject.class);
                    String json = body.get("Value").getAsString();

                    JsonObject obj = new Gson().fromJson(json, JsonObject.class);
                    int code = obj.get("Code").getAsInt();
                    String desc = obj.get("Desc").getAsString();
                    if (ConstantNet.checkCode(code)) {
                        List<MTNIssue> issueList = new ArrayList<MTNIssue>();
                        JsonArray issueArray = obj.get("Data").getAsJsonArray();
                        if (issueArray != null && issueArray.size() > 0) {
                            int size = issueArray.size();
                            for (int i = 0; i < size; i++) {
                                JsonObject issueObj = issueArray.get(i).getAsJsonObject();
                                MTNIssue issue = MTNVOUtil.getMtnIssue(issueObj);
                                MTNVendor vendor = new MTNVendor();
                                if (issueObj.has("VendorID")) {
                                    if (issueObj.get("VendorID") != null && !(issueObj.get("VendorID") instanceof JsonNull)) {
                                        vendor.setId(issueObj.get("VendorID").getAsString());
                                        issue.setVendor(vendor);
                                    }

                                }

                                if (issueObj.has("VendorName")) {
                                    if (issueObj.get("VendorName") != null && !(issueObj.get("VendorName") instanceof JsonNull)) {
                                        vendor.setVendorName(issueObj.get("VendorName").getAsString());
                                    }
                                }
                                MTNCategory category = new MTNCategory();
                                if (GsonUtil.isJsonNotNull("CategoryID", issueObj)) {
                                    category.setId(issueObj.get("CategoryID").getAsString());
                                }
                                if (GsonUtil.isJsonNotNull("Category", issueObj)) {
                                    category.setFullName(issueObj.get("Category").getAsString());
                                }
                                issue.setCategory(category);
                                // Warning is read without a check, so every element in this reply
                                // must carry a boolean Warning.
                                issue.setWarning(issueObj.get("Warning").getAsBoolean());
                                StoreVO store = new StoreVO();
                                store.setStoreID(issueObj.get("StoreID").getAsString());
                                store.setStoreName(issueObj.get("StoreName").getAsString());
                                issue.setStore(store);

                                issueList.add(issue);
                            }
                        }

                        data.put("DATA", issueList);
                        msg.what = 0;
                        msg.obj = data;
                        msg.sendToTarget();

                    } else {
                        data.put("DATA", desc);
                        msg.what = -1;
                        msg.obj = data;
                        msg.sendToTarget();
                    }

                } catch (JsonSyntaxException e) {
                    _log.error(SDKUtil.getStackTrace(e));
                }
            }
        };
        MTNHttpUtil.doRequest(context, requestUrl, params, doHandler);
    }

    /**
     * 查找门店与维修分类的重复申请列表
     *
     * @param context
     * @param mntCategoryId
     * @param storeId
     * @param uuid
     * @param handler
     */
    public void getCategoryrepeatList(Context context, String mntCategoryId, String storeId, String uuid, Handler handler) {
        // Sends the repair category ID as MCID with the store; on success DATA is the list
        // MTNVOUtil builds from the Data array.
        String requestUrl = MTNUrls.mntHead + "StoreMnt/QueryMntRepeatRequestData";
        JsonObject params = new JsonObject();
        params.addProperty("MCID", mntCategoryId);
        params.addProperty("StoreID", storeId);
        HttpHandler doHandler = new HttpHandler(context, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] bytes, String uuid) {
                String response = new String(bytes);
                String json = new Gson().fromJson(response, JsonObject.class).get("Value").getAsString();
                JsonObject obj = new Gson().fromJson(json, JsonObject.class);
                int code = obj.get("Code").getAsInt();
                Message msg = handler.obtainMessage();
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("UUID", uuid);
                if (ConstantNet.checkCode(code)) {
                    JsonArray dataArray = obj.get("Data").getAsJsonArray();
                    data.put("DATA", MTNVOUtil.getDuplicateRepairList(dataArray));
                    msg.what = 0;
                    msg.obj = data;
                    msg.sendToTarget();
                } else {
                    data.put("DATA", obj.get("Desc").getAsString());
                    msg.what = -1;
                    msg.obj = data;
                    msg.sendToTarget();
                }
            }
        };
        MTNHttpUtil.doRequest(context, requestUrl, params, doHandler);
    }

    /**
     * 查找门店与设备的重复申请列表
     *
     * @param context
     * @param mntPropId
     * @param storeId
     * @param uuid
     * @param handler
     */
    public void getPropRepeatPropList(Context context, String mntPropId, String storeId, final String uuid, final Handler handler) {
        // Sends the prop ID with the store; on success DATA is the list MTNVOUtil builds from the
        // Data array.
        String requestUrl = MTNUrls.mntHead + "PropMnt/QueryPropRepeatRequestData";
        JsonObject params = new JsonObject();
        params.addProperty("PropID", mntPropId);
        params.addProperty("StoreID", storeId);
        HttpHandler doHandler = new HttpHandler(context, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] bytes, String uuid) {
                String response = new String(bytes);
                String json = new Gson().fromJson(response, JsonObject.class).get("Value").getAsString();
                JsonObject obj = new Gson().fromJson(json, JsonObject.class);
                int code = obj.get("Code").getAsInt();
                Message msg = handler.obtainMessage();
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("UUID", uuid);
                if (ConstantNet.checkCode(code)) {
                    JsonArray dataArray = obj.get("Data").getAsJsonArray();
                    data.put("DATA", MTNVOUtil.getDuplicatePropList(dataArray));
                    msg.what = 0;
                    msg.obj = data;
                    msg.sendToTarget();
                } else {
                    data.put("DATA", obj.get("Desc").getAsString());
                    msg.what = -1;
                    msg.obj = data;
                    msg.sendToTarget();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }
        };
        MTNHttpUtil.doRequest(context, requestUrl, params, doHandler);

    }

    /**
     * 提交前校验门店已填写的问题
     *
     * @param context
     * @param storeId 门店ID
     * @param uuid    请求编号
     * @param handler
     */
    public void checkCommitRequest(final Context context, String storeId, String uuid, final Handler handler) {
        // Pre-check of every draft of one store. The body is a JSON array holding one store object
        // with its IssueList. Any exception while building the request, including a store with no
        // drafts, is logged, and the handler gets what=-1 with only the UUID.
        try {
            String requestUrl = MTNUrls.mntHead + "StoreMnt/IsValidRequest";
            // Takes the store's first MTNStoreIssue and sends every draft in it. Repair and prop
            // details get separate field sets; a detail of neither type adds no entry.
            MTNStoreIssue storeIssue = getMTNIssueDetailByStoreId(context, storeId);
            JsonObject params = new JsonObject();
            params.addProperty("StoreID", storeIssue.getStoreId());
            params.addProperty("StoreName", storeIssue.getStoreName());
            List<MTNIssueDetail> issueDetails = storeIssue.getMtnIssueDetails();
            JsonArray issueArray = new JsonArray();
            for (MTNIssueDetail mtnIssueDetail : issueDetails) {
                JsonObject issueObj = new JsonObject();
                if (mtnIssueDetail instanceof MTNRepairIssueDetail) {
                    MTNRepairIssueDetail repairIssueDetail = (MTNRepairIssueDetail) mtnIssueDetail;
                    MTNContactInfo contactInfo = repairIssueDetail.getContactInfo();
                    // ContactInfo must be non-null, because its contact name is read a few lines
                    // below.
                    issueObj.addProperty("ContactInfo", GsonUtil.ObjectToJson(contactInfo));
                    if (repairIssueDetail.getVendor() != null) {
                        issueObj.addProperty("VendorID", repairIssueDetail.getVendor().getId());
                        issueObj.addProperty("VendorName", repairIssueDetail.getVendor().getVendorName());
                    }
                    if (repairIssueDetail.getPriority() != null) {
                        issueObj.addProperty("Priority", repairIssueDetail.getPriority().getDataCode());
                    }
                    issueObj.addProperty("CategoryID", repairIssueDetail.getCategory().getId());
                    issueObj.addProperty("IssueID", repairIssueDetail.getId());
                    issueObj.addProperty("IssueType", 1);
                    // For a repair issue ItemName is the problem text, while a prop issue sends
                    // the prop's name.
                    issueObj.addProperty("ItemName", repairIssueDetail.getProblemString());
                    issueObj.addProperty("ContactName", contactInfo.getContactName());
                    issueObj.addProperty("ReferenceID", repairIssueDetail.getRefID());
                    issueObj.addProperty("StoreAddress", repairIssueDetail.getStore().getStoreAddress());
                    issueObj.addProperty("StorePostCode", repairIssueDetail.getStore().getStorePostCode());
                    issueObj.addProperty("MntContent", repairIssueDetail.getContent());
                    issueObj.addProperty("ContactPhone", repairIssueDetail.getStore().getContactPhone());
                    JsonArray imageArray = new JsonArray();
                    if (repairIssueDetail.getMedias() != null) {
                        for (Media media : repairIssueDetail.getMedias()) {
                            JsonObject imageObj = new JsonObject();
                            imageObj.addProperty("ThumbFileId", media.getFileId());
                            imageObj.addProperty("ThumbFileUrl", media.getUrl());
                            imageArray.add(imageObj);
                        }
                    }
                    issueObj.add("IssueImageData", imageArray);
                    JsonArray bluePrintArray = new JsonArray();
                    if (repairIssueDetail.getBluePrints() != null && repairIssueDetail.getBluePrints().size() > 0) {
                        for (BluePrintVO bluePrint : repairIssueDetail.getBluePrints()) {
                            JsonObject bpObj = new JsonObject();
                            bpObj.addProperty("ThumbFileId", bluePrint.getFileId());
                            bpObj.addProperty("ThumbFileName", bluePrint.getName());
                            JsonArray pointArray = new JsonArray();
                            if (bluePrint.getPoint() != null) {
                                Point point = bluePrint.getPoint();
                                List<Float> pointMapX = point.getPointMapX();
                                List<Float> pointMapY = point.getPointMapY();
                                // Each stored point is scaled by the point's X and Y: a mapped x
                                // of 0.25 with getX() 800 sends X 200. pointMapY must be at least
                                // as long as pointMapX.
                                for (int i = 0; i < pointMapX.size(); i++) {
                                    JsonObject pointObj = new JsonObject();
                                    pointObj.addProperty("X", pointMapX.get(i) * point.getX());
                                    pointObj.addProperty("Y", pointMapY.get(i) * point.getY());
                                    pointArray.add(pointObj);
                                }
                            }
                            bpObj.add("CoordinateList", pointArray);
                            bluePrintArray.add(bpObj);
                        }
                    }
                    issueObj.add("ProblemCoordinateData", bluePrintArray);
                    JsonArray usersArray = new JsonArray();
                    // Users and problems are iterated without a null check, so both lists must be
                    // non-null; email users are not part of this check request.
                    for (MTNUser mtnUser : repairIssueDetail.getUsers()) {
                        JsonObject u = new JsonObject();
                        u.addProperty("UserId", mtnUser.getId());
                        usersArray.add(u);
                    }
                    issueObj.add("IssueUsers", usersArray);
                    JsonArray problemArray = new JsonArray();
                    for (MTNRepairProblem problem : repairIssueDetail.getProblems()) {
                        JsonObject p = new JsonObject();
                        p.addProperty("id", problem.getId());
                        p.addProperty("name", problem.getName());
                        problemArray.add(p);
                    }
                    issueObj.add("Problems", problemArray);
                    issueObj.addProperty("Category", repairIssueDetail.getCategory().getFullName());
                    issueArray.add(issueObj);
                }
                if (mtnIssueDetail instanceof MTNPropIssueDetail) {
                    MTNPropIssueDetail propIssueDetail = (MTNPropIssueDetail) mtnIssueDetail;
                    MTNContactInfo contactInfo = propIssueDetail.getContactInfo();
                    issueObj.addProperty("ContactInfo", GsonUtil.ObjectToJson(contactInfo));
                    if (propIssueDetail.getVendor() != null) {
                        issueObj.addProperty("VendorID", propIssueDetail.getVendor().getId());
                        issueObj.addProperty("VendorName", propIssueDetail.getVendor().getVendorName());
                    }
                    if (propIssueDetail.getPriority() != null) {
                        issueObj.addProperty("Priority", propIssueDetail.getPriority().getDataCode());
                    }
                    issueObj.addProperty("CategoryID", propIssueDetail.getCategory().getId());
                    issueObj.addProperty("IssueID", propIssueDetail.getId());
                    issueObj.addProperty("IssueType", 0);
                    issueObj.addProperty("ContactName", contactInfo.getContactName());
                    issueObj.addProperty("StoreAddress", propIssueDetail.getStore().getStoreAddress());
                    issueObj.addProperty("StorePostCode", propIssueDetail.getStore().getStorePostCode());
                    issueObj.addProperty("MntContent", propIssueDetail.getContent());
                    issueObj.addProperty("ContactPhone", propIssueDetail.getStore().getContactPhone());
                    issueObj.addProperty("ItemID", propIssueDetail.getMtnProp().getId());
                    issueObj.addProperty("ItemName", propIssueDetail.getMtnProp().getName());
                    // Unlike commitRequest, the reason text here is getReason whatever the app
                    // language.
                    issueObj.addProperty("ApplyReason", propIssueDetail.getPropReason().getReason());
                    issueObj.addProperty("ApplyReasonCode", propIssueDetail.getPropReason().getId());
                    issueObj.addProperty("ApplyCount", propIssueDetail.getApplyCount());
                    issueObj.addProperty("Category", propIssueDetail.getCategory().getFullName());
                    // ReferenceID is sent only when a replace ID exists, whereas repair issues
                    // always send their RefID.
                    if (propIssueDetail.getReplaceID() != null) {
                        issueObj.addProperty("ReferenceID", propIssueDetail.getReplaceID());
                    }
                    JsonArray bluePrintArray = new JsonArray();
                    if (propIssueDetail.getBluePrints() != null && propIssueDetail.getBluePrints().size() > 0) {
                        for (BluePrintVO bluePrint : propIssueDetail.getBluePrints()) {
                            JsonObject bpObj = new JsonObject();
                            bpObj.addProperty("ThumbFileId", bluePrint.getFileId());
                            bpObj.addProperty("ThumbFileName", bluePrint.getName());
                            JsonArray pointArray = new JsonArray();
                            if (bluePrint.getPoint() != null) {
                                Point point = bluePrint.getPoint();
                                List<Float> pointMapX = point.getPointMapX();
                                List<Float> pointMapY = point.getPointMapY();
                                for (int i = 0; i < pointMapX.size(); i++) {
                                    JsonObject pointObj = new JsonObject();
                                    pointObj.addProperty("X", pointMapX.get(i) * point.getX());
                                    pointObj.addProperty("Y", pointMapY.get(i) * point.getY());
                                    pointArray.add(pointObj);
                                }
                            }
                            bpObj.add("CoordinateList", pointArray);
                            bluePrintArray.add(bpObj);
                        }
                    }
                    issueObj.add("ProblemCoordinateData", bluePrintArray);
                    JsonArray imageArray = new JsonArray();
                    if (propIssueDetail.getMedias() != null) {
                        for (Media media : propIssueDetail.getMedias()) {
                            JsonObject imageObj = new JsonObject();
                            imageObj.addProperty("ThumbFileId", media.getFileId());
                            imageObj.addProperty("ThumbFileUrl", media.getUrl());
                            imageArray.add(imageObj);
                        }
                    }
                    issueObj.add("IssueImageData", imageArray);
                    JsonArray usersArray = new JsonArray();
                    for (MTNUser mtnUser : propIssueDetail.getUsers()) {
                        JsonObject u = new JsonObject();
                        u.addProperty("UserId", mtnUser.getId());
                        usersArray.add(u);
                    }
                    issueObj.add("IssueUsers", usersArray);
                    issueArray.add(issueObj);
                }
            }
            params.add("IssueList", issueArray);
            JsonArray requestJson = new JsonArray();
            requestJson.add(params);
            // The body is a JSON array holding the single store object.
            HttpHandler doHandler = new HttpHandler(context, handler, uuid) {
                @Override
                public void doSuccess(int statusCode, Header[] headers, byte[] bytes, String uuid) {
                    String response = new String(bytes);
                    String json = new Gson().fromJson(response, JsonObject.class).get("Value").getAsString();
                    JsonObject obj = new Gson().fromJson(json, JsonObject.class);
                    int code = obj.get("Code").getAsInt();
                    Message msg = handler.obtainMessage();
                    Map<String, Object> data = new HashMap<String, Object>();
                    data.put("UUID", uuid);
                    if (ConstantNet.checkCode(code)) {
                        // Each Data element names an IssueId and its State codes; the codes become
                        // texts through MTNVOUtil and the draft is reloaded by ID so the caller
                        // can show which one failed. When GsonUtil.isJsonNotNull rejects the
                        // array, DATA is null.
                        JsonArray resultArray = obj.get("Data").getAsJsonArray();
                        List<Map<String, Object>> errorList;
                        if (GsonUtil.isJsonNotNull(resultArray)) {
                            errorList = new ArrayList<Map<String, Object>>();
                            for (JsonElement je : resultArray) {
                                JsonObject resultObj = je.getAsJsonObject();
                                MTNStoreIssue errorIssue;
                                if (GsonUtil.isJsonNotNull("IssueId", resultObj)) {
                                    String issueId = resultObj.get("IssueId").getAsString();
                                    errorIssue = MaintenanceLogic.this.getMTNStoreIssueDetailById(context, issueId);
                                } else {
                                    errorIssue = null;
                                }
                                JsonElement stateElement = resultObj.get("State");
                                Map<String, Object> errorMap = new HashMap<String, Object>();
                                errorMap.put("ISSUE_ERRORS", MTNVOUtil.getCheckCommitErrorStrings(new Gson().fromJson(stateElement, Integer[].class), context));
                                // An IssueId that is absent, or that the local table no longer
                                // holds, leaves ISSUE_DETAIL null.
                                errorMap.put("ISSUE_DETAIL", errorIssue == null ? null : (MTNIssueDetail) errorIssue.getMtnIssueDetails().get(0));
                                errorList.add(errorMap);
                            }
                        } else {
                            errorList = null;
                        }
                        data.put("DATA", errorList);
                        msg.what = 0;
                        msg.obj = data;
                        msg.sendToTarget();
                    } else {
                        data.put("DATA", obj.get("Desc").getAsString());
                        msg.what = -1;
                        msg.obj = data;
                        msg.sendToTarget();
                    }
                }
            };
            MTNHttpUtil.doRequest(context, requestUrl, requestJson, doHandler);
        } catch (Exception e) {
            _log.error(e);
            Message msg = handler.obtainMessage();
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("UUID", uuid);
            msg.what = -1;
            msg.obj = data;
            msg.sendToTarget();
        }
    }

    /**
     * 提交门店已填写的问题，先上传本地图片再提交
     *
     * @param context
     * @param storeId 门店ID
     * @param uuid    请求编号
     * @param handler 上传进度 what=2，成功 what=0，失败 what=-1
     */
    public void commitRequest(final Context context, final String storeId, final String uuid, final Handler handler) {
        // Work is split across threads: the request body is built on the caller's thread, then a
        // new thread uploads local pictures and finally posts the body. The store must have
        // drafts, because getMTNIssueDetailByStoreId returns null otherwise and the next line
        // reads from it on the caller's thread.
        final String requestUrl = MTNUrls.mntHead + "StoreMnt/BuildMntRequestOrder";
        MTNStoreIssue storeIssue = getMTNIssueDetailByStoreId(context, storeId);
        JsonObject params = new JsonObject();
        params.addProperty("StoreID", storeIssue.getStoreId());
        params.addProperty("StoreName", storeIssue.getStoreName());
        final List<MTNIssueDetail> issueDetails = storeIssue.getMtnIssueDetails();
        JsonArray issueArray = new JsonArray();
        for (MTNIssueDetail mtnIssueDetail : issueDetails) {
            JsonObject issueObj = new JsonObject();
            if (mtnIssueDetail instanceof MTNRepairIssueDetail) {
                MTNRepairIssueDetail repairIssueDetail = (MTNRepairIssueDetail) mtnIssueDetail;
                MTNContactInfo contactInfo = repairIssueDetail.getContactInfo();
                issueObj.addProperty("ContactInfo", GsonUtil.ObjectToJson(contactInfo));
                if (repairIssueDetail.getVendor() != null) {
                    issueObj.addProperty("VendorID", repairIssueDetail.getVendor().getId());
                    issueObj.addProperty("VendorName", repairIssueDetail.getVendor().getVendorName());
                }
                if (repairIssueDetail.getPriority() != null) {
                    issueObj.addProperty("Priority", repairIssueDetail.getPriority().getDataCode());
                }
                issueObj.addProperty("CategoryID", repairIssueDetail.getCategory().getId());
                issueObj.addProperty("IssueID", repairIssueDetail.getId());
                issueObj.addProperty("IssueType", 1);
                issueObj.addProperty("ItemName", repairIssueDetail.getProblemString());
                issueObj.addProperty("ContactName", contactInfo.getContactName());
                issueObj.addProperty("ReferenceID", repairIssueDetail.getRefID());
                issueObj.addProperty("StoreAddress", repairIssueDetail.getStore().getStoreAddress());
                issueObj.addProperty("StorePostCode", repairIssueDetail.getStore().getStorePostCode());
                issueObj.addProperty("MntContent", repairIssueDetail.getContent());
                issueObj.addProperty("ContactPhone", repairIssueDetail.getStore().getContactPhone());
                JsonArray imageArray = new JsonArray();
                if (repairIssueDetail.getMedias() != null) {
                    for (Media media : repairIssueDetail.getMedias()) {
                        // 本地图片生成新的文件ID
                        if (!TextUtils.isEmpty(media.getDoodlePath()) && !media.getDoodlePath().contains("http")) {
                            // The new ID is stored on the Media object itself, and the upload
                            // thread later sends it as FileId, so the body and the uploaded file
                            // share one ID. Paths containing "http" keep their existing ID, and
                            // the doodle path is checked first, so a local doodle gets an ID even
                            // when the base picture is remote.
                            media.setFileId(new GuidCreatorUtil().toString());
                        } else if (!TextUtils.isEmpty(media.getUrl()) && !media.getUrl().contains("http")) {
                            media.setFileId(new GuidCreatorUtil().toString());
                        }
                        JsonArray coordinates = new JsonArray();
                        JsonObject co = new JsonObject();
                        if (media.getRect() != null) {
                            // Rect coordinates are scaled from the displayed size to the small
                            // bitmap: intrinsic width 1920 with a small width 480 gives rate 0.25,
                            // so X 400 is sent as 100. Without a bitmap, or with an intrinsic
                            // width of 0, the rate stays 1.
                            Bitmap smallBitmap = CommonService.getSmallBitmap(media.getUrl());
                            float rate = 1;
                            if (smallBitmap != null && media.getIntrinsicWidthSize() != 0) {
                                // 比例 = 新/旧
                                rate = smallBitmap.getWidth() / (float) media.getIntrinsicWidthSize();
                            }
                            co.addProperty("X", media.getRect().getRegX() * rate);
                            co.addProperty("Y", media.getRect().getRegY() * rate);
                            co.addProperty("W", media.getRect().getRegWidth() * rate);
                            co.addProperty("H", media.getRect().getRegHeight() * rate);
                        }
                        // The coordinate list always holds one object, which stays empty when the
                        // media has no Rect.
                        coordinates.add(co);
                        JsonObject imageObj = new JsonObject();
                        imageObj.addProperty("ThumbFileId", media.getFileId());
                        // A doodle path, when set, is sent as ThumbFileUrl in place of the picture
                        // URL, matching the file the upload thread picks.
                        if (!TextUtils.isEmpty(media.getDoodlePath())) {
                            imageObj.addProperty("ThumbFileUrl", media.getDoodlePath());
                        } else {
                            imageObj.addProperty("ThumbFileUrl", media.getUrl());
                        }
                        imageObj.add("CoordinateList", coordinates);
                        // The URL decides the file type even when a doodle file is the one uploaded.
                        imageObj.addProperty("FileType", fileType(media.getUrl()));
                        imageArray.add(imageObj);
                    }
                }
                issueObj.add("IssueImageData", imageArray);
                JsonArray bluePrintArray = new JsonArray();
                if (repairIssueDetail.getBluePrints() != null && repairIssueDetail.getBluePrints().size() > 0) {
                    for (BluePrintVO bluePrint : repairIssueDetail.getBluePrints()) {
                        JsonObject bpObj = new JsonObject();
                        bpObj.addProperty("ThumbFileId", bluePrint.getFileId());
                        bpObj.addProperty("ThumbFileName", bluePrint.getName());
                        JsonArray pointArray = new JsonArray();
                        if (bluePrint.getPoint() != null) {
                            Point point = bluePrint.getPoint();
                            List<Float> pointMapX = point.getPointMapX();
                            List<Float> pointMapY = point.getPointMapY();
                            for (int i = 0; i < pointMapX.size(); i++) {
                                JsonObject pointObj = new JsonObject();
                                pointObj.addProperty("X", pointMapX.get(i) * point.getX());
                                pointObj.addProperty("Y", pointMapY.get(i) * point.getY());
                                pointArray.add(pointObj);
                            }
                        }
                        bpObj.add("CoordinateList", pointArray);
                        bluePrintArray.add(bpObj);
                    }
                }
                issueObj.add("ProblemCoordinateData", bluePrintArray);
                JsonArray usersArray = new JsonArray();
                for (MTNUser mtnUser : repairIssueDetail.getUsers()) {
                    JsonObject u = new JsonObject();
                    u.addProperty("UserId", mtnUser.getId());
                    usersArray.add(u);
                }
                // Email-only users are appended to the same IssueUsers array with UserEmail and
                // UserName instead of a UserId.
                List<MTNUser> emailUsers = repairIssueDetail.getEmailUsers();
                if (emailUsers != null && emailUsers.size() > 0) {
                    for (MTNUser mtnUser : emailUsers) {
                        JsonObject u = new JsonObject();
                        u.addProperty("UserEmail", mtnUser.getEmail());
                        u.addProperty("UserName", mtnUser.getName());
                        usersArray.add(u);
                    }
                }
                issueObj.add("IssueUsers", usersArray);
                JsonArray problemArray = new JsonArray();
                for (MTNRepairProblem problem : repairIssueDetail.getProblems()) {
                    JsonObject p = new JsonObject();
                    p.addProperty("id", problem.getId());
                    p.addProperty("name", problem.getName());
                    problemArray.add(p);
                }
                issueObj.add("Problems", problemArray);
                issueObj.addProperty("Category", repairIssueDetail.getCategory().getFullName());
                issueArray.add(issueObj);
            }
            if (mtnIssueDetail instanceof MTNPropIssueDetail) {
                MTNPropIssueDetail propIssueDetail = (MTNPropIssueDetail) mtnIssueDetail;
                MTNContactInfo contactInfo = propIssueDetail.getContactInfo();
                issueObj.addProperty("ContactInfo", GsonUtil.ObjectToJson(contactInfo));
                if (propIssueDetail.getVendor() != null) {
                    issueObj.addProperty("VendorID", propIssueDetail.getVendor().getId());
                    issueObj.addProperty("VendorName", propIssueDetail.getVendor().getVendorName());
                }
                if (propIssueDetail.getPriority() != null) {
                    issueObj.addProperty("Priority", propIssueDetail.getPriority().getDataCode());
                }
                issueObj.addProperty("CategoryID", propIssueDetail.getCategory().getId());
                issueObj.addProperty("IssueID", propIssueDetail.getId());
                issueObj.addProperty("IssueType", 0);
                issueObj.addProperty("ContactName", contactInfo.getContactName());
                issueObj.addProperty("StoreAddress", propIssueDetail.getStore().getStoreAddress());
                issueObj.addProperty("StorePostCode", propIssueDetail.getStore().getStorePostCode());
                issueObj.addProperty("MntContent", propIssueDetail.getContent());
                issueObj.addProperty("ContactPhone", propIssueDetail.getStore().getContactPhone());
                issueObj.addProperty("ItemID", propIssueDetail.getMtnProp().getId());
                issueObj.addProperty("ItemName", propIssueDetail.getMtnProp().getName());
                // The reason text follows the app language: Chinese sends getReason and any other
                // language getReasonEN; ApplyReasonCode is the same either way.
                if (SDKUtil.isLanguageCN(context)) {
                    issueObj.addProperty("ApplyReason", propIssueDetail.getPropReason().getReason());
                } else {
                    issueObj.addProperty("ApplyReason", propIssueDetail.getPropReason().getReasonEN());
                }
                issueObj.addProperty("ApplyReasonCode", propIssueDetail.getPropReason().getId());
                issueObj.addProperty("ApplyCount", propIssueDetail.getApplyCount());
                issueObj.addProperty("Category", propIssueDetail.getCategory().getFullName());
                if (propIssueDetail.getReplaceID() != null) {
                    issueObj.addProperty("ReferenceID", propIssueDetail.getReplaceID());
                }
                JsonArray imageArray = new JsonArray();
                if (propIssueDetail.getMedias() != null) {
                    for (Media media : propIssueDetail.getMedias()) {
                        // 本地图片生成新的文件ID
                        if (!TextUtils.isEmpty(media.getDoodlePath()) && !media.getDoodlePath().contains("http")) {
                            media.setFileId(new GuidCreatorUtil().toString());
                        } else if (!TextUtils.isEmpty(media.getUrl()) && !media.getUrl().contains("http")) {
                            media.setFileId(new GuidCreatorUtil().toString());
                        }
                        JsonArray coordinates = new JsonArray();
                        JsonObject co = new JsonObject();
                        if (media.getRect() != null) {
                            Bitmap smallBitmap = CommonService.getSmallBitmap(media.getUrl());
                            float rate = 1;
                            if (smallBitmap != null) {
                                // 比例 = 新/旧
                                rate = smallBitmap.getWidth() / CommonService.getOldBitmapWidth(media.getUrl());
                            }
                            co.addProperty("X", media.getRect().getRegX() * rate);
                            co.addProperty("Y", media.getRect().getRegY() * rate);
                            co.addProperty("W", media.getRect().getRegWidth() * rate);
                            co.addProperty("H", media.getRect().getRegHeight() * rate);
                        }
                        coordinates.add(co);
                        JsonObject imageObj = new JsonObject();
                        imageObj.addProperty("ThumbFileId", media.getFileId());
                        if (!TextUtils.isEmpty(media.getDoodlePath())) {
                            imageObj.addProperty("ThumbFileUrl", media.getDoodlePath());
                        } else {
                            imageObj.addProperty("ThumbFileUrl", media.getUrl());
                        }
                        imageObj.add("CoordinateList", coordinates);
                        imageObj.addProperty("FileType", fileType(media.getUrl()));
                        imageArray.add(imageObj);
                    }
                }
                issueObj.add("IssueImageData", imageArray);
                JsonArray bluePrintArray = new JsonArray();
                if (propIssueDetail.getBluePrints() != null && propIssueDetail.getBluePrints().size() > 0) {
                    for (BluePrintVO bluePrint : propIssueDetail.getBluePrints()) {
                        JsonObject bpObj = new JsonObject();
                        bpObj.addProperty("ThumbFileId", bluePrint.getFileId());
                        bpObj.addProperty("ThumbFileName", bluePrint.getName());
                        JsonArray pointArray = new JsonArray();
                        if (bluePrint.getPoint() != null) {
                            Point point = bluePrint.getPoint();
                            List<Float> pointMapX = point.getPointMapX();
                            List<Float> pointMapY = point.getPointMapY();
                            for (int i = 0; i < pointMapX.size(); i++) {
                                JsonObject pointObj = new JsonObject();
                                pointObj.addProperty("X", pointMapX.get(i) * point.getX());
                                pointObj.addProperty("Y", pointMapY.get(i) * point.getY());
                                pointArray.add(pointObj);
                            }
                        }
                        bpObj.add("CoordinateList", pointArray);
                        bluePrintArray.add(bpObj);
                    }
                }
                issueObj.add("ProblemCoordinateData", bluePrintArray);
                JsonArray usersArray = new JsonArray();
                for (MTNUser mtnUser : propIssueDetail.getUsers()) {
                    JsonObject u = new JsonObject();
                    u.addProperty("UserId", mtnUser.getId());
                    usersArray.add(u);
                }
                List<MTNUser> emailUsers = propIssueDetail.getEmailUsers();
                if (emailUsers != null && emailUsers.size() > 0) {
                    for (MTNUser mtnUser : emailUsers) {
                        JsonObject u = new JsonObject();
                        u.addProperty("UserEmail", mtnUser.getEmail());
                        u.addProperty("UserName", mtnUser.getName());
                        usersArray.add(u);
                    }
                }
                issueObj.add("IssueUsers", usersArray);
                issueArray.add(issueObj);
            }
        }
        params.add("IssueList", issueArray);
        // The store object is wrapped in a one-element array and kept final so the upload thread
        // can post it later.
        final JsonArray commitArray = new JsonArray();
        commitArray.add(params);

        new Thread(new Runnable() {
            @Override
            public void run() {
                System.out.println("开始提交图片");
                // Pictures of all drafts are gathered into one list so progress runs across the
                // whole store: "all" is the total and "current" the index of the picture just
                // handled.
                List<Media> mediaList = new ArrayList<Media>();
                for (MTNIssueDetail issueDetail : issueDetails) {
                    if (issueDetail.getMedias() != null && issueDetail.getMedias().size() > 0) {
                        mediaList.addAll(issueDetail.getMedias());
                    }
                }
                if (mediaList.size() > 0) {
                    int allNum = mediaList.size();
                    Message startMsg = handler.obtainMessage();
                    startMsg.what = 2;
                    HashMap<String, Integer> startData = new HashMap<String, Integer>();
                    startData.put("all", allNum);
                    startData.put("current", -1);
                    startMsg.obj = startData;
                    List<Boolean> result = new ArrayList<Boolean>();
                    for (Media media : mediaList) {
                        // indexOf finds the first equal element, so the same Media listed twice
                        // reports the earlier index both times.
                        int currentSN = mediaList.indexOf(media);
                        File file;
                        // Mirrors the choice made while building the body: a local doodle file
                        // wins over a local picture, and a remote picture is not uploaded but is
                        // still reported as done with a true result.
                        if (!TextUtils.isEmpty(media.getDoodlePath()) && !media.getDoodlePath().contains("http")) {
                            file = new File(media.getDoodlePath());
                        } else if (!TextUtils.isEmpty(media.getUrl()) && !media.getUrl().contains("http")) {
                            file = new File(media.getUrl());
                        } else {
                            // 已是网络图片，无需上传
                            Message msg = handler.obtainMessage();
                            msg.what = 2;
                            HashMap<String, Integer> data = new HashMap<String, Integer>();
                            data.put("all", allNum);
                            data.put("current", currentSN);
                            msg.obj = data;
                            msg.sendToTarget();
                            result.add(true);
                            continue;
                        }
                        // A local file that no longer exists stops the whole commit with the
                        // file-not-found text; nothing is posted to the commit endpoint.
                        if (!file.exists()) {
                            Map<String, Object> data = new HashMap<String, Object>();
                            data.put("UUID", uuid);
                            data.put("DATA", context.getResources().getString(R.string.file_no_exist));
                            Message msg = handler.obtainMessage();
                            msg.what = -1;
                            msg.obj = data;
                            msg.sendToTarget();
                            return;
                        }
                        HttpParameters uploadParams = new HttpParameters();
                        uploadParams.add("FileId", media.getFileId());
                        uploadParams.add("FileName", file.getName());
                        uploadParams.add("FileType", FileType.PropInfoImage.toString());
                        uploadParams.add("Media", extension(file));
                        uploadParams.add("FileSource", "android");
                        uploadParams.add("UserId", HttpUtil.USERID);
                        uploadParams.add("OwnerCode", HttpUtil.getOwnerCode(context));
                        try {
                            // The upload runs synchronously on this thread. A null reply or "-1"
                            // records a failure and the loop goes on to the next picture, while
                            // any exception stops at once with the commit-failed text.
                            String resp = HttpManager.uploadFile(Urls.fileUpload, uploadParams, file);
                            if (resp != null && !resp.equals("-1")) {
                                // After a successful upload the MediaStore image entry whose _data
                                // equals the file path is deleted.
                                context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{file.getPath()});
                                Message msg = handler.obtainMessage();
                                msg.what = 2;
                                HashMap<String, Integer> data = new HashMap<String, Integer>();
                                data.put("all", allNum);
                                data.put("current", currentSN);
                                msg.obj = data;
                                msg.sendToTarget();
                                result.add(true);
                            } else {
                                result.add(false);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Map<String, Object> data = new HashMap<String, Object>();
                            data.put("UUID", uuid);
                            data.put("DATA", context.getResources().getString(R.string.issue_commit_fail));
                            Message msg = handler.obtainMessage();
                            msg.what = -1;
                            msg.obj = data;
                            msg.sendToTarget();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Map<String, Object> data = new HashMap<String, Object>();
                            data.put("UUID", uuid);
                            data.put("DATA", context.getResources().getString(R.string.issue_commit_fail));
                            Message msg = handler.obtainMessage();
                            msg.what = -1;
                            msg.obj = data;
                            msg.sendToTarget();
                            return;
                        }
                    }
                    // Each pass of the loop above either added a result or returned, so the sizes
                    // already match and this exits after one 200 ms sleep.
                    do {
                        SystemClock.sleep(200L);
                    } while (result.size() != mediaList.size());
                    boolean allSuccess = true;
                    for (Boolean b : result) {
                        if (!b) {
                            allSuccess = false;
                        }
                    }
                    // Any false result fails the commit with only the UUID and no DATA text, and
                    // the commit request is not sent.
                    if (!allSuccess) {
                        Message msg = handler.obtainMessage();
                        Map<String, Object> data = new HashMap<String, Object>();
                        data.put("UUID", uuid);
                        msg.what = -1;
                        msg.obj = data;
                        msg.sendToTarget();
                        return;
                    }
                    System.out.println("--------------------------- do post");
                    // Connectivity is checked only after uploads; with no pictures at all, the
                    // uploads and this check are skipped and the post goes straight out.
                    if (!SDKUtil.isNetworkAvailable(context)) {
                        Map<String, Object> data = new HashMap<String, Object>();
                        data.put("UUID", uuid);
                        data.put("DATA", context.getResources().getString(R.string.network_error_no_internet));
                        Message msg = handler.obtainMessage();
                        msg.what = -1;
                        msg.obj = data;
                        msg.sendToTarget();
                        return;
                    }
                }
                MTNHttpUtil.doRequest(context, requestUrl, commitArray, new HttpHandler(context, handler, uuid) {
                    @Override
                    public void doSuccess(int statusCode, Header[] headers, byte[] bytes, String uuid) {
                        String response = new String(bytes);
                        String json = new Gson().fromJson(response, JsonObject.class).get("Value").getAsString();
                        JsonObject obj = new Gson().fromJson(json, JsonObject.class);
                        int code = obj.get("Code").getAsInt();
                        Map<String, Object> data = new HashMap<String, Object>();
                        data.put("UUID", uuid);
                        if (ConstantNet.checkCode(code)) {
                            List<Map<String, Object>> errorList = null;
                            // Data is optional here; an element without IssueId adds nothing. Each
                            // element with one gives ISSUE_ERRORS and the first detail of the
                            // reloaded draft, which must still exist locally.
                            if (obj.has("Data")) {
                                JsonArray resultArray = obj.get("Data").getAsJsonArray();
                                if (GsonUtil.isJsonNotNull(resultArray)) {
                                    errorList = new ArrayList<Map<String, Object>>();
                                    for (JsonElement je : resultArray) {
                                        JsonObject resultObj = je.getAsJsonObject();
                                        if (GsonUtil.isJsonNotNull("IssueId", resultObj)) {
                                            String issueId = resultObj.get("IssueId").getAsString();
                                            MTNStoreIssue errorIssue = MaintenanceLogic.this.getMTNStoreIssueDetailById(context, issueId);
                                            JsonElement stateElement = resultObj.get("State");
                                            Map<String, Object> errorMap = new HashMap<String, Object>();
                                            errorMap.put("ISSUE_ERRORS", MTNVOUtil.getCheckCommitErrorStrings(new Gson().fromJson(stateElement, Integer[].class), context));
                                            errorMap.put("ISSUE_DETAIL", errorIssue.getMtnIssueDetails().get(0));
                                            errorList.add(errorMap);
                                        }
                                    }
                                }
                            }
                            data.put("DATA", errorList);
                            // Only an absent Data, or one that isJsonNotNull rejects, leaves
                            // errorList null and counts as a clean commit. Any non-null list, even
                            // an empty one, keeps every draft, though what is still 0 and DATA
                            // carries the list.
                            if (errorList == null) {
                                // 提交成功：记入常用并删除本地问题
                                for (MTNIssueDetail issueDetail : issueDetails) {
                                    MaintenanceLogic.this.addMTNCommonUsed(context, issueDetail, storeId);
                                    MaintenanceLogic.this.deleteCommittedIssue(context, issueDetail.getId());
                                }
                            }
                            Message msg = handler.obtainMessage();
                            msg.what = 0;
                            msg.obj = data;
                            msg.sendToTarget();
                        } else {
                            data.put("DATA", obj.get("Desc").getAsString());
                            Message msg = handler.obtainMessage();
                            msg.what = -1;
                            msg.obj = data;
                            msg.sendToTarget();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 获得导入问题列表
     *
     * @param context
     * @param ownerId
     * @param mntCategoryId
     * @param storeId
     * @param uuid
     * @param handler
     */
    public void getRepairRevertIssueList(Context context, String ownerId, String mntCategoryId, String storeId, String uuid, Handler handler) {
        // Fetches earlier repair projects for this category and store; on success DATA holds the
        // repair details that MTNVOUtil.getIssueDetail builds from the Data array.
        String requestUrl = MTNUrls.mntHead + "StoreMnt/QueryRepairProjectList";
        JsonObject params = new JsonObject();
        params.addProperty("MCID", mntCategoryId);
        params.addProperty("StoreID", storeId);
        HttpHandler doHandler = new HttpHandler(context, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] bytes, String uuid) {
                String response = new String(bytes);
                String json = new Gson().fromJson(response, JsonObject.class).get("Value").getAsString();
                JsonObject obj = new Gson().fromJson(json, JsonObject.class);
                int code = obj.get("Code").getAsInt();
                Message msg = handler.obtainMessage();
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("UUID", uuid);
                if (ConstantNet.checkCode(code)) {
                    JsonArray array = obj.get("Data").getAsJsonArray();
                    List<MTNRepairIssueDetail> issueDetails = MTNVOUtil.getIssueDetail(context, ownerId, "Priority", array, 1);
                    data.put("DATA", issueDetails);
                    msg.what = 0;
                    msg.obj = data;
                    msg.sendToTarget();
                } else {
                    data.put("DATA", obj.get("Desc").getAsString());
                    msg.what = -1;
                    msg.obj = data;
                    msg.sendToTarget();
                }
            }
        };
        MTNHttpUtil.doRequest(context, requestUrl, params, doHandler);
    }

    /**
     * 获得问题明细
     *
     * @param context
     * @param keyId   唯一标识
     * @param ownerId 项目域ID
     * @param uuid
     * @param handler
     */
    public void getRepairIssueDetail(Context context, String keyId, String ownerId, String uuid, Handler handler) {
        String requestUrl = MTNUrls.mntHead + "StoreMnt/GetMntRequestDetail";
        JsonObject params = new JsonObject();
        params.addProperty("KeyID", keyId);
        HttpHandler doHandler = new HttpHandler(context, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] bytes, String uuid) {
                // Data is a single object here; it is wrapped in a one-element array so the list
                // converter can be reused, and the first result becomes DATA. Any exception sends
                // what=-1 with no obj, so the receiver cannot read a UUID from that message.
                Message msg = handler.obtainMessage();
                try {
                    String response = new String(bytes);
                    String json = new Gson().fromJson(response, JsonObject.class).get("Value").getAsString();
                    JsonObject obj = new Gson().fromJson(json, JsonObject.class);
                    int code = obj.get("Code").getAsInt();
                    Map<String, Object> data = new HashMap<String, Object>();
                    data.put("UUID", uuid);
                    if (ConstantNet.checkCode(code)) {
                        JsonObject jobj = (JsonObject) obj.get("Data").getAsJsonObject();
                        JsonArray jarray = new JsonArray();
                        jarray.add(jobj);
                        List<MTNRepairIssueDetail> issueDetails = MTNVOUtil.getIssueDetail(context, ownerId, "Priority", jarray, 1);
                        data.put("DATA", issueDetails.get(0));
                        msg.what = 0;
                        msg.obj = data;
                        msg.sendToTarget();
                    } else {
                        data.put("DATA", obj.get("Desc").getAsString());
                        msg.what = -1;
                        msg.obj = data;
                        msg.sendToTarget();
                    }
                } catch (Exception e) {
                    msg.what = -1;
                    msg.sendToTarget();
                }
            }
        };
        MTNHttpUtil.doRequest(context, requestUrl, params, doHandler);
    }


    /**
     * 派工
     *
     * @param context
     * @param stateCode
     * @param isTasking
     * @param keyIds
     * @param handler
     */
    public void sendJobDetail(Context context, String stateCode, boolean isTasking, List<String> keyIds, String uuid, Handler handler) {
        String requestUrl = MTNUrls.mntHead + "StoreMnt/MaintenanceDispatching";

        // StateCode is always sent; the Message with MRDID and IsStoreTasking is added only when
        // there are key IDs, so an empty or null list sends just the state code.
        JsonObject params = new JsonObject();
        params.addProperty("StateCode", stateCode);

        if (keyIds != null && keyIds.size() > 0) {

            JsonObject message = new JsonObject();
            JsonObject mntDispatching = new JsonObject();
            JsonArray mrdid = new JsonArray();
            for (String keyID : keyIds) {

                JsonObject id = new JsonObject();
                id.addProperty("KeyID", keyID);
                mrdid.add(id);
            }
            mntDispatching.add("MRDID", mrdid);

            mntDispatching.addProperty("IsStoreTasking", isTasking);
            message.add("MntDispatching", mntDispatching);
            params.add("Message", message);
        }

        HttpHandler doHandler = new HttpHandler(context, handler, uuid) {
            @Override

            public void doSuccess(int statusCode, Header[] headers, byte[] bytes, String uuid) {
                String response = new String(bytes);
                String json = new Gson().fromJson(response, JsonObject.class).get("Value").getAsString();
                JsonObject obj = new Gson().fromJson(json, JsonObject.class);
                int code = obj.get("Code").getAsInt();
                Message msg = handler.obtainMessage();
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("UUID", uuid);
                if (ConstantNet.checkCode(code)) {

                    msg.what = 0;
                    msg.obj = data;
                    msg.sendToTarget();
                } else {
                    data.put("DATA", obj.get("Desc").getAsString());
                    msg.what = -1;
                    msg.obj = data;
                    msg.sendToTarget();
                }
            }
        };
        MTNHttpUtil.doRequest(context, requestUrl, params, doHandler);

    }

    /**
     * 派工
     *
     * @param context
     * @param remark
     * @param dispatchingDate
     * @param name
     * @param phone
     * @param keyIds
     * @param handler
     */
    public void sendJobDetail(Context context, String remark, String dispatchingDate, String name, String phone, List<String> keyIds, String uuid, Handler handler) {
        String requestUrl = MTNUrls.mntHead + "StoreMnt/MaintenanceDispatching";

        JsonObject params = new JsonObject();
        params.addProperty("StateCode", "DD");  //派工编码
        JsonObject message = new JsonObject();
        JsonObject mntDispatching = new JsonObject();
        JsonArray mrdid = new JsonArray();
        // keyIds must be non-null; each ID becomes one {KeyID} entry in MRDID.
        for (String keyID : keyIds) {
            JsonObject id = new JsonObject();
            id.addProperty("KeyID", keyID);
            mrdid.add(id);
        }
        mntDispatching.add("MRDID", mrdid);
        // ExpectDate is left out when empty, but Worker, Phone and Remark are always present,
        // written as JSON null when their values are null.
        if (!TextUtils.isEmpty(dispatchingDate))
            mntDispatching.addProperty("ExpectDate", dispatchingDate);      //派工日期
        mntDispatching.addProperty("Worker", name);                     //工作人员
        mntDispatching.addProperty("Phone", phone);                     //电话
        // IsStoreTasking is true only when remark, date, worker and phone are all empty; filling
        // in any one of them makes it false.
        if (TextUtils.isEmpty(remark) && TextUtils.isEmpty(dispatchingDate) && TextUtils.isEmpty(name) && TextUtils.isEmpty(phone)) {
            mntDispatching.addProperty("IsStoreTasking", true);
        } else {
            mntDispatching.addProperty("IsStoreTasking", false);
        }
        message.addProperty("Remark", remark);                          //备注
        message.add("MntDispatching", mntDispatching);
        params.add("Message", message);

        HttpHandler doHandler = new HttpHandler(context, handler, uuid) {
            @Override

            public void doSuccess(int statusCode, Header[] headers, byte[] bytes, String uuid) {
                String response = new String(bytes);
                String json = new Gson().fromJson(response, JsonObject.class).get("Value").getAsString();
                JsonObject obj = new Gson().fromJson(json, JsonObject.class);
                int code = obj.get("Code").getAsInt();
                Message msg = handler.obtainMessage();
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("UUID", uuid);
                if (ConstantNet.checkCode(code)) {

                    msg.what = 0;
                    msg.obj = data;
                    msg.sendToTarget();
                } else {
                    data.put("DATA", obj.get("Desc").getAsString());
                    msg.what = -1;
                    msg.obj = data;
                    msg.sendToTarget();
                }
            }
        };
        MTNHttpUtil.doRequest(context, requestUrl, params, doHandler);
    }

    /**
     * 获得设备申请明细
     *
     * @param context
     * @param ownerId
     * @param keyId
     * @param uid
     * @param handler
     */
    public void getPropRequestDetail(Context context, String ownerId, String keyId, String uid, Handler handler) {
        String requestUrl = MTNUrls.mntHead + "PropMnt/GetPropRequestDetail";
        JsonObject params = new JsonObject();
        params.addProperty("KeyID", keyId);
        HttpHandler doHandler = new HttpHandler(context, handler, uid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] bytes, String uuid) {
                String response = new String(bytes);
                String json = new Gson().fromJson(response, JsonObject.class).get("Value").getAsString();
                JsonObject obj = new Gson().fromJson(json, JsonObject.class);
                int code = obj.get("Code").getAsInt();
                Message msg = handler.obtainMessage();
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("UUID", uuid);
                if (ConstantNet.checkCode(code)) {
                    // Data is a single request object; it is wrapped in an array for
                    // MTNVOUtil.getPropIssueDetail and the first converted detail becomes DATA.
                    JsonObject jo = obj.get("Data").getAsJsonObject();
                    JsonArray jArray = new JsonArray();
                    jArray.add(jo);
                    List<MTNPropIssueDetail> detail = MTNVOUtil.getPropIssueDetail(context, ownerId, jArray, 0);
                    data.put("DATA", detail.get(0));
                    msg.what = 0;
                    msg.obj = data;
                    msg.sendToTarget();
                } else {
                    data.put("DATA", obj.get("Desc").getAsString());
                    msg.what = -1;
                    msg.obj = data;
                    msg.sendToTarget();
                }
            }
        };
        MTNHttpUtil.doRequest(context, requestUrl, params, doHandler);
    }

    /**
     * 获得待确认设备申请列表
     *
     * @param context
     * @param ownerId
     * @param uid
     * @param handler
     */
    public void getPendVierfyPropList(Context context, String ownerId, String uid, Handler handler) {
        // Delegates with an empty DomainNo.
        getPendVierfyPropList(context, ownerId, "", uid, handler);
    }

    /**
     * 获得待确认设备申请列表
     *
     * @param context
     * @param ownerId
     * @param domainNo 域ID
     * @param uid
     * @param handler
     */
    public void getPendVierfyPropList(Context context, String ownerId, String domainNo, String uid, Handler handler) {
        String requestUrl = MTNUrls.mntHead + "PropMnt/QueryPendVerifyPropRequest";
        JsonObject params = new JsonObject();
        params.addProperty("DomainNo", domainNo);
        HttpHandler doHandler = new HttpHandler(context, handler, uid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] bytes, String uuid) {
                String response = new String(bytes);
                String json = new Gson().fromJson(response, JsonObject.class).get("Value").getAsString();
                JsonObject obj = new Gson().fromJson(json, JsonObject.class);
                int code = obj.get("Code").getAsInt();
                Message msg = handler.obtainMessage();
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("UUID", uuid);
                if (ConstantNet.checkCode(code)) {
                    JsonArray jArray = obj.get("Data").getAsJsonArray();
                    List<Map<String, Object>> pendVerifyPropList = new ArrayList<Map<String, Object>>();
                    if (jArray != null && jArray.size() > 0) {
                        for (int i = 0, size = jArray.size(); i < size; ++i) {
                            // Each Data element is one pending request order: its header fields go
                            // into a bare MTNIssueDetail and its PropRequestDetail array into prop
                            // details. DATA is a list of maps with the keys storeIssueDetail and
                            // issueList.
                            MTNIssueDetail storeIssueDetail = new MTNIssueDetail();
                            JsonObject joTmp = jArray.get(i).getAsJsonObject();
                            storeIssueDetail.setRequestID(joTmp.get("PRID").getAsString());
                            storeIssueDetail.setIssueDetailCode(joTmp.get("PRCode").getAsString());
                            storeIssueDetail.setAddDate(joTmp.get("AddDate").getAsString());
                            StoreVO store = new StoreVO();
                            store.setStoreID(joTmp.get("StoreID").getAsString());
                            store.setStoreName(joTmp.get("StoreName").getAsString());
                            storeIssueDetail.setStore(store);
                            MTNUser mtnUserTmp = new MTNUser();
                            mtnUserTmp.setId(joTmp.get("UserID").getAsString());
                            mtnUserTmp.setName(joTmp.get("UserName").getAsString());
                            // The user rank is read from "Rank" here, while the repair list reads
                            // "UserRank".
                            mtnUserTmp.setRank(joTmp.get("Rank").getAsInt());
                            storeIssueDetail.setUser(mtnUserTmp);
                            JsonArray issueDetailArray = joTmp.get("PropRequestDetail").getAsJsonArray();
                            List<MTNPropIssueDetail> mntIssueDetailList = MTNVOUtil.getPropIssueDetail(context, ownerId, issueDetailArray, 0);
                            Map<String, Object> tempMap = new HashMap<String, Object>();
                            tempMap.put("storeIssueDetail", storeIssueDetail);
                            tempMap.put("issueList", mntIssueDetailList);
                            pendVerifyPropList.add(tempMap);
                        }
                    }
                    data.put("DATA", pendVerifyPropList);
                    msg.what = 0;
                    msg.obj = data;
                    msg.sendToTarget();
                } else {
                    data.put("DATA", obj.get("Desc").getAsString());
                    msg.what = -1;
                    msg.obj = data;
                    msg.sendToTarget();
                }
            }
        };
        MTNHttpUtil.doRequest(context, requestUrl, params, doHandler);
    }

    /**
     * 获得设备厂商
     *
     * @param context 上下文对象
     * @param propId  设备ID
     * @param uuid    请求编号
     */
    public void getPropVendorList(Context context, String propId, String uuid, Handler handler) {
        String requestUrl = MTNUrls.mntHead + "StoreMnt/GetPropVendorList";
        JsonObject params = new JsonObject();
        params.addProperty("PropID", propId);
        HttpHandler doHandler = new HttpHandler(context, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] bytes, String uuid) {
                String response = new String(bytes);
                String json = new Gson().fromJson(response, JsonObject.class).get("Value").getAsString();
                JsonObject obj = new Gson().fromJson(json, JsonObject.class);
                int code = obj.get("Code").getAsInt();
                Message msg = handler.obtainMessage();
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("UUID", uuid);
                if (ConstantNet.checkCode(code)) {
                    JsonArray array = obj.get("Data").getAsJsonArray();
                    List<MTNVendor> vendors = new ArrayList<MTNVendor>();
                    // Each element needs VendorId, VendorName and Stock; Stock becomes the
                    // vendor's count.
                    for (JsonElement je : array) {
                        MTNVendor vendor = new MTNVendor();
                        vendor.setId(je.getAsJsonObject().get("VendorId").getAsString());
                        vendor.setVendorName(je.getAsJsonObject().get("VendorName").getAsString());
                        vendor.setCount(je.getAsJsonObject().get("Stock").getAsInt());
                        vendors.add(vendor);
                    }
                    data.put("DATA", vendors);
                    msg.what = 0;
                    msg.obj = data;
                    msg.sendToTarget();
                } else {
                    data.put("DATA", obj.get("Desc").getAsString());
                    msg.what = -1;
                    msg.obj = data;
                    msg.sendToTarget();
                }
            }
        };
        MTNHttpUtil.doRequest(context, requestUrl, params, doHandler);
    }

    /**
     * 获得待确认维修申请列表
     *
     * @param context
     * @param ownerId
     * @param uid
     * @param handler
     */
    public void getPendVerifyIssueList(Context context, String ownerId, String uid, Handler handler) {
        // Delegates with an empty DomainNo.
        getPendVerifyIssueList(context, ownerId, "", uid, handler);
    }

    /**
     * 获得待确认维修申请列表
     *
     * @param context
     * @param ownerId
     * @param domainID 域ID
     * @param uid
     * @param handler
     */
    public void getPendVerifyIssueList(Context context, String ownerId, String domainID, String uid, Handler handler) {
        String requestUrl = MTNUrls.mntHead + "StoreMnt/QueryPendVerifyMntRequest";
        JsonObject params = new JsonObject();
        params.addProperty("DomainNo", domainID);
        HttpHandler doHandler = new HttpHandler(context, handler, uid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] bytes, String uuid) {
                String response = new String(bytes);
                String json = new Gson().fromJson(response, JsonObject.class).get("Value").getAsString();
                JsonObject obj = new Gson().fromJson(json, JsonObject.class);
                int code = obj.get("Code").getAsInt();
                Message msg = handler.obtainMessage();
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("UUID", uuid);
                if (ConstantNet.checkCode(code)) {
                    JsonArray jArray = obj.get("Data").getAsJsonArray();
                    List<Map<String, Object>> pendVerifyIssueList = new ArrayList<Map<String, Object>>();
                    if (jArray != null && jArray.size() > 0) {
                        for (int i = 0, size = jArray.size(); i < size; ++i) {
                            // Same shape as the pending prop list: each order's header fields go
                            // into a bare MTNIssueDetail and its MntDetailList into repair
                            // details, paired in a map under storeIssueDetail and issueList.
                            MTNIssueDetail storeIssueDetail = new MTNIssueDetail();
                            JsonObject joTmp = jArray.get(i).getAsJsonObject();
                            storeIssueDetail.setRequestID(joTmp.get("MRID").getAsString());
                            storeIssueDetail.setIssueDetailCode(joTmp.get("MRCode").getAsString());
                            storeIssueDetail.setAddDate(joTmp.get("AddDate").getAsString());
                            StoreVO store = new StoreVO();
                            store.setStoreID(joTmp.get("StoreID").getAsString());
                            store.setStoreName(joTmp.get("StoreName").getAsString());
                            storeIssueDetail.setStore(store);
                            MTNUser mtnUserTmp = new MTNUser();
                            mtnUserTmp.setId(joTmp.get("UserID").getAsString());
                            mtnUserTmp.setName(joTmp.get("UserName").getAsString());
                            mtnUserTmp.setRank(joTmp.get("UserRank").getAsInt());
                            storeIssueDetail.setUser(mtnUserTmp);
                            JsonArray issueDetailArray = joTmp.get("MntDetailList").getAsJsonArray();
                            List<MTNRepairIssueDetail> mntIssueDetailList = MTNVOUtil.getIssueDetail(context, ownerId, "Priority", issueDetailArray, 1);
                            Map<String, Object> tempMap = new HashMap<String, Object>();
                            tempMap.put("storeIssueDetail", storeIssueDetail);
                            tempMap.put("issueList", mntIssueDetailList);
                            pendVerifyIssueList.add(tempMap);
                        }
                    }
                    data.put("DATA", pendVerifyIssueList);
                    msg.what = 0;
                    msg.obj = data;
                    msg.sendToTarget();
                } else {
                    data.put("DATA", obj.get("Desc").getAsString());
                    msg.what = -1;
                    msg.obj = data;
                    msg.sendToTarget();
                }
            }
        };
        MTNHttpUtil.doRequest(context, requestUrl, params, doHandler);
    }

    // ========================== Set issueDetail Status start ==========================

    /**
     * 问题状态设置
     */
    public void setIssueStatus(Context context, String orderID, int moduleType, String statusCode,
                               String remark, List<Media> medias, String mntDate, int score, int score1,
                               int score2, int acceptanceCount, String uuid, Handler handler, String installCompleteDate) {
        // moduleType 1 posts to the repair endpoint and any other value to the prop one. The body
        // is a one-element array; pictures are uploaded on a new thread first, and the result is
        // passed to uploadHandler, which sends the status request only after a good upload.
        String url = MTNUrls.mntHead + (moduleType == 1 ? "StoreMnt/BatchMntStatusSetting" : "PropMnt/BatchPropStatusSetting");
        JsonObject params = new JsonObject();

        JsonArray files = new JsonArray();
        if (medias != null && medias.size() > 0) {
            for (Media media : medias) {
                // A fresh file ID is made for any doodle, any missing URL and any URL not starting
                // with "http"; only plain remote pictures keep their ID. The same ID is sent as
                // FileId by the upload below, so body and file match.
                if (media.getDoodlePath() != null || media.getUrl() == null || !media.getUrl().startsWith("http")) {
                    GuidCreatorUtil creatorUtil = new GuidCreatorUtil();
                    media.setFileId(creatorUtil.toString());
                }
                JsonArray coordinates = new JsonArray();
                JsonObject co = new JsonObject();
                if (media.getRect() != null) {
                    float rate = 1;
                    // Rate is the small bitmap's width over the original width from CommonService:
                    // an original 2000 wide with a small copy 500 wide gives 0.25, so a Rect at X
                    // 800 is sent as 200. Without a small bitmap the rate stays 1.
                    CommonService service = new CommonService();
                    Bitmap smallBitmap = service.getSmallBitmap(media.getUrl());
                    if (smallBitmap != null) {
                        // 比例 = 新/旧
                        float newBitmapWidth = smallBitmap.getWidth();
                        float oldBitmapWidth = service.getOldBitmapWidth(media.getUrl());
                        rate = newBitmapWidth / oldBitmapWidth;
                    }
                    co.addProperty("X", rate * media.getRect().getRegX());
                    co.addProperty("Y", rate * media.getRect().getRegY());
                    co.addProperty("W", rate * media.getRect().getRegWidth());
                    co.addProperty("H", rate * media.getRect().getRegHeight());
                }

                coordinates.add(co);

                JsonObject issueImageData = new JsonObject();
                issueImageData.addProperty("ThumbFileId", media.getFileId());
                issueImageData.add("CoordinateList", coordinates);
                // Every file is declared ".jpg" here, unlike the fileType() value used by
                // commitRequest and commitIssueComment.
                issueImageData.addProperty("FileType", ".jpg");
                files.add(issueImageData);
            }
        }

        JsonObject mess = new JsonObject();
        mess.addProperty("Remark", remark);
        mess.add("Files", files);
        mess.addProperty("IssueID", orderID);

        JsonObject aJson = null;
        // statusCode must be non-null. Only "CQ" adds an Acceptance block and only "IC" an
        // InstallComplete block; other codes send just the remark and files. A score of -1 leaves
        // its key out, and AcceptanceCount is sent only above 0.
        if (statusCode.equalsIgnoreCase("CQ")) {
            aJson = new JsonObject();
            aJson.addProperty("MntDate", mntDate);
            if (score != -1) {
                aJson.addProperty("Score", score);
            }
            if (score1 != -1) {
                aJson.addProperty("Score1", score1);
            }
            if (score2 != -1) {
                aJson.addProperty("Score2", score2);
            }
            if (acceptanceCount > 0) {
                aJson.addProperty("AcceptanceCount", acceptanceCount);
            }
            mess.add("Acceptance", aJson);

        } else if (statusCode.equalsIgnoreCase("IC")) {
            aJson = new JsonObject();
            aJson.addProperty("InstallCompleteDate", installCompleteDate);
            mess.add("InstallComplete", aJson);
        }

        params.add("Message", mess);
        // IssueID appears both inside Message and on the outer object.
        params.addProperty("IssueID", orderID);
        params.addProperty("StateCode", statusCode);
        final JsonArray requestJson = new JsonArray();
        requestJson.add(params);

        // new Handler() binds to the calling thread's Looper, so this method must be called on a
        // thread that has one, such as the main thread; the status request is then started from
        // that thread.
        final Handler uploadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        MTNHttpUtil.doRequest(context, url, requestJson, new HttpHandler(context, handler, uuid) {
                            @Override
                            public void doSuccess(int statusCode, Header[] headers, byte[] bytes, String uuid) {
                                String response = new String(bytes);
                                String json = new Gson().fromJson(response, JsonObject.class).get("Value").getAsString();
                                JsonObject obj = new Gson().fromJson(json, JsonObject.class);
                                int code = obj.get("Code").getAsInt();
                                Message msg = handler.obtainMessage();
                                Map<String, Object> data = new HashMap<String, Object>();
                                data.put("UUID", uuid);
                                if (ConstantNet.checkCode(code)) {
                                    msg.what = 0;
                                    msg.obj = data;
                                    msg.sendToTarget();
                                } else {
                                    data.put("DATA", obj.get("Desc").getAsString());
                                    msg.what = -1;
                                    msg.obj = data;
                                    msg.sendToTarget();
                                }
                            }
                        });
                        break;
                    case -1:
                        Message failMsg = handler.obtainMessage();
                        Map<String, Object> data2 = new HashMap<String, Object>();
                        // The failure path posts only the fixed upload-failed text, without a
                        // UUID.
                        data2.put("DATA", "图片上传失败...");
                        failMsg.what = -1;
                        failMsg.obj = data2;
                        failMsg.sendToTarget();
                        break;
                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The message is taken up front and sent exactly once, with what 0 or -1.
                Message message = uploadHandler.obtainMessage();
                // 任一上传失败即视为失败
                boolean uploadResult = true;
                // Missing files are skipped, and an upload that throws or fails sets uploadResult
                // to false.
                if (medias != null && medias.size() > 0) {
                    for (Media media : medias) {
                        // The doodle file is uploaded when set, otherwise the picture URL is used
                        // as a path; a remote URL does not name an existing file, so it is
                        // skipped.
                        String path = media.getDoodlePath();
                        if (TextUtils.isEmpty(path)) {
                            path = media.getUrl();
                        }
                        File file = new File(path);
                        if (file.exists()) {
                            HttpParameters params = new HttpParameters();
                            params.add("FileId", media.getFileId());
                            params.add("FileName", file.getName());
                            params.add("FileType", FileType.PropInfoImage.toString());
                            params.add("Media", extension(file));
                            params.add("FileSource", "android");
                            params.add("UserId", HttpUtil.USERID);
                            params.add("OwnerCode", HttpUtil.getOwnerCode(context));
                            try {
                                String resp = HttpManager.uploadFile(Urls.fileUpload, params, file);
                                // Once uploadResult is false it stays false: later uploads still
                                // run, but a success cannot restore it.
                                uploadResult = uploadResult && resp != null && !resp.equals("-1");
                            } catch (IOException e) {
                                e.printStackTrace();
                                uploadResult = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                                uploadResult = false;
                            }
                        }

                    }
                    if (uploadResult) {
                        message.what = 0;
                    } else {
                        message.what = -1;
                    }
                    message.sendToTarget();
                } else {
                    message.what = 0;
                    message.sendToTarget();
                }
            }
        }).start();
    }



    /**
     * 批量问题状态设置
     */
    public void setIssueStatus(Context context, List<MntAcceptSaveModel> issueList, int moduleType, String statusCode,
                               String remark, String mntDate, int score, int score1,
                               int score2,  String uuid, Handler handler) {
        // Builds one entry per MntAcceptSaveModel with the shared remark, status code and scores;
        // only AcceptanceCount varies, taken from each model's amount. No pictures are handled,
        // and a null list sends an empty array.
        String url = MTNUrls.mntHead + (moduleType == 1 ? "StoreMnt/BatchMntStatusSetting" : "PropMnt/BatchPropStatusSetting");


        final JsonArray requestJson = new JsonArray();

        if (issueList != null) {
            for (MntAcceptSaveModel bean : issueList) {
                JsonObject params =  new JsonObject();
                JsonObject mess = new JsonObject();
                mess.addProperty("Remark", remark);
                mess.addProperty("IssueID", bean.getIssueId());

                JsonObject aJson = null;
                // Only "CQ" adds Acceptance; a score of -1 is left out, and AcceptanceCount is
                // sent only when the amount is above 0.
                if (statusCode.equalsIgnoreCase("CQ")) {
                    aJson = new JsonObject();
                    aJson.addProperty("MntDate", mntDate);
                    if (score != -1) {
                        aJson.addProperty("Score", score);
                    }
                    if (score1 != -1) {
                        aJson.addProperty("Score1", score1);
                    }
                    if (score2 != -1) {
                        aJson.addProperty("Score2", score2);
                    }
                    if (bean.getAmount() > 0) {
                        aJson.addProperty("AcceptanceCount", bean.getAmount());
                    }
                    mess.add("Acceptance", aJson);

                }

                params.add("Message", mess);
                params.addProperty("IssueID", bean.getIssueId());
                params.addProperty("StateCode", statusCode);
                requestJson.add(params);
            }
        }


        // The same Looper rule as the single-issue variant applies: the caller's thread must have
        // one.
        final Handler uploadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        MTNHttpUtil.doRequest(context, url, requestJson, new HttpHandler(context, handler, uuid) {
                            @Override
                            public void doSuccess(int statusCode, Header[] headers, byte[] bytes, String uuid) {
                                String response = new String(bytes);
                                String json = new Gson().fromJson(response, JsonObject.class).get("Value").getAsString();
                                JsonObject obj = new Gson().fromJson(json, JsonObject.class);
                                int code = obj.get("Code").getAsInt();
                                Message msg = handler.obtainMessage();
                                Map<String, Object> data = new HashMap<String, Object>();
                                data.put("UUID", uuid);
                                if (ConstantNet.checkCode(code)) {
                                    msg.what = 0;
                                    msg.obj = data;
                                    msg.sendToTarget();
                                } else {
                                    data.put("DATA", obj.get("Desc").getAsString());
                                    msg.what = -1;
                                    msg.obj = data;
                                    msg.sendToTarget();
                                }
                            }
                        });
                        break;
                    case -1:
                        Message failMsg = handler.obtainMessage();
                        Map<String, Object> data2 = new HashMap<String, Object>();
                        data2.put("DATA", "图片上传失败...");
                        failMsg.what = -1;
                        failMsg.obj = data2;
                        failMsg.sendToTarget();
                        break;
                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The thread posts what 0 at once, so the status request always goes out through
                // uploadHandler on the caller's thread.
                Message message = uploadHandler.obtainMessage();
                message.what = 0;
                message.sendToTarget();
            }
        }).start();
    }

    /**
     * 对一个问题进行评论，先上传图片再提交评论
     *
     * @param type 0、2 提交设备评论，1、3 提交维修评论
     */
    public void commitIssueComment(final Context context, final String ownerId, String issueId, final int type, final List<Media> medias,
                                   List<MTNUser> users, List<MTNUser> emailUsers, String remark, final String uuid, final Handler handler) {
        String requestUrl;
        // Types 0 and 2 go to the prop track endpoint, 1 and 3 to the repair one; any other type
        // posts what=-1 with an empty DATA and no UUID and returns before any other work.
        switch (type) {
            case 0:
                requestUrl = MTNUrls.mntHead + "PropMnt/CommitPropRequestTrack";
                break;
            case 1:
                requestUrl = MTNUrls.mntHead + "StoreMnt/CommitMntRequestTrack";
                break;
            case 2:
                requestUrl = MTNUrls.mntHead + "PropMnt/CommitPropRequestTrack";
                break;
            case 3:
                requestUrl = MTNUrls.mntHead + "StoreMnt/CommitMntRequestTrack";
                break;
            default:
                Message msg = handler.obtainMessage();
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("DATA", "");
                msg.what = -1;
                msg.obj = data;
                msg.sendToTarget();
                return;
        }

        JsonObject params = new JsonObject();
        JsonArray usersArray = new JsonArray();
        JsonArray fileArray = new JsonArray();
        JsonObject message = new JsonObject();
        message.addProperty("Remark", remark);
        message.addProperty("IssueID", issueId);
        if (medias != null && medias.size() > 0) {
            for (Media media : medias) {
                JsonArray coordinates = new JsonArray();
                JsonObject co = new JsonObject();
                if (media.getRect() != null) {
                    // Rect coordinates use a rate of 0.5 when no small bitmap is available;
                    // otherwise the small width over the media's intrinsic width, so 480 over 1920
                    // gives 0.25 and X 400 is sent as 100.
                    float rate = 0.5f;
                    Bitmap smallBitmap = CommonService.getSmallBitmap(media.getUrl());
                    if (smallBitmap != null) {
                        // 比例 = 新/旧
                        rate = smallBitmap.getWidth() / (float) media.getIntrinsicWidthSize();
                    }
                    co.addProperty("X", rate * media.getRect().getRegX());
                    co.addProperty("Y", rate * media.getRect().getRegY());
                    co.addProperty("W", rate * media.getRect().getRegWidth());
                    co.addProperty("H", rate * media.getRect().getRegHeight());
                }
                coordinates.add(co);
                JsonObject fi = new JsonObject();
                // The file ID is sent as the media already holds it; this method makes no new IDs,
                // so local pictures must carry their ID before the call for the upload to match.
                fi.addProperty("ThumbFileId", media.getFileId());
                fi.add("CoordinateList", coordinates);
                fi.addProperty("FileType", fileType(media.getUrl()));
                fileArray.add(fi);
            }
        }

        // users and emailUsers are iterated without a null check, so both must be non-null; email
        // users go into the same UserList with name and email instead of an ID.
        for (MTNUser mtnUser : users) {
            JsonObject u = new JsonObject();
            u.addProperty("UserId", mtnUser.getId());
            usersArray.add(u);
        }

        for (MTNUser mtnUser : emailUsers) {
            JsonObject u = new JsonObject();
            u.addProperty("UserName", mtnUser.getName());
            u.addProperty("UserEmail", mtnUser.getEmail());
            usersArray.add(u);
        }
        message.add("Files", fileArray);
        message.add("UserList", usersArray);
        params.add("Message", message);

        // Relays upload progress (what 2) to the caller's handler unchanged, turns a failed upload
        // into the fixed failure text, and on 0 posts the comment. It binds to the calling
        // thread's Looper, so the caller's thread must have one.
        final Handler uploadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case -1:
                        Message message = handler.obtainMessage();
                        HashMap<String, Object> data = new HashMap<String, Object>();
                        data.put("DATA", "图片上传失败...");
                        message.what = -1;
                        message.obj = data;
                        message.sendToTarget();
                        break;
                    case 0:
                        MTNHttpUtil.doRequest(context, requestUrl, params, new HttpHandler(context, handler, uuid) {
                            @Override
                            public void doSuccess(int statusCode, Header[] headers, byte[] bytes, String uuid) {
                                String response = new String(bytes);
                                String json = new Gson().fromJson(response, JsonObject.class).get("Value").getAsString();
                                JsonObject obj = new Gson().fromJson(json, JsonObject.class);
                                int code = obj.get("Code").getAsInt();
                                Message msg = handler.obtainMessage();
                                Map<String, Object> data = new HashMap<String, Object>();
                                data.put("UUID", uuid);
                                if (ConstantNet.checkCode(code)) {
                                    // On success DATA holds the details parsed from Data when that
                                    // member is present; otherwise the message carries only UUID.
                                    if (GsonUtil.isJsonNotNull("Data", obj)) {
                                        JsonArray dataArray = obj.get("Data").getAsJsonArray();
                                        data.put("DATA", MTNVOUtil.getIssueDetail(context, ownerId, "Priority", dataArray, 1));
                                    }
                                    msg.what = 0;
                                    msg.obj = data;
                                    msg.sendToTarget();
                                } else {
                                    data.put("DATA", obj.get("Desc").getAsString());
                                    msg.what = -1;
                                    msg.obj = data;
                                    msg.sendToTarget();
                                }
                            }
                        });
                        break;
                    case 2:
                        Message message2 = handler.obtainMessage();
                        message2.obj = msg.obj;
                        message2.what = msg.what;
                        message2.sendToTarget();
                        break;
                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (medias != null && medias.size() > 0) {
                    int allNum = medias.size();
                    // 任一上传失败即视为失败
                    boolean uploadResult = true;
                    for (Media media : medias) {
                        String path = media.getDoodlePath();
                        if (TextUtils.isEmpty(path)) {
                            path = media.getUrl();
                        }
                        // Missing files are skipped, and an upload that throws or fails sets
                        // uploadResult to false.
                        File file = new File(path);
                        if (file.exists()) {
                            HttpParameters params = new HttpParameters();
                            params.add("FileId", media.getFileId());
                            params.add("FileName", file.getName());
                            params.add("FileType", FileType.PropInfoImage.toString());
                            params.add("Media", extension(file));
                            params.add("FileSource", "android");
                            params.add("UserId", HttpUtil.USERID);
                            params.add("OwnerCode", HttpUtil.getOwnerCode(context));
                            try {
                                String resp = HttpManager.uploadFile(Urls.fileUpload, params, file);
                                // A null or "-1" reply marks failure and sends no progress; a good
                                // reply sends progress with this picture's index and removes its
                                // MediaStore entry by path.
                                if (resp == null || resp.equals("-1")) {
                                    uploadResult = false;
                                } else {
                                    Message msg = uploadHandler.obtainMessage();
                                    int currentSN = medias.indexOf(media);
                                    HashMap<String, Integer> data = new HashMap<String, Integer>();
                                    data.put("all", allNum);
                                    data.put("current", currentSN);
                                    msg.what = 2;
                                    msg.obj = data;
                                    msg.sendToTarget();
                                    context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{path});
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                uploadResult = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                                uploadResult = false;
                            }
                        }

                    }
                    // The final outcome goes through uploadHandler as an empty message: 0 posts
                    // the comment, -1 reports the upload failure.
                    uploadHandler.sendEmptyMessage(uploadResult ? 0 : -1);
                } else {
                    uploadHandler.sendEmptyMessage(0);
                }

            }
        }).start();
    }

    /**
     * 为一个单据添加负责人，ID用户和邮箱用户两个集合分开传入
     *
     * @param ownerId 单据ID
     * @param type    0、1 按问题ID添加，2、3 按单据ID添加
     */
    public void addIssuePerson(Context context, String ownerId, int type, List<MTNUser> userListID, List<MTNUser> userListMail, String uid, Handler handler) {
        String finalUrl = null;
        // Types 0 and 1 address a single issue and send IssueID; 2 and 3 address an order and send
        // OrderId. Even types use the prop endpoints and odd ones the repair endpoints; any other
        // type fails at once with empty DATA.
        switch (type) {
            case 0:
                finalUrl = MTNUrls.mntHead + "PropMnt/AddPropRequestUser";
                break;
            case 1:
                finalUrl = MTNUrls.mntHead + "StoreMnt/AddMntRequestDetailUser";
                break;
            case 2:
                finalUrl = MTNUrls.mntHead + "PropMnt/AddOrderUser";
                break;
            case 3:
                finalUrl = MTNUrls.mntHead + "StoreMnt/AddOrderUser";
                break;
            default:
                Message msg = handler.obtainMessage();
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("DATA", "");
                msg.what = -1;
                msg.obj = data;
                msg.sendToTarget();
                return;
        }

        JsonObject params = new JsonObject();
        JsonArray array = new JsonArray();

        if (userListID != null && userListID.size() > 0) {
            // ID users are sent as UserId and email users as UserName plus UserEmail, both in one
            // UserList; a null or empty list is skipped.
            for (MTNUser mtnUser : userListID) {
                JsonObject u = new JsonObject();
                u.addProperty("UserId", mtnUser.getId());
                array.add(u);
            }
        }

        if (userListMail != null && userListMail.size() > 0) {
            for (MTNUser mtnUser : userListMail) {
                JsonObject u = new JsonObject();
                u.addProperty("UserName", mtnUser.getName());
                u.addProperty("UserEmail", mtnUser.getEmail());
                array.add(u);
            }
        }

        if (type == 1 || type == 0) {
            params.addProperty("IssueID", ownerId);
        } else {
            params.addProperty("OrderId", ownerId);
        }
        params.add("UserList", array);

        HttpHandler doHandler = new HttpHandler(context, handler, uid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] bytes, String uuid) {
                String response = new String(bytes);
                String json = new Gson().fromJson(response, JsonObject.class).get("Value").getAsString();
                JsonObject obj = new Gson().fromJson(json, JsonObject.class);
                int code = obj.get("Code").getAsInt();
                Message msg = handler.obtainMessage();
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("UUID", uuid);
                if (ConstantNet.checkCode(code)) {
                    JsonArray array = obj.get("Data").getAsJsonArray();
                    List<MTNUser> mtnUsers = MTNVOUtil.getMtnUsersByJsonArray(array);
                    List<MTNUser> userList = new ArrayList<MTNUser>();
                    List<MTNUser> emailUserList = new ArrayList<MTNUser>();
                    // The reply's users are split back into two lists: those without an ID, as
                    // SDKUtil.isNull judges it, go to EMAIL_USERS and the rest to USERS. No DATA
                    // key is set on success.
                    for (MTNUser mtnUser : mtnUsers) {
                        if (SDKUtil.isNull(mtnUser.getId())) {
                            emailUserList.add(mtnUser);
                        } else {
                            userList.add(mtnUser);
                        }
                    }
                    data.put("USERS", userList);
                    data.put("EMAIL_USERS", emailUserList);
                    msg.what = 0;
                    msg.obj = data;
                    msg.sendToTarget();
                } else {
                    data.put("DATA", obj.get("Desc").getAsString());
                    msg.what = -1;
                    msg.obj = data;
                    msg.sendToTarget();
                }
            }
        };
        MTNHttpUtil.doRequest(context, finalUrl, params, doHandler);
    }

    /**
     * 为一个单据删除负责人，ID用户和邮箱用户两个集合分开传入
     *
     * @param ownerId 单据ID
     * @param type    0、1 按问题ID删除，2、3 按单据ID删除
     */
    public void deleteIssuePerson(Context context, String ownerId, int type, List<MTNUser> userListID, List<MTNUser> userListMail, String uid, Handler handler) {
        String finalUrl = null;
        // Uses the same type mapping as addIssuePerson: even types hit the prop endpoints and odd
        // ones the repair endpoints, 0 and 1 by issue and 2 and 3 by order.
        switch (type) {
            case 0:
                finalUrl = MTNUrls.mntHead + "PropMnt/RemovePropRequestUser";
                break;
            case 1:
                finalUrl = MTNUrls.mntHead + "StoreMnt/DeleteMntRequestDetailUser";
                break;
            case 2:
                finalUrl = MTNUrls.mntHead + "PropMnt/DeleteOrderUser";
                break;
            case 3:
                finalUrl = MTNUrls.mntHead + "StoreMnt/DeleteOrderUser";
                break;
            default:
                Message msg = handler.obtainMessage();
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("DATA", "");
                msg.what = -1;
                msg.obj = data;
                msg.sendToTarget();
                return;
        }

        JsonObject params = new JsonObject();
        JsonArray array = new JsonArray();

        // Both lists are sent by MUID alone, so each user must carry the MUID from an earlier
        // fetch; splitting users into two lists makes no difference to the body.
        if (userListID != null && userListID.size() > 0) {
            for (MTNUser mtnUser : userListID) {
                JsonObject u = new JsonObject();
                u.addProperty("MUID", mtnUser.getMuid());
                array.add(u);
            }
        }

        if (userListMail != null && userListMail.size() > 0) {
            for (MTNUser mtnUser : userListMail) {
                JsonObject u = new JsonObject();
                u.addProperty("MUID", mtnUser.getMuid());
                array.add(u);
            }
        }

        if (type == 1 || type == 0) {
            params.addProperty("IssueID", ownerId);
        } else {
            params.addProperty("OrderId", ownerId);
        }
        params.add("UserList", array);

        HttpHandler doHandler = new HttpHandler(context, handler, uid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] bytes, String uuid) {
                String response = new String(bytes);
                String json = new Gson().fromJson(response, JsonObject.class).get("Value").getAsString();
                JsonObject obj = new Gson().fromJson(json, JsonObject.class);
                int code = obj.get("Code").getAsInt();
                Message msg = handler.obtainMessage();
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("UUID", uuid);
                if (ConstantNet.checkCode(code)) {
                    msg.what = 0;
                    msg.obj = data;
                    msg.sendToTarget();
                } else {
                    data.put("DATA", obj.get("Desc").getAsString());
                    msg.what = -1;
                    msg.obj = data;
                    msg.sendToTarget();
                }
            }
        };
        MTNHttpUtil.doRequest(context, finalUrl, params, doHandler);
    }

    /**
     * 生成维修单和报废单
     *
     * @param context
     * @param isNotifyVendor
     * @param issueList
     * @param moduleType     1 维修，其他 设备
     * @param uid
     * @param handler
     */
    public void postOrderAndIssue(Context context, boolean isNotifyVendor, List<MTNIssueDetail> issueList, int moduleType, String uid, Handler handler) {
        // moduleType 1 posts to the repair order endpoint and any other value to the prop one.
        // Every detail must have a vendor, read without a check. Repair details add IsNotSendEmail
        // set to isNotifyVendor; every other detail is cast to MTNPropIssueDetail for
        // ApprovalCount.
        String url = MTNUrls.mntHead + (moduleType == 1 ? "StoreMnt/BuildMntOrder" : "PropMnt/BuildPropOrder");

        JsonObject params = new JsonObject();
        JsonArray issueToArray = new JsonArray();
        JsonObject issueToJson;
        for (MTNIssueDetail storeIssueDetail : issueList) {
            if (storeIssueDetail instanceof MTNRepairIssueDetail) {
                issueToJson = new JsonObject();
                issueToJson.addProperty("KeyID", storeIssueDetail.getId());
                if (storeIssueDetail.getPriority() != null) {
                    issueToJson.addProperty("Priority", storeIssueDetail.getPriority().getDataCode());
                }
                issueToJson.addProperty("VendorID", storeIssueDetail.getVendor().getId());
                issueToJson.addProperty("VendorName", storeIssueDetail.getVendor().getVendorName());
                issueToJson.addProperty("IsNotSendEmail", isNotifyVendor);
                issueToArray.add(issueToJson);
            } else {
                issueToJson = new JsonObject();
                issueToJson.addProperty("KeyID", storeIssueDetail.getId());
                if (storeIssueDetail.getPriority() != null) {
                    issueToJson.addProperty("Priority", storeIssueDetail.getPriority().getDataCode());
                }
                issueToJson.addProperty("VendorID", storeIssueDetail.getVendor().getId());
                issueToJson.addProperty("VendorName", storeIssueDetail.getVendor().getVendorName());
                issueToJson.addProperty("ApprovalCount", ((MTNPropIssueDetail) storeIssueDetail).getApprovalCount());
                issueToArray.add(issueToJson);
            }
        }

        HttpHandler doHandler = new HttpHandler(context, handler, uid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] bytes, String uuid) {
                String response = new String(bytes);
                String json = new Gson().fromJson(response, JsonObject.class).get("Value").getAsString();
                JsonObject obj = new Gson().fromJson(json, JsonObject.class);
                int code = obj.get("Code").getAsInt();
                Message msg = handler.obtainMessage();
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("UUID", uuid);
                if (ConstantNet.checkCode(code)) {
                    msg.what = 0;
                    msg.obj = data;
                    msg.sendToTarget();
                } else {
                    data.put("DATA", obj.get("Desc").getAsString());
                    msg.what = -1;
                    msg.obj = data;
                    msg.sendToTarget();
                }
            }
        };

        // The body is the array of per-issue entries; on success the message carries only UUID.
        MTNHttpUtil.doRequest(context, url, issueToArray, doHandler);

    }


    /**
     * 批量预验证维修单和报废单
     *
     * @param context
     * @param isNotifyVendor
     * @param issueList
     * @param moduleType     1 维修，其他 设备
     * @param uid
     * @param handler
     */
    public void postOrderAndIssueCheck(Context context, boolean isNotifyVendor, List<MTNIssueDetail> issueList, int moduleType, String uid, Handler handler) {
        // Builds the same entries as postOrderAndIssue and sends them to the IsValidIssue endpoint
        // of the module; on success DATA is the raw response text, outer envelope included, for
        // the caller to parse.
        String url = MTNUrls.mntHead + (moduleType == 1 ? "StoreMnt/IsValidIssue" : "PropMnt/IsValidIssue");

        JsonArray issueToArray = new JsonArray();
        JsonObject issueToJson;
        for (MTNIssueDetail storeIssueDetail : issueList) {
            if (storeIssueDetail instanceof MTNRepairIssueDetail) {
                issueToJson = new JsonObject();
                issueToJson.addProperty("KeyID", storeIssueDetail.getId());
                if (storeIssueDetail.getPriority() != null) {
                    issueToJson.addProperty("Priority", storeIssueDetail.getPriority().getDataCode());
                }
                issueToJson.addProperty("VendorID", storeIssueDetail.getVendor().getId());
                issueToJson.addProperty("VendorName", storeIssueDetail.getVendor().getVendorName());
                issueToJson.addProperty("IsNotSendEmail", isNotifyVendor);
                issueToArray.add(issueToJson);
            } else {
                issueToJson = new JsonObject();
                issueToJson.addProperty("KeyID", storeIssueDetail.getId());
                if (storeIssueDetail.getPriority() != null) {
                    issueToJson.addProperty("Priority", storeIssueDetail.getPriority().getDataCode());
                }
                issueToJson.addProperty("VendorID", storeIssueDetail.getVendor().getId());
                issueToJson.addProperty("VendorName", storeIssueDetail.getVendor().getVendorName());
                issueToJson.addProperty("ApprovalCount", ((MTNPropIssueDetail) storeIssueDetail).getApprovalCount());
                issueToArray.add(issueToJson);
            }
        }

        HttpHandler doHandler = new HttpHandler(context, handler, uid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] bytes, String uuid) {
                String response = new String(bytes);
                String json = new Gson().fromJson(response, JsonObject.class).get("Value").getAsString();
                JsonObject obj = new Gson().fromJson(json, JsonObject.class);
                int code = obj.get("Code").getAsInt();
                Message msg = handler.obtainMessage();
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("UUID", uuid);
                if (ConstantNet.checkCode(code)) {
                    data.put("DATA", response);
                    msg.what = 0;
                    msg.obj = data;
                    msg.sendToTarget();
                } else {
                    data.put("DATA", obj.get("Desc").getAsString());
                    msg.what = -1;
                    msg.obj = data;
                    msg.sendToTarget();
                }
            }
        };
        MTNHttpUtil.doRequest(context, url, issueToArray, doHandler);
    }

    /**
     * 提醒问题列表
     *
     * @param mRemindIssues
     * @param uuid
     * @param handler
     */
    public void remindIssues(Context context, List<MTNIssue> mRemindIssues, String uuid, Handler handler) {
        // Sends one {KeyID} object per issue; on success the message carries only UUID.
        String url = MTNUrls.mntHead + "StoreMnt/RemindIssues";

        JsonArray issueToArray = new JsonArray();
        JsonObject issueToJson;
        for (MTNIssue storeIssueDetail : mRemindIssues) {
            issueToJson = new JsonObject();
            issueToJson.addProperty("KeyID", storeIssueDetail.getId());
            issueToArray.add(issueToJson);
        }
        HttpHandler doHandler = new HttpHandler(context, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] bytes, String uuid) {
                String response = new String(bytes);
                String json = new Gson().fromJson(response, JsonObject.class).get("Value").getAsString();
                JsonObject obj = new Gson().fromJson(json, JsonObject.class);
                int code = obj.get("Code").getAsInt();
                Message msg = handler.obtainMessage();
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("UUID", uuid);
                if (ConstantNet.checkCode(code)) {
                    msg.what = 0;
                    msg.obj = data;
                    msg.sendToTarget();
                } else {
                    data.put("DATA", obj.get("Desc").getAsString());
                    msg.what = -1;
                    msg.obj = data;
                    msg.sendToTarget();
                }
            }
        };
        MTNHttpUtil.doRequest(context, url, issueToArray, doHandler);

    }

    /**
     * 获取提醒列表
     */
    public void getRemindIssueList(Context context, String uuid, final Handler handler) {
        // Posts an empty JSON array as the body; the reply is parsed like getIssueList's, without
        // the Warning flag.
        String requestUrl = MTNUrls.mntHead + "StoreMnt/QueryRemindList";
        JsonObject params = new JsonObject();
        JsonArray arry = new JsonArray();
        HttpHandler doHandler = new HttpHandler(context, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] bytes, String uuid) {
                // Only JsonSyntaxException is caught and logged, in which case the handler
                // receives no message; StoreID and StoreName must be present on every element.
                Message msg = handler.obtainMessage();
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("UUID", uuid);
                try {
                    String response = new String(bytes);
                    String json = new Gson().fromJson(response, JsonObject.class).get("Value").getAsString();
                    JsonObject obj = new Gson().fromJson(json, JsonObject.class);
                    int code = obj.get("Code").getAsInt();
                    String desc = obj.get("Desc").getAsString();
                    if (ConstantNet.checkCode(code)) {
                        List<MTNIssue> issueList = new ArrayList<MTNIssue>();
                        JsonArray issueArray = obj.get("Data").getAsJsonArray();
                        if (issueArray != null && issueArray.size() > 0) {
                            int size = issueArray.size();
                            for (int i = 0; i < size; i++) {
                                JsonObject issueObj = issueArray.get(i).getAsJsonObject();
                                MTNIssue issue = MTNVOUtil.getMtnIssue(issueObj);
                                MTNVendor vendor = new MTNVendor();
                                if (issueObj.has("VendorID")) {
                                    if (issueObj.get("VendorID") != null && !(issueObj.get("VendorID") instanceof JsonNull)) {
                                        vendor.setId(issueObj.get("VendorID").getAsString());
                                        issue.setVendor(vendor);
                                    }

                                }

                                if (issueObj.has("VendorName")) {
                                    if (issueObj.get("VendorName") != null && !(issueObj.get("VendorName") instanceof JsonNull)) {
                                        vendor.setVendorName(issueObj.get("VendorName").getAsString());
                                    }
                                }
                                MTNCategory category = new MTNCategory();
                                if (GsonUtil.isJsonNotNull("CategoryID", issueObj)) {
                                    category.setId(issueObj.get("CategoryID").getAsString());
                                }
                                if (GsonUtil.isJsonNotNull("Category", issueObj)) {
                                    category.setFullName(issueObj.get("Category").getAsString());
                                }
                                issue.setCategory(category);
                                StoreVO store = new StoreVO();
                                store.setStoreID(issueObj.get("StoreID").getAsString());
                                store.setStoreName(issueObj.get("StoreName").getAsString());
                                issue.setStore(store);

                                issueList.add(issue);
                            }
                        }

                        data.put("DATA", issueList);
                        msg.what = 0;
                        msg.obj = data;
                        msg.sendToTarget();

                    } else {
                        data.put("DATA", desc);
                        msg.what = -1;
                        msg.obj = data;
                        msg.sendToTarget();
                    }

                } catch (JsonSyntaxException e) {
                    _log.error(SDKUtil.getStackTrace(e));
                }
            }
        };
        MTNHttpUtil.doRequest(context, requestUrl, arry, doHandler);

    }

    /**
     * 清空报修问题数量(icon问题提醒的数量)
     */

    public void clearMessageTitle(Context context, String uuid, final Handler handler) {
        // Posts an empty JSON array; success sends only UUID and failure the server's Desc. A
        // malformed reply is logged and no message is posted.
        String requestUrl = MTNUrls.mntHead + "StoreMnt/ClearMessageTile";
        JsonObject params = new JsonObject();
        JsonArray arry = new JsonArray();
        HttpHandler doHandler = new HttpHandler(context, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] bytes, String uuid) {
                Message msg = handler.obtainMessage();
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("UUID", uuid);
                try {
                    String response = new String(bytes);
                    String json = new Gson().fromJson(response, JsonObject.class).get("Value").getAsString();
                    JsonObject obj = new Gson().fromJson(json, JsonObject.class);
                    int code = obj.get("Code").getAsInt();
                    String desc = obj.get("Desc").getAsString();
                    if (ConstantNet.checkCode(code)) {
                        msg.what = 0;
                        msg.obj = data;
                        msg.sendToTarget();
                    } else {
                        data.put("DATA", desc);
                        msg.what = -1;
                        msg.obj = data;
                        msg.sendToTarget();
                    }

                } catch (JsonSyntaxException e) {
                    _log.error(SDKUtil.getStackTrace(e));
                }
            }
        };
        MTNHttpUtil.doRequest(context, requestUrl, arry, doHandler);
    }

    public List<MTNCategory> searchMTNCategory(Context context, String keyword, int categoryType) {
        return null;
    }
}
