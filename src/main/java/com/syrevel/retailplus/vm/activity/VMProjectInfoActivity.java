/*
 * Shows the details of one project whose id comes in the "projectId" intent extra. The project
 * detail is requested while a cancelable progress dialog is shown, and the response fills the
 * title, description, dates, topic list and a grid of description images. The response also stores
 * infoBean, which is the state shared with the completion switch. setStoreComplete draws the store
 * and picture-audit counts and three rates from one of two stat pairs in infoBean, chosen by the
 * switch position. It runs once after a good response and again on each toggle, and tapping an
 * image opens the picture viewer at that image.
 */
package com.syrevel.retailplus.vm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovio.retailplus.net.DateNoSecondUtil;
import com.zenvovio.widget.SwitchView;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.vm.adapter.VMProjectInfoAdapter;
import com.syrevel.retailplus.vm.model.VMProjectInfoBean;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.WindowUtils;
import com.syrevel.widget.ProgressView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

//执行项目详细信息
public class VMProjectInfoActivity extends BaseActivity implements ActivityInterface {

    private View vm_activity_project_infor_cancel;//返回
    private TextView vm_activity_project_infor_txt_title;//项目title
    private TextView vm_activity_project_infor_txt_content;//内容
    private TextView start_time_tv;//项目开始时间
    private TextView end_time_tv;//项目结束时间
    private TextView all_store_num_tv;//项目全部门店
    private TextView submit_num_tv;//项目提交门店
    private TextView success_num_tv;//项目完成门店
    private ProgressView progressView;//项目提交率
    private ProgressView progressView1;//项目完成率
    private TextView check_num_tv;//审核图片张数
    private TextView pass_num_tv;//审核通过张数
    private TextView no_pass_num_tv;//审核未通过张数
    private ProgressView progressView2;//审核通过率
    /**
     * Set only in the detail response; until a successful response arrives, setStoreComplete
     * returns early, so toggling the switch changes nothing on screen.
     */
    private VMProjectInfoBean infoBean;
    private RecyclerView recycleView;
    private GridLayout img_grid;
    /**
     * Read from the intent in initData and sent as the request parameter; it is null if the caller
     * put no "projectId" extra.
     */
    private String projectId;
    /**
     * Replaced on every showDialog call, so dismissDialog only acts on the most recently shown
     * dialog.
     */
    private CancelProgressFragment syncProgress;
    private SwitchView complete_sv;


    /**
     * findView must run before initData, because initData configures recycleView and starts the
     * request whose callback writes into the found views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vmproject_info);
        findView();
        initData();
        addAction();

    }

    @Override
    public void findView() {
        vm_activity_project_infor_cancel = findViewById(R.id.vm_activity_project_infor_cancel);
        vm_activity_project_infor_txt_title = findViewById(R.id.vm_activity_project_infor_txt_title);
        vm_activity_project_infor_txt_content = findViewById(R.id.vm_activity_project_infor_txt_content);
        start_time_tv = findViewById(R.id.start_time_tv);
        end_time_tv = findViewById(R.id.end_time_tv);
        all_store_num_tv = findViewById(R.id.all_store_num_tv);
        submit_num_tv = findViewById(R.id.submit_num_tv);
        success_num_tv = findViewById(R.id.success_num_tv);
        progressView = findViewById(R.id.progress_view);
        progressView1 = findViewById(R.id.progress_view2);
        check_num_tv = findViewById(R.id.check_num_tv);
        pass_num_tv = findViewById(R.id.pass_num_tv);
        no_pass_num_tv = findViewById(R.id.no_pass_num_tv);
        progressView2 = findViewById(R.id.progress_view3);
        recycleView = findViewById(R.id.vm_activity_project_infor_listv);
        img_grid = findViewById(R.id.img_grid);
        complete_sv=findViewById(R.id.complete_sv);

    }

    @Override
    public void initData() {
        projectId = getIntent().getStringExtra("projectId");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(layoutManager);
        // The list does not take part in nested scrolling, so scroll gestures are left to an
        // enclosing scrolling parent.
        recycleView.setNestedScrollingEnabled(false);
        getVMProjectInfo();
    }

    @Override
    public void addAction() {
        vm_activity_project_infor_cancel.setOnClickListener(v -> finish());

        //门店进度切换
        complete_sv.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                // The state is set before setStoreComplete runs so that its getState check reads
                // the new position; toggling off does the same with false.
                complete_sv.setState(true);
                setStoreComplete();
            }

            @Override
            public void toggleToOff(View view) {
                complete_sv.setState(false);
                setStoreComplete();

            }
        });
    }





    //请求项目详细
    private void getVMProjectInfo() {
        // The dialog is shown before enqueue so it covers the whole wait; each path through the
        // callback closes it again.
        Call<VMProjectInfoBean> vmProjectInfo = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getVMProjectInfo(projectId);
        showDialog();
        vmProjectInfo.enqueue(new RPlusCallBack<VMProjectInfoBean>() {
            @Override
            public void onResponse(Call<VMProjectInfoBean> call, Response<VMProjectInfoBean> response) {
                super.onResponse(call, response);
                // Only HTTP 200 with a non-null body fills the screen; any other code leaves the
                // views as laid out and just closes the dialog.
                if (response.code() == 200) {
                    infoBean = response.body();
                    if (infoBean != null) {
                        vm_activity_project_infor_txt_title.setText(infoBean.getProjectName());
                        vm_activity_project_infor_txt_content.setText(infoBean.getProjectDesc());
                        start_time_tv.setText(DateNoSecondUtil.formatDate(infoBean.getStartTime()));
                        end_time_tv.setText(DateNoSecondUtil.formatDate(infoBean.getDeadLine()));
                        // Draws the counts and rates for whatever position the switch is in when
                        // the response arrives.
                        setStoreComplete();

                        List<VMProjectInfoBean.TopicsBean> topics = infoBean.getTopics();
                        if (topics != null) {
                            // The adapter also gets the topic upload-limit flag; when topics is
                            // null, no adapter is set and the list stays empty.
                            VMProjectInfoAdapter projectInfoAdapter = new VMProjectInfoAdapter(topics,infoBean.isIsLimitTopicUploadCount());
                            recycleView.setAdapter(projectInfoAdapter);
                        }

                        List<VMProjectInfoBean.ProjectImgBean> projectDescImgs = infoBean.getProjectDescImgs();
                        // The grid is emptied first so that a repeated response does not add the
                        // same images twice.
                        img_grid.removeAllViews();
                        if (projectDescImgs != null) {
                            for (VMProjectInfoBean.ProjectImgBean data : projectDescImgs) {
                                ImageView imageView = new ImageView(VMProjectInfoActivity.this);
                                // Cells are square with a side of one third of the window width
                                // minus the converted 30 dp, e.g. a remaining width of 990 px
                                // gives 330 × 330 px cells.
                                int windowWidth = WindowUtils.getWindowWidth() - PxAndDip.dipTopx(VMProjectInfoActivity.this, 30);
                                imageView.setLayoutParams(new LinearLayout.LayoutParams(windowWidth / 3, windowWidth / 3));
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                imageView.setBackgroundResource(R.color.f2f2f2);
                                imageView.setPadding(10, 10, 10, 10);
                                String imgUrl = data.getImgUrl();
                                // Only URLs beginning with "http" are loaded, with the same
                                // drawable as placeholder and error image; null or other strings
                                // show that drawable directly.
                                if (imgUrl != null && imgUrl.startsWith("http")) {
                                    Picasso.get().load(imgUrl).placeholder(R.drawable.image_unknowpic_vm).error(R.drawable.image_unknowpic_vm).into(imageView);
                                } else {
                                    Picasso.get().load(R.drawable.image_unknowpic_vm).into(imageView);
                                }
                                // Each tap rebuilds the URL list from the whole image list,
                                // mapping null URLs to empty strings so that list positions match
                                // grid positions.
                                imageView.setOnClickListener(v -> {
                                    ArrayList<String> strings = new ArrayList<>();
                                    Intent intent = new Intent(VMProjectInfoActivity.this, LookPictureActivity.class);
                                    for (VMProjectInfoBean.ProjectImgBean img : projectDescImgs) {
                                        if (img.getImgUrl() == null) {
                                            strings.add("");
                                        } else {
                                            strings.add(img.getImgUrl());
                                        }

                                    }
                                    intent.putStringArrayListExtra("ImageUrls", strings);
                                    intent.putExtra("comefrom", "BrowsePictures");

                                    Bundle b = new Bundle();
                                    // indexOf gives the position of the first element equal to the
                                    // tapped one, which the viewer receives as its start position.
                                    b.putInt("position", projectDescImgs.indexOf(data));//传数据
                                    intent.putExtras(b);
                                    startActivity(intent);
                                });
                                img_grid.addView(imageView);
                            }
                        }

                    }
                }
                // Reached on every response, including non-200 codes and a null body, so the
                // dialog never stays open after a reply.
                dismissDialog();
            }

            @Override
            public void onFailure(Call<VMProjectInfoBean> call, Throwable t) {
                super.onFailure(call, t);
                // A failed request only closes the dialog; the views keep their layout defaults.
                dismissDialog();
            }
        });
    }


    /**
     * A new fragment is created on each call and shown with an empty tag.
     */
    private void showDialog() {
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
    }

    private void dismissDialog() {
        if (syncProgress != null) {
            // Dismisses only when the dialog exists and is showing, so calling this before the
            // dialog appears or after it has closed does nothing.
            if (syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                syncProgress.dismiss();
            }
        }
    }
    //门店进度切换
    private void setStoreComplete(){
        // Guards against toggles made before the detail response has stored infoBean.
        if (infoBean==null){
            return;
        }
        int storeCount=0;          //门店
        int submitStoreCount =0;   //提交
        int comptStoreCount =0;    //完成
        int handlePicCount =0;     //已审核
        int passPicCount =0;       //通过
        int notQualifiedPicCount =0;//未通过
        String submissionRate =null;//提交率
        String completionRate =null;//完成率
        String auditPassRate =null;//审核通过率
        // A switch state of 1 reads getStoreCompletionInfo and getPicAuditInfo, and any other
        // value reads the PJ pair. Both branches pull the same nine values, so the rest of the
        // method does not depend on which pair was chosen.
        if (complete_sv.getState()==1){
            VMProjectInfoBean.StoreCompletionInfoBean storeCompletionInfo = infoBean.getStoreCompletionInfo();
            VMProjectInfoBean.PicAuditInfoBean picAuditInfo = infoBean.getPicAuditInfo();
            storeCount = storeCompletionInfo.getStoreCount();
            submitStoreCount = storeCompletionInfo.getSubmitStoreCount();
            comptStoreCount = storeCompletionInfo.getComptStoreCount();
            handlePicCount = picAuditInfo.getHandlePicCount();
            passPicCount = picAuditInfo.getPassPicCount();
            notQualifiedPicCount = picAuditInfo.getNotQualifiedPicCount();
            submissionRate = storeCompletionInfo.getSubmissionRate();
            completionRate = storeCompletionInfo.getCompletionRate();
            auditPassRate = picAuditInfo.getAuditPassRate();

        }else {
            VMProjectInfoBean.StoreCompletionInfoBean storeCompletionInfo = infoBean.getPJStoreCompletionInfo();
            VMProjectInfoBean.PicAuditInfoBean picAuditInfo = infoBean.getPJPicAuditInfo();
            storeCount = storeCompletionInfo.getStoreCount();
            submitStoreCount = storeCompletionInfo.getSubmitStoreCount();
            comptStoreCount = storeCompletionInfo.getComptStoreCount();
            handlePicCount = picAuditInfo.getHandlePicCount();
            passPicCount = picAuditInfo.getPassPicCount();
            notQualifiedPicCount = picAuditInfo.getNotQualifiedPicCount();
            submissionRate = storeCompletionInfo.getSubmissionRate();
            completionRate = storeCompletionInfo.getCompletionRate();
            auditPassRate = picAuditInfo.getAuditPassRate();
        }
        //门店
        all_store_num_tv.setText(String.valueOf(storeCount));
        //提交门店
        submit_num_tv.setText(String.valueOf(submitStoreCount));
        //完成
        success_num_tv.setText(String.valueOf(comptStoreCount));
        //审核图片张数
        check_num_tv.setText(String.valueOf(handlePicCount));
        //图片审核通过
        pass_num_tv.setText(String.valueOf(passPicCount));
        //图片审核未通过
        no_pass_num_tv.setText(String.valueOf(notQualifiedPicCount));

        // Rates arrive as strings, and any "%" is stripped before parsing, e.g. "45.5%" becomes
        // 45.5. A null rate leaves 0, and text that is not a number makes Double.parseDouble throw
        // NumberFormatException.
        double completeRateInt = 0;
        if (submissionRate != null) {
            completeRateInt = Double.parseDouble(submissionRate.replace("%", ""));
        }
        progressView.setTextSize(12);
        progressView.setProgress(completeRateInt, 3, 2, true);
        double completeRateInt1 = 0;
        if (completionRate != null) {
            completeRateInt1 = Double.parseDouble(completionRate.replace("%", ""));
        }
        progressView1.setTextSize(12);
        progressView1.setProgress(completeRateInt1, 2, 2, true);

        double completeRateInt2 = 0;
        if (auditPassRate != null) {
            completeRateInt2 = Double.parseDouble(auditPassRate.replace("%", ""));
        }
        progressView2.setTextSize(12);
        progressView2.setProgress(completeRateInt2, 2, 2, true);


    }
}
