// Stand-in for PictureSelector 2.x (not served; 2.7 is androidx): the options of one picker request.
package com.luck.picture.lib.config;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionConfig implements Serializable {
    public int mimeType = PictureMimeType.ofAll();
    public boolean camera;
    public int themeStyleId;
    public int selectionMode = PictureConfig.MULTIPLE;
    public int maxSelectNum = 9;
    public int minSelectNum = 0;
    public int imageSpanCount = 4;
    public boolean isCamera = true;
    public boolean isGif;
    /**
     * This stub's picker has no preview, so these three flags do nothing here; in PictureSelector
     * they enable previewing.
     */
    public boolean enablePreview = true;
    public boolean enPreviewVideo = true;
    public boolean enablePreviewAudio = true;
    public boolean enableCrop;
    public int aspectRatioX;
    public int aspectRatioY;
    public int cropWidth;
    public int cropHeight;
    public int cropCompressQuality = 90;
    public boolean isCompress;
    public String compressSavePath;
    public int minimumCompressSize = 100;
    public int videoQuality = 1;
    public int recordVideoSecond = 60;
    public List<LocalMedia> selectionMedias = new ArrayList<>();
}
