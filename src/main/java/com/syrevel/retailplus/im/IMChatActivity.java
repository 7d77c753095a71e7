package com.syrevel.retailplus.im;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeUser;
import com.syrevel.bo.entitys.GetReportStatusResponseObject;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.universalimageloader.core.DisplayImageOptions;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.Tool;
import com.syrevel.widget.AtEditText;
import com.syrevel.widget.PhotoViewPagerContainer;
import com.syrevel.widget.XListView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.FinalHttp;

public class IMChatActivity extends BaseAdapterActivity implements ActivityInterface{
	protected static final int DOWNLOAD_ERROR = 0;
	protected static final int DOWNLOAD_ING = 1;

	private ChatMessageAdapter chatMessageAdapter;

	private FinalHttp mFinalHttp;
	
	private ExtraObject mExtraObjectReport;

	private ProgressDialog mProgress;
	
	private List<IMUserInfo> mIMUserInfo = new ArrayList<IMUserInfo>();
	
	/**
	 * Holds the activity only through a weak reference, so a registered receiver does not keep the
	 * activity strongly reachable.
	 */
	public static class RemoveMSGTopReceiver extends BroadcastReceiver{
		private WeakReference<IMChatActivity> wr = null;
		public RemoveMSGTopReceiver(IMChatActivity mImChatActivity) {
			wr = new WeakReference<IMChatActivity>(mImChatActivity);
		}
		@Override
    public void onReceive(Context context, Intent intent) {
	    String strAction = intent.getAction();
        // The action strings are compared exactly and case-sensitively. REMOVEMSGTOP clears the
        // top flag and ADDMSGTOP sets it; any other action is ignored.
        if ("COM.SYREVEL.RETAILPLUS.IM.IMFRAGMENT.REMOVEMSGTOP".equals(strAction)) {
    	    wr.get().updateTopValue(false);
        }else if ("COM.SYREVEL.RETAILPLUS.IM.IMFRAGMENT.ADDMSGTOP".equals(strAction)) {
        	wr.get().updateTopValue(true);
        }
    }
	}
	private boolean mTopStatus;
	
	private List<GotyeMessage> mMessagesList = new ArrayList<GotyeMessage>();

	private List<GotyeChatTarget> mSessionList = new ArrayList<GotyeChatTarget>();

	private GotyeUser currentLoginUser;
	private GotyeUser user;
	
	private GotyeAPI api;

	private Bitmap bitmap;

	private RelativeLayout mRelativeVoiceView;
	private CirclePageIndicator mIndicator;
	private TextView mVoiceViewTip;

	private PhotoViewPagerContainer mContainer;
	
	private ExtraObject mExtraObject;

	private ImageView mImgGroupInformation;

	private String comefrom;
	private boolean mIsForward;
	
	private RelativeLayout mRelalayoutBottom;
	private RelativeLayout mRelalayoutFace;
	private ImageView mImgviewFace;
	private ImageView mImgviewVoiceFace;
	private ViewPager mVpagerFace;
	private ImageView mVoiceMike;

	private LinearLayout mVpaLayCommentkeyBoradInput;

	private GotyeGroup group;
	private XListView mChatMessageListView;

	private RelativeLayout mReleLayoutLeft;

	private TextView mTxtTitle;
	private RelativeLayout mRelalayoutRecordAudio;

	private AtEditText mEdtCommentContent;
	private RelativeLayout mRelalayoutBottomMore;
	private RelativeLayout mRelalayoutBottomMorePic;
	private RelativeLayout mRelalayoutBottomMoreVideo;
	private RelativeLayout mRelalayoutBottomMoreTakePhoto;
	private RelativeLayout mRelalayoutBottomMoreStreet;

	private String mStrTitle;

	private DisplayMetrics mMetrics;
	private DisplayImageOptions mOptions;
	
	private TextView mTxtNew;
	private TextView mTxtTime;

	private GotyeChatTarget mTarget = new GotyeChatTarget();
	private Long mGroupid;
	private String mStrMember;
	private Dialog mDialog;
	private boolean mIsResume;
	private boolean mIsSavePicture;
	private int mIntRank;
	private int mIntSend = 0;

	private PopupWindow mPopWindowReprot;
	private RemoveMSGTopReceiver mReceiver;
	private View mRootView;

	/**
	 * The path is built once, when the activity object is created, from the external storage root.
	 */
	private File mFileDestDir = new File(Environment.getExternalStorageDirectory() + "/syrevel/document");

	private boolean mIsCansendVoice = false;
	private boolean isShowMicroPhone = false;

	private EditText mEdttxtHidden;
	private GotyeChatTarget mTargetIntent;
	private int mGroupNum;
	private UserDetailInfo userDetailInfo;
	private String mGroupName;
	private LinearLayout mVpaCommentVoice;//长按说话模块
	private ImageView mVpaLayCommentVoice;//声音图片
	private LinearLayout mVpaLayCommentVoiceStart;//声音模块开始位置
	private LinearLayout mVpaLayCommentVoiceCenter;//声音模块中心位置
	private LinearLayout mVpaLayCommentVoiceEnd;//声音模块结束位置
	private LinearLayout mVpaLayCommentkeyBorad;//输入评论模块
	private ImageView mVpaImgCommentCommit2;//表情
	private ImageView mVpaImgCommentCommitno;//取消
	private ImageView mVpaTvCommentCommit;//发送
	private Bitmap scaleBmByAlbum1;//图片
	// message.what: 1 = response received, 2 = request failed, 3 = error with description
	private Handler mGetMemberHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle mBundle = msg.getData();
			switch (msg.what) {
			case 1:
				if (mBundle.getBoolean("isSuccess")) {
					GetIMGroupMemberResponseObject mGIMGMRO = (GetIMGroupMemberResponseObject) msg
							.getData().get("responseObject");
					if (mGIMGMRO != null && mGIMGMRO.getData() != null
							&& mGIMGMRO.getData().getUser_list() != null) {
						// The member count is shown in brackets. For example, 12 users gives
						// "(12)". If the user list is null, the previous value is kept.
						mStrMember = "("+ mGIMGMRO.getData().getUser_list().length+ ")";
						// Arrays.asList gives a fixed-size list backed by the response array. It
						// replaces the initial ArrayList, so a later add or remove on mIMUserInfo
						// throws UnsupportedOperationException.
						mIMUserInfo = Arrays.asList(mGIMGMRO.getData().getUser_list());
					}
					// Runs on every successful response, even when no user list came back, so the
					// title is redrawn with whatever mStrMember holds.
					setTitle();
				} else {
					// A missing "response" key falls back to an empty string, so the toast still
					// shows.
					Tool.showToast(mBundle.getString("response", ""));
				}
				break;
			case 2:
				Tool.showToast(mBundle.getString("response", ""));
				break;
			case 3:
				Tool.showToast(mBundle.getString("errorDesc", ""));
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Closes the progress dialog before checking the result, so it is dismissed on success,
	 * failure and error alike. The what codes match the member handler.
	 */
	private Handler mHandlerReportStatus = new Handler() {
		public void handleMessage(Message msg) {
			BaseHelper.closeProgress(mProgress);
			
			Bundle mBundle = msg.getData();
			switch (msg.what) {
			case 1:
				if (mBundle.getBoolean("isSuccess")) {
					GetReportStatusResponseObject mGIMGMRO = (GetReportStatusResponseObject) msg.getData().get("responseObject");
					if (mGIMGMRO != null && mGIMGMRO.getData() != null) {
						// A verifiable report opens the dialog; otherwise the report is opened
						// directly. A null response or null data does nothing after the dialog
						// closes.
						if (mGIMGMRO.getData().isCanVerify()) {
							showDialog();
						}else {
							lookReport();
						}
					}
				} else {
					Tool.showToast(mBundle.getString("response", ""));
				}
				break;
			case 2:
				Tool.showToast(mBundle.getString("response", ""));
				break;
			case 3:
				Tool.showToast(mBundle.getString("errorDesc", ""));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reports the verify request: closes the progress dialog, then shows a success toast or the
	 * server response.
	 */
	private Handler mHandlerVeryReport = new Handler() {
		public void handleMessage(Message msg) {
			BaseHelper.closeProgress(mProgress);
			
			Bundle mBundle = msg.getData();
			switch (msg.what) {
			case 1:
				if (mBundle.getBoolean("isSuccess")) {
					Tool.showToast(R.string.success);
				} else {
					Tool.showToast(mBundle.getString("response", ""));
				}
				break;
			case 2:
				Tool.showToast(mBundle.getString("response", ""));
				break;
			case 3:
				Tool.showToast(mBundle.getString("errorDesc", ""));
				break;
			default:
				break;
			}
		}
	};
}
