/*
 * Builds a tiled text watermark and installs it as a view's background. setWaterMarkTextBg checks
 * a global switch, forms the text from two stored preference values and passes it to
 * drawTextToBitmap. That method measures the text, sizes a bitmap for a 2 by 2 grid of copies each
 * turned by rotate degrees, draws them and wraps the bitmap in a drawable that repeats on both
 * axes. The instance keeps the first text it draws in sText, with its rotated size in sWitchPx and
 * sHigthPx, and later calls mix that stored text with the new one.
 */
package com.zenvovio.retailplus.contacts.pojo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.view.View;

import com.syrevel.bo.Control;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.SharedPreferencesUtil;

public class Watermark {
    final int textSize = 14;
    String sText = "";
    //单行文字的宽和高
    int textLength;
    int oneTextPx;


    //水印偏移量
    int offset = 40;
    //水印循环边框距屏幕上下左右的距离
    int right = 80, top = 100;
    /**
     * Each copy is drawn after rotating by -rotate, and the canvas is rotated back by +rotate
     * afterwards.
     */
    float rotate = 20f;
    //记录旋转文字的宽和高
    int sHigthPx, sWitchPx;

    /**
     * 给View设置水印背景
     *
     * @param v        需要设置背景的view
     * @param colorStr 水印文字颜色
     */
    public void setWaterMarkTextBg(View v, String colorStr) {
        //添加水印
        boolean appWatermarkIsOpen = Control.getControl().isOpenWatermark();
        if (appWatermarkIsOpen) {
            final Context context = CCPApplication.getInstance();
            // With the switch on, the text is the preference values saveName and loginAccount
            // joined by "-"; a missing key gives an empty part, so with both absent the text is
            // just "-".
            final SharedPreferences preferences = context.getSharedPreferences(SharedPreferencesUtil.mLoginUserName,
                    Context.MODE_PRIVATE);
            String markText = preferences.getString("saveName", "") + "-" + preferences.getString("loginAccount", "");
            BitmapDrawable watermarkBitmap = drawTextToBitmap(context, markText, colorStr);
            // drawTextToBitmap returns null on any exception, and passing that null here clears
            // the view's background.
            v.setBackgroundDrawable(watermarkBitmap);
        }
    }

    /**
     * 生成水印图片
     *
     * @param mContext   上下文
     * @param gText      水印文字
     * @param tTextColor 水印文字颜色
     * @return 平铺的水印图片，出错时为null
     */
    public BitmapDrawable drawTextToBitmap(Context mContext, String gText, String tTextColor) {
        try {
            TextPaint tPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            tPaint.density = mContext.getResources().getDisplayMetrics().density;

            int sTextPx;//单行文字的宽
            oneTextPx = PxAndDip.dipTopx(mContext, textSize);
            tPaint.setTextSize(oneTextPx);
            //计算单行字符串的像素宽度
            textLength = (int) tPaint.measureText(gText);
            sTextPx = (int) tPaint.measureText(gText);
            // sWitchPx stays 0 until a non-empty text is drawn, so the first such text is kept in
            // sText and reused for copies two and three of every later bitmap; an empty text
            // measures 0 and leaves the cache open for the next call.
            if (sWitchPx == 0) {
                sText = gText;
                //上下两排旋转后的文字的宽和高
                sWitchPx = measurementWitch(sTextPx);
                sHigthPx = measurementHigth(sTextPx);
            }
            //上下两排旋转后的文字的宽和高
            int witchPx = measurementWitch(textLength);
            int hightPx = measurementHigth(textLength);

            //水印所占区域宽=2文字宽+两文字间的距离
            int whiteWidth = sWitchPx + witchPx + oneTextPx * 2 + offset;
            // Two rows of rotated text height plus one text height each; top is added twice when
            // the bitmap is created, and the second row's baseline then lands exactly on the
            // bitmap's bottom edge.
            int hight = (hightPx + oneTextPx) * 2;
            //新建合适宽高的画布
            Bitmap bitmap = Bitmap.createBitmap(whiteWidth + right, hight + top * 2, Bitmap.Config.ARGB_8888);
            //利用画布画出需要的效果图
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT);
            // A null colour falls back to the fixed default; a string Color.parseColor cannot read
            // throws IllegalArgumentException, which the catch turns into a null result.
            TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            paint.density = mContext.getResources().getDisplayMetrics().density;
            //自定义水印文件的颜色
            if (tTextColor == null)
                paint.setColor(Color.parseColor("#80E1E1E1"));
            else
                paint.setColor(Color.parseColor(tTextColor));
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);//抗锯齿
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setFakeBoldText(false);//粗体
            paint.setTextSkewX(0);
            paint.setTextSize(oneTextPx);

            //第一排第一个水印
            canvas.translate(oneTextPx, oneTextPx + hightPx + top);//从起始像素往下移动文字高度距离作为第一排文字的起始位置
            // Rotate, draw at the new origin, then rotate back, so the following translate moves
            // along the bitmap's own axes rather than the tilted ones.
            canvas.rotate(-rotate);//旋转
            canvas.drawText(gText, 0, 0, paint);
            canvas.rotate(rotate);
            //第一排第二个水印
            canvas.translate(oneTextPx + witchPx + offset, 0);	//必须+witchPx,到整个文字的前面
            canvas.rotate(-rotate);//旋转
            canvas.drawText(sText, 0, 0, paint);
            canvas.rotate(rotate);
            //第二排第一个水印
            canvas.translate(-(witchPx + offset + oneTextPx), hightPx + oneTextPx + top);
            canvas.rotate(-rotate);//旋转
            canvas.drawText(sText, 0, 0, paint);
            canvas.rotate(rotate);
            //第二排第二个水印
            canvas.translate(sWitchPx + offset + oneTextPx, 0);
            canvas.rotate(-rotate);//旋转
            canvas.drawText(gText, 0, 0, paint);
            canvas.save();
            canvas.restore();
            //生产重复的图片
            BitmapDrawable bmpDrawable = new BitmapDrawable(mContext.getResources(), bitmap);
            // Repeating on both axes lets this one bitmap fill a background of any size.
            bmpDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            bmpDrawable.setDither(true);
            return bmpDrawable;
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Description:文字顶点距离中心点y轴正上方距离等于斜边长的平分线
     */
    private int measurementWitch(int vertexWay) {
        // Squares the text width and keeps nine tenths, using integer division before the root.
        // For example, 100 gives 10000 / 10 * 9 = 9000, which rounds up to 95. A width above 46340
        // px overflows int when squared.
        int sideSquare = vertexWay * vertexWay;
        return ceilInt(Math.sqrt(sideSquare / 10 * 9));
    }

    private int measurementHigth(int vertexWay) {
        int sideSquare = vertexWay * vertexWay;
        // Keeps one tenth: 100 gives sqrt(1000) ≈ 31.6, which rounds up to 32. Together with the
        // width helper, the two sides satisfy w² + h² ≈ length², with w about three times h.
        return ceilInt(Math.sqrt(sideSquare / 10));
    }

    public static int ceilInt(double d) {
        return (int) Math.ceil(d);
    }
}
