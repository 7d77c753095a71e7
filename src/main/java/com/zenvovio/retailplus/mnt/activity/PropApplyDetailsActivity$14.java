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
    Factory localFactory = new Factory("PropApplyDetailsActivity.java", PropApplyDetailsActivity$14.class);
    ajc$tjp_0 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.activity.PropApplyDetailsActivity$14", "android.view.View", "view", "", "void"), 1065);
  }
  
  PropApplyDetailsActivity$14(PropApplyDetailsActivity paramPropApplyDetailsActivity)
  {
    activity = paramPropApplyDetailsActivity;
  }
  
  @Override
  @SingleClick
  public void onClick(View paramView)
  {
    JoinPoint localJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, paramView);
    onClick_aroundBody1$advice(this, paramView, localJoinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint)localJoinPoint);
  }
  
  // Runs the click body only when the clicked view is not being double-clicked too fast
  private static final void onClick_aroundBody1$advice(PropApplyDetailsActivity$14 paramListener, View paramView, JoinPoint paramJoinPoint, SingleClickAspect paramSingleClickAspect, ProceedingJoinPoint paramProceedingJoinPoint)
  {
    View localView = null;
    for (Object localObject : paramProceedingJoinPoint.getArgs()) {
      if ((localObject instanceof View))
      {
        localView = (View)localObject;
        break;
      }
    }
    // If no View is found among the join point arguments, the click is ignored.
    if (localView == null) {
      return;
    }
    Method localMethod = ((MethodSignature)paramProceedingJoinPoint.getSignature()).getMethod();
    if (!localMethod.isAnnotationPresent(SingleClick.class)) {
      return;
    }
    // The body runs only when isFastDoubleClick returns false for this view, using the interval
    // value from onClick's @SingleClick.
    if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(localView, ((SingleClick)localMethod.getAnnotation(SingleClick.class)).value())) {
      onClick_aroundBody0(paramListener, paramView, paramProceedingJoinPoint);
    }
  }
  
  private static final void onClick_aroundBody0(PropApplyDetailsActivity$14 paramListener, View paramView, JoinPoint paramJoinPoint)
  {
    Intent localIntent = new Intent(paramListener.activity, MaintainApplyActivity.class);
    // Key casing matters: this target reads "storeVO", not the "StoreVO" key used for
    // PropDetailDialogActivity.
    localIntent.putExtra("storeVO", paramListener.activity.mMTNIssueDetail.getStore());
    localIntent.putExtra("ThirdCategory", paramListener.activity.mMTNIssueDetail.getCategory());
    paramListener.activity.startActivity(localIntent);
  }
}
