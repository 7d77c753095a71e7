// Stand-in for the app's renamed copy of Universal Image Loader (com.syrevel.retailplus.universalimageloader), which
// no registry serves: hands on to the served Universal Image Loader 1.8.6 (com.nostra13.universalimageloader).
// One loader for the whole app: the served ImageLoader singleton, with the renamed listener and
// options types turned into the served ones.
package com.syrevel.retailplus.universalimageloader.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.syrevel.retailplus.universalimageloader.core.assist.FailReason;
import com.syrevel.retailplus.universalimageloader.core.assist.ImageLoadingProgressListener;
import com.syrevel.retailplus.universalimageloader.core.assist.SimpleImageLoadingListener;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    private final com.nostra13.universalimageloader.core.ImageLoader served =
            com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    protected ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public synchronized void init(ImageLoaderConfiguration configuration) {
        served.init(configuration.served);
    }

    public boolean isInited() {
        return served.isInited();
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
                             SimpleImageLoadingListener listener) {
        displayImage(uri, imageView, options, listener, null);
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
                             SimpleImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        com.nostra13.universalimageloader.core.DisplayImageOptions o = options == null ? null : options.served;
        ProgressRelay relay = null;
        if (progressListener != null) {
            relay = new ProgressRelay(uri, imageView, progressListener);
            com.nostra13.universalimageloader.core.DisplayImageOptions.Builder b =
                    new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
            if (o != null) b.cloneFrom(o);
            o = b.extraForDownloader(relay).build();
        }
        served.displayImage(uri, imageView, o, new Relay(listener, relay));
    }

    /** Hands the served loader's callbacks on to the caller's listener. */
    private static final class Relay implements ImageLoadingListener {
        private final SimpleImageLoadingListener listener;
        private final ProgressRelay progress;

        Relay(SimpleImageLoadingListener listener, ProgressRelay progress) {
            this.listener = listener;
            this.progress = progress;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            if (listener != null) listener.onLoadingStarted(imageUri, view);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    com.nostra13.universalimageloader.core.assist.FailReason reason) {
            if (listener == null) return;
            FailReason.FailType type = FailReason.FailType.UNKNOWN;
            Throwable cause = null;
            if (reason != null) {
                type = FailReason.FailType.valueOf(reason.getType().name());
                cause = reason.getCause();
            }
            listener.onLoadingFailed(imageUri, view, new FailReason(type, cause));
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (progress != null) progress.finish();    // e.g. when it came from a cache
            if (listener != null) listener.onLoadingComplete(imageUri, view, loadedImage);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            if (listener != null) listener.onLoadingCancelled(imageUri, view);
        }
    }

    /** Carries one display's progress listener to ProgressDownloader and back to the main thread. */
    static final class ProgressRelay {
        private static final Handler MAIN = new Handler(Looper.getMainLooper());
        private final String uri;
        private final View view;
        private final ImageLoadingProgressListener listener;
        private volatile boolean reported;

        ProgressRelay(String uri, View view, ImageLoadingProgressListener listener) {
            this.uri = uri;
            this.view = view;
            this.listener = listener;
        }

        void progress(final int current, final int total) {
            reported = true;
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgressUpdate(uri, view, current, total < 0 ? current : total);
                }
            });
        }

        /**
         * Sends one 1-of-1 update when no download progress arrived, unlike Universal Image
         * Loader, which makes no progress call when nothing is downloaded.
         */
        void finish() {
            if (!reported) listener.onProgressUpdate(uri, view, 1, 1);
        }
    }
}
