// Stand-in for the app's renamed copy of Universal Image Loader (com.syrevel.retailplus.universalimageloader), which
// no registry serves: hands on to the served Universal Image Loader 1.8.6 (com.nostra13.universalimageloader).
package com.syrevel.retailplus.universalimageloader.core.assist;

public enum QueueProcessingType {
    FIFO, LIFO;

    public com.nostra13.universalimageloader.core.assist.QueueProcessingType served() {
        return com.nostra13.universalimageloader.core.assist.QueueProcessingType.valueOf(name());
    }
}
