// Stand-in for the app's renamed copy of Universal Image Loader (com.syrevel.retailplus.universalimageloader), which
// no registry serves: hands on to the served Universal Image Loader 1.8.6 (com.nostra13.universalimageloader).
// The loader's settings, built into the served ImageLoaderConfiguration; its downloader reports
// the progress that ImageLoader.displayImage asks for.
package com.syrevel.retailplus.universalimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.syrevel.retailplus.universalimageloader.core.assist.QueueProcessingType;

public final class ImageLoaderConfiguration {
    final com.nostra13.universalimageloader.core.ImageLoaderConfiguration served;

    private ImageLoaderConfiguration(com.nostra13.universalimageloader.core.ImageLoaderConfiguration served) {
        this.served = served;
    }

    public static class Builder {
        private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder builder;

        public Builder(Context context) {
            builder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context)
                    .imageDownloader(new ProgressDownloader(context));
        }

        public Builder threadPriority(int threadPriority) {
            builder.threadPriority(threadPriority);
            return this;
        }

        public Builder denyCacheImageMultipleSizesInMemory() {
            builder.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        public Builder discCacheFileNameGenerator(FileNameGenerator generator) {
            builder.discCacheFileNameGenerator(generator);
            return this;
        }

        public Builder discCache(DiscCacheAware discCache) {
            builder.discCache(discCache);
            return this;
        }

        public Builder tasksProcessingOrder(QueueProcessingType type) {
            builder.tasksProcessingOrder(type.served());
            return this;
        }

        public ImageLoaderConfiguration build() {
            return new ImageLoaderConfiguration(builder.build());
        }
    }
}
