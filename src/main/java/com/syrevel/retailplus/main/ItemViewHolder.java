/*
 * Row holder for the domain list. It inflates item_kpi_select_domain and shows a domain's name,
 * with its selection level as the check image's drawable level.
 */
package com.syrevel.retailplus.main;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrevel.bo.entitys.Domain;
import com.syrevel.retailplus.R;

class ItemViewHolder extends RecyclerView.ViewHolder {

    static ItemViewHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_kpi_select_domain, parent, false);
        return new ItemViewHolder(itemView);
    }

    private TextView mTvName;

    /**
     * Package-visible so that DomainAdapter can attach its click listener and read the level back.
     */
    ImageView checkBox;

    private ItemViewHolder(View itemView) {
        super(itemView);
        mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        checkBox = (ImageView) itemView.findViewById(R.id.check_box);
    }

    void onBind(Domain domain) {
        mTvName.setText(domain.getDomainName());
        // The image level mirrors the domain's selected level, and DomainAdapter reads it back to
        // decide the next level.
        checkBox.setImageLevel(domain.getSelectedLevel());
    }
}
