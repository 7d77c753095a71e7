/*
 * Static helpers that keep app state in Android SharedPreferences files: login details, a JSON
 * snapshot of the Control session for offline login, Java-serialized objects, muted group ids,
 * checklist inspection and exam timers, and search text. Checklist, exam and search methods open
 * files through CCPApplication.getInstance(). Checklist and exam keys include HttpUtil.USERID and
 * HttpUtil.OWNERID, so each user and owner gets separate entries. The no-argument inspection
 * timers need saveProjectStoreId to have run first, since getProjectStoreId supplies the store
 * part of their keys. The muted-group methods share the static list disturbGroupIds and the cached
 * spf. Every write uses apply(), so the disk write happens in the background.
 */
package com.syrevel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.cache.OffLineLogin;
import com.syrevel.retailplus.ronglian.CCPApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

import static android.content.Context.MODE_PRIVATE;

public class SharedPreferencesUtil {
    public static final String DATE_FORMAT_SETTING = "DATE_FORMAT_SETTING";  //设置日期格式时保存时的文件名
    public static final String DATE_FORMAT_SETTING_KEY = "DATE_FORMAT";     //设置日期格式时保存时文件中存的key

    /**
     * 记住账号密码功能
     */
    public static String sLanguage = "language";
    public static String sUserinfo = "userinfo";
    public static String sLoginProtection = "savePassword";
    private static final String SHARE_PREFERENCE_NAME = "gotye_config";
    /**
     * File holding the inspection timers and the current project store id; the keys inside are per
     * user, owner and store.
     */
    private static final String CHECK_LIST_TIME = "checkListProjectStoreTime";
    /**
     * File holding exam start and used times, keyed per user, owner and template id.
     */
    private static final String CHECK_EXAM_TIME = "checkExamTime";
    /**
     * File holding one search string per SearchHistory key.
     */
    private static final String SEARCH_HISTORY = "searchHistory";
    /**
     * File holding the checklist template list style per user and owner.
     */
    private static final String CHECKLIST_MODULE = "checklist_module";
    /**
     * This is filled lazily by setGroupDontdisturb or isGroupDontdisturb and holds the gotye_config file, which is where
     * the group do-not-disturb list is kept.
     */
    private static SharedPreferences spf;//缓存，减少执行getSharedPreferences方法次数
    public static String mLoginProtection = "loginProtection";
    /**
     * changeOfflineLoginData uses this value as the SharedPreferences file name, not as a key.
     */
    public static String mLoginUserName = "loginName";
    public static String sReporter = "Reporter";
    public static String sCalendarEvent = "CalendarEvent";
    public static final String CHECK_LIST_STORE = "check_list_store";   //此账号进入中已经选择的门店
    public final static String CHECK_LIST_STORE_ID = "checkListStoreId"; //当前所选择的门店id



    /**
     * Stores the username as both key and value in the account file, so getAccount can tell
     * whether a name was saved before; saving the same name again only rewrites the same entry.
     */
    public static void saveAccount(Context context, String username) {
        SharedPreferences pref = context.getSharedPreferences("account", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(username, username);
        editor.apply();
    }

    /**
     * Returns the username itself when saveAccount stored it, otherwise an empty string.
     */
    public static String getAccount(Context context, String username) {
        SharedPreferences spf = context.getSharedPreferences("account", MODE_PRIVATE);
        return spf.getString(username, "");
    }

    /**
     * Both values go through one editor, so they are applied together under the fixed keys
     * username and password in the file named by spName; a later call for the same file replaces
     * the earlier pair.
     */
    public static void saveUserinfo(Context context, String spName, String username, String password) {
        SharedPreferences pref = context.getSharedPreferences(spName, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("username", username);
        editor.putString("password", password);
        editor.apply();
    }

    /**
     * Reads the password that saveUserinfo wrote to the same spName file, or an empty string if
     * there is none.
     */
    public static String getUserPassword(Context context, String spName) {
        SharedPreferences spf = context.getSharedPreferences(spName, MODE_PRIVATE);
        return spf.getString("password", "");
    }


    /**
     * 单独保存是否自动登录
     *
     * @param isAuto
     */
    public static void setsLoginProtection(Context context, String spName, boolean isAuto) {
        SharedPreferences pre = context
                .getSharedPreferences(spName, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("autologin", isAuto);
        editor.apply();
    }

    /**
     * Defaults to false, so auto login stays off until setsLoginProtection stores true in the same
     * file.
     */
    public static boolean getLoginProtection(Context context, String spName) {
        SharedPreferences pre = context.getSharedPreferences(spName, context.MODE_PRIVATE);
        return pre.getBoolean("autologin", false);
    }

    public static void setLoginVersion(Context context, String spName, int version) {
        SharedPreferences pre = context.getSharedPreferences(spName, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putInt("versionCode", version);
        editor.apply();
    }

    /**
     * Returns 0 when no version has been stored in the spName file.
     */
    public static int getLoginVersion(Context context, String spName) {
        SharedPreferences pre = context.getSharedPreferences(spName, context.MODE_PRIVATE);
        return pre.getInt("versionCode", 0);
    }

    /**
     * With isLogin true, this copies the session currently held by the Control singleton into an
     * OffLineLogin and stores it as JSON under offlinelogin; with false, it removes that entry.
     * The snapshot shows Control as it is at call time, so login must have filled Control before
     * this runs.
     */
    public static void changeOfflineLoginData(Context context, boolean isLogin) {
        SharedPreferences pref = context.getSharedPreferences(mLoginUserName, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        if (isLogin) {
            OffLineLogin loginData = new OffLineLogin();
            loginData.setUserDetailInfo(Control.getControl().getmUserDeatilInfo());
            loginData.setOwnerInfo(Control.getControl().getOwnerInfo());
            loginData.setToken(Control.getControl().getToken());
            loginData.setJwtToken(Control.getControl().getJwtToken());
            loginData.setRights(Control.getControl().getRights());
            loginData.setModuleRights(Control.getControl().getModuleRights());
            loginData.setVoip(Control.getControl().isIsVoip());
            loginData.setLogoUrl(Control.getControl().getmStrLogoUrl());
            loginData.setLogoThoumbUrl(Control.getControl().getmStrLogoThumbUrl());
            loginData.setModels(Control.getControl().getModels());
            loginData.setSignInKm(Control.getControl().getSignInKm());
            loginData.setCanExportAddressBook(Control.getControl().isCanExportAddressBook());
            loginData.setIsExpandCourse(Control.getControl().isExpandCourse());
            loginData.setWidth(Control.getControl().getmIntWidth());
            loginData.setHeight(Control.getControl().getmIntHeight());
            loginData.setUrl(Control.getControl().getUrl());
            loginData.setMntRights(Control.getControl().getMntRights());
            loginData.setMaxDate(Control.getControl().getMaxDate());
            loginData.setAuthorities(Control.getControl().getAuthorities());
            Gson gs = new Gson();
            editor.putString("offlinelogin", gs.toJson(loginData));
        } else {
            editor.remove("offlinelogin");
        }
        editor.apply();
    }

    /**
     * Serializes obj with Java object serialization, Base64-encodes the bytes and stores the text
     * under objName in the spName file. If obj or anything it references is not Serializable,
     * writeObject throws, the exception is printed and nothing is stored.
     */
    public static void saveObject(Context context, Object obj, String spName, String objName) {
        SharedPreferences mPreferences = context.getSharedPreferences(spName, MODE_PRIVATE);
        SharedPreferences.Editor mEdit = mPreferences.edit();
        ObjectOutputStream out = null;
        ByteArrayOutputStream baos = null;
        baos = new ByteArrayOutputStream();
        try {
            out = new ObjectOutputStream(baos);
            out.writeObject(obj);
            String picLocationAll = new String(
                    Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            mEdit.putString(objName, picLocationAll);
            mEdit.apply();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reverses saveObject: it Base64-decodes the stored text and deserializes it. For a missing
     * key the empty default decodes to an empty stream, so the ObjectInputStream constructor fails
     * with an EOFException and null is returned. Corrupt data or a class that can no longer be
     * found also give null. Callers cast the result themselves.
     */
    public static Object getObject(Context context, String spName, String objName) {
        SharedPreferences mPreferences = context.getSharedPreferences(spName, MODE_PRIVATE);
        String picLocation = mPreferences.getString(objName, "");
        Object obj = null;
        ObjectInputStream oi = null;
        ByteArrayInputStream bais = null;
        byte[] base64 = Base64.decode(picLocation.getBytes(), Base64.DEFAULT);
        bais = new ByteArrayInputStream(base64);
        try {
            oi = new ObjectInputStream(bais);
            obj = oi.readObject();
            oi.close();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                bais.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * This is the in-memory copy of the comma-separated groupDontdisturb entry. It starts
     * null, so isGroupDontdisturb loads it from the file on first use.
     */
    public static ArrayList<Long> disturbGroupIds = null;
    /**
     * Adds id to the muted groups both in memory and in the stored comma-separated string.
     * Example: with 101,205 stored, muting 307 stores 101,205,307; muting 205 again changes
     * nothing because the list already contains it.
     */
    public static void setGroupDontdisturb(long id) {

        if(disturbGroupIds == null){
            // Called only to load the stored ids into disturbGroupIds, and its return value is
            // ignored. If nothing is stored the list stays null, so an empty one is made on the
            // next line.
            isGroupDontdisturb(id);
            if(disturbGroupIds == null)
                disturbGroupIds = new ArrayList<Long>();
        }
        if(spf==null)
            spf = CCPApplication.getInstance().getSharedPreferences(SHARE_PREFERENCE_NAME, MODE_PRIVATE);

        if(!disturbGroupIds.contains(id)){
            disturbGroupIds.add(id);
            // Appends to the stored string rather than rebuilding it from the list, which keeps
            // both consistent only while they hold the same ids.
            String idsStr = spf.getString("groupDontdisturb",null);//本地保存处于“勿扰”状态的群组id，用","分隔开
            if(idsStr == null){
                spf.edit().putString("groupDontdisturb",String.valueOf(id)).apply();
            }else {
                idsStr += ","+String.valueOf(id);
                spf.edit().putString("groupDontdisturb",idsStr).apply();
            }
        }

    }

    /**
     * Loads the stored ids into disturbGroupIds on the first call that finds a stored string, and
     * after that answers from memory. When nothing is stored it returns false and leaves the list
     * null, so the file is read again on the next call.
     */
    public static boolean isGroupDontdisturb(long id) {

        if(disturbGroupIds == null){
            if(spf==null)
                spf = CCPApplication.getInstance().getSharedPreferences(SHARE_PREFERENCE_NAME, MODE_PRIVATE);

            String idsStr = spf.getString("groupDontdisturb",null);//本地保存处于“勿扰”状态的群组id，用","分隔开
            if(idsStr == null){
              return false;
            }else {
                disturbGroupIds =  new ArrayList<Long>();
                // Each piece must parse as a long; if one does not, Long.parseLong throws
                // NumberFormatException out of this method.
                String[] idsArray = idsStr.split(",");
                for(String gid:idsArray){
                    disturbGroupIds.add(Long.parseLong(gid));
                }
                return disturbGroupIds.contains(id);
            }

        }else {
            return disturbGroupIds.contains(id);
        }
    }
    /**
     * The list is loaded first, and what is left is written back to the stored groupDontdisturb
     * string, so the group stays unmuted after a restart. The long argument is boxed to Long, so
     * remove(Object) runs rather than removal by index.
     */
    public static void removeGroupDontdisturb(long groupId){
        // This check loads the list on first use; an id that is not muted returns without touching
        // storage.
        if(!isGroupDontdisturb(groupId))
            return;
        disturbGroupIds.remove(groupId);
        // Example: with 101,205,307 stored, removing 205 writes 101,307. Removing the last id
        // deletes the entry, so the next load finds nothing stored.
        if(disturbGroupIds.isEmpty())
            spf.edit().remove("groupDontdisturb").apply();
        else
            spf.edit().putString("groupDontdisturb", android.text.TextUtils.join(",", disturbGroupIds)).apply();
    }
    /**
     *  保存Checklist模板列表样式
     *  默认列表样式为0
     * */
    public static void saveChecklistTemplateStyle(int templateStyle) {
        Context context = CCPApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences(CHECKLIST_MODULE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // One key per user and owner in the checklist_module file, so each account keeps its own
        // style.
        editor.putInt(HttpUtil.USERID + HttpUtil.OWNERID + "_ChecklistTemplateStyle", templateStyle);
        editor.apply();
    }

    public static int getChecklistTemplateStyle() {
        Context context = CCPApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences(CHECKLIST_MODULE, MODE_PRIVATE);
        // Falls back to style 0 when this user and owner never saved one.
        int templateStyle = sp.getInt(HttpUtil.USERID + HttpUtil.OWNERID + "_ChecklistTemplateStyle", 0);
        return templateStyle;
    }

    /**
     * 保存Checklist开始巡店时间
     * 根据项目中门店进行保存
     * @param startTime
     */
    public static void saveProjectStoreStartTime(String startTime) {
        // The key uses the current store id from getProjectStoreId; when none is saved, the call
        // returns without storing anything.
        String projectStoreId = getProjectStoreId(); //当前的项目中门店
        if(projectStoreId == null) return;
        SharedPreferences sp = CCPApplication.getInstance().getSharedPreferences(CHECK_LIST_TIME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The key joins HttpUtil.USERID, HttpUtil.OWNERID, the store id and START_TIME, so each
        // store keeps its own start time.
        String key = HttpUtil.USERID + HttpUtil.OWNERID + projectStoreId + "START_TIME";
        editor.putString(key, startTime);
        editor.apply();
    }

    /**
     * 保存Checklist开始巡店时间
     * 根据项目中门店进行保存
     * @param startTime,projectStoreId
     */
    public static void saveProjectStoreStartTime(String startTime, String projectStoreId) {
        // Unlike the one-argument overload, this writes for the given store id whether or not it
        // is the current store.
        SharedPreferences sp = CCPApplication.getInstance().getSharedPreferences(CHECK_LIST_TIME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String key = HttpUtil.USERID + HttpUtil.OWNERID + projectStoreId + "START_TIME";
        editor.putString(key, startTime);
        editor.apply();
    }
    /**
     * 保存Checklist已使用时间
     * @param useTime
     */
    public static void saveProjectStoreUseTime(long useTime) {
        // Overwrites the used time stored for the current store rather than adding to it; returns
        // early when no store is current.
        String projectStoreId = getProjectStoreId();
        if(projectStoreId == null) return;
        SharedPreferences sp = CCPApplication.getInstance().getSharedPreferences(CHECK_LIST_TIME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String key = HttpUtil.USERID + HttpUtil.OWNERID + projectStoreId + "USE_TIME";
        editor.putLong(key, useTime);
        editor.apply();
    }

    /**
     * Works like saveProjectStoreUseTime but writes under an ON_SPOT_TIME key, so this value is
     * kept apart from the USE_TIME value.
     */
    public static void saveOnSpotUseTime(long useTime) {
        String projectStoreId = getProjectStoreId();
        if(projectStoreId == null) return;
        SharedPreferences sp = CCPApplication.getInstance().getSharedPreferences(CHECK_LIST_TIME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String key = HttpUtil.USERID + HttpUtil.OWNERID + projectStoreId + "ON_SPOT_TIME";
        editor.putLong(key, useTime);
        editor.apply();
    }

    /**
     * 保存指定项目中门店的Checklist已使用时间
     * @param useTime
     */
    public static void saveProjectStoreUseTime(long useTime,String projectStoreId) {
        // Writes the used time for the given store, as the matching saveProjectStoreStartTime
        // overload does.
        SharedPreferences sp = CCPApplication.getInstance().getSharedPreferences(CHECK_LIST_TIME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String key = HttpUtil.USERID + HttpUtil.OWNERID + projectStoreId + "USE_TIME";
        editor.putLong(key, useTime);
        editor.apply();
    }

    /**
     * 获取Checklist开始巡店时间
     */
    public static String getProjectStoreStartTime() {
        // Returns null both when no store is current and when the current store has no saved start
        // time.
        String projectStoreId = getProjectStoreId();
        if(projectStoreId == null) return null;
        SharedPreferences sp = CCPApplication.getInstance().getSharedPreferences(CHECK_LIST_TIME, MODE_PRIVATE);
        String key = HttpUtil.USERID + HttpUtil.OWNERID + projectStoreId + "START_TIME";
        return sp.getString(key, null);
    }

    /**
     * 获取Checklist已使用时间(ms)
     */
    public static long getProjectStoreUseTime() {
        // Returns 0 when no store is current or no time was saved.
        String projectStoreId = getProjectStoreId();
        if(projectStoreId == null) return 0;

        SharedPreferences sp = CCPApplication.getInstance().getSharedPreferences(CHECK_LIST_TIME, MODE_PRIVATE);
        String key = HttpUtil.USERID + HttpUtil.OWNERID + projectStoreId + "USE_TIME";
        return sp.getLong(key, 0);
    }

    public static long getOnSpotUseTime() {
        // Returns 0 in the same cases as getProjectStoreUseTime, reading the ON_SPOT_TIME key
        // instead.
        String projectStoreId = getProjectStoreId();
        if(projectStoreId == null) return 0;

        SharedPreferences sp = CCPApplication.getInstance().getSharedPreferences(CHECK_LIST_TIME, MODE_PRIVATE);
        String key = HttpUtil.USERID + HttpUtil.OWNERID + projectStoreId + "ON_SPOT_TIME";
        return sp.getLong(key, 0);
    }

    /**
     * 保存当前项目中门店ID
     * @param projectStoreId
     */
    public static void saveProjectStoreId(String projectStoreId) {
        // Sets the store that the no-argument timer methods read and write. The key has no store
        // part, so each user and owner has one current store.
        SharedPreferences sp = CCPApplication.getInstance().getSharedPreferences(CHECK_LIST_TIME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String key = HttpUtil.USERID + HttpUtil.OWNERID + "projectStoreId";
        editor.putString(key, projectStoreId);
        editor.apply();
    }

    /**
     * 获取当前项目中门店ID
     */
    public static String getProjectStoreId() {
        // Returns null when no store was set, or after clearProjectStoreTime removed it.
        SharedPreferences sp = CCPApplication.getInstance().getSharedPreferences(CHECK_LIST_TIME, MODE_PRIVATE);
        String key = HttpUtil.USERID + HttpUtil.OWNERID + "projectStoreId";
        String projectStoreId = sp.getString(key, null);
        return projectStoreId;
    }

    /**
     * A null id means the current store. All three timer entries for that store are removed, and
     * so is the current-store id, even when another store's id was passed. After that, the
     * no-argument timer methods do nothing until saveProjectStoreId runs again.
     */
    public static void clearProjectStoreTime(String projectStoreId) {
        if(projectStoreId == null) {
            projectStoreId = getProjectStoreId();
            if(projectStoreId == null) return;
        }
        SharedPreferences sp = CCPApplication.getInstance().getSharedPreferences(CHECK_LIST_TIME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(HttpUtil.USERID + HttpUtil.OWNERID + projectStoreId + "START_TIME");
        editor.remove(HttpUtil.USERID + HttpUtil.OWNERID + projectStoreId + "USE_TIME");
        editor.remove(HttpUtil.USERID + HttpUtil.OWNERID + projectStoreId + "ON_SPOT_TIME");
        editor.remove(HttpUtil.USERID + HttpUtil.OWNERID + "projectStoreId");
        editor.apply();
    }

    /**
     * 保存checklist考试开始时间
     * @param startTime
     */
    public static void saveExamStartTime(String startTime, String templateId) {
        SharedPreferences sp = CCPApplication.getInstance().getSharedPreferences(CHECK_EXAM_TIME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String key = HttpUtil.USERID + HttpUtil.OWNERID + templateId + "START_TIME";
        editor.putString(key, startTime);
        // Starting an exam also removes its used time, so getExamUseTime reads 0 for the new
        // attempt.
        editor.remove(HttpUtil.USERID + HttpUtil.OWNERID + templateId + "USE_TIME");
        editor.apply();
    }

    /**
     * 更改考试已使用时间
     * @param useTime
     */
    public static void saveExamUseTime(long useTime, String templateId) {
        // Overwrites the used time for this template; the new value is not added to the earlier
        // one.
        SharedPreferences sp = CCPApplication.getInstance().getSharedPreferences(CHECK_EXAM_TIME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String key = HttpUtil.USERID + HttpUtil.OWNERID + templateId + "USE_TIME";
        editor.putLong(key, useTime);
        editor.apply();
    }


    /**
     * 获取考试开始时间
     */
    public static String getExamStartTime(String templateId) {
        // Returns null when no exam start has been saved for this template.
        SharedPreferences sp = CCPApplication.getInstance().getSharedPreferences(CHECK_EXAM_TIME, MODE_PRIVATE);
        String key = HttpUtil.USERID + HttpUtil.OWNERID + templateId + "START_TIME";
        return sp.getString(key, null);
    }

    /**
     * 获取考试已使用时间(ms)
     */
    public static long getExamUseTime(String templateId) {
        // Returns 0 when nothing is saved, including just after saveExamStartTime.
        SharedPreferences sp = CCPApplication.getInstance().getSharedPreferences(CHECK_EXAM_TIME, MODE_PRIVATE);
        String key = HttpUtil.USERID + HttpUtil.OWNERID + templateId + "USE_TIME";
        return sp.getLong(key, 0);
    }

    public static void clearExamTime(String templateId) {
        // Removes both exam entries in one apply, so the start and used times are cleared
        // together.
        SharedPreferences sp = CCPApplication.getInstance().getSharedPreferences(CHECK_EXAM_TIME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(HttpUtil.USERID + HttpUtil.OWNERID + templateId + "START_TIME");
        editor.remove(HttpUtil.USERID + HttpUtil.OWNERID + templateId + "USE_TIME");
        editor.apply();
    }

    /**
     * 保存搜索记录
     * @param sh 模块
     * @param result 搜索框文本
     */
    public static void saveSearchHistory(SearchHistory sh, String result) {
        SharedPreferences sp = CCPApplication.getInstance().getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Only the latest text is kept for each SearchHistory key; each save replaces the previous
        // one.
        editor.putString(sh.getKey(), result);
        editor.apply();
    }

    /**
     * 获取搜索记录
     * @param sh 模块
     * */
    public static String getSearchHistory(SearchHistory sh) {
        SharedPreferences sp = CCPApplication.getInstance().getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);
        // Returns null when nothing was saved, or after clearSearchHistory.
        String result = sp.getString(sh.getKey(),null);
        return result;
    }

    /**
     * 清除搜索记录
     */
    public static void clearSearchHistory(SearchHistory sh) {
        SharedPreferences sp = CCPApplication.getInstance().getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(sh.getKey());
        editor.apply();
    }
}
