/*
 * Shows text cut to five lines with a toggle label beneath it that expands it to full length and
 * collapses it again. The expanded or collapsed state is read from and written to mObject, so
 * InnerRunnable does nothing until setmObject supplies one. setDesc and onClick clear flag and
 * request a layout. The next onLayout then checks the line count once and either hides the toggle
 * for short text or posts InnerRunnable to apply the line limit and label.
 */
package com.zenvovio.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrevel.rpsdk.R;

/**
 * 可折叠的 textview
 */
public class CollapsibleTextView extends LinearLayout implements
		View.OnClickListener {
	private static final int DEFAULT_MAX_LINE_COUNT = 5;
	private static final int DEFAULT_SHOW_LINE_COUNT = 5;

	private TextView tv_context;
	private TextView bt_spread;
	/**
	 * Guards onLayout so the line check runs once per text or toggle change, not on every layout
	 * pass.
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
		// 收起
		shrinkup = context.getString(R.string.retract);
		spread = "查看全文";// 展开
		View view = inflate(context,
				com.syrevel.retailplus.R.layout.collapsible_textview, this);
		this.tv_context = (TextView) view.findViewById(com.syrevel.retailplus.R.id.tv_context);
		this.bt_spread = (TextView) view.findViewById(com.syrevel.retailplus.R.id.bt_spread);
		this.bt_spread.setOnClickListener(this);
	}

	public final void setDesc(CharSequence text, TextView.BufferType type) {
		tv_context.setMovementMethod(LinkMovementMethod.getInstance());
		tv_context.setText(text, type);
		flag = false;
		requestLayout();
	}

	@Override
	public void onClick(View v) {
		flag = false;
		// 切换展开
		mObject.setIsSperad(!mObject.isSperad());
		requestLayout();
	}

	// 根据mObject的open的属性进行布局的判断
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		//判断tv_context的布局是否展开或折叠
		if (!flag) {
			flag = true;
			// Example: text that wraps to 3 lines is within 5, so the toggle is hidden and the
			// limit becomes 6 lines, leaving all 3 lines visible.
			if (tv_context.getLineCount() <= DEFAULT_SHOW_LINE_COUNT) {
				bt_spread.setVisibility(View.GONE);
				tv_context.setMaxLines(DEFAULT_MAX_LINE_COUNT + 1);
			} else {
				// Posting moves the setMaxLines and label changes out of the running layout pass.
				// The new layout they cause skips this branch because flag is already true.
				post(new InnerRunnable());
			}
		}

	}

	/* 获取播放内容信息 */
	public final CharSequence getvpdContentMsg() {
		return tv_context.getText();
	}
	
	class InnerRunnable implements Runnable {

		@Override
		public void run() {
			if(mObject == null)	return;
			
			if (mObject.isSperad()) {
				tv_context.setMaxLines(Integer.MAX_VALUE);
				bt_spread.setText(shrinkup);
			} else {
				tv_context.setMaxLines(DEFAULT_SHOW_LINE_COUNT);
				bt_spread.setText(spread);
			}
			bt_spread.setVisibility(View.VISIBLE);
		}
	}

	public void setmObject(BaseObject vo) {
		this.mObject = vo;
	}

	public TextView getTv_context() {
		return tv_context;
	}
}
