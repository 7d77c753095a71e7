/*
 * Static helpers for an SDK. Logging is set up through log4j to a size-capped file under external
 * storage, and that log directory is later trimmed to twenty files and uploaded on a background
 * thread that reports progress as Handler messages. Around this sit stateless helpers: MD5 hex
 * hashing, stack-trace capture, blank-string and column-type checks, and device, network and
 * language queries that read from a Context. The log path is built the same way in initLog and
 * scanLogs, so the uploader finds what the logger writes.
 */
package com.zenvovio.rpsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.zenvovio.retailplus.net.GuidCreatorUtil;
import com.zenvovio.rpsdk.utils.FileType;
import com.zenvovio.rpsdk.utils.HttpManager;
import com.zenvovio.rpsdk.utils.HttpParameters;
import com.zenvovio.rpsdk.utils.SharedPreferencesUtil;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class SDKUtil {
    /**
     * Class logger, used by the upload thread to record IOExceptions.
     */
    private static Logger _log = Logger.getLogger(SDKUtil.class);


    /**
     * Logging setup is currently the only initialization work done here.
     */
    public static void initSDK(Context context) {
        // 初期化Log
        initLog(context);
    }



    /**
     * log4j is reconfigured on every call, except when the class name equals the one literal
     * below, compared case-insensitively.
     */
    public static Logger getLogger(Class _class) {
        if (!_class.getName().equalsIgnoreCase("com.syrevel.net.CommonAsyncResponseHandler")) {
            initLog(null);
        }
        return Logger.getLogger(_class);
    }

    /**
     * Writes to rplog/retail_plus.log on external storage. The root level is DEBUG, org.apache
     * loggers are raised to ERROR, and each file is capped at 1024*1024*5 = 5,242,880 bytes. The
     * context argument is not read. Any failure is printed and swallowed, so callers carry on with
     * whatever configuration log4j already had.
     */
    private static void initLog(Context context) {
        try {
            LogConfigurator logConfigurator = new LogConfigurator();
            logConfigurator
                    .setFileName(Environment.getExternalStorageDirectory() + File.separator + "rplog" + File.separator + "retail_plus.log");
            logConfigurator.setRootLevel(Level.DEBUG);
            logConfigurator.setLevel("org.apache", Level.ERROR);
            logConfigurator.setMaxFileSize(1024 * 1024 * 5);
            String pattern = "%d %-5p [%c{2}]-[%L] %m%n";
            logConfigurator.setFilePattern(pattern);
            logConfigurator.configure();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends what=0 when there are no log files. Otherwise it sends what=1, then on a new thread
     * posts each file, sending what=-1 for each IOException and what=2 once the loop ends.
     * Messages arrive on the handler's own thread, and handler must not be null.
     */
    public static void uploadLogs(final String url, final String userId, final String ownerCode, final Handler handler) throws Exception {
        final File[] files = scanLogs();
        Message mesg = handler.obtainMessage();
        // scanLogs never returns null: it starts from an empty array, so "no directory" and "empty
        // directory" both end up here.
        if (files.length == 0) {
            mesg.what = 0;
            mesg.sendToTarget();
        } else {
            mesg.what = 1;
            mesg.sendToTarget();

            Thread uploadThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        // scanLogs may already have deleted the oldest files while still returning
                        // them in the array, so deleted entries are skipped here.
                        if (file.exists()) {
                            HttpParameters headers = new HttpParameters();
                            headers.add("FileId", new GuidCreatorUtil().toString());
                            headers.add("FileName", file.getName());
                            headers.add("FileType", FileType.AndroidAPILog.toString());
                            // The extension is sent with its dot, e.g. "retail_plus.log" gives
                            // ".log".
                            headers.add("Media", file.getName().substring(file.getName().lastIndexOf(".")));
                            headers.add("FileSource", "Android");
                            headers.add("UserId", userId);
                            headers.add("OwnerCode", ownerCode);
                            try {
                                String res = HttpManager.uploadFile(url, headers, file);
                                // A file is removed only when the server reply is not "-1", so
                                // rejected files stay on disk for the next upload.
                                if (!res.equals("-1"))
                                    file.delete();
                            } catch (IOException ex) {
                                _log.error(ex, ex);
                                Message msg = handler.obtainMessage();
                                msg.what = -1;
                                msg.sendToTarget();
                            }
                        }
                    }
                    // what=2 is sent after every pass, so a listener can get one or more -1
                    // messages followed by 2.
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.sendToTarget();
                }
            });
            uploadThread.start();

        }

    }

    /**
     * Lists the rplog directory. When it holds more than 20 entries, they are sorted newest first
     * and every entry from index 20 on is deleted. For example, with 25 files the 5 oldest are
     * removed, but the returned array still holds all 25 references.
     */
    public static File[] scanLogs() throws Exception {
        File[] files = new File[0];
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "rplog");
        if (dir.exists()) {
            if (dir.listFiles() != null) {
                files = dir.listFiles();
                int len = files.length;
                int limit = 20;
                if (len > limit) {
                    // CompareByDate puts the most recently modified file at index 0, so the
                    // deletion loop removes the oldest.
                    Arrays.sort(files, new CompareByDate());
                    for (int i = limit; i < len; i++) {
                        File f = files[i];
                        f.delete();
                    }
                }
            }
        }
        return files;
    }

    /**
     * Returns 32 lowercase hex characters, or "" if no MD5 provider is found. Each char is cut to
     * its low 8 bits, so the result equals the MD5 of the string's bytes only for characters up to
     * U+00FF.
     */
    public static String string2MD5(String inStr) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        char[] charArray = inStr.toCharArray();
        byte[] byteArray = new byte[charArray.length];
        for (int i = 0; i < charArray.length; i++)
            byteArray[i] = (byte) charArray[i];

        byte[] md5Bytes = md5.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking makes the byte unsigned, e.g. (byte)-1 becomes 255 and then "ff". Values
            // below 16 get a leading zero, so 10 becomes "0a" and every byte yields two
            // characters.
            int val = ((int) md5Bytes[i]) & 0xff;
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    /**
     * Renders the full printStackTrace output, including causes, into a String. The writer is
     * closed even if printing throws.
     */
    public static String getStackTrace(final Throwable throwable) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        try {
            throwable.printStackTrace(pw);
            return sw.toString();
        } finally {
            pw.close();
        }
    }


    /**
     * Orders files by lastModified, newest first. The sign of the long difference is returned
     * rather than casting it to int, which could overflow for far-apart timestamps.
     */
    public static class CompareByDate implements Comparator<File> {
        @Override
        public int compare(File object1, File object2) {
            long diff = object1.lastModified() - object2.lastModified();
            if (diff > 0)
                return -1;
            else if (diff == 0)
                return 0;
            else
                return 1;
        }

        @Override
        public boolean equals(Object arg0) {
            return false;
        }
    }

    /**
     * True for null, "" and whitespace-only input, e.g. "  \t" gives true because trim strips
     * every char at or below a space.
     */
    public static boolean isNull(String val) {
        if (val != null && val.trim().length() > 0)
            return false;
        else
            return true;
    }


    /**
     * Maps "string", "text" and "varchar" in any case to "TEXT" and returns every other value
     * unchanged. type must be non-null.
     */
    public static String getDBType(String type) {
        if (type.equalsIgnoreCase("string") || type.equalsIgnoreCase("text") || type.equalsIgnoreCase("varchar"))
            return "TEXT";
        else
            return type;
    }


    /**
     * Uses the telephony device id only when READ_PHONE_STATE is granted. It falls back to
     * Settings.Secure.ANDROID_ID when the permission is missing or the id comes back null.
     */
    public static String getDeviceID(Context context) {
        TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String szImei = null;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            szImei = TelephonyMgr.getDeviceId();
        }
        if (szImei == null) {
            szImei = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        }

        return szImei;
    }

    /**
     * Returns the static Build.MODEL. Neither the context nor the Build instance affects the
     * result.
     */
    public static String getDeviceName(Context context) {
        Build build = new Build();
        return build.MODEL;
    }

    /**
     * On success the result reads "<package>   <versionName>  <versionCode>" with three spaces,
     * then two. If the package-info lookup throws, the bare package name is returned, and null if
     * getPackageName itself fails.
     */
    public static String getPackageName(Context context) {
        String pkName = null;
        try {
            pkName = context.getPackageName();
            pkName = pkName + "   " + context.getPackageManager().getPackageInfo(pkName, 0).versionName + "  " + context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
        } catch (Exception e) {
        }
        return pkName;
    }

    /**
     * True as soon as any reported network is in the CONNECTED state. It is false when there is no
     * ConnectivityManager or no network entries.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
        } else {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shows the given message as a short Toast only when isNetworkAvailable reports no connection.
     * Toast.makeText needs a thread with a Looper, normally the UI thread.
     */
    public static void CheckNetWork(Context context, String message) {
        Boolean hasNetWork = SDKUtil.isNetworkAvailable(context);
        if (!hasNetWork) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Strips only trailing chars at or below a space, e.g. "ab \n" gives "ab" and "   " gives "".
     * When nothing is stripped, the same String instance is returned.
     */
    public static String trimLast(String str) {
        int len = str.length();
        char[] val = str.toCharArray();
        while ((0 < len) && (val[len - 1] <= ' ')) {
            len--;
        }
        return len < str.length() ? str.substring(0, len) : str;
    }


    /**
     * Reads the "language" key from the preferences file named by SharedPreferencesUtil.sLanguage.
     * "CHINESE" gives true, and "AUTO" gives true only when the default locale's language is "zh".
     * Every other value, including the missing-key default "", gives false.
     */
    public static boolean isLanguageCN(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferencesUtil.sLanguage, Activity.MODE_PRIVATE);
        String language = sharedPreferences.getString("language", "");

        if ("CHINESE".equals(language)) {
            return true;
        } else if ("AUTO".equals(language)) {
            if (Locale.getDefault().getLanguage().equals("zh")) {
                return true;
            } else if (Locale.getDefault().getLanguage().equals("en")) {
                return false;
            }
        }

        return false;
    }
    /**
     * Same rule as isLanguageCN: "JAPANESE" gives true, and "AUTO" defers to whether the default
     * locale's language is "ja".
     */
    public static boolean isLanguageJP(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferencesUtil.sLanguage, Activity.MODE_PRIVATE);
        String language = sharedPreferences.getString("language", "");

        if ("JAPANESE".equals(language)) {
            return true;
        } else if ("AUTO".equals(language)) {
            if (Locale.getDefault().getLanguage().equals("ja")) {
                return true;
            } else if (Locale.getDefault().getLanguage().equals("en")) {
                return false;
            }
        }

        return false;
    }
}
