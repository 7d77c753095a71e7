/*
 * Called by PhotoSelectUtils after camera permission, once per SDK branch.
 */
package com.syrevel.permision;

/**
 * 7.0拍照选择功能
 *
 * @description 相机权限授权回调
 */

public interface PhotoSelectListener {
    void onAndroid7xPhotoSelect();

    void onOldPhotoSelect();
}
