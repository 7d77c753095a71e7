/*
 * Loads one comment's voice clip into the adapter's shared media player on a background thread.
 * Playback starts only if the voice animation that was running when loading began is still the
 * current, running one.
 */
package com.syrevel.retailplus.vm;

import android.media.AudioManager;

import java.io.IOException;

class LookMediaNewActivity$CommentAdapter$2$1 implements Runnable
{
final LookMediaNewActivity$CommentAdapter$2 listener;

LookMediaNewActivity$CommentAdapter$2$1(LookMediaNewActivity$CommentAdapter$2 listener)
{
this.listener = listener;
}

@Override
public void run()
{
// The stream type is set before reset() and prepare(), and this runs on the executor thread.
listener.adapter.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
// Taken before the blocking prepare(). If a tap stops or replaces the animation in the meantime,
// the check below skips start().
final Object startedAnimation = listener.adapter.activity.animationDrawable;
try
{
listener.adapter.mediaPlayer.reset();
listener.adapter.mediaPlayer.setDataSource(listener.visualDisplayReply.getSoundUrl());
listener.adapter.mediaPlayer.prepare();
if ((listener.adapter.activity.animationDrawable != null) && (listener.adapter.activity.animationDrawable == startedAnimation) && (listener.adapter.activity.animationDrawable.isRunning())) {
listener.adapter.mediaPlayer.start();
}
}
catch (IOException e)
{
e.printStackTrace();
}
}
}
