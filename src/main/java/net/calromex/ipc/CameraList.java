/*
 * Builds a three-group expandable list of the application's cameras (alarm, offline, online, in
 * that order) and rebuilds it whenever a notification or resume says the list may have changed.
 * ShowCameraList turns each camera queue into row maps, gives each group a counted title and
 * attaches either the editable or the non-editable adapter. Whether the finish-edit button is
 * visible is the only record of edit mode, so begin and finish edit set it before rebuilding.
 * Observers are registered at the end of onCreate and removed in onDestroy.
 */
package net.calromex.ipc;

import com.britera.objc.NSNotification;
import com.britera.objc.NSNotificationCenter;
import com.britera.objc.NSSelector;
import com.calromex.ipca.IpCamera;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;
import android.os.Handler;
import android.view.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import android.widget.ExpandableListView.OnChildClickListener;

public class CameraList extends Activity {

	/**
	 * One title map per group, each holding only CAMERA_STATE_NAME; the same instances are
	 * refilled and reused on every rebuild.
	 */
	Map<String, String> alarmTitleContent;
	Map<String, String> offlineTitleContent;
	Map<String, String> onlineTitleContent;

	private ExpandableListView elv;
	private EditableAdapter editAdapter;
	private NonEditableAdapeter noneditAdapter;
	private Button editFinish;
	
	private OnChildClickListener elv_onClick_listener;
	Handler refresh_lv;

	public CameraList() {
		alarmTitleContent = new HashMap<String, String>();
		offlineTitleContent = new HashMap<String, String>();
		onlineTitleContent = new HashMap<String, String>();
	}

	/**
	 * Needs elv and editFinish from onCreate; the group order here must match the
	 * camera_group_titles order and getGroupSum's 0, 1, 2 mapping.
	 */
	protected void ShowCameraList() {
		CameraApp app = (CameraApp) getApplicationContext();
		List<Queue<IpCamera>> groups = new ArrayList<Queue<IpCamera>>();
		groups.add(app.camera_alarm_list);
		groups.add(app.camera_offline_list);
		groups.add(app.camera_online_list);
		groupData = new ArrayList<Map<String, String>>();
		childData = new ArrayList<List<Map<String, Object>>>();
		for (int state = 0; state < groups.size(); state++) {
			List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
			for (IpCamera camera : groups.get(state)) {
				Map<String, Object> child = new HashMap<String, Object>();
				// The user's name for the camera, when one is set, stands before the camera's own.
				child.put(CAMERA_NAME, System.getProperties().getProperty(
						CameraUserProperty.PROPERTY_NAME + "_" + camera.getHost(), camera.getName()));
				// Shown as host:port, joined with a colon.
				child.put(CAMERA_IP, camera.getHost() + ":" + camera.getHttp_port());
				child.put(CAMERA_STATE, getResources().getStringArray(R.array.camera_group_titles)[state]);
				child.put(CAMERA_OBJECT, camera);
				children.add(child);
			}
			childData.add(children);
			// Runs after childData.add so childData.get(state) exists; with delID 0, a group of 3
			// cameras gets the title "<title> (3)".
			getGroupSum(state, 0);
		}
		groupData.add(alarmTitleContent);
		groupData.add(offlineTitleContent);
		groupData.add(onlineTitleContent);
		editAdapter = new EditableAdapter(this, groupData, childData);
		noneditAdapter = new NonEditableAdapeter(this, groupData, childData);
		// Both adapters are rebuilt every time, but only one is attached: the editable one when
		// the finish button is visible, that is, in edit mode.
		elv.setAdapter(editFinish.getVisibility() == View.VISIBLE ? editAdapter : noneditAdapter);
		// Every group starts expanded after each rebuild.
		for (int i = 0; i < groupData.size(); i++) {
			elv.expandGroup(i);
		}
	}
	
	/**
	 * Package-private key strings, so any class in net.calromex.ipc can use them. Maps and bundles
	 * store the string value, not the constant name: renaming a constant leaves stored entries
	 * readable, while changing its value does not.
	 */
	static final String CAMERA ="camera";
	static final String CAMERA_STATE ="camera_state";
	static final String CAMERA_IP ="camera_ip";
	static final String CAMERA_PORT ="port";
	static final String CAMERA_NAME ="camera_name";
	static final String CAMERA_USER ="admin";
	static final String CAMERA_ID ="camera_id";
	static final String CAMERA_INTO ="camera_into";
	static final String CAMERA_STATE_NAME ="camera_state_name";
	static final String CAMERA_DELETE ="camera_delete";
	static final String CAMERA_EDIT ="camera_edit";
	static final String CAMERA_OBJECT ="camera_object";
	
	static final String CAMERA_CUR_IP ="cur_ip";
	
	/**
	 * The notification's object is the clicked button's view id, boxed as an Integer, and userInfo
	 * carries the row's camera under CAMERA_OBJECT; any other id does nothing.
	 */
	public void listButtonClicked(NSNotification nsn) {
		IpCamera camera = (IpCamera) nsn.userInfo().get(CAMERA_OBJECT);
		NSNotificationCenter center = NSNotificationCenter.defaultCenter();
		// A null object fails on unboxing with a NullPointerException before any case runs.
		switch ((Integer) nsn.object()) {
		case R.id.child_property:
			center.postNotification(CameraActivityGroup.ACTION_SHOW_PROPERTY, camera);
			break;
		case R.id.child_user:
			center.postNotification(CameraActivityGroup.ACTION_SHOW_USER, camera);
			break;
		case R.id.child_delete:
			CameraApp app = (CameraApp) getApplicationContext();
			app.DeleteCamera(camera);
			// The configuration is saved straight after the delete.
			app.SaveConfig();
			toast(getString(R.string.camera_deleted));
			break;
		}
	}
	


	public void finishEditCameraList(NSNotification nsn ) {
		editFinish.setVisibility(View.GONE);
		ShowCameraList();
	}
	public void beginEditCameraList(NSNotification nsn) {
		editFinish.setVisibility(View.VISIBLE);
		ShowCameraList();
	}
	public void cameraStatusChanged(NSNotification nsn) {
		// Whichever thread posts the notification, the rebuild runs through the main-looper
		// handler, so it touches the views on the main thread.
		refresh_lv.sendMessage(refresh_lv.obtainMessage());
	}
	private List<Map<String, String>> groupData;
	private List<List<Map<String, Object>>> childData;
	private void getGroupSum(int state,int delID){
		// delID cameras of the group are left out of its count.
		Map<String, String> title = state == 0 ? alarmTitleContent : state == 1 ? offlineTitleContent
				: onlineTitleContent;
		// For example, 5 cameras with delID 2 gives a count of 3.
		int sum = childData.get(state).size() - delID;
		title.put(CAMERA_STATE_NAME, getResources().getStringArray(R.array.camera_group_titles)[state]
				+ " (" + sum + ")");
	}
	
	void toast(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_list_screen);
		elv = (ExpandableListView) findViewById(R.id.camera_elv);
		editFinish = (Button) findViewById(R.id.edit_finish);
		// One listener serves all three buttons: add opens the property screen with no camera,
		// which means a new camera, and edit begins edit mode. Any other button, the finish button
		// here, ends edit mode.
		View.OnClickListener buttons = new View.OnClickListener() {
			public void onClick(View v) {
				NSNotificationCenter center = NSNotificationCenter.defaultCenter();
				if (v.getId() == R.id.camera_add) {
					center.postNotification(CameraActivityGroup.ACTION_SHOW_PROPERTY, null);
				} else {
					center.postNotification(v.getId() == R.id.camera_edit ? CameraActivityGroup.ACTION_BEGIN_EDIT
							: CameraActivityGroup.ACTION_FINISH_EDIT, null);
				}
			}
		};
		findViewById(R.id.camera_add).setOnClickListener(buttons);
		findViewById(R.id.camera_edit).setOnClickListener(buttons);
		editFinish.setOnClickListener(buttons);
		elv_onClick_listener = new OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
				NSNotificationCenter.defaultCenter().postNotification(CameraActivityGroup.ACTION_SHOW_VIDEO,
						childData.get(group).get(child).get(CAMERA_OBJECT));
				return true;
			}
		};
		elv.setOnChildClickListener(elv_onClick_listener);
		// Bound to the main looper, so ShowCameraList always runs on the UI thread.
		refresh_lv = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message message) {
				ShowCameraList();
			}
		};
		// Comes last, after refresh_lv is set, because cameraStatusChanged uses it as soon as a
		// status notification arrives.
		addObserver();
	}
	private void addObserver() {		
		NSNotificationCenter center = NSNotificationCenter.defaultCenter();
		// The selector strings name this class's public handlers, so renaming one of those methods
		// needs its string changed as well.
		center.addObserver(this, new NSSelector("listButtonClicked"), EditableAdapter.BUTTON_CLICKED, null);
		center.addObserver(this, new NSSelector("beginEditCameraList"), CameraActivityGroup.ACTION_BEGIN_EDIT, null);
		center.addObserver(this, new NSSelector("finishEditCameraList"), CameraActivityGroup.ACTION_FINISH_EDIT, null);
		center.addObserver(this, new NSSelector("cameraStatusChanged"), CameraApp.IpCameraStatusChanged, null);
		// An add or delete takes the same refresh path as a status change.
		center.addObserver(this, new NSSelector("cameraStatusChanged"), CameraApp.IpCameraAddOrDelete, null);
	}

	protected void onResume() {
		super.onResume();
		// Rebuilds on every return to the screen, picking up changes made while it was hidden.
		ShowCameraList();
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves edit mode first.
		if (keyCode == KeyEvent.KEYCODE_BACK && editFinish.getVisibility() == View.VISIBLE) {
			NSNotificationCenter.defaultCenter().postNotification(CameraActivityGroup.ACTION_FINISH_EDIT, null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Removes every registration made in addObserver, so the center stops calling back into
		// the destroyed activity.
		NSNotificationCenter.defaultCenter().removeObserver(this);
		super.onDestroy();
	}
}
