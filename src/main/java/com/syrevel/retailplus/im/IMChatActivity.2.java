package com.syrevel.retailplus.im;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMedia;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeMessageType;
import com.gotye.api.GotyeNotify;
import com.gotye.api.GotyeUser;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayDeatilAndFollowStore;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayDetail;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayFollowStore;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.vm.RecordListActivity;
import com.syrevel.util.ApiResultResponseObject;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.Tool;
import com.syrevel.widget.DownloadProgressDialog;
import com.syrevel.widget.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.simple.eventbus.EventBus;

/**
 * Chat screen for a group or a single user. The comefrom string decides which target is loaded and
 * what extra sender and receiver data goes out with voice messages.
 */
public class IMChatActivity extends BaseAdapterActivity implements ActivityInterface {


    private UserDetailInfo userDetailInfo;

    private FinalHttp mFinalHttp;

    private GotyeAPI api;// api对象

    private Long mGroupid;

    private List<GotyeMessage> mMessagesList = new ArrayList<GotyeMessage>();// 内容集合

    private ChatMessageAdapter chatMessageAdapter;

    private boolean mIsSavePicture;

	private boolean mIsForward;

    private XListView mChatMessageListView;

    private String mStrTitle;

    private boolean mIsResume;

    private TextView mTxtTime;

    private ProgressDialog mProgress;

    private ExtraObject mExtraObject;

    private String comefrom;

    private GotyeGroup group;
    private GotyeUser user;

    private ImageView mVpaImgCommentCommitno;

    private ImageView mVpaTvCommentCommit;

    private ImageView mVpaLayCommentVoice;

    private GotyeChatTarget mTargetIntent;// 需要传入的信息
    private int mIntSend = 0;

    Handler mHandlerRecordTime = new Handler(){

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0)
            {

                // what 0 must carry an Integer in obj. The same value is shown with a 〃 suffix and
                // passed to updateVoiceLevel.
                int i = (Integer)msg.obj;
                mTxtTime.setText(i + "〃");
                updateVoiceLevel(i);
            }
        }
    };

    private Handler mHandlerDownload = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // what 0 reports a failed download. what 1 starts one, using the bundle keys "param"
            // (local path), "url" and "name".
            case 0:
                Tool.showToast(R.string.failed_to_download);
                break;
            case 1:
            	final String path = msg.getData().getString("param");
    			final	String url = msg.getData().getString("url");
    			// One FinalHttp is created lazily with a 60000 ms (60 s) timeout and reused for
    			// later downloads.
    			if (mFinalHttp==null) {
    				mFinalHttp=new FinalHttp(); 
    				//设置连接超时时间
    				mFinalHttp.configTimeout(60000);
				}

    			final DownloadProgressDialog progressDialog = new DownloadProgressDialog(IMChatActivity.this, R.style.download_progressbar);
    			// The handler returned by download is given to the dialog, which tracks progress
    			// and is dismissed on success or failure.
    			progressDialog.setmHandler(mFinalHttp.download(url, path,true, new AjaxCallBack<File>() {


					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
						progressDialog.setProgress(current, count);
					}

					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
						progressDialog.dismiss();
						
						// The file is opened only after it has fully downloaded to path.
						watchCourseWare(path);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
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
    
    private Handler mGetVisualDisplayAndStoreByIdHandler=new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		Bundle data=msg.getData();
    		switch (msg.what) {
			// what 1 is the success case; a null responseObject is ignored.
			case 1:
				ApiResultResponseObject<VisualDisplayDeatilAndFollowStore> responseObject=(ApiResultResponseObject<VisualDisplayDeatilAndFollowStore>)data.getSerializable("responseObject");
				if (responseObject!=null) {
					// Null data means the project no longer exists.
					if (responseObject.getData()!=null) {
						// The combined response is split into the separate store and detail
						// objects that RecordListActivity reads as "followStore" and
						// "displayDetail".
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
			// what 2 shows the raw response text; what 3 shows the error description.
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

        @Override
        public void onReceiveMessage(GotyeMessage message) {
            super.onReceiveMessage(message);

            showUnreadMessageCount();

            // comefrom must be non-null here. The two group values load the group history, and
            // anything else loads the user history.
            if (comefrom.equals("选择添加群聊") || comefrom.equals("群聊消息")) {
                // The list reference is replaced with a fresh copy from the SDK, so the adapter
                // must be handed the new list through setmData.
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
        
        
        @Override
		public void onReceiveNotify(GotyeNotify notify) {
			super.onReceiveNotify(notify);
			
			showUnreadMessageCount();
			
			if (comefrom.equals("选择添加群聊") || comefrom.equals("群聊消息"))// 群聊
			{
				// Same reload as for a received message, so notifications also refresh the visible
				// history.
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

        @Override
        public void onSendMessage(int code, GotyeMessage message) {

            if(Control.getControl().ismIsForward()){
                mMessagesList.add(message);
                // 刷新数据
                chatMessageAdapter.notifyDataSetChanged();

                // 跳转到最底部
                mChatMessageListView.setSelection(chatMessageAdapter.getCount());
                // The flag is cleared so later sends take the normal path.
                Control.getControl().setmIsForward(false);
            }else {
                // Otherwise the sent message should already be listed. It is found with indexOf,
                // which relies on GotyeMessage equality. If it is missing, the callback is
                // ignored.
                int idx = mMessagesList.indexOf(message);
                if (idx < 0)
                    return;

                // Removing and re-inserting at the same index swaps in the SDK's updated instance
                // and keeps the message's position.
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
            BaseHelper.closeProgress(mProgress);
            // Three one-shot modes: plain display or playback, save picture, and forward. Save is
            // checked before forward, and each flag is cleared before it is acted on.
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
                            // Only posted when the downloaded image file exists on disk.
                            EventBus.getDefault().post(pathEx, "IMPicture");
                        }
                    }
                }
            } else if (mIsSavePicture) {
                mIsSavePicture = false;
                if (code == 0 && message.getMedia() != null && message.getMedia().getPathEx() != null
                        && !"".equals(message.getMedia().getPathEx())) {
                    // 文件名
                    String fileName = message.getMedia().getPathEx()
                            .substring(message.getMedia().getPathEx().lastIndexOf("/") + 1,
                                    message.getMedia().getPathEx().length());
                    if (new File(fileName).exists()) {
                        Tool.showToast(R.string.lookpic_save_tip);
                    } else if (copyFile(message.getMedia().getPathEx(), fileName)) {
                        Tool.showToast(R.string.success);
                    }
                }
            } else if (mIsForward) {
                mIsForward = false;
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
     		super.onStopTalk(code, message, cancel);
     		// 录音被取消则不处理
     		if (cancel) {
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
     		
     		// Group messages carry sender data only, because there is no single receiver.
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

     			// A return of 2 is taken as logged out, and the comment, commit and voice controls
     			// are hidden.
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

     			// One-to-one messages also carry the selected user as receiver.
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

     			String string = mMessagesList.get(0).getExtraData();

     			try {

     				mExtraObject = gson.fromJson(string, ExtraObject.class);

     				// If the first message was sent by the current user, its extra data already
     				// names both sides and is reused unchanged.
     				if (mExtraObject.getSenderID().equals(
     						Control.getControl().getmUserDeatilInfo().getUserId())) {
     					message.putExtraData(string);
     				} else {

     					// Otherwise the roles are swapped: the other party's sender fields become
     					// the receiver fields.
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
     		// The adapter is refreshed even when sending failed, and the view scrolls to the last
     		// item.
     		chatMessageAdapter.setmData(mMessagesList);
     		chatMessageAdapter.notifyDataSetChanged();

     		// 跳转到最底部
     		mChatMessageListView.setSelection(chatMessageAdapter.getCount());
     	}
     	
     	@Override
        public void onGetGroupList(int code, List<GotyeGroup> list) {
            super.onGetGroupList(code, list);
            // Only handled while the screen is resumed.
            if (mIsResume) {
            	
            	if (list!=null && list.size()>0) {
            		for (int i = 0; i < list.size(); i++) {
            			// group is replaced only when mGroupid appears in the returned list.
            			// getGroupDetail below is called either way.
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
     		try {
     			// Blocks the callback's thread for one second before the record-time runnable is
     			// posted.
     			Thread.sleep(1000);
     			mHandlerRecordTime.post(runnable);
     			// mIntSend is reset to 0 each time recording starts.
     			mIntSend = 0;
     			
     		} catch (InterruptedException e) {
     			e.printStackTrace();
     		}
     		super.onStartTalk(code, notifyGotyeError, duration, recever);
     	}
     	
        @Override
        public void onDownloadMedia(int code, GotyeMedia media) {

        }

    };

}
