/*
 * Gallery subclass that keeps a back-reference to the GalleryFragment hosting it, set through
 * setmGalleryFragment.
 */
package com.syrevel.retailplus.localphoto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.syrevel.retailplus.localphoto.bean.PhotoInfo;

import java.util.List;

public class GalleryExt extends Gallery{

	boolean is_first = false;
	boolean is_last = false;
	int pos_scroll_id;
	private List<PhotoInfo> pre_list;
	private GalleryFragment mGalleryFragment;
	
	public GalleryExt(Context context, AttributeSet attrs){
		super(context, attrs);
	}
    
    public GalleryExt(Context context){
		super(context);
	}
    
    public void setmGalleryFragment(GalleryFragment mGalleryFragment){
		this.mGalleryFragment = mGalleryFragment;
	}

    /**
     * True when the second touch event lies further right than the first, meaning the finger moved
     * rightwards; an equal x gives false.
     */
    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2){
        return e2.getX() > e1.getX();
    }
}
