/*
 * Asks for camera and storage access through PermissionUtils, then calls one of the listener's two
 * photo paths depending on the SDK level. If access is refused, it only shows a short toast.
 */
package com.syrevel.permision;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.syrevel.rpsdk.R;

import java.util.List;

/**
 * 7.0拍照选择功能
 *
 */

public class PhotoSelectUtils {
    public static void CheckPhoto(final Context context, final PhotoSelectListener listener) {

        PermissionUtils.onCheckCameraPermission(context, new PermissionListener() {
            @Override
            public void onGranted() {
                // Level 24 and above take onAndroid7xPhotoSelect; for example, SDK 23 calls
                // onOldPhotoSelect. The listener is called without a null check, so it must not be
                // null.
                if (Build.VERSION.SDK_INT >= Constant.VERSION_CODES) {
                    listener.onAndroid7xPhotoSelect();
                } else {
                    listener.onOldPhotoSelect();
                }
            }

            @Override
            public void onDenied(List<String> permissions) {
                // The listener receives nothing on denial, so the toast is the only feedback.
                Toast.makeText(context, context.getString(R.string.without_permission), Toast.LENGTH_SHORT).show();
            }
        });


    }
}
