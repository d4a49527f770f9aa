/*
 * Shrinks a picture file into a JPEG that is light enough to store or send. The picture is scaled
 * down only by powers of two.
 */
package com.belriza.kpn.gengmeidai.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class PictureUtils {

	/** Longest side of a compressed picture in pixels */
	private static final int MAX_SIDE = 1280;

	/**
	 * Decodes srcPath scaled down by powers of two until its longest side is at most 1280 pixels
	 * and writes it to destFile as JPEG (quality 80). Returns false when the source cannot be
	 * decoded or the file cannot be written.
	 */
	public static boolean compressBmpToFile(String srcPath, File destFile) {
		// The first decode, with inJustDecodeBounds set, reads only the dimensions and allocates
		// no pixels.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		// Worked example: for 4000x3000, 4000/1 and 4000/2 are both above 1280, so the loop stops
		// at 4 and decodes to 1000x750. An unreadable source leaves the sample size at 1, and the
		// second decode then returns null.
		int sampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(destFile);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			return false;
		} finally {
			// This runs after compress has returned, so the pixel memory is freed whether or not
			// the write succeeded. Close errors are ignored because the result is already decided.
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
