/*
 * Shows the details of one project. initData fills the title and description from intent extras,
 * keeps the title bar hidden and picks the theme label. Only when ProjectType is 1 does it ask the
 * visual merchandising service to load the project, with mGetProjectInfoHandler receiving the
 * outcome. On success the handler casts the response data to Project and hands it to mShowUI,
 * which reveals the bar and replaces the text. mShowUI also shows the deadline, binds the topics
 * to the list and builds one tappable thumbnail per description image. isLimitTopicUploadCount is
 * read once and used by both the theme label and the topic adapter.
 */
package com.syrevel.retailplus.vm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.syrevel.retailplus.vm.imageutil.MyListView;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewVisual.Project;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.vm.adapter.ProjectInforAdapter;
import com.syrevel.util.ApiResultResponseObject;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.Tool;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ProjectInfor extends BaseActivity implements ActivityInterface {

    private View mRootView;
    private TextView mTxtCancel;
    private TextView mTxtTitle;
    private TextView mTxtContent;
    private TextView mTxtDate;
    private MyListView mLv;
    private LinearLayout mLinlayoutTitle;
    private ProjectInforAdapter mProjectInforAdapter;
    private boolean isLimitTopicUploadCount = false;
    private TextView mTvTheme;

    private Project mProject;
    private ApiResultResponseObject apiResultResponseObject;

    private GridLayout img_grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        mRootView = getLayoutInflater().inflate(R.layout.vm_activity_project_infor, null);
        setContentView(mRootView);
        // Order matters: initData and addAction write to and attach listeners on the views that
        // findView looks up.
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        mTxtCancel = (TextView) mRootView.findViewById(R.id.vm_activity_project_infor_cancel);
        mTxtTitle = (TextView) mRootView.findViewById(R.id.vm_activity_project_infor_txt_title);
        mTxtContent = (TextView) mRootView.findViewById(R.id.vm_activity_project_infor_txt_content);
        mTxtDate = (TextView) mRootView.findViewById(R.id.vm_activity_project_infor_txt_date);
        mLv = (MyListView) mRootView.findViewById(R.id.vm_activity_project_infor_listv);
        mLinlayoutTitle = (LinearLayout) mRootView.findViewById(R.id.vm_linlayout_title);
        mTvTheme = mRootView.findViewById(R.id.tv_theme);
        img_grid = (GridLayout) mRootView.findViewById(R.id.img_grid);
    }

    @Override
    public void initData() {
        // Defaults to false when the caller sent no flag.
        isLimitTopicUploadCount = getIntent().getBooleanExtra("IsLimitTopicUploadCount", false);
        String projectId = getIntent().getStringExtra("ProjectId");
        String storeGuid = getIntent().getStringExtra("StoreId");
        String title = getIntent().getStringExtra("Title");
        String content = getIntent().getStringExtra("ProjectDesc");
        // A missing extra gives -1, so no request is made and the screen keeps only the
        // extra-supplied text.
        int newVMType = getIntent().getIntExtra("ProjectType", -1);
        mTxtTitle.setText(title);
        mTxtContent.setText(content);
        // Stays hidden unless mShowUI later receives a non-null project.
        mLinlayoutTitle.setVisibility(View.GONE);

        if (!isLimitTopicUploadCount) {
            mTvTheme.setText(R.string.vm_project_theme_limit);
        } else {
            mTvTheme.setText(R.string.vm_project_theme);
        }

        if (newVMType == 1) {//new vm
            // The handler passed here receives the result as a Message; its what codes are handled
            // in mGetProjectInfoHandler below.
            Control.getControl().getNewVisualMerchandisingService().getGetProjectInfo(this, mGetProjectInfoHandler, projectId, storeGuid);
        }
    }

    @Override
    public void addAction() {
        mTxtCancel.setOnClickListener(v -> onBackPressed());
    }

    /**
     * Does nothing for a null project. Otherwise the server's name and description overwrite the
     * values taken from the intent.
     */
    void mShowUI(Project p) {
        if (p != null) {
            mLinlayoutTitle.setVisibility(View.VISIBLE);
            mTxtTitle.setText(p.getProjectName());
            mTxtContent.setText(p.getProjectDesc());

            // The date view is left untouched when the deadline equals the literal "0001-01-01
            // 00:00:00"; getDeadLineString must be non-null at this point.
            if (!p.getDeadLineString().equals("0001-01-01 00:00:00")) {

                // The result, in yyyy-MM-dd form, is written after the task_deadline label and a
                // colon.
                String localTime = TimeZoneUtil.timezoneGMT8ToDefault(p.getDeadLineString(), "yyyy-MM-dd");

                mTxtDate.setText(getString(R.string.task_deadline) + ":" + localTime);
            }


            // Null topics leave any adapter from an earlier call in place. The adapter gets the
            // same upload-limit flag that chose the theme label.
            if (p.getTopics() != null) {
                mProjectInforAdapter = new ProjectInforAdapter(this, p.getTopics(), isLimitTopicUploadCount);
                mLv.setAdapter(mProjectInforAdapter);
            }

            List<Project.ProjectImgBean> projectDescImgs = p.getProjectDescImgs();

            // Cleared first so that a second call to mShowUI replaces the thumbnails instead of
            // adding to them.
            img_grid.removeAllViews();
            if (projectDescImgs != null) {
                for (Project.ProjectImgBean projectImgBean : projectDescImgs) {
                    ImageView imageView = new ImageView(this);

                    // 90 dp is converted to pixels so the square thumbnail has the same physical
                    // size on any screen density.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(PxAndDip.dipTopx(this, 90), PxAndDip.dipTopx(this, 90));
                    imageView.setLayoutParams(lp);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setBackgroundResource(R.color.f2f2f2);
                    // This right padding is 10 raw pixels, not converted from dp.
                    imageView.setPadding(0, 0, 10, 0);
                    String imgUrl = projectImgBean.getImgUrl();
                    // Only URLs beginning with "http" (https included) are fetched. Null or other
                    // values show the unknown-picture drawable, which is also used as the
                    // placeholder and the error image.
                    if (imgUrl != null && imgUrl.startsWith("http")) {
                        Picasso.get().load(imgUrl).placeholder(R.drawable.image_unknowpic_vm).error(R.drawable.image_unknowpic_vm).into(imageView);
                    } else {
                        Picasso.get().load(R.drawable.image_unknowpic_vm).into(imageView);
                    }
                    // Each tap rebuilds the full URL list with null URLs as empty strings, so list
                    // positions match projectDescImgs. indexOf relies on equals, so a bean equal
                    // to an earlier one opens at the earlier position.
                    imageView.setOnClickListener(view -> {
                        ArrayList<String> list = new ArrayList<>();
                        Intent intent = new Intent(ProjectInfor.this, LookPictureActivity.class);
                        for (Project.ProjectImgBean bean : projectDescImgs) {
                            if (bean.getImgUrl() == null) {
                                list.add("");
                            } else {
                                list.add(bean.getImgUrl());
                            }
                        }
                        intent.putStringArrayListExtra("ImageUrls", list);
                        intent.putExtra("comefrom", "BrowsePictures");
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", projectDescImgs.indexOf(projectImgBean));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    });
                    img_grid.addView(imageView);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // No enter animation. The leaving screen plays exit_from_100_during_200.
        overridePendingTransition(0, R.anim.exit_from_100_during_200);
    }

    /**
     * what 1 carries isSuccess and, on success, a serialized responseObject. what 2 toasts
     * "response", what 3 toasts "errorDesc", and other codes are ignored. Returning false lets the
     * Handler's own handleMessage run afterwards, which a plain Handler leaves empty.
     */
    private Handler mGetProjectInfoHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    boolean isSuccess = bundle.getBoolean("isSuccess");
                    if (isSuccess) {
                        apiResultResponseObject = (ApiResultResponseObject) bundle.getSerializable("responseObject");
                        // Null data draws nothing, so the extra-supplied title and description
                        // remain.
                        if (apiResultResponseObject.getData() != null) {
                            Project p = (Project) apiResultResponseObject.getData();
                            mShowUI(p);
                        }
                    } else {
                        Tool.showToast(bundle.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(bundle.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(bundle.getString("errorDesc", ""));
                    break;

                default:
                    break;
            }
            return false;
        }
    });
}
