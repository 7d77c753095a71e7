/*
 * Builds a grid of twenty tappable text cells plus a delete button that edit an EditText owned by
 * the hosting activity. A cell tap puts that cell's current text in at the input's cursor, and the
 * delete button removes one or two characters before the cursor. onCreateView first resolves the
 * target input, then inflates the layout and runs findView, initData and addAction in that order.
 * The fragment and its nested listener share the view fields and the reference to the input. The
 * cell and delete handlers read and change the input's own Editable directly.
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

public class FaceFragment5 extends Fragment implements ActivityInterface {

    /**
     * Text the delete handler checks against: when the two characters just before the cursor occur
     * inside this string, both are removed in one press instead of one.
     */
    private String mStrFace = String.valueOf(new char[]{});

    private View        mViewRootView;
    /**
     * Target of every insert and delete. It is set by the one-argument constructor or, after
     * re-creation, looked up in onCreateView; both click handlers dereference it without a null
     * check.
     */
    private EditText    mEdtInput;
    private ImageView   mImgviewDelete;
    /**
     * The twenty cell fields form three rows: 11 to 16, 21 to 27 and 31 to 37. Each row and column
     * pair matches one face_txt id in the layout and one case in MyclickListener.
     */
    private TextView    mTxtFace11;
    private TextView    mTxtFace12;
    private TextView    mTxtFace13;
    private TextView    mTxtFace14;
    private TextView    mTxtFace15;
    private TextView    mTxtFace16;
    private TextView    mTxtFace21;
    private TextView    mTxtFace22;
    private TextView    mTxtFace23;
    private TextView    mTxtFace24;
    private TextView    mTxtFace25;
    private TextView    mTxtFace26;
    private TextView    mTxtFace27;
    private TextView    mTxtFace31;
    private TextView    mTxtFace32;
    private TextView    mTxtFace33;
    private TextView    mTxtFace34;
    private TextView    mTxtFace35;
    private TextView    mTxtFace36;
    private TextView    mTxtFace37;

    /**
     * Used when Android re-creates the fragment; mEdtInput then stays null until onCreateView
     * restores it from the saved id.
     */
    public FaceFragment5() {
    }

    /**
     * The input's id also goes into the arguments, which Android keeps for a fragment it makes anew
     * through the no-arg constructor; onCreateView finds the input again by it.
     */
    public FaceFragment5(EditText edit) {
        // Keeping the view itself spares a lookup on first creation; onCreateView only searches by
        // id when this reference is missing.
        this.mEdtInput = edit;
        Bundle arguments = new Bundle();
        arguments.putInt("edtInputId", edit.getId());
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a re-created instance reaches this branch. The lookup goes through the activity
        // because the input is not part of this fragment's layout.
        if (mEdtInput == null) {
            mEdtInput = (EditText) getActivity().findViewById(getArguments().getInt("edtInputId"));
        }
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself; attaching here as well would add it twice.
        mViewRootView = inflater.inflate(R.layout.face, container, false);
        // Order matters: initData and addAction dereference the fields that findView fills, so
        // running either first would throw a NullPointerException.
        findView();
        initData();
        addAction();
        return mViewRootView;
    }

    /**
     * Each lookup is scoped to mViewRootView, so it only works after onCreateView has inflated the
     * layout.
     */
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

        // The delete button gets its own listener in addAction rather than the shared cell
        // listener.
        mImgviewDelete = (ImageView) mViewRootView.findViewById(R.id.face_imgview_delete);
    }

    /**
     * Whatever text is set on a cell here is what a tap inserts, because the cell listener reads
     * getText() at click time rather than a stored constant.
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
        // One listener instance serves all twenty cells and tells them apart by view id, so a new
        // cell needs a field, a lookup here and a case in its switch.
        MyclickListener mListener = new MyclickListener();
        mTxtFace11.setOnClickListener(mListener);
        mTxtFace12.setOnClickListener(mListener);
        mTxtFace13.setOnClickListener(mListener);
        mTxtFace14.setOnClickListener(mListener);
        mTxtFace15.setOnClickListener(mListener);
        mTxtFace16.setOnClickListener(mListener);
        mTxtFace21.setOnClickListener(mListener);
        mTxtFace22.setOnClickListener(mListener);
        mTxtFace23.setOnClickListener(mListener);
        mTxtFace24.setOnClickListener(mListener);
        mTxtFace25.setOnClickListener(mListener);
        mTxtFace26.setOnClickListener(mListener);
        mTxtFace27.setOnClickListener(mListener);
        mTxtFace31.setOnClickListener(mListener);
        mTxtFace32.setOnClickListener(mListener);
        mTxtFace33.setOnClickListener(mListener);
        mTxtFace34.setOnClickListener(mListener);
        mTxtFace35.setOnClickListener(mListener);
        mTxtFace36.setOnClickListener(mListener);
        mTxtFace37.setOnClickListener(mListener);

        mImgviewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectionStart gives the cursor offset, or -1 when the input has no cursor,
                // in which case the iStart > 0 test below makes the press do nothing.
                int iStart = mEdtInput.getSelectionStart();
                Editable editable = mEdtInput.getEditableText();
                // A cursor at 0 has nothing before it, so the press is ignored.
                if (iStart > 0) {
                    // Two characters are only examined when at least two precede the cursor. For
                    // example, with the cursor at 5 the pair at offsets 3 and 4 is tested; with
                    // the cursor at 1 only offset 0 can go.
                    if (iStart > 1) {
                        int index = iStart - 2;
                        CharSequence tempSelection = editable.subSequence(index, iStart);
                        String temp = tempSelection.toString();
                        // If the pair is found within mStrFace, both characters go at once, so a
                        // two-character entry is never left half deleted.
                        if (mStrFace.contains(temp)) {
                            editable.delete(index, iStart);
                        } else {
                            // Otherwise only the single character just before the cursor is
                            // removed, like a normal backspace.
                            editable.delete(iStart - 1, iStart);
                        }
                    } else {
                        // Cursor at 1: the range 0 to 1 removes the first character.
                        editable.delete(iStart - 1, iStart);
                    }
                }
            }
        });
    }

    /**
     * Inner (non-static) class so it can read the fragment's cell fields and mEdtInput directly.
     */
    class MyclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The cursor and Editable are read on each click, so each insert lands where the
            // cursor is at that moment, not where it was when the listener was made.
            int iStart = mEdtInput.getSelectionStart();
            Editable edit = mEdtInput.getEditableText();
            // Every case has the same shape and differs only in which cell's text it uses; an id
            // with no case leaves the input unchanged.
            switch (v.getId()) {
                case R.id.face_txt_11:
                    // Insert is used for a valid offset inside the text. For text "abc" and cursor
                    // 1 the cell text goes between "a" and "b". At cursor 3 (the end) or -1 (no
                    // cursor) the test fails and the text is appended instead, which at the end
                    // gives the same result as inserting.
                    if (iStart >= 0 && iStart < edit.length()) {
                        edit.insert(iStart, mTxtFace11.getText().toString());
                    } else {
                        // Append also covers an empty input, where length is 0 so no offset passes
                        // the test above.
                        edit.append(mTxtFace11.getText().toString());
                    }
                    break;
                case R.id.face_txt_12:
                    if (iStart >= 0 && iStart < edit.length()) {
                        edit.insert(iStart, mTxtFace12.getText().toString());
                    } else {
                        edit.append(mTxtFace12.getText().toString());
                    }
                    break;
                case R.id.face_txt_13:
                    if (iStart >= 0 && iStart < edit.length()) {
                        edit.insert(iStart, mTxtFace13.getText().toString());
                    } else {
                        edit.append(mTxtFace13.getText().toString());
                    }
                    break;
                case R.id.face_txt_14:
                    if (iStart >= 0 && iStart < edit.length()) {
                        edit.insert(iStart, mTxtFace14.getText().toString());
                    } else {
                        edit.append(mTxtFace14.getText().toString());
                    }
                    break;
                case R.id.face_txt_15:
                    if (iStart >= 0 && iStart < edit.length()) {
                        edit.insert(iStart, mTxtFace15.getText().toString());
                    } else {
                        edit.append(mTxtFace15.getText().toString());
                    }
                    break;
                case R.id.face_txt_16:
                    if (iStart >= 0 && iStart < edit.length()) {
                        edit.insert(iStart, mTxtFace16.getText().toString());
                    } else {
                        edit.append(mTxtFace16.getText().toString());
                    }
                    break;
                case R.id.face_txt_21:
                    if (iStart >= 0 && iStart < edit.length()) {
                        edit.insert(iStart, mTxtFace21.getText().toString());
                    } else {
                        edit.append(mTxtFace21.getText().toString());
                    }
                    break;
                case R.id.face_txt_22:
                    if (iStart >= 0 && iStart < edit.length()) {
                        edit.insert(iStart, mTxtFace22.getText().toString());
                    } else {
                        edit.append(mTxtFace22.getText().toString());
                    }
                    break;
                case R.id.face_txt_23:
                    if (iStart >= 0 && iStart < edit.length()) {
                        edit.insert(iStart, mTxtFace23.getText().toString());
                    } else {
                        edit.append(mTxtFace23.getText().toString());
                    }
                    break;
                case R.id.face_txt_24:
                    if (iStart >= 0 && iStart < edit.length()) {
                        edit.insert(iStart, mTxtFace24.getText().toString());
                    } else {
                        edit.append(mTxtFace24.getText().toString());
                    }
                    break;
                case R.id.face_txt_25:
                    if (iStart >= 0 && iStart < edit.length()) {
                        edit.insert(iStart, mTxtFace25.getText().toString());
                    } else {
                        edit.append(mTxtFace25.getText().toString());
                    }
                    break;
                case R.id.face_txt_26:
                    if (iStart >= 0 && iStart < edit.length()) {
                        edit.insert(iStart, mTxtFace26.getText().toString());
                    } else {
                        edit.append(mTxtFace26.getText().toString());
                    }
                    break;
                case R.id.face_txt_27:
                    if (iStart >= 0 && iStart < edit.length()) {
                        edit.insert(iStart, mTxtFace27.getText().toString());
                    } else {
                        edit.append(mTxtFace27.getText().toString());
                    }
                    break;
                case R.id.face_txt_31:
                    if (iStart >= 0 && iStart < edit.length()) {
                        edit.insert(iStart, mTxtFace31.getText().toString());
                    } else {
                        edit.append(mTxtFace31.getText().toString());
                    }
                    break;
                case R.id.face_txt_32:
                    if (iStart >= 0 && iStart < edit.length()) {
                        edit.insert(iStart, mTxtFace32.getText().toString());
                    } else {
                        edit.append(mTxtFace32.getText().toString());
                    }
                    break;
                case R.id.face_txt_33:
                    if (iStart >= 0 && iStart < edit.length()) {
                        edit.insert(iStart, mTxtFace33.getText().toString());
                    } else {
                        edit.append(mTxtFace33.getText().toString());
                    }
                    break;
                case R.id.face_txt_34:
                    if (iStart >= 0 && iStart < edit.length()) {
                        edit.insert(iStart, mTxtFace34.getText().toString());
                    } else {
                        edit.append(mTxtFace34.getText().toString());
                    }
                    break;
                case R.id.face_txt_35:
                    if (iStart >= 0 && iStart < edit.length()) {
                        edit.insert(iStart, mTxtFace35.getText().toString());
                    } else {
                        edit.append(mTxtFace35.getText().toString());
                    }
                    break;
                case R.id.face_txt_36:
                    if (iStart >= 0 && iStart < edit.length()) {
                        edit.insert(iStart, mTxtFace36.getText().toString());
                    } else {
                        edit.append(mTxtFace36.getText().toString());
                    }
                    break;
                // Last cell of the third row; it follows the same insert-or-append rule as the
                // cases above.
                case R.id.face_txt_37:
                    if (iStart >= 0 && iStart < edit.length()) {
                        edit.insert(iStart, mTxtFace37.getText().toString());
                    } else {
                        edit.append(mTxtFace37.getText().toString());
                    }
                    // Each case ends with a break, so a tap never falls through into the next
                    // cell's insert and only one cell's text is added per click.
                    break;
            }
        }

    }

}
