package com.syrevel.util;

/**
 * Compares version names such as 3.23.0710. isEqualsWithDot tells whether two names agree up to
 * their last dot, so that a newer build of the same release (only the last part differs) asks
 * for no optional update.
 */
public class VersionUtils {

	public static boolean isEqualsWithDot(String version1, String version2) {
		if (version1 == null || version2 == null) {
			return false;
		}
		return beforeLastDot(version1).equals(beforeLastDot(version2));
	}

	private static String beforeLastDot(String version) {
		int dot = version.trim().lastIndexOf('.');
		return dot < 0 ? version.trim() : version.trim().substring(0, dot);
	}
}
