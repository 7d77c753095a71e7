/*
 * Shows a list of JsonValueResult entries as one text row each, taking each row's text from the
 * entry's getDesc(). The list is stored as passed, so the caller's later changes show up after the
 * adapter is notified.
 */
package com.syrevel.rutils.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvovio.retailplus.net.network.JsonValueResult;
import com.syrevel.retailplus.R;

import java.util.List;

public class IMMessageAdapter extends RecyclerView.Adapter<IMMessageAdapter.RecyclerViewHolder>
{

    private List<JsonValueResult<String>> mList;
    private LayoutInflater inflater;


    public IMMessageAdapter(Context context, List<JsonValueResult<String>> mList)
    {
        this.mList = mList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        // attachToRoot is false because RecyclerView attaches rows itself; passing the parent
        // still gives the row its layout parameters.
        return new RecyclerViewHolder(inflater.inflate(R.layout.about_rp, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder viewHolder, int i)
    {
        viewHolder.textView.setText(mList.get(i).getDesc());
    }

    @Override
    public int getItemCount()
    {
        // The list must not be null, because both the count and the binding read it directly.
        return mList.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder
    {
        TextView textView;

        private RecyclerViewHolder(View view)
        {
            super(view);
            textView = (TextView) view.findViewById(R.id.choose_custom_item_user_name);
        }
    }

}
