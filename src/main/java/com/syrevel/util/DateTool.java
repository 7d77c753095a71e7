/*
 * Static helpers that parse, compare and reformat date strings with SimpleDateFormat and turn
 * dates into weekday names from the app's string resources. The weekday methods end in
 * getDayOfWeek(Calendar), which reads names through the CCPApplication instance, so that
 * application must exist. Each call creates its own formatter, so no formatter is shared between
 * threads. Parse failures are caught and printed, and the method returns a fallback such as an
 * empty string, 0, false, null or, in changeDay, the current time.
 */
package com.syrevel.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.rpsdk.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTool {

	public static final String FORMAT_UPLOAD_TIME = "yyyy-MM-dd HH:mm";//上传图片时间格式

	private static final String[] ZH_DAY_OF_WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
	private static final String[] EN_DAY_OF_WEEK = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
	private static final String[] JP_DAY_OF_WEEK = {"日曜日", "月曜日", "火曜日", "水曜日", "木曜日", "金曜日", "土曜日"};

	public static String getDayOfWeek(String date) {
		// Parsing in GMT+8 and then reading the weekday in GMT+8 keeps the result equal to the
		// written date whatever the device time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		Date myDate;
		String dayOfWeek = "";
		try {
			myDate = sdf.parse(date);
			Calendar cal = Calendar.getInstance();
			cal.setTime(myDate);
			dayOfWeek = getDayOfWeek(cal);
		}
		catch (ParseException e) {
			e.printStackTrace();
		}
		return dayOfWeek;
	}

	public static String getDayOfWeek(String date, SimpleDateFormat sdf) {
		Date myDate;
		String dayOfWeek = "";
		try {
			// Cloned so that setting the time zone does not change the caller's formatter.
			SimpleDateFormat parser = (SimpleDateFormat) sdf.clone();
			parser.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			myDate = parser.parse(date);
			Calendar cal = Calendar.getInstance();
			cal.setTime(myDate);
			dayOfWeek = getDayOfWeek(cal);
		}
		catch (ParseException e) {
			e.printStackTrace();
		}
		return dayOfWeek;
	}

	public static String getDayOfWeek(Calendar cal) {
		CCPApplication foundationService = CCPApplication.getInstance();
		SharedPreferences sharedPreferences = foundationService.getSharedPreferences(SharedPreferencesUtil.sLanguage, Context.MODE_PRIVATE);
		String isLanguage = sharedPreferences.getString("language", "");
		String[] weekDays = getStrings(foundationService);
		// This also changes the time zone of the caller's calendar.
		cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so minus one indexes the
		// Sunday-first array; Monday (2) gives index 1.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return weekDays[w];
	}

	private static String[] getStrings(CCPApplication foundationService) {
		String[] weekDays = {
				foundationService.getString(R.string.log_sunday),
				foundationService.getString(R.string.log_monday),
				foundationService.getString(R.string.log_tuesday),
				foundationService.getString(R.string.log_wednesday),
				foundationService.getString(R.string.log_thursday),
				foundationService.getString(R.string.log_friday),
				foundationService.getString(R.string.log_saturday)
		};
		return weekDays;
	}

	/**
	 * 比较两个时间的前后。
	 *
	 * @param date1 时间1
	 * @param date2 时间2
	 * @return date2比date1前面或解析失败返回0， date2比date1后面返回2， 相等返回1
	 */
	public static int isDate(String date1, String date2) {
		// Both strings are parsed to midnight in the default zone, so only the calendar day takes
		// part in the comparison.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		Date myDate1;
		Date myDate2;
		int result = 0;
		try {
			myDate1 = sdf.parse(date1);
			myDate2 = sdf.parse(date2);
			if (myDate2.before(myDate1)) {
				result = 0;
			}
			else if (myDate2.after(myDate1)) {
				result = 2;
			}
			else {
				result = 1;
			}
		}
		catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 判断日期是否在开始时间和结束时间之间
	 *
	 * @param startD 开始日期 endD 结束日期 currentD 要判断的日期  startTime 开始时间
	 */
	public static boolean isDate(String startD, String endD, String currentD, String startTime) {
		if (TextUtils.isEmpty(startTime)) {
			startTime = "00:00:00";
		}
		// Slashes become dashes so both input styles fit one pattern; the window runs from the
		// start day at startTime to the end day at 23:59:59.
		startD = startD.replaceAll("/", "-") + " " + startTime;
		endD = endD.replaceAll("/", "-") + " 23:59:59";
		// currentD gets no time appended, so it must already carry HH:mm:ss; a bare date fails to
		// parse and yields false.
		currentD = currentD.replaceAll("/", "-");
		boolean result = false;
		SimpleDateFormat cdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date1;
		Date date2;
		Date date3;
		try {
			date1 = cdf.parse(startD);
			date2 = cdf.parse(endD);
			date3 = cdf.parse(currentD);
			// Both bounds are exclusive: a currentD equal to the start instant, or to 23:59:59 on
			// the end day, gives false.
			if (date3.after(date1) && date3.before(date2)) {
				result = true;
			}
		}
		catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 判断是否是今天
	 */
	public static boolean isToday(String time) {
		SimpleDateFormat ss = new SimpleDateFormat("yyyy-MM-dd");
		// Starts true; an unparsable time gives false.
		boolean result = true;
		try {
			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH) + 1;
			int day = cal.get(Calendar.DATE);
			// Calendar.MONTH is zero-based, hence the +1; the fields are not zero-padded, which
			// parsing with MM and dd still accepts.
			String toDay = year + "-" + month + "-" + day;
			Date date1 = ss.parse(toDay);
			// parse reads only the leading date, so any time suffix is ignored; both values are
			// midnight in the default zone and compare equal only on the same day.
			Date date2 = ss.parse(time);
			if (date2.after(date1) || date2.before(date1)) {
				result = false;
			}
		}
		catch (ParseException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * 在时间中加减天
	 */
	@SuppressLint("SimpleDateFormat")
	public static String changeDay(String date, int s) {
		Date dt = new Date();
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// s may be negative, and Calendar.add rolls over months and years; if parsing fails,
			// dt keeps the current time, which is then formatted and returned.
			dt = sdf.parse(date);
			calendar.setTime(dt);
			calendar.add(Calendar.DATE, s);
			dt = calendar.getTime();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return sdf.format(dt);
	}

	@SuppressLint("SimpleDateFormat")
	public static String parseUploadTime(long time) {
		try {
			// time is in epoch milliseconds and is shown in the default zone with a fixed English
			// locale.
			SimpleDateFormat format = new SimpleDateFormat(FORMAT_UPLOAD_TIME, Locale.ENGLISH);
			return format.format(new Date(time));
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@SuppressLint("SimpleDateFormat")
	public static String formatDate(String dateStr, String dateformat) {
		try {
			// The input must match yyyy-MM-dd HH:mm:ss; the output uses the default locale, and an
			// invalid dateformat pattern also ends in null.
			SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = formatter1.parse(dateStr);
			SimpleDateFormat formatter2 = new SimpleDateFormat(dateformat);
			return formatter2.format(date);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@SuppressLint("SimpleDateFormat")
	public static String formatDateEng(String dateStr, String dateformat) {
		// Delegates unchanged, so the output uses the default locale, as formatDate does.
		return formatDate(dateStr, dateformat);
	}

	@SuppressLint("SimpleDateFormat")
	public static String formatDateMonthDay(String dateStr, String dateformat) {
		try {
			// No year is read, so the parsed date takes the epoch year, which any year or weekday
			// in the output pattern reflects.
			SimpleDateFormat formatter1 = new SimpleDateFormat("MM-dd");
			Date date = formatter1.parse(dateStr);
			SimpleDateFormat formatter2 = new SimpleDateFormat(dateformat);
			return formatter2.format(date);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@SuppressLint("SimpleDateFormat")
	public static String formatDateMonthDayEng(String dateStr, String dateformat) {
		return formatDateMonthDay(dateStr, dateformat);
	}

	/**
	 * 格式化时间包含指定Locale
	 *
	 * @param dateStr    待格式化的日期字符串
	 * @param inFormat   输入格式
	 * @param outFormat  输出格式
	 * @param outLocale  输出Locale 0-> ENGLISH, 1-> default
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDate(String dateStr, String inFormat, String outFormat, int outLocale) {
		try {
			SimpleDateFormat formatter1 = new SimpleDateFormat(inFormat);
			SimpleDateFormat formatter2;
			// An outLocale other than 0 or 1 returns null before dateStr is parsed.
			switch (outLocale) {
				case 0:
					formatter2 = new SimpleDateFormat(outFormat, Locale.ENGLISH);
					break;
				case 1:
					formatter2 = new SimpleDateFormat(outFormat);
					break;
				default:
					return null;
			}
			Date date = formatter1.parse(dateStr);
			return formatter2.format(date);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
