/*
 * Draws a radar chart as a custom view: a set of nested polygon rings, a half-transparent filled
 * polygon for the scores, and a title with a score label beside each vertex. Vertex 0 sits
 * straight above the center and later vertices follow clockwise at equal angles. onSizeChanged
 * derives the center and radius that every draw step reads, and onDraw paints the rings, then the
 * score shape, then the labels. setData, setColor and the one-argument setCount rebuild the
 * per-vertex paints through init and request a redraw. setTitles, setProgressTextList and the flag
 * setters only store values, which take effect on the next draw.
 */
package com.syrevel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.syrevel.rpsdk.R;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.WindowUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The lists read while drawing (scores, titles, optional score texts, per-vertex paints) are
 * indexed from 0 to mVertex - 1, so each must hold at least mVertex entries or get throws
 * IndexOutOfBoundsException.
 */
public class RadarViewDemo extends View {
    private Paint mProgressLinePaint;//评分区域的画笔
    private List<Paint> mPolygonPaintList;//多边形边的画笔
    private List<Paint> mTextPaintList;//文字画笔
    /**
     * Holds one 12dp paint per vertex for the score text, or for the part before "(" when the
     * score text is split.
     */
    private List<Paint> mProgressPaintList;//文字画笔
    /**
     * Holds one 8dp paint per vertex, used only for the part of a split score text from "("
     * onward.
     */
    private List<Paint> mProgressPaintList2;//文字画笔
    /**
     * Sets the size of every per-vertex paint list built in init and the angle step returned by
     * getDegree.
     */
    private int mVertex = 5;//顶点个数,默认为"5"个顶点
    /**
     * Sets the number of rings and the size of mPolygonPaintList; ring k from the outside sits at
     * radius * (mCount - k) / mCount.
     */
    private int mCount = 5;//拆分个数,默认为"5"个拆分
    /**
     * Holds rounded values from setData; drawing clamps each to 0..100, but the default score text
     * shows the unclamped number.
     */
    private List<Integer> mProgressLinePercent;//每个角评分值的百分比,取值范围0到100
    private List<String> mTextList;//文字字符数组
    /**
     * Optional labels, one per vertex; while null, each vertex shows its rounded percent instead.
     */
    private List<String> mProgressTextList;//文字字符数组
    /**
     * When false, onDraw paints nothing of the chart.
     */
    private boolean isShow = true;
    /**
     * Enables splitting a score text at its first "("; onDrawText resets it to false as soon as a
     * score text has no "(".
     */
    private boolean isProgressShow = false;

    private int centerX, centerY;//圆心坐标
    /**
     * Holds the smaller of the two half-dimensions, used as the vertical center for all drawing,
     * so it equals centerY only when the view is at least as wide as it is tall.
     */
    private int mCenter;//中心圆点
    private int color;//主题颜色
    private float radius;//最大半径
    private Context mContext;

    public RadarViewDemo(Context context) {
        this(context, null);
    }

    public RadarViewDemo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarViewDemo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Must run before init, because init copies color into the score paints.
        color = getResources().getColor(R.color.color_27B7C8);
        init();
        initData();
    }

    /**
     * Seeds mVertex zero scores and empty titles, so a draw before setData or setTitles finds an
     * entry for each vertex.
     */
    private void initData() {
        mProgressLinePercent = new ArrayList<>();
        mTextList = new ArrayList<>();
        for (int i = 0; i < mVertex; i++) {
            mProgressLinePercent.add(0);
            mTextList.add("");
        }
    }

    /**
     * Creates every paint from scratch using the current color and mVertex; rerunning it is how
     * color and vertex-count changes reach the drawing code.
     */
    private void init() {
        mProgressLinePaint = new Paint();
        mProgressLinePaint.setAntiAlias(true);
        mProgressLinePaint.setColor(color);
        // Alpha 128 makes the filled score shape half-transparent, so the rings drawn before it
        // stay visible.
        mProgressLinePaint.setAlpha(128);
        mProgressLinePaint.setStyle(Paint.Style.FILL);
        mProgressLinePaint.setStrokeWidth(5);
        //多边形
        mPolygonPaintList = new ArrayList<>(mVertex);
        //文字
        mTextPaintList = new ArrayList<>();
        mProgressPaintList = new ArrayList<>();
        mProgressPaintList2 = new ArrayList<>();
        //多少层多边形
        for (int i = 0; i < mCount; i++) {
            Paint polygonPaint = new Paint();
            polygonPaint.setColor(Color.parseColor("#d7d7d7"));
            polygonPaint.setAntiAlias(true);
            polygonPaint.setStyle(Paint.Style.STROKE);
            polygonPaint.setStrokeWidth(PxAndDip.dipTopx(mContext, 1));
            mPolygonPaintList.add(polygonPaint);
        }
        // Builds one title paint and two score paints per vertex, so onDrawText can index all
        // three by the vertex number.
        for (int i = 0; i < mVertex; i++) {
            //文字
            Paint textPaint = new Paint();
            textPaint.setColor(Color.parseColor("#666666"));
            textPaint.setTextSize(PxAndDip.dipTopx(mContext, 12));
            mTextPaintList.add(textPaint);

            Paint progressPaint = new Paint();
            progressPaint.setColor(color);
            progressPaint.setTextSize(PxAndDip.dipTopx(mContext, 12));
            mProgressPaintList.add(progressPaint);

            Paint progressPaint2 = new Paint();
            progressPaint2.setColor(color);
            progressPaint2.setTextSize(PxAndDip.dipTopx(mContext, 8));
            mProgressPaintList2.add(progressPaint2);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example: a 400x300 view gives centerX 200, centerY 150, mCenter 150 and radius 112.5,
        // leaving a quarter of mCenter as margin for the labels.
        centerX = w / 2;
        centerY = h / 2;
        mCenter = Math.min(centerX, centerY);
        radius = mCenter * 0.75f;
        // Asks for a redraw because all three draw steps read the geometry computed here.
        postInvalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws in this order so the half-transparent score fill lies over the rings and the
        // labels lie over both.
        if (isShow) {
            onDrawEdges(canvas, mCount);
            onDrawProgressLine(canvas);
            onDrawText(canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * 绘制多边形的边
     *
     * @param canvas 画布
     * @param i      第几条多边形
     */
    private void onDrawEdges(Canvas canvas, int i) {
        // Draws ring i, then calls itself with i - 1, so a call with mCount = 5 outlines rings at
        // 1.0, 0.8, 0.6, 0.4 and 0.2 of radius; ring 0 is never drawn.
        float degree = getDegree();
        Path path = new Path();
        // Starts at the top vertex, at angle 0, where x equals centerX.
        path.moveTo(centerX, mCenter - radius * i / mCount);

        for (int j = 1; j < mVertex; j++) {
            // Adding the sine and subtracting the cosine runs clockwise from the top; with 5
            // vertices, j = 1 lies 72 degrees to the right.
            float x = (float) (centerX + radius * i / mCount * Math.sin(Math.toRadians(j * degree)));
            float y = (float) (mCenter - radius * i / mCount * Math.cos(Math.toRadians(j * degree)));
            path.lineTo(x, y);
        }
        path.close();
        // Ring i takes paint mCount - i, which stays within 0..mCount-1 because i runs from mCount
        // down to 1.
        canvas.drawPath(path, mPolygonPaintList.get(mCount - i));
        if (i - 1 != 0) {
            onDrawEdges(canvas, i - 1);
        }
    }

    /**
     * 评分区域
     *
     * @param canvas 画布
     */
    private void onDrawProgressLine(Canvas canvas) {
        canvas.save();
        float degree = getDegree();
        Path path = new Path();
        // Clamps the first score to 0..100 before it places the top point; a value of 130 is drawn
        // at full radius.
        int firstProgressPercent = mProgressLinePercent.get(0);
        if (firstProgressPercent < 0) {
            firstProgressPercent = 0;
        } else if (firstProgressPercent > 100) {
            firstProgressPercent = 100;
        }
        // Example: with radius 112.5 and a score of 80, the top point sits 90 px above mCenter.
        path.moveTo(centerX, mCenter - radius * firstProgressPercent / 100f);
        for (int k = 1; k < mVertex; k++) {
            // Each later score is clamped the same way, so negative values collapse to the center.
            int percent = mProgressLinePercent.get(k);
            if (percent < 0) {
                percent = 0;
            } else if (percent > 100) {
                percent = 100;
            }
            // Example: radius 100, 5 vertices, k = 1 and percent 50 give an offset of about +47.6
            // in x and -15.5 in y.
            float x = (float) (centerX + radius * percent * Math.sin(Math.toRadians(k * degree)) / 100.f);
            float y = (float) (mCenter - radius * percent * Math.cos(Math.toRadians(k * degree)) / 100.f);
            //画点
            path.lineTo(x, y);
        }
        path.close();
        canvas.drawPath(path, mProgressLinePaint);
        canvas.restore();
    }

    /**
     * 相邻两个顶点之间的角度
     */
    private float getDegree() {
        // Float division keeps the fraction: 360 / 7 is about 51.43, so seven steps span 360
        // degrees. For 5 vertices the step is 72, for 6 it is 60.
        return 360f / mVertex;
    }

    /**
     * 在每个顶点旁绘制标题和评分文字
     *
     * @param canvas 画布
     */
    private void onDrawText(Canvas canvas) {
        // Places a title and a score label at each vertex and picks the layout from the vertex
        // angle: exactly 0 means centered above, exactly 180 means centered below, below 180 means
        // left-aligned to the right of the vertex, and anything else means right-aligned to its
        // left.
        float degree = getDegree();
        for (int i = 0; i < mVertex; i++) {
            float nowHeadAngle = i * degree;
            float width = 0;
            // Starts the available title width at the window width minus 30dp; the side branches
            // narrow it to the room between the vertex and the screen edge.
            width = WindowUtils.getWindowWidth() - PxAndDip.dipTopx(mContext, 30);
            String titleText = mTextList.get(i);
            // Stores half the title width, since the layouts below center text by offsetting it by
            // half its width.
            float TitleFontlength = mTextPaintList.get(i).measureText(titleText) / 2.0f;
            String progressText = null;
            // Prefers the caller's score text; otherwise shows the rounded percent as a string,
            // and a null entry becomes "0".
            if (mProgressTextList != null) {
                progressText = mProgressTextList.get(i);
            } else {
                progressText = "" + mProgressLinePercent.get(i);
            }
            if (null == progressText) {
                progressText = "0";
            }
            float progressTextFontlength = mProgressPaintList.get(i).measureText(progressText) / 2.0f;
            // Exact float comparisons pick the branch; 180 is reached only when i * degree lands
            // on it exactly, as with 4 or 6 vertices.
            if (nowHeadAngle == 0.0f) {
                // Tries the title cut to j characters plus "..." for j from full length downward,
                // and keeps the first that fits; if none fits, the title ends as its first
                // character plus "..." and the half width keeps its old value.
                if (width < TitleFontlength * 2) {
                    for (int j = titleText.length(); j > 0; j--) {
                        titleText = titleText.substring(0, j) + "...";
                        if (mTextPaintList.get(i).measureText(titleText) < width) {
                            TitleFontlength = mTextPaintList.get(i).measureText(titleText) / 2.0f;
                            break;
                        }
                    }
                }
                // Centers the title on the vertex; its baseline sits 23dp above a point scaled by
                // 1.05 from mCenter.
                float x = (float) (centerX - TitleFontlength + radius * Math.sin(Math.toRadians(nowHeadAngle)));
                float y = (float) (mCenter * 1.05 - radius * Math.cos(Math.toRadians(nowHeadAngle)) - PxAndDip.dipTopx(mContext, 23));
                canvas.drawText(titleText, x, y, mTextPaintList.get(i));
                // Clearing the flag here also keeps splitting off for every later vertex and later
                // draw until setIsProgressShow(true) is called again.
                if (progressText.indexOf("(") < 0) {
                    isProgressShow = false;
                }
                if (isProgressShow) {
                    // Splits the text at the first "(": the head uses the 12dp paint and the tail,
                    // which includes the "(", uses the 8dp paint.
                    float firstProgressTextFontlength = mProgressPaintList.get(i).measureText(progressText.substring(0, progressText.indexOf("(")));
                    float secondProgressTextFontlength = mProgressPaintList2.get(i).measureText(progressText.substring(progressText.indexOf("(")));
                    String firstProgressStr = progressText.substring(0, progressText.indexOf("("));
                    // Centers the combined width of both parts on the vertex; the tail starts
                    // where the head ends.
                    float xStart = centerX - (secondProgressTextFontlength + firstProgressTextFontlength) / 2.0f;
                    float initX = (float) (xStart + radius * Math.sin(Math.toRadians(nowHeadAngle)));
                    float initY = (float) (mCenter * 1.05 - radius * Math.cos(Math.toRadians(nowHeadAngle)) - PxAndDip.dipTopx(mContext, 8));
                //绘制评分
                    canvas.drawText(firstProgressStr, initX, initY, mProgressPaintList.get(i));

                    String secondProgressSrt = progressText.substring(progressText.indexOf("("));
                    float xStart2 = centerX - (secondProgressTextFontlength + firstProgressTextFontlength) / 2.0f;
                    float initX2 = (float) ((xStart2 + radius * Math.sin(Math.toRadians(nowHeadAngle))) + firstProgressTextFontlength);
                    float initY2 = (float) (mCenter * 1.05 - radius * Math.cos(Math.toRadians(nowHeadAngle)) - PxAndDip.dipTopx(mContext, 8));
                    //绘制评分
                    canvas.drawText(secondProgressSrt, initX2, initY2, mProgressPaintList2.get(i));
                } else {
                    // Without a split, the score is centered on the vertex with its baseline 8dp
                    // above the scaled point, below the title.
                    float xProgress = (float) (centerX - progressTextFontlength + radius * Math.sin(Math.toRadians(nowHeadAngle)));
                    float yProgress = (float) (mCenter * 1.05 - radius * Math.cos(Math.toRadians(nowHeadAngle)) - PxAndDip.dipTopx(mContext, 8));
                    canvas.drawText(progressText, xProgress, yProgress, mProgressPaintList.get(i));
                }
            } else if (nowHeadAngle < 180) {
                // Right-side labels start 5dp right of the vertex, and the width left for the
                // title runs from there to the window-width limit.
                float xStart = (float) (centerX + radius * Math.sin(Math.toRadians(nowHeadAngle)) + PxAndDip.dipTopx(mContext, 5));
                width = width - xStart;
                if (width < TitleFontlength * 2) {
                    for (int j = titleText.length(); j > 0; j--) {
                        titleText = titleText.substring(0, j) + "...";
                        if (mTextPaintList.get(i).measureText(titleText) < width) {
                            TitleFontlength = mTextPaintList.get(i).measureText(titleText) / 2.0f;
                            break;
                        }
                    }
                }

                if (progressText.indexOf("(") < 0) {
                    isProgressShow = false;
                }
                if (isProgressShow) {
                    float firstProgressTextFontlength = mProgressPaintList.get(i).measureText(progressText.substring(0, progressText.indexOf("(")));
                    float secondProgressTextFontlength = mProgressPaintList2.get(i).measureText(progressText.substring(progressText.indexOf("(")));
                    // When the title is wider than both score parts together, the title is
                    // left-aligned at the start point and the score block is centered under it.
                    if (TitleFontlength > (secondProgressTextFontlength + firstProgressTextFontlength) / 2.0f) {
                        float xTitle = (float) (centerX + radius * Math.sin(Math.toRadians(nowHeadAngle)) + PxAndDip.dipTopx(mContext, 5));
                        float yTitle = (float) (mCenter - radius * Math.cos(Math.toRadians(nowHeadAngle)));
                        canvas.drawText(titleText, xTitle, yTitle, mTextPaintList.get(i));
                        String firstProgressStr = progressText.substring(0, progressText.indexOf("("));
                        float initX = (float) (centerX + radius * Math.sin(Math.toRadians(nowHeadAngle)) + PxAndDip.dipTopx(mContext, 5)) + TitleFontlength - (secondProgressTextFontlength + firstProgressTextFontlength) / 2.0f;
                        // On the sides the title baseline sits on the vertex height and the score
                        // baseline 16dp below it.
                        float initY = (float) (mCenter - radius * Math.cos(Math.toRadians(nowHeadAngle)) + PxAndDip.dipTopx(mContext, 16));
                        //绘制评分
                        canvas.drawText(firstProgressStr, initX, initY, mProgressPaintList.get(i));
                        String secondProgressSrt = progressText.substring(progressText.indexOf("("));
                        float xStart2 = (float) (centerX + radius * Math.sin(Math.toRadians(nowHeadAngle)) + PxAndDip.dipTopx(mContext, 5)) + TitleFontlength - (secondProgressTextFontlength + firstProgressTextFontlength) / 2.0f;
                        float initX2 = xStart2 + firstProgressTextFontlength;
                        float initY2 = (float) (mCenter - radius * Math.cos(Math.toRadians(nowHeadAngle)) + PxAndDip.dipTopx(mContext, 16));
                        //绘制评分
                        canvas.drawText(secondProgressSrt, initX2, initY2, mProgressPaintList2.get(i));
                    } else {
                        // Otherwise the score block starts 10dp right of the vertex and the title
                        // is centered over it.
                        String firstProgressStr = progressText.substring(0, progressText.indexOf("("));
                        float initX = (float) (centerX + radius * Math.sin(Math.toRadians(nowHeadAngle)) + PxAndDip.dipTopx(mContext, 10));
                        float initY = (float) (mCenter - radius * Math.cos(Math.toRadians(nowHeadAngle)) + PxAndDip.dipTopx(mContext, 16));
                        //绘制评分
                        canvas.drawText(firstProgressStr, initX, initY, mProgressPaintList.get(i));
                        String secondProgressSrt = progressText.substring(progressText.indexOf("("));
                        float initX2 = (float) (centerX + radius * Math.sin(Math.toRadians(nowHeadAngle)) + PxAndDip.dipTopx(mContext, 10) + firstProgressTextFontlength);
                        float initY2 = (float) (mCenter - radius * Math.cos(Math.toRadians(nowHeadAngle)) + PxAndDip.dipTopx(mContext, 16));
                        //绘制评分
                        canvas.drawText(secondProgressSrt, initX2, initY2, mProgressPaintList2.get(i));

                        float xTitle = (float) (centerX + radius * Math.sin(Math.toRadians(nowHeadAngle)) + (secondProgressTextFontlength + firstProgressTextFontlength) / 2.0f - TitleFontlength + PxAndDip.dipTopx(mContext, 10));
                        float yTitle = (float) (mCenter - radius * Math.cos(Math.toRadians(nowHeadAngle)));
                        canvas.drawText(titleText, xTitle, yTitle, mTextPaintList.get(i));
                    }
                } else {
                    // Uses the same rule without a split: the narrower of title and score is
                    // centered on the wider one.
                    if (TitleFontlength > progressTextFontlength) {
                        float xTitle = (float) (centerX + radius * Math.sin(Math.toRadians(nowHeadAngle)) + PxAndDip.dipTopx(mContext, 5));
                        float yTitle = (float) (mCenter - radius * Math.cos(Math.toRadians(nowHeadAngle)));
                        canvas.drawText(titleText, xTitle, yTitle, mTextPaintList.get(i));
                        //绘制评分

                        float xProgress = (float) (centerX + radius * Math.sin(Math.toRadians(nowHeadAngle)) + PxAndDip.dipTopx(mContext, 5)) + TitleFontlength - progressTextFontlength;
                        float yProgress = (float) (mCenter - radius * Math.cos(Math.toRadians(nowHeadAngle)) + PxAndDip.dipTopx(mContext, 16));
                        canvas.drawText(progressText, xProgress, yProgress, mProgressPaintList.get(i));
                    } else {
                        float xProgress = (float) (centerX + radius * Math.sin(Math.toRadians(nowHeadAngle)) + PxAndDip.dipTopx(mContext, 10));
                        float yProgress = (float) (mCenter - radius * Math.cos(Math.toRadians(nowHeadAngle)) + PxAndDip.dipTopx(mContext, 16));
                        canvas.drawText(progressText, xProgress, yProgress, mProgressPaintList.get(i));
                        float xTitle = (float) (centerX + radius * Math.sin(Math.toRadians(nowHeadAngle)) + progressTextFontlength - TitleFontlength + PxAndDip.dipTopx(mContext, 10));
                        float yTitle = (float) (mCenter - radius * Math.cos(Math.toRadians(nowHeadAngle)));
                        canvas.drawText(titleText, xTitle, yTitle, mTextPaintList.get(i));
                    }
                }
            } else if (nowHeadAngle == 180) {
                // The bottom vertex keeps the full window-based width for truncation.
                if (width < TitleFontlength * 2) {
                    for (int j = titleText.length(); j > 0; j--) {
                        titleText = titleText.substring(0, j) + "...";
                        if (mTextPaintList.get(i).measureText(titleText) < width) {
                            TitleFontlength = mTextPaintList.get(i).measureText(titleText) / 2.0f;
                            break;
                        }
                    }
                }
                // Centers the title below the bottom vertex, 8dp under the scaled point, with the
                // score 23dp under it.
                float x = (float) (centerX - TitleFontlength + radius * Math.sin(Math.toRadians(nowHeadAngle)));
                float y = (float) (mCenter * 1.05 - radius * Math.cos(Math.toRadians(nowHeadAngle)) + PxAndDip.dipTopx(mContext, 8));
                canvas.drawText(titleText, x, y, mTextPaintList.get(i));
                if (progressText.indexOf("(") < 0) {
                    isProgressShow = false;
                }
                if (isProgressShow) {
                    float firstProgressTextFontlength = mProgressPaintList.get(i).measureText(progressText.substring(0, progressText.indexOf("(")));
                    float secondProgressTextFontlength = mProgressPaintList2.get(i).measureText(progressText.substring(progressText.indexOf("(")));
                    String firstProgressStr = progressText.substring(0, progressText.indexOf("("));
                    float xStart = centerX - (secondProgressTextFontlength + firstProgressTextFontlength) / 2.0f;
                    float initX = (float) (xStart + radius * Math.sin(Math.toRadians(nowHeadAngle)));
                    float initY = (float) (mCenter * 1.05 - radius * Math.cos(Math.toRadians(nowHeadAngle)) + PxAndDip.dipTopx(mContext, 23));
                    //绘制评分
                    canvas.drawText(firstProgressStr, initX, initY, mProgressPaintList.get(i));

                    String secondProgressSrt = progressText.substring(progressText.indexOf("("));
                    float xStart2 = centerX - (secondProgressTextFontlength + firstProgressTextFontlength) / 2.0f;
                    float initX2 = (float) ((xStart2 + radius * Math.sin(Math.toRadians(nowHeadAngle))) + firstProgressTextFontlength);
                    float initY2 = (float) (mCenter * 1.05 - radius * Math.cos(Math.toRadians(nowHeadAngle)) + PxAndDip.dipTopx(mContext, 23));
                    //绘制评分
                    canvas.drawText(secondProgressSrt, initX2, initY2, mProgressPaintList2.get(i));
                } else {
                    float xProgress = (float) (centerX - progressTextFontlength + radius * Math.sin(Math.toRadians(nowHeadAngle)));
                    float yProgress = (float) (mCenter * 1.05 - radius * Math.cos(Math.toRadians(nowHeadAngle)) + PxAndDip.dipTopx(mContext, 23));
                    canvas.drawText(progressText, xProgress, yProgress, mProgressPaintList.get(i));
                }
            } else {
                // Left-side labels end 5dp left of the vertex, so the title width is limited by
                // that x coordinate, the room back to the view's left edge.
                float xStart = (float) (centerX + radius * Math.sin(Math.toRadians(nowHeadAngle)) - PxAndDip.dipTopx(mContext, 5));

                width = xStart;
                if (width < TitleFontlength * 2) {
                    for (int j = titleText.length(); j > 0; j--) {
                        titleText = titleText.substring(0, j) + "...";
                        if (mTextPaintList.get(i).measureText(titleText) < width) {
                            TitleFontlength = mTextPaintList.get(i).measureText(titleText) / 2.0f;
                            break;
                        }
                    }
                }

                if (progressText.indexOf("(") < 0) {
                    isProgressShow = false;
                }
                if (isProgressShow) {
                    float firstProgressTextFontlength = mProgressPaintList.get(i).measureText(progressText.substring(0, progressText.indexOf("(")));
                    float secondProgressTextFontlength = mProgressPaintList2.get(i).measureText(progressText.substring(progressText.indexOf("(")));
                    if (TitleFontlength > (secondProgressTextFontlength + firstProgressTextFontlength) / 2.0f) {
                        // Subtracting the full title width right-aligns the title so it ends at
                        // the start point.
                        float xTitle = (float) (centerX + radius * Math.sin(Math.toRadians(nowHeadAngle)) - PxAndDip.dipTopx(mContext, 5) - TitleFontlength * 2);
                        float yTitle = (float) (mCenter - radius * Math.cos(Math.toRadians(nowHeadAngle)));
                        canvas.drawText(titleText, xTitle, yTitle, mTextPaintList.get(i));

                        String firstProgressStr = progressText.substring(0, progressText.indexOf("("));
                        // Centers the score block under the right-aligned title.
                        float initX = (float) (centerX + radius * Math.sin(Math.toRadians(nowHeadAngle)) - PxAndDip.dipTopx(mContext, 5) - TitleFontlength - (secondProgressTextFontlength + firstProgressTextFontlength) / 2.0f);
                        float initY = (float) (mCenter - radius * Math.cos(Math.toRadians(nowHeadAngle)) + PxAndDip.dipTopx(mContext, 16));
                        //绘制评分
                        canvas.drawText(firstProgressStr, initX, initY, mProgressPaintList.get(i));

                        String secondProgressSrt = progressText.substring(progressText.indexOf("("));
                        float xStart2 = (float) (centerX + radius * Math.sin(Math.toRadians(nowHeadAngle)) - PxAndDip.dipTopx(mContext, 5)) - TitleFontlength - (secondProgressTextFontlength + firstProgressTextFontlength) / 2.0f;
                        float initX2 = xStart2 + firstProgressTextFontlength;
                        float initY2 = (float) (mCenter - radius * Math.cos(Math.toRadians(nowHeadAngle)) + PxAndDip.dipTopx(mContext, 16));
                        //绘制评分
                        canvas.drawText(secondProgressSrt, initX2, initY2, mProgressPaintList2.get(i));
                    } else {
                        String firstProgressStr = progressText.substring(0, progressText.indexOf("("));
                        // The score block ends 10dp left of the vertex, with the tail
                        // right-aligned to that point and the head just before it; the title is
                        // centered over the block.
                        float initX = (float) (centerX + radius * Math.sin(Math.toRadians(nowHeadAngle)) - PxAndDip.dipTopx(mContext, 10) - (secondProgressTextFontlength + firstProgressTextFontlength));
                        float initY = (float) (mCenter - radius * Math.cos(Math.toRadians(nowHeadAngle)) + PxAndDip.dipTopx(mContext, 16));

                        //绘制评分
                        canvas.drawText(firstProgressStr, initX, initY, mProgressPaintList.get(i));

                        String secondProgressSrt = progressText.substring(progressText.indexOf("("));
                        float initX2 = (float) (centerX + radius * Math.sin(Math.toRadians(nowHeadAngle)) - PxAndDip.dipTopx(mContext, 10) - secondProgressTextFontlength);
                        float initY2 = (float) (mCenter - radius * Math.cos(Math.toRadians(nowHeadAngle)) + PxAndDip.dipTopx(mContext, 16));
                        //绘制评分
                        canvas.drawText(secondProgressSrt, initX2, initY2, mProgressPaintList2.get(i));

                        float xTitle = (float) (centerX + radius * Math.sin(Math.toRadians(nowHeadAngle)) - PxAndDip.dipTopx(mContext, 10) - TitleFontlength - (secondProgressTextFontlength + firstProgressTextFontlength) / 2.0f);
                        float yTitle = (float) (mCenter - radius * Math.cos(Math.toRadians(nowHeadAngle)));
                        canvas.drawText(titleText, xTitle, yTitle, mTextPaintList.get(i));
                    }
                } else {
                    // With no split, the narrower label is centered on the wider one, and the
                    // wider one is right-aligned to the vertex.
                    if (TitleFontlength > progressTextFontlength) {
                        float xTitle = (float) (centerX + radius * Math.sin(Math.toRadians(nowHeadAngle)) - PxAndDip.dipTopx(mContext, 5) - 2 * TitleFontlength);
                        float yTitle = (float) (mCenter - radius * Math.cos(Math.toRadians(nowHeadAngle)));
                        canvas.drawText(titleText, xTitle, yTitle, mTextPaintList.get(i));
                        //绘制评分
                        float xProgress = (float) (centerX + radius * Math.sin(Math.toRadians(nowHeadAngle)) - PxAndDip.dipTopx(mContext, 5) - TitleFontlength - progressTextFontlength);
                        float yProgress = (float) (mCenter - radius * Math.cos(Math.toRadians(nowHeadAngle)) + PxAndDip.dipTopx(mContext, 16));
                        canvas.drawText(progressText, xProgress, yProgress, mProgressPaintList.get(i));

                    } else {
                        // The score ends 10dp left of the vertex, and the title is centered over
                        // it.
                        float xProgress = (float) (centerX + radius * Math.sin(Math.toRadians(nowHeadAngle)) - PxAndDip.dipTopx(mContext, 10) - 2 * progressTextFontlength);
                        float yProgress = (float) (mCenter - radius * Math.cos(Math.toRadians(nowHeadAngle)) + PxAndDip.dipTopx(mContext, 16));
                        canvas.drawText(progressText, xProgress, yProgress, mProgressPaintList.get(i));
                        float xTitle = (float) (centerX + radius * Math.sin(Math.toRadians(nowHeadAngle)) - TitleFontlength - progressTextFontlength - PxAndDip.dipTopx(mContext, 10));
                        float yTitle = (float) (mCenter - radius * Math.cos(Math.toRadians(nowHeadAngle)));
                        canvas.drawText(titleText, xTitle, yTitle, mTextPaintList.get(i));
                    }
                }
            }
        }
    }

    /**
     * 设置需要自定义的字符数组
     */
    public void setTitles(List<String> titleList) {
        // Stores the list itself with no redraw; it needs one entry per vertex before the next
        // draw.
        mTextList = titleList;
    }

    /**
     * 设置是否绘制雷达图
     */
    public void setNo(boolean isShow) {
        // Stores the flag with no redraw.
        this.isShow = isShow;
    }

    /**
     * 设置是否分段显示评分文字
     */
    public void setIsProgressShow(boolean isProgressShow) {
        // Stores the flag with no redraw; onDrawText may clear it again on the next draw.
        this.isProgressShow = isProgressShow;
    }

    /**
     * 设置数据,数值四舍五入取整
     */
    public void setData(List<Double> list) {
        // Builds a new list, so callers may reuse theirs; a null element fails when it is unboxed.
        List<Integer> progressLinePercentlist = new ArrayList<>();
        for (Double agelist : list) {
            BigDecimal b1 = new BigDecimal(Double.toString(agelist));
            BigDecimal b2 = new BigDecimal(Double.toString(1));
            // Dividing by 1 at scale 0 with HALF_UP rounds half away from zero: 72.5 becomes 73,
            // 72.4 becomes 72 and -0.5 becomes -1.
            int div = b1.divide(b2, 0, BigDecimal.ROUND_HALF_UP).intValue();
            progressLinePercentlist.add(div);
        }
        mProgressLinePercent = progressLinePercentlist;
        // Rebuilds the paints before the redraw; the title list is left as it is.
        init();
        postInvalidate();
    }

    /**
     * 设置具体的显示的数据
     */
    public void setProgressTextList(List<String> mProgressTextList) {
        // Stores the list with no redraw; a non-null list needs an entry for every vertex.
        this.mProgressTextList = mProgressTextList;
    }

    /**
     * 设置顶点的个数,设置顶点的个数后自动刷新视图,无需再次调用刷新
     */
    public void setCount(int vertexCount) {
        // Rebuilds the per-vertex paints for the new count and redraws; scores and titles must be
        // resized by their own setters.
        mVertex = vertexCount;
        init();
        postInvalidate();
    }

    /**
     * 设置顶点的个数
     *
     * @param isChange 是否立即刷新视图
     */
    public void setCount(int vertexCount, boolean isChange) {
        // Without isChange the paints keep their old count, so init must run through one of the
        // other setters before a draw that needs more vertices.
        mVertex = vertexCount;
        if (isChange) {
            init();
            postInvalidate();
        }
    }

    /**
     * 设置颜色
     *
     * @param colorType 0为青色,1为橙色
     */
    public void setColor(int colorType) {
        // Any value other than 0 or 1 keeps the current color, but the paints are still rebuilt
        // and redrawn.
        switch (colorType) {
            case 0:
                color = getResources().getColor(R.color.color_27B7C8);
                break;
            case 1:
                color = getResources().getColor(R.color.orange_F06918);
                break;
        }
        init();
        postInvalidate();
    }
}
