/*
 * Binds report recipients in the same row layout as the email adapter, but with the user block
 * shown. A colleague row shows the first name, a position line, the portrait and rank colours. Any
 * other recipient shows only its email in the name field. Auditors also get a confirm-name tag,
 * and a long press opens a confirm sheet that hands the recipient and its current position to the
 * delete listener.
 */
package com.module.retail.adapter;

import android.content.res.ColorStateList;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.module.BottomSheetDialogUtils;
import com.module.retail.DeleteListener;
import com.module.retail.Tools;
import com.syrevel.bo.entitys.Reporter;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.retailplus.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CheckListSubmitReportUserAdapter extends BaseQuickAdapter<Reporter.Section.User, BaseViewHolder> {

    /**
     * This may be null, and then confirming a delete does nothing.
     */
    private DeleteListener deleteListener;

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    private CheckListSubmitReportUserAdapter(int layoutId, List<Reporter.Section.User> data) {
        super(layoutId, data);
    }

    public CheckListSubmitReportUserAdapter(List<Reporter.Section.User> data) {
        this(R.layout.check_list_submit_report_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Reporter.Section.User item) {

        ConstraintLayout root_layout = helper.getView(R.id.root_layout);

        ImageView iv_photo = helper.getView(com.luck.picture.lib.R.id.iv_photo);
        ConstraintLayout layout_user = helper.getView(R.id.layout_user);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_position = helper.getView(R.id.tv_position);
        TextView tv_email = helper.getView(R.id.tv_email);
        TextView tv_confirm_name = helper.getView(R.id.tv_confirm_name);
        // These are read before this bind sets any colour. They are what the out-of-range rank
        // branch and the non-colleague branch put back.
        ColorStateList nameColors = Tools.defaultTextColors(tv_name);
        ColorStateList positionColors = Tools.defaultTextColors(tv_position);
        // Visibility is set both ways because row views are reused between auditors and others.
        if (item.isAuditor()) {
            tv_confirm_name.setVisibility(View.VISIBLE);
        } else {
            tv_confirm_name.setVisibility(View.GONE);
        }
        // The email line is hidden and the user block shown on every bind, the opposite of the
        // email adapter's rows.
        tv_email.setVisibility(View.GONE);
        layout_user.setVisibility(View.VISIBLE);

        if (item.isUserCollegue()) {
            UserDetailInfo collegue = item.getCollegue();
            tv_name.setText(collegue.getFirstName());

            // When the display position is null or empty, the role name is used instead. For
            // example, an empty display position with role name R shows R, and if the role is null
            // as well the line is empty.
            String positionName = item.getCollegue().getDisplayPosition();
            if (positionName != null && positionName.length() > 0) {
                tv_position.setText(positionName);
            } else {
                String role = item.getCollegue().getRoleName();
                StringBuilder sb = new StringBuilder();
                if (role != null) {
                    sb.append(role);
                }

                tv_position.setText(sb.toString());
            }

            String url = collegue.getPortrait();
            // Any request still pending for this reused image view is cancelled first, so it
            // cannot finish after the default head is set and paint another user's portrait.
            if (TextUtils.isEmpty(url)) {
                Picasso.get().cancelRequest(iv_photo);
                iv_photo.setImageResource(com.syrevel.rpsdk.R.drawable.image_im_head1);
            } else {
                // The default head serves as both placeholder and error image.
                Picasso.get().load(url)
                        .error(com.syrevel.rpsdk.R.drawable.image_im_head1)
                        .placeholder(com.syrevel.rpsdk.R.drawable.image_im_head1)
                        .into(iv_photo);
            }

            // The rank is read from the colleague's details, not from the recipient item.
            int rank = collegue.getRank();

            // The name and position share one colour per rank. Ranks outside 1 to 4 use the
            // layout's colours.
            switch (rank) {
                case 1:
                    tv_name.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.purple));
                    tv_position.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.purple));
                    break;
                case 2:
                    tv_name.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.orange));
                    tv_position.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.orange));
                    break;
                case 3:
                    tv_name.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.blue));
                    tv_position.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.blue));
                    break;
                case 4:
                    tv_name.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.green));
                    tv_position.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.green));
                    break;
                default:
                    tv_name.setTextColor(nameColors);
                    tv_position.setTextColor(positionColors);
                    break;
            }

        } else {
            // A non-colleague shows its email in the name field. The position is cleared and the
            // photo and colours return to their defaults.
            tv_name.setText(item.getEmail());
            tv_position.setText("");
            // Cancelling here matters for the same reason as in the colleague branch: a reused row
            // may still have a portrait load in flight.
            Picasso.get().cancelRequest(iv_photo);
            iv_photo.setImageResource(com.syrevel.rpsdk.R.drawable.image_im_head1);
            tv_name.setTextColor(nameColors);
            tv_position.setTextColor(positionColors);
        }
        root_layout.setOnLongClickListener(v -> {
            // Reading the position at press time keeps it right after earlier rows were deleted.
            // Returning false leaves the long click unconsumed.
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
            switch (which) {
                case 0:
                    if (deleteListener != null) {
                        // Type 0 marks a removal from this user list, while the email adapter
                        // passes 1.
                        deleteListener.onDeleted(0, position, user);
                    }
                    break;
            }
        });
    }
}
