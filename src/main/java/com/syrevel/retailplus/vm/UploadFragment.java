/*
 * Builds the screen for creating a visual display record for a store, or for adding content to an
 * existing display when the isAddVMContent argument is set. The user picks photos or videos
 * through a selector dialog, and onActivityResult appends each pick to uploadFiles; the grid
 * adapter and setButtonStatus then refresh from that list. Pressing send disables the button and
 * calls a pre-add service method that replies to mHandlerSuccess. On a successful reply,
 * handlerSuccess builds the request object and Media list and queues them with UploadManager, then
 * closes the activity. The flag mBlIsAddVMContent decides the layout, the send rules, the service
 * call and the request type.
 */
package com.syrevel.retailplus.vm;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.rpsdk.widgetvo.Point;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.addissue.CreatePositionFragment;
import com.pelrinex.weixinrecorded.DisplayUtil;
import com.pelrinex.weixinrecorded.RecordedActivity;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewVisual.ImageData;
import com.syrevel.bo.entitys.NewVisual.Topic;
import com.syrevel.bo.entitys.NewVisual.UploadFileMo;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayDetail;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayFollowStore;
import com.syrevel.module.upload.UploadManager;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.module.utlis.SelectDialog;
import com.syrevel.permision.PermissionListener;
import com.syrevel.permision.PermissionUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.backupload.AddVisualDisplayContentRequestObject;
import com.syrevel.retailplus.backupload.AddVisualDisplayRequestObject;
import com.syrevel.retailplus.backupload.Media;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.FileSizeUtil;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.Tool;
import com.syrevel.widget.ReminderDialog;
import com.squareup.picasso.Picasso;
import com.yixia.camera.util.Log;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Implements Handler.Callback so the fragment can be passed as the callback argument of the
 * HandlerHolder in mHandlerSuccess; ActivityInterface supplies the findView, initData and
 * addAction steps that onCreateView runs in that order.
 */
public class UploadFragment extends Fragment implements ActivityInterface,Handler.Callback {
	VisualDisplayFollowStore mData;
	VisualDisplayDetail mDisplayDetail;
	private ProgressDialog mProgress;
	private EditText mVisualProjectItemEtTitle;
	private RelativeLayout mVisualProjectItemRlayGetLocation;
	private RelativeLayout mVisualProjectItemRlayGetRemind;
	private EditText mVisualProjectItemEtLeaveComment;
	private LinearLayout mVisualProjectItemLayUtilsUploadDialog;
	private LinearLayout mVisualProjectItemLayTakingPhoto;
	private LinearLayout mVisualProjectItemLayGetLocalImage;
	private LinearLayout mVisualProjectItemLaySmallVideo;
	private GridView mVisualProjectItemGvUploadImage;
	private TextView mVisualProjectItemTvCancel;
	private Button mVisualProjectItemBtSend;
	/**
	 * Gate checked by the send button listener; it is written only by setButtonStatus and
	 * checkTitleAndPicture. While it is false, taps on send do nothing.
	 */
	private boolean mIsCanupload;
	/**
	 * Picked media in pick order. The grid cells, the remaining gallery allowance and the
	 * submitted Media and ImageData lists are all derived from this list. It is replaced wholesale
	 * when the preview screen returns result code 4.
	 */
	List<UploadFileMo> uploadFiles = new ArrayList<>();
	/**
	 * Request code passed when starting the theme picker; onActivityResult recognises the topic
	 * reply by result code 1.
	 */
	int REQUEST_CODE_THEME = 1;
	int REQUEST_CODE_VIDEO = 3;
	int REQUEST_CODE_LOOK_PICTURE = 4;
	private UploadAdapter uploadAdapter;
	/**
	 * True when adding content to an existing display, which reads mDisplayDetail; false when
	 * creating a new display for the store in mData.
	 */
	private boolean mBlIsAddVMContent;
	private PopupWindow mPopupWindow;
	private DisplayMetrics metrics;// 屏幕尺寸
	private View mRootView;
	private CreatePositionFragment.PassIssuePositionCallBack mCallbackPassIssuePosition;
	private TextView mTvTheme;
	private TextView mTxtPointName;
	/**
	 * Point picked on a floor plan. A point whose X is 0 is treated as no position when shown and
	 * when submitted.
	 */
	private Point mPoint;
	/**
	 * Index into mData.getShopMaps() of the floor plan that mPoint belongs to; it is only read
	 * while mPoint is set.
	 */
	private int mIntPosition;
	/**
	 * Parallel lists for SelectDialog: the entry at index i gives the label and icon of option i,
	 * and showDialog maps 0 to camera, 1 to gallery and 2 to video.
	 */
	private List<Integer> txtList;
	private List<Integer> imageResList;
	private RelativeLayout mRlTheme;
	/**
	 * Topic chosen in the theme picker; it is required before sending in content mode when the
	 * display's enum type is 1.
	 */
	Topic mTopic;
	private TextView tvNoRemind;
	private List<ImageView> ivRemindList = new ArrayList<>();
	/**
	 * Users to remind, in the order they were returned. Their ids go into the new-display request,
	 * and the first four avatars are shown.
	 */
	private ArrayList<VMRemindUser> users = new ArrayList<>();
	/**
	 * Caps the number of media. The grid never shows more than this many cells, and the gallery
	 * picker is limited to the slots that remain.
	 */
	private static final int UPLOAD_PIC_COUNT = 18;

	/**
	 * Returns true for every message, but acts only on those whose target is mHandlerSuccess, so
	 * other handlers sharing this callback are ignored.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.getTarget().equals(mHandlerSuccess))
			//添加视觉陈列
			handlerSuccess(msg);
		return true;
	}
	/**
	 * Handler given to the service calls in submitData; its replies arrive in handleMessage.
	 */
	private HandlerHolder mHandlerSuccess=new HandlerHolder(this);
	/**
	 * Closes the progress dialog opened by submitData in every case. what 1 with isSuccess true
	 * turns uploadFiles into the payload and queues it. The failure branches show the server text
	 * and re-enable the send button that was disabled on tap.
	 */
	private void handlerSuccess(Message msg) {
		BaseHelper.closeProgress(mProgress);
		Bundle bundle = msg.getData();
		switch (msg.what) {
			case 1:
				if (bundle.getBoolean("isSuccess")) {
					String comment=mVisualProjectItemEtLeaveComment.getText().toString().trim();

					ArrayList<ImageData> list = new ArrayList<>();
					LinkedList<Media> baseMedias = new LinkedList<>();
					// Sum of all picked file sizes, formatted for the queue entry. For example,
					// 1.5 MB plus 500 KB gives 2 MB. A file whose size lookup throws adds nothing.
					long totalSize=0;
					for (int i = 0; i < uploadFiles.size(); i++) {
						Media media = new Media();
						media.setHd(2);
						media.setLocalPath(uploadFiles.get(i).getUploadFilePath());
						media.setUploadId(uploadFiles.get(i).getFileID());
						// Entries that carry a delete path get the delete flag; exitAndDeleteFile
						// uses the same field when the user discards the edit.
						if(uploadFiles.get(i).getDeleteFilePath()!=null){
							media.setDelete(true);
						}
						baseMedias.add(media);
						ImageData imageData = new ImageData();
						// The generated file ID links each Media to its ImageData, since both take
						// getFileID().
						imageData.setImgData(uploadFiles.get(i).getFileID());
						imageData.setIsOriginal(false);
						// The photo time is the file's last-modified time, formatted in the device
						// locale and then passed through timezoneDefaultToGMT8.
						imageData.setPhotoTime(TimeZoneUtil.timezoneDefaultToGMT8(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).
								format(new File(uploadFiles.get(i).getUploadFilePath()).lastModified())));
						list.add(imageData);
						File file = new File(uploadFiles.get(i).getUploadFilePath());
						try {
							totalSize += FileSizeUtil.getFileSize(file);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// In content mode the comment box is hidden, so the title field's text is sent
					// as the comments. The trimmed comment box text is still used as the label of
					// the queue entry.
					if (mBlIsAddVMContent){
						AddVisualDisplayContentRequestObject requestObject = new AddVisualDisplayContentRequestObject();
						requestObject.setVisualDisplayId(mDisplayDetail.getVisualDisplayId());
						requestObject.setComments(mVisualProjectItemEtTitle.getText().toString().trim());
						requestObject.setImgDatas(list);
						requestObject.setOriginal(false);
						requestObject.setProjectId(mDisplayDetail.getProjectId());
						if (mTopic != null) {
							requestObject.setTopicId(mTopic.getTopicId());
						}

						// mIntPosition indexes the same shop maps the position picker used. With
						// no position, the map id is empty and both coordinates are 0.
						if (mPoint != null && mPoint.getPictureX() != 0) {
							requestObject.setShopMapId(mData.getShopMaps()[mIntPosition].getId());
							requestObject.setX(mPoint.getPictureX());
							requestObject.setY(mPoint.getPictureY());
						} else {
							requestObject.setShopMapId("");
							requestObject.setX(0f);
							requestObject.setY(0f);
						}

						// Only queues the job; the upload itself is carried out by UploadManager,
						// after this screen has already closed.
						UploadManager.getControl().addUpload("AddVisualDisplayRecord",comment,
								baseMedias,new Gson().toJson(requestObject), FileSizeUtil.FormatFileSize(totalSize));
					}else {
						AddVisualDisplayRequestObject object = new AddVisualDisplayRequestObject();
						object.setStoreId(mData.getStoreId());
						object.setComments(comment);
						object.setImgDatas(list);
						object.setOriginal(false);
						// A point whose X is 0 counts as no position here too.
						if (mPoint != null && mPoint.getPictureX() != 0) {
							object.setShopMapId(mData.getShopMaps()[mIntPosition].getId());
							object.setX(mPoint.getPictureX());
							object.setY(mPoint.getPictureY());
						} else {
							object.setShopMapId("");
							object.setX(0f);
							object.setY(0f);
						}
						// Remind ids are taken in the order the member list returned them.
						List<String> userIds=new ArrayList<>();
						for (VMRemindUser user :
								users) {
							userIds.add(user.getUserId());
						}
						object.setRemindUserId(userIds);

						//未填标题则默认为陈列项目日期
						String t=mVisualProjectItemEtTitle.getText().toString().trim();
						// An empty title defaults to the VM_Project string followed by today's
						// date in yyyy-MM-dd form; this title is both sent and used as the queue
						// label.
						if (t.equals("")){
							t=getString(R.string.VM_Project)+" "+
									Tool.getSystemDate("yyyy-MM-dd");
						}

						object.setTitle(t);

						UploadManager.getControl().addUpload("AddVisualDisplay",t,
								baseMedias,new Gson().toJson(object), FileSizeUtil.FormatFileSize(totalSize));
					}

					// Finishes only after the job is queued, so everything the user entered is
					// already captured in the queued payload.
					if (getActivity() != null)
						getActivity().finish();
				} else {
					Tool.showToast(bundle.getString("response", ""));
					mVisualProjectItemBtSend.setEnabled(true);
				}
				break;
			// what 2 carries a response message and what 3 an errorDesc. Both only notify the user
			// and allow another send.
			case 2:
				Tool.showToast(bundle.getString("response", ""));
				mVisualProjectItemBtSend.setEnabled(true);
				break;
			case 3:
				Tool.showToast(bundle.getString("errorDesc", ""));
				mVisualProjectItemBtSend.setEnabled(true);
				break;
		}
	}

	/**
	 * Packs the arguments that onCreate reads back under the same keys. Content mode dereferences
	 * detail, and the position, theme and new-display paths dereference data, so create the
	 * fragment through this method.
	 */
	public static UploadFragment newInstance(VisualDisplayFollowStore data,
			boolean isAddVisualMerchandisingContent,VisualDisplayDetail detail) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("mData", data);
		bundle.putBoolean("isAddVMContent",
				isAddVisualMerchandisingContent);
		bundle.putSerializable("displayDetail",detail);
		UploadFragment fragment = new UploadFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Reads the arguments once. The fields must be set before onCreateView, because findView and
	 * initData branch on mBlIsAddVMContent.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		mData = (VisualDisplayFollowStore) bundle.getSerializable("mData");
		mDisplayDetail=(VisualDisplayDetail) bundle.getSerializable("displayDetail");
		mBlIsAddVMContent = bundle.getBoolean("isAddVMContent");

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is cached across view recreation, so the views are looked up and the
		// listeners attached only once per fragment instance.
		if (mRootView == null) {
			mRootView = inflater.inflate(
					R.layout.fragment_visual_project_item_upload_utils,
					container, false);
			findView();
			initData();
			addAction();
		}

		// 缓存的rootView需要判断是否已经被加过parent， 需要从parent删除，不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}

		// The selector option lists are rebuilt on every onCreateView, which keeps their order
		// stable: camera, gallery, then the optional video option.
		txtList = new ArrayList<>();
		imageResList = new ArrayList<>();

		txtList.add(R.string.dailyrecord_send_takephoto);
		imageResList.add(R.drawable.button_pho_dlb4);

		txtList.add(R.string.dailyrecord_send_selectphotoby);
		imageResList.add(R.drawable.button_pic_dlb4);

		// When isStyle64 is true the video option is left out, so SelectDialog offers only
		// positions 0 and 1.
		if (!CCPApplication.getInstance().isStyle64()){
			txtList.add(R.string.dailyrecord_send_littlevideo);
			imageResList.add(R.drawable.button_vid_dlb4);
		}

		return mRootView;

	}


	/**
	 * Runs once per cached root, so the four avatar slots are appended to ivRemindList once, in
	 * order. Their order is the order in which remind users fill them.
	 */
	@Override
	public void findView() {
		mVisualProjectItemTvCancel = (TextView) mRootView
				.findViewById(R.id.btn_cancel);
		mVisualProjectItemBtSend = (Button) mRootView
				.findViewById(R.id.btn_send);
		mVisualProjectItemEtTitle = (EditText) mRootView
				.findViewById(R.id.visual_project_et_item_detail_title);
		mVisualProjectItemRlayGetLocation = (RelativeLayout) mRootView
				.findViewById(R.id.visual_project_rlay_item_detail_get_location);
		mVisualProjectItemRlayGetRemind = (RelativeLayout) mRootView
				.findViewById(R.id.visual_project_rlay_item_detail_get_remind);
		mVisualProjectItemEtLeaveComment = (EditText) mRootView
				.findViewById(R.id.visual_project_et_item_detail_edit_comment);
		tvNoRemind = (TextView) mRootView.findViewById(R.id.tv_no_remind);
		ivRemindList.add((ImageView) mRootView.findViewById(R.id.iv_remind_1));
		ivRemindList.add((ImageView) mRootView.findViewById(R.id.iv_remind_2));
		ivRemindList.add((ImageView) mRootView.findViewById(R.id.iv_remind_3));
		ivRemindList.add((ImageView) mRootView.findViewById(R.id.iv_remind_4));
		if (mBlIsAddVMContent)
			mVisualProjectItemRlayGetRemind.setVisibility(View.GONE);
		else
			mVisualProjectItemRlayGetRemind.setVisibility(View.VISIBLE);

		mVisualProjectItemLayUtilsUploadDialog = (LinearLayout) mRootView
				.findViewById(R.id.visual_project_item_utils_lay_upload_dialog);
		mVisualProjectItemLayTakingPhoto = (LinearLayout) mRootView
				.findViewById(R.id.visual_project_item_lay_taking_photo);
		mVisualProjectItemLayGetLocalImage = (LinearLayout) mRootView
				.findViewById(R.id.visual_project_item_lay_get_local_image);
		mVisualProjectItemLaySmallVideo = (LinearLayout) mRootView
				.findViewById(R.id.visual_project_item_lay_small_vedio);
		mVisualProjectItemGvUploadImage = (GridView) mRootView
				.findViewById(R.id.visual_project_gv_upload);

		mTxtPointName = (TextView) mRootView
				.findViewById(R.id.fragment_visual_project_item_upload_utils_tv_positionname);

		mRlTheme = (RelativeLayout) mRootView
				.findViewById(R.id.fragment_visual_project_item_upload_utils_rl_theme);
		mTvTheme = (TextView) mRootView
				.findViewById(R.id.fragment_visual_project_item_upload_utils_tv_theme);
	}

	/**
	 * Content mode hides the comment box and turns the title field into a 112dp comment field. It
	 * shows the theme row only when the display's enum type is 1. The display metrics fetched here
	 * are what initRequestWindow gives to ReminderDialog.
	 */
	@Override
	public void initData() {
		uploadAdapter = new UploadAdapter(getActivity());
		mVisualProjectItemGvUploadImage.setAdapter(uploadAdapter);
		//设置主题
		if (mBlIsAddVMContent) {
			mVisualProjectItemEtLeaveComment.setVisibility(View.GONE);
			mVisualProjectItemEtTitle.setHint(R.string.My_Comment);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mVisualProjectItemEtTitle
					.getLayoutParams();
			lp.height = PxAndDip.dipTopx(getActivity(), 112);
			mVisualProjectItemEtTitle.setLayoutParams(lp);
			if (mDisplayDetail.getEnumType() == 1){
				mRlTheme.setVisibility(View.VISIBLE);
			} else {
				mRlTheme.setVisibility(View.GONE);
			}

		} else {
			mRlTheme.setVisibility(View.GONE);
		}

		metrics = new DisplayMetrics();

		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// The position callback exists only when the store has floor plans; otherwise the location
		// row shows a toast and the callback is never needed.
		if (mData != null && mData.getShopMaps() != null
				&& mData.getShopMaps().length > 0) {
			// Receives a chosen point from the location UI and stores it with its map index. It
			// clears the shown name when X is 0, which matches the no-position rule used at
			// submit.
			mCallbackPassIssuePosition = new CreatePositionFragment.PassIssuePositionCallBack() {

				@Override
				public void passIssuePosition(Point point, int n) {
					mPoint = point;
					mIntPosition = n;

					if (point.getPictureX() == 0) {
						mTxtPointName.setText("");
					} else {
						mTxtPointName.setText(mData.getShopMaps()[n].getName());
					}
				}

				@Override
				public void passEditLoactionPosition(Point point, int n) {

				}

				@Override
				public void passIssuePosition(Point point) {

				}
			};
		}
	}

	/**
	 * Sends only ids, the trimmed title in content mode, and empty or zero placeholders. Media,
	 * position, topic and remind users are attached later in handlerSuccess, once this pre-add
	 * call reports success.
	 */
	private void submitData() {
		mProgress = BaseHelper.showProgress(getActivity(), null,
				"", false, false);
		if (mBlIsAddVMContent) {
			Control.getControl().getNewVisualMerchandisingService()
					.preAddVisualDisplayContent(getActivity(), mHandlerSuccess,
							mDisplayDetail.getVisualDisplayId(),
							mVisualProjectItemEtTitle.getText()
									.toString().trim(), null, mDisplayDetail.getProjectId(),
							null, 0f, 0f,"");
		} else {
			Control.getControl().getNewVisualMerchandisingService()
					.preaddVisualDisplay(getActivity(), mHandlerSuccess,
							mData.getStoreId(), "", "", 0f,
							0f, "",null);
		}
	}

	@Override
	public void addAction() {
		// Disables itself before submitting so repeated taps cannot start a second submission;
		// only the failure branches of handlerSuccess turn it back on.
		mVisualProjectItemBtSend.setOnClickListener(v -> {
			if (mIsCanupload) {
				v.setEnabled(false);
				submitData();
			}

		});
		mVisualProjectItemTvCancel.setOnClickListener(v -> back());
		mVisualProjectItemRlayGetLocation
				.setOnClickListener(new onClickListener(getActivity()));
		mVisualProjectItemRlayGetRemind
				.setOnClickListener(new onClickListener(getActivity()));
		mVisualProjectItemLayTakingPhoto
				.setOnClickListener(new onClickListener(getActivity()));
		mVisualProjectItemLayGetLocalImage
				.setOnClickListener(new onClickListener(getActivity()));
		mVisualProjectItemLaySmallVideo
				.setOnClickListener(new onClickListener(getActivity()));

		mVisualProjectItemLayUtilsUploadDialog
				.setOnClickListener(v -> {
					mVisualProjectItemLayUtilsUploadDialog
							.setVisibility(View.GONE);
				});
		// A tap on the first cell while the list is empty, or on the trailing add cell while below
		// the cap, opens the picker; any other cell opens the preview. For example, with 3 files,
		// cells 0 to 2 preview and cell 3 picks. With 18 files there is no add cell.
		mVisualProjectItemGvUploadImage
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@SingleClick
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						if (uploadFiles.size() == 0) {
							showDialog();
						} else if (uploadFiles.size() < UPLOAD_PIC_COUNT
								&& uploadFiles.size() == position) {
							showDialog();
						} else {
							Intent intent = new Intent();
							intent.setClass(getActivity(),
									LookPictureActivity.class);
							intent.putExtra("comefrom", "视觉陈列上传");
							// The whole list and the tapped position go to the preview screen; an
							// edited list comes back with result code 4.
							intent.putExtra("listfile", (Serializable) uploadFiles);
							Bundle bundle = new Bundle();
							bundle.putInt("position", position);
							intent.putExtras(bundle);
							startActivityForResult(intent,
									REQUEST_CODE_LOOK_PICTURE);
						}

					}
				});

		// The title matters for content displays whose enum type is not 1, where text alone can
		// enable sending, so each edit re-checks the button state.
		mVisualProjectItemEtTitle.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				setButtonStatus();
			}
		});

		mRlTheme.setOnClickListener(new View.OnClickListener() {
			@SingleClick
			@Override
			public void onClick(View v) {
				// The current topic id is passed only when one is already chosen; the picked topic
				// returns with result code 1.
				Intent intent = new Intent(getActivity(), ThemeActivity.class);
				intent.putExtra("projcetId",
						mDisplayDetail.getProjectId());
				intent.putExtra("storeId", mData.getStoreId());
				intent.putExtra("IsLimitTopicUploadCount",mDisplayDetail.isLimitTopicUploadCount());
				if (mTopic != null) {
					intent.putExtra("themeId", mTopic.getTopicId());
				}
				startActivityForResult(intent, REQUEST_CODE_THEME);

			}
		});
	}

	/**
	 * 点击了返回键
	 * 如果没有上传内容，则直接返回，如果上传了一部分内容，则提示没有保存，
	 */
	public void back() {
		// Content mode counts only the title and the media as unsaved input. A new display also
		// counts a chosen position and comment text, so any of these leads to the confirm popup
		// instead of an immediate finish.
		if(mBlIsAddVMContent){
			if (mVisualProjectItemEtTitle.getText().toString().trim().equals("")
					&& uploadFiles.size() <= 0) {
				if (getActivity() != null)
					getActivity().finish();
			} else {
				//如果键盘打开去掉键盘
				InputMethodManager inputManager = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden before the popup so the popup, shown at the bottom, is
				// not covered by it.
				inputManager.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);
				initRequestWindow();
			}
		} else {
			if (mVisualProjectItemEtTitle.getText().toString().trim().equals("")
					&& mPoint==null
					&& mVisualProjectItemEtLeaveComment.getText().toString().trim().equals("")
					&& uploadFiles.size() <= 0) {
				if (getActivity() != null)
					getActivity().finish();
			} else {
				//如果键盘打开去掉键盘
				InputMethodManager inputManager = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);
				initRequestWindow();
			}
		}

	}

	/**
	 * 初始化提示框
	 */
	public void initRequestWindow() {
		// Dims the page while the popup is up. The dismiss listener and popupWindowClearDismiss
		// both restore full opacity.
		mRootView.setAlpha(0.5f);
		String mRequestStr = getResources().getString(R.string.sure_exitedit);
		// Labels and listeners are matched by index: index 0 confirms the exit and index 1
		// cancels.
		List<String> mBottomList = new ArrayList<>();
		mBottomList.add(0,
				getResources().getString(R.string.quit_enterprise_ok));
		mBottomList.add(1,
				getResources().getString(R.string.quit_enterprise_cancel));
		List<View.OnClickListener> mBottomOnclickListenerList = new ArrayList<>();
		// 确定按钮点击事件
		mBottomOnclickListenerList.add(0, v -> exitAndDeleteFile());
		// 取消按钮点击事件
		mBottomOnclickListenerList.add(1, v -> popupWindowClearDismiss());
		mPopupWindow = new ReminderDialog(getActivity(), mRequestStr,
				mBottomList, mBottomOnclickListenerList, metrics)
				.initPopupView(getActivity());
		// 动画效果
		mPopupWindow.setAnimationStyle(R.style.mystyle);
		mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
		mPopupWindow.setOnDismissListener(
				() -> mRootView.setAlpha(1.0f));
	}

	/**
	 * 退出编辑页面并删除在手机上存储的录制视频文件
	 */
	private void exitAndDeleteFile() {
		// Only entries with a delete path are touched. That file is removed, and the media store
		// image row whose data column equals the entry's upload path is deleted. The activity is
		// then finished whether or not any file existed.
		if (uploadFiles.size() > 0) {
			for (UploadFileMo mo:uploadFiles
				 ) {
				if (mo.getDeleteFilePath()!=null){
					File file = new File(mo.getDeleteFilePath());
					if (file.exists()) {
						file.delete();
						getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								MediaStore.Images.Media.DATA + "=?", new String[]{mo.getUploadFilePath()} );
					}
				}

			}

		}
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	/**
	 * 取消当前PopupWindow窗口
	 */
	public void popupWindowClearDismiss() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mRootView.setAlpha(1.0f);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera and gallery results share this branch. Both are checked by request code before
		// the result-code-only branches below.
		if (requestCode == PictureConfig.REQUEST_CAMERA || requestCode == PictureConfig.CHOOSE_REQUEST) {
			List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
			for (LocalMedia mMedia:result
					) {
				UploadFileMo mo=new UploadFileMo();

				// Prefers the compressed file, then the cropped one, then the original path.
				if (mMedia.isCompressed()) {
					mo.setUploadFilePath(mMedia.getCompressPath());
				} else if (mMedia.isCut()) {
					mo.setUploadFilePath(mMedia.getCutPath());
				} else {
					mo.setUploadFilePath(mMedia.getPath());
				}

				// A fresh GUID string becomes the file ID, which handlerSuccess later sends both
				// as the Media upload id and as the image data.
				mo.setFileID(new GuidCreatorUtil().toString());
				uploadFiles.add(mo);

			}
			uploadAdapter.setData(uploadFiles);
			uploadAdapter.notifyDataSetChanged();
			setButtonStatus();

		} else if (requestCode == REQUEST_CODE_VIDEO
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				String path = data.getStringExtra("VideoAbsoulatePath");
				UploadFileMo mo = new UploadFileMo();
				mo.setUploadFilePath(path);
				mo.setFileID(new GuidCreatorUtil().toString());
				uploadFiles.add(mo);
				uploadAdapter.setData(uploadFiles);
				uploadAdapter.notifyDataSetChanged();
				setButtonStatus();
			}
		} else if (requestCode == 10423
				&& resultCode == Activity.RESULT_OK) {
			// Replaces the remind list with the returned members, then fills the avatar slots in
			// order. For example, with 2 users, slots 0 and 1 show avatars and slots 2 and 3 are
			// hidden; the no-remind label shows only when the list is empty.
			users.clear();
			users.addAll((List<VMRemindUser>) data.getSerializableExtra("member"));
			for (int i = 0 ; i< ivRemindList.size();i++) {
				ImageView iv = ivRemindList.get(i);
				if (users.size() > i) {
					VMRemindUser user = users.get(i);
					iv.setVisibility(View.VISIBLE);
					Glide.with(iv).load(user.getUserImg()).into(iv);
				} else {
					iv.setVisibility(View.GONE);
				}
			}
			tvNoRemind.setVisibility(users.isEmpty()?View.VISIBLE:View.GONE);
		} else if (resultCode == 4) {
			uploadFiles = (List<UploadFileMo>) data
						.getSerializableExtra("listfile");// 编辑图片后的图片
			uploadAdapter.setData(uploadFiles);
			uploadAdapter.notifyDataSetChanged();
			setButtonStatus();
		} else if (resultCode == 1) {
			mTopic = (Topic) data
					.getSerializableExtra("topic");
			mTvTheme.setText(mTopic.getTopicName());
			setButtonStatus();
		}
	}

	/**
	 * Sets the position from outside the callback. Unlike passIssuePosition, it always shows the
	 * map name, even when the point's X is 0, and it needs mData's shop maps to contain the index.
	 */
	public void setPoint(Point point, int mIntPosition) {
		mPoint = point;
		this.mIntPosition = mIntPosition;
		mTxtPointName.setText(mData.getShopMaps()[mIntPosition].getName());
	}

	/**
	 * The chosen position follows the order of txtList. The gallery limit is the number of
	 * remaining slots; for example, with 5 files picked, 13 more may be chosen.
	 */
	final void showDialog() {
		SelectDialog.with(getActivity()).setImageRes(imageResList).setTextRes(txtList).show(position->{
			if (position==0){
				PhotoSelectorUtils.camera_not_corp(this);
			} else if (position==1){
				//选择本地照片、视频
				if (uploadFiles == null || uploadFiles.size() == 0) {
					PhotoSelectorUtils.photo_multiple_select(this, UPLOAD_PIC_COUNT);
				} else {
					PhotoSelectorUtils.photo_multiple_select(this, UPLOAD_PIC_COUNT - uploadFiles.size());
				}
			} else if (position==2) {
				//视频录制
				PermissionUtils.onCheckRecordVideoPermission(getActivity(), new PermissionListener() {
					@Override
					public void onGranted() {
						Intent intent = new Intent(getActivity(),
								RecordedActivity.class);
						startActivityForResult(intent,
								REQUEST_CODE_VIDEO);
					}

					@Override
					public void onDenied(List<String> deniedPermission) {

					}
				});
			} else {
				Log.e("error","error");
			}
		});
	}

	/**
	 * 改变发送按钮的颜色以及是否允许点击
	 */
	private void setButtonStatus() {
		// Send rules: in content mode with enum type 1, a topic and at least one file are needed;
		// in other content displays, a title or a file; for a new display, at least one file. Each
		// branch sets both the background and the gate.
		if (mBlIsAddVMContent) {
			if (mDisplayDetail.getEnumType() == 1){
				if (mTopic == null || uploadFiles.size() <= 0) {
					mVisualProjectItemBtSend
							.setBackgroundResource(R.drawable.visual_project_item_send_button);
					mIsCanupload = false;
				} else {
					mVisualProjectItemBtSend
							.setBackgroundResource(R.drawable.visual_project_item_send_button_select);
					mIsCanupload = true;
				}
			} else {
				checkTitleAndPicture();
			}
		} else {
			if (uploadFiles.size() == 0) {
				mVisualProjectItemBtSend
						.setBackgroundResource(R.drawable.visual_project_item_send_button);
				mIsCanupload = false;
			} else {
				mVisualProjectItemBtSend
						.setBackgroundResource(R.drawable.visual_project_item_send_button_select);
				mIsCanupload = true;
			}
		}
	}

	/**
	 * 如果标题和图片都不填，就不能提交
	 */
	private void checkTitleAndPicture() {
		// Send stays off only when there are no files and the trimmed title is empty; either one
		// alone enables it.
		if (uploadFiles.size() == 0
				&&
			mVisualProjectItemEtTitle.getText().toString().trim().equals("")
			) {
			mVisualProjectItemBtSend
					.setBackgroundResource(R.drawable.visual_project_item_send_button);
			mIsCanupload = false;
		} else {
			mVisualProjectItemBtSend
					.setBackgroundResource(R.drawable.visual_project_item_send_button_select);
			mIsCanupload = true;
		}
	}

	/**
	 * Shared click listener; it acts on the location row and the remind row ids.
	 */
	private class onClickListener implements View.OnClickListener {
		private Context mContext;

		onClickListener(Context context) {
			mContext = context;
		}
		@SingleClick
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.visual_project_rlay_item_detail_get_location: // 选取位置
				InputMethodManager imm = (InputMethodManager) getUploadFragment().getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// 如果键盘打开去掉键盘
				if (imm != null) {
					imm.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);
				}
				// 键盘仍处于活动状态时稍作等待
				if(imm!=null && imm.isActive()) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (getUploadFragment().mData != null
						&& getUploadFragment().mData.getShopMaps() != null
						&& getUploadFragment().mData.getShopMaps().length > 0) {
					// With several floor plans, a LocationDialog lets the user choose, and it is
					// prefilled with the current point and map index when one exists. With exactly
					// one plan, the main container is replaced by a position editor for map 0,
					// added to the back stack so back returns here.
					if (getUploadFragment().mData.getShopMaps().length > 1) {
						LocationDialog dialog;
						if (getUploadFragment().mPoint == null) {
							dialog = new LocationDialog(
									getUploadFragment().mData,
									getUploadFragment().mCallbackPassIssuePosition);
						} else {
							dialog = new LocationDialog(
									getUploadFragment().mData,
									getUploadFragment().mPoint,
									getUploadFragment().mIntPosition,
									getUploadFragment().mCallbackPassIssuePosition);
						}
						dialog.show(getUploadFragment().getFragmentManager(), "Location");
					} else {
						if (getUploadFragment().mData.getShopMaps()[0] != null) {
							FragmentTransaction ft = getUploadFragment().getFragmentManager()
									.beginTransaction();
							if (getUploadFragment().mPoint != null) {
								ft.replace(R.id.function_main_linlayout,
										new CreatePositionFragment(
												getUploadFragment().mPoint, 0, getUploadFragment().mCallbackPassIssuePosition,
												getUploadFragment().mData.getShopMaps()[0].getUrl(),
												true));
							} else {
								ft.replace(R.id.function_main_linlayout,
										new CreatePositionFragment(new Point(), 0,
												getUploadFragment().mCallbackPassIssuePosition,
												getUploadFragment().mData.getShopMaps()[0].getUrl(),
												true));
							}
							ft.addToBackStack(null);
							// The state-loss variant lets the transaction commit even after the
							// activity state has been saved.
							ft.commitAllowingStateLoss();
						}
					}
				} else {
					Tool.showToast(R.string.NO_FLOOR_PLAN_UPLOAD);
				}
				break;
			case R.id.visual_project_rlay_item_detail_get_remind: // 提醒谁看
				// Passes the current user's id and the users already chosen to the member screen.
				VMRemindMemberActivity.start(true,
						getUploadFragment(), Control.getControl().getmUserDeatilInfo().getUserId(),
						users);
				break;
			}
		}

		private UploadFragment getUploadFragment() {
			return UploadFragment.this;
		}
	}

	private class UploadAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<UploadFileMo> uploadFileMoFiles = new ArrayList<>();
		private int imageHeight;
		private int imageWidth;

		UploadAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			// Cells are square, sized as (80% of screen width minus 41dp) divided by 4. For
			// example, a 1080px screen at density 3 gives (864 − 123) / 4 = 185px.
			imageHeight = ((int) (DisplayUtil.getScreenWidthPx(context) * 0.8) - DisplayUtil.dip2px(context, 41)) / 4;
			imageWidth = imageHeight;
		}

		public void setData(List<UploadFileMo> files) {
			uploadFileMoFiles = files;
		}

		/**
		 * One cell is added for the add button while below the cap. For example, 0 files give 1
		 * cell, 5 files give 6, and 18 files give 18 with no add cell.
		 */
		@Override
		public int getCount() {
			if (uploadFileMoFiles.size() == 0) {
				return 1;
			} else if (uploadFileMoFiles.size() < UPLOAD_PIC_COUNT) {
				return uploadFileMoFiles.size() + 1;
			} else
				return UPLOAD_PIC_COUNT;
		}

		@Override
		public Object getItem(int position) {
			if (uploadFileMoFiles == null) {
				return null;
			} else {
				return uploadFileMoFiles.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Cells are recycled through ViewHolder tags, so the size is reapplied on every bind. The
		 * cell at index size shows the add image, .mp4 paths show a video icon, and other paths
		 * load the file itself.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				view = inflater.inflate(R.layout.layout_upload_image, null);
				holder = new ViewHolder();
				holder.imageUpload = (ImageView) view.findViewById(R.id.image_upload);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.imageUpload.getLayoutParams();
			layoutParams.width = imageWidth;
			layoutParams.height = imageHeight;
			holder.imageUpload.setLayoutParams(layoutParams);

			if (uploadFileMoFiles.size() == 0) {
				Picasso.get().load(R.drawable.image_add_picture).into(holder.imageUpload);
			} else {
				if (uploadFileMoFiles.size() == position) {
					Picasso.get().load(R.drawable.image_add_picture).into(holder.imageUpload);
				} else {
					if (uploadFileMoFiles.get(position).getUploadFilePath().endsWith(
							".mp4")) {
						Picasso.get().load(R.drawable.icon_video_image).into(holder.imageUpload);
					} else {
						File file = new File(uploadFileMoFiles.get(position).getUploadFilePath());
						Picasso.get().load(file).into(holder.imageUpload);
					}
				}
			}
			return view;
		}

		private class ViewHolder {
			ImageView imageUpload;
		}
	}

}
