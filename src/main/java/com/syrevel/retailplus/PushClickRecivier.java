package com.syrevel.retailplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrevel.retailplus.main.MainActivity;

/**
 * Receives the click on a push notification (sent by ArtisanIntentService) and brings up the main
 * screen on its Chat tab: MainActivity reads TO_MESSAGE_TAB when it resumes and clears it.
 */
public class PushClickRecivier extends BroadcastReceiver {

    public static boolean TO_MESSAGE_TAB = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        TO_MESSAGE_TAB = true;
        Intent main = new Intent(context, MainActivity.class);
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(main);
    }
}
