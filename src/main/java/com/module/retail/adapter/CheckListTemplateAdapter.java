/*
 * Lists check-list templates with their category count. On-spot templates are greyed out unless
 * the store's GPS is known and GPSUtil.distance reports index 1 with a distance under 500. The
 * store position is set through setStoreGPS and read by every bind. Templates that are not on-spot
 * always show the normal colour, with the spot label hidden.
 */
package com.module.retail.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.util.GPSUtil;
import com.syrevel.bo.entitys.bvisiting.Template;
import com.syrevel.retailplus.R;

import java.util.List;

public class CheckListTemplateAdapter extends BaseQuickAdapter<Template, BaseViewHolder> {

    /**
     * These stay zero until setStoreGPS runs, and haveGPS stays false until then, so on-spot rows
     * start greyed.
     */
    private double storeLatitude;
    private double storeLongitude;
    private boolean haveGPS;

    private CheckListTemplateAdapter(int layoutResId, List<Template> data) {
        super(layoutResId, data);
    }

    public CheckListTemplateAdapter(List<Template> data) {
        this(R.layout.check_list_template_item, data);
    }

    /**
     * All rows are rebound here because each on-spot row's colour depends on these values.
     */
    public void setStoreGPS(double storeLatitude, double storeLongitude, boolean haveGPS) {
        this.storeLatitude = storeLatitude;
        this.storeLongitude = storeLongitude;
        this.haveGPS = haveGPS;
        notifyDataSetChanged();
    }

    public double getStoreLatitude() {
        return storeLatitude;
    }

    public double getStoreLongitude() {
        return storeLongitude;
    }

    public boolean isHaveGPS() {
        return haveGPS;
    }

    @Override
    protected void convert(BaseViewHolder helper, Template item) {
        TextView tv_template_name;
        TextView tv_category;

        tv_template_name = helper.getView(R.id.tv_template_name);
        tv_category = helper.getView(R.id.tv_category);
        TextView spotTV = helper.getView(R.id.spot_tv);

        tv_template_name.setText(item.getTemplateName());
        // The label is the count, a space, and the localised categories string.
        tv_category.setText(String.valueOf(item.getCategoryCount() + " " + mContext.getString(com.syrevel.rpsdk.R.string.categories)));

        //是否需要GPS定位
        if (item.isOnSpot()) {
            //已获取到门店GPS
            if (haveGPS) {
                // For example, index 1 with distance 320 keeps the normal colour, while a distance
                // of 500 or more, or any other index, greys the row.
                GPSUtil.GPSBean bean = GPSUtil.distance(mContext, storeLatitude, storeLongitude);
                if (bean.getIndex() == 1) {
                    if (bean.getDis() < 500) {
                        setTextColor(tv_template_name, tv_category, true);
                    } else {
                        setTextColor(tv_template_name, tv_category, false);
                    }
                } else {
                    setTextColor(tv_template_name, tv_category, false);
                }
            } else {
                setTextColor(tv_template_name, tv_category, false);
            }
            spotTV.setVisibility(View.VISIBLE);
        } else {
            setTextColor(tv_template_name, tv_category, true);
            spotTV.setVisibility(View.GONE);
        }

    }

    /**
     * Only the text colour changes: both views get color_333333 when true and color_E1E1E1 when
     * false, and no click handling is set here.
     */
    private void setTextColor(TextView tv_table_name, TextView tv_category, boolean canclick) {
        if (canclick) {
            tv_table_name.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.color_333333));
            tv_category.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.color_333333));
        } else {
            tv_table_name.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.color_E1E1E1));
            tv_category.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.color_E1E1E1));
        }
    }
}
