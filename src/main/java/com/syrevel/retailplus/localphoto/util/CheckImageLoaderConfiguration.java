/*
 * Sets up the shared ImageLoader only when UniversalImageLoadTool reports it is not yet
 * configured, so repeated calls leave the first configuration in place.
 */
package com.syrevel.retailplus.localphoto.util;

import android.content.Context;

import com.syrevel.retailplus.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.syrevel.retailplus.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.syrevel.retailplus.universalimageloader.core.ImageLoader;
import com.syrevel.retailplus.universalimageloader.core.ImageLoaderConfiguration;
import com.syrevel.retailplus.universalimageloader.core.assist.QueueProcessingType;
import com.syrevel.retailplus.universalimageloader.utils.StorageUtils;

public class CheckImageLoaderConfiguration {

    /**
     * Disk cache age limit: 15 × 24 × 60 × 60 = 1,296,000, which is 15 days counted in seconds.
     */
    private static final long discCacheLimitTime = 15 * 24 * 60 * 60;

    public static void checkImageLoaderConfiguration(Context context) {
        if (!UniversalImageLoadTool.checkImageLoader()) {
            // Keeps one decoded size per image in memory, names disk files by the MD5 of their
            // key, drops files older than the limit and serves the most recent request first.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .threadPriority(Thread.NORM_PRIORITY)
                    .denyCacheImageMultipleSizesInMemory()
                    .discCacheFileNameGenerator(new Md5FileNameGenerator())
                    .discCache(new LimitedAgeDiscCache(
                            StorageUtils.getCacheDirectory(context),
                            new Md5FileNameGenerator(), discCacheLimitTime))
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            ImageLoader.getInstance().init(config);
        }
    }
}
