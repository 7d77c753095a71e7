/*
 * Takes a scanned code's text and account details from the launching intent, parses the text as
 * JSON and acts on its "type" field. A "sign" type queues message 3 on the handler, which starts
 * SignInTask; the task posts the training and sign-time ids with the authorization value, then
 * reports back through messages 1 or 2. Any other type builds a business URL from its "id" and
 * returns it to the caller as result code 16. The handler, the task and handleResult all read the
 * result, authorization and apiClient fields, so onCreate must set them first.
 */
package com.fenvofen.plugins.zxing.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import app.address.Address;
import app.address.Code;

import app.core.net.HttpClient2;

import com.fenvofen.R;
import com.fenvofen.plugins.x5webview.X5WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class ScannerResultActivity extends AppCompatActivity {

    public X5WebView webView;
    public String result; //扫描后的结果
    public SharedPreferences preferences;
    public String authorization;
    public String companyCode;
    public String siteCode;
    public Code apiConfig;
    public Address apiClient;

    /**
     * Built with the no-argument constructor, so it runs on the thread that created the activity,
     * the main thread. This lets the background task show toasts and close the screen. Message 1
     * shows the returned name and goes back; message 2 shows the failure toast and keeps the
     * screen open; message 3 starts the sign task; other codes are ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(ScannerResultActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();;
                    onBackPressed();
                    break;
                case 2:
                    Toast.makeText(ScannerResultActivity.this, "请求失败!", Toast.LENGTH_SHORT).show();;
                    break;
                case 3:
                    new ScannerResultActivity.SignInTask().execute();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Always returns null. The outcome goes to the handler as messages rather than through
     * onPostExecute.
     */
    public class SignInTask extends AsyncTask<String, Void, Object> {

        @Override
        public Object doInBackground(String... arg0) {
            try {
                // The scanned JSON must hold both trainingProjectId and signTimeId. If either is
                // missing, the exception is caught below and the failure toast is shown.
                String trainingProjectId = new JSONObject(result).getString("trainingProjectId");
                String signTimeId = new JSONObject(result).getString("signTimeId");
                String url = apiClient.getSignUrl();
                JSONObject obj = new JSONObject();
                obj.put("trainingProjectId",trainingProjectId);
                obj.put("signTimeId",signTimeId);
                Log.i("TAG-trainingProjectId", trainingProjectId);
                Log.i("TAG-signTimeId", signTimeId);
                // A null response is reported as a failure through message 2.
                String resultStr = HttpClient2.post(obj.toString(), url, true, authorization);
                if (resultStr != null) {
                    // The "data" value is read as a string and then parsed again, so it may be
                    // either a nested object or a JSON string. If "data" or "name" is missing, the
                    // call throws and the failure message is sent.
                    String name = new JSONObject(new JSONObject(new String(resultStr)).getString("data")).get("name").toString();
                    Message msg = handler.obtainMessage();
                    msg.obj = name;
                    msg.what = 1; //结果成功
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 2; //结果失败
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including bad scan JSON or a bad response, gives the same failure
                // toast as a null response.
                handler.sendEmptyMessage(2);
            }
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner_result);
        preferences = getSharedPreferences("baseData",MODE_PRIVATE);
        SharedPreferences.Editor editor = getSharedPreferences("baseData",MODE_PRIVATE).edit();
        authorization = preferences.getString("au", "");
        String accountId = preferences.getString("accountId", "");
        String account = preferences.getString("account", "");
        String password = preferences.getString("password", "");

        //获取扫码接口的结果
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            result = bundle.getString("result");
            accountId = bundle.getString("accountId");
            authorization = bundle.getString("authorization");
            String orgId = bundle.getString("orgId");
            companyCode = bundle.getString("companyCode");
            siteCode = bundle.getString("siteCode");
            apiConfig = new Code(companyCode, siteCode);
            // apiClient is created only here. Without extras it stays null, but result is then
            // null too, so handleResult never reaches it.
            apiClient = new Address(apiConfig);
        }else{
            result=null;
        }

        // Runs synchronously. For "sign" it only queues message 3, so the task starts after
        // onCreate returns.
        handleResult();

    }

    public final void handleResult(){
        //根据类型拼接业务地址并返回
        try {
            if (result!=null){
                // A result that is not JSON or has no "type" throws JSONException, which is caught
                // below and shown with the raw text.
                String type = new JSONObject(result).getString("type");
                // The comparisons are case-sensitive, so an album code must say "Album" exactly.
                if (type.equals("sign")){
                    Message msg = handler.obtainMessage();
                    msg.what = 3;
                    handler.sendMessage(msg);
                }else {
                    // "id" is required for every non-sign type, including unknown ones, because it
                    // is read before the type is checked.
                    String id = new JSONObject(result).getString("id");
                    String TargetUrl = "";
                    if(type.equals("exam")){
                        TargetUrl = apiClient.getExamUrl() + id;
                    } else if(type.equals("course")) {
                        TargetUrl = apiClient.getCourseUrl() + id;
                    }else if(type.equals("project")) {
                        TargetUrl = apiClient.getProjectUrl() + id;
                    }else if(type.equals("research")) {
                        TargetUrl = apiClient.getResearchUrl() + id;
                    }else if(type.equals("train")) {
                        TargetUrl = apiClient.getTrainingUrl() + id;
                    }else if(type.equals("vote")) {
                        TargetUrl = apiClient.getVoteUrl() + id;
                    } else if(type.equals("lecturer")) {
                        TargetUrl = apiClient.getLecturerUrl() + id;
                    } else if (type.equals("Album")){
                        TargetUrl = apiClient.getAlbumUrl() + id;
                    } else{
                        // Execution then continues, so an unknown type still returns result 16
                        // with an empty BUSINESS_URL.
                        Toast.makeText(ScannerResultActivity.this, "错误的请求路径", Toast.LENGTH_SHORT).show();
                    }

                    Intent data = new Intent();
                    data.putExtra("BUSINESS_URL",TargetUrl);
                    // setResult only records the result; the caller gets it when this activity
                    // finishes.
                    setResult(16,data);
                }
            }else {
                Toast.makeText(ScannerResultActivity.this, "未获取到结果", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(ScannerResultActivity.this, "扫描结果解析错误："+ result, Toast.LENGTH_LONG).show();
            Log.i("TAG",e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Errors from the web view teardown are swallowed, and the finally block makes sure
        // super.onDestroy always runs, as Android requires.
        try {
            if (webView != null) {
                webView.stopLoading();
                webView.removeAllViews();
                webView.setWebViewClient(null);
                webView.destroy();
                webView = null;
            }
        } catch (Throwable e){
            e.printStackTrace();
        }finally {
            super.onDestroy();
        }
    }

}
