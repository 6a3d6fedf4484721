/*
 * Holds a static row count that matchInit fills for the live view's layout, and a helper that
 * finds or creates the folder where captures are saved.
 */
package net.calromex.ipc;

import java.io.File;

import android.content.Context;
import android.os.Environment;

/**
 * Screen and file helpers of the live view.
 */
public class FuncUtil {

	/** Rows of controls the screen's height holds; matchInit sets it. */
	public static int RowNumber;

	public static class FileUtil {

		/** The folder for pictures (type 0) or recordings (any other type); null when it cannot be made. */
		public static File getFilePath(Context context, int type) {
			// Prefers app-specific external storage; when getExternalFilesDir returns null it
			// falls back to a "pictures" or "movies" folder under internal files, and null is
			// returned only when the folder neither exists nor can be made.
			File folder = context.getExternalFilesDir(type == 0 ? Environment.DIRECTORY_PICTURES
					: Environment.DIRECTORY_MOVIES);
			if (folder == null)
				folder = new File(context.getFilesDir(), type == 0 ? "pictures" : "movies");
			return folder.isDirectory() || folder.mkdirs() ? folder : null;
		}
	}
}
