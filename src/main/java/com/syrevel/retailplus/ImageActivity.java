package com.syrevel.retailplus;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.ab.bitmap.AbImageDownloader;
import com.syrevel.bo.entitys.VisitingReportRequestObject;

/**
 * One image of an issue ("issueImg"), shown whole; a tap closes it.
 */
public class ImageActivity extends Activity implements ActivityInterface {

    private ImageView mImgview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        mImgview = (ImageView) findViewById(R.id.image_imgview);
    }

    @Override
    public void initData() {
        VisitingReportRequestObject.InspIssues.IssueImgs issueImg = (VisitingReportRequestObject.InspIssues.IssueImgs) getIntent().getSerializableExtra("issueImg");
        if (issueImg != null && issueImg.getImgData() != null) {
            new AbImageDownloader(this).display(mImgview, issueImg.getImgData());
        }
    }

    @Override
    public void addAction() {
        mImgview.setOnClickListener(v -> finish());
    }
}
