package com.zenvovio.widget.addissue;

import android.widget.ImageView;

/**
 * The position picker's copy of PhotoView's attacher: hands on to the served library
 * (uk.co.senab.photoview 1.2.4), whose listener interfaces it shares.
 */
public class PhotoViewAttacher2 extends uk.co.senab.photoview.PhotoViewAttacher {

    public PhotoViewAttacher2(ImageView imageView) {
        super(imageView);
    }
}
