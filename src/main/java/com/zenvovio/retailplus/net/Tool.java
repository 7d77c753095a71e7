/*
 * Static helpers for language selection, date and price formatting, screen metrics, app identity
 * and text input. The "language" preference file is the shared state. getSetLanguageLocale reads
 * it and may write back a resolved choice. updateLanguage applies that locale to the app's
 * resources. getLanguage turns the same stored value into the short codes that LanguageDiyUtil
 * matches on. The remaining helpers keep no state of their own.
 */
package com.zenvovio.retailplus.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tool {
    /**
     * 获取当前系统时间
     * yyyy-MM-dd HH:mm:ss
     * */
    public static String getSystemDate() {
        // Formats the current instant in the device's default zone and locale.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public static String getStrDate(long time) {
        // time is in epoch milliseconds; DateFormat.format(Object) accepts a Number and formats it
        // in the default zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(time);
    }

    /**
     * 格式化系统当期时间
     * @param simpleDateFormat 格式化格式
     */
    public static String getSystemDate(SimpleDateFormat simpleDateFormat) {
        return simpleDateFormat.format(new Date());
    }

    public static void updateLanguage(Context context) {
        Resources resources = context.getApplicationContext().getResources();
        //屏幕信息
        DisplayMetrics metrics = resources.getDisplayMetrics();
        //配置信息
        Configuration configuration = resources.getConfiguration();
        // Resolving the locale may also persist a language derived from the system settings into
        // the preference file.
        Locale setLocale = getSetLanguageLocale(context);
        configuration.locale = setLocale;
        // From API 24 the configuration carries a LocaleList, so both the list and the
        // single-Locale defaults are set. Earlier releases receive the locale through
        // updateConfiguration, together with the current display metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //做语言的设置
            LocaleList localeList = new LocaleList(setLocale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            context.getApplicationContext().createConfigurationContext(configuration);
            Locale.setDefault(setLocale);
            configuration.setLocale(setLocale);

        } else {
            configuration.locale = setLocale;
            resources.updateConfiguration(configuration, metrics);
        }
    }

    /**
     * 获取设置的语言
     */
    public static Locale getSetLanguageLocale(Context context) {
        Locale locale = null;
        SharedPreferences preferences = context.getSharedPreferences("language", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // Stored names such as "CHINESE" map to fixed locales. The empty default, "AUTO" and any
        // unknown value derive the locale from the system instead.
        String language = preferences.getString("language", "");
        switch (language) {
            case "CHINESE":
                locale = Locale.CHINESE;
                break;
            case "JAPANESE":
                locale = Locale.JAPAN;
                break;
            case "TRADITIONAL_CHINESE":
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            case "KOREA":
                locale = Locale.KOREA;
                break;
            case "ENGLISH":
                locale = Locale.ENGLISH;
                break;
            case "FRENCH":
                locale = Locale.FRANCE;
                break;
            case "SPANISH":
                locale = new Locale("es", "ES");
                break;
            case "GERMAN":
                locale = Locale.GERMANY;
                break;
            case "PORTUGUESE":
                locale = new Locale("pt", "PT");
                break;
            case "AUTO":
            default:
                locale = getSystemLocale();
                // Only the languages in this switch are normalised and staged for saving. For any
                // other system language, e.g. Italian, the system locale is returned as is and
                // nothing is stored.
                switch (locale.getLanguage()) {
                    case "zh":
                        // Only the TW region maps to Traditional Chinese; every other zh region
                        // maps to CHINESE.
                        if (locale.getCountry().equals("TW")) {
                            locale = Locale.TRADITIONAL_CHINESE;
                            edit.putString("language", "TRADITIONAL_CHINESE");
                        } else {
                            locale = Locale.CHINESE;
                            edit.putString("language", "CHINESE");
                        }
                        break;
                    case "ja":
                        locale = Locale.JAPAN;
                        edit.putString("language", "JAPANESE");
                        break;
                    case "ko":
                        locale = Locale.KOREA;
                        edit.putString("language", "KOREA");
                        break;
                    case "en":
                        locale = Locale.ENGLISH;
                        edit.putString("language", "ENGLISH");
                        break;
                    case "fr":
                        locale = Locale.FRANCE;
                        edit.putString("language", "FRENCH");
                        break;
                    case "es":
                        locale = new Locale("es", "ES");
                        edit.putString("language", "SPANISH");
                        break;
                    case "de":
                        locale = Locale.GERMANY;
                        edit.putString("language", "GERMAN");
                        break;
                    case "pt":
                        locale = new Locale("pt", "PT");
                        edit.putString("language", "PORTUGUESE");
                        break;
                }
                // A stored "AUTO" is never overwritten, so it keeps following the system. An empty
                // or unknown value is replaced, e.g. "" on a system set to "ko" becomes "KOREA",
                // and later calls then take the fixed branch.
                if (!"AUTO".equals(language)) {
                    edit.apply();
                }
                break;
        }
        return locale;
    }

    /**
     * 获取系统的locale
     */
    public static Locale getSystemLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Takes the first, most preferred entry of the system locale list.
            return LocaleList.getDefault().get(0);
        } else {
            return Locale.getDefault();
        }
    }

    /**
     * 获取设置界面的preferences
     */
    public static SharedPreferences getSharedPreferences(Context ctx) {
        // This is the same file that getSetLanguageLocale and getLanguage read, so writes through
        // this object change the language choice.
        return ctx.getSharedPreferences("language", Context.MODE_PRIVATE);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context ctx, float dpValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative values to the nearest pixel, e.g. 10dp
        // at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context ctx, float pxValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // The same rounding in reverse, e.g. 28px at density 2.75 gives 10.18 + 0.5, which
        // truncates to 10.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取屏幕宽度，px为单位
     */
    public static int getScreenWidthPx(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高度，px为单位
     */
    public static int getScreenHightPx(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 格式化价格
     * @param price
     */
    public static String formatPrice(String price) {
        // Null passes through as null. Text that does not parse as a double comes back unchanged.
        if (price == null){
            return null;
        }
        try {
            double value = Double.parseDouble(price);
            // Rounds to two decimals using US symbols, so Double.parseDouble always sees a dot,
            // e.g. "9.876" becomes 9.88 and then "9.88".
            value = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value));
            price = formatPrice(value);
        } catch (Exception ignored) {
        }
        return price;
    }

    /**
     * 将客单价的数字转换为带有单位的数字
     * 当数字大于1万，以万为单位，以此类推
     *
     * @param price
     * @return
     */
    public static String formatPrice(double price) {

        // Below 10,000 the decimal text is cut to five characters and a trailing dot is dropped,
        // e.g. 1234.5678 gives "1234." and then "1234", while 12.5 stays "12.5".
        if (price >= 0 && price < 10000) {
            String temp = String.valueOf(price);
            if (temp.length() > 5) {
                temp = temp.substring(0, 5);
                if (temp.endsWith(".")) {
                    temp = temp.substring(0, 4);
                }
            }
            return temp;
        }

        // From 10,000 up to 100,000,000 the value is divided by 10,000 and cut to four characters
        // before the 万 suffix, e.g. 12345 gives "1.23万" and 1234567 gives "123万".
        if (price >= 10000 && price < 100000000) {
            price = price / 10000;
            String temp = String.valueOf(price);
            if (temp.length() > 4) {
                temp = temp.substring(0, 4);
                if (temp.endsWith(".")) {
                    temp = temp.substring(0, 3);
                }
            }
            return temp + "万";
        }

        // The remaining values, including 100,000,000 and above, are divided by 100,000,000 with
        // the same four-character cut, e.g. 250000000 gives "2.5亿".
        price = price / 100000000;
        String temp = String.valueOf(price);
        if (temp.length() > 4) {
            temp = temp.substring(0, 4);
            if (temp.endsWith(".")) {
                temp = temp.substring(0, 3);
            }
        }
        return temp + "亿";

    }

    /**
     * double 保留2位小数之后转换为str
     */
    public static String doubleToString(double data) {
        // Rounds half-even using the default locale's symbols, so on some devices the separator is
        // a comma, unlike formatPrice(String).
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(data);
    }

    public static String getLanguage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("language", Context.MODE_PRIVATE);
        String language = preferences.getString("language", "");

        // Maps the stored name to the codes LanguageDiyUtil switches on. French, German and
        // Spanish give lowercase codes that it has no case for, and "PORTUGUESE" or any unknown
        // value gives "ENG".
        if ("CHINESE".equals(language)) {
            return "CHS";
        } else if ("TRADITIONAL_CHINESE".equals(language)) {
            return "CHT";
        } else if ("JAPANESE".equals(language)) {
            return "JP";
        } else if ("ENGLISH".equals(language)) {
            return "ENG";
        } else if ("KOREA".equals(language)) {
            return "KOR";
        } else if ("FRENCH".equals(language)) {
            return "fr";
        } else if ("GERMAN".equals(language)) {
            return "de";
        } else if ("SPANISH".equals(language)) {
            return "es";
        } else if ("AUTO".equals(language) || "".equals(language)) {
            // When no explicit choice is stored, only zh, en, ja and ko map to their own codes;
            // any other system language gives "ENG".
            switch (getSystemLocale().getLanguage()) {
                case "zh":
                    return "CHS";
                case "en":
                    return "ENG";
                case "ja":
                    return "JP";
                case "ko":
                    return "KOR";
                default:
                    return "ENG";
            }
        } else {
            return "ENG";
        }
    }

    private static String getVerName(Context context) {
        String verName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            // Looks the package up once to read its name and again by that name to get the
            // version. A lookup failure yields the empty string.
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            String packageName = packageInfo.packageName;
            verName = packageManager.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    public static int getVerCode(Context context) {
        int verCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            String packageName = packageInfo.packageName;
            // Returns 0 if the package lookup fails.
            verCode = packageManager.getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }

    private static String getAppName(Context context) {
        // A null context, or any failure while reading the label, yields the fixed name
        // "RetailPlus".
        if (context == null) {
            return "RetailPlus";
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            return String.valueOf(packageManager.getApplicationLabel(context.getApplicationInfo()));
        } catch (Throwable e) {
            e.printStackTrace();
            return "RetailPlus";
        }
    }

    public static String getUserAgent(Context context) {
        String appVersion = getVerName(context);
        String appName = getAppName(context);
        String appOsVersion = android.os.Build.VERSION.RELEASE;
        String appProduct = android.os.Build.PRODUCT;
        String appDeviceId = android.os.Build.ID;
        // Produces "label/versionName (Linux; Android release; product Build/build id)". A failed
        // version lookup leaves the slot after the slash empty.
        return String.format("%s/%s (Linux; Android %s; %s Build/%s)",
                appName, appVersion, appOsVersion, appProduct, appDeviceId);
    }

    /**
     * 格式化
     * @param str 模板
     * @param data 数据
     */
    public static String format(String str, String data) {
        if (str != null) {
            // Replaces the text from the first "{" through the first "}" with data, e.g. "Total
            // {n} items" with "5" gives "Total 5 items". str must contain "{", or substring
            // throws.
            str = str.substring(0, str.indexOf("{")) + data + str.substring(str.indexOf("}") + 1);
        }
        return str;
    }

    public static String format(String str, String[] data) {
        if (str != null) {
            // Each element fills the next remaining placeholder in order, e.g. "{a} of {b}" with
            // ["1","2"] gives "1 of 2". There must be at least as many placeholders as elements.
            for (String s : data) {
                str = str.substring(0, str.indexOf("{")) + s + str.substring(str.indexOf("}") + 1);
            }
        }
        return str;
    }

    /**
     * 特殊字符过滤
     * @param et
     */
    public static void stringFilter(EditText et) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                String speChat = "[\\/:\uFF1A*?\uFF1F\"<>|\uFF5C\uFF1E\uFF1C\u201C\u201D\uFF02\uFF0A\uFF0F]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                // An inserted chunk, typed or pasted, that contains any bracketed character is
                // rejected whole: returning "" drops it, and null keeps it.
                if (matcher.find())
                    return "";
                else
                    return null;
            }
        };
        // setFilters replaces the field's existing filters, so any earlier length limit is
        // removed.
        et.setFilters(new InputFilter[]{filter});
    }
}
