/*
 * Keeps a shared bookmark list of prop maintenance applications in the PropBookMarksInfo singleton
 * and works on it. getPropBookMarksData looks up an entry for a store and prop, addNewApply
 * appends a new entry filled with defaults fetched from MaintenanceService and SharedPreferences,
 * and submitApplyProp saves every entry. Each method reads the list from the singleton on entry.
 * addNewApply and the success path of submitApplyProp write it back, while a failed submit trims
 * the list in place.
 */
package com.zenvovio.retailplus.mnt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNContactInfo;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssuePriority;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNProp;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropReason;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNUser;
import com.zenvovio.maintainsdk.util.MTNVOUtil;
import com.zenvovio.retailplus.mnt.activity.ApplyListActivity;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.business.user.service.UserService;
import com.zenvovio.rpsdk.business.user.vo.UserInfo;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.syrevel.rpsdk.R;

import java.util.ArrayList;
import java.util.List;

public class PropBookMarksUtil {
    /**
     * Returns the first bookmarked entry whose store domain number and prop id both equal the
     * arguments' values. It returns null when the list is null or empty, when store is null, or
     * when nothing matches. The comparisons call methods on each stored entry's store and prop, so
     * those must be non-null.
     */
    public static MTNPropIssueDetail getPropBookMarksData(StoreVO store,MTNProp mtnProp){
        List<MTNPropIssueDetail> propList=PropBookMarksInfo.getInstance().getPropList();
        if(propList!=null&&propList.size()>0){
            if(store!=null){
                for (MTNPropIssueDetail propIssueDetail:propList) {
                    if(propIssueDetail.getStore().getDomainNo().equals(store.getDomainNo())
                            &&mtnProp.getId().equals(propIssueDetail.getMtnProp().getId())){
                        return propIssueDetail;
                    }
                }
            }
        }
        return null;
    }
    /**
     * Builds one new application for the prop at the given store and appends it to the bookmark
     * list. No check is made for an existing entry, so calling it twice for the same store and
     * prop adds two entries, and getPropBookMarksData then returns the first of them.
     */
    public static void addNewApply(Context context, StoreVO store, MTNProp mtnProp){
        List<MTNPropIssueDetail> propList=PropBookMarksInfo.getInstance().getPropList();
        // A null list is replaced by a fresh one, which is only stored in the singleton by
        // setPropList at the end.
        if(propList==null){
            propList=new ArrayList<>();
        }
        MTNPropIssueDetail propIssueDetail=new MTNPropIssueDetail();
        propIssueDetail.setStore(store);
        propIssueDetail.setCategory(mtnProp.getCategory());
        propIssueDetail.setMtnProp(mtnProp);
        propIssueDetail.setApplyCount(1);
        propIssueDetail.setContent("");
        propIssueDetail.setMedias(null);
        //默认选 code 为 "0" 的申请原因
        List<MTNPropReason> propReasons=new MaintenanceService().getPropReason(context,store.getOwnerID(),"PropertyApplyReason",null);
        // Stays null when the lookup returns null or when no reason carries code "0".
        MTNPropReason propReason =null;
        if(propReasons!=null){
            for(MTNPropReason reason:propReasons){
                if (reason.getCode().equals("0")) {
                    propReason=reason;
                    break;
                }
            }
        }
        propIssueDetail.setPropReason(propReason);
        propIssueDetail.setBluePrints(null);

        List<MTNUser> mtnUserList=new ArrayList<>();
        // Related users and email users are saved under keys that append HttpUtil.USERID and
        // HttpUtil.OWNERID to a fixed prefix, so each user and owner pair has its own saved lists.
        SharedPreferences loginSp = context.getSharedPreferences("Maintain", Context.MODE_PRIVATE);
        String user = loginSp.getString("Maintain_Related_User_Prop"+ HttpUtil.USERID+HttpUtil.OWNERID,null);
        String emailUserJson = loginSp.getString("Maintain_Email_User_Prop"+ HttpUtil.USERID+HttpUtil.OWNERID,null);
        List<MTNUser> list = null;
        // Saved related users are copied with duplicate ids dropped, keeping the first. For
        // example, ids [7, 9, 7] give [7, 9]. Only when nothing is saved does the current user
        // become the sole related user.
        if(user != null){
            list = JSONArray.parseArray(user, MTNUser.class);

            if (list != null&&list.size()>0) {
                for(MTNUser mtnUser :list ){
                    boolean isAdded = false;
                    for(MTNUser user1 :mtnUserList){
                        if(mtnUser.getId().equals(user1.getId())){
                            isAdded = true;
                            break;
                        }
                    }
                    if(!isAdded){
                        mtnUserList.add(mtnUser);
                    }
                }
            }
        }else {
            UserInfo userInfo = new UserService().getcCurrentUser(context);
            MTNUser mtnNo = MTNVOUtil.getNTNUser(new UserService().findUserById(context, userInfo.getUserID(), null));
            if(mtnNo != null){
                mtnUserList.add(mtnNo);
            }
        }
        // Email users are deduplicated the same way but by email address. With no saved list this
        // stays empty rather than falling back to the current user.
        List<MTNUser> mtnEmailUserList=new ArrayList<>();
        List<MTNUser> EmailUserList = null;
        if(emailUserJson != null){
            EmailUserList = JSONArray.parseArray(emailUserJson, MTNUser.class);

            if (EmailUserList != null&&EmailUserList.size()>0) {
                for(MTNUser mtnEmailUser :EmailUserList ){
                    boolean isAdded = false;
                    for(MTNUser user1 :mtnEmailUserList){
                        if(mtnEmailUser.getEmail().equals(user1.getEmail())){
                            isAdded = true;
                            break;
                        }
                    }
                    if(!isAdded){
                        mtnEmailUserList.add(mtnEmailUser);
                    }
                }
            }
        }
        propIssueDetail.setUsers(mtnUserList);
        propIssueDetail.setEmailUsers(mtnEmailUserList);

        MTNContactInfo mtnContact = new MTNContactInfo();
        //有备注用备注的
        String contactName = "";
        String contactPhone = "";
        String storePostCode = "";
        String storeAddress = "";
        String desc = "";
        // Each store field becomes an empty string when SDKUtil.isNull reports it or when it holds
        // the text "null" in any letter case, so the contact never carries that text.
        if (!SDKUtil.isNull(store.getContactName()) && !store.getContactName().equalsIgnoreCase("null")) {
            contactName = store.getContactName();
        }
        if (!SDKUtil.isNull(store.getContactPhone()) && !store.getContactPhone().equalsIgnoreCase("null")) {
            contactPhone = store.getContactPhone();
        }
        if (!SDKUtil.isNull(store.getStorePostCode()) && !store.getStorePostCode().equalsIgnoreCase("null")) {
            storePostCode = store.getStorePostCode();
        }
        if (!SDKUtil.isNull(store.getStoreAddress()) && !store.getStoreAddress().equalsIgnoreCase("null")) {
            storeAddress = store.getStoreAddress();
        }
        if (!SDKUtil.isNull(store.getDescription()) && !store.getDescription().equalsIgnoreCase("null")) {
            desc = store.getDescription();
        }
        mtnContact.setContactName(contactName);
        mtnContact.setContactPhone(contactPhone);
        mtnContact.setStorePostCode(storePostCode);
        mtnContact.setStoreAddress(storeAddress);
        mtnContact.setDesc(desc);
        propIssueDetail.setContactInfo(mtnContact);
        propIssueDetail.setVendor(mtnProp.getVendor());
        MTNIssuePriority priority=null;
        // The first priority returned is the default; a null or empty result leaves priority null.
        List<MTNIssuePriority> priorityList= new MaintenanceService().getIssuePriority(context,store.getOwnerID(),"Priority",null);
        if(priorityList!=null&&priorityList.size()>0){
            priority=priorityList.get(0);
        }
        propIssueDetail.setPriority(priority);
        propList.add(propIssueDetail);
        // Writing the list back is what stores a list that was created above because none existed.
        PropBookMarksInfo.getInstance().setPropList(propList);
    }
    /**
     * Saves each bookmarked issue in list order and stops at the first failure. On failure the
     * entries saved before the failed one are removed and the rest are kept. An empty or null list
     * does nothing and shows no toast.
     */
    public static void submitApplyProp(final Activity activity){
        List<MTNPropIssueDetail> propList=PropBookMarksInfo.getInstance().getPropList();
        if(propList!=null&&propList.size()>0){
            // Overwritten by the first save, since the list is non-empty here. After the loop it
            // holds the result of the last save attempted.
            boolean isSuccess=false;
            int savedCount=0;
            for(MTNPropIssueDetail propIssueDetail:propList){
                isSuccess=new MaintenanceService().saveIssue(activity,propIssueDetail,0,null);
                if(!isSuccess){
                    break;
                }
                savedCount++;
            }
            if(isSuccess){
                // After every save succeeds the whole bookmark list is dropped and
                // ApplyListActivity is started. FLAG_ACTIVITY_CLEAR_TOP closes any activities
                // above an existing instance of it in the task.
                PropBookMarksInfo.getInstance().setPropList(null);
                Intent intent=new Intent(activity, ApplyListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                Toast.makeText(activity,activity.getString(R.string.save_success), Toast.LENGTH_SHORT).show();
            }else {
                // Removes the saved prefix from this list object in place. For three entries where
                // the second fails, savedCount is 1, so only the first is removed, and the failed
                // and unsent entries stay in the list.
                propList.subList(0,savedCount).clear();
                Toast.makeText(activity,activity.getString(R.string.save_failed),Toast.LENGTH_SHORT).show();
            }
        }
    }
}
