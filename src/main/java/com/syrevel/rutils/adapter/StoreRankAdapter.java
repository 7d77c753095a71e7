/*
 * Binds dashboard KPI rows to HorizontalProgressView bars. setDataType chooses which metric string
 * a row shows, setMaxNumber sets the value that equals 100, and setUpData supplies a second value
 * for each position that is passed to the bar. The setters only store fields, and convert reads
 * them on the next bind, so a change shows once rows are rebound. Rows marked isDash show only a
 * dashed line, and each computed progress is written back into its model.
 */
package com.syrevel.rutils.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.syrevel.rutils.bean.DashboardKpiModel;
import com.syrevel.widget.dashboard.HorizontalProgressView;
import com.lanmerel.utils.Tools;

import java.math.BigDecimal;
import java.util.List;

public class StoreRankAdapter extends BaseQuickAdapter<DashboardKpiModel, BaseViewHolder> {

    /**
     * When this is 0 every row gets progress 0 instead of a division.
     */
    private double maxNumber;
    /**
     * Any value outside 0 to 4 leaves num empty, so the row shows "-".
     */
    private int dataType;
    private List<Float> upData;

    private StoreRankAdapter(int layoutResId, List<DashboardKpiModel> data) {
        super(layoutResId, data);
    }

    public StoreRankAdapter(List<DashboardKpiModel> data) {
        this(R.layout.item_store_rank, data);
    }

    public void setDataType(int type) {
        this.dataType = type;
    }

    public void setMaxNumber(double number) {
        this.maxNumber = number;
    }

    public void setUpData(List<Float> data) {
        this.upData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, DashboardKpiModel item) {
        HorizontalProgressView progress_view = helper.getView(R.id.progress_view);
        View dash_line = helper.getView(R.id.dash_line);
        progress_view.setBackgroundColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.color_F7F7F7));
        progress_view.setLeftText(item.getDomainName());
        if (item.isDash()) {
            dash_line.setVisibility(View.VISIBLE);
            progress_view.setVisibility(View.GONE);
        } else {
            dash_line.setVisibility(View.GONE);
            progress_view.setVisibility(View.VISIBLE);
            String num = "";
            // 0 sale amount, 1 target completion %, 2 sales quantity, 3 bill count, 4 adpt
            switch (dataType) {
                case 0:
                    num = item.getSaleAmount();
                    break;
                case 1:
                    num = item.getTargetCompletionPercentage();
                    break;
                case 2:
                    num = item.getSalQty();
                    break;
                case 3:
                    num = item.getBillCount();
                    break;
                case 4:
                    num = item.getAdpt();
                    break;

            }
            float upNumber = 0;
            // Indexed by layout position; a null or too short list gives 0 for that row.
            if(null != upData && upData.size() > helper.getLayoutPosition()){
                upNumber = upData.get(helper.getLayoutPosition());
            }
            if (TextUtils.isEmpty(num)) {
                progress_view.setProgress(0,upNumber, true);
                progress_view.setRightText("-");
                // The model's progress is reset as well, so it never keeps a value from an earlier
                // bind.
                item.setProgress(0);
            } else {
                int progress = 0;
                if (maxNumber != 0) {
                    // The 4 is BigDecimal's legacy rounding-mode int for HALF_UP, and the quotient
                    // keeps the dividend's scale. Example: "45.6" with maxNumber 200 gives 4560.0
                    // / 200 = 22.8, and intValue() gives 22. A string BigDecimal cannot parse
                    // throws NumberFormatException.
                    progress = new BigDecimal(num)
                            .multiply(new BigDecimal(100))
                            .divide(new BigDecimal(maxNumber), 4).intValue();
                }
                item.setProgress(progress);
                progress_view.setProgress(progress, upNumber, true);
                // Completion percentages get a "%" added as they are; every other metric goes
                // through Tools.formatNum.
                progress_view.setRightText(dataType == 1 ? num + "%" : Tools.formatNum(num));
            }
        }
    }


}
