/*
 * RecyclerView adapter that binds each RadarViewBean to the RadarViewDemo in an
 * item_dashboard_radarview row, passing the bean's titles, count, progress values and progress
 * labels.
 */
package com.syrevel.rutils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.syrevel.rutils.bean.RadarViewBean;
import com.syrevel.widget.RadarViewDemo;

import java.util.List;

public class ShopRadarviewAdapter extends BaseQuickAdapter<RadarViewBean, BaseViewHolder> {

    private ShopRadarviewAdapter(int layoutResId, List<RadarViewBean> data) {
        super(layoutResId, data);
    }

    /**
     * Package-visible entry point that fixes the row layout; the private constructor takes the
     * layout as a parameter.
     */
    ShopRadarviewAdapter(List<RadarViewBean> data) {
        this(R.layout.item_dashboard_radarview, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RadarViewBean item) {
        // Runs for each bound row, taking every radar setting straight from the item's getters.
        final RadarViewDemo radarView = helper.getView(R.id.radar_view);
        radarView.setNo(true);
        radarView.setTitles(item.getTextList());
        radarView.setCount(item.getCount(),false);
        radarView.setData(item.getProgressList());
        radarView.setProgressTextList(item.getProgressTvList());
    }
}
