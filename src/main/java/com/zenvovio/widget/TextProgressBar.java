/*
 * Progress bar that paints its own percentage text in white, centered over the bar, on every draw.
 */
package com.zenvovio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class TextProgressBar extends ProgressBar {

    private Paint mPaint;
    private String mText;

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initText();
    }

    public TextProgressBar(Context context) {
        super(context);
        initText();
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initText();
    }

    private void initText() {
        this.mPaint = new Paint();
        this.mPaint.setColor(Color.WHITE);
    }

    public void setText(int progress) {
        // Integer division truncates: progress 37 with max 200 gives 3700 / 200 = 18, shown as
        // "18%".
        int fen = progress * 100 / this.getMax();
        this.mText = String.valueOf(fen) + "%";
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The text is rebuilt from the current progress on each draw, so callers need not call
        // setText themselves.
        this.setText(this.getProgress());
        Rect rect = new Rect();

        this.mPaint.setTextSize(40);

        this.mPaint.getTextBounds(this.mText, 0, this.mText.length(), rect);// 确定文字的大小的矩形区域
        int x = (this.getWidth() / 2) - rect.centerX();// 确定位置
        // Text bounds are measured from the baseline, so subtracting centerY moves the baseline
        // down until the glyphs sit vertically centered.
        int y = (this.getHeight() / 2) - rect.centerY();
        canvas.drawText(this.mText, x, y, this.mPaint);// 将文字画上去
    }
}
