/*
 * Collects the visit photos that still need uploading, uploads them one at a time with blocking
 * Retrofit calls, and writes the returned server URLs back into the visit objects. The
 * countUnUpload methods walk the same category-to-item nesting that uploadPicture walks, so their
 * list sizes can be summed into its allImgCount. uploadPicture and the recursive upload share two
 * static fields: finish counts the files handled in the whole run, and contentImg builds the
 * comma-joined URL string for one list. Progress and failures reach the caller's HandlerHolder as
 * Messages. The class also holds a static report bean and asks after submitting whether to create
 * a task.
 */
package com.module.retail;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.jaltetor.upload.FileType;
import com.module.BottomSheetDialogUtils;
import com.module.retail.report.CheckListReportBean;
import com.zenvovio.retailplus.net.HandlerHolder;
import com.zenvovio.rpsdk.widgetvo.Media;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Issue;
import com.syrevel.bo.entitys.IssueImg;
import com.syrevel.bo.entitys.LeaveNote;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.module.upload.PictureUpLoadUtils;
import com.syrevel.retailplus.form.TableUserDetail;
import com.syrevel.rpsdk.R;
import com.syrevel.util.GuidCreatorUtil;
import com.lanmerel.http.YHApiService;
import com.lanmerel.http.YHHttpService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class CheckSubmitUtil {
    public class StringReportId{
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
    /**
     * Images handled so far in the current uploadPicture run. uploadPicture resets it, both
     * uploadPicture and upload increment it, and it is sent as the "finish" value of every
     * progress message.
     */
    private static int finish = 0;
    /**
     * Comma-joined uploaded URLs for the list that upload is working through. It is reset whenever
     * upload is called with n == 0, so only one list can be in progress at a time.
     */
    private static String contentImg = null;


    /**
     * Returns the issue images that have a local file but no upload URL yet, in category, item,
     * issue order. The size of this list is one part of the total passed to uploadPicture.
     */
    public static List<IssueImg> countUnUpload(BVisitData.BVisitCategory[] bVisitCategories){
        List<IssueImg> issueImgs = new LinkedList<>();
        for (BVisitData.BVisitCategory category : bVisitCategories) {
            for (BVisitData.BVisitCategory.BVisitItem item : category.getbVisitItems()) {
                if (item.getIssues() != null && item.getIssues().size() > 0) {
                    for (Issue issue : item.getIssues()) {
                        for (IssueImg issueImg : issue.getIssueImgs()) {
                            if(issueImg != null && issueImg.getUploadUrl() == null && issueImg.getLocalFileName() != null){
                                issueImgs.add(issueImg);
                            }
                        }
                    }
                }
            }
        }
        return issueImgs;
    }

    /**
     * Returns the leave-note media that have no uploaded image yet but do have a doodle path or a
     * plain url. Media that have neither are skipped, so they are not counted in the total.
     */
    public static List<Media> countUnUploadLeaveNote(BVisitData.BVisitCategory[] bVisitCategories){
        List<Media> issueImgs = new LinkedList<>();
        for (BVisitData.BVisitCategory category : bVisitCategories) {
            for (BVisitData.BVisitCategory.BVisitItem item : category.getbVisitItems()) {
                if (item.getLeaveNotes() != null && item.getLeaveNotes().size() > 0) {
                    for (LeaveNote leaveNote : item.getLeaveNotes()) {
                        for (Media media : leaveNote.getLeaveNoteImgs()) {
                            if (media != null && media.getUpLoadImg() == null) {
                                if (media.getDoodlePath() != null){
                                    issueImgs.add(media);
                                }else if (media.getUrl() != null){
                                    issueImgs.add(media);
                                }
                            }
                        }
                    }
                }
            }
        }
        return issueImgs;
    }

    /**
     * Returns every comma-separated piece of every type-11 form item's content, including pieces
     * that already start with http. upload counts those pieces too, so this keeps the total in
     * step with the progress count.
     */
    public static List<String> countUnUploadTable(BVisitData.BVisitCategory[] bVisitCategories){
        List<String> tableImg = new LinkedList<>();
        for (BVisitData.BVisitCategory category : bVisitCategories) {
            for (BVisitData.BVisitCategory.BVisitItem item : category.getbVisitItems()) {
                if (item.getTableUserDetail() != null && item.getTableUserDetail().getUserFromList() != null && item.getTableUserDetail().getUserFromList().size() > 0) {
                    for (TableUserDetail.UserFromListBean userFromListBean : item.getTableUserDetail().getUserFromList()) {
                        for (TableUserDetail.UserFromListBean.UserFormItemsBean userFormItemsBean : userFromListBean.getUserFormItems()) {
                            if(userFormItemsBean.getFormItemType() == 11){
                                String content = userFormItemsBean.getContent();
                                if (content != null && !content.equals("")) {
                                    Collections.addAll(tableImg, content.split(","));
                                }
                            }
                        }
                    }
                }
            }
        }
        return tableImg;
    }


    /**
     * 上传图片
     */
    public static boolean uploadPicture(int allImgCount, List<IssueImg> lists, List<Media> leaveNotes, BVisitData bod, HandlerHolder handle){
        // Returns true only after every issue image, leave-note image and type-11 table image
        // holds a server URL. The first failure returns false at once, and items already updated
        // before it keep their new URLs. upload makes synchronous network calls, so this method
        // blocks and must be called off the main thread.
        finish = 0;
        // 准备上传
        sendMessageToUpdateProgress(1,finish,allImgCount,handle);
        if(lists.size() > 0){
            for(int i=0;i< lists.size();i++){
                String localFileName = lists.get(i).getLocalFileName();
                // A fresh id is made for every image, whether it is uploaded here or already has a
                // URL.
                String uuid = new GuidCreatorUtil().toString();
                // A local name that already starts with http is treated as uploaded: it is copied
                // as the upload URL and counted without a network call.
                if(localFileName != null && localFileName.startsWith("http")){
                    lists.get(i).setUploadUrl(localFileName);
                    lists.get(i).setImgId(uuid);
                    finish = finish + 1;
                    sendMessageToUpdateProgress(1,finish,allImgCount,handle);
                } else {
                    File file = new File(localFileName);
                    // A missing local file sends what = 3 and aborts the whole run.
                    if(!file.exists()) {
                        sendMessageToUpdateProgress(3,0,0,handle);
                        return false;
                    }
                    List<String> uploadList = new ArrayList<>();
                    uploadList.add(localFileName);
                    // upload gets a one-item list, so its result is that single URL. It returns
                    // null after it has already sent what = 3 for a failed request. It returns an
                    // empty string when the server sent no body.
                    String s = upload(uploadList,0,allImgCount,handle);
                    if(s == null){
                        return false;
                    }
                    if(s.equals("")){
                        // An empty result gets its own failure code, what = 4, before the run is
                        // aborted.
                        sendMessageToUpdateProgress(4,0,0,handle);
                        return false;
                    }
                    lists.get(i).setUploadUrl(s);
                    lists.get(i).setImgId(uuid);
                }
            }
        }
        if(leaveNotes.size()>0){
            for(int i=0;i<leaveNotes.size();i++){
                String imgUrl;
                if (!TextUtils.isEmpty(leaveNotes.get(i).getDoodlePath())){
                    imgUrl = leaveNotes.get(i).getDoodlePath();
                }else {
                    imgUrl = leaveNotes.get(i).getUrl();
                }
                String new_uuid = new GuidCreatorUtil().toString();
                if(imgUrl != null && imgUrl.startsWith("http")){
                    leaveNotes.get(i).setUpLoadImg(imgUrl);
                    leaveNotes.get(i).setFileId(new_uuid);
                    finish = finish + 1;
                    sendMessageToUpdateProgress(1,finish,allImgCount,handle);
                } else {
                    // A media with neither a doodle path nor a url cannot be uploaded, so it is
                    // reported as what = 3.
                    if(imgUrl == null) {
                        sendMessageToUpdateProgress(3,0,0,handle);
                        return false;
                    }
                    File file = new File(imgUrl);
                    if(!file.exists()) {
                        sendMessageToUpdateProgress(3,0,0,handle);
                        return false;
                    }
                    List<String> uploadList = new ArrayList<>();
                    uploadList.add(imgUrl);
                    String s = upload(uploadList,0,allImgCount,handle);
                    if(s == null){
                        return false;
                    }
                    if(s.equals("")){
                        sendMessageToUpdateProgress(4,0,0,handle);
                        return false;
                    }
                    leaveNotes.get(i).setUpLoadImg(s);
                    leaveNotes.get(i).setFileId(new_uuid);
                }
            }
        }
        // Table images are uploaded last and written back as one comma-joined string per form
        // item.
        if (bod != null){
              BVisitData.BVisitCategory[] category = bod.getbVisitCategories();
              for (BVisitData.BVisitCategory category1 : category) {
                  for (BVisitData.BVisitCategory.BVisitItem item : category1.getbVisitItems()) {
                      if (item.getTableUserDetail() != null && item.getTableUserDetail().getUserFromList() != null && item.getTableUserDetail().getUserFromList().size() > 0) {
                          for (TableUserDetail.UserFromListBean userFromListBean : item.getTableUserDetail().getUserFromList()) {
                              for (TableUserDetail.UserFromListBean.UserFormItemsBean userFormItemsBean : userFromListBean.getUserFormItems()) {
                                  if(userFormItemsBean.getFormItemType() == 11){
                                      String content = userFormItemsBean.getContent();
                                      if (content != null && !content.equals("")) {
                                          List<String> tableImg = new ArrayList<>();
                                          Collections.addAll(tableImg, content.split(","));
                                          if (tableImg.size() > 0) {
                                              boolean isUpload = false;
                                              for (String img : tableImg) {
                                                  if (!img.startsWith("http")){
                                                      isUpload = true;
                                                      break;
                                                  }
                                              }
                                              if (isUpload){
                                                  String s = upload(tableImg,0,allImgCount,handle);
                                                  if(s == null){
                                                      return false;
                                                  }
                                                  if(s.equals("")){
                                                      sendMessageToUpdateProgress(4,0,0,handle);
                                                      return false;
                                                  }
                                                  userFormItemsBean.setContent(s);
                                              }else {
                                                  // When every piece is already an http URL, the
                                                  // content is written back unchanged and nothing is
                                                  // counted.
                                                  userFormItemsBean.setContent(content);
                                              }
                                          }
                                      }
                                  }
                              }
                          }
                      }
                  }
              }
        }
        return true;
    }

    /**
     * Sends a Message whose what is n and whose bundle holds "finish" and "total". In this class,
     * 1 reports progress, 3 reports a missing file or a failed request, and 4 reports an empty
     * upload result. Failure codes are sent with 0/0.
     */
    private static void sendMessageToUpdateProgress(int n,int a,int b,HandlerHolder handle){
        Message message = handle.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putInt("finish",a);
        bundle.putInt("total",b);
        message.setData(bundle);
        message.what = n;
        handle.sendMessage(message);
    }

    /**
     * Walks imgList recursively from index n. Each local path is uploaded and each http entry is
     * kept as it is, and all are joined in order into contentImg. Each entry increments finish and
     * sends a progress message. Returns the joined string after the last index, or null after any
     * failed request.
     */
    private static String upload(List<String> imgList, int n, int total, HandlerHolder handle){
        if( n == 0){
            contentImg = null;
        }
        String img;
        if(imgList.size() > n){
            img = imgList.get(n);
        }else {
            img = null;
        }
        // 先上传
        if(img != null && !img.startsWith("http")){
            MultipartBody.Builder builder = new MultipartBody.Builder();
            File file = new File(img);
            // The media type is taken from the file through PictureUpLoadUtils.mediaTypeOf, and
            // the file is sent as the "files" part with the task-attachment path and IsOpen = 1.
            RequestBody requestBody = RequestBody.create(PictureUpLoadUtils.mediaTypeOf(file), file);
            builder.addFormDataPart("files",file.getName(),requestBody);
            builder.addFormDataPart("path", FileType.TaskAttachment.toString());
            builder.addFormDataPart("IsOpen","1");
            builder.setType(MultipartBody.FORM);
            MultipartBody multipartBody = builder.build();
            try {
                // execute() is a synchronous Retrofit call that is authorised with the current JWT
                // token. It blocks until the server answers or an IOException is thrown.
                Response<List<String>> response = YHHttpService.getInstance().uploadServiceFrom(YHApiService.class).requestUpLoadImgUrl(multipartBody, Control.getControl().getJwtToken()).execute();
                // Only HTTP 200 counts as success. Any other code sends what = 3 and returns null,
                // and the caller stops on null.
                if(response.code() == 200){
                    List<String> uploadUrl = response.body();
                    String s;
                    // Only the first returned URL is used. A null body contributes an empty
                    // string, so a single-file upload then returns "".
                    if(uploadUrl != null ){
                        s = uploadUrl.get(0);
                    } else {
                        s = "";
                    }
                    if(contentImg == null){
                        contentImg = s;
                    } else {
                        contentImg = contentImg + "," + s;
                    }
                    finish = finish + 1;
                    sendMessageToUpdateProgress(1,finish,total,handle);
                }else {
                    sendMessageToUpdateProgress(3,0,0,handle);
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                sendMessageToUpdateProgress(3,0,0,handle);
                return null;
            }
            // After the last index, the joined string is returned. Otherwise the method recurses
            // with n + 1, so recursion depth equals the list size.
            if(imgList.size()-1 == n){
                return contentImg;
            }
            n = n + 1;
            return upload(imgList,n,total,handle);
        }else {
            // 已是网络地址，直接拼接
            if(imgList.size()-1 == n){
                if(contentImg == null){
                    contentImg = img;
                } else {
                    contentImg = contentImg + "," + img;
                }
                finish = finish + 1;
                sendMessageToUpdateProgress(1,finish,total,handle);
                return contentImg;
            }
            if(contentImg == null){
                contentImg = img;
            } else {
                contentImg = contentImg + "," +img;
            }
            finish = finish + 1;
            sendMessageToUpdateProgress(1,finish,total,handle);
            n = n + 1;
            return upload(imgList,n,total,handle);
        }
    }




    /**
     * Report bean kept in a static field, set and read through the accessors below.
     */
    private static CheckListReportBean reportBean;

    public static CheckListReportBean getReportBean() {
        return reportBean;
    }

    public static void setReportBean(CheckListReportBean reportBean) {
        CheckSubmitUtil.reportBean = reportBean;
    }

    /**
     * @param isNeedCreate 是否有问题
     * @param isNeedAddTask 是否有创建任务权限
     * @param code code：0创建任务不发布 1:创建任务后发布
     */
    public static void createTask(Context context,String reportId, boolean isNeedCreate, boolean isNeedAddTask, int code){
        // The prompt appears only when the report has problems and the user may add tasks.
        // Otherwise the only effect is opening CheckListActivity when code is 0.
        if (isNeedCreate && isNeedAddTask){
            String tipStr = context.getString(R.string.text_check_plan_problem_create_tasks_right_now);
            List<String> dialogList = new ArrayList<>();
            dialogList.add(0,context.getString(R.string.yes));
            dialogList.add(1,context.getString(R.string.no));
            // Index 0 is yes and 1 is no, matching the order in which dialogList is filled.
            BottomSheetDialogUtils.show(context, tipStr, dialogList, (view, which) -> {
                switch (which){
                    case 0: //是
                        // 创建任务
                        CheckListActivity.start(context,"SummitReport",reportId);
                        break;
                    case 1:
                        break;
                    default:
                        // Any other index falls back to the same behaviour as having no prompt: it
                        // opens CheckListActivity only when code is 0.
                        if (code == 0){
                            CheckListActivity.start(context);
                        }
                        break;
                }
            }, () -> {
                // The second callback passed to show has the same code-0 rule, so code 1 leaves
                // the screen as it is.
                if (code == 0){
                    CheckListActivity.start(context);
                }
            });
        }else {
            if (code == 0){
                CheckListActivity.start(context);
            }
        }
    }
}
