package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * Opens PropDetailDialogActivity for the current issue's property, passing canApply and
 * showLastApply as false; fast repeat clicks are filtered by SingleClickAspect.
 */
class PropApplyDetailsActivity$11
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final PropApplyDetailsActivity activity;
  
  static
  {
    ajc$preClinit();
  }
  
  /**
   * Runs once at class load, so each click only builds the per-call join point in onClick and not
   * its static signature.
   */
  private static void ajc$preClinit()
  {
    Factory localFactory = new Factory("PropApplyDetailsActivity.java", PropApplyDetailsActivity$11.class);
    ajc$tjp_0 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.activity.PropApplyDetailsActivity$11", "android.view.View", "v", "", "void"), 1008);
  }
  
  PropApplyDetailsActivity$11(PropApplyDetailsActivity paramPropApplyDetailsActivity)
  {
    activity = paramPropApplyDetailsActivity;
  }
  
  @Override
  @SingleClick
  public void onClick(View paramView)
  {
    // The join point carries the clicked view as its only argument; the advice looks for it there
    // rather than in paramView.
    JoinPoint localJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, paramView);
    onClick_aroundBody1$advice(this, paramView, localJoinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint)localJoinPoint);
  }
  
  // Runs the click body only when the clicked view is not being double-clicked too fast
  private static final void onClick_aroundBody1$advice(PropApplyDetailsActivity$11 paramListener, View paramView, JoinPoint paramJoinPoint, SingleClickAspect paramSingleClickAspect, ProceedingJoinPoint paramProceedingJoinPoint)
  {
    View localView = null;
    for (Object localObject : paramProceedingJoinPoint.getArgs()) {
      if ((localObject instanceof View))
      {
        localView = (View)localObject;
        break;
      }
    }
    // If no argument is a View, the click is dropped and the body never runs.
    if (localView == null) {
      return;
    }
    Method localMethod = ((MethodSignature)paramProceedingJoinPoint.getSignature()).getMethod();
    // The annotation is read from onClick itself, so removing @SingleClick there drops every click
    // instead of just disabling the throttle.
    if (!localMethod.isAnnotationPresent(SingleClick.class)) {
      return;
    }
    if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(localView, ((SingleClick)localMethod.getAnnotation(SingleClick.class)).value())) {
      onClick_aroundBody0(paramListener, paramView, paramProceedingJoinPoint);
    }
  }
  
  private static final void onClick_aroundBody0(PropApplyDetailsActivity$11 paramListener, View paramView, JoinPoint paramJoinPoint)
  {
    // These extra keys must match what PropDetailDialogActivity reads. "StoreVO" is capitalised
    // here but is "storeVO" for MaintainApplyActivity.
    Intent localIntent = new Intent(paramListener.activity, PropDetailDialogActivity.class);
    localIntent.putExtra("MTNProp", paramListener.activity.mMTNIssueDetail.getMtnProp());
    localIntent.putExtra("StoreVO", paramListener.activity.mMTNIssueDetail.getStore());
    localIntent.putExtra("MTNCategory", paramListener.activity.mMTNIssueDetail.getMtnProp().getMtnCategory());
    localIntent.putExtra("canApply", false);
    localIntent.putExtra("showLastApply", false);
    paramListener.activity.startActivity(localIntent);
  }
}
