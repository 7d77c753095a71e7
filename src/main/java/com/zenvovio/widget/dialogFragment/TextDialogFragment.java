package com.zenvovio.widget.dialogFragment;

/**
 * A progress dialog showing the text of the argument "msg".
 */
public class TextDialogFragment extends RPProgressFragment {

    @Override
    protected CharSequence getMessage() {
        String msg = getArguments() != null ? getArguments().getString("msg") : null;
        return msg != null ? msg : super.getMessage();
    }
}
