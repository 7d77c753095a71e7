package com.syrevel.retailplus;

/**
 * Watcher of the Home key that the base activities hold a slot for (mHomeWatcher).
 */
public class HomeWatcher {
}
