// Stand-in for the doodle editor library the app imports as com.doodle (served by no registry):
// one shape drawn from a start point to an end point (picture pixels).
package com.doodle.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.doodle.core.IDoodleColor;

class DoodleShapeItem extends DoodleSelectableItemBase {
    private final DoodleShape shape;
    private float sx, sy, ex, ey;

    DoodleShapeItem(DoodleShape shape, IDoodleColor color, float size, float x, float y) {
        super(color, size);
        this.shape = shape;
        sx = ex = x;
        sy = ey = y;
    }

    void setEnd(float x, float y) {
        ex = x;
        ey = y;
    }

    @Override
    public RectF getBounds() {
        return new RectF(Math.min(sx, ex), Math.min(sy, ey), Math.max(sx, ex), Math.max(sy, ey));
    }

    @Override
    public void translate(float dx, float dy) {
        sx += dx;
        ex += dx;
        sy += dy;
        ey += dy;
    }

    @Override
    protected void drawItem(Canvas canvas, Paint paint) {
        RectF b = getBounds();
        float head = Math.max(getSize() * 3, 20);
        switch (shape) {
            case HOLLOW_RECT:
                canvas.drawRect(b, paint);
                break;
            case OVAL:
                canvas.drawOval(b, paint);
                break;
            case Tick: {
                Path p = new Path();
                p.moveTo(b.left, b.top + b.height() * 0.55f);
                p.lineTo(b.left + b.width() * 0.38f, b.bottom);
                p.lineTo(b.right, b.top);
                canvas.drawPath(p, paint);
                break;
            }
            case Cross:
                canvas.drawLine(b.left, b.top, b.right, b.bottom, paint);
                canvas.drawLine(b.left, b.bottom, b.right, b.top, paint);
                break;
            case ARROW:
                canvas.drawLine(sx, sy, ex, ey, paint);
                arrowHead(canvas, paint, sx, sy, ex, ey, head);
                break;
            case ArrowTwoWay:
                canvas.drawLine(sx, sy, ex, ey, paint);
                arrowHead(canvas, paint, sx, sy, ex, ey, head);
                arrowHead(canvas, paint, ex, ey, sx, sy, head);
                break;
            case ArrowDown:
                canvas.drawLine(b.centerX(), b.top, b.centerX(), b.bottom, paint);
                arrowHead(canvas, paint, b.centerX(), b.top, b.centerX(), b.bottom, head);
                break;
            case Space: {
                // a measuring line: the line with a bar across each end
                double a = Math.atan2(ey - sy, ex - sx) + Math.PI / 2;
                float dx = (float) Math.cos(a) * head / 2, dy = (float) Math.sin(a) * head / 2;
                canvas.drawLine(sx, sy, ex, ey, paint);
                canvas.drawLine(sx - dx, sy - dy, sx + dx, sy + dy, paint);
                canvas.drawLine(ex - dx, ey - dy, ex + dx, ey + dy, paint);
                break;
            }
        }
    }

    /** Two strokes at the end point (tx, ty) of a line coming from (fx, fy). */
    private static void arrowHead(Canvas canvas, Paint paint, float fx, float fy, float tx, float ty, float len) {
        double a = Math.atan2(ty - fy, tx - fx);
        for (double side : new double[]{Math.PI * 5 / 6, -Math.PI * 5 / 6}) {
            canvas.drawLine(tx, ty, tx + (float) Math.cos(a + side) * len, ty + (float) Math.sin(a + side) * len, paint);
        }
    }
}
