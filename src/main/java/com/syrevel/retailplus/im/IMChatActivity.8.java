package com.syrevel.retailplus.im;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bm.library.PhotoView;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeUser;
import com.gotye.api.WhineMode;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;

import java.io.File;
import java.util.List;

/**
 * Chat screen: press-and-hold voice recording for a user or group target, switching between
 * keyboard and voice input, and an adapter over the chat messages.
 */
public class IMChatActivity extends BaseAdapterActivity implements ActivityInterface {

	private LinearLayout mVpaLayCommentkeyBoradInput,
			mVpaCommentVoice, mVpaLayCommentVoiceStart, mVpaLayCommentVoiceCenter,
			mVpaLayCommentVoiceEnd;
	private GotyeAPI api;
	private GotyeChatTarget mTarget = new GotyeChatTarget();
	private GotyeUser user;
	private GotyeGroup group;
	private boolean mIsSavePicture;
	private RelativeLayout mRelativeVoiceView;

	private TextView mTxtTime, mVoiceViewTip;
	private ImageView mVoiceMike;
	private boolean isShowMicroPhone = false;
	private String comefrom;
	private Long mGroupid;
	private UserDetailInfo userDetailInfo;

	// Handler更新录音时间
	Handler mHandlerRecordTime = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0x00){
				// msg.obj must be an Integer, or the unboxing cast throws; a value of 5 shows as
				// "5〃" and is also passed on to the voice-level display.
				int a=(int)msg.obj;
				mTxtTime.setText(a+"〃");
				updateVoiceLevel(a);
			}
		}
	};

	private class MyRecorderClickListener implements
			View.OnTouchListener {

		@Override
		@SuppressWarnings("deprecation")

		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
				case R.id.visual_project_Rlay_add_comment_vocie:
					// The touch handling only runs while the end layout is hidden.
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
								mTxtTime.setText("0" + "〃");
								api.stopPlay();
								if (user == null || group == null) {
									// comefrom picks the recording target: a picked user by id, an
									// added group by mGroupid, a group message by the target id,
									// and otherwise a user by the target name.
									if (comefrom.equals("选人")){
										user = new GotyeUser(userDetailInfo.getUserId());
										api.activeSession(user);
										// 60000 ms caps a single recording at 60 seconds.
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
								if (mVpaLayCommentVoiceCenter.getVisibility() == View.VISIBLE) {
									// The touch Y is relative to the touched view, while the
									// layout's getY() is its offset in its parent; dragging above
									// that line switches to the red cancel state.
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
								isShowMicroPhone = false;
								mHandlerRecordTime
										.removeCallbacks(runnable);
								mRelativeVoiceView.setVisibility(View.GONE);
								// The controls are reset only if the centre layout is visible,
								// meaning a recording gesture is in progress.
								if (mVpaLayCommentVoiceCenter.getVisibility() == View.VISIBLE) {
									mVpaLayCommentVoiceStart.setVisibility(View.VISIBLE);
									mVpaLayCommentVoiceCenter.setVisibility(View.GONE);
									mVpaLayCommentVoiceEnd.setVisibility(View.GONE);
									// 松手位置在取消区域之上时不发送
									if (event.getY() < mVpaLayCommentVoiceCenter
											.getY()) {
									} else {
										api.stopTalk();
									}
								}
								break;
							case MotionEvent.ACTION_CANCEL:
								mHandlerRecordTime
										.removeCallbacks(runnable);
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
			// Always consumes the event, so this view keeps receiving MOVE and UP for the same
			// gesture.
			return true;
		}

	}

	private class MyBottomClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.visual_project_lay_add_comment_keyboard:// 点击弹出键盘

					mVpaLayCommentkeyBoradInput.setVisibility(View.VISIBLE);

					mVpaCommentVoice.setVisibility(View.GONE);
					break;
				case R.id.visual_project_add_iv_voice:// 点击切换语音发送
					closeButtomLayout(v);

					mVpaLayCommentkeyBoradInput.setVisibility(View.GONE);


					mVpaCommentVoice.setVisibility(View.VISIBLE);

					break;
				default:
					break;
			}
		}
	}

	class ChatMessageAdapter extends BaseAdapter {

		private List<GotyeMessage> messagesList;
		private ImageView mImgviewVoice;
		private AnimationDrawable animationDrawable;
		private long mClickId=0;

		/**
		 * The background set from animationId must be an AnimationDrawable, or the cast throws.
		 * The animation starts before playback; if the file is not local, the message is
		 * downloaded instead of played.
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
		 * Does nothing for a null message or a message without media.
		 */
		public void savePicture(GotyeMessage gotyeMessage) {
			if (gotyeMessage != null && gotyeMessage.getMedia() != null) {

				if (gotyeMessage.getMedia().getPathEx() != null
						&& !"".equals(gotyeMessage.getMedia().getPathEx())) {

					// Keeps the last path segment: "/a/b/p.jpg" gives "p.jpg". With no "/",
					// lastIndexOf returns -1 and the whole path is kept.
					String im = gotyeMessage.getMedia().getPathEx().substring(gotyeMessage.getMedia().getPathEx().lastIndexOf("/") + 1, gotyeMessage.getMedia().getPathEx().length());
					if (new File(im).exists()) {
						Tool.showToast(R.string.lookpic_save_tip);
					} else {
						if (new File(gotyeMessage.getMedia().getPathEx()).exists()) {
							// A success toast appears only when the copy reports true.
							if (copyFile(gotyeMessage.getMedia().getPathEx(), im)) {
								Tool.showToast(R.string.success);
							}
						} else {
							// The media is not on disk yet, so the save is flagged and a download
							// is requested; nothing is copied in this branch.
							mIsSavePicture = true;
							api.downloadMediaInMessage(gotyeMessage);
						}
					}

				} else {
					// A null or empty path goes the same way: flag the save, then download.
					mIsSavePicture = true;
					api.downloadMediaInMessage(gotyeMessage);
				}
			}
		}

		public List<GotyeMessage> getmData() {
			return messagesList;
		}

		public void setmData(List<GotyeMessage> mData) {
			this.messagesList = mData;
		}


		public long getmClickId() {
			return mClickId;
		}

		public void setmClickId(long mClickId) {
			this.mClickId = mClickId;
		}

		@Override
		public long getItemId(int position) {
			// The item id is simply the list position.
			return position;
		}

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
}
