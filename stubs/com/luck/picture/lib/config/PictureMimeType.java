// Stand-in for PictureSelector 2.x (not served; 2.7 is androidx): media kinds the picker can show.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }

    /** 1 for an image, 2 for a video, 3 for an audio MIME type ("image/jpeg", "video/mp4", ...). */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null) {
            if (pictureType.startsWith("video")) {
                return ofVideo();
            }
            if (pictureType.startsWith("audio")) {
                return ofAudio();
            }
        }
        return ofImage();
    }
}
