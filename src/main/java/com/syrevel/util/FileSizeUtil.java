package com.syrevel.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File and cache sizes.
 */
public class FileSizeUtil {
    /** Size in bytes of the file, or of all files under the folder; 0 when it doesn't exist. */
    public static long getFileSize(String path) {
        return path == null ? 0 : sizeOf(new File(path));
    }

    /** Size of the file or folder in bytes (1), KB (2), MB (3) or GB (4). */
    public static double getFileOrFilesSize(String path, int sizeType) {
        double size = getFileSize(path);
        for (int i = 1; i < sizeType && i < 4; i++) {
            size /= 1024;
        }
        return size;
    }

    public static long getFileSize(File file) {
        return file == null ? 0 : sizeOf(file);
    }

    private static long sizeOf(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** "0B", "12.50KB", "3.20MB" or "1.05GB". */
    public static String FormatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (size == 0) {
            return "0B";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            return df.format((double) size / 1048576) + "MB";
        }
        return df.format((double) size / 1073741824) + "GB";
    }

    /** The three cache sizes added up and formatted. */
    public static String cacheTotalSzie(long systemSize, long pictureSize, long fileSize) {
        return FormatFileSize(systemSize + pictureSize + fileSize);
    }
}
