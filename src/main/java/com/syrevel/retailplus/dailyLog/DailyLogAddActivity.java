/*
 * Lets the user create a new log book by naming it, optionally picking a cover picture, and
 * building a member list shown in a grid, with the current user added first as admin. Tapping save
 * shows a progress dialog and starts a worker thread. That thread builds member models, uploads
 * the picked picture, then calls the handover book service's addLogBook with mHandler, so every
 * reply returns as a Message that handlerMethod handles on the handler's thread. Members are added
 * through a chooser fragment placed in a container; while it is open, the back key closes it.
 * Otherwise, the back key and the back icon ask for confirmation before leaving, and confirming
 * deletes the picked picture file.
 */
package com.syrevel.retailplus.dailyLog;

import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltetor.upload.FileType;
import com.jaltetor.upload.HttpManager;
import com.jaltetor.upload.HttpParameters;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.widget.newChoosePerson.CallBackChooseed;
import com.zenvovio.widget.newChoosePerson.NewChoosePersonFragment;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewHandoverbook.HobMemberModel;
import com.syrevel.bo.entitys.NewHandoverbook.LogBook;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.enums.CheckModelType;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.module.utlis.SelectDialog;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseFragmentActivity;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.main.UserDetailInfoActivity;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.Tool;
import com.syrevel.widget.ReminderDialog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * handleMessage acts only on messages whose target is mHandler, which is built with this activity.
 */
public class DailyLogAddActivity extends BaseFragmentActivity implements
		ActivityInterface, Handler.Callback {
	private View mRootView;
	private EditText mEditName;
	/**
	 * Shows the member label followed by "(n)"; it is rewritten after every change to the member
	 * list.
	 */
	TextView mTxtNumber;
	private TextView mTxtSave;
	private ImageView mImgPhoto, mImgBack;
	private GridView mGridMember;
	/**
	 * Bitmaps for the add cell and the delete-mode toggle cell at the end of the grid, decoded
	 * once in initData.
	 */
	private Bitmap bitmap_null, bitmap_delete;
	private FragmentTransaction ft;
	mAddMemberAdapter adapter;
	/**
	 * Backs the grid and the save request; index 0 starts as the current user, marked admin.
	 */
	List<UserDetailInfo> mListMember;
	private String mStrFilePath;// 头像本地的filepath的路径
	private DisplayMetrics metrics;
	private PopupWindow mPopupWindow;

	/**
	 * Read when a result code of 10 arrives; its elements are appended to mListMember.
	 */
	public static List<UserDetailInfo> mAddChooseData;// 已经选中的集合
	/**
	 * mIsHaveNewAddFragment is true while the chooser fragment sits in its container, so back
	 * removes it instead of showing the quit popup; mCanDelete turns on delete mode in the grid.
	 */
	boolean mIsHaveNewAddFragment, mCanDelete;
	private NewChoosePersonFragment mNewChoosePersonFragment;
	private ProgressDialog mProgress;
	/**
	 * Empty until a picture is picked, a new GUID on each pick, and "0" after the picture is
	 * removed; the same value is sent as the upload's FileId and to addLogBook, so both name the
	 * same file.
	 */
	private String mStrFileId = "";

	/**
	 * The save thread and the service post their results here, so the UI is updated on the
	 * handler's thread rather than the worker.
	 */
	private HandlerHolder mHandler = new HandlerHolder(this);

	public boolean handleMessage(Message msg) {

		if (msg.getTarget().equals(mHandler)) {

			handlerMethod(msg);

		}
		// Always reports the message as handled, whatever its target.
		return true;
	}

	/**
	 * thumbImg holds the local picture path; null or empty means no picture, which decides whether
	 * tapping the photo opens the picker or the viewer.
	 */
	private LogBook mLogBook;// 记录头像路径

	private void handlerMethod(Message msg) {
		// Any reply ends the save attempt, so the progress dialog opened by save is closed first.
		BaseHelper.closeProgress(mProgress);
		Bundle bundle = msg.getData();
		switch (msg.what) {
		// what 1 carries an isSuccess flag: the screen closes on success, otherwise the response
		// text is shown.
		case 1:

			if (bundle.getBoolean("isSuccess")) {

				finish();
			} else {

				Tool.showToast(bundle.getString("response", ""));
			}

			break;
		case 2:

			Tool.showToast(bundle.getString("response", ""));
			break;

		// Posted by the save thread itself when uploadPicture returns false.
		case 3:

			Tool.showToast(bundle.getString("errorDesc", ""));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before any content is set on the window, so it comes before super.onCreate and
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The root view is kept because findView, the popups and the alpha dimming all work on it.
		mRootView = getLayoutInflater().inflate(R.layout.dailylog_add, null);
		setContentView(mRootView);

		// The screen metrics are later handed to ReminderDialog to size the quit popup.
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Order matters: views must be found before initData fills them and before addAction
		// attaches listeners.
		findView();
		initData();
		addAction();

	}

	public void findView() {

		mEditName = (EditText) mRootView
				.findViewById(R.id.dailylog_add_edit_name);
		mTxtNumber = (TextView) mRootView
				.findViewById(R.id.dailylog_add_txt_number);
		mTxtSave = (TextView) mRootView.findViewById(R.id.dailylog_add_txt_save);
		mImgPhoto = (ImageView) mRootView
				.findViewById(R.id.dailylog_add_imgview_photo);
		mImgBack = (ImageView) mRootView.findViewById(R.id.dailylog_add_imgview_back);

		mGridMember = (GridView) mRootView
				.findViewById(R.id.dailylog_add_gridview_addmember);

	}

	public void initData() {
		mImgPhoto.setImageResource(R.drawable.button_image_ph);
		mLogBook = new LogBook();
		// Starts with no picture, so the first tap on the photo opens the picker.
		mLogBook.setThumbImg(null);// 先给默认为空
		// 添加按钮
		bitmap_null = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.button_add2);
		// 删除按钮
		bitmap_delete = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.button_delete2_infor);

		mListMember = new ArrayList<UserDetailInfo>();
		// The current user is always the first member and starts as the admin, which gives the
		// grid its lock icon and keeps that cell out of deletion.
		UserDetailInfo user = Control.getControl().getmUserDeatilInfo();
		user.setAdmin(true);
		mListMember.add(user);

		adapter = new mAddMemberAdapter(mListMember);
		mGridMember.setAdapter(adapter);
		mGridMember.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Example: with just the current user the label ends in "(1)".
		mTxtNumber.setText(getString(R.string.add_dailylog_member) + "("
				+ mListMember.size() + ")");
	}

	public void addAction() {

		mTxtSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// Closed again in handlerMethod when any reply message arrives.
				mProgress = BaseHelper
						.showProgress(DailyLogAddActivity.this, null, "", false,
								false);
				// Network calls run off the main thread. The picture is uploaded first, so
				// addLogBook is sent with the file id chosen when the picture was picked; a failed
				// upload sends nothing and shows its error (what 3).
				new Thread(new Runnable() {// 在子线程中上传头像并提交新建的交接本

							public void run() {

								// One model per member, same order as the grid, carrying only the
								// admin flag and user id.
								HobMemberModel[] mMemberModels = new HobMemberModel[mListMember
										.size()];

								for (int i = 0; i < mListMember.size(); i++) {
									HobMemberModel HobMemberModel = new HobMemberModel();
									HobMemberModel.setAdmin(mListMember.get(i)
											.isAdmin());
									HobMemberModel
											.setMemberId(mListMember.get(i)
													.getUserId());
									mMemberModels[i] = HobMemberModel;
								}

								if (!uploadPicture()) {
									Message msg = mHandler.obtainMessage(3);
									msg.getData().putString("errorDesc", getString(R.string.upload_image_failed));
									mHandler.sendMessage(msg);
									return;
								}
								// The name is read from the edit box at send time; the reply comes
								// back through mHandler.
								Control.getControl()
										.getHandoverBookService()
										.addLogBook(DailyLogAddActivity.this,
												mHandler, mStrFileId,
												mEditName.getText().toString(),
												mMemberModels);

							}
						}).start();

			}
		});
		// 返回
		mImgBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Hides the keyboard so it does not cover the quit popup shown next.
				InputMethodManager localInputMethodManager = (InputMethodManager) DailyLogAddActivity.this
						.getSystemService("input_method");

				if (localInputMethodManager != null)
					localInputMethodManager.hideSoftInputFromWindow(
							mRootView.getApplicationWindowToken(), 0);
				initRequestWindow();
			}
		});

		// 已有头像时查看大图，否则选择图片
		mImgPhoto.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// With no picture the picker dialog opens; otherwise the viewer opens with request
				// code 11, and a result code of 11 is handled in onActivityResult as removing the
				// picture.
				if (mLogBook.getThumbImg() == null
						|| mLogBook.getThumbImg().length() <= 0) {
					showDialog();
				} else {
					Intent intent = new Intent();
					intent.setClass(DailyLogAddActivity.this,
							LookPictureActivity.class);
					intent.putExtra("mStrFilePath", mStrFilePath);
					intent.putExtra("comefrom", "添加交接本头像");

					final Bundle bundle = new Bundle();
					bundle.putInt("count", 1);
					intent.putExtras(bundle);
					startActivityForResult(intent, 11);
				}

			}
		});
	}

	private boolean uploadPicture() {
		// Nothing is uploaded when no picture was picked or the file has gone (it is deleted once
		// uploaded). False only when the upload threw or returned "-1".
		if (!TextUtils.isEmpty(mStrFilePath)) {
			File file = new File(mStrFilePath);
			if (file.exists()) {
				// The upload form is keyed by mStrFileId, so the server file matches the id later
				// passed to addLogBook.
				HttpParameters params = new HttpParameters();
				params.add("FileId", mStrFileId);
				params.add("FileName", file.getName());
				params.add("FileType", FileType.HandOverBook.toString());
				// Media is the extension including its dot, e.g. "IMG_1.jpg" gives ".jpg".
				params.add("Media",
						file.getName()
								.substring(file.getName().lastIndexOf(".")));
				params.add("FileSource", "Android");
				params.add("UserId", Control.getControl().getmUserDeatilInfo()
						.getUserId());
				params.add("OwnerCode", Control.getControl().getOwnerInfo()
						.getOwnerCode());

				try {
					String result = HttpManager.uploadFile(Common.UPLOAD_URL,
							params, file);
					// Success means a non-null reply other than "-1"; only then is the local copy
					// deleted.
					if (result != null && !result.equals("-1")) {
						deleteFile4Photo(mStrFilePath);
						return true;
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * 返回出来的弹窗
	 */
	public void initRequestWindow() {

		// Dims the screen to half opacity while the popup is up; the dismiss listener and
		// popupWindowClearDismiss restore it.
		mRootView.setAlpha((float) 0.5);
		String strTip = getResources().getString(
				R.string.add_dailylog_add_quit);
		List<String> strList = new ArrayList<String>();
		// Labels and listeners are paired by index: 0 confirms leaving, 1 cancels.
		strList.add(0, getResources().getString(R.string.quit_enterprise_ok));
		strList.add(1, getResources().getString(R.string.quit_enterprise_cancel));
		List<View.OnClickListener> clickListener = new ArrayList<View.OnClickListener>();
		// Confirming deletes any picked picture file and the MediaStore row for it before closing
		// the screen.
		clickListener.add(0, new View.OnClickListener() {
			public void onClick(View view) {
				// 删除已选的图片
				if (null != mStrFilePath) {
					deleteFile4Photo(mStrFilePath);
				}
				finish();

			}
		});
		clickListener.add(1, new View.OnClickListener() {
			public void onClick(View view) {

				popupWindowClearDismiss();

			}
		});
		mPopupWindow = new ReminderDialog(this, strTip, strList,
				clickListener, metrics).initPopupView(this);
		mPopupWindow.setAnimationStyle(R.style.mystyle);
		mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				mRootView.setAlpha((float) 1.0);

			}
		});
	}

	/**
	 * Closes the quit popup only if it is showing and restores full opacity.
	 */
	public void popupWindowClearDismiss() {
		if ((null != mPopupWindow) && (mPopupWindow.isShowing())) {
			mPopupWindow.dismiss();
			mRootView.setAlpha((float) 1.0);
		}
	}

	/**
	 * 用户拍照/选择照片
	 */
	private void showDialog() {
		// SelectDialog reports the choice as a status: 0 takes a photo, 1 picks from the gallery,
		// anything else shows a "no picture" toast.
		SelectDialog.with(this).show(status -> {
			if (status == 0) {
				PhotoSelectorUtils.camera(DailyLogAddActivity.this);
			} else if (status == 1) {
				PhotoSelectorUtils.photo(DailyLogAddActivity.this);
			} else {
				Tool.showToast(getString(R.string.There_is_no_picture));
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// Request codes 909 and 188 are read as picture selector results, since both are unpacked
		// with PictureSelector.obtainMultipleResult.
		if (resultCode == RESULT_OK) {
			// 拍照或相册选择的结果
			if (requestCode == 909 || requestCode == 188) {
				List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
				String totalPath = null;
				// Per item the compressed path wins, then the cropped path, then the original;
				// with several items the last one is kept.
				for (LocalMedia media : result) {
					if (media.isCompressed()){
						totalPath = media.getCompressPath();
					} else if (media.isCut()){
						totalPath = media.getCutPath();
					} else {
						totalPath = media.getPath();
					}
				}
				// A new GUID is made for each picked picture, so a re-pick is uploaded under a new
				// id.
				if (totalPath != null){
					mStrFilePath = totalPath;
					mStrFileId = new GuidCreatorUtil().toString();
					File file = new File(totalPath);
					Picasso.get().load(file).into(mImgPhoto);
					mLogBook.setThumbImg(mStrFilePath);
				} else {
					ToastUtil.showShortToast(this, getString(R.string.picture_not_exist));
				}
			}
		} else if (resultCode == 10) {// 添加选中的成员

			mListMember.addAll(mAddChooseData);
			mTxtNumber.setText(getString(R.string.add_dailylog_member) + "("
					+ mListMember.size() + ")");
			adapter.setData(mListMember);
			mCanDelete = false;
			adapter.notifyDataSetChanged();

		} else if (resultCode == 1) {// 本地图片

			mStrFilePath =  data
					.getStringExtra("DailyLogFilePath");
			mStrFileId = new GuidCreatorUtil().toString();
			File file = new File(mStrFilePath);
			
			Picasso.get().load(file).into(mImgPhoto);

			mLogBook.setThumbImg(mStrFilePath);

		} else if (resultCode == 11) {// 删除图片

			mImgPhoto.setImageResource(R.drawable.button_image_ph);
			mLogBook.setThumbImg(null);
			if (null != mStrFilePath) {
				deleteFile4Photo(mStrFilePath);
			}
			mStrFilePath = null;
			mStrFileId = "0";

		}

	}

	/**
	 * key back
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Only the key-down of back is handled and consumed, so the activity is not closed by
		// default handling; other events go to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 人员选择页面打开时先将其关闭
			if (mIsHaveNewAddFragment) {
				// Removes whatever fragment sits in the chooser container; commitAllowingStateLoss
				// lets this run even after state is saved.
				ft = getFragmentManager().beginTransaction();
				ft.remove(getFragmentManager().findFragmentById(
						R.id.new_chooseperson_linlayout_fragment));
				ft.commitAllowingStateLoss();
				mIsHaveNewAddFragment = false;
			} else {

				initRequestWindow();

			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/*
	 * 删除本地中选择的图片
	 */
	private void deleteFile4Photo(String filePath) {
		// The MediaStore row removed is the one whose _data equals mStrFilePath, which every
		// caller here passes as filePath.
		File file = new File(filePath);
		// 如果文件路径所对应的文件存在，则直接删除
		if (file.exists()) {
			file.delete();
			getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"_data=?", new String[] { mStrFilePath });

		}
	}

	/**
	 * Grid adapter: member cells first, then an add cell, then a delete-mode toggle cell.
	 */
	class mAddMemberAdapter extends BaseAdapter {
		private List<UserDetailInfo> listMember;
		/**
		 * Recomputed on each getCount call from the list size.
		 */
		private int extraItemCount = 1;
		private LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService("layout_inflater");

		mAddMemberAdapter(List<UserDetailInfo> lisMember) {

			this.listMember = lisMember;

		}

		@Override
		public int getCount() {
			// Counts the members plus the trailing buttons: add, and, once there are at least two
			// members, the delete-mode toggle. Example: 3 members give a count of 5, with
			// positions 0-2 as members, 3 as add and 4 as the toggle.
			if (listMember.size() >= 2) {

				extraItemCount = 2;
			} else {
				extraItemCount = 1;
			}
			return listMember.size() + extraItemCount;
		}

		@Override
		public Object getItem(int position) {
			return listMember.size();
		}
		/**
		 * Callers pass mListMember itself, the same list the adapter already holds, so this mainly
		 * precedes notifyDataSetChanged.
		 */
		public void setData(List<UserDetailInfo> lisMember) {
			this.listMember = lisMember;

		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * defaultNameColors is saved from the freshly inflated layout so cells for members without
		 * a colored rank can get back the layout's color after recycling.
		 */
		class Holder {
			private ImageView imgMember, img_lock, imgDelete;
			private TextView txtName, txtMask;
			private ColorStateList defaultNameColors;

		}

		public View getView(final int position, View customView,
				final ViewGroup parent) {
			View tempView = null;

			// A new cell is inflated and its views cached in a Holder tag; recycled cells reuse
			// the tag.
			if (customView == null) {
				Holder holder = new Holder();
				tempView = mLayoutInflater.inflate(
						R.layout.dailylog_add_addmember_item, null);
				holder.imgMember = (ImageView) tempView
						.findViewById(R.id.dailylog_add_addmember_item_img_photo);
				holder.img_lock = (ImageView) tempView
						.findViewById(R.id.img_lock);
				holder.imgDelete = (ImageView) tempView
						.findViewById(R.id.img_delete);
				holder.txtMask = (TextView) tempView.findViewById(R.id.mask);
				holder.txtName = (TextView) tempView
						.findViewById(R.id.dailylog_add_addmember_item_txt_name);
				holder.defaultNameColors = holder.txtName.getTextColors();
				tempView.setTag(holder);
			} else {
				tempView = customView;

			}

			Holder holder = (Holder) tempView.getTag();
			// A recycled cell may hold the long press of the member it showed before; only a
			// non-admin member's cell sets it again below.
			holder.imgMember.setOnLongClickListener(null);

			// Position equal to the size is the add cell; size + 1 is the toggle cell, which
			// getCount provides only from two members up.
			if (listMember.size() == position) {// 添加成员按钮

				holder.imgMember.setImageBitmap(bitmap_null);
				holder.imgDelete.setVisibility(View.GONE);
				holder.img_lock.setVisibility(View.GONE);
				holder.txtName.setText("");

			} else if ((listMember.size() + 1) == position) {// 删除模式切换按钮

				holder.imgMember.setImageBitmap(bitmap_delete);
				holder.imgDelete.setVisibility(View.GONE);
				holder.img_lock.setVisibility(View.GONE);
				holder.txtName.setText("");
			} else {
				// The admin cell shows a lock, never the delete badge, and gets no long-press
				// menu.
				if (listMember.get(position).isAdmin()) {
					holder.img_lock.setVisibility(View.VISIBLE);
					holder.imgDelete.setVisibility(View.GONE);
				} else {
					holder.img_lock.setVisibility(View.GONE);
					if (mCanDelete) {
						holder.imgDelete.setVisibility(View.VISIBLE);
					} else {
						holder.imgDelete.setVisibility(View.GONE);
					}
					// Long pressing a non-admin member opens a small popup offering to make them
					// admin, with the cell's mask shown until it is dismissed.
					holder.imgMember
							.setOnLongClickListener(new View.OnLongClickListener() {
								public boolean onLongClick(final View v) {
									// 弹出设为管理员的菜单
									holder.txtMask.setVisibility(View.VISIBLE);
									LinearLayout menulinearLayout = new LinearLayout(
											DailyLogAddActivity.this);
									final TextView menutextView = new TextView(
											DailyLogAddActivity.this);
									menutextView
											.setLayoutParams(new WindowManager.LayoutParams(
													ViewGroup.LayoutParams.WRAP_CONTENT,
													ViewGroup.LayoutParams.WRAP_CONTENT));
									menutextView
											.setBackgroundResource(R.drawable.textcopy);
									menutextView
											.setText(getString(R.string.add_dailylog_add_setadmi));
									menutextView
											.setGravity(Gravity.CENTER);
									menutextView.setTextColor(Color.WHITE);
									menulinearLayout.addView(menutextView);
									// The menu is 80 by 50 dp, converted to pixels.
									final PopupWindow pop = new PopupWindow(
											menulinearLayout,
											PxAndDip
													.dipTopx(
															getApplicationContext(),
															80.0F),
											PxAndDip
													.dipTopx(
															getApplicationContext(),
															50.0F));
									pop.setFocusable(true);
									pop.setOutsideTouchable(true);
									// A background is set together with outside touch so a tap
									// outside closes the menu.
									pop.setBackgroundDrawable(new BitmapDrawable());
									pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
										@Override
										public void onDismiss() {

											holder.txtMask
													.setVisibility(View.GONE);
										}

									});

									menutextView
											.setOnClickListener(new View.OnClickListener() {
												public void onClick(View arg0) {

													// Every admin flag is cleared before the chosen
													// member gets it, so only that member is admin
													// afterward. Example: A (admin), B, C with C chosen
													// ends as A false, C true.
													for (int i = 0; i < listMember
															.size(); i++) {
														if (listMember.get(i)
																.isAdmin()) {
															listMember
																	.get(i)
																	.setAdmin(
																			false);
														}
													}
													listMember
															.get(position)
															.setAdmin(true);
													notifyDataSetChanged();
													pop.dismiss();
												}
											});
									// Example: a cell at screen y 900 and a menu 150 px tall puts
									// the menu at y 750, just above the cell.
									int[] location = new int[2];
									// 获取 view 在屏幕中的位置
									v.getLocationOnScreen(location);
									// 在view上方显示
									pop.showAtLocation(
											v,
											Gravity.NO_GRAVITY,
											location[0],
											location[1] - pop
													.getHeight());
									return true;
								}
							});
				}
				// Loads the portrait URL with a default head image as placeholder and error image,
				// or the default alone when there is none.
				holder.imgMember.setScaleType(ImageView.ScaleType.CENTER_CROP);
				if (!TextUtils.isEmpty(listMember.get(position).getPortrait())) {
					Picasso.get().load(
							listMember.get(position)
									.getPortrait()).placeholder(
							R.drawable.image_head_dlb8).error(R.drawable.image_head_dlb8).into(holder.imgMember);
					
				} else {
				Picasso.get().load(R.drawable.image_head_dlb8).into(holder.imgMember);

				}

				// 按职级设置名字颜色
				switch (listMember.get(position).getRank()) {

				case 1:
					holder.txtName.setTextColor(getResources().getColor(
							R.color.purple));
					break;
				case 2:
					holder.txtName.setTextColor(getResources().getColor(
							R.color.orange));
					break;
				case 3:
					holder.txtName.setTextColor(getResources().getColor(
							R.color.blue));
					break;
				case 4:
					holder.txtName.setTextColor(getResources().getColor(
							R.color.green));
					break;
				default:
					holder.txtName.setTextColor(holder.defaultNameColors);
					break;
				}
				holder.txtName.setText(listMember.get(position).getFirstName());

			}

			// Rebound on every getView so the click always uses this cell's current position.
			holder.imgMember.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (listMember.size() == position) {// 添加成员

						// The ids of current members are handed to the chooser fragment.
						String[] mUserids = new String[listMember.size()];
						for (int i = 0; i < listMember.size(); i++) {

							mUserids[i] = listMember.get(i).getUserId();

						}

						ft = getFragmentManager().beginTransaction();
						// Set before committing; both callbacks clear it again, and so does the
						// back key.
						mIsHaveNewAddFragment = true;

						mNewChoosePersonFragment = new NewChoosePersonFragment(
								CheckModelType.SituationType_AddHandoverUser,
								false, true, mUserids, new CallBackChooseed() {

									@Override
									public void choosedmember(
											UserDetailInfo[] users) {
										mIsHaveNewAddFragment = false;
										// A null or empty selection leaves the list unchanged.
										if (users != null && users.length > 0) {

											mListMember.addAll(Arrays
													.asList(users));

											mTxtNumber
													.setText(getString(R.string.add_dailylog_member)
															+ "("
															+ mListMember.size()
															+ ")");
											adapter.setData(mListMember);
											mCanDelete = false;
											adapter.notifyDataSetChanged();
										}
									}

									@Override
									public void cancelback() {
										mIsHaveNewAddFragment = false;
									}
								});
						ft.add(R.id.new_chooseperson_linlayout_fragment,
								mNewChoosePersonFragment);
						ft.commitAllowingStateLoss();

					} else if ((listMember.size() + 1) == position) {// 切换删除模式

						mCanDelete = !mCanDelete;
						adapter.notifyDataSetChanged();

					} else {

						// In delete mode a tap removes a non-admin; once only one member is left
						// delete mode ends, and getCount then drops the toggle cell.
						if (mCanDelete) {

							if (!listMember.get(position).isAdmin()) {

								listMember.remove(listMember.get(position));
								adapter.notifyDataSetChanged();
								mTxtNumber
										.setText(getString(R.string.add_dailylog_member)
												+ "("
												+ listMember.size()
												+ ")");

								if (listMember.size() == 1) {

									mCanDelete = false;
								}

							}

						} else {

							// Outside delete mode a tap opens that member's detail screen with
							// their user id.
							if (!mCanDelete) {
								// 用户详情
								Intent intent = new Intent(
										DailyLogAddActivity.this,
										UserDetailInfoActivity.class);
								intent.putExtra("userId",
										listMember.get(position).getUserId());
								startActivity(intent);
								DailyLogAddActivity.this.overridePendingTransition(
										R.anim.fade_in_500ms, R.anim.fade_out);
							}
						}

					}
				}
			});

			// The delete badge removes a member under the same rules: only in delete mode and
			// never the admin.
			holder.imgDelete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					if (mCanDelete) {

						if (!listMember.get(position).isAdmin()) {
							listMember.remove(listMember.get(position));
							adapter.notifyDataSetChanged();

							mTxtNumber.setText(getString(R.string.add_dailylog_member)
									+ "("
									+ listMember.size()
									+ ")");
						}
					}
				}
			});
			return tempView;
		}
	}
}
