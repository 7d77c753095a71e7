/*
 * Shows a grid of twenty tappable text cells and a delete image that edit an EditText belonging to
 * the hosting activity. onCreateView first makes sure it holds that input, then inflates the face
 * layout and runs findView, initData and addAction in that order, each step using the fields the
 * step before it set. Every cell shares one MyclickListener, which puts the tapped cell's text at
 * the input's cursor. The delete image removes text before the cursor, and treats a two-char run
 * found in mStrFace as one face. The input and the cell views are the state these steps share.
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

/**
 * 
 * ( 軟鍵盤表情圖)
 *
 */
public class FaceFragment2 extends Fragment implements ActivityInterface{

    /**
     * Root of the inflated face layout; findView searches only inside it, so it must be set before
     * findView runs.
     */
    private View mViewRootView;

    /**
     * The twenty face cells, found by the ids face_txt_11 to face_txt_16, face_txt_21 to
     * face_txt_27 and face_txt_31 to face_txt_37; a cell's current text is exactly what a tap on
     * it inserts.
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

    /**
     * Deletes backward from the cursor of mEdtInput when tapped.
     */
    private ImageView mImgviewDelete;


    /**
     * The delete handler looks up the two chars before the cursor in this string to decide whether
     * to remove them together.
     */
    private String mStrFace = String.valueOf(new char[]{});

    /**
     * The input that taps edit; it is set by the one-arg constructor, or looked up again in
     * onCreateView when the fragment was made through the no-arg constructor.
     */
    private EditText mEdtInput;

    /**
     * Android uses this constructor when it recreates the fragment, which leaves mEdtInput null;
     * onCreateView then relies on the arguments bundle saved by the other constructor.
     */
    public FaceFragment2() {
    }

    /**
     * The input's id also goes into the arguments, which Android keeps for a fragment it makes anew
     * through the no-arg constructor; onCreateView finds the input again by it.
     */
    public FaceFragment2(EditText edtInput) {
        this.mEdtInput = edtInput;
        Bundle arguments = new Bundle();
        // The key must match the one read in onCreateView, and the input must carry this id inside
        // the hosting activity's view tree for that lookup to find it.
        arguments.putInt("edtInputId", edtInput.getId());
        setArguments(arguments);
    }

    /**
     * The order matters: the input is restored before any listener can use it, findView needs the
     * inflated root, and initData and addAction would throw on null cells if they ran before
     * findView. The layout is inflated with attachToRoot false because the fragment framework
     * attaches the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a recreated fragment reaches this branch, and the lookup searches the activity's
        // views by the saved id.
        if (mEdtInput == null) {
            mEdtInput = (EditText) getActivity().findViewById(getArguments().getInt("edtInputId"));
        }
        mViewRootView = inflater.inflate(R.layout.face, container, false);
        findView();
        initData();
        addAction();
        return mViewRootView;
    }

    /**
     * Fills every cell field and the delete image from the inflated root.
     */
    @Override
    public void findView(){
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
     * Gives each cell the text it shows; since taps read getText, any change here also changes
     * what gets inserted.
     */
    @Override
    public void initData(){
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

    /**
     * One listener instance serves all twenty cells and tells them apart by view id; the delete
     * image gets its own handler.
     */
    @Override
    public void addAction() {
        MyclickListener onClickListener = new MyclickListener();
        mTxtFace11.setOnClickListener(onClickListener);
        mTxtFace12.setOnClickListener(onClickListener);
        mTxtFace13.setOnClickListener(onClickListener);
        mTxtFace14.setOnClickListener(onClickListener);
        mTxtFace15.setOnClickListener(onClickListener);
        mTxtFace16.setOnClickListener(onClickListener);
        mTxtFace21.setOnClickListener(onClickListener);
        mTxtFace22.setOnClickListener(onClickListener);
        mTxtFace23.setOnClickListener(onClickListener);
        mTxtFace24.setOnClickListener(onClickListener);
        mTxtFace25.setOnClickListener(onClickListener);
        mTxtFace26.setOnClickListener(onClickListener);
        mTxtFace27.setOnClickListener(onClickListener);
        mTxtFace31.setOnClickListener(onClickListener);
        mTxtFace32.setOnClickListener(onClickListener);
        mTxtFace33.setOnClickListener(onClickListener);
        mTxtFace34.setOnClickListener(onClickListener);
        mTxtFace35.setOnClickListener(onClickListener);
        mTxtFace36.setOnClickListener(onClickListener);
        mTxtFace37.setOnClickListener(onClickListener);

        mImgviewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the selection start is used, so with a range selected, chars before the
                // start are removed and the selected range stays as it is.
                int iCursor = mEdtInput.getSelectionStart();
                Editable editable = mEdtInput.getEditableText();
                // A cursor of 0 (or a negative one when there is no selection) means nothing lies
                // before it, so the tap does nothing.
                if(iCursor>0){
                    // Two chars must lie before the cursor for the two-char lookup. For example,
                    // with text "xab" and the cursor at 3, "ab" is checked: if mStrFace contains
                    // it, "ab" goes and "x" remains; if not, only "b" goes and "xa" remains.
                    if(iCursor>1) {
                        // a two-char face is removed as a whole
                        if (mStrFace.contains(editable.subSequence(iCursor - 2, iCursor).toString())) {
                            editable.delete(iCursor - 2,iCursor);
                        } else {
                            editable.delete(iCursor - 1,iCursor);
                        }
                    }else{
                        // With the cursor at 1, only the first char can be removed.
                        editable.delete(iCursor - 1,iCursor);
                    }
                }
            }
        });
    }

    /**
     * An inner, non-static class, so it reads the fragment's cell fields and mEdtInput directly.
     */
    class MyclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The cursor is read on each tap, so insertion follows wherever the user last placed
            // it.
            int iCurosor = mEdtInput.getSelectionStart();
            Editable editable = mEdtInput.getEditableText();
            // Picks the tapped cell by its id; each case differs only in which cell's text it
            // inserts.
            switch (v.getId()) {
                case R.id.face_txt_11:
                    // A cursor inside the text inserts at that position, while a cursor at the end
                    // or a negative one appends. For example, with text "abc" a cursor at 1 gives
                    // "a" + face + "bc", and a cursor at 3 or -1 gives "abc" + face.
                    if (iCurosor >= 0 && iCurosor < editable.length()) {
                        editable.insert(iCurosor, mTxtFace11.getText().toString());
                    } else {
                        editable.append(mTxtFace11.getText().toString());
                    }
                    break;

                case R.id.face_txt_12:
                    if (iCurosor >= 0 && iCurosor < editable.length()) {
                        editable.insert(iCurosor, mTxtFace12.getText().toString());
                    } else {
                        editable.append(mTxtFace12.getText().toString());
                    }
                    break;

                case R.id.face_txt_13:
                    if (iCurosor >= 0 && iCurosor < editable.length()) {
                        editable.insert(iCurosor, mTxtFace13.getText().toString());
                    } else {
                        editable.append(mTxtFace13.getText().toString());
                    }
                    break;

                case R.id.face_txt_14:
                    if (iCurosor >= 0 && iCurosor < editable.length()) {
                        editable.insert(iCurosor, mTxtFace14.getText().toString());
                    } else {
                        editable.append(mTxtFace14.getText().toString());
                    }
                    break;

                case R.id.face_txt_15:
                    if (iCurosor >= 0 && iCurosor < editable.length()) {
                        editable.insert(iCurosor, mTxtFace15.getText().toString());
                    } else {
                        editable.append(mTxtFace15.getText().toString());
                    }
                    break;

                case R.id.face_txt_16:
                    if (iCurosor >= 0 && iCurosor < editable.length()) {
                        editable.insert(iCurosor, mTxtFace16.getText().toString());
                    } else {
                        editable.append(mTxtFace16.getText().toString());
                    }
                    break;

                case R.id.face_txt_21:
                    if (iCurosor >= 0 && iCurosor < editable.length()) {
                        editable.insert(iCurosor, mTxtFace21.getText().toString());
                    } else {
                        editable.append(mTxtFace21.getText().toString());
                    }
                    break;

                case R.id.face_txt_22:
                    if (iCurosor >= 0 && iCurosor < editable.length()) {
                        editable.insert(iCurosor, mTxtFace22.getText().toString());
                    } else {
                        editable.append(mTxtFace22.getText().toString());
                    }
                    break;

                case R.id.face_txt_23:
                    if (iCurosor >= 0 && iCurosor < editable.length()) {
                        editable.insert(iCurosor, mTxtFace23.getText().toString());
                    } else {
                        editable.append(mTxtFace23.getText().toString());
                    }
                    break;

                case R.id.face_txt_24:
                    if (iCurosor >= 0 && iCurosor < editable.length()) {
                        editable.insert(iCurosor, mTxtFace24.getText().toString());
                    } else {
                        editable.append(mTxtFace24.getText().toString());
                    }
                    break;

                case R.id.face_txt_25:
                    if (iCurosor >= 0 && iCurosor < editable.length()) {
                        editable.insert(iCurosor, mTxtFace25.getText().toString());
                    } else {
                        editable.append(mTxtFace25.getText().toString());
                    }
                    break;

                case R.id.face_txt_26:
                    if (iCurosor >= 0 && iCurosor < editable.length()) {
                        editable.insert(iCurosor, mTxtFace26.getText().toString());
                    } else {
                        editable.append(mTxtFace26.getText().toString());
                    }
                    break;

                case R.id.face_txt_27:
                    if (iCurosor >= 0 && iCurosor < editable.length()) {
                        editable.insert(iCurosor, mTxtFace27.getText().toString());
                    } else {
                        editable.append(mTxtFace27.getText().toString());
                    }
                    break;

                case R.id.face_txt_31:
                    if (iCurosor >= 0 && iCurosor < editable.length()) {
                        editable.insert(iCurosor, mTxtFace31.getText().toString());
                    } else {
                        editable.append(mTxtFace31.getText().toString());
                    }
                    break;

                case R.id.face_txt_32:
                    if (iCurosor >= 0 && iCurosor < editable.length()) {
                        editable.insert(iCurosor, mTxtFace32.getText().toString());
                    } else {
                        editable.append(mTxtFace32.getText().toString());
                    }
                    break;

                case R.id.face_txt_33:
                    if (iCurosor >= 0 && iCurosor < editable.length()) {
                        editable.insert(iCurosor, mTxtFace33.getText().toString());
                    } else {
                        editable.append(mTxtFace33.getText().toString());
                    }
                    break;

                case R.id.face_txt_34:
                    if (iCurosor >= 0 && iCurosor < editable.length()) {
                        editable.insert(iCurosor, mTxtFace34.getText().toString());
                    } else {
                        editable.append(mTxtFace34.getText().toString());
                    }
                    break;

                case R.id.face_txt_35:
                    if (iCurosor >= 0 && iCurosor < editable.length()) {
                        editable.insert(iCurosor, mTxtFace35.getText().toString());
                    } else {
                        editable.append(mTxtFace35.getText().toString());
                    }
                    break;

                case R.id.face_txt_36:
                    if (iCurosor >= 0 && iCurosor < editable.length()) {
                        editable.insert(iCurosor, mTxtFace36.getText().toString());
                    } else {
                        editable.append(mTxtFace36.getText().toString());
                    }
                    break;

                case R.id.face_txt_37:
                    if (iCurosor >= 0 && iCurosor < editable.length()) {
                        editable.insert(iCurosor, mTxtFace37.getText().toString());
                    } else {
                        editable.append(mTxtFace37.getText().toString());
                    }
                    break;

                // Ids outside the grid are ignored, so the listener can be attached to other views
                // without effect.
                default:break;
            }
        }
    }
}
