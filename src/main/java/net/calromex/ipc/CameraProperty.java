/*
 * Edits one camera's host, port, user and password, starting blank for a new camera or filled from
 * the application's camera whose id came in the intent extras. Save and preview both build a
 * camera from the form through enteredCamera. previewed reuses a temporary camera with the same
 * identity when an earlier preview left one. Save adds a new camera or stops and logs in the
 * edited one again, then saves the config and posts a return. The search tab posts a notification,
 * and handleActivityResult fills the form from a picked result's extras.
 */
package net.calromex.ipc;

import com.britera.objc.NSNotificationCenter;
import com.calromex.ipca.IpCamera;
import com.calromex.ipca.IpConf;

import java.util.ArrayList;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;
import android.widget.Button;
import android.widget.EditText;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View.OnClickListener;
import android.view.View;

public class CameraProperty extends Activity implements OnClickListener {
	/**
	 * Package-private keys, usable across net.calromex.ipc. The stored key is the string value:
	 * renaming a constant is harmless to saved data, but changing a value makes entries written
	 * under the old value unreachable.
	 */
	static final String PROPERTY_HOST = "host";
	static final String PROPERTY_PORT = "port";
	static final String PROPERTY_USER = "user";
	static final String PROPERTY_PWD = "password";
	static final String PROPERTY_ID = "id";
	private EditText host;
	private EditText port;
	private EditText user;
	private EditText password;
	private Button returnBtn;
	private Button preview;
	@SuppressWarnings("unused")
		private int host_type;
	IpCamera camera;
	/**
	 * The manual, search and save buttons act as tabs, and setTabButton marks exactly one of them
	 * selected.
	 */
	private ArrayList<TextButton> buttons;
	String id;

	public CameraProperty() {
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_property);
		buttons = new ArrayList<TextButton>();
		addWidget();
		initButtons();
		Bundle extras = getIntent().getExtras();
		// With no extras, or no id in them, camera stays null and the screen adds a new camera.
		id = extras == null ? null : extras.getString(PROPERTY_ID);
		camera = id == null ? null : ((CameraApp) getApplication()).GetCamera(id);
		if (camera != null) {
			host.setText(camera.getHost());
			port.setText(String.valueOf(camera.getHttp_port()));
			user.setText(camera.getUsername());
			password.setText(camera.getPassword());
		}
	}
	
	private void setTabButton(TextButton btn) {
		for (TextButton button : buttons) {
			// Selects only btn and clears every other button.
			button.setSelected(button == btn);
		}
	}
	
	private void initButtons() {
		OnClickListener listener = new OnClickListener() {
			public void onClick(View v) {
				// Any of the three buttons, including save, becomes the selected one before its
				// action runs.
				setTabButton((TextButton) v);
				if (v.getId() == R.id.tab_search) {
					NSNotificationCenter.defaultCenter().postNotification(CameraActivityGroup.ACTION_SHOW_SEARCH, null);
				} else if (v.getId() == R.id.save_camera) {
					save();
				}
			}
		};
		initButton((TextButton) findViewById(R.id.tab_manual), listener);
		initButton((TextButton) findViewById(R.id.tab_search), listener);
		initButton((TextButton) findViewById(R.id.save_camera), listener);
		// The manual tab, added first, starts selected.
		setTabButton(buttons.get(0));
	}
	
	void initButton(TextButton btn, OnClickListener listener) {
		btn.setOnClickListener(listener);
		buttons.add(btn);
	}
	private void addWidget() {
		host = (EditText) findViewById(R.id.property_host);
		port = (EditText) findViewById(R.id.property_port);
		user = (EditText) findViewById(R.id.property_user);
		password = (EditText) findViewById(R.id.property_password);
		returnBtn = (Button) findViewById(R.id.property_return);
		preview = (Button) findViewById(R.id.property_preview);
		returnBtn.setOnClickListener(this);
		preview.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		if (v.getId() == R.id.property_return) {
			NSNotificationCenter.defaultCenter().postNotification(CameraActivityGroup.ACTION_RETURN, null);
		} else if (v.getId() == R.id.property_preview) {
			checkPreview();
		}
	}

	public void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Does nothing unless the result is OK and carries extras.
		if (resultCode != RESULT_OK || data == null || data.getExtras() == null) {
			return;
		}
		Bundle extras = data.getExtras();
		Log.d("CameraProperty", "picked " + extras.getString(PROPERTY_HOST));
		host.setText(extras.getString(PROPERTY_HOST));
		// getInt gives 0 when the port key is missing, so the field would then show "0".
		port.setText(String.valueOf(extras.getInt(PROPERTY_PORT)));
		user.setText(extras.getString(PROPERTY_USER));
		password.setText(extras.getString(PROPERTY_PWD));
	}
	
	private void checkPreview() {
		String address = host.getText().toString().trim();
		// An empty or whitespace-only host shows a toast and builds no camera.
		if (address.length() == 0) {
			Toast.makeText(this, R.string.no_host, Toast.LENGTH_SHORT).show();
			return;
		}
		// A repeat preview of the same device gets the earlier temporary camera back, updated with
		// the current form values, rather than a new one.
		IpCamera entered = previewed(enteredCamera(new IpCamera()));
		((CameraApp) getApplication()).AddTempCamera(entered);
		NSNotificationCenter.defaultCenter().postNotification(CameraActivityGroup.ACTION_PREIVEW, entered);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here and becomes a return notification.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			NSNotificationCenter.defaultCenter().postNotification(CameraActivityGroup.ACTION_RETURN, null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/** The form's values on the given camera; an empty or unreadable port is the device's port. */
	private IpCamera enteredCamera(IpCamera target) {
		// A trimmed " 8080 " parses to 8080, while an empty or non-numeric port such as "abc"
		// falls back to IpConf.PORT; user and password are used untrimmed.
		int number;
		try {
			number = Integer.parseInt(port.getText().toString().trim());
		} catch (NumberFormatException e) {
			number = IpConf.PORT;
		}
		// A target that already has a name keeps it; otherwise the trimmed host becomes the name.
		String name = target.getName().length() > 0 ? target.getName() : host.getText().toString().trim();
		return target.createDirect(host.getText().toString().trim(), name, number,
				user.getText().toString(), password.getText().toString());
	}

	/** The camera of an earlier preview of the same device, with the form's values, or entered. */
	private IpCamera previewed(IpCamera entered) {
		for (IpCamera shown : ((CameraApp) getApplication()).camera_temp_list) {
			// Cameras are matched by getIdentity equality, not by object or host text.
			if (shown.getIdentity().equals(entered.getIdentity())) {
				return enteredCamera(shown);
			}
		}
		return entered;
	}

	/** Adds the camera as entered, or updates the one shown, saves the cameras and goes back. */
	private void save() {
		if (host.getText().toString().trim().length() == 0) {
			Toast.makeText(this, R.string.no_host, Toast.LENGTH_SHORT).show();
			return;
		}
		CameraApp app = (CameraApp) getApplication();
		if (camera == null) {
			// When AddCamera refuses the camera, a toast shows, nothing is saved and the form
			// stays open.
			if (!app.AddCamera(previewed(enteredCamera(new IpCamera())))) {
				Toast.makeText(this, R.string.camera_exists, Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			// An edited camera is stopped before the form values are applied and it logs in again;
			// it does not go through previewed.
			camera.stop();
			enteredCamera(camera).login();
		}
		// Saving and returning happen only after a successful add or an update.
		app.SaveConfig();
		NSNotificationCenter.defaultCenter().postNotification(CameraActivityGroup.ACTION_RETURN, null);
	}
}
