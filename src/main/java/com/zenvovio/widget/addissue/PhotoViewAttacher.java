package com.zenvovio.widget.addissue;

import android.widget.ImageView;

/**
 * The position picker's copy of PhotoView's attacher: hands on to the served library
 * (uk.co.senab.photoview 1.2.4), whose listener interfaces it shares.
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
        // The served attacher takes the view's touches at once; this one leaves them to the view (a tap
        // sets a pin in PositionView) until CreatePositionActivity hands them to it for a pin already set.
        imageView.setOnTouchListener(null);
    }
}
