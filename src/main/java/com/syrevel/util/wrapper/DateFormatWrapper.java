/*
 * Builds SimpleDateFormat objects and formatted date strings in a year-month-day or month-day
 * layout. getPattern chooses between English patterns such as "dd-MMM-yy" and slash-separated
 * numeric ones through EnvironmentUtils, and getLocale separately picks English or Chinese.
 * formatDateString instead keeps whatever follows "dd" in a given pattern and appends it to the
 * chosen base. Each call creates a new SimpleDateFormat.
 */
package com.syrevel.util.wrapper;

import com.syrevel.util.DateTool;
import com.syrevel.util.EnvironmentUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 获取日期格式的包装类
 * 
 */
public class DateFormatWrapper {
	 //年月日
   public final static int YMD=1;
   //月日
   public final static int MD=2;
  
   public final static String ZH_DATE_YMD="yyyy/MM/dd";
   
   public final static String ZH_DATE_MD="MM/dd";
   
   public final static String EN_DATE_YMD="dd-MMM-yy";
   
   public final static String EN_DATE_MD="dd-MMM";
	
	/**
	 * 根据日期类型字符串获取SimpleDateFormat
	 */
	public static SimpleDateFormat formatDateString(
			String dateString) {
		if (EnvironmentUtils.isEnglishDateFormatEnvironment()) {
			if (dateString.startsWith("yyyy")) {
				// Keeps the text after the first "dd": with "yyyy/MM/dd HH:mm" the suffix is "
				// HH:mm", so the English result pattern becomes "dd-MMM-yy HH:mm".
				String sign = dateString.substring(dateString
						.indexOf("dd") + 2, dateString.length());
				return new SimpleDateFormat(EN_DATE_YMD + sign,Locale.ENGLISH);

			} else if (dateString.startsWith("MM")) {
				String sign = dateString.substring(dateString
						.indexOf("dd") + 2, dateString.length());
				return new SimpleDateFormat(EN_DATE_MD + sign,Locale.ENGLISH);
			}

		} else {
			if (dateString.startsWith("yyyy")) {
				String sign = dateString.substring(dateString
						.indexOf("dd") + 2, dateString.length());
				return new SimpleDateFormat(ZH_DATE_YMD + sign);

			} else if (dateString.startsWith("MM")) {
				String sign = dateString.substring(dateString
						.indexOf("dd") + 2, dateString.length());
				return new SimpleDateFormat(ZH_DATE_MD + sign);
			}

		}
		
		// Reached when the given pattern starts with neither "yyyy" nor "MM", so callers receive
		// null.
		return null;
	}

    /**
     * 根据给定的格式类型格式化日期
     */
	public static String formatCalendarString(Calendar calendar,int type) {
		String pattern= getPattern(type);
		// The locale comes from isEnglishEnvironment while the pattern comes from
		// isEnglishDateFormatEnvironment, so the two checks decide independently.
		Locale locale=getLocale();
		return  new SimpleDateFormat(pattern, locale).format(calendar.getTime());
	}
	
	   /**
     * 根据给定的格式类型格式化日期
     */
	public static String formatTimeString(String date,int type) {
		String pattern= getPattern(type);
		Locale locale=getLocale();
		return  new SimpleDateFormat(pattern, locale).format(date);
	}
	
	/**
	 * 获取周几的字符串显示
	 */
	public static String getDayOfWeek(String date,int type){
		 String pattern= getPattern(type);
		 // No locale is passed here, so the JVM default locale applies, unlike the two formatting
		 // methods above.
		 SimpleDateFormat sdf=new SimpleDateFormat(pattern);
		return DateTool.getDayOfWeek(date, sdf);
	}
	
	private static String getPattern(int type){
		String pattern;
		if(EnvironmentUtils.isEnglishDateFormatEnvironment()){
			// Any type other than YMD, not only MD, gives the month-day pattern; type 3 yields
			// "dd-MMM" here or "MM/dd" below.
			pattern= (type==YMD?EN_DATE_YMD:EN_DATE_MD);
			 
		}else{
			pattern=(type==YMD?ZH_DATE_YMD:ZH_DATE_MD);

		}
		return pattern;
	}
	
	private static Locale getLocale(){
		return (EnvironmentUtils.isEnglishEnvironment()?Locale.ENGLISH:Locale.CHINESE);
	}
	
	
}
