/*
 * Binds a list of MTNIssue records to rows of a ListView, reusing row views through a Holder
 * stored as each row's tag. The owner hands in the list with setData, and the urge icon's
 * visibility follows the mRemind flag. Both priority lists are loaded lazily on the first getView
 * call and cached for all later rows. Each bind fills the row from its item and attaches two click
 * handlers. One toggles the item's selection and switches the fragment's select-all/select-none
 * labels, and the other opens a detail screen through the fragment with request code 2.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssue;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssuePriority;
import com.zenvovio.maintainsdk.constance.MTNInts;
import com.zenvovio.retailplus.mnt.activity.MaintainApplyDetailsActivity;
import com.zenvovio.retailplus.mnt.activity.PropApplyDetailsActivity;
import com.zenvovio.retailplus.mnt.fragment.MaintanenceFragment;
import com.zenvovio.retailplus.net.DivideUtil;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.retailplus.net.imageload.RoundedCornersTransformation;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.utils.FileType;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.util.SingleClick;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.R;
import com.syrevel.util.RVDateTime;
import com.syrevel.util.Tool;
import com.syrevel.widget.RoundView;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainAdapter extends BaseAdapter {
    /**
     * Starts as an empty list so getCount returns 0 if the list is drawn before setData is called.
     */
    private List<MTNIssue> mMTNIssues = new ArrayList<>();
	/**
	 * Priorities that get a highlighted RoundView badge. It is null until the first getView, then
	 * loaded once and never reloaded by this class.
	 */
	private List<MTNIssuePriority> mPriorityData;
	/**
	 * Full priority list, used only to fill priority_tv with a name. It is loaded once, using the
	 * store owner of whichever item happens to be bound first.
	 */
	private List<MTNIssuePriority> mPriorityAllData;
    Context mContext;
    MaintanenceFragment fragment;

    /**
     * Read on every bind to show or hide each row's urge icon, so changing it needs a redraw to
     * take effect.
     */
    private boolean mRemind;

    public boolean ismRemind() {
        return mRemind;
    }

    public void setmRemind(boolean mRemind) {
        this.mRemind = mRemind;
    }

    /**
     * Keeps the given list itself and does not refresh the view, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setData(List<MTNIssue> data) {
        this.mMTNIssues = data;
    }

    public List<MTNIssue> getData(){return this.mMTNIssues;}

    public MainAdapter(Context context, MaintanenceFragment fragment){
        mContext = context;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return mMTNIssues.size();
    }

    @Override
    public MTNIssue getItem(int position) {
        return mMTNIssues.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id; nothing here uses a stable id from the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null){
            holder = new Holder();
            // Inflated with a null parent, so the row is not attached here; the ListView attaches
            // it after getView returns.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mnt_act_main_lv_item, null);

            holder.tvRework = (TextView) convertView.findViewById(R.id.mnt_act_main_lv_item_tv_rework);
            holder.tvTypeBar = (TextView) convertView.findViewById(R.id.mnt_act_main_lv_item_tv_typebar);
            holder.ivPhoto = (ImageView) convertView.findViewById(R.id.mnt_act_main_lv_item_iv_photo);
            holder.ivHasMessage = (ImageView) convertView.findViewById(R.id.mnt_act_main_lv_item_iv_has_message);
            holder.tvCategory = (TextView) convertView.findViewById(R.id.mnt_act_main_lv_item_tv_category);
            holder.tvType = (TextView) convertView.findViewById(R.id.mnt_act_main_lv_item_tv_type);
            holder.tvStore = (TextView) convertView.findViewById(R.id.mnt_act_main_lv_item_tv_store);
            holder.tvState = (TextView) convertView.findViewById(R.id.mnt_act_main_lv_item_tv_state);
            holder.tvTime = (TextView) convertView.findViewById(R.id.mnt_act_main_lv_item_tv_time);
            holder.rbEvaluate = (RatingBar) convertView.findViewById(R.id.mnt_act_main_lv_item_rb_evaluate);
            holder.ivUrge = (ImageView) convertView.findViewById(R.id.mnt_act_main_lv_item_iv_urge);
            holder.mRoundView = convertView.findViewById(R.id.round_view);
            holder.warning_iv = convertView.findViewById(R.id.warning_iv);
            holder.prop_info_view = convertView.findViewById(R.id.prop_info_view);
            holder.count_tv = convertView.findViewById(R.id.count_tv);
            holder.price_tv = convertView.findViewById(R.id.price_tv);
            holder.priority_tv = convertView.findViewById(R.id.priority_tv);
            // The holder travels with the recycled view, so later binds skip all the findViewById
            // lookups.
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }

        // Final because both click listeners below capture this exact item. Recycling is handled
        // because listeners are reattached on every bind.
        final MTNIssue item = getItem(position);
        if (mPriorityData == null) {
            MaintenanceService service = new MaintenanceService();
            // Runs only while the field is still null. If the service returns null, the lookup is
            // tried again on the next bind.
            mPriorityData = service.getHeightLightIssuePriority(mContext, "Priority");
        }

        if(mPriorityAllData == null){
            MaintenanceService service = new MaintenanceService();
            // The owner id comes from the current item's store. Whatever is loaded here is then
            // reused for rows belonging to other stores.
            mPriorityAllData = service.getIssuePriority(mContext, item.getStore().getOwnerID(), "Priority", null);

        }

        // Type 1 rows get an orange bar and no quantity/price block; every other type gets a blue
        // bar and shows the block.
        if (item.getType() == 1){//维修
            holder.tvTypeBar.setBackgroundColor(mContext.getResources().getColor(R.color.orange_F06919));
            holder.prop_info_view.setVisibility(View.GONE);
        }else {
            holder.tvTypeBar.setBackgroundColor(mContext.getResources().getColor(R.color.blue_3269AF));
            holder.prop_info_view.setVisibility(View.VISIBLE);
            holder.count_tv.setText(mContext.getString(R.string.new_client_qty) + ":" + item.getPropCount());
            // The total price is shown only when the user's rights include RIGHTS_MNT0022.
            // Otherwise the text is cleared so a recycled row cannot show an old price.
            if (Tool.haveAuth(Control.getControl().getMntRights(), MTNInts.RIGHTS_MNT0022)){
                try{
                    // The total is unit price times prop count, rounded half-up to two places. For
                    // example, 2.5 × 3 gives 7.5, which is shown as 7.50. If the price cannot be
                    // turned into a BigDecimal, the catch leaves the field empty.
                    BigDecimal bigDecimal = new BigDecimal(item.getUnitPrice())
                            .multiply(BigDecimal.valueOf(item.getPropCount()));
                    bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                    String total = bigDecimal.toString();
                    holder.price_tv.setText(mContext.getString(R.string.mnt_prop_total_price) + ":" + DivideUtil.replace(total));
                }catch (Exception e){
                    holder.price_tv.setText("");
                }
            }else {
                holder.price_tv.setText("");
            }
        }

        if(item.isWarning()){
            holder.warning_iv.setVisibility(View.VISIBLE);
        }else {
            holder.warning_iv.setVisibility(View.GONE);
        }
        // Hidden at the start of every bind so a reused row does not carry over the previous
        // item's priority label. It is shown again below only when no highlight badge matches.
        holder.priority_tv.setVisibility(View.GONE);
        if (mPriorityData != null) {
	            // Tracks whether the item's priority code matches one of the highlighted
	            // priorities. The match ignores case, and an item with a null priority never
	            // matches.
	            boolean hasPriority = false;
	            String name = "";
            for (MTNIssuePriority mtnIssuePriority : mPriorityData) {
                if (item.getPriority() != null && item.getPriority().equalsIgnoreCase(mtnIssuePriority.getDataCode())) {
		                    name = mtnIssuePriority.getDataName();
	                        hasPriority = true;
	                    break;
	                }
	            }
	
	            // A match shows the badge with the priority's name. A miss hides the badge and
	            // shows priority_tv blank, which the full-list loop below may then fill.
	            if (hasPriority) {
	                holder.mRoundView.setVisibility(View.VISIBLE);
	                holder.mRoundView.setText(name);
	            }else{
	                holder.mRoundView.setVisibility(View.GONE);
                    holder.priority_tv.setVisibility(View.VISIBLE);
                    holder.priority_tv.setText("");
	            }
            } else {
	                // With no highlight list, the badge is hidden and priority_tv stays hidden
	                // too.
	                holder.mRoundView.setVisibility(View.GONE);
	        }

        // The name from the full list is written to priority_tv even when that view stays hidden
        // because the badge matched. In that case only the badge is visible.
        if(mPriorityAllData != null){
            for (MTNIssuePriority mtnIssuePriority : mPriorityAllData) {
                if (item.getPriority() != null && item.getPriority().equalsIgnoreCase(mtnIssuePriority.getDataCode())) {
                    String name = mtnIssuePriority.getDataName();
                        holder.priority_tv.setText(name);
                        break;
                    }
            }
        }

        // iv photo
		if (!SDKUtil.isNull(item.getHead())) {
			// A head value starting with "http" is used as the URL directly. Any other value is
			// treated as a file id and formatted into the Urls.fileDownload template with thumb
			// type, size "3" and the owner code.
			String url = "";
			if (item.getHead().startsWith("http")) {
                url = item.getHead();
                // A video link is turned into its thumbnail image name. For example, "clip.mp4"
                // becomes "clip_3.jpg", because Picasso can only decode images.
                if (url != null && url.endsWith(".mp4")){
                    url = url.replace(".mp4", "_3.jpg");
                }
			} else {
			    url = String.format(Urls.fileDownload, item.getHead(), FileType.thumb.toString(), "3", HttpUtil.getOwnerCode(mContext));
			}
            // The same drawable serves as placeholder and error image. Corners are rounded with
            // radius 10 after the image is center-cropped to fit the view.
            Picasso.get().load(url).placeholder(R.drawable.image_unknowpic_vm).error(R.drawable.image_unknowpic_vm)
                    .fit().centerCrop().transform(new RoundedCornersTransformation(10))
                    .into(holder.ivPhoto);
		} else {
            // Loading the fallback drawable through Picasso, rather than setting it directly,
            // replaces any image a recycled row was still loading or showing.
            Picasso.get().load(R.drawable.image_unknowpic_vm).placeholder(R.drawable.image_unknowpic_vm).error(R.drawable.image_unknowpic_vm)
                    .fit().centerCrop().transform(new RoundedCornersTransformation(10))
                    .into(holder.ivPhoto);
		}

        // Set on every bind so reused rows show only the current item's unread flag. A row click
        // clears it.
        if (item.isHasMessage()){
            holder.ivHasMessage.setVisibility(View.VISIBLE);
        }else {
            holder.ivHasMessage.setVisibility(View.GONE);
        }

        // tv rework
        if (item.getType() == 1){
            // For type 1 items without a refID, the tag shows the MRP batch in orange only when
            // the item is MRP and the batch text is non-empty. Otherwise the tag is hidden.
            if (SDKUtil.isNull(item.getRefID())){
                holder.tvRework.setVisibility(View.GONE);
                if (item.isMrp()){
                    String mrpBatch = item.getMrpBatch();
                    if (TextUtils.isEmpty(mrpBatch)){
                        holder.tvRework.setVisibility(View.GONE);
                    }else{
                        holder.tvRework.setVisibility(View.VISIBLE);
                        holder.tvRework.setText(mrpBatch);
                        holder.tvRework.setBackgroundResource(R.drawable.bg_coners2_orange);
                    }
                }else{
                    holder.tvRework.setVisibility(View.GONE);
                }
            }else {
                // A type 1 item with a refID gets a red "rework" tag instead of any MRP batch.
                holder.tvRework.setVisibility(View.VISIBLE);
                holder.tvRework.setText(mContext.getString(R.string.rework));
                holder.tvRework.setBackgroundResource(R.drawable.bg_allconers2_red_eb4446);
            }
        }else {
            // For any other type, only a prop reference id triggers the blue replacement tag.
            if (SDKUtil.isNull(item.getPropReferenceID())){
                holder.tvRework.setVisibility(View.GONE);
            }else {
                holder.tvRework.setVisibility(View.VISIBLE);
                holder.tvRework.setText(R.string.mnt_prop_replacement);
                holder.tvRework.setBackgroundResource(R.drawable.bg_coners2_blue);
            }
        }

        // tv category
        if (!TextUtils.isEmpty(item.getCategory().getFullName())){
            // Non-empty names are shown and empty ones are cleared with null, so a reused row
            // never keeps a stale category.
            holder.tvCategory.setText(String.valueOf(item.getCategory().getFullName()));
        }else{
            holder.tvCategory.setText(null);
        }

        // tv type
       if (!TextUtils.isEmpty(item.getItemName())){
           // Same rule as the category: show the item name when non-empty, otherwise clear the
           // text.
           holder.tvType.setText(String.valueOf(item.getItemName()));
        }else {
            holder.tvType.setText(null);
        }

        // tv store
        if (!TextUtils.isEmpty(item.getStore().getStoreName())){
            // The store's name is shown or cleared by the same rule. This reads getStore() again,
            // as the priority load above already did.
            holder.tvStore.setText(String.valueOf(item.getStore().getStoreName()));
        }else {
            holder.tvStore.setText(null);
        }

        // tv state
        if (item.getStatus() != null){
            // Each known status code maps to a label and colour, and every branch hides the rating
            // bar. For example, status 7 shows the accept-past label in green, while status 8
            // shows the accept-un-past label in red.
            switch (item.getStatus()){
                case 1:
                    holder.tvState.setText(mContext.getString(R.string.mnt_wait_send));
                    holder.tvState.setTextColor(mContext.getResources().getColor(R.color.orange_F06919));
                    holder.tvState.setVisibility(View.VISIBLE);
                    holder.rbEvaluate.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.tvState.setText(mContext.getString(R.string.held));
                    holder.tvState.setTextColor(mContext.getResources().getColor(R.color.orange_F06919));
                    holder.tvState.setVisibility(View.VISIBLE);
                    holder.rbEvaluate.setVisibility(View.GONE);
                    break;
                case 11:
                    holder.tvState.setText(mContext.getString(R.string.cancelled));
                    holder.tvState.setTextColor(mContext.getResources().getColor(R.color.white_percent_of_seven));
                    holder.tvState.setVisibility(View.VISIBLE);
                    holder.rbEvaluate.setVisibility(View.GONE);
                    break;
                case 4:
                    // Status 4 is the one code whose label depends on type. Type 0 reads as
                    // awaiting shipment, and any other type reads as awaiting dispatch.
                    if (item.getType() == 0){
                        holder.tvState.setText(mContext.getString(R.string.to_be_shipped));
                    }else {
                        holder.tvState.setText(mContext.getString(R.string.to_be_dispatch));
                    }
                    holder.tvState.setTextColor(mContext.getResources().getColor(R.color.orange_F06919));
                    holder.tvState.setVisibility(View.VISIBLE);
                    holder.rbEvaluate.setVisibility(View.GONE);
                    break;
                case 14:
                    holder.tvState.setText(mContext.getString(R.string.wait_service));
                    holder.tvState.setTextColor(mContext.getResources().getColor(R.color.orange_F06919));
                    holder.tvState.setVisibility(View.VISIBLE);
                    holder.rbEvaluate.setVisibility(View.GONE);
                    break;
                case 15:
                    holder.tvState.setText(mContext.getString(R.string.yet_service));
                    holder.tvState.setTextColor(mContext.getResources().getColor(R.color.orange_F06919));
                    holder.tvState.setVisibility(View.VISIBLE);
                    holder.rbEvaluate.setVisibility(View.GONE);
                    break;
                case 8:
                    holder.tvState.setText(mContext.getString(R.string.accept_un_past));
                    holder.tvState.setTextColor(mContext.getResources().getColor(R.color.red_eb4446));
                    holder.tvState.setVisibility(View.VISIBLE);
                    holder.rbEvaluate.setVisibility(View.GONE);
                    break;
                case 6:
                    holder.tvState.setText(mContext.getString(R.string.inspecting));
                    holder.tvState.setTextColor(mContext.getResources().getColor(R.color.orange_F06919));
                    holder.tvState.setVisibility(View.VISIBLE);
                    holder.rbEvaluate.setVisibility(View.GONE);
                    break;
                case 7:
                    holder.tvState.setText(mContext.getString(R.string.accept_past));
                    holder.tvState.setTextColor(mContext.getResources().getColor(R.color.green_96AA14));
                    holder.tvState.setVisibility(View.VISIBLE);
                    holder.rbEvaluate.setVisibility(View.GONE);
                    break;
                case 5:
                    holder.tvState.setText(mContext.getString(R.string.withdrawal));
                    holder.tvState.setTextColor(mContext.getResources().getColor(R.color.red_eb4446));
                    holder.tvState.setVisibility(View.VISIBLE);
                    holder.rbEvaluate.setVisibility(View.GONE);
                    break;
                case 13:
                    holder.tvState.setText(mContext.getString(R.string.wait_receive));
                    holder.tvState.setTextColor(mContext.getResources().getColor(R.color.orange_F06919));
                    holder.tvState.setVisibility(View.VISIBLE);
                    holder.rbEvaluate.setVisibility(View.GONE);
                    break;
                case 12:
                    holder.tvState.setText(mContext.getString(R.string.rework));
                    holder.tvState.setTextColor(mContext.getResources().getColor(R.color.red_eb4446));
                    holder.tvState.setVisibility(View.VISIBLE);
                    holder.rbEvaluate.setVisibility(View.GONE);
                    break;
                case 10:
                    holder.tvState.setText(mContext.getString(R.string.Done));
                    holder.tvState.setTextColor(mContext.getResources().getColor(R.color.green_96AA14));
                    holder.tvState.setVisibility(View.VISIBLE);
                    holder.rbEvaluate.setVisibility(View.GONE);
                    break;
                case 17:
                    holder.tvState.setText(R.string.mnt_wait_install);
                    holder.tvState.setTextColor(mContext.getResources().getColor(R.color.orange_F06919));
                    holder.tvState.setVisibility(View.VISIBLE);
                    holder.rbEvaluate.setVisibility(View.GONE);
                    break;
                case 16:
                    holder.tvState.setText(mContext.getString(R.string.mnt_wait_approval));
                    holder.tvState.setTextColor(mContext.getResources().getColor(R.color.orange_F06919));
                    holder.tvState.setVisibility(View.VISIBLE);
                    holder.rbEvaluate.setVisibility(View.GONE);
                    break;
                // Codes with no case here hide the label entirely and reset its colour to orange.
                default:
                    holder.tvState.setText(null);
                    holder.tvState.setTextColor(mContext.getResources().getColor(R.color.orange_F06919));
                    holder.tvState.setVisibility(View.GONE);
                    holder.rbEvaluate.setVisibility(View.GONE);
                    break;
            }
        }

        if (!SDKUtil.isNull(item.getUpdateDate())){
            boolean b = false;
            // The update date is passed through TimeZoneUtil.timezoneGMT8ToDefault before parsing,
            // and the converted string is what both patterns below must match.
            String dateStr = TimeZoneUtil.timezoneGMT8ToDefault(item.getUpdateDate());
            try {
                // The seconds-only pattern is tried first, and b records whether it parsed so the
                // second attempt is skipped on success.
                Date date = RVDateTime.parseDate(dateStr, "yyyy-MM-dd HH:mm:ss");
                holder.tvTime.setText(RVDateTime.RVfriendlyFormat(date));
                b = true;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // fall back to the format with milliseconds
            if (!b) {
                try {
                    // The second pattern separates milliseconds with a colon, not a dot. If this
                    // also fails, the time view is cleared rather than left with a reused row's
                    // text.
                    Date date = RVDateTime.parseDate(dateStr, "yyyy-MM-dd HH:mm:ss:SSS");
                    holder.tvTime.setText(RVDateTime.RVfriendlyFormat(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                    holder.tvTime.setText(null);
                }
            }
        }else{
            holder.tvTime.setText(null);
        }

        // iv urge
        if (mRemind){
            // The urge icon shows for every row when mRemind is on, whatever the item's selection
            // state.
            holder.ivUrge.setVisibility(View.VISIBLE);
        }else{
            holder.ivUrge.setVisibility(View.GONE);
        }
        if (item.isSelected()){
            // Green marks a selected item and gray an unselected one. The icon is updated on each
            // bind, so notifyDataSetChanged refreshes it.
            holder.ivUrge.setImageResource(R.drawable.icon_bm_greenright);
        }else {
            holder.ivUrge.setImageResource(R.drawable.icon_bm_grayright);
        }
        holder.ivUrge.setOnClickListener((View v) -> {
            // The selected items are counted before the toggle, then the count is moved by one in
            // the direction of the toggle. For example, with 3 items and 2 selected, selecting the
            // third gives 3, which equals the size, so select-none is shown.
            int selectedCount = 0;

            for (MTNIssue issue : mMTNIssues) {
                if (issue.isSelected()){
                    selectedCount++;
                }
            }

            item.setIsSelected(!item.isSelected());
            // Redraws all rows so this row's icon switches colour. The fragment labels are then
            // updated from the adjusted count.
            notifyDataSetChanged();

            if (item.isSelected()){
                selectedCount++;
            }else {
                selectedCount--;
            }


            // Only a count equal to the list size swaps the fragment's buttons to select-none. Any
            // smaller count shows select-all.
            if (selectedCount == mMTNIssues.size()){
                fragment.getmTvSelectNone().setVisibility(View.VISIBLE);
                fragment.getmTvSelectAll().setVisibility(View.GONE);
            }else {
                fragment.getmTvSelectNone().setVisibility(View.GONE);
                fragment.getmTvSelectAll().setVisibility(View.VISIBLE);
            }
        });

         //item
        convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SingleClick
            public void onClick(View v) {
                // The unread flag is cleared on the item and the indicator is hidden at once, so
                // the row looks read even before the list is redrawn.
                item.setHasMessage(false);
                holder.ivHasMessage.setVisibility(View.GONE);

                // Type 1 items open MaintainApplyDetailsActivity under the "mtnIssueDetail" extra,
                // and other types open PropApplyDetailsActivity under "propIssueDetail". Both pass
                // the item id.
                if (item.getType() == 1){
                    Intent intent = new Intent(mContext, MaintainApplyDetailsActivity.class);
                    intent.putExtra("mtnIssueDetail", item.getId());
                    // Starting through the fragment with request code 2 makes the fragment's own
                    // onActivityResult receive the result.
                    fragment.startActivityForResult(intent, 2);
                }else {
                    Intent intent = new Intent(mContext, PropApplyDetailsActivity.class);
                    intent.putExtra("propIssueDetail", item.getId());
                    fragment.startActivityForResult(intent, 2);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches one row's child views and is stored as that row's tag. getView writes every field on
     * creation and reads them back on reuse.
     */
    class Holder{
        private TextView tvRework;
        private TextView count_tv;
        private TextView price_tv;
        private TextView priority_tv;

        private TextView tvTypeBar;
        private ImageView ivPhoto;
        ImageView ivHasMessage;
        private TextView tvCategory;
        private TextView tvType;
        private TextView tvStore;
        private TextView tvState;
        private TextView tvTime;
        private RatingBar rbEvaluate;
        private ImageView ivUrge;
	    /**
	     * Badge that shows the highlighted priority name. It is visible only when the item's
	     * priority matches the highlight list.
	     */
	    private RoundView mRoundView;

        /**
         * Shown only when the item's warning flag is set. It is held as a plain View because only
         * its visibility is changed.
         */
        private View warning_iv;
        /**
         * Container for the prop quantity and price fields, and hidden for type 1 items.
         */
        private View prop_info_view;
    }



}
