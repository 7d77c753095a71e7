/*
 * Shows one task comment as a list header, with its author, text, date, voice clip and media grid,
 * and lists the replies to it below, loaded from NewTaskService into TaskCommentInforAdapter.
 * onCreate runs findView, initData and addAction in that order: views are bound first, then the
 * intent's TaskComment fills the header and starts the detail request, then the listeners are
 * wired. Replies are sent or deleted through the same service with successHandler, which on
 * success asks for the detail list again. getDetailHandler then swaps the returned list into the
 * adapter. The pair isReplyOther and mToReplyId, set by tapping a reply, decides whether the next
 * send targets a person, and isCanSend, kept by the text watcher, gates sending.
 */
package com.syrevel.retailplus.task;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.syrevel.bo.Control;
import com.syrevel.bo.NewTaskService;
import com.syrevel.bo.entitys.newtask.GetTaskCommentDetailResponseObject;
import com.syrevel.bo.entitys.newtask.TaskComment;
import com.syrevel.bo.entitys.newtask.TaskMedia;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.vm.imageutil.MyGridView;
import com.syrevel.retailplus.im.CirclePageIndicator;
import com.syrevel.retailplus.im.FaceFragment1;
import com.syrevel.retailplus.im.FaceFragment2;
import com.syrevel.retailplus.im.FaceFragment3;
import com.syrevel.retailplus.im.FaceFragment4;
import com.syrevel.retailplus.im.FaceFragment5;
import com.syrevel.retailplus.im.FaceFragment6;
import com.syrevel.retailplus.main.HomeViewpageAdapter;
import com.syrevel.retailplus.main.UserDetailInfoActivity;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.retailplus.task.adapter.TaskCommentInforAdapter;
import com.syrevel.retailplus.universalimageloader.core.DisplayImageOptions;
import com.syrevel.retailplus.universalimageloader.core.ImageLoader;
import com.syrevel.retailplus.universalimageloader.core.assist.FailReason;
import com.syrevel.retailplus.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.RVDateTime;
import com.syrevel.util.Tool;
import com.syrevel.widget.XListView;
import com.syrevel.widget.XListView.IXListViewListener;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;

import org.simple.eventbus.EventBus;

/**
 * Acts as XListView's listener, so pull-to-refresh reaches onRefresh; onLoadMore has an empty
 * body.
 */
public class TaskCommentInforActivity extends BaseActivity implements ActivityInterface,
		IXListViewListener {

	/**
	 * Pattern used to parse the comment date string before it is turned into a friendly time for
	 * the header.
	 */
	private static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";

	private DisplayMetrics metrics;

	private View mRootView;
	private View mHeadView;

	private XListView mXlv;
	private EditText mEtContext;
	private TextView mTxtSend;
	private RelativeLayout mrly;
	private TextView mTxtTopLine;

	/** 消息加载界面加载动画 **/
	private ImageView mImgLoading;

	private AnimationDrawable animationDrawable;

	/**
	 * Read from the intent extra "type". A value of 0 hides the keyboard on open; any other value
	 * focuses the input and scrolls to the last reply.
	 */
	private int mIntType;

	private TaskCommentInforAdapter mTaskCommentInforAdapter;

	/**
	 * The comment shown in the header, whose id keys every detail, add and refresh request. It is
	 * null when the intent carries none; then the header is not filled and no request is made.
	 */
	private TaskComment taskComment;

	private ImageView mImgPhoto;
	private TextView mTxtName;
	private RelativeLayout mRelaLayoutContent, mRelaLayoutVoice;
	private TextView mTxtTime, mTxtContent, mTxtDate;
	private MyGridView mImgGridView;
	private ImgGridViewAdapter gridViewAdapter;
	/** 启动设置声音动画 **/
	private AnimationDrawable mAnimationDrawable;

	private DisplayImageOptions mOptions;
	private ImageView mImgVoice;
	private String ischeck = "";

	private ImageView mImgviewFace;
	private RelativeLayout mRelalayoutFace;
	private ViewPager mVpagerFace;
	private CirclePageIndicator mIndicator;

	private ImageView mImgviewBack;
	// 输入框为空时为 true
	private boolean isCanSend = true;

	private LinearLayout mLinLayoutReply;
	private ImageView mImgReply;
	private TextView mTxtReply;
	/**
	 * Commenter id of the tapped reply. It is passed as the reply target only while isReplyOther
	 * is true, and a send does not clear it.
	 */
	private String mToReplyId;
	// 点击评论，判断是回复某一个人，还是直接评论
	private boolean isReplyOther;

	private InputMethodManager imm;
	/**
	 * Holds the most recent settings dialog. Each showSetDialog call replaces it, and the copy and
	 * delete handlers dismiss whichever dialog this field refers to at click time.
	 */
	private Dialog dialog;
	// 设置
	private RelativeLayout mRelativeLayoutCopy;
	private RelativeLayout mRelativeLayoutDelete;
	// 提示进度对话框
	private ProgressDialog mProgress;

	private TextView mTxtLineCopy;
	private TextView mTxtLineDelete;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes before
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		mRootView = getLayoutInflater().inflate(R.layout.task_comment_information, null);

		setContentView(mRootView);

		getWindowManager();

		metrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Order matters: initData and addAction use the views bound by findView, and addAction
		// reads mIntType and the adapter that initData creates.
		findView();
		initData();
		addAction();

	}

	@Override
	public void findView() {

		mXlv = (XListView) mRootView.findViewById(R.id.task_comment_infor_xlv);
		mEtContext = (EditText) mRootView.findViewById(R.id.message_send_et_text);
		mTxtSend = (TextView) mRootView.findViewById(R.id.message_send_btn);
		mrly = (RelativeLayout) mRootView.findViewById(R.id.message_send_rly);

		mTxtTopLine = (TextView) mRootView.findViewById(R.id.task_information_txt_topline);

		mImgLoading = (ImageView) mRootView.findViewById(R.id.img_loading);

		mImgviewFace = (ImageView) mRootView
				.findViewById(R.id.daily_discuss_message_send_imgview_face);
		mRelalayoutFace = (RelativeLayout) mRootView
				.findViewById(R.id.dailylog_discuss_message_send_relalayout_face);
		mVpagerFace = (ViewPager) mRootView.findViewById(R.id.dailylog_discuss_message_send_viewpage);
		mIndicator = (CirclePageIndicator) mRootView
				.findViewById(R.id.dailylog_discuss_message_send_indicator);

		// 头部控件
		mHeadView = getLayoutInflater().inflate(R.layout.task_comment_information_head, null);
		mImgPhoto = (ImageView) mHeadView.findViewById(R.id.task_comment_head_s_img_photo);
		mTxtName = (TextView) mHeadView.findViewById(R.id.task_comment_head_s_txt_name);
		mRelaLayoutContent = (RelativeLayout) mHeadView
				.findViewById(R.id.task_comment_head_relalayout_Content);
		mRelaLayoutVoice = (RelativeLayout) mHeadView
				.findViewById(R.id.task_comment_head_relative_voice);
		mLinLayoutReply = (LinearLayout) mHeadView.findViewById(R.id.task_comment_head_linlayout_reply);
		mTxtTime = (TextView) mHeadView.findViewById(R.id.task_comment_head_txt_time);
		mImgVoice = (ImageView) mHeadView.findViewById(R.id.task_comment_head_img_voice);
		mTxtContent = (TextView) mHeadView.findViewById(R.id.task_comment_head_txt_content);
		mTxtDate = (TextView) mHeadView.findViewById(R.id.task_comment_head_txt_date);
		mImgGridView = (MyGridView) mHeadView.findViewById(R.id.task_comment_head_gridview);

		mImgReply = (ImageView) mHeadView.findViewById(R.id.task_comment_head_img_reply);
		mTxtReply = (TextView) mHeadView.findViewById(R.id.task_comment_head_txt_reply_number);

		mImgviewBack = (ImageView) mRootView.findViewById(R.id.task_information_imgview_back);
	}

	@Override
	public void initData() {

		getWindow().setBackgroundDrawableResource(R.color.white_percent_of_95);

		// Options for the avatar load: memory and disc caching, decoded as RGB_565, which takes
		// two bytes per pixel instead of four.
		mOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		mImgLoading.setBackgroundResource(R.anim.load_anim);
		mImgLoading.setVisibility(View.VISIBLE);
		animationDrawable = (AnimationDrawable) mImgLoading.getBackground();
		// The loading animation keeps running until stopRefresh or one of the detail handlers
		// stops it and hides the view.
		animationDrawable.start();

		// Registered here and unregistered in onDestroy.
		EventBus.getDefault().register(this);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// getExtras must not be null here. A missing TaskComment only skips the header fill and
		// the request below.
		taskComment = (TaskComment) getIntent().getExtras().getSerializable("TaskComment");
		mIntType = getIntent().getExtras().getInt("type");

		int tastStatus = getIntent().getExtras().getInt("taskStatus");
		// Status 0 picks the default top strip; any other value picks the green one.
		if (tastStatus == 0) {
			mTxtTopLine.setBackgroundResource(R.drawable.new_task_top_radius);
		} else {
			mTxtTopLine.setBackgroundResource(R.drawable.new_task_top_radius_green);
		}

		// Starts with an empty list; replies arrive later through getDetailHandler.
		mTaskCommentInforAdapter = new TaskCommentInforAdapter(this,
				new ArrayList<>());
		mXlv.setAdapter(mTaskCommentInforAdapter);

		if (taskComment != null) {

			// The reply list loads asynchronously while the rest of the header is filled from the
			// intent object.
			Control.getControl().getNewTaskService()
					.getTaskCommentDetail(this, getDetailHandler, taskComment.getTaskCommentId());

			if (taskComment.getUserCommentImg() != null) {

				ImageLoader.getInstance().displayImage(taskComment.getUserCommentImg(), mImgPhoto,
						mOptions, new SimpleImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								// Only the completion callback acts, setting the decoded bitmap on
								// the avatar; the start and failure callbacks are empty.
								mImgPhoto.setImageBitmap(loadedImage);
							}
						});
			}

			// 处理时间
			RVDateTime.getInstance(this);
			try {
				// The date's toString must match FORMAT_LONG. On a ParseException the trace is
				// printed and the date text is left unset.
				mTxtDate.setText(RVDateTime.RVfriendlyFormat(RVDateTime.parseDate(
						taskComment.getCommentDate().toString(), FORMAT_LONG)));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// The text and voice views are hidden, not left blank, when the comment has no text or
			// no voice URL.
			if (taskComment.getComment() != null && taskComment.getComment().length() > 0) {
				mTxtContent.setText(taskComment.getComment());
				mTxtContent.setVisibility(View.VISIBLE);
			} else {
				mTxtContent.setVisibility(View.GONE);
			}

			if (taskComment.getVoiceUrl() != null && taskComment.getVoiceUrl().length() > 0) {

				mRelaLayoutVoice.setVisibility(View.VISIBLE);
				mTxtTime.setText(taskComment.getVoiceLen());
				mRelaLayoutVoice.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Captured before setImageResource below, because that call puts a new
						// drawable on the icon and the comparison would then fail. It is true only
						// while the running animation is still the one on this icon, meaning the
						// clip is playing.
						boolean isPlaying = null != mAnimationDrawable
								&& mAnimationDrawable == mImgVoice.getDrawable();
						// Every click first calls MediaManager.stop and resets the icon and the
						// animation. A tap while playing therefore acts as a stop, and any other
						// tap starts the clip fresh.
						MediaManager.stop();
						mImgVoice.setImageResource(R.anim.task_chat__other_voice_anim);
						// 设置播放的动画为停止状态
						if (null != mAnimationDrawable) {
							mAnimationDrawable.stop();
						}
						// 创建文件uri
						Uri uri = Uri.parse(taskComment.getVoiceUrl());
						// 获取当前点击的动画
						if (isPlaying) {
							mAnimationDrawable.stop();
							MediaManager.stop();
							mImgVoice.setImageResource(R.drawable.button_voice03_p9_);
						} else {
							mImgVoice.setImageResource(R.anim.task_chat__other_voice_anim);
							mAnimationDrawable = (AnimationDrawable) mImgVoice.getDrawable();
							mAnimationDrawable.start();

							MediaManager.playSound(TaskCommentInforActivity.this, uri,
									new OnCompletionListener() {
										@Override
										public void onCompletion(MediaPlayer mp) {
											mAnimationDrawable.stop();
											mImgVoice.setImageResource(R.drawable.button_voice03_p9_);
											ischeck = "";
										}
									});
						}
					}
				});

			} else {
				mRelaLayoutVoice.setVisibility(View.GONE);
			}
			mTxtName.setText(taskComment.getUserComment());
			// Ranks 4, 3, 2 and 1 map to green, blue, orange and purple name colors. Any other
			// rank, including 0, uses white_percent_of_seven.
			switch (taskComment.getRank()) {
			case 4:
				mTxtName.setTextColor(getResources().getColor(R.color.green));
				break;
			case 3:
				mTxtName.setTextColor(getResources().getColor(R.color.blue));
				break;
			case 2:
				mTxtName.setTextColor(getResources().getColor(R.color.orange));
				break;
			case 1:
				mTxtName.setTextColor(getResources().getColor(R.color.purple));
				break;
			default:
				mTxtName.setTextColor(getResources().getColor(R.color.white_percent_of_seven));
				break;
			}

			// 处理多媒体图片
			if (taskComment.getTaskMedias() != null && taskComment.getTaskMedias().length > 0) {
				mImgGridView.setVisibility(View.VISIBLE);

				gridViewAdapter = new ImgGridViewAdapter(taskComment.getTaskMedias());
				// The grid shape follows the media count. One item gives one column in a 187 dp
				// square. Four items give two columns in the same square, since two 90 dp cells
				// take 180 dp. Any other count gives three columns in a 284 dp square; for
				// example, three 90 dp cells need 270 dp.
				if (taskComment.getTaskMedias().length == 1) {
					mImgGridView.setNumColumns(1);
					mImgGridView.getLayoutParams().width = PxAndDip.dipTopx(
							getApplicationContext(), 187);
					mImgGridView.getLayoutParams().height = PxAndDip.dipTopx(
							getApplicationContext(), 187);
				} else if (taskComment.getTaskMedias().length == 4) {
					mImgGridView.setNumColumns(2);
					mImgGridView.getLayoutParams().width = PxAndDip.dipTopx(
							getApplicationContext(), 187);
					mImgGridView.getLayoutParams().height = PxAndDip.dipTopx(
							getApplicationContext(), 187);
				} else {
					mImgGridView.setNumColumns(3);
					mImgGridView.getLayoutParams().width = PxAndDip.dipTopx(
							getApplicationContext(), 284);
					mImgGridView.getLayoutParams().height = PxAndDip.dipTopx(
							getApplicationContext(), 284);
				}

				mImgGridView.setAdapter(gridViewAdapter);
				// Color 0 is fully transparent, so tapping a cell shows no selector highlight.
				mImgGridView.setSelector(new ColorDrawable(0000000000));
			} else {
				mImgGridView.setVisibility(View.GONE);
			}
		}

		// Six face pages all write into mEtContext, and the indicator tracks the pager's current
		// page.
		Fragment fm1 = new FaceFragment1(mEtContext);
		Fragment fm2 = new FaceFragment2(mEtContext);
		Fragment fm3 = new FaceFragment3(mEtContext);
		Fragment fm4 = new FaceFragment4(mEtContext);
		Fragment fm5 = new FaceFragment5(mEtContext);
		Fragment fm6 = new FaceFragment6(mEtContext);
		Fragment[] fragments = new Fragment[] { fm1, fm2, fm3, fm4, fm5, fm6 };
		HomeViewpageAdapter homeViewpageAdapter = new HomeViewpageAdapter(
				getSupportFragmentManager(), fragments);
		mVpagerFace.setAdapter(homeViewpageAdapter);
		mIndicator.setViewPager(mVpagerFace);
	}

	@Override
	public void addAction() {

		mXlv.setXListViewListener(this);
		// The comment header scrolls with the replies as part of the list.
		mXlv.addHeaderView(mHeadView);

		if (mIntType == 0) {
			imm.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);
		} else {
			mEtContext.requestFocus();

			mXlv.setSelection(mTaskCommentInforAdapter.getCount());
		}

		// Tapping the header's reply area makes the input focusable, focuses it, opens the
		// keyboard and scrolls to the last reply. It leaves isReplyOther unchanged, so a target
		// chosen earlier still applies.
		mLinLayoutReply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mEtContext.setFocusable(true);
				mEtContext.setFocusableInTouchMode(true);
				mEtContext.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) mEtContext.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mEtContext, 0);
				mXlv.setSelection(mTaskCommentInforAdapter.getCount());
			}
		});

		mTxtSend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isCanSend is true for blank input, so a send proceeds only when it is false;
				// otherwise a toast says the reply cannot be empty.
				if (!isCanSend) {
					imm.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);
					String entity = mEtContext.getText().toString();
					// The progress dialog is closed by successHandler when the service answers.
					mProgress = BaseHelper.showProgress(TaskCommentInforActivity.this, null, "", false,
							true);
					// Without a reply target the comment is posted with a null target; otherwise
					// mToReplyId is the target. Both paths clear isReplyOther, so each reply to a
					// person needs a new tap on that person's item.
					if (isReplyOther == false) {
						Control.getControl().getNewTaskService()
								.addTaskCommentDetail(TaskCommentInforActivity.this, successHandler,
										taskComment.getTaskCommentId(), null, entity);
						isReplyOther = false;
					} else {
						Control.getControl()
								.getNewTaskService()
								.addTaskCommentDetail(TaskCommentInforActivity.this, successHandler,
										taskComment.getTaskCommentId(), mToReplyId, entity);
						isReplyOther = false;
					}

					// Sending also closes the face panel and restores the default hint. The text
					// itself is cleared only after a successful response.
					if (mRelalayoutFace.getVisibility() == View.VISIBLE) {
						mRelalayoutFace.setVisibility(View.GONE);

						mImgviewFace.setImageResource(R.drawable.button_off);
					}
					mEtContext.setHint(getString(R.string.Comment));
				} else {
					Tool.showToast(R.string.reply_can_not_be_empty);
				}
			}
		});

		mEtContext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Only space characters are removed before the check. Input of nothing but spaces
				// counts as blank, but other whitespace such as newlines does not.
				String text = mEtContext.getText().toString().replace(" ", "");
				if ("".equals(text)) {
					isCanSend = true;
				} else {
					isCanSend = false;
				}
			}
		});

		mImgviewFace.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The face button toggles the panel. An open panel closes and the keyboard is
				// toggled back. A closed panel opens 50 ms after the keyboard is told to hide,
				// posted through a new Handler on the main thread.
				if (mRelalayoutFace.getVisibility() == View.VISIBLE) {
					mRelalayoutFace.setVisibility(View.GONE);
					mImgviewFace.setImageResource(R.drawable.button_off);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					imm.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							mRelalayoutFace.setVisibility(View.VISIBLE);
							mImgviewFace.setImageResource(R.drawable.button_on);
						}
					}, 50);

				}

			}
		});
		// Tapping the input, like focusing it below, closes an open face panel and resets the face
		// button.
		mEtContext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mRelalayoutFace.getVisibility() == View.VISIBLE) {
					mRelalayoutFace.setVisibility(View.GONE);
					mImgviewFace.setImageResource(R.drawable.button_off);

				}
			}
		});
		mEtContext.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (mRelalayoutFace.getVisibility() == View.VISIBLE) {
						mRelalayoutFace.setVisibility(View.GONE);
						mImgviewFace.setImageResource(R.drawable.button_off);
					}
				}
			}
		});

		mXlv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions below 2 are ignored, and position p maps to adapter item p - 2; for
				// example, position 5 reads item 3. Tapping one's own reply returns to plain
				// commenting. Tapping someone else's reply makes that person the target, shows a
				// hint naming both users and focuses the input.
				if (position >= 2) {
					// The current user's id must not be null, because equals is called on it.
					String userId = Control.getControl().getmUserDeatilInfo().getUserId();
					if (userId.equals(mTaskCommentInforAdapter.getData(position -2)
							.getCommentUser())) {
						mEtContext.setHint(getString(R.string.Comment));
						isReplyOther = false;
					} else {
						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						mEtContext.setHint(Control.getControl().getmUserDeatilInfo().getFirstName() + " "
								+ getString(R.string.Reply) + " "
								+ mTaskCommentInforAdapter.getData(position-2).getCommentUserName());
						mToReplyId = mTaskCommentInforAdapter.getData(position-2).getCommentUser();
						isReplyOther = true;
						mEtContext.requestFocus();
						mXlv.setSelection(mTaskCommentInforAdapter.getCount());
					}
				}
			}
		});

		// Long-pressing the header offers copy only: the id is null and isMe is false, so the
		// delete row stays hidden.
		mHeadView.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				showSetDialog(mTxtContent.getText().toString(), null, false);

				return true;
			}
		});
		
		
		mXlv.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Uses the same position rule as the tap handler. Delete is offered only when the
				// reply's commenter id equals the current user's id. The method returns true even
				// for ignored positions, so every long press is consumed.
				if (position >= 2) {
					String userId = Control.getControl().getmUserDeatilInfo().getUserId();
					if (userId.equals(mTaskCommentInforAdapter.getData(position -2)
							.getCommentUser())) {
						showSetDialog(mTaskCommentInforAdapter.getData(position -2)
								.getComment(), mTaskCommentInforAdapter.getData(position -2)
								.getTaskCommentDetailId(), true);
					} else {
						showSetDialog(mTaskCommentInforAdapter.getData(position -2)
								.getComment(), mTaskCommentInforAdapter.getData(position -2)
								.getTaskCommentDetailId(), false);
					}
				}
				return true;
			}
		});

		mImgviewBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mImgPhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the commenter's profile with isShowTool set to false; does nothing without
				// a TaskComment.
				if (taskComment != null) {
					Intent intent = new Intent(TaskCommentInforActivity.this,
							UserDetailInfoActivity.class);
					intent.putExtra("isShowTool", false);
					intent.putExtra("userId", taskComment.getUserCommentId());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// Restarts the loading animation, which stopRefresh or a handler later stops.
		mImgLoading.setVisibility(View.VISIBLE);
		animationDrawable.start();
		// Like initData, this method requests the details only when the intent supplied a
		// TaskComment; otherwise the refresh simply ends.
		if (taskComment != null) {
			Control.getControl().getNewTaskService()
					.getTaskCommentDetail(this, getDetailHandler, taskComment.getTaskCommentId());
		} else {
			stopRefresh();
		}
	}

	/**
	 * Empty, so the list's load-more callback has no effect.
	 */
	@Override
	public void onLoadMore() {

	}

	/**
	 * Every message first ends the pull-to-refresh and hides the loading view. For what 1 with
	 * isSuccess set, the returned list replaces the adapter's data, its size becomes the reply
	 * count in the header (three replies show "3"), and the list scrolls to the end. A null
	 * response object changes nothing. A failed what 1, or what 2, shows the "response" text, and
	 * what 3 shows "errorDesc", each defaulting to an empty string.
	 */
	private Handler getDetailHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			stopRefresh();
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1: {
				if (bundle.getBoolean("isSuccess")) {
					GetTaskCommentDetailResponseObject responseObject = (GetTaskCommentDetailResponseObject) msg
							.getData().get("responseObject");
					if (responseObject != null) {
						mTaskCommentInforAdapter.setmTaskCommentDetailObjects(responseObject.getData());
						mTaskCommentInforAdapter.notifyDataSetChanged();
						mTxtReply.setText(responseObject.getData().size() + "");
						mXlv.setSelection(mTaskCommentInforAdapter.getCount());
					}
				} else {
					Tool.showToast(bundle.getString("response", ""));
				}
				animationDrawable.stop();
				mImgLoading.setVisibility(View.GONE);
			}
				break;
			case 2: {

				animationDrawable.stop();
				mImgLoading.setVisibility(View.GONE);
				Tool.showToast(bundle.getString("response", ""));
			}
				break;
			case 3: {
				animationDrawable.stop();
				mImgLoading.setVisibility(View.GONE);
				Tool.showToast(bundle.getString("errorDesc", ""));
			}
				break;
			}

		}
	};

	/**
	 * Receives the results of both adding and deleting a reply, and closes the progress dialog
	 * first. On success it restarts the loading animation, requests the detail list again through
	 * getDetailHandler and clears the input. Failures show the same toasts as getDetailHandler.
	 */
	private Handler successHandler = new Handler() {

		public void handleMessage(Message msg) {
			BaseHelper.closeProgress(mProgress);
			super.handleMessage(msg);
			stopRefresh();

			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1: {
				if (bundle.getBoolean("isSuccess")) {

					mImgLoading.setVisibility(View.VISIBLE);
					animationDrawable.start();
					// Relies on taskComment being set, as do the add request that led here and the
					// list items that allow deletion.
					Control.getControl()
							.getNewTaskService()
							.getTaskCommentDetail(TaskCommentInforActivity.this, getDetailHandler,
									taskComment.getTaskCommentId());
					mEtContext.setText("");
				} else {
					Tool.showToast(bundle.getString("response", ""));
				}
			}
				break;
			case 2: {
				Tool.showToast(bundle.getString("response", ""));
			}
				break;
			case 3: {
				Tool.showToast(bundle.getString("errorDesc", ""));
			}
				break;
			}
		}
	};

	/**
	 * Backs the header's media grid. The array is fixed at construction, and its length decides
	 * every cell's size.
	 */
	class ImgGridViewAdapter extends BaseAdapter {

		private LayoutInflater mImgGridViewLayoutInflater;
		private AbImageDownloader mAbImageDownloaderMedia = null;
		private TaskMedia[] mTaskMedia;

		public ImgGridViewAdapter(TaskMedia[] mTaskMedia) {
			this.mTaskMedia = mTaskMedia;

			mImgGridViewLayoutInflater = (LayoutInflater) TaskCommentInforActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 图片加载
			mAbImageDownloaderMedia = new AbImageDownloader(
					CCPApplication.getInstance());
			// Loading and failure both show the same placeholder image.
			mAbImageDownloaderMedia.setLoadingImage(R.drawable.image_unknowpic_vm);
			mAbImageDownloaderMedia.setErrorImage(R.drawable.image_unknowpic_vm);
		}

		@Override
		public int getCount() {
			return mTaskMedia.length;
		}

		@Override
		public Object getItem(int position) {
			return mTaskMedia[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles convertView through an ImgHolder stored as its tag. Cells are 187 dp square
		 * when there is a single media item and 90 dp otherwise. A single item loads the full
		 * media URL, while several items load their thumbnail URLs. Only items with a non-null
		 * media URL and media type 0 are loaded.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ImgHolder holder = null;
			if (convertView == null) {
				convertView = mImgGridViewLayoutInflater.inflate(
						R.layout.task_chat_item_s_grid_item, null);
				holder = new ImgHolder();
				holder.mImgViewImg = (ImageView) convertView
						.findViewById(R.id.task_chat_item_s_grid_item_img);

				convertView.setTag(holder);
			} else {
				holder = (ImgHolder) convertView.getTag();
			}
			// 处理图片布局
			if (mTaskMedia.length == 1) {
				holder.mImgViewImg.getLayoutParams().width = PxAndDip.dipTopx(
						getApplicationContext(), 187);
				holder.mImgViewImg.getLayoutParams().height = PxAndDip.dipTopx(
						getApplicationContext(), 187);
			} else {
				holder.mImgViewImg.getLayoutParams().width = PxAndDip.dipTopx(
						getApplicationContext(), 90);
				holder.mImgViewImg.getLayoutParams().height = PxAndDip.dipTopx(
						getApplicationContext(), 90);
			}

			// 处理图片
			if (mTaskMedia[position].getMediaUrl() != null
					&& mTaskMedia[position].getMediaType() == 0) {
				if (mTaskMedia.length == 1) {
					mAbImageDownloaderMedia
							.display(holder.mImgViewImg, mTaskMedia[position].getMediaUrl());
				} else {
					mAbImageDownloaderMedia
							.display(holder.mImgViewImg, mTaskMedia[position].getThumbUrl());
				}
			}
			// Tapping any cell opens LookPictureActivity with the whole media list, which is
			// serializable because Arrays.asList returns a serializable list, along with a
			// "comefrom" label and the tapped index under "position".
			holder.mImgViewImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TaskCommentInforActivity.this,
							LookPictureActivity.class);
					intent.putExtra("TaskMedia", (Serializable) Arrays.asList(mTaskMedia));
					intent.putExtra("comefrom", "任务详情讨论列表");
					Bundle bundle = new Bundle();
					bundle.putInt("position", position);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});

			return convertView;
		}

		class ImgHolder {

			public TextView mImgmask;
			public ImageView mImgViewImg;
		}
	}

	/**
	 * 停止下拉刷新
	 */
	private void stopRefresh() {
		// Called at the start of both handlers and from onRefresh when there is no comment. It
		// stops the loading animation, hides its view, ends the list's refresh state and clears
		// the refresh time label.
		animationDrawable.stop();
		mImgLoading.setVisibility(View.GONE);

		mXlv.stopRefresh();
		mXlv.setRefreshTime("");
	}

	/**
	 * Builds a new dialog from the settings layout on each call and shows it before binding its
	 * rows. copycontent goes to the clipboard on copy. On delete, id is sent to
	 * delTaskCommentDetail, whose result reaches successHandler and reloads the list. isMe decides
	 * whether the delete row and mTxtLineDelete are shown.
	 */
	private void showSetDialog(final String copycontent, final String id, boolean isMe) {
		View v = LayoutInflater.from(this).inflate(
				R.layout.task_comment_information_set_dialog, null);
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(true);// 设置窗口外点击消失
		dialog.show();

		// 实例化
		mRelativeLayoutCopy = (RelativeLayout) v
				.findViewById(R.id.task_comment_information_set_relalayout_copytask);
		mRelativeLayoutDelete = (RelativeLayout) v
				.findViewById(R.id.task_comment_information_set_relalayout_deletetask);
		mTxtLineCopy = (TextView) v.findViewById(R.id.copy_line);
		mTxtLineDelete = (TextView) v.findViewById(R.id.delete_line);
		
		if (isMe) {
			mTxtLineDelete.setVisibility(View.VISIBLE);
			mRelativeLayoutDelete.setVisibility(View.VISIBLE);
		} else {
			mTxtLineDelete.setVisibility(View.GONE);
			mRelativeLayoutDelete.setVisibility(View.GONE);
		}

		// 事件
		mRelativeLayoutCopy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager) getApplicationContext().getSystemService(
						Context.CLIPBOARD_SERVICE); // 获取系统剪贴板
				// Uses the android.content ClipboardManager, whose setText replaces the clip with
				// plain text.
				cm.setText(copycontent);
				dialog.dismiss();
			}
		});

		mRelativeLayoutDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Control.getControl().getNewTaskService()
						.delTaskCommentDetail(TaskCommentInforActivity.this, successHandler, id);

				dialog.dismiss();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Posts 0 under the tag "taskinforRefresh" for any subscriber of that tag, then drops the
		// registration made in initData.
		EventBus.getDefault().post(0, "taskinforRefresh");
		EventBus.getDefault().unregister(this);
	}
}
