// Stand-in for Acp (com.mylhyl.acp, not served): the see-through screen that shows the rationale
// dialog, asks Android for the permissions and shows the denied dialog.
package com.mylhyl.acp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class AcpActivity extends Activity {
    private static final int REQUEST_CODE = 0x0AC9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Acp acp = Acp.current();
        if (acp == null || acp.options == null || acp.pending.isEmpty()) {
            finish();
            return;
        }
        if (savedInstanceState != null) {
            return;
        }
        boolean rationale = false;
        for (String permission : acp.pending) {
            rationale |= shouldShowRequestPermissionRationale(permission);
        }
        String[] permissions = acp.pending.toArray(new String[0]);
        if (rationale) {
            new AlertDialog.Builder(this)
                    .setMessage(acp.options.rationalMessage)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (d, w) -> requestPermissions(permissions, REQUEST_CODE))
                    .show();
        } else {
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Acp acp = Acp.current();
        if (requestCode != REQUEST_CODE || acp == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            acp.finish(denied);
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(acp.options.deniedMessage)
                .setCancelable(false)
                .setPositiveButton(acp.options.deniedSettingBtn, (d, w) -> {
                    // Unlike the library, which starts the settings screen for a result and checks
                    // the permissions again on return, this stub reports the denial at once.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                    acp.finish(denied);
                    finish();
                })
                .setNegativeButton(acp.options.deniedCloseBtn, (d, w) -> {
                    acp.finish(denied);
                    finish();
                })
                .show();
    }
}
