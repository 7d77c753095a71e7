/*
 * Inflates a layout as its root view and holds a default task-list response object and two message
 * handlers. The findView, initData and addAction hooks run from onCreateView but have no bodies.
 */
package com.syrevel.retailplus.task.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.syrevel.bo.entitys.newtask.GetGoingTaskListResponseObject;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;

public class UnfinishedTaskFragment extends Fragment implements ActivityInterface {
    private View mViewRoot;
    /**
     * Created when the fragment is constructed, so it is never null.
     */
    private GetGoingTaskListResponseObject responseObject = new GetGoingTaskListResponseObject();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewRoot = inflater.inflate(R.layout.contacts_frag_colleague, container, false);
        findView();
        initData();
        addAction();
        return mViewRoot;
    }

    @Override
    public void findView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void addAction() {

    }

    private Handler mHandlerGetList = new Handler() {
        public void handleMessage(android.os.Message msg) {
        }
    };

    //handler
    private Handler mHandlerNoCompleteSearch = new Handler() {
        // The no-argument Handler binds to the looper of the thread that creates the fragment, so
        // messages run on that thread.
        public void handleMessage(android.os.Message msg) {
            // Message code 1 is the search message: the soft keyboard is hidden first, but only
            // when the fragment is attached and some view has focus, because the window token
            // comes from that focused view.
            if (msg.what == 1) {
                // searchOperation
                if (getActivity() != null && getActivity().getCurrentFocus() != null) {
                    // "input_method" is the system service name for the input method manager.
                    InputMethodManager imm = (InputMethodManager) (getActivity().getSystemService("input_method"));
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                msg.getData().getString("search");
            }
        }
    };
}
