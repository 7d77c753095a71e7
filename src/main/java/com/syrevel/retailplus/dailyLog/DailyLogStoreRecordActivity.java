/*
 * Shows the records of one log book, which arrives as the "logbook" extra, and lets the user read,
 * like, favorite, retag, delete, comment on and remind about them. Records are shown from the
 * local cache first, then fetched from the server. Every reply comes back through a Handler that
 * treats msg.what 1 as a reply carrying an "isSuccess" flag, and 2 and 3 as errors shown as
 * toasts. After a successful reply the cache is updated, reread into mLogBookRecords, and the
 * active filter (mIntChoosedtag plus mStrTagId) is applied again. Tapping a form starts a
 * supplement flow: check the supplement, save a local draft, then open the send page. The fields
 * timeLineId, formItem, logBookRecord and the static mProgress are shared between the click
 * handlers and the reply handlers that run later.
 */
package com.syrevel.retailplus.dailyLog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.retailplus.net.network.JsonValueResult;
import com.zenvovio.widget.HintDialog;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewHandoverbook.Doc;
import com.syrevel.bo.entitys.NewHandoverbook.GetLogBookRecordListResponseObject;
import com.syrevel.bo.entitys.NewHandoverbook.GetLogBookTagResponseObject;
import com.syrevel.bo.entitys.NewHandoverbook.LogBook;
import com.syrevel.bo.entitys.NewHandoverbook.LogBookRecord;
import com.syrevel.bo.entitys.NewHandoverbook.LogBookReply;
import com.syrevel.bo.entitys.NewHandoverbook.LogBookTag;
import com.syrevel.bo.entitys.NewHandoverbook.LogBookUser;
import com.syrevel.bo.entitys.NewHandoverbook.LogbookCacheService;
import com.syrevel.bo.entitys.NewHandoverbook.LogbookDraftService;
import com.syrevel.module.utlis.CommentText;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.backupload.BackUploadActivity;
import com.syrevel.retailplus.backupload.DBControl;
import com.syrevel.retailplus.form.MultiTableH5Activity;
import com.syrevel.retailplus.form.TaskTableSingle2Activity;
import com.syrevel.retailplus.main.AddCalendarEventActivity;
import com.syrevel.retailplus.main.UserDetailInfoActivity;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.retailplus.vm.imageutil.MyListView;
import com.syrevel.util.ApiResultResponseObject;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.ImageHelpUtil;
import com.syrevel.util.OpenFiles;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.RVDateTime;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;
import com.syrevel.util.WidgetUtil;
import com.syrevel.widget.CollapsibleTextView;
import com.syrevel.widget.DownloadProgressDialog;
import com.syrevel.widget.XListView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class DailyLogStoreRecordActivity extends BaseActivity implements ActivityInterface, Serializable, XListView.IXListViewListener {
    /**
     * Id handed to deleteRecord when a deletion is confirmed. mHandlerSuccess removes this id from
     * the cache once the server replies with success.
     */
    private String deleteId;
    private RelativeLayout mReleLyoutCollectoin;
    private RelativeLayout mReleLyoutSet;
    private RelativeLayout mReleLyoutChange;
    private RelativeLayout mReleLyoutDelete;
    /**
     * Static progress dialog that each request reassigns just before it starts. Most reply
     * handlers close it whatever the outcome.
     */
    public static ProgressDialog mProgress;
    private ImageView mImgViewMember;
    private GestureDetector mGestureDetector;
    /**
     * Adapter position of the record whose change button was tapped last. With mIntTag 1,
     * showKindDialog uses it to look up that record's timeline id in the adapter's current,
     * possibly filtered, array.
     */
    private int mIntClickPostion;
    /**
     * Holds the dialog shown last, either the record action dialog or the read-member dialog.
     * mHandlerSuccess dismisses it after a successful request.
     */
    private Dialog dialog;
    private ImageView mImgViewBack;
    private TextView mTxtTitle;
    private TextView mTxtTopRedLine;
    private ImageView mImgViewLoad;
    private XListView mLiv;
    private RelativeLayout mReleLyoutTipsLeft;
    private RelativeLayout mReleLyoutTipsRight;
    private RelativeLayout mReleLyoutTop;

    private ListView mLivKind;
    private PopupWindow mPopupWindow;
    public Adapter myadapter;
    private int mIntTag1;
    /**
     * Tag position picked while mIntTag is 1, that is, while changing a record's tag. isChoosed
     * compares against it.
     */
    private int mIntPosition1;
    /**
     * Tag position picked while mIntTag is 0, that is, while filtering by tag. isChoosed compares
     * against it.
     */
    private int mIntPosition;
    /**
     * Chooses what a tap in the tag dialog does: 0 filters the list by that tag, 1 sends a request
     * that moves the clicked record to that tag. PopMenu sets 0 and the change action in
     * showDialog sets 1.
     */
    private int mIntTag = 0;
    private Dialog dialogkind;
    private ImageView mImgViewTipsAll;
    private RelativeLayout mReleLyoutTips;
    private ImageView mImgViewTipsSend;
    private TextView mTxtTips;
    /**
     * Timeline id of the record acted on last. After a successful action, or after a discussion
     * screen returns with request code 3, only this record is reloaded through updateLogBookList.
     */
    private String timeLineId;
    private int mIntMessageNumber;
    private TextView mTxtKindView;
    private TextView mTxtNoDataTip;
    private boolean mAllRead;
    private boolean mIsAllChoosed;
    private View mRootView;
    private View rootView;
    private boolean bIsMoved = false;
    private boolean bIsDown = false;
    private boolean bIsChange = false;
    private int good = 0;
    private int read = 0;
    private int discuss = 0;
    private LogBookRecord logBookRecord;
    /**
     * The full set of cached records for this log book. filter builds its subsets from this array
     * and never changes it, so switching filters always starts from all records.
     */
    private LogBookRecord[] mLogBookRecords;
    /**
     * Adapter created by the first cache read. Later reads and filters only swap its data array.
     */
    private StoreLogBookAdapter mAdapter;
    /**
     * Active filter kind. 0 means none has been picked yet, and 1 to 7 are the cases in filter.
     * The refresh and update handlers reapply the filter only when this is not 0.
     */
    private int mIntChoosedtag = 0;
    /**
     * Filter argument: a tag id for kind 6 or a user id for kind 7. Other kinds ignore it.
     */
    private String mStrTagId = "";
    private int width;
    private float moveY;
    private float mMotionY;
    private int mDeltaY;
    private ChangeSwitchStatusReceiver mReceiver;
    /**
     * isTop and isNotice start from the log book and are rewritten by ChangeSwitchStatusReceiver.
     * The member button passes them to the information screen.
     */
    public boolean isTop;
    public boolean isNotice;
    /**
     * Language setting read at the end of onCreate. An empty value or "AUTO" makes the row adapter
     * pick the unread icon from the system locale.
     */
    String language;
    /**
     * HTTP client with a ten-minute timeout. Image saves started from the picture grid use it.
     */
    private FinalHttp finalHttp;
    private AnimationDrawable animationDrawable;
    /**
     * True when the current user's id is in the log book's user list. It decides whether the read
     * button marks a record as read or only shows the read-member dialog.
     */
    private boolean mIsMember;
    private DisplayMetrics metrics;
    private ImageView mImgviewUploadManager;
    /**
     * The form whose tap started the supplement flow, stored together with logBookRecord.
     * mHandlerCheckSupplement, hintAddForm and saveLocalDraft all read both fields later, so both
     * must be set before checkSupplement is called.
     */
    private LogBookRecord.FormBean formItem;
    /**
     * Anchor view under which the filter PopMenu drops down.
     */
    private View tag;
    private List<LogBook> mAllData = new ArrayList<>();
    LogBook mLogBook;
    private int lastVisibleItemPosition;
    private int lastFirstVisibleItem = -1;
    private boolean scrollFlag = false;
    /**
     * Static tag list, filled by mHandlerGetTag. It stays null until that reply arrives, and the
     * tag dialog's Adapter reads its length and entries directly.
     */
    public static LogBookTag[] mLogBookTags;
    /**
     * Any message closes the progress dialog; only a successful reply shows the reminder toast.
     */
    private Handler mHandlerReminder = new Handler() {
        public void handleMessage(Message msg) {
            BaseHelper.closeProgress(mProgress);
            Bundle data = msg.getData();
            // Any message closes the progress dialog first, so the remind button gets feedback
            // whatever the reply is.
            switch (msg.what) {
                case 1:
                    if (data.getBoolean("isSuccess")) {
                        Toast.makeText(DailyLogStoreRecordActivity.this, getString(R.string.dailyrecord_remindsuccess), Toast.LENGTH_SHORT).show();
                    } else {
                        Tool.showToast(data.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(data.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(data.getString("errorDesc", ""));
                    break;
            }
        }
    };
    /**
     * Stores the tag list from getLogBookTag in mLogBookTags. A successful reply with no data
     * keeps the previous array, and failures only show a toast.
     */
    private Handler mHandlerGetTag = new Handler() {
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    if (data.getBoolean("isSuccess")) {
                        GetLogBookTagResponseObject getLogBookTagResponseObject = (GetLogBookTagResponseObject) msg.getData().get("responseObject");
                        if (getLogBookTagResponseObject.getData() != null) {
                            mLogBookTags = getLogBookTagResponseObject.getData();
                        }

                    } else {
                        Tool.showToast(data.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(data.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(data.getString("errorDesc", ""));
                    break;
            }
        }
    };
    /**
     * Receives getLogBookContentList replies from the first load, pull-to-refresh, load-more and
     * upload events. Whatever the outcome, it ends by hiding the load animation and closing the
     * list's refresh and load-more states.
     */
    private Handler mHandlerRefresh = new Handler() {
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            // mImgViewLoad is bound in findView. Until then the message is dropped without any UI
            // work.
            if (mImgViewLoad == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (data.getBoolean("isSuccess")) {
                        GetLogBookRecordListResponseObject logbookList = (GetLogBookRecordListResponseObject) msg.getData().get("responseObject");
                        // Merges the returned records into the cache under the current user and
                        // this log book, together with the reply's newTime.
                        LogbookCacheService.getInstance(DailyLogStoreRecordActivity.this).updateLogBookRecordList
                                (Control.getControl().getmUserDeatilInfo().getUserId(), logbookList.getData().getContentList(),
                                        mLogBook.getLogBookId(), logbookList.getData().getNewTime());

                        // Rereading puts the whole cache back into the adapter. The active filter
                        // must then be applied again, or the list would show every record while
                        // the label still names the filter.
                        getLogBookRecordFromDb();
                        if (mIntChoosedtag != 0) {
                            filter(mIntChoosedtag, mStrTagId);
                        }
                    } else {
                        Tool.showToast(data.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(data.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(data.getString("errorDesc", ""));
                    break;
            }
            // Runs for every msg.what, so the animation also stops after network errors.
            mImgViewLoad.setVisibility(View.GONE);
            animationDrawable.stop();
            stopRefresh();
        }
    };
    /**
     * Shared reply handler for read, like, favorite, tag change, delete and comment requests. Each
     * of these sets timeLineId first, and on success it reloads that one record through
     * mHandlerUpdate.
     */
    private Handler mHandlerSuccess = new Handler() {
        public void handleMessage(Message msg) {
            BaseHelper.closeProgress(mProgress);
            // The load animation stops before the result is checked, so failures stop it too.
            mImgViewLoad.setVisibility(View.GONE);
            animationDrawable.stop();
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    if (data.getBoolean("isSuccess")) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Closes the action dialog and popup before the reload so the user sees
                        // the list update.
                        popupWindowClearDismiss();
                        // Drops the record last confirmed for deletion from the cache before
                        // asking the server for the updated record.
                        LogbookCacheService.getInstance(DailyLogStoreRecordActivity.this).deleteLogBookRecord(deleteId);
                        Control.getControl().getHandoverBookService().updateLogBookList(DailyLogStoreRecordActivity.this,
                                mHandlerUpdate, timeLineId);
                    } else {
                        Tool.showToast(data.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(data.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(data.getString("errorDesc", ""));
                    break;

            }
        }
    };

    /**
     * Builds a local draft for a supplement submission from formItem and logBookRecord, so the
     * send page can open already filled. Both fields must be set first, which the form click
     * handler does before checkSupplement. The draft keeps exactly one form.
     */
    private void saveLocalDraft() {
        DailyLogDraftBean dailyLogDraftBean = new DailyLogDraftBean();
        // The send page reads the draft's pictures as lists; a supplement starts with none.
        dailyLogDraftBean.setUpLoadFileMoFiles(new ArrayList<>());
        dailyLogDraftBean.setListLocalPath(new ArrayList<>());
        dailyLogDraftBean.setListFileIds(new ArrayList<>());
        // The draft copies the record's tag so the send page keeps the same category.
        LogBookTag logBookTag = new LogBookTag();
        logBookTag.setTagDesc(logBookRecord.getTagDesc());
        logBookTag.setTagId(logBookRecord.getTagId());
        dailyLogDraftBean.setmLogBookTag(logBookTag);
        List<DailyLogDraftBean.FormInfo> infoList = new ArrayList<>();
        DailyLogDraftBean.FormInfo formInfo = new DailyLogDraftBean.FormInfo();
        // Commit and supplement counts are copied into both the draft's form info and the template
        // form entry.
        formInfo.setUserFromCount(formItem.getCommitCount());
        // Form ids are stored as strings in the draft bean but as numbers in the template detail.
        formInfo.setFormId(formItem.getFormId() + "");
        formInfo.setTobeAddCount(formItem.getSupplementCount());
        infoList.add(formInfo);
        dailyLogDraftBean.setFormInfoList(infoList);
        DailyLogTemplateDetail dailyLogTemplateDetail = new DailyLogTemplateDetail();
        dailyLogTemplateDetail.setId(logBookRecord.getTemplateId());
        dailyLogTemplateDetail.setIsAllowForm(true);
        dailyLogTemplateDetail.setTagId(logBookRecord.getTagId());
        dailyLogTemplateDetail.setTagName(logBookRecord.getTagDesc());
        List<DailyLogTemplateDetail.LogBookTemplateFormListBean> formListBeans = new ArrayList<>();
        DailyLogTemplateDetail.LogBookTemplateFormListBean formListBean = new DailyLogTemplateDetail.LogBookTemplateFormListBean();
        formListBean.setId(formItem.getTemplateFormId());
        formListBean.setFormId(formItem.getFormId());
        formListBean.setSubmitType(formItem.getSubmitType());
        formListBean.setFormName(formItem.getFormName());
        formListBean.setCooperationStatus(formItem.getCooperationStatus());
        formListBean.setSupplementCount(formItem.getSupplementCount());
        formListBean.setSubmitCount(formItem.getCommitCount());
        formListBean.setCopyStatus(0);
        formListBeans.add(formListBean);
        dailyLogTemplateDetail.setLogBookTemplateFormList(formListBeans);
        // Both the original and the supplement timeline ids go into the template. The form click
        // handler later compares the saved draft's timeline id against a form to tell whether the
        // draft belongs to it.
        String timeLineId = formItem.getTimeLineId();
        String timeLineFormId = formItem.getTimeLineFormId();
        String supplementTimeLineId = formItem.getSupplementTimeLineId();
        String supplementTimeLineFormId = formItem.getSupplementTimeLineFormId();
        dailyLogTemplateDetail.setTimeLineId(timeLineId);
        dailyLogTemplateDetail.setTimeLineFormId(timeLineFormId);
        dailyLogTemplateDetail.setSupplementTimeLineId(supplementTimeLineId);
        dailyLogTemplateDetail.setSupplementTimeLineFormId(supplementTimeLineFormId);
        // Both objects are stored as Gson JSON under the user id and log book id, with the current
        // epoch milliseconds as a string timestamp.
        LogbookDraftService.getInstance(DailyLogStoreRecordActivity.this).saveLogBookDraft(Control.getControl().getmUserDeatilInfo().getUserId(),
                mLogBook.getLogBookId(), 2,
                new Gson().toJson(dailyLogTemplateDetail),
                new Gson().toJson(dailyLogDraftBean),
                new Date().getTime() + "");
    }

    /**
     * Handles a template-list reply. A non-empty list opens the template chooser with it, and an
     * empty or missing list goes straight to the send page.
     */
    Handler mHandlerLogBookTemplates = new Handler() {
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            BaseHelper.closeProgress(mProgress);
            switch (msg.what) {
                case 1:
                    if (data.getBoolean("isSuccess")) {
                        // The data is used as a raw List and passed on unchanged to the template
                        // chooser.
                        List dailyLogTemplates = (List) ((ApiResultResponseObject) msg.getData().get("responseObject")).getData();
                        if (dailyLogTemplates != null && dailyLogTemplates.size() > 0) {
                            DailyLogMessageTemplateActivity.start(DailyLogStoreRecordActivity.this, mLogBook, dailyLogTemplates);
                        } else {
                            //无模板
                            DailyLogSendActivity.start(DailyLogStoreRecordActivity.this, mLogBook);
                        }
                    } else {
                        Tool.showToast(data.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(data.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(data.getString("errorDesc", ""));
                    break;
            }
        }
    };

    /**
     * Handles updateLogBookList replies for a single record. It writes the record into the cache,
     * rereads all records and reapplies the active filter, then stops the animation and refresh
     * state whatever the outcome.
     */
    private Handler mHandlerUpdate = new Handler() {
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            if (mImgViewLoad == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (data.getBoolean("isSuccess")) {
                        JsonValueResult<LogBookRecord> logBookRecordResponse = (JsonValueResult<LogBookRecord>) msg.getData().get("responseObject");
                        // updateLogBookRecord replaces or inserts one record. The rest of the
                        // cache stays as it was.
                        LogbookCacheService.getInstance(DailyLogStoreRecordActivity.this).updateLogBookRecord(logBookRecordResponse.getData());
                        getLogBookRecordFromDb();
                        if (mIntChoosedtag != 0) {
                            filter(mIntChoosedtag, mStrTagId);
                        }
                    } else {
                        Tool.showToast(data.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(data.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(data.getString("errorDesc", ""));
                    break;
            }
            mImgViewLoad.setVisibility(View.GONE);
            animationDrawable.stop();
            stopRefresh();
        }
    };
    /**
     * Acts on the server's supplement check for formItem. Status 0 asks whether to keep filling
     * in; 1 (not locked) opens the send page; 2 (locked) opens the form with the name of the user
     * holding the lock; 3 opens the form; 4 reports the form as deleted. Any other status and a
     * null result do nothing.
     */
    private final Handler mHandlerCheckSupplement = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            BaseHelper.closeProgress(mProgress);
            switch (msg.what) {
                case 1:
                    if (data.getBoolean("isSuccess")) {
                        JsonValueResult<CheckSupplementBean> jsonValueResult = (JsonValueResult<CheckSupplementBean>) msg.getData().get("responseObject");
                        if (jsonValueResult != null) {
                            CheckSupplementBean checkSupplementBean = jsonValueResult.getData();
                            // A null data object inside a non-null result would stop here, because
                            // getCheckStatus is called without a check.
                            int checkStatus = checkSupplementBean.getCheckStatus();
                            switch (checkStatus) {
                                case 0:
                                    hintAddForm();
                                    break;
                                case 1:
                                    //未被锁定
                                    String draft = LogbookDraftService.getInstance(DailyLogStoreRecordActivity.this).getLookBookDraft(Control.getControl().getmUserDeatilInfo().getUserId(), mLogBook.getLogBookId(), 0);
                                    // An existing draft is kept. A new one is written only when
                                    // the lookup returns empty.
                                    if (TextUtils.isEmpty(draft)) {
                                        saveLocalDraft();
                                    }
                                    //跳转到发送页面
                                    DailyLogSendActivity.start(DailyLogStoreRecordActivity.this, mLogBook);
                                    break;
                                case 2:
                                    //已被锁定
                                    toForm(formItem, checkSupplementBean.getLockUserName());
                                    break;
                                case 3:
                                    toForm(formItem);
                                    break;
                                case 4:
                                    //已被删除
                                    hintDeletedNotView();
                                    break;
                            }
                        }
                    } else {
                        Tool.showToast(data.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(data.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(data.getString("errorDesc", ""));
                    break;
            }
        }
    };
    /**
     * Runs after startSupplement. On success a fresh draft is saved without checking for an
     * existing one, and the send page opens.
     */
    private final Handler mHandlerStartSupplement = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            BaseHelper.closeProgress(mProgress);
            switch (msg.what) {
                case 1:
                    if (data.getBoolean("isSuccess")) {
                        //补交记录实例保存草稿
                        saveLocalDraft();
                        //跳转到发送页面
                        DailyLogSendActivity.start(DailyLogStoreRecordActivity.this, mLogBook);
                    } else {
                        Tool.showToast(data.getString("response", ""));

                    }
                    break;
                case 2:
                    Tool.showToast(data.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(data.getString("errorDesc", ""));
                    break;
            }
        }
    };

    /**
     * Resolves <img> sources in Html.fromHtml as drawable resource ids, so a non-numeric source
     * throws NumberFormatException. Bounds are set to the drawable's own size because a drawable
     * with empty bounds is not drawn.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            int pic = Integer.parseInt(source);
            Drawable drawable = getResources().getDrawable(pic);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    /**
     * EventBus subscriber for "uploadPostLogBookContent". It reads the "dailylog" upload status: 1
     * shows the running upload animation, 3 shows the paused icon, and -1 hides the indicator.
     * type 3 also reloads the list from the server.
     */
    @Subscriber(tag = "uploadPostLogBookContent")
    private void uploadPostLogBookContent(int type) {
        int status = DBControl.getControl().queryStatus("dailylog");
        switch (status) {
            case 1:
                // The background has to be set before getBackground, so that the cast gets the
                // AnimationDrawable from the upload resource.
                mImgviewUploadManager.setBackgroundResource(R.drawable.upload);
                mImgviewUploadManager.setVisibility(View.VISIBLE);
                ((AnimationDrawable) mImgviewUploadManager.getBackground()).start();
                break;
            case 3:
                mImgviewUploadManager.setVisibility(View.VISIBLE);
                mImgviewUploadManager.setBackgroundResource(R.drawable.button_upload_indictor_pause);
                break;
            case -1:
                // type 3 with status -1 shows the finished icon and slides it out. Any other type
                // slides it out only if it is still visible, so a hidden indicator is not animated
                // again.
                if (type == 3) {
                    mImgviewUploadManager.setBackgroundResource(R.drawable.button_upload_indictor_finished);
                    mImgviewUploadManager.startAnimation
                            (AnimationUtils.loadAnimation(CCPApplication.getInstance(), R.anim.out_fromleft));
                    mImgviewUploadManager.setVisibility(View.GONE);
                } else {
                    if (mImgviewUploadManager.getVisibility() == View.VISIBLE) {
                        mImgviewUploadManager.startAnimation
                                (AnimationUtils.loadAnimation(CCPApplication.getInstance(), R.anim.out_fromleft));
                        mImgviewUploadManager.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;

        }
        // animationDrawable is fetched again from mImgViewLoad before it is started.
        if (type == 3) {
            animationDrawable = (AnimationDrawable) mImgViewLoad.getBackground();
            mImgViewLoad.setVisibility(View.VISIBLE);
            animationDrawable.start();
            // Passes an empty time string where other requests pass the cache's last time,
            // together with the ids currently in the adapter.
            Control.getControl().getHandoverBookService().getLogBookContentList(this, mHandlerRefresh, mLogBook.getLogBookId(),
                    getLogBookRecordIds(), "1", "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉头部
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before content is set, so it comes ahead of super.onCreate
        // and setContentView.
        super.onCreate(savedInstanceState);
        mRootView = getLayoutInflater().inflate(R.layout.dailylog_store, null);
        setContentView(mRootView);
        width = getWindowManager().getDefaultDisplay().getWidth();
        metrics = new DisplayMetrics();
        // 从系统中获取显示当前屏幕的分辨率  
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        //查找Id
        findView();
        //初始化数据
        initData();
        //加载事件
        addAction();
        // Registers the switch-status receiver. onDestroy unregisters it.
        registerMyReceiver();
        language = getSharedPreferences(SharedPreferencesUtil.sLanguage, Context.MODE_PRIVATE).getString(SharedPreferencesUtil.sLanguage, "");
    }

    @Override
    public void findView() {
        // Every lookup goes through mRootView, the layout inflated in onCreate.
        mImgViewLoad = (ImageView) mRootView.findViewById(R.id.img_load);
        //返回
        mImgViewBack = (ImageView) mRootView.findViewById(R.id.dailylog_store_imgview_back);
        //成员管理
        mImgViewMember = (ImageView) mRootView.findViewById(R.id.dailylog_store_imgview_member);
        //查看所有消息
        mImgViewTipsAll = (ImageView) mRootView.findViewById(R.id.dailylog_store_imgview_all);
        //发写日志提示
        mImgViewTipsSend = (ImageView) mRootView.findViewById(R.id.dailylog_store_imgview_message);
        //日志组名
        mTxtTitle = (TextView) mRootView.findViewById(R.id.dailylog_store_txt_title);
        //顶部红线
        mTxtTopRedLine = (TextView) mRootView.findViewById(R.id.dailylog_store_txt_topredline);
        //无更多信息
        mTxtNoDataTip = (TextView) mRootView.findViewById(R.id.dailylog_store_txt_nodata_tip);
        //消息数量
        mTxtTips = (TextView) mRootView.findViewById(R.id.dailylog_main_txt_tips);
        //筛选文本
        mTxtKindView = (TextView) mRootView.findViewById(R.id.dailylog_store_txt_kindselect);
        //日志记录列表
        mLiv = (XListView) mRootView.findViewById(R.id.dailylog_store_lvi_store);
        // Left area opens the filter PopMenu and right area opens the tag choose screen; both are
        // wired in addAction.
        mReleLyoutTipsLeft = (RelativeLayout) mRootView.findViewById(R.id.dailylog_store_realalayout_tipsleft);
        mReleLyoutTipsRight = (RelativeLayout) mRootView.findViewById(R.id.dailylog_store_realalayout_tipsright);
        //顶部红线布局
        mReleLyoutTop = (RelativeLayout) mRootView.findViewById(R.id.dailylog_store_linlayout_topred);
        //发写日志
        mReleLyoutTips = (RelativeLayout) mRootView.findViewById(R.id.dailylog_store_realalayout_tips);
        //上传动画
        mImgviewUploadManager = (ImageView) mRootView.findViewById(R.id.dailylog_store_imgview_upload);

        // Anchor used by PopMenu.showAsDropDown.
        tag = mRootView.findViewById(R.id.tag);

    }

    @Override
    public void initData() {
        // Registered first, so upload events reach uploadPostLogBookContent for the whole life of
        // the screen. onDestroy unregisters.
        EventBus.getDefault().register(this);
        // The load animation starts here. The first server reply, handled in mHandlerRefresh,
        // stops it.
        mImgViewLoad.setBackgroundResource(R.anim.load_anim);
        animationDrawable = (AnimationDrawable) mImgViewLoad.getBackground();
        mImgViewLoad.setVisibility(View.VISIBLE);
        animationDrawable.start();
        finalHttp = new FinalHttp();
        // 10 * 60 * 1000 = 600000 ms, a ten-minute timeout for image saves.
        finalHttp.configTimeout(10 * 60 * 1000);
        // The "logbook" extra is required. It is read without a null check and used right away.
        mLogBook = (LogBook) getIntent().getSerializableExtra("logbook");
        isTop = mLogBook.isTop();
        isNotice = mLogBook.isNotify();
        // For log book type 1 without a title, the title is the member names joined by commas. For
        // example, users A, B, C give "A,B,C" and a single user gives just that name. The else
        // branch reads index 0, so at least one user is required.
        if (mLogBook.getLogBookType() == 1) {
            if (mLogBook.getTitle() != null && mLogBook.getTitle().length() > 0) {
                mTxtTitle.setText(mLogBook.getTitle());
            } else {
                StringBuilder usernames = new StringBuilder();
                if (mLogBook.getLogBookUser().length > 1) {
                    for (int i = 0; i < mLogBook.getLogBookUser().length; i++) {
                        if (i == mLogBook.getLogBookUser().length - 1) {
                            usernames.append(mLogBook.getLogBookUser()[i].getUserName());
                        } else {
                            usernames.append(mLogBook.getLogBookUser()[i].getUserName());
                            usernames.append(",");
                        }
                    }
                } else {
                    usernames = new StringBuilder(mLogBook.getLogBookUser()[0].getUserName());
                }
                mTxtTitle.setText(usernames.toString());
            }
        } else {
            mTxtTitle.setText(mLogBook.getTitle());
        }
        // Each non-matching user sets false and the first match sets true and stops. The result is
        // true only if the current user is listed. An empty array leaves the default false.
        LogBookUser[] logBookUsers = mLogBook.getLogBookUser();
        for (LogBookUser logBookUser : logBookUsers) {
            if (logBookUser.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                mIsMember = true;
                break;
            } else {
                mIsMember = false;
            }
        }
        //获取日志记录 从数据库
        getLogBookRecordFromDb();
        // The network request passes the ids now in the adapter, "1", and the cache's last time.
        // mHandlerRefresh merges the reply.
        Control.getControl().getHandoverBookService().getLogBookContentList(this, mHandlerRefresh, mLogBook.getLogBookId(),
                getLogBookRecordIds(), "1", LogbookCacheService.getInstance(this).getLastTime(mLogBook.getLogBookId()));
        // Loads the tag list into mLogBookTags, which the tag dialog and filter 6 need.
        Control.getControl().getHandoverBookService().getLogBookTag(this, mHandlerGetTag);
        setListView();
        checkMessag();
        // Same upload indicator logic as uploadPostLogBookContent for statuses 1 and 3. A finished
        // upload is not handled at startup.
        int status = DBControl.getControl().queryStatus("dailylog");
        switch (status) {
            case 1:
                mImgviewUploadManager.setBackgroundResource(R.drawable.upload);
                mImgviewUploadManager.setVisibility(View.VISIBLE);
                ((AnimationDrawable) mImgviewUploadManager.getBackground()).start();
                break;
            case 3:
                mImgviewUploadManager.setVisibility(View.VISIBLE);
                mImgviewUploadManager.setBackgroundResource(R.drawable.button_upload_indictor_pause);
                break;
            default:
                break;
        }

    }

    /**
     * 过滤
     */
    private void filter(int type, String mStrId) {
        // Builds a subset of mLogBookRecords without changing it. Kinds are 1 all, 2 favorites, 3
        // sent by the current user, 4 records whose to-user list holds the current user, 5 not
        // read by the current user, 6 tag id equals mStrId, 7 author equals mStrId. With no cached
        // records nothing changes, and an unknown kind gives an empty list.
        if (mLogBookRecords != null && mLogBookRecords.length > 0) {

            List<LogBookRecord> mData = new ArrayList<>();
            switch (type) {
                case 1:
                    Collections.addAll(mData, mLogBookRecords);
                    break;
                case 2:
                    for (LogBookRecord record : mLogBookRecords) {
                        if (record.isFavorite()) {
                            mData.add(record);
                        }
                    }
                    break;
                case 3:
                    for (LogBookRecord record : mLogBookRecords) {
                        if (record.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                            mData.add(record);
                        }
                    }
                    break;
                case 4:
                    for (LogBookRecord record : mLogBookRecords) {
                        // Kind 4 assumes every record has a non-null to-user list.
                        for (int i = 0; i < record.getLogBookToUserList().length; i++) {
                            if (record.getLogBookToUserList()[i].getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                                mData.add(record);
                            }
                        }

                    }
                    break;
                case 5:
                    for (LogBookRecord record : mLogBookRecords) {
                        // Kind 5 adds a record when its read list is null or empty, or when no
                        // entry matches. For example, with read list [X, Y] and current user Z,
                        // the loop reaches the last index without a match and adds the record. If
                        // the current user is X, the loop breaks and the record is left out.
                        if (record.getLogBookReadUserList() != null) {
                            if (record.getLogBookReadUserList().length > 0) {
                                for (int i = 0; i < record.getLogBookReadUserList().length; i++) {
                                    if (record.getLogBookReadUserList()[i].getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                                        break;
                                    } else {
                                        if (i == record.getLogBookReadUserList().length - 1) {
                                            mData.add(record);
                                        }
                                    }
                                }
                            } else {
                                mData.add(record);
                            }
                        } else {
                            mData.add(record);
                        }
                    }
                    break;
                case 6:
                    for (LogBookRecord record : mLogBookRecords) {
                        // Kind 6 calls equals on the record's tag id, so records need a non-null
                        // tag id.
                        if (record.getTagId().equals(mStrId)) {
                            mData.add(record);
                        }
                    }
                    break;
                case 7:
                    for (LogBookRecord record : mLogBookRecords) {
                        if (record.getUserId().equals(mStrId)) {
                            mData.add(record);
                        }
                    }
                    break;
                default:
                    break;
            }
            // The adapter gets the filtered copy. mLogBookRecords stays complete for the next
            // filter.
            mAdapter.setmData(mData.toArray(new LogBookRecord[mData.size()]));
            mAdapter.notifyDataSetChanged();
            // The tip is based on the filtered array, so a filter with no matches shows the
            // no-data tip.
            showNoDataTip(mData.toArray(new LogBookRecord[mData.size()]));
        }
    }

    /**
     * 从本地数据库中读取数据
     */
    private void getLogBookRecordFromDb() {
        // Reads every cached record of this log book. Refresh handlers call this after changing
        // the cache.
        mLogBookRecords = LogbookCacheService.getInstance(this).queryLogBookRecord(mLogBook.getLogBookId());
        // The first call creates the adapter and attaches it to the list. Later calls only swap
        // the data and notify.
        if (mAdapter == null) {
            mAdapter = new StoreLogBookAdapter(mLogBookRecords, mLogBook);
            mLiv.setAdapter(mAdapter);
        } else {
            mAdapter.setmData(mLogBookRecords);
            mAdapter.notifyDataSetChanged();
        }
        showNoDataTip(mLogBookRecords);
    }

    void showNoDataTip(LogBookRecord[] records) {
        // Null and empty are both treated as no data.
        if (records != null && records.length > 0) {
            mTxtNoDataTip.setVisibility(View.GONE);
        } else {
            mTxtNoDataTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addAction() {
        //返回
        mImgViewBack.setOnClickListener(v -> DailyLogStoreRecordActivity.this.finish());
        //成员管理
        mImgViewMember.setOnClickListener(v -> {
            mProgress = BaseHelper.showProgress(DailyLogStoreRecordActivity.this, null, "", false, false);
            Intent intent = new Intent();
            intent.setClass(DailyLogStoreRecordActivity.this, DailyLogInformationActivity.class);
            intent.putExtra("mlogBook", mLogBook);
            intent.putExtra("isTop",isTop);
            intent.putExtra("isNotice",isNotice);
            startActivityForResult(intent, 4);
        });
        //点击筛选
        mReleLyoutTipsLeft.setOnClickListener(v -> {
            PopMenu popMenu = new PopMenu(DailyLogStoreRecordActivity.this);
            popMenu.showAsDropDown(tag);
        });
        mReleLyoutTipsRight.setOnClickListener(v -> {
            // Request code 6. A result code 1 for it runs onRefresh.
            Intent intent = new Intent(DailyLogStoreRecordActivity.this, DailyLogKindChooseActivity.class);
            intent.putExtra("logbook", mLogBook);
            startActivityForResult(intent, 6);
        });
        //发消息
        mImgViewTipsSend.setOnClickListener(new DailyLogStoreRecordClickListener(this));
        mLiv.setXListViewListener(this);
        // 不加载进度条
        mLiv.setmIsHaveLoadingprogress(false);
        // Enables the footer, so scrolling to the end calls onLoadMore.
        mLiv.setPullLoadEnable(true);

        // 手势识别
        mGestureDetector = new GestureDetector(DailyLogStoreRecordActivity.this, new MyOnGestureListener());
        mLiv.setLongClickable(true);

        // The upload indicator opens the background upload screen.
        mImgviewUploadManager.setOnClickListener(view ->
                startActivity(new Intent(DailyLogStoreRecordActivity.this, BackUploadActivity.class)));
    }

    @Override
    public void onRefresh() {
        // Posted with zero delay so the work runs after the current pull event has been handled.
        // stopRefresh runs before the request, so the pull header closes without waiting for the
        // server.
        new Handler().postDelayed(() -> {
            mImgViewLoad.setVisibility(View.VISIBLE);
            animationDrawable.start();
            mLiv.setPullLoadEnable(true);
            stopRefresh();
            // Calls deleteAllRecord on the cache before asking the server again. mHandlerRefresh
            // then refills the cache and the list.
            LogbookCacheService.getInstance(CCPApplication.getInstance()).deleteAllRecord();
            Control.getControl().getHandoverBookService().getLogBookContentList(DailyLogStoreRecordActivity.this, mHandlerRefresh, mLogBook.getLogBookId(),
                    getLogBookRecordIds(), "1", LogbookCacheService.getInstance(DailyLogStoreRecordActivity.this).getLastTime(mLogBook.getLogBookId()));
        }, 0);
    }

    @Override
    public void onLoadMore() {
        mImgViewLoad.setVisibility(View.VISIBLE);
        animationDrawable.start();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Control.getControl().getHandoverBookService().getLogBookContentList(DailyLogStoreRecordActivity.this, mHandlerRefresh, mLogBook.getLogBookId(),
                        getLogBookRecordIds(), "0", LogbookCacheService.getInstance(DailyLogStoreRecordActivity.this).getLastTime(mLogBook.getLogBookId()));

            }
        }, 200);
    }

    /**
     * Ends both the header and footer states and clears the refresh time text. Every refresh and
     * update reply calls it.
     */
    private void stopRefresh() {
        mLiv.stopRefresh();
        mLiv.stopLoadMore();
        mLiv.setRefreshTime("");
    }

    /**
     * Shows the tag list, with tagId marked as chosen. The Adapter reads mLogBookTags directly, so
     * the tag reply must have arrived. Every tap dismisses the dialog after acting.
     */
    private void showKindDialog(String tagId) {
        View view = LayoutInflater.from(DailyLogStoreRecordActivity.this).inflate(R.layout.dialog_dailylog_send_kindselect, null);
        dialogkind = new Dialog(DailyLogStoreRecordActivity.this, R.style.dialog);
        dialogkind.setContentView(view);
        dialogkind.setCanceledOnTouchOutside(true);
        dialogkind.show();
        mLivKind = (ListView) view.findViewById(R.id.dialog_dailylog_send_kindselect_liv);
        myadapter = new Adapter(DailyLogStoreRecordActivity.this, tagId);
        mLivKind.setAdapter(myadapter);
        mLivKind.setOnItemClickListener((adapterView, view1, position, l) -> {
            // mIntTag 0 filters by the tapped tag: it sets the label and mStrTagId, then calls
            // filter with mIntChoosedtag, which PopMenu has already set to 6. mIntTag 1 asks the
            // server to move the record at mIntClickPostion to the tapped tag, and mHandlerSuccess
            // handles the reply.
            switch (mIntTag) {
                case 0:
                    mIntPosition = position;
                    mTxtKindView.setText(getString(R.string.dailyrecord_kind)+mLogBookTags[position].getTagDesc());
                    mStrTagId = mLogBookTags[position].getTagId();
                    filter(mIntChoosedtag, mStrTagId);
                    break;
                case 1:

                    bIsChange = true;
                    mIntPosition1 = position;
                    // 加载动画
                    mImgViewLoad.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                    // The record is looked up in the adapter's current array, which may be
                    // filtered, because mIntClickPostion is a row position in that array.
                    Control.getControl().getHandoverBookService().modifyCatagoryRecord(DailyLogStoreRecordActivity.this, mHandlerSuccess, mAdapter.getmData()[mIntClickPostion].getTimeLineId(), mLogBookTags[position].getTagId());
                    break;
            }
            dialogkind.dismiss();
        });
    }

    /**
     * Row adapter for the record list. filter and the cache reads replace its data array. Each row
     * shows the author, date, tag, text, forms, images, like names, replies and files, and the
     * row's buttons send requests through the activity's handlers.
     */
    class StoreLogBookAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;
        private ImgGridViewAdapter mImgGridViewAdapter;
        private LogBookRecord[] mData;
        private StoreFileAdapter mFileAdapter;
        private StoreChatAdapter mChatAdapter;
        private ViewTreeObserver vto;
        private boolean isInit;
        /**
         * The log book this adapter was built with, the same object as the activity's mLogBook.
         * Its user count is the target for the "read by all" color and the source for the not-read
         * list.
         */
        private LogBook mlogBook;

        public StoreLogBookAdapter(LogBookRecord[] data, LogBook logBook) {
            mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mData = data;
            mlogBook = logBook;
        }


        @Override
        public int getCount() {
            // mData must not be null, because its length is read directly.
            return mData.length;
        }

        /**
         * Used as both the input and the output pattern when converting update dates out of GMT+8.
         */
        private static final String FORMAT_LONG = "yyyy/MM/dd HH:mm:ss";

        @Override
        public Object getItem(int position) {
            return mData[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled, so every part set below has to be set again on each call, or it
            // would keep values from an earlier record.
            Holder holder = null;
            View view = null;
            if (convertView == null) {
                holder = new Holder();
                view = mLayoutInflater.inflate(R.layout.dailylog_storemessage_item, null);
                holder.mTxtUserName = (TextView) view.findViewById(R.id.dailylog_storemessage_item_txt_name);
                holder.mTxtDate = (TextView) view.findViewById(R.id.dailylog_storemessage_item_txt_date);
                holder.mTxtRead = (TextView) view.findViewById(R.id.dailylog_storemessage_item_txt_read);
                holder.mReadDefaultColors = holder.mTxtRead.getTextColors();
                holder.mTxtGood = (TextView) view.findViewById(R.id.dailylog_storemessage_item_txt_good);
                holder.mTxtDiscuss = (TextView) view.findViewById(R.id.dailylog_storemessage_item_txt_discuss);
                holder.mImgViewPoint = (ImageView) view.findViewById(R.id.dailylog_storemessage_item_txt_point);
                holder.mTxtRecordKind = (TextView) view.findViewById(R.id.dailylog_storemessage_item_txt_health);
                holder.mImgViewPhoto = (ImageView) view.findViewById(R.id.dailylog_storemessage_item_imgview_photo);
                holder.mImgViewChange = (ImageView) view.findViewById(R.id.dailylog_storemessage_item_imgview_change);
                holder.mImgViewRead = (ImageView) view.findViewById(R.id.dailylog_storemessage_item_imgview_read);
                holder.mImgViewGood = (ImageView) view.findViewById(R.id.dailylog_storemessage_item_imgview_good);
                holder.mImgViewDiscuss = (ImageView) view.findViewById(R.id.dailylog_storemessage_item_imgview_discuss);
                holder.mImgViewDottedLine = (ImageView) view.findViewById(R.id.dailylog_storemessage_item_image_dottedline);
                holder.mLinLayoutName = (LinearLayout) view.findViewById(R.id.dailylog_storemessage_item_linlayout_name);
                holder.mListViewChat = (ChatListView) view.findViewById(R.id.dailylog_storemessage_item_lv_chat);
                holder.mListViewFile = (MyListView) view.findViewById(R.id.dailylog_storemessage_item_lv_file);
                holder.mReleLyoutReply = (RelativeLayout) view.findViewById(R.id.dailylog_storemessage_relavelayout_reply);
                holder.mReleLyoutChat = (RelativeLayout) view.findViewById(R.id.dailylog_storemessage_relavelayout_chat);
                holder.mGridViewImg = (GridView) view.findViewById(R.id.dailylog_storemessage_gridview_img);
                holder.mTxtGoodName = (TextView) view.findViewById(R.id.dailylog_storemessage_item_good_txt__name);
                holder.mTextnew = (CollapsibleTextView) view.findViewById(R.id.dailylog_storemessage_context);
                holder.mLlForm = (LinearLayout) view.findViewById(R.id.daily_form_ll);
                holder.supplement_view = (LinearLayout) view.findViewById(R.id.supplement_view);
                holder.form_ll = (LinearLayout) view.findViewById(R.id.form_ll);
                holder.supplement_name_tv = (TextView) view.findViewById(R.id.supplement_name_tv);
                holder.supplement_date_tv = (TextView) view.findViewById(R.id.supplement_date_tv);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (Holder) convertView.getTag();
            }

            final LogBookRecord logBookRecord = mData[position];

            List<LogBookRecord.FormBean> forms = logBookRecord.getForms();
            if (forms != null && forms.size() > 0) {
                // Form views added for an earlier record are removed from a recycled row before
                // this record's forms are added. Otherwise they would pile up.
                if (holder.mLlForm.getChildCount() > 0) {
                    holder.mLlForm.removeAllViews();
                }
                if (holder.form_ll.getChildCount() > 0) {
                    holder.form_ll.removeAllViews();
                }

                // One form with a supplement timeline id is enough to send all of the record's
                // forms to the supplement block. Otherwise they go to the plain form block. Only
                // one of the two blocks is visible.
                boolean isChecked = false;
                for (int i = 0; i < forms.size(); i++) {
                    LogBookRecord.FormBean formBean = forms.get(i);
                    if (!TextUtils.isEmpty(formBean.getSupplementTimeLineId())) {
                        isChecked = true;
                        break;
                    }
                }
                holder.supplement_view.setVisibility(View.GONE);
                holder.mLlForm.setVisibility(View.GONE);
                if (isChecked) {
                    holder.supplement_view.setVisibility(View.VISIBLE);
                } else {
                    holder.mLlForm.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < forms.size(); i++) {
                    LogBookRecord.FormBean formBean = forms.get(i);
                    // Each form gets its own inflated view, so its click listener can capture its
                    // own formBean.
                    View formView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dailylog_storemessage_form, null);
                    formView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    LinearLayout form_ll = formView.findViewById(R.id.form_ll);
                    ImageView form_type_iv = formView.findViewById(R.id.form_type_iv);
                    TextView form_name_tv = formView.findViewById(R.id.form_name_tv);
                    TextView form_status_tv = formView.findViewById(R.id.form_status_tv);
                    ImageView collaboration_iv = formView.findViewById(R.id.collaboration_iv);
                    if (isChecked) {
                        if (formBean.getSubmitType() == 0) {
                            form_type_iv.setImageResource(R.drawable.icon_supplement_form_single);
                        } else {
                            form_type_iv.setImageResource(R.drawable.icon_supplement_form);
                        }

                        // In the supplement block the form's margins are set to zero. The cast
                        // relies on form_ll sitting inside a RelativeLayout in the form layout.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) form_ll.getLayoutParams();
                        layoutParams.leftMargin = 0;
                        layoutParams.rightMargin = 0;
                        layoutParams.topMargin = 0;
                        layoutParams.bottomMargin = 0;
                        form_ll.setLayoutParams(layoutParams);
                    } else {
                        if (formBean.getSubmitType() == 0) {
                            form_type_iv.setImageResource(R.drawable.icon_form_single);
                        } else {
                            form_type_iv.setImageResource(R.drawable.icon_form_more);
                        }

                        // Elevation and translationZ exist from Lollipop on, and the shadow color
                        // setters from P on, so each is guarded by an API check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            form_ll.setElevation(0.2f);//设置material design的阴影
                            form_ll.setTranslationZ(10f);
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            form_ll.setOutlineAmbientShadowColor(Color.parseColor("#FFE1E1E1"));
                            form_ll.setOutlineSpotShadowColor(Color.parseColor("#FFE1E1E1"));
                        }
                    }
                    form_name_tv.setText(formBean.getFormName());
                    // The collaboration icon is shown for any cooperation status except 0.
                    if (formBean.getCooperationStatus() == 0) {
                        collaboration_iv.setVisibility(View.GONE);
                    } else {
                        collaboration_iv.setVisibility(View.VISIBLE);
                    }
                    // No commits (null or 0) shows "not submitted". Single-submit forms (type 0)
                    // show "to be added" when supplements are pending, else "submitted".
                    // Multi-submit forms show the pending supplement count, or else the commit
                    // count. For example, type 1 with 3 commits and 0 supplements shows the
                    // submitted text with "3".
                    if (formBean.getCommitCount() != null && formBean.getCommitCount() != 0) {
                        if (formBean.getSubmitType() == 0) {
                            if (formBean.getSupplementCount() > 0) {
                                form_status_tv.setText(getString(R.string.form_to_be_add));
                            } else {
                                form_status_tv.setText(getString(R.string.submit_ed));
                            }
                        } else {
                            if (formBean.getSupplementCount() > 0) {
                                form_status_tv.setText(com.zenvovio.retailplus.net.Tool.format(getString(R.string.form_to_be_add_count), formBean.getSupplementCount() + ""));
                            } else {
                                form_status_tv.setText(com.zenvovio.retailplus.net.Tool.format(getString(R.string.daily_submitted_in_data), formBean.getCommitCount() + ""));
                            }
                        }
                    } else {
                        form_status_tv.setText(R.string.daily_no_submitted);
                    }
                    formView.setOnClickListener(v -> {
                        // Only forms with at least one commit react to taps.
                        if (formBean.getCommitCount() != null && formBean.getCommitCount() > 0) {
                            if (formBean.getSupplementCount() > 0) {
                                //查看本地是否有草稿
                                String draftJson = LogbookDraftService.getInstance(DailyLogStoreRecordActivity.this).getLookBookDraft
                                        (Control.getControl().getmUserDeatilInfo().getUserId(), mLogBook.getLogBookId(), 1);
                                if (!TextUtils.isEmpty(draftJson)) {
                                    DailyLogTemplateDetail dailyLogTemplateDetail = new Gson().fromJson(draftJson, DailyLogTemplateDetail.class);
                                    //判断是否是本草稿
                                    String supplementTimeLineId = formBean.getSupplementTimeLineId();
                                    // Prefers the supplement timeline id when it is set. For
                                    // example, an empty supplement id compares the draft against
                                    // the form's own timeline id.
                                    final String timeLine = TextUtils.isEmpty(supplementTimeLineId) ? formBean.getTimeLineId() : supplementTimeLineId;
                                    // The draft matches this form, so the send page can edit it
                                    // directly. A draft for some other timeline makes the user
                                    // choose between editing and deleting it.
                                    if (!TextUtils.isEmpty(dailyLogTemplateDetail.getTimeLineId())&&dailyLogTemplateDetail.getTimeLineId().equals(timeLine)) {
                                        //跳转到发送页面
                                        DailyLogSendActivity.start(DailyLogStoreRecordActivity.this, mLogBook);
                                    } else {
                                        hintDraftForm(dailyLogTemplateDetail);
                                    }
                                } else {
                                    //无草稿
                                    formItem = formBean;
                                    DailyLogStoreRecordActivity.this.logBookRecord = logBookRecord;
                                    mProgress = BaseHelper.showProgress(DailyLogStoreRecordActivity.this, null, "", false, false);
                                    String supplementTimeLineFormId = formBean.getSupplementTimeLineFormId();
                                    // Like the draft comparison above, the check sends the
                                    // supplement ids when they exist and the form's own ids
                                    // otherwise.
                                    String timeLineFormId = TextUtils.isEmpty(supplementTimeLineFormId) ? formBean.getTimeLineFormId() : supplementTimeLineFormId;
                                    String supplementTimeLineId = formBean.getSupplementTimeLineId();
                                    String timeLineId = TextUtils.isEmpty(supplementTimeLineId) ? formBean.getTimeLineId() : supplementTimeLineId;
                                    Control.getControl().getHandoverBookService().checkSupplement(DailyLogStoreRecordActivity.this,
                                            mHandlerCheckSupplement,
                                            formBean.getFormId() + "",
                                            mLogBook.getLogBookId(),
                                            logBookRecord.getTemplateId(),
                                            timeLineId,
                                            timeLineFormId);
                                }
                            } else {
                                //无补交
                                mProgress = BaseHelper.showProgress(DailyLogStoreRecordActivity.this, null, "", false, false);
                                // Without pending supplements the form is only checked for
                                // deletion before it opens.
                                Control.getControl().getHandoverBookService().checkLogBookFormDeleted(DailyLogStoreRecordActivity.this, new HandlerHolder(msg -> {
                                    BaseHelper.closeProgress(mProgress);
                                    Bundle data = msg.getData();
                                    switch (msg.what) {
                                        case 1:
                                            if (data.getBoolean("isSuccess")) {
                                                JsonValueResult<Boolean> booleanJsonValueResult = (JsonValueResult<Boolean>) msg.getData().get("responseObject");
                                                // Only an explicit false opens the form. Null data
                                                // is treated like a deleted form.
                                                if (booleanJsonValueResult.getData() != null && !booleanJsonValueResult.getData()) {
                                                    //跳转到表单页面
                                                    toForm(formBean);
                                                } else {
                                                    hintDeletedNotView();
                                                }
                                            } else {
                                                Tool.showToast(data.getString("response", ""));
                                            }
                                            break;
                                        case 2:
                                            Tool.showToast(data.getString("response", ""));
                                            break;
                                        case 3:
                                            Tool.showToast(data.getString("errorDesc", ""));
                                            break;
                                    }
                                    // Returning false leaves the message unconsumed for the
                                    // HandlerHolder.
                                    return false;
                                }), formBean.getTimeLineId());
                            }
                        }
                    });
                    if (isChecked) {
                        holder.form_ll.addView(formView);
                        // Name and date are set once per form, so the header ends up showing the
                        // last supplement form's values.
                        holder.supplement_name_tv.setText(formBean.getOrgTimeLineUserName());
                        if (TextUtils.isEmpty(formBean.getOrgTimeLineAddDate())) {
                            holder.supplement_date_tv.setText("");
                        } else {
                            // Converts the original timeline date from GMT+8
                            // "yyyy-MM-dd'T'HH:mm:ss" to the default zone as "yyyy-MM-dd HH:mm".
                            String timezoneGMT8ToDefault = TimeZoneUtil.timezoneGMT8ToDefault(formBean.getOrgTimeLineAddDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm");
                            holder.supplement_date_tv.setText(timezoneGMT8ToDefault);
                        }
                    } else {
                        holder.mLlForm.addView(formView);
                    }
                }
            } else {
                // With no forms, both blocks are hidden so a recycled row shows none.
                holder.supplement_view.setVisibility(View.GONE);
                holder.mLlForm.setVisibility(View.GONE);
            }

            String thumbUrl = "";
            if (logBookRecord.getUserDetail() != null) {
                thumbUrl = logBookRecord.getUserDetail().getThumbUrl();
            }
            // A missing or empty avatar url cancels any pending Picasso load for this recycled
            // ImageView, so an earlier record's photo cannot arrive later, then shows the default
            // head.
            if (!TextUtils.isEmpty(thumbUrl)) {
                Picasso.get().load(thumbUrl).placeholder(R.drawable.icon_head_dlb8).into(holder.mImgViewPhoto);
            } else {
                Picasso.get().cancelRequest(holder.mImgViewPhoto);
                holder.mImgViewPhoto.setImageResource(R.drawable.icon_head_dlb8);

            }
            // Photo and name both open the author's detail screen, but only when the record has
            // user details.
            holder.mImgViewPhoto.setOnClickListener(v -> {
                if (logBookRecord.getUserDetail() != null) {
                    Intent userInfo = new Intent(DailyLogStoreRecordActivity.this, UserDetailInfoActivity.class);
                    userInfo.putExtra("userId", logBookRecord.getUserDetail().getUserId());
                    startActivity(userInfo);
                    overridePendingTransition(R.anim.fade_in_500ms, R.anim.fade_out);
                }
            });
            holder.mTxtUserName.setOnClickListener(v -> {
                if (logBookRecord.getUserDetail() != null) {
                    Intent userInfo = new Intent(DailyLogStoreRecordActivity.this, UserDetailInfoActivity.class);
                    userInfo.putExtra("userId", logBookRecord.getUserDetail().getUserId());
                    startActivity(userInfo);
                    overridePendingTransition(R.anim.fade_in_500ms, R.anim.fade_out);
                }
            });
            // Column count and grid size depend on the image count: 1 image uses 1 column at
            // 187dp, 4 images use a 2x2 grid at 187dp, and any other count uses 3 columns at
            // 284dp. getImages must not be null.
            mImgGridViewAdapter = new ImgGridViewAdapter(logBookRecord);
            if (logBookRecord.getImages().length == 1) {
                holder.mGridViewImg.setNumColumns(1);
                holder.mGridViewImg.getLayoutParams().width = PxAndDip.dipTopx(getApplicationContext(), 187);
                holder.mGridViewImg.getLayoutParams().height = PxAndDip.dipTopx(getApplicationContext(), 187);
            } else if (logBookRecord.getImages().length == 4) {
                holder.mGridViewImg.setNumColumns(2);
                holder.mGridViewImg.getLayoutParams().width = PxAndDip.dipTopx(getApplicationContext(), 187);
                holder.mGridViewImg.getLayoutParams().height = PxAndDip.dipTopx(getApplicationContext(), 187);
            } else {
                holder.mGridViewImg.setNumColumns(3);
                holder.mGridViewImg.getLayoutParams().width = PxAndDip.dipTopx(getApplicationContext(), 284);
                holder.mGridViewImg.getLayoutParams().height = PxAndDip.dipTopx(getApplicationContext(), 284);
            }
            holder.mGridViewImg.setAdapter(mImgGridViewAdapter);
            // Grid item clicks are left empty because each cell's ImageView has its own click
            // listener.
            holder.mGridViewImg.setOnItemClickListener((parent1, view1, position1, id) -> {
            });

            holder.mImgViewChange.setOnClickListener(v -> {
                // The position is stored so a later tag change in showKindDialog finds this
                // record.
                showDialog(logBookRecord);
                mIntClickPostion = position;
            });
            if (logBookRecord.getTagDesc() != null && logBookRecord.getTagDesc().length() > 0) {
                holder.mTxtRecordKind.setVisibility(View.VISIBLE);
                holder.mTxtRecordKind.setText(logBookRecord.getTagDesc());
            } else {
                holder.mTxtRecordKind.setVisibility(View.GONE);
            }
            // A filled read icon means the current user has read the record. Otherwise the unread
            // icon follows the language setting: empty or "AUTO" uses the system locale (zh, ja,
            // else English), and the explicit settings map the two Chinese values, Japanese, and
            // anything else to English.
            if (isLiked(logBookRecord.getLogBookReadUserList())) {
                holder.mImgViewRead.setImageResource(R.drawable.button_red3_dlb2);
            } else {
                if (TextUtils.isEmpty(language) || "AUTO".equals(language)) {
                    if(Tool.getSystemLocale().getLanguage().equals("zh"))
                    {
                        holder.mImgViewRead.setImageResource(R.drawable.button_red2_dlb2);
                    } else if(Tool.getSystemLocale().getLanguage().equals("ja"))
                    {
                        holder.mImgViewRead.setImageResource(R.drawable.button_red2_dlb2_ja);
                    } else {
                        holder.mImgViewRead.setImageResource(R.drawable.button_red2_2_dlb2_en);
                    }
                } else {
                    switch (language) {
                        case "TRADITIONAL_CHINESE":
                        case "CHINESE":
                            holder.mImgViewRead.setImageResource(R.drawable.button_red2_dlb2);
                            break;
                        case "JAPANESE":
                            holder.mImgViewRead.setImageResource(R.drawable.button_red2_dlb2_ja);
                            break;
                        case "ENGLISH":
                        default:
                            holder.mImgViewRead.setImageResource(R.drawable.button_red2_2_dlb2_en);
                            break;
                    }
                }
            }
            if (isLiked(logBookRecord.getLogBookLikeUserList())) {
                holder.mImgViewGood.setImageResource(R.drawable.button_praise3_dlb2);
            } else {
                holder.mImgViewGood.setImageResource(R.drawable.button_praise2_dlb2);
            }

            // Comes after the language choice so it wins: non-members and the record's own author
            // always see the gray check icon.
            if (!mIsMember || logBookRecord.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                holder.mImgViewRead.setImageResource(R.drawable.button_gray_check_dlb2);
            }
            // When the read count equals the number of members, the count gets the "all read"
            // color. Otherwise the default colors captured at inflation come back, which recycled
            // rows need.
            if (logBookRecord.getReadCount() == mlogBook.getLogBookUser().length) {
                holder.mTxtRead.setTextColor(getResources().getColor(R.color.result_all));
            } else {
                holder.mTxtRead.setTextColor(holder.mReadDefaultColors);
            }
            holder.mImgViewRead.setOnClickListener(v -> {

                // A member who is not the author and has not yet read the record sends readRecord,
                // handled by mHandlerSuccess. Every other case, including the author, opens the
                // read-member dialog instead.
                if (mIsMember) {
                    if (logBookRecord.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                        showReadMemberDialog(logBookRecord);
                    } else if (!isLiked(logBookRecord.getLogBookReadUserList())) {
                        mImgViewLoad.setVisibility(View.VISIBLE);
                        animationDrawable.start();
                        timeLineId = logBookRecord.getTimeLineId();
                        Control.getControl().getHandoverBookService().readRecord(DailyLogStoreRecordActivity.this, mHandlerSuccess, logBookRecord.getTimeLineId());
                    } else {
                        showReadMemberDialog(logBookRecord);
                    }
                } else {
                    showReadMemberDialog(logBookRecord);
                }
            });
            holder.mImgViewGood.setOnClickListener(v -> {
                // Likes can only be added. Tapping an already-liked record does nothing.
                if (!isLiked(logBookRecord.getLogBookLikeUserList())) {
                    mImgViewLoad.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                    timeLineId = logBookRecord.getTimeLineId();
                    Control.getControl().getHandoverBookService().likeRecord(DailyLogStoreRecordActivity.this, mHandlerSuccess, logBookRecord.getTimeLineId());
                }
            });
            if (isReplied(logBookRecord.getLogBookReplyList())) {
                holder.mImgViewDiscuss.setImageResource(R.drawable.button_content3_dlb2);
            } else {
                holder.mImgViewDiscuss.setImageResource(R.drawable.button_content2_dlb2);
            }

            holder.mImgViewDiscuss.setOnClickListener(v -> {
                // timeLineId is stored before the discussion screen opens, so when it returns with
                // request code 3 only this record is reloaded.
                timeLineId = logBookRecord.getTimeLineId();
                Intent intentdiscuss = new Intent();
                intentdiscuss.setClass(getApplication(), DailyLogDiscussMessageSendActivity.class);
                intentdiscuss.putExtra("logBookRecord", logBookRecord);
                intentdiscuss.putExtra("from", "discuss");
                startActivityForResult(intentdiscuss, 3);
            });
            if (logBookRecord.getUserDetail() != null) {
                // Ranks 1 to 4 get their own name colors. Other ranks and records without user
                // details fall back to color_4d.
                switch (logBookRecord.getUserDetail().getRank()) {
                    case 1:
                        holder.mTxtUserName.setTextColor(getResources().getColor(R.color.purple));
                        break;
                    case 2:
                        holder.mTxtUserName.setTextColor(getResources().getColor(R.color.orange));
                        break;
                    case 3:
                        holder.mTxtUserName.setTextColor(getResources().getColor(R.color.blue));
                        break;
                    case 4:
                        holder.mTxtUserName.setTextColor(getResources().getColor(R.color.green));
                        break;
                    default:
                        holder.mTxtUserName.setTextColor(getResources().getColor(R.color.color_4d));
                        break;
                }
            } else {
                holder.mTxtUserName.setTextColor(getResources().getColor(R.color.color_4d));
            }
            String name = "";
            if (logBookRecord.getUserDetail() != null) {
                name = logBookRecord.getUserDetail().getUserName() + "";
            }

            holder.mTxtUserName.setText(name);
            // The collapsible text gets the record object before its text is set.
            holder.mTextnew.setmObject(mData[position]);
            if (mData[position].getSubject() != null &&
                    mData[position].getSubject().length() > 0) {
                holder.mTextnew.setVisibility(View.VISIBLE);
                holder.mTextnew.setDesc(mData[position].getSubject(), TextView.BufferType.NORMAL);
            } else {
                holder.mTextnew.setVisibility(View.GONE);
            }
            // A final copy of the holder for the anonymous listener below.
            Holder h = holder;
            View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long-pressing the text highlights it and shows a 57x36 dp "copy" popup.
                    // Copying or dismissing removes the highlight.
                    h.mTextnew.setBackgroundColor(getResources().getColor(R.color.white_percent_of_nine));
                    LinearLayout linearLayout = new LinearLayout(DailyLogStoreRecordActivity.this);
                    TextView textView = new TextView(DailyLogStoreRecordActivity.this);
                    textView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
                    textView.setBackgroundResource(R.drawable.textcopy);
                    textView.setText(R.string.dailyrecord_copy);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.WHITE);
                    linearLayout.addView(textView);
                    // 根据布局大小定义popup
                    final PopupWindow popupWindow = new PopupWindow(linearLayout, PxAndDip.dipTopx(getApplicationContext(), 57), PxAndDip.dipTopx(getApplicationContext(), 36));
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    // A background drawable is set so touches outside close the popup.
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            h.mTextnew.setBackgroundColor(getResources().getColor(R.color.transparent));
                        }
                    });
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardManager cmb = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies the text returned by getvpdContentMsg to the clipboard.
                            cmb.setText(h.mTextnew.getvpdContentMsg());
                            h.mTextnew.setBackgroundColor(getResources().getColor(R.color.transparent));
                            popupWindow.dismiss();
                        }
                    });
                    int[] arrayOfInt = new int[2];
                    v.getLocationOnScreen(arrayOfInt);
                    // Places the popup above the pressed view. For example, with the view's top at
                    // y 800 px and a 36 dp popup at density 2 (72 px), the popup goes to y 728.
                    // getHeight returns the height given to the constructor.
                    popupWindow.showAtLocation(v, 0, arrayOfInt[0],
                            arrayOfInt[1] - popupWindow.getHeight());
                    return true;
                }
            };
            holder.mTextnew.setOnLongClickListener(onLongClickListener);
            String time = "";
            if (logBookRecord.getUpdateDate() != null) {
                // The update date is first moved from GMT+8 to the default zone, then turned into
                // a friendly relative form. If parsing fails, the converted absolute string stays.
                time = TimeZoneUtil.timezoneGMT8ToDefault(logBookRecord.getUpdateDate(), FORMAT_LONG, FORMAT_LONG);
                try {
                    time = RVDateTime.RVfriendlyFormat(RVDateTime.parseDate(time, FORMAT_LONG));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            holder.mTxtDate.setText(time);
            holder.mTxtRead.setText(String.valueOf(logBookRecord.getReadCount()));
            holder.mTxtGood.setText(String.valueOf(logBookRecord.getLikeCount()));
            if (logBookRecord.getLogBookReplyList() != null && logBookRecord.getLogBookReplyList().length > 0) {
                holder.mTxtDiscuss.setText(String.valueOf(logBookRecord.getLogBookReplyList().length));
            } else {
                holder.mTxtDiscuss.setText("0");
            }

            // The small marker shows when a record has replies or likes. The dotted separator
            // needs both.
            if ((logBookRecord.getLogBookReplyList() != null && logBookRecord.getLogBookReplyList().length != 0) ||
                    (logBookRecord.getLogBookLikeUserList() != null && logBookRecord.getLogBookLikeUserList().length != 0)) {
                holder.mImgViewPoint.setVisibility(View.VISIBLE);
            } else {
                holder.mImgViewPoint.setVisibility(View.GONE);
            }
            if ((logBookRecord.getLogBookReplyList() != null) && (logBookRecord.getLogBookReplyList().length > 0
                    && logBookRecord.getLogBookLikeUserList() != null
                    && logBookRecord.getLogBookLikeUserList().length > 0)
                    ) {
                holder.mImgViewDottedLine.setVisibility(View.VISIBLE);
            } else {
                holder.mImgViewDottedLine.setVisibility(View.GONE);
            }
            // Builds colored HTML for the like names, with the color taken from rank. Every name
            // except the last gets ", ". For example, users A (rank 1) and B (rank 9) give "<font
            // color = #964696 >A, </font></br><font color = #b3b3b3 >B</font></br>".
            if (logBookRecord.getLogBookLikeUserList() != null && logBookRecord.getLogBookLikeUserList().length > 0) {
                StringBuilder da1 = new StringBuilder();
                for (int i = 0; i < logBookRecord.getLogBookLikeUserList().length; i++) {
                    if (i == logBookRecord.getLogBookLikeUserList().length - 1) {
                        switch (logBookRecord.getLogBookLikeUserList()[i].getRank()) {
                            case 1:
                                da1.append("<font color = #964696 >" + logBookRecord.getLogBookLikeUserList()[i].getUserName() + "</font></br>");
                                break;
                            case 2:
                                da1.append("<font color = #E66E0A >" + logBookRecord.getLogBookLikeUserList()[i].getUserName() + "</font></br>");
                                break;
                            case 3:
                                da1.append("<font color = #3269AF >" + logBookRecord.getLogBookLikeUserList()[i].getUserName() + "</font></br>");
                                break;
                            case 4:
                                da1.append("<font color = #96AA14 >" + logBookRecord.getLogBookLikeUserList()[i].getUserName() + "</font></br>");
                                break;
                            default:
                                da1.append("<font color = #b3b3b3 >" + logBookRecord.getLogBookLikeUserList()[i].getUserName() + "</font></br>");
                                break;
                        }
                    } else {
                        switch (logBookRecord.getLogBookLikeUserList()[i].getRank()) {
                            case 1:
                                da1.append("<font color = #964696 >" + logBookRecord.getLogBookLikeUserList()[i].getUserName() + ", </font></br>");
                                break;
                            case 2:
                                da1.append("<font color = #E66E0A >" + logBookRecord.getLogBookLikeUserList()[i].getUserName() + ", </font></br>");
                                break;
                            case 3:
                                da1.append("<font color = #3269AF >" + logBookRecord.getLogBookLikeUserList()[i].getUserName() + ", </font></br>");
                                break;
                            case 4:
                                da1.append("<font color = #96AA14 >" + logBookRecord.getLogBookLikeUserList()[i].getUserName() + ", </font></br>");
                                break;
                            default:
                                da1.append("<font color = #b3b3b3 >" + logBookRecord.getLogBookLikeUserList()[i].getUserName() + ", </font></br>");
                                break;
                        }
                    }
                }
                // The leading img tag is resolved through imageGetter, which reads its source as a
                // drawable resource id.
                holder.mTxtGoodName.setText(Html.fromHtml("<img src=\"2131232514\"/>" + da1, imageGetter, null));
                holder.mTxtGoodName.setMovementMethod(LinkMovementMethod.getInstance());
                holder.mReleLyoutReply.setVisibility(View.VISIBLE);
            } else {
                holder.mReleLyoutReply.setVisibility(View.GONE);
            }

            if (logBookRecord.getLogBookReplyList() != null && logBookRecord.getLogBookReplyList().length > 0) {
                mChatAdapter = new StoreChatAdapter(logBookRecord.getLogBookReplyList(), logBookRecord);
                holder.mListViewChat.setAdapter(mChatAdapter);
                // The reply list sits inside a list row, so its height is set from its children to
                // show every reply.
                WidgetUtil.setListViewHeightBasedOnChildren(holder.mListViewChat);
                holder.mReleLyoutChat.setVisibility(View.VISIBLE);
            } else {
                holder.mReleLyoutChat.setVisibility(View.GONE);
            }
            // Documents reuse the chat area. It is made visible even when the record has no
            // replies.
            if (logBookRecord.getDocs() != null && logBookRecord.getDocs().length > 0) {
                mFileAdapter = new StoreFileAdapter(Arrays.asList(logBookRecord.getDocs()));
                holder.mListViewFile.setVisibility(View.VISIBLE);
                holder.mListViewFile.setAdapter(mFileAdapter);
                holder.mReleLyoutChat.setVisibility(View.VISIBLE);

            } else {
                holder.mListViewFile.setVisibility(View.GONE);
            }

            return view;
        }


        /**
         * Returns the adapter's current array, which may be a filtered subset. getLogBookRecordIds
         * and the tag change read it.
         */
        public LogBookRecord[] getmData() {
            return mData;
        }

        class Holder {
            private TextView mTxtUserName;
            private TextView mTxtRecordKind;
            private TextView mTxtDate;
            private TextView mTxtRead;
            private ColorStateList mReadDefaultColors;
            private TextView mTxtGood;
            private TextView mTxtDiscuss;
            private TextView mTxtGoodName;
            private ImageView mImgViewChange;
            private ImageView mImgViewRead;
            private ImageView mImgViewGood;
            private ImageView mImgViewDiscuss;
            private ImageView mImgViewDottedLine;
            private LinearLayout mLinLayoutName;
            private ImageView mImgViewPoint;
            private ImageView mImgViewPhoto;
            private GridView mGridViewImg;
            private ChatListView mListViewChat;
            private MyListView mListViewFile;
            private RelativeLayout mReleLyoutReply;
            private RelativeLayout mReleLyoutChat;
            private CollapsibleTextView mTextnew;
            private LinearLayout mLlForm;//表单列表
            private ImageView mImgViewGoodIcon;
            private ImageView mImgViewImg;
            private LinearLayout supplement_view;
            private LinearLayout form_ll;
            private TextView supplement_name_tv;
            private TextView supplement_date_tv;
        }

        /**
         * Used for both the read list and the like list. It is true when the current user's id is
         * in the array, and false for null or empty arrays.
         */
        private boolean isLiked(LogBookUser[] list) {
            if (list != null && list.length != 0) {
                for (LogBookUser logBookUser : list) {
                    if (logBookUser.getUserId().equals(Control.getControl()
                            .getmUserDeatilInfo().getUserId())) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Replies without a user or a user id are skipped, not treated as a match.
         */
        private boolean isReplied(LogBookReply[] list) {
            if (list != null && list.length != 0) {
                for (LogBookReply logBookReply : list) {
                    if (logBookReply.getLogBookUser() != null && logBookReply.getLogBookUser().getUserId() != null) {
                        if (logBookReply.getLogBookUser().getUserId().equals(Control.getControl()
                                .getmUserDeatilInfo().getUserId())) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        public void setmData(LogBookRecord[] mData) {
            this.mData = mData;
        }

        /**
         * 显示已读/未读成员，发送者可提醒未读成员
         */
        private void showReadMemberDialog(final LogBookRecord logBookRecord) {
            View view = LayoutInflater.from(DailyLogStoreRecordActivity.this).inflate(R.layout.dailylog_seereadmember_view, null);
            final TextView txtNotRead = (TextView) view.findViewById(R.id.dailylog_seereadmemer_view_txt_left);
            final TextView txtRead = (TextView) view.findViewById(R.id.dailylog_seereadmemer_view_txt_right);
            final TextView mTxtViewLeft = (TextView) view.findViewById(R.id.dailylog_seereadmemer_view_txtview_left);
            final TextView mTxtViewRight = (TextView) view.findViewById(R.id.dailylog_seereadmemer_view_txtview_right);
            final TextView mTxtViewAllChoose = (TextView) view.findViewById(R.id.dailylog_seereadmemer_view_txtview_choosedall);
            final TextView mTxtViewRemind = (TextView) view.findViewById(R.id.dailylog_seereadmemer_view_txtview_remind);
            LinearLayout linLayoutLeft = (LinearLayout) view.findViewById(R.id.dailylog_seereadmemer_view_linlayout_left);
            LinearLayout linLayoutRight = (LinearLayout) view.findViewById(R.id.dailylog_seereadmemer_view_linlayout_right);
            txtNotRead.setTextColor(Color.RED);
            txtRead.setTextColor(Color.GRAY);
            mTxtViewLeft.setVisibility(View.VISIBLE);
            mTxtViewRight.setVisibility(View.GONE);
            // Only the record's author sees the select-all and remind buttons.
            if (logBookRecord.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                mTxtViewAllChoose.setVisibility(View.VISIBLE);
                mTxtViewRemind.setVisibility(View.VISIBLE);
            } else {
                mTxtViewAllChoose.setVisibility(View.GONE);
                mTxtViewRemind.setVisibility(View.GONE);
            }
            // Stored in the dialog field, so mHandlerSuccess can dismiss it after a successful
            // request.
            dialog = new Dialog(DailyLogStoreRecordActivity.this, R.style.dialog);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            // Not-read list: members missing from the read list, leaving out the author. For
            // example, members A (author), B and C with read list [B] give [C]. Entries are deep
            // clones, so the selection flags do not touch the log book's user objects. Records
            // without user details add nobody.
            final List<LogBookUser> listNotRead = new ArrayList<>();
            for (int i = 0; i < mlogBook.getLogBookUser().length; i++) {
                boolean isRead = false;
                for (int j = 0; logBookRecord.getLogBookReadUserList() != null && j < logBookRecord.getLogBookReadUserList().length; j++) {
                    if (mlogBook.getLogBookUser()[i].getUserId().equals(logBookRecord.getLogBookReadUserList()[j].getUserId())) {
                        isRead = true;
                        break;
                    }
                }
                // mlogBook and mLogBook are the same log book here, because the adapter is built
                // with mLogBook.
                if (logBookRecord.getUserDetail() != null && !isRead
                        && !logBookRecord.getUserDetail().getUserId().equals(mLogBook.getLogBookUser()[i].getUserId())) {
                    listNotRead.add(mLogBook.getLogBookUser()[i].deepClone());
                }
            }
            // Every not-read member starts selected, so the remind button is ready to use.
            for (int i = 0; i < listNotRead.size(); i++) {
                listNotRead.get(i).setSelected(true);
            }
            countSelect(listNotRead, mTxtViewAllChoose, mTxtViewRemind);

            // Grid adapter shared by both tabs. It shows the not-read clones or the record's read
            // list, whichever array was set last.
            class MyReadAdapter extends BaseAdapter {
                private LayoutInflater mLayoutInflater;
                private View rootView;
                private Context context;
                private LogBookUser[] mLogBookUsers;

                public MyReadAdapter(Context context, View rootView, LogBookUser[] logBookUsers) {
                    mLayoutInflater = LayoutInflater.from(context);
                    this.rootView = rootView;
                    this.context = context;
                    this.mLogBookUsers = logBookUsers;
                }

                @Override
                public int getCount() {
                    // The read list may be null, so the count guards against it.
                    return mLogBookUsers == null ? 0 : mLogBookUsers.length;
                }

                @Override
                public Object getItem(int position) {
                    return position;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    ViewHolder holder;
                    if (convertView == null) {
                        holder = new ViewHolder();
                        convertView = mLayoutInflater.inflate(R.layout.dailylog_atsomeone_chosedview_item, null);
                        holder.mTxtChosedName = (TextView) convertView.findViewById(R.id.dailylog_atsomeone_chosedview_item_txt_name);
                        holder.mImgViewChosedPhoto = (ImageView) convertView.findViewById(R.id.dailylog_atsomeone_chosedview_item_imgview_photo);
                        holder.mImgChoose = (ImageView) convertView.findViewById(R.id.dailylog_atsomeone_chosedview_item_imgview_choosed);
                        holder.mTxtMask = (TextView) convertView.findViewById(R.id.mask);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    switch (mLogBookUsers[position].getRank()) {
                        case 1:
                            holder.mTxtChosedName.setTextColor(getResources().getColor(R.color.purple));
                            break;
                        case 2:
                            holder.mTxtChosedName.setTextColor(getResources().getColor(R.color.orange));
                            break;
                        case 3:
                            holder.mTxtChosedName.setTextColor(getResources().getColor(R.color.blue));
                            break;
                        case 4:
                            holder.mTxtChosedName.setTextColor(getResources().getColor(R.color.green));
                            break;
                        default:
                            holder.mTxtChosedName.setTextColor(getResources().getColor(R.color.color_4d));
                            break;
                    }
                    String userName = mLogBookUsers[position].getUserName() != null ? mLogBookUsers[position].getUserName() + " " : "";
                    holder.mTxtChosedName.setText(userName);
                    holder.mImgViewChosedPhoto.setImageResource(R.drawable.image_head_p2);
                    if (!TextUtils.isEmpty(mLogBookUsers[position].getThumbUrl())) {
                        Picasso.get().load(mLogBookUsers[position].getThumbUrl()).into(holder.mImgViewChosedPhoto);
                    } else {
                        Picasso.get().load(R.drawable.image_head_p2).into(holder.mImgViewChosedPhoto);
                    }
                    // Selection marks show only for the author while the not-read tab is active,
                    // which mTxtViewLeft's visibility indicates.
                    if (logBookRecord.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                        if (mTxtViewLeft.getVisibility() == View.VISIBLE) {
                            if (mLogBookUsers[position].isSelected()) {
                                holder.mImgChoose.setVisibility(View.VISIBLE);
                                holder.mTxtMask.setVisibility(View.VISIBLE);
                            } else {
                                holder.mImgChoose.setVisibility(View.GONE);
                                holder.mTxtMask.setVisibility(View.GONE);
                            }
                        } else {
                            holder.mImgChoose.setVisibility(View.GONE);
                            holder.mTxtMask.setVisibility(View.GONE);
                        }
                    } else {
                        holder.mImgChoose.setVisibility(View.GONE);
                        holder.mTxtMask.setVisibility(View.GONE);
                    }
                    final ViewHolder finalHolder = holder;
                    // Toggling changes the same objects held in listNotRead, because toArray
                    // copied the references. countSelect over listNotRead therefore sees the new
                    // state.
                    convertView.setOnClickListener(v -> {
                        if (logBookRecord.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                            if (mTxtViewLeft.getVisibility() == View.VISIBLE) {
                                if (mLogBookUsers[position].isSelected()) {
                                    finalHolder.mImgChoose.setVisibility(View.GONE);
                                    finalHolder.mTxtMask.setVisibility(View.GONE);
                                    mLogBookUsers[position].setSelected(false);
                                } else {
                                    mLogBookUsers[position].setSelected(true);
                                    finalHolder.mImgChoose.setVisibility(View.VISIBLE);
                                    finalHolder.mTxtMask.setVisibility(View.VISIBLE);
                                }
                                countSelect(listNotRead, mTxtViewAllChoose, mTxtViewRemind);
                            }
                        } else {
                            finalHolder.mImgChoose.setVisibility(View.GONE);
                            finalHolder.mTxtMask.setVisibility(View.GONE);
                        }
                    });
                    return convertView;
                }

                public void setmLogBookUsers(LogBookUser[] logBookUsers) {
                    this.mLogBookUsers = logBookUsers;
                }

                public void Show() {
                }

                final class ViewHolder {
                    public ImageView mImgChoose;
                    public ImageView mImgViewChosedPhoto;
                    public TextView mTxtChosedName;
                    public TextView mTxtMask;
                }
            }

            final MyReadAdapter adapter = new MyReadAdapter(DailyLogStoreRecordActivity.this, rootView,
                    listNotRead.toArray(new LogBookUser[listNotRead.size()]));
            ((GridView) view.findViewById(R.id.dailylog_seereadmemer_view_gridview)).setAdapter(adapter);
            // The read count comes from the record, while the not-read count is the size of the
            // list built above.
            txtRead.setText(getString(R.string.dailyrecord_whoread) + "(" + logBookRecord.getReadCount() + ")");
            txtNotRead.setText(getString(R.string.dailyrecord_whonotread) + "(" + listNotRead.size() + ")");
            // The initial text is "cancel all" because every not-read member starts selected.
            mTxtViewAllChoose.setText(R.string.dailyrecord_at_cancel_all);
            // mIsAllChoosed, kept up to date by countSelect, decides whether this tap selects or
            // clears everyone.
            mTxtViewAllChoose.setOnClickListener(v -> {
                for (int i = 0; i < listNotRead.size(); i++) {
                    if (!mIsAllChoosed) {
                        listNotRead.get(i).setSelected(true);
                    } else {
                        listNotRead.get(i).setSelected(false);
                    }
                }
                countSelect(listNotRead, mTxtViewAllChoose, mTxtViewRemind);
                adapter.notifyDataSetChanged();
            });
            //未阅
            linLayoutLeft.setOnClickListener(v -> {
                txtNotRead.setTextColor(Color.RED);
                txtRead.setTextColor(Color.GRAY);
                mTxtViewLeft.setVisibility(View.VISIBLE);
                mTxtViewRight.setVisibility(View.GONE);
                if (logBookRecord.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                    mTxtViewAllChoose.setVisibility(View.VISIBLE);
                    mTxtViewRemind.setVisibility(View.VISIBLE);
                } else {
                    mTxtViewAllChoose.setVisibility(View.GONE);
                    mTxtViewRemind.setVisibility(View.GONE);
                }
                // Switching back rebuilds the array from listNotRead, so earlier selections are
                // kept.
                adapter.setmLogBookUsers(listNotRead.toArray(new LogBookUser[listNotRead.size()]));
                adapter.notifyDataSetChanged();
            });
            //已阅
            linLayoutRight.setOnClickListener(v -> {
                txtRead.setTextColor(Color.RED);
                txtNotRead.setTextColor(Color.GRAY);
                mTxtViewLeft.setVisibility(View.GONE);
                mTxtViewRight.setVisibility(View.VISIBLE);
                mTxtViewAllChoose.setVisibility(View.GONE);
                mTxtViewRemind.setVisibility(View.GONE);
                // The read tab shows the record's read list with no selection and no remind
                // buttons.
                adapter.setmLogBookUsers(logBookRecord.getLogBookReadUserList());
                adapter.notifyDataSetChanged();
            });
            //提醒选中的未阅成员
            mTxtViewRemind.setOnClickListener(v -> {
                List<String> userIds = new ArrayList<>();
                for (LogBookUser user : listNotRead) {
                    if (user.isSelected()) {
                        userIds.add(user.getUserId());
                    }
                }
                // Nothing is sent when no one is selected. mHandlerReminder closes the cancelable
                // progress dialog and reports the result.
                if (userIds.size() > 0) {
                    mProgress = BaseHelper.showProgress(DailyLogStoreRecordActivity.this, null, "", false, true);
                    Control.getControl().getHandoverBookService().remindUser(DailyLogStoreRecordActivity.this, mHandlerReminder,
                            logBookRecord.getTimeLineId(), userIds.toArray(new String[userIds.size()]));
                }
            });
        }

        /**
         * Counts the selected users. Any selection gives the remind button its active background,
         * and a full selection sets mIsAllChoosed and the "cancel all" text. For example, 3 users
         * with 2 selected give the active button, the "select all" text and mIsAllChoosed false.
         * An empty list counts as fully selected.
         */
        private void countSelect(List<LogBookUser> list, TextView txtAllChoose, TextView txtRemind) {
            int selectedCount = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelected()) {
                    selectedCount++;
                }
            }
            if (selectedCount != 0) {
                txtRemind.setBackgroundResource(R.drawable.input_seltred100);
            } else {
                txtRemind.setBackgroundResource(R.drawable.input_selt904);
            }
            if (selectedCount == list.size()) {
                mIsAllChoosed = true;
                txtAllChoose.setText(getString(R.string.dailyrecord_at_cancel_all));
            } else {
                mIsAllChoosed = false;
                txtAllChoose.setText(getString(R.string.dailyrecord_at_allselect));
            }
        }

        /**
         * Renders each reply as a colored author name plus content through CommentText. When a
         * different user is being answered, the line also carries the reply hint and that user's
         * name.
         */
        class StoreChatAdapter extends BaseAdapter {
            private LayoutInflater mChatLayoutInflater;
            private LogBookReply[] mChatData;
            private LogBookRecord mLogBookRecord;

            public StoreChatAdapter(LogBookReply[] data, LogBookRecord logBookRecord) {
                mChatLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                mChatData = data;
                mLogBookRecord = logBookRecord;
            }

            @Override
            public int getCount() {
                return mChatData.length;
            }

            @Override
            public Object getItem(int position) {
                return mChatData[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ChatHolder holder = null;
                View view = null;
                if (convertView == null) {
                    view = mChatLayoutInflater.inflate(R.layout.dailylog_storemessage_chat_newitem, null);
                    holder = new ChatHolder();
                    holder.mStrName = "";
                    holder.mStrTo = "";
                    holder.mStrToName = "";
                    holder.mTxtTalk = (TextView) view.findViewById(R.id.daily_storemessage_chat_item_txt_talk);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (ChatHolder) convertView.getTag();
                }
                final LogBookReply reply = mChatData[position];
                LogBookUser reUser = mChatData[position].getReplyUser();
                final LogBookUser logBookUser = this.mChatData[position].getLogBookUser();
                // The plain form is used when either user is missing or both are the same user.
                // The reply form below needs two different users.
                if (reUser == null || logBookUser == null || reUser.getUserId().equals(logBookUser.getUserId())) {
                    if (logBookUser != null) {
                        int userColor = 0;


                        if (logBookUser != null) {
                            switch (logBookUser.getRank()) {
                                case 1:
                                    userColor = Color.parseColor("#964696");
                                    break;
                                case 2:
                                    userColor = Color.parseColor("#E66E0A");
                                    break;
                                case 3:
                                    userColor = Color.parseColor("#3269AF");
                                    break;
                                case 4:
                                    userColor = Color.parseColor("#96AA14");
                                    break;
                                default:
                                    userColor = Color.parseColor("#b3b3b3");
                                    break;
                            }
                        }

                        holder.mStrName = this.mChatData[position].getLogBookUser().getUserName();
                        CommentText.with(holder.mTxtTalk)
                                .setUserA(holder.mStrName)
                                .setNameColorA(userColor)
                                .setCommentText(this.mChatData[position].getContent())
                                .show();
                    } else {
                        // Without an author, the name is whatever the holder holds, "" for a newly
                        // inflated row, drawn in gray.
                        int userColor = Color.parseColor("#b3b3b3");
                        CommentText.with(holder.mTxtTalk)
                                .setUserA(holder.mStrName)
                                .setNameColorA(userColor)
                                .setCommentText(this.mChatData[position].getContent())
                                .show();
                    }
                } else {
                    int userColor = 0;


                    if (logBookUser != null) {
                        switch (logBookUser.getRank()) {
                            case 1:
                                userColor = Color.parseColor("#964696");
                                break;
                            case 2:
                                userColor = Color.parseColor("#E66E0A");
                                break;
                            case 3:
                                userColor = Color.parseColor("#3269AF");
                                break;
                            case 4:
                                userColor = Color.parseColor("#96AA14");
                                break;
                            default:
                                userColor = Color.parseColor("#b3b3b3");
                                break;
                        }
                    }

                    int userBColor = 0;


                    if (reUser != null) {
                        switch (reUser.getRank()) {
                            case 1:
                                userBColor = Color.parseColor("#964696");
                                break;
                            case 2:
                                userBColor = Color.parseColor("#E66E0A");
                                break;
                            case 3:
                                userBColor = Color.parseColor("#3269AF");
                                break;
                            case 4:
                                userBColor = Color.parseColor("#96AA14");
                                break;
                            default:
                                userBColor = Color.parseColor("#b3b3b3");
                                break;
                        }
                    }
                    // Both users are non-null here, since the plain branch caught every null case.
                    holder.mStrName = this.mChatData[position].getLogBookUser().getUserName();
                    holder.mStrToName = this.mChatData[position].getReplyUser().getUserName();
                    CommentText.with(holder.mTxtTalk).setUserA(holder.mStrName)
                            .setReplyText(getString(R.string.dailyrecord_discusssendhint))
                            .setUserB(holder.mStrToName)
                            .setNameColorA(userColor)
                            .setNameColorB(userBColor).setCommentText(this.mChatData[position].getContent()).show();

                }
                final LogBookUser finalLogBookUser = logBookUser;
                final LogBookRecord finalRecord = mLogBookRecord;
                // Tapping someone else's reply opens the reply screen with request code 3 and
                // stores timeLineId, so only this record reloads afterwards. Tapping your own
                // reply does nothing.
                holder.mTxtTalk.setOnClickListener(v -> {
                    if (finalLogBookUser != null) {
                        if (!Control.getControl().getmUserDeatilInfo().getUserId().equals(finalLogBookUser.getUserId())) {
                            timeLineId = finalRecord.getTimeLineId();
                            Intent discuss = new Intent();
                            discuss.setClass(getApplication(), DailyLogDiscussMessageSendActivity.class);
                            discuss.putExtra("from", "reply");
                            discuss.putExtra("lookBookReply", reply);
                            discuss.putExtra("logBookRecord", finalRecord);
                            startActivityForResult(discuss, 3);
                        }
                    }
                });
                // Long-pressing your own reply asks to delete it, passing the reply id in place of
                // a record id. The press is consumed in every case.
                holder.mTxtTalk.setOnLongClickListener(v -> {
                    if (finalLogBookUser != null) {
                        if (Control.getControl().getmUserDeatilInfo().getUserId().equals(finalLogBookUser.getUserId())) {
                            timeLineId = finalRecord.getTimeLineId();
                            initRequestWindow(true, reply.getId(), false);
                        }
                    }
                    return true;
                });
                return view;
            }

            class ChatHolder {
                public TextView mTxtName;
                public TextView mTxtTalk;
                public TextView mTxtTo;
                public TextView mTxtToName;
                public String mStrName;
                public String mStrTo;
                public String mStrToName;
            }
        }

        /**
         * Lists a record's attached documents; tapping one opens the local copy under
         * syrevel/visual on external storage, or downloads it there first.
         */
        class StoreFileAdapter extends BaseAdapter {
            /**
             * Message codes for mHandlerDownload: DOWNLOAD_ERROR shows a failure toast, and
             * DOWNLOAD_ING starts a download.
             */
            protected static final int DOWNLOAD_ERROR = 0;
            protected static final int DOWNLOAD_ING = 1;
            private List<Doc> mDocs;
            private File mFileDestDir = new File(Environment.getExternalStorageDirectory() + "/syrevel/visual");
            private FinalHttp mFinalHttp;
            /**
             * The click listener posts download work here. Each download writes to param + ".tmp"
             * and renames it to param only on success, so a partial file never passes the exists
             * check and is never opened.
             */
            private Handler mHandlerDownload = new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case DOWNLOAD_ERROR:
                            Tool.showToast(R.string.failed_to_download);
                            break;
                        case DOWNLOAD_ING:
                            final String param = msg.getData().getString("param");
                            final String url = msg.getData().getString("url");
                            final Doc doc = (Doc) msg.getData().getSerializable("manual");
                            // The client is created on the first download and reused, with a
                            // one-minute timeout.
                            if (mFinalHttp == null) {
                                mFinalHttp = new FinalHttp();
                                mFinalHttp.configTimeout(60 * 1000);
                            }
                            final DownloadProgressDialog progressDialog = new DownloadProgressDialog(
                                    DailyLogStoreRecordActivity.this,
                                    R.style.download_progressbar);

                            progressDialog.setmHandler(mFinalHttp.download(url, param + ".tmp",
                                    true, new AjaxCallBack<File>() {
                                        @Override
                                        public void onLoading(long count, long current) {
                                            super.onLoading(count, current);
                                            progressDialog.setProgress(current, count);
                                        }

                                        @Override
                                        public void onSuccess(File t) {
                                            super.onSuccess(t);
                                            progressDialog.dismiss();
                                            new File(param + ".tmp").renameTo(new File(param));
                                            watchCourseWare(param, doc);
                                            // The record adapter is notified after a successful
                                            // download.
                                            mAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                                            super.onFailure(t, errorNo, strMsg);
                                            progressDialog.dismiss();
                                        }
                                    }
                            ));
                            progressDialog.setName(msg.getData().getString("name"));
                            progressDialog.show();
                            break;
                    }
                }
            };

            public StoreFileAdapter(List<Doc> docs) {
                mDocs = docs;
            }

            @Override
            public int getCount() {
                return mDocs.size();
            }

            @Override
            public Object getItem(int position) {
                return mDocs.get(position);
            }

            @Override
            public long getItemId(int position) {
                // All items report id 0.
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                FileHolder holder = null;
                View view = null;
                if (convertView == null) {
                    holder = new FileHolder();
                    view = getLayoutInflater().inflate(R.layout.dailylog_file_adapter_item, null);
                    holder.imgType = (ImageView) view.findViewById(R.id.dailylog_file_adapter_item_iv_type);
                    holder.txtTitle = (TextView) view.findViewById(R.id.dailylog_file_adapter_item_tv_title);
                    holder.txtSize = (TextView) view.findViewById(R.id.dailylog_file_adapter_item_tv_size);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (FileHolder) view.getTag();
                }
                if (mDocs.get(position) != null) {
                    final Doc doc = mDocs.get(position);
                    // The type icon is chosen by matching the extension against the pdf, word,
                    // excel and ppt ending arrays, in that order. Anything else gets the generic
                    // icon.
                    if (checkEndsWithInStringArray(doc.getFileExt(),
                            getResources().getStringArray(R.array.fileEndingPdf))) {
                        holder.imgType.setImageResource(R.drawable.icon_dm_pdf);
                    } else if (checkEndsWithInStringArray(doc.getFileExt(),
                            getResources().getStringArray(R.array.fileEndingWord))) {
                        holder.imgType.setImageResource(R.drawable.icon_dm_doc);
                    } else if (checkEndsWithInStringArray(doc.getFileExt(),
                            getResources().getStringArray(R.array.fileEndingExcel))) {
                        holder.imgType.setImageResource(R.drawable.icon_dm_excel);
                    } else if (checkEndsWithInStringArray(doc.getFileExt(),
                            getResources().getStringArray(R.array.fileEndingPPT))) {
                        holder.imgType.setImageResource(R.drawable.icon_dm_ppt);
                    } else {
                        holder.imgType.setImageResource(R.drawable.icon_dm_other);
                    }
                    holder.txtTitle.setText(String.valueOf(doc.getFileName() + doc.getFileExt()));
                    setFileSize(holder.txtSize, doc.getFileSize());
                    view.setOnClickListener(v -> {
                        // Files are only opened or downloaded when external storage is mounted.
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            try {
                                // Prepares the destination folder: creates it if missing, and
                                // deletes and recreates it if it exists but is not executable or
                                // not a directory.
                                if (!mFileDestDir.exists()) {
                                    mFileDestDir.mkdirs();
                                } else {
                                    if (!mFileDestDir.canExecute()) {
                                        mFileDestDir.delete();
                                        mFileDestDir.mkdirs();
                                    } else if (!mFileDestDir.isDirectory()) {
                                        mFileDestDir.delete();
                                        mFileDestDir.mkdirs();
                                    }
                                }
                                // The local name is the last path segment of the document's path.
                                // For example, "a/b/report.pdf" is stored as the folder path plus
                                // "/report.pdf", so documents with the same file name share one
                                // local copy.
                                String param = mFileDestDir + "/"
                                        + doc.getFilePath().substring
                                        (doc.getFilePath().lastIndexOf("/") + 1);
                                File file = new File(param);
                                // A local copy opens directly. Otherwise a DOWNLOAD_ING message is
                                // queued, and the handler runs it after this click returns.
                                if (file.exists()) {
                                    watchCourseWare(param, doc);
                                } else {
                                    Message msg = new Message();
                                    msg.what = DOWNLOAD_ING;
                                    msg.getData().putString("param", param);
                                    // URLEncoder turns spaces into "+", rewritten to "%20", and
                                    // ":", "/", "?", "=", "&" and existing "%" escapes are
                                    // restored so the address keeps its structure. "dir/a b.pdf"
                                    // becomes "dir/a%20b.pdf"; other reserved characters stay
                                    // percent-encoded.
                                    String uriPath = URLEncoder.encode(
                                            doc.getFilePath(), "utf-8").replaceAll(
                                            "\\+", "%20").replaceAll("%3A", ":")
                                            .replaceAll("%2F", "/").replaceAll("%3F", "?")
                                            .replaceAll("%3D", "=").replaceAll("%26", "&")
                                            .replaceAll("%25([0-9A-Fa-f]{2})", "%$1");
                                    msg.getData().putString("url", uriPath);
                                    msg.getData().putSerializable("manual", doc);
                                    mHandlerDownload.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Message msg = new Message();
                                msg.getData().putSerializable("manual", doc);
                                msg.what = DOWNLOAD_ERROR;
                                mHandlerDownload.sendMessage(msg);
                            }
                        } else {
                            Tool.showToast(R.string.sdcard_not_exist);
                        }
                    });
                }
                return view;
            }

            /**
             * The size is treated as kilobytes with one decimal. For example, 512 gives "512.0K"
             * and 2048 gives 2048/1024 = "2.0M".
             */
            private void setFileSize(TextView txtSize, float fFileSize) {

                if (txtSize == null) {
                    return;
                }
                DecimalFormat df = new DecimalFormat("0.0");
                float fFileSizeM = fFileSize / 1024;
                if (fFileSizeM < 1) {
                    txtSize.setText(String.valueOf((df.format(fFileSize) + "K")));
                } else {
                    txtSize.setText(String.valueOf((df.format(fFileSizeM) + "M")));
                }
            }

            /**
             * Picks a viewer intent by the path's ending, first match in the order listed; unknown
             * endings show the no-viewer toast. Any exception while starting the viewer also
             * shows the no-viewer toast.
             */
            private void watchCourseWare(final String path, Doc item) {
                if (path != null) {
                    try {
                        String target = path.toString();
                        if (checkEndsWithInStringArray(target,
                                getResources().getStringArray(R.array.fileEndingImage))) {
                            Intent intent = OpenFiles.getImageFileIntent(path);
                            startActivity(intent);
                        } else if (checkEndsWithInStringArray(target,
                                getResources().getStringArray(R.array.fileEndingWebText))) {
                            Intent intent = OpenFiles.getHtmlFileIntent(path);
                            startActivity(intent);
                        } else if (checkEndsWithInStringArray(target,
                                getResources().getStringArray(R.array.fileEndingPackage))) {
                            Intent intent = OpenFiles.getApkFileIntent(path);
                            startActivity(intent);
                        } else if (checkEndsWithInStringArray(target,
                                getResources().getStringArray(R.array.fileEndingAudio))) {
                            Intent intent = OpenFiles.getAudioFileIntent(path);
                            startActivity(intent);
                        } else if (checkEndsWithInStringArray(target,
                                getResources().getStringArray(R.array.fileEndingVideo))) {
                            Intent intent = OpenFiles.getVideoFileIntent(path);
                            startActivity(intent);
                        } else if (checkEndsWithInStringArray(target,
                                getResources().getStringArray(R.array.fileEndingText))) {
                            Intent intent = OpenFiles.getTextFileIntent(path);
                            startActivity(intent);
                        } else if (checkEndsWithInStringArray(target,
                                getResources().getStringArray(R.array.fileEndingPdf))) {
                            Intent intent = OpenFiles.getPdfFileIntent(path);
                            startActivity(intent);
                        } else if (checkEndsWithInStringArray(target,
                                getResources().getStringArray(R.array.fileEndingWord))) {
                            Intent intent = OpenFiles.getWordFileIntent(path);
                            startActivity(intent);
                        } else if (checkEndsWithInStringArray(target,
                                getResources().getStringArray(R.array.fileEndingExcel))) {
                            Intent intent = OpenFiles.getExcelFileIntent(path);
                            startActivity(intent);
                        } else if (checkEndsWithInStringArray(target,
                                getResources().getStringArray(R.array.fileEndingPPT))) {
                            Intent intent = OpenFiles.getPPTFileIntent(path);
                            startActivity(intent);
                        } else {
                            Toast.makeText(
                                    getApplicationContext(),
                                    getResources().getString(R.string.no_soaft),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(R.string.no_soaft),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            /**
             * Matching uses String.endsWith, so it is case-sensitive.
             */
            private boolean checkEndsWithInStringArray(String checkItsEnd,
                                                       String[] fileEndings) {
                for (String aEnd : fileEndings) {
                    if (checkItsEnd.endsWith(aEnd))
                        return true;
                }
                return false;
            }

            class FileHolder {
                private ImageView imgType;
                private TextView txtTitle;
                private TextView txtSize;
            }
        }

        /**
         * One cell per image or video of a record. A tap opens the picture viewer at that
         * position, and a long press on a .jpg offers to save it.
         */
        class ImgGridViewAdapter extends BaseAdapter {
            private LayoutInflater mImgGridViewLayoutInflater;
            private LogBookRecord mLogBookRecord;

            public ImgGridViewAdapter(LogBookRecord logBookRecord) {
                mImgGridViewLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                mLogBookRecord = logBookRecord;
            }

            @Override
            public int getCount() {
                return mLogBookRecord.getImages().length;
            }

            @Override
            public Object getItem(int position) {
                return mLogBookRecord.getImages()[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position1, View convertView, ViewGroup parent) {

                ImgHolder holder = null;
                if (convertView == null) {
                    convertView = mImgGridViewLayoutInflater.inflate(R.layout.dailylog_storerecord_gridview_item, null);
                    holder = new ImgHolder();
                    holder.mImgViewImg = (ImageView) convertView.findViewById(R.id.dailylog_storerecord_gridview_item_img);
                    holder.mImgmask = (TextView) convertView.findViewById(R.id.img_mask);
                    convertView.setTag(holder);
                } else {
                    holder = (ImgHolder) convertView.getTag();
                }
                //1.调整imageview 的尺寸
                if (mLogBookRecord.getImages().length == 1) {
                    holder.mImgViewImg.getLayoutParams().width = PxAndDip.dipTopx(getApplicationContext(), 187);
                    holder.mImgViewImg.getLayoutParams().height = PxAndDip.dipTopx(getApplicationContext(), 187);

                    holder.mImgmask.getLayoutParams().width = PxAndDip.dipTopx(getApplicationContext(), 187);
                    holder.mImgmask.getLayoutParams().height = PxAndDip.dipTopx(getApplicationContext(), 187);
                } else {
                    holder.mImgViewImg.getLayoutParams().width = PxAndDip.dipTopx(getApplicationContext(), 90);
                    holder.mImgViewImg.getLayoutParams().height = PxAndDip.dipTopx(getApplicationContext(), 90);

                    holder.mImgmask.getLayoutParams().width = PxAndDip.dipTopx(getApplicationContext(), 90);
                    holder.mImgmask.getLayoutParams().height = PxAndDip.dipTopx(getApplicationContext(), 90);
                }
                //2.根据不同的类型加载不同的加载图片,尺寸
                if (!TextUtils.isEmpty(mLogBookRecord.getImages()[position1].getFileDirPath())) {
                    // A single .jpg loads full size, center-cropped. In a group the "_thumb.jpg"
                    // variant loads, for example ".../p.jpg" becomes ".../p_thumb.jpg".
                    // String.replace changes every ".jpg" in the path.
                    if (mLogBookRecord.getImages()[position1].getFileDirPath().endsWith(".jpg")) {
                        holder.mImgmask.setVisibility(View.GONE);
                        if (mLogBookRecord.getImages().length == 1) {
                            Picasso.get().load(mLogBookRecord.getImages()[position1].getFileDirPath())
                                    .placeholder(R.drawable.image_unknowpic_vm).error(R.drawable.image_unknowpic_vm).fit().centerCrop().into(holder.mImgViewImg);
                        } else {
                            Picasso.get().load(mLogBookRecord.getImages()[position1].getFileDirPath().replace(".jpg", "_thumb.jpg"))
                                    .placeholder(R.drawable.image_unknowpic_vm).error(R.drawable.image_unknowpic_vm).fit().into(holder.mImgViewImg);
                        }
                    } else if (mLogBookRecord.getImages()[position1].getFileDirPath().endsWith(".mp4")) {
                        holder.mImgmask.setVisibility(View.GONE);
                        // Videos show a still image named by replacing ".mp4" with "_3.jpg", for
                        // example "v.mp4" becomes "v_3.jpg".
                        Picasso.get().load(mLogBookRecord.getImages()[position1].getFileDirPath().replace(".mp4", "_3.jpg"))
                                .placeholder(R.drawable.video_unknowpic_vm).error(R.drawable.video_unknowpic_vm).into(holder.mImgViewImg);
                    }
                }
                // Only .jpg entries get the save popup. The mask stays visible until the popup is
                // dismissed.
                if (mLogBookRecord.getImages()[position1].getFileDirPath() != null
                        && mLogBookRecord.getImages()[position1].getFileDirPath().endsWith(".jpg")) {
                    final ImgHolder finalImgHolder = holder;
                    holder.mImgViewImg.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            LinearLayout linearLayout = new LinearLayout(DailyLogStoreRecordActivity.this);
                            TextView textView = new TextView(DailyLogStoreRecordActivity.this);
                            textView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
                            textView.setBackgroundResource(R.drawable.textcopy);
                            textView.setText(R.string.dailyrecord_savepic);
                            textView.setGravity(Gravity.CENTER);
                            textView.setTextColor(Color.WHITE);
                            finalImgHolder.mImgmask.setVisibility(View.VISIBLE);
                            linearLayout.addView(textView);
                            // 根据布局大小定义popup
                            final PopupWindow popupWindow = new PopupWindow(linearLayout, PxAndDip.dipTopx(getApplicationContext(), 100), PxAndDip.dipTopx(getApplicationContext(), 36));
                            popupWindow.setFocusable(true);
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.setBackgroundDrawable(new BitmapDrawable());
                            popupWindow.setOnDismissListener(() -> finalImgHolder.mImgmask.setVisibility(View.GONE));
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each save writes a new file under DCIM/Camera/syrevel named
                                    // from a newly created GuidCreatorUtil value.
                                    String pathimg = ImageHelpUtil.getPath("/DCIM/Camera/syrevel") + "/" + new GuidCreatorUtil().toString() + ".jpg";
                                    // Downloads the full-size url, not the thumbnail, using the
                                    // activity's client with its ten-minute timeout.
                                    finalHttp.download(mLogBookRecord.getImages()[position1].getFileDirPath(), pathimg, true, new AjaxCallBack<File>() {
                                        @Override
                                        public void onLoading(long count, long current) {
                                        }

                                        @Override
                                        public void onSuccess(File t) {
                                            super.onSuccess(t);
                                            Toast.makeText(DailyLogStoreRecordActivity.this, getString(R.string.lookpic_save_tip), Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                                            super.onFailure(t, errorNo, strMsg);
                                            Toast.makeText(DailyLogStoreRecordActivity.this, "保存出错", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    popupWindow.dismiss();
                                }
                            });
                            int[] arrayOfInt = new int[2];
                            finalImgHolder.mImgViewImg.getLocationOnScreen(arrayOfInt);
                            popupWindow.showAtLocation(finalImgHolder.mImgViewImg, 0, arrayOfInt[0],
                                    arrayOfInt[1] - popupWindow.getHeight());
                            return true;
                        }
                    });
                }
                // The viewer gets the whole record and the tapped position, so it can page through
                // all of the record's images.
                holder.mImgViewImg.setOnClickListener(v -> {
                    Intent intent = new Intent(DailyLogStoreRecordActivity.this, LookPictureActivity.class);
                    intent.putExtra("logbookRecord", mLogBookRecord);
                    intent.putExtra("comefrom", "浏览");
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position1);
                    intent.putExtras(bundle);
                    startActivity(intent);

                });
                return convertView;
            }

            class ImgHolder {

                public ImageView mImgViewImg;
                public TextView mImgmask;
            }
        }


    }

    /**
     * Collects the timeline ids in the adapter's current array, which is a filtered subset while a
     * filter is active. With no adapter or data it returns an empty array.
     */
    private String[] getLogBookRecordIds() {
        List<String> logbookRecordIds = new LinkedList<>();
        if (mAdapter != null && mAdapter.getmData() != null) {
            LogBookRecord[] logBookRecords = mAdapter.getmData();
            for (LogBookRecord logBookRecord : logBookRecords) {

                logbookRecordIds.add(logBookRecord.getTimeLineId());
            }
        }
        return logbookRecordIds.toArray(new String[logbookRecordIds.size()]);
    }

    /**
     * Action dialog for one record. Change and delete are shown only to the author, and delete is
     * also hidden when the delete status is 2 or 3. Status 1 makes the delete confirmation use the
     * collaborative-deletion text.
     */
    private void showDialog(final LogBookRecord logBookRecord) {
        View view = LayoutInflater.from(DailyLogStoreRecordActivity.this).inflate(R.layout.dialog_dailylog_record, null);
        dialog = new Dialog(DailyLogStoreRecordActivity.this, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        mReleLyoutCollectoin = (RelativeLayout) view.findViewById(R.id.dialog_dailylog_relalayout_collection);
        mReleLyoutSet = (RelativeLayout) view.findViewById(R.id.dialog_dailylog_relalayout_set);
        mReleLyoutChange = (RelativeLayout) view.findViewById(R.id.dialog_dailylog_relalayout_change);
        mReleLyoutDelete = (RelativeLayout) view.findViewById(R.id.dialog_dailylog_relalayout_delete);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_account_managment_bg_setup_arrow);
        TextView txtView = (TextView) view.findViewById(R.id.dialog_dailylog_record_txtview_fav);
        // The favorite row shows the opposite action of the record's current state.
        if (logBookRecord.isFavorite()) {
            imageView.setImageResource(R.drawable.button_collect2_dlb2);
            txtView.setText(R.string.dailyrecord_favoritecancle);
        } else {
            imageView.setImageResource(R.drawable.button_collect1_dlb2);
            txtView.setText(R.string.dailyrecord_tofavorite);
        }
        if (!Control.getControl().getmUserDeatilInfo().getUserId().equals(logBookRecord.getUserId())) {
            mReleLyoutChange.setVisibility(View.GONE);
            mReleLyoutDelete.setVisibility(View.GONE);
        }
        if (logBookRecord.getDeleteOperationStatus() == 2 || logBookRecord.getDeleteOperationStatus() == 3) {
            mReleLyoutDelete.setVisibility(View.GONE);
        }

        mReleLyoutCollectoin.setOnClickListener(v -> {
            mImgViewLoad.setVisibility(View.VISIBLE);
            animationDrawable.start();
            timeLineId = logBookRecord.getTimeLineId();
            // Sends the negated favorite flag. mHandlerSuccess then reloads the record.
            Control.getControl().getHandoverBookService().favoriteHandOver(DailyLogStoreRecordActivity.this, mHandlerSuccess, logBookRecord.getTimeLineId(), !(logBookRecord.isFavorite()));
        });
        mReleLyoutSet.setOnClickListener(v -> {
            // Opens the calendar event screen prefilled with the log book title, the record
            // subject and a source label.
            Intent intent = new Intent(DailyLogStoreRecordActivity.this, AddCalendarEventActivity.class);
            intent.putExtra("titleOfbar", mLogBook.getTitle());
            intent.putExtra("title", logBookRecord.getSubject());
            intent.putExtra("position", getResources().getString(R.string.from_rplus_log) + mLogBook.getTitle());
            intent.putExtra("expiryDate", "2015-05-20 20:20:20");
            startActivity(intent);
            dialog.dismiss();

        });
        mReleLyoutChange.setOnClickListener(v -> {
            // Switches the tag dialog into change mode for this record before showing it.
            mIntTag = 1;
            timeLineId = logBookRecord.getTimeLineId();
            showKindDialog(logBookRecord.getTagId());
            dialog.dismiss();

        });
        mReleLyoutDelete.setOnClickListener(v -> {
            timeLineId = logBookRecord.getTimeLineId();
            initRequestWindow(false, logBookRecord.getTimeLineId(), logBookRecord.getDeleteOperationStatus() == 1 ? true : false);
            dialog.dismiss();

        });


    }

    /**
     * Lists mLogBookTags for the tag dialog and marks the entry whose id equals the id it was
     * given with a check and red text.
     */
    class Adapter extends BaseAdapter {
        private LayoutInflater mSelectLayoutInflater;
        private String mStrTagId;

        public Adapter(Context context, String strTagId) {
            mSelectLayoutInflater = LayoutInflater.from(context);
            this.mStrTagId = strTagId;
        }

        @Override
        public int getCount() {
            // Assumes the tag reply has arrived. mLogBookTags is read without a null check.
            return mLogBookTags.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                convertView = mSelectLayoutInflater.inflate(R.layout.dialog_dailylog_send_kindselect_item, null);
                holder = new Holder();
                holder.mTxtKind = (TextView) convertView.findViewById(R.id.dialog_dailylog_send_kindselect_item_kind);
                holder.mImgViewCheck = (ImageView) convertView.findViewById(R.id.dialog_dailylog_send_kindselect_item_check);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (mLogBookTags[position].getTagId().equals(mStrTagId)) {
                holder.mImgViewCheck.setVisibility(View.VISIBLE);
                holder.mTxtKind.setTextColor(getResources().getColor(R.color.red_eb4446));
            } else {
                holder.mImgViewCheck.setVisibility(View.GONE);
                holder.mTxtKind.setTextColor(getResources().getColor(R.color.white_percent_of_three));

            }

            holder.mTxtKind.setText(mLogBookTags[position].getTagDesc());
            return convertView;
        }

        class Holder {
            TextView mTxtKind;
            ImageView mImgViewCheck;
        }
    }

    /**
     * True when the position matches the one remembered for the current mode: mIntPosition in
     * filter mode (0), mIntPosition1 in change mode (1).
     */
    private boolean isChoosed(int position) {
        if (mIntTag == 0) {
            if (mIntPosition == position) {
                return true;
            }
        } else {
            if (mIntTag == 1) {
                if (mIntPosition1 == position) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 is handled, and the request code chooses the action. 1 posts a
        // comment to the record's author, 2 posts a reply to a reply's author, 3 reloads the
        // record in timeLineId, 4 closes this screen, 5 filters by the returned user, and 6 runs a
        // full refresh.
        switch (resultCode) {
            case 1:
                switch (requestCode) {
                    case 1:
                        if (data != null) {
                            LogBookRecord record = (LogBookRecord) data.getExtras().get("putlogBookRecord");
                            String context = (String) data.getExtras().get("putetContext");
                            // The returned record and text come from the comment screen.
                            // mHandlerSuccess reloads the record afterwards.
                            Control.getControl().getHandoverBookService().postLogBookComment(DailyLogStoreRecordActivity.this, mHandlerSuccess, record.getTimeLineId(), record.getUserId(), context);
                        }
                        break;
                    case 2:
                        if (data != null) {
                            LogBookRecord record = (LogBookRecord) data.getExtras().get("putlogBookRecord");
                            LogBookReply reply = (LogBookReply) data.getExtras().get("putlookBookReply");
                            String context = (String) data.getExtras().get("putetContext");
                            // The comment is addressed to the author of the reply being answered,
                            // not to the record's author.
                            Control.getControl().getHandoverBookService().postLogBookComment(DailyLogStoreRecordActivity.this, mHandlerSuccess, record.getTimeLineId(), reply.getLogBookUser().getUserId(), context);
                        }
                        break;
                    case 3:
                        mImgViewLoad.setVisibility(View.VISIBLE);
                        animationDrawable.start();
                        Control.getControl().getHandoverBookService().updateLogBookList(DailyLogStoreRecordActivity.this, mHandlerUpdate, timeLineId);
                        break;
                    case 4:
                        DailyLogStoreRecordActivity.this.finish();
                        break;
                    case 5:
                        if (data != null) {
                            LogBookUser logBookUser = (LogBookUser) data.getExtras().get("user");
                            // After filtering, the kind is stored as 7 with the user id, so later
                            // refresh replies keep this user filter.
                            filter(7, logBookUser.getUserId());
                            mIntChoosedtag = 7;
                            mStrTagId = logBookUser.getUserId();
                            mTxtKindView.setText(logBookUser.getUserName() + getString(R.string.dailyrecord_bywho));
                        }
                        break;
                    case 6:
                        onRefresh();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Confirms a deletion, then stores deleteId and sends deleteRecord with a cancelable progress
     * dialog. mHandlerSuccess removes the id from the cache on success. Cancel does nothing.
     */
    public void initRequestWindow(boolean isDiscuss, final String id, final boolean collaborative) {
        String string = getResources().getString(R.string.sure_delete);
        if (collaborative) {
            string = getString(R.string.daily_collaborative_deletion);
        }
        new HintDialog(this, R.style.customer_dialog, "",
                string,
                getResources().getString(R.string.quit_enterprise_cancel),
                getResources().getString(R.string.quit_enterprise_ok),
                false, false, new HintDialog.CallBackClickListener() {
            @Override
            public void setSureClickListener(String content) {
                deleteId = id;
                mProgress = BaseHelper.showProgress(DailyLogStoreRecordActivity.this, null, "", false, true);
                Control.getControl().getHandoverBookService().deleteRecord(DailyLogStoreRecordActivity.this, mHandlerSuccess, id);
            }

            @Override
            public void setCancelClickListener() {
            }
        }).show();
    }

    //弹出窗口删除后关闭窗口
    public void popupWindowClearDismiss() {
        // Dismisses the popup only if it is showing, and restores full opacity of the root view.
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                mRootView.setAlpha(1f);
            }
        }
    }

    /**
     * Opens the form without a lock user name.
     */
    private void toForm(LogBookRecord.FormBean formBean) {
        toForm(formBean, null);
    }

    //跳转到表单页面
    private void toForm(LogBookRecord.FormBean formBean, String lockUserName) {
        // Single-submit forms open the single table screen with the timeline form id. Others open
        // the H5 multi table with the timeline id. Both prefer the supplement id when it is set.
        if (formBean.getSubmitType() == 0) {
            String formTimeLineId = TextUtils.isEmpty(formBean.getSupplementTimeLineFormId()) ? formBean.getTimeLineFormId() : formBean.getSupplementTimeLineFormId();
            TaskTableSingle2Activity.start(3, this, formTimeLineId, null, formBean.getFormName(), "", 1, 1, false, null, -1, 0, "", -99, null, 0, lockUserName);
        } else {
            String timeLine = TextUtils.isEmpty(formBean.getSupplementTimeLineId()) ? formBean.getTimeLineId() : formBean.getSupplementTimeLineId();
            MultiTableH5Activity.start(this, formBean.getFormId() + "", "1", timeLine, "HOB",
                    formBean.getFormName(), "", lockUserName);
        }
    }

    /**
     * The confirm button starts a supplement for formItem, and mHandlerStartSupplement then saves
     * a draft and opens the send page. The cancel button opens the form for viewing. Both use
     * formItem and logBookRecord from the earlier form tap.
     */
    private void hintAddForm() {
        new HintDialog(this, R.style.customer_dialog, "",
                getString(R.string.daily_continue_fill_form),
                getString(R.string.daily_only_view),
                getString(R.string.daily_to_fill),
                false, false, new HintDialog.CallBackClickListener() {
            @Override
            public void setSureClickListener(String content) {
                mProgress = BaseHelper.showProgress(DailyLogStoreRecordActivity.this, null, "", false, false);
                String supplementTimeLineFormId = formItem.getSupplementTimeLineFormId();
                String timeLineFormId = TextUtils.isEmpty(supplementTimeLineFormId) ? formItem.getTimeLineFormId() : supplementTimeLineFormId;
                String supplementTimeLineId = formItem.getSupplementTimeLineId();
                String timeLine = TextUtils.isEmpty(supplementTimeLineId) ? formItem.getTimeLineId() : supplementTimeLineId;
                Control.getControl().getHandoverBookService().startSupplement(DailyLogStoreRecordActivity.this,
                        mHandlerStartSupplement,
                        formItem.getFormId() + "",
                        mLogBook.getLogBookId(),
                        logBookRecord.getTemplateId(),
                        timeLine,
                        timeLineFormId);
            }

            @Override
            public void setCancelClickListener() {
                toForm(formItem);
            }
        }).show();
    }

    /**
     * The confirm button edits the existing draft on the send page. The cancel button asks whether
     * to delete it.
     */
    private void hintDraftForm(final DailyLogTemplateDetail templateDetail) {
        new HintDialog(this, R.style.customer_dialog, "",
                getString(R.string.daily_delete_or_submit_draft),
                getString(R.string.checklist_delete_cache),
                getString(R.string.daily_edit_draft),
                false, false, new HintDialog.CallBackClickListener() {
            @Override
            public void setSureClickListener(String content) {
                //跳转到发送页面
                DailyLogSendActivity.start(DailyLogStoreRecordActivity.this, mLogBook);
            }

            @Override
            public void setCancelClickListener() {
                hintDeleteDraftForm(templateDetail);
            }
        }).show();
    }

    /**
     * On confirm the server clears the template's form first. The local draft is deleted only
     * after that reply reports success.
     */
    private void hintDeleteDraftForm(final DailyLogTemplateDetail templateDetail) {
        new HintDialog(this, R.style.customer_dialog, "",
                getString(R.string.daily_delete_draft),
                getResources().getString(R.string.quit_enterprise_cancel),
                getResources().getString(R.string.quit_enterprise_ok),
                false, false, new HintDialog.CallBackClickListener() {
            @Override
            public void setSureClickListener(String content) {
                mProgress = BaseHelper.showProgress(DailyLogStoreRecordActivity.this, null, "", false, false);
                Control.getControl().getHandoverBookService().clearLogBookForm(DailyLogStoreRecordActivity.this, new HandlerHolder(msg -> {
                    BaseHelper.closeProgress(mProgress);
                    Bundle data = msg.getData();
                    switch (msg.what) {
                        case 1:
                            if (data.getBoolean("isSuccess")) {
                                LogbookDraftService.getInstance(DailyLogStoreRecordActivity.this)
                                        .deleteDraft(Control.getControl().getmUserDeatilInfo().getUserId(), mLogBook.getLogBookId());
                            } else {
                                Tool.showToast(data.getString("response", ""));
                            }
                            break;
                        case 2:
                            Tool.showToast(data.getString("response", ""));
                            break;
                        case 3:
                            Tool.showToast(data.getString("errorDesc", ""));
                            break;
                    }
                    return false;
                }), mLogBook.getLogBookId(), templateDetail.getId());
            }

            @Override
            public void setCancelClickListener() {
            }
        }).show();
    }

    /**
     * A single-button notice. Confirming runs a full refresh so the deleted form disappears.
     */
    private void hintDeletedNotView() {
        new HintDialog(this, R.style.customer_dialog, "",
                getString(R.string.daily_deleted_cannot_viewed),
                "",
                getString(R.string.form_see),
                false, true, new HintDialog.CallBackClickListener() {
            @Override
            public void setSureClickListener(String content) {
                onRefresh();
            }

            @Override
            public void setCancelClickListener() {
            }
        }).show();
    }


    /**
     * Every callback returns false, so no touch event is consumed.
     */
    class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            return false;
        }


        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }
    }

    /**
     * Full-screen filter menu. The "not read" and "about me" options appear only for members, and
     * a marker shows the active kind, with kinds 0 and 1 both marking "all".
     */
    public class PopMenu {
        private PopupWindow popupWindow;
        private Context context;


        private LinearLayout mLinLayoutBg;
        private RelativeLayout mRelaveLayoutAll;
        private RelativeLayout mRelaveLayoutHouse;
        private RelativeLayout mRelaveLayoutSend;
        private RelativeLayout mRelaveLayoutRemindMe;
        private RelativeLayout mRelaveLayoutNotRead;
        private RelativeLayout mRelaveLayoutSeeByKind;
        private RelativeLayout mRelaveLayoutSeeByName;
        private RelativeLayout mRelaveLayoutAllChoosed;
        private RelativeLayout mRelaveLayoutHouseChoosed;
        private RelativeLayout mRelaveLayoutSendChoosed;
        private RelativeLayout mRelaveLayoutRemindMeChoosed;
        private RelativeLayout mRelaveLayoutNotReadChoosed;
        private RelativeLayout mRelaveLayoutSeeByKindChoosed;
        private RelativeLayout mRelaveLayoutSeeByNameChoosed;

        public PopMenu(Context context) {

            this.context = context;


            View mView = LayoutInflater.from(context).inflate(R.layout.dialog_dailylog_kindchoose, null);
            mRelaveLayoutAll = (RelativeLayout) mView.findViewById(R.id.dialog_dailylog_kindchoose_relalayout_all);
            mRelaveLayoutHouse = (RelativeLayout) mView.findViewById(R.id.dialog_dailylog_kindchoose_relalayout_house);
            mRelaveLayoutSend = (RelativeLayout) mView.findViewById(R.id.dialog_dailylog_kindchoose_relalayout_mysend);
            mRelaveLayoutRemindMe = (RelativeLayout) mView.findViewById(R.id.dialog_dailylog_kindchoose_relalayout_remindme);
            mRelaveLayoutNotRead = (RelativeLayout) mView.findViewById(R.id.dialog_dailylog_kindchoose_relalayout_notread);
            mRelaveLayoutSeeByKind = (RelativeLayout) mView.findViewById(R.id.dialog_dailylog_kindchoose_relalayout_seebykind);
            mRelaveLayoutSeeByName = (RelativeLayout) mView.findViewById(R.id.dialog_dailylog_kindchoose_relalayout_seebyname);
            mLinLayoutBg = (LinearLayout) mView.findViewById(R.id.dialog_dailylog_kindchoose_linlayout_bg);
            mRelaveLayoutAllChoosed = (RelativeLayout) mView.findViewById(R.id.dialog_dailylog_kindchoose_relalayout_all_choosed);
            mRelaveLayoutHouseChoosed = (RelativeLayout) mView.findViewById(R.id.dialog_dailylog_kindchoose_relalayout_house_choosed);
            mRelaveLayoutSendChoosed = (RelativeLayout) mView.findViewById(R.id.dialog_dailylog_kindchoose_relalayout_mysend_choosed);
            mRelaveLayoutRemindMeChoosed = (RelativeLayout) mView.findViewById(R.id.dialog_dailylog_kindchoose_relalayout_remindme_choosed);
            mRelaveLayoutNotReadChoosed = (RelativeLayout) mView.findViewById(R.id.dialog_dailylog_kindchoose_relalayout_notread_choosed);
            mRelaveLayoutSeeByKindChoosed = (RelativeLayout) mView.findViewById(R.id.dialog_dailylog_kindchoose_relalayout_seebykind_choosed);
            mRelaveLayoutSeeByNameChoosed = (RelativeLayout) mView.findViewById(R.id.dialog_dailylog_kindchoose_relalayout_seebyname_choosed);
            mRelaveLayoutNotRead.setVisibility(View.GONE);
            mRelaveLayoutRemindMe.setVisibility(View.GONE);

            // Shows the member-only options as soon as the current user is found among the log
            // book's users.
            for (int i = 0; i < mLogBook.getLogBookUser().length; i++) {
                if (Control.getControl().getmUserDeatilInfo().getUserId().equals(mLogBook.getLogBookUser()[i].getUserId())) {
                    mRelaveLayoutNotRead.setVisibility(View.VISIBLE);
                    mRelaveLayoutRemindMe.setVisibility(View.VISIBLE);
                    break;
                }
            }
            switch (mIntChoosedtag) {
                case 0:
                    mRelaveLayoutAllChoosed.setVisibility(View.VISIBLE);
                    mRelaveLayoutHouseChoosed.setVisibility(View.GONE);
                    mRelaveLayoutSendChoosed.setVisibility(View.GONE);
                    mRelaveLayoutRemindMeChoosed.setVisibility(View.GONE);
                    mRelaveLayoutNotReadChoosed.setVisibility(View.GONE);
                    mRelaveLayoutSeeByKindChoosed.setVisibility(View.GONE);
                    mRelaveLayoutSeeByNameChoosed.setVisibility(View.GONE);
                    break;
                case 1:
                    mRelaveLayoutAllChoosed.setVisibility(View.VISIBLE);
                    mRelaveLayoutHouseChoosed.setVisibility(View.GONE);
                    mRelaveLayoutSendChoosed.setVisibility(View.GONE);
                    mRelaveLayoutRemindMeChoosed.setVisibility(View.GONE);
                    mRelaveLayoutNotReadChoosed.setVisibility(View.GONE);
                    mRelaveLayoutSeeByKindChoosed.setVisibility(View.GONE);
                    mRelaveLayoutSeeByNameChoosed.setVisibility(View.GONE);
                    break;
                case 2:
                    mRelaveLayoutAllChoosed.setVisibility(View.GONE);
                    mRelaveLayoutHouseChoosed.setVisibility(View.VISIBLE);
                    mRelaveLayoutSendChoosed.setVisibility(View.GONE);
                    mRelaveLayoutRemindMeChoosed.setVisibility(View.GONE);
                    mRelaveLayoutNotReadChoosed.setVisibility(View.GONE);
                    mRelaveLayoutSeeByKindChoosed.setVisibility(View.GONE);
                    mRelaveLayoutSeeByNameChoosed.setVisibility(View.GONE);
                    break;
                case 3:
                    mRelaveLayoutAllChoosed.setVisibility(View.GONE);
                    mRelaveLayoutHouseChoosed.setVisibility(View.GONE);
                    mRelaveLayoutSendChoosed.setVisibility(View.VISIBLE);
                    mRelaveLayoutRemindMeChoosed.setVisibility(View.GONE);
                    mRelaveLayoutNotReadChoosed.setVisibility(View.GONE);
                    mRelaveLayoutSeeByKindChoosed.setVisibility(View.GONE);
                    mRelaveLayoutSeeByNameChoosed.setVisibility(View.GONE);
                    break;
                case 4:
                    mRelaveLayoutAllChoosed.setVisibility(View.GONE);
                    mRelaveLayoutHouseChoosed.setVisibility(View.GONE);
                    mRelaveLayoutSendChoosed.setVisibility(View.GONE);
                    mRelaveLayoutRemindMeChoosed.setVisibility(View.VISIBLE);
                    mRelaveLayoutNotReadChoosed.setVisibility(View.GONE);
                    mRelaveLayoutSeeByKindChoosed.setVisibility(View.GONE);
                    mRelaveLayoutSeeByNameChoosed.setVisibility(View.GONE);
                    break;
                case 5:
                    mRelaveLayoutAllChoosed.setVisibility(View.GONE);
                    mRelaveLayoutHouseChoosed.setVisibility(View.GONE);
                    mRelaveLayoutSendChoosed.setVisibility(View.GONE);
                    mRelaveLayoutRemindMeChoosed.setVisibility(View.GONE);
                    mRelaveLayoutNotReadChoosed.setVisibility(View.VISIBLE);
                    mRelaveLayoutSeeByKindChoosed.setVisibility(View.GONE);
                    mRelaveLayoutSeeByNameChoosed.setVisibility(View.GONE);
                    break;
                case 6:
                    mRelaveLayoutAllChoosed.setVisibility(View.GONE);
                    mRelaveLayoutHouseChoosed.setVisibility(View.GONE);
                    mRelaveLayoutSendChoosed.setVisibility(View.GONE);
                    mRelaveLayoutRemindMeChoosed.setVisibility(View.GONE);
                    mRelaveLayoutNotReadChoosed.setVisibility(View.GONE);
                    mRelaveLayoutSeeByKindChoosed.setVisibility(View.VISIBLE);
                    mRelaveLayoutSeeByNameChoosed.setVisibility(View.GONE);
                    break;
                case 7:
                    mRelaveLayoutAllChoosed.setVisibility(View.GONE);
                    mRelaveLayoutHouseChoosed.setVisibility(View.GONE);
                    mRelaveLayoutSendChoosed.setVisibility(View.GONE);
                    mRelaveLayoutRemindMeChoosed.setVisibility(View.GONE);
                    mRelaveLayoutNotReadChoosed.setVisibility(View.GONE);
                    mRelaveLayoutSeeByKindChoosed.setVisibility(View.GONE);
                    mRelaveLayoutSeeByNameChoosed.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }


        /**
         * Kinds 1 to 5 set the label and filter at once. Kind 6 opens the tag dialog in filter
         * mode, and kind 7 opens the user chooser with request code 5, whose result filters. Every
         * choice dismisses the menu.
         */
        public void showAsDropDown(View parent) {
            mLinLayoutBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            mRelaveLayoutAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTxtKindView.setText(R.string.dailyrecord_allcontent);
                    mIntChoosedtag = 1;
                    filter(mIntChoosedtag, null);
                    popupWindow.dismiss();
                }
            });
            mRelaveLayoutHouse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTxtKindView.setText(R.string.dailyrecord_favorite);
                    mIntChoosedtag = 2;
                    filter(mIntChoosedtag, null);
                    popupWindow.dismiss();
                }
            });
            //我发出的
            mRelaveLayoutSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTxtKindView.setText(R.string.dailyrecord_mysend);
                    mIntChoosedtag = 3;
                    filter(mIntChoosedtag, null);
                    popupWindow.dismiss();
                }
            });
            mRelaveLayoutRemindMe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTxtKindView.setText(R.string.dailyrecord_aboutme);
                    mIntChoosedtag = 4;
                    filter(mIntChoosedtag, null);
                    popupWindow.dismiss();
                }
            });
            //未阅
            mRelaveLayoutNotRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTxtKindView.setText(R.string.dailyrecord_notread);
                    mIntChoosedtag = 5;
                    filter(mIntChoosedtag, null);
                    popupWindow.dismiss();
                }
            });
            //按类别搜索
            mRelaveLayoutSeeByKind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIntTag = 0;
                    mIntChoosedtag = 6;
                    showKindDialog(mStrTagId);
                    popupWindow.dismiss();
                }
            });
            //按人搜索
            mRelaveLayoutSeeByName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIntTag = 0;
                    mIntChoosedtag = 7;
                    Intent intentChoose = new Intent(DailyLogStoreRecordActivity.this, DailyLogUserChooseActivity.class);
                    intentChoose.putExtra("logbook",mLogBook);
                    startActivityForResult(intentChoose,5);
                    popupWindow.dismiss();
                }
            });
            // Focusability and outside touch are set after showing, so update() is called to apply
            // them.
            popupWindow.showAsDropDown(parent, 0, 0);
            // 使其聚集
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
        }

        public void dismiss() {
            popupWindow.dismiss();
        }

    }

    @Override
    protected void onDestroy() {
        // Both the receiver and the EventBus registration are released here, matching
        // registerMyReceiver and initData.
        super.onDestroy();
        unregisterMyReceiver();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Every close of this screen, including back and result-driven ones, uses the right-slide
        // exit animation.
        overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
    }

    private void registerMyReceiver() {
        // Registers at most once, for the switch-status broadcast action.
        if (mReceiver == null) {
            mReceiver = new ChangeSwitchStatusReceiver(this);
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction("COM.SYREVEL.RETAILPLUS.DAILYLOG.DAILYLOGSTORERECORDACTIVITY.CHANGESWITCHSTATUSRECEIVER");
            registerReceiver(mReceiver, mFilter);
        }

    }

    private void unregisterMyReceiver() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    private void checkMessag() {
    }

    private void setListView() {
    }

    /**
     * Updates isTop (type 1) or isNotice (type 2) from the "isTrue" extra, and ignores other
     * types. A weak reference is used so the registered receiver does not keep the activity from
     * being collected.
     */
    public static class ChangeSwitchStatusReceiver extends BroadcastReceiver {
        private WeakReference<DailyLogStoreRecordActivity> wr;

        public ChangeSwitchStatusReceiver(DailyLogStoreRecordActivity activity) {
            wr = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 0);
            boolean isTrue = intent.getBooleanExtra("isTrue", false);
            if(type ==1){
                wr.get().isTop = isTrue;
            }else if(type==2){
                wr.get().isNotice = isTrue;
            }
        }
    }
}
