package com.syrevel.util;

import android.graphics.Bitmap;

import com.jaltetor.upload.FileType;
import com.jaltetor.upload.HttpManager;
import com.jaltetor.upload.HttpParameters;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.ronglian.CCPApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Uploads pictures to the file server under a file id chosen by the caller, which later refers
 * to the picture by that id. Each bitmap is sent as a JPEG through HttpManager; a failed upload
 * throws.
 */
public class UploadUtils {

	public static void uploadImage(String url, String uuid, Map<String, Bitmap> params) throws IOException {
		for (Bitmap bitmap : params.values()) {
			File file = new File(CCPApplication.getInstance().getCacheDir(), uuid + ".jpg");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			HttpParameters httpParameters = new HttpParameters();
			httpParameters.add("FileId", uuid);
			httpParameters.add("FileName", file.getName());
			httpParameters.add("FileType", FileType.VisualMerchandisin.toString());
			httpParameters.add("Media", ".jpg");
			httpParameters.add("FileSource", "Android");
			httpParameters.add("UserId", Control.getControl().getmUserDeatilInfo().getUserId());
			httpParameters.add("OwnerCode", Control.getControl().getOwnerInfo().getOwnerCode());
			try {
				HttpManager.uploadFile(url, httpParameters, file);
			} finally {
				file.delete();
			}
		}
	}
}
