/*
 * Loads a store's message list through a service call, flattens each message into one list of
 * rows, and plays the voice clips attached to replies. initData sets up the worker thread, the
 * adapter and a progress dialog, then makes the request. The result returns to
 * mVisualDisplayHanlderRefresh, which refills mListData and gives it to MessageAdapter.
 * MessageAdapter draws each message as a title row followed by content rows. Each content row
 * nests a MessageContentItemAdapter over that media's replies. Every reply adapter shares one
 * MediaPlayer, and the fields animationDrawable and mImgviewVoice track the voice icon that is
 * currently animating.
 */
package com.syrevel.retailplus.vm;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.HeartBeatModel;
import com.syrevel.bo.entitys.NewVisual.GetMessageListesponseObject;
import com.syrevel.bo.entitys.NewVisual.Media;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayLog;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayNewMsg;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayReply;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.vm.imageutil.MyListView;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.Tool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MessageFragment extends Fragment implements ActivityInterface{

	/**
	 * Cached root view. onCreateView inflates and initialises only while this is null, so a later
	 * view re-creation returns the same view without sending a second request.
	 */
	private View mView;
	private ListView messageListView;
	private MessageAdapter meeageADapter;
	/**
	 * The same instance is handed to the adapter. It is emptied and refilled in place on each
	 * successful load.
	 */
	private ArrayList<VisualDisplayNewMsg> mListData = new ArrayList<VisualDisplayNewMsg>();
	/**
	 * One player is created with the fragment and shared by every reply adapter. It is released in
	 * onDestroy.
	 */
	private MediaPlayer mediaPlayer = new MediaPlayer();
	private String mStrStoreId;
	private ProgressDialog mProgress;
	private AnimationDrawable animationDrawable;
	/**
	 * Icon of the reply whose voice animation is running. playVoice sets it, and the completion
	 * listener and mHandlerSetVoiceBg reset it to the static image.
	 */
	private ImageView mImgviewVoice;
	
	/**
	 * A single worker thread runs the blocking prepare calls for voice clips off the UI thread,
	 * one at a time and in click order.
	 */
	private ExecutorService singleThreadExecutor;
	
	/**
	 * The framework re-creates fragments through a public no-argument constructor. On that path
	 * mStrStoreId stays null.
	 */
	public MessageFragment () {
	}
	
	@SuppressLint("ValidFragment")
	public MessageFragment(String storeId) {
		// The store id is used for the list request and is passed on to LookMediaActivity.
		mStrStoreId = storeId;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_visual_project_item_message, container,false);
			findView();
			initData();
			addAction();
		}
		return mView;
	}

	@Override
	public void findView() {
		messageListView = (ListView) mView.findViewById(R.id.visual_project_item_message_list);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(singleThreadExecutor != null) {
			singleThreadExecutor.shutdownNow();
		}
		if(mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		mediaPlayer.release();
	}
	
	/**
	 * This stops the player without releasing it, so a later playVoice can reset and reuse it.
	 */
	public void stopMedia() {
		if(mediaPlayer.isPlaying()){
			mediaPlayer.stop();
		}
	}
	@Override
	public void initData() {
		// The executor must exist before any reply row can be tapped, because playVoice submits
		// its work to it.
		singleThreadExecutor =Executors.newSingleThreadExecutor();
		meeageADapter = new MessageAdapter(mediaPlayer);
		messageListView.setAdapter(meeageADapter);
		
		mProgress = BaseHelper.showProgress(getActivity(), null,
				getString(R.string.xlistview_header_hint_loading), false, true);
		
		// The call is asynchronous. The reply comes back on mVisualDisplayHanlderRefresh with what
		// set to 1, 2 or 3.
		Control.getControl().getNewVisualMerchandisingService().getVisualDisplayNewMsgList(getActivity(),
				mVisualDisplayHanlderRefresh, mStrStoreId);
	}

	@Override
	public void addAction() {
		
	}
	
	private Handler mVisualDisplayHanlderRefresh = new Handler(){
		public void handleMessage(Message event) {
			// The progress dialog is closed first for every message code, including any code not
			// handled below.
			BaseHelper.closeProgress(mProgress);
			Bundle data = event.getData();
			switch (event.what){
			// Code 1 carries an isSuccess flag. Codes 2 and 3 only show the text stored under
			// "response" or "errorDesc".
			case 1: 
				if(data.getBoolean("isSuccess")){
					HeartBeatModel.VM VM = Control.getControl().getHeartBeatModel().getVM();
					// After a successful load, the VM total held in the heartbeat model is set to
					// 0.
					VM.setTotal(0);
					GetMessageListesponseObject list = (GetMessageListesponseObject) data.getSerializable("responseObject");
					// When the response has no data, the rows already shown are kept.
					if(list.getData() != null) {
						// Removing the list from itself empties it while keeping the instance the
						// adapter holds.
						mListData.removeAll(mListData);
						for(VisualDisplayNewMsg msg : list.getData()) {
							mListData.add(msg);
						}
						meeageADapter.setData(mListData);
						meeageADapter.notifyDataSetChanged();
					}
				} else {
					Tool.showToast(data.getString("response", ""));
				}
				break;
			case 2:
				Tool.showToast(data.getString("response", ""));
				break;
			case 3:
				Tool.showToast(data.getString("errorDesc", ""));
				break;
			}
		};
	};
	

	/**
	 * Flattens messages into rows, where each message contributes getItemCount() rows. The first
	 * row of a message is its title, and getView casts it to VisualDisplayNewMsg. Every later row
	 * is cast to Media.
	 */
	private class MessageAdapter extends BaseAdapter{
		private List<VisualDisplayNewMsg> mListData = new ArrayList<VisualDisplayNewMsg>();
		private final static int MESSAGE_TYPE = 0;
		private final static int MSSAGE_CONTENT = 1;
		private AbImageDownloader  mAbImageDownloader = null;
		private MediaPlayer mediaPlayer;
		
		public MessageAdapter(MediaPlayer mediaPlayer) {
			this.mediaPlayer = mediaPlayer;
			mAbImageDownloader = new AbImageDownloader(getActivity());
			//设置图片的显示最大尺寸
			mAbImageDownloader.setWidth(68);
			mAbImageDownloader.setHeight(68);
			//设置加载图片的类型
			mAbImageDownloader.setType(1);
		}
		
		public void setData(List<VisualDisplayNewMsg> list) {
			mListData = list;
		}
		
		@Override
		public int getCount(){
			// The row count is the sum of the item counts. For example, messages with counts 3 and
			// 2 give 5 rows.
			if(mListData != null) {
				int count = 0;
				for(VisualDisplayNewMsg item : mListData) {
					count += item.getItemCount();
				}
				return count;
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Walks the messages and subtracts each count until the row falls inside one. With
			// counts [3,2] and position 4, the first message is skipped with i=3, and the result
			// is second.getItem(1). position == getCount() passes the check and falls through to
			// null.
			if(mListData != null && position >= 0 && position <= getCount()) {
				int i = 0;
				for(VisualDisplayNewMsg item : mListData) {
					int itemCount = item.getItemCount();
					int index = position - i;
					if(index < itemCount) {
						return item.getItem(index);
					} else {
						i += itemCount;
					}
				}
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override 
		public int getViewTypeCount() {
			return 2;
		}
		
		@Override
		public int getItemViewType(int position) {
			// A row is a title only when it sits exactly at a message's start offset. With counts
			// [3,2], rows 0 and 3 are titles and all others are content.
			if(mListData != null && position >= 0 && position <= getCount()) {
				int i = 0;
				 for (VisualDisplayNewMsg item : mListData) {
					int itemCount = item.getItemCount();
					int index = position - i;
					if(index == 0) {
						return MESSAGE_TYPE;
					} else {
						i += itemCount;
					}
				} 
			}
			return MSSAGE_CONTENT;
		}
		
		/**
		 * Reports whether a row is the last row of its message. The first count is reduced by one
		 * so the offsets line up. With counts [3,2], rows 2 and 4 give true.
		 */
		private boolean isLastContent(int position) {
			int i = 0;
			for(int j = 0; j < mListData.size(); ++j) {
				int itemCount;
				if(j > 0) {
					itemCount = mListData.get(j).getItemCount();
				} else {
					itemCount = mListData.get(j).getItemCount() - 1;
				}
				int index = position - i;
				if(index == itemCount) {
					return true;
				} else {
					i += itemCount;
				}
			}
			return false;
		}
		
		/**
		 * Returns the number of rows before the message that holds the row, with each start row
		 * counted with the message before it. With counts [3,2], row 4 gives 3 and row 3 gives 0.
		 */
		public int getContentPostion(int position) {
			int maxCount = 0;
			int count = 0;
			for(VisualDisplayNewMsg item : mListData) {
				maxCount += item.getItemCount();
				Log.e("getContentPostion", "===================size:" + item.getItemCount());
				if(position - maxCount > 0) {
					count += item.getItemCount();
				} else {
					return count;
				}
			}
			return position - count;
		}
		
		/**
		 * Converts a row into the media index within its message by removing the title row. With
		 * counts [3,2], row 2 gives 1 and row 4 gives 0.
		 */
		public int getMediaPosition(int position) {
			int maxCount = 0;
			int count = 0;
			for(VisualDisplayNewMsg item : mListData) {
				maxCount += item.getItemCount();
				if(position - maxCount < 0) {
					return position - count -1;
				} else {
					count += item.getItemCount();
				}
			}
			return position - 1;
		}
		
		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			// Title rows reuse the convertView. Content rows ignore it and take the view cached
			// for that position in rootViews.
			final int type = getItemViewType(position);
			switch (type) {
			case MESSAGE_TYPE :
				if(view == null) {
					view = getActivity().getLayoutInflater().inflate(R.layout.layout_visual_project_message_title_item, null);
				}
				TextView text = (TextView) view.findViewById(R.id.viual_project_message_type);
				text.setText(((VisualDisplayNewMsg) getItem(position)).getTitle());
				// Status 0, 1 or 2 picks the title background. Any other status leaves the
				// background as it is.
				switch (((VisualDisplayNewMsg) getItem(position)).getStatus()) {
				case 0:
					text.setBackgroundResource(R.drawable.visual_project_message_type_yellow_bg);
					break;
				case 1:
					text.setBackgroundResource(R.drawable.visual_project_message_type_green_bg);
					break;
				case 2:
					text.setBackgroundResource(R.drawable.bg_allconers8_orange);
					break;
				default:
					break;
				}
				break;
				
			case MSSAGE_CONTENT :
				ViewHolder holdEntity = null;
				// Each content position keeps its own inflated view, so a holder found here always
				// belongs to this row.
				view = rootViews.get(position);
				if (view == null) {
					view = getActivity().getLayoutInflater().inflate(R.layout.layout_visual_project_message_content_item, null);
					holdEntity = new ViewHolder();
					holdEntity.contentList = (MyListView) view.findViewById(R.id.visual_project_message_content_item_list);
					holdEntity.messageImage = (ImageView) view.findViewById(R.id.visual_project_message_content_image);
					holdEntity.lineView = view.findViewById(R.id.visual_project_message_content_line);
					view.setTag(holdEntity);
				}else {
					holdEntity = (ViewHolder) view.getTag();
				}
				if(((Media)getItem(position)).getImgUrl() != null) {
					mAbImageDownloader.display(holdEntity.messageImage, ((Media)getItem(position)).getImgUrl());
				}
				if(((Media)getItem(position)).getReplys() != null) {
					// A new reply adapter is built on every bind and shares the fragment's player.
					MessageContentItemAdapter adapter = new MessageContentItemAdapter(((Media)getItem(position)).getReplys(), mediaPlayer);
					holdEntity.contentList.setAdapter(adapter);
				}
				
				holdEntity.messageImage.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						int pos = position;
						// Any clip that is playing is stopped before the viewer opens.
						stopMedia();
						List<Media> media = new ArrayList<Media>();
						 // Collects the media of all messages, in list order, into one flat list
						 // for the viewer. The Media objects are updated in place, so the changes
						 // also show in mListData.
						 for (VisualDisplayNewMsg item : mListData) {
							if(item.getMedias() != null && item.getMedias().length > 0) {
								for(Media m : item.getMedias()) {
									if(m.getImgUrl() != null) {
										// For ".mp4" the "_3.jpg" suffix becomes ".mp4". Otherwise
										// a URL ending in "_3.jpg" becomes ".jpg", and any other
										// URL gives an empty string. For example, "a_3.jpg"
										// becomes "a.jpg".
										m.setMidUrl(m.getExtension() != null && m.getExtension().equals(".mp4") ? m.getImgUrl().replace("_3.jpg", ".mp4") : m.getImgUrl().endsWith("_3.jpg") ? m.getImgUrl().replace("_3.jpg", ".jpg") : "");
									}
									m.setUserName(m.getRecordUser());
									m.setAddDate(m.getRecordDate());
									media.add(m);
								}
							}
						}
						
						// Turns the row into an index in the flat media list by removing one title
						// row for each earlier message, one per loop pass. With two messages of
						// two media each, row 4 reaches pos 3 and then 2 after the decrement
						// below, which is the third media.
						if(pos != 0) {
							if(pos != 1) {
								for(int i = 0; i < mListData.size(); ++i) {
									if(pos - 1 <= (mListData.get(i).getMedias() == null ? 0 : mListData.get(i).getMedias().length)) {
										break;
									}
									pos -= 1;
								}
							}
						} else {
							pos += 1;
						}
						
						VisualDisplayLog visualDisplayLog = new VisualDisplayLog();
						visualDisplayLog.setMedias(media.toArray(new Media[media.size()]));
						
						Intent intent = new Intent(getActivity(), LookMediaActivity.class);
						intent.putExtra("data", visualDisplayLog);
						// The decremented value is sent as the start position. The message that owns
						// this row picks the creator, closed and status extras.
						pos -= 1;
						int msgIndex = 0;
						// The list is not empty here because a content row was tapped. Adding up
						// counts finds the owning message. With counts [3,3], position 4 gives
						// msgIndex 1, and the index is limited to the last message.
						int rows = mListData.get(0).getItemCount();
						while(position >= rows && msgIndex < mListData.size() - 1) {
							rows += mListData.get(++msgIndex).getItemCount();
						}
						intent.putExtra("position", pos);
						intent.putExtra("storeId", mStrStoreId);
						intent.putExtra("createVisualId", mListData.get(msgIndex).getUserId());
						intent.putExtra("IsClosed", mListData.get(msgIndex).isClosed());
						intent.putExtra("projectStatus", mListData.get(msgIndex).getEnumType());
						
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
					}
				});
				
				// The divider is hidden under the last content row of a message.
				if(isLastContent(position)) {
					holdEntity.lineView.setVisibility(View.INVISIBLE);
				}
				break;
			}
			// Title rows are cached too, under their own positions.
			rootViews.put(position, view);
			return view;
		}
		
		class ViewHolder{
			MyListView contentList;
			ImageView  messageImage;
			View lineView;
		}
		
	}
	
	/**
	 * Row views for MessageAdapter, keyed by absolute list position and held at fragment level.
	 */
	private Map<Integer, View> rootViews =new HashMap<Integer, View>();
	/**
	 * Lists the replies of one media. mPosition is the reply row last started in this adapter, and
	 * isPlay is cleared when playback completes or is stopped.
	 */
	private class MessageContentItemAdapter extends BaseAdapter {
		private VisualDisplayReply[] visualDisplayReplies;
		private MediaPlayer mediaPlayer;
		private Map<Integer, View> contentItemViews =new HashMap<Integer, View>();
		private int mPosition = -1;
		private boolean isPlay;
		
		public MessageContentItemAdapter(VisualDisplayReply[] data, MediaPlayer mediaPlayer) {
			this.visualDisplayReplies = data;
			this.mediaPlayer = mediaPlayer;
			// A MediaPlayer holds one completion listener, so the newest reply adapter replaces
			// the listener of earlier ones. The listener resets whichever icon is in
			// mImgviewVoice.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer player) {
					isPlay = false;
					if(animationDrawable != null && animationDrawable.isRunning()) {
						animationDrawable.stop();
						mImgviewVoice.setBackgroundResource(R.drawable.button_voice1_3_p3);
					}
				}
			});
		}
		
		@Override
		public int getCount() {
			return visualDisplayReplies == null ? 0 : visualDisplayReplies.length;
		}
		/**
		 * This stops and releases the shared player, but only while it is playing.
		 */
		public void stopMedia() {
			if(mediaPlayer.isPlaying()) {
				isPlay = false;
				mediaPlayer.stop();
				mediaPlayer.release();
			}
		}
		
		@Override
		public Object getItem(int position) {
			return visualDisplayReplies == null ? null : visualDisplayReplies[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			 view = contentItemViews.get(position);
				// A new row is inflated on every call. The holder below is built fresh and
				// captured by this row's click listener.
				view = getActivity().getLayoutInflater().inflate(R.layout.layout_visual_project_message_content_item_content, null);
				final ViewHolder holdEntity = new ViewHolder();
				holdEntity.vpMsgContentHead = (ImageView) view.findViewById(R.id.vsual_project_message_content_header);
				holdEntity.vpMsgContentContent = (TextView) view.findViewById(R.id.vsual_project_message_content_content);
				holdEntity.vpMsgContentVoiceLayout = (LinearLayout) view.findViewById(R.id.vsual_project_message_content_voice_layout);
				holdEntity.vpMsgContentVoice = (ImageView) view.findViewById(R.id.vsual_project_message_content_voice);
				holdEntity.vpMsgContentVoiceTime = (TextView) view.findViewById(R.id.vsual_project_message_content_voice_time);
			// Ranks 1 to 4 pick a name colour and any other rank gives white. The same mapping is
			// applied to the original user's rank.
			if(visualDisplayReplies[position].getUserName() != null) {
				String color = "'#96AA14'";
				switch (visualDisplayReplies[position].getUserRank()) {
				case 1:
					color = "'#964696'";
					break;
				case 2:					
					color = "'#E66E0A'";
					break;
				case 3:					
					color = "'#3269AF'";
					break;
				case 4:				
					color = "'#96AA14'";
					break;
				default:
					color = "'#FFFFFF'";
					break;
				}
				String color2 = "'#96AA14'";
				switch (visualDisplayReplies[position].getOriginalUserRank()) {
				case 1:
					color2 = "'#964696'";
					break;
				case 2:					
					color2 = "'#E66E0A'";
					break;
				case 3:					
					color2 = "'#3269AF'";
					break;
				case 4:
					color2 = "'#96AA14'";
					break;
				default:
					color2 = "'#FFFFFF'";
					break;
				}

				// A reply to another user shows both coloured names with literal text between
				// them. When the reply string is null, the text is left unset.
				if(visualDisplayReplies[position].getOriginalUserName() != null) {
					if(visualDisplayReplies[position].getReplyString() != null) {
						holdEntity.vpMsgContentContent.setText(Html.fromHtml("<font color="+color+"><B>"+visualDisplayReplies[position].getUserName()+"</B></font><font color='#000000'>回复</font><font color="+ color2+"><B>"+visualDisplayReplies[position].getOriginalUserName()+"</B></font> : <font color='#000000'>"+visualDisplayReplies[position].getReplyString()+"</font>"));
					}
				} else {
					// Without an original user, the row shows the reply text. If there is none, it
					// shows the mark string when hasReg is set, and otherwise only the name.
					if(visualDisplayReplies[position].getReplyString() != null && !visualDisplayReplies[position].getReplyString().equals("")) {
						holdEntity.vpMsgContentContent.setText(Html.fromHtml("<font color="+color+"><B>"+visualDisplayReplies[position].getUserName()+"</B></font> : <font color='#000000'>"+visualDisplayReplies[position].getReplyString()+"</font>"));
					} else if (visualDisplayReplies[position].isHasReg()) {
						holdEntity.vpMsgContentContent.setText(Html.fromHtml("<font color="+color+"><B>"+visualDisplayReplies[position].getUserName()+"</B></font> : <font color='#000000'>"+getResources().getString(R.string.vm_Have_a_mark)+"</font>"));
					} else {
						holdEntity.vpMsgContentContent.setText(Html.fromHtml("<font color="+color+"><B>"+visualDisplayReplies[position].getUserName()+"</B></font>"));
					}
				}
			}
			
			// The voice block shows only when soundLen is non-empty, and its text shows soundLen
			// unchanged.
			if(visualDisplayReplies[position].getSoundLen() != null && !visualDisplayReplies[position].getSoundLen().equals("")) {
				holdEntity.vpMsgContentVoiceTime.setText(visualDisplayReplies[position].getSoundLen());
				holdEntity.vpMsgContentVoiceLayout.setVisibility(View.VISIBLE);
			} else {
				holdEntity.vpMsgContentVoiceLayout.setVisibility(View.GONE);
			}
			
			holdEntity.vpMsgContentVoiceLayout.setTag(Integer.valueOf(position));
			holdEntity.vpMsgContentVoiceLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Tapping the row that is already animating stops the player and the
					// animation. Tapping it while idle plays the clip again. Tapping a different
					// row first stops any running animation and playback, then plays the new clip.
					if(mPosition == position) {
						if(animationDrawable != null && animationDrawable.isRunning()) {
							if(mediaPlayer.isPlaying()) {
								mediaPlayer.stop();
							}
							if(mPosition != position) {
								mPosition = position;
								holdEntity.vpMsgContentVoiceLayout.setTag(Integer.valueOf(mPosition));
							}
							if(animationDrawable != null && animationDrawable.isRunning()) {
								animationDrawable.stop();
								mImgviewVoice.setBackgroundResource(R.drawable.button_voice1_3_p3);
							}
						} else  {
							playVoice();
						}
					} else {
						if(animationDrawable != null && animationDrawable.isRunning()) {
							if(mediaPlayer.isPlaying()) {
								mediaPlayer.stop();
							}
							animationDrawable.stop();
							mImgviewVoice.setBackgroundResource(R.drawable.button_voice1_3_p3);
						}
						playVoice();
					}
					
				}
				
				// The animation starts on the UI thread. The worker thread then resets, loads and
				// prepares the clip, and starts playback only if the animation is still running,
				// so a stop tap during prepare prevents playback. A load error posts what 2 so the
				// icon is reset on the handler's thread.
				private void playVoice() {
					mPosition = position;
					try {
						mImgviewVoice = holdEntity.vpMsgContentVoice;
						mImgviewVoice.setBackgroundResource(R.anim.task_chat__voice_anim);
						animationDrawable = (AnimationDrawable) mImgviewVoice.getBackground();
						animationDrawable.start();
						singleThreadExecutor.execute(()->{ //Runnable
							mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
							
							try {
								mediaPlayer.reset();
								mediaPlayer.setDataSource(visualDisplayReplies[position].getSoundUrl());
								mediaPlayer.prepare();
								if(animationDrawable != null && animationDrawable.isRunning()) {
									mediaPlayer.start();
								}
							} catch (IOException | IllegalStateException e) {
								e.printStackTrace();
								mHandlerSetVoiceBg.sendEmptyMessage(2);
							}
						});
					} catch (Exception e){
						e.printStackTrace();
					}
				}
			});
			
			// INVISIBLE keeps the header's space, so the text lines up whether or not the mark is
			// shown.
			if(visualDisplayReplies[position].isHasReg()) {
				holdEntity.vpMsgContentHead.setVisibility(View.VISIBLE);
			} else {
				holdEntity.vpMsgContentHead.setVisibility(View.INVISIBLE);
			}
			contentItemViews.put(position, view);
			return view;
		}
		
		class ViewHolder{
			ImageView vpMsgContentHead;
			TextView vpMsgContentContent;
			LinearLayout vpMsgContentVoiceLayout;
			ImageView vpMsgContentVoice;
			TextView vpMsgContentVoiceTime;
		}
		
	}
	
	/**
	 * Bound to the looper of the thread that creates the fragment. It lets the worker thread reset
	 * the animating voice icon and handles only what 2.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandlerSetVoiceBg = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				animationDrawable.stop();
				mImgviewVoice.setBackgroundResource(R.drawable.button_voice1_3_p3);	
				break;
			default:
				break;
			}
		}
		
	};
}
