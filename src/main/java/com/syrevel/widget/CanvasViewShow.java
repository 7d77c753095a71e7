/*
 * Display-only form of the dashed red rectangle: it paints a given Rect over a background drawable
 * and has no touch handling. On the first draw the Rect is stroked directly and its values are
 * copied into the corner fields, then the Rect is cleared. Later draws repaint the same rectangle
 * from those fields.
 */
package com.syrevel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.syrevel.bo.entitys.Rect;

public class CanvasViewShow extends View{
	private int xP, yP;
	private int xL, yL;
	Paint paint = new Paint();
	private int yOffset = 120-68;
	private Rect rectSecond;

	public CanvasViewShow(Context context, Drawable pic, Rect rectSecond) {
		super(context);
		this.setBackgroundDrawable(pic);
		this.getMeasuredHeight();
		this.rectSecond = rectSecond;
	}
	protected void onDraw(Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5.0f);
		DashPathEffect mDashPathEffect = new DashPathEffect(new float[] { 10,
				10, 10, 10 }, 2);
		paint.setPathEffect(mDashPathEffect);
	
		// On the first pass the same rectangle is stroked twice: once from the Rect here and once
		// from the copied fields below.
		if(rectSecond!=null){
			canvas.drawRect(rectSecond.getX(), rectSecond.getY(), rectSecond
					.getWidth(), rectSecond.getHeight(), paint);
			xP=rectSecond.getX();
			yP=rectSecond.getY();
			xL=rectSecond.getWidth();
			yL=rectSecond.getHeight();
			rectSecond=null;
		}
		
		canvas.drawRect(xP, yP, xL, yL, paint);
		super.onDraw(canvas);
	};
}
