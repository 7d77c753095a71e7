package com.syrevel.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.syrevel.retailplus.ronglian.CCPApplication;

import java.io.File;

public class OpenFiles {
    // Android 获取一个用于打开 HTML 文件的 intent
    public static Intent getHtmlFileIntent(String filePath) {
        return getIntent(filePath, "text/html");
    }

    // Android 获取一个用于打开图片文件的 intent
    public static Intent getImageFileIntent(String filePath) {
        return getIntent(filePath, "image/*");
    }

    // Android 获取一个用于打开 PDF 文件的 intent
    public static Intent getPdfFileIntent(String filePath) {
        return getIntent(filePath, "application/pdf");
    }

    // Android 获取一个用于打开文本文件的 intent
    public static Intent getTextFileIntent(String filePath) {
        return getIntent(filePath, "text/plain");
    }

    // Android 获取一个用于打开音频文件的 intent
    public static Intent getAudioFileIntent(String filePath) {
        return getIntent(filePath, "audio/*");
    }
    // Android 获取一个用于打开视频文件的 intent
    public static Intent getVideoFileIntent(String filePath) {
        return getIntent(filePath, "video/*");
    }
    // Android 获取一个用于打开 rar 文件的 intent
    public static Intent getRarFileIntent(String filePath) {
        return getIntent(filePath, "application/rar");
    }
    // Android 获取一个用于打开 zip 文件的 intent
    public static Intent getZipFileIntent(String filePath) {
        return getIntent(filePath, "application/zip");
    }
    // Android 获取一个用于打开 chm 文件的 intent
    public static Intent getChmFileIntent(String filePath) {
        return getIntent(filePath, "application/x-chm");
    }
    // Android 获取一个用于打开 word 文件的 intent
    public static Intent getWordFileIntent(String filePath) {
        return getIntent(filePath, "application/msword");
    }
    // Android 获取一个用于打开 Excel 文件的 intent
    public static Intent getExcelFileIntent(String filePath) {
        return getIntent(filePath, "application/vnd.ms-excel");
    }
    // Android 获取一个用于打开 PPT 文件的 intent
    public static Intent getPPTFileIntent(String filePath) {
        return getIntent(filePath, "application/vnd.ms-powerpoint");
    }
    // Android 获取一个用于安装apk文件的intent
    public static Intent getApkFileIntent(String filePath) {
        return getIntent(filePath, "application/vnd.android.package-archive");
    }
    /**
     * Shared builder: turns the path into a URI for the running Android version, then adds flags
     * and, for non-image types, the MIME type.
     */
    private static Intent getIntent(String filePath, String type) {
        Uri uri = null;
        // Uses the application context from the CCPApplication singleton, so callers need not pass
        // a Context.
        Context mContext = CCPApplication.getInstance().getApplicationContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority string has to match a FileProvider declared in the manifest, and
                // the file must lie in one of its configured paths, or getUriForFile throws
                // IllegalArgumentException.
                uri = FileProvider.getUriForFile(mContext, "com.syrevel.retailplus.fileprovider", new File(filePath));
            } else {
                uri = Uri.fromFile(new File(filePath));
            }
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);

        // 授予该Intent的URI读写权限
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Lets the app that receives the content URI open the file without holding storage
        // permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Needed to start an activity from a non-Activity context such as the application context
        // used here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        /* 非图片类型时设置intent的data和Type属性。 */
        if (null != type && !type.toLowerCase().contains("image")) {

            intent.setDataAndType(
                    uri, type);
        }
        return intent;

    }

}
