/*
 * Shows one task taken from the hosting activity's intent extra "task" and lets the user edit,
 * schedule, reassign, delete or finish it. onCreateView runs findView, initData and addAction in
 * that order, so the view fields are bound before initData fills them and wires the action
 * listeners. Edit, add-to-calendar, change-operator and read-issue each replace
 * R.id.function_main_linlayout with another fragment on the back stack. Finish, delete and
 * reassign call the task service with their own Handler; those handlers close the shared mProgress
 * dialog, toast on failure and finish the activity on success. Finish and delete first ask for
 * confirmation in a popup held in popupWindowChoose, dimming rootView while it is open.
 */
package com.syrevel.retailplus.main;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.task.GetIssueResponseObject;
import com.syrevel.bo.entitys.task.Task;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.retail.IssueDetailFragment;
import com.syrevel.retailplus.retail.RetailIssueNewTaskFragment;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.ChooseContactsFragment;
import com.syrevel.util.DateTool;
import com.syrevel.util.Tool;
import com.syrevel.widget.ReminderDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TaskDetailFragment extends Fragment implements ActivityInterface {
	private ImageView mImgHelp;// 操作指引按钮
	private ImageView mImgExit;// 退出按钮
	private ImageView mImgviewMenu;// 右侧按钮
	private ImageView mImgviewSpread;// 下拉标志
	private LinearLayout mLinMenu;// 点击后出现
	private TextView mTxtEdit;// 编辑
	private TextView mTxtAddToCalendar;// 添加到日程表
	private TextView mTxtChangeOperator;// 改变执行人
	private TextView mTxtDelete;// 删除
	private TextView mTxtFinish;// 完成
	private TextView mTxtTitle;
	private TextView mTxtDescription;
	private TextView mTxtTime;
	private TextView mTxtReadIssue;
	private ImageView mImgCheck;
	private ImageView mImgviewFqr;
	private ImageView mImgviewZxr;
	private TextView mTxtFqrName;
	private TextView mTxtFqrCarrer;
	private TextView mTxtZxrName;
	private TextView mTxtZxrCarrer;
	private TextView mTxtNo;
	private TextView mTxtCreateTime;
	private TextView mTxtColor;
	private View rootView;
	/**
	 * Tracks whether mLinMenu is open; it starts false to match initData hiding the menu.
	 */
	private boolean mIsShowMenu = false;
	private Task task;
	private DisplayMetrics metrics;
	/**
	 * Confirmation popup from whichever of initFinishWindow or initDeleteWindow ran last;
	 * popupWindowDismiss closes it.
	 */
	private PopupWindow popupWindowChoose;
	/**
	 * Reused for every fragment switch; each click begins a fresh transaction and stores it here.
	 */
	private FragmentTransaction ft;
	private ImageView mImgviewStatus;
	/**
	 * Shared by the finish, delete and reassign requests; each of their result handlers closes it
	 * first.
	 */
	private ProgressDialog mProgress;
	private AddCalendarEventFragment addToCalendarFragment;
	/**
	 * Receives the result of the getIssueById call started in initData. Every handler here reads
	 * the same message shape: what 1 carries an "isSuccess" flag plus "responseObject" or
	 * "response", 2 a "response" text and 3 an "errorDesc" text. The empty-string defaults give an
	 * empty toast when a key is absent.
	 */
	private Handler mHandlerGetIssue = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			switch (msg.what) {
			case 1:
				// success
				boolean isSuccess = data.getBoolean("isSuccess");
				if (isSuccess) {
					// Declared final so the click listener below can capture it.
					final GetIssueResponseObject responseObject = (GetIssueResponseObject) data
							.get("responseObject");
					if (responseObject != null && responseObject.getData() != null) {
						// The read-issue link gets a listener only here, so it does nothing until
						// the issue lookup returns data.
						mTxtReadIssue.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// change fragment
								ft = getFragmentManager().beginTransaction();
								IssueDetailFragment fragment = new IssueDetailFragment(responseObject.getData());
								ft.replace(R.id.function_main_linlayout, fragment);
								// Adding to the back stack lets Back return to this detail screen.
								ft.addToBackStack(null);
								// commitAllowingStateLoss lets the switch go through even after
								// the activity has saved its state, at the cost of the transaction
								// not being restored with that state.
								ft.commitAllowingStateLoss();
							}
						});
					}
				} else {
					Tool.showToast(data.getString("response", ""));
				}

				break;
			case 2:
				// fail
				Tool.showToast(data.getString("response", ""));
				break;
			case 3:
				// error
				Tool.showToast(data.getString("errorDesc", ""));
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 用于关闭Progress bar
	private Handler mHandlerFinishTask = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 关闭 progress bar
			BaseHelper.closeProgress(mProgress);
			Bundle data = msg.getData();
			switch (msg.what) {
			case 1:
				// success
				boolean isSuccess = data.getBoolean("isSuccess");
				if (isSuccess) {
					Tool.showToast(R.string.The_task_has_been_completed);
					// The popup is dismissed first, which also restores rootView opacity, and then
					// the activity closes; a failed request keeps the screen open so the user can
					// retry.
					popupWindowDismiss();
					getActivity().finish();
				} else {
					Tool.showToast(data.getString("response", ""));
				}

				break;
			case 2:
				// fail
				Tool.showToast(data.getString("response", ""));
				break;
			case 3:
				// error
				Tool.showToast(data.getString("errorDesc", ""));
				break;
			}
		}
	};

	// 用于关闭Progress bar
	private Handler mHandlerDeleteTask = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 关闭 progress bar
			BaseHelper.closeProgress(mProgress);
			Bundle data = msg.getData();
			switch (msg.what) {
			case 1:
				// success
				boolean isSuccess = data.getBoolean("isSuccess");
				// Same flow as the finish handler; only the success toast differs.
				if (isSuccess) {
					Tool.showToast(R.string.The_task_has_been_deleted);
					popupWindowDismiss();
					getActivity().finish();
				} else {
					Tool.showToast(data.getString("response", ""));
				}

				break;
			case 2:
				// fail
				Tool.showToast(data.getString("response", ""));
				break;
			case 3:
				// error
				Tool.showToast(data.getString("errorDesc", ""));
				break;
			}
		}
	};

	// 变更执行人处理结果
	private Handler mHandlerForwardTask = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 关闭 progress bar
			BaseHelper.closeProgress(mProgress);
			Bundle data = msg.getData();
			switch (msg.what) {
			case 1:
				// success
				boolean isSuccess = data.getBoolean("isSuccess");
				if (isSuccess) {
					// No popup is open on the reassign path, so success just closes the activity
					// without a toast.
					getActivity().finish();
				} else {
					Tool.showToast(data.getString("response", ""));
				}

				break;
			case 2:
				// fail
				Tool.showToast(data.getString("response", ""));
				break;
			case 3:
				// error
				Tool.showToast(data.getString("errorDesc", ""));
				break;
			}
		}
	};

	/**
	 * Handed to the ChooseContactsFragment opened by the change-operator action; the message is
	 * expected to carry the picked user under "userDetailinfo". It starts the reassign request
	 * whose result lands in mHandlerForwardTask.
	 */
	private Handler mHandlerCallback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			UserDetailInfo userDetailinfo = (UserDetailInfo) data.getSerializable("userDetailinfo");
			mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
			// Reassigns this task to the chosen user's id; mProgress is closed again in
			// mHandlerForwardTask.
			Control.getControl().getTaskService().forwardTask(getActivity(), mHandlerForwardTask,
					task.getTaskInfoId(), userDetailinfo.getUserId());
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		rootView = inflater.inflate(R.layout.task_live_new_item_detail, container, false);
		findView();
		initData();
		addAction();
		return rootView;
	}

	@Override
	public void findView() {
		mImgHelp = (ImageView) rootView.findViewById(R.id.task_live_new_item_detail_btn_help);
		mImgExit = (ImageView) rootView.findViewById(R.id.task_live_new_item_detail_imgview_exit);
		mImgviewMenu = (ImageView) rootView.findViewById(R.id.task_live_new_item_detail_imgview_menu);
		mImgviewSpread = (ImageView) rootView.findViewById(R.id.task_live_new_item_detail_imgview_filterarrow);
		mLinMenu = (LinearLayout) rootView.findViewById(R.id.task_live_new_item_detail_ll_menu);
		mTxtEdit = (TextView) rootView.findViewById(R.id.task_live_new_item_detail_txt_edit);
		mTxtAddToCalendar = (TextView) rootView.findViewById(R.id.task_live_new_item_detail_txt_add_to_calendar);
		mTxtChangeOperator = (TextView) rootView.findViewById(R.id.task_live_new_item_detail_txt_change_operator);
		mTxtDelete = (TextView) rootView.findViewById(R.id.task_live_new_item_detail_txt_delete);
		mTxtFinish = (TextView) rootView.findViewById(R.id.task_live_new_item_detail_txt_finish);
		mTxtTitle = (TextView) rootView.findViewById(R.id.task_live_new_item_detail_txt_title);
		mTxtDescription = (TextView) rootView.findViewById(R.id.task_live_new_item_detail_txt_description);
		mTxtTime = (TextView) rootView.findViewById(R.id.task_live_new_item_detail_txt_time);
		mTxtReadIssue = (TextView) rootView.findViewById(R.id.task_live_new_item_detail_txt_readissue);
		mImgviewFqr = (ImageView) rootView.findViewById(R.id.task_live_new_item_detail_imgview_fqr);
		mImgviewZxr = (ImageView) rootView.findViewById(R.id.task_live_new_item_detail_imgview_zxr);
		mTxtFqrName = (TextView) rootView.findViewById(R.id.task_live_new_item_detail_txt_fqrname);
		mTxtFqrCarrer = (TextView) rootView.findViewById(R.id.task_live_new_item_detail_txt_fqrcarrer);
		mTxtZxrName = (TextView) rootView.findViewById(R.id.task_live_new_item_detail_txt_zxrname);
		mTxtZxrCarrer = (TextView) rootView.findViewById(R.id.task_live_new_item_detail_txt_zxrcarrer);
		mTxtNo = (TextView) rootView.findViewById(R.id.task_live_new_item_detail_txt_taskno);
		mTxtCreateTime = (TextView) rootView.findViewById(R.id.task_live_new_item_detail_txt_createtime);
		mTxtColor = (TextView) rootView.findViewById(R.id.task_live_new_item_detail_txt_color);
		mImgviewStatus = (ImageView) rootView.findViewById(R.id.task_live_new_item_detail_imgview_status);
	}

	@Override
	public void initData() {
		// The menu starts hidden, matching mIsShowMenu = false.
		mLinMenu.setVisibility(View.GONE);
		metrics = new DisplayMetrics();
		// These screen metrics are passed to each ReminderDialog built later.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// When the extra holds no task, the whole block below is skipped, leaving the action
		// buttons without listeners and the layout's own texts in place.
		task = (Task) getActivity().getIntent().getExtras().getSerializable("task");
		if (task != null) {
			mTxtChangeOperator.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ft = getFragmentManager().beginTransaction();
					// The picker gets mHandlerCallback to report the chosen user, plus the
					// logged-in user's position list from the Control singleton.
					ChooseContactsFragment mChooseMaskFragment = new ChooseContactsFragment(true, mHandlerCallback,
							Control.getControl().getmUserDeatilInfo().getUserPositionList());
					ft.replace(R.id.function_main_linlayout, mChooseMaskFragment);
					ft.addToBackStack(null);
					ft.commitAllowingStateLoss();
				}
			});

			mTxtEdit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ft = getFragmentManager().beginTransaction();
					// Opens the task editor seeded with this task; the instance is kept in
					// mFragment.
					mFragment = RetailIssueNewTaskFragment.newInstance(task);
					ft.replace(R.id.function_main_linlayout, mFragment);
					ft.addToBackStack(null);
					ft.commitAllowingStateLoss();
				}
			});

			mTxtAddToCalendar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ft = getFragmentManager().beginTransaction();
					// Pre-fills the calendar event with the task's title, description and id.
					addToCalendarFragment = new AddCalendarEventFragment(task.getTitle(), task.getDesc(),
							task.getTaskInfoId());
					ft.replace(R.id.function_main_linlayout, addToCalendarFragment);
					ft.addToBackStack(null);
					ft.commitAllowingStateLoss();
				}
			});

			mTxtFinish.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup is rebuilt on every tap, replacing any earlier one in
					// popupWindowChoose.
					initFinishWindow();
					popupWindowChoose.setAnimationStyle(R.style.mystyle);
					// Shown at the bottom of the window that holds the tapped view.
					popupWindowChoose.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
			});

			mTxtDelete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the task's sender, deliveryUserId, may delete it; a null deliveryUserId
					// fails equals and shows the toast.
					String myUserId = Control.getControl().getmUserDeatilInfo().getUserId();
					String deliveryUserId = task.getDeliveryUserId();
					// 判断当前用户删除的任务是否是自己所属的
					if (myUserId.equals(deliveryUserId)) {
						initDeleteWindow();
						popupWindowChoose.setAnimationStyle(R.style.mystyle);
						popupWindowChoose.showAtLocation(v, Gravity.BOTTOM, 0, 0);
					} else {
						Tool.showToast(R.string.You_are_not_tasks);
					}
				}
			});

			// 判断一下任务所在的时间线
			if (task.getTaskStatus() == 3) {
				// 表示是已完成的任务，将部分点击功能关掉
				mTxtChangeOperator.setBackgroundResource(R.drawable.bgoff_task_detail_change_operator);
				mTxtChangeOperator.setTextColor(getResources().getColor(R.color.white_percent_of_three));
				mTxtAddToCalendar.setBackgroundResource(R.drawable.bgoff_task_detail_calendar);
				mTxtAddToCalendar.setTextColor(getResources().getColor(R.color.white_percent_of_three));
				mTxtEdit.setBackgroundResource(R.drawable.bgoff_task_detail_edit);
				mTxtEdit.setTextColor(getResources().getColor(R.color.white_percent_of_three));
				mTxtDelete.setBackgroundResource(R.drawable.bgoff_task_detail_delete);
				mTxtDelete.setTextColor(getResources().getColor(R.color.white_percent_of_three));
				mTxtFinish.setBackgroundResource(R.drawable.bgoff_task_detail_finish);
				mTxtFinish.setTextColor(getResources().getColor(R.color.white_percent_of_three));
				// Clicks are disabled after the listeners above were set, because
				// setOnClickListener makes a view clickable again; reversing the order would
				// re-enable these actions on completed tasks.
				mTxtChangeOperator.setClickable(false);
				mTxtAddToCalendar.setClickable(false);
				mTxtEdit.setClickable(false);
				mTxtDelete.setClickable(false);
				mTxtFinish.setClickable(false);
				// Completed tasks show the done icon and their finish date instead of the
				// deadline.
				mImgviewStatus.setImageResource(R.drawable.icon_task_live_done);
				// 完成时间
				mTxtTime.setText(task.getFinishDate());
			} else {
				// 与今天截至时间做对比来显示不同颜色的点
				String currenttime = Tool.getSystemDate("yyyy/MM/dd");
				// 截至时间，要将时分秒删去
				String deadline = task.getDeadline();
				// Keeps only the text before the first space, so the deadline is reduced to its
				// date part in the same yyyy/MM/dd form as currenttime.
				int index = deadline.indexOf(" ");
				deadline = deadline.substring(0, index);
				int isDate = DateTool.isDate(currenttime, deadline);
				// isDate results 0, 1 and 2 pick the red, orange and gray status icons; any other
				// value leaves the layout's default image.
				switch (isDate) {
				case 0:
					mImgviewStatus.setImageResource(R.drawable.icon_task_live_red);
					break;
				case 1:
					mImgviewStatus.setImageResource(R.drawable.icon_task_live_orange);
					break;
				case 2:
					mImgviewStatus.setImageResource(R.drawable.icon_task_live_gray);
					break;
				default:
					break;
				}

				// 判断是全天还是非全天
				if (task.isIsAllDay()) {
					// 全天
					// 将时间和星期退显示出来
					String time = task.getDeadline();
					time = time.substring(0, time.indexOf(" "));
					// The parse pattern must match the date part cut out on the line above.
					String dayOfWeek = DateTool.getDayOfWeek(time, new SimpleDateFormat("yyyy/MM/dd"));
					time = time + " " + dayOfWeek;
					mTxtTime.setText(time);
				} else {
					mTxtTime.setText(task.getDeadline());
				}
			}

			// The task color is stored as a string and parsed here; 0 to 5 select a label
			// background, any other value keeps the layout's.
			int color = Integer.valueOf(task.getColor());
			switch (color) {
			case 0:
				mTxtColor.setBackgroundResource(R.drawable.task_live_new_item_bg_tv_8white);
				break;
			case 1:
				mTxtColor.setBackgroundResource(R.drawable.task_live_new_item_bg_tv_purple);
				break;
			case 2:
				mTxtColor.setBackgroundResource(R.drawable.task_live_new_item_bg_tv_red);
				break;
			case 3:
				mTxtColor.setBackgroundResource(R.drawable.task_live_new_item_bg_tv_orange);
				break;
			case 4:
				mTxtColor.setBackgroundResource(R.drawable.task_live_new_item_bg_tv_green);
				break;
			case 5:
				mTxtColor.setBackgroundResource(R.drawable.task_live_new_item_bg_tv_blue);
				break;
			default:
				break;
			}
			mTxtTitle.setText(task.getTitle());
			mTxtDescription.setText(task.getDesc());
			// 阅读问题..
			Control.getControl().getTaskService().getIssueById(getActivity(), mHandlerGetIssue, task.getDataSourceId());
			// Avatars are fetched only when a URL is present; otherwise the layout's image stays.
			AbImageDownloader mAbImageDownloader = new AbImageDownloader(getActivity());
			if (task.getDeliveryUserImg() != null) {
				mAbImageDownloader.display(mImgviewFqr, task.getDeliveryUserImg());
			}
			if (task.getReceiveUserImg() != null) {
				mAbImageDownloader.display(mImgviewZxr, task.getReceiveUserImg());
			}
			mTxtFqrName.setText(task.getDeliveryUser());
			mTxtFqrCarrer.setText(task.getDeliveryUserTitle());
			// Rank strings are parsed to int and mapped to a name color by setColor.
			setColor(Integer.valueOf(task.getDeliveryUserRank()), mTxtFqrName);
			mTxtZxrName.setText(task.getReceiveUser());
			mTxtZxrCarrer.setText(task.getReceiveUserTitle());
			setColor(Integer.valueOf(task.getReceiveUserRank()), mTxtZxrName);
			mTxtNo.setText(task.getTaskNo());
			mTxtCreateTime.setText(task.getCreateDate());
		}
	}

	@Override
	public void addAction() {
		// Each tap shows or hides the menu and its arrow together, then inverts mIsShowMenu so the
		// next tap does the opposite.
		mImgviewMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mIsShowMenu) {
					mLinMenu.setVisibility(View.VISIBLE);
					mImgviewSpread.setVisibility(View.VISIBLE);
				} else {
					mLinMenu.setVisibility(View.GONE);
					mImgviewSpread.setVisibility(View.GONE);
				}
				mIsShowMenu = !mIsShowMenu;
			}
		});
	}

	/**
	 * 完成任务窗口
	 */
	private void initFinishWindow() {
		// 设置背景色变暗
		rootView.setAlpha((float) 0.5);
		// The dim is undone by the dismiss listener set below, as in the delete window.
		String message = getResources().getString(R.string.confirm_to_mark_the_task_as_finished);
		// Index 0 is the confirm button and index 1 cancel; the listeners list below uses the same
		// order.
		List<String> buttonTexts = new ArrayList<String>();
		buttonTexts.add(0, getResources().getString(R.string.button_ok));
		buttonTexts.add(1, getResources().getString(R.string.courtesy_call_delete_cancel));
		List<OnClickListener> listeners = new ArrayList<OnClickListener>();
		listeners.add(0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
				// Requests status 3, the value initData treats as completed; mHandlerFinishTask
				// closes the progress and reacts to the result.
				Control.getControl().getTaskService().finishTask(getActivity(), mHandlerFinishTask, task.getTaskInfoId(),
						3);
			}
		});
		listeners.add(1, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes the popup; both popupWindowDismiss and the dismiss listener
				// restore full opacity.
				popupWindowDismiss();
				return;
			}
		});
		// ReminderDialog is built from the message, button texts, listeners and screen metrics,
		// and initPopupView returns the PopupWindow that the caller shows.
		popupWindowChoose = new ReminderDialog(getActivity(), message, buttonTexts, listeners, metrics)
				.initPopupView(getActivity());
		// Restores opacity whatever closes the popup, not only the cancel button.
		popupWindowChoose.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 设置背景色变亮
				rootView.setAlpha((float) 1.0);
			}
		});
	}

	/**
	 * 删除任务窗口
	 */
	private void initDeleteWindow() {
		// 设置背景色变暗
		rootView.setAlpha((float) 0.5);
		String message = getResources().getString(R.string.confirm_to_delete_the_task);
		List<String> buttonTexts = new ArrayList<String>();
		buttonTexts.add(0, getResources().getString(R.string.button_ok));
		buttonTexts.add(1, getResources().getString(R.string.courtesy_call_delete_cancel));
		List<OnClickListener> listeners = new ArrayList<OnClickListener>();
		listeners.add(0, new OnClickListener() {

			@Override
			public void onClick(View v) {
				mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
				// The delete result goes to mHandlerDeleteTask, which closes the progress and
				// leaves the screen on success.
				Control.getControl().getTaskService().deleteTask(getActivity(), mHandlerDeleteTask, task.getTaskInfoId());
			}
		});
		listeners.add(1, new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowDismiss();
				return;
			}
		});
		popupWindowChoose = new ReminderDialog(getActivity(), message, buttonTexts, listeners, metrics)
				.initPopupView(getActivity());
		popupWindowChoose.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 设置背景色变亮
				rootView.setAlpha((float) 1.0);
			}
		});
	}

	/**
	 * Does nothing when no popup has been built yet or it is already closed; otherwise closes it
	 * and restores rootView opacity.
	 */
	public void popupWindowDismiss() {
		if (popupWindowChoose != null) {
			if (popupWindowChoose.isShowing()) {
				popupWindowChoose.dismiss();
				rootView.setAlpha((float) 1.0);
			}
		}
	}

	/**
	 * Editor fragment from the last Edit tap; it is only assigned in this class.
	 */
	private RetailIssueNewTaskFragment mFragment;

	/**
	 * Ranks 1 to 4 map to purple, orange, blue and green; any other rank keeps the TextView's
	 * current color.
	 */
	private void setColor(int userRank, TextView txt) {
		switch (userRank) {
		case 1:
			txt.setTextColor(getResources().getColor(R.color.purple));
			break;
		case 2:
			txt.setTextColor(getResources().getColor(R.color.orange));
			break;
		case 3:
			txt.setTextColor(getResources().getColor(R.color.blue));
			break;
		case 4:
			txt.setTextColor(getResources().getColor(R.color.green));
			break;
		default:
			break;
		}
	}

}
