package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;

import java.io.Serializable;
import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * Opens RelatedPersonActivity for this related and email persons and waits for a result.
 */
class PropApplyDetailsActivity$13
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
    // Built once per class load; onClick reuses this static part and adds only the clicked view
    // for each call.
    Factory localFactory = new Factory("PropApplyDetailsActivity.java", PropApplyDetailsActivity$13.class);
    ajc$tjp_0 = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.activity.PropApplyDetailsActivity$13", "android.view.View", "view", "", "void"), 1050);
  }
  
  PropApplyDetailsActivity$13(PropApplyDetailsActivity paramPropApplyDetailsActivity)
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
  private static final void onClick_aroundBody1$advice(PropApplyDetailsActivity$13 paramListener, View paramView, JoinPoint paramJoinPoint, SingleClickAspect paramSingleClickAspect, ProceedingJoinPoint paramProceedingJoinPoint)
  {
    View localView = null;
    for (Object localObject : paramProceedingJoinPoint.getArgs()) {
      if ((localObject instanceof View))
      {
        localView = (View)localObject;
        break;
      }
    }
    // A click with no View argument returns silently, so the person screen is not opened.
    if (localView == null) {
      return;
    }
    Method localMethod = ((MethodSignature)paramProceedingJoinPoint.getSignature()).getMethod();
    // The check reads onClick's own @SingleClick, so that annotation must stay on onClick or every
    // click is ignored.
    if (!localMethod.isAnnotationPresent(SingleClick.class)) {
      return;
    }
    if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(localView, ((SingleClick)localMethod.getAnnotation(SingleClick.class)).value())) {
      onClick_aroundBody0(paramListener, paramView, paramProceedingJoinPoint);
    }
  }
  
  private static final void onClick_aroundBody0(PropApplyDetailsActivity$13 paramListener, View paramView, JoinPoint paramJoinPoint)
  {
    Intent localIntent = new Intent(paramListener.activity, RelatedPersonActivity.class);
    localIntent.putExtra("issue_id", paramListener.activity.mMTNIssueDetail.getId());
    localIntent.putExtra("type", 0);
    // Both lists are cast to Serializable. If either runtime list type is not Serializable, this
    // throws ClassCastException before the screen opens.
    localIntent.putExtra("related_person", (Serializable)paramListener.activity.mMTNUserRelatedPersons);
    localIntent.putExtra("email_person", (Serializable)paramListener.activity.mMTNUserEmailPersons);
    localIntent.putExtra("delete_interface", true);
    // Request code 0 is how the returned selection is matched in the activity's result handling.
    paramListener.activity.startActivityForResult(localIntent, 0);
  }
}
