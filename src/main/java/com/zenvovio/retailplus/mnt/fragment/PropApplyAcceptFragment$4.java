/*
 * Handles taps on a row's pass and no-pass buttons and moves the row's index among 0, 1 and 2.
 * After each change it calls the activity's getPropAcceptList, redraws the row and runs
 * setAllPassedStatus. The call goes through a join point and SingleClickAspect's advice. The
 * advice finds the first View argument, checks @SingleClick on the method and runs the body only
 * when the isFastDoubleClick check returns false. A no-pass tap also posts a message that
 * PropApplyAcceptFragment$4$1 handles 300 ms later; that handler opens the reason form.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvovio.retailplus.mnt.bean.PropAcceptListModel;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.syrevel.retailplus.R;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 列表项中通过/未通过按钮点击，防止快速重复点击
 */
class PropApplyAcceptFragment$4 implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Filled once by the static initializer; each tap's join point is built from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final PropApplyAcceptFragment fragment;

    PropApplyAcceptFragment$4(PropApplyAcceptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SingleClick
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is boxed so it can sit in the Object argument array next to adapter and
        // view.
        Object[] args = new Object[]{adapter, view, Conversions.intObject(position)};
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, args);
        onItemChildClick_aroundBody1$advice(this, adapter, view, position, point, SingleClickAspect.aspectOf(), (ProceedingJoinPoint)point);
    }

    private static final void onItemChildClick_aroundBody1$advice(PropApplyAcceptFragment$4 listener, BaseQuickAdapter adapter, View view, int position, JoinPoint point, SingleClickAspect aspect, ProceedingJoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        int length = args.length;
        int i = 0;

        View clickedView;
        // Takes the first View argument; for [adapter, button, 2] that is the tapped button at
        // index 1.
        while(true) {
            if(i >= length) {
                clickedView = null;
                break;
            }

            Object arg = args[i];
            if(arg instanceof View) {
                clickedView = (View)arg;
                break;
            }

            ++i;
        }

        // Without a View argument the tap is ignored, since the check needs a view.
        if(clickedView != null) {
            Method method = ((MethodSignature)joinPoint.getSignature()).getMethod();
            if(method.isAnnotationPresent(SingleClick.class)) {
                if(!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(SingleClick.class).value())) {
                    onItemChildClick_aroundBody0(listener, adapter, view, position, joinPoint);
                }

            }
        }
    }

    private static final void onItemChildClick_aroundBody0(PropApplyAcceptFragment$4 listener, BaseQuickAdapter adapter, View view, int position, JoinPoint point) {
        // The row is taken by adapter position from the fragment's list, so both must hold the
        // same rows in the same order.
        PropAcceptListModel.PrdListBean prdListBean=listener.fragment.list.get(position);
        // Pass toggles between 0 and 1; a row at 2 is left unchanged, so tapping pass on a
        // not-passed row does nothing.
        if (view.getId()==R.id.pass_btn){
            //通过按钮
            if (prdListBean.getIndex()==0){
                //未检查状态时
                prdListBean.setIndex(1);
                // setAllPassedStatus counts acceptList, which only getList rebuilds, so the label
                // shows the count from the most recent getList call.
                listener.fragment.activity.getPropAcceptList();
                adapter.notifyItemChanged(position);
                listener.fragment.setAllPassedStatus();
            }else if (prdListBean.getIndex()==1){
                //通过状态时
                prdListBean.setIndex(0);
                listener.fragment.activity.getPropAcceptList();
                adapter.notifyItemChanged(position);
                listener.fragment.setAllPassedStatus();
            }
        }else if(view.getId()==R.id.no_pass_btn){

            //未通过按钮
            if (prdListBean.getIndex()!=2){
                // A row already at 2 keeps its index, but the message below is still posted, so
                // the reason form opens on every no-pass tap.
                prdListBean.setIndex(2);
                listener.fragment.activity.getPropAcceptList();
                adapter.notifyItemChanged(position);
                listener.fragment.setAllPassedStatus();
            }
            // Handler() with no Looper argument binds to the current thread's looper; the message
            // is handled 300 ms later.
            new PropApplyAcceptFragment$4$1(listener, position, prdListBean, adapter).sendEmptyMessageDelayed(0,300L);
        }
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PropApplyAcceptFragment.java", PropApplyAcceptFragment$4.class);
        // Names onItemChildClick's signature: public, with parameters adapter, view and position,
        // returning void.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemChildClick", "com.zenvovio.retailplus.mnt.fragment.PropApplyAcceptFragment$4", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 282);
    }

    static {
        ajc$preClinit();
    }
}
