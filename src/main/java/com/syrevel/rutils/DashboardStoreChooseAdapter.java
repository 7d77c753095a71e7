/*
 * Lists two kinds of rows, stores and domains, in one ListView adapter and picks a row layout by
 * each item's runtime class. Store rows show a thumbnail, a name built from brand and store name,
 * an optional address and a selection icon chosen from the item's selected level and the
 * activity's isCanChooseDomain flag. Domain rows show a name and a selector icon whose drawable
 * level follows the domain's selected level, and a tap on that icon is reported through the
 * callback set with setChooseStoreCallBack. setData swaps the list and flags and asks the list to
 * redraw.
 */
package com.syrevel.rutils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.retail.store.OnChooseStoreCallBack;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.widget.CircleImageView;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.retailplus.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DashboardStoreChooseAdapter extends BaseAdapter {

    private List<Object> mData;
    private LayoutInflater mInflater;
    private DashboardChooseStoreActivity context;
    /**
     * Stays null until setChooseStoreCallBack runs; domain taps are ignored while it is null.
     */
    private OnChooseStoreCallBack chooseStoreCallBack;
    private boolean isShowCity = true;
    private boolean isShowAddress = true;
    private boolean isShowBrand = true;

    DashboardStoreChooseAdapter(DashboardChooseStoreActivity context, List<Object> list,
                                boolean isShowCity, boolean isShowAddress, boolean isShowBrand) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = list;
        this.context = context;
        this.isShowCity = isShowCity;
        this.isShowAddress = isShowAddress;
        this.isShowBrand = isShowBrand;
    }

    void setChooseStoreCallBack(OnChooseStoreCallBack chooseStoreCallBack){
        this.chooseStoreCallBack = chooseStoreCallBack;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change whenever the list is reordered or replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final Holder holder;
        // Only items whose class is exactly StoreDetailInfo get the store layout; every other item
        // is cast to Domain.
        if (mData.get(position).getClass().equals(StoreDetailInfo.class)) {
            // A recycled view may come from the other layout. Its holder then has a null txtName,
            // so a fresh store layout is inflated instead of reusing it.
            if (convertView == null || ((Holder)convertView.getTag()).txtName == null) {
                convertView = mInflater.inflate(R.layout.item_choose_store_orange, null);
                holder = new Holder();
                holder.imgViewPortrait = (CircleImageView) convertView.findViewById(R.id.item_choose_store_circleimgview_photo);
                holder.txtName = (TextView) convertView.findViewById(com.pelrinex.salesreport.R.id.item_choose_store_txt_name);
                holder.txtAddress = (TextView) convertView.findViewById(com.pelrinex.salesreport.R.id.item_choose_store_txt_address);
                holder.imgChooseStore = (ImageView) convertView.findViewById(R.id.item_choose_store_imgview_admin);
                holder.relativeLayoutChooseStore = (RelativeLayout) convertView.findViewById(R.id.item_choose_store_relalayout);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            StoreDetailInfo storeDetailInfo = ((StoreDetailInfo) mData.get(position));
            // Both branches set the image, and the second cancels a load still pending for the
            // row, so a recycled row never shows the previous store's picture. Picasso shows the
            // default icon while loading and on failure.
            if(!SDKUtil.isNull(storeDetailInfo.getStoreThumb())){
                String url = storeDetailInfo.getStoreThumb();
                Picasso.get().
                        load(url).
                        placeholder(com.syrevel.rpsdk.R.drawable.icon_bm_default_store).
                        error(com.syrevel.rpsdk.R.drawable.icon_bm_default_store).
                        into(holder.imgViewPortrait);
            }else {
                Picasso.get().cancelRequest(holder.imgViewPortrait);
                holder.imgViewPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_default_store);
            }
            String name = "";
            // Name is brand, a space, then store name: brand "A" and store "B" give "A B". A null
            // brand, or isShowBrand false, gives "B" alone.
            if (((StoreDetailInfo) mData.get(position)).getBrandName() != null && isShowBrand) {
                name = ((StoreDetailInfo) mData.get(position)).getBrandName() + " ";
            }
            if (((StoreDetailInfo) mData.get(position)).getStoreName() != null) {
                name = name + ((((StoreDetailInfo) mData.get(position)).getStoreName()));
            }
            holder.txtName.setText(name);
            String address = "";
            // Address stays empty when hidden or null, so a recycled row never keeps an earlier
            // address.
            if (((StoreDetailInfo) mData.get(position)).getStoreAddress() != null && isShowAddress) {
                address = address + ((((StoreDetailInfo) mData.get(position)).getStoreAddress()));
            }
            holder.txtAddress.setText(address);
            int level = ((StoreDetailInfo) mData.get(position)).getSelectedLevel();
            // Level 0 shows the unselected icon. Any other level shows the orange icon when
            // domains can be chosen, otherwise the pass icon.
            if (level == 0) {
                holder.imgChooseStore
                        .setImageResource(com.syrevel.rpsdk.R.drawable.icon_no_orange);
            } else {
                if (context.isCanChooseDomain) {
                    holder.imgChooseStore
                            .setImageResource(com.syrevel.rpsdk.R.drawable.icon_all_orange);
                } else {
                    holder.imgChooseStore
                            .setImageResource(com.syrevel.rpsdk.R.drawable.icon_pass);
                }
            }

        } else {
            // Same reuse test as for store rows: a holder from a store layout has a null
            // txtDoMainName.
            if (convertView == null || ((Holder)convertView.getTag()).txtDoMainName == null) {
                convertView = mInflater.inflate(R.layout.item_choose_domain_dashboard, null);
                holder = new Holder();
                holder.txtDoMainName = (TextView) convertView.findViewById(R.id.item_choose_storedomain_txt_name);
                holder.imgChoose = (ImageView) convertView.findViewById(R.id.item_choose_storedomain_img_choose);
                holder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            final Domain domain = ((Domain) mData.get(position));
            if(context.isCanChooseDomain){
                holder.imgChoose.setImageResource(com.syrevel.rpsdk.R.drawable.selector_purple_orange);
                holder.imageview.setImageResource(com.syrevel.rpsdk.R.drawable.icon_cont_file);
                holder.imgChoose.setVisibility(View.VISIBLE);
            }else {
                holder.imgChoose.setImageResource(com.syrevel.rpsdk.R.drawable.selector_purple_green);
                holder.imgChoose.setVisibility(View.VISIBLE);
                holder.imageview.setImageResource(com.syrevel.rpsdk.R.drawable.icon_contgreen_file);
            }
            // The selector drawable switches its state by level, so the domain's selected level
            // decides which image the choose icon shows.
            holder.imgChoose.setImageLevel(domain.getSelectedLevel());
            holder.txtDoMainName.setText(domain.getDomainName() );
            // The listener is replaced on every bind. It reads mData at tap time, so after setData
            // it reports the item now at that position.
            holder.imgChoose.setOnClickListener(v -> {
                if(chooseStoreCallBack != null){
                    DashboardStoreChooseAdapter.this.chooseStoreCallBack.chooseDomain((Domain) DashboardStoreChooseAdapter.this.mData.get(position));
                }
            });

        }
        return convertView;
    }

    public List<Object> getData() {
        return this.mData;
    }

    /**
     * A null list is replaced with an empty one, so getView and getItem never see a null list
     * after this call.
     */
    public void setData(List<Object> list, boolean isShowCity, boolean isShowAddress, boolean isShowBrand) {
        this.mData = (list == null ? new ArrayList<>() : list);
        this.isShowCity = isShowCity;
        this.isShowAddress = isShowAddress;
        this.isShowBrand = isShowBrand;
        notifyDataSetChanged();
    }

    /**
     * One holder type serves both layouts. Fields of the layout not inflated stay null, which the
     * reuse checks in getView rely on.
     */
    class Holder {
        private CircleImageView imgViewPortrait;
        private TextView txtName;
        private TextView txtAddress;
        private ImageView imgChooseStore;
        private RelativeLayout relativeLayoutChooseStore;
        private TextView txtDoMainName;
        private ImageView imgChoose;
        private ImageView imageview;

        Holder() {
        }
    }
}
