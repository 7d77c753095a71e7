/*
 * Shows one repair issue's text and pictures, with one equal-width button for each action in its
 * first action group. Tapping a button sends that action's code as the issue's new status.
 * onCreate finds the views, fills them from the "model" extra, then binds the return link. A field
 * keeps the id of the last status request, and the reply handler drops any reply carrying a
 * different id. The progress dialog's tag links the place that shows it to the handler that closes
 * it.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNAction;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.retailplus.mnt.adapter.MessageGridAdapter;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Picture review of a repair request ("model"), whose first action group is the verify group:
 * shows the request's text and pictures, with one button per action of that group. A button sets
 * the request's status with its action code; on success the screen ends with RESULT_OK, which
 * makes the detail page reload.
 */
public class ReviewPictureActivity extends BaseActivity implements ActivityInterface {
    private TextView mTvReturn;
    private TextView mTvContent;
    private GridView mGvPictures;
    /**
     * Holds the action buttons that initData adds, one per action.
     */
    private LinearLayout mLlActions;

    /**
     * Read from the "model" extra. initData needs it non-null and with at least one action group,
     * since it calls getActionGroups().get(0).
     */
    private MTNRepairIssueDetail mMTNIssueDetail;
    /**
     * Id returned by the latest setIssueStatus call. After two quick taps, only the reply matching
     * the second call's id is acted on.
     */
    private String UUID_setIssueStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mnt_act_review_picture);
        // findView must come before initData, which writes into the views it looks up.
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        mTvReturn = (TextView) findViewById(R.id.mnt_act_review_picture_tv_return);
        mTvContent = (TextView) findViewById(R.id.mnt_act_review_picture_tv_content);
        mGvPictures = (GridView) findViewById(R.id.mnt_act_review_picture_gv_pictures);
        mLlActions = (LinearLayout) findViewById(R.id.mnt_act_review_picture_ll_actions);
    }

    @Override
    public void initData() {
        mMTNIssueDetail = (MTNRepairIssueDetail) getIntent().getSerializableExtra("model");
        // Empty or null content shows as blank text.
        mTvContent.setText(SDKUtil.isNull(mMTNIssueDetail.getContent()) ? "" : mMTNIssueDetail.getContent());
        // A null media list gives an empty grid rather than a null adapter list.
        List<Media> pictures = mMTNIssueDetail.getMedias() != null ? mMTNIssueDetail.getMedias() : new ArrayList<>();
        mGvPictures.setAdapter(new MessageGridAdapter(this, pictures));

        // One button per action of the first group, the group that opened this screen.
        for (final MTNAction action : mMTNIssueDetail.getActionGroups().get(0).getActions()) {
            TextView button = new TextView(this);
            // Falls back to the action code when the Chinese name is empty.
            button.setText(SDKUtil.isNull(action.getNameChs()) ? action.getCode() : action.getNameChs());
            button.setGravity(Gravity.CENTER);
            button.setTextColor(getResources().getColor(R.color.white));
            button.setBackgroundResource(R.color.color_437EC7);
            // Width 0 with weight 1 splits the row evenly; three actions each get a third, less
            // the 1px side margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.setMargins(1, 0, 1, 0);
            button.setOnClickListener(v -> setIssueStatus(action.getCode()));
            mLlActions.addView(button, params);
        }
    }

    @Override
    public void addAction() {
        mTvReturn.setOnClickListener(v -> finish());
    }

    private void setIssueStatus(String code) {
        // When offline, only a toast shows: no dialog opens and no request is sent.
        if (!SDKUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.network_error_no_internet), Toast.LENGTH_SHORT).show();
            return;
        }
        // The handler finds this dialog by this tag to close it.
        new RPProgressFragment().show(getFragmentManager(), "setIssueStatus_review");
        // The no-argument Handler binds to the Looper of the thread running this click, which is
        // the main thread, so the handler can touch views.
        UUID_setIssueStatus = new MaintenanceService().setIssueStatus(this, mMTNIssueDetail.getId(), 1, code, "",
                new ArrayList<Media>(), "", -1, -1, -1, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                        // A null payload, or one from another request, is ignored and leaves the
                        // dialog showing.
                        if (map == null || !UUID_setIssueStatus.equals(map.get("UUID"))) {
                            return;
                        }
                        DialogFragment progress = (DialogFragment) getFragmentManager().findFragmentByTag("setIssueStatus_review");
                        // Closes only a dialog that is still showing; dismissAllowingStateLoss
                        // does not throw if the state is already saved.
                        if (progress != null && progress.getDialog() != null && progress.getDialog().isShowing()) {
                            progress.dismissAllowingStateLoss();
                        }
                        // What 0 is success. Any other value shows the "DATA" entry as a toast,
                        // which reads "null" when that entry is missing.
                        if (msg.what == 0) {
                            Toast.makeText(ReviewPictureActivity.this, getString(R.string.submit_success), Toast.LENGTH_SHORT).show();
                            // The result is set before finish so that the caller receives
                            // RESULT_OK.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(ReviewPictureActivity.this, String.valueOf(map.get("DATA")), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
