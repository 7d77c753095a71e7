/*
 * Shows a row of text tabs and moves a tinted image indicator sideways so it is centred under the
 * selected tab. The caller first sets options and the text array, then calls setTabText, which
 * builds one TextView per entry and places the indicator. Tab positions are computed from the
 * measured text widths plus tabSpacing, not from laid-out views, and leftDefault holds the current
 * indicator centre. A tab click or setSelectedIndex restyles the tabs and moves the indicator to
 * the new centre, animated over 100 ms unless animation is off. A click also reports the index to
 * the listener.
 */
package com.syrevel.widget.dashboard;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.doodle.seek.SizeUtils;
import com.syrevel.rpsdk.R;

public class HorizontalTabView extends LinearLayout {
    private Context mContext;
    private LinearLayout tab_ll;
    private ImageView tab_index_view;
    /**
     * X of the indicator's centre, measured from the start of the tab row, in pixels; the
     * animation reads it as its start and writes it on every frame.
     */
    private int leftDefault;
    private String[] tabTextArray;
    private int selectedIndex;
    private ClickTabView clickTabView;
    private int selectedColor;
    private int unSelectedColor;
    private float selectedSize;
    private float unSelectedSize;
    private int indexColor;
    private boolean isAnim;
    /**
     * Used both as each tab's right margin and as the gap added to the indicator position, so the
     * two stay aligned.
     */
    private int tabSpacing;
    /**
     * Intrinsic width of the indicator image, taken in setTabText; half of it is subtracted so the
     * image is centred rather than left-aligned.
     */
    private int imageWidth;

    public HorizontalTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Sets the default colours, sizes and spacing, then inflates the layout into this view and
     * looks up the tab row and the indicator.
     */
    public void initView() {
        selectedColor = mContext.getResources().getColor(R.color.color_ED7E5A);
        unSelectedColor = mContext.getResources().getColor(R.color.second_gray);
        selectedSize = 14;
        unSelectedSize = 14;
        indexColor = mContext.getResources().getColor(R.color.color_ED7E5A);
        isAnim = true;
        tabSpacing = SizeUtils.dp2px(mContext,24);
        LayoutInflater.from(mContext).inflate(com.syrevel.retailplus.R.layout.view_horizontal_tab, this);
        tab_ll = findViewById(com.syrevel.retailplus.R.id.tab_ll);
        tab_index_view = findViewById(com.syrevel.retailplus.R.id.tab_index_view);
    }

    public void setTabText() {
        // The view is shown only when there is at least one tab and the selected index falls
        // inside the array; otherwise it is hidden with GONE.
        if (tabTextArray != null && tabTextArray.length != 0 && tabTextArray.length > selectedIndex) {
            // The wrapped drawable is tinted with indexColor before it is shown, so indexColor
            // must be set before this call.
            Drawable tryAgainDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.icon_dashboard_chart3));
            DrawableCompat.setTint(tryAgainDrawable, indexColor);
            tab_index_view.setImageDrawable(tryAgainDrawable);
            setVisibility(VISIBLE);
            // Clearing the row first lets a second call rebuild the tabs instead of adding another
            // set.
            tab_ll.removeAllViews();
            leftDefault = 0;

            for (int i = 0; i < tabTextArray.length; i++) {
                String text = tabTextArray[i];

                TextView textView = new TextView(mContext);
                LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, tabSpacing, 0);
                textView.setTextSize(unSelectedSize);
                textView.setTextColor(unSelectedColor);
                textView.setLayoutParams(params);
                textView.setText(text);
                // The tag holds the tab's index, which the click listener reads back.
                textView.setTag(i);
                TextPaint textPaint = textView.getPaint();
                Rect rect = new Rect();
                // Bounds are taken after the unselected size is applied and before the selected
                // one, so every width here is at the unselected size.
                textPaint.getTextBounds(text, 0, text.length(), rect);
                // The indicator centre is the sum of the earlier tabs' text widths plus spacing,
                // plus half the selected width. For tabs of 40 and 60px, 24px spacing and index 1,
                // that is 40 + 24 + 30 = 94. The sum is accumulated into leftDefault from zero.
                int leftAnim = rect.width() / 2;
                if (selectedIndex == i) {
                    textView.setTextColor(selectedColor);
                    textView.setTextSize(selectedSize);
                    leftDefault += leftAnim;
                } else if (selectedIndex > i) {
                    leftDefault += rect.width() + tabSpacing;
                }
                // On a click the new index is stored, the indicator moves, and the listener is
                // told last.
                textView.setOnClickListener(v -> {
                    selectedIndex = (int) textView.getTag();
                    animSelectIndex();
                    if (clickTabView != null) {
                        clickTabView.onClickTabViewListener(selectedIndex);
                    }
                });
                tab_ll.addView(textView);
            }
            LayoutParams layoutParams = (LayoutParams) tab_index_view.getLayoutParams();
            Drawable bitmapd = tab_index_view.getDrawable();
            imageWidth = bitmapd.getIntrinsicWidth();
            // Left margin = centre - half the image: a centre of 94 and a 20px image give 84.
            layoutParams.setMargins(leftDefault - imageWidth / 2, 0, 0, 0);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Works out the target centre the same way setTabText does, restyles every tab, then moves the
     * indicator there. Tab text is read from tabTextArray by child index, so the array must match
     * the tabs that setTabText built.
     */
    private void animSelectIndex() {
        int leftAnim = 0;
        for (int i = 0; i < tab_ll.getChildCount(); i++) {
            String text = tabTextArray[i];

            TextView textView = (TextView) tab_ll.getChildAt(i);
            textView.setTextSize(unSelectedSize);
            textView.setTextColor(unSelectedColor);

            TextPaint textPaint = textView.getPaint();
            Rect rect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), rect);
            int left = rect.width() / 2;

            if (selectedIndex == i) {
                textView.setTextColor(selectedColor);
                textView.setTextSize(selectedSize);
                leftAnim += left;
            } else if (selectedIndex > i) {
                leftAnim += tabSpacing;
                leftAnim += rect.width();
            }
        }

        if (isAnim) {
            // Starting from the current leftDefault means a click during a running animation
            // continues from where the indicator is now.
            ValueAnimator progressAnim = ValueAnimator.ofInt(leftDefault, leftAnim);
            progressAnim.addUpdateListener(animation -> {
                leftDefault = (int) animation.getAnimatedValue();
                LayoutParams layoutParams = (LayoutParams) tab_index_view.getLayoutParams();
                layoutParams.setMargins(leftDefault - imageWidth / 2, 0, 0, 0);
                // Setting the params again is what triggers a new layout on each frame.
                tab_index_view.setLayoutParams(layoutParams);
            });
            progressAnim.setDuration(100);
            progressAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            progressAnim.start();
        } else {
            leftDefault = leftAnim;
            LayoutParams layoutParams = (LayoutParams) tab_index_view.getLayoutParams();
            layoutParams.setMargins(leftDefault - imageWidth / 2, 0, 0, 0);
            tab_index_view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only stores the array; setTabText must be called for tabs to appear.
     */
    public void setTabTextArray(String[] tabTextArray) {
        this.tabTextArray = tabTextArray;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Goes straight to restyling and moving the indicator; if the tabs have not been built
        // yet, the loop does nothing and only the indicator moves.
        this.selectedIndex = selectedIndex;
        animSelectIndex();
    }

    /**
     * This setter and those below only store values; they take effect at the next setTabText or
     * selection change.
     */
    public void setSelectTextColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setUnSelectedColor(int unSelectedColor) {
        this.unSelectedColor = unSelectedColor;
    }

    public void setSelectedSize(float selectedSize) {
        this.selectedSize = selectedSize;
    }

    public void setUnSelectedSize(float unSelectedSize) {
        this.unSelectedSize = unSelectedSize;
    }

    public void setIndexColor(int indexColor) {
        this.indexColor = indexColor;
    }

    public void setAnim(boolean anim) {
        isAnim = anim;
    }

    /**
     * Callback that receives the index of the tab the user clicked.
     */
    public interface ClickTabView {
        void onClickTabViewListener(int index);
    }

    public void setTabSpacing(int tabSpacing) {
        this.tabSpacing = tabSpacing;
    }

    public void setOnClickTabViewListener(ClickTabView clickTabView) {
        this.clickTabView = clickTabView;
    }
}
