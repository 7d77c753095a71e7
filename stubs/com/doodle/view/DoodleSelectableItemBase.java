// Stand-in for the doodle editor library the app imports as com.doodle (served by no registry):
// an item with a colour, a stroke size and a selected state, which can be moved; a selected item
// is drawn with a dashed frame and a delete mark at its top right corner.
package com.doodle.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import com.doodle.core.IDoodleColor;
import com.doodle.core.IDoodleSelectableItem;

public abstract class DoodleSelectableItemBase implements IDoodleSelectableItem {
    private final IDoodleColor color;
    private final float size;
    private boolean selected;

    protected DoodleSelectableItemBase(IDoodleColor color, float size) {
        this.color = color;
        this.size = size;
    }

    @Override
    public float getSize() {
        return size;
    }

    @Override
    public IDoodleColor getColor() {
        return color;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isDoodleEditable() {
        return true;
    }

    @Override
    public boolean contains(float x, float y) {
        RectF r = new RectF(getBounds());
        r.inset(-size - 10, -size - 10);
        return r.contains(x, y);
    }

    /** The delete mark of a selected item: a circle at the top right corner of its frame. */
    public RectF getDeleteMark() {
        RectF b = getBounds();
        float r = Math.max(12, size * 1.5f);
        return new RectF(b.right + size - r, b.top - size - r, b.right + size + r, b.top - size + r);
    }

    /** Draws the item, and its frame and delete mark when selected. */
    @Override
    public void draw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        color.config(paint);
        drawItem(canvas, paint);
        if (selected) {
            Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
            frame.setStyle(Paint.Style.STROKE);
            frame.setStrokeWidth(2);
            frame.setColor(Color.WHITE);
            frame.setPathEffect(new DashPathEffect(new float[]{10, 6}, 0));
            RectF b = new RectF(getBounds());
            b.inset(-size, -size);
            canvas.drawRect(b, frame);
            RectF mark = getDeleteMark();
            Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
            fill.setColor(Color.DKGRAY);
            canvas.drawOval(mark, fill);
            fill.setColor(Color.WHITE);
            fill.setStrokeWidth(3);
            float d = mark.width() / 4;
            canvas.drawLine(mark.centerX() - d, mark.centerY() - d, mark.centerX() + d, mark.centerY() + d, fill);
            canvas.drawLine(mark.centerX() - d, mark.centerY() + d, mark.centerX() + d, mark.centerY() - d, fill);
        }
    }

    /** Draws the item itself with the paint made from its colour and size. */
    protected abstract void drawItem(Canvas canvas, Paint paint);
}
