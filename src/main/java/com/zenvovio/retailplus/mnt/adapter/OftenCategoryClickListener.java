/*
 * Handles a tap on a frequently used category row, and lets through only taps that
 * SingleClickAspect does not count as a fast double click. onClick builds a join point from the
 * static part set up in preClinit and hands it to onClickAdvice. onClickAdvice finds the clicked
 * View, checks for the SingleClick annotation and its interval, and only then calls onClickBody.
 * The body expects the adapter's context to be a CategorySelectActivity. With no store chosen it
 * asks the user to pick one; otherwise it opens the repair application screen with the store and
 * this category.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Intent;
import android.view.View;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNCategory;
import com.zenvovio.retailplus.mnt.activity.CategorySelectActivity;
import com.zenvovio.retailplus.mnt.activity.MaintainApplyActivity;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.zenvovio.widget.ChooseStore.ChooseStoreActivity;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class OftenCategoryClickListener implements View.OnClickListener {
    /**
     * The adapter supplies the context used for casting and for starting activities, and the
     * category is the row's item passed on to the next screen.
     */
    final MaintainOftenCatAdapter adapter;
    final MTNCategory category;

    OftenCategoryClickListener(MaintainOftenCatAdapter adapter, MTNCategory category) {
        this.adapter = adapter;
        this.category = category;

    }

    /**
     * 点击先经防重复点击的环绕通知判断，再执行具体内容
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        // Each call builds a fresh join point from the shared static part, with this listener as
        // target and the view as its only argument.
        JoinPoint joinPoint = Factory.makeJP(joinPointStatic, this, this, view);
        onClickAdvice(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * The static block below assigns this after the field's null initializer, because static
     * initializers run in textual order; placing the block above the field would leave it null.
     */
    private static JoinPoint.StaticPart joinPointStatic = null;
    /**
     * ajc 编译时生成的代码
     */
    static {
        preClinit();
    }

    /**
     * 初始化onClick连接点的静态信息
     */
    private static void preClinit() {
        // Records a method-execution signature for onClick(View) returning void, which
        // onClickAdvice reads to find the SingleClick annotation.
        Factory factory = new Factory("MaintainOftenCatAdapter.java", OftenCategoryClickListener.class);
        joinPointStatic = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.adapter.OftenCategoryClickListener", "android.view.View", "view", "", "void"), 86);
    }

    /**
     * 此处为具体方法内容
     */
    private static final void onClickBody(OftenCategoryClickListener listener, View view, JoinPoint joinPoint) {
        // Throws ClassCastException if the adapter was created with any other kind of context.
        CategorySelectActivity selectActivity = ((CategorySelectActivity) listener.adapter.mContext);
        if (selectActivity.getmStoreVO() == null) {

            // Opens ChooseStoreActivity for result with request code 1, passing model 1,
            // rightsType 1 and an empty objectId.
            Intent intent = new Intent(selectActivity, ChooseStoreActivity.class);
            intent.putExtra("model", 1);
            intent.putExtra("rightsType", 1);
            intent.putExtra("objectId", "");

            selectActivity.startActivityForResult(intent, 1);

        } else {

            // A store is already set, so the chosen category goes to MaintainApplyActivity as
            // ThirdCategory, together with the store and saveType 0.
            Intent intent = new Intent(listener.adapter.mContext, MaintainApplyActivity.class);
            intent.putExtra("storeVO", ((CategorySelectActivity) listener.adapter.mContext).getmStoreVO());
            intent.putExtra("ThirdCategory", listener.category);
            intent.putExtra("saveType", 0);
            listener.adapter.mContext.startActivity(intent);

        }
    }
    /**
     * 环绕通知，处理拓展方法
     */
    private static final void onClickAdvice(OftenCategoryClickListener listener, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        View clickedView = null;
        Object[] args = proceedingJoinPoint.getArgs();
        int length = args.length;

        int index;
        // Stops at the first View argument; onClick passes one, so the loop finds it at index 0.
        for (index = 0; index < length; ++index) {
            Object arg = args[index];
            if (arg instanceof View) {
                clickedView = (View) arg;
                break;
            }
        }

        // Without a View argument the tap is dropped and the body never runs.
        if (clickedView == null) {
            return;
        }

        Method method = ((MethodSignature) proceedingJoinPoint.getSignature()).getMethod();
        // The annotation is looked up on the signature's method, so if onClick loses SingleClick,
        // every tap is ignored.
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }

        SingleClick singleClick = (SingleClick) method.getAnnotation(SingleClick.class);
        // The click runs only when isFastDoubleClick returns false for this view and the
        // annotation's value.
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, singleClick.value())) {
            onClickBody(listener, view, proceedingJoinPoint);
        }
    }

}
