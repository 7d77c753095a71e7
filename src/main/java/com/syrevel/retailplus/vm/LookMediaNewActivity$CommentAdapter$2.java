/*
 * Handles a tap on one comment's voice button. onClickAdvice drops fast repeat taps, then
 * handleClick pauses any playing video and toggles voice playback. The adapter's mPosition, the
 * activity's animationDrawable and mImgviewVoice, and the shared mediaPlayer together track which
 * comment is sounding. playVoice starts the animation first, then queues the loading work on the
 * activity's single-thread executor.
 */
package com.syrevel.retailplus.vm;

import android.graphics.drawable.AnimationDrawable;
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

class LookMediaNewActivity$CommentAdapter$2
  implements View.OnClickListener
{
  /**
   * Built once in the static block; onClick pairs it with this listener and the view to form the
   * join point that the click filter inspects.
   */
  private static  JoinPoint.StaticPart onClickJoinPoint = null;
  final LookMediaNewActivity.CommentAdapter adapter;
  final int position;
  final LookMediaNewActivity.CommentAdapter.ViewHolder viewHolder;
  final VisualDisplayReply visualDisplayReply;
  
  static
  {
    initJoinPoints();
  }
  
  private static void initJoinPoints()
  {
    Factory factory = new Factory("LookMediaNewActivity.java", LookMediaNewActivity$CommentAdapter$2.class);
    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.syrevel.retailplus.vm.LookMediaNewActivity$CommentAdapter$2", "android.view.View", "v", "", "void"), 1455);
  }
  
  @Override
  @SingleClick
  public void onClick(View view)
  {
    JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
    onClickAdvice(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint)joinPoint);
  }
  
  LookMediaNewActivity$CommentAdapter$2(LookMediaNewActivity.CommentAdapter adapter, int position, LookMediaNewActivity.CommentAdapter.ViewHolder viewHolder, VisualDisplayReply reply)
  {
    this.adapter = adapter;
    this.position = position;
    this.viewHolder = viewHolder;
    this.visualDisplayReply = reply;
  }
  
  // Runs the click only when it is not a fast repeated click on the same view
  private static final void onClickAdvice(LookMediaNewActivity$CommentAdapter$2 listener, View view, JoinPoint point, SingleClickAspect aspect, ProceedingJoinPoint joinPoint)
  {
    Object[] args = joinPoint.getArgs();
    int i = args.length;
    View clickedView = null;
    // Takes the first View among the arguments; onClick passes only its view, so the early return
    // is reached only for a null view.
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
    // The interval is read from the @SingleClick annotation on onClick, so without that annotation
    // the click does nothing at all.
    if (!method.isAnnotationPresent(SingleClick.class))
      return;
    if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(SingleClick.class).value()))
    {
      handleClick(listener, view, joinPoint);
    }
  }
  
  private static final void  handleClick(LookMediaNewActivity$CommentAdapter$2 listener, View view, JoinPoint point)
  {
    // Pauses the current page's video first so the voice clip does not play over it, and resets
    // the play icon to match.
    if (((LookMediaNewActivity.PicFragment) listener.adapter.activity.fragments.get(LookMediaNewActivity.currentPostion)).getmVideoview().isPlaying())
    {
      ((LookMediaNewActivity.PicFragment) listener.adapter.activity.fragments.get(LookMediaNewActivity.currentPostion)).getmVideoview().pause();
      LookMediaNewActivity.mImgviewPlay.setImageResource(R.drawable.button_play_vmp4);
    }
    // A tap on the comment already recorded in mPosition toggles it: a running animation means it
    // is sounding, so it is stopped; otherwise the clip is played again.
    if (listener.adapter.mPosition == listener.position)
    {
      if ((listener.adapter.activity.animationDrawable != null) && (listener.adapter.activity.animationDrawable.isRunning()))
      {
        if (listener.adapter.mediaPlayer.isPlaying()) {
          listener.adapter.mediaPlayer.stop();
        }
        if (listener.adapter.mPosition != listener.position)
        {
          listener.adapter.mPosition = listener.position;
          listener.viewHolder.vpdCommnetVoiceLayout.setTag(Integer.valueOf(listener.adapter.mPosition));
        }
        if ((listener.adapter.activity.animationDrawable != null) && (listener.adapter.activity.animationDrawable.isRunning()))
        {
          listener.adapter.activity.animationDrawable.stop();
          listener.adapter.activity.mImgviewVoice.setBackgroundResource(R.drawable.button_voice2_vmp4);
        }
      }
      else
      {
        listener.playVoice();
      }
      return;
    }
    // A different comment was tapped. Any playing clip and its animation are stopped before the
    // new one plays, because one animation field and one player are shared by all rows.
    if ((listener.adapter.activity.animationDrawable != null) && (listener.adapter.activity.animationDrawable.isRunning()))
    {
      if (listener.adapter.mediaPlayer.isPlaying()) {
        listener.adapter.mediaPlayer.stop();
      }
      listener.adapter.activity.animationDrawable.stop();
      listener.adapter.activity.mImgviewVoice.setBackgroundResource(R.drawable.button_voice2_vmp4);
    }
    listener.playVoice();
  }
  
  private void playVoice()
  {
    // Set first so that a later tap on this comment takes the toggle path, even if a step below
    // throws.
    this.adapter.mPosition = this.position;
    try
    {
      this.adapter.activity.mImgviewVoice = this.viewHolder.vpdCommnetVoice;
      this.adapter.activity.mImgviewVoice.setBackgroundResource(R.anim.visual_project_detail_pic_voice_play);
      // Relies on the animation resource set just above yielding an AnimationDrawable background;
      // otherwise the exception is logged and nothing plays.
      this.adapter.activity.animationDrawable = ((AnimationDrawable)this.adapter.activity.mImgviewVoice.getBackground());
      this.adapter.activity.animationDrawable.start();
      // The executor has one thread, so loads queued by several taps run one after another.
      LookMediaNewActivity.singleThreadExecutor.execute(new LookMediaNewActivity$CommentAdapter$2$1(this));
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
