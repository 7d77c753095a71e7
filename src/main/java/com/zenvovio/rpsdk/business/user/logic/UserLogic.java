/*
 * Wraps the account service's HTTP API and the SDK's local user state on the device. Each network
 * method builds a JsonObject, passes it to HttpUtil.doRequest with an HttpHandler subclass, and in
 * doSuccess decodes a two-level reply: the body's "Value" field is itself a JSON string whose
 * object carries Code, Desc and Data. The caller gets an android.os.Message whose what is 0 for
 * success or -1 for failure, and whose obj is a map that usually holds the caller's "UUID" and a
 * "DATA" entry. login stores the user id, token and owner in static HttpUtil fields, and syncData
 * later reads them. Local settings live in SharedPreferences and in greenDAO tables reached
 * through DBUtil.
 */
package com.zenvovio.rpsdk.business.user.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.common.vo.BluePrintVO;
import com.zenvovio.rpsdk.business.domain.service.DomainService;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.business.user.vo.Company;
import com.zenvovio.rpsdk.business.user.vo.DeviceInfo;
import com.zenvovio.rpsdk.business.user.vo.PositionInfo;
import com.zenvovio.rpsdk.business.user.vo.RoleInfo;
import com.zenvovio.rpsdk.business.user.vo.UserInfo;
import com.zenvovio.rpsdk.business.user.vo.UserVO;
import com.zenvovio.rpsdk.business.user.vo.VOUtil;
import com.zenvovio.rpsdk.constance.Ints;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.db.SyncUtil;
import com.zenvovio.rpsdk.db.dao.BaseUserPODao;
import com.zenvovio.rpsdk.db.dao.BlueprintPODao;
import com.zenvovio.rpsdk.db.dao.SystemSyncPODao;
import com.zenvovio.rpsdk.db.po.BaseUserPO;
import com.zenvovio.rpsdk.db.po.BlueprintPO;
import com.zenvovio.rpsdk.db.po.DomainPO;
import com.zenvovio.rpsdk.db.po.RelationPO;
import com.zenvovio.rpsdk.db.po.SystemSyncPO;
import com.zenvovio.rpsdk.handler.HttpHandler;
import com.zenvovio.rpsdk.utils.DBUtil;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.rpsdk.utils.GsonUtil;
import com.zenvovio.rpsdk.utils.HttpUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import org.apache.log4j.Logger;

/**
 * Holds no per-instance state apart from the logger, so any instance can serve any call; session
 * data lives in HttpUtil statics and device storage. Most replies put the uuid argument back under
 * "UUID", so a single Handler serving several requests can match each reply to its request.
 */
public class UserLogic {
    /**
     * Only syncData writes to this logger, to time the HTTP round trip and the JSON parsing of a
     * sync.
     */
    private Logger _log = SDKUtil.getLogger(UserLogic.class);

    /**
     * Sends an empty request to the heartbeat endpoint and reports whether the server accepted it.
     * No message is posted unless the HTTP status is exactly 200 and a handler was supplied.
     */
    public void heartBeat(final Context act, final Handler handler, final String uuid) {
        // Like the other account endpoints, the URL is built from the shared Urls.head prefix plus
        // a service path.
        String url = Urls.head + "RPAPI_UserService/heartbeat";
        JsonObject data = new JsonObject();

        HttpUtil.doRequest(act, url, data, new HttpHandler(act, handler, uuid) {

            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] body, String uuid) {
                // Replies with any other status fall through silently, so a caller waiting for a
                // message gets nothing from this method for them.
                if (statusCode == 200) {
                    //3.获取服务器反馈的消息
                    String result = new String(body);

                    // The body is JSON whose "Value" is a string that holds another JSON document,
                    // so it is parsed twice; the outer object's other fields are ignored.
                    JsonObject root = new Gson().fromJson(result, JsonObject.class);
                    String value = root.get("Value").getAsString();
                    JsonObject valueObj = new Gson().fromJson(value, JsonObject.class);

                    int code = valueObj.get("Code").getAsInt();
                    String desc = valueObj.get("Desc").getAsString();

                    HashMap<String, Object> returnMap = new HashMap<>();
                    // The null check means a caller may pass no handler and still fire the
                    // heartbeat, with the reply discarded.
                    if (handler != null) {
                        Message msg = handler.obtainMessage();

                        // Success is decided by ConstantNet.checkCode rather than by comparing
                        // Code to a fixed value. A failed heartbeat carries the server's Desc text
                        // as DATA.
                        if (ConstantNet.checkCode(code)) {
                            returnMap.put("UUID", uuid);
                            msg.what = 0;
                            msg.obj = returnMap;
                            msg.sendToTarget();
                        } else {
                            returnMap.put("UUID", uuid);
                            returnMap.put("DATA", desc);
                            msg.what = -1;
                            msg.obj = returnMap;
                            msg.sendToTarget();
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取公司列表
     *
     * @param act
     * @param account
     */
    public void getCompany(final Context act, String account, final Handler handler, String uuid) {
        //1.指定请求地址
        String addr = Urls.head + "RPAPI_UserService/getCompanies";
        //2.组装请求数据
        JsonObject data = new JsonObject();
        // The account is the only input. The server answers with the companies that account
        // belongs to, which are later chosen from before login.
        data.addProperty("UserAccount", account);
        HttpUtil.doRequest(act, addr, data, new HttpHandler(act, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] body, String uuid) {
                // As in heartBeat, a non-200 status produces no message at all.
                if (statusCode == 200) {
                    //3.解析请求数据
                    String result = new String(body);
                    JsonObject valueObj = new Gson().fromJson(result, JsonObject.class);
                    // Second parse of the nested "Value" string. Here the decoded object reuses
                    // the name data, which hides the request object inside this callback.
                    JsonObject data = new Gson().fromJson(valueObj.get("Value").getAsString(), JsonObject.class);
                    int code = data.get("Code").getAsInt();
                    HashMap<String, Object> returnMap = new HashMap<>();
                    // On success, Data is expected to be a JSON array; each element becomes a
                    // Company through GsonUtil.jsonArrayToList, and the list is sent as DATA.
                    if (ConstantNet.checkCode(code)) {
                        JsonArray dataArray = data.get("Data").getAsJsonArray();
                        // The array is turned back into text and parsed again into Company
                        // objects, so Company field names must match the server's JSON keys.
                        List<Company> coms = GsonUtil.jsonArrayToList(dataArray.toString(), Company[].class);

                        //给UI线程反馈数据
                        if (handler != null) {
                            returnMap.put("UUID", uuid);
                            returnMap.put("DATA", coms);
                            Message msg = handler.obtainMessage();
                            msg.what = 0;
                            msg.obj = returnMap;
                            msg.sendToTarget();
                        }
                    } else {
                        // An unknown account gets a fixed local message meaning "account does not
                        // exist" instead of the server's Desc, so the UI text for this case does
                        // not depend on the server.
                        if (code == Ints.GETCOMPANY_NO_SUCH_ACCOUNT) {
                            returnMap.put("UUID", uuid);
                            returnMap.put("DATA", "账号不存在");
                            if (handler != null) {
                                Message msg = handler.obtainMessage();
                                msg.what = -1;
                                msg.obj = returnMap;
                                msg.sendToTarget();
                            }
                        } else {
                            // Other failures reach the caller as the server's own Desc text. Desc
                            // must be present here, because getAsString is called without a guard.
                            String desc = data.get("Desc").getAsString();
                            returnMap.put("UUID", uuid);
                            returnMap.put("DATA", desc);
                            if (handler != null) {
                                Message msg = handler.obtainMessage();
                                msg.what = -1;
                                msg.obj = returnMap;
                                msg.sendToTarget();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 公司账号登陆
     *
     * @param act
     * @param userInfo
     * @param
     * @param handler
     */
    public void login(final Context act, final UserInfo userInfo, String smscode, final Handler handler, final String uuid) {
        //1.指定请求路径
        String addr = Urls.head + "RPAPI_UserService/userlogin";
        //2.组装请求数据
        JsonObject jObj = new JsonObject();
        // The login payload carries device identity as well as credentials. DeviceType is always
        // the literal "android", whatever the UserInfo holds.
        jObj.addProperty("DeviceUUID", userInfo.getDeviceUUID());
        jObj.addProperty("OwnerId", userInfo.getOwnerID());
        jObj.addProperty("UserAccount", userInfo.getUserAccount());
        // The plain password is never sent: it goes through SDKUtil.string2MD5 and is upper-cased,
        // and only that result is put in the Password field.
        String brfPWD = userInfo.getPassword();
        String jmPWD = SDKUtil.string2MD5(brfPWD);
        String encPWD = jmPWD.toUpperCase();
        jObj.addProperty("Password", encPWD);
        jObj.addProperty("DeviceName", userInfo.getDeviceName());
        jObj.addProperty("DeviceType", "android");
        // A verification code is added only when SDKUtil.isNull reports it as present, so an
        // ordinary login sends no VerifyCode key at all.
        if (!SDKUtil.isNull(smscode)) {
            jObj.addProperty("VerifyCode", smscode);
        }
        // The owner id is written to the shared HttpUtil state before the request is sent, so it
        // stays set even if the login later fails.
        HttpUtil.OWNERID = userInfo.getOwnerID();
        //3.发送请求给服务器
        HttpUtil.doRequest(act, addr, jObj, new HttpHandler(act, handler, uuid) {
            // Overrides that only delegate to HttpHandler; they add no behaviour of their own.
            @Override
            public void doStart() {
                super.doStart();
            }

            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] body, String uuid) {
                //4.服务器反馈数据
                String result = new String(body);
                JsonObject jsonObject = new Gson().fromJson(result, JsonObject.class);
                JsonObject valueObj = new Gson().fromJson(jsonObject.get("Value").getAsString(), JsonObject.class);

                //5.登录反馈
                int code = valueObj.get("Code").getAsInt();

                String desc = "";
                // Desc may be missing or JSON null in a login reply, so it is read only after both
                // checks, and otherwise stays an empty string for the failure message.
                if (valueObj.has("Desc") && valueObj.get("Desc") != null && !(valueObj.get("Desc") instanceof JsonNull))
                    desc = valueObj.get("Desc").getAsString();
                HashMap<String, Object> returnMap = new HashMap<>();
                // Unlike most methods here, the UUID goes into the map before branching, so both
                // success and failure replies carry it.
                returnMap.put("UUID", uuid);
                if (ConstantNet.checkCode(code)) {
                    JsonObject rsVO = valueObj.get("Data").getAsJsonObject();
                    // A successful login sets the process-wide session fields: user id and token
                    // in HttpUtil statics, and owner code through its setter. syncData's
                    // preference key depends on USERID, so a sync should follow a login.
                    HttpUtil.USERID = rsVO.get("UserId").getAsString();
                    HttpUtil.TOKEN = rsVO.get("Token").getAsString();
                    HttpUtil.setOwnerCode(rsVO.get("OwnerCode").getAsString());
                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        msg.obj = returnMap;
                        msg.sendToTarget();
                    }
                } else {
                    if (handler != null) {
                        returnMap.put("DATA", desc);
                        Message msg = handler.obtainMessage();
                        msg.what = -1;
                        // Only login failures also put the raw server Code into arg1, so a caller
                        // can tell failure reasons apart without parsing the Desc text.
                        msg.arg1 = code;
                        msg.obj = returnMap;
                        msg.sendToTarget();
                    }
                }

            }

            // Delegates network failures to the HttpHandler base class; no message is built here,
            // unlike syncData's onFailure.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
            }
        });
    }

    /**
     * Records the sync key reached for a scene. getSynckey loads SystemSyncPO rows by scene, so
     * the scene is the row's key.
     */
    private void updateSyncTable(Context act, String scene, String synckey) {
        SystemSyncPODao dao = DBUtil.instance(act).getDaoSession().getSystemSyncPODao();

        SystemSyncPO po = new SystemSyncPO();
        po.setScene(scene);
        po.setSynckey(synckey);
        // insertOrReplace overwrites an existing row for the same key, so each scene keeps one
        // row, holding its most recent key.
        dao.insertOrReplace(po);
    }

    /**
     * 根据参数[场景]，至同步表中查询对应的记录；当前始终返回"0"
     *
     * @param act
     * @param scene
     * @return
     */
    private String getSynckey(Context act, String scene) {
        SystemSyncPO po = DBUtil.instance(act).getDaoSession().getSystemSyncPODao().load(scene);
        if (po == null) return "0";
        else
            return "0";
    }

    /**
     * 启动同步
     *
     * @param act
     * @param scene
     * @param handler
     */
    public void syncData(final Context act, final String scene, final Handler handler, final String uuid) {
        // Timestamps stored under named keys ("sync_start", "http_start", and so on) so the
        // callbacks can log how long each stage took.
        final Map<String, Long> times = new HashMap<>();
        times.put("sync_start", System.currentTimeMillis());
        //1.指定请求路径
        String addr;
        JsonObject data = new JsonObject();

        data.addProperty("scene", scene);

        // The scene name, ignoring case, chooses the server. "UserService" goes to the account
        // service; every other scene goes to the MntSync endpoint under Urls.mntHead.
        if (scene.equalsIgnoreCase("UserService")) {
            addr = Urls.head + "RPAPI_UserService/syncdata";
            data.addProperty("synckey", getSynckey(act, scene));
        } else {
            // Non-user scenes also send TopUpdateDate, a value kept per user and owner in a
            // separate preferences file.
            addr = Urls.mntHead + "MntSync/syncdata";
            data.addProperty("synckey", getSynckey(act, scene));
            SharedPreferences sp = act.getSharedPreferences("TopUpdateDate", Context.MODE_PRIVATE);
            // The preference key is the prefix joined with the current HttpUtil.USERID and
            // OWNERID. For example, user "u1" and owner "o1" give "TopUpdateDateu1o1". If nothing
            // is stored, an empty string is sent.
            String time = sp.getString("TopUpdateDate" + HttpUtil.USERID + HttpUtil.OWNERID, "");
            data.addProperty("TopUpdateDate", time);
        }

        // Taken just before the request is sent; doSuccess subtracts it from "http_end" to log the
        // round-trip time in milliseconds.
        times.put("http_start", System.currentTimeMillis());
        _log.debug("开始请求同步数据");
        //2.发送请求给服务器
        HttpUtil.doRequest(act, addr, data, new HttpHandler(act, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] body, String uuid) {
                // Each sync request gets its own times map, so the durations logged for one sync
                // cannot mix with those of another sync running at the same time.
                times.put("http_end", System.currentTimeMillis());
                _log.debug("请求同步数据耗时:" + (times.get("http_end") - times.get("http_start")));
                times.put("json_start", System.currentTimeMillis());
                //3.获取服务器反馈的消息
                String result = new String(body);

                JsonObject jsonObject = null;
                // A body that is not valid JSON gets its own failure path with a toast, instead of
                // the exception escaping the callback.
                try {
                    jsonObject = new Gson().fromJson(result, JsonObject.class);
                } catch (JsonSyntaxException je) {
                    Map<String, Object> returnMap = new HashMap<>();
                    // The handler is dereferenced without a null check everywhere in syncData, so
                    // callers must supply one. The failure map built here carries no UUID.
                    Message msg = handler.obtainMessage();
                    msg.what = -1;
                    msg.obj = returnMap;
                    msg.sendToTarget();
                    Toast.makeText(act, "同步出错：数据解析出错", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The inner "Value" string is kept in data because it is passed to
                // SyncUtil.startSync as it stands, after it has been parsed here only to check the
                // code.
                String data = jsonObject.get("Value").getAsString();

                jsonObject = new Gson().fromJson(data, JsonObject.class);

                //4.本次请求结果的代码
                int code = jsonObject.get("Code").getAsInt();
                String desc = "";
                if (jsonObject.has("Desc") && jsonObject.get("Desc") != null && !(jsonObject.get("Desc") instanceof JsonNull))
                    desc = jsonObject.get("Desc").getAsString();
                // Only a reply that passes checkCode starts local table updates; any other reply
                // is sent straight to the caller with its Desc.
                if (ConstantNet.checkCode(code)) {
                    JsonObject rsVO = jsonObject.get("Data").getAsJsonObject();
                    // The server's new synckey is captured as a final long, so the inner handler
                    // can persist it once local processing has finished.
                    final long synckey = rsVO.get("synckey").getAsLong();
                    final boolean increment = rsVO.get("increment").getAsBoolean();

                    //5.获取表的数据来更新本地数据
                    try {
                        JsonArray tablesArray = rsVO.get("tables").getAsJsonArray();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    try {
                        times.put("json_end", System.currentTimeMillis());
                        _log.debug("json解析耗时:" + (times.get("json_end") - times.get("json_start")));
                        SyncUtil sync = new SyncUtil();
                        // Applying the tables is done by SyncUtil, which reports progress to this
                        // anonymous Handler. The no-argument Handler constructor binds to the
                        // Looper of the thread running doSuccess, and Android throws if that
                        // thread has none.
                        sync.startSync(data, act, scene, new Handler() {
                            @Override
                            public void handleMessage(Message rMsg) {
                                Map<String, Object> returnMap = new HashMap<>();
                                returnMap.put("UUID", uuid);

                                //6.向页面反馈同步结果
                                switch (rMsg.what) {
                                    // Status 1 is an intermediate report and is deliberately not
                                    // passed on to the caller.
                                    case 1:
                                        //不反馈
                                        break;
                                    // Status 2 is a data error. The stored sync key is not
                                    // changed, so a later sync still sends the previous key.
                                    case 2:
                                        //本次同步数据有错误
                                        Message msg2 = handler.obtainMessage();
                                        msg2.what = -1;
                                        msg2.obj = returnMap;
                                        msg2.sendToTarget();
                                        break;
                                    // Status 3 means all data was applied; only now is the
                                    // server's synckey saved for this scene.
                                    case 3:
                                        //本次同步数据处理成功，将本次请求的synckey的数值更新至数据库
                                        updateSyncTable(act, scene, "" + synckey);
                                        Message msg3 = handler.obtainMessage();
                                        msg3.what = 0;
                                        msg3.obj = returnMap;
                                        msg3.sendToTarget();
                                        break;
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Any exception thrown while starting SyncUtil is reported as a failure
                        // with an empty map and shown to the user as a toast with the exception
                        // message.
                        Map<String, Object> returnMap = new HashMap<>();
                        Message msg = handler.obtainMessage();
                        msg.what = -1;

                        msg.obj = returnMap;
                        msg.sendToTarget();
                        Toast.makeText(act, "同步出错：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    //同步操作结束
                } else {
                    // A server-side rejection gets the standard failure map, with both UUID and
                    // the Desc text.
                    Map<String, Object> returnMap = new HashMap<>();
                    returnMap.put("UUID", uuid);
                    returnMap.put("DATA", desc);
                    Message msg = handler.obtainMessage();
                    msg.what = -1;
                    msg.obj = returnMap;
                    msg.sendToTarget();
                }
            }


            // Unlike the other methods, syncData also posts what -1 on transport failure, after
            // the base handler runs. The map is empty, so it carries no UUID.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                Map<String, Object> returnMap = new HashMap<>();
                Message msg = handler.obtainMessage();
                msg.what = -1;
                msg.obj = returnMap;
                msg.sendToTarget();
            }
        });

    }

    /**
     * 【本地业务】获取"记住我"
     *
     * @param act
     * @return
     */
    public boolean getRememberMe(Context act) {
        // Reads the flag from the USER_CONFIG preferences file. A device that never stored it
        // reports false.
        SharedPreferences sp = act.getSharedPreferences("USER_CONFIG", Context.MODE_PRIVATE);
        return sp.getBoolean("REMEMBER_ME", false);
    }

    /**
     * 【本地业务】设置"记住我"
     *
     * @param act
     * @param remember
     */
    public void setRememberMe(Context act, boolean remember) {
        // apply writes asynchronously. An immediate getRememberMe still sees the new value,
        // because SharedPreferences updates its in-memory copy at once.
        SharedPreferences sp = act.getSharedPreferences("USER_CONFIG", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("REMEMBER_ME", remember);
        editor.apply();
    }

    /**
     * 【本地业务】获取user登出情况
     *
     * @param act
     * @return
     */
    public boolean getLogOut(Context act) {
        // Like REMEMBER_ME, LOG_OUT is stored in USER_CONFIG and defaults to false when absent.
        SharedPreferences sp = act.getSharedPreferences("USER_CONFIG", Context.MODE_PRIVATE);
        return sp.getBoolean("LOG_OUT", false);
    }

    /**
     * 【本地业务】设置user登出情况
     *
     * @param act
     * @param logout
     */
    public void setLogOut(Context act, boolean logout) {
        // Written with apply, so the call returns before the value reaches disk.
        SharedPreferences sp = act.getSharedPreferences("USER_CONFIG", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("LOG_OUT", logout);
        editor.apply();
    }

    /**
     * Returns every RelationPO row from the local database, unfiltered. The empty list first
     * assigned is replaced by loadAll's result.
     */
    public List<RelationPO> getRelationList(Context act) {
        List<RelationPO> relationPOList = new ArrayList<>();
        relationPOList = DBUtil.instance(act).getDaoSession().getRelationPODao().loadAll();
        return relationPOList;
    }

    /**
     * The current company is stored as JSON text under CURRENT_COMPANY. Null is returned when
     * nothing has been stored or SDKUtil.isNull rejects the text.
     */
    public Company currentCompany(Context act) {
        SharedPreferences sp = act.getSharedPreferences("USER_CONFIG", Context.MODE_PRIVATE);
        String jCompany = sp.getString("CURRENT_COMPANY", null);
        if (!SDKUtil.isNull(jCompany))
            return GsonUtil.JsonToObject(jCompany, Company.class);
        return null;
    }

    /**
     * Serialises the whole Company with GsonUtil, so currentCompany gets back whatever fields
     * Company serialises.
     */
    public void setCurrentCompany(Context act, Company company) {
        SharedPreferences sp = act.getSharedPreferences("USER_CONFIG", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("CURRENT_COMPANY", GsonUtil.ObjectToJson(company));
        editor.apply();
    }

    /**
     * CURRENT_USER is written only by addLoginedUser, so this returns null until a user has been
     * added on this device.
     */
    public UserInfo currentUser(Context act) {
        SharedPreferences sp = act.getSharedPreferences("USER_CONFIG", Context.MODE_PRIVATE);
        String jUser = sp.getString("CURRENT_USER", null);
        if (!SDKUtil.isNull(jUser))
            return GsonUtil.JsonToObject(jUser, UserInfo.class);
        return null;
    }

    //根据用户ID查找用户
    public UserVO findUserById(Context act, String userId, Handler handler) {
        // Looks up by primary key only; the Handler parameter is not used. If no row matches, the
        // lookup yields null and that null is passed to VOUtil.getUserVO.
        BaseUserPO po = DBUtil.instance(act).getDaoSession().getBaseUserPODao().load(userId);
        return VOUtil.getUserVO(po);
    }

    /**
     * Removes only the account's entry in the logined_user file. CURRENT_USER in USER_CONFIG is
     * left unchanged, even when it describes this same user.
     */
    public void removeLoginedUser(Context act, UserInfo userInfo) {
        SharedPreferences sp = act.getSharedPreferences("logined_user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(userInfo.getUserAccount());
        editor.apply();
    }

    /**
     * Adds or overwrites the user under their account name, so logging in twice with one account
     * leaves a single entry holding the latest UserInfo.
     */
    public void addLoginedUser(Context act, UserInfo userInfo) {
        SharedPreferences sp = act.getSharedPreferences("logined_user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String json = GsonUtil.ObjectToJson(userInfo);
        editor.putString(userInfo.getUserAccount(), json);
        editor.apply();

        // The same JSON also becomes CURRENT_USER, so the user added last is the one currentUser
        // returns.
        SharedPreferences vsp = act.getSharedPreferences("USER_CONFIG", Context.MODE_PRIVATE);
        SharedPreferences.Editor veditor = vsp.edit();
        veditor.putString("CURRENT_USER", json);
        veditor.apply();
    }

    /**
     * Rebuilds every stored UserInfo from the logined_user file. Nothing sorts the result, so it
     * does not follow login order.
     */
    public List<UserInfo> getLoginedUser(Context act) {
        SharedPreferences sp = act.getSharedPreferences("logined_user", Context.MODE_PRIVATE);
        Object[] objs = sp.getAll().entrySet().toArray();
        List<UserInfo> userInfos = new ArrayList<>();
        // Each value is cast to String, which holds as long as addLoginedUser is the only writer
        // to this preferences file.
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            userInfos.add(GsonUtil.JsonToObject((String) entry.getValue(), UserInfo.class));
        }
        return userInfos;
    }

    /**
     * 获取邮箱
     *
     * @param handler
     */
    public void getUserEmail(final Context act, String OwnerId, String UserAccount, final Handler handler, final String uuid) {
        //1.指定请求路径
        String addr = Urls.head + "RPAPI_UserService/getemail";
        //2.组装请求参数
        JsonObject jObj = new JsonObject();
        // The email is looked up by owner and account, with no login state needed in the request
        // body.
        jObj.addProperty("OwnerId", OwnerId);
        jObj.addProperty("UserAccount", UserAccount);
        //3.发送请求给服务器
        HttpUtil.doRequest(act, addr, jObj, new HttpHandler(act, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] body, String uuid) {
                //4.获取服务器反馈的信息
                String result = new String(body);
                JsonObject jsonObject = new Gson().fromJson(result, JsonObject.class);
                String jsonValue = jsonObject.get("Value").getAsString();
                JsonObject Value = new Gson().fromJson(jsonValue, JsonObject.class);
                //5.判断本次请求反馈信息
                int code = Value.get("Code").getAsInt();
                String desc = Value.get("Desc").getAsString();
                // This callback and several below call obtainMessage without a null check, so
                // these methods need a non-null handler.
                Message msg = handler.obtainMessage();
                HashMap<String, Object> returnMap = new HashMap<>();
                returnMap.put("UUID", uuid);
                if (ConstantNet.checkCode(code)) {
                    // On success Data is a plain JSON string, the email address, passed to the
                    // caller as DATA.
                    String email = Value.get("Data").getAsString();
                    returnMap.put("DATA", email);
                    msg.what = 0;
                    msg.obj = returnMap;
                    msg.sendToTarget();
                } else {
                    returnMap.put("DATA", desc);
                    msg.what = -1;
                    msg.obj = returnMap;
                    msg.sendToTarget();
                }
            }

        });
    }

    /**
     * 根据账号和域ID来查找
     *
     * @param act
     * @return
     */
    public BaseUserPO findUserByAccountAndDomainId(Context act, String account, String domainId) {
        // Both conditions must hold: OwnerId equals the domain id and UserAccount equals the
        // account.
        List<BaseUserPO> list = DBUtil.instance(act).getDaoSession().getBaseUserPODao().queryBuilder()
                .where(BaseUserPODao.Properties.OwnerId.eq(domainId),
                        BaseUserPODao.Properties.UserAccount.eq(account)).list();
        // An empty result gives null. If several rows match, only the first returned by the query
        // is used.
        return list.isEmpty() ? null : list.get(0);

    }

    /**
     * 根据域标识和用户级别查找用户
     *
     * @param act
     * @param domainId
     * @param level
     * @return
     */
    public List<BaseUserPO> getUser(Context act, String domainId, int level) {
        List<BaseUserPO> poList;
        BaseUserPODao baseUserPODao = DBUtil.instance(act).getDaoSession().getBaseUserPODao();
        QueryBuilder<BaseUserPO> queryBuilder = baseUserPODao.queryBuilder();
        poList = new ArrayList<>();
        poList.clear();
        // Level 0 returns every user in the domain except the one whose UserName is exactly
        // "Admin"; any other level returns only users whose Rank equals that level.
        if (level == 0) {
            poList = queryBuilder.where(
                    BaseUserPODao.Properties.OwnerId.eq(domainId),
                    BaseUserPODao.Properties.UserName.notEq("Admin")).build().list();
        } else {
            poList = queryBuilder.where(
                    BaseUserPODao.Properties.OwnerId.eq(domainId),
                    BaseUserPODao.Properties.Rank.eq(level)).list();
        }
        return poList;
    }

    /**
     * 获取验证码
     *
     * @param act
     * @param phone
     * @param handler
     */
    public void sendVerifyCode(final Context act, String verifyType, String verifyKey, String phone, final Handler handler, final String uuid) {
        //1.请求路径
        String addr = Urls.head + "RPAPI_UserService/sendverifycode";
        //2.请求参数
        JsonObject data = new JsonObject();
        // The phone number goes in VerifyValue; VerifyType and VerifyKey are passed through
        // unchanged for the server to interpret.
        data.addProperty("VerifyType", verifyType);
        data.addProperty("VerifyKey", verifyKey);
        data.addProperty("VerifyValue", phone);
        HttpUtil.doRequest(act, addr, data, new HttpHandler(act, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] body, String uuid) {
                //3.获取反馈信息
                String result = new String(body);
                JsonObject jsonObject = new Gson().fromJson(result, JsonObject.class);
                String jsonValue = jsonObject.get("Value").getAsString();
                JsonObject Value = new Gson().fromJson(jsonValue, JsonObject.class);
                int code = Value.get("Code").getAsInt();
                String desc = Value.get("Desc").getAsString();
                // This method also needs a non-null handler.
                Message msg = handler.obtainMessage();
                HashMap<String, Object> retMap = new HashMap<>();
                retMap.put("UUID", uuid);
                // On success, DATA holds the request JsonObject captured from the outer method,
                // not anything read from the reply.
                if (ConstantNet.checkCode(code)) {
                    retMap.put("DATA", data);
                    msg.what = 0;
                    msg.obj = retMap;
                    msg.sendToTarget();
                } else {
                    retMap.put("DATA", desc);
                    msg.what = -1;
                    msg.obj = retMap;
                    msg.sendToTarget();
                }
            }

        });
    }

    /**
     * 检查验证码
     *
     * @param act
     * @param OwnerId
     * @param UserAccount
     * @param VerifyCode
     * @param handler
     */
    public void checkVerifyCode(final Context act, String verifyType, String verfikey, String OwnerId, String UserAccount, String VerifyCode, final Handler handler, final String uuid) {
        //1.请求路径
        String addr = Urls.head + "RPAPI_UserService/checkverifycode";
        //2.请求参数
        JsonObject data = new JsonObject();
        // Sends the type, key, owner, account and code together; a success reply carries no DATA,
        // only UUID.
        data.addProperty("VerifyType", verifyType);
        data.addProperty("VerifyKey", verfikey);
        data.addProperty("OwnerId", OwnerId);
        data.addProperty("UserAccount", UserAccount);
        data.addProperty("VerifyCode", VerifyCode);
        HttpUtil.doRequest(act, addr, data, new HttpHandler(act, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] body, String uuid) {
                //3.获取反馈信息
                String result = new String(body);
                JsonObject jsonObject = new Gson().fromJson(result, JsonObject.class);
                String jsonValue = jsonObject.get("Value").getAsString();
                JsonObject Value = new Gson().fromJson(jsonValue, JsonObject.class);
                int code = Value.get("Code").getAsInt();
                String desc = Value.get("Desc").getAsString();
                Message msg = handler.obtainMessage();
                HashMap<String, Object> retMap = new HashMap<>();
                retMap.put("UUID", uuid);
                if (ConstantNet.checkCode(code)) {
                    msg.what = 0;
                    msg.obj = retMap;
                    msg.sendToTarget();
                } else {
                    retMap.put("DATA", desc);
                    msg.what = -1;
                    msg.obj = retMap;
                    msg.sendToTarget();
                }
            }

        });
    }

    /**
     * 修改密码
     *
     * @param act
     * @param oldPWD
     * @param newPWD
     * @param handler
     */
    public void changePassword(final Context act, final String oldPWD, final String newPWD, final Handler handler, final String uuid) {
        //1.请求路径
        String addr = Urls.head + "RPAPI_UserService/changepassword";
        //2.请求参数
        JsonObject data = new JsonObject();
        // Old and new passwords are sent exactly as passed in; unlike login, no hashing is applied
        // in this method.
        data.addProperty("OldPwd", oldPWD);
        data.addProperty("NewPwd", newPWD);
        HttpUtil.doRequest(act, addr, data, new HttpHandler(act, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] body, String uuid) {
                //3.获取反馈信息
                String result = new String(body);
                JsonObject jsonObject = new Gson().fromJson(result, JsonObject.class);
                String jsonValue = jsonObject.get("Value").getAsString();
                JsonObject Value = new Gson().fromJson(jsonValue, JsonObject.class);
                int code = Value.get("Code").getAsInt();
                String desc = Value.get("Desc").getAsString();
                Message msg = handler.obtainMessage();
                HashMap<String, Object> retMap = new HashMap<>();
                retMap.put("UUID", uuid);
                // Both outcomes carry the server's Desc as DATA, so the caller can show the
                // server's message either way.
                if (ConstantNet.checkCode(code)) {
                    retMap.put("DATA", desc);
                    msg.what = 0;
                    msg.obj = retMap;
                    msg.sendToTarget();
                } else {
                    retMap.put("DATA", desc);
                    msg.what = -1;
                    msg.obj = retMap;
                    msg.sendToTarget();
                }
            }

        });
    }

    /**
     * 忘记密码
     *
     * @param act
     * @param newPWD
     * @param OwnerId
     * @param UserAccount
     * @param VerifyCode
     * @param handler
     */
    public void recoverPassword(final Context act, final String newPWD, String verifyKey, String OwnerId, String UserAccount, final String VerifyCode, final Handler handler, final String uuid) {
        //1.请求路径
        String addr = Urls.head + "RPAPI_UserService/recoverpassword";
        //2.请求参数
        JsonObject data = new JsonObject();
        // The new password is sent as passed in, with the verification code and key that authorise
        // the reset.
        data.addProperty("NewPwd", newPWD);
        data.addProperty("VerifyKey", verifyKey);
        data.addProperty("OwnerId", OwnerId);
        data.addProperty("UserAccount", UserAccount);
        data.addProperty("VerifyCode", VerifyCode);
        HttpUtil.doRequest(act, addr, data, new HttpHandler(act, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] body, String uuid) {
                //3.获取反馈信息
                String result = new String(body);
                JsonObject jsonObject = new Gson().fromJson(result, JsonObject.class);
                String jsonValue = jsonObject.get("Value").getAsString();
                JsonObject Value = new Gson().fromJson(jsonValue, JsonObject.class);
                int code = Value.get("Code").getAsInt();
                String desc = Value.get("Desc").getAsString();
                HashMap<String, Object> retMap = new HashMap<>();
                retMap.put("UUID", uuid);
                // The null check means the reset request is still sent when no handler is given;
                // the reply is simply discarded.
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    if (ConstantNet.checkCode(code)) {
                        msg.what = 0;
                        msg.obj = retMap;
                        msg.sendToTarget();
                    } else {
                        retMap.put("DATA", desc);
                        msg.what = -1;
                        msg.obj = retMap;
                        msg.sendToTarget();
                    }
                }
            }

        });
    }

    /**
     * 更换绑定手机
     *
     * @param act
     * @param MobilePhone
     * @param VerifyCode
     * @param handler
     */
    public void changeBindMobile(final Context act, String MobilePhone, String VerifyCode, final Handler handler, final String uuid) {
        //1.请求路径
        String addr = Urls.head + "RPAPI_UserService/changemobile";
        //2.请求参数
        JsonObject data = new JsonObject();
        // The new phone number is sent with a verification code; both outcomes pass Desc through
        // as DATA.
        data.addProperty("MobilePhone", MobilePhone);
        data.addProperty("VerifyCode", VerifyCode);
        HttpUtil.doRequest(act, addr, data, new HttpHandler(act, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] body, String uuid) {
                //3.获取反馈信息
                String result = new String(body);
                JsonObject jsonObject = new Gson().fromJson(result, JsonObject.class);
                String jsonValue = jsonObject.get("Value").getAsString();
                JsonObject Value = new Gson().fromJson(jsonValue, JsonObject.class);
                int code = Value.get("Code").getAsInt();
                String desc = Value.get("Desc").getAsString();
                HashMap<String, Object> retMap = new HashMap<>();
                retMap.put("UUID", uuid);
                if (handler != null) {
                    // The two branches differ only in what, since DATA is Desc in both.
                    if (ConstantNet.checkCode(code)) {
                        Message msg = handler.obtainMessage();
                        retMap.put("DATA", desc);
                        msg.what = 0;
                        msg.obj = retMap;
                        msg.sendToTarget();
                    } else {
                        Message msg = handler.obtainMessage();
                        retMap.put("DATA", desc);
                        msg.what = -1;
                        msg.obj = retMap;
                        msg.sendToTarget();
                    }
                }
            }

        });
    }

    /**
     * 绑定邮箱
     *
     * @param act
     * @param Email
     * @param VerifyCode
     * @param handler
     */
    public void changeBindEmail(final Context act, String Email, String VerifyCode, final Handler handler, final String uuid) {
        //1.请求路径
        String addr = Urls.head + "RPAPI_UserService/bindemail";
        //2.请求参数
        JsonObject data = new JsonObject();
        // Binds an email address, using a verification code in the same way as changeBindMobile.
        data.addProperty("Email", Email);
        data.addProperty("VerifyCode", VerifyCode);
        HttpUtil.doRequest(act, addr, data, new HttpHandler(act, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] body, String uuid) {
                //3.获取反馈信息
                String result = new String(body);
                JsonObject jsonObject = new Gson().fromJson(result, JsonObject.class);
                String jsonValue = jsonObject.get("Value").getAsString();
                JsonObject Value = new Gson().fromJson(jsonValue, JsonObject.class);
                int code = Value.get("Code").getAsInt();
                String desc = Value.get("Desc").getAsString();
                HashMap<String, Object> retMap = new HashMap<>();
                retMap.put("UUID", uuid);
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    retMap.put("DATA", desc);
                    // Success here means Code is exactly 0 rather than passing
                    // ConstantNet.checkCode, so codes that checkCode accepts elsewhere may count
                    // as failure here.
                    if (code == 0) {
                        msg.what = 0;
                    } else {
                        msg.what = -1;
                    }
                    msg.obj = retMap;
                    msg.sendToTarget();
                }
            }
        });
    }

    /**
     * 退出公司
     *
     * @param act
     * @param UserId
     * @param handler
     */
    public void quitCompany(final Context act, String UserId, final Handler handler, final String uuid) {
        //1.请求路径
        String addr = Urls.head + "RPAPI_UserService/quitcompany";
        //2.请求参数
        JsonObject data = new JsonObject();
        // Only the user id is sent; a success reply carries UUID alone.
        data.addProperty("UserId", UserId);

        HttpUtil.doRequest(act, addr, data, new HttpHandler(act, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] body, String uuid) {
                //3.获取反馈信息
                String result = new String(body);
                JsonObject jsonObject = new Gson().fromJson(result, JsonObject.class);
                String jsonValue = jsonObject.get("Value").getAsString();
                JsonObject Value = new Gson().fromJson(jsonValue, JsonObject.class);
                int code = Value.get("Code").getAsInt();
                String desc = Value.get("Desc").getAsString();
                Message msg = handler.obtainMessage();
                HashMap<String, Object> retMap = new HashMap<>();
                retMap.put("UUID", uuid);
                if (ConstantNet.checkCode(code)) {
                    msg.what = 0;
                    msg.obj = retMap;
                    msg.sendToTarget();
                } else {
                    retMap.put("DATA", desc);
                    msg.what = -1;
                    msg.obj = retMap;
                    msg.sendToTarget();
                }
            }

        });
    }

    /**
     * 设置登录保护
     *
     * @param act
     * @param IsProtect
     * @param handler
     */
    public void setDeviceProtection(final Context act, boolean IsProtect, final Handler handler, final String uuid) {
        //1.请求路径
        String addr = Urls.head + "RPAPI_UserService/setdeviceprotection";
        //2.请求参数
        JsonObject data = new JsonObject();
        // IsProtect goes as a JSON boolean, because the boolean overload of addProperty is used.
        data.addProperty("IsProtect", IsProtect);
        HttpUtil.doRequest(act, addr, data, new HttpHandler(act, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] body, String uuid) {

                //3.获取反馈信息
                String result = new String(body);
                JsonObject jsonObject = new Gson().fromJson(result, JsonObject.class);
                String jsonValue = jsonObject.get("Value").getAsString();
                JsonObject Value = new Gson().fromJson(jsonValue, JsonObject.class);
                int code = Value.get("Code").getAsInt();
                String desc = Value.get("Desc").getAsString();
                HashMap<String, Object> retMap = new HashMap<>();
                retMap.put("UUID", uuid);
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    retMap.put("DATA", desc);
                    // As in changeBindEmail, success is Code == 0 and DATA is always the Desc
                    // text.
                    if (code == 0) {
                        msg.what = 0;
                    } else {
                        msg.what = -1;
                    }
                    msg.obj = retMap;
                    msg.sendToTarget();
                }
            }

        });
    }

    /**
     * 获取登录设备
     *
     * @param act
     * @param handler
     */
    public void getLoginDevice(final Context act, final Handler handler, final String uuid) {
        //1.请求路径
        String addr = Urls.head + "RPAPI_UserService/getdevices";
        //2.请求参数
        JsonObject data = new JsonObject();
        // The request body is empty; the server returns the device list for the session.
        HttpUtil.doRequest(act, addr, data, new HttpHandler(act, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] body, String uuid) {
                //3.获取反馈信息
                String result = new String(body);
                JsonObject jsonObject = new Gson().fromJson(result, JsonObject.class);
                String jsonValue = jsonObject.get("Value").getAsString();
                JsonObject Value = new Gson().fromJson(jsonValue, JsonObject.class);
                int code = Value.get("Code").getAsInt();
                String desc = Value.get("Desc").getAsString();
                HashMap<String, Object> retMap = new HashMap<>();
                retMap.put("UUID", uuid);
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    // On success Data must be a JSON array, which becomes a DeviceInfo list in
                    // DATA.
                    if (ConstantNet.checkCode(code)) {
                        JsonArray dataArray = Value.get("Data").getAsJsonArray();
                        List<DeviceInfo> devList = GsonUtil.jsonArrayToList(dataArray.toString(), DeviceInfo[].class);
                        retMap.put("DATA", devList);
                        msg.what = 0;
                        msg.obj = retMap;
                        msg.sendToTarget();
                    } else {
                        retMap.put("DATA", desc);
                        msg.what = -1;
                        msg.obj = retMap;
                        msg.sendToTarget();
                    }
                }
            }

        });
    }

    /**
     * 设置登录的设备
     *
     * @param act
     * @param DeviceId
     * @param DeviceName
     * @param handler
     */
    public void setLoginDevice(final Context act, String DeviceId, String DeviceName, final Handler handler, final String uuid) {
        //1.请求路径
        String addr = Urls.head + "RPAPI_UserService/setdevicealias";
        //2.请求参数
        JsonObject data = new JsonObject();
        // Renames a device. The reply carries the refreshed device list, not just a status.
        data.addProperty("DeviceId", DeviceId);
        data.addProperty("DeviceName", DeviceName);
        HttpUtil.doRequest(act, addr, data, new HttpHandler(act, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] body, String uuid) {
                String result = new String(body);
                JsonObject jsonObject = new Gson().fromJson(result, JsonObject.class);
                String jsonValue = jsonObject.get("Value").getAsString();
                JsonObject Value = new Gson().fromJson(jsonValue, JsonObject.class);
                int code = Value.get("Code").getAsInt();
                Message msg = handler.obtainMessage();
                HashMap<String, Object> retMap = new HashMap<>();
                retMap.put("UUID", uuid);
                // Failures are handled first with an early return, so the code below runs only on
                // success.
                if (!ConstantNet.checkCode(code)) {
                    msg.what = -1;
                    retMap.put("DATA", Value.get("Desc").getAsString());
                    msg.obj = retMap;
                    msg.sendToTarget();
                    return;
                }
                // Data is assumed to be an array here; a reply without it throws inside the
                // callback, and no message is posted.
                JsonArray dataArray = Value.get("Data").getAsJsonArray();
                List<DeviceInfo> devList = GsonUtil.jsonArrayToList(dataArray.toString(), DeviceInfo[].class);
                msg.what = 0;
                retMap.put("DATA", devList);
                msg.obj = retMap;
                msg.sendToTarget();
            }
        });
    }

    /**
     * 删除登陆设备
     *
     * @param act
     * @param DeviceId
     * @param handler
     */
    public void deleteLoginDevice(final Context act, String DeviceId, final Handler handler, final String uuid) {
        //1.请求路径
        String addr = Urls.head + "RPAPI_UserService/deletedevice";
        //2.请求参数
        JsonObject data = new JsonObject();
        // Deletes one device by id; on success the remaining devices come back in DATA.
        data.addProperty("DeviceId", DeviceId);
        HttpUtil.doRequest(act, addr, data, new HttpHandler(act, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] body, String uuid) {
                //3.获取反馈信息
                String result = new String(body);
                JsonObject jsonObject = new Gson().fromJson(result, JsonObject.class);
                String jsonValue = jsonObject.get("Value").getAsString();
                JsonObject Value = new Gson().fromJson(jsonValue, JsonObject.class);
                int code = Value.get("Code").getAsInt();
                String desc = Value.get("Desc").getAsString();
                Message msg = handler.obtainMessage();
                HashMap<String, Object> retMap = new HashMap<>();
                retMap.put("UUID", uuid);
                // The device list is rebuilt the same way as in getLoginDevice, so all device
                // methods give the caller the same DATA type.
                if (ConstantNet.checkCode(code)) {
                    JsonArray dataArray = Value.get("Data").getAsJsonArray();
                    List<DeviceInfo> devList = GsonUtil.jsonArrayToList(dataArray.toString(), DeviceInfo[].class);
                    retMap.put("DATA", devList);
                    msg.what = 0;
                    msg.obj = retMap;
                    msg.sendToTarget();
                } else {
                    msg.what = -1;
                    retMap.put("DATA", desc);
                    msg.obj = retMap;
                    msg.sendToTarget();
                }
            }
        });
    }

    /**
     * 获取角色列表
     *
     * @param act
     * @param handler
     */
    public void getAvailableRoles(final Context act, final Handler handler, final String uuid) {
        //1.路径
        String addr = Urls.head + "RPAPI_UserService/getavailableroles";
        //2.参数
        JsonObject data = new JsonObject();
        // The request body is empty; on success DATA is a RoleInfo list built from the Data array.
        HttpUtil.doRequest(act, addr, data, new HttpHandler(act, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] body, String uuid) {
                //3.获取反馈
                String result = new String(body);
                JsonObject jsonObject = new Gson().fromJson(result, JsonObject.class);
                String jsonValue = jsonObject.get("Value").getAsString();
                JsonObject Value = new Gson().fromJson(jsonValue, JsonObject.class);
                int code = Value.get("Code").getAsInt();
                String desc = Value.get("Desc").getAsString();
                Message msg = handler.obtainMessage();
                HashMap<String, Object> retMap = new HashMap<>();
                retMap.put("UUID", uuid);
                if (ConstantNet.checkCode(code)) {
                    JsonArray dataArray = Value.get("Data").getAsJsonArray();
                    List<RoleInfo> roleList = GsonUtil.jsonArrayToList(dataArray.toString(), RoleInfo[].class);
                    msg.what = 0;
                    retMap.put("DATA", roleList);
                    msg.obj = retMap;
                    msg.sendToTarget();
                } else {
                    msg.what = -1;
                    retMap.put("DATA", desc);
                    msg.obj = retMap;
                    msg.sendToTarget();
                }
            }
        });
    }

    /**
     * 获取可用的职位
     *
     * @param act
     * @param RoleId
     * @param handler
     */
    public void getAvaiablePositions(final Context act, String RoleId, final Handler handler, final String uuid) {
        //1.请求路径
        String addr = Urls.head + "RPAPI_UserService/getavailablepositions";
        //2.请求参数
        JsonObject data = new JsonObject();
        // Positions are filtered by role on the server; the role id is the only input.
        data.addProperty("RoleId", RoleId);
        HttpUtil.doRequest(act, addr, data, new HttpHandler(act, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] body, String uuid) {
                //3.获取反馈信息
                String result = new String(body);
                JsonObject jsonObject = new Gson().fromJson(result, JsonObject.class);
                String jsonValue = jsonObject.get("Value").getAsString();
                JsonObject Value = new Gson().fromJson(jsonValue, JsonObject.class);
                int code = Value.get("Code").getAsInt();
                String desc = Value.get("Desc").getAsString();
                Message msg = handler.obtainMessage();
                HashMap<String, Object> retMap = new HashMap<>();
                retMap.put("UUID", uuid);
                if (ConstantNet.checkCode(code)) {
                    JsonArray dataArray = Value.get("Data").getAsJsonArray();
                    List<PositionInfo> posList = GsonUtil.jsonArrayToList(dataArray.toString(), PositionInfo[].class);
                    msg.what = 0;
                    retMap.put("DATA", posList);
                    msg.obj = retMap;
                    msg.sendToTarget();
                } else {
                    msg.what = -1;
                    retMap.put("DATA", desc);
                    msg.obj = retMap;
                    msg.sendToTarget();
                }
            }
        });
    }

    /**
     * 发送邀请
     *
     * @param act
     * @param Account
     * @param PositionId
     * @param UserName
     * @param handler
     */
    public void inviteuser(final Context act, String Account, String PositionId, String UserName, final Handler handler, final String uuid) {
        //1.请求路径
        String addr = Urls.head + "RPAPI_UserService/inviteuser";
        //2.请求参数
        JsonObject data = new JsonObject();
        // Account, position and display name are sent as given; success carries no DATA.
        data.addProperty("Account", Account);
        data.addProperty("PositionId", PositionId);
        data.addProperty("UserName", UserName);
        HttpUtil.doRequest(act, addr, data, new HttpHandler(act, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] body, String uuid) {
                //3.获取反馈信息
                String result = new String(body);
                JsonObject jsonObject = new Gson().fromJson(result, JsonObject.class);
                String jsonValue = jsonObject.get("Value").getAsString();
                JsonObject Value = new Gson().fromJson(jsonValue, JsonObject.class);
                int code = Value.get("Code").getAsInt();
                String desc = Value.get("Desc").getAsString();
                Message msg = handler.obtainMessage();
                HashMap<String, Object> retMap = new HashMap<>();
                retMap.put("UUID", uuid);
                if (ConstantNet.checkCode(code)) {
                    msg.what = 0;
                    msg.obj = retMap;
                    msg.sendToTarget();
                } else {
                    msg.what = -1;
                    retMap.put("DATA", desc);
                    msg.obj = retMap;
                    msg.sendToTarget();
                }
            }
        });
    }


    /**
     * A standalone entry point, marked deprecated, that prints the JSON Gson produces for a
     * UserInfo with only device name and owner set.
     */
    @Deprecated
    public static void main(String[] args) {
        UserInfo userInfo = new UserInfo();
        userInfo.setDeviceName("devicename");
        userInfo.setOwnerID("OWNER_ID");
        // toJsonTree reflects over UserInfo's fields, so the output lists the field names Gson
        // would use for that class.
        JsonObject jObj = new Gson().toJsonTree(userInfo).getAsJsonObject();
        String s = jObj.toString();
        System.out.println(jObj);

    }

    /**
     * 获取用户个人资料
     * 个人中心
     *
     * @param act
     * @param handler
     */
    public void getUserDetail(final Context act, String UserId, final Handler handler, final String uuid) {
        // Fetches one user's profile, then adds the company name from local data before replying.
        String addr = Urls.head + "RPAPI_UserService/getuserdetail";
        JsonObject dataSource = new JsonObject();
        dataSource.addProperty("UserId", UserId);
        HttpUtil.doRequest(act, addr, dataSource, new HttpHandler(act, handler, uuid) {

            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] body, String uuid) {
                String result = new String(body);
                JsonObject jsonObject = new Gson().fromJson(result, JsonObject.class);
                String jsonValue = jsonObject.get("Value").getAsString();
                JsonObject Value = new Gson().fromJson(jsonValue, JsonObject.class);
                int code = Value.get("Code").getAsInt();
                String desc = Value.get("Desc").getAsString();
                Message msg = handler.obtainMessage();
                HashMap<String, Object> retMap = new HashMap<>();
                retMap.put("UUID", uuid);

                if (ConstantNet.checkCode(code)) {
                    // On success Data is a JSON object, converted to UserVO through GsonUtil, so
                    // UserVO field names must match the server's keys.
                    JsonObject data = Value.get("Data").getAsJsonObject();
                    UserVO userVO = GsonUtil.JsonToObject(data.toString(), UserVO.class);
                    DomainService ds = new DomainService();
                    // The domain name does not come from this reply. It is looked up through
                    // DomainService using the user's OwnerId, so the reply depends on that company
                    // being known locally.
                    userVO.setDomainName(ds.getCompany(act, userVO.getOwnerId()).getDomainName());
                    msg.what = 0;
                    retMap.put("DATA", userVO);
                    msg.obj = retMap;
                    msg.sendToTarget();
                } else {
                    msg.what = -1;
                    retMap.put("DATA", desc);
                    msg.obj = retMap;
                    msg.sendToTarget();
                }
            }
        });
    }

    public void updateUser(final Context act, UserVO uservo, final Handler handler, final String uuid) {
        // Sends the full user record, not only changed fields; every property is written on each
        // call.
        String addr = Urls.head + "RPAPI_UserService/updateuser";
        GsonBuilder gb = new GsonBuilder();
        Gson gson = gb.create();
        JsonObject dataSource = new JsonObject();
        // This request uses all-lowercase keys, unlike the mixed-case keys of the other requests
        // here.
        dataSource.addProperty("ownerid", uservo.getOwnerId());
        dataSource.addProperty("userid", uservo.getUserId());
        dataSource.addProperty("useraccount", uservo.getUserAccount());
        dataSource.addProperty("username", uservo.getUserName());
        dataSource.addProperty("title", uservo.getTitle());
        dataSource.addProperty("rank", uservo.getRank());

        // A missing gender is written as an explicit JSON null, because JsonObject.add stores a
        // null element as JsonNull, so the key is always present in the payload.
        if (uservo.getGender() == null) {
            dataSource.add("gender", null);
        } else {
            dataSource.addProperty("gender", uservo.getGender());
        }
        dataSource.addProperty("mobilephone", uservo.getMobilePhone());
        dataSource.addProperty("contactphone", uservo.getContactPhone());
        dataSource.addProperty("contactaddress", uservo.getContactAddress());
        dataSource.addProperty("contactpostcode", uservo.getContactPostCode());
        dataSource.addProperty("useremail", uservo.getUserEmail());
        dataSource.addProperty("workemail", uservo.getWorkEmail());
        dataSource.addProperty("reporttouserid", uservo.getReportToUserId());
        dataSource.addProperty("reporttousername", uservo.getReportToUserName());
        dataSource.addProperty("birthyear", uservo.getBirthYear());
        dataSource.addProperty("birthmonth", uservo.getBirthMonth());
        dataSource.addProperty("birthday", uservo.getBirthDay());
        dataSource.addProperty("description", uservo.getDescription());
        // The flags are sent as JSON booleans read from UserVO's is-methods; isBackenAdmin is the
        // name the accessor has.
        dataSource.addProperty("isfrozen", uservo.isFrozen());
        dataSource.addProperty("isloginprotection", uservo.isLoginProtection());
        dataSource.addProperty("isdatamainadmin", uservo.isDataMainAdmin());
        dataSource.addProperty("isbackendadmin", uservo.isBackenAdmin());
        dataSource.addProperty("updateuserid", uservo.getUpdateUserId());
        dataSource.addProperty("defaultpositionid", uservo.getDefaultpositionid());
        dataSource.addProperty("thumbfileid", uservo.getThumbfileId());
        dataSource.addProperty("joindate", uservo.getJoinDate());
        // A success reply carries only UUID; the caller keeps its own UserVO as the updated state.
        HttpUtil.doRequest(act, addr, dataSource, new HttpHandler(act, handler, uuid){
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] body, String uuid) {
                String result = new String(body);
                JsonObject jsonObject = new Gson().fromJson(result, JsonObject.class);
                String jsonValue = jsonObject.get("Value").getAsString();
                JsonObject Value = new Gson().fromJson(jsonValue, JsonObject.class);
                int code = Value.get("Code").getAsInt();
                String desc = Value.get("Desc").getAsString();
                Message msg = handler.obtainMessage();
                HashMap<String, Object> retMap = new HashMap<>();
                retMap.put("UUID", uuid);

                if (ConstantNet.checkCode(code)) {
                    msg.what = 0;
                    msg.obj = retMap;
                    msg.sendToTarget();
                } else {

                    msg.what = -1;
                    retMap.put("DATA", desc);
                    msg.obj = retMap;
                    msg.sendToTarget();
                }
            }
        });
    }

    /**
     * 设置是否可用
     *
     * @param act
     * @param UserId
     * @param IsLocked
     */
    public void freezeUser(final Context act, String UserId, boolean IsLocked, final Handler handler, final String uuid) {
        // IsLocked true or false is sent as a JSON boolean; success carries UUID only.
        String addr = Urls.head + "RPAPI_UserService/freezeuser";
        JsonObject jObj = new JsonObject();
        jObj.addProperty("UserId", UserId);
        jObj.addProperty("IsLocked", IsLocked);

        HttpUtil.doRequest(act, addr, jObj, new HttpHandler(act, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] body, String uuid) {
                String result = new String(body);
                JsonObject jsonObject = new Gson().fromJson(result, JsonObject.class);
                String jsonValue = jsonObject.get("Value").getAsString();
                JsonObject Value = new Gson().fromJson(jsonValue, JsonObject.class);
                int code = Value.get("Code").getAsInt();
                String desc = Value.get("Desc").getAsString();
                Message msg = handler.obtainMessage();
                HashMap<String, Object> retMap = new HashMap<>();
                retMap.put("UUID", uuid);

                if (ConstantNet.checkCode(code)) {

                    msg.what = 0;
                    msg.obj = retMap;
                    msg.sendToTarget();
                } else {

                    msg.what = -1;
                    retMap.put("DATA", desc);
                    msg.obj = retMap;
                    msg.sendToTarget();
                }
            }
        });
    }

    /**
     * 重置密码
     *
     * @param act
     * @param UserId
     * @param handler
     */
    public void resetPassword(final Context act, String UserId, final Handler handler, final String uuid) {
        // Only the user id is sent; any new password is produced on the server side.
        String addr = Urls.head + "RPAPI_UserService/resetpassword";
        JsonObject jObj = new JsonObject();
        jObj.addProperty("UserId", UserId);

        HttpUtil.doRequest(act, addr, jObj, new HttpHandler(act, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] body, String uuid) {
                String result = new String(body);
                JsonObject jsonObject = new Gson().fromJson(result, JsonObject.class);
                String jsonValue = jsonObject.get("Value").getAsString();
                JsonObject Value = new Gson().fromJson(jsonValue, JsonObject.class);
                int code = Value.get("Code").getAsInt();
                String desc = Value.get("Desc").getAsString();
                Message msg = handler.obtainMessage();
                HashMap<String, Object> retMap = new HashMap<>();
                retMap.put("UUID", uuid);

                if (ConstantNet.checkCode(code)) {

                    msg.what = 0;
                    msg.obj = retMap;
                    msg.sendToTarget();
                } else {

                    msg.what = -1;
                    retMap.put("DATA", desc);
                    msg.obj = retMap;
                    msg.sendToTarget();
                }
            }
        });
    }

    /**
     * 设置汇报对象
     *
     * @param act
     * @param UserId
     * @param ReportToUserId
     * @param handler
     */
    public void setReportTo(final Context act, String UserId, String ReportToUserId, final Handler handler, final String uuid) {
        // Sets whom a user reports to; the reply's result flag is passed on rather than only the
        // status.
        String addr = Urls.head + "RPAPI_UserService/setreportto";
        JsonObject jObj = new JsonObject();
        jObj.addProperty("UserId", UserId);
        jObj.addProperty("ReportToUserId", ReportToUserId);

        HttpUtil.doRequest(act, addr, jObj, new HttpHandler(act, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] body, String uuid) {
                String result = new String(body);
                JsonObject jsonObject = new Gson().fromJson(result, JsonObject.class);
                String jsonValue = jsonObject.get("Value").getAsString();
                JsonObject Value = new Gson().fromJson(jsonValue, JsonObject.class);

                int code = Value.get("Code").getAsInt();
                Message msg = handler.obtainMessage();
                HashMap<String, Object> rtnMap = new HashMap<>();
                rtnMap.put("UUID", uuid);
                // Failures return early with Desc. Desc is read only on this path, so success
                // replies need not include it.
                if (!ConstantNet.checkCode(code)) {
                    msg.what = -1;
                    rtnMap.put("DATA", Value.get("Desc").getAsString());
                    msg.obj = rtnMap;
                    msg.sendToTarget();
                    return;
                }

                // On success Data must be an object with a boolean "result", which is passed to
                // the caller as DATA.
                boolean bResult = Value.get("Data").getAsJsonObject().get("result").getAsBoolean();

                msg.what = 0;
                rtnMap.put("DATA", bResult);
                msg.obj = rtnMap;

                msg.sendToTarget();
            }
        });
    }

    /**
     * 获取我的职位
     *
     * @param act
     * @param UserId
     * @param handler
     */
    public void getMyPositions(final Context act, String UserId, final Handler handler, final String uuid) {
        // Lists the positions held by the given user; DATA is a PositionInfo list.
        String addr = Urls.head + "RPAPI_UserService/getmypositions";
        JsonObject jObj = new JsonObject();
        jObj.addProperty("UserId", UserId);
        HttpUtil.doRequest(act, addr, jObj, new HttpHandler(act, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] body, String uuid) {
                String result = new String(body);
                JsonObject jsonObject = new Gson().fromJson(result, JsonObject.class);
                String jsonValue = jsonObject.get("Value").getAsString();
                JsonObject Value = new Gson().fromJson(jsonValue, JsonObject.class);
                int code = Value.get("Code").getAsInt();
                String desc = Value.get("Desc").getAsString();
                Message msg = handler.obtainMessage();
                HashMap<String, Object> retMap = new HashMap<>();
                retMap.put("UUID", uuid);
                if (ConstantNet.checkCode(code)) {
                    JsonArray dataArray = Value.get("Data").getAsJsonArray();
                    List<PositionInfo> posList = GsonUtil.jsonArrayToList(dataArray.toString(), PositionInfo[].class);
                    msg.what = 0;
                    retMap.put("DATA", posList);
                    msg.obj = retMap;
                    msg.sendToTarget();
                } else {
                    msg.what = -1;
                    retMap.put("DATA", desc);
                    msg.obj = retMap;
                    msg.sendToTarget();
                }
            }
        });
    }

    /**
     * 设置默认职位
     *
     * @param act
     * @param UserId
     * @param PositionId
     * @param handler
     */
    public void setDefaultPosition(final Context act, String UserId, String PositionId, final Handler handler, final String uuid) {
        // Same flow as setLoginDevice: early return on failure, then the Data array becomes the
        // refreshed position list.
        String addr = Urls.head + "RPAPI_UserService/setdefaultposition";
        JsonObject jObj = new JsonObject();
        jObj.addProperty("UserId", UserId);
        jObj.addProperty("PositionId", PositionId);
        HttpUtil.doRequest(act, addr, jObj, new HttpHandler(act, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] body, String uuid) {
                String result = new String(body);
                JsonObject jsonObject = new Gson().fromJson(result, JsonObject.class);
                String jsonValue = jsonObject.get("Value").getAsString();
                JsonObject Value = new Gson().fromJson(jsonValue, JsonObject.class);
                int code = Value.get("Code").getAsInt();
                Message msg = handler.obtainMessage();
                HashMap<String, Object> retMap = new HashMap<>();
                retMap.put("UUID", uuid);
                if (!ConstantNet.checkCode(code)) {
                    msg.what = -1;
                    retMap.put("DATA", Value.get("Desc").getAsString());
                    msg.obj = retMap;
                    msg.sendToTarget();
                    return;
                }
                JsonArray dataArray = Value.get("Data").getAsJsonArray();
                List<PositionInfo> posList = GsonUtil.jsonArrayToList(dataArray.toString(), PositionInfo[].class);
                msg.what = 0;
                retMap.put("DATA", posList);
                msg.obj = retMap;
                msg.sendToTarget();
            }
        });
    }

    /**
     * 添加职位
     *
     * @param act
     * @param UserId
     * @param PositionId
     * @param handler
     */
    public void addPosition(final Context act, String UserId, String PositionId, final Handler handler, final String uuid) {
        // Calls the takeposition endpoint; on success the updated PositionInfo list comes back in
        // DATA.
        String addr = Urls.head + "RPAPI_UserService/takeposition";
        JsonObject jObj = new JsonObject();
        jObj.addProperty("UserId", UserId);
        jObj.addProperty("PositionId", PositionId);
        HttpUtil.doRequest(act, addr, jObj, new HttpHandler(act, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] body, String uuid) {
                String result = new String(body);
                JsonObject jsonObject = new Gson().fromJson(result, JsonObject.class);
                String jsonValue = jsonObject.get("Value").getAsString();
                JsonObject Value = new Gson().fromJson(jsonValue, JsonObject.class);
                int code = Value.get("Code").getAsInt();
                String desc = Value.get("Desc").getAsString();
                Message msg = handler.obtainMessage();
                HashMap<String, Object> retMap = new HashMap<>();
                retMap.put("UUID", uuid);
                if (ConstantNet.checkCode(code)) {

                    JsonArray dataArray = Value.get("Data").getAsJsonArray();
                    List<PositionInfo> posList = GsonUtil.jsonArrayToList(dataArray.toString(), PositionInfo[].class);
                    msg.what = 0;
                    retMap.put("DATA", posList);
                    msg.obj = retMap;
                    msg.sendToTarget();
                } else {
                    msg.what = -1;
                    retMap.put("DATA", desc);
                    msg.obj = retMap;
                    msg.sendToTarget();
                }
            }
        });
    }

    /**
     * 删除职位
     *
     * @param act
     * @param UserId
     * @param PositionId
     * @param handler
     */
    public void deletePosition(final Context act, String UserId, String PositionId, final Handler handler, final String uuid) {
        // Calls the dismissposition endpoint; like addPosition, it replies with the remaining
        // positions.
        String addr = Urls.head + "RPAPI_UserService/dismissposition";
        JsonObject jObj = new JsonObject();
        jObj.addProperty("UserId", UserId);
        jObj.addProperty("PositionId", PositionId);
        HttpUtil.doRequest(act, addr, jObj, new HttpHandler(act, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] body, String uuid) {
                String result = new String(body);
                JsonObject jsonObject = new Gson().fromJson(result, JsonObject.class);
                String jsonValue = jsonObject.get("Value").getAsString();
                JsonObject Value = new Gson().fromJson(jsonValue, JsonObject.class);
                int code = Value.get("Code").getAsInt();
                String desc = Value.get("Desc").getAsString();
                Message msg = handler.obtainMessage();
                HashMap<String, Object> retMap = new HashMap<>();
                retMap.put("UUID", uuid);
                if (ConstantNet.checkCode(code)) {

                    JsonArray dataArray = Value.get("Data").getAsJsonArray();
                    List<PositionInfo> posList = GsonUtil.jsonArrayToList(dataArray.toString(), PositionInfo[].class);
                    msg.what = 0;
                    retMap.put("DATA", posList);
                    msg.obj = retMap;
                    msg.sendToTarget();
                } else {
                    msg.what = -1;
                    retMap.put("DATA", desc);
                    msg.obj = retMap;
                    msg.sendToTarget();
                }
            }
        });
    }

    /**
     * 更新门店信息
     *
     * @param act
     * @param store
     * @param handler
     */
    public void updateStore(final Context act, StoreVO store, final Handler handler, final String uuid) {
        // Copies every StoreVO field into the request, so stored values the caller leaves unset
        // are sent as well.
        String addr = Urls.head + "RPAPI_UserService/modifystore";
        JsonObject data = new JsonObject();
        data.addProperty("StoreId", store.getStoreID());
        data.addProperty("ParentDomainId", store.getParentDomainID());
        data.addProperty("StoreName", store.getStoreName());
        data.addProperty("IsFrozen", store.getIsFrozen());
        data.addProperty("StoreNameEN", store.getStoreNameEN());
        data.addProperty("StoreCode", store.getStoreCode());
        data.addProperty("ThumbFileId", store.getThumbFileID());
        data.addProperty("DealerId", store.getDealerID());
        data.addProperty("DealerName", store.getDealerName());
        data.addProperty("CityCode", store.getCityCode());
        data.addProperty("CityName", store.getCityName());
        data.addProperty("BusinessDistrict", store.getBusinessDistrict());
        data.addProperty("StoreAddress", store.getStoreAddress());
        data.addProperty("StorePostCode", store.getStorePostCode());
        data.addProperty("StoreTypeName", store.getStoreTypeName());
        data.addProperty("StoreTypeCode", store.getStoreTypeCode());
        data.addProperty("StorePhone", store.getStorePhone());
        data.addProperty("StoreFax", store.getStoreFax());
        data.addProperty("StoreEmail", store.getStoreEmail());
        data.addProperty("ContactName", store.getContactName());
        data.addProperty("ContactPhone", store.getContactPhone());
        data.addProperty("ShopTime", store.getShopTime());
        data.addProperty("Square", store.getSquare());
        // Dates are formatted as "yyyy-MM-dd HH:mm:ss" and left out entirely when null, rather
        // than sent as JSON null.
        if (store.getOpenDate() != null)
            data.addProperty("OpenDate", DateUtil.DateToString(store.getOpenDate(), "yyyy-MM-dd HH:mm:ss"));
        if (store.getLastDecorateDate() != null)
            data.addProperty("LastDecorateDate", DateUtil.DateToString(store.getLastDecorateDate(), "yyyy-MM-dd HH:mm:ss"));
        data.addProperty("Description", store.getDescription());
        data.addProperty("MntTime", store.getMntTime());
        data.addProperty("MntMallCertificate", store.getMntMallCertificate());
        data.addProperty("UpdateUserId", store.getUpdateUserID());
        // Extension values 1 to 10 are sent under the bare keys "1" to "10".
        data.addProperty("1", store.getExt1());
        data.addProperty("2", store.getExt2());
        data.addProperty("3", store.getExt3());
        data.addProperty("4", store.getExt4());
        data.addProperty("5", store.getExt5());
        data.addProperty("6", store.getExt6());
        data.addProperty("7", store.getExt7());
        data.addProperty("8", store.getExt8());
        data.addProperty("9", store.getExt9());
        data.addProperty("10", store.getExt10());
        HttpUtil.doRequest(act, addr, data, new HttpHandler(act, handler, uuid) {
            @Override
            public void doSuccess(int statusCode, Header[] headers, byte[] body, String uuid) {
                //判断返回数据
                String result = new String(body);
                JsonObject jsonObject = new Gson().fromJson(result, JsonObject.class);
                String value = jsonObject.get("Value").getAsString();
                JsonObject valueObj = new Gson().fromJson(value, JsonObject.class);
                int code = valueObj.get("Code").getAsInt();
                String desc = valueObj.get("Desc").getAsString();
                //判断message.what
                Message msg = handler.obtainMessage();
                HashMap<String, Object> msgMap = new HashMap<>();
                msgMap.put("UUID", uuid);
                if (ConstantNet.checkCode(code)) {
                    //更新成功
                    msg.what = 0;
                    msg.obj = msgMap;
                    msg.sendToTarget();
                } else {
                    //更新失败
                    msgMap.put("DATA", desc);
                    msg.what = -1;
                    msg.obj = msgMap;
                    msg.sendToTarget();
                }
            }
        });
    }

    /**
     * 获取店铺蓝图
     *
     * @param act
     * @param id
     * @param handler
     * @return
     */
    public List<BluePrintVO> getBlueprint(Context act, String id, Handler handler) {
        List<BluePrintVO> list = new ArrayList<>();
        // Reads blueprints straight from the local table by store id; the handler is not used. A
        // store with no rows gives an empty list, never null.
        List<BlueprintPO> poList = DBUtil.instance(act).getDaoSession().getBlueprintPODao().queryBuilder().where(BlueprintPODao.Properties.StoreId.eq(id)).list();
        for (BlueprintPO po : poList) {
            list.add(VOUtil.bluePrintVO(po));
        }
        return list;
    }

    public void initDB(Context act) {
        DBUtil dbUtil = DBUtil.instance(act);
        BlueprintPODao blueprintPODao = dbUtil.getDaoSession().getBlueprintPODao();
    }

    /**
     * Loads every domain row; used by hasRight when no domain is given.
     */
    private List<DomainPO> findAllDomains(Context act) {
        DBUtil dbUtil = DBUtil.instance(act);
        List<DomainPO> list = dbUtil.getDaoSession().getDomainPODao().loadAll();
        return list;
    }

    /**
     * Looks up a domain by primary key; null when the id is not in the local table.
     */
    public DomainPO findDomainById(Context act, String domainId) {
        DBUtil dbUtil = DBUtil.instance(act);
        DomainPO domainPO = dbUtil.getDaoSession().getDomainPODao().load(domainId);
        return domainPO;
    }

    //用户权限判定

    /**
     * 本地用户权限判定
     *
     * @param act
     * @param client   客户端类型，仅0和3做判定，其余均无权限
     * @param domainId 域ID，为空时按全部域判定
     * @param bitmap   需要判定的权限位
     * @return
     */
    public boolean hasRight(Context act, int client, String domainId, long bitmap) {
        // Computes rights from local domain rows only, with no server call, so the result reflects
        // the last sync.
        DomainPO domainPO;
        long rightBitMap = 0;
        // Client types 0 and 3 share one check; any other client type falls through to false.
        switch (client) {
            case 0:
            case 3:
                // An empty domain id means the question is whether any domain grants the right, so
                // the BitmapMnt values of all domains are combined.
                if (SDKUtil.isNull(domainId)) {
                    List<DomainPO> list = findAllDomains(act);
                    // Domains with a null BitmapMnt are skipped. For example, bitmaps 5 (0101) and
                    // 2 (0010) combine to 7 (0111).
                    for (DomainPO po : list) {
                        if (po.getBitmapMnt() != null)
                            rightBitMap |= po.getBitmapMnt();
                    }
                    //判定是否有权限
                    boolean hasright = (rightBitMap & bitmap) > 0;
                    // A single shared bit is enough. With the combined 7 and bitmap 4 (0100), 7 &
                    // 4 = 4, which is above 0, so the answer is true. With bitmap 8, the result is
                    // 0 and the answer is false.
                    if (hasright) return true;
                    else return false;
                } else {
                    // With a domain id, only that domain counts. If it is missing or has no
                    // bitmap, the answer is false without any bit test.
                    domainPO = findDomainById(act, domainId);
                    //判定是否有权限
                    if (domainPO == null || domainPO.getBitmapMnt() == null) return false;
                    // Same any-bit rule as above. For example, domain bitmap 2 with requested
                    // bitmap 6 (0110) gives 2 & 6 = 2, so the answer is true.
                    boolean hasright = (domainPO.getBitmapMnt() & bitmap) > 0;
                    if (hasright) return true;
                    else return false;
                }
        }
        // Reached only for client types other than 0 and 3.
        return false;
    }

}
