/*
 * Shows a grid of twenty tappable text cells and a delete button, and edits one EditText that
 * belongs to the host activity. onCreateView inflates the layout, then findView binds the cells,
 * initData sets their text and addAction wires their listeners, in that order because each step
 * reads fields the one before sets. Tapping a cell inserts that cell's current text at the input's
 * cursor, or appends it when the cursor is at or past the end or absent. The delete button removes
 * the one or two chars left of the cursor, two when that pair occurs inside mStrFace.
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
 * Implements ActivityInterface's findView, initData and addAction, which onCreateView calls one
 * after another.
 */
public class FaceFragment4 extends Fragment implements ActivityInterface {

    /**
     * Root of the inflated face layout; findView looks up every cell and the delete button inside
     * it, so it must be set first.
     */
    private View mViewRootView;
    /**
     * Cells named by row and column: row 1 has columns 1 to 6, rows 2 and 3 have columns 1 to 7,
     * twenty cells in all; the click listener maps each view id back to one of these fields.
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
     * The input the faces go into. It lives in the host activity's view tree, not in this
     * fragment's layout, so after the fragment is rebuilt it has to be found through
     * getActivity().
     */
    private EditText mEdtInput;
    private ImageView mImgviewDelete;
    /**
     * Text the delete button searches for the two chars left of the cursor; a match means those
     * two chars are removed together.
     */
    private String mStrFace = String.valueOf(new char[]{});

    /**
     * Android calls this when it rebuilds the fragment; mEdtInput is then null until onCreateView
     * looks it up from the saved arguments.
     */
    public FaceFragment4() {
        // Required empty public constructor
    }

    /**
     * The input's id also goes into the arguments, which Android keeps for a fragment it makes anew
     * through the no-arg constructor; onCreateView finds the input again by it.
     */
    public FaceFragment4(EditText edtInput) {
        mEdtInput = edtInput;
        Bundle arguments = new Bundle();
        // The later findViewById lookup uses this saved value, so the input needs a real id at
        // this point.
        arguments.putInt("edtInputId", edtInput.getId());
        setArguments(arguments);
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater , android.view.ViewGroup container ,android.os.Bundle savedInstanceState)
    {
        // Null only after the no-arg constructor; the lookup relies on the activity's views
        // already holding one with the saved id.
        if (mEdtInput == null) {
            mEdtInput = (EditText) getActivity().findViewById(getArguments().getInt("edtInputId"));
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mViewRootView = inflater.inflate(R.layout.face,container,false);
        // initData and addAction dereference the fields findView sets, so running either first
        // would throw a NullPointerException.
        findView();
        initData();
        addAction();

        return mViewRootView;
    }

    @Override
    public void findView()
    {
        // Each id must exist in the face layout; a missing one leaves its field null and initData
        // then throws.
        mTxtFace11 = (TextView)mViewRootView.findViewById(R.id.face_txt_11);
        mTxtFace12 = (TextView)mViewRootView.findViewById(R.id.face_txt_12);
        mTxtFace13 = (TextView)mViewRootView.findViewById(R.id.face_txt_13);
        mTxtFace14 = (TextView)mViewRootView.findViewById(R.id.face_txt_14);
        mTxtFace15 = (TextView) mViewRootView.findViewById(R.id.face_txt_15);
        mTxtFace16 = (TextView) mViewRootView.findViewById(R.id.face_txt_16);

        mTxtFace21 = (TextView)mViewRootView.findViewById(R.id.face_txt_21);
        mTxtFace22 = (TextView)mViewRootView.findViewById(R.id.face_txt_22);
        mTxtFace23 = (TextView)mViewRootView.findViewById(R.id.face_txt_23);
        mTxtFace24 = (TextView)mViewRootView.findViewById(R.id.face_txt_24);
        mTxtFace25 = (TextView)mViewRootView.findViewById(R.id.face_txt_25);
        mTxtFace26 = (TextView)mViewRootView.findViewById(R.id.face_txt_26);
        mTxtFace27 = (TextView)mViewRootView.findViewById(R.id.face_txt_27);

        mTxtFace31 = (TextView)mViewRootView.findViewById(R.id.face_txt_31);
        mTxtFace32 = (TextView)mViewRootView.findViewById(R.id.face_txt_32);
        mTxtFace33 = (TextView)mViewRootView.findViewById(R.id.face_txt_33);
        mTxtFace34 = (TextView)mViewRootView.findViewById(R.id.face_txt_34);
        mTxtFace35 = (TextView) mViewRootView.findViewById(R.id.face_txt_35);
        mTxtFace36 = (TextView) mViewRootView.findViewById(R.id.face_txt_36);
        mTxtFace37 = (TextView) mViewRootView.findViewById(R.id.face_txt_37);

        // The delete button sits in the same layout and gets its own listener in addAction.
        mImgviewDelete = (ImageView) mViewRootView.findViewById(R.id.face_imgview_delete);
    }

    @Override
    public void initData()
    {
        // The text set here is what the click listener later reads back and inserts, so a cell's
        // label and the text it inserts are one value.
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
    public void addAction()
    {
        // One shared listener serves all twenty cells and tells them apart by view id.
        MyclickListener clickListener = new MyclickListener();

        mTxtFace11.setOnClickListener(clickListener);
        mTxtFace12.setOnClickListener(clickListener);
        mTxtFace13.setOnClickListener(clickListener);
        mTxtFace14.setOnClickListener(clickListener);
        mTxtFace15.setOnClickListener(clickListener);
        mTxtFace16.setOnClickListener(clickListener);

        mTxtFace21.setOnClickListener(clickListener);
        mTxtFace22.setOnClickListener(clickListener);
        mTxtFace23.setOnClickListener(clickListener);
        mTxtFace24.setOnClickListener(clickListener);
        mTxtFace25.setOnClickListener(clickListener);
        mTxtFace26.setOnClickListener(clickListener);
        mTxtFace27.setOnClickListener(clickListener);

        mTxtFace31.setOnClickListener(clickListener);
        mTxtFace32.setOnClickListener(clickListener);
        mTxtFace33.setOnClickListener(clickListener);
        mTxtFace34.setOnClickListener(clickListener);
        mTxtFace35.setOnClickListener(clickListener);
        mTxtFace36.setOnClickListener(clickListener);
        mTxtFace37.setOnClickListener(clickListener);

        // The delete listener reads the cursor at click time, so it acts on the input's current
        // position, not the one at setup.
        mImgviewDelete.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection start is -1 when the input has no cursor and 0 at the very start; in
                // both cases the test below skips any delete.
                int selectIndex = mEdtInput.getSelectionStart();
                Editable editable = mEdtInput.getEditableText();
                if(selectIndex>0)
                {
                    // A face is two chars long; remove both when the last two form one
                    if(selectIndex>1) {
                        // Example: text of length 5 with the cursor at 3 takes chars 1 and 2; if
                        // mStrFace contains them, range [1,3) goes and the cursor ends at 1,
                        // otherwise only [2,3) goes.
                        String temp = editable.subSequence(selectIndex - 2, selectIndex).toString();
                        // contains matches any substring, so the pair only has to occur somewhere
                        // in mStrFace, not as one whole entry.
                        if (mStrFace.contains(temp)) {
                            editable.delete(selectIndex - 2, selectIndex);
                        } else {
                            editable.delete(selectIndex - 1, selectIndex);
                        }
                    }else{
                        // A cursor at 1 leaves just one char before it, so only [0,1) can be
                        // removed.
                        editable.delete(selectIndex - 1, selectIndex);
                    }
                }
            }
        });
    }

    /**
     * An inner, non-static class so it can reach the cell fields and mEdtInput of the enclosing
     * fragment.
     */
    class MyclickListener implements android.view.View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            // Reads the cursor and buffer afresh on each tap; every case then either inserts at
            // the cursor or appends.
            int selectIndex = mEdtInput.getSelectionStart();
            Editable editable = mEdtInput.getEditableText();
            switch(v.getId())
            {
                case R.id.face_txt_11:
                {
                    // Inserts only when the cursor lies inside the text; a cursor of -1, or one
                    // equal to the length, appends instead, which at the end gives the same
                    // result. Example: length 4 with cursor 2 inserts at 2; cursor 4 appends.
                    if(selectIndex>=0&&selectIndex<editable.length())
                    {
                        editable.insert(selectIndex, mTxtFace11.getText().toString());
                    }else{
                        editable.append(mTxtFace11.getText().toString());
                    }
                    break;
                }
                case R.id.face_txt_12:
                {
                    if(selectIndex>=0&&selectIndex<editable.length())
                    {
                        editable.insert(selectIndex,mTxtFace12.getText().toString());
                    }else{
                        editable.append(mTxtFace12.getText().toString());
                    }
                    break;
                }
                case R.id.face_txt_13:
                {
                    if(selectIndex>=0&&selectIndex<editable.length())
                    {
                        editable.insert(selectIndex,mTxtFace13.getText().toString());
                    }else{
                        editable.append(mTxtFace13.getText().toString());
                    }
                    break;
                }
                case R.id.face_txt_14:
                {
                    if(selectIndex>=0&&selectIndex<editable.length())
                    {
                        editable.insert(selectIndex,mTxtFace14.getText().toString());
                    }else{
                        editable.append(mTxtFace14.getText().toString());
                    }
                    break;
                }
                case R.id.face_txt_15:
                {
                    if(selectIndex>=0&&selectIndex<editable.length())
                    {
                        editable.insert(selectIndex,mTxtFace15.getText().toString());
                    }else{
                        editable.append(mTxtFace15.getText().toString());
                    }
                    break;
                }
                case R.id.face_txt_16:
                {
                    if(selectIndex>=0&&selectIndex<editable.length())
                    {
                        editable.insert(selectIndex,mTxtFace16.getText().toString());
                    }else{
                        editable.append(mTxtFace16.getText().toString());
                    }
                    break;
                }
                // The row 2 cases repeat the row 1 pattern, each reading its own cell's text.
                case R.id.face_txt_21:
                {
                    if(selectIndex>=0&&selectIndex<editable.length())
                    {
                        editable.insert(selectIndex,mTxtFace21.getText().toString());
                    }else{
                        editable.append(mTxtFace21.getText().toString());
                    }
                    break;
                }
                case R.id.face_txt_22:
                {
                    if(selectIndex>=0&&selectIndex<editable.length())
                    {
                        editable.insert(selectIndex,mTxtFace22.getText().toString());
                    }else{
                        editable.append(mTxtFace22.getText().toString());
                    }
                    break;
                }
                case R.id.face_txt_23:
                {
                    if(selectIndex>=0&&selectIndex<editable.length())
                    {
                        editable.insert(selectIndex,mTxtFace23.getText().toString());
                    }else{
                        editable.append(mTxtFace23.getText().toString());
                    }
                    break;
                }
                case R.id.face_txt_24:
                {
                    if(selectIndex>=0&&selectIndex<editable.length())
                    {
                        editable.insert(selectIndex,mTxtFace24.getText().toString());
                    }else{
                        editable.append(mTxtFace24.getText().toString());
                    }
                    break;
                }
                case R.id.face_txt_25:
                {
                    if(selectIndex>=0&&selectIndex<editable.length())
                    {
                        editable.insert(selectIndex,mTxtFace25.getText().toString());
                    }else{
                        editable.append(mTxtFace25.getText().toString());
                    }
                    break;
                }
                case R.id.face_txt_26:
                {
                    if(selectIndex>=0&&selectIndex<editable.length())
                    {
                        editable.insert(selectIndex,mTxtFace26.getText().toString());
                    }else{
                        editable.append(mTxtFace26.getText().toString());
                    }
                    break;
                }
                case R.id.face_txt_27:
                {
                    if(selectIndex>=0&&selectIndex<editable.length())
                    {
                        editable.insert(selectIndex,mTxtFace27.getText().toString());
                    }else{
                        editable.append(mTxtFace27.getText().toString());
                    }
                    break;
                }
                // Row 3 follows the same pattern; adding a cell means a field, a findView lookup,
                // a listener in addAction and a case here.
                case R.id.face_txt_31:
                {
                    if(selectIndex>=0&&selectIndex<editable.length())
                    {
                        editable.insert(selectIndex,mTxtFace31.getText().toString());
                    }else{
                        editable.append(mTxtFace31.getText().toString());
                    }
                    break;
                }
                case R.id.face_txt_32:
                {
                    if(selectIndex>=0&&selectIndex<editable.length())
                    {
                        editable.insert(selectIndex,mTxtFace32.getText().toString());
                    }else{
                        editable.append(mTxtFace32.getText().toString());
                    }
                    break;
                }
                case R.id.face_txt_33:
                {
                    if(selectIndex>=0&&selectIndex<editable.length())
                    {
                        editable.insert(selectIndex,mTxtFace33.getText().toString());
                    }else{
                        editable.append(mTxtFace33.getText().toString());
                    }
                    break;
                }
                case R.id.face_txt_34:
                {
                    if(selectIndex>=0&&selectIndex<editable.length())
                    {
                        editable.insert(selectIndex,mTxtFace34.getText().toString());
                    }else{
                        editable.append(mTxtFace34.getText().toString());
                    }
                    break;
                }
                case R.id.face_txt_35:
                {
                    if(selectIndex>=0&&selectIndex<editable.length())
                    {
                        editable.insert(selectIndex,mTxtFace35.getText().toString());
                    }else{
                        editable.append(mTxtFace35.getText().toString());
                    }
                    break;
                }
                case R.id.face_txt_36:
                {
                    if(selectIndex>=0&&selectIndex<editable.length())
                    {
                        editable.insert(selectIndex,mTxtFace36.getText().toString());
                    }else{
                        editable.append(mTxtFace36.getText().toString());
                    }
                    break;
                }
                // A click from a view id with no case here does nothing, since the switch has no
                // default.
                case R.id.face_txt_37:
                {
                    if(selectIndex>=0&&selectIndex<editable.length())
                    {
                        editable.insert(selectIndex,mTxtFace37.getText().toString());
                    }else{
                        editable.append(mTxtFace37.getText().toString());
                    }
                    break;
                }
            }
        }
    }
}
