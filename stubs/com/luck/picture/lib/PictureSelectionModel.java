// Stand-in for PictureSelector 2.x (not served; 2.7 is androidx): the options of a picker request,
// set one by one, then forResult() starts the picker.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final PictureSelectionConfig config = new PictureSelectionConfig();

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        this.selector = selector;
        config.mimeType = mimeType;
        config.camera = camera;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        config.themeStyleId = themeStyleId;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        config.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        config.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        config.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        config.imageSpanCount = imageSpanCount;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enablePreview) {
        config.enablePreview = enablePreview;
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enablePreviewVideo) {
        config.enPreviewVideo = enablePreviewVideo;
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enablePreviewAudio) {
        config.enablePreviewAudio = enablePreviewAudio;
        return this;
    }

    /** Whether the grid starts with a cell that opens the camera. */
    public PictureSelectionModel isCamera(boolean isCamera) {
        config.isCamera = isCamera;
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        config.isGif = isGif;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        config.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        config.aspectRatioX = aspectRatioX;
        config.aspectRatioY = aspectRatioY;
        return this;
    }

    public PictureSelectionModel cropWH(int cropWidth, int cropHeight) {
        config.cropWidth = cropWidth;
        config.cropHeight = cropHeight;
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        config.cropCompressQuality = quality;
        return this;
    }

    public PictureSelectionModel compress(boolean isCompress) {
        config.isCompress = isCompress;
        return this;
    }

    public PictureSelectionModel compressSavePath(String path) {
        config.compressSavePath = path;
        return this;
    }

    /** Images under this size (KB) are not compressed. */
    public PictureSelectionModel minimumCompressSize(int size) {
        config.minimumCompressSize = size;
        return this;
    }

    public PictureSelectionModel videoQuality(int videoQuality) {
        config.videoQuality = videoQuality;
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int recordVideoSecond) {
        config.recordVideoSecond = recordVideoSecond;
        return this;
    }

    /** Media shown as already picked when the picker opens. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        config.selectionMedias = selectionMedia == null ? new ArrayList<>() : new ArrayList<>(selectionMedia);
        return this;
    }

    // Options of the original picker's look and crop screen, which this picker has not got.
    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        // Ignored here, while PictureSelector uses this flag to choose between synchronous and
        // asynchronous compression.
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        // Ignored here, while in PictureSelector it hides the bottom controls of the crop screen.
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyle) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        // Ignored here, while in PictureSelector it makes the crop frame round.
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean sound) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean rotate) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean scale) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean previewEggs) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        // Ignored here, while PictureSelector uses these sizes for the thumbnails it loads through
        // Glide in the grid.
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(selector.getActivity(), PictureSelectorActivity.class);
        intent.putExtra(PictureConfig.EXTRA_CONFIG, config);
        selector.startForResult(intent, requestCode);
    }
}
