/*
 * Keeps a process-wide maintenance rights integer in a static field, zero until set.
 */
package com.zenvovio.retailplus.net;

public class UserMsgUtil {
    private static int mntRights;

    public static int getMntRights() {
        return mntRights;
    }

    public static void setMntRights(int mntRights) {
        UserMsgUtil.mntRights = mntRights;
    }
}
