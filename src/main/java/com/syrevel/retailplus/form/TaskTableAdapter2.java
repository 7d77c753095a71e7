/*
 * Binds form items to read-only rows, each showing the item's title and then either its text
 * answer or a grid of images built from its content. The private constructor fixes the row layout.
 * The public one also keeps the activity and status that are passed on to the image grid adapter.
 */
package com.syrevel.retailplus.form;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.vm.imageutil.MyGridView;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.incomplete.model.ProduceMessageBean;
import com.syrevel.retailplus.task.adapter.TaskTableImgAdapter;

import java.util.ArrayList;
import java.util.List;

public class TaskTableAdapter2 extends BaseQuickAdapter<TableDetail.FormItemsBean, BaseViewHolder> {

    private FragmentActivity context;
    private int status;
    private ProduceMessageBean message;

    private TaskTableAdapter2(int layoutResId, List<TableDetail.FormItemsBean> data) {
        super(layoutResId, data);
    }

    public TaskTableAdapter2(List<TableDetail.FormItemsBean> data, FragmentActivity context, int status, ProduceMessageBean message) {
        this(R.layout.item_task_table2, data);
        this.context = context;
        this.status = status;
        this.message = message;
    }

    /**
     * Called for each bound row on recycled views, so each branch resets visibility, text and
     * enabled state; otherwise a row once used for images could keep its grid when reused for
     * text.
     */
    @Override
    protected void convert(BaseViewHolder helper, TableDetail.FormItemsBean item) {
        TextView title_tv = helper.getView(R.id.title_tv);
        title_tv.setText(item.getTitle());
        TextView content_tv = helper.getView(R.id.content_tv);
        MyGridView gridView = helper.getView(R.id.grid_view);
        // Type 11 items hold a comma-separated list of images
        if (item.getFormItemType() == 11) {
            gridView.setVisibility(View.VISIBLE);
            content_tv.setVisibility(View.GONE);
            List<String> urlList = new ArrayList<>();
            // Null content gives an empty list, and empty pieces are dropped: "a,,b," splits to
            // [a, , b] and yields [a, b].
            if (item.getContent() != null) {
                String[] split = item.getContent().split(",");
                for (String s : split) {
                    if (!TextUtils.isEmpty(s)) {
                        urlList.add(s);
                    }
                }
            }
            // A new TaskTableImgAdapter is built on each bind, sized to the filtered list.
            gridView.setAdapter(new TaskTableImgAdapter(context, urlList, urlList.size(), status, null, 1));
            gridView.setClickable(false);
            gridView.setPressed(false);
            gridView.setEnabled(false);
        } else {
            gridView.setVisibility(View.GONE);
            content_tv.setVisibility(View.VISIBLE);
            // Clears any hint so a reused row shows nothing when content is null.
            content_tv.setHint("");
            if (item.getContent() == null) {
                content_tv.setText("");
            } else {
                content_tv.setText(item.getContent());
            }
            content_tv.setEnabled(false);
        }
    }


}
