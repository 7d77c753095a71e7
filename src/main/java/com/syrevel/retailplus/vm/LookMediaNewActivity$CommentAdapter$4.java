/*
 * Handles a tap on a comment row's action. onClickAdvice drops fast repeat taps, then handleClick
 * calls the activity's initRequestWindow with the reply's id and the row position captured when
 * the listener was made.
 */
package com.syrevel.retailplus.vm;

import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayReply;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class LookMediaNewActivity$CommentAdapter$4
  implements View.OnClickListener
{
  private static  org.aspectj.lang.JoinPoint.StaticPart onClickJoinPoint = null;
  final LookMediaNewActivity.CommentAdapter adapter;
  final int position;
  final VisualDisplayReply visualDisplayReply;
  
  static
  {
    initJoinPoints();
  }
  
  private static void initJoinPoints()
  {
    Factory factory = new Factory("LookMediaNewActivity.java", LookMediaNewActivity$CommentAdapter$4.class);
    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.syrevel.retailplus.vm.LookMediaNewActivity$CommentAdapter$4", "android.view.View", "v", "", "void"), 1562);
  }
  
  @Override
  @SingleClick
  public void onClick(View view)
  {
    JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
    onClickAdvice(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint)joinPoint);
  }
  
  LookMediaNewActivity$CommentAdapter$4(LookMediaNewActivity.CommentAdapter adapter, VisualDisplayReply reply, int position)
  {
      this.adapter = adapter;
    this.visualDisplayReply = reply;
    // Fixed when this listener is created; it is not updated if rows later shift.
    this.position = position;
  }
  
  // Runs the click only when it is not a fast repeated click on the same view
  private static final void onClickAdvice(LookMediaNewActivity$CommentAdapter$4 listener, View view, JoinPoint point, SingleClickAspect aspect, ProceedingJoinPoint joinPoint)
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
    // onClick passes its view as the only argument, so this return is reached only for a null
    // view.
    if (clickedView == null)
      return;
    Method method = ((MethodSignature)joinPoint.getSignature()).getMethod();
    if (!method.isAnnotationPresent(SingleClick.class))
      return;
    // The interval comes from the @SingleClick value on onClick. When isFastDoubleClick reports a
    // fast repeat for this view, handleClick is skipped.
    if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(SingleClick.class).value()))
    {
      handleClick(listener, view, joinPoint);
    }
  }
  
  private static final void handleClick(LookMediaNewActivity$CommentAdapter$4 listener, View view, JoinPoint point)
  {
    // Only the reply id and row position are handed over; the activity decides what the window
    // does with them.
    listener.adapter.activity.initRequestWindow(listener.visualDisplayReply.getReplyId(), listener.position);
  }
}
