/*
 * Handles the record button of DailyLogStoreRecordActivity and ignores clicks that come too fast.
 * onClick builds a join point from the static part prepared at class load and hands it to
 * onClickAdvice. onClickAdvice finds the View argument, checks that onClick carries @SingleClick
 * and calls onClickBody only when isFastDoubleClick returns false. onClickBody looks up a saved
 * draft for the current user and log book. With no draft it shows a progress dialog and requests
 * the message templates for the activity's handler; with a draft it opens DailyLogSendActivity
 * directly.
 */
package com.syrevel.retailplus.dailyLog;

import android.text.TextUtils;
import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewHandoverbook.LogbookDraftService;
import com.syrevel.util.BaseHelper;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class DailyLogStoreRecordClickListener implements View.OnClickListener {
    /**
     * This is the owning activity. Its mLogBook, mHandlerLogBookTemplates and static mProgress are
     * used when a click goes through.
     */
    final DailyLogStoreRecordActivity outer;

    @SingleClick
    @Override
    public void onClick(final View v) {
        // onClickJoinPoint is set in the static initializer, so it is ready before any click.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        SingleClickAspect singleClickAspect = SingleClickAspect.aspectOf();
        onClickAdvice(this, v, joinPoint, singleClickAspect, (ProceedingJoinPoint) joinPoint);
    }

    private static final void onClickAdvice(DailyLogStoreRecordClickListener dailyLogStoreRecordClickListener,
                                            View v, JoinPoint joinPoint, SingleClickAspect singleClickAspect,
                                            ProceedingJoinPoint proceedingJoinPoint) {
        // onClick's only argument is v, so the loop finds it; a call with no View argument is
        // dropped.
        Object[] args = proceedingJoinPoint.getArgs();
        View view = null;
        for (Object obj : args) {
            if (obj instanceof View) {
                view = (View) obj;
                break;
            }
        }
        if (view == null) {
            return;
        }
        MethodSignature signature = (MethodSignature) proceedingJoinPoint.getSignature();
        Method method = signature.getMethod();
        // The annotation is read through reflection from the join point's signature, so removing
        // @SingleClick from onClick would make every click return here.
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }
        SingleClick annotation = method.getAnnotation(SingleClick.class);
        // The annotation's value is passed with the view, and the body runs only when the click is
        // not judged a fast repeat.
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(view, annotation.value())) {
            onClickBody(dailyLogStoreRecordClickListener, v, proceedingJoinPoint);
        }
    }

    DailyLogStoreRecordClickListener(DailyLogStoreRecordActivity dailyLogStoreRecordActivity) {
        this.outer = dailyLogStoreRecordActivity;
    }

    private static final void onClickBody(DailyLogStoreRecordClickListener dailyLogStoreRecordClickListener, View view, JoinPoint joinPoint) {
        DailyLogStoreRecordActivity outer = dailyLogStoreRecordClickListener.outer;
        // The draft is keyed by the current user id, the log book id and 0. Any non-empty draft
        // skips the template picker.
        String draft = LogbookDraftService.getInstance(outer).getLookBookDraft(Control.getControl().getmUserDeatilInfo().getUserId(), outer.mLogBook.getLogBookId(), 0);
        if (TextUtils.isEmpty(draft)) {
            // The dialog is stored in the activity's static mProgress field rather than here.
            DailyLogStoreRecordActivity.mProgress = BaseHelper.showProgress(outer, null, "", false, false);
            Control.getControl().getHandoverBookService().getDailyLogMessageTemplate(outer, outer.mHandlerLogBookTemplates, outer.mLogBook.getLogBookId());
        } else {
            DailyLogSendActivity.start(outer, outer.mLogBook);
        }
    }

    private static JoinPoint.StaticPart onClickJoinPoint = null;

    private static void initJoinPoints() {
        Factory factory = new Factory("DailyLogStoreRecordActivity.java", DailyLogStoreRecordClickListener.class);
        // The signature strings name onClick, its declaring class, its public modifier and its
        // View parameter. getMethod() in onClickAdvice is resolved from them, so they must stay in
        // step with onClick.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.syrevel.retailplus.dailyLog.DailyLogStoreRecordClickListener", "android.view.View", "v", "", "void"), 781);
    }

    static {
        // This runs once when the class loads, before any instance can receive a click.
        initJoinPoints();
    }
}
