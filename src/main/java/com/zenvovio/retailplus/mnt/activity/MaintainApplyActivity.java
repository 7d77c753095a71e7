/*
 * Drives a form for filing a store repair request: new (sourceType 0), a draft being edited (1),
 * or rework of an earlier request (2). onCreate runs findView, initData and addAction in that
 * order. initData fills the form from the Intent and from MaintenanceService and UserService, and
 * starts two asynchronous lookups whose replies come back through HandlerHolder objects to
 * handleMessage. Pickers return through onActivityResult and update the shared fields, and
 * checkSaveBtn re-evaluates after each change whether saving is allowed. Save copies every field
 * onto mMTNRepairIssueDetail and passes it to MaintenanceService.saveIssue.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.retail.ErrorToastView;
import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNCategory;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNContactInfo;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssuePriority;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairProblem;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNUser;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNVendor;
import com.zenvovio.maintainsdk.constance.MTNInts;
import com.zenvovio.maintainsdk.util.MTNVOUtil;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseFragmentActivity;
import com.zenvovio.retailplus.mnt.adapter.MediaAdapter;
import com.zenvovio.retailplus.mnt.bean.GetVendorsBean;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.retailplus.net.Tool;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.common.vo.BluePrintVO;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.business.user.service.UserService;
import com.zenvovio.rpsdk.business.user.vo.UserInfo;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.rpsdk.widgetvo.Point;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.RepeatedMntDialog;
import com.zenvovio.widget.SelectRepairDialog;
import com.zenvovio.widget.StateDialog;
import com.zenvovio.widget.SwitchView;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.zenvovio.widget.lookpicture.GuidCreatorUtil;
import com.syrevel.bo.Control;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.mnt.PictureDoodleActivity;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.retailplus.R;
import com.syrevel.util.BitmapUtil;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements Handler.Callback so that every HandlerHolder built with this activity delivers its
 * messages to handleMessage; ActivityInterface supplies the findView, initData and addAction steps
 * that onCreate runs.
 */
public class MaintainApplyActivity extends BaseFragmentActivity implements
        ActivityInterface, Handler.Callback {

    /**
     * Minimum number of attached media, read from Control. checkSaveBtn enforces any positive
     * value, but only values 1 to 3 show the red minimum-photos hint above the picture grid.
     */
    private int mntRequestImgCount;
    /**
     * When true, the problem description must be non-blank before the form can be saved, and its
     * hint is given a red asterisk.
     */
    private boolean mustMntContent;
    private ImageView mIvBack;
    private TextView mTvSave;
    private TextView mTvAmount;
    private TextView mTvStoreName;
    private TextView mTvCategory;
    private ImageView mIvRelatedPerson1;
    private ImageView mIvRelatedPerson2;
    private ImageView mIvRelatedPerson3;
    private ImageView mIvRelatedPerson4;
    private TextView mTvEmailPerson1;
    private TextView mTvEmailPerson2;
    private TextView mTvEmailPerson3;
    private TextView mTvEmailPerson4;
    private TextView mTvTwoPictures;
    TextView mTvQuestionPosition;
    private TextView mTvContact;
    private TextView mTvVendor;
    TextView mTvPriority;
    private TextView mTvMaintainProblem;
    TextView mTvFormerMaintain;
    private EditText mEtProblemDescription;
    SwitchView mSvIsRepair;
    private RelativeLayout mRlChooseMntProblem;
    private RelativeLayout mRlRepeatedApply;
    private RelativeLayout mRlRelatedPerson;
    private RelativeLayout mRlSupplier;
    private RelativeLayout mRlPrority;
    private RelativeLayout mRlContact;
    RelativeLayout mRlFormerMaintain;
    private RelativeLayout mRlQuestionPosition;
    private RelativeLayout mRlDelete;
    private RelativeLayout mnt_act_repairapply_view;
    private RelativeLayout mnt_desc_pic_view;
    private RelativeLayout mnt_act_contact_view;
    private GridView mGvPicture;
    private ScrollView mnt_act_propapply_scrollview;

    private List<View.OnClickListener> mListFormerMaintainListeners = new ArrayList<View.OnClickListener>();
    private List<View.OnClickListener> mListSupplierListeners;
    List<String> mListPositionNames;
    List<View.OnClickListener> mListPositionListeners;
    /**
     * Index into mBluePrintVOs of the chosen location blueprint. -1 means none is chosen yet, and
     * it is passed as is to StateDialog.setmIntPosition.
     */
    int mIntPositionPosition = -1;
    private int mIntSupplierPosition = -1;
    List<String> mListProrityNames;
    List<View.OnClickListener> mListProrityListeners;
    int mIntProrityPosition = -1;
    /**
     * Index of the chosen earlier request in reworkMTNRepairIssueDetails. -2 means the rework list
     * has not been matched yet, and repairRevertIssueListHandler resolves it only while it is -2.
     * -1 means no match was found or the user cleared the choice.
     */
    int mIntFormerMaintainPosition = -2;
    HintDialog mDeleteDialog;
    HintDialog mFinishDialog;
    StateDialog mDialogPosition;
    private SelectRepairDialog mDialogFormerMaintain;
    private StateDialog mDialogSupplier;
    StateDialog mDialogPrority;
    private MediaAdapter mMediaAdapter;
    /**
     * Priority choices loaded in initData. mIntProrityPosition indexes into this list, and the
     * priority picker's result is matched against it by id.
     */
    List<MTNIssuePriority> data;
    private MTNVendor mFormerVendor;
    private MTNVendor mSubmitMTNVendor;
    Point mPoint;
    List<BluePrintVO> mBluePrintVOs = new ArrayList<BluePrintVO>();
    /**
     * Blueprints stored on the request being edited. They are left null for rework, so a rework
     * never preselects a location.
     */
    List<BluePrintVO> mFormerBluePrints;
    List<BluePrintVO> mSubmitBluePrints; // 上传图纸信息
    private Bitmap mBmp;

    /**
     * Passed unchanged to MaintenanceService.saveIssue. It comes from the saveType extra and
     * defaults to 0.
     */
    private int mSaveType;
    String mStoreIssueId;
    /**
     * Token returned by getRepairRevertIssueList. Replies carrying any other UUID are ignored, so
     * only the latest lookup is applied.
     */
    private String UUID_getRepairRevertIssueList;

    private List<MTNVendor> mMTNVendors;
    /**
     * Earlier requests for the same category and store, filled from the duplicate-check reply and
     * shown by RepeatedMntDialog. It is never null after a successful reply.
     */
    private List<MTNRepairIssueDetail> mRepeatedMTNRepairIssueDetails = new ArrayList<MTNRepairIssueDetail>();
    private List<String> mListSupplierNames;
    /**
     * Media shown by mMediaAdapter and saved onto the request. For drafts with media it is the
     * list returned by the request's getMedias.
     */
    List<Media> mListMedias = new ArrayList<Media>(); // 提交照片信息

    List<MTNUser> mMTNUserRelatedPersons = new ArrayList<MTNUser>();// 相关人员
    List<MTNUser> mMTNUserEmailPersons = new ArrayList<MTNUser>();
    List<MTNRepairProblem> mMTNRepairProblems = new ArrayList<MTNRepairProblem>();
    /**
     * Selects the initData branch: 0 for a new request, 1 for a draft being edited, 2 for rework.
     * It also decides whether the delete row is shown and whether the rework switch starts on.
     */
    private int mIntSouceType;
    /**
     * The four avatar slots filled by initRelatedPerson, in layout order; initData adds them
     * before any indexing.
     */
    private List<ImageView> mIvRelatedPersons = new ArrayList<ImageView>();
    /**
     * The four email-initial slots filled by initRelatedPerson, indexed 0 to 3 like the avatar
     * slots.
     */
    private List<TextView> mTvEmailPersons = new ArrayList<TextView>();


    StoreVO mStoreVO;
    MTNCategory mMTNCategory;
    /**
     * The request being built. For sourceType 0 initData creates it fresh; otherwise it is the one
     * passed in the Intent. Save writes every form field into it.
     */
    MTNRepairIssueDetail mMTNRepairIssueDetail;
    /**
     * Earlier request that this one reworks. Save clears it when the rework row is hidden, and the
     * former-request dialog's extra action sets it to null.
     */
    MTNRepairIssueDetail mFormerRepairIssueDetail;

    /**
     * Contact details sent with the request. setContactView keeps it in step with the mStr contact
     * fields below.
     */
    private MTNContactInfo mMTNContactInfo = new MTNContactInfo();
    /**
     * Priority that save will submit. It is first set from the stored or category default, may be
     * raised by checkDefaultPriority, and is replaced by the picker result.
     */
    MTNIssuePriority mIntSubmitPriority;
    String mStrContactName = "";
    String mStrContactPhone = "";
    String mStrStorePostCode = "";
    String mStrStoreAddress = "";
    private String mStrStorDesc = "";
    private String mStrRepairProblem;
    /**
     * Earlier requests that can be reworked. repairRevertIssueListHandler fills it, and the
     * former-request dialog offers its entries.
     */
    private List<MTNRepairIssueDetail> reworkMTNRepairIssueDetails = new ArrayList<MTNRepairIssueDetail>();

    /**
     * Guard read by checkDefaultPriority. Once it is set, automatic priority changes stop for the
     * rest of the screen's life.
     */
    boolean isUserCheck = false;

    /**
     * Handlers built with this activity as callback. Because all of them share one callback,
     * handleMessage tells their messages apart by target.
     */
    HandlerHolder myHandler = new HandlerHolder(this);

    private HandlerHolder repairRevertIssueListHandler = new HandlerHolder(
            this);
    private RepeatedMntDialog mRepeatedMntDialog;

    /**
     * Every HandlerHolder posts here, and the message target decides which method runs. Both
     * duplicate-list handlers share one method: mode 0 shows the list dialog and mode 1 fills the
     * inline summary card. It always returns true, so no further handling follows.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.getTarget().equals(myHandler)) {
            handlerStateDialog(msg);
        } else if (msg.getTarget().equals(repairRevertIssueListHandler)) {
            repairRevertIssueListHandler(msg);
        } else if (msg.getTarget().equals(propRepeatPropListHandler)) {
            propRepeatPropListHandler(msg, 0);
        } else if (msg.getTarget().equals(propRepeatPropViewHandler)) {
            propRepeatPropListHandler(msg, 1);
        }

        return true;
    }

    /* 状态窗期 handler */
    private void handlerStateDialog(Message msg) {
        // Only what 1 is acted on, and it opens an empty StateDialog; every other code is ignored.
        switch (msg.what) {
            case 1:
                StateDialog dialog = new StateDialog(MaintainApplyActivity.this,
                         R.style.customer_dialog
                );
                dialog.show();
                break;
            default:
                break;
        }
    }

    private void repairRevertIssueListHandler(Message msg) {
        // Replies are maps with a UUID key matching the lookup token. DATA holds the result list
        // on what 0 and an error message on what -1.
        HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
        if (map.get("UUID").equals(UUID_getRepairRevertIssueList)) {
            switch (msg.what) {
                case 0: {
                    reworkMTNRepairIssueDetails = (List<MTNRepairIssueDetail>) map
                            .get("DATA");
                    // For rework the request passed in is itself the earlier issue, so the former
                    // request is found in the list by its own id. Otherwise it is whatever
                    // getRevertIssue returns.
                    if (mIntSouceType == 2) {
                        if (reworkMTNRepairIssueDetails != null
                                && reworkMTNRepairIssueDetails.size() > 0) {
                            for (MTNRepairIssueDetail irid : reworkMTNRepairIssueDetails) {
                                if (mMTNRepairIssueDetail.getId().equals(
                                        irid.getId())) {
                                    mFormerRepairIssueDetail = irid;
                                }
                            }
                        }
                    } else {
                        mFormerRepairIssueDetail = mMTNRepairIssueDetail
                                .getRevertIssue();
                    }
                    // Resolved once, for drafts and rework only. Each entry that does not match
                    // sets -1 until a match stores its index and stops. For example, list [A, B,
                    // C] with former request B gives -1, then 1. An empty list leaves -2.
                    if (mIntSouceType != 0 && mIntFormerMaintainPosition == -2) {
                        for (MTNRepairIssueDetail irid : reworkMTNRepairIssueDetails) {
                            if (mFormerRepairIssueDetail != null
                                    && !SDKUtil.isNull(mFormerRepairIssueDetail
                                    .getId())
                                    && mFormerRepairIssueDetail.getId()
                                    .equals(irid.getId())) {
                                mIntFormerMaintainPosition = reworkMTNRepairIssueDetails
                                        .indexOf(irid);
                                break;
                            } else {
                                mIntFormerMaintainPosition = -1;
                            }
                        }
                    }
                    // Closes the progress dialog with this tag if one is showing. The failure
                    // branch does the same.
                    DialogFragment pg = (DialogFragment) getFragmentManager()
                            .findFragmentByTag("get_repair_revert_issue_list_pg");
                    if (pg != null && pg.getDialog() != null) {
                        if (pg.getDialog().isShowing()) {
                            pg.dismiss();
                        }
                    }
                }
                break;
                case -1:
                    // On failure DATA holds the message text, which is shown as a toast.
                    Toast.makeText(MaintainApplyActivity.this, map.get("DATA")
                            .toString(), Toast.LENGTH_SHORT).show();
                    DialogFragment pg = (DialogFragment) getFragmentManager().findFragmentByTag(
                            "get_repair_revert_issue_list_pg");
                    if (pg != null && pg.getDialog() != null) {
                        if (pg.getDialog().isShowing()) {
                            pg.dismiss();
                        }
                    }
                    break;
            }
        }
    }

    String UUID_getPropRepeatPropList;
    HandlerHolder propRepeatPropListHandler = new HandlerHolder(
            this);

    private HandlerHolder propRepeatPropViewHandler = new HandlerHolder(
            this);
    private View repeated_apply_view;
    private TextView tvCategory;
    private TextView tvPropName;
    private TextView tvApplyPersonName;
    private TextView tvAddDate;
    private TextView tvMaintainState;
    private TextView mTvContactTitle;

    private void propRepeatPropListHandler(Message msg, int i) {
        HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
        // Replies whose UUID differs from the latest duplicate lookup are dropped.
        if (map.get("UUID").equals(UUID_getPropRepeatPropList)) {
            switch (msg.what) {
                case 0: {
                    mRepeatedMTNRepairIssueDetails = (List<MTNRepairIssueDetail>) map
                            .get("DATA");
                    // A null result becomes an empty list, so the later size checks and the
                    // repeated-request tap always have a list.
                    if (mRepeatedMTNRepairIssueDetails == null) {
                        mRepeatedMTNRepairIssueDetails = new ArrayList<MTNRepairIssueDetail>();
                    }
                    if (i == 0) {
                        // The dialog gets a copy of the list and is built anew for each reply,
                        // so it shows that reply's entries.
                        List<MTNRepairIssueDetail> mtnRepairIssueDetails1 = new ArrayList<MTNRepairIssueDetail>(mRepeatedMTNRepairIssueDetails);
                        mRepeatedMntDialog = new RepeatedMntDialog(this, R.style.customer_dialog,
                                mtnRepairIssueDetails1, getString(com.syrevel.rpsdk.R.string.repeated_repair));

                        mRepeatedMntDialog.show();
                    } else if (i == 1) {
                        // Mode 1 fills the inline card from the first entry only; an empty result
                        // hides the card.
                        if (mRepeatedMTNRepairIssueDetails.size() > 0) {
                            repeated_apply_view.setVisibility(View.VISIBLE);
                            MTNIssueDetail mtnIssueDetail = mRepeatedMTNRepairIssueDetails.get(0);
                            String categoryName = "";
                            String propName = "";
                            // Asset requests show the category's short name and the asset name.
                            // Any other entry is treated as a repair request and shows the full
                            // category path and its problem text.
                            if (mtnIssueDetail instanceof MTNPropIssueDetail) {
                                categoryName = mtnIssueDetail.getCategory().getName();
                                propName = ((MTNPropIssueDetail) mtnIssueDetail).getMtnProp().getName();
                            } else {
                                categoryName = mtnIssueDetail.getCategory().getFullName();

                                propName = ((MTNRepairIssueDetail) mtnIssueDetail).getProblemString();
                            }

                            tvCategory.setText("" + categoryName);
                            tvPropName.setText(propName);
                            tvApplyPersonName.setText("" + mtnIssueDetail.getUser().getName());
                            // Status codes not listed here, such as 3 or 9, leave the previous
                            // state text unchanged.
                            switch (mtnIssueDetail.getStatus()) {
                                // 提交状态 == 带批状态
                                case 1:
                                    tvMaintainState.setText(getString(com.syrevel.rpsdk.R.string.mnt_wait_send));
                                    break;
                                // 暂存状态
                                case 2:
                                    tvMaintainState.setText(getString(com.syrevel.rpsdk.R.string.held));
                                    break;
                                // 派工状态 == 代转发状态
                                case 4:
                                    tvMaintainState.setText(getString(com.syrevel.rpsdk.R.string.to_be_dispatch));
                                    break;
                                case 5:
                                    tvMaintainState.setText(getString(com.syrevel.rpsdk.R.string.withdrawal));
                                    break;
                                // 待验收
                                case 6:
                                    tvMaintainState.setText(getString(com.syrevel.rpsdk.R.string.inspecting));
                                    break;
                                // 已验收
                                case 7:
                                    tvMaintainState.setText(getString(com.syrevel.rpsdk.R.string.accept_past));
                                    break;
                                // 未验收
                                case 8:
                                    tvMaintainState.setText(getString(com.syrevel.rpsdk.R.string.accept_un_past));
                                    break;
                                case 10:
                                    tvMaintainState.setText(getString(com.syrevel.rpsdk.R.string.Done));
                                    break;
                                case 11:
                                    tvMaintainState.setText(getString(com.syrevel.rpsdk.R.string.cancelled));
                                    break;
                                case 12:
                                    tvMaintainState.setText(getString(com.syrevel.rpsdk.R.string.rework));
                                    break;
                                //等待确认
                                case 13:
                                    tvMaintainState.setText(getString(com.syrevel.rpsdk.R.string.wait_receive));
                                    break;
                                //等待维修
                                case 14:
                                    tvMaintainState.setText(getString(com.syrevel.rpsdk.R.string.wait_service));
                                    break;
                                //等待维修反馈
                                case 15:
                                    tvMaintainState.setText(getString(com.syrevel.rpsdk.R.string.yet_service));
                                    break;
                                //信息待确认
                                case 16:
                                    tvMaintainState.setText(com.syrevel.rpsdk.R.string.mnt_wait_approval);
                                    break;
                            }
                            // Age in whole days from the entry's add date to now. A negative value
                            // shows the wrong-time text and 0 shows today. 1 shows "1" followed by
                            // the one-day text, and 5, for example, shows "5" followed by the
                            // days-before text.
                            if (!SDKUtil.isNull(mtnIssueDetail.getAddDate())) {
                                Date startDate = DateUtil.StringToDate(mtnIssueDetail.getAddDate(), "yyyy-MM-dd HH:mm:ss");
                                int daysBeetween = DateUtil.daysBetweenOfTwo(startDate, new Date());
                                if (daysBeetween < 0) {
                                    tvAddDate.setText(getResources().getString(com.syrevel.rpsdk.R.string.wrong_time));
                                } else if (daysBeetween < 1) {
                                    tvAddDate.setText(getResources().getString(com.syrevel.rpsdk.R.string.today_spacing));

                                } else if (daysBeetween == 1) {
                                    tvAddDate.setText(daysBeetween + getResources().getString(com.syrevel.rpsdk.R.string.one_day_before));
                                } else {
                                    tvAddDate.setText(daysBeetween + getResources().getString(com.syrevel.rpsdk.R.string.spacing_days_before));
                                }
                            }
                        } else {
                            repeated_apply_view.setVisibility(View.GONE);
                        }
                    }


                    // Closes the progress dialog that initData showed before starting the
                    // duplicate lookup.
                    DialogFragment pg = (DialogFragment) getFragmentManager()
                            .findFragmentByTag("repeat_repair_pg");
                    if (pg != null && pg.getDialog() != null) {
                        if (pg.getDialog().isShowing()) {
                            pg.dismiss();
                        }
                    }
                }
                break;
                case -1:
                    DialogFragment pg = (DialogFragment) getFragmentManager().findFragmentByTag(
                            "repeat_repair_pg");
                    if (pg != null && pg.getDialog() != null) {
                        if (pg.getDialog().isShowing()) {
                            pg.dismiss();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mnt_act_maintainapply);
        // Setup errors are printed and swallowed, so the activity still opens. The order matters:
        // initData writes into views that findView binds, and addAction acts on fields that
        // initData fills.
        try {
            findView();
            initData();
            addAction();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Slide-in transition, paired with the out-from-right animation used when the screen
        // closes.
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }

    /**
     * Binds every view used later. It must run before initData, which writes into these views.
     */
    @Override
    public void findView() {
        mIvBack = (ImageView) findViewById(R.id.mnt_act_repairapply_iv_back);
        mTvSave = (TextView) findViewById(R.id.mnt_act_repairapply_tv_save);
        mTvAmount = (TextView) findViewById(R.id.mnt_act_repairapply_tv_amount);
        mTvStoreName = (TextView) findViewById(R.id.mnt_act_repairapply_tv_storename);
        mTvCategory = (TextView) findViewById(R.id.mnt_act_repairapply_tv_category);
        mIvRelatedPerson1 = (ImageView) findViewById(R.id.mnt_act_repairapply_iv_relatedperson1);
        mIvRelatedPerson2 = (ImageView) findViewById(R.id.mnt_act_repairapply_iv_relatedperson2);
        mIvRelatedPerson3 = (ImageView) findViewById(R.id.mnt_act_repairapply_iv_relatedperson3);
        mIvRelatedPerson4 = (ImageView) findViewById(R.id.mnt_act_repairapply_iv_relatedperson4);
        mTvEmailPerson1 = (TextView) findViewById(R.id.mnt_act_repairapply_tv_emailperson1);
        mTvEmailPerson2 = (TextView) findViewById(R.id.mnt_act_repairapply_tv_emailperson2);
        mTvEmailPerson3 = (TextView) findViewById(R.id.mnt_act_repairapply_tv_emailperson3);
        mTvEmailPerson4 = (TextView) findViewById(R.id.mnt_act_repairapply_tv_emailperson4);
        mTvTwoPictures = (TextView) findViewById(R.id.mnt_act_maintainapply_tv_two_pictures);
        mTvQuestionPosition = (TextView) findViewById(R.id.mnt_act_repairapply_tv_questionposition);
        mTvContact = (TextView) findViewById(R.id.mnt_act_repairapply_tv_contact);
        mTvVendor = (TextView) findViewById(R.id.mnt_act_repairapply_tv_vendor);
        mTvPriority = (TextView) findViewById(R.id.mnt_act_repairapply_tv_priority);
        mTvMaintainProblem = (TextView) findViewById(R.id.mnt_act_repairapply_tv_maintain_problem);
        mTvFormerMaintain = (TextView) findViewById(R.id.mnt_act_repairapply_tv_formermaintain);
        mEtProblemDescription = (EditText) findViewById(R.id.mnt_act_repairapply_et_problem_description);
        mSvIsRepair = (SwitchView) findViewById(R.id.mnt_act_repairapply_sv_isrepair);
        mRlChooseMntProblem = (RelativeLayout) findViewById(R.id.mnt_act_repairapply_rl_choosemntproblem);
        mRlRepeatedApply = (RelativeLayout) findViewById(R.id.mnt_act_repairapply_rl_repeated_apply);
        mRlRelatedPerson = (RelativeLayout) findViewById(R.id.mnt_act_repairapply_rl_relatedperson);
        mRlSupplier = (RelativeLayout) findViewById(R.id.mnt_act_repairapply_rl_supplier);
        mRlPrority = (RelativeLayout) findViewById(R.id.mnt_act_repairapply_rl_priority);
        mRlContact = (RelativeLayout) findViewById(R.id.mnt_act_repairapply_rl_contact);
        mRlFormerMaintain = (RelativeLayout) findViewById(R.id.mnt_act_repairapply_rl_formermaintain);
        mRlQuestionPosition = (RelativeLayout) findViewById(R.id.mnt_act_repairapply_rl_questionposition);
        mRlDelete = (RelativeLayout) findViewById(R.id.mnt_act_repairapply_rl_delete);
        mGvPicture = (GridView) findViewById(R.id.mnt_act_repairapply_gv_picture);

        repeated_apply_view = findViewById(R.id.repeated_apply_view);
        tvCategory = (TextView) findViewById(R.id.repeated_mnt_dialog_tv_category);
        tvPropName = (TextView) findViewById(R.id.repeated_mnt_dialog_tv_prop_name);
        tvApplyPersonName = (TextView) findViewById(R.id.repeated_mnt_dialog_tv_apply_person_name);
        tvAddDate = (TextView) findViewById(R.id.repeated_mnt_dialog_tv_add_date);
        tvMaintainState = (TextView) findViewById(R.id.repeated_mnt_dialog_tv_maintain_state);
        mnt_desc_pic_view = (RelativeLayout) findViewById(R.id.mnt_desc_pic_view);
        mnt_act_repairapply_view = (RelativeLayout) findViewById(R.id.mnt_act_repairapply_rl_choosemntproblem_view);
        mnt_act_propapply_scrollview = (ScrollView) findViewById(R.id.mnt_act_propapply_scrollview);
        mTvContactTitle = (TextView) findViewById(R.id.mnt_act_repairapply_tv_contacttitle);
        mnt_act_contact_view = (RelativeLayout) findViewById(R.id.mnt_act_repairapply_rl_contact_view);
    }

    /**
     * Loads the request state and fills the form. The branches depend on mIntSouceType, and
     * mStoreVO must be non-null after them because later steps read its store and owner ids.
     */
    @Override
    public void initData() {
        // Required fields get a red asterisk appended as HTML font markup.
        mTvContactTitle.setText(Html.fromHtml(getString(com.syrevel.rpsdk.R.string.contacts) + "<font color=#eb4446>*</font>"));
        mTvMaintainProblem.setHint(Html.fromHtml(getString(com.syrevel.rpsdk.R.string.please_choose_maintain_problem) + "<font color=#eb4446>*</font>"));
        mustMntContent = Control.getControl().isMustMntContent();
        if (mustMntContent){
            mEtProblemDescription.setHint(Html.fromHtml(getString(com.syrevel.rpsdk.R.string.problem_describe) + "<font color=#eb4446>*</font>"));
        }else{
            mEtProblemDescription.setHint(getString(com.syrevel.rpsdk.R.string.problem_describe));
        }

        mntRequestImgCount = Control.getControl().getMntRequestImgCount();
        if (mntRequestImgCount == 1
                || mntRequestImgCount == 2
                || mntRequestImgCount == 3
                ){
            mTvTwoPictures.setVisibility(View.VISIBLE);
            // The configured count is inserted into the minimum-photos message with String.format.
            String formatResult = String.format(getString(com.syrevel.rpsdk.R.string.propapply_min_img),mntRequestImgCount);
            mTvTwoPictures.setText(Html.fromHtml("<font color=#eb4446>*</font>" + formatResult));
        }else{
            mTvTwoPictures.setVisibility(View.GONE);
        }

        Intent intent = getIntent();

        // The request extra must be present for sourceType 1 and 2. For 0 it is replaced by a new
        // request below.
        mMTNRepairIssueDetail = (MTNRepairIssueDetail) intent.getSerializableExtra("MTNIssueDetail");
        mSaveType = intent.getIntExtra("saveType", 0);
        mIntSouceType = intent.getIntExtra("sourceType", 0);
        mStoreIssueId = intent.getStringExtra("storeIssueId");
        if (mIntSouceType == 1) {// 草稿修改
            mRlDelete.setVisibility(View.VISIBLE);
        } else {
            mRlDelete.setVisibility(View.GONE);
        }

        // Rework starts with no media, so photos of the earlier request are not resubmitted. This
        // step needs the request extra to be present.
        if (mIntSouceType == 2) {
            mMTNRepairIssueDetail.setMedias(new ArrayList<Media>());
        } else if (mMTNRepairIssueDetail != null
                && mMTNRepairIssueDetail.getMedias() != null
                && mMTNRepairIssueDetail.getMedias().size() > 0) {
            mListMedias = mMTNRepairIssueDetail.getMedias();
        }
        // The adapter is given mListMedias, and later code calls setData and notifyDataSetChanged
        // after changing that list.
        mMediaAdapter = new MediaAdapter(MaintainApplyActivity.this, mListMedias);
        mGvPicture.setAdapter(mMediaAdapter);
        if (mIntSouceType == 0) {// 新建申请
            mStoreVO = (StoreVO) intent.getSerializableExtra("storeVO");
            mMTNCategory = (MTNCategory) intent
                    .getSerializableExtra("ThirdCategory");
            // For a new request, the current user is added first as an automatic related person.
            // The store's contact fields become the default contact, and the literal text "null"
            // is treated as empty.
            mMTNRepairIssueDetail = new MTNRepairIssueDetail();
            UserService userService = new UserService();
            UserInfo userinfo = userService.getcCurrentUser(this);
            MTNUser mtnUser = MTNVOUtil.getNTNUser(userService.findUserById(this, userinfo.getUserID(), null));
            if(mtnUser != null) {
                mtnUser.setAutoIn(true);
                mMTNUserRelatedPersons.add(mtnUser);
            }
            if (!SDKUtil.isNull(mStoreVO.getContactName())) {
                mStrContactName = (mStoreVO.getContactName()
                        .equalsIgnoreCase("null") ? "" : mStoreVO
                        .getContactName());
            }
            if (!SDKUtil.isNull(mStoreVO.getContactPhone())) {
                mStrContactPhone = (mStoreVO.getContactPhone()
                        .equalsIgnoreCase("null") ? "" : mStoreVO
                        .getContactPhone());
            }
            if (!SDKUtil.isNull(mStoreVO.getStorePostCode())) {
                mStrStorePostCode = (mStoreVO.getStorePostCode()
                        .equalsIgnoreCase("null") ? "" : mStoreVO
                        .getStorePostCode());
            }
            if (!SDKUtil.isNull(mStoreVO.getStoreAddress())) {
                mStrStoreAddress = (mStoreVO.getStoreAddress()
                        .equalsIgnoreCase("null") ? "" : mStoreVO
                        .getStoreAddress());
            }
            if (!SDKUtil.isNull(mStoreVO.getDescription())) {
                mStrStorDesc = (mStoreVO.getDescription()
                        .equalsIgnoreCase("null") ? "" : mStoreVO
                        .getDescription());
            }

            setContactView();

        } else {
            // Edits and rework take the store, category and problem selections from the request
            // that was passed in.
            mStoreVO = mMTNRepairIssueDetail.getStore();
            mMTNCategory = mMTNRepairIssueDetail.getCategory();

            mMTNRepairProblems = mMTNRepairIssueDetail.getProblems();
            mStrRepairProblem = mMTNRepairIssueDetail.getProblemString();
            mTvMaintainProblem.setText(mStrRepairProblem);
            // Rework clears the description so the user writes a fresh one; drafts keep theirs and
            // place the cursor at the end.
            if (mIntSouceType == 2) {
                mMTNRepairIssueDetail.setContent("");
            } else {
                mEtProblemDescription.setText(mMTNRepairIssueDetail
                        .getContent());
                mEtProblemDescription.setSelection(mMTNRepairIssueDetail
                        .getContent().length());
            }

            // Drafts keep their saved recipients. Rework starts from the current user only.
            if (mIntSouceType == 1) { // 草稿修改
                mMTNUserRelatedPersons = mMTNRepairIssueDetail.getUsers();
                mMTNUserEmailPersons = mMTNRepairIssueDetail.getEmailUsers();
            } else {// 返修
                UserService userService = new UserService();
                UserInfo userinfo = userService.getcCurrentUser(this);
                MTNUser mtnUser = MTNVOUtil.getNTNUser(userService.findUserById(this, userinfo.getUserID(), null));
                if(mtnUser != null) {
                    mtnUser.setAutoIn(true);
                    mMTNUserRelatedPersons.add(mtnUser);
                }
            }
            // Stored contact values replace the empty defaults field by field; blank ones stay as
            // "".
            if (mMTNRepairIssueDetail.getContactInfo() != null) {
                mMTNContactInfo = mMTNRepairIssueDetail.getContactInfo();
            } else {
                mMTNContactInfo = new MTNContactInfo();
            }
            if (!SDKUtil.isNull(mMTNContactInfo.getContactName())) {
                mStrContactName = mMTNContactInfo.getContactName();
            }
            if (!SDKUtil.isNull(mMTNContactInfo.getContactPhone())) {
                mStrContactPhone = mMTNContactInfo.getContactPhone();
            }
            if (!SDKUtil.isNull(mMTNContactInfo.getStorePostCode())) {
                mStrStorePostCode = mMTNContactInfo.getStorePostCode();
            }
            if (!SDKUtil.isNull(mMTNContactInfo.getStoreAddress())) {
                mStrStoreAddress = mMTNContactInfo.getStoreAddress();
            }
            if (!SDKUtil.isNull(mMTNContactInfo.getDesc())) {
                mStrStorDesc = mMTNContactInfo.getDesc();
            }
            // Joined as name, phone, post code and address with single spaces, then passed through
            // SDKUtil.trimLast.
            mTvContact.setText(SDKUtil.trimLast(mStrContactName + " "
                    + mStrContactPhone + " " + mStrStorePostCode + " "
                    + mStrStoreAddress));
        }
        // New requests also restore the recipients chosen last time, which the case 5 result
        // stores per user and owner id. Related users are merged by id and email users by email
        // address. For example, current user u1 plus stored [u1, u2] gives [u1, u2].
        if (mIntSouceType == 0) {
            SharedPreferences shared = getSharedPreferences("Maintain", MODE_PRIVATE);
            String relatedUsers = shared.getString("Maintain_Related_User"
                    + HttpUtil.USERID + HttpUtil.OWNERID, null);
            String emailUsers = shared.getString("Maintain_Email_User"
                    + HttpUtil.USERID + HttpUtil.OWNERID, null);

            if (relatedUsers != null) {
                List<MTNUser> mtnUsers = (List<MTNUser>) JSONArray
                        .parseArray(relatedUsers, MTNUser.class);
                if (mtnUsers != null && mtnUsers.size() > 0) {
                    if (mMTNUserRelatedPersons == null) {
                        mMTNUserRelatedPersons = mtnUsers;
                    } else {
                        for (MTNUser user : mtnUsers) {
                            boolean isAlinkId = false;
                            for (MTNUser user2 : mMTNUserRelatedPersons) {
                                if (user.getId().equals(user2.getId())) {
                                    isAlinkId = true;
                                }
                            }
                            if (!isAlinkId) {
                                mMTNUserRelatedPersons.add(user);
                            }
                        }
                    }

                }
            }
            if (emailUsers != null) {
                List<MTNUser> mtnUsers = JSONArray.parseArray(
                        emailUsers, MTNUser.class);
                if (mtnUsers != null && mtnUsers.size() > 0) {
                    if (mMTNUserEmailPersons == null) {
                        mMTNUserEmailPersons = mtnUsers;
                    } else {
                        for (MTNUser user : mtnUsers) {
                            boolean isAlinkId = false;
                            for (MTNUser user2 : mMTNUserEmailPersons) {
                                if (user.getEmail().equals(user2.getEmail())) {
                                    isAlinkId = true;
                                }
                            }
                            if (!isAlinkId) {
                                mMTNUserEmailPersons.add(user);
                            }
                        }
                    }
                }
            }

        }

        if (mStoreVO != null && !SDKUtil.isNull(mStoreVO.getStoreName())) {
            mTvStoreName.setText(mStoreVO.getStoreName());
        }
        if (mMTNCategory != null
                && !SDKUtil.isNull(mMTNCategory.getFullName())) {
            mTvCategory.setText(mMTNCategory.getFullName());
        }
        //检查重复申请
        if (mMTNCategory != null) {
            boolean isRepeat = new MaintenanceService().isDuplicateCategory(MaintainApplyActivity
                    .this, mMTNCategory.getId(), mStoreVO.getStoreID());
            if (isRepeat) {
                mRlRepeatedApply.setVisibility(View.VISIBLE);
                DialogFragment progressFragment = new RPProgressFragment();
                progressFragment.show(getFragmentManager(), "repeat_repair_pg");
                UUID_getPropRepeatPropList = new MaintenanceService()
                        .getCategoryrepeatList(MaintainApplyActivity.this,mMTNCategory==null?"":mMTNCategory.getId() , mStoreVO.getStoreID(),
                                propRepeatPropViewHandler);
            } else {
                mRlRepeatedApply.setVisibility(View.GONE);
            }
        }
        // Store blueprints back the location picker. Former blueprints are read only when not
        // reworking.
        mBluePrintVOs = new UserService().getBlueprint(MaintainApplyActivity.this, mStoreVO.getStoreID(), null);
        if (mIntSouceType != 2) {
            mFormerBluePrints = mMTNRepairIssueDetail.getBluePrints();
        }

        // The earlier location is restored only if the first stored blueprint's fileId still
        // matches one of the store's blueprints. In that case the stored list is kept as the
        // submission.
        if (mFormerBluePrints != null && mFormerBluePrints.size() > 0) {
            for (BluePrintVO bluePrintVO : mBluePrintVOs) {
                // 根据fileId判断图纸是否有变化----------
                if (mFormerBluePrints.get(0).getFileId() != null && mFormerBluePrints.get(0).getFileId().equals(bluePrintVO.getFileId())) {
                    mIntPositionPosition = mBluePrintVOs.indexOf(bluePrintVO);
                    mTvQuestionPosition.setText(bluePrintVO.getName());
                    mSubmitBluePrints = mFormerBluePrints;
                    // Off the main thread, the blueprint image at fileId is downloaded to size the
                    // Point, and each marked coordinate becomes a fraction of that size. For
                    // example, x 200 on an 800-pixel-wide image gives 0.25. The Point belongs to
                    // the stored blueprint, so the submission carries these values once the thread
                    // has finished.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            Point point = mFormerBluePrints.get(0).getPoint();
                            String url = mFormerBluePrints.get(0).getFileId();
                            Bitmap bitmap = BitmapUtil.getNetBitmap(url);
                            // If the download returns no bitmap, the Point keeps its existing
                            // width and height.
                            if (bitmap != null) {
                                point.setX(bitmap.getWidth());
                                point.setY(bitmap.getHeight());
                            }
                            List<Integer> listX = point.getMapsX();
                            List<Integer> listY = point.getMapsY();
                            List<Float> listXX = new ArrayList<Float>();
                            List<Float> listYY = new ArrayList<Float>();
                            if (listX.size() > 0) {
                                for (int i = 0; i < listX.size(); i++) {
                                    // setRatioX and setRatioY are overwritten on each pass and end
                                    // with the last pair's ratios. The full per-point lists are
                                    // stored through setPointMapX and setPointMapY.
                                    point.setRatioX((float) listX.get(i)
                                            / point.getX());
                                    point.setRatioY((float) listY.get(i)
                                            / point.getY());
                                    listXX.add((float) listX.get(i)
                                            / point.getX());
                                    listYY.add((float) listY.get(i)
                                            / point.getY());
                                }
                                point.setPointMapX(listXX);
                                point.setPointMapY(listYY);
                            }
                        }
                    }.start();
                }

            }
        }
        // The rework candidates arrive later in repairRevertIssueListHandler, matched by this
        // UUID.
        UUID_getRepairRevertIssueList = new MaintenanceService().getRepairRevertIssueList(
                MaintainApplyActivity.this,
                HttpUtil.OWNERID,
                mMTNCategory != null ? mMTNCategory.getId() : "",
                mStoreVO.getStoreID(),
                repairRevertIssueListHandler);
        mMTNVendors = new MaintenanceService().getMTNVendorList(this);
        // If no vendor is stored, the category's default vendor, if any, becomes the preselection.
        mFormerVendor = mMTNRepairIssueDetail.getVendor();
        if ((mFormerVendor == null || mFormerVendor.getId() == null
                )
                && mMTNCategory.getDefaultVendor() != null) {
            mFormerVendor = new MTNVendor();
            mFormerVendor.setId(mMTNCategory.getDefaultVendor());
            mFormerVendor.setVendorName(mMTNCategory.getVendorName());
        }

        // The matching vendor is marked selected and becomes the submitted vendor. If several
        // share the id, the last match wins.
        if (mFormerVendor != null && mFormerVendor.getId() != null) {
            for (MTNVendor vendor : mMTNVendors) {
                if (mFormerVendor.getId().equals(vendor.getId())) {
                    vendor.setIsSelected(true);
                    mIntSupplierPosition = mMTNVendors.indexOf(vendor);
                    mTvVendor.setText(vendor.getVendorName());
                    mSubmitMTNVendor = vendor;
                }
            }
        }
        // Both slot lists must hold four views before initRelatedPerson indexes them 0 to 3.
        mIvRelatedPersons.add(mIvRelatedPerson1);
        mIvRelatedPersons.add(mIvRelatedPerson2);
        mIvRelatedPersons.add(mIvRelatedPerson3);
        mIvRelatedPersons.add(mIvRelatedPerson4);

        mTvEmailPersons.add(mTvEmailPerson1);
        mTvEmailPersons.add(mTvEmailPerson2);
        mTvEmailPersons.add(mTvEmailPerson3);
        mTvEmailPersons.add(mTvEmailPerson4);

        initRelatedPerson();
        // Rework shows the switch on, plus the age of the passed request. For example, 3 days
        // gives finish_at, then 3, then days_before; when ConstantNet.isJapanVersion() is true the
        // finish_at prefix is dropped. Less than one day shows finish_at_today.
        if (mIntSouceType == 2) {// 返修

            mSvIsRepair.setState(true);
            mRlFormerMaintain.setVisibility(View.VISIBLE);

            Date oldDate = DateUtil.StringToDate(mMTNRepairIssueDetail.getAddDate(), "yyyy-MM-dd HH:mm:ss");
            Date nowDate = new Date();

            int daysBeetween = DateUtil.daysBetweenOfTwo(oldDate, nowDate);
            if (daysBeetween >= 1) {
                if (ConstantNet.isJapanVersion()) {
                    if (daysBeetween == 1) {
                        mTvFormerMaintain.setText(daysBeetween + getString(com.syrevel.rpsdk.R.string.one_day_before));
                    } else {
                        mTvFormerMaintain.setText(daysBeetween + getString(com.syrevel.rpsdk.R.string.days_before));
                    }
                } else {
                    if (daysBeetween == 1) {
                        mTvFormerMaintain.setText(getString(com.syrevel.rpsdk.R.string.finish_at) + daysBeetween + getString(com.syrevel.rpsdk.R.string.one_day_before));
                    } else {
                        mTvFormerMaintain.setText(getString(com.syrevel.rpsdk.R.string.finish_at) + daysBeetween + getString(com.syrevel.rpsdk.R.string.days_before));
                    }
                }

            } else {
                mTvFormerMaintain.setText(getString(com.syrevel.rpsdk.R.string.finish_at_today));
            }

        } else {
            // Other requests that already link an earlier issue show the same age text, measured
            // from that issue's add date.
            if (mMTNRepairIssueDetail.getRevertIssue() != null) {// 是返修
                mSvIsRepair.setState(true);
                mRlFormerMaintain.setVisibility(View.VISIBLE);
                Date oldDate = DateUtil.StringToDate(mMTNRepairIssueDetail.getRevertIssue().getAddDate(), "yyyy-MM-dd HH:mm:ss");
                Date nowDate = new Date();
                int daysBeetween = DateUtil.daysBetweenOfTwo(oldDate, nowDate);

                if (daysBeetween >= 1) {
                    if (ConstantNet.isJapanVersion()) {
                        if (daysBeetween == 1) {
                            mTvFormerMaintain.setText(daysBeetween + getString(com.syrevel.rpsdk.R.string.one_day_before));
                        } else {
                            mTvFormerMaintain.setText(daysBeetween + getString(com.syrevel.rpsdk.R.string.days_before));
                        }
                    } else {
                        if (daysBeetween == 1) {
                            mTvFormerMaintain.setText(getString(com.syrevel.rpsdk.R.string.finish_at) + daysBeetween + getString(com.syrevel.rpsdk.R.string.one_day_before));
                        } else {
                            mTvFormerMaintain.setText(getString(com.syrevel.rpsdk.R.string.finish_at) + daysBeetween + getString(com.syrevel.rpsdk.R.string.days_before));
                        }
                    }

                } else {
                    mTvFormerMaintain.setText(getString(com.syrevel.rpsdk.R.string.finish_at_today));

                }

            }
        }
        UserService userService = new UserService();
        // Without right MNT0004, both the vendor row and the priority row are hidden. The vendor
        // and priority chosen above are still submitted.
        boolean hasRight = userService.hasRight(MaintainApplyActivity.this, 0, null, MTNInts.RIGHTS_MNT0004);
        if (!hasRight) {// 如果没有选择供应商权限，则隐藏供应商
            mRlSupplier.setVisibility(View.GONE);
            mRlPrority.setVisibility(View.GONE);// 隐藏优先级
        }
        // Shows the stored priority in the CN or English name, depending on SDKUtil.isLanguageCN,
        // before the list is loaded.
        if (mMTNRepairIssueDetail.getPriority() != null) {
            if (SDKUtil.isLanguageCN(MaintainApplyActivity.this)) {
                mTvPriority.setText(mMTNRepairIssueDetail.getPriority().getDataName());
            } else {
                mTvPriority.setText(mMTNRepairIssueDetail.getPriority().getDataNameEN());
            }
        }
        data = new MaintenanceService()
                .getIssuePriority(MaintainApplyActivity.this, mStoreVO.getOwnerID(), "Priority", null);
        // Preselects the stored priority by id, else the category default, else the first entry.
        // For example, list [low, mid, high] with the category default set to mid's id gives index
        // 1. This is skipped when there is no category.
        if (data != null && data.size() > 0) {
            if (mMTNCategory != null) {
                MTNIssuePriority prority = data.get(0);
                mIntProrityPosition = 0;
                if (mMTNRepairIssueDetail.getPriority() != null) {
                    for (int i = 0; i < data.size(); i++) {
                        MTNIssuePriority prority2 = data.get(i);
                        if (prority2.getId().equals(mMTNRepairIssueDetail.getPriority().getId())) {
                            prority = prority2;
                            mIntProrityPosition = i;
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < data.size(); i++) {
                        MTNIssuePriority prority2 = data.get(i);
                        if (prority2.getId().equals(mMTNCategory.getDefaultpriority())) {
                            prority = prority2;
                            mIntProrityPosition = i;
                            break;
                        }
                    }
                }
                if (SDKUtil.isLanguageCN(MaintainApplyActivity.this)) {
                    mTvPriority.setText(prority.getDataName());
                } else {
                    mTvPriority.setText(prority.getDataNameEN());
                }
                mIntSubmitPriority = prority;
            }
        }
    }

    /**
     * Wires all taps, picker launches and text watchers. Each picker answers in onActivityResult
     * under the request code noted at its launch.
     */
    @Override
    public void addAction() {
        mIvBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A complete form asks before leaving, while an incomplete one closes at once. The
                // dialog is built once and reused, and its negative button is the one that exits.
                if (mCanSave) {
                    if (mFinishDialog == null) {
                        mFinishDialog = new HintDialog(
                                MaintainApplyActivity.this,
                                 R.style.customer_dialog,
                                getString(com.syrevel.rpsdk.R.string.sure_to_exit_edit), null,
                                getString(com.syrevel.rpsdk.R.string.exit), false, false,
                                new HintDialog.MyDialogListener() {
                                    @Override
                                    public void back(int index) {
                                        if (index == DialogInterface.BUTTON_NEGATIVE) {
                                            MaintainApplyActivity.this.finish();
                                            overridePendingTransition(
                                                    R.anim.remain,
                                                    R.anim.out_from_right_200ms);
                                        }
                                    }
                                });
                    }
                    // The password field of HintDialog is hidden every time before the dialog is
                    // shown.
                    mFinishDialog.getmEdtTxtHintDialogPassword().setVisibility(
                            View.GONE);
                    mFinishDialog.show();
                } else {
                    MaintainApplyActivity.this.finish();
                    overridePendingTransition(R.anim.remain,
                            R.anim.out_from_right_200ms);
                }
            }
        });
        // The problem picker of the repair problem categories (MaintainProblemNewActivity, result
        // under request code 3).
        mRlChooseMntProblem.setOnClickListener(new MaintainApplyActivity$3(this));
        //点击重复维修提交
        mRlRepeatedApply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens the list fetched by the duplicate check. The list is empty if that reply
                // has not arrived.
                String retailTitle = getString(com.syrevel.rpsdk.R.string.repeated_repair);
                mRepeatedMntDialog = new RepeatedMntDialog(MaintainApplyActivity.this,
                        R.style.customer_dialog,
                        mRepeatedMTNRepairIssueDetails,
                        retailTitle);


                mRepeatedMntDialog.show();

            }
        });
        mGvPicture.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Opens the doodle editor on the tapped item. Its reply comes back with result
                // code 12, which onActivityResult handles whatever the request code.
                Intent intent = new Intent(MaintainApplyActivity.this,
                        PictureDoodleActivity.class);
                intent.putExtra("Media", (Serializable) mListMedias);
                intent.putExtra("Position", arg2);
                intent.putExtra("ComeFrom", "MaintainApplyActivity");
                startActivityForResult(intent, 12);
            }
        });
        mRlQuestionPosition.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The location dialog is built once. Each listener captures its blueprint and
                // replaces the submission with that single blueprint.
                if (mDialogPosition == null) {
                    mListPositionNames = new ArrayList<String>();
                    mListPositionListeners = new ArrayList<View.OnClickListener>();
                    for (final BluePrintVO blueprint : mBluePrintVOs) {
                        mListPositionNames.add(blueprint.getName());
                        mListPositionListeners.add(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                mTvQuestionPosition.setText(blueprint.getName());
                                mIntPositionPosition = mBluePrintVOs
                                        .indexOf(blueprint);
                                mSubmitBluePrints = new ArrayList<BluePrintVO>();
                                mSubmitBluePrints.add(blueprint);
                            }
                        });
                    }
                    mDialogPosition = new StateDialog(
                            MaintainApplyActivity.this,
                             R.style.customer_dialog,
                            mListPositionNames, mListPositionListeners,
                            com.syrevel.rpsdk.R.drawable.icon_bm_greenright);
                    // On the first build, only drafts and rework with restored blueprints get a
                    // highlighted row. Later opens always pass the current index, where -1 means
                    // none.
                    if (mIntSouceType != 0 && mFormerBluePrints != null
                            && mFormerBluePrints.size() > 0) {
                        mDialogPosition
                                .setmIntPosition(mIntPositionPosition);
                    }
                } else {
                    mDialogPosition.setmIntPosition(mIntPositionPosition);
                }
                mDialogPosition.show();
            }
        });
        mRlRelatedPerson.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 5. The chooser receives the current lists and returns replacements
                // for both.
                Intent intent = new Intent(MaintainApplyActivity.this,
                        MaintainChoosePersonActivity.class);
                intent.putExtra("category", mMTNRepairIssueDetail.getCategory());
                intent.putExtra("relatedPersons",
                        (Serializable) mMTNUserRelatedPersons);
                intent.putExtra("emailPersons",
                        (Serializable) mMTNUserEmailPersons);
                startActivityForResult(intent, 5);
                overridePendingTransition(R.anim.in_from_right_200ms,
                        R.anim.remain);
            }
        });
        mRlContact.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 4. The store description is not sent, so it keeps its current
                // value.
                Intent intent = new Intent(MaintainApplyActivity.this,
                        EditBasicInfoActivity.class);
                intent.putExtra("contact", mStrContactName);
                intent.putExtra("phone", mStrContactPhone);
                intent.putExtra("postCode", mStrStorePostCode);
                intent.putExtra("storeAddress", mStrStoreAddress);
                startActivityForResult(intent, 4);
            }
        });
        mSvIsRepair.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View v) {
                // Turning the switch on opens the former-request chooser at once. If there are no
                // candidates, that click turns the switch back off.
                mRlFormerMaintain.setVisibility(View.VISIBLE);
                mRlFormerMaintain.performClick();
                mSvIsRepair.setState(true);
            }

            @Override
            public void toggleToOff(View v) {
                // Save checks whether this row is hidden to decide whether to drop the former
                // request.
                mRlFormerMaintain.setVisibility(View.GONE);
                mSvIsRepair.setState(false);
            }

        });
        mRlFormerMaintain.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is built once, and only when rework candidates exist; its extra
                // action clears the choice. With no candidates the user gets a toast, and the row
                // and switch revert.
                if (mDialogFormerMaintain == null) {
                    if (reworkMTNRepairIssueDetails != null
                            && reworkMTNRepairIssueDetails.size() > 0) {
                        mDialogFormerMaintain = new SelectRepairDialog(
                                MaintainApplyActivity.this,

                                R.style.customer_dialog,


                                reworkMTNRepairIssueDetails, mListFormerMaintainListeners,
                                mFormerRepairIssueDetail,

                                com.syrevel.rpsdk.R.drawable.icon_bm_greenright,
                                com.syrevel.rpsdk.R.drawable.icon_bm_grayright,
                                new SelectRepairDialog.OtherOperation() {

                                    @Override
                                    public void doSomeOperation() {
                                        mIntFormerMaintainPosition = -1;
                                        mFormerRepairIssueDetail = null;

                                    }
                                });
                        mDialogFormerMaintain.setCancelable(false);
                        mDialogFormerMaintain.show();

                    } else {
                        Toast.makeText(MaintainApplyActivity.this,
                                getString(com.syrevel.rpsdk.R.string.no_rework_project),
                                Toast.LENGTH_SHORT).show();
                        mRlFormerMaintain.setVisibility(View.GONE);
                        mSvIsRepair.toggleSwitch(false);
                    }
                } else {

                    // Reopening highlights the current index, which can be -1 after a clear.
                    mDialogFormerMaintain
                            .setmIntPosition(mIntFormerMaintainPosition);
                    mDialogFormerMaintain.show();
                }
            }
        });
        mRlSupplier.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                vendorData();
            }
        });

        mRlPrority.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 200. The picker receives the current priority, or an empty one when
                // none is chosen, and answers with result code 200.
                Intent intent = new Intent(MaintainApplyActivity.this,
                        MaintainProrityActivity.class);
                intent.putExtra("requestCode", 200);
                intent.putExtra("resultCode", 200);
                intent.putExtra("storeInfo", mMTNRepairIssueDetail.getStore());
                intent.putExtra("entity", true);
                if (mIntProrityPosition != -1) {
                    intent.putExtra("Prority",
                            data.get(mIntProrityPosition));
                } else {
                    intent.putExtra("Prority", new MTNIssuePriority());
                }
                intent.putExtra("ownerId", mStoreVO.getOwnerID());
                startActivityForResult(intent, 200);
                overridePendingTransition(R.anim.in_from_right_200ms,
                        R.anim.remain);
            }
        });
        mTvSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks a save attempt, so this and later checkSaveBtn calls show errors inside
                // each section.
                isClickSave = true;
                if (mCanSave) {
                    // Store and category are checked through their labels, which initData fills
                    // only when the data has names.
                    if (mTvStoreName.getText().toString().trim().equals("")) {
                        Toast.makeText(MaintainApplyActivity.this, getString(com.syrevel.rpsdk.R.string.storename_cannot_be_empty),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        if (mTvCategory.getText().toString().trim().equals("")) {
                            Toast.makeText(MaintainApplyActivity.this,
                                    getString(com.syrevel.rpsdk.R.string.category_cannot_be_empty),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // Every form field is copied into the request right before saving.
                            // Picker changes therefore reach the request only at this point.
                            mMTNRepairIssueDetail.setStore(mStoreVO);
                            mMTNRepairIssueDetail.setCategory(mMTNCategory);
                            mMTNRepairIssueDetail.setProblems(mMTNRepairProblems);
                            mMTNRepairIssueDetail.setProblemString(mStrRepairProblem);
                            mMTNRepairIssueDetail.setContent(mEtProblemDescription
                                    .getText() + "");
                            mMTNRepairIssueDetail.setMedias(mListMedias);
                            mMTNRepairIssueDetail.setBluePrints(mSubmitBluePrints);
                            mMTNRepairIssueDetail.setUsers(mMTNUserRelatedPersons);
                            mMTNRepairIssueDetail.setEmailUsers(mMTNUserEmailPersons);
                            mMTNRepairIssueDetail.setContactInfo(mMTNContactInfo);
                            mMTNRepairIssueDetail.setVendor(mSubmitMTNVendor);
                            mMTNRepairIssueDetail.setPriority(mIntSubmitPriority);

                            // A hidden rework row means this is not a rework, so no former request
                            // and no refID are sent.
                            if (mRlFormerMaintain.getVisibility() == View.GONE) {// 不是返修
                                mFormerRepairIssueDetail = null;
                            }
                            if (mFormerRepairIssueDetail != null) {
                                mMTNRepairIssueDetail.setRevertIssue(mFormerRepairIssueDetail);
                                mMTNRepairIssueDetail
                                        .setRefID(mFormerRepairIssueDetail.getId());
                            }
                            DialogFragment progressFragment = new RPProgressFragment();
                            progressFragment.show(getFragmentManager(), "update_apply_pg");

                            // saveIssue returns a result synchronously. On success the list screen
                            // is brought forward with CLEAR_TOP and this screen closes; on failure
                            // a toast is shown.
                            if (new MaintenanceService().saveIssue(MaintainApplyActivity.this,
                                    mMTNRepairIssueDetail, mSaveType, null)) {

                                Toast.makeText(MaintainApplyActivity.this,
                                        getString(com.syrevel.rpsdk.R.string.save_success),
                                        Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(
                                        MaintainApplyActivity.this,
                                        ApplyListActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(MaintainApplyActivity.this,
                                        getString(com.syrevel.rpsdk.R.string.save_failed),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }else{
                    // For an incomplete form, a toast is shown and then checkSaveBtn marks the
                    // missing sections, now that isClickSave is set.
                    ToastUtil.showShortToast(MaintainApplyActivity.this, MaintainApplyActivity.this.getString(com.syrevel.rpsdk.R.string.checklist_error_page_toast));
                    //必填项未填写
                    checkSaveBtn();
                }
            }
        });
        mRlDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The delete row is shown only for drafts. Confirming with the positive button
                // deletes the request and returns to the list.
                if (mDeleteDialog == null) {
                    mDeleteDialog = new HintDialog(
                            MaintainApplyActivity.this,
                             R.style.customer_dialog,
                            getString(com.syrevel.rpsdk.R.string.sure_to_delete_maintain_apply), null,
                            false, false,
                            new HintDialog.MyDialogListener() {
                                @Override
                                public void back(int index) {
                                    if (index == DialogInterface.BUTTON_POSITIVE) {
                                        new MaintenanceService().deleteIssue(
                                                MaintainApplyActivity.this,
                                                mMTNRepairIssueDetail, null);
                                        Intent intent = new Intent(
                                                MaintainApplyActivity.this,
                                                ApplyListActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            });
                }
                mDeleteDialog.getmEdtTxtHintDialogPassword().setVisibility(
                        View.GONE);
                mDeleteDialog.show();
            }
        });

        // One watcher on the description and the picker labels re-runs checkSaveBtn after any
        // change. The problem label is not watched, so its result path calls checkSaveBtn itself.
        MyTextWatcher tw = new MyTextWatcher();
        mEtProblemDescription.addTextChangedListener(tw);

        mTvQuestionPosition.addTextChangedListener(tw);
        mTvContact.addTextChangedListener(tw);
        mTvVendor.addTextChangedListener(tw);
        mTvPriority.addTextChangedListener(tw);
    }


    /**
     * Orange with white text when saving is allowed, faded otherwise. The button stays clickable
     * either way, and its handler branches on mCanSave.
     */
    private void changeTvSave(boolean canSave) {
        if (canSave) {
            mTvSave.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_orange);
            mTvSave.setTextColor(Color.WHITE);
        } else {
            mTvSave.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_white_20);
            mTvSave.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_four));
        }
    }

    /**
     * True after the first save tap. Only then does checkSaveBtn show errors per section and
     * scroll.
     */
    private boolean isClickSave;
    /**
     * Result of the last checkSaveBtn run, read by the save tap and the back tap.
     */
    private boolean mCanSave;

    /**
     * Only afterTextChanged does any work; it re-runs checkSaveBtn.
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            checkSaveBtn();
        }
    }

    /**
     * Saving needs four things: a chosen problem, and at least mntRequestImgCount media when that
     * count is positive. It also needs a non-blank description when mustMntContent is set, plus
     * contact name, phone and address; the post code is optional. For example, a count of 2 with
     * one photo fails the photo test.
     */
    public void checkSaveBtn() {

        boolean problem = !mTvMaintainProblem.getText().toString().equals("");
        boolean photo;
        if (mntRequestImgCount > 0) {
            photo = mListMedias != null && mListMedias.size() >= mntRequestImgCount;
        }else{
            photo = true;
        }

        boolean desc = !mustMntContent || !mEtProblemDescription.getText().toString().trim().equals("");
        boolean contact = !(TextUtils.isEmpty(mStrContactName) || TextUtils.isEmpty(mStrContactPhone) || TextUtils.isEmpty(mStrStoreAddress));
        if (problem && photo && desc && contact) {
            mCanSave = true;
            changeTvSave(true);
            ErrorToastView.hideErrorToast(mnt_act_repairapply_view);
            ErrorToastView.hideErrorToast(mnt_desc_pic_view);
            ErrorToastView.hideErrorToast(mnt_act_contact_view);
        } else {
            mCanSave = false;
            changeTvSave(false);
            // After a save tap, each section shows or hides its own error. The picture section
            // shows the required-count message when only photos are missing.
            if (isClickSave) {
                if (problem) {
                    ErrorToastView.hideErrorToast(mnt_act_repairapply_view);

                } else {

                    ErrorToastView.showErrorToast(MaintainApplyActivity.this, mnt_act_repairapply_view, getString(com.syrevel.rpsdk.R.string.checklist_must_edit));
                }

                if (photo && desc) {
                    ErrorToastView.hideErrorToast(mnt_desc_pic_view);

                } else {
                    if (!desc){
                        ErrorToastView.showErrorToast(MaintainApplyActivity.this, mnt_desc_pic_view, getString(com.syrevel.rpsdk.R.string.checklist_must_edit));
                    }else{
                        ErrorToastView.showErrorToast(MaintainApplyActivity.this, mnt_desc_pic_view, Tool.format(getString(com.syrevel.rpsdk.R.string.mnt_need_pic_count), mntRequestImgCount+""));
                    }

                }
                if (contact) {
                    ErrorToastView.hideErrorToast(mnt_act_contact_view);

                } else {
                    ErrorToastView.showErrorToast(MaintainApplyActivity.this, mnt_act_contact_view, getString(com.syrevel.rpsdk.R.string.checklist_must_edit));
                }

                // Scrolls 100 ms later. It goes to the problem section if the problem is missing,
                // else to the description and picture section, even when only the contact is
                // missing.
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if(msg.what == 0){
                            mnt_act_propapply_scrollview.smoothScrollTo(0,mnt_act_repairapply_view.getTop());
                        }else{
                            mnt_act_propapply_scrollview.smoothScrollTo(0,mnt_desc_pic_view.getTop());
                        }
                    }
                }.sendEmptyMessageDelayed(problem?1:0,100);
            }else{
                ErrorToastView.hideErrorToast(mnt_act_repairapply_view);
                ErrorToastView.hideErrorToast(mnt_desc_pic_view);
                ErrorToastView.hideErrorToast(mnt_act_contact_view);

            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs the first evaluation once the window is attached, after initData has filled the
        // form.
        checkSaveBtn();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 图片选择结果回调
                case 188:
                case 909:
                    // Picture selector results. Each file uses its compressed path, else its
                    // cropped path, else the original, and gets a new GUID as fileId. The doodle
                    // editor then opens on the last added item with request code 0.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : selectList) {
                        String path;
                        if (localMedia.isCompressed()) {
                            path = localMedia.getCompressPath();
                        } else if (localMedia.isCut()) {
                            path = localMedia.getCutPath();
                        } else {
                            path = localMedia.getPath();
                        }
                        Media media = new Media();
                        media.setUrl(path);
                        media.setFileId(new GuidCreatorUtil().toString());
                        mListMedias.add(media);
                    }
                    mMediaAdapter.setData(mListMedias);
                    mMediaAdapter.notifyDataSetChanged();
                    checkSaveBtn();
                    Intent intent = new Intent(MaintainApplyActivity.this,
                            PictureDoodleActivity.class);
                    intent.putExtra("Media", (Serializable) mListMedias);
                    intent.putExtra("Position", mListMedias.size() - 1);
                    intent.putExtra("ComeFrom", "hah");
                    startActivityForResult(intent, 0);
                    break;
                case 3:
                    // Problem picker result. The new problems may raise the priority before the
                    // form is rechecked.
                    mStrRepairProblem = data.getStringExtra("result");
                    mMTNRepairProblems = (List<MTNRepairProblem>) data
                            .getSerializableExtra("return_problems");
                    mTvMaintainProblem.setText(mStrRepairProblem);
                    checkDefaultPriority();
                    checkSaveBtn();
                    break;
                case 4:
                    // Contact editor result. setContactView updates the label and mMTNContactInfo,
                    // and the label's watcher then rechecks the form.
                    mStrContactName = data.getStringExtra("return_contact");

                    mStrContactPhone = data.getStringExtra("return_phone");

                    mStrStorePostCode = data.getStringExtra("return_post_code");
                    mStrStoreAddress = data.getStringExtra("return_address");
                    setContactView();
                    break;
                case 5:

                    // The previous list is emptied before being replaced. Both returned lists are
                    // saved as JSON under per-user keys, so the next new request restores them.
                    mMTNUserRelatedPersons.clear();
                    mMTNUserRelatedPersons = (List<MTNUser>) data
                            .getSerializableExtra("returned_persons");
                    mMTNUserEmailPersons = (List<MTNUser>) data
                            .getSerializableExtra("email_persons");
                    SharedPreferences shared = MaintainApplyActivity.this
                            .getSharedPreferences("Maintain", MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    String userInfo = JSONArray
                            .toJSONString(mMTNUserRelatedPersons);
                    String emailInfo = JSONArray
                            .toJSONString(mMTNUserEmailPersons);
                    editor.putString("Maintain_Related_User" + HttpUtil.USERID
                            + HttpUtil.OWNERID, userInfo);
                    editor.putString("Maintain_Email_User" + HttpUtil.USERID
                            + HttpUtil.OWNERID, emailInfo);
                    editor.apply();
                    initRelatedPerson();
                    break;
                case 6:

                    // The recorded video's path is added as a new media entry with its own GUID.
                    if (data != null) {
                        String mAbsoultePath = data.getStringExtra("VideoAbsoulatePath");
                        Media media = new Media();
                        media.setUrl(mAbsoultePath);
                        media.setFileId(new GuidCreatorUtil().toString());
                        mListMedias.add(media);
                        mMediaAdapter.setData(mListMedias);
                        mMediaAdapter.notifyDataSetChanged();
                        checkSaveBtn();
                    }

                    break;
            }

        } else if (resultCode == 12) {
            // The doodle editor returns the edited list. Each current item of the kind being
            // edited is removed if it is missing from that list by fileId or URL. A matching photo
            // is replaced by the returned version. set is allowed during iteration because it
            // keeps the size, while removal goes through the iterator.
            List<Media> mMedias = (List<Media>) data

                    .getSerializableExtra("media");
            if (mListMedias != null) {
                Iterator<Media> iterator = mListMedias.iterator();
                while (iterator.hasNext()) {
                    Media media = iterator.next();
                    boolean isVideo = false;
                    // An item counts as video when its file type or URL ends with one of the
                    // configured video endings.
                    String videoFileType[] = this.getResources()
                            .getStringArray(R.array.fileEndingVideo);
                    for (String vft : videoFileType) {
                        if (media.getFileType() != null
                                && media.getFileType().endsWith(vft)
                                || media.getUrl().endsWith(vft)) {
                            isVideo = true;
                            break;
                        }
                    }
                    // this.isVideo is the field, not the local flag. A value of 2 selects the
                    // video pass and any other value the photo pass; items of the other kind are
                    // left untouched.
                    if (this.isVideo == 2) {// 视频
                        if (isVideo) {

                            boolean isAlinkId = false;
                            for (Media media2 : mMedias) {
                                if (media2.getFileId() != null
                                        && media2.getFileId()
                                        .equals(media.getFileId())
                                        || media2.getUrl().equals(media.getUrl())) {
                                    isAlinkId = true;
                                }
                            }
                            if (!isAlinkId) {// 如果mListMedias中的中的id在mMedias中没有找到，则移除。
                                iterator.remove();
                            }
                        }
                    } else {// 照片
                        if (!isVideo) {
                            boolean isAlinkId = false;
                            for (Media media2 : mMedias) {
                                if (media2.getFileId() != null
                                        && media2.getFileId()
                                        .equals(media.getFileId())
                                        || media2.getUrl().equals(media.getUrl())) {
                                    mListMedias.set(
                                            mListMedias.indexOf(media),
                                            media2);
                                    isAlinkId = true;
                                    break;
                                }
                            }
                            if (!isAlinkId) {// 如果mListMedias中的中的id在mMedias中没有找到，则移除。
                                iterator.remove();
                            }
                        }
                    }

                }
                mMediaAdapter.setData(mListMedias);
                mMediaAdapter.notifyDataSetChanged();
            }
            checkSaveBtn();
        } else if (requestCode == 200 && resultCode == 200) {
            // The priority picker answers with the result code it was given. The user's pick is
            // kept: checkDefaultPriority no longer raises it.
            isUserCheck = true;
            mIntSubmitPriority = (MTNIssuePriority) data.getSerializableExtra("Prority");
            // The position follows the picked id in the loaded list. If nothing matches, it keeps
            // its old value.
            for (int i = 0; i < this.data.size(); i++) {
                if (this.data.get(i).getId().equals(mIntSubmitPriority.getId())) {
                    mIntProrityPosition = i;
                }
            }
            if (SDKUtil.isLanguageCN(this)) {
                mTvPriority.setText(mIntSubmitPriority.getDataName());
            } else {
                mTvPriority.setText(mIntSubmitPriority.getDataNameEN());
            }
            checkSaveBtn();
        }
    }

    /**
     * Unless the user picked a priority, the submitted priority becomes the one with the largest
     * numeric data code among it and the problems' default priorities. For example, current code 1
     * and a problem defaulting to code 3 gives the code-3 priority. Ties keep the earlier one, and
     * unparseable codes count as -1. With no problems, only the label is refreshed.
     */
    private void checkDefaultPriority() {

        if (!isUserCheck && mIntSubmitPriority != null) {
            if (mMTNRepairProblems == null || mMTNRepairProblems.size() == 0) {
                if (SDKUtil.isLanguageCN(this)) {
                    mTvPriority.setText(mIntSubmitPriority.getDataName());
                } else {
                    mTvPriority.setText(mIntSubmitPriority.getDataNameEN());
                }
                return;
            }
            int priorityMax = String2Int(mIntSubmitPriority.getDataCode());
            String iddd = mIntSubmitPriority.getId();
            for (MTNRepairProblem mtnRepairProblem : mMTNRepairProblems) {
                String ddd = mtnRepairProblem.getDefaultPriority();
                if (TextUtils.isEmpty(ddd)) {
                    continue;
                }
                for (int i = 0; i < data.size(); i++) {
                    MTNIssuePriority mtnIssuePriority = data.get(i);
                    if (mtnIssuePriority.getId().equals(ddd)) {
                        if (String2Int(mtnIssuePriority.getDataCode()) >
                                priorityMax) {
                            priorityMax = String2Int(mtnIssuePriority.getDataCode());
                            iddd = mtnIssuePriority.getId();
                        }
                        break;
                    }
                }
            }

            MTNIssuePriority prority = null;

            MaintenanceService mMaintenanceService = new MaintenanceService();

            // Reloads the priority list into a local variable that shadows the field, then selects
            // the winning id, falling back to index 0.
            List<MTNIssuePriority> data = mMaintenanceService.getIssuePriority(
                    MaintainApplyActivity.this, mStoreVO.getOwnerID(), "Priority", null);
            if (data != null && data.size() > 0) {
                if (mMTNCategory != null) {
                    mIntProrityPosition = 0;
                    prority = data.get(0);
                    for (int i = 0; i < data.size(); i++) {
                        MTNIssuePriority prority2 = data.get(i);
                        if (prority2.getId().equals(iddd + "")) {
                            prority = prority2;
                            mIntProrityPosition = i;
                            break;
                        }
                    }
                    if (SDKUtil.isLanguageCN(MaintainApplyActivity.this)) {
                        mTvPriority.setText(prority.getDataName());
                    } else {
                        mTvPriority.setText(prority.getDataNameEN());
                    }
                    mIntSubmitPriority = prority;
                }
            }


        }

    }

    /**
     * 将String转换为Int
     *
     * @param num
     */
    private int String2Int(String num) {
        // Returns -1 for null or non-numeric input, because parseInt throws in both cases.
        int returnNum = -1;
        try {
            returnNum = Integer.parseInt(num);
        } catch (Exception e) {
            return returnNum;
        }
        return returnNum;
    }

    /**
     * Read by the edit-result branch of onActivityResult, where 2 means the returned list is
     * treated as videos.
     */
    int isVideo = 0;

    /**
     * Four slots are shared: related-person avatars fill from the left and email initials use the
     * slots left over. For example, 2 related and 5 email users show avatars 0 and 1 and initials
     * in email views 0 and 1. Four or more related users hide every email view. The counter shows
     * the sum of both list sizes.
     */
    private void initRelatedPerson() {
        mTvAmount.setText(mMTNUserRelatedPersons.size()
                + mMTNUserEmailPersons.size() + "");

        List<MTNUser> tempRelatedPerson = new ArrayList<MTNUser>();
        if (mMTNUserRelatedPersons != null) {
            // Only the first four of each list are considered.
            if (mMTNUserRelatedPersons.size() > 4) {
                tempRelatedPerson = new ArrayList<MTNUser>(
                        mMTNUserRelatedPersons.subList(0, 4));

            } else {
                tempRelatedPerson = mMTNUserRelatedPersons;
            }
        }
        List<MTNUser> tempEmailPerson = new ArrayList<MTNUser>();
        if (mMTNUserEmailPersons != null) {
            if (mMTNUserEmailPersons.size() > 4) {
                tempEmailPerson = new ArrayList<MTNUser>(
                        mMTNUserEmailPersons.subList(0, 4));
            } else {
                tempEmailPerson = mMTNUserEmailPersons;
            }
        }
        if (tempRelatedPerson != null) {
            if (tempRelatedPerson.size() >= 4) {
                int j = 0;
                for (; j < 4; j++) {
                    mIvRelatedPersons.get(j).setVisibility(View.VISIBLE);
                    mTvEmailPersons.get(j).setVisibility(View.GONE);
                    if (!SDKUtil
                            .isNull(tempRelatedPerson.get(j).getThumb())) {
                        String logoImageName = tempRelatedPerson.get(j)
                                .getThumb();
                        Picasso.get()
                                .load(logoImageName)
                                .placeholder(
                                        com.syrevel.rpsdk.R.drawable.icon_bm_default_person)
                                .error(com.syrevel.rpsdk.R.drawable.icon_bm_default_person)
                                .into(mIvRelatedPersons.get(j));
                    } else {
                        mIvRelatedPersons.get(j).setImageResource(
                                com.syrevel.rpsdk.R.drawable.icon_bm_default_person);
                    }

                }
            } else {// 别人的头像少于4个
                int j = 0;
                for (; j < tempRelatedPerson.size(); j++) {
                    mIvRelatedPersons.get(j).setVisibility(View.VISIBLE);
                    if (!SDKUtil
                            .isNull(tempRelatedPerson.get(j).getThumb())) {
                        String logoImageName = tempRelatedPerson.get(j)
                                .getThumb();
                        Picasso.get()
                                .load(logoImageName)
                                .placeholder(
                                        com.syrevel.rpsdk.R.drawable.icon_bm_default_person)
                                .error(com.syrevel.rpsdk.R.drawable.icon_bm_default_person)
                                .into(mIvRelatedPersons.get(j));
                    } else {
                        mIvRelatedPersons.get(j).setImageResource(
                                com.syrevel.rpsdk.R.drawable.icon_bm_default_person);
                    }

                }
                for (j = tempRelatedPerson.size(); j < 4; j++) {
                    mIvRelatedPersons.get(j).setVisibility(View.GONE);
                }

                if (tempEmailPerson.size() == 0) {
                    for (j = 0; j < 4; j++) {
                        mTvEmailPersons.get(j).setVisibility(View.GONE);
                    }
                } else {
                    // If there are fewer email users than free slots, all of them are shown;
                    // otherwise only as many as fit.
                    if (tempEmailPerson.size() < (4 - tempRelatedPerson.size())) {// 邮件人数少于剩余的头像框
                        for (j = 0; j < tempEmailPerson.size(); j++) {
                            mTvEmailPersons.get(j)
                                    .setVisibility(View.VISIBLE);

                            String emailName = tempEmailPerson.get(j)
                                    .getName();
                            // Each email slot shows the first character of the user's name.
                            String wordName = emailName.substring(0, 1);
                            mTvEmailPersons.get(j).setText(wordName);
                        }
                        for (j = tempEmailPerson.size(); j < 4; j++) {
                            mTvEmailPersons.get(j).setVisibility(View.GONE);
                        }
                    } else {// 邮件人数不少于剩余的头像框

                        for (j = 0; j < (4 - tempRelatedPerson.size()); j++) {
                            mTvEmailPersons.get(j)
                                    .setVisibility(View.VISIBLE);
                            String emailName = tempEmailPerson.get(j)
                                    .getName();
                            String wordName = emailName.substring(0, 1);
                            mTvEmailPersons.get(j).setText(wordName);
                        }
                        for (j = 4 - tempRelatedPerson.size(); j < 4; j++) {
                            mTvEmailPersons.get(j).setVisibility(View.GONE);
                        }
                    }
                }
            }

        } else {
            // With no related list, all four avatar slots are hidden.
            int j = 0;
            for (; j < 4; j++) {
                mIvRelatedPersons.get(j).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Refreshes the contact label and copies the current contact strings, including the store
     * description, into mMTNContactInfo, which save submits.
     */
    private void setContactView() {
        String contact = SDKUtil.trimLast(mStrContactName + " "
                + mStrContactPhone + " " + mStrStorePostCode + " "
                + mStrStoreAddress);
        mTvContact.setText(contact);

        mMTNContactInfo.setContactName(mStrContactName);
        mMTNContactInfo.setContactPhone(mStrContactPhone);
        mMTNContactInfo.setStorePostCode(mStrStorePostCode);
        mMTNContactInfo.setStoreAddress(mStrStoreAddress);
        mMTNContactInfo.setDesc(mStrStorDesc);
    }

    /**
     * The vendor request in flight, cancelled in onDestroy.
     */
    private Call<List<GetVendorsBean>> vendorsCall;
    private List<GetVendorsBean> vendorsBeanList = new ArrayList<>();

    /**
     * 供货商
     *
     * @param ownerId
     * @param userId
     */
    final void requestVendors(String ownerId, String userId) {
        // Fetches vendors over Retrofit. A 200 reply replaces mMTNVendors and opens the vendor
        // dialog. Other codes and failures only reach RPlusCallBack's own handling.
        RPlusApiService service = RPlusHttpUtils.getInstance().createServiceFrom(
                RPlusApiService.class);
        vendorsCall = service.getVendors(ownerId, userId);
        vendorsCall.enqueue(new RPlusCallBack<List<GetVendorsBean>>() {

            @Override
            public void onResponse(
                    Call<List<GetVendorsBean>> call,
                    Response<List<GetVendorsBean>> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    vendorsBeanList = response.body();
                    dataComparison();
                    vendorData();
                }
            }

            @Override
            public void onFailure(Call<List<GetVendorsBean>> call,
                                  Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Rebuilds mMTNVendors from the server beans, all unselected. A null or empty reply leaves the
     * list empty.
     */
    private void dataComparison() {
        if (mMTNVendors.size() > 0) {
            mMTNVendors.clear();
        }
        if (vendorsBeanList != null && vendorsBeanList.size() > 0) {
            for (GetVendorsBean bean : vendorsBeanList) {
                MTNVendor vendor = new MTNVendor();
                vendor.setId(bean.getVendorId());
                vendor.setVendorName(bean.getVendorName());
                vendor.setIsSelected(false);
                mMTNVendors.add(vendor);
            }
        }
    }

    /**
     * Marks the former vendor as selected and opens the vendor dialog. The dialog is built once,
     * with one listener per vendor that sets the label, the index and the submitted vendor. With
     * no vendors, an empty dialog is shown through a local variable, so the field stays null and
     * the next tap tries again.
     */
    private void vendorData() {
        if (mMTNVendors != null && mMTNVendors.size() > 0) {
            if (mFormerVendor != null && mFormerVendor.getId() != null) {
                for (MTNVendor vendor : mMTNVendors) {
                    if (mFormerVendor.getId().equals(vendor.getId())) {
                        vendor.setIsSelected(true);
                        mIntSupplierPosition = mMTNVendors.indexOf(vendor);
                        mSubmitMTNVendor = vendor;
                    }
                }

            }

            if (mDialogSupplier == null) {
                mListSupplierNames = new ArrayList<String>();
                mListSupplierListeners = new ArrayList<View.OnClickListener>();

                for (final MTNVendor vendor : mMTNVendors) {
                    mListSupplierNames.add(vendor.getVendorName());
                    mListSupplierListeners.add(view -> {
                        mTvVendor.setText(vendor.getVendorName());
                        mIntSupplierPosition = mMTNVendors.indexOf(vendor);
                        mSubmitMTNVendor = vendor;
                    });
                }
                mDialogSupplier = new StateDialog(MaintainApplyActivity.this,
                         R.style.customer_dialog,
                        mListSupplierNames, mListSupplierListeners,
                        com.syrevel.rpsdk.R.drawable.icon_bm_greenright);

                // On the first build, the preselected index is highlighted only when a former
                // vendor exists.
                if (mMTNRepairIssueDetail != null && mFormerVendor != null) {
                    mDialogSupplier.setmIntPosition(mIntSupplierPosition);
                }
            } else {
                mDialogSupplier.setmIntPosition(mIntSupplierPosition);
            }
            mDialogSupplier.show();
        } else {
            StateDialog mDialogSupplier = new StateDialog(MaintainApplyActivity.this,
                    R.style.customer_dialog);
            mDialogSupplier.show();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the vendor request, so onResponse no longer applies a reply to this screen after
        // it is destroyed.
        if(vendorsCall != null && !vendorsCall.isCanceled()){
            vendorsCall.cancel();
        }
    }
}
