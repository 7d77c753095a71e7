/*
 * Horizontal hue slider: a gradient line through fixed color stops, with a thumb at the current
 * position. A touch maps x to a progress from 0 to 1 along the track, and calculationCircleColor
 * turns that into an interpolated color. While dragging, a Balloon above the view previews the
 * color and the listener gets tempColor. On release or cancel, the listener gets picked and the
 * balloon closes.
 */
package com.lorvilix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    private OnColorPickerListener onColorPickerListener;
    private Paint mGradientPaint = new Paint();
    private Paint mThumbPaint = new Paint();
    /**
     * Seven stops, spread evenly along the track because no positions are given, so each
     * neighbouring pair covers one sixth of it.
     */
    private int[] colors = new int[]{0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};
    private float progress = 0;
    private Balloon mBalloon = new Balloon(getContext());
    private int lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    /**
     * Thumb radius. The track is inset 2·thumbR at each end, so the thumb never extends past the
     * view.
     */
    private int thumbR = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    private int width;
    private int height;

    /**
     * 颜色变更监听接口
     */
    public interface OnColorPickerListener {
        /**
         * 正在选中
         *  @param color 正在选中的颜色
         */
        void tempColor(int color);

        /**
         * 完成选中
         *
         * @param color 选中的颜色
         */
        void picked(int color);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGradientPaint.setAntiAlias(true);
        mGradientPaint.setStrokeWidth(lineHeight / 2);
        mGradientPaint.setStrokeCap(Paint.Cap.ROUND);
        mThumbPaint.setAntiAlias(true);
    }

    public ColorPickerView(Context context) {
        this(context, null);
    }

    /**
     * 颜色变更监听回调
     */
    public void setOnColorPickerListener(OnColorPickerListener onColorPickerListener) {
        this.onColorPickerListener = onColorPickerListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The shader is built once and rebuilt only after the view size changes, since the
        // gradient endpoints depend on the width.
        if (mGradientPaint.getShader() == null || (width != getWidth() || height != getHeight())) {
            width = getWidth();
            height = getHeight();
            mGradientPaint.setShader(new LinearGradient(thumbR * 2, height / 2, width - thumbR * 2, height / 2, colors, null, Shader.TileMode.CLAMP));
        }
        canvas.drawLine(thumbR * 2, getHeight() / 2, getWidth() - thumbR * 2, getHeight() / 2, mGradientPaint);

        int color = calculationCircleColor(colors, progress);
        mThumbPaint.setColor(color);
        // Inverse of the mapping in onTouchEvent. With width 400 and thumbR 16, the track spans 32
        // to 368, so progress 0.5 puts the thumb at 200.
        canvas.drawCircle((progress * (getWidth() - thumbR * 4)) + thumbR * 2, getHeight() / 2, thumbR, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
            // Maps touch x onto the track and clamps it to 0..1. For example, x = 200 on that
            // 400-wide view gives (200−32)/336 = 0.5.
            progress = (event.getX() - thumbR * 2) / (getWidth() - thumbR * 4);
            if (progress > 1) {
                progress = 1;
            }
            if (progress < 0) {
                progress = 0;
            }
            int color = calculationCircleColor(colors, progress);
            int ctrX = (int) event.getRawX();
            // Caps the balloon's center at getRight() minus half the balloon's width.
            if (ctrX > getRight() - mBalloon.getWidth() / 2) {
                ctrX = getRight() - mBalloon.getWidth() / 2;
            }
            if (mBalloon.isShowing()) {
                mBalloon.update(color, ctrX, getTop()-thumbR*2);
            } else {
                mBalloon.show(getRootView(), color, ctrX, getTop()-thumbR*2);
            }
            if (null != onColorPickerListener) {
                onColorPickerListener.tempColor(color);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            int color = calculationCircleColor(colors, progress);
            if (null != onColorPickerListener) {
                onColorPickerListener.picked(color);
            }
            mBalloon.dismiss();
        }
        // Consuming every event keeps the rest of the gesture's move, up and cancel events coming
        // to this view.
        return true;
    }

    /**
     * 计算progress所在处的颜色
     */
    public static int calculationCircleColor(int[] colors, float progress) {
        // These end clamps also stop i + 1 from running past the array when progress is 1. Between
        // the ends, the array needs at least two colors.
        if (progress <= 0) {
            return colors[0];
        }
        if (progress >= 1) {
            return colors[colors.length - 1];
        }
        // For example, seven colors and progress 0.25 give p = 1.5, so i = 1 and r = 0.5, and each
        // channel lies midway between colors[1] and colors[2].
        float p = progress * (colors.length - 1);
        int i = (int) Math.floor(p);
        float r = p - i;
        int color1 = colors[i];
        int color2 = colors[i + 1];

        int a = ave(Color.alpha(color1), Color.alpha(color2), r);
        int r_value = ave(Color.red(color1), Color.red(color2), r);
        int g = ave(Color.green(color1), Color.green(color2), r);
        int b = ave(Color.blue(color1), Color.blue(color2), r);
        return Color.argb(a, r_value, g, b);
    }

    private static int ave(int s, int d, float p) {
        // Linear step from s toward d by the fraction p, rounded. For example, s = 0, d = 255 and
        // p = 0.5 give 128.
        return s + Math.round(p * (d - s));
    }
}
