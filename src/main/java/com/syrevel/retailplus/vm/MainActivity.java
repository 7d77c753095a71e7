/*
 * Hosts MainFragment and MainProjectFragment in one container, switched with hide and show by the
 * left and right tab labels. A guide button opens VMProjectImgActivity. onCreate runs findView,
 * initData and addAction in that order, because the later steps use the views found first.
 * currentFragment records the fragment being shown, and switchFragment keeps it in step with each
 * transaction. Tab and guide clicks pass through the same fast-repeat filter as the other click
 * handlers before handleClick runs.
 */
package com.syrevel.retailplus.vm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.vm.activity.VMProjectImgActivity;
import com.syrevel.util.ChooseStoreFragment;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.Tool;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

public class MainActivity extends BaseActivity implements ActivityInterface,
        ChooseStoreFragment.OnChooseStoreCallBack, View.OnClickListener {

    private static JoinPoint.StaticPart onClickJoinPoint = null;
    private ImageView mImgviewGuide;
    private ImageView mImgviewBack;
    private TextView vm_main_txt_title;
    private MainFragment mVmFragment;
    private MainProjectFragment mProjectFragment;
    private Fragment currentFragment;
    private View store_project_view;
    private TextView right_tv, left_tv;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MainActivity.java", MainActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.syrevel.retailplus.vm.MainActivity", "android.view.View",
                        "v", "", "void"), 130);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before content is set, so it precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vm_main);
        findView();
        initData();
        addAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the app-wide exit flag is set, this screen closes as soon as it returns to the
        // foreground; otherwise it registers itself with Control as the current activity.
        if (ExitApplication.getInstance().isExit()) {
            finish();
        } else {
            Control.getControl().setCurrentActivity(getClass());
        }
    }

    @Override
    public void findView() {
        mImgviewGuide = (ImageView) findViewById(R.id.vm_main_imgview_guide);
        mImgviewBack = (ImageView) findViewById(R.id.vm_main_imgview_back);
        vm_main_txt_title = (TextView) findViewById(R.id.vm_main_txt_title);
        store_project_view = findViewById(R.id.store_project_view);
        left_tv = (TextView) findViewById(R.id.left_tv);
        right_tv = (TextView) findViewById(R.id.right_tv);
    }

    @Override
    public void initData() {
        // If the user's rights include this permission bit, the two-tab header replaces the plain
        // title; otherwise only the title shows.
        if (Tool.haveAuth(Control.getControl().getRights(),
                8796093022208L)) { // 陈列项目
            store_project_view.setVisibility(View.VISIBLE);
            vm_main_txt_title.setVisibility(View.GONE);
        } else {
            vm_main_txt_title.setVisibility(View.VISIBLE);
            store_project_view.setVisibility(View.GONE);
        }
        // Looks fragments up by class-name tag first, so after the activity is recreated the
        // instances restored by the FragmentManager are reused rather than added twice.
        mVmFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
        mProjectFragment = (MainProjectFragment) getSupportFragmentManager().findFragmentByTag(MainProjectFragment.class.getName());
        if (mVmFragment == null) mVmFragment = new MainFragment();
        if (mProjectFragment == null) mProjectFragment = new MainProjectFragment();
        // Takes the visible fragment from restored state so switchFragment hides the right one; on
        // a fresh start neither fragment is added and this is null.
        currentFragment = mProjectFragment.isAdded() && !mProjectFragment.isHidden() ? mProjectFragment : (mVmFragment.isAdded() ? mVmFragment : null);
        // MainFragment is made visible at start, whichever fragment was shown before a recreation.
        switchFragment(mVmFragment).commit();
    }

    @Override
    public void addAction() {
        mImgviewBack.setOnClickListener(view -> onBackPressed());
        left_tv.setOnClickListener(this);
        right_tv.setOnClickListener(this);

        mImgviewGuide.setOnClickListener(this);
    }

    @Override
    public void chooseStore(StoreDetailInfo storeDetailInfo, int storeDetailPosition) {
        // Hands the chosen store to MainFragment, then goes back. That pops the top framework
        // back-stack entry, or closes this screen when the stack is empty.
        mVmFragment.setStoreDetailInfo(storeDetailInfo);
        onBackPressed();
    }

    @Override
    public void chooseDomain(Domain domain){

    }

    @SingleClick
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        onClickAdvice(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Runs the click only when it is not a fast repeated click on the same view
    private static final void onClickAdvice(MainActivity activity, View v, JoinPoint point,
            SingleClickAspect aspect, ProceedingJoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        View clickedView = null;
        for (Object arg : args) {
            if (arg instanceof View) {
                clickedView = (View) arg;
                break;
            }
        }
        if (clickedView == null) {
            return;
        }
        Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }
        // On a fast repeat for this view the tap is dropped; otherwise handleClick switches on the
        // view id.
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView,
                method.getAnnotation(SingleClick.class).value())) {
            handleClick(activity, v, joinPoint);
        }
    }

    private static final void handleClick(MainActivity activity, View v, JoinPoint point) {
        switch (v.getId()) {
            case R.id.left_tv:
                // Left tab: hides the guide button and swaps both backgrounds and text colors so
                // the left label looks selected, then shows MainFragment.
                activity.mImgviewGuide.setVisibility(View.GONE);
                activity.left_tv.setBackgroundResource(R.drawable.bg_incomplete_left2_green);
                activity.right_tv.setBackgroundResource(R.drawable.bg_incomplete_right1_green);
                activity.left_tv.setTextColor(activity.getResources().getColor(R.color.white));
                activity.right_tv.setTextColor(activity.getResources().getColor(R.color.green_96AA14));
                activity.switchFragment(activity.mVmFragment).commit();
                break;
            case R.id.right_tv:
                // Mirror case: the guide button is visible only while the project fragment is
                // shown.
                activity.mImgviewGuide.setVisibility(View.VISIBLE);
                activity.left_tv.setBackgroundResource(R.drawable.bg_incomplete_left1_green);
                activity.right_tv.setBackgroundResource(R.drawable.bg_incomplete_right2_green);
                activity.left_tv.setTextColor(activity.getResources().getColor(R.color.green_96AA14));
                activity.right_tv.setTextColor(activity.getResources().getColor(R.color.white));
                activity.switchFragment(activity.mProjectFragment).commit();
                break;
            case R.id.vm_main_imgview_guide:// 引导
                Intent intent = new Intent(activity,
                        VMProjectImgActivity.class);
                intent.putExtra("index", 0);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Checks the framework FragmentManager's back stack. switchFragment adds no back-stack
        // entries, so switching tabs never adds a back step.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void finish() {
        // The exit animation lives in finish itself, so closing from onResume or onBackPressed
        // also slides out to the right.
        super.finish();
        overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
    }

    /**
     * Returns an uncommitted transaction; callers commit it. A first-time target is added under
     * its class-name tag, which initData uses to find it again. An already-added target is shown
     * while the current one is hidden.
     */
    private FragmentTransaction switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        if (!targetFragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.vm_main_linlayout_content, targetFragment,
                    targetFragment.getClass().getName());
        } else {
            transaction.hide(currentFragment).show(targetFragment);
        }
        currentFragment = targetFragment;
        return transaction;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
