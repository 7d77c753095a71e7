/*
 * Checked exception whose only constructor passes a message to Exception.
 */
package com.zenvovio.rpsdk.exception;

public class NoInternetException extends Exception {
	public NoInternetException(String str)
	{
	    super(str);
	}
}
