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

/**
 * Camera button. The first click creates the long-range fragment for the visit's store; later
 * clicks only toggle its container and play status.
 */
class CheckListPatrolNewActivity$5 implements android.view.View.OnClickListener {

    final  CheckListPatrolNewActivity this$0;

    CheckListPatrolNewActivity$5(CheckListPatrolNewActivity checklistpatrolnewactivity) {
        this$0 = checklistpatrolnewactivity;
    }
    /**
     * Built once when the class loads and shared by every click.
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
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this,this, view);
        SingleClickAspect singleClickAspect = SingleClickAspect.aspectOf();
        ProceedingJoinPoint linkClosureAndJoinPoint = (ProceedingJoinPoint) joinPoint;
        onClickAdvice(this,view,joinPoint,singleClickAspect,linkClosureAndJoinPoint);

    }

    private static final void onClickAdvice(CheckListPatrolNewActivity$5 _this, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint joinPoint1) {
        Object[] objects = joinPoint1.getArgs();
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

        MethodSignature signature = (MethodSignature) joinPoint1.getSignature();
        Method method = signature.getMethod();
        // 判断这个方法有没有 SingleClick注解，如果有的话就进行拦截
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }
        SingleClick singleClick = method.getAnnotation(SingleClick.class);
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(target, singleClick.value())) {
            onClickBody(_this,view,joinPoint1);
        }
    }

    private static final void onClickBody(CheckListPatrolNewActivity$5 _this, View view, JoinPoint joinPoint) {
        // The fragment is created only once and never rebuilt by later clicks.
        if (_this.this$0.fragment == null) {
            if (_this.this$0.mBVisitData == null) {
                return;
            }
            _this.this$0.showDialog();

            _this.this$0.fragment=new CheckListLongRangeFragment();
            Bundle bundle = new Bundle();
            // The store id is read from mBVisitData, so the visit data must be loaded before the
            // first click.
            bundle.putString("StoreId",_this.this$0.mBVisitData.getStoreId());
            _this.this$0.fragment.setArguments(bundle);
            _this.this$0.switchFragment(_this.this$0.fragment);

        } else {
            // Hiding shows the down icon and sets play status 1; showing shows the up icon and
            // sets 0. Icon and playback always follow the container's visibility.
            if (_this.this$0.frame_layout.getVisibility() == View.VISIBLE) {
                _this.this$0.frame_layout.setVisibility(View.GONE);
                _this.this$0.camera_iv.setImageResource(R.drawable.icon_checklist_camera_down);
                if (_this.this$0.fragment != null)  _this.this$0.fragment.setPlayStatus(1);
            } else {
                _this.this$0.frame_layout.setVisibility(View.VISIBLE);
                _this.this$0.camera_iv.setImageResource(R.drawable.icon_checklist_camera_up);
                if (_this.this$0.fragment != null)  _this.this$0.fragment.setPlayStatus(0);
            }
        }
    }
}
