/*
 * Shows a grid of twenty tappable face views and a delete button, and edits an EditText owned by
 * the hosting activity. onCreateView resolves that EditText, inflates the face layout, then runs
 * findView, initData and addAction in that order, since each later step dereferences the views the
 * one before assigned. One MyclickListener handles every face view by inserting that view's text
 * at the cursor. The delete button removes one or two characters before the cursor, depending on
 * whether they appear in mStrFace. The fragment keeps no text of its own, and every edit goes
 * straight to the input's Editable.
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
 * Supplies ActivityInterface's findView, initData and addAction steps, which only onCreateView
 * calls.
 */
public class FaceFragment1 extends Fragment implements ActivityInterface {
	/**
	 * Set in onCreateView before findView runs, because findView searches only inside this view.
	 */
	private View mViewRootView;
	/**
	 * Face fields are named by row and column: row 1 holds six (11 to 16), and rows 2 and 3 hold
	 * seven each, twenty in all.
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
	private ImageView mImgviewDelete;
	/**
	 * Set by the one-argument constructor or, after recreation, looked up by id in onCreateView;
	 * both listeners read its cursor and Editable on each click.
	 */
	private EditText mEdtInput;
	/**
	 * The delete button treats the two characters before the cursor as one face only if that pair
	 * occurs somewhere in this string.
	 */
	private String mStrFace = String.valueOf(new char[]{});
	/**
	 * Used by Android when it re-creates the fragment; it leaves mEdtInput null, so onCreateView
	 * must recover it through the stored arguments.
	 */
	public FaceFragment1() {

	}

	/**
	 * The input's id also goes into the arguments, which Android keeps for a fragment it makes anew
	 * through the no-arg constructor; onCreateView finds the input again by it.
	 */
	public FaceFragment1(EditText edtTmp) {
		mEdtInput = edtTmp;
		Bundle arguments = new Bundle();
		arguments.putInt("edtInputId", edtTmp.getId());
		setArguments(arguments);
	}

	/**
	 * Runs on each view creation, so views and listeners are bound again every time the fragment's
	 * view is rebuilt.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Null only after the no-arg constructor; the activity's view tree is searched for the id
		// saved in the arguments.
		if (mEdtInput == null) {
			mEdtInput = (EditText) getActivity().findViewById(getArguments().getInt("edtInputId"));
		}
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mViewRootView = inflater.inflate(R.layout.face, container, false);
		findView();
		initData();
		addAction();
		return mViewRootView;
	}

	@Override
	public void findView() {
		// Each lookup searches the inflated face layout, not the whole activity.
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

		mImgviewDelete = (ImageView) mViewRootView
				.findViewById(R.id.face_imgview_delete);
	}

	@Override
	public void initData() {
		// Each face view's text is what the click listener later inserts, so changing these values
		// changes what gets typed.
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
		// A single listener instance serves all twenty face views and tells them apart by view id.
		MyclickListener listener = new MyclickListener();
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
		// Deletion gets its own listener because it needs no switch on the view id.
		mImgviewDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Deletes a whole two-char face before the cursor, otherwise a single char
				int index = mEdtInput.getSelectionStart();
				// getSelectionStart gives -1 when the input has no cursor and 0 at its start, and
				// neither case deletes anything.
				Editable editable = mEdtInput.getEditableText();
				if (index > 0) {
					if (index > 1) {
						String strTmp = editable.subSequence(index - 2, index)
								.toString();
						// Example: with the cursor at 5, the characters at 3 and 4 are taken; if
						// that pair occurs in mStrFace, delete(3, 5) removes both, otherwise
						// delete(4, 5) removes only the one at 4.
						if (mStrFace.contains(strTmp)) {
							editable.delete(index - 2, index);

						} else {
							editable.delete(index - 1, index);
						}
					} else {
						// A cursor at 1 has only one character before it, so that character is
						// removed without the face check, which needs two.
						editable.delete(index - 1, index);
					}
				}

			}
		});
	}

	/**
	 * An inner, non-static class, so it can reach the enclosing fragment's face view fields and
	 * mEdtInput.
	 */
	class MyclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Read fresh on each click, so the insert follows wherever the user last moved the
			// cursor.
			int index = mEdtInput.getSelectionStart();
			Editable editable = mEdtInput.getEditableText();
			switch (v.getId()) {
			case R.id.face_txt_11:
				// Appending covers a missing cursor (-1) and a cursor at the end. With text of
				// length 4, a cursor at 4 appends, while a cursor at 2 inserts before the
				// character at 2.
				if (index < 0 || index >= editable.length()) {
					// The text is read from the view at click time, so it always matches what
					// initData set on that view.
					editable.append(mTxtFace11.getText().toString());
				} else {
					editable.insert(index, mTxtFace11.getText().toString());
				}
				break;
			case R.id.face_txt_12:
				if (index < 0 || index >= editable.length()) {
					editable.append(mTxtFace12.getText().toString());
				} else {
					editable.insert(index, mTxtFace12.getText().toString());
				}
				break;
			case R.id.face_txt_13:
				if (index < 0 || index >= editable.length()) {
					editable.append(mTxtFace13.getText().toString());
				} else {
					editable.insert(index, mTxtFace13.getText().toString());
				}
				break;
			case R.id.face_txt_14:
				if (index < 0 || index >= editable.length()) {
					editable.append(mTxtFace14.getText().toString());
				} else {
					editable.insert(index, mTxtFace14.getText().toString());
				}
				break;
			case R.id.face_txt_15:
				if (index < 0 || index >= editable.length()) {
					editable.append(mTxtFace15.getText().toString());
				} else {
					editable.insert(index, mTxtFace15.getText().toString());
				}
				break;
			case R.id.face_txt_16:
				if (index < 0 || index >= editable.length()) {
					editable.append(mTxtFace16.getText().toString());
				} else {
					editable.insert(index, mTxtFace16.getText().toString());
				}
				break;
			case R.id.face_txt_21:
				if (index < 0 || index >= editable.length()) {
					editable.append(mTxtFace21.getText().toString());
				} else {
					editable.insert(index, mTxtFace21.getText().toString());
				}
				break;

			case R.id.face_txt_22:
				if (index < 0 || index >= editable.length()) {
					editable.append(mTxtFace22.getText().toString());
				} else {
					editable.insert(index, mTxtFace22.getText().toString());
				}
				break;

			case R.id.face_txt_23:
				if (index < 0 || index >= editable.length()) {
					editable.append(mTxtFace23.getText().toString());
				} else {
					editable.insert(index, mTxtFace23.getText().toString());
				}
				break;

			case R.id.face_txt_24:
				if (index < 0 || index >= editable.length()) {
					editable.append(mTxtFace24.getText().toString());
				} else {
					editable.insert(index, mTxtFace24.getText().toString());
				}
				break;
			case R.id.face_txt_25:
				if (index < 0 || index >= editable.length()) {
					editable.append(mTxtFace25.getText().toString());
				} else {
					editable.insert(index, mTxtFace25.getText().toString());
				}
				break;
			case R.id.face_txt_26:
				if (index < 0 || index >= editable.length()) {
					editable.append(mTxtFace26.getText().toString());
				} else {
					editable.insert(index, mTxtFace26.getText().toString());
				}
				break;
			case R.id.face_txt_27:
				if (index < 0 || index >= editable.length()) {
					editable.append(mTxtFace27.getText().toString());
				} else {
					editable.insert(index, mTxtFace27.getText().toString());
				}
				break;
			case R.id.face_txt_31:
				if (index < 0 || index >= editable.length()) {
					editable.append(mTxtFace31.getText().toString());
				} else {
					editable.insert(index, mTxtFace31.getText().toString());
				}
				break;

			case R.id.face_txt_32:
				if (index < 0 || index >= editable.length()) {
					editable.append(mTxtFace32.getText().toString());
				} else {
					editable.insert(index, mTxtFace32.getText().toString());
				}
				break;

			case R.id.face_txt_33:
				if (index < 0 || index >= editable.length()) {
					editable.append(mTxtFace33.getText().toString());
				} else {
					editable.insert(index, mTxtFace33.getText().toString());
				}
				break;

			case R.id.face_txt_34:
				if (index < 0 || index >= editable.length()) {
					editable.append(mTxtFace34.getText().toString());
				} else {
					editable.insert(index, mTxtFace34.getText().toString());
				}
				break;
			case R.id.face_txt_35:
				if (index < 0 || index >= editable.length()) {
					editable.append(mTxtFace35.getText().toString());
				} else {
					editable.insert(index, mTxtFace35.getText().toString());
				}
				break;
			case R.id.face_txt_36:
				if (index < 0 || index >= editable.length()) {
					editable.append(mTxtFace36.getText().toString());
				} else {
					editable.insert(index, mTxtFace36.getText().toString());
				}
				break;
			case R.id.face_txt_37:
				if (index < 0 || index >= editable.length()) {
					editable.append(mTxtFace37.getText().toString());
				} else {
					editable.insert(index, mTxtFace37.getText().toString());
				}
				break;
			// Any id without a case leaves the text unchanged.
			default:
				break;
			}
		}

	}
}
