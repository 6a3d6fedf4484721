/*
 * Replaces the parent adapter's child rows with an edit layout whose three buttons share one
 * listener. A press posts BUTTON_CLICKED at once on the UI thread, with the pressed view's id as
 * object and the row's camera as user info, and leaves the action to the observers.
 */
package net.calromex.ipc;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britera.objc.NSNotificationCenter;

/**
 * The camera list in edit mode: each row offers the camera's properties, its user settings and
 * delete.
 */
public class EditableAdapter extends NonEditableAdapeter {

	/** Object: the pressed button's id; user info: the row's camera under CameraList.CAMERA_OBJECT. */
	static final String BUTTON_CLICKED = "list button clicked";

	public EditableAdapter(Context context, List<Map<String, String>> groupData,
			List<List<Map<String, Object>>> childData) {
		super(context, groupData, childData);
	}

	@Override
	public View getChildView(int group, int child, boolean last, View convertView, ViewGroup parent) {
		// A new view is inflated for every row and convertView is ignored, so each view's listener
		// holds only its own row.
		View view = LayoutInflater.from(context).inflate(R.layout.camera_list_child_edit, parent, false);
		// The row map is captured when the view is built, so a press reports the camera the row
		// showed then.
		final Map<String, Object> row = childData.get(group).get(child);
		((TextView) view.findViewById(R.id.child_name)).setText(String.valueOf(row.get(CameraList.CAMERA_NAME)));
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				// The view id tells observers which of the three buttons was pressed; singletonMap
				// gives them an immutable one-entry map.
				NSNotificationCenter.defaultCenter().postNotification(BUTTON_CLICKED, v.getId(),
						Collections.singletonMap(CameraList.CAMERA_OBJECT, row.get(CameraList.CAMERA_OBJECT)));
			}
		};
		view.findViewById(R.id.child_property).setOnClickListener(listener);
		view.findViewById(R.id.child_user).setOnClickListener(listener);
		view.findViewById(R.id.child_delete).setOnClickListener(listener);
		return view;
	}
}
