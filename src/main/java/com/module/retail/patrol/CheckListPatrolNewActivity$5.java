/*
 * Click listener on CheckListPatrolNewActivity that opens and then toggles a
 * CheckListLongRangeFragment panel, after the single-click aspect filters the click. The first
 * click with visit data shows a dialog, creates the fragment with the store id and switches to it.
 * Later clicks flip frame_layout between visible and gone, swap the camera icon to match, and set
 * the fragment's play status to 1 when hiding or 0 when showing.
 */
package com.module.retail.patrol;

import android.os.Bundle;
import android.view.View;

import com.module.retail.longrange.CheckListLongRangeFragment;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.syrevel.rpsdk.R;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class CheckListPatrolNewActivity$5 implements android.view.View.OnClickListener {

    /**
     * The activity whose fragment, frame_layout and camera_iv fields the body reads and changes.
     */
    final  CheckListPatrolNewActivity activity;

    CheckListPatrolNewActivity$5(CheckListPatrolNewActivity checklistpatrolnewactivity) {
        activity = checklistpatrolnewactivity;
    }
    /**
     * Set once at class load, and used to build each click's join point.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("CheckListPatrolNewActivity.java", CheckListPatrolNewActivity$5.class);
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,factory.makeMethodSig("1", "onClick", "com.module.retail.patrol.CheckListPatrolNewActivity$5", "android.view.View", "v", "", "void"), 405);
    }
    @Override
    @SingleClick
    public void onClick(View view) {
        // The clicked view is passed as the argument the advice later looks for.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this,this, view);
        SingleClickAspect singleClickAspect = SingleClickAspect.aspectOf();
        ProceedingJoinPoint linkClosureAndJoinPoint = (ProceedingJoinPoint) joinPoint;
        onClickAdvice(this,view,joinPoint,singleClickAspect,linkClosureAndJoinPoint);

    }

    private static final void onClickAdvice(CheckListPatrolNewActivity$5 _this, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Takes the first View argument as the target; with none, the panel stays unchanged.
        Object[] objects = proceedingJoinPoint.getArgs();
        View target = null;
        for (Object obj : objects) {
            if (obj instanceof View) {
                target = (View) obj;
                break;
            }
        }

        if (target == null) {
            return;
        }

        MethodSignature signature = (MethodSignature) proceedingJoinPoint.getSignature();
        Method method = signature.getMethod();
        // 判断这个方法有没有 SingleClick注解，如果有的话就进行拦截
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }
        SingleClick singleClick = method.getAnnotation(SingleClick.class);
        // A fast repeat on the same view within the annotation's interval leaves the panel as it
        // is.
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(target, singleClick.value())) {
            onClickBody(_this,view,proceedingJoinPoint);
        }
    }

    private static final void onClickBody(CheckListPatrolNewActivity$5 _this, View view, JoinPoint joinPoint) {
        // A null fragment means the panel was never opened, so this click creates it instead of
        // toggling.
        if (_this.activity.fragment == null) {
            // Without visit data there is no store id, so nothing is created and a later click
            // tries again.
            if (_this.activity.mBVisitData == null) {
                return;
            }
            _this.activity.showDialog();

            _this.activity.fragment=new CheckListLongRangeFragment();
            Bundle bundle = new Bundle();
            // The fragment reads its store id from the StoreId argument, set before the switch.
            bundle.putString("StoreId",_this.activity.mBVisitData.getStoreId());
            _this.activity.fragment.setArguments(bundle);
            // The fragment is stored on the activity first, so the next click takes the toggle
            // branch.
            _this.activity.switchFragment(_this.activity.fragment);

        } else {
            // Visibility decides the direction: a visible panel is hidden, and any other state is
            // shown.
            if (_this.activity.frame_layout.getVisibility() == View.VISIBLE) {
                _this.activity.frame_layout.setVisibility(View.GONE);
                _this.activity.camera_iv.setImageResource(R.drawable.icon_checklist_camera_down);
                // Hiding passes play status 1 to the fragment.
                if (_this.activity.fragment != null)  _this.activity.fragment.setPlayStatus(1);
            } else {
                _this.activity.frame_layout.setVisibility(View.VISIBLE);
                _this.activity.camera_iv.setImageResource(R.drawable.icon_checklist_camera_up);
                // Showing passes play status 0 to the fragment.
                if (_this.activity.fragment != null)  _this.activity.fragment.setPlayStatus(0);
            }
        }
    }
}
