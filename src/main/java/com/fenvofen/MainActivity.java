/*
 * Activity that receives IWXAPI callbacks: onNewIntent stores each new intent and, once api has
 * been set, hands it to api.handleIntent with this activity as the handler, which leads to onReq
 * or onResp. onResp maps the response's errCode to one of five fixed codes, each logged and shown
 * in a short toast.
 */
package com.fenvofen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, IWXAPIEventHandler {

    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 每种微信回调结果对应一个提示码
        switch (baseResp.errCode) {
            // Each branch logs its code and toasts it with the prefix "hi". For example, errCode
            // -2 logs -650001 and shows "hi-650001". Any errCode other than 0, -2, -4 and -5 falls
            // through to -650004.
            case 0:
                Log.i("TAG-error-code", -650000 + "");
                Toast.makeText(this, "hi" + -650000, Toast.LENGTH_SHORT).show();
                break;
            case -2:
                Log.i("TAG-error-code", -650001 + "");
                Toast.makeText(this, "hi" + -650001, Toast.LENGTH_SHORT).show();
                break;
            case -4:
                Log.i("TAG-error-code", -650002 + "");
                Toast.makeText(this, "hi" + -650002, Toast.LENGTH_SHORT).show();
                break;
            case -5:
                Log.i("TAG-error-code", -650003 + "");
                Toast.makeText(this, "hi" + -650003, Toast.LENGTH_SHORT).show();
                break;
            default:
                Log.i("TAG-error-code", -650004 + "");
                Toast.makeText(this, "hi" + -650004, Toast.LENGTH_SHORT).show();
                break;
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this newest intent instead of the one
        // that started the activity.
        setIntent(intent);
        // The null check lets an intent arrive before api is assigned without throwing; when api
        // is set, handleIntent dispatches to onReq or onResp above.
        if (api != null) {
            api.handleIntent(intent,this);
        }
    }
}
