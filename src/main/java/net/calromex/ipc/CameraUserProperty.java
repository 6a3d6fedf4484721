/*
 * Edits a display name and an audio buffer time for one camera taken from the parent activity's
 * intent extras. onResume fills the two fields from system properties, using keys built from the
 * property prefix, "_" and the camera host; if no buffer time is stored, it uses the camera's own
 * value. Saving sends a valid buffer time to the device and stores both values in NSUserDefaults
 * under the same keys. The return button and the back key simply finish the activity.
 */
package net.calromex.ipc;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.widget.Toast;

import com.britera.objc.NSUserDefaults;
import com.calromex.ipca.IpCamera;
import com.calromex.ipca.IpCommand;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.view.KeyEvent;
import android.view.View;

public class CameraUserProperty extends Activity implements View.OnClickListener {
	/**
	 * Set in onResume from the parent's extras; saveCameraInfo needs it for the camera's host.
	 */
	IpCamera camera;

	private Button saveBtn;
	private EditText name;
	private EditText bufferTime;
	private Button returnBtn;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(com.calromex.R.layout.camera_user_product);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		addWidget();
	}

	/**
	 * Prefixes for per-camera keys: a camera whose host is h gets the keys name_h and bufTime_h.
	 */
	static final String PROPERTY_NAME = "name";
	static final String PROPERTY_AUDIO_TIME = "bufTime";

	@Override
	protected void onResume() {
		super.onResume();
		// The extras are read from the parent's intent, so this activity is expected to run inside
		// a parent activity.
		Activity parent = getParent();
		Bundle extras = parent.getIntent().getExtras();
		if (extras == null) {
			return;
		}
		camera = (IpCamera) extras.getSerializable(CameraList.CAMERA_OBJECT);

		String name = System.getProperties().getProperty(PROPERTY_NAME + "_" + camera.getHost());
		// With no stored value, the buffer field shows the camera's audio buffer time as text.
		String bufTime = System.getProperties().getProperty(PROPERTY_AUDIO_TIME + "_" + camera.getHost(), camera.getAudio_buffer_time() + "");
		this.name.setText(name);
		bufferTime.setText(bufTime);
		setTitle(name);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void addWidget() {
		this.name = (EditText) this
				.findViewById(com.calromex.R.id.user_product_name_ed);
		this.bufferTime = (EditText) this
				.findViewById(com.calromex.R.id.user_audio_buf_ed);
		this.returnBtn = (Button) this
				.findViewById(com.calromex.R.id.return_view);
		this.saveBtn = (Button) this
				.findViewById(com.calromex.R.id.save_camera_btn);
		this.returnBtn.setOnClickListener(this);
		this.saveBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only the save and return ids are handled; clicks on any other view do nothing.
		switch (view.getId()) {
		case com.calromex.R.id.save_camera_btn:
			saveCameraInfo();
			break;
		case com.calromex.R.id.return_view:
			this.finish();
			break;
		}
	}

	private void saveCameraInfo() {

		String name = this.name.getText().toString();
		// Empty or non-numeric text sends nothing, so the device keeps its buffer time; a time sent
		// is kept where onResume reads it back.
		try {
			int time = Integer.parseInt(bufferTime.getText().toString());

			IpCommand.setAudioTimerBuffer(camera.getHost(), time);
			NSUserDefaults.defaultUserDefaults().setStringForKey(CameraUserProperty.PROPERTY_AUDIO_TIME + "_" + camera.getHost(), time + "");
		} catch (NumberFormatException e) {
		}

		// An empty name field leaves the stored name as it was.
		if (!name.equals("")) {
			NSUserDefaults.defaultUserDefaults().setStringForKey(CameraUserProperty.PROPERTY_NAME + "_" + camera.getHost(), name);
		}

		// The camera list reads the new name when it is shown again.

		Toast.makeText(
				this.getApplicationContext(),
				com.calromex.R.string.string_save_properties,
				Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			System.gc();

			return false;
		}
		return false;
	}
}
