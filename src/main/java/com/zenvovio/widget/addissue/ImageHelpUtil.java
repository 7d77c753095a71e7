/*
 * Static bitmap helpers. They decode a local file downsampled toward a target size, read the EXIF
 * rotation and rotate a bitmap, save a bitmap as a GUID-named JPEG and ask the media scanner to
 * index it, and fetch an image by URL through a file cache. getBitmap picks the cache directory
 * with getPath and reads a non-empty cached file with readBitmapByPath. Otherwise it calls
 * getNetBitmap, which downloads through readStream and writes the cache file. Most failures are
 * printed and returned as null (or 0 for the degree); readStream alone throws.
 */
package com.zenvovio.widget.addissue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import com.syrevel.util.FileSizeUtil;
import com.zenvovio.widget.lookpicture.GuidCreatorUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageHelpUtil {
	/**
	 * 将本地的图像转成Bitmap格式
	 * @param path 本地图片的相对路径
	 * @param width 需要的图片宽度
	 * @param height 需要的图片的高度
	 * @return
	 */
	public static Bitmap readBitmapAutoSize(String path,int width,int height){
		// Returns null on any exception. Both streams are closed in finally whether decoding
		// succeeds or not.
		FileInputStream fs = null;
        BufferedInputStream bs = null;
        try {
        	fs = new FileInputStream(path);
        	bs = new BufferedInputStream(fs);
            // setBitmapOption opens the same path for a bounds-only pass, so the file is read
            // twice.
            Bitmap bitmap = BitmapFactory.decodeStream(bs,null,setBitmapOption(path,width,height));
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
        	try {
        		if(bs!=null)
        				bs.close();
        		if(fs!=null)
        			fs.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

        }
        return null;
	}
	
	
	
	
	/**
	 * 调整加载相应图片的方式，用以跳过相应的图片，防止内存泄露
	 * 
	 * @param uri
	 * @return
	 */
	private static BitmapFactory.Options setBitmapOption(String uri,int width,int height) {
		// With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
		// no pixels.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(uri, opts);

		int srcWidth = opts.outWidth;
		int srcHeight = opts.outHeight;
		opts.inDither = false;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inSampleSize = 1;

		// A zero dimension, from either the file or the target, keeps inSampleSize at 1 and avoids
		// dividing by zero.
		if (srcWidth != 0 && srcHeight != 0 && width != 0 && height != 0) {
			float widthScale = (float) srcWidth / width;
			float heightScale = (float) srcHeight / height;

			// The smaller ratio is used so neither side falls below the target. For 4000×3000
			// toward 1000×1000 the ratios are 4 and 3, so 3 is chosen, and the decoder uses the
			// power of two at or below it, here 2. A ratio under 1 truncates to 0, which decodes
			// at full size.
			if (widthScale > heightScale) {
				opts.inSampleSize = (int) (heightScale);
			} else {
				opts.inSampleSize = (int) (widthScale);
			}
		}

		// Switched back so the returned options decode pixels.
		opts.inJustDecodeBounds = false;

		return opts;
	}
	
	/**
	 * 读取图片的旋转角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return 图片的旋转角度
	 */
	public static int readPictureDegree(String path) {
		// Stays 0 for the normal orientation, a missing tag, any other orientation value, and a
		// file that cannot be read.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
	
	/**
	 * 旋转一定角度的图片
	 * @param angle 旋转的角度
	 * @param bitmap 原图
	 * @return 旋转的图片
	 */
	public static Bitmap rotaingImageView(int angle , Bitmap bitmap) {  
        // Returns null for a null input or when memory runs out. The input bitmap is left as it
        // is.
        Bitmap bCopy = null;
		//旋转图片 动作
	        Matrix matrix = new Matrix();
	        matrix.postRotate(angle);
	        // 创建新的图片
	        if(bitmap!=null){
				try {
					// The rotation matrix swaps the sides for 90 or 270 degrees, so 400×300
					// becomes 300×400. The true argument turns on filtering.
					bCopy = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}	        	
	        }
        return  bCopy;
    }
	
	
	/**以GUID存储bitmap，并且返回GUID的路径*/
	public static String saveByGUID(Bitmap bitmap,Context context,String path){
		// path is appended straight to the external storage directory, so it needs a leading
		// separator. Returns the absolute file path, or null for a null bitmap or any failed
		// write.
		String bitName = null;
		if(bitmap!=null){
			String file_path = Environment.getExternalStorageDirectory()+path;
			File folderFile = new File(file_path);
			if(!folderFile.exists()){
				folderFile.mkdirs();
			}
			GuidCreatorUtil guid = new GuidCreatorUtil();
			File f = new File(folderFile.getAbsolutePath(), guid.toString() +".jpg");
			 bitName = f.getAbsolutePath();
			FileOutputStream fOut;
			try {
				f.createNewFile();
				fOut = new FileOutputStream(f);
				// Quality 100 is the highest JPEG quality setting.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				scan(bitName, context);
				fOut.flush();
				fOut.close();
			}catch (IOException e) {
				e.printStackTrace();
				if(e.getMessage()!=null&&e.getMessage().contains("No space left on device")){
					// 存储空间已满时与其他IO错误一样处理
				}
				return null;
			} catch (Exception e){
				e.printStackTrace();
				return null;
			}
			
		}
		return bitName;
		
	}	
	/**以GUID存储bitmap，并且返回GUID的路径*/
	public static String saveByGUID(Bitmap bitmap,Context context){
		String bitName = null;
		if(bitmap!=null){
			// Same as the overload above, with the folder fixed under external storage.
			String file_path = Environment.getExternalStorageDirectory()+"/RetailPlus/Camera/cache";
			File folderFile = new File(file_path);
			if(!folderFile.exists()){
				folderFile.mkdirs();
			}
			GuidCreatorUtil guid = new GuidCreatorUtil();
			File f = new File(folderFile.getAbsolutePath(), guid.toString() +".jpg");
			 bitName = f.getAbsolutePath();
			FileOutputStream fOut;
			try {
				f.createNewFile();
				fOut = new FileOutputStream(f);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				scan(bitName, context);
				fOut.flush();
				fOut.close();
			}catch (IOException e) {
				e.printStackTrace();
				if(e.getMessage()!=null&&e.getMessage().contains("No space left on device")){
					// 存储空间已满时与其他IO错误一样处理
				}
				return null;
			} catch (Exception e){
				e.printStackTrace();
				return null;
			}
			
		}
		return bitName;
		
	}	

	/**
	 * 扫描图片进入图库
	 * 刷新相册
	 * @param s
	 */
	public static void scan(String s, Context context) {
		Uri uri = Uri.parse("file://" + s);
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
	}
	public static Bitmap getBitmap(String url,Context ctx) {
		// The cache name is the text after the last '/', so a/b/c.jpg gives c.jpg and a URL with
		// no '/' is used whole. Two URLs that end in the same name share one cache file.
		String name = url.substring(url.lastIndexOf("/") + 1, url.length());

		File file = new File(getPath(ctx), name);
		if (file.exists()) {
			// A size that truncates to 0 counts as empty, so the image is downloaded again.
			int size = (int) FileSizeUtil.getFileOrFilesSize(file.getPath(),1);
			if (size == 0) {
				return getNetBitmap(url, file, ctx);
			}
			return readBitmapByPath(file.getPath());
		}
		return getNetBitmap(url, file, ctx);
	}

	private static String getPath(Context ctx) {
		String path;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		// Mounted external storage is preferred. The directory is created when it is missing.
		path = Environment.getExternalStorageDirectory() + "/RetailPlus/SyreVel/";
		if (!sdCardExist) {
			// Without mounted storage, the app's internal files directory is used.
			path = ctx.getFilesDir().getPath() + "/RetailPlus/SyreVel/";
		}
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}

		return file.getPath();
	}

	private static Bitmap getNetBitmap(String url, File file,Context ctx) {
		// When NetUtil.isConnnected reports no connection, null comes back and no file is touched.
		if (!NetUtil.isConnnected(ctx)) {
			return null;
		}
		Bitmap bitmap = null;
		HttpURLConnection urlCon = null;
		InputStream inputStream = null;
		try {
			// 网络链接
			URL realUrl = new URL(url);
			// 打开网络链接
			urlCon = (HttpURLConnection) realUrl.openConnection();
			urlCon.setDoInput(true);
			// 连接
			urlCon.connect();
			// 读取网络流
			inputStream = urlCon.getInputStream();
			// 设置默认不抖动
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inDither = false; 
			// 允许在内存不足时回收使用
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			opt.inTempStorage = new byte[32 * 1024];
			// The cache file is created before reading. If decoding fails it stays empty, and
			// getBitmap treats an empty file as a miss next time.
			FileOutputStream fout = new FileOutputStream(file.getPath());
			if (inputStream == null) {
				throw new RuntimeException("stream is null");
			}
			try {
				// The whole response is held in memory before decoding.
				byte[] data = readStream(inputStream);
				if (data != null) 
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			inputStream.close();
			if (bitmap != null) {
				// The cache file holds the re-encoded JPEG, not the downloaded bytes.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
			}
			fout.flush();
			fout.close();

			// 关闭
			inputStream.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// disconnect runs on every path, after the stream is closed.
			if (urlCon != null) {
				urlCon.disconnect();
			}
		}
		return bitmap;
	}
	
	
	public static Bitmap readBitmapByPath(String urlPath) {
		// 设置默认不抖动
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inDither = false;
		// 允许在内存不足时回收使用
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inTempStorage = new byte[32 * 1024];
		File file = new File(urlPath);
		FileInputStream fs = null;
		Bitmap bitmap = null;
		try {
			fs = new FileInputStream(file);
			// A missing file raises FileNotFoundException, which is an IOException, so null is
			// returned.
			bitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, opt);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fs != null) {
					fs.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	
	public static byte[] readStream(InputStream inStream) throws Exception {
		// Copies in 1 KB chunks until read returns -1. Read errors propagate to the caller.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		// The caller's stream is closed here as well.
		inStream.close();
		return outStream.toByteArray();
	}
	
}
