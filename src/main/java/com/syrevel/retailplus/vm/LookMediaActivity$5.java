/*
 * Click listener for the play/pause button of the video in the current media page of
 * LookMediaActivity. It flips the VideoView of the PicFragment at the shared currentPostion and
 * swaps mImgviewPlay to the matching icon. If the activity's mediaPlayer is playing audio, that is
 * stopped and the voice animation and icon are reset. Clicks pass through the same @SingleClick
 * guard as the other listeners, built in onClick and checked in doOnClickAdvice.
 */
package com.syrevel.retailplus.vm;

import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.syrevel.retailplus.R;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class LookMediaActivity$5 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    @Override
    @SingleClick
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        doOnClickAdvice(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    final LookMediaActivity activity;

    LookMediaActivity$5(LookMediaActivity activity) {
        this.activity = activity;
    }

    static {
        preClinit();
    }

    private static final void doOnClick(LookMediaActivity$5 listener, View v, JoinPoint joinPoint) {
        // The fragment is looked up by the static currentPostion and cast to PicFragment to reach
        // its VideoView.
        if (((LookMediaActivity.PicFragment)listener.activity.fragments.get(LookMediaActivity.currentPostion)).getmVideoview().isPlaying()) {
            ((LookMediaActivity.PicFragment)listener.activity.fragments.get(LookMediaActivity.currentPostion)).getmVideoview().pause();
            // While playing, the video is paused and the play icon is shown. Otherwise it is
            // started and the stop icon is shown.
            LookMediaActivity.mImgviewPlay.setImageResource(R.drawable.button_play_vmp4);
        } else {
            ((LookMediaActivity.PicFragment)listener.activity.fragments.get(LookMediaActivity.currentPostion)).getmVideoview().start();
            LookMediaActivity.mImgviewPlay.setImageResource(R.drawable.button_stop_vmp4);
        }

        // This check runs after either branch, so a playing voice clip is stopped whether the
        // video was just paused or started.
        if (listener.activity.mediaPlayer.isPlaying()) {
            listener.activity.mediaPlayer.stop();
            // Both the animation and the voice view are checked for null before they are reset.
            if (listener.activity.animationDrawable != null) {
                listener.activity.animationDrawable.stop();
            }

            if (listener.activity.mImgviewVoice != null) {
                listener.activity.mImgviewVoice.setBackgroundResource(R.drawable.button_voice2_vmp4);
            }
        }

    }

    private static final void doOnClickAdvice(LookMediaActivity$5 listener, View v, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint pjp) {
        Object[] args = pjp.getArgs();
        Object[] values = args;
        int length = args.length;

        View clickedView = null;
        int number;
        Object arg;
        for(number = 0; number < length; ++number) {
            arg = values[number];
            if (arg instanceof View) {
                clickedView = (View)arg;
                break;
            }
        }

        if (clickedView != null) {
            Method method = ((MethodSignature)pjp.getSignature()).getMethod();
            if (method.isAnnotationPresent(SingleClick.class)) {
                number = ((SingleClick)method.getAnnotation(SingleClick.class)).value();
                // Taps inside the annotation's interval are ignored, so a double tap does not
                // pause and resume the video at once.
                if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, number)) {
                    doOnClick(listener, v, pjp);
                }
            }
        }

    }

    private static void preClinit() {
        Factory factory = new Factory("LookMediaActivity.java", LookMediaActivity$5.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.syrevel.retailplus.vm.LookMediaActivity$5", "android.view.View", "v", "", "void"), 996);
    }
}
