/*
 * Each call of getValidataAndSetImage replaces the code and the noise-line coordinates with new
 * random ones and asks for a redraw. onDraw then paints both, scaled to the view's current size.
 * The returned array is the same one that gets drawn, so the caller can compare the user's input
 * against it.
 */
package com.syrevel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * The picture captcha of the retrieve-password screen: getValidataAndSetImage draws four new
 * random letters or digits, with noise lines, and returns them in order.
 */
public class CheckView extends View {

	/**
	 * Leaves out I, O, i, l, o, 0 and 1.
	 */
	private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789";
	private static final int COUNT = 4;

	private final Random random = new Random();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Empty until the first getValidataAndSetImage call, so at first the view shows only its
	 * background.
	 */
	private String[] checks = new String[0];
	private int[] lines = new int[0];

	public CheckView(Context context) {
		this(context, null);
	}

	public CheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String[] getValidataAndSetImage() {
		checks = new String[COUNT];
		for (int i = 0; i < COUNT; i++) {
			checks[i] = String.valueOf(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		// Twelve numbers make three lines of four coordinates each, every coordinate a thousandth
		// part of the width or height.
		lines = new int[12];
		for (int i = 0; i < lines.length; i++) {
			lines[i] = random.nextInt(1000);
		}
		invalidate();
		return checks;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 120 by 44 dp, within what the parent's specs allow.
		setMeasuredDimension(resolveSize((int) (120 * density), widthMeasureSpec),
				resolveSize((int) (44 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));
		paint.setStrokeWidth(2);
		paint.setColor(Color.GRAY);
		for (int i = 0; i + 3 < lines.length; i += 4) {
			// With a 300 px width, a stored 500 becomes x = 150.
			canvas.drawLine(lines[i] * w / 1000f, lines[i + 1] * h / 1000f,
					lines[i + 2] * w / 1000f, lines[i + 3] * h / 1000f, paint);
		}
		paint.setColor(Color.BLACK);
		paint.setTextSize(h * 0.6f);
		// Splits the width into five steps for four characters: at 300 px a step is 60, so the
		// characters start at 36, 96, 156 and 216. The text is 60% of the height tall, with its
		// baseline at 70%.
		float step = w / (float) (COUNT + 1);
		for (int i = 0; i < checks.length; i++) {
			canvas.drawText(checks[i], step * (i + 0.6f), h * 0.7f, paint);
		}
	}
}
