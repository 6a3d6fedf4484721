/*
 * A thread whose run only posts the save to the UI thread of its context, which must be a
 * CameraVideo, so the picture is written there by savePicture; when that returns false a warning
 * naming the path is logged.
 */
package net.calromex.ipc;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Saves one frame of the live view as a picture, handing it to the view's savePicture on its UI
 * thread, which writes it and shows it in the capture thumbnail.
 */
public class save_screen extends Thread {

	private final Context context;
	private final String path;
	private final Bitmap bitmap;

	public save_screen(Context context, String path, Bitmap bitmap) {
		this.context = context;
		this.path = path;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		// A context other than a CameraVideo makes this cast throw ClassCastException on the new
		// thread.
		final CameraVideo video = (CameraVideo) context;
		video.runOnUiThread(new Runnable() {
			public void run() {
				if (!video.savePicture(bitmap))
					android.util.Log.w("save_screen", "picture not saved in " + path);
			}
		});
	}
}
