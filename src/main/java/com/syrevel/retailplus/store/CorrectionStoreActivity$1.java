/*
 * Click listener for the new-address field that reopens the store position picker through
 * storePositionMap, guarded by the SingleClick advice. onClick wraps the click in an AspectJ join
 * point and passes it to the advice method. That method finds the first View argument and confirms
 * that onClick carries @SingleClick. It runs the body only when SingleClickAspect does not report
 * a fast double click for that view with the annotation's value. The static join-point part is
 * built once when the class loads and is reused for every click.
 */
package com.syrevel.retailplus.store;

import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * 选择位置
 */
class CorrectionStoreActivity$1 implements android.view.View.OnClickListener {
	CorrectionStoreActivity$1(final CorrectionStoreActivity storeActivity) {
		this.storeActivity = storeActivity;
	}


	private final CorrectionStoreActivity storeActivity;

	/**
	 * Set by the static initializer; makeJP reads it on every click.
	 */
	private static JoinPoint.StaticPart clickPoint;

	private static final void onClick_aroundBody0(final CorrectionStoreActivity$1 listener, final View v, final org.aspectj.lang.JoinPoint joinPoint) {
		listener.storeActivity.storePositionMap();
	}

	private static final void onClick_aroundBody1$advice(final CorrectionStoreActivity$1 listener, final View v, final org.aspectj.lang.JoinPoint joinPoint, final com.zenvovio.util.SingleClickAspect aspectInstance, final ProceedingJoinPoint joinPoint1) {
		final Object[] args = joinPoint1.getArgs();
		View clickedView = null;
		int length = args.length;
		int i = 0;
		// Scans the arguments for the first View; here the only argument is v, so the loop stops
		// at index 0.
		while (true) {
			if (i >= length) {
				break;
			}
			final Object obj = args[i];
			if (obj instanceof View) {
				clickedView = (View) obj;
				break;
			} else {
				i++;
			}
		}
		// With no View argument the click is dropped and the picker is not opened.
		if (clickedView == null) {
			return;
		}
		final Signature signature = joinPoint1.getSignature();
		final MethodSignature methodSignature = (MethodSignature) signature;
		final Method method = methodSignature.getMethod();
		final boolean isAnnotationPresent = method.isAnnotationPresent(SingleClick.class);
		if (!isAnnotationPresent) {
			return;
		}
		final SingleClick singleClick = method.getAnnotation(SingleClick.class);
		// A true result drops the click, so a quick second tap does not call storePositionMap
		// again.
		final boolean fastDoubleClick = SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, singleClick.value());
		if (!fastDoubleClick) {
			onClick_aroundBody0(listener, v, joinPoint1);
		}
	}

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("CorrectionStoreActivity.java", CorrectionStoreActivity$1.class);
		clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.syrevel.retailplus.store.CorrectionStoreActivity$1", "android.view.View", "v", "", "void"), 103);
	}

	@Override
	@SingleClick
	public void onClick(final View v) {
		// This listener is passed as both this and target, and v as the single argument that the
		// advice scans for.
		JoinPoint jp1 = Factory.makeJP(clickPoint, this, this, v);
		onClick_aroundBody1$advice(this, v, jp1, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) jp1);
	}

}
