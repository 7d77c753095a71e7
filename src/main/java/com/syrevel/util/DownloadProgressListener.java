/*
 * Receives download size updates through one callback method.
 */
package com.syrevel.util;

public interface DownloadProgressListener {
	public void onDownloadSize(int size);
}
