/*
 * Resolves a Uri to a file path in three ways. Document uris are handled by their authority, other
 * content uris by querying their data column, and file uris by their path part. For the external
 * storage provider, only the primary volume maps to a path. A downloads id must be a number, which
 * is appended to the public downloads uri. A media id selects a row by _id in the images, video or
 * audio table. Each unmatched case and each failed query yields null.
 */
package com.syrevel.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/** The file path behind a picked content, document or file uri (null when there is none). */
public class GetPathFromUri4kitkat {

    public static String getPath(final Context context, final Uri uri) {
        if (uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // For example "image:42" splits into ["image", "42"]. split[0] is always present, but
            // split[1] exists only when the id has a colon, so the branches check the length.
            String[] split = docId.split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Non-primary volumes fall through to the null at the end of this block.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                long id;
                try {
                    // A non-numeric downloads id cannot be appended as a row id, so it ends in
                    // null instead of throwing.
                    id = Long.parseLong(docId);
                } catch (NumberFormatException e) {
                    return null;
                }
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), id);
                return getDataColumn(context, contentUri, null, null);
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // An unknown type prefix leaves contentUri null; otherwise the part after the
                // colon is bound to the _id selection.
                return contentUri == null ? null
                        : getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // The resource form closes the cursor; a null cursor is checked before it is used.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
}
