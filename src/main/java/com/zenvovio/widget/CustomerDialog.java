/*
 * Builds a centred dialog holding a list of text rows, each of which can be tinted and given an
 * icon. Tapping a row runs the click listener stored at the same index and then closes the dialog.
 * The constructors store the lists and call initContent, which inflates the layout, centres the
 * window and binds MyAdapter. The adapter reads the lists whenever a row is drawn. The shorter
 * constructors leave the lists null.
 */
package com.zenvovio.widget;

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

public class CustomerDialog extends Dialog{

	
	private Context mContext;
	/**
	 * Row labels, whose count sets the number of rows. Every non-null companion list is indexed by
	 * the same position, so each must be at least as long as this one.
	 */
	private List<String> mListString;
	private List<View.OnClickListener> mListLisners;
	private List<Integer> mListImgs;
	private List<Integer> mTxtcolor;

	
	public CustomerDialog(Context context, int theme,
			List<String> mListString,
			List<View.OnClickListener> mListLisners,
			List<Integer> mListImgs,
			List<Integer> mTxtcolor) {
		super(context, theme);
		this.mContext=context;
		this.mListString=mListString;
		this.mListLisners=mListLisners;
		this.mListImgs=mListImgs;
		this.mTxtcolor=mTxtcolor;
		initContent(context);
	}

	/** Rows without images or own text colours. */
	public CustomerDialog(Context context, int theme, List<String> mListString,
			List<View.OnClickListener> mListLisners) {
		this(context, theme, mListString, mListLisners, null, null);
	}

	public CustomerDialog(Context context) {
		super(context);
		initContent(context);
	}

	protected CustomerDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initContent(context);
	}

	private void initContent(Context context) {
		LayoutInflater mLayoutInflater= (LayoutInflater)context.getSystemService(Context.
		        LAYOUT_INFLATER_SERVICE); 
		View mView=mLayoutInflater.inflate(R.layout.customer_dialog, null);	
		WindowManager.LayoutParams lp=getWindow().getAttributes();
		lp.gravity=Gravity.CENTER;
		setContentView(mView);
		getWindow().setGravity(Gravity.CENTER);
		ListView mLv=(ListView) mView.findViewById(R.id.customer_dialog_lvi);
		mLv.setAdapter(new MyAdapter());
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A null or empty listener list leaves taps doing nothing and the dialog open.
				// Otherwise the row's listener runs before dismiss.
				if(mListLisners!=null&&mListLisners.size()>0){
					mListLisners.get(position).onClick(view);
					dismiss();
				}
			}
		});

		
	}	

	class MyAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return mListString.size();
		}
		@Override
		public Object getItem(int position) {
			// The click handler above uses only the position, so it never consults these
			// placeholder values.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup viewgroup) {
			Holder holder=null;
			// Recycled row views are reused through the Holder tag, so the child lookups happen
			// only when a row is first inflated.
			if(convertView==null){
				convertView=getLayoutInflater().inflate(R.layout.customer_dialog_item, null);
				holder =new Holder();
				holder.textView=(TextView) convertView.findViewById(R.id.customer_dialog_item_txt);
				holder.imageView=(ImageView) convertView.findViewById(R.id.customer_dialog_item_imgview);
				convertView.setTag(holder);
			}else{
				holder=(Holder) convertView.getTag();
			}
			holder.textView.setText(mListString.get(position));
            
			// Example: colours [red, null] give row 0 red text and row 1 the fallback colour. With
			// no colour list at all, the row keeps the layout's own text colour.
			if(mTxtcolor!=null){
			  if(mTxtcolor.get(position)!=null){
				  holder.textView.setTextColor(mTxtcolor.get(position));
			  }else{
				  holder.textView.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_three));
			  }
			}
			
			if(mListImgs!=null&&mListImgs.size()>0){
				if(mListImgs.get(position)!=null)
				holder.imageView.setImageResource(mListImgs.get(position));
			}
			return convertView;
		}
		
		class Holder{
			private TextView textView;
			private ImageView imageView;
		}
	}
	
}
