// Stand-in for the app's renamed copy of Universal Image Loader (com.syrevel.retailplus.universalimageloader), which
// no registry serves: hands on to the served Universal Image Loader 1.8.6 (com.nostra13.universalimageloader).
// Options of one display, built into the served DisplayImageOptions.
package com.syrevel.retailplus.universalimageloader.core;

import android.graphics.Bitmap;

public final class DisplayImageOptions {
    final com.nostra13.universalimageloader.core.DisplayImageOptions served;

    private DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions served) {
        this.served = served;
    }

    public static class Builder {
        private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
                new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

        public Builder cacheInMemory(boolean cacheInMemory) {
            builder.cacheInMemory(cacheInMemory);
            return this;
        }

        public Builder cacheOnDisc(boolean cacheOnDisc) {
            builder.cacheOnDisc(cacheOnDisc);
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(builder.build());
        }
    }
}
