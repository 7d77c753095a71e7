/*
 * Static launchers that open the PictureSelector camera or gallery screen with fixed presets, each
 * one only after a permission check. Every launcher hands a PermissionListener to getPermission.
 * Only when that listener's onGranted runs does it build a PictureSelector chain from the given
 * Activity or Fragment and call forResult. Camera launches return their result under
 * PictureConfig.REQUEST_CAMERA and gallery launches under PictureConfig.CHOOSE_REQUEST, both in
 * the host's onActivityResult. The presets share the theme, and most share the grid width and crop
 * quality, through static fields. Each chain calls getPath to create the folder that compressed
 * files are saved into. Every onDenied handler is empty, so a refusal launches nothing and the
 * host receives no result.
 */
package com.syrevel.module.utlis;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Environment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.syrevel.permision.PermissionListener;
import com.syrevel.permision.PermissionUtils;
import com.syrevel.retailplus.R;

import java.io.File;
import java.util.List;

public class PhotoSelectorUtils {

    /**
     * Theme resource passed to theme() by every launcher, so changing it restyles all picker
     * screens at once.
     */
    private static int default_style = R.style.picture_default_style;

    /**
     * Grid column count used by the single-pick gallery launchers. The multi-pick launchers pass
     * the literal 4 instead, so changing this value does not affect them.
     */
    private static int span_count = 4;

    //圖片壓縮力度
    private static int crop_compress = 60;

    /**
     * The common gate for all launchers. It hands the context and listener to
     * PermissionUtils.onCheckCameraPermission, and each launcher builds its chain inside that
     * listener's onGranted, so nothing is launched before the check reports success.
     */
    private static void getPermission(Context context, PermissionListener listener) {
        PermissionUtils.onCheckCameraPermission(context, listener);
    }

    //拍照
    public static void camera(Activity activity) {

        // Takes one photo with the camera and crops it to a square. The activity serves both as
        // the permission context and as the host whose onActivityResult receives the photo.
        getPermission(activity, new PermissionListener() {
            @Override
            public void onGranted() {
                // Camera preset: single selection with no preview; a 1:1 crop with a fixed frame
                // and grid, rotation off and scaling on; crop output of 1080 by 1080;
                // cropCompressQuality taken from crop_compress (60); compress(true) with
                // synOrAsy(false); minimumCompressSize 380; saved under getPath(). The chain and
                // its settings are built only when permission is granted, so getPath() also runs
                // only then.
                PictureSelector.create(activity)
                        .openCamera(PictureMimeType.ofImage())
                        .theme(default_style)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(false)
                        .previewVideo(false)
                        .enablePreviewAudio(false)
                        .isCamera(false)
                        .enableCrop(true)
                        .compress(true)
                        .synOrAsy(false)
                        .compressSavePath(getPath())
                        .withAspectRatio(1, 1)
                        .hideBottomControls(true)
                        .isGif(false)
                        .freeStyleCropEnabled(false)
                        .circleDimmedLayer(false)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .openClickSound(false)
                        .previewEggs(false)
                        .cropCompressQuality(crop_compress)
                        .minimumCompressSize(380)
                        .rotateEnabled(false)
                        .scaleEnabled(true)
                        .cropWH(1080, 1080)
                        .forResult(PictureConfig.REQUEST_CAMERA);//结果回调onActivityResult code
            }

            // On denial this launcher starts nothing, so no REQUEST_CAMERA result ever reaches the
            // host.
            @Override
            public void onDenied(List<String> deniedPermission) {
                //无权限
            }
        });
    }

    //拍照
    public static void camera(Fragment fragment) {
        // Fragment version of camera with the same preset. For android.app.Fragment, getActivity()
        // is null while the fragment is not attached, so call this only while the fragment is
        // attached.
        getPermission(fragment.getActivity(), new PermissionListener() {
            @Override
            public void onGranted() {


                // The chain is created from the fragment itself, so the fragment, not its
                // activity, is the host that PictureSelector receives for the REQUEST_CAMERA
                // result.
                PictureSelector.create(fragment)
                        .openCamera(PictureMimeType.ofImage())
                        .theme(default_style)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(false)
                        .previewVideo(false)
                        .enablePreviewAudio(false)
                        .isCamera(false)
                        .enableCrop(true)
                        .compress(true)
                        .synOrAsy(false)
                        .compressSavePath(getPath())
                        .withAspectRatio(1, 1)
                        .hideBottomControls(true)
                        .isGif(false)
                        .freeStyleCropEnabled(false)
                        .circleDimmedLayer(false)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .openClickSound(false)
                        .previewEggs(false)
                        .cropCompressQuality(crop_compress)
                        .minimumCompressSize(380)
                        .rotateEnabled(false)
                        .scaleEnabled(true)
                        .cropWH(1080, 1080)
                        .forResult(PictureConfig.REQUEST_CAMERA);//结果回调onActivityResult code
            }

            // Denial starts nothing here as well, so the fragment gets no result.
            @Override
            public void onDenied(List<String> deniedPermission) {
                //无权限
            }
        });
    }

    //拍照 不裁剪
    public static void camera_not_corp(Activity activity) {

        // Same camera launch as camera, but with enableCrop(false) and no cropWH, so the photo is
        // only compressed. The aspect ratio, frame and grid options remain in the chain with the
        // same values as in camera.
        getPermission(activity, new PermissionListener() {
            @Override
            public void onGranted() {
                // The result still arrives under PictureConfig.REQUEST_CAMERA, so a host that uses
                // both camera and camera_not_corp cannot tell them apart by request code alone.
                PictureSelector.create(activity)
                        .openCamera(PictureMimeType.ofImage())
                        .theme(default_style)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(false)
                        .previewVideo(false)
                        .enablePreviewAudio(false)
                        .isCamera(false)
                        .enableCrop(false)
                        .compress(true)
                        .synOrAsy(false)
                        .compressSavePath(getPath())
                        .withAspectRatio(1, 1)
                        .hideBottomControls(true)
                        .isGif(false)
                        .freeStyleCropEnabled(false)
                        .circleDimmedLayer(false)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .openClickSound(false)
                        .previewEggs(false)
                        .cropCompressQuality(crop_compress)
                        .minimumCompressSize(380)
                        .rotateEnabled(false)
                        .scaleEnabled(true)
                        .forResult(PictureConfig.REQUEST_CAMERA);//结果回调onActivityResult code
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                //无权限
            }
        });

    }

    //拍照 不裁剪
    public static void camera_not_corp(Fragment fragment) {

        // Fragment version of camera_not_corp with the identical chain. The same attached-fragment
        // precondition applies as for camera(Fragment).
        getPermission(fragment.getActivity(), new PermissionListener() {
            @Override
            public void onGranted() {
                // Built from the fragment so the fragment receives the REQUEST_CAMERA result.
                PictureSelector.create(fragment)
                        .openCamera(PictureMimeType.ofImage())
                        .theme(default_style)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(false)
                        .previewVideo(false)
                        .enablePreviewAudio(false)
                        .isCamera(false)
                        .enableCrop(false)
                        .compress(true)
                        .synOrAsy(false)
                        .compressSavePath(getPath())
                        .withAspectRatio(1, 1)
                        .hideBottomControls(true)
                        .isGif(false)
                        .freeStyleCropEnabled(false)
                        .circleDimmedLayer(false)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .openClickSound(false)
                        .previewEggs(false)
                        .cropCompressQuality(crop_compress)
                        .minimumCompressSize(380)
                        .rotateEnabled(false)
                        .scaleEnabled(true)
                        .forResult(PictureConfig.REQUEST_CAMERA);//结果回调onActivityResult code
            }

            // Denial starts nothing, as in every other launcher here.
            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        });


    }

    /**
     * 选择照片1.单选, 从相册里面取照片,开启压缩,开启裁剪
     * @param activity
     */

    public static void photo(Activity activity) {

        // Picks one image from the gallery instead of the camera. It adds image preview and zoom
        // animation, turns the camera entry off, and crops to a square as camera does.
        getPermission(activity, new PermissionListener() {
            @Override
            public void onGranted() {
                // Gallery preset: span_count columns, single selection, a 1:1 crop to 1080 by 1080
                // at crop_compress quality, and compression into getPath(). It returns under
                // PictureConfig.CHOOSE_REQUEST, which lets the host tell it apart from the camera
                // launchers.
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(default_style)
                        .imageSpanCount(span_count)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .previewVideo(false)
                        .enablePreviewAudio(false)
                        .isCamera(false)
                        .isZoomAnim(true)
                        .enableCrop(true)
                        .compress(true)
                        .synOrAsy(false)
                        .compressSavePath(getPath())
                        .withAspectRatio(1, 1)
                        .hideBottomControls(true)
                        .isGif(false)
                        .freeStyleCropEnabled(false)
                        .circleDimmedLayer(false)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .openClickSound(false)
                        .cropCompressQuality(crop_compress)
                        .minimumCompressSize(380)
                        .rotateEnabled(false)
                        .scaleEnabled(true)
                        .cropWH(1080, 1080)
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                //无权限
            }
        });

    }

    /**
     * 选择照片1.单选, 从相册里面取照片,开启压缩,开启裁剪
     * @param fragment
     */
    public static void photo(Fragment fragment) {

        // Fragment version of photo(Activity) with the identical chain. The fragment must be
        // attached so that getActivity() is non-null for the permission check.
        getPermission(fragment.getActivity(), new PermissionListener() {
            @Override
            public void onGranted() {
                // Built from the fragment so the CHOOSE_REQUEST result is routed to the fragment
                // host.
                PictureSelector.create(fragment)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(default_style)
                        .imageSpanCount(span_count)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .previewVideo(false)
                        .enablePreviewAudio(false)
                        .isCamera(false)
                        .isZoomAnim(true)
                        .enableCrop(true)
                        .compress(true)
                        .synOrAsy(false)
                        .compressSavePath(getPath())
                        .withAspectRatio(1, 1)
                        .hideBottomControls(true)
                        .isGif(false)
                        .freeStyleCropEnabled(false)
                        .circleDimmedLayer(false)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .openClickSound(false)
                        .cropCompressQuality(crop_compress)
                        .minimumCompressSize(380)
                        .rotateEnabled(false)
                        .scaleEnabled(true)
                        .cropWH(1080, 1080)
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                //无权限
            }
        });
    }

    /**
     * 选择照片1.单选, 从相册里面取照片,开启压缩,
     * @param activity
     */

    public static void photo_single_select(Activity activity) {

        // Single gallery pick like photo, but with enableCrop(false) and no cropWH, so the chosen
        // image comes back compressed but not cropped.
        getPermission(activity, new PermissionListener() {
            @Override
            public void onGranted() {
                // The crop-related options stay in the chain with the same values as in photo,
                // while cropping itself is switched off.
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(default_style)
                        .imageSpanCount(span_count)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .previewVideo(false)
                        .enablePreviewAudio(false)
                        .isCamera(false)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(true)
                        .synOrAsy(false)
                        .compressSavePath(getPath())
                        .withAspectRatio(1, 1)
                        .hideBottomControls(true)
                        .isGif(false)
                        .freeStyleCropEnabled(false)
                        .circleDimmedLayer(false)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .openClickSound(false)
                        .cropCompressQuality(crop_compress)
                        .minimumCompressSize(380)
                        .rotateEnabled(false)
                        .scaleEnabled(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                //无权限
            }
        });
    }

    /**
     * 选择照片1.单选, 从相册里面取照片,可拍照,开启压缩,
     * @param activity
     */

    public static void photo_single_select_camera(Activity activity) {

        // Same as photo_single_select except for isCamera(true), the camera entry that photo and
        // photo_single_select turn off.
        getPermission(activity, new PermissionListener() {
            @Override
            public void onGranted() {
                // Still a single pick that returns under PictureConfig.CHOOSE_REQUEST, even when
                // the user takes a new picture.
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(default_style)
                        .imageSpanCount(span_count)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .previewVideo(false)
                        .enablePreviewAudio(false)
                        .isCamera(true)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(true)
                        .synOrAsy(false)
                        .compressSavePath(getPath())
                        .withAspectRatio(1, 1)
                        .hideBottomControls(true)
                        .isGif(false)
                        .freeStyleCropEnabled(false)
                        .circleDimmedLayer(false)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .openClickSound(false)
                        .cropCompressQuality(crop_compress)
                        .minimumCompressSize(380)
                        .rotateEnabled(false)
                        .scaleEnabled(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                //无权限
            }
        });
    }

    /**
     * 选择照片1.单选, 从相册里面取照片or视频,可拍照,开启压缩,
     * @param activity
     */

    public static void photo_single_select_camera_video(Activity activity) {
        // Widens photo_single_select_camera toward video. The gallery type is the expression
        // ofImage() & ofVideo(), and previewVideo is on, while crop stays off.
        getPermission(activity, new PermissionListener() {
            @Override
            public void onGranted() {

                // Audio preview stays off even though video preview is on. The result returns
                // under CHOOSE_REQUEST like the other gallery launchers.
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage()&PictureMimeType.ofVideo())
                        .theme(default_style)
                        .imageSpanCount(span_count)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .previewVideo(true)
                        .enablePreviewAudio(false)
                        .isCamera(true)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(true)
                        .synOrAsy(false)
                        .compressSavePath(getPath())
                        .withAspectRatio(1, 1)
                        .hideBottomControls(true)
                        .isGif(false)
                        .freeStyleCropEnabled(false)
                        .circleDimmedLayer(false)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .openClickSound(false)
                        .cropCompressQuality(crop_compress)
                        .minimumCompressSize(380)
                        .rotateEnabled(false)
                        .scaleEnabled(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                //无权限
            }
        });


    }


    /**
     * 选择照片2.多选, 从相册里面取照片,开启压缩,
     * @param activity
     * @param maxectNum int
     */
    public static void photo_multiple_select(Activity activity, int maxectNum) {

        // Multi-pick from the gallery, with maxSelectNum taken straight from maxectNum and
        // minSelectNum fixed at 1, and no cropping.
        getPermission(activity, new PermissionListener() {
            @Override
            public void onGranted() {
                // This chain sets fewer options than the single-pick chains: no aspect ratio,
                // frame, grid or gif settings, and the grid width is the literal 4 rather than
                // span_count. The result still returns under CHOOSE_REQUEST, the same code the
                // single-pick gallery launchers use, so the host must handle one image or several
                // under that code.
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(default_style)
                        .maxSelectNum(maxectNum)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .previewVideo(false)
                        .enablePreviewAudio(false)
                        .isCamera(false)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .cropCompressQuality(crop_compress)
                        .compress(true)
                        .synOrAsy(false)
                        .compressSavePath(getPath())
                        .minimumCompressSize(380)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                //无权限
            }
        });

    }

    /**
     * 选择照片2.多选, 从相册里面取照片,开启压缩,
     * @param fragment
     * @param maxectNum
     */
    public static void photo_multiple_select(Fragment fragment, int maxectNum) {

        // Fragment version of the multi-pick launcher, with the same limits of 1 to maxectNum and
        // the same attached-fragment precondition.
        getPermission(fragment.getActivity(), new PermissionListener() {
            @Override
            public void onGranted() {
                // Built from the fragment so the multi-pick result reaches the fragment's
                // onActivityResult.
                PictureSelector.create(fragment)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(default_style)
                        .maxSelectNum(maxectNum)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .previewVideo(false)
                        .enablePreviewAudio(false)
                        .isCamera(false)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .cropCompressQuality(crop_compress)
                        .compress(true)
                        .synOrAsy(false)
                        .compressSavePath(getPath())
                        .minimumCompressSize(380)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                //无权限
            }
        });
    }

    /**
     * 选择照片2.多选, 从相册里面取照片,开启压缩,开启裁剪
     * @param activity
     * @param maxectNum
     */
    public static void photo_multiple_select_crop(Activity activity, int maxectNum) {

        // Same multi-pick as photo_multiple_select, but with enableCrop(true) and the crop
        // settings used by photo: 1:1 ratio, fixed frame and grid, and 1080 by 1080 output.
        getPermission(activity, new PermissionListener() {
            @Override
            public void onGranted() {
                // Unlike the uncropped multi-pick chain, this one also sets isGif(false) and the
                // crop display options before returning under CHOOSE_REQUEST.
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(default_style)
                        .maxSelectNum(maxectNum)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .previewVideo(false)
                        .enablePreviewAudio(false)
                        .isCamera(false)
                        .isZoomAnim(true)
                        .enableCrop(true)
                        .cropCompressQuality(crop_compress)
                        .compress(true)
                        .synOrAsy(false)
                        .compressSavePath(getPath())
                        .withAspectRatio(1, 1)
                        .hideBottomControls(true)
                        .isGif(false)
                        .freeStyleCropEnabled(false)
                        .circleDimmedLayer(false)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .openClickSound(false)
                        .minimumCompressSize(380)
                        .cropWH(1080, 1080)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                //无权限
            }
        });


    }

    /**
     * 拍照
     * @param activity
     */
    public static void cameraNoCompress(Activity activity) {

        // Camera preset like camera, but cropCompressQuality is 100 instead of crop_compress (60)
        // and isGif is true. compress(true) and minimumCompressSize(380) stay in the chain.
        getPermission(activity, new PermissionListener() {
            @Override
            public void onGranted() {
                // Like camera, the result returns under PictureConfig.REQUEST_CAMERA and the
                // cropped output is 1080 by 1080 at a 1:1 ratio.
                PictureSelector.create(activity)
                        .openCamera(PictureMimeType.ofImage())
                        .theme(default_style)

                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(false)
                        .previewVideo(false)
                        .enablePreviewAudio(false)
                        .isCamera(false)
                        .enableCrop(true)
                        .compress(true)
                        .cropCompressQuality(100)
                        .synOrAsy(false)
                        .compressSavePath(getPath())
                        .withAspectRatio(1, 1)
                        .hideBottomControls(true)
                        .isGif(true)
                        .freeStyleCropEnabled(false)
                        .circleDimmedLayer(false)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .openClickSound(false)
                        .previewEggs(false)
                        .minimumCompressSize(380)
                        .rotateEnabled(false)
                        .scaleEnabled(true)
                        .cropWH(1080, 1080)
                        .forResult(PictureConfig.REQUEST_CAMERA);//结果回调onActivityResult code
            }

            // Denial starts nothing, so the host gets no camera result.
            @Override
            public void onDenied(List<String> deniedPermission) {
                //无权限
            }
        });

    }

    /**
     * 选择照片2.多选, 从相册里面取照片,开启压缩,
     * @param activity
     */
    public static void photo_multiple_select_nocompress(Activity activity, int maxNum) {
        // Multi-pick like photo_multiple_select, with maxNum as the upper bound, but with
        // cropCompressQuality 100 and minimumCompressSize 500 * 1024 = 512000 instead of 380.
        // compress(true) stays set.
        getPermission(activity, new PermissionListener() {
            @Override
            public void onGranted() {
                // Cropping is off, so the quality setting of 100 goes to PictureSelector without a
                // crop step.
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(default_style)
                        .maxSelectNum(maxNum)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .previewVideo(false)
                        .enablePreviewAudio(false)
                        .isCamera(false)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .cropCompressQuality(100)
                        .compress(true)
                        .synOrAsy(false)
                        .compressSavePath(getPath())
                        .minimumCompressSize(500 * 1024)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                //无权限
            }
        });

    }

    /**
     * 选择照片1.单选, 从相册里面取照片or视频,开启压缩,
     * @param activity
     * @param type PictureMimeType里的类型
     */

    public static void photo_single_select_type(Activity activity, int type) {
        // Single gallery pick where the caller chooses the media type, one of the PictureMimeType
        // values, which is passed unchanged to openGallery.
        getPermission(activity, new PermissionListener() {
            @Override
            public void onGranted() {

                // Image and video preview and the camera entry are on, and crop is off. The rest
                // matches photo_single_select_camera_video, including the CHOOSE_REQUEST result
                // code.
                PictureSelector.create(activity)
                        .openGallery(type)
                        .theme(default_style)
                        .imageSpanCount(span_count)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .previewVideo(true)
                        .enablePreviewAudio(false)
                        .isCamera(true)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(true)
                        .synOrAsy(false)
                        .compressSavePath(getPath())
                        .withAspectRatio(1, 1)
                        .hideBottomControls(true)
                        .isGif(false)
                        .freeStyleCropEnabled(false)
                        .circleDimmedLayer(false)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .openClickSound(false)
                        .cropCompressQuality(crop_compress)
                        .minimumCompressSize(380)
                        .rotateEnabled(false)
                        .scaleEnabled(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                //无权限
            }
        });
    }

    /**
     * 图片路径 获取图片需有权限,可能需要在AndroidManifest加上
     */

    public static String getPath() {
        // Builds the save folder from the external storage root plus a fixed sub-path that ends in
        // a slash. Every launcher calls this inside onGranted, so the folder is only touched after
        // the permission check has reported success.
        String external = Environment.getExternalStorageDirectory()
                + "/RetailPlus/image/";
        File file = new File(external);
        // mkdirs creates the folder along with any missing parents and does nothing if they
        // already exist. Its boolean result is not checked, so the same path string is returned in
        // every case.
        file.mkdirs();

        return external;
    }

    /**
     * Returns only a fixed relative sub-path. Unlike getPath, it adds no storage root and creates
     * no folder.
     */
    private static String getCameraPath() {
        String path = "/RetailPlus/CameraImage/";
        return path;
    }
}
