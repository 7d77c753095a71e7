/*
 * Shows planned store entries as rows with date, category and vendor, and opens MainActivity for
 * the tapped entry. The list is null until setList is called, and each call swaps the whole list
 * and redraws every row. Each binding captures its own row's model for the click handler, so a tap
 * always opens the entry bound to that row.
 */
package com.syrevel.retailplus.contacts;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvovio.retailplus.mnt.activity.MainActivity;
import com.syrevel.retailplus.R;

import java.util.List;

public class StoreCalendarAdapter extends RecyclerView.Adapter<StoreCalendarAdapter.MyViewHolder> {

    private Context context;
    /**
     * Null until the first setList, and getItemCount reports 0 meanwhile.
     */
    private List<StoreCalendarModel> list;

    public StoreCalendarAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the reference rather than copying, and redraws every row.
     */
    public void setList(List<StoreCalendarModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_store_calendar,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        StoreCalendarModel model = list.get(i);
        myViewHolder.dateTv.setText(model.getPlanDate());
        myViewHolder.type_tv.setText(model.getMntCategory());
        myViewHolder.vendor_name_tv.setText(model.getVendorName());
        // The tap passes the entry's MRDID as "Id", with "fromRchat" set to true and "type" set to
        // 8.
        myViewHolder.root_view.setOnClickListener(view -> {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("Id", model.getMRDID());
            intent.putExtra("fromRchat", true);
            intent.putExtra("type",8);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty, so binding is never asked for a row before setList.
        return list != null ? list.size():0;
    }


    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView dateTv;
        TextView type_tv;
        TextView vendor_name_tv;
        View root_view;
        public MyViewHolder(View itemView) {
            super(itemView);
            dateTv = itemView.findViewById(R.id.date_tv);
            type_tv = itemView.findViewById(R.id.type_tv);
            vendor_name_tv = itemView.findViewById(R.id.vendor_name_tv);
            root_view = itemView.findViewById(R.id.root_view);
        }
    }
}
