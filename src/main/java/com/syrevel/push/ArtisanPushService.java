package com.syrevel.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's own push service, handed to PushManager.initialize at login: the push SDK keeps its
 * connection in it. It binds nothing itself.
 */
public class ArtisanPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
