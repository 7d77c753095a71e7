/*
 * Plays audio through one static MediaPlayer shared by all callers, created on the first playSound
 * and discarded by release. playSound acts as a toggle: while something is playing it only stops
 * it, and otherwise it loads the Uri, prepares asynchronously and starts playback once prepared.
 * pause and resume share the isPause flag, so resume only restarts playback that pause
 * interrupted.
 */
package com.syrevel.retailplus.task;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

public class MediaManager
{
	/**
	 * Null before the first playSound and again after release.
	 */
	private static MediaPlayer mMediaPlayer;
	private static boolean isPause;
	/**
	 * 播放音频
	 */
	public static void playSound(Context context,Uri uri, final MediaPlayer.OnCompletionListener onCompletionListener)
	{
		if (mMediaPlayer == null)
		{
			mMediaPlayer = new MediaPlayer();
			// 设置发生错误监听
			mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					mMediaPlayer.reset();
					// Returning false makes MediaPlayer also call the completion listener after an
					// error.
					return false;
				}
			});
		}
		try
		{
			// A call made while a sound is playing stops it and plays nothing new.
			if (mMediaPlayer.isPlaying())
			{
				mMediaPlayer.stop();
			}
			else
			{
				// Reset returns the player to its idle state so setDataSource can be called after
				// an earlier stop or completion.
				mMediaPlayer.reset();
				// 设置音频流类型
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

				mMediaPlayer.setOnCompletionListener(onCompletionListener);
				mMediaPlayer.setDataSource(context, uri);
				mMediaPlayer.prepareAsync();// 准备播放
				mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
				{
					@Override
					public void onPrepared(MediaPlayer mp)
					{
						// 开始播放
						mMediaPlayer.start();
					}
				});
			}
		}catch (Exception e){
			// Leave the player reusable and let the caller know that nothing will play.
			mMediaPlayer.reset();
			if (onCompletionListener != null)
			{
				onCompletionListener.onCompletion(mMediaPlayer);
			}
		}

	}
	
	/**
	 * 暂停
	 */
	public static void pause()
	{
		if (mMediaPlayer != null && mMediaPlayer.isPlaying())
		{
			mMediaPlayer.pause();
			isPause = true;
		}
	}

	/**
	 * 停止
	 */
	public static void stop()
	{

		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}


	}

	/**
	 * 唤醒暂停
	 */
	public static void resume()
	{
		if (mMediaPlayer != null  && isPause)
		{
			mMediaPlayer.start();
			isPause = false;
		}
	}

	/**
	 * 释放资源
	 */
	public static void release()
	{
		if (mMediaPlayer != null){
			mMediaPlayer.release();
			// Clearing the field makes the next playSound build a fresh player.
			mMediaPlayer = null;
		}

	}
}
