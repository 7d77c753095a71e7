/*
 * Draws a bar chart in which each value of the progress array becomes a 30 dp bar centred in a 70
 * dp column, with optional labels above or below the bar and a label under the axis. Before every
 * draw, the signs of the values decide where the baseline sits: at the bottom when no value is
 * negative, at the top when none is positive, and at mid-height when both signs appear, with
 * negative bars growing downward. When the columns are wider than the view, horizontal drags
 * scroll the content through scrollBy, clamped to the column area, and a fling on release carries
 * the scroll on through a decelerating ValueAnimator. Callers set the arrays and styling through
 * the setters, and nothing is drawn until all four arrays are non-null.
 */
package com.syrevel.widget.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.doodle.seek.SizeUtils;
import com.nineoldandroids.animation.ValueAnimator;
import com.syrevel.rpsdk.R;

import java.math.BigDecimal;

/**
 * Description:可横向滑动并支持手势滑动的直方图（正数在X轴线上方，负数在X轴线下方，所以逻辑上会复杂一些）
 * 目前可定制的有：横坐标颜色、大小，下方柱状图描述颜色、大小，柱状图上方数字颜色、大小
 */

public class HorizontalHistogramView extends View {
    /**
     * Kept to convert dp to pixels and to look up color resources on every draw and touch.
     */
    private Context mContext;
    //横坐标轴
    private String[] axisTextArray; //底部横坐标轴显示的文字Array
    /**
     * One value per bar, drawn as a percentage of the full or half plot height, with negative
     * values below the baseline. The array's length also sets the number of columns and the
     * scrollable width.
     */
    private int[] progressArray; //进度数组
    /**
     * A label array is used only when it is at least as long as progressArray; a shorter array
     * leaves every label of that kind empty.
     */
    private String[] progressUpTextArray; //柱状图上方描述文字Array
    private String[] progressDownTextArray; //柱状图下方描述文字Array
    /**
     * Also decides whether the text band next to each bar is split into two halves, the up text in
     * one and the down text in the other.
     */
    private boolean showAll; //是否在柱状图底下显示文字

    //坐标轴
    private int axisTextColor;//坐标轴下方文字叙述颜色
    /**
     * Sizes are in pixels: init converts the defaults from dp, while values passed through the
     * setters go to setTextSize unchanged.
     */
    private int axisTextSize; //坐标轴下方文字叙述大小
    private int progressColor; //柱状图颜色
    private int upTextColor; //柱状图上方文字描述颜色
    private int upTextSize; //柱状图上方文字描述大小
    private int downTextColor;
    private int downTextSize; //柱状图下方文字描述大小

    /**
     * Recomputed from the signs in progressArray at the start of every draw, and read by both the
     * bar layout and the axis line.
     */
    private int axisStatus = -1; //坐标轴的状态(-1:未决，0：坐标就在底部， 1：坐标轴在顶部， 2：坐标轴在中部)

    /**
     * When set, bars are painted through a three-color LinearGradient and the label colors follow
     * each bar's value through setColor.
     */
    private boolean isGradient; //是否使用渐变色

    public HorizontalHistogramView(Context context) {
        this(context, null);
    }

    public HorizontalHistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so init runs once per view.
     */
    public HorizontalHistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Defaults applied once at construction; the style setters overwrite them afterwards.
        axisTextColor = Color.parseColor("#000000");
        axisTextSize = SizeUtils.dp2px(mContext,12);
        progressColor = Color.parseColor("#f2f2f2");
        upTextColor = Color.parseColor("#4d4d4d");
        upTextSize = SizeUtils.dp2px(mContext,12);
        downTextColor = Color.parseColor("#999999");
        downTextSize = SizeUtils.dp2px(mContext,10);
    }

    /**
     * Lays out and paints every column in one pass: it picks the baseline, builds each bar's
     * rectangle from its value, places the labels in a band next to the bar, then draws the axis
     * line across the whole content width.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The white background is painted before the null check, so a view without data still
        // shows a blank white area.
        canvas.drawColor(mContext.getResources().getColor(R.color.white));
        if (progressArray == null || axisTextArray == null || progressUpTextArray == null || progressDownTextArray == null) {
            return;
        }

        //设置X轴状态
        setAxisStatus();

        // At a density of 1 px per dp, 5 bars give 350 px; in a 300 px view that content overflows
        // and becomes scrollable, while 3 bars (210 px) are centred instead.
        int sumValue_X = progressArray.length * SizeUtils.dp2px(mContext,70); //柱状图区域的总宽度

        // Used only for the length of the axis line, so the line also runs under columns scrolled
        // out of view.
        int canvasWidth; //画布的宽度（根据是否有滚动效果，一般取值 sumValue_X 和 getWith 哪个大）

        if (sumValue_X > getWidth()) {
            canvasWidth = sumValue_X; //画布宽度
        } else {
            canvasWidth = getWidth();
        }
        // Reserves a 30 dp band above and below the plot for labels; bar heights are scaled to
        // whatever remains of the view height.
        int sumHeight_Y = SizeUtils.dp2px(mContext,30); //和 坐标轴 垂直的 柱状图的 顶部和底部与坐标轴X之间的间距 一半
        int columnWidth = SizeUtils.dp2px(mContext,70); //每列柱状图的总宽度
        int progressWidth = SizeUtils.dp2px(mContext,30); ////每列柱状图的实体部分宽度

        // barColor_paint fills a whole span with this gradient, and barColor_paints then paints
        // the part outside the bar white, so the gradient shows only along the bar's own length.
        int[] mGradientColors = new int[]{Color.parseColor("#14D2B8"),Color.parseColor("#4467E1"),Color.parseColor("#F15887")};//渐变色
        //画笔：柱状图颜色
        Paint barColor_paint = new Paint();
        barColor_paint.setStyle(Paint.Style.FILL);
        barColor_paint.setStrokeWidth(SizeUtils.dp2px(mContext,1));
        barColor_paint.setAntiAlias(true);

        Paint barColor_paints = new Paint();
        barColor_paints.setStyle(Paint.Style.FILL);
        barColor_paints.setStrokeWidth(SizeUtils.dp2px(mContext,1));
        barColor_paints.setColor(mContext.getResources().getColor(R.color.white));
        barColor_paints.setAntiAlias(true);

        //画笔：柱状图
        Paint rect_paint = new Paint();
        rect_paint.setStyle(Paint.Style.FILL);
        rect_paint.setStrokeWidth(SizeUtils.dp2px(mContext,1));
        // Transparent in gradient mode, so the later drawRect of the bar leaves the gradient
        // underneath visible.
        if (isGradient) {
            rect_paint.setColor(Color.TRANSPARENT);
        } else {
            rect_paint.setColor(progressColor);
        }

        rect_paint.setAntiAlias(true);

        //画笔：坐标轴下方标注文字
        TextPaint bottomText_paint = new TextPaint();
        bottomText_paint.setStyle(Paint.Style.FILL);
        bottomText_paint.setColor(axisTextColor);
        bottomText_paint.setAntiAlias(true);
        bottomText_paint.setTextSize(axisTextSize);

        TextPaint UpText_paint = new TextPaint(); //每根柱状图的文字描述（颜色&大小）
        UpText_paint.setStyle(Paint.Style.FILL);
        UpText_paint.setColor(upTextColor);
        UpText_paint.setAntiAlias(true);
        UpText_paint.setTextSize(upTextSize);

        TextPaint DownText_paint = new TextPaint(); //每根柱状图的文字描述（颜色、大小）
        DownText_paint.setStyle(Paint.Style.FILL);
        DownText_paint.setColor(downTextColor);
        DownText_paint.setAntiAlias(true);
        DownText_paint.setTextSize(downTextSize);

        for (int i = 0; i < progressArray.length; i++) {

            String axisText = "";
            String upText = "";
            String downText = "";
            if (axisTextArray.length >= progressArray.length) {
                axisText = axisTextArray[i];
            }
            if (progressUpTextArray.length >= progressArray.length) {
                upText = progressUpTextArray[i];
            }
            // Down text is read only when showAll is on; otherwise it stays empty and is not
            // drawn.
            if (showAll && progressDownTextArray.length >= progressArray.length) {
                downText = progressDownTextArray[i];
            }
            int progress = progressArray[i]; //每个柱状图的值
            // A zero value is drawn as 1 so that a sliver of bar still shows. setAxisStatus reads
            // the raw array, where a zero counts as neither sign.
            if (progress == 0){ //值为零时按1绘制
                progress = 1;
            }
            //判断横坐标文字做省略号处理之后的text
            String ellipsisAxisText = axisText;
            // Trims one character at a time until the text plus "..." fits the 70 dp column. Text
            // that already fits, including an empty string, is kept whole.
            if (bottomText_paint.measureText(axisText) > columnWidth) {
                while (bottomText_paint.measureText(ellipsisAxisText) > columnWidth - bottomText_paint.measureText("...")) {
                    ellipsisAxisText = ellipsisAxisText.substring(0, ellipsisAxisText.length() - 1);
                }
                ellipsisAxisText = ellipsisAxisText + "...";
            }
            // Only the width of these bounds is used, to centre each text horizontally in its
            // column.
            Rect axisText_bounds = new Rect(); //坐标轴下方text叙述的边缘坐标
            bottomText_paint.getTextBounds(ellipsisAxisText, 0, ellipsisAxisText.length(), axisText_bounds); //测量 axisText 所占空间大小

            Rect upText_bounds = new Rect(); //每根柱状图上方text叙述的边缘坐标
            UpText_paint.getTextBounds(upText, 0, upText.length(), upText_bounds); //测量 upText 所占空间大小

            Rect downText_bounds = new Rect(); //每根柱状图下方text叙述的边缘坐标
            DownText_paint.getTextBounds(downText, 0, downText.length(), downText_bounds); //测量 downText 所占空间大小

            Rect progess_bound = new Rect(); //每根柱状图的边缘坐标

            float text_axisX; //每个保存底部描述文字的text的x坐标
            float text_upX; //每个保存上方描述文字的text的x坐标
            float text_downX; //每个保存下方描述文字的text的x坐标

            //由于需要考虑是否有滚动效果，会有两种情况不同的坐标x
            if (sumValue_X > getWidth()) {
                // Scrolling case: x is the column start plus half the free space, so a 30 dp bar
                // in a 70 dp column starts 20 dp into it.
                text_axisX = i * columnWidth + (columnWidth - axisText_bounds.width()) / 2f;
                text_upX = i * columnWidth + (columnWidth - upText_bounds.width()) / 2f;
                text_downX = i * columnWidth + (columnWidth - downText_bounds.width()) / 2f;
                progess_bound.left = i * columnWidth + (columnWidth - progressWidth) / 2;
            } else {
                // The non-scrolling case adds half the unused view width so the whole group is
                // centred. With 300 px of view and 210 px of columns the offset is 45 px, which
                // puts bar 0 at 65 px.
                text_axisX = i * columnWidth + (columnWidth - axisText_bounds.width()) / 2f + (getWidth() - sumValue_X) / 2f;
                text_upX = i * columnWidth + (columnWidth - upText_bounds.width()) / 2f + (getWidth() - sumValue_X) / 2f;
                text_downX = i * columnWidth + (columnWidth - downText_bounds.width()) / 2f + (getWidth() - sumValue_X) / 2f;
                progess_bound.left = i * columnWidth + (columnWidth - progressWidth) / 2 + (int) (getWidth() - sumValue_X) / 2;
            }

            progess_bound.right = progess_bound.left + progressWidth;

            // These rectangles are used only for their vertical centre; the text x positions come
            // from text_upX and text_downX.
            RectF upText_rect = null; //每根柱状图上方文字所在的 Rect
            RectF downText_rect = null; //每根柱状图下方文字所在的 Rect
            //根据坐标轴状态，存储每个 upText 和 downText 所在的相应 rect
            if (axisStatus == 0) { //坐标轴在底部时
                // Bottom baseline: the bar runs from a height scaled by progress down to the axis.
                // With a 260 px view and 30 px bands, progress 50 gives top = 30 + 200 * 50 / 100
                // = 130 and bottom = 230; the product is formed before the integer division.
                progess_bound.top = sumHeight_Y + (getHeight() - 2 * sumHeight_Y) * (100 - progress) / 100;
                progess_bound.bottom = getHeight() - sumHeight_Y;

                if (isGradient){
                    LinearGradient mGradient = new LinearGradient(progess_bound.top,sumHeight_Y,progess_bound.top,progess_bound.bottom,mGradientColors,null, Shader.TileMode.CLAMP);
                    // The gradient rectangle spans from the top band edge to the baseline, and the
                    // white rectangle then hides everything above the bar top.
                    RectF shader = new RectF(progess_bound.left,sumHeight_Y,progess_bound.right,progess_bound.bottom);
                    RectF bars = new RectF(progess_bound.left,sumHeight_Y,progess_bound.right,progess_bound.top);
                    barColor_paint.setShader(mGradient);
                    canvas.drawRect(shader,barColor_paint);
                    canvas.drawRect(bars,barColor_paints);
                }

                // With showAll, the 30 dp band above the bar is halved: the up text goes in the
                // upper half and the down text in the lower half, resting on the bar top.
                if (showAll) {
                    upText_rect = new RectF(text_axisX, progess_bound.top - sumHeight_Y,text_axisX + columnWidth, progess_bound.top - sumHeight_Y / 2);
                    downText_rect = new RectF(text_axisX, progess_bound.top - sumHeight_Y / 2,text_axisX + columnWidth, progess_bound.top);
                } else {
                    upText_rect = new RectF(text_axisX, progess_bound.top - sumHeight_Y, text_axisX + columnWidth, progess_bound.top);
                }
            } else if (axisStatus == 1) { //坐标轴在顶部时
                // The top baseline occurs only when no value is positive, so bars hang from y = 0
                // and their length uses the magnitude: -40 with 200 px of plot puts the bottom at
                // 80.
                progess_bound.top = 0;
                progess_bound.bottom = (getHeight() - 2 * sumHeight_Y) * Math.abs(progress) / 100;

                if (isGradient){
                    LinearGradient mGradient = new LinearGradient(progess_bound.left,getHeight() - 2*sumHeight_Y,progess_bound.left,progess_bound.top,mGradientColors,null, Shader.TileMode.CLAMP);
                    // The gradient spans from y = 0 to the lowest possible bar end, and the white
                    // rectangle covers everything below this bar's bottom.
                    RectF shader = new RectF(progess_bound.left,progess_bound.top,progess_bound.right, getHeight() - 2*sumHeight_Y);
                    RectF bars = new RectF(progess_bound.left,progess_bound.bottom,progess_bound.right, getHeight() - 2*sumHeight_Y);
                    barColor_paint.setShader(mGradient);
                    canvas.drawRect(shader,barColor_paint);
                    canvas.drawRect(bars,barColor_paints);
                }

                // Here the labels sit below the bar end, with the up text first.
                if (showAll) {
                    upText_rect = new RectF(text_axisX, progess_bound.bottom,text_axisX + columnWidth, progess_bound.bottom + sumHeight_Y / 2);
                    downText_rect = new RectF(text_axisX, progess_bound.bottom + sumHeight_Y / 2,text_axisX + columnWidth, progess_bound.bottom + sumHeight_Y);
                } else {
                    upText_rect = new RectF(text_axisX, progess_bound.bottom, text_axisX + columnWidth, progess_bound.bottom + sumHeight_Y);
                }
            } else if (axisStatus == 2) { //坐标轴在中间位置时
                if (progress > 0) { //柱状图向上
                    // The middle baseline is at sumHeight_Y + (H - 3 * sumHeight_Y) / 2, which
                    // equals the axis line's (H - sumHeight_Y) / 2; with H = 260 and 30 px bands
                    // both give 115. An upward bar of 100 reaches y = 30.
                    progess_bound.top = sumHeight_Y + (int) ((getHeight() - 3 * sumHeight_Y) / 2f * (100 - progress) / 100f);
                    progess_bound.bottom = sumHeight_Y + (int) (getHeight() - 3 * sumHeight_Y) / 2;

                    if (isGradient){
                        LinearGradient mGradient = new LinearGradient(progess_bound.left,sumHeight_Y,progess_bound.left,progess_bound.bottom,mGradientColors,null, Shader.TileMode.CLAMP);
                        RectF shader = new RectF(progess_bound.left,sumHeight_Y,progess_bound.right,progess_bound.bottom);
                        RectF bars = new RectF(progess_bound.left,sumHeight_Y,progess_bound.right,progess_bound.top);
                        barColor_paint.setShader(mGradient);
                        canvas.drawRect(shader,barColor_paint);
                        canvas.drawRect(bars,barColor_paints);
                    }

                    if (showAll) {
                        upText_rect = new RectF(text_axisX, progess_bound.top - sumHeight_Y,text_axisX + columnWidth, progess_bound.top - sumHeight_Y / 2);
                        downText_rect = new RectF(text_axisX, progess_bound.top - sumHeight_Y / 2,text_axisX + columnWidth, progess_bound.top);
                    } else {
                        upText_rect = new RectF(text_axisX, progess_bound.top - sumHeight_Y, text_axisX + columnWidth, progess_bound.top);
                    }
                } else { //柱状图向下
                    progess_bound.top = sumHeight_Y + (int) (getHeight() - 3 * sumHeight_Y) / 2;
                    // Downward bars grow from the baseline: -100 gives 30 + 85 * 200 / 100 = 200,
                    // which is H - 2 * sumHeight_Y and leaves room below for the labels and the
                    // axis text.
                    progess_bound.bottom = sumHeight_Y + (int) ((getHeight() - 3 * sumHeight_Y) / 2f * (100 + Math.abs(progress)) / 100f);

                    if (isGradient){
                        LinearGradient mGradient = new LinearGradient(progess_bound.left,getHeight() - 2*sumHeight_Y,progess_bound.left,progess_bound.top,mGradientColors,null, Shader.TileMode.CLAMP);
                        RectF shader = new RectF(progess_bound.left,progess_bound.top,progess_bound.right, getHeight() - 2*sumHeight_Y);
                        RectF bars = new RectF(progess_bound.left,progess_bound.bottom,progess_bound.right, getHeight() - 2*sumHeight_Y);
                        barColor_paint.setShader(mGradient);
                        canvas.drawRect(shader,barColor_paint);
                        canvas.drawRect(bars,barColor_paints);
                    }

                    if (showAll) {
                        upText_rect = new RectF(text_axisX, progess_bound.bottom, text_axisX + columnWidth, progess_bound.bottom + sumHeight_Y / 2);
                        downText_rect = new RectF(text_axisX, progess_bound.bottom + sumHeight_Y / 2, text_axisX + columnWidth, progess_bound.bottom + sumHeight_Y);
                    } else {
                        upText_rect = new RectF(text_axisX, progess_bound.bottom, text_axisX + columnWidth, progess_bound.bottom + sumHeight_Y);
                    }
                }
            }


            //上方文字换色
            if (isGradient){
                // In gradient mode both labels take a color chosen by setColor from the drawn
                // value, so a zero value is colored as 1.
                UpText_paint.setColor(setColor(progress + ""));
                DownText_paint.setColor(setColor(progress + ""));
            }

            //上方文字在范围中心的基线偏移
            Paint.FontMetrics upFontMetrics = UpText_paint.getFontMetrics();
            // Shifts the baseline so the font's box is centred on the rectangle's vertical centre;
            // with a top of -11 and a bottom of 3 the shift is 7 - 3 = 4.
            float text_upY_center = (upFontMetrics.bottom - upFontMetrics.top) / 2f - upFontMetrics.bottom;

            //画文字
            canvas.drawText(upText,text_upX,upText_rect.centerY() + text_upY_center,UpText_paint);
            // Inside the loop the array is non-empty, so setAxisStatus has left a status of 0, 1
            // or 2, and the matching branch has set upText_rect, plus downText_rect when showAll
            // is on.
            if (showAll) {
                //下方文字在范围中心的基线偏移
                Paint.FontMetrics downFontMetrics = DownText_paint.getFontMetrics();
                float text_downY_center = (downFontMetrics.bottom - downFontMetrics.top) / 2f - downFontMetrics.bottom;
                canvas.drawText(downText, text_downX, downText_rect.centerY() + text_downY_center, DownText_paint);
            }
            //画柱形图
            canvas.drawRect(progess_bound, rect_paint);

            //画横轴坐标下的文字
            canvas.drawText(ellipsisAxisText, text_axisX, getHeight() - SizeUtils.dp2px(mContext,2f), bottomText_paint);
        }

        //画坐标轴
        Paint coordinatePaint = new Paint(); //画笔：坐标轴
        // Drawn after all columns so the axis lies on top of the bar ends.
        coordinatePaint.setStyle(Paint.Style.FILL);
        coordinatePaint.setStrokeWidth(SizeUtils.dp2px(mContext,1));
        coordinatePaint.setColor(mContext.getResources().getColor(R.color.second_gray));
        coordinatePaint.setAntiAlias(true);
        // The line's y matches each mode's baseline: the bar bottoms at H - 30 dp, y = 0 for
        // hanging bars, and the computed middle.
        if (axisStatus == 0) {
            canvas.drawLine(0, getHeight() - sumHeight_Y, canvasWidth, getHeight() - SizeUtils.dp2px(mContext,30), coordinatePaint);
        } else if (axisStatus == 1) {
            canvas.drawLine(0, 0, canvasWidth, 0, coordinatePaint);
        } else if (axisStatus == 2) {
            canvas.drawLine(0, (getHeight() - sumHeight_Y) / 2f, canvasWidth, (getHeight() - sumHeight_Y) / 2f, coordinatePaint);
        }
    }

    //更新（确定）横坐标的状态
    private void setAxisStatus() {
        // The first nonzero value sets 0 if positive or 1 if negative, and a later value of the
        // other sign switches to 2. For {30, 0, -20}: 30 gives 0, the 0 is skipped, and -20 gives
        // 2. All zeros leave -1, which becomes 0; an empty or null array keeps -1, so no axis line
        // is drawn.
        axisStatus = -1;
        if (progressArray != null && progressArray.length > 0) {
            for (int i : progressArray) {
                if (i > 0) {
                    if (axisStatus == -1) {
                        axisStatus = 0;
                    } else if (axisStatus == 1) {
                        axisStatus = 2;
                    }
                } else if (i < 0) {
                    if (axisStatus == -1) {
                        axisStatus = 1;
                    } else if (axisStatus == 0) {
                        axisStatus = 2;
                    }
                }
            }
            if (axisStatus == -1){
                axisStatus = 0;
            }
        }
    }

    /**
     * Drags scroll the content horizontally only when the columns overflow the view. The parent is
     * asked not to intercept while a drag stays horizontal and inside the scroll range, and is
     * released once the drag turns vertical or hits an edge.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        // With no data, every event goes straight to the default View handling.
        if (progressArray != null) {
            int sum_Value_X = progressArray.length * SizeUtils.dp2px(mContext,70); //柱状图总宽度
            // The tracker is obtained on the first event and kept from then on.
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            // In units of 200 ms, so getXVelocity on release is in pixels per 200 ms, the scale
            // setVelocity receives.
            velocityTracker.computeCurrentVelocity(200); //以200毫秒为单位计算速度
            velocityTracker.addMovement(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new touch stops a running fling, so the finger takes over at the current
                    // scroll position.
                    if (valueAnimator != null && valueAnimator.isRunning()) {
                        valueAnimator.cancel();
                    }
                    lastX = x;
                    startY = event.getY();
                    // Returning true claims the gesture, so the MOVE and UP events that follow
                    // arrive here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Vertical movement under the touch slop since the last horizontal step counts
                    // as a horizontal drag; anything more hands the gesture back to the parent.
                    if (Math.abs(event.getY() - startY) < ViewConfiguration.get(mContext).getScaledTouchSlop()) {
                        startY = event.getY();
                        if (sum_Value_X > getWidth()) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                            // Scrolling is opposite to finger motion, so a finger moving 20 px
                            // left raises scrollX by 20.
                            scrollBy((int) -(x - lastX), 0);
                            lastX = x;
                            int scrollX = getWidth() + getScrollX();  //最大滚动范围的边缘坐标
                            // The scroll range is 0 to sum_Value_X - getWidth(). With 350 px of
                            // columns in a 300 px view, a scrollX of 60 gives 360 and is pulled
                            // back by 10 to 50.
                            if (scrollX > sum_Value_X) {
                                scrollBy(sum_Value_X - scrollX, 0); //移回画布的边缘
                                getParent().requestDisallowInterceptTouchEvent(false);
                            }
                            if (getScrollX() < 0) {//最左侧拉不能超过滑动
                                scrollBy(-getScrollX(), 0);
                                getParent().requestDisallowInterceptTouchEvent(false);
                            }

                            return true;
                        } else {
                            // The content fits the view, so nothing scrolls and the parent may
                            // take the gesture.
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The release velocity drives the fling; a negative value (finger moving left)
                    // scrolls toward the right end.
                    setVelocity((int) velocityTracker.getXVelocity());
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Fling animator, kept so the next ACTION_DOWN can cancel it.
     */
    private ValueAnimator valueAnimator = null;
    private VelocityTracker velocityTracker;
    /**
     * lastX is the x of the previous drag step. startY is reset only on horizontal steps, so
     * vertical drift is measured from the last of them.
     */
    private float lastX, startY;

    /**
     * Flings under 50 units are ignored. A velocity of 1000 animates from 0 to 100 over 200 ms;
     * -1000 animates from 0 to -100 over the same time.
     */
    protected void setVelocity(int velocity) {
        if (Math.abs(velocity) < 50) { //通过速度值调用控制动画
            return;
        }
        valueAnimator = ValueAnimator.ofInt(0, velocity / 10).setDuration(Math.abs(velocity / 5));
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            // Each frame scrolls by the animated value itself, not by its change since the last
            // frame, so the step per frame rises toward velocity / 10 as the interpolator slows.
            scrollBy(-(int) animation.getAnimatedValue(), 0);
            // Uses the same clamping as a drag, so a fling stops at either end of the content.
            // progressArray is read again here, so it must stay non-null while a fling runs.
            int sum_Value_X = progressArray.length * SizeUtils.dp2px(mContext,70); //柱状图总宽度
            int scrollX = getWidth() + getScrollX();  //最大滚动范围的边缘坐标
            if (scrollX > sum_Value_X) {
                scrollBy(sum_Value_X - scrollX, 0); //移回画布的边缘
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            if (getScrollX() < 0) { //最左侧拉不能超过滑动
                scrollBy(-getScrollX(), 0);
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            postInvalidate();
        });
        valueAnimator.start();
    }

    /**
     * 数据
     */
    public void setProgressArray(int[] progressArray) {
        // None of the data or style setters redraws the view, so callers need an invalidate before
        // a change shows. The field holds the caller's array reference, and a new length also
        // changes the scroll range on the next touch.
        this.progressArray = progressArray;
    }

    public void setAxisTextArray(String[] axisTextArray) {
        this.axisTextArray = axisTextArray;
    }

    public void setProgressUpTextArray(String[] progressUpTextArray) {
        this.progressUpTextArray = progressUpTextArray;
    }

    public void setProgressDownTextArray(String[] progressDownTextArray) {
        this.progressDownTextArray = progressDownTextArray;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    /**
     * 画布属性
     */
    public void setAxisTextColor(int axisTextColor) {
        // Read when the paints are rebuilt on the next draw.
        this.axisTextColor = axisTextColor;
    }

    public void setAxisTextSize(int axisTextSize) {
        this.axisTextSize = axisTextSize;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setUpTextColor(int upTextColor) {
        this.upTextColor = upTextColor;
    }

    public void setUpTextSize(int upTextSize) {
        this.upTextSize = upTextSize;
    }

    public void setDownTextColor(int downTextColor) {
        this.downTextColor = downTextColor;
    }

    public void setDownTextSize(int downTextSize) {
        this.downTextSize = downTextSize;
    }

    /**
     * Switches on gradient bars and value-based label colors; in this mode progressColor no longer
     * colors the bars.
     */
    public void setGradient(boolean gradient) {
        isGradient = gradient;
    }

    /**
     * 根据数值返回文字颜色
     */
    private int setColor(String sum){
        // Maps a value, passed as text, to one of three colors by magnitude band: 0 to 59 and -1
        // to -60 give color_F15887, 60 to 79 and -61 to -80 give #4467E1, and 80 and up or below
        // -80 give color_14D2B8.
        int color;
        // The text must be a valid decimal number or the BigDecimal constructor throws
        // NumberFormatException; the draw loop always passes an int converted to text.
        BigDecimal bigDecimal = new BigDecimal(sum);
        double x = bigDecimal.doubleValue();
        if (x < 0) {
            if (x < -80) {
                color = getResources().getColor(R.color.color_14D2B8);
            } else if (x < -60) {
                color = Color.parseColor("#4467E1");
            } else {
                color = getResources().getColor(R.color.color_F15887);
            }
        } else {
            if (x < 60) {
                color = getResources().getColor(R.color.color_F15887);
            } else if (x < 80) {
                color = Color.parseColor("#4467E1");
            } else {
                color = getResources().getColor(R.color.color_14D2B8);
            }
        }
        return color;
    }

}
