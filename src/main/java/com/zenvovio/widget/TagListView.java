/*
 * Flow-layout control that turns Tag objects into TagView children inflated from R.layout.tag, and
 * keeps the tags in mTags in the same order as the views. Every addTag and addTags overload ends
 * in addTag(Tag, boolean), which inflates the view before storing the tag, while setTags first
 * empties both the views and the list. Each view carries its Tag as its view tag, so clicks and
 * removals find the model through getTag and findViewWithTag. A click flips the tag's selected
 * flag and repaints the view. The view's own check listener stores the checked flag, and each
 * change is passed on to the optional listener.
 */
package com.zenvovio.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示多个标签的列表控件
 * 可以默认指定某个标签为选中状态
 * 支持注册标签选中的监听和标签点击的监听
 */
public class TagListView extends FlowLayout implements View.OnClickListener {

    /**
     * This list is returned as-is by getTags; it matches the child views only while tags are
     * changed through this class.
     */
    private final List<Tag> mTags = new ArrayList<>();
    private OnTagClickListener mOnTagClickListener;
    private OnTagCheckedChangedListener mOnTagCheckedChangedListener;

    private int mTagViewBackgroundResId;
    private int mTagViewTextColorResId;
    /**
     * This flag is read only while inflating, so setDeleteMode affects tags added after the call,
     * not existing views.
     */
    private boolean mIsDeleteMode;

    public TagListView(Context context) {
        super(context);
        init();
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    public void onClick(View v) {
        // Only TagView children carry a Tag as their view tag, so other views are ignored before
        // the cast below.
        if (!(v instanceof TagView)) return;

        Tag tag = (Tag) v.getTag();
        // The selected flag is flipped before repainting so the colors match the new state; the
        // checked flag is handled separately by the listener set in inflateTagView.
        tag.setIsSelected(!tag.isSelected());
        TagView tv = (TagView) v;
        switchBackgroundAndTextColor(tv, tag);

        if (null != mOnTagClickListener)
            mOnTagClickListener.onTagClick(tv, tag);
    }

    private void inflateTagView(final Tag tag, boolean enable) {
        final TagView tv = (TagView) View.inflate(getContext(), R.layout.tag, null);
        tv.setText(tag.getTitle());
        tv.setTag(tag);
        switchBackgroundAndTextColor(tv, tag);
        tv.setChecked(tag.isChecked());

        tv.setCheckEnable(enable);

        if (mIsDeleteMode) {
            // Converts 5dp to device pixels; at density 2.0 this gives 10 px of right padding
            // beside the close icon.
            int paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getContext().getResources().getDisplayMetrics());
            tv.setPadding(tv.getPaddingLeft(), tv.getPaddingTop(), paddingRight, tv.getPaddingBottom());
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.syrevel.rpsdk.R.drawable.forum_tag_close, 0);
        }
        // A per-tag background replaces the selected or unselected one set above, but a later
        // click repaints with the shared drawables again.
        if (tag.getBackgroundResId() > 0)
            tv.setBackgroundResource(tag.getBackgroundResId());
        // Left or right drawables from the tag replace all compound drawables, including the
        // delete-mode close icon.
        if (tag.getLeftDrawableResId() > 0 || tag.getRightDrawableResId() > 0)
            tv.setCompoundDrawablesWithIntrinsicBounds(tag.getLeftDrawableResId(), 0, tag.getRightDrawableResId(), 0);

        tv.setOnClickListener(this);
        tv.setOnCheckedChangeListener((buttonView, isChecked) -> {

            tag.setChecked(isChecked);

            if (mOnTagCheckedChangedListener != null)
                mOnTagCheckedChangedListener.onTagCheckedChanged((TagView) buttonView, tag);
        });

        // Views are appended in call order, which keeps the children aligned with mTags.
        addView(tv);
    }

    /**
     * Selected tags get the select background with white text; the others get the plain background
     * with the white_percent_of_five color, looked up on each call.
     */
    private void switchBackgroundAndTextColor(TagView tvTag, Tag tag) {
        if (tag.isSelected()) {
            mTagViewBackgroundResId = com.syrevel.rpsdk.R.drawable.tag_bg_select;
            mTagViewTextColorResId = Color.WHITE;
        } else {
            mTagViewBackgroundResId = com.syrevel.rpsdk.R.drawable.tag_bg;
            mTagViewTextColorResId = getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_five);
        }
        tvTag.setBackgroundResource(mTagViewBackgroundResId);
        tvTag.setTextColor(mTagViewTextColorResId);
    }

    public void addTag(int id, String title) {
        addTag(id, title, false);
    }

    public void addTag(int id, String title, boolean enable) {
        Tag tag = new Tag(id, title);
        addTag(tag, enable);
    }

    public void addTag(Tag tag) {
        addTag(tag, false);
    }

    public void addTag(Tag tag, boolean enable) {
        // The view is added before the tag is stored, so if inflation throws, mTags is left
        // unchanged.
        inflateTagView(tag, enable);
        mTags.add(tag);
    }

    public void addTags(List<Tag> tags) {
        addTags(tags, false);
    }

    public void addTags(List<Tag> tags, boolean enable) {
        for (int i = 0; i < tags.size(); i++) {
            Tag tag = tags.get(i);
            addTag(tag, enable);
        }
    }

    public List<Tag> getTags() {
        return mTags;
    }

    public View getViewByTag(Tag tag) {
        return findViewWithTag(tag);
    }

    public void removeTag(Tag tag) {
        // Both lookups match by the tag's equals, so with equal tags only the first list entry and
        // the first matching view are removed.
        mTags.remove(tag);
        removeView(getViewByTag(tag));
    }

    public void setDeleteMode(boolean deleteMode) {
        this.mIsDeleteMode = deleteMode;
    }

    public void setOnTagCheckedChangedListener(OnTagCheckedChangedListener onTagCheckedChangedListener) {
        this.mOnTagCheckedChangedListener = onTagCheckedChangedListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.mOnTagClickListener = onTagClickListener;
    }

    public void setTagViewBackgroundRes(int resId) {
        this.mTagViewBackgroundResId = resId;
    }

    public void setTagViewTextColorRes(int colorRes) {
        mTagViewTextColorResId = colorRes;
    }

    public void setTags(List<? extends Tag> tags) {
        setTags(tags, false);
    }

    public void setTags(List<? extends Tag> tags, boolean enable) {
        // Views and list are cleared first, so this call replaces the tags rather than appending
        // to them.
        removeAllViews();
        mTags.clear();
        for (int i = 0; i < tags.size(); i++) {
            Tag tag = tags.get(i);
            addTag(tag, enable);
        }
    }

    public interface OnTagCheckedChangedListener {
        public void onTagCheckedChanged(TagView compoundButton, Tag tag);
    }

    public interface OnTagClickListener {
        public void onTagClick(TagView tagView, Tag tag);
    }
}
