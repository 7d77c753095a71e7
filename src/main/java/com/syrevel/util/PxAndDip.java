package com.syrevel.util;

/**
 * dp/px conversion; the same as com.zenvovio.util.PxAndDip.
 */
public class PxAndDip extends com.zenvovio.util.PxAndDip {
}
