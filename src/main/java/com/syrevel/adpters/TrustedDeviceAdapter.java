/*
 * Lists LoginDevice entries, one row per device showing its name, a platform label and its last
 * login date. getView inflates a row once, caches its three text views in a ViewHolder tag, and
 * fills them from the entry at the given position.
 */
package com.syrevel.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrevel.bo.entitys.LoginDevice;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.List;

public class TrustedDeviceAdapter extends BaseAdapter {

    private Context                  context;
    /**
     * The initial empty list is replaced by the constructor argument, so a null argument makes
     * getCount throw.
     */
    private List<LoginDevice>        loginDevices = new ArrayList<LoginDevice>();
    private LayoutInflater          layoutInflater;

    public TrustedDeviceAdapter(Context context, List<LoginDevice> loginDevices) {
        this.context = context;
        this.loginDevices = loginDevices;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return loginDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return loginDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row ID.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = layoutInflater.inflate(R.layout.login_protectiom_item, null);
            holder = new ViewHolder();

            holder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
            holder.tv_device_date = (TextView) convertView.findViewById(R.id.tv_device_date);
            holder.tv_device_type = (TextView) convertView.findViewById(R.id.tv_device_type);

            convertView.setTag(holder);
        }
        LoginDevice loginDevice = loginDevices.get(position);
        if (loginDevice != null) {
            holder.tv_device_name.setText(loginDevice.getDeviceName());

            // The type code must be non-null, since equals is called on it directly.
            String device_type = loginDevice.getDeviceType();

            // Only type codes "0" and "1" are mapped to a platform label. Any other code clears
            // tv_device_type.
            if (device_type.equals("0")) {
                holder.tv_device_type.setText("IOS");
            } else if (device_type.equals("1")) {
                holder.tv_device_type.setText("ANDROID");
            } else {
                holder.tv_device_type.setText("");
            }


            // The date is wrapped in parentheses: a value v appears as "(v)", and a null date
            // appears as "(null)" through string concatenation.
            String date = "(" + loginDevice.getLastLoginDate() + ")";
            holder.tv_device_date.setText(date);
        }

        return convertView;
    }

    /**
     * Caches the three text views of one inflated row.
     */
    class ViewHolder {
        TextView tv_device_name;
        TextView tv_device_date;
        TextView tv_device_type;

    }
}
