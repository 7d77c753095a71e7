/*
 * Runs one Gotye IM conversation, with a group or a single user, on one Android screen. initData
 * reads the chatcomefrom extra into comefrom. Its value (选人, 选择添加群聊, 群聊消息 or anything else) picks
 * the target, the message source and how outgoing extra data is built, and nearly every later
 * method branches on it again. Text, camera, picked-photo and voice sends each attach a Gson
 * ExtraObject, call api.sendMessage, reload mMessagesList from the SDK and hand the new list to
 * ChatMessageAdapter. Callbacks in mGotyeDelegate refresh that list, and the flags mIsSavePicture
 * and mIsForward tell the download callback what to finish.
 */
package com.syrevel.retailplus.im;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.bm.library.Info;
import com.bm.library.PhotoView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMedia;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeMessageStatus;
import com.gotye.api.GotyeMessageType;
import com.gotye.api.GotyeNotify;
import com.gotye.api.GotyeUser;
import com.gotye.api.WhineMode;
import com.squareup.picasso.Picasso;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.GetReportStatusResponseObject;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayDeatilAndFollowStore;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayDetail;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayFollowStore;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.dailyLog.DailyLogOneMessage;
import com.syrevel.retailplus.localphoto.SelectPhotoActivity;
import com.syrevel.retailplus.localphoto.bean.PhotoInfo;
import com.syrevel.retailplus.main.AddRemarkActivity;
import com.syrevel.retailplus.main.HomeViewpageAdapter;
import com.syrevel.retailplus.main.UserDetailInfoActivity;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.retailplus.task.TaskAddActivity;
import com.syrevel.retailplus.task.TaskInformationActivity;
import com.syrevel.retailplus.universalimageloader.core.DisplayImageOptions;
import com.syrevel.retailplus.universalimageloader.core.ImageLoader;
import com.syrevel.retailplus.universalimageloader.core.assist.FailReason;
import com.syrevel.retailplus.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.syrevel.retailplus.vm.RecordListActivity;
import com.syrevel.util.ApiResultResponseObject;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.ChatImgUtil;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.ImageHelpUtil;
import com.syrevel.util.OpenFiles;
import com.syrevel.util.Tool;
import com.syrevel.widget.AtEditText;
import com.syrevel.widget.AtPeopleChooseActivity;
import com.syrevel.widget.CustomerDialog;
import com.syrevel.widget.DownloadProgressDialog;
import com.zenvovio.widget.KeyboardRelativeLayout.OnSizeChangedListener;
import com.syrevel.widget.KeyboardRelativeLayout;
import com.syrevel.widget.PhotoViewPagerContainer;
import com.syrevel.widget.ReminderDialog;
import com.syrevel.widget.XListView.IXListViewListener;
import com.syrevel.widget.XListView;
import com.zenvovio.retailplus.mnt.activity.MainActivity;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.utils.FileType;
import com.zenvovio.rpsdk.utils.HttpUtil;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Chat screen for a group or a single user. The comefrom string decides which target is loaded and
 * what extra sender and receiver data goes out with voice messages.
 * Im 聊天窗口Activity
 * Chat screen: press-and-hold voice recording for a user or group target, switching between
 * keyboard and voice input, and an adapter over the chat messages.
 */
public class IMChatActivity extends BaseAdapterActivity implements ActivityInterface{
	/**
	 * These are the what codes that mHandlerDownload switches on. open() sends DOWNLOAD_ING to
	 * start a fetch and DOWNLOAD_ERROR when preparing the fetch throws, so the two values must
	 * stay distinct.
	 */
	protected static final int DOWNLOAD_ERROR = 0;
	protected static final int DOWNLOAD_ING = 1;

	/**
	 * Adapter over mMessagesList. refreshChatData replaces it after removing the old adapter's
	 * play listener from api, and onDestroy removes the current one. Creating another adapter
	 * elsewhere needs the same removal, because every construction registers a listener.
	 */
	private ChatMessageAdapter chatMessageAdapter;

	/**
	 * afinal HTTP client for link attachments. It is created on the first DOWNLOAD_ING with a
	 * 60000 ms timeout and reused for later downloads.
	 */
	private FinalHttp mFinalHttp;
	
	/**
	 * The link message whose report card (link type 2) was tapped last. mHandlerReportStatus,
	 * showDialog, lookReport and initPopwindow all read its link data as a Map with keys such as
	 * ReportId, Url and Message, so it must be set before any of them runs.
	 */
	private ExtraObject mExtraObjectReport;

	/**
	 * Shared progress dialog. It is shown before report requests and before a media download for
	 * forwarding, and closed by the report Handlers and by onDownloadMediaInMessage. Showing a
	 * newer dialog replaces the reference.
	 */
	private ProgressDialog mProgress;
	
	/**
	 * Group members from the member request, handed to AtPeopleChooseActivity as the IMUser extra.
	 * Arrays.asList gives a fixed-size view over the returned array, so this list cannot grow or
	 * shrink.
	 */
	private List<IMUserInfo> mIMUserInfo = new ArrayList<IMUserInfo>();
	
	/**
	 * Receiver for the two pin actions. It keeps only a weak reference to the activity, so a
	 * registered receiver does not by itself hold the screen in memory. registerMyReceiver creates
	 * it once and unregisterMyReceiver releases it in onDestroy.
	 */
	public static class RemoveMSGTopReceiver extends BroadcastReceiver{
		private WeakReference<IMChatActivity> wr = null;
		public RemoveMSGTopReceiver(IMChatActivity mImChatActivity) {
			wr = new WeakReference<IMChatActivity>(mImChatActivity);
		}
		@Override
    public void onReceive(Context context, Intent intent) {
	    String strAction = intent.getAction();
        // REMOVEMSGTOP clears the pinned flag and ADDMSGTOP sets it; any other action that reaches
        // this receiver is ignored.
        if ("COM.SYREVEL.RETAILPLUS.IM.IMFRAGMENT.REMOVEMSGTOP".equals(strAction)) {
    	    wr.get().updateTopValue(false);
        }else if ("COM.SYREVEL.RETAILPLUS.IM.IMFRAGMENT.ADDMSGTOP".equals(strAction)) {
        	wr.get().updateTopValue(true);
        }
    }
	}
	/**
	 * Whether this conversation is pinned. It starts from the topStatus extra (false when absent),
	 * is changed by RemoveMSGTopReceiver and is passed on to IMGroupInformation.
	 */
	private boolean mTopStatus;
	
	/**
	 * Messages shown on screen. Most paths reassign this field to a fresh api.getMessageList
	 * result instead of editing it. Each reassignment must therefore be followed by
	 * chatMessageAdapter.setmData, or the adapter keeps drawing the previous list.
	 */
	private List<GotyeMessage> mMessagesList = new ArrayList<GotyeMessage>();

	/**
	 * Gotye session targets, searched for the session whose id or name matches the chat target.
	 * initData loads the list only while it is still empty; refreshChatData fetches it again.
	 */
	private List<GotyeChatTarget> mSessionList = new ArrayList<GotyeChatTarget>();

	private GotyeUser currentLoginUser;
	/**
	 * Chat target in the one-to-one modes; group is its counterpart in the two group modes. Send,
	 * refresh, talk and destroy code choose between the two by comefrom.
	 */
	private GotyeUser user;
	
	/**
	 * Gotye singleton. initData sets it before the adapter is built, because the
	 * ChatMessageAdapter constructor registers a listener on it.
	 */
	private GotyeAPI api;

	/**
	 * The last camera shot after it is read at up to 640x640 and rotated by its stored degree. The
	 * message sends the copy saved from this bitmap, not the bitmap itself.
	 */
	private Bitmap bitmap;

	/**
	 * Overlay shown while a voice message records, holding the mic level image, the cancel tip and
	 * the seconds counter.
	 */
	private RelativeLayout mRelativeVoiceView;
	private CirclePageIndicator mIndicator;
	private TextView mVoiceViewTip;

	/**
	 * Full-screen photo viewer, created when an image bubble is tapped. onBackPressed offers the
	 * back key to the viewer first and leaves the screen only when the viewer declines it.
	 */
	private PhotoViewPagerContainer mContainer;
	
	/**
	 * Extra data for the message being sent, and each send path overwrites its fields. Text sends
	 * reuse an existing instance, while voice and image sends build a new one.
	 */
	private ExtraObject mExtraObject;

	/**
	 * Title-bar button that opens IMGroupInformation for both group and single chats. initData
	 * hides it when the bottom bar is hidden in the default mode, and refreshChatData always hides
	 * it.
	 */
	private ImageView mImgGroupInformation;

	/**
	 * Records which screen opened this chat, from the chatcomefrom extra. 选人 means a chosen
	 * UserDetailInfo, 选择添加群聊 a group id string and 群聊消息 a group GotyeChatTarget; any other value
	 * means a user GotyeChatTarget. refreshChatData switches it to 选人.
	 */
	private String comefrom;
	/**
	 * Set just before a media download started for forwarding. onDownloadMediaInMessage clears it
	 * and opens ForwardActivity when the download succeeds.
	 */
	private boolean mIsForward;
	
	private RelativeLayout mRelalayoutBottom;
	private RelativeLayout mRelalayoutFace;
	private ImageView mImgviewFace;
	private ImageView mImgviewVoiceFace;
	private ViewPager mVpagerFace;
	private ImageView mVoiceMike;

	/**
	 * Row that holds the text box. MyBottomClickListener shows either this row or the hold-to-talk
	 * row mVpaCommentVoice.
	 */
	private LinearLayout mVpaLayCommentkeyBoradInput;

	private GotyeGroup group;
	private XListView mChatMessageListView;

	/**
	 * Title-bar back area. It calls finish, which adds the slide-out animation.
	 */
	private RelativeLayout mReleLayoutLeft;

	private TextView mTxtTitle;
	private RelativeLayout mRelalayoutRecordAudio;

	/**
	 * Comment box. In both group modes it switches to @-mention mode, and its callback opens the
	 * member chooser with request code 8.
	 */
	private AtEditText mEdtCommentContent;
	private RelativeLayout mRelalayoutBottomMore;
	private RelativeLayout mRelalayoutBottomMorePic;
	private RelativeLayout mRelalayoutBottomMoreVideo;
	private RelativeLayout mRelalayoutBottomMoreTakePhoto;
	private RelativeLayout mRelalayoutBottomMoreStreet;

	/**
	 * Group name shown in the title. setTitle joins it with mStrMember and shortens long names.
	 */
	private String mStrTitle;

	/**
	 * Screen metrics, filled in initData and passed to ReminderDialog when the agree popup is
	 * built.
	 */
	private DisplayMetrics mMetrics;
	/**
	 * Image loader settings for avatars, helper images and link thumbnails: memory and disk
	 * caching with RGB_565 bitmaps, which use two bytes per pixel instead of four.
	 */
	private DisplayImageOptions mOptions;
	
	/**
	 * Badge with the total unread count over all sessions; mTxtTime below shows the seconds
	 * recorded so far.
	 */
	private TextView mTxtNew;
	private TextView mTxtTime;

	/**
	 * Target from the Target extra in the 群聊消息 and default modes; in the other modes it stays a
	 * default-constructed target.
	 */
	private GotyeChatTarget mTarget = new GotyeChatTarget();
	/**
	 * Numeric group id, set only in the two group modes. Group info, member and @-chooser requests
	 * send it as a string.
	 */
	private Long mGroupid;
	/**
	 * Member count text such as (12). It starts from the groupNum extra and is replaced by the
	 * length of the member list returned by the server.
	 */
	private String mStrMember;
	private Dialog mDialog;
	/**
	 * True between onResume and onPause. onGetGroupList ignores results that arrive while the
	 * screen is not resumed.
	 */
	private boolean mIsResume;
	/**
	 * Set when saving a picture first needs a download. onDownloadMediaInMessage clears it and
	 * copies the file into the camera folder.
	 */
	private boolean mIsSavePicture;
	/**
	 * Rank from the intent. A value of -5 makes the adapter draw every message on the other
	 * person's side, including the user's own messages.
	 */
	private int mIntRank;
	/**
	 * Seconds counted by runnable during one recording. onStartTalk resets it to 0, and it stops
	 * at 60.
	 */
	private int mIntSend = 0;

	/**
	 * Popup with the agree, remark and cancel choices for a report. initPopwindow builds it and
	 * popupWindowDismiss closes it.
	 */
	private PopupWindow mPopWindowReprot;
	private RemoveMSGTopReceiver mReceiver;
	/**
	 * Inflated im_chat root. addAction casts it to KeyboardRelativeLayout, so the root element of
	 * that layout must be that class.
	 */
	private View mRootView;

	/**
	 * Local folder for link attachments opened through open(). A file already in this folder opens
	 * without a download.
	 */
	private File mFileDestDir = new File(Environment.getExternalStorageDirectory() + "/syrevel/document");

	private boolean mIsCansendVoice = false;
	private boolean mIsCancelTalk = false;
	/**
	 * Whether updateVoiceLevel may change the mic image. It is set on the first timer tick and
	 * when the finger moves back below the cancel line, and cleared when the finger moves above
	 * that line or is lifted.
	 */
	private boolean isShowMicroPhone = false;

	/**
	 * Hidden field that takes focus when the more button is pressed, so the comment box stops
	 * holding focus.
	 */
	private EditText mEdttxtHidden;
	/**
	 * Current target, passed to ForwardActivity as the taget extra. Only initData assigns it.
	 */
	private GotyeChatTarget mTargetIntent;
	/**
	 * Group member count and group name from the intent; only initTitle reads them.
	 */
	private int mGroupNum;
	/**
	 * The chosen user in 选人 mode. It supplies the receiver fields of outgoing extra data and the
	 * title text.
	 */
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
		// Handles the group member request. On success with a member list of, say, 12 users,
		// mStrMember becomes (12) and mIMUserInfo holds those users. setTitle runs even when the
		// list was missing, and then the older member text stays in place.
		public void handleMessage(Message msg) {
			Bundle mBundle = msg.getData();
			switch (msg.what) {
			case 1:
				if (mBundle.getBoolean("isSuccess")) {
					GetIMGroupMemberResponseObject mGIMGMRO = (GetIMGroupMemberResponseObject) msg
							.getData().get("responseObject");
					if (mGIMGMRO != null && mGIMGMRO.getData() != null
							&& mGIMGMRO.getData().getUser_list() != null) {
						mStrMember = "("+ mGIMGMRO.getData().getUser_list().length+ ")";
						mIMUserInfo = Arrays.asList(mGIMGMRO.getData().getUser_list());
					}
					setTitle();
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
	 * Handles the verify-status request started from a type 2 link card. The progress dialog
	 * closes first, whatever the outcome. A user who may verify gets the open, agree and reject
	 * dialog; anyone else gets the report opened at once. A success without data shows nothing.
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
	 * Handles the verifyDocument call made by the agree entry of the popup: it closes the progress
	 * dialog and shows the outcome as a toast.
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

    /**
     * A what 0 message carries the recorded seconds as an Integer: 12 shows 12〃 and asks
     * updateVoiceLevel for level 12. The same Handler also schedules runnable, so calling
     * removeCallbacks on it stops the timer.
     */
    Handler mHandlerRecordTime = new Handler(){

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0)
            {

                int i = (Integer)msg.obj;
                mTxtTime.setText(i + "〃");
                updateVoiceLevel(i);
            }
        }
    };

    private Handler mHandlerDownload = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // DOWNLOAD_ERROR reports a failed download. DOWNLOAD_ING starts one, using the bundle
            // keys "param" (local path), "url" and "name".
            case DOWNLOAD_ERROR:
                Tool.showToast(R.string.failed_to_download);
                break;
            case DOWNLOAD_ING:
            	// The file is downloaded to the target path plus .tmp and renamed only in
            	// onSuccess. open() tests the final path with exists() to skip a download, so that
            	// path only ever holds a finished file.
            	final String path = msg.getData().getString("param");
    			final	String url = msg.getData().getString("url");
    			// Created on first use. The 60000 ms timeout is set once and kept for later
    			// downloads.
    			if (mFinalHttp==null) {
    				mFinalHttp=new FinalHttp(); 
    				//设置连接超时时间
    				mFinalHttp.configTimeout(60000);
				}

    			final DownloadProgressDialog progressDialog = new DownloadProgressDialog(IMChatActivity.this, R.style.download_progressbar);
    			// The progress callbacks feed the dialog, and the object that download returns is
    			// handed to the dialog as well.
    			progressDialog.setmHandler(mFinalHttp.download(url, path + ".tmp",true, new AjaxCallBack<File>() {


					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
						// afinal passes the total first and the current count second; the dialog
						// takes them in the opposite order.
						progressDialog.setProgress(current, count);
					}

					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
						progressDialog.dismiss();
						// Renames the finished temporary file to its real name, then opens it by
						// file type.
						new File(path + ".tmp").renameTo(new File(path));
						
						watchCourseWare(path);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// On failure the dialog only closes: the .tmp file stays and the user sees
						// no message.
						progressDialog.dismiss();
					}
				}));

				progressDialog.setName(msg.getData().getString("name"));

    			progressDialog.show();
                break;

            default:
                break;
            }
        };
    };
    
    /**
     * Handles the visual display lookup started from a type 9 link card. A response with data is
     * copied field by field into a VisualDisplayFollowStore and a VisualDisplayDetail, which
     * RecordListActivity receives as followStore and displayDetail. Null data gives the
     * Project_Deleted toast, and a null response shows nothing.
     */
    private Handler mGetVisualDisplayAndStoreByIdHandler=new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		Bundle data=msg.getData();
    		switch (msg.what) {
			case 1:
				ApiResultResponseObject<VisualDisplayDeatilAndFollowStore> responseObject=(ApiResultResponseObject<VisualDisplayDeatilAndFollowStore>)data.getSerializable("responseObject");
				if (responseObject!=null) {
					if (responseObject.getData()!=null) {
						Intent intent = new Intent(IMChatActivity.this, RecordListActivity.class);
						VisualDisplayFollowStore store=new VisualDisplayFollowStore();
						store.setStoreId(responseObject.getData().getStoreId());
						store.setShopMaps(responseObject.getData().getShopMaps());
						store.setStoreName(responseObject.getData().getStoreName());
						store.setBrandName(responseObject.getData().getBrandName());
						store.setStoreThumb(responseObject.getData().getStoreThumb());
						store.setBitmap(responseObject.getData().getBitmap());
						
						VisualDisplayDetail detailObj=new VisualDisplayDetail();
						detailObj.setVisualDisplayId(responseObject.getData().getVisualDisplayId());
						detailObj.setUserName(responseObject.getData().getUserName());
						detailObj.setRank(responseObject.getData().getRank());
						detailObj.setTitle(responseObject.getData().getTitle());
						detailObj.setStatus(responseObject.getData().getStatus());
						detailObj.setUpdateDate(responseObject.getData().getUpdateDate());
						detailObj.setAddDate(responseObject.getData().getAddDate());
						detailObj.setShopMapId(responseObject.getData().getShopMapId());
						detailObj.setX(responseObject.getData().getX());
						detailObj.setY(responseObject.getData().getY());
						detailObj.setComments(responseObject.getData().getComments());
						detailObj.setUserId(responseObject.getData().getUserId());
						detailObj.setDeadLine(responseObject.getData().getDeadLine());
						detailObj.setEnumType(responseObject.getData().getEnumType());
						detailObj.setProjectId(responseObject.getData().getProjectId());
						detailObj.setIsClosed(responseObject.getData().isClosed());
						intent.putExtra("displayDetail",detailObj);
						intent.putExtra("followStore",store);
						startActivity(intent);
					}
					else{
						Tool.showToast(R.string.Project_Deleted);
					}
				}
				break;
			case 2:
				Tool.showToast(data.getString("response",""));
				break;
			case 3:
				Tool.showToast(data.getString("errorDesc",""));
				break;
			default:
				break;
			}
    	};
    };
    
    /**
     * Gotye 委托
     */
    private GotyeDelegate mGotyeDelegate = new GotyeDelegate() {

        // For a new message, the whole list is reloaded from the SDK for the group or user target
        // chosen by comefrom, rather than appended to. The adapter then gets the new list and
        // scrolls to the end. The unread badge is refreshed first.
        @Override
        public void onReceiveMessage(GotyeMessage message) {
            super.onReceiveMessage(message);

            showUnreadMessageCount();

            if (comefrom.equals("选择添加群聊") || comefrom.equals("群聊消息")) {
                mMessagesList = api.getMessageList(group, true);
            } else {
                mMessagesList = api.getMessageList(user, true);
            }

            // 数据刷新
            chatMessageAdapter.setmData(mMessagesList);

            chatMessageAdapter.notifyDataSetChanged();
            // 跳转到最底部
            mChatMessageListView.setSelection(chatMessageAdapter.getCount());
        }
        
        
        // A notification is handled exactly like a received message: the badge is refreshed, the
        // list fully reloaded, and the view scrolled to the end.
        @Override
		public void onReceiveNotify(GotyeNotify notify) {
			super.onReceiveNotify(notify);
			
			showUnreadMessageCount();
			
			if (comefrom.equals("选择添加群聊") || comefrom.equals("群聊消息"))// 群聊
			{
				mMessagesList = api.getMessageList(group, true);

			} else {

				mMessagesList = api.getMessageList(user, true);
			}

			// 数据刷新
			chatMessageAdapter.setmData(mMessagesList);

			chatMessageAdapter.notifyDataSetChanged();
			// 跳转到最底部
			mChatMessageListView.setSelection(chatMessageAdapter.getCount());
		}

        // Handles the send result. When Control's shared forward flag is set, the sent message is
        // appended and the flag cleared. Otherwise the list entry equal to the message is replaced
        // in place, so its sending or failed text updates. A message not found in the list is
        // ignored.
        @Override
        public void onSendMessage(int code, GotyeMessage message) {

            if(Control.getControl().ismIsForward()){
                mMessagesList.add(message);
                // 刷新数据
                chatMessageAdapter.notifyDataSetChanged();

                // 跳转到最底部
                mChatMessageListView.setSelection(chatMessageAdapter.getCount());
                Control.getControl().setmIsForward(false);
            }else {
                int idx = mMessagesList.indexOf(message);
                if (idx < 0)
                    return;

                mMessagesList.remove(idx);
                mMessagesList.add(idx, message);
                // 刷新数据
                chatMessageAdapter.notifyDataSetChanged();

                // 跳转到最底部
                mChatMessageListView.setSelection(chatMessageAdapter.getCount());
            }
        }

        /**
         * 媒体下载完毕：播放、保存图片或转发
         */
        @Override
        public void onDownloadMediaInMessage(int code, GotyeMessage message) {
            // Any progress dialog closes first, whichever of the three cases below applies. If
            // both flags were set, the save case runs and mIsForward stays set.
            BaseHelper.closeProgress(mProgress);
            // Ordinary download. If this is the voice message tapped last (mClickId, which the
            // adapter sets right after playvoice asked for the download), it plays now. Otherwise
            // the list entry is replaced, and for an image whose file exists the local path is
            // posted on EventBus under the IMPicture tag.
            if (!mIsSavePicture && !mIsForward) {
                if (chatMessageAdapter != null
                        && chatMessageAdapter.getmClickId() == message.getDbId()) {
                    api.playMessage(message);
                } else {
                    int idx = mMessagesList.indexOf(message);
                    if (idx < 0)
                        return;

                    mMessagesList.remove(idx);
                    mMessagesList.add(idx, message);
                    // 图片下载完成后通知显示
                    if (mMessagesList.get(idx).getType().equals(GotyeMessageType.GotyeMessageTypeImage)) {
                        String pathEx = mMessagesList.get(idx).getMedia().getPathEx();
                        if (!TextUtils.isEmpty(pathEx) && new File(pathEx).exists()) {
                            EventBus.getDefault().post(pathEx, "IMPicture");
                        }
                    }
                }
            } else if (mIsSavePicture) {
                // Save case. It continues only on code 0 with a local path. If a copy already
                // exists in the camera folder, the already-saved toast appears instead of a second
                // copy.
                mIsSavePicture = false;
                if (code == 0 && message.getMedia() != null && message.getMedia().getPathEx() != null
                        && !"".equals(message.getMedia().getPathEx())) {
                    // 文件名
                    String fileName = getSavePicturePath(message.getMedia().getPathEx());
                    if (new File(fileName).exists()) {
                        Tool.showToast(R.string.lookpic_save_tip);
                    } else if (copyFile(message.getMedia().getPathEx(), fileName)) {
                        Tool.showToast(R.string.success);
                    }
                }
            } else if (mIsForward) {
                mIsForward = false;
                // Forward case. On success, the downloaded file path and the current target go to
                // ForwardActivity; on failure nothing further happens.
                if (code == 0) {
                    Intent intent = new Intent(IMChatActivity.this, ForwardActivity.class);
                    intent.putExtra("picturePath", message.getMedia().getPathEx());
                    if (mTargetIntent != null) {
                        intent.putExtra("taget", mTargetIntent);
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_from_bottom_during_200,
                            R.anim.exit_from_0_during_200);
                }
            }
        }
        
        /**
         * 录音完毕
         */
     	@Override
     	public void onStopTalk(int code, GotyeMessage message, boolean cancel) {
     		// A recording has ended. Nothing is sent when the SDK cancelled it or mIsCancelTalk is
     		// set, which happens on a release above the cancel line or on ACTION_CANCEL. A
     		// non-zero code or a null message shows the too-short toast.
     		super.onStopTalk(code, message, cancel);
     		// 录音被取消则不处理
     		if (cancel || mIsCancelTalk) {
     			return;
     		}
     		
     		if (code != 0) {
     			Tool.showToast(R.string.Message_Too_Short);
     			return;
     		}

     		if (message == null) {
     			Tool.showToast(R.string.Message_Too_Short);
     			return;
     		}
     		
     		// Group voice messages carry only the sender fields of the logged-in user. A send
     		// result of 2 counts as logged out: a toast appears, and the more, send and voice
     		// buttons hide until imReLogin shows them again.
     		if (comefrom.equals("选择添加群聊") || comefrom.equals("群聊消息")) {
     			// 附加信息对象
     			mExtraObject = new ExtraObject();

     			// 赋值
     			mExtraObject.setSenderID(Control.getControl().getmUserDeatilInfo()
     					.getUserId());

     			mExtraObject.setSenderName(Control.getControl()
     					.getmUserDeatilInfo().getFirstName());

     			mExtraObject.setSenderRank(Control.getControl()
     					.getmUserDeatilInfo().getRank());

     			mExtraObject.setSenderThumb(Control.getControl()
     					.getmUserDeatilInfo().getPortrait());

     			message.putExtraData(new Gson().toJson(mExtraObject));

     			if (api.sendMessage(message) == 2) {
     				Toast.makeText(IMChatActivity.this, "已登出", Toast.LENGTH_SHORT)
     						.show();

     				mVpaImgCommentCommitno.setVisibility(View.GONE);
     				mVpaTvCommentCommit.setVisibility(View.GONE);
     				mVpaLayCommentVoice.setVisibility(View.GONE);
     			}

     			// 是群聊
     			mMessagesList = api.getMessageList(group, true);

     		} 
     		else if (comefrom.equals("选人")) {
     			// 附加信息对象
     			mExtraObject = new ExtraObject();

     			// 赋值
     			mExtraObject.setSenderID(Control.getControl().getmUserDeatilInfo()
     					.getUserId());

     			mExtraObject.setSenderName(Control.getControl()
     					.getmUserDeatilInfo().getFirstName());

     			mExtraObject.setSenderRank(Control.getControl()
     					.getmUserDeatilInfo().getRank());

     			mExtraObject.setSenderThumb(Control.getControl()
     					.getmUserDeatilInfo().getPortrait());

     			// For a chosen user, the receiver fields come from userDetailInfo and are added to
     			// the sender fields above.
     			mExtraObject.setRecverID(userDetailInfo.getUserId());

     			mExtraObject.setRecverName(userDetailInfo.getFirstName());

     			mExtraObject.setRecverRank(userDetailInfo.getRank());

     			mExtraObject.setRecverThumb(userDetailInfo.getPortrait());

     			message.putExtraData(new Gson().toJson(mExtraObject));

     			if (api.sendMessage(message) == 2) {
     				Toast.makeText(IMChatActivity.this, "已登出", Toast.LENGTH_SHORT)
     						.show();

     				mVpaImgCommentCommitno.setVisibility(View.GONE);
     				mVpaTvCommentCommit.setVisibility(View.GONE);
     				mVpaLayCommentVoice.setVisibility(View.GONE);

     			}

     			// 不是群聊
     			mMessagesList = api.getMessageList(user, true);
     		} 
     		else {

     			// 从第一条消息的附加信息取得双方信息
     			Gson gson = new Gson();

     			// Other chats copy the two parties from the first message's extra data. If that
     			// message was sent by this user, its JSON is reused unchanged. Otherwise a new
     			// object swaps the roles: a first sender B, seen by user A, gives sender A and
     			// receiver B. If parsing fails, the error is printed, nothing is sent and the list
     			// is not reloaded.
     			String string = mMessagesList.get(0).getExtraData();

     			try {

     				mExtraObject = gson.fromJson(string, ExtraObject.class);

     				if (mExtraObject.getSenderID().equals(
     						Control.getControl().getmUserDeatilInfo().getUserId())) {
     					message.putExtraData(string);
     				} else {

     					ExtraObject object = new ExtraObject();

     					object.setSenderID(Control.getControl().getmUserDeatilInfo()
     							.getUserId());

     					object.setSenderName(Control.getControl().getmUserDeatilInfo()
     							.getFirstName());

     					object.setSenderRank(Control.getControl().getmUserDeatilInfo()
     							.getRank());

     					object.setSenderThumb(Control.getControl().getmUserDeatilInfo()
     							.getPortrait());

     					object.setRecverID(mExtraObject.getSenderID());

     					object.setRecverName(mExtraObject.getSenderName());

     					object.setRecverRank(mExtraObject.getSenderRank());

     					object.setRecverThumb(mExtraObject.getSenderThumb());

     					message.putExtraData(gson.toJson(object));

     				}

     				if (api.sendMessage(message) == 2) {
     					Toast.makeText(IMChatActivity.this, "已登出", Toast.LENGTH_SHORT)
     							.show();

     					mVpaImgCommentCommitno.setVisibility(View.GONE);
     					mVpaTvCommentCommit.setVisibility(View.GONE);
     					mVpaLayCommentVoice.setVisibility(View.GONE);

     				}

     				// 不是群聊
     				mMessagesList = api.getMessageList(user, true);

     			} catch (JsonSyntaxException e) {
     				e.printStackTrace();
     			} catch (Exception e) {
     				e.printStackTrace();
     			}

     		}
     		// Each branch reassigned mMessagesList, so the adapter gets the new list before it
     		// redraws and scrolls to the last row.
     		chatMessageAdapter.setmData(mMessagesList);
     		chatMessageAdapter.notifyDataSetChanged();

     		// 跳转到最底部
     		mChatMessageListView.setSelection(chatMessageAdapter.getCount());
     	}
     	
     	// Answer to the api.reqGroupList call in initData, acted on only while the screen is
     	// resumed. When the list contains mGroupid, group becomes a fresh GotyeGroup for that id.
     	// The member request then goes out and the group detail fills in the title. This code
     	// expects mGroupid, which only the group modes set.
     	@Override
        public void onGetGroupList(int code, List<GotyeGroup> list) {
            super.onGetGroupList(code, list);
            if (mIsResume) {
            	
            	if (list!=null && list.size()>0) {
            		for (int i = 0; i < list.size(); i++) {
            			if (list.get(i).getGroupID() == mGroupid) {
            				group = new GotyeGroup(mGroupid);
            				break;
            			}
            		}
    			}
                
                Control.getControl().getImService().getGroupMember(IMChatActivity.this, mGetMemberHandler, mGroupid.toString());
                group = api.getGroupDetail(group, true);
                mStrTitle = group.getGroupName();
                setTitle();
            }
        }

        @Override
     	public void onStartTalk(int code, boolean notifyGotyeError,
     			int duration, GotyeChatTarget recever) {
     		// The record-time runnable is posted with a one-second delay, so the callback's
     		// thread is not blocked.
     		mHandlerRecordTime.postDelayed(runnable, 1000);
     		// The counter restarts at zero for every recording, so the first tick shows 1〃.
     		mIntSend = 0;
     		super.onStartTalk(code, notifyGotyeError, duration, recever);
     	}
     	
        // Media downloads that are not tied to a message need no handling here.
        @Override
        public void onDownloadMedia(int code, GotyeMedia media) {

        }

    };

    /**
     * One-second timer driven by mHandlerRecordTime. Each run adds one second, reports it and
     * schedules itself again while the count is below 60. A recording therefore shows 1 through
     * 60, and then the timer stops. The first tick turns the mic level display on.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            if (mIntSend < 60) {
                mIntSend++;
                if (mIntSend == 1) {
                    isShowMicroPhone = true;
                }
                Message msg = new Message();
                msg.what = 0;
                msg.obj = mIntSend;
                mHandlerRecordTime.sendMessage(msg);
                mHandlerRecordTime.postDelayed(this, 1000);
            }

        }
    };

    /**
     * 文件拷贝
     *
     * @param oldPath 被拷贝文件序列地址
     * @param newPath 目标文件地址
     */
    private boolean copyFile(String oldPath, String newPath) {
        // Copies oldPath to newPath in 1444-byte chunks. It returns true only when the whole copy
        // and the closing of both streams succeed. A missing source returns false at once, and any
        // exception is printed and also gives false. The media-scanner broadcast makes the gallery
        // pick up the new file.
        boolean mBoolean = false;
        try {
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (!oldfile.exists()) {
                return mBoolean;
            } else {
                File mFile = new File(newPath);
                mFile.createNewFile();//文件不存在则创建新的文件
            }
            InputStream inStream = new FileInputStream(oldPath); // 读入原文件
            FileOutputStream fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[1444];
            while ((byteread = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }
            //通知媒体库扫描新文件
            Uri data = Uri.parse("file://" + newPath);
            getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
            fs.flush();
            fs.close();
            inStream.close();

            mBoolean = true;
        } catch (Exception e) {

            e.printStackTrace();
        }
        return mBoolean;

    }


    /**
     * Target path for a saved picture: the camera folder on external storage, created if missing,
     * plus the last path segment of pathEx.
     */
    private String getSavePicturePath(String pathEx) {
        File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/" + pathEx.substring(pathEx.lastIndexOf("/") + 1);
    }

    /**
     * A new intent delivered to a running instance is not read, so the chat keeps the target
     * chosen by the first intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);


    }

    /**
     * Writes the title only when both the name and the member text are known. Names longer than 9
     * characters are cut to their first 5 plus an ellipsis: Northern Region Sales with (12) shows
     * North...(12). A 9-character name is kept whole, as in Store One(12).
     */
    private void setTitle() {
        if (mStrTitle != null && mStrMember != null) {
            if (mStrTitle.length() > 9) {
                String strtmp = mStrTitle.substring(0, 5) + "..." + mStrMember;
                mTxtTitle.setText(strtmp);
            } else {
                mTxtTitle.setText(mStrTitle + mStrMember);
            }
        }
    }

    /**
     * EventBus event sent after the SDK logs in again. It restores the more and voice buttons
     * hidden by a logged-out send result. The send button stays hidden until text is typed.
     */
    @Subscriber(tag = "imReLogin")
    private void imReLogin() {
        Toast.makeText(this, "自动重新登录成功", Toast.LENGTH_SHORT).show();
        mVpaImgCommentCommitno.setVisibility(View.VISIBLE);
        mVpaTvCommentCommit.setVisibility(View.GONE);
        mVpaLayCommentVoice.setVisibility(View.VISIBLE);
    }

    /**
     * EventBus event that closes the chat; the int payload is not used.
     */
    @Subscriber(tag = "deleteChatData")
    private void deleteChatData(int i) {
        finish();
    }

    /**
     * EventBus event that turns this screen into a one-to-one chat with the given user. comefrom
     * becomes 选人, and messages come from the session whose name equals the user id; the last match
     * wins, and no match leaves the list empty. The old adapter's play listener is removed before
     * a new adapter is built, and addAction runs again.
     */
    @Subscriber(tag = "refreshChatData")
    private void refreshChatData(UserDetailInfo user) {
        mSessionList = api.getSessionList();
        comefrom = "选人";
        this.userDetailInfo = user;
        mTxtTitle.setText(this.userDetailInfo.getFirstName());
        mMessagesList.clear();
        if (mSessionList != null && mSessionList.size() > 0) {
            for (int i = 0; i < mSessionList.size(); i++) {
                if (this.userDetailInfo.getUserId()
                        .equals(mSessionList.get(i).getName())) {
                    mMessagesList = api.getMessageList(mSessionList.get(i), false);
                }
            }
        }
        mImgGroupInformation.setVisibility(View.GONE);
        this.user = new GotyeUser(this.userDetailInfo.getUserId());


        api.activeSession(this.user);

        api.removeListener(chatMessageAdapter.mPlayListener);
        chatMessageAdapter = new ChatMessageAdapter(mMessagesList);//会话聊天记录
        mChatMessageListView.setAdapter(chatMessageAdapter);
        mChatMessageListView.setSelection(chatMessageAdapter.getCount());//滚动到最后一条
        mChatMessageListView.setSelector(R.color.transparent);
        showUnreadMessageCount();
        mRelalayoutBottom.setVisibility(View.VISIBLE);
        addAction();

    }

    /**
     * Order matters here. The no-title request must come before setContentView, and findView must
     * fill the view fields before initData writes to them. addAction needs the adapter and
     * comefrom that initData sets, and initTitle then replaces the title with one built from the
     * intent extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mRootView = getLayoutInflater().inflate(R.layout.im_chat, null);
        setContentView(mRootView);
        EventBus.getDefault().register(this);
        findView();
        initData();
        addAction();
        initTitle();
        registerMyReceiver();
    }


    /**
     * Takes the title from the groupName and groupNum extras. Without groupName, mStrTitle becomes
     * null and setTitle leaves the title alone until a later group lookup sets a name. Without
     * groupNum the member text is (0) until the member request answers.
     */
    private void initTitle() {
        mStrTitle = mGroupName;
        mStrMember = "(" + mGroupNum + ")";
        setTitle();
    }

    /**
     * When the app is exiting, the screen closes; otherwise it registers with ExitApplication and
     * as Control's current activity. Both group modes read the group detail again on each resume,
     * so the title shows the current group name, and then the adapter redraws.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mIsResume = true;
        if (ExitApplication.getInstance().isExit()) {
            finish();
        } else {
            ExitApplication.getInstance().addActivity(this);
            Control.getControl().setCurrentActivity(this.getClass());
        }

        // Looks for the session whose id equals mGroupid; a match refreshes group, the id and the
        // title.
        if (comefrom.equals("选择添加群聊")) {
            if (mSessionList != null && mSessionList.size() > 0) {
                for (int i = 0; i < mSessionList.size(); i++) {
                    if (mSessionList.get(i).getId() == mGroupid) {
                        group = api.getGroupDetail(mSessionList.get(i), true);
                        mGroupid = group.getGroupID();
                        mStrTitle = group.getGroupName();
                        setTitle();
                    }
                }
            }
        } else if (comefrom.equals("群聊消息")) {
            group = api.getGroupDetail(mTarget, true);
            mStrTitle = group.getGroupName();
            setTitle();
        }

        if (chatMessageAdapter != null) {
            chatMessageAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Binds the view fields. Each cast must match the view type in im_chat; for example,
     * visual_project_add_iv_voice is cast to ImageView.
     */
    @Override
    public void findView() {

        mImgGroupInformation = (ImageView) findViewById(R.id.im_chat_relativelayout_title_img_groupinformation);
        mChatMessageListView = (XListView) findViewById(R.id.im_chat_lvi);
        mReleLayoutLeft = (RelativeLayout) findViewById(R.id.im_chat_relativelayout_title_left);
        mVpaLayCommentkeyBoradInput = (LinearLayout) findViewById(R.id.visual_project_lay_add_comment_keyboard_input);
        mVpaLayCommentVoice = (ImageView) findViewById(R.id.visual_project_add_iv_voice);
        mEdtCommentContent = (AtEditText) findViewById(R.id.visual_project_add_comment_content);
        mVpaTvCommentCommit = (ImageView) findViewById(R.id.visual_project_add_tv_commit);
        mVpaImgCommentCommitno = (ImageView) findViewById(R.id.visual_project_add_img_commit_no);
        mVpaCommentVoice = (LinearLayout) findViewById(R.id.visual_project_add_comment_voice);
        mVpaLayCommentkeyBorad = (LinearLayout) findViewById(R.id.visual_project_lay_add_comment_keyboard);
        mVpaLayCommentVoiceStart = (LinearLayout) findViewById(R.id.visual_project_lay_add_comment_voicestart);
        mVpaImgCommentCommit2 = (ImageView) findViewById(R.id.visual_project_add_img_commit2_no);
        mVpaLayCommentVoiceCenter = (LinearLayout) findViewById(R.id.visual_project_lay_add_comment_voice_center);
        mVpaLayCommentVoiceEnd = (LinearLayout) findViewById(R.id.visual_project_lay_add_comment_voice_end);
        mRelalayoutRecordAudio = (RelativeLayout) findViewById(R.id.visual_project_Rlay_add_comment_vocie);
        mRelalayoutBottom = (RelativeLayout) findViewById(R.id.im_chat_relativelayout_bottom);
        mRelalayoutBottomMore = (RelativeLayout) findViewById(R.id.im_chat_relativelayout_bottom_relalayout_more);
        mRelalayoutBottomMoreTakePhoto = (RelativeLayout) findViewById(R.id.im_chat_relativelayout_bottom_relalayout_takephoto);
        mRelalayoutBottomMorePic = (RelativeLayout) findViewById(R.id.im_chat_relativelayout_bottom_relalayout_pic);
        mRelalayoutBottomMoreVideo = (RelativeLayout) findViewById(R.id.im_chat_relativelayout_bottom_relalayout_video);
        mRelalayoutBottomMoreStreet = (RelativeLayout) findViewById(R.id.im_chat_relativelayout_bottom_relalayout_street);
        mRelativeVoiceView = (RelativeLayout) findViewById(R.id.relative_voice_view);
        mVoiceMike = (ImageView) findViewById(R.id.img_mike);
        mVoiceViewTip = (TextView) findViewById(R.id.txt_tips);
        mTxtTitle = (TextView) findViewById(R.id.im_chat_relativelayout_title_txt);
        mEdttxtHidden = (EditText) findViewById(R.id.im_chat_edttxt_hidden);
        mTxtTime = (TextView) findViewById(R.id.im_chat_txt_time);
        mTxtNew = (TextView) findViewById(R.id.im_chat_txt_new);
        mRelalayoutFace = (RelativeLayout) findViewById(R.id.im_chat_relalayout_face);
        mImgviewFace = (ImageView) findViewById(R.id.im_chat_imgview_face);
        mImgviewVoiceFace = (ImageView) findViewById(R.id.im_chat_imgview_face_voice);
        mVpagerFace = (ViewPager) findViewById(R.id.im_chat_viewpage);
        mIndicator = (CirclePageIndicator) findViewById(R.id.im_chat_indicator);


    }


    /**
     * Only calls super.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    /**
     * Reads the pin flag, group name and member count; missing extras give false, null and 0.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mTopStatus = intent.getBooleanExtra("topStatus", false);
        mGroupName = intent.getStringExtra("groupName");
        mGroupNum = intent.getIntExtra("groupNum", 0);
    }

    /**
     * Order matters here. api and the delegate are set up before any list is loaded, and the
     * comefrom branch picks the title, messages and rank. The target block then activates the
     * Gotye session, and only after that is the adapter created, since it registers on api.
     */
    @Override
    public void initData() {
        getIntentData();
        mMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mMetrics);

        //异步下载图片的配置信息
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)//内存缓存
                .cacheOnDisc(true)    //外存缓存
                .bitmapConfig(Bitmap.Config.RGB_565).build();//设置图片色彩模式
        // Sets the window background to the light colour shown behind the chat list.
        getWindow().setBackgroundDrawableResource(
                R.color.white_percent_of_95);

        /* 获取 IM 库的操作实例*/
        api = GotyeAPI.getInstance();

        /* 向API添加监听器{@link GotyeDelegate}*/
        api.addListener(mGotyeDelegate);

        // The session list loads only once; onResume reuses it.
        if (mSessionList == null || mSessionList.isEmpty()) {
            mSessionList = api.getSessionList();
        }

        //聊天页面的来源
        Intent intentFrom = getIntent();
        comefrom = intentFrom.getStringExtra("chatcomefrom");
        // The rank is 0 unless a branch below reads one; only the value -5 changes how rows are
        // drawn.
        mIntRank = 0;
        Log.e("IMChatActivity", "comefrom: " + comefrom);
        // For a chosen user, the title and rank come from the chatuser extra. History comes from
        // the first session whose name equals the user id, or stays empty when no session matches.
        if (comefrom.equals("选人")) {
            userDetailInfo = (UserDetailInfo) getIntent().getSerializableExtra("chatuser");
            mTxtTitle.setText(this.userDetailInfo.getFirstName());
            mIntRank = userDetailInfo.getRank();
            if (mSessionList != null && mSessionList.size() > 0) {
                for (int i = 0; i < mSessionList.size(); i++) {
                    if (userDetailInfo.getUserId()
                            .equals(mSessionList.get(i).getName())) {
                        mMessagesList = api.getMessageList(
                                mSessionList.get(i), false);

                        break;
                    }

                }
            }
        } else if (comefrom.equals("选择添加群聊")) {
            // The groupid extra must be a decimal long string, since Long.parseLong throws
            // otherwise. reqGroupList answers later in onGetGroupList, while a matching session
            // supplies the group detail, title and history at once.
            String groupid = getIntent().getStringExtra("groupid");
            mGroupid = Long.parseLong(groupid);
            api.reqGroupList(1);
            if (mSessionList != null && mSessionList.size() > 0) {
                for (int i = 0; i < mSessionList.size(); i++) {
                    if (mSessionList.get(i).getId() == mGroupid) {
                        group = api.getGroupDetail(mSessionList.get(i), true);
                        mGroupid = group.getGroupID();
                        mStrTitle = group.getGroupName();
                        setTitle();
                        mMessagesList = api.getMessageList(
                                mSessionList.get(i), true);
                    }
                }
            }

            // @-mentions open AtPeopleChooseActivity with request code 8. onActivityResult picks
            // up the answer by its result code, 8.
            mEdtCommentContent.setIsHaveAt(true);
            mEdtCommentContent.setCallBack(new AtEditText.CallBack() {

                @Override
                public void startIntent() {
                    Intent intent = new Intent();
                    intent.setClass(IMChatActivity.this, AtPeopleChooseActivity.class);
                    intent.putExtra("groupid", mGroupid.toString());
                    intent.putExtra("IMUser", (Serializable) mIMUserInfo);
                    startActivityForResult(intent, 8);
                }
            });
        } else if (comefrom.equals("群聊消息")) {
            // The group comes from the Target extra, and its detail, id and title come from the
            // SDK. isHiddenBottom, false by default, hides the input bar.
            mTarget = (GotyeChatTarget) getIntent().getSerializableExtra("Target");
            group = api.getGroupDetail(mTarget, true);
            mGroupid = group.getGroupID();
            mStrTitle = group.getGroupName();
            setTitle();
            mImgGroupInformation
                    .setImageResource(R.drawable.button_group_p2);
            // Member request, answered by mGetMemberHandler, which fills in the member count in
            // the title and the list used for @-mentions.
            Control.getControl().getImService().getGroupMember(this, mGetMemberHandler, mGroupid.toString());
            mMessagesList = api.getMessageList(
                    mTarget, false);
            mIntRank = getIntent().getIntExtra("Rank", 0);
            boolean isHiddenBottom = getIntent().getBooleanExtra("isHiddenBottom", false);
            if (isHiddenBottom) {
                mRelalayoutBottom.setVisibility(View.GONE);
            } else {
                mRelalayoutBottom.setVisibility(View.VISIBLE);
            }
            // @操作
            mEdtCommentContent.setIsHaveAt(true);
            mEdtCommentContent.setCallBack(new AtEditText.CallBack() {

                @Override
                public void startIntent() {
                    Intent intent = new Intent();
                    intent.setClass(IMChatActivity.this, AtPeopleChooseActivity.class);
                    intent.putExtra("groupid", mGroupid.toString());
                    intent.putExtra("IMUser", (Serializable) mIMUserInfo);
                    startActivityForResult(intent, 8);
                }
            });
        } else {
            // Any other source is a one-to-one chat with the Target extra, titled by the Title
            // extra. Hiding the bottom bar in this mode also hides the group info button.
            mTarget = (GotyeChatTarget) getIntent().getSerializableExtra("Target");
            String title = getIntent().getStringExtra("Title");
            mTxtTitle.setText(title);
            mMessagesList = api.getMessageList(
                    mTarget, false);
            mIntRank = getIntent().getIntExtra("Rank", 0);
            boolean isHiddenBottom = getIntent().getBooleanExtra("isHiddenBottom", false);
            if (isHiddenBottom) {
                mRelalayoutBottom.setVisibility(View.GONE);
                mImgGroupInformation.setVisibility(View.GONE);
            } else {
                mRelalayoutBottom.setVisibility(View.VISIBLE);
            }
            Log.e("IMChatActivity", "mMessagesList: " + mMessagesList.size());
            Log.e("title", "title: " + title);
            Log.e("IMChatActivity", "mIntRank: " + mIntRank);
        }

        // user is not assigned earlier in initData, so this block runs on every call. It builds
        // the target for the mode, stores it in mTargetIntent for the forward screens and
        // activates the Gotye session. In the group modes it replaces the group found above with a
        // new one built from the id.
        if (user == null || group == null) {
            if (comefrom.equals("选人")) {

                user = new GotyeUser(this.userDetailInfo.getUserId());
                mTargetIntent = user;

                api.activeSession(user);

            } else if (comefrom.equals("选择添加群聊")) {
                group = new GotyeGroup(mGroupid);
                mTargetIntent = group;
                api.activeSession(group);


            } else if (comefrom.equals("群聊消息")) {
                group = new GotyeGroup(mTarget.getId());
                mTargetIntent = group;

                api.activeSession(group);
            } else {
                user = new GotyeUser(mTarget.getName());

                mTargetIntent = user;

                api.activeSession(user);
                Log.e("IMChatActivity", "mTarget.getName()---------->" + mTarget.getName());
            }
        }

        Log.e("IMChatActivity", "mMessagesList---------->" + mMessagesList.size());
        // Built only now, after api is set, because the constructor registers the play listener on
        // api.
        chatMessageAdapter = new ChatMessageAdapter(mMessagesList);//会话聊天记录


        mChatMessageListView.setAdapter(chatMessageAdapter);
        mChatMessageListView.setSelection(chatMessageAdapter.getCount());//滚动到最后一条
        mChatMessageListView.setSelector(R.color.transparent);
        // Enables pull-down refresh; onRefresh in addAction reloads the list from the SDK.
        mChatMessageListView.setPullRefreshEnable(true);

        chatMessageAdapter.notifyDataSetChanged();


        // 显示未读消息数
        showUnreadMessageCount();


        // Six emoji pages, each writing into the comment box, shown in the face panel with a page
        // indicator.
        Fragment[] fragments = new Fragment[6];
        fragments[0] = new FaceFragment1(mEdtCommentContent);
        fragments[1] = new FaceFragment2(mEdtCommentContent);
        fragments[2] = new FaceFragment3(mEdtCommentContent);
        fragments[3] = new FaceFragment4(mEdtCommentContent);
        fragments[4] = new FaceFragment5(mEdtCommentContent);
        fragments[5] = new FaceFragment6(mEdtCommentContent);

        HomeViewpageAdapter mHomeViewpageAdapter = new HomeViewpageAdapter(getSupportFragmentManager(), fragments);
        mVpagerFace.setAdapter(mHomeViewpageAdapter);
        mIndicator.setViewPager(mVpagerFace);


    }

    /**
     * 软键盘输入后的事件监听
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private boolean isHaveAt;
        private int editStart;//记录输入的光标开始点
        private int editEnd;//记录输入的光标开结束点

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            temp = s;
        }

        // Only afterTextChanged affects the screen. It calls showOrHideSendButton after every
        // edit, so the send button follows whether the box holds non-blank text.
        @Override
        public void afterTextChanged(Editable s) {
            editStart = mEdtCommentContent.getSelectionStart();
            editEnd = mEdtCommentContent.getSelectionEnd();
            showOrHideSendButton();
        }

    };
	
	@Override
	public void addAction() {
		// Touching the list hides the keyboard and both bottom panels. Returning false lets the
		// list still scroll and handle clicks.
		mChatMessageListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeButtomLayout(v);
				return false;
			}
		});

		mEdtCommentContent.addTextChangedListener(mTextWatcher);
		
		mChatMessageListView.setXListViewListener(new IXListViewListener() {
			
			@Override
			public void onRefresh() {
				
				// Keeps the reading position after a pull-down reload. With 20 rows before and 35
				// after, selecting 35 - 20 = 15 puts the previously first row back at the top.
				int loadCount = chatMessageAdapter.getCount();
				if (comefrom.equals("选择添加群聊") || comefrom.equals("群聊消息")) {
					mMessagesList =  api.getMessageList(group, true);
				}else {
					mMessagesList =  api.getMessageList(user, true);
				}
				
				// When the SDK returns null, the adapter keeps its previous data and only the
				// refresh header is stopped.
				if( mMessagesList == null ){
					mChatMessageListView.stopRefresh();
					return ;
				}
				
				chatMessageAdapter.setmData(mMessagesList);
				chatMessageAdapter.notifyDataSetChanged();
				mChatMessageListView.setSelection(chatMessageAdapter.getCount()-loadCount);
				mChatMessageListView.stopRefresh();
			}
			
			// Loading at the bottom does nothing.
			@Override
			public void onLoadMore() {
			}
		});
		
		mImgGroupInformation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Group modes pass the group id as a string. Other modes pass chatType 1 and the
				// target, and 选人 also passes the chosen user's name, portrait and rank. The pin
				// flag and the current title go in every case.
				Intent intent = new Intent();
				intent.setClass(IMChatActivity.this, IMGroupInformation.class);
				if (comefrom.equals("选择添加群聊")) {
					intent.putExtra("groupid", ""+String.valueOf(mGroupid));
				}else if (comefrom.equals("群聊消息")) {
					intent.putExtra("groupid", ""+mTarget.getId());
				}else {
					intent.putExtra("chatType", 1);
					if( comefrom.equals("选人")){
						intent.putExtra("target", user);
						intent.putExtra("name", userDetailInfo.getFirstName());
						intent.putExtra("url", userDetailInfo.getPortrait());
						intent.putExtra("rank", userDetailInfo.getRank());
					}else{
						intent.putExtra("target", mTarget);
					}
					
				}
				intent.putExtra("topStatus", mTopStatus);
				intent.putExtra("groupname", mTxtTitle.getText());
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
			}
		});
		/**
		 * 整个界面的返回
		 */
		mReleLayoutLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 切换到语音对讲界面
		mVpaLayCommentVoice.setOnClickListener(new MyBottomClickListener());
		// 切换到输入评论界面
		mVpaLayCommentkeyBorad.setOnClickListener(new MyBottomClickListener());
		// 录音
		mRelalayoutRecordAudio.setOnTouchListener(new MyRecorderClickListener());
		// Focus on the comment box closes the more panel and the face panel, and puts back the
		// face icon.
		mEdtCommentContent.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (mRelalayoutBottomMore.getVisibility() == View.VISIBLE) {
						mRelalayoutBottomMore.setVisibility(View.GONE);
					}
					if (mRelalayoutFace.getVisibility() == View.VISIBLE) {
						mRelalayoutFace.setVisibility(View.GONE);
						mImgviewFace.setImageResource(R.drawable.button_off);
					}
				}
			}
		});
		
		// 输入框监听
		mEdtCommentContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on a box that already has focus must still close the face panel, since the
				// focus listener only fires when focus changes.
				if (mRelalayoutFace.getVisibility() == View.VISIBLE) {
					mRelalayoutFace.setVisibility(View.GONE);
					mImgviewFace.setImageResource(R.drawable.button_off);
				}
			}
		});
		
		// 收起键盘并切换底部更多布局
		mVpaImgCommentCommitno.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard, moves focus to the hidden field and closes the face panel,
				// then toggles the more panel. Opening the panel scrolls to the last message after
				// the next layout pass, once the list has its new, shorter height.
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				inputMethodManager.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);
				mEdttxtHidden.requestFocusFromTouch();
				if (mRelalayoutFace.getVisibility() == View.VISIBLE) {
					mRelalayoutFace.setVisibility(View.GONE);
					mImgviewFace.setImageResource(R.drawable.button_off);
				}
				if (mRelalayoutBottomMore.getVisibility() == View.VISIBLE) {
					mRelalayoutBottomMore.setVisibility(View.GONE);
				} else {
					mRelalayoutBottomMore.setVisibility(View.VISIBLE);
					mChatMessageListView.post(new Runnable() {
						@Override
						public void run() {
							mChatMessageListView.setSelection(chatMessageAdapter.getCount());
						}
					});
				}
			}
		});
		// 收起键盘并切换底部更多布局
		mVpaImgCommentCommit2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same toggle from the other more button, without the focus move or the face
				// panel reset.
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				inputMethodManager.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);
				
				if (mRelalayoutBottomMore.getVisibility() == View.VISIBLE) {
					mRelalayoutBottomMore.setVisibility(View.GONE);
				} else {
					mRelalayoutBottomMore.setVisibility(View.VISIBLE);
				}
			}
		});

		// 发表评论按钮监听
		mVpaTvCommentCommit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The send button is visible only with non-blank text, so the box is not empty
				// here. 选人 sends text with sender and receiver fields, and both group modes send
				// sender fields only. A result of 2 counts as logged out and hides the send
				// controls until imReLogin.
				if (comefrom.equals("选人")) {
					if(mExtraObject==null){
						mExtraObject = new ExtraObject();
					}
					mExtraObject.setSenderID(Control.getControl().getmUserDeatilInfo().getUserId());
					mExtraObject.setSenderName(Control.getControl().getmUserDeatilInfo().getFirstName());
					mExtraObject.setSenderRank(Control.getControl().getmUserDeatilInfo().getRank());
					mExtraObject.setSenderThumb(Control.getControl().getmUserDeatilInfo().getPortrait());
					mExtraObject.setRecverID(userDetailInfo.getUserId());
					mExtraObject.setRecverName(userDetailInfo.getFirstName());
					mExtraObject.setRecverRank(userDetailInfo.getRank());
					mExtraObject.setRecverThumb(userDetailInfo.getPortrait());
					Gson gson = new Gson();
					String mextra = gson.toJson(mExtraObject);
					GotyeMessage msg_text = GotyeMessage.createTextMessage(user, mEdtCommentContent.getText().toString());
					msg_text.setText(mEdtCommentContent.getText().toString());
					msg_text.putExtraData(mextra);
					if(api.sendMessage(msg_text) == 2){
						Toast.makeText(IMChatActivity.this, "已登出", Toast.LENGTH_SHORT).show();
						mVpaImgCommentCommitno.setVisibility(View.GONE);
						mVpaTvCommentCommit.setVisibility(View.GONE);
						mVpaLayCommentVoice.setVisibility(View.GONE);
					}
					mMessagesList = api.getMessageList(user, true);
				}else if (comefrom.equals("选择添加群聊") || comefrom.equals("群聊消息")) {
					
					if(mExtraObject==null){
						mExtraObject = new ExtraObject();
					}
					mExtraObject.setSenderID(Control.getControl().getmUserDeatilInfo().getUserId());
					mExtraObject.setSenderName(Control.getControl().getmUserDeatilInfo().getFirstName());
					mExtraObject.setSenderRank(Control.getControl().getmUserDeatilInfo().getRank());
					mExtraObject.setSenderThumb(Control.getControl().getmUserDeatilInfo().getPortrait());
					
					Gson gson = new Gson();
					String mextra = gson.toJson(mExtraObject);
					GotyeMessage msg_text = GotyeMessage.createTextMessage(group, mEdtCommentContent.getText().toString());
					msg_text.setText(mEdtCommentContent.getText().toString());
					msg_text.putExtraData(mextra);
					
					if((api.sendMessage(msg_text)) == 2){
						Toast.makeText(IMChatActivity.this, "已登出", Toast.LENGTH_SHORT).show();
						mVpaImgCommentCommitno.setVisibility(View.GONE);
						mVpaTvCommentCommit.setVisibility(View.GONE);
						mVpaLayCommentVoice.setVisibility(View.GONE);
					}
					mMessagesList = api.getMessageList(group, true);
					
				} else {
					GotyeMessage msg_text = GotyeMessage.createTextMessage(user, mEdtCommentContent.getText().toString());
					msg_text.setText(mEdtCommentContent.getText().toString());
					String mextra;
					Gson gson = new Gson();
					try {
						// Other one-to-one chats copy the parties from the first message. If this
						// user sent it, its receiver fields are kept and the sender fields
						// refreshed; otherwise a new object swaps the roles. Any exception, for
						// instance from an empty history, is printed and the text is not sent.
						mextra = mMessagesList.get(0).getExtraData();
						mExtraObject = gson.fromJson(mextra, ExtraObject.class);
						if(mExtraObject.getSenderID().equals(Control.getControl().getmUserDeatilInfo().getUserId()))
						{
							mExtraObject.setSenderID(Control.getControl().getmUserDeatilInfo().getUserId());
							mExtraObject.setSenderName(Control.getControl().getmUserDeatilInfo().getFirstName());
							mExtraObject.setSenderRank(Control.getControl().getmUserDeatilInfo().getRank());
							mExtraObject.setSenderThumb(Control.getControl().getmUserDeatilInfo().getPortrait());
							mextra = gson.toJson(mExtraObject);
							msg_text.putExtraData(mextra);
						}else{
							ExtraObject mExtraObjectRev = new ExtraObject();
							mExtraObjectRev.setSenderID(Control.getControl().getmUserDeatilInfo().getUserId());
							mExtraObjectRev.setSenderName(Control.getControl().getmUserDeatilInfo().getFirstName());
							mExtraObjectRev.setSenderRank(Control.getControl().getmUserDeatilInfo().getRank());
							mExtraObjectRev.setSenderThumb(Control.getControl().getmUserDeatilInfo().getPortrait());
							mExtraObjectRev.setRecverID(mExtraObject.getSenderID());
							mExtraObjectRev.setRecverName(mExtraObject.getSenderName());
							mExtraObjectRev.setRecverRank(mExtraObject.getSenderRank());
							mExtraObjectRev.setRecverThumb(mExtraObject.getSenderThumb());
							mextra = gson.toJson(mExtraObjectRev);
							msg_text.putExtraData(mextra);
						}
						if((api.sendMessage(msg_text)) == 2){
							Toast.makeText(IMChatActivity.this, "已登出", Toast.LENGTH_SHORT).show();
							mVpaImgCommentCommitno.setVisibility(View.GONE);
							mVpaTvCommentCommit.setVisibility(View.GONE);
							mVpaLayCommentVoice.setVisibility(View.GONE);
						}
						mMessagesList = api.getMessageList(user, true);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Every branch clears the box, which through the text watcher hides the send
				// button again.
				mEdtCommentContent.setText("");//发表评论后清空要发表的内容
				
				if (mRelalayoutBottomMore.getVisibility() == View.VISIBLE) {
					mRelalayoutBottomMore.setVisibility(View.GONE);
				}
				// The adapter gets the reloaded list and scrolls to the end.
				chatMessageAdapter.setmData(mMessagesList);
				chatMessageAdapter.notifyDataSetChanged();
				mChatMessageListView.setSelection(chatMessageAdapter.getCount());
			}
		});

		// 拍摄
		mRelalayoutBottomMoreTakePhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera writes the full picture to image.jpg on external storage;
				// onActivityResult reads it back for request code 1.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/image.jpg")));
				startActivityForResult(intent, 1);
			}
		});

		// 选择图片
		mRelalayoutBottomMorePic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the photo picker with request code 2. The result is handled by the result
				// code 11 branch of onActivityResult, not by the request code.
				Intent intent = new Intent(IMChatActivity.this,
						SelectPhotoActivity.class);
				Bundle b = new Bundle();
				b.putString("来自", "视觉陈列");
				intent.putExtras(b);
				startActivityForResult(intent, 2);// 跳转到选择图片页面
			}
		});

		// 表情控制
		mImgviewFace.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Face toggle. Closing the panel brings the keyboard back. Opening it closes the
				// more panel and hides the keyboard, then shows the panel 50 ms later and scrolls
				// to the end after the next layout pass.
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				if (mRelalayoutFace.getVisibility() == View.VISIBLE) {
					mRelalayoutFace.setVisibility(View.GONE);
					mImgviewFace.setImageResource(R.drawable.button_off);
					inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					if (mRelalayoutBottomMore.getVisibility() == View.VISIBLE) {
						mRelalayoutBottomMore.setVisibility(View.GONE);
					}
					inputMethodManager.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mRelalayoutFace.setVisibility(View.VISIBLE);
							mImgviewFace.setImageResource(R.drawable.button_keyboard_p2);
							mChatMessageListView.post(new Runnable() {
								@Override
								public void run() {
									mChatMessageListView.setSelection(chatMessageAdapter.getCount());
								}
							});
						}
					}, 50);
				}
			}
		});

		// 切换回文字输入并切换表情面板
		mImgviewVoiceFace.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// From the voice row, this first brings back the text row, then toggles the face
				// panel exactly as the face button does.
				mRelalayoutBottom.setVisibility(View.VISIBLE);
				mVpaLayCommentkeyBoradInput.setVisibility(View.VISIBLE);
				mVpaCommentVoice.setVisibility(View.GONE);
				
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 

				
				if (mRelalayoutFace.getVisibility() == View.VISIBLE) {
					mRelalayoutFace.setVisibility(View.GONE);
					mImgviewFace.setImageResource(R.drawable.button_off);
					inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					if (mRelalayoutBottomMore.getVisibility() == View.VISIBLE) {
						mRelalayoutBottomMore.setVisibility(View.GONE);
					}
					inputMethodManager.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mRelalayoutFace.setVisibility(View.VISIBLE);
							mImgviewFace.setImageResource(R.drawable.button_keyboard_p2);
							mChatMessageListView.post(new Runnable() {
								@Override
								public void run() {
									mChatMessageListView.setSelection(chatMessageAdapter.getCount());
								}
							});
						}
					}, 50);
				}
			}
		});

		// 监听软键盘是否打开
		((KeyboardRelativeLayout)mRootView).setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h, int oldw, int oldh) {
				// A smaller height, for example 2400 to 1800 giving -600, scrolls the list to the
				// last message. A taller height is ignored.
				if ((h - oldh) < 0) {// 高度变小时滚动到最后一条消息
					mChatMessageListView.post(new Runnable() {
						@Override
						public void run() {
							mChatMessageListView.setSelection(chatMessageAdapter.getCount());
						}
					});
				}
			}
		});

	}

	/**
	 * Shared by the keyboard and voice buttons; the view id decides which input row is shown.
	 */
	private class MyBottomClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.visual_project_lay_add_comment_keyboard:
				mVpaLayCommentkeyBoradInput.setVisibility(View.VISIBLE);
				mVpaCommentVoice.setVisibility(View.GONE);
				break;

			case R.id.visual_project_add_iv_voice:
				// Switching to voice first hides the keyboard and both panels, so none stays open
				// over the hold-to-talk row.
				closeButtomLayout(v);
				mVpaLayCommentkeyBoradInput.setVisibility(View.GONE);
				mVpaCommentVoice.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}

	}

    //显示未读消息总数
    private void showUnreadMessageCount(){
        // Total unread count across all Gotye sessions, not just this one. A count of 3 shows 3 on
        // the badge; 0 or less hides the badge.
        int count=api.getTotalUnreadMessageCount();
        if(count>0){
            mTxtNew.setText(""+count);
            mTxtNew.setVisibility(View.VISIBLE);
        }else{
            mTxtNew.setVisibility(View.GONE);
        }
    }

    //输入框有内容时显示发送按钮
    private void showOrHideSendButton(){
        // Whitespace alone counts as empty: two spaces keep the more button and hide send.
        if(!mEdtCommentContent.getText().toString().trim().equals("")){
            mVpaImgCommentCommitno.setVisibility(View.GONE);
            mVpaTvCommentCommit.setVisibility(View.VISIBLE);
        }else{
            mVpaImgCommentCommitno.setVisibility(View.VISIBLE);
            mVpaTvCommentCommit.setVisibility(View.GONE);
        }
    }

    //获取会话中所有图片的路径
    private String[] getSessionImgs(){
        // Collects the local paths of all image messages, in list order, for the photo viewer. A
        // message whose path is not set adds a null entry.
        List<String> list=new ArrayList<String>();
        for(int i=0;i<mMessagesList.size();i++){
            GotyeMessage message=mMessagesList.get(i);
            if(message.getType()==GotyeMessageType.GotyeMessageTypeImage){
                list.add(message.getMedia().getPathEx());
            }
        }
        String[] imgs=new String[list.size()];
        for(int i=0;i<list.size();i++){
            imgs[i]=list.get(i);
        }
        return imgs;
    }

    @Override
    public void onBackPressed() {
        // The photo viewer gets the back key first. The activity handles it only when there is no
        // viewer or the viewer returns false.
        if (null==mContainer||!mContainer.onBackPressed())
        {
            super.onBackPressed();
        }

    }
    /**
     * Does nothing but toast when external storage is not mounted. Any exception during
     * preparation sends DOWNLOAD_ERROR to the download handler.
     */
    public void open(String path,String uploadFileName)
    {


        String m_fileSDState = Environment.getExternalStorageState();
        if(m_fileSDState.equals(Environment.MEDIA_MOUNTED)){
            try{
                // A missing folder is created. A path that exists but is not a directory, or
                // cannot be entered, is deleted and created again.
                if(! mFileDestDir.exists()){
                    mFileDestDir.mkdirs();
                }else if(! mFileDestDir.canExecute() || ! mFileDestDir.isDirectory()){
                    mFileDestDir.delete();
                    mFileDestDir.mkdirs();
                }
                // The local name is the last segment of the link, so two links ending in the same
                // file name share one local file.
                String filePath = mFileDestDir + "/" + path.substring(path.lastIndexOf("/") + 1);
                File destFile = new File(filePath);
                // An existing local copy opens at once, without network access.
                if (destFile.exists()) {
                    watchCourseWare(filePath);
                } else {
                    //交给下载handler从服务器下载
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    // DOWNLOAD_ING asks mHandlerDownload to fetch "url" into the local path "param".
                    // DOWNLOAD_ERROR below reports a failure.
                    message.what = DOWNLOAD_ING;
                    bundle.putString("param", filePath);

                    // Percent-encodes the link, then restores the characters that give it its
                    // structure. For /docs/a b.pdf, encoding gives %2Fdocs%2Fa+b.pdf; the + then
                    // becomes %20 and %2F goes back to /, giving /docs/a%20b.pdf.
                    String tmpLink = URLEncoder.encode(path, "utf-8");
                    tmpLink = tmpLink.replaceAll("\\+", "%20");
                    tmpLink = tmpLink.replaceAll("%3A", ":");
                    tmpLink = tmpLink.replaceAll("%2F", "/");
                    tmpLink = tmpLink.replaceAll("%3F", "?");
                    tmpLink = tmpLink.replaceAll("%3D", "=");
                    tmpLink = tmpLink.replaceAll("%26", "&");
                    // Encoding turns an existing escape into %25 plus its two digits, so a%20b
                    // became a%2520b. This step undoes that, so links that were already encoded
                    // stay as they were.
                    tmpLink = tmpLink.replaceAll("%25([0-9A-Fa-f]{2})", "%$1");
                    bundle.putString("url", tmpLink);
                    bundle.putString("name", uploadFileName);
                    message.setData(bundle);
                    mHandlerDownload.sendMessage(message);
                }

            }catch (Exception e){
                e.printStackTrace();
                Message message = new Message();
                message.what = DOWNLOAD_ERROR;
                mHandlerDownload.sendMessage(message);
            }
        }else{
            Tool.showToast(R.string.sdcard_not_exist);
        }

    }


    /**
     * Sizes an image view to fit a 300-pixel box from the given width and height, then applies a
     * 116-pixel minimum to the short side after the cap. A tall 600x900 becomes 200x300. A narrow
     * 100x400 first gets 75 wide, but since its original width 100 is under 116, it ends as
     * 116x464.
     */
    private void setBitmap(ImageView imageView,Bitmap bitmap_temp,int width,int height) {
        if (imageView == null || bitmap_temp==null)
            return;
        int dyviewheight = 300;
        int dyviewwidth = 300;
        if (height >= width) {
            if (height > dyviewheight) {
                dyviewwidth = (int) (width / ((float) height / (float) dyviewheight));
            } else {
                dyviewheight = height;
                dyviewwidth = width;
            }

            if(width<116){
                dyviewheight = (int)(height/((float) width/(float) 116));
                dyviewwidth = 116;
            }
        } else {
            // Wide images mirror the same rules: 900x600 becomes 300x200.
            if (width > dyviewwidth) {
                dyviewheight = (int) (height / ((float) width / (float) dyviewwidth));
            } else {
                dyviewheight = height;
                dyviewwidth = width;
            }

            if(height<116){
                dyviewwidth = (int)(width/((float) height/(float) 116));
                dyviewheight = 116;

            }

        }

        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
                dyviewwidth, dyviewheight);
        imageView.setLayoutParams(linearParams);
        imageView.setImageBitmap(bitmap_temp);

    }
    /**
     * Picks an opener by file ending, checking the fileEnding arrays for image, web text, package,
     * audio, video, text, PDF, Word, Excel and PPT in that order. The first match wins, and an
     * unmatched ending does nothing. Any exception, such as no app able to handle the intent,
     * shows the no_soaft toast.
     */
    private void watchCourseWare(String url){
        if (url != null) {
            try {
                String fName = url.toString();
                if(checkEndsWithInStringArray(fName, getResources().getStringArray(R.array.fileEndingImage))){
                    startActivity(OpenFiles.getImageFileIntent(url));
                }else if(checkEndsWithInStringArray(fName, getResources().getStringArray(R.array.fileEndingWebText))){
                    startActivity(OpenFiles.getHtmlFileIntent(url));
                }else if(checkEndsWithInStringArray(fName, getResources().getStringArray(R.array.fileEndingPackage))){
                    startActivity(OpenFiles.getApkFileIntent(url));
                }else if(checkEndsWithInStringArray(fName, getResources().getStringArray(R.array.fileEndingAudio))){
                    startActivity(OpenFiles.getAudioFileIntent(url));
                } else if(checkEndsWithInStringArray(fName, getResources().getStringArray(R.array.fileEndingVideo))){
                    startActivity(OpenFiles.getVideoFileIntent(url));
                }else if(checkEndsWithInStringArray(fName, getResources().getStringArray(R.array.fileEndingText))){
                    startActivity(OpenFiles.getTextFileIntent(url));
                }else if(checkEndsWithInStringArray(fName, getResources().getStringArray(R.array.fileEndingPdf))){
                    startActivity(OpenFiles.getPdfFileIntent(url));
                }else if(checkEndsWithInStringArray(fName, getResources().getStringArray(R.array.fileEndingWord))){
                    startActivity(OpenFiles.getWordFileIntent(url));
                }else if(checkEndsWithInStringArray(fName, getResources().getStringArray(R.array.fileEndingExcel))){
                    startActivity(OpenFiles.getExcelFileIntent(url));
                }else if(checkEndsWithInStringArray(fName, getResources().getStringArray(R.array.fileEndingPPT))){
                    startActivity(OpenFiles.getPPTFileIntent(url));
                }
            } catch (Exception e) {
                Tool.showToast(R.string.no_soaft);
            }
        }
    }
    /**
     * Plain case-sensitive endsWith against each entry of the resource array.
     */
    private boolean checkEndsWithInStringArray(String checkItsEnd, String[] fileEndings){
        for(String aEnd : fileEndings){
            if(checkItsEnd.endsWith(aEnd))
                return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        // Request 1 with RESULT_OK is the camera shot written to /image.jpg on external
        // storage. It is decoded at up to 640x640, rotated by its stored degree, and saved again
        // under /DCIM/Camera before sending.
        if (resultCode == RESULT_OK && requestCode == 1) {

            bitmap = ImageHelpUtil.readBitmapAutoSize(Environment.getExternalStorageDirectory() + "/image.jpg",640,640);
            bitmap=ImageHelpUtil.rotaingImageView(ImageHelpUtil.readPictureDegree(Environment.getExternalStorageDirectory() + "/image.jpg"), bitmap);
            String filepath=ImageHelpUtil.saveByGUID(bitmap, this, "/DCIM/Camera");
            // Makes sure a Gotye target exists and is active, using the same mode rules as
            // initData.
            if(null==user||null==group){
                if(comefrom.equals("选人"))
                {
                    user=new GotyeUser(userDetailInfo.getUserId());
                    api.activeSession(user);
                } else if(comefrom.equals("选择添加群聊"))
                {
                    group = new GotyeGroup(mGroupid);
                    api.activeSession(group);
                } else if (comefrom.equals("群聊消息")) {
                    group = new GotyeGroup(mTarget.getId());
                    api.activeSession(group);
                }else{
                    user=new GotyeUser(mTarget.getName());
                    api.activeSession(user);
                }
            }

            // Group modes send the saved photo with sender fields; a send result of 2 is handled
            // as logged out.
            if(comefrom.equals("选择添加群聊") || comefrom.equals("群聊消息")){
                mExtraObject=new ExtraObject();
                mExtraObject.setSenderID(Control.getControl().getmUserDeatilInfo().getUserId());
                mExtraObject.setSenderName(Control.getControl().getmUserDeatilInfo().getFirstName());
                mExtraObject.setSenderRank(Control.getControl().getmUserDeatilInfo().getRank());
                mExtraObject.setSenderThumb(Control.getControl().getmUserDeatilInfo().getPortrait());
                String json = new Gson().toJson(mExtraObject);

                GotyeMessage message = GotyeMessage.createImageMessage(group,filepath);
                message.putExtraData(json);

                if(api.sendMessage(message)==2){
                    Toast.makeText(this,"已登出",Toast.LENGTH_SHORT).show();
                    mVpaImgCommentCommitno.setVisibility(View.GONE);
                    mVpaTvCommentCommit.setVisibility(View.GONE);
                    mVpaLayCommentVoice.setVisibility(View.GONE);
                }
                mMessagesList=api.getMessageList(group, true);
            }else{
                // 选人 adds receiver fields from userDetailInfo to the photo's extra data.
                if(comefrom.equals("选人"))
                {
                    mExtraObject=new ExtraObject();
                    mExtraObject.setSenderID(Control.getControl().getmUserDeatilInfo().getUserId());
                    mExtraObject.setSenderName(Control.getControl().getmUserDeatilInfo().getFirstName());
                    mExtraObject.setSenderRank(Control.getControl().getmUserDeatilInfo().getRank());
                    mExtraObject.setSenderThumb(Control.getControl().getmUserDeatilInfo().getPortrait());
                    //选人的

                    mExtraObject.setRecverID(userDetailInfo.getUserId());
                    mExtraObject.setRecverName(userDetailInfo.getFirstName());
                    mExtraObject.setRecverRank(userDetailInfo.getRank());
                    mExtraObject.setRecverThumb(userDetailInfo.getPortrait());
                    String json = new Gson().toJson(mExtraObject);
                    GotyeMessage message = GotyeMessage.createImageMessage(user,filepath);
                    message.putExtraData(json);
                    api.sendMessage(message);
                    mMessagesList=api.getMessageList(user, true);
                }else{
                    //取会话第一条消息的扩展信息
                    String oldjson=mMessagesList.get(0).getExtraData();
                    // Other chats take the parties from the first message, the same way text and
                    // voice sends do. On an exception the picture is not sent.
                    final GotyeMessage message = GotyeMessage.createImageMessage(user,filepath);
                    Gson gson = new Gson();
                    try {
                        mExtraObject = gson.fromJson(oldjson, ExtraObject.class);
                        if(mExtraObject.getSenderID().equals(Control.getControl().getmUserDeatilInfo().getUserId())){
                            //自己发的
                            mExtraObject.setSenderID(Control.getControl().getmUserDeatilInfo().getUserId());
                            mExtraObject.setSenderName(Control.getControl().getmUserDeatilInfo().getFirstName());
                            mExtraObject.setSenderRank(Control.getControl().getmUserDeatilInfo().getRank());
                            mExtraObject.setSenderThumb(Control.getControl().getmUserDeatilInfo().getPortrait());
                            String json = gson.toJson(mExtraObject);
                            message.putExtraData(json);
                        }else{
                            //别人发的
                            ExtraObject object = new ExtraObject();
                            //发的
                            object.setSenderID(Control.getControl().getmUserDeatilInfo().getUserId());
                            object.setSenderName(Control.getControl().getmUserDeatilInfo().getFirstName());
                            object.setSenderRank(Control.getControl().getmUserDeatilInfo().getRank());
                            object.setSenderThumb(Control.getControl().getmUserDeatilInfo().getPortrait());
                            //接收的
                            object.setRecverID(mExtraObject.getSenderID());
                            object.setRecverName(mExtraObject.getSenderName());
                            object.setRecverRank(mExtraObject.getSenderRank());
                            object.setRecverThumb(mExtraObject.getSenderThumb());
                            String json = gson.toJson(object);
                            message.putExtraData(json);
                        }

                        if(api.sendMessage(message)==2){
                            Toast.makeText(this,"已登出",Toast.LENGTH_SHORT).show();
                            mVpaImgCommentCommitno.setVisibility(View.GONE);
                            mVpaTvCommentCommit.setVisibility(View.GONE);
                            mVpaLayCommentVoice.setVisibility(View.GONE);
                        }
                        //刷新聊天界面
                        mMessagesList=api.getMessageList(user, true);
                    } catch(JsonSyntaxException s){
                        s.printStackTrace();
                    }catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            // The adapter gets the reloaded list and scrolls to the end.
            chatMessageAdapter.setmData(mMessagesList);
            chatMessageAdapter.notifyDataSetChanged();
            //滚动到尾部
            mChatMessageListView.setSelection(chatMessageAdapter.getCount());


        }

        // Result code 8 comes from AtPeopleChooseActivity, whatever the request code. The chosen
        // person's name goes into the box as a mention and the keyboard is toggled back on. data
        // must be non-null here.
        if (resultCode == 8) {

            IMUserInfo imUserInfo = new IMUserInfo();
            Bundle bundle_exch = data.getExtras();
            imUserInfo = (IMUserInfo)bundle_exch.getSerializable("atpeople");
            //开启键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            mEdtCommentContent.addAtName(false,imUserInfo.getSenderName());//带@功能


        }
        if(resultCode == 11)
        {
            // Result code 11 carries the picked photos under the photo key. Each photo passes
            // through checkImage and is sent on its own, and the list is reloaded and redrawn
            // after each one. A batch of three photos therefore produces three sends and three
            // redraws.
            List<PhotoInfo> list = (List<PhotoInfo>) data.getExtras().getSerializable("photo");
            for(int i = 0;i<list.size();i++)
            {
                String filePath= checkImage(list.get(i).getPath_absolute());
                if(null==user||null==group){
                    if(comefrom.equals("选人"))
                    {
                        user=new GotyeUser(userDetailInfo.getUserId());
                        api.activeSession(user);
                    } else if(comefrom.equals("选择添加群聊"))
                    {
                        group = new GotyeGroup(mGroupid);
                        api.activeSession(group);
                    } else if (comefrom.equals("群聊消息")) {
                        group = new GotyeGroup(mTarget.getId());
                        api.activeSession(group);
                    }else{
                        user=new GotyeUser(mTarget.getName());
                        api.activeSession(user);
                    }
                }

                if(comefrom.equals("选择添加群聊") || comefrom.equals("群聊消息")){
                    mExtraObject=new ExtraObject();
                    mExtraObject.setSenderID(Control.getControl().getmUserDeatilInfo().getUserId());
                    mExtraObject.setSenderName(Control.getControl().getmUserDeatilInfo().getFirstName());
                    mExtraObject.setSenderRank(Control.getControl().getmUserDeatilInfo().getRank());
                    mExtraObject.setSenderThumb(Control.getControl().getmUserDeatilInfo().getPortrait());
                    String json = new Gson().toJson(mExtraObject);

                    final GotyeMessage message = GotyeMessage.createImageMessage(group,filePath);
                    message.putExtraData(json);

                    if(api.sendMessage(message)==2){
                        Toast.makeText(this,"已登出",Toast.LENGTH_SHORT).show();
                        mVpaImgCommentCommitno.setVisibility(View.GONE);
                        mVpaTvCommentCommit.setVisibility(View.GONE);
                        mVpaLayCommentVoice.setVisibility(View.GONE);
                    }
                    mMessagesList=api.getMessageList(group, true);
                }else{
                    if(comefrom.equals("选人"))
                    {
                        mExtraObject=new ExtraObject();

                        mExtraObject.setSenderID(Control.getControl().getmUserDeatilInfo().getUserId());
                        mExtraObject.setSenderName(Control.getControl().getmUserDeatilInfo().getFirstName());
                        mExtraObject.setSenderRank(Control.getControl().getmUserDeatilInfo().getRank());
                        mExtraObject.setSenderThumb(Control.getControl().getmUserDeatilInfo().getPortrait());
                        //选人的

                        mExtraObject.setRecverID(userDetailInfo.getUserId());
                        mExtraObject.setRecverName(userDetailInfo.getFirstName());
                        mExtraObject.setRecverRank(userDetailInfo.getRank());
                        mExtraObject.setRecverThumb(userDetailInfo.getPortrait());

                        String json = new Gson().toJson(mExtraObject);
                        GotyeMessage message = GotyeMessage.createImageMessage(user,filePath);
                        message.putExtraData(json);
                        if(api.sendMessage(message)==2){
                            Toast.makeText(this,"已登出",Toast.LENGTH_SHORT).show();
                            mVpaImgCommentCommitno.setVisibility(View.GONE);
                            mVpaTvCommentCommit.setVisibility(View.GONE);
                            mVpaLayCommentVoice.setVisibility(View.GONE);
                        }
                        mMessagesList=api.getMessageList(user, true);
                    }else{
                        //取会话第一条消息的扩展信息
                        String oldjson=mMessagesList.get(0).getExtraData();

                        final GotyeMessage message = GotyeMessage.createImageMessage(user,filePath);
                        Gson gson = new Gson();
                        try {
                            mExtraObject = gson.fromJson(oldjson, ExtraObject.class);

                            if(mExtraObject.getSenderID().equals(Control.getControl().getmUserDeatilInfo().getUserId())){
                                //自己发的
                                mExtraObject.setSenderID(Control.getControl().getmUserDeatilInfo().getUserId());
                                mExtraObject.setSenderName(Control.getControl().getmUserDeatilInfo().getFirstName());
                                mExtraObject.setSenderRank(Control.getControl().getmUserDeatilInfo().getRank());
                                mExtraObject.setSenderThumb(Control.getControl().getmUserDeatilInfo().getPortrait());
                                String json = gson.toJson(mExtraObject);
                                message.putExtraData(json);
                            }else{
                                //别人发的

                                ExtraObject object = new ExtraObject();
                                //发的
                                object.setSenderID(Control.getControl().getmUserDeatilInfo().getUserId());
                                object.setSenderName(Control.getControl().getmUserDeatilInfo().getFirstName());
                                object.setSenderRank(Control.getControl().getmUserDeatilInfo().getRank());
                                object.setSenderThumb(Control.getControl().getmUserDeatilInfo().getPortrait());
                                //对方的
                                object.setRecverID(mExtraObject.getSenderID());
                                object.setRecverName(mExtraObject.getSenderName());
                                object.setRecverRank(mExtraObject.getSenderRank());
                                object.setRecverThumb(mExtraObject.getSenderThumb());

                                String json = gson.toJson(object);
                                message.putExtraData(json);

                            }
                            if(api.sendMessage(message)==2){
                                Toast.makeText(this,"已登出",Toast.LENGTH_SHORT).show();
                                mVpaImgCommentCommitno.setVisibility(View.GONE);
                                mVpaTvCommentCommit.setVisibility(View.GONE);
                                mVpaLayCommentVoice.setVisibility(View.GONE);
                            }
                            //刷新聊天界面
                            mMessagesList=api.getMessageList(user, true);
                        } catch(JsonSyntaxException s){
                            // On this path a failed send is reported with the sendto_fail toast,
                            // and the loop carries on with the next picture.
                            s.printStackTrace();
                            Toast.makeText(this,getString(R.string.sendto_fail),Toast.LENGTH_SHORT).show();
                        }catch (Exception e1) {
                            e1.printStackTrace();
                            Toast.makeText(this,getString(R.string.sendto_fail),Toast.LENGTH_SHORT).show();
                        }


                    }

                }

                chatMessageAdapter.setmData(mMessagesList);
                chatMessageAdapter.notifyDataSetChanged();
                //滚到尾部
                mChatMessageListView.setSelection(chatMessageAdapter.getCount());

            }

        }

    }

    @Override
    protected void onDestroy() {



        // Both listeners leave api first, so later SDK callbacks no longer reach this screen. Then
        // the session of the mode's target is deactivated, playback stops, and the EventBus and
        // broadcast registrations are released.
        api.removeListener(mGotyeDelegate);
        api.removeListener(chatMessageAdapter.mPlayListener);
        if(comefrom.equals("选择添加群聊") || comefrom.equals("群聊消息")){
            api.deactiveSession(group);
        }else{
            api.deactiveSession(user);
        }
        // Stops any voice message still playing when the screen goes away.
        api.stopPlay();
        //关闭注册
        EventBus.getDefault().unregister(this);
        // 解绑
        unregisterMyReceiver();
        super.onDestroy();
    }



    //判断图片大小
    protected String checkImage(String imgPath) {
        // Returns a path that may be sent, or null. A missing file gives null. A file under 1000
        // bytes is used as it is when BitmapUtil.checkCanSend accepts it, and otherwise saved
        // again from a decode bounded to 500x500. Larger files are always saved again that way,
        // and a failed decode gives null.
        File f = new File(imgPath);
        if (!f.exists()){

            return null;
        }

        if (f.length() < 1000) {
            if(BitmapUtil.checkCanSend(f.getAbsolutePath())){
                return f.getAbsolutePath();
            }
            Bitmap c = ImageHelpUtil.readBitmapAutoSize(f.getAbsolutePath(),500,500);
            return BitmapUtil.saveBitmapFile(c);

        }else{
            Bitmap c = ImageHelpUtil.readBitmapAutoSize(f.getAbsolutePath(),500,500);
            if(null!=c)
                return BitmapUtil.saveBitmapFile(c);
            else
                return null;
        }

    }

    //计算时间差中不足一小时的分钟数
    protected long TimeDifference(String start,String end){
        // Returns only the minutes below a whole hour between two MM-dd HH:mm strings. 10:58 to
        // 11:03 gives 5, 10:00 to 11:02 gives 2 because the hour is dropped, and a start later
        // than the end gives a negative value. The adapter shows a date header when the result is
        // at least 5.
        long diff=0;
        long minute=0;
        SimpleDateFormat myFormatter = new SimpleDateFormat("MM-dd HH:mm");
        Date date = null;
        Date mydate = null;
        try {
            date = myFormatter.parse(start);
            mydate = myFormatter.parse(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //前面减去后面的为正值
        diff = mydate.getTime() - date.getTime();
        //计算差多少分钟
        minute = diff % (24 * 60 * 60 * 1000) % (60 * 60 * 1000) / (60 * 1000);
        return minute;
    }

    // Scales the image so its long side is at most 300 and its short side at least 116.
    private void setBitmap(final ImageView iv, final Bitmap bitmap) {
        // For example, 1200x400 becomes 300x100, since the original short side 400 is above the
        // minimum. The minimum is tested on the original size and applied after the cap, so 600x80
        // ends as 435x116.
        if (iv != null && bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (bitmap.getWidth() > bitmap.getHeight()) {
                if (bitmap.getWidth() > 300) {
                    width = 300;
                    height = (int) (bitmap.getHeight() / (bitmap.getWidth() / 300.0F));
                }
                if (bitmap.getHeight() < 116) {
                    height = 116;
                    width = (int) (width / (bitmap.getHeight() / 116.0F));
                }
            } else {
                if (bitmap.getHeight() > 300) {
                    height = 300;
                    width = (int) (bitmap.getWidth() / (bitmap.getHeight() / 300.0F));
                }
                if (bitmap.getWidth() < 116) {
                    width = 116;
                    height = (int) (height / (bitmap.getWidth() / 116.0F));
                }
            }
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(width, height);
            iv.setLayoutParams(layoutparams);
            iv.setImageBitmap(bitmap);
        }
    }

    /**
     * Uses the same sizing as the two-argument version, computed from the full bitmap, but shows
     * the thumbnail when one is given.
     */
    private void setBitmap(final ImageView iv, final Bitmap bitmap, final Bitmap thumbnailBitmap) {
        if (iv != null && bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (bitmap.getWidth() > bitmap.getHeight()) {
                if (bitmap.getWidth() > 300) {
                    width = 300;
                    height = (int) (bitmap.getHeight() / (bitmap.getWidth() / 300.0F));
                }
                if (bitmap.getHeight() < 116) {
                    height = 116;
                    width = (int) (width / (bitmap.getHeight() / 116.0F));
                }
            } else {
                if (bitmap.getHeight() > 300) {
                    height = 300;
                    width = (int) (bitmap.getWidth() / (bitmap.getHeight() / 300.0F));
                }
                if (bitmap.getWidth() < 116) {
                    width = 116;
                    height = (int) (height / (bitmap.getWidth() / 116.0F));
                }
            }
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(width, height);
            iv.setLayoutParams(layoutparams);
            if (thumbnailBitmap != null) {
                iv.setImageBitmap(thumbnailBitmap);
            } else {
                iv.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Builds the agree popup for the report in mExtraObjectReport. Agree shows progress and calls
     * verifyDocument with status 1, which mHandlerVeryReport answers. Add remarks opens
     * AddRemarkActivity with isPass 1, and cancel only closes the popup. Titles and listeners are
     * added at matching indexes 0 to 2.
     */
    public void initPopwindow() {
        List<String> titleList = new ArrayList<String>();
        titleList.add(0, this.getString(R.string.Agree_the_Report));
        titleList.add(1, this.getString(R.string.add_the_remarks));
        titleList.add(2, this.getString(R.string.cancle));
        List<View.OnClickListener> cliclListener = new ArrayList<View.OnClickListener>();
        cliclListener.add(0, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mProgress = BaseHelper.showProgress(IMChatActivity.this, null,
                        "", false, true);
                String reportId = (String) ((Map) mExtraObjectReport
                        .getLinkData()).get("ReportId");
                Control.getControl().getDocumentService()
                        .verifyDocument(IMChatActivity.this, mHandlerVeryReport, reportId, 1, null);
                popupWindowDismiss();
            }
        });

        cliclListener.add(1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent remarksIntent = new Intent(IMChatActivity.this, AddRemarkActivity.class);
                remarksIntent.putExtra("DocId", (String) ((Map) mExtraObjectReport
                        .getLinkData()).get("ReportId"));
                remarksIntent.putExtra("isPass", 1);
                startActivity(remarksIntent);
                popupWindowDismiss();

            }
        });

        cliclListener.add(2, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindowDismiss();
            }
        });
        ReminderDialog remmain = new ReminderDialog(IMChatActivity.this, "",
                titleList, cliclListener, mMetrics);
        mPopWindowReprot = remmain.initPopupView(IMChatActivity.this);

        PaintDrawable dw = new PaintDrawable(android.graphics.Color.TRANSPARENT);
        mPopWindowReprot.setBackgroundDrawable(dw);


    }

    /**
     * Expects initPopwindow to have built the popup already.
     */
    public void popupWindowDismiss() {
        if (mPopWindowReprot.isShowing()) {
            mPopWindowReprot.dismiss();
        }
    }

    /**
     * Opens the report in mExtraObjectReport. Nothing happens without link data. Otherwise the Url
     * is opened, after a download when needed, with Message as its display name. updateDocStatus
     * is then called for its ReportId through a bare Handler, so its answer is not used.
     */
    private void lookReport() {
    	if (mExtraObjectReport.getLinkData() == null
                || "".equals(mExtraObjectReport.getLinkData())) {
            return;
        }
        Map map = (Map) mExtraObjectReport
                .getLinkData();
        if (map != null) {
            open(((String) map.get("Url")), ((String) map
                    .get("Message")));
            Control.getControl().getDocumentService()
                    .updateDocStatus(CCPApplication.getInstance(), new Handler(), (String) map.get("ReportId"));
        }
    }

    /**
     * Reviewer choices for a report: open it, agree through the popup at the bottom of the screen,
     * or reject through AddRemarkActivity with isPass -1, the counterpart of the 1 used when
     * agreeing with remarks.
     */
    void showDialog() {
        List<String> titleList = new ArrayList<String>();
        titleList.add(0, this.getString(R.string.Open_the_Report));
        titleList.add(1, this.getString(R.string.the_Report_Agree));
        titleList.add(2, this.getString(R.string.Reject_the_Report));
        List<View.OnClickListener> cliclListener = new ArrayList<View.OnClickListener>();
        cliclListener.add(0, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                lookReport();
            }
        });

        cliclListener.add(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopwindow();
                mPopWindowReprot.showAtLocation(
                        mRootView, Gravity.BOTTOM, 0, 0);

            }
        });

        cliclListener.add(2, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent remarksIntent = new Intent(IMChatActivity.this, AddRemarkActivity.class);
                remarksIntent.putExtra("DocId", (String) ((Map) mExtraObjectReport
                        .getLinkData()).get("ReportId"));
                remarksIntent.putExtra("isPass", -1);
                startActivity(remarksIntent);
            }
        });
        CustomerDialog remmain = new CustomerDialog(IMChatActivity.this,
                R.style.customer_dialog, titleList, cliclListener, null);
        remmain.show();
    }

    /**
     * Cycles the mic image through eleven drawables, yuyin_voice_rookie_0 to
     * yuyin_voice_rookie_10. Second 13 gives 13 % 11 = 2, so yuyin_voice_rookie_2 is shown.
     * Nothing changes while isShowMicroPhone is false, which keeps the red cancel image in place.
     */
    private void updateVoiceLevel(int level) {
        if (isShowMicroPhone) {
            level = level % 11;
            int resId = getApplicationContext().getResources().getIdentifier(
                    "yuyin_voice_rookie_" + level, "drawable",
                    getApplicationContext().getPackageName());
            mVoiceMike.setImageResource(resId);
        }

    }

    /**
     * Hides the keyboard through the touched view's window and closes the face and more panels,
     * resetting the face icon.
     */
    private void closeButtomLayout(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        if (mRelalayoutFace.getVisibility() == View.VISIBLE) {
            mRelalayoutFace.setVisibility(View.GONE);
            mImgviewFace.setImageResource(R.drawable.button_off);
        }

        if (mRelalayoutBottomMore.getVisibility() == View.VISIBLE) {
            mRelalayoutBottomMore.setVisibility(View.GONE);
        }
    }

    /**
     * Every way out, including the back area and the deleteChatData event, gets the
     * slide-to-the-right exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.remain,
        		R.anim.out_from_right_200ms);
    }


    /**
     * Marks the screen as paused, so onGetGroupList stops acting on results.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
    }




    /**
     * Called by RemoveMSGTopReceiver; the value is only read when the group info screen opens.
     */
    public void updateTopValue(boolean status) {
        mTopStatus = status;
    }


    /**
     * Registers once per instance for both pin actions; a second call does nothing.
     */
    private void registerMyReceiver() {
        if (mReceiver == null) {
            mReceiver = new RemoveMSGTopReceiver(this);
            IntentFilter filter = new IntentFilter("COM.SYREVEL.RETAILPLUS.IM.IMFRAGMENT.REMOVEMSGTOP");
            filter.addAction("COM.SYREVEL.RETAILPLUS.IM.IMFRAGMENT.ADDMSGTOP");
            registerReceiver(mReceiver, filter);
        }
    }

    private void unregisterMyReceiver() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * Draws each message from its Gson extra data. The user's own messages (sender is the user,
     * link type 0, rank not -5) appear on the right as text, image or voice with a status line.
     * All other messages appear on the left: link type 0 as an ordinary bubble, and other types as
     * link cards that open other screens. Voice playback state is shared across rows.
     */
    class ChatMessageAdapter extends BaseAdapter
    {
        private final static String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";

        /**
         * The list being drawn; the delete entries remove items from it directly.
         */
        private List<GotyeMessage> messagesList;

        private LayoutInflater mLayoutInflater;

        /**
         * Bitmap cache, keyed by local path for stored images and by download URL for helper
         * images.
         */
        private ImageCache cache;

        /**
         * Animation of the voice row now playing, and its image view. Only one row animates at a
         * time, and onPlayStop resets it.
         */
        private AnimationDrawable animationDrawable;

        private ImageView mImgviewVoice;

        /**
         * Which animation started last, so onPlayStop can restore the matching idle icon, either
         * the sent one or the received one.
         */
        private int mAnim;

        /**
         * dbId of the voice message tapped last, 0 before any tap. Rows compare against it to
         * restart the animation when rebound, and onDownloadMediaInMessage plays a finished
         * download only when it matches.
         */
        private long mClickId = 0;

        /**
         * PhotoView layout info per image key, recorded shortly after each image row is bound and
         * handed to the photo viewer.
         */
        private Map<String, Info> infoMap = new HashMap<String, Info>();

        private GotyeDelegate mPlayListener;

        /**
         * Keeps the given list by reference, so later edits to it show after notifyDataSetChanged.
         */
        public ChatMessageAdapter(List<GotyeMessage> messages) {
            mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            cache = ImageCache.getInstance();
            messagesList = messages;
            // Registers a listener on api when the adapter is built, so api must already be set by
            // then. A listener is added on every construction; it is removed when the adapter is
            // replaced or the activity is destroyed.
            mPlayListener = new GotyeDelegate() {
                @Override
                public void onPlayStart(int gotyeCode, GotyeMessage message) {
                }

                // When playback ends, the animation stops and the idle icon chosen by mAnim is put
                // back.
                @Override
                public void onPlayStop(int gotyeCode) {
                    if (animationDrawable != null
                            && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                    if (mImgviewVoice != null) {
                        if (mAnim == R.anim.task_chat_send_voice_anim) {
                            mImgviewVoice
                                    .setBackgroundResource(R.drawable.button_voice03_p9);
                        } else {
                            mImgviewVoice
                                    .setBackgroundResource(R.drawable.button_voice03_p9_);
                        }
                    }

                }

                @Override
                public void onPlaying(int localId, int position) {
                }

            };
            api.addListener(mPlayListener);
        }

        @Override
        public int getCount() {
            if (messagesList != null) {
                return messagesList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return messagesList.get(position);
        }

        /**
         * A new row view is inflated once and its child views are cached in a Holder tag; recycled
         * rows only rebind.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder holder;
            if (convertView == null) {

                holder = new Holder();
                convertView = mLayoutInflater.inflate(R.layout.im_chat_item, null);
                holder.mTxtSendTip = (TextView) convertView.findViewById(R.id.im_chat_item_relativelayout_myself_txt_tip);
                holder.mImgViewVoiceNoRead = (ImageView) convertView.findViewById(R.id.im_chat_item_relativelayout_other_voice_chat_img_noread);
                holder.mImgViewOtherPhoto = (ImageView) convertView.findViewById(R.id.im_chat_item_relativelayout_imgview_other_photo);
                holder.mImgViewMyPhoto = (ImageView) convertView.findViewById(R.id.im_chat_item_relativelayout_imgview_my_photo);
                holder.photoViewLeft = (PhotoView) convertView.findViewById(R.id.photoViewLeft);
                holder.photoViewRight = (PhotoView) convertView.findViewById(R.id.photoViewRight);
                holder.mImgMyVoiceAnima = (ImageView) convertView.findViewById(R.id.im_chat_item_relativelayout_myself_voice_chat_img_aima);
                holder.mImgOtherVoiceAnima = (ImageView) convertView.findViewById(R.id.im_chat_item_relativelayout_other_voice_chat_img_aima);
                holder.mTxtOtherUserName = (TextView) convertView.findViewById(R.id.im_chat_item_relativelayout_other_txt_name);
                holder.mTxtMyName = (TextView) convertView.findViewById(R.id.im_chat_item_relativelayout_myself_txt_name);
                holder.mTxtOtherChatContent = (TextView) convertView.findViewById(R.id.im_chat_item_relativelayout_other_txt_chatcontent);
                holder.mTxtMyChatContent = (TextView) convertView.findViewById(R.id.im_chat_item_relativelayout_myself_txt_chatcontent);
                holder.mTxtDate = (TextView) convertView.findViewById(R.id.im_chat_item_relativelayout_txt_date);
                holder.mRelaLayoutDate = (RelativeLayout) convertView.findViewById(R.id.im_chat_item_relativelayout_date);
                holder.mRelaLayoutOther = (RelativeLayout) convertView.findViewById(R.id.im_chat_item_relativelayout_other);
                holder.mRelaLayoutMyself = (RelativeLayout) convertView.findViewById(R.id.im_chat_item_relativelayout_myself);
                holder.mRelaLayoutMyselfVoice = (RelativeLayout) convertView.findViewById(R.id.im_chat_item_relativelayout_myself_voice_chat);
                holder.mTxtMyVoiceTime = (TextView) convertView.findViewById(R.id.im_chat_item_relativelayout_my_voice_chat_txt_time);
                holder.mRelaLayoutOtherVoice = (RelativeLayout) convertView.findViewById(R.id.im_chat_item_relativelayout_other_voice_chat);
                holder.mTxtOtherVoiceTime = (TextView) convertView.findViewById(R.id.im_chat_item_relativelayout_other_voice_chat_txt_time);
                holder.mRelaLayoutOtherMessage = (RelativeLayout) convertView.findViewById(R.id.im_chat_item_relalayout_other_message);
                holder.mRelaLayoutOtherInterlink = (RelativeLayout) convertView.findViewById(R.id.im_chat_item_relalayout_other_interlink);
                holder.mTxtLinkContent = (TextView) convertView.findViewById(R.id.im_chat_item_txt_other_interlink_content);
                holder.mTxtLinkTitle = (TextView) convertView.findViewById(R.id.im_chat_item_txt_other_interlink_title);
                holder.mTxtLinkFrom = (TextView) convertView.findViewById(R.id.im_chat_item_txt_other_interlink_from);
                holder.mImgviewLinkThumb = (ImageView) convertView.findViewById(R.id.im_chat_item_imgview_other_interlink);
                holder.mRelaLayoutMyImg = (RelativeLayout) convertView.findViewById(R.id.im_chat_item_relativelayout_myself_img);
                holder.mRelaLayoutMyMore = (RelativeLayout) convertView.findViewById(R.id.im_chat_item_relativelayout_myself_more);
                holder.mRelaLayoutOtherImg = (RelativeLayout) convertView.findViewById(R.id.im_chat_item_relativelayout_other_img);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Rows whose message has no extra data, or data that parses to null, are returned
            // without binding.
            final String extraData = messagesList.get(position).getExtraData();
            final GotyeMessage message = messagesList.get(position);
            if (null == extraData) {
                return convertView;
            }
            Gson gson = new Gson();
            try {
                final ExtraObject extraObject = gson.fromJson(extraData, ExtraObject.class);
                if (null == extraObject) {
                    return convertView;
                }
                // Message source: 0 hides both names, 1 and 2 show the sender's name, and any
                // other value shows it while hiding the user's own name.
                switch (extraObject.getMsgSorce()) {
                    case 0:
                        holder.mTxtOtherUserName.setVisibility(View.GONE);
                        holder.mTxtMyName.setVisibility(View.GONE);
                        break;
                    case 1:
                    case 2:
                        holder.mTxtOtherUserName.setVisibility(View.VISIBLE);
                        break;
                    default:

                        holder.mTxtOtherUserName.setVisibility(View.VISIBLE);
                        holder.mTxtMyName.setVisibility(View.GONE);
                        break;
                }
                // A message goes on the user's side when its sender id equals the logged-in user,
                // its link type is 0 and the rank is not -5. A link card sent by the user
                // therefore shows on the left.
                if (extraObject.getSenderID().equals(Control.getControl().getmUserDeatilInfo().getUserId())
                        && extraObject.getLinkType() == 0 && mIntRank != -5) {
                    holder.mRelaLayoutOther.setVisibility(View.GONE);
                    holder.mRelaLayoutMyself.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(Control.getControl().getmUserDeatilInfo().getPortrait(), holder.mImgViewMyPhoto, mOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder.mImgViewMyPhoto.setImageBitmap(loadedImage);
                        }
                    });

                    holder.mImgViewMyPhoto.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(IMChatActivity.this, UserDetailInfoActivity.class);
                            intent.putExtra("userId", extraObject.getSenderID());
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in_500ms, R.anim.fade_out);
                        }
                    });
                    if (extraObject.getLinkType() == 0) {
                        holder.mTxtMyName.setText(extraObject.getSenderName());
                        // Name colour by rank: 1 purple, 2 orange, 3 blue, 4 green, and any other
                        // value the default colour.
                        switch (extraObject.getSenderRank()) {
                            case 1:
                                holder.mTxtMyName.setTextColor(getResources().getColor(R.color.purple));
                                break;
                            case 2:
                                holder.mTxtMyName.setTextColor(getResources().getColor(R.color.orange));
                                break;
                            case 3:
                                holder.mTxtMyName.setTextColor(getResources().getColor(R.color.blue));
                                break;
                            case 4:
                                holder.mTxtMyName.setTextColor(getResources().getColor(R.color.green));
                                break;
                            default:
                                holder.mTxtMyName.setTextColor(getResources().getColor(R.color.white_percent_of_seven));
                                break;
                        }
                        // The date header appears when the minute gap to the previous message, as
                        // TimeDifference measures it, is at least 5. 09:01 then 09:07 shows it,
                        // and 09:01 then 09:03 hides it. The first row does not change the header
                        // here.
                        if (position > 0) {
                            if (TimeDifference(TimeUtil.dateToMessageTime(messagesList.get(position - 1).getDate() * 1000L),
                                    TimeUtil.dateToMessageTime(messagesList.get(position).getDate() * 1000L)) >= 5) {
                                // 显示时间
                                holder.mRelaLayoutDate.setVisibility(View.VISIBLE);
                            } else {
                                holder.mRelaLayoutDate.setVisibility(View.GONE);
                            }
                        }
                        holder.mTxtDate.setText(TimeUtil.dateToMessageTime(messagesList.get(position).getDate() * 1000L));
                        // Text messages get auto-detected, clickable links. A long press offers
                        // copy, forward, delete and make-task, with titles and listeners at
                        // matching indexes.
                        if (messagesList.get(position).getType() == GotyeMessageType.GotyeMessageTypeText) {
                            holder.mRelaLayoutMyImg.setVisibility(View.GONE);
                            holder.mRelaLayoutMyMore.setVisibility(View.VISIBLE);
                            holder.mTxtMyChatContent.setVisibility(View.VISIBLE);
                            holder.photoViewRight.setVisibility(View.GONE);
                            holder.mRelaLayoutMyselfVoice.setVisibility(View.GONE);
                            holder.mTxtMyChatContent.setText(message.getText());
                            holder.mTxtMyChatContent.setAutoLinkMask(Linkify.ALL);
                            holder.mTxtMyChatContent.setMovementMethod(LinkMovementMethod.getInstance());
                            holder.mTxtMyChatContent.setOnLongClickListener(new OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {
                                    List<String> list = new ArrayList<>();
                                    list.add(0, getString(R.string.Copy));
                                    list.add(1, getString(R.string.im_forward));
                                    list.add(2, getString(R.string.Delete));
                                    list.add(3, getString(R.string.im_forward_task));
                                    List<OnClickListener> listener = new ArrayList<>();
                                    listener.add(0, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            ClipboardManager cmb = (ClipboardManager) getApplicationContext()
                                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                                            cmb.setText(holder.mTxtMyChatContent.getText().toString());
                                            holder.mTxtMyChatContent.setBackgroundColor(getResources().getColor(R.color.transparent));
                                        }
                                    });
                                    listener.add(1, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(IMChatActivity.this, ForwardActivity.class);
                                            intent.putExtra("forwardText", holder.mTxtMyChatContent.getText().toString());
                                            if (mTargetIntent != null) {
                                                intent.putExtra("taget", mTargetIntent);
                                            }
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.enter_from_bottom_during_200,
                                                    R.anim.exit_from_0_during_200);
                                        }
                                    });
                                    listener.add(2, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Deletes the message in the SDK, then removes the
                                            // same object from the adapter's list. position was
                                            // captured at bind time, so it refers to the row as it
                                            // was when bound.
                                            api.deleteMessage(messagesList.get(position));
                                            messagesList.remove(messagesList.get(position));
                                            ChatMessageAdapter.this.notifyDataSetChanged();
                                        }
                                    });
                                    listener.add(3, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(IMChatActivity.this, TaskAddActivity.class);
                                            intent.putExtra("来自", "IM");
                                            intent.putExtra("taskContent", holder.mTxtMyChatContent.getText().toString());
                                            startActivity(intent);
                                        }
                                    });
                                    CustomerDialog dialog = new CustomerDialog(IMChatActivity.this, R.style.customer_dialog, list, listener, false);
                                    dialog.show();
                                    return true;
                                }
                            });
                        } else if (messagesList.get(position).getType() == GotyeMessageType.GotyeMessageTypeImage) {
                            // Own image: a placeholder first, then the cached bitmap for the local
                            // path, or a decode bounded to 640x640 that is cached for later binds.
                            // The 5 ms post records the view's layout info once it is laid out,
                            // for the viewer.
                            holder.mRelaLayoutMyImg.setVisibility(View.VISIBLE);
                            holder.mRelaLayoutMyMore.setVisibility(View.GONE);
                            holder.mTxtMyChatContent.setVisibility(View.GONE);
                            holder.photoViewRight.setVisibility(View.VISIBLE);
                            holder.mRelaLayoutMyselfVoice.setVisibility(View.GONE);
                            holder.photoViewRight.setImageResource(R.drawable.icon_picture_default);
                            Bitmap bitmap = cache.get(messagesList.get(position).getMedia().getPathEx());
                            holder.photoViewRight.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    infoMap.put(messagesList.get(position).getMedia().getPathEx(), holder.photoViewRight.getInfo());
                                }
                            }, 5);
                            if (bitmap != null) {
                                ChatImgUtil.setImage(IMChatActivity.this, holder.photoViewRight, bitmap, R.mipmap.im_chat_right_img);
                            } else {
                                if (messagesList.get(position).getMedia().getPathEx() != null) {
                                    //压缩图片
                                    Bitmap bitmap1 = ImageHelpUtil.readBitmapAutoSize(
                                            messagesList.get(position).getMedia().getPathEx(), 640, 640);
                                    if (bitmap1 != null) {
                                        ChatImgUtil.setImage(IMChatActivity.this, holder.photoViewRight, bitmap1, R.mipmap.im_chat_right_img);
                                        cache.put(messagesList.get(position).getMedia().getPathEx(), bitmap1);
                                    }
                                }
                            }
                            // Opens the viewer over every image in the session, starting at this
                            // one.
                            holder.photoViewRight.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // 遍历是否有图片
                                    String[] sessionImgs = getSessionImgs();
                                    mContainer = new PhotoViewPagerContainer(IMChatActivity.this, infoMap, sessionImgs, R.id.imgLayout);
                                    mContainer.clickItem(messagesList.get(position).getMedia().getPathEx());
                                }
                            });
                            holder.photoViewRight.setOnLongClickListener(new OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    List<String> list = new ArrayList<String>();
                                    list.add(0, getString(R.string.add_dailylog_save));
                                    list.add(1, getString(R.string.im_forward));
                                    list.add(2, getString(R.string.Delete));
                                    List<OnClickListener> listener = new ArrayList<OnClickListener>();
                                    listener.add(new OnClickListener() {// 保存

                                        @Override
                                        public void onClick(View v) {
                                            savePicture(messagesList.get(position));
                                        }
                                    });
                                    listener.add(new OnClickListener() {// 转发
                                        @Override
                                        public void onClick(View v) {
                                            // Forward. No local path, or a path whose file is
                                            // gone, starts a download with mIsForward set, and the
                                            // delegate opens ForwardActivity later. An existing
                                            // file is forwarded at once.
                                            if (messagesList.get(position).getMedia() == null
                                                    || messagesList.get(position).getMedia().getPathEx() == null
                                                    || "".equals(messagesList.get(position).getMedia().getPathEx())) {
                                                mProgress = BaseHelper.showProgress(IMChatActivity.this, null, "", false,
                                                        true);
                                                mIsForward = true;
                                                api.downloadMediaInMessage(messagesList.get(position));
                                            } else if (new File(messagesList.get(position).getMedia().getPathEx()).exists()) {
                                                Intent intent = new Intent(IMChatActivity.this, ForwardActivity.class);
                                                intent.putExtra("picturePath", messagesList.get(position).getMedia().getPathEx());
                                                // 将当前的target传回去
                                                if (mTargetIntent != null) {
                                                    intent.putExtra("taget", mTargetIntent);
                                                }
                                                startActivity(intent);
                                                overridePendingTransition(R.anim.enter_from_bottom_during_200,
                                                        R.anim.exit_from_0_during_200);
                                            } else {
                                                mProgress = BaseHelper.showProgress(IMChatActivity.this, null, "", false,
                                                        true);
                                                mIsForward = true;
                                                api.downloadMediaInMessage(messagesList.get(position));
                                            }

                                        }
                                    });
                                    listener.add(new OnClickListener() {// 删除

                                        @Override
                                        public void onClick(View v) {
                                            api.deleteMessage(messagesList.get(position));
                                            messagesList.remove(messagesList.get(position));
                                            ChatMessageAdapter.this.notifyDataSetChanged();
                                        }
                                    });
                                    CustomerDialog dialog = new CustomerDialog(IMChatActivity.this, R.style.customer_dialog, list, listener,
                                            false);
                                    dialog.show();
                                    return true;
                                }
                            });
                        } else if (messagesList.get(position).getType() == GotyeMessageType.GotyeMessageTypeAudio) {
                            // Own voice messages show their duration. If this is the message now
                            // playing, the animation restarts on the rebound view.
                            holder.mRelaLayoutMyImg.setVisibility(View.GONE);
                            holder.mRelaLayoutMyMore.setVisibility(View.VISIBLE);
                            holder.mTxtMyChatContent.setVisibility(View.GONE);
                            holder.photoViewRight.setVisibility(View.GONE);
                            holder.mRelaLayoutMyselfVoice.setVisibility(View.VISIBLE);
                            holder.mTxtMyVoiceTime.setText(TimeUtil.getVoiceTime(messagesList.get(position).getMedia().getDuration()));
                            // 播放的时候滚动
                            if (mClickId == messagesList.get(position).getDbId() && animationDrawable != null && animationDrawable.isRunning()) {
                                animationDrawable.stop();
                                mImgviewVoice = holder.mImgMyVoiceAnima;
                                mImgviewVoice.setBackgroundResource(R.anim.task_chat_send_voice_anim);
                                animationDrawable = (AnimationDrawable) mImgviewVoice.getBackground();
                                animationDrawable.start();
                            } else {
                                holder.mImgMyVoiceAnima.setBackgroundResource(R.drawable.button_voice03_p9);
                            }
                            holder.mRelaLayoutMyselfVoice.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tap rules: tapping the playing message stops it, tapping it
                                    // while stopped plays it again, and tapping another message
                                    // stops the current one first. mClickId is updated last in
                                    // every case.
                                    String path = messagesList.get(position).getMedia().getPath();
                                    File file = new File(path);
                                    mAnim = R.anim.task_chat_send_voice_anim;
                                    if (mClickId == messagesList.get(position).getDbId()) { // 点击的是上一条
                                        if (animationDrawable != null) {
                                            if (animationDrawable.isRunning()) {
                                                api.stopPlay();
                                                animationDrawable.stop();
                                                mImgviewVoice.setBackgroundResource(R.drawable.button_voice03_p9);
                                            } else {
                                                playvoice(holder.mImgMyVoiceAnima, file, position, R.anim.task_chat_send_voice_anim);
                                            }
                                        } else {
                                            playvoice(holder.mImgMyVoiceAnima, file, position, R.anim.task_chat_send_voice_anim);
                                        }
                                    } else { // 点击的不是上一条
                                        if (animationDrawable != null) {
                                            if (animationDrawable.isRunning()) {
                                                api.stopPlay();
                                                animationDrawable.stop();
                                                mImgviewVoice.setBackgroundResource(R.drawable.button_voice03_p9);
                                            }
                                        }
                                        playvoice(holder.mImgMyVoiceAnima, file, position, R.anim.task_chat_send_voice_anim);
                                    }
                                    mClickId = messagesList.get(position).getDbId();
                                }
                            });
                            holder.mRelaLayoutMyselfVoice.setOnLongClickListener(new OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    List<String> list = new ArrayList<>();
                                    list.add(0, getString(R.string.Delete));
                                    List<OnClickListener> listener = new ArrayList<>();
                                    listener.add(0, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            api.deleteMessage(messagesList.get(position));
                                            messagesList.remove(messagesList.get(position));
                                            ChatMessageAdapter.this.notifyDataSetChanged();
                                        }
                                    });
                                    CustomerDialog dialog = new CustomerDialog(IMChatActivity.this, R.style.customer_dialog, list, listener, false);
                                    dialog.show();
                                    return true;
                                }
                            });
                        }

                        // Status line for own messages: red text for a failed send, lighter text
                        // while sending, hidden once sent.
                        if (messagesList.get(position).getStatus().equals(GotyeMessageStatus.GotyeMessageStatusSendingFailed)) {
                            holder.mTxtSendTip.setVisibility(View.VISIBLE);
                            holder.mTxtSendTip.setTextColor(getResources().getColor(R.color.red_eb4446));
                            holder.mTxtSendTip.setText("发送失败");
                        } else if (messagesList.get(position).getStatus().equals(GotyeMessageStatus.GotyeMessageStatusSending)) {
                            holder.mTxtSendTip.setVisibility(View.VISIBLE);
                            holder.mTxtSendTip.setTextColor(getResources().getColor(R.color.white_percent_of_eight));
                            holder.mTxtSendTip.setText("发送中...");
                        } else {
                            holder.mTxtSendTip.setVisibility(View.GONE);
                        }
                    }
                } else {// 接收的消息
                    Log.e("adapter: ", "other send");
                    holder.mRelaLayoutOther.setVisibility(View.VISIBLE);
                    holder.mRelaLayoutMyself.setVisibility(View.GONE);
                    // Left-side name: shown for a valid sender on a link card. In the group modes
                    // it is always shown, and a long press on the avatar inserts an @-mention of
                    // that sender.
                    if (extraObject.isSenderUserValid() && extraObject.getLinkType() != 0) {
                        holder.mTxtOtherUserName.setText(extraObject.getSenderName());
                        holder.mTxtOtherUserName.setVisibility(View.VISIBLE);
                    } else {
                        holder.mTxtOtherUserName.setVisibility(View.GONE);
                    }
                    //长按选中头像@
                    if (comefrom.equals("选择添加群聊") || comefrom.equals("群聊消息")) {
                        holder.mTxtOtherUserName.setText(extraObject.getSenderName());
                        holder.mTxtOtherUserName.setVisibility(View.VISIBLE);
                        holder.mImgViewOtherPhoto.setOnLongClickListener(new OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                mEdtCommentContent.addAtName(true, extraObject.getSenderName());
                                return true;
                            }
                        });
                    }

                    Log.e("adapter: ", "extraObject.getSenderRank()" + extraObject.getSenderRank());
                    switch (extraObject.getSenderRank()) {
                        case 1:
                            holder.mTxtOtherUserName.setTextColor(getResources().getColor(R.color.purple));
                            break;
                        case 2:
                            holder.mTxtOtherUserName.setTextColor(getResources().getColor(R.color.orange));
                            break;
                        case 3:
                            holder.mTxtOtherUserName.setTextColor(getResources().getColor(R.color.blue));
                            break;
                        case 4:
                            holder.mTxtOtherUserName.setTextColor(getResources().getColor(R.color.green));
                            break;
                        default:
                            holder.mTxtOtherUserName.setTextColor(getResources().getColor(R.color.white_percent_of_seven));
                            break;
                    }
                    // Avatar: the default head first. Without a thumbnail URL, a sender that is
                    // not a valid user gets an icon by source (1 reminder, 2 helper, 3 broadcast).
                    // With a thumbnail URL, the image loads asynchronously.
                    holder.mImgViewOtherPhoto.setImageResource(R.drawable.image_im_head2);
                    if (extraObject.getSenderThumb() == null || extraObject.getSenderThumb().equals("")) {
                        if (extraObject.isSenderUserValid()) {
                            holder.mImgViewOtherPhoto.setImageResource(R.drawable.image_im_head2);
                        } else {
                            switch (extraObject.getMsgSorce()) {
                                case 0:
                                    holder.mImgViewOtherPhoto.setImageResource(R.drawable.image_im_head2);
                                    break;
                                case 1:
                                    holder.mImgViewOtherPhoto.setImageResource(R.drawable.image_remind_withbg);
                                    break;
                                case 2:
                                    holder.mImgViewOtherPhoto.setImageResource(R.drawable.image_helper_withbg);
                                    break;
                                case 3:
                                    holder.mImgViewOtherPhoto.setImageResource(R.drawable.image_broadcast_withbg);
                                    break;
                                default:
                                    break;
                            }
                        }

                    } else {
                        ImageLoader.getInstance().displayImage(extraObject.getSenderThumb(), holder.mImgViewOtherPhoto, mOptions, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                holder.mImgViewOtherPhoto.setImageBitmap(loadedImage);
                            }
                        });
                    }

                    if (position > 0) {
                        if (TimeDifference(TimeUtil.dateToMessageTime(messagesList.get(position - 1).getDate() * 1000L),
                                TimeUtil.dateToMessageTime(messagesList.get(position).getDate() * 1000L)) >= 5) {
                            // 显示时间
                            holder.mRelaLayoutDate.setVisibility(View.VISIBLE);
                        } else {
                            holder.mRelaLayoutDate.setVisibility(View.GONE);
                        }
                    }
                    // Tapping the avatar opens a profile only for senders marked as valid users.
                    holder.mImgViewOtherPhoto.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (extraObject.isSenderUserValid()) {
                                Intent intent = new Intent(IMChatActivity.this, UserDetailInfoActivity.class);
                                intent.putExtra("userId", extraObject.getSenderID());
                                startActivity(intent);
                                overridePendingTransition(R.anim.fade_in_500ms, R.anim.fade_out);
                            }
                        }
                    });
                    holder.mTxtDate.setText(TimeUtil.dateToMessageTime(messagesList.get(position).getDate() * 1000L));

                    Log.e("adapter", "extraObject.getLinkType(): " + extraObject.getLinkType());
                    // Link type 0 is a normal bubble; other types are drawn as link cards further
                    // down.
                    if (extraObject.getLinkType() == 0) {
                        holder.mRelaLayoutOtherMessage.setVisibility(View.VISIBLE);
                        holder.mRelaLayoutOtherInterlink.setVisibility(View.GONE);
                        if (messagesList.get(position).getType() == GotyeMessageType.GotyeMessageTypeText) {
                            holder.mRelaLayoutOtherImg.setVisibility(View.GONE);
                            holder.mTxtOtherChatContent.setVisibility(View.VISIBLE);
                            holder.photoViewLeft.setVisibility(View.GONE);
                            holder.mRelaLayoutOtherVoice.setVisibility(View.GONE);
                            holder.mTxtOtherChatContent.setText(message.getText());
                            holder.mTxtOtherChatContent.setAutoLinkMask(Linkify.ALL);
                            holder.mTxtOtherChatContent.setMovementMethod(LinkMovementMethod.getInstance());
                            //长按文字信息(对方)
                            holder.mTxtOtherChatContent.setOnLongClickListener(new OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {
                                    List<String> list = new ArrayList<>();
                                    list.add(0, getString(R.string.Copy));
                                    list.add(1, getString(R.string.im_forward));
                                    list.add(2, getString(R.string.Delete));
                                    list.add(3, getString(R.string.im_forward_task));
                                    List<OnClickListener> listener = new ArrayList<>();
                                    listener.add(0, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            ClipboardManager cmb = (ClipboardManager) getApplicationContext()
                                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                                            cmb.setText(holder.mTxtOtherChatContent.getText().toString());
                                            holder.mTxtOtherChatContent.setBackgroundColor(getResources().getColor(R.color.transparent));
                                        }
                                    });
                                    listener.add(1, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(IMChatActivity.this, ForwardActivity.class);
                                            intent.putExtra("forwardText", holder.mTxtOtherChatContent.getText().toString());
                                            if (mTargetIntent != null) {
                                                intent.putExtra("taget", mTargetIntent);
                                            }
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.enter_from_bottom_during_200,
                                                    R.anim.exit_from_0_during_200);
                                        }
                                    });
                                    listener.add(2, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            api.deleteMessage(messagesList.get(position));
                                            messagesList.remove(messagesList.get(position));
                                            ChatMessageAdapter.this.notifyDataSetChanged();
                                        }
                                    });
                                    listener.add(3, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(IMChatActivity.this, TaskAddActivity.class);
                                            intent.putExtra("来自", "IM");
                                            intent.putExtra("taskContent", holder.mTxtOtherChatContent.getText().toString());
                                            startActivity(intent);
                                        }
                                    });
                                    CustomerDialog dialog = new CustomerDialog(IMChatActivity.this, R.style.customer_dialog, list, listener, false);
                                    dialog.show();
                                    return true;
                                }
                            });
                        } else if (messagesList.get(position).getType() == GotyeMessageType.GotyeMessageTypeImage) {
                            holder.mRelaLayoutOtherMessage.setVisibility(View.GONE);
                            holder.mRelaLayoutOtherImg.setVisibility(View.VISIBLE);
                            holder.mTxtOtherChatContent.setVisibility(View.GONE);
                            holder.photoViewLeft.setVisibility(View.VISIBLE);
                            holder.mRelaLayoutOtherVoice.setVisibility(View.GONE);
                            holder.photoViewLeft.setImageResource(R.drawable.icon_picture_default);
                            // Helper images (source 2) keep size and key in the media URL, joined
                            // by _, with the size written as width|height. For 640|480_k1 that
                            // gives 640, 480 and key k1, and setBitmap sizes the view from 640x480
                            // to 300x225. The thumbnail URL is built from the key.
                            if (extraObject.getMsgSorce() == 2) {// 系统小助手的消息
                                String[] StrmediaSize;
                                String headUrl;
                                String media = messagesList.get(position).getMedia().getUrl();
                                if (media != null) {
                                    String fileName = media.split("_")[0];
                                    String fileDownloadKey = media.split("_")[1];
                                    StrmediaSize = fileName.split("\\|");
                                    headUrl = String.format(Urls.fileDownload, fileDownloadKey, FileType.thumb, "2", HttpUtil.getOwnerCode(IMChatActivity.this));
                                    holder.photoViewLeft.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            infoMap.put(headUrl, holder.photoViewLeft.getInfo());
                                        }
                                    }, 5);
                                    // A cached thumbnail is sized from the declared dimensions.
                                    // Otherwise, when the media has a path, the loader first shows
                                    // the default picture at that size and caches the thumbnail
                                    // once it arrives.
                                    Bitmap bitmap = cache.get(headUrl);
                                    if (bitmap != null) {
                                        setBitmap(holder.photoViewLeft, bitmap, Integer.parseInt(StrmediaSize[0]), Integer.parseInt(StrmediaSize[1]));
                                    } else {
                                        if (messagesList.get(position).getMedia().getPath() != null) {
                                            ImageLoader.getInstance().displayImage(headUrl, holder.photoViewLeft, mOptions, new SimpleImageLoadingListener() {
                                                @Override
                                                public void onLoadingStarted(String imageUri, View view) {
                                                    Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.icon_picture_default);
                                                    setBitmap(holder.photoViewLeft, bitmap2, Integer.parseInt(StrmediaSize[0]), Integer.parseInt(StrmediaSize[1]));
                                                }

                                                @Override
                                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                                }

                                                @Override
                                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                    if (loadedImage != null) {
                                                        ChatImgUtil.setImage(IMChatActivity.this, holder.photoViewLeft, loadedImage, R.mipmap.im_chat_left_img);
                                                        cache.put(headUrl, loadedImage);
                                                    } else {
                                                        holder.photoViewLeft.setImageResource(R.drawable.icon_picture_default);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            } else {
                                // Other images use the cached bitmap for the media path, or decode
                                // that path and cache the result; a failed decode leaves the
                                // default picture.
                                ImageHelpUtil.readBitmapAutoSize(messagesList.get(position).getMedia().getPathEx(), 160, 160);
                                Bitmap bitmap = cache.get(messagesList.get(position).getMedia().getPath());
                                if (bitmap != null) {
                                    ChatImgUtil.setImage(IMChatActivity.this, holder.photoViewLeft, bitmap, R.mipmap.im_chat_left_img);
                                } else {
                                    if (messagesList.get(position).getMedia().getPath() != null) {
                                        Bitmap bitmap1 = BitmapUtil.getBitmap(
                                                messagesList.get(position).getMedia().getPath());
                                        if (bitmap1 != null) {
                                            ChatImgUtil.setImage(IMChatActivity.this, holder.photoViewLeft, bitmap1, R.mipmap.im_chat_left_img);
                                            cache.put(messagesList.get(position).getMedia().getPath(), bitmap1);
                                        } else {
                                            holder.photoViewLeft.setImageResource(R.drawable.icon_picture_default);
                                        }
                                    }
                                }
                            }

                            holder.photoViewLeft.invalidate();
                            holder.photoViewLeft.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // 遍历是否有图片
                                    String[] sessionImgs = getSessionImgs();
                                    mContainer = new PhotoViewPagerContainer(IMChatActivity.this, infoMap, sessionImgs, R.id.imgLayout);
                                    mContainer.clickItem(messagesList.get(position).getMedia().getPathEx());
                                }
                            });
                            holder.photoViewLeft.setOnLongClickListener(new OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    List<String> list = new ArrayList<String>();
                                    list.add(0, getString(R.string.add_dailylog_save));
                                    list.add(1, getString(R.string.im_forward));
                                    list.add(2, getString(R.string.Delete));
                                    List<OnClickListener> listener = new ArrayList<OnClickListener>();
                                    // Saving a helper image goes through a second thumbnail URL,
                                    // built with 4 instead of 2. A cached copy is saved to the
                                    // camera folder and becomes the message's local path;
                                    // otherwise the image is loaded and saved when it arrives.
                                    // savePicture then works with whatever local path the message
                                    // holds at that moment.
                                    listener.add(new OnClickListener() {// 保存

                                        @Override
                                        public void onClick(View v) {
                                            if (extraObject.getMsgSorce() == 2) {
                                                String headUrl;
                                                String media = messagesList.get(position).getMedia().getUrl();
                                                if (media != null) {
                                                    String fileDownloadKey = media.split("_")[1];
                                                    headUrl = String.format(Urls.fileDownload, fileDownloadKey, FileType.thumb, "4", HttpUtil.getOwnerCode(IMChatActivity.this));
                                                    Bitmap bitmap0 = cache.get(headUrl);
                                                    if (bitmap0 != null) {
                                                        String fileName2 = ImageHelpUtil.saveByGUID(bitmap0, IMChatActivity.this, "/DCIM/Camera");
                                                        messagesList.get(position).getMedia().setPathEx(fileName2);
                                                    } else {
                                                        if (messagesList.get(position).getMedia().getUrl() != null) {
                                                            ImageLoader.getInstance().displayImage(headUrl, holder.photoViewLeft, mOptions, new SimpleImageLoadingListener() {
                                                                @Override
                                                                public void onLoadingStarted(String imageUri, View view) {
                                                                }

                                                                @Override
                                                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                                                }

                                                                @Override
                                                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                                    if (loadedImage != null) {
                                                                        String fileName = ImageHelpUtil.saveByGUID(loadedImage, IMChatActivity.this, "/DCIM/Camera");
                                                                        messagesList.get(position).getMedia().setPathEx(fileName);
                                                                        cache.put(headUrl, loadedImage);
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }
                                                }
                                            }
                                            savePicture(messagesList.get(position));
                                        }
                                    });
                                    listener.add(new OnClickListener() {// 转发
                                        @Override
                                        public void onClick(View v) {
                                            // Forwarding a helper image prepares the local copy
                                            // the same way, then forwards only if a file exists at
                                            // the local path.
                                            if (extraObject.getMsgSorce() == 2) {
                                                String headUrl;
                                                String media = messagesList.get(position).getMedia().getUrl();
                                                if (media != null) {
                                                    String fileDownloadKey = media.split("_")[1];
                                                    headUrl = String.format(Urls.fileDownload, fileDownloadKey, FileType.thumb, "4", HttpUtil.getOwnerCode(IMChatActivity.this));
                                                    Bitmap bitmap0 = cache.get(headUrl);
                                                    if (bitmap0 != null) {
                                                        String fileName2 = ImageHelpUtil.saveByGUID(bitmap0, IMChatActivity.this, "/DCIM/Camera");
                                                        messagesList.get(position).getMedia().setPathEx(fileName2);
                                                    } else {
                                                        if (messagesList.get(position).getMedia().getUrl() != null) {
                                                            ImageLoader.getInstance().displayImage(headUrl, holder.photoViewLeft, mOptions, new SimpleImageLoadingListener() {
                                                                @Override
                                                                public void onLoadingStarted(String imageUri, View view) {
                                                                }

                                                                @Override
                                                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                                                }

                                                                @Override
                                                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                                    if (loadedImage != null) {
                                                                        String fileName = ImageHelpUtil.saveByGUID(loadedImage, IMChatActivity.this, "/DCIM/Camera");
                                                                        messagesList.get(position).getMedia().setPathEx(fileName);
                                                                        cache.put(headUrl, loadedImage);
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }
                                                    if (new File(messagesList.get(position).getMedia().getPathEx()).exists()) {
                                                        Intent intent = new Intent(IMChatActivity.this, ForwardActivity.class);
                                                        intent.putExtra("picturePath", messagesList.get(position).getMedia().getPathEx());
                                                        // 将当前的target传回去
                                                        if (mTargetIntent != null) {
                                                            intent.putExtra("taget", mTargetIntent);
                                                        }
                                                        startActivity(intent);
                                                        overridePendingTransition(R.anim.enter_from_bottom_during_200,
                                                                R.anim.exit_from_0_during_200);
                                                    }
                                                }
                                            } else {
                                                // Other images follow the same forward rules as the
                                                // user's own images.
                                                if (messagesList.get(position).getMedia() == null
                                                        || messagesList.get(position).getMedia().getPathEx() == null
                                                        || "".equals(messagesList.get(position).getMedia().getPathEx())) {
                                                    mProgress = BaseHelper.showProgress(IMChatActivity.this, null, "", false,
                                                            true);
                                                    mIsForward = true;
                                                    api.downloadMediaInMessage(messagesList.get(position));
                                                } else if (new File(messagesList.get(position).getMedia().getPathEx()).exists()) {
                                                    Intent intent = new Intent(IMChatActivity.this, ForwardActivity.class);
                                                    intent.putExtra("picturePath", messagesList.get(position).getMedia().getPathEx());
                                                    // 将当前的target传回去
                                                    if (mTargetIntent != null) {
                                                        intent.putExtra("taget", mTargetIntent);
                                                    }
                                                    startActivity(intent);
                                                    overridePendingTransition(R.anim.enter_from_bottom_during_200,
                                                            R.anim.exit_from_0_during_200);
                                                } else {
                                                    mProgress = BaseHelper.showProgress(IMChatActivity.this, null, "", false,
                                                            true);
                                                    mIsForward = true;
                                                    api.downloadMediaInMessage(messagesList.get(position));
                                                }
                                            }
                                        }
                                    });
                                    listener.add(new OnClickListener() {// 删除

                                        @Override
                                        public void onClick(View v) {
                                            api.deleteMessage(messagesList.get(position));
                                            messagesList.remove(messagesList.get(position));
                                            ChatMessageAdapter.this.notifyDataSetChanged();
                                        }
                                    });
                                    CustomerDialog dialog = new CustomerDialog(IMChatActivity.this, R.style.customer_dialog, list, listener,
                                            false);
                                    dialog.show();
                                    return true;
                                }
                            });
                        } else if (messagesList.get(position).getType() == GotyeMessageType.GotyeMessageTypeAudio) {
                            // Received voice. Heard state is kept per message in preferences under
                            // IMChat plus the dbId, for example IMChat42, and a missing key shows
                            // the unread dot. If this is the message now playing, the animation
                            // restarts on the rebound view.
                            holder.mRelaLayoutOtherImg.setVisibility(View.GONE);
                            holder.mTxtOtherChatContent.setVisibility(View.GONE);
                            holder.photoViewLeft.setVisibility(View.GONE);
                            holder.mRelaLayoutOtherVoice.setVisibility(View.VISIBLE);
                            // 如果是已读的，就不显示
                            if (PreferenceUitl.getBooleanValue(IMChatActivity.this, "IMChat" + messagesList.get(position).getDbId())) {
                                holder.mImgViewVoiceNoRead.setVisibility(View.GONE);
                            } else {
                                holder.mImgViewVoiceNoRead.setVisibility(View.VISIBLE);
                            }
                            holder.mTxtOtherVoiceTime.setText(TimeUtil.getVoiceTime(messagesList.get(position).getMedia().getDuration()));
                            // 播放的时候滚动
                            if (mClickId == messagesList.get(position).getDbId() && animationDrawable != null && animationDrawable.isRunning()) {
                                animationDrawable.stop();
                                mImgviewVoice = holder.mImgOtherVoiceAnima;
                                mImgviewVoice.setBackgroundResource(R.anim.task_chat__other_voice_anim);
                                animationDrawable = (AnimationDrawable) mImgviewVoice.getBackground();
                                animationDrawable.start();
                            } else {
                                holder.mImgOtherVoiceAnima.setBackgroundResource(R.drawable.button_voice03_p9_);
                            }
                            // Tapping anywhere on the bubble marks the message heard, then follows
                            // the same play and stop rules as own voice messages.
                            holder.mRelaLayoutOtherMessage.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) { // 播放语音

                                    PreferenceUitl.setBooleanValue(IMChatActivity.this, "IMChat" + messagesList.get(position).getDbId(), true);
                                    holder.mImgViewVoiceNoRead.setVisibility(View.GONE);
                                    mAnim = R.anim.task_chat__other_voice_anim;
                                    String path = messagesList.get(position).getMedia().getPath();
                                    File file = new File(path);
                                    if (mClickId == messagesList.get(position).getDbId()) { // 点击的是上一条
                                        if (animationDrawable != null) {
                                            if (animationDrawable.isRunning()) {
                                                api.stopPlay();
                                                animationDrawable.stop();
                                                mImgviewVoice.setBackgroundResource(R.drawable.button_voice03_p9_);
                                            } else {
                                                playvoice(holder.mImgOtherVoiceAnima, file, position, R.anim.task_chat__other_voice_anim);
                                            }
                                        } else {
                                            playvoice(holder.mImgOtherVoiceAnima, file, position, R.anim.task_chat__other_voice_anim);
                                        }
                                    } else { // 点击的不是上一条
                                        if (animationDrawable != null) {
                                            if (animationDrawable.isRunning()) {
                                                api.stopPlay();
                                                animationDrawable.stop();
                                                mImgviewVoice.setBackgroundResource(R.drawable.button_voice03_p9_);
                                            }
                                        }
                                        playvoice(holder.mImgOtherVoiceAnima, file, position, R.anim.task_chat__other_voice_anim);
                                    }
                                    mClickId = messagesList.get(position).getDbId();
                                }
                            });
                            holder.mRelaLayoutOtherVoice.setOnLongClickListener(new OnLongClickListener() {

                                @Override
                                public boolean onLongClick(View v) {
                                    List<String> list = new ArrayList<String>();
                                    list.add(0, getString(R.string.Delete));
                                    List<OnClickListener> listener = new ArrayList<OnClickListener>();
                                    listener.add(0, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            api.deleteMessage(messagesList.get(position));
                                            messagesList.remove(messagesList.get(position));
                                            ChatMessageAdapter.this.notifyDataSetChanged();
                                        }
                                    });
                                    CustomerDialog dialog = new CustomerDialog(IMChatActivity.this, R.style.customer_dialog, list, listener, false);
                                    dialog.show();
                                    return true;
                                }
                            });
                        }
                    } else {// 消息互联消息
                        // Link card. The From label is From plus the module name. A type with no
                        // case below, such as 6 or 13, hides the whole row.
                        convertView.setVisibility(View.VISIBLE);
                        holder.mRelaLayoutOtherImg.setVisibility(View.GONE);
                        holder.mRelaLayoutOtherMessage.setVisibility(View.GONE);
                        holder.mRelaLayoutOtherInterlink.setVisibility(View.VISIBLE);
                        holder.mTxtLinkContent.setText(message.getText());
                        holder.mTxtLinkTitle.setText(extraObject.getLinkTitle());
                        String from = getString(R.string.From) + " ";
                        switch (extraObject.getLinkType()) {
                            case 1:
                                holder.mTxtLinkFrom.setVisibility(View.GONE);
                                holder.mImgviewLinkThumb.setImageResource(R.drawable.image_link_report);
                                holder.mRelaLayoutOtherInterlink.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Type 1 with needCache true opens the file through
                                        // open(), which may download it first. Otherwise only http
                                        // and https links open in a browser, and other schemes are
                                        // ignored.
                                        if (extraObject.getLinkData() == null || "".equals(extraObject.getLinkData())) {
                                            return;
                                        }
                                        Map linkData = (Map) extraObject.getLinkData();
                                        if (linkData == null) {
                                            return;
                                        }
                                        if ((boolean) linkData.get("needCache")) {
                                            open((String) linkData.get("Url"), (String) linkData.get("Message"));
                                        } else {
                                            try {
                                                Intent intent = new Intent();
                                                intent.setAction("android.intent.action.VIEW");
                                                Uri url = Uri.parse((String) linkData.get("Url"));
                                                String scheme = url.getScheme();
                                                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                                                    return;
                                                }
                                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                                intent.setData(url);
                                                startActivity(intent);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                });
                                break;
                            case 2:
                                holder.mTxtLinkFrom.setVisibility(View.VISIBLE);
                                from += getString(R.string.Document_Live);
                                holder.mImgviewLinkThumb.setImageResource(R.drawable.image_link_report);
                                holder.mRelaLayoutOtherInterlink.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Type 2 report: stores this message as
                                        // mExtraObjectReport, shows progress and asks for the
                                        // verify status; mHandlerReportStatus carries on from
                                        // there.
                                        mProgress = BaseHelper.showProgress(IMChatActivity.this, null, "", false, true);
                                        Map linkData = (Map) extraObject.getLinkData();
                                        mExtraObjectReport = extraObject;
                                        Control.getControl().getDocumentService().getDocumentVerifyStatus(IMChatActivity.this, mHandlerReportStatus, (String) linkData.get("ReportId"));
                                    }
                                });
                                break;
                            case 3:
                                holder.mTxtLinkFrom.setVisibility(View.VISIBLE);
                                holder.mImgviewLinkThumb.setImageResource(R.drawable.image_link_task);
                                from += getString(R.string.Task_Live);
                                holder.mRelaLayoutOtherInterlink.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Type 3 opens the task by its TaskId; missing link data
                                        // does nothing.
                                        if (extraObject.getLinkData() == null || "".equals(extraObject.getLinkData())) {
                                            return;
                                        }
                                        Map linkMap = (Map) extraObject.getLinkData();
                                        if (linkMap == null) {
                                            return;
                                        }
                                        Intent intent = new Intent(IMChatActivity.this, TaskInformationActivity.class);
                                        intent.putExtra("来自", "任务");
                                        intent.putExtra("taskId", (String) linkMap.get("TaskId"));
                                        startActivity(intent);
                                    }
                                });
                                break;
                            case 4:
                                holder.mTxtLinkFrom.setVisibility(View.VISIBLE);
                                holder.mImgviewLinkThumb.setImageResource(R.drawable.image_link_book);
                                from += getString(R.string.handover_log_book);
                                holder.mRelaLayoutOtherInterlink.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Type 4 opens one log book record by LogBookId and
                                        // RecordId, titled by LogBookName.
                                        if (extraObject.getLinkData() == null || "".equals(extraObject.getLinkData())) {
                                            return;
                                        }
                                        Map linkMap = (Map) extraObject.getLinkData();
                                        if (linkMap == null) {
                                            return;
                                        }
                                        Intent intent = new Intent(IMChatActivity.this, DailyLogOneMessage.class);
                                        intent.putExtra("logbookID", (String) linkMap.get("LogBookId"));
                                        intent.putExtra("logRecordID", (String) linkMap.get("RecordId"));
                                        intent.putExtra("title", (String) linkMap.get("LogBookName"));
                                        startActivity(intent);
                                    }
                                });
                                break;
                            case 5:
                                holder.mTxtLinkFrom.setVisibility(View.VISIBLE);
                                holder.mImgviewLinkThumb.setImageResource(R.drawable.image_link_shopvisit);
                                from += getString(R.string.Boutique_Visiting_singleline);
                                // Type 5 has no tap action.
                                holder.mRelaLayoutOtherInterlink.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                                break;
                            case 7:
                            case 8:
                                holder.mTxtLinkFrom.setVisibility(View.VISIBLE);
                                holder.mImgviewLinkThumb.setImageResource(R.drawable.icon_ntf_sm);
                                from += getString(R.string.boutique_maintenance);
                                // Types 7 and 8 open the maintenance MainActivity with the linked
                                // Id and the type number.
                                holder.mRelaLayoutOtherInterlink.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(IMChatActivity.this, MainActivity.class);
                                        intent.putExtra("Id", (String) ((Map) extraObject.getLinkData()).get("Id"));
                                        intent.putExtra("fromRchat", true);
                                        if (extraObject.getLinkType() == 7) {
                                            intent.putExtra("type", 7);
                                        } else {
                                            intent.putExtra("type", 8);
                                        }
                                        startActivity(intent);
                                    }
                                });
                                break;
                            // 视觉陈列
                            case 9:
                                holder.mTxtLinkFrom.setVisibility(View.VISIBLE);
                                holder.mImgviewLinkThumb.setImageResource(R.drawable.image_link_visua);
                                from += getString(R.string.Visual_Merchandising);
                                holder.mRelaLayoutOtherInterlink.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Type 9 looks up the visual display by VisualDisplayId,
                                        // and mGetVisualDisplayAndStoreByIdHandler opens it.
                                        Map linkMap = (Map) extraObject.getLinkData();
                                        Control.getControl().getNewVisualMerchandisingService().getVisualDisplayAndStoreById(IMChatActivity.this, mGetVisualDisplayAndStoreByIdHandler, (String) linkMap.get("VisualDisplayId"));
                                    }
                                });
                                break;
                            // 职店
                            case 10:
                                holder.mTxtLinkFrom.setVisibility(View.VISIBLE);
                                holder.mImgviewLinkThumb.setImageResource(R.drawable.image_notify_sp);
                                from += "职店";
                                holder.mRelaLayoutOtherInterlink.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (extraObject.getLinkData() == null || "".equals(extraObject.getLinkData())) {
                                            return;
                                        }
                                        Map linkData = (Map) extraObject.getLinkData();
                                        if (linkData == null) {
                                            return;
                                        }
                                        // Type 10 opens the shop screen with HlzdId, HlzdItemId
                                        // and ActionType from the link data.
                                        Intent intent = new Intent(IMChatActivity.this, com.syrevel.retailplus.hlzd.MainActivity.class);
                                        intent.putExtra("HlzdId", (String) linkData.get("HlzdId"));
                                        intent.putExtra("HlzdItemId", (String) linkData.get("HlzdItemId"));
                                        intent.putExtra("ActionType", (String) linkData.get("ActionType"));
                                        startActivity(intent);
                                    }
                                });
                                break;
                            case 11:
                                holder.mTxtLinkFrom.setVisibility(View.VISIBLE);
                                holder.mImgviewLinkThumb.setImageResource(R.drawable.image_notify_pm);
                                from += "产品报修";
                                holder.mRelaLayoutOtherInterlink.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (extraObject.getLinkData() == null || "".equals(extraObject.getLinkData())) {
                                            return;
                                        }
                                        Map linkData = (Map) extraObject.getLinkData();
                                        if (linkData == null) {
                                            return;
                                        }
                                        // Types 11 and 12 open a web page in the web container.
                                        // The address carries the session token and the
                                        // Uri-encoded RequestId for type 11, or RequestDetailId
                                        // for type 12.
                                        String token = Control.getControl().getToken();
                                        String jumpUrl = "http://api.shop.example/ShopAPI/index.html?token=" + token + "&RequestId=" + Uri.encode((String) linkData.get("RequestId")) + "&usertype=3#/applydetail";
                                        Intent intent = new Intent(IMChatActivity.this, com.syrevel.retailplus.yazhen.MainActivity.class);
                                        intent.putExtra("jumpUrl", jumpUrl);
                                        startActivity(intent);
                                    }
                                });
                                break;
                            case 12:
                                holder.mTxtLinkFrom.setVisibility(View.VISIBLE);
                                holder.mImgviewLinkThumb.setImageResource(R.drawable.image_notify_pm);
                                from += "产品报修";
                                holder.mRelaLayoutOtherInterlink.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (extraObject.getLinkData() == null || "".equals(extraObject.getLinkData())) {
                                            return;
                                        }
                                        Map linkData = (Map) extraObject.getLinkData();
                                        if (linkData == null) {
                                            return;
                                        }
                                        String token = Control.getControl().getToken();
                                        String jumpUrl = "http://api.shop.example/ShopAPI/index.html?token=" + token + "&RequestDetailId=" + Uri.encode((String) linkData.get("RequestDetailId")) + "&usertype=3#/prodetail";
                                        Intent intent = new Intent(IMChatActivity.this, com.syrevel.retailplus.yazhen.MainActivity.class);
                                        intent.putExtra("jumpUrl", jumpUrl);
                                        startActivity(intent);
                                    }
                                });
                                break;
                            default:
                                convertView.setVisibility(View.GONE);
                                break;
                        }
                        Log.e("adapter", "from: " + from);
                        holder.mTxtLinkFrom.setText(from);

                        // Link thumbnail: a value containing a dot is treated as a full image
                        // address. Any other value is treated as a file key, formatted into the
                        // download URL and loaded with Picasso, with the notice icon as
                        // placeholder and error image.
                        if (extraObject.getLinkThumb() != null && extraObject.getLinkThumb().length() > 0) {
                            if (extraObject.getLinkThumb().contains(".")) {
                                ImageLoader.getInstance().displayImage(extraObject.getLinkThumb(), holder.mImgviewLinkThumb, mOptions, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        holder.mImgviewLinkThumb.setImageBitmap(loadedImage);
                                    }
                                });
                            } else {
                                String thumbUrl = String.format(Urls.fileDownload, extraObject.getLinkThumb(), FileType.thumb.toString(), "3", HttpUtil.getOwnerCode(IMChatActivity.this));
                                Picasso.get().load(thumbUrl).placeholder(R.drawable.icon_ntf_sm).error(R.drawable.icon_ntf_sm).into(holder.mImgviewLinkThumb);
                            }
                        }
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {

                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On every path the row ends here. Failures while binding are printed by the catches
            // above, and the row is returned as far as it got bound.
            return convertView;
        }

		/**
		 * Makes this row the playing one and starts its animation, then plays the local file or
		 * asks the SDK to download it. The caller sets mClickId right after, so the download
		 * callback plays the message when it is done.
		 */
		private void playvoice(ImageView voice_img, File file, int position, int animationId){
			mImgviewVoice=voice_img;

			mImgviewVoice.setBackgroundResource(animationId);
			animationDrawable=(AnimationDrawable)mImgviewVoice.getBackground();
			animationDrawable.start();
			if (file.exists() && file.isFile()) {
				api.playMessage(messagesList.get(position));
			} else {
				api.downloadMediaInMessage(messagesList.get(position));
			}
		}


		/**
		 * Nothing happens without media. An existing copy in the camera folder gives the
		 * already-saved toast, and an existing local file is copied there. Otherwise the picture
		 * is downloaded with mIsSavePicture set, and the delegate finishes the copy.
		 */
		public void savePicture(GotyeMessage gotyeMessage) {
			if (gotyeMessage != null && gotyeMessage.getMedia() != null) {

				if (gotyeMessage.getMedia().getPathEx() != null
						&& !"".equals(gotyeMessage.getMedia().getPathEx())) {

					// Keeps the last path segment: "/a/b/p.jpg" gives "p.jpg" in the camera folder
					// on external storage. With no "/", lastIndexOf returns -1 and the whole path
					// is used as the name.
					String im = getSavePicturePath(gotyeMessage.getMedia().getPathEx());
					if (new File(im).exists()) {
						Tool.showToast(R.string.lookpic_save_tip);
					} else {
						if (new File(gotyeMessage.getMedia().getPathEx()).exists()) {
							if (copyFile(gotyeMessage.getMedia().getPathEx(), im)) {
								Tool.showToast(R.string.success);
							}
						} else {
							mIsSavePicture = true;
							api.downloadMediaInMessage(gotyeMessage);
						}
					}

				} else {
					mIsSavePicture = true;
					api.downloadMediaInMessage(gotyeMessage);
				}
			}
		}

		public List<GotyeMessage> getmData() {
			return messagesList;
		}

		/**
		 * Only swaps the reference; callers follow it with notifyDataSetChanged.
		 */
		public void setmData(List<GotyeMessage> mData) {
			this.messagesList = mData;
		}


		/**
		 * Read by onDownloadMediaInMessage to decide whether a finished download should play.
		 */
		public long getmClickId() {
			return mClickId;
		}

		public void setmClickId(long mClickId) {
			this.mClickId = mClickId;
		}

		/**
		 * The row position serves as the item id, so ids do not stay stable across list changes.
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Cached child views of one row, stored as the row's tag.
		 */
		class Holder {
			public RelativeLayout mRelaLayoutDate;
			public RelativeLayout mRelaLayoutMyself, mRelaLayoutMyselfVoice;
			public RelativeLayout mRelaLayoutOther, mRelaLayoutOtherVoice, mRelaLayoutOtherMessage;
			public RelativeLayout mRelaLayoutMyImg, mRelaLayoutMyMore, mRelaLayoutOtherImg;
			public RelativeLayout mRelaLayoutOtherInterlink;
			public TextView mTxtDate;
			public ImageView mImgViewMyPhoto, mImgMyVoiceAnima, mImgViewVoiceNoRead, mImgOtherVoiceAnima,mImgViewOtherPhoto;
			public TextView mTxtMyChatContent, mTxtMyVoiceTime, mTxtMyName, mTxtSendTip, mTxtLinkTitle, mTxtLinkContent, mTxtOtherVoiceTime, mTxtOtherChatContent, mTxtOtherUserName, mTxtLinkFrom;
			public ImageView mImgviewLinkThumb;
			PhotoView photoViewLeft, photoViewRight;
		}
	}

	/**
	 * Hold-to-talk on the recording area. It returns true for every event, so the whole gesture,
	 * moves and release included, arrives here. It acts only while the end layout is hidden.
	 */
	private class MyRecorderClickListener implements
			View.OnTouchListener {

		@Override
		@SuppressWarnings("deprecation")

		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
				case R.id.visual_project_Rlay_add_comment_vocie:
					// On every event the overlay is first reset to the normal tip and the green
					// mic; a move above the line then switches it to the cancel look.
					if (mVpaLayCommentVoiceEnd.getVisibility() == View.GONE) {
						mVpaLayCommentVoiceStart.setVisibility(View.GONE);
						mVpaLayCommentVoiceCenter.setVisibility(View.VISIBLE);
						mRelativeVoiceView.setVisibility(View.VISIBLE);
						mVoiceViewTip.setText(getString(R.string.vm_voice_view_tip));
						mVoiceViewTip.setTextColor(getResources().getColor(
								R.color.white_percent_of_nine));
						mVoiceMike
								.setImageResource(R.drawable.button_vgreen_vmp5);
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								// Press: clears the counter and any earlier cancel and stops
								// playback. When either target field is null, as in a chat that
								// has only one of them, it creates and activates the target and
								// starts a talk of at most 60000 ms. onStartTalk then starts the
								// timer.
								mTxtTime.setText("0" + "〃");
								api.stopPlay();
								mIsCancelTalk = false;
								if (user == null || group == null) {
									if (comefrom.equals("选人")){
										user = new GotyeUser(userDetailInfo.getUserId());
										api.activeSession(user);
										api.startTalk(user, WhineMode.DEFAULT, false, 60000);
									}else if (comefrom.equals("选择添加群聊")){
										group = new GotyeGroup(mGroupid);
										api.activeSession(group);
										api.startTalk(group, WhineMode.DEFAULT, false, 60000);
									}else if (comefrom.equals("群聊消息")){
										group = new GotyeGroup(mTarget.getId());
										api.activeSession(group);
										api.startTalk(group, WhineMode.DEFAULT, false, 60000);
									}else {
										user = new GotyeUser(mTarget.getName());
										api.activeSession(user);
										api.startTalk(user, WhineMode.DEFAULT, false, 60000);
									}

								}
								break;
							case MotionEvent.ACTION_MOVE:
								// Move: a touch above the centre layout's top shows the red cancel
								// tip and freezes the level image; moving back below brings back
								// the normal tip.
								if (mVpaLayCommentVoiceCenter.getVisibility() == View.VISIBLE) {
									if (event.getY() < mVpaLayCommentVoiceCenter
											.getY()) {
										isShowMicroPhone = false;
										mVoiceViewTip
												.setText(getString(R.string.vm_voice_view_tip_cancel));
										mVoiceViewTip
												.setBackgroundResource(R.color.red_eb4446);
										mVoiceMike
												.setImageResource(R.drawable.button_vred_vmp5);
									} else {
										isShowMicroPhone = true;
										mVoiceViewTip
												.setText(getString(R.string.vm_voice_view_tip));
										mVoiceViewTip.setTextColor(getResources().getColor(R.color.white_percent_of_nine));
									}
								}
								break;
							case MotionEvent.ACTION_UP:
								// Release: stops the timer, hides the overlay and restores the
								// start layout. A release above the line sets mIsCancelTalk, so
								// onStopTalk drops the recording. stopTalk runs whenever the
								// centre layout was showing.
								isShowMicroPhone = false;
								mHandlerRecordTime
										.removeCallbacks(runnable);
								mRelativeVoiceView.setVisibility(View.GONE);
								if (mVpaLayCommentVoiceCenter.getVisibility() == View.VISIBLE) {
									mVpaLayCommentVoiceStart.setVisibility(View.VISIBLE);
									mVpaLayCommentVoiceCenter.setVisibility(View.GONE);
									mVpaLayCommentVoiceEnd.setVisibility(View.GONE);
									// 松手位置在取消区域之上时不发送
									if (event.getY() < mVpaLayCommentVoiceCenter
											.getY()) {
										mIsCancelTalk = true;
									}
									api.stopTalk();
								}
								break;
							case MotionEvent.ACTION_CANCEL:
								// A cancelled gesture always discards the recording and restores
								// the layouts.
								mHandlerRecordTime
										.removeCallbacks(runnable);
								mIsCancelTalk = true;
								api.stopTalk();
								mRelativeVoiceView.setVisibility(View.GONE);
								if (mVpaLayCommentVoiceCenter.getVisibility() == View.VISIBLE) {
									mVpaLayCommentVoiceStart
											.setVisibility(View.VISIBLE);
									mVpaLayCommentVoiceCenter
											.setVisibility(View.GONE);
									mVpaLayCommentVoiceEnd
											.setVisibility(View.GONE);
								}
								break;
							default:
								break;
						}
					}

					break;
				default:
					break;
			}
			return true;
		}

	}
}
