/*
 * Shows a position image and lets the user place or move a reference point on it, then returns
 * that point to the caller. initData reads the incoming Point, index, image url and edit flag from
 * the Intent. It loads the image with Universal Image Loader and restores any saved point from one
 * of three stored formats. The click handler on the next arrow turns the view's ratios back into a
 * new Point with map and picture coordinates, and returns it with the index.
 */
package com.module.retail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;

public class CreatePositionActivity extends BaseActivity implements ActivityInterface {

    /**
     * Intent extra key for the index that is passed in and echoed back as CurrentPosition.
     */
    public static final String Position = "Position";

    /**
     * Result extra key for the new Point built when the activity finishes.
     */
    public static final String CurrentPoint = "CurrentPoint";

    /**
     * Result extra key for the echoed index. It is only set when a point was placed.
     */
    public static final String CurrentPosition = "CurrentPosition";

    /* 位置图片地址 */
    public final static String Url = "Url";
    /* 该地址是否允许编辑 */
    public static final String CanChange = "CanChange";

    /**
     * Intent extra key for the incoming Point. Inside this class, Point used as a value means this
     * string, while Point used as a type still means the entity class.
     */
    public final static String Point = "Point";

    private PositionView mPositionView; //上下文图片与坐标视图容器

    private ImageView ivPositionNext;

    /**
     * Zoom and pan helper for mPositionView. Its display rect must be non-null before a point can
     * be returned.
     */
    private PhotoViewAttacher mAttach;

    /**
     * Point passed in by the caller, or null. Its X and Y also scale the ratios into map
     * coordinates on return.
     */
    private Point mPoint;
    /**
     * 传过来的index
     */
    private int mIntPosition = 0;
    /**
     * 参考点是否可以修改（不是框时可修改）
     */
    private boolean mIsCanChange = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_position);

        findView();

        initData();

        addAction();
    }

    @Override
    public void findView() {
        ivPositionNext = (ImageView) findViewById(R.id.create_a_position_rect_iv_to_next);
        mPositionView = (PositionView) findViewById(R.id.create_a_position_old_iv);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // This reads the extra whose key is the Point string constant, not the class.
        mPoint = (Point) intent.getSerializableExtra(Point);
        mIntPosition = intent.getIntExtra(Position, 0);
        String url = intent.getStringExtra(Url);
        // The edit flag defaults to true, so the point can be moved unless the caller passes
        // false.
        mIsCanChange = intent.getBooleanExtra(CanChange, true);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The attacher and the view are linked in both directions: the view holds the attacher,
        // and it receives matrix changes so it can redraw the point as the image is zoomed.
        mAttach = new PhotoViewAttacher(mPositionView);
        mPositionView.setmPhotoViewAttacher(mAttach);
        mAttach.setOnMatrixChangeListener(mPositionView);
        /* Create global configuration and initialize ImageLoader with this configuration */
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(CreatePositionActivity.this)
                .threadPriority(Thread.NORM_PRIORITY)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCache(new LimitedAgeDiscCache(
                        StorageUtils.getCacheDirectory(this),
                        new Md5FileNameGenerator(),
                        1296000L /*15 day*/))//工程清理缓存后，本地缓存图片删除时间间隔
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
        ImageLoader.getInstance().displayImage(url, mPositionView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A null bitmap leaves the view empty, and no point or touch handling is set up.
                if (loadedImage != null) {
                    mPositionView.setmIsCanChange(mIsCanChange);
                    // The saved point's format is chosen in order: ratios first, then map
                    // coordinates, then picture pixels. A 0 value in one field means that format
                    // is absent.
                    if (mPoint != null && mPoint.getRatioX() != 0) {
                        // 旧版本的数据格式
                        mPositionView.setmFltRatioX(mPoint.getRatioX());
                        mPositionView.setmFltRatioY(mPoint.getRatioY());
                        // 此时才能显示出参考点
                        mPositionView.setImageBitmap(loadedImage);
                        mPositionView.setOnTouchListener(mAttach);
                        // update() is posted 10 ms later so that it runs after the bitmap set
                        // above has been handled, and the attacher can measure the new image.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mAttach.update();
                            }
                        }, 10);
                    } else if (mPoint != null && mPoint.getX() != 0) {
                        // 以坐标移动时的数据格式
                        mPositionView.setImageBitmap(loadedImage);
                        mPositionView.setOnTouchListener(mAttach);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mAttach.update();
                            }
                        }, 10);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mPoint != null && mPoint.getX() != 0) {
                                    // The ratio is the map coordinate divided by the map size.
                                    // Example: mapX 300 with X 1200 gives a ratio of 0.25. It is
                                    // applied 500 ms later, after the attacher update above.
                                    mPositionView.setmFltRatioX((float) mPoint.getMapX() / mPoint.getX());
                                    mPositionView.setmFltRatioY((float) mPoint.getMapY() / mPoint.getY());
                                    mPositionView.invalidate();
                                }
                            }
                        }, 500);
                    } else if (mPoint != null && mPoint.getPictureX() != 0) {
                        // 以图片坐标保存的数据格式
                        mPositionView.setmFltRatioX(mPoint.getPictureX() / loadedImage.getWidth());
                        mPositionView.setmFltRatioY(mPoint.getPictureY() / loadedImage.getHeight());
                        mPositionView.invalidate();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mAttach.update();
                            }
                        }, 10);
                    } else {
                        // With no saved point, the image is shown with no point placed, and no
                        // touch listener is set here.
                        mPositionView.setImageBitmap(loadedImage);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mAttach.update();
                            }
                        }, 10);
                    }
                }
            }
        });
    }

    @Override
    public void addAction() {
        // Builds a new Point from the view's current ratios. If no point is placed, no result is
        // set, so the caller sees the default cancelled result.
        ivPositionNext.setOnClickListener(v -> {
            //将相对位置(针对于图片显示之初的中心位置)转换为相对位置(针对于图片最开始的左上角位置)
            Point p = new Point();
            p.setRatioX(mPositionView.getmFltRatioX());
            p.setRatioY(mPositionView.getmFltRatioY());
            int position;
            //根据ImageView获得
            if (mAttach == null || mAttach.getDisplayRect() == null || p.getRatioX() == 0 || p.getRatioY() == 0) {
                position = -1;
                p = null;
            } else {
                if (mPoint != null) {
                    // Map coordinates scale the ratio by the incoming point's size. Example: a
                    // ratio of 0.5 with X 1000 gives mapX 500. They are skipped when no point came
                    // in.
                    p.setMapX((int) (p.getRatioX() * mPoint.getX()));
                    p.setMapY((int) (p.getRatioY() * mPoint.getY()));
                }
                // Picture coordinates use the image's intrinsic size. Example: a ratio of 0.25
                // with a width of 800 gives pictureX 200.
                p.setPictureX((int) (p.getRatioX() * mPositionView.getmIntrinsicWidth()));
                p.setPictureY((int) (p.getRatioY() * mPositionView.getmIntrinsicHeight()));
                position = mIntPosition;
            }
            //抛出数据
            Intent intent = new Intent();
            if (p != null) {
                intent.putExtra(CurrentPoint, p);
                intent.putExtra(CurrentPosition, position);
                setResult(RESULT_OK, intent);
            }
            finish();
        });
    }
}
