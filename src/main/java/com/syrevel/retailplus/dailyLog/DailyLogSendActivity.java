/*
 * Composes and sends a log book entry: text, a tag, reminded members, media up to MAX_COUNT and,
 * under a template, attached forms. initData restores state from three local draft slots. Results
 * from the picker, member, preview and form screens flow back through onActivityResult and
 * saveTableMsg, and each is followed by checkSendStatus to update the send button. Sending builds
 * one request; with a template the server checks it first, and only a passing check reaches
 * onSend, which posts directly in supplement mode or queues a background upload. The static
 * template field links start, initData and onDestroy.
 */
package com.syrevel.retailplus.dailyLog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.retail.ErrorToastView;
import com.zenvovio.retailplus.net.network.JsonValueResult;
import com.zenvovio.retailplus.net.picselecter.FullyGridLayoutManager;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.HintDialog;
import com.pelrinex.weixinrecorded.RecordedActivity;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewHandoverbook.LogBook;
import com.syrevel.bo.entitys.NewHandoverbook.LogBookTag;
import com.syrevel.bo.entitys.NewHandoverbook.LogBookUser;
import com.syrevel.bo.entitys.NewHandoverbook.LogbookDraftService;
import com.syrevel.bo.entitys.NewVisual.UploadFileMo;
import com.syrevel.module.adapter.daily.GridImageAdapter;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.module.utlis.SelectDialog;
import com.syrevel.permision.PermissionListener;
import com.syrevel.permision.PermissionUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseFragmentActivity;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.backupload.AddDailyLogRequestObject;
import com.syrevel.retailplus.backupload.Media;
import com.syrevel.retailplus.backupload.UploadControl;
import com.syrevel.retailplus.form.FormAssistUtil;
import com.syrevel.retailplus.form.FormDraftInfo;
import com.syrevel.retailplus.form.MultiTableH5Activity;
import com.syrevel.retailplus.form.TableUserDetail;
import com.syrevel.retailplus.form.TaskTableSingle2Activity;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.FileSizeUtil;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.Tool;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 日志发送
 */
public class DailyLogSendActivity extends BaseFragmentActivity implements ActivityInterface, TaskTableSingle2Activity.CheckListTableMsg {

    private View mRootView;
    private DisplayMetrics metrics;
    TextView mTxtSend;
    private ImageView mImgViewPhoto1, mImgViewPhoto2, mImgViewPhoto3, mImgViewPhoto4;
    /**
     * Members chosen to be reminded; null or empty means nobody. It is filled from the draft or
     * from the member picker result, and its user ids become the request's member array in list
     * order.
     */
    List<LogBookUser> mListUserDetail;
    private TextView mTxtCancel;
    private TextView mTxtKindName;
    private TextView mTxtNumber;
    private RelativeLayout mRelativeLayoutKind;
    private RelativeLayout mRelativeLayoutRemind;
    private PopupWindow mPopupWindow;
    EditText mEditTextContent;
    /**
     * The log book this entry belongs to, read from the logBook intent extra. Its id keys every
     * draft read, save and delete, and its user array gets its selection flags synced in
     * setUserData.
     */
    LogBook mLogBook;
    /**
     * Selected tag. It is set from the template's tag, then from the draft, then from the kind
     * dialog, and each later source overwrites the earlier one. Null sends a null tag id.
     */
    LogBookTag mLogBookTag;
    /**
     * One progress dialog field is reused by the form copy, the draft clearing, the supplement
     * post and the server check. Each callback closes whatever dialog is stored here when it
     * returns.
     */
    ProgressDialog mProgress;
    /**
     * Local file paths of the attached media. They are index-aligned with mListFileIds and
     * upLoadFileMoFiles: the path at position i is uploaded under the id at position i. After
     * picking two photos, both lists hold two entries in the same order, and the size of the id
     * list is what the image count checks use.
     */
    List<String> mListLocalPath = new ArrayList<>();
    List<String> mListFileIds = new ArrayList<>();
    /**
     * Request code for the video recorder. Its result is matched by requestCode inside the
     * RESULT_OK branch of onActivityResult.
     */
    private final int REQUEST_VIDEO = 3;
    private RecyclerView recycler_view;
    /**
     * List the image grid renders. The adapter is handed this same list object, and on a draft
     * load the field is replaced by the draft's list before the adapter is created.
     */
    private List<UploadFileMo> upLoadFileMoFiles = new ArrayList<>();
    /**
     * Upper bound on attached media: 9, unless the template allows images and gives a positive
     * imgCount, which then replaces it. It limits the grid, the album selection size and the image
     * count check.
     */
    private int MAX_COUNT = 9;
    private GridImageAdapter uploadAdapter;
    /**
     * Static, so that start can hand the template over without putting it in the intent. initData
     * may replace it with the stored template draft, and onDestroy nulls it. Null means the plain,
     * template-free mode throughout this class.
     */
    static DailyLogTemplateDetail logTemplateDetail;//模板实体类
    private RecyclerView form_rv;
    DailyLogFormAdapter formAdapter;
    RelativeLayout mErrorTitleRl;//标题错误提示
    /**
     * Error row for images. It is shown when the template allows images and serves as the anchor
     * for image error toasts from the server check.
     */
    RelativeLayout mErrorImageRl;
    private Dialog dialog;
    private TextView mTvImageHint;
    /**
     * Parallel label and icon lists for the attach picker, built in onAttachedToWindow. Their
     * positions are the index values that showDialog dispatches on.
     */
    private List<Integer> txtList = new ArrayList<>();
    private List<Integer> imageResList = new ArrayList<>();

    /**
     * 打开
     *
     * @param activity 界面
     * @param logBook  logBook
     */
    public static void start(Activity activity, LogBook logBook) {
        start(activity, logBook, null);
    }

    /**
     * 打开
     *
     * @param activity           界面
     * @param logBook            logBook
     * @param logTemplateDetails 模板
     */
    public static void start(Activity activity, LogBook logBook, DailyLogTemplateDetail logTemplateDetails) {
        // The template travels through the static field and not the intent, so it has to be
        // assigned before the activity starts. A later start with null clears a template left over
        // from an earlier call.
        logTemplateDetail = logTemplateDetails;
        Intent intent = new Intent();
        intent.setClass(activity, DailyLogSendActivity.class);
        intent.putExtra("logBook", logBook);
        // Request code 6 for the caller. This screen reports back through setResult with RESULT_OK
        // or, after a successful supplement post, with 1.
        activity.startActivityForResult(intent, 6);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is set, so it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mRootView = getLayoutInflater().inflate(R.layout.dailylog_send, null);
        setContentView(mRootView);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // findView must run before initData, which writes loaded text and tags into the views.
        // addAction needs the adapters created in initData, and checkSendStatus then sets the
        // first button state from the loaded data.
        findView();
        initData();
        addAction();
        checkSendStatus();
        overridePendingTransition(R.anim.in_frombottom_200ms, R.anim.remain);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forms are edited in other activities, so the adapter is refreshed on return to show
        // their updated detail and check status.
        if (formAdapter != null) {
            formAdapter.notifyDataSetChanged();
        }
        ExitApplication app = ExitApplication.getInstance();
        // If the app-wide exit flag is set, the screen closes itself on resume; otherwise it
        // registers itself as the current activity with Control.
        if (app.isExit()) {
            finish();
        } else {
            Control.getControl().setCurrentActivity(getClass());
        }
    }

    @Override
    public void findView() {
        mImgViewPhoto1 = findViewById(R.id.dailylog_send_imgview_photo1);
        mImgViewPhoto2 = findViewById(R.id.dailylog_send_imgview_photo2);
        mImgViewPhoto3 = findViewById(R.id.dailylog_send_imgview_photo3);
        mImgViewPhoto4 = findViewById(R.id.dailylog_send_imgview_photo4);
        mTxtCancel = findViewById(R.id.dailylog_send_txt_cancel);
        mTxtSend = findViewById(R.id.dailylog_send_txt_send);
        mTxtKindName = findViewById(R.id.dailylog_send_txt_kind);
        mTxtNumber = findViewById(R.id.dailylog_send_txt_number);
        mRelativeLayoutRemind = findViewById(R.id.dailylog_send_relavelayout_remind);
        mRelativeLayoutKind = findViewById(R.id.dailylog_send_relavelayout_kind);
        mEditTextContent = findViewById(R.id.dailylog_send_edttxt_content);
        mTvImageHint = findViewById(R.id.image_hint_tv);
        mErrorTitleRl =findViewById(R.id.error_title_rl);
        mErrorImageRl=findViewById(R.id.error_image_rl);
        form_rv = findViewById(R.id.form_rv);
        recycler_view = findViewById(R.id.recycler_view);
        // All four avatar slots start hidden; setUserData shows them only when members are chosen.
        mImgViewPhoto1.setVisibility(View.GONE);
        mImgViewPhoto2.setVisibility(View.GONE);
        mImgViewPhoto3.setVisibility(View.GONE);
        mImgViewPhoto4.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // Every draft key below uses this log book's id, so the caller must always pass a log
        // book.
        mLogBook = (LogBook) getIntent().getSerializableExtra("logBook");
        form_rv.setLayoutManager(new LinearLayoutManager(this));
        form_rv.setNestedScrollingEnabled(false);
        // The form list starts empty and is filled only when the template allows forms and has at
        // least one.
        formAdapter = new DailyLogFormAdapter(new ArrayList<DailyLogTemplateDetail.LogBookTemplateFormListBean>());
        form_rv.setAdapter(formAdapter);

        //模板
        String logTemplateDetailString = LogbookDraftService.getInstance(this).getLookBookDraft(Control.getControl().getmUserDeatilInfo().getUserId(), mLogBook.getLogBookId(), 1);
        if (!TextUtils.isEmpty(logTemplateDetailString)) {
            logTemplateDetail = new Gson().fromJson(logTemplateDetailString, DailyLogTemplateDetail.class);
        } else {//清除草稿带出数据
            // No stored template: clearFormDraft(0) asks the server to clear form data for the
            // template passed to start, if any, without closing the screen. With no template it
            // does nothing.
            clearFormDraft(0);
        }

        if (logTemplateDetail != null) {//模板
            if (!TextUtils.isEmpty(logTemplateDetail.getWordTemplate())) {
                mEditTextContent.setText(logTemplateDetail.getWordTemplate());
                mEditTextContent.setSelection(mEditTextContent.getText().toString().length());//光标放到文本最后
            }
            if (!TextUtils.isEmpty(logTemplateDetail.getImgExplain())) {
                mTvImageHint.setText(logTemplateDetail.getImgExplain());
                mTvImageHint.setVisibility(View.VISIBLE);
            } else {
                mTvImageHint.setVisibility(View.GONE);
            }

            if (logTemplateDetail.getIsAllowForm() && logTemplateDetail.getLogBookTemplateFormList() != null && logTemplateDetail.getLogBookTemplateFormList().size() > 0) {//表格
                formAdapter.replaceData(logTemplateDetail.getLogBookTemplateFormList());
            }

            // A template tag preselects the kind; the draft load below may overwrite it with the
            // tag the user had chosen.
            if (!TextUtils.isEmpty(logTemplateDetail.getTagId())) {
                mTxtKindName.setText(logTemplateDetail.getTagName());
                mLogBookTag = new LogBookTag();
                mLogBookTag.setTagDesc(logTemplateDetail.getTagName());
                mLogBookTag.setTagId(logTemplateDetail.getTagId());
            }
            if (logTemplateDetail.getIsAllowImg()) {
                // An imgCount of zero or less keeps the default limit of 9.
                if (logTemplateDetail.getImgCount() > 0) {
                    MAX_COUNT = logTemplateDetail.getImgCount();
                }
            }
        }

        // Draft slot 0 holds the user's own entry. Because it is loaded after the template, the
        // draft text replaces the template wording, and a draft with an empty title leaves the
        // field empty.
        String dailyDraft = LogbookDraftService.getInstance(this).getLookBookDraft(Control.getControl().getmUserDeatilInfo().getUserId(), mLogBook.getLogBookId(), 0);
        if (!TextUtils.isEmpty(dailyDraft)) {//草稿
            DailyLogDraftBean dailyLogDraftBean = new Gson().fromJson(dailyDraft, DailyLogDraftBean.class);
            String title = dailyLogDraftBean.getTitle();
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            mEditTextContent.setText(title);
            mEditTextContent.setSelection(mEditTextContent.getText().toString().length());//光标放到文本最后
            mLogBookTag = dailyLogDraftBean.getmLogBookTag();
            if (mLogBookTag != null) {
                mTxtKindName.setText(mLogBookTag.getTagDesc());
            }
            mListUserDetail = dailyLogDraftBean.getmListUserDetail();
            setUserData(dailyLogDraftBean.getNumber());
            // The three media lists are replaced together from the draft so that their positions
            // keep lining up.
            upLoadFileMoFiles = dailyLogDraftBean.getUpLoadFileMoFiles();
            mListLocalPath = dailyLogDraftBean.getListLocalPath();
            mListFileIds = dailyLogDraftBean.getListFileIds();
        }
        //补传模式
        String supplement = LogbookDraftService.getInstance(this).getLookBookDraft(Control.getControl().getmUserDeatilInfo().getUserId(), mLogBook.getLogBookId(), 2);
        if (!TextUtils.isEmpty(supplement) && supplement.equals("2")) {//是否补传模式
            isSupplement = true;
        }


        // Four columns. The adapter is given the same list object that onActivityResult appends
        // to, so after a change notifyDataSetChanged is enough, and setSelectMax caps the grid at
        // MAX_COUNT.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(manager);
        recycler_view.setNestedScrollingEnabled(false);
        uploadAdapter = new GridImageAdapter(this, onAddPicClickListener);
        uploadAdapter.setList(upLoadFileMoFiles);
        uploadAdapter.setSelectMax(MAX_COUNT);
        recycler_view.setAdapter(uploadAdapter);
    }


    /**
     * The grid's add cell opens the attach picker.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> showDialog();

    @Override
    public void addAction() {
        uploadAdapter.setOnItemClickListener((position, v) -> {
            // The preview screen gets the path and id lists plus the tapped position under request
            // code 12. The edited lists are read back in the result code 12 branch of
            // onActivityResult.
            if (upLoadFileMoFiles.size() > 0) {
                Intent intent = new Intent();
                intent.setClass(DailyLogSendActivity.this, LookPictureActivity.class);
                intent.putExtra("comefrom", "已拍");
                intent.putExtra("mStrLocalPath", (Serializable) mListLocalPath);
                intent.putExtra("mListFileIds", (Serializable) mListFileIds);
                Bundle mExtras = new Bundle();
                mExtras.putInt("position", position);
                intent.putExtras(mExtras);
                startActivityForResult(intent, 12);
            }
        });


        // Cancel asks about keeping a draft only when backHint finds entered content; an untouched
        // screen deletes any stored draft and closes. The keyboard is hidden before the prompt is
        // shown.
        mTxtCancel.setOnClickListener(v -> {
            if (backHint()) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);
                }
                initRequestWindow();
            } else {
                LogbookDraftService.getInstance(DailyLogSendActivity.this).deleteDraft(Control.getControl().getmUserDeatilInfo().getUserId(), mLogBook.getLogBookId());
                finish();
            }

        });
        mEditTextContent.addTextChangedListener(mTextWatcher);
        mRelativeLayoutRemind.setOnClickListener(new RemindClickListener());
        mRelativeLayoutKind.setOnClickListener(new KindClickListener());
        mTxtSend.setOnClickListener(new SendClickListener());


        // Tapping a form resets its check status to 0 and records its position in formIndex, which
        // saveTableMsg later uses to attach the returned data. A form whose copyStatus is 0, or
        // that already has user rows, opens directly; any other form first goes through copyForm
        // with type 0 to look for earlier data to offer copying.
        formAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<DailyLogTemplateDetail.LogBookTemplateFormListBean> formList = formAdapter.getData();
                formIndex = position;
                DailyLogTemplateDetail.LogBookTemplateFormListBean logBookTemplateFormListBean = formList.get(formIndex);
                logBookTemplateFormListBean.setCheckStatus(0);
                TableUserDetail tableUserDetail = logBookTemplateFormListBean.getDetail();
                if (logBookTemplateFormListBean.getCopyStatus() == 0 || (tableUserDetail != null && tableUserDetail.getUserFromList() != null && tableUserDetail.getUserFromList().size() > 0)) {
                    toForm(logBookTemplateFormListBean);//跳转
                } else {
                    copyForm(logBookTemplateFormListBean, 0);
                }
            }
        });
    }

    /**
     * Shown when the server check reports the supplement timeline deleted. Either answer
     * re-enables send. Confirming discards the entry: with a template, clearFormDraft(1) deletes
     * the local draft and closes only after the server clears the forms; without one, the draft is
     * deleted and the screen closes at once.
     */
    final void hintDeleted() {
        new HintDialog(DailyLogSendActivity.this, R.style.customer_dialog, "", getString(R.string.form_hint_delete_draft), getString(R.string.call_no), getString(R.string.call_yes), false, false, new HintDialog.CallBackClickListener() {
            @Override
            public void setSureClickListener(String constant) {
                mTxtSend.setEnabled(true);

                if (logTemplateDetail != null) {//清除草稿
                    clearFormDraft(1);
                } else {
                    LogbookDraftService.getInstance(DailyLogSendActivity.this).deleteDraft(Control.getControl().getmUserDeatilInfo().getUserId(), mLogBook.getLogBookId());
                    finish();
                }

            }

            @Override
            public void setCancelClickListener() {
                mTxtSend.setEnabled(true);
            }
        }).show();
    }

    /**
     * 拿自己草稿
     *
     * @param bean     模板
     * @param copyType 0默认 1填写的确定后编辑
     */
    private void copyForm(DailyLogTemplateDetail.LogBookTemplateFormListBean bean, int copyType) {
        // copyType 0 calls getSceneList to find form data filled before for this form, template
        // and log book under source type HOB. copyType 1 calls copyDraft with the form's copy
        // status to copy that data. Every outcome, including a non-200 code or a network failure,
        // ends by opening the form.
        mProgress = BaseHelper.showProgress(this, null, "", false, true);
        SceneFormBean sceneFormBean = new SceneFormBean();
        if (copyType == 1) {
            sceneFormBean.setCopyStatus(bean.getCopyStatus());
        }
        sceneFormBean.setFormId("" + bean.getFormId());
        sceneFormBean.setOwnerCode(HttpUtil.getOwnerCode(this));
        sceneFormBean.setSourceType("HOB");
        List<SceneFormBean.SceneParemeterDtosBean> sceneParemeterDtosBeanList = new ArrayList<>();
        SceneFormBean.SceneParemeterDtosBean sceneParemeterDtosBean = new SceneFormBean.SceneParemeterDtosBean();
        sceneParemeterDtosBean.setKey("TemplateId");
        sceneParemeterDtosBean.setValue(logTemplateDetail.getId());
        sceneParemeterDtosBeanList.add(sceneParemeterDtosBean);

        SceneFormBean.SceneParemeterDtosBean sceneParemeterDtosBean2 = new SceneFormBean.SceneParemeterDtosBean();
        sceneParemeterDtosBean2.setKey("LogBookId");
        sceneParemeterDtosBean2.setValue(mLogBook.getLogBookId());
        sceneParemeterDtosBeanList.add(sceneParemeterDtosBean2);

        sceneFormBean.setSceneParemeterDtos(sceneParemeterDtosBeanList);

        Call<FormDraftInfo.DataBean> formDraftListCall = copyType == 0 ? RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getSceneList(sceneFormBean) : RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).copyDraft(sceneFormBean);

        formDraftListCall.enqueue(new RPlusCallBack<FormDraftInfo.DataBean>() {
            @Override
            public void onResponse(Call<FormDraftInfo.DataBean> call, Response<FormDraftInfo.DataBean> response) {
                super.onResponse(call, response);
                BaseHelper.closeProgress(mProgress);
                if (response.code() == 200) {
                    FormDraftInfo.DataBean dataBean = response.body();
                    // A lookup that returns user forms leads to the copy-or-refill prompt; an
                    // empty or null body opens the form directly.
                    if (copyType == 0) {
                        if (dataBean != null) {
                            List<TableUserDetail.UserFromListBean> dailyTable2List = dataBean.getUserFormDtos();
                            if (dailyTable2List != null && dailyTable2List.size() > 0) {
                                hintCopyDialog(bean);
                            } else {
                                toForm(bean);
                            }
                        } else {
                            toForm(bean);
                        }
                    } else {
                        // For a copy, the returned table model and user forms become the form's
                        // detail, and a null body sets the detail to null. The to-be counts are
                        // recomputed and the send state refreshed before the form opens with the
                        // copied data.
                        TableUserDetail tableUserDetail = null;
                        if (dataBean != null) {
                            tableUserDetail = new TableUserDetail();
                            tableUserDetail.setTableModel(dataBean.getForm());
                            tableUserDetail.setUserFromList(dataBean.getUserFormDtos());
                        }
                        bean.setDetail(tableUserDetail);
                        new FormAssistUtil().getFormTobeCount(tableUserDetail);
                        checkSendStatus();

                        toForm(bean);
                    }
                } else {
                    toForm(bean);
                }
            }

            @Override
            public void onFailure(Call<FormDraftInfo.DataBean> call, Throwable t) {
                super.onFailure(call, t);
                BaseHelper.closeProgress(mProgress);
                toForm(bean);
            }
        });
    }

    /**
     * Confirming copies the earlier data through copyForm with type 1; cancelling opens the form
     * without it.
     */
    private void hintCopyDialog(DailyLogTemplateDetail.LogBookTemplateFormListBean bean) {
        String hint = getString(R.string.form_hint_copy_data);

        new HintDialog(DailyLogSendActivity.this, R.style.customer_dialog, "", hint, getString(R.string.form_fill_again), getString(R.string.copy), false, false, new HintDialog.CallBackClickListener() {
            @Override
            public void setSureClickListener(String constant) {
                copyForm(bean, 1);
            }

            @Override
            public void setCancelClickListener() {
                toForm(bean);
            }
        }).show();
    }

    /**
     * Warns that some forms still have rows to add. Confirming sends anyway with the request
     * already built, and cancelling only re-enables the send button.
     */
    final void hintSendDialog(String title, LinkedList<Media> mediaList, AddDailyLogRequestObject requestObject, long fileTotalSize) {
        String hint = getString(R.string.form_not_complete_to_add);

        new HintDialog(DailyLogSendActivity.this, R.style.customer_dialog, "", hint, getString(R.string.form_continue_fill), getString(R.string.form_confirm_release), false, false, new HintDialog.CallBackClickListener() {
            @Override
            public void setSureClickListener(String constant) {
                onSend(title, mediaList, requestObject, fileTotalSize);
            }

            @Override
            public void setCancelClickListener() {
                mTxtSend.setEnabled(true);
            }
        }).show();
    }

    /**
     * 跳转
     *
     * @param bean 模板
     */
    private void toForm(DailyLogTemplateDetail.LogBookTemplateFormListBean bean) {
        // submitType 0 opens the single-table screen; any other value opens the multi-table screen
        // with a form count. Both receive this activity as the CheckListTableMsg callback, so
        // edits come back through saveTableMsg.
        int fillType = bean.getSubmitType();
        String tableId = "" + bean.getFormId();
        String tableTitle = bean.getFormName();
        TableUserDetail tableUserDetail = bean.getDetail();
        String userName = Control.getControl().getmUserDeatilInfo().getFirstName();
        int cooperationStatus = bean.getCooperationStatus();
        // Supplement mode overrides the form's own cooperation status with 2.
        if (this.isSupplement) {
            cooperationStatus = 2;
        }

        if (fillType == 0) {//单张
            TaskTableSingle2Activity.start(4, DailyLogSendActivity.this, mLogBook.getLogBookId(), tableId, tableTitle, userName, 0, 0, false, tableUserDetail, 0, 0, mLogBook.getStoreId(), -99, this, cooperationStatus);
        } else {//数量
            // With submitCount 0 the count follows the existing user rows: three rows give 3, and
            // no detail gives 0. A positive submitCount such as 5 is used as given.
            int formNum = 0;
            if (bean.getSubmitCount() == 0) {//按人数
                if (tableUserDetail != null && tableUserDetail.getUserFromList() != null && tableUserDetail.getUserFromList().size() > 0) {
                    formNum = tableUserDetail.getUserFromList().size();
                }
            } else {
                formNum = bean.getSubmitCount();
            }
            MultiTableH5Activity.start(DailyLogSendActivity.this, tableId, "0", mLogBook.getLogBookId(), "HOB", 4, tableTitle, userName, mLogBook.getStoreId(), this, formNum, cooperationStatus);
        }
    }

    /**
     * 发送
     *
     * @param title         标题
     * @param mediaList     媒体list
     * @param requestObject 请求
     * @param fileTotalSize 文件总大小
     */
    final void onSend(String title, LinkedList<Media> mediaList, AddDailyLogRequestObject requestObject, long fileTotalSize) {
        // Supplement entries are posted at once and the screen waits for the reply. On success the
        // draft is deleted and result 1 is returned; a failed result, or a message with what 2 or
        // 3, re-enables send and shows the server text.
        if (isSupplement) {
            mProgress = BaseHelper.showProgress(this, null, "", false, true);
            // The handler reads what 1 as a completed request carrying isSuccess, and what 2 and 3
            // as failures carrying response or errorDesc text. The other HandlerHolder callbacks
            // in this class follow the same convention.
            Control.getControl().getHandoverBookService().postLogBookContent(CCPApplication.getInstance(), new HandlerHolder(msg1 -> {
                BaseHelper.closeProgress(mProgress);
                Bundle bundle = msg1.getData();
                switch (msg1.what) {
                    case 3: {
                        mTxtSend.setEnabled(true);
                        Tool.showToast(bundle.getString("errorDesc", ""));
                    }
                    break;
                    case 2: {
                        mTxtSend.setEnabled(true);
                        Tool.showToast(bundle.getString("response", ""));
                    }
                    break;
                    case 1: {
                        boolean isRequestSucc = bundle.getBoolean("isSuccess");
                        if (isRequestSucc) {
                            LogbookDraftService.getInstance(DailyLogSendActivity.this).deleteDraft(Control.getControl().getmUserDeatilInfo().getUserId(), mLogBook.getLogBookId());

                            setResult(1);
                            finish();
                        } else {
                            mTxtSend.setEnabled(true);
                            Tool.showToast(bundle.getString("response", ""));
                        }
                    }
                    break;
                }
                return false;
            }), requestObject.getLogBookId(), requestObject.getTitle(), requestObject.getTagId(), requestObject.getImages(), requestObject.getMember(), requestObject.getTemplateId(), requestObject.getTableDtos(), requestObject.isSupplement());
        } else {
            // Normal entries close first and upload later. The draft is deleted and RESULT_OK set
            // before finishing. A separate thread then queues the upload with UploadControl,
            // carrying the request as JSON and the formatted total size, so the transfer is left
            // to UploadControl after the screen closes.
            LogbookDraftService.getInstance(DailyLogSendActivity.this).deleteDraft(Control.getControl().getmUserDeatilInfo().getUserId(), mLogBook.getLogBookId());

            setResult(Activity.RESULT_OK);
            finish();

            new Thread(() -> UploadControl.getControl().addUpload("PostLogBookContent", title, mediaList, new Gson().toJson(requestObject), FileSizeUtil.FormatFileSize(fileTotalSize))).start();
        }
    }

    /**
     * Keep-or-discard prompt used by cancel and back when content exists. Keep saves a full draft,
     * dismisses the popup if one is held, and closes with RESULT_OK. Discard with a template asks
     * the server to clear form data and closes only on success; without a template it deletes the
     * local draft and closes.
     */
    public void initRequestWindow() {
        new HintDialog(DailyLogSendActivity.this, R.style.customer_dialog, "", getString(R.string.daily_edit_save_hint), getString(R.string.daily_not_reserve), getString(R.string.daily_reserve), false, false, new HintDialog.CallBackClickListener() {
            @Override
            public void setSureClickListener(String constant) {
                saveDraft();
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
                setResult(Activity.RESULT_OK);
                DailyLogSendActivity.this.finish();
            }

            @Override
            public void setCancelClickListener() {
                if (logTemplateDetail != null) {//清除草稿
                    clearFormDraft(1);
                } else {
                    LogbookDraftService.getInstance(DailyLogSendActivity.this).deleteDraft(Control.getControl().getmUserDeatilInfo().getUserId(), mLogBook.getLogBookId());
                    finish();
                }
            }
        }).show();
    }

    /**
     * Snapshots the text, tag, members, member count text, all three media lists and per-form
     * summaries into one draft bean. It is stored together with the template JSON and the last
     * form edit time.
     */
    private void saveDraft() {
        DailyLogDraftBean dailyLogDraftBean = new DailyLogDraftBean();
        dailyLogDraftBean.setTitle(mEditTextContent.getText().toString().trim());
        dailyLogDraftBean.setmLogBookTag(mLogBookTag);
        dailyLogDraftBean.setmListUserDetail(mListUserDetail);
        dailyLogDraftBean.setNumber(mTxtNumber.getText().toString());
        dailyLogDraftBean.setUpLoadFileMoFiles(upLoadFileMoFiles);
        dailyLogDraftBean.setListLocalPath(mListLocalPath);
        dailyLogDraftBean.setListFileIds(mListFileIds);

        //表格
        List<DailyLogDraftBean.FormInfo> formInfoList = new ArrayList<>();

        if (logTemplateDetail != null) {
            if (logTemplateDetail.getIsAllowForm() && logTemplateDetail.getLogBookTemplateFormList() != null && logTemplateDetail.getLogBookTemplateFormList().size() > 0) {//表格
                for (int i = 0; i < logTemplateDetail.getLogBookTemplateFormList().size(); i++) {
                    DailyLogTemplateDetail.LogBookTemplateFormListBean logBookTemplateFormListBean = logTemplateDetail.getLogBookTemplateFormList().get(i);
                    // Only forms that already have user rows are summarised, with the form id
                    // taken from the table model. For example, rows whose tobeAdd flags are 1, 0
                    // and 1 give a user form count of 3 and a to-be-added count of 2.
                    if ((logBookTemplateFormListBean.getDetail() != null && logBookTemplateFormListBean.getDetail().getUserFromList() != null && logBookTemplateFormListBean.getDetail().getUserFromList().size() > 0)) {
                        List<TableUserDetail.UserFromListBean> tableUserList = logBookTemplateFormListBean.getDetail().getUserFromList();
                        DailyLogDraftBean.FormInfo formInfo = new DailyLogDraftBean.FormInfo();
                        formInfo.setUserFromCount(tableUserList.size());
                        formInfo.setFormId("" + logBookTemplateFormListBean.getDetail().getTableModel().getId());

                        int tobeAddCount = 0;
                        for (TableUserDetail.UserFromListBean userFromListBean : tableUserList) {
                            if (userFromListBean.getTobeAdd() == 1) {
                                tobeAddCount += 1;
                            }
                        }
                        formInfo.setTobeAddCount(tobeAddCount);

                        formInfoList.add(formInfo);
                    }
                }
            }
        }
        dailyLogDraftBean.setFormInfoList(formInfoList);

        // The type is 2 in supplement mode, 1 with a template and 0 otherwise. formEditDate is
        // stored as a decimal string, which is 0 if no form came back in this session.
        int type = 0;
        if (isSupplement) {
            type = 2;
        } else {
            type = logTemplateDetail == null ? 0 : 1;
        }
        LogbookDraftService.getInstance(DailyLogSendActivity.this).saveLogBookDraft(Control.getControl().getmUserDeatilInfo().getUserId(), mLogBook.getLogBookId(), type, new Gson().toJson(logTemplateDetail), new Gson().toJson(dailyLogDraftBean), "" + formEditDate);
    }

    /**
     * Time in milliseconds of the last form result received in saveTableMsg; 0 until a form comes
     * back.
     */
    private long formEditDate;

    /**
     * 清除草稿
     */
    private void clearFormDraft(int clearType) {//清除填写的草稿
        // Does nothing without a template. Otherwise it stores clearType for the handler, shows
        // progress and asks the server to clear this log book's form data for the template; what
        // happens next is decided in clearFormDraftHandler.
        if (logTemplateDetail != null) {
            clearFormDraftIndex = clearType;
            mProgress = BaseHelper.showProgress(this, null, "", false, false);
            Control.getControl().getHandoverBookService().clearLogBookForm(DailyLogSendActivity.this, clearFormDraftHandler, mLogBook.getLogBookId(), logTemplateDetail.getId());
        }
    }

    private int clearFormDraftIndex = 0;//0默认 1清除成功后删除草稿并关闭
    /**
     * Only a successful clear with index 1 deletes the local draft and closes. A successful clear
     * with index 0 changes nothing on screen, and failures show the server text while the screen
     * stays open.
     */
    private final HandlerHolder clearFormDraftHandler = new HandlerHolder(msg -> {
        BaseHelper.closeProgress(mProgress);
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1: {
                boolean isRequestSucc = data.getBoolean("isSuccess");
                if (isRequestSucc) {
                    if (clearFormDraftIndex == 1) {
                        LogbookDraftService.getInstance(DailyLogSendActivity.this).deleteDraft(Control.getControl().getmUserDeatilInfo().getUserId(), mLogBook.getLogBookId());
                        finish();
                    }
                } else {
                    Tool.showToast(data.getString("response", ""));
                }
            }
            break;
            case 3: {
                Tool.showToast(data.getString("errorDesc", ""));
            }
            break;
            case 2: {
                String errorMsg = data.getString("response", "");
                Tool.showToast(errorMsg);
            }
            break;
        }
        return false;
    });

    //弹出选择框
    final void showKindDialog() {
        // Lists the tags from DailyLogStoreRecordActivity.mLogBookTags. A tap shows that tag's
        // description and stores the tag object at the same position, so the dialog and the
        // selection read the same array.
        View root = LayoutInflater.from(this).inflate(R.layout.dialog_dailylog_send_kindselect, null);
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ListView mListView = root.findViewById(R.id.dialog_dailylog_send_kindselect_liv);
        mListView.setAdapter(new Adapter(this));
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            mTxtKindName.setText(DailyLogStoreRecordActivity.mLogBookTags[position].getTagDesc());
            dialog.dismiss();
            mLogBookTag = DailyLogStoreRecordActivity.mLogBookTags[position];
        });
    }

    /**
     * A tag counts as chosen when its description equals the kind text shown, so two tags with the
     * same description both show as chosen.
     */
    private boolean isChoose(int position) {
        return mTxtKindName.getText().equals(DailyLogStoreRecordActivity.mLogBookTags[position].getTagDesc());
    }

    /**
     * Position of the last tapped form in the form adapter. It stays -1 until a form is tapped,
     * and while it is -1 saveTableMsg skips the update.
     */
    private int formIndex = -1;

    @Override
    public void saveTableMsg(TableUserDetail tableUserDetail) {
        if (formIndex != -1) {
            DailyLogTemplateDetail.LogBookTemplateFormListBean logBookTemplateFormListBean = formAdapter.getData().get(formIndex);
            logBookTemplateFormListBean.setDetail(tableUserDetail);
            formAdapter.notifyItemChanged(formIndex);

            formEditDate = new Date().getTime();
            if (isSupplement) {
                saveDraft();
            }
        }
        checkSendStatus();
    }

    /**
     * True only when draft slot 2 held the string 2; nothing in this class resets it afterwards.
     */
    boolean isSupplement;//是否补传


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        txtList = new ArrayList<>();
        imageResList = new ArrayList<>();

        txtList.add(R.string.dailyrecord_send_takephoto);
        imageResList.add(R.drawable.button_pho_dlb4);
        txtList.add(R.string.dailyrecord_send_selectphotoby);
        imageResList.add(R.drawable.button_pic_dlb4);
        if (!CCPApplication.getInstance().isStyle64()) {
            txtList.add(R.string.dailyrecord_send_littlevideo);
            imageResList.add(R.drawable.button_vid_dlb4);
        }
    }

    /**
     * Dispatches by picker index: 0 opens the camera, 1 the album, and 2 the video recorder once
     * the record permission is granted. A denial does nothing.
     */
    private void showDialog() {
        SelectDialog.with(this).setImageRes(imageResList).setTextRes(txtList).show(index -> {
            if (index == 0) {
                PhotoSelectorUtils.camera_not_corp(DailyLogSendActivity.this);
            } else if (index == 1) {
                // The album limit is what remains under MAX_COUNT: with 9 allowed and 3 attached,
                // up to 6 more can be picked.
                if (upLoadFileMoFiles != null && upLoadFileMoFiles.size() != 0) {
                    PhotoSelectorUtils.photo_multiple_select(DailyLogSendActivity.this, MAX_COUNT - mListLocalPath.size());
                } else {
                    PhotoSelectorUtils.photo_multiple_select(DailyLogSendActivity.this, MAX_COUNT);
                }
            } else if (index == 2) {
                PermissionUtils.onCheckRecordVideoPermission(DailyLogSendActivity.this, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(DailyLogSendActivity.this, RecordedActivity.class);
                        startActivityForResult(intent, REQUEST_VIDEO);
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {

                    }
                });
            }
        });


    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Branches on resultCode first. RESULT_OK covers the picture picker and the video
        // recorder, told apart by requestCode, while 10 and 12 are result codes that carry the
        // member list and the edited preview lists.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 909 || requestCode == 188) {//调用相册 拍照
                    // 图片选择结果回调
                    List<LocalMedia> mMedia = PictureSelector.obtainMultipleResult(data);
                    // For each picked item the compressed path is used first, then the cropped
                    // path, then the original. The path goes into all three lists together with a
                    // fresh GUID so that they stay aligned.
                    for (LocalMedia localMedia : mMedia) {
                        String path = "";
                        if (localMedia.isCompressed()) {
                            path = localMedia.getCompressPath();
                        } else if (localMedia.isCut()) {
                            path = localMedia.getCutPath();
                        } else {
                            path = localMedia.getPath();
                        }
                        UploadFileMo uploadFileMo = new UploadFileMo();
                        uploadFileMo.setUploadFilePath(path);
                        uploadFileMo.setDeleteFilePath(path);
                        String uuidString = new GuidCreatorUtil().toString();
                        uploadFileMo.setFileID(uuidString);
                        upLoadFileMoFiles.add(uploadFileMo);
                        mListLocalPath.add(path);
                        mListFileIds.add(uuidString);
                    }
                    uploadAdapter.setList(upLoadFileMoFiles);
                    uploadAdapter.notifyDataSetChanged();
                    checkSendStatus();

                } else if (requestCode == REQUEST_VIDEO) {
                    // The recorder returns its file in the VideoAbsoulatePath extra; the video is
                    // added like a photo, with its own GUID.
                    String VideoAbsoulatePath = data.getStringExtra("VideoAbsoulatePath");

                    UploadFileMo uploadFileMo = new UploadFileMo();
                    uploadFileMo.setUploadFilePath(VideoAbsoulatePath);
                    uploadFileMo.setDeleteFilePath(VideoAbsoulatePath);
                    String uuidString = new GuidCreatorUtil().toString();
                    uploadFileMo.setFileID(uuidString);
                    upLoadFileMoFiles.add(uploadFileMo);

                    uploadAdapter.setList(upLoadFileMoFiles);
                    uploadAdapter.notifyDataSetChanged();
                    mListLocalPath.add(VideoAbsoulatePath);
                    mListFileIds.add(uuidString);
                    checkSendStatus();
                }
                // Any RESULT_OK return clears the image error toast, even when nothing was added.
                ErrorToastView.hideErrorToast(mErrorImageRl);
                break;
            case 10:
                // The member count arrives as an int and is shown as text; a missing number extra
                // shows -1.
                mListUserDetail = (List<LogBookUser>) data.getExtras().getSerializable("listUserDetail");
                setUserData("" + data.getIntExtra("number", -1));
                break;
            case 12:
                // The preview returns the surviving paths and ids, and the grid list is rebuilt
                // from them index by index, so the id list must be at least as long as the path
                // list. An empty or null path list clears the grid.
                mListLocalPath = (List<String>) data.getExtras().getSerializable("newmListLocalPath");
                mListFileIds = (List<String>) data.getExtras().getSerializable("newmListFileIds");
                if (mListLocalPath != null && mListLocalPath.size() != 0) {
                    upLoadFileMoFiles.clear();
                    for (int i = 0, size = mListLocalPath.size(); i < size; i++) {
                        UploadFileMo uploadFileMo = new UploadFileMo();
                        uploadFileMo.setUploadFilePath(mListLocalPath.get(i));
                        uploadFileMo.setDeleteFilePath(mListLocalPath.get(i));
                        uploadFileMo.setFileID(mListFileIds.get(i));
                        upLoadFileMoFiles.add(uploadFileMo);
                    }
                    uploadAdapter.setList(upLoadFileMoFiles);
                    uploadAdapter.notifyDataSetChanged();
                } else {
                    upLoadFileMoFiles.clear();
                    uploadAdapter.setList(upLoadFileMoFiles);
                    uploadAdapter.notifyDataSetChanged();
                }
                checkSendStatus();
                ErrorToastView.hideErrorToast(mErrorImageRl);
                break;
        }
    }

    /**
     * Shows up to four avatars for the chosen members, plus the count text. With 2 members the
     * first two slots show and the last two hide; with 6 members all four slots show the first
     * four members. Each slot shows the default head image until Picasso loads the thumbnail, and
     * keeps it when there is no thumbnail URL.
     */
    private void setUserData(String number) {
        if (mListUserDetail == null || mListUserDetail.size() == 0) {
            mTxtNumber.setText(null);
            mImgViewPhoto1.setVisibility(View.GONE);
            mImgViewPhoto2.setVisibility(View.GONE);
            mImgViewPhoto3.setVisibility(View.GONE);
            mImgViewPhoto4.setVisibility(View.GONE);

        } else {
            ImageView[] mImgViewPhotos = {mImgViewPhoto1, mImgViewPhoto2, mImgViewPhoto3, mImgViewPhoto4};
            // The default head bitmap is decoded once and reused for every slot.
            Bitmap mDefaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_head1);
            int i = 0;

            if (mListUserDetail != null) {
                if (mListUserDetail.size() <= 4) {
                    for (; i < mListUserDetail.size(); ++i) {
                        mImgViewPhotos[i].setVisibility(View.VISIBLE);
                        mImgViewPhotos[i].setImageBitmap(mDefaultBitmap);

                        if (!TextUtils.isEmpty(mListUserDetail.get(i).getThumbUrl())) {
                            Picasso.get().load(mListUserDetail.get(i).getThumbUrl()).error(R.drawable.image_head1).placeholder(R.drawable.image_head1).into(mImgViewPhotos[i]);
                        } else {
                            mImgViewPhotos[i].setImageBitmap(mDefaultBitmap);
                        }
                    }
                    while (i < 4) {
                        mImgViewPhotos[i].setVisibility(View.GONE);
                        ++i;
                    }
                } else {
                    for (i = 0; i < 4; ++i) {
                        mImgViewPhotos[i].setVisibility(View.VISIBLE);
                        mImgViewPhotos[i].setImageBitmap(mDefaultBitmap);
                        if (!TextUtils.isEmpty(mListUserDetail.get(i).getThumbUrl())) {
                            Picasso.get().load(mListUserDetail.get(i).getThumbUrl()).error(R.drawable.image_head1).placeholder(R.drawable.image_head1).into(mImgViewPhotos[i]);
                        } else {
                            mImgViewPhotos[i].setImageBitmap(mDefaultBitmap);
                        }
                    }
                }
                // 同步日志成员的选中状态
                if (mListUserDetail.size() > 0) {
                    // A log book user is marked selected when their id appears among the chosen
                    // members. The inner loop writes false on each mismatch and true on a match
                    // before breaking, so the flag ends true exactly for the matched users.
                    for (int j = 0; j < mLogBook.getLogBookUser().length; j++) {
                        for (int k = 0; k < mListUserDetail.size(); k++) {
                            if (mListUserDetail.get(k).getUserId().equals(mLogBook.getLogBookUser()[j].getUserId())) {
                                mLogBook.getLogBookUser()[j].setSelected(true);
                                break;
                            } else {
                                mLogBook.getLogBookUser()[j].setSelected(false);
                            }
                        }
                    }
                } else {
                    for (LogBookUser logBookUser : mLogBook.getLogBookUser()) {
                        logBookUser.setSelected(false);
                    }
                }
            }
            // The count text is set only when members exist; with none, the field is cleared
            // above.
            mTxtNumber.setText(number);
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on key down the same way as the cancel button, without hiding the
        // keyboard, and the event is consumed. Other keys, and back on key up, go to the default
        // dispatch.
        int keyCode = event.getKeyCode();

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (backHint()) {
                    initRequestWindow();
                } else {
                    LogbookDraftService.getInstance(DailyLogSendActivity.this).deleteDraft(Control.getControl().getmUserDeatilInfo().getUserId(), mLogBook.getLogBookId());
                    finish();
                }
                return true;
            }

        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * True when anything would be lost: a template form with user rows or a positive submit count,
     * text other than spaces, attached media, a member text different from the none string, or a
     * kind text different from the not-chosen string.
     */
    private boolean backHint() {
        if (logTemplateDetail != null) {
            if (logTemplateDetail.getIsAllowForm() && logTemplateDetail.getLogBookTemplateFormList() != null && logTemplateDetail.getLogBookTemplateFormList().size() > 0) {//表格
                for (int i = 0; i < logTemplateDetail.getLogBookTemplateFormList().size(); i++) {
                    DailyLogTemplateDetail.LogBookTemplateFormListBean logBookTemplateFormListBean = logTemplateDetail.getLogBookTemplateFormList().get(i);
                    if ((logBookTemplateFormListBean.getDetail() != null && logBookTemplateFormListBean.getDetail().getUserFromList() != null && logBookTemplateFormListBean.getDetail().getUserFromList().size() > 0) || logBookTemplateFormListBean.getSubmitCount() > 0) {
                        return true;
                    }
                }
            }
        }
        // Only plain spaces are stripped, so a tab or a line break counts as content.
        if ((mEditTextContent.getText().toString().replace(" ", "") != null && mEditTextContent.getText().toString().replace(" ", "").length() > 0)
                || (upLoadFileMoFiles != null && upLoadFileMoFiles.size() > 0)
                || !mTxtNumber.getText().equals(getString(R.string.dailyrecord_send_remindwho_none))
                || !mTxtKindName.getText().equals(getString(R.string.dailyrecord_send_kindnochoosed))) {
            return true;
        }
        return false;
    }

    @Override
    public void finish() {
        // Every close path goes through here, so the slide-down exit animation always pairs with
        // the slide-up entry animation set in onCreate.
        super.finish();
        overridePendingTransition(R.anim.remain, R.anim.out_from_bottom_200ms);
    }

    /**
     * 检查发送状态
     */
    private void checkSendStatus() {
        // Each status starts true, and only the checks the template enables can make it false;
        // without a template, only the text and the media matter.
        boolean titleStatus = true;
        boolean formStatus = true;
        boolean imgStatus = true;
        if (logTemplateDetail != null) {
            //日志内容
            if (logTemplateDetail.getIsAllowText()) {
                // The title error row is shown whenever the template allows text; whether blank
                // text blocks sending depends on isRequired.
                mErrorTitleRl.setVisibility(View.VISIBLE);
                if (logTemplateDetail.getIsRequired()) {
                    if (mEditTextContent.getText().toString().replace(" ", "") == null || mEditTextContent.getText().toString().replace(" ", "").length() <= 0) {
                        titleStatus = false;
                    }
                }
            } else {
                mErrorTitleRl.setVisibility(View.GONE);
            }

            if (logTemplateDetail.getIsAllowForm() && logTemplateDetail.getLogBookTemplateFormList() != null && logTemplateDetail.getLogBookTemplateFormList().size() > 0) {//表格
                form_rv.setVisibility(View.VISIBLE);
                // One filled form is enough: a form with user rows or a positive submit count sets
                // true and stops the loop. With form A empty and form B at submitCount 1, the
                // status goes false and then true; with all forms empty it ends false.
                for (int i = 0; i < logTemplateDetail.getLogBookTemplateFormList().size(); i++) {
                    DailyLogTemplateDetail.LogBookTemplateFormListBean logBookTemplateFormListBean = logTemplateDetail.getLogBookTemplateFormList().get(i);
                    if ((logBookTemplateFormListBean.getDetail() != null && logBookTemplateFormListBean.getDetail().getUserFromList() != null && logBookTemplateFormListBean.getDetail().getUserFromList().size() > 0) || logBookTemplateFormListBean.getSubmitCount() > 0) {
                        formStatus = true;
                        break;
                    } else {
                        formStatus = false;
                    }
                }
            } else {
                form_rv.setVisibility(View.GONE);
            }


            if (logTemplateDetail.getIsAllowImg()) {
                mErrorImageRl.setVisibility(View.VISIBLE);
                imgStatus = false;
                // The image count must lie within [min, MAX_COUNT]. With min 1 and max 3, 0 fails,
                // 2 passes and 4 fails.
                if (mListFileIds != null && mListFileIds.size() >= logTemplateDetail.getMinImgCount() && mListFileIds.size() <= MAX_COUNT) {//图片数量限制
                    imgStatus = true;
                }
            } else {
                mTvImageHint.setVisibility(View.GONE);
                mErrorImageRl.setVisibility(View.GONE);//隐藏信息
            }
            // Passing all three checks enables the button and sets the red background; a failing
            // check only changes the background drawable.
            if (titleStatus && formStatus && imgStatus) {
                mTxtSend.setBackgroundResource(R.drawable.input_seltred100);
                mTxtSend.setEnabled(true);
            } else {
                mTxtSend.setBackgroundResource((R.drawable.input_selt904));
            }
        } else {
            //日志内容
            if (mEditTextContent.getText().toString().replace(" ", "") == null || mEditTextContent.getText().toString().replace(" ", "").length() <= 0) {
                if (mListFileIds == null || mListFileIds.size() <= 0) {
                    mTxtSend.setBackgroundResource((R.drawable.input_selt904));
                    mTxtSend.setEnabled(false);
                    return;
                }
            }
            mTxtSend.setBackgroundResource(R.drawable.input_seltred100);
            mTxtSend.setEnabled(true);
        }

    }

    /**
     * 更改文本监听
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit rechecks the send state and hides any title error left from an earlier
            // server check.
            checkSendStatus();
            ErrorToastView.hideErrorToast(mErrorTitleRl);
        }
    };

    /**
     * 提醒谁点击
     */
    class RemindClickListener implements View.OnClickListener {

        @Override
        @SingleClick
        public void onClick(View v) {
            // Opens the member picker with request code 10 and the log book, whose users carry the
            // selection flags set in setUserData.
            Intent intent = new Intent();
            intent.setClass(DailyLogSendActivity.this, DailyLogAtSomeoneActivity.class);
            intent.putExtra("logBook", mLogBook);
            DailyLogSendActivity.this.startActivityForResult(intent, 10);
        }
    }

    /**
     * 种类点击
     */
    class KindClickListener implements View.OnClickListener {

        @Override
        @SingleClick
        public void onClick(View v) {
            // The tag list opens as a dialog rather than a new screen, so the choice takes effect
            // without an activity result.
            showKindDialog();
        }
    }

    /**
     * 发送点击
     */
    class SendClickListener implements View.OnClickListener {

        @Override
        @SingleClick
        public void onClick(View v) {
            // Send is disabled at once so that a second tap cannot start another send; every
            // failing path below re-enables it.
            mTxtSend.setEnabled(false);
            String title = mEditTextContent.getText().toString().trim();
            String tag = mLogBookTag != null ? mLogBookTag.getTagId() : null;
            // With no members an empty array is sent rather than null.
            String[] member = new String[0];
            if (mListUserDetail != null && mListUserDetail.size() > 0) {
                member = new String[mListUserDetail.size()];
                for (int i = 0; i < mListUserDetail.size(); i++) {
                    member[i] = mListUserDetail.get(i).getUserId();
                }
            }
            AddDailyLogRequestObject requestObject = new AddDailyLogRequestObject();
            requestObject.setLogBookId(mLogBook.getLogBookId());
            requestObject.setTitle(title);
            requestObject.setTagId(tag);
            if (mListFileIds != null) {
                requestObject.setImages(mListFileIds.toArray(new String[mListFileIds.size()]));
            }
            requestObject.setMember(member);
            requestObject.setSupplement(isSupplement);

            List<String> httpPaths = new ArrayList<>();
            List<String> httpPathsID = new ArrayList<>();
            // Template entries send the template id and one table entry for each form that has
            // user rows or a positive submit count; forms with neither are left out.
            if (logTemplateDetail != null) {
                requestObject.setTemplateId(logTemplateDetail.getId());

                //表格
                if (logTemplateDetail.getIsAllowForm() && logTemplateDetail.getLogBookTemplateFormList() != null && logTemplateDetail.getLogBookTemplateFormList().size() > 0) {
                    List<AddDailyLogRequestObject.TableDtosBean> tableDtosBeanList = new ArrayList<>();
                    for (int i = 0; i < logTemplateDetail.getLogBookTemplateFormList().size(); i++) {
                        DailyLogTemplateDetail.LogBookTemplateFormListBean logBookTemplateFormListBean = logTemplateDetail.getLogBookTemplateFormList().get(i);
                        if ((logBookTemplateFormListBean.getDetail() != null && logBookTemplateFormListBean.getDetail().getUserFromList() != null && logBookTemplateFormListBean.getDetail().getUserFromList().size() > 0) || logBookTemplateFormListBean.getSubmitCount() > 0) {
                            AddDailyLogRequestObject.TableDtosBean tableDtosBean = new AddDailyLogRequestObject.TableDtosBean();
                            tableDtosBean.setTemplateFormId(logBookTemplateFormListBean.getId());
                            tableDtosBean.setTableId("" + logBookTemplateFormListBean.getFormId());

                            tableDtosBean.setCooperationStatus(logBookTemplateFormListBean.getCooperationStatus());

                            // When the supplement timeline form id is empty, it falls back to the
                            // template's timeline form id.
                            String supplementTimeLineFormId = logTemplateDetail.getSupplementTimeLineFormId();
                            if (TextUtils.isEmpty(supplementTimeLineFormId)) {
                                supplementTimeLineFormId = logTemplateDetail.getTimeLineFormId();
                            }
                            tableDtosBean.setSupplementTimeLineFormId(supplementTimeLineFormId);

                            tableDtosBeanList.add(tableDtosBean);
                        }
                    }
                    requestObject.setTableDtos(tableDtosBeanList);
                }

            }

            // Each local path becomes a Media item under the id at the same position. The sizes
            // are summed for the upload queue, and a file whose size cannot be read adds nothing
            // to the total.
            LinkedList<Media> mediaList = new LinkedList();
            long totalSize = 0;//所有文件大小
            if (mListFileIds != null) {
                for (int i = 0; i < mListLocalPath.size(); i++) {
                    Media media = new Media();
                    media.setHd(2);
                    media.setLocalPath(mListLocalPath.get(i));
                    media.setUploadId(mListFileIds.get(i));
                    media.setDelete(true);
                    mediaList.add(media);

                    File fileString = new File(mListLocalPath.get(i));
                    // 取得文件大小
                    try {
                        long fileSize = FileSizeUtil.getFileSize(fileString);
                        totalSize += fileSize;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            for (int i = 0; i < httpPaths.size(); i++) {
                Media media = new Media();
                media.setHd(2);
                media.setLocalPath(httpPaths.get(i));
                media.setUploadId(httpPathsID.get(i));
                media.setDelete(true);
                mediaList.add(media);

                File fileString = new File(httpPaths.get(i));
                // 取得文件大小
                try {
                    long fileSize = FileSizeUtil.getFileSize(fileString);
                    totalSize += fileSize;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // With a template, the server validates the entry before anything is sent; without
            // one, the entry is sent directly.
            if (logTemplateDetail != null) {
                mProgress = BaseHelper.showProgress(DailyLogSendActivity.this, null, "", false, true);
                long finalTotalSize = totalSize;
                Control.getControl().getHandoverBookService().checkLogBookContent(CCPApplication.getInstance(), new HandlerHolder(msg -> {
                    BaseHelper.closeProgress(mProgress);
                    Bundle data = msg.getData();
                    switch (msg.what) {
                        case 3: {
                            mTxtSend.setEnabled(true);
                            Tool.showToast(data.getString("errorDesc", ""));
                        }
                        break;
                        case 2: {
                            mTxtSend.setEnabled(true);
                            Tool.showToast(data.getString("response", ""));
                        }
                        break;
                        case 1: {
                            boolean isRequestSucc = data.getBoolean("isSuccess");
                            if (isRequestSucc) {
                                JsonValueResult result = (JsonValueResult) msg.getData().get("responseObject");
                                if (result != null && result.getData() != null) {
                                    DailyLogCheckBean checkBean = (DailyLogCheckBean) result.getData();
                                    if (checkBean != null) {
                                        // A deleted supplement timeline stops the send and offers
                                        // to discard the entry.
                                        boolean isSupplementTimeLineIsDeleted = checkBean.isSupplementTimeLineIsDeleted();
                                        if (isSupplementTimeLineIsDeleted) {
                                            hintDeleted();
                                            return false;
                                        }

                                        boolean titleStatus = true;
                                        boolean formStatus = true;
                                        boolean imgStatus = true;

                                        // Title check status 1 shows the title error and blocks
                                        // sending; any other status, or a missing title check,
                                        // hides it.
                                        if (checkBean.getTitle() != null) {
                                            int checkStatus = checkBean.getTitle().getCheckStatus();
                                            if (checkStatus == 1) {
                                                String errorMag = getString(R.string.daily_send_title_hint);
                                                ErrorToastView.showErrorToast(DailyLogSendActivity.this, mErrorTitleRl, errorMag);
                                                titleStatus = false;
                                            } else {
                                                ErrorToastView.hideErrorToast(mErrorTitleRl);
                                            }
                                        } else {
                                            ErrorToastView.hideErrorToast(mErrorTitleRl);
                                        }

                                        // Image status 1 reports too many images and puts the
                                        // template's imgCount in the message; status 2 reports too
                                        // few and uses minImgCount.
                                        Integer minImgCount = logTemplateDetail.getMinImgCount();
                                        Integer maxImgCount = logTemplateDetail.getImgCount();
                                        if (checkBean.getImages() != null) {
                                            Integer checkStatus = checkBean.getImages().getCheckStatus();
                                            if (checkStatus == 1) {
                                                String errorMag = com.zenvovio.retailplus.net.Tool.format(getString(R.string.daily_send_image_max_hint), "" + maxImgCount);
                                                ErrorToastView.showErrorToast(DailyLogSendActivity.this, mErrorImageRl, errorMag);
                                                imgStatus = false;
                                            } else if (checkStatus == 2) {
                                                String errorMag = com.zenvovio.retailplus.net.Tool.format(getString(R.string.daily_send_image_min_hint), "" + minImgCount);
                                                ErrorToastView.showErrorToast(DailyLogSendActivity.this, mErrorImageRl, errorMag);
                                                imgStatus = false;
                                            } else {
                                                ErrorToastView.hideErrorToast(mErrorImageRl);
                                            }
                                        } else {
                                            ErrorToastView.hideErrorToast(mErrorImageRl);
                                        }

                                        boolean isHaveTable = false;//是否有未添加的表格
                                        if (checkBean.getForms() != null) {
                                            List<DailyLogCheckBean.FormsBean> forms = checkBean.getForms();
                                            if (forms != null && forms.size() > 0) {
                                                // Server results are matched to template forms by
                                                // formId and their counts copied onto them. A form
                                                // passes when errorCount is 0 and submitCount is
                                                // positive: submitCount 2 with errorCount 0 gives
                                                // check status 1, while errorCount 1 or submitCount
                                                // 0 gives 2 and blocks sending.
                                                for (DailyLogCheckBean.FormsBean formsBean : forms) {
                                                    //确定是否绑定表格
                                                    List<DailyLogTemplateDetail.LogBookTemplateFormListBean> logBookTemplateFormList = logTemplateDetail.getLogBookTemplateFormList();
                                                    for (DailyLogTemplateDetail.LogBookTemplateFormListBean formListBean : logBookTemplateFormList) {
                                                        if (formsBean.getFormId().equals(formListBean.getFormId())) {
                                                            formListBean.setSubmitCount(formsBean.getSubmitCount());
                                                            formListBean.setErrorCount(formsBean.getErrorCount());

                                                            if (formListBean.getErrorCount() != null && formListBean.getErrorCount() == 0 && formListBean.getSubmitCount() > 0) {//有效表格判断
                                                                formListBean.setCheckStatus(1);
                                                            } else {
                                                                formListBean.setCheckStatus(2);
                                                                formStatus = false;
                                                            }
                                                        }
                                                        //是否有未添加表格，含补传
                                                        if (formListBean.getDetail() != null && formListBean.getDetail().getUserFromList() != null && formListBean.getDetail().getUserFromList().size() > 0 && !isHaveTable) {
                                                            for (TableUserDetail.UserFromListBean userFromListBean : formListBean.getDetail().getUserFromList()) {
                                                                if (userFromListBean.getTobeAdd() == 1) {
                                                                    isHaveTable = true;
                                                                    break;
                                                                }
                                                            }
                                                        } else if (formListBean.getSupplementCount() > 0) {
                                                            isHaveTable = true;
                                                        }
                                                    }
                                                }
                                                if (!formStatus) {
                                                    // The form list is redrawn only when some form
                                                    // failed, so that the failed rows show their new
                                                    // check status.
                                                    formAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        }

                                        if (titleStatus && formStatus && imgStatus) {
                                            if (isHaveTable) {
                                                hintSendDialog(title, mediaList, requestObject, finalTotalSize);
                                            } else {
                                                onSend(title, mediaList, requestObject, finalTotalSize);
                                            }
                                        } else {
                                            mTxtSend.setEnabled(true);
                                        }
                                    }
                                }
                            } else {
                                mTxtSend.setEnabled(true);
                                Tool.showToast(data.getString("response", ""));
                            }
                        }
                        break;
                    }
                    return false;
                }), requestObject.getLogBookId(), requestObject.getTitle(), requestObject.getTagId(), requestObject.getImages(), requestObject.getMember(), requestObject.getTemplateId(), requestObject.getTableDtos(),requestObject.isSupplement());
            } else {
                onSend(title, mediaList, requestObject, totalSize);
            }
        }
    }

    /**
     * The Adapter.
     */
    private class Adapter extends BaseAdapter {
        /**
         * The M select layout inflater.
         */
        private LayoutInflater mSelectLayoutInflater;

        /**
         * 构造方法
         *
         * @param context 上下文
         */
        Adapter(Context context) {
            mSelectLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The count follows the shared tag array and is 0 when that array is null.
            return DailyLogStoreRecordActivity.mLogBookTags != null ? DailyLogStoreRecordActivity.mLogBookTags.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // Rows are inflated once and reused through the Holder tag. The check mark and text
            // colour are set again on every bind because a reused row keeps its previous state.
            if (convertView == null) {
                convertView = mSelectLayoutInflater.inflate(R.layout.dialog_dailylog_send_kindselect_item, null);
                holder = new Holder();
                holder.mTxtKind = convertView.findViewById(R.id.dialog_dailylog_send_kindselect_item_kind);
                holder.mImgViewCheck = convertView.findViewById(R.id.dialog_dailylog_send_kindselect_item_check);
                holder.mImgViewCheck.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (isChoose(position)) {
                holder.mImgViewCheck.setVisibility(View.VISIBLE);
                holder.mTxtKind.setTextColor(DailyLogSendActivity.this.getResources().getColor(R.color.red_eb4446));
            } else {
                holder.mImgViewCheck.setVisibility(View.GONE);
                holder.mTxtKind.setTextColor(DailyLogSendActivity.this.getResources().getColor(R.color.white_percent_of_three));
            }

            holder.mTxtKind.setText(DailyLogStoreRecordActivity.mLogBookTags[position].getTagDesc());

            return convertView;
        }

        /**
         * The Holder.
         */
        class Holder {
            /**
             * The M txt kind.
             */
            public TextView mTxtKind;

            /**
             * The M img view check.
             */
            public ImageView mImgViewCheck;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared template when the screen is destroyed so that it does not outlive this
        // screen.
        logTemplateDetail = null;
    }
}
