/*
 * Shows a read-only detail page for one task group passed in through the launching intent.
 * onCreate binds the views, then initData reads the serialized TaskGroupInfoBean under "data" and
 * fills the name, a colored status label, the description, start and end times formatted by
 * DateNoSecondUtil, and a row of manager avatars. addAction wires the back button and makes the
 * manager area open TGHeadersActivity with the same bean, which is the only state the fill step
 * and the click handler share.
 */
package com.syrevel.retailplus.taskgroup.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.zenvovio.retailplus.net.DateNoSecondUtil;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.taskgroup.bean.ManagerInfosBean;
import com.syrevel.retailplus.taskgroup.bean.TaskGroupInfoBean;
import com.syrevel.util.PxAndDip;

import java.util.List;

/**
 * 任务组详情activity
 */
public class TaskGroupDetailActivity extends BaseActivity implements ActivityInterface {
    private View iv_back;//返回键
    private TextView task_group_name_tv;//任务组名称textview
    private TextView task_group_status_tv;//任务组状态textview
    private TextView task_group_info_tv;//任务组描述信息
    private LinearLayout header_ll;//负责人linearlayout
    private TextView start_time_tv;//开始时间textView
    private TextView end_time_tv;//结束时间textView
    private View header_view;//负责人整体的view
    /**
     * Stays null when the intent carries no "data" extra; then initData fills nothing and the
     * manager click does nothing.
     */
    private TaskGroupInfoBean bean;//详情数据bean

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findView, and findView must run before initData and
        // addAction, because both use the view fields it assigns.
        setContentView(R.layout.activity_task_group_detail);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        iv_back = findViewById(R.id.iv_back);
        task_group_name_tv = findViewById(R.id.task_group_name_tv);
        task_group_status_tv = findViewById(R.id.task_group_status_tv);
        task_group_info_tv = findViewById(R.id.task_group_info_tv);
        header_ll = findViewById(R.id.header_ll);
        start_time_tv = findViewById(R.id.start_time_tv);
        end_time_tv = findViewById(R.id.end_time_tv);
        header_view = findViewById(R.id.header_view);
    }

    @Override
    public void initData() {
        bean = (TaskGroupInfoBean) getIntent().getSerializableExtra("data");
        if (bean != null) {
            task_group_name_tv.setText(bean.getName());
            int status = bean.getStatus();
            // Status 1, 2 and 3 map to not-started gray, ongoing orange and closed green; any
            // other value leaves the status text and color as the layout defines them.
            if (status == 1) {
                task_group_status_tv.setTextColor(getResources().getColor(R.color.second_gray));
                task_group_status_tv.setText(getString(R.string.no_start));
            } else if (status == 2) {
                task_group_status_tv.setTextColor(getResources().getColor(R.color.orange_F06918));
                task_group_status_tv.setText(getString(R.string.onging));
            } else if (status == 3) {
                task_group_status_tv.setTextColor(getResources().getColor(R.color.green_96AA14));
                task_group_status_tv.setText(getString(R.string.closed));
            }
            task_group_info_tv.setText(bean.getGroupDesc());
            start_time_tv.setText(DateNoSecondUtil.formatDate(bean.getStartTime()));
            end_time_tv.setText(DateNoSecondUtil.formatDate(bean.getEndTime()));
            List<ManagerInfosBean> managerInfos = bean.getManagerInfos();
            if (managerInfos != null && managerInfos.size() > 0) {
                for (ManagerInfosBean b : managerInfos) {
                    // Avatars are added only while header_ll has fewer than four children,
                    // counting any it already had, so with six managers and an empty row only the
                    // first four appear and the rest are looped over but skipped.
                    if (header_ll.getChildCount() < 4) {
                        ImageView headerImgView = new ImageView(this);
                        // Each avatar is a 35 by 35 square sized through PxAndDip.dipTopx, with a
                        // left padding of 4 converted the same way.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PxAndDip.dipTopx(this, 35), PxAndDip.dipTopx(this, 35));
                        headerImgView.setLayoutParams(params);
                        headerImgView.setPadding(PxAndDip.dipTopx(this, 4), 0, 0, 0);
                        String heardImg = b.getHeardImg();
                        // A null or empty image address shows the default head drawable without
                        // any network load.
                        if (heardImg == null || heardImg.equals("")) {
                            headerImgView.setImageResource(R.drawable.image_head_p2);
                        } else {
                            RequestOptions requestOptions = new RequestOptions();
                            // The default head drawable doubles as placeholder and error image, so
                            // a slow or failed load still shows an avatar.
                            requestOptions = RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.image_head_p2).error(R.drawable.image_head_p2).diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(this).load(heardImg).transition(DrawableTransitionOptions.withCrossFade()).apply(requestOptions).into(headerImgView);
                        }
                        header_ll.addView(headerImgView);
                    }
                }
            }
        }

    }

    @Override
    public void addAction() {
        iv_back.setOnClickListener(v -> finish());
        //点击进入负责人列表
        header_view.setOnClickListener(v -> {
            // Opens the manager list only when there is at least one manager, passing the whole
            // bean under the same "data" key this screen reads.
            if (bean != null && bean.getManagerInfos() != null && bean.getManagerInfos().size() > 0) {
                Intent intent = new Intent(this, TGHeadersActivity.class);
                intent.putExtra("data", bean);
                startActivity(intent);
            }
        });
    }
}
