/*
 * Contract for a search bar component. It exposes the current keyword and the input field, and
 * takes separate callbacks for the search and cancel buttons. Each callback receives the input
 * field and the button involved, plus a view argument.
 */
package com.zenvovio.retailplus.net.custom;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public interface ISearcher {
    /**
     * 获取搜索关键词
     **/
    String getSearchCondition();

    EditText getEditTextInput();

    //设置点击后回调
    void setOnCancelClickListener(onCancelClickListener clickListener);

    //设置点击后回调
    void setOnSearchClickListener(onSearchClickListener clickListener);

    //回调
    interface onSearchClickListener {
        /**
         * 搜索按钮点击回调
         */
        void onClick(EditText input, TextView search, View view);
    }

    interface onCancelClickListener {
        /**
         * 取消按钮点击回调
         */
        void onClick(EditText input, ImageView cancel, View view);
    }
}
