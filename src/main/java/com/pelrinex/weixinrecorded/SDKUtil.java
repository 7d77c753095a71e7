/*
 * Sets up the VCamera recorder with its own cache directory and extracts a preview frame from a
 * video. initSDK must run before anything reads VIDEO_PATH, which is null until then. It builds
 * the path, creates the directory, and only then passes the path to VCamera and initializes it.
 */
package com.pelrinex.weixinrecorded;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.yixia.camera.VCamera;

import java.io.File;

public class SDKUtil {
	/**
	 * Shared static state holding the directory chosen by the latest initSDK call; it is null
	 * before the first call.
	 */
	public static String VIDEO_PATH;
	public static void initSDK(Context context){
		VIDEO_PATH = context.getCacheDir().getPath();
		// The timestamped directory is created inside the cache dir, and each call creates a fresh directory.
		VIDEO_PATH=VIDEO_PATH+File.separator+String.valueOf(System.currentTimeMillis());
		File f  =new File(VIDEO_PATH);
		if(!f.exists()){
			f.mkdirs();
			
		}
		VCamera.setVideoCachePath(VIDEO_PATH);
		
		VCamera.setDebugMode(true);
		VCamera.initialize(context);
	}
	 public static Bitmap createVideoThumbnail(String url) {
	        Bitmap bitmap = null;
	        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
	        try {
	            // A null url throws NullPointerException here, which the RuntimeException catch
	            // absorbs, so the method returns null.
	            if (url.startsWith("http://") || url.startsWith("https://")
	                    || url.startsWith("widevine://")) {
	                retriever.setDataSource(url);
	            } else {
	                retriever.setDataSource(url);
	            }
	            // If setDataSource or this call throws, the catch blocks only log the error and
	            // bitmap stays null.
	            bitmap = retriever.getFrameAtTime();
	        } catch (IllegalArgumentException ex) {
	            ex.printStackTrace();
	        } catch (RuntimeException ex) {
	            ex.printStackTrace();
	        } finally {
	            try {
	                // release runs in finally, so the retriever is freed on both success and
	                // failure.
	                retriever.release();
	            } catch (RuntimeException | java.io.IOException ex) {
	                ex.printStackTrace();
	            }
	        }

	        if (bitmap == null) return null;
	        
	        return bitmap;
	    }
}
