/*
 * Settings page with one toggle icon for automatic login, stored as the boolean "autologin" in the
 * preferences file named by SharedPreferencesUtil.sLoginProtection. onCreateView reads the stored
 * value into flag and shows the matching icon. onActivityCreated sets the host's titlebar text and
 * attaches a click listener that flips flag, writes the new value and swaps the icon. flag mirrors
 * the stored value, so the listener never has to read preferences.
 */
package com.syrevel.retailplus.setup;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrevel.retailplus.R;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.widget.MainTitlebar;

public class LoginAutomaticallyFragment extends Fragment {
    /**
     * In-memory copy of the stored autologin value; each click inverts it and writes it back.
     */
    private boolean flag = false;
    private View rootView;
    private ImageView login_iv_autologin;
    private SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.login_automatically, container, false);
        login_iv_autologin = (ImageView) rootView
                .findViewById(R.id.login_iv_autologin);
        preferences = getActivity().getSharedPreferences(SharedPreferencesUtil.sLoginProtection, Context.MODE_PRIVATE);
        // A missing key defaults to true, so automatic login shows as on until the user turns it
        // off.
        if (preferences.getBoolean("autologin", true)) {
            flag = true;
            login_iv_autologin
                    .setImageResource(R.drawable.icon_selected_setup);
        } else {
            flag = false;
            login_iv_autologin
                    .setImageResource(R.drawable.icon_noselected_setup);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainTitlebar) getActivity()
                .findViewById(R.id.setup_item_titlebar)).getmTxtCenter()
                .setText(R.string.login_automatically_n);
        // Fetches the same preferences file as onCreateView; the listener below edits through this
        // field.
        preferences = getActivity().getSharedPreferences(SharedPreferencesUtil.sLoginProtection, Context.MODE_PRIVATE);
        // The listener is attached after onCreateView has run, so login_iv_autologin is already
        // bound.
        login_iv_autologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = preferences.edit();

                if (!flag) {
                    flag = true;
                    editor.putBoolean("autologin", true);
                    login_iv_autologin
                            .setImageResource(R.drawable.icon_selected_setup);
                } else {
                    flag = false;
                    editor.putBoolean("autologin", false);
                    login_iv_autologin
                            .setImageResource(R.drawable.icon_noselected_setup);

                }
                // commit writes synchronously, so the new value is on disk by the time the click
                // handler returns.
                editor.commit();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
