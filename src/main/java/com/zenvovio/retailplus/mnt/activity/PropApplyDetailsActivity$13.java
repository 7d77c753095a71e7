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
    Factory factory = new Factory("PropApplyDetailsActivity.java", PropApplyDetailsActivity$13.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.activity.PropApplyDetailsActivity$13", "android.view.View", "view", "", "void"), 1050);
  }
  
  PropApplyDetailsActivity$13(PropApplyDetailsActivity activity)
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
  private static final void onClick_aroundBody1$advice(PropApplyDetailsActivity$13 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint)
  {
    View clickedView = null;
    for (Object arg : proceedingJoinPoint.getArgs()) {
      if ((arg instanceof View))
      {
        clickedView = (View)arg;
        break;
      }
    }
    // A click with no View argument returns silently, so the person screen is not opened.
    if (clickedView == null) {
      return;
    }
    Method method = ((MethodSignature)proceedingJoinPoint.getSignature()).getMethod();
    // The check reads onClick's own @SingleClick, so that annotation must stay on onClick or every
    // click is ignored.
    if (!method.isAnnotationPresent(SingleClick.class)) {
      return;
    }
    if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(SingleClick.class).value())) {
      onClick_aroundBody0(listener, view, proceedingJoinPoint);
    }
  }
  
  private static final void onClick_aroundBody0(PropApplyDetailsActivity$13 listener, View view, JoinPoint joinPoint)
  {
    Intent intent = new Intent(listener.activity, RelatedPersonActivity.class);
    intent.putExtra("issue_id", listener.activity.mMTNIssueDetail.getId());
    intent.putExtra("type", 0);
    // Both lists are cast to Serializable. If either runtime list type is not Serializable, this
    // throws ClassCastException before the screen opens.
    intent.putExtra("related_person", (Serializable)listener.activity.mMTNUserRelatedPersons);
    intent.putExtra("email_person", (Serializable)listener.activity.mMTNUserEmailPersons);
    intent.putExtra("delete_interface", true);
    // Request code 0 is how the returned selection is matched in the activity's result handling.
    listener.activity.startActivityForResult(intent, 0);
  }
}
