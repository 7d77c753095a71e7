/*
 * Passes each constructor's arguments to com.zenvovio.widget.HintDialog, unchanged except in one
 * constructor that reorders them, and adds two lookups of views by id in the dialog's layout. The
 * constructor chosen fixes the listener kind: click callbacks, a password-check callback with two
 * edit fields and hints, a MyDialogListener, or an OnSureListener.
 */
package com.syrevel.widget;

import android.content.Context;
import android.widget.TextView;

import com.syrevel.retailplus.R;

/**
 * The app's hint / confirm dialog; com.zenvovio.widget.HintDialog with the title and number
 * text views reachable too.
 */
public class HintDialog extends com.zenvovio.widget.HintDialog {

    /**
     * Takes a title, cancel text, sure text and a cancel colour resource, with no content text.
     */
    public HintDialog(Context context, int themeResId, String strTitle, String strCancelText, String strSureText,
                      int cancelColorId, CallBackClickListener listener) {
        super(context, themeResId, strTitle, strCancelText, strSureText, cancelColorId, listener);
    }

    public HintDialog(Context context, int themeResId, String strTitle, String strContent,
                      String strCancelText, String strSureText, boolean isHaveEdit,
                      boolean isNoCancel, CallBackClickListener listener) {
        super(context, themeResId, strTitle, strContent, strCancelText, strSureText, isHaveEdit, isNoCancel, listener);
    }

    /**
     * A message with sure and cancel texts, as its callers pass them; the title line stays for the
     * caller to fill (getmTxtTitile()) or hide.
     */
    public HintDialog(Context context, int themeResId, String strContent, String strSureText,
                      String strCancelText, boolean isHaveEdit, boolean isNoCancel,
                      CallBackClickListener listener) {
        // The arguments arrive as content, sure, cancel, but the superclass takes title, content,
        // cancel, sure, so they are reordered here and the title is passed as null.
        super(context, themeResId, null, strContent, strCancelText, strSureText, isHaveEdit, isNoCancel, listener);
        // The title view is looked up only after super has returned, and it is made visible even
        // though no title text was passed.
        getmTxtTitile().setVisibility(android.view.View.VISIBLE);
    }

    public HintDialog(Context context, int themeResId, String strTitle, String strContent,
                      boolean isHaveEdit, boolean isNoCancel, CallBackClickListener listener) {
        super(context, themeResId, strTitle, strContent, isHaveEdit, isNoCancel, listener);
    }

    public HintDialog(Context context, int themeResId, String strTitle, boolean isHaveEdit,
                      boolean isHaveEdit2, String strHint, String strHint2,
                      CallBackCheckPassWordClickListener listener) {
        // Two optional edit fields, each with its own hint, for the password-check listener.
        super(context, themeResId, strTitle, isHaveEdit, isHaveEdit2, strHint, strHint2, listener);
    }

    public HintDialog(Context context, int themeResId, String strTitle, String strContent,
                      String strSureText, boolean isHaveEdit, boolean isNoCancel, MyDialogListener listener) {
        super(context, themeResId, strTitle, strContent, strSureText, isHaveEdit, isNoCancel, listener);
    }

    public HintDialog(Context context, int themeResId, String strTitle, String strContent,
                      boolean isHaveEdit, boolean isNoCancel, MyDialogListener listener) {
        super(context, themeResId, strTitle, strContent, isHaveEdit, isNoCancel, listener);
    }

    public HintDialog(Context context, int themeResId, String strTitle, OnSureListener listener) {
        super(context, themeResId, strTitle, listener);
    }

    /**
     * The only constructor that takes the title before the theme id.
     */
    public HintDialog(Context context, String strTitle, int themeResId) {
        super(context, strTitle, themeResId);
    }

    /**
     * Looks the view up on every call; findViewById returns null if the dialog's layout has no
     * view with this id.
     */
    public TextView getmTxtTitile() {
        return (TextView) findViewById(R.id.hint_dialog_txt_title);
    }

    /**
     * Same lookup for the number text view, which is also null when the id is absent.
     */
    public TextView getmTxtNumber() {
        return (TextView) findViewById(R.id.hint_dialog_txt_numbers);
    }
}
