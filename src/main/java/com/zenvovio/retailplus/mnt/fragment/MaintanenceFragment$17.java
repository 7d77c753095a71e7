/*
 * Switches the fragment from its filter panel to its reminder panel and loads the data to remind
 * about. The reminder panel slides in and the filter panel is hidden, each with its own animation.
 * The refresh layout stops showing its load-more view before getUrgeData is called. The click
 * passes the same single-click check as the other listeners, through a join point built from
 * ajc$tjp_0.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.syrevel.retailplus.R;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class MaintanenceFragment$17 implements View.OnClickListener {
/**
 * Set once in the static block through ajc$preClinit and shared by every instance of this
 * listener.
 */
private static JoinPoint.StaticPart ajc$tjp_0 = null;

final MaintanenceFragment fragment;

static {
  ajc$preClinit();
}

MaintanenceFragment$17(MaintanenceFragment fragment) {
  this.fragment = fragment;
}

private static void ajc$preClinit() {
  Factory factory = new Factory("MaintanenceFragment.java", MaintanenceFragment$17.class);
  ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.fragment.MaintanenceFragment$17", "android.view.View", "view", "", "void"), 1644);
}

@Override
@SingleClick
public void onClick(View view) {
  JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
  onClick_aroundBody1$advice(this, view, point, SingleClickAspect.aspectOf(), (ProceedingJoinPoint)point);
}

private static final void onClick_aroundBody0(MaintanenceFragment$17 outer, View view, JoinPoint point) {
  // Each panel's visibility change is paired with its own animation, loaded with the fragment's
  // activity.
  outer.fragment.mRlEventRemind.setVisibility(View.VISIBLE);
  outer.fragment.mRlEventRemind.startAnimation(AnimationUtils.loadAnimation(outer.fragment.getActivity(), R.anim.in_frombottom));

  outer.fragment.mRlEventFilter.setVisibility(View.GONE);
  outer.fragment.mRlEventFilter.startAnimation(AnimationUtils.loadAnimation(outer.fragment.getActivity(), R.anim.out_fromtop));

  // Load-more is turned off here, and MaintanenceFragment$18 turns it back on when reminder mode
  // is cancelled.
  outer.fragment.mRefreshLayout.setIsShowLoadingMoreView(false);
  outer.fragment.getUrgeData();
}

// Runs the click only if it does not follow the previous one too quickly
private static final void onClick_aroundBody1$advice(MaintanenceFragment$17 outer, View view, JoinPoint point, SingleClickAspect aspectOf, ProceedingJoinPoint joinPoint) {
  View clickedView = null;
  Object[] args = joinPoint.getArgs();
  int length = args.length;

  int i;
  // A null view is not an instance of View, so such a click never reaches the body.
  for(i = 0; i < length; ++i) {
    Object arg = args[i];
    if (arg instanceof View) {
      clickedView = (View)arg;
      break;
    }
  }

  if (clickedView != null) {
    Method method = ((MethodSignature)joinPoint.getSignature()).getMethod();
    // The annotation is read from onClick through the join point's MethodSignature, and its value
    // is passed to isFastDoubleClick.
    if (method.isAnnotationPresent(SingleClick.class)) {
      if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(SingleClick.class).value())) {
        onClick_aroundBody0(outer, view, joinPoint);
      }
    }
  }
}
}
