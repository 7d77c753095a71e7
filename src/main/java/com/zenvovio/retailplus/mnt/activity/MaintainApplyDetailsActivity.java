/*
 * Shows one maintenance issue in detail and lets the user act on it. initInterface asks
 * MaintenanceService for the issue, and the reply reaches repairIssueDetail through handleMessage.
 * That callback fills the list header, binds the messages, picks the visible bottom buttons from
 * the issue's action groups and the user's rights, and then calls requestApprovalDetail, whose
 * reply may hide buttons and show an approval bar. Each button leads to a form, dialog or screen
 * that sends one action code, and each success sets mStatusChange and reloads with
 * initInterface(1). On leaving, forbidFresh and finish put the id, a mapped status and that flag
 * into the result.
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
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNAction;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNActionGroup;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueMessage;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNUser;
import com.zenvovio.maintainsdk.constance.MTNInts;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseFragmentActivity;
import com.zenvovio.retailplus.mnt.ApprovalUtil;
import com.zenvovio.retailplus.mnt.adapter.RepairApplyDetailsAdapter;
import com.zenvovio.retailplus.mnt.bean.ApprovalDetailModel;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.user.service.UserService;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.rpsdk.utils.FileType;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.rpsdk.utils.WidgetController;
import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.rpsdk.widgetvo.Point;
import com.zenvovio.widget.CustomerDialog;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.addissue.AddIssueFragment;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.zenvovio.widget.lookpicture.LookPictureActivity;
import com.syrevel.bo.Control;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.time.TimeBuilder;
import com.syrevel.module.time.TimePicker;
import com.syrevel.module.time.TimePickerListener;
import com.syrevel.module.time.TimeType;
import com.syrevel.module.utlis.HandlerHolder;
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

import okhttp3.ResponseBody;

import plug.refreshlayout.BGANormalRefreshViewHolder;
import plug.refreshlayout.BGARefreshLayout;
import plug.refreshlayout.BGARefreshViewHolder;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the Handler.Callback of both HandlerHolder fields, telling their messages apart by
 * target in handleMessage, and as the pull-to-refresh delegate that initRefreshLayout installs.
 * Most state lives in fields: the load callback rebuilds it, and the click listeners, attached
 * once in addAction, read it only when tapped.
 */
public class MaintainApplyDetailsActivity extends BaseFragmentActivity implements ActivityInterface,
        BGARefreshLayout.BGARefreshLayoutDelegate, Handler.Callback, MaintainDetailsActivity {

    private ImageView mIvBack;                                                      //返回按钮
    private ImageView mIvRelatedPerson;                                             //关联人，右上角
    private RelativeLayout mRlMessage;                                              //附加信息
    private RelativeLayout mRlActionOne;                                            //左侧按钮
    private TextView mTvActionOne;                                                  //左侧按钮字
    private RelativeLayout mRlActionTwo;                                            //中间按钮
    private TextView mTvActionTwo;                                                  //中间按钮字
    private RelativeLayout mRlActionThree;                                          //右侧按钮
    private TextView mTvActionThree;                                                //右侧按钮字
    /**
     * Loading strip; initData paints it orange once, and no other method in this class touches it.
     */
    private View mViewLoading;                                                      //loading
    private ListView mLvApplies;                                                    //列表
    /**
     * Replaced on every successful load by a new adapter over the issue's messages, with its
     * delete callback wired to deleteMessage.
     */
    private RepairApplyDetailsAdapter mRepairApplyDetailsAdapter;
    /**
     * Evaluation form, inflated once in findView and reused. AV_where hands it to a new
     * AddIssueFragment each time, after first clearing whatever parent still holds it, because a
     * view can have only one parent.
     */
    View mViewEvalute;
    private TextView mTvTitle;
    private BGARefreshLayout mRefreshLayout;                                        //刷新
    /**
     * Its click opens SpecialRemindActivity with the related persons, and showPortraits fills its
     * count, brackets and four avatar slots.
     */
    View mViewAtSpecialRemind;                                                      //@特殊人透出
    TextView mTvRemind;                                                             //"暂无"
    TextView mTvRemindAmount;                                                       //需要透出的@特殊人数量
    TextView mTvLeftBracket;                                                        //左括号
    TextView mTvRightBracket;                                                       //右括号
    private ImageView mIvProtrait0;                                                 //头像0
    private ImageView mIvProtrait1;                                                 //头像1
    private ImageView mIvProtrait2;                                                 //头像2
    private ImageView mIvProtrait3;                                                 //头像3
    private TextView mTvPicturesRemind;                                             //上传图片提示
    private TextView mTvMaintainQuality;                                            //维修质量
    private TextView mTvMaintainSpeed;                                              //维修速度
    private TextView mTvServiceAttitude;                                            //服务态度
    private TextView mTvMaintainFinishTime;                                         //维修完成时间
    /**
     * The three rating bars copy their star count into mScoreMaintainQuality, mScoreMaintainSpeed
     * and mScoreServiceAttitude through listeners set in addAction.
     */
    private RatingBar mRbMaintainQuality;                                           //维修质量评分
    private RatingBar mRbMaintainSpeed;                                             //维修速度评分
    private RatingBar mRbServiceAttitude;                                           //服务态度评分
    /**
     * Holds the finish date the user picked, as text in DateUtil.FORMAT_DEFINE_3. AV_where clears
     * it each time the form opens, and the acceptance submit refuses to send while it is empty.
     */
    TextView mTvUpdateDate;                                                         //维修完成时间

    //ListView头部
    private View mLvHead;                                                           //ListView头部布局
    /**
     * This and the views that follow live in the list header layout, which findView inflates
     * without a parent and repairIssueDetail attaches to the ListView on every successful load.
     */
    private RelativeLayout mRlFormerRecord;                                         //上次维修记录
    private TextView mTvMTNStoreName;                                               //门店名字
    private TextView mTvMTNCategoryName;                                            //品牌名字
    private TextView mTvMTNProblem;                                                 //问题类型
    private TextView mTvContent;                                                    //补充说明
    private TextView mTvRework;                                                     //返维修
    private RelativeLayout mRlMaintainGroup;                                        //维修阶段整体
    private RelativeLayout mRlPropGroup;                                            //道具型号整体
    /**
     * The three thumbnails; the load shows one per media, and all three share the onClickPicture
     * listener, which tells them apart by view id.
     */
    private ImageView mIvPicture1;                                                  //图片视图1
    private ImageView mIvPicture2;                                                  //图片视图2
    private ImageView mIvPicture3;                                                  //图片视图3
    /**
     * Three thumbnail slots; slot i shows media i of the issue, in the order initData adds them.
     */
    private List<ImageView> mPictures = new ArrayList<>();                          //图片
    /**
     * Full-size media list for LookPictureActivity. It is built on the first picture tap and kept
     * for later taps; it holds the same Media objects as the issue, with their URL replaced.
     */
    private List<Media> mMedias;                                                    //查看大图用的图片
    /**
     * Four avatar slots filled by showPortraits, slot i for user i.
     */
    List<ImageView> mSpecialProtraits = new ArrayList<>();                          //@特殊人透出
    /**
     * The four circles are the four status steps of the header. repairIssueDetail sets each one
     * from conditions 0 to 3, and mViewLine1 to mViewLine3 are the joins between them, coloured as
     * later steps are reached.
     */
    private ImageView mIvCircle1;                                                   //状态view
    private ImageView mIvCircle2;                                                   //状态view
    private ImageView mIvCircle3;                                                   //状态view
    private ImageView mIvCircle4;                                                   //状态view
    private TextView mTvCircle1;                                                    //状态text
    private TextView mTvCircle2;                                                    //状态text
    private TextView mTvCircle3;                                                    //状态text
    private TextView mTvCircle4;                                                    //状态text
    /**
     * Shown only when the issue has blueprints; its tap opens QuestionLocationActivity with the
     * whole issue.
     */
    private ImageView mIvQuestionLocation;                                          //问题位置
    private View mViewLine1;                                                        //线1
    private View mViewLine2;                                                        //线2
    private View mViewLine3;                                                        //线3

    List<MTNUser> mRemindRelatedUsers = new ArrayList<>();
    List<MTNUser> mRemindEmailUsers = new ArrayList<>();
    List<MTNUser> mRemindAllUsers = new ArrayList<>();

    /**
     * The three lists per button are parallel: entry i of names, listeners and images is one row
     * of that button's CustomerDialog. Rows are only appended, so each successful load clears the
     * lists and nulls the dialogs, letting the next tap rebuild them from the new action groups.
     */
    private List<String> mListActionOneNames = new ArrayList<>();                   //下方操作按钮1名字
    List<String> mListActionTwoNames = new ArrayList<>();                           //下方操作按钮2名字
    List<String> mListActionThreeNames = new ArrayList<>();                         //下方操作按钮3名字
    private List<View.OnClickListener> mListActionOneListeners = new ArrayList<>(); //下方操作按钮1监听
    List<View.OnClickListener> mListActionTwoListeners = new ArrayList<>();         //下方操作按钮2监听
    List<View.OnClickListener> mListActionThreeListeners = new ArrayList<>();       //下方操作按钮3监听
    private List<Integer> mListActionOneImgs = new ArrayList<>();                   //下方操作按钮1图片
    List<Integer> mListActionTwoImgs = new ArrayList<>();                           //下方操作按钮2图片
    List<Integer> mListActionThreeImgs = new ArrayList<>();                         //下方操作按钮3图片

    /**
     * Issue id read from the launching intent; every request in this class sends it.
     */
    String mMTNIssueId;
    /**
     * Starts as an empty object so forbidFresh and finish can read it before the first reply; each
     * successful load swaps in the reply's object.
     */
    MTNRepairIssueDetail mMTNIssueDetail = new MTNRepairIssueDetail();

    private RoundView round_view;
    /**
     * Level text gets the current step's level label followed by the agree count, such as a level
     * label plus "(2/5)"; the type text gets the flow type label on an orange tag.
     */
    private TextView approval_level_tv;
    private TextView approval_type_tv;
    private GridLayout grid_layout;
    /**
     * Approval block in the header, hidden by initData and shown only once requestApprovalDetail
     * gets a non-null body.
     */
    private View approval_view;
    private TextView check_all_approval_view;
    /**
     * Found on the activity layout rather than on the header, like approval_status_1 and
     * approval_status_2, whose taps start hintDialog with 0 and 1. It is shown only while approval
     * status is 0 and the current user is a pending approver of the current step.
     */
    private View approval_bottom_view;
    private View approval_status_1;
    private View approval_status_2;
    /**
     * Plan name tag, shown only for an MRP issue without a RefID whose plan name is non-empty.
     */
    private TextView mnt_plan_tv;
    /**
     * Issue code tag, shown whenever the code is non-null.
     */
    private TextView mrd_code_tv;
    /**
     * Priority tag, shown only when both the priority and its name are present.
     */
    private TextView priority_tv;

    /**
     * Set from the "isApproval" extra; when true, onResume keeps the related-person button hidden.
     */
    private boolean isApproval;

    /**
     * Returns the field itself, not a copy, so changes a caller makes land in this activity's
     * list.
     */
    public List<MTNUser> getmRemindRelatedUsers() {
        return mRemindRelatedUsers;
    }

    /**
     * Like the getter above, it returns the field itself, so callers share the list.
     */
    public List<MTNUser> getmRemindEmailUsers() {
        return mRemindEmailUsers;
    }

    /**
     * The steps here run in a fixed order: the window feature, then the layout, then findView,
     * initData and addAction, each needing what the step before it set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mnt_act_maintainapplydetails);//布局
        // Slides this screen in from the right while the previous one stays; the back icon plays
        // the reverse.
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);//动画
        // findView needs the content view set above; initData uses the views it found and starts
        // the first load; addAction then wires listeners that read the loaded issue only when
        // tapped.
        findView();//链接布局
        initData();//数据初始化
        addAction();//监听
        // Confirmation text that setDialog shows in a HintDialog before button one's action list
        // when hasNumbersOne is true.
        message = getResources().getString(R.string.mtn_accpet_message);

    }

    /**
     * Finds views in four places: the activity layout and three layouts inflated without a parent
     * (special remind block, evaluation form and list header). Views inside the inflated ones must
     * be found on that layout's root, since they are not in the activity's view tree when this
     * runs.
     */
    @Override
    public void findView() {
        mViewLoading = findViewById(R.id.mnt_act_repairapplydetails_view_loading);
        mIvBack = (ImageView) findViewById(R.id.mnt_act_repairapplydetails_iv_back);
        mIvRelatedPerson = (ImageView) findViewById(R.id.mnt_act_repairapplydetails_iv_relatedperson);
        mRlMessage = (RelativeLayout) findViewById(R.id.mnt_act_repairapplydetails_rl_message);
        mRlActionOne = (RelativeLayout) findViewById(R.id.mnt_act_repairapplydetails_rl_action_one);
        mRlActionTwo = (RelativeLayout) findViewById(R.id.mnt_act_repairapplydetails_rl_action_two);
        mTvActionOne = (TextView) findViewById(R.id.mnt_act_repairapplydetails_tv_action_one);
        mTvActionTwo = (TextView) findViewById(R.id.mnt_act_repairapplydetails_tv_action_two);
        mRlActionThree = (RelativeLayout) findViewById(R.id.mnt_act_repairapplydetails_rl_action_Three);
        mTvActionThree = (TextView) findViewById(R.id.mnt_act_repairapplydetails_tv_action_Three);
        mLvApplies = (ListView) findViewById(R.id.mnt_act_repairapplydetails_lv_message);
        mTvTitle = (TextView) findViewById(R.id.mnt_act_repairapplydetails_tv_title);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mnt_act_repairapplydetails_refresh_layout);

        //特殊人透出
        mViewAtSpecialRemind = getLayoutInflater().inflate(R.layout.mnt_act_maintainapplydetails_specialremind, null);
        mTvRemind = (TextView) mViewAtSpecialRemind.findViewById(R.id.mnt_act_at_specialremind_tv_remind);
        mTvRemindAmount = (TextView) mViewAtSpecialRemind.findViewById(R.id.mnt_act_at_specialremind_tv_amount);
        mTvLeftBracket = (TextView) mViewAtSpecialRemind.findViewById(R.id.mnt_act_at_specialremind_tv_left_bracket);
        mTvRightBracket = (TextView) mViewAtSpecialRemind.findViewById(R.id.mnt_act_at_specialremind_tv_right_bracket);
        mIvProtrait0 = (ImageView) mViewAtSpecialRemind.findViewById(R.id.mnt_act_at_specialremind_iv_protrait0);
        mIvProtrait1 = (ImageView) mViewAtSpecialRemind.findViewById(R.id.mnt_act_at_specialremind_iv_protrait1);
        mIvProtrait2 = (ImageView) mViewAtSpecialRemind.findViewById(R.id.mnt_act_at_specialremind_iv_protrait2);
        mIvProtrait3 = (ImageView) mViewAtSpecialRemind.findViewById(R.id.mnt_act_at_specialremind_iv_protrait3);

        //填写评价
        mViewEvalute = getLayoutInflater().inflate(R.layout.mnt_act_maintainapplydetails_evalute, null);
        mTvPicturesRemind = (TextView) mViewEvalute.findViewById(R.id.mnt_act_maintainapplydetails_tv_pictures_remind);
        mTvMaintainQuality = (TextView) mViewEvalute.findViewById(R.id.mnt_act_maintainapplydetails_tv_maintain_quality);
        mTvMaintainSpeed = (TextView) mViewEvalute.findViewById(R.id.mnt_act_maintainapplydetails_tv_maintain_speed);
        mTvServiceAttitude = (TextView) mViewEvalute.findViewById(R.id.mnt_act_maintainapplydetails_tv_service_attitude);
        mTvMaintainFinishTime = (TextView) mViewEvalute.findViewById(R.id.mnt_act_maintainapplydetails_evalute_tv_arrive_time);
        mRbMaintainQuality = (RatingBar) mViewEvalute.findViewById(R.id.mnt_act_maintainapplydetails_rb__maintain_quality);
        mRbMaintainSpeed = (RatingBar) mViewEvalute.findViewById(R.id.mnt_act_maintainapplydetails_rb_maintain_speed);
        mRbServiceAttitude = (RatingBar) mViewEvalute.findViewById(R.id.mnt_act_maintainapplydetails_rb_service_attitude);
        mTvUpdateDate = (TextView) mViewEvalute.findViewById(R.id.mnt_act_maintainapplydetails_tv_update_date);

        //第一个item
        mLvHead = getLayoutInflater().inflate(R.layout.mnt_act_maintainapplydetails_lv_head, null);
        mRlFormerRecord = (RelativeLayout) mLvHead.findViewById(R.id.mnt_act_repairapplydetails_rl_formerrecord);
        mRlMaintainGroup = (RelativeLayout) mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_rl_maintain_group);
        mRlPropGroup = (RelativeLayout) mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_rl_prop_group);
        mTvRework = (TextView) mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_tv_rework);
        mTvMTNStoreName = (TextView) mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_tv_mtn_storename);
        mTvMTNCategoryName = (TextView) mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_tv_mtn_categoryname);
        mTvMTNProblem = (TextView) mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_tv_mnt_problem);
        mTvContent = (TextView) mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_tv_content);
        mIvPicture1 = (ImageView) mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_iv_picture1);
        mIvPicture2 = (ImageView) mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_iv_picture2);
        mIvPicture3 = (ImageView) mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_iv_picture3);
        mIvCircle1 = (ImageView) mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_iv_circle1);
        mIvCircle2 = (ImageView) mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_iv_circle2);
        mIvCircle3 = (ImageView) mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_iv_circle3);
        mIvCircle4 = (ImageView) mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_iv_circle4);
        mTvCircle1 = (TextView) mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_tv_circle1);
        mTvCircle2 = (TextView) mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_tv_circle2);
        mTvCircle3 = (TextView) mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_tv_circle3);
        mTvCircle4 = (TextView) mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_tv_circle4);
        mIvQuestionLocation = (ImageView) mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_iv_mtn_questionlocation);
        mViewLine1 = mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_view_line1);
        mViewLine2 = mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_view_line2);
        mViewLine3 = mLvHead.findViewById(R.id.mnt_act_repairapplydetails_lv_head_view_line3);

        mrd_code_tv = (TextView) mLvHead.findViewById(R.id.mrd_code_tv);
        approval_view = mLvHead.findViewById(R.id.approval_view);
        approval_level_tv = (TextView) mLvHead.findViewById(R.id.approval_level_tv);
        approval_type_tv = (TextView) mLvHead.findViewById(R.id.approval_type_tv);
        grid_layout = (GridLayout) mLvHead.findViewById(R.id.grid_layout);
        check_all_approval_view = (TextView) mLvHead.findViewById(R.id.check_all_approval_view);
        // Unlike their neighbours, these three come from the activity layout and not from mLvHead.
        approval_bottom_view = findViewById(R.id.approval_bottom_view);
        approval_status_1 = findViewById(R.id.approval_status_1);
        approval_status_2 = findViewById(R.id.approval_status_2);
        mnt_plan_tv = (TextView) mLvHead.findViewById(R.id.mnt_plan_tv);
        round_view = (RoundView) mLvHead.findViewById(R.id.round_view);
        priority_tv = (TextView) mLvHead.findViewById(R.id.priority_tv);
    }

    /**
     * Fills the view lists, hides the blocks that wait for data, reads the two extras and starts
     * the first load. The order of the add calls fixes the index mapping that repairIssueDetail
     * and showPortraits rely on.
     */
    @Override
    public void initData() {
        //@特殊人透出
        mSpecialProtraits.add(mIvProtrait0);
        mSpecialProtraits.add(mIvProtrait1);
        mSpecialProtraits.add(mIvProtrait2);
        mSpecialProtraits.add(mIvProtrait3);
        //图片数据准备
        mPictures.add(mIvPicture1);
        mPictures.add(mIvPicture2);
        mPictures.add(mIvPicture3);
        //页面状态透出
        mViewLoading.setBackgroundColor(getResources().getColor(R.color.orange_F06919));
        //默认隐藏道具型号整体
        mRlPropGroup.setVisibility(View.GONE);
        // The extra is named "mtnIssueDetail" but holds the issue id string; when it is absent the
        // id is null and is sent as it is.
        mMTNIssueId = getIntent().getStringExtra("mtnIssueDetail");

        // Defaults to false when the extra is absent.
        isApproval = getIntent().getBooleanExtra("isApproval", false);
        approval_view.setVisibility(View.GONE);
        approval_bottom_view.setVisibility(View.GONE);
        // Type 1 shows the progress dialog. The refresh delegate is set afterwards, which is
        // enough because only a type 2 load touches the refresh layout.
        initInterface(1);
        initRefreshLayout();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // While offline, the related-person button is hidden and a toast is shown. Online, the
        // button is shown again.
        if (!SDKUtil.isNetworkAvailable(this)) {
            mIvRelatedPerson.setVisibility(View.GONE);
            Toast.makeText(this, getResources().getString(R.string.network_error_no_internet),
                    Toast.LENGTH_SHORT).show();
        } else {
            mIvRelatedPerson.setVisibility(View.VISIBLE);
        }
        // Runs after the network check, so in approval mode the button stays hidden even when
        // online.
        if (isApproval) {//审批时
            mIvRelatedPerson.setVisibility(View.GONE);
        }
    }

    /**
     * 设置状态text位置
     */
    private void setStateTextPosition(int x) {
        // Centres each label under its circle: label left = circle screen X - label width / 2 +
        // circle width / 2. With a circle at 100 px, 20 px wide, and a 60 px label: 100 - 30 + 10
        // = 80, so the label spans 80 to 140 and its centre, 110, matches the circle's. Each job
        // is posted with a delay of x ms instead of running at once, so the widths are read after
        // the views have had a chance to lay out.
        mIvCircle1.postDelayed(() -> {
            int[] locationOfIvCircle1OnScreen = new int[2];
            mIvCircle1.getLocationOnScreen(locationOfIvCircle1OnScreen);
            int widthOfTvOfTvCircle1 = mTvCircle1.getWidth();
            int widthOfIvCircle1 = mIvCircle1.getWidth();
            WidgetController.setLayoutX(mTvCircle1, locationOfIvCircle1OnScreen[0] - widthOfTvOfTvCircle1 / 2
                    + widthOfIvCircle1 / 2);
        }, x);
        // Same centring for step two; steps three and four follow the same pattern.
        mIvCircle2.postDelayed(() -> {
            int[] locationOfIvCircle2OnScreen = new int[2];
            mIvCircle2.getLocationOnScreen(locationOfIvCircle2OnScreen);
            int widthOfTvOfTvCircle2 = mTvCircle2.getWidth();
            int widthOfIvCircle2 = mIvCircle2.getWidth();
            WidgetController.setLayoutX(mTvCircle2, locationOfIvCircle2OnScreen[0] - widthOfTvOfTvCircle2 / 2
                    + widthOfIvCircle2 / 2);
        }, x);
        mIvCircle3.postDelayed(() -> {
            int[] locationOfIvCircle3OnScreen = new int[2];
            mIvCircle3.getLocationOnScreen(locationOfIvCircle3OnScreen);
            int widthOfTvOfTvCircle3 = mTvCircle3.getMeasuredWidth();
            int widthOfIvCircle3 = mIvCircle3.getWidth();
            WidgetController.setLayoutX(mTvCircle3, locationOfIvCircle3OnScreen[0] - widthOfTvOfTvCircle3 / 2
                    + widthOfIvCircle3 / 2);
        }, x);
        mIvCircle4.postDelayed(() -> {
            int[] locationOfIvCircle4OnScreen = new int[2];
            mIvCircle4.getLocationOnScreen(locationOfIvCircle4OnScreen);
            int widthOfTvCircle4 = mTvCircle4.getWidth();
            int widthOfIvCircle4 = mIvCircle4.getWidth();
            WidgetController.setLayoutX(mTvCircle4, locationOfIvCircle4OnScreen[0] - widthOfTvCircle4 / 2
                    + widthOfIvCircle4 / 2);
        }, x);
    }

    /**
     * forbidFresh stores a result first. If the default back handling then calls finish, the
     * overridden finish sets a fuller result that replaces this one, since only the last setResult
     * before closing counts.
     */
    @Override
    public void onBackPressed() {
        forbidFresh();
        super.onBackPressed();
    }

    /**
     * Puts a minimal result: fresh false, the change flag, the id and a status. Status 1 stays 1
     * when AFApplyStatus is -1 or 1 and becomes 16 for any other value, so AFApplyStatus 0 gives
     * 16. Every other status passes through unchanged; finish applies the same mapping.
     */
    private void forbidFresh() {
        int status = mMTNIssueDetail.getStatus();
        if (status == 1) {
            int afapplyStatus=mMTNIssueDetail.getAFApplyStatus();
            if (afapplyStatus==-1||afapplyStatus==1){
                status=1;
            }else{
                status=16;
            }
        }
        Intent intent = new Intent();
        intent.putExtra("fresh", false);
        intent.putExtra("statusChange", mStatusChange);
        intent.putExtra("mtnIssueId", mMTNIssueId);
        intent.putExtra("status",status);
        // Always RESULT_OK, even when nothing changed; the caller tells the cases apart by
        // statusChange.
        setResult(Activity.RESULT_OK, intent);

    }


    /**
     * Id of the latest detail request. repairIssueDetail uses a success reply only when its "UUID"
     * matches, so once a newer load starts, an older reply still in flight is dropped.
     */
    private String UUID_getRepairIssueDetail;
    /**
     * Each holder is passed to a different service call; handleMessage compares a message's target
     * with them to know which request answered.
     */
    private HandlerHolder repairIssueDetailHandler = new HandlerHolder(this);
    private HandlerHolder sendJobHandler = new HandlerHolder(this);

    /**
     * Returns true for every message, marking it handled, including one whose target matches
     * neither holder.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.getTarget().equals(repairIssueDetailHandler)) {
            //报修单详情
            repairIssueDetail(msg);
        } else if (msg.getTarget().equals(sendJobHandler)) {
            sendJobDetail(msg);
        }
        return true;
    }

    /**
     * Each field keeps the id returned by one kind of setIssueStatus call. That call's own Handler
     * compares the reply's "UUID" with the field, so a reply from an earlier tap is ignored once a
     * later tap has replaced the id.
     */
    private String UUID_setIssueStatus_close_cancle;
    String UUID_setIssueStatus_close_finish;
    String UUID_setIssueStatus_acceptance;
    String UUID_setIssueStatus_unAcceptance;
    String UUID_setIssueStatus_redeliver;
    String UUID_addPerson;
    String UUID_commitIssueComment;

    /**
     * 回调
     */
    private void repairIssueDetail(Message msg) {
        // The message object is a map with "UUID" and "DATA". what 0 brings the
        // MTNRepairIssueDetail in DATA; what -1 brings an error text in DATA. Only the success
        // branch checks the UUID.
        HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
        switch (msg.what) {
            case 0://请求成功
                if (map.get("UUID").equals(UUID_getRepairIssueDetail)) {

                    // Drops the three dialogs and their row lists so the next tap rebuilds them
                    // from the new action groups; the lists only append, so without this a reload
                    // would show the old rows again next to the new ones.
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
                    // Both flags go back to false with the dialogs; setDialog sets hasNumbersOne
                    // again while rebuilding button one's list.
                    hasNumbersOne = false;
                    hasNumbersTwo = false;

                    // From here on every view and listener reads the new issue object.
                    mMTNIssueDetail = (MTNRepairIssueDetail) map.get("DATA");



                    // Hidden first, then shown only when both the priority and its name are
                    // present, so a reload without one hides a tag left by an earlier load.
                    priority_tv.setVisibility(View.GONE);
                    if (mMTNIssueDetail.getPriority() != null && mMTNIssueDetail.getPriority().getDataName() != null) {
                        priority_tv.setVisibility(View.VISIBLE);
                        priority_tv.setText(mMTNIssueDetail.getPriority().getDataName());
                    }
                    //顶部状态
                    if (mMTNIssueDetail.getConditions() != null) {
                        //步骤一（状态）

                        if (mMTNIssueDetail.getConditions().get(0) != null) {
                            if (mMTNIssueDetail.getConditions().get(0).getNameChs() != null) {
                                // Step one maps the first condition's name to a circle icon and
                                // label. A name not listed here leaves the circle and label as
                                // they were, either from the layout or from an earlier load. No
                                // join line is coloured at this step.
                                switch (mMTNIssueDetail.getConditions().get(0).getNameChs()) {
                                    case "waitVerify"://待审核
                                        //待审核
                                        mIvCircle1.setImageResource(R.drawable.icon_bm_orangesircle);
                                        mTvCircle1.setText(getString(R.string.mnt_wait_send));
                                        mTvCircle1.setTextColor(getResources().getColor(R.color.orange_F06919));
                                        break;
                                    case "pending"://审核中
                                        mIvCircle1.setImageResource(R.drawable.icon_bm_orangesircle);
                                        mTvCircle1.setText(getString(R.string.held));
                                        mTvCircle1.setTextColor(getResources().getColor(R.color.orange_F06919));
                                        break;
                                    case "verifyPassed"://审核通过
                                        mIvCircle1.setImageResource(R.drawable.icon_bm_orangeright);
                                        mTvCircle1.setText(getString(R.string.check_pass));
                                        mTvCircle1.setTextColor(getResources().getColor(R.color.orange_F06919));
                                        break;
                                    case "refuse"://审核不通过
                                        mIvCircle1.setImageResource(R.drawable.icon_bm_orwrong);
                                        mTvCircle1.setText(getString(R.string.Rejected));
                                        mTvCircle1.setTextColor(getResources().getColor(R.color.orange_F06919));
                                        break;
                                }
                            }
                        }

                        //步骤二（状态）
                        if (mMTNIssueDetail.getConditions().get(1) != null) {
                            if (mMTNIssueDetail.getConditions().get(1).getNameChs() != null) {
                                // Step two also colours the first join line for every name it
                                // knows. waitDelivery and alreadyDelivery reuse the icons and
                                // labels of waitDispatching and alreadyDispatching.
                                switch (mMTNIssueDetail.getConditions().get(1).getNameChs()) {
                                    case "waitDispatching"://待派工
                                        mIvCircle2.setImageResource(R.drawable.icon_bm_orangesircle);
                                        mTvCircle2.setText(getString(R.string.to_be_dispatch));
                                        mTvCircle2.setTextColor(getResources().getColor(R.color.orange_F06919));
                                        mViewLine1.setBackgroundColor(getResources().getColor(R.color.orange_F06919));
                                        break;
                                    case "alreadyDispatching"://已派工
                                        mIvCircle2.setImageResource(R.drawable.icon_bm_orangeright);
                                        mTvCircle2.setText(getString(R.string.already_dispatch));
                                        mTvCircle2.setTextColor(getResources().getColor(R.color.orange_F06919));
                                        mViewLine1.setBackgroundColor(getResources().getColor(R.color.orange_F06919));
                                        break;
                                    case "rejected"://撤回
                                        mIvCircle2.setImageResource(R.drawable.icon_bm_orangeback);
                                        mTvCircle2.setText(getString(R.string.withdrawal));
                                        mTvCircle2.setTextColor(getResources().getColor(R.color.orange_F06919));
                                        mViewLine1.setBackgroundColor(getResources().getColor(R.color.orange_F06919));
                                        break;
                                    case "waitDelivery"://待发货
                                        mIvCircle2.setImageResource(R.drawable.icon_bm_orangesircle);
                                        mTvCircle2.setText(getString(R.string.to_be_dispatch));
                                        mTvCircle2.setTextColor(getResources().getColor(R.color.orange_F06919));
                                        mViewLine1.setBackgroundColor(getResources().getColor(R.color.orange_F06919));
                                        break;
                                    case "alreadyDelivery"://已发货
                                        mIvCircle2.setImageResource(R.drawable.icon_bm_orangeright);
                                        mTvCircle2.setText(getString(R.string.already_dispatch));
                                        mTvCircle2.setTextColor(getResources().getColor(R.color.orange_F06919));
                                        mViewLine1.setBackgroundColor(getResources().getColor(R.color.orange_F06919));
                                        break;
                                    case "ToBeRepaired":
                                        mIvCircle2.setImageResource(R.drawable.icon_bm_orangesircle);
                                        mTvCircle2.setText(getString(R.string.wait_service));
                                        mTvCircle2.setTextColor(getResources().getColor(R.color.orange_F06919));
                                        mViewLine1.setBackgroundColor(getResources().getColor(R.color.orange_F06919));
                                        break;
                                    case "PendingOrder":
                                        mIvCircle2.setImageResource(R.drawable.icon_bm_orangesircle);
                                        mTvCircle2.setText(getString(R.string.wait_receive));
                                        mTvCircle2.setTextColor(getResources().getColor(R.color.orange_F06919));
                                        mViewLine1.setBackgroundColor(getResources().getColor(R.color.orange_F06919));
                                        break;
                                    case "HaveBeenRepaired":
                                        mIvCircle2.setImageResource(R.drawable.icon_bm_orangeright);
                                        mTvCircle2.setText(getString(R.string.yet_service));
                                        mTvCircle2.setTextColor(getResources().getColor(R.color.orange_F06919));
                                        mViewLine1.setBackgroundColor(getResources().getColor(R.color.orange_F06919));
                                        break;
                                }
                            }
                        }

                        //步骤三
                        if (mMTNIssueDetail.getConditions().get(2) != null) {
                            if (mMTNIssueDetail.getConditions().get(2).getNameChs() != null) {
                                // Step three colours the second join line for every name it knows.
                                switch (mMTNIssueDetail.getConditions().get(2).getNameChs()) {
                                    case "waitAcceptance"://待验收
                                        mIvCircle3.setImageResource(R.drawable.icon_bm_orangesircle);
                                        mTvCircle3.setText(getString(R.string.inspecting));
                                        mTvCircle3.setTextColor(getResources().getColor(R.color.orange_F06919));
                                        mViewLine2.setBackgroundColor(getResources().getColor(R.color.orange_F06919));
                                        break;
                                    case "Accepted"://验收通过
                                        mIvCircle3.setImageResource(R.drawable.icon_bm_orangeright);
                                        mTvCircle3.setText(getString(R.string.accept_past));
                                        mTvCircle3.setTextColor(getResources().getColor(R.color.orange_F06919));
                                        mViewLine2.setBackgroundColor(getResources().getColor(R.color.orange_F06919));
                                        break;
                                    case "reDispatching"://再派工
                                        mIvCircle3.setImageResource(R.drawable.icon_bm_orangeback);
                                        mTvCircle3.setText(getString(R.string.redispatch));
                                        mTvCircle3.setTextColor(getResources().getColor(R.color.orange_F06919));
                                        mViewLine2.setBackgroundColor(getResources().getColor(R.color.orange_F06919));
                                        break;
                                    case "notAccepted"://不通过
                                        mIvCircle3.setImageResource(R.drawable.icon_bm_orwrong);
                                        mTvCircle3.setText(getString(R.string.accept_un_past));
                                        mTvCircle3.setTextColor(getResources().getColor(R.color.orange_F06919));
                                        mViewLine2.setBackgroundColor(getResources().getColor(R.color.orange_F06919));
                                        break;
                                    // Redeliver reuses the icon and label of reDispatching.
                                    case "Redeliver"://重新发货
                                        mIvCircle3.setImageResource(R.drawable.icon_bm_orangeback);
                                        mTvCircle3.setText(getString(R.string.redispatch));
                                        mTvCircle3.setTextColor(getResources().getColor(R.color.orange_F06919));
                                        mViewLine2.setBackgroundColor(getResources().getColor(R.color.orange_F06919));
                                        break;
                                }
                            }
                        }

                        //步骤四
                        if (mMTNIssueDetail.getConditions().get(3) != null) {
                            if (mMTNIssueDetail.getConditions().get(3).getNameChs() != null) {
                                // Step four colours the second and third join lines for every name
                                // it knows.
                                switch (mMTNIssueDetail.getConditions().get(3).getNameChs()) {
                                    case "reworked"://返维修
                                        mIvCircle4.setImageResource(R.drawable.icon_bm_orangeback);
                                        mTvCircle4.setText(getString(R.string.rework));
                                        mTvCircle4.setTextColor(getResources().getColor(R.color.orange_F06919));
                                        mViewLine2.setBackgroundColor(getResources().getColor(R.color.orange_F06919));
                                        mViewLine3.setBackgroundColor(getResources().getColor(R.color.orange_F06919));
                                        break;
                                    case "completed"://完成
                                        mIvCircle4.setImageResource(R.drawable.icon_bm_orangeright);
                                        mTvCircle4.setText(getString(R.string.Done));
                                        mTvCircle4.setTextColor(getResources().getColor(R.color.orange_F06919));
                                        mViewLine2.setBackgroundColor(getResources().getColor(R.color.orange_F06919));
                                        mViewLine3.setBackgroundColor(getResources().getColor(R.color.orange_F06919));
                                        break;
                                    // Cancelled also colours the first line, so a cancelled issue
                                    // shows every join coloured even when earlier steps matched no
                                    // name.
                                    case "Cancelled"://取消
                                        mIvCircle4.setImageResource(R.drawable.icon_bm_orwrong);
                                        mTvCircle4.setText(getString(R.string.cancelled));
                                        mTvCircle4.setTextColor(getResources().getColor(R.color.orange_F06919));
                                        mViewLine1.setBackgroundColor(getResources().getColor(R.color.orange_F06919));
                                        mViewLine2.setBackgroundColor(getResources().getColor(R.color.orange_F06919));
                                        mViewLine3.setBackgroundColor(getResources().getColor(R.color.orange_F06919));
                                        break;
                                }
                            }
                        }

                    }
                    // Re-centres the labels after their texts changed, since a new text can change
                    // a label's width.
                    setStateTextPosition(1);

                    //底部操作按钮
                    if (mMTNIssueDetail.getActionGroups() != null) {
                        // Chooses the bottom buttons by group count: button n shows group n-1.
                        // mRlMessage ends up visible for 0 to 3 groups. A count above three
                        // matches no case and leaves the buttons as the last load set them.
                        switch (mMTNIssueDetail.getActionGroups().size()) {
                            // No groups: the three buttons hide and only the message entry
                            // remains.
                            case 0:
                                mRlActionOne.setVisibility(View.GONE);
                                mRlActionTwo.setVisibility(View.GONE);
                                mRlActionThree.setVisibility(View.GONE);
                                mRlMessage.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                // The first group's name is compared with localized strings: the
                                // mnt_send_single text shows button one with the send-approval
                                // background, the verify text hides it, and the literal RECALL
                                // shows the recall label only to the issue's creator.
                                if (mMTNIssueDetail.getActionGroups().get(0).getNameChs().equals(getString
                                        (R.string.mnt_send_single))) {
                                    mTvActionOne.setText(String.valueOf(mMTNIssueDetail.getActionGroups().get(0).getNameChs()));
                                    mTvActionOne.setBackgroundResource(R.drawable.icon_bm_send_approval);
                                    mRlActionOne.setVisibility(View.VISIBLE);
                                } else if (mMTNIssueDetail.getActionGroups().get(0).getNameChs().equals(getString(R.string
                                        .verify))) {
                                    mRlActionOne.setVisibility(View.GONE);
                                } else if (mMTNIssueDetail.getActionGroups().get(0).getNameChs().equals("RECALL")) {
                                    //撤回
                                    if (Control.getControl().getmUserDeatilInfo().getUserId().equals(mMTNIssueDetail.getUser().getId())) {
                                        // A RECALL group is shown only when the signed-in user is
                                        // the issue's creator. For other users button one is
                                        // hidden.
                                        mTvActionOne.setText(getString(R.string.incomplete_recall));
                                        mTvActionOne.setBackgroundResource(R.drawable.icon_bm_bacrep);
                                        mRlActionOne.setVisibility(View.VISIBLE);
                                    } else {
                                        mRlActionOne.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Any other name shows button one labelled with the group's
                                    // name and a background chosen by the group's type.
                                    mRlActionOne.setVisibility(View.VISIBLE);
                                    mTvActionOne.setText(String.valueOf(mMTNIssueDetail.getActionGroups().get(0).getNameChs()));
                                    setBackgroundImages(mTvActionOne, mMTNIssueDetail.getActionGroups().get(0)
                                            .getActionGroupType());
                                }
                                // With a single group, buttons two and three always hide here.
                                mRlActionTwo.setVisibility(View.GONE);
                                mRlActionThree.setVisibility(View.GONE);
                                mRlMessage.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                mRlActionOne.setVisibility(View.VISIBLE);
                                mRlActionTwo.setVisibility(View.VISIBLE);
                                // Each of the two groups goes to button one or two by its index. A
                                // RECALL group shows the recall label to the issue's creator and
                                // hides its button for everyone else; any other group shows its
                                // own name with its type's background.
                                for (MTNActionGroup model : mMTNIssueDetail.getActionGroups()) {
                                    // indexOf returns the group's position in the list, which
                                    // picks the button.
                                    int position = mMTNIssueDetail.getActionGroups().indexOf(model);
                                    if (model.getNameChs().equals("RECALL")) {
                                        if (Control.getControl().getmUserDeatilInfo().getUserId().equals(mMTNIssueDetail
                                                .getUser().getId())) {
                                            if (position == 0) {
                                                mTvActionOne.setText(getString(R.string.incomplete_recall));
                                                mTvActionOne.setBackgroundResource(R.drawable.icon_bm_bacrep);
                                            } else {
                                                mTvActionTwo.setText(getString(R.string.incomplete_recall));
                                                mTvActionTwo.setBackgroundResource(R.drawable.icon_bm_bacrep);
                                            }
                                        } else {
                                            if (position == 0) {
                                                mRlActionOne.setVisibility(View.GONE);
                                            } else {
                                                mRlActionTwo.setVisibility(View.GONE);
                                            }
                                        }
                                    } else {
                                        if (position == 0) {
                                            mTvActionOne.setText(String.valueOf(mMTNIssueDetail.getActionGroups().get(0)
                                                    .getNameChs()));
                                            setBackgroundImages(mTvActionOne, mMTNIssueDetail.getActionGroups().get(0)
                                                    .getActionGroupType());
                                        } else {
                                            mTvActionTwo.setText(String.valueOf(mMTNIssueDetail.getActionGroups().get(1)
                                                    .getNameChs()));
                                            setBackgroundImages(mTvActionTwo, mMTNIssueDetail.getActionGroups().get(1)
                                                    .getActionGroupType());
                                        }
                                    }
                                }
                                mRlActionThree.setVisibility(View.GONE);
                                mRlMessage.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                mRlActionOne.setVisibility(View.VISIBLE);
                                mRlActionTwo.setVisibility(View.VISIBLE);
                                mRlActionThree.setVisibility(View.VISIBLE);

                                // Same rule as for two groups, spread over three buttons: index 0,
                                // 1 and 2 go to buttons one, two and three.
                                for (MTNActionGroup model : mMTNIssueDetail.getActionGroups()) {
                                    int position = mMTNIssueDetail.getActionGroups().indexOf(model);
                                    if (model.getNameChs().equals("RECALL")) {
                                        if (Control.getControl().getmUserDeatilInfo().getUserId().equals(mMTNIssueDetail
                                                .getUser().getId())) {
                                            if (position == 0) {
                                                mTvActionOne.setText(getString(R.string.incomplete_recall));
                                                mTvActionOne.setBackgroundResource(R.drawable.icon_bm_bacrep);
                                            } else if (position == 1) {
                                                mTvActionTwo.setText(getString(R.string.incomplete_recall));
                                                mTvActionTwo.setBackgroundResource(R.drawable.icon_bm_bacrep);
                                            } else {
                                                mTvActionThree.setText(getString(R.string.incomplete_recall));
                                                mTvActionThree.setBackgroundResource(R.drawable.icon_bm_bacrep);
                                            }
                                        } else {
                                            if (position == 0) {
                                                mRlActionOne.setVisibility(View.GONE);
                                            } else if (position == 1) {
                                                mRlActionTwo.setVisibility(View.GONE);
                                            } else {
                                                mRlActionThree.setVisibility(View.GONE);
                                            }
                                        }
                                    } else {
                                        if (position == 0) {
                                            mTvActionOne.setText(String.valueOf(mMTNIssueDetail.getActionGroups().get(0)
                                                    .getNameChs()));
                                            setBackgroundImages(mTvActionOne, mMTNIssueDetail.getActionGroups().get(0)
                                                    .getActionGroupType());
                                        } else if (position == 1) {
                                            mTvActionTwo.setText(String.valueOf(mMTNIssueDetail.getActionGroups().get(1)
                                                    .getNameChs()));
                                            setBackgroundImages(mTvActionTwo, mMTNIssueDetail.getActionGroups().get(1)
                                                    .getActionGroupType());
                                        } else {
                                            mTvActionThree.setText(String.valueOf(mMTNIssueDetail.getActionGroups().get
                                                    (2).getNameChs()));
                                            setBackgroundImages(mTvActionThree, mMTNIssueDetail.getActionGroups()
                                                    .get(2).getActionGroupType());
                                        }
                                    }
                                }
                                mRlMessage.setVisibility(View.VISIBLE);
                                break;
                        }


                        // Rights are read once per load. MNT0004 guards group types 0, 6 and 1,
                        // MNT0002 guards types 4 and 5, and MNT0003 guards type 2. These checks
                        // can only hide a button the switch above showed, except the RD case,
                        // which can show it again.
                        boolean hasMaintainCustomRight = new UserService().hasRight(this, 0, null, MTNInts
                                .RIGHTS_MNT0002);
                        boolean hasAcceptRight = new UserService().hasRight(this, 0, null, MTNInts.RIGHTS_MNT0004);
                        boolean hasDispatchRight= new UserService().hasRight(this, 0, null, MTNInts.RIGHTS_MNT0003);
                        // With fewer than three groups only group 0 is checked, against button
                        // one; button two is then governed by MNT0005 alone.
                        if (mMTNIssueDetail.getActionGroups() != null&&mMTNIssueDetail.getActionGroups().size()<3){
                            if (mMTNIssueDetail.getActionGroups() != null && mMTNIssueDetail.getActionGroups().size() > 0) {
                                if (mMTNIssueDetail.getActionGroups().get(0).getActionGroupType() == 0) {//派工
                                    if (!hasAcceptRight) {
                                        mRlActionOne.setVisibility(View.GONE);
                                    }
                                } else if (mMTNIssueDetail.getActionGroups().get(0).getActionGroupType() == 4 || mMTNIssueDetail.getActionGroups().get(0).getActionGroupType() == 5) {//验收、派工审核
                                    if (!hasMaintainCustomRight) {
                                        mRlActionOne.setVisibility(View.GONE);
                                    }
                                } else if (mMTNIssueDetail.getActionGroups().get(0).getActionGroupType() == 6) {//直接派工
                                    if (!hasAcceptRight) {
                                        mRlActionOne.setVisibility(View.GONE);
                                    }
                                } else if (mMTNIssueDetail.getActionGroups().get(0).getActionGroupType() == 2) {//派工审核
                                    // Type 2 hides without MNT0003, and also hides when its only
                                    // action is RD. The redo scan then shows the button again if
                                    // any action of any group is RD and the user has MNT0004. A
                                    // group whose only action is RD, seen by a user with MNT0003
                                    // and MNT0004, is first hidden and then shown.
                                    if (!hasDispatchRight) {
                                        mRlActionOne.setVisibility(View.GONE);
                                    } else if (mMTNIssueDetail.getActionGroups().get(0).getActions().size() == 1
                                            && mMTNIssueDetail.getActionGroups().get(0).getActions().get(0).getCode()
                                            .equalsIgnoreCase("RD")) {
                                        mRlActionOne.setVisibility(View.GONE);
                                    }
                                    // Scans every action of every group, not only group 0.
                                    boolean redo = false;
                                    for (MTNActionGroup model : mMTNIssueDetail.getActionGroups()) {
                                        for (MTNAction actionModel : model.getActions()) {
                                            if (actionModel.getCode().equalsIgnoreCase("RD")) {
                                                redo = true;
                                            }
                                        }
                                    }
                                    if (redo && hasAcceptRight) {
                                        mRlActionOne.setVisibility(View.VISIBLE);
                                    }
                                } else if (mMTNIssueDetail.getActionGroups().get(0).getActionGroupType() == 1) {//维修
                                    // Type 1 stays visible only with MNT0004, the owner's
                                    // store-tasking flag and status 4 or 6; status 5, for example,
                                    // hides it even when the user has the right.
                                    if (!hasAcceptRight || !Control.getControl().getOwnerInfo().getIsStoreTasking
                                            () || (mMTNIssueDetail.getStatus() != 4 && mMTNIssueDetail.getStatus()
                                            != 6)) {
                                        mRlActionOne.setVisibility(View.GONE);
                                    }
                                }
                            }

                            // Without MNT0005 button two hides in every case, and when the only
                            // group is of type 3, button one hides as well, leaving just the
                            // message entry.
                            boolean centerMaintainRight = new UserService().hasRight(this, 0,
                                    null, MTNInts.RIGHTS_MNT0005);
                            if (!centerMaintainRight) {
                                mRlActionTwo.setVisibility(View.GONE);
                                if (mMTNIssueDetail.getActionGroups() != null && mMTNIssueDetail.getActionGroups()
                                        .size() > 0 && mMTNIssueDetail.getActionGroups().get(0).getActionGroupType() == 3
                                        && mMTNIssueDetail.getActionGroups().size() == 1) {
                                    mRlActionOne.setVisibility(View.GONE);
                                }
                            }
                        }else if (mMTNIssueDetail.getActionGroups() != null&&mMTNIssueDetail.getActionGroups().size()==3){
                            if (mMTNIssueDetail.getActionGroups() != null && mMTNIssueDetail.getActionGroups().size() > 0) {
                                if (mMTNIssueDetail.getActionGroups().get(0).getActionGroupType() == 0) {//派工
                                    if (!hasAcceptRight) {
                                        mRlActionOne.setVisibility(View.GONE);
                                    }
                                } else if (mMTNIssueDetail.getActionGroups().get(0).getActionGroupType() == 4 || mMTNIssueDetail.getActionGroups().get(0).getActionGroupType() == 5) {//验收、派工审核
                                    if (!hasMaintainCustomRight) {
                                        mRlActionOne.setVisibility(View.GONE);
                                    }
                                } else if (mMTNIssueDetail.getActionGroups().get(0).getActionGroupType() == 6) {//直接派工
                                    if (!hasAcceptRight) {
                                        mRlActionOne.setVisibility(View.GONE);
                                    }
                                } else if (mMTNIssueDetail.getActionGroups().get(0).getActionGroupType() == 2) {//派工审核
                                    if (!hasDispatchRight) {
                                        mRlActionOne.setVisibility(View.GONE);
                                    } else if (mMTNIssueDetail.getActionGroups().get(0).getActions().size() == 1
                                            && mMTNIssueDetail.getActionGroups().get(0).getActions().get(0).getCode()
                                            .equalsIgnoreCase("RD")) {
                                        mRlActionOne.setVisibility(View.GONE);
                                    }
                                    boolean redo = false;
                                    for (MTNActionGroup model : mMTNIssueDetail.getActionGroups()) {
                                        for (MTNAction actionModel : model.getActions()) {
                                            if (actionModel.getCode().equalsIgnoreCase("RD")) {
                                                redo = true;
                                            }
                                        }
                                    }
                                    if (redo && hasAcceptRight) {
                                        mRlActionOne.setVisibility(View.VISIBLE);
                                    }
                                } else if (mMTNIssueDetail.getActionGroups().get(0).getActionGroupType() == 1) {//维修
                                    if (!hasAcceptRight || !Control.getControl().getOwnerInfo().getIsStoreTasking
                                            () || (mMTNIssueDetail.getStatus() != 4 && mMTNIssueDetail.getStatus()
                                            != 6)) {
                                        mRlActionOne.setVisibility(View.GONE);
                                    }
                                }
                            }

                            if (mMTNIssueDetail.getActionGroups() != null && mMTNIssueDetail.getActionGroups().size() > 0) {
                                // Group 1 gets the same type rules as group 0, applied to button
                                // two.
                                if (mMTNIssueDetail.getActionGroups().get(1).getActionGroupType() == 0) {//派工
                                    if (!hasAcceptRight) {
                                        mRlActionTwo.setVisibility(View.GONE);
                                    }
                                } else if (mMTNIssueDetail.getActionGroups().get(1).getActionGroupType() == 4 || mMTNIssueDetail.getActionGroups().get(1).getActionGroupType() == 5) {//验收、派工审核
                                    if (!hasMaintainCustomRight) {
                                        mRlActionTwo.setVisibility(View.GONE);
                                    }
                                } else if (mMTNIssueDetail.getActionGroups().get(1).getActionGroupType() == 6) {//直接派工
                                    if (!hasAcceptRight) {
                                        mRlActionTwo.setVisibility(View.GONE);
                                    }
                                } else if (mMTNIssueDetail.getActionGroups().get(1).getActionGroupType() == 2) {//派工审核
                                    if (!hasDispatchRight) {
                                        mRlActionTwo.setVisibility(View.GONE);
                                    } else if (mMTNIssueDetail.getActionGroups().get(1).getActions().size() == 1
                                            && mMTNIssueDetail.getActionGroups().get(1).getActions().get(0).getCode()
                                            .equalsIgnoreCase("RD")) {
                                        mRlActionTwo.setVisibility(View.GONE);
                                    }
                                    boolean redo = false;
                                    for (MTNActionGroup model : mMTNIssueDetail.getActionGroups()) {
                                        for (MTNAction actionModel : model.getActions()) {
                                            if (actionModel.getCode().equalsIgnoreCase("RD")) {
                                                redo = true;
                                            }
                                        }
                                    }
                                    if (redo && hasAcceptRight) {
                                        mRlActionTwo.setVisibility(View.VISIBLE);
                                    }
                                } else if (mMTNIssueDetail.getActionGroups().get(1).getActionGroupType() == 1) {//维修
                                    if (!hasAcceptRight || !Control.getControl().getOwnerInfo().getIsStoreTasking
                                            () || (mMTNIssueDetail.getStatus() != 4 && mMTNIssueDetail.getStatus()
                                            != 6)) {
                                        mRlActionTwo.setVisibility(View.GONE);
                                    }
                                }
                            }

                            boolean centerMaintainRight = new UserService().hasRight(this, 0,
                                    null, MTNInts.RIGHTS_MNT0005);
                            // Without RIGHTS_MNT0005, button three is hidden. With it, button
                            // three is shown, unless the switch above hid it for a RECALL group.
                            if (!centerMaintainRight) {
                                mRlActionThree.setVisibility(View.GONE);
                                if (mMTNIssueDetail.getActionGroups() != null && mMTNIssueDetail.getActionGroups()
                                        .size() > 0 && mMTNIssueDetail.getActionGroups().get(1).getActionGroupType() == 3
                                        && mMTNIssueDetail.getActionGroups().size() == 1) {
                                    mRlActionOne.setVisibility(View.GONE);
                                    mRlActionTwo.setVisibility(View.GONE);
                                }
                            }else if (!mMTNIssueDetail.getActionGroups().get(2).getNameChs().equals("RECALL")
                                    || Control.getControl().getmUserDeatilInfo().getUserId().equals(mMTNIssueDetail
                                    .getUser().getId())) {
                                mRlActionThree.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        // Without action groups there is nothing to act on: all three buttons hide
                        // and only the message entry remains.
                        mRlActionOne.setVisibility(View.GONE);
                        mRlActionTwo.setVisibility(View.GONE);
                        mRlActionThree.setVisibility(View.GONE);
                        mRlMessage.setVisibility(View.VISIBLE);
                    }
                    //有图纸时显示问题位置
                    if (mMTNIssueDetail.getBluePrints() != null && mMTNIssueDetail.getBluePrints().size() != 0) {
                        mIvQuestionLocation.setVisibility(View.VISIBLE);
                    } else {
                        mIvQuestionLocation.setVisibility(View.GONE);
                    }
                    //返维修状态
                    if (SDKUtil.isNull(mMTNIssueDetail.getRefID())) {
                        mRlFormerRecord.setVisibility(View.GONE);
                    } else {//有上次维修记录
                        mRlFormerRecord.setVisibility(View.VISIBLE);
                    }
                    //店名和品牌
                    if (mMTNIssueDetail.getStore() != null) {
                        // Store and category texts are set only when non-empty, so an empty value
                        // keeps whatever the view showed before.
                        if (!SDKUtil.isNull(mMTNIssueDetail.getStore().getStoreName())) {
                            mTvMTNStoreName.setText(mMTNIssueDetail.getStore().getStoreName());
                        }
                    }
                    if (mMTNIssueDetail.getCategory() != null) {
                        if (!SDKUtil.isNull(mMTNIssueDetail.getCategory().getFullName())) {
                            mTvMTNCategoryName.setText(mMTNIssueDetail.getCategory().getFullName());
                        }
                    }

                    // Shown whenever the code is non-null, even if it is empty.
                    if (mMTNIssueDetail.getIssueDetailCode() != null) {
                        mrd_code_tv.setVisibility(View.VISIBLE);
                        mrd_code_tv.setText(mMTNIssueDetail.getIssueDetailCode());
                    } else {
                        mrd_code_tv.setVisibility(View.GONE);
                    }

                    // Plan and rework tags start from the RefID. Without a RefID, an MRP issue
                    // shows its plan name when non-empty and its batch on an orange background
                    // when non-empty, while a non-MRP issue hides the rework tag; the plan tag
                    // stays hidden unless shown here.
                    mnt_plan_tv.setVisibility(View.GONE);
                    //返维修和维修计划
                    if (SDKUtil.isNull(mMTNIssueDetail.getRefID())) {
                        mTvRework.setVisibility(View.GONE);
                        if (mMTNIssueDetail.isMrp()){
                            String planName=mMTNIssueDetail.getPlanName();
                            if (TextUtils.isEmpty(planName)){
                                mnt_plan_tv.setVisibility(View.GONE);
                            }else{
                                mnt_plan_tv.setVisibility(View.VISIBLE);
                                mnt_plan_tv.setText(planName);
                            }

                            String mrpBatch=mMTNIssueDetail.getMrpBatch();
                            if (TextUtils.isEmpty(mrpBatch)){
                                mTvRework.setVisibility(View.GONE);
                            }else{
                                mTvRework.setVisibility(View.VISIBLE);
                                mTvRework.setText(mrpBatch);
                                mTvRework.setBackgroundResource(R.drawable.bg_coners2_orange);
                            }
                        }else {
                            mTvRework.setVisibility(View.GONE);
                        }
                    } else {
                        // With a RefID the tag reads the rework text on a red background, and the
                        // plan tag stays hidden.
                        mTvRework.setVisibility(View.VISIBLE);
                        mTvRework.setText(getString(R.string.rework));
                        mTvRework.setBackgroundResource(R.drawable.bg_allconers2_red_eb4446);
                    }
                    //问题
                    mTvMTNProblem.setText(mMTNIssueDetail.getProblemString());
                    //补充说明
                    if (!SDKUtil.isNull(mMTNIssueDetail.getContent())) {
                        // A non-empty note sets the text; an empty one hides the note view.
                        mTvContent.setText(mMTNIssueDetail.getContent());
                    } else {
                        mTvContent.setVisibility(View.GONE);
                    }
                    //图片数据
                    if (mMTNIssueDetail.getMedias() != null) {
                        List<Media> list = mMTNIssueDetail.getMedias();
                        int medias = list.size();
                        for (int i = 0; i < medias; i++) {
                            mPictures.get(i).setVisibility(View.VISIBLE);
                            // The thumbnail URL comes from the Urls.fileDownload pattern filled
                            // with the file id, FileType.thumb, "3" and the owner code.
                            String url = String.format(Urls.fileDownload, list.get(i).getFileId(),
                                    FileType.thumb, "3", HttpUtil.getOwnerCode(this));
                            // A file id that is itself an http link is used directly instead of
                            // the pattern.
                            if (!TextUtils.isEmpty(list.get(i).getFileId()) && list.get(i).getFileId().startsWith
                                    ("http")) {
                                url = list.get(i).getFileId();
                                if (url != null && url.endsWith(".mp4")) {
                                    // A link ending in .mp4 has ".mp4" replaced by "_3.jpg", so
                                    // ".../clip.mp4" becomes ".../clip_3.jpg", an image Picasso
                                    // can load.
                                    url = url.replace(".mp4", "_3.jpg");
                                }
                            }
                            if (!TextUtils.isEmpty(url)) {
                                // Picasso loads it resized to 300 by 300 with centre crop, showing
                                // the unknown-picture image while loading and on error; an empty
                                // URL leaves the slot's current image.
                                Picasso.get().load(url)
                                        .placeholder(R.drawable.image_unknowpic_vm)
                                        .error(R.drawable.image_unknowpic_vm)
                                        .resize(300, 300)
                                        .centerCrop()
                                        .into(mPictures.get(i));
                            }
                            // Writes the thumbnail URL back into the issue's media; a later
                            // picture tap overwrites it with the full-size one.
                            mMTNIssueDetail.getMedias().get(i).setUrl(url);
                        }
                    }
                    //适配器
                    mLvApplies.removeHeaderView(mLvHead);
                    // The header is added before setAdapter on the next line.
                    mLvApplies.addHeaderView(mLvHead);
                    // A new adapter each load, over the messages of the new issue object.
                    mRepairApplyDetailsAdapter = new RepairApplyDetailsAdapter(this, mMTNIssueDetail.getMessages());
                    mLvApplies.setAdapter(mRepairApplyDetailsAdapter);
                    // A delete from the list goes to deleteMessage, which reloads the issue on
                    // success.
                    mRepairApplyDetailsAdapter.setDeleteMessage(messageId -> deleteMessage(this, messageId));


                    // Null user lists become empty lists, so the screens opened from the
                    // related-person and special-remind taps receive a list after a load.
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

                    // A type 2 load came from pull-to-refresh, so its animation ends here; the
                    // progress dialog of a type 1 load is closed just below by its tag.
                    if (repairIssueDetailType == 2) {
                        mRefreshLayout.endRefreshing();
                    }
                    // dismissAllowingStateLoss lets the dialog close even after the activity state
                    // was saved, where plain dismiss would throw.
                    DialogFragment rp = (DialogFragment) getFragmentManager().findFragmentByTag
                            ("getRepairIssueDetail_pg");
                    if (rp != null && rp.getDialog() != null) {
                        if (rp.getDialog().isShowing()) {
                            rp.dismissAllowingStateLoss();
                        }
                    }

                    // The approval request runs after every successful load, so its visibility
                    // changes land after the button rules above.
                    requestApprovalDetail();
                }
                break;
            // Failure is handled without a UUID check: it ends a refresh if the last load was type
            // 2, shows DATA as a toast and closes the progress dialog.
            case -1://请求失败
                if (repairIssueDetailType == 2) {
                    mRefreshLayout.endRefreshing();
                }
                Toast.makeText(this, (String) map.get("DATA"), Toast.LENGTH_SHORT).show();
                DialogFragment rp = (DialogFragment) getFragmentManager().findFragmentByTag("getRepairIssueDetail_pg");
                if (rp != null && rp.getDialog() != null) {
                    if (rp.getDialog().isShowing()) {
                        rp.dismissAllowingStateLoss();
                    }
                }
                break;
        }
    }

    private String UUID_sendJob;

    /**
     * 派工回调
     */
    private void sendJobDetail(Message msg) {
        // Handles the reply to the RD request started from RD_where. Replies whose UUID is not the
        // latest UUID_sendJob are dropped; success marks the issue changed and reloads it, failure
        // shows the error text. Both close the "sendJobListener" progress dialog.
        HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
        if (map.get("UUID").equals(UUID_sendJob)) {
            switch (msg.what) {
                case 0://请求成功
                    mStatusChange = true;
                    // The reload opens its own progress dialog before the send-job dialog closes.
                    initInterface(1);
                    DialogFragment rp = (DialogFragment) getFragmentManager().findFragmentByTag("sendJobListener");
                    if (rp != null && rp.getDialog() != null) {
                        if (rp.getDialog().isShowing()) {
                            rp.dismissAllowingStateLoss();
                        }
                    }
                    break;
                case -1://请求失败
                    Toast.makeText(this, (String) map.get("DATA"), Toast.LENGTH_SHORT).show();
                    DialogFragment rp2 = (DialogFragment) getFragmentManager().findFragmentByTag("sendJobListener");
                    if (rp2 != null && rp2.getDialog() != null) {
                        if (rp2.getDialog().isShowing()) {
                            rp2.dismissAllowingStateLoss();
                        }
                    }
                    break;

            }
        }
    }

    /**
     * 1 for a load with a progress dialog, 2 for pull-to-refresh; the detail callback reads it to
     * know whether to end the refresh animation.
     */
    private int repairIssueDetailType;

    /**
     * 网络加载初始化
     */
    final void initInterface(int type) {
        // Only type 1 shows the progress dialog, under the tag the callback later searches for.
        if (type == 1) {
            RPProgressFragment rp = new RPProgressFragment();
            rp.show(getFragmentManager(), "getRepairIssueDetail_pg");
        }
        // Stored before the request, so the reply handler sees the type of the latest load.
        repairIssueDetailType = type;
        // Each call replaces UUID_getRepairIssueDetail, so only the newest reply is used; the
        // reply arrives on repairIssueDetailHandler and so reaches repairIssueDetail.
        UUID_getRepairIssueDetail = new MaintenanceService().getRepairIssueDetail(this, mMTNIssueId,
                HttpUtil.getOwnerId(this), repairIssueDetailHandler);
    }

    /**
     * Set in onCreate and read only by setDialog's confirmation dialog.
     */
    String message;
    /**
     * Built on the first finish tap and shown again on later taps.
     */
    HintDialog mFinishDialog;
    /**
     * Built in onAttachedToWindow and used by the finish-date field's tap.
     */
    TimeBuilder timeBuilder;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Built once the window exists, since the picker attaches to the content view. The
        // selectable range runs from Tool.getStartDate() to now, the flag array has its last entry
        // off, and dates show as year-month-day with hours and minutes.
        timeBuilder = TimePicker.with(MaintainApplyDetailsActivity.this)
                .setType(new boolean[]{true, true, true, true, true, false}).setShowType(TimeType.YMD_HM)
                .setDecorViewAll((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .setRangDate(Tool.getStartDate(), Calendar.getInstance()).build();
    }

    /**
     * Attaches every listener once. The five action listeners RD_where, AV_where, NP_where,
     * CL_finish and CU_finish are built here and shared by the three bottom buttons, through
     * setDialog, the middle button's listener and the right button's dialog.
     */
    @Override
    public void addAction() {
        //维修阶段按钮
        mRlMaintainGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the prop group; the arrow icon, its tint and the label colour follow,
                // orange when open and grey when closed.
                ImageView imageView = (ImageView) mLvHead.findViewById(R.id
                        .mnt_act_repairapplydetails_lv_head_iv_status);
                TextView tv = (TextView) mLvHead.findViewById(R.id
                        .mnt_act_repairapplydetails_lv_head_tv_status);
                // The group's visibility is the open or closed state; it starts GONE from
                // initData.
                if (mRlPropGroup.getVisibility() == View.GONE) {
                    mRlPropGroup.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.icon_bm_kbztbruimp);
                    tv.setTextColor(getResources().getColor(R.color.orange_F06919));
                    imageView.setColorFilter(getResources().getColor(R.color.orange_F06919));
                } else if (mRlPropGroup.getVisibility() == View.VISIBLE) {
                    mRlPropGroup.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.icon_bm_kbztbabtimp);
                    tv.setTextColor(getResources().getColor(R.color.grey_8b));
                    imageView.setColorFilter(getResources().getColor(R.color.grey_8b));
                }
            }
        });
        //返回按钮
        mIvBack.setOnClickListener(v -> {
            // forbidFresh sets a result first; finish then replaces it with the fuller one before
            // closing.
            forbidFresh();
            finish();
            overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);

        });

        //上次维修记录
        mRlFormerRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole issue goes along as the "model" extra.
                Intent intent = new Intent(MaintainApplyDetailsActivity.this, LastMaintainRecordActivity.class);
                intent.putExtra("model", mMTNIssueDetail);
                MaintainApplyDetailsActivity.this.startActivity(intent);
                MaintainApplyDetailsActivity.this.overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
            }
        });

        // Opens the date picker; the picked date is written in FORMAT_DEFINE_3, and the acceptance
        // submit converts it to FORMAT_DATETIME_2.
        mTvUpdateDate.setOnClickListener(v -> {
            timeBuilder.show(new TimePickerListener() {

                @Override
                public void cancel() {

                }

                @Override
                public void onTimeSelect(Date date, View view) {
                    mTvUpdateDate.setText(DateUtil.DateToString(date, DateUtil.FORMAT_DEFINE_3));
                }
            });

            //不能选择未来的时间
            timeBuilder.getSelectDate(date -> {
                // While scrolling, a date after now snaps the picker back to the current time, so
                // no future date can be chosen.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                if (calendar.after(Calendar.getInstance())) {
                    Calendar calendar1 = Calendar.getInstance();
                    timeBuilder.gotoDate(calendar1);
                }
            });
        });

        mIvQuestionLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MaintainApplyDetailsActivity.this, QuestionLocationActivity.class);
                intent.putExtra("model", mMTNIssueDetail);
                MaintainApplyDetailsActivity.this.startActivity(intent);
            }
        });

        // Each rating is truncated to int: 3.5 stars stores 3. Until a bar changes, its score
        // keeps the last value, 0 at start.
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
        mRbServiceAttitude.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mScoreServiceAttitude = (int) rating;
            }
        });
        // Shared by the three thumbnails. On the first tap it builds mMedias with full-size URLs;
        // then it opens LookPictureActivity at the tapped slot's index with the whole list.
        View.OnClickListener onClickPicture = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built only while null; once made, later taps reuse it, even after a reload.
                if (mMedias == null) {
                    mMedias = new ArrayList<>();
                    for (Media m : mMTNIssueDetail.getMedias()) {
                        boolean isVideo = false;
                        // A media counts as a video when its file type contains any ending from
                        // R.array.fileEndingVideo; a null type counts as an image.
                        if(m.getFileType()!=null){
                            for (String a : getResources().getStringArray(R.array.fileEndingVideo)) {
                                if (m.getFileType().contains(a)) {
                                    isVideo = true;
                                    break;
                                }
                            }
                        }
                        // Videos use FileType.videos and images FileType.PropInfoImage, both with
                        // "normal".
                        String url = String.format(Urls.fileDownload, m.getFileId(),
                                isVideo ? FileType.videos : FileType.PropInfoImage, "normal", HttpUtil.getOwnerCode(MaintainApplyDetailsActivity
                                        .this));
                        // http file ids are used as they are, without the .mp4 rewrite done for
                        // thumbnails.
                        if (!TextUtils.isEmpty(m.getFileId()) && m.getFileId().startsWith("http")) {
                            url = m.getFileId();
                        }
                        // setUrl changes the shared Media object, so the issue's own media now
                        // hold the full-size URL too.
                        m.setUrl(url);
                        mMedias.add(m);
                    }
                }
                int position = 0;
                // The tapped view's id picks the start index: 0, 1 or 2.
                switch (v.getId()) {
                    case R.id.mnt_act_repairapplydetails_lv_head_iv_picture1:
                        position = 0;
                        break;
                    case R.id.mnt_act_repairapplydetails_lv_head_iv_picture2:
                        position = 1;
                        break;
                    case R.id.mnt_act_repairapplydetails_lv_head_iv_picture3:
                        position = 2;
                        break;
                }
                Intent intent = new Intent(MaintainApplyDetailsActivity.this, LookPictureActivity.class);
                intent.putExtra("position", position);
                // The list is cast to Serializable to travel as an extra, with "comefrom" set to
                // "look".
                intent.putExtra("media", (Serializable) mMedias);
                intent.putExtra("comefrom", "look");
                MaintainApplyDetailsActivity.this.startActivity(intent);

            }
        };
        mIvPicture1.setOnClickListener(onClickPicture);
        mIvPicture2.setOnClickListener(onClickPicture);
        mIvPicture3.setOnClickListener(onClickPicture);


        /**
         * 关联人
         */
        mIvRelatedPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The related-person list is null until the first successful load, so a tap before
                // then sends a null extra.
                Intent intent = new Intent(MaintainApplyDetailsActivity.this, RelatedUserActivity.class);
                intent.putExtra("userInfo", (Serializable) mMTNUserRelatedPersons);
                MaintainApplyDetailsActivity.this.startActivity(intent);
                MaintainApplyDetailsActivity.this.overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
            }
        });

        /**
         * 重新派工理由
         */
        final View.OnClickListener RD_where = (View v) -> {
            // Takes the evaluation form off any parent left from an earlier form;
            // removeAllViewsInLayout clears all of that parent's children without asking for a new
            // layout.
            ViewGroup rp = (ViewGroup) mViewEvalute.getParent();
            if (rp != null) {
                rp.removeAllViewsInLayout();
            }
            // The form is added into the rl_totoal container and put on the back stack, so Back
            // closes it; commitAllowingStateLoss lets it commit even after state was saved.
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            // setOneClickListener receives the typed reason; the three and four callbacks do
            // nothing here.
            AddIssueFragment addIssueFragment = new AddIssueFragment(1,
                    true, true, true, true, false, 9, false, "", 0,
                    new AddIssueFragment.CallBackClickListener() {
                        @Override
                        public void setOneClickListener(String text) {
                            //派工
                            new RPProgressFragment().show(getFragmentManager(), "sendJobListener");
                            // Current local time in "yyyy-MM-dd HH:mm:ss", sent with the RD
                            // request.
                            String currentTime = DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
                            // Action RD with the reason text and the current local time. The -1
                            // values mean no scores.
                            UUID_sendJob = new MaintenanceService().setIssueStatus(MaintainApplyDetailsActivity.this,
                                    mMTNIssueId, 1, "RD", text, null, currentTime, -1, -1, -1, sendJobHandler);
                        }

                        @Override
                        public void setThreeClickListener(String text) {

                        }

                        @Override
                        public void setFourClickListener(String text) {

                        }
                    }
                    , null, getString(R.string.input_redispatch_reason));
            fragmentTransaction.add(R.id.mnt_act_repairapplydetails_rl_totoal, addIssueFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        };

        /**
         * 评价维修
         */
        final View.OnClickListener AV_where = (View v) -> {
            // Opens the evaluation form: sets its labels from the current settings, clears the
            // date and adds the fragment with mViewEvalute as extra content.
            ViewGroup rp = (ViewGroup) mViewEvalute.getParent();
            if (rp != null) {
                rp.removeAllViewsInLayout();
            }
            // The picture hint shows the configured maximum count with a red star when it is above
            // zero, and is blank otherwise.
            int maxCount = Control.getControl().getMntAcceptanceImgCount();
            if (maxCount > 0) {
                String remindString = String.format(getString(R.string.mnt_acceptance_img_count), maxCount);
                // Html.fromHtml turns the font tag into a red star before the text.
                remindString = "<font color=#eb4446>*</font>" + remindString;
                mTvPicturesRemind.setText(Html.fromHtml(remindString));
            } else {
                mTvPicturesRemind.setText("");
            }
            // When scores are required, the three score labels get a red star; the submit below
            // does not check the scores itself.
            if (Control.getControl().isMustMntAcceptanceScore()) {
                String maintainQuality = "<font color=#eb4446>*</font>" + getString(R.string.maintain_quality);
                mTvMaintainQuality.setText(Html.fromHtml(maintainQuality));
                String maintainSpeed = "<font color=#eb4446>*</font>" + getString(R.string.maintain_speed);
                mTvMaintainSpeed.setText(Html.fromHtml(maintainSpeed));
                String serviceAttitude = "<font color=#eb4446>*</font>" + getString(R.string.service_attitude);
                mTvServiceAttitude.setText(Html.fromHtml(serviceAttitude));
            } else {
                mTvMaintainQuality.setText(getString(R.string.maintain_quality));
                mTvMaintainSpeed.setText(getString(R.string.maintain_speed));
                mTvServiceAttitude.setText(getString(R.string.service_attitude));
            }
            String finishDateString ;
            // The finish-time label always carries the star, and the submit enforces it.
            finishDateString = "<font color=#eb4446>*</font>" + getString(R.string.maintain_finish_time);
            mTvMaintainFinishTime.setText(Html.fromHtml(finishDateString));
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            // Clears any date from an earlier form so the user must pick one again.
            mTvUpdateDate.setText(null);
            // Unlike the other forms, this one receives mViewEvalute as its extra content.
            AddIssueFragment addIssueFragment = new AddIssueFragment(1,
                    true, true, true, true, false, 9, false, "", 0, new AddIssueFragment.CallBackClickListener() {
                @Override
                public void setOneClickListener(String text) {
                    // Reads the date the picker wrote into mTvUpdateDate.
                    String finishDate = mTvUpdateDate.getText().toString();

                    // An empty date shows a toast and returns; no request is sent and the form
                    // stays open.
                    if (finishDate.isEmpty()) {
                        Toast.makeText(MaintainApplyDetailsActivity.this, R.string.select_time, Toast
                                .LENGTH_SHORT).show();
                        return;
                    } else {
                        // Converts the picked text from FORMAT_DEFINE_3 to FORMAT_DATETIME_2
                        // before sending.
                        finishDate = DateUtil.StringToString(finishDate, DateUtil.FORMAT_DEFINE_3, DateUtil
                                .FORMAT_DATETIME_2);
                    }
                    // The success branch below reloads the detail after acceptance.
                    new RPProgressFragment().show(getFragmentManager(), "setIssueStatus_acceptance");
                    // Action CQ carries the evaluation text, the finish date and the three scores.
                    // Unrated bars send their last value, which starts at 0.
                    UUID_setIssueStatus_acceptance = new MaintenanceService().setIssueStatus(MaintainApplyDetailsActivity
                            .this, mMTNIssueId, 1, "CQ", text, null, finishDate, mScoreMaintainQuality,
                            mScoreMaintainSpeed, mScoreServiceAttitude, new Handler() {
                                // Replies whose UUID is not the latest acceptance request are
                                // ignored.
                                @Override
                                public void handleMessage(Message msg) {
                                    HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                                    if (map.get("UUID").equals(UUID_setIssueStatus_acceptance)) {
                                        switch (msg.what) {
                                            case 0://请求成功
                                                DialogFragment rp = (DialogFragment) getFragmentManager()
                                                        .findFragmentByTag("setIssueStatus_acceptance");
                                                if (rp != null && rp.getDialog() != null) {
                                                    if (rp.getDialog().isShowing()) {
                                                        rp.dismissAllowingStateLoss();
                                                    }
                                                }
                                                // Success closes the dialog, marks the change and
                                                // reloads the issue so the new status and buttons
                                                // show.
                                                mStatusChange = true;
                                                initInterface(1);
                                                break;
                                            case -1://请求失败
                                                Toast.makeText(MaintainApplyDetailsActivity.this, (String) map.get
                                                        ("DATA"), Toast.LENGTH_SHORT).show();
                                                DialogFragment rp1 = (DialogFragment) getFragmentManager()
                                                        .findFragmentByTag("setIssueStatus_acceptance");
                                                if (rp1 != null && rp1.getDialog() != null) {
                                                    if (rp1.getDialog().isShowing()) {
                                                        rp1.dismissAllowingStateLoss();
                                                    }
                                                }
                                                break;
                                        }
                                    }
                                }
                            });
                }

                @Override
                public void setThreeClickListener(String text) {

                }

                @Override
                public void setFourClickListener(String text) {

                }
            }, mViewEvalute, getString(R.string.input_evaluation));
            fragmentTransaction.add(R.id.mnt_act_repairapplydetails_rl_totoal, addIssueFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        };

        /**
         * 不通过原因
         */
        final View.OnClickListener NP_where = (View v) -> {
            // Opens the not-passed reason form without extra content; its submit sends CU.
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            AddIssueFragment addIssueFragment = new AddIssueFragment(1,
                    true, true, true, true, false, 9, false, "", 0,
                    new AddIssueFragment.CallBackClickListener() {
                        @Override
                        public void setOneClickListener(String text) {
                            // The tag matches the one this request's Handler dismisses on both
                            // success and failure.
                            new RPProgressFragment().show(getFragmentManager(), "setIssueStatus_unAcceptance");
                            // Action CU with the reason text. It sends no time and -1 for all
                            // scores.
                            UUID_setIssueStatus_unAcceptance = new MaintenanceService().setIssueStatus(
                                    MaintainApplyDetailsActivity.this, mMTNIssueId,
                                    1, "CU", text, null, null, -1, -1, -1, new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                                            // Replies from an older CU request are ignored once a
                                            // newer one has replaced
                                            // UUID_setIssueStatus_unAcceptance; success closes the
                                            // dialog, marks the change and reloads.
                                            if (map.get("UUID").equals(UUID_setIssueStatus_unAcceptance)) {
                                                switch (msg.what) {
                                                    case 0://请求成功
                                                        DialogFragment rp = (DialogFragment) getFragmentManager
                                                                ().findFragmentByTag("setIssueStatus_unAcceptance");
                                                        if (rp != null && rp.getDialog() != null) {
                                                            if (rp.getDialog().isShowing()) {
                                                                rp.dismissAllowingStateLoss();
                                                            }
                                                        }
                                                        mStatusChange = true;
                                                        initInterface(1);
                                                        break;
                                                    case -1://请求失败
                                                        Toast.makeText(MaintainApplyDetailsActivity.this, (String) map
                                                                .get("DATA"), Toast.LENGTH_SHORT).show();
                                                        DialogFragment rp1 = (DialogFragment) getFragmentManager()
                                                                .findFragmentByTag("setIssueStatus_unAcceptance");
                                                        if (rp1 != null && rp1.getDialog() != null) {
                                                            if (rp1.getDialog().isShowing()) {
                                                                rp1.dismissAllowingStateLoss();
                                                            }
                                                        }
                                                        break;
                                                }
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void setThreeClickListener(String text) {
                        }

                        @Override
                        public void setFourClickListener(String text) {
                        }
                    }
                    , null, getString(R.string.input_not_pass_reason));
            fragmentTransaction.add(R.id.mnt_act_repairapplydetails_rl_totoal, addIssueFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        };

        /**
         * 完成
         */
        final View.OnClickListener CL_finish = (View v) -> {
            // The dialog is built on the first tap and reused on later taps.
            if (mFinishDialog == null) {
                mFinishDialog = new HintDialog(MaintainApplyDetailsActivity.this, R.style.customer_dialog,
                        getString(R.string.sure_finish_maitain_apply), null, false, false, new HintDialog
                        .CallBackClickListener() {

                    @Override
                    public void setSureClickListener(String password) {
                        // Each load replaces UUID_getRepairIssueDetail, so when the success branch
                        // below reloads, a reply from this first load that is still pending is
                        // ignored.
                        initInterface(1);
                        new RPProgressFragment().show(getFragmentManager(), "setIssueStatus_close_finish");
                        // Action AV sends no text, no time and -1 for the scores. A reload also
                        // starts before the request, as with acceptance.
                        UUID_setIssueStatus_close_finish = new MaintenanceService().setIssueStatus
                                (MaintainApplyDetailsActivity.this, mMTNIssueId,
                                        1, "AV", "", null, null, -1, -1, -1, new Handler() {
                                            @Override
                                            public void handleMessage(Message msg) {
                                                HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                                                if (map.get("UUID").equals(UUID_setIssueStatus_close_finish)) {
                                                    switch (msg.what) {
                                                        case 0://请求成功
                                                            DialogFragment rp = (DialogFragment) getFragmentManager()
                                                                    .findFragmentByTag("setIssueStatus_close_finish");
                                                            if (rp != null && rp.getDialog() != null) {
                                                                if (rp.getDialog().isShowing()) {
                                                                    rp.dismissAllowingStateLoss();
                                                                }
                                                            }
                                                            mStatusChange = true;
                                                            initInterface(1);
                                                            break;
                                                        case -1://请求失败
                                                            Toast.makeText(MaintainApplyDetailsActivity.this,
                                                                    (String) map.get("DATA"), Toast.LENGTH_SHORT).show();
                                                            DialogFragment rp1 = (DialogFragment) getFragmentManager()
                                                                    .findFragmentByTag("setIssueStatus_close_finish");
                                                            if (rp1 != null && rp1.getDialog() != null) {
                                                                if (rp1.getDialog().isShowing()) {
                                                                    rp1.dismissAllowingStateLoss();
                                                                }
                                                            }
                                                            break;
                                                    }
                                                }
                                            }
                                        });
                    }

                    @Override
                    public void setCancelClickListener() {

                    }
                });
            }
            // The password field is hidden before every show, so the dialog only asks for
            // confirmation.
            mFinishDialog.getmEdtTxtHintDialogPassword().setVisibility(View.GONE);
            mFinishDialog.show();
        };

        /**
         * 取消
         */
        final View.OnClickListener CU_finish = (View v) -> {
            // Opens the cancel-reason form with no extra content view; its submit goes through
            // cancleApply.
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            AddIssueFragment addIssueFragment = new AddIssueFragment(1, true, true,
                    true, true, false, 9, false, "", 0,
                    new AddIssueFragment.CallBackClickListener() {
                        @Override
                        public void setOneClickListener(String text) {
                            // Action CL with the typed reason and no media.
                            cancleApply("CL", text, null);
                        }

                        @Override
                        public void setThreeClickListener(String text) {

                        }

                        @Override
                        public void setFourClickListener(String text) {

                        }
                    }, null, getString(R.string.input_cancle_reason));
            fragmentTransaction.add(R.id.mnt_act_repairapplydetails_rl_totoal, addIssueFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        };
        //左侧按钮
        mRlActionOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Button one acts on group 0 by name: the mnt_send_single text opens
                // AuditQuotationActivity, the verify text opens ReviewPictureActivity, RECALL
                // recalls with the Incomplete_Information text, and anything else opens the action
                // dialog through setDialog.
                if (mMTNIssueDetail.getActionGroups().get(0).getNameChs().equals(getString(R.string.mnt_send_single))) {//报价审核
                    Intent intent = new Intent(MaintainApplyDetailsActivity.this, AuditQuotationActivity.class);
                    intent.putExtra("MTNIssueId", mMTNIssueId);
                    // Request code 0 lets onActivityResult reload when this screen returns OK; the
                    // review screen uses the same code.
                    MaintainApplyDetailsActivity.this.startActivityForResult(intent, 0);
                    MaintainApplyDetailsActivity.this.overridePendingTransition(R.anim
                            .in_from_right_200ms, R.anim.remain);
                } else if (mMTNIssueDetail.getActionGroups().get(0).getNameChs().equals(getString(R.string.verify))) {
                    Intent intent = new Intent(MaintainApplyDetailsActivity.this, ReviewPictureActivity.class);
                    intent.putExtra("model", mMTNIssueDetail);
                    MaintainApplyDetailsActivity.this.startActivityForResult(intent, 0);
                    MaintainApplyDetailsActivity.this.overridePendingTransition(R.anim.in_from_right_200ms,
                            R.anim.remain);
                } else if (mMTNIssueDetail.getActionGroups().get(0).getNameChs().equals("RECALL")) {
                    // The creator check is repeated here; for anyone else the tap does nothing.
                    if (Control.getControl().getmUserDeatilInfo().getUserId().equals(mMTNIssueDetail.getUser()
                            .getId())) {
                        cancleApply("RECALL", getString(R.string.Incomplete_Information), null);
                    }
                } else {
                    setDialog(RD_where, AV_where, NP_where, CL_finish, CU_finish);
                }
            }
        });


        //中间按钮: rework, recall, or the second group's actions (same code-to-listener pairs as button one)
        mRlActionTwo.setOnClickListener(new MaintainApplyDetailsActivity$13(this, CL_finish, CU_finish, AV_where, NP_where));


        //右侧按钮
        mRlActionThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Button three's dialog is built once per load from group 2's actions. AV maps to
                // CL_finish, CL to CU_finish, CQ to AV_where and CU to NP_where, and each of those
                // ends up sending the code it was listed under; RD is not offered. A group with AV
                // and CL gives a tick row that confirms and sends AV and a cross row that opens
                // the cancel-reason form.
                if (mDialogActionThree == null) {
                    for (MTNAction model : mMTNIssueDetail.getActionGroups().get(2).getActions()) {
                        if (model.getCode().equalsIgnoreCase("AV")) {
                            mListActionThreeNames.add(model.getNameChs());
                            mListActionThreeImgs.add(R.drawable.icon_bm_greentick);
                            mListActionThreeListeners.add(CL_finish);
                        }
                        if (model.getCode().equalsIgnoreCase("CL")) {
                            mListActionThreeNames.add(model.getNameChs());
                            mListActionThreeImgs.add(R.drawable.icon_bm_redcross);
                            mListActionThreeListeners.add(CU_finish);
                        }
                        if (model.getCode().equalsIgnoreCase("CQ")) {
                            mListActionThreeNames.add(model.getNameChs());
                            mListActionThreeImgs.add(R.drawable.icon_bm_greentick);
                            mListActionThreeListeners.add(AV_where);
                        }
                        if (model.getCode().equalsIgnoreCase("CU")) {
                            mListActionThreeNames.add(model.getNameChs());
                            mListActionThreeImgs.add(R.drawable.icon_bm_redcross);
                            mListActionThreeListeners.add(NP_where);
                        }
                    }
                    // Rows appear in the order of group 2's actions, since each action adds at
                    // most one row.
                    mDialogActionThree = new CustomerDialog(MaintainApplyDetailsActivity.this,
                            R.style.customer_dialog, mListActionThreeNames, mListActionThreeListeners,
                            mListActionThreeImgs, null);
                }
                // Shown on every tap; it stays the same dialog until the next load nulls it.
                mDialogActionThree.show();
            }
        });

        //附加信息
        mRlMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the details screen with the whole issue.
                Intent intent = new Intent(MaintainApplyDetailsActivity.this, DetailsActivity.class);
                intent.putExtra("model", mMTNIssueDetail);
                // Request code 5806 lets onActivityResult reload when DetailsActivity returns OK.
                startActivityForResult(intent, 5806);
                overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
            }
        });
        /**
         * 特殊人
         */
        mViewAtSpecialRemind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MaintainApplyDetailsActivity.this, SpecialRemindActivity.class);
                // Gets the same related-person list as the top-right button.
                intent.putExtra("userInfo", (Serializable) mMTNUserRelatedPersons);
                MaintainApplyDetailsActivity.this.startActivity(intent);
                MaintainApplyDetailsActivity.this.overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
            }
        });

        check_all_approval_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full approver list for this issue, passing the issue's id and type 3.
                Intent intent = new Intent(MaintainApplyDetailsActivity.this,AllApprovalUserActivity.class);
                intent.putExtra("approval_id",mMTNIssueDetail.getId());
                intent.putExtra("type",3);
                startActivity(intent);
            }
        });


        approval_status_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping either approval control starts a confirmation; hintDialog routes 0 and 1
                // through validation first.
                hintDialog(0);
            }
        });

        approval_status_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintDialog(1);
            }
        });
    }

    /**
     * 取消申请
     */
    final void cancleApply(String stateCode, String remark, List<Media> medias) {
        // Shared by the cancel form and the recall button. A progress dialog under
        // "setIssueStatusCloseCancle" covers the request; success closes it, marks the change and
        // reloads, failure shows the error text and closes it.
        RPProgressFragment rp = new RPProgressFragment();
        rp.show(getFragmentManager(), "setIssueStatusCloseCancle");
        // The current local time goes with the request in "yyyy-MM-dd HH:mm:ss".
        String currentTime = DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
        // The action code (CL cancel, RECALL) with its remark and the current local time.
        UUID_setIssueStatus_close_cancle = new MaintenanceService().setIssueStatus(this, mMTNIssueId,
                1, stateCode, remark, medias, currentTime, -1, -1, -1, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                        // A reply whose UUID is not the latest cancel or recall request is
                        // ignored.
                        if (map.get("UUID").equals(UUID_setIssueStatus_close_cancle)) {
                            switch (msg.what) {
                                case 0://请求成功
                                    DialogFragment rp = (DialogFragment) getFragmentManager().findFragmentByTag
                                            ("setIssueStatusCloseCancle");
                                    if (rp != null && rp.getDialog() != null) {
                                        if (rp.getDialog().isShowing()) {
                                            rp.dismissAllowingStateLoss();
                                        }
                                    }
                                    // Marking the change before reloading makes the result intent
                                    // report statusChange true.
                                    mStatusChange = true;
                                    initInterface(1);
                                    break;
                                case -1://请求失败
                                    Toast.makeText(MaintainApplyDetailsActivity.this, (String) map.get("DATA"),
                                            Toast.LENGTH_SHORT).show();
                                    DialogFragment rp1 = (DialogFragment) getFragmentManager().findFragmentByTag
                                            ("setIssueStatusCloseCancle");
                                    if (rp1 != null && rp1.getDialog() != null) {
                                        if (rp1.getDialog().isShowing()) {
                                            rp1.dismissAllowingStateLoss();
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Built lazily by setDialog and set back to null on each successful load.
     */
    private CustomerDialog mDialogActionOne;
    /**
     * Set while setDialog builds the dialog: true when a CQ row is added while the issue's status
     * is 4, 5, 13 or 14. It stays as built for later taps until the next load resets it.
     */
    private boolean hasNumbersOne = false;
    boolean hasNumbersTwo;
    CustomerDialog mDialogActionTwo;
    CustomerDialog mDialogActionThree;

    /**
     * 数据加工
     */
    final void setDialog(final View.OnClickListener RD_where, final View.OnClickListener AV_where, final View
                                 .OnClickListener NP_where, final View.OnClickListener CL_finish, final View
                                 .OnClickListener CU_finish) {

        // Builds button one's dialog once per load from group 0's actions. RD needs MNT0004 and CQ
        // needs MNT0003; AV, CL and CU are always listed. Each code gets the listener that sends
        // the same code.
        if (mDialogActionOne == null) {
            for (MTNAction model : mMTNIssueDetail.getActionGroups().get(0).getActions()) {
                // Both rights are read again for every action; their values do not change within
                // the loop.
                boolean hasMaintainCustomRight = new UserService().hasRight(this, 0,
                        null, MTNInts.RIGHTS_MNT0004);
                boolean hasDispatchRight = new UserService().hasRight(this, 0,
                        null, MTNInts.RIGHTS_MNT0003);
                // An RD row opens the redispatch reason form through RD_where.
                if (model.getCode().equalsIgnoreCase("RD") && hasMaintainCustomRight) {
                    mListActionOneNames.add(model.getNameChs());
                    mListActionOneImgs.add(R.drawable.icon_bm_bankrpp);
                    mListActionOneListeners.add(RD_where);
                }
                if (model.getCode().equalsIgnoreCase("AV")) {
                    mListActionOneNames.add(model.getNameChs());
                    mListActionOneImgs.add(R.drawable.icon_bm_greentick);
                    mListActionOneListeners.add(CL_finish);
                }
                if (model.getCode().equalsIgnoreCase("CL")) {
                    mListActionOneNames.add(model.getNameChs());
                    mListActionOneImgs.add(R.drawable.icon_bm_redcross);
                    mListActionOneListeners.add(CU_finish);
                }
                // The CQ row always opens AV_where; the status only decides whether the
                // confirmation comes first.
                if (model.getCode().equalsIgnoreCase("CQ")&&hasDispatchRight) {
                    mListActionOneNames.add(model.getNameChs());
                    mListActionOneImgs.add(R.drawable.icon_bm_greentick);
                    // Status 13 with a CQ action and MNT0003 sets the flag, so the confirmation
                    // with message shows first and the action list opens after Sure; status 3
                    // would clear it.
                    if (mMTNIssueDetail.getStatus() == 4 || mMTNIssueDetail.getStatus() == 5 || mMTNIssueDetail
                            .getStatus() == 13 || mMTNIssueDetail.getStatus() == 14) {
                        mListActionOneListeners.add(AV_where);
                        hasNumbersOne = true;
                    } else {
                        mListActionOneListeners.add(AV_where);
                        hasNumbersOne = false;
                    }
                }
                if (model.getCode().equalsIgnoreCase("CU")) {
                    mListActionOneNames.add(model.getNameChs());
                    mListActionOneImgs.add(R.drawable.icon_bm_redcross);
                    mListActionOneListeners.add(NP_where);
                }
            }
            // Rows appear in the order of group 0's actions.
            mDialogActionOne = new CustomerDialog(MaintainApplyDetailsActivity.this, R.style.customer_dialog,
                    mListActionOneNames, mListActionOneListeners, mListActionOneImgs, null);

        }
        // While the flag is true, every tap shows the confirmation first; Cancel leaves without
        // opening the list.
        if (hasNumbersOne) {
            new HintDialog(MaintainApplyDetailsActivity.this, R.style.customer_dialog, null, message, false, false,
                    new HintDialog.CallBackClickListener() {

                        @Override
                        public void setSureClickListener(String password) {
                            mDialogActionOne.show();

                        }

                        @Override
                        public void setCancelClickListener() {

                        }
                    }).show();
        } else {
            mDialogActionOne.show();
        }
    }

    Point mPoint;

    /**
     * Request 0 (quotation audit, picture review) and 5806 (details) reload the issue when they
     * return OK; any other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            initInterface(1);
        }
        if (requestCode == 5806 && resultCode == RESULT_OK) {
            initInterface(1);
        }
    }

    /**
     * Picks a button background by group type: 0 and -1 the send-approval image, 1 the send-job
     * image, 2 and 3 the examine image, and 4 to 6 the image the recall label also uses. Any other
     * type leaves the background unchanged. Despite the parameter's name, it serves all three
     * buttons.
     */
    private void setBackgroundImages(TextView mTvActionOne, int actionGroupType) {
        switch (actionGroupType) {
            case 0:
                mTvActionOne.setBackgroundResource(R.drawable.icon_bm_send_approval);
                break;
            case 1:
                mTvActionOne.setBackgroundResource(R.drawable.icon_bm_send_job);
                break;
            case 2:
                mTvActionOne.setBackgroundResource(R.drawable.icon_bm_examine);
                break;
            case 3:
                mTvActionOne.setBackgroundResource(R.drawable.icon_bm_examine);
                break;
            case 4:
                mTvActionOne.setBackgroundResource(R.drawable.icon_bm_bacrep);
                break;
            case 5:
                mTvActionOne.setBackgroundResource(R.drawable.icon_bm_bacrep);
                break;
            case 6:
                mTvActionOne.setBackgroundResource(R.drawable.icon_bm_bacrep);
                break;
            case -1:
                mTvActionOne.setBackgroundResource(R.drawable.icon_bm_send_approval);
                break;
        }
    }

    List<MTNUser> mMTNUserRelatedPersons;
    List<MTNUser> mMTNUserEmailPersons;

    /**
     * 展示联系人
     */
    final void showPortraits(List<MTNUser> mMTNUserRelatedPersons) {
        // Fills the remind block by user count. The parameter hides the field of the same name, so
        // the list passed in is the one shown.
        int users = mMTNUserRelatedPersons.size();
        // No users: the "none" text shows while count, brackets and all four avatars hide.
        if (users <= 0) {
            mTvRemindAmount.setVisibility(View.GONE);
            mTvLeftBracket.setVisibility(View.GONE);
            mTvRightBracket.setVisibility(View.GONE);
            mTvRemind.setVisibility(View.VISIBLE);
            for (ImageView iv : mSpecialProtraits) {
                iv.setVisibility(View.GONE);
            }
        } else if (users < 4) {
            // One to three users: the count shows, avatars 0 to n-1 load and the remaining slots
            // hide.
            mTvRemindAmount.setVisibility(View.VISIBLE);
            mTvLeftBracket.setVisibility(View.VISIBLE);
            mTvRightBracket.setVisibility(View.VISIBLE);
            mTvRemindAmount.setText(String.valueOf(users));
            mTvRemind.setVisibility(View.GONE);
            for (int i = 0; i < users; i++) {
                mSpecialProtraits.get(i).setVisibility(View.VISIBLE);
                // A user without a thumbnail gets the default icon instead of a load; loads here
                // use 300 px with centre crop.
                if (!SDKUtil.isNull(mMTNUserRelatedPersons.get(i).getThumb())) {
                    String url = mMTNUserRelatedPersons.get(i).getThumb();
                    Picasso.get().load(url)
                            .placeholder(R.drawable.icon_user_personal_information)
                            .error(R.drawable.icon_user_personal_information)
                            .resize(300, 300)
                            .centerCrop()
                            .into(mSpecialProtraits.get(i));
                } else {
                    mSpecialProtraits.get(i).setImageResource(R.drawable.icon_user_personal_information);
                }
            }
            // Hides the slots after the last user; with two users, slots 2 and 3 hide.
            for (int i = users; i < 4; i++) {
                mSpecialProtraits.get(i).setVisibility(View.GONE);
            }
        } else {
            mTvRemindAmount.setVisibility(View.VISIBLE);
            mTvLeftBracket.setVisibility(View.VISIBLE);
            mTvRightBracket.setVisibility(View.VISIBLE);
            mTvRemindAmount.setText(String.valueOf(users));
            mTvRemind.setVisibility(View.GONE);
            // Four or more users: the count shows the full total while only four avatars load, at
            // 200 px centre-inside; with six users the count reads 6 beside four faces.
            for (int i = 0; i < 4; i++) {
                mSpecialProtraits.get(i).setVisibility(View.VISIBLE);
                if (!SDKUtil.isNull(mMTNUserRelatedPersons.get(i).getThumb())) {
                    String url = mMTNUserRelatedPersons.get(i).getThumb();
                    Picasso.get().load(url)
                            .placeholder(R.drawable.icon_user_personal_information)
                            .error(R.drawable.icon_user_personal_information)
                            .resize(200, 200)
                            .centerInside()
                            .into(mSpecialProtraits.get(i));
                } else {
                    mSpecialProtraits.get(i).setImageResource(R.drawable.icon_user_personal_information);
                }
            }
        }
    }

    private int mRatingScore;

    /**
     * These setters write the same fields as the rating bar listeners; the acceptance submit sends
     * whichever value was written last.
     */
    public void setmScoreMaintainQuality(int mmScoreMaintainQuality) {
        this.mScoreMaintainQuality = mmScoreMaintainQuality;
    }

    public void setmScoreMaintainSpeed(int mmScoreMaintainSpeed) {
        this.mScoreMaintainSpeed = mmScoreMaintainSpeed;
    }

    public void setmScoreServiceAttitude(int mmScoreServiceAttitude) {
        this.mScoreServiceAttitude = mmScoreServiceAttitude;
    }

    /**
     * Scores start at 0 and are not reset between forms.
     */
    int mScoreMaintainQuality;
    int mScoreMaintainSpeed;
    int mScoreServiceAttitude;

    /**
     * Makes this activity the refresh delegate so a pull calls onBGARefreshLayoutBeginRefreshing,
     * and sets the normal header view with a loading text.
     */
    public void initRefreshLayout() {
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        refreshViewHolder.setLoadingMoreText(getString(R.string.loading));
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A type 2 load shows no progress dialog; its reply ends the refresh animation.
        initInterface(2);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns false, so no load-more request starts; the issue always loads as a whole.
        return false;
    }


    /**
     * 删除消息
     */
    private void deleteMessage(Context context, String messageId) {
        // Deletes one message through the Retrofit API; the reply arrives through the
        // RPlusCallBack passed to enqueue.
        RPlusHttpUtils.getInstance().createServiceFrom(RPlusApiService.class)
                .mtnDeleteMessage(messageId).enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                // HTTP 200 reloads the issue so the list drops the message; any other code shows
                // the error body as a toast.
                if (response.code() == 200) {//成功
                    initInterface(1);
                } else {
                    try {
                        ToastUtil.showShortToast(context, response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                ToastUtil.showShortToast(context, t.getMessage());
            }
        });
    }

    /**
     * 返回结果
     */
    @Override
    public void finish() {
        // Sets the full result just before closing: store id, the first message's add date, the
        // change flag, the id, the status mapped as in forbidFresh and the approval status.
        try {
            String date = null;
            List<MTNIssueMessage> list = mMTNIssueDetail.getMessages();
            if (list != null && list.size() > 0) {
                // AddDate comes from message 0 and stays null when there are no messages.
                date = list.get(0).getAddDate();
            }

            int status = mMTNIssueDetail.getStatus();
            if (status == 1) {
                int afapplyStatus=mMTNIssueDetail.getAFApplyStatus();
                if (afapplyStatus==-1||afapplyStatus==1){
                    status=1;
                }else{
                    status=16;
                }
            }
            Intent intent = new Intent();
            // A null store throws here; the catch then skips setResult, but super.finish still
            // runs.
            intent.putExtra("StoreId", mMTNIssueDetail.getStore().getStoreID());
            intent.putExtra("AddDate", date);
            intent.putExtra("statusChange", mStatusChange);
            intent.putExtra("mtnIssueId", mMTNIssueId);
            intent.putExtra("status", status);
            // -1 表示无审批数据
            intent.putExtra("ApprovalStatus", approvalStatus);
            this.setResult(Activity.RESULT_OK, intent);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        super.finish();
    }

    /**
     * Last approval detail received; getChooseData builds the approval update from it.
     */
    ApprovalDetailModel model;
    /**
     * Replaced by the server's status on each approval reply and sent as "ApprovalStatus" in the
     * result.
     */
    int approvalStatus = -1;
    /**
     * Set to true by every successful status change and never set back; both result intents report
     * it.
     */
    boolean mStatusChange;

    /**
     * 获取审批详情
     */
    private void requestApprovalDetail() {
        // Fetches the approval detail for this issue. On HTTP 200 with a body it shows the
        // approval block, describes the current flow step and decides the buttons; other codes
        // toast the error body, and a failure toasts the exception message.
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .approvalDetail(mMTNIssueId).enqueue(new RPlusCallBack<ApprovalDetailModel>() {
            @Override
            public void onResponse(Call<ApprovalDetailModel> call, Response<ApprovalDetailModel> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    model = response.body();
                    if (model != null) {

                        approval_view.setVisibility(View.VISIBLE);



                        // The current step is the flow app whose id equals currentFlowId; only
                        // that one is shown.
                        String currentId = model.getCurrentFlowId();
                        List<ApprovalDetailModel.FlowAppsBean> list = model.getFlowApps();
                        if (list != null && list.size() > 0) {
                            for (ApprovalDetailModel.FlowAppsBean bean : list) {
                                if (bean.getId().equals(currentId)) {
                                    //审批等级
                                    int level = bean.getLevel();
                                    String approvalLevel = ApprovalUtil.getApprovalLevel(MaintainApplyDetailsActivity.this,
                                            level);
                                    //审批人数
                                    String content = "";
                                    List<ApprovalDetailModel.FlowAppsBean.FlowUsersBean> users = bean.getFlowUsers();
                                    if (users != null) {
                                        // Counts agreed users over all users: with two of five
                                        // agreed, the level label gets "(2/5)".
                                        content = "(" + ApprovalUtil.getAgreeNum(users) + "/" + users.size() + ")";
                                        grid_layout.removeAllViews();
                                        for (ApprovalDetailModel.FlowAppsBean.FlowUsersBean user : users) {
                                            // The grid is cleared first and holds at most six
                                            // users; further users count in the label but are not
                                            // drawn.
                                            if (grid_layout.getChildCount() < 6) {
                                                View view = getLayoutInflater().inflate(R.layout.mnt_act_approval_item,
                                                        null);
                                                ImageView user_head_iv = (ImageView) view.findViewById(R.id
                                                        .user_head_iv);
                                                ImageView status_iv = (ImageView) view.findViewById(R.id.status_iv);
                                                TextView user_name_tv = (TextView) view.findViewById(R.id
                                                        .user_name_tv);
                                                user_name_tv.setText(user.getUserName());
                                                String rank = user.getRank();
                                                // A missing rank becomes "0", which falls to the
                                                // default name colour; ranks 1 to 4 each get their
                                                // own colour.
                                                if (rank == null) {
                                                    rank = "0";
                                                }
                                                int i = Integer.valueOf(rank);
                                                switch (i) {
                                                    case 1:
                                                        user_name_tv.setTextColor(getResources().getColor(R.color
                                                                .purple));
                                                        break;
                                                    case 2:
                                                        user_name_tv.setTextColor(getResources().getColor(R.color
                                                                .orange));
                                                        break;
                                                    case 3:
                                                        user_name_tv.setTextColor(getResources().getColor(R.color
                                                                .blue));
                                                        break;
                                                    case 4:
                                                        user_name_tv.setTextColor(getResources().getColor(R.color
                                                                .green));
                                                        break;
                                                    default:
                                                        user_name_tv.setTextColor(getResources().getColor(R.color
                                                                .color_4d));
                                                        break;
                                                }


                                                String imgUrl = user.getPortrait();
                                                RequestOptions options = new RequestOptions()
                                                        .placeholder(R.drawable.icon_approval_head)
                                                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                                                // Glide loads the portrait with the approval head as
                                                // placeholder and caching everything on disk; an
                                                // empty URL loads the placeholder image itself.
                                                if (!TextUtils.isEmpty(imgUrl)) {
                                                    Glide.with(MaintainApplyDetailsActivity.this)
                                                            .load(imgUrl)
                                                            .apply(options)
                                                            .into(user_head_iv);
                                                } else {
                                                    Glide.with(MaintainApplyDetailsActivity.this)
                                                            .load(R.drawable.icon_approval_head)
                                                            .into(user_head_iv);
                                                }
                                                // Each user's status picks the small status icon
                                                // through ApprovalUtil.
                                                status_iv.setImageResource(ApprovalUtil.getApprovalStatus(user.getStatus()));
                                                grid_layout.addView(view);
                                            }
                                        }
                                    }
                                    approval_level_tv.setText(approvalLevel + content);
                                    //审批类型
                                    int type = bean.getFlowType();
                                    String approvalType = ApprovalUtil.getApprovalType(MaintainApplyDetailsActivity
                                            .this, type);
                                    // A flow type without a label hides the type tag.
                                    if (approvalType != null) {
                                        approval_type_tv.setVisibility(View.VISIBLE);
                                        approval_type_tv.setText(approvalType);
                                        approval_type_tv.setTextColor(getResources().getColor(R.color.orange_F06918));
                                        approval_type_tv.setBackgroundResource(R.drawable.bg_approval_type);
                                    } else {
                                        approval_type_tv.setVisibility(View.GONE);
                                    }
                                    // Stops at the current step; later flow apps are not drawn.
                                    break;
                                }
                            }
                        }
                        // approvalStatus replaces the -1 default and goes into the finish result.
                        approvalStatus = model.getStatus();
                        //是否有审批权限：当前流程中本人处于待审批状态
                        boolean hasRight = false;
                        // The user may act only when listed in the current step with status 0; the
                        // first such entry's id becomes userFlowId for the update request.
                        if (list != null && list.size() > 0) {
                            for (ApprovalDetailModel.FlowAppsBean approval : list) {
                                if (approval.getId().equals(currentId)) {
                                    List<ApprovalDetailModel.FlowAppsBean.FlowUsersBean> users = approval.getFlowUsers();
                                    if (users != null && users.size() > 0) {
                                        for (ApprovalDetailModel.FlowAppsBean.FlowUsersBean user : users) {
                                            //userid相同 并且是待审批状态
                                            if (user.getStatus() == 0 && user.getUserId().equals(Control.getControl()
                                                    .getmUserDeatilInfo().getUserId())) {
                                                hasRight = true;
                                                userFlowId = user.getId();
                                                break;
                                            }
                                        }
                                    }
                                    // Only the current step is searched, so entries in other steps
                                    // never grant the right.
                                    break;
                                }
                            }
                        }
                        // Status 0 always hides button one. If the user may act, the approval bar
                        // shows and buttons two and three hide; otherwise only the bar hides and
                        // the other buttons keep what the detail rules chose. Any other status
                        // hides the bar.
                        if (approvalStatus == 0) {
                            mRlActionOne.setVisibility(View.GONE);
                            if (hasRight) {
                                approval_bottom_view.setVisibility(View.VISIBLE);
                                mRlActionTwo.setVisibility(View.GONE);
                                mRlActionThree.setVisibility(View.GONE);
                            } else {
                                approval_bottom_view.setVisibility(View.GONE);
                            }
                        } else {
                            approval_bottom_view.setVisibility(View.GONE);
                        }
                        //展示审批中状态
                        if (approvalStatus != 1) {
                            mTvCircle1.setText(getString(R.string.mnt_wait_approval));
                        }
                    }
                } else {
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(MaintainApplyDetailsActivity.this, response.errorBody().string
                                    ());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApprovalDetailModel> call, Throwable t) {
                super.onFailure(call, t);
                ToastUtil.showShortToast(MaintainApplyDetailsActivity.this, t.getMessage());

            }
        });

    }

    /**
     * Marks the action button (1 left, 2 middle, 3 right) that a tapped status message asks for.
     */
    @Override
    public void changeColor(int which) {
        // which is 1-based: which 2 turns button two orange and buttons one and three white, and a
        // value outside 1 to 3 turns all three white.
        TextView[] actions = {mTvActionOne, mTvActionTwo, mTvActionThree};
        for (int i = 0; i < actions.length; i++) {
            actions[i].setTextColor(getResources().getColor(i == which - 1 ? R.color.orange_F06919 : android.R.color.white));
        }
    }

    /**
     * Shows the remark of a visit message (message type 19) that waits for the user's acceptance.
     */
    public void showAcceptDialog(MTNIssueMessage message) {
        // A message without a memo shows an empty dialog; OK only closes it.
        new android.app.AlertDialog.Builder(this).setMessage(message.getMessageMemo() == null ? "" : message.getMessageMemo().getRemark())
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Confirms an approval step. Types 0 and 1 come from the two approval controls and go to
     * validation; types 2 and 3 come back from validation with warnings and submit as 0 and 1.
     * Tapping control 0 gives: confirm, validate, and if the server returns messages a second
     * confirm of type 2, then updateApproval(0).
     */
    final void hintDialog(final int type) {
        ApprovalUtil.hintDialog(MaintainApplyDetailsActivity.this, type, new HintDialog.CallBackClickListener() {
            @Override
            public void setSureClickListener(String password) {
                if (type == 0 || type == 1) {
                    validFlowApproval(type);
                } else {
                    // Type 2 submits 0 and type 3 submits 1, matching the control the user first
                    // tapped.
                    updateApproval(type == 2 ? 0 : 1);
                }
            }

            @Override
            public void setCancelClickListener() {

            }
        });
    }

    /**
     * Asks the server to check the update before submitting it, using the same body that
     * updateApproval sends.
     */
    private void validFlowApproval(int status) {
        final int approval_status = status;
        UpdateApproval updateApproval = getChooseData(status);
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .validFlowStatus(updateApproval).enqueue(new RPlusCallBack<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    List<String> msg = response.body();
                    // A non-empty list means warnings, so the user confirms again: type 2 for
                    // status 0, type 3 otherwise.
                    if (msg != null && msg.size() > 0) {//有错误提示
                        int type = approval_status == 0 ? 2 : 3;
                        hintDialog(type);
                    } else {//无错误提示 直接提交
                        // An empty or null list submits at once with the same status.
                        updateApproval(approval_status);
                    }

                } else {
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(MaintainApplyDetailsActivity.this, response.errorBody().string
                                    ());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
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
     * Submits the approval built by getChooseData.
     */
    private void updateApproval(int status) {
        UpdateApproval updateApproval = getChooseData(status);
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .updateFlowStatus(updateApproval).enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                // On HTTP 200 it marks the change and reloads, which also fetches the approval
                // detail again and updates the bar.
                if (response.code() == 200) {//成功
                    //同意或拒绝后刷新
                    mStatusChange = true;
                    initInterface(1);
                } else {
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(MaintainApplyDetailsActivity.this, response.errorBody().string
                                    ());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    private String userFlowId;

    /**
     * Wraps one update in the request: the apply id and current flow id from model, the user's
     * flow entry id and a status derived from the input. With no model yet the list stays empty;
     * userFlowId stays null if the user was never found in the current step.
     */
    private UpdateApproval getChooseData(int status) {
        UpdateApproval updateApproval = new UpdateApproval();
        List<UpdateApproval.UpdateModelsBean> updateModels = new ArrayList<>();
        if (model != null) {
            UpdateApproval.UpdateModelsBean updateModelsBean = new UpdateApproval.UpdateModelsBean();
            updateModelsBean.setApplyId(model.getId());
            updateModelsBean.setFlowAppId(model.getCurrentFlowId());
            updateModelsBean.setFlowUserAppId(userFlowId);
            // Input 0 becomes 1 and any other input becomes 2, so control 0 sends 1 and control 1
            // sends 2.
            updateModelsBean.setStatus(status == 0 ? 1 : 2);
            updateModels.add(updateModelsBean);
        }
        updateApproval.setUpdateModels(updateModels);
        return updateApproval;
    }

    private boolean hasApprovalPermission() {
        return true;
    }
}
