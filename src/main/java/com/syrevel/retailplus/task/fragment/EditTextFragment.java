/*
 * Full-screen editor for one text value. It shows the given text, focuses the field and opens the
 * soft keyboard after a short delay. Tapping the label hides the keyboard, passes the current text
 * to the callback and pops the back stack. The label reads Done while the field has text and a
 * back caption when it is empty. onCreateView runs findView, initData and addAction in that order,
 * because the later two use the views that findView binds.
 */
package com.syrevel.retailplus.task.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zenvovio.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.widget.ClickAlfaTextView;

import java.util.Timer;
import java.util.TimerTask;

public class EditTextFragment extends Fragment implements ActivityInterface {
    /**
     * Receives the edited text on leaving; null after the no-argument constructor, in which case
     * the text is not passed on.
     */
    private CallBack mCallBack;
    //mTvCancle ClickAlfaTextView
    private ClickAlfaTextView mTvCancle;
    //mEditContent EditText
    private EditText mEditContent;
    //mViewRoot
    private View mViewRoot;
    //mViewLvFoot
    private View mViewLvFoot;
    //mStrContent
    private String mStrContent;

    /**
     * Leaves the callback and starting text null; setText(null) in initData then shows an empty
     * field.
     */
    public EditTextFragment() {
    }

    //EditTextFragment的实例化方法
    @SuppressLint("ValidFragment")
    public EditTextFragment(String StrContent, CallBack callBack) {
        mCallBack = callBack;
        mStrContent = StrContent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewRoot = inflater.inflate(R.layout.task_fragment_edittxt, container, false);
        findView();
        initData();
        addAction();
        return mViewRoot;
    }

    @Override
    public void findView() {
        mTvCancle = (ClickAlfaTextView)mViewRoot.findViewById(R.id.task_fragment_edittxt_txt_back);
        mEditContent = (EditText)mViewRoot.findViewById(R.id.task_fragment_edittxt_edit_content);
    }

    @Override
    public void initData() {
        mEditContent.setText(mStrContent);
        mEditContent.requestFocus();
        // The keyboard is requested from a Timer 300 ms later, after focus has been requested; the
        // timer cancels itself on its single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                Activity activity = getActivity();
                // The fragment may be detached by the time the timer fires; then no keyboard is
                // requested.
                if (activity == null) {
                    return;
                }
                InputMethodManager inputManager =
                        (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEditContent, 2);
                inputManager.toggleSoftInput(2, 1);
            }

        }, 300);
    }

    @Override
    public void addAction() {

        mTvCancle.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                // The keyboard is hidden before popping, so it does not stay up over the previous
                // screen.
                imm.hideSoftInputFromWindow(mViewRoot.getApplicationWindowToken(), 0);
                if (mCallBack != null) {
                    // Fires whether or not the text changed, and also when it is empty.
                    mCallBack.setsave(mEditContent.getText().toString());
                }
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit: non-empty text shows Done, empty text shows the back
                // caption. The starting text is set in initData before this watcher is added, so
                // it does not update the caption by itself.
                if (!(mEditContent.getText().toString()).equals("")) {
                    mTvCancle.setText(getString(R.string.Done));
                } else {
                    mTvCancle.setText(getString(R.string.im_back));
                }
            }
        };

        mEditContent.addTextChangedListener(textWatcher);
    }

    /**
     * Implemented by whoever opens the editor, to receive the final text.
     */
    public interface CallBack{
        public void setsave(String value);
    }

}
