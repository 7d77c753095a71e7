/*
 * Declares a logging contract of five single-letter methods, each taking a tag and message, with
 * overloads that also take a Throwable; every method returns an int result to the caller.
 */
package com.zenvovio.widget.lookpicture.uk.co.senab.photoview.log;

public interface Logger {

	int v(String tag, String msg);

	int i(String tag, String msg);

	int w(String tag, String msg);

	int e(String tag, String msg);

	int d(String tag, String msg);

	int v(String tag, String msg, Throwable tr);

	int i(String tag, String msg, Throwable tr);

	int w(String tag, String msg, Throwable tr);

	int e(String tag, String msg, Throwable tr);

	int d(String tag, String msg, Throwable tr);
	

}
