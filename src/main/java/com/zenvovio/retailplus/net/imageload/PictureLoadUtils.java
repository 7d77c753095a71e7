/*
 * Static helpers that load an image from a URL string, Uri, File or drawable resource into an
 * ImageView through the shared Picasso instance. Each request shows a default drawable while
 * loading and on error, then scales the image to the view or to given sizes and center-crops it;
 * the circle and rounded variants add a transformation. The String overloads other than the
 * fixed-size one load the default drawable when the url is null or empty. The context argument is
 * never read, and only the fixed-size overload passes its tag to Picasso.
 */
package com.zenvovio.retailplus.net.imageload;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.syrevel.retailplus.net.R;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 图片加载
 */

public class PictureLoadUtils {
    public static void loadImage(Context context, String url, ImageView imageView, String tag) {
        // TextUtils.isEmpty is true for both null and "", so either case loads the user icon
        // resource instead of a url.
        if (TextUtils.isEmpty(url)) {
            // fit() waits until the view is measured and resizes to its bounds, so it needs an
            // ImageView target and cannot be combined with resize().
            Picasso.get()
                    .load(R.drawable.icon_user_personal_information)
                    .placeholder(R.drawable.icon_user_personal_information)
                    .error(R.drawable.icon_user_personal_information)
                    .fit()
                    .centerCrop()
                    .into(imageView);
        } else {
            Picasso.get()
                    .load(url)
                    .placeholder(R.drawable.icon_user_personal_information)
                    .error(R.drawable.icon_user_personal_information)
                    .fit()
                    .centerCrop()
                    .into(imageView);
        }
    }


    /**
     * 加载默认图
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        // Same flow as the four-argument String overload, but twe_image_merch_default serves as
        // the empty-url image, placeholder and error image.
        if (TextUtils.isEmpty(url)) {
            Picasso.get()
                    .load(R.drawable.twe_image_merch_default)
                    .placeholder(R.drawable.twe_image_merch_default)
                    .error(R.drawable.twe_image_merch_default)
                    .fit()
                    .centerCrop()
                    .into(imageView);
        } else {
            Picasso.get()
                    .load(url)
                    .placeholder(R.drawable.twe_image_merch_default)
                    .error(R.drawable.twe_image_merch_default)
                    .fit()
                    .centerCrop()
                    .into(imageView);
        }
    }

    /**
     * Unlike the String overloads there is no empty check; the Uri goes to Picasso as given.
     */
    public static void loadImage(Context context, Uri uri, ImageView imageView, String tag) {
        Picasso.get()
                .load(uri)
                .placeholder(R.drawable.icon_user_personal_information)
                .error(R.drawable.icon_user_personal_information)
                .fit()
                .centerCrop()
                .into(imageView);
    }


    public static void loadImage(Context context, File file, ImageView imageView, String tag) {
        Picasso.get()
                .load(file)
                .placeholder(R.drawable.icon_user_personal_information)
                .error(R.drawable.icon_user_personal_information)
                .fit()
                .centerCrop()
                .into(imageView);
    }

    /**
     * The resource goes through the same chain, so the user icon still shows while it decodes or
     * if it fails.
     */
    public static void loadImage(Context context, int resourceId, ImageView imageView, String tag) {
        Picasso.get()
                .load(resourceId)
                .placeholder(R.drawable.icon_user_personal_information)
                .error(R.drawable.icon_user_personal_information)
                .fit()
                .centerCrop()
                .into(imageView);
    }

    /**
     * Unlike the other overloads this one has no empty-url check, sizes by explicit dimensions
     * instead of fit(), and tags the request so it can be paused, resumed or cancelled with others
     * by that tag.
     */
    public static void loadImage(Context context, String url, int width, int height, ImageView imageView, String tag, boolean isDimenRes) {
        if (isDimenRes) {//取自dimen.xml里面定义的宽高
            Picasso.get()
                    .load(url)
                    .placeholder(R.drawable.icon_user_personal_information)
                    .error(R.drawable.icon_user_personal_information)
                    .resizeDimen(width, height)
                    .onlyScaleDown()
                    .centerCrop()
                    .tag(tag)
                    .into(imageView);
        } else {
            // Here width and height are pixel sizes; onlyScaleDown leaves an image smaller than
            // them at its own size, and centerCrop fills the box set by resize.
            Picasso.get()
                    .load(url)
                    .placeholder(R.drawable.icon_user_personal_information)
                    .error(R.drawable.icon_user_personal_information)
                    .resize(width, height)
                    .onlyScaleDown()
                    .centerCrop()
                    .tag(tag)
                    .into(imageView);
        }
    }

    /**
     * 加载圆形图片
     *
     * @param context
     * @param url
     * @param imageView
     * @param tag
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView, String tag) {
        // centerCrop runs before the transform, so the circle is cut from the already fitted
        // bitmap. An empty url loads the default icon, because Picasso throws on an empty path.
        if (TextUtils.isEmpty(url)) {
            // The int overload loads the icon resource through the same circle crop, so the
            // default image is circular too.
            loadCircleImage(context, R.drawable.icon_user_personal_information, imageView, tag);
            return;
        }
        Picasso.get()
                .load(url)
                .placeholder(R.drawable.icon_user_personal_information)
                .error(R.drawable.icon_user_personal_information)
                .fit()
                .centerCrop()
                .transform(new CropCircleTransformation())
                .into(imageView);
    }

    /**
     * 加载圆角图片
     *
     * @param context
     * @param url
     * @param imageView
     * @param tag
     */
    public static void loadRoundedRectangleImage(Context context, String url, int radius, ImageView imageView, String tag) {
        // Both branches apply RoundedCornersTransformation with radius and a fixed 10 as its
        // second argument; only the loaded source differs.
        if (TextUtils.isEmpty(url)) {
            Picasso.get()
                    .load(R.drawable.icon_user_personal_information)
                    .placeholder(R.drawable.icon_user_personal_information)
                    .error(R.drawable.icon_user_personal_information)
                    .fit()
                    .centerCrop()
                    .transform(new RoundedCornersTransformation(radius, 10))
                    .into(imageView);
        } else {
            Picasso.get()
                    .load(url)
                    .placeholder(R.drawable.icon_user_personal_information)
                    .error(R.drawable.icon_user_personal_information)
                    .fit()
                    .centerCrop()
                    .transform(new RoundedCornersTransformation(radius, 10))
                    .into(imageView);
        }

    }

    /**
     * 加载圆形图片
     *
     * @param context
     * @param resourceId
     * @param imageView
     * @param tag
     */
    public static void loadCircleImage(Context context, int resourceId, ImageView imageView, String tag) {
        // Also reached from the String overload when its url is null or empty; the tag is accepted
        // but not passed to Picasso.
        Picasso.get()
                .load(resourceId)
                .placeholder(R.drawable.icon_user_personal_information)
                .error(R.drawable.icon_user_personal_information)
                .fit()
                .centerCrop()
                .transform(new CropCircleTransformation())
                .into(imageView);
    }
}
