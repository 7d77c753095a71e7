/*
 * Shows one prop request work order and lets the user act on it. initInterface asks
 * MaintenanceService for the detail. It then rebuilds a ListView header (state timeline, prop,
 * store, counts, pictures), the message list and the bottom action buttons, and chains
 * requestApprovalDetail, whose later reply can hide those buttons and reveal the approve/reject
 * bar. Button clicks open forms, menus, pickers or other screens, and successful status changes
 * call initInterface(1) again, so the screen is redrawn from fresh data. Each call's returned id
 * is kept in a UUID_ field so a handler can drop replies to older calls. forbidFresh packs the
 * result returned to the caller.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNAction;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNActionGroup;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueMessage;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNUser;
import com.zenvovio.maintainsdk.constance.MTNInts;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseFragmentActivity;
import com.zenvovio.retailplus.mnt.ApprovalUtil;
import com.zenvovio.retailplus.mnt.adapter.RepairApplyDetailsAdapter;
import com.zenvovio.retailplus.mnt.bean.ApprovalDetailModel;
import com.zenvovio.retailplus.mnt.fragment.QuestionLocationFragment;
import com.zenvovio.retailplus.mnt.fragment.RelatedPersonFragment;
import com.zenvovio.retailplus.mnt.fragment.SpecialRemindFragment;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.domain.logic.DomainLogic;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.business.user.service.UserService;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.db.po.BaseStorePO;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.rpsdk.utils.FileType;
import com.zenvovio.rpsdk.utils.GsonUtil;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.rpsdk.utils.WidgetController;
import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.rpsdk.widgetvo.Point;
import com.zenvovio.util.SoftKeyBroadManager;
import com.zenvovio.widget.CustomerDialog;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.addissue.AddIssueFragment;
import com.zenvovio.widget.addissue.IssueModel;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.zenvovio.widget.lookpicture.LookPictureActivity;
import com.syrevel.bo.Control;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.time.DateTools;
import com.syrevel.module.time.TimeBuilder;
import com.syrevel.module.time.TimePicker;
import com.syrevel.module.time.TimePickerListener;
import com.syrevel.module.time.TimeType;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.me.UpdateApproval;
import com.syrevel.util.Tool;
import com.syrevel.widget.RoundView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import plug.refreshlayout.BGANormalRefreshViewHolder;
import plug.refreshlayout.BGARefreshLayout;
import plug.refreshlayout.BGARefreshViewHolder;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 道具申请详情
 */
public class PropApplyDetailsActivity extends BaseFragmentActivity implements ActivityInterface, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Read from the isApproval intent extra and false when absent. onResume uses it to keep the
     * related-person icon hidden even while the network is up.
     */
    private boolean isApproval;
    /**
     * Message button. Every branch of the action-group switch in the load handler makes it
     * visible. Its click opens RemarkAddActivity for a result, and a RESULT_OK return triggers a
     * reload.
     */
    private RelativeLayout mRlMessage;
    /**
     * Bottom buttons one to three stand for action groups 0, 1 and 2 of the loaded detail, by
     * index. The group-count switch in the load handler sets their visibility first,
     * actionBtnVisibility adjusts it, and requestApprovalDetail adjusts it again when its reply
     * arrives. Whichever of these runs last decides what the user sees.
     */
    private RelativeLayout mRlActionOne;
    private RelativeLayout mRlActionTwo;
    private RelativeLayout mRlActionThree;
    /**
     * Rebuilt from scratch on every successful load with the new message list. Its delete callback
     * routes to deleteMessage.
     */
    private RepairApplyDetailsAdapter mRepairApplyDetailsAdapter;
    private ListView mLvApplies;
    /**
     * Inflated on its own in findView with no parent. It holds the remind avatars and count labels
     * that showPortraits fills, and its click opens SpecialRemindFragment.
     */
    View mViewAtSpecialRemind;
    private View mViewLoading;
    private ImageView mIvBack;
    private ImageView mIvRelatedPerson;
    private TextView mTvTitle;
    private TextView mTvPropName;
    private ImageView mIvProp;
    /**
     * Shows the approved count. It is hidden when the count is null or zero and shown again on a
     * later load that has a positive count.
     */
    private TextView mTvApproveAmount;
    private TextView mTvActionOne;
    private TextView mTvActionTwo;
    private TextView mTvActionThree;
    private TextView mTvCircle1;
    private TextView mTvCircle2;
    private TextView mTvCircle3;
    private TextView mTvCircle4;
    private View mViewLine1;
    private View mViewLine2;
    private View mViewLine3;
    private TextView mTvReason;
    /**
     * Always shows the apply_account label followed by a number, which is 1 when the loaded apply
     * count is null.
     */
    private TextView mTvApplyAmount;
    private TextView mTvDeliveryAmount;
    private TextView mTvContent;
    private ImageView mIvQuestionLocation;
    private ImageView mIvPicture1;
    private ImageView mIvPicture2;
    private ImageView mIvPicture3;
    private RelativeLayout mRlMaintainGroup;
    private RelativeLayout mRlPropGroup;
    private TextView mTvPropStoreName;
    private TextView mTvPropCategoryName;
    /**
     * Pull-to-refresh container with this activity as its delegate. A pull reloads in state 2,
     * which skips the progress dialog and relies on this layout's own header, and the load handler
     * calls endRefreshing on both success and error.
     */
    private BGARefreshLayout mRefreshLayout;
    private RelativeLayout mRlFormerRecord;
    /**
     * Count and bracket labels of the remind view. showPortraits shows them for one or more picked
     * users and shows mTvRemind in their place when none are picked.
     */
    TextView mTvRemindAmount;
    TextView mTvRightBracket;
    TextView mTvLeftBracket;
    TextView mTvRemind;
    /**
     * Related users of the loaded detail, or an empty list when the detail has none. It is null
     * until the first load succeeds. The related-person click resolves these users again through
     * UserService, and the special-remind click copies them into mRemindRelatedUsers.
     */
    List<MTNUser> mMTNUserRelatedPersons;
    /**
     * Users picked in SpecialRemindFragment. Both pick lists start empty and are seeded from the
     * loaded lists only while still empty, then replaced by whatever the fragment hands back.
     * getmMTNUserRelatedPersons and getmMTNUserEmailPersons return these two lists, not the
     * m*Persons fields.
     */
    List<MTNUser> mRemindRelatedUsers = new ArrayList<>();
    List<MTNUser> mRemindEmailUsers = new ArrayList<>();
    /**
     * Scratch list rebuilt in the remind callback as related users followed by email users, so
     * avatars appear in that order.
     */
    List<MTNUser> mRemindAllUsers = new ArrayList<>();
    List<MTNUser> mMTNUserEmailPersons;
    /**
     * Three parallel lists per button: at each index a menu label, the listener it runs and its
     * icon. Each add in the menu-building loops adds to all three together and each reload clears
     * all three, so their sizes stay equal and index i in one list matches index i in the others.
     */
    private List<String> mListActionOneNames = new ArrayList<>();
    List<String> mListActionTwoNames = new ArrayList<>();
    List<String> mListActionThreeNames = new ArrayList<>();
    private List<View.OnClickListener> mListActionOneListeners = new ArrayList<>();
    List<View.OnClickListener> mListActionTwoListeners = new ArrayList<>();
    List<View.OnClickListener> mListActionThreeListeners = new ArrayList<>();
    private List<Integer> mListActionOneImgs = new ArrayList<>();
    List<Integer> mListActionTwoImgs = new ArrayList<>();
    List<Integer> mListActionThreeImgs = new ArrayList<>();
    /**
     * Menu dialogs are built lazily on the first click and then reused. The load handler sets them
     * back to null so the next click rebuilds the menu from the new action groups instead of
     * showing stale actions.
     */
    private CustomerDialog mDialogActionOne;
    CustomerDialog mDialogActionTwo;
    CustomerDialog mDialogActionThree;
    /**
     * Created on the first finish click and kept. Later clicks only show it again, and its confirm
     * callback posts the AV status for mMTNIssueId as it stands at confirm time.
     */
    HintDialog mFinishDialog;
    /**
     * Becomes true after an acceptance, rejection, finish, install date, cancel or approval update
     * succeeds. No code in this class sets it back to false. forbidFresh sends it to the caller as
     * statusChange.
     */
    boolean mStatusChange;
    Point mPoint;
    /**
     * Starts as an empty detail so forbidFresh and the click handlers can read it before the first
     * reply. Each successful load replaces it with the reply's DATA object.
     */
    MTNPropIssueDetail mMTNIssueDetail = new MTNPropIssueDetail();
    //照片
    private List<ImageView> mPictures = new ArrayList<>();
    /**
     * Full-size media list for LookPictureActivity, built on the first picture click and kept
     * afterwards. It holds the detail's own Media objects, so building it also rewrites their
     * stored URLs from thumbnail to full-size form.
     */
    private List<Media> mMedias;
    private View mLvHead;
    /**
     * Issue id from the propIssueDetail intent extra. Every request on this screen is keyed by it,
     * and forbidFresh returns it as mtnIssueId.
     */
    String mMTNIssueId;

    /**
     * Circle icons of the four-step timeline. The labels mTvCircle1 to mTvCircle4 sit under them
     * and are centred by setStateTextPosition after each load.
     */
    private ImageView mIvCircle1;
    private ImageView mIvCircle2;
    private ImageView mIvCircle3;
    private ImageView mIvCircle4;
    /**
     * Avatar slots 0 to 3 of the remind view, filled in that order by showPortraits.
     */
    List<ImageView> mSpecialProtraits = new ArrayList<>();
    private ImageView mIvProtrait0;
    private ImageView mIvProtrait1;
    private ImageView mIvProtrait2;
    private ImageView mIvProtrait3;

    View mViewEvalute;
    private View mViewRoot;
    /**
     * Quality and speed rating bars live in the evaluation layout. Their listeners keep
     * mScoreMaintainQuality and mScoreMaintainSpeed in step with the stars.
     */
    RatingBar mRbMaintainQuality;
    TextView mTvMaintainQuality;
    RatingBar mRbMaintainSpeed;
    TextView mTvMaintainSpeed;
    TextView mTvArriveTime;
    TextView mTvUpdateDate;
    TextView mTvPicturesRemind;
    /**
     * Pass-quantity stepper. num_tv holds the count, remove_num_iv and add_num_iv step it, and
     * setPassCountStatus swaps their icons at the limits of 1 and the approval count.
     */
    private TextView prd_code_tv;
    View pass_qty_view;
    private ImageView remove_num_iv;
    EditText num_tv;
    private ImageView add_num_iv;
    private TextView priority_prop_tv;

    RelativeLayout mRlServiceAttitude;
    /**
     * Whole-star scores taken from the two rating bars or set from outside through the setters
     * below.
     */
    int mScoreMaintainQuality;
    int mScoreMaintainSpeed;
    private View rootView;

    private LinearLayout mLlShenhe;


    //审批流所有参数
    private View approval_view;
    //审批级别
    private TextView approval_level_tv;
    ///审批类型
    private TextView approval_type_tv;
    /**
     * Grid of approver cards for the current flow step. It is cleared and refilled on each
     * approval reply with at most six cards.
     */
    private GridLayout grid_layout;
    /**
     * Opens CheckApprovalActivity with the issue id to show the full approval history.
     */
    private TextView check_all_approval_view;
    private View bottomView;
    /**
     * Approve and reject bar. It is shown only while the approval status is 0 and the current user
     * has a pending entry in the current flow step. approval_status_1 and approval_status_2 are
     * its two buttons.
     */
    private View approval_bottom_view;
    private View approval_status_1;
    private View approval_status_2;
    /**
     * Last approval detail from requestApprovalDetail. getChooseData reads its id and current flow
     * id, and builds no update entry while it is null.
     */
    ApprovalDetailModel model;
    /**
     * Id of the current user's pending flow-user entry in the current step. It is set only when
     * such an entry is found, so a later reply without one leaves the old value in place.
     */
    private String userFlowId;
    /**
     * Approval status from the last approval reply, -1 until one arrives. It is passed to
     * PropApprovalActivity as Status and returned by forbidFresh as ApprovalStatus.
     */
    private int approvalStatus = -1;
    /**
     * Date-time picker built in onAttachedToWindow each time the activity window is attached.
     */
    TimeBuilder timeBuilder;


    //圆图
    private RoundView round_view;

    /**
     * Returns the remind list picked in SpecialRemindFragment, not the related users loaded with
     * the detail.
     */
    public List<MTNUser> getmMTNUserRelatedPersons() {
        return mRemindRelatedUsers;
    }

    /**
     * Returns the picked email-remind list, not the email users loaded with the detail.
     */
    public List<MTNUser> getmMTNUserEmailPersons() {
        return mRemindEmailUsers;
    }

    /**
     * Lets other code set the quality score directly. The rating bar listener writes the same
     * field, so the last writer wins.
     */
    public void setmScoreMaintainQuality(int mScoreMaintainQuality) {
        this.mScoreMaintainQuality = mScoreMaintainQuality;
    }

    public void setmScoreMaintainSpeed(int mScoreMaintainSpeed) {
        this.mScoreMaintainSpeed = mScoreMaintainSpeed;
    }


    /**
     * Replace button in the bottom bar. It follows the prop's isCanReference flag on each load,
     * and its click starts a new prop request that passes this prop's id as referenceId.
     */
    private View actionReplace;
    /**
     * Header marker shown together with the former-record row whenever the loaded prop carries a
     * reference id.
     */
    private View replaceTv;

    /**
     * The order matters. requestWindowFeature must come before setContentView or the framework
     * throws. findView, initData and addAction run in that order because initData configures the
     * views that findView looked up, and addAction registers listeners on them. initData also
     * starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mnt_act_maintainapplydetails);
        // Slides the screen in from the right. The back button plays the matching exit animation
        // after finish.
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
        findView();
        initData();
        addAction();
    }

    /**
     * Looks up views from three sources. The activity content holds the title bar, list, refresh
     * layout and bottom buttons. mLvHead holds everything shown above the messages, and two
     * separately inflated layouts hold the evaluation and remind areas. mLvHead joins the screen
     * only when a load adds it as the list header, so header views exist but are off screen until
     * then.
     */
    @Override
    public void findView() {
        // Inflated with no parent, so these layouts get no layout params from a container and are
        // not on screen until something adds them.
        mViewAtSpecialRemind = getLayoutInflater().inflate(R.layout.mnt_act_maintainapplydetails_specialremind, null);
        mLvHead = getLayoutInflater().inflate(R.layout.mnt_act_maintainapplydetails_lv_head, null);
        mViewEvalute = getLayoutInflater().inflate(R.layout.mnt_act_maintainapplydetails_evalute, null);
        // A second, unattached copy of the activity layout. The views used below are looked up
        // through findViewById on the real content instead.
        mViewRoot = getLayoutInflater().inflate(R.layout.mnt_act_maintainapplydetails, null);
        mViewLoading = findViewById(R.id.mnt_act_repairapplydetails_view_loading);
        mIvBack = (ImageView) findViewById(R.id.mnt_act_repairapplydetails_iv_back);
        mIvRelatedPerson = (ImageView) findViewById(R.id.mnt_act_repairapplydetails_iv_relatedperson);

        mTvPropName = (TextView) mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_tv_propname);
        mIvProp = (ImageView) mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_iv_prop);
        mTvApproveAmount = (TextView) mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_tv_approve_amount);

        mRlMessage = (RelativeLayout) findViewById(R.id.mnt_act_repairapplydetails_rl_message);
        mRlActionOne = (RelativeLayout) findViewById(R.id.mnt_act_repairapplydetails_rl_action_one);
        mRlActionTwo = (RelativeLayout) findViewById(R.id.mnt_act_repairapplydetails_rl_action_two);
        mTvActionOne = (TextView) findViewById(R.id.mnt_act_repairapplydetails_tv_action_one);
        mTvActionTwo = (TextView) findViewById(R.id.mnt_act_repairapplydetails_tv_action_two);
        mRlActionThree = (RelativeLayout) findViewById(R.id.mnt_act_repairapplydetails_rl_action_Three);
        mTvActionThree = (TextView) findViewById(R.id.mnt_act_repairapplydetails_tv_action_Three);
        mTvCircle1 = (TextView) mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_tv_circle1);
        mRbMaintainQuality = (RatingBar) mViewEvalute.findViewById(R.id.mnt_act_maintainapplydetails_rb__maintain_quality);
        mRbMaintainSpeed = (RatingBar) mViewEvalute.findViewById(R.id.mnt_act_maintainapplydetails_rb_maintain_speed);
        mTvCircle2 = (TextView) mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_tv_circle2);
        mTvCircle3 = (TextView) mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_tv_circle3);
        mViewLine3 = mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_view_line3);
        // ListView that shows mLvHead as its header and the issue messages below it.
        mLvApplies = (ListView) findViewById(R.id.mnt_act_repairapplydetails_lv_message);
        mTvTitle = (TextView) findViewById(R.id.mnt_act_repairapplydetails_tv_title);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mnt_act_repairapplydetails_refresh_layout);
        mTvRemind = (TextView) mViewAtSpecialRemind.findViewById(R.id.mnt_act_at_specialremind_tv_remind);
        mTvRemindAmount = (TextView) mViewAtSpecialRemind.findViewById(R.id.mnt_act_at_specialremind_tv_amount);
        mRlServiceAttitude = (RelativeLayout) mViewEvalute.findViewById(R.id.mnt_act_maintainapplydetails_rl_service_attitude);
        mTvArriveTime = (TextView) mViewEvalute.findViewById(R.id.mnt_act_maintainapplydetails_evalute_tv_arrive_time);
        mTvLeftBracket = (TextView) mViewAtSpecialRemind.findViewById(R.id.mnt_act_at_specialremind_tv_left_bracket);
        mTvRightBracket = (TextView) mViewAtSpecialRemind.findViewById(R.id.mnt_act_at_specialremind_tv_right_bracket);
        mTvCircle4 = (TextView) mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_tv_circle4);
        mViewLine1 = mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_view_line1);
        mViewLine2 = mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_view_line2);

        mTvPicturesRemind = (TextView) mViewEvalute.findViewById(R.id.mnt_act_maintainapplydetails_tv_pictures_remind);
        mTvMaintainQuality = (TextView) mViewEvalute.findViewById(R.id.mnt_act_maintainapplydetails_tv_maintain_quality);
        mTvMaintainSpeed = (TextView) mViewEvalute.findViewById(R.id.mnt_act_maintainapplydetails_tv_maintain_speed);
        mTvUpdateDate = (TextView) mViewEvalute.findViewById(R.id.mnt_act_maintainapplydetails_tv_update_date);
        // The pass-quantity stepper views come from the evaluation layout, not from the header.
        pass_qty_view = mViewEvalute.findViewById(R.id.pass_qty_view);
        remove_num_iv = mViewEvalute.findViewById(R.id.remove_num_iv);
        num_tv = mViewEvalute.findViewById(R.id.num_tv);
        add_num_iv = mViewEvalute.findViewById(R.id.add_num_iv);

        mIvProtrait0 = (ImageView) mViewAtSpecialRemind.findViewById(R.id.mnt_act_at_specialremind_iv_protrait0);
        mIvProtrait1 = (ImageView) mViewAtSpecialRemind.findViewById(R.id.mnt_act_at_specialremind_iv_protrait1);
        mIvProtrait2 = (ImageView) mViewAtSpecialRemind.findViewById(R.id.mnt_act_at_specialremind_iv_protrait2);
        mIvProtrait3 = (ImageView) mViewAtSpecialRemind.findViewById(R.id.mnt_act_at_specialremind_iv_protrait3);
        // Row that opens the referenced record. initData hides it, and the load handler shows it,
        // styled as a link, when the prop has a reference id.
        mRlFormerRecord = mLvHead.findViewById(R.id.mnt_act_repairapplydetails_rl_formerrecord);
        formerrecord_tv = mLvHead.findViewById(R.id.formerrecord_tv);
        formerrecord_iv = mLvHead.findViewById(R.id.formerrecord_iv);
        mRlMaintainGroup = mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_rl_maintain_group);
        mRlPropGroup = mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_rl_prop_group);
        mTvPropStoreName = mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_tv_prop_storename);
        mTvPropCategoryName = mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_tv_prop_categoryname);
        mTvReason = mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_tv_reason);
        mTvApplyAmount = mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_tv_apply_amount);
        mTvContent = mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_tv_content);
        mIvQuestionLocation = mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_iv_questionlocation);
        mIvPicture1 = mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_iv_picture1);
        mIvPicture2 = mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_iv_picture2);
        mIvPicture3 = mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_iv_picture3);
        mIvCircle1 = mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_iv_circle1);
        mIvCircle2 = mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_iv_circle2);
        mIvCircle3 = mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_iv_circle3);
        mIvCircle4 = mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_iv_circle4);

        mTvDeliveryAmount = mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_tv_delivery_amount);
        prd_code_tv = mLvHead.findViewById(R.id.prd_code_tv);


        approval_view = mLvHead.findViewById(R.id.approval_view);
        approval_level_tv = mLvHead.findViewById(R.id.approval_level_tv);
        approval_type_tv = mLvHead.findViewById(R.id.approval_type_tv);
        grid_layout = mLvHead.findViewById(R.id.grid_layout);
        check_all_approval_view = mLvHead.findViewById(R.id.check_all_approval_view);

        // Bottom bar whose background initData paints with the blue_3269AF colour.
        bottomView = findViewById(R.id.mnt_act_repairapplydetails_ll_shenhe);

        approval_bottom_view = findViewById(R.id.approval_bottom_view);
        approval_status_1 = findViewById(R.id.approval_status_1);
        approval_status_2 = findViewById(R.id.approval_status_2);
        // Root layout of the screen. SoftKeyBroadManager watches it for keyboard changes, and its
        // id is the container that every overlay fragment on this screen is added to.
        rootView=findViewById(R.id.mnt_act_repairapplydetails_rl_totoal);
        replaceTv = mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_tv_replace);
        actionReplace = findViewById(R.id.mnt_act_repairapplydetails_rl_action_replace);


        // Header priority label. It is hidden at the start of each load and shown only when the
        // detail has a priority with a data name.
        round_view = mLvHead.findViewById(R.id.round_view_prop);
        priority_prop_tv = mLvHead.findViewById(R.id.priority_prop_tv);

    }

    /**
     * Runs once from onCreate. It fills the avatar and picture lists, sets fixed colours and
     * texts, and reads the issue id and approval flag from the intent. It then hides the approval
     * views until their data arrives, starts the first load with a progress dialog and sets up
     * pull to refresh.
     */
    @Override
    public void initData() {
        int[] location0 = new int[2];
        mIvCircle1.getLocationOnScreen(location0);
        //专属提醒头像组
        mSpecialProtraits.add(mIvProtrait0);
        mSpecialProtraits.add(mIvProtrait1);
        mSpecialProtraits.add(mIvProtrait2);
        mSpecialProtraits.add(mIvProtrait3);
        //照片组
        mPictures.add(mIvPicture1);
        mPictures.add(mIvPicture2);
        mPictures.add(mIvPicture3);

        mViewLoading.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
        // Hidden until a loaded prop shows a reference id.
        mRlFormerRecord.setVisibility(View.GONE);
        mRlMaintainGroup.setVisibility(View.GONE);
        bottomView.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
        mTvArriveTime.setText(getString(com.syrevel.rpsdk.R.string.mtn_sdk_message_action_accepted_arrive_date));
        // The issue id arrives under the propIssueDetail key. A missing extra leaves it null, and
        // every request is then made with a null id.
        mMTNIssueId = getIntent().getStringExtra("propIssueDetail");
        isApproval = getIntent().getBooleanExtra("isApproval", false);


        // Both approval views stay hidden until requestApprovalDetail receives a 200 reply with a
        // body.
        approval_view.setVisibility(View.GONE);
        approval_bottom_view.setVisibility(View.GONE);


        // State 1 shows a blocking progress dialog. Pull to refresh later uses state 2, which
        // relies on the refresh header instead.
        initInterface(1);
        initRefreshLayout();
        // Default label for the second step. The load handler overwrites it when condition 1
        // carries a known name.
        mTvCircle2.setText(getString(com.syrevel.rpsdk.R.string.mtn_sdk_Delivery));
    }

    /**
     * Runs on every return to the screen. When offline it hides the related-person icon and shows
     * a toast. When online it hides the icon only for approval entry. Nothing in this class makes
     * the icon visible again, so once hidden it stays hidden for the life of this activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!SDKUtil.isNetworkAvailable(this)) {
            mIvRelatedPerson.setVisibility(View.GONE);
            Toast.makeText(this, getResources().getString(com.syrevel.rpsdk.R.string.network_error_no_internet), Toast.LENGTH_SHORT).show();
        } else {
            if (isApproval) {
                mIvRelatedPerson.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Centres each timeline label under its circle icon. Each calculation is posted on the icon
     * view and runs after delay milliseconds. The x offset is the icon's screen x, minus half the
     * label width, plus half the icon width. For an icon at x 200 that is 40 wide and a label 100
     * wide, the label starts at 170, so both centres sit at 220.
     */
    private void setStateTextPosition(int delay) {
            mIvCircle2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads the position and widths when the runnable fires. A view that has not
                    // yet been laid out reports a width of 0, and the label then lines up with the
                    // icon's left edge instead of its centre.
                    int[] location1 = new int[2];
                    mIvCircle2.getLocationOnScreen(location1);
                    int width2 = mTvCircle2.getWidth();
                    int width1 = mIvCircle2.getWidth();
                    WidgetController.setLayoutX(mTvCircle2, location1[0] - width2 / 2 + width1 / 2);
                }
            }, (long) delay);
            mIvCircle3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int[] location2 = new int[2];
                    mIvCircle3.getLocationOnScreen(location2);
                    int width2 = mTvCircle3.getWidth();
                    int width1 = mIvCircle3.getWidth();
                    WidgetController.setLayoutX(mTvCircle3, location2[0] - width2 / 2 + width1 / 2);
                }
            }, (long) delay);
            mIvCircle1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int[] location0 = new int[2];
                    mIvCircle1.getLocationOnScreen(location0);
                    int width2 = mTvCircle1.getWidth();
                    int width1 = mIvCircle1.getWidth();
                    WidgetController.setLayoutX(mTvCircle1, location0[0] - width2 / 2 + width1 / 2);
                }
            }, (long) delay);
            mIvCircle4.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int[] location3 = new int[2];
                    mIvCircle4.getLocationOnScreen(location3);
                    int width2 = mTvCircle4.getWidth();
                    int width1 = mIvCircle4.getWidth();
                    WidgetController.setLayoutX(mTvCircle4, location3[0] - width2 / 2 + width1 / 2);
                }
            }, (long) delay);
    }

    /**
     * forbidFresh must run first. super.onBackPressed finishes the activity, and the result has to
     * be set before that happens.
     */
    @Override
    public void onBackPressed() {
        forbidFresh();
        super.onBackPressed();
    }

    /**
     * Builds the result intent the caller receives, always with RESULT_OK and fresh set to false.
     * AddDate is the first message's add date, or null when there are no messages. StoreId is
     * added only when the detail has a store. Both back paths call this method, so the result
     * reflects the last loaded detail, or the empty placeholder if no load has succeeded.
     */
    private void forbidFresh() {
        List<MTNIssueMessage> messages = mMTNIssueDetail.getMessages();
        String AddDate = null;
        if (messages != null && messages.size() > 0) {
            MTNIssueMessage firstMessage = messages.get(0);
            AddDate = firstMessage.getAddDate();
        }

        // Derives the reported status. A status of 1 becomes 16 when AFApplyStatus is neither -1
        // nor 1. For example, status 1 with AFApplyStatus 2 reports 16, while AFApplyStatus -1 or
        // 1 keeps 1. Any other status passes through unchanged.
        int status =mMTNIssueDetail.getStatus();
        if(status ==1){
            int afApplyStatus =mMTNIssueDetail.getAFApplyStatus();
            if(afApplyStatus !=-1 && afApplyStatus !=1){
                status = 16;
            }
        }
        Intent intent = new Intent();
        intent.putExtra("fresh", false);
        intent.putExtra("statusChange", mStatusChange);
        intent.putExtra("mtnIssueId", mMTNIssueId);
        intent.putExtra("status",status);
        intent.putExtra("ApprovalStatus", approvalStatus);
        intent.putExtra("AddDate", AddDate);
        if(mMTNIssueDetail.getStore()!=null) {
            intent.putExtra("StoreId", mMTNIssueDetail.getStore().getStoreID());
        }
        setResult(Activity.RESULT_OK,intent);
    }


    //获取道具工单详情
    final void initInterface(int state) {
        // Requests the issue detail and rebuilds the screen from it. State 1 shows a progress
        // dialog tagged getRepairIssueDetail_pg. State 2 comes from pull to refresh and ends the
        // refresh animation on either outcome. Replies reach the Handler as a map with UUID and
        // DATA keys, where what -1 carries an error message and 0 a detail. A reply whose UUID
        // differs from the latest request id is dropped, so only the newest load is drawn.
        switch (state) {
            case 1:
                RPProgressFragment mRPProgressFragment0 = new RPProgressFragment();
                mRPProgressFragment0.show(getFragmentManager(), "getRepairIssueDetail_pg");
                break;
        }
        // A fresh service is created for each call. The returned id is stored in the same
        // main-thread step that starts the call, so it is already set when the Handler later
        // handles the reply.
        MaintenanceService service = new MaintenanceService();
        UUID_getRepairIssueDetail = service.getPropIssueDetail(PropApplyDetailsActivity.this, HttpUtil.getOwnerId(this), mMTNIssueId, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The map and its values are cast without checks. An unexpected type under UUID or
                // DATA throws ClassCastException.
                HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
                String UUID = (String) hashMap.get("UUID");
                if (UUID.equals(UUID_getRepairIssueDetail)) {
                    // Error path. It dismisses the progress dialog if one is showing, toasts the
                    // server message and stops the refresh animation for state 2. The screen keeps
                    // its previous content.
                    if (msg.what == -1) {
                        DialogFragment dialogFragment = (DialogFragment) getFragmentManager().findFragmentByTag("getRepairIssueDetail_pg");
                        if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                            dialogFragment.dismiss();
                        }
                        String errorMsg = (String) hashMap.get("DATA");
                        ToastUtil.showShortToast(PropApplyDetailsActivity.this, errorMsg);
                        if (state == 2) {
                            mRefreshLayout.endRefreshing();
                        }
                    } else if (msg.what == 0) {
                        // Drops the cached menus and their lists so the next click rebuilds them
                        // from the new action groups instead of showing stale actions.
                        mDialogActionOne = null;
                        mListActionOneNames.clear();
                        mListActionOneImgs.clear();
                        mListActionOneListeners.clear();

                        mDialogActionTwo = null;
                        mListActionTwoNames.clear();
                        mListActionTwoImgs.clear();
                        mListActionTwoListeners.clear();

                        mDialogActionThree = null;
                        mListActionThreeNames.clear();
                        mListActionThreeImgs.clear();
                        mListActionThreeListeners.clear();
                        // The reply's DATA becomes the detail that every other method and listener
                        // reads from.
                        mMTNIssueDetail = (MTNPropIssueDetail) hashMap.get("DATA");
                        priority_prop_tv.setVisibility(View.GONE);
                        if (mMTNIssueDetail.getPriority() != null&&mMTNIssueDetail.getPriority().getDataName()!=null) {
                            priority_prop_tv.setVisibility(View.VISIBLE);
                            priority_prop_tv.setText(mMTNIssueDetail.getPriority().getDataName());
                        }
                        // Conditions are read at fixed indexes 0 to 3, one per timeline step, so a
                        // non-null list must hold at least four entries or get throws. A name not
                        // listed for a step leaves that step's icon, text and colour as they were:
                        // the initial look on the first load, and the previous look on later
                        // loads.
                        if (mMTNIssueDetail != null && mMTNIssueDetail.getConditions() != null) {
                            if (mMTNIssueDetail.getConditions().get(0) != null && mMTNIssueDetail.getConditions().get(0).getNameChs() != null) {
                                String nameChs0 = mMTNIssueDetail.getConditions().get(0).getNameChs();
                                // Step 1 states. waitVerify and pending show an open circle,
                                // verifyPassed a tick and refuse a cross. Only the label text
                                // differs between the two open-circle states.
                                if (nameChs0.equals("waitVerify")) {
                                    mIvCircle1.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_bluesircle);
                                    mTvCircle1.setText(getString(com.syrevel.rpsdk.R.string.mnt_wait_send));
                                    mTvCircle1.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                } else if (nameChs0.equals("pending")) {
                                    mIvCircle1.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_bluesircle);
                                    mTvCircle1.setText(getString(com.syrevel.rpsdk.R.string.undetermined));
                                    mTvCircle1.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                } else if (nameChs0.equals("verifyPassed")) {
                                    mIvCircle1.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_blueright);
                                    mTvCircle1.setText(getString(com.syrevel.rpsdk.R.string.check_pass));
                                    mTvCircle1.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                } else if (nameChs0.equals("refuse")) {
                                    mIvCircle1.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_bluewrong);
                                    mTvCircle1.setText(getString(com.syrevel.rpsdk.R.string.Rejected));
                                    mTvCircle1.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                }
                            }

                            if (mMTNIssueDetail.getConditions().get(1) != null && mMTNIssueDetail.getConditions().get(1).getNameChs() != null) {
                                String nameChs1 = mMTNIssueDetail.getConditions().get(1).getNameChs();
                                if (nameChs1.equals("waitDispatching")) {
                                    mIvCircle2.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_bluesircle);
                                    mTvCircle2.setText(getString(com.syrevel.rpsdk.R.string.to_be_shipped));
                                    mTvCircle2.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                    mViewLine1.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                } else if (nameChs1.equals("waitDelivery")) {
                                    mIvCircle2.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_bluesircle);
                                    mTvCircle2.setText(getString(com.syrevel.rpsdk.R.string.to_be_shipped));
                                    mTvCircle2.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                    mViewLine1.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                } else if (nameChs1.equals("alreadyDispatching")) {
                                    mIvCircle2.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_blueright);
                                    mTvCircle2.setText(getString(com.syrevel.rpsdk.R.string.already_delivery));
                                    mTvCircle2.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                    mViewLine1.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));

                                } else if (nameChs1.equals("alreadyDelivery")) {
                                    mIvCircle2.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_blueright);
                                    mTvCircle2.setText(getString(com.syrevel.rpsdk.R.string.already_delivery));
                                    mTvCircle2.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                    mViewLine1.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));

                                } else if (nameChs1.equals("rejected")) {
                                    mIvCircle2.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_blueback);
                                    mTvCircle2.setText(getString(com.syrevel.rpsdk.R.string.withdrawal));
                                    mTvCircle2.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                    mViewLine1.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                } else if (nameChs1.equals("waitInstall")) {
                                    mIvCircle2.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_bluesircle);
                                    mTvCircle2.setText("待安装");
                                    mTvCircle2.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                    mViewLine1.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                } else if (nameChs1.equals("install")) {
                                    mIvCircle2.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_blueright);
                                    mTvCircle2.setText("已安装");
                                    mTvCircle2.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                    mViewLine1.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                }
                            }

                            if (mMTNIssueDetail.getConditions().get(2) != null && mMTNIssueDetail.getConditions().get(2).getNameChs() != null) {
                                String nameChs2 = mMTNIssueDetail.getConditions().get(2).getNameChs();
                                if (nameChs2.equals("waitAcceptance")) {
                                    mIvCircle3.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_bluesircle);
                                    mTvCircle3.setText(getString(com.syrevel.rpsdk.R.string.acceptance));
                                    mTvCircle3.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                    mViewLine2.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                } else if (nameChs2.equals("Accepted")) {
                                    mIvCircle3.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_blueright);
                                    mTvCircle3.setText(getString(com.syrevel.rpsdk.R.string.accept_past));
                                    mTvCircle3.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                    mViewLine2.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                } else if (nameChs2.equals("notAccepted")) {
                                    mIvCircle3.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_bluewrong);
                                    mTvCircle3.setText(getString(com.syrevel.rpsdk.R.string.accept_un_past));
                                    mTvCircle3.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                    mViewLine2.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                } else if (nameChs2.equals("Redeliver")) {
                                    mIvCircle3.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_blueback);
                                    mTvCircle3.setText(getString(com.syrevel.rpsdk.R.string.redelivery));
                                    mTvCircle3.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                    mViewLine2.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                } else if (nameChs2.equals("reDispatching")) {
                                    mIvCircle3.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_blueback);
                                    mTvCircle3.setText(getString(com.syrevel.rpsdk.R.string.redelivery));
                                    mTvCircle3.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                    mViewLine2.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                }
                            }

                            if (mMTNIssueDetail.getConditions().get(3) != null && mMTNIssueDetail.getConditions().get(3).getNameChs() != null) {
                                String nameChs3 = mMTNIssueDetail.getConditions().get(3).getNameChs();
                                if (nameChs3.equals("completed")) {
                                    mIvCircle4.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_blueright);
                                    mTvCircle4.setText(getString(com.syrevel.rpsdk.R.string.Done));
                                    mTvCircle4.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                    mViewLine2.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                    mViewLine3.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));

                                } else if (nameChs3.equals("Cancelled")) {
                                    mIvCircle4.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_bluewrong);
                                    mTvCircle4.setText(getString(com.syrevel.rpsdk.R.string.cancelled));
                                    mTvCircle4.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                    mViewLine1.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                    mViewLine3.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                    mViewLine2.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                } else if(nameChs3.equals("reworked")){
                                    mIvCircle4.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_blueback);
                                    mTvCircle4.setText(getString(com.syrevel.rpsdk.R.string.rework));
                                    mTvCircle4.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                    mViewLine2.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                    mViewLine3.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                }
                            }
                        }
                        // Re-centres the labels now that their texts may have changed. The 1 ms
                        // post lets this handler finish before the positions are read.
                        setStateTextPosition(1);

                        // The location icon is shown only when there are blueprints to open. Its
                        // click listener checks the same condition again.
                        if (mMTNIssueDetail.getBluePrints() == null || mMTNIssueDetail.getBluePrints().size() == 0) {
                            mIvQuestionLocation.setVisibility(View.GONE);
                        } else {
                            mIvQuestionLocation.setVisibility(View.VISIBLE);
                        }

                        // getMtnProp is dereferenced here and below without a null check, so a
                        // loaded detail must carry a prop. A reference id shows the replace marker
                        // and the former-record row, styled as a link.
                        if (SDKUtil.isNull(mMTNIssueDetail.getMtnProp().getReferenceId())) {
                            replaceTv.setVisibility(View.GONE);
                            mRlFormerRecord.setVisibility(View.GONE);
                        } else {
                            replaceTv.setVisibility(View.VISIBLE);
                            mRlFormerRecord.setVisibility(View.VISIBLE);
                            mRlFormerRecord.setBackgroundResource(com.syrevel.rpsdk.R.color.color_D7E9FF);
                            formerrecord_tv.setText(com.syrevel.rpsdk.R.string.mnt_look_record_apply);
                            formerrecord_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                            formerrecord_iv.setImageResource(com.syrevel.rpsdk.R.drawable.button_to_blue);
                        }

                        // The replace button follows the prop's isCanReference flag on every load.
                        if (mMTNIssueDetail.getMtnProp().isCanReference()) {
                            actionReplace.setVisibility(View.VISIBLE);
                        } else {
                            actionReplace.setVisibility(View.GONE);
                        }


                        //按动作组数量显示按钮
                        if (mMTNIssueDetail.getActionGroups() != null) {
                            // Sets button visibility by group count. A count of 0 hides all three
                            // buttons, and counts 1 to 3 set up that many buttons. A larger count
                            // matches no case and leaves the buttons as the previous load set
                            // them. The message button is shown for every count from 0 to 3.
                            switch (mMTNIssueDetail.getActionGroups().size()) {
                                case 0:
                                    mRlActionOne.setVisibility(View.GONE);
                                    mRlActionTwo.setVisibility(View.GONE);
                                    mRlActionThree.setVisibility(View.GONE);
                                    mRlMessage.setVisibility(View.VISIBLE);
                                    break;

                                case 1:
                                    // With one group, its NameChs picks the style. Two checks
                                    // compare it with string resources, so they match against the
                                    // text of the current locale. A RECALL group is shown only to
                                    // the applicant. Any other name gets its own text and the
                                    // background for its group type.
                                    if (mMTNIssueDetail.getActionGroups().get(0).getNameChs().equals(getString(com.syrevel.rpsdk.R.string.mnt_send_single))) {
                                        mTvActionOne.setText(String.valueOf(mMTNIssueDetail.getActionGroups().get(0).getNameChs()));
                                        mTvActionOne.setBackgroundResource(com.syrevel.rpsdk.R.drawable.icon_bm_send_approval);
                                        mRlActionOne.setVisibility(View.VISIBLE);
                                    } else if (mMTNIssueDetail.getActionGroups().get(0).getNameChs().equals(getString(com.syrevel.rpsdk.R.string.verify_copy))) {
                                        mRlActionOne.setVisibility(View.GONE);
                                    } else if (mMTNIssueDetail.getActionGroups().get(0).getNameChs().equals("RECALL")) {
                                        // Compares the logged-in user id with the applicant id.
                                        // equals is called on the logged-in id and the applicant
                                        // user is dereferenced, so both must be present.
                                        String ownerId = Control.getControl().getmUserDeatilInfo().getUserId();
                                        String id = mMTNIssueDetail.getUser().getId();
                                        if (ownerId.equals(id)) {//当前用户与申请用户一致
                                            mTvActionOne.setText(getString(com.syrevel.rpsdk.R.string.incomplete_recall));
                                            mTvActionOne.setBackgroundResource(com.syrevel.rpsdk.R.drawable.icon_bm_bacrep);
                                            mRlActionOne.setVisibility(View.VISIBLE);
                                        } else {
                                            mRlActionOne.setVisibility(View.GONE);
                                        }

                                    } else {
                                        mRlActionOne.setVisibility(View.VISIBLE);
                                        mTvActionOne.setText(mMTNIssueDetail.getActionGroups().get(0).getNameChs());
                                        setBackgroundImages(mTvActionOne, mMTNIssueDetail.getActionGroups().get(0).getActionGroupType());
                                    }
                                    mRlActionTwo.setVisibility(View.GONE);
                                    mRlActionThree.setVisibility(View.GONE);
                                    mRlMessage.setVisibility(View.VISIBLE);
                                    break;

                                case 2:
                                    mRlActionOne.setVisibility(View.VISIBLE);
                                    mRlActionTwo.setVisibility(View.VISIBLE);
                                    // With two groups, each is placed on button one or two by its
                                    // index. indexOf returns the first equal element, so two
                                    // groups that are equal by equals would both land on button
                                    // one.
                                    for (MTNActionGroup groupItem : mMTNIssueDetail.getActionGroups()) {
                                        //MTNActionGroup集合中的动作组序号
                                        int position = mMTNIssueDetail.getActionGroups().indexOf(groupItem);

                                        //如果包含撤回
                                        if (groupItem.getNameChs().equals("RECALL")) {
                                            String ownerId = Control.getControl().getmUserDeatilInfo().getUserId();
                                            String id = mMTNIssueDetail.getUser().getId();
                                            if (ownerId.equals(id)) {//当前用户与申请用户一致  设置撤回样式
                                                if (0 == position) {
                                                    mTvActionOne.setText(getString(com.syrevel.rpsdk.R.string.incomplete_recall));
                                                    mTvActionOne.setBackgroundResource(com.syrevel.rpsdk.R.drawable.icon_bm_bacrep);

                                                } else {
                                                    mTvActionTwo.setText(getString(com.syrevel.rpsdk.R.string.incomplete_recall));
                                                    mTvActionTwo.setBackgroundResource(com.syrevel.rpsdk.R.drawable.icon_bm_bacrep);

                                                }
                                            } else {
                                                if (0 == position) {
                                                    mRlActionOne.setVisibility(View.GONE);
                                                } else {
                                                    mRlActionTwo.setVisibility(View.GONE);
                                                }
                                            }
                                        } else {
                                            // A group whose name equals the verify_copy string
                                            // hides its button instead of showing it.
                                            if (groupItem.getNameChs().equals(getString(com.syrevel.rpsdk.R.string.verify_copy))) {
                                                if (0 == position) {
                                                    mRlActionOne.setVisibility(View.GONE);

                                                } else {
                                                    mRlActionTwo.setVisibility(View.GONE);
                                                }
                                            } else {
                                                if (0 == position) {
                                                    // The labels are read back through get(0) and
                                                    // get(1). These are the same groups as groupItem,
                                                    // because position came from indexOf.
                                                    mTvActionOne.setText(String.valueOf(mMTNIssueDetail.getActionGroups().get(0).getNameChs()));
                                                    setBackgroundImages(mTvActionOne, mMTNIssueDetail.getActionGroups().get(0).getActionGroupType());

                                                } else {
                                                    mTvActionTwo.setText(String.valueOf(mMTNIssueDetail.getActionGroups().get(1).getNameChs()));
                                                    setBackgroundImages(mTvActionTwo, mMTNIssueDetail.getActionGroups().get(1).getActionGroupType());
                                                }
                                            }

                                        }
                                    }
                                    mRlActionThree.setVisibility(View.GONE);
                                    mRlMessage.setVisibility(View.VISIBLE);
                                    break;

                                case 3:
                                    // With three groups, all three buttons are labelled by name
                                    // and styled by type. There is no RECALL or verify_copy
                                    // handling in this case.
                                    mRlActionOne.setVisibility(View.VISIBLE);
                                    mRlActionTwo.setVisibility(View.VISIBLE);
                                    mRlActionThree.setVisibility(View.VISIBLE);
                                    mTvActionOne.setText(String.valueOf(mMTNIssueDetail.getActionGroups().get(0).getNameChs()));
                                    setBackgroundImages(mTvActionOne, mMTNIssueDetail.getActionGroups().get(0).getActionGroupType());
                                    mTvActionTwo.setText(String.valueOf(mMTNIssueDetail.getActionGroups().get(1).getNameChs()));
                                    setBackgroundImages(mTvActionTwo, mMTNIssueDetail.getActionGroups().get(1).getActionGroupType());
                                    mTvActionThree.setText(String.valueOf(mMTNIssueDetail.getActionGroups().get(2).getNameChs()));
                                    setBackgroundImages(mTvActionThree, mMTNIssueDetail.getActionGroups().get(2).getActionGroupType());
                                    mRlMessage.setVisibility(View.VISIBLE);
                                    break;
                            }
                            // Runs only when action groups exist and after the switch, so its
                            // right-based rules override the visibility the switch just set.
                            actionBtnVisibility();
                        }

                        // The store and category labels are written only when present. Otherwise
                        // they keep whatever text they had before.
                        if (mMTNIssueDetail.getStore() != null && !SDKUtil.isNull(mMTNIssueDetail.getStore().getStoreName())) {
                            mTvPropStoreName.setText("" + mMTNIssueDetail.getStore().getStoreName());
                        }

                        // The detail code label appears only when the code is non-null.
                        if(mMTNIssueDetail.getIssueDetailCode() !=null){
                            prd_code_tv.setVisibility(View.VISIBLE);
                            prd_code_tv.setText(mMTNIssueDetail.getIssueDetailCode());
                        }else{
                            prd_code_tv.setVisibility(View.GONE);
                        }

                        if (mMTNIssueDetail.getCategory() != null && !SDKUtil.isNull(mMTNIssueDetail.getCategory().getFullName())) {
                            mTvPropCategoryName.setText("" + mMTNIssueDetail.getCategory().getFullName());
                        }

                        //图片
                        if (!SDKUtil.isNull(mMTNIssueDetail.getMtnProp().getThumb())) {
                            // Prop thumbnail. An http URL is used as it is. Any other thumb value
                            // is treated as a file id and formatted into Urls.fileDownload with
                            // thumb, 1 and the owner code. Picasso shows the unknown-picture
                            // drawable while loading and on error, and the same drawable is set
                            // directly when there is no thumb.
                            String picThumb = mMTNIssueDetail.getMtnProp().getThumb();
                            if (picThumb.startsWith("http")) {
                                picThumb = mMTNIssueDetail.getMtnProp().getThumb();
                            } else {
                                picThumb = String.format(Urls.fileDownload, mMTNIssueDetail.getMtnProp().getThumb(), "thumb", "1", HttpUtil.getOwnerCode(PropApplyDetailsActivity.this));
                            }
                            Picasso.get()
                                    .load(picThumb)
                                    .placeholder(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                                    .error(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                                    .into(mIvProp);
                        } else {
                            mIvProp.setImageResource(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm);
                        }

                        // Content text is hidden when SDKUtil.isNull is true for it.
                        if (!SDKUtil.isNull(mMTNIssueDetail.getContent())) {
                            mTvContent.setText("" + mMTNIssueDetail.getContent());
                        } else {
                            mTvContent.setVisibility(View.GONE);
                        }
                        mTvPropName.setText("" + mMTNIssueDetail.getMtnProp().getName());

                        // The approved count is shown only when it is above zero. Null or 0 hides
                        // it.
                        if (mMTNIssueDetail.getApprovalCount() != null && mMTNIssueDetail.getApprovalCount() > 0) {
                            mTvApproveAmount.setText("" + mMTNIssueDetail.getApprovalCount());
                            mTvApproveAmount.setVisibility(View.VISIBLE);
                        } else {
                            mTvApproveAmount.setVisibility(View.GONE);
                        }

                        // The reason line needs both a reason object and reason text. Otherwise
                        // the line is hidden.
                        if(mMTNIssueDetail.getPropReason()!=null&&!SDKUtil.isNull(mMTNIssueDetail.getPropReason().getReason()) )
                        {
                            mTvReason.setText("" + mMTNIssueDetail.getPropReason().getReason());
                        } else {
                            mTvReason.setVisibility(View.GONE);
                        }

                        // A null apply count is shown as 1 after the apply_account label.
                        if (mMTNIssueDetail.getApplyCount() != null) {
                            mTvApplyAmount.setText(getString(com.syrevel.rpsdk.R.string.apply_account) + mMTNIssueDetail.getApplyCount());
                        } else {
                            mTvApplyAmount.setText(getString(com.syrevel.rpsdk.R.string.apply_account) + "1");
                        }

                        // The delivery count is shown as the label, a colon and the value. For
                        // example, a count of 3 appears as the mnt_delivery_count text followed by
                        // :3.
                        if (mMTNIssueDetail.getDeliveryCount() != null) {
                            mTvDeliveryAmount.setVisibility(View.VISIBLE);
                            mTvDeliveryAmount.setText(getString(com.syrevel.rpsdk.R.string.mnt_delivery_count) + ":" + mMTNIssueDetail.getDeliveryCount());
                        } else {
                            mTvDeliveryAmount.setVisibility(View.GONE);
                        }

                        // Header thumbnails, one per media item, drawn into mPictures by index.
                        // The default URL formats the file id into Urls.fileDownload with
                        // FileType.thumb and 3. A file id that is already an http URL replaces it,
                        // and a .mp4 ending becomes _3.jpg, so a clip at …/a.mp4 loads …/a_3.jpg.
                        // Picasso resizes each image to 300 by 300 with a centre crop, and the
                        // chosen URL is written back into the Media item.
                        if (mMTNIssueDetail.getMedias() != null) {
                            List<Media> medias = mMTNIssueDetail.getMedias();
                            for (int i = 0; i < medias.size(); i++) {
                                String url0 = String.format(Urls.fileDownload, medias.get(i).getFileId(), FileType.thumb, "3", HttpUtil.getOwnerCode(PropApplyDetailsActivity.this));
                                if (!TextUtils.isEmpty(medias.get(i).getFileId())) {
                                    if (medias.get(i).getFileId().startsWith("http")) {
                                        url0 = medias.get(i).getFileId();
                                        if (url0!=null&&url0.endsWith(".mp4")) {
                                            url0 = url0.replace(".mp4", "_3.jpg");
                                        }
                                    }
                                }
                                if (!TextUtils.isEmpty(url0)) {
                                    Picasso.get().load(url0)
                                            .placeholder(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                                            .error(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                                            .resize(300, 300)
                                            .centerCrop()
                                            .into(mPictures.get(i));
                                }
                                mPictures.get(i).setVisibility(View.VISIBLE);
                                mMTNIssueDetail.getMedias().get(i).setUrl(url0);
                            }
                        }
                        // Removing the header before adding it keeps a single copy across reloads.
                        // Adding it before setAdapter also suits older Android versions, which
                        // require header views to be added first.
                        mLvApplies.removeHeaderView(mLvHead);
                        mLvApplies.addHeaderView(mLvHead);
                        mRepairApplyDetailsAdapter = new RepairApplyDetailsAdapter(PropApplyDetailsActivity.this, mMTNIssueDetail.getMessages());
                        mLvApplies.setAdapter(mRepairApplyDetailsAdapter);
                        // Deleting a message goes through deleteMessage, which reloads the whole
                        // screen on success.
                        mRepairApplyDetailsAdapter.setDeleteMessage(messageId -> deleteMessage(PropApplyDetailsActivity.this,messageId));//删除
                        // Null user lists from the server become empty lists, so later code can
                        // iterate them without null checks.
                        if (mMTNIssueDetail.getUsers() != null) {
                            mMTNUserRelatedPersons = mMTNIssueDetail.getUsers();
                        } else {
                            mMTNUserRelatedPersons = new ArrayList<>();
                        }
                        if (mMTNIssueDetail.getEmailUsers() != null) {
                            mMTNUserEmailPersons = mMTNIssueDetail.getEmailUsers();
                        } else {
                            mMTNUserEmailPersons = new ArrayList<>();
                        }
                        if (state == 2) {
                            //刷新状态为结束
                            mRefreshLayout.endRefreshing();
                        }
                        // Looked up by tag because the progress fragment was created in another
                        // scope. It may be missing, as in state 2, or already closed.
                        DialogFragment dialogFragment = (DialogFragment) getFragmentManager().findFragmentByTag("getRepairIssueDetail_pg");
                        if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                            dialogFragment.dismiss();
                        }

                        // Chained after each successful detail load. The approval reply arrives
                        // later, so its button and bar rules are applied on top of the ones set
                        // above.
                        requestApprovalDetail();
                    }
                }
            }
        });
    }

    /**
     * Builds the date-time picker once the window exists, using the decor content view as its
     * parent. The range runs from Tool.getStartDate to now. The mode is year-month-day
     * hour-minute, and the first five of the six type flags are true.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(2100, 11, 31);
        timeBuilder =
                TimePicker.with(this)
                        .setDecorViewAll((ViewGroup) this.getWindow()
                                .getDecorView()
                                .findViewById(android.R.id.content))
                        .setType(new boolean[]{true, true, true, true, true, false})
                        .setRangDate(Tool.getStartDate(), Calendar.getInstance())
                        .setShowType(TimeType.YMD_HM).build();

    }

    /**
     * Wires every listener once, from onCreate. The listeners read mMTNIssueDetail at click time,
     * so they act on the latest loaded detail. Several shared listeners are defined first and then
     * reused by the three action buttons.
     */
    @Override
    public void addAction() {
        // Tapping the update-date label opens the same install date picker as an IC action.
        mTvUpdateDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInstallDate();
            }
        });
        // Converts each blueprint to a Map through a Gson JSON tree and opens
        // QuestionLocationFragment over the root layout. addToBackStack lets back close it, and
        // commitAllowingStateLoss avoids the exception a plain commit throws after the state has
        // been saved.
        mIvQuestionLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMTNIssueDetail.getBluePrints() == null || mMTNIssueDetail.getBluePrints().size() == 0) {
                    mIvQuestionLocation.setVisibility(View.GONE);
                } else {
                    mIvQuestionLocation.setVisibility(View.VISIBLE);
                    List<Map> mBluePrints = new ArrayList<>();
                    JsonArray array = new Gson().toJsonTree(mMTNIssueDetail.getBluePrints()).getAsJsonArray();
                    for (int i = 0; i < array.size(); i++) {
                        JsonObject jo = array.get(i).getAsJsonObject();
                        Map map = GsonUtil.getMapFromJsonObj(jo);
                        mBluePrints.add(map);
                    }
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.add(R.id.mnt_act_repairapplydetails_rl_totoal, new QuestionLocationFragment(mBluePrints, null, null));
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                }
            }
        });

        // Ratings are truncated to whole stars, so 3.5 becomes 3.
        mRbMaintainQuality.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mScoreMaintainQuality = (int) rating;
            }
        });
        mRbMaintainSpeed.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mScoreMaintainSpeed = (int) rating;
            }
        });
        // Opens LookPictureActivity at the tapped picture. On the first tap it builds mMedias from
        // the detail's media. A file type containing any ending from the fileEndingVideo array
        // marks a video. The URL is formatted with FileType.videos or FileType.PropInfoImage and
        // normal, and an http file id is used as it is.
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMedias == null) {
                    mMedias = new ArrayList<>();
                    for (Media media : mMTNIssueDetail.getMedias()) {
                        boolean isVideo = false;
                        if (media.getFileType() != null) {
                            for (String mFileEndingVideo : getResources().getStringArray(R.array.fileEndingVideo)) {
                                if (media.getFileType().contains(mFileEndingVideo)) {
                                    isVideo = true;
                                    break;
                                }
                            }
                        }
                        String url0 = String.format(Urls.fileDownload, media.getFileId(), isVideo ? FileType.videos : FileType.PropInfoImage, "normal", HttpUtil.getOwnerCode(PropApplyDetailsActivity.this));
                        if (!TextUtils.isEmpty(media.getFileId())) {
                            if (media.getFileId().startsWith("http")) {

                                url0 = media.getFileId();
                            }
                        }
                        // Writes the full-size URL onto the detail's own Media object, replacing
                        // the thumbnail URL the load loop stored there.
                        media.setUrl(url0);
                        mMedias.add(media);
                    }
                }
                int i;
                // Maps picture 2 to index 1 and picture 3 to index 2. Any other view, including
                // picture 1, opens index 0.
                switch (v.getId()) {
                    case R.id.mnt_act_repairapplydetails_lv_head_iv_picture2:
                        i = 1;
                        break;
                    case R.id.mnt_act_repairapplydetails_lv_head_iv_picture3:
                        i = 2;
                        break;
                    default:
                        i = 0;
                        break;
                }
                Intent intent = new Intent(PropApplyDetailsActivity.this, LookPictureActivity.class);
                intent.putExtra("position", i);
                // The list is cast to Serializable so it fits in the intent. ArrayList implements
                // Serializable.
                intent.putExtra("media", (Serializable) mMedias);
                intent.putExtra("comefrom", "look");
                startActivity(intent);
            }
        };
        mIvPicture1.setOnClickListener(itemClickListener);
        mIvPicture2.setOnClickListener(itemClickListener);
        mIvPicture3.setOnClickListener(itemClickListener);
        // A tap on the prop image opens a detail page chosen by issueRole. COMMON opens
        // PropDetailOutsideActivity, but only for users with the MNT0020 right. TOPENDPA opens
        // PropApplyDetailsOutsideActivity. Other roles, or no role, do nothing.
        mIvProp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMTNIssueDetail != null && mMTNIssueDetail.getMtnProp() != null && !SDKUtil.isNull(mMTNIssueDetail.getMtnProp().getIssueRole())) {
                    if (mMTNIssueDetail.getMtnProp().getIssueRole().equals("COMMON")) {
                        Intent intent = new Intent(PropApplyDetailsActivity.this, PropDetailOutsideActivity.class);
                        UserService userService = new UserService();
                        boolean hasPropRight = userService.hasRight(PropApplyDetailsActivity.this, 0, null, MTNInts.RIGHTS_MNT0020);
                        if (hasPropRight) {
                            intent.putExtra("syncPropId", mMTNIssueDetail.getMtnProp().getSyncPropId());
                            intent.putExtra("mtnIssueId", mMTNIssueId);
                            startActivity(intent);
                        }
                    } else if (mMTNIssueDetail.getMtnProp().getIssueRole().equals("TOPENDPA")) {

                        Intent intent = new Intent(PropApplyDetailsActivity.this, PropApplyDetailsOutsideActivity.class);
                        intent.putExtra("mtnIssueId", mMTNIssueId);
                        startActivity(intent);
                    }

                }
            }
        });

        // forbidFresh sets the result before finish. The exit animation is set after finish so it
        // applies to this closing transition.
        mIvBack.setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View v) {
                forbidFresh();
                PropApplyDetailsActivity.this.finish();
                overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
            }
        });
        // Opens RelatedPersonFragment with the detail's contacts and customers. Each related user
        // is looked up again through UserService by id and agent id, and users it cannot find are
        // left out. Before the first load, or when there are no related users, an empty user list
        // is passed.
        mIvRelatedPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //相关人的数据
                if (!SDKUtil.isNetworkAvailable(PropApplyDetailsActivity.this)) {
                    Toast.makeText(PropApplyDetailsActivity.this, getResources().getString(com.syrevel.rpsdk.R.string.network_error_no_internet), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mMTNUserRelatedPersons != null && mMTNUserRelatedPersons.size() > 0) {
                    UserService userService = new UserService();
                    List<MTNUser> mtnUsers = new ArrayList<>();
                    for (MTNUser mtnUser : mMTNUserRelatedPersons) {
                        MTNUser mtnUser1 = userService.getMTNUser(PropApplyDetailsActivity.this, mtnUser.getId(), mtnUser.getAgentId());
                        if (mtnUser1 != null) {
                            mtnUsers.add(mtnUser1);
                        }
                    }
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.add(R.id.mnt_act_repairapplydetails_rl_totoal, new RelatedPersonFragment(mtnUsers, mMTNIssueDetail.getContacts(),
                            mMTNIssueDetail.getCustomers()));
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                } else {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.add(R.id.mnt_act_repairapplydetails_rl_totoal, new RelatedPersonFragment(new ArrayList<MTNUser>(), mMTNIssueDetail.getContacts(), mMTNIssueDetail.getCustomers()));
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                }
            }
        });

        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SDKUtil.isNetworkAvailable(PropApplyDetailsActivity.this)) {
                    Toast.makeText(PropApplyDetailsActivity.this, getResources().getString(com.syrevel.rpsdk.R.string.network_error_no_internet), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        };

        // Redeliver form. It prefills from the first message of type 8: that message's memo remark
        // is parsed as JSON, data_remark becomes the prefilled text (or an empty string when
        // missing), and the message's images are added. Saving posts status RD with the comment,
        // the chosen media and the current time, then reloads on success.
        View.OnClickListener redeliverListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SDKUtil.isNetworkAvailable(PropApplyDetailsActivity.this)) {
                    Toast.makeText(PropApplyDetailsActivity.this, getResources().getString(com.syrevel.rpsdk.R.string.network_error_no_internet), Toast.LENGTH_SHORT).show();
                    return;
                }
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                List<Media> medias = new ArrayList<>();
                String remark = null;
                // The loop stops at the first type 8 message in list order. With none, the remark
                // stays null and no images are prefilled.
                for (MTNIssueMessage messageItem : mMTNIssueDetail.getMessages()) {
                    if (messageItem.getMessageType() == 8) {
                        String data = (String) messageItem.getMessageMemo().getRemark();
                        // Gson throws here if the remark is not valid JSON.
                        JsonObject jsonObject = new Gson().fromJson(data, JsonObject.class);
                        if (GsonUtil.isJsonNotNull("data_remark", jsonObject)) {
                            remark = jsonObject.get("data_remark").getAsString();
                        } else {
                            remark = "";
                        }

                        List<Media> medias1 = messageItem.getMessageMemo().getImages();
                        if (medias1 != null && medias1.size() > 0) {
                            medias.addAll(medias1);
                        }
                        break;
                    }
                }
                transaction.add(R.id.mnt_act_repairapplydetails_rl_totoal, new AddIssueFragment(1, true, true, true, true,
                        false, 9, false, "", 1, new AddIssueFragment.Callback() {
                    @Override
                    public void save(IssueModel issueModel) {
                        // The tag setIssueStatusCheckPass lets both reply branches find this
                        // dialog and dismiss it.
                        RPProgressFragment rpProgressFragment = new RPProgressFragment();
                        rpProgressFragment.show(getFragmentManager(), "setIssueStatusCheckPass");
                        //加日期
                        String date = DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
                        MaintenanceService service = new MaintenanceService();
                        UUID_setIssueStatus_redeliver = service.setIssueStatus(PropApplyDetailsActivity.this,
                                mMTNIssueId, 0, "RD", issueModel.getComment().getComment(), issueModel.getMediaList(), date, -1, -1, -1, new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
                                        String UUID = (String) hashMap.get("UUID");
                                        // Replies from an earlier redeliver call are ignored,
                                        // because only the latest id matches.
                                        if (UUID.equals(UUID_setIssueStatus_redeliver)) {
                                            if (msg.what == -1) {
                                                String erroemsg = (String) hashMap.get("DATA");
                                                Toast.makeText(PropApplyDetailsActivity.this, erroemsg, Toast.LENGTH_SHORT).show();
                                                DialogFragment dialogFragmentByTag = (DialogFragment) getFragmentManager().findFragmentByTag("setIssueStatusCheckPass");
                                                if (dialogFragmentByTag != null && dialogFragmentByTag.getDialog() != null && dialogFragmentByTag.getDialog().isShowing()) {
                                                    dialogFragmentByTag.dismiss();
                                                }
                                            } else if (msg.what == 0) {
                                                // A successful redeliver reloads the screen but
                                                // leaves mStatusChange as it was.
                                                initInterface(1);
                                                DialogFragment dialogFragmentByTag = (DialogFragment) getFragmentManager().findFragmentByTag("setIssueStatusCheckPass");
                                                if (dialogFragmentByTag != null && dialogFragmentByTag.getDialog() != null && dialogFragmentByTag.getDialog().isShowing()) {
                                                    dialogFragmentByTag.dismiss();
                                                }
                                            }
                                        }
                                    }
                                });
                    }

                    @Override
                    public void cancle() {
                    }
                }, null, getString(com.syrevel.rpsdk.R.string.input_resend_reason), remark, medias));
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
        };

        // Acceptance posts status CQ straight away, with no form, an empty memo and no media.
        // Success marks mStatusChange and reloads.
        View.OnClickListener acceptanceListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SDKUtil.isNetworkAvailable(PropApplyDetailsActivity.this)) {
                    Toast.makeText(PropApplyDetailsActivity.this, getResources().getString(com.syrevel.rpsdk.R.string.network_error_no_internet), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Shown before the call. Both reply branches dismiss it by tag.
                RPProgressFragment rpProgressFragment = new RPProgressFragment();
                rpProgressFragment.show(getFragmentManager(), "setIssueStatusAcceptance");
                //加日期
                String date = DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
                MaintenanceService service = new MaintenanceService();
                UUID_setIssueStatus_acceptance = service.setIssueStatus(PropApplyDetailsActivity.this,
                        mMTNIssueId, 0, "CQ", "", null, date, -1, -1, -1, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
                                String UUID = (String) hashMap.get("UUID");
                                if (UUID.equals(UUID_setIssueStatus_acceptance)) {
                                    if (msg.what == -1) {
                                        String erroemsg = (String) hashMap.get("DATA");
                                        Toast.makeText(PropApplyDetailsActivity.this, erroemsg, Toast.LENGTH_SHORT).show();
                                        DialogFragment dialogFragmentByTag = (DialogFragment) getFragmentManager().findFragmentByTag("setIssueStatusAcceptance");
                                        if (dialogFragmentByTag != null && dialogFragmentByTag.getDialog() != null && dialogFragmentByTag.getDialog().isShowing()) {
                                            dialogFragmentByTag.dismiss();
                                        }
                                    } else if (msg.what == 0) {
                                        mStatusChange = true;
                                        initInterface(1);
                                        DialogFragment dialogFragmentByTag = (DialogFragment) getFragmentManager().findFragmentByTag("setIssueStatusAcceptance");
                                        if (dialogFragmentByTag != null && dialogFragmentByTag.getDialog() != null && dialogFragmentByTag.getDialog().isShowing()) {
                                            dialogFragmentByTag.dismiss();
                                        }
                                    }
                                }
                            }
                        });
            }
        };

        // Rejection opens a form with the reject-reason hint and posts status CU with the entered
        // comment and media. Its progress dialog tag is setIssueStatusResend.
        View.OnClickListener unAcceptanceListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SDKUtil.isNetworkAvailable(PropApplyDetailsActivity.this)) {
                    Toast.makeText(PropApplyDetailsActivity.this, getResources().getString(com.syrevel.rpsdk.R.string.network_error_no_internet), Toast.LENGTH_SHORT).show();
                    return;
                }
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.add(R.id.mnt_act_repairapplydetails_rl_totoal, new AddIssueFragment(1, true, true, true, false, false,
                        7, false, getString(com.syrevel.rpsdk.R.string.input_reject_reason), 1, new AddIssueFragment.Callback() {
                    @Override
                    public void save(IssueModel issueModel) {
                        RPProgressFragment rpProgressFragment = new RPProgressFragment();
                        rpProgressFragment.show(getFragmentManager(), "setIssueStatusResend");
                        //加日期
                        String date = DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
                        MaintenanceService service = new MaintenanceService();
                        UUID_setIssueStatus_unAcceptance = service.setIssueStatus(PropApplyDetailsActivity.this,
                                mMTNIssueId, 0, "CU", issueModel.getComment().getComment(), issueModel.getMediaList(), date, -1, -1, -1, new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
                                        String UUID = (String) hashMap.get("UUID");
                                        if (UUID.equals(UUID_setIssueStatus_unAcceptance)) {
                                            if (msg.what == -1) {
                                                String erroemsg = (String) hashMap.get("DATA");
                                                Toast.makeText(PropApplyDetailsActivity.this, erroemsg, Toast.LENGTH_SHORT).show();
                                                DialogFragment dialogFragmentByTag = (DialogFragment) getFragmentManager().findFragmentByTag("setIssueStatusResend");
                                                if (dialogFragmentByTag != null && dialogFragmentByTag.getDialog() != null && dialogFragmentByTag.getDialog().isShowing()) {
                                                    dialogFragmentByTag.dismiss();
                                                }
                                            } else if (msg.what == 0) {
                                                mStatusChange = true;
                                                initInterface(1);
                                                DialogFragment dialogFragmentByTag = (DialogFragment) getFragmentManager().findFragmentByTag("setIssueStatusResend");
                                                if (dialogFragmentByTag != null && dialogFragmentByTag.getDialog() != null && dialogFragmentByTag.getDialog().isShowing()) {
                                                    dialogFragmentByTag.dismiss();
                                                }
                                            }
                                        }
                                    }
                                });
                    }

                    @Override
                    public void cancle() {

                    }
                }));
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();

            }
        };

        // Finish asks for confirmation through a HintDialog. The text the dialog passes to onSure
        // becomes the memo of status AV.
        View.OnClickListener finishListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SDKUtil.isNetworkAvailable(PropApplyDetailsActivity.this)) {
                    Toast.makeText(PropApplyDetailsActivity.this, getResources().getString(com.syrevel.rpsdk.R.string.network_error_no_internet), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Created once. Later clicks reuse it, and its callback reads mMTNIssueId when the
                // user confirms.
                if (mFinishDialog == null) {
                    mFinishDialog = new HintDialog(PropApplyDetailsActivity.this, R.style.hint_dialog, getString(com.syrevel.rpsdk.R.string.is_commit_finish), new HintDialog.OnSureListener() {
                        @Override
                        public void onSure(String ref) {
                            RPProgressFragment rpProgressFragment = new RPProgressFragment();
                            rpProgressFragment.show(getFragmentManager(), "setIssueStatusFinish");
                            //加日期
                            String date = DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
                            MaintenanceService service = new MaintenanceService();
                            UUID_setIssueStatus_close_finish = service.setIssueStatus(PropApplyDetailsActivity.this,
                                    mMTNIssueId, 0, "AV", ref, null, date, -1, -1, -1, new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
                                            String UUID = (String) hashMap.get("UUID");
                                            if (UUID.equals(UUID_setIssueStatus_close_finish)) {
                                                if (msg.what == -1) {
                                                    String erroemsg = (String) hashMap.get("DATA");
                                                    Toast.makeText(PropApplyDetailsActivity.this, erroemsg, Toast.LENGTH_SHORT).show();
                                                    DialogFragment dialogFragmentByTag = (DialogFragment) getFragmentManager().findFragmentByTag("setIssueStatusFinish");
                                                    if (dialogFragmentByTag != null && dialogFragmentByTag.getDialog() != null && dialogFragmentByTag.getDialog().isShowing()) {
                                                        dialogFragmentByTag.dismiss();
                                                    }
                                                } else if (msg.what == 0) {
                                                    mStatusChange = true;
                                                    initInterface(1);
                                                    DialogFragment dialogFragmentByTag = (DialogFragment) getFragmentManager().findFragmentByTag("setIssueStatusFinish");
                                                    if (dialogFragmentByTag != null && dialogFragmentByTag.getDialog() != null && dialogFragmentByTag.getDialog().isShowing()) {
                                                        dialogFragmentByTag.dismiss();
                                                    }
                                                }
                                            }
                                        }
                                    });
                        }
                    });
                }
                mFinishDialog.show();

            }
        };
        // Cancel opens a reason form. Saving passes CL, the comment and the media to cancleApply.
        View.OnClickListener cancleListener = v -> {
            if (!SDKUtil.isNetworkAvailable(this)) {
                Toast.makeText(this, getResources().getString(com.syrevel.rpsdk.R.string.network_error_no_internet), Toast.LENGTH_SHORT).show();
                return;
            }
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(R.id.mnt_act_repairapplydetails_rl_totoal, new AddIssueFragment(1, true, true, true, true,
                    false, 9, false, "", 1, new AddIssueFragment.Callback() {
                @Override
                public void save(IssueModel issueModel) {
                    // The final true makes cancleApply show its own progress dialog while the call
                    // runs.
                    cancleApply("CL", issueModel.getComment().getComment(), issueModel.getMediaList(), true);
                }

                @Override
                public void cancle() {
                }
            }, null, getString(com.syrevel.rpsdk.R.string.input_cancle_reason)));
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        };

        // Button one acts on the first action code of group 0. RD opens the redeliver form when
        // the user holds MNT0013. RW reopens the apply page for editing. DD opens delivery. A type
        // 0 group opens the approval page. IC opens the install date picker. Anything else shows a
        // menu of the group's actions.
        mRlActionOne.setOnClickListener(new View.OnClickListener() {
            // Every branch reads the first action of group 0, so this click needs at least one
            // group with at least one action.
            @Override
            public void onClick(View v) {
                // equalsIgnoreCase lets the code match in any letter case, for example rd as well
                // as RD.
                if(mMTNIssueDetail.getActionGroups().get(0).getActions().get(0).getCode().equalsIgnoreCase("RD")){
                    UserService userService = new UserService();
                    boolean redeliverFunctionity = userService.hasRight(PropApplyDetailsActivity.this,0,null, MTNInts.RIGHTS_MNT0013);
                    if (redeliverFunctionity) {
                        // Before opening the form, clears every child of the view that currently
                        // holds mViewEvalute, using the variant that does not request a new
                        // layout.
                        ViewGroup parent = (ViewGroup) mViewEvalute.getParent();
                        if (parent != null) {
                            parent.removeAllViewsInLayout();
                        }

                        // The network check comes after the right check. Without the MNT0013 right
                        // the click does nothing at all.
                        if (!SDKUtil.isNetworkAvailable(PropApplyDetailsActivity.this)) {
                            Toast.makeText(PropApplyDetailsActivity.this, getResources().getString(com.syrevel.rpsdk.R.string.network_error_no_internet), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String prevRemark = null;
                        List<MTNIssueMessage> messages = mMTNIssueDetail.getMessages();
                        List<Media> medias = new ArrayList<>();
                        // Same prefill rule as redeliverListener: the first type 8 message
                        // supplies the remark and images.
                        for (MTNIssueMessage message : messages) {
                            if (message.getMessageType() == 8) {
                                String data = (String) message.getMessageMemo().getRemark();
                                JsonObject jsonObject = new Gson().fromJson(data, JsonObject.class);
                                if (GsonUtil.isJsonNotNull("data_remark", jsonObject)) {
                                    prevRemark = jsonObject.get("data_remark").getAsString();
                                } else {
                                    prevRemark = "";
                                }

                                List<Media> images = message.getMessageMemo().getImages();
                                if (images != null && images.size() > 0) {
                                    medias.addAll(images);
                                }
                                break;
                            }
                        }

                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.add(R.id.mnt_act_repairapplydetails_rl_totoal, new AddIssueFragment(1, true, true, true, true,
                                false, 9, false, "", 1, new AddIssueFragment.Callback() {
                            @Override
                            public void save(IssueModel issueModel) {
                                RPProgressFragment rpProgressFragment = new RPProgressFragment();
                                rpProgressFragment.show(getFragmentManager(), "setIssueStatusCheckPass");
                                //加日期
                                String date = DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
                                MaintenanceService service = new MaintenanceService();
                                // Shares UUID_setIssueStatus_redeliver and the
                                // setIssueStatusCheckPass tag with redeliverListener, so a newer
                                // redeliver call from either path causes replies to the older one
                                // to be ignored.
                                UUID_setIssueStatus_redeliver = service.setIssueStatus(PropApplyDetailsActivity.this,
                                        mMTNIssueId, 0, "RD", issueModel.getComment().getComment(), issueModel.getMediaList(), date, -1, -1, -1, new Handler() {
                                            @Override
                                            public void handleMessage(Message msg) {
                                                HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
                                                String UUID = (String) hashMap.get("UUID");
                                                if (UUID.equals(UUID_setIssueStatus_redeliver)) {
                                                    if (msg.what == -1) {
                                                        String erroemsg = (String) hashMap.get("DATA");
                                                        Toast.makeText(PropApplyDetailsActivity.this, erroemsg, Toast.LENGTH_SHORT).show();
                                                        DialogFragment dialogFragmentByTag = (DialogFragment) getFragmentManager().findFragmentByTag("setIssueStatusCheckPass");
                                                        if (dialogFragmentByTag != null && dialogFragmentByTag.getDialog() != null && dialogFragmentByTag.getDialog().isShowing()) {
                                                            dialogFragmentByTag.dismiss();
                                                        }
                                                    } else if (msg.what == 0) {
                                                        initInterface(1);
                                                        DialogFragment dialogFragmentByTag = (DialogFragment) getFragmentManager().findFragmentByTag("setIssueStatusCheckPass");
                                                        if (dialogFragmentByTag != null && dialogFragmentByTag.getDialog() != null && dialogFragmentByTag.getDialog().isShowing()) {
                                                            dialogFragmentByTag.dismiss();
                                                        }
                                                    }
                                                }
                                            }
                                        });
                            }

                            @Override
                            public void cancle() {
                            }
                        }, null, getString(com.syrevel.rpsdk.R.string.input_resend_reason), prevRemark, medias));
                        transaction.addToBackStack(null);
                        transaction.commitAllowingStateLoss();
                    }
                }
                else if(mMTNIssueDetail.getActionGroups().get(0).getActions().get(0).getCode().equalsIgnoreCase("RW")){
                    // Edit path. It copies the owner id of the local store record onto the
                    // detail's store and passes the whole detail to PropApplyActivity with
                    // sourceType 2 and saveType 2. The detail needs a store, and that store must
                    // exist in the local records.
                    Intent intent = new Intent(PropApplyDetailsActivity.this, PropApplyActivity.class);
                    DomainLogic domainLogic = new DomainLogic();
                    BaseStorePO store = domainLogic.getStoreById(PropApplyDetailsActivity.this,mMTNIssueDetail.getStore().getStoreID());
                    StoreVO storeVO = mMTNIssueDetail.getStore();
                    storeVO.setOwnerID(store.getOwnerID());
                    mMTNIssueDetail.setStore(storeVO);
                    intent.putExtra("MTNIssueDetail", mMTNIssueDetail);
                    intent.putExtra("sourceType", 2);
                    intent.putExtra("saveType", 2);
                    startActivity(intent);
                }else if(mMTNIssueDetail.getActionGroups().get(0).getActions().get(0).getCode().equalsIgnoreCase("DD")){
                    // Delivery opens with request code 0. onActivityResult reloads when it returns
                    // RESULT_OK.
                    Intent intent = new Intent(PropApplyDetailsActivity.this,DeliveryActivity.class);
                    intent.putExtra("MTNIssueId",mMTNIssueId);
                    startActivityForResult(intent,0);
                }
                else if(mMTNIssueDetail.getActionGroups().get(0).getActionGroupType() == 0){//仅发送审批
                    // The current approvalStatus goes along with the detail, and it is -1 if the
                    // approval reply has not arrived yet.
                    Intent intent = new Intent(PropApplyDetailsActivity.this,PropApprovalActivity.class);
                    intent.putExtra("MTNIssueDetail",mMTNIssueDetail);
                    intent.putExtra("Status",approvalStatus);
                    startActivityForResult(intent,0);
                }else if (mMTNIssueDetail.getActionGroups() != null && mMTNIssueDetail.getActionGroups().size() > 0 && !mMTNIssueDetail.getActionGroups().get(0).getActions().get(0).getCode().equalsIgnoreCase("IC")) {
                    if (mDialogActionOne == null) {
                        for (MTNAction mtnActionItem : mMTNIssueDetail.getActionGroups().get(0).getActions()) {
                            UserService userService = new UserService();
                            boolean redeliverFunctionity = userService.hasRight(PropApplyDetailsActivity.this,0,null, MTNInts.RIGHTS_MNT0013);
                            boolean acceptanceFunctionity = userService.hasRight(PropApplyDetailsActivity.this,0,null, MTNInts.RIGHTS_MNT0011);
                            if (mtnActionItem.getCode().equalsIgnoreCase("RD") && redeliverFunctionity) {
                                mListActionOneNames.add(mtnActionItem.getNameChs());
                                mListActionOneImgs.add(com.syrevel.rpsdk.R.drawable.icon_bm_bankrpp);
                                mListActionOneListeners.add(redeliverListener);
                            }
                            if (mtnActionItem.getCode().equalsIgnoreCase("AV")) {
                                mListActionOneNames.add(mtnActionItem.getNameChs());
                                mListActionOneImgs.add(com.syrevel.rpsdk.R.drawable.icon_bm_greentick);
                                mListActionOneListeners.add(finishListener);
                            }

                            if (mtnActionItem.getCode().equalsIgnoreCase("CL")) {
                                mListActionOneNames.add(mtnActionItem.getNameChs());
                                mListActionOneImgs.add(com.syrevel.rpsdk.R.drawable.icon_bm_redcross);
                                mListActionOneListeners.add(cancleListener);
                            }
                            if (mtnActionItem.getCode().equalsIgnoreCase("CQ") && acceptanceFunctionity) {
                                mListActionOneNames.add(mtnActionItem.getNameChs());
                                mListActionOneImgs.add(com.syrevel.rpsdk.R.drawable.icon_bm_greentick);
                                mListActionOneListeners.add(acceptanceListener);
                            }
                            if (mtnActionItem.getCode().equalsIgnoreCase("CU")) {
                                mListActionOneNames.add(mtnActionItem.getNameChs());
                                mListActionOneImgs.add(com.syrevel.rpsdk.R.drawable.icon_bm_redcross);
                                mListActionOneListeners.add(unAcceptanceListener);
                            }
                        }
                        // Built from the three lists in their parallel order. The dialog is cached
                        // until the next successful load clears it.
                        mDialogActionOne = new CustomerDialog(PropApplyDetailsActivity.this, R.style.customer_dialog, mListActionOneNames, mListActionOneListeners, mListActionOneImgs, null);
                    }
                    mDialogActionOne.show();
                } else if (mMTNIssueDetail.getActionGroups().get(0).getActions().get(0).getCode().equalsIgnoreCase("IC")) {
                    setInstallDate();
                }
            }
        });

        // Button two follows group 1. Type 0 opens the approval page. Type 1 shows a menu built by
        // the same code rules as button one. Types 4 and 5 run the redeliver form for MNT0013
        // holders, and type 3 runs finish for MNT0014 holders. Type 9 runs the redeliver form only
        // for the applicant holding MNT0013 or MNT0011. Other types do nothing.
        mRlActionTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // get(1) is read first, so this listener needs at least two groups.
                if (mMTNIssueDetail.getActionGroups().get(1).getActionGroupType() == 0) {//仅发送审批
                    Intent intent = new Intent(PropApplyDetailsActivity.this, PropApprovalActivity.class);
                    intent.putExtra("MTNIssueDetail", mMTNIssueDetail);
                    intent.putExtra("Status", approvalStatus);
                    startActivityForResult(intent, 0);
                } else {
                    // The size checks pick which group feeds button two: group 1 when there are
                    // two or more groups, and group 0 when there is exactly one.
                    if (mMTNIssueDetail.getActionGroups() != null && mMTNIssueDetail.getActionGroups().size() > 1) {
                        if (mMTNIssueDetail.getActionGroups().get(1).getActionGroupType() == 1) {
                            if (mDialogActionTwo == null) {
                                for (MTNAction mtnActionItem : mMTNIssueDetail.getActionGroups().get(1).getActions()) {
                                    UserService userService = new UserService();
                                    boolean redeliverFunctionity = userService.hasRight(PropApplyDetailsActivity.this,0,null, MTNInts.RIGHTS_MNT0013);
                                    boolean acceptanceFunctionity = userService.hasRight(PropApplyDetailsActivity.this,0,null, MTNInts.RIGHTS_MNT0011);
                                    if (mtnActionItem.getCode().equalsIgnoreCase("RD") && redeliverFunctionity) {
                                        mListActionTwoNames.add(mtnActionItem.getNameChs());
                                        mListActionTwoImgs.add(com.syrevel.rpsdk.R.drawable.icon_bm_bankrpp);
                                        mListActionTwoListeners.add(redeliverListener);
                                    }
                                    if (mtnActionItem.getCode().equalsIgnoreCase("AV")) {
                                        mListActionTwoNames.add(mtnActionItem.getNameChs());
                                        mListActionTwoImgs.add(com.syrevel.rpsdk.R.drawable.icon_bm_greentick);
                                        mListActionTwoListeners.add(finishListener);
                                    }

                                    if (mtnActionItem.getCode().equalsIgnoreCase("CL")) {
                                        mListActionTwoNames.add(mtnActionItem.getNameChs());
                                        mListActionTwoImgs.add(com.syrevel.rpsdk.R.drawable.icon_bm_redcross);
                                        mListActionTwoListeners.add(cancleListener);
                                    }
                                    if (mtnActionItem.getCode().equalsIgnoreCase("CQ") && acceptanceFunctionity) {
                                        mListActionTwoNames.add(mtnActionItem.getNameChs());
                                        mListActionTwoImgs.add(com.syrevel.rpsdk.R.drawable.icon_bm_greentick);
                                        mListActionTwoListeners.add(acceptanceListener);
                                    }
                                    if (mtnActionItem.getCode().equalsIgnoreCase("CU")) {
                                        mListActionTwoNames.add(mtnActionItem.getNameChs());
                                        mListActionTwoImgs.add(com.syrevel.rpsdk.R.drawable.icon_bm_redcross);
                                        mListActionTwoListeners.add(unAcceptanceListener);
                                    }
                                }
                                mDialogActionTwo = new CustomerDialog(PropApplyDetailsActivity.this, R.style.customer_dialog, mListActionTwoNames, mListActionTwoListeners, mListActionTwoImgs, null);
                            }
                            mDialogActionTwo.show();
                        } else if (mMTNIssueDetail.getActionGroups().get(1).getActionGroupType() == 4 || mMTNIssueDetail.getActionGroups().get(1).getActionGroupType() == 5) {
                            UserService userService = new UserService();
                            boolean redeliverFunctionity = userService.hasRight(PropApplyDetailsActivity.this,0,null, MTNInts.RIGHTS_MNT0013);
                            if (redeliverFunctionity) {
                                redeliverListener.onClick(v);
                            }
                        } else if (mMTNIssueDetail.getActionGroups().get(1).getActionGroupType() == 3) {
                            UserService userService = new UserService();
                            boolean acceptanceFunctionity = userService.hasRight(PropApplyDetailsActivity.this,0,null, MTNInts.RIGHTS_MNT0014);
                            if (acceptanceFunctionity) {
                                finishListener.onClick(v);
                            }
                        } else if (mMTNIssueDetail.getActionGroups().get(1).getActionGroupType() == 9) {
                            String ownerId = Control.getControl().getmUserDeatilInfo().getUserId();
                            String id = mMTNIssueDetail.getUser().getId();
                            if (ownerId.equals(id)) {//当前用户与申请用户一致
                                UserService userService = new UserService();
                                boolean redeliverFunctionity = userService.hasRight(PropApplyDetailsActivity.this,0,null, MTNInts.RIGHTS_MNT0013);
                                boolean acceptanceFunctionity = userService.hasRight(PropApplyDetailsActivity.this,0,null, MTNInts.RIGHTS_MNT0011);
                                if (redeliverFunctionity || acceptanceFunctionity) {
                                    redeliverListener.onClick(v);
                                }
                            }
                        }
                    } else if (mMTNIssueDetail.getActionGroups() != null && mMTNIssueDetail.getActionGroups().size() == 1) {
                        if (mMTNIssueDetail.getActionGroups().get(0).getActionGroupType() == 1) {
                            if (mDialogActionTwo == null) {
                                for (MTNAction mtnActionItem : mMTNIssueDetail.getActionGroups().get(0).getActions()) {
                                    UserService userService = new UserService();
                                    boolean redeliverFunctionity = userService.hasRight(PropApplyDetailsActivity.this,0,null, MTNInts.RIGHTS_MNT0013);
                                    boolean acceptanceFunctionity = userService.hasRight(PropApplyDetailsActivity.this,0,null, MTNInts.RIGHTS_MNT0011);
                                    if (mtnActionItem.getCode().equalsIgnoreCase("RD") && redeliverFunctionity) {
                                        mListActionTwoNames.add(mtnActionItem.getNameChs());
                                        mListActionTwoImgs.add(com.syrevel.rpsdk.R.drawable.icon_bm_bankrpp);
                                        mListActionTwoListeners.add(redeliverListener);
                                    }
                                    if (mtnActionItem.getCode().equalsIgnoreCase("AV")) {
                                        mListActionTwoNames.add(mtnActionItem.getNameChs());
                                        mListActionTwoImgs.add(com.syrevel.rpsdk.R.drawable.icon_bm_greentick);
                                        mListActionTwoListeners.add(finishListener);
                                    }

                                    if (mtnActionItem.getCode().equalsIgnoreCase("CL")) {
                                        mListActionTwoNames.add(mtnActionItem.getNameChs());
                                        mListActionTwoImgs.add(com.syrevel.rpsdk.R.drawable.icon_bm_redcross);
                                        mListActionTwoListeners.add(cancleListener);
                                    }
                                    if (mtnActionItem.getCode().equalsIgnoreCase("CQ") && acceptanceFunctionity) {
                                        mListActionTwoNames.add(mtnActionItem.getNameChs());
                                        mListActionTwoImgs.add(com.syrevel.rpsdk.R.drawable.icon_bm_greentick);
                                        mListActionTwoListeners.add(acceptanceListener);
                                    }
                                    if (mtnActionItem.getCode().equalsIgnoreCase("CU")) {
                                        mListActionTwoNames.add(mtnActionItem.getNameChs());
                                        mListActionTwoImgs.add(com.syrevel.rpsdk.R.drawable.icon_bm_redcross);
                                        mListActionTwoListeners.add(unAcceptanceListener);
                                    }
                                }
                                mDialogActionTwo = new CustomerDialog(PropApplyDetailsActivity.this, R.style.customer_dialog, mListActionTwoNames, mListActionTwoListeners, mListActionTwoImgs, null);
                            }
                            mDialogActionTwo.show();
                        } else if (mMTNIssueDetail.getActionGroups().get(0).getActionGroupType() == 4
                                || mMTNIssueDetail.getActionGroups().get(0).getActionGroupType() == 5) {
                            UserService userService = new UserService();
                            boolean redeliverFunctionity = userService.hasRight(PropApplyDetailsActivity.this,0,null, MTNInts.RIGHTS_MNT0013);
                            if (redeliverFunctionity) {
                                redeliverListener.onClick(v);
                            }
                        } else if (mMTNIssueDetail.getActionGroups().get(0).getActionGroupType() == 3) {
                            UserService userService = new UserService();
                            boolean acceptanceFunctionity = userService.hasRight(PropApplyDetailsActivity.this,0,null, MTNInts.RIGHTS_MNT0014);
                            if (acceptanceFunctionity) {
                                finishListener.onClick(v);
                            }
                        } else if (mMTNIssueDetail.getActionGroups().get(0).getActionGroupType() == 9) {
                            String ownerId = Control.getControl().getmUserDeatilInfo().getUserId();
                            String id = mMTNIssueDetail.getUser().getId();
                            if (ownerId.equals(id)) {//当前用户与申请用户一致
                                UserService userService = new UserService();
                                boolean redeliverFunctionity = userService.hasRight(PropApplyDetailsActivity.this,0,null, MTNInts.RIGHTS_MNT0013);
                                boolean acceptanceFunctionity = userService.hasRight(PropApplyDetailsActivity.this,0,null, MTNInts.RIGHTS_MNT0011);
                                if (redeliverFunctionity || acceptanceFunctionity) {
                                    redeliverListener.onClick(v);
                                }
                            }
                        }
                    }
                }
            }
        });

        // Button three applies the button-two rules to group 2. Its first line reads get(2), so it
        // needs three groups.
        mRlActionThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMTNIssueDetail.getActionGroups().get(2).getActionGroupType() == 0) {//仅发送审批
                    Intent intent = new Intent(PropApplyDetailsActivity.this, PropApprovalActivity.class);
                    intent.putExtra("MTNIssueDetail", mMTNIssueDetail);
                    intent.putExtra("Status", approvalStatus);
                    startActivityForResult(intent, 0);
                } else {
                    if (mMTNIssueDetail.getActionGroups() != null && mMTNIssueDetail.getActionGroups().size() > 2) {
                        if (mMTNIssueDetail.getActionGroups().get(2).getActionGroupType() == 1) {
                            if (mDialogActionThree == null) {
                                for (MTNAction mtnActionItem : mMTNIssueDetail.getActionGroups().get(2).getActions()) {
                                    UserService userService = new UserService();
                                    boolean redeliverFunctionity = userService.hasRight(PropApplyDetailsActivity.this,0,null, MTNInts.RIGHTS_MNT0013);
                                    boolean acceptanceFunctionity = userService.hasRight(PropApplyDetailsActivity.this,0,null, MTNInts.RIGHTS_MNT0011);
                                    if (mtnActionItem.getCode().equalsIgnoreCase("RD") && redeliverFunctionity) {
                                        mListActionThreeNames.add(mtnActionItem.getNameChs());
                                        mListActionThreeImgs.add(com.syrevel.rpsdk.R.drawable.icon_bm_bankrpp);
                                        mListActionThreeListeners.add(redeliverListener);
                                    }
                                    if (mtnActionItem.getCode().equalsIgnoreCase("AV")) {
                                        mListActionThreeNames.add(mtnActionItem.getNameChs());
                                        mListActionThreeImgs.add(com.syrevel.rpsdk.R.drawable.icon_bm_greentick);
                                        mListActionThreeListeners.add(finishListener);
                                    }

                                    if (mtnActionItem.getCode().equalsIgnoreCase("CL")) {
                                        mListActionThreeNames.add(mtnActionItem.getNameChs());
                                        mListActionThreeImgs.add(com.syrevel.rpsdk.R.drawable.icon_bm_redcross);
                                        mListActionThreeListeners.add(cancleListener);
                                    }
                                    if (mtnActionItem.getCode().equalsIgnoreCase("CQ") && acceptanceFunctionity) {
                                        mListActionThreeNames.add(mtnActionItem.getNameChs());
                                        mListActionThreeImgs.add(com.syrevel.rpsdk.R.drawable.icon_bm_greentick);
                                        mListActionThreeListeners.add(acceptanceListener);
                                    }
                                    if (mtnActionItem.getCode().equalsIgnoreCase("CU")) {
                                        mListActionThreeNames.add(mtnActionItem.getNameChs());
                                        mListActionThreeImgs.add(com.syrevel.rpsdk.R.drawable.icon_bm_redcross);
                                        mListActionThreeListeners.add(unAcceptanceListener);
                                    }
                                }
                                mDialogActionThree = new CustomerDialog(PropApplyDetailsActivity.this, R.style.customer_dialog, mListActionThreeNames, mListActionThreeListeners, mListActionThreeImgs, null);
                            }
                            mDialogActionThree.show();
                        } else if (mMTNIssueDetail.getActionGroups().get(2).getActionGroupType() == 4
                                || mMTNIssueDetail.getActionGroups().get(2).getActionGroupType() == 5) {
                            UserService userService = new UserService();
                            boolean redeliverFunctionity = userService.hasRight(PropApplyDetailsActivity.this,0,null, MTNInts.RIGHTS_MNT0013);
                            if (redeliverFunctionity) {
                                redeliverListener.onClick(v);
                            }
                        } else if (mMTNIssueDetail.getActionGroups().get(2).getActionGroupType() == 3) {
                            UserService userService = new UserService();
                            boolean acceptanceFunctionity = userService.hasRight(PropApplyDetailsActivity.this,0,null, MTNInts.RIGHTS_MNT0014);
                            if (acceptanceFunctionity) {
                                finishListener.onClick(v);
                            }
                        } else if (mMTNIssueDetail.getActionGroups().get(2).getActionGroupType() == 9) {
                            String ownerId = Control.getControl().getmUserDeatilInfo().getUserId();
                            String id = mMTNIssueDetail.getUser().getId();
                            if (ownerId.equals(id)) {//当前用户与申请用户一致
                                UserService userService = new UserService();
                                boolean redeliverFunctionity = userService.hasRight(PropApplyDetailsActivity.this,0,null, MTNInts.RIGHTS_MNT0013);
                                boolean acceptanceFunctionity = userService.hasRight(PropApplyDetailsActivity.this,0,null, MTNInts.RIGHTS_MNT0011);
                                if (redeliverFunctionity || acceptanceFunctionity) {
                                    redeliverListener.onClick(v);
                                }
                            }
                        }
                    }
                }
            }
        });

        // Opens RemarkAddActivity with the issue id, three right codes, the category name (or
        // null) and the raw status. Request code 0 makes a RESULT_OK return reload the screen.
        mRlMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] functionityCodes = new String[]{
                        MTNInts.RIGHTS_MNT1001,
                        MTNInts.RIGHTS_MNT1010,
                        MTNInts.RIGHTS_MNT1070};
                Intent intent = new Intent(PropApplyDetailsActivity.this, RemarkAddActivity.class);
                intent.putExtra("IssueId", mMTNIssueId);
                intent.putExtra("functionityCode", functionityCodes);
                intent.putExtra("categoryName", mMTNIssueDetail.getCategory() != null ? mMTNIssueDetail.getCategory().getFullName() : null);
                // The status is sent as loaded, without the mapping to 16 that forbidFresh
                // applies.
                intent.putExtra("status", mMTNIssueDetail.getStatus());
                startActivityForResult(intent, 0);
            }
        });

        // Opens SpecialRemindFragment. The pick lists are seeded from the loaded related and email
        // users only while they are empty, so earlier picks survive. Seeding needs a finished
        // load, because before it the loaded lists are null. The callback takes the fragment's
        // lists, gathers the selected users with related users first, and redraws the avatars.
        mViewAtSpecialRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRemindRelatedUsers.size() == 0) {
                    mRemindRelatedUsers.addAll(mMTNUserRelatedPersons);
                }
                if (mRemindEmailUsers.size() == 0) {
                    mRemindEmailUsers.addAll(mMTNUserEmailPersons);
                }
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.add(R.id.mnt_act_repairapplydetails_rl_totoal, new SpecialRemindFragment(new SpecialRemindFragment.CallBack() {
                    @Override
                    public void setsave(List<MTNUser> mRemindRelatedUsers1, List<MTNUser> mRemindEmailUsers1) {
                        // Replaces the lists with the instances the fragment returns, so the next
                        // seeding check looks at those.
                        mRemindRelatedUsers = mRemindRelatedUsers1;
                        mRemindEmailUsers = mRemindEmailUsers1;
                        mRemindAllUsers.clear();
                        mRemindAllUsers.addAll(mRemindRelatedUsers);
                        mRemindAllUsers.addAll(mRemindEmailUsers);
                        List<MTNUser> mRemindAllSelectedUser = new ArrayList<>();
                        // Only users flagged isSelected are shown.
                        for (MTNUser mMTNUserItem : mRemindAllUsers) {
                            if (mMTNUserItem.isSelected()) {
                                mRemindAllSelectedUser.add(mMTNUserItem);
                            }
                        }
                        showPortraits(mRemindAllSelectedUser);
                    }
                }, 0));
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
        });

        //审批流记录
        check_all_approval_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PropApplyDetailsActivity.this, CheckApprovalActivity.class);
                intent.putExtra("mtnIssueId", mMTNIssueId);
                startActivity(intent);
            }
        });

        // Bar buttons. The first starts the pass flow with hintDialog(0), and the second starts
        // the reject flow with hintDialog(1).
        approval_status_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintDialog(0);
            }
        });
        approval_status_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintDialog(1);
            }
        });

        // Decrements the count with a floor of 1. A non-number is read as 1, so 3 becomes 2, 1
        // stays 1, and empty text becomes 1.
        remove_num_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = 1;
                try {
                    num = Integer.parseInt(num_tv.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                num = num - 1;
                if (num <= 1) {
                    num = 1;
                }
                num_tv.setText("" + num);
                num_tv.setSelection(num_tv.getText().toString().length());
                setPassCountStatus();
            }
        });
        // Increments the count up to the approval count, which is treated as 1 when null or not
        // above zero. With a count of 5, 4 becomes 5 and 5 stays 5. A non-number is read as 1 and
        // becomes 2, or stays 1 when the limit is 1.
        add_num_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = 1;
                try {
                    num = Integer.parseInt(num_tv.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //审批数量
                Integer approvalCount = mMTNIssueDetail.getApprovalCount();
                if (approvalCount == null || approvalCount <= 0) approvalCount = 1;
                num = num + 1;
                if (num >= approvalCount) {
                    num = approvalCount;
                }
                num_tv.setText("" + num);
                num_tv.setSelection(num_tv.getText().toString().length());
                setPassCountStatus();
            }
        });
        num_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Clamps typed input. 0 becomes 1, and anything above the approval count becomes that
            // count. setText here fires this watcher again, and the second pass finds the value in
            // range, so it stops after one repeat. Empty or non-numeric text parses to -1 and is
            // left alone for the keyboard-close listener to fix.
            @Override
            public void afterTextChanged(Editable s) {
                int num1 = -1;
                try {
                    num1 = Integer.parseInt(s.toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Integer approvalCount = mMTNIssueDetail.getApprovalCount();
                if (approvalCount == null || approvalCount <= 0) approvalCount = 1;

                if (num1 == 0) {//如果用户输入0，强制改为1
                    num_tv.setText("1");
                    num_tv.setSelection(num_tv.getText().toString().length());//光标会变到一行开头，所以需要设置下光标的位置
                } else if (num1 > approvalCount) {
                    num_tv.setText(approvalCount + "");
                    num_tv.setSelection(num_tv.getText().toString().length());//光标会变到一行开头，所以需要设置下光标的位置
                }
                setPassCountStatus();
            }
        });

        // When the keyboard closes, an empty count becomes 1 and the stepper icons are refreshed.
        SoftKeyBroadManager.SoftKeyboardStateListener softKeyboardStateListener = new SoftKeyBroadManager.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

            }

            @Override
            public void onSoftKeyboardClosed() {
                if (TextUtils.isEmpty(num_tv.getText().toString())) {
                    num_tv.setText("1");
                    num_tv.setSelection(num_tv.getText().toString().length());
                }
                setPassCountStatus();
            }
        };
        SoftKeyBroadManager softKeyBroadManager = new SoftKeyBroadManager(rootView);
        softKeyBroadManager.addSoftKeyboardStateListener(softKeyboardStateListener);

        // Starts a new prop request with sourceType 1. It passes this prop's name, thumb and
        // category, and the store with the owner id copied from the local store record. The detail
        // needs a category and a store that exists in the local records.
        actionReplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转道具申请页面
                Intent intent = new Intent(PropApplyDetailsActivity.this,PropApplyActivity.class);
                intent.putExtra("sourceType",1);
                // referenceId carries the prop id, the same value as propId, not the issue id.
                intent.putExtra("propId",mMTNIssueDetail.getPropId());
                intent.putExtra("propName",mMTNIssueDetail.getMtnProp().getName());
                intent.putExtra("propThumb",mMTNIssueDetail.getMtnProp().getThumb());
                intent.putExtra("propCategoryName",mMTNIssueDetail.getCategory().getFullName());
                intent.putExtra("referenceId",mMTNIssueDetail.getPropId());

                //门店信息
                DomainLogic domainLogic = new DomainLogic();
                BaseStorePO store = domainLogic.getStoreById(PropApplyDetailsActivity.this,mMTNIssueDetail.getStore().getStoreID());
                StoreVO storeVO = mMTNIssueDetail.getStore();
                storeVO.setOwnerID(store.getOwnerID());

                intent.putExtra("store",storeVO);
                startActivity(intent);
            }
        });

        // Opens RecordReferenceActivity with the whole loaded detail.
        mRlFormerRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PropApplyDetailsActivity.this,RecordReferenceActivity.class);
                intent.putExtra("MTNPropIssueDetail",mMTNIssueDetail);
                startActivity(intent);
            }
        });
    }

    /**
     * Each UUID_ field holds the id returned by the latest call of its kind, and the matching
     * Handler drops replies carrying any other id. setInstallDate also writes
     * UUID_setIssueStatus_unAcceptance, so an install call and a rejection call share one slot.
     */
    private String UUID_getRepairIssueDetail;
    String UUID_setIssueStatus_redeliver;
    String UUID_commitIssueComment;
    String UUID_setIssueStatus_acceptance;
    String UUID_setIssueStatus_unAcceptance;
    String UUID_setIssueStatus_close_finish;
    private String UUID_setIssueStatus_close_cancle;
    String UUID_addPerson;
    private TextView formerrecord_tv;
    private ImageView formerrecord_iv;

    //安装日期
    final void setInstallDate() {
        Calendar calendar = Calendar.getInstance();
        TimeBuilder build = TimePicker.with(PropApplyDetailsActivity.this)
                .setDecorViewAll((ViewGroup) getWindow()
                        .getDecorView()
                        .findViewById(android.R.id.content))
                .setDate(calendar)
                .setShowType(TimeType.YMD).build();
        build.setTitleTv(getString(com.syrevel.rpsdk.R.string.mnt_select_install_date));
        build.setCancelTv(getString(com.syrevel.rpsdk.R.string.cancle));
        build.show(new TimePickerListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // DateTools formats the picked date with the YMD type, so the time of day is not
                // sent.
                String updateDate = DateTools.formatTime(date, TimeType.YMD);
                RPProgressFragment rpProgressFragment = new RPProgressFragment();
                rpProgressFragment.show(getFragmentManager(), "setIssueStatusInstall");
                UUID_setIssueStatus_unAcceptance = new MaintenanceService().setIssueStatus(PropApplyDetailsActivity.this,
                        mMTNIssueId, 0,
                        "IC",updateDate,
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
                                String UUID = (String) hashMap.get("UUID");
                                if (UUID.equals(UUID_setIssueStatus_unAcceptance)) {
                                    if (msg.what == -1) {
                                        String erroemsg = (String) hashMap.get("DATA");
                                        Toast.makeText(PropApplyDetailsActivity.this, erroemsg, Toast.LENGTH_SHORT).show();
                                        DialogFragment dialogFragmentByTag = (DialogFragment) getFragmentManager().findFragmentByTag("setIssueStatusInstall");
                                        if (dialogFragmentByTag != null && dialogFragmentByTag.getDialog() != null && dialogFragmentByTag.getDialog().isShowing()) {
                                            dialogFragmentByTag.dismiss();
                                        }
                                    } else if (msg.what == 0) {
                                        mStatusChange = true;
                                        initInterface(1);
                                        DialogFragment dialogFragmentByTag = (DialogFragment) getFragmentManager().findFragmentByTag("setIssueStatusInstall");
                                        if (dialogFragmentByTag != null && dialogFragmentByTag.getDialog() != null && dialogFragmentByTag.getDialog().isShowing()) {
                                            dialogFragmentByTag.dismiss();
                                        }
                                    }
                                }
                            }
                        });
            }

            @Override
            public void cancel() {

            }
        });
    }

    //取消申请
    final void cancleApply(String type, String Memo, List<Media> mediaList, boolean ifneedWaitDialog) {
        if (ifneedWaitDialog) {
            RPProgressFragment RPProgressFragment1 = new RPProgressFragment();
            RPProgressFragment1.show(getFragmentManager(), "setIssueStatusCloseCancle");
        }
        String date = DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
        MaintenanceService service = new MaintenanceService();
        UUID_setIssueStatus_close_cancle = service.setIssueStatus(PropApplyDetailsActivity.this,
                mMTNIssueId, 0,
                type, Memo, mediaList, date, -1, -1, -1, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
                        String UUID = (String) hashMap.get("UUID");
                        if (UUID.equals(UUID_setIssueStatus_close_cancle)) {
                            if (msg.what == -1) {
                                String erroemsg = (String) hashMap.get("DATA");
                                Toast.makeText(PropApplyDetailsActivity.this, erroemsg, Toast.LENGTH_SHORT).show();
                                DialogFragment dialogFragmentByTag = (DialogFragment) getFragmentManager().findFragmentByTag("setIssueStatusCloseCancle");
                                if (dialogFragmentByTag != null && dialogFragmentByTag.getDialog() != null && dialogFragmentByTag.getDialog().isShowing()) {
                                    dialogFragmentByTag.dismiss();
                                }
                            } else if (msg.what == 0) {
                                // On success the dialog is dismissed before the reload, which
                                // shows its own progress dialog.
                                DialogFragment dialogFragmentByTag = (DialogFragment) getFragmentManager().findFragmentByTag("setIssueStatusCloseCancle");
                                if (dialogFragmentByTag != null && dialogFragmentByTag.getDialog() != null && dialogFragmentByTag.getDialog().isShowing()) {
                                    dialogFragmentByTag.dismiss();
                                }
                                mStatusChange = true;
                                initInterface(1);
                            }
                        }
                    }
                });
    }


    //配置通过数量的状态
    final void setPassCountStatus() {
        int num = 1;
        try {
            num = Integer.parseInt(num_tv.getText().toString());
        } catch (Exception e) {

            e.printStackTrace();
        }
        //审批数量
        Integer approvalCount = mMTNIssueDetail.getApprovalCount();
        if (approvalCount == null || approvalCount <= 0) approvalCount = 1;
        if (num <= 1) {
            remove_num_iv.setImageResource(com.syrevel.rpsdk.R.drawable.prop_remove_num1);
        } else {
            remove_num_iv.setImageResource(com.syrevel.rpsdk.R.drawable.prop_remove_num2);
        }
        if (num >= approvalCount) {
            add_num_iv.setImageResource(com.syrevel.rpsdk.R.drawable.prop_add_num1);
        } else {
            add_num_iv.setImageResource(com.syrevel.rpsdk.R.drawable.prop_add_num2);
        }
    }

    /**
     * Request code 0 is shared by the delivery, approval and remark screens. Any of them returning
     * RESULT_OK reloads the screen with a progress dialog, and other returns leave the screen as
     * it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            initInterface(1);
        }
    }

    /**
     * Sets the background by group type: 0 and -1 get the send-approval image, 2, 3 and 9 the
     * examine image, 4 to 6 the back image, and 7 the delivery image. Any other type keeps the
     * background the view already had.
     */
    private void setBackgroundImages(TextView textView, int groupType) {
        switch (groupType) {
            case 0:
            case -1:
                textView.setBackgroundResource(com.syrevel.rpsdk.R.drawable.icon_bm_send_approval);
                break;
            case 2:
                textView.setBackgroundResource(com.syrevel.rpsdk.R.drawable.icon_bm_examine);
                break;
            case 3:
            case 9:
                textView.setBackgroundResource(com.syrevel.rpsdk.R.drawable.icon_bm_examine);
                break;
            case 4:
            case 5:
            case 6:
                textView.setBackgroundResource(com.syrevel.rpsdk.R.drawable.icon_bm_bacrep);
                break;
            case 7:
                textView.setBackgroundResource(com.syrevel.rpsdk.R.drawable.icon_bm_delivery);
                break;

        }
    }

    /**
     * Shows up to four avatars of the picked users, in list order, with the total in brackets.
     * Zero users shows the plain remind text and hides all slots. More than four shows the first
     * four while the count shows the real total, so six users give four avatars and 6. A missing
     * thumb falls back to the personal-information icon.
     */
    final void showPortraits(List<MTNUser> portraits) {
        switch (portraits.size()) {
            case 0:
                mTvRemindAmount.setVisibility(View.GONE);
                mTvLeftBracket.setVisibility(View.GONE);
                mTvRightBracket.setVisibility(View.GONE);
                mTvRemind.setVisibility(View.VISIBLE);
                for (ImageView mSpecialProtraitItem : mSpecialProtraits) {
                    mSpecialProtraitItem.setVisibility(View.GONE);
                }
                break;
            case 1:
                mTvRemindAmount.setVisibility(View.VISIBLE);
                mTvLeftBracket.setVisibility(View.VISIBLE);
                mTvRightBracket.setVisibility(View.VISIBLE);
                mTvRemindAmount.setText("" + portraits.size());
                mTvRemind.setVisibility(View.GONE);
                mSpecialProtraits.get(0).setVisibility(View.VISIBLE);
                if (!SDKUtil.isNull(portraits.get(0).getThumb())) {
                    String url0 = portraits.get(0).getThumb();
                    Picasso.get()
                            .load(url0)
                            .placeholder(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                            .error(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                            .into(mSpecialProtraits.get(0));
                } else {
                    mSpecialProtraits.get(0).setImageResource(com.syrevel.rpsdk.R.drawable.icon_user_personal_information);
                }
                mSpecialProtraits.get(1).setVisibility(View.GONE);
                mSpecialProtraits.get(2).setVisibility(View.GONE);
                mSpecialProtraits.get(3).setVisibility(View.GONE);
                break;
            case 2:
                mTvRemindAmount.setVisibility(View.VISIBLE);
                mTvLeftBracket.setVisibility(View.VISIBLE);
                mTvRightBracket.setVisibility(View.VISIBLE);
                mTvRemindAmount.setText("" + portraits.size());
                mTvRemind.setVisibility(View.GONE);
                mSpecialProtraits.get(0).setVisibility(View.VISIBLE);
                if (!SDKUtil.isNull(portraits.get(0).getThumb())) {
                    String url0 = portraits.get(0).getThumb();
                    Picasso.get()
                            .load(url0)
                            .placeholder(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                            .error(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                            .into(mSpecialProtraits.get(0));
                } else {
                    mSpecialProtraits.get(0).setImageResource(com.syrevel.rpsdk.R.drawable.icon_user_personal_information);
                }

                mSpecialProtraits.get(1).setVisibility(View.VISIBLE);
                if (!SDKUtil.isNull(portraits.get(1).getThumb())) {
                    String url0 = portraits.get(1).getThumb();
                    Picasso.get()
                            .load(url0)
                            .placeholder(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                            .error(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                            .into(mSpecialProtraits.get(1));
                } else {
                    mSpecialProtraits.get(1).setImageResource(com.syrevel.rpsdk.R.drawable.icon_user_personal_information);
                }
                mSpecialProtraits.get(2).setVisibility(View.GONE);
                mSpecialProtraits.get(3).setVisibility(View.GONE);
                break;
            case 3:
                mTvRemindAmount.setVisibility(View.VISIBLE);
                mTvLeftBracket.setVisibility(View.VISIBLE);
                mTvRightBracket.setVisibility(View.VISIBLE);
                mTvRemindAmount.setText("" + portraits.size());
                mTvRemind.setVisibility(View.GONE);
                mSpecialProtraits.get(0).setVisibility(View.VISIBLE);
                if (!SDKUtil.isNull(portraits.get(0).getThumb())) {
                    String url0 = portraits.get(0).getThumb();
                    Picasso.get()
                            .load(url0)
                            .placeholder(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                            .error(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                            .into(mSpecialProtraits.get(0));
                } else {
                    mSpecialProtraits.get(0).setImageResource(com.syrevel.rpsdk.R.drawable.icon_user_personal_information);
                }
                mSpecialProtraits.get(1).setVisibility(View.VISIBLE);
                if (!SDKUtil.isNull(portraits.get(1).getThumb())) {
                    String url0 = portraits.get(1).getThumb();
                    Picasso.get()
                            .load(url0)
                            .placeholder(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                            .error(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                            .into(mSpecialProtraits.get(1));
                } else {
                    mSpecialProtraits.get(1).setImageResource(com.syrevel.rpsdk.R.drawable.icon_user_personal_information);
                }
                mSpecialProtraits.get(2).setVisibility(View.VISIBLE);
                if (!SDKUtil.isNull(portraits.get(2).getThumb())) {
                    String url0 = portraits.get(2).getThumb();
                    Picasso.get()
                            .load(url0)
                            .placeholder(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                            .error(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                            .into(mSpecialProtraits.get(2));
                } else {
                    mSpecialProtraits.get(2).setImageResource(com.syrevel.rpsdk.R.drawable.icon_user_personal_information);
                }
                mSpecialProtraits.get(3).setVisibility(View.GONE);
                break;
            default:
                mTvRemindAmount.setVisibility(View.VISIBLE);
                mTvLeftBracket.setVisibility(View.VISIBLE);
                mTvRightBracket.setVisibility(View.VISIBLE);
                mTvRemindAmount.setText("" + portraits.size());
                mTvRemind.setVisibility(View.GONE);
                // Exactly four slots are filled here, matching the four views in
                // mSpecialProtraits.
                for (int i = 0; i < 4; i++) {
                    mSpecialProtraits.get(i).setVisibility(View.VISIBLE);
                    if (!SDKUtil.isNull(portraits.get(i).getThumb())) {
                        String url0 = portraits.get(i).getThumb();
                        Picasso.get()
                                .load(url0)
                                .placeholder(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                                .error(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                                .into(mSpecialProtraits.get(i));
                    } else {
                        mSpecialProtraits.get(i).setImageResource(com.syrevel.rpsdk.R.drawable.icon_user_personal_information);
                    }
                }
                break;
        }
    }

    /**
     * Moves tv 10 pixels left by calling layout directly and then redraws it. A later layout pass
     * of its parent can put it back where its layout params place it.
     */
    private void changeLocation(TextView tv) {
        int top = tv.getTop();
        int left = tv.getLeft();
        // The right edge moves by the same 10 pixels, so the width does not change.
        tv.layout(left - 10, top, left + tv.getWidth() - 10, top + tv.getHeight());
        //重绘
        tv.invalidate();
    }

    /**
     * 初始化下拉刷新RefreshLayout
     */
    public void initRefreshLayout() {
        mRefreshLayout.setDelegate(this);
        // 为BGARefreshLayout设置下拉刷新和上拉加载的样式
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // 设置上拉加载更多是否可用
        mRefreshLayout.setIsShowLoadingMoreView(true);
        refreshViewHolder.setLoadingMoreText(getString(com.syrevel.rpsdk.R.string.loading));
    }

    /**
     * Pull to refresh reloads in state 2. There is no progress dialog, and the handler ends the
     * refresh on both outcomes.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        initInterface(2);
    }

    /**
     * Always returns false and starts no load-more request.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }


    //删除单条消息
    private void deleteMessage(Context context, String messageId) {
        // createServiceFrom builds this service, while the approval calls use createPortFrom, so
        // the two kinds of call go through different service factories.
        RPlusApiService service = RPlusHttpUtils.getInstance().createServiceFrom(RPlusApiService.class);
        service.propDeleteMessage(messageId).enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                // Only 200 counts as success. Any other 2xx code falls to the error branch, which
                // shows nothing because there is no error body.
                if (response.code() == 200) {
                    //删除成功后刷新
                    initInterface(1);
                } else if (response.errorBody() != null) {
                    try {
                        // An OkHttp response body can be read only once, so its text is taken in a
                        // single call.
                        String string = response.errorBody().string();
                        ToastUtil.showShortToast(PropApplyDetailsActivity.this, string);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                // Uses the context passed in, which is this activity at the only call site.
                ToastUtil.showShortToast(context,t.getMessage());

            }
        });
    }

    /**
     * Fetches the approval flow for this issue after each detail load. On a 200 reply with a body
     * it shows the approval section and fills the level, user cards and type from the flow step
     * whose id equals currentFlowId. It then stores the overall status, finds the current user's
     * pending entry and sets the bottom bar. Other codes toast the error body, and failures toast
     * the exception message.
     */
    private void requestApprovalDetail() {
        RPlusApiService service = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class);
        service.approvalDetail(mMTNIssueId).enqueue(new RPlusCallBack<ApprovalDetailModel>() {
            @Override
            public void onResponse(Call<ApprovalDetailModel> call, Response<ApprovalDetailModel> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    model = response.body();
                    // A 200 reply with a null body returns early and leaves the approval views as
                    // they were.
                    if (model == null) return;
                    approval_view.setVisibility(View.VISIBLE);
                    String currentFlowId = model.getCurrentFlowId();
                    List<ApprovalDetailModel.FlowAppsBean> flowApps = model.getFlowApps();
                    // Only the first flow step whose id matches currentFlowId is used. With no
                    // match, the level, cards and type keep their previous content.
                    if (flowApps != null && flowApps.size() > 0) {
                        for (ApprovalDetailModel.FlowAppsBean flowApp : flowApps) {
                            if (flowApp.getId().equals(currentFlowId)) {//根据审批流程id 过滤到相应的对象
                                //设置审批级别
                                int level = flowApp.getLevel();
                                // ApprovalUtil turns the numeric level into display text.
                                String level_tv = ApprovalUtil.getApprovalLevel(PropApplyDetailsActivity.this, level);
                                //审批级别后加人数
                                List<ApprovalDetailModel.FlowAppsBean.FlowUsersBean> flowUser = flowApp.getFlowUsers();
                                String userNumber = "";
                                if (flowUser != null) {

                                    // The level suffix is the agreed count over the total number
                                    // of users. For example, 2 of 5 agreed gives (2/5), with the
                                    // agreed count taken from ApprovalUtil.getAgreeNum.
                                    userNumber = "(" + ApprovalUtil.getAgreeNum(flowUser) + "/" + flowUser.size() + ")";

                                    // Cleared first so repeated replies do not stack cards.
                                    grid_layout.removeAllViews();
                                    for (ApprovalDetailModel.FlowAppsBean.FlowUsersBean flowUsersBean : flowUser) {
                                        // At most six cards are added. Further users count only in
                                        // the suffix.
                                        if (grid_layout.getChildCount() >= 6) {
                                            break;
                                        }
                                        View itemView = getLayoutInflater().inflate(R.layout.mnt_act_approval_item, null);
                                        ImageView head = itemView.findViewById(R.id.user_head_iv);
                                        ImageView status_iv = itemView.findViewById(R.id.status_iv);
                                        TextView user_name_tv = itemView.findViewById(R.id.user_name_tv);
                                        user_name_tv.setText(flowUsersBean.getUserName());
                                        String rank = flowUsersBean.getRank();
                                        // A null rank is treated as 0 and gets the default colour,
                                        // while ranks 1 to 4 each get their own colour. A rank
                                        // that is not a number throws NumberFormatException.
                                        if (rank == null) rank = "0";
                                        int rankInt = Integer.valueOf(rank);//响应身份
                                        switch (rankInt) {
                                            case 1:
                                                user_name_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.purple));
                                                break;
                                            case 2:
                                                user_name_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.orange));
                                                break;
                                            case 3:
                                                user_name_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue));
                                                break;
                                            case 4:
                                                user_name_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.green));
                                                break;
                                            default:
                                                user_name_tv.setTextColor(getResources().getColor(com.luck.picture.lib.R.color.color_4d));
                                                break;
                                        }
                                        String portrait = flowUsersBean.getPortrait();
                                        //设置头像
                                        RequestOptions options = new RequestOptions()
                                                .placeholder(com.syrevel.rpsdk.R.drawable.icon_approval_head)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL);//缓存策略
                                        // Glide loads are skipped once the activity is finishing,
                                        // because the reply can arrive after the user has left.
                                        if (!isFinishing()) {
                                            if (!TextUtils.isEmpty(portrait)) {
                                                Glide.with(PropApplyDetailsActivity.this)
                                                        .load(portrait)
                                                        .apply(options)
                                                        .into(head);
                                            } else {
                                                Glide.with(PropApplyDetailsActivity.this)
                                                        .load(com.syrevel.rpsdk.R.drawable.icon_approval_head)
                                                        .into(head);
                                            }
                                        }
                                        //设置审批状态
                                        int status = flowUsersBean.getStatus();
                                        // ApprovalUtil picks the status icon from the user's
                                        // status value.
                                        int statusImage = ApprovalUtil.getApprovalStatus(status);
                                        status_iv.setImageResource(statusImage);
                                        grid_layout.addView(itemView);
                                    }
                                }
                                // Written after the card loop. With no user list, the suffix is
                                // empty.
                                approval_level_tv.setText(level_tv + userNumber);

                                //审批类型
                                int flowType = flowApp.getFlowType();
                                String approvalType = ApprovalUtil.getApprovalType(PropApplyDetailsActivity.this, flowType);
                                // The type label is shown only when ApprovalUtil returns a name
                                // for the flow type.
                                if (approvalType != null) {
                                    approval_type_tv.setVisibility(View.VISIBLE);
                                    approval_type_tv.setText(approvalType);
                                    approval_type_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                                    approval_type_tv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_approval_type_blue);
                                } else {
                                    approval_type_tv.setVisibility(View.GONE);
                                }
                                break;
                            }
                        }
                    }
                    // Set even when no flow step matches, so PropApprovalActivity and forbidFresh
                    // receive the reply's status.
                    approvalStatus = model.getStatus();


                    //判断是否当前用户
                    boolean isCurrentUser = false;
                    // A second pass over the steps, this time to find the current user, matched by
                    // the logged-in user id.
                    if (flowApps != null && flowApps.size() > 0) {
                        for (ApprovalDetailModel.FlowAppsBean flowApp : flowApps) {
                            if (flowApp.getId().equals(currentFlowId)) {//审批流程id 过滤到相应的对象
                                List<ApprovalDetailModel.FlowAppsBean.FlowUsersBean> usersBeans = flowApp.getFlowUsers();
                                if (usersBeans != null && usersBeans.size() > 0) {
                                    for (ApprovalDetailModel.FlowAppsBean.FlowUsersBean usersBean : usersBeans) {
                                        // The current user counts only with status 0 in the
                                        // current step, and the first such entry supplies
                                        // userFlowId.
                                        if (usersBean.getStatus() == 0 && usersBean.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                                            isCurrentUser = true;
                                            userFlowId = usersBean.getId();
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }

                    // Status 0 always hides button one, and a current approver also gets the
                    // approve bar in place of buttons two and three. A status-0 user who is not an
                    // approver, and every other status, hides the bar and leaves the other buttons
                    // as the detail load set them.
                    if (approvalStatus == 0) {
                        mRlActionOne.setVisibility(View.GONE);
                        if (isCurrentUser) {
                            approval_bottom_view.setVisibility(View.VISIBLE);
                            mRlActionTwo.setVisibility(View.GONE);
                            mRlActionThree.setVisibility(View.GONE);
                        } else {
                            approval_bottom_view.setVisibility(View.GONE);
                        }
                    } else {
                        //根据状态隐藏底部弹窗
                        approval_bottom_view.setVisibility(View.GONE);
                    }
                    // Any status other than 1 relabels step one with the waiting-for-approval
                    // text, replacing the label set from condition 0.
                    if (approvalStatus != 1) {//设置待审批提示
                        mTvCircle1.setText(getString(com.syrevel.rpsdk.R.string.mnt_wait_approval));//待审批
                    }
                } else if (response.errorBody() != null) {
                    try {
                        String string = response.errorBody().string();
                        ToastUtil.showShortToast(PropApplyDetailsActivity.this, string);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApprovalDetailModel> call, Throwable t) {
                super.onFailure(call, t);
                ToastUtil.showShortToast(PropApplyDetailsActivity.this,t.getMessage());
            }
        });
    }

    /**
     * Shows a confirm dialog for type and routes its confirm. Types 0 and 1 come from the bar
     * buttons and first check the flow through validFlowApproval. Types 2 and 3 are the follow-up
     * prompts: 2 submits a pass and any other value a rejection. For example, a reject goes
     * through hintDialog(1), then validFlowApproval(1), then hintDialog(3) when the server returns
     * users, then updateApproval(1).
     */
    final void hintDialog(int type) {
        ApprovalUtil.hintDialog(PropApplyDetailsActivity.this, type, new HintDialog.CallBackClickListener() {
            @Override
            public void setSureClickListener(String publicDescr) {
                if (type == 0 || type == 1) {
                    validFlowApproval(type);
                } else {
                    int valueType = 1;
                    if (type == 2) valueType = 0;
                    updateApproval(valueType);
                }
            }

            @Override
            public void setCancelClickListener() {

            }
        });

    }

    /**
     * Sends the pending choice for checking. A non-empty user list in the reply shows a second
     * prompt, type 2 for a pass and type 3 for a rejection. A null or empty list submits at once.
     * Non-200 replies toast the error body, and failures are left to the base callback.
     */
    private void validFlowApproval(int type) {
        UpdateApproval chooseData = getChooseData(type);
        RPlusApiService service = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class);
        service.validFlowStatus(chooseData).enqueue(new RPlusCallBack<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    List<String> users = response.body();
                    //弹窗提示 同步
                    if (users != null && users.size() > 0) {
                        // Starts at 2 and is then set by the type check.
                        int dialogType = 2;
                        if (type == 0) {//通过其他
                            dialogType = 2;
                        } else {//驳回其他
                            dialogType = 3;
                        }
                        // The follow-up prompt's confirm calls updateApproval directly, so the
                        // check is not repeated.
                        hintDialog(dialogType);
                    } else {
                        //不提示 自己审批
                        updateApproval(type);
                    }
                } else if (response.errorBody() != null) {
                    try {
                        String string = response.errorBody().string();
                        ToastUtil.showShortToast(PropApplyDetailsActivity.this, string);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });

    }

    /**
     * Submits the pass or reject choice. On 200 it marks mStatusChange and reloads, and the reload
     * fetches the approval detail again so the bar and buttons reflect the new state.
     */
    private void updateApproval(int type) {
        //更新状态
        UpdateApproval chooseData = getChooseData(type);
        RPlusApiService servicePort = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class);
        servicePort.updateFlowStatus(chooseData).enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    mStatusChange = true;
                    initInterface(1);
                } else if (response.errorBody() != null) {
                    try {
                        String string = response.errorBody().string();
                        ToastUtil.showShortToast(PropApplyDetailsActivity.this, string);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                ToastUtil.showShortToast(PropApplyDetailsActivity.this, t.getMessage());
            }
        });
    }

    /**
     * Builds the update request. Type 0 means status 1, and any other type means status 2. The
     * request holds one entry with the apply id, the current flow id and userFlowId when model is
     * loaded, and an empty list otherwise. userFlowId is null if no pending entry for this user
     * has been found yet.
     */
    private UpdateApproval getChooseData(int type) {
        //审批状态 1通过，2不通过
        int pass = 2;
        if (type == 0) pass = 1;
        UpdateApproval updateApproval = new UpdateApproval();
        List<UpdateApproval.UpdateModelsBean> chooseData = new ArrayList<>();
        UpdateApproval.UpdateModelsBean chooseDatum = null;
        if (model != null) {
            chooseDatum = new UpdateApproval.UpdateModelsBean();
            chooseDatum.setApplyId(model.getId());//申请id
            chooseDatum.setFlowAppId(model.getCurrentFlowId());//审批流程id
            chooseDatum.setFlowUserAppId(userFlowId);
            chooseDatum.setStatus(pass);
            chooseData.add(chooseDatum);
        }
        updateApproval.setUpdateModels(chooseData);
        return updateApproval;
    }


    /**
     * 根据权限及动作组类型控制底部按钮显示
     */
    private void actionBtnVisibility() {
        UserService userService = new UserService();
        boolean hasCommitRight = userService.hasRight(PropApplyDetailsActivity.this,0,null, MTNInts.RIGHTS_MNT0010);
        boolean redeliverFunctionity = userService.hasRight(PropApplyDetailsActivity.this,0,null, MTNInts.RIGHTS_MNT0013);
        boolean acceptanceFunctionity = userService.hasRight(PropApplyDetailsActivity.this,0,null, MTNInts.RIGHTS_MNT0011);
        boolean finishFunctionity = userService.hasRight(PropApplyDetailsActivity.this,0,null, MTNInts.RIGHTS_MNT0014);

        // Index i selects the button: 0 is button one, 1 button two and 2 button three.
        for (int i = 0; i < mMTNIssueDetail.getActionGroups().size(); i++) {
            View groupView = null;
            if (i == 0) {
                groupView = mRlActionOne;
            } else if (i == 1) {
                groupView = mRlActionTwo;
            } else if (i == 2) {
                groupView = mRlActionThree;
            }
            if (groupView == null) return;

            // A group whose first action is RD needs the MNT0013 right.
            if (redeliverFunctionity == false) {
                if (mMTNIssueDetail.getActionGroups().get(i).getActions().get(0).getCode().equalsIgnoreCase("RD")) {
                    groupView.setVisibility(View.GONE);
                }
            }
            // Type 3 needs MNT0014. The size check always holds inside this loop.
            if (finishFunctionity == false) {
                if (mMTNIssueDetail.getActionGroups().size() > i && mMTNIssueDetail.getActionGroups().get(i).getActionGroupType() == 3) {
                    groupView.setVisibility(View.GONE);
                }
            }
            // Type 0 needs MNT0013, and types 4 and 5 need MNT0010.
            if (mMTNIssueDetail.getActionGroups().get(i).getActionGroupType() == 0) {
                if (redeliverFunctionity == false) groupView.setVisibility(View.GONE);
            } else {
                if (mMTNIssueDetail.getActionGroups().get(i).getActionGroupType() == 4
                        || mMTNIssueDetail.getActionGroups().get(i).getActionGroupType() == 5) {
                    if (hasCommitRight == false) groupView.setVisibility(View.GONE);
                } else if (mMTNIssueDetail.getActionGroups().get(i).getActionGroupType() == 2) {
                    if (acceptanceFunctionity == false) {
                        groupView.setVisibility(View.GONE);
                    } else {
                        if (mMTNIssueDetail.getActionGroups().get(i).getActions().size() == 1 && mMTNIssueDetail.getActionGroups().get(i).getActions().get(0).getCode().equalsIgnoreCase("RD")) {
                            //仅有重新派发动作
                            groupView.setVisibility(View.GONE);
                        }
                    }

                    // While handling a type 2 group, if any group has an RD action and the user
                    // holds MNT0013, button one is shown again, even when a rule above hid it or
                    // this group sits on another button. The break leaves only the inner loop,
                    // which does not change the result.
                    boolean isRedeliver = false;
                    for (MTNActionGroup mtnActionGroup : mMTNIssueDetail.getActionGroups()) {
                        for (MTNAction mtnAction : mtnActionGroup.getActions()) {
                            if (mtnAction.getCode().equalsIgnoreCase("RD")) {
                                isRedeliver = true;
                                break;
                            }
                        }
                    }

                    if (isRedeliver) {//重新派发 审批不通过
                        if (redeliverFunctionity == true) {//有重新派发权限
                            mRlActionOne.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (mMTNIssueDetail.getActionGroups().get(i).getActionGroupType() == 6) {
                    if (mMTNIssueDetail.getMtnProp().isAlreadyReference()) {
                        groupView.setVisibility(View.GONE);
                    }
                } else if (mMTNIssueDetail.getActionGroups().get(i).getActionGroupType() == 7) {
                    if (!Control.getControl().getOwnerInfo().isStoreTaskingProp()) {
                        groupView.setVisibility(View.GONE);
                    }
                } else if (mMTNIssueDetail.getActionGroups().get(i).getActionGroupType() == 9) {
                    if (redeliverFunctionity == false && acceptanceFunctionity == false) {//都没有
                        groupView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
