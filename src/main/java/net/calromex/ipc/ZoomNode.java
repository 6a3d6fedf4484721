/*
 * Keeps the brightness command codes and the screen's size and orientation as static fields
 * written by matchInit, and saves a drawable's bitmap as a JPEG file.
 */
package net.calromex.ipc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The live view's picture commands and screen state: the brightness commands, the screen size and
 * whether the view is in portrait.
 */
public class ZoomNode {

	/** Sends a picked brightness to the camera. */
	public static final int PTZ_ZOOM_RESET_BRIGHT_SET = 1;
	/** Opens the "brightness disabled" dialog. */
	public static final int PTZ_RESET_BRIGHT_SET = 2;
	/** Opens the brightness list. */
	public static final int PTZ_RESET_BRIGHT_GO = 3;

	/**
	 * Pixels, set by matchInit; 0 until one of its methods has run.
	 */
	public static int screenH;
	public static int screenW;
	public static boolean protrait;

	/** Writes the drawable's picture as a JPEG into the folder path; null when it cannot. */
	public static File writeFile(Drawable drawable, String path) {
		// Only a BitmapDrawable has a bitmap to write; any other drawable or a null folder gives
		// null.
		if (!(drawable instanceof BitmapDrawable) || path == null)
			return null;
		// The name holds the current time in milliseconds, so saves made in different milliseconds
		// get different files.
		File file = new File(path, "view" + System.currentTimeMillis() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
			// Quality 90 on the 0 to 100 scale; an IOException from opening or closing the file
			// gives null.
			return file;
		} catch (IOException e) {
			return null;
		}
	}
}
