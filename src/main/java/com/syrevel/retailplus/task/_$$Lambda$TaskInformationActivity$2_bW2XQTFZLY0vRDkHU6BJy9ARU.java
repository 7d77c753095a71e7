package com.syrevel.retailplus.task;

import android.view.View;
import android.widget.TextView;

/**
 * Click listener that holds the activity, seven views, two strings and an adapter, and hands them
 * to the activity on each click.
 */
public final class _$$Lambda$TaskInformationActivity$2_bW2XQTFZLY0vRDkHU6BJy9ARU implements View.OnClickListener {
    private final TaskInformationActivity activity;
    private final TextView textView1;
    private final TextView textView2;
    private final TextView textView3;
    private final TextView textView4;
    private final TextView textView5;
    private final String text1;
    private final String text2;
    private final TextView textView6;
    private final TextView textView7;
    private final MyReadAdapter adapter;

    public _$$Lambda$TaskInformationActivity$2_bW2XQTFZLY0vRDkHU6BJy9ARU(TaskInformationActivity activity, TextView textView1, TextView textView2, TextView textView3, TextView textView4, TextView textView5, String text1, String text2, TextView textView6, TextView textView7, MyReadAdapter adapter) {
        this.activity = activity;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.text1 = text1;
        this.text2 = text2;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // Passes the captured values in the order they were captured, with the clicked view last.
        this.activity._lambda$showCompleteMemberDialog$33$TaskInformationActivity(this.textView1, this.textView2, this.textView3, this.textView4, this.textView5, this.text1, this.text2, this.textView6, this.textView7, this.adapter, view);
    }
}
