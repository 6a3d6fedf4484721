/*
 * Wraps one short Toast made with empty text; builder must run before setMsg or show, since both
 * use the toast it creates.
 */
package net.calromex.ipc;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast whose message is set by resource id: new CameraToast(c).builder().setMsg(id).show().
 */
public class CameraToast {

	private final Context context;
	private Toast toast;

	public CameraToast(Context context) {
		this.context = context;
	}

	public CameraToast builder() {
		// Each call makes a new toast and replaces the previous one.
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		return this;
	}

	public CameraToast setMsg(int id) {
		toast.setText(id);
		return this;
	}

	public void show() {
		toast.show();
	}
}
