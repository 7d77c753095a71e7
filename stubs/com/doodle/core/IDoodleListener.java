// Stand-in for the doodle editor library the app imports as com.doodle (served by no registry):
// told when the editor is laid out and ready, and when save has drawn the finished picture.
package com.doodle.core;

import android.graphics.Bitmap;

public interface IDoodleListener {
    void onSaved(IDoodle doodle, Bitmap bitmap, Runnable callback);

    void onReady(IDoodle doodle);
}
