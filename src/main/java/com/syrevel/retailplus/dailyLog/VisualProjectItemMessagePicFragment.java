/*
 * Shows one media item, either a picture or a video, as a page in a swipeable viewer and lets the
 * user save or forward it. newInstance packs the page position, the selected position, the Media
 * and a forward flag into the arguments, and onCreateView reads them back before calling findView,
 * initData and addAction in that order. Media loads only when currentPostion equals selectPostion,
 * either at creation or later through setSelectPosition. Upload type 0 is a picture, loaded from
 * the network or a local file depending on an "http" prefix. Any other type is a video, downloaded
 * once to external storage and then looped. A long press opens the forward menu or the save
 * dialog, a tap on the page finishes the activity, and the lifecycle callbacks pause and stop the
 * video.
 */
package com.syrevel.retailplus.dailyLog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovio.util.SingleClick;
import com.syrevel.bo.entitys.NewVisual.Media;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.im.ForwardActivity;
import com.syrevel.retailplus.localphoto.util.CheckImageLoaderConfiguration;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.retailplus.universalimageloader.core.DisplayImageOptions;
import com.syrevel.retailplus.universalimageloader.core.ImageLoader;
import com.syrevel.retailplus.universalimageloader.core.assist.FailReason;
import com.syrevel.retailplus.universalimageloader.core.assist.ImageLoadingProgressListener;
import com.syrevel.retailplus.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.syrevel.retailplus.vm.imageutil.DrawRectImageView;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.ImageHelpUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.FullScreenVideoView;
import com.syrevel.widget.ReminderDialog;
import com.squareup.picasso.Picasso;
import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * One page of the viewer; it also listens to its video view, but the real playback loop is
 * installed per video by playVideo.
 */
public class VisualProjectItemMessagePicFragment extends Fragment implements ActivityInterface,
		OnCompletionListener, OnErrorListener {

	/**
	 * Built once in initData and reused for every network load of this page.
	 */
	private DisplayImageOptions mOptions;
	/**
	 * Index of this page; compared with selectPostion so that only the page on screen loads its
	 * media.
	 */
	private int currentPostion;
	private int selectPostion;

	private View rootView;
	private DrawRectImageView imageview;
	private FullScreenVideoView videoView;
	private Media dataMedia;

	private MediaController mMediaController;
	private PhotoViewAttacher mAttacher;
	private OnPhotoTapListener mOnPhotoTapListener;

	private PopupWindow mPopupWindow;// 下面的弹出框
	private PopupWindow mPwForward;// 弹出的转发框
	private DisplayMetrics metrics;
	private ImageView mImgviewThumb;
	private FinalHttp mFinalHttp;
	private ProgressDialog mProgress;
	
	/**
	 * True until the first network picture finishes loading, so the low-resolution thumbnail is
	 * shown only on the first displayImage call.
	 */
	private boolean mBlfirstLook = true;
	/**
	 * Chooses what a long press opens: the forward menu when true, the save dialog when false.
	 */
	private boolean mIsForward = false;
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreateView, so a destroyed page no longer receives
		// "IMPicture" posts.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 图片显示
	 * @param path
	 */
	@Subscriber(tag = "IMPicture")
	 private void IMPicture(String path)
	 {
		 //关掉进度条，显示出图片
		BaseHelper.closeProgress(LookPictureActivity.mProgress);
		 // Every page registered when an "IMPicture" post arrives shows that path, whatever its
		 // own media is.
		 playIM(path); 
	 }
	
	public static VisualProjectItemMessagePicFragment newInstance(
			int currentPostion, int selectPostion, Media dataMedia) {
		// Without the flag, a long press opens the plain save dialog.
		return newInstance(currentPostion, selectPostion, dataMedia,false);
	}

	public static VisualProjectItemMessagePicFragment newInstance(
			int currentPostion, int selectPostion, Media dataMedia,boolean bl) {
		// These keys must match the ones read in onCreateView; Media must be Serializable to fit
		// in the Bundle.
		Bundle args = new Bundle();
		args.putInt("currentPostion", currentPostion);
		args.putInt("selectPostion", selectPostion);
		args.putSerializable("dataMedia", dataMedia);
		args.putBoolean("isForward", bl);

		VisualProjectItemMessagePicFragment fragment = new VisualProjectItemMessagePicFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Bundle bundle = getArguments();
		currentPostion = bundle.getInt("currentPostion");
		selectPostion = bundle.getInt("selectPostion");
		dataMedia = (Media) bundle.getSerializable("dataMedia");
		mIsForward = bundle.getBoolean("isForward");
		rootView = inflater.inflate(
				R.layout.layout_visual_project_item_message_pic_old, container,
				false);

		// Screen metrics are handed to ReminderDialog to size the bottom popups.
		metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		EventBus.getDefault().register(this);
		// findView must run before initData, because initData uses videoView and imageview
		// straight away.
		findView();
		initData();
		addAction();

		return rootView;
	}

	@Override
	public void findView() {
		videoView = (FullScreenVideoView) rootView
				.findViewById(R.id.visual_project_item_details_message_item_video);
		imageview = (DrawRectImageView) rootView
				.findViewById(R.id.visual_project_item_detail_message_item_pic);
		mImgviewThumb = (ImageView) rootView.findViewById(R.id.visual_project_item_detail_message_item_pic_thumb);
		
	}

	@Override
	public void initData() {

		// RGB_565 keeps 2 bytes per pixel instead of 4, so a 640x640 picture costs 819,200 bytes
		// rather than 1,638,400.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		

		mMediaController = new MediaController(getActivity());
		mMediaController.setSoundEffectsEnabled(true);
		videoView.requestFocus();

		// Sets up the shared ImageLoader before displayImage calls ImageLoader.getInstance.
		CheckImageLoaderConfiguration
				.checkImageLoaderConfiguration(getActivity());

		mAttacher = new PhotoViewAttacher(imageview);
		// 延迟设置点击监听
		new Handler() {
			public void handleMessage(Message msg) {
				if (mOnPhotoTapListener != null) {
					mAttacher.setOnPhotoTapListener(mOnPhotoTapListener);
				}
			}
		}.sendEmptyMessageDelayed(0, 500);
		// The long press is routed through the attacher because it takes the touches of the image
		// view.
		mAttacher.setOnLongClickListener(v ->
		{
			if(mIsForward == true)
			{
				//是转发就要出来转发弹框
				initPopupWindow();
				mPwForward.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			}
			else
			{
				//不是转发就原来什么样子
				showDialog();
			}
						return true;
					});
		// Only the page already selected at creation loads here; the others wait for
		// setSelectPosition.
		if (selectPostion == currentPostion) {
			play();
		}
	}

	/**
	 * 弹出转发框
	 */
	@SuppressWarnings("deprecation")
	public void initPopupWindow() {
		// The page is dimmed while the menu is up; the dismiss listener and popupDismiss put it
		// back to full opacity.
		rootView.setAlpha(0.5f);
		// 这个是为了弹出提示选择的popupWindow
		List<String> strs = new ArrayList<String>();
		// Labels and listeners are paired by index: 0 forwards, 1 saves, 2 cancels.
		strs.add(0,getResources().getString(R.string.document_live_forward));
		strs.add(1,getResources().getString(R.string.save_to_mobile_phone));
		strs.add(2,getResources().getString(R.string.dailyrecord_send_cancel));

		List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();

		listeners.add(0, new View.OnClickListener() {
			public void onClick(View v) {
				// 转发
					Intent intent = new Intent(getActivity(),
							ForwardActivity.class);
					// The forward screen receives the same small URL the page displays.
					intent.putExtra("picturePath", dataMedia.getSmallUrl());
					startActivity(intent);					
				popupDismiss();
			}
		});

		listeners.add(1, new View.OnClickListener() {
			public void onClick(View v) {
				// 保存
				String savePath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/syrevel"
						+ dataMedia.getSmallUrl().substring(dataMedia.getSmallUrl().lastIndexOf("/")+1, dataMedia.getSmallUrl().length());
				
				// When a file already sits at that path, nothing is copied and only the tip is
				// shown.
				boolean bl =new File(savePath).exists();
				if(bl == true)
				{
					//表示已经存在了，告诉用户
					Tool.showToast(R.string.lookpic_save_tip);
				}
				else
				{
					//复制文件并更新图库
					// A network picture (http) has no file here: the picture shown is saved, as
					// the save dialog does.
		            if(dataMedia.getSmallUrl().startsWith("http")
		                    ? imageview.getDrawable() instanceof BitmapDrawable && ImageHelpUtil.saveByGUID(((BitmapDrawable) imageview.getDrawable()).getBitmap(), getActivity(), "/DCIM/Camera") != null
		                    : copyFile(dataMedia.getSmallUrl(), savePath))
		            {
		            	// A failure in either branch shows no message; the menu still closes
		            	// below.
		            	Tool.showToast(R.string.success);
		            }
				}
				popupDismiss();
			}
		});
		listeners.add(2, new View.OnClickListener() {
			public void onClick(View v) {
				//取消，收回popupWindow
				popupDismiss();
			}
		});

		// 弹出最下面的弹框
		mPwForward = new ReminderDialog(getActivity(),"",
				strs, listeners,metrics).initPopupView(getActivity());
		mPwForward.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				rootView.setAlpha(1);
			}
		});
	}

	public void popupDismiss()
	{
		// Safe to call before the menu has been built or after it has closed.
		if(null != mPwForward && mPwForward.isShowing())
		{
			mPwForward.dismiss();
			rootView.setAlpha(1);
		}
	}

	
	
	
	/**
	 * 
	 * @param oldPath 原来的文件路径
	 * @param newPath 拷贝后的文件路径
	 * @return 是否复制成功
	 */
	private boolean copyFile(String oldPath, String newPath)
	{ 
        // Stays false when the source file does not exist, so a missing source reports failure
        // without throwing.
        boolean bl = false;
        try 
        { 
            int byteread = 0; 
            File  oldfile = new File(oldPath);
            if (oldfile.exists()) 
            { //文件存在时
                File file = new File(newPath);
                // Creates any missing parent folders so that createNewFile and the output stream
                // can open the target.
                file.getParentFile().mkdirs();
                file.createNewFile();
                // try-with-resources closes both streams even when read or write throws.
                try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath))
                {
                // Copies in 1444-byte chunks; a 3000-byte file is read as 1444, 1444 and 112
                // bytes, and the loop ends when read returns -1.
                byte[] buffer = new byte[1444]; 
                while ( (byteread = inStream.read(buffer)) != -1)
                { 
                    fs.write(buffer, 0, byteread); 
                } 
                
                // The media scan broadcast makes the gallery list the new file.
                Uri localUri = Uri.parse("file://" + newPath);
                Intent localIntent = new Intent(
                      "android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
                  getActivity().sendBroadcast(localIntent);
                
                fs.flush(); 
                }
                 
                bl = true;
            } 
        } 
        catch (Exception e) 
        { 
            e.printStackTrace(); 
            bl = false;
        } 
        
        return bl;

    } 
	
	/**
	 * 弹出对话框
	 */
	private void showDialog() {

		// A simple dialog with one save row, used for pages that are not opened for forwarding.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.lookpic_save, null);// 加载布局
		TextView btnSave = (TextView) view
				.findViewById(R.id.lookpic_save_txt_save);// 获取对象
		RelativeLayout relalayout_save = (RelativeLayout) view
				.findViewById(R.id.lookpic_save_relalayout_save);// 获取对象
		btnSave.setText(getResources().getString(R.string.save_picture));

		final Dialog dialog = new Dialog(getActivity(), R.style.dialog);// 显示布局
		dialog.setContentView(view);
		// Touching outside closes the dialog without saving.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		relalayout_save.setOnClickListener(new View.OnClickListener()// 点击保存图片
				{

					@Override
					public void onClick(View v) {
						// Saves only once the image holds a BitmapDrawable, and tells success only when saved.
						if (imageview.getDrawable() instanceof BitmapDrawable) {
						Bitmap mBitmap = ((BitmapDrawable) imageview
								.getDrawable()).getBitmap();
						
						// saveByGUID returns the saved path, or null on failure, so the toast
						// appears only after a real save.
						if (ImageHelpUtil.saveByGUID(mBitmap, CCPApplication.getInstance(),"/DCIM/Camera") != null)
						Tool.showToast(R.string.success);
						}
						
						dialog.dismiss();

					}
				});
	}

	/**
	 * 弹出请求窗口
	 */
	@SuppressWarnings("deprecation")
	public void initRequestWindow() {
		// Same dimming and index pairing as initPopupWindow, but with only two entries: save and
		// cancel.
		rootView.setAlpha(0.5f);
		// 这个是为了弹出提示选择的popupWindow
		List<String> strs = new ArrayList<String>();
		strs.add(0, getResources().getString(R.string.lookpic_save));
		strs.add(1, getResources().getString(R.string.quit_enterprise_cancel));

		List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();

		listeners.add(0, new View.OnClickListener() {
			public void onClick(View v) {
				Bitmap bitmap = ((BitmapDrawable) imageview.getDrawable())
						.getBitmap();
				// Here the toast reuses the lookpic_save_tip text when a save succeeds.
				String path = ImageHelpUtil.saveByGUID(bitmap,
						getActivity(), "/DCIM/Camera");
				if (path != null) {
					Toast.makeText(getActivity(),
							getString(R.string.lookpic_save_tip),
							Toast.LENGTH_SHORT).show();
				}
				popupWindowClearDismiss();
			}
		});
		listeners.add(1, new View.OnClickListener() {
			public void onClick(View v) {
				popupWindowClearDismiss();
			}
		});

		// 弹出最下面的弹框
		mPopupWindow = new ReminderDialog(getActivity(),null,
				strs, listeners,metrics).initPopupView(getActivity());

		// The animation style is set before showAtLocation so the first showing already uses it.
		mPopupWindow.setAnimationStyle(R.style.mystyle);
		mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				rootView.setAlpha(1);
			}
		});
	}

	public void popupWindowClearDismiss() {
		// Guards against a menu that was never built or has already closed.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			rootView.setAlpha(1);
		}
	}

	public void play() {
		// Type 0 is a picture; every other value takes the video path, while isMediaType reports
		// true only for type 1.
		if (dataMedia.getUploadMediaType() == 0) {
			if(dataMedia.getSmallUrl().startsWith("http"))
			{
				displayImage(dataMedia.getSmallUrl());
			}
			else
			{
				displayLocalImage(dataMedia.getSmallUrl());
			}
		} else {
			loadVideo(dataMedia.getSmallUrl());
		}
	}
	
	public boolean isMediaType() {
		return dataMedia.getUploadMediaType() == 1;
	}

	/**
	 * Chooses the loader only by the "http" prefix, so any other string is read as a local file
	 * path.
	 */
	public void playIM(String mPath) {
		if (mPath.startsWith("http"))
		{
			displayImage(mPath);
		}
		else {
			displayLocalImage(mPath);
		}
	}

	@Override
	public void addAction() {
		// playVideo later replaces this completion listener with its own replay listener.
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		// A tap outside the zoomable image closes the whole viewer activity.
		rootView.setOnClickListener(new FinishOnClickListener());
	}

	/**
	 * 点击关闭页面，防止快速重复点击
	 */
	private class FinishOnClickListener implements View.OnClickListener
	{

		@SingleClick
		@Override
		 public void onClick(View v) {
			// The page may already be detached when the click arrives, and then there is no
			// activity to finish.
			if(getActivity() != null) {
				getActivity().finish();
			}
		 }
	}
	/**
	 * Loads media when this page becomes the selected one. Type-0 items go through playIM, which
	 * picks the network or the local loader by the path, as play() does.
	 */
	public void setSelectPosition(int position) {
		// Unlike setSelectPostion, this also loads the media as soon as the page becomes the
		// selected one.
		selectPostion = position;
		if (selectPostion == currentPostion) {
			if (dataMedia.getUploadMediaType() == 0) {
				playIM(dataMedia.getSmallUrl());
			} else {
				loadVideo(dataMedia.getSmallUrl());
			}
		}
	}
	
	public void displayLocalImage(String mPath)
	{
		// 640 is passed as both bounds to readBitmapAutoSize.
		int pixMax = 640;
    	videoView.setVisibility(View.GONE);
		imageview.setImageBitmap(ImageHelpUtil.readBitmapAutoSize(mPath, pixMax, pixMax));
		imageview.setVisibility(View.VISIBLE);
		// The attacher has to be updated after the drawable changes so that zoom and pan match the
		// new bitmap.
		mAttacher.update();
	}
	
	public void displayImage(String uri) {
		videoView.setVisibility(View.GONE);
		imageview.setVisibility(View.VISIBLE);
		//如果是第一次进入，那么就去把缩略图给显示出来
		if(mBlfirstLook == true)
		{
			mImgviewThumb.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(uri)) {
				// The thumbnail URL swaps every ".jpg" for "_thumb.jpg", so ".../p.jpg" becomes
				// ".../p_thumb.jpg"; a URL without ".jpg" is loaded unchanged.
				Picasso.get().load(uri.replace(".jpg", "_thumb.jpg")).into(mImgviewThumb);
		   	}	
		}
		try {
			ImageLoader.getInstance().displayImage(uri, imageview, mOptions,
			new SimpleImageLoadingListener() {
								
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
					// The image view draws its own progress ring while the setmIsDrawProgress flag
					// is true.
					imageview.setmIsDrawProgress(true);
								imageview.invalidate();
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								imageview.setmIsDrawProgress(false);
								imageview.invalidate();
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								
								imageview.setmIsDrawProgress(false);
								imageview.invalidate();
								imageview.setImageBitmap(loadedImage);
								mAttacher.update();
								//关闭缩略图
								mImgviewThumb.setVisibility(View.GONE);
								// Later calls skip the thumbnail, because the full picture has
								// already been shown once.
								mBlfirstLook = false;
							}

						}, new ImageLoadingProgressListener() {

							@Override
							public void onProgressUpdate(String imageUri,
									View view, int current, int total) {	
								imageview.setmIsDrawProgress(true);
								// The ring sweep is the share of bytes loaded times 360, so 250 of
								// 1000 bytes draws 90 degrees.
								imageview.setmFltSweepAngle((float) current
										/ (float) total * 360);
								imageview.invalidate();
							}
						});
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	}


	/**
	 * 针对视频的可以本地预览
	 * @param videoPath
	 */
	public void loadVideo(String videoPath)
	{
		videoView.setVisibility(View.VISIBLE);
		imageview.setVisibility(View.GONE);
		if(videoPath.startsWith("http"))
		{
			//表示url的视频，需要去下载到手机
	    	String name = videoPath.substring(videoPath.lastIndexOf("/"), videoPath.length());
	        //下载到本地文件夹
	        File videoDir = new File(Environment.getExternalStorageDirectory() + "/syrevel/dailylog");
	        if(!videoDir.exists())
	        {
	        	videoDir.mkdirs();
	        }
	        else
	        {
	        	// A plain file occupying the folder path is deleted and replaced by a directory.
	        	if(!videoDir.isDirectory())
	        	{
	        		videoDir.delete();
	        		videoDir.mkdirs();
	        	}
	        }
	        
	        File videoFile = new File(Environment.getExternalStorageDirectory() + "/syrevel/dailylog", name);
	        // An existing file counts as already downloaded and is played without any network
	        // access.
	        if(!videoFile.exists())
	        {
	          try {
	        	mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true,true);	  
	        	mImgviewThumb.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(videoPath)) {
					// The poster URL swaps ".mp4" for "_3.jpg", so ".../v.mp4" becomes
					// ".../v_3.jpg", and it stays visible until the download succeeds.
					Picasso.get().load(videoPath.replace(".mp4", "_3.jpg")).into(mImgviewThumb);
		        }
				// Encodes the URL, then puts back the ":", "/", "?", "=" and "&" separators, and
				// turns "%25XX" back into "%XX" so escapes already present are not encoded twice;
				// "a b%20c" becomes "a%20b%20c".
				String url = URLEncoder.encode(videoPath, "utf-8").replaceAll("\\+", "%20").replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%25([0-9A-Fa-f]{2})", "%$1");
				// Created lazily with a 60 000 ms timeout and reused for later downloads from this
				// page.
				if(mFinalHttp == null)
				{
					mFinalHttp = new FinalHttp();
					mFinalHttp.configTimeout(60000);
				}
	 			// The download goes to a ".tmp" file and is renamed only on success, so the exists
	 			// check above never takes a half-written video for a complete one.
	 			mFinalHttp.download(url, videoFile.getAbsolutePath() + ".tmp", true, new AjaxCallBack<File>() {
					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
						
						BaseHelper.closeProgress(mProgress);
						mImgviewThumb.setVisibility(View.GONE);
						t.renameTo(videoFile);
						playVideo(videoFile.getAbsolutePath());
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// On failure only the progress closes; the poster thumbnail stays visible
						// and nothing plays.
						BaseHelper.closeProgress(mProgress);
					}

					@Override
					public void onLoading(long count, long current) {		
					}
				});
			  } catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			  }
			}
			else
			{
				String path = videoFile.getAbsolutePath();							
				playVideo(path);
			}
	    	
		}
		else
		{
			// Non-http paths are taken as local files and played straight away.
			playVideo(videoPath);
		}
	}
	
	/**
	 * 本地视频播放
	 */
	private void playVideo(final String videoPath)
	{
		
		videoView.setVideoURI(Uri.parse(videoPath));
		videoView.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// Looping is switched on once the player is prepared; the completion listener
				// below also restarts playback from the same URI.
				mp.start();
				mp.setLooping(true);

			}
		});
		videoView.start();
		// Replaces the completion listener set in addAction for this video view.
		videoView.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				videoView.setVideoURI(Uri.parse(videoPath));
				videoView.start();
			}
		});
		
	}

	public void pauseVideo() {
		videoView.pause();
	}

	public void stopVideo() {
		// The null check lets stopVideo be called even when the view was never created.
		if (null != videoView)
			videoView.stopPlayback();
	}

	@Override
	public void onPause() {
		super.onPause();
		pauseVideo();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes whatever URI was last set on the video view, including on picture pages where
		// the view is hidden.
		videoView.start();
	}

	@Override
	public void onStop() {
		super.onStop();
		// stopPlayback releases the player, so the next playback needs a fresh setVideoURI, as
		// playVideo does.
		stopVideo();
	}

	public int getSelectPostion() {
		return selectPostion;
	}

	/**
	 * Only stores the position; it does not load media the way setSelectPosition does.
	 */
	public void setSelectPostion(int selectPostion) {
		this.selectPostion = selectPostion;
	}

	public int getCurrentPostion() {
		return currentPostion;
	}

	public void setCurrentPostion(int currentPostion) {
		this.currentPostion = currentPostion;
	}

	/**
	 * Active only until playVideo installs its own listener.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false leaves the error unhandled, so the media player then calls the
		// completion listener.
		return false;
	}

	/**
	 * This takes effect only if set within the 500 ms delay started in initData.
	 */
	public void setmOnPhotoTapListener(OnPhotoTapListener mOnPhotoTapListener) {
		this.mOnPhotoTapListener = mOnPhotoTapListener;
	}
}
