/*
 * Lists a remote tree of training files in a RecyclerView and lets the user browse folders through
 * a breadcrumb path, download and open files, and forward files by email. requestFileData fetches
 * the children of one folder, rebuilds the breadcrumb in fileRoadLl (or a collapsed three-crumb
 * version in fileRoadLl2 when isMore finds the full path too wide), then refills trainingList.
 * Tapping a folder calls it with index -1 to go one level deeper; tapping a crumb or the back
 * arrow passes that crumb's index to cut the path back. Downloads go through two Handler
 * instances: mHandler starts a FinalHttp download to a ".tmp" file, and handler either opens the
 * finished file or deletes a file after a failure.
 */
package com.syrevel.retailplus.trainingcourseware;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.Layout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.BottomSheetDialogUtils;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.util.PxAndDip;
import com.zenvovio.widget.ClickAlfaImageView;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Control;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.permision.PermissionListener;
import com.syrevel.permision.PermissionUtils;
import com.syrevel.permision.SystemActionUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.HelpUtil;
import com.syrevel.util.OpenFiles;
import com.syrevel.util.Tool;
import com.syrevel.util.WindowUtils;
import com.syrevel.widget.CustomerDialog;
import com.syrevel.widget.DownloadProgressDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handler.Callback is implemented so that both HandlerHolder fields deliver to handleMessage,
 * which tells them apart by the message target.
 */
public class TrainingActivity extends BaseActivity implements ActivityInterface, Handler.Callback {
    private IWXAPI mApi;
    private ImageView ivShowPre;
    private ImageView ivHelp;
    private RecyclerView recyclerView;
    private TrainingAdapter mTrainingAdapter;
    /**
     * Backing list shared with mTrainingAdapter; it is cleared and refilled in place so the
     * adapter keeps the same list instance.
     */
    private List<TrainingDto> trainingList = new ArrayList<>();
    /**
     * Options for the help bottom sheet, filled in onAttachedToWindow; position 0 dials the
     * hotline.
     */
    private List<String> stringList = new ArrayList<>();
    private String title;
    private DisplayMetrics metrics;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout fileRoadLl;
    private LinearLayout fileRoadLl2;
    /**
     * Width in raw pixels, not dp, of each breadcrumb separator arrow; isMore uses the same value
     * when it estimates the path width.
     */
    private int imageViewWidth = 40;

    /**
     * One breadcrumb entry. Entries in list are kept at the same index as their views in
     * fileRoadLl, so a crumb's index locates its folder id.
     */
    class FileInformation {
        private String fileName;
        private String fileId;
        /**
         * Measured text width in pixels, capped at 80dp, used only by isMore.
         */
        private float tvWidth;

        FileInformation(String fileName, String fileId, float tvWidth) {
            this.fileName = fileName;
            this.fileId = fileId;
            this.tvWidth = tvWidth;
        }

        float getTvWidth() {
            return tvWidth;
        }

        public void setTvWidth(float tvWidth) {
            this.tvWidth = tvWidth;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // 初始化 IWXAPI 对象
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        mApi.registerApp("YOUR_WX_APP_ID");
        setContentView(R.layout.activity_training);
        // findView must run before initData, which configures the views, and initData must run
        // before addAction, which attaches listeners to the adapter that initData creates.
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        ivShowPre = (ImageView) findViewById(R.id.iv_show_pre);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        ivHelp = (ImageView) findViewById(R.id.iv_help);
        fileRoadLl = (LinearLayout) findViewById(R.id.ll_file_road);
        fileRoadLl2 = (LinearLayout) findViewById(R.id.ll_file_road2);
    }

    @Override
    public void initData() {
        // The help icon and its hotline sheet are hidden for the Japan build.
        if (ConstantNet.isJapanVersion()) {
            ivHelp.setVisibility(View.GONE);
        } else {
            ivHelp.setVisibility(View.VISIBLE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mTrainingAdapter = new TrainingAdapter(trainingList);
        mTrainingAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_empty_view, null));
        recyclerView.setAdapter(mTrainingAdapter);

        // First load: index -1 adds the root crumb with an empty label, and its fileId is the
        // owner id. Every later navigation ends at that id when the user goes back to crumb 0.
        requestFileData(-1, Control.getControl().getOwnerInfo().getOwnerId(), "");

        // Shared callback for both email-forwarding calls in showForwardDialog. It dismisses the
        // progress fragment that showDialog opened before the call, then shows either the success
        // toast or the raw error body text.
        requestEmail = new RPlusCallBack<ResponseBody>(){
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                dismissDialog();
                if(response.code()==200){
                    Tool.showToast(R.string.Mail_Sent_Successfully);
                }else if(response.errorBody() != null){
                    try {
                        ToastUtil.showShortToast(TrainingActivity.this,response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                dismissDialog();
                ToastUtil.showShortToast(TrainingActivity.this,t.getMessage());
            }
        };
    }
    /**
     * Only the latest folder request is kept, and this is the call that onDestroy cancels.
     */
    private Call<List<TrainingDto>> trainingCall;
    /**
     * index -1 means "open fileTreeId as a new deepest crumb named fileName". Any other index
     * means "go back to the crumb at that position", and the crumbs after it are removed.
     */
    private void requestFileData(final int index, final String fileTreeId, final String fileName) {
        trainingCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).searchPublicFile(fileTreeId);
        trainingCall.enqueue(new RPlusCallBack<List<TrainingDto>>() {
            @Override
            public void onResponse(Call<List<TrainingDto>> call, Response<List<TrainingDto>> response) {
                super.onResponse(call, response);
                // The breadcrumb is updated for every response that reaches onResponse, before the
                // status code is checked.
                int childCount = fileRoadLl.getChildCount();
                // creatFileView is given the current child count as the new crumb's position, so
                // the first crumb (count 0) gets the back arrow and later crumbs get a trailing
                // separator.
                if(index == -1){
                    View fileView = creatFileView(fileTreeId,fileName,childCount,true,0);
                    fileRoadLl.addView(fileView);
                    if(isMore()){
                        setFileRoad(fileTreeId);
                    }
                }else{
                    if(childCount > 0){
                        // Removes crumbs from the end down to index + 1, removing from list and
                        // fileRoadLl together so both stay aligned. Example: with 4 crumbs and
                        // index 1, i runs 3 then 2, which leaves crumbs 0 and 1.
                        for(int i = childCount - 1;i > index; i--){
                            list.remove(i);
                            fileRoadLl.removeViewAt(i);
                        }
                        // After trimming, the path may fit again; in that case the full path is
                        // shown and the collapsed row is hidden.
                        if(isMore()){
                            setFileRoad(fileTreeId);
                        }else{
                            fileRoadLl.setVisibility(View.VISIBLE);
                            fileRoadLl2.setVisibility(View.GONE);
                        }
                    }
                }

                // Only a 200 response changes the list; any other status leaves the previous
                // contents on screen and shows the error body, or the no-internet text when there
                // is none.
                if (response.code() == 200) {
                    List<TrainingDto> trainingDtos = response.body();
                    // A null body empties the list; the adapter's empty view then appears after
                    // notifyDataSetChanged.
                    if (trainingDtos == null) {
                        trainingList.clear();
                    } else  {
                        if (trainingList.size() > 0) {
                            trainingList.clear();
                        }
                        List<TrainingDto> list1 = new ArrayList<>();//文件类
                        List<TrainingDto> list2 = new ArrayList<>();//文件夹类
                        // Splits by node type in one pass, keeping the server order inside each
                        // group.
                        for (TrainingDto trainingDto : trainingDtos) {
                            if (trainingDto.getNodeType() != 1) {//文件夹
                                list2.add(trainingDto);
                            }else{
                                list1.add(trainingDto);
                            }
                        }
                        // Entries whose node type is not 1 go first, then the type-1 entries.
                        trainingList.addAll(list2);
                        trainingList.addAll(list1);
                    }
                    mTrainingAdapter.notifyDataSetChanged();
                }else {
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(TrainingActivity.this,response.errorBody().string());
                        } catch (IOException e) {
                            ToastUtil.showShortToast(TrainingActivity.this,e.getMessage());
                        }
                    }else{
                        ToastUtil.showShortToast(TrainingActivity.this,TrainingActivity.this.getString(R.string.network_error_no_internet));
                    }
                }
            }

            @Override
            public void onFailure(Call<List<TrainingDto>> call, Throwable t) {
                super.onFailure(call, t);
                // onDestroy cancels the call, and the cancellation reaches onFailure; returning
                // here keeps that from showing a toast.
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showShortToast(TrainingActivity.this,t.getMessage());
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        title = getResources().getString(R.string.have_problem);
        // Uses fixed indices 0 and 1, the same positions the help sheet handler checks.
        stringList.add(0, getResources().getString(R.string.dial_hot_line));
        stringList.add(1, getResources().getString(R.string.quit_enterprise_cancel));
    }

    @Override
    public void addAction() {
        // Opens the help sheet. Only position 0 does anything: it asks for the call-phone
        // permission and dials once it is granted. A denial is ignored.
        ivHelp.setOnClickListener(v -> {
            BottomSheetDialogUtils.show(TrainingActivity.this, title, stringList, (view, position) -> {
                if (position == 0) {
                    PermissionUtils.onCallPhonePermission(TrainingActivity.this, new PermissionListener() {
                        @Override
                        public void onGranted() {
                            SystemActionUtils.onCallPhone(TrainingActivity.this, "4000000000");
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions) {
                        }
                    });
                }
            });
        });
        // Node type 0 opens the folder as a new crumb. Any other type is treated as a file: a
        // supported extension starts a download, and otherwise a non-secret type-1 file offers
        // forwarding.
        mTrainingAdapter.setOnItemClickListener((adapter, view, position) -> {
            TrainingDto dto = trainingList.get(position);
            if (dto.getNodeType() == 0) {
                requestFileData(-1, dto.getFileTreeId(), dto.getNodeName());
            } else {
                // The extension check ignores case. Files with any other extension are not
                // downloaded.
                if (dto.getFileExtension().equalsIgnoreCase("pdf")
                        || dto.getFileExtension().equalsIgnoreCase("xlsx")
                        || dto.getFileExtension().equalsIgnoreCase("xls")
                        || dto.getFileExtension().equalsIgnoreCase("png")
                        || dto.getFileExtension().equalsIgnoreCase("jpg")
                        || dto.getFileExtension().equalsIgnoreCase("jpeg")
                        || dto.getFileExtension().equalsIgnoreCase("pptx")
                        || dto.getFileExtension().equalsIgnoreCase("ppt")
                        || dto.getFileExtension().equalsIgnoreCase("mp4")
                        || dto.getFileExtension().equalsIgnoreCase("avi")
                        || dto.getFileExtension().equalsIgnoreCase("mkv")
                        || dto.getFileExtension().equalsIgnoreCase("mov")
                        || dto.getFileExtension().equalsIgnoreCase("doc")
                        || dto.getFileExtension().equalsIgnoreCase("docx")) {
                    downLoadFile(dto.getFileDownloadPath(), dto.getFileName());
                } else {
                    // Files whose extension is not in the list can only be forwarded, and only if
                    // they are not marked secret.
                    if (trainingList.get(position).getNodeType() == 1) {
                        if (!trainingList.get(position).isSecrecy()) {
                            showForwardDialog(trainingList.get(position).getFileInfoId(), dto.getFileDownloadPath());
                        }
                    }
                }
            }

        });


        // A long press offers forwarding for non-secret type-1 entries, whatever their extension.
        mTrainingAdapter.setOnItemLongClickListener((adapter, view, position) -> {//长按转发文件
            if (trainingList.get(position).getNodeType() == 1) {
                if (!trainingList.get(position).isSecrecy()) {
                    String mFileDownPath = trainingList.get(position).getFileDownloadPath();
                    showForwardDialog(trainingList.get(position).getFileInfoId(), mFileDownPath);
                }
            }
            // Returning true marks the long press as handled for the adapter.
            return true;
        });
    }

    private FinalHttp mFinalHttp;
    /**
     * what codes for messages sent to mHandler. The second handler reuses the value 1 for
     * "download finished" and uses 3 for "download failed".
     */
    protected static final int DOWNLOAD_ERROR = 0;
    protected static final int DOWNLOAD_ING = 1;
    /**
     * Receives download start and error messages; messages are handled on this activity's callback
     * in handlerDownLoad.
     */
    private HandlerHolder mHandler = new HandlerHolder(this);
    /**
     * Fixed download directory; each file name inside it comes from the URL in downLoadFile.
     */
    private static final String savePath = Environment.getExternalStorageDirectory() + "/syrevel/training";


    @Override
    public boolean handleMessage(Message msg) {
        // Both handlers call back into this activity, so the target is compared to pick the branch
        // that matches the sender.
        if (msg.getTarget().equals(mHandler)) {
            handlerDownLoad(msg);
        } else if (msg.getTarget().equals(handler)) {
            handlerMethod(msg);
        }
        return false;
    }


    /**
     * 下载文件
     *
     * @param url
     */
    private void downLoadFile(String url,String documentName) {
        // Without mounted external storage nothing is downloaded or opened, even if the file
        // already exists.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File path = new File(savePath);
                if (!path.exists()) {
                    path.mkdirs();// 如果不存在目标文件则先创建目录
                } else if (!path.canExecute()) {
                    path.delete();
                    path.mkdirs();
                } else if (!path.isDirectory()) {
                    path.delete();
                    path.mkdirs();
                }
                String fileName = null;
                // When a query string follows the extension, the name becomes the MD5 of the whole
                // URL plus the extension. Example: ".../a.pdf?t=1" gives md5(url) + ".pdf".
                // Without a '?', or with the last '.' after it, the last path segment is used. A
                // '?' with no '.' makes substring throw, which ends in DOWNLOAD_ERROR.
                if (url.lastIndexOf(".") < url.lastIndexOf("?")) {
                    String fileType = url.substring(url.lastIndexOf("."), url.lastIndexOf("?"));
                    String md5FileName = Tool.encryptByMD5(url);
                    fileName = path + "/" + md5FileName+fileType;
                } else {
                    fileName = path + "/" + url.substring(url.lastIndexOf("/") + 1);
                }
                File file = new File(fileName);
                // A file already saved under the same name is opened directly and not downloaded
                // again.
                if (file != null && file.exists()) {// 检查文件是否存在
                    watchCourseWare(file.getAbsolutePath());
                } else {
                    // The download is started through mHandler, not here, so handlerDownLoad
                    // builds the progress dialog while this method returns.
                    Message m = new Message();
                    m.what = DOWNLOAD_ING;
                    m.getData().putString("param", fileName);
                    // The whole URL is encoded, then ':', '/', '?', '=', '&' and existing '%'
                    // escapes are restored and spaces are written as %20 instead of '+', so other
                    // characters are escaped and the URL structure is kept. For example, "a b.pdf"
                    // becomes "a%20b.pdf".
                    url = URLEncoder.encode(url, "utf-8").replaceAll("\\+", "%20").replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%25([0-9A-Fa-f]{2})", "%$1");
                    m.getData().putString("url", url);
                    m.getData().putString("documentName",documentName);
                    mHandler.sendMessage(m);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message mm = new Message();
                mm.what = DOWNLOAD_ERROR;
                mHandler.sendMessage(mm);
            }
        } else {
            Tool.showToast(R.string.sdcard_not_exist);
        }
    }

    /**
     * Receives download results posted by the FinalHttp callback; handlerMethod handles them.
     */
    private HandlerHolder handler = new HandlerHolder(this);


    /**
     * DOWNLOAD_ERROR only shows a toast. DOWNLOAD_ING shows a progress dialog and downloads the
     * url into the local path plus ".tmp".
     */
    private void handlerDownLoad(Message msg) {
        switch (msg.what) {
            case DOWNLOAD_ERROR:
                Tool.showToast(R.string.failed_to_download);
                break;
            case DOWNLOAD_ING:
                final DownloadProgressDialog progressDialog = new DownloadProgressDialog(TrainingActivity.this, R.style.download_progressbar);
                final String path = msg.getData().getString("param");
                String url = msg.getData().getString("url");
                String documentName = msg.getData().getString("documentName");
                // One FinalHttp is created on first use and reused, with a timeout of 600000 ms
                // (ten minutes).
                if (mFinalHttp == null) {
                    mFinalHttp = new FinalHttp();
                    mFinalHttp.configTimeout(600000);
                }
                AjaxCallBack<File> mFinalHttpCallBack = new AjaxCallBack<File>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        Message mm = new Message();
                        mm.what = 3;// 下载失败，删除残留文件
                        mm.getData().putString("path", path);
                        handler.sendMessage(mm);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                        progressDialog.setProgress(current, count);
                    }

                    @Override
                    public void onSuccess(File t) {
                        super.onSuccess(t);
                        // The file keeps the ".tmp" suffix until it is complete. Only after
                        // renaming it to the real name can a later downLoadFile call find it and
                        // open it without downloading again.
                        new File(path + ".tmp").renameTo(new File(path));
                        Message m = new Message();
                        m.what = DOWNLOAD_ING;
                        m.getData().putString("path", path);
                        handler.sendMessage(m);
                        progressDialog.dismiss();
                    }
                };
                // The handle returned by download is passed to the progress dialog before the
                // dialog is shown.
                progressDialog.setmHandler(mFinalHttp.download(url, path + ".tmp", mFinalHttpCallBack));
                progressDialog.setName(documentName);
                progressDialog.show();
                break;
        }
    }

    /**
     * Rebuilds the local path as savePath plus the last segment of the path in the message. what 1
     * opens that file; what 3 deletes the file at that path.
     */
    private void handlerMethod(Message msg) {
        switch (msg.what) {
            // Exceptions while opening are swallowed here; watchCourseWare already shows its own
            // toast when no viewer can be started.
            case DOWNLOAD_ING:
                try {
                    String path = msg.getData().getString("path");
                    File file = new File(savePath);
                    if (file.exists()) {
                        //请选择打开方式，比如文件管理器等
                        watchCourseWare(path != null ? file + "/" + path.substring(path.lastIndexOf("/") + 1) : null);
                    }
                } catch (Exception e) {
                }
                break;
            // The message path has no ".tmp" suffix, so the file removed is the one at the final
            // name under savePath.
            case 3:
                String path1 = msg.getData().getString("path");
                File file1 = new File(savePath);
                if (file1 != null && file1.exists()) {
                    String fileName = null;
                    if (path1 != null) {
                        fileName = file1 + "/" + path1.substring(path1.lastIndexOf("/") + 1);
                    }
                    file1 = null;
                    if (fileName != null) {
                        file1 = new File(fileName);
                    }
                    if (file1 != null) {
                        file1.delete();
                    }
                }
                break;
        }
    }

    /**
     * 播放课件
     *
     * @param path
     */

    private void watchCourseWare(String path) {
        // Checks suffix groups in a fixed order and uses the first match. A null path, a path
        // matching no group, or any exception from startActivity shows the no_soaft toast.
        try {
            if (path != null) {
                // Each group's endings come from a string-array resource, so the groups can be
                // changed without changing this code.
                if (checkEndsWithInStringArray(path, getResources().getStringArray(R.array.fileEndingImage))) {
                    startActivity(OpenFiles.getImageFileIntent(path));
                } else if (checkEndsWithInStringArray(path, getResources().getStringArray(R.array.fileEndingWebText))) {
                    startActivity(OpenFiles.getHtmlFileIntent(path));
                } else if (checkEndsWithInStringArray(path, getResources().getStringArray(R.array.fileEndingPackage))) {
                    startActivity(OpenFiles.getApkFileIntent(path));
                } else if (checkEndsWithInStringArray(path, getResources().getStringArray(R.array.fileEndingAudio))) {
                    startActivity(OpenFiles.getAudioFileIntent(path));
                } else if (checkEndsWithInStringArray(path, getResources().getStringArray(R.array.fileEndingVideo))) {
                    startActivity(OpenFiles.getVideoFileIntent(path));
                } else if (checkEndsWithInStringArray(path, getResources().getStringArray(R.array.fileEndingText))) {
                    startActivity(OpenFiles.getTextFileIntent(path));
                } else if (checkEndsWithInStringArray(path, getResources().getStringArray(R.array.fileEndingPdf))) {
                    startActivity(OpenFiles.getPdfFileIntent(path));
                } else if (checkEndsWithInStringArray(path, getResources().getStringArray(R.array.fileEndingWord))) {
                    startActivity(OpenFiles.getWordFileIntent(path));
                } else if (checkEndsWithInStringArray(path, getResources().getStringArray(R.array.fileEndingExcel))) {
                    startActivity(OpenFiles.getExcelFileIntent(path));
                } else if (checkEndsWithInStringArray(path, getResources().getStringArray(R.array.fileEndingPPT))) {
                    startActivity(OpenFiles.getPPTFileIntent(path));
                } else {
                    Tool.showToast(R.string.no_soaft);
                }
            } else {
                Tool.showToast(R.string.no_soaft);
            }
        } catch (Exception e) {
            Tool.showToast(R.string.no_soaft);
        }
    }

    /**
     * Returns true if the path ends with any entry. The check is case-sensitive, and an empty
     * array gives false.
     */
    private boolean checkEndsWithInStringArray(String checkItsEnd, String[] fileEndings) {
        for (String aEnd : fileEndings) {
            if (checkItsEnd.endsWith(aEnd))
                return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the latest folder request; the cancellation shows up in onFailure, which
        // returns early because of it.
        if(trainingCall != null && !trainingCall.isCanceled()){
            trainingCall.cancel();
        }
    }

    /**
     * 创建转发dialog
     */
    private void showForwardDialog(String fileInfoId, String filePath) {

        // The two labels and the two listeners are added at the same indices, so label i runs
        // listener i in CustomerDialog.
        List<String> itemList = new ArrayList<>();
        itemList.add(0,getString(R.string.Forward_to_My_Work_EMail));
        itemList.add(1,getString(R.string.Forward_to_other_EMail));

        List<View.OnClickListener> listener = new ArrayList<>();
        // Passes null as the address when forwarding to the work mailbox; the progress fragment
        // stays open until requestEmail dismisses it.
        listener.add(0,view -> {
            showDialog();
            trainingEmail = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).forwardPublicFile(fileInfoId,null);
            trainingEmail.enqueue(requestEmail);
        });
        // Asks for an address in a HintDialog. Its password field is reused as a plain text field,
        // and its content text is hidden.
        listener.add(1, view -> {
            HintDialog myDialog = new HintDialog(TrainingActivity.this, R.style.customer_dialog, getString(R.string.Input_Email), "", true, false, new HintDialog.CallBackClickListener() {
                @Override
                public void setSureClickListener(String msg) {
                    // The address must be non-empty and pass HelpUtil.isEmail3; otherwise only a
                    // format error toast is shown and no request is sent.
                    if (msg != null && !msg.equals("") && HelpUtil.isEmail3(msg)) {
                        showDialog();
                        trainingEmail = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).forwardPublicFile(fileInfoId,msg);
                        trainingEmail.enqueue(requestEmail);
                    } else {
                        Tool.showToast(R.string.email_format_is_error);
                    }
                }

                @Override
                public void setCancelClickListener() {

                }
            });
            myDialog.getmEdtTxtHintDialogPassword().setHint(R.string.Please_Input_Email);
            myDialog.getmEdtTxtHintDialogPassword().setInputType(InputType.TYPE_CLASS_TEXT);
            myDialog.getmTxtHintDialogContent().setVisibility(View.GONE);
            myDialog.show();
        });
        CustomerDialog deleteDialog = new CustomerDialog(this, R.style.customer_dialog, itemList, listener, null);
        deleteDialog.show();
    }

    Call<ResponseBody> trainingEmail;

    retrofit2.Callback<ResponseBody> requestEmail;

    /**
     * Breadcrumb entries, index-aligned with the children of fileRoadLl. setFileRoad reads the
     * last entry to label the collapsed row.
     */
    private List<FileInformation> list = new ArrayList<>();

    /**
     * Builds one crumb. childCount 0 puts the back arrow before the text. type 0 adds a trailing
     * separator only when childCount > 0, and type 1 always adds it. isAdd also records the crumb
     * in list, with its text width capped at 80dp.
     */
    private View creatFileView(String id, String fileName, int childCount, boolean isAdd,int type){
        LinearLayout linearLayout = createLinearLayout();

        ClickAlfaImageView clickAlfaImageView = createClickAlfaImageView();

        ImageView imageView = createImageView();

        int maxWith = PxAndDip.dipTopx(this,80);
        TextView textView = createTextView(fileName,maxWith);

        // Collapsed crumbs from setFileRoad pass false, so they never change list.
        if(isAdd){
            float measureWith = Layout.getDesiredWidth(fileName,textView.getPaint());
            float tvWidth = measureWith > maxWith ? maxWith : measureWith;
            list.add(new FileInformation(fileName,id,tvWidth));
        }

        if(childCount == 0){
            linearLayout.addView(clickAlfaImageView);
        }

        linearLayout.addView(textView);

        if(type == 0){
            if(childCount > 0){
                linearLayout.addView(imageView);
            }
        }else{
            linearLayout.addView(imageView);
        }


        return linearLayout;
    }

    /**
     * The click listener finds the clicked crumb's index in fileRoadLl and navigates back to it. A
     * click on a collapsed crumb only navigates when it is the first child of fileRoadLl2, which
     * goes to the root at index 0.
     */
    private LinearLayout createLinearLayout(){
        LinearLayout linearLayout = new LinearLayout(this);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOnClickListener(v -> {
            int childCounts = fileRoadLl.getChildCount();
            for(int i = 0; i < childCounts; i++){
                if(fileRoadLl.getChildAt(i).equals(v)){
                    requestFileData(i,list.get(i).getFileId(),"");
                    return;
                }
            }
            // The collapsed " ··· " crumb and the collapsed last crumb match neither check, so
            // clicking them does nothing.
            if(fileRoadLl2.getChildAt(0).equals(v)){
                requestFileData(0,list.get(0).getFileId(),"");
            }
        });

        return linearLayout;
    }

    /**
     * Back arrow, shown only on the first crumb. It goes to the parent of the deepest crumb: with
     * 3 crumbs it requests index 1 with list[1]'s id, which removes crumb 2. With fewer than 2
     * crumbs it does nothing.
     */
    private ClickAlfaImageView createClickAlfaImageView(){
        ClickAlfaImageView clickAlfaImageView = new ClickAlfaImageView(this);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(PxAndDip.dipTopx(this,30), LinearLayout.LayoutParams.MATCH_PARENT);

        clickAlfaImageView.setLayoutParams(layoutParams);
        clickAlfaImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        clickAlfaImageView.setImageResource(R.drawable.icon_cont_aftertriangle);

        clickAlfaImageView.setListener(v -> {
            int childCount = fileRoadLl.getChildCount();
            if(childCount >= 2){
                String fileId = list.get(childCount - 2).getFileId();
                requestFileData(childCount - 2,fileId,"");
            }
        });

        return clickAlfaImageView;
    }

    private ImageView createImageView(){
        ImageView imageView = new ImageView(this);

        // The width is imageViewWidth in raw pixels, while the 8dp margins are converted. isMore
        // counts the same 40px plus 16dp for each separator.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageViewWidth, LinearLayout.LayoutParams.MATCH_PARENT);


        layoutParams.setMargins(PxAndDip.dipTopx(this,8),PxAndDip.dipTopx(this,8),PxAndDip.dipTopx(this,8),PxAndDip.dipTopx(this,8));

        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundResource(R.drawable.imgview_domain_tag_arrow);

        return imageView;
    }

    /**
     * Limits the label to maxWidth and two lines, and ends longer text with an ellipsis.
     */
    private TextView createTextView(String text,int maxWidth){
        TextView textView = new TextView(this);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.second_gray));
        textView.setMaxLines(2);
        textView.setMaxWidth(maxWidth);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(15);
        textView.setPadding(10,0,10,0);
        textView.setText(text);
        return textView;
    }

    /**
     * Replaces the full path with three crumbs: the public-files root, " ··· ", and the deepest
     * folder's name. The id argument is not stored, because isAdd is false.
     */
    private void setFileRoad(String id){
        fileRoadLl.setVisibility(View.GONE);
        fileRoadLl2.setVisibility(View.VISIBLE);
        fileRoadLl2.removeAllViews();

        // childCount 0 gives this crumb the back arrow; type 1 gives every collapsed crumb a
        // separator.
        View fileView1 = creatFileView(id,getString(R.string.public_files),0,false,1);
        fileRoadLl2.addView(fileView1);

        View fileView2 = creatFileView(id," ··· ",1,false,1);
        fileRoadLl2.addView(fileView2);

        // Reads the deepest entry through fileRoadLl's child count, which relies on list and
        // fileRoadLl staying the same length.
        View fileView3 = creatFileView(id,list.get(fileRoadLl.getChildCount() - 1).fileName,1,false,1);
        fileRoadLl2.addView(fileView3);
    }

    /**
     * Estimates the full path width against the window width minus 30dp. Each entry adds its text
     * width plus 30dp for the first (the back arrow) or 40px plus 16dp of margins for the others.
     * Example at density 3 with 1080px: 990px available; four crumbs of 240px give 330, 658, 986,
     * 1314, so the fourth collapses the path.
     */
    private boolean isMore(){
        int useWidth = WindowUtils.getWindowWidth() - PxAndDip.dipTopx(this,30);

        int tvWidth = 0;
        for(int i = 0; i < list.size(); i++){
            tvWidth = (int)(tvWidth + list.get(i).getTvWidth()) + (i == 0 ? PxAndDip.dipTopx(this,30) : imageViewWidth + PxAndDip.dipTopx(this,16));
        }
        return tvWidth >= useWidth;
    }
    /**
     * Opens a progress fragment under the tag "training_email"; dismissDialog looks it up by the
     * same tag.
     */
    final void showDialog() {
        DialogFragment newFragment = new CancelProgressFragment();
        newFragment.show(getFragmentManager(), "training_email");
    }

    /**
     * Dismisses only when the fragment exists and its dialog is showing, so calling it with no
     * dialog open does nothing.
     */
    private void dismissDialog() {
        DialogFragment newFragment = (DialogFragment) getFragmentManager().findFragmentByTag("training_email");
        if (newFragment != null && newFragment.getDialog() != null && newFragment.getDialog().isShowing()) {
            newFragment.dismiss();
        }
    }
}
