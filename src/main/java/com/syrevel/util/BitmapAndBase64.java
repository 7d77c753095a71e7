/*
 * Converts images to and from Base64 text, encoding as JPEG at quality 50 through an in-memory
 * byte stream. bitmapToBase64 returns null for a null bitmap, while urlToBase64 reads the image at
 * path url through ImageHelpUtil with 640 by 640 limits and returns an empty string when nothing
 * could be loaded or encoded.
 */
package com.syrevel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapAndBase64 {

	/** 
	 * bitmap转换成base64（JPEG，质量50）
	 * @param bitmap bitmap
	 * @return base64字符串，bitmap为空时返回null
	 */
	public static String bitmapToBase64(Bitmap bitmap) {  
	     String result = null;  
	     ByteArrayOutputStream baos = null;  
	     try {  
	         if (bitmap != null) {  
	             baos = new ByteArrayOutputStream();  
	             // JPEG has no alpha channel, so transparent areas do not survive the round trip.
	             bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);  
	               
	             baos.flush();  
	               
	             byte[] bitmapBytes = baos.toByteArray();  
	             // Base64.DEFAULT inserts line breaks into long output; base64ToBitmap decodes
	             // with the same flag, which accepts them.
	             result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);  
	         }  
	     } catch (IOException e) {  
	         e.printStackTrace();  
	     } finally {  
	         if (baos != null) {  
	             try {  
	                 baos.flush();  
	                 baos.close();  
	             } catch (IOException e) {  
	                 e.printStackTrace();  
	             }  
	         }  
	     }  
	     return result;  
	}  
	
	/** 
	 * 读取图片（最大640x640）并转换成base64
	 * @param url 图片路径
	 * @return base64字符串，失败时返回空字符串
	 */
	public static String urlToBase64(String url){
		Bitmap bitmap = null;
		String result = "";
		ByteArrayOutputStream baos = null;  
		try{
			try {
				// An OutOfMemoryError here leaves bitmap null, so the method returns the empty
				// string.
				bitmap = ImageHelpUtil.readBitmapAutoSize(url, 640, 640);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		if (bitmap != null) {  
		     baos = new ByteArrayOutputStream();  
		     bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);  
		       
		     baos.flush();  
		       
		     byte[] bitmapBytes = baos.toByteArray();  
		     result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);  
		     // The bitmap is local, so it is recycled as soon as its bytes are copied out, freeing
		     // its pixel memory early.
		     bitmap.recycle();
		 }
		System.gc();
		}catch (Exception e) {
			e.printStackTrace();
		}finally {  
			if (baos != null) {  
			    try {  
			         baos.flush();  
			       baos.close();  
					    } catch (IOException e) {  
					        e.printStackTrace();  
					    }  
			} 
		}
		return result;  
	}
	
	/** 
	 * base64转换成bitmap
	 * @param base64 base64字符串
	 * @return bitmap 
	 */
	public static Bitmap base64ToBitmap(String base64) {  
	     // Base64.decode throws IllegalArgumentException on malformed text; decodeByteArray
	     // returns null when the bytes are not a decodable image.
	     byte[] bitmapBytes = Base64.decode(base64, Base64.DEFAULT);  
	     return BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);  
	}  
}
