/*
 * Loads an image from a URL into a PositionView2 driven by a PhotoViewAttacher2, places the marker
 * from a starting Point, and on the finish tap reports the marker position and leaves.
 * onCreateView runs findView, initData and addAction in that order, because the first looks up the
 * views the other two use. Once the bitmap arrives, initData seeds the view's ratios and point
 * lists from mPoint by one of three rules. The finish handler reads those ratios back, derives map
 * and picture coordinates from mPoint and the display rectangle, and hands them to whichever
 * callback was given.
 */
package com.zenvovio.widget.addissue;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.rpsdk.widgetvo.Point;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.syrevel.retailplus.R;

/**
 * 创建一个位置（在多边形图上）
 * 
 */
public class CreatePositionFragment2 extends Fragment implements
		ActivityInterface {
	private View mViewRoot;
	private PositionView2 mImgview;
	private DisplayImageOptions mOptions;
	private PhotoViewAttacher2 mAttacher;
	private TextView mTxtFinish;
	/**
	 * Starting point. It is read when the image loads and again on finish, and it is assigned only
	 * in the constructors.
	 */
	private Point mPoint;
	/**
	 * Passed back unchanged as the second argument of passIssuePosition.
	 */
	private int mIntPosition = 0;
	private PassIssuePositionCallBack mPassIssuePositionCallBack;
	private String mStrUrl;
	/**
	 * Handed to the view only after the bitmap has loaded.
	 */
	private boolean mIsCanChange;
	/**
	 * Set only by the edit constructor. When it is true, the finish tap just closes the host
	 * activity.
	 */
	private boolean mIsActivity;
	/**
	 * 传递点的位置接口
	 * 
	 */
	public interface PassIssuePositionCallBack {
		public void passIssuePosition(Point point);

		/**
		 * Of these three methods, the fragment calls only this two-argument one.
		 */
		public void passIssuePosition(Point point, int intPosition);
		public void passEditLoactionPosition(Point point, int intPosition);
	}

	/** Hands on the marked spot as [x list, y list, drawn lines]. */
	public interface MyAnsycOnClick {
		/**
		 * The first list holds MapX and the second holds MapY, with one element each. This
		 * fragment always passes the third list empty.
		 */
		void SureOnClick(List<List<Object>> var);
	}

	/**
	 * When set, it is used on finish instead of mPassIssuePositionCallBack.
	 */
	private MyAnsycOnClick mMyAnsycOnClick;

	public CreatePositionFragment2(Point point, int intPosition, MyAnsycOnClick myAnsycOnClick,
			String str, boolean isCanChange) {
		// Delegates with a null position callback, so only mMyAnsycOnClick can receive the result.
		this(point, intPosition, (PassIssuePositionCallBack) null, str, isCanChange);
		this.mMyAnsycOnClick = myAnsycOnClick;
	}

	/**
	 * 构造函数
	 * 
	 * @param point
	 * @param intPosition
	 * @param passIssuePositionCallBack
	 *            传递点接口
	 * @param str
	 *            图片的Url地址
	 * @param isCanChange
	 *            是否可以修改（当前位置）true表示可以修改点位置，false表示不可修改点位置
	 */
	public CreatePositionFragment2(Point point, int intPosition,
			PassIssuePositionCallBack passIssuePositionCallBack, String str,
			boolean isCanChange) {
		super();
		this.mPoint = point;
		this.mIntPosition = intPosition;
		this.mPassIssuePositionCallBack = passIssuePositionCallBack;
		this.mStrUrl = str;
		this.mIsCanChange = isCanChange;
	}

	/**
	 * edit中位置信息
	 * @param point
	 * @param intPosition
	 * @param str
	 * @param isCanChange
	 * @param isActivity
	 */
	public CreatePositionFragment2(Point point, int intPosition, String str, boolean isCanChange,boolean isActivity) {
		// Leaves both callbacks null. The result can only be acted on through mIsActivity, and
		// when that is false the finish tap does nothing.
		super();
		this.mPoint = point;
		this.mIntPosition = intPosition;
		this.mStrUrl = str;
		this.mIsCanChange = isCanChange;
		this.mIsActivity=isActivity;
	}

	/**
	 * Leaves every field at its default: no URL, no starting point and no callbacks.
	 */
	public CreatePositionFragment2() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		this.mViewRoot = inflater.inflate(R.layout.create_a_position2,
				container, false);
		this.findView();
		this.initData();
		this.addAction();
		return this.mViewRoot;
	}

	@Override
	public void findView() {
		this.mImgview = (PositionView2) this.mViewRoot
				.findViewById(R.id.create_a_position_imgview);
		this.mTxtFinish = (TextView) this.mViewRoot
				.findViewById(R.id.create_a_position_txt_finish);
	}

	@Override
	public void initData() {
		// RGB_565 stores two bytes per pixel instead of four, but it drops alpha.
		this.mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// The view and the attacher hold each other, and the view is registered for the attacher's
		// matrix changes.
		this.mAttacher = new PhotoViewAttacher2(this.mImgview);
		this.mImgview.setmPhotoViewAttacher(this.mAttacher);
		this.mAttacher.setOnMatrixChangeListener(mImgview);
		// Disc cache files older than 15 × 24 × 60 × 60 = 1,296,000 seconds (fifteen days) are
		// dropped. LIFO runs the most recently queued load first.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				CreatePositionFragment2.this.getActivity())
				.threadPriority(Thread.NORM_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCache(
						new LimitedAgeDiscCache(StorageUtils
								.getCacheDirectory(CreatePositionFragment2.this
										.getActivity()),
								new Md5FileNameGenerator(), 15 * 24 * 60 * 60))
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(configuration);

		// All marker setup happens in onLoadingComplete, so a failed load leaves the view with no
		// image and no marker.
		ImageLoader.getInstance().displayImage(this.mStrUrl, this.mImgview,
				mOptions, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingComplete(final String imageUri,
							View view, Bitmap loadedImage) {
						// A null bitmap leaves the view untouched.
						if (loadedImage != null) {
							CreatePositionFragment2.this.mImgview
									.setmIsCanChange(CreatePositionFragment2.this.mIsCanChange);
							// The rule is picked by the first nonzero field among ratioX, X and
							// pictureX. A point that carries both a ratio and a picture value is
							// therefore restored from the ratio.
							if (CreatePositionFragment2.this.mPoint != null
									&& CreatePositionFragment2.this.mPoint
											.getRatioX() != 0) {
								CreatePositionFragment2.this.mImgview
										.setmFltRatioX(CreatePositionFragment2.this.mPoint
												.getRatioX());
								CreatePositionFragment2.this.mImgview
										.setmFltRatioY(CreatePositionFragment2.this.mPoint
												.getRatioY());
								CreatePositionFragment2.this.mImgview
										.setPointMapX(CreatePositionFragment2.this.mPoint
												.getPointMapX());
								CreatePositionFragment2.this.mImgview
										.setPointMapY(CreatePositionFragment2.this.mPoint
												.getPointMapY());
								CreatePositionFragment2.this.mImgview
										.setImageBitmap(loadedImage);
								// The attacher is set as the touch listener here only in this
								// branch and the next one.
								CreatePositionFragment2.this.mImgview
										.setOnTouchListener(mAttacher);
								CreatePositionFragment2.this.mAttacher.update();
							} else if (CreatePositionFragment2.this.mPoint !=null
									&& CreatePositionFragment2.this.mPoint.getX() != 0) {
								CreatePositionFragment2.this.mImgview
										.setImageBitmap(loadedImage);
								CreatePositionFragment2.this.mImgview
										.setOnTouchListener(mAttacher);
								CreatePositionFragment2.this.mAttacher.update();

								// The ratios are set 500 ms later, after the bitmap is shown and
								// the attacher is updated. This branch never fills the point
								// lists.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										if (CreatePositionFragment2.this.mPoint != null
												&& CreatePositionFragment2.this.mPoint
														.getX() != 0) {
											// Inverse of the finish step MapX = ratio × X: MapX
											// 120 over X 400 gives 0.3. The float cast stops
											// 120/400 from becoming 0 if both values are integers.
											CreatePositionFragment2.this.mImgview
													.setmFltRatioX((float) CreatePositionFragment2.this.mPoint
															.getMapX()
															/ CreatePositionFragment2.this.mPoint
																	.getX());
											CreatePositionFragment2.this.mImgview
													.setmFltRatioY((float) CreatePositionFragment2.this.mPoint
															.getMapY()
															/ CreatePositionFragment2.this.mPoint
																	.getY());
											CreatePositionFragment2.this.mImgview
													.invalidate();
										}
									}
								}, 500);
							} else if (CreatePositionFragment2.this.mPoint != null
									&& CreatePositionFragment2.this.mPoint
											.getPictureX() != 0) {
								// The ratio is the picture pixel divided by the bitmap size:
								// pictureX 250 on a bitmap 1000 pixels wide gives 0.25.
								CreatePositionFragment2.this.mImgview
										.setmFltRatioX((float) CreatePositionFragment2.this.mPoint
												.getPictureX()/loadedImage.getWidth());
								CreatePositionFragment2.this.mImgview
										.setmFltRatioY((float) CreatePositionFragment2.this.mPoint
												.getPictureY()/loadedImage.getHeight());
								// PositionView2 draws the pins of its lists: the point shown is one of them.
								CreatePositionFragment2.this.mImgview.getPointMapX().add(CreatePositionFragment2.this.mImgview.getmFltRatioX());
								// The Y ratio is appended right after the X ratio, so both become
								// the last entry of their lists.
								CreatePositionFragment2.this.mImgview.getPointMapY().add(CreatePositionFragment2.this.mImgview.getmFltRatioY());
								CreatePositionFragment2.this.mImgview
												.setImageBitmap(loadedImage);
								CreatePositionFragment2.this.mAttacher
												.update();
							} else {
								// With no usable starting point, the image is shown and the view
								// keeps whatever ratios it already holds.
								CreatePositionFragment2.this.mImgview
										.setImageBitmap(loadedImage);
								CreatePositionFragment2.this.mAttacher.update();
							}
						}
					}

				});

	}

	@Override
	public void addAction() {
		this.mTxtFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In this mode no point is built and nothing is reported.
				if(mIsActivity){
					CreatePositionFragment2.this.getActivity().finish();
				}else{
					// With neither callback set, nothing is built and the fragment stays on the
					// back stack.
					if (CreatePositionFragment2.this.mPassIssuePositionCallBack != null || mMyAnsycOnClick != null) {
						Point point = new Point();
						// The ratios are whatever the view holds at the moment of the tap.
						point.setRatioX(CreatePositionFragment2.this.mImgview
								.getmFltRatioX());
						point.setRatioY(CreatePositionFragment2.this.mImgview
								.getmFltRatioY());
						// X and Y are copied unchanged from the starting point, when one was given.
						if (CreatePositionFragment2.this.mPoint != null) {
							point.setX(CreatePositionFragment2.this.mPoint.getX());
							point.setY(CreatePositionFragment2.this.mPoint.getY());
						}

						// Without a display rectangle nothing is reported, but the fragment is
						// still popped below.
						if (CreatePositionFragment2.this.mAttacher != null
								&& CreatePositionFragment2.this.mAttacher
										.getDisplayRect() != null) {
							// MapX is the ratio times X, truncated; ratio 0.3 and X 400 give 120.
							// Map units are filled in only when a starting point was given.
							if (CreatePositionFragment2.this.mPoint != null) {
								point.setMapX((int) (point.getRatioX() * CreatePositionFragment2.this.mPoint
										.getX()));
								point.setMapY((int) (point.getRatioY() * CreatePositionFragment2.this.mPoint
										.getY()));
							}
							
							// Displayed width divided by scale gives the unscaled width. For
							// example, ratio 0.25, rect width 2000 and scale 2 give PictureX 250.
							point.setPictureX((int)(point.getRatioX()*((CreatePositionFragment2.this.mAttacher.getDisplayRect().right - CreatePositionFragment2.this.mAttacher.getDisplayRect().left)/CreatePositionFragment2.this.mImgview.getScale())));
							point.setPictureY((int)(point.getRatioY()*((CreatePositionFragment2.this.mAttacher.getDisplayRect().bottom - CreatePositionFragment2.this.mAttacher.getDisplayRect().top)/CreatePositionFragment2.this.mImgview.getScale())));
							point.setPointMapX(CreatePositionFragment2.this.mImgview
									.getPointMapX());
							point.setPointMapY(CreatePositionFragment2.this.mImgview
									.getPointMapY());
							// SureOnClick receives only MapX and MapY. PictureX and the point
							// lists reach only passIssuePosition.
							if (mMyAnsycOnClick != null) {
								mMyAnsycOnClick.SureOnClick(Arrays.asList(Arrays.<Object>asList(point.getMapX()),
										Arrays.<Object>asList(point.getMapY()), new ArrayList<Object>()));
							} else
							CreatePositionFragment2.this.mPassIssuePositionCallBack
									.passIssuePosition(point,
											CreatePositionFragment2.this.mIntPosition);
						}
						// Runs after any report and removes this fragment from the back stack.
						CreatePositionFragment2.this.getActivity()
								.getFragmentManager().popBackStack();
					}
				}
			}
		});
	}
}
