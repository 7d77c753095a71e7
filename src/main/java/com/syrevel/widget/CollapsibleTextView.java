/*
 * Text block that shows at most five lines, with a button to expand or collapse it. The expanded
 * state is kept on a BaseObject so it follows the data when the view is reused. setDesc sets the
 * text and clears flag; the next onLayout checks the line count once, hiding the button for short
 * text or posting InnerRunnable for long text, which applies the state from mObject. onClick flips
 * that state and lays out again. setmObject must be called before long text is laid out, or the
 * runnable returns without changing anything.
 */
package com.syrevel.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrevel.bo.BaseObject;
import com.syrevel.rpsdk.R;

public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {

    private TextView tv_context;
    private TextView bt_spread;
    private static final int DEFAULT_SHOW_LINE_COUNT = 5;
    private static final int DEFAULT_MAX_LINE_COUNT = 5;
    /**
     * False means the next onLayout must check the line count again; onLayout sets it to true so
     * later passes skip the check.
     */
    private boolean flag;
    private String shrinkup;
    private String spread;
    private BaseObject mObject;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        shrinkup = context.getString(R.string.retract);
        spread = context.getString(R.string.view_full_content);
        View view = inflate(context, com.syrevel.retailplus.R.layout.collapsible_textview, this);
        tv_context = (TextView) view.findViewById(com.syrevel.retailplus.R.id.tv_context);
        bt_spread = (TextView) view.findViewById(com.syrevel.retailplus.R.id.bt_spread);

        bt_spread.setOnClickListener(this);
    }

    public final void setDesc(final CharSequence params, TextView.BufferType type) {
        tv_context.setMovementMethod(LinkMovementMethod.getInstance());
        // Web URLs in the text become links, made clickable by the movement method.
        tv_context.setAutoLinkMask(Linkify.WEB_URLS);
        tv_context.setMovementMethod(LinkMovementMethod.getInstance());
        tv_context.setText(params, type);
        flag = false;
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        // Resetting flag makes the coming layout pass run the line-count check again and repost
        // InnerRunnable with the new state.
        flag = false;
        mObject.setIsSperad(!mObject.isSperad());
        requestLayout();

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (flag == false) {
            flag = true;
            if (tv_context.getLineCount() <= DEFAULT_SHOW_LINE_COUNT) {
                bt_spread.setVisibility(View.GONE);
                // The text already fits in five lines, so a limit of six never cuts it.
                tv_context.setMaxLines(DEFAULT_SHOW_LINE_COUNT + 1);
            } else {
                // Posting runs the line limit and label change after this layout pass has
                // finished.
                this.post(new InnerRunnable());
            }
        }

    }

    class InnerRunnable implements Runnable {
        @Override
        public void run() {
            if (mObject == null) {
                return;
            }
            if (mObject.isSperad()) {
                // Integer.MAX_VALUE removes the line limit while expanded.
                tv_context.setMaxLines(Integer.MAX_VALUE);
                bt_spread.setText(shrinkup);
            } else {
                tv_context.setMaxLines(DEFAULT_MAX_LINE_COUNT);
                bt_spread.setText(spread);
            }
            bt_spread.setVisibility(View.VISIBLE);
        }
    }

    public final CharSequence getvpdContentMsg() {
        return tv_context.getText();
    }

    public void setmObject(BaseObject mObject) {
        this.mObject = mObject;
    }

    public TextView getTv_context() {
        return tv_context;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(l);
        if (tv_context != null)
            tv_context.setOnLongClickListener(l);
        if (bt_spread != null)
            bt_spread.setOnLongClickListener(l);
    }
}
