/*
 * Handles the resend click. After the SingleClickAspect advice lets the click through, the body
 * clears the layout holding the evaluation view, checks for a network, and pushes an
 * AddIssueFragment into the activity's container. The fragment's callback sends the status change
 * and a nested Handler handles the reply, so this class's work ends once the fragment is added.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.zenvovio.widget.addissue.AddIssueFragment;
import com.syrevel.rpsdk.R;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class PropApplyDetailsActivity$15
  implements View.OnClickListener
{
  /**
   * Built once per class by ajc$preClinit and reused for every click.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final PropApplyDetailsActivity activity;
  
  static
  {
    ajc$preClinit();
  }
  
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("PropApplyDetailsActivity.java", PropApplyDetailsActivity$15.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.activity.PropApplyDetailsActivity$15", "android.view.View", "view", "", "void"), 1076);
  }
  
  PropApplyDetailsActivity$15(PropApplyDetailsActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  @SingleClick
  public void onClick(View view)
  {
    // The join point carries the view as its only argument, and the advice searches the arguments
    // for it.
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    onClick_aroundBody1$advice(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint)joinPoint);
  }
  
  // Runs the click body only when the clicked view is not being double-clicked too fast
  private static final void onClick_aroundBody1$advice(PropApplyDetailsActivity$15 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint)
  {
    View clickedView = null;
    // The first View argument is the one the double-click check is applied to; with none, the
    // click is dropped.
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
    Method method = ((MethodSignature)proceedingJoinPoint.getSignature()).getMethod();
    if (!method.isAnnotationPresent(SingleClick.class)) {
      return;
    }
    // When the annotation's value and the view pass the check, the body runs; otherwise the click
    // is dropped.
    if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(SingleClick.class).value())) {
      onClick_aroundBody0(listener, view, proceedingJoinPoint);
    }
  }
  
  private static final void onClick_aroundBody0(PropApplyDetailsActivity$15 listener, View view, JoinPoint joinPoint)
  {
    // This runs before the network check, so the views are cleared even when the click then ends
    // with a toast.
    ViewGroup parent = (ViewGroup)listener.activity.mViewEvalute.getParent();
    if (parent != null) {
      // removeAllViewsInLayout removes the children without requesting a new layout pass.
      parent.removeAllViewsInLayout();
    }
    // With no network the fragment is not shown and nothing is sent.
    if (!SDKUtil.isNetworkAvailable(listener.activity))
    {
      PropApplyDetailsActivity activity = listener.activity;
      Toast.makeText(activity, activity.getResources().getString(R.string.network_error_no_internet), Toast.LENGTH_SHORT).show();
      return;
    }
    FragmentTransaction transaction = listener.activity.getFragmentManager().beginTransaction();
    // The callback receives this listener so it can reach the activity and store the request UUID
    // there.
    transaction.add(com.syrevel.retailplus.R.id.mnt_act_repairapplydetails_rl_totoal, new AddIssueFragment(1, true, true, true, true, false, 9, false, "", 1, new PropApplyDetailsActivity$15$1(listener), null, listener.activity.getString(R.string.input_resend_reason)));
    // Adding to the back stack lets the back button remove the fragment again.
    transaction.addToBackStack(null);
    // commitAllowingStateLoss does not throw if the activity state is already saved, but the
    // transaction may then be lost on restore.
    transaction.commitAllowingStateLoss();
  }
}
