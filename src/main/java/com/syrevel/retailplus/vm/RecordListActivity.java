/*
 * Hosts a RecordListFragment for one display detail and follow store received as serialized intent
 * extras, under a header with back and add buttons. initData reads both extras, decides whether
 * the add button shows and installs the fragment. The fragment's edit-title callback updates both
 * the header and mVisualDisplayDetail, and onResume re-reads that title. Back presses go to the
 * fragment while it is visible, otherwise the back stack is popped or the activity finishes.
 * Touches are swallowed while the fragment's popup is showing.
 */
package com.syrevel.retailplus.vm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvovio.util.SingleClick;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayDetail;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayFollowStore;
import com.syrevel.bo.entitys.Point;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseFragmentActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.CreatePositionFragment;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.Tool;

public class RecordListActivity extends BaseFragmentActivity implements ActivityInterface, CreatePositionFragment.PassIssuePositionCallBack {

    private View mView;
    private RecordListFragment mFragment;

    private ImageView mImgviewBack;

    private ImageView mImgviewAdd;
    private TextView mTxtTitle;

    /**
     * Package-private. mVisualDisplayDetail can also be replaced through setmVisualDisplayDetail,
     * and onResume shows its title.
     */
    VisualDisplayDetail mVisualDisplayDetail;
    VisualDisplayFollowStore mVisualDisplayFollowStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        mView = getLayoutInflater().inflate(R.layout.vm_record_list, null);
        setContentView(mView);
        findView();
        initData();
        addAction();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the app-wide exit flag is set, this screen closes on resume. Otherwise it registers
        // itself as the current activity with Control.
        if (ExitApplication.getInstance().isExit()) {
            finish();
        } else {
            Control.getControl().setCurrentActivity(this.getClass());
        }
        // Runs on every resume, so a title set via the setter or the edit callback appears.
        // mVisualDisplayDetail must be non-null here.
        mTxtTitle.setText(mVisualDisplayDetail.getTitle());
    }

    @Override
    public void findView() {
        this.mImgviewBack = (ImageView) mView.findViewById(R.id.vm_record_list_imgview_back);
        this.mImgviewAdd = (ImageView) mView.findViewById(R.id.vm_record_list_imgview_add);
        this.mTxtTitle = (TextView) mView.findViewById(R.id.vm_record_list_txt_title);
    }

    @Override
    public void initData() {
        mVisualDisplayDetail = (VisualDisplayDetail) getIntent().getSerializableExtra("displayDetail");
        mVisualDisplayFollowStore = (VisualDisplayFollowStore) getIntent().getSerializableExtra("followStore");

        // A closed detail hides the add button whatever the permissions. A null detail falls
        // through to the permission check.
        if (mVisualDisplayDetail != null && mVisualDisplayDetail.isClosed()) {//计划关店
            mImgviewAdd.setVisibility(View.INVISIBLE);
        } else {
            // 有权限才显示添加按钮
            if (Tool.haveAuth(mVisualDisplayFollowStore.getBitmap(), 4294967296L)) {
                mImgviewAdd.setVisibility(View.VISIBLE);
            } else {
                mImgviewAdd.setVisibility(View.INVISIBLE);
            }
        }

        // Runs after both extras are read, because newInstance receives them.
        showContentFragment();
    }

    @Override
    public void addAction() {
        mImgviewBack.setOnClickListener(v -> onBackPressed());
        mImgviewAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                // Opens the upload screen in add mode with the current detail and follow store
                // under "displayDetail" and "data", sliding in from the bottom.
                Intent intent = new Intent(RecordListActivity.this, UploadActivity.class);
                intent.putExtra("isAddVMContent", true);
                intent.putExtra("displayDetail", mVisualDisplayDetail);
                intent.putExtra("data", mVisualDisplayFollowStore);
                startActivity(intent);
                overridePendingTransition(R.anim.in_frombottom_200ms, R.anim.remain);
            }
        });
    }

    /**
     * 显示内容Fragment
     */
    private void showContentFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        mFragment = RecordListFragment.newInstance(mVisualDisplayDetail, mVisualDisplayFollowStore);
        // Updating the model as well as the header keeps the next onResume from restoring the old
        // title.
        mFragment.setEditTitleCallBack(title -> {
            mTxtTitle.setText(title);
            mVisualDisplayDetail.setTitle(title);
        });
        // replace, so a recreated activity drops the fragment the system restored for this one.
        ft.replace(R.id.vm_record_list_linlayout_content, mFragment);
        // The transaction is on the back stack, so the count is at least 1 once it commits.
        // commitAllowingStateLoss does not throw if state was already saved.
        ft.addToBackStack("");
        ft.commitAllowingStateLoss();
    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        // An empty back stack finishes the activity. A visible fragment gets the press to handle
        // itself; otherwise one entry is popped.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {
            if (mFragment != null && !mFragment.isHidden()) {
                mFragment.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    public void setmVisualDisplayDetail(VisualDisplayDetail mVisualDisplayDetail) {
        this.mVisualDisplayDetail = mVisualDisplayDetail;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs for every finish, including the back-press and exit-flag paths, so the screen
        // always slides out to the right.
        overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
    }

    /**
     * The position callbacks from CreatePositionFragment do nothing on this screen.
     */
    @Override
    public void passEditLoactionPosition(Point data, int guid) {

    }

    @Override
    public void passIssuePosition(Point data) {

    }

    @Override
    public void passIssuePosition(Point points, int entityGuid) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the fragment's popup is showing, false is returned without dispatching, so neither
        // the activity nor its views receive the touch. Otherwise dispatch is normal.
        if (mFragment != null) {
            PopupWindow popupwindow = mFragment.getPopupWindow();
            if (popupwindow != null) {
                if (popupwindow.isShowing()) {
                    return false;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 修改陈列组title
     */
    interface EditTitleCallBack {
        /**
         * Implemented by the lambda in showContentFragment, which receives the new title exactly
         * as the fragment passes it.
         */
        void EditTitle(String title);
    }

}
