/*
 * Gathers unrelated static helpers that answer yes-or-no questions about the running app and
 * device through PackageManager and ActivityManager, plus a substring test and a date reformat.
 * None of them keeps state; each reads what it needs from the Context or text it is given. Several
 * turn a failed lookup into a default result, such as 0, false or the original string, instead of
 * throwing.
 */
package com.syrevel.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class TextUtil {

    /**
     * Determine whether the text contains the keyword
     *
     * @param checkSubject text to check
     * @return true if the text is not empty and contains the keyword
     */
    public static boolean isContains(String checkSubject) {
        // TextUtils.isEmpty is true for both null and empty text, so neither reaches contains and
        // both give false.
        if (TextUtils.isEmpty(checkSubject)) {
            return false;
        } else {
            // Plain substring test for the fixed keyword literal, matched anywhere in the text.
            return checkSubject.contains("有孚");
        }
    }

    /**
     * Get the app version Code
     */
    public static int getVersionCode(Context context) {
        // Stays 0 when the app's own package cannot be found; the exception is only printed.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * @Title: isMailClientPresent
     * @Description: Detection device mail client
     */
    public static boolean isMailClientPresent(Context context) {
        Intent testIntent = new Intent(Intent.ACTION_SEND);
        // Asks which activities accept a send of text/html content; every such activity counts,
        // whatever app it belongs to.
        testIntent.setType("text/html");

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, PackageManager.GET_META_DATA);
        // True as soon as at least one handler exists.
        if (list.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Whether the app is a debuggable build
     */
    public static boolean isDebugVersion(Context context) {
        boolean debugVersion = false;
        try {
            ApplicationInfo ai = context.getApplicationInfo();
            // Bit test on the flags word: only the FLAG_DEBUGGABLE bit matters, and other bits are
            // ignored.
            if (0 != (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                debugVersion = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return debugVersion;
    }

    /**
     * Determine whether the app process is running in the background
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // With no ActivityManager the result is false, the same answer as for the foreground.
        if (activityManager == null) return false;
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only the first process whose name exactly equals the package name decides; processes
            // with any other name do not match.
            if (appProcess.processName.equals(context.getPackageName())) {
                // Any importance other than IMPORTANCE_FOREGROUND, for example IMPORTANCE_VISIBLE,
                // counts as background.
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台" + appProcess.processName);
                    return true;
                } else {
                    Log.i(context.getPackageName(), "处于前台" + appProcess.processName);
                    return false;
                }
            }
        }
        // When no process entry has this name, the app is reported as not in the background.
        return false;
    }

    public static boolean isAppLive(Context context, String pkgName) {
        boolean isAppRunning = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 100 tasks; a task counts when either its top or its base activity belongs
        // to the package.
        List<ActivityManager.RunningTaskInfo> list = activityManager
                .getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(pkgName)
                    || info.baseActivity.getPackageName().equals(pkgName)) {
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }

    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        try {
            ActivityManager activityManager = (ActivityManager) mContext
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE asks for all running services; the match compares the full class
            // name from each entry's ComponentName.
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
            // A null or empty list means no service is running.
            if (!(serviceList != null && serviceList.size() != 0)) {
                return false;
            }
            for (int i = 0; i < serviceList.size(); i++) {
                if (className.equals(serviceList.get(i).service.getClassName())) {
                    isRunning = true;
                    break;
                }
            }
        } catch (Exception ex) {
        }
        // Any exception during the lookup leaves the result false.
        return isRunning;
    }

    public static String formatDateString(String createDate) {
        // Reformats a full timestamp to month, day, hour and minute only, dropping the year and
        // seconds; both formats use the default locale and time zone, so the clock time is
        // unchanged.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM/dd HH:mm");
        try {
            return dateFormat2.format(dateFormat.parse(createDate));
        } catch (ParseException e) {
            e.printStackTrace();
            // Text that does not parse is returned unchanged.
            return createDate;
        }
    }
}
