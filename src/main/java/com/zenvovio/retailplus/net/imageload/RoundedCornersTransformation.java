/*
 * Picasso calls transform with the loaded bitmap and uses key to cache the result, so both depend
 * on the same radius and margin.
 */
package com.zenvovio.retailplus.net.imageload;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Rounds the corners of a picture: radius in pixels, inset by margin pixels on each side.
 */
public class RoundedCornersTransformation implements Transformation {
    private final int radius;
    private final int margin;

    public RoundedCornersTransformation(int radius) {
        this(radius, 0);
    }

    public RoundedCornersTransformation(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The clamped shader paints source pixels only inside this rectangle: a 100x80 source with
        // margin 5 and radius 10 gives 5,5 to 95,75, and the rest stays transparent.
        canvas.drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin),
                radius, radius, paint);
        // Picasso's contract requires the source to be recycled when a new bitmap is returned; it
        // must not be used after this.
        source.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        // Different radius or margin values give different keys, so a cached result for one
        // setting is not reused for another.
        return "RoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ")";
    }
}
