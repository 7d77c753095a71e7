// Stand-in for the doodle editor library the app imports as com.doodle (served by no registry):
// the editor view. It shows the picture fitted and centred, with the items over it (kept in the
// picture's pixels). Each added item is a step: undo takes back the last step, forward puts it
// again, and a new item drops the steps that were undone. save draws the items onto a copy of the
// picture and hands it to the listener; onReady is told once the view has its size.
package com.doodle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.doodle.core.IDoodle;
import com.doodle.core.IDoodleColor;
import com.doodle.core.IDoodleItem;
import com.doodle.core.IDoodleListener;
import com.doodle.core.IDoodlePen;
import com.doodle.core.IDoodleSelectableItem;
import com.doodle.core.IDoodleTouchDetector;

import java.util.ArrayList;
import java.util.List;

public class DoodleView extends View implements IDoodle {
    /** The added items in order; those after currentStepPosition were undone. */
    public final List<IDoodleItem> mItemStepStack = new ArrayList<>();
    /** Index in mItemStepStack of the last step in force, -1 when none is. */
    public int currentStepPosition = -1;

    private final Bitmap bitmap;
    private final IDoodleListener listener;
    private final List<IDoodleItem> items = new ArrayList<>();
    private IDoodleTouchDetector touchDetector;
    private IDoodleItem drawingItem;
    private IDoodlePen pen = DoodlePen.BRUSH;
    private IDoodleColor color = new DoodleColor(Color.RED);
    private float size = 10;
    private DoodleShape shape = DoodleShape.HOLLOW_RECT;
    private float zoomerScale = 2.5f;
    private float minScale = 0.25f;
    private float maxScale = 5f;
    private boolean drawableOutside;
    private boolean editMode;
    private boolean zoomerEnabled;
    private boolean ready;

    public DoodleView(Context context, Bitmap bitmap, IDoodleListener listener) {
        this(context, bitmap, listener, null);
    }

    public DoodleView(Context context, Bitmap bitmap, IDoodleListener listener, IDoodleTouchDetector detector) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
        this.touchDetector = detector;
    }

    public void setDefaultTouchDetector(IDoodleTouchDetector detector) {
        touchDetector = detector;
    }

    // ---- picture <-> view ------------------------------------------------------------------

    private float scale() {
        if (getWidth() == 0 || getHeight() == 0) return 1;
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    private float offsetX() {
        return (getWidth() - bitmap.getWidth() * scale()) / 2;
    }

    private float offsetY() {
        return (getHeight() - bitmap.getHeight() * scale()) / 2;
    }

    /** A view x as an x of the picture. */
    public float toX(float touchX) {
        return (touchX - offsetX()) / scale();
    }

    /** A view y as a y of the picture. */
    public float toY(float touchY) {
        return (touchY - offsetY()) / scale();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!ready && w > 0 && h > 0) {
            ready = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onReady(DoodleView.this);
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(offsetX(), offsetY());
        float s = scale();
        canvas.scale(s, s);
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (!drawableOutside) canvas.clipRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (IDoodleItem item : items) item.draw(canvas);
        if (drawingItem != null) drawingItem.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchDetector != null) return touchDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    // ---- items and steps -------------------------------------------------------------------

    /** Shows an item while it is being drawn (null: none). */
    void setDrawingItem(IDoodleItem item) {
        drawingItem = item;
        invalidate();
    }

    public void addItem(IDoodleItem item) {
        while (mItemStepStack.size() > currentStepPosition + 1) {
            mItemStepStack.remove(mItemStepStack.size() - 1);
        }
        mItemStepStack.add(item);
        currentStepPosition = mItemStepStack.size() - 1;
        items.add(item);
        invalidate();
    }

    @Override
    public void removeItem(IDoodleItem item) {
        if (item == null) return;
        items.remove(item);
        int i = mItemStepStack.indexOf(item);
        if (i >= 0) {
            mItemStepStack.remove(i);
            if (i <= currentStepPosition) currentStepPosition--;
        }
        invalidate();
    }

    @Override
    public List<IDoodleItem> getAllItem() {
        return new ArrayList<>(items);
    }

    /** Shows these items (e.g. those of an earlier session); they are no steps. */
    public void setAllItem(List<IDoodleItem> list) {
        items.clear();
        for (IDoodleItem item : list) {
            if (!items.contains(item)) items.add(item);
        }
        invalidate();
    }

    @Override
    public boolean undo() {
        if (currentStepPosition < 0) return false;
        items.remove(mItemStepStack.get(currentStepPosition));
        currentStepPosition--;
        invalidate();
        return true;
    }

    @Override
    public boolean forward() {
        if (currentStepPosition >= mItemStepStack.size() - 1) return false;
        currentStepPosition++;
        items.add(mItemStepStack.get(currentStepPosition));
        invalidate();
        return true;
    }

    public void clear() {
        items.clear();
        mItemStepStack.clear();
        currentStepPosition = -1;
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    /** Draws the items (without selection frames) onto a copy of the picture for the listener. */
    @Override
    public void save() {
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        for (IDoodleItem item : items) {
            IDoodleSelectableItem s = item instanceof IDoodleSelectableItem ? (IDoodleSelectableItem) item : null;
            boolean selected = s != null && s.isSelected();
            if (selected) s.setSelected(false);
            item.draw(canvas);
            if (selected) s.setSelected(true);
        }
        if (listener != null) {
            listener.onSaved(this, out, new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    // ---- settings ----------------------------------------------------------------------------

    @Override
    public void setPen(IDoodlePen pen) {
        this.pen = pen;
    }

    public IDoodlePen getPen() {
        return pen;
    }

    @Override
    public void setColor(IDoodleColor color) {
        this.color = color;
        invalidate();
    }

    public IDoodleColor getColor() {
        return color;
    }

    @Override
    public void setSize(float size) {
        this.size = size;
    }

    public float getSize() {
        return size;
    }

    @Override
    public void setShape(DoodleShape shape) {
        this.shape = shape;
    }

    public DoodleShape getShape() {
        return shape;
    }

    @Override
    public void setZoomerScale(float scale) {
        zoomerScale = scale;
    }

    public void enableZoomer(boolean enable) {
        zoomerEnabled = enable;
    }

    @Override
    public void setIsDrawableOutside(boolean isDrawableOutside) {
        drawableOutside = isDrawableOutside;
        invalidate();
    }

    public boolean isDrawableOutside() {
        return drawableOutside;
    }

    @Override
    public void setDoodleMinScale(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void setDoodleMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }
}
