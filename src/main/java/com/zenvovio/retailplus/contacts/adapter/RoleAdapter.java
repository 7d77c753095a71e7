/*
 * Lists the roles offered in an invitation for ChooseRoleFragment, each row showing a role name
 * beside a block coloured by rank. Tapping a row passes that InviteRole to the fragment's
 * setRoleSelect, and setShowType swaps in a new list and redraws.
 */
package com.zenvovio.retailplus.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvovio.retailplus.contacts.fragment.ChooseRoleFragment;
import com.syrevel.bo.entitys.InviteRole;
import com.syrevel.retailplus.R;

import java.util.List;

@SuppressWarnings("ALL")
public class RoleAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference and read directly by getCount and getItem, so it must not be null and
     * changes to it show after notifyDataSetChanged.
     */
    private List<InviteRole> roleInfos;
    private ChooseRoleFragment fragment;


    public RoleAdapter(Context context, List<InviteRole> roles, ChooseRoleFragment fragment) {
        this.roleInfos = roles;
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Replaces the list reference and redraws; the new list must also be non-null, because
     * getCount reads its size directly.
     */
    public void setShowType(List<InviteRole> roles) {
        this.roleInfos = roles;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return roleInfos.size();
    }

    @Override
    public InviteRole getItem(int position) {
        return roleInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final InviteRole mRole = getItem(position);
        Holder mHolder = null;
        if (convertView == null) {
            mHolder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.role_item, null);
            mHolder.mTxtRank = (TextView) convertView.findViewById(R.id.role_item_txt_rank);
            mHolder.mTxtPosition = (TextView) convertView.findViewById(R.id.role_item_txt_role);
            convertView.setTag(mHolder);

        } else {
            mHolder = (Holder) convertView.getTag();
        }
        mHolder.mTxtPosition.setText(mRole.getRoleName());
        // Ranks 1 to 4 have their own colour and any other rank uses red, the same mapping as the
        // position list.
        switch (mRole.getRank()) {
            case 1:
                mHolder.mTxtRank.setBackgroundResource(com.syrevel.rpsdk.R.color.purple_a33fa3);
                break;
            case 2:
                mHolder.mTxtRank.setBackgroundResource(com.syrevel.rpsdk.R.color.orange_F06918);
                break;
            case 3:
                mHolder.mTxtRank.setBackgroundResource(com.syrevel.rpsdk.R.color.blue_3269AF);
                break;
            case 4:
                mHolder.mTxtRank.setBackgroundResource(com.syrevel.rpsdk.R.color.green_96AA14);
                break;
            default:
                mHolder.mTxtRank.setBackgroundResource(com.syrevel.rpsdk.R.color.red_eb4446);
                break;
        }
        // The listener is set on every bind so that a recycled row selects the role it now shows;
        // with a null fragment the tap does nothing.
        convertView.setOnClickListener(view -> {
            if (fragment != null)
                fragment.setRoleSelect(mRole);
        });
        return convertView;
    }

    class Holder {
        private TextView mTxtRank;
        private TextView mTxtPosition;
    }

}
