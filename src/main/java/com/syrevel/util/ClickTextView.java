/*
 * A TextView that claims every touch event for itself and never passes one to the TextView
 * superclass, so TextView's own touch handling does not run.
 */
package com.syrevel.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickTextView extends TextView {

	public ClickTextView(Context context) {
		super(context);
	}
	
	public ClickTextView(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	public ClickTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction() ) { //得到事件类型
            case MotionEvent.ACTION_DOWN:
				break;
            case MotionEvent.ACTION_UP:
                break;
        }
		return true; //一定要返回true，不然获取不到完整的事件
	}
	
}
