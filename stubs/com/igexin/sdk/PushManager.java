// Stand-in for the Getui push SDK (a push service, not served): gives this install a client id
// (made once and kept in the app's preferences) and hands it to the registered GTIntentService.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final String PREFS = "getui_standin";
    private static final String KEY_CLIENT_ID = "clientid";
    private static final PushManager INSTANCE = new PushManager();

    private boolean initialized;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> userPushService) {
        initialized = true;
        clientId(context);
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
        Intent intent = new Intent(context, intentService);
        intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId(context));
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            // Not allowed to start a service now (app in the background): the id is read later
            // through getClientid.
        }
    }

    /** The client id, or null before initialize. */
    public String getClientid(Context context) {
        return initialized ? clientId(context) : null;
    }

    private static String clientId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, id).apply();
        }
        return id;
    }
}
