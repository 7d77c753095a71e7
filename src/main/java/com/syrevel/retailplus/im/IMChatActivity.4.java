package com.syrevel.retailplus.im;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeUser;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.localphoto.SelectPhotoActivity;
import com.syrevel.widget.AtEditText;
import com.syrevel.widget.KeyboardRelativeLayout;
import com.syrevel.widget.KeyboardRelativeLayout.OnSizeChangedListener;
import com.syrevel.widget.XListView;
import com.syrevel.widget.XListView.IXListViewListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IMChatActivity extends BaseAdapterActivity implements
		ActivityInterface {

	/**
	 * 聊天信息列表
	 */
	private XListView mChatMessageListView;

	/**
	 * 适配器
	 */
	private ChatMessageAdapter chatMessageAdapter;

	private AtEditText mEdtCommentContent;// 评论内容
	private View mRootView;
	private LinearLayout mVpaCommentVoice;// 语音对讲
	private TextView mTxtTitle ;
	private ImageView mVpaTvCommentCommit;// 发送
	private ImageView mVpaLayCommentVoice;// 语音
	private LinearLayout mVpaLayCommentkeyBorad;// 键盘
	private LinearLayout mVpaLayCommentkeyBoradInput;// 输入文字框
	private ImageView mVpaImgCommentCommitno;
	private ImageView mImgviewVoiceFace;// 语音开关
	private ImageView mVpaImgCommentCommit2;// 增加
	private ImageView mImgviewFace;// 表情开关
	private RelativeLayout mRelalayoutFace;
	private RelativeLayout mRelalayoutRecordAudio;

	private RelativeLayout mRelalayoutBottomMore;// 底部更多布局界面
	private RelativeLayout mRelalayoutBottomMorePic;// 发送图片选项
	private RelativeLayout mRelalayoutBottomMoreTakePhoto;// 拍照选项

	private EditText mEdttxtHidden;// 隐藏获取焦点
	private RelativeLayout mRelalayoutBottom;// 整个底部布局

	private GotyeAPI api;
	private GotyeChatTarget mTarget = new GotyeChatTarget(); 

	private List<GotyeMessage> mMessagesList = new ArrayList<GotyeMessage>();

	private String comefrom;
	private GotyeUser user;
	private UserDetailInfo userDetailInfo;
	private GotyeGroup group;
	private Long mGroupid;
	
	private ExtraObject mExtraObject ;
	private ImageView mImgGroupInformation;
	private RelativeLayout mReleLayoutLeft;
	private boolean mTopStatus;
	
	@Override
	public void addAction() {
		mChatMessageListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeButtomLayout(v);
				// Returning false lets the list still scroll and handle the touch after the bottom
				// panels are closed.
				return false;
			}
		});

		mEdtCommentContent.addTextChangedListener(mTextWatcher);
		
		mChatMessageListView.setXListViewListener(new IXListViewListener() {
			
			@Override
			public void onRefresh() {
				
				int loadCount = chatMessageAdapter.getCount();
				// These two comefrom values mean a group chat, so history is read from group.
				// Every other value reads the one-to-one history from user.
				if (comefrom.equals("选择添加群聊") || comefrom.equals("群聊消息")) {
					mMessagesList =  api.getMessageList(group, true);
				}else {
					mMessagesList =  api.getMessageList(user, true);
				}
				
				// When the SDK returns null, the adapter keeps its previous data and nothing below
				// runs.
				if( mMessagesList == null ){
					return ;
				}
				
				chatMessageAdapter.setmData(mMessagesList);
				chatMessageAdapter.notifyDataSetChanged();
				// Keeps the view on the message that was on top before older messages were added
				// above it. With 20 rows shown and 35 after loading, the selection goes to row 15.
				mChatMessageListView.setSelection(chatMessageAdapter.getCount()-loadCount);
				mChatMessageListView.stopRefresh();
			}
			
			@Override
			public void onLoadMore() {
			}
		});
		
		mImgGroupInformation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(IMChatActivity.this, IMGroupInformation.class);
				if (comefrom.equals("选择添加群聊")) {
					// mGroupid is passed as a string. The group-information screen receives it
					// under the same key as mTarget's id in the 群聊消息 case.
					intent.putExtra("groupid", ""+String.valueOf(mGroupid));
				}else if (comefrom.equals("群聊消息")) {
					intent.putExtra("groupid", ""+mTarget.getId());
				}else {
					// chatType 1 is sent only for one-to-one chats. Group chats pass groupid
					// instead.
					intent.putExtra("chatType", 1);
					if( comefrom.equals("选人")){
						// Only 选人 mode has userDetailInfo to pass name, portrait and rank. Other
						// one-to-one chats pass just mTarget.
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
		// Gaining focus closes the more panel and the face panel and resets the face icon, so only
		// the keyboard is shown.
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
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				inputMethodManager.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);
				// Moves focus to the hidden field so the comment box loses it. The next tap on the
				// box then fires the focus listener again, which closes the more and face panels.
				mEdttxtHidden.requestFocusFromTouch();
				if (mRelalayoutFace.getVisibility() == View.VISIBLE) {
					mRelalayoutFace.setVisibility(View.GONE);
					mImgviewFace.setImageResource(R.drawable.button_off);
				}
				if (mRelalayoutBottomMore.getVisibility() == View.VISIBLE) {
					mRelalayoutBottomMore.setVisibility(View.GONE);
				} else {
					mRelalayoutBottomMore.setVisibility(View.VISIBLE);
					// Posted so the scroll happens after the layout pass that makes the more panel
					// visible. Otherwise the last message could end up behind it.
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
				if (comefrom.equals("选人")) {
					if(mExtraObject==null){
						mExtraObject = new ExtraObject();
					}
					// In 选人 mode the sender fields come from the logged-in user and the receiver
					// fields from userDetailInfo. The result is stored as JSON extra data on the
					// message.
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
					// The code treats a send result of 2 as logged out. It hides the send, more
					// and voice controls so no further sends are attempted from this screen.
					if(api.sendMessage(msg_text) == 2){
						Toast.makeText(IMChatActivity.this, "已登出", Toast.LENGTH_SHORT).show();
						mVpaImgCommentCommitno.setVisibility(View.GONE);
						mVpaTvCommentCommit.setVisibility(View.GONE);
						mVpaLayCommentVoice.setVisibility(View.GONE);
					}
					mMessagesList = api.getMessageList(user, true);
				}else if (comefrom.equals("选择添加群聊") || comefrom.equals("群聊消息")) {
					
					// Only sender fields are set for group messages. A reused mExtraObject keeps
					// whatever receiver fields it already held.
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
					// The extra data is taken from the first message in the current list. If the
					// list is empty, get(0) throws, the catch below swallows it, and no message is
					// sent. The input is still cleared further down.
					String mextra = mMessagesList.get(0).getExtraData();
					Gson gson = new Gson();
					try {
						mExtraObject = gson.fromJson(mextra, ExtraObject.class);
						// If the earlier message was sent by the current user, its receiver fields
						// still point at the other side, so only the sender fields are refreshed.
						// Otherwise the roles are swapped: that message's sender becomes the
						// receiver of this one.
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
				// The input is cleared on every path, whether the send succeeded, reported logout
				// or threw.
				mEdtCommentContent.setText("");//发表评论后清空要发表的内容
				
				if (mRelalayoutBottomMore.getVisibility() == View.VISIBLE) {
					mRelalayoutBottomMore.setVisibility(View.GONE);
				}
				// mMessagesList was re-read from the SDK after sending, so the new message appears
				// in the rebuilt list.
				chatMessageAdapter.setmData(mMessagesList);
				chatMessageAdapter.notifyDataSetChanged();
				mChatMessageListView.setSelection(chatMessageAdapter.getCount());
			}
		});

		// 拍摄
		mRelalayoutBottomMoreTakePhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes to one fixed file on external storage, so each capture
				// replaces the previous one. Request code 1 must match the handling in
				// onActivityResult.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/image.jpg")));
				startActivityForResult(intent, 1);
			}
		});

		// 选择图片
		mRelalayoutBottomMorePic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IMChatActivity.this,
						SelectPhotoActivity.class);
				Bundle b = new Bundle();
				// The picker receives this 来自 value as its source marker.
				b.putString("来自", "视觉陈列");
				intent.putExtras(b);
				// Request code 2 separates the picker result from the camera result (code 1).
				startActivityForResult(intent, 2);// 跳转到选择图片页面
			}
		});

		// 表情控制
		mImgviewFace.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				if (mRelalayoutFace.getVisibility() == View.VISIBLE) {
					mRelalayoutFace.setVisibility(View.GONE);
					mImgviewFace.setImageResource(R.drawable.button_off);
					// Closing the face panel toggles the soft keyboard back, so the user returns
					// to typing.
					inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					if (mRelalayoutBottomMore.getVisibility() == View.VISIBLE) {
						mRelalayoutBottomMore.setVisibility(View.GONE);
					}
					inputMethodManager.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);
					// The 50 ms delay gives the keyboard time to start hiding before the face
					// panel is shown, so both are not laid out at once.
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
				// A smaller height is taken as the soft keyboard opening, so the list jumps to the
				// newest message.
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
	 * Handles both the keyboard and the voice switch buttons, chosen by view id. Any other view is
	 * ignored.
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
				// Bottom panels are closed before the voice bar replaces the text input, so they
				// do not stay open beside it.
				closeButtomLayout(v);
				mVpaLayCommentkeyBoradInput.setVisibility(View.GONE);
				mVpaCommentVoice.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}

	}

}
