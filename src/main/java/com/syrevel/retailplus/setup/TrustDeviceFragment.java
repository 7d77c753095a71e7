/*
 * Fragment for renaming a trusted device: it shows the current name in an EditText and sends the
 * new name with the loginId to the common service's updateDeviceName. The name and loginId come
 * from the two-argument constructor, or from the arguments Bundle after Android recreates the
 * fragment through the empty constructor. The title bar's save button starts grey with no click
 * handler; the first text change turns it green and attaches the save handler, and saving an empty
 * name turns it grey again. The service reports back through mUpdateHandler, which shows a toast
 * and on success leaves the screen.
 */
package com.syrevel.retailplus.setup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.syrevel.bo.Control;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;
import com.syrevel.widget.MainTitlebar;

/**
 * 修改信任设备名称
 */

public class TrustDeviceFragment extends Fragment implements ActivityInterface {
    private EditText mName;
    private View mView;
    private MainTitlebar mainTitlebar;
    private String mDeviceName;

    private String loginId;

    /**
     * what 2 shows the "response" string (empty when missing), what 1 shows success and goes back,
     * and other codes are ignored.
     */
    private Handler mUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    final String response = msg.getData().getString("response", "");
                    Tool.showToast(response);
                    break;
                case 1:
                    Tool.showToast(R.string.success);
                    // getActivity is null once the fragment is detached, so the back step is
                    // skipped if the reply arrives late.
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                    break;
            }
        }
    };

    /**
     * The framework uses this empty constructor when it recreates the fragment. onCreateView then
     * takes mDeviceName and loginId back from the arguments.
     */
    public TrustDeviceFragment() {
    }

    /**
     * These values also go into the arguments, which Android keeps for a fragment it makes anew
     * through the empty constructor.
     */
    public TrustDeviceFragment(String deviceName, String loginId) {
        mDeviceName = deviceName;
        this.loginId = loginId;
        Bundle arguments = new Bundle();
        arguments.putString("deviceName", deviceName);
        arguments.putString("loginId", loginId);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null loginId means the empty constructor ran, so both values are read back from the
        // arguments.
        if (loginId == null) {
            mDeviceName = getArguments().getString("deviceName");
            loginId = getArguments().getString("loginId");
        }
        mView = inflater.inflate(R.layout.trust_device_detail, container, false);
        findView();
        initData();
        addAction();
        return mView;
    }

    @Override
    public void findView() {
        mName = (EditText) mView.findViewById(R.id.trust_device_detail_tv_name);
        mainTitlebar = (MainTitlebar) mView.findViewById(R.id.title);
        mainTitlebar.getmTxtCenter().setText(R.string.modify_device);
        mainTitlebar.getTextViewRight().setText(R.string.save);
        mainTitlebar.getTextViewRight().setBackgroundResource(R.drawable.bg_shape_gray);
        // Clearing the listener makes the grey save button inert until the text changes.
        mainTitlebar.getTextViewRight().setOnClickListener(null);
        mainTitlebar.getTextViewRight().setVisibility(View.VISIBLE);


        mainTitlebar.setOnBackListener(new MainTitlebar.OnBackListener() {
            @Override
            public void onBackListener(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        // addAction runs after this, so the text watcher is not yet attached and filling in the
        // current name does not turn on the save button.
        mName.setText(mDeviceName);
    }

    @Override

    public void addAction() {
        mName.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                mainTitlebar.getTextViewRight().setBackgroundResource(R.drawable.bg_shape_green);
                // Each text change attaches a fresh listener that replaces the previous one, since
                // a view holds one click listener.
                mainTitlebar.getTextViewRight().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String name = mName.getText().toString().trim();
                        // The name is trimmed first, so "   " counts as empty: the button goes
                        // grey, loses its handler and a toast is shown.
                        if (TextUtils.isEmpty(name)) {
                            mainTitlebar.getTextViewRight().setBackgroundResource(R.drawable.bg_shape_gray);
                            mainTitlebar.getTextViewRight().setOnClickListener(null);
                            Toast.makeText(getActivity(), getString(R.string.device_name_cannot_empty), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The result comes back through mUpdateHandler, which decides the toast
                        // and whether to leave the screen.
                        Control.getControl().getCommonService().updateDeviceName(getActivity(), mUpdateHandler, name,loginId);

                    }
                });

            }
        });
    }

}
