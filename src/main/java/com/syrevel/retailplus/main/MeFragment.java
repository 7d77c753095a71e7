/*
 * Shows the signed-in user's profile page: name, position or domain and role, portrait, rank
 * colour, status text, a red marker for pending documents or reports, and a count of items
 * awaiting approval. The view is built once and kept across onCreateView calls. onResume and
 * onHiddenChanged ask the user service for fresh details, and the reply reaches handleMessage
 * through mHandlerGetUserInfo. handleMessage stores the details in the shared Control singleton,
 * redraws the header through fillData, and then fetches the approval count over HTTP. Two event
 * bus subscriptions, registered in initData and removed in onDestroy, relabel the menu after a
 * language change and refresh the red marker on heartbeat updates.
 */
package com.syrevel.retailplus.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovio.retailplus.contacts.activity.MeInfoActivity;
import com.zenvovio.retailplus.mnt.ApprovalUtil;
import com.zenvovio.retailplus.mnt.activity.ApprovalActivity;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.rpsdk.business.domain.service.DomainService;
import com.zenvovio.rpsdk.business.user.service.UserService;
import com.zenvovio.rpsdk.business.user.vo.Company;
import com.zenvovio.rpsdk.db.po.DomainPO;
import com.zenvovio.widget.CircleImageView;
import com.syrevel.bo.Control;
import com.syrevel.bo.DBReportService;
import com.syrevel.bo.DBUnFinishReportService;
import com.syrevel.bo.entitys.GetUserDetailInfoResponseObject;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.me.UserStatusChangeActivity;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.retailplus.setup.AboutRetailPlusActivity;
import com.syrevel.retailplus.setup.AccountManagmentActivity;
import com.syrevel.retailplus.setup.SettingActivity;
import com.syrevel.retailplus.weixin.Util;
import com.syrevel.util.ExitLoginUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.ReminderDialog;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements Handler.Callback so the HandlerHolder built with this fragment can pass user-detail
 * replies back to handleMessage. findView, initData and addAction must run in that order because
 * each relies on fields set by the one before it.
 */
public class MeFragment extends Fragment implements ActivityInterface, Handler.Callback {
	public static final String TAG = MeFragment.class.getSimpleName();
	private DisplayMetrics mDm;
	private RelativeLayout mRelalayoutRank;
	private RelativeLayout mRelalayoutAccountManager;
	private RelativeLayout mRelalayoutDocument;
	private RelativeLayout mRelalayoutAbout;
	private RelativeLayout mRelalayoutSetting;
	private RelativeLayout mRelalayoutLike;
	private TextView mTxtDomain;
	private TextView mTxtName;
	private TextView mTxtRole;
	private CircleImageView mImgviewPortrait;
	private TextView mTxtLogout;

	private TextView mTxtAccountManagement;
	private TextView mTxtMyReport;
	private TextView mTxtAboutR;
	private TextView mTxtSetting;
	private TextView mTxtShare;

	private View mViewRoot;
	private ImageView mImgviewUnreadDocument;
	private IWXAPI mApi;
	private PopupWindow mPopwinShare;
	private String mPhotoUrl;
	/**
	 * Passed to getUserDetailInfo as the reply handler. handleMessage compares a message's target
	 * with this holder to pick out user-detail replies.
	 */
	private HandlerHolder mHandlerGetUserInfo = new HandlerHolder(this);
	/**
	 * Read once in initData. When true the status row is shown from the start; otherwise it stays
	 * hidden until requestApprovalCount finds pending approvals.
	 */
	private boolean openOwnerConfig;
	private View me_relayout_status;
	private TextView me_status_tv;
	private View me_relayout_approval;
	private TextView me_approval_tv;

	@Override
	public boolean handleMessage(Message msg) {
		// Every message from this handler triggers an approval count request after the user info
		// is handled, not only a successful reply.
		if(msg.getTarget().equals(mHandlerGetUserInfo)) {
			message4GetUserInfo(msg);
			requestApprovalCount();
		}
		return true;
	}

	private void message4GetUserInfo(Message msg){
		switch (msg.what){
			// Only what == 1 carries a result, and its bundle holds the parsed reply under
			// "responseObject". Other codes change nothing on screen.
			case 1:{
				GetUserDetailInfoResponseObject responseObject = (GetUserDetailInfoResponseObject)msg.getData().get("responseObject");
				if(responseObject != null){
					// The details go into the shared Control singleton before fillData runs,
					// because fillData reads them back from there rather than from the message.
					Control.getControl().setmUserDeatilInfo(responseObject.getData());
					fillData();
				}
			}break;
		}
	}

	//语言切换监听
	@Subscriber(tag="chagneLanguage")
	private void chagneLanguage(int result){
		// Only the fixed menu labels are reloaded for the new locale. Name, role and status come
		// from server data and keep their text.
		mTxtAccountManagement.setText(getString(R.string.Account_Management));
		mTxtMyReport.setText(getString(R.string.My_Reprot));
		mTxtAboutR.setText(getString(R.string.About_R));
		mTxtSetting.setText(getString(R.string.Setting));
		mTxtLogout.setText(getString(R.string.logout));
		mTxtShare.setText(getString(R.string.i_like_r));
	}

	@Subscriber(tag="updateredByHeart")
	private void updageRed(int result){
		// The null check on the marker covers events that arrive before findView has run. Without
		// heartbeat document data the marker keeps its previous state.
		if(mImgviewUnreadDocument != null && Control.getControl().getHeartBeatModel() != null  && Control.getControl().getHeartBeatModel().getDocument() != null){
			// The marker shows if any of three sources has something pending: a new document
			// flagged by the heartbeat, an unfinished report, or a report not yet sent. The last
			// two are counted from the local database.
			if(Control.getControl().getHeartBeatModel().getDocument().isHaveNew()
					|| DBUnFinishReportService.getIntance(CCPApplication.getInstance()).queryUnFinishReports().size() > 0
					|| DBReportService.getIntance(CCPApplication.getInstance()).queryUnSendReport().size() > 0){
				mImgviewUnreadDocument.setVisibility(View.VISIBLE);
			}else{
				mImgviewUnreadDocument.setVisibility(View.GONE);
			}
		}
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated root is cached in a field, so findView, initData and addAction run only
		// once per fragment instance. That includes event bus registration.
		if (mViewRoot == null) {
			mViewRoot = inflater.inflate(R.layout.me, container, false) ;
			findView();
			initData();
			addAction();
		} else {
			// On later calls the cached root may still be attached to the previous container.
			// Clearing that parent's children frees it, because a view that still has a parent
			// cannot be attached again.
			ViewGroup parent = (ViewGroup) mViewRoot.getParent();
			if (parent != null) {
				parent.removeAllViewsInLayout();
			}
		}
		return mViewRoot;
	}

	@Override
	public void onResume(){
		super.onResume();
		// Applies the same rule as updageRed on each resume, so the marker matches the database
		// when the user comes back from another screen.
		if(Control.getControl().getHeartBeatModel() != null  && Control.getControl().getHeartBeatModel().getDocument() != null){
			if(Control.getControl().getHeartBeatModel().getDocument().isHaveNew()
					|| DBUnFinishReportService.getIntance(CCPApplication.getInstance()).queryUnFinishReports().size() > 0
					|| DBReportService.getIntance(CCPApplication.getInstance()).queryUnSendReport().size() > 0){
				mImgviewUnreadDocument.setVisibility(View.VISIBLE);
			}else{
				mImgviewUnreadDocument.setVisibility(View.GONE);
			}
		}
		// The reply comes back asynchronously through mHandlerGetUserInfo. The request uses the
		// user id from the details already held in Control.
		Control.getControl().getUserService().getUserDetailInfo(getContext(),mHandlerGetUserInfo,Control.getControl().getmUserDeatilInfo().getUserId());
	}

	private void fillData() {
		if (Control.getControl().getmUserDeatilInfo() != null) {
			mTxtName.setText(Control.getControl().getmUserDeatilInfo().getFirstName());
			String displayPosition=Control.getControl().getmUserDeatilInfo().getDisplayPosition();
			// A non-empty display position replaces both lines: the domain line is hidden and the
			// position goes in the role line. Otherwise the domain is shown and the role name
			// fills the role line.
			if(displayPosition!=null&&displayPosition.length()>0){
				mTxtDomain.setVisibility(View.GONE);
				mTxtRole.setText(displayPosition);
			}else{
				mTxtDomain.setVisibility(View.VISIBLE);
				mTxtDomain.setText(Control.getControl().getmUserDeatilInfo().getDomainName());
				mTxtRole.setText(Control.getControl().getmUserDeatilInfo().getRoleName());
			}
			// Portraits of six characters or fewer are skipped. The length check keeps the
			// substring bounds valid and leaves mPhotoUrl unchanged.
			if(Control.getControl().getmUserDeatilInfo().getPortrait() != null && !"".equals(Control.getControl().getmUserDeatilInfo().getPortrait())
					&& Control.getControl().getmUserDeatilInfo().getPortrait().length() > 6){
				// Replaces the two characters before the last four with "_1" and keeps the
				// four-character ending. For "head_s.jpg" (length 10) this takes "head", then adds
				// "_1" and ".jpg", giving "head_1.jpg".
				mPhotoUrl=Control.getControl().getmUserDeatilInfo().getPortrait().substring(0,Control.getControl().getmUserDeatilInfo().getPortrait().length()-6)
						+"_1"+Control.getControl().getmUserDeatilInfo().getPortrait().substring(Control.getControl().getmUserDeatilInfo().getPortrait().length()-4, Control.getControl().getmUserDeatilInfo().getPortrait().length());
				// Picasso loads the image asynchronously. The default person icon shows while it
				// loads and stays if the load fails.
				Picasso.get().load(mPhotoUrl).placeholder(R.drawable.icon_user_personal_information)
						.error(R.drawable.icon_user_personal_information).into(mImgviewPortrait);
			}
			// Ranks 1 to 4 each get their own coloured header background. Any other rank,
			// including 0, falls back to the white one.
			switch (Control.getControl().getmUserDeatilInfo().getRank()) {
			case 1:
				mRelalayoutRank.setBackgroundResource(R.drawable.bg_top_allconers7_purple);
				break;
			case 2:
				mRelalayoutRank.setBackgroundResource(R.drawable.bg_top_allconers7_orange);
				break;
			case 3:
				mRelalayoutRank.setBackgroundResource(R.drawable.bg_top_allconers7_blue);
				break;
			case 4:
				mRelalayoutRank.setBackgroundResource(R.drawable.bg_top_allconers7_green);
				break;

			default:
				mRelalayoutRank.setBackgroundResource(R.drawable.bg_top_allconers7_white70);
				break;
			}
			me_status_tv.setText(Control.getControl().getmUserDeatilInfo().getStateDes());
		}
	}

	@Override
	public void findView() {
		mRelalayoutRank = (RelativeLayout)mViewRoot.findViewById(R.id.me_relalayout_rank);
		mRelalayoutAccountManager = (RelativeLayout)mViewRoot.findViewById(R.id.me_relalayout_accountmanager);
		mRelalayoutDocument = (RelativeLayout)mViewRoot.findViewById(R.id.me_relalayout_document);

		mRelalayoutAbout = (RelativeLayout)mViewRoot.findViewById(R.id.me_relalayout_about);
		mRelalayoutSetting = (RelativeLayout)mViewRoot.findViewById(R.id.me_relalayout_setting);
		mRelalayoutLike = (RelativeLayout)mViewRoot.findViewById(R.id.me_relalayout_like);

		mTxtDomain = (TextView)mViewRoot.findViewById(R.id.me_txt_domain);
		mTxtName = (TextView)mViewRoot.findViewById(R.id.me_txt_name);
		mTxtRole = (TextView)mViewRoot.findViewById(R.id.me_txt_role);

		mImgviewPortrait = (CircleImageView)mViewRoot.findViewById(R.id.me_imgview_protrait);

		mTxtLogout = (TextView)mViewRoot.findViewById(R.id.me_txt_logout);
		mTxtAccountManagement = (TextView)mViewRoot.findViewById(R.id.me_txt_accountmanagement);
		mTxtMyReport = (TextView)mViewRoot.findViewById(R.id.me_txt_myreport);
		mTxtAboutR = (TextView)mViewRoot.findViewById(R.id.me_txt_aboutr);
		mTxtSetting = (TextView)mViewRoot.findViewById(R.id.me_txt_setting);
		mTxtShare = (TextView)mViewRoot.findViewById(R.id.me_txt_share);

		mImgviewUnreadDocument = (ImageView)mViewRoot.findViewById(R.id.me_imgview_red);

		me_relayout_status = mViewRoot.findViewById(R.id.me_relayout_status);
		me_status_tv = mViewRoot.findViewById(R.id.me_status_tv);
		me_relayout_approval =  mViewRoot.findViewById(R.id.me_relayout_approval);
		me_approval_tv = mViewRoot.findViewById(R.id.me_approval_tv);
	}

	@Override
	public void initData() {
		// The same app id creates the API object and registers it. The share sheet's
		// isWXAppInstalled and sendReq calls both use this object.
		mApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID",true);
		mApi.registerApp("YOUR_WECHAT_APP_ID");
		// Pairs with the unregister call in onDestroy. Because initData runs only on the first
		// inflation, the fragment registers once.
		EventBus.getDefault().register(this);
		mDm = new DisplayMetrics();
		// Screen metrics are captured once here and handed to ReminderDialog whenever the share
		// sheet is built.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDm);
		// The share row is hidden in the Japan version, so initShareWindow can only be reached in
		// the other versions.
		if(ConstantNet.isJapanVersion()){
			mRelalayoutLike.setVisibility(View.GONE);
		}else{
			mRelalayoutLike.setVisibility(View.VISIBLE);
		}
		openOwnerConfig = Control.getControl().isOpenOwnerConfig();
		// The approval row starts hidden. requestApprovalCount shows it only when the server
		// reports a positive count.
		me_relayout_approval.setVisibility(View.GONE);
		if(openOwnerConfig){
			me_relayout_status.setVisibility(View.VISIBLE);
		}else{
			me_relayout_status.setVisibility(View.GONE);
		}
	}

	@Override
	public void addAction() {
		mImgviewPortrait.setOnClickListener(view -> {
            // The viewer opens only for a portrait URL built by fillData that ends in .jpg or
            // .png. With no usable portrait the tap does nothing.
            if (mPhotoUrl != null && mPhotoUrl.length() > 0 && (mPhotoUrl.endsWith(".jpg") || mPhotoUrl.endsWith(".png"))) {
                Intent intent = new Intent(getActivity(), LookPictureActivity.class);
                intent.putExtra("imgurl", mPhotoUrl);
                intent.putExtra("comefrom", "人员信息头像");
                startActivity(intent);
            }
        });
		mRelalayoutRank.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), MeInfoActivity.class);
            // Passes the details currently held in Control, which may still be the earlier ones if
            // a refresh has not yet returned.
            intent.putExtra("userDetailInfo", Control.getControl().getmUserDeatilInfo());
            startActivity(intent);
        });

		
		mRelalayoutAccountManager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), AccountManagmentActivity.class);
				startActivity(intent);
			}
		});
		mRelalayoutDocument.setOnClickListener(view -> startActivity(new Intent(getActivity(), DocumentLiveActivity.class)));
		mRelalayoutAbout.setOnClickListener(view -> startActivity(new Intent(getActivity(), AboutRetailPlusActivity.class)));
		mRelalayoutSetting.setOnClickListener(view -> startActivity(new Intent(getActivity(), SettingActivity.class)));
		mRelalayoutLike.setOnClickListener(view -> initShareWindow());
		mTxtLogout.setOnClickListener(view -> ExitLoginUtil.exitLogin(getActivity(),0));
		me_relayout_status.setOnClickListener(view -> {
            // Reads the status value at tap time, so it reflects the latest details stored in
            // Control.
            int statusValue = Control.getControl().getmUserDeatilInfo().getStateValue();
            Intent intent = new Intent(getActivity(), UserStatusChangeActivity.class);
            intent.putExtra("StatusValue", statusValue);
            startActivity(intent);
        });
		me_relayout_approval.setOnClickListener(view -> getWaitApprovalDetail());
	}
	 
	@Override
     public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            Control.getControl().getUserService().getUserDetailInfo(getContext(),mHandlerGetUserInfo,Control.getControl().getmUserDeatilInfo().getUserId());
        }
     }
	
	 public void initShareWindow() {
			String title = getString(R.string.i_like_R_Plus);
			// Labels and listeners are two lists matched by index: 0 shares to a chat, 1 shares to
			// the timeline, and 2 cancels. A new entry must go into both lists at the same index.
			List<String> itemTxtRes = new ArrayList<String>();
			itemTxtRes.add(0, getResources().getString(R.string.share_friends));
			itemTxtRes.add(1, getResources().getString(R.string.share_wxq));
			itemTxtRes.add(2, getResources().getString(R.string.quit_enterprise_cancel));
			List<View.OnClickListener> itemOperators_List = new ArrayList<View.OnClickListener>();
			itemOperators_List.add(0, view -> {
                // Without WeChat installed, only a toast is shown and the sheet stays open.
                if (!mApi.isWXAppInstalled()) {
                    Tool.showToast(getString(R.string.wechat_not_detected));
                } else {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = "http://www.share-app.example/wechat";
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.title = getString(R.string.i_like_r_title);
                    msg.description = getString(R.string.i_like_r_introduce);
                    msg.mediaObject = webpage;
                    // The app icon is turned into bytes to serve as the link preview image.
                    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.retailplus_app_icon);
                    msg.thumbData = Util.bmpToByteArray(thumb, true);

                    // The scene is left at the SDK default here, unlike the timeline entry below,
                    // which sets WXSceneTimeline.
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction();
                    req.message = msg;
                    mApi.sendReq(req);
                    popupWindowShareDismiss();
                }
            });
			itemOperators_List.add(1, view -> {
                if (!mApi.isWXAppInstalled()) {
                    Tool.showToast(getString(R.string.wechat_not_detected));
                } else {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = "http://www.share-app.example/wechat";
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.title = getString(R.string.i_like_r_title);
                    msg.description = getString(R.string.i_like_r_introduce);
                    msg.mediaObject = webpage;
                    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.retailplus_app_icon);
                    msg.thumbData = Util.bmpToByteArray(thumb, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction();
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    mApi.sendReq(req);
                    popupWindowShareDismiss();
                }
            });
			itemOperators_List.add(2, view -> popupWindowShareDismiss());

			// A new popup is built on each tap and kept in mPopwinShare so the item listeners can
			// close it.
			mPopwinShare = new ReminderDialog(getActivity(), title, itemTxtRes, itemOperators_List,
					mDm).initPopupView(getActivity());
			mPopwinShare.showAtLocation(mViewRoot, Gravity.BOTTOM, 0, 0);
	 }
	 private String buildTransaction() {
         // The prefix plus the current time in milliseconds gives each share request its own
         // transaction string.
         return "webpage" + System.currentTimeMillis();
     }
	 
	 public void popupWindowShareDismiss(){
		 // Does nothing when no sheet has been built yet or the sheet is already closed.
		 if(mPopwinShare!=null && mPopwinShare.isShowing()) {  mPopwinShare.dismiss();  }
	 }

	 @Override
	 public void onDestroy() {
	 	super.onDestroy();
		 // Pairs with the register call in initData. Events keep reaching this fragment while its
		 // cached view is detached, up to this point.
		 EventBus.getDefault().unregister(this);
	 }


	private void requestApprovalCount() {
		RPlusHttpUtils
				.getInstance()
				.createPortFrom(RPlusApiService.class)
				.getApprovalCount()
				.enqueue(new RPlusCallBack<Integer>() {

					@Override
					public void onResponse(Call<Integer> call, Response<Integer> response) {
						super.onResponse(call, response);
						// Only HTTP 200 counts as success. A positive count is displayed and also
						// forces the status row visible, even when openOwnerConfig is false.
						if (response.code() == 200) {
							Integer data = response.body();
							if (data != null && data.intValue() > 0) {
								me_relayout_status.setVisibility(View.VISIBLE);
								me_relayout_approval.setVisibility(View.VISIBLE);
								me_approval_tv.setText(String.valueOf(data));
							} else {//没有待审批项目的情况
								// A null or zero count hides only the approval row. The status row
								// keeps whatever visibility it already had.
								me_relayout_approval.setVisibility(View.GONE);
							}
						} else if (response.errorBody() != null) {
							try {
								// Any other code shows the raw error body as a toast. Reading the
								// body can throw IOException, which is only logged.
								ToastUtil.showShortToast(getActivity(), response.errorBody().string());
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(Call<Integer> call, Throwable t) {
						// Network failures are left to the base callback, and both rows keep their
						// current state.
						super.onFailure(call, t);
					}
				});
	}

	private void getWaitApprovalDetail() {
		// Runs from a click, but this check stops the request once the fragment is no longer
		// attached to an activity.
		if (getActivity() == null) return;
		// requestData hands mntShow and propShow to this callback, which forwards both to the
		// approval screen.
		ApprovalUtil.requestData(getActivity(), (mntShow, propShow) -> {
			Company currCompany = new UserService().getCurrentCompany(getActivity());
			DomainPO rootDomain = new DomainService().getRootDomain(getActivity(), currCompany.getId());
			// The root domain's number is preferred. If the domain service finds none, the value
			// saved under "DomainNo" in the "History" preferences is used, or null if that is
			// absent too.
			String currDomainNo = rootDomain != null ? rootDomain.getDomainNO() : getActivity().getSharedPreferences("History", Context.MODE_PRIVATE).getString("DomainNo", null);
			String currCompanyName = currCompany.getName();
			Intent intent = new Intent(getActivity(), ApprovalActivity.class);
			intent.putExtra("domainNo", currDomainNo);
			// The domainName extra carries the company name, not a domain name.
			intent.putExtra("domainName", currCompanyName);
			intent.putExtra("mntShow" , mntShow);
			intent.putExtra("propShow" , propShow);
			intent.putExtra("index" , 1);
			startActivity(intent);
		});
	}
}
