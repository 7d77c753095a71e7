/*
 * Renders one list row per repair issue of a store while an application is being checked. Each row
 * shows a rework flag, the category, a duplicate marker, the problem text, the vendor, the
 * priority, the status and a warranty toggle. getView binds each row and attaches listener objects
 * that hold this adapter, the issue and the row's Holder. Those listeners read and write the
 * adapter's package-visible fields: the context, the dialogs, the store and the request UUIDs.
 * Vendor choice runs requestVendors, then dataComparison, then getVendorData. Warranty toggling
 * runs setWarrantyPeriod, and status changes end in showNextStep.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNVendor;
import com.zenvovio.retailplus.mnt.activity.ApplyCheckActivity;
import com.zenvovio.retailplus.mnt.activity.MaintainApplyCheckActivity;
import com.zenvovio.retailplus.mnt.bean.GetVendorsBean;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.DialogUtils;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.widget.CustomerDialog;
import com.zenvovio.widget.RepeatedMntDialog;
import com.zenvovio.widget.StateDialog;
import com.zenvovio.widget.StateDialogVendor;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class ApplyCheckSubMaintainAdapter extends BaseAdapter {

    /**
     * Host context. Listeners cast it to Activity or FragmentActivity, and showNextStep tests it
     * against the two check activities, so the status, hold and refuse paths need an activity
     * here.
     */
    Context mContext;

    /**
     * Rebuilt on every vendor request. mIntSupplierPosition holds the index in the vendor list of
     * the last vendor picked, and stays -1 until one is picked.
     */
    private StateDialogVendor mDialogSupplier;
    private int mIntSupplierPosition = -1;
    /**
     * Set by StatusClickListener on each status tap. Its hold and refuse actions dismiss whichever
     * dialog is stored here at that moment.
     */
    CustomerDialog mDialogStatus;
    StateDialog mDialogPriority;
    private int mIntProrityPosition = -1;
    /**
     * Both fields are written by RepeatCheckHandler. The old dialog is dismissed before this
     * reference is replaced.
     */
    RepeatedMntDialog mRepeatedMntDialog;
    List<MTNRepairIssueDetail> mRepeatedMTNRepairIssueDetail = new ArrayList<>();

    private List<MTNRepairIssueDetail> mDetails;
    /**
     * Id returned by the latest getCategoryrepeatList call. RepeatCheckHandler ignores replies
     * carrying any other id, so only the newest duplicate lookup opens a dialog.
     */
    String UUID_getCategoryrepeatList;

    StoreVO mStoreVO;
    /**
     * Latest request ids for refuse and hold submissions. RefuseStatusHandler and
     * IndefiniteStatusHandler compare a reply's "UUID" against these before acting.
     */
    String UUID_setIssueStatus;
    String UUID_setIssueStatus_indefinite;
    private Call<List<GetVendorsBean>> vendorsCall;
    /**
     * Replaced by the body of each successful vendor response, then converted into mMTNVendors by
     * dataComparison.
     */
    private List<GetVendorsBean> vendorsBeanList = new ArrayList<>();
    private List<MTNVendor> mMTNVendors = new ArrayList<>();
    private String UUID_getPropVendorList;
    private Call<ResponseBody> periodCall;
    /**
     * Loading dialog created once in the constructor. The warranty callbacks dismiss it only if it
     * is showing.
     */
    AppCompatDialog dialog;

    /**
     * The issue list is kept by reference, so getCount and getItem always read the caller's
     * current list.
     */
    public ApplyCheckSubMaintainAdapter(Context context, List<MTNRepairIssueDetail> details, StoreVO storeVO) {
        mContext = context;
        mDetails = details;
        mStoreVO = storeVO;
        dialog = DialogUtils.loadingDialog(context);
    }

    @Override
    public int getCount() {
        return mDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return mDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list position is used as the row id.
        return position;
    }

    /**
     * Caches the row's child views. Listeners keep the Holder so that later async results can
     * write into the row. The same Holder is reused whenever ListView recycles the row view for
     * another position.
     */
    class Holder {
        private TextView tvRework;
        private TextView tvCategory;
        private TextView tvDuplicate;
        private TextView tvProblem;
        private TextView tvSupplier;
        TextView tvPriority;
        TextView tvStatus;
        ImageView ivStatus;
        private RelativeLayout rlSupplier;
        private RelativeLayout rlPriority;
        RelativeLayout rlStatus;
        private LinearLayout llContainer;
        private ConstraintLayout warrantyPeriod;
        ImageView tvImage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View v;
        final MTNRepairIssueDetail detail = (MTNRepairIssueDetail) getItem(position);
        // A row view is inflated and its views are looked up only when no recycled view is passed
        // in. Otherwise the Holder stored in the view's tag is reused.
        if (convertView == null) {
            holder = new Holder();
            v = LayoutInflater.from(mContext).inflate(R.layout.mnt_act_maintainapplycheck_lv_item_sub_maintain_item, null);
            holder.tvRework = (TextView) v.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_maintain_item_tv_isrework);
            holder.tvCategory = (TextView) v.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_maintain_item_tv_category);
            holder.tvDuplicate = (TextView) v.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_maintain_item_tv_duplicate);
            holder.tvProblem = (TextView) v.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_maintain_item_tv_problem);
            holder.tvSupplier = (TextView) v.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_maintain_item_tv_supplier);
            holder.tvPriority = (TextView) v.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_maintain_item_tv_priority);
            holder.tvStatus = (TextView) v.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_maintain_item_tv_status);
            holder.ivStatus = (ImageView) v.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_maintain_item_iv_status);
            holder.rlSupplier = (RelativeLayout) v.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_maintain_item_rl_supplier);
            holder.rlPriority = (RelativeLayout) v.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_maintain_item_rl_priority);
            holder.rlStatus = (RelativeLayout) v.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_maintain_item_rl_status);
            holder.llContainer = (LinearLayout) v.findViewById(R.id.mnt_act_maintainapplycheck_lv_item_sub_maintain_item_ll_container);
            holder.warrantyPeriod = v.findViewById(R.id.layout_warranty_period);
            holder.tvImage = v.findViewById(R.id.tv_image);
            v.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            v = convertView;
        }


        // The hint puts a red asterisk before the supplier label by parsing an HTML font tag
        // through Html.fromHtml.
        holder.tvSupplier.setHint(Html.fromHtml("<font color=#eb4446>*</font>" + mContext.getString(com.syrevel.rpsdk.R.string.supplier)));

        // The rework label is visible only when the issue has a reference id.
        if (SDKUtil.isNull(detail.getRefID())) {
            holder.tvRework.setVisibility(View.GONE);
        } else {
            holder.tvRework.setVisibility(View.VISIBLE);
        }

        // Recycled rows keep their old text, so an empty string is set explicitly when there is no
        // category name.
        if (detail.getCategory() != null && !SDKUtil.isNull(detail.getCategory().getFullName())) {
            holder.tvCategory.setText("" + detail.getCategory().getFullName());
        } else {
            holder.tvCategory.setText("");
        }

        // MaintenanceService is asked on every bind whether this category is a duplicate for the
        // current store. The marker's visibility follows the answer.
        if (detail.getCategory() != null && detail.getCategory().getId() != null) {
            if (new MaintenanceService().isDuplicateCategory(mContext, detail.getCategory().getId(), mStoreVO.getStoreID())) {
                holder.tvDuplicate.setVisibility(View.VISIBLE);
            } else {
                holder.tvDuplicate.setVisibility(View.GONE);
            }
        }

        holder.tvProblem.setText("" + detail.getProblemString());

        // getVendor() must be non-null here. The vendor name appears only when both the name and
        // the id are present.
        if (!SDKUtil.isNull(detail.getVendor().getVendorName()) && !SDKUtil.isNull(detail.getVendor().getId())) {
            holder.tvSupplier.setText("" + detail.getVendor().getVendorName());
        } else {
            holder.tvSupplier.setText("");
        }
        // Label rule: a Japan build uses getDataName only for Japanese UI, and other builds use it
        // only for Chinese UI. Every other case uses getDataNameEN. For example, a Japan build
        // running in English shows getDataNameEN.
        if (detail.getPriority() != null) {
            if (ConstantNet.isJapanVersion()) {
                if (SDKUtil.isLanguageJP(mContext)) {
                    holder.tvPriority.setText(detail.getPriority().getDataName());
                } else {
                    holder.tvPriority.setText(detail.getPriority().getDataNameEN());

                }
            } else {
                if (SDKUtil.isLanguageCN(mContext)) {
                    holder.tvPriority.setText(detail.getPriority().getDataName());
                } else {
                    holder.tvPriority.setText(detail.getPriority().getDataNameEN());

                }

            }
        } else {
            holder.tvPriority.setText("");
        }

        // The status starts from the gray default. Status 2 then turns it orange "hold". A
        // verified issue is checked last, so it shows green even when its status is 2.
        holder.tvStatus.setText("");
        holder.ivStatus.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_graydown);
        holder.rlStatus.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_white);
        if (detail.getStatus() == 2) {
            holder.tvStatus.setText(mContext.getString(com.syrevel.rpsdk.R.string.hold));
            holder.ivStatus.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_whitedown);
            holder.rlStatus.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_orange);
        }

        if (detail.isVerified()) {
            holder.tvStatus.setText(mContext.getString(com.syrevel.rpsdk.R.string.mnt_send_single));
            holder.ivStatus.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_whitedown);
            holder.rlStatus.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_green);

        }


        // Fresh listener objects are created on each bind so they capture the current issue and
        // Holder. They replace those from the view's previous binding.
        holder.llContainer.setOnClickListener(new DetailClickListener(this,detail));
        holder.tvDuplicate.setOnClickListener(new RepeatCheckClickListener(this,detail));
        holder.rlSupplier.setOnClickListener(new VendorClickListener(this,detail,holder));

        holder.rlPriority.setOnClickListener(new PriorityClickListener(this,detail,holder));

        holder.rlStatus.setOnClickListener(new StatusClickListener(this,holder,detail));

        // A warranty flag of 1 shows the chosen icon. A flag of 0, or any other value, shows the
        // unchosen icon.
        if (detail.getIsWarrantyPeriod() == 1) {
            holder.tvImage.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choose_me);
        } else if (detail.getIsWarrantyPeriod() == 0) {
            holder.tvImage.setImageResource(com.syrevel.rpsdk.R.drawable.icon_no_choose_me);
        } else {
            holder.tvImage.setImageResource(com.syrevel.rpsdk.R.drawable.icon_no_choose_me);
        }

        holder.warrantyPeriod.setOnClickListener(new WarrantyClickListener(this,detail,holder));
        return v;
    }


    /**
     * 显示下一步按钮
     */
    final void showNextStep() {
        // For MaintainApplyCheckActivity, the next-step view is visible exactly when the pass-ID
        // list is non-empty. For ApplyCheckActivity, setNext(0) is called instead. Any other
        // context is left unchanged.
        if (mContext instanceof MaintainApplyCheckActivity) {
            if (((MaintainApplyCheckActivity) mContext).getmPassIds().size() > 0) {
                ((MaintainApplyCheckActivity) mContext).getmTvNextStep().setVisibility(View.VISIBLE);
            } else {
                ((MaintainApplyCheckActivity) mContext).getmTvNextStep().setVisibility(View.GONE);
            }

        } else if (mContext instanceof ApplyCheckActivity) {
            ((ApplyCheckActivity) mContext).setNext(0);
        }
    }

    /**
     * Sends the vendor request asynchronously for the issue's MCID and the store id, and keeps the
     * call in vendorsCall. Only a reply with HTTP code 200 opens the vendor dialog. Any other code
     * shows the error body text as a toast when that text is non-empty. onFailure only delegates
     * to RPlusCallBack.
     */
    final void requestVendors(MTNRepairIssueDetail detail, Holder holder, String mcid, String storeId) {
        vendorsCall = RPlusHttpUtils.getInstance().createServiceFrom(RPlusApiService.class).getVendors(mcid, storeId);
        vendorsCall.enqueue(new RPlusCallBack<List<GetVendorsBean>>() {


            @Override
            public void onResponse(Call<List<GetVendorsBean>> call, Response<List<GetVendorsBean>> response) {
                super.onResponse(call, response);
                // Only code 200 exactly counts as success. Other 2xx codes fall into the error
                // branch.
                if (response.code() == 200) {
                    vendorsBeanList = response.body();

                    // dataComparison must run first, because getVendorData builds the dialog from
                    // mMTNVendors.
                    dataComparison();
                    getVendorData(detail, holder);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            // Reading the error body consumes its stream and may throw
                            // IOException. That exception is only printed.
                            String errorMessage = response.errorBody().string();
                            if (!TextUtils.isEmpty(errorMessage)) {
                                Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<GetVendorsBean>> call, Throwable t) {
                super.onFailure(call, t);

            }
        });
    }

    /**
     * Maps each response bean to an MTNVendor with its id and name, marked as unselected. The list
     * is cleared first so that repeated requests do not add up; for example, three beans give
     * exactly three vendors. When the body is null or empty, the locally stored vendor list from
     * MaintenanceService is used instead.
     */
    private void dataComparison() {
        if (vendorsBeanList != null && vendorsBeanList.size() > 0) {
            if (mMTNVendors.size() > 0) {
                mMTNVendors.clear();
            }
            for (int i = 0; i < vendorsBeanList.size(); i++) {
                MTNVendor mtnVendor = new MTNVendor();
                mtnVendor.setId(vendorsBeanList.get(i).getVendorId());
                mtnVendor.setVendorName(vendorsBeanList.get(i).getVendorName());
                mtnVendor.setIsSelected(false);
                mMTNVendors.add(mtnVendor);
            }
        } else {
            mMTNVendors = new MaintenanceService().getMTNVendorList(mContext);
        }

    }

    /**
     * Builds parallel label and action lists with one entry per vendor at the same index, then
     * opens a StateDialogVendor. A label gets "(count)" appended when the count is non-zero; for
     * example, vendor "A" with count 3 reads "A(3)". displayedContent takes the label of the
     * vendor whose name equals the issue's current vendor name. If several match, the last one
     * wins, and it stays empty when none match.
     */
    private void getVendorData(MTNRepairIssueDetail detail, Holder holder) {
        List<MTNVendor> mtnVendors = mMTNVendors;


        String displayedContent = "";
        List<String> mStringList = new ArrayList<>();
        List<View.OnClickListener> mListenerList = new ArrayList<>();
        for (final MTNVendor vendor : mtnVendors) {
            if (detail.getVendor() != null && !SDKUtil.isNull(detail.getVendor().getVendorName())) {
                String venderName = detail.getVendor().getVendorName();
                if (venderName.equals(vendor.getVendorName())) {
                    if (vendor.getCount() != 0) {
                        displayedContent = vendor.getVendorName() + "(" + vendor.getCount() + ")";
                    } else {
                        displayedContent = vendor.getVendorName();
                    }

                }
            }
            if (vendor.getCount() != 0) {

                mStringList.add("" + vendor.getVendorName() + "(" + vendor.getCount() + ")");
            } else {
                mStringList.add(vendor.getVendorName());
            }

            // The action writes the label into the row, stores the vendor on the issue and records
            // its index. No request is sent from here.
            mListenerList.add((view) -> {
                if (vendor.getCount() != 0) {
                    holder.tvSupplier.setText("" + vendor.getVendorName() + "(" + vendor.getCount() + ")");
                } else {
                    holder.tvSupplier.setText(vendor.getVendorName());
                }
                detail.setVendor(vendor);
                mIntSupplierPosition = mtnVendors.indexOf(vendor);

            });

        }

        mDialogSupplier = new StateDialogVendor(mContext, R.style.customer_dialog, mStringList, mListenerList, displayedContent, com.syrevel.rpsdk.R.drawable.icon_bm_greenright);
        mDialogSupplier.show();

    }

    /**
     * Sends the issue id with flag i as a string. After HTTP 200 the local flag and icon are
     * toggled from the issue's current flag, not from i. For example, a flag of 1 is sent as 0,
     * and on success the icon becomes unchosen and the flag becomes 0. Any other current flag only
     * sets the unchosen icon.
     */
    final void setWarrantyPeriod(MTNRepairIssueDetail detail, ImageView tvImage, int i) {
        periodCall = RPlusHttpUtils.getInstance().createServiceFrom(RPlusApiService.class).setWarrantyPeriod(detail.getId(), String.valueOf(i));
        periodCall.enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {

                    if (detail.getIsWarrantyPeriod() == 1) {
                        tvImage.setImageResource(com.syrevel.rpsdk.R.drawable.icon_no_choose_me);
                        detail.setIsWarrantyPeriod(0);
                    } else if (detail.getIsWarrantyPeriod() == 0) {
                        tvImage.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choose_me);
                        detail.setIsWarrantyPeriod(1);
                    } else {
                        tvImage.setImageResource(com.syrevel.rpsdk.R.drawable.icon_no_choose_me);

                    }


                } else {
                    try {
                        if (response.errorBody() != null) {
                            String errorMessage = response.errorBody().string();
                            if (!TextUtils.isEmpty(errorMessage)) {
                                ToastUtil.showShortToast(mContext, errorMessage);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The loading dialog is dismissed after both the success and the error branch.
                // onFailure does the same after its toast.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                ToastUtil.showShortToast(mContext, t.getMessage());
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });


    }


}
