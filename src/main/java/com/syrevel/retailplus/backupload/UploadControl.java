/*
 * Queues records in a local database and uploads them one at a time. addUpload stores each media
 * item and a JSON record, then upload starts an UploadRunnable on a three-thread pool when no
 * record is in status 1. The runnable claims a status-2 record and sends each of its files to
 * Common.UPLOAD_URL. Only when every file went up does it call the service that matches the
 * record's command, passing mHandlerSuccess. That handler deletes or fails the record and calls
 * upload again, so each finished request pulls in the next one; the runnable and the handler share
 * mStrCommand and mIntJsonId for the record in flight.
 */
package com.syrevel.retailplus.backupload;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.jaltetor.upload.FileType;
import com.jaltetor.upload.HttpManager;
import com.jaltetor.upload.HttpParameters;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.module.upload.UploadManager;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.retailplus.task.TaskLoadImageActivity;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.Tool;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.simple.eventbus.EventBus;

public class UploadControl {
	/**
	 * Lazily created by getControl; every caller shares this one instance, and with it the pool
	 * and the fields below.
	 */
	private static UploadControl control;
	/**
	 * The runnable last started by upload(); the handler checks its flag before posting progress
	 * events, and upload() clears that flag when it replaces it.
	 */
	private UploadRunnable uploadRunnable;

	// 使用（3）个线程来上传图片
	private ExecutorService executorService = Executors
			.newScheduledThreadPool(3);
	/**
	 * Id of the record whose service request is in flight; run() sets it only after the file loop,
	 * and mHandlerSuccess reads it to delete or fail that record.
	 */
	private long mIntJsonId;
	/**
	 * Command of the record run() took, set before its files go up; it picks the FileType, the
	 * service call and the event names posted by the handler and by the failure paths.
	 */
	private String mStrCommand;

	/**
	 * 上传结果返回
	 */
	private Handler mHandlerSuccess = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Created with no Looper argument, so messages run on the looper of the thread that
			// first built the singleton; what 1 is a finished request, 2 and 3 a failed one.
			Bundle bundle = msg.getData();
			boolean isSuccess = false;
			switch (msg.what) {
			case 1: //请求完成
				// On success the record is deleted and upload() is called so the next waiting
				// record starts; the type event is posted with 3 only while the current runnable
				// still reports uploading.
				isSuccess = bundle.getBoolean("isSuccess");
				if (isSuccess) { //文字上传成功
					DBControl.getControl().deleteJsonRecord(mIntJsonId);
					
					if (mStrCommand.equals("AddVisualDisplayRecord") || mStrCommand.equals("AddVisualDisplay")) { //可视化陈列
						if (uploadRunnable != null && uploadRunnable.ismIsUploading()) {
							EventBus.getDefault().post(3, "uploadVisual");
						}
					} else if (mStrCommand.equals("PostLogBookContent")) { //交接本
						if (uploadRunnable != null && uploadRunnable.ismIsUploading()) {
							EventBus.getDefault().post(3, "uploadPostLogBookContent");
						}
					} else if (mStrCommand.equals("AddTaskComment")) { //任务
						if (uploadRunnable != null && uploadRunnable.ismIsUploading()) {
							EventBus.getDefault().post(3, "uploadTaskInfo");
						}
					} else if (mStrCommand.equals("AddTaskImg")) { //任务图片
						if (uploadRunnable != null && uploadRunnable.ismIsUploading()) {
							EventBus.getDefault().post(3, "uploadTaskInfoImg");
						}
					}
					upload();

				} else { 
					// A reply that is not a success marks the record failed (3) with its text, as a
					// failed request does, and moves on to the next one.
					DBControl.getControl().updateJsonRecord(mIntJsonId, 3, bundle.getString("response", ""));
					upload();
				}
				break;
			case 2:
			case 3: //请求失败
				// A failed request puts the record in status 3 with the error text, stops and
				// drops the runnable held by UploadManager, and starts no new upload; the type
				// event goes out with 1 instead of 3.
				DBControl.getControl().updateJsonRecord(mIntJsonId, 3, bundle.getString("errorDesc", ""));
				if (UploadManager.getControl().getUploadRunnable() != null) {
					UploadManager.getControl().getUploadRunnable().setmIsUploading(false);
				}
				UploadManager.getControl().setUploadRunnable(null);
				DBControl.getControl().queryUploadRecord();
				
				if (mStrCommand.equals("AddVisualDisplayRecord") || mStrCommand.equals("AddVisualDisplay")) { //可视化陈列
					EventBus.getDefault().post(1, "uploadVisual");
				} else if (mStrCommand.equals("PostLogBookContent")) { //交接本
					EventBus.getDefault().post(1, "uploadPostLogBookContent");
				} else if (mStrCommand.equals("AddTaskComment")) { //任务
					EventBus.getDefault().post(1, "uploadTaskInfo");
				} else if (mStrCommand.equals("AddTaskImg")) { //任务图片
					EventBus.getDefault().post(1, "uploadTaskInfoImg");
				}
				break;
			}
			
			// Runs after every message, whatever its what value, so the management list refreshes
			// each time.
			EventBus.getDefault().post(1, "uploadManagementRefresh");
		}
	};

	public static UploadControl getControl() {
		// Creation sits inside a class lock so two threads calling at once still get one instance.
		synchronized (UploadControl.class) {
			if (control == null) {
				control = new UploadControl();
			}
		}
		return control;
	}

	/**
	 * 添加数据
	 * 
	 * @param cmd
	 */
	public void addUpload(String cmd, String value, List<Media> mediaList,
			String description, String title) {
		// This one uploadId ties every media row to the JSON record, and run() later finds the
		// media by it.
		String uploadId = new GuidCreatorUtil().toString();
		String date = Tool.getSystemDate();
		for (Media media : mediaList) {
			DBControl.getControl().insertMedia(uploadId, media, date,
					Control.getControl().getmUserDeatilInfo().getUserId());
		}
		// The stored count is the media count plus one, for example 3 for two images; the record
		// is inserted in status 2, the status run() picks up.
		DBControl.getControl().insertJson(uploadId, cmd, description, date,
				title, mediaList.size() + 1, value, 2,
				Control.getControl().getmUserDeatilInfo().getUserId());
		// Views of that type are told with 1 that a new pending record exists before the upload
		// starts.
		if (cmd.equals("AddVisualDisplay") || cmd.equals("AddVisualDisplayRecord")) { //可视化陈列
			EventBus.getDefault().post(1, "uploadVisual");
		} else if (cmd.equals("PostLogBookContent")) { //交接本
			EventBus.getDefault().post(1, "uploadPostLogBookContent");
		} else if (cmd.equals("AddTaskComment")) { //任务
			EventBus.getDefault().post(1, "uploadTaskInfo");
		} else if (cmd.equals("AddTaskImg")) { //任务图片
			EventBus.getDefault().post(1, "uploadTaskInfoImg");
		}
		
		upload();
	}

	/**
	 * 没有正在上传的记录时启动新的上传任务
	 */
	public void upload() {
		// A record in status 1 means a runnable has already claimed one, so nothing new starts;
		// otherwise the earlier runnable has its flag cleared, which stops it at its next check,
		// before a fresh one is submitted.
		if (DBControl.getControl().queryUploadRecordSingle(1) == null) {
			synchronized (this) {
				if (uploadRunnable != null) {
					uploadRunnable.mIsUploading = false;
					uploadRunnable = null;
				}
				uploadRunnable = new UploadRunnable();
				executorService.submit(uploadRunnable);
			}
		}
	}

	public UploadRunnable getUploadRunnable() {
		return uploadRunnable;
	}

	public void setUploadRunnable(UploadRunnable uploadRunnable) {
		this.uploadRunnable = uploadRunnable;
	}

	public class UploadRunnable implements Runnable {
		/**
		 * Cleared by upload() when it replaces this runnable or by the failure paths; run() checks
		 * it before each file, after each send and before the service call.
		 */
		public boolean mIsUploading;

		public boolean ismIsUploading() {
			return mIsUploading;
		}

		public void setmIsUploading(boolean mIsUploading) {
			this.mIsUploading = mIsUploading;
		}

		@Override
		public void run() {
			UploadItem upload = null;
			try {
				mIsUploading = true;
				// Only a status-2 record is taken; if there is none, the run ends with nothing
				// changed.
				upload = DBControl.getControl()
						.queryUploadRecordSingle(2);
				if (upload != null) {
					mStrCommand = upload.getFrom();
					// Marking the record status 1 first makes upload() refuse to start another
					// runnable while this one works.
					DBControl.getControl().updateJsonRecord(upload.getId(),
							1, false);
					if (mIsUploading) {
						EventBus.getDefault().post(1,
								"uploadManagementRefresh");
					}
					List<MediaRecord> records = DBControl.getControl()
							.queryMedias(upload.getUploadId());
					int mediaAmount = records.size();
					int imgInt = 0;
					Gson gson = new Gson();
					for (MediaRecord record : records) {
						// A cleared flag ends this run; the record is still in status 1 here, so
						// the upload() call submits nothing.
						if (!mIsUploading) {
							Log.e("--main--", "重试机制log-1");
							upload();
							return;
						}
						Media media = gson.fromJson(record.getData(),
								Media.class);
						// A missing file is only logged and not counted, so a record with any
						// missing file never reaches its service call and goes back to status 2
						// below.
						File file = new File(media.getLocalPath());
						if (file.exists()) {
							HttpParameters p = new HttpParameters();
							p.add("FileId", media.getUploadId());
							p.add("FileName", file.getName());
							if (mStrCommand.equals("AddVisualDisplayRecord") || mStrCommand.equals("AddVisualDisplay")) { //可视化陈列
								p.add("FileType", FileType.VisualMerchandisin
										.toString());
							} else if (mStrCommand.equals("PostLogBookContent")) { //交接本
								p.add("FileType", FileType.HandOverBook.toString());
							} else if (mStrCommand.equals("AddTaskComment") || mStrCommand.equals("AddTaskImg")) { //任务
								p.add("FileType", FileType.TaskAttachment.toString());
							}
							
							// The extension is taken from the last dot: "a.jpg" gives ".jpg"; a
							// name with no dot makes substring(-1) throw, which the catch below
							// handles as a failed upload.
							p.add("Media", file.getName().substring(
									file.getName().lastIndexOf(".")));

							p.add("FileSource", "Android");

							p.add("UserId", Control.getControl()
									.getmUserDeatilInfo().getUserId());
							p.add("OwnerCode", Control.getControl()
									.getOwnerInfo().getOwnerCode());

							String result = null;
							try {
								result = HttpManager.uploadFile(
										Common.UPLOAD_URL, p, file);

								// A null result or "-1" is turned into an exception so it takes
								// the same failure path as a network error.
								if (result == null || result.equals("-1")) {

									Log.e("--main--", "重试机制log-3");
									throw new NullPointerException("图片上传异常");
								} else {
									if (mIsUploading) {
										// imgInt counts files sent while still uploading; deleting
										// the row means a later retry of the record does not send
										// this file again.
										imgInt++;
										// 删除Media数据记录
										DBControl.getControl().deleteMediaRecord(
												record.getId());
										EventBus.getDefault().post(1,
												"uploadManagementRefresh");
									} else {
										// A file sent after the flag was cleared is also treated
										// as a failure, so its media row is kept.
										Log.e("--main--", "重试机制log-3");
										throw new NullPointerException("图片上传异常");
									}
								}
							} catch (Exception e) {
								Log.e("--main--", "重试机制log-4");
								e.printStackTrace();
								// Any failure on one file puts the whole record in status 3 and
								// stops and drops the UploadManager runnable. It posts the type
								// event and the record itself under "uploadFail", and the
								// remaining files are not tried.
								DBControl.getControl().updateJsonRecord(
										upload.getId(), 3, false);
								if (UploadManager.getControl().getUploadRunnable() != null) {
									UploadManager.getControl().getUploadRunnable().setmIsUploading(false);
								}
								UploadManager.getControl().setUploadRunnable(null);
								DBControl.getControl().queryUploadRecord();
								EventBus.getDefault().post(1,
										"uploadManagementRefresh");
								
								if (mStrCommand.equals("AddVisualDisplay") || mStrCommand.equals("AddVisualDisplayRecord")) { //可视化陈列
									EventBus.getDefault().post(1, "uploadVisual");
								} else if (mStrCommand.equals("PostLogBookContent")) { //交接本
									EventBus.getDefault().post(1, "uploadPostLogBookContent");
								} else if (mStrCommand.equals("AddTaskComment")) { //任务
									EventBus.getDefault().post(1, "uploadTaskInfo");
								} else if (mStrCommand.equals("AddTaskImg")) { //任务图片
									EventBus.getDefault().post(1, "uploadTaskInfoImg");
								}
								
								EventBus.getDefault().post(upload,
										"uploadFail");
								return;
							}
						} else {
							Log.e("--main--", "重试机制log-2");
						}
					}
					// Set only here, after the loop, so mHandlerSuccess acts on this record when
					// the service replies.
					mIntJsonId = upload.getId();
					// 判断图片是否传完了，一共多少张和能转成功了多少张
					if (mediaAmount == imgInt && mIsUploading) {
						// Each branch parses the stored JSON into the request type of its command
						// and hands it to that service with mHandlerSuccess; a command matching
						// none of them sends nothing and leaves the record in status 1.
						if (mStrCommand.equals("AddVisualDisplay")) { //新建可视化陈列
							AddVisualDisplayRequestObject requestObject = gson
									.fromJson(upload.getData(),
											AddVisualDisplayRequestObject.class);
							Control.getControl().getNewVisualMerchandisingService()
								.addVisualDisplay(CCPApplication.getInstance(),
										mHandlerSuccess, requestObject.getStoreId(),
										requestObject.getTitle(), requestObject.getComments(), requestObject.getX(), requestObject.getY(),
										requestObject.getShopMapId(), requestObject.getImgDatas(), requestObject.getRemindUserId());
						} else if (mStrCommand.equals("AddVisualDisplayRecord")) { //新建可视化陈列内容
							AddVisualDisplayContentRequestObject requestObject = gson
									.fromJson(upload.getData(),
											AddVisualDisplayContentRequestObject.class);
							Control.getControl().getNewVisualMerchandisingService().addVisualDisplayContent(CCPApplication.getInstance(), mHandlerSuccess, 
									requestObject.getVisualDisplayId(), requestObject.getComments(), requestObject.getImgDatas(), 
									requestObject.getProjectId(), requestObject.getTopicId(), requestObject.getX(), 
									requestObject.getY(), requestObject.getShopMapId());
						} else if (mStrCommand.equals("PostLogBookContent")) { //新建交接本内容
							AddDailyLogRequestObject requestObject = gson
									.fromJson(upload.getData(),
											AddDailyLogRequestObject.class);
							Control.getControl().getHandoverBookService().postLogBookContent(CCPApplication.getInstance(), mHandlerSuccess,
								requestObject.getLogBookId(), requestObject.getTitle(), requestObject.getTagId(), requestObject.getImages(),
								requestObject.getMember(), requestObject.getTemplateId(), requestObject.getTableDtos(), requestObject.isSupplement());
						
						}  else if (mStrCommand.equals("AddTaskComment")) { //添加评论
							AddTaskCommentRequestObject requestObject = gson.fromJson(upload.getData(),
									AddTaskCommentRequestObject.class);
							Control.getControl().getNewTaskService().addTaskComment(CCPApplication.getInstance(), mHandlerSuccess,
								requestObject.getTaskId(), requestObject.getReplyCommentId(), requestObject.getText(), requestObject.getActionStatus(), 
								requestObject.getVoiceId(), requestObject.getTaskLink(), requestObject.getVoiceLen(), requestObject.getTaskMedias());
						} else if (mStrCommand.equals("AddTaskImg")) { //任务图片
							TaskLoadImageActivity.Data requestObject = gson.fromJson(upload.getData(), TaskLoadImageActivity.Data.class);
							Control.getControl().getNewTaskService().addTaskImg(CCPApplication.getInstance(), mHandlerSuccess,
								requestObject.getTaskId(), requestObject.getImgUrls(), requestObject.getNoUpLoadImg());
						}
					} else {
						// With a file missing or the flag cleared, the record goes back to status
						// 2 with true, and no request or next upload starts from here.
						DBControl.getControl().updateJsonRecord(mIntJsonId,
								2, true);
					}
				}
			} catch (Exception e) {
				// Any other exception, such as unreadable JSON in a media row or in the record,
				// puts the claimed record in status 3.
				e.printStackTrace();
				if (upload != null) {
					DBControl.getControl().updateJsonRecord(upload.getId(), 3, false);
					EventBus.getDefault().post(1, "uploadManagementRefresh");
				}
			}
		}
	}
}
