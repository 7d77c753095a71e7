/*
 * Draws a line chart: a smoothed curve over a gradient fill, dashed horizontal gridlines with
 * value labels on the left, category labels underneath, and a vertical selection line that the
 * user drags and that then snaps to the nearest point. updateData is the entry point. It stores
 * the lists, builds the y scale through setYAxis and getScale, sets the left margin from the label
 * widths, and converts each value to a pixel Point. onDraw then paints the gridlines and labels,
 * the curve (drawScrollLine), and the selection (drawDataLine). The field x holds the selection
 * position. updateData, onTouchEvent and the moveAnim animation all write it, and drawDataLine
 * reads it on every frame. Point positions use the width stored by onMeasure and the yAxisHeight
 * stored by the most recent onDraw.
 */
package com.syrevel.widget.dashboard;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syrevel.rpsdk.R;
import com.syrevel.util.PxAndDip;
import com.lanmerel.utils.Tools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 折线图
 */
public class TrendChartView extends View {
    /**
     * Shared by the curve stroke and the gradient fill; drawScrollLine resets its shader, style
     * and alpha before each pass.
     */
    private Paint mPaint;
    /**
     * Vertical gradient in canvas coordinates from 0 to 200dp, mirrored beyond that span.
     */
    private LinearGradient linearGradient;
    /**
     * Widest y label plus 10dp; it is both the plot's left edge and the x of the first point.
     */
    private int mMaxTextWidth;

    private Context mContext;
    //数据源
    private List<Double> mDataList = new ArrayList<>();
    //y轴数据
    private List<String> mYAxisList = new ArrayList<>();
    //x轴数据
    private List<String> mXAxisList = new ArrayList<>();
    //控件宽度
    private int width;
    //坐标实际宽度
    private int xAxisWidth;
    //坐标实际高度
    private int yAxisHeight;
    //y轴增量
    private double yIncreaseValue;
    //坐标轴文字画笔
    private Paint mPaintText;
    // x轴分割线
    private Paint mXAxisLinePaint;
    //实际点坐标存储
    private Point[] mPoints;

    /**
     * Per-point strings shown above the chart for the selected point, indexed like mPoints, so it
     * needs at least as many entries.
     */
    private List<String> yData = new ArrayList<>();
    /**
     * Current x of the selection line; 0 tells drawDataLine to fall back to the last point.
     */
    private float x;
    /**
     * Start value of the snap animation, taken from the touch position or the last animated value.
     */
    private float nowX;
    /**
     * Value 2 selects percent labels and a 100 floor for the axis; any other value uses a 10 floor
     * and a K suffix from 10000 up.
     */
    private int index;
    private Paint mLinePaint;
    private Paint bottomPaint;
    private TextPaint mSelectedDataPaint;
    // 选中点圆圈画笔
    private Paint lineCirclePaint;

    public TrendChartView(Context context) {
        this(context, null);
    }

    public TrendChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * 拿到y轴的最大值并计算
     */
    public void setYAxis() {
        // With no data, mYAxisList and yIncreaseValue keep their values from the previous call.
        if (mDataList == null || mDataList.size() == 0) {
            return;
        }
        double yMax = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i) > yMax) {
                yMax = mDataList.get(i);
            }
        }
        if (index == 2) {
            yMax = yMax < 100 ? 100 : yMax;
        } else {
            yMax = yMax < 10 ? 10 : yMax;
        }
        // Rounds the maximum up to its leading digit plus one: 347 gives "347", the tail "47" is
        // non-zero, so yMax becomes 4 * 100 = 400; 800 has tail "00" and stays 800.
        String current = new BigDecimal(yMax).longValue() + "";
        if (Double.parseDouble(current.substring(1)) != 0) {
            int sub = Integer.parseInt(current.substring(0, 1));
            // 第一位数+1 然后其余位变为0 的数
            yMax = ((sub + 1) * Math.pow(10, current.length() - 1));
        }
        // The step starts at 10^(digits-1) of the unrounded string; 950 rounds to 1000 but keeps a
        // step of 100.
        int scale = getScale(yMax, Math.pow(10, current.length() - 1), current.length() - 1);

        mYAxisList = new ArrayList<>();
        // Produces scale + 1 labels, i * yMax / scale rounded half-up to an integer, e.g. 0, 100,
        // 200, 300, 400 for yMax 400 and scale 4.
        for (int i = 0; i <= scale; i++) {
            BigDecimal bigDecimal = new BigDecimal(yMax).multiply(new BigDecimal(i)).divide(new BigDecimal(scale), 0, BigDecimal.ROUND_HALF_UP);
            double d = bigDecimal.doubleValue();
            if (index == 2) {
                mYAxisList.add(bigDecimal.toString() + "%");
            } else if (d >= 10000) {
                String itemName = Tools.formatNum(bigDecimal.divide(new BigDecimal(1000), 0, BigDecimal.ROUND_HALF_UP).intValue());
                mYAxisList.add(itemName + "K");
            } else {
                mYAxisList.add(bigDecimal.toString());

            }
        }
        // For yMax 1000 and scale 5 this gives 200.
        yIncreaseValue = new BigDecimal(yMax).divide(new BigDecimal(scale), 0, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 根据Y轴的最大值 计算出倍数
     *
     * @param max       最大值
     * @param let       底数(用科学计数法)
     * @param increase  最大值的位数-1
     */
    private int getScale(double max, double let, int increase) {
        if (let == 0) {
            return 5;
        }
        // Grows the step by 10^increase until it divides max evenly with at most 7 steps. 1000/100
        // = 10 is too many, 1000/200 = 5 returns 5; 900 tries 100 (9 steps), 200 (remainder), then
        // 300 (3 steps). Fewer than 3 steps falls back to 5, e.g. max 10 gives 0, 2, 4, …, 10.
        if (new BigDecimal(max).divideAndRemainder(new BigDecimal(let))[1].intValue() == 0) {
            int divide = new BigDecimal(max).divide(new BigDecimal(let), 0, BigDecimal.ROUND_HALF_UP).intValue();
            if (divide > 7) {
                let = let + Math.pow(10, increase);
                return getScale(max, let, increase);
            } else if (divide < 3) {
                return 5;
            } else {
                return divide;
            }
        } else {
            let = let + Math.pow(10, increase);
            return getScale(max, let, increase);
        }
    }

    private void initView() {
        mPaint = new Paint();
        linearGradient = new LinearGradient(0, 0, 0, PxAndDip.dipTopx(mContext, 200), new int[]{Color.parseColor("#A75FAE"), Color.parseColor("#F7F7F7")},
                new float[]{0.1f, 1f}, Shader.TileMode.MIRROR);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(4);
        mSelectedDataPaint = new TextPaint();
        mSelectedDataPaint.setColor(Color.parseColor("#A75FAE"));
        mSelectedDataPaint.setAntiAlias(true);
        mSelectedDataPaint.setTextSize(PxAndDip.dipTopx(mContext, 20));
        mSelectedDataPaint.setStyle(Paint.Style.FILL);

        // x轴分割线
        mXAxisLinePaint = new Paint();
        mXAxisLinePaint.setColor(ContextCompat.getColor(mContext, R.color.color_666666));
        mXAxisLinePaint.setStrokeWidth(1);
        mXAxisLinePaint.setAntiAlias(true);
        mXAxisLinePaint.setStyle(Paint.Style.STROKE);

        //坐标轴文字画笔
        mPaintText = new Paint();
        mPaintText.setAntiAlias(true);
        mPaintText.setTextSize(PxAndDip.dipTopx(mContext, 12));
        mPaintText.setStrokeWidth(1);

        mLinePaint = new Paint();
        mLinePaint.setColor(ContextCompat.getColor(mContext, R.color.color_333333));
        mLinePaint.setStrokeWidth(1);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);

        bottomPaint = new Paint();
        bottomPaint.setStrokeWidth(1);
        bottomPaint.setAntiAlias(true);
        bottomPaint.setStyle(Paint.Style.STROKE);

        lineCirclePaint = new Paint();
        lineCirclePaint.setAntiAlias(true);
        lineCirclePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 获取文本最大宽度（字体大小固定）
     */
    private void setTextWidth() {
        mMaxTextWidth = 0;
        for (String value : mYAxisList) {
            // The 10dp is padding between a label and the plot; the labels are drawn right-aligned
            // 5dp to its left.
            int itemWidth = (int) mPaintText.measureText(value) + PxAndDip.dipTopx(mContext, 10);
            mMaxTextWidth = Math.max(mMaxTextWidth, itemWidth);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Kept for updateData, which lays out the points from this width.
        width = MeasureSpec.getSize(widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn unless there is exactly one x label per value.
        if (mXAxisList == null || mDataList == null || mDataList.size() != mXAxisList.size()) {
            return;
        }
        //坐标轴高度
        yAxisHeight = getHeight() - PxAndDip.dipTopx(mContext, 45) - PxAndDip.dipTopx(mContext, 60);
        //横向文字
        mPaintText.setColor(Color.parseColor("#A75FAE"));
        for (int i = 0; i < mYAxisList.size(); i++) {
            //Y轴的坐标 等于坐标轴高度-（刻度*increase）
            int y = (mYAxisList.size() - 1 - i) * yAxisHeight / (mYAxisList.size() - 1) + PxAndDip.dipTopx(mContext, 60);
            //画虚线
            Path path = new Path();
            path.moveTo(mMaxTextWidth, y);
            path.lineTo(width, y);
            DashPathEffect effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
            mXAxisLinePaint.setPathEffect(effect);
            canvas.drawPath(path, mXAxisLinePaint);
            //画刻度文字
            Rect rect = new Rect();
            mPaintText.getTextBounds("" + mYAxisList.get(i), 0, ("" + mYAxisList.get(i)).length(), rect);
            canvas.drawText("" + mYAxisList.get(i), mMaxTextWidth - mPaintText.measureText(mYAxisList.get(i)) - PxAndDip.dipTopx(mContext, 5), y + rect.height() / 2f, mPaintText);
        }

        mPaintText.setColor(ContextCompat.getColor(mContext, R.color.second_gray));
        //横坐标数据
        for (int i = 0; i < mXAxisList.size(); i++) {
            //x轴每份的宽度 (已包含首尾)
            int xIncrease = xAxisWidth / Math.max(1, mXAxisList.size() - 1);
            Rect rect = new Rect();
            mPaintText.getTextBounds(mXAxisList.get(i), 0, mXAxisList.get(i).length(), rect);
            float x = mMaxTextWidth + xIncrease * i - rect.width() / 2f;
            // Baseline sits 10dp below the plot plus the label's own height, with the label
            // centred on its point's x.
            canvas.drawText(mXAxisList.get(i), x, yAxisHeight + PxAndDip.dipTopx(mContext, 60) + rect.height() + PxAndDip.dipTopx(mContext, 10), mPaintText);
        }

        if (mPoints == null || mPoints.length <= 0) {
            return;
        }

        // The curve is drawn first so the selection line and marker appear on top of it.
        drawScrollLine(canvas);

        drawDataLine(canvas);
    }

    private void drawDataLine(Canvas canvas) {
        //画出当前刻度的竖线
        Path path = new Path();
        Point point = null;

        if (x == 0) {
            x = mPoints[mPoints.length - 1].x;
        }
        for (int i = 0; i < mPoints.length; i++) {
            // Exact float equality against an int pixel: while dragging, the label and marker
            // appear only when the finger is exactly on a point's x. Once the snap animation
            // finishes, the selection sits on a point again.
            if (mPoints[i].x == x) {
                String itemName;
                if(index == 2){
                    if (!TextUtils.isEmpty(yData.get(i))) {
                        itemName = yData.get(i) + "%";
                    } else {
                        itemName = "";
                    }
                }else{
                    if (!TextUtils.isEmpty(yData.get(i))) {
                        itemName = Tools.formatNum(yData.get(i));
                    } else {
                        itemName = "";
                    }
                }

                float yNum = mSelectedDataPaint.measureText(itemName);
                float xx;
                // Centres the text on x, but pins it 20dp from the left edge or 10dp from the
                // right edge when half its width would overflow.
                if (x < yNum / 2) {//左边
                    xx = PxAndDip.dipTopx(mContext, 20);
                } else if (width - x < yNum / 2) {//右边
                    xx = width - yNum - PxAndDip.dipTopx(mContext, 10);
                } else {
                    xx = x - yNum / 2;
                }
                canvas.drawText(itemName, xx, PxAndDip.dipTopx(mContext, 25), mSelectedDataPaint);
                // The listener is called on every frame that matches a point, not just once per
                // selection change.
                if (changeData != null) {
                    changeData.changeData(i);
                }
                point = mPoints[i];
                break;
            }
        }
        // White-filled 2dp dot inside a 3dp purple ring.
        if (point != null) {
            lineCirclePaint.setColor(Color.parseColor("#A75FAE"));
            lineCirclePaint.setStrokeWidth(PxAndDip.dipTopx(mContext, 1));
            lineCirclePaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(point.x, point.y, PxAndDip.dipTopx(mContext, 3), lineCirclePaint);
            lineCirclePaint.setStyle(Paint.Style.FILL);
            lineCirclePaint.setColor(Color.WHITE);
            canvas.drawCircle(point.x, point.y, PxAndDip.dipTopx(mContext, 2), lineCirclePaint);
        }

        // The dashed line runs from the baseline up to 45dp and is drawn even when x matches no
        // point, such as mid-drag.
        path.moveTo(x, yAxisHeight + PxAndDip.dipTopx(mContext, 60));
        path.lineTo(x, PxAndDip.dipTopx(mContext, 45));

        DashPathEffect dotEffect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        mLinePaint.setPathEffect(dotEffect);
        canvas.drawPath(path, mLinePaint);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_line_chat_bottom, null);
        // The bottom icon is centred on the selection line, 10dp above the view's bottom edge.
        canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2f, getHeight() - bitmap.getHeight() - PxAndDip.dipTopx(mContext, 10), bottomPaint);
    }

    private void drawScrollLine(Canvas canvas) {
        // One segment per adjacent pair, so a single point draws no curve.
        for (int i = 0; i < mPoints.length - 1; i++) {//根据点的数量绘制三次贝塞尔曲线
            Point thisPoint = mPoints[i];
            Point nextPoint = mPoints[i + 1];
            // Both control points share the midpoint x and take the y of their own end, so each
            // segment leaves and enters its points horizontally. For (100,50) to (200,150) the
            // controls are (150,50) and (150,150).
            int wt = (thisPoint.x + nextPoint.x) / 2;
            Point point3 = new Point();
            Point point4 = new Point();
            point3.y = thisPoint.y;
            point3.x = wt;
            point4.y = nextPoint.y;
            point4.x = wt;
            Path path = new Path();
            path.moveTo(thisPoint.x, thisPoint.y);
            path.cubicTo(point3.x, point3.y, point4.x, point4.y, nextPoint.x, nextPoint.y);
            // The shader must be cleared because the previous segment's fill left the gradient
            // set.
            mPaint.setShader(null);
            mPaint.setColor(Color.parseColor("#A75FAE"));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setAlpha(255);
            canvas.drawPath(path, mPaint);
            //下面是渐变区域
            path.lineTo(nextPoint.x, yAxisHeight + PxAndDip.dipTopx(mContext, 60));
            path.lineTo(thisPoint.x, yAxisHeight + PxAndDip.dipTopx(mContext, 60));
            path.close();
            mPaint.setShader(linearGradient);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setAlpha(186);
            canvas.drawPath(path, mPaint);
        }
    }

    /**
     * 添加数据
     */
    public void updateData(List<Double> lineEntity, List<String> down, List<String> yearData, int index1) {
        // Any null list leaves the current chart unchanged.
        if (lineEntity == null || down == null || yearData == null) {
            return;
        }
        this.mDataList = lineEntity;
        this.mXAxisList = down;
        this.yData = yearData;
        this.index = index1;
        // setYAxis must run first, because setTextWidth measures the new labels and xAxisWidth
        // depends on the resulting margin.
        setYAxis();
        setTextWidth();

        //坐标实际宽度
        xAxisWidth = width - mMaxTextWidth - PxAndDip.dipTopx(mContext, 20);
        mPoints = new Point[mDataList.size()];
        // Indexes mDataList and fills mPoints by the x-label count, so both lists must be the same
        // length.
        for (int i = 0; i < mXAxisList.size(); i++) {
            Double item = mDataList.get(i);
            //x轴每份的宽度 (已包含首尾)
            int xIncrease = xAxisWidth / Math.max(1, mXAxisList.size() - 1);
            float x = mMaxTextWidth + xIncrease * i;
            // Value 250 with step 100, 4 steps and yAxisHeight 400 is 2.5 * 400 / 4 = 250 px above
            // the baseline.
            mPoints[i] = new Point((int) x, yAxisHeight + PxAndDip.dipTopx(mContext, 60) - (int) (item / yIncreaseValue * yAxisHeight / (mYAxisList.size() - 1)));
        }
        if (mPoints.length > 0) {
            // Each update moves the selection to the last point; nowX is seeded only while it is
            // still 0.
            x = mPoints[mPoints.length - 1].x;

            if(nowX == 0){
                nowX = x;
            }
        }
        postInvalidate();
    }

    //寻找距离最近的点
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPoints == null || mPoints.length == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents from taking the gesture while the selection is being
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                x = event.getX();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                x = event.getX();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // UP falls through so the release position also triggers a snap to the nearest
                // point.
                break;
            default:
                return super.onTouchEvent(event);
        }
        nowX = event.getX();

        List<Float> listf = new ArrayList<>();
        for (Point request : mPoints) {
            int x = request.x;
            listf.add(Math.abs(nowX - x));
        }

        float minX = listf.get(0);
        int position = 0;
        // Strict less-than, so on equal distances the earlier point wins.
        for (int i = 0; i < listf.size(); i++) {
            if (listf.get(i) < minX) {
                minX = listf.get(i);
                position = i;
            }
        }
        // Each DOWN, MOVE and UP event starts a new 500 ms snap animation.
        moveAnim(position);
        return true;
    }

    public void moveAnim(int position) {
        // Animates from nowX to the chosen point's x, which drawDataLine compares against to show
        // that point's label and marker. The position must be a valid index into the mPoints array
        // built by updateData.
        ValueAnimator backAnim = ValueAnimator.ofFloat(nowX, mPoints[position].x);
        backAnim.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            x = value;
            nowX = value;
            postInvalidate();
        });
        backAnim.setDuration(500);
        backAnim.start();
    }

    /**
     * Receives the index of the selected point from drawDataLine during drawing.
     */
    public interface ChangeData {
        void changeData(int position);
    }

    private ChangeData changeData;

    /**
     * Registers the selection listener; passing null stops the callbacks.
     */
    public void setData(ChangeData changeData) {
        this.changeData = changeData;
    }
}
