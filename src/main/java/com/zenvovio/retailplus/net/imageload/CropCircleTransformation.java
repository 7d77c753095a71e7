/*
 * Picasso transformation that cuts the largest centered circle out of a bitmap and returns it as a
 * new square bitmap with transparent corners.
 */
package com.zenvovio.retailplus.net.imageload;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CropCircleTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
       int size = Math.min(source.getWidth(), source.getHeight());

        // Offsets that center the square in the source; for example a 200x100 source gives size
        // 100, x 50 and y 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squaredBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(squaredBitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Translating the shader by minus the offsets makes point (0, 0) of the square sample
        // source pixel (x, y); with no offset the identity matrix already lines them up.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // Picasso requires a transformation that returns a new bitmap to recycle the source
        // itself.
        source.recycle();
        return squaredBitmap;
    }

    @Override
    public String key() {
        // Picasso includes this key in its cache key, so it must change if the output of transform
        // would change.
        return "CropCircleTransformation()";
    }
}
