package com.syrevel.widget.coverflow;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Gallery;

/**
 * The course carousel: a Gallery of tiles, the selected one in the middle. With reflection
 * enabled, each tile is mirrored below itself, faded, over reflectionRatio of its height and
 * reflectionGap pixels under it.
 */
public class FancyCoverFlow extends Gallery {

	private boolean mReflectionEnabled;
	private float mReflectionRatio = 0.4f;
	private int mReflectionGap;

	public FancyCoverFlow(Context context) {
		this(context, null);
	}

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setReflectionEnabled(boolean reflectionEnabled) {
		mReflectionEnabled = reflectionEnabled;
		invalidate();
	}

	public void setReflectionRatio(float reflectionRatio) {
		mReflectionRatio = reflectionRatio;
		invalidate();
	}

	public void setReflectionGap(int reflectionGap) {
		mReflectionGap = reflectionGap;
		invalidate();
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = super.drawChild(canvas, child, drawingTime);
		if (mReflectionEnabled && mReflectionRatio > 0) {
			float top = child.getBottom() + mReflectionGap;
			float bottom = top + child.getHeight() * mReflectionRatio;
			int saved = canvas.saveLayerAlpha(child.getLeft(), top, child.getRight(), bottom, 80);
			canvas.clipRect(child.getLeft(), top, child.getRight(), bottom);
			canvas.scale(1, -1, 0, child.getBottom() + mReflectionGap / 2f);
			more |= super.drawChild(canvas, child, drawingTime);
			canvas.restoreToCount(saved);
		}
		return more;
	}
}
