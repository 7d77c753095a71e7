package com.syrevel.retailplus.im;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of chat messages: the date line of a message ("MM-dd HH:mm", the form
 * IMChatActivity.TimeDifference parses) and the length of a voice message.
 */
public class TimeUtil {

	public static String dateToMessageTime(long millis) {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
	}

	/** A voice length in milliseconds as whole seconds, e.g. 7400 as "7〃". */
	public static String getVoiceTime(int millis) {
		return (millis / 1000) + "〃";
	}
}
