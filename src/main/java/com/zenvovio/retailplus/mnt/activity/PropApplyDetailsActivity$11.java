/*
 * Handles a click that opens PropDetailDialogActivity for the prop of the issue held by the owning
 * activity. The click goes through an AspectJ around advice from SingleClickAspect. onClick wraps
 * the view in a join point, and the advice checks that view against the fast-double-click rule.
 * Only when the check passes does the body build an intent from the activity's mMTNIssueDetail and
 * start the new screen.
 */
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

class PropApplyDetailsActivity$11
  implements View.OnClickListener
{
  /**
   * Set once in the static initializer and shared by every instance of this listener; each click
   * wraps it in a new join point.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  /**
   * The owning activity; the click body reads its issue detail and starts the next screen from it.
   */
  final PropApplyDetailsActivity activity;
  
  static
  {
    ajc$preClinit();
  }
  
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("PropApplyDetailsActivity.java", PropApplyDetailsActivity$11.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.activity.PropApplyDetailsActivity$11", "android.view.View", "v", "", "void"), 1008);
  }
  
  PropApplyDetailsActivity$11(PropApplyDetailsActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  @SingleClick
  public void onClick(View view)
  {
    // The join point carries the clicked view as its only argument; the advice looks for it there
    // rather than in its view parameter.
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    onClick_aroundBody1$advice(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint)joinPoint);
  }
  
  // Runs the click body only when the clicked view is not being double-clicked too fast
  private static final void onClick_aroundBody1$advice(PropApplyDetailsActivity$11 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint)
  {
    View clickedView = null;
    // Takes the first View found among the join point's arguments, which here is the clicked view;
    // if there is none, the click is dropped.
    for (Object arg : proceedingJoinPoint.getArgs()) {
      if ((arg instanceof View))
      {
        clickedView = (View)arg;
        break;
      }
    }
    if (clickedView == null) {
      return;
    }
    // The method is fetched by reflection so that the value of its SingleClick annotation can be
    // passed to the double-click check.
    Method method = ((MethodSignature)proceedingJoinPoint.getSignature()).getMethod();
    if (!method.isAnnotationPresent(SingleClick.class)) {
      return;
    }
    // A true result from the check drops the click silently, so nothing is opened.
    if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(SingleClick.class).value())) {
      onClick_aroundBody0(listener, view, proceedingJoinPoint);
    }
  }
  
  private static final void onClick_aroundBody0(PropApplyDetailsActivity$11 listener, View view, JoinPoint joinPoint)
  {
    Intent intent = new Intent(listener.activity, PropDetailDialogActivity.class);
    // mMTNIssueDetail is read at click time, so the extras reflect whatever detail the activity
    // holds when the click passes the check.
    intent.putExtra("MTNProp", listener.activity.mMTNIssueDetail.getMtnProp());
    intent.putExtra("StoreVO", listener.activity.mMTNIssueDetail.getStore());
    intent.putExtra("MTNCategory", listener.activity.mMTNIssueDetail.getMtnProp().getMtnCategory());
    // Both flags are fixed to false every time this listener opens the detail screen.
    intent.putExtra("canApply", false);
    intent.putExtra("showLastApply", false);
    listener.activity.startActivity(intent);
  }
}
