/*
 * A view that shows one picture and lets the user drag out shapes on it, then select, move,
 * resize, recolour or delete them, undo and redo those edits, and zoom or pan the whole canvas
 * with fingers. mDrawableMatrix fits the picture into the view, and mCanvasMatrix lays the user's
 * zoom and pan over everything. Shapes keep their coordinates in the space beneath mCanvasMatrix,
 * so touch points are mapped back through its inverse before they are tested against shapes. Each
 * edit pushes a snapshot of one shape onto stepBack, and undo and redo swap snapshots between the
 * two stacks by shape id. The shapes can be exported as value objects, as fractions of the
 * picture's size, or drawn with the picture into a JPEG file.
 */
package com.lorvilix;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenvovio.retailplus.net.doodle.ShapeEnum;
import com.zenvovio.retailplus.net.doodle.ShapeRatioVo;
import com.zenvovio.retailplus.net.doodle.ShapeVo;
import com.syrevel.module.utlis.PhotoSelectorUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Stack;

/**
 * 涂鸦view
 */
public class LorvilixView extends View {

    /**
     * mLastX/mLastY are copied from mCurrentX/mCurrentY at the start of each singleHandle call,
     * and mCurrent* only advance when a move is accepted, so each delta is measured from the last
     * accepted point.
     */
    private float mLastX;
    private float mLastY;
    private float mCurrentX;
    private float mCurrentY;
    private int mSpanSlop;
    /**
     * Squared touch slop, so the tap-region test can compare squared distances without a square
     * root.
     */
    private int mTouchSlopSquare;
    /**
     * Shapes in drawing order, later ones on top; deleted shapes stay in the list with isDeleted
     * set so undo can bring them back by id, and every reader skips them.
     */
    private ArrayList<BaseShape> mShapes = new ArrayList<>();
    /**
     * Maps picture pixels to view pixels, fitting and centring the picture; rebuilt by
     * configureDrawableBounds.
     */
    private Matrix mDrawableMatrix = new Matrix();
    private Drawable mDrawable;
    /**
     * Target matrix for the snap-back animation built in scaleEnd.
     */
    private Matrix mCanvasEmptyMatrix = new Matrix();
    /**
     * The user's pinch zoom and pan, applied in onDraw on top of both the picture and the shapes.
     */
    private Matrix mCanvasMatrix = new Matrix();
    /**
     * Scratch inverse of mCanvasMatrix, recomputed right before each use.
     */
    private Matrix mCanvasInvertMatrix = new Matrix();
    private ShapeEnum mCurrentShape = ShapeEnum.RECT;
    /**
     * The shape being dragged out; onDraw draws it, but it only joins mShapes when createShape
     * commits it.
     */
    private BaseShape mShapeForCreate;
    /**
     * scroll sets at most one of the three drag flags per gesture, because it only picks a mode
     * while all of them are false; createShape clears all three.
     */
    private boolean isDragForMoveShape = false;
    private boolean isDragForCreateShape = false;
    private boolean isDragForScaleShape = false;

    /**
     * Holds the selected shape as its reference, hit-tests the delete and scale handles, and
     * moves, scales, recolours or deletes the selected shape.
     */
    private UtilityKnife mKnife;
    /**
     * Colour used to draw the selected shape in onDraw and saveToFile; setColor resets it to
     * white.
     */
    private int mTempColor = Color.WHITE;
    /**
     * Colour given to newly created shapes.
     */
    private int mColor = Color.RED;

    /**
     * Redo stack; stepBack is the undo stack. Each entry holds a shape id, a copy of its four
     * segment values, its colour and its deleted flag.
     */
    private Stack<ShapeCtrlZ> stepForward = new Stack<>();
    private Stack<ShapeCtrlZ> stepBack = new Stack<>();
    private OnStepListener onStepListener;
    private OnChangeListener onChangeListener;

    public void setOnStepListener(OnStepListener onStepListener) {
        this.onStepListener = onStepListener;
        // Reports the current undo/redo availability right away, so a new listener starts in sync
        // without waiting for the next edit.
        if (this.onStepListener != null)
            this.onStepListener.step(!stepBack.isEmpty(), !stepForward.empty());
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * 设置当前画的模式
     *
     * @param currentShape
     */
    public void setCurrentShape(ShapeEnum currentShape) {
        this.mCurrentShape = currentShape;
    }

    public ArrayList<ShapeVo> getShapes() {
        // Only shapes that are not deleted are exported; their segments stay in canvas
        // coordinates.
        ArrayList<ShapeVo> shapes = new ArrayList<>();
        for (BaseShape shape : mShapes) {
            if (shape.isDeleted)
                continue;
            ShapeVo sv = new ShapeVo();
            sv.setColor(shape.color);
            sv.setSegment(shape.segment);
            sv.setShapeEnum(shape.shapeEnum);
            shapes.add(sv);
        }
        return shapes;
    }

    /**
     * Converts each live shape's two points from canvas space to picture pixels through the
     * inverse of mDrawableMatrix, then divides by the picture's intrinsic size. Example: a
     * 1000x500 picture fitted at scale 0.5 with offset (0,125) maps a start point of (250,250) to
     * pixel (500,250), giving ratios 0.5 and 0.5.
     */
    public ArrayList<ShapeRatioVo> getShapeRatios() {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        ArrayList<ShapeRatioVo> ShapeRatios = new ArrayList<>();
        // Without a picture there is no size to divide by, so an empty list is returned.
        if (mDrawable == null) { // 防崩溃
            return ShapeRatios;
        }
        Matrix matrix = new Matrix();
        float[] local = new float[4];
        float[] remote = new float[4];
        mDrawableMatrix.invert(matrix);
        for (BaseShape shape : mShapes) {
            if (shape.isDeleted)
                continue;
            ShapeRatioVo sv = new ShapeRatioVo();
            sv.setType(shape.shapeEnum.getType());
            // The alpha byte is kept: Color.RED formats as #FFFF0000, because %06X only sets a
            // minimum width.
            sv.setColor(String.format("#%06X", shape.color));
            // segment holds the start point x,y followed by the end point x,y.
            local[0] = shape.segment[0];
            local[1] = shape.segment[1];
            local[2] = shape.segment[2];
            local[3] = shape.segment[3];
            matrix.mapPoints(remote, local);
            sv.setStartX(remote[0] / mDrawable.getIntrinsicWidth());
            sv.setStartY(remote[1] / mDrawable.getIntrinsicHeight());
            sv.setEndX(remote[2] / mDrawable.getIntrinsicWidth());
            sv.setEndY(remote[3] / mDrawable.getIntrinsicHeight());
            ShapeRatios.add(sv);
        }
        return ShapeRatios;
    }

    /**
     * Replaces every shape; a null list just leaves the view empty. Each segment must have at
     * least four values and is taken as canvas-space coordinates, as getShapes produces them.
     */
    public void setShapes(ArrayList<ShapeVo> shapes) {
        if (mShapes.size() > 0)
            mShapes.clear();
        if (shapes == null)
            return;
        for (ShapeVo shapeVo : shapes) {
            RectF rectF = new RectF();
            float[] segment = shapeVo.getSegment();
            rectF.left = segment[0];
            rectF.top = segment[1];
            rectF.right = segment[2];
            rectF.bottom = segment[3];
            mShapes.add(BaseShape.create(shapeVo.getColor(), rectF, shapeVo.getShapeEnum(), getResources().getDisplayMetrics()));
        }
        change();
    }

    /**
     * Reports true as soon as one non-deleted shape is found, and false only after the whole list
     * has been scanned.
     */
    private void change() {
        if (onChangeListener == null)
            return;
        for (BaseShape shape : mShapes) {
            if (shape.isDeleted)
                continue;
            onChangeListener.change(true);
            return;
        }
        onChangeListener.change(false); // 没找到未删除的图形
    }

    public LorvilixView(Context context) {
        this(context, null);
    }

    /**
     * The 8dp distance and the delete and zoom icons go to UtilityKnife; paint gets the colour
     * that fills the area around the picture in onDraw.
     */
    public LorvilixView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        int touchSlop = configuration.getScaledTouchSlop();
        mSpanSlop = touchSlop * 2;
        mTouchSlopSquare = touchSlop * touchSlop;
        int delta = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        Drawable delete = ContextCompat.getDrawable(getContext(), com.syrevel.rpsdk.R.drawable.icon_delete);
        Drawable scale = ContextCompat.getDrawable(getContext(), com.syrevel.rpsdk.R.drawable.icon_zoom_in);
        mKnife = new UtilityKnife(delta, delete, scale);
        paint = new Paint();
        paint.setColor(getResources().getColor(com.syrevel.rpsdk.R.color.f2f2f2));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The view size is only known after layout, so the picture is fitted again here; before
        // layout getWidth() is 0.
        configureDrawableBounds();
    }

    /**
     * Loads the image from a remote URL or a local file path.
     */
    public void setLocalImagePath(String path) {

        // Any path containing "http" is loaded through Glide and everything else is decoded as a
        // file; path must not be null, since contains is called on it.
        if (path.contains("http")) {
            Glide.with(this)
                    .asBitmap()
                    .load(path)
                    .addListener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide carry on with its normal failure
                            // handling; the view keeps whatever it showed before.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // submit() calls this on Glide's worker thread; the picture is set on the UI thread.
                            post(() -> setBitmap(resource));
                            return false;
                        }
                    }).submit();
            return;
        }

        // decodeFile runs on the calling thread and returns null when the file cannot be decoded,
        // and setBitmap ignores null.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        setBitmap(bitmap);

    }

    /**
     * Replaces the picture, fits it to the view and redraws; a null bitmap is ignored.
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return; //防崩溃
        }
        mDrawable = new BitmapDrawable(bitmap);
        configureDrawableBounds();
        invalidate();
    }

    /**
     * Sets the drawable bounds and the matrix that scales and centres it in the view.
     */
    void configureDrawableBounds() {
        // Called both from onLayout and from setBitmap, so it waits for whichever of picture and
        // size comes last.
        if (mDrawable == null) {
            return; // not ready yet
        }
        // Generate the required transform.
        int dwidth = mDrawable.getIntrinsicWidth();
        int dheight = mDrawable.getIntrinsicHeight();
        int vwidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int vheight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Bounds stay at the intrinsic size so that mDrawableMatrix alone decides where the
        // picture lands.
        mDrawable.setBounds(0, 0, dwidth, dheight);
        float scale;
        float dx = 0, dy = 0;
        if (dwidth == dheight) { // 宽高一样的图片强行等比缩放为固定大小
            scale = Math.min(1080 / (float) dwidth, 1080 / (float) dheight);
        } else if (dwidth <= vwidth && dheight <= vheight) {
            // The smaller of the two ratios makes the whole picture fit, enlarging small pictures
            // too. Example: a 2000x1000 picture in a 1000x1000 view gets scale min(0.5, 1.0) = 0.5
            // and is drawn at 1000x500.
            scale = Math.min((float) vwidth / (float) dwidth, (float) vheight / (float) dheight);
        } else {
            scale = Math.min((float) vwidth / (float) dwidth, (float) vheight / (float) dheight);
        }
        // Centres the leftover space; in that example dx = round(0) = 0 and dy = round((1000 -
        // 500) * 0.5) = 250.
        dx = Math.round((vwidth - dwidth * scale) * 0.5f);
        dy = Math.round((vheight - dheight * scale) * 0.5f);
        // setScale replaces the old matrix before the translation is added after it, so repeated
        // calls do not pile up.
        mDrawableMatrix.setScale(scale, scale);
        mDrawableMatrix.postTranslate(dx, dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawable == null) {
            return; // no image yet
        }
        // The outer save matches the final restore, so mCanvasMatrix applies to the picture, the
        // shapes, the handles and the surround alike.
        canvas.save();
        canvas.concat(mCanvasMatrix);
        // The picture's matrix is undone before the shapes are drawn, because shapes are stored in
        // view space, not picture pixels.
        int saveCount = canvas.save();
        canvas.concat(mDrawableMatrix);
        mDrawable.draw(canvas);
        canvas.restoreToCount(saveCount);
        for (float f :
                extent) {

        }
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        for (BaseShape shape : mShapes) {
            if (shape.isDeleted)
                continue;
            // The selected shape is drawn in mTempColor, so a colour can be previewed before
            // setColor records it.
            if (shape.equals(mKnife.getReference()))
                shape.draw(canvas, mTempColor);
            else
                shape.draw(canvas);
            // extent grows to enclose every shape plus a 50dp margin; it is a field, so it keeps
            // its size across frames and never shrinks.
            if ((shape.segment[0] - px) < extent[0])
                extent[0] = shape.segment[0] - px;
            if ((shape.segment[1] - px) < extent[2])
                extent[2] = shape.segment[1] - px;
            if ((shape.segment[2] + px) > extent[1])
                extent[1] = shape.segment[2] + px;
            if ((shape.segment[3] + px) > extent[3])
                extent[3] = shape.segment[3] + px;
        }
        if (null != mShapeForCreate)
            mShapeForCreate.draw(canvas);
        // Drawn after the shapes so the selection handles lie on top of them.
        mKnife.draw(canvas, mCanvasMatrix);
        int vwidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int vheight = getHeight() - getPaddingTop() - getPaddingBottom();

        // The right and bottom edges of extent are pushed out to at least the view's inner size.
        if (extent[1] < vwidth)
            extent[1] = vwidth;
        if (extent[3] < vheight)
            extent[3] = vheight;

        Rect bounds = mDrawable.getBounds();
        mDrawableMatrix.mapRect(tempRect, new RectF(bounds)); //把图片画的大小映射成屏幕像素

        // Four strips in a pinwheel (left, top, right, bottom) tile the frame between the
        // picture's rectangle and extent without overlapping. They are drawn after the shapes, so
        // any part of a shape outside the picture is covered.
        canvas.drawRect(extent[0], extent[2], (int) tempRect.left, (int) tempRect.bottom, paint);
        canvas.drawRect((int) tempRect.left, extent[2], extent[1], (int) tempRect.top, paint);
        canvas.drawRect((int) tempRect.right, (int) tempRect.top, extent[1], extent[3], paint);
        canvas.drawRect(extent[0], (int) tempRect.bottom, (int) tempRect.right, extent[3], paint);

        canvas.restore();
    }

    /**
     * Only redraws the selected shape; no undo step is recorded.
     */
    public void setTempColor(int mTempColor) {
        this.mTempColor = mTempColor;
        invalidate();
    }

    /**
     * A snapshot of the selected shape is taken before the recolour, so undo brings the old colour
     * back. With nothing selected, addStep ignores the null and only the colour for new shapes
     * changes.
     */
    public void setColor(int mColor) {
        this.mColor = mColor;
        mTempColor = Color.WHITE;
        addStep(mKnife.getReference());
        mKnife.setColor(mColor);
        invalidate();
    }

    /**
     * 创建图形并重置
     */
    private void createShape() {
        if (isDragForCreateShape && mShapeForCreate != null) {
            mShapes.add(mShapeForCreate);
            mKnife.setReference(mShapeForCreate);
            addStep(mKnife.getReference(), true);
            mShapeForCreate = null;
            isDragForCreateShape = false;
        }
        // Ends any move or scale drag; their snapshots were already pushed when the drag began.
        if (isDragForMoveShape)
            isDragForMoveShape = false;
        if (isDragForScaleShape)
            isDragForScaleShape = false;
        invalidate();
        change();
    }

    private void addStep(BaseShape baseShape) {
        addStep(baseShape, false);
    }

    /**
     * The segment is copied so later edits to the shape cannot alter the snapshot. Any new edit
     * clears the redo stack, since those redo entries no longer follow from the current state.
     */
    private void addStep(BaseShape baseShape, boolean isDelete) {
        if (null == baseShape)
            return;
        stepBack.push(new ShapeCtrlZ(baseShape.id,
                Arrays.copyOf(baseShape.segment, 4),
                baseShape.color,
                isDelete));
        stepForward.clear();
        if (null != onStepListener)
            onStepListener.step(!stepBack.isEmpty(), !stepForward.empty());
    }

    /**
     * 回退
     */
    public void stepBack() {
        mKnife.setReference(null);
        if (null == stepBack || stepBack.isEmpty()) {
            invalidate();
            if (null != onStepListener)
                onStepListener.step(!stepBack.isEmpty(), !stepForward.empty());
            return;
        }
        ShapeCtrlZ z = stepBack.pop();
        for (BaseShape bs : mShapes) {
            if (!bs.id.equals(z.getId()))
                continue;
            stepForward.push(new ShapeCtrlZ(bs.id, Arrays.copyOf(bs.segment, 4), bs.color, bs.isDeleted));
            bs.update(z.getSegment());
            bs.color = z.getColor();
            bs.isDeleted = z.isDelete();
            break;
        }
        invalidate();
        change();
        if (null != onStepListener)
            onStepListener.step(!stepBack.isEmpty(), !stepForward.empty());
    }

    /**
     * Clears the selection and redraws, so no shape is drawn in the highlight colour.
     */
    public void saveState() {
        mKnife.setReference(null);
        invalidate();
    }

    /**
     * Mirror of stepBack: pops from redo, pushes the current state onto undo, then applies the
     * snapshot.
     */
    public void stepForward() {
        mKnife.setReference(null);
        if (stepForward.isEmpty()) {
            invalidate();
            if (null != onStepListener)
                onStepListener.step(!stepBack.isEmpty(), !stepForward.empty());
            return;
        }

        ShapeCtrlZ z = stepForward.pop();
        for (BaseShape bs : mShapes) {
            if (!bs.id.equals(z.getId()))
                continue;
            stepBack.push(new ShapeCtrlZ(bs.id, Arrays.copyOf(bs.segment, 4), bs.color, bs.isDeleted));
            bs.update(z.getSegment());
            bs.color = z.getColor();
            bs.isDeleted = z.isDelete();
            break;
        }
        invalidate();
        change();
        if (null != onStepListener)
            onStepListener.step(!stepBack.isEmpty(), !stepForward.empty());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // multHandle sees every event and returns true. Single-finger handling runs only while no
        // pinch is in progress, and then its result replaces that true.
        boolean c = multHandle(ev);
        if (!mInProgress) {
            c = singleHandle(ev);
            // A cancel or a finger lifting outside a pinch commits any shape drag that was under
            // way.
            if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL || ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                createShape();
            }
        }
        return c;
    }

    /**
     * True from the down event until the finger moves past the touch slop; at the up event it
     * tells a tap from a drag.
     */
    private boolean mAlwaysInTapRegion;
    /**
     * A copy of the down event, passed to scroll as its start point; the old copy is recycled
     * before it is replaced.
     */
    private MotionEvent mCurrentDownEvent;
    private Paint paint;

    private boolean singleHandle(MotionEvent ev) {
        mLastX = mCurrentX;
        mLastY = mCurrentY;
        float x = ev.getX();
        float y = ev.getY();
        final int action = ev.getActionMasked();
        if (mDrawable == null) {
            return true; // no image yet
        }
        RectF rectF = new RectF();
        Rect bounds = mDrawable.getBounds();
        // The picture's on-screen rectangle goes through both matrices so that it matches what
        // onDraw shows.
        mDrawableMatrix.mapRect(rectF, new RectF(bounds));
        mCanvasMatrix.mapRect(rectF);

        if (action == MotionEvent.ACTION_DOWN) {
            // downPix is latched only at the down event, so a gesture that starts outside the
            // picture is ignored to its end. The comparisons are strict, so a touch exactly on the
            // edge counts as outside.
            if (x > rectF.left && x < rectF.right && y > rectF.top && y < rectF.bottom) {
                downPix = true;
            } else {
                downPix = false;
            }
        }

        if (!downPix) { // 判断不是在图片里按下的就不继续往下执行了。
            return false;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            mCurrentX = x;
            mCurrentY = y;
            if (null != mCurrentDownEvent)
                mCurrentDownEvent.recycle();
            mCurrentDownEvent = MotionEvent.obtain(ev);
            mAlwaysInTapRegion = true;
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Positive when the finger moves left or up; scroll negates these distances.
            float osx = mLastX - x;
            float osy = mLastY - y;
            if (mAlwaysInTapRegion) {
                // mCurrentX still holds the down point here, so the distance is measured from the
                // down point. Example: a slop of 8 gives 64; a move of (5,5) gives 50 and is still
                // a tap, while (6,6) gives 72 and starts a drag.
                float dist = osx * osx + osy * osy;
                if (dist > mTouchSlopSquare) {
                    mCurrentX = x;
                    mCurrentY = y;
                    mAlwaysInTapRegion = false;
                    return scroll(mCurrentDownEvent, ev, osx, osy);
                }
            } else if ((Math.abs(osx) >= 1) || (Math.abs(osy) >= 1)) {
                mCurrentX = x;
                mCurrentY = y;
                return scroll(mCurrentDownEvent, ev, osx, osy);
            }
            return false;
        } else if (action == MotionEvent.ACTION_UP) {
            // A tap selects or deletes; a drag is committed when the finger lifts.
            if (mAlwaysInTapRegion)
                return onSingleTapUp(ev);
            else {
                createShape();
                return false;
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            mAlwaysInTapRegion = false;
            createShape();
            return true;
        }
        return false;
    }

    /**
     * 按下锁定删除图形
     *
     * @param ev
     * @return
     */
    private boolean onSingleTapUp(MotionEvent ev) {
        float rawx = ev.getX();
        float rawy = ev.getY();
        float[] point = new float[2];
        point[0] = rawx;
        point[1] = rawy;
        mCanvasMatrix.invert(mCanvasInvertMatrix);
        mCanvasInvertMatrix.mapPoints(point);
        float x = point[0];
        float y = point[1];

        if (mKnife.containsDelete(x, y)) {
            // The snapshot is taken before the delete with isDelete false, so undo clears the
            // deleted flag again.
            addStep(mKnife.getReference());
            mKnife.deleteShape();
            invalidate();
            change();
            return true;
        }
        if (mKnife.containsScale(x, y)) {
            return true;
        }
        if (mKnife.contains(x, y)) {
            return true;
        }
        boolean isContains = false;
        // Walks the list backwards so the shape drawn last, which is on top, wins.
        for (int i = mShapes.size() - 1; i >= 0; i--) {
            BaseShape s = mShapes.get(i);
            if (s.isDeleted)
                continue;
            if (s.contains(x, y)) {
                isContains = true;
                mKnife.setReference(s);
                break;
            }
        }
        if (!isContains) { // 没有选中任何图形，取消引用
            mKnife.setReference(null);
        }
        invalidate();
        return true;
    }

    private boolean downPix = false; // 标志是否是在照片区域里按下开始滑动的

    /**
     * dragging。
     * distanceX position changed
     * distanceY position changed
     */
    private boolean scroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        // convert the distance in screen space to the delta distance in surface
        // space
        mCanvasMatrix.invert(mCanvasInvertMatrix);
        float[] point = new float[4];
        point[0] = e1.getX();
        point[1] = e1.getY();
        point[2] = e2.getX();
        point[3] = e2.getY();
        // e1 is the down event, so currentX/currentY hold the gesture's start point and
        // lastX/lastY the finger's current point, both in canvas space.
        mCanvasInvertMatrix.mapPoints(point);
        float currentX = point[0];
        float currentY = point[1];
        float lastX = point[2];
        float lastY = point[3];
        float[] values = new float[9];
        mCanvasInvertMatrix.getValues(values);
        // Screen deltas become canvas deltas through the inverse's scale. Example: at zoom 2, a
        // 10px move to the right gives distanceX = -10 and sx = 10 * 0.5 = 5.
        float sx = -1 * distanceX * values[MSCALE_X];
        float sy = -1 * distanceY * values[MSCALE_Y];
        //1. 如果是拖动创建图形，更新即将创建图形的位置
        if (isDragForCreateShape) {
            // A new shape always spans from the down point to the current finger position, not by
            // accumulated deltas.
            mShapeForCreate.update(currentX, currentY, lastX, lastY);
        } else if (isDragForScaleShape) {
            mKnife.scale(sx, sy);
        } else if (isDragForMoveShape) {
            mKnife.move(sx, sy);
        } else if (mKnife.containsScale(currentX, currentY)) {
            addStep(mKnife.getReference());
            isDragForScaleShape = true;
        } else if (mKnife.canDragMove(currentX, currentY)){
            addStep(mKnife.getReference());
            isDragForMoveShape = true;
        } else {
            isDragForCreateShape = true;
            mShapeForCreate = BaseShape.create(mColor, mCurrentShape, getResources().getDisplayMetrics());
        }
        invalidate();
        return true;
    }

    /**
     * True while a pinch or pan of the canvas is in progress; onTouchEvent skips single-finger
     * handling meanwhile.
     */
    private boolean mInProgress; // 是否缩放中

    /**
     * Current and previous pointer spans; each scale step uses their ratio, and mInitialSpan is
     * the baseline a pinch must move away from before it starts.
     */
    private float mCurrSpan;
    private float mCurrSpanX;
    private float mCurrSpanY;
    private float mPrevSpan;
    private float mPrevSpanX;
    private float mPrevSpanY;
    private float mInitialSpan;

    private float mLastFocusX;
    private float mLastFocusY;

    /**
     * 多点双指handle
     *
     * @param event
     * @return
     */
    private boolean multHandle(MotionEvent event) {
        final int action = event.getActionMasked();
        float sumX, sumY;// 坐标和
        final boolean streamComplete = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;//流完成 单指抬起 或者取消

        if (action == MotionEvent.ACTION_DOWN || streamComplete) {
            if (mInProgress) {
                scaleEnd(); // 结束缩放
                mInProgress = false;
                mInitialSpan = 0;
            }
            // On up or cancel, any pinch ends with its snap-back and nothing else is computed.
            if (streamComplete) { // 结束就直接拜拜拉
                return true;
            }
        }

        final int count = event.getPointerCount();
        final boolean isStreamEvent = (action == MotionEvent.ACTION_POINTER_DOWN // 多指按下
                || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_DOWN);
        final int actionIndex = action == MotionEvent.ACTION_POINTER_UP ? event
                .getActionIndex() : -1; //是多指抬起  则标记下要丢弃点的index 否则就是-1 其他方式也是-1
        int div;
        // The lifting pointer is skipped in the sums, so the divisor drops by one to match.
        if (action == MotionEvent.ACTION_POINTER_UP) { // 多指弹起  因为弹起了所以要丢弃一个点
            div = count - 1;
        } else {
            div = count;
        }
        sumX = sumY = 0;
        for (int i = 0; i < count; i++) {
            // 如果是弹起事件则剔除掉弹起点的x y
            if (actionIndex == i) {
                continue;
            }
            sumX += event.getX(i);
            sumY += event.getY(i);
        }
        // 给一个虚拟点 作为圆心的代表
        final float focusX = sumX / div;
        final float focusY = sumY / div;

        float devSumX, devSumY;//偏差和
        devSumX = devSumY = 0;

        for (int i = 0; i < count; i++) {
            if (actionIndex == i) {
                continue;
            }
            // 点可能在焦点两侧，差值可能为负，因此取了绝对值
            devSumX += Math.abs(event.getX(i) - focusX);
            devSumY += Math.abs(event.getY(i) - focusY);
        }
        final float devX = devSumX / div;
        final float devY = devSumY / div;
        // 跨度取平均偏差的两倍
        final float spanX = devX * 2;
        final float spanY = devY * 2;
        final float span;
        span = (float) Math.hypot(spanX, spanY); // 斜边距离作为跨度

        final boolean wasInProgress = mInProgress;
        // A finger going down or up ends the current pinch with its snap-back and sets a new
        // baseline, so the scale ratio does not jump when the pointer count changes.
        if (mInProgress && isStreamEvent) {
            scaleEnd();
            mInProgress = false;
            mInitialSpan = span;
        }

        if (isStreamEvent) {
            mCurrSpanX = spanX;
            mPrevSpanX = mCurrSpanX;
            mCurrSpanY = spanY;
            mPrevSpanY = mCurrSpanY;
            mCurrSpan = span;
            mPrevSpan = span;
            mInitialSpan = span;
        }

        // Any change in span starts a pinch. So does a pinch that was just ended by a finger
        // lifting: the remaining finger then keeps panning the canvas until it lifts. The previous
        // values are set equal to the current ones, so the first ratio is 1.
        if (!mInProgress
                && (wasInProgress || Math.abs(span - mInitialSpan) > 0)) {
            mPrevSpanX = mCurrSpanX = spanX;
            mPrevSpanY = mCurrSpanY = spanY;
            mPrevSpan = mCurrSpan = span;
            mPrevSpan = mCurrSpan;
            // 开始缩放
            mInProgress = scaleStart(
                    mPrevSpan > 0 ? (mCurrSpan / mPrevSpan) : 1, focusX,
                    focusY);
        }

        // 在缩放的滚动事件
        if (action == MotionEvent.ACTION_MOVE) {
            mCurrSpanX = spanX;
            mCurrSpanY = spanY;
            mCurrSpan = span;

            boolean updatePrev = true;

            if (mInProgress) {
                // The factor is relative to the previous event. Example: a span going from 200 to
                // 220 scales by 1.1 about the focus.
                updatePrev = scale(mPrevSpan > 0 ? (mCurrSpan / mPrevSpan) : 1,
                        focusX,
                        focusY);
            }

            if (updatePrev) {
                mPrevSpanX = mCurrSpanX;
                mPrevSpanY = mCurrSpanY;
                mPrevSpan = mCurrSpan;
            }
        }
        return true;
    }

    /**
     * @param scaleFactor 当前框架平铺总的缩放比
     * @param focusX      所有点 滑动相当于的一个圆心坐标
     * @param focusY      所有点 滑动相当于的一个圆心坐标
     */
    private boolean scaleStart(float scaleFactor, float focusX, float focusY) {
        mLastFocusX = focusX;
        mLastFocusY = focusY;
        return true;
    }

    /**
     * Scratch rectangle that onDraw fills with the picture's fitted rectangle.
     */
    private RectF tempRect = new RectF();

    /**
     * 松手后把画布的缩放和位置回弹到允许的范围内
     */
    private void scaleEnd() {
        float[] values = new float[9];
        mCanvasMatrix.getValues(values);
        RectF show = new RectF();
        show.set(0, 0, getWidth(), getHeight());
        mCanvasMatrix.mapRect(show); // 可视屏幕映射到缩放后的位置

        boolean isRollBack = false;
        if(values[MSCALE_X]< 1 || values[MSCALE_Y] < 1) { // 缩小到图片后退
            mCanvasEmptyMatrix.reset();
            isRollBack = true;
        } else if(values[MSCALE_X] > 3 || values[MSCALE_Y] > 3) { // 放大到限制后退
            mCanvasEmptyMatrix.reset();
            // For a scale-plus-translate matrix, the line from each corner through its mapped
            // corner passes through the fixed point. Intersecting the two lines from the top-left
            // and top-right corners finds it, so zooming 3 about it keeps the same centre of zoom.
            float[] o = intersect(0, 0, show.left, show.top, getWidth(), 0, show.right, show.top);
            mCanvasEmptyMatrix.setScale(3, 3, o[0], o[1]); // 截取出原点，恢复位置到限制缩放比的位置
            isRollBack = true;
        } else { // 正常缩放
            mCanvasEmptyMatrix.set(mCanvasMatrix);
        }
        show.set(0, 0, getWidth(), getHeight());
        mCanvasEmptyMatrix.mapRect(show); // 可视屏幕映射到缩放后的位置
        // Each edge check shifts the target so that the zoomed view rectangle's left or top edge
        // is not past 0 and its right or bottom edge is not short of the view size.
        if(show.left > 0) {
            mCanvasEmptyMatrix.postTranslate(-1*show.left ,0);
            isRollBack = true;
        }
        if(show.right < getWidth()) {
            mCanvasEmptyMatrix.postTranslate(getWidth() - show.right ,0);
            isRollBack = true;
        }

        if(show.top > 0) {
            mCanvasEmptyMatrix.postTranslate(0 ,-1 * show.top);
            isRollBack = true;
        }

        if(show.bottom < getHeight()) {
            mCanvasEmptyMatrix.postTranslate(0 ,getHeight() - show.bottom);
            isRollBack = true;
        }
        if (!isRollBack) {
            return;
        }
        ValueAnimator valueAnim = ValueAnimator.ofObject(evaluator, mCanvasMatrix, mCanvasEmptyMatrix);
        valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Matrix info = (Matrix) animation.getAnimatedValue();
                mCanvasMatrix.set(info);
                invalidate();
            }
        });
        valueAnim.setDuration(100);
        valueAnim.start();
    }

    /**
     * Interpolates each of the nine matrix entries linearly; at fraction 0.5, a scale entry going
     * from 4 to 3 gives 3.5. The one Matrix instance is reused, so the update listener copies it
     * into mCanvasMatrix straight away.
     */
    private TypeEvaluator evaluator = new TypeEvaluator<Matrix>() {
        private float[] mTempStartValues = new float[9];
        private float[] mTempEndValues = new float[9];
        private Matrix mTempMatrix = new Matrix();

        @Override
        public Matrix evaluate(float fraction, Matrix startValue, Matrix endValue) {
            startValue.getValues(mTempStartValues);
            endValue.getValues(mTempEndValues);
            for (int i = 0; i < 9; i++) {
                float diff = mTempEndValues[i] - mTempStartValues[i];
                mTempEndValues[i] = mTempStartValues[i] + (fraction * diff);
            }
            mTempMatrix.setValues(mTempEndValues);
            return mTempMatrix;
        }
    };

    /**
     * The area painted around the picture, as left, right, top, bottom (x-min, x-max, y-min,
     * y-max); onDraw only ever enlarges it.
     */
    private float[] extent = new float[4];

    /**
     * @param scaleFactor 相对整个序列的缩放比
     * @param focusX      所有点 滑动相当于的一个圆心坐标
     * @param focusY      所有点 滑动相当于的一个圆心坐标
     */
    private boolean scale(float scaleFactor, float focusX, float focusY) {
        // Scales about the focus, then moves by how far the focus moved, so a two-finger drag pans
        // as well. Example: a focus moving from (200,100) to (210,100) adds 10px of x translation.
        mCanvasMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
        mCanvasMatrix.postTranslate(focusX - mLastFocusX, focusY - mLastFocusY); // 移动距离
        invalidate();

        mLastFocusX = focusX;
        mLastFocusY = focusY;
        return true;
    }

    /**
     * Indices into the nine values of Matrix.getValues, the same as Matrix.MSCALE_X (0) and
     * Matrix.MSCALE_Y (4).
     */
    private final static int MSCALE_X = 0;

    private final static int MSCALE_Y = 4;

    /**
     * Returns null without a picture, so callers must check before subscribing. The bitmap has the
     * size of the picture as fitted on screen, without the user's zoom, and is shifted so that
     * rectangle's top-left is the origin; shapes share that space and line up. Example: a fitted
     * rectangle of 1000x500 at (0,250) gives a 1000x500 bitmap translated by (0,-250).
     */
    public Single<File> saveToFile() {
        if (null == mDrawable)
            return null;
        return Single.just(mDrawable)
                .subscribeOn(Schedulers.io())
                .map(drawable -> {
                    RectF rectF = new RectF();
                    Rect bounds = mDrawable.getBounds();
                    mDrawableMatrix.mapRect(rectF, new RectF(bounds));
                    Canvas canvas = new Canvas();
                    Bitmap bitmap = Bitmap.createBitmap((int) rectF.width(), (int) rectF.height(), Bitmap.Config.ARGB_8888);
                    canvas.setBitmap(bitmap);
                    canvas.save();
                    canvas.translate(-1 * rectF.left, -1 * rectF.top);
                    int saveCount = canvas.save();
                    canvas.concat(mDrawableMatrix);
                    mDrawable.draw(canvas);
                    canvas.restoreToCount(saveCount);
                    for (BaseShape shape : mShapes) {
                        if (shape.isDeleted)
                            continue;
                        if (shape.equals(mKnife.getReference()))
                            shape.draw(canvas, mTempColor);
                        else
                            shape.draw(canvas);
                    }
                    canvas.restore();
                    FileOutputStream out = null;
                    // Named from the current time in milliseconds under the directory given by
                    // PhotoSelectorUtils.getPath(), and saved as JPEG at quality 80.
                    File imagefile = new File(PhotoSelectorUtils.getPath() + System.currentTimeMillis() + ".jpg");
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                    final byte[] array = baos.toByteArray();

                    // Write errors are only printed, and the file is returned either way.
                    try {
                        out = new FileOutputStream(imagefile);
                        out.write(array);
                        out.flush();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return imagefile;
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Intersection of the line through p1 and p2 with the line through p3 and p4, using the
     * determinant form. For parallel lines d is 0 and the float division yields infinity or NaN.
     */
    private float[] intersect(float p1x, float p1y, float p2x, float p2y, float p3x, float p3y, float p4x, float p4y) {
        float a1, b1, c1, a2, b2, c2, d;
        a1 = p1y - p2y;
        b1 = p1x - p2x;
        c1 = p1x * p2y - p2x * p1y;
        a2 = p3y - p4y;
        b2 = p3x - p4x;
        c2 = p3x * p4y - p4x * p3y;
        d = b2 * a1 - b1 * a2;
        return new float[]{(b1 * c2 - b2 * c1) / d, (a1 * c2 - c1 * a2) / d};
    }
}
