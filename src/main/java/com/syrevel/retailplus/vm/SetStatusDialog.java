/*
 * Shows a dialog listing one row per string, marking the row at the current position with a check
 * icon and green text. Tapping the current row only dismisses. Tapping another row runs the
 * listener at the same index and then dismisses. The string and listener lists are parallel, and
 * only the five-argument constructor supplies them; the other two constructors leave the list
 * empty.
 */
package com.syrevel.retailplus.vm;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrevel.retailplus.R;

import java.util.List;

public class SetStatusDialog extends Dialog {
    private int mIntPosition=0;
    private List<String> mListString;
    private List<View.OnClickListener> mListLisners;

    public SetStatusDialog(Context context) {
        super(context);
        initcontent(context);
    }

    public SetStatusDialog(Context context, int theme, List<String>
            listString, List<View.OnClickListener> listLisners
            ,int intPosition ) {
        super(context, theme);
        this.mListString=listString;
        this.mListLisners=listLisners;
        this.mIntPosition=intPosition;
        initcontent( context);
    }
    protected SetStatusDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initcontent(context);
    }
    private void initcontent(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.customer_dialog, null);
        setContentView(view);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER_VERTICAL;
        ListView listview=(ListView) view.findViewById(R.id.customer_dialog_lvi);
        listview.setAdapter(new MyAdapter(context));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position==mIntPosition){//如果是原本的状态，那么就直接取消操作
                    dismiss();
                }else {
                    // A null listener list or a null entry leaves the dialog open. The listener
                    // list must be at least as long as the string list, because it is indexed by
                    // the tapped row.
                    if (mListLisners!=null&&mListLisners.get(position)!=null){
                        mListLisners.get(position).onClick(view);
                        dismiss();
                    }
                }
            }
        });

        // Tapping outside the window closes the dialog without calling any listener.
        this.setCanceledOnTouchOutside(true);
    }

    class MyAdapter extends BaseAdapter{
        private Context context;
        public MyAdapter(Context context){
            this.context=context;
        }
        @Override
        public int getCount() {
            // A null string list yields no rows, which is the state the constructors without lists
            // produce.
            return mListString!=null?mListString.size():0;
        }

        @Override
        public Object getItem(int position) {
            // Row clicks use only the position, so item and id lookups return placeholders.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Recycled rows reuse the holder kept as the tag, so icon visibility and text colour
            // are set on every call to clear a previous row's state.
            if (convertView==null){
                convertView=getLayoutInflater().inflate(R.layout.customer_dialog_item,null);
                holder=new Holder();
                holder.textView=(TextView) convertView.findViewById(R.id.customer_dialog_item_txt);
                holder.imageView=(ImageView) convertView.findViewById(R.id.customer_dialog_item_imgview);
                convertView.setTag(holder);
            }else {
                holder=(Holder) convertView.getTag();
            }
            holder.textView.setText(mListString.get(position));
            holder.imageView.setImageResource(R.drawable.icon_bm_greenright);
            if (position==mIntPosition){
                holder.imageView.setVisibility(View.VISIBLE);
                holder.textView.setTextColor(SetStatusDialog.this.getContext().getResources().getColor(R.color.green_879655));
            }else {
                holder.imageView.setVisibility(View.GONE);
                holder.textView.setTextColor(SetStatusDialog.this.getContext().getResources().getColor(R.color.white_percent_of_three));
            }

            return convertView;
        }
        class Holder{
            private TextView textView;
            private ImageView imageView;
        }
    }
}
