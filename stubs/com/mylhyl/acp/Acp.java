// Stand-in for Acp (com.mylhyl.acp, not served): asks for runtime permissions. Permissions already
// held answer onGranted at once; the others are asked through AcpActivity (with the rationale
// dialog first where Android advises one); what stays refused is offered in a dialog that opens
// the app's settings, and is reported to onDenied.
package com.mylhyl.acp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class Acp {
    private static Acp instance;

    private final Context context;
    AcpOptions options;
    AcpListener listener;
    final List<String> pending = new ArrayList<>();

    private Acp(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Acp getInstance(Context context) {
        if (instance == null) {
            instance = new Acp(context);
        }
        return instance;
    }

    static Acp current() {
        return instance;
    }

    public void request(AcpOptions options, AcpListener listener) {
        this.options = options;
        this.listener = listener;
        pending.clear();
        for (String permission : options.permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                pending.add(permission);
            }
        }
        if (pending.isEmpty()) {
            listener.onGranted();
            return;
        }
        Intent intent = new Intent(context, AcpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    void finish(List<String> denied) {
        AcpListener l = listener;
        listener = null;
        if (l == null) {
            return;
        }
        if (denied.isEmpty()) {
            l.onGranted();
        } else {
            l.onDenied(denied);
        }
    }
}
