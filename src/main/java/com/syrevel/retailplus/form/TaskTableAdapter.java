/*
 * Binds each form item of a task table into one shared row layout, choosing which sub-layout to
 * show from the item's form type and the adapter status. Status 0 is the only state that marks
 * required titles and shows validation toasts and hint lines. Edits made in a row are written
 * straight back into the item bean (content, chosen radio, checked indices, close flag), and every
 * such edit clears checkStatus and the error toast. Picks that need a dialog or another screen go
 * through the TaskTableSingle2Activity held in context. The public setters let callers feed
 * selection and reference data back in and rebind. replace and setLookEditState both run
 * replaceFilterData, which numbers the titles and decides which items are displayed.
 */
package com.syrevel.retailplus.form;

import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.module.retail.ErrorToastView;
import com.zenvovio.retailplus.net.ScreenUtil;
import com.zenvovio.retailplus.net.Tool;
import com.syrevel.retailplus.vm.imageutil.MyGridView;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.module.time.TimePicker;
import com.syrevel.module.time.TimePickerListener;
import com.syrevel.module.time.TimeType;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.incomplete.model.ProduceMessageBean;
import com.syrevel.retailplus.kpidataentry.KpiSettingListDialog;
import com.syrevel.retailplus.task.adapter.TaskTableImgAdapter;
import com.syrevel.widget.ScrollEditText;
import com.lanmerel.utils.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 表格任务适配器
 */
public class TaskTableAdapter extends BaseQuickAdapter<TableDetail.FormItemsBean, BaseViewHolder> {
    /**
     * Adapter mode, fixed at construction. 0 allows editing and validation display, while the lock
     * block at the end of convert checks for the value 1 specifically.
     */
    private int status;
    /**
     * Product selections for type 8 rows; each bean is tied to the adapter position it belongs to
     * through getIndex.
     */
    private List<ProduceMessageBean> msgList;
    /**
     * Store selections, matched to rows the same way as msgList.
     */
    private List<StoreDetailInfo> storeMessageBeanList;
    /**
     * Reference sales figures shared by every type 16 row; it is not keyed by position, so all
     * such rows show the same numbers.
     */
    private ReferenceSaleBean referenceSaleBean;
    /**
     * The unfiltered list last passed to replace. The constructor hands its list only to the base
     * adapter, so this stays null, and getAllData returns null, until replace is called.
     */
    private List<TableDetail.FormItemsBean> data;
    /**
     * When true in status 0, replaceFilterData hides fieldMode 1 items and types 15 and 16. In any
     * other status, replaceFilterData sets it to true as soon as an item is not type 16, and it
     * stays true afterwards.
     */
    private boolean lookEditState;
    /**
     * Package-private; the click listener classes in this package reach the activity through it.
     */
    TaskTableSingle2Activity context;

    /**
     * Private base constructor; outside code uses the public one, which fixes the row layout to
     * item_task_table.
     */
    private TaskTableAdapter(int layoutResId, List<TableDetail.FormItemsBean> data) {
        super(layoutResId, data);
    }

    /**
     * The lists are stored by reference. The initial data only reaches the base adapter, so no
     * numbering or filtering happens until replace is called.
     */
    public TaskTableAdapter(List<TableDetail.FormItemsBean> data, TaskTableSingle2Activity context, int status, List<ProduceMessageBean> msgList, List<StoreDetailInfo> storeMessageBeanList, boolean lookEditState) {
        this(R.layout.item_task_table, data);
        this.context = context;
        this.status = status;
        this.msgList = msgList;
        this.storeMessageBeanList = storeMessageBeanList;
        this.lookEditState = lookEditState;
    }

    /**
     * Replaces the whole product selection list but rebinds only one row. A negative position
     * updates the list without a refresh, so the change shows on the next bind.
     */
    public void setProductMsg(List<ProduceMessageBean> msgList, int position) {
        this.msgList = msgList;

        if (position>=0){
            notifyItemChanged(position);
        }

    }

    /**
     * Takes no position, so every row is rebound.
     */
    public void setStoreMsg(List<StoreDetailInfo> storeMessageBeanList) {
        this.storeMessageBeanList = storeMessageBeanList;
        notifyDataSetChanged();
    }

    /**
     * Same refresh rule as setProductMsg: a negative position stores the bean without rebinding.
     */
    public void setReferenceSaleMsg(ReferenceSaleBean referenceSaleBean,int position){
        this.referenceSaleBean = referenceSaleBean;
        if (position>=0){
            notifyItemChanged(position);
        }
    }

    /**
     * Re-filters from the saved full list. If replace has not been called yet, the list is null
     * and the adapter ends up empty.
     */
    public void setLookEditState(boolean lookEditState) {
        this.lookEditState = lookEditState;
        replaceFilterData(data);
    }

    /**
     * The full list is kept before filtering so later setLookEditState calls can rebuild from it.
     */
    public void replace(List<TableDetail.FormItemsBean> data) {
        this.data = data;
        replaceFilterData(data);
    }

    /**
     * Returns the full unfiltered list, including rows hidden by the filter.
     */
    public List<TableDetail.FormItemsBean> getAllData(){
        return data;
    }

    /**
     * Builds the displayed list from the full one. In status 0 every item is numbered by its place
     * in the full list; with lookEditState set, items whose fieldMode is 1 or whose type is 15 or
     * 16 are then dropped. In other statuses only non-type-16 items are kept, numbered
     * consecutively.
     */
    private void replaceFilterData(List<TableDetail.FormItemsBean> data) {
        if (data != null) {
            if (data.size() > 0) {
                List<TableDetail.FormItemsBean> newFormItemsBeans = new ArrayList<>();
                int index = 0;
                for (TableDetail.FormItemsBean formItemsBean : data) {
                    if (status == 0){
                        // Numbers come from the full list, so filtering leaves gaps. With A, B
                        // (fieldMode 1) and C, the shown titles are "1.A" and "3.C". indexOf finds
                        // the first element equal to this one.
                        formItemsBean.setNumTitle((data.indexOf(formItemsBean)+1)+"."+formItemsBean.getTitle());

                        if (lookEditState){
                            if (formItemsBean.getFieldMode() != 1 && formItemsBean.getFormItemType() != 15 && formItemsBean.getFormItemType() != 16) {
                                newFormItemsBeans.add(formItemsBean);
                            }
                        }
                    } else {
                        if (formItemsBean.getFormItemType() != 16) {
                            // Setting the field here makes the branch after the loop show the
                            // filtered list.
                            lookEditState = true;
                            // The counter only advances for kept items: types 16, X and Y become
                            // "1.X" and "2.Y".
                            index++;
                            formItemsBean.setNumTitle(index + "." + formItemsBean.getTitle());
                            newFormItemsBeans.add(formItemsBean);
                        }
                    }
                }
                // The raw list is shown only when lookEditState is false. That happens in status 0
                // without the filter, or in other statuses when every item is type 16.
                if (lookEditState){
                    replaceData(newFormItemsBeans);
                } else {
                    replaceData(data);
                }
            } else {
                // An empty list is shown as is, whatever the status.
                replaceData(data);
            }
        } else {
            // On this path null data becomes an empty list before it reaches the base adapter.
            replaceData(new ArrayList<>());
        }
    }

    /**
     * Binds one row. Optional views are reset first because rows are recycled. The form type then
     * picks one sub-layout and fills it from the item, and listeners bound to this item replace
     * the previous ones. The enabled state and text colours are applied last, so they override
     * what the switch set.
     */
    @Override
    protected void convert(BaseViewHolder helper, TableDetail.FormItemsBean item) {
        RelativeLayout errorFormRl = (RelativeLayout) helper.getView(R.id.error_form_rl);
        // Non-zero checkStatus codes 1 to 12 each pick a message, several with the item's min or
        // max value appended. Code 0 or an unknown code hides the toast.
        if (status == 0) {
            switch (item.getCheckStatus()) {
                case 1:
                    ErrorToastView.showErrorToast(mContext, errorFormRl, mContext.getString(R.string.checklist_must_edit));
                    break;
                case 2:
                    ErrorToastView.showErrorToast(mContext, errorFormRl, mContext.getString(R.string.char_not_less_than) + item.getMinValue());
                    break;
                case 3:
                    ErrorToastView.showErrorToast(mContext, errorFormRl, mContext.getString(R.string.char_not_greater_than) + item.getMaxValue());
                    break;
                case 4:
                    ErrorToastView.showErrorToast(mContext, errorFormRl, mContext.getString(R.string.form_type_error_hint));
                    break;
                case 5:
                    ErrorToastView.showErrorToast(mContext, errorFormRl, mContext.getString(R.string.edit_num_min) + item.getMinValue());
                    break;
                case 6:
                    ErrorToastView.showErrorToast(mContext, errorFormRl, mContext.getString(R.string.edit_num_max) + item.getMaxValue());
                    break;
                case 7:
                    ErrorToastView.showErrorToast(mContext, errorFormRl, mContext.getString(R.string.check_num_min) + item.getMinValue());
                    break;
                case 8:
                    ErrorToastView.showErrorToast(mContext, errorFormRl, mContext.getString(R.string.check_num_max) + item.getMaxValue());
                    break;
                case 9:
                    ErrorToastView.showErrorToast(mContext, errorFormRl, mContext.getString(R.string.form_image_error_hint));
                    break;
                case 10:
                    // This message is a format string filled with the title and the allowed
                    // decimal places.
                    ErrorToastView.showErrorToast(mContext, errorFormRl, mContext.getString(R.string.edit_num_place_int, item.getTitle(), item.getPlaceValue()));
                    break;
                case 11:
                    ErrorToastView.showErrorToast(mContext, errorFormRl, mContext.getString(R.string.select_date_min) + item.getMinValue());
                    break;
                case 12:
                    ErrorToastView.showErrorToast(mContext, errorFormRl, mContext.getString(R.string.select_date_max) + item.getMaxValue());
                    break;
                default:
                    ErrorToastView.hideErrorToast(errorFormRl);
            }
        } else {
            // Outside status 0, any toast left on a recycled row is hidden.
            ErrorToastView.hideErrorToast(errorFormRl);
        }

        // Sub-layout roots; one of them is made visible further down.
        View entityView = helper.getView(R.id.entity_view);
        View entity2View = helper.getView(R.id.entity2_view);
        View entity3View = helper.getView(R.id.entity3_view);
        View entity4View = helper.getView(R.id.entity4_view);
        View entity5View = helper.getView(R.id.entity5_view);
        View entity6View = helper.getView(R.id.entity6_view);
        View entity7View = helper.getView(R.id.entity7_view);
        // Captured at bind time for the add, change and delete listeners and the type 8 lookup.
        // Other callbacks read helper.getLayoutPosition() again when they fire.
        int position = helper.getLayoutPosition();
        TextView title2Tv = helper.getView(R.id.title2_tv);

        TextView changeMsgTv = helper.getView(R.id.change_msg_tv);
        TextView deleteMsgTv = helper.getView(R.id.delete_msg_tv);
        View addMsgView = helper.getView(R.id.add_msg_view);
        RecyclerView recycleView = helper.getView(R.id.recycle_view);
        TextView entityTv = helper.getView(R.id.entity_tv);
        // The nested selection list does not take part in nested scrolling.
        recycleView.setNestedScrollingEnabled(false);

        Spanned title;
        // The red asterisk is added only for required items in status 0. The same Spanned is
        // reused for every sub-layout's title.
        if (item.isIsRequired() && status == 0) {
            title = Html.fromHtml(item.getNumTitle() + "<font color=#eb4446>*</font>");
        } else {
            title = Html.fromHtml(item.getNumTitle());
        }


        helper.setText(R.id.title_tv, title);
        EditText contentEt = helper.getView(R.id.content_et);
        View contentRl = helper.getView(R.id.content_rl);
        ImageView arrowIv = helper.getView(R.id.arrow_iv);
        TextView contentTv = helper.getView(R.id.content_tv);
        ScrollEditText moreLineContentEt = helper.getView(R.id.more_line_content_et);
        View moreLineContentView = helper.getView(R.id.more_line_content_view);
        TextView etCountTv = helper.getView(R.id.et_count_tv);
        TextView titleHintTv = helper.getView(R.id.title_hint_tv);
        TextView moreLineContentTv = helper.getView(R.id.more_line_content_tv);

        // Backgrounds, padding and visibility are reset on every bind, because the lock block at
        // the end may have switched a recycled row to the deep-border style or left views visible.
        moreLineContentView.setBackgroundResource(R.drawable.bg_allconers2_white_boder_gray);
        int padding = ScreenUtil.dip2px(8);
        moreLineContentEt.setPadding(padding, padding, padding, 0);
        contentEt.setBackgroundResource(R.drawable.bg_allconers2_white_boder_gray);
        contentRl.setBackgroundResource(R.drawable.bg_allconers2_white_boder_gray);
        contentEt.setVisibility(View.GONE);
        contentRl.setVisibility(View.GONE);
        arrowIv.setVisibility(View.GONE);
        moreLineContentView.setVisibility(View.GONE);
        titleHintTv.setVisibility(View.GONE);
        etCountTv.setVisibility(View.GONE);
        moreLineContentTv.setVisibility(View.GONE);

        helper.setText(R.id.title3_tv, title);
        TextView picTypeTv = helper.getView(R.id.pic_type_tv);
        TextView picContentTv = helper.getView(R.id.pic_content_tv);
        MyGridView picRecycleView = helper.getView(R.id.pic_recycle_view);

        helper.setText(R.id.title4_tv, title);
        RadioGroup radioGroup = helper.getView(R.id.radio_group);

        helper.setText(R.id.title5_tv, title);
        LinearLayout checkBoxView = helper.getView(R.id.check_box_view);
        TextView title5HintTv = helper.getView(R.id.title5_hint_tv);
        title5HintTv.setVisibility(View.GONE);

        helper.setText(R.id.title6_tv, title);
        TextView userContentTv = helper.getView(R.id.user_content_tv);

        helper.setText(R.id.title7_tv, title);
        View entity7Ll = helper.getView(R.id.entity7_ll);
        ImageView openCloseIv = helper.getView(R.id.open_close_iv);
        TextView deadlineDateTv = helper.getView(R.id.deadline_date_tv);
        View referenceView = helper.getView(R.id.reference_view);

        TextView referenceTv1 = helper.getView(R.id.reference_tv1);
        TextView referenceTv2 = helper.getView(R.id.reference_tv2);
        TextView referenceTv3 = helper.getView(R.id.reference_tv3);

        TextView referenceMonthTv11 = helper.getView(R.id.reference_month_tv11);
        TextView referenceMonthTv12 = helper.getView(R.id.reference_month_tv12);
        TextView referenceMonthTv13 = helper.getView(R.id.reference_month_tv13);
        TextView referenceMonthTv21 = helper.getView(R.id.reference_month_tv21);
        TextView referenceMonthTv22 = helper.getView(R.id.reference_month_tv22);
        TextView referenceMonthTv23 = helper.getView(R.id.reference_month_tv23);
        TextView referenceMonthTv31 = helper.getView(R.id.reference_month_tv31);
        TextView referenceMonthTv32 = helper.getView(R.id.reference_month_tv32);
        TextView referenceMonthTv41 = helper.getView(R.id.reference_month_tv41);
        TextView referenceMonthTv42 = helper.getView(R.id.reference_month_tv42);
        TextView referenceMonthTv43 = helper.getView(R.id.reference_month_tv43);

        TextView referenceYearTv11 = helper.getView(R.id.reference_year_tv11);
        TextView referenceYearTv12 = helper.getView(R.id.reference_year_tv12);
        TextView referenceYearTv13 = helper.getView(R.id.reference_year_tv13);
        TextView referenceYearTv21 = helper.getView(R.id.reference_year_tv21);
        TextView referenceYearTv22 = helper.getView(R.id.reference_year_tv22);
        TextView referenceYearTv23 = helper.getView(R.id.reference_year_tv23);


        // Each EditText keeps its current watcher in its tag. Removing it before any setText below
        // stops the old watcher from writing this item's text into the previously bound item. New
        // watchers are added only after the text is set, so binding does not fire them.
        if (contentEt.getTag() instanceof TextWatcher) {
            contentEt.removeTextChangedListener((TextWatcher) contentEt.getTag());
        }
        if (moreLineContentEt.getTag() instanceof TextWatcher) {
            moreLineContentEt.removeTextChangedListener((TextWatcher) moreLineContentEt.getTag());
        }

        // May be null. Several cases copy it into the item content while content is still null, so
        // the default is written into the bean on the first bind.
        String defaultValue = item.getDefaultValue();
        contentTv.setHint(context.getString(R.string.no_input));
        contentEt.setHint(context.getString(R.string.no_input));
        moreLineContentEt.setHint(context.getString(R.string.no_input));

        // All sub-layouts are hidden, then exactly one is shown for this type and status.
        entityView.setVisibility(View.GONE);
        entity2View.setVisibility(View.GONE);
        entity3View.setVisibility(View.GONE);
        entity4View.setVisibility(View.GONE);
        entity5View.setVisibility(View.GONE);
        entity6View.setVisibility(View.GONE);
        entity7View.setVisibility(View.GONE);
        int formItemType = item.getFormItemType();
        // In status 0, types 8, 11, 5, 6 and 16 each have their own layout and everything else
        // uses entityView. Otherwise only types 8 and 11 keep theirs and the rest use entity6View.
        if (status == 0) {
            if (formItemType == 8) {
                entity2View.setVisibility(View.VISIBLE);
            } else if (formItemType == 11) {
                entity3View.setVisibility(View.VISIBLE);
            } else if (formItemType == 5) {
                entity4View.setVisibility(View.VISIBLE);
            } else if (formItemType == 6) {
                entity5View.setVisibility(View.VISIBLE);
            } else if (formItemType == 16) {
                entity7View.setVisibility(View.VISIBLE);
            } else {
                entityView.setVisibility(View.VISIBLE);
            }
        } else {
            if (formItemType == 8) {
                entity2View.setVisibility(View.VISIBLE);
            } else if (formItemType == 11) {
                entity3View.setVisibility(View.VISIBLE);
            } else {
                entity6View.setVisibility(View.VISIBLE);
            }
        }

        // Limits are parsed leniently; parse failures are printed and ignored.
        String maxValue = item.getMaxValue();
        String minValue = item.getMinValue();
        String placeValue = item.getPlaceValue();
        // -1 marks that no usable maximum was parsed; it is replaced by a default below.
        int max = -1;
        try {
            if (!TextUtils.isEmpty(maxValue)) {
                max = Integer.parseInt(maxValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stays 0 when minValue is empty or not an integer; in the type 0 and 9 hints, 0 means no
        // minimum is shown.
        int min = 0;
        try {
            if (!TextUtils.isEmpty(minValue)) {
                min = Integer.parseInt(minValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Default maximum: 200 for type 0, 500 for every other type. For example, maxValue "abc"
        // on a type 9 row gives 500.
        if (max == -1) {
            if (formItemType == 0){
                max = 200;
            } else {
                max = 500;
            }
        }
        // Loop counter shared by the option-building cases below.
        int index;
        List<FormInfoBean.Entity> formItemSelects;
        switch (formItemType) {
            // Single-line text. When min is 0 the hint shows only the maximum length; with min 5
            // and max 200, both texts are joined by a full-width comma.
            case 0:
                String editEtMaxHint = "" + max;
                String editEtMinHint = "" + min;
                String editEtHint = "";
                if (min == 0) {
                    editEtHint = Tool.format(context.getResources().getString(R.string.form_max_edit_length), editEtMaxHint);
                } else {
                    editEtHint = Tool.format(context.getResources().getString(R.string.form_min_edit_length), editEtMinHint) + "，" + Tool.format(context.getResources().getString(R.string.form_max_edit_length), editEtMaxHint);
                }
                titleHintTv.setText(editEtHint);
                if (status == 0) {
                    titleHintTv.setVisibility(View.VISIBLE);
                }

                contentEt.setVisibility(View.VISIBLE);
                // Plain text keyboard on a single line.
                contentEt.setInputType(InputType.TYPE_CLASS_TEXT);
                contentEt.setSingleLine(true);
                // Null content is seeded from the default value; an empty string is kept as the
                // user's value.
                if (item.getContent()!=null){
                    contentEt.setText(item.getContent());
                } else {
                    contentEt.setText(defaultValue);
                    item.setContent(defaultValue);
                }
                // The cursor is moved to the end so further typing appends.
                contentEt.setSelection(contentEt.getText().toString().length());
                // Each case also copies its displayed value into userContentTv as plain text,
                // keeping it in step with the editable widget.
                userContentTv.setText(contentEt.getText());
                break;
            // Numeric input. The fallbacks "999999999" and "0" only feed the hint text; they do
            // not change the max and min parsed above.
            case 1:
                if (TextUtils.isEmpty(maxValue) ) {
                    maxValue = "999999999";
                }

                if (TextUtils.isEmpty(minValue)) {
                    minValue = "0";
                }

                // Allowed decimal places default to 2 when placeValue is missing or not an
                // integer.
                int allowDeci = 2;
                try {
                    allowDeci = Integer.parseInt(placeValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String tipStr = "";
                // A positive count adds the form_allow_edit_point clause. For example, placeValue
                // "3" appends that text formatted with 3, while "0" leaves only min and max.
                if (allowDeci > 0) {
                    tipStr = context.getResources().getString(R.string.form_min_value) + minValue + "，" + context.getResources().getString(R.string.form_max_value) + maxValue + "，" +
                            Tool.format(context.getResources().getString(R.string.form_allow_edit_point), allowDeci + "");
                } else {
                    tipStr = context.getResources().getString(R.string.form_min_value) + minValue + "，" + context.getResources().getString(R.string.form_max_value) + maxValue;
                }

                titleHintTv.setText(tipStr);
                if (status == 0) {
                    titleHintTv.setVisibility(View.VISIBLE);
                }

                contentEt.setVisibility(View.VISIBLE);
                // Decimal keypad; the watcher below also strips a leading zero.
                contentEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                contentEt.setSingleLine(true);

                if (item.getContent()!=null){
                    contentEt.setText(item.getContent());
                } else {
                    contentEt.setText(defaultValue);
                    item.setContent(defaultValue);
                }
                contentEt.setSelection(contentEt.getText().toString().length());
                userContentTv.setText(contentEt.getText());
                break;
            // Picker-backed types 2, 3 and 10. The value is shown in contentTv and chosen through
            // entityView's click handler, which opens a date, date-time or hour-minute picker.
            case 2:
            case 3:
            case 10:
                arrowIv.setVisibility(View.VISIBLE);
                contentRl.setVisibility(View.VISIBLE);
                contentTv.setHint(context.getString(R.string.task_none_chose));
                contentTv.setText(item.getContent());
                userContentTv.setText(contentTv.getText());
                break;
            // Single choice shown as text. While no choice is stored (slectRadio -1), the first
            // option flagged selected becomes the choice, so a stored choice always wins over the
            // options' own flags.
            case 4:
                arrowIv.setVisibility(View.VISIBLE);
                contentRl.setVisibility(View.VISIBLE);
                formItemSelects = item.getFormItemSelects();
                List<String> selectItems = new ArrayList<>();
                for (index = 0; index < formItemSelects.size(); index++) {
                    FormInfoBean.Entity entity = formItemSelects.get(index);
                    selectItems.add(entity.getContent());
                    // Only applies while nothing is stored; once set, later flagged options are
                    // ignored.
                    if (item.getSlectRadio() == -1) {
                        if (entity.isSelected()) {
                            item.setSlectRadio(index);
                        }
                    }
                }
                // The content is rebuilt from the chosen option's text on every bind, or set to
                // null when nothing is chosen. With no options the content is left untouched.
                if (selectItems.size() > 0) {
                    int selectRadio = item.getSlectRadio();
                    // A stored index is used directly, so it must be below the option count.
                    if (selectRadio>-1){
                        item.setContent(selectItems.get(selectRadio));
                    } else {
                        item.setContent(null);
                    }
                }

                // A non-null default value is shown as the hint, not as the value.
                if (defaultValue != null) {
                    contentTv.setHint(defaultValue);
                } else {
                    contentTv.setHint(context.getString(R.string.task_none_chose));
                }
                contentTv.setText(item.getContent());
                userContentTv.setText(contentTv.getText());
                break;
            // Inline radio buttons are rebuilt from scratch on every bind.
            case 5:
                radioGroup.removeAllViews();
                // Detach the previous bind's listener so checking a button below does not update
                // the previously bound item.
                radioGroup.setOnCheckedChangeListener(null);
                String userContent = "";
                formItemSelects = item.getFormItemSelects();

                if (formItemSelects != null && formItemSelects.size() > 0) {
                    for (index = 0; index < formItemSelects.size(); index++) {
                        FormInfoBean.Entity choiceEntity = formItemSelects.get(index);
                        // The button is created without an explicit id.
                        RadioButton radioButton = new AppCompatRadioButton(mContext) {
                            @Override
                            public void toggle() {
                                // a second tap on the checked button clears the selection
                                setChecked(!isChecked());
                                if (!isChecked()) {
                                    RadioGroup group = (RadioGroup) getParent();
                                    group.clearCheck();
                                }
                            }
                        };
                        radioButton.setText(choiceEntity.getContent());
                        radioButton.setButtonDrawable(R.drawable.form_radio_btn);
                        radioButton.setTextSize(14);
                        radioButton.setPadding(ScreenUtil.dip2px(6), 0, 0, 0);
                        radioButton.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                        // Same rule as type 4: the first option flagged selected is used only
                        // while no choice is stored.
                        if (item.getSlectRadio() == -1) {
                            if (choiceEntity.isSelected()) {
                                item.setSlectRadio(index);
                            }
                        }
                        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The first button gets no top margin; later ones are spaced 18dp apart.
                        if (index == 0){
                            layoutParams.setMargins(0, 0, 0, 0);
                        } else {
                            layoutParams.setMargins(0, ScreenUtil.dip2px(18), 0, 0);
                        }
                        radioButton.setLayoutParams(layoutParams);

                        // Options are clickable only in status 0 and when the item is not marked
                        // unEnable.
                        if (status == 0 && !item.isUnEnable()) {
                            radioButton.setEnabled(true);
                        } else {
                            radioButton.setEnabled(false);
                        }
                        // When a RadioButton without an id is added, RadioGroup gives it a
                        // generated id; check() below relies on that id.
                        radioGroup.addView(radioButton);
                        // Checking happens while the group listener is detached, so restoring the
                        // state does not write back into the item.
                        if (item.getSlectRadio() == index) {
                            radioGroup.check(radioButton.getId());
                            userContent = radioButton.getText().toString();
                        }
                    }
                }

                userContentTv.setText(userContent);
                break;
            // Multiple choice as inline check boxes. Each box's state comes from the option's
            // isSelected flag, not from the item's stored selectCheck.
            case 6:
                String checkContent = "";
                formItemSelects = item.getFormItemSelects();
                // Old boxes and their listeners are removed before rebuilding, so a recycled row
                // does not update another item.
                checkBoxView.removeAllViews();
                List<String> selectList = new ArrayList<>();
                if (formItemSelects != null && formItemSelects.size() > 0) {
                    String minHintText = "";
                    // A missing minimum shows 1 and a missing maximum shows the option count. For
                    // example, four options with neither set give min 1 and max 4.
                    if (!TextUtils.isEmpty(minValue)) {
                        minHintText = Tool.format(context.getResources().getString(R.string.form_min_choose), minValue);
                    } else {
                        minHintText = Tool.format(context.getResources().getString(R.string.form_min_choose), "1");
                    }
                    if (!TextUtils.isEmpty(maxValue)) {
                        minHintText += "，" + Tool.format(context.getResources().getString(R.string.form_max_choose), maxValue);
                    } else {
                        minHintText += "，" + Tool.format(context.getResources().getString(R.string.form_max_choose), formItemSelects.size() + "");
                    }
                    title5HintTv.setText(minHintText);
                    if (status == 0) {
                        title5HintTv.setVisibility(View.VISIBLE);
                    }

                    // Each option becomes one box whose list index doubles as its selection id.
                    for (index = 0; index < formItemSelects.size(); index++) {
                        FormInfoBean.Entity entity = formItemSelects.get(index);
                        CheckBox checkBox = new CheckBox(mContext);
                        checkBox.setText(entity.getContent());
                        checkBox.setButtonDrawable(R.drawable.form_check_btn);
                        checkBox.setTextSize(14);
                        checkBox.setPadding(ScreenUtil.dip2px(6), 0, 0, 0);
                        checkBox.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        if (index == 0){
                            layoutParams.setMargins(0, 0, 0, 0);
                        } else {
                            layoutParams.setMargins(0, ScreenUtil.dip2px(18), 0, 0);
                        }
                        checkBox.setLayoutParams(layoutParams);
                        // Checked before the listener is attached, so setting the initial state
                        // does not trigger it.
                        if (entity.isSelected()) {
                            selectList.add(index+"");
                            checkBox.setChecked(true);
                            if (TextUtils.isEmpty(checkContent)) {
                                checkContent = entity.getContent();
                            } else {
                                checkContent += "," + entity.getContent();
                            }
                        }
                        // Recomputes the full index list from every child box on each change
                        // instead of patching the old list. Checking the third box with the first
                        // already checked gives ["0","2"].
                        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            List<String> selectList1 = new ArrayList<>();
                            for (int j = 0; j < checkBoxView.getChildCount(); j++) {
                                View childAt = checkBoxView.getChildAt(j);
                                if (childAt instanceof CheckBox) {
                                    if (((CheckBox) childAt).isChecked()) {
                                        selectList1.add(j+"");
                                    }
                                }
                            }
                            // Each change clears the validation state, like the other edits in
                            // this adapter.
                            item.setSelectCheck(selectList1);
                            item.setCheckStatus(0);
                            ErrorToastView.hideErrorToast(errorFormRl);
                        });

                        if (status == 0 && !item.isUnEnable()) {
                            checkBox.setEnabled(true);
                        } else {
                            checkBox.setEnabled(false);
                        }
                        checkBoxView.addView(checkBox);
                    }
                }
                // Overwrites selectCheck on every bind with the indices from the options' selected
                // flags. Options A, B, C with A and C flagged give ["0","2"] and the text "A,C".
                item.setSelectCheck(selectList);
                userContentTv.setText(checkContent);
                break;
            // Single-line text without a hint line. A null default leaves both the field and the
            // content null.
            case 7:
                contentEt.setVisibility(View.VISIBLE);
                contentEt.setInputType(InputType.TYPE_CLASS_TEXT);
                contentEt.setSingleLine(true);
                if (item.getContent()!=null){
                    contentEt.setText(item.getContent());
                } else if (defaultValue!=null) {
                    contentEt.setText(defaultValue);
                    item.setContent(defaultValue);
                } else {
                    contentEt.setText(null);
                    item.setContent(null);
                }
                contentEt.setSelection(contentEt.getText().toString().length());
                userContentTv.setText(contentEt.getText());
                break;
            // Entity selection row. The add control shows until a product or store selection for
            // this position is found; then the change and delete controls and the nested list
            // replace it.
            case 8:
                title2Tv.setText(title);
                if ("Product".equals(item.getCode())) {
                    entityTv.setText(mContext.getString(R.string.chose_product));
                } else if ("Store".equals(item.getCode())) {
                    entityTv.setText(mContext.getString(R.string.choose_a_store));
                } else if ("User".equals(item.getCode())) {
                    entityTv.setText(mContext.getString(R.string.select_user));
                }
                // Starts from the layout for no selection; the lookups below switch it if a
                // selection exists.
                changeMsgTv.setVisibility(View.GONE);
                deleteMsgTv.setVisibility(View.GONE);
                addMsgView.setVisibility(View.VISIBLE);
                recycleView.setVisibility(View.GONE);
                ProduceMessageBean selectProductMsgBean = null;
                StoreDetailInfo selectStoreMsgBean = null;

                // Each bean's getIndex() is compared with this row's adapter position, so
                // selections are tied to positions rather than to items. Only the first match in
                // each list is used.
                if (msgList != null) {
                    for (ProduceMessageBean msgBean : msgList) {
                        int msgIndex = msgBean.getIndex();
                        if (msgIndex == position) {
                            selectProductMsgBean = msgBean;
                            changeMsgTv.setVisibility(View.VISIBLE);
                            deleteMsgTv.setVisibility(View.VISIBLE);
                            addMsgView.setVisibility(View.GONE);
                            recycleView.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }

                // The store list is searched even after a product match, so both beans can reach
                // the nested adapter.
                if (storeMessageBeanList != null) {
                    for (StoreDetailInfo msgBean : storeMessageBeanList) {
                        int msgIndex = msgBean.getIndex();
                        if (msgIndex == position) {
                            selectStoreMsgBean = msgBean;
                            changeMsgTv.setVisibility(View.VISIBLE);
                            deleteMsgTv.setVisibility(View.VISIBLE);
                            addMsgView.setVisibility(View.GONE);
                            recycleView.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }

                // The nested adapter gets mode 0 when editable and 1 otherwise, plus whichever
                // product and store beans matched; either may be null.
                if (recycleView.getVisibility() == View.VISIBLE) {
                    recycleView.setLayoutManager(new LinearLayoutManager(mContext));
                    TaskTableProductAdapter adapter;
                    if (status == 0 && !item.isUnEnable()) {
                        adapter = new TaskTableProductAdapter(item.getFormItemEntitys(), context, 0, selectProductMsgBean, selectStoreMsgBean);
                    } else {
                        adapter = new TaskTableProductAdapter(item.getFormItemEntitys(), context, 1, selectProductMsgBean, selectStoreMsgBean);
                    }

                    recycleView.setAdapter(adapter);
                }

                // When not editable, all three controls are hidden, leaving only the nested list
                // if a selection exists.
                if (status != 0 || item.isUnEnable()) {
                    addMsgView.setVisibility(View.GONE);
                    changeMsgTv.setVisibility(View.GONE);
                    deleteMsgTv.setVisibility(View.GONE);
                }
                break;
            // Multi-line text with a live character counter.
            case 9:
                int maxCount = max;
                String hint = "";
                if (min == 0) {
                    hint = Tool.format(context.getResources().getString(R.string.form_max_edit_length), max + "");
                } else {
                    hint = Tool.format(context.getResources().getString(R.string.form_min_edit_length), min + "") + "，"
                            + Tool.format(context.getResources().getString(R.string.form_max_edit_length), max + "");
                }
                titleHintTv.setText(hint);
                if (status == 0) {
                    titleHintTv.setVisibility(View.VISIBLE);
                    etCountTv.setVisibility(View.VISIBLE);
                }
                moreLineContentView.setVisibility(View.VISIBLE);

                // Same null-content seeding with the default as the single-line types.
                if (item.getContent()!=null){
                    moreLineContentEt.setText(item.getContent());
                } else {
                    moreLineContentEt.setText(defaultValue);
                    item.setContent(defaultValue);
                }
                moreLineContentEt.setSelection(moreLineContentEt.getText().toString().length());
                // The counter uses the untrimmed text length and the parsed maximum. For example,
                // 12 characters with no maxValue give "12/500".
                etCountTv.setText(moreLineContentEt.getText().toString().length() + "/" + maxCount);
                userContentTv.setText(moreLineContentEt.getText());
                break;
            // Image row. The content is a comma-separated list of image entries.
            case 11:
                String picText = "";
                // The description and the size and format line are shown only in status 0.
                if (status == 0) {
                    if (item.getDescription() != null) {
                        picContentTv.setVisibility(View.VISIBLE);
                        picContentTv.setText(item.getDescription());
                    } else {
                        picContentTv.setVisibility(View.GONE);
                    }
                    // Built from maxSize and postfix. A maxSize of 5 shows "(5M", then the within
                    // and support_formats texts, the postfix and ")".
                    picText = "(" + item.getMaxSize() + "M"+context.getString(R.string.within) + context.getString(R.string.support_formats) + item.getPostfix() + ")";
                    picTypeTv.setText(picText);
                } else {
                    picContentTv.setVisibility(View.GONE);
                    picTypeTv.setVisibility(View.GONE);
                }

                List<String> dataList = new ArrayList<>();
                if (item.getContent() != null) {
                    // Empty pieces are dropped, so "a,,b," yields two images.
                    String[] imgArray = item.getContent().split(",");
                    for (String img : imgArray) {
                        if (!TextUtils.isEmpty(img)) {
                            dataList.add(img);
                        }
                    }
                }

                // The cap defaults to 9 when maxValue is missing or not an integer.
                int imgMaxCount = 9;
                String imgMax = item.getMaxValue();
                try {
                    imgMaxCount = Integer.parseInt(imgMax);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An editable row keeps the configured cap unless more images than the cap already
                // exist; otherwise the cap equals the current image count. Cap 3 with 5 stored
                // images gives 5, and a locked row with 2 images gives 2.
                if (dataList.size() <= imgMaxCount && status == 0 && !item.isUnEnable()) {
                    imgMaxCount = imgMaxCount;
                } else {
                    imgMaxCount = dataList.size();
                }

                // Mode 0 lets the image adapter edit; mode 1 is view-only.
                TaskTableImgAdapter imgAdapter;
                if (status == 0 && !item.isUnEnable()) {
                    imgAdapter = new TaskTableImgAdapter(context, dataList, imgMaxCount, 0, item, 0);
                } else {
                    imgAdapter = new TaskTableImgAdapter(context, dataList, imgMaxCount, 1, item, 0);
                }

                picRecycleView.setAdapter(imgAdapter);
                // The tap re-reads the cap when it fires rather than reusing the bind-time value.
                picRecycleView.setOnItemClickListener((parent, view, position1, id) -> {
                    String imgMax1 = item.getMaxValue();
                    int imgMaxCount1 = 9;
                    try {
                        imgMaxCount1 = Integer.parseInt(imgMax1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The cap is raised to the adapter's current image count when that is higher,
                    // so images already present are not cut off.
                    if (imgAdapter.getData().size() > imgMaxCount1) {
                        imgMaxCount1 = imgAdapter.getData().size();
                    }
                    // The activity gets the tapped index, the image adapter, the cap and the row's
                    // current position.
                    context.selectImgList(position1, imgAdapter, imgMaxCount1, helper.getLayoutPosition());
                    item.setCheckStatus(0);
                    ErrorToastView.hideErrorToast(errorFormRl);
                });
                break;
            // Text shown in a white text view without padding; the lock block at the end disables
            // it in any status.
            case 13:
                moreLineContentTv.setVisibility(View.VISIBLE);
                moreLineContentTv.setBackgroundResource(R.color.white);
                moreLineContentTv.setPadding(0,0,0,0);
                if (item.getContent()!=null){
                    moreLineContentTv.setText(item.getContent());
                } else {
                    moreLineContentTv.setText(defaultValue);
                    item.setContent(defaultValue);
                }
                userContentTv.setText(moreLineContentTv.getText());
                break;
            // Value shown in contentTv: null content shows as empty, and the hint is cleared
            // further down.
            case 15:
                contentRl.setVisibility(View.VISIBLE);

                if (item.getContent()!=null){
                    contentTv.setText(item.getContent());
                } else {
                    contentTv.setText("");
                }
                userContentTv.setText(contentTv.getText());
                break;
            // Deadline row with a reference sales panel. The chosen date comes from
            // DeadlineClickListener and is shown after the tg_end label.
            case 16:
                deadlineDateTv.setHint(context.getString(R.string.task_none_chose));

                // Empty content clears the text so the hint shows.
                if (TextUtils.isEmpty(item.getContent())) {
                    deadlineDateTv.setText("");
                } else {
                    deadlineDateTv.setText(mContext.getString(R.string.tg_end) + ":"+item.getContent());
                }

                // isClose lives in the item, so the panel's open or closed state survives
                // rebinding.
                if (item.isClose()) {
                    referenceView.setVisibility(View.GONE);
                    openCloseIv.setImageResource(R.drawable.icon_dm_down);
                } else {
                    referenceView.setVisibility(View.VISIBLE);
                    openCloseIv.setImageResource(R.drawable.icon_dm_up);
                }

                // Every cell is reset to "-" first, so a recycled row or a missing month or year
                // block does not show old figures.
                referenceTv1.setText("-");
                referenceTv2.setText("-");
                referenceTv3.setText("-");

                referenceMonthTv11.setText("-");
                referenceMonthTv12.setText("-");
                referenceMonthTv13.setText("-");
                referenceMonthTv21.setText("-");
                referenceMonthTv22.setText("-");
                referenceMonthTv23.setText("-");
                referenceMonthTv31.setText("-");
                referenceMonthTv32.setText("-");
                referenceMonthTv41.setText("-");
                referenceMonthTv42.setText("-");
                referenceMonthTv43.setText("-");

                referenceYearTv11.setText("-");
                referenceYearTv12.setText("-");
                referenceYearTv13.setText("-");
                referenceYearTv21.setText("-");
                referenceYearTv22.setText("-");
                referenceYearTv23.setText("-");

                // Amounts go through Tools.formatNum; rate and comparison fields are shown as
                // received.
                if (referenceSaleBean != null) {
                    referenceTv1.setText(Tools.formatNum(referenceSaleBean.getDaySalAmt()));
                    referenceTv2.setText(Tools.formatNum(referenceSaleBean.getTarSalAmt()));
                    referenceTv3.setText(Tools.formatNum(referenceSaleBean.getLastDaySalAmt()));

                    // The month and year blocks are each optional; a missing block keeps its cells
                    // at "-".
                    ReferenceSaleBean.MonthSalesDataBean monthSalesData = referenceSaleBean.getMonthSalesData();
                    if (monthSalesData != null) {
                        referenceMonthTv11.setText(monthSalesData.getCompletionRate());
                        referenceMonthTv12.setText(monthSalesData.getProgress());
                        referenceMonthTv13.setText(monthSalesData.getCompared());
                        referenceMonthTv21.setText(Tools.formatNum(monthSalesData.getSalAmt()));
                        referenceMonthTv22.setText(Tools.formatNum(monthSalesData.getTarSalAmt()));
                        referenceMonthTv23.setText(Tools.formatNum(monthSalesData.getLymSalAmt()));
                        referenceMonthTv31.setText(Tools.formatNum(monthSalesData.getSalQty()));
                        referenceMonthTv32.setText(Tools.formatNum(monthSalesData.getBillCount()));
                        referenceMonthTv41.setText(Tools.formatNum(monthSalesData.getAvgPrice()));
                        referenceMonthTv42.setText(Tools.formatNum(monthSalesData.getAvt()));
                        referenceMonthTv43.setText(Tools.formatNum(monthSalesData.getUpt()));
                    }

                    ReferenceSaleBean.YearSalesDataBean yearSalesData = referenceSaleBean.getYearSalesData();
                    if (yearSalesData != null) {
                        referenceYearTv11.setText(Tools.formatNum(yearSalesData.getSalAmt()));
                        referenceYearTv12.setText(Tools.formatNum(yearSalesData.getLySalAmt()));
                        referenceYearTv13.setText(Tools.formatNum(yearSalesData.getLastDaySalAmt()));
                        referenceYearTv21.setText(Tools.formatNum(yearSalesData.getLyUpt()));
                        referenceYearTv22.setText(yearSalesData.getCompared());
                        referenceYearTv23.setText(yearSalesData.getLastUp());
                    }
                }

                // Colours are set after the text is final, so the "-" placeholders get the neutral
                // colour. Only these five cells are coloured by sign.
                setReferenceSaleTextViewColor(referenceMonthTv11);
                setReferenceSaleTextViewColor(referenceMonthTv12);
                setReferenceSaleTextViewColor(referenceMonthTv13);
                setReferenceSaleTextViewColor(referenceYearTv22);
                setReferenceSaleTextViewColor(referenceYearTv23);

                break;
            default:
                break;
        }

        // fieldMode 1 items show "-" as hint instead of the no_input text.
        if (item.getFieldMode() == 1) {
            contentEt.setHint("-");
            moreLineContentEt.setHint("-");
            contentTv.setHint("-");
        }

        // Type 15 shows no hint. For types 0, 1, 9, 2, 3 and 10, a non-empty referenceContent
        // replaces the hint, overriding the "-" set just above.
        if (item.getFormItemType() == 15) {
            contentTv.setHint("");
        } else if ((item.getFormItemType() == 0 ||
                item.getFormItemType() == 1 ||
                item.getFormItemType() == 9 ||
                item.getFormItemType() == 2 ||
                item.getFormItemType() == 3 ||
                item.getFormItemType() == 10) && !TextUtils.isEmpty(item.getReferenceContent())) {
            contentEt.setHint(item.getReferenceContent());
            moreLineContentEt.setHint(item.getReferenceContent());
            contentTv.setHint(item.getReferenceContent());
        }

        // Sorts the options by their index, collects their texts and opens the picker or list that
        // matches the type. Collections.sort works on the item's own list, so its stored order
        // changes too.
        entityView.setOnClickListener(v -> {
            List<FormInfoBean.Entity> formItemSelects1 = item.getFormItemSelects();
            try {
                // A null option list makes sort throw NullPointerException, which is caught so
                // picker types without options still open their picker.
                Collections.sort(formItemSelects1, new Comparator<FormInfoBean.Entity>() {
                    @Override
                    public int compare(FormInfoBean.Entity o1, FormInfoBean.Entity o2) {
                        return o1.getIndex() - o2.getIndex();
                    }
                });
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // Texts follow the sorted order, so indexes passed to the activity refer to that
            // order.
            ArrayList<String> selectItems = new ArrayList<>();
            if (formItemSelects1 != null) {
                for (FormInfoBean.Entity entity : formItemSelects1) {
                    selectItems.add(entity.getContent());
                }
            }

            // Types 4 and 5 both use the activity's single-choice list with the stored index; type
            // 6 passes the stored selectCheck.
            switch (item.getFormItemType()) {
                case 2:
                    // Type 2 picks a date shown as yyyy/MM/dd.
                    boolean[] type1 = new boolean[]{true, true, true, false, false, false};
                    selectTime(contentTv, "yyyy/MM/dd", type1, TimeType.YMD, item, helper.getLayoutPosition());
                    break;
                case 3:
                    // Type 3 enables all six columns and shows the date and time.
                    boolean[] type2 = new boolean[]{true, true, true, true, true, true};
                    selectTime(contentTv, "yyyy/MM/dd HH:mm:ss", type2, TimeType.ALL, item, helper.getLayoutPosition());
                    break;
                case 4:
                    context.radioSelectList(selectItems, item.getSlectRadio(),  helper.getLayoutPosition());
                    break;
                case 5:
                    context.radioSelectList(selectItems, item.getSlectRadio(),  helper.getLayoutPosition());
                    break;
                case 6:
                    context.checkSelectList(selectItems, item.getSelectCheck(), helper.getLayoutPosition());
                    break;
                case 10:
                    // Type 10 enables only the two flags used for hours and minutes, formatted
                    // HH:mm.
                    boolean[] type = new boolean[]{false, false, false, true, true, false};
                    selectTime(contentTv, "HH:mm", type, TimeType.HOUR_MIN, item, helper.getLayoutPosition());
                    break;
                default:
                    break;
            }
            // Any tap on the row clears the validation error, even if the user then cancels the
            // picker.
            item.setCheckStatus(0);
            ErrorToastView.hideErrorToast(errorFormRl);
        });

        // Watcher for single-line fields. It writes the trimmed text into the item on every change
        // and calls the activity's calculateChange when referenceIds is non-empty.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                switch (item.getFormItemType()) {
                    case 1:
                        // drop a leading zero from numbers
                        String str = s.toString();
                        // Editable.replace re-enters this watcher, so repeated zeros are removed
                        // one at a time: "007" becomes "7", while "0" and "0.5" stay as they are.
                        if (s.toString().length() > 1) {
                            if (str.startsWith("0") && !str.startsWith("0.")) {
                                s.replace(0, 1, "");
                            }
                        }
                        break;
                    default:
                        break;
                }

                // The content is trimmed but the field text is not, so surrounding spaces stay
                // visible but are not stored.
                String content = s.toString().trim();

                item.setContent(content);

                if (!TextUtils.isEmpty(item.getReferenceIds())) {
                    context.calculateChange(item);
                }

                // Editing clears the error state so the toast does not come back on the next bind.
                item.setCheckStatus(0);
                ErrorToastView.hideErrorToast(errorFormRl);
            }
        };

        // Watcher for the multi-line field. It stores the trimmed text and refreshes the counter.
        TextWatcher watcher1 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();

                item.setContent(str);

                // Re-parsed on every change, so a missing or non-numeric maxValue falls back to
                // the default each time.
                String maxValue = item.getMaxValue();
                int maxLength;
                try {
                    maxLength = Integer.parseInt(maxValue);
                } catch (Exception e) {
                    e.printStackTrace();
                    maxLength = -1;
                }

                // formItemType is the value captured at bind time, so the 200 default applies only
                // when this row was bound as type 0.
                if (maxLength == -1) {
                    if (formItemType == 0){
                        maxLength = 200;
                    } else {
                        maxLength = 500;
                    }
                }
                // The counter counts the untrimmed length, so "ab " shows 3.
                etCountTv.setText(s.toString().length() + "/" + maxLength);
                item.setCheckStatus(0);
                ErrorToastView.hideErrorToast(errorFormRl);
            }
        };

        // The tag records the watcher so the next bind can remove it.
        contentEt.addTextChangedListener(watcher);
        contentEt.setTag(watcher);
        contentEt.setOnClickListener(v -> {
            // intentionally empty
        });

        // Same tag scheme for the multi-line field.
        moreLineContentEt.addTextChangedListener(watcher1);
        moreLineContentEt.setTag(watcher1);

        // New listener objects are created on each bind, capturing this item and the bind-time
        // position and replacing the previous row's listeners.
        addMsgView.setOnClickListener(new AddMsgClickListener(this, item, position, errorFormRl));
        changeMsgTv.setOnClickListener(new ChangeMsgClickListener(this, item, position, errorFormRl));
        deleteMsgTv.setOnClickListener(new DeleteMsgClickListener(this, item, position, errorFormRl));
        // Reattached only after the buttons are checked. It stores the index of the child whose id
        // matches checkedId.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getId() == checkedId) {
                    View childAt = group.getChildAt(i);
                    // Reset first, so a matching child that reports unchecked leaves -1.
                    item.setSlectRadio(-1);
                    if (childAt instanceof RadioButton) {
                        if (((RadioButton) childAt).isChecked()) {
                            item.setSlectRadio(i);
                        }
                    }
                    break;
                }
            }

            item.setCheckStatus(0);
            ErrorToastView.hideErrorToast(errorFormRl);
        });

        // Toggles the panel in place without notifying the adapter; the flag stored in the item
        // restores the same state on the next bind.
        entity7Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setClose(!item.isClose());
                if (item.isClose()) {
                    referenceView.setVisibility(View.GONE);
                    openCloseIv.setImageResource(R.drawable.icon_dm_down);
                } else {
                    referenceView.setVisibility(View.VISIBLE);
                    openCloseIv.setImageResource(R.drawable.icon_dm_up);
                }
            }
        });

        // DeadlineClickListener reads the layout position at click time.
        deadlineDateTv.setOnClickListener(new DeadlineClickListener(this, deadlineDateTv, item, helper));

        // Locks the row when status is 1, fieldMode is 1, the type is 13 or 15, or the item is
        // unEnable: the inputs are disabled and switched to the deep border. Other status values
        // alone do not lock the row.
        if (status == 1 || item.getFieldMode()==1 || item.getFormItemType() == 13 || item.getFormItemType() == 15 || item.isUnEnable()){
            contentEt.setEnabled(false);
            contentTv.setEnabled(false);
            entityView.setEnabled(false);
            entity2View.setEnabled(false);
            moreLineContentEt.setEnabled(false);
            arrowIv.setVisibility(View.GONE);
            if (item.getFormItemType() != 13) {
                moreLineContentView.setBackgroundResource(R.drawable.bg_allconers2_white_boder_deep);
            }
            contentEt.setBackgroundResource(R.drawable.bg_allconers2_white_boder_deep);
            contentRl.setBackgroundResource(R.drawable.bg_allconers2_white_boder_deep);
        } else{
            // Re-enabling is needed because a recycled row may have been locked by an earlier
            // bind.
            contentEt.setEnabled(true);
            contentTv.setEnabled(true);
            entityView.setEnabled(true);
            entity2View.setEnabled(true);
            moreLineContentEt.setEnabled(true);
        }

        // Grey text only for fieldMode 1 items in status 0; every other row is reset to the normal
        // colour because rows are recycled.
        if (item.getFieldMode() == 1 && status==0) {
            contentEt.setTextColor(mContext.getResources().getColor(R.color.color_757575));
            contentTv.setTextColor(mContext.getResources().getColor(R.color.color_757575));
            moreLineContentEt.setTextColor(mContext.getResources().getColor(R.color.color_757575));
        } else {
            contentEt.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            contentTv.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            moreLineContentEt.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        }
    }

    /**
     * Parses time with the given pattern and falls back to the current time when the text does not
     * match. For example, "12:30" with "yyyy/MM/dd" fails and yields now.
     */
    public Calendar getCalendar(String time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        Date date;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            // A new Calendar with the current time is returned instead of throwing.
            return Calendar.getInstance();
        }
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Opens a multi-select dialog preselected with the given index strings. The callback stores
     * the ids and writes the chosen option texts joined by commas: ids "0" and "2" over A, B, C
     * give "A,C".
     */
    private void showCheckSelect(List<String> items, List<String> selectItems, TableDetail.FormItemsBean item, TextView contentTv) {
        KpiSettingListDialog selectListDialog = KpiSettingListDialog.newInstance(0);
        List<String> titleSelectIds = new ArrayList<>();
        // A null selection becomes an empty list, so the dialog always receives a list.
        if (selectItems==null){
            titleSelectIds = new ArrayList<>();
        } else {
            titleSelectIds = selectItems;
        }

        selectListDialog.show(context.getSupportFragmentManager(), items, titleSelectIds, (selectText, selectIds) -> {
            item.setSelectCheck(selectIds);
            StringBuilder text = null;
            // Null ids are skipped; every other id is parsed as an integer index into items.
            for (String selectItem: selectIds) {
                if (selectItem!=null) {
                    int selectIndex = Integer.parseInt(selectItem);
                    if (text==null) {
                        text = new StringBuilder(items.get(selectIndex));
                    } else {
                        text.append(",").append(items.get(selectIndex));
                    }
                }
            }

            // When no ids are chosen, the content becomes "" rather than null.
            if (text == null){
                text = new StringBuilder();
            }

            item.setContent(text.toString());
            contentTv.setText(item.getContent());
        });
    }

    /**
     * Single-select dialog; the callback stores the picked index and that option's text as the
     * content.
     */
    private void showRadioSelect(List<String> items, int selectItem, TableDetail.FormItemsBean item, TextView contentTv) {
        KpiSettingListDialog selectListDialog = KpiSettingListDialog.newInstance(0);
        selectListDialog.show(context.getSupportFragmentManager(), items, selectItem, (selectText, selectIndex) -> {
            item.setSlectRadio(selectIndex);
            item.setContent(items.get(selectIndex));
            contentTv.setText(item.getContent());
        });
    }
    /**
     * Opens the shared time picker, starting from the date already in tv when it parses with
     * format, otherwise from now. A selection updates the text and the item content; for date-only
     * picks, the yyyy-MM-dd value can start a KPI or reference data load. Cancelling clears both.
     */
    final void selectTime(TextView tv, String format, boolean[] type, TimeType timeType, TableDetail.FormItemsBean item, int position) {
        Calendar calendar = Calendar.getInstance();
        TimePicker.with(context)
                .setDecorViewAll((ViewGroup) context.getWindow().getDecorView().findViewById(android.R.id.content))
                .setType(type)
                .setDate(!TextUtils.isEmpty(tv.getText().toString().trim()) ?
                        getCalendar(tv.getText().toString(), format) : calendar)
                .setShowType(timeType)
                .build()
                .show(new TimePickerListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        SimpleDateFormat sdf = null;
                        // shown in the field
                        String dateText = null;
                        // yyyy-MM-dd, only for date-only pickers
                        String dateParam = null;
                        try {
                            switch (timeType) {
                                case YMD:
                                    sdf = new SimpleDateFormat("yyyy/MM/dd");
                                    break;
                                case HOUR_MIN:
                                    sdf = new SimpleDateFormat("HH:mm");
                                    break;
                                case ALL:
                                    sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                    break;
                                default:
                                    break;
                            }
                            // Formatting runs inside the try, so a failure leaves dateText and
                            // dateParam null instead of propagating.
                            dateText = sdf.format(date);

                            // dateParam is filled only for YMD pickers, so time and date-time
                            // picks never start the data loads below.
                            if (timeType == TimeType.YMD) {
                                dateParam = new SimpleDateFormat("yyyy-MM-dd").format(date);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Deadline rows store the dash form yyyy-MM-dd and show it after the
                        // tg_end label; other rows store exactly the displayed text.
                        if (item.getFormItemType() == 16) {
                            tv.setText(mContext.getString(R.string.tg_end) + ":"+dateParam);
                            item.setContent(dateParam);
                        } else {
                            tv.setText(dateText);
                            item.setContent(tv.getText().toString().trim());
                        }

                        // A KPI.TimeRange code takes precedence over the type 16 check.
                        if (!TextUtils.isEmpty(dateParam)) {
                            if ("KPI.TimeRange".equals(item.getCode())) {
                                context.getKpiSaleData(dateParam);
                            } else if (item.getFormItemType() == 16){
                                context.getReferenceData(dateParam, position);
                            }
                        }
                    }

                    // Cancelling clears the value.
                    @Override
                    public void cancel() {
                        tv.setText(null);
                        item.setContent(null);
                        if (item.getFormItemType() == 16) {
                            // For deadline rows the shared reference data is dropped and this row
                            // is rebound, which resets its cells to "-". Other type 16 rows keep
                            // their old figures until they are rebound.
                            referenceSaleBean = null;
                            notifyItemChanged(position);
                        }
                    }
                });
    }


    /**
     * Colours a figure by sign. Text containing "+" gets color_27B7C8, text containing "-" other
     * than the lone placeholder gets color_E9598B, and anything else gets color_4d. So "+3.1%",
     * "-2%" and "-" get three different treatments.
     */
    private void setReferenceSaleTextViewColor(TextView textView) {
        String content = textView.getText().toString();
        if (TextUtils.isEmpty(content)) {
            textView.setTextColor(mContext.getResources().getColor(R.color.color_4d));
        } else {
            try {
                if (content.contains("+")) {
                    textView.setTextColor(mContext.getResources().getColor(R.color.color_27B7C8));
                } else if (content.contains("-") && !content.equals("-")) {
                    textView.setTextColor(mContext.getResources().getColor(R.color.color_E9598B));
                } else {
                    textView.setTextColor(mContext.getResources().getColor(R.color.color_4d));
                }
            } catch (Exception e) {
                textView.setTextColor(mContext.getResources().getColor(R.color.color_4d));
            }
        }
    }
}
