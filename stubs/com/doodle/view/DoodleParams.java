// Stand-in for the doodle editor library the app imports as com.doodle (served by no registry):
// settings of one editing session.
package com.doodle.view;

import java.io.Serializable;

public class DoodleParams implements Serializable {
    public String mImagePath;
    /** Where the result goes: a file, or a folder when mSavePathIsDir; null for the cache. */
    public String mSavePath;
    public boolean mSavePathIsDir;
    public boolean mIsFullScreen;
    public float mPaintUnitSize;
    public float mZoomerScale = 2.5f;
    public boolean mIsDrawableOutside;
    public float mMinScale = 0.25f;
    public float mMaxScale = 5f;
}
