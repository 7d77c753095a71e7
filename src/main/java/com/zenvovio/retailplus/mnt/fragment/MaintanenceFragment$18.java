/*
 * Leaves reminder mode by turning the refresh layout's load-more view back on and calling the
 * fragment's cancleRemind. It undoes the load-more change made by MaintanenceFragment$17. The same
 * single-click advice as the other listeners decides whether the body runs.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

//取消提醒
class MaintanenceFragment$18 implements View.OnClickListener {
/**
 * Prepared by ajc$preClinit during class initialization and reused on every click to build the
 * join point.
 */
private static JoinPoint.StaticPart ajc$tjp_0 = null;

final MaintanenceFragment fragment;

static {
  ajc$preClinit();
}

MaintanenceFragment$18(MaintanenceFragment fragment) {
  this.fragment = fragment;
}

private static void ajc$preClinit() {
  Factory factory = new Factory("MaintanenceFragment.java", MaintanenceFragment$18.class);
  ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.fragment.MaintanenceFragment$18", "android.view.View", "view", "", "void"), 1657);
}

@Override
@SingleClick
public void onClick(View view) {
  JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
  onClick_aroundBody1$advice(this, view, point, SingleClickAspect.aspectOf(), (ProceedingJoinPoint)point);
}

private static final void onClick_aroundBody0(MaintanenceFragment$18 outer, View view, JoinPoint point) {
  // Load-more is turned back on before cancleRemind runs. This is the reverse of
  // MaintanenceFragment$17, which turns it off and then fetches data.
  outer.fragment.mRefreshLayout.setIsShowLoadingMoreView(true);
  outer.fragment.cancleRemind();
}

// Runs the click only if it does not follow the previous one too quickly
private static final void onClick_aroundBody1$advice(MaintanenceFragment$18 outer, View view, JoinPoint point, SingleClickAspect aspectOf, ProceedingJoinPoint joinPoint) {
  View clickedView = null;
  Object[] args = joinPoint.getArgs();
  int length = args.length;

  int i;
  // Only the first View argument is used, and onClick passes exactly one argument.
  for(i = 0; i < length; ++i) {
    Object arg = args[i];
    if (arg instanceof View) {
      clickedView = (View)arg;
      break;
    }
  }

  if (clickedView != null) {
    Method method = ((MethodSignature)joinPoint.getSignature()).getMethod();
    // If onClick lacked @SingleClick, this check would fail and the click would be ignored without
    // any message.
    if (method.isAnnotationPresent(SingleClick.class)) {
      if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(SingleClick.class).value())) {
        onClick_aroundBody0(outer, view, joinPoint);
      }
    }
  }
}
}
