/*
 * Binds form items to read-only rows whose values come from a product record and a store record
 * rather than from user input. For each item, convert picks a source by the item's code, shows
 * that value or the default value, and writes the shown text back into the item's content, so
 * later reads of the item list see the filled values. Items marked as not shown stay in the list
 * but are drawn at zero height. The class also holds helpers for a multi-choice dialog, a
 * single-choice dialog and a date picker; each writes the chosen value into both a TextView and
 * the item.
 */
package com.syrevel.retailplus.form;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.retailplus.net.Tool;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.module.time.DateTools;
import com.syrevel.module.time.TimeBuilder;
import com.syrevel.module.time.TimePicker;
import com.syrevel.module.time.TimePickerListener;
import com.syrevel.module.time.TimeType;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.incomplete.model.ProduceMessageBean;
import com.syrevel.retailplus.kpidataentry.KpiSettingListDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TaskTableProductAdapter extends BaseQuickAdapter<TableDetail.FormItemsBean, BaseViewHolder> {

    private FragmentActivity context;
    private int status;
    private ProduceMessageBean message;
    private StoreDetailInfo storeInfo;

    private TaskTableProductAdapter(int layoutResId, List<TableDetail.FormItemsBean> data) {
        super(layoutResId, data);
    }

    /**
     * message is read for Product.* codes and storeInfo for Store.* codes, so each must be
     * non-null whenever an item carries such a code.
     */
    TaskTableProductAdapter(List<TableDetail.FormItemsBean> data, FragmentActivity context, int status, ProduceMessageBean message, StoreDetailInfo storeInfo) {
        this(R.layout.item_task_table_product, data);
        this.context = context;
        this.status = status;
        this.message = message;
        this.storeInfo = storeInfo;
    }

    /**
     * Runs on recycled views, so visibility, height and enabled state are set on every bind; only
     * content_tv is shown, and both edit fields stay hidden and disabled.
     */
    @Override
    protected void convert(BaseViewHolder helper, TableDetail.FormItemsBean item) {
        helper.setText(R.id.title_tv, item.getTitle());
        EditText comment_content_et = helper.getView(R.id.content_et);
        TextView content_tv = helper.getView(R.id.content_tv);
        EditText more_line_content_et = helper.getView(R.id.more_line_content_et);
        comment_content_et.setVisibility(View.GONE);
        content_tv.setVisibility(View.VISIBLE);
        more_line_content_et.setVisibility(View.GONE);
        String hint = item.getDefaultValue();
        String content = item.getContent();
        View root_view = helper.getView(R.id.root_view);
        // The height is assigned in both branches because a reused row may carry the other height.
        if(item.isIsShow()){
            root_view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }else{
            root_view.getLayoutParams().height = 0;
        }
        String title = item.getCode();
        // Fill the value from the product or store field named by the item's code, falling back to the default value
        if (title != null) {
            switch (title) {
                case "Product.ArticleName":
                    setTextMsg(content_tv,message.getArticleName(),hint);
                    break;
                case "Product.Brand":
                    setTextMsg(content_tv,message.getBrand(),hint);
                    break;
                case "Product.SKUCode":
                    setTextMsg(content_tv,message.getSkuCode(),hint);
                    break;
                case "Product.ArticleId":
                    // Concatenating with an empty string turns the value into text, so 42 becomes
                    // "42" before the empty check.
                    setTextMsg(content_tv,message.getArticleId()+"",hint);
                    break;
                case "Product.ArticleCode":
                    setTextMsg(content_tv,message.getArticleCode(),hint);
                    break;
                case "Product.RetailPrice":
                    // Tool.doubleToString formats the price, and its output goes through the same
                    // empty check as the other values.
                    setTextMsg(content_tv,Tool.doubleToString(message.getRetailPrice()),hint);
                    break;
                case "Product.Colour":
                    setTextMsg(content_tv,message.getColour(),hint);
                    break;
                case "Product.Size":
                    setTextMsg(content_tv,message.getSize()+"",hint);
                    break;
                case "Product.Level1":
                    setTextMsg(content_tv,message.getLevel1(),hint);
                    break;
                case "Product.Level2":
                    setTextMsg(content_tv,message.getLevel2(),hint);
                    break;
                case "Product.Level3":
                    setTextMsg(content_tv,message.getLevel3(),hint);
                    break;
                case "Product.Level4":
                    setTextMsg(content_tv,message.getLevel4(),hint);
                    break;
                case "Product.LevelId":
                    setTextMsg(content_tv,message.getLevelId(),hint);
                    break;
                case "Store.StoreName":
                    setTextMsg(content_tv,storeInfo.getStoreName(),hint);
                    break;
                case "Store.StoreCode":
                    setTextMsg(content_tv,storeInfo.getStoreCode(),hint);
                    break;
                case "Store.StoreAddress":
                    setTextMsg(content_tv,storeInfo.getStoreAddress(),hint);
                    break;
                // An unmatched code shows the item's own content, with no fallback to the default
                // value.
                default:
                    content_tv.setText(content);
                    break;
            }
            // Copies the displayed text, including a default used as fallback, back into content,
            // so the list held by this adapter ends up holding what the user saw.
            item.setContent(content_tv.getText().toString());
        }else {
            // With no code, the content is shown as it is and not written back.
            content_tv.setText(content);
        }
        comment_content_et.setEnabled(false);
        content_tv.setEnabled(false);
        more_line_content_et.setEnabled(false);


    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one falls back to hint; a null hint is
     * shown as empty text.
     */
    private void setTextMsg(TextView et, String message,String hint){
        if(TextUtils.isEmpty(message)){
            et.setText(hint);
        }else {
            et.setText(message);
        }
    }

    /**
     * Parses time with pattern in the default locale. On a ParseException it returns the current
     * time instead of failing, so text that does not match the pattern opens the picker at now. A
     * new SimpleDateFormat is made per call because that class keeps internal state while parsing.
     */
    public static Calendar getCalendar(String time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(time));
            return calendar;
        } catch (ParseException e) {
            return Calendar.getInstance();
        }
    }

    private void showCheckSelect(List<String> itemList, List<String> selectCheck, TableDetail.FormItemsBean bean, TextView content_et) {
        KpiSettingListDialog kpiSettingListDialog = KpiSettingListDialog.newInstance(0);
        // A null selection is replaced by an empty list so the dialog starts with nothing checked.
        if (selectCheck == null) {
            selectCheck = new ArrayList<>();
        }
        // The callback stores the chosen positions, then joins the matching option texts with
        // commas. With itemList [A, B, C] and list ["0", "2"], content becomes "A,C"; null entries
        // are skipped, and an empty selection gives "".
        kpiSettingListDialog.show(context.getSupportFragmentManager(), itemList, selectCheck, (str, list) -> {
            bean.setSelectCheck(list);
            StringBuilder stringBuilder = null;
            for (String s : list) {
                if (s != null) {
                    // Each entry must parse as an int inside itemList's range, or parseInt or get
                    // throws.
                    int index = Integer.parseInt(s);
                    if (stringBuilder == null) {
                        stringBuilder = new StringBuilder(itemList.get(index));
                    } else {
                        stringBuilder.append(",");
                        stringBuilder.append(itemList.get(index));
                    }
                }
            }
            if (stringBuilder == null) {
                stringBuilder = new StringBuilder();
            }
            bean.setContent(stringBuilder.toString());
            content_et.setText(bean.getContent());
        });

    }

    /**
     * selectRadio is the currently marked position, -1 for none. The callback stores the picked
     * index and the matching text, so index 1 of [A, B] gives content "B".
     */
    private void showRadioSelect(List<String> itemList, int selectRadio, TableDetail.FormItemsBean bean, TextView content_et) {
        KpiSettingListDialog kpiSettingListDialog = KpiSettingListDialog.newInstance(0);
        kpiSettingListDialog.show(context.getSupportFragmentManager(), itemList, selectRadio, (str, index) -> {
            bean.setSlectRadio(index);
            bean.setContent(itemList.get(index));
            content_et.setText(bean.getContent());
        });
    }

    /**
     * tv is the date pattern used to parse the TextView's current text as the picker's start date,
     * and blank text starts at the current time. isShowTimeField sets which fields the picker
     * offers, and timeType sets both the picker mode and how DateTools formats the result.
     */
    private void selectTime(TextView tv_status, String tv, boolean[] isShowTimeField, TimeType timeType, TableDetail.FormItemsBean bean) {
        Calendar calendar = Calendar.getInstance();
        TimeBuilder timePicker = TimePicker.with(context).setDecorViewAll((ViewGroup) context.getWindow().getDecorView().findViewById(android.R.id.content))
                .setType(isShowTimeField).setDate(TextUtils.isEmpty(tv_status.getText().toString().trim()) ? calendar
                        : getCalendar(tv_status.getText().toString(), tv))
                .setShowType(timeType).build();
        timePicker.show(new TimePickerListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                // The formatted text goes to the view first and is then copied, trimmed, into the
                // item's content so the two agree.
                tv_status.setText(DateTools.formatTime(date, timeType));
                bean.setContent(tv_status.getText().toString().trim());

            }

            @Override
            public void cancel() {
                // Cancelling clears only the TextView; the item's content keeps its previous
                // value.
                tv_status.setText(null);
            }
        });
    }


}
