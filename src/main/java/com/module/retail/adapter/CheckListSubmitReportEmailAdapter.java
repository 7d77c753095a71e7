/*
 * Binds report recipients shown only by email, each with a fixed default head image. A long press
 * opens a confirm sheet that removes the recipient through a listener. Each bind hides the user
 * block and shows the email line, the reverse of the user-list adapter that shares the same row
 * layout.
 */
package com.module.retail.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.module.BottomSheetDialogUtils;
import com.module.retail.DeleteListener;
import com.syrevel.bo.entitys.Reporter;
import com.syrevel.retailplus.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CheckListSubmitReportEmailAdapter extends BaseQuickAdapter<Reporter.Section.User, BaseViewHolder> {

    /**
     * This may be null, and then confirming a delete does nothing.
     */
    private DeleteListener deleteListener;

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public CheckListSubmitReportEmailAdapter(int layoutId, List<Reporter.Section.User> data) {
        super(layoutId, data);
    }

    public CheckListSubmitReportEmailAdapter(List<Reporter.Section.User> data) {
        this(R.layout.check_list_submit_report_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Reporter.Section.User item) {

        ConstraintLayout root_layout = helper.getView(R.id.root_layout);

        ImageView iv_photo = helper.getView(com.luck.picture.lib.R.id.iv_photo);
        ConstraintLayout layout_user = helper.getView(R.id.layout_user);
        TextView tv_email = helper.getView(R.id.tv_email);
        tv_email.setVisibility(View.VISIBLE);
        layout_user.setVisibility(View.GONE);

        if (item != null) {
            tv_email.setText(item.getEmail());
            Picasso.get().load(com.syrevel.rpsdk.R.drawable.image_im_head1).into(iv_photo);
        }
        // The position is read when the press happens, not at bind time, so rows shifted by
        // earlier deletes report their current index. Returning false leaves the long click
        // unconsumed.
        root_layout.setOnLongClickListener(v -> {
            initDeletePopWindow(helper.getAdapterPosition(), item);
            return false;
        });
    }

    private void initDeletePopWindow(final int position, final Reporter.Section.User user) {
        String title = mContext.getString(com.syrevel.rpsdk.R.string.Delete_the_Addressee);
        List<String> strings = new ArrayList<>();
        strings.add(mContext.getString(com.syrevel.rpsdk.R.string.Confirm));
        strings.add(mContext.getString(com.syrevel.rpsdk.R.string.task_cancel));
        BottomSheetDialogUtils.show(mContext, title, strings, (view, which) -> {
            // Index 0 is the Confirm entry added first, and choosing the cancel entry does
            // nothing.
            switch (which) {
                case 0:
                    if (deleteListener != null) {
                        // The first argument is 1 here, while the user-list adapter passes 0, so
                        // the listener can tell the two lists apart.
                        deleteListener.onDeleted(1, position, user);
                    }
                    break;
            }
        });
    }
}
