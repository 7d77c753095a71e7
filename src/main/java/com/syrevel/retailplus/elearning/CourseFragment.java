/*
 * Shows one course's coursewares in two switchable layouts, old_view and new_view, built from a
 * cover flow with a detail panel and a recycler list, and lets the user open, download or
 * batch-download each courseware's attachment. A local copy lives at <external
 * storage>/syrevel/course/<coursewareId>/index.<suffix>. isCache decides whether that copy exists,
 * and openOrDownload either opens it through watchCourseWare or fetches it with download.
 * Downloads are written to a .tmp file, renamed on success and reported to a Handler, which unzips
 * archives and refreshes icons and the list. downloadAll walks the array one item at a time, each
 * finish starting the next through mHandlerDownloadAll. Opening a courseware uploads a learning
 * record, and a successful reply marks the selected courseware read and recolours the header.
 */
package com.syrevel.retailplus.elearning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvovio.retailplus.net.ConstantNet;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.elearning.Course;
import com.syrevel.bo.entitys.elearning.Courseware;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.universalimageloader.core.DisplayImageOptions;
import com.syrevel.retailplus.universalimageloader.core.ImageLoader;
import com.syrevel.retailplus.universalimageloader.core.assist.FailReason;
import com.syrevel.retailplus.universalimageloader.core.assist.ImageLoadingProgressListener;
import com.syrevel.retailplus.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.syrevel.util.HelpDialog;
import com.syrevel.util.OpenFiles;
import com.syrevel.util.Tool;
import com.syrevel.util.unzip.DecompressZip;
import com.syrevel.widget.DownloadProgressDialog;
import com.syrevel.widget.LoadProgressImageView;
import com.syrevel.widget.coverflow.FancyCoverFlow;
import com.syrevel.widget.coverflow.FancyCoverFlowAdapter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

/**
 * 类说明：课程
 *
 */
public class CourseFragment extends Fragment implements ActivityInterface{
	/**
	 * Its selected position is the fragment's idea of the current courseware: the single download
	 * button, the learning-record upload and the reply handler all index mCoursewares by it.
	 */
	private FancyCoverFlow mFancyCoverFlow;
	/**
	 * Course passed to the constructor; its type colours the header and is rewritten by
	 * setCourseStatus. It is null after the no-argument constructor, which addAction and the
	 * cover-flow adapter's count tolerate.
	 */
	private Course mData;
	
	/**
	 * Download button for the cover flow's selection; setPostionData and both download handlers
	 * switch its icon between downloaded and not.
	 */
	private ImageView mImgviewDownload;
	private ImageView mImgviewDownloadAll,mImgviewDownloadAll2;
	private TextView mTxtNumber,mTxtNumber2;
	private TextView mTxtName,mTxtName2;
	private TextView mTxtCurrentPostion;
	private TextView mTxtTotal;
	private ImageView mImgviewIsRead;
	private TextView mTxtCoursewareId;
	private TextView mTxtCoursewareName;
	private TextView mTxtCoursewareDesc;
	private RelativeLayout mRelaLayoutTop,mRelaLayoutTop2;
	private DisplayImageOptions mOptions;
	/**
	 * The array taken from mData at construction; cover-flow positions, the download-all counter
	 * and the selection lookups all index into it.
	 */
	private Courseware[] mCoursewares;
	private int mIntFlag;
	/**
	 * Cache file of the cover flow's selected courseware, reassigned by setPostionData; the single
	 * download button passes it to openOrDownload, and mHandlerDownloadAll tests it before
	 * changing that button's icon.
	 */
	private File file;
	private ImageView mImgViewExit;
	private FinalHttp mFinalHttp;
	private int mIntSelected;
	/**
	 * Handle of the most recently started download, handed to its progress dialog; each new
	 * download overwrites it.
	 */
	private HttpHandler mHandlerAFinal;
	
	private View mView;
	
	/**
	 * mHandlerDownloadAll increments it after every item, so it holds the index of the next
	 * courseware to try; both download-all buttons reset it to 0 first.
	 */
	private int mIntDownloadCurrent = 0; // 一键下载当前第几个
	//设备屏幕的像素等信息
	private DisplayMetrics metrics;
	private ImageView mImgViewHelp;
	
	/**
	 * Two alternative layouts for the same course; initData and viewTranslation keep exactly one
	 * of them visible.
	 */
	private View old_view;
	private View new_view;
	
	
	private RecyclerView recycle_view;
	private CourseNewViewAdapter adapter ;
	
	/**
	 * Leaves mData and mCoursewares null, giving an empty cover flow and list with the single
	 * download button hidden. The framework uses this constructor when it recreates the fragment.
	 */
	public CourseFragment() {
		
	}
	
	/**
	 * Keeps the course and its array by reference, so read marks and setType calls made here
	 * change the caller's objects.
	 */
	public CourseFragment(Course data) {
		mData = data;
		mCoursewares = data.getCourseWares();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.course, container, false);
		// findView must bind the widgets before initData builds the list adapter and image
		// options, which addAction's cover flow and handlers then use. The host must be an
		// ELearningActivity, since the right icon is shown through a cast to it.
		findView();
		initData();
		addAction();
		((ELearningActivity) getActivity()).showRightIcon(CourseFragment.this);
		return mView;
	}
	
	/**
	 * Binds every widget from mView, so it needs the inflated layout and must run before initData
	 * and addAction touch any of them.
	 */
	@Override
	public void findView() {
		mFancyCoverFlow = (FancyCoverFlow) mView.findViewById(R.id.course_fancyCoverFlow);
		mImgviewDownload = (ImageView) mView.findViewById(R.id.course_imgview_download);
		mImgviewDownloadAll = (ImageView) mView.findViewById(R.id.course_imgview_download_all);
		mTxtNumber = (TextView) mView.findViewById(R.id.course_txt_number);
		mTxtName = (TextView) mView.findViewById(R.id.course_txt_name);
		mTxtCurrentPostion = (TextView) mView.findViewById(R.id.course_txt_current_position);
		mTxtTotal = (TextView) mView.findViewById(R.id.course_txt_total);
		mImgviewIsRead = (ImageView) mView.findViewById(R.id.course_imgview_isread);
		mTxtCoursewareId = (TextView) mView.findViewById(R.id.course_txt_coursenumber);
		mTxtCoursewareName = (TextView) mView.findViewById(R.id.course_txt_coursename);
		mTxtCoursewareDesc = (TextView) mView.findViewById(R.id.course_txt_course_description);
		mRelaLayoutTop = (RelativeLayout) mView.findViewById(R.id.course_relayout_top);
		mImgViewExit = (ImageView) mView.findViewById(R.id.course_imgview_exit);
		mImgViewHelp = (ImageView) mView.findViewById(R.id.course_imgview_help);
		if (ConstantNet.isJapanVersion()) {
			mImgViewHelp.setVisibility(View.GONE);
		} else {
			mImgViewHelp.setVisibility(View.VISIBLE);
		}
		
		
		
		
		// The recycler list and the second header set (mRelaLayoutTop2, mTxtNumber2, mTxtName2,
		// mImgviewDownloadAll2) duplicate the first header's role; addAction and setCourseStatus
		// fill both sets together, so either visible layout shows the same course.
		old_view=mView.findViewById(R.id.old_view);
		new_view=mView.findViewById(R.id.new_view);
		mRelaLayoutTop2 = (RelativeLayout) mView.findViewById(R.id.course_relayout_top2);
		mTxtNumber2 = (TextView) mView.findViewById(R.id.course_txt_number2);
		mTxtName2 = (TextView) mView.findViewById(R.id.course_txt_name2);
		mImgviewDownloadAll2 = (ImageView) mView.findViewById(R.id.course_imgview_download_all2);
		
		recycle_view=mView.findViewById(R.id.recycle_view);
		
	}

	@Override
	public void initData() {
		
		old_view.setVisibility(View.GONE);
		new_view.setVisibility(View.VISIBLE);
		
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recycle_view.setLayoutManager(layoutManager);
		// Copies the array's references into a new list: the adapter shares the Courseware
		// objects, so read marks set through mCoursewares appear after notifyDataSetChanged, but
		// not the array itself. Without coursewares the list is empty.
		List<Courseware> coursewareList = new ArrayList<>();
		if(mCoursewares!=null&&mCoursewares.length>0){
			coursewareList.addAll(Arrays.asList(mCoursewares));
		}
		adapter= new CourseNewViewAdapter(coursewareList,CourseFragment.this);
		recycle_view.setAdapter(adapter);
		
		
		
		
		// Options for cover-flow thumbnails: cached in memory and on disk, decoded as RGB_565, two
		// bytes per pixel instead of the four of ARGB_8888.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		mFinalHttp = new FinalHttp();
		// 1000 * 60 * 10 = 600000, which is ten minutes when read as milliseconds.
		mFinalHttp.configTimeout(1000 * 60 * 10);
		metrics = new DisplayMetrics();
		// Screen metrics are kept for the help popup; they are passed to
		// HelpDialog.initClearWindow on each help tap.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void addAction() {
		mFancyCoverFlow.setAdapter(new ViewGroupExampleAdapter());
		mFancyCoverFlow.setReflectionEnabled(true);
		mFancyCoverFlow.setReflectionRatio(0.3f);
		mFancyCoverFlow.setReflectionGap(0);

		// Both header copies get the same text; without a course code only the label is shown, and
		// without a name the text is cleared.
		if (mData != null && mData.getCourseCode() != null) {
			mTxtNumber.setText(getResources().getString(R.string.Course_number) + mData.getCourseCode());
			mTxtNumber2.setText(getResources().getString(R.string.Course_number) + mData.getCourseCode());
		} else {
			mTxtNumber.setText(getResources().getString(R.string.Course_number));
			mTxtNumber2.setText(getResources().getString(R.string.Course_number));
		}

		if (mData != null && mData.getCourseName() != null) {
			mTxtName.setText(mData.getCourseName());
			mTxtName2.setText(mData.getCourseName());
		} else {
			mTxtName.setText(null);
			mTxtName2.setText(null);
		}

		if (mData != null) {
			// Type codes match setCourseStatus: 1 is all read (green), 2 some read (yellow), 3
			// none read (red). Any other value leaves the layout's default background.
			int type = mData.getType();
			switch (type) {
			case 1:
				mRelaLayoutTop.setBackgroundResource(R.drawable.right_left_bg_green);
				mRelaLayoutTop2.setBackgroundResource(R.color.green_879655);
				break;
			case 2:
				mRelaLayoutTop.setBackgroundResource(R.drawable.right_left_bg_yellow);
				mRelaLayoutTop2.setBackgroundResource(R.color.yellow_elearning);
				break;
			case 3:
				mRelaLayoutTop.setBackgroundResource(R.drawable.right_left_bg_red);
				mRelaLayoutTop2.setBackgroundResource(R.color.red);
				break;
			}
		} 
		
		if (mData != null && mData.getCourseWares() != null
				&& mData.getCourseWares().length > 0) {
			// Shows for example "/5" beside mTxtCurrentPostion's "1", reading "1/5".
			mTxtTotal.setText(String.valueOf("/" + mData.getCourseWares().length));
		} 
		
		// Fills the detail panel for position 0; with no coursewares the single download button is
		// hidden, since its handler would have nothing to act on.
		if(mCoursewares != null && mCoursewares.length > 0){
			setPostionData(0);
		} else {
			mImgviewDownload.setVisibility(View.GONE);
		}
		
		// Every selection change, including openOrDownload's setSelection, refreshes the panel and
		// reassigns the shared file field.
		mFancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				setPostionData(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});

		mImgviewDownload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Acts on the cover flow's current selection with the file field setPostionData
				// computed for it; a null attachment path only shows a toast.
				if (mCoursewares != null && mCoursewares.length > 0
						&& mCoursewares[mFancyCoverFlow.getSelectedItemPosition()].getAttachPath() != null) {
					openOrDownload(mCoursewares[mFancyCoverFlow.getSelectedItemPosition()].getAttachPath(), 
							mCoursewares[mFancyCoverFlow.getSelectedItemPosition()].getCoursewareId(), 
							file, 
							mCoursewares[mFancyCoverFlow.getSelectedItemPosition()].getCoursewareName());
				} else {
					Tool.showToast(R.string.download_path_empty);
				}
			}
		});

		mImgviewDownloadAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Resets the counter before starting at index 0, because mHandlerDownloadAll reads
				// it as the next index; without coursewares nothing happens.
				if (mCoursewares != null && mCoursewares.length > 0) {
					mIntDownloadCurrent = 0;
					downloadAll(0);
				} 
			}
		});
		
		
		// Same action as the first download-all button, for the second header.
		mImgviewDownloadAll2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mCoursewares != null && mCoursewares.length > 0) {
					mIntDownloadCurrent = 0;
					downloadAll(0);
				}
			}
		});

		mImgViewExit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((ELearningActivity) getActivity()).exit();
			}
		});
		
		mImgViewHelp.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// initClearWindow is called before the shared popupWindowHelp is styled and shown
				// at the bottom, anchored to the tapped view.
				HelpDialog.initClearWindow(mView, getActivity(), metrics); 
				HelpDialog.popupWindowHelp.setAnimationStyle(R.style.mystyle);
				HelpDialog.popupWindowHelp.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		});
	}

	/**
	 * Fills the detail panel for one courseware and reassigns the shared file field. position must
	 * be a valid index, since mCoursewares is read without a range check; it is shown 1-based, so
	 * index 0 displays "1".
	 */
	private void setPostionData(int position) {
		mTxtCurrentPostion.setText("" + (position + 1));
		// isCache also creates the courseware's folder when the file is missing; the icon then
		// shows whether index.<suffix> exists, which is index.html for a zip.
		file = isCache(mCoursewares[position].getAttachPath(), 
				mCoursewares[position].getCoursewareId());
		if (file.exists()) {
			mImgviewDownload.setImageResource(R.drawable.button_downloaded);
		} else {
			mImgviewDownload.setImageResource(R.drawable.button_download);
		}
		if(mCoursewares[position].isIsRead()){
			mImgviewIsRead.setImageResource(R.drawable.icon_read_coursware);
		}else{
			mImgviewIsRead.setImageResource(R.drawable.icon_noread_coursware);
		}
		String number = getResources().getString(R.string.Courseware_number);
		if (mCoursewares[position].getCoursewareCode() != null) {
			mTxtCoursewareId.setText(number + mCoursewares[position].getCoursewareCode());
		} else {
			mTxtCoursewareId.setText(number);
		}
		mTxtCoursewareName.setText(mCoursewares[position].getCoursewareName());
		mTxtCoursewareDesc.setText(mCoursewares[position].getCoursewareDesc());
	}

	/**
	 * Feeds the cover flow from mData's courseware array. Item ids are plain positions, and
	 * getItem is only reached when getCount, which returns 0 without a course, is positive.
	 */
	class ViewGroupExampleAdapter extends FancyCoverFlowAdapter {

		@Override
		public int getCount() {
			if (mData != null && mData.getCourseWares() != null) {
				return mData.getCourseWares().length;
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int i) {
			return mData.getCourseWares()[i];
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getCoverFlowItem(final int i, View view, ViewGroup viewGroup) {
			CustomViewGroup customViewGroup = null;
			if (view != null) {
				customViewGroup = (CustomViewGroup) view;
			} else {
				// New item views fill the cover flow's slot; recycled ones are reused as they are,
				// and only their image and click listener are reset below.
				customViewGroup = new CustomViewGroup(viewGroup.getContext());
				FancyCoverFlow.LayoutParams viewLayoutParams = new FancyCoverFlow.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

				customViewGroup.setLayoutParams(viewLayoutParams);
			}
			// Thumbnail loading goes through ImageLoader, whose callbacks drive the
			// LoadProgressImageView's progress arc; a courseware without a thumbnail gets the
			// default icon on a light background.
			final Courseware courseware = mData.getCourseWares()[i];
			if (courseware.getThumbImg() != null) {
				final CustomViewGroup finalItem = customViewGroup;
				ImageLoader.getInstance().displayImage(
						courseware.getThumbImg(),
						customViewGroup.getImageView(), mOptions, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								finalItem.getImageView().setmIsDrawProgress(true);
								finalItem.getImageView().invalidate();
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								// On failure the arc is turned off and the default icon is shown
								// on the light background, the same look as an item with no
								// thumbnail.
								finalItem.getImageView().setmIsDrawProgress(false);
								finalItem.getImageView().invalidate();
								finalItem.getImageView().setImageResource(R.drawable.icon_elearning);
								finalItem.setBackgroundResource(R.color.white_percent_of_nine);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								finalItem.getImageView().setmIsDrawProgress(false);
								finalItem.getImageView().invalidate();
								// After ImageLoader finishes, the same URI is loaded again through
								// Glide into the view, centre-cropped, caching all variants on
								// disk, with the default icon as placeholder and error image.
								RequestOptions options = new RequestOptions().centerCrop()
										.error(R.drawable.icon_elearning)
										.placeholder(R.drawable.icon_elearning)
										.diskCacheStrategy(DiskCacheStrategy.ALL);
								Glide.with(getActivity()).load(imageUri).apply(options).into(finalItem.getImageView());
							}
						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri, View view,
									int current, int total) {
								finalItem.getImageView().setmIsDrawProgress(true);
								// The arc angle is the loaded fraction of a full turn: 512 of 2048
								// bytes gives 0.25 * 360 = 90 degrees. The float casts keep the
								// division from truncating to 0.
								finalItem.getImageView().setmFltSweepAngle((float) current/(float) total*360);
								finalItem.getImageView().invalidate();
							}
						});

			} else {
				customViewGroup.getImageView().setImageResource(R.drawable.icon_elearning);
				customViewGroup.setBackgroundResource(R.color.white_percent_of_nine);
			}
			// A tap opens a cached copy through openOrDownload. Otherwise it routes by suffix:
			// images open by URL in LookPictureActivity, zips open the courseware's htmlPath
			// through watchCourseWare without downloading, and anything else is downloaded into
			// the courseware's folder. A null attachment path with no cached copy does nothing.
			customViewGroup.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					File file = isCache(courseware.getAttachPath(), courseware.getCoursewareId());
					if (file.exists()) {
						openOrDownload(mCoursewares[i].getAttachPath(), 
								mCoursewares[i].getCoursewareId(), 
								file, 
								mCoursewares[i].getCoursewareName());
					} else {
						if (courseware.getAttachPath() != null) {
							// The suffix is the text after the last dot: "a/b/Pic.JPG" gives
							// "JPG", which is compared lowercased as "jpg".
							int index = courseware.getAttachPath().lastIndexOf(".") + 1;
							String suffix = courseware.getAttachPath().substring(index);
							if (suffix.toLowerCase().equals("jpg")
									|| suffix.toLowerCase().equals("jpeg")
									|| suffix.toLowerCase().equals("png")) {
								Intent intent = new Intent(getActivity(), LookPictureActivity.class);
								intent.putExtra("comefrom", "IM群信息头像");
								intent.putExtra("Url", courseware.getAttachPath());
								startActivity(intent);
							} else if (suffix.toLowerCase().equals("zip")) {
								watchCourseWare(courseware.getHtmlPath());
							} else {
								// Saved under the name isCache checks, keeping the suffix's
								// original case, for example ".../course/<id>/index.pdf".
								download(courseware.getAttachPath(), 
										Environment.getExternalStorageDirectory() 
										+ "/syrevel/course/" 
										+ courseware.getCoursewareId() 
										+ "/index." 
										+ suffix, 
										courseware.getCoursewareId(), 
										courseware.getCoursewareName());
							}
						}
					}
				}
			});
			return customViewGroup;
		}

	}

	/**
	 * Cover-flow item: a LinearLayout holding one full-size, centre-cropped LoadProgressImageView,
	 * exposed so the load callbacks can draw progress on it.
	 */
	class CustomViewGroup extends LinearLayout {

		private LoadProgressImageView imageView;

		private CustomViewGroup(Context context) {
			super(context);
			imageView = new LoadProgressImageView(context);
			LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(viewLayoutParams);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setAdjustViewBounds(true);
			
			addView(imageView);
		}
		private LoadProgressImageView getImageView() {
			return imageView;
		}
	}

	/**
	 * Maps a courseware to its local file <external storage>/syrevel/course/<id>/index.<suffix>. A
	 * zip attachment maps to index.html, the page its archive unpacks into the same folder, so
	 * "a/lesson.zip" checks "index.html". With no dot the suffix is the whole path, and with a
	 * null path the name is "index.". Creating the folder when the file is missing is a side
	 * effect callers rely on before downloading.
	 */
	public File isCache(String attachPath, String coursewareId) {
		String suffix = "";
		if (attachPath != null) {
			int index = attachPath.lastIndexOf(".") + 1;
			suffix = attachPath.substring(index);
			if (suffix.equals("zip")) {
				suffix = "html";
			}
		}
		File file = new File(Environment.getExternalStorageDirectory() 
				+ "/syrevel/course/" 
				+ coursewareId + "/index." + suffix);
		if(!file.exists()) {
			File dir = new File(Environment.getExternalStorageDirectory() 
					+ "/syrevel/course/" 
					+ coursewareId);
			if(!dir.exists()) {
				dir.mkdirs();
			}
		}
		return file;
	}
	
	/**
	 * Opens a cached courseware or downloads it, creating the base course folder first. attachPath
	 * must be non-null and contain a dot, because the suffix is cut at its last dot.
	 */
	public void openOrDownload(String attachPath, String coursewareId, 
			File cacheFile, String coursewareName) {
		File dir = new File(Environment.getExternalStorageDirectory() 
				+ "/syrevel/course");
		if(!dir.exists()) {
			dir.mkdirs();
		}
		// The learning record names the cover flow's selection: the list's row opened is selected.
		for (int i = 0; i < mCoursewares.length; i++) {
			if (mCoursewares[i].getCoursewareId().equals(coursewareId)) mFancyCoverFlow.setSelection(i);
		}
		// postfix keeps the dot, so "x/Intro.pdf" targets index.pdf. For a zip, cacheFile is
		// index.html while the download target is index.zip, so the courseware counts as cached
		// only once its unpacked files include index.html.
		int indexZip = attachPath.lastIndexOf(".");
		String postfix = attachPath.substring(indexZip);
		if (cacheFile.exists()) {
			// A cached file is opened, then a learning record is uploaded for the courseware the
			// loop above just selected; mHandlerUploadRecord handles the reply.
			watchCourseWare(cacheFile.getAbsolutePath());
			Control.getControl().getElearningService().uploadLearnRecord(
					getActivity(), 
					mHandlerUploadRecord, 
					mData.getCourseId(), 
					mCoursewares[mFancyCoverFlow.getSelectedItemPosition()].getCoursewareCode(), 
					mCoursewares[mFancyCoverFlow.getSelectedItemPosition()].getCoursewareName(), 
					mData.getCourseName(), 
					mCoursewares[mFancyCoverFlow.getSelectedItemPosition()].getCoursewareId());
		} else {
			File coursdeDir = new File(Environment.getExternalStorageDirectory() 
					+ "/syrevel/course/" + coursewareId);
			if(!coursdeDir.exists()) {
				coursdeDir.mkdirs();
			}
			try {
				download(URLEncoder.encode(attachPath, "utf-8").replaceAll("\\+", "%20")
						.replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?").replaceAll("%3D", "=")
						.replaceAll("%26", "&").replaceAll("%25([0-9A-Fa-f]{2})", "%$1"), 
						coursdeDir.getPath() + "/index" + postfix, coursewareId, coursewareName);
			} catch (UnsupportedEncodingException e) {
			}
		}
	}
	
	@SuppressWarnings({ "deprecation", "rawtypes"})
	public void download(final String url, final String path, final String guid, final String name) {
		final DownloadProgressDialog progressDialog = new DownloadProgressDialog(getActivity(), R.style.download_progressbar);
		mHandlerAFinal = mFinalHttp.download(url, path + ".tmp", true, new AjaxCallBack<File>() {

			@Override
			public void onLoading(long count, long current) {
				progressDialog.setProgress(current, count);
			}

			@Override
			public void onSuccess(File t) {
				super.onSuccess(t);
				// Renaming only after success means an interrupted download never has the final
				// name, so isCache does not treat it as cached.
				new File(path + ".tmp").renameTo(new File(path));
				Message message = new Message();
				// A ".zip" anywhere in the URL selects what 1, unpack; every other URL is what 2.
				if (url.contains(".zip")) {
					message.what =1;
				} else {
					message.what =2;
				}
				message.getData().putString("path", path);
				message.getData().putString("guid", guid);
				mHandlerDownload.sendMessage(message);
				progressDialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Message message = new Message();
				message.getData().putString("message", strMsg);
				message.what=-1;
				mHandlerDownload.sendMessage(message);
				progressDialog.dismiss();
			}
		});
		// The dialog gets the handle FinalHttp.download just returned, along with the courseware
		// name, before it is shown.
		progressDialog.setmHandler(mHandlerAFinal);
		progressDialog.setName(name);
		progressDialog.show();
	}
	
	/**
	 * Finishes a single download on the thread that created the fragment: what 1 unpacks the
	 * archive into <external storage>/syrevel/course/<guid>/, what 2 confirms, and what -1 shows
	 * the failure text. The single download button turns to downloaded whichever courseware was
	 * fetched, and the list is refreshed after every message.
	 */
	private Handler mHandlerDownload = new Handler() {

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				String path = message.getData().getString("path");
				String guid = message.getData().getString("guid");
				DecompressZip zip = new DecompressZip(path, 
						Environment.getExternalStorageDirectory() 
						+ "/syrevel/course/" 
						+ guid + File.separator);
				try {
					// The courseware counts as cached only if the unpacked files include
					// index.html at the top of the folder, the name isCache checks.
					zip.unzip();
					mImgviewDownload.setImageResource(R.drawable.button_downloaded);
				} catch (Exception e) {
					Tool.showToast(R.string.Unpack_the_failure);
				}
				break;

			case 2:
				mImgviewDownload.setImageResource(R.drawable.button_downloaded);
				Tool.showToast(R.string.download_success);
				break;

			case -1:
				Tool.showToast(message.getData().getString("message", ""));
				break;
			}
			adapter.notifyDataSetChanged();
		}
		
	};
	
	/**
	 * Handles one index of the download-all chain. A cached courseware, or one with no attachment
	 * path, is skipped by posting what 0; otherwise it is downloaded and the reply goes to
	 * mHandlerDownloadAll, which moves on, so one download runs at a time. Example with three
	 * items where item 1 is cached: 0 downloads, then 1 posts 0, then 2 downloads, and the counter
	 * reaches 3 and stops.
	 */
	private void downloadAll(final int current) {
		final File file = isCache(mCoursewares[current].getAttachPath(), mCoursewares[current].getCoursewareId());
		if (!file.exists() && mCoursewares[current].getAttachPath() != null) {
			final DownloadProgressDialog progressDialog = new DownloadProgressDialog(getActivity(), R.style.download_progressbar);
			String url  = mCoursewares[current].getAttachPath();
			try {
				url = URLEncoder.encode(url, "utf-8").replaceAll("\\+", "%20")
					.replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?").replaceAll("%3D", "=")
					.replaceAll("%26", "&").replaceAll("%25([0-9A-Fa-f]{2})", "%$1");
				// isCache returns index.html for a zip, so the archive is saved as index.zip
				// beside it; other types save straight to the cache file.
				final String savePath = mCoursewares[current].getAttachPath().endsWith(".zip")
						? new File(file.getParentFile(), "index.zip").getAbsolutePath() : file.getAbsolutePath();
				mHandlerAFinal = mFinalHttp.download(url, savePath + ".tmp", 
						true, new AjaxCallBack<File>() {

					@Override
					public void onLoading(long count, long current) {
						progressDialog.setProgress(current, count);
					}

					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
						// t is the finished .tmp file; it gets the cache name only after success.
						t.renameTo(new File(savePath));
						Message message = new Message();
						if (mCoursewares[current].getAttachPath().contains(".zip")) {
							message.what =1;
						} else {
							message.what =2;
						}
						message.getData().putString("path", savePath);
						message.getData().putString("guid", mCoursewares[current].getCoursewareId());
						mHandlerDownloadAll.sendMessage(message);
						progressDialog.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						
						// What -1 has no case in mHandlerDownloadAll, so a failed item shows
						// nothing and the chain moves on to the next index.
						Message message = new Message();
						message.getData().putString("message", strMsg);
						message.what = -1;
						mHandlerDownloadAll.sendMessage(message);
						progressDialog.dismiss();
					}
				});
				progressDialog.setmHandler(mHandlerAFinal);
				progressDialog.show();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			// Posting an empty message keeps the chain going through the same handler path as a
			// finished download.
			mHandlerDownloadAll.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Increments the counter first, so it names the next index, then finishes the item by what: 1
	 * unpacks into the courseware's folder, 2 shows a success toast, and any other value only
	 * advances. The file field tested here is the cover-flow selection's cache file, so the single
	 * download icon changes only once that courseware exists. The chain ends when the counter
	 * reaches the array length.
	 */
	private Handler mHandlerDownloadAll = new Handler() {

		@Override
		public void handleMessage(Message message) {
			mIntDownloadCurrent ++;
			switch (message.what) {
			case 1:
				String path = message.getData().getString("path");
				String guid = message.getData().getString("guid");
				DecompressZip zip = new DecompressZip(path, 
						Environment.getExternalStorageDirectory() 
						+ "/syrevel/course/" 
						+ guid + File.separator);
				try {
					zip.unzip();
					if (file.exists()) mImgviewDownload.setImageResource(R.drawable.button_downloaded);
				} catch (Exception e) {
					Tool.showToast(R.string.Unpack_the_failure);
				}
				break;

			case 2:
				if (file.exists()) mImgviewDownload.setImageResource(R.drawable.button_downloaded);
				Tool.showToast(R.string.download_success);
				break;
			}
			if (mIntDownloadCurrent < mCoursewares.length) {
				downloadAll(mIntDownloadCurrent);
			}
			adapter.notifyDataSetChanged();
		}
		
	};
	
	
	/**
	 * Lowercases only the path, so endings in the arrays must be lowercase to match: ".pdf"
	 * matches "Intro.PDF", but ".PDF" never matches anything. Returns true on the first matching
	 * ending.
	 */
	private boolean checkEndsWithInStringArray(String checkItsEnd, String[] fileEndings){  
        for(String aEnd : fileEndings){  
            if(checkItsEnd.toLowerCase().endsWith(aEnd))  
                return true;  
        }  
        return false;  
    }  
	
	/**
	 * Opens filePath with the first category whose endings match, in the order written (image, web
	 * text, package, rar, zip, audio, video, text, pdf, word, excel, ppt), then uploads a learning
	 * record. Any exception in the try, such as ActivityNotFoundException when no installed app
	 * handles the intent, shows the no_soaft toast and skips the upload. A null path does nothing.
	 */
	public void watchCourseWare(String filePath) {
        if(filePath != null){  
            try {
            	CharSequence fileuRLS = filePath.toString();
                if(checkEndsWithInStringArray(fileuRLS.toString(), getResources()  
                        .getStringArray(R.array.fileEndingImage))){  
                	startActivity(OpenFiles.getImageFileIntent(filePath));
                }else if(checkEndsWithInStringArray(fileuRLS.toString(), getResources()  
                        .getStringArray(R.array.fileEndingWebText))){  
                	startActivity(OpenFiles.getHtmlFileIntent(filePath));
                }else if(checkEndsWithInStringArray(fileuRLS.toString(), getResources()  
                        .getStringArray(R.array.fileEndingPackage))){ 
                	startActivity(OpenFiles.getApkFileIntent(filePath));
                }else if(checkEndsWithInStringArray(fileuRLS.toString(), getResources()  
                        .getStringArray(R.array.fileEndingRar))){ 
                	startActivity(OpenFiles.getRarFileIntent(filePath));
                }else if(checkEndsWithInStringArray(fileuRLS.toString(), getResources()  
                        .getStringArray(R.array.fileEndingZip))){ 
                	startActivity(OpenFiles.getZipFileIntent(filePath));
                }else if(checkEndsWithInStringArray(fileuRLS.toString(), getResources()  
                        .getStringArray(R.array.fileEndingAudio))){ 
                	startActivity(OpenFiles.getAudioFileIntent(filePath));
                }else if(checkEndsWithInStringArray(fileuRLS.toString(), getResources()  
                        .getStringArray(R.array.fileEndingVideo))){ 
                	startActivity(OpenFiles.getVideoFileIntent(filePath));
                }else if(checkEndsWithInStringArray(fileuRLS.toString(), getResources()  
                        .getStringArray(R.array.fileEndingText))){ 
                	startActivity(OpenFiles.getTextFileIntent(filePath));
                }else if(checkEndsWithInStringArray(fileuRLS.toString(), getResources()  
                        .getStringArray(R.array.fileEndingPdf))){ 
                	startActivity(OpenFiles.getPdfFileIntent(filePath));
                }else if(checkEndsWithInStringArray(fileuRLS.toString(), getResources()  
                        .getStringArray(R.array.fileEndingWord))){ 
                	startActivity(OpenFiles.getWordFileIntent(filePath));
                }else if(checkEndsWithInStringArray(fileuRLS.toString(), getResources()  
                        .getStringArray(R.array.fileEndingExcel))){ 
                	startActivity(OpenFiles.getExcelFileIntent(filePath));
                }else if(checkEndsWithInStringArray(fileuRLS.toString(), getResources()  
                        .getStringArray(R.array.fileEndingPPT))){ 
                	startActivity(OpenFiles.getPPTFileIntent(filePath));
                }
                
                // The learning record is sent even when no ending matched. It names the courseware
                // selected in the cover flow (openOrDownload selects the list's row opened).
                Control.getControl().getElearningService().uploadLearnRecord(
						getActivity(), 
						mHandlerUploadRecord, 
						mData.getCourseId(), 
						mCoursewares[mFancyCoverFlow.getSelectedItemPosition()].getCoursewareCode(), 
						mCoursewares[mFancyCoverFlow.getSelectedItemPosition()].getCoursewareName(), 
						mData.getCourseName(), 
						mCoursewares[mFancyCoverFlow.getSelectedItemPosition()].getCoursewareId());
            } catch (Exception e) {
            	Tool.showToast(R.string.no_soaft);
            }  
        }
	}
	
	/**
	 * Handles the learning-record reply: what 1 with isSuccess marks the currently selected
	 * courseware read, updates its icon and recolours the header through setCourseStatus; an
	 * unsuccessful 1 or a 2 shows the response text, and 3 shows errorDesc. The list is refreshed
	 * after every reply.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandlerUploadRecord = new Handler() {
		
		@Override
		public void handleMessage(Message message) {
			Bundle bundle = message.getData();
			switch (message.what) {
			case 1:
				boolean isSuccess = bundle.getBoolean("isSuccess");
				if (isSuccess) {
					mCoursewares[mFancyCoverFlow.getSelectedItemPosition()].setIsRead(true);
					mImgviewIsRead.setImageResource(R.drawable.icon_read_coursware);
					setCourseStatus();
				} else {
					Tool.showToast(bundle.getString("response", ""));
				}
				break;
			case 2:
				Tool.showToast(bundle.getString("response", ""));
				break;

			case 3:
				Tool.showToast(bundle.getString("errorDesc", ""));
				break;
			}
			adapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * Recounts read coursewares and writes the matching type code back into mData: all read gives
	 * 1 (green), some gives 2 (yellow), none gives 3 (red). Example: 2 of 5 read gives yellow and
	 * type 2. With an empty array, read and count are both 0, which falls to red.
	 */
	private void setCourseStatus() {
		int count = mCoursewares.length;
		int read = 0;
		for (Courseware courseware : mCoursewares) {
			if (courseware.isIsRead()) {
				read ++;
			}
		}
		if (read > 0) {
			if (read == count) {
				mRelaLayoutTop.setBackgroundResource(R.drawable.right_left_bg_green);
				mRelaLayoutTop2.setBackgroundResource(R.color.green_879655);
				mData.setType(1);
			} else if (read < count) {
				mRelaLayoutTop.setBackgroundResource(R.drawable.right_left_bg_yellow);
				mRelaLayoutTop2.setBackgroundResource(R.color.yellow_elearning);
				mData.setType(2);
			}
		} else {
			mRelaLayoutTop.setBackgroundResource(R.drawable.right_left_bg_red);
			mRelaLayoutTop2.setBackgroundResource(R.color.red);
			mData.setType(3);
		}
	}
	
	/**
	 * Hides the right icon shown in onCreateView before the view goes away; the host must still be
	 * an ELearningActivity here.
	 */
	@Override
	public void onDestroyView() {
		((ELearningActivity) getActivity()).dismissRightIcon();
		super.onDestroyView();
	}

	/**
	 * Flips which of old_view and new_view is visible; initData shows new_view first, so the first
	 * call shows old_view. Both header sets are kept filled, so switching needs no refresh.
	 */
	public void viewTranslation() {
		if(old_view.getVisibility()==View.GONE){
			
			old_view.setVisibility(View.VISIBLE);
			new_view.setVisibility(View.GONE);
			
		}else{
			
			old_view.setVisibility(View.GONE);
			new_view.setVisibility(View.VISIBLE);
			
		}
		
	}

	

}
