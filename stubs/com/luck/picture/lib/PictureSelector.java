// Stand-in for PictureSelector 2.x (not served; 2.7 is androidx): starts the picker, the camera and
// the preview/player screens from an activity or fragment, and reads the picked media back.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final Activity mActivity;
    private final Fragment mFragment;
    private int themeStyleId;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.mActivity = activity;
        this.mFragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    /** The result comes back to the fragment's onActivityResult. */
    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    public PictureSelector themeStyle(int themeStyleId) {
        this.themeStyleId = themeStyleId;
        return this;
    }

    /** Shows the images of the list full screen, starting at position. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        Intent intent = new Intent(mActivity, PictureExternalPreviewActivity.class);
        intent.putExtra(PictureConfig.EXTRA_PREVIEW_SELECT_LIST, new ArrayList<>(medias));
        intent.putExtra(PictureConfig.EXTRA_POSITION, position);
        intent.putExtra(PictureExternalPreviewActivity.EXTRA_THEME, themeStyleId);
        mActivity.startActivity(intent);
    }

    public void externalPictureVideo(String path) {
        play(path);
    }

    public void externalPictureAudio(String path) {
        play(path);
    }

    private void play(String path) {
        Intent intent = new Intent(mActivity, PicturePlayActivity.class);
        intent.putExtra(PictureConfig.EXTRA_MEDIA_PATH, path);
        mActivity.startActivity(intent);
    }

    void startForResult(Intent intent, int requestCode) {
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    Activity getActivity() {
        return mActivity;
    }

    /** The media picked, from the Intent that the picker returned (empty when there is none). */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data != null) {
            Serializable result = data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
            if (result instanceof List) {
                return (List<LocalMedia>) result;
            }
        }
        return new ArrayList<>();
    }

    static Intent putIntentResult(List<LocalMedia> medias) {
        return new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(medias));
    }
}
