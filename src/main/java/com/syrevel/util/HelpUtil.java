package com.syrevel.util;

import java.util.regex.Pattern;

/**
 * Input checks.
 */
public class HelpUtil {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /** True for a plain e-mail address such as name@example.com. */
    public static boolean isEmail3(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
