/*
 * Binds store contact rows (a title and content pair) into a list, sorted once by index when the
 * adapter is built. Each bound row gets a click action chosen by its type. A phone row opens a
 * bottom popup asking whether to call, an email row opens a mail composer, and any other row gets
 * no click action. Rows whose isShow() is false are hidden. The popup is anchored to the rootView
 * passed in and sized with the DisplayMetrics given.
 */
package com.syrevel.retailplus.contacts;

import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.retailplus.net.bean.StoreMsgModel;
import com.syrevel.permision.SystemActionUtils;
import com.syrevel.retailplus.R;
import com.syrevel.widget.ReminderDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StoreMsgAdapter extends BaseQuickAdapter<StoreMsgModel, BaseViewHolder> {
    /**
     * View the call popup is shown against, at the bottom of the screen.
     */
    private View rootView;

    /**
     * Screen metrics handed to ReminderDialog when each call popup is built.
     */
    private DisplayMetrics mDm;

    private StoreMsgAdapter(int layoutResId, List<StoreMsgModel> data) {
        super(layoutResId, data);

    }

    public StoreMsgAdapter(List<StoreMsgModel> data, View rootView, DisplayMetrics dm) {
        this(R.layout.item_store_msg, data);
        this.rootView = rootView;
        this.mDm = dm;

        /*---------StoreMsgModel按index从小到大排序-------*/
        Collections.sort(data, (StoreMsgModel a, StoreMsgModel b) -> {
             return a.getIndex() - b.getIndex();
        });

    }

    @Override
    protected void convert(BaseViewHolder helper, StoreMsgModel item) {
        helper.setText(R.id.store_title_tv, item.getStoreTitle());
        helper.setText(R.id.store_content_tv, item.getStoreContent());
        // Click and visibility are both set on this row root, and every branch below sets them. A
        // recycled row can therefore never keep a listener or visibility left over from an earlier
        // item.
        View view = helper.getView(R.id.root_view);
         if("StorePhone".equals(item.getType())){
            view.setOnClickListener( v -> {
                // Content is trimmed, and a blank number does nothing, so no popup appears for an
                // empty phone field.
                String phoneNumber = item.getStoreContent().trim();
                if (!phoneNumber.equals("")) {
                    initCallWindow(phoneNumber);
                }
            });
        } else if ("StoreEmail".equals(item.getType())) {
             view.setOnClickListener(v -> {
                 String email = item.getStoreContent().trim();
                 if (!email.equals("")) {
                     Intent data = new Intent(Intent.ACTION_SENDTO);
                     data.setData(Uri.parse("mailto:" + email));
                     mContext.startActivity(data);
                 }
             });
        }else {
             // Clears any phone or email listener left on a reused row.
             view.setOnClickListener(null);
         }

        if(item.isShow()){
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Builds and shows a two-button confirm popup for phoneNumber. Button 0 places the call
     * through SystemActionUtils and button 1 only closes the popup. Each button dismisses the
     * popup if it is still showing.
     */
    private void initCallWindow(String phoneNumber) {
        String title = mContext.getString(R.string.Do_you_call_the_phoe);
        List<String> btns = new ArrayList<>();
        btns.add(0, mContext.getString(R.string.call_yes));
        btns.add(1, mContext.getString(R.string.call_no));

        // The same list object is handed to ReminderDialog and filled only after the popup exists,
        // because both listeners need the popup reference to dismiss it. Its indexes 0 and 1 match
        // the button labels in btns.
        List<View.OnClickListener> listeners = new ArrayList<>();

        ReminderDialog popupWindow = new ReminderDialog(mContext, title, btns, listeners, mDm);
        PopupWindow popup = popupWindow.initPopupView(mContext);
        popup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        //拨打电话
        listeners.add(0, (View v) -> {
            SystemActionUtils.onCallPhone(mContext, phoneNumber);
            if (popup.isShowing()) {
                popup.dismiss();
            }
        });

        listeners.add(1, v -> {
            if (popup.isShowing()) {
                popup.dismiss();
            }
        });
    }
}
