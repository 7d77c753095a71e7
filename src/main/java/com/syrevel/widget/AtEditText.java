/*
 * EditText that inserts mentions as '@', a name, a NUL character and a space, and removes a whole
 * mention with one backspace. A TextWatcher, added by each constructor, detects that backspace and
 * posts the deletion to mHandler, so it runs after the current edit has finished. While isHaveAt
 * is set, typing '@' calls CallBack.startIntent so a caller can pick a name, which it then hands
 * to addAtName.
 */
package com.syrevel.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class AtEditText extends EditText{

    private AtEditText mAtEditText;

    private boolean isHaveAt;

    private boolean isDelete;

    private CallBack callBack;

    public AtEditText(Context context) {
        super(context);
        mAtEditText = this;
        this.addTextChangedListener(textWatcher);
    }

    public AtEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAtEditText = this;
        this.addTextChangedListener(textWatcher);
    }

    public AtEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAtEditText = this;
        this.addTextChangedListener(textWatcher);
    }

private Handler mHandler = new Handler(){

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what==1){

            Editable editable = mAtEditText.getEditableText();
            if (editable!=null&&editable.length()>0){
                editable.delete(msg.arg1,msg.arg2-1);
            }
        }
    }
};

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            int selectid = mAtEditText.getSelectionStart();
            // after == 0 with the single character before the cursor removed means a backspace. At
            // least three characters must precede the cursor.
            if (after==0&&count==1&&start==selectid-1){
                if (selectid>2){
                    // isDelete blocks a second post until afterTextChanged clears it.
                    if (!isDelete){
                        String str = s.toString().substring(selectid-2,selectid);
                        if (str.equals("\0 ")){
                            isDelete = true;
                            String allstr = s.toString().substring(0,selectid);
                            int lastdexf = allstr.lastIndexOf("@");
                            Message message = new Message();
                            message.what = 1;
                            message.arg1 = lastdexf;
                            message.arg2 = selectid;
                            mHandler.sendMessage(message);
                        }
                    }

                }

            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (isHaveAt){
                // callBack must be set whenever isHaveAt is true, because it is called without a
                // null check.
                int selectid = mAtEditText.getSelectionStart();
                if (selectid!=0&&s.toString().substring(selectid-1,selectid).equals("@")){
                    callBack.startIntent();
                }

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            isDelete = false;
        }
    };

    public boolean isHaveAt() {
        return isHaveAt;
    }

    public void setIsHaveAt(boolean isHaveAt) {
        this.isHaveAt = isHaveAt;
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * With isInput false, the '@' just before the cursor, typed by the user, is replaced by the
     * full mention. With isInput true, the mention is inserted at the cursor. A cursor at the end
     * appends instead, and a null or empty name changes nothing.
     */
    public void addAtName(boolean isInput,String atName){
        int selectionid = this.getSelectionStart();
        Editable editable = this.getEditableText();

        if (atName!=null&&atName.length()>0){
            if (!isInput){
                if (selectionid>=0&&selectionid<editable.length()){
                    editable.delete(selectionid-1,selectionid);
                    editable.insert(selectionid-1,"@"+atName+"\0 ");
                }else{
                    editable.delete(selectionid-1,selectionid);
                    editable.append("@"+atName+"\0 ");
                }

            }else{
                if (selectionid>=0&&selectionid<editable.length()){
                    editable.insert(selectionid,"@"+atName+"\0 ");
                }else{
                    editable.append("@"+atName+"\0 ");
                }
            }
        }
    }

    public interface CallBack{
        void startIntent();
    }
}
