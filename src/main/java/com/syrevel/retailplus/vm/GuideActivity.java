/*
 * Lists guide manuals for a store in an expandable list grouped by category, lets the user search
 * them by name, downloads a tapped manual to external storage, opens it in a matching viewer, or
 * forwards it by email. The list request, the download start, search events and email results all
 * come back as messages, which handleMessage routes by the handler field they were sent to.
 * mManuals keeps the full server result so a search can filter it and a cleared search can restore
 * it; each filter or reset builds a new ExpannListAdapter. Downloaded files are found by file name
 * in mFileDestDir, which decides both the "downloaded" marker and whether a tap opens the file or
 * downloads it first.
 */
package com.syrevel.retailplus.vm;

import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.widget.HintDialog;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewVisual.GetMGuideListResponseObject;
import com.syrevel.bo.entitys.NewVisual.GuideManual;
import com.syrevel.bo.entitys.NewVisual.GuideManualList;
import com.syrevel.bo.entitys.NewVisual.ManualCategory;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.HelpUtil;
import com.syrevel.util.OpenFiles;
import com.syrevel.util.Tool;
import com.syrevel.widget.CustomerDialog;
import com.syrevel.widget.DownloadProgressDialog;
import com.syrevel.widget.Searchbar;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen for the guide manual list; it is also the Handler.Callback for its four handler fields,
 * so every result is handled on the main thread.
 */
public class GuideActivity extends BaseActivity implements ActivityInterface,Handler.Callback {
    private ImageView mImgviewBack;
    private ExpannListAdapter mAdapter;
    private ExpandableListView mEliv;
    private Searchbar mSearchbar;
    private String mStrSearch;
    private File mFileDestDir = new File(Environment.getExternalStorageDirectory() + "/syrevel/visual");//文件下载目录
    /**
     * Receives the manual list result requested in initData; mHandler() reads what 1, 2 and 3 from
     * it.
     */
    private Handler mHandler = new HandlerHolder(this);
    /**
     * Receives DOWNLOAD_ING from a tapped row that has no local file yet, and DOWNLOAD_ERROR from
     * a failed or broken download.
     */
    private Handler mHandlerDownload = new HandlerHolder(this);
    /**
     * Given to the search bar in initData; what 1 carries the "search" text and what 2 asks for
     * the full list again.
     */
    private Handler mHandlerSearch = new HandlerHolder(this);
    protected static final int DOWNLOAD_ERROR = 0;// 下载错误
    protected static final int DOWNLOAD_ING = 1;// 下载中
    /**
     * Created on the first download and then reused for later downloads, keeping its 60 second
     * timeout.
     */
    private FinalHttp mFinalHttp;
    private AnimationDrawable mAnimationDrawable;
    private ImageView mIvLoading;
    /**
     * Full grouped result from the last successful list request; search filters this array and
     * never replaces it, so what 2 can always restore the whole list.
     */
    private GuideManualList[] mManuals;
    /**
     * Progress shown while a forward request runs; mHandlerEmail closes it whatever the result.
     */
    ProgressDialog mProgress;
    Handler mHandlerEmail=new HandlerHolder(this);

    @Override
    public boolean handleMessage(Message msg) {
        // Messages are routed by which handler they were sent to, so each handler can reuse the
        // same what values (1, 2, 3) for its own meaning; the method returns true in every case.
        if(msg.getTarget().equals(mHandler)){
            mHandler(msg);
        }else if(msg.getTarget().equals(mHandlerDownload)){
            mHandlerDownload(msg);
        }else if(msg.getTarget().equals(mHandlerSearch)){
            mHandlerSearch(msg);
        }else if(msg.getTarget().equals(mHandlerEmail)){
            mHandlerEmail(msg);
        }
        return true;
    }
    /**
     * Handles the list request result. The loading animation is stopped first for every outcome,
     * including errors, so it never keeps spinning.
     */
    private void mHandler(final Message msg) {
        mAnimationDrawable.stop();
        mIvLoading.setVisibility(View.GONE);
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1:// 结果
                if (data.getBoolean("isSuccess")) {
                    GetMGuideListResponseObject getMGuideListResponseObject = (GetMGuideListResponseObject) data
                            .getSerializable("responseObject");
                    // A successful reply with null or empty data leaves mManuals and the list as
                    // they were.
                    if (getMGuideListResponseObject != null && getMGuideListResponseObject.getData() != null && getMGuideListResponseObject.getData().length > 0) {
                        mManuals=getMGuideListResponseObject.getData();
                        setData(getMGuideListResponseObject.getData());
                    }
                } else {
                    Tool.showToast(data.getString("response", ""));
                }
                break;
            case 2:// 错误
                Tool.showToast(data.getString("response", ""));
                break;
            case 3:// 连接错误
                Tool.showToast(data.getString("errorDesc", ""));
                break;

        }
    }
    /**
     * Starts a download from the path, url and manual put in the message by the row click in
     * getChildView, and shows its progress in a dialog.
     */
    private void mHandlerDownload(Message msg) {
        switch (msg.what) {
            case DOWNLOAD_ERROR:
                Tool.showToast(R.string.failed_to_download);
                break;
            case DOWNLOAD_ING:
                final String filePath = msg.getData().getString("param");
                String url =msg.getData().getString("url");
                final GuideManual manual= (GuideManual) msg.getData().getSerializable("manual");
                if (mFinalHttp == null) {
                    mFinalHttp = new FinalHttp();
                    mFinalHttp.configTimeout(60 * 1000);
                }
                final DownloadProgressDialog progressDialog = new DownloadProgressDialog(this,
                        R.style.download_progressbar);
                // The file is written to path + ".tmp" and renamed only on success, so a partial
                // file never has the final name that getChildView uses to mark a file as
                // downloaded and to open it directly.
                HttpHandler<File> httpHandler = mFinalHttp.download(url, filePath + ".tmp", true,
                        new AjaxCallBack<File>() {

                            @Override
                            public void onLoading(long count, long current) {
                                super.onLoading(count, current);
                                progressDialog.setProgress(current, count);
                            }

                            @Override
                            public void onSuccess(File t) {
                                super.onSuccess(t);
                                progressDialog.dismiss();
                                // After the rename the file is opened right away, and
                                // notifyDataSetChanged rebinds the rows so this manual now shows
                                // the downloaded marker.
                                new File(filePath + ".tmp").renameTo(new File(filePath));
                                watchCourseWare(filePath,manual);
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo, String strMsg) {
                                super.onFailure(t, errorNo, strMsg);
                                progressDialog.dismiss();
                                // Goes back through the same handler so the failure toast is shown
                                // from the DOWNLOAD_ERROR case.
                                mHandlerDownload.sendEmptyMessage(DOWNLOAD_ERROR);
                            }

                        });
                progressDialog.setmHandler(httpHandler);
                progressDialog.setName(msg.getData().getString("name"));

                progressDialog.show();

                break;
        }
    }
    /**
     * Filters or restores the list on search bar events. Before filtering, the keyboard is hidden;
     * 2 is InputMethodManager.HIDE_NOT_ALWAYS.
     */
    private void mHandlerSearch(Message msg) {
        switch (msg.what) {
            case 1:
                mStrSearch = msg.getData().getString("search");
                if (GuideActivity.this.getCurrentFocus() != null) {
                    ((InputMethodManager) GuideActivity.this
                            .getSystemService(GuideActivity.this.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(GuideActivity.this
                                    .getCurrentFocus().getWindowToken(), 2);
                }
                // An empty search or a list that has not loaded yet leaves the list as it is.
                if (mStrSearch!=null && mStrSearch.length()>0&&mManuals!=null){
                    List<GuideManual> childs=new ArrayList<GuideManual>();
                   // Case-insensitive substring match on the name across all categories; for
                   // example "plan" matches both "Floor Plan" and "PLANOGRAM". The matches are
                   // then regrouped by their own type name by setData(GuideManual[]).
                   for (GuideManualList list:mManuals){
                       for (GuideManual child:list.getvMGiudeModels()){
                           if (child.getName().toLowerCase().contains(mStrSearch.toLowerCase().toLowerCase())){
                               childs.add(child);
                           }
                       }
                   }
                    setData(childs.toArray(new GuideManual[childs.size()]));
                }
                break;
            case 2:
                if(mManuals!=null){
                    setData(mManuals);
                }
                break;
        }
    }
    /**
     * Handles the reply to vMGiudeForward sent from showForwardDialog; the progress opened there
     * is closed before the result is shown.
     */
    private void mHandlerEmail(Message msg) {
        BaseHelper.closeProgress(mProgress);
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1:
                if (data.getBoolean("isSuccess")) {
                    Tool.showToast(R.string.Mail_Sent_Successfully);
                } else {
                    Tool.showToast(data.getString("response", ""));
                }
                break;
            case 2:// 错误
                Tool.showToast(data.getString("response", ""));
                break;
            case 3:// 连接错误
                Tool.showToast(data.getString("errorDesc", ""));
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findView must run before initData and addAction, because both use the views it looks up.
        setContentNoTitlebar(R.layout.vm_guide);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        mImgviewBack = (ImageView) findViewById(R.id.vm_guide_imgview_back);
        mEliv = (ExpandableListView) findViewById(R.id.vm_guide_lvi);
        mSearchbar = (Searchbar) findViewById(R.id.vm_guide_searchbar);
        mIvLoading = (ImageView) findViewById(R.id.vm_guide_iv_loading);
    }

    /**
     * Starts the loading animation, then requests the manual list for the "storeId" intent extra;
     * mHandler stops the animation when the reply arrives.
     */
    @Override
    public void initData() {
        mIvLoading.setBackgroundResource(R.anim.load_anim);
        mIvLoading.setVisibility(View.VISIBLE);
        // The AnimationDrawable comes from the background set on the line above, so the background
        // must be set first.
        if (mAnimationDrawable == null) {
            mAnimationDrawable = (AnimationDrawable) mIvLoading.getBackground();
        }
        mAnimationDrawable.start();
        Control.getControl().getNewVisualMerchandisingService().getVMGiudeList(this, mHandler,getIntent().getStringExtra("storeId"));
        mSearchbar.setmHandler(mHandlerSearch);
    }

    @Override
    public void addAction() {
        mImgviewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * @param filePath
     * @Description 点击课件项目
     */
    private void watchCourseWare(String filePath, final GuideManual manual) {
        if (filePath != null) {
            try {
                if (checkEndsWithInStringArray(filePath, getResources().getStringArray(R.array.fileEndingImage))) {
                    startActivity(OpenFiles.getImageFileIntent(filePath));

                } else if (checkEndsWithInStringArray(filePath, getResources().getStringArray(R.array.fileEndingWebText))) {
                    startActivity(OpenFiles.getHtmlFileIntent(filePath));

                } else if (checkEndsWithInStringArray(filePath, getResources().getStringArray(R.array.fileEndingPackage))) {
                    startActivity(OpenFiles.getApkFileIntent(filePath));

                } else if (checkEndsWithInStringArray(filePath, getResources().getStringArray(R.array.fileEndingAudio))) {
                    startActivity(OpenFiles.getAudioFileIntent(filePath));

                } else if (checkEndsWithInStringArray(filePath, getResources().getStringArray(R.array.fileEndingVideo))) {
                    startActivity(OpenFiles.getVideoFileIntent(filePath));

                } else if (checkEndsWithInStringArray(filePath, getResources().getStringArray(R.array.fileEndingText))) {
                    startActivity(OpenFiles.getTextFileIntent(filePath));

                } else if (checkEndsWithInStringArray(filePath, getResources().getStringArray(R.array.fileEndingPdf))) {
                    startActivity(OpenFiles.getPdfFileIntent(filePath));

                } else if (checkEndsWithInStringArray(filePath, getResources().getStringArray(R.array.fileEndingWord))) {
                    startActivity(OpenFiles.getWordFileIntent(filePath));

                } else if (checkEndsWithInStringArray(filePath, getResources().getStringArray(R.array.fileEndingExcel))) {
                    startActivity(OpenFiles.getExcelFileIntent(filePath));

                } else if (checkEndsWithInStringArray(filePath, getResources().getStringArray(R.array.fileEndingPPT))) {
                    startActivity(OpenFiles.getPPTFileIntent(filePath));

                } else {
                    HintDialog hintDialog = new HintDialog(this, R.style.customer_dialog,
                            getString(R.string.An_unsupported_format_forwarded_to_the_email), "", false, false,
                            new HintDialog.CallBackClickListener() {
                                @Override
                                public void setSureClickListener(String passWord) {
                                    showForwardDialog(manual);
                                }

                                @Override
                                public void setCancelClickListener() {

                                }
                            });
                    hintDialog.show();

                }
            } catch (Exception e) {
                e.printStackTrace();
                Tool.showToast(R.string.An_unsupported_format_forwarded_to_the_email);
                showForwardDialog(manual);
            }
        }
    }
    /**
     * Only the checked string is lowercased, so the endings in the resource arrays must be
     * lowercase to match; for example "Plan.PDF" becomes "plan.pdf" and matches ".pdf".
     */
    private boolean checkEndsWithInStringArray(String checkItsEnd, String[] fileEndings) {
        for (String aEnd : fileEndings) {
            if (checkItsEnd.toLowerCase().endsWith(aEnd))
                return true;
        }
        return false;
    }
    /**
     * Builds one category per server list, in server order, and expands every group. Null or empty
     * input returns early and keeps the current adapter.
     */
    private void setData(GuideManualList[] manuals){
        if (manuals==null ||manuals.length==0)  return;
        List<ManualCategory> datas=new ArrayList<>();
        for (GuideManualList list:manuals){
            ManualCategory category=new ManualCategory();
            category.setName(list.getTypeName());
            category.setManuals(list.getvMGiudeModels());
            datas.add(category);
        }
        mAdapter=new ExpannListAdapter(datas);
        mEliv.setAdapter(mAdapter);
        if(datas.size()>0){
            for (int i = 0; i < datas.size(); i++) {
                // Expanding a group calls the adapter's onGroupExpanded, which marks the category
                // as expanded so getGroupView shows the up arrow.
                mEliv.expandGroup(i);
            }
        }
    }
    /**
     * Regroups a flat array, such as search matches, by type name. The LinkedHashSet keeps the
     * order in which type names first appear: types A, B, A give group A with the first and third
     * manual, then group B with the second. An empty array gives an empty adapter, which clears
     * the list.
     */
    private void setData(GuideManual[] manuals){
        List<ManualCategory> datas=new ArrayList<>();
        //生成分类
        LinkedHashSet<String> typeNames=new LinkedHashSet<>();
        for (GuideManual module:manuals){
            typeNames.add(module.getTypeName());
        }
        List<String> typeList=new ArrayList<>(typeNames);
        //给每类生成模块列表
        for (String typeName:typeList){
            ManualCategory typeModule=new ManualCategory();
            typeModule.setName(typeName);
            // Each type scans the whole array again, so the cost is the number of types times the
            // number of manuals.
            LinkedList<GuideManual> tempModules=new LinkedList<>();
            for (GuideManual module:manuals){
                if (typeName.equals(module.getTypeName())){
                    tempModules.add(module);
                }
            }
            typeModule.setManuals(tempModules.toArray(new GuideManual[tempModules.size()]));
            datas.add(typeModule);
        }
       mAdapter=new ExpannListAdapter(datas);
        mEliv.setAdapter(mAdapter);
        if(datas.size()>0){
            for (int i = 0; i < datas.size(); i++) {
                mEliv.expandGroup(i);
            }
        }
    }
    /**
     * Offers two forward choices; labels and listeners are matched by index, so both lists must be
     * built in the same order.
     */
    private void showForwardDialog(final GuideManual manual) {
        final List<String> tvStrings = new ArrayList<>();
        tvStrings.add(0, getString(R.string.Forward_to_My_Work_EMail));
        tvStrings.add(1, getString(R.string.Forward_to_other_EMail));
        List<View.OnClickListener> viewClickListeners = new ArrayList<>();
        viewClickListeners.add(0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mProgress = BaseHelper.showProgress(GuideActivity.this, null, "", false, false);
                // The first choice sends type 0 with an empty address; the reply goes to
                // mHandlerEmail.
                Control.getControl().getNewVisualMerchandisingService().vMGiudeForward(GuideActivity.this, mHandlerEmail, manual.getVMGiudeId(), 0, "");
            }
        });
        viewClickListeners.add(1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The second choice reuses the dialog's password field as a plain text email field
                // and hides the content text.
                final HintDialog hintDialog = new HintDialog(GuideActivity.this, R.style.customer_dialog,
                        getString(R.string.Input_Email), "", true, false, new HintDialog.CallBackClickListener() {
                    @Override
                    public void setSureClickListener(String passWord) {
                        // The address must be non-empty and pass HelpUtil.isEmail3 before any
                        // request is sent; otherwise only a toast is shown and the dialog's sure
                        // action sends nothing.
                        if (passWord != null && !passWord.equals("") && HelpUtil.isEmail3(passWord)) {
                            mProgress = BaseHelper.showProgress(GuideActivity.this, null, "", false, false);
                            Control.getControl().getNewVisualMerchandisingService().vMGiudeForward(GuideActivity.this, mHandlerEmail, manual.getVMGiudeId(), 1, passWord);
                        } else {
                            Tool.showToast(R.string.email_format_is_error);
                        }
                    }

                    @Override
                    public void setCancelClickListener() {

                    }
                });
                hintDialog.getmEdtTxtHintDialogPassword().setHint(R.string.Please_Input_Email);
                hintDialog.getmEdtTxtHintDialogPassword().setInputType(InputType.TYPE_CLASS_TEXT);
                hintDialog.getmTxtHintDialogContent().setVisibility(View.GONE);
                hintDialog.show();
            }
        });
        CustomerDialog singleListDialog = new CustomerDialog(GuideActivity.this, R.style.customer_dialog, tvStrings, viewClickListeners, null);
        singleListDialog.show();
    }
    /**
     * The exit animation is applied after every finish, both for the back image and for any other
     * caller.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.remain,R.anim.out_from_right_200ms);
    }

    /**
     * Tells the server that a manual's red reminder was seen. The call is kept in deleteCall so
     * onDestroy can cancel it; each tap replaces the field with the newest call.
     */
    private void checkDeletedRedPoint(String id){
        deleteCall=RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).deleteRedRemind(id);
        deleteCall.enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                // For non-200 codes the error body text, if any, is shown as a toast.
                if(response.code()==HttpURLConnection.HTTP_OK){
                   response.body();
                }else {
                    if(response.errorBody()!=null){
                        try {
                            ToastUtil.showShortToast(GuideActivity.this, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                // A call cancelled in onDestroy ends here; it returns quietly instead of showing a
                // toast for an activity that is gone.
                if(call.isCanceled()){
                    return;
                }
                ToastUtil.showShortToast(GuideActivity.this,t.getMessage());
            }
        });
    }
    private Call<ResponseBody> deleteCall;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the last red reminder request if it is still running, so its callbacks do not
        // show toasts after the screen closes.
        if(deleteCall!=null&&!deleteCall.isCanceled()){
            deleteCall.cancel();
        }
    }

    /**
     * Builds groups and rows directly from mManualCategories; each category is one group and its
     * manuals array is the group's children.
     */
    class ExpannListAdapter extends BaseExpandableListAdapter {
        private List<ManualCategory> mManualCategories;

        ExpannListAdapter(List<ManualCategory> data){
            mManualCategories=data;
        }
        @Override
        public int getGroupCount() {
            if (mManualCategories==null || mManualCategories.size()==0) return 0;
            return mManualCategories.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A category whose manuals array is null or empty shows as a group with no rows.
            if (mManualCategories.get(groupPosition).getManuals()==null ||mManualCategories.get(groupPosition).getManuals().length==0 ) return 0;
            return mManualCategories.get(groupPosition).getManuals().length;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Rows are recycled through convertView; the holder set as its tag avoids running
            // findViewById again on each bind.
            GroupViewHolder holder;
            if(convertView==null){
                convertView = getLayoutInflater().inflate(
                        R.layout.vm_item_guidemanual, null);
                holder = new GroupViewHolder();
                holder.tvTag = (TextView) convertView.findViewById(R.id.vm_item_guidemanual_tv_title);
                holder.ivArrow = (ImageView) convertView.findViewById(R.id.vm_item_guidemanual_iv_arrow);
                convertView.setTag(holder);
            }else{
                holder = (GroupViewHolder) convertView.getTag();
            }
            holder.tvTag.setText(mManualCategories.get(groupPosition).getName());
            // The arrow follows the isExpand flag that onGroupExpanded and onGroupCollapsed keep
            // up to date.
            if(mManualCategories.get(groupPosition).isExpand()){
                holder.ivArrow.setImageResource(R.drawable.icon_dm_up);
            }else{
                holder.ivArrow.setImageResource(R.drawable.icon_dm_down);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if(convertView==null){
                convertView = getLayoutInflater().inflate(
                        R.layout.vm_itemchild_guidemanual, null);
                holder = new ChildViewHolder();
                holder.ivType = (ImageView) convertView
                        .findViewById(R.id.vm_itemchild_guidemanual_iv_type);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.vm_itemchild_guidemanual_tv_title);
                holder.tvSize = (TextView) convertView.findViewById(R.id.vm_itemchild_guidemanual_tv_size);
                holder.tvLine = (TextView) convertView.findViewById(R.id.vm_itemchild_guidemanual_tv_line);
                holder.tvDownloaded = (TextView) convertView.findViewById(R.id.vm_itemchild_guidemanual_tv_downloaded);
                holder.ivMore = (ImageView) convertView
                        .findViewById(R.id.vm_itemchild_guidemanual_iv_more);
                holder.ivRedDot = (ImageView) convertView.findViewById(R.id.iv_red_dot);
                convertView.setTag(holder);
            }else{
                holder = (ChildViewHolder) convertView.getTag();
            }
            final GuideManual manual=mManualCategories.get(groupPosition).getManuals()[childPosition];
            // Picks the row icon from the file URL's extension in the order pdf, word, excel, ppt,
            // video; anything else gets the generic icon.
            if (checkEndsWithInStringArray(manual.getFileUrl(),getResources().getStringArray(R.array.fileEndingPdf))){
                holder.ivType.setImageResource(R.drawable.icon_dm_pdf);
            }else if(checkEndsWithInStringArray(manual.getFileUrl(),getResources().getStringArray(R.array.fileEndingWord))){
                holder.ivType.setImageResource(R.drawable.icon_dm_doc);
            }else if(checkEndsWithInStringArray(manual.getFileUrl(),getResources().getStringArray(R.array.fileEndingExcel))){
                holder.ivType.setImageResource(R.drawable.icon_dm_excel);
            }else if(checkEndsWithInStringArray(manual.getFileUrl(),getResources().getStringArray(R.array.fileEndingPPT))){
                holder.ivType.setImageResource(R.drawable.icon_dm_ppt);
            }else if(checkEndsWithInStringArray(manual.getFileUrl(),getResources().getStringArray(R.array.fileEndingVideo))){
                holder.ivType.setImageResource(R.drawable.icon_dm_video);
            }else{
                holder.ivType.setImageResource(R.drawable.icon_dm_other);
            }
            holder.tvTitle.setText(manual.getName());
            setFileSize(holder.tvSize,manual.getFileSize());
            // The local name is the part of the URL after its last "/", for example
            // ".../docs/plan.pdf" becomes mFileDestDir + "/plan.pdf". A URL with no "/" gives
            // index -1 + 1 = 0, so the whole URL is used.
            File file=new File(mFileDestDir+ "/"+ manual.getFileUrl()
                    .substring(manual.getFileUrl().lastIndexOf("/") + 1));
            // The existence check runs on every bind, so the downloaded marker changes when the
            // list is refreshed after a download.
            if (file.exists()){
                holder.tvLine.setVisibility(View.VISIBLE);
                holder.tvDownloaded.setVisibility(View.VISIBLE);
            }else{
                holder.tvLine.setVisibility(View.GONE);
                holder.tvDownloaded.setVisibility(View.GONE);
            }
            // Listeners are set again on every bind because a recycled row may have held another
            // manual; each listener captures the manual for this position.
            holder.ivMore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showForwardDialog(manual);

                }
            });
            if(manual.isHasRedRemind()){
                holder.ivRedDot.setVisibility(View.VISIBLE);
            }else{
                holder.ivRedDot.setVisibility(View.GONE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is cleared locally before the server call, so the server is asked
                    // only once for each manual while this data is kept.
                    if(manual.isHasRedRemind()){
                        manual.setHasRedRemind(false);
                        checkDeletedRedPoint(manual.getVMGiudeId());
                    }
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        try {
                            // --------检查课件文件夹
                            if (!mFileDestDir.exists()) {
                                mFileDestDir.mkdirs();
                            } else if (!mFileDestDir.canExecute()) {
                                mFileDestDir.delete();
                                mFileDestDir.mkdirs();
                            } else if (!mFileDestDir.isDirectory()) {
                                mFileDestDir.delete();
                                mFileDestDir.mkdirs();
                            }

                            String path= mFileDestDir + "/"
                                    + manual.getFileUrl()
                                    .substring(manual.getFileUrl().lastIndexOf("/") + 1);
                            // A file already downloaded opens at once; otherwise a DOWNLOAD_ING
                            // message starts the download.
                            if(new File(path).exists()){
                                watchCourseWare(path,manual);
                            }else {
                                Message msg=new Message();
                                msg.what=DOWNLOAD_ING;
                                msg.getData().putString("param",path);
                                String url = URLEncoder.encode(manual.getFileUrl(), "utf-8");
                                // 编码URL，空格转为%20，保留冒号和斜杠
                                url = url.replaceAll("\\+", "%20").replaceAll("%3A",":").replaceAll("%2F", "/").replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%25([0-9A-Fa-f]{2})", "%$1");
                                msg.getData().putString("url",url);
                                msg.getData().putSerializable("manual",manual);
                                mHandlerDownload.sendMessage(msg);
                            }
                        } catch (Exception e) {
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.getData().putSerializable("manual", manual);
                        msg.what = DOWNLOAD_ERROR;
                        mHandlerDownload.sendMessage(msg);
                    }
                    } else {
                        // Without mounted external storage nothing is downloaded or opened.
                        Tool.showToast(R.string.sdcard_not_exist);
                    }

                }
            });
            return convertView;
        }
        @Override
        public void onGroupExpanded(int groupPosition) {
            // Keeps the expand state on the category so getGroupView can draw the arrow.
            mManualCategories.get(groupPosition).setIsExpand(true);
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            mManualCategories.get(groupPosition).setIsExpand(false);
        }

        /**
         * Rows are reported as not selectable; taps reach the click listener set on each row in
         * getChildView.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
        public void setmManualCategories(List<ManualCategory> manualCategories) {
            this.mManualCategories =manualCategories;
        }

        /**
         * The size is taken as megabytes. Multiplying by 1024 gives kilobytes; under 1000 it is
         * shown as a whole number of K, otherwise the megabyte value is shown. For example 0.5
         * gives 512 and "512K"; 0.98 gives 1003.52 and "0.98M".
         */
        private void setFileSize(TextView tvSize,float size){
            if(tvSize==null)return;
            float f=size*1024;
            if(f<1000){
                tvSize.setText(String.valueOf(((int)f)+"K"));
            }else {
                tvSize.setText(String.valueOf(size+"M"));
            }
        }
        /**
         * Cached views of a group row, kept in the row's tag.
         */
        class GroupViewHolder {
            TextView tvTag;
            ImageView ivArrow;
        }
        /**
         * Cached views of a manual row, kept in the row's tag; the line and downloaded views are
         * shown together only when the file is on disk.
         */
        class ChildViewHolder {
            private ImageView ivType;
            private TextView tvTitle;
            private TextView tvSize;
            private TextView tvLine;
            private TextView tvDownloaded;
            private ImageView ivMore;
            private ImageView ivRedDot;
        }
    }
}
