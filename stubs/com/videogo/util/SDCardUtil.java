// Stand-in for the EZVIZ camera SDK (com.videogo), which no registry serves and whose native player's
// cloud service cannot be had here: a plain stand-in with the members the app calls.
// State and free space of the external storage.
package com.videogo.util;

import android.os.Environment;

public class SDCardUtil {
    public static boolean isSDCardUseable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Free bytes on the external storage. */
    public static long getSDCardRemainSize() {
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }
}
