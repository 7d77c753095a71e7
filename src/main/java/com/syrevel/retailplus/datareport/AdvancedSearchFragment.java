/*
 * Builds an advanced search form from an array of FormField descriptors and turns what the user
 * enters into a SQL condition string. setDataContent inflates one row per field and, by data type
 * and control type, shows a text box, a pick list, a numeric range, a date range or a time range.
 * For each row it records one input view in mTextViews, so that position i matches mFormFields[i].
 * formDataMakeString later walks both arrays in step and reads those views, using makeControlSql,
 * escapeSql and sqlNumber to build one clause per filled field, joined with " and ". The fragment
 * must be hosted by DataListActivity, and setDataContent does nothing until onCreateView has
 * stored the activity in mContext.
 */
package com.syrevel.retailplus.datareport;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrevel.module.time.DateTools;
import com.syrevel.module.time.TimeBuilder;
import com.syrevel.module.time.TimePicker;
import com.syrevel.module.time.TimePickerListener;
import com.syrevel.module.time.TimeType;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.widget.DocumentTypeListDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implements ActivityInterface; onCreateView runs its findView, initData and addAction steps in
 * that order, and the search rows are only added later, when setDataContent is called with field
 * descriptors.
 */
public class AdvancedSearchFragment extends Fragment implements ActivityInterface {

    /**
     * Inflated root of the panel; it is also the anchor for the pick-list popups and the source of
     * the window token used to hide the soft keyboard.
     */
    private View                mRootView                       = null;
    private DisplayMetrics      metrics                         = null;
    private Activity            mContext                        = null;
    /**
     * Pickers for the two ends of a date range and of a time range; they are rebuilt in onStart,
     * and row click listeners read these fields only when clicked, so each click uses the latest
     * instances.
     */
    private TimeBuilder         builderBefore, builderAfter, builderTimeBefore, builderTimeAfter;

    /*UI*/
    private TextView                mTxtBack, mTxtSearch, mTxtClear;
    private LinearLayout            mScrolLinLayoutContent = null;
    private String                  mTag;
    /**
     * One view per built field, in the same order as mFormFields; formDataMakeString reads entry i
     * for field i, so each of the four data-type branches in setDataContent adds exactly one entry
     * per row, including a placeholder for image fields.
     */
    private List<TextView> mTextViews                                          = null;
    /**
     * Last array passed to setDataContent; Clear rebuilds the rows from it and formDataMakeString
     * maps recorded values back to its control names.
     */
    private FormField[]         mFormFields;
    /**
     * Overwritten by every Combox field that has a reference list, so after a build it holds the
     * list of the last such field; each pick-list listener uses its own captured copy instead.
     */
    private ReferenceItemList[] mReferenceItemList;
    private StringBuilder           formDataMakeString;
    private Map<String, Object>     mMap                                           = null;
    private String                  FormName;
    private String                  FormID;

    /**
     * Inflates the panel, fills the display metrics, then wires views and listeners; no search
     * rows exist until setDataContent runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false lets the fragment manager attach the view, while the container still
        // supplies the layout parameters.
        mRootView = inflater.inflate(R.layout.data_report_search, container, false);
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Order matters: findView looks up the views that addAction wires, and initData stores the
        // activity that setDataContent requires.
        findView();
        initData();
        addAction();
        return mRootView;
    }

    @Override
    public void findView() {
        // All four lookups must succeed, because addAction calls setOnClickListener on each result
        // without a null check.
        mTxtBack = (TextView)   mRootView.findViewById(R.id.data_report_search_relelayout_title_txt_back);
        mTxtSearch = (TextView)   mRootView.findViewById(R.id.data_report_search_relelayout_title_txt_search);
        mTxtClear = (TextView)   mRootView.findViewById(R.id.data_report_search_relelayout_title_txt_clear);

        // Scroll content that setDataContent fills with one inflated row per field and that Clear
        // empties.
        mScrolLinLayoutContent = (LinearLayout) mRootView.findViewById(R.id.data_report_search_scrollview_linlayout_content);

    }

    @Override
    public void initData() {
        // setDataContent returns early while this is null, so form data can only be applied after
        // onCreateView has run.
        mContext = getActivity();
    }

    @Override
    public void addAction() {
        // Registering a listener, even an empty one, makes the root clickable, so taps on empty
        // parts of the panel are consumed here instead of reaching views underneath.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The casts assume the host is DataListActivity; any other host throws ClassCastException
        // on click. Back only plays the slide-out animation and hides the search container,
        // leaving entered values in place for the next time it is shown.
        mTxtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DataListActivity) getActivity()).getmLinLayoutSearchFragment().startAnimation(AnimationUtils.loadAnimation(getActivity()
                        , R.anim.out_from_bottom_200ms));
                ((DataListActivity) getActivity()).getmLinLayoutSearchFragment().setVisibility(View.GONE);
            }
        });

        // advanceSearch is called first, while the rows still hold their values, and the panel is
        // then hidden the same way as Back.
        mTxtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DataListActivity)getActivity()).advanceSearch();
                ((DataListActivity) getActivity()).getmLinLayoutSearchFragment().startAnimation(AnimationUtils.loadAnimation(getActivity()
                        , R.anim.out_from_bottom_200ms));
                ((DataListActivity) getActivity()).getmLinLayoutSearchFragment().setVisibility(View.GONE);
            }
        });

        mTxtClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear drops every row and starts a fresh list, so the rebuild restarts the
                // indexes at zero and each new entry pairs with its field again; rebuilding from
                // the stored mFormFields yields empty inputs and resets range values.
                mScrolLinLayoutContent.removeAllViews();
                mTextViews = new ArrayList<TextView>();
                setDataContent(mFormFields);
            }
        });
    }

    @Override
    public void onStart() {
        // Runs on every start of the fragment, so a new set of four pickers replaces the previous
        // ones each time.
        super.onStart();

        // Each picker attaches to the activity's content view; the two date pickers use the
        // year-month-day show type, and the two time pickers below pass a type array and the
        // hour-minute show type.
        builderBefore = TimePicker.with(getActivity())
                .setDecorViewAll((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                .setShowType(TimeType.YMD)
                .build();

        builderAfter = TimePicker.with(getActivity())
                .setDecorViewAll((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                .setShowType(TimeType.YMD)
                .build();

        builderTimeBefore = TimePicker.with(getActivity())
                .setDecorViewAll((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                .setType(new boolean[]{false, false, false, true, true, false})
                .setShowType(TimeType.HOUR_MIN)
                .build();

        builderTimeAfter = TimePicker.with(getActivity()).setType(new boolean[]{false, false, false, true, true, false})
                .setDecorViewAll((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                .setShowType(TimeType.HOUR_MIN)
                .build();
    }

    /**
     * 设置数据
     */
    public void setDataContent(final FormField[] mFormFields) {
        // Both a field array and the activity are required; with either missing nothing is built,
        // and the previously stored fields stay unchanged.
        if (mFormFields == null || mContext == null) {
            return;
        } else {
            this.mFormFields = mFormFields;
            // An existing list is kept, so rows and list entries are appended after whatever is
            // already there; Clear empties both before it calls this method.
            if (mTextViews == null) {
                mTextViews = new ArrayList<>();
            }
            for (int i = 0; i < mFormFields.length; i++) {
                // Each row is inflated without a parent and added to the scroll content at the end
                // of the iteration; the row layout holds every input kind, and the branches below
                // leave only the one this field needs visible.
                LayoutInflater layoutInflater = mContext.getLayoutInflater();
                //初始化item页面元素
                View itemView = layoutInflater.inflate(R.layout.data_report_search_item, null);
                TextView mtxtName = (TextView) itemView.findViewById(R.id.data_report_search_item_data_txt_name);
                LinearLayout mLinLayoutEdit = (LinearLayout) itemView.findViewById(R.id.data_report_search_item_data_linlayout_edit);
                EditText mEditTxtStr = (EditText) itemView.findViewById(R.id.data_report_search_item_data_edit_str);
                mEditTxtStr.setSelection(mEditTxtStr.length());

                RelativeLayout mRelLayoutTime = (RelativeLayout) itemView.findViewById(R.id.time);
                TextView mEditTxtTimeBefore = (TextView) itemView.findViewById(R.id.data_report_search_item_data_edit_time_before);
                TextView mEditTxtTimeAfter = (TextView) itemView.findViewById(R.id.data_report_search_item_data_edit_time_after);

                RelativeLayout mRelLayoutDate = (RelativeLayout) itemView.findViewById(R.id.date);
                TextView mEditTxtDateBefore = (TextView) itemView.findViewById(R.id.data_report_search_item_data_edit_date_before);
                TextView mEditTxtDateAfter = (TextView) itemView.findViewById(R.id.data_report_search_item_data_edit_date_after);

                RelativeLayout mRelLayoutNumber = (RelativeLayout) itemView.findViewById(R.id.number);
                EditText mEditTxtNumberBefore = (EditText) itemView.findViewById(R.id.data_report_search_item_data_edit_number_before);
                EditText mEditTxtNumberAfter = (EditText) itemView.findViewById(R.id.data_report_search_item_data_edit_number_after);

                EnumTextview mTxtEnum = (EnumTextview) itemView.findViewById(R.id.data_report_search_item_data_txt_enum);

                // Name and input area start visible; only the ImageUpload case hides them again.
                mtxtName.setVisibility(View.VISIBLE);
                mLinLayoutEdit.setVisibility(View.VISIBLE);

                mtxtName.setText(mFormFields[i].getControlMemo());//表头名称

                // getDataType chooses the input: "0" text or pick list, "1" integer range, "2"
                // date range, "3" time range. Both getDataType and getControlType must return
                // non-null values, because equals is called on their results.
                if (mFormFields[i].getDataType().equals("0")) {//字符串
                    if (mFormFields[i].getControlType().equals("Combox")) {//下拉框，要当成一个EnumTextview来做
                        mEditTxtStr.setVisibility(View.GONE);
                        mRelLayoutTime.setVisibility(View.GONE);
                        mRelLayoutDate.setVisibility(View.GONE);
                        mRelLayoutNumber.setVisibility(View.GONE);

                        mTxtEnum.setVisibility(View.VISIBLE);
                        // The pick-list view itself is the recorded entry; formDataMakeString
                        // reads its item id or its text, depending on whether the field has a
                        // reference list.
                        mTextViews.add(mTxtEnum);
                        if (mFormFields[i].getReferenceItemList() != null) {
                            mReferenceItemList = mFormFields[i].getReferenceItemList();
                            // 每个下拉框使用自己的字典项
                            final ReferenceItemList[] itemList = mFormFields[i].getReferenceItemList();
                            mTxtEnum.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Options are rebuilt on each click from the item values in
                                    // array order, so itemPos in the callback indexes the same
                                    // itemList entry.
                                    List<String> list = new ArrayList<>();
                                    for(int j = 0; j < itemList.length; j++) {
                                        list.add(itemList[j].getItemValue());
                                    }
                                    // The current text is passed as the preselected entry, and the
                                    // popup view is created by initPopupView before it is shown.
                                    PopupWindow popWin = new DocumentTypeListDialog(getActivity(), list, "", mTxtEnum.getText().toString().trim(), new DocumentTypeListDialog.CallBack() {
                                        @Override
                                        public void select(String item, int itemPos) {
                                            mTxtEnum.setText(item);
                                            // Stores the chosen item's id as well as its text;
                                            // formDataMakeString queries by this id, not by the
                                            // displayed value.
                                            mTxtEnum.setItemId(itemList[itemPos].getItemID());
                                        }
                                    }).initPopupView(getActivity());

                                    // The popup is shown at the bottom of the window that holds
                                    // the root view, using the mystyle animation.
                                    popWin.setAnimationStyle(R.style.mystyle);  //设置加载动画
                                    //这里是位置显示方式,在屏幕的下方
                                    popWin.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
                                }
                            });
                        } else {
                            // Without a reference list, the options come from the comma-separated
                            // enum string; for example "A,B,C" gives three choices. getEnum must
                            // be non-null here, or split throws before any listener is set.
                            final String[] Kind = mFormFields[i].getEnum().split(",");
                            mTxtEnum.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    List<String> list = new ArrayList<>();
                                    for(int j = 0; j < Kind.length; j++) {
                                        list.add(Kind[j]);
                                    }
                                    PopupWindow popWin = new DocumentTypeListDialog(getActivity(), list, "请选择品牌", mTxtEnum.getText().toString().trim(), new DocumentTypeListDialog.CallBack() {
                                        @Override
                                        public void select(String item, int itemPos) {
                                            // Only the text is set and no item id is stored, which
                                            // matches the name-based equality query used for enum
                                            // lists.
                                            mTxtEnum.setText(item);
                                        }
                                    }).initPopupView(getActivity());

                                    popWin.setAnimationStyle(R.style.mystyle);  //设置加载动画
                                    //这里是位置显示方式,在屏幕的下方
                                    popWin.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
                                }
                            });
                        }
                    } else {

                        // Image fields get no input and no label; a plain TextView placeholder
                        // keeps the index alignment. Its text stays empty, so formDataMakeString
                        // skips it in the text-box branch.
                        if (mFormFields[i].getControlType().equals("ImageUpload")) {//图片上传，不显示查询条件
                            mEditTxtStr.setVisibility(View.GONE);
                            mRelLayoutTime.setVisibility(View.GONE);
                            mRelLayoutDate.setVisibility(View.GONE);
                            mRelLayoutNumber.setVisibility(View.GONE);

                            mTxtEnum.setVisibility(View.GONE);
                            mtxtName.setVisibility(View.GONE);

                            // 占位，保持与mFormFields下标对应
                            mTextViews.add(new TextView(getActivity()));
                        } else {
                            // Ordinary string fields show the free-text box, and its text at
                            // search time becomes a LIKE condition.
                            mEditTxtStr.setVisibility(View.VISIBLE);
                            mRelLayoutTime.setVisibility(View.GONE);
                            mRelLayoutDate.setVisibility(View.GONE);
                            mRelLayoutNumber.setVisibility(View.GONE);

                            mTxtEnum.setVisibility(View.GONE);

                            mTextViews.add(mEditTxtStr);
                        }

                    }

                } else if (mFormFields[i].getDataType().equals("1")) {//整形
                    // Integer fields show the two number boxes for the lower and upper ends of a
                    // range.
                    mEditTxtStr.setVisibility(View.GONE);
                    mRelLayoutTime.setVisibility(View.GONE);
                    mRelLayoutDate.setVisibility(View.GONE);
                    mRelLayoutNumber.setVisibility(View.VISIBLE);

                    mTxtEnum.setVisibility(View.GONE);

                    // This DoubleTextView is never added to the layout; it only carries the start
                    // and end values and is the entry recorded for this field.
                    final DoubleTextView mTxtDoubleNum = new DoubleTextView(getActivity());
                    mTextViews.add(mTxtDoubleNum);

                    // One watcher serves both boxes and copies both texts on every change, turning
                    // an empty box into null so that makeControlSql builds a one-sided range; for
                    // example a lower "5" with an empty upper box gives start "5" and end null.
                    TextWatcher mTextWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (mEditTxtNumberBefore.getText().toString().equals("")) {
                                mTxtDoubleNum.setmStartTxt(null);
                            } else {
                                mTxtDoubleNum.setmStartTxt(mEditTxtNumberBefore.getText().toString());
                            }
                            if (mEditTxtNumberAfter.getText().toString().equals("")) {
                                mTxtDoubleNum.setmEndTxt(null);
                            } else {
                                mTxtDoubleNum.setmEndTxt(mEditTxtNumberAfter.getText().toString());
                            }
                        }
                    };
                    mEditTxtNumberBefore.addTextChangedListener(mTextWatcher);
                    mEditTxtNumberAfter.addTextChangedListener(mTextWatcher);

                    // Range limits apply only when both min and max are present and non-empty;
                    // otherwise either box accepts any value.
                    if (mFormFields[i].getMinValue() != null && mFormFields[i].getMinValue().length() > 0
                            && mFormFields[i].getMaxValue() != null && mFormFields[i].getMaxValue().length() > 0) {
                        // The try covers only parsing the limits and registering the listeners; if
                        // either limit is not a whole number, Long.valueOf throws, the exception
                        // is dropped, and no range check is added.
                        try {
                            final Long mMin = Long.valueOf(mFormFields[i].getMinValue());
                            final Long mMax = Long.valueOf(mFormFields[i].getMaxValue());

                            // The check runs when focus leaves the box, not on each keystroke.
                            // With min 1 and max 100, leaving 150 or 0 in the lower box shows the
                            // limit tip followed by "(1-100)" and clears the box, and the watcher
                            // then resets start to null.
                            mEditTxtNumberBefore.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    if (!hasFocus) {
                                        if (mEditTxtNumberBefore.getText() != null && mEditTxtNumberBefore.getText().length() > 0) {
                                            if (mMin > Long.valueOf(mEditTxtNumberBefore.getText().toString())) {
                                                Toast.makeText(getActivity(), getString(R.string.Data_report_limit_tip)
                                                        + "(" + String.valueOf(mMin) + "-" + String.valueOf(mMax) + ")", Toast.LENGTH_SHORT)
                                                        .show();
                                                mEditTxtNumberBefore.setText("");
                                            } else if (Long.valueOf(mEditTxtNumberBefore.getText().toString()) > mMax) {
                                                Toast.makeText(getActivity(), getString(R.string.Data_report_limit_tip)
                                                        + "(" + String.valueOf(mMin) + "-" + String.valueOf(mMax) + ")", Toast.LENGTH_SHORT)
                                                        .show();
                                                mEditTxtNumberBefore.setText("");
                                            }
                                        }
                                    }
                                }
                            });

                            // The upper box is checked against the same two bounds, with the
                            // comparisons in the opposite order, and an out-of-range value is
                            // cleared the same way.
                            mEditTxtNumberAfter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    if (!hasFocus) {
                                        if (mEditTxtNumberAfter.getText() != null && mEditTxtNumberAfter.getText().length() > 0) {
                                            if (mMax < Long.valueOf(mEditTxtNumberAfter.getText().toString())) {
                                                Toast.makeText(getActivity(), getString(R.string.Data_report_limit_tip)
                                                        + "(" + String.valueOf(mMin) + "-" + String.valueOf(mMax) + ")", Toast.LENGTH_SHORT)
                                                        .show();
                                                mEditTxtNumberAfter.setText("");
                                            } else if (Long.valueOf(mEditTxtNumberAfter.getText().toString()) < mMin) {
                                                Toast.makeText(getActivity(), getString(R.string.Data_report_limit_tip)
                                                        + "(" + String.valueOf(mMin) + "-" + String.valueOf(mMax) + ")", Toast.LENGTH_SHORT)
                                                        .show();
                                                mEditTxtNumberAfter.setText("");
                                            }
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {

                        }
                    }
                } else if (mFormFields[i].getDataType().equals("2")) {//日期
                    // Date fields show the two date boxes; their values come only from the
                    // pickers, never from typing.
                    mEditTxtStr.setVisibility(View.GONE);
                    mRelLayoutTime.setVisibility(View.GONE);
                    mRelLayoutDate.setVisibility(View.VISIBLE);
                    mRelLayoutNumber.setVisibility(View.GONE);

                    mTxtEnum.setVisibility(View.GONE);

                    final DoubleTextView mTxtDoubleDate = new DoubleTextView(getActivity());
                    mTextViews.add(mTxtDoubleDate);

                    // Opening the start picker first hides the soft keyboard from the root's
                    // window, then shows builderBefore with a listener bound to this row.
                    mEditTxtDateBefore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InputMethodManager imm = (InputMethodManager)  getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);
                            builderBefore.show(new TimePickerListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    // The formatted year-month-day text is copied into the
                                    // DoubleTextView, which is what the search reads.
                                    mEditTxtDateBefore.setText(DateTools.formatTime(date, TimeType.YMD));
                                    mTxtDoubleDate.setmStartTxt(mEditTxtDateBefore.getText().toString());
                                }

                                @Override
                                public void cancel() {
                                    // Cancelling clears the box; reading the text back after
                                    // setText(null) yields an empty string, and that empty string
                                    // becomes the start value.
                                    mEditTxtDateBefore.setText(null);
                                    mTxtDoubleDate.setmStartTxt(mEditTxtDateBefore.getText().toString());
                                }
                            });
                        }
                    });

                    mEditTxtDateAfter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The end picker is shown directly, without the keyboard-hiding step
                            // used for the start picker.
                            builderAfter.show(new TimePickerListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    mEditTxtDateAfter.setText(DateTools.formatTime(date, TimeType.YMD));
                                    mTxtDoubleDate.setmEndTxt(mEditTxtDateAfter.getText().toString());
                                }

                                @Override
                                public void cancel() {
                                    mEditTxtDateAfter.setText(null);
                                    // Cancelling the end clears the box and sets the end value to
                                    // null directly.
                                    mTxtDoubleDate.setmEndTxt(null);
                                }
                            });
                        }
                    });
                } else if (mFormFields[i].getDataType().equals("3")){//时间
                    // Time fields mirror the date case, but use the hour-minute pickers and
                    // format.
                    mEditTxtStr.setVisibility(View.GONE);
                    mRelLayoutTime.setVisibility(View.VISIBLE);
                    mRelLayoutDate.setVisibility(View.GONE);
                    mRelLayoutNumber.setVisibility(View.GONE);

                    mTxtEnum.setVisibility(View.GONE);

                    // Holds the start and end time strings read by formDataMakeString.
                    final DoubleTextView mTxtDoubleTime = new DoubleTextView(getActivity());
                    mTextViews.add(mTxtDoubleTime);

                    mEditTxtTimeBefore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            InputMethodManager imm = (InputMethodManager)  getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);
                            builderTimeBefore.show(new TimePickerListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    // The chosen time is formatted as hour and minute and stored
                                    // as text in the range holder.
                                    mEditTxtTimeBefore.setText(DateTools.formatTime(date, TimeType.HOUR_MIN));
                                    mTxtDoubleTime.setmStartTxt(mEditTxtTimeBefore.getText().toString());
                                }
                                @Override
                                public void cancel() {
                                    mEditTxtTimeBefore.setText(null);
                                    // As with dates, a cancelled start leaves an empty string,
                                    // while a cancelled end below sets null.
                                    mTxtDoubleTime.setmStartTxt(mEditTxtTimeBefore.getText().toString());
                                }
                            });
                        }
                    });

                    mEditTxtTimeAfter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builderTimeAfter.show(new TimePickerListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    mEditTxtTimeAfter.setText(DateTools.formatTime(date, TimeType.HOUR_MIN));
                                    mTxtDoubleTime.setmEndTxt(mEditTxtTimeAfter.getText().toString());
                                }
                                @Override
                                public void cancel() {
                                    mEditTxtTimeAfter.setText(null);
                                    mTxtDoubleTime.setmEndTxt(null);
                                }
                            });
                        }
                    });
                }

                // Rows are added in field order, so the on-screen order matches the order of
                // mTextViews.
                mScrolLinLayoutContent.addView(itemView);
            }
        }
    }

    /**
     * 转义单引号，避免拼接的sql被破坏
     */
    private static String escapeSql(String value) {
        // Doubles each single quote so the value stays inside one SQL string literal; for example
        // O'Neil becomes O''Neil. null passes through as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 数值以规范数字形式写入sql，非数字内容按字符串转义
     */
    private static String sqlNumber(String value) {
        // String.valueOf on a null reference returns the text "null".
        if (value == null) {
            return String.valueOf(value);
        }
        try {
            // Parsing through BigDecimal rewrites any valid number in plain form: " 007 " gives 7
            // and 1E3 gives 1000, so the value goes out unquoted and without exponent notation.
            return new BigDecimal(value.trim()).toPlainString();
        } catch (NumberFormatException e) {
            // Text that does not parse is quoted and escaped instead; for example abc gives 'abc',
            // and the untrimmed value is used.
            return "'" + escapeSql(value) + "'";
        }
    }

    /**
     * 枚举查询类型
     * type = 0, 模糊查询 like '%xx%'
     * type = 1, 数值类
     * type = 2, 日期类
     * type = 3, 时间类
     * type = 4, id精准查询
     * type = 5, 名称精准查询
     */
    private String makeControlSql(String controlName, int type, String start, String end) {
        // Builds one clause for controlName; an unknown type returns an empty string.
        StringBuilder mString = new StringBuilder();
        switch (type) {
            // Numeric range: a null start gives only an upper bound, a null end only a lower
            // bound, and both give a closed range; for example Qty with 5 and 10 gives Qty >= 5
            // and Qty <= 10.
            case 1:
                mString.append(controlName);
                if (start == null) {
                    mString.append(" <= " + sqlNumber(end));
                } else if(end == null) {
                    mString.append(" >= " + sqlNumber(start));
                } else {
                    mString.append(" >= " + sqlNumber(start) + " and " + controlName + " <= " + sqlNumber(end));
                }
                break;
            // Dates and times use the same bound rules as numbers, but each value is escaped and
            // wrapped in single quotes.
            case 2:
            case 3:
                mString.append(controlName);
                if (start == null) {
                    mString.append(" <= '" + escapeSql(end) + "'");
                } else if(end == null) {
                    mString.append(" >= '" + escapeSql(start) + "'");
                } else {
                    mString.append(" >= '" + escapeSql(start) + "'" + " and " + controlName + " <= '" + escapeSql(end) + "'");
                }
                break;
            // Types 4 and 5 build the same equality clause and differ only in what the caller
            // passes, an item id or a displayed name; a null start yields an empty clause.
            case 4:
                if (start != null) {
                    mString.append(controlName + " = " + "'" + escapeSql(start) + "'");
                }
                break;
            // The value is wrapped in % on both sides, so it matches anywhere in the column; for
            // example abc gives Name like '%abc%'.
            case 0:
                mString.append(controlName + " like " + "'%" + escapeSql(start) + "%'");
                break;
            case 5:
                if (start != null) {
                    mString.append(controlName + " = " + "'" + escapeSql(start) + "'");
                }
                break;
            default:
                break;

        }
        return mString.toString();
    }

    /**
     * 转sql字符串
     */
    public String formDataMakeString() {
        StringBuilder mString = new StringBuilder("");
        // Before any setDataContent call, the caller gets null rather than an empty string.
        if (mFormFields == null) {
            return null;
        }

        // Fields and recorded views are walked by the same index, so mTextViews must have been
        // built from this same array; fields left empty add nothing.
        for (int i = 0; i < mFormFields.length; i++) {
            if (mFormFields[i].getDataType().equals("0")) {//字符串
                if (mFormFields[i].getControlType().equals("Combox")) {
                    //下拉框类
                    if (mFormFields[i].getReferenceItemList() != null) {//需要查字典得itemid值
                        // The cast relies on setDataContent having recorded the EnumTextview for
                        // this Combox field.
                        EnumTextview mTxtEnum = (EnumTextview) mTextViews.get(i);
                        // No item has been chosen yet, so the field adds no clause.
                        if (mTxtEnum.getItemId() == null) {

                        } else {
                            // A separator is added only when a clause is already present, so
                            // skipped leading fields leave no stray and; for example abc in a text
                            // field followed by 5 to 10 in a number field gives Name like '%abc%'
                            // and Qty >= 5 and Qty <= 10.
                            if (i != 0 && mString.length() > 0) {
                                mString.append(" and ");
                            }
                            // Queries by the chosen item id; the empty end argument is ignored for
                            // type 4.
                            mString.append(makeControlSql(mFormFields[i].getControlName(), 4, mTxtEnum.getItemId(), ""));
                        }

                    } else {//枚举类,只能直接查名称
                        // Enum lists store only names, so a non-empty displayed text is matched
                        // exactly.
                        if (mTextViews.get(i).getText() == null || mTextViews.get(i).getText().length() <= 0) {

                        } else {
                            if (i != 0 && mString.length() > 0) {
                                mString.append(" and ");
                            }
                            mString.append(makeControlSql(mFormFields[i].getControlName(), 5
                                    , mTextViews.get(i).getText().toString(), ""));
                        }
                    }
                } else {
                //编辑框类
                    if (mTextViews.get(i).getText() == null || mTextViews.get(i).getText().length() <= 0) {

                    } else {
                        // Reached only when the text is non-empty; image placeholders stay empty,
                        // so they never get here.
                        if (i != 0 && mString.length() > 0) {
                            mString.append(" and ");
                        }
                        mString.append(makeControlSql(mFormFields[i].getControlName(), 0, mTextViews.get(i).getText().toString(), ""));
                    }
                }
            } else if (mFormFields[i].getDataType().equals("1")){//整形
                // A range is skipped only when both ends are null or empty; one filled end gives a
                // one-sided bound.
                if ((((DoubleTextView) mTextViews.get(i)).getmStartTxt() == null || ((DoubleTextView) mTextViews.get(i)).getmStartTxt().length() == 0)
                        && (((DoubleTextView) mTextViews.get(i)).getmEndTxt() == null || ((DoubleTextView) mTextViews.get(i)).getmEndTxt().length() == 0)){

                } else {
                    if (i != 0 && mString.length() > 0) {
                        mString.append(" and ");
                    }
                    // Both ends go through sqlNumber inside makeControlSql, so valid numbers
                    // appear unquoted.
                    mString.append(makeControlSql(mFormFields[i].getControlName(), 1,
                            ((DoubleTextView) mTextViews.get(i)).getmStartTxt(), ((DoubleTextView) mTextViews.get(i)).getmEndTxt()));
                }

            } else if (mFormFields[i].getDataType().equals("2")) {//日期
                // Date ranges use the same emptiness test as numbers.
                if ((((DoubleTextView) mTextViews.get(i)).getmStartTxt() == null || ((DoubleTextView) mTextViews.get(i)).getmStartTxt().length() == 0)
                        && (((DoubleTextView) mTextViews.get(i)).getmEndTxt() == null || ((DoubleTextView) mTextViews.get(i)).getmEndTxt().length() == 0)){

                } else {
                    if (i != 0 && mString.length() > 0) {
                        mString.append(" and ");
                    }
                    // Date ends are quoted and escaped strings compared with >= and <=.
                    mString.append(makeControlSql(mFormFields[i].getControlName(), 2,
                            ((DoubleTextView) mTextViews.get(i)).getmStartTxt(), ((DoubleTextView) mTextViews.get(i)).getmEndTxt()));
                }
            } else if (mFormFields[i].getDataType().equals("3")) {//时间
                if ((((DoubleTextView) mTextViews.get(i)).getmStartTxt() == null || ((DoubleTextView) mTextViews.get(i)).getmStartTxt().length() == 0)
                        && (((DoubleTextView) mTextViews.get(i)).getmEndTxt() == null || ((DoubleTextView) mTextViews.get(i)).getmEndTxt().length() == 0)){

                } else {
                    // Time ranges follow the date rules with type 3.
                    if (i != 0 && mString.length() > 0) {
                        mString.append(" and ");
                    }                    mString.append(makeControlSql(mFormFields[i].getControlName(), 3,
                            ((DoubleTextView) mTextViews.get(i)).getmStartTxt(), ((DoubleTextView) mTextViews.get(i)).getmEndTxt()));
                }
            }


        }

        // Returns an empty string when no field holds a value.
        return mString.toString();
    }

    /**
     * Returns the array last given to setDataContent, or null before the first call.
     */
    public FormField[] getmFormFields() {
        return mFormFields;
    }
}
