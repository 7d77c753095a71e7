/*
 * Static helpers that parse, compare, shift and format date strings with SimpleDateFormat, and map
 * a weekday to a name from the application's string resources. Each call builds its own formatter.
 * The parsing helpers catch failures, print the stack trace and return a fallback instead of
 * throwing: an empty string, 0, false, true, null, or, for changeDay, the current time. The
 * popup's date label relies on the four-argument formatDate and on isToday.
 */
package com.zenvovio.widget.Date;

import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.rpsdk.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@Deprecated
public class DateTool {

	public static final String FORMAT_UPLOAD_TIME = "yyyy-MM-dd HH:mm";

	/** 
	 * 根据日期计算星期 
	 * @param date yyyy/MM/dd 
	 * @return 
	 */  
	public static String getDayOfWeek(String date){  
		String week = "";  
		// Uses the default locale. The date is read in GMT+8, the zone the weekday is taken in.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd");  
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		try {
			Date currentTime = sdf.parse(date);
			Calendar calendar=Calendar.getInstance();  
			calendar.setTime(currentTime);
			week = getDayOfWeek(calendar);  
		} catch (ParseException e) { 
			e.printStackTrace();  
		}
		return week;  
	}  

	/** 
	 * 根据日期计算星期 
	 * @param date  
	 * @return 
	 */  
	public static String getDayOfWeek(String date, SimpleDateFormat sdf) {  
		// The caller's formatter sets both the pattern and the zone of the parse, but the weekday
		// is still taken in GMT+8. For example, a formatter in GMT+10 reads midnight as 22:00 of
		// the previous day in GMT+8, so the previous weekday is returned.
		String week = "";  
		try {
			Date currentTime = sdf.parse(date);
			Calendar calendar=Calendar.getInstance();  
			calendar.setTime(currentTime);
			week = getDayOfWeek(calendar);  
		} catch (ParseException e) { 
			e.printStackTrace();  
		}
		return week;  
	}  

	/** 
	 * 根据日期计算星期 
	 * @param calendar
	 * @return 
	 */  
	public static String getDayOfWeek(Calendar calendar) {  
		// This changes the time zone of the caller's Calendar as a side effect. DAY_OF_WEEK runs
		// from 1 for Sunday to 7 for Saturday.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		switch(calendar.get(Calendar.DAY_OF_WEEK)){  
		case 1:  
			return CCPApplication.getInstance().getString(R.string.log_sunday);  
		case 2:     
			return CCPApplication.getInstance().getString(R.string.log_monday);  
		case 3:     
			return CCPApplication.getInstance().getString(R.string.log_tuesday);  
		case 4:     
			return CCPApplication.getInstance().getString(R.string.log_wednesday);  
		case 5:     
			return CCPApplication.getInstance().getString(R.string.log_thursday);  
		case 6:     
			return CCPApplication.getInstance().getString(R.string.log_friday);  
		case 7:     
			return CCPApplication.getInstance().getString(R.string.log_saturday);  
		}  
		return "";  
	}

	/** 
	 * 比较两个时间大小
	 * @param startTime (yyyy/MM/dd) 
	 * @param endTime (yyyy/MM/dd) 
	 * @return 
	 * 0 endTime<startTime
	 * 1 endTime=startTime
	 * 2 endTime>startTime
	 */  
	public static int isDate(String startTime, String endTime) {  
		// The result 0 covers both an earlier endTime and a failed parse of either string. An end
		// one day before the start gives 0, and the same day gives 1.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");  
		try {
			Date s = sdf.parse(startTime);
			Date d = sdf.parse(endTime);
			if(d.before(s)) {
				return 0;
			} else if(d.after(s)) {
				return 2;
			} else {
				return 1;
			}
		} catch (ParseException e) { 
			e.printStackTrace();  
		}
		return 0;
	}  

	/** 
	 * 判断指定时间是否在指定日期的范围内 
	 * @param startTime (yyyy/MM/dd)
	 * @param endTime (yyyy/MM/dd)
	 * @param nowTime (yyyy-MM-dd HH:mm:ss)
	 * @return 
	 */  
	public static boolean isDate(String startTime, String endTime, String nowTime){  
		// Both bounds widen to whole days, but the tests are strict, so a nowTime of exactly
		// 00:00:00 on the start day or 23:59:59 on the end day returns false. nowTime must include
		// seconds to parse.
		startTime = startTime.replaceAll("/", "-");
		endTime = endTime.replaceAll("/", "-");
		nowTime = nowTime.replaceAll("/", "-");
		startTime = startTime + " 00:00:00";
		endTime = endTime + " 23:59:59";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		try {
			Date start = sdf.parse(startTime);
			Date end = sdf.parse(endTime);
			Date date = sdf.parse(nowTime);
			if(date.after(start)&&date.before(end)){
				return true;  
			}else{
				return false;  
			}
		} catch (ParseException e) { 
			e.printStackTrace();  
		}
		return false;
	}  

	/** 
	 * 判断指定日期是否为今天（解析失败时返回true）
	 * @param nowTime (yyyy-MM-dd)
	 * @return 
	 */  
	public static boolean isToday(String nowTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
		try {
			Calendar c = Calendar.getInstance();
			// Today is built without zero padding, for example month 3 and day 5 as "-3-5".
			// SimpleDateFormat's default lenient parsing accepts single digits for MM and dd.
			// Equal dates are neither after nor before each other, which gives true. parse ignores
			// text after the date, so a trailing time in nowTime is allowed.
			Date todayDate = sdf.parse(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH));
			Date nowDate = sdf.parse(nowTime);  

			if(nowDate.after(todayDate)||nowDate.before(todayDate)){
				return false;
			}else{
				return true;
			}
		} catch (ParseException e) { 
			e.printStackTrace();  
		}
		// Reached only on a parse failure, which counts as today.
		return true;
	}  

	/**
	 * 天数增加或者减少
	 * @param datetime (yyyy-MM-dd HH:mm:ss)
	 * @param day 加减的天数
	 */
	public static String changeDay(String datetime, int day) {
		// Starts as the current time, which is what gets formatted and returned when datetime
		// fails to parse.
		Date datetimeDate = new Date();
		Calendar calendar = Calendar.getInstance();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		try {
			datetimeDate = sdf.parse(datetime);
			calendar.setTime(datetimeDate);
			// Calendar.add rolls over the month and year, so day 31 of a month plus 1 gives the
			// first of the next month; a negative day subtracts.
			calendar.add(Calendar.DATE, day);
			datetimeDate = calendar.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sdf.format(datetimeDate); 
	}

	/**
	 * 获得上传状态时间
	 * 
	 * @param time 时间毫秒
	 * @return yyyy-MM-dd HH:mm
	 */
	public static String parseUploadTime(long time) {
		try {
			// Formats epoch milliseconds in the device's default time zone, with English locale
			// symbols.
			return new SimpleDateFormat(FORMAT_UPLOAD_TIME, Locale.ENGLISH).format(new Date(time));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 格式化时间
	 * 
	 * @param dateString yyyy-MM-dd HH:mm:ss
	 * @param format 输出格式
	 * 	1)yyyy-MM-dd HH:mm:ss
	 *  2)yyyy-MM-dd
	 *  3)yyyy-MM 
	 *  4)dd-MM 
	 *  5)HH-mm
	 */
	public static String formatDate(String dateString, String format) {
		try {
			SimpleDateFormat varDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// dateString must match yyyy-MM-dd HH:mm:ss from its start. The output uses the
			// default locale, so month and day names follow the device language.
			long varMillis = varDateFormat.parse(dateString).getTime();
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			return sdf.format(varMillis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String formatDateEng(String dateString, String format) {
		try {
			SimpleDateFormat varDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long varMillis = varDateFormat.parse(dateString).getTime();
			// Same as formatDate with two arguments, but names such as months and weekdays come
			// out in English.
			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
			return sdf.format(varMillis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 格式化时间
	 * 
	 * @param dateString MM-dd
	 * @param format 输出格式
	 *  2)yyyy-MM-dd
	 *  3)yyyy-MM 
	 *  4)dd-MM
	 */
	public static String formatDateMonthDay(String dateString, String format) {
		try {
			SimpleDateFormat varDateFormat = new SimpleDateFormat("MM-dd");
			// MM-dd carries no year, so SimpleDateFormat fills in 1970 and any year in the output
			// format shows 1970.
			long varMillis = varDateFormat.parse(dateString).getTime();
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			return sdf.format(varMillis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 格式化时间
	 * 
	 * @param dateString MM-dd
	 * @param format 输出格式
	 *  2)yyyy-MM-dd
	 *  3)yyyy-MM 
	 *  4)dd-MM
	 */
	public static String formatDateMonthDayEng(String dateString, String format) {
		try {
			SimpleDateFormat varDateFormat = new SimpleDateFormat("MM-dd");
			long varMillis = varDateFormat.parse(dateString).getTime();
			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
			return sdf.format(varMillis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 格式化时间
	 * 
	 * @param dateString
	 * @param inputFormat (区别于formatDate,改为自定义)
	 * @param outputFormat 
	 * @param localeType 0:英文, 1:中文
	 */
	public static String formatDate(String dateString, String inputFormat, String outputFormat, int localeType) {
		// localeType 0 gives English names and 1 the default locale. Any other value leaves sdf
		// null, which lands in the catch and returns null.
		try {
			SimpleDateFormat varDateFormat = new SimpleDateFormat(inputFormat);
			long varMillis = varDateFormat.parse(dateString).getTime();
			SimpleDateFormat sdf = null;
			switch (localeType) {
			case 0:
				sdf = new SimpleDateFormat(outputFormat, Locale.ENGLISH);
				break;
			case 1:
				sdf = new SimpleDateFormat(outputFormat);
				break;
			}
			return sdf.format(varMillis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
