/*
 * Feeds an ExpandableListView from two parallel lists: groupData holds one map per group with its
 * title under CAMERA_STATE_NAME, and the list at the same index in childData holds that group's
 * camera rows. Both lists are kept by reference, so edits by their owner show whenever the list
 * asks again, and every header and row view is inflated fresh.
 */
package net.calromex.ipc;

import java.util.List;
import java.util.Map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * The camera list's groups (alarm, offline, online) with a row per camera: its name, address and
 * state.
 */
public class NonEditableAdapeter extends BaseExpandableListAdapter {

	/**
	 * Protected so EditableAdapter can build its own rows from the same data.
	 */
	protected final Context context;
	protected final List<Map<String, String>> groupData;
	protected final List<List<Map<String, Object>>> childData;

	public NonEditableAdapeter(Context context, List<Map<String, String>> groupData,
			List<List<Map<String, Object>>> childData) {
		this.context = context;
		this.groupData = groupData;
		this.childData = childData;
	}

	public int getGroupCount() {
		return groupData.size();
	}

	public int getChildrenCount(int group) {
		// childData must have an entry for every group index, or this throws
		// IndexOutOfBoundsException.
		return childData.get(group).size();
	}

	public Object getGroup(int group) {
		return groupData.get(group);
	}

	public Object getChild(int group, int child) {
		return childData.get(group).get(child);
	}

	/**
	 * Ids are positions only; hasStableIds returning false tells the list they do not survive
	 * changes to the data.
	 */
	public long getGroupId(int group) {
		return group;
	}

	public long getChildId(int group, int child) {
		return child;
	}

	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Every row takes presses.
	 */
	public boolean isChildSelectable(int group, int child) {
		return true;
	}

	public View getGroupView(int group, boolean expanded, View convertView, ViewGroup parent) {
		// convertView is ignored, so no recycled view keeps a previous row's text.
		View view = LayoutInflater.from(context).inflate(R.layout.camera_list_group, parent, false);
		((TextView) view.findViewById(R.id.group_title)).setText(groupData.get(group).get(CameraList.CAMERA_STATE_NAME));
		return view;
	}

	public View getChildView(int group, int child, boolean last, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.camera_list_child, parent, false);
		Map<String, Object> row = childData.get(group).get(child);
		((TextView) view.findViewById(R.id.child_name)).setText(String.valueOf(row.get(CameraList.CAMERA_NAME)));
		((TextView) view.findViewById(R.id.child_ip)).setText(String.valueOf(row.get(CameraList.CAMERA_IP)));
		((TextView) view.findViewById(R.id.child_state)).setText(String.valueOf(row.get(CameraList.CAMERA_STATE)));
		return view;
	}
}
