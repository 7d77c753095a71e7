package com.zenvovio.widget.dialogFragment;

/**
 * A progress dialog that the back key closes.
 */
public class CancelProgressFragment extends RPProgressFragment {

    @Override
    protected boolean isBackCancelable() {
        return true;
    }
}
