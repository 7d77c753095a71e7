/*
 * Handles a tap on the approval list entry: it fetches data through ApprovalUtil, then opens
 * ApprovalActivity with the fragment's store context. onClick builds a join point from the static
 * part prepared in the static block and passes it to the advice method. The advice runs the body
 * only for a click on a view that does not repeat too quickly. The body reads the fragment's
 * fields only when the requestData callback fires.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.content.Intent;
import android.view.View;

import com.zenvovio.retailplus.mnt.ApprovalUtil;
import com.zenvovio.retailplus.mnt.activity.ApprovalActivity;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

//审批列表
class ApprovalListClickListener implements View.OnClickListener {
	/**
	 * Describes the execution of onClick. ajc$preClinit fills it from the static block, so it is
	 * set before any instance can receive a click.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0 = null;

	final MaintanenceFragment fragment;

	static {
		ajc$preClinit();
	}

	ApprovalListClickListener(MaintanenceFragment fragment) {
		this.fragment = fragment;
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("MaintanenceFragment.java", ApprovalListClickListener.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.fragment.ApprovalListClickListener", "android.view.View", "v", "", "void"), 1758);
	}

	@Override
	@SingleClick
	public void onClick(View v) {
		// Passes this listener as both this and target, with v as the sole argument. The advice
		// looks for the clicked view among these arguments.
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
		onClick_aroundBody1$advice(this, v, point, SingleClickAspect.aspectOf(), (ProceedingJoinPoint)point);
	}

	private static final void onClick_aroundBody0(ApprovalListClickListener outer, View view, JoinPoint point) {

		// The lambda gets the two values passed back by requestData and forwards them unchanged as
		// extras. The store name is read from mTvChooseStore when the callback runs, not when the
		// click happened.
		ApprovalUtil.requestData(outer.fragment.getActivity(), (mntShow, propShow) -> {

			Intent intent = new Intent(outer.fragment.getActivity(), ApprovalActivity.class);
			intent.putExtra("domainNo", outer.fragment.mDomainNO);
			intent.putExtra("domainName", outer.fragment.mTvChooseStore.getText().toString());
			intent.putExtra("objectId", outer.fragment.mObjectId);
			intent.putExtra("mntShow",mntShow);
			intent.putExtra("propShow",propShow);
			intent.putExtra("index",0);
			outer.fragment.startActivity(intent);
		});


	}

	// Runs the click only if it does not follow the previous one too quickly
	private static final void onClick_aroundBody1$advice(ApprovalListClickListener outer, View view, JoinPoint point, SingleClickAspect aspectOf, ProceedingJoinPoint joinPoint) {
		View clickedView = null;
		Object[] args = joinPoint.getArgs();
		int length = args.length;

		int i;
		// Only the first View argument is taken. A null v fails instanceof, so clickedView stays
		// null and the click is dropped.
		for (i = 0; i < length; ++i) {
			Object arg = args[i];
			if (arg instanceof View) {
				clickedView = (View)arg;
				break;
			}
		}

		if (clickedView != null) {
			// The method comes from the join point's signature, so the @SingleClick annotation and
			// the value given to isFastDoubleClick both come from onClick itself.
			Method method = ((MethodSignature)joinPoint.getSignature()).getMethod();
			if (method.isAnnotationPresent(SingleClick.class)) {
				if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(SingleClick.class).value())) {
					onClick_aroundBody0(outer, view, joinPoint);
				}
			}
		}
	}
}
