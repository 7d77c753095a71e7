package com.zenvovio.widget.dialogFragment;

/**
 * A progress dialog that neither the back key nor a touch outside closes.
 */
public class UnCancelProgressFragment extends RPProgressFragment {
}
