/*
 * Binds a list of StoreDetailInfo rows for the sign-in screen, each showing a thumbnail, name,
 * address, last sign-in time and a distance label. The constructor keeps the caller's list by
 * reference and hands the location to setmLatlng, which writes a distance into each item and sorts
 * that same list in place. getView then reads those distances to choose the label, its colour and
 * the item's can-sign flag. Replacing the list through setmStoreDetailInfos redraws the rows but
 * neither recomputes distances nor sorts, so setmLatlng has to be called again for that.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Coordinate;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.contacts.StoreCardActivity;
import com.syrevel.retailplus.fieldsign.pojo.DistanceComparator;
import com.syrevel.retailplus.universalimageloader.core.DisplayImageOptions;
import com.syrevel.retailplus.universalimageloader.core.ImageLoader;
import com.syrevel.retailplus.universalimageloader.core.assist.FailReason;
import com.syrevel.retailplus.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.syrevel.util.RVDateTime;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Collections;
import java.util.List;

/**
 * 签到主页面适配器
 */
public class FieldSignMainAdapter extends BaseAdapter
{
    
    /**
     * Pattern the last sign-in string must match after the zone shift; a string that does not
     * match goes to the ParseException branch in getView.
     */
    private static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";

    @Override
    public int getCount()
    {
        // A null list gives zero rows, so getView is not reached; getItem reads the list directly.
        return mStoreDetailInfos == null ? 0 : mStoreDetailInfos.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return mStoreDetailInfos.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // The id is the position, so an item's id changes when setmLatlng re-sorts the list.
        return position;
    }
    
    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    class Holder
    {
        ImageView mImgStore;
        ImageView mImgPosition;
        TextView mTxtStoreName;
        TextView mTxtStoreAddress;
        TextView mTxtSignDate;
        TextView mTxtDistance;
        RelativeLayout mRelaLayout;
    }
    
    private Context context;
    private List<StoreDetailInfo> mStoreDetailInfos;
    
    /**
     * Current location; when it is null, the last setmLatlng call left every item's distance and
     * the list order as they were.
     */
    private LatLng mLatlng;
    /**
     * Shared image options: memory and disc caching, with RGB_565 bitmaps that use two bytes per
     * pixel instead of four.
     */
    private DisplayImageOptions mOptions;
    private AbImageDownloader mAbImageDownloader = null;
    private boolean isShowBrand = true;
    private boolean isShowAddress = true;
    
    public FieldSignMainAdapter(Context context, List<StoreDetailInfo> storeDetailInfos, LatLng latlng, boolean isShowBrand, boolean isShowAddress)
    {
        this.context = context;
        this.mLatlng = latlng;
        this.mStoreDetailInfos = storeDetailInfos;
        this.isShowBrand = isShowBrand;
        this.isShowAddress = isShowAddress;
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Runs the distance pass at once; with a non-null latlng the list must be non-null here,
        // since setmLatlng iterates it.
        setmLatlng(mLatlng);
    }
    
    /**
     * Swaps the list and redraws; the new items keep whatever distance values they already hold
     * and are shown in the order given.
     */
    public void setmStoreDetailInfos(List<StoreDetailInfo> mStoreDetailInfos)
    {
        this.mStoreDetailInfos = mStoreDetailInfos;
        this.notifyDataSetChanged();
    }
    
    /**
     * 计算各门店到当前位置的距离（无坐标的门店为 -1），并按距离排序
     */
    public void setmLatlng(LatLng latlontLng)
    {
        // The location is stored before the null check, so a null call clears it without touching
        // any distance or the order.
        this.mLatlng = latlontLng;
        if (null == latlontLng)
        {
            return;
        }
        // Works on the caller's list object itself, so both the distances and the new order are
        // visible to whoever passed the list in.
        for (StoreDetailInfo detailInfo : mStoreDetailInfos)
        {
            if (detailInfo.getGPSAddress() == null || detailInfo.getGPSAddress().equals("") || detailInfo.getCoordinates() == null || detailInfo.getCoordinates().length <= 0)
            {
                detailInfo.setDisTance(-1);
            }
            else
            {
                // Only the first coordinate with a non-empty GPS source counts; if none has one,
                // the item keeps its previous distance. Each coordinate's source must be non-null,
                // since equals is called on it.
                for (Coordinate mCoord : detailInfo.getCoordinates())
                {
                    if (!mCoord.getGPSSorce().equals(""))
                    {
                        // Straight-line metres from AMapUtils, truncated by the int cast, e.g.
                        // 123.9 becomes 123.
                        detailInfo.setDisTance((int)AMapUtils.calculateLineDistance(latlontLng,
                                new LatLng(mCoord.getLatitude(), mCoord.getLongitude())));
                        break;
                    }
                }
            }
        }
        // Sorts in place with DistanceComparator; the adapter is not notified here, so callers
        // refresh the list view themselves.
        Collections.sort(mStoreDetailInfos, new DistanceComparator());
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Holder mHolder = null;
        if (convertView == null)
        {
            mHolder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.field_sign_main_item, null);
            mHolder.mImgStore = (ImageView) convertView.findViewById(R.id.field_sign_main_item_imgview_store);
            mHolder.mImgPosition = (ImageView) convertView.findViewById(R.id.field_sign_main_item_img_distance);
            mHolder.mTxtStoreName = (TextView) convertView.findViewById(R.id.field_sign_main_item_txt_storename);
            mHolder.mTxtStoreAddress = (TextView) convertView.findViewById(R.id.field_sign_main_item_txt_storeaddress);
            mHolder.mTxtSignDate = (TextView) convertView.findViewById(R.id.field_sign_main_item_txt_sisign);
            mHolder.mTxtDistance = (TextView) convertView.findViewById(R.id.field_sign_main_item_txt_distance);
            mHolder.mRelaLayout = (RelativeLayout) convertView.findViewById(R.id.field_sign_main_item);
            // 把对象存对convertView
            convertView.setTag(mHolder);
        }
        else
        {
            // convertView不为空
            mHolder = (Holder) convertView.getTag();
        }
        
        final StoreDetailInfo storeDetailInfo = mStoreDetailInfos.get(position);
        // The can-sign flag is rewritten on every bind, so only rows that have been drawn carry a
        // current value.
        storeDetailInfo.setIsCanSign(false);
        mHolder.mTxtDistance.setText("");
        mHolder.mTxtDistance.setText(getDistance(storeDetailInfo.getDisTance()));
        // getDistance returns an empty string only for negative distances, such as the -1 of a
        // store without coordinates, so those rows hide the position icon.
        if (mHolder.mTxtDistance.getText().equals(""))
        {
            mHolder.mImgPosition.setVisibility(View.GONE);
        }
        else
        {
            mHolder.mImgPosition.setVisibility(View.VISIBLE);
        }
        // The distance is compared against the Control value truncated to int; -1 fails the lower
        // bound, so a store without coordinates can never be signed. Inside the range the text
        // turns green, otherwise it takes the dim colour.
        if (0 <= storeDetailInfo.getDisTance() && storeDetailInfo.getDisTance() <= (int) Control.getControl().getSignInKm())
        {
            storeDetailInfo.setIsCanSign(true);
            mHolder.mTxtDistance.setTextColor(context.getResources().getColor(R.color.green_96AA14));
        }
        else
        {
            mHolder.mTxtDistance.setTextColor(context.getResources().getColor(R.color.white_percent_of_four));
        }
        
        // 填冲数据
        mHolder.mImgStore.setImageResource(R.drawable.image_shop_whitebg);
        
        // The placeholder is set first so a recycled row does not keep the previous store's
        // picture while the thumbnail loads or if loading fails.
        if (null != storeDetailInfo.getStoreThumb())
        {
            final Holder holderFinal = mHolder;
            // Only a successful load touches the view, through the holder captured for this bind;
            // the start and failure callbacks leave the placeholder.
            ImageLoader.getInstance().displayImage(storeDetailInfo.getStoreThumb(),
                    mHolder.mImgStore,
                    mOptions, new SimpleImageLoadingListener() {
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
        }
        
        if (isShowBrand)
        {
            // Brand and store names are joined with no separator.
            mHolder.mTxtStoreName.setText(storeDetailInfo.getBrandName()
                    + storeDetailInfo.getStoreName());
        }
        else
        {
            mHolder.mTxtStoreName.setText(storeDetailInfo.getStoreName());
        }
        
        if (isShowAddress)
        {
            mHolder.mTxtStoreAddress.setText(storeDetailInfo.getStoreAddress());
        }
        else
        {
            // Cleared rather than hidden, so a recycled row never shows an old address.
            mHolder.mTxtStoreAddress.setText("");
        }
        
        // The stored time is treated as GMT+8 and shifted to the device zone before formatting. On
        // ParseException the date text is cleared.
        if (storeDetailInfo.getLastSignInDate() != null && storeDetailInfo.getLastSignInDate().length() > 0)
        {
            try
            {
                String lastSignTime = TimeZoneUtil.timezoneGMT8ToDefault(storeDetailInfo.getLastSignInDate());
                // The text is the localized label, a space, then RVfriendlyFormat of the parsed
                // date.
                mHolder.mTxtSignDate.setText(context.getString(R.string.Last_Signing_in) + " "
                        + RVDateTime.RVfriendlyFormat(RVDateTime.parseDate(lastSignTime, FORMAT_LONG)));
            }
            catch (ParseException e)
            {
                mHolder.mTxtSignDate.setText("");
                e.printStackTrace();
            }
        }
        else
        {
            mHolder.mTxtSignDate.setText(context.getString(R.string.No_Record));
        }
        // Attached on every bind so the click captures this row's item, which goes to
        // StoreCardActivity under the key storeDetailInfo.
        mHolder.mImgStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, StoreCardActivity.class);
                intent.putExtra("storeDetailInfo", storeDetailInfo);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    
    /**
     * Turns a distance into a label using its int value: 1500 gives 1500/1000 = 1, so 1.5 is
     * formatted as "1.5km"; 250 gives 0.25, so "250m"; 50 gives "<100m"; 5 gives "<10m"; -1 gives
     * an empty string. The cast truncates, so 999.9 is treated as 999 and shown as "999m".
     */
    public String getDistance(float disTance)
    {
        int dis = (int) disTance;
        DecimalFormat decimal = new DecimalFormat("###.0");
        // Integer division, so any value from 1000 up takes this branch; "###.0" always keeps one
        // decimal, e.g. 2000 shows "2.0km".
        if (dis / 1000 >= 1)
        {
            return decimal.format(dis / 1000.0F) + "km";
        }
        else if (dis / 1000.00 >= 0.1 && dis / 1000.00 < 1)
        {
            // Reached for 100 to 999, which print as whole metres.
            return dis + "m";
        }
        else if (dis >= 10 && dis < 100)
        {
            return "<100m";
        }
        else if (dis >= 0 && dis < 10)
        {
            return "<10m";
        }
        else
        {
            return "";
        }
    }
    
}
