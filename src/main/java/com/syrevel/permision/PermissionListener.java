/*
 * Callback for PermissionUtils requests; denial carries the refused permissions list.
 */
package com.syrevel.permision;

import java.util.List;

/**
 * 权限授权回调
 *
 */

public interface PermissionListener {
    void onGranted();

    void onDenied(List<String> deniedPermission);
}
