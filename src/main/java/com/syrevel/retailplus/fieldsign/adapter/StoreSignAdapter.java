/*
 * Binds sign-in records as rows with a thumbnail, the store name and the add date passed through
 * TimeZoneUtil.timezoneGMT8ToDefault. Each bind picks the image from the record's thumbnail URL
 * and store id. It also wires a row click that opens a picture viewer when the record has a file
 * URL, or LocationSignActivity with the record's details when it does not.
 */
package com.syrevel.retailplus.fieldsign.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.fieldsign.activity.LocationSignActivity;
import com.syrevel.retailplus.fieldsign.pojo.StoreSignObject;
import com.syrevel.retailplus.universalimageloader.core.DisplayImageOptions;
import com.syrevel.retailplus.universalimageloader.core.ImageLoader;
import com.syrevel.retailplus.universalimageloader.core.assist.FailReason;
import com.syrevel.retailplus.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.List;

public class StoreSignAdapter extends BaseAdapter
{
    
    private static final String FORMAT_LONG = "yyyy-MM-dd HH:mm";

    @Override
    public int getCount()
    {
        // The list is read directly, so the one given to the constructor must be non-null.
        return mStoreSignObjects.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        // Returns the position itself, boxed, not the record; getItemId is the position too.
        return position;
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    /**
     * Caches a row's views in its tag so recycled rows skip findViewById.
     */
    class Holder
    {
        ImageView mImgStore;
        TextView mTxtStoreName;
        TextView mTxtSignDate;
    }
    
    private Context context;
    private List<StoreSignObject> mStoreSignObjects;
         
    private DisplayImageOptions mOptions;
    
    

    public StoreSignAdapter(Context context, List<StoreSignObject> mStoreObject)
    {
        
        this.context = context;
        // Kept by reference and never replaced, so changes to this list show after
        // notifyDataSetChanged.
        this.mStoreSignObjects = mStoreObject;
        
        // Memory and disc caching with RGB_565 bitmaps, two bytes per pixel.
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        
    }
   

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Holder mHolder = null;
        if (convertView == null)
        {
            mHolder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.field_sign_record_item, null);
            mHolder.mImgStore = (ImageView) convertView.findViewById(R.id.field_sign_record_item_imgview_store);
            mHolder.mTxtStoreName = (TextView) convertView.findViewById(R.id.field_sign_record_item_txt_storename);
            mHolder.mTxtSignDate = (TextView) convertView.findViewById(R.id.field_sign_record_item_txt_signdate);
            // 把对象存对convertView
            convertView.setTag(mHolder);
        }
        else
        {
            // convertView不为空
            mHolder = (Holder) convertView.getTag();
        }
        final StoreSignObject storeSignObject = mStoreSignObjects.get(position);
      
        
        // 填冲数据
            mHolder.mImgStore.setImageResource(R.drawable.image_storebook_b1);
      
        
        // The default picture is set before this check so a recycled row does not show another
        // record's image; a non-empty thumbnail URL then loads over it, and only a successful load
        // replaces it.
        if(storeSignObject.getFileThumbUrl() != null && storeSignObject.getFileThumbUrl().length() > 0){
            final Holder holderFinal = mHolder;
            ImageLoader.getInstance().displayImage(storeSignObject.getFileThumbUrl(), mHolder.mImgStore, mOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view)
                {
                    
                }
                
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                {
                    
                }
                
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                {
                    holderFinal.mImgStore.setImageBitmap(loadedImage);
                }
            });
           
         }else{
             // Without a thumbnail, a record whose store id equals this fixed string gets the
             // quick-sign icon; the store id must be non-null here because equals is called on it.
             if (storeSignObject.getStoreId().equals("00000000-0000-0000-0000-000000000000")) {
                 mHolder.mImgStore.setImageResource(R.drawable.icon_quicksign );
             }
             
                
            }
        
        mHolder.mTxtStoreName.setText(storeSignObject.getStoreName());
        
        try {
            // Any exception from the conversion is only printed, and the date text is not changed.
            mHolder.mTxtSignDate.setText(TimeZoneUtil.timezoneGMT8ToDefault(storeSignObject.getAddDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Set on the whole row on every bind so the click uses this row's record.
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // Rows with a file URL open the picture viewer. The others open
                // LocationSignActivity with the store name as "Address" and the add date in the
                // phone's zone, as the row shows it.
                if(storeSignObject.getFileUrl() != null&&storeSignObject.getFileUrl().length()>0){
                Intent intent = new Intent(context, LookPictureActivity.class);
                // The comefrom extra is a fixed string sent to LookPictureActivity together with
                // the full file URL under Url.
                intent.putExtra("comefrom", "IM群信息头像");
                intent.putExtra("Url", storeSignObject.getFileUrl());
                context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context, LocationSignActivity.class);
                    intent.putExtra("Address", storeSignObject.getStoreName());
                    intent.putExtra("Remark", storeSignObject.getRemark());
                    // Converted again at click time, with the same call that produced the row's
                    // date text.
                    intent.putExtra("AddDate", TimeZoneUtil.timezoneGMT8ToDefault(storeSignObject.getAddDate()));
                    context.startActivity(intent);
                }
            }
        });
        
        return convertView;
    }
    
   
}
