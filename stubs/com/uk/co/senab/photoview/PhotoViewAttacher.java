// Stand-in for the app's renamed copy of PhotoView (com.uk.co.senab.photoview), which no registry
// serves: hands on to the served PhotoView 1.2.4 (uk.co.senab.photoview). The attacher gives an
// ImageView pinch zoom, pan and taps; the listener types are the served ones under the old names.
package com.uk.co.senab.photoview;

import android.widget.ImageView;

public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    public interface OnPhotoTapListener extends uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {
    }

    public interface OnMatrixChangedListener extends uk.co.senab.photoview.PhotoViewAttacher.OnMatrixChangedListener {
    }

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
