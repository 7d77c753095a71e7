/*
 * Scans a barcode or QR code with the camera, looks the code up on the server and opens
 * ProductMessageActivity with the result. Task extras arrive in the Intent and are forwarded
 * either to that product screen or, through the no-code button, to ProductCodeActivity for manual
 * entry. The isRequest flag lets only one lookup run at a time while the scanner decodes
 * continuously. It is cleared on resume, on network failure, and two seconds after a not-found
 * toast. A result code 11 from either child is passed back to this screen's caller, and this
 * screen then closes.
 */
package com.syrevel.retailplus.incomplete.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.luck.picture.lib.tools.ToastManage;
import com.syrevel.bo.Common;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.incomplete.model.ProduceMessageBean;
import com.syrevel.util.PxAndDip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class QRCodeActivity extends BaseActivity implements ActivityInterface ,View.OnClickListener{

    private DecoratedBarcodeView barcodeView;
    private TextView title_tv;

    private View mnt_act_main_iv_back;
    /**
     * Set when a lookup starts; a successful lookup never clears it, so the next scan waits until
     * onResume.
     */
    private boolean isRequest=false;
    private ArrayList<String> codeList;
    private int type;//开启页面的类型
    //任务字段
    private String mTaskId;
    private String tabConditionId;
    private String tableName;
    private String managerUser;
    private int submitTable;
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_qrcode);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        barcodeView = (DecoratedBarcodeView) findViewById(R.id.barcode_scanner);
        // Only these five formats are decoded, and other symbologies are ignored.
        List<BarcodeFormat> formats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128, BarcodeFormat.EAN_13,
                BarcodeFormat.CODE_39,BarcodeFormat.CODE_93);
        barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
        // Continuous mode calls the callback for every decode, not just the first, which is why
        // parseQRCode needs the isRequest guard.
        barcodeView.decodeContinuous(callback);
        findViewById(R.id.no_qrcode_tv).setOnClickListener(this);
        mnt_act_main_iv_back=findViewById(R.id.mnt_act_main_iv_back);
        title_tv= (TextView) findViewById(R.id.title_tv);
    }

    @Override
    public void initData(){
        //先判断有没有camera 权限
        if(!cameraIsCanUse()) {
            // The check only warns. The screen still reads its extras and keeps running.
            ToastManage.s(this,getString(R.string.camera_permission_disable_hint));
        }
        type=getIntent().getIntExtra("Type",0);
        mTaskId=getIntent().getStringExtra("TaskId");
        tabConditionId=getIntent().getStringExtra("TableId");
        tableName=getIntent().getStringExtra("TaskTable");
        managerUser=getIntent().getStringExtra("TaskTableManager");
        submitTable=getIntent().getIntExtra("SubmitTab",0);
        // Status defaults to -1 when absent, unlike the other int extras, which default to 0.
        status=getIntent().getIntExtra("Status",-1);
        codeList=getIntent().getStringArrayListExtra("codeList");
        // Types 1 and 2 hide the title. Any other value, including a missing extra that reads as
        // 0, shows it.
        if(type==1||type==2){
            title_tv.setVisibility(View.GONE);
        }else{
            title_tv.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Probes the camera by opening it and writing its own parameters back, and any exception means
     * it is unusable. The camera is released afterwards so the scanner view can open it.
     */
    private boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters;
            mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;

        }
        if (mCamera != null) {
            try {
                mCamera.release();
            }
            catch (Exception e) {
                e.printStackTrace();

            }
        }
        return isCanUse;
    }
    @Override
    public void addAction() {
        mnt_act_main_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.remain,R.anim.out_from_right_200ms);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.no_qrcode_tv:
                // Forwards every task extra under the same key, except Type, which is sent as
                // lowercase "type" to match what the product screen reads.
                Intent intent=new Intent(this,ProductCodeActivity.class);
                intent.putExtra("type",type);
                intent.putExtra("TaskId",mTaskId);
                intent.putExtra("TableId",tabConditionId);
                intent.putExtra("TaskTable",tableName);
                intent.putExtra("TaskTableManager",managerUser);
                intent.putExtra("SubmitTab",submitTable);
                intent.putExtra("Status",status);
                intent.putStringArrayListExtra("codeList", codeList);
                startActivityForResult(intent,10);
                break;
        }
    }
    //解析扫描内容
    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // Decodes without text are ignored. Otherwise the text is shown in the status line and
            // passed on for lookup.
            if(result.getText()==null) {
                return;
            }
            barcodeView.setStatusText(result.getText());
            Bundle bundle = new Bundle();
            parseQRCode(result.getText(),bundle);

        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }
    };
    private void parseQRCode(String string,Bundle bundle) {
       // Only the first decode since the last reset starts a lookup, and later ones are dropped
       // until isRequest is cleared.
       if(!isRequest){
           isRequest=true;
           requestProductMessage(string);
       }
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeView.resume();
        // Clearing the flag here lets a new scan start after the user returns from a child screen.
        isRequest=false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the first chance at key events, and the default handling runs only
        // if it declines.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Any message clears the guard. One is posted 2000 ms after a not-found toast, so the same
     * code still in view is not looked up again at once.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isRequest=false;
        }
    };

    private void requestProductMessage(final String code) {
        final Call<ProduceMessageBean> call = RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Common.INCOMPLETE_URL).getProductMessageCode(code);
        call.enqueue(new RPlusCallBack<ProduceMessageBean>() {
            @Override
            public void onResponse(Call<ProduceMessageBean> call, Response<ProduceMessageBean> response) {
                super.onResponse(call, response);
                // HTTP 200 opens the product screen with Index 0, so its repair and fitting
                // buttons show unless type is 2.
                if(response.code()==200) {
                    Intent intent = new Intent(QRCodeActivity.this, ProductMessageActivity.class);
                    ProduceMessageBean bean = response.body();
                    intent.putExtra("type",type);
                    intent.putStringArrayListExtra("codeList", codeList);
                    intent.putExtra("PRODUCTMESSAGE", bean);
                    intent.putExtra("CODE",code);
                    intent.putExtra("Index",0);
                    startActivityForResult(intent,10);
                }else{
                    // Any other status shows a centered toast with a 40 dp icon inserted before
                    // the text. Another lookup is allowed only after 2000 ms.
                    Toast toast= Toast.makeText(QRCodeActivity.this,getString(R.string.no_product),Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    LinearLayout toastView = (LinearLayout) toast.getView();
                    ImageView imageCodeProject = new ImageView(QRCodeActivity.this);
                    int w=PxAndDip.dipTopx(QRCodeActivity.this,40);
                    int h=PxAndDip.dipTopx(QRCodeActivity.this,40);
                    imageCodeProject.setLayoutParams(new LinearLayout.LayoutParams(w,h));
                    imageCodeProject.setImageResource(R.drawable.del_image);
                    toastView.addView(imageCodeProject, 0);
                    toastView.setBackgroundResource(R.drawable.bg_allconers5_gray);
                    toast.show();
                    handler.sendEmptyMessageDelayed(0,2000);
                }
            }

            @Override
            public void onFailure(Call<ProduceMessageBean> call, Throwable t) {
                super.onFailure(call, t);
                isRequest=false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is used for both child screens, and result 11 carries the chosen
        // product, which is handed to this screen's caller before closing.
        if(requestCode==10&&resultCode==11){
            setResult(11,data);
            finish();
            overridePendingTransition(R.anim.remain,R.anim.out_from_right_200ms);
        }
    }
}
