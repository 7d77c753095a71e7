/*
 * Edit field that writes @-mentions as tokens of the form @name followed by a NUL character and a
 * space. While isHaveAt is set, typing @ calls the CallBack so the host can pick a name, which it
 * passes to addAtName to write the token. Backspacing over a token's trailing space queues a
 * Handler message that removes the rest of the token from its @ onward. The watcher, the Handler
 * and addAtName all rely on that token ending.
 */
package com.zenvovio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class AtEditText extends EditText{
    /**
     * Set when beforeTextChanged queues a token deletion; afterTextChanged clears it at the end of
     * the same edit.
     */
    private boolean isDelete;
    private boolean isHaveAt;
    private AtEditText mAtEditText;
    private CallBack callBack;
    public interface CallBack{
         void startIntent();
    }

    public AtEditText(Context context) {
        super(context);
        addTextChangedListener(textWatcher);
    }

    public AtEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(textWatcher);
    }

    public AtEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(textWatcher);
        
    }
    public boolean isHaveAt() {
		return isHaveAt;
	}
	public void setIsHaveAt(boolean isHaveAt) {
		this.isHaveAt = isHaveAt;
	}
	{
	    mAtEditText =this;   
	}
	public CallBack getCallBack() {
		return callBack;
	}
	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                Editable editable = mAtEditText.getEditableText();
                if (editable!=null&&editable.length()>0){
                    // This runs after the backspace has already removed the token's trailing
                    // space, so arg2-1 is the end of the remaining token. Example: "hi @bob" plus
                    // NUL and space, with the cursor at 9, gives arg1 3 and arg2 9. The space goes
                    // first, then delete(3, 8) leaves "hi ".
                    editable.delete(msg.arg1,msg.arg2-1);
                }
            }
        }
    };

    TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int index, int count, int after) {
            int selectionStart = mAtEditText.getSelectionStart();
            if (after==0&&selectionStart>2&&!isDelete){

                // A NUL followed by a space just before the cursor marks the end of a token
                // written by addAtName.
                if (charSequence.toString().substring(selectionStart-2,selectionStart).equals("\0 ")){

                    isDelete=true;
                    String substring = charSequence.toString().substring(0, selectionStart);
                    int i = substring.lastIndexOf("@");
                    Message message=new Message();
                    message.what=1;
                    message.arg1=i;
                    message.arg2=selectionStart;
                    mHandler.sendMessage(message);
                }

            }

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int index, int before, int count) {
            // callBack must be set before isHaveAt is enabled, because it is called here without a
            // null check.
            if (isHaveAt){
                int selectionStart = mAtEditText.getSelectionStart();
                if (selectionStart!=0){
                    if (charSequence.toString().substring(selectionStart-(1),selectionStart).equals("@")){
                        callBack.startIntent();
                    }
                }
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {
            isDelete=false;
        }
    };
    public void addAtName(boolean isForce, String name){
        int selectionStart = getSelectionStart();
        Editable editableText = getEditableText();
        if (name!=null&&name.length()>0){
            // In replace mode the character before the cursor, the @ the user typed, is removed
            // and the token takes its place, or goes at the end when the cursor is at the end.
            // Example: "hi @" with the cursor at 4 and name bob becomes "hi @bob" plus NUL and
            // space.
            if (!isForce){
               //表示替换
                if (selectionStart>=0&&selectionStart<editableText.length()){
                    editableText.delete(selectionStart-1,selectionStart);
                    editableText.insert(selectionStart-(1), "@"+name+"\0 ");
                }else{
                    editableText.delete(selectionStart-1,selectionStart);
                    editableText.append("@" + name +"\0 ");
                }


            }else{
                if (selectionStart>=0&&selectionStart<editableText.length()){
                    editableText.insert(selectionStart, "@"+name+"\0 ");
                }else{
                    editableText.append("@" + name +"\0 ");
                }

            }
        }

    }
}
