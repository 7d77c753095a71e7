/*
 * Popup window that holds one BalloonView and is sized to that view's fixed diameter, with a
 * transparent background. Callers pass the x they want as the balloon's horizontal center.
 */
package com.lorvilix;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.syrevel.retailplus.R;

class Balloon extends PopupWindow {
    private final BalloonView balloonView;


    public Balloon(Context context) {
        super(context);
        balloonView = new BalloonView(context);
        setContentView(balloonView);
        setWidth(balloonView.getSize());
        setHeight(balloonView.getSize());
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.Balloon);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Shifts left by half the width, so the given x becomes the balloon's center rather than
        // its left edge.
        super.showAtLocation(parent, gravity, (x - getWidth() / 2), y);
    }

    public void show(View v, int color, int x, int y) {
        balloonView.setColor(color);
        showAtLocation(v, 0, x, y);
    }

    public void update(int color, int x, int y) {
    	balloonView.setColor(color);
		// Repositions a popup that is already showing, using the same half-width shift as
		// showAtLocation so the two calls place it identically.
		update((x - getWidth() / 2), y, getWidth(), getHeight());
	}

}
