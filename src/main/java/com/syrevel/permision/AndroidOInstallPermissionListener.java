/*
 * Callback pair reporting whether a permission request succeeded or failed.
 */
package com.syrevel.permision;

/**
 * 权限授权回调
 */

public interface AndroidOInstallPermissionListener {
    void permissionSuccess();

    void permissionFail();
}
