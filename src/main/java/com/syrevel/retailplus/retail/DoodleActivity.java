/*
 * Opens a photo for markup: it reads an image path from the launching intent, decodes it, and
 * hosts a DoodleView subclass in which the user draws shapes in a colour chosen on a seek bar. The
 * gesture listener, the undo and forward buttons and the seek bar all act on that one view, and
 * after each change setShowOrHide reads the view's step stack to enable or disable the two history
 * buttons. On confirm, the view renders the picture and the save callback writes a JPEG. The
 * callback then hands the paths, the which tag and the drawn items to the CCPApplication singleton
 * and finishes with RESULT_OK. On the next launch, onReady reloads those items so earlier marks
 * stay editable.
 */
package com.syrevel.retailplus.retail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.doodle.core.IDoodle;
import com.doodle.core.IDoodleColor;
import com.doodle.core.IDoodleItem;
import com.doodle.core.IDoodleListener;
import com.doodle.core.IDoodlePen;
import com.doodle.core.IDoodleSelectableItem;
import com.doodle.core.IDoodleTouchDetector;
import com.doodle.seek.IndicatorSeekBar;
import com.doodle.seek.OnSeekChangeListener;
import com.doodle.seek.SeekParams;
import com.doodle.seek.SizeUtils;
import com.doodle.util.ImageUtils;
import com.doodle.view.DoodleColor;
import com.doodle.view.DoodleOnTouchGestureListener;
import com.doodle.view.DoodleParams;
import com.doodle.view.DoodlePen;
import com.doodle.view.DoodleSelectableItemBase;
import com.doodle.view.DoodleShape;
import com.doodle.view.DoodleTouchDetector;
import com.doodle.view.DoodleView;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.rutils.BaseNewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 涂鸦编辑界面
 */

public class DoodleActivity extends BaseNewActivity implements View.OnClickListener {


    /**
     * 返回异常
     */
    public static final int RESULT_ERROR = -111;
    /**
     * doodle view
     */
    private IDoodle mDoodle;

    /**
     * Receives the doodle view, which initView creates in code and adds so that it fills the
     * frame.
     */
    private FrameLayout mFrameLayout;
    /**
     * IndicatorSeekBar：对应涂鸦画笔颜色
     */
    private IndicatorSeekBar mIndicatorSeekBar;

    private ImageView iv_doodle_close;
    private ImageButton iv_doodle_undo;

    private ImageButton iv_doodle_forward;

    private ImageView iv_doodle_sure;
    /**
     * Built in initPre; later the save callback reads its save path and initView and onReady read
     * its scale limits and zoomer scale.
     */
    private DoodleParams mDoodleParams;
    public static final String KEY_PARAMS = "key_doodle_params";
    /**
     * 图片路径
     */
    private String mImagePath;

    public static final String KEY_IMAGE_PATH = "key_image_path";
    /**
     * Its value is not used here and is passed through unchanged to the application singleton on
     * save.
     */
    public static final String KEY_IMAGE_WHICH = "key_image_which";
    /**
     * Same object as mDoodle, kept with its concrete type for edit mode, the item list and the
     * step stack fields.
     */
    private DoodleView mDoodleView;
    /**
     * Decoded source image; if decoding gives null, initPre closes the activity before any view is
     * built.
     */
    private Bitmap bitmap;
    private ImageView imageView;
    private DoodleOnTouchGestureListener mTouchGestureListener;
    /**
     * 默认颜色，红色
     */
    private int defaultColor = 0xFFFF0000;
    IDoodleSelectableItem item;
    private int lastImageId = R.drawable.icon_doodle_rectangle;
    private DoodleShape lastDoodleShape = DoodleShape.HOLLOW_RECT;
    private String mWhichImage;
    /**
     * Items shown at start: onReady fills this from the singleton and then sets it as the view's
     * whole item list.
     */
    List<IDoodleItem> mIDoodle = new ArrayList<>();
    /**
     * Icon and shape pairs from initValue, kept in the same order as its two arrays.
     */
    List<DoodlePaintModel> doodlePaintModels;

    /**
     * Order matters: initPre reads the intent and decodes the bitmap that initView passes to the
     * doodle view, and the window feature and fullscreen flags must be set before setContentView.
     * When initPre closes the activity (no image path, or an image that does not decode), no view
     * is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPre();
        if (isFinishing()) {
            return;
        }
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_doodle);
        initView();
        initValue();
        initListener();
    }


    /**
     * Reads the extras and builds the drawing params. It finishes the activity when the path or
     * the bitmap is missing, which onCreate checks through isFinishing.
     */
    private void initPre() {
        mImagePath = getIntent().getStringExtra(KEY_IMAGE_PATH);
        mWhichImage = getIntent().getStringExtra(KEY_IMAGE_WHICH);
        // On a fresh activity the field is still null, so default params are created with a paint
        // unit size of 10.
        if (mDoodleParams == null) {
            mDoodleParams = new DoodleParams();
            mDoodleParams.mPaintUnitSize = 10;
        }
        mDoodleParams.mImagePath = mImagePath;
        // A missing path extra closes the activity without calling setResult, so the caller gets
        // RESULT_CANCELED.
        if (mDoodleParams.mImagePath == null) {
            finish();
            return;
        }
        if (mDoodleParams.mIsFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // decode bitmap
        bitmap = BitmapFactory.decodeFile(mImagePath);
        // A missing file or one that does not decode as an image also closes the activity.
        if (bitmap == null) {
            finish();
            return;
        }
    }

    /**
     * Whichever branch runs, the result is the path of the app's internal cache directory.
     */
    public String getDiskCachePath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            return context.getCacheDir().getPath();
        } else {
            return context.getCacheDir().getPath();
        }
    }


    private void initView() {
        mFrameLayout = (FrameLayout) findViewById(R.id.doodle_container);
        mIndicatorSeekBar = (IndicatorSeekBar) findViewById(R.id.seek_bar);//画笔颜色
        // 默认进度
        mIndicatorSeekBar.setProgress(0);
        imageView = (ImageView) findViewById(R.id.iv);
        iv_doodle_close = (ImageView) findViewById(R.id.iv_doodle_close);
        iv_doodle_undo = (ImageButton) findViewById(R.id.iv_doodle_undo);
        iv_doodle_forward = (ImageButton) findViewById(R.id.iv_doodle_forward);
        iv_doodle_sure = (ImageView) findViewById(R.id.iv_doodle_sure);
        //创建一个doodleview
        mDoodle = mDoodleView = new DoodleViewWrapper(this, bitmap, new IDoodleListener() {
            @Override
            public void onSaved(IDoodle doodle, Bitmap bitmap, Runnable callback) {
                File file;
                String pathName = mDoodleParams.mSavePath;
                boolean pathIsDir = mDoodleParams.mSavePathIsDir;
                File savePath;
                // With no save path the file goes to <cache>/doodle/<millis>.jpg, for example
                // <cache>/doodle/1700000000000.jpg.
                if (TextUtils.isEmpty(pathName)) {
                    file = new File(getDiskCachePath(DoodleActivity.this));
                    savePath = new File(file, "doodle");
                    pathName = new File(savePath, System.currentTimeMillis() + ".jpg").getAbsolutePath();
                } else {
                    // A directory save path gets a timestamped name inside it; otherwise the save
                    // path is taken as the exact file and its parent is created.
                    if (pathIsDir) {
                        savePath = new File(pathName);
                        pathName = new File(savePath, System.currentTimeMillis() + ".jpg")
                                .getAbsolutePath();
                    } else {
                        file = new File(pathName);
                        savePath = file.getParentFile();
                        pathName = file.getAbsolutePath();
                    }
                }

                // Creates any missing parent directories; if they already exist it returns false
                // and the write goes on.
                savePath.mkdirs();
                try {
                    OutputStream outputStream = new FileOutputStream(pathName);
                    // Quality 95 of 100, written to the timestamped or given path.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream);
                    ImageUtils.addImage(getContentResolver(), pathName);//添加到相册

                    // Editable items are deselected before they are stored, so they do not come
                    // back showing selection when onReady restores them; the cast needs every
                    // editable item to extend DoodleSelectableItemBase.
                    List<IDoodleItem> allItem = doodle.getAllItem();//获取图层
                    if (allItem != null && allItem.size() != 0) {
                        for (IDoodleItem iDoodleItem : allItem) {
                            if (iDoodleItem.isDoodleEditable()) {
                                ((DoodleSelectableItemBase) (iDoodleItem)).setSelected(false);
                            }
                        }
                        CCPApplication.getInstance().setiDoodleItems(allItem);
                    } else {
                        CCPApplication.getInstance().setiDoodleItems(null);
                    }
                    // The caller reads the saved path, the source path and the which tag from the
                    // singleton after RESULT_OK, since none of them goes into the result intent.
                    CCPApplication.getInstance().setmImagePath(pathName);
                    CCPApplication.getInstance().setWhichImage(mWhichImage);
                    CCPApplication.getInstance().setiDoodleItems(allItem);
                    CCPApplication.getInstance().setmImageSourcePath(mImagePath);
                    setResult(RESULT_OK);
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                    onError(-2, e.getMessage());
                }
            }

            void onError(int code, String msg) {
                setResult(RESULT_ERROR);
                finish();
            }

            @Override
            public void onReady(IDoodle doodle) {
                mIndicatorSeekBar.setMax(100);
                // Progress 1 on a 0–100 scale chooses the start of the colour range that
                // getColorRes maps.
                mIndicatorSeekBar.setProgress(1);
                // Goes through the wrapper's setPen, which also sets size 10, clears the selection
                // and reapplies defaultColor.
                mDoodle.setPen(DoodlePen.BRUSH);
                mDoodle.setColor(new DoodleColor(defaultColor));
                mDoodle.setShape(DoodleShape.HOLLOW_RECT);
                mDoodle.setZoomerScale(mDoodleParams.mZoomerScale);
                setShowOrHide();
                List<IDoodleItem> iDoodleItems = CCPApplication.getInstance().getiDoodleItems();
                if (iDoodleItems != null && iDoodleItems.size() > 0) {
                    mIDoodle.addAll(iDoodleItems);
                }
                mDoodleView.setAllItem(mIDoodle);
                mDoodleView.refresh();
            }
        }, null);
        //创建一个手势监听器
        mTouchGestureListener = new DoodleOnTouchGestureListener(mDoodleView, new DoodleOnTouchGestureListener.ISelectionListener() {
            @Override
            public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected) {
                // A selected item resets the pen to the current colour and takes on the item's
                // size, and edit mode is switched on so it can be moved or changed.
                if (selected) {

                    mDoodle.setColor(new DoodleColor(defaultColor));
                    mDoodle.setSize(selectableItem.getSize());

                    //是否编辑模式
                    mDoodleView.setEditMode(true);
                }
                // A null item means the selection was cleared, so edit mode is switched off.
                if (selectableItem == null) {
                    mDoodleView.setEditMode(false);
                }
                setShowOrHide();
            }

            @Override
            public void onCreateSelectableItem(IDoodle doodle, float x, float y) {

            }

            @Override
            public void onDeleteItem(IDoodle doodle, IDoodleSelectableItem selectableItem) {
                // Removes the item the listener holds as selected, then clears the selection so
                // the removed item is no longer referenced.
                mDoodle.removeItem(mTouchGestureListener.getSelectedItem());
                mTouchGestureListener.setSelectedItem(null);
                // 关闭编辑模式
                mDoodleView.setEditMode(false);
                setShowOrHide();
            }
        });
        // The detector passes raw touches to the gesture listener; the view must have it before it
        // is added to the layout and starts taking input.
        DoodleTouchDetector detector = new DoodleTouchDetector(getApplicationContext(), mTouchGestureListener);
        mDoodleView.setDefaultTouchDetector(detector);
        mFrameLayout.addView(mDoodleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        if (mDoodle != null) {
            // The later setIsDrawableOutside(false) overrides the param value, so drawing outside
            // the image stays off.
            mDoodle.setIsDrawableOutside(mDoodleParams.mIsDrawableOutside);
            mDoodle.setDoodleMinScale(mDoodleParams.mMinScale);
            mDoodle.setDoodleMaxScale(mDoodleParams.mMaxScale);
            mDoodle.setIsDrawableOutside(false);
        }


    }


    /**
     * Pairs each icon with the shape at the same index. The loop runs to shapes.length, so
     * array_image must be at least as long as shapes; both hold seven entries.
     */
    private void initValue() {
        int[] array_image = new int[]{R.drawable.icon_doodle_round, R.drawable.icon_doodle_tick, R.drawable.icon_doodle_cross,
                R.drawable.icon_doodle_arrow, R.drawable.icon_doodle_alignment, R.drawable.icon_doodle_exchange, R.drawable.icon_doodle_measuring};
        DoodleShape[] shapes = new DoodleShape[]{DoodleShape.OVAL, DoodleShape.Tick, DoodleShape.Cross,
                DoodleShape.ARROW, DoodleShape.ArrowTwoWay, DoodleShape.ArrowDown, DoodleShape.Space};
        doodlePaintModels = new ArrayList<>();
        for (int i = 0; i < shapes.length; i++) {
            DoodlePaintModel model = new DoodlePaintModel();
            model.setImageResId(array_image[i]);
            model.setShape(shapes[i]);
            doodlePaintModels.add(model);
        }


    }


    private void initListener() {

        // Seek progress chooses a point on a colour scale. The colour becomes the pen colour and
        // also recolours the selected item in place.
        mIndicatorSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // progressFloat runs from 0 to 100. At 50, getColorRes passes 0.5 to
                // SizeUtils.calculationCircleColor.
                defaultColor = getColorRes(seekParams.progressFloat);
                mDoodle.setColor(new DoodleColor(defaultColor));
                // Only a DoodleColor can be changed in place; other IDoodleColor types keep their
                // colour.
                if (mTouchGestureListener.getSelectedItem() != null) {
                    IDoodleColor color = mTouchGestureListener.getSelectedItem().getColor();
                    if (color instanceof DoodleColor) {
                        ((DoodleColor) color).setColor(defaultColor);
                    }
                }

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
        iv_doodle_close.setOnClickListener(this);
        iv_doodle_undo.setOnClickListener(this);
        iv_doodle_forward.setOnClickListener(this);
        iv_doodle_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Undo and forward first leave edit mode and then refresh the button states. Confirm only
        // asks the view to save, and the onSaved callback does the rest.
        switch (v.getId()) {
            /**
             * 关闭
             */
            case R.id.iv_doodle_close:
                finish();
                break;
            /**
             * 撤回
             */
            case R.id.iv_doodle_undo:
                mDoodleView.setEditMode(false);
                mDoodle.undo();
                setShowOrHide();
                break;
            /**
             * 前进
             */
            case R.id.iv_doodle_forward:
                mDoodleView.setEditMode(false);
                mDoodle.forward();
                setShowOrHide();
                break;
            /**
             * 确认
             */
            case R.id.iv_doodle_sure:
                // The view renders the drawing and then calls onSaved with the bitmap; the
                // activity closes from there.
                mDoodle.save();
                break;
        }

    }


    /**
     * Scales the 0–100 progress down to a 0–1 fraction for the SizeUtils colour lookup.
     */
    private int getColorRes(float value) {
        return SizeUtils.calculationCircleColor(SizeUtils.ColorArray(), value / 100f);
    }

    /**
     * Adds selection and size handling around DoodleView calls. It reads the activity's fields, so
     * those must be set before the overridden methods run.
     */
    private class DoodleViewWrapper extends DoodleView {

        public DoodleViewWrapper(Context context, Bitmap bitmap, IDoodleListener listener) {
            super(context, bitmap, listener);
        }

        public DoodleViewWrapper(Context context, Bitmap bitmap, IDoodleListener listener, IDoodleTouchDetector detector) {
            super(context, bitmap, listener, detector);
        }

        @Override
        public void setPen(IDoodlePen pen) {
            super.setPen(pen);
            // Every pen change resets the stroke size to 10, so a size taken from a selected item
            // does not carry over.
            mDoodle.setSize(10);
            // deselect item when switching to other pen
            mTouchGestureListener.setSelectedItem(null);
            mDoodle.setColor(new DoodleColor(defaultColor));
        }

        @Override
        public void enableZoomer(boolean enable) {
            super.enableZoomer(enable);
            if (enable) {
                // Shows the zoom factor, for example "x2.0" when mZoomerScale is 2.0.
                Toast.makeText(DoodleActivity.this, "x" + mDoodleParams.mZoomerScale, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public boolean undo() {
            // Clears the selection before the step is undone, so the listener no longer holds an
            // item that undo may remove.
            mTouchGestureListener.setSelectedItem(null);
            return super.undo();
        }

        @Override
        public void clear() {
            super.clear();
            mTouchGestureListener.setSelectedItem(null);
        }
    }

    /**
     * 启动activity
     *
     * @param activity
     * @param doodleParams
     * @param requestCode
     */
    public static void startActivityForResult(Activity activity, DoodleParams doodleParams, int requestCode) {
        Intent i = new Intent(activity, DoodleActivity.class);
        i.putExtra(KEY_PARAMS, doodleParams);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * 启动activity
     *
     * @param activity
     * @param imagePath
     * @param which
     * @param requestCode
     */
    public static void startActivityForResult(Activity activity, String imagePath, String which, int requestCode) {
        // Puts the two extras that initPre reads; the which value is handed back through the
        // singleton on save.
        Intent i = new Intent(activity, DoodleActivity.class);
        i.putExtra(KEY_IMAGE_PATH, imagePath);
        i.putExtra(KEY_IMAGE_WHICH, which);
        activity.startActivityForResult(i, requestCode);
    }


    /**
     * 设置按钮
     */

    private void setShowOrHide() {

        // Reads the view's history. An empty stack disables both buttons, position -1 means
        // everything is undone, and the last index means nothing is left to redo. With 3 steps,
        // position 2 enables only undo, position -1 enables only forward, and position 1 enables
        // both.
        if (mDoodleView.mItemStepStack.size() == 0) {
            iv_doodle_undo.setEnabled(false);
            iv_doodle_forward.setEnabled(false);
        } else if (mDoodleView.currentStepPosition == -1) {
            iv_doodle_undo.setEnabled(false);
            iv_doodle_forward.setEnabled(true);
        } else if (mDoodleView.currentStepPosition == mDoodleView.mItemStepStack.size() - 1) {
            iv_doodle_undo.setEnabled(true);
            iv_doodle_forward.setEnabled(false);
        } else {
            iv_doodle_undo.setEnabled(true);
            iv_doodle_forward.setEnabled(true);
        }


    }
}
