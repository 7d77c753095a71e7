package com.syrevel.util;

import java.io.File;

/** Clears the app's cache folders (the cache management screen). */
public class DataCleanManager {

    /** Deletes everything under the folder; the folder itself stays. */
    public static void cleanCustomCache(String filePath) {
        deleteFilesByDirectory(new File(filePath));
    }

    private static void deleteFilesByDirectory(File directory) {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File item : files) {
            if (item.isDirectory()) {
                deleteFilesByDirectory(item);
            }
            item.delete();
        }
    }
}
