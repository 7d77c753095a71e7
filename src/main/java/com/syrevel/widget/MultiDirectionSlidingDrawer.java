/*
 * Shows or hides every child after the first according to one open flag, and swaps the image
 * inside the first child between two resources given by the caller. The handle's tap, open() and
 * close() all change the flag and call showState; open and close then call their listener. Nothing
 * is animated: the content simply switches between VISIBLE and GONE.
 */
package com.syrevel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A drawer that folds its content under a handle: the first child is the handle, the others are
 * the content. Tapping the handle opens or closes it and tells the listeners; the handle's image
 * is the "down" picture while closed and the "up" picture while open.
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {

	public interface OnDrawerOpenListener {
		void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		void onDrawerClosed();
	}

	/**
	 * Starts false, so after inflation the content stays hidden until the drawer is opened.
	 */
	private boolean mExpanded;
	private int mDownRes;
	private int mUpRes;
	private OnDrawerOpenListener mOnDrawerOpenListener;
	private OnDrawerCloseListener mOnDrawerCloseListener;

	public MultiDirectionSlidingDrawer(Context context) {
		this(context, null);
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the child at index 0 when inflation finishes becomes the handle; with no children
		// nothing is wired, and the state changes only through open() and close().
		View handle = getChildAt(0);
		if (handle != null) {
			handle.setOnClickListener(v -> {
				if (mExpanded) {
					close();
				} else {
					open();
				}
			});
		}
		showState();
	}

	/**
	 * May be called before or after inflation; showState applies the picture for the current state
	 * at once.
	 */
	public void setQuitEnterpriseDownandUp(int downRes, int upRes) {
		mDownRes = downRes;
		mUpRes = upRes;
		showState();
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
		mOnDrawerOpenListener = listener;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
		mOnDrawerCloseListener = listener;
	}

	public boolean isOpened() {
		return mExpanded;
	}

	/**
	 * The listener is called even when the drawer was already open, since the flag is not checked
	 * first.
	 */
	public void open() {
		mExpanded = true;
		showState();
		if (mOnDrawerOpenListener != null) {
			mOnDrawerOpenListener.onDrawerOpened();
		}
	}

	public void close() {
		mExpanded = false;
		showState();
		if (mOnDrawerCloseListener != null) {
			mOnDrawerCloseListener.onDrawerClosed();
		}
	}

	private void showState() {
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(mExpanded ? VISIBLE : GONE);
		}
		int res = mExpanded ? mUpRes : mDownRes;
		ImageView image = findImage(getChildAt(0));
		// A resource of 0 means none has been given yet, so the handle keeps whatever image its
		// layout set.
		if (image != null && res != 0) {
			image.setImageResource(res);
		}
	}

	/**
	 * Searches depth first and returns the first ImageView it meets, which may be the handle
	 * itself, or null when there is none.
	 */
	private static ImageView findImage(View view) {
		if (view instanceof ImageView) {
			return (ImageView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ImageView found = findImage(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
