package com.syrevel.retailplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrevel.bo.Control;
import com.syrevel.retailplus.main.MainActivity;

/**
 * Receives the click on a push notification (sent by ArtisanIntentService) and brings up the main
 * screen on its Chat tab: MainActivity reads TO_MESSAGE_TAB when it resumes and clears it. When the
 * main screen isn't up, the app starts from its launcher and shows the Chat tab after login.
 */
public class PushClickRecivier extends BroadcastReceiver {

    public static boolean TO_MESSAGE_TAB = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        TO_MESSAGE_TAB = true;
        Intent main = Control.getControl().isMainUI() ? new Intent(context, MainActivity.class)
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(main);
    }
}
