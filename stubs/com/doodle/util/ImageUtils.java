// Stand-in for the doodle editor library the app imports as com.doodle (served by no registry):
// adds a saved picture to the media library.
package com.doodle.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class ImageUtils {
    public static Uri addImage(ContentResolver resolver, String path) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.SIZE, file.length());
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
