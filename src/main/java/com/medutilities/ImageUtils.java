/*
 * Decodes the image file at a given path into a Bitmap using BitmapFactory's default options.
 */
package com.medutilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {
	public static Bitmap decodeBitmapFromImageFile(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
