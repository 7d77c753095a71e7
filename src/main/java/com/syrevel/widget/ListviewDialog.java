/*
 * Shows a drop-down popup that lists strings and, when a row is tapped, takes the vendor at the
 * same index, writes its name into a given text view and keeps its name and id for the getters.
 * initPopupView inflates the list layout, binds the strings through an ArrayAdapter and creates
 * the PopupWindow on its first call, then reuses it. It dims this layout to half opacity, and the
 * dismiss listener restores it. The string list and the vendor array must line up by index, and
 * only the five-argument constructor supplies the vendors, text view and metrics that
 * initPopupView needs.
 */
package com.syrevel.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrevel.bo.entitys.Vendor;
import com.syrevel.retailplus.R;

import java.util.List;

/**
 * 下拉列表
 */
public class ListviewDialog extends LinearLayout {
    /**
     * Row labels; entry i must describe vendors[i], because a click looks up the vendor by list
     * position.
     */
    private List<String> mStrContent;
    private int mPosition;
    /**
     * Id of the vendor picked last; stays null until the first row click.
     */
    private String mVendorId;
    private Vendor[] vendors;
    /**
     * Created by the first initPopupView call and reused by later calls.
     */
    private PopupWindow popupWindow;
    private ListView listView;
    private TextView mTextView;
    private String vendorName;
    private View rootView;
    private String[] mArray;
    private Context mContext;
    private DisplayMetrics metrics;

    public String getmVendorId() {
        return mVendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public List<String> getmStrContent() {
        return mStrContent;
    }

    public void setmStrContent(List<String> mStrContent) {
        this.mStrContent = mStrContent;
    }

    public int getmPosition() {
        return mPosition;
    }

    public ListviewDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListviewDialog(Context context) {
        super(context);
    }

    public ListviewDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The other constructors leave vendors, the text view and the metrics null, so initPopupView
     * fails with them when it sizes the window or when a row is clicked.
     */
    public ListviewDialog(Context context,List<String> mStrContent,Vendor[] vendors,TextView textView,DisplayMetrics metrics){
        super(context);
        this.mStrContent = mStrContent;
        this.vendors = vendors;
        this.mTextView = textView;
        this.mContext = context;
        this.metrics = metrics;
    }

    /**
     * Each call inflates a fresh content view with a new adapter and click listener and returns
     * the window without showing it, so the caller must show it.
     */
    public PopupWindow initPopupView(final Context context) {

        //初始化的view,view主要是用来放置View的内容
        rootView = View.inflate(context, R.layout.listview_dialog, null);
        int with = rootView.getMeasuredHeight();
        //获取Listview
        listView = (ListView) rootView.findViewById(R.id.listview_dialog_ll);
        List<String> mStrContent1 = mStrContent;
        //获取ListView的数据源
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,R.layout.listview_dialog_item,mStrContent1);
        listView.setAdapter(adapter);
        //ListView的点击事件监听，我们通过获取当前点击Item的position然后设置到view中
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes straight into vendors, so an array shorter than the label list
                // throws on the extra rows.
                vendorName = vendors[position].getVendorName();
                mVendorId = vendors[position].getVendorId();
                //1. 把供应商名称显示到文本框上
                mTextView.setText(vendorName);

                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    //2. 取消背景的颜色
                    setAlpha(1f);
                }
            }
        });

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();

        // The window is created on the first call and reused afterwards. The view is dimmed on
        // every call and restored whenever the window is dismissed.
        if (popupWindow == null) {
            //2. 创建弹窗
            //第一个参数是内容View
            //第二、三个参数是整个PopupWindow的宽高
            //第四个参数，是否获取焦点
            popupWindow = new PopupWindow(rootView, (int) (metrics.widthPixels/1.51), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Registered only once, inside the null check, so it restores full opacity however the
            // window is dismissed.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setAlpha(1f);
                }
            });
        }
        // Dismissing runs the dismiss listener, which sets alpha to 1, so this has to happen
        // before the dim below or it would undo it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Swaps in the content view inflated on this call, since the reused window still holds the
        // view from its first call.
        popupWindow.setContentView(rootView);
        //1. 设置背景透明度
        setAlpha(0.5f);
        popupWindow.setFocusable(true);
        //background为了获取到焦点
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //点击外部popueWindow消失
        popupWindow.setOutsideTouchable(true);
        return popupWindow;

    }

    //数据适配器
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mStrContent.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = View.inflate(mContext, R.layout.vendor_list_item, null);
            TextView textView = (TextView)convertView.findViewById(R.id.vendor_list_item_name);
            textView.setText(mStrContent.get(position));
            return convertView;
        }
    }


}
