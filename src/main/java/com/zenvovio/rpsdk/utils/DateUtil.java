package com.zenvovio.rpsdk.utils;

import com.zenvovio.rpsdk.SDKUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

public class DateUtil {

	static Logger _log = SDKUtil.getLogger(DateUtil.class);

	/** Day shown after picking a date. */
	public static final String FORMAT_DEFINE_3 = "yyyy-MM-dd";
	/** Date and time sent to the server. */
	public static final String FORMAT_DATETIME_2 = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Rewrites a date text from one pattern to another (null when it does not parse).
	 */
	public static String StringToString(String date, String fromType, String toType) {
		Date parsed = StringToDate(date, fromType);
		return parsed == null ? null : DateToString(parsed, toType);
	}

	/**
	 * 获取当前时间，并按照字符串类型自定义
	 * 
	 * 
	 * @param dateType
	 *            日期类型，默认为"yyyy-MM-dd HH:mm:ss"
	 * @return String 当前时间
	 */
	public static String getCurrentDateTime(String dateType) {
		SimpleDateFormat df = null;
		// A null pattern falls back to "yyyy-MM-dd HH:mm:ss". A new formatter is built on every
		// call because SimpleDateFormat holds mutable state.
		if (dateType != null) {
			df = new SimpleDateFormat(dateType);
		} else {
			df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		Date currentDate = new Date();

		String currentDateTime = null;
		try {
			currentDateTime = df.format(currentDate);
		} catch (Exception e) {
			_log.error(e, e);
		}
		return currentDateTime;
	}

	/**
	 * date转换为String
	 * 
	 * @param date
	 * @param dateType
	 *            日期类型，默认为"yyyy-MM-dd HH:mm:ss"
	 * @return 格式化后的字符串，异常时返回null
	 */
	public static String DateToString(Date date, String dateType) {
		SimpleDateFormat df = null;
		if (dateType != null) {
			df = new SimpleDateFormat(dateType);
		} else {
			df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		String currentDateTime = null;
		try {
			currentDateTime = df.format(date);
		} catch (Exception e) {
			_log.error(e, e);
		}
		return currentDateTime;
	}

	/**
	 * String 类型转换为 Date 类型，转换异常返回null
	 * 
	 * @param dateStr
	 *            日期字符串
	 * @param dateType
	 *            日期字符串的格式
	 */
	public static Date StringToDate(String dateStr, String dateType) {
		SimpleDateFormat s = null;
		if (dateType != null) {
			s = new SimpleDateFormat(dateType);
		} else {
			s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		Date date = null;
		try {
			// If the given pattern fails, a second attempt uses the form with a literal T between
			// date and time. If both fail, the result is null.
			date = s.parse(dateStr);
		} catch (Exception pe) {
			SimpleDateFormat s1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			try {
				date = s1.parse(dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	/**
	 * 计算两个日期之间相差的天数，dateEnd - dateStart<br>
	 * 
	 * @param dateStart
	 *            被减的日期
	 * @param dateEnd
	 *            用来减的那个日期
	 * @return 两个日期的差值，以天为单位
	 */
	public static int daysBetweenOfTwo(Date dateStart, Date dateEnd) {
		Calendar calStart = Calendar.getInstance();
		calStart.setTime(dateStart);

		Calendar calEnd = Calendar.getInstance();
		calEnd.setTime(dateEnd);

		// Only DAY_OF_YEAR is compared, so the time of day is ignored: 23:59 to 00:01 the next day
		// counts as 1.
		int startDay = calStart.get(Calendar.DAY_OF_YEAR);
		int endDay = calEnd.get(Calendar.DAY_OF_YEAR);

		int startYear = calStart.get(Calendar.YEAR);
		int endYear = calEnd.get(Calendar.YEAR);
		// 跨年启始日期，计算当年的天数，所有年的天数累加，在加上截止日期在本年的天数
		if (startYear != endYear) {
			int count = 0;
			// Adds the full length of every year from the earlier year up to, but not including, the
			// later one (negated when startYear is later), then corrects by the day-of-year
			// difference. Start on day 360 of a 365-day year and end on day 5 of the next:
			// 365 + (5 - 360) = 10.
			for (int index = Math.min(startYear, endYear); index < Math.max(startYear, endYear); index++) {
				// Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400.
				if (index % 4 == 0 && index % 100 != 0 || index % 400 == 0) {
					// 闰年的年/天数
					count += 366;
				} else {
					// 平常年的年/天数
					count += 365;
				}
			}
			return (endYear > startYear ? count : -count) + (endDay - startDay);
		} else {
			// 同一年
			return endDay - startDay;
		}
	}

	/**
	 * 计算两个日期之间相差的年，date2 - date1
	 * @param date1
	 *            被减的日期
	 * @param date2
	 *            用来减的那个日期
	 * @return 两个日期的差值，以年为单位
	 */
	public static int yearsBetweenOfTwo(Date date1, Date date2) {
		// Only the year fields are compared, so the last day of one year and the first day of the
		// next give 1.
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTime(date1);
		int year1 = calendar1.get(Calendar.YEAR);

		calendar1.setTime(date2);
		int year2 = calendar1.get(Calendar.YEAR);

		return year2 - year1;
	}
	
	/**
	 * 将毫秒转化时间，转化格式为 00:00:00，不足一小时为 00:00
	 * @param milliSecond
	 * @return
	 */
	public static String generateTime(long milliSecond) {
		String finalTimerString = "";

		// Milliseconds are cut to whole seconds and hours do not wrap at 24. For example,
		// 3,725,000 ms gives "01:02:05" and 125,000 ms gives "02:05".
		int totalSeconds = (int) (milliSecond / 1000);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		if (hours > 0) {
			finalTimerString = String.format("%02d:%02d:%02d", hours, minutes,
					seconds);
		} else {
			finalTimerString = String.format("%02d:%02d", minutes, seconds);
		}

		return finalTimerString;
	}

	/**
	 * 获取指定日期之前多少天的某一天
	 * @param date
	 * @param before
	 * @return
	 */
	public static Date getDateBefore(Date date, int before) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// The default lenient Calendar rolls an out-of-range day back into earlier months or
		// years. A negative value moves forward instead.
		c.set(Calendar.DATE, c.get(Calendar.DATE) - before);
		return c.getTime();
	}
	
	/**
	 * 获取指定日期之后多少天的某一天
	 * @param date
	 * @param after
	 * @return
	 */
	public static Date getDateAfter(Date date, int after) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.DATE, c.get(Calendar.DATE) + after);
		return c.getTime();
	}
}
