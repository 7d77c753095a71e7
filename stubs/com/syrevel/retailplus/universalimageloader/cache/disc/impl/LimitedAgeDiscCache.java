// Stand-in for the app's renamed copy of Universal Image Loader (com.syrevel.retailplus.universalimageloader), which
// no registry serves: hands on to the served Universal Image Loader 1.8.6 (com.nostra13.universalimageloader).
// A disc cache whose files older than maxAge seconds are dropped.
package com.syrevel.retailplus.universalimageloader.cache.disc.impl;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;

public class LimitedAgeDiscCache extends com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache {
    public LimitedAgeDiscCache(File cacheDir, FileNameGenerator fileNameGenerator, long maxAge) {
        super(cacheDir, fileNameGenerator, maxAge);
    }
}
