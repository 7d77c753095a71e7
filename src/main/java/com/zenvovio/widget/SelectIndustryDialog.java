/*
 * Shows a list of strings in a dialog, each row with a text and an icon, and runs a per-row click
 * listener. The listener list is parallel to the string list, so tapping row i calls listener i
 * and then dismisses the dialog. The row whose index equals mIntPosition is highlighted with a
 * purple background and a visible icon. All other rows are white with the icon hidden.
 */
package com.zenvovio.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvovio.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;

import java.util.List;

public class SelectIndustryDialog extends Dialog implements ActivityInterface{
     private ListView mLvContent; //内容
     private ImageView mIvClose; // 关闭视图
     private int mIntResourceImgId; //图标资源id
     /**
      * -1 matches no row, since positions start at 0, so no row is highlighted until
      * setmIntPosition is called.
      */
     private int mIntPosition = -1;//位置值
     private List<String> mListString;  // 内容集合
     /**
      * If this list or entry i is null, tapping row i does nothing and the dialog stays open.
      */
     private List<View.OnClickListener> mListListeners; //监听(长度与mListString一致)

     /**
      * 建立对话框实例
      * @param context
      * @param theme
      * @param mListString
      * @param mListListeners
      * @param mIntResourceImgId
      */
    public SelectIndustryDialog(Context context, int theme, List<String> mListString,
                                List<View.OnClickListener> mListListeners, int mIntResourceImgId) {
        super(context, theme);
        this.mListString = mListString;
        this.mListListeners = mListListeners;
        this.mIntResourceImgId =mIntResourceImgId;
        initContent();
    }

    @Override
    public void findView() {
        mLvContent = findViewById(R.id.select_industry_dialog_lv_content);
        mIvClose = findViewById(R.id.select_industry_dialog_iv_close);
    }

    /**
     * 初始化布局内容
     */
    private void initContent(){
        // The views must be found before addAction attaches the adapter and listeners; initData is
        // empty here.
        setContentView(R.layout.select_industry_dialog);
        findView();
        initData();
        addAction();
    }

    @Override
    public void initData() {

    }

    @Override
    public void addAction() {
        mLvContent.setAdapter(new SelectIndustryAdapter());
        mLvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(mListListeners != null){
                    // The dialog is dismissed only after a listener exists and has run for the
                    // tapped row.
                    if(mListListeners.get(i) != null){
                        mListListeners.get(i).onClick(view);
                        dismiss();
                    }
                }
            }
        });

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * 设置位置
     * @param mIntPosition
     */
    public void setmIntPosition(int mIntPosition) {
        // The value is read in getView, so it affects rows only as they are next bound.
        this.mIntPosition = mIntPosition;
    }

    /**
     * 内容适配器
     */
    class SelectIndustryAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The row count follows the strings; the listener list must hold at least as many
            // entries, or get(i) throws on tap.
            return mListString.size();
        }

        @Override
        public Object getItem(int i) {
            // Items and ids are not used: getItem returns null and getItemId returns 0 for every
            // row.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder = null;
            if(view == null){
                view = getLayoutInflater().inflate(R.layout.customer_dialog_item, null);
                holder= new Holder();
                holder.textView = view.findViewById(R.id.customer_dialog_item_txt);
                holder.imageView = view.findViewById(R.id.customer_dialog_item_imgview);
                view.setTag(holder);
            }else {
                holder = (Holder) view.getTag();
            }
            holder.textView.setText(mListString.get(i));
            holder.imageView.setImageResource(mIntResourceImgId);
            // Both branches set the background and icon visibility so that a recycled row does not
            // keep another row's highlight.
            if(i == mIntPosition){
                view.setBackgroundColor(getContext().getResources().getColor(com.syrevel.rpsdk.R.color.purple_a33fa3));
                holder.imageView.setVisibility(View.VISIBLE);
            }else{
                view.setBackgroundColor(getContext().getResources().getColor(android.R.color.white));
                holder.imageView.setVisibility(View.GONE);
            }

            return view;
        }

        class  Holder{
            private TextView textView;
            private ImageView imageView;
        }
    }
}
