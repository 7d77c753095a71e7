/*
 * Builds a grid of twenty tappable text cells and a delete image that edit a separate EditText at
 * its cursor. onCreateView first resolves that input, either from the constructor or through the
 * id stored in the arguments. It then inflates the layout and calls findView, initData and
 * addAction in that order, because each later step uses the views the earlier one looked up. Taps
 * on any cell go to one shared MyclickListener, which inserts that cell's text at the cursor or
 * appends it. The delete image removes one or two characters before the cursor, and mEdtInput is
 * the state every handler shares.
 */
package com.syrevel.retailplus.im;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;

public class FaceFragment3 extends Fragment implements ActivityInterface {
    /**
     * Two-character sequences the delete handler erases as a unit: when the pair of characters
     * just before the cursor occurs anywhere in this string, one tap removes both instead of one.
     */
    private String mStrFace = String.valueOf(new char[]{});
    private ImageView mImgviewDelete;
    /**
     * The twenty cells come in three groups matching the layout ids: 11 to 16, 21 to 27 and 31 to
     * 37. Each one is looked up in findView, given text in initData and given the shared listener
     * in addAction.
     */
    private TextView mTxtFace11;

    private TextView mTxtFace12;

    private TextView mTxtFace13;

    private TextView mTxtFace14;

    private TextView mTxtFace15;

    private TextView mTxtFace16;

    private TextView mTxtFace21;

    private TextView mTxtFace22;

    private TextView mTxtFace23;

    private TextView mTxtFace24;

    private TextView mTxtFace25;

    private TextView mTxtFace26;

    private TextView mTxtFace27;

    private TextView mTxtFace31;

    private TextView mTxtFace32;

    private TextView mTxtFace33;

    private TextView mTxtFace34;

    private TextView mTxtFace35;

    private TextView mTxtFace36;

    private TextView mTxtFace37;
    private View mViewRootView;
    /**
     * The input that every cell and the delete image edit; it is null after creation through the
     * no-arg constructor until onCreateView looks it up.
     */
    private EditText mEdtInput;

    /**
     * mEdtInput stays null here, so onCreateView must recover it from the edtInputId argument.
     */
    public FaceFragment3() {
    }

    /**
     * The input's id also goes into the arguments, which Android keeps for a fragment it makes anew
     * through the no-arg constructor; onCreateView finds the input again by it.
     */
    public FaceFragment3(EditText mEdtInput) {
        this.mEdtInput = mEdtInput;
        Bundle arguments = new Bundle();
        arguments.putInt("edtInputId", mEdtInput.getId());
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs only when the fragment was made without the input; the lookup searches the host
        // activity's views, so the fragment must be attached and the input must be in that
        // activity's view tree, otherwise findViewById returns null.
        if (mEdtInput == null) {
            mEdtInput = (EditText) getActivity().findViewById(getArguments().getInt("edtInputId"));
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mViewRootView = inflater.inflate(R.layout.face, container, false);
        // Order matters here: initData and addAction dereference the fields that findView fills,
        // so calling either one first throws a NullPointerException.
        findView();
        initData();
        addAction();
        return mViewRootView;
    }

    @Override
    public void findView() {
        mTxtFace11 = (TextView) mViewRootView.findViewById(R.id.face_txt_11);
        mTxtFace12 = (TextView) mViewRootView.findViewById(R.id.face_txt_12);
        mTxtFace13 = (TextView) mViewRootView.findViewById(R.id.face_txt_13);
        mTxtFace14 = (TextView) mViewRootView.findViewById(R.id.face_txt_14);
        mTxtFace15 = (TextView) mViewRootView.findViewById(R.id.face_txt_15);
        mTxtFace16 = (TextView) mViewRootView.findViewById(R.id.face_txt_16);
        mTxtFace21 = (TextView) mViewRootView.findViewById(R.id.face_txt_21);
        mTxtFace22 = (TextView) mViewRootView.findViewById(R.id.face_txt_22);
        mTxtFace23 = (TextView) mViewRootView.findViewById(R.id.face_txt_23);
        mTxtFace24 = (TextView) mViewRootView.findViewById(R.id.face_txt_24);
        mTxtFace25 = (TextView) mViewRootView.findViewById(R.id.face_txt_25);
        mTxtFace26 = (TextView) mViewRootView.findViewById(R.id.face_txt_26);
        mTxtFace27 = (TextView) mViewRootView.findViewById(R.id.face_txt_27);
        mTxtFace31 = (TextView) mViewRootView.findViewById(R.id.face_txt_31);
        mTxtFace32 = (TextView) mViewRootView.findViewById(R.id.face_txt_32);
        mTxtFace33 = (TextView) mViewRootView.findViewById(R.id.face_txt_33);
        mTxtFace34 = (TextView) mViewRootView.findViewById(R.id.face_txt_34);
        mTxtFace35 = (TextView) mViewRootView.findViewById(R.id.face_txt_35);
        mTxtFace36 = (TextView) mViewRootView.findViewById(R.id.face_txt_36);
        mTxtFace37 = (TextView) mViewRootView.findViewById(R.id.face_txt_37);
        mImgviewDelete = (ImageView) mViewRootView.findViewById(R.id.face_imgview_delete);
    }

    /**
     * Sets the text each cell shows; the click listener reads that text back with getText on every
     * tap, so what a cell inserts into the input is exactly what is set here.
     */
    @Override
    public void initData() {
        mTxtFace11.setText(String.valueOf(new char[]{}));
        mTxtFace12.setText(String.valueOf(new char[]{}));
        mTxtFace13.setText(String.valueOf(new char[]{}));
        mTxtFace14.setText(String.valueOf(new char[]{}));
        mTxtFace15.setText(String.valueOf(new char[]{}));
        mTxtFace16.setText(String.valueOf(new char[]{}));
        mTxtFace21.setText(String.valueOf(new char[]{}));
        mTxtFace22.setText(String.valueOf(new char[]{}));
        mTxtFace23.setText(String.valueOf(new char[]{}));
        mTxtFace24.setText(String.valueOf(new char[]{}));
        mTxtFace25.setText(String.valueOf(new char[]{}));
        mTxtFace26.setText(String.valueOf(new char[]{}));
        mTxtFace27.setText(String.valueOf(new char[]{}));
        mTxtFace31.setText(String.valueOf(new char[]{}));
        mTxtFace32.setText(String.valueOf(new char[]{}));
        mTxtFace33.setText(String.valueOf(new char[]{}));
        mTxtFace34.setText(String.valueOf(new char[]{}));
        mTxtFace35.setText(String.valueOf(new char[]{}));
        mTxtFace36.setText(String.valueOf(new char[]{}));
        mTxtFace37.setText(String.valueOf(new char[]{}));
    }

    @Override
    public void addAction() {
        // One listener instance serves all twenty cells and tells them apart by view id in its
        // switch.
        MyclickListener listener=new MyclickListener();
        mTxtFace11.setOnClickListener(listener);
        mTxtFace12.setOnClickListener(listener);
        mTxtFace13.setOnClickListener(listener);
        mTxtFace14.setOnClickListener(listener);
        mTxtFace15.setOnClickListener(listener);
        mTxtFace16.setOnClickListener(listener);
        mTxtFace21.setOnClickListener(listener);
        mTxtFace22.setOnClickListener(listener);
        mTxtFace23.setOnClickListener(listener);
        mTxtFace24.setOnClickListener(listener);
        mTxtFace25.setOnClickListener(listener);
        mTxtFace26.setOnClickListener(listener);
        mTxtFace27.setOnClickListener(listener);
        mTxtFace31.setOnClickListener(listener);
        mTxtFace32.setOnClickListener(listener);
        mTxtFace33.setOnClickListener(listener);
        mTxtFace34.setOnClickListener(listener);
        mTxtFace35.setOnClickListener(listener);
        mTxtFace36.setOnClickListener(listener);
        mTxtFace37.setOnClickListener(listener);
        mImgviewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the selection start is used, so with a range selected, deletion works
                // backward from its start and leaves the selected text in place.
                int iCursorEnd = mEdtInput.getSelectionStart();
                Editable editable = mEdtInput.getEditableText();
                // A cursor at 0, or -1 when the input has no selection, has nothing before it, so
                // the tap changes nothing.
                if (iCursorEnd > 0) {
                    // Example: with text "abcd" and cursor 3, strTemp is "bc"; if mStrFace
                    // contains "bc" both go, leaving "ad", otherwise only "c" goes, leaving "abd".
                    // A cursor at 1 has only one character before it, so the two-character check
                    // is skipped to keep subSequence in range.
                    if(iCursorEnd>1){
                        String strTemp=editable.subSequence(iCursorEnd-2,iCursorEnd).toString();
                        // contains matches anywhere in mStrFace, not only at pair boundaries, so a
                        // pair formed by the end of one entry and the start of the next also
                        // counts.
                        if(mStrFace.contains(strTemp)){
                            editable.delete(iCursorEnd-2,iCursorEnd);
                        }else {
                            // The pair is not in mStrFace, so only the single character before the
                            // cursor is removed.
                            editable.delete(iCursorEnd - 1, iCursorEnd);
                        }
                    }else {
                        // The cursor is at 1, so the one character before it is removed.
                        editable.delete(iCursorEnd - 1, iCursorEnd);
                    }
                }
            }
        });
    }
    /**
     * This is an inner, non-static class so it can reach mEdtInput and the cell fields of the
     * enclosing fragment.
     */
    class MyclickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // The cursor is read on every tap, so insertion follows the cursor wherever the user
            // has moved it; the value is -1 when the input has no selection.
            int iCursorStart = mEdtInput.getSelectionStart();
            Editable editable = mEdtInput.getEditableText();
            // Every case applies the same insert-or-append rule to its own cell; a view id not
            // listed matches no case and leaves the input unchanged.
            switch (v.getId()) {
                case R.id.face_txt_11:
                    // Inserts only when the cursor is strictly inside the text; a cursor at the
                    // end, or -1, appends instead. Example: for "ab" and cell text X, cursor 1
                    // gives "aXb", while cursor 2 or -1 gives "abX".
                    if (iCursorStart >= 0 && iCursorStart < editable.length()) {
                        editable.insert(iCursorStart, mTxtFace11.getText().toString());
                    } else {
                        editable.append(mTxtFace11.getText().toString());
                    }
                    break;
                case R.id.face_txt_12:
                    if (iCursorStart >= 0 && iCursorStart < editable.length()) {
                        editable.insert(iCursorStart, mTxtFace12.getText().toString());
                    } else {
                        editable.append(mTxtFace12.getText().toString());
                    }
                    break;
                case R.id.face_txt_13:
                    if (iCursorStart >= 0 && iCursorStart < editable.length()) {
                        editable.insert(iCursorStart, mTxtFace13.getText().toString());
                    } else {
                        editable.append(mTxtFace13.getText().toString());
                    }
                    break;
                case R.id.face_txt_14:
                    if (iCursorStart >= 0 && iCursorStart < editable.length()) {
                        editable.insert(iCursorStart, mTxtFace14.getText().toString());
                    } else {
                        editable.append(mTxtFace14.getText().toString());
                    }
                    break;
                case R.id.face_txt_15:
                    if (iCursorStart >= 0 && iCursorStart < editable.length()) {
                        editable.insert(iCursorStart, mTxtFace15.getText().toString());
                    } else {
                        editable.append(mTxtFace15.getText().toString());
                    }
                    break;
                case R.id.face_txt_16:
                    if (iCursorStart >= 0 && iCursorStart < editable.length()) {
                        editable.insert(iCursorStart, mTxtFace16.getText().toString());
                    } else {
                        editable.append(mTxtFace16.getText().toString());
                    }
                    break;
                // The second group of cells starts here, with the same rule as the first.
                case R.id.face_txt_21:
                    if (iCursorStart >= 0 && iCursorStart < editable.length()) {
                        editable.insert(iCursorStart, mTxtFace21.getText().toString());
                    } else {
                        editable.append(mTxtFace21.getText().toString());
                    }
                    break;
                case R.id.face_txt_22:
                    if (iCursorStart >= 0 && iCursorStart < editable.length()) {
                        editable.insert(iCursorStart, mTxtFace22.getText().toString());
                    } else {
                        editable.append(mTxtFace22.getText().toString());
                    }
                    break;
                case R.id.face_txt_23:
                    if (iCursorStart >= 0 && iCursorStart < editable.length()) {
                        editable.insert(iCursorStart, mTxtFace23.getText().toString());
                    } else {
                        editable.append(mTxtFace23.getText().toString());
                    }
                    break;
                case R.id.face_txt_24:
                    if (iCursorStart >= 0 && iCursorStart < editable.length()) {
                        editable.insert(iCursorStart, mTxtFace24.getText().toString());
                    } else {
                        editable.append(mTxtFace24.getText().toString());
                    }
                    break;
                case R.id.face_txt_25:
                    if (iCursorStart >= 0 && iCursorStart < editable.length()) {
                        editable.insert(iCursorStart, mTxtFace25.getText().toString());
                    } else {
                        editable.append(mTxtFace25.getText().toString());
                    }
                    break;
                case R.id.face_txt_26:
                    if (iCursorStart >= 0 && iCursorStart < editable.length()) {
                        editable.insert(iCursorStart, mTxtFace26.getText().toString());
                    } else {
                        editable.append(mTxtFace26.getText().toString());
                    }
                    break;
                case R.id.face_txt_27:
                    if (iCursorStart >= 0 && iCursorStart < editable.length()) {
                        editable.insert(iCursorStart, mTxtFace27.getText().toString());
                    } else {
                        editable.append(mTxtFace27.getText().toString());
                    }
                    break;
                // The third group of cells starts here, with the same rule.
                case R.id.face_txt_31:
                    if (iCursorStart >= 0 && iCursorStart < editable.length()) {
                        editable.insert(iCursorStart, mTxtFace31.getText().toString());
                    } else {
                        editable.append(mTxtFace31.getText().toString());
                    }
                    break;
                case R.id.face_txt_32:
                    if (iCursorStart >= 0 && iCursorStart < editable.length()) {
                        editable.insert(iCursorStart, mTxtFace32.getText().toString());
                    } else {
                        editable.append(mTxtFace32.getText().toString());
                    }
                    break;
                case R.id.face_txt_33:
                    if (iCursorStart >= 0 && iCursorStart < editable.length()) {
                        editable.insert(iCursorStart, mTxtFace33.getText().toString());
                    } else {
                        editable.append(mTxtFace33.getText().toString());
                    }
                    break;
                case R.id.face_txt_34:
                    if (iCursorStart >= 0 && iCursorStart < editable.length()) {
                        editable.insert(iCursorStart, mTxtFace34.getText().toString());
                    } else {
                        editable.append(mTxtFace34.getText().toString());
                    }
                    break;
                case R.id.face_txt_35:
                    if (iCursorStart >= 0 && iCursorStart < editable.length()) {
                        editable.insert(iCursorStart, mTxtFace35.getText().toString());
                    } else {
                        editable.append(mTxtFace35.getText().toString());
                    }
                    break;
                case R.id.face_txt_36:
                    if (iCursorStart >= 0 && iCursorStart < editable.length()) {
                        editable.insert(iCursorStart, mTxtFace36.getText().toString());
                    } else {
                        editable.append(mTxtFace36.getText().toString());
                    }
                    break;
                // This is the last cell; adding a cell means a new field, a lookup in findView,
                // text in initData, the listener in addAction and a new case in this switch.
                case R.id.face_txt_37:
                    if (iCursorStart >= 0 && iCursorStart < editable.length()) {
                        editable.insert(iCursorStart, mTxtFace37.getText().toString());
                    } else {
                        editable.append(mTxtFace37.getText().toString());
                    }
                    break;
            }
        }
    }
}
