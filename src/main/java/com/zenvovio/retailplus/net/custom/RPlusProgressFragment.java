/*
 * Dialog fragment that shows a progress layout with a single text view and no title bar. The user
 * cannot dismiss it. Callers can change the text through getmDialogFgTxt once onCreateView has
 * run. show first removes any earlier instance of this fragment, then shows it, and catches and
 * prints any exception instead of letting it reach the caller.
 */
package com.zenvovio.retailplus.net.custom;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.syrevel.retailplus.net.R;

public class RPlusProgressFragment extends DialogFragment {
    private TextView mDialogFgTxt;
    private View view;

    /**
     * Returns null until onCreateView has inflated the layout.
     */
    public TextView getmDialogFgTxt() {
        return mDialogFgTxt;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//除去标题栏
        // Blocks dismissal at the dialog level, and onCreate also turns it off at the fragment
        // level.
        getDialog().setCancelable(false);
        view = inflater.inflate(R.layout.dialog_progress_fragment, container);
        mDialogFgTxt = (TextView) view.findViewById(R.id.dialog_fragment_text);//文本
        return view;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(false);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing this fragment first lets the same instance be shown again after an earlier
            // show; failures from either step are caught below.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
