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
 * Opens MaintainApplyActivity with the store and category so a new maintenance request can
 * be started from this issue.
 */
class PropApplyDetailsActivity$14
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final PropApplyDetailsActivity activity;
  
  static
  {
    ajc$preClinit();
  }
  
  private static void ajc$preClinit()
  {
    // Static join point data is prepared once at class load and shared by all clicks on this
    // listener.
    Factory factory = new Factory("PropApplyDetailsActivity.java", PropApplyDetailsActivity$14.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.activity.PropApplyDetailsActivity$14", "android.view.View", "view", "", "void"), 1065);
  }
  
  PropApplyDetailsActivity$14(PropApplyDetailsActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  @SingleClick
  public void onClick(View view)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    onClick_aroundBody1$advice(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint)joinPoint);
  }
  
  // Runs the click body only when the clicked view is not being double-clicked too fast
  private static final void onClick_aroundBody1$advice(PropApplyDetailsActivity$14 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint)
  {
    View clickedView = null;
    for (Object arg : proceedingJoinPoint.getArgs()) {
      if ((arg instanceof View))
      {
        clickedView = (View)arg;
        break;
      }
    }
    // If no View is found among the join point arguments, the click is ignored.
    if (clickedView == null) {
      return;
    }
    Method method = ((MethodSignature)proceedingJoinPoint.getSignature()).getMethod();
    if (!method.isAnnotationPresent(SingleClick.class)) {
      return;
    }
    // The body runs only when isFastDoubleClick returns false for this view, using the interval
    // value from onClick's @SingleClick.
    if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(SingleClick.class).value())) {
      onClick_aroundBody0(listener, view, proceedingJoinPoint);
    }
  }
  
  private static final void onClick_aroundBody0(PropApplyDetailsActivity$14 listener, View view, JoinPoint joinPoint)
  {
    Intent intent = new Intent(listener.activity, MaintainApplyActivity.class);
    // Key casing matters: this target reads "storeVO", not the "StoreVO" key used for
    // PropDetailDialogActivity.
    intent.putExtra("storeVO", listener.activity.mMTNIssueDetail.getStore());
    intent.putExtra("ThirdCategory", listener.activity.mMTNIssueDetail.getCategory());
    listener.activity.startActivity(intent);
  }
}
