// Stand-in for PictureSelector 2.x's toast helper (not served; 2.7 renamed it ToastUtils).
package com.luck.picture.lib.tools;

import android.content.Context;
import android.widget.Toast;

public final class ToastManage {
    private ToastManage() {
    }

    public static void s(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
