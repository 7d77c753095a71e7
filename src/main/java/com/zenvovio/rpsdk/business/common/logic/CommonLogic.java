/*
 * Queues uploads in a local database and sends them to a server. addUpload tags one TSDataPO row
 * per Media and one TSObjectPO summary row with a new GUID as upload id, then calls upload. upload
 * walks the user's summary rows and, for those with status 1, reads back each stored Media and
 * starts uploadMedia, which posts the file on its own thread and reports through a Handler.
 * uploadObject is a separate JSON request whose parsed result is also delivered as a Handler
 * message.
 */
package com.zenvovio.rpsdk.business.common.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenvovio.retailplus.net.GuidCreatorUtil;
import com.zenvovio.rpsdk.business.user.service.UserService;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.db.dao.TSDataPODao;
import com.zenvovio.rpsdk.db.dao.TSObjectPODao;
import com.zenvovio.rpsdk.db.po.TSDataPO;
import com.zenvovio.rpsdk.db.po.TSObjectPO;
import com.zenvovio.rpsdk.handler.HttpHandler;
import com.zenvovio.rpsdk.utils.DBUtil;
import com.zenvovio.rpsdk.utils.FileType;
import com.zenvovio.rpsdk.utils.HttpManager;
import com.zenvovio.rpsdk.utils.HttpParameters;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.rpsdk.widgetvo.Media;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

public class CommonLogic {


    /**
     * Every row written here shares one uploadId. The date string fills both the data and date
     * columns of the summary row, and fileNumber is the media count plus one, e.g. 3 files give 4.
     * The current user is looked up anew for each row.
     */
    public void addUpload(Context context, String commandUrl, String title, List<Media> fileList, String date, String fileSizeTotal) {

        String uploadId = new GuidCreatorUtil().toString();
        for (Media data : fileList) {
            insertMedia(context, uploadId, data, date, new UserService().getcCurrentUser(context).getUserID());
        }
        insertJson(context, uploadId, commandUrl, date, date, fileSizeTotal, fileList.size() + 1, title, 2, new UserService().getcCurrentUser(context).getUserID());
        if (commandUrl.equals("AddVisualDisplay") || commandUrl.equals("AddVisualDisplayRecord") || commandUrl.equals("PostLogBookContent") || commandUrl.equals("AddTaskComment") || commandUrl.equals("AddTaskImg")) {


        }

        // The summary row just written has status 2, while upload only sends status-1 rows, so
        // this pass does not send the new upload.
        upload(context, new UserService().getcCurrentUser(context).getUserID());
    }

    /**
     * Rows come newest first by Date. For each status-1 row, every stored Media JSON is read back
     * and its url is treated as a local file path. The no-argument Handler binds to the calling
     * thread's Looper, so this must run on a thread that has one.
     */
    public void upload(final Context context, final String userId) {
        List<TSObjectPO> dataList = queryUploadRecord(context, userId);
        Gson gson = new Gson();
        for (TSObjectPO data : dataList) {
            if (data.getStatus() != 1) {
                continue;
            }
            List<TSDataPO> mediaDataList = queryMedias(context, userId, data.getUploadId());
            for (TSDataPO mediaData : mediaDataList) {
                if (mediaData != null) {
                    // The lock covers only starting the thread, because uploadMedia returns at
                    // once; the uploads themselves run concurrently.
                    synchronized (this) {
                        Media media = gson.fromJson(mediaData.getData(), Media.class);
                        uploadMedia(context, media.getUrl(), new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                switch (msg.what) {
                                    case -1:


                                        break;
                                    case 0:


                                        break;
                                }

                            }
                        });

                    }

                }
            }

        }
    }

    /**
     * Runs on a new thread. On success it sends what=0 with the generated file GUID in obj. When
     * the reply is null or "-1" it sends what=-1. A missing file or any exception sends no message
     * at all.
     */
    public void uploadMedia(final Context context, final String filePath, final Handler handler) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                File file = new File(filePath);
                if (file.exists()) {
                    HttpParameters httpParameters = new HttpParameters();
                    String guid = new GuidCreatorUtil().toString();
                    httpParameters.add("FileId", guid);
                    httpParameters.add("FileName", file.getName());
                    httpParameters.add("FileType", FileType.UserImage.toString());
                    // The extension keeps its dot, e.g. "photo.jpg" gives ".jpg", and a name with
                    // no dot gives "".
                    httpParameters.add("Media", file.getName().lastIndexOf(".") < 0 ? "" : file.getName().substring(file.getName().lastIndexOf(".")));
                    httpParameters.add("FileSource", "android");
                    // The user id comes from HttpUtil.USERID, not from a parameter.
                    httpParameters.add("UserId", HttpUtil.USERID);
                    httpParameters.add("OwnerCode", HttpUtil.getOwnerCode(context));

                    try {
                        String url = Urls.fileUpload;
                        String res = HttpManager.uploadFile(url, httpParameters, file);
                        if (res != null && !res.equals("-1")) {
                            message.what = 0;
                            message.obj = guid;
                            message.sendToTarget();
                        } else {
                            message.what = -1;
                            message.sendToTarget();
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        thread.start();
    }


    /**
     * Posts {"UserId": userId} to Urls.head plus "RPAPI_UserService/resetpassword". A Code of 0
     * sends what=0 with a map holding UUID. Any other code sends what=-1 with UUID plus DATA set
     * to the Desc text. The uuid passed in is echoed back in the map.
     */
    public void uploadObject(Context context, String userId, final Handler handler, final String uuid) {
        String url = Urls.head + "RPAPI_UserService/resetpassword";
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserId", userId);

        HttpHandler httpHandler = new HttpHandler(context, handler, uuid) {
            @Override
            public void doSuccess(int i, Header[] headers, byte[] bytes, String uuid) {
                // The bytes are decoded with the platform default charset.
                String data = new String(bytes);
                JsonObject jo = new Gson().fromJson(data, JsonObject.class);
                String value = jo.get("Value").getAsString();
                // "Value" holds a JSON document encoded as a string, so it is parsed a second
                // time, e.g. {"Value":"{\"Code\":0,\"Desc\":\"ok\"}"} gives Code 0.
                JsonObject valueStatus = new Gson().fromJson(value, JsonObject.class);
                int code = valueStatus.get("Code").getAsInt();
                String desc = valueStatus.get("Desc").getAsString();
                Message message = handler.obtainMessage();
                Map<String, String> map = new HashMap<>();
                map.put("UUID", uuid);
                if (code == 0) {
                    message.what = 0;
                    message.obj = map;
                    message.sendToTarget();
                } else {
                    message.what = -1;
                    map.put("DATA", desc);
                    message.obj = map;
                    message.sendToTarget();
                }
            }
        };

        HttpUtil.doRequest(context, url, jsonObject, httpHandler);
    }

    /**
     * The whole Media is stored as Gson JSON in the data column; upload parses it back into Media.
     */
    private void insertMedia(Context context, String uploadId, Media media, String date, String userId) {
        TSDataPODao pOdao = DBUtil.instance(context).getDaoSession().getTSDataPODao();
        TSDataPO pO = new TSDataPO();
        pO.setUploadId(uploadId);
        pO.setData(new Gson().toJson(media));
        pO.setDate(date);
        pO.setUserId(userId);
        pOdao.insert(pO);
    }

    /**
     * Writes one summary row whose status tells upload whether to send it; addUpload always passes
     * 2.
     */
    private void insertJson(Context context, String uploadId, String commandUrl, String data, String date, String fileSize, int fileNumber, String title, int status, String userId) {
        TSObjectPODao pOdao = DBUtil.instance(context).getDaoSession().getTSObjectPODao();
        TSObjectPO pO = new TSObjectPO();
        pO.setUploadId(uploadId);
        pO.setCommandUrl(commandUrl);
        pO.setData(data);
        pO.setDate(date);
        pO.setFileSize(fileSize);
        pO.setFileNumber(fileNumber);
        pO.setTitle(title);
        pO.setStatus(status);
        pO.setUserId(userId);
        pOdao.insert(pO);

    }


    /**
     * Returns every summary row for the user, ordered by the Date column descending; the initial
     * LinkedList is simply replaced by the query result.
     */
    public List<TSObjectPO> queryUploadRecord(Context context, String userId) {
        TSObjectPODao pOdao = DBUtil.instance(context).getDaoSession().getTSObjectPODao();
        List<TSObjectPO> pOList = new LinkedList<>();
        pOList = pOdao.queryBuilder().where(TSObjectPODao.Properties.UserId.eq(userId)).orderDesc(TSObjectPODao.Properties.Date).list();
        return pOList;
    }

    /**
     * Returns the newest status-2 row for the user, or null when there is none.
     */
    public TSObjectPO querySingleUploadRecord(Context context, String userId) {
        TSObjectPODao pOdao = DBUtil.instance(context).getDaoSession().getTSObjectPODao();
        List<TSObjectPO> pOList = new LinkedList<>();
        pOList = pOdao.queryBuilder().where(TSObjectPODao.Properties.UserId.eq(userId), TSObjectPODao.Properties.Status.eq(2)).orderDesc(TSObjectPODao.Properties.Date).list();
        if (pOList.size() > 0)
            return pOList.get(0);
        else
            return null;
    }

    /**
     * Returns the media rows matching both the user and the upload id, with no ordering applied.
     */
    public List<TSDataPO> queryMedias(Context context, String userId, String uploadId) {
        TSDataPODao pOdao = DBUtil.instance(context).getDaoSession().getTSDataPODao();
        List<TSDataPO> pOList = new LinkedList<>();
        pOList = pOdao.queryBuilder().where(TSDataPODao.Properties.UserId.eq(userId), TSDataPODao.Properties.UploadId.eq(uploadId)).list();
        return pOList;
    }


}
