/*
 * Edits the comment and title of a visit report held in a BVisitData object, then moves on to a
 * report delivery fragment. onCreateView inflates the layout and runs findView, initData and
 * addAction in that order, because initData fills views that findView looked up. Text watchers
 * copy every edit into the shared data object and ask the hosting MainActivity to update. The next
 * button requires a non-empty title, names the first section after it and swaps in a
 * ChooseReportsFragment created once and then reused. The host activity must implement
 * ExitCallBack, which handles the exit button.
 */
package com.syrevel.retailplus.performanceevaluation;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvovio.retailplus.net.ConstantNet;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.bo.entitys.bvisiting.SaveUserInfoIdAndEmailObject;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.ChooseReportsFragment;
import com.syrevel.util.HelpDialog;
import com.syrevel.util.Tool;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class GeneralRemarkFragment extends Fragment implements ActivityInterface {

    /**
     * Root view inflated in onCreateView; findView looks up every child from it, so it must be set
     * first.
     */
    private View mView;

    private EditText mEdtComment;

    private EditText mEdtTitle;

    private ImageView mIvExist;

    private ImageView mIvHelp;

    private ImageView mNextTo;

    /**
     * Screen metrics filled in initData and passed to the help popup.
     */
    private DisplayMetrics metrics;

    private String comment;

    private String title;

    private CheckBox mChkSelect;

    /**
     * Created on the first successful next click and kept; the checkbox state is copied into it
     * only at that creation.
     */
    public ChooseReportsFragment chooseReportsFragment;

    private LinearLayout mLinlayoutGoon;

    private FinalDb db;

    /**
     * Holds only the stored id and email entries whose user id equals the signed-in user's.
     */
    private List<SaveUserInfoIdAndEmailObject> saveUserInfoIdAndEmailObjects = new ArrayList<SaveUserInfoIdAndEmailObject>();

    /**
     * Report being edited; null when the no-argument constructor is used, in which case initData
     * and the watchers leave it alone.
     */
    private BVisitData mData;

    ExitCallBack mExitCallBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.retail_two_setup, container, false);
        findView();
        initData();
        addAction();
        return mView;
    }

    public GeneralRemarkFragment() {
        super();
    }

    /**
     * The framework recreates fragments through the no-argument constructor, so a report passed
     * here is not restored on recreation.
     */
    public GeneralRemarkFragment(BVisitData data) {
        super();
        mData = data;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException when the host activity does not implement ExitCallBack.
        mExitCallBack = (ExitCallBack) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //读取当前用户保存的用户ID及邮箱信息
        db = FinalDb.create(getActivity(), "USERIDANDEMAIL");
        // findAll loads every stored entry, and the loop keeps those belonging to the current
        // user.
        List<SaveUserInfoIdAndEmailObject> saveUserInfoIdAndEmailObjectList = db.findAll(SaveUserInfoIdAndEmailObject.class);
        for (int i = 0; i < saveUserInfoIdAndEmailObjectList.size(); i++) {
            if (saveUserInfoIdAndEmailObjectList.get(i).getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                saveUserInfoIdAndEmailObjects.add(saveUserInfoIdAndEmailObjectList.get(i));
            }
        }

        if (mData != null) {
            if (mData.getComment() != null) {
                mEdtComment.setText(mData.getComment());
            }
        }
        // The title falls back to the template name when the report has no title yet.
        if (mData != null) {
            if (mData.getTitle() != null) {
                mEdtTitle.setText(mData.getTitle());
            } else if (mData.getTemplateName() != null) {
                mEdtTitle.setText(mData.getTemplateName());
            }
        }
        // The continue section is hidden whenever this screen is set up.
        mLinlayoutGoon.setVisibility(View.GONE);
    }

    @Override
    public void findView() {
        mNextTo = (ImageView) mView.findViewById(R.id.retail_teo_setup_to_next);
        mIvHelp = (ImageView) mView.findViewById(R.id.retail_two_template_iv_help);
        mIvExist = (ImageView) mView.findViewById(R.id.retail_two_setup_iv_exist);
        mEdtComment = (EditText) mView.findViewById(R.id.et_store_inspection_overall_evaluation_comments);
        mEdtTitle = (EditText) mView.findViewById(R.id.et_retail_two_setup_report_title);
        mChkSelect = (CheckBox) mView.findViewById(R.id.retail_two_setup_item_chk);
        mLinlayoutGoon = (LinearLayout) mView.findViewById(R.id.retail_two_setup_linlayout_goon);

        // The help icon is hidden for the Japan version and shown otherwise.
        if (ConstantNet.isJapanVersion()){
            mIvHelp.setVisibility(View.GONE);
        }else{
            mIvHelp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addAction() {
        // Watchers are added after initData, so the setText calls that load saved values do not
        // trigger them.
        mEdtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change copies the whole current text into the report and then calls update
                // on the host, which is cast to MainActivity.
                comment = s.toString();
                if (mData != null) {
                    mData.setComment(comment);
                }
                ((MainActivity) getActivity()).update();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEdtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same flow as the comment field: the full title text goes into the report, then
                // the host updates.
                title = s.toString();
                if (mData != null) {
                    mData.setTitle(title);
                }
                ((MainActivity) getActivity()).update();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mNextTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fm = getFragmentManager().beginTransaction();
                // Comment and title are read again from the fields here rather than taken from the
                // copies the watchers keep.
                comment = mEdtComment.getText().toString();
                mData.setComment(comment);
                title = mEdtTitle.getText().toString();
                // An empty title stops here with a toast, and the transaction begun above is never
                // committed.
                if (title == null || title.equals("")) {
                    Tool.showToast(R.string.function_new_problem_no_title);
                } else {
                    mData.setTitle(title);
                    // The first section's store name becomes the localized report label, a space
                    // and the title, e.g. title "Store A" gives the label followed by " Store A".
                    mData.getReporters().getSections()[0].setStoreName(getString(R.string.Performance_Evaluation_Report) + " " + mData.getTitle());
                    if (chooseReportsFragment == null) {
                        chooseReportsFragment = ChooseReportsFragment.newInstance(R.id.function_main_linlayout,
                                mData.getReporters(), mData.isAssigneTask(), getString(R.string.retail_report_delivering));
                        chooseReportsFragment.setChecked(mChkSelect.isChecked());
                    }
                    // Adding to the back stack lets Back return to this form;
                    // commitAllowingStateLoss commits even after the activity has saved its state.
                    fm.replace(R.id.function_main_linlayout, chooseReportsFragment);
                    fm.addToBackStack(null);
                    fm.commitAllowingStateLoss();
                }
            }
        });
        mIvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help popup is anchored to the bottom of the window, using the metrics read
                // in initData.
                HelpDialog.initClearWindow(mView, getActivity(), metrics).showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
        mIvExist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving the flow is left to the host activity.
                mExitCallBack.exit();
            }
        });
    }

    /**
     * Implemented by the host activity so the fragment can ask it to close this flow.
     */
    public interface ExitCallBack {
        void exit();
    }
}
