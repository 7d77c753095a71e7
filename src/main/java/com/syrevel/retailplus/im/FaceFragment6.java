/*
 * Gives a page of face text views whose taps write into a chat input box that lives in the
 * activity, outside this fragment's layout. onCreateView first gets that input, either from the
 * constructor or, after Android re-creates the fragment, by the id stored in its arguments. It
 * then inflates the layout and runs findView, initData and addAction in that order, because each
 * step needs the views the one before it set. A shared click listener inserts the tapped face's
 * text at the input's cursor, and the delete image removes text just before the cursor. All edits
 * go straight into the input's Editable, so the input is the only state this page changes.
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
 * 表情页：点击表情插入到输入框，删除键删除光标前的字符或表情
 */
public class FaceFragment6 extends Fragment implements ActivityInterface{
	
	/**
	 * The delete key checks the two chars before the cursor against this text; a pair found in it
	 * is removed as one face.
	 */
	private String mStrFace = String.valueOf(new char[]{});
	private View mViewRootView;
	/**
	 * Stays null after a re-creation through the no-arg constructor until onCreateView finds it by
	 * id.
	 */
	private EditText mEdtInput;
	/**
	 * Set by findView from the inflated layout; each field matches the face_txt id with the same
	 * digits.
	 */
	private TextView mTxtFace11, mTxtFace12, mTxtFace13, mTxtFace14, mTxtFace15, mTxtFace16, mTxtFace21, mTxtFace22, mTxtFace23,
								mTxtFace24, mTxtFace25, mTxtFace26, mTxtFace27, mTxtFace31, mTxtFace32, mTxtFace33, mTxtFace34,
								mTxtFace35, mTxtFace36, mTxtFace37;
	private ImageView mImgviewDelete;
	
	public FaceFragment6() {
		super();
	}
	
	/**
	 * The input's id also goes into the arguments, which Android keeps for a fragment it makes anew
	 * through the no-arg constructor; onCreateView finds the input again by it.
	 */
	public FaceFragment6(EditText mEdtInput) {
		super();
		this.mEdtInput = mEdtInput;
		Bundle arguments = new Bundle();
		// If the input has no id set, the lookup in onCreateView cannot find it again after a
		// re-creation.
		arguments.putInt("edtInputId", mEdtInput.getId());
		setArguments(arguments);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs only when the fragment was made through the no-arg constructor; the activity is
		// attached during onCreateView, so getActivity is usable here.
		if (mEdtInput == null) {
			mEdtInput = (EditText) getActivity().findViewById(getArguments().getInt("edtInputId"));
		}
		// Inflated without attaching to container, since the fragment manager adds the returned
		// view itself.
		mViewRootView = inflater.inflate(R.layout.face, container, false);
		// findView must come first: initData and addAction use the fields it fills.
		findView();
		initData();
		addAction();
		return mViewRootView;
	}
	
	/**
	 * Each lookup searches mViewRootView, so this can only run after inflation; an id absent from
	 * the layout leaves its field null.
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
		mImgviewDelete = (ImageView) mViewRootView.findViewById(R.id.face_imgview_delete);
	}
	
	@Override
	public void initData() {
		// The text set here is what the click listener later copies into the input.
		mTxtFace11.setText(String.valueOf(new char[]{}));
		mTxtFace12.setText(String.valueOf(new char[]{}));
		mTxtFace13.setText(String.valueOf(new char[]{}));
		mTxtFace14.setText(String.valueOf(new char[]{}));
		mTxtFace15.setText(String.valueOf(new char[]{}));
	}

	@Override
	public void addAction() {
		// One listener serves every face view it is set on and tells them apart by view id.
		MyclickListener mMyclickListener = new MyclickListener();
		mTxtFace11.setOnClickListener(mMyclickListener);
		mTxtFace12.setOnClickListener(mMyclickListener);
		mTxtFace13.setOnClickListener(mMyclickListener);
		mTxtFace14.setOnClickListener(mMyclickListener);
		mTxtFace15.setOnClickListener(mMyclickListener);
		mTxtFace21.setOnClickListener(mMyclickListener);
		mTxtFace22.setOnClickListener(mMyclickListener);
		mTxtFace23.setOnClickListener(mMyclickListener);
		mImgviewDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cursor is the selection start; at 0, or -1 when there is no selection,
				// nothing is deleted.
				int iIndex = mEdtInput.getSelectionStart();
				Editable ediText = mEdtInput.getEditableText();
				if (iIndex > 0) {
					// With at least two chars before the cursor, the last two are tested as a
					// two-char face. For example, a cursor at 5 tests chars 3 and 4 and deletes
					// both if mStrFace contains them, else only char 4.
					if (iIndex > 1) {
						String edst = ediText.subSequence(iIndex - 2, iIndex).toString();
						if (mStrFace.contains(edst)) {
							ediText.delete(iIndex - 2, iIndex);
						} else {
							ediText.delete(iIndex - 1, iIndex);
						}
					} else {
						// A cursor at 1 has a single char before it, so only that char is deleted.
						ediText.delete(iIndex - 1, iIndex);
					}
				}
			}
		});
	}
	
	/**
	 * Each case copies the tapped view's current text into the input; ids with no case do nothing.
	 */
	class MyclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int i = mEdtInput.getSelectionStart();
			Editable mEditable = mEdtInput.getEditableText();
			switch (v.getId()) {
				case R.id.face_txt_11:
					// With no cursor (-1) or a cursor at the end the face is appended; otherwise
					// it goes in at the cursor. For example, "abc" with the cursor at 1 becomes
					// "a", then the face, then "bc".
					if (i < 0 || i >= mEditable.length()) {
						mEditable.append(mTxtFace11.getText().toString());
					} else {
						mEditable.insert(i, mTxtFace11.getText().toString());
					}
					break;
				case R.id.face_txt_12:
					if (i < 0 || i >= mEditable.length()) {
						mEditable.append(mTxtFace12.getText().toString());
					} else {
						mEditable.insert(i, mTxtFace12.getText().toString());
					}
					break;
				case R.id.face_txt_13:
					if (i < 0 || i >= mEditable.length()) {
						mEditable.append(mTxtFace13.getText().toString());
					} else {
						mEditable.insert(i, mTxtFace13.getText().toString());
					}
					break;
				case R.id.face_txt_14:
					if (i < 0 || i >= mEditable.length()) {
						mEditable.append(mTxtFace14.getText().toString());
					} else {
						mEditable.insert(i, mTxtFace14.getText().toString());
					}
					break;
				case R.id.face_txt_15:
					if (i < 0 || i >= mEditable.length()) {
						mEditable.append(mTxtFace15.getText().toString());
					} else {
						mEditable.insert(i, mTxtFace15.getText().toString());
					}
					break;
				case R.id.face_txt_16:
					if (i < 0 || i >= mEditable.length()) {
						mEditable.append(mTxtFace16.getText().toString());
					} else {
						mEditable.insert(i, mTxtFace16.getText().toString());
					}
					break;
				case R.id.face_txt_21:
					if (i < 0 || i >= mEditable.length()) {
						mEditable.append(mTxtFace21.getText().toString());
					} else {
						mEditable.insert(i, mTxtFace21.getText().toString());
					}
					break;
				case R.id.face_txt_22:
					if (i < 0 || i >= mEditable.length()) {
						mEditable.append(mTxtFace22.getText().toString());
					} else {
						mEditable.insert(i, mTxtFace22.getText().toString());
					}
					break;
				case R.id.face_txt_23:
					if (i < 0 || i >= mEditable.length()) {
						mEditable.append(mTxtFace23.getText().toString());
					} else {
						mEditable.insert(i, mTxtFace23.getText().toString());
					}
					break;
			}
		}
	}
}
