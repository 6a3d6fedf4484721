/*
 * Stores a path and a MIME type and, on startScan, hands both to MediaScannerConnection.scanFile
 * with no completion callback.
 */
package net.calromex.ipc;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Asks the media scanner to index a saved file or folder.
 */
public class ScannerNotifier {

	private final Context context;
	private final String path;
	private final String mime;

	public ScannerNotifier(Context context, String path, String mime) {
		this.context = context;
		this.path = path;
		this.mime = mime;
	}

	public void startScan() {
		// The null callback means the caller is not told when scanning ends.
		MediaScannerConnection.scanFile(context, new String[] { path }, new String[] { mime }, null);
	}
}
