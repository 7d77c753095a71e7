/*
 * Shows one issue's title, description and up to three of its images, and opens a full-screen
 * image screen when a filled image slot is tapped. The issue is set by the constructor or read
 * back from the fragment arguments. onCreateView then runs findView, initData and addAction in
 * that order, because the last two use the views that findView looks up. The click listeners read
 * the same mIssue when they fire.
 */
package com.syrevel.retailplus.retail;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.syrevel.bo.entitys.task.Issue;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.ImageActivity;
import com.syrevel.retailplus.R;
import com.syrevel.widget.CornerImageview;

public class IssueDetailFragment extends Fragment implements ActivityInterface {
    private View mRootview;
    private Issue mIssue;

    private TextView mTxtTitle, mTxtDescription;
    private CornerImageview mImgviewOne, mImgviewTwo, mImgviewThree;

    public IssueDetailFragment() {

    }

    /**
     * The issue must be set before the view is created, because initData and addAction read it
     * without a null check. It also goes into the arguments, which Android keeps for a fragment it
     * makes anew through the no-arg constructor; onCreateView takes it back from there.
     */
    public IssueDetailFragment(Issue issue) {
        this.mIssue = issue;
        Bundle arguments = new Bundle();
        arguments.putSerializable("mIssue", issue);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment that Android recreates through the no-arg constructor starts with mIssue
        // null, so the issue is read from the arguments under the same "mIssue" key the other
        // constructor stored it with.
        if (mIssue == null) {
            mIssue = (Issue) getArguments().getSerializable("mIssue");
        }
        // The layout is inflated without a parent and returned, so the framework attaches it to
        // the container itself.
        mRootview = getActivity().getLayoutInflater().inflate(R.layout.issue_detail, null);
        // The views must be looked up before initData and addAction run, since both use the fields
        // set here.
        findView();
        initData();
        addAction();
        return mRootview;
    }

    @Override
    public void findView() {
        mTxtTitle = (TextView) mRootview.findViewById(R.id.issue_detail_txt_title);
        mTxtDescription = (TextView) mRootview.findViewById(R.id.issue_detail_txt_desription);

        mImgviewOne = (CornerImageview) mRootview.findViewById(R.id.issue_detail_imgview_one);
        mImgviewTwo = (CornerImageview) mRootview.findViewById(R.id.issue_detail_imgview_two);
        mImgviewThree = (CornerImageview) mRootview.findViewById(R.id.issue_detail_imgview_three);
    }

    @Override
    public void initData() {
        mTxtTitle.setText(mIssue.getTitle());
        mTxtDescription.setText(mIssue.getIssueDesc());
        AbImageDownloader mAbImageDownloader = new AbImageDownloader(getActivity());
        // The image index picks the slot: index 0 fills the first view, 1 the second and 2 the
        // third. With five images, indices 3 and 4 match no case and are not shown. A null or
        // empty URL leaves its slot as the layout draws it.
        if (mIssue.getIssueImgs() != null && mIssue.getIssueImgs().length > 0) {
            for (int i = 0; i < mIssue.getIssueImgs().length; i++) {
                String url = mIssue.getIssueImgs()[i].getImgData();
                if (url != null && !url.equals("")) {
                    switch (i) {
                        case 0:
                            mAbImageDownloader.display(mImgviewOne, url);
                            break;
                        case 1:
                            mAbImageDownloader.display(mImgviewTwo, url);
                            break;
                        case 2:
                            mAbImageDownloader.display(mImgviewThree, url);
                            break;
                    }
                }
            }
        }

        // Make all three image views square, sized by the measured width of the first one
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the first view has not been measured when this runs, its width is still 0 and
                // no view is resized. For example, a measured width of 240 px gives each view a
                // width and height of 240.
                if (mImgviewOne.getMeasuredWidth() != 0) {
                    ViewGroup.LayoutParams lp = mImgviewOne.getLayoutParams();
                    lp.width = mImgviewOne.getMeasuredWidth();
                    lp.height = mImgviewOne.getMeasuredWidth();
                    mImgviewOne.setLayoutParams(lp);
                    mImgviewTwo.setLayoutParams(lp);
                    mImgviewThree.setLayoutParams(lp);
                }
            }
        }, 2);
    }

    @Override
    public void addAction() {
        mImgviewOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The length check keeps index 0 in range. The image object itself goes to
                // ImageActivity under "issueImg", and no screen opens when the slot has no image
                // data.
                if (mIssue.getIssueImgs() != null && mIssue.getIssueImgs().length > 0 && mIssue.getIssueImgs()[0].getImgData() != null) {
                    Intent intent = new Intent(IssueDetailFragment.this.getActivity(), ImageActivity.class);
                    intent.putExtra("issueImg", mIssue.getIssueImgs()[0]);
                    startActivity(intent);
                }
            }
        });

        mImgviewTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This needs at least two images, so index 1 exists before it is read.
                if (mIssue.getIssueImgs() != null && mIssue.getIssueImgs().length > 1 && mIssue.getIssueImgs()[1].getImgData() != null) {
                    Intent intent = new Intent(IssueDetailFragment.this.getActivity(), ImageActivity.class);
                    intent.putExtra("issueImg", mIssue.getIssueImgs()[1]);
                    startActivity(intent);
                }
            }
        });

        mImgviewThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This needs at least three images, so index 2 exists before it is read.
                if (mIssue.getIssueImgs() != null && mIssue.getIssueImgs().length > 2 && mIssue.getIssueImgs()[2].getImgData() != null) {
                    Intent intent = new Intent(IssueDetailFragment.this.getActivity(), ImageActivity.class);
                    intent.putExtra("issueImg", mIssue.getIssueImgs()[2]);
                    startActivity(intent);
                }
            }
        });
    }
}
