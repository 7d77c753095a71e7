// Stand-in for the EZVIZ camera SDK (com.videogo), which no registry serves and whose native player's
// cloud service cannot be had here: a plain stand-in with the members the app calls.
// Toasts and the SDK's 14-digit time text.
package com.videogo.util;

import android.content.Context;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utils {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** "yyyyMMddHHmmss" to a Calendar; null when the text is no such time. */
    public static Calendar convert14Calender(String time) {
        if (time == null) return null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            format.setLenient(false);
            Calendar c = Calendar.getInstance();
            c.setTime(format.parse(time));
            return c;
        } catch (ParseException e) {
            return null;
        }
    }
}
