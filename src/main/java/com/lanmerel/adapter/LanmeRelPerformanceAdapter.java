/*
 * Shows each performance metric row as a comparison of two periods: the current value, the
 * previous value, their difference and the percentage change, colored by direction. convert stores
 * the row's views and the two data beans in fields, and getBaseData, setTextViewData and setRate
 * then read those fields. They are therefore only meaningful within one convert call, after the
 * fields are assigned. Rows with ids 1–3 take their beans from the retrieved section of each
 * response, and ids 4–8 from the analytic section. The first response gives the left (previous)
 * value and the second the right (current) one. When either bean is missing, the row shows
 * placeholders on a gray background.
 */
package com.lanmerel.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.lanmerel.bean.LanmeRelPerformanceListBean;
import com.lanmerel.bean.pfc.YHPFCABean;
import com.lanmerel.bean.pfc.YHPFCRBean;
import com.lanmerel.bean.pfc.YHPFCRDataBean;
import com.lanmerel.custom.ItemType;
import com.lanmerel.http.JsonResult;
import com.lanmerel.utils.Tools;

import java.util.List;

/**
 * 绩效
 */
public class LanmeRelPerformanceAdapter extends BaseQuickAdapter<LanmeRelPerformanceListBean, BaseViewHolder> {

    public LanmeRelPerformanceAdapter(List<LanmeRelPerformanceListBean> data) {
        this(R.layout.fragment_yan_hua_performance_new_item, data);
    }

    private LanmeRelPerformanceAdapter(int layoutResId, List<LanmeRelPerformanceListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LanmeRelPerformanceListBean item) {
        // View fields must be assigned before the helpers below run, since they write to these
        // fields rather than to the holder.
        textView1 = helper.getView(R.id.pre_item_today_num);
        textView2 = helper.getView(R.id.pre_item_yesterday_num);
        textView3 = helper.getView(R.id.pre_item_state_today_num);
        textView4 = helper.getView(R.id.pre_item_state_yesterday_num);
        background_view = helper.getView(R.id.background_view);

        preBgView = helper.getView(R.id.pre_bg_view);
        preImageState = helper.getView(R.id.pre_image_state);

        //更新标题
        helper.setText(R.id.pre_item_name, item.getItemName());
        //更新图片
        ((ImageView) helper.getView(R.id.pre_item_pic)).setImageResource(item.getItemIconId());

        // Any id outside 1–8 leaves beanLeft and beanRight as they were.
        int id = item.get_id();
        switch (id) {
            case 1:
            case 2:
            case 3:
                getYHPFCRDataBean(item);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                getYHPFCADataBean(item);
                break;
        }

        //获取数据
        getBaseData(item.get_id());


        // A comparison needs both sides, so a missing bean on either side shows placeholders
        // instead of numbers.
        if (beanLeft == null || beanRight == null) {
            setNoData();
        } else {
            //设置TextView数据
            setTextViewData(item.get_id());
            setVisibility();
        }
    }

    /**
     * data0 comes from beanLeft and data1 from beanRight; each is updated only when its bean is
     * non-null.
     */
    private float data0 = 0;//左边条目
    private float data1 = 0;//右边条目

    private TextView textView1, textView2, textView3, textView4;
    private ImageView preImageState;

    private ConstraintLayout background_view;

    private YHPFCRDataBean beanLeft, beanRight;

    /**
     * Maps the item id to the average of one metric: ids 1 and 8 both read pin, ids 3 and 5 both
     * read sales, and unknown ids give 0; the chosen sub-object must be non-null.
     */
    private float requestData(int id, YHPFCRDataBean bean) {
        float data;
        switch (id) {
            case 1://到店率pin
                data = bean.getPin().getAvg();
                break;
            case 2://进店率turn_in
                data = bean.getTurn_in().getAvg();
                break;
            case 3://客单价sales
                data = bean.getSales().getAvg();
                break;
            case 4://连带率trade_num
                data = bean.getTrade_num().getAvg();

                break;
            case 5://转化率sales
                data = bean.getSales().getAvg();

                break;
            case 6://关联率goods_num
                data = bean.getGoods_num().getAvg();

                break;
            case 7://老客回头old_uniq
                data = bean.getOld_uniq().getAvg();

                break;
            case 8://会员占比pin
                data = bean.getPin().getAvg();
                break;
            default:
                data = 0;
                break;
        }

        return data;
    }

    /**
     * 获取日期接口同期对比的数据
     */
    private YHPFCRDataBean getJsonResult(ItemType type, LanmeRelPerformanceListBean bean) {
        YHPFCRDataBean result = null;
        List<JsonResult<List<YHPFCRBean>>> list;
        // A null or empty response list yields null, which convert then shows as no data.
        if (bean == null || bean.getList() == null || bean.getList().size() <= 0) {
            return null;
        }
        list = bean.getList();
        if (list == null) {
            return null;
        }
        int size = list.size();
        JsonResult<List<YHPFCRBean>> jsonResult = null;

        // Index 0 serves LEFT and index 1 serves RIGHT, so a list with only one response gives
        // null for RIGHT.
        for (int i = 0; i < size; i++) {
            if (i == 0 && type == ItemType.LEFT) {
                jsonResult = list.get(0);
            } else if (i == 1 && type == ItemType.RIGHT) {
                jsonResult = list.get(1);
            }
        }

        // Takes the first data entry of the first retrieved element; a null or empty list at any
        // level yields null.
        if (jsonResult != null && jsonResult.getRetrived() != null) {
            List<YHPFCRBean> retriveds = jsonResult.getRetrived();
            if (retriveds != null && retriveds.size() > 0) {
                if (retriveds.get(0).getData() != null && retriveds.get(0).getData().size() > 0) {
                    result = retriveds.get(0).getData().get(0);
                }
            }
        }

        return result;
    }

    /**
     * 获取自定义时间接口对比的数据
     */
    private YHPFCRDataBean getJsonResultAnalytic(ItemType type, LanmeRelPerformanceListBean bean) {
        YHPFCRDataBean result = null;
        List<JsonResult<List<YHPFCRBean>>> list;
        if (bean == null || bean.getList() == null || bean.getList().size() <= 0) {
            return null;
        }
        list = bean.getList();
        if (list == null) {
            return null;
        }
        int size = list.size();
        JsonResult<List<YHPFCRBean>> jsonResult = null;

        for (int i = 0; i < size; i++) {
            if (i == 0 && type == ItemType.LEFT) {
                jsonResult = list.get(0);
            } else if (i == 1 && type == ItemType.RIGHT) {
                jsonResult = list.get(1);
            }
        }

        // Same selection as getJsonResult, but reads the analytic section instead of the retrieved
        // one.
        if (jsonResult != null && jsonResult.getAnalytic() != null) {
            List<YHPFCABean> analytics = jsonResult.getAnalytic();
            if (analytics != null && analytics.size() > 0) {
                if (analytics.get(0).getData() != null && analytics.get(0).getData().size() > 0) {
                    result = analytics.get(0).getData().get(0);
                }
            }
        }

        return result;
    }

    /**
     * 获取日期接口对比数据
     */
    private void getYHPFCRDataBean(LanmeRelPerformanceListBean item) {
        beanLeft = getJsonResult(ItemType.LEFT, item);
        beanRight = getJsonResult(ItemType.RIGHT, item);
    }

    /**
     * 获取自定义时间接口对比数据
     */
    private void getYHPFCADataBean(LanmeRelPerformanceListBean item) {
        beanLeft = getJsonResultAnalytic(ItemType.LEFT, item);
        beanRight = getJsonResultAnalytic(ItemType.RIGHT, item);
    }


    private View preBgView;
    /**
     * 按条目类型取左右两边条目的数据
     */
    private void getBaseData(int id) {
        // A null bean keeps the earlier value, but convert then goes to setNoData, so that value
        // is not displayed.
        if (beanLeft != null) {
            data0 = requestData(id, beanLeft);
        }

        if (beanRight != null) {
            data1 = requestData(id, beanRight);
        }
    }

    /**
     * 无数据
     */
    private void setNoData() {
        textView1.setText("-- --");
        textView2.setText("-- --");
        textView3.setText("-- --");
        textView4.setText("-- --");
        // Shows background_view and hides the direction arrow; setVisibility hides background_view
        // again once data exists.
        background_view.setVisibility(View.VISIBLE);
        preImageState.setVisibility(View.INVISIBLE);
        preBgView.setBackgroundResource(com.syrevel.rpsdk.R.drawable.yan_hua_item_satae_item_bg_gray);
    }

    private void setTextViewData(int id) {
        // Id 1 is a count and id 3 an amount with a "$" prefix; ids 2, 5, 6 and 8 are already
        // percentages. Ids outside 1–8 set no text.
        switch (id) {
            case 1://到店率pin
                textView1.setText(String.valueOf(Tools.formatNum4K(data1, 0)));
                textView2.setText(String.valueOf(Tools.formatNum(data0)));
                setRate(data0, data1);
                break;
            case 3://客单价sales
                textView1.setText(String.valueOf("$" + Tools.formatNum4K(data1, 1)));
                textView2.setText(String.valueOf("$" + Tools.formatNum(data0)));
                setRate(data0, data1);
                break;
            case 8://会员占比pin
            case 6://关联率goods_num
            case 5://转化率sales
            case 2://进店率turn_in
                textView1.setText(String.valueOf(Tools.formatDouble(data1) + "%"));
                textView2.setText(String.valueOf(Tools.formatDouble(data0) + "%"));
                setRate(data0, data1);
                break;
            case 7://老客回头old_uniq
            case 4://连带率trade_num
                // Ids 7 and 4 hold fractions, so they are multiplied by 100 (0.153 becomes 15.3)
                // before formatting and before setRate, which makes the difference come out in
                // percentage points.
                textView1.setText(String.valueOf(Tools.formatDouble(data1 * 100) + "%"));
                textView2.setText(String.valueOf(Tools.formatDouble(data0 * 100) + "%"));
                setRate(data0 * 100, data1 * 100);
                break;
        }
    }

    private void setVisibility() {
        background_view.setVisibility(View.GONE);
    }


    /**
     * @param data0 上期数据
     * @param data1 本期数据
     */
    private void setRate(float data0, float data1) {
        // Current minus previous: above zero gives a green background, an up arrow and a "+"
        // prefix; zero gives gray with the arrow hidden; below zero gives red with a down arrow.
        // For example, previous 40 and current 50 give 10, shown as "+" plus formatDouble(10).
        float valuse = data1 - data0;
        if (valuse > 0) {
            preImageState.setVisibility(View.VISIBLE);
            preBgView.setBackgroundResource(com.syrevel.rpsdk.R.drawable.yan_hua_item_satae_item_bg_green);
            preImageState.setBackgroundResource(com.syrevel.rpsdk.R.drawable.yan_hua_icon_white_up);
            textView3.setText(String.valueOf("+" + Tools.formatDouble(valuse)));
        } else if (valuse == 0) {
            preImageState.setVisibility(View.INVISIBLE);
            preBgView.setBackgroundResource(com.syrevel.rpsdk.R.drawable.yan_hua_item_satae_item_bg_gray);
            preImageState.setBackgroundResource(com.syrevel.rpsdk.R.drawable.yan_hua_icon_white_down);
            textView3.setText(String.valueOf(Tools.formatDouble(valuse)));
        } else {
            preImageState.setVisibility(View.VISIBLE);
            preBgView.setBackgroundResource(com.syrevel.rpsdk.R.drawable.yan_hua_item_satae_item_bg_red);
            preImageState.setBackgroundResource(com.syrevel.rpsdk.R.drawable.yan_hua_icon_white_down);
            textView3.setText(String.valueOf(Tools.formatDouble(valuse)));
        }

        // Change relative to the previous value, e.g. (50-40)/40*100 = 25. It is computed before
        // the zero check, but when data0 is 0 it is not shown; that branch shows "+100.0%" if the
        // current value is higher, else "0.0%".
        float isX = (valuse / data0) * 100;
        if (data0 == 0) {
            if (data1 > data0) {
                textView4.setText("+100.0%");
            } else {
                textView4.setText("0.0%");
            }
        } else {
            textView4.setText(String.valueOf(Tools.formatDouble(isX) + "%"));
        }


    }


}
