/*
 * Wraps an ImageView so that a loaded bitmap is turned upright before it is shown. setImageBitmap
 * reads the EXIF orientation of the file at path, rotates the bitmap by that angle into a new
 * bitmap and hands the result to the view. getWrappedView gives the plain view to code that loads
 * into it directly.
 */
package com.syrevel.retailplus.localphoto.imageaware;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import java.io.IOException;

/**
 * An image view that shows a photo upright: the bitmap is turned by the angle the photo file's
 * EXIF orientation gives.
 */
public class RotateImageViewAware {

	private final ImageView imageView;
	private final String path;

	public RotateImageViewAware(ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
	}

	public ImageView getWrappedView() {
		return imageView;
	}

	public void setImageBitmap(Bitmap bitmap) {
		int degree = readDegree(path);
		if (degree != 0 && bitmap != null) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			// A turn of 90 or 270 swaps width and height, so a 400x300 bitmap becomes 300x400; the
			// final true filters the rotated pixels.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		imageView.setImageBitmap(bitmap);
	}

	private static int readDegree(String path) {
		try {
			// Files without the tag read as ORIENTATION_NORMAL. Any value other than the three
			// rotations, including the mirrored ones, gives 0, so the bitmap is shown as loaded.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (IOException e) {
			// A file that can't be read also gives 0, so the bitmap is shown unturned.
			return 0;
		}
	}
}
