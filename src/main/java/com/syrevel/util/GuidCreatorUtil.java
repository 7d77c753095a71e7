package com.syrevel.util;

/**
 * A random GUID, toString() gives it; the same as com.zenvovio.rpsdk.utils.GuidCreatorUtil.
 */
public class GuidCreatorUtil extends com.zenvovio.rpsdk.utils.GuidCreatorUtil {
}
