/*
 * Holds a VideoView through a weak reference, so this helper does not keep the view alive.
 * getVideoView returns the view while it exists and clears the helper once the view has been
 * collected.
 */
package com.syrevel.retailplus.dailyLog;

import android.view.ViewTreeObserver;
import android.widget.VideoView;

import java.lang.ref.WeakReference;

public class VideoViewFunction {
    private WeakReference<VideoView> mVideoView = null;

    public VideoViewFunction( VideoView view ){
        mVideoView = new WeakReference<VideoView>( view );
    }

    public void cleanup(){
        if( null == mVideoView ){
            return;
        }

        VideoView	view = mVideoView.get();

        if( null != view ){
            ViewTreeObserver	observer = view.getViewTreeObserver();

            if( null != observer && observer.isAlive() ){

            }

            view.setOnTouchListener( null );
        }

        // After this, cleanup returns at once and getVideoView returns null.
        mVideoView = null;
    }

    public VideoView getVideoView(){
        VideoView	view = null;

        if( null != mVideoView ){

            view = mVideoView.get();
        }

        if( null == view ){
            cleanup();
        }

        return view;
    }
}
