/*
 * Process-wide map from image id to thumbnail path, filled by put and emptied by clear;
 * MapgetHashValue returns the mapped path, or the given path when the id is absent.
 */
package com.syrevel.retailplus.localphoto.util;

import java.util.HashMap;

/**
 * 图片选择器获取缩略图的方法
 */
public class ThumbnailsUtil {
    private static HashMap<Integer, String> hash = new HashMap<Integer, String>();

    /**
     * 从MAP中获取值
     *
     * @param image_id
     */
    public static String MapgetHashValue(int image_id, String path) {

        return hash != null && hash.containsKey(image_id) ? hash.get(image_id) : path;

    }

    public static void put(Integer imageId, String path) {
        hash.put(imageId, path);
    }

    public static void clear() {
        hash.clear();
    }

}
