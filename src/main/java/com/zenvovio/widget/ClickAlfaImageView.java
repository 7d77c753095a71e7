/*
 * Image view that dims to 30% alpha while pressed and calls the listener given to setListener when
 * the finger lifts inside its bounds. When mIsClick is false the view neither dims nor clicks, but
 * it still consumes every touch.
 */
package com.zenvovio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ClickAlfaImageView extends ImageView {
    private OnClickListener mOnClickListener;
    public ClickAlfaImageView(Context context) {
        super(context);
    }

    public ClickAlfaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ClickAlfaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean mIsClick = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the whole gesture coming to this view. Since
        // super.onTouchEvent is not called, a listener set through setOnClickListener is not
        // triggered by touch.
        if (mIsClick) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    setAlpha(0.3f);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Inside means x in [0, width] and y in [0, height], edges included. Sliding
                    // out restores full alpha; sliding back in dims again.
                    if (event.getX()>=0&&event.getX()<=getWidth()&&event.getY()>=0&&event.getY()<=getHeight()){
                        setAlpha(0.3f);
                    }else{
                        setAlpha(1f);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (event.getX()>=0&&event.getX()<=getWidth()&&event.getY()>=0&&event.getY()<=getHeight()){
                        setAlpha(1f);
                        if (mOnClickListener!=null){
                            mOnClickListener.onClick(this);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    setAlpha(1f);
                    break;
                default:
                    break;

            }
        }
        return true;
    }

    public void setListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public boolean ismIsClick() {
        return mIsClick;
    }

    public void setmIsClick(boolean mIsClick) {
        this.mIsClick = mIsClick;
    }
}
