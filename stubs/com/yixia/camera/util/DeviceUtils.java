// Stand-in for the VCamera SDK's device helper (com.yixia.camera, not served).
package com.yixia.camera.util;

import android.os.Build;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
