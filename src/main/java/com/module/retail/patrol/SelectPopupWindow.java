/*
 * Popup with a wheel picker for choosing one score level of a checklist item. The constructor
 * builds one label per level (its name, padded to a minimum width, then the formatted score and
 * score unit, with "<" before minimum levels) and preselects the level whose value equals grade.
 * The wheel listener keeps selectIndex current, and Done passes the item position, selectIndex and
 * the level list to the hosting CheckListPatrolNewActivity before dismissing. The context must be
 * that activity, or construction fails on the cast.
 */
package com.module.retail.patrol;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.module.retail.bean.TemplateNewDetailBean;
import com.zenvovio.retailplus.net.DivideUtil;
import com.syrevel.retailplus.R;
import com.syrevel.util.WindowUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectPopupWindow extends PopupWindow {
    private View mMenuView;
    private TextView done_tv, cancel_tv;

    /**
     * Starts at 0, so the first level is preselected when no level matches grade.
     */
    private int selectIndex = 0;

    public SelectPopupWindow(int position, Activity context, List<TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean> issues, int grade) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_checklist_select, null);
        cancel_tv = (TextView) mMenuView.findViewById(R.id.cancel_tv);
        done_tv = (TextView) mMenuView.findViewById(R.id.done_tv);
        WheelSelect wheelview = (WheelSelect) mMenuView.findViewById(R.id.wheelview);
        wheelview.setCyclic(false);
        wheelview.setTextColorCenter(context.getResources().getColor(com.syrevel.rpsdk.R.color.orange));
        List<String> mOption1Items = new ArrayList<>();
        if (issues != null && issues.size() > 0) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextSize(14); //字体大小
            paint.setStrokeWidth(1);
            // Minimum label width is one eighth of the window width, e.g. 135 px on a 1080 px
            // screen, measured with the 14 px paint above.
            int dWidth = WindowUtils.getWindowWidth() / 8; //名称补齐到的最小宽度

            for (TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean bean : issues) {
                // If several levels share the grade, the last one in the loop wins, because each
                // match overwrites selectIndex.
                if (grade == bean.getLevel()) {
                    selectIndex = issues.indexOf(bean);
                }
                String name = bean.getName();
                String blank = bean.getName();
                // The shown name is padded with two spaces per pass, while the width is measured
                // on a separate copy that grows by one wide CJK character per pass. The loop ends
                // once that measured width reaches the minimum, and minimum levels also count the
                // width of " < ".
                if (name != null && !name.equals("")) {
                    if (bean.isIsMinimum()) {
                        float wordWidth = paint.measureText(name);
                        float spaceWidth = paint.measureText(" < ");
                        while ((wordWidth + spaceWidth) < dWidth) {
                            blank = blank + "啊";
                            name = name + "  ";
                            wordWidth = paint.measureText(blank);
                        }
                    } else {
                        float wordWidth = paint.measureText(name);
                        while (wordWidth < dWidth) {
                            blank = blank + "啊";
                            name = name + "  ";
                            wordWidth = paint.measureText(blank);
                        }
                    }
                }

                String temp;
                // A null or empty name yields a label of only the formatted score plus unit,
                // prefixed with "<" for minimum levels.
                if (TextUtils.isEmpty(name)) {
                    if (bean.isIsMinimum()) {
                        temp = "<" + DivideUtil.replace(bean.getScore()) + context.getString(com.syrevel.rpsdk.R.string.check_list_score);
                    } else {
                        temp = DivideUtil.replace(bean.getScore()) + context.getString(com.syrevel.rpsdk.R.string.check_list_score);
                    }
                } else {
                    if (bean.isIsMinimum()) {
                        temp = name + "<" + DivideUtil.replace(bean.getScore()) + context.getString(com.syrevel.rpsdk.R.string.check_list_score);
                    } else {
                        temp = name + DivideUtil.replace(bean.getScore()) + context.getString(com.syrevel.rpsdk.R.string.check_list_score);
                    }
                }
                mOption1Items.add(temp);
            }
        }

        // With a null or empty list the wheel shows nothing, yet Done still reports selectIndex 0
        // with that list.
        wheelview.setAdapter(new ArrayWheelAdapter<>(mOption1Items));
        wheelview.setCurrentItem(selectIndex);
        wheelview.setOnItemSelectedListener(index -> {
            selectIndex = index;
        });
        cancel_tv.setOnClickListener(v -> {
            dismiss();
        });

        // Done needs this activity to receive the result, so the popup cannot be hosted by any
        // other Activity.
        CheckListPatrolNewActivity checkListPatrolNewActivity = (CheckListPatrolNewActivity)context;
        done_tv.setOnClickListener(v -> {
            checkListPatrolNewActivity.popupWindowDone(position, selectIndex, issues);
            dismiss();
        });
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable with a background drawable lets the popup take key events and be
        // dismissed by touching outside it.
        setFocusable(true);
        setAnimationStyle(R.style.popup_window_anim_style);
        // Alpha b0 (176 of 255) gives a mostly opaque black backdrop behind the picker.
        ColorDrawable mDrawable = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(mDrawable);
    }
}
