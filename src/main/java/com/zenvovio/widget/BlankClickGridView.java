/*
 * Grid that measures to the full height of its rows and sends touches through a GestureDetector
 * instead of the GridView's own handling. A press held over an item reports that item's position
 * through onSingleTapUp of OnTouchBlankListener. A long press on empty space calls OnTouchBlank.
 * Both callbacks come from the detector's timed show-press and long-press events that follow
 * ACTION_DOWN.
 */
package com.zenvovio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.GridView;

public class BlankClickGridView extends GridView {
    private OnGestureListener mOnGestureListener = new OnGestureListener();

    private GestureDetector mGestureDetector = new GestureDetector(getContext(), mOnGestureListener);


    public BlankClickGridView(Context context) {
        super(context);

    }

    public BlankClickGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlankClickGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the size is shifted down to fit. With
        // AT_MOST the grid takes the height of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public void setOnTouchBlankListener(OnTouchBlankListener onTouchBlankListener) {
        OnTouchBlankListener = onTouchBlankListener;
    }
    private OnTouchBlankListener OnTouchBlankListener;

    private class OnGestureListener implements GestureDetector.OnGestureListener  {


        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false makes onTouchEvent return false for ACTION_DOWN, so later events of
            // the gesture are not delivered here. The show-press and long-press callbacks still
            // fire from the detector's timers, carrying the down event.
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            if (OnTouchBlankListener != null) {
                // pointToPosition returns INVALID_POSITION when the point lies on no item, so only
                // presses over an item are reported here.
                final int position = BlankClickGridView.this.pointToPosition(
                        (int) e.getX(), (int) e.getY());
                if (position != GridView.INVALID_POSITION) {
                    if (OnTouchBlankListener != null) {
                        OnTouchBlankListener.onSingleTapUp(position);
                    }
                }
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return false;
        }


        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

            if (OnTouchBlankListener != null) {
                // 取得所选中项的索引
                final int motionPosition = BlankClickGridView.this.pointToPosition(
                        (int) e.getX(), (int) e.getY());

                // Only a press outside every item gets here. OnTouchBlank fires for action 0,
                // ACTION_DOWN, the event that started the long press.
                if (motionPosition == GridView.INVALID_POSITION) {
                    switch (e.getAction()) {
                        //表示按下
                        case 0:
//                            完全空白处单击
                            if (OnTouchBlankListener != null) {
                                OnTouchBlankListener.OnTouchBlank();
                            }
                            break;
                        //滑动
                        case 2:
                            break;

                        //表示按下弹起动作被终止
                        case 3:
                            break;
                    }
                }
            }
        }


    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent is never called, so the GridView's own scrolling and item clicks are
        // not driven by this view's touches.
        return mGestureDetector.onTouchEvent(event);
    }

    public interface OnTouchBlankListener {
        void OnTouchBlank();
        void onSingleTapUp(int position);
    }
}
