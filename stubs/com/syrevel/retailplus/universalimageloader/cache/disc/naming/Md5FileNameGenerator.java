// Stand-in for the app's renamed copy of Universal Image Loader (com.syrevel.retailplus.universalimageloader), which
// no registry serves: hands on to the served Universal Image Loader 1.8.6 (com.nostra13.universalimageloader).
// Names disc-cache files by the MD5 of the image URI.
package com.syrevel.retailplus.universalimageloader.cache.disc.naming;

public class Md5FileNameGenerator extends com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator {
}
