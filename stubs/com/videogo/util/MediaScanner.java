// Stand-in for the EZVIZ camera SDK (com.videogo), which no registry serves and whose native player's
// cloud service cannot be had here: a plain stand-in with the members the app calls.
// Adds a saved file to the media library, handed on to MediaScannerConnection.
package com.videogo.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.webkit.MimeTypeMap;

public class MediaScanner {
    private final Context context;

    public MediaScanner(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** ext is the file type, e.g. "jpg". */
    public void scanFile(String path, String ext) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{mime}, null);
    }
}
