/*
 * Shows a plan image in a zoomable PositionView and lets the user mark a point on it, which goes
 * back to the host activity as ratios and coordinates. Inputs come either from the four-argument
 * constructor or, after the framework recreates the fragment, from its arguments. initData loads
 * the image with Universal Image Loader and, once it arrives, seeds the view's ratio from the
 * first usable field of mPoint. Tapping the next icon reads the ratio back, turns it into map and
 * picture units, reports it through PassIssuePositionCallBack and goes back.
 */
package com.syrevel.util;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvovio.widget.addissue.PhotoViewAttacher;
import com.zenvovio.widget.addissue.PositionView;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.syrevel.bo.entitys.Point;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;

public class CreatePositionFragment extends Fragment implements ActivityInterface {

    private View mRootView;

    private Point mPoint;

    private ImageView create_a_position_rect_iv_to_next;

    private PhotoViewAttacher mAttacher;

    /**
     * Returned to the callback with a valid point. The failure paths send -1 instead.
     */
    private int mIntPosition = 0;

    /**
     * 图纸
     */
    private PositionView mImgview;//图纸控件
    private String mStrUrl;//地图url

    /**
     * 是否可更改位置
     */
    private boolean mIsCanChange = true;

    /**
     * The framework recreates fragments with this constructor. The values passed to the
     * four-argument one then come back from the arguments in onCreateView.
     */
    public CreatePositionFragment() {

    }

    public CreatePositionFragment(Point mPoint, int mIntPosition, String mStrUrl,
                                  boolean mIsCanChange) {
        this.mPoint = mPoint;
        this.mIntPosition = mIntPosition;
        this.mStrUrl = mStrUrl;
        this.mIsCanChange = mIsCanChange;
        Bundle arguments = new Bundle();
        arguments.putSerializable("mPoint", mPoint);
        arguments.putInt("mIntPosition", mIntPosition);
        arguments.putString("mStrUrl", mStrUrl);
        arguments.putBoolean("mIsCanChange", mIsCanChange);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A null URL tells a recreated instance apart from a fresh one, whose fields are already
        // set.
        if (mStrUrl == null && getArguments() != null) {
            mPoint = (Point) getArguments().getSerializable("mPoint");
            mIntPosition = getArguments().getInt("mIntPosition");
            mStrUrl = getArguments().getString("mStrUrl");
            mIsCanChange = getArguments().getBoolean("mIsCanChange");
        }
        mRootView = inflater.inflate(R.layout.create_a_position_old, container, false);
        findView();
        initData();
        addAction();
        return mRootView;
    }

    @Override
    public void findView() {
        create_a_position_rect_iv_to_next = (ImageView) mRootView.findViewById(R.id.create_a_position_rect_iv_to_next);
        mImgview = (PositionView) mRootView.findViewById(R.id.create_a_position_old_iv);
    }

    @Override
    public void initData() {

        // Images are cached in memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // The view and the attacher hold each other, and the view is registered for the attacher's
        // matrix changes.
        mAttacher = new PhotoViewAttacher(mImgview);
        mImgview.setmPhotoViewAttacher(mAttacher);
        mAttacher.setOnMatrixChangeListener(mImgview);

        // Disk cache files are named by the MD5 of the URL and expire after 1296000 seconds, which
        // is 15 days.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getActivity())
                .threadPriority(Thread.NORM_PRIORITY)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCache(new LimitedAgeDiscCache(StorageUtils.getCacheDirectory(getActivity()), new Md5FileNameGenerator(), 1296000))
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();

        ImageLoader.getInstance().init(configuration);

        ImageLoader.getInstance().displayImage(mStrUrl, mImgview, options, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // A null bitmap leaves the view unchanged.
                        if (loadedImage != null) {
                            // The editable flag is applied before any branch, whatever the point
                            // holds.
                            mImgview.setmIsCanChange(mIsCanChange);//设置是否可操作
                            // Branches are tried in order: a stored non-zero ratio, then map
                            // coordinates, then picture coordinates, then nothing.
                            if (mPoint != null && mPoint.getRatioX() != 0) {
                                mImgview.setmFltRatioX(mPoint.getRatioX());
                                mImgview.setmFltRatioY(mPoint.getRatioY());
                                mImgview.setImageBitmap(loadedImage);
                                mImgview.setOnTouchListener(mAttacher);
                                // update is posted for 10 ms later, so it runs on a later
                                // main-thread message after setImageBitmap.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAttacher.update();
                                    }
                                }, 10);
                            } else if (mPoint != null && mPoint.getX() != 0) {
                                // Reached when there is no ratio but a non-zero map size.
                                mImgview.setImageBitmap(loadedImage);
                                mImgview.setOnTouchListener(mAttacher);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAttacher.update();
                                    }
                                }, 10);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // This runs after the attacher refresh and checks mPoint
                                        // again. The ratio is map coordinate over map size: mapX
                                        // 200 with x 800 gives 0.25.
                                        if (mPoint != null && mPoint.getX() != 0) {
                                            mImgview.setmFltRatioX(mPoint.getMapX()
                                                    / (float) mPoint.getX());
                                            mImgview.setmFltRatioY(mPoint.getMapY()
                                                    / (float) mPoint.getY());
                                            mImgview.invalidate();
                                        }
                                    }
                                }, 500);
                            } else if (mPoint != null && mPoint.getPictureX() != 0) {
                                // The ratio is picture coordinate over bitmap size: pictureX 300
                                // on a bitmap 1200 wide gives 0.25.
                                mImgview.setmFltRatioX(mPoint.getPictureX()
                                        / (float) loadedImage.getWidth());
                                mImgview.setmFltRatioY(mPoint.getPictureY()
                                        / (float) loadedImage.getHeight());
                            } else {
                                mImgview.setImageBitmap(loadedImage);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAttacher.update();
                                    }
                                }, 10);
                            }
                        }
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                    }
                }
        );
    }

    @Override
    public void addAction() {
        // Giving the root a listener makes it clickable, so taps on empty areas are consumed here
        // and do not reach views behind it.
        mRootView.setOnClickListener(view -> {
        });
        create_a_position_rect_iv_to_next.setOnClickListener(view -> {
            // Without a callback the tap does nothing, including no back navigation.
            if (mPassIssuePositionCallBack != null) {
                Point point = new Point();
                point.setRatioX(mImgview.getmFltRatioX());
                point.setRatioY(mImgview.getmFltRatioY());
                // Without a display rect the point is reported as null with position -1.
                if (mAttacher == null || mAttacher.getDisplayRect() == null) {
                    // A ratio of zero on either axis counts as no position, which also gives null
                    // and -1.
                    mPassIssuePositionCallBack.passIssuePosition(null, -1);
                } else if (point.getRatioX() != 0 && point.getRatioY() != 0) {
                    // Map units are filled in only when a starting point was given.
                    if (mPoint != null) {
                        // The cast truncates: ratioX 0.25 times mPoint.getX() 800 gives mapX 200.
                        // This is the reverse of the map branch in initData.
                        point.setMapX((int) (point.getRatioX() * mPoint.getX()));
                        point.setMapY((int) (point.getRatioY() * mPoint.getY()));
                    }
                    // Intrinsic size gives picture units: 0.25 times 1200 gives 300, which the
                    // picture branch in initData turns back into 0.25.
                    point.setPictureX((int) (point.getRatioX() * mImgview.getmIntrinsicWidth()));
                    point.setPictureY((int) (point.getRatioY() * mImgview.getmIntrinsicHeight()));
                    mPassIssuePositionCallBack.passIssuePosition(point, mIntPosition);
                } else {
                    mPassIssuePositionCallBack.passIssuePosition(null, -1);
                }
                // Goes back after reporting, whether or not a point was found.
                getActivity().onBackPressed();
            }
        });
    }

    private PassIssuePositionCallBack mPassIssuePositionCallBack;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement PassIssuePositionCallBack, or attaching throws
        // ClassCastException.
        mPassIssuePositionCallBack = (PassIssuePositionCallBack) activity;
    }

    /**
     * Of the three methods, only the two-argument passIssuePosition is called in this fragment.
     */
    public interface PassIssuePositionCallBack {
        void passIssuePosition(Point point);

        void passEditLoactionPosition(Point point, int intPosition);

        void passIssuePosition(Point point, int posItion);
    }
}
