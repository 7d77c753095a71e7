/*
 * Search box that inflates search_view_layout, applies CustomSearcher XML attributes to its input,
 * and switches between a search label and a cancel button. Tapping the label clears focus from the
 * input, shows the cancel button, and passes the input, the tapped view and this view to the
 * search listener. Tapping cancel does the reverse and asks for focus on the input.
 * getSearchCondition returns the input text trimmed of surrounding whitespace.
 */
package com.zenvovio.retailplus.net.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrevel.retailplus.net.R;

public class SearchView extends RelativeLayout implements ISearcher, View.OnClickListener, View.OnFocusChangeListener {

    RelativeLayout rl_search;
    RelativeLayout rl_searcher;
    TextView text_view_search;
    EditText edit_text_input;
    ImageButton image_button_cancel;

    private ISearcher.onCancelClickListener onCancelClickListener;
    private ISearcher.onSearchClickListener onSearchClickListener;
    private TextWatcher textWatcher;


    public SearchView(Context context) {
        this(context, null, 0);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation has to come first, since initAttrs and initListener write to the views that
     * initView looks up.
     */
    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(LayoutInflater.from(context).inflate(R.layout.search_view_layout, this));
        initAttrs(attrs);
        initVariables();
        initListener();
    }

    private void initView(View view) {
        rl_search = view.findViewById(R.id.rl_search);
        rl_searcher = view.findViewById(R.id.rl_searcher);
        text_view_search = view.findViewById(R.id.text_view_search);
        image_button_cancel = view.findViewById(R.id.image_button_cancel);
        edit_text_input = view.findViewById(R.id.edit_text_input);
        edit_text_input.clearFocus();
    }

    @Override
    public void setOnCancelClickListener(ISearcher.onCancelClickListener listener) {
        onCancelClickListener = listener;
    }

    @Override
    public void setOnSearchClickListener(ISearcher.onSearchClickListener listener) {
        onSearchClickListener = listener;
    }

    @Override
    public String getSearchCondition() {
        return edit_text_input.getText().toString().trim();
    }

    @Override
    public EditText getEditTextInput() {
        return edit_text_input;
    }

    private void initAttrs(AttributeSet attrs) {
        // Null when built from code through the one-argument constructor, leaving no XML
        // attributes to read.
        if (null == attrs) return;
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomSearcher);
        // getIndexCount covers only the attributes actually set, so unset ones keep the values
        // from the inflated layout.
        final int N = ta.getIndexCount();
        for (int i = 0; i < N; i++) {
            int index = ta.getIndex(i);
            if (index == R.styleable.CustomSearcher_searcher_edit_text) {
                edit_text_input.setText(ta.getString(index));
            } else if (index == R.styleable.CustomSearcher_searcher_edit_text_color) {
                edit_text_input.setTextColor(ta.getColor(index, Color.BLACK));
            } else if (index == R.styleable.CustomSearcher_searcher_edit_hint_color) {
                edit_text_input.setHintTextColor(ta.getColor(index, Color.BLACK));
            } else if (index == R.styleable.CustomSearcher_searcher_edit_hint_text) {
                edit_text_input.setHint(ta.getString(index));
            } else if (index == R.styleable.CustomSearcher_searcher_edit_text_size) {
                // The size is applied in raw pixels, falling back to 20 px if the dimension cannot
                // be read.
                edit_text_input.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(index, 20));
            } else if (index == R.styleable.CustomSearcher_searcher_background) {
                rl_searcher.setBackgroundDrawable(ta.getDrawable(index));
            } else if (index == R.styleable.CustomSearcher_searcher_btn_src) {
                image_button_cancel.setImageDrawable(ta.getDrawable(index));
            }
        }
        // Returns the TypedArray to the framework's pool; it must not be touched after this.
        ta.recycle();
    }

    private void initVariables() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

    }

    private void initListener() {
        // All four views route clicks to onClick, but only the search label and the cancel button
        // have a branch there, so taps on the two containers do nothing.
        rl_search.setOnClickListener(this);
        rl_searcher.setOnClickListener(this);
        text_view_search.setOnClickListener(this);
        image_button_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Search and cancel swap the same two controls in opposite directions, so after either tap
        // exactly one of them is visible.
        if (v.getId() == R.id.text_view_search) {
            edit_text_input.clearFocus();
            image_button_cancel.setVisibility(VISIBLE);
            text_view_search.setVisibility(GONE);
            if (onSearchClickListener != null)
                onSearchClickListener.onClick(edit_text_input, text_view_search, this);
        } else if (v.getId() == R.id.image_button_cancel) {
            // Focus is restored before the listener runs, so the listener sees the input already
            // focused.
            edit_text_input.requestFocus();
            image_button_cancel.setVisibility(GONE);

            text_view_search.setVisibility(VISIBLE);
            if (onCancelClickListener != null)
                onCancelClickListener.onClick(edit_text_input, image_button_cancel, this);
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }


}
