package com.syrevel.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.OwnerInfo;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.zenvovio.retailplus.net.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide helpers: toasts, dates, rights bits, version, MD5 and input checks. The language,
 * locale, formatting and preference helpers come from com.zenvovio.retailplus.net.Tool.
 */
public class Tool extends com.zenvovio.retailplus.net.Tool {
    private static long sLastClickTime;

    public static void showToast(int resId) {
        Context context = CCPApplication.getInstance();
        if (context != null) {
            ToastUtil.showToast(context, resId);
        }
    }

    public static void showToast(String msg) {
        Context context = CCPApplication.getInstance();
        if (context != null && msg != null) {
            ToastUtil.showShortToast(context, msg);
        }
    }

    /** Now in the given format. */
    public static String getSystemDate(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    /** Now as "yyyy-MM-dd HH:mm:ss.SSS", the time stamp of the exam records. */
    public static String getSystemDate1() {
        return getSystemDate("yyyy-MM-dd HH:mm:ss.SSS");
    }

    /** True when all the bits of auth are set in rights. */
    public static boolean haveAuth(long rights, long auth) {
        return (rights & auth) == auth;
    }

    /** True when rights holds either of the two sales-report rights. */
    public static boolean tweHaveAuth(long rights, long leaderAuth, long staffAuth) {
        return haveAuth(rights, leaderAuth) || haveAuth(rights, staffAuth);
    }

    /** True when rights holds the first (leader) of the two sales-report rights. */
    public static boolean tweLeaderAuth(long rights, long leaderAuth, long staffAuth) {
        return haveAuth(rights, leaderAuth);
    }

    /** The date of "yyyy-MM-dd[ HH:mm[:ss]]" (or with "/"), today when it can't be read. */
    public static Calendar getCalendar(String date) {
        Calendar calendar = Calendar.getInstance();
        Date parsed = changeStrToDate(date);
        if (parsed != null) {
            calendar.setTime(parsed);
        }
        return calendar;
    }

    /** Earliest date the date pickers offer. */
    public static Calendar getStartDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2000, Calendar.JANUARY, 1, 0, 0, 0);
        return calendar;
    }

    /** Latest date the date pickers offer. */
    public static Calendar getEndDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        return calendar;
    }

    /** Reads "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" or the "/" forms; null if none fits. */
    public static Date changeStrToDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        String text = date.trim().replace('/', '-').replace('T', ' ');
        for (String format : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
                sdf.setLenient(false);
                return sdf.parse(text.length() > format.length() ? text.substring(0, format.length()) : text);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    /**
     * True when date (yyyy-MM-dd...) is today or lies fewer than maxDays days back; later dates
     * and dates that can't be read can't be edited.
     */
    public static boolean isCanEdit(String date, double maxDays) {
        Date day = changeStrToDate(date);
        if (day == null) {
            return false;
        }
        Calendar target = Calendar.getInstance();
        target.setTime(day);
        Calendar today = Calendar.getInstance();
        long back = daysOf(today) - daysOf(target);
        return back >= 0 && back < maxDays;
    }

    private static long daysOf(Calendar calendar) {
        Calendar utc = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis() / 86400000L;
    }

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String encryptByMD5(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** A user name must not be empty; a toast says so. */
    public static boolean isValidUserName(Context context, String userName) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userName.trim())) {
            ToastUtil.showShortToast(context, context.getString(R.string.username_error));
            return false;
        }
        return true;
    }

    /**
     * A password must not be empty. When the company asks for complex passwords it must also be
     * at least OwnerInfo.getPassWordLenght() long, hold letters and digits, and not contain the
     * user name; a toast names the rule.
     */
    public static boolean isValidPassword(Context context, String password, String userName) {
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortToast(context, context.getString(R.string.password_mistake));
            return false;
        }
        OwnerInfo owner = Control.getControl().getOwnerInfo();
        if (owner != null && owner.isComplexity()) {
            int min = 0;
            try {
                min = Integer.parseInt(owner.getPassWordLenght());
            } catch (Exception e) {
                // no length rule
            }
            boolean letter = password.matches(".*[A-Za-z].*");
            boolean digit = password.matches(".*[0-9].*");
            boolean hasName = !TextUtils.isEmpty(userName) && password.toLowerCase(Locale.ROOT).contains(userName.toLowerCase(Locale.ROOT));
            if (password.length() < min || !letter || !digit || hasName) {
                ToastUtil.showShortToast(context, String.format(context.getString(R.string.complexity_new_password), owner.getPassWordLenght()));
                return false;
            }
        }
        return true;
    }

    /** The text at url, read with a plain GET; null when it can't be read. */
    public static String getJsonString(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Colours the rank image: 1 purple, 2 orange, 3 blue, 4 green. */
    public static void setViewBg(ImageView view, int rank) {
        switch (rank) {
            case 1:
                view.setBackgroundColor(0xFFA33FA3);
                break;
            case 2:
                view.setBackgroundColor(0xFFF06919);
                break;
            case 3:
                view.setBackgroundColor(0xFF3269AF);
                break;
            case 4:
                view.setBackgroundColor(0xFF96AA14);
                break;
            default:
                view.setBackground(null);
                break;
        }
    }

    /** 0 when called again within interval ms of the last accepted call, else the time since it. */
    public static synchronized double checkdoubleClick(long interval) {
        long now = System.currentTimeMillis();
        long since = now - sLastClickTime;
        if (since >= 0 && since < interval) {
            return 0;
        }
        sLastClickTime = now;
        return since;
    }
}
