/*
 * Builds the line for one comment in a TextView and colours the user names with foreground spans.
 * The line is either userA + ":" + commentText, or userA + replyText + userB + ":" + commentText
 * when userB is set. Values are collected through setters, usually through the Builder that with()
 * returns. Nothing reaches the view until show() runs, and show() needs the TextView to be set
 * first. OnUserNameClick is a ClickableSpan that reports a tap to a CommentClickListener and draws
 * its text without an underline.
 */
package com.syrevel.module.utlis;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

public class CommentText {

    /**
     * show() dereferences this view, so it must be set before show() runs; Builder.show sets it.
     */
    private TextView textView;
    private String userA = null;
    private String replyText = null;
    private String userB = null;
    /**
     * Opaque ARGB colours: the two name colours go to the name spans, and defaultColor goes to the
     * rest of the text.
     */
    private int nameColorA = 0xFF576B95;
    private int nameColorB = 0xFF576B95;
    private int defaultColor = 0xFF4D4D4D;
    private String commentText;

    public void setUserA(String userA) {
        this.userA = userA;
    }

    public void setReplyText(String replyText) {
        this.replyText = replyText;
    }

    public void setUserB(String userB) {
        this.userB = userB;
    }

    public void setNameColorA(int nameColorA) {
        this.nameColorA = nameColorA;
    }

    public void setNameColorB(int nameColorB) {
        this.nameColorB = nameColorB;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    //需要调用show（）方法才生效
    public void show() {

        textView.setTextColor(defaultColor);
        // A highlight colour of 0 is fully transparent, so pressing a clickable span shows no
        // background.
        textView.setHighlightColor(0);
        // ClickableSpans in the text only receive taps when LinkMovementMethod is set.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        try {


            SpannableString ss;
            // TextUtils.isEmpty treats both null and "" as empty, so either one selects the
            // single-name format.
            if (!TextUtils.isEmpty(userB)) {
                // Example: userA "Tom", replyText " reply ", userB "Ann" and commentText "hi" give
                // "Tom reply Ann:hi". The A span covers 0 to 3 and the B span covers 10 to 13,
                // with the end exclusive.
                String conents = userA + replyText + userB + ":" + commentText;
                ss = new SpannableString(conents);
                ss.setSpan(new ForegroundColorSpan(nameColorA), 0, userA.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(nameColorB), (userA + replyText).length(), (userA + replyText + userB).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                String conents = userA + ":" + commentText;
                ss = new SpannableString(conents);
                ss.setSpan(new ForegroundColorSpan(nameColorA), 0, userA.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            textView.setText(ss);
        } catch (Exception e) {
            // If building or colouring the spannable throws, the same string is set as plain text
            // without colours. A null userA leads here through userA.length().
            if (!TextUtils.isEmpty(userB)) {
                String conents = userA + replyText + userB + ":" + commentText;
                textView.setText(conents);
            } else {
                String conents = userA + ":" + commentText;
                textView.setText(conents);
            }

        }
    }

    /**
     * This is a non-static inner class, so it reads the enclosing CommentText's colour fields at
     * draw time.
     */
    public class OnUserNameClick extends ClickableSpan {
        /**
         * The state chooses which listener method onClick calls; any other value makes the click
         * do nothing.
         */
        static final int USER_A_CLICK = 0x00;
        static final int USER_B_CLICK = 0x01;
        static final int COMMENT_CLICK = 0x02;

        private CommentClickListener listener;
        private String text;
        private int state;

        OnUserNameClick(String s, int state, CommentClickListener listener) {
            this.listener = listener;
            this.text = s;
            this.state = state;
        }

        @Override
        public void onClick(View v) {
            switch (state) {
                case USER_A_CLICK:
                    listener.onUserAClick(text);
                    break;
                case USER_B_CLICK:
                    listener.onUserBClick(text);
                    break;
                case COMMENT_CLICK:
                    listener.onCommentClick(text);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the paint's link colour and underline, and the lines after it override
            // both.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);//去除下划线
            // Every state other than COMMENT_CLICK draws with nameColorA.
            if (state == COMMENT_CLICK) {
                ds.setColor(defaultColor);
            } else {
                ds.setColor(nameColorA);
            }

        }
    }

    public interface CommentClickListener {
        void onUserAClick(String userA);

        void onUserBClick(String userB);

        void onCommentClick(String comment);
    }

    //建造者模式
    public static final class Builder {
        private TextView textView;

        private CommentText commentTextView;

        /**
         * The view is held here and handed over only in show(), so the CommentText has no view
         * until then.
         */
        public Builder(TextView view) {
            commentTextView = new CommentText();
            this.textView = view;
        }

        public Builder setUserA(String name) {
            commentTextView.setUserA(name);
            return this;
        }

        public Builder setReplyText(String replyText) {
            commentTextView.setReplyText(replyText);
            return this;
        }

        public Builder setUserB(String name) {
            commentTextView.setUserB(name);
            return this;
        }


        public Builder setNameColorA(int color) {
            commentTextView.setNameColorA(color);
            return this;
        }

        public Builder setNameColorB(int color) {
            commentTextView.setNameColorB(color);
            return this;
        }


        public Builder setCommentText(String commentText) {
            commentTextView.setCommentText(commentText);
            return this;
        }


        /**
         * The view is set first, so CommentText.show() finds the TextView the Builder was given.
         */
        public void show() {
            commentTextView.setTextView(textView);
            commentTextView.show();
        }

    }

    /**
     * Entry point for the chain, e.g. with(tv).setUserA(a).setCommentText(c).show().
     */
    public static Builder with(TextView v) {
        Builder builder = new Builder(v);
        return builder;
    }

}
