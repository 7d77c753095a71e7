// Stand-in for PictureSelector 2.x (not served; 2.7 is androidx): request codes, selection modes and extra keys.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    public static final int CHOOSE_REQUEST = 188;
    public static final int REQUEST_CAMERA = 909;
    public static final int CHOOSE_VIDEO = 919;

    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    public static final String EXTRA_CONFIG = "PictureSelectorConfig";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_PREVIEW_SELECT_LIST = "previewSelectList";
    public static final String EXTRA_MEDIA_PATH = "media_path";

    private PictureConfig() {
    }
}
