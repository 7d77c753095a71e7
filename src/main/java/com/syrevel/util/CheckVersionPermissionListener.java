/*
 * Receives the result of the Android 8.0 install-permission request that CheckVersion.update
 * starts, and keeps the CheckVersion and Context needed to finish it. Success installs the
 * downloaded APK; failure shows a toast, closes the progress UI, reports no update and exits the
 * app.
 */
package com.syrevel.util;

import android.content.Context;
import android.widget.Toast;

import com.syrevel.permision.AndroidOInstallPermissionListener;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.rpsdk.R;

class CheckVersionPermissionListener implements AndroidOInstallPermissionListener {
    final CheckVersion checkVersion;
    final Context context;

    CheckVersionPermissionListener(CheckVersion checkVersion, Context context) {
        this.checkVersion = checkVersion;
        this.context = context;
    }

    /**
     * Installs the file that CheckVersion.filePath already points to.
     */
    @Override
    public void permissionSuccess() {
        checkVersion.installApk(context);
    }

    /**
     * isVersion(false) is reported only when context implements IsVersionCallBack;
     * CCPApplication's exit is then called in every case.
     */
    @Override
    public void permissionFail() {
        Toast.makeText(context, context.getString(R.string.authorization_failed), Toast.LENGTH_SHORT).show();
        if (checkVersion.listener != null) {
            checkVersion.listener.upDataFinish();
        }
        if (context instanceof CheckVersion.IsVersionCallBack) {
            checkVersion.mIsVersionCallBack = (CheckVersion.IsVersionCallBack) context;
            checkVersion.mIsVersionCallBack.isVersion(false);
        }
        CCPApplication.getInstance().exit();
    }
}
