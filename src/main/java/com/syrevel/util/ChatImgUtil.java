package com.syrevel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** Shows a chat picture in its bubble: the picture over the bubble's background. */
public class ChatImgUtil {

    public static void setImage(Context context, ImageView imageView, Bitmap bitmap, int bubbleResId) {
        imageView.setBackgroundResource(bubbleResId);
        imageView.setImageBitmap(bitmap);
    }
}
