/*
 * Adapter that feeds a PhotoInfo list to a Gallery, giving each position a full-cell ImageView
 * whose image is loaded through UniversalImageLoadTool.
 */
package com.syrevel.retailplus.localphoto;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.syrevel.retailplus.R;
import com.syrevel.retailplus.localphoto.bean.PhotoInfo;
import com.syrevel.retailplus.localphoto.imageaware.RotateImageViewAware;
import com.syrevel.retailplus.localphoto.util.ThumbnailsUtil;
import com.syrevel.retailplus.localphoto.util.UniversalImageLoadTool;

import java.util.List;

public class ImageAdapter extends BaseAdapter
{
	private Context mContext;
	/**
	 * Position of the most recent getView call, which need not be the photo on screen.
	 */
	private int ownposition;
	private List<PhotoInfo> list;


	public ImageAdapter(Context c,List<PhotoInfo> list)
	{
		mContext = c;
		this.list = list;
	}

	/**
	 * Returns the same list object passed to the constructor, so changes made through it show in
	 * the adapter.
	 */
	public List<PhotoInfo> getList(){
		return list;
	}

	public int getOwnposition()
	{
		return ownposition;
	}
	
	public void setOwnposition(int position)
	{
		this.ownposition = position;
	}
	
	public int getCount()
	{
		return list.size();
	}
	
	public Object getItem(int position)
	{
		
		return list.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Builds a new ImageView on every call and ignores convertView; the view is black, fits the
	 * image centered and fills the cell. The image is requested under the key from
	 * ThumbnailsUtil.MapgetHashValue, with R.drawable.icon_picture_default as the default
	 * drawable; a null entry leaves the view empty.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		this.ownposition = position;
		ImageView i = new ImageView(mContext);
		i.setBackgroundColor(Color.BLACK);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		Gallery.LayoutParams params = new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		i.setLayoutParams(params);
		PhotoInfo photoInfo = list.get(position);
		if(photoInfo!=null){
			UniversalImageLoadTool.disPlay(ThumbnailsUtil.MapgetHashValue(photoInfo.getImage_id(), photoInfo.getPath_file())
					,new RotateImageViewAware(i, photoInfo.getPath_absolute()),R.drawable.icon_picture_default);
		}

		return i;
	}
}
