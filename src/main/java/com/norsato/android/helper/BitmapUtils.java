package com.norsato.android.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Debug;
import android.provider.MediaStore;

import com.norsato.android.util.AppUtils;

import java.text.DecimalFormat;

public class BitmapUtils {

	/**
	 * Returns null when context is null or no thumbnail is found; any exception from the lookup
	 * counts as no thumbnail.
	 */
	public static Bitmap loadThumbnail(	Context  context, 
		    							long     imageId,
										int      orientation) {
		if(context == null)  return null;
		
		Bitmap bitmap = null;
		
		try {
			bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), imageId,
															  MediaStore.Images.Thumbnails.MINI_KIND,
															  null);
		} catch (Exception ex) {
		}
		
		if(bitmap == null) return null;
		
		// rotate bitmap by the given orientation
		
		Bitmap rotatedBitmap = rotateBitmap(bitmap, orientation);
		
		// createBitmap can return the source bitmap itself, and recycling it then would destroy
		// the returned result.
		if(rotatedBitmap == null) {
			/* No rotation needed, return the bitmap itself */
			return bitmap;
		} else if (rotatedBitmap == bitmap) {
			return rotatedBitmap;
		} else {
			/* bitmap rotated, recycle the original bitmap */
			bitmap.recycle();
			return rotatedBitmap;
		}
	}
	
	/**
	 * The same rotation and recycle rules apply as for thumbnails; maxDimension is passed to the
	 * decoder unchanged.
	 */
	public static Bitmap loadBitmap(Context context,
				                    String  imagePath,
				                    int     orientation,
				                    int     maxDimension) {
		if(context == null) return null;
		
		Bitmap bitmap = null;
		
		try {
			bitmap = AppUtils.loadBitmap(imagePath, maxDimension);
		} catch (Exception ex) {
			
		}
		
		if(bitmap == null) return null;
		
		// rotate bitmap by the given orientation
		
		Bitmap rotatedBitmap = rotateBitmap(bitmap, orientation);
		
		if(rotatedBitmap == null) {
			/* No rotation needed, return the bitmap itself */
			return bitmap;
		} else if (rotatedBitmap == bitmap) {
			return rotatedBitmap;
		} else {
			/* bitmap rotated, recycle the original bitmap */
			bitmap.recycle();
			return rotatedBitmap;
		}
	} 

	/**
	 * Returns null only for 0. Any value other than 90, 180 or 270 keeps the identity matrix and
	 * still goes through createBitmap; a 90 turns 400x300 into 300x400.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
		Matrix matrix = new Matrix();
		switch(orientation) {
		case 0:
			return null;
		case 90:
			matrix.postRotate(90);
			break;
		case 180:
			matrix.postRotate(180);
			break;
		case 270:
			matrix.postRotate(270);
		}
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
	
	public static void logMemoryUsage() {
		// 1048576 is 1024 x 1024 bytes, so 52428800 bytes gives 50.00 MiB.
		Double allocated = Double.valueOf(Debug.getNativeHeapAllocatedSize())/1048576.0;
	    Double available = Double.valueOf(Debug.getNativeHeapSize())/1048576.0;
	    Double free      = Double.valueOf(Debug.getNativeHeapFreeSize())/1048576.0;
	    DecimalFormat df = new DecimalFormat();
	    df.setMaximumFractionDigits(2);
	    df.setMinimumFractionDigits(2);
	}
}
