/*
 * Draws a 1 dp outlined circle that fills the view, with a solid pie slice inside it, both in one
 * colour that defaults to white. The slice starts at the top and sweeps clockwise by the angle
 * passed in. The constructors without an angle leave it at 0, so only the circle appears.
 */
package com.syrevel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.syrevel.util.PxAndDip;

public class Sector extends View {
    //扇形扫中的角度
    private float mFltSweepAngle;

    private int color = Color.WHITE;

    public Sector(Context context) {
        super(context);
    }

    public Sector(Context context, float sweepAngle) {
        super(context);
        mFltSweepAngle = sweepAngle;
    }

    public Sector(Context context, float sweepAngle, int color) {
        super(context);
        mFltSweepAngle = sweepAngle;
        this.color = color;
    }

    public Sector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Sector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 重写绘制
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {

        //画笔
        Paint paint = new Paint();
        paint.setColor(color);
        //消除锯齿
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke and the 1 dp inset are converted per draw, so the ring sits just inside the
        // view edge at any density.
        paint.setStrokeWidth(PxAndDip.dipTopx(getContext(),1));
        //画空心圆
        canvas.drawCircle(getWidth() / 2f,
                getHeight() / 2f,
                getWidth() / 2f -PxAndDip.dipTopx(getContext(),1),
                paint);

        //填充模式
        paint.setStyle(Paint.Style.FILL);

        //画扇形
        RectF rectF = new RectF(
                PxAndDip.dipTopx(getContext(),1),
                PxAndDip.dipTopx(getContext(),1) ,
                getWidth() -PxAndDip.dipTopx(getContext(),1) ,
                getHeight() -PxAndDip.dipTopx(getContext(),1) );
        // Start angle 270 is twelve o'clock, since 0 is three o'clock and positive sweeps go
        // clockwise; a sweep of 90 fills the top-right quarter.
        canvas.drawArc(rectF, 270, mFltSweepAngle, true, paint);

    }

}
