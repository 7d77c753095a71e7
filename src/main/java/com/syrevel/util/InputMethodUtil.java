package com.syrevel.util;

/**
 * Shows or hides the soft keyboard; the same as com.zenvovio.retailplus.net.InputMethodUtil.
 */
public class InputMethodUtil extends com.zenvovio.retailplus.net.InputMethodUtil {
}
