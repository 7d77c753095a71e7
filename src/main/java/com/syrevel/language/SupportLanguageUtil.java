package com.syrevel.language;

/**
 * The app's language switch: the same keys (prefs "language": ENGLISH, CHINESE, JAPANESE, ...)
 * and the same work as the crop module's copy, which it takes over whole.
 */
public class SupportLanguageUtil extends com.yalantis.ucrop.language.SupportLanguageUtil {
}
