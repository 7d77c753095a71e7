// Stand-in for the app's renamed copy of Universal Image Loader (com.syrevel.retailplus.universalimageloader), which
// no registry serves: hands on to the served Universal Image Loader 1.8.6 (com.nostra13.universalimageloader).
// The downloader the configuration installs: for a display that asked for progress (its relay
// rides in the options' extra) it fetches http(s) itself and counts the bytes as they are read;
// everything else goes to the served BaseImageDownloader.
package com.syrevel.retailplus.universalimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ProgressDownloader extends BaseImageDownloader {
    ProgressDownloader(Context context) {
        super(context);
    }

    @Override
    public InputStream getStream(String imageUri, Object extra) throws IOException {
        if (!(extra instanceof ImageLoader.ProgressRelay)
                || !(imageUri.startsWith("http://") || imageUri.startsWith("https://"))) {
            return super.getStream(imageUri, extra);
        }
        final ImageLoader.ProgressRelay relay = (ImageLoader.ProgressRelay) extra;
        HttpURLConnection conn = (HttpURLConnection) new URL(imageUri).openConnection();
        conn.setConnectTimeout(DEFAULT_HTTP_CONNECT_TIMEOUT);
        conn.setReadTimeout(DEFAULT_HTTP_READ_TIMEOUT);
        final int total = conn.getContentLength();
        return new FilterInputStream(conn.getInputStream()) {
            private int current;

            @Override
            public int read() throws IOException {
                int b = super.read();
                if (b >= 0) relay.progress(++current, total);
                return b;
            }

            @Override
            public int read(byte[] buffer, int offset, int count) throws IOException {
                int n = super.read(buffer, offset, count);
                if (n > 0) {
                    current += n;
                    relay.progress(current, total);
                }
                return n;
            }
        };
    }
}
