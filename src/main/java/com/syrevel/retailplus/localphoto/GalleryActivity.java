/*
 * Full-screen, title-less activity that inflates the gallery layout and, once Show_Gallery_photo
 * is called, fills its GalleryExt with a photo list starting at a given index. onCreate must run
 * first, because it is what assigns the gallery view g.
 */
package com.syrevel.retailplus.localphoto;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;

import com.syrevel.retailplus.R;
import com.syrevel.retailplus.localphoto.bean.PhotoInfo;

import java.util.List;

public class GalleryActivity extends Activity{

	private DisplayMetrics displayMetrics;
	public int i_position = 0;
	public GalleryExt g;
	private List<PhotoInfo> list;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mygallery);
		g = (GalleryExt)findViewById(R.id.ga);
		displayMetrics = new DisplayMetrics();
		// Fills displayMetrics with the size and density of the default display.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	}
	
	public void Show_Gallery_photo(int pos , List<PhotoInfo> list){
		ImageAdapter imageAdapter = new ImageAdapter(GalleryActivity.this,list);
		g.setAdapter(imageAdapter);
		g.setSelection(pos);    //设置开始图片的位置（也就是初始化时的角标）
	}
	
}
