/*
 * Lists stores and domain header rows from one mixed list, and lets the user follow or unfollow a
 * single store or every store at once. Tapping a store's focus icon, or calling setSelect, shows a
 * progress dialog tagged "sync_pg" and sends an add-follow or delete-follow request through the
 * visual merchandising service, with one HandlerHolder per kind of request. Responses arrive in
 * handleMessage, which tells the two kinds apart by message target, updates the focus flags in
 * mData, refreshes the list, reports the follow state to the listener and dismisses the dialog.
 * The context must be an Activity, because it is cast to reach the fragment manager.
 */
package com.syrevel.retailplus.vm.adapter;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovio.widget.CircleImageView;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.visual.StoreId;
import com.syrevel.module.enums.VMSelectEnum;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class VMChooseStoreAdapter extends BaseAdapter implements Handler.Callback {
    private List<Object> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Both holders call back into this adapter; handleMessage compares each message's target with
     * them to choose single-store or all-store handling.
     */
    private HandlerHolder mAddFollowStoreHandler = new HandlerHolder(this); //关注或取消单门店
    private HandlerHolder mAddAllFollowStoreHandler = new HandlerHolder(this); //关注或取消所有门店

    /**
     * Position and direction of the latest single-store click, stored before the request is sent
     * and read back when its response arrives.
     */
    private int mChoosePosition;
    private boolean mIsFocus;

    public VMChooseStoreAdapter(Context context, List<Object> data,
                                boolean isShowCity, boolean isShowAddress) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mData = data;
        this.isShowCity = isShowCity;
        this.isShowAddress = isShowAddress;
    }

    /**
     * Field initializers run before the constructor body, so the constructor arguments overwrite
     * these defaults.
     */
    private boolean isShowCity = true;
    private boolean isShowAddress = true;

    /**
     * Direction of the last setSelect call: true follows every unfollowed store, false unfollows
     * every followed one.
     */
    private boolean isSelectAll = false;


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class Holder {
        private CircleImageView imgViewPortrait;
        private TextView txtName;
        private TextView txtAddress;
        private ImageView imgChooseStore;
        private RelativeLayout relativeLayoutChooseStore;
        private TextView txtDomainName;
        private ImageView imgChoose;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are told apart by exact runtime class: a StoreDetailInfo is drawn as a store row,
        // and anything else is cast to Domain.
        if (mData.get(position).getClass().equals(StoreDetailInfo.class)) {
            Holder holder = null;

            // getViewTypeCount is not overridden, so a recycled view may come from the domain
            // layout; a Holder without txtName marks that case and forces a fresh store layout.
            if (null == convertView
                    || ((Holder) convertView.getTag()).txtName == null) {
                convertView = mInflater.inflate(
                        R.layout.item_vm_choose_store, null);

                holder = new Holder();
                holder.imgViewPortrait = (CircleImageView) convertView
                        .findViewById(R.id.item_vm_choose_store_circleimgview_photo);
                holder.txtName = (TextView) convertView.findViewById(R.id.item_vm_choose_store_txt_name);
                holder.txtAddress = (TextView) convertView.findViewById(R.id.item_vm_choose_store_txt_address);
                holder.imgChooseStore = (ImageView) convertView.findViewById(R.id.item_vm_choose_store_imgview_focus);
                holder.relativeLayoutChooseStore = (RelativeLayout) convertView.findViewById(R.id.item_vm_choose_store_relalayout);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            final StoreDetailInfo storeDetailInfo = (StoreDetailInfo) mData.get(position);

            // With no thumbnail, any pending Picasso load into this recycled image view is
            // cancelled first, so it cannot later replace the default picture.
            if (!TextUtils.isEmpty(storeDetailInfo.getStoreThumb())) {
                String picUrl = storeDetailInfo.getStoreThumb();
                Picasso.get().load(picUrl).placeholder(R.drawable.icon_bm_default_store).error(R.drawable.icon_bm_default_store).into(holder.imgViewPortrait);
            } else {
                Picasso.get().cancelRequest(holder.imgViewPortrait);
                holder.imgViewPortrait.setImageResource(R.drawable.icon_bm_default_store);
            }
            if (storeDetailInfo.getStoreName() != null) {
                holder.txtName.setText(storeDetailInfo.getBrandName() + " " + storeDetailInfo.getStoreName() + "");
            } else {
                holder.txtName.setText("");
            }
            String address = "";
            // The address shows only when the constructor allowed it and a value exists; otherwise
            // the text is set to empty, so a recycled row drops the previous store's address.
            if (storeDetailInfo.getStoreAddress() != null && isShowAddress) {
                address = address + storeDetailInfo.getStoreAddress();
            }
            holder.txtAddress.setText(address);
            // A followed store gets the focus icon and a tinted background; any other store gets
            // the unfocus icon and the selectable-item background.
            if (storeDetailInfo.isFocus()) {
                holder.imgChooseStore.setImageResource(R.drawable.icon_visual_focus);
                holder.relativeLayoutChooseStore.setBackgroundResource(R.color.green_f6fff2);
            } else {
                holder.imgChooseStore.setImageResource(R.drawable.icon_visual_unfocus);
                holder.relativeLayoutChooseStore.setBackgroundResource(R.drawable.bg_all_item_select);
            }

            // The listener is set again on every bind, so it always captures this row's store and
            // position.
            holder.imgChooseStore.setOnClickListener(view -> {
                CancelProgressFragment progressFragment = new CancelProgressFragment();
                progressFragment.show(
                        ((Activity) mContext).getFragmentManager(),
                        "sync_pg");
                List<StoreId> storeIdList = new ArrayList<>();
                StoreId storeId = new StoreId();
                storeId.setStoreId(storeDetailInfo.getStoreId());
                storeIdList.add(storeId);
                mChoosePosition = position;
                // The request goes the opposite way from the current flag: a followed store is
                // unfollowed and an unfollowed one is followed. The flag itself changes only after
                // a successful response.
                if (storeDetailInfo.isFocus()) {//取消关注
                    mIsFocus = false;
                    Control.getControl().getNewVisualMerchandisingService().deleteFollowStore(mContext, mAddFollowStoreHandler, storeIdList);
                } else {//添加关注
                    mIsFocus = true;
                    Control.getControl().getNewVisualMerchandisingService().addFollowStore(mContext, mAddFollowStoreHandler, storeIdList);
                }

            });
            return convertView;
        } else {
            Holder holder;
            // Mirrors the store-row check: a recycled view without txtDomainName came from the
            // store layout and is replaced.
            if (convertView == null
                    || ((Holder) convertView.getTag()).txtDomainName == null) {
                convertView = mInflater.inflate(
                        R.layout.item_vm_choose_store_domain, null);

                holder = new Holder();
                holder.txtDomainName = (TextView) convertView.findViewById(R.id.item_vm_choose_storedomain_txt_name);
                holder.imgChoose = (ImageView) convertView.findViewById(R.id.item_vm_choose_storedomain_img_choose);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            Domain domain = (Domain) mData.get(position);
            convertView.setBackgroundResource(R.color.white);
            // Domain rows never show the choose image.
            holder.imgChoose.setVisibility(View.GONE);
            holder.txtDomainName.setText(domain.getDomainName());
            return convertView;
        }
    }

    public List<Object> getmData() {
        return mData;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller must refresh the view
     * afterward.
     */
    public void setmData(List<Object> mData) {
        this.mData = mData;

    }

    /**
     * Stores the direction, shows the progress dialog, then sends one batch request for the stores
     * in mData.
     */
    public void setSelect(boolean isSelect) {
        isSelectAll = isSelect;
        CancelProgressFragment progressFragment = new CancelProgressFragment();
        progressFragment.show(
                ((Activity) mContext).getFragmentManager(),
                "sync_pg");
        requestSelectAll();
    }

    private void requestSelectAll() {
        StoreId storeId;
        List<StoreId> storeIdList = new ArrayList<>();

        // Only stores whose state would change are sent: with three stores of which one is
        // followed, following all sends the other two ids.
        if (isSelectAll) {//都关注
            for (Object data : mData) {
                if (data.getClass().equals(StoreDetailInfo.class)) {
                    StoreDetailInfo detailInfo = (StoreDetailInfo) data;
                    storeId = new StoreId();
                    storeId.setStoreId(detailInfo.getStoreId());

                    if (!detailInfo.isFocus()) {
                        storeIdList.add(storeId);
                    }
                }
            }
            Control.getControl().getNewVisualMerchandisingService().addFollowStore(mContext, mAddAllFollowStoreHandler, storeIdList);
        } else {
            for (Object data : mData) {
                if (data.getClass().equals(StoreDetailInfo.class)) {
                    StoreDetailInfo detailInfo = (StoreDetailInfo) data;
                    storeId = new StoreId();
                    storeId.setStoreId(detailInfo.getStoreId());

                    if (detailInfo.isFocus()) {
                        storeIdList.add(storeId);
                    }
                }
            }
            Control.getControl().getNewVisualMerchandisingService().deleteFollowStore(mContext, mAddAllFollowStoreHandler, storeIdList);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages aimed at neither holder are ignored; true is returned in every case.
        if (msg.getTarget().equals(mAddFollowStoreHandler)) { //关注或取消单门店
            addFollowStoreHandler(msg);
        } else if (msg.getTarget().equals(mAddAllFollowStoreHandler)) { //关注或取消所有门店
            addAllFollowStoreHandler(msg);
        }
        return true;
    }

    /**
     * A what of 1 carries an isSuccess flag and a response text; 2 carries a response text and 3
     * an errorDesc, and both are only shown as toasts. On success, the clicked row's focus flag is
     * set to the requested state.
     */
    private void addFollowStoreHandler(Message msg) {
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 1:
                boolean isSuccess = bundle.getBoolean("isSuccess");
                String sucStr = bundle.getString("response", "");
                if (isSuccess) {
                    if (mIsFocus) {
                        ((StoreDetailInfo) mData.get(mChoosePosition)).setFocus(true);
                    } else {
                        ((StoreDetailInfo) mData.get(mChoosePosition)).setFocus(false);
                    }
                    notifyDataSetChanged();
                } else {
                    Tool.showToast(sucStr);
                }
                break;

            case 2:
                String msgStr = bundle.getString("response", "");
                Tool.showToast(msgStr);
                break;

            case 3:
                String errorDesc = bundle.getString("errorDesc", "");
                Tool.showToast(errorDesc);
                break;
        }

        // Runs after every response, successful or not, so the listener sees the state as it
        // stands after the request.
        getCanSelectData();

        // Looks up the dialog by the same tag used when it was shown, and dismisses it only if its
        // dialog is still on screen.
        DialogFragment progressFragment = (DialogFragment) ((Activity) mContext).getFragmentManager().findFragmentByTag("sync_pg");
        if (progressFragment != null && progressFragment.getDialog() != null && progressFragment.getDialog().isShowing()) {
            progressFragment.dismiss();
        }

    }

    /**
     * Counts followed and unfollowed stores, skipping Domain rows, and reports the result: none
     * followed gives CANCEL_ALL, all followed gives SELECT_ALL, and a mix gives OTHER. An empty
     * list has a count of 0 and both counters at 0, so it reports CANCEL_ALL.
     */
    private void getCanSelectData() {
        int follow = 0;
        int cancelFollow = 0;
        int count = 0;
        for (Object data : mData) {
            if (data.getClass().equals(StoreDetailInfo.class)) {
                if (((StoreDetailInfo) data).isFocus()) {
                    follow++;
                } else {
                    cancelFollow++;
                }
                count++;
            }
        }

        if (onSelectChangeListener != null) {
            if (follow == 0 && cancelFollow == count) {
                onSelectChangeListener.canSelect(VMSelectEnum.CANCEL_ALL);
            } else if (cancelFollow == 0 && follow == count) {
                onSelectChangeListener.canSelect(VMSelectEnum.SELECT_ALL);
            } else {
                onSelectChangeListener.canSelect(VMSelectEnum.OTHER);
            }

        }
    }

    public OnSelectChangeListener onSelectChangeListener;

    public interface OnSelectChangeListener {

        /**
         * 用来判断目前的门店列表是否 全选，全取消，半选
         */
        void canSelect(VMSelectEnum vmSelectEnum);

        /**
         * 是否选择成功，仅限全选和全取消
         */
        void onSelectListener(boolean is);
    }

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
    }


    /**
     * Batch counterpart of addFollowStoreHandler. On success, every store in mData takes the
     * direction stored in isSelectAll and onSelectListener receives true; a failed result, or a
     * what of 2 or 3, shows the text as a toast and reports false.
     */
    private void addAllFollowStoreHandler(Message msg) {
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 1:
                boolean isSuccess = bundle.getBoolean("isSuccess");
                String sucStr = bundle.getString("response", "");
                if (isSuccess) {
                    // Every store is set, not only those sent, since the others already had that
                    // state.
                    if (isSelectAll) {
                        for (Object data : mData) {
                            if (data.getClass().equals(StoreDetailInfo.class)) {
                                StoreDetailInfo detailInfo = (StoreDetailInfo) data;
                                detailInfo.setFocus(true);
                            }
                        }
                    } else {
                        for (Object data : mData) {
                            if (data.getClass().equals(StoreDetailInfo.class)) {
                                StoreDetailInfo detailInfo = (StoreDetailInfo) data;
                                detailInfo.setFocus(false);
                            }
                        }
                    }
                    notifyDataSetChanged();

                    if (onSelectChangeListener != null) {
                        onSelectChangeListener.onSelectListener(true);
                    }

                } else {
                    Tool.showToast(sucStr);

                    if (onSelectChangeListener != null) {
                        onSelectChangeListener.onSelectListener(false);
                    }
                }
                break;

            case 2:
                String msgStr = bundle.getString("response", "");
                Tool.showToast(msgStr);

                if (onSelectChangeListener != null) {
                    onSelectChangeListener.onSelectListener(false);
                }
                break;

            case 3:
                String errorDesc = bundle.getString("errorDesc", "");
                Tool.showToast(errorDesc);

                if (onSelectChangeListener != null) {
                    onSelectChangeListener.onSelectListener(false);
                }
                break;
        }

        getCanSelectData();

        DialogFragment progressFragment = (DialogFragment) ((Activity) mContext).getFragmentManager().findFragmentByTag("sync_pg");
        if (progressFragment != null && progressFragment.getDialog() != null && progressFragment.getDialog().isShowing()) {
            progressFragment.dismiss();
        }
    }


}
