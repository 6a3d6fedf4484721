/*
 * On creation, copies the host, port, user and password of the camera passed as argument "Camera"
 * into an Intent and gives it straight to the property form, found in the search activity's parent
 * ActivityGroup, as if that form had received an activity result with RESULT_OK. It then queues
 * finish of the search activity on the main looper.
 */
package net.calromex.ipc;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.calromex.ipca.IpCamera;

/**
 * Hands the camera picked in the LAN search (argument "Camera") back to the property form of the
 * camera group; the search screen then closes.
 */
public class ConnectionFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A camera found by IpCommand's search carries an empty password.
		IpCamera camera = (IpCamera) getArguments().getSerializable("Camera");
		Intent data = new Intent();
		data.putExtra(CameraProperty.PROPERTY_HOST, camera.getHost());
		data.putExtra(CameraProperty.PROPERTY_PORT, camera.getHttp_port());
		data.putExtra(CameraProperty.PROPERTY_USER, camera.getUsername());
		data.putExtra(CameraProperty.PROPERTY_PWD, camera.getPassword());
		final Activity search = getActivity();
		// The form is looked up by CameraProperty's simple class name in the group's
		// LocalActivityManager, so the search activity must run inside that group and the form
		// must be registered under that id; otherwise the casts fail.
		CameraProperty form = (CameraProperty) ((ActivityGroup) search.getParent()).getLocalActivityManager()
				.getActivity(CameraProperty.class.getSimpleName());
		// Request code 0 with RESULT_OK, the way a finished child activity would report.
		form.handleActivityResult(0, Activity.RESULT_OK, data);
		// Closing the search waits until this fragment's transaction is done.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				search.finish();
			}
		});
	}
}
