/*
 * An EditText that clears its hint while it has focus, forces the soft input to show through
 * InputMethodUtil, and restores the hint when focus leaves. The hint is captured once, during
 * construction.
 */
package com.zenvovio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.syrevel.util.InputMethodUtil;

public class LastEditText extends EditText{
	private boolean mChangeFocus;
	public LastEditText(Context context){
		super(context);
		init(context);
	}
	public LastEditText(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	public LastEditText(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}
	private void init(Context context){
		// getHint() returns null when no hint is set, so a hint must come from XML or the style
		// before construction. A hint set later with setHint is overwritten by this captured text
		// on the next loss of focus.
		final String hint= getHint().toString();//获取自带的提示
		// This replaces any focus listener set earlier, and calling setOnFocusChangeListener
		// afterwards removes the hint and keyboard behaviour.
		setOnFocusChangeListener(new OnFocusChangeListener(){//焦点改变监听事件
			@Override
			public void onFocusChange(View v, boolean hasFocus){
				if (hasFocus){
					setHint("");
					InputMethodUtil.forceShowInputMethod(context, LastEditText.this);
				}else{
					setHint(hint);//还原提示
				}
			}
		});
	}

	@Override
	protected void onFocusChanged(boolean focused,int direction,Rect previouslyFocusedRect){
		super.onFocusChanged(focused,direction,previouslyFocusedRect);
	}

	@Override
	public void draw(Canvas canvas){
		super.draw(canvas);
	}

}
