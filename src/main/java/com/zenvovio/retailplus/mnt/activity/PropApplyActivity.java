/*
 * Runs the form for applying for a prop item: it pre-fills fields from the intent, loads reasons,
 * blueprints, vendors, priorities, repeat applications and replace records, then validates and
 * saves the application. onCreate calls findView, initData and addAction in that order, because
 * initData writes into the views that findView binds and addAction's listeners read the lists that
 * initData loads. The intent's sourceType picks each path: which fields are copied from the passed
 * issue detail, and whether saving goes through MaintenanceService.saveIssue or into the shared
 * PropBookMarksInfo list. checkSaveBtn is the single gate that sets mCanSave. Text watchers,
 * onResume and picker results all re-run it.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastManage;
import com.module.retail.ErrorToastView;
import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNCategory;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNContactInfo;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssuePriority;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNProp;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropReason;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairProblem;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNUser;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNVendor;
import com.zenvovio.maintainsdk.constance.MTNInts;
import com.zenvovio.maintainsdk.util.MTNVOUtil;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseFragmentActivity;
import com.zenvovio.retailplus.mnt.PropBookMarksInfo;
import com.zenvovio.retailplus.mnt.PropBookMarksUtil;
import com.zenvovio.retailplus.mnt.adapter.MediaAdapter;
import com.zenvovio.retailplus.mnt.bean.PropReplaceModel;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.DivideUtil;
import com.zenvovio.retailplus.net.LanguageDiyUtil;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.common.vo.BluePrintVO;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.business.user.service.UserService;
import com.zenvovio.rpsdk.business.user.vo.UserInfo;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.rpsdk.widgetvo.Point;
import com.zenvovio.widget.CustomerDialog;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.PropDialog;
import com.zenvovio.widget.RepeatedMntDialog;
import com.zenvovio.widget.SelectReplaceDialog;
import com.zenvovio.widget.StateDialog;
import com.zenvovio.widget.SwitchView;
import com.zenvovio.widget.addissue.CreatePositionFragment2;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.zenvovio.widget.lookpicture.GuidCreatorUtil;
import com.syrevel.bo.Control;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.mnt.PictureDoodleActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.BitmapUtil;
import com.syrevel.util.Tool;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen for one prop application. The issue detail object it edits is shared with the caller's
 * serialized extra and is filled from the form fields by setApplyData only when the user saves.
 */
public class PropApplyActivity extends BaseFragmentActivity implements ActivityInterface{
	private RelativeLayout mRlReaptedApply, mRlRelatedPerson, mRlSupplier, mRlPrority, mRlReason, mRlQuestionPosition, mRlContact, mRlDelete, mRlTotal;// 重复报修栏、提报人、供应商、联系人选择条、删除按钮、
	private TextView mTvSave, mTvRelatedPersonAmount, tvApplyPersonName; // 保存、提报人数量、提报人姓名
	private EditText mEtApplyAmount, mEtProblemDescription; // 申请数量、问题描述
	private TextView mTvStoreName, mTvCategory, mTvPropName, mTvReason, mTvQuestionPosition, mTvContact, mTvVendor, mTvTwoPictures, mTvPriority, tvAddDate, tvCategory, tvPropName, tvMaintainState; // 门店名称、工程、设备、原因、问题位置、联系人、供应商
	private ImageView mIvBack, mIvPortrait, mIvRelatedPerson1, mIvRelatedPerson2, mIvRelatedPerson3, mIvRelatedPerson4; // 返回按钮、设备头像、提报人头像
	private TextView mTvEmailPerson1, mTvEmailPerson2, mTvEmailPerson3, mTvEmailPerson4; // 联系人是email的人的图标
	private GridView mGvPicture; // 问题图片
	private List<MTNPropReason> mMTNPropReasons;
	private List<View.OnClickListener> mListReasonListeners;
	private List<String> mListReasonNames;

	private List<View.OnClickListener> mListPositionListeners;
	private List<String> mListPositionNames;
	StoreVO mStoreVO;
	private MTNCategory mMTNCategory;
	private MTNProp mMTNProp;
	private List<MTNUser> mMTNUserRelatedPersons = new ArrayList<MTNUser>(); // 提报人和自动进入的人合集
	private List<MTNUser> mMTNUserEmailPersons = new ArrayList<MTNUser>(); // 提报人中email人的集合
	private List<MTNRepairProblem> mReturnMTNRepairProblems = new ArrayList<MTNRepairProblem>();
	private StateDialog mDialogReason, mDialogPosition; // 原因、问题位置
	private SelectReplaceDialog mDialogFormerMaintain; // 原修保记录
	private CustomerDialog mDialogPicture;
	private List<ImageView> mIvRelatedPersons = new ArrayList<ImageView>();
	private List<TextView> mTvEmailPersons = new ArrayList<TextView>();
	private MTNContactInfo mMTNContactInfo = new MTNContactInfo();
	private String mStrContactName = "", mStrContactPhone = "", mStrStorePostCode = "", mStrStoreAddress = "", mStrStoreDes = "";
	private HintDialog mFinishDialog;
	MTNPropIssueDetail mMTNPropIssueDetail;
	SwitchView mSvIsRepair;
	private RelativeLayout mnt_act_propapply_rl_reason_view,mnt_desc_pic_view;
	private ScrollView mnt_act_propapply_scrollview;
	private TextView prop_price_title_tv,prop_price_tv,total_price_title_tv,total_price_tv;
	private View prop_price_view;
	private ImageView remove_num_iv,add_num_iv;
	/**
	 * Selection indexes used to highlight the current row when a chooser dialog reopens; -1 means
	 * nothing is selected yet.
	 */
	int mIntPositionPosition = -1;
	int mIntSupplierPosition = -1;
	int mIntProrityPosition = -1;
	private int mIntReasonPosition = -1;
	List<BluePrintVO> mBluePrintVOs = new ArrayList<>();
	private List<MTNPropIssueDetail> mRepeatedMTNPropIssueDetails = new ArrayList<MTNPropIssueDetail>();
	List<MTNVendor> mMTNVendors;
	MTNVendor mFormerVendor, mSubmitMTNVendor;
	MTNIssuePriority mIntSubmitPriority;
	/**
	 * Passed unchanged from the intent extra "saveType" to MaintenanceService.saveIssue.
	 */
	private int mSaveType;
	/**
	 * Read from the intent extra "sourceType". Value 0 builds a new detail from the "prop",
	 * "storeVO" and "ThirdCategory" extras, 1 also shows the delete row, and 2 and 4 reset the
	 * related persons to the current user. Value 4 also skips copying the content, media and
	 * reason, and fills the replace row from the prop's own dates.
	 */
	private int mIntSouceType;//来源页面类型
	private MTNPropReason mFormerPropReason, mSubmitPropReason;
	List<BluePrintVO> mFormerBluePrints, mSubmitBluePrints;
	private Bitmap mBmp;
	private Bitmap mBmpScale;
	List<Media> mListMedias = new ArrayList<>();
	private MediaAdapter mMediaAdapter;
	/**
	 * Read from Control. When it is positive, checkSaveBtn needs at least this many media items,
	 * and the pickers use it as their maximum selection count.
	 */
	private int propRequestImgCount; //0不用传图片，1至3需要传指定的图片数，
	private boolean mustPropContent;//true必填，false非必填
	/**
	 * isClickSave turns on the inline error hints after the first save tap. mCanSave holds the
	 * last result of checkSaveBtn and decides both the save path and whether back asks for
	 * confirmation.
	 */
	private boolean isClickSave,mCanSave;
	private View repeated_apply_view;
	View mRlFormerMaintain;
	TextView mTvFormerMaintain;
	StateDialog mDialogPrority,mDialogSupplier;
	List<String> mListPrornityNames,mListSupplierNames;
	List<View.OnClickListener> mListPrornityListeners, mListSupplierListeners;
	private RepeatedMntDialog mRepeatedMntDialog;
	HintDialog mDeleteDialog;
	String mStoreIssueId;
	Point mPoint;
	PropReplaceModel mReplaceModelDetail;
	private List<PropReplaceModel> propReplaceModelList; //修保记录列表
	/**
	 * Request ids returned by MaintenanceService. The reply handlers compare the reply's "UUID"
	 * against them, so a reply from an earlier call is dropped once a newer call has replaced the
	 * id.
	 */
	private String UUID_getPropRepeatPropList,UUID_getPropVendorList;
	/**
	 * Index of the chosen replace record in propReplaceModelList, given to SelectReplaceDialog
	 * when it reopens.
	 */
	int mIntFormerMaintainPosition = -2; //原修保位置
	/**
	 * Set by the picker options to 1 (camera), 2 (own video recorder) or 3 (gallery), and only
	 * while video upload is enabled. onActivityResult checks for 2 to decide whether a returned
	 * media list replaces the videos or the images.
	 */
	int isVideo = 0; //2代表录制视频

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features once content has been added.
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mnt_act_propapply);
		findView();
		initData();
		addAction();
		overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);// 设置默认转场动画
	}

	@Override
	public void findView() {
		// Binds every widget once. The four avatar and four initial views are collected into lists
		// later, in initData.
		mIvBack = (ImageView) findViewById(R.id.mnt_act_propapply_iv_back); // 返回按钮
		mTvSave = (TextView) findViewById(R.id.mnt_act_propapply_tv_save); // 保存按钮
		mTvRelatedPersonAmount = (TextView) findViewById(R.id.mnt_act_propapply_tv_relatedperson_amount); // 提报人数量
		// 精品店
		mTvStoreName = (TextView) findViewById(R.id.mnt_act_propapply_tv_storename);
		// 工程
		mTvCategory = (TextView) findViewById(R.id.mnt_act_propapply_tv_category);
		// 设备头像
		mIvPortrait = (ImageView) findViewById(R.id.mnt_act_propapply_iv_portrait);
		// 提报人头像
		mIvRelatedPerson1 = (ImageView) findViewById(R.id.mnt_act_propapply_iv_relatedperson1);
		mIvRelatedPerson2 = (ImageView) findViewById(R.id.mnt_act_propapply_iv_relatedperson2);
		mIvRelatedPerson3 = (ImageView) findViewById(R.id.mnt_act_propapply_iv_relatedperson3);
		mIvRelatedPerson4 = (ImageView) findViewById(R.id.mnt_act_propapply_iv_relatedperson4);
		// 联系人是email的人
		mTvEmailPerson1 = (TextView) findViewById(R.id.mnt_act_propapply_tv_emailperson1);
		mTvEmailPerson2 = (TextView) findViewById(R.id.mnt_act_propapply_tv_emailperson2);
		mTvEmailPerson3 = (TextView) findViewById(R.id.mnt_act_propapply_tv_emailperson3);
		mTvEmailPerson4 = (TextView) findViewById(R.id.mnt_act_propapply_tv_emailperson4);
		// 最少图片数提示
		mTvTwoPictures = (TextView) findViewById(R.id.mnt_act_propapply_tv_two_pictures);
		// 设备名称
		mTvPropName = (TextView) findViewById(R.id.mnt_act_propapply_tv_propname);
		// 申请数量
		mEtApplyAmount = (EditText) findViewById(R.id.mnt_act_propapply_et_apply_amount);
		// 申请原因
		mTvReason = (TextView) findViewById(R.id.mnt_act_propapply_tv_reason);
		// 问题位置
		mTvQuestionPosition = (TextView) findViewById(R.id.mnt_act_propapply_tv_questionposition);
		// 联系人
		mTvContact = (TextView) findViewById(R.id.mnt_act_propapply_tv_contact);
		// 供应商
		mTvVendor = (TextView) findViewById(R.id.mnt_act_propapply_tv_vendor);
		// 优先级
		mTvPriority = (TextView) findViewById(R.id.mnt_act_propapply_tv_priority);
		// 问题描述
		mEtProblemDescription = (EditText) findViewById(R.id.mnt_act_propapply_et_problem_description);
		// 重复申报栏
		mRlReaptedApply = (RelativeLayout) findViewById(R.id.mnt_act_propapply_rl_repeated_apply);
		// 提报人栏
		mRlRelatedPerson = (RelativeLayout) findViewById(R.id.mnt_act_propapply_rl_relatedperson);
		// 供应商栏
		mRlSupplier = (RelativeLayout) findViewById(R.id.mnt_act_propapply_rl_supplier);
		// 优先级栏
		mRlPrority = (RelativeLayout) findViewById(R.id.mnt_act_propapply_rl_priority);
		// 联系人选择条
		mRlContact = (RelativeLayout) findViewById(R.id.mnt_act_propapply_rl_contact);
		// 原因栏
		mRlReason = (RelativeLayout) findViewById(R.id.mnt_act_propapply_rl_reason);
		// 问题位置栏
		mRlQuestionPosition = (RelativeLayout) findViewById(R.id.mnt_act_propapply_rl_questionposition);
		// 问题照片
		mGvPicture = (GridView) findViewById(R.id.mnt_act_propapply_gv_picture);
		// 删除按钮
		mRlDelete = (RelativeLayout) findViewById(R.id.mnt_act_propapply_rl_delete);
		//总布局
		mRlTotal = (RelativeLayout) findViewById(R.id.mnt_act_propapply_ll_total);

		//重复申报布局
		repeated_apply_view = (View) findViewById(R.id.repeated_apply_view);
		// These views belong to the inline repeated-application banner that getRepeatProp(1) fills
		// with the first repeated entry.
		tvCategory = (TextView) findViewById(R.id.repeated_mnt_dialog_tv_category);
		tvPropName = (TextView) findViewById(R.id.repeated_mnt_dialog_tv_prop_name);
		tvApplyPersonName = (TextView) findViewById(R.id.repeated_mnt_dialog_tv_apply_person_name);
		tvAddDate = (TextView) findViewById(R.id.repeated_mnt_dialog_tv_add_date);
		tvMaintainState = (TextView)findViewById(R.id.repeated_mnt_dialog_tv_maintain_state);

		((TextView) findViewById(R.id.mnt_act_propapply_tv_title))
				.setText(LanguageDiyUtil.diyLanguage(this,"maintenance_prop_title", R.string.prop_apply));

		// The switch and row used to link this application to an earlier replace record. When the
		// row is hidden at save time, the link is dropped.
		mSvIsRepair = (SwitchView) findViewById(R.id.mnt_act_repairapply_sv_isrepair);
		mRlFormerMaintain = findViewById(R.id.mnt_act_repairapply_rl_formermaintain);
		mTvFormerMaintain = (TextView) findViewById(R.id.mnt_act_repairapply_tv_formermaintain);

		mnt_desc_pic_view = (RelativeLayout) findViewById(R.id.mnt_desc_pic_view);
		mnt_act_propapply_rl_reason_view = (RelativeLayout) findViewById(R.id.mnt_act_propapply_rl_reason_view);
		mnt_act_propapply_scrollview = (ScrollView)findViewById(R.id.mnt_act_propapply_scrollview);
		prop_price_title_tv = (TextView)findViewById(R.id.prop_price_title_tv);
		prop_price_tv = (TextView)findViewById(R.id.prop_price_tv);
		total_price_title_tv = (TextView)findViewById(R.id.total_price_title_tv);
		total_price_tv = (TextView)findViewById(R.id.total_price_tv);
		prop_price_view = findViewById(R.id.prop_price_view);

		remove_num_iv = (ImageView)findViewById(R.id.remove_num_iv);
		add_num_iv = (ImageView)findViewById(R.id.add_num_iv);
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void initData() {
		// Decides two things: whether the description hint carries a red asterisk, and whether
		// checkSaveBtn rejects an empty description.
		mustPropContent = Control.getControl().isMustPropContent();
		if (mustPropContent)
		{
			mEtProblemDescription.setHint(Html.fromHtml(getString(R.string.problem_describe) + "<font color=#eb4446>*</font>"));
		}
		else
		{
			mEtProblemDescription.setHint(getString(R.string.problem_describe));
		}
		mTvReason.setHint(Html.fromHtml("<font color=#eb4446>*</font>" + getString(R.string.un_set)));

		this.propRequestImgCount = Control.getControl().getPropRequestImgCount();
		// The minimum-image hint is shown only for counts 1 to 3. checkSaveBtn still enforces any
		// positive count, so a count of 4 is checked without this hint.
		if (propRequestImgCount==1||propRequestImgCount==2||propRequestImgCount==3){
			mTvTwoPictures.setVisibility(View.VISIBLE);
			String str = String.format(getString(R.string.propapply_min_img),propRequestImgCount);
			mTvTwoPictures.setText(Html.fromHtml("<font color=#eb4446>*</font>"+str));
		}else {
			mTvTwoPictures.setVisibility(View.GONE);
		}

		Intent intent = getIntent();
		mMTNPropIssueDetail = (MTNPropIssueDetail) intent.getSerializableExtra("MTNIssueDetail");
		mIntSouceType = intent.getIntExtra("sourceType", 0);
		mSaveType = intent.getIntExtra("saveType",0);
		mStoreIssueId = intent.getStringExtra("storeIssueId");
		// For sourceType 4 the existing media are not carried over, so the user starts with an
		// empty picture grid.
		if (mIntSouceType!=4)
		{
			if (mMTNPropIssueDetail!=null)
			{
				if (mMTNPropIssueDetail.getMedias()!=null&&mMTNPropIssueDetail.getMedias().size()>0)
				{
					// mListMedias now refers to the detail's own list, so pictures added later are
					// appended to that same list object.
					mListMedias =mMTNPropIssueDetail.getMedias();
				}
			}
		}
		mMediaAdapter = new MediaAdapter(this, mListMedias);
		mGvPicture.setAdapter(mMediaAdapter);
		/**
		 * 当此申报页面有单价和合计价显示权限权限时做以下操作：
		 *单价和合计价都显现
		 *单价的前缀：单价，合计价的前缀：小计
		 *单价内容：商品信息里面的单价+”/”+商品信息里面的单位
		 */
		 if(mIntSouceType!=0) mMTNProp = mMTNPropIssueDetail.getMtnProp();
		else mMTNProp = (MTNProp) intent.getSerializableExtra("prop");
		// Unit price and subtotal appear only with the RIGHTS_MNT0022 right and a known prop. The
		// price reads as the formatted unit price, "/" and the unit. If formatting throws, the
		// price text is left blank.
		if (Tool.haveAuth(Control.getControl().getMntRights(), MTNInts.RIGHTS_MNT0022) &&
				mMTNProp!=null){
			prop_price_view.setVisibility(View.VISIBLE);
			prop_price_title_tv.setText(getString(R.string.unit_price)+"：");
			try {
				prop_price_tv.setText(DivideUtil.replace(mMTNProp.getUnitPrice())+"/"+mMTNProp.getUnit());
			} catch (Exception e) {
				prop_price_tv.setText("");
			}
			total_price_title_tv.setText(getString(R.string.mnt_subtotal_price_tv)+"：");
		}else {
			prop_price_view.setVisibility(View.GONE);
		}
		// The watcher is attached before the amount is filled in below, so setting that text
		// already computes the subtotal and runs checkSaveBtn once.
		mEtApplyAmount.addTextChangedListener(new ApplyCountTextWatcher());
		if (mIntSouceType==4)
		{
		    // sourceType 4 turns the replace switch on and describes the age of the prop's own
		    // record. Status 7 measures from the acceptance date and any other status from the
		    // completion date.
		    mSvIsRepair.setState(true);
		    mRlFormerMaintain.setVisibility(View.VISIBLE);
		    int mTotalDay;
		    if (mMTNPropIssueDetail.getStatus()==7)
            {
                mTotalDay = DateUtil.daysBetweenOfTwo(DateUtil.StringToDate(mMTNPropIssueDetail.getMtnProp()
                        .getAcceptanceDate(),"yyyy-MM-dd HH:mm:ss"),new Date());
            }
            else
            {
                mTotalDay = DateUtil.daysBetweenOfTwo(DateUtil.StringToDate(mMTNPropIssueDetail.getMtnProp()
                        .getCompleteDate(),"yyyy-MM-dd HH:mm:ss"),new Date());
            }
		    // Example: a completion 3 days ago gives finish_at + "3" + days_before, and exactly 1
		    // day uses one_day_before instead. The Japanese build drops the finish_at prefix. Zero
		    // or negative days show finish_at_today.
		    if (mTotalDay>=1)
            {
                if (ConstantNet.isJapanVersion()) {
                    if (mTotalDay==1)
                        mTvFormerMaintain.setText(mTotalDay + getString(R.string.one_day_before));
                    else
                        mTvFormerMaintain.setText(mTotalDay + getString(R.string.days_before));
                }else {
                    if (mTotalDay==1)
                        mTvFormerMaintain.setText(getString(R.string.finish_at)+mTotalDay + getString(R.string.one_day_before));
                    else
                        mTvFormerMaintain.setText(getString(R.string.finish_at)+mTotalDay + getString(R.string.days_before));
                }
            }
            else
            {
                mTvFormerMaintain.setText(getString(R.string.finish_at_today));
            }
			if (mMTNPropIssueDetail!=null)
            {
                // For sourceType 4 the apply amount starts at the prop's accepted count.
                mEtApplyAmount.setText(String.valueOf(mMTNPropIssueDetail.getMtnProp().getAcceptanceCount()));
			}
			else
			{
				mEtApplyAmount.setText(String.valueOf(1));
			}
        }
		else
        {
            if (mMTNPropIssueDetail!=null)
            {
            	// When the passed detail already links a replace record, the same age text is
            	// built from that record instead of from the prop.
            	mReplaceModelDetail = mMTNPropIssueDetail.getReplaceModel();
                if (mReplaceModelDetail!=null)
                {
                    mSvIsRepair.setState(true);
                    mRlFormerMaintain.setVisibility(View.VISIBLE);
                    int mTotalDay;
                    if (mReplaceModelDetail.getStatus()==7)//7代表已验收
                    {
                        mTotalDay = DateUtil.daysBetweenOfTwo(DateUtil.StringToDate(mReplaceModelDetail
                                .getAcceptanceDate(),"yyyy-MM-dd HH:mm:ss"),new Date());
                    }
                    else
                    {
                        mTotalDay = DateUtil.daysBetweenOfTwo(DateUtil.StringToDate(mReplaceModelDetail
                                .getCompleteDate(),"yyyy-MM-dd HH:mm:ss"),new Date());
                    }
                    if (mTotalDay>=1)
                    {
                        if (ConstantNet.isJapanVersion()) {
                            if (mTotalDay==1)
                                mTvFormerMaintain.setText(mTotalDay + getString(R.string.one_day_before));
                            else
                                mTvFormerMaintain.setText(mTotalDay + getString(R.string.days_before));
                        }else {
                            if (mTotalDay==1)
                                mTvFormerMaintain.setText(getString(R.string.finish_at)+mTotalDay + getString(R.string.one_day_before));
                            else
                                mTvFormerMaintain.setText(getString(R.string.finish_at)+mTotalDay + getString(R.string.days_before));
                        }
                    }
                    else
                    {
                        mTvFormerMaintain.setText(getString(R.string.finish_at_today));
                    }
                }

                // Falls back to an apply amount of 1 when the detail has no stored count.
                if (mMTNPropIssueDetail.getApplyCount()!=null)
                    mEtApplyAmount.setText(String.valueOf(mMTNPropIssueDetail.getApplyCount()));
                else
                    mEtApplyAmount.setText(String.valueOf(1));
            }
        }
		// Moves the cursor to the end of the prefilled amount.
		mEtApplyAmount.setSelection(mEtApplyAmount.getText().length());
		if (!SDKUtil.isNull(mMTNProp.getThumb())) {
			String url;
			// A thumb value starting with "http" is used as a full URL. Any other value is treated
			// as a file id and formatted into Urls.fileDownload together with the owner code.
			if (mMTNProp.getThumb().startsWith("http"))
			{
				url = mMTNProp.getThumb();
			}
			else
			{
				url = String.format(Urls.fileDownload, mMTNProp.getThumb(), "thumb", 3, HttpUtil
						.getOwnerCode(this));
			}
			Picasso.get().load(url).placeholder(R.drawable.image_unknowpic_vm)
					.error(R.drawable.image_unknowpic_vm).into(mIvPortrait);
		} else {
			mIvPortrait.setImageResource(R.drawable.image_unknowpic_vm);
		}
		if (mMTNProp!=null){
			if (!SDKUtil.isNull(mMTNProp.getName())) {
				mTvPropName.setText(String.valueOf(mMTNProp.getName()));
			}
		}
		// A new application (sourceType 0) creates a fresh detail. The current user is added as an
		// auto-included related person, and the contact defaults come from the store.
		if (mIntSouceType == 0) {
            mStoreVO = (StoreVO) intent.getSerializableExtra("storeVO");
			mMTNCategory = (MTNCategory) intent.getSerializableExtra("ThirdCategory");
			mMTNPropIssueDetail = new MTNPropIssueDetail();

            UserInfo userInfo = new UserService().getcCurrentUser(PropApplyActivity.this);

            MTNUser mtnUser = MTNVOUtil.getNTNUser(new UserService().findUserById(PropApplyActivity.this, userInfo.getUserID(), null));
            if (mtnUser != null)
            {
                mtnUser.setAutoIn(true);
                mMTNUserRelatedPersons.add(mtnUser);
            }

            if (!SDKUtil.isNull(mStoreVO.getContactName())) {
                // A store field holding the literal text "null" (in any letter case) is treated as
                // empty rather than shown.
                mStrContactName = (mStoreVO.getContactName().equalsIgnoreCase("null")) ? ""
                        : mStoreVO.getContactName();
            }
            if (!SDKUtil.isNull(mStoreVO.getContactPhone())) {
                mStrContactPhone = (mStoreVO.getContactPhone().equalsIgnoreCase("null")) ? ""
                        : mStoreVO.getContactPhone();
            }
            if (!SDKUtil.isNull(mStoreVO.getStorePostCode())) {
                mStrStorePostCode = (mStoreVO.getStorePostCode().equalsIgnoreCase("null")) ? ""
                        : mStoreVO.getStorePostCode();
            }
            if (!SDKUtil.isNull(mStoreVO.getStoreAddress())) {
                mStrStoreAddress = (mStoreVO.getStoreAddress().equalsIgnoreCase("null")) ? ""
                        : mStoreVO.getStoreAddress();
            }
            if (!SDKUtil.isNull(mStoreVO.getDescription())) {
                mStrStoreDes = (mStoreVO.getDescription().equalsIgnoreCase("null")) ? ""
                        : mStoreVO.getDescription();
			}
            // Writes the contact strings into mMTNContactInfo as well as onto the contact row.
            setContactView();
        }
		else
        {
            // Editing an existing detail: store and category come from that detail, and so do the
            // content and media unless sourceType is 4.
            mStoreVO = mMTNPropIssueDetail.getStore();
            mMTNCategory = mMTNPropIssueDetail.getCategory();

            if (mIntSouceType!=4)
            {
                if (TextUtils.isEmpty(mMTNPropIssueDetail.getContent())){
                    // An empty or null content is replaced with "" first so that the setSelection
                    // call below can read its length.
                    mMTNPropIssueDetail.setContent("");
                }
                mEtProblemDescription.setText(String.valueOf(mMTNPropIssueDetail.getContent()));
                mEtProblemDescription.setSelection(mMTNPropIssueDetail.getContent().length());
                if (mMTNPropIssueDetail.getMedias()!=null)
                {
                    mMediaAdapter.setData(mMTNPropIssueDetail.getMedias());
                    mMediaAdapter.notifyDataSetChanged();
					mListMedias = mMTNPropIssueDetail.getMedias();
                }
            }
			//问题位置
            mBluePrintVOs = mMTNPropIssueDetail.getBluePrints();
            // Types 2 and 4 discard the detail's related and email users and start from the
            // current user alone. The other types reuse the detail's own lists.
            if (mIntSouceType == 2 || mIntSouceType==4)
            {
                mMTNUserRelatedPersons.clear();
                mMTNUserEmailPersons.clear();
                UserInfo userInfo = new UserService().getcCurrentUser(PropApplyActivity.this);
                MTNUser mtnUser = MTNVOUtil.getNTNUser(new UserService().findUserById(PropApplyActivity.this, userInfo.getUserID(), null));
                if (mtnUser != null)
                {
                    mtnUser.setAutoIn(true);
                    mMTNUserRelatedPersons.add(mtnUser);
                }
            }
            else
            {
				mMTNUserRelatedPersons = mMTNPropIssueDetail.getUsers();
				mMTNUserEmailPersons = mMTNPropIssueDetail.getEmailUsers();
            }
            // 联系人
            if (mMTNPropIssueDetail.getContactInfo() != null) {
                mMTNContactInfo = mMTNPropIssueDetail.getContactInfo();
            } else {
                mMTNContactInfo = new MTNContactInfo();
            }
            // Only non-empty contact fields replace the defaults. The contact row built here
            // leaves out the address, unlike setContactView.
            if (!SDKUtil.isNull(mMTNContactInfo.getContactName())) {
                mStrContactName = mMTNContactInfo.getContactName();
            }
            if (!SDKUtil.isNull(mMTNContactInfo.getContactPhone())) {
                mStrContactPhone =mMTNContactInfo.getContactPhone();
            }
            if (!SDKUtil.isNull(mMTNContactInfo.getStorePostCode())) {
                mStrStorePostCode =mMTNContactInfo.getStorePostCode();
            }
            if (!SDKUtil.isNull(mMTNContactInfo.getStoreAddress())) {
                mStrStoreAddress =mMTNContactInfo.getStoreAddress();
            }
            if (!SDKUtil.isNull(mMTNContactInfo.getDesc())) {
                mStrStoreDes = mMTNContactInfo.getDesc();
            }
            mTvContact.setText(SDKUtil
                    .trimLast(mStrContactName + " " + mStrContactPhone + " " + mStrStorePostCode));
        }
		if (mIntSouceType==1){
			mRlDelete.setVisibility(View.VISIBLE);
		}else {
			mRlDelete.setVisibility(View.GONE);
		}
		if (mIntSouceType == 0 || mIntSouceType == 3)
		{
			// Types 0 and 3 merge in the related and email users saved by the last related-person
			// selection, keyed by current user id plus owner id. Related users are de-duplicated
			// by id and email users by email. Example: saved [A, B] merged into [A] gives [A, B].
			SharedPreferences sp = getSharedPreferences("Maintain", MODE_PRIVATE);
			String mainRelated = sp.getString("Maintain_Related_User_Prop" + HttpUtil.USERID + HttpUtil.OWNERID, null);
			String mainEmail = sp.getString("Maintain_Email_User_Prop" + HttpUtil.USERID + HttpUtil.OWNERID, null);
			if (mainRelated  != null )
			{
				// fastjson parses the stored JSON array back into MTNUser objects.
				List<MTNUser> temp = JSONArray.parseArray(mainRelated, MTNUser.class);
				if (temp != null && temp.size() > 0)
				{
					if (mMTNUserRelatedPersons == null)
					{
						mMTNUserRelatedPersons = temp;
					}
					else
					{
						for (MTNUser user: temp)
						{
							boolean isExists = false;

							for (MTNUser user1 : mMTNUserRelatedPersons)
							{
								if (user.getId().equals(user1.getId()))
								{
									isExists = true;
									break;
								}
							}

							if (!isExists)
								mMTNUserRelatedPersons.add(user);
						}
					}
				}
			}

			if (mainEmail != null )
			{
				List<MTNUser> temp = JSONArray.parseArray(mainEmail, MTNUser.class);
				if (temp != null && temp.size() > 0)
				{
					if (mMTNUserEmailPersons == null)
					{
						mMTNUserEmailPersons = temp;
					}
					else
					{
						for (MTNUser user: temp)
						{
							boolean isExists = false;

							for (MTNUser user1 : mMTNUserEmailPersons)
							{
								if (user.getEmail().equals(user1.getEmail()))
								{
									isExists = true;
									break;
								}
							}

							if (!isExists)
								mMTNUserEmailPersons.add(user);
						}
					}
				}
			}
		}
		if (mStoreVO!=null){
			if (!SDKUtil.isNull(mStoreVO.getStoreName())){
				mTvStoreName.setText(""+mStoreVO.getStoreName());
			}
		}
		if (mMTNCategory!=null){
			if (!SDKUtil.isNull(mMTNCategory.getFullName())){
				mTvCategory.setText(""+mMTNCategory.getFullName());
			}
		}
		// Mode 1 queries repeat applications so the banner can be filled on entry. The call also
		// shows a progress fragment that its reply dismisses.
		getRepeatProp(1);
		// Reasons are looked up by the store owner and the "PropertyApplyReason" type and returned
		// directly, without going through a handler.
		mMTNPropReasons = new MaintenanceService().getPropReason(this,
				mStoreVO.getOwnerID(), "PropertyApplyReason", null);
		if (mIntSouceType!=4)
		{
			// A former reason is matched to the loaded list by its reason text. The loop has no
			// break, so when several entries share that text the last one wins. Without a former
			// reason, the first entry whose code is "0" becomes the default.
			mFormerPropReason = mMTNPropIssueDetail.getPropReason();
			if (mFormerPropReason!=null)
			{
				mTvReason.setText(String.valueOf(mFormerPropReason.getReason()));
				if (mMTNPropReasons!=null){
					for (MTNPropReason mtnPropReason : mMTNPropReasons){
						if (mFormerPropReason.getReason().equals(mtnPropReason.getReason())){
							mIntReasonPosition = mMTNPropReasons.indexOf(mtnPropReason);
							mSubmitPropReason = mtnPropReason;
						}
					}
				}
			}
			else
			{
				if (mMTNPropReasons!=null){
					for (MTNPropReason mtnPropReason : mMTNPropReasons){
						if (mtnPropReason.getCode().equals("0")){
							mTvReason.setText(mtnPropReason.getReason());
							mIntReasonPosition = mMTNPropReasons.indexOf(mtnPropReason);
							mSubmitPropReason = mtnPropReason;
							break;
						}
					}
				}
			}
		}
		// Replaces the blueprints taken from the detail earlier with the store's full blueprint
		// list, which is what the position chooser offers.
		mBluePrintVOs = new UserService().getBlueprint(this, mStoreVO.getStoreID(), null);
		//问题位置
		mFormerBluePrints = mMTNPropIssueDetail.getBluePrints();
		if (mFormerBluePrints!=null&&mFormerBluePrints.size()>0){
			for (BluePrintVO bluePrintVO : mBluePrintVOs){
				if (mFormerBluePrints.get(0).getFileId()!=null&&mFormerBluePrints.get(0).getFileId().equals(bluePrintVO.getFileId())){
					mIntPositionPosition = mBluePrintVOs.indexOf(bluePrintVO);
					mTvQuestionPosition.setText(""+bluePrintVO.getName());
					mSubmitBluePrints= mFormerBluePrints;

					// 按图纸实际尺寸计算已有标记点的比例
					new Thread(){
						@Override
						public void run() {
							super.run();
							// Runs on a worker thread, which writes into the shared Point. The
							// downloaded image sets the point's width and height. Each mark's
							// ratio is its coordinate divided by that size; for example, x 250 on
							// a 1000-pixel-wide plan gives 0.25. The single ratio setters end up
							// holding the last mark, and the lists hold all of them.
							Point point = mFormerBluePrints.get(0).getPoint();
							if (point==null) return;
							Bitmap bitmap = BitmapUtil.getNetBitmap(mFormerBluePrints.get(0).getFileId());
							if (bitmap!=null){
								point.setX(bitmap.getWidth());
								point.setY(bitmap.getHeight());
							}
							List<Integer> mapsx=point.getMapsX();
							List<Integer> mapsy=point.getMapsY();
							List<Float> ratioXs=new ArrayList<>();
							List<Float> ratioYs=new ArrayList<>();
							if (mapsx.size()>0){
								for (int i=0;i<mapsx.size();i++){
									point.setRatioX(mapsx.get(i)/(float)point.getX());
									point.setRatioY(mapsy.get(i)/(float)point.getY());
									ratioXs.add(mapsx.get(i)/(float)point.getX());
									ratioYs.add(mapsy.get(i)/(float)point.getY());
								}
								point.setPointMapX(ratioXs);
								point.setPointMapY(ratioYs);
							}
						}
					}.start();
				}
			}
		}

		if (mIntSouceType!=0){
			// Existing applications show their stored vendor name until the vendor list arrives.
			mFormerVendor = mMTNPropIssueDetail.getVendor();
			if (mFormerVendor!=null){
				if (!SDKUtil.isNull(mFormerVendor.getVendorName())){
					mTvVendor.setText(""+mFormerVendor.getVendorName());
				}
			}
		}
		MaintenanceService maintenanceService = new MaintenanceService();

		// The vendor list arrives asynchronously. A what of -1 shows the error text, and 0
		// delivers the list. Both dismiss a progress fragment tagged "getPropVendorList" if one is
		// showing.
		UUID_getPropVendorList =maintenanceService.getPropVendorList(this,mMTNProp.getId(),new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				HashMap<String, Object> hashMap = (HashMap) msg.obj;

				if(!hashMap.get("UUID").equals(UUID_getPropVendorList))return;

				switch (msg.what){
					case -1:
						String error = (String) hashMap.get("DATA");
						Toast.makeText(PropApplyActivity.this,error,Toast.LENGTH_SHORT).show();
						DialogFragment pd = (DialogFragment) PropApplyActivity.this.getFragmentManager().findFragmentByTag("getPropVendorList");
						if(pd!=null&&pd.getDialog()!=null&&pd.getDialog().isShowing()){
							pd.dismiss();
						}
						break;
					case 0:
						mMTNVendors = (List<MTNVendor>) hashMap.get("DATA");
						if (mMTNVendors!=null){
							MTNVendor mostVendor = null;
							// With no former vendor, the vendor with the highest count is
							// preselected, and on a tie the earlier one stays because the
							// comparison is strict; counts 3, 5, 5 pick the second. With a former
							// vendor, the vendor whose id matches it, ignoring case, is chosen.
							for (MTNVendor vendor : mMTNVendors){
								if (mFormerVendor==null){
									if (mostVendor==null){
										mostVendor = vendor;
									}else if (mostVendor.getCount()<vendor.getCount()){
										mostVendor = vendor;
									}
								}else {
									if (!SDKUtil.isNull(mFormerVendor.getId())&& mFormerVendor.getId().toLowerCase().equals(vendor.getId().toLowerCase())){
										mostVendor = vendor;
										break;
									}
								}
							}
							if (mostVendor!=null){
								// The chosen vendor is flagged, indexed and stored as the vendor
								// to submit, so saving works even if the chooser is never opened.
								mostVendor.setIsSelected(true);
								mIntSupplierPosition = mMTNVendors.indexOf(mostVendor);
								mSubmitMTNVendor = mostVendor;
								mTvVendor.setText(mostVendor.getVendorName());
							}

						}

						DialogFragment pd2 = (DialogFragment) PropApplyActivity.this.getFragmentManager().findFragmentByTag("getPropVendorList");
						if(pd2!=null&&pd2.getDialog()!=null&&pd2.getDialog().isShowing()){
							pd2.dismiss();
						}
						break;
				}

			}
		});

		// Priority text uses the Chinese name when the device language is Chinese, and the English
		// name otherwise.
		if (mMTNPropIssueDetail.getPriority()!=null){
			if (SDKUtil.isLanguageCN(this)){
				mTvPriority.setText(mMTNPropIssueDetail.getPriority().getDataName());
			}else {
				mTvPriority.setText(mMTNPropIssueDetail.getPriority().getDataNameEN());
			}
		}

		// The list order fixes which slot shows which person in initRelatedPerson, so both lists
		// must hold exactly four views.
		mIvRelatedPersons.add(mIvRelatedPerson1);
		mIvRelatedPersons.add(mIvRelatedPerson2);
		mIvRelatedPersons.add(mIvRelatedPerson3);
		mIvRelatedPersons.add(mIvRelatedPerson4);
		mTvEmailPersons.add(mTvEmailPerson1);
		mTvEmailPersons.add(mTvEmailPerson2);
		mTvEmailPersons.add(mTvEmailPerson3);
		mTvEmailPersons.add(mTvEmailPerson4);
		initRelatedPerson();
		// Without the RIGHTS_MNT0004 right, the supplier and priority rows are hidden, although
		// their preselected values are still submitted.
		if (!new UserService().hasRight(this, 0, null, MTNInts.RIGHTS_MNT0004))
		{
			mRlSupplier.setVisibility(View.GONE);
			mRlPrority.setVisibility(View.GONE);
		}

		List<MTNIssuePriority> mtnIssuePriorities = new MaintenanceService()
				.getIssuePriority(this, mStoreVO.getOwnerID(), "Priority", null);
		// A stored priority is matched by id only to record its index and object, because its text
		// was already set above. With no stored priority, the first entry becomes the default.
		// With no match, the index stays -1.
		if (mtnIssuePriorities!=null&&mtnIssuePriorities.size()>0){
			if (mMTNPropIssueDetail.getPriority()!=null){
				for (int i = 0; i<mtnIssuePriorities.size();i++){
					MTNIssuePriority mtnIssuePriority = mtnIssuePriorities.get(i);
					if (mtnIssuePriority.getId().equals(mMTNPropIssueDetail.getPriority().getId())){
						mIntSubmitPriority = mtnIssuePriority;
						mIntProrityPosition = i;
						break;
					}
				}
			}else {
				MTNIssuePriority mtnIssuePriority = mtnIssuePriorities.get(0);
				if (SDKUtil.isLanguageCN(this)){
					mTvPriority.setText(mtnIssuePriority.getDataName());
				}else {
					mTvPriority.setText(mtnIssuePriority.getDataNameEN());
				}
				mIntProrityPosition = 0;
				mIntSubmitPriority = mtnIssuePriority;

			}
		}
		//限制输入的字符最长为9
		mEtApplyAmount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});

		// Loads the replace records for this store and prop, which the former-maintain chooser and
		// the sourceType 4 preselection depend on.
		getRepairProjectList(mStoreVO.getStoreID(),mMTNProp.getId());
	}

	@Override
	public void addAction() {
		mIvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back asks for confirmation only while the form currently passes validation. An
				// incomplete form closes at once.
				if (mCanSave) {
					if (mFinishDialog == null) {
						mFinishDialog = new HintDialog(PropApplyActivity.this,
								R.style.customer_dialog,
								getString(R.string.sure_to_exit_edit), null,
								getString(R.string.exit), false, false,
								new HintDialog.CallBackClickListener() {
									@Override
									public void setSureClickListener(String pwd) {
										finish();
										overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
									}

									@Override
									public void setCancelClickListener() {
										mFinishDialog.dismiss();
									}
								});
					}
					// The shared HintDialog has a password field that this confirmation does not
					// use.
					mFinishDialog.getmEdtTxtHintDialogPassword().setVisibility(View.GONE);
					mFinishDialog.show();
				} else {
					finish();
					overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);// 设置默认转场动画
				}
			}
		});

		mRlTotal.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener()
				{
					public void onGlobalLayout() {
						// A height gap under 100 pixels between the root view and the layout is
						// taken to mean the soft keyboard is closed. At that point an empty amount
						// is restored to "1"; for example, root 1920 and layout 1900 give a gap of
						// 20.
						int heightDiff = mRlTotal.getRootView().getHeight() - mRlTotal.getHeight();

						if (heightDiff < 100)
						{
							String value = mEtApplyAmount.getText().toString().trim();

							if (value.equals(""))
							{
								mEtApplyAmount.setText("1");
								mEtApplyAmount.setSelection(mEtApplyAmount.getText().length());
							}
						}
					}
				});

		// Mode 0 runs the same query again and shows all repeat entries in a dialog.
		mRlReaptedApply.setOnClickListener(v -> getRepeatProp(0));
		mGvPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the last grid cell opens the picker menu; taps on media cells do nothing
				// here.
				if (position>=parent.getCount()-1){
					if (mDialogPicture == null) {
						List<String> mListNames = new ArrayList<String>();
						mListNames.add(getString(R.string.take_photo));
						mListNames.add(getString(R.string.video_recording));
						mListNames.add(getString(R.string.local_photo));
						List<View.OnClickListener> mListListeners = new ArrayList<View.OnClickListener>();
						// Camera stills; permission request code 8. The selection is capped at
						// propRequestImgCount.
						mListListeners.add(option -> {
							if (ConstantNet.getIsUploadVideo())
								isVideo = 1;
							if(ContextCompat.checkSelfPermission(PropApplyActivity.this,Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED){
								ActivityCompat.requestPermissions(PropApplyActivity.this,new String[]
										{Manifest.permission.CAMERA},8);
							}else {
								PictureSelector.create(PropApplyActivity.this)
										.openCamera(PictureMimeType.ofImage())
										.maxSelectNum(propRequestImgCount)
										.forResult(PictureConfig.CHOOSE_REQUEST);
							}
						});
						// With video upload enabled, the app's own recorder runs with request 6
						// (permission request 7). Otherwise PictureSelector records a video
						// limited to the configured length.
						mListListeners.add(option -> {
							if (ConstantNet.getIsUploadVideo()) {
								isVideo = 2;
								if (ContextCompat.checkSelfPermission(PropApplyActivity.this,
										Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
									ActivityCompat.requestPermissions(PropApplyActivity.this, new String[]
											{Manifest.permission.CAMERA}, 7);
								} else {
									Intent intent = new Intent(PropApplyActivity.this, RecorderVideoActivity.class);
									startActivityForResult(intent, 6);
								}
							} else {
								PictureSelector.create(PropApplyActivity.this)
										.openCamera(PictureMimeType.ofVideo())
										.videoQuality(1)
										.recordVideoSecond(ConstantNet.getTextVideoTimes())
										.forResult(PictureConfig.CHOOSE_VIDEO);
							}
						});
						mListListeners.add(option -> {
							if (ConstantNet.getIsUploadVideo())
								isVideo = 3;
							PictureSelector.create(PropApplyActivity.this)
									.openGallery(PictureMimeType.ofImage())
									.maxSelectNum(propRequestImgCount)
									.forResult(PictureConfig.CHOOSE_REQUEST);
						});

						mDialogPicture = new CustomerDialog(PropApplyActivity.this,
								R.style.customer_dialog, mListNames, mListListeners);
					}
					mDialogPicture.show();
				}
			}
		});
		// The reason dialog is built once from the loaded reasons. Each option's listener holds
		// its own reason object, and picking it updates the text, the index and the reason to
		// submit.
		mRlReason.setOnClickListener(view -> {
			if (mMTNPropReasons == null) return;
			if (mDialogReason == null) {
				mListReasonNames = new ArrayList<String>();
				mListReasonListeners = new ArrayList<View.OnClickListener>();
				for (MTNPropReason mtnPropReason : mMTNPropReasons) {
					mListReasonNames.add(mtnPropReason.getReason());
					mListReasonListeners.add(option -> {
						mTvReason.setText(mtnPropReason.getReason());
						mIntReasonPosition = mMTNPropReasons.indexOf(mtnPropReason);
						mSubmitPropReason = mtnPropReason;
					});

				}
				mDialogReason = new StateDialog(PropApplyActivity.this, R.style.customer_dialog, mListReasonNames, mListReasonListeners, R.drawable.icon_bm_greenright);
				// Because && binds tighter than ||, the highlight is set when a former reason
				// exists on the detail or when any reason index is already selected.
				if (mMTNPropIssueDetail != null && mFormerPropReason != null || mIntReasonPosition != -1) {
					mDialogReason.setmIntPosition(mIntReasonPosition);
				}
			} else {
				mDialogReason.setmIntPosition(mIntReasonPosition);
			}
			mDialogReason.show();
		});
		mRlQuestionPosition.setOnClickListener(view -> {

			// With exactly one blueprint the marking screen opens directly. With several, a
			// chooser is shown first. With none, a toast reports that no plan exists.
			if (mBluePrintVOs.size() == 1) {

				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				String fileId =mBluePrintVOs.get(0).getFileId();
				new Thread(() -> {
					// Marks already on the same blueprint, compared by id, are reused so the user
					// edits them. A different or unmarked blueprint starts from an empty Point.
					mPoint = new Point();
					if (mMTNPropIssueDetail!=null)
					{
						if (mFormerBluePrints!=null && mFormerBluePrints.size()>0){
							if (mFormerBluePrints.get(0).getId().equals(mBluePrintVOs.get(0).getId())){
								if (mFormerBluePrints.get(0).getPoint()!=null)
								{
									mPoint = mFormerBluePrints.get(0).getPoint();
								}
								else
								{
									mPoint = new Point();
								}
							}
							else
							{
								mPoint = new Point();
							}
						}

					}
					// The bitmap is fetched on this worker thread and its size becomes the point's
					// canvas size. If it is null, myHandler shows an empty StateDialog instead of
					// the marking screen.
					Bitmap bitmap = BitmapUtil.getBitmap(fileId, PropApplyActivity.this);
					if (bitmap != null) {
						mPoint.setX(bitmap.getWidth());
						mPoint.setY(bitmap.getHeight());
						transaction.add(R.id.mnt_act_propapply_ll_total, new CreatePositionFragment2(mPoint, 0,
								new CreatePositionFragment2.MyAnsycOnClick() {
									@Override
									public void SureOnClick(List<List<Object>> var) {

										mBmpScale =null;
										mBmp = null;

										try {
											// The callback delivers three lists: x values, y
											// values and canvas lines. Coordinates arrive as float
											// strings and are truncated, so "123.7" becomes 123.
											// An empty x list keeps any earlier marks on the
											// point.
											if (var!=null){
												if (var.get(0).size() > 0) {
													List<Integer> mapsX = new ArrayList<>();
													List<Integer> mapsY = new ArrayList<>();
													for (int i = 0; i < var.get(0).size(); i++) {
														mapsX.add((int) Float.parseFloat(var.get(0).get(i).toString()));
														mapsY.add((int) Float.parseFloat(var.get(1).get(i).toString()));
													}
													mPoint.setCanvasLines(var.get(2));
													mPoint.setMapsX(mapsX);
													mPoint.setMapsY(mapsY);

												}
												// The marked blueprint becomes the single entry in
												// both the detail's blueprint list and the list to
												// submit.
												mBluePrintVOs.get(0).setPoint(mPoint);
												List<BluePrintVO> bluePrintVOS = new ArrayList<>();
												bluePrintVOS.add(mBluePrintVOs.get(0));
												mMTNPropIssueDetail.setBluePrints(bluePrintVOS);
												mSubmitBluePrints = bluePrintVOS;
												mTvQuestionPosition.setText("" + mBluePrintVOs.get(0).getName());
												mIntPositionPosition = 0;
												DialogFragment fragment = (DialogFragment) getFragmentManager().findFragmentByTag("rp_cus_pg");
												if (fragment != null && fragment.isVisible()) {
													fragment.dismiss();
												}
											}

										} catch (Exception e) {
											DialogFragment fragment = (DialogFragment) getFragmentManager().findFragmentByTag("rp_cus_pg");
											if (fragment != null && fragment.isVisible()) {
												fragment.dismiss();
											}
										}
									}
								},fileId, true));
						transaction.addToBackStack(null);
						// commitAllowingStateLoss does not throw if the activity state was already
						// saved while the bitmap was loading.
						transaction.commitAllowingStateLoss();
					}else {
						Message message = new Message();
						message.what = 1;
						myHandler.sendMessage(message);
					}
				}).start();
			}else {
				if (mBluePrintVOs.size()>0){
					if (mDialogPosition == null) {
						mListPositionNames = new ArrayList<String>();
						mListPositionListeners = new ArrayList<View.OnClickListener>();
						// Each option runs the same load, mark and store flow for its own
						// blueprint. The dialog is built once, so these options stay bound to the
						// blueprints loaded at that time.
						for (BluePrintVO bluePrintVO : mBluePrintVOs) {
							mListPositionNames.add(bluePrintVO.getName());
							mListPositionListeners.add(option -> {

								FragmentTransaction transaction = getFragmentManager().beginTransaction();
								String fileId =bluePrintVO.getFileId();
								new Thread(){
									@Override
									public void run() {
										mPoint = new Point();
										if (mMTNPropIssueDetail!=null)
										{
											if (mFormerBluePrints!=null && mFormerBluePrints.size()>0){
												if (mFormerBluePrints.get(0).getId().equals(bluePrintVO.getId())){
													if (mFormerBluePrints.get(0).getPoint()!=null)
													{
														mPoint = mFormerBluePrints.get(0).getPoint();
													}
													else
													{
														mPoint = new Point();
													}
												}
												else
												{
													mPoint = new Point();
												}
											}

										}
										Bitmap bitmap = BitmapUtil.getBitmap(fileId, PropApplyActivity.this);
										if (bitmap != null) {
											mPoint.setX(bitmap.getWidth());
											mPoint.setY(bitmap.getHeight());
											transaction.add(R.id.mnt_act_propapply_ll_total, new CreatePositionFragment2(mPoint, 0, new CreatePositionFragment2.MyAnsycOnClick() {
												@Override
												public void SureOnClick(List<List<Object>> var) {

												mBmpScale =null;
												mBmp = null;

												// Unlike the single-blueprint path, the progress
												// fragment tagged "rp_cus_pg" is dismissed before
												// the marks are read, and checked again afterwards.
												DialogFragment fragment = (DialogFragment) getFragmentManager()
														.findFragmentByTag("rp_cus_pg");
												if (fragment != null && fragment.isVisible()) {
													fragment.dismiss();
												}

												try {
													if (var!=null){
														if (var.get(0).size() > 0) {
															List<Integer> mapsX = new ArrayList<>();
															List<Integer> mapsY = new ArrayList<>();
															for (int i = 0; i < var.get(0).size(); i++) {
																mapsX.add((int) Float.parseFloat(var.get(0).get(i).toString()));
																mapsY.add((int) Float.parseFloat(var.get(1).get(i).toString()));
															}
															mPoint.setCanvasLines(var.get(2));
															mPoint.setMapsX(mapsX);
															mPoint.setMapsY(mapsY);

														}
														bluePrintVO.setPoint(mPoint);
														List<BluePrintVO> bluePrintVOS = new ArrayList<>();
														bluePrintVOS.add(bluePrintVO);
														mMTNPropIssueDetail.setBluePrints(bluePrintVOS);
														mSubmitBluePrints = bluePrintVOS;
														mTvQuestionPosition.setText("" + bluePrintVO.getName());
														// The index into the full blueprint list keeps the
														// chooser's highlight in sync.
														mIntPositionPosition = mBluePrintVOs.indexOf(bluePrintVO);
														DialogFragment fragment2 = (DialogFragment) getFragmentManager()
																.findFragmentByTag("rp_cus_pg");
														if (fragment2 != null && fragment2.isVisible()) {
															fragment2.dismiss();
														}
													}

												} catch (Exception e) {
													if (fragment != null && fragment.isVisible()) {
														fragment.dismiss();
													}
												}
											}
												},fileId, true));
												transaction.addToBackStack(null);
												transaction.commitAllowingStateLoss();
											}
									}
								}.start();
							});

						}
						mDialogPosition = new StateDialog(PropApplyActivity.this, R.style.customer_dialog, mListPositionNames, mListPositionListeners, R.drawable.icon_bm_map,R.drawable.icon_bm_redmap);
						if (mMTNPropIssueDetail != null && mFormerBluePrints!=null) {
							mDialogPosition.setmIntPosition(mIntPositionPosition);
						}
					} else {
						mDialogPosition.setmIntPosition(mIntPositionPosition);
					}
					mDialogPosition.show();
				}else {
					ToastManage.s(this, getString(R.string.no_maintenance_plan));
				}

			}
		});
		mRlRelatedPerson.setOnClickListener(view -> {
			// Opens the person picker with both lists. Request 5 brings back the new lists, which
			// are also saved to preferences.
			Intent intent = new Intent(PropApplyActivity.this, RelatedPersonActivity.class);
			intent.putExtra("related_person",(Serializable)mMTNUserRelatedPersons);
			intent.putExtra("email_person",(Serializable)mMTNUserEmailPersons);
			intent.putExtra("type",0);
			intent.putExtra("delete_interface",false);
			startActivityForResult(intent,5);
		});
		mRlContact.setOnClickListener(view -> {
			// Opens the contact editor with the current fields under request 4. The description is
			// not passed and is kept as it is.
			Intent intent2 = new Intent(PropApplyActivity.this, ContactsActivity.class);
			intent2.putExtra("ContactName",mStrContactName);
			intent2.putExtra("ContactPhone",mStrContactPhone);
			intent2.putExtra("StorePostCode",mStrStorePostCode);
			intent2.putExtra("StoreAddress",mStrStoreAddress);
			intent2.putExtra("index",1);
			startActivityForResult(intent2,4);
		});
		mRlSupplier.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Until the vendor list has arrived, the supplier chooser only shows a toast.
				if (mMTNVendors==null){
					ToastManage.s(PropApplyActivity.this,getString(R.string.mnt_supplier_not_exist));
					return;
				}
				if (mDialogSupplier==null){
					mListSupplierNames = new ArrayList<>();
					mListSupplierListeners = new ArrayList<>();
					for (MTNVendor vendor : mMTNVendors){
						mListSupplierNames.add(vendor.getVendorName());
						mListSupplierListeners.add(option -> {
							mTvVendor.setText(vendor.getVendorName());
							mIntSupplierPosition = mMTNVendors.indexOf(vendor);
							mSubmitMTNVendor = vendor;
						});
					}
					mDialogSupplier = new StateDialog(PropApplyActivity.this, R.style.customer_dialog,mListSupplierNames,mListSupplierListeners, R.drawable.icon_bm_greenright,R.drawable.icon_bm_grayright);
					// The dialog cannot be cancelled, so the user leaves it by choosing an entry.
					mDialogSupplier.setCancelable(false);
					mDialogSupplier.setmIntPosition(mIntSupplierPosition);
				}else {
					mDialogSupplier.setmIntPosition(mIntSupplierPosition);
				}
				mDialogSupplier.show();
			}
		});
		mRlPrority.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The priority chooser also waits until the vendor list has arrived, and shows the
				// same message before then. Priorities are fetched again here, so the stored index
				// refers to this fresh list.
				if (mMTNVendors!=null){
					if (mDialogPrority==null){
						mListPrornityNames = new ArrayList<>();
						mListPrornityListeners = new ArrayList<>();
						List<MTNIssuePriority> mtnIssuePriorities = new MaintenanceService()
								.getIssuePriority(PropApplyActivity.this, mStoreVO.getOwnerID(), "Priority", null);
						if (mtnIssuePriorities!=null&&mtnIssuePriorities.size()>0){
							for (MTNIssuePriority mtnIssuePriority : mtnIssuePriorities){
								if (SDKUtil.isLanguageCN(PropApplyActivity.this)){
									mListPrornityNames.add(mtnIssuePriority.getDataName());
								}else {
									mListPrornityNames.add(mtnIssuePriority.getDataNameEN());
								}
								mListPrornityListeners.add(option -> {
									if (SDKUtil.isLanguageCN(PropApplyActivity.this)){
										mTvPriority.setText(mtnIssuePriority.getDataName());
									}else {
										mTvPriority.setText(mtnIssuePriority.getDataNameEN());
									}
									mIntProrityPosition = mtnIssuePriorities.indexOf(mtnIssuePriority);
									mIntSubmitPriority = mtnIssuePriority;
								});
							}
						}
						mDialogPrority = new StateDialog(PropApplyActivity.this, R.style.customer_dialog,mListPrornityNames,mListPrornityListeners, R.drawable.icon_bm_greenright,R.drawable.icon_bm_grayright);
						mDialogPrority.setCancelable(false);
						mDialogPrority.setmIntPosition(mIntProrityPosition);
					}else {
						mDialogPrority.setmIntPosition(mIntProrityPosition);
					}
					mDialogPrority.show();
				}else {
					ToastManage.s(PropApplyActivity.this,getString(R.string.mnt_supplier_not_exist));
				}
			}
		});
		mTvSave.setOnClickListener(view -> {
			// Setting isClickSave makes every later checkSaveBtn call show inline errors for
			// missing fields.
			isClickSave = true;
            if (mCanSave)
            {
                if (mTvStoreName.getText().toString().equals("")) {
                    Toast.makeText(PropApplyActivity.this, getString(R.string.storename_cannot_be_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mTvCategory.getText().toString().equals("")) {
                    Toast.makeText(PropApplyActivity.this, getString(R.string.category_cannot_be_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mTvPropName.getText().toString().equals("")) {
                    Toast.makeText(PropApplyActivity.this, getString(R.string.mnt_name_cannot_be_empty), Toast.LENGTH_SHORT).show();
                    return;
                }

				// A hidden replace row means the switch is off, so the replace link is dropped
				// before the count check and before saving.
				if (mRlFormerMaintain.getVisibility() == View.GONE)
                {
                    mReplaceModelDetail = null;
                }

                if (mReplaceModelDetail != null)
                {
                    String applyCount = mEtApplyAmount.getText().toString();
                    int acceptanceCount = mReplaceModelDetail.getAcceptanceCount();

                    // The apply amount may not exceed the replaced record's accepted count. For
                    // example, with 2 accepted, an amount of 3 shows the limit "2" plus the prop's
                    // unit and stops the save.
                    if (Integer.parseInt(applyCount) > acceptanceCount)
                    {
                        if (mMTNProp != null)
                        {
                            ToastManage.s(this, getString(R.string
                                    .mnt_apply_num_not_greater) + acceptanceCount + mMTNProp.getUnit());
                        }
                        else
                        {
                            ToastManage.s(this, getString(R.string
                                    .mnt_apply_num_not_greater) + acceptanceCount);
                        }

                        return;
                    }
                }

                // Types 1, 2 and 4 save through MaintenanceService. On success the app returns to
                // ApplyListActivity with CLEAR_TOP, which clears the screens stacked above it. On
                // failure the form stays open.
                if (mIntSouceType == 1 || mIntSouceType == 2 || mIntSouceType==4) {
					setApplyData(mMTNPropIssueDetail);
					if (new MaintenanceService().saveIssue(this, mMTNPropIssueDetail, mSaveType, null)){
						Intent intent = new Intent(PropApplyActivity.this, ApplyListActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
						Toast.makeText(PropApplyActivity.this, getString(R.string.save_success), Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(PropApplyActivity.this, getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
					}
				} else {
					// Types 0 and 3 store the application in the shared bookmark list instead. An
					// existing entry for the same store and prop is updated in place; otherwise
					// this detail is appended. The caller receives RESULT_OK.
					List<MTNPropIssueDetail> mtnPropIssueDetails = PropBookMarksInfo.getInstance().getPropList();
					if(mtnPropIssueDetails != null && mtnPropIssueDetails.size() > 0)
					{
						MTNPropIssueDetail propBookMarksMTNIssueDetail = PropBookMarksUtil.getPropBookMarksData(mStoreVO,mMTNProp);

						if(propBookMarksMTNIssueDetail != null)
						{
							setApplyData(propBookMarksMTNIssueDetail);
						}
						else
						{
							setApplyData(mMTNPropIssueDetail);

							mtnPropIssueDetails.add(mMTNPropIssueDetail);
							PropBookMarksInfo.getInstance().setPropList(mtnPropIssueDetails);
						}
					}
					else
					{
						mtnPropIssueDetails = new ArrayList<>();

						setApplyData(mMTNPropIssueDetail);
						mtnPropIssueDetails.add(mMTNPropIssueDetail);
						PropBookMarksInfo.getInstance().setPropList(mtnPropIssueDetails);
					}

					setResult(RESULT_OK);
					finish();
					overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
				}
			}else {
                ToastUtil.showShortToast(PropApplyActivity.this,getString(R.string.checklist_error_page_toast));
                // Passing 1 makes checkSaveBtn scroll to the first failing area.
                checkSaveBtn(1);
            }
		});
		mRlDelete.setOnClickListener(view -> {
			if (mDeleteDialog==null){
				mDeleteDialog = new HintDialog(PropApplyActivity.this, R.style.customer_dialog,
						getString(R.string.sure_to_delete_maintain_apply), null,
						false, false, new HintDialog.CallBackClickListener() {
					@Override
					public void setSureClickListener(String pwd) {
						// The detail is deleted by its id. Only a successful delete closes the
						// screen with RESULT_OK.
						if (new MaintenanceService().deleteIssue(PropApplyActivity.this,mMTNPropIssueDetail.getId(),null)){
							Intent intent = new Intent();
							setResult(RESULT_OK,intent);
							finish();
							overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
						}
					}
					@Override
					public void setCancelClickListener() {
						mDeleteDialog.dismiss();
					}
				});
			}
			mDeleteDialog.getmEdtTxtHintDialogPassword().setVisibility(View.GONE);
			mDeleteDialog.show();
		});

		// Every edited field that can affect the save check re-runs checkSaveBtn after it changes.
		MyTextWatcher myTextWatcher = new MyTextWatcher();
		mEtProblemDescription.addTextChangedListener(myTextWatcher);
		mTvReason.addTextChangedListener(myTextWatcher);
		mTvQuestionPosition.addTextChangedListener(myTextWatcher);
		mTvContact.addTextChangedListener(myTextWatcher);
		mTvVendor.addTextChangedListener(myTextWatcher);
		mTvPriority.addTextChangedListener(myTextWatcher);

		mIvPortrait.setOnClickListener(view -> {
			PropDialog dialog = new PropDialog(this, R.style.customer_dialog, mMTNProp, false, true);
			dialog.show();
		});

		mSvIsRepair.setOnStateChangedListener(new SwitchView.OnStateChangedListener()
		{
			@Override
			public void toggleToOn(View view)
			{
				// Turning the switch on also opens the replace-record chooser through the row's
				// click listener. Turning it off hides the row, which causes save to drop the
				// link.
				mRlFormerMaintain.setVisibility(View.VISIBLE);
				mRlFormerMaintain.performClick();
				mSvIsRepair.setState(true);
			}

			@Override
			public void toggleToOff(View view)
			{
				mRlFormerMaintain.setVisibility(View.GONE);
				mSvIsRepair.setState(false);
			}
		});

		mRlFormerMaintain.setOnClickListener(view -> {
			if (mDialogFormerMaintain == null)
			{
				// The chooser is built only once records have loaded. With no records, the row is
				// hidden and the switch turned off again, so no link can be chosen.
				if (propReplaceModelList != null && propReplaceModelList.size() > 0)
				{
					mDialogFormerMaintain = new SelectReplaceDialog(this, R.style.customer_dialog,
							propReplaceModelList, mReplaceModelDetail, R.drawable.icon_bm_greenright,
							R.drawable.icon_bm_grayright, new SelectReplaceDialog.ReplaceDialogListener()
					{
						@Override
						public void selectReplaceModel(PropReplaceModel propReplaceModel)
						{
							mReplaceModelDetail = propReplaceModel;
							mIntFormerMaintainPosition = propReplaceModelList.indexOf(propReplaceModel);
						}
					});

					mDialogFormerMaintain.setCancelable(false);
					mDialogFormerMaintain.show();
				}
				else
				{
					mRlFormerMaintain.setVisibility(View.GONE);
					mSvIsRepair.toggleSwitch(false);
				}
			}
			else
			{
				mDialogFormerMaintain.setmIntPosition(mIntFormerMaintainPosition);
				mDialogFormerMaintain.show();
			}
		});

		add_num_iv.setOnClickListener(view -> {
			String currentNum = mEtApplyAmount.getText().toString();
			int intCurrentNum = 0;

			if (currentNum != null && !currentNum.equals(""))
			{
				intCurrentNum = Integer.parseInt(currentNum);
			}

			// The cap of 999999999 is the largest nine-digit value, matching the nine-character
			// input filter. An empty field counts as 0, so plus gives 1.
			if (intCurrentNum < 999999999)
			{
				intCurrentNum++;
			}

			mEtApplyAmount.setText(""+intCurrentNum);
			mEtApplyAmount.setSelection(mEtApplyAmount.getText().toString().length());
		});

		remove_num_iv.setOnClickListener(view -> {
			String currentNum = mEtApplyAmount.getText().toString();
			int intCurrentNum = 0;

			if (currentNum != null && !currentNum.equals(""))
			{
				intCurrentNum = Integer.parseInt(currentNum);
			}

			// The amount never drops below 1 through this button. An empty field gives "0", which
			// ApplyCountTextWatcher then turns into "1".
			if (intCurrentNum > 1)
			{
				intCurrentNum--;
			}

			mEtApplyAmount.setText(""+intCurrentNum);
			mEtApplyAmount.setSelection(mEtApplyAmount.getText().toString().length());
		});

	}

	/**
	 * Keeps the amount at least 1 and recomputes the subtotal on every change.
	 */
	private class ApplyCountTextWatcher implements TextWatcher{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only the exact text "0" is corrected. The setText call runs this watcher again with
			// "1".
			if (s.toString().equals("0")){
				mEtApplyAmount.setText("1");
				mEtApplyAmount.setSelection(mEtApplyAmount.getText().length());
			}

			if (mMTNProp != null)
			{
				String unitPrice = mMTNProp.getUnitPrice();

				try
				{
					// The subtotal is the unit price times the amount, rounded half-up to two
					// places; for example, 12.5 times 3 gives 37.50. An empty amount or a missing
					// price throws, and the subtotal then shows "0".
					String total = new BigDecimal(unitPrice).multiply(new BigDecimal(mEtApplyAmount.getText().toString())).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
					total_price_tv.setText(DivideUtil.replace(total));
				}catch (Exception e)
				{
					total_price_tv.setText("0");
				}
			}

			checkSaveBtn();
		}
	}
	/**
	 * Message 1 is sent from the blueprint worker thread when the plan image fails to load. It
	 * shows an empty StateDialog on the main thread.
	 */
	Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				new StateDialog(PropApplyActivity.this, R.style.customer_dialog).show();
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Each call shows a progress fragment tagged "repeat_prop_pg" and asks for earlier
	 * applications of this prop in this store. The reply either shows or hides the repeat row, and
	 * both outcomes dismiss the progress.
	 */
	private void getRepeatProp(int i ) { //0为点击按钮（查询重复申报的数据显示dialog），1为进入界面判断重复性状态
		RPProgressFragment rpProgressFragment =new RPProgressFragment();
		rpProgressFragment.show(getFragmentManager(), "repeat_prop_pg");
		UUID_getPropRepeatPropList = new MaintenanceService().getPropRepeatPropList(this,mMTNProp.getId(),mStoreVO.getStoreID(),new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				HashMap<String, Object> hashMap = (HashMap) msg.obj;

				if(!hashMap.get("UUID").equals(UUID_getPropRepeatPropList))return;

				switch (msg.what){
					case -1:
						Toast.makeText(PropApplyActivity.this,(hashMap.get("DATA").toString()),Toast.LENGTH_SHORT).show();
						DialogFragment pd = (DialogFragment) PropApplyActivity.this.getFragmentManager().findFragmentByTag("repeat_prop_pg");
						if(pd!=null&&pd.getDialog()!=null&&pd.getDialog().isShowing()){
							pd.dismiss();
						}
						break;
					case 0:
						mRepeatedMTNPropIssueDetails = (List<MTNPropIssueDetail>) hashMap.get("DATA");
						if (mRepeatedMTNPropIssueDetails != null && mRepeatedMTNPropIssueDetails.size() > 0)
						{
							mRlReaptedApply.setVisibility(View.VISIBLE);
							if (i == 0) {
								// The dialog takes base-type entries, so the prop entries are
								// copied into a list of MTNIssueDetail.
								List<MTNIssueDetail> myList = new ArrayList<MTNIssueDetail>(mRepeatedMTNPropIssueDetails);
								// The dialog is built anew for each reply, so it shows that
								// reply's entries.
								mRepeatedMntDialog = new RepeatedMntDialog(PropApplyActivity.this, R.style.customer_dialog, myList, getString(R.string.repeated_repair));
								mRepeatedMntDialog.show();
							} else if (i == 1) {
								if (mRepeatedMTNPropIssueDetails.size() > 0) {
									repeated_apply_view.setVisibility(View.VISIBLE);
									MTNIssueDetail mtnIssueDetail = mRepeatedMTNPropIssueDetails.get(0);
									// Prop entries show the short category name and prop name.
									// Other entries are treated as repair details and show the
									// full category and problem text.
									if (mtnIssueDetail instanceof MTNPropIssueDetail) {
										tvCategory.setText(""+mtnIssueDetail.getCategory().getName());
										tvPropName.setText(((MTNPropIssueDetail) mtnIssueDetail).getMtnProp().getName());
									} else {
										tvCategory.setText(""+mtnIssueDetail.getCategory().getFullName());
										tvPropName.setText(((MTNRepairIssueDetail) mtnIssueDetail).getProblemString());
									}
									tvApplyPersonName.setText(""+mtnIssueDetail.getUser().getName());
									// Statuses not listed here leave the state text as it was.
									switch (mtnIssueDetail.getStatus()){
										case 1:
											//未发送
											tvMaintainState.setText(getString(R.string.mnt_wait_send));
											break;
										case 2:
											//已申报
											tvMaintainState.setText(getString(R.string.held));
											break;
										case 4:
											//待送修
											tvMaintainState.setText(getString(R.string.to_be_shipped));
											break;
										case 5:
											//已撤回
											tvMaintainState.setText(getString(R.string.withdrawal));
											break;
										case 6:
											//打分中
											tvMaintainState.setText(getString(R.string.inspecting));
											break;
										case 7:
											//已验收
											tvMaintainState.setText(getString(R.string.accept_past));
											break;
										case 8:
											//已拒收
											tvMaintainState.setText(getString(R.string.accept_un_past));
											break;
										case 10:
											//已完成
											tvMaintainState.setText(getString(R.string.Done));
											break;
										case 11:
											//已取消
											tvMaintainState.setText(getString(R.string.cancelled));
											break;
										case 12:
											//返工
											tvMaintainState.setText(getString(R.string.rework));
											break;
										case 13:
											//待验收
											tvMaintainState.setText(getString(R.string.wait_receive));
											break;
										case 14:
											//待维修
											tvMaintainState.setText(getString(R.string.wait_service));
											break;
										case 15:
											//维修中
											tvMaintainState.setText(getString(R.string.yet_service));
											break;
										case 16:
											//待审批
											tvMaintainState.setText(R.string.mnt_wait_approval);
											break;
									}
									if (!SDKUtil.isNull(mtnIssueDetail.getAddDate())) {
										int daysBetweenOfTwo = DateUtil.daysBetweenOfTwo(DateUtil.StringToDate(
												mtnIssueDetail.getAddDate(), "yyyy-MM-dd HH:mm:ss"), new Date());
										// A negative day count shows wrong_time and 0 shows today.
										// 1 uses one_day_before, and for example 5 shows "5" plus
										// spacing_days_before.
										if (daysBetweenOfTwo < 0) {
											tvAddDate.setText(getResources().getString(R.string.wrong_time));
										} else if (daysBetweenOfTwo < 1) {
											tvAddDate.setText(getResources().getString(R.string.today_spacing));
										} else if (daysBetweenOfTwo == 1) {
											tvAddDate.setText(daysBetweenOfTwo + getResources().getString(R.string.one_day_before));
										} else {
											tvAddDate.setText(daysBetweenOfTwo + getResources().getString(R.string.spacing_days_before));
										}
									}
								} else {
									repeated_apply_view.setVisibility(View.GONE);
								}
							}
						}else {
							mRlReaptedApply.setVisibility(View.GONE);
						}
						DialogFragment pd2 = (DialogFragment) PropApplyActivity.this.getFragmentManager().findFragmentByTag("repeat_prop_pg");
						if(pd2!=null&&pd2.getDialog()!=null&&pd2.getDialog().isShowing()){
							pd2.dismiss();
						}
						break;
				}

			}
		});
	}

	/**
	 * Styles the save button to show whether the form can be saved, without enabling or disabling
	 * clicks.
	 */
	private void changeTvSave(boolean isActive)
	{
		if (isActive)
		{
			mTvSave.setBackgroundResource(R.drawable.bg_allconers6_blue);
			mTvSave.setTextColor(Color.WHITE);
		}
		else
		{
			mTvSave.setBackgroundResource(R.drawable.bg_allconers6_white_20);
			mTvSave.setTextColor(getResources().getColor(R.color.white_percent_of_four));
		}
	}

	//完整性检查：图片数量、申请原因、问题描述、申请数量；参数为1时滚动到未通过的位置
	public void checkSaveBtn(int ... isNeedCheck)
	{
		// Four checks decide mCanSave: the media count, a chosen reason, a description when one is
		// required, and an amount above 0. Error hints appear only after the first save tap.
		boolean imgIsOk, reasonIsOk, descIsOk, changeCountIsOk;

		if (propRequestImgCount > 0)
		{
			// Videos count toward the minimum too. For example, a minimum of 2 with one item
			// fails.
			if (mListMedias == null || mListMedias.size() < propRequestImgCount)
			{
				imgIsOk = false;
			}
			else
			{
				imgIsOk = true;
			}
		}
		else
		{
			imgIsOk = true;
		}

		// Only real reason text counts, because the asterisk hint is not part of getText.
		if (!mTvReason.getText().toString().equals(""))
		{
			reasonIsOk = true;
		}
		else
		{
			reasonIsOk = false;
		}

		if (mustPropContent && mEtProblemDescription.getText().toString().trim().equals(""))
		{
			descIsOk = false;
		}
		else
		{
			descIsOk = true;
		}

		String changeCount = mEtApplyAmount.getText().toString();
		int intCount = 0;
		if (!changeCount.equals(""))
		{
			// The nine-character filter keeps any digit string within the int range.
			intCount = Integer.parseInt(changeCount);
		}
		if (intCount > 0)
		{
			changeCountIsOk = true;
		}
		else
		{
			changeCountIsOk = false;
		}

		if (imgIsOk && reasonIsOk && descIsOk && changeCountIsOk)
		{
			mCanSave = true;
			changeTvSave(true);

			ErrorToastView.hideErrorToast(mnt_act_propapply_rl_reason_view);
			ErrorToastView.hideErrorToast(mnt_desc_pic_view);
		}
		else
		{
			mCanSave = false;
			changeTvSave(false);

			if (isClickSave)
			{
				if (!reasonIsOk)
				{
					ErrorToastView.showErrorToast(this, mnt_act_propapply_rl_reason_view,
							getString(R.string.checklist_must_edit));
				}
				else
				{
					ErrorToastView.hideErrorToast(mnt_act_propapply_rl_reason_view);
				}

				// The description and pictures share one error area. A missing description message
				// takes priority over the picture-count message.
				if (imgIsOk && descIsOk)
				{
					ErrorToastView.hideErrorToast(mnt_desc_pic_view);
				}
				else
				{
					if (!descIsOk)
					{
						ErrorToastView.showErrorToast(this, mnt_desc_pic_view,
								getString(R.string.checklist_must_edit));
					}
					else
					{
						ErrorToastView.showErrorToast(this, mnt_desc_pic_view,
								com.zenvovio.retailplus.net.Tool.format(getString(R.string.mnt_need_pic_count), propRequestImgCount + ""));
					}

				}

				if (isNeedCheck != null && isNeedCheck.length > 0 && isNeedCheck[0] == 1)
				{
					Handler handler = new Handler()
					{
						@Override
						public void handleMessage(Message msg)
						{
							super.handleMessage(msg);

							if (msg.what == 0)
							{
								mnt_act_propapply_scrollview.smoothScrollTo(0, mnt_act_propapply_rl_reason_view.getTop());
							}
							else
							{
								mnt_act_propapply_scrollview.smoothScrollTo(0, mnt_desc_pic_view.getTop());
							}
						}
					};
					// 原因未填写时滚动到原因栏，否则滚动到描述图片栏
					handler.sendEmptyMessageDelayed(reasonIsOk ? 1 : 0, 100);
				}
			}
			else
			{
				ErrorToastView.hideErrorToast(mnt_act_propapply_rl_reason_view);
				ErrorToastView.hideErrorToast(mnt_desc_pic_view);
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Revalidates whenever the screen returns to the front, for example after the picker or
		// contact screens.
		checkSaveBtn();
	}

	private class MyTextWatcher implements TextWatcher{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			checkSaveBtn();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Codes 909 and 188 are the PictureSelector camera and gallery results, 4
		// is the contact screen, 5 the related-person screen and 6 the video recorder.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == 909 || requestCode == 188)
			{
				// Each picked file uses its compressed path first, then its cropped path, then the
				// original path. Each gets a new generated file id.
				List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);

				for (LocalMedia localMedia : result)
				{
					String filePath = null;
					if (localMedia.isCompressed()) {
						filePath = localMedia.getCompressPath();
					} else if (localMedia.isCut()) {
						filePath = localMedia.getCutPath();
					} else
						filePath = localMedia.getPath();

					Media myMedia = new Media();
					myMedia.setUrl(filePath);
					String fileID = new GuidCreatorUtil().toString();
					myMedia.setFileId(fileID);
					mListMedias.add(myMedia);
				}
				mMediaAdapter.setData(mListMedias);
				mMediaAdapter.notifyDataSetChanged();
				checkSaveBtn();
				// The last added picture opens at once in PictureDoodleActivity with request code
				// 0. Results with result code 12 are handled further down, whatever the request
				// code.
				Intent intent = new Intent(this, PictureDoodleActivity.class);
				intent.putExtra("Media", (Serializable) mListMedias);
				intent.putExtra("Position", mListMedias.size() - 1);
				intent.putExtra("ComeFrom", "hah");
				startActivityForResult(intent, 0);
			}
			else if (requestCode == 4)
			{
				mStrContactName = data.getStringExtra("return_contact");
				mStrContactPhone = data.getStringExtra("return_phone");
				mStrStorePostCode = data.getStringExtra("return_post_code");
				mStrStoreAddress = data.getStringExtra("return_address");
				setContactView();
			}
			else if (requestCode == 5)
			{
				// clear() empties the list object held before, which for edited details is the
				// detail's own user list, and then the returned list replaces it.
				mMTNUserRelatedPersons.clear();
				mMTNUserRelatedPersons = (List<MTNUser>) data.getSerializableExtra("returned_persons");
				mMTNUserEmailPersons = (List<MTNUser>) data.getSerializableExtra("email_persons");
				SharedPreferences sp = getSharedPreferences("Maintain", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				String userInfo = JSONArray.toJSONString(mMTNUserRelatedPersons);
				String emailInfo = JSONArray.toJSONString(mMTNUserEmailPersons);
				// Writes to the same preference keys that initData merges for types 0 and 3, so
				// the next new application starts with this selection.
				editor.putString("Maintain_Related_User_Prop" + HttpUtil.USERID + HttpUtil.OWNERID, userInfo);
				editor.putString("Maintain_Email_User_Prop" + HttpUtil.USERID + HttpUtil.OWNERID, emailInfo);
				editor.apply();
				initRelatedPerson();
			}
			else if (requestCode == 6)
			{
				if (data != null)
				{
					String path = data.getStringExtra("VideoAbsoulatePath");

					Media myMedia = new Media();
					myMedia.setUrl(path);
					String fileID = new GuidCreatorUtil().toString();
					myMedia.setFileId(fileID);
					mListMedias.add(myMedia);

					mMediaAdapter.setData(mListMedias);
					mMediaAdapter.notifyDataSetChanged();
					checkSaveBtn();
				}
			}
		}
		else if (resultCode == 12)
		{
			ArrayList<Media> result = (ArrayList<Media>) data.getSerializableExtra("media");
			if (mListMedias != null)
			{
				for (Iterator<Media> iterator = mListMedias.iterator(); iterator.hasNext(); )
				{
					Media media = iterator.next();
					String[] fileEndingArray = getResources().getStringArray(R.array.fileEndingVideo);

					boolean isVideo = false;

					for (String fileEnding: fileEndingArray)
					{
						if (media.getFileType() != null && media.getFileType().endsWith(fileEnding) || media
								.getUrl().endsWith(fileEnding))
						{
							isVideo = true;
							break;
						}
					}

					// After the own recorder (isVideo 2), only videos are reconciled: any video
					// missing from the returned list is removed and images stay. Otherwise only
					// images are reconciled: matches, by file id or URL, are replaced by the
					// returned version, missing ones are removed, and videos stay.
					if (this.isVideo == 2)
					{
						if (isVideo)
						{
							boolean inflag = false;
							for (int i = 0; i < result.size(); i++)
							{
								if (result.get(i).getFileId() != null && result.get(i).getFileId().equals(media.getFileId()) ||result.get(i).getUrl().equals(media.getUrl()))
								{
									inflag = true;
									break;
								}
							}

							if (!inflag)
								iterator.remove();
						}
					}
					else
					{
						if (!isVideo)
						{
							boolean inflag = false;
							for (int i = 0; i < result.size(); i++)
							{
								if (result.get(i).getFileId() != null && result.get(i).getFileId().equals(media.getFileId()) ||result.get(i).getUrl().equals(media.getUrl()))
								{
									mListMedias.set(mListMedias.indexOf(media), result.get(i));
									inflag = true;
									break;
								}
							}

							if (!inflag)
								iterator.remove();
						}
					}
				}
				mMediaAdapter.setData(mListMedias);
				mMediaAdapter.notifyDataSetChanged();
			}
			checkSaveBtn();
		}
	}

	private void initRelatedPerson(){
		// The count badge shows all related and email users, but only four slots exist. Related
		// avatars are shown first and email initials fill the slots left over.
		mTvRelatedPersonAmount.setText(String.valueOf(mMTNUserRelatedPersons.size() + mMTNUserEmailPersons.size()));
		List<MTNUser> relatedUsers = new ArrayList<>();
		if (mMTNUserRelatedPersons != null) {
			if (mMTNUserRelatedPersons.size() > 4) {
				relatedUsers = new ArrayList<>(mMTNUserRelatedPersons.subList(0, 4));
			} else {
				relatedUsers = mMTNUserRelatedPersons;
			}
		}
		List<MTNUser> emailUsers = new ArrayList<MTNUser>();
		if (mMTNUserEmailPersons != null) {
			if (mMTNUserEmailPersons.size() > 4) {
				emailUsers = new ArrayList<>(mMTNUserEmailPersons.subList(0, 4));
			} else {
				emailUsers = mMTNUserEmailPersons;
			}
		}
		if (relatedUsers != null) {
			// With four or more related users, all four avatars are filled and every email initial
			// is hidden.
			if (relatedUsers.size() >= 4){
				for (int i = 0; i<4;i++){
					mIvRelatedPersons.get(i).setVisibility(View.VISIBLE);
					mTvEmailPersons.get(i).setVisibility(View.GONE);
					if (!SDKUtil.isNull(relatedUsers.get(i).getThumb())) {
						String url = relatedUsers.get(i).getThumb();

						Picasso.get().load(url).placeholder(R.drawable.icon_bm_default_person).
								error(R.drawable.icon_bm_default_person).into(mIvRelatedPersons.get(i));
					} else {
						mIvRelatedPersons.get(i).setImageResource(R.drawable.icon_bm_default_person);
					}
				}
			}else{
				for (int i = 0; i<relatedUsers.size();i++){
					mIvRelatedPersons.get(i).setVisibility(View.VISIBLE);
					if (!SDKUtil.isNull(relatedUsers.get(i).getThumb())) {
						String url = relatedUsers.get(i).getThumb();

						Picasso.get().load(url).placeholder(R.drawable.icon_bm_default_person).
								error(R.drawable.icon_bm_default_person).into(mIvRelatedPersons.get(i));
					} else {
						mIvRelatedPersons.get(i).setImageResource(R.drawable.icon_bm_default_person);
					}
				}
				for (int i = relatedUsers.size();i<4;i++){
					mIvRelatedPersons.get(i).setVisibility(View.GONE);
				}
				if (emailUsers.size()==0){
					for (int i =0; i< 4;i++){
						mTvEmailPersons.get(i).setVisibility(View.GONE);
					}
				}else {
					// Email initials use the free slots. For example, 1 related and 2 email users
					// show both initials, while 1 related and 5 email users (capped to 4) show 3
					// initials.
					if (emailUsers.size()<4-relatedUsers.size()){
						for (int i = 0; i<emailUsers.size();i++){
							mTvEmailPersons.get(i).setVisibility(View.VISIBLE);
							// Only the first character of the email user's name is shown as the
							// initial.
							String strName = emailUsers.get(i).getName().substring(0,1);
							mTvEmailPersons.get(i).setText(strName);
						}
						for (int i = emailUsers.size();i<4;i++){
							mTvEmailPersons.get(i).setVisibility(View.GONE);
						}
					}else {
						for (int i = 0; i<4 - relatedUsers.size();i++){
							mTvEmailPersons.get(i).setVisibility(View.VISIBLE);
							String strName = emailUsers.get(i).getName().substring(0,1);
							mTvEmailPersons.get(i).setText(strName);
						}
						for (int i = 4-relatedUsers.size();i<4;i++){
							mTvEmailPersons.get(i).setVisibility(View.GONE);
						}
					}
				}
			}
		}else {
			for (int i =0; i< 4;i++){
				mIvRelatedPersons.get(i).setVisibility(View.GONE);
			}
		}
	}

	private void setContactView()
	{
		// trimLast tidies the joined string of name, phone, post code and address before it is
		// displayed.
		String username = SDKUtil.trimLast(mStrContactName + " " + mStrContactPhone + " " + mStrStorePostCode + " " + mStrStoreAddress);
		mTvContact.setText(username);

		mMTNContactInfo.setContactName(mStrContactName);
		mMTNContactInfo.setContactPhone(mStrContactPhone);
		mMTNContactInfo.setStorePostCode(mStrStorePostCode);
		mMTNContactInfo.setStoreAddress(mStrStoreAddress);
		mMTNContactInfo.setDesc(mStrStoreDes);
	}

	/**
	 * Copies the current form state into the given detail just before saving. The amount parse
	 * relies on checkSaveBtn having required a non-empty value above 0.
	 */
	private void setApplyData(MTNPropIssueDetail propIssue){
		propIssue.setStore(mStoreVO);
		propIssue.setCategory(mMTNCategory);
		propIssue.setMtnProp(mMTNProp);
		propIssue.setApplyCount(Integer.parseInt(mEtApplyAmount.getText().toString()));
		propIssue.setContent(""+mEtProblemDescription.getText().toString());
		propIssue.setMedias(mListMedias);
		propIssue.setPropReason(mSubmitPropReason);
		propIssue.setBluePrints(mSubmitBluePrints);
		propIssue.setUsers(mMTNUserRelatedPersons);
		propIssue.setEmailUsers(mMTNUserEmailPersons);
		propIssue.setContactInfo(mMTNContactInfo);
		propIssue.setVendor(mSubmitMTNVendor);
		propIssue.setPriority(mIntSubmitPriority);
		// Replace fields are written only when a record is linked. Otherwise the target keeps
		// whatever replace fields it already had.
		if (mReplaceModelDetail!=null)
		{
			propIssue.setReplaceID(mReplaceModelDetail.getPRDID());
			propIssue.setReplaceModel(mReplaceModelDetail);
		}
	}

	/**
	 * Retrofit request for the replace records of this store and prop. The list is stored only on
	 * HTTP 200; any other status shows the error body as a toast.
	 */
	private void getRepairProjectList(String strID,String mDetailID) {
		RPlusHttpUtils.getInstance().createServiceFrom(RPlusApiService.class)
				.getRepairProjectList(strID, mDetailID)
				.enqueue(new RPlusCallBack<List<PropReplaceModel>>()
				{
					@Override
					public void onResponse(Call<List<PropReplaceModel>> call,
										   Response<List<PropReplaceModel>> response) {
						super.onResponse(call, response);

						if (response.code() == 200)
						{
							propReplaceModelList = response.body();

							// For sourceType 4 the record whose PRDID equals this detail's id is
							// preselected, which gives the save-time count check its limit.
							if (mIntSouceType == 4 && propReplaceModelList != null && propReplaceModelList.size
									() > 0)
							{
								for (PropReplaceModel propReplaceModel: propReplaceModelList)
								{
									if (propReplaceModel.getPRDID().equals(mMTNPropIssueDetail.getId()))
									{
										mReplaceModelDetail = propReplaceModel;
										mIntFormerMaintainPosition = propReplaceModelList.indexOf(propReplaceModel);
										break;
									}
								}
							}
						}
						else
						{
							if (response.errorBody() != null)
							{
								try
								{
									ToastUtil.showShortToast(PropApplyActivity.this, response.errorBody().string());
								}
								catch (IOException e)
								{
									// A failure to read the error body is only printed, and no
									// toast is shown.
									e.printStackTrace();
								}
							}
						}
					}

					@Override
					public void onFailure(Call<List<PropReplaceModel>> call, Throwable t) {
						super.onFailure(call, t);
					}
				});
	}
}
