/*
 * Marks every issue in the fragment's mUrgeMTNIssues list as selected and replaces the select-all
 * control with the select-none control. RemindSureClickListener later reads these selection flags
 * to decide which issues get reminders. MaintanenceFragment$20 does the exact reverse. Both run
 * only after the shared single-click check accepts the click.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.view.View;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssue;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;

import java.lang.reflect.Method;
import java.util.Iterator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class MaintanenceFragment$19 implements View.OnClickListener {
/**
 * Filled by ajc$preClinit from the static block, before any click.
 */
private static JoinPoint.StaticPart ajc$tjp_0 = null;

final MaintanenceFragment fragment;

static {
  ajc$preClinit();
}

MaintanenceFragment$19(MaintanenceFragment fragment) {
  this.fragment = fragment;
}

private static void ajc$preClinit() {
  Factory factory = new Factory("MaintanenceFragment.java", MaintanenceFragment$19.class);
  ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.fragment.MaintanenceFragment$19", "android.view.View", "view", "", "void"), 1666);
}

@Override
@SingleClick
public void onClick(View view) {
  JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
  onClick_aroundBody1$advice(this, view, point, SingleClickAspect.aspectOf(), (ProceedingJoinPoint)point);
}

private static final void onClick_aroundBody0(MaintanenceFragment$19 outer, View view, JoinPoint point) {
  // Flags change in place on the shared issue objects, so the adapter and RemindSureClickListener
  // see the same state. With an empty list nothing changes, but the buttons are still swapped.
  for (Iterator iterator = outer.fragment.mUrgeMTNIssues.iterator(); iterator.hasNext(); ) {
    MTNIssue issue = (MTNIssue) iterator.next();
    issue.setIsSelected(true);
  }

  // The adapter is told the whole data set changed, because every row may have flipped.
  outer.fragment.mMainAdapter.notifyDataSetChanged();
  // Select-all is hidden and select-none shown, so only the action that can still change something
  // is offered.
  outer.fragment.mTvSelectAll.setVisibility(View.GONE);
  outer.fragment.mTvSelectNone.setVisibility(View.VISIBLE);
}

// Runs the click only if it does not follow the previous one too quickly
private static final void onClick_aroundBody1$advice(MaintanenceFragment$19 outer, View view, JoinPoint point, SingleClickAspect aspectOf, ProceedingJoinPoint joinPoint) {
  View clickedView = null;
  Object[] args = joinPoint.getArgs();
  int length = args.length;

  int i;
  // A click whose view argument is null finds no View here and does nothing.
  for(i = 0; i < length; ++i) {
    Object arg = args[i];
    if (arg instanceof View) {
      clickedView = (View)arg;
      break;
    }
  }

  if (clickedView != null) {
    Method method = ((MethodSignature)joinPoint.getSignature()).getMethod();
    if (method.isAnnotationPresent(SingleClick.class)) {
      if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(SingleClick.class).value())) {
        onClick_aroundBody0(outer, view, joinPoint);
      }
    }
  }
}
}
