/*
 * Shows a static contact layout and sets the host activity's title bar text.
 */
package com.syrevel.retailplus.setup;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrevel.retailplus.R;
import com.syrevel.widget.MainTitlebar;

/**
 * 联系我们
 */
public class ContactsUsFragment extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.contact_us, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title bar belongs to the activity, so it is looked up in onActivityCreated, when the
        // activity's views exist, rather than in onCreateView.
        MainTitlebar mTitleBar = (MainTitlebar) getActivity().findViewById(R.id.setup_item_titlebar);
        mTitleBar.getmTxtCenter().setText(R.string.contacts_us);
    }
}
