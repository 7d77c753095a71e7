/*
 * Handles a tap on a comment's reply action. onClickAdvice drops fast repeat taps, then
 * handleClick stops the activity's media and opens the add-comment screen. That screen gets the
 * current media item, the store id, the mode "show", and the reply's id, user name and rank.
 */
package com.syrevel.retailplus.vm;

import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayReply;
import com.syrevel.retailplus.R;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class LookMediaNewActivity$CommentAdapter$3
  implements View.OnClickListener
{
  private static  org.aspectj.lang.JoinPoint.StaticPart onClickJoinPoint = null;
  final LookMediaNewActivity.CommentAdapter adapter;
  final VisualDisplayReply visualDisplayReply;
  
  static
  {
    initJoinPoints();
  }
  
  private static void initJoinPoints()
  {
    Factory factory = new Factory("LookMediaNewActivity.java", LookMediaNewActivity$CommentAdapter$3.class);
    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.syrevel.retailplus.vm.LookMediaNewActivity$CommentAdapter$3", "android.view.View", "v", "", "void"), 1523);
  }
  
  @Override
  @SingleClick
  public void onClick(View view)
  {
    // onClickAdvice reads this join point's signature to find the @SingleClick interval; without
    // that annotation the tap becomes a no-op.
    JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
    onClickAdvice(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint)joinPoint);
  }
  
  LookMediaNewActivity$CommentAdapter$3(LookMediaNewActivity.CommentAdapter adapter, VisualDisplayReply reply)
  {
    this.adapter = adapter;
   this.visualDisplayReply = reply;
  }
  
  // Runs the click only when it is not a fast repeated click on the same view
  private static final void onClickAdvice(LookMediaNewActivity$CommentAdapter$3 listener, View view, JoinPoint point, SingleClickAspect aspect, ProceedingJoinPoint joinPoint)
  {
    Object[] args = joinPoint.getArgs();
    int i = args.length;
    View clickedView = null;
    for (int j = 0; j < i; j++)
    {
      Object arg = args[j];
      if ((arg instanceof View)) {
        clickedView = (View)arg;
        break;
      }
    }
    if (clickedView == null)
      return;
    Method method = ((MethodSignature)joinPoint.getSignature()).getMethod();
    if (!method.isAnnotationPresent(SingleClick.class))
      return;
    if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(SingleClick.class).value()))
    {
      handleClick(listener, view, joinPoint);
    }
  }
  
  private static final void handleClick(LookMediaNewActivity$CommentAdapter$3 listener, View view, JoinPoint point)
  {
    // Stops media before leaving so playback does not continue behind the add-comment screen.
    listener.adapter.activity.stopMedia();
    // The media entry is chosen by LookMediaNewActivity.currentPostion, so the reply goes to the
    // page shown at the moment of the tap; an index outside the media array throws.
    AddCommentActivityNew.start(listener.adapter.activity, listener.adapter.activity.dataVisualDisplayLog.getMedias()[LookMediaNewActivity.currentPostion], listener.adapter.activity.mStrStoreId, "show", listener.visualDisplayReply.getReplyId(), listener.visualDisplayReply.getUserName(), listener.visualDisplayReply.getUserRank());
    // Applied right after starting the screen so it slides in from the right while this one stays
    // in place.
    listener.adapter.activity.overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
  }
}
