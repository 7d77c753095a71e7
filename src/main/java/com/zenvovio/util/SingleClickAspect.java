package com.zenvovio.util;

import android.os.SystemClock;
import android.view.View;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * The aspect behind @SingleClick: a click on the same view within the annotation's interval of
 * the last accepted one is dropped. The woven $N classes call aspectOf() and the inline accessor
 * of isFastDoubleClick; around() is the advice they inline.
 */
public class SingleClickAspect {
    private static final SingleClickAspect INSTANCE = new SingleClickAspect();
    private long mLastClickTime;
    /** The view of the last accepted click (views without an id are told apart too). */
    private WeakReference<View> mLastView = new WeakReference<>(null);

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    public static boolean hasAspect() {
        return true;
    }

    /** Runs the click method only when its View argument is not clicked again too quickly. */
    public void around(ProceedingJoinPoint joinPoint) throws Throwable {
        View view = null;
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof View) {
                view = (View) arg;
                break;
            }
        }
        if (view == null) {
            return;
        }
        Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }
        if (!isFastDoubleClick(view, method.getAnnotation(SingleClick.class).value())) {
            joinPoint.proceed();
        }
    }

    /** True when view was clicked less than interval ms after the last accepted click on it. */
    private boolean isFastDoubleClick(View view, long interval) {
        long time = SystemClock.uptimeMillis();
        if (view == mLastView.get() && time - mLastClickTime < interval && time >= mLastClickTime) {
            return true;
        }
        mLastClickTime = time;
        mLastView = new WeakReference<>(view);
        return false;
    }

    public static boolean ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(View view, long interval) {
        return INSTANCE.isFastDoubleClick(view, interval);
    }
}
