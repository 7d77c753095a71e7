/*
 * Builds and sends the app's handover-book and log-book requests, with one method per server
 * endpoint and no state kept between calls. Each method joins Common.SERVER_PORT_OWNER,
 * Common.HANDOVERBOOK_URL and an endpoint name into a URL. It puts the endpoint fields under
 * "Data" and the current Control token under "Token" in an args map, then passes these with a tag
 * string and the caller's Handler to CustomerAsyncHttpClient.submit, so every result reaches the
 * caller only through that Handler. getLogBookTag and getLogBookList can first replay a per-user
 * cached JSON response into the Handler and then still send the network request, so that Handler
 * may receive two messages. The post and check methods for log-book content build the same nested
 * payload.
 */
package com.syrevel.bo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.syrevel.bo.entitys.NewHandoverbook.GetLogBookListResponseObject;
import com.syrevel.bo.entitys.NewHandoverbook.GetLogBookTagResponseObject;
import com.syrevel.bo.entitys.NewHandoverbook.HobMemberModel;
import com.syrevel.bo.entitys.NewHandoverbook.LogbookCacheService;
import com.syrevel.net.CustomerAsyncHttpClient;
import com.syrevel.retailplus.backupload.AddDailyLogRequestObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields, so one instance can serve any number of screens. Each method reads the token from
 * Control when it is called, so a token that changes between calls is used by the next request.
 */
public class HandoverBookService {

    /**
     * The arguments are mapped to request keys that differ from their names: hanOverId goes out as
     * LastHadndOverId, logBookId as StoreId, isRefresh as GetNew and isLogbook as UnFav. No
     * argument is checked here, so null strings are put into the map unchanged.
     */
    public void getHandOverList(Context context, final Handler handler, boolean myPost, boolean unread, String hanOverId, String parentId, String logBookId, boolean isRefresh, boolean isLogbook, String tagId) {
        String url = Common.SERVER_PORT_OWNER +Common.HANDOVERBOOK_URL+ "GetHandOverList";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("MyPost", myPost);
        data.put("Unread", unread);
        data.put("LastHadndOverId", hanOverId);// 上次最后一个交班ID

        data.put("ParentId", parentId);
        data.put("StoreId", logBookId);
        data.put("GetNew", isRefresh);

        data.put("UnFav", isLogbook);
        data.put("TagId", tagId);


        // The body has two levels: the endpoint fields sit under Data and Token sits beside Data
        // at the top level. All methods here use this shape, and only updateLogBookList puts a
        // String rather than a map under Data.
        args.put("Data", data);

        // The token is read at call time rather than stored, so a request always carries whatever
        // Control holds at that moment.
        args.put("Token", Control.getControl().getToken());
        // The last two arguments are the tag string and the Handler. Here the tag equals the
        // endpoint name, as in every method except postLogBookContent and checkLogBookContent.
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "GetHandOverList", handler);
    }

    /**
     * Sends a single field, HadndOverId, to GetHandOverComments. The body is the same as in
     * getHandoverBookDetail and deleteHandOver, and only the endpoint changes.
     */
    public void getHandOverComments(Context context, final Handler handler, String hanOverId) {
        String url = Common.SERVER_PORT_OWNER +Common.HANDOVERBOOK_URL+ "GetHandOverComments";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("HadndOverId", hanOverId);//交班ID

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "GetHandOverComments", handler);
    }

    /**
     * Fetches one handover entry from GetHandOverByID with the same one-field body as the comments
     * request.
     */
    public void getHandoverBookDetail(Context context, final Handler handler, String hanOverId) {
        String url = Common.SERVER_PORT_OWNER +Common.HANDOVERBOOK_URL+ "GetHandOverByID";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("HadndOverId", hanOverId);//交班ID

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "GetHandOverByID", handler);
    }

    /**
     * Publishes a handover entry to the log book given by logBookid, which is sent as StoreId
     * together with an optional tag.
     */
    public void postHandOverBook(Context context, final Handler handler, String logBookid, String content,
                                 String logBookTitle, String[] pics, String tagId) {

        String url = Common.SERVER_PORT_OWNER +Common.HANDOVERBOOK_URL+ "PostHandOver";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        // The key mapping crosses the parameter names: content is sent as Title and logBookTitle
        // is sent as Desc.
        data.put("StoreId", logBookid);// 对应log Book id
        data.put("Title", content);// 标题
        data.put("Desc", logBookTitle);// 内容
        // The pics array is put in as is under the lowercase key "images", while
        // postLogBookContent wraps its images in a map under "Images".
        data.put("images", pics);
        data.put("TagId", tagId);//标签ID

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "PostHandOver", handler);
    }



    /**
     * Deletes one handover entry by HadndOverId. The result reaches the caller only through the
     * Handler, so a caller that removes the item locally must wait for that message.
     */
    public void deleteHandOver(Context context, final Handler handler, String hanOverId) {
        String url = Common.SERVER_PORT_OWNER +Common.HANDOVERBOOK_URL+ "DeleteHandOver";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("HadndOverId", hanOverId);//交班ID

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "DeleteHandOver", handler);
    }


    /**
     * A comment needs both the entry id (HadndOverId) and the log book id (StoreId), along with
     * the text under Comment.
     */
    public void commentHandOver(Context context, final Handler handler, String hanOverId, String logBookid, String content) {
        String url = Common.SERVER_PORT_OWNER +Common.HANDOVERBOOK_URL+ "CommentHandOver";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("HadndOverId", hanOverId);//交班ID
        data.put("StoreId", logBookid);//logbookId
        data.put("Comment", content);//留言

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "CommentHandOver", handler);
    }



    /**
     * Pages through search results: hanOverId is the last entry already received. beginDate and
     * endDate are passed on as the caller's strings, with no format or order check here.
     */
    public void searchHandOver(Context context, final Handler handler, String hanOverId, String logBookid, String search,String beginDate, String endDate) {
        String url = Common.SERVER_PORT_OWNER +Common.HANDOVERBOOK_URL+ "SearchHandOver";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("LastHadndOverId", hanOverId);//上次交班ID
        data.put("StoreId", logBookid);
        data.put("Search", search);//搜索关键词
        data.put("BeginDate", beginDate);//开始时间
        data.put("EndDate", endDate);//结束时间

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "SearchHandOver", handler);
    }




    /**
     * The id goes out under LogBookContentId even though the parameter is named hanOverId, and fav
     * chooses between adding and removing.
     */
    public void favoriteHandOver(Context context, final Handler handler, String hanOverId, boolean fav ) {
        String url = Common.SERVER_PORT_OWNER +Common.HANDOVERBOOK_URL+ "FavoriteHandOver";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("LogBookContentId", hanOverId);
        data.put("Fav", fav);//收藏true 移除false

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "FavoriteHandOver", handler);
    }

    /**
     * Serves tags in two steps: first a cached copy, if there is one, then a network request that
     * always follows.
     */
    public void getLogBookTag(Context context, final Handler handler ){
        LogbookCacheService logbookCacheService = LogbookCacheService.getInstance(context);
        // The cache key is the current user id plus HANDOVERBOOK_URL and the endpoint name,
        // without the server prefix, so each user has a separate cached tag list. This call
        // requires Control to hold a user detail object.
        String alllList =logbookCacheService.getLookBookCache(Control.getControl().getmUserDeatilInfo().getUserId(), Common.HANDOVERBOOK_URL + "GetLogBookTag");
        // 先用缓存数据回调，再请求网络
        if (alllList!=null){
            // On a cache hit the JSON is parsed into GetLogBookTagResponseObject and posted with
            // what = 1, isSuccess true and the object under responseObject. Any exception from
            // parsing or sending is swallowed, so a corrupt cache entry only skips the replay and
            // the network request still goes out.
            try{
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSuccess", true);
                GetLogBookTagResponseObject responseObject = new Gson().fromJson(alllList, GetLogBookTagResponseObject.class);
                bundle.putSerializable("responseObject", responseObject);
                Message responseMsg = handler.obtainMessage();
                responseMsg.what = 1;
                responseMsg.setData(bundle);
                handler.sendMessage(responseMsg);
            }catch (Exception e){}
        }

        // This request is sent whether or not the cache replay happened, so a handler that saw the
        // cached message will usually get a second message for the same data.
        String url =Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL + "GetLogBookTag";

        Map<String, Object> args = new HashMap<String, Object>();
        Map<String, Object> data = new HashMap<String, Object>();
        // GetLogBookTag takes no fields, so Data is an empty map; the token alone selects the
        // user.
        args.put("Data", data);
        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "GetLogBookTag", handler);
    }

    /**
     * When isRefresh is true the cache is skipped, so a pull-to-refresh sends only the network
     * result to the handler. When it is false a cached list, if present, is replayed first.
     */
    public void getLogBookList(Context context, final Handler handler, boolean isRefresh) {
        if (!isRefresh){
            LogbookCacheService logbookCacheService = LogbookCacheService.getInstance(context);
            // The cache is keyed the same way as in getLogBookTag (user id plus path and endpoint
            // name), but on GetLogBookList.
            String allLogBookList = logbookCacheService.getLookBookCache(Control.getControl().getmUserDeatilInfo().getUserId(), Common.HANDOVERBOOK_URL + "GetLogBookList");
            if (allLogBookList!=null){
                // The Bundle is built before the try block, and only parsing and sending are
                // guarded. The cached message uses what = 0, while getLogBookTag uses what = 1, so
                // a handler can tell the two replays apart.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSuccess", true);
                try{
                    GetLogBookListResponseObject responseObject = new Gson().fromJson(allLogBookList, GetLogBookListResponseObject.class);
                    bundle.putSerializable("responseObject", responseObject);
                    Message responseMsg = handler.obtainMessage();
                    responseMsg.what = 0;
                    responseMsg.setData(bundle);
                    handler.sendMessage(responseMsg);
                }catch (Exception e){}
            }
        }

        // The network request is sent in both the refresh and the cached case.
        String url = Common.SERVER_PORT_OWNER  + Common.HANDOVERBOOK_URL+ "GetLogBookList";

        Map<String, Object> args = new HashMap<String, Object>();
        Map<String, Object> data = new HashMap<String, Object>();
        args.put("Data", data);
        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "GetLogBookList", handler);
    }

    /**
     * @param  pageIndex 分页
     * @param  type 类型
     * */
    public void getAllLogBookList(Context context, final Handler handler, int type, int pageIndex) {
        // type and pageIndex are sent as JSON numbers with no range check. The caller moves
        // through pages by raising pageIndex on each call.
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL+ "GetAllLogBookList";

        Map<String, Object> args = new HashMap<String, Object>();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("Type",type);
        data.put("PageIndex",pageIndex);

        args.put("Data", data);
        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "GetAllLogBookList", handler);
    }


    /**
     * Reads one log book by LogBookId. The full URL is also written to the Android log at error
     * level on each call.
     */
    public void getLogBook(Context context, final Handler handler,String logbookId) {
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL+ "GetLogBook";
        Log.e("test", "url------> " + url);
        Map<String, Object> args = new HashMap<String, Object>();
        Map<String, Object> data = new HashMap<String, Object>();

        data.put("LogBookId", logbookId);//logBookid

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "GetLogBook", handler);
    }


    /**
     * 根据ID获取 logbook的 data
     * */
    public void getLogBookById(Context context, final Handler handler, String logbookId) {
        // The endpoint is GetLogBookListById, and the id goes under the key "Id" rather than
        // "LogBookId" as in getLogBook.
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL+ "GetLogBookListById";
        Map<String, Object> args = new HashMap<String, Object>();
        Map<String, Object> data = new HashMap<String, Object>();

        data.put("Id", logbookId);//logBookid

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "GetLogBookListById", handler);
    }



    /**
     * Loads log book content around a point in time. The tagList array is sent under LogBookIds
     * alongside the single LogBookId.
     */
    public void getLogBookContentList(Context context, final Handler handler, String logbookId,String[] tagList, String action, String logContentId  ) {
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL+ "GetLogBookContentListNew";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("LogBookId", logbookId);//logBookid
        data.put("LogBookIds", tagList);
        data.put("Operation", action);
        // action must be non-null, because equals is called on it. When action is "1",
        // OperationTime is an empty string; otherwise it carries logContentId. For example, action
        // "2" with logContentId "x9" sends OperationTime "x9".
        data.put("OperationTime", (action.equals("1")) ? "" : logContentId); // Operation 为 "1" 时传空

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "GetLogBookContentListNew", handler);
    }

    /**
     * 发布新内容
     */
    public void postLogBookContent(Context context, final Handler handler, String logId, String title, String tagId, String[] pics, String[] at ,String templateId, List<AddDailyLogRequestObject.TableDtosBean> list, boolean isSupplement) {
        // Publishes new content to the log book logId, optionally tied to a template and to form
        // entries from a daily-log request.
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL+ "PostContent";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("LogBookId", logId);
        data.put("TemplateId", templateId);
        data.put("IsSupplement", isSupplement);
        // Tag, Title and Images are each wrapped in a one-key map rather than sent flat. For
        // example, tagId "t1" becomes Tag = {"TagId":"t1"}, and title "Hi" becomes Title =
        // {"Content":"Hi"}.
        Map TagId = new HashMap();
        TagId.put("TagId",tagId );
        data.put("Tag", TagId);
        Map Content = new HashMap();
        Content.put("Content",title );
        data.put("Title", Content);

        Map imgs = new HashMap();
        imgs.put("Images",pics );
        data.put("Images", imgs);

        // at must be non-null because its length is read, but it may be empty. Each user id is
        // wrapped in its own map, so at = {"u1","u2"} becomes Member =
        // [{"UserId":"u1"},{"UserId":"u2"}].
        List member = new ArrayList();
        for (int i = 0; i < at.length; i++) {
            Map user = new HashMap();
                user.put("UserId", at[i]);
            member.add(user);
        }
        data.put("Member",member );

        // A null list leaves out the Forms key entirely, while an empty list sends Forms as an
        // empty array.
        if (list != null) {
            List forms = new ArrayList();
            // Each bean adds four fields, and getTableId is sent under the key FormId rather than
            // a table key.
            for (int i = 0; i < list.size(); i++) {
                Map map = new HashMap();
                    map.put("TemplateFormId", list.get(i).getTemplateFormId());
                    map.put("FormId", list.get(i).getTableId());
                    map.put("CooperationStatus", list.get(i).getCooperationStatus());
                    map.put("SupplementTimeLineFormId", list.get(i).getSupplementTimeLineFormId());
                forms.add(map);
            }
            data.put("Forms", forms);
        }

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        // The tag is PostLogBookContent, not the URL's last segment PostContent.
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "PostLogBookContent", handler);
    }



    /**
     * Replies to a log content entry. userId is sent as given rather than taken from Control, so
     * the caller chooses whose reply it is.
     */
    public void postLogBookComment(Context context, final Handler handler, String logId, String userId, String content   ) {
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL + "PostLogBookComment";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("LogBookContentId", logId);
        data.put("UserId", userId);
        data.put("ReplyContent", content);//留言

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "PostLogBookComment", handler);
    }

    /**
     * Marks a content entry as liked. The body is the same one-field LogBookContentId map used by
     * readRecord and deleteRecord, so only the endpoint differs.
     */
    public void likeRecord(Context context, final Handler handler, String id  ) {
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL+ "PostLogBookContentLike";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("LogBookContentId", id);//记录ID

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "PostLogBookContentLike", handler);
    }


    /**
     * Reports a content entry as read under PostLogBookContentRead, with the same body as
     * likeRecord.
     */
    public void readRecord(Context context, final Handler handler, String id  ) {
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL+ "PostLogBookContentRead";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("LogBookContentId", id);//记录ID

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "PostLogBookContentRead", handler);
    }


    /**
     * Deletes a content entry by LogBookContentId, and the outcome arrives only through the
     * Handler.
     */
    public void deleteRecord(Context context, final Handler handler, String id  ) {
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL+ "DeleteLogBookContent";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("LogBookContentId", id);//记录ID

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "DeleteLogBookContent", handler);
    }



    /**
     * Moves a content entry to a different tag by sending both the entry id and the new TagId.
     */
    public void modifyCatagoryRecord(Context context, final Handler handler, String id , String tagId ) {
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL+ "UpdateLogBookContentTag";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("LogBookContentId", id);//记录ID
        data.put("TagId", tagId);//标签ID

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "UpdateLogBookContentTag", handler);
    }


    /**
     *  获取新的Msg
     * */

    public void getLogBookNewMsg(Context context, final Handler handler, String latestId) {
        // Asks GetLogBookMsg for messages relative to latestId, sent as LatestMsgId.
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL+ "GetLogBookMsg";
        Map<String, Object> args = new HashMap<String, Object>();
        Map<String, Object> data = new HashMap<String, Object>();

        data.put("LatestMsgId", latestId);

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "GetLogBookMsg", handler);
    }

    /**
     * 读过消息
     * */
    public void readLogBookMsg(Context context, final Handler handler, String id  ) {
        // Uses the same key, LatestMsgId, as getLogBookNewMsg but sends it to PostMsg, so id marks
        // the message read up to that point.
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL+ "PostMsg";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("LatestMsgId", id);

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "PostMsg", handler);
    }


    /**
     * 获取详细的 LogBook 详细的单个数据
     * */
    public void getLogBookRecordById(Context context, final Handler handler, String id  ) {
        // Fetches one content entry by its LogBookContentId.
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL+ "GetLogBookContentDetail";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("LogBookContentId", id);//记录ID

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "GetLogBookContentDetail", handler);
    }

    /**
     * 搜索日志记录
     * */
    public void searchLogBookRecord(Context context, final Handler handler, String tagId, int month  ) {
        // The tagId parameter is sent as the free-text Search field.
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL+ "SearchLogBookContent";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("Search", tagId);
        // The month count is sent as a string, not a number. For example, month 6 sends "6", and a
        // negative value is passed through unchanged.
        data.put("LatestSearchMonthCount", String.valueOf(month));

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "SearchLogBookContent", handler);
    }




    /**
     * 查找Logbook
     * */
    public void searchLogBook(Context context, final Handler handler, String keyword  ) {
        // Searches log books by keyword under SearchStr, and writes the URL to the Android log at
        // error level on each call.
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL+ "SearchLogBook";
        Log.e("SearchLogBook", "SearchLogBook: "+url );
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("SearchStr", keyword);

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "SearchLogBook", handler);
    }

    /**
     * 提醒用户
     * */
    public void remindUser(Context context, final Handler handler, String id, String[] userIds  ) {
        // userIds is put in as a flat array under Member. postLogBookContent, by contrast, wraps
        // each id in a {"UserId": id} map under the same key.
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL+ "PostLogBookToMsg";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("LogBookContentId", id);
        data.put("Member", userIds);

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "PostLogBookToMsg", handler);
    }

    /***
     * 退出LogBook
     * */
    public void quitLogBook(Context context, final Handler handler, String id  ) {
        // Leaves a log book, which is identified under the key "Id".
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL+ "QuitLogBook";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("Id", id);

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "QuitLogBook", handler);
    }

    /**
     * 添加Logbook
     * */
    public void addLogBook(Context context, final Handler handler, String pic, String title , HobMemberModel[] members) {
        // Creates a log book from an image id, a name and a member array. The members are put into
        // the map as HobMemberModel objects, so their serialized form depends on that class.
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL+ "AddLogBook";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("ImgId", pic);
        data.put("LogBookName", title);
        data.put("Member", members);

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "AddLogBook", handler);
    }

    /**
     * Same body as addLogBook plus LogBookId, which selects the log book to change.
     */
    public void updateLogBook(Context context, final Handler handler, String id, String pic, String title , HobMemberModel[] members) {
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL+ "UpdateLogBook";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("LogBookId", id);
        data.put("ImgId", pic);
        data.put("LogBookName", title);
        data.put("Member", members);

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "UpdateLogBook", handler);
    }


    /**
     * top is a boxed Boolean, so a null value is put into the map as is rather than being turned
     * into false.
     */
    public void setTopLogBook(Context context, final Handler handler, String id, Boolean top  ) {
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL+ "SetTopLogBook";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("LogBookId", id);
        data.put("IsTop", top);

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "SetTopLogBook", handler);
    }

    /**
     * Works like setTopLogBook but sets IsNotify. isNotify is also boxed and is passed through
     * when null.
     */
    public void setNotifyLogBook(Context context, final Handler handler, String id, Boolean isNotify  ) {
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL+ "SetNotifyLogBook";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("LogBookId", id);
        data.put("IsNotify", isNotify);

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "SetNotifyLogBook", handler);
    }

    //获取日报模板列表
    public void getDailyLogMessageTemplate(Context context, final Handler handler, String id  ) {
        // Lists the daily-log templates available to one log book.
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL+ "GetLogBookTemplateList";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("LogBookId", id);

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "GetLogBookTemplateList", handler);
    }
    //获取具体模板
    public void getLogBookTemplateDetail(Context context, final Handler handler, String templateId ) {
        // Loads the forms of one template by TemplateId. The result supplies the form ids that
        // postLogBookContent and checkLogBookContent later send under Forms.
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL+ "GetLogBookTemplateFormList";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("TemplateId", templateId);

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "GetLogBookTemplateFormList", handler);
    }

    //获取单条timeLineForm
    public void getLogBookFormDetail(Context context, final Handler handler, String timeLineFormId ) {
        // Loads one stored user form by its TimeLineFormId.
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL+ "GetUserFormByTimeLineId";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("TimeLineFormId", timeLineFormId);

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "GetUserFormByTimeLineId", handler);
    }


    //检查是否能够发布Log
    public void checkLogBookContent(Context context, final Handler handler, String logId, String title, String tagId, String[] pics, String[] at , String templateId,
                                    List<AddDailyLogRequestObject.TableDtosBean> list, boolean isSupplement) {
        // Builds the same payload as postLogBookContent, step for step: nested Tag, Title and
        // Images maps, wrapped Member entries, and Forms only when list is non-null. A field added
        // to one method reaches the server from the other only if it is added there too. at must
        // be non-null here as well.
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL+ "CheckContent";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("LogBookId", logId);
        data.put("TemplateId", templateId);
        data.put("IsSupplement", isSupplement);
        Map TagId = new HashMap();
        TagId.put("TagId",tagId );
        data.put("Tag", TagId);
        Map Content = new HashMap();
        Content.put("Content",title );
        data.put("Title", Content);

        Map imgs = new HashMap();
        imgs.put("Images",pics );
        data.put("Images", imgs);

        List member = new ArrayList();
        for (int i = 0; i < at.length; i++) {
            Map user = new HashMap();
            user.put("UserId", at[i]);
            member.add(user);
        }
        data.put("Member",member );

        if (list != null) {
            List forms = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                Map map = new HashMap();
                map.put("TemplateFormId", list.get(i).getTemplateFormId());
                map.put("FormId", list.get(i).getTableId());
                map.put("CooperationStatus", list.get(i).getCooperationStatus());
                map.put("SupplementTimeLineFormId", list.get(i).getSupplementTimeLineFormId());
                forms.add(map);
            }
            data.put("Forms", forms);
        }

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        // The tag is CheckPostLogBookContent while the URL ends in CheckContent.
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "CheckPostLogBookContent", handler);
    }
    //清除草稿
    public void clearLogBookForm(Context context, final Handler handler, String logBookId, String templateId  ) {
        // Deletes the saved draft for the pair of log book and template, so both ids are needed.
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL+ "DeleteDraft";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("LogBookId", logBookId);
        data.put("TemplateId", templateId);

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "DeleteDraft", handler);
    }

    //同步时间线
    public void updateLogBookList(Context context, final Handler handler, String timeLineList) {
        // Syncs the timeline with GetTimeLine.
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL+ "GetTimeLine";
        Map<String, Object> args = new HashMap<String, Object>();
        // Data is the caller's timeLineList string put in as is, unlike every other method here,
        // which puts a map there. Any structure the server needs must already be in that string.
        args.put("Data", timeLineList);
        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "GetTimeLine", handler);
    }

    /**
     * Sends five ids: the form, the log book, the template, the timeline being supplemented and
     * its form. timeLineFormId goes out as SupplementTimeLineFormId.
     */
    public void checkSupplement(Context context, final Handler handler, String formId, String logbookId, String templateId, String supplementTimeLineId, String timeLineFormId) {
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL+ "CheckSupplement";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("FormId", formId);
        data.put("LogBookId", logbookId);
        data.put("TemplateId", templateId);
        data.put("SupplementTimeLineId", supplementTimeLineId);
        data.put("SupplementTimeLineFormId", timeLineFormId);

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "CheckSupplement", handler);
    }

    /**
     * Has the same five fields and key mapping as checkSupplement but targets StartSupplement.
     * This lets the caller run the check first and start with identical arguments.
     */
    public void startSupplement(Context context, final Handler handler, String formId, String logbookId, String templateId, String supplementTimeLineId, String timeLineFormId) {
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL+ "StartSupplement";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("FormId", formId);
        data.put("LogBookId", logbookId);
        data.put("TemplateId", templateId);
        data.put("SupplementTimeLineId", supplementTimeLineId);
        data.put("SupplementTimeLineFormId", timeLineFormId);

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "StartSupplement", handler);
    }

    /**
     * Sends the id under TimeLineId to CheckTimeLine. The Handler gets the reply that tells
     * whether that timeline entry still exists.
     */
    public void checkLogBookFormDeleted(Context context, final Handler handler, String id) {
        String url = Common.SERVER_PORT_OWNER + Common.HANDOVERBOOK_URL+ "CheckTimeLine";
        Map<String, Object> args = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("TimeLineId", id);

        args.put("Data", data);

        args.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, args, false, "CheckTimeLine", handler);
    }

}
